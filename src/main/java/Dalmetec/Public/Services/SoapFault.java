/*
 * Turns a SOAP fault element into an exception: the constructor copies the faultcode and
 * faultstring text and, when present, the detail and faultactor text into fields, and keeps the
 * node's XML, which toString returns.
 */
package Dalmetec.Public.Services;

import org.dom4j.Element;

public class SoapFault extends Exception
  {
  private static final long serialVersionUID = -5546329500630286029L;

  private String faultCode = null;
  private String faultString = null;
  private String faultActor = null;
  private String detail = null;
  private String xml = null;

  public String GetDetail()
    {
    return detail;
    }

  public String GetFaultActor()
    {
    return faultActor;
    }

  public String GetFaultCode()
    {
    return faultCode;
    }

  public String GetFaultString()
    {
    return faultString;
    }


  /**
   * faultcode and faultstring are required and raise IllegalArgumentException when absent; detail
   * and faultActor stay null when their elements are missing.
   */
  public SoapFault(Element FaultNode)
    {
    // validate we have everything what we need
    if (FaultNode == null)
      {
      throw new NullPointerException("FaultNode cannot be null");
      }

    // remember the node's XML
    xml = FaultNode.asXML();

    Element codeElement = FaultNode.element("faultcode");
    if (codeElement != null)
      {
      faultCode = codeElement.getText();
      }
    else
      {
      throw new IllegalArgumentException("faultcode element must exist");
      }

    Element stringElement = FaultNode.element("faultstring");
    if (stringElement != null)
      {
      faultString = stringElement.getText();
      }
    else
      {
      throw new IllegalArgumentException("faultstring element must exist");
      }

    Element detailElement = FaultNode.element("detail");
    if (detailElement != null)
      {
      // getText returns only this element's own text, so text inside child elements of detail is
      // not included.
      detail = detailElement.getText();
      }

    Element actorElement = FaultNode.element("faultactor");
    if (actorElement != null)
      {
      faultActor = actorElement.getText();
      }

    }

  /**
   * No message is passed to Exception, so getMessage is null; the fault XML is only available
   * here.
   */
  public String toString()
    {
    return xml;
    }

  }
