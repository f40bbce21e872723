/*
 * Holds a service's error details (message, source, stack trace, method) as four strings and
 * converts them to and from XML. writeXML emits an "error" element with one text child per field,
 * and readXML reads the same four child names back, so the names in both must stay in step for a
 * round trip. The string overload of readXML parses a document and reads its root element.
 */
package Dalmetec.Types;

import Dalmetec.Public.Services.IServiceError;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Services.Helpers.XmlTextWriter;

import org.dom4j.Document;
import org.dom4j.Element;

/** Error information reported by a service */

class ServiceError implements IServiceError
{

    /**
     * Fields start as empty strings so a fresh object's getters return "" rather than null.
     */
    private String _strMessage = "";
    private String _strSource = "";
    private String _strStackTrace = "";
    private String _strTargetSite = "";

    public ServiceError()
    {
    }

    public String GetMessage()
    {
        return _strMessage;
    }

    public String GetSource()
    {
        return _strSource;
    }

    public String GetStackTrace()
    {
        return _strStackTrace;
    }

    /**
     * Returns the value stored under the "method" element, which is kept in the target-site field.
     */
    public String GetMethod()
    {
        return _strTargetSite;
    }

    private void writeXMLNode(
        XmlTextWriter writer,
        String name,
        String value )
    {
        writer.writeStartElement(name);
        writer.writeString(value);
        writer.writeEndElement();
    }
    /**
     * Save this object as XML format
     * 
     * @param r_writer XMLWriter used to save this object
     */
    public void writeXML(
        XmlTextWriter r_writer,
        Object r_data)
    {
        r_writer.writeStartElement("error");

        writeXMLNode(r_writer, "message", _strMessage);
        writeXMLNode(r_writer, "source", _strSource);
        writeXMLNode(r_writer, "stackTrace", _strStackTrace);
        writeXMLNode(r_writer, "method", _strTargetSite);

        r_writer.writeEndElement();
    }

    /**
     * Load this object from XML format
     *
     * @param r_xmlElement XML element to load object from
     */
    public void readXML(Element r_xmlElement, Object r_data)
    {
        // Every field is overwritten; a child missing from the element sets its field to ""
        // instead of keeping the old value.
        _strMessage = getNodeInnerText(r_xmlElement, "message");
        _strSource = getNodeInnerText(r_xmlElement, "source");
        _strStackTrace = getNodeInnerText(r_xmlElement, "stackTrace");
        _strTargetSite = getNodeInnerText(r_xmlElement, "method");
    }

    /**
     * Load this object from an XML String
     * 
     * @param r_strXML the XML String to read
     */
    public void readXML(String r_strXML, Object r_data)
    {
        Document doc;
        try
        {
            doc = XmlHelpers.getDocument(r_strXML);
            readXML(doc.getRootElement(), r_data);
        }
        catch (Exception e)
        {
            // Parse and read failures are rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    private String getNodeInnerText(
        Element r_xmlElement,
        String r_strName)
    {
        Element xmlElement;

        // Only the first direct child with this name is read, so repeated or deeper elements are
        // ignored.
        xmlElement = r_xmlElement.element(r_strName);        
        if ( xmlElement != null )
            return xmlElement.getText();
        return "";
    }
}
