/*
 * Declares a property bag as a plain Map with no added members.
 */
package Dalmetec.Public;

public interface IPropertyBag extends java.util.Map
  {
  }
