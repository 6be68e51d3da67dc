/*
 * Syntax-tree node that stores a binary literal's text as a string and prints it after the first
 * token's code and the node's kind name.
 */
package vb.syntax;

public class BinaryLiteralNode extends SyntaxNode
{
  
  protected String binaryValue = null;
  
  public BinaryLiteralNode ( int kind )
  {
    super( kind );
  }

  public BinaryLiteralNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }

  public String toString()
  {
    StringBuffer result = new StringBuffer();

    if(firstToken != null)
    {
      result.append(Integer.toString(firstToken.code));
      result.append(" ");
    }

    result.append(NodeKinds.KIND_NAMES[kind]);

    result.append(" Binary ");
    // If setBinaryValue was never called the field is still null, and the output ends in "Binary
    // null".
    result.append(binaryValue);

    return result.toString();
  }

  public String getBinaryValue()
  {
    return binaryValue;
  }
  
  public void setBinaryValue(String binaryValue)
  {
    this.binaryValue = binaryValue;
  }
}
