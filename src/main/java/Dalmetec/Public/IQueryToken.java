package Dalmetec.Public;

import Dalmetec.Types.ISupportCustomXmlFormat;

/**
 * Builds a query from a type, items, keywords, keyword comparisons and constraints, serialised as
 * XML.
 */
public interface IQueryToken extends ISupportCustomXmlFormat
  {
  String GetQueryType();
  void SetQueryType(String Value);
  /**
   * Resets the token so it can be reused for another query.
   */
  void Clear();

  void AddQueryItemByName(String Name, String Value);
  void AddQueryItemByID(String queryTypedID, int Value);

  void AddQueryKeywordByID(int keywordID, String Value);
  void AddQueryKeywordByName(String keywordName, String Value);

  /**
   * Keyword comparison taking a start value and an end value, for range-style operators.
   */
  void AddQueryKeywordOpByID(int keywordID, String comparison, String fromKeyword, String endKeyword);
  void AddQueryKeywordOpByName(String keywordName, String comparison, String fromKeyword, String endKeyword);

  void AddQueryConstraint(String Name, String Constraint);
  }
