/*
 * Numeric node with its own visitor dispatch; it inherits the long value and the flag.
 */
package vb.syntax;

public class IntegerNode extends NumericNode
{
  public IntegerNode ( int kind )
  {
    super( kind );
  }

  public IntegerNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }

}
