package Dalmetec.Types;

import Dalmetec.Public.IElement;
import Dalmetec.Public.IElementList;
import Dalmetec.Public.IParameterList;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Services.Helpers.XmlTextWriter;

import java.util.Hashtable;
import java.util.List;

/**
 * Ordered parameter list with a name-to-value table built on demand.
 */
class ParameterList extends java.util.ArrayList implements IParameterList
{
    // fields
    private Hashtable _hashValues;
    private static final long serialVersionUID = -6933554915346603614L;
    
    ParameterList() 
    {
        _hashValues = null;
    }

    /**
     * The table is built once on first call and cached; parameters added afterwards never appear
     * in it. When names repeat, the last one wins.
     */
    public Hashtable GetValues()
    {
        // If it does not exist, create the Synchronized hashtable
        if (_hashValues == null)
        {
            Parameter op = null;
            Hashtable h = new Hashtable();
            // Cycle through the parameters (accepts duplicates, last wins)
            for (int i = 0; i < size(); i++)
            {
                op = (Parameter) get(i);
                h.put(op.GetName(), op.GetValue());
            }

            _hashValues = h;
        }
        return _hashValues;
    }

    public IElementList GetAccessList(String name)
    {
        // Get the element list - we represent it locally as a string
        String lstElements = (String) this.GetValues().get(name);

        // Convert the string into a collection and return
        ElementList oElementList = new ElementList();
        // The value must be a String holding collection XML; a missing name passes null, and the
        // parse error is only printed, leaving an empty list.
        oElementList.readXML(lstElements, null);

        return oElementList;
    }

    public void readXML(org.dom4j.Element node, Object oContextObj)
    {
        // Appends to the existing entries without clearing them, and does not reset the cached
        // table.
        List lstParamNodes = node.elements();
        Parameter param = null;

        // Read each parameter of the collection
        for (int i = 0; i < lstParamNodes.size(); i++)
        {
            param = new Parameter();
            param.readXML((org.dom4j.Element) lstParamNodes.get(i), oContextObj);
            this.add(param);
        }
    }

    public void writeXML(XmlTextWriter writer, Object context)
    {
        // Write the list of parameters
        writer.writeStartElement("parameters");

        // Write out each element in the collection
        Parameter param;
        for (int i = 0; i < this.size(); i++)
        {
            param = (Parameter) get(i);
            param.writeXML(writer, context);
        }

        // </Parameters>
        writer.writeEndElement();
    }

    public IElement GetAccessElement(String name)
    {
        // Get the element - we represent it locally as a string
        String elementXml = (String) this.GetValues().get(name);

        // Convert the string into an element and return
        Element oElement = new Element();
        // Expects the stored value to be an element's XML string, as stored by Parameter.readXML
        // for nested values.
        oElement.readXML(elementXml, null);

        return oElement;
    }
    
    public void readXML(String xmlStr, Object oContextObj)
    {
         org.dom4j.Document xDoc;
        try
        {
            xDoc = XmlHelpers.getDocument(xmlStr);
            this.readXML(xDoc.getRootElement(), oContextObj);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

}
