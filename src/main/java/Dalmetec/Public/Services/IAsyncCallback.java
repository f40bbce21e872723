/*
 * Receives the outcome of an asynchronous execution: either the responses or the exception raised.
 */
package Dalmetec.Public.Services;

import Dalmetec.Public.IResponseList;

public interface IAsyncCallback
  {
  void InvocationComplete(IResponseList responses);

  void ExceptionRaised(java.lang.Exception e);
  }
