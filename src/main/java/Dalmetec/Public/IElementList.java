package Dalmetec.Public;

import Dalmetec.Types.ISupportCustomXmlFormat;

/**
 * Raw list of elements tagged with a collection type, searchable by a property name and value
 * pair.
 */
public interface IElementList extends java.util.List, ISupportCustomXmlFormat
  {

  /**
   * Gets the CollectionType of the ElementList
   *
   * @return The CollectionType value
   */
  String GetCollectionType();


  /**
   * Sets the CollectionType of the ElementList
   *
   * @param collectionType The collection type to set
   */
  void SetCollectionType(String collectionType);
  /**
   * Adds an element to the list.
   *
   * @param o The element to add
   */
  boolean Add(IElement o);


  /**
   * Gets a List of Elements with a Property Name/value pair matching the
   * search paramters
   *
   * @param searchCriteria The name of the property to search for.
   * @param searchValue The property value to match.
   * @return The matching elements.
   */
  IElementList FindByProperty(String searchCriteria, String searchValue);

  }
