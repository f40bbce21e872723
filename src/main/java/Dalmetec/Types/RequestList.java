/*
 * A list of Request objects sent together under one authentication token. writeXML emits a
 * requestList element with an LCID attribute from the JVM default locale, the list-level token if
 * set, and then each request's own XML. The load item and service provider are stored but not
 * written. Reading from XML is not supported.
 */
package Dalmetec.Types;

import Dalmetec.Public.IRequest;
import Dalmetec.Public.IRequestList;
import Dalmetec.Services.Helpers.XmlTextWriter;

import java.util.Locale;

class RequestList extends java.util.ArrayList
                  implements IRequestList
{
    // fields
    private static final long serialVersionUID = -1451783818652938596L;
    private String _strLoadItem;
    private AuthenticationToken _oAuthenticationToken;
    private String _strServiceProvider;

    // constructors
    RequestList()
    {
        _strLoadItem = null;
        _oAuthenticationToken = null;
        _strServiceProvider = "";
    }

    public void Add(IRequest oRequest)
    {
        // Any IRequest is accepted, but writeXML and setRequestsContext cast each entry to
        // Request, so other implementations fail there.
        this.add(oRequest);
    }

    AuthenticationToken getAuthentication()
    {
        return _oAuthenticationToken;
    }

    public Object GetAuthenticationToken()
    {
        return getAuthentication();
    }

    // Builds a "language-country" code from the default locale
    String getLanguageCode() 
    {
    	
    	// Joins language and country with a hyphen; for example, a default locale of en_US gives
    	// "en-US".
    	Locale loc = Locale.getDefault();
    	
    	String lang = loc.getLanguage();
    	if (lang.length() == 0)
    	  {
    	    lang = loc.getISO3Language();
    	  }
    	String country = loc.getCountry();
        if (country.length() == 0)
        {
          country = loc.getISO3Country();
        }
    	
        return lang + "-" + country;  
    }

    // Gets the load item
    String getLoadItem()
    {
        return _strLoadItem;
    }

    // Gets the name of the service provider for these requests
    String getServiceProvider()
    {
        return _strServiceProvider;
    }
    
    public void readXML(org.dom4j.Element node, Object oContextObj)
    {
        throw new RuntimeException("Method Not Implemented");
    }

    public void readXML(String xmlStr, Object oContextObj)
    {
        throw new RuntimeException("Method Not Implemented");
    }
    
    void setAuthentication(AuthenticationToken oAuthenticationToken)
    {
        _oAuthenticationToken = oAuthenticationToken;
    }

    public void SetAuthenticationToken(Object oAuthenticationToken)
    {
        setAuthentication((AuthenticationToken) oAuthenticationToken);
    }
    
    void setLoadItem(String sPath)
    {
        _strLoadItem = sPath;
    }

    void setRequestsContext(Object oContextObj)
    {
        for (int i = 0; i < this.size(); i++)
        {
            // Only requests already in the list receive the context; requests added later keep
            // their own.
            Request req = (Request) this.get(i);
            req.setContext(oContextObj);
        }
    }

    void setServiceProvider(String strServiceProvider)
    {
        _strServiceProvider = strServiceProvider;
    }
    
    public void writeXML(XmlTextWriter writer, Object oContext)
    {
            // <requestList>
            writer.writeStartElement("requestList");

            // LCID
            writer.writeAttributeString("LCID",getLanguageCode());

            // The list-level token precedes the requests, and each Request also writes its own
            // token if it has one.
            if( this.getAuthentication() != null )
            {
                getAuthentication().writeXML(writer, oContext);
            }

            //serialize all the requests
            for(int i = 0; i < this.size(); i++)
            {
                ((Request)(this.get(i))).writeXML(writer, oContext);
            }

            // </requestList>
            writer.writeEndElement();
    }

}
