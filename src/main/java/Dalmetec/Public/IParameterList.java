package Dalmetec.Public;

import Dalmetec.Types.ISupportCustomXmlFormat;

/**
 * Parameter list of a response; elements returned by earlier calls can be looked up by key or
 * segment.
 */
public interface IParameterList extends java.util.List, ISupportCustomXmlFormat
  {
  /**
   * Gets the Values attribute of the IParameterList object
   *
   * @return The Values value
   */
  java.util.Hashtable GetValues();

  /**
   * Returns the elements recorded under the given segment name.
   */
  IElementList GetAccessList(String SegmentName);

  /**
   * Gets a element out of the parameter list. This call returns elements returned from other service calls.
   *
   * @param RequestResponseKey The key of returned element, this is returned as part of the results from a service call.
   * @return The element found or null if none is found for the specified key
   */
  IElement GetAccessElement(String RequestResponseKey);

  }
