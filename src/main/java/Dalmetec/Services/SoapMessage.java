/*
 * Builds and unpacks SOAP 1.1 RPC envelopes for one Execute call whose only argument is an XML
 * string. getRequestSoapMessage escapes the XML and wraps it as the strXML parameter inside
 * Envelope, Body and Execute elements. processResponseSoapMessage parses a reply, walks down
 * through Envelope, Body, ExecuteResponse and ExecuteResult, and returns the result's text.
 * getHTTPSOAPAction gives the matching SOAPAction header value, and every member is static.
 */
package Dalmetec.Services;

import Dalmetec.Services.Helpers.XmlHelpers;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

class SoapMessage
  {
  private static final String soap = "soap-envelope";


  /**
   * Declares ISO-8859-1, the charset in which SoapServiceClient writes the envelope.
   */
  private static final String XMLDeclaration = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";

  private static final String SoapEnvNameSpace = "http://schemas.xmlsoap.org/soap/envelope/";
  /**
   * The trailing space separates these declarations from the prefixed encodingStyle attribute that
   * is appended right after them.
   */
  private static final String OtherNameSpace = " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
    " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ";

  private static final String SoapEncoding = ":encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"";

  private static final String SoapMethod = "Execute";

  private static final String ParameterName = "strXML";
  private static final String ParameterType = "xsi:type=\"xsd:string\"";

  /**
   * This is the namespace of the Execute element; joined with SoapMethod it forms the SOAPAction
   * value, and the response element must use it too.
   */
  private static final String RequestNamespace = "http://tempuri.org/";


  public static String getHTTPSOAPAction()
    {
    return RequestNamespace + SoapMethod;
    }

  /**
   * Replaces "&" first; doing it later would turn "&lt;" back into "&amp;lt;". For example "a<b&c"
   * becomes "a&lt;b&amp;c". Quotes are left as is, which is fine inside element text.
   */
  private static String escapeXML(String value)
    {
    value = value.replaceAll("&", "&amp;");
    value = value.replaceAll("<", "&lt;");
    value = value.replaceAll(">", "&gt;");
    return value;
    }

  /**
   * Builds the SOAP request envelope carrying the given xml as its string parameter.
   */
  public static String getRequestSoapMessage(String xml)
    {
    StringBuffer sb = new StringBuffer(XMLDeclaration);

    // Escaping makes the payload plain text inside strXML rather than child elements, so the
    // server receives it as one string.
    xml = escapeXML(xml);

    // create the SOAP header
    sb.append("<"); sb.append(soap); sb.append(":Envelope xmlns:"); sb.append(soap);
    sb.append("=\""); sb.append(SoapEnvNameSpace); sb.append("\""); sb.append(OtherNameSpace);
    sb.append(soap); sb.append(SoapEncoding); sb.append(">");

    // start the body
    sb.append("<"); sb.append(soap); sb.append(":");  sb.append("Body");  sb.append(">");

    // build the request
    sb.append("<");  sb.append(SoapMethod);  sb.append(" xmlns=\"");
    // Execute declares a default namespace, so both it and the unprefixed strXML child element are
    // in RequestNamespace.
    sb.append(RequestNamespace); sb.append("\""); sb.append(">");
    sb.append("<");  sb.append(ParameterName); sb.append(" "); sb.append(ParameterType);sb.append(">");
    sb.append(xml);

    sb.append("</");  sb.append(ParameterName); sb.append(">");
    sb.append("</");  sb.append(SoapMethod);  sb.append(">");
    sb.append("</");  sb.append(soap); sb.append(":");
    sb.append("Body");  sb.append(">");
    sb.append("</");  sb.append(soap); sb.append(":"); sb.append("Envelope"); sb.append(">");

    return sb.toString();
    }


  /**
   * At each level this takes the first child element and checks its namespace and name, ignoring
   * case; any failed check throws SoapFormatException, and so does a parse error.
   */
  public static String processResponseSoapMessage(String response) throws SoapFormatException
    {
    String xml = null;

    Document d = null;
    try
      {
      d = XmlHelpers.getDocument(response);
      }
    catch (Exception e)
      {
      throw new SoapFormatException(e);
      }

    // If XmlHelpers returns no document without throwing, the method returns null instead of
    // failing.
    if (d != null)
      {
      Element soapEnvelope = d.getRootElement();

      // make sure the root namespace and element name are proper soap
      if (soapEnvelope.getNamespaceURI().equalsIgnoreCase(SoapEnvNameSpace))
        {
        if (soapEnvelope.getName().equalsIgnoreCase("Envelope"))
          {
          // Body must be the envelope's first child element, so a SOAP Header placed before it
          // fails the Body check.
          Element body = getFirstNodeType(soapEnvelope.elements(), Node.ELEMENT_NODE);
          if ((body != null) && body.getNamespaceURI().equalsIgnoreCase(SoapEnvNameSpace) &&
            body.getName().equalsIgnoreCase("Body"))
            {
            Element soapResponse = getFirstNodeType(body.elements(), Node.ELEMENT_NODE);
            if ((soapResponse != null) && soapResponse.getNamespaceURI().equalsIgnoreCase(RequestNamespace) &&
              soapResponse.getName().equalsIgnoreCase(SoapMethod+"Response"))
              {
              Element soapResult = getFirstNodeType(soapResponse.elements(), Node.ELEMENT_NODE);
              if ((soapResult != null) && soapResult.getName().equalsIgnoreCase(SoapMethod+"Result"))
                {
                // Parsing has already turned entities back into characters, so this text is the
                // service's XML string; text nested in child elements is skipped.
                xml = soapResult.getText();
                if (xml == null)
                  {
                  throw new SoapFormatException("Incorrect SOAP RPC response return value");
                  }
                }
              else
                {
                throw new SoapFormatException("Incorrect SOAP RPC response return value");
                }
              }
            else
              {
              throw new SoapFormatException("Incorrect SOAP RPC response");
              }
            }
          else
            {
            throw new SoapFormatException("Soap must contain an body");
            }
          }
        else
          {
          throw new SoapFormatException("Soap must contain an envelope");
          }
        }
      else
        {
        throw new SoapFormatException("Incorrect SOAP version");
        }
      }
    return xml;
    }


  /**
   * Returns the first entry whose node type matches, or null for a null, empty or non-matching
   * list; each entry is cast to Element, so the list must hold only Elements.
   */
  private static Element getFirstNodeType(List elements, short type)
    {
    Element obj = null;

    for (int i = 0; (elements != null) && (i < elements.size()); i++)
      {
      obj = (Element)elements.get(i);
      if (obj.getNodeType() == type)
        {
        break;
        }
      else
        {
        // Clearing obj keeps a non-matching last entry from being returned when the loop ends
        // without a match.
        obj = null;
        }
      }
    return obj;
    }


  }
