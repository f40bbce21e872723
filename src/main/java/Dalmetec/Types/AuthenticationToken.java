/*
 * Holds authentication parameters as a ParameterList and moves them to and from an
 * authenticationToken XML element, whose parameters child holds the list.
 */
package Dalmetec.Types;

import Dalmetec.Public.IAuthenticationToken;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Services.Helpers.XmlTextWriter;

class AuthenticationToken implements IAuthenticationToken
{
	private ParameterList _oParameters = null;
		
	//parameters
	ParameterList getParameters()
	{
		// Created on first use, so writing or adding works before any read.
		if (_oParameters == null)
		{
			_oParameters = new ParameterList();
		}
		return _oParameters;
	}
	void setParameters(ParameterList oParams)
	{
		_oParameters = oParams;
	}


	public void readXML(org.dom4j.Element authToken, Object parent)
	{
		try
		{
			org.dom4j.Element oParamsNode = authToken.element("parameters");
			// A missing parameters element is only printed as a stack trace; the existing list is
			// kept.
			if (oParamsNode == null)
				throw new Exception("Authentication parameters not found.");
			// A successful read replaces the list rather than merging into it.
			_oParameters = new ParameterList();
			_oParameters.readXML(oParamsNode, parent);
		}
		catch(Exception eXml)
		{
			eXml.printStackTrace();
		}
	}

	public void readXML(String authToken, Object parent)
	{
		try
		{
			// Parse failures are wrapped unchecked, unlike errors inside the element overload.
			org.dom4j.Document xmlDoc = XmlHelpers.getDocument(authToken);
			readXML(xmlDoc.getRootElement(), parent);
		}
		catch(Exception eXml)
		{
			throw new RuntimeException(eXml);
		}
	}

	public void writeXML(XmlTextWriter textWriter, Object parent)
	{
		textWriter.writeStartElement("authenticationToken");

		getParameters().writeXML(textWriter, parent);

		textWriter.writeEndElement();
	}

    public void AddParameter(String name, Object value)
    {
    	Parameter parm = new Parameter(name, value);
    	this.getParameters().add(parm);
    }

}
