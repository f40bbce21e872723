/*
 * Declares a single named service request that holds parameters, the service provider that handles
 * it, an authentication token kept as a plain Object, and a Guid that a response can be looked up
 * by.
 */
package Dalmetec.Public;

import Dalmetec.Types.ISupportCustomXmlFormat;

public interface IRequest extends ISupportCustomXmlFormat
  {
  void AddParameter(String parameterName, Object parameterValue);
  java.lang.Object GetAuthenticationToken();
  java.lang.String GetName();
  java.lang.String GetServiceProvider();
  void SetAuthenticationToken(java.lang.Object value);
  void SetName(java.lang.String value);
  void SetServiceProvider(java.lang.String serviceProvider);
  
  /**
   * Gets the guid assigned to this request.
   * @return Guid
   */
  Dalmetec.Services.Helpers.Guid GetGuid();
  }
