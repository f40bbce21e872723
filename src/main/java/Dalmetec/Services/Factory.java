package Dalmetec.Services;

import Dalmetec.Public.Services.ISoapServiceClient;

/**
 * Creates service clients; any type assignable from ISoapServiceClient yields a new
 * SoapServiceClient.
 */
public class Factory implements Dalmetec.Public.IFactory
  {

  /**
   * Creates a the specified Object.
   *
   * @param t
   *        The class object representing the interface of the Object that is to be created.
   * @exception Exception
   *        If Type t is not supported on this factory.
   * @return The new requested Object.
   */
  public Object CreateObject(Class t) throws Exception
    {
    return staticCreateObject(t);
    }

  static Object staticCreateObject(Class t) throws Exception
    {
    Object value = null;

    // Also accepts a supertype such as IServiceClient, since the check is made against the
    // interface.
    if (t.isAssignableFrom(ISoapServiceClient.class))
      {
      value = new SoapServiceClient();
      }
    else
      throw new Exception("Object of type" + t.getName()
        + " either does not exist or is not externally creatable.");

    return value;
    }

  }
