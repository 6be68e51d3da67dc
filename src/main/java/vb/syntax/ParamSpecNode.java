/*
 * Describes one formal parameter with four modifier flags. Only code in this package can set the
 * flags, but anyone can read them; toString lists the set flags between the kind name and the
 * first token's image.
 */
package vb.syntax;

public class ParamSpecNode extends SyntaxNode
{
  private boolean optional;

  private boolean byVal;

  private boolean byRef;

  private boolean paramArray;

  public ParamSpecNode ( int kind )
  {
    super( kind );
  }

  public ParamSpecNode ( NodeFactory factory, int kind )
  {
    super( factory, kind );
  }

  public Object accept(NodeVisitor visitor, Object param)
  {
    return visitor.visit(this, param);
  }

  public boolean isOptional()
  {
    return optional;
  }

  public boolean isByVal()
  {
    return byVal;
  }

  public boolean isByRef()
  {
    return byRef;
  }

  public boolean isParamArray()
  {
    return paramArray;
  }

  void setOptional(boolean optional)
  {
    this.optional = optional;
  }

  void setByVal(boolean byVal)
  {
    this.byVal = byVal;
  }

  void setByRef(boolean byRef)
  {
    this.byRef = byRef;
  }

  void setParamArray(boolean paramArray)
  {
    this.paramArray = paramArray;
  }

	public String toString()
	{
	  StringBuffer result = new StringBuffer();

	  if(firstToken != null)
  	{
	    result.append(Integer.toString(firstToken.code));
	    result.append (" ");
	  }

	  result.append(NodeKinds.KIND_NAMES[kind]);
	  result.append("( ");

	  // Set flags print in the order Optional, ByVal, ByRef, ParamArray, each followed by a space;
	  // for example, "ParamSpec( ByVal ):  " followed by the image.
	  if(optional)
    {
      result.append("Optional ");
    }
	  if(byVal)
    {
      result.append("ByVal ");
    }
	  if(byRef)
    {
      result.append("ByRef ");
    }
	  if(paramArray)
    {
      result.append("ParamArray ");
    }
	  result.append(")");

	  result.append(":  ");

	  if(firstToken != null)
   	{
	    result.append(firstToken.image);
	    // The ellipsis appears only when another token follows and the node does not end at its
	    // first token, meaning it spans more than one token.
	    if(firstToken.next != null && firstToken != lastToken)
     	{
	      result.append("...");
	    }
	  }

	  return result.toString();
	}

}
