/*
 * Declares one visit overload per node class, each taking the node and a caller-chosen parameter
 * and returning whatever the visitor decides. A node's accept calls the overload for its own
 * class, as SyntaxNodeTest's proxy visitor checks for all sixteen classes.
 */
package vb.syntax;

/**
 * Implemented by the caller. Each node class's accept picks its own overload.
 */
public interface NodeVisitor
{
  /**
   * Reached by plain SyntaxNode instances; each subclass below has its own overload instead.
   */
  Object visit(SyntaxNode node, Object param);

  Object visit(BinaryLiteralNode node, Object param);

  Object visit(BinaryOpNode node, Object param);

  Object visit(BlockNode node, Object param);

  Object visit(CallNode node, Object param);

  Object visit(CountNode node, Object param);

  Object visit(FlagNode node, Object param);

  Object visit(IfNode node, Object param);

  Object visit(IntegerNode node, Object param);

  Object visit(ListNode node, Object param);

  Object visit(LongNode node, Object param);

  Object visit(LoopNode node, Object param);

  Object visit(NumericNode node, Object param);

  Object visit(OperandNode node, Object param);

  Object visit(ParamSpecNode node, Object param);

  Object visit(ReferenceNode node, Object param);
}
