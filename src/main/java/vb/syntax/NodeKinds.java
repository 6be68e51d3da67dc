/*
 * Kind codes for syntax nodes paired with their display names. SyntaxNode.toString and its
 * subclasses index KIND_NAMES by a node's kind, so each code must equal its name's position in the
 * array.
 */
package vb.syntax;

public interface NodeKinds
{

  /**
   * Codes run from 0 to 46 without gaps. A new kind needs the next number and a name at the
   * matching index; otherwise toString prints the wrong name or throws
   * ArrayIndexOutOfBoundsException.
   */
  int COMPILATION_UNIT = 0;
  int VOID = 1;
  int FORM_ITEM = 2;
  int OPTION = 3;
  int DECLARATION = 4;
  int EVENT_DECLARATION = 5;
  int TYPE_DECLARATION = 6;
  int ENUM_DECLARATION = 7;
  int STATEMENT = 8;
  int IMPLEMENTS = 9;
  int PROC_DECLARATION = 10;
  int FORMAL_PARAM_LIST = 11;
  int PARAM_SPEC = 12;
  int STATEMENTS = 13;
  int UNRECOGNISED_STATEMENT = 14;
  int ASSIGNMENT = 15;
  int METHOD_CALL = 16;
  int LABEL = 17;
  int VAR_DECL = 18;
  int UNARY_OP = 19;
  int VAR_DIM = 20;
  int REDIM = 21;
  int DECLARE = 22;
  int CONST_DECLARATION = 23;
  int SET_STATEMENT = 24;
  int ON_ERROR = 25;
  int IF_STATEMENT = 26;
  int ELSE_IF_STATEMENT = 27;
  int DO_WHILE_STATEMENT = 28;
  int DO_CONDITION = 29;
  int WHILE_WEND_STATEMENT = 30;
  int FOR_EACH_STATEMENT = 31;
  int FOR_STATEMENT = 32;
  int WITH_STATEMENT = 33;
  int CASE_STATEMENT = 34;
  int CASE_CLAUSE = 35;
  int CASE_EXPR = 36;
  int ARG_LIST = 37;
  int ARG_SPEC = 38;
  int EXIT_STATEMENT = 39;
  int TYPE_NAME = 40;
  int NAME = 41;
  int EXPRESSION = 42;
  int BIN_OP = 43;
  int PRIMARY_EXPRESSION = 44;
  int LITERAL = 45;
  int ARGUMENTS = 46;

  /**
   * 47 names indexed by kind code; for example, BIN_OP = 43 maps to "BinOp" and VOID = 1 maps to
   * "void".
   */
  String KIND_NAMES[] = {
    "CompilationUnit",
    "void",
    "FormItem",
    "Option",
    "Declaration",
    "EventDeclaration",
    "TypeDeclaration",
    "EnumDeclaration",
    "Statement",
    "Implements",
    "ProcDeclaration",
    "FormalParamList",
    "ParamSpec",
    "Statements",
    "UnrecognisedStatement",
    "Assignment",
    "MethodCall",
    "Label",
    "VarDecl",
    "UnaryOp",
    "VarDim",
    "ReDim",
    "Declare",
    "ConstDeclaration",
    "SetStatement",
    "OnError",
    "IfStatement",
    "ElseIfStatement",
    "DoWhileStatement",
    "DoCondition",
    "WhileWendStatement",
    "ForEachStatement",
    "ForStatement",
    "WithStatement",
    "CaseStatement",
    "CaseClause",
    "CaseExpr",
    "ArgList",
    "ArgSpec",
    "ExitStatement",
    "TypeName",
    "Name",
    "Expression",
    "BinOp",
    "PrimaryExpression",
    "Literal",
    "Arguments"};

}
