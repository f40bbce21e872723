package Dalmetec.Public;

/**
 * Result of one request, matched to it by guid, with parameters and an optional error.
 */
public interface IResponse extends Dalmetec.Types.ISupportCustomXmlFormat
  {
  /**
   * @returns IServiceError object describing any errors encountered during
   * Method execution
   */
  Dalmetec.Public.Services.IServiceError GetError();

  Dalmetec.Services.Helpers.Guid GetGuid();

  IParameterList GetParameters();

	
	/**
	 * The client should call this to validate the response and if there's an error throw an exception
	 * @throws Dalmetec.Public.Services.ServiceException
	 */
	void Validate() throws Dalmetec.Public.Services.ServiceException;
	
  }
