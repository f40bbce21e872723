/*
 * Checks the XML that the public types write and read: formatted output is parsed with dom4j, and
 * its element names, attributes and text are asserted. It covers a request batch with an
 * authentication token and a query token, and an archival token with Base64 pages. It also covers
 * an element list read back and searched by property, the rule that the collection type comes
 * before Add, an indented response list written again, and malformed input given to each reader.
 * ServiceTest also uses the static helpers create and parse.
 */
package Dalmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Dalmetec.Public.Factory;
import Dalmetec.Public.IArchivalToken;
import Dalmetec.Public.IAuthenticationToken;
import Dalmetec.Public.IElement;
import Dalmetec.Public.IElementList;
import Dalmetec.Public.IQueryToken;
import Dalmetec.Public.IRequest;
import Dalmetec.Public.IRequestList;
import Dalmetec.Public.IResponse;
import Dalmetec.Public.IResponseList;
import Dalmetec.Services.Helpers.Guid;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Types.ISupportCustomXmlFormat;
import Dalmetec.Types.XMLFormatter;

import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.junit.Test;

public class TypesTest
{
	/**
	 * Casts the factory's Object to the requested type, so callers need no cast. A wrong type from
	 * the factory shows up here as a ClassCastException.
	 */
	static <T> T create(Class<T> type) throws Exception
	{
		return type.cast(Factory.CreateObject(type));
	}

	static Element parse(Object formattable) throws Exception
	{
		// Formats the object to XML text and parses that text again, so the assertions check what
		// was written rather than the object's fields.
		return XmlHelpers.getDocument(XMLFormatter.format(formattable)).getRootElement();
	}

	@Test
	public void batchXmlHoldsTheTokenRequestsAndQuery() throws Exception
	{
		IAuthenticationToken auth = create(IAuthenticationToken.class);
		// The values with '&' must come back as the same text after parsing, which shows they were
		// escaped when written.
		auth.AddParameter("user", "A&B");
		IRequest get = create(IRequest.class);
		get.SetName("Get");
		get.SetServiceProvider("Docs");
		get.AddParameter("id", "A&B");
		// This text is already escaped. It must come back with its &amp; intact, so the writer
		// escapes it once and never treats its input as markup.
		get.AddParameter("note", "<b>Tom</b> &amp; Jerry");
		IQueryToken query = create(IQueryToken.class);
		query.SetQueryType("Document");
		query.AddQueryItemByName("DocumentType", "Invoice");
		query.AddQueryItemByID("Catalog", 7);
		query.AddQueryKeywordByName("Customer", "A&B");
		query.AddQueryKeywordByID(12, "2024");
		// Keywords added without an operator are written with '=' and 'AND', as the asserts below
		// check; this one sets '<' and 'OR'.
		query.AddQueryKeywordOpByName("Amount", "100", "<", "OR");
		query.AddQueryConstraint("MaxRows", "10");
		IRequest search = create(IRequest.class);
		search.SetName("Query");
		search.AddParameter("query", query);
		IRequestList batch = create(IRequestList.class);
		batch.SetAuthenticationToken(auth);
		batch.Add(get);
		batch.Add(search);

		Element root = parse(batch);
		assertEquals("requestList", root.getName());
		Element user = root.element("authenticationToken").element("parameters").element("param");
		assertEquals("user", user.elementText("name"));
		assertEquals("A&B", user.elementText("value"));
		List requests = root.elements("request");
		assertEquals(2, requests.size());
		Element first = (Element)requests.get(0);
		// Each request carries its guid as an attribute, and responses are found by that guid.
		assertEquals(get.GetGuid().toString(), first.attributeValue("guid"));
		assertEquals("Get", first.elementText("action"));
		assertEquals("Docs", first.elementText("serviceProvider"));
		List params = first.element("parameters").elements("param");
		// Params appear in the XML in the order AddParameter was called.
		assertEquals("A&B", ((Element)params.get(0)).elementText("value"));
		assertEquals("<b>Tom</b> &amp; Jerry", ((Element)params.get(1)).elementText("value"));

		Element second = (Element)requests.get(1);
		assertEquals(search.GetGuid().toString(), second.attributeValue("guid"));
		// A token parameter is written as nested XML under value, not as text like the string
		// params above.
		Element token = second.element("parameters").element("param").element("value").element("QueryToken");
		// The query type becomes the NAME of QueryItem. Items added by name or by ID become
		// QueryCategory elements, each holding its value as the NAME or ID of a QueryObject.
		assertEquals("Document", token.element("QueryItem").attributeValue("NAME"));
		List items = token.element("QueryCategories").elements("QueryCategory");
		assertEquals("DocumentType", ((Element)items.get(0)).attributeValue("NAME"));
		assertEquals("Invoice", ((Element)items.get(0)).element("QueryObject").attributeValue("NAME"));
		assertEquals("Catalog", ((Element)items.get(1)).attributeValue("NAME"));
		assertEquals("7", ((Element)items.get(1)).element("QueryObject").attributeValue("ID"));
		List keywords = token.element("QueryKeywords").elements("QueryKeyword");
		assertKeyword((Element)keywords.get(0), "NAME", "Customer", "=", "AND", "A&B");
		assertKeyword((Element)keywords.get(1), "ID", "12", "=", "AND", "2024");
		assertKeyword((Element)keywords.get(2), "NAME", "Amount", "<", "OR", "100");
		Element constraint = token.element("QueryConstraints").element("QueryConstraint");
		assertEquals("MaxRows", constraint.attributeValue("NAME"));
		assertEquals("10", constraint.getText());
	}

