/*
 * Represents one client request: an action name, a service provider, an optional authentication
 * token and a parameter list. AddParameter wraps values as Parameter objects and first turns query
 * and archival tokens into XML strings. writeXML emits a request element with a guid attribute,
 * the token, action, serviceProvider and parameters, in that order. readXML reads the same shape,
 * replacing the guid, name, provider and parameters, and replacing the token only when one is
 * present.
 */
package Dalmetec.Types;

import Dalmetec.Public.IRequest;
import Dalmetec.Services.Helpers.Guid;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Services.Helpers.XmlTextWriter;

// ///////////////////////////////////////////////////////////
// Request
// Implements a single request from the client with its name,
// service provider, authentication and parameters.
// Supplies the ability to be serialized in XML
//
class Request implements IRequest {
    private Object _context;
    private Guid _guid;
    private AuthenticationToken _oAuthenticationToken;
    private ParameterList _params;
    private String _strName;
    private String _strServiceProvider;

    Request()
    {
        _context = null;
        // Each new request gets a Guid from the no-argument constructor; readXML overwrites it
        // with the guid read from XML.
        _guid = new Guid() ;
        _oAuthenticationToken = null;
        _params = new ParameterList();
        _strName = "";
        _strServiceProvider = "";
    }

    public void AddParameter(String name, Object value)
    {
        try
        {
            Parameter param = null;
            //if query then convert to string
            if (value instanceof QueryToken|| value instanceof ArchivalToken)
            {
				// Tokens are stored as formatted XML strings so that Parameter.writeXML can emit
				// them as nested markup instead of escaped text.
				param = new Parameter(name, XMLFormatter.format(value));
            }
            else
            {
            	param = new Parameter(name, value);
            }
            this.GetParameters().add(param);
        }
        catch (Exception e)
        {
            // A formatting failure is printed and the parameter is not added.
            e.printStackTrace();
        }
    }

	// ///////////////////////////////////////////////////////////
	// Gets the AuthenticationToken set for this Request
	// IAuthenticationToken -- the current AuthenticationToken

	public AuthenticationToken GetAuthentication(){
		return this._oAuthenticationToken;
	}
	
	public Object GetAuthenticationToken() {
		return GetAuthentication();
	}

	Object GetContext() {
		return _context;
	}

	// ///////////////////////////////////////////////////////////
	// Gets the guid of the Request
	// RequestId -- a request guid

	public Guid GetGuid() {
		return _guid;
	}

	public String GetName() {
		return _strName;
	}

	ParameterList GetParameters() {
		return _params;
	}

	public String GetServiceProvider() {
		return _strServiceProvider;
	}

	public void writeXML(XmlTextWriter writer, Object context) {
		// <request>
		writer.writeStartElement("request");
		// guid
		writer.writeAttributeString("guid", _guid.toString());
		if (GetAuthentication() != null) {
			// The token is written inside the request element, before the action.
			GetAuthentication().writeXML(writer,	context);
		}
		// <Action>
		writer.writeStartElement("action");
		writer.writeString(_strName);
		writer.writeEndElement(); // </action>
		// <ServiceProvider>
		writer.writeStartElement("serviceProvider");
		writer.writeString(_strServiceProvider);
		writer.writeEndElement(); // </ServiceProvider>
		_params.writeXML(writer, context);
		writer.writeEndElement(); // </request>
	}

	void setAuthentication(AuthenticationToken value) {
		_oAuthenticationToken = value;
	}

	public void SetAuthenticationToken(Object value) {
		// A value that is not an AuthenticationToken throws ClassCastException here.
		setAuthentication((AuthenticationToken)value);
		
	}

	void setContext(Object context) {
		_context = context;
	}

	public void SetName(String value) {
		_strName = value;
	}

	void setParameters(ParameterList parameter) {
		_params = parameter;
	}

	public void SetServiceProvider(String value) {
		_strServiceProvider = value;
	}

	public void readXML(org.dom4j.Element node, Object oContextObj) {
		// guid
		_guid = new Guid(node.attribute("guid").getValue());

		// action
		org.dom4j.Element actionNode = node.element("action");

		// A missing action is reported explicitly. A missing guid attribute or serviceProvider
		// element fails instead with a NullPointerException when it is dereferenced.
		if (actionNode == null)
			throw new RuntimeException("Action property not set.");

		SetName(actionNode.getText());

		// service provider
		SetServiceProvider(node.element("serviceProvider").getText());

		// parameter list
		org.dom4j.Element parameterNode = node.element("parameters");

		// authenticationToken
		org.dom4j.Element authNode = node.element("authenticationToken");

		AuthenticationToken at = null;
		// Without an authenticationToken element, any token set earlier is kept.
		if (authNode != null) {
			at = new AuthenticationToken();
			at.readXML(authNode, oContextObj);
			setAuthentication(at);
		}
		


		// A fresh list replaces the previous parameters. If the parameters element is absent,
		// ParameterList.readXML receives null and fails.
		ParameterList params = new ParameterList();

		// Read the parameters from the request
		params.readXML(parameterNode, oContextObj);

		// Set the collection as the parameter list for this message
		setParameters(params);
	}

	public void readXML(String xmlStr, Object oContextObj) {
		org.dom4j.Document xDoc;
		try {
			xDoc = XmlHelpers.getDocument(xmlStr);
			this.readXML(xDoc.getRootElement(), oContextObj);
		} catch (Exception e) {
			// Parse failures surface as RuntimeException, unlike ElementList, which prints them
			// and returns.
			throw new RuntimeException(e);
		}
	}
}
