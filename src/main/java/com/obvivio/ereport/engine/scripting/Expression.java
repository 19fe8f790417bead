package com.obvivio.ereport.engine.scripting;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.exceptions.ScriptException;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.lib.NULL;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

/**
 * An expression parser and evaluator.
 *
 */
public class Expression
{
	static final transient ResourceManager RM = ResourceManager.loadResources( "com.obvivio.ereport.engine.scripting.R_scripting", null );

	/** Extended operators vector */
	Vector extendedOps = new Vector( );
	
	/** special operators */
	public static final Operator NOMORETOKENS = new Operator( 0, "" );
	/**
	 * Each int mirrors its Operator's index so it can serve as a switch case label. The two must
	 * always be kept equal.
	 */
	public static final int INOMORETOKENS = 0;
	public static final Operator CLOSEBRACK = new Operator( 100, ")" );
	public static final int ICLOSEBRACK = 100;
	public static final Operator OPENBRACK = new Operator( 200, "(" );
	public static final int IOPENBRACK = 200;

	/** mathematical operators */
	public static final Operator MOD = new Operator( 300, "%" );
	public static final int IMOD = 300;
	public static final Operator DIV = new Operator( 400, "/" );
	public static final int IDIV = 400;
	public static final Operator MULT = new Operator( 410, "*" );
	public static final int IMULT = 410;
	public static final Operator SUB = new Operator( 500, "-" );
	public static final int ISUB = 500;
	public static final Operator ADD = new Operator( 510, "+" );
	public static final int IADD = 510;

	/** comparitive operators */
	public static final Operator LEQUAL = new Operator( 600, "<=" );
	public static final int ILEQUAL = 600;
	public static final Operator MEQUAL = new Operator( 610, ">=" );
	public static final int IMEQUAL = 610;
	public static final Operator LESS = new Operator( 620, "<" );
	public static final int ILESS = 620;
	public static final Operator MORE = new Operator( 630, ">" );
	public static final int IMORE = 630;
	public static final Operator EQUAL = new Operator( 640, "=" );
	public static final int IEQUAL = 640;
	public static final Operator NEQUAL = new Operator( 650, "!=" );
	public static final int INEQUAL = 650;
	public static final Operator CONTAINS = new Operator( 660, "CONTAINS" );
	public static final int ICONTAINS = 660;

	public static final Operator STRINGLENGTH = new Operator( 661, "STRINGLENGTH" );
	public static final int ISTRINGLENGTH = 661;
	public static final Operator STRLEN_GT = new Operator( 664, "STRLEN_GT" );
	public static final int ISTRLEN_GT = 664;
	public static final Operator STRLEN_LT = new Operator( 665, "STRLEN_LT" );
	public static final int ISTRLEN_LT = 665;
	public static final Operator STARTSWITH = new Operator( 662, "STARTSWITH" );
	public static final int ISTARTSWITH = 662;
	public static final Operator ENDSWITH = new Operator( 663, "ENDSWITH" );
	public static final int IENDSWITH = 663;

	/** logical operators */
	public static final Operator AND = new Operator( 2000, "AND" );
	public static final int IAND = 2000;
	public static final Operator OR = new Operator( 2100, "OR" );
	public static final int IOR = 2100;
	public static final Operator NOT = new Operator( 2200, "NOT" );
	public static final int INOT = 2200;
	
	public static final Operator OPERATOR = new Operator( 5000, "OPERATOR" );
	public static final int IOPERATOR = 5000;

	/** operand types */
	public static final Operator OPERAND = new Operator( 5000, "OPERAND" );
	public static final int IOPERAND = 5000;
	/**
	 * Operand types sit at offsets above OPERAND, so every one is at least 5000 and isOperator
	 * reports false for it.
	 */
	public static final Operator STRING = new Operator( OPERAND.index + 10, null );
	public static final int ISTRING = 5010;
	public static final Operator DOUBLE = new Operator( OPERAND.index + 20, null );
	public static final int IDOUBLE = 5020;
	public static final Operator LONG = new Operator( OPERAND.index + 30, null );
	public static final int ILONG = 5030;
	public static final Operator DATE = new Operator( OPERAND.index + 40, null );
	public static final int IDATE = 5040;
	public static final Operator DATETIME = new Operator( OPERAND.index + 45, null );
	public static final int IDATETIME = 5045;
	public static final Operator TIME = new Operator( OPERAND.index + 50, null );
	public static final int ITIME = 5050;
	public static final Operator BOOLEAN = new Operator( OPERAND.index + 60, null );
	public static final int IBOOLEAN = 5060;
	/**
	 * IDENTIFIER shares index 5060 with BOOLEAN, so switches on the index cannot tell them apart.
	 * collectIdentifiers compares the Operator references instead.
	 */
	public static final Operator IDENTIFIER = new Operator( OPERAND.index + 60, null );
	public static final int IIDENTIFIER = 5060;

	/* start of the index range for extended (user defined) operators */
	public static final int IEXTENDED = 1000;

	/* User defined functions */
	public static final Operator UDF = new Operator( 10000, null );
	/**
	 * UDF lies above OPERAND, so it is parsed as an operand, not an operator.
	 */
	public static final int IUDF = 10000;
	
	/** The expression tree root. */
	protected ExpressionNode root;

