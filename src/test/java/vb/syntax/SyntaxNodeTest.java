/*
 * Checks SyntaxNode and its subclasses over a token chain that Chain builds and steps through as a
 * parser would. Before each test, parse builds "x = a + 1", and the tests walk, visit, print,
 * search, rebuild source text from and edit that tree. Nodes made by spanning carry tokens from
 * chains of their own, and the edits splice those tokens into the shared chain.
 */
package vb.syntax;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SyntaxNodeTest
{
  /**
   * The parser's part: a token chain with a cursor. An image's leading space becomes a special
   * token on its previous; the last image is the end-of-input token.
   */
  static class Chain implements NodeFactory
  {
    List<Token> tokens = new ArrayList<Token>();
    /**
     * At -1, createToken(0) is null and createToken(1) is the first token.
     */
    int pos = -1;

    Chain(String... images)
    {
      for(String image : images)
      {
        // Trimming leaves "=" as the image of " =". The space becomes a separate special token,
        // reached only through previous.
        Token t = token(image.trim());
        if(image.startsWith(" "))
        {
          t.previous = token(" ");
        }
        // Links each token to the one before it, so the last token's next stays null.
        if(!tokens.isEmpty())
        {
          tokens.get(tokens.size() - 1).next = t;
        }
        tokens.add(t);
      }
    }

    /**
     * The index counts from the cursor, so createToken(1) is tokens[pos + 1].
     */
    public Token createToken(int index)
    {
      return pos + index < 0 ? null : tokens.get(pos + index);
    }

    /** A node over the next token alone **/
    SyntaxNode leaf(SyntaxNode n)
    {
      // The node is opened before the cursor moves and normalized after it, so it spans exactly
      // the one token consumed.
      n.setEmptyToken();
      pos++;
      n.normalizeTokens();
      return n;
    }

    /**
     * Sets each child at its index and links it back to the node. Normalizing comes last, so that
     * the node's span can cover its children.
     */
    SyntaxNode close(SyntaxNode n, SyntaxNode... children)
    {
      for(int i = 0; i < children.length; i++)
      {
        n.setChild(children[i], i);
        children[i].setParent(n);
      }
      n.normalizeTokens();
      return n;
    }
  }

  static Token token(String image)
  {
    Token t = Token.create(1);
    t.image = image;
    return t;
  }

  /** A node spanning new tokens of its own, linked in a chain of their own **/
  static SyntaxNode spanning(SyntaxNode n, String... images)
  {
    // These tokens are not linked into the test's shared chain until an edit splices them in.
    Chain own = new Chain(images);
    n.setFirstToken(own.tokens.get(0));
    n.setLastToken(own.tokens.get(images.length - 1));
    return n;
  }

  Chain c;
  SyntaxNode root;
  SyntaxNode name;
  BinaryOpNode bin;
  SyntaxNode a;
  SyntaxNode one;

  /** Builds "x = a + 1" as a parser does **/
  @Before
  public void parse()
  {
    // The final "" is the end-of-input token, which no node spans.
    c = new Chain("x", " =", " a", " +", " 1", "");
    root = new SyntaxNode(c, NodeKinds.ASSIGNMENT);
    root.setEmptyToken();
    name = c.leaf(new SyntaxNode(c, NodeKinds.NAME));
    // Steps over "=" without making a node for it; the step at 677 does the same for "+".
    c.pos++;
    bin = new BinaryOpNode(c, NodeKinds.BIN_OP);
    bin.setEmptyToken();
    a = c.leaf(new OperandNode(c, NodeKinds.NAME));
    c.pos++;
    one = c.leaf(new OperandNode(c, NodeKinds.LITERAL));
    c.close(bin, a, one);
    c.close(root, name, bin);
  }

  @Test
  public void buildsAndWalksTree()
  {
    assertEquals(2, root.getChildCount());
    assertSame(bin, root.getChild(1));
    assertSame(bin, a.getParent());
    assertSame(root, one.getRoot());

    SyntaxNode n = new SyntaxNode(NodeKinds.VOID);
    n.setChild(a, 0);
    // Setting index 2 on an empty node grows the children to three and leaves index 1 null.
    n.setChild(one, 2);
    assertEquals(3, n.getChildCount());
    assertSame(a, n.getChild(0));
    assertNull(n.getChild(1));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void visitsEachClassByItsOwnOverload()
  {
    // Answers with the class that the chosen overload takes, and records the visited node.
    NodeVisitor visitor = (NodeVisitor)Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] { NodeVisitor.class }, (proxy, method, args) ->
      {
        ((List<Object>)args[1]).add(args[0]);
        // Returns the parameter class of the overload that was chosen, so the assertion at 716
        // holds only when accept picks the overload for the node's own class.
        return method.getParameterTypes()[0];
      });
    SyntaxNode[] nodes = { new SyntaxNode(0), new BinaryLiteralNode(0), new BinaryOpNode(0), new BlockNode(0),
      new CallNode(0), new CountNode(0), new FlagNode(0), new IfNode(0), new IntegerNode(0), new ListNode(0),
      new LongNode(0), new LoopNode(0), new NumericNode(0), new OperandNode(0), new ParamSpecNode(0),
      new ReferenceNode(0) };
    for(SyntaxNode node : nodes)
    {
      assertEquals(node.getClass(), node.accept(visitor, new ArrayList<Object>()));
    }

    List<Object> visited = new ArrayList<Object>();
    // acceptChildren returns the param it was given and visits only the direct children, in order.
    // The proxy does not descend, so a and one are not recorded.
    assertSame(visited, root.acceptChildren(visitor, visited));
    assertEquals(Arrays.asList(name, bin), visited);
  }

  @Test
  public void printsTree()
  {
    // Each level indents by four spaces, and "..." follows the image of a node spanning more than
    // one token.
    String tree = "1 Assignment:  x...\n    1 Name:  x\n    1 BinOp:  a...\n        1 Name:  a\n        1 Literal:  1\n";
    StringWriter writer = new StringWriter();
    PrintWriter out = new PrintWriter(writer);
    root.dump(out, "");
    out.flush();
    // Normalizing line separators keeps the comparison the same on every platform.
    assertEquals(tree, writer.toString().replace(System.lineSeparator(), "\n"));

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    // The finally block restores standard output even when dumpToStdout throws.
    System.setOut(new PrintStream(bytes, true));
    try
    {
      root.dumpToStdout("");
    }
    finally
    {
      System.setOut(stdout);
    }
    assertEquals(tree, bytes.toString().replace(System.lineSeparator(), "\n"));

    NumericNode number = new NumericNode(NodeKinds.LITERAL);
    number.setValue(42);
    number.error = new ParseException("bad");
    // A set error adds the "!!!!!!!!" prefix and the value appears in brackets; the node spans no
    // tokens, so nothing follows "Literal:  ".
    assertEquals("!!!!!!!!  [42] Literal:  ", number.toString());
    ParamSpecNode param = new ParamSpecNode(NodeKinds.PARAM_SPEC);
    param.setOptional(true);
    param.setByRef(true);
    assertEquals("ParamSpec( Optional ByRef ):  ", param.toString());
    BinaryLiteralNode binary = (BinaryLiteralNode)spanning(new BinaryLiteralNode(NodeKinds.LITERAL), "&B101");
    binary.setBinaryValue("101");
    assertEquals("1 Literal Binary 101", binary.toString());
  }

  @Test
  public void recoversSourceText()
  {
    // Without true, special tokens are left out, so the spaces drop. bin's text starts with the
    // space before "a".
    assertEquals("x=a+1", root.getSourceText());
    assertEquals("x = a + 1", root.getSourceText(true));
    assertEquals(" a + 1", bin.getSourceText(true));

    // Two special tokens before "=", and "+" hidden
    Token space = c.tokens.get(1).previous;
    space.previous = token("' note\n");
    space.previous.next = space;
    // A flag of 0 hides "+" together with its special space, which turns " a + 1" into " a 1".
    c.tokens.get(3).flag = 0;
    // With true, the special tokens come first, oldest first: the note, then the space.
    assertEquals("' note\n =", SyntaxNode.getTokenImage(c.tokens.get(1), true));
    assertEquals("=", SyntaxNode.getTokenImage(c.tokens.get(1)));
    assertEquals("x' note\n = a 1", root.getSourceText(true));

    StringWriter written = new StringWriter();
    root.writeTo(new PrintWriter(written, true));
    assertEquals(root.getSourceText(true), written.toString());
  }

  @Test
  public void searchesByKindAndText()
  {
    // findFirst tests the node it starts from too, so root matches itself.
    assertSame(root, root.findFirst(NodeKinds.ASSIGNMENT));
    assertSame(name, root.findFirst(NodeKinds.NAME));
    // The text comparison ignores case: "A" finds a.
    assertSame(a, root.findFirst(NodeKinds.NAME, "A"));
    assertNull(root.findFirst(NodeKinds.NAME, "b"));
    assertArrayEquals(new SyntaxNode[] { name, a }, root.findAll(NodeKinds.NAME));
    assertArrayEquals(new SyntaxNode[] { one }, root.findAll(NodeKinds.LITERAL, "1"));
  }

  @Test
  public void insertsChildrenIntoChain() throws ParseException
  {
    SyntaxNode two = spanning(new OperandNode(NodeKinds.LITERAL), "2", "*");
    SyntaxNode times = new SyntaxNode(NodeKinds.VOID);
    // times takes the "*" token, and two shrinks to "2" alone.
    times.setFirstToken(two.getLastToken());
    times.setLastToken(two.getLastToken());
    two.setLastToken(two.getFirstToken());
    // bin moves from index 1 to index 3, and the new tokens are spliced in between "=" and "a".
    root.insertChildren(new SyntaxNode[] { two, times }, 1);
    assertArrayEquals(new TreeNode[] { name, two, times, bin }, root.children);
    assertEquals("x=2*a+1", root.getSourceText());

    // Index -1 appends the node. The text " - 3" becomes one token after "1".
    bin.insertChildWithText(new OperandNode(NodeKinds.LITERAL), -1, " - 3");
    assertEquals(" a + 1 - 3", bin.getSourceText(true));
    assertEquals(3, bin.getChildCount());
    // Ancestors keep their span, but the range reaches the inserted text.
    assertEquals("x=2*a+1", root.getSourceText());
    assertEquals(" - 3", root.getTokenRange().last.image);
    assertEquals(1, root.getTokenRange().first.sequence);
    // Renumbering gives x the number 1 and " - 3" the number 8, the eighth token of x = 2 * a + 1
    // - 3.
    assertEquals(8, root.getTokenRange().last.sequence);

    // An empty node marks the position of its last token.
    SyntaxNode empty = new SyntaxNode(NodeKinds.VOID);
    empty.setLastToken(c.tokens.get(4));
    root.setChild(empty, 4);
    // The inserted text goes before "1", the token that the empty node at index 4 marks.
    root.insertChildWithText(new SyntaxNode(NodeKinds.VOID), 4, "!");
    assertEquals("x=2*a+!1 - 3", root.getSourceText());
  }

  @Test
  public void replacesChildAndRefusesBadEdits()
  {
    SyntaxNode b = spanning(new OperandNode(NodeKinds.NAME), "b");
    // The replacement's own token takes a's place in the chain, so the source reads "x=b+1".
    bin.replaceChild(a, b);
    assertSame(b, bin.getChild(0));
    assertEquals("x=b+1", root.getSourceText());
    assertEquals("b+1", bin.getSourceText());

    // The last child ends both bin and root.
    SyntaxNode two = spanning(new OperandNode(NodeKinds.LITERAL), "2");
    // Replacing the last child moves the last token of both bin and root onto the new token.
    bin.replaceChild(one, two);
    assertSame(two.getLastToken(), bin.getLastToken());
    assertSame(two.getLastToken(), root.getLastToken());

    try
    {
      // a is no longer a child, so replaceChild throws an Error rather than a checked exception.
      bin.replaceChild(a, b);
      fail();
    }
    catch(Error e)
    {
      assertEquals("No such child", e.getMessage());
    }
    try
    {
      // Without text, a child that spans no tokens is refused with a ParseException.
      root.insertChild(new SyntaxNode(NodeKinds.VOID), 0);
      fail();
    }
    catch(ParseException e)
    {
      assertEquals("No token text for new child", e.getMessage());
    }
    try
    {
      // Inserting text at index 0 here throws an Error whose message starts "insertTokensBefore
      // error"; a ParseException would fail the test.
      root.insertChildWithText(new SyntaxNode(NodeKinds.VOID), 0, "y");
      fail();
    }
    catch(ParseException e)
    {
      fail();
    }
    catch(Error e)
    {
      assertTrue(e.getMessage().startsWith("insertTokensBefore error"));
    }
  }

  @Test
  public void closesEmptyNodeAtNextToken() throws ParseException
  {
    assertSame(c.tokens.get(0), root.getFirstToken());
    // root ends at "1", so the end-of-input token lies outside it.
    assertSame(c.tokens.get(4), root.getLastToken());

    // With the cursor on "x", the next token is "=". A node opened and closed without consuming
    // anything has no first token, and its last token is "=".
    c.pos = 0;
    SyntaxNode empty = new SyntaxNode(c, NodeKinds.VOID);
    empty.setEmptyToken();
    empty.normalizeTokens();
    assertNull(empty.getFirstToken());
    assertSame(c.tokens.get(1), empty.getLastToken());
    assertEquals("", empty.getSourceText());

    // Appended to, it spans the new child alone.
    empty.setParent(root);
    // empty is given root as its parent but is not added to root's children. The appended " y"
    // lands before "=", which empty marks, and root's text reaches it.
    empty.insertChildWithText(new SyntaxNode(NodeKinds.VOID), -1, " y");
    assertEquals(" y", empty.getSourceText(true));
    assertEquals("x y=a+1", root.getSourceText());
  }

  @Test
  public void readsNodeValues()
  {
    assertSame(a, bin.getLeft());
    assertSame(one, bin.getRight());

    NumericNode number = new NumericNode(NodeKinds.LITERAL);
    number.setValueFromString("42");
    assertEquals(42, number.getValue());
    number.setValueFromString("4.2");
    // The test shows that "4.2" gives a value of 0.
    assertEquals(0, number.getValue());
  }
}
