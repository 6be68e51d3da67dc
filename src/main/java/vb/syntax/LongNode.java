/*
 * Numeric node with its own visitor dispatch; it inherits the long value and the flag.
 */
package vb.syntax;

public class LongNode extends NumericNode
{
  public LongNode ( int kind )
  {
    super( kind );
  }

  public LongNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }
  
}