	/** Intermediate storage for operator parsing. */
	protected Stack operatorStack;

	/** Intermediate storage stack for operands. */
	protected Stack operandStack;

	/** Input to be parsed. */
	protected char[] input;

	/** Current index into input. */
	protected int startIndex;

	/**
	 * Create a new instance of the expression parser, using the string parameter as input.
	 *
	 * @param stringExpression input to be parsed.
	 */
	private Expression( String stringExpression )
	{
		// Null input would fail here, so getExpression checks for null before constructing.
		this.input = stringExpression.toCharArray( );
		this.operatorStack = new Stack( );
		this.operandStack = new Stack();
	}

	/**
	 * Get the parent node of this
	 * expression tree.
	 * 
	 * @return the root of the expression tree
	 */
	public ExpressionNode getRoot( ){
		// root stays null until getExpression finishes draining both stacks.
		return this.root;
	}

	private void addExtendedOperators( Vector v ){
		for( int i = 0; i < v.size( ); i++ ){
			IExtendedOperator op = ( IExtendedOperator )v.elementAt( i );
			// Each extended operator takes two consecutive indexes from IEXTENDED upward, one for
			// the plain form and one for its "(NOT)" form. The first gets 1000 and 1001, the
			// second 1002 and 1003. negate and evaluate treat only indexes below IAND (2000) as
			// extended, so at most 500 operators fit.
			ExtendedOperator exop = new ExtendedOperator( IEXTENDED + extendedOps.size( ), op, op.getOperator( ).toUpperCase( ) );
			extendedOps.addElement( exop );
			ExtendedOperator opp = new ExtendedOperator( IEXTENDED + extendedOps.size( ), op, "(NOT)".concat(String.valueOf(op.getOperator( ).toUpperCase( ))) );
			opp.negative = true;
			extendedOps.addElement( opp );
			// The pair is linked both ways so negate can switch either form to the other.
			exop.setOpposite( opp );
			opp.setOpposite( exop );
		}
	}

