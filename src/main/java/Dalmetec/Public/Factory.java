/*
 * Routes object creation by package: the requested type's package name selects a factory
 * registered once at class load, which builds the object, and types from unregistered packages
 * raise an exception.
 */
package Dalmetec.Public;

import java.util.Hashtable;

public class Factory
  {
  private static Hashtable factories;

  static
    {
    factories = new Hashtable();
		
    factories.put("Dalmetec.Public.Services", new Dalmetec.Services.Factory());
    factories.put("Dalmetec.Public", new Dalmetec.Types.Factory());

    }

  public static Object CreateObject(Class type) throws Exception	
    {
    IFactory factory = (IFactory)factories.get(type.getPackage().getName());
    if(factory != null)
      {
      return factory.CreateObject(type);
      }
    else
      {
      throw new Exception("Cannot create " + type.getName() );
      }
    }
  }
