/*
 * Generic parse-tree node holding a kind code, a parent, a child array, and the first and last
 * tokens of its span. The tokens belong to a singly linked chain that starts at the root's first
 * token. Editing methods splice child tokens into that chain and renumber every token from the
 * root so spans can be compared by sequence. Other methods dispatch visitors, search by kind and
 * text, dump the tree, and rebuild source text by walking tokens from firstToken to lastToken,
 * optionally with the special tokens reached through each token's previous link.
 */
package vb.syntax;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Vector;

public class SyntaxNode implements TreeNode
  {

    private static final String INDENT = "                                                           ";

    /** Identifies the kind of node **/
    protected int kind;

	  /** Parent **/

    protected TreeNode parent = null;

    /** Child nodes **/

    protected TreeNode[] children;

    /** Token factory **/

    protected NodeFactory factory;

    /** Position info **/

    protected Token firstToken;
    /**
     * A node whose firstToken is null only marks a position; its lastToken is then the token that
     * anything placed there must precede.
     */
    protected Token lastToken;

    protected int line;
    protected int column;
    protected int endLine;
    protected int endColumn;

    protected int depth;

    protected int id;

    /** Parse Error **/

    public ParseException error = null;

    /** Text associated with the node **/
	  protected String text = null;   

    /** Construct a node of the identified kind **/

    public SyntaxNode(int kind)
	  {
      this.kind = kind;
    }

    public SyntaxNode(NodeFactory factory, int kind)
	  {
      this( kind );
      this.factory = factory;
    }

    public void setEmptyToken()
	  {
      setFirstToken(factory.createToken(1));
    }

    public void normalizeTokens()
    {
      // Matching is by reference, so it holds only if the factory returns the same instance for
      // code 1. A matched node becomes position-only with that token as its last; any other node
      // gets the code-0 token as its last.
      if(getFirstToken() == factory.createToken(1))
      {
        this.setFirstToken(null);
        this.setLastToken(factory.createToken(1));
      }
      else
      {
        this.setLastToken(factory.createToken(0));
      }
    }

    //=================================================================

    /** Set parent **/

    public void setParent(TreeNode parent)
	  {
      this.parent = parent;
    }

    /** Get parent **/

    public TreeNode getParent()
	  {
      return parent;
    }

    /** Set n'th child **/

    public void setChild(TreeNode child, int n)
	  {
      // The array grows to exactly n + 1 slots and skipped slots stay null. getChildCount counts
      // those null slots, and acceptChildren, findFirst, collectMatches and collectRange expect
      // every slot filled.
      if(children == null)
      {
        children = new TreeNode[n + 1];
      }
      else if(n >= children.length)
      {
        TreeNode[] newChildren = new TreeNode[n + 1];
        System.arraycopy(children, 0, newChildren, 0, children.length);
        children = newChildren;
      }

      children[n] = child;
    }

    /** Get n'th child **/

    public TreeNode getChild(int n)
	  {
      // Throws NullPointerException if no child was ever set.
      return children[n];
    }

    /** Get Child Count **/

    public int getChildCount()
	  {
      return children == null ? 0 : children.length;
    }

    //=================================================================

    public Object accept(NodeVisitor visitor, Object param)
 	  {
      return visitor.visit(this, param);
    }

    public Object acceptChildren(NodeVisitor visitor, Object param)
	  {
      // Children's return values are discarded; the incoming param is returned as is.
      if(children != null)
	     {
         for( int i = 0; i < children.length; i++)
        	{
           children[i].accept(visitor, param);
          }
        return param;
      }
      else
      {
        return param;
      }
    }

    //=================================================================

    public void insertChild(SyntaxNode created, int before) throws ParseException
    {
      insertChildWithText(created, before, null);
    }

    public void insertChildWithText(SyntaxNode created, int before, String text) throws ParseException
    {
      // With text, the new node gets one fresh code-157 token holding that text as both its first
      // and last token; without text, it must already carry tokens.
      if(text != null)
      {
        created.firstToken             = Token.create(157);
        created.firstToken.image       = text;
        created.lastToken              = created.firstToken;
      }

      SyntaxNode[] list = new SyntaxNode[1];
      list[0] = created;
      insertChildren(list, before);
    }

    public void insertChildren(SyntaxNode[] list, int before) throws ParseException
    {
        System.out.println("insertChild");
        if(children == null)
        {
          children = new TreeNode[0];
        }

        // Only list[0]'s token chain is spliced, following next links until null, so every new
        // node's tokens must already be linked from list[0].firstToken.
        if(list[0].firstToken == null || list[list.length - 1].lastToken == null)
        {
          throw new ParseException("No token text for new child");
        }

        // insert new child into place

        if(before < 0)
        {
          // A negative position appends after the last child.
          before = children.length;
        }

        TreeNode[] newChildren = new TreeNode[children.length + list.length];

        if(before > 0)
        {
          System.arraycopy(children, 0, newChildren, 0, before);
        }
        System.arraycopy(list, 0, newChildren, before, list.length);

        if(before < children.length)
        {
          System.arraycopy(children, before, newChildren, before + list.length, children.length - before);
        }

        children = newChildren;


        // calculate position of the new child

        SyntaxNode afterNode;

        int nextSib = before + list.length;

        System.out.println("NextSib " + nextSib + ", insertBefore = " + before);
        Token anchorToken;
        // New tokens go before the next sibling's first token, or before its marker when that
        // sibling is position-only. With no next sibling they go before this node's
        // lastToken.next, which is right after this node's span.
        if(nextSib < children.length)
        {
          afterNode = (SyntaxNode)children[nextSib];

          if(afterNode.firstToken == null)
          {
            anchorToken = afterNode.lastToken;
          }
          else
          {
            anchorToken = afterNode.firstToken;
          }
        }
        else
        {
          afterNode = this;

          if(afterNode.firstToken == null)
          {
            anchorToken = afterNode.lastToken;
          }
          else
          {
            anchorToken = afterNode.lastToken.next;
          }
        }

        insertTokensBefore(list[0].firstToken, anchorToken);
    }

    void insertTokensBefore(Token firstToken, Token before)
    {
      // A null anchor matches the chain's last token, so the text is appended at the end. An
      // anchor that is the root's first token, or one not in the chain, raises the Error.
      Token tokenBefore = findPrecedingToken(before);

      if(tokenBefore == null)
      {
        throw new Error("insertTokensBefore error: " + firstToken.describe(5) + "//////" + before.describe(10));
      }

      // find final token of the new text

      Token t = firstToken;

      // The tail of the new chain is attached to the anchor, so the inserted tokens must end with
      // next null.
      while(t.next != null)
      {
        t = t.next;
      }

      t.next = tokenBefore.next;
      tokenBefore.next = firstToken;

      // Only this node's span is widened here; ancestor spans are left as they were.
      updateRange();
    }

    private void updateRange()
  	{
    	// Renumbering comes first so the sequence comparisons below see the new chain order. A node
    	// with no first token only marked a position, so it takes its children's span.
    	renumberTokens();

      if(this.firstToken == null)
      {
        lastToken = null;
      }

      TokenRange range = getTokenRange();

      // The span only grows: first moves earlier and last moves later by sequence number.
      if(this.firstToken == null || range.first.sequence < this.firstToken.sequence)
      {
        firstToken = range.first;
      }

      if(this.lastToken == null || range.last.sequence > this.lastToken.sequence)
      {
        lastToken = range.last;
      }
    }

    public void replaceChild(SyntaxNode old, SyntaxNode replace)
    {
      old.dumpToStdout("REPLACE");
      replace.dumpToStdout("BY");
      // find old child

      int n = -1;

      // Children are matched by identity, and replace's parent link is left unchanged.
      for(int i = 0; i < children.length; i++)
      {
        if(children[i] == old)
        {
          n = i;
          break;
        }
      }

      if(n < 0)
      {
        throw new Error("No such child");
      }

      children[n] = replace;

      // Renumbering first gives old's tokens current sequence numbers; replacement tokens not yet
      // in the chain keep whatever numbers they had.
      renumberTokens();

      TokenRange oldRange = old.getTokenRange();
      TokenRange newRange = replace.getTokenRange();

      System.out.println("Old Range");
      System.out.println(oldRange.describe());
      System.out.println("New Range");
      System.out.println(newRange.describe());

      if(oldRange.first == null)
      {
        System.out.println("No old Range; insert before " + oldRange.last.describe());

        // Position-only old node: the new tokens go in before its marker, nothing is removed, and
        // no ancestor span changes.
        Token tokenBeforeSib = findPrecedingToken(oldRange.last);

        // join up newRange

        tokenBeforeSib.next = newRange.first;
        newRange.last.next = oldRange.last;
      }
      else
      {
        System.out.println("Old Range from:");
        System.out.println(oldRange.first.describe());
        System.out.println("To");
        System.out.println(oldRange.last.describe());
        System.out.println("New Range from:");
        System.out.println(newRange.first.describe());
        System.out.println("To");
        System.out.println(newRange.last.describe());
        // old's tokens are cut out by linking their predecessor to the new first token and the new
        // last token to whatever followed old's last token. old must not start at the root's first
        // token, because that token has no predecessor.
        Token tokenBeforeSib = findPrecedingToken(oldRange.first);

        // join up newRange

        tokenBeforeSib.next = newRange.first;
        newRange.last.next = oldRange.last.next;

        // This node and its ancestors that began or ended with old's tokens take the new ones.
        SyntaxNode node = this;

        while(node != null)
        {
          if(node.firstToken == oldRange.first)
          {
            node.firstToken = newRange.first;
          }
          if(node.lastToken == oldRange.last)
          {
            node.lastToken = newRange.last;
          }
          node = (SyntaxNode)node.getParent();
        }
      }
    }

    public TreeNode getRoot()
    {
      TreeNode root = this;

      while(root.getParent() != null)
      {
        root = root.getParent();
      }

      return root;
    }

    private Token findPrecedingToken(Token after)
    {
      // Linear scan of the whole chain on every call. It returns null when `after` is the chain's
      // first token or absent, and returns the last token when `after` is null.
      SyntaxNode root = (SyntaxNode)getRoot();

      Token tok = root.firstToken;

      while(tok != null)
      {
        if(tok.next == after)
        {
          return tok;
        }
        tok = tok.next;
      }

      return null;
    }


    //=================================================================

    /** Convert to a string **/
    public String toString()
  	{
      StringBuffer result = new StringBuffer();

      // Format: token code, space, kind name, colon and two spaces, then the first token's image,
      // followed by "..." when the span continues.
      if(firstToken != null)
        {
          result.append(Integer.toString(firstToken.code));
          result.append (" ");
        }

      result.append(NodeKinds.KIND_NAMES[kind]);
      result.append(":  ");

      if(firstToken != null)
       	{
          result.append(firstToken.image);
          if(firstToken.next != null && firstToken != lastToken)
           	{
              result.append("...");
            }
        }

      return result.toString();
    }

    public String toStringWithPrefix(String prefix)
  	{
      return prefix + toString();
    }

    //====================================================================


    /** Dump the node and its children **/

    public void dump(PrintStream out, String prefix)
    {
      // Each level indents four more spaces than its parent, and null child slots are skipped.
      out.println(toStringWithPrefix(prefix));

      if(children != null)
      {
        for(int n = 0; n < children.length; n++)
        {
          SyntaxNode node = (SyntaxNode)children[n];
          if(node != null)
          {
            node.dump(out, prefix + "    ");
          }
        }
      }
    }


    /** Dump the node and its children **/

    public void dump(PrintWriter out, String prefix)
    {
      out.println(toStringWithPrefix(prefix));

      if(children != null)
      {
        for(int n = 0; n < children.length; n++)
        {
          SyntaxNode node = (SyntaxNode)children[n];
          if(node != null)
          {
            node.dump(out, prefix + "    ");
          }
        }
      }
    }

    public void dumpToStdout(String prefix)
  	{
      this.dump(System.out, prefix);
    }

    public static String getTokenImage(Token t)
    {
      return getTokenImage(t, false);
    }

    public static String getTokenImage(Token t, boolean includeSpecialTokens)
    {
      // previous leads into the special tokens before t. The walk goes back to the earliest one,
      // then forward through next until null, so they appear in source order before t's image.
      Token st = t.previous;

      if(includeSpecialTokens && st != null)
      {
        StringBuffer sb = new StringBuffer();

        // Must be first special token

        while(st.previous != null)
        {
          st = st.previous;
        }

        // Append special tokens

        while(st != null)
        {
          sb.append(st.image);
          st = st.next;
        }

        sb.append(t.image);

        return sb.toString();
      }
      else
      {
        return t.image;
      }
    }

    //==========================================================================

    public String getSourceText()
    {
      return getSourceText(false);
    }

    public String getSourceText(boolean includeSpecialTokens)
    {
      Token t;

      t = this.firstToken;

      StringBuffer sb = new StringBuffer();

      while(t != null)
      {
        // Tokens with flag 0 are left out together with their special tokens. The walk stops at
        // lastToken, or at the chain end if lastToken is never reached; a position-only node
        // yields "".
        if(t.flag != 0)
        {
          sb.append(getTokenImage(t, includeSpecialTokens));
        }
        if(t == this.lastToken)
        {
          break;
        }
        t = t.next;
      }

      return sb.toString();
    }

    public SyntaxNode findFirst(int kind)
    {
      return findFirst(kind, null);
    }

    public SyntaxNode findFirst(int kind, String text)
    {
      // Pre-order depth-first: this node is tested before its children, and children are tested
      // left to right. Text is compared with the first token's image, ignoring case.
      if(kind == this.kind)
      {
        if(text == null || (firstToken != null && text.equalsIgnoreCase(firstToken.image)))
        {
          return this;
        }
      }

      if(children == null)
      {
        return null;
      }
      else
      {
        for(int i = 0; i < children.length; i++)
        {
          SyntaxNode n = ((SyntaxNode)children[i]).findFirst(kind, text);
          if(n != null)
          {
            return n;
          }
        }
      }

      return null;
    }

    public SyntaxNode[] findAll(int kind)
    {
      return findAll(kind, null);
    }

    public SyntaxNode[] findAll(int kind, String text)
    {
      Vector v = new Vector();
      collectMatches(kind, text, v);
      // Matches come in the same pre-order as findFirst, so the first element equals findFirst's
      // result whenever any match exists.
      return (SyntaxNode[])v.toArray(new SyntaxNode[v.size()]);
    }

    public void collectMatches(int kind, String text, Vector matches)
    {
      if(kind == this.kind)
      {
        if(text == null || (firstToken != null && text.equalsIgnoreCase(firstToken.image)))
        {
          matches.add(this);
        }
      }

      if(children == null)
      {
        return;
      }
      else
      {
        for(int i = 0; i < children.length; i++)
        {
          ((SyntaxNode)children[i]).collectMatches(kind, text, matches);
        }
      }
    }

    public void renumberTokens()
  	{
      // find the root of the tree

      SyntaxNode root = this;

      while(root.getParent() != null)
      {
        root = (SyntaxNode)root.getParent();
      }

      // Numbers start at 1 along the chain from the root. Spans are compared with these numbers,
      // so they are stale after a splice until this runs again; for example, A B C numbered 1, 2,
      // 3 become A1 X2 B3 C4 after X is inserted after A.
      int seq = 1;

      Token t = root.firstToken;

      while (t != null)
      {
        t.sequence = seq++;
        t = t.next;
      }
    }

    public TokenRange getTokenRange()
    {
      TokenRange range = new TokenRange();
      collectRange(this, range);
      return range;
    }

    private void collectRange(SyntaxNode node, TokenRange range)
    {
      // Keeps the smallest first-token and largest last-token sequence over the node and all its
      // descendants; for example, a parent spanning 5..9 with a child spanning 3..7 gives 3..9.
      // While a slot is still null, the next node's token fills it.
      if(range.first == null)
      {
        range.first = node.firstToken;
      }
      else if(node.firstToken != null && node.firstToken.sequence < range.first.sequence)
      {
        range.first = node.firstToken;
      }

      if(range.last == null)
      {
        range.last = node.lastToken;
      }
      else if(node.lastToken != null && node.lastToken.sequence > range.last.sequence)
      {
        range.last = node.lastToken;
      }

      if(node.children == null)
      {
        return;
      }
      else
      {
        for(int i = 0; i < node.children.length; i++)
        {
          collectRange(((SyntaxNode)node.children[i]), range);
        }
      }
    }

    public void setFirstToken(Token t)
    {
      firstToken = t;
    }

    public void setLastToken(Token t)
  	{
      lastToken = t;
    }

    public Token getFirstToken()
  	{
      return firstToken;
    }

    public Token getLastToken()
    {
      return lastToken;
    }


    public String getText()
  	{
  	  return text;
  	}

  	public void setText(String text)
  	{
    	this.text = text;
  	}

    public void writeTo(PrintWriter out)
    {
      // The same walk as getSourceText(true).
      for(Token t = this.firstToken; t != null; t = t.next)
      {
        if(t.flag != 0)
        {
          writeTokenImage(t, out);
        }
        if(t == this.lastToken)
        {
          break;
        }
      }
    }

    protected void writeTokenImage(Token t, PrintWriter out)
    {
      // Writes the same text that getTokenImage(t, true) would build, straight to the writer
      // without an intermediate buffer.
      Token st = t.previous;

      if(st != null)
      {
        // Must be first special token

        while(st.previous != null)
        {
          st = st.previous;
        }

        // Append special tokens

        while(st != null)
        {
          out.print(st.image);
          st = st.next;
        }
      }

      out.print(t.image);
    }
}
