package vb.syntax;

/**
 * Implemented by the parser. createToken(0) is the current token and createToken(1) the next one,
 * the same instance for the same index until the parser moves on.
 */
public interface NodeFactory
{
  /**
   * Index 0 is the current token. Before anything is consumed, the shown implementations return
   * null for it.
   */
  Token createToken(int index);
}
