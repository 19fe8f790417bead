/*
 * Splits an expression string into Token objects for Evaluator. getType assigns each character a
 * class; getTokens collects runs of characters in a buffer and flushes the buffer through addToken
 * when the class changes. Quoted literals and minus signs get extra handling. The quote characters
 * are static and shared by every caller, so setQuoteValues changes tokenising everywhere.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;

import java.text.MessageFormat;
import java.util.Vector;

class LexicalAnalyser {

    private final transient static ResourceManager RM = AppDataHandler.RM;
    
    /**
     * Text between two stringQuote marks or two dateQuote marks stays one token, spaces and
     * operators included; colrefQuote gets no such handling and is only a string character.
     */
    static char stringQuote = '\'';
    static char colrefQuote = '"';
    
    static char dateQuote = '#';
    
    static final int UNKNOWN = -1;
    static final int NUMERICAL = 1;
    static final int SYMBOL = 2;
    static final int BRACKET = 3;
    static final int SPACE = 4;
    static final int STRING = 5;
    

    static void setQuoteValues(char strQuote, char clrefQuote) {
	stringQuote = strQuote;
	colrefQuote = clrefQuote;
    }

    public static Vector getTokens(String sExpr_) throws Exception {

	StringBuffer s = new StringBuffer("");

	char lastChar = 0, c;
	Vector vT = new Vector();
	int lastType = UNKNOWN, type = UNKNOWN;
	Token tk;
	boolean prependNegative = false;
	
	char lastQuote = 0;
	boolean bActiveQuote = false;

	if (sExpr_ == null)
	    return vT;
	for (int i = 0; i < sExpr_.length(); i++) {
	    c = sExpr_.charAt(i);
	    type = getType(c);

	    
	    // Inside a quote every character is appended as is, and only the mark that opened it
	    // closes it, so a # inside '...' is plain text.
	    if (c == stringQuote || c == dateQuote || bActiveQuote) {
		// A pending operator or bracket is flushed first so it does not join the literal.
		if (!bActiveQuote && !prependNegative && (lastType == SYMBOL || lastType == BRACKET)
			&& !s.toString().trim().equals("")) {
		    tk = new Token(s.toString(), lastType);
		    addToken(tk, vT);
		    s = new StringBuffer("");
		}
		s.append(c);
		type = STRING;
		
		if ((c == stringQuote || c == dateQuote) && (lastQuote == 0 || lastQuote == c)) {
		    bActiveQuote = !bActiveQuote;
		    lastQuote = c;
		}
		
			
		// When the quote closes, the character counts as a space and lastType as UNKNOWN, so the
		// next block flushes the literal at once as a token of type UNKNOWN.
		if (!bActiveQuote) {
		    type = SPACE; // pretend it was a space
		    lastType = UNKNOWN;
		    lastQuote = 0;
		}
				
		
	    }
	    
	    
	    // Symbols and brackets always end the pending token, so ** gives two tokens; other classes
	    // end it only when the class changes.
	    if ((type != lastType || type == SYMBOL || type == BRACKET) && !prependNegative && !bActiveQuote) {
		// Digits next to letters stay in one token and lastType keeps the first class, so T1.C2
		// becomes a single token.
		if ( (type == NUMERICAL && lastType == STRING)|| (lastType == NUMERICAL && type == STRING)  ) {
		    // we must be doing something crazy like 2*(Column name)
		    // assume the column reference name appended correctly
		    s.append(c);
		    continue;
		}
		
		// flush the pending token
		if (!s.toString().equals("")) {
		    if (!s.toString().trim().equals("")) {
			tk = new Token(s.toString(), lastType);
			addToken(tk, vT);
		    }
		    s = new StringBuffer("");
		    if (prependNegative) {
			s.append('-');
			prependNegative = false;
		    }
		}
		
		// Spaces never become lastType, so 5 + 3 and 5+3 both give 5, +, 3.
		if (type != SPACE)
		    lastType = type;
		
	    }

	    if (type != UNKNOWN && !bActiveQuote) {
		// The character after a minus joins the buffer already holding the minus, and its class
		// becomes lastType, so -3 ends up as one numeric token.
		if (prependNegative && type != SPACE) {
		    prependNegative = false;
		    lastType = type;
		}

		int iActualLastType = UNKNOWN;
		if (!vT.isEmpty()) {
		    Token tkPrev = (Token) (vT.lastElement());
		    iActualLastType = tkPrev.type;
		}

		// After an operand, a "+" token is inserted and the minus becomes a sign, so "5-3" gives
		// "5", "+", "-3". At the start, after a symbol or after "(", the minus only prefixes the
		// next token, as in "-(".
		if (c == '-') { // a negative!
		    if (iActualLastType != SYMBOL && iActualLastType != UNKNOWN
			    && !((Token) vT.lastElement()).sToken.equals("(")) {
			tk = new Token("+", SYMBOL);
			addToken(tk,vT);
		    }

		    prependNegative = true;
		    s = new StringBuffer("");
		}

		if (type != SPACE)
		    s.append(c);
	    } else if (!bActiveQuote) {
		// Characters in no class, such as % or =, raise an error naming the character, its
		// position and the two quote marks.
		MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_UNRECOGNIZED_CHARACTER));
		throw new RuntimeException(mf.format(new Object[] {
			new Character(c), new Integer(i),
			new Character(stringQuote), new Character(colrefQuote) }));
	    }

	    lastChar = c;
	}

	// The last token takes the class of the final character, not lastType.
	if (!s.toString().equals("")) {
	    if (!s.toString().trim().equals("")) {
		tk = new Token(s.toString(),type);
		addToken(tk,vT);

	    }
	    s = new StringBuffer("");
	}
	return vT;
    }

	/**
	 * Rejects a number straight after a number, a number before ( and a number after ), so 5 3,
	 * 2(3) and (3)4 all fail; a -( token is not ( and passes.
	 */
	private static void addToken(Token tk, Vector vT) throws Exception {
	    MessageFormat mf = null;
	    // check syntax
	    if (!vT.isEmpty() ) {
		Token tkPrev = (Token) (vT.lastElement());
		if (tkPrev.type == NUMERICAL && tk.type == NUMERICAL) {
		    mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_TWO_CONSECUTIVE_NOS));
		    throw new RuntimeException (mf.format( new Object[] { tkPrev.sToken, tk.sToken } ));
		}
		
		if (tkPrev.type == NUMERICAL && tk.sToken.equals("(")) {
		    mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_BEFORE_OPEN_BRACE));
		    throw new RuntimeException ( mf.format( new Object[] {tkPrev.sToken } ) );
		}

		if (tk.type == NUMERICAL && tkPrev.sToken.equals(")")) {
		    mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_BEFORE_CLOSED_BRACE));
		    throw new RuntimeException ( mf.format( new Object[] {tk.sToken } ) );
		}

	    }
	    
	    vT.addElement(tk);
	    
	}
	
    private static int getType(char c) {
	int type = UNKNOWN;

	// Later tests override earlier ones, and a character matching none stays UNKNOWN.
	if ((Character.isDigit(c)) || (c == '.'))
	    type = NUMERICAL;

	// Character types 12 to 15 are the space, line and paragraph separators and control
	// characters, so tabs and newlines count as spaces.
	if (((Character.getType(c) & ~3) == 12))
	    type = SPACE;

	if ((c == '+') || (c == '-') || (c == '^') || (c == '*') || (c == '/'))
	    type = SYMBOL;

	if ((c == '(') || (c == ')'))
	    type = BRACKET;

	if (Character.isLetter(c) || c == colrefQuote|| c == stringQuote || c=='_' || c == dateQuote) 
	    type = STRING;

	return type;
    }
    

}
