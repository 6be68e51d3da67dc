/*
 * Syntax node holding a long value, usually parsed from token text, plus a public flag. Its string
 * form prefixes an error marker and the value before the inherited description.
 */
package vb.syntax;

public class NumericNode extends SyntaxNode
{
  private long value = 0;
  
  public boolean flag;
  
  public NumericNode ( int kind )
  {
    super( kind );
  }

  public NumericNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }
  
  public void setValue(long newValue)
  {
    value = newValue;
  }
  
  public void setValueFromString(String s)
  {
    try
    {
      // Text that Long.parseLong rejects, such as null, "1.5" or digits beyond the long range,
      // sets the value to 0 instead of throwing.
      value = Long.parseLong(s);
    }
    catch(Exception ex)
    {
      value = 0;
    }
  }
  
  public long getValue()
  {
    return value;
  }

  public String toString()
  {
    String s = "";
    
    if(error != null)
    {
      s += "!!!!!!!!  ";
    }
    // Zero is never printed, so it looks the same as an unset value; 42 adds "[42] " before the
    // base text.
    if(value != 0)
    {
      s += "[" + Long.toString(value) + "] ";
    }
    return s + super.toString();
  }
}
