package Dalmetec.Types;

import Dalmetec.Public.IParameter;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Services.Helpers.XmlTextWriter;

import java.io.IOException;

/**
 * A named parameter whose value is written to XML either as escaped text, as CDATA, or as raw
 * markup.
 */
class Parameter implements IParameter {
    private String _strName = null;
    private Object _value = null;

    Parameter()
    {
    }

    Parameter(String strName, Object value)
    {
        _strName = strName;
        _value = value;
    }

    public String GetName()
    {
        return _strName;
    }

    public Object GetValue()
    {
        return _value;
    }

    public void writeXML(XmlTextWriter writer, Object context)
    {
        // <param>
        writer.writeStartElement("param");
        // <name>
        writer.writeStartElement("name");
        writer.writeString(_strName);
        writer.writeEndElement();
        // </name>

        // <value>
        writer.writeStartElement("value");


		// These three names always go out as CDATA, so their values never get the fragment check;
		// a null value throws here.
		if("exNotifyOptions".equals(_strName) || "exceptFieldUpdates".equals(_strName) || "customerEvents".equals(_strName))
		{
			//wrap the content as CDATA
			writer.writeCDATA(_value.toString());
		}
		else
		{
			//this may be parameter could be a collection of elements of element
			String strValue = _value.toString();
			// A value that parses as one XML element, as XMLFormatter.format gives, is written
			// unescaped so nested markup stays structured; anything else is escaped as text.
			if (isWellFormedFragment(strValue))
			{
				writer.writeRaw(strValue);
			}
			else
			{
				writer.writeString(strValue);
			}
		}
        // </value>
        writer.writeEndElement();
        // </param>
        writer.writeEndElement();
    }
    
    private static boolean isWellFormedFragment(String xml)
    {
        try
        {
            // Parsed as a document of its own, so text, entity references and several elements
            // fail and go out escaped.
            XmlHelpers.getDocument(xml);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void readXML(org.dom4j.Element node, Object oContextObj)
    {
        {

            // Get the name element
            _strName = node.element("name").getText();

            //Get Value node
            org.dom4j.Element valueNode = node.element("value");

            //Parameter node containing other nodes, this is a serialized element or collection of element
            if (valueNode.elements().size() > 0)
            {
                try
                {
                    // A value node with child elements is kept as its inner XML string, which
                    // GetAccessList and GetAccessElement parse back later; if reading fails the
                    // value stays unchanged.
                    _value = XmlHelpers.getInnerXML(valueNode);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            else    //Simple parameter just set the value to text value of the parameter
            {
                _value = valueNode.getText();
            }
        }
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
