package vb.syntax;

/**
 * An error found while building or editing the tree.
 */
public class ParseException extends Exception
{
  /**
   * Thrown, for one, by insertChild when the new child has no token text.
   */
  public ParseException(String message)
  {
    super(message);
  }
}
