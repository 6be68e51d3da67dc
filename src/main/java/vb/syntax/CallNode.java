package vb.syntax;

public class CallNode extends SyntaxNode
{
  public CallNode ( int kind )
  {
    super( kind );
  }

  public CallNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    // `this` has static type CallNode here, so overload resolution picks the most specific
    // applicable visit method.
    return visitor.visit(this, param);
  }
}
