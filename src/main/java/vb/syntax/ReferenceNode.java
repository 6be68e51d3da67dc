/*
 * Numeric node that also links to another syntax node. The link is null until setTarget and is not
 * a child, so child traversal and dumps never follow it.
 */
package vb.syntax;

public class ReferenceNode extends NumericNode
{
  
  private SyntaxNode target = null;
  
  public ReferenceNode ( int kind )
  {
    super( kind );
  }

  public ReferenceNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }
  
  public void setTarget(SyntaxNode target)
  {
    this.target = target;
  }
  
  public SyntaxNode getTarget()
  {
    return target;
  }
}
