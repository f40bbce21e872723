package Dalmetec.Services;

import Dalmetec.Public.IRequestList;
import Dalmetec.Public.IResponseList;
import Dalmetec.Public.Services.IAsyncCallback;
import Dalmetec.Public.Services.ISoapServiceClient;
import Dalmetec.Public.Services.SoapFault;
import Dalmetec.Services.Helpers.WorkQueue;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Types.XMLFormatter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownServiceException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Client that POSTs SOAP over HTTP; a shared five-thread work queue serves all instances for async
 * calls.
 */
class SoapServiceClient implements ISoapServiceClient
  {

  private final String XML_MIME = "text/xml";

  private URL _serviceUrl = null;
  private String _urlString = "";

  /**
   * Static, so every client shares the same five workers.
   */
  private static final WorkQueue _myWorkQueue = new WorkQueue(5);

  /**
   * Defaults to the local endpoint until SetURL is called.
   */
  SoapServiceClient() throws java.net.MalformedURLException
    {
    _urlString = "http://localhost/Dalmetec.Services/Service.asmx";
    }

  private String execute(String requestXml) throws IOException, SoapFault
    {
    HttpURLConnection http;
    try
      {
      // The URL is parsed on every call, so SetURL takes effect on the next execute.
      _serviceUrl = new URL(_urlString);

      http = (HttpURLConnection)_serviceUrl.openConnection();
      http.setDoOutput(true);
      http.setUseCaches(false);
      http.setRequestMethod("POST");

      // set the SoapAction header
      http.setRequestProperty("SOAPAction", SoapMessage.getHTTPSOAPAction());
      http.setRequestProperty("content-type", XML_MIME);
      }
    catch (ClassCastException e)
      {
      // A non-HTTP URL gives a connection that is not an HttpURLConnection; that case is reported
      // as a malformed URL.
      throw new MalformedURLException("Only SOAP-over-HTTP is supported");
      }

    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(http.getOutputStream(), "ISO-8859-1"));

    // write out the soap request message.
    writer.write(SoapMessage.getRequestSoapMessage(requestXml));
    // Closing the writer completes the request body before the response code is read.
    writer.close();

    String response = null;

    // Determine how we should process the response
    int responseCode = http.getResponseCode();
    // Only 200, 500 and 403 are read; any other status becomes an IOException carrying the status
    // message.
    if (responseCode == HttpURLConnection.HTTP_OK)
      {
      // process a good response
      if (http.getContentType().startsWith(XML_MIME))
        {
        BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream()));
        StringBuffer sb = new StringBuffer();

        String line;
        // readLine drops line breaks, so the lines are joined without newlines.
        while ((line = reader.readLine()) != null)
          {
          sb.append(line);
          }
        reader.close();
        try
          {
          response = SoapMessage.processResponseSoapMessage(sb.toString());
          }
        catch (SoapFormatException ex)
          {
          // A body that is no SOAP RPC response fails the call as an IOException.
          throw new IOException(ex.getMessage(), ex);
          }
        }
      else
        {
        throw new UnknownServiceException("Only xml responses will be processed");
        }
      }
    else if ((responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR
      ) || (responseCode == HttpURLConnection.HTTP_FORBIDDEN))
      {
      // A 500 or 403 without XML content, or with XML that fails to parse, becomes an IOException
      // carrying the status message.
      if (http.getContentType().startsWith(XML_MIME))
        {
        // if it is a XML response, it is likely a Soap Fault. Lets find out
        BufferedReader reader = new BufferedReader(new InputStreamReader(http.getErrorStream()));
        StringBuffer sb = new StringBuffer();

        String line;
        while ((line = reader.readLine()) != null)
          {
          sb.append(line);
          }
        reader.close();

        Document XmlResponse = null;
        try
          {
          XmlResponse = XmlHelpers.getDocument(sb.toString());
          }
        catch (DocumentException ex)
          {
          ex.printStackTrace();
          }

        if (XmlResponse != null)
          {
          // process the Soap Fault
          Element root = XmlResponse.getRootElement();
          // elements() lists only elements: Body is the first of the envelope, Fault the first of
          // Body.
          Element body = (Element)root.elements().get(0);

          Element fault = (Element)body.elements().get(0);

          // throw the SoapFault when one is found
          throw new SoapFault(fault);
          }
        }
      throw new java.io.IOException(http.getResponseMessage());
      }
    else
      {
      //error handling
      throw new java.io.IOException(http.getResponseMessage());
      }

    // disconnect from the host
    http.disconnect();

    return response;
    }

  public IResponseList Execute(IRequestList requestList) throws Exception
    {
    String response = execute(XMLFormatter.format(requestList));

    // The response list comes from the public factory, which hands it to the Dalmetec.Types factory.
    IResponseList res = (IResponseList)Dalmetec.Public.Factory.CreateObject(IResponseList.class);

    res.readXML(XmlHelpers.getDocument(response).getRootElement(), null);

    return res;
    }

  public String GetURL()
    {
    return _urlString;
    }

  public void SetURL(String url)
    {
    _urlString = url;
    }

  /**
   * Returns at once; the result or any exception goes to the callback on a queue thread.
   */
  public void BeginExecute(final IRequestList requestList, final IAsyncCallback callback)
    {
    _myWorkQueue.execute(new Runnable()
      {
      public void run()
        {
        try
          {
          String xmlResponse = execute(XMLFormatter.format(requestList));

          // where we build the response object or return a SoapFault.
          // Do this as part of this Runnable so that we don't lock up the calling thread.
          IResponseList response = (IResponseList)Dalmetec.Public.Factory
            .CreateObject(IResponseList.class);

          if (xmlResponse != null)
            {
            response.readXML(XmlHelpers.getDocument(xmlResponse).getRootElement(), null);
            }

          callback.InvocationComplete(response);
          }
        catch (Exception e)
          {
          callback.ExceptionRaised(e);
          }
        }
      });
    }
  }
