/*
 * Holds the result of one request: its guid, a parameter list and an optional ServiceError.
 * readXML accepts only a node named Response, ignoring case, and fills the guid, parameters and
 * error from it. writeXML builds the response element itself, writing each parameter as a
 * "parameter" element rather than calling ParameterList.writeXML, which uses "param". Validate
 * turns a stored error into a thrown ServiceException.
 */
package Dalmetec.Types;

import Dalmetec.Public.IParameterList;
import Dalmetec.Public.IResponse;
import Dalmetec.Public.Services.IServiceError;
import Dalmetec.Public.Services.ServiceException;
import Dalmetec.Services.Helpers.Guid;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Services.Helpers.XmlTextWriter;

import java.util.Iterator;

class Response implements IResponse
{
    // fields
    private ServiceError _error;
    private Guid _guid;
    private ParameterList _parameters;

    // constructors
    Response(Guid guid)
    {
        _error = null;
        _parameters = new ParameterList();

        _guid = guid;
    }

    Response()
    {
        _error = null;
        _parameters = new ParameterList();
        _guid = null;
    }

    // properties
    public IServiceError GetError()
    {
        return _error;
    }

    public Guid GetGuid()
    {
        return _guid;
    }

    public IParameterList GetParameters()
    {
        return _parameters;
    }
    
    /**
     * Parameters read here are appended to the existing list, not swapped for a new one. A map
     * that GetValues cached earlier is not rebuilt, so it misses these parameters.
     */
    public void readXML(org.dom4j.Element node, Object oContextObj)
    {
        if ((node != null) && (node.getName().equalsIgnoreCase("Response")))
        {

           // Read the response Guid
            try
            {
                // Any failure, including a missing attribute, leaves the guid null instead of
                // aborting the read.
                _guid = new Guid(node.attribute("guid").getValue());
            }
            catch (Exception e)
            {
                _guid = null;
            }

           // Read the parameters (pass any context object down to the parameter list for initialization)
            _parameters.readXML(node.element("parameters"), oContextObj);

            // Check for a ServiceError and set one into the response if needed
            org.dom4j.Element errorNode = node.element("error");

            // The error is set only when an error element exists, so an earlier error survives a
            // read without one.
            if (errorNode != null)
            {
                ServiceError oError = new ServiceError();

                oError.readXML(errorNode, oContextObj);
                _error = oError;
            }
        }
        else
            throw new IllegalArgumentException("Node has to be intialized and must be Response type");
    }

    public void readXML(String xmlStr, Object oContextObj)
    {
        org.dom4j.Document xDoc;
        try
        {
            xDoc = XmlHelpers.getDocument(xmlStr);
            this.readXML(xDoc.getRootElement(), oContextObj);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
    
    public void writeXML(XmlTextWriter writer, Object context )
    {
        // <Response>
        writer.writeStartElement("response");
        // A response with a null guid, from the default constructor or a failed read, throws
        // NullPointerException here.
        writer.writeAttributeString("guid", _guid.toString());
        if( _error != null )
        {
            _error.writeXML(writer, context);
        }
        // <Parameters>
        writer.writeStartElement("parameters");

        // <Parameter>
        Parameter parameter = null;

        Iterator it = _parameters.iterator();

        while (it.hasNext())
        {
            parameter = (Parameter) it.next();

            // <parameter>
            writer.writeStartElement("parameter");
            // <name>
            writer.writeStartElement("name");
            // Add name to XML string buffer
            writer.writeString(parameter.GetName());
            writer.writeEndElement(); // </Name>
            // <value>
            writer.writeStartElement("value");

            // Values of length 0 or 1 skip the markup test and are always escaped.
            String strValue = parameter.GetValue().toString();
            boolean canBeRaw = false;

            // Values that look like markup are written unescaped
            if ( strValue.length() > 1 )
            {
                char firstChar = strValue.charAt( 0 );
                char lastChar = strValue.charAt( strValue.length() - 1 );
                // Markup-looking text goes out raw only if it also parses. For example, "<a/>" is
                // written raw, while "x>" ends in '>' but fails to parse and is escaped.
                canBeRaw = ( ( firstChar == '<' ) || ( lastChar == '>' ) )
                        && isWellFormedFragment( strValue );
            }

            if ( canBeRaw )
            {
                writer.writeRaw( parameter.GetValue().toString() );
            }
            else
            {
                writer.writeString( parameter.GetValue().toString() );
            }

            // </value>
            writer.writeEndElement();
            // </parameter>
            writer.writeEndElement();
        }
        // </Parameters>
        writer.writeEndElement();
        // </Response>
        writer.writeEndElement();

    }	
    private static boolean isWellFormedFragment(String xml)
    {
        try
        {
            // Succeeds only when the text is one complete document with a single root element.
            XmlHelpers.getDocument(xml);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Sets the ServiceError property
     * @param error ServiceError
     */
    void setError(IServiceError error)
    {
        // A value that is not a ServiceError throws ClassCastException.
        this._error = (ServiceError) error;
    }
    
    /**
     * Provides a safe means of throwing an error if the Response contains a ServiceError object
     */
    public void Validate()
            throws ServiceException
    {
        // A response without an error passes silently.
        if (this._error != null)
        {
            throw new ServiceException(this._error);
        }
    }
}
