/*
 * Declares a client that sends a request list and returns the responses, either blocking or
 * through a callback.
 */
package Dalmetec.Public.Services;

import Dalmetec.Public.IRequestList;
import Dalmetec.Public.IResponseList;

public interface IServiceClient
  {
  IResponseList Execute(IRequestList requestList) throws java.lang.Exception;

  void BeginExecute(IRequestList requestList, IAsyncCallback callback);
  }