	/**
	 * Create a new instance of an Expression, if the input string can be parsed according to the ereport
	 * grammar.  Otherwise, <code>null</code> is returned.
	 *
	 * @param string input string to be parsed
	 * @param extOps a Vector of IExtendedOperator objects.
	 * @return parsed query if successful.
	*/
	public static Expression getExpression( String string, Vector extOps, TmplMgr tm )
	{
		if ( string == null )
			return null;

		Expression expression = new Expression( string );
		Operator token;

		// Extended operators must be registered before tokenizing so getNextToken recognizes their
		// names.
		if ( extOps != null )
			expression.addExtendedOperators( extOps );

		try
		{
			// The first token is read separately so a tokenizer failure here yields null rather
			// than a partial expression.
			token = expression.getNextToken(tm);
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
			return null;
		}

		while ( token != NOMORETOKENS )
		{
			switch ( token.index )
			{
				case INOT:
				case IOPENBRACK:
					expression.operatorStack.push( token );
					break;

				case ISTRING:
				{
					// Token still holds the value from the getNextToken call that returned this
					// type. The node must be built before the next read overwrites it.
					ExpressionNode en = new ExpressionNode( expression.Token );
					en.setType( token );
					expression.operandStack.push( en );
					break;
				}
				case ILONG:
				{
					ExpressionNode en = new ExpressionNode( expression.Token );
					en.setType( token );
					expression.operandStack.push( en );
					break;
				}
				case IDOUBLE:
				{
					ExpressionNode en = new ExpressionNode( expression.Token );
					en.setType( token );
					expression.operandStack.push( en );
					break;
				}
				case IDATE:
				{
					ExpressionNode en = new ExpressionNode( expression.Token );
					en.setType( token );
					expression.operandStack.push( en );
					break;
				}
				case IDATETIME:
				{
					ExpressionNode en = new ExpressionNode( expression.Token );
					en.setType( token );
					expression.operandStack.push( en );
					break;
				}
				case ITIME:
				{
					ExpressionNode en = new ExpressionNode( expression.Token );
					en.setType( token );
					expression.operandStack.push( en );
					break;
				}
				case IIDENTIFIER:
				{
					ExpressionNode en = new ExpressionNode( expression.Token );
					en.setType( token );
					expression.operandStack.push( en );
					break;
				}
				case IUDF:
				{
					ExpressionNode en = new ExpressionNode( expression.Token );
					en.setType( token );
					expression.operandStack.push( en );
					break;
				}
				case ICLOSEBRACK:
				{
					Operator operatorFromStack = null;

					try
					{
						// Pops reduce everything back to the nearest OPENBRACK, which is
						// discarded. Any stack underflow or cast failure along the way becomes
						// message 9.
						do
						{
							//pop the top most operator from stack
							operatorFromStack = (Operator)expression.operatorStack.pop();

							// if parentheses, then I'm done
							if ( operatorFromStack.index == OPENBRACK.index )
								break;

							//pop the operand from the data stack
							Object operand1 = expression.operandStack.pop();

							if ( operatorFromStack.index == NOT.index )
							{
								Expression.negate( (ExpressionNode)operand1 );
								expression.operandStack.push( operand1 );
							}
							else
							{
								Object operand2 = expression.operandStack.pop();

								//create a parent node of the corresponding parsed tree
								ExpressionNode en = new ExpressionNode( operatorFromStack, (ExpressionNode)operand2, (ExpressionNode)operand1 );
								en.setType( operatorFromStack );

								//push the expression tree pointer onto stack
								expression.operandStack.push(en);
							}
						}
						while ( operatorFromStack.index != OPENBRACK.index );
					}
					catch ( Exception e )
					{
						throw new ScriptException(RM.getString(R_scripting.ERR_POSSIBLE_ERROR_IN_INPUT));
					}

					break;
				}
				default:
				{
					Operator operatorFromStack = null;

					try
					{
						// starting at the top of the stack, build subtrees of operators
						// and operands until a terminating condition is reached.
						do
						{
							operatorFromStack = (Operator)expression.operatorStack.peek();

							// stop when the stacked operator should not be reduced
							if ( !expression.shouldReduce( operatorFromStack, token ) )
								break;

							expression.operatorStack.pop();
							Object operand1 = expression.operandStack.pop();

							if ( operatorFromStack.index == NOT.index )
							{
								Expression.negate( (ExpressionNode)operand1 );
								expression.operandStack.push( operand1 );
							}
							else
							{
								Object operand2 = expression.operandStack.pop();

								ExpressionNode en = new ExpressionNode( operatorFromStack, (ExpressionNode)operand2, (ExpressionNode)operand1 );
								en.setType( operatorFromStack );

								expression.operandStack.push(en);
							}
						}
						while ( operatorFromStack.index > 0 );
					}
					catch ( Exception e )
					{
						// an empty operator stack ends the reduction
					}

					expression.operatorStack.push( token );
					break;
				}
			}

			try
			{
				token = expression.getNextToken(tm);
			}
			catch( Exception e )
			{
				throw new ScriptException( RM.getString( R_scripting.ERR_POSSIBLE_ERROR_IN_INPUT ) );
			}
		}

		boolean bThrowException = false;

		try
		{
			Operator operatorFromStack;
			// Every stacked operator has an index above 0, so this loop ends only when the
			// operator stack runs out.
			do
			{
				bThrowException = false;

				// pop the operator from the stack
				operatorFromStack = (Operator)expression.operatorStack.pop( );
				// The flag is set only after an operator was popped, so an empty operator stack
				// ends the drain quietly.
				bThrowException = true;

				// pop an expression tree from the stack
				Object operand1 = expression.operandStack.pop( );

				if ( operatorFromStack.index == NOT.index )
				{
					Expression.negate( (ExpressionNode)operand1 );
					expression.operandStack.push( operand1 );
				}
				else
				{
					Object operand2 = expression.operandStack.pop( );

					//create a parent node of the corresponding parsed tree
					ExpressionNode en = new ExpressionNode( operatorFromStack, (ExpressionNode)operand2, (ExpressionNode)operand1 );
					en.setType( operatorFromStack );

					//push the expression tree pointer onto stack
					expression.operandStack.push( en );
				}
			}
			while ( operatorFromStack.index > 0 );
		}
		catch ( Exception e )
		{
			// an empty operator stack ends the loop; any other failure is a parse error
			if ( bThrowException )
				throw new ScriptException( RM.getString( R_scripting.ERR_POSSIBLE_ERROR_IN_INPUT ) );
		}

		try
		{
			// pop the final root node of the expression tree
			expression.root = (ExpressionNode)expression.operandStack.pop();
		}
		catch ( Exception e )
		{
			throw new ScriptException( RM.getString( R_scripting.ERR_POSSIBLE_ERROR_IN_INPUT ) );
		}

		return expression;
	}

	/**
	 * The current token.  Put here as an instance variable so that it
	 * does not need to be reallocated each parsed token.
	 */
	protected Object Token = null;

