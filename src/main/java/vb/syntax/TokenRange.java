package vb.syntax;

/**
 * The first and last tokens spanned by a node and its descendants.
 */
public class TokenRange
{
  /**
   * May be null, as for an empty node that has only a last token.
   */
  public Token first;

  public Token last;

  public String describe()
  {
    return (first == null ? "null" : first.describe()) + " .. " + (last == null ? "null" : last.describe());
  }
}