	/**
	 * by names the attribute that holds the key, NAME or ID, and the value is the element's own
	 * text.
	 */
	private static void assertKeyword(Element keyword, String by, String key, String op, String con, String value)
	{
		assertEquals(key, keyword.attributeValue(by));
		assertEquals(op, keyword.attributeValue("OPERATOR"));
		assertEquals(con, keyword.attributeValue("CONNECTOR"));
		assertEquals(value, keyword.getText());
	}

	@Test
	public void archivalTokenWritesPropertiesBehaviourPagesAndKeywords() throws Exception
	{
		IArchivalToken archive = create(IArchivalToken.class);
		archive.GetProperties().put("DocumentType", "Invoice");
		archive.GetBehavior().put("Overwrite", "true");
		archive.AddPage(new byte[] { 1, (byte)0xFF });
		archive.AddPage("page two".getBytes("US-ASCII"));
		archive.AddKeywordByID(12, "2024");
		archive.AddKeywordByName("Customer", "A&B");
		IRequest store = create(IRequest.class);
		store.SetName("Archive");
		store.AddParameter("token", archive);

		Element token = parse(store).element("parameters").element("param").element("value").element("archivalToken");
		// Properties become child elements named by their key. Behaviour entries are written as
		// Property elements with a name attribute, inside a PropertyBag.
		assertEquals("Invoice", token.elementText("DocumentType"));
		Element property = token.element("properties").element("PropertyBag").element("Property");
		assertEquals("Overwrite", property.attributeValue("name"));
		assertEquals("true", property.getText());
		List pages = token.element("Pages").elements("page");
		assertEquals(2, pages.size());
		Element chunk = ((Element)pages.get(0)).element("pageData").element("dataChunk");
		assertEquals("bin.base64", chunk.attributeValue("dt"));
		// Pages are written in Base64. The bytes 01 FF are the bits 000000 011111 111100, which
		// index 0, 31 and 60, giving A, f, 8 and one '='.
		assertEquals("Af8=", chunk.getText());
		assertEquals("cGFnZSB0d28=", ((Element)pages.get(1)).element("pageData").elementText("dataChunk"));
		List keywords = token.element("keywords").element("KeywordCollection").elements("keyword");
		// A keyword added by ID writes typeid and one added by name writes typename, each with a
		// value.
		assertEquals("12", ((Element)keywords.get(0)).elementText("typeid"));
		assertEquals("2024", ((Element)keywords.get(0)).elementText("value"));
		assertEquals("Customer", ((Element)keywords.get(1)).elementText("typename"));
		assertEquals("A&B", ((Element)keywords.get(1)).elementText("value"));
	}

