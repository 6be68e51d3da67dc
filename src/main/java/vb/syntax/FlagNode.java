package vb.syntax;

/**
 * Syntax node with one public boolean flag, false until set, and its own visitor dispatch.
 */
public class FlagNode extends SyntaxNode
{
  
  public boolean flag;
  
  public FlagNode ( int kind )
  {
    super( kind );
  }

  public FlagNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }

}
