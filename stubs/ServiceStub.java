/*
 * A plain stand-in for the document service's SOAP endpoint, not the real service: it answers the
 * Execute call that Dalmetec.Services.SoapMessage writes, so that the client library has something
 * to talk to. Started as "java stubs/ServiceStub.java PORT" (PORT 0 takes a free port); once
 * listening on 127.0.0.1 it prints the URL it serves.
 *
 * Each request of the requestList gets a response with its guid, whose parameters repeat the
 * request's own params; a request with an empty action gets an error instead. A body that is no SOAP
 * envelope, or a requestList with no request, gets HTTP 500 and a SOAP Fault.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ServiceStub
{
	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String REQUEST_NS = "http://tempuri.org/";
	static final String PATH = "/Dalmetec.Services/Service.asmx";

	public static void main(String[] args) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext(PATH, ServiceStub::handle);
		server.start();
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + PATH);
		System.out.flush();
	}

	static void handle(HttpExchange exchange) throws IOException
	{
		int status = 200;
		String answer;
		try
		{
			answer = execute(exchange.getRequestBody());
		}
		catch (Exception e)
		{
			status = 500;
			answer = fault(e.getMessage());
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * Answers the Execute envelope with an ExecuteResponse whose ExecuteResult holds the
	 * responseList as text.
	 */
	static String execute(InputStream body) throws Exception
	{
		Element envelope = null;
		try
		{
			envelope = parse(new InputSource(body)).getDocumentElement();
		}
		catch (Exception e)
		{
			// a body that does not parse is no envelope either
		}
		if (envelope == null || !SOAP_NS.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName()))
			throw new Exception("Request is not a SOAP 1.1 envelope");
		Node strXML = envelope.getElementsByTagNameNS(REQUEST_NS, "strXML").item(0);
		if (strXML == null)
			throw new Exception("Envelope holds no Execute call with strXML");

		Element requestList = parse(new InputSource(new StringReader(strXML.getTextContent()))).getDocumentElement();
		List<Element> requests = children(requestList, "request");
		if (!"requestList".equals(requestList.getTagName()) || requests.isEmpty())
			throw new Exception("requestList holds no request");

		Document out = newDocument();
		Element responseList = add(out, "responseList");
		for (Element req : requests)
		{
			Element response = add(responseList, "response");
			response.setAttribute("guid", req.getAttribute("guid"));
			Element parameters = add(response, "parameters");
			if (text(req, "action").isEmpty())
			{
				Element error = add(response, "error");
				add(error, "message").setTextContent("Request " + req.getAttribute("guid") + " names no action");
				add(error, "source").setTextContent(text(req, "serviceProvider"));
				add(error, "stackTrace").setTextContent("at ServiceStub.execute");
				add(error, "method").setTextContent("Execute");
				continue;
			}
			for (Element param : children(children(req, "parameters").get(0), "param"))
				parameters.appendChild(out.importNode(param, true));
		}

		Document soap = newDocument();
		Element result = (Element)body(soap).appendChild(soap.createElementNS(REQUEST_NS, "ExecuteResponse"))
			.appendChild(soap.createElementNS(REQUEST_NS, "ExecuteResult"));
		result.setTextContent(write(out));
		return write(soap);
	}

	static String fault(String why)
	{
		try
		{
			Document soap = newDocument();
			Element fault = (Element)body(soap).appendChild(soap.createElementNS(SOAP_NS, "soap:Fault"));
			add(fault, "faultcode").setTextContent("soap:Client");
			add(fault, "faultstring").setTextContent(why);
			return write(soap);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static Document newDocument() throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	static Element body(Document soap)
	{
		Element envelope = (Element)soap.appendChild(soap.createElementNS(SOAP_NS, "soap:Envelope"));
		return (Element)envelope.appendChild(soap.createElementNS(SOAP_NS, "soap:Body"));
	}

	static Element add(Node parent, String name)
	{
		Document doc = parent instanceof Document ? (Document)parent : parent.getOwnerDocument();
		return (Element)parent.appendChild(doc.createElement(name));
	}

	static List<Element> children(Element parent, String name)
	{
		List<Element> found = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && name.equals(((Element)n).getTagName()))
				found.add((Element)n);
		}
		return found;
	}

	static String text(Element parent, String name)
	{
		List<Element> found = children(parent, name);
		return found.isEmpty() ? "" : found.get(0).getTextContent();
	}

	static Document parse(InputSource source) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(source);
	}

	static String write(Document doc) throws Exception
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}
}
