/*
 * Wraps dom4j parsing and serialisation: strings become documents through a SAXReader, and
 * elements become strings through XMLWriter, either whole or as their content.
 */
package Dalmetec.Services.Helpers;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlHelpers
{
	public static Document getDocument(String xml) throws DocumentException
	{
		SAXReader reader = new SAXReader();
		//Do not resolve external entities or DTDs.
		try
		{
			// A feature the parser does not support makes setFeature throw, so parsing fails
			// instead of running with that feature left on.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (SAXException e)
		{
			throw new DocumentException(e);
		}
		return reader.read(getInputSource(xml));
	}

	public static InputSource getInputSource(String xml)
	{
	    return new InputSource(new StringReader(xml));
	    
	}
	
	
	public static String getOuterXML(Element node) throws IOException
	{
		StringWriter writer = new StringWriter();

		// The result includes the node's own start and end tags and its attributes.
		XMLWriter xmlWriter = new XMLWriter(writer);
		xmlWriter.write(node);
		return writer.toString();
	}

	/**
	 * Returns the element text unless it is empty, or only whitespace between child elements.
	 * Otherwise it returns the child elements serialized in order.
	 */
	public static String getInnerXML(Element node) throws IOException
	{
		String xmlStr = node.getText();
		// Whitespace-only text counts as empty only when child elements exist, so <a> </a> returns
		// a single space while <a> <b/></a> returns <b/>.
		if ((xmlStr == null) || (xmlStr.equals("")) || (xmlStr.trim().equals("") && node.elements().size() > 0))
		{
			StringWriter writer = new StringWriter();
			XMLWriter xmlWriter = new XMLWriter(writer);
			// Only child elements are written; text between them is left out.
			for (Iterator iter = node.elementIterator(); iter.hasNext();)
			{
				xmlWriter.write((Element)(iter.next()));
			}
			xmlStr = writer.toString();
		}
		return xmlStr;
	}
	
}
