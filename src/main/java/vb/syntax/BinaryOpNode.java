/*
 * Numeric node for a binary operator. Its first child is the left expression and its second child
 * is the right operand; the getters cast, so a child of another type throws ClassCastException.
 */
package vb.syntax;

/**
 * A binary operator
 *
 */

public class BinaryOpNode extends NumericNode implements Expression
{
  public BinaryOpNode ( int kind )
  {
    super( kind );
  }

  public BinaryOpNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }

  public Expression getLeft()
  {
    return (Expression)children[0];
  }

  public OperandNode getRight()
  {
    return (OperandNode)children[1];
  }
}
