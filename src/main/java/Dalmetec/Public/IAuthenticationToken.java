/*
 * Declares a token that accumulates named parameters of any object type.
 */
package Dalmetec.Public;

import Dalmetec.Types.ISupportCustomXmlFormat;

public interface IAuthenticationToken extends ISupportCustomXmlFormat
  {
  void AddParameter(String param, Object val);
  }
