/*
 * Maps a named element to a property bag and back to XML. readXML turns each child XML element
 * into a property: one marked isElement becomes a nested Element, one marked isList an
 * ElementList, and any other its inner XML string. writeXML reverses this and adds those marker
 * attributes, so what it writes can be read back into the same nesting.
 */
package Dalmetec.Types;

import Dalmetec.Public.IElement;
import Dalmetec.Public.IPropertyBag;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Services.Helpers.XmlTextWriter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;

public class Element implements IElement
{
	private String _name = null;
	private PropertyBag _properties = new PropertyBag();

	public IPropertyBag GetProperties()
	{
		return _properties;
	}

	public void SetProperties(IPropertyBag props)
	{
		// The bag must be a PropertyBag; any other IPropertyBag implementation throws
		// ClassCastException.
		_properties = (PropertyBag)props;
	}

	public String GetName()
	{
		return _name;
	}

	public void SetName(String name)
	{
		this._name = name;
	}

	Object get(String key)
	{
		return getProperty(key);
	}

	void set(String key, Object value)
	{
		setProperty(key, value);
	}

	boolean containsProperty(String propertyName)
	{
		return _properties.containsKey(propertyName);
	}
	
	/**
	 * Returns true when the key is new and false when an existing value was replaced.
	 */
	boolean setProperty(String propertyName, Object propertyValue)
	{
		synchronized (this)
		{
			if (_properties.containsKey(propertyName))
			{
				_properties.put(propertyName, propertyValue);
				return false;
			}
			_properties.put(propertyName, propertyValue);
			return true;
		}
	}

	Object getProperty(String propertyName)
	{
		synchronized (this)
		{
			if (_properties.containsKey(propertyName))
			{
				return _properties.get(propertyName);
			}
		}
		return null;
	}

	public Element()
	{
	}
	
	public Element(String name)
	{
		_name = name;
	}
	
	public Element(String name, PropertyBag props)
	{
		_name = name;
		_properties = props;
	}
	
	public void readXML(org.dom4j.Element xml, Object parent)
	{
		_name = xml.getName();
		List elemList = xml.elements();
		org.dom4j.Element childNode = null;
		for (int i = 0; i < elemList.size(); i++)
		{
			childNode = (org.dom4j.Element)elemList.get(i);

			// Only the attribute's presence counts, so isElement="false" still marks a nested
			// element.
			boolean isElement = childNode.attribute("isElement") != null;
			boolean isList = childNode.attribute("isList") != null;
			if (isElement == true)
			{
				Element chElem = new Element();
				chElem.readXML(childNode, this);
				// The nested element's name becomes the child tag name, as its readXML sets it; a
				// later child with the same tag replaces an earlier one.
				_properties.put(childNode.getName(), chElem);
			}
			else if (isList == true)
			{
				ElementList chList = new ElementList();
				chList.readXML(childNode, this);
				// Add stamped the collection type on each item as its name, so the items give it back.
				if (!chList.isEmpty())
					chList.SetCollectionType(((Element)chList.get(0)).GetName());
				_properties.put(childNode.getName(), chList);
			}
			else
			{
				try
				{
					_properties.put(childNode.getName(), XmlHelpers.getInnerXML(childNode));
				}
				catch (IOException ie)
				{
					ie.printStackTrace();
				}
			}

		}
	}

	public void readXML(String xml, Object parent)
	{
		try
		{
			org.dom4j.Document xmlDoc = XmlHelpers.getDocument(xml);
			readXML(xmlDoc.getRootElement(), parent);
		}
		catch (Exception e)
		{
			// Parse failures are only printed, leaving the element as it was.
			e.printStackTrace();
		}
	}

	public void writeXML(XmlTextWriter textWriter, Object parent)
	{
		// When the parent is an Element, it has already written a tag named after this value's
		// key, so this skips its own; e.g. a nested Element under key Addr is written as <Addr
		// isElement="true">…</Addr>, not under its own name.
		boolean isParentElement = (parent instanceof Element); 
		if (isParentElement == false)
        	textWriter.writeStartElement(_name);
		ISupportCustomXmlFormat serializer = null;
		boolean isElement = false;
		boolean isList = false;
		Object key = null;
		for (Enumeration e = _properties.keys(); e.hasMoreElements();)
		{
			key = e.nextElement();
			Object obj = _properties.get(key);
			if (obj instanceof ISupportCustomXmlFormat)
			{
				isElement = false;
				isList = false;
				if (obj instanceof Element)
				{
					isElement = true;
				}
				else if (obj instanceof ElementList)
				{
					isList = true;
				}
				else
					throw new RuntimeException("Cannot serialize type " + obj.getClass().toString() + "within the context of an element.");

				serializer = (ISupportCustomXmlFormat)obj;
				textWriter.writeStartElement((String)key);
				if (isElement == true)
					textWriter.writeAttributeString("isElement", "true");
				else if (isList == true)
					textWriter.writeAttributeString("isList", "true");

				serializer.writeXML(textWriter, this);
				textWriter.writeEndElement();
			}
			else
			{
				// Plain values are written as escaped toString text, which readXML reads back as
				// inner XML into a string.
				textWriter.writeStartElement((String)key);
				textWriter.writeString(obj.toString());
				textWriter.writeEndElement();
			}
		}
		if (isParentElement == false)
         textWriter.writeEndElement();
	}
}
