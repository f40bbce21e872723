/*
 * Declares an abstract XML writer: start and end elements, text, attributes with or without prefix
 * and namespace, plus Flush and Close, which may throw IOException.
 */
package Dalmetec.Services.Helpers;

import java.io.IOException;

public abstract class XmlWriter 
{
   public abstract void WriteStartElement(String name);
   public abstract void WriteString(String s);
   public abstract void WriteEndElement();
   public abstract void WriteAttributeString(String name, String value);
   public abstract void WriteAttributeString(String prefix, String name, String uri, String value);
   public abstract void Flush()throws IOException;
   public abstract void Close()throws IOException;
}