	/**
	 * Static initializer for static members
	 */
	static
	{
			// Initailzing opposites for comparative and logical operators
			LEQUAL.setOpposite(MORE);
			MEQUAL.setOpposite(LESS);
			LESS.setOpposite(MEQUAL);
			MORE.setOpposite(LEQUAL);
			EQUAL.setOpposite(NEQUAL);
			NEQUAL.setOpposite(EQUAL);
			AND.setOpposite(OR);
			OR.setOpposite(AND);
	}
	/**
	 * Tokenizes input, and returns valid cases it finds. When invalid input is encountered, an
	 * exception is passed up the call stack.
	 *
	 * @throws Exception Exception occurs when a parsing error is detected
	 * @return the next token, or NOMORETOKENS at the end of input
	*/
	public Operator getNextToken(TmplMgr tm )
		throws Exception
	{
		ExprEvaluator evaluater;
		// skip leading white space
		while ( startIndex < this.input.length && Character.isWhitespace( input[startIndex] ) )
			this.startIndex++;

		if ( startIndex >= this.input.length )
			return NOMORETOKENS;

		switch ( input[startIndex] )
		{
			case '&':
			{
				startIndex++;

				if ( input[startIndex] == '&' )
				{
					startIndex++;
					// Both '&' and '&&' yield AND; Token keeps the spelling that was read.
					Token = "&&";
				}
				else
				{
					Token = "&";
				}

				return AND;
			}
			case '|':
			{
				startIndex++;

				if ( input[startIndex] == '|' )
				{
					startIndex++;
					Token = "||";
				}
				else
				{
					Token = "|";
				}

				return OR;
			}
			case '!':
			{
				startIndex++;

				if ( input[startIndex] == '=')
				{
					startIndex++;
					Token = "!=";
					return NEQUAL;
				}
				else
				{
					Token = "!";
					return NOT;
				}
			}
			case '=':
			{
				startIndex++;
				if ( input[startIndex] == '=')
				{
					startIndex++;
				}
				// "==" is accepted as "=" and recorded as "=".
				Token = "=";
				return EQUAL;
			}
			case '(':
				startIndex++;
				Token = "(";
				return OPENBRACK;
			case ')':
				startIndex++;
				Token = ")";
				return CLOSEBRACK;
			case '<':
				startIndex++;
				if ( input[startIndex] == '=')
				{
					startIndex++;
					Token = "<=";
					return LEQUAL;
				}
				Token = "<";
				return LESS;
			case '>':
				startIndex++;

				if ( input[startIndex] == '=')
				{
					startIndex++;
					Token = ">=";
					return MEQUAL;
				}
				else
				{
					Token = ">";
					return MORE;
				}

			case '[':

				// parse literal date
				try {

				// A missing ']' or an unparsable date returns NOMORETOKENS, so tokenizing stops
				// there as if the input had ended.
				return parseDate();

				} catch (Exception e) {
					Globals.debugMessage("");
					return NOMORETOKENS;
				}

			case '"':
			case '\'':
				this.Token = getString();
				return STRING;
			case '%':
				startIndex++;
				Token = "%";
				return MOD;
			case '/':
				startIndex++;
				Token = "/";
				return DIV;
			case '*':
				startIndex++;
				Token = "*";
				return MULT;
			case '+':
				// A sign starts a number when there is no previous token or the previous token
				// ends in an operator character. In "a >= -3" the '-' follows ">=" and becomes
				// part of -3, while in "a-3" it follows "a" and is SUB. '(' is not in the list, so
				// in "(-3" the '-' is read as SUB.
				if (isUnary(Token))
					return getNumericalValue();
				else
				{
					startIndex++;
					Token = "+";
					return ADD;
				}
			case '-':
				if (isUnary(Token))
					return getNumericalValue();
				else
				{
					startIndex++;
					Token = "-";
					return SUB;
				}
			default:
				char c = input[ startIndex ];

				if ( Character.isDigit( c ) || c == '.' )
					return getNumericalValue();
				else
				if ( Character.isJavaIdentifierStart( c ) )
				{
					Token = getIdentifier();
					// Extended operators are looked up before the built-in keywords, ignoring
					// case. One registered under a keyword name such as CONTAINS takes the
					// keyword's place.
					ExtendedOperator op = getExtendedOperator((String)Token);
					if ( op != null ){
						return op;
					}
					if (( (String)Token ).equalsIgnoreCase( "AND" ))
						return AND;
					else if (( (String)Token ).equalsIgnoreCase( "NOT" ))
						return NOT;
					else if (( (String)Token ).equalsIgnoreCase( "OR" ))
						return OR;
					else if (( (String)Token ).equalsIgnoreCase( "CONTAINS" ))
						return CONTAINS;
					else if (( (String)Token ).equalsIgnoreCase( "STRINGLENGTH" ))
						return STRINGLENGTH;
					else if (( (String)Token ).equalsIgnoreCase( "STRLEN_GT" ))
						return STRLEN_GT;
					else if (( (String)Token ).equalsIgnoreCase( "STRLEN_LT" ))
						return STRLEN_LT;
					else if (( (String)Token ).equalsIgnoreCase( "STARTSWITH" ))
						return STARTSWITH;
					else if (( (String)Token ).equalsIgnoreCase( "ENDSWITH" ))
						return ENDSWITH;

					// tm is dereferenced only here, for an identifier that is neither an extended
					// operator nor a keyword.
					evaluater = tm.getEngine().getEvaluater();

					// Check if the identifier is a function
					if(evaluater.isFunction((String)Token)) {
						// The argument list is folded into the token, so the whole call becomes
						// one UDF operand.
						Token = getUDF();
						return UDF;
					}else {
						return IDENTIFIER;
					}
				}
				else
				{
					// Any other character, such as '#', ends parsing with message 7.
					throw new Exception( MessageFormat.format( RM.getString( R_scripting.ERR_INVALID_CHAR ), new Character(c)) );
				}
		}
	}