	@Test
	public void elementListReadsBackWhatItWritesAndIsSearched() throws Exception
	{
		IElement author = create(IElement.class);
		author.GetProperties().put("name", "Ann");
		IElement note = create(IElement.class);
		note.GetProperties().put("text", "A&B");
		IElementList notes = create(IElementList.class);
		notes.SetCollectionType("Note");
		notes.Add(note);
		IElement first = create(IElement.class);
		first.GetProperties().put("id", "1");
		// Property values may be nested: a single element and a whole list, which must read back
		// as IElement and IElementList.
		first.GetProperties().put("author", author);
		first.GetProperties().put("notes", notes);
		IElement second = create(IElement.class);
		second.GetProperties().put("id", "2");
		IElementList list = create(IElementList.class);
		list.SetCollectionType("Document");
		list.Add(first);
		list.Add(second);

		IElementList back = create(IElementList.class);
		// Reads into a fresh list, so everything asserted below came from the XML alone.
		back.readXML(XMLFormatter.format(list), null);
		assertEquals("Document", back.GetCollectionType());
		assertEquals(2, back.size());
		IElement readFirst = (IElement)back.get(0);
		// Elements that are read back take the collection type as their name.
		assertEquals("Document", readFirst.GetName());
		assertEquals("1", readFirst.GetProperties().get("id"));
		assertEquals("Ann", ((IElement)readFirst.GetProperties().get("author")).GetProperties().get("name"));
		IElement readNote = (IElement)((IElementList)readFirst.GetProperties().get("notes")).get(0);
		assertEquals("Note", readNote.GetName());
		assertEquals("A&B", readNote.GetProperties().get("text"));
		IElement added = create(IElement.class);
		((IElementList)readFirst.GetProperties().get("notes")).Add(added);
		assertEquals("Note", added.GetName());
		assertEquals("2", ((IElement)back.get(1)).GetProperties().get("id"));

		// FindByProperty gives a list with the same collection type, holding the same element
		// objects, as assertSame shows. A value that matches nothing gives an empty list.
		IElementList found = back.FindByProperty("id", "2");
		assertEquals("Document", found.GetCollectionType());
		assertEquals(1, found.size());
		assertSame(back.get(1), found.get(0));
		assertTrue(back.FindByProperty("id", "3").isEmpty());
	}

	@Test
	public void addBeforeTheCollectionTypeIsSetThrows() throws Exception
	{
		try
		{
			// A list whose collection type was never set refuses Add with a RuntimeException.
			create(IElementList.class).Add(create(IElement.class));
			fail();
		}
		catch (RuntimeException e)
		{
			assertEquals("CollectionType must be set before adding elements to the list.", e.getMessage());
		}
	}

	@Test
	public void anIndentedResponseKeepsItsListAndItsTextWhenWrittenAgain() throws Exception
	{
		IResponseList responses = create(IResponseList.class);
		// The input is indented, so whitespace text sits between the elements. The list must still
		// be found under value, and the escaped note must decode to its text.
		responses.readXML("<responseList>\n <response guid=\"g1\">\n  <parameters>\n   <param>\n    <name>documents</name>\n"
			+ "    <value>\n     <DocumentCollection>\n      <Document><title>T</title></Document>\n     </DocumentCollection>\n"
			+ "    </value>\n   </param>\n   <param><name>note</name><value>&lt;b&gt;Tom&lt;/b&gt; &amp;amp; Jerry</value></param>\n"
			+ "  </parameters>\n </response>\n</responseList>", null);
		// The Guid is built from the guid attribute's text, and the lookup succeeds on an equal
		// value.
		IResponse response = responses.GetResponse(new Guid("g1"));
		IElementList list = response.GetParameters().GetAccessList("documents");
		assertEquals(1, list.size());
		assertEquals("T", ((IElement)list.get(0)).GetProperties().get("title"));
		// When written again, the params appear as parameter elements. The note keeps exactly one
		// level of escaping after being read and written.
		List params = parse(response).element("parameters").elements("parameter");
		assertEquals("<b>Tom</b> &amp; Jerry", ((Element)params.get(1)).elementText("value"));
	}

	@Test
	public void readingMalformedXmlThrows() throws Exception
	{
		// Each of these types reads XML, and each gets the same unclosed request tag.
		ISupportCustomXmlFormat[] readers = { create(IRequest.class), create(IResponse.class), create(IResponseList.class),
			create(IAuthenticationToken.class), create(IArchivalToken.class) };
		for (ISupportCustomXmlFormat reader : readers)
		{
			try
			{
				reader.readXML("<request guid=\"g1\">", null);
				fail(reader.getClass().getName());
			}
			catch (RuntimeException e)
			{
				// The parser's DocumentException reaches the caller as the cause of a
				// RuntimeException.
				assertTrue(e.getCause() instanceof DocumentException);
			}
		}
	}
}
