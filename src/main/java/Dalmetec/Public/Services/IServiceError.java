package Dalmetec.Public.Services;

/**
 * Error details reported by the service, carried inside a response.
 */
public interface IServiceError extends Dalmetec.Types.ISupportCustomXmlFormat
  {

  /**
   * @return Error message associated with error
   */
  java.lang.String GetMessage();

  /**
   * @return type that generated the error
   */
  java.lang.String GetSource();

  /**
   * @return full stack trace when error occurred
   */
  java.lang.String GetStackTrace();

  /**
   * @return method that was being invoked that generated the error
   */
  java.lang.String GetMethod();
  }
