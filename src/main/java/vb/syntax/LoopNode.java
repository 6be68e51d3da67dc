/*
 * Syntax node for a loop that only adds a visitor dispatch under its own static type.
 */
package vb.syntax;

public class LoopNode extends SyntaxNode
{
  public LoopNode ( int kind )
  {
    super( kind );
  }

  public LoopNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }
}
