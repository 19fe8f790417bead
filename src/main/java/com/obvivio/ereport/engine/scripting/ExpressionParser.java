package com.obvivio.ereport.engine.scripting;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Splits a conditional formatting script into string tokens, then upper-cases identifiers outside
 * quoted strings.
 */
public class ExpressionParser {
    private static final int BREAK_BEFORE = 1;

    private static final int BREAK_FULL = 2;

    private static final int BREAK_AFTER = 3;

    private static final int IGNORE = 4;

    /**
     * Keys are the script text that triggers each rule. "\\n", "\\t" and "\\r" are two-character
     * sequences (a backslash plus a letter) in the script, not control characters, and they are
     * dropped.
     */
    private static Hashtable htRules = null;
    
    static {
        htRules = new Hashtable();
        htRules.put("\\n", new Integer(IGNORE));
        htRules.put("\\t", new Integer(IGNORE));
        htRules.put("\\r", new Integer(IGNORE));
        htRules.put("<", new Integer(BREAK_FULL));
        htRules.put(">", new Integer(BREAK_FULL));
        // A single "=" stays attached to the text before it. For example, "FIE000.STRIKE=" becomes
        // one token.
        htRules.put("=", new Integer(BREAK_AFTER));
        htRules.put("==", new Integer(BREAK_FULL));
        htRules.put("IF", new Integer(BREAK_FULL));
        htRules.put(">=", new Integer(BREAK_FULL));
        htRules.put("<=", new Integer(BREAK_FULL));
        htRules.put("{", new Integer(BREAK_FULL));
        htRules.put("}", new Integer(BREAK_FULL));
    }

    public static void main(String[] args) {
        parseExpression("\tiF\n(strlen(FIE000) > strlen(\"Sampletext\""+")"+") {FOR000.STRIKE={true} FIE000.FILLCOLOR={255,0,0} FIE000.TEXTCOLOR={0,0,255}} ELSE IF (strlen(FIE000) < 5"+")"+" {FIE000.STRIKE={true} FIE000.FILLCOLOR={0,0,255} FIE000.TEXTCOLOR={255,0,0}} ELSE {FIE000.STRIKE={false} FIE000.FILLCOLOR={125,125,125} FIE000.TEXTCOLOR={120,0,125}}");
    }

