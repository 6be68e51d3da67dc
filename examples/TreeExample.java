import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import vb.syntax.*;

/**
 * The caller's part, as a parser does it: reads an assignment through CharStreamBuffer into a
 * token chain, builds the tree through a NodeFactory, then visits, searches, edits and prints it.
 *
 *   java -cp target/classes examples/TreeExample.java "Total = Price * Count + 1"
 */
public class TreeExample implements NodeFactory
{
  /**
   * Token codes. Every statement's chain ends with one END token, which parseAssignment consumes
   * last.
   */
  static final int END = 0, NAME = 1, NUMBER = 2, OPERATOR = 3, SPACE = 4;

  /** The statement's tokens, the last one the end of input **/
  private List<Token> tokens = new ArrayList<Token>();

  /** Index of the current token **/
  private int pos = -1;

  /**
   * Before the first consume, pos is -1, so index 0 yields null and index 1 yields the first
   * token.
   */
  public Token createToken(int index)
  {
    return pos + index < 0 ? null : tokens.get(pos + index);
  }

  /**
   * Classifies by a single character. Any character that is not white space, a letter, '_' or a
   * digit is an operator.
   */
  static int kind(char c)
  {
    if(Character.isWhitespace(c))
    {
      return SPACE;
    }
    if(Character.isLetter(c) || c == '_')
    {
      return NAME;
    }
    return Character.isDigit(c) ? NUMBER : OPERATOR;
  }

  /** Cuts the statement into tokens, white space hanging on the following token's previous **/
  void read(String statement)
  {
    CharStreamBuffer in = new CharStreamBuffer(new StringReader(statement), 1, 1);
    Token space = null;

    while(true)
    {
      char c;
      try
      {
        // End of input arrives as an IOException from beginToken, which ends the loop.
        c = in.beginToken();
      }
      catch(IOException end)
      {
        break;
      }

      Token t = Token.create(kind(c));
      // Operators are never extended, so "<=" reads as two tokens, "<" and "=".
      if(t.code != OPERATOR)
      {
        readWhile(in, t.code);
      }
      t.image = in.getImage();

      // readWhile swallows a whole run of white space, so two SPACE tokens never come in a row. A
      // run is kept off the chain and hung on the next token.
      if(t.code == SPACE)
      {
        space = t;
        continue;
      }
      System.out.println("  " + in.getBeginLine() + ":" + in.getBeginColumn() + "  " + t.image);
      t.previous = space;
      space = null;
      link(t);
    }

    // White space after the last token hangs on this END token, whose image is empty.
    Token end = Token.create(END);
    end.image = "";
    end.previous = space;
    link(end);
  }

  /** Reads on over characters of the token's kind, and steps back over the first that is not **/
  static void readWhile(CharStreamBuffer in, int code)
  {
    try
    {
      int k;
      // Names go on through digits, as in "Price2". Numbers take no letters, so "12ab" reads as
      // "12" then "ab", and "4.2" as "4", ".", "2".
      while((k = kind(in.readChar())) == code || (code == NAME && k == NUMBER))
      {
      }
      // Un-reads the character that ended the token, so the next beginToken starts on it.
      in.backup(1);
    }
    catch(IOException end)
    {
      // The token runs to the end of the input.
    }
  }

  /**
   * Links forward through next. previous stays reserved for special tokens.
   */
  void link(Token t)
  {
    if(!tokens.isEmpty())
    {
      tokens.get(tokens.size() - 1).next = t;
    }
    tokens.add(t);
  }

  /** Moves on to the next token, which must be of the given code (and image, when not null) **/
  void consume(int code, String image)
  {
    // Checks before moving, so on a mismatch pos stays on the last good token.
    Token next = createToken(1);
    if(next.code != code || (image != null && !image.equals(next.image)))
    {
      throw new IllegalArgumentException("Unexpected token " + next.describe());
    }
    pos++;
  }

  static void join(SyntaxNode parent, int n, SyntaxNode child)
  {
    // setChild does not set the parent, so both links are made here.
    parent.setChild(child, n);
    child.setParent(parent);
  }

  /** assignment: NAME "=" expression **/
  SyntaxNode parseAssignment()
  {
    // Opened before its first token is consumed and normalized before END is consumed, so END
    // stays outside its span.
    SyntaxNode assignment = new SyntaxNode(this, NodeKinds.ASSIGNMENT);
    assignment.setEmptyToken();
    join(assignment, 0, leaf(new SyntaxNode(this, NodeKinds.NAME), NAME));
    consume(OPERATOR, "=");
    join(assignment, 1, parseExpression());
    assignment.normalizeTokens();
    consume(END, null);
    return assignment;
  }

