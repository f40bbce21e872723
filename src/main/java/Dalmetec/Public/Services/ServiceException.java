/*
 * Wraps a service error in an exception whose message is the error's message, and keeps the error
 * itself for GetError.
 */
package Dalmetec.Public.Services;

public class ServiceException extends Exception
  {
  private static final long serialVersionUID = -1604768391316334255L;
  private IServiceError _serviceError;

  public ServiceException(IServiceError serviceError)
    {
    super(serviceError.GetMessage());
    _serviceError = serviceError;
    }

  public IServiceError GetError()
    {
    return _serviceError;
    }

  }
