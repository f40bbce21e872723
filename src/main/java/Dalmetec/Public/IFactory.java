package Dalmetec.Public;

/**
 * Defines the interface to the Dalmetec.Public factory object
 *
 */
public interface IFactory
  {
  /**
   * Creates a the specified Object.
   *
   * @param t The class object representing the interface of the Object that is to be created.
   * @exception Exception If Type t is not supported on this factory.
   * @return The new requested Object.
   */
  Object CreateObject(Class t) throws Exception;
  }
