/*
 * Declares session handling: Connect takes a repository and an authentication token and returns a
 * session ID, which the other methods take.
 */
package Dalmetec.Public.Services;

public interface ISessionManager
  {

  java.lang.Object GetDataSource(java.lang.String SessionID);

  java.lang.Object GetSession(java.lang.String SessionID);

  java.lang.String Connect(java.lang.String Repository, java.lang.Object AuthenticationToken);

  void Disconnect(java.lang.String SessionID);
  }
