/*
 * Declares a token that collects page bytes and keywords, each keyword set by type ID or by name,
 * plus property and behavior bags.
 */
package Dalmetec.Public;

import Dalmetec.Types.ISupportCustomXmlFormat;

public interface IArchivalToken extends ISupportCustomXmlFormat
  {
  IPropertyBag GetProperties();

  IPropertyBag GetBehavior();

  void AddPage(byte [] pageData);

  void AddKeywordByID(int keywordTypeID, String keywordValue);
  void AddKeywordByName(String name, String keywordValue);
  }
