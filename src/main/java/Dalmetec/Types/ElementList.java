/*
 * Holds a list of Element items under one collection type and converts it to and from XML. readXML
 * takes a node named "<type>Collection", records the type from the part of the name before
 * "Collection", and parses each child into a new Element. writeXML writes the items back inside
 * the same wrapper. When the context object is an Element, both directions skip the wrapper, and
 * the collection type is left for the caller to set. Add and FindByProperty both use the stored
 * collection type, so it must be set before either is called.
 */
package Dalmetec.Types;

import Dalmetec.Public.IElement;
import Dalmetec.Public.IElementList;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Services.Helpers.XmlTextWriter;

import java.util.List;

public class ElementList extends java.util.ArrayList
    implements IElementList, ISupportCustomXmlFormat
{
    /**
     * Name prefix shared by every item and the wrapper element; it stays null until readXML,
     * SetCollectionType or the Element owner sets it.
     */
    private String _collectionType;
    /**
     * Kept apart from the collection type and never written to XML.
     */
    private String _name;
    private static final long serialVersionUID = -5541949932277673119L;

    // constructor
    public ElementList()
    {
        _collectionType = null;
        _name = null;
    }

    /*
     * <collectionType>Collection>
     *   <myElement/>
     *   ...
     * </collectionType>Collection>
     *
     */
    public void readXML(org.dom4j.Element node, Object oContextObj)
    {
        // The name check applies only outside an Element context, so nested lists accept a node of
        // any name.
        if (
               !(oContextObj instanceof Element)
            && (!node.getName().toUpperCase().endsWith("COLLECTION"))
           )
            throw new RuntimeException("Node is not a collection.");

        // Clear out
        this.clear();

        // Set the collectionType property based on the collection type; this is the the node name minus "collection"
        if (!(oContextObj instanceof Element))  // when read as part of an Element, the collection type is set by the Element class
        {
            // The index is found in the upper-cased name but applied to the original, so the
            // prefix keeps its case: "documentCollection" gives "document".
            int i = node.getName().toUpperCase().lastIndexOf("COLLECTION");
                    _collectionType = node.getName().substring(0, i);
        }
        Element item = null;

        List lstNode = node.elements();
        org.dom4j.Element nodeItem = null;

        // Parse the items in the collection
        for (int i = 0; i < lstNode.size(); i++)
        {
            nodeItem = (org.dom4j.Element) lstNode.get(i);
            item = new Element();
            item.readXML(nodeItem, null);
            // Items go in through the inherited add, so their names stay as they were read rather
            // than being renamed by Add.
            this.add(item);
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
            // Parse or collection errors are printed and swallowed; a rejected node or unparsable
            // text leaves the list as it was.
            e.printStackTrace();
        }
    }


    public String GetCollectionType() {
		return _collectionType;
	}

	public void SetCollectionType(String collectionType) {
		_collectionType = collectionType;
	}

	public boolean Add(IElement element) {
		if (_collectionType == null || _collectionType.length() == 0)
            throw new RuntimeException("CollectionType must be set before adding elements to the list.");
		
        ((Element) element).SetName(_collectionType);
        return add(element);
		
	}

	public IElementList FindByProperty(String propName, String value) {
		ElementList found = new ElementList();
		found.SetCollectionType(_collectionType);
		for (int i = 0; i < this.size(); i++)
		{
			// Items are matched by equality with the stored property value, and the matches are
			// the same objects as in this list. For example, two items with status "open" and one
			// with "closed" return a two-item list when searching for "open".
			if (value.equals(((Element) get(i)).get(propName)))
				found.add(get(i));
		}
		return found;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
	
    public void writeXML(XmlTextWriter writer, Object context)
    {
        boolean fContext;

        // An Element context means an owning Element already supplies the enclosing tag.
        fContext = (context instanceof Element);

        // <collection>
        if (!fContext)
            writer.writeStartElement(_collectionType +  "Collection");

        Element item = null;
        // Parse the items in the collection
        for (int i = 0; i < this.size(); i++)
        {
            item = (Element) get(i);

            // Write the collection item
            item.writeXML(writer, null);
        }

        // </collection>
        if (!fContext)
            writer.writeEndElement();
    }	

}
