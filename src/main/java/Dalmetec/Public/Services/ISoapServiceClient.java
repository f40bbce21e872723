/*
 * Adds a settable service URL to the service client contract.
 */
package Dalmetec.Public.Services;

public interface ISoapServiceClient extends IServiceClient
  {
  java.lang.String GetURL();

  void SetURL(java.lang.String url);
  }
