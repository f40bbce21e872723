/*
 * Builds an XML string in memory: a stack holds the names of open elements so each end call closes
 * the latest one, and attribute calls insert into the start tag just written, so they must follow
 * writeStartElement with nothing in between.
 */
package Dalmetec.Services.Helpers;

import java.util.List;
import java.util.Stack;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class XmlTextWriter
{
	private StringBuffer xml;

	private Stack elements;

	public XmlTextWriter()
	{
		xml = new StringBuffer();
		elements = new Stack();
	}

	public void writeStartElement(String localName)
	{
		xml.append("<").append(localName).append(">");
		elements.push(localName);
	}

	public void writeAttributeString(String localName, String value)
	{
		// Inserts before the final character, the > of the latest start tag; e.g. <a> becomes <a
		// x="1">.
		xml.insert(xml.length() - 1, " " + localName + "=\"" + escapeAttribute(value) + "\"");
	}

	public void writeAttributeString(String prefix, String localName, String ns, String value)
	{
		// The namespace argument is not written.
		xml.insert(xml.length() - 1, " " + prefix + ":" + localName + "=\"" + escapeAttribute(value) + "\"");
	}

	/**
	 * Escapes the characters that would end or break a double-quoted attribute value.
	 */
	private static String escapeAttribute(String value)
	{
		// A null value is written as the text null.
		return String.valueOf(value).replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;");
	}

	public void writeAllAttributes(Element element)
	{
		if (element.attributeCount() == 0)
		{
			return;
		}

		List attList = element.attributes();

		for (int i = 0; i < attList.size(); i++)
		{
			Attribute att = (Attribute)attList.get(i);

			writeAttributeString(att.getName(), att.getText());
		}

	}

	public void writeString(String text)
	{
		String safe = text;
		// Ampersands are replaced first so the entities added after them are not escaped again.
		safe = safe.replaceAll("&", "&amp;");
		safe = safe.replaceAll("<", "&lt;");
		safe = safe.replaceAll(">", "&gt;");
		safe = safe.replaceAll("\"", "&quot;");
		safe = safe.replaceAll("'", "&apos;");
		xml.append(safe);
	}

	public void writeRaw(String text)
	{	xml.append(text);

	}

	public void writeCDATA(String text)
	{
		xml.append("<![CDATA[").append(text).append("]]>");

	}

	public void writeEndElement()
	{	xml.append("</").append(elements.pop()).append(">");

	}

	/**
	 * Nothing is pushed, so no end call follows.
	 */
	public void writeEmptyElement(String localName)
	{	xml.append("<").append(localName).append("/>");

	}

	public String toString()
	{
		if (!elements.empty())
		{
			throw new RuntimeException("Some XML tags were not closed");
		}

		return xml.toString();
	}
}
