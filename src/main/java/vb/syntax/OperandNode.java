/*
 * Syntax node for one operand of an expression; BinaryOpNode.getRight casts its second child to
 * this type.
 */
package vb.syntax;

/**
 * An operand of an expression
 *
 */

public class OperandNode extends SyntaxNode implements Expression
{
  public OperandNode ( int kind )
  {
    super( kind );
  }

  public OperandNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }
}
