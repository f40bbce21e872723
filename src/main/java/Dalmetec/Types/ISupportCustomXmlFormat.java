/*
 * Contract for types that write themselves to an XmlTextWriter and read themselves back from XML
 * text or a dom4j element.
 */
package Dalmetec.Types;

import Dalmetec.Services.Helpers.XmlTextWriter;

public interface ISupportCustomXmlFormat
{
	public abstract void writeXML( XmlTextWriter writer, Object context );
	public abstract void readXML( String node, Object context );
	public abstract void readXML( org.dom4j.Element node, Object context );
}
