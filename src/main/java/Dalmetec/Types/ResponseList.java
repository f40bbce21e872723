package Dalmetec.Types;

import Dalmetec.Public.IResponse;
import Dalmetec.Public.IResponseList;
import Dalmetec.Services.Helpers.Guid;
import Dalmetec.Services.Helpers.XmlHelpers;
import Dalmetec.Services.Helpers.XmlTextWriter;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * List of responses
 */

class ResponseList extends ArrayList implements IResponseList   {
    private static final long serialVersionUID = 6956955269974097753L;

    /**
     * Returns the first response whose GUID equals the argument, or null when none matches or the
     * list is empty.
     */
    public IResponse GetResponse( Guid r_guidResponseID )
    {
        IResponse response = null;
        for ( int i=0; i < size(); i++ )
        {
            // Compares by value, since the response's guid is read from the XML.
            if ( r_guidResponseID.equals(((Response)get(i)).GetGuid()) )
            {
                response = (Response)get(i);
                // Setting i to size() ends the loop after the first match.
                i = size();
            }
        }
        return response;
    }

    public void writeXML( XmlTextWriter r_writer, Object r_data )
    {
        r_writer.writeStartElement( "responseList" );
        for ( int i=0; i < size(); i++ )
            ((Response)get(i)).writeXML( r_writer, r_data );
        r_writer.writeEndElement();
    }
    /**
     * Appends to any responses already in the list; each child element becomes one Response,
     * whatever its tag name.
     */
    public void readXML( Element r_xmlElement, Object r_data )
    {
        List lstNodes = r_xmlElement.elements();
        for ( int i=0; i < lstNodes.size(); i++ )
        {
            Response response = new Response();
            response.readXML( (Element)lstNodes.get(i), r_data );
            add( response );
        }
    }

    /**
     * Parse failures are thrown as a RuntimeException.
     */
    public void readXML( String r_strXML, Object r_data )
    {
        Document doc;
        try
        {
            doc = XmlHelpers.getDocument( r_strXML );
            readXML( doc.getRootElement(), r_data );
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

}
