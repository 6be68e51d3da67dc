/*
 * Syntax node for a block that only adds a visitor dispatch under its own static type.
 */
package vb.syntax;

public class BlockNode extends SyntaxNode
{
  public BlockNode ( int kind )
  {
    super( kind );
  }

  public BlockNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }
}
