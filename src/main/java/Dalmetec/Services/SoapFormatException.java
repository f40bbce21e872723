/*
 * Signals a response that cannot be parsed or does not have the expected SOAP RPC shape; it
 * carries a message, a cause, or neither.
 */
package Dalmetec.Services;

public class SoapFormatException extends Exception
  {
  private static final long serialVersionUID = 5852646159560137570L;

  /**
   * Constructor for SoapFormatException.
   */
  public SoapFormatException(String s)
    {
    super(s);
    }

  /**
   * Constructor for SoapFormatException.
   */
  public SoapFormatException()
    {
    super();
    }

  public SoapFormatException(Throwable t)
    {
    super(t);
    }
  }
