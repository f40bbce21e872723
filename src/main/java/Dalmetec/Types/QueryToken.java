/*
 * Builds a query token as XML in memory. Each add method appends complete elements to one of three
 * XmlTextWriter buffers, for categories, keywords or constraints. writeXML then copies each
 * buffer's text unescaped into its own section under QueryToken, after a QueryItem carrying the
 * query type. Clear empties the token by swapping in fresh buffers. Reading XML is not supported;
 * both readXML overloads throw.
 */
package Dalmetec.Types;

import Dalmetec.Public.IQueryToken;
import Dalmetec.Services.Helpers.XmlTextWriter;

class QueryToken implements IQueryToken {
	/**
	 * Null until SetQueryType or Clear is called; Clear sets it to the empty string.
	 */
	private String _strQueryType;
	private XmlTextWriter _queryCategoriesXML = new XmlTextWriter();
	private XmlTextWriter _queryKeywordsXML = new XmlTextWriter();
	private XmlTextWriter _queryConstraintsXML = new XmlTextWriter();

	public void Clear() {
		_strQueryType = "";
		_queryCategoriesXML = new XmlTextWriter();
		_queryKeywordsXML = new XmlTextWriter();
		_queryConstraintsXML = new XmlTextWriter();
	}

	public String GetQueryType() {
		return _strQueryType;
	}

	public void SetQueryType(String value) {
		_strQueryType = value;
	}

	public void readXML(org.dom4j.Element node, Object oContextObj) {
		throw new RuntimeException("Method Not Implemented");
	}

	public void readXML(String xmlStr, Object oContextObj) {
		throw new RuntimeException("Method Not Implemented");
	}

	public void writeXML(XmlTextWriter writer, Object context) {
		writer.writeStartElement("QueryToken");

		// <QueryItem>
		writer.writeStartElement("QueryItem");
		// NAME(Optional)
		writer.writeAttributeString("NAME", _strQueryType);
		// </QueryItem>
		writer.writeEndElement();

		// <QueryCategories>
		writer.writeStartElement("QueryCategories");
		// Written raw because the buffer already holds markup, which writeString would escape.
		writer.writeRaw(_queryCategoriesXML.toString());
		// </QueryCategories>
		writer.writeEndElement();

		// <QueryKeywords>
		writer.writeStartElement("QueryKeywords");
		writer.writeRaw(_queryKeywordsXML.toString());
		// </QueryKeywords>
		writer.writeEndElement();

		// <QueryConstraints>
		writer.writeStartElement("QueryConstraints");
		writer.writeRaw(_queryConstraintsXML.toString());
		// </QueryConstraints>
		writer.writeEndElement();
		// </QueryToken
		writer.writeEndElement();
	}

	/**
	 * Leaves both QueryCategory and QueryObject open, so each caller must add its attribute to
	 * QueryObject and then close two elements. Any type outside the five listed names gets an
	 * empty NAME.
	 */
	private void addQueryCategory(String type) {
		// <QueryCategory>
		_queryCategoriesXML.writeStartElement("QueryCategory");

		// NAME(Optional)
		if ("DocumentType".equals(type) || "DocumentTypeGroup".equals(type)
				|| "CustomQuery".equals(type) || "Catalog".equals(type)
				|| "keywordType".equals(type)) {
			_queryCategoriesXML.writeAttributeString("NAME", type);
		}

		else {
			_queryCategoriesXML.writeAttributeString("NAME", "");
		}

		// <QueryObject>
		_queryCategoriesXML.writeStartElement("QueryObject");
	}

	static private final String _strAND = "AND";

	public void AddQueryItemByName(String type, String name) {
		addQueryCategory(type);

		// </QueryObject>
		_queryCategoriesXML.writeAttributeString("NAME", name);
		// Closes QueryObject first and then QueryCategory. For example, ("DocumentType",
		// "Invoices") yields a QueryCategory with NAME DocumentType holding a QueryObject with
		// NAME Invoices.
		_queryCategoriesXML.writeEndElement();

		// </QueryCategory>
		_queryCategoriesXML.writeEndElement();
	}

	public void addQueryItemByID(String type, String itemId) {
		addQueryCategory(type);

		// </QueryObject>
		// ID
		_queryCategoriesXML.writeAttributeString("ID", itemId);
		_queryCategoriesXML.writeEndElement();

		// </QueryCategory>
		_queryCategoriesXML.writeEndElement();
	}

	public void AddQueryItemByID(String type, int itemId) {
		addQueryItemByID(type, String.valueOf(itemId));
	}

	static private final String _strEQ = "=";

	public void addQueryKeywordByID(String id, String value) {
		// Uses the defaults operator "=" and connector "AND".
		addQueryKeywordOpByID(id, value, _strEQ, _strAND);
	}

	public void AddQueryKeywordByID(int id, String value) {
		addQueryKeywordByID(String.valueOf(id), value);
	}

	public void AddQueryKeywordByName(String name, String value) {
		AddQueryKeywordOpByName(name, value, _strEQ, _strAND);
	}

	void addQueryKeywordOpByID(String id, String value, String op, String con) {
		// <QueryKeyword>
		_queryKeywordsXML.writeStartElement("QueryKeyword");
		// ID
		_queryKeywordsXML.writeAttributeString("ID", id);
		// Operator
		_queryKeywordsXML.writeAttributeString("OPERATOR", op);
		// CONNECTOR
		_queryKeywordsXML.writeAttributeString("CONNECTOR", con);

		// The value becomes escaped text content, while the ID, operator and connector are
		// attributes.
		_queryKeywordsXML.writeString(value);
		// </QueryKeyword>
		_queryKeywordsXML.writeEndElement();
	}

	public void AddQueryKeywordOpByID(int id, String value, String op, String con) {
		addQueryKeywordOpByID(String.valueOf(id), value, op, con);
	}

	public void AddQueryKeywordOpByName(String name, String value, String op, String con) {
		// <QueryKeyword>
		_queryKeywordsXML.writeStartElement("QueryKeyword");
		// NAME
		_queryKeywordsXML.writeAttributeString("NAME", name);
		// Operator
		_queryKeywordsXML.writeAttributeString("OPERATOR", op);
		// CONNECTOR
		_queryKeywordsXML.writeAttributeString("CONNECTOR", con);

		_queryKeywordsXML.writeString(value);
		// </QueryKeyword>
		_queryKeywordsXML.writeEndElement();
	}

	public void addQueryKeywordsXML(String keywordsXML) {
		// Caller markup is appended verbatim after any keywords already buffered, so the call
		// order sets the element order.
		_queryKeywordsXML.writeRaw(keywordsXML);
	}

	public void writeQueryConstraint(String key, String value) {
		_queryConstraintsXML.writeStartElement("QueryConstraint");

		_queryConstraintsXML.writeAttributeString("NAME", key);
		// Each constraint becomes a QueryConstraint named by the key, with the value as escaped
		// text.
		_queryConstraintsXML.writeString(value);

		// </QueryConstraint>
		_queryConstraintsXML.writeEndElement();
	}

	public void AddQueryConstraint(String name, String value) {
		writeQueryConstraint(name, value);
	}

}