    /**
     * Example: "a>=b" gives "A", ">=", "B". Tokens are trimmed, except text flushed at brace depth
     * above 1, which keeps its spaces.
     */
    public static Vector parseExpression(String sExpression) throws RuntimeException {
        Vector vTokens = new Vector();
        StringBuffer s = new StringBuffer("");
        int bracketCount = 0;
        for (int i = 0; i < sExpression.length(); i++) {
            boolean bUsesNext = false;
            char c = sExpression.charAt(i);
            char cNext = (i < sExpression.length() - 1) ? sExpression.charAt(i + 1) : 0;

            String sSearch = String.valueOf(c);

            //This can be a 2-char operator
            bUsesNext = ((cNext != 0) && ((cNext == '=') && ((c == '<') || (c == '>') || (c == '='))));

            //or an escaped character
            bUsesNext = bUsesNext
                    || ((cNext != 0) && (c == '\\') && ((cNext == 'n') || (cNext == 'r') || (cNext == 't')));

            //Or Case insensitive "IF"
            if (!bUsesNext && (cNext != 0)) {
                // "IF" counts only as a whole word, in any case. The characters on either side
                // must not be letters or digits, so "DIFF" and "IFX" stay plain text.
                String sIF = sExpression.substring(i, i + 2).toUpperCase();
                boolean bIF = sIF.equals("IF");
                boolean bPrevInvalid = ((i > 0) && Character.isLetterOrDigit(sExpression.charAt(i - 1)));
                boolean bNextInvalid = ((i < (sExpression.length() - 2)) && Character.isLetterOrDigit(sExpression
                        .charAt(i + 2)));
                bUsesNext = bIF && !bPrevInvalid && !bNextInvalid;
            }

            // Every two-character key that can set bUsesNext is in htRules as IGNORE or
            // BREAK_FULL. Both of those rules step past the second character with i++.
            if (bUsesNext) {
                sSearch = String.valueOf(sSearch).concat(String.valueOf(String.valueOf(cNext)));
            }

            if (sSearch.equalsIgnoreCase("IF")) {
                sSearch = "IF";
            }

            Integer iRule = (Integer) htRules.get(sSearch);

            // A character with no rule is added to the token being built.
            if (iRule == null) {
                s.append(String.valueOf(c));
            } else {
                int ir = iRule.intValue();

                if (ir == IGNORE) {
                    if (bUsesNext) {
                        i++;
                    }
                    continue;
                }

                // Flushes the pending text as its own token, then emits the operator or brace as a
                // separate token. bracketCount follows the brace nesting.
                if (ir == BREAK_FULL) {
                    if (!s.toString().trim().equals("")) {
                        vTokens.addElement((bracketCount > 1) ? s.toString() : s.toString().trim());
                    }

                    if (bUsesNext) {
                        i++;
                    }
                    s = new StringBuffer("");
                    vTokens.addElement(sSearch.trim());
                    if (sSearch.equalsIgnoreCase("{"))
                        bracketCount++;
                    if (sSearch.equalsIgnoreCase("}"))
                        bracketCount--;
                    continue;
                }

                // With BREAK_AFTER the operator ends the current token: "X.STRIKE" plus "=" is
                // emitted as "X.STRIKE=", and a new token starts.
                if (ir == BREAK_AFTER) {
                    s.append(sSearch);
                }

                if (!s.toString().trim().equals("")) {
                    vTokens.addElement(s.toString().trim());
                }

                if (ir == BREAK_AFTER) {
                    s = new StringBuffer("");
                }

                if (ir == BREAK_BEFORE) {
                    s = new StringBuffer(sSearch);
                }
            }
        }
        // Text still pending at the end is the last token.
        if (!s.toString().trim().equals("")) {
            vTokens.addElement((bracketCount > 1) ? s.toString() : s.toString().trim());
        }

        // Ensure all identifers in upper case. Leave literal strings unchanged.
        int nTokens = vTokens.size(); 
        String sToken;
        String prevToken, prePrevToken;
        boolean bQuotes = false;
        boolean bIgnoreNextCharIfQuote = false;
        char[] caQuotes = new char[] { '"', '\'', '`' }; 

        // Works left to right. bQuotes and bIgnoreNextCharIfQuote carry across tokens, so a quote
        // seen here keeps tokens to its right unchanged until another quote toggles it back.
        for (int i = 0; i < nTokens; i++) 
        {
            sToken = (String)vTokens.elementAt( i );

            // There are cases where the a Field token is NOT a container - and therefore
            // should not be case modified. How do we know if this Field token is in the
            // name field of a reference property. The following string comparisons hits
            // those. They look back at the one or two tokens to the left.
			if ( i != 0 )//just check if Field token is in the name field of a prop ref
			{
				// Example: for PREFIX={abc}, the token "abc" follows "{" after "PREFIX=", so it
				// keeps its case. Skipped tokens are not scanned, so quotes inside them never
				// toggle bQuotes.
				prevToken = ( (String)vTokens.elementAt( i - 1 ) ).toUpperCase(); 
				if (  i > 1  )  
				{
					prePrevToken = ( (String)vTokens.elementAt( i - 2 ) ).toUpperCase();
					if (  prevToken.equals( "{" ) &&  (  (prePrevToken.indexOf( "PREFIX" ) != -1  ) ||
														 (prePrevToken.indexOf( "POSTFIX" ) != -1 ) ) )  
					{
						continue;  
					}
				}
				if (  (prevToken.indexOf( "PREFIX" ) != -1  ) ||        
					  (prevToken.indexOf( "POSTFIX" ) != -1 ) )                         
				{ 
					continue;  
				}  
			} 
      
            StringBuffer sUpper = new StringBuffer("");         
            for (int j = 0; j < sToken.length(); j++) 
            {  
                char c = sToken.charAt( j );   
                
                // Unless this character is escaped, a quote toggles quoting mode
                // (characters inside quoted strings are not changed).
                if (!bIgnoreNextCharIfQuote) 
                { 
                    // All three quote characters toggle the same flag, so a string opened with one
                    // kind of quote is closed by any of the others.
                    for( int k = 0; k < caQuotes.length; k++ ) 
                    { 
                        if ( c == caQuotes[ k ] ) 
                        { 
                            bQuotes = !bQuotes;
                            break; 
                        } 
                    } 
                }
                
                // Only lower-case letters outside quotes change; every other character is copied
                // as is.
                if ( Character.isLowerCase( c ) && !bQuotes )    
                {
                    c = Character.toUpperCase( c );
                }
                sUpper.append( c );

                // If the escape marker is in effect, then treat the NEXT character as a
                // character to ignore. If it is a quote, doesn't toggle quoting mode.
                if (!bIgnoreNextCharIfQuote) 
                {
                    // After a backslash, the next character cannot toggle quoting. In "\\\\" the
                    // second backslash clears the flag instead of setting it again.
                    if ( ( c == '\\' ) )
                    {
                        bIgnoreNextCharIfQuote = true;
                    }
                } 
                else 
                {
                    bIgnoreNextCharIfQuote = false;
                } 
            }

            vTokens.setElementAt( sUpper.toString(), i );
        } 

        return vTokens;
    }
}
