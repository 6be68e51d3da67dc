package vb.syntax;

/**
 * The left side of a binary operation: an operand or a nested binary operation.
 */
public interface Expression
{
}