  /** expression: operand (OPERATOR operand)*, left-associative **/
  SyntaxNode parseExpression()
  {
    SyntaxNode left = parseOperand();

    while(createToken(1).code == OPERATOR)
    {
      // Every operator has the same precedence, left to right. "Price * Count + 1" is
      // (Price*Count)+1, but "1 + Price * Count" is (1+Price)*Count.
      BinaryOpNode op = new BinaryOpNode(this, NodeKinds.BIN_OP);
      op.setEmptyToken();
      // Opened at the operator, the node starts where its left operand does.
      op.setFirstToken(left.getFirstToken());
      consume(OPERATOR, null);
      // After consume, the operator is the current token.
      op.setText(createToken(0).image);
      join(op, 0, left);
      join(op, 1, parseOperand());
      op.normalizeTokens();
      left = op;
    }
    return left;
  }

  SyntaxNode parseOperand()
  {
    // Anything that is not a number must be a name, so "(" here makes consume throw.
    boolean number = createToken(1).code == NUMBER;
    return leaf(new OperandNode(this, number ? NodeKinds.LITERAL : NodeKinds.NAME), number ? NUMBER : NAME);
  }

  /** A node over the next token alone, which must be of the given code **/
  SyntaxNode leaf(SyntaxNode node, int code)
  {
    node.setEmptyToken();
    consume(code, null);
    node.normalizeTokens();
    return node;
  }

  /** Counts the nodes of each class, each class reaching its own visit **/
  static class Counter implements NodeVisitor
  {
    /**
     * TreeMap prints the counts sorted by class name.
     */
    Map<String, Integer> counts = new TreeMap<String, Integer>();

    Object count(String name, SyntaxNode node, Object param)
    {
      counts.merge(name, 1, Integer::sum);
      // Counts first, then recurses, so every node of the tree is counted once.
      return node.acceptChildren(this, param);
    }

    public Object visit(SyntaxNode node, Object param)
    {
      return count("SyntaxNode", node, param);
    }

    public Object visit(BinaryLiteralNode node, Object param)
    {
      return count("BinaryLiteralNode", node, param);
    }

    public Object visit(BinaryOpNode node, Object param)
    {
      return count("BinaryOpNode", node, param);
    }

    public Object visit(BlockNode node, Object param)
    {
      return count("BlockNode", node, param);
    }

    public Object visit(CallNode node, Object param)
    {
      return count("CallNode", node, param);
    }

    public Object visit(CountNode node, Object param)
    {
      return count("CountNode", node, param);
    }

    public Object visit(FlagNode node, Object param)
    {
      return count("FlagNode", node, param);
    }

    public Object visit(IfNode node, Object param)
    {
      return count("IfNode", node, param);
    }

    public Object visit(IntegerNode node, Object param)
    {
      return count("IntegerNode", node, param);
    }

    public Object visit(ListNode node, Object param)
    {
      return count("ListNode", node, param);
    }

    public Object visit(LongNode node, Object param)
    {
      return count("LongNode", node, param);
    }

    public Object visit(LoopNode node, Object param)
    {
      return count("LoopNode", node, param);
    }

    public Object visit(NumericNode node, Object param)
    {
      return count("NumericNode", node, param);
    }

    public Object visit(OperandNode node, Object param)
    {
      return count("OperandNode", node, param);
    }

    public Object visit(ParamSpecNode node, Object param)
    {
      return count("ParamSpecNode", node, param);
    }

    public Object visit(ReferenceNode node, Object param)
    {
      return count("ReferenceNode", node, param);
    }
  }

  public static void main(String[] args) throws ParseException
  {
    String statement = args.length > 0 ? args[0] : "Total = Price * Count + 1";
    TreeExample parser = new TreeExample();

    System.out.println("Tokens (line:column):");
    parser.read(statement);
    SyntaxNode root = parser.parseAssignment();

    System.out.println("Tree:");
    root.dump(System.out, "  ");

    Counter counter = new Counter();
    root.accept(counter, null);
    System.out.println("Nodes: " + counter.counts);

    System.out.print("Names:");
    for(SyntaxNode name : root.findAll(NodeKinds.NAME))
    {
      System.out.print(" " + name.getSourceText());
    }
    System.out.println();

    // Child 1 is a BinaryOpNode only when the expression has an operator. A lone operand is an
    // OperandNode.
    SyntaxNode expression = (SyntaxNode)root.getChild(1);
    if(expression instanceof BinaryOpNode)
    {
      BinaryOpNode op = (BinaryOpNode)expression;
      System.out.println("Operands of " + op.getText() + ": " + ((SyntaxNode)op.getLeft()).getSourceText()
        + " and " + op.getRight().getSourceText());
    }

    // Without true, special tokens are left out and this prints "Total=Price*Count+1".
    System.out.println("Source: " + root.getSourceText(true));
    // Index -1 appends after the last child. The text becomes the new child's token.
    root.insertChildWithText(new SyntaxNode(NodeKinds.VOID), -1, "  ' edited");
    System.out.println("Edited: " + root.getSourceText(true));
  }
}
