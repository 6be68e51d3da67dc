/*
 * Syntax node for an If construct that only adds a visitor dispatch under its own type.
 */
package vb.syntax;

public class IfNode extends SyntaxNode
{
  public IfNode ( int kind )
  {
    super( kind );
  }

  public IfNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }
}
