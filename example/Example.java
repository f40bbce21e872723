/*
 * Example: sends a batch of two requests to the document service at the URL given and prints what
 * comes back for each. The README shows how to run it against stubs/ServiceStub.java.
 */
import Dalmetec.Public.Factory;
import Dalmetec.Public.IAuthenticationToken;
import Dalmetec.Public.IElement;
import Dalmetec.Public.IElementList;
import Dalmetec.Public.IQueryToken;
import Dalmetec.Public.IRequest;
import Dalmetec.Public.IRequestList;
import Dalmetec.Public.IResponse;
import Dalmetec.Public.IResponseList;
import Dalmetec.Public.Services.ISoapServiceClient;
import Dalmetec.Types.XMLFormatter;

public class Example
{
	public static void main(String[] args) throws Exception
	{
		ISoapServiceClient client = (ISoapServiceClient)Factory.CreateObject(ISoapServiceClient.class);
		// The URL must be given as the first argument; with none, args[0] throws
		// ArrayIndexOutOfBoundsException.
		client.SetURL(args[0]);

		IAuthenticationToken auth = (IAuthenticationToken)Factory.CreateObject(IAuthenticationToken.class);
		auth.AddParameter("user", "demo");

		// a query for the invoices of one customer
		IQueryToken query = (IQueryToken)Factory.CreateObject(IQueryToken.class);
		query.SetQueryType("Document");
		query.AddQueryItemByName("DocumentType", "Invoice");
		// The & needs no escaping here: formatting escapes it and it reads back unchanged, as
		// TypesTest shows for "A&B".
		query.AddQueryKeywordByName("Customer", "Smith & Sons");
		IRequest find = (IRequest)Factory.CreateObject(IRequest.class);
		find.SetName("Query");
		find.SetServiceProvider("Search");
		find.AddParameter("query", query);

		// a list of documents, sent as its XML
		IElementList documents = (IElementList)Factory.CreateObject(IElementList.class);
		// The collection type must be set before Add, which otherwise throws; Add also names each
		// element after it.
		documents.SetCollectionType("Document");
		IElement document = (IElement)Factory.CreateObject(IElement.class);
		document.GetProperties().put("id", "42");
		document.GetProperties().put("title", "Invoice 42");
		documents.Add(document);
		IRequest update = (IRequest)Factory.CreateObject(IRequest.class);
		update.SetName("Update");
		update.SetServiceProvider("Archive");
		// The list goes as its XML text, and the response gives it back as an element list.
		update.AddParameter("documents", XMLFormatter.format(documents));

		IRequestList batch = (IRequestList)Factory.CreateObject(IRequestList.class);
		batch.SetAuthenticationToken(auth);
		batch.Add(find);
		batch.Add(update);

		IResponseList responses = client.Execute(batch);
		// Responses are looked up by each request's guid, not by their position in the list.
		for (IRequest request : new IRequest[] { find, update })
		{
			IResponse response = responses.GetResponse(request.GetGuid());
			// Throws a ServiceException where the service answered this request with an error
			// instead of parameters.
			response.Validate();
			System.out.println(request.GetName() + " " + request.GetGuid() + ": " + response.GetParameters().GetValues());
		}
		for (Object o : responses.GetResponse(update.GetGuid()).GetParameters().GetAccessList("documents"))
		{
			IElement element = (IElement)o;
			System.out.println("element " + element.GetName() + ": " + element.GetProperties());
		}
		// the work queue's threads would keep the JVM alive
		System.exit(0);
	}
}
