package Dalmetec.Services;

/**
 * Creates service clients; any type assignable from ISoapServiceClient yields a new
 * SoapServiceClient.
 */
public class Factory implements Dalmetec.Public.IFactory
  {

  static Class iSoapServiceClientClass;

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

    // The class is looked up lazily and cached in an unsynchronised static; parallel first calls
    // may each load it, with the same result.
    if (iSoapServiceClientClass == null)
        iSoapServiceClientClass = loadClass("Dalmetec.Public.Services.ISoapServiceClient");

    // Also accepts a supertype such as IServiceClient, since the check is made against the
    // interface.
    if (t.isAssignableFrom(iSoapServiceClientClass))
      {
      value = new SoapServiceClient();
      }
    else
      throw new Exception(new StringBuffer("Object of type").append(t.getName()).append(
        " either does not exist or is not externally creatable.").toString());

    return value;
    }

  /**
   * Turns a missing class into an Error, so callers need no checked exception.
   */
  static Class loadClass(String name)
    {
    try
      {
      return Class.forName(name);
      }
    catch (ClassNotFoundException e)
      {
      throw new NoClassDefFoundError(e.getMessage());
      }
    }

  }
