/*
 * Syntax node for a list that only adds a visitor dispatch under its own static type.
 */
package vb.syntax;

public class ListNode extends SyntaxNode
{
  public ListNode ( int kind )
  {
    super( kind );
  }

  public ListNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }
}
