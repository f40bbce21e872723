/*
 * Declares a response list whose entries can be looked up by Guid.
 */
package Dalmetec.Public;

import java.util.List;

public interface IResponseList extends List, Dalmetec.Types.ISupportCustomXmlFormat
  {
  IResponse GetResponse(Dalmetec.Services.Helpers.Guid guid);
  }
