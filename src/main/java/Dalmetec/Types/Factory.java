package Dalmetec.Types;

import Dalmetec.Public.IFactory;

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

  //Types that can be created by the factory
  static Class requestClass;
  static Class requestListClass;
  static Class responseClass;
  static Class responseListClass;
  static Class authenticationTokenClass;
  static Class queryTokenClass;
  static Class archivalTokenClass;
  static Class elementClass;
  static Class elementListClass;
  static Class propertyBagClass;

  //Create the implementation matching the requested public interface
  static Object StaticCreateObject(Class type) throws Exception
  {
    Object ret = null;
    // Each interface Class is loaded lazily on first use and cached in a static field; the checks
    // run in order and the first interface assignable from the requested type wins, so a type that
    // extends two of them gets the earlier match.
    if (
      (
        requestClass == null ?
        requestClass = loadClass("Dalmetec.Public.IRequest") :
        requestClass).isAssignableFrom(type)
    )
    {
      ret = new Request();
    }
    else if
    (
      (
        requestListClass == null ?
        requestListClass = loadClass("Dalmetec.Public.IRequestList") :
        requestListClass).isAssignableFrom(type)
    )
    ret = new RequestList();
    else if
    (
    (
      responseClass == null ?
      responseClass = loadClass("Dalmetec.Public.IResponse") :
      responseClass).isAssignableFrom(type)
    )
    ret = new Response();
    else if
    (
    (
      responseListClass == null ?
      responseListClass = loadClass("Dalmetec.Public.IResponseList") :
      responseListClass).isAssignableFrom(type)
    )
    ret = new ResponseList();
    else if
    (
    (
      authenticationTokenClass == null ?
      authenticationTokenClass = loadClass("Dalmetec.Public.IAuthenticationToken") :
      authenticationTokenClass).isAssignableFrom(type)
    )
    ret = new AuthenticationToken();
    else if
    (
    (
      queryTokenClass == null ?
      queryTokenClass = loadClass("Dalmetec.Public.IQueryToken") :
      queryTokenClass).isAssignableFrom(type)
    )
    ret = new QueryToken();
    else if
    (
    (
      archivalTokenClass == null ?
      archivalTokenClass = loadClass("Dalmetec.Public.IArchivalToken") :
      archivalTokenClass).isAssignableFrom(type)
    )
    ret = new ArchivalToken();
    else if
    (
    (
      elementClass == null ?
      elementClass = loadClass("Dalmetec.Public.IElement") :
      elementClass).isAssignableFrom(type)
    )
    ret = new Element();
    else if
    (
    (
      elementListClass == null ?
      elementListClass = loadClass("Dalmetec.Public.IElementList") :
      elementListClass).isAssignableFrom(type)
    )
    ret = new ElementList();
    else if
    (
    (
      propertyBagClass == null ?
      propertyBagClass = loadClass("Dalmetec.Public.IPropertyBag") :
      propertyBagClass).isAssignableFrom(type)
    )
    ret = new PropertyBag();
    else
    throw new Exception("Object of type" + type.getName() + " either does not exist or is not externally creatable.");
    return ret;
  }

    static Class loadClass(String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing interface class becomes an Error rather than a checked exception, so
            // callers only see it if they catch Throwable.
            throw new NoClassDefFoundError(e.getMessage());
        }    	
    }
	
}
