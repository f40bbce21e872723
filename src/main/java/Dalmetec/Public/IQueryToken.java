/*
 * Declares a query builder with a query type, to which items, keyword comparisons and constraints
 * are added one call at a time, each item or keyword addressed either by numeric ID or by name.
 */
package Dalmetec.Public;

import Dalmetec.Types.ISupportCustomXmlFormat;

public interface IQueryToken extends ISupportCustomXmlFormat
  {
  String GetQueryType();
  void SetQueryType(String Value);
  void Clear();

  void AddQueryItemByName(String type, String name);
  void AddQueryItemByID(String type, int itemId);

  void AddQueryKeywordByID(int keywordID, String Value);
  void AddQueryKeywordByName(String keywordName, String Value);

  /**
   * Keyword comparison with its own operator and connector, where AddQueryKeywordByID and
   * AddQueryKeywordByName use "=" and "AND".
   */
  void AddQueryKeywordOpByID(int keywordID, String value, String operator, String connector);
  void AddQueryKeywordOpByName(String keywordName, String value, String operator, String connector);

  void AddQueryConstraint(String Name, String Constraint);
  }
