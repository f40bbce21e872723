/*
 * Collects an archival token's properties, behaviour settings, page images and keywords, then
 * writes them as one archivalToken XML fragment through XmlTextWriter. Pages stay raw bytes until
 * writeXML Base64-encodes them, and keywords are held as Keyword elements whose property bags hold
 * either a type id or a type name together with the value. Reading from XML is not implemented:
 * both readXML overloads end in a RuntimeException.
 */
package Dalmetec.Types;

import Dalmetec.Public.IArchivalToken;
import Dalmetec.Public.IElement;
import Dalmetec.Public.IPropertyBag;
import Dalmetec.Services.Helpers.Base64;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Services.Helpers.XmlTextWriter;

import java.util.ArrayList;
import java.util.Iterator;

class ArchivalToken implements IArchivalToken
{
	private IPropertyBag _tokenProps = null;
	private IPropertyBag _behaviorProps = null;
	/**
	 * Raw page bytes in the order added; each becomes one page element.
	 */
	private ArrayList _pages = null;
	private ArrayList _keywords = null;


	public IPropertyBag GetProperties()
	{
		return _tokenProps;
	}

	public IPropertyBag GetBehavior()
	{
		return _behaviorProps;
	}
	
	public void AddPage(byte[] pageBytes)
	{
		_pages.add(pageBytes);
	}

	public void AddKeywordByID(int typeId, String value)
	{
		Element key = null;
		try
		{
			key = new Element();
			key.SetName("Keyword");
			// Factory failures are rethrown unchecked, and the keyword is added only if the
			// element was built.
			IPropertyBag props = (IPropertyBag)Dalmetec.Public.Factory.CreateObject(IPropertyBag.class);
			props.put("typeid", new Integer(typeId));
			props.put("value", value);
			key.SetProperties(props);
		}
		catch (Exception exc)
		{
			throw new RuntimeException(exc);
		}
		_keywords.add(key);
	}

	public void AddKeywordByName(String typeName, String value)
	{
		Element key = null;
		try
		{
			key = new Element();
			key.SetName("Keyword");
			IPropertyBag props = (IPropertyBag)Dalmetec.Public.Factory.CreateObject(IPropertyBag.class);
			// Same shape as AddKeywordByID, but keyed by type name instead of type id.
			props.put("typename", typeName);
			props.put("value", value);
			key.SetProperties(props);
		}
		catch (Exception exc)
		{
			throw new RuntimeException(exc);
		}
		_keywords.add(key);
	}
	
	private void writePropertyBagXML(XmlTextWriter textWriter, IPropertyBag map)
	{
		textWriter.writeStartElement("PropertyBag");
		// Each entry becomes a Property element with a string datatype and a name attribute; its
		// value is written as escaped toString text.
		for (Iterator i=map.keySet().iterator(); i.hasNext();)
		{
			Object obj = i.next();
			String key = obj.toString();
			textWriter.writeStartElement("Property");
			textWriter.writeAttributeString("datatype", "string");
			textWriter.writeAttributeString("name", key);
			textWriter.writeString(map.get(key).toString());
			textWriter.writeEndElement();
		}
		textWriter.writeEndElement();
	}
	
	
	/**
	 * Package-private; propagates any exception from the Factory while the two property bags are
	 * made.
	 */
	ArchivalToken() throws Exception
	{
		_tokenProps = (IPropertyBag)Dalmetec.Public.Factory.CreateObject(IPropertyBag.class);
		_behaviorProps = (IPropertyBag)Dalmetec.Public.Factory.CreateObject(IPropertyBag.class);
		_pages = new ArrayList();
		_keywords = new ArrayList();
	}

	public void readXML(org.dom4j.Element token, Object parent)
	{
		throw new RuntimeException("Method Not Implemented");
	}

	public void writeXML(XmlTextWriter textWriter, Object parent)
	{
		textWriter.writeStartElement("archivalToken");
		// Declares the dt namespace prefix that the dataChunk elements use for their dt:dt
		// attribute; the writer ignores the null namespace argument.
		textWriter.writeAttributeString("xmlns", "dt", null, "urn:schemas-microsoft-com:datatypes");
		
		IPropertyBag props = GetProperties();
		// Each token property becomes a child element named after its key, so keys must be Strings
		// and valid element names.
		for (Iterator i=props.keySet().iterator(); i.hasNext();)
		{
			String key = (String)i.next();
			textWriter.writeStartElement(key);
			textWriter.writeString(props.get(key).toString());
			textWriter.writeEndElement();
		}

		textWriter.writeStartElement("properties");
		
		// The behaviour bag goes under properties as a PropertyBag.
		writePropertyBagXML(textWriter, GetBehavior());
		
		textWriter.writeEndElement();

		textWriter.writeStartElement("Pages");
		for (int i=0; i<_pages.size(); i++)
		{
			byte[] page = (byte[])_pages.get(i);
			textWriter.writeStartElement("page");
			textWriter.writeStartElement("pageData");
			textWriter.writeStartElement("dataChunk");
			textWriter.writeAttributeString("dt", "dt", null, "bin.base64");
			// Each 3-byte group becomes 4 characters, so a 5-byte page is written as 8.
			textWriter.writeString(Base64.encode(page));	
			textWriter.writeEndElement();
			textWriter.writeEndElement();
			textWriter.writeEndElement();
		}
		textWriter.writeEndElement();

		textWriter.writeStartElement("keywords");
		textWriter.writeStartElement("KeywordCollection");
		for (int i=0; i<_keywords.size(); i++)
		{
			textWriter.writeStartElement("keyword");
			IElement keyword = (IElement)_keywords.get(i);
			for (Iterator j=keyword.GetProperties().keySet().iterator(); j.hasNext(); )
			{
				String key = (String)j.next();
				// Each keyword property becomes a child element marked with a String DATATYPE.
				textWriter.writeStartElement(key);
				textWriter.writeAttributeString("DATATYPE", "String");
				textWriter.writeString(keyword.GetProperties().get(key).toString());
				textWriter.writeEndElement();
			}
			textWriter.writeEndElement();
		}

		// These three ends close KeywordCollection, keywords and archivalToken, in that order.
		textWriter.writeEndElement();
		textWriter.writeEndElement();
		textWriter.writeEndElement();
	}

	/**
	 * Parse errors are thrown, and the element overload always throws, so this always throws.
	 */
	public void readXML(String token, Object parent)
	{
		try
		{
			org.dom4j.Document xmlDoc = XmlHelpers.getDocument(token);
			readXML(xmlDoc.getRootElement(), parent);
		}
		catch(Exception eXml)
		{
			throw new RuntimeException(eXml);
		}
	}
}
