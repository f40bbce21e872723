package Dalmetec.Public;

/**
 * Name and value pair; the value is untyped and callers must cast it.
 */
public interface IParameter
  {

  /**
   * Gets the parameter's name.
   *
   * @return The parameter's name.
   */
  java.lang.String GetName();
  /**
   * Returns the parameter value as a plain Object.
   */
  java.lang.Object GetValue();
  }
