/*
 * Declares a request list with its own authentication token and an Add method typed for IRequest.
 */
package Dalmetec.Public;

import Dalmetec.Types.ISupportCustomXmlFormat;

public interface IRequestList extends java.util.List, ISupportCustomXmlFormat
  {
  java.lang.Object GetAuthenticationToken();

	void SetAuthenticationToken(java.lang.Object authToken) ;

  void Add(IRequest request);
  }
