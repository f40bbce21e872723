package Dalmetec.Types;

import Dalmetec.Services.Helpers.XmlTextWriter;

/** Class XMLFormatter converts objects to XML representation */

public class XMLFormatter
{

    /**
     * The format function converts an object to XML representation. All objects to be converted
     * must support the ISupportCustomXmlFormat interface
     *
     * @param r_obj The object to be converted to XML
     * @return The XML returned as a string
     */

    static public String format(Object r_obj) throws Exception
    {
        // A new writer is used for each call, so the returned string holds only this object.
        XmlTextWriter writer = new XmlTextWriter();
        if (r_obj instanceof ISupportCustomXmlFormat)
        {
            ((ISupportCustomXmlFormat)r_obj).writeXML(writer, null);
            return writer.toString();
        }
        // Throws for any object without the interface; a null argument fails here with a
        // NullPointerException from getClass().
        throw new Exception("Formatting of type " + r_obj.getClass().toString() + " unsupported.");
    }
}
