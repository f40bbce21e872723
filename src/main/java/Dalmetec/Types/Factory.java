package Dalmetec.Types;

import Dalmetec.Public.IArchivalToken;
import Dalmetec.Public.IAuthenticationToken;
import Dalmetec.Public.IElement;
import Dalmetec.Public.IElementList;
import Dalmetec.Public.IFactory;
import Dalmetec.Public.IPropertyBag;
import Dalmetec.Public.IQueryToken;
import Dalmetec.Public.IRequest;
import Dalmetec.Public.IRequestList;
import Dalmetec.Public.IResponse;
import Dalmetec.Public.IResponseList;

/**
 * Maps a public interface type to its concrete implementation in this package.
 */
public class Factory implements IFactory
{
  public Object CreateObject(Class type) throws Exception
  {
    // Throws for any type that none of the known interfaces is assignable from.
    return StaticCreateObject(type);
  }

  //Create the implementation matching the requested public interface
  static Object StaticCreateObject(Class type) throws Exception
  {
    Object ret = null;
    // The checks run in order and the first interface assignable from the requested type wins, so
    // a type that extends two of them gets the earlier match.
    if (IRequest.class.isAssignableFrom(type))
    {
      ret = new Request();
    }
    else if (IRequestList.class.isAssignableFrom(type))
    ret = new RequestList();
    else if (IResponse.class.isAssignableFrom(type))
    ret = new Response();
    else if (IResponseList.class.isAssignableFrom(type))
    ret = new ResponseList();
    else if (IAuthenticationToken.class.isAssignableFrom(type))
    ret = new AuthenticationToken();
    else if (IQueryToken.class.isAssignableFrom(type))
    ret = new QueryToken();
    else if (IArchivalToken.class.isAssignableFrom(type))
    ret = new ArchivalToken();
    else if (IElement.class.isAssignableFrom(type))
    ret = new Element();
    else if (IElementList.class.isAssignableFrom(type))
    ret = new ElementList();
    else if (IPropertyBag.class.isAssignableFrom(type))
    ret = new PropertyBag();
    else
    throw new Exception("Object of type" + type.getName() + " either does not exist or is not externally creatable.");
    return ret;
  }

}
