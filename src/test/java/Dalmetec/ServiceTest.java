/*
 * Runs the client library against the ServiceStub process, which is started once before the tests
 * and destroyed after them. Each test builds a batch of requests, executes it either directly or
 * through a callback, and looks up each response by its request's guid. The failure paths are
 * covered too: a per-request error that Validate throws, a SOAP fault for an empty batch, and a
 * refused connection reported to the callback. A local HTTP server also gives answers that are no
 * SOAP response, and the client must throw on them.
 */
package Dalmetec;

import static Dalmetec.TypesTest.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Dalmetec.Public.IElement;
import Dalmetec.Public.IElementList;
import Dalmetec.Public.IParameterList;
import Dalmetec.Public.IRequest;
import Dalmetec.Public.IRequestList;
import Dalmetec.Public.IResponseList;
import Dalmetec.Public.Services.IAsyncCallback;
import Dalmetec.Public.Services.ISoapServiceClient;
import Dalmetec.Public.Services.ServiceException;
import Dalmetec.Public.Services.SoapFault;
import Dalmetec.Types.XMLFormatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the client against the stand-in service, started as the README does.
 */
public class ServiceTest
{
	private static Process stub;
	private static String url;

	@BeforeClass
	public static void startStub() throws Exception
	{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Port 0 lets the stub take a free port. Its stderr goes to the test's own stderr, while
		// stdout stays a pipe for the URL.
		stub = new ProcessBuilder(java, "stubs/ServiceStub.java", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The stub prints its URL as its first stdout line, and only after the server has started.
		// This readLine therefore blocks until requests can be served.
		url = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopStub()
	{
		stub.destroy();
	}

	private static ISoapServiceClient client(String at) throws Exception
	{
		ISoapServiceClient client = create(ISoapServiceClient.class);
		client.SetURL(at);
		return client;
	}

	/**
	 * namesAndValues alternates names and values. An odd count throws
	 * ArrayIndexOutOfBoundsException on the last name, and a non-String name throws
	 * ClassCastException.
	 */
	private static IRequest request(String action, Object... namesAndValues) throws Exception
	{
		IRequest request = create(IRequest.class);
		request.SetName(action);
		request.SetServiceProvider("Docs");
		for (int i = 0; i < namesAndValues.length; i += 2)
			request.AddParameter((String)namesAndValues[i], namesAndValues[i + 1]);
		return request;
	}

	private static IRequestList batch(IRequest... requests) throws Exception
	{
		IRequestList batch = create(IRequestList.class);
		for (IRequest request : requests)
			batch.Add(request);
		return batch;
	}

	@Test
	public void executeFindsEachResponseByItsRequestsGuid() throws Exception
	{
		IElement document = create(IElement.class);
		document.GetProperties().put("title", "M\u00fcller & B");
		IElementList documents = create(IElementList.class);
		documents.SetCollectionType("Document");
		documents.Add(document);
		IRequest get = request("Get", "id", "42");
		// The stub repeats each request's params, so what comes back is what was sent. Here that
		// is a list and a single element as XML text, with a non-ASCII char and '&' to check
		// escaping both ways.
		IRequest update = request("Update", "documents", XMLFormatter.format(documents), "one", XMLFormatter.format(document));

		IResponseList responses = client(url).Execute(batch(get, update));

		// The stub writes one response per request, each carrying the guid of its request.
		assertEquals(2, responses.size());
		assertEquals("42", responses.GetResponse(get.GetGuid()).GetParameters().GetValues().get("id"));
		IParameterList back = responses.GetResponse(update.GetGuid()).GetParameters();
		IElementList list = back.GetAccessList("documents");
		assertEquals("Document", list.GetCollectionType());
		assertEquals("M\u00fcller & B", ((IElement)list.get(0)).GetProperties().get("title"));
		// Adding the element to the Document list gave it the list's collection type as its name,
		// so it comes back named Document.
		IElement one = back.GetAccessElement("one");
		assertEquals("Document", one.GetName());
		assertEquals("M\u00fcller & B", one.GetProperties().get("title"));
	}

	@Test
	public void beginExecuteAnswersTheCallback() throws Exception
	{
		// The callback puts either the response list or the exception on this queue, and the test
		// thread waits for each outcome in turn.
		final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
		IAsyncCallback callback = new IAsyncCallback()
			{
			public void InvocationComplete(IResponseList responses)
				{
				results.add(responses);
				}

			public void ExceptionRaised(Exception e)
				{
				results.add(e);
				}
			};
		IRequest get = request("Get", "id", "7");
		client(url).BeginExecute(batch(get), callback);
		// poll waits up to 30 seconds and gives null if nothing arrived.
		IResponseList responses = (IResponseList)results.poll(30, TimeUnit.SECONDS);
		assertEquals("7", responses.GetResponse(get.GetGuid()).GetParameters().GetValues().get("id"));

		// Binding port 0 and closing the socket at once leaves a local port with nothing
		// listening. The connect then fails, and ExceptionRaised receives a ConnectException.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		client("http://127.0.0.1:" + closed.getLocalPort() + "/Dalmetec.Services/Service.asmx").BeginExecute(batch(get), callback);
		assertTrue(results.poll(30, TimeUnit.SECONDS) instanceof java.net.ConnectException);
	}

	@Test
	public void validateThrowsTheErrorOfARequestWithNoAction() throws Exception
	{
		// For an empty action the stub answers this request with an error element whose method is
		// Execute. Execute itself succeeds; only Validate throws that error as a ServiceException.
		IRequest nameless = request("");
		try
		{
			client(url).Execute(batch(nameless)).GetResponse(nameless.GetGuid()).Validate();
			fail();
		}
		catch (ServiceException e)
		{
			assertEquals("Request " + nameless.GetGuid() + " names no action", e.getMessage());
			assertEquals("Execute", e.GetError().GetMethod());
		}
	}

	@Test
	public void anEmptyBatchGivesTheSoapFault() throws Exception
	{
		try
		{
			// With no request in the list, the stub answers HTTP 500 with a SOAP Fault carrying
			// soap:Client and this text. The client throws it as a SoapFault.
			client(url).Execute(batch());
			fail();
		}
		catch (SoapFault fault)
		{
			assertEquals("soap:Client", fault.GetFaultCode());
			assertEquals("requestList holds no request", fault.GetFaultString());
		}
	}

	@Test
	public void anAnswerThatIsNoSoapResponseOrFaultThrows() throws Exception
	{
		// a server that answers 200 with XML that is no SOAP envelope, and 500 with plain text
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
			{
			// Only the path /ok gets the 200 answer; every other path gets the 500 one.
			boolean ok = exchange.getRequestURI().getPath().equals("/ok");
			byte[] body = (ok ? "<html/>" : "Server Error").getBytes("US-ASCII");
			exchange.getResponseHeaders().set("Content-Type", ok ? "text/xml" : "text/plain");
			// The body length is given up front, so the response is sent with a fixed
			// Content-Length.
			exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			});
		server.start();
		try
		{
			for (String path : new String[] { "/ok", "/error" })
			{
				try
				{
					client("http://127.0.0.1:" + server.getAddress().getPort() + path).Execute(batch(request("Get")));
					fail(path);
				}
				catch (IOException e)
				{
					// Both answers reach the caller as an IOException. The 200 answer fails on its
					// SOAP version, and the 500 answer carries the HTTP status text.
					assertEquals(path.equals("/ok") ? "Incorrect SOAP version" : "Internal Server Error", e.getMessage());
				}
			}
		}
		finally
		{
			// Stops the server at once, also when an assertion has failed.
			server.stop(0);
		}
	}
}
