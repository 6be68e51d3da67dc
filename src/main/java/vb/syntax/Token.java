package vb.syntax;

/**
 * A token of the chain that the nodes span. Special tokens (white space, comments) before a token
 * hang off its previous, linked back by previous and forward by next, the last one's next null.
 */
public class Token
{
  /** The token's kind **/
  public int code;

  /**
   * The token's text. Special tokens keep theirs, and getSourceText(true) writes them before this
   * one.
   */
  public String image;

  /** The following token of the chain **/
  public Token next;

  /** The last special token before this one **/
  public Token previous;

  /** Position in the chain, set by renumberTokens **/
  public int sequence;

  /** getSourceText leaves out tokens whose flag is 0 **/
  public int flag = 1;

  public static Token create(int code)
  {
    Token t = new Token();
    t.code = code;
    return t;
  }

  public String describe()
  {
    return "#" + sequence + " " + code + " \"" + image + "\"";
  }

  /** Describes count tokens of the chain, starting with this one **/
  public String describe(int count)
  {
    StringBuffer sb = new StringBuffer(describe());

    // A count of 1 or less describes this token alone. The walk also stops at the chain's end.
    for(Token t = next; t != null && count > 1; t = t.next, count--)
    {
      sb.append(", ");
      sb.append(t.describe());
    }

    return sb.toString();
  }
}