	private boolean isUnary(Object oPrevToken) {
		if (oPrevToken == null)
		{
			return true;
		}

		String s = oPrevToken.toString();

		// Token for a string literal is its contents, so a literal ending in one of these
		// characters also counts as an operator context.
		String[] saValid = {">","<","=","&","|","*","/","%","+","-"};

		for (int i = 0; i < saValid.length; i++)
		{
			if (s.endsWith(saValid[i]))
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * Matches each extended operator's string form ignoring case; the first match wins.
	 */
	private ExtendedOperator getExtendedOperator( String token ){
		for( int i = 0; i < extendedOps.size( ); i++ ){
			ExtendedOperator op = (ExtendedOperator)extendedOps.elementAt( i );
			if (op.toString().equalsIgnoreCase( token ))
				return op;
		}
		return null;
	}

	/**
	 * Tests whether a token indicates an operator.
	 *
	 * @param tokenType token to test
	 * @return true if the token is an operator, false otherwise
	 */
	public boolean isOperator( Operator tokenType )
	{
		// Logical and extended operators (1000 to 1999) count as operators; operand types and UDF
		// do not.
		if ( tokenType.index < OPERAND.index )
			return true;

		return false;
	}

	/**
	 * Determines whether stuff on the operator stack should be reduced into
	 * a new expressing tree node.  Basically, if the top of the operatorStack has
	 * an operator with higher evaluation precedence, then the new higher precedence
	 * operator should become the parent with the operators on the stack as its
	 * children.  This same rule applies when the CLOSEBRACK token has been reached.
	 *
	 * @param tokenType1 type of token from operator stack
	 * @param tokenType2 type of the incoming token
	 */
	public boolean shouldReduce( Operator tokenType1, Operator tokenType2 )
	{
		// ')' reduces everything. An OPENBRACK or NOT on the stack is never reduced by an incoming
		// operator and waits for ')' or the final drain.
		if ( tokenType2 == CLOSEBRACK )
			return true;

		if ( tokenType1 == OPENBRACK )
			return false;
		if ( tokenType1 == NOT )
			return false;

		// operator precedence is determined by the hundreds group of the operator index
		int a = tokenType1.index / 100;
		int b = tokenType2.index / 100;

		// A larger hundreds group binds more loosely, so a stacked operator of a tighter group is
		// reduced first. Stacked MULT (410, group 4) meeting ADD (510, group 5) reduces, while
		// stacked ADD meeting MULT stays on the stack.
		if ( b > a )
			return true;

		// Within one group this reduces only when the stacked index is not above the incoming one.
		// Stacked SUB (500) meeting ADD (510) reduces, but stacked ADD (510) meeting SUB (500)
		// does not, so renumbering inside a group changes the resulting tree.
		if ( tokenType1.index <= tokenType2.index )
			return true;

		return false;
	}

	/**
	 * Parses a date string when input[startIndex] = '['.
	 * @return DATE
	 */
	protected Operator parseDate()
		throws Exception
	{
		int offset = ++startIndex;
		while ( startIndex < input.length && input[startIndex] != ']' )
		{
			startIndex++;
		}

		// Reaching the end without ']' throws message 1.
		if ( startIndex == input.length )
		{
			throw new Exception( RM.getString( R_scripting.ACJ_PARSE_ERROR_UNTERMINATED_DATE_TIME ) );
		}

		// len excludes the brackets, and startIndex moves past ']': "[x]" yields the text "x".
		int len = startIndex++ - offset;

		Token = new String( input, offset, len );	// ignore [ and ] characters
		Token = StaticFuncs.ParseDate("".concat(String.valueOf(Token)));
		return DATE;
	}

	/**
	 * Parses out a string beginning with startIndex and ending with either a
	 * single or double quote.
	 * @return parsed out string
	 */
	protected String getString()
		throws Exception
	{
		String s = "";
		// The opening quote chooses the terminator, so "it's" needs no escape inside double
		// quotes.
		char terminator = input[startIndex];

		int offset = ++startIndex;

		while ( startIndex < input.length && input[ startIndex ] != terminator )
		{
			// A backslash is dropped and the character after it is kept literally, so 'it\'s'
			// gives it's. The text before the backslash is first flushed into s.
			if ( input[ startIndex ] == '\\' )
			{
				s = s.concat(String.valueOf(new String( input, offset, startIndex - offset )));
				offset = ++startIndex;
				startIndex++;
			}
			else
				startIndex++;
		}

		if ( startIndex == input.length )
			throw new Exception( RM.getString( R_scripting.ACJ_PARSE_ERROR_UNTERMINATED_STRING ) );

		// The post-increment steps past the closing quote.
		s = s.concat(String.valueOf(new String( input, offset, startIndex++ - offset )));

		return s;
	}

	/**
	 * Parses out a java identifier of the following character type:[Character.JAVA_IDENTIFIER_START][Character.JAVA_IDENTIFIER_PART]*
	 * @return parsed out string
	 */
	protected String getIdentifier( )
	{
		int offset = startIndex;

		while ( startIndex < this.input.length )
		{
			char c = this.input[ this.startIndex ];

			// '.' is accepted so a dotted name like row.total forms one identifier.
			if ( Character.isJavaIdentifierPart( c ) || Character.isLetterOrDigit( c ) || (c=='.') )
				startIndex++;
			else
				break;
		}

		return new String( input, offset, startIndex - offset );
	}

	/**
	 * Parses out a user defined function
	 * @return parsed out string
	 */
	protected String getUDF( ) throws Exception
	{
		// brackCount tracks nesting depth. For "f(a(1), b)" the text from the first '(' through
		// the ')' that brings the count back to zero is captured. That gives "(a(1), b)", which is
		// appended to the name as "f(a(1), b)".
		int brackCount=0;
		// skip whitespace
		while ( startIndex < this.input.length && Character.isWhitespace( input[startIndex] ))
			this.startIndex++;
		
		int offSet = startIndex;

		while ( startIndex < this.input.length )
		{
			char c = this.input[ startIndex++ ];

			if (c=='(') 
				brackCount++;
			else if (brackCount > 0) {
					while (brackCount!=0) {
						c = this.input[ startIndex++ ];
						if (c=='(') 
							brackCount++;
						else if (c==')')
							brackCount--;
					}
					if (brackCount==0)
						break;
				} 
		}
				
		if ( startIndex == this.input.length && this.input[ startIndex - 1 ] != ')' )
			throw new Exception(RM.getString(R_scripting.ACJ_PARSE_ERROR_INCOMPLETE_UDF));
		return String.valueOf(this.Token).concat(String.valueOf(new String( input, offSet, startIndex - offSet)));
	}

	/**
	 * Parses out a number: a long integer, or a double if it contains a decimal point,
	 * with an optional leading sign.
	 * @return LONG or DOUBLE
	 */
	protected Operator getNumericalValue( )
		throws Exception
	{
		int offset = startIndex;
		boolean dotgot = false;

		while ( startIndex < input.length )
		{
			char c = input[ startIndex ];


			// A second '.' throws message 4, so "1.2.3" fails.
			if ( c == '.' )
			{
				if ( dotgot )
					throw new Exception( MessageFormat.format( RM.getString( R_scripting.ERR_ILLEGAL_CHAR_IN_NUMBER ), new Character(c)) );
				dotgot = true;
				startIndex++;
			}
			else if ( Character.isDigit( c ) )
				startIndex++;
			else if (( c == '-' || c == '+' ) && startIndex == offset )
			{
				startIndex++;
			}
			else if ( !Character.isWhitespace( c ) && Character.isJavaIdentifierPart( c ) )
			{
				// An identifier character right after the digits throws, so "12ab" is an error
				// rather than 12 followed by ab. Whitespace and operator characters end the
				// number.
				throw new Exception( MessageFormat.format( RM.getString( R_scripting.ERR_ILLEGAL_CHAR_IN_NUMBER ), new Character(c)) );
			}
			else
				break;
		}

		String s = new String( input, offset, startIndex - offset );

		// Any '.' makes a Double ("3." gives 3.0, ".5" gives 0.5); otherwise the value is a Long.
		// A bare "-" makes new Long throw NumberFormatException.
		if ( dotgot )
		{
			Token = new Double( s );
			return DOUBLE;
		}

		Token = new Long( s );
		return LONG;
	}

	/**
	 * Negate is a routine that is used in several places to make sure
	 * the Operators are properly "reversed" and otherwise filled out
	 * becuase when we see an open parens we don't know if we're
	 * going to have a negation block or not.
	 */

	public static void negate( ExpressionNode en )
	{
		Operator original = en.getType();

		// A node with no type is left unchanged.
		if (original == null)
			return;

		switch (original.index)
		{
			// Comparisons switch to their complement, so NOT (a < b) becomes a >= b.
			case ILEQUAL:
			case IMEQUAL:
			case ILESS:
			case IMORE:
			case IEQUAL:
			case INEQUAL:
				en.setType( original.getOpposite() );
				break;
			// AND and OR swap and both children are negated, so NOT (x AND y) becomes (NOT x) OR
			// (NOT y).
			case IAND:
			case IOR:
				en.setType( original.getOpposite() );
				negate( en.getLeftOperand() );
				negate( en.getRightOperand() );
				break;
			// Extended operators swap with their paired form. Anything else, including CONTAINS,
			// STARTSWITH and the length operators, cannot be negated and throws message 9.
			default:
				if (original.index >= IEXTENDED && original.index <  IAND)
				{
					en.setType( original.getOpposite() );
				}
				else
					throw new ScriptException( RM.getString( R_scripting.ERR_POSSIBLE_ERROR_IN_INPUT ) );

		}
	}

	/**
	 * Evaluates mathematical/logical relationship in ExpressionNode passed in
	 *
	 * @param en expression to be evaluated
	 * @returns language relationship of left-right using operator
	*/
	public static boolean evaluate( ExpressionNode en )
	{
		ExtendedOperator op;

		// An absent subtree evaluates to false.
		if ( en == null )
			return false;

		switch ( en.getType().index )
		{
			case ILEQUAL:
			case IMEQUAL:
			case ILESS:
			case IMORE:
			case IEQUAL:
			case INEQUAL:
			case ICONTAINS:
			{
				// evaluates comparative test
				return evaluate( computeValue(en.getLeftOperand()), computeValue(en.getRightOperand()), en.getType() );
			}
			case ISTRINGLENGTH:
			{
				// evaluates comparative test
				return evaluate( computeValue(en.getLeftOperand()), computeValue(en.getRightOperand()), en.getType() );
			}
			case ISTARTSWITH:
			{
				// evaluates comparative test
				return evaluate( computeValue(en.getLeftOperand()), computeValue(en.getRightOperand()), en.getType() );
			}
			case IENDSWITH:
			{
				// evaluates comparative test
				return evaluate( computeValue(en.getLeftOperand()), computeValue(en.getRightOperand()), en.getType() );
			}
			case ISTRLEN_GT:
			{
				return evaluate( computeValue(en.getLeftOperand()), computeValue(en.getRightOperand()), en.getType() );
			}
			case ISTRLEN_LT:
			{
				return evaluate( computeValue(en.getLeftOperand()), computeValue(en.getRightOperand()), en.getType() );
			}
			// The right side is evaluated only when the left does not already decide the result.
			case IAND:
			{
				// the tree is left-right traversed and the results "and'd" together
				if ( !evaluate( en.getLeftOperand() ) )
					return false;
				return evaluate( en.getRightOperand() );
			}
			case IOR:
			{
				// the tree is left-right traversed and the results "or'd" together
				if ( evaluate( en.getLeftOperand() ) )
					return true;
				return evaluate( en.getRightOperand() );
			}
			// An identifier node also lands here because it shares this index. Its value must be a
			// Boolean, otherwise message 6 is thrown.
			case IBOOLEAN:
			{
				// returns value as boolean
				try
				{
					return ((Boolean)en.getValue()).booleanValue();
				}
				catch ( ClassCastException ex )
				{
					throw new ScriptException( RM.getString( R_scripting.ERR_INVALID_BOOLEAN ) );
				}
			}

			default:
				// Indexes 1000 to 1999 are the extended range; the cast relies on only
				// ExtendedOperator instances holding them.
				if (en.getType().index >= IEXTENDED && en.getType().index < IAND)
				{
					op = (ExtendedOperator) en.getType();
					return op.evaluate(computeValue(en.getLeftOperand()), computeValue(en.getRightOperand()));
				}
				else
					throw new ScriptException( MessageFormat.format( RM.getString( R_scripting.ERR_SEMANTIC_ERROR_WHILE_EVALUATING_EXPR ), en.getType(), new Integer(en.getType().index) ) );
		}
	}

	/**
	 * Computes an expression and returns the resulting value.
	 *
	 * @param en expression to be computed
	 * @returns resulting value of arithmetic expression
	*/
	public static Object computeValue( ExpressionNode en )
	{
		switch (en.getType().index)
		{
			// Arithmetic always yields a Double, even for two Longs: 7 % 2 gives 1.0. Division by
			// zero gives Infinity or NaN rather than an exception. A non-Number operand throws
			// message 5.
			case IMOD:
			{
				Object n1 = computeValue(en.getLeftOperand());
				Object n2 = computeValue(en.getRightOperand());

				if ( !(n1 instanceof Number) || !(n2 instanceof Number) )
					throw new ScriptException(RM.getString(R_scripting.ERR_ILLEGAL_USE_OF_ARITH_OPTS));

				return new Double( ((Number)n1).doubleValue() % ((Number)n2).doubleValue() );
			}
			case IMULT:
			{
					Object n1 = computeValue(en.getLeftOperand());
					Object n2 = computeValue(en.getRightOperand());

					if ( !(n1 instanceof Number) || !(n2 instanceof Number) )
						throw new ScriptException(RM.getString(R_scripting.ERR_ILLEGAL_USE_OF_ARITH_OPTS));

					return new Double( ((Number)n1).doubleValue() * ((Number)n2).doubleValue() );
			}
			case IDIV:
			{
					Object n1 = computeValue(en.getLeftOperand());
					Object n2 = computeValue(en.getRightOperand());

					if ( !(n1 instanceof Number) || !(n2 instanceof Number) )
						throw new ScriptException(RM.getString(R_scripting.ERR_ILLEGAL_USE_OF_ARITH_OPTS));

					return new Double( ((Number)n1).doubleValue() / ((Number)n2).doubleValue() );
			}
			case IADD:
			{
					Object n1 = computeValue(en.getLeftOperand());
					Object n2 = computeValue(en.getRightOperand());

					if ( !(n1 instanceof Number) || !(n2 instanceof Number) )
						throw new ScriptException(RM.getString(R_scripting.ERR_ILLEGAL_USE_OF_ARITH_OPTS));

					return new Double( ((Number)n1).doubleValue() + ((Number)n2).doubleValue() );
			}
			case ISUB:
			{
					Object n1 = computeValue(en.getLeftOperand());
					Object n2 = computeValue(en.getRightOperand());

					if ( !(n1 instanceof Number) || !(n2 instanceof Number) )
						throw new ScriptException(RM.getString(R_scripting.ERR_ILLEGAL_USE_OF_ARITH_OPTS));
					double d = ((Number)n1).doubleValue() - ((Number)n2).doubleValue();
					return new Double( d );
			}

			// Leaves and non-arithmetic nodes return their stored value unevaluated. en must not
			// be null here.
			default:
				return en.getValue();
		}

	}

    /**
     * Test the left value against the right side using the given relation.
     *
     * @param a First operand.
     * @param b Second operand.
     * @param type expression type to compare a and b with
     */
    public static boolean evaluate( Object a, Object b, Operator type )
    {
	double result = 0.0;

	// identity test
	if (a == b )
	    return true;

	// any nulls in there?
	if ((a instanceof NULL && b == null) || (a == null && b instanceof NULL))
	    return true;

	// check for null a or b if(a > null) or if(null < b)
	if((a==null && b!=null)) return true;
	if((a!=null && b==null)) return false;

	// not a NULL
	if ((a instanceof NULL) || (b instanceof NULL))
	    return false;

	// Dates compare in whole seconds, so two times that differ only by 900 milliseconds are equal.
	// A Date against any other type throws message 3.
	if ( a instanceof Date )
	{
	    if ( !(b instanceof Date) )
		{
		    throw new ScriptException(RM.getString(R_scripting.ERR_DATATYPE_MISMATCH));
		}

	    Date d1 = (Date)a;
	    Date d2 = (Date)b;
	    // compare at second precision
		long l1 = d1.getTime() / 1000;
		long l2 = d2.getTime() / 1000;

	    switch (type.index)
		{
			case ILEQUAL:
				return (l1 <= l2);

			case IMEQUAL:
				return (l1 >= l2);

			case ILESS:
				return (l1 < l2);

			case IMORE:
				return (l1 > l2);

			case IEQUAL:
				return (l1 == l2);

			case INEQUAL:
				return (l1 != l2);

			default:
				throw new ScriptException( MessageFormat.format( RM.getString( R_scripting.ERR_OPERATOR_NOT_DEFINED_FOR ), type, a, b ) );
		}
	}

	if ( a instanceof Number )
	{
	    if ( !(b instanceof Number ) )
		{
		    throw new ScriptException(RM.getString(R_scripting.ERR_DATATYPE_MISMATCH));
		}

	    // Numbers of any type compare through the difference of their double values, so Long 2 and
	    // Double 2.0 are equal.
	    result = ((Number)a).doubleValue() - ((Number)b).doubleValue();
	}
	else if (a instanceof String)
	{
	    if ( !(b instanceof String) )
	    {
			throw new ScriptException(RM.getString(R_scripting.ERR_DATATYPE_MISMATCH));
	    }
	    switch ( type.index ){
	    	// CONTAINS, STARTSWITH and ENDSWITH ignore case by lowering both sides.
	    	case ICONTAINS:
	    		return( ((String)a).toLowerCase().indexOf(((String)b).toLowerCase()) >= 0);
	    	// The length operand is read as decimal digits from its bytes: "12" gives 1*10 + 2 =
	    	// 12. Non-digit characters are not rejected.
	    	case ISTRINGLENGTH:
	    		int l1 = 0;
	    		byte[] by = ((String)b).getBytes();
	    		for( int i = 0; i < by.length; i++){
	    			l1 = (l1 * 10) + ((int)by[i] - 48);
	    		}
	    		return ( ((String)a).length() == l1 );
	    	case ISTARTSWITH:
	    		return( ((String)a).toLowerCase().startsWith(((String)b).toLowerCase()));
	    	case IENDSWITH:
	    		return( ((String)a).toLowerCase().endsWith(((String)b).toLowerCase()));
	    	case ISTRLEN_GT:
	    		int l2 = 0;
	    		byte[] by1 = ((String)b).getBytes();
	    		for( int i = 0; i < by1.length; i++){
	    			l2 = (l2 * 10) + ((int)by1[i] - 48);
	    		}
	    		return ( ((String)a).length() > l2 );
	    	case ISTRLEN_LT:
	    		int l3 = 0;
	    		byte[] by2 = ((String)b).getBytes();
	    		for( int i = 0; i < by2.length; i++){
	    			l3 = (l3 * 10) + ((int)by2[i] - 48);
	    		}
	    		return ( ((String)a).length() < l3 );	
	    }
	    // The remaining operators order strings with compareTo, which is case-sensitive.
	    result = ((String)a).compareTo((String)b);
	}
	else
	{
		// Values that are neither Date, Number nor String, such as Boolean, always compare false.
		return false;
	}

	switch (type.index)
	{
		case ILEQUAL:
			return result <=0;

		case IMEQUAL:
			return result >= 0;

		case ILESS:
			return result < 0;

		case IMORE:
			return result > 0;

		case IEQUAL:
			return result == 0;

		case INEQUAL:
			return result != 0;

		// Operators not handled above, such as CONTAINS on Numbers, throw message 8.
		default:
			throw new ScriptException( MessageFormat.format( RM.getString( R_scripting.ERR_OPERATOR_NOT_DEFINED_FOR ), type, a, b ) );
	}
    }

   /**
	* Method only used for debugging purposes.
	*/
	public void traverse(  )
	{
		if ( this.root == null )
			return;

		// visit descends left then right and records nothing; level is the depth below the root.
		visit( this.root, 0 );
	}


   /**
	* Method only used for debugging purposes.
	*/
	public void visit(ExpressionNode ex, int level )
	{
		ExpressionNode temp;

		temp = ex.getLeftOperand();

		if (temp != null)
		{
			visit(temp,level+1);
		}

		temp = ex.getRightOperand();

		if (temp != null)
		{
			visit(temp,level+1);
		}

	    return;
	}


    /**
     * Returns IDENTIFIER and UDF leaves left to right, keeping duplicates. A node without a left
     * child is treated as a leaf.
     */
    public Vector collectIdentifiers( ExpressionNode en ){
    	Vector l, r;

    	if ( en == null )
    		return new Vector();
    	
    	ExpressionNode left = en.getLeftOperand( );
		if ( left == null ){
			if ( en.getType( ) != IDENTIFIER && en.getType( ) != UDF)
				return new Vector();
			else{
				l = new Vector();
				l.addElement( en );
				return l;
			}
		}
	    l = collectIdentifiers( left );
		ExpressionNode right = en.getRightOperand( );
		r = collectIdentifiers( right );
		for( int i = 0; i < r.size(); i++ ){
			l.addElement( r.elementAt( i ));
		}
		return l;
    }
    
}
