package Dalmetec.Public;

import Dalmetec.Types.ISupportCustomXmlFormat;

/**
 * Named element with a property bag, exchanged in service responses and serialisable to XML.
 */
public interface IElement extends ISupportCustomXmlFormat
  {

  /**
   * Gets the Name of the element.
   *
   * @return The Name value
   */
  String GetName();

  /**
   * Gets the Properties of the Element
   *
   * @return The Properties value
   */
  IPropertyBag GetProperties();

  /**
   * Sets the Properties of the Element
   *
   * @param propertyBag The new Properties value
   */
  void SetProperties(IPropertyBag propertyBag);
  }
