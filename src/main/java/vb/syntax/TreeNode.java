package vb.syntax;

/**
 * A node of the parse tree, as its parent holds it.
 */
public interface TreeNode
{
  /**
   * Set by setParent, separately from the parent's setChild.
   */
  TreeNode getParent();

  Object accept(NodeVisitor visitor, Object param);
}
