/*
 * Reduces a token vector from the lexer to one value, innermost bracket pair first. adjustLimits
 * finds the first closing bracket and the nearest opener before it, clears that matched pair and
 * returns their indices. evaluate then folds each operator in that range with its nearest
 * non-empty neighbours through calc, and afterwards asks for the next range. Column references are
 * read from the tuple descriptor, and text between # marks becomes a millisecond count.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;

import java.awt.Point;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

class Evaluator {

    private final transient static ResourceManager RM = AppDataHandler.RM;

    Vector vTokens = null;
    int start = -1, end = -1;
    boolean isNegative = false;
    TupleDescriptor td = null;

    Evaluator(Vector vTokens, TupleDescriptor td) {
	this.vTokens = vTokens;
	this.td = td;
    }

    /**
     * Without brackets the forward search stops at the last token and no opener is found, so the
     * first range is the whole vector, 0 to size-1. On the next call that same range equals start
     * and end, and null ends the loop in evaluate.
     */
    Point adjustLimits() throws Exception {
	int i = 0, j;
	String sT = null;
	boolean bEnd = false, bStart = false;

	// find the closing bracket
	for (; i < vTokens.size(); i++) {
	    sT = ((Token) vTokens.elementAt(i)).getValue();
	    if (sT.equals(")")) {
		bEnd = true;
		break;
	    }
	}

	if (i == vTokens.size())
	    i--;

	// search backwards to find the first opening bracket
	j = i;
	while (j >= 0) {
	    sT = ((Token) vTokens.elementAt(j)).getValue();
	    // endsWith also accepts the -( token the lexer builds for a negated group, and its leading
	    // minus sets isNegative.
	    if (!sT.endsWith("(")) {
		j--;
	    } else {
		if (sT.charAt(0) == '-')
		    isNegative = true;
		bStart = true;
		break;
	    }
	}

	if (j < 0)
	    j = 0;

	// if there are no more brackets to process
	if (i == j || (j == start && i == end))
	    return null;

	// let's just make sure that we have both opening and closing ok?!
	if (bStart != bEnd)
	    throw new RuntimeException(RM.getString(R_appdatasrc.EX_MSG_MISMATCHED_BRACES));

	// Only a matched pair is cleared; the returned Point has the opener in x and the closer in y.
	if (bStart) {
	    Token t = (Token) vTokens.elementAt(i);
	    t.clear();

	    t = (Token) vTokens.elementAt(j);
	    t.clear();
	}

	return new Point(j, i);
    }

    String evaluate() throws Exception {
	int p, maxP = 0, iMax = 0;
	Token tkThis = null, tk, tkPrev, tkNext;

	Point pLimits = adjustLimits();
	while (pLimits != null) {
	    start = pLimits.x;
	    end = pLimits.y;

	    // Only a strictly greater priority replaces the pick, so the leftmost of equal operators
	    // is chosen and equal operators fold left to right.
	    while (maxP >= 0) {
		iMax = -1;
		maxP = -1;
		tkThis = null;
		for (int i = start; i <= end; i++) {
		    tk = (Token) vTokens.elementAt(i);
		    p = tk.getPriority();
		    if (p > maxP) {
			maxP = p;
			iMax = i;
			tkThis = tk;
		    }
		}

		// A best priority of 0 or less means no operator is left in this range.
		if (maxP <= 0)
		    break;

		tkPrev = getPrev(iMax);
		tkNext = getNext(iMax);
		// A lone token with no neighbours is already the answer.
		if (tkPrev == null && tkNext == null)
		    return tkThis.getValue();

		if (tkNext == null || tkPrev == null)
		    throw new RuntimeException(RM.getString(R_appdatasrc.EX_MSG_MISSINGTOKEN_IN_SUBEXPR));

		// The operator token takes the result and priority 0, so it now acts as an operand, and
		// its operands are cleared; for 2 * 3 the * token ends up holding 6.0.
		tkThis.setValue(calc(tkPrev.getValue(), tkThis.getValue(),
				     tkNext.getValue()));
		tkThis.setPriority(0);

		tkPrev.clear();
		tkNext.clear();
	    }

	    // A range opened by -( is negated once it is fully reduced.
	    if (isNegative) {
		tkThis.setValue(calc(tkThis.getValue(), "*", "-1"));
		isNegative = false;
	    }

	    pLimits = adjustLimits();
	}

	// No operator was ever folded, as with a one-token expression where adjustLimits returns null
	// at once, or an empty vector, which gives 0. The first token's raw text is then read as a
	// date, a number or a field.
	if (tkThis == null) {
	    if (vTokens.isEmpty())
		return "0";

	    String sNum = ((Token) vTokens.firstElement()).sToken, sNewNum = null;
	    if (checkDate(sNum)) {
		sNum = getDate(sNum).toString();
	    }
	    // A column holding no value (null) gives null, which compares below every value.
	    if (!checkNumber(sNum)) {
		Object oField = fetchExprField(sNum);
		sNum = oField == null ? null : oField.toString();
	    }

	    return sNum;
	}

	return tkThis.getValue();
    }

    /**
     * The search stops at start, so an operand is never taken from outside the current bracket
     * range; getNext is bounded by end in the same way.
     */
    Token getPrev(int iCurrent) {
	Token tk;
	for (int i = iCurrent - 1; i >= start; i--) {
	    tk = (Token) vTokens.elementAt(i);

	    if (!tk.isEmpty())
		return tk;
	}

	return null;
    }

    Token getNext(int iCurrent) {
	Token tk;
	for (int i = iCurrent + 1; i <= end; i++) {
	    tk = (Token) vTokens.elementAt(i);

	    if (!tk.isEmpty())
		return tk;
	}

	return null;
    }

    /**
     * Both operands become numbers before the operator is applied: dates turn into millisecond
     * counts, and non-numeric text is looked up through fetchExprField. Anything that still fails
     * to parse raises an error.
     */
    String calc(String sNum1, String sOp, String sNum2) throws Exception {

	/**
	 * We are OK to throw away dates/names here because the type on these
	 * operators is Numeric anyway (it wouldn't be right to even use
	 * expressions in String operators !)
	 */
	MessageFormat mf = null;
	double d = 0.0, d1, d2;
	String sNewNum = null;

	if (checkDate(sNum1)) {
	    sNum1 = getDate(sNum1).toString();
	}

	if (checkDate(sNum2)) {
	    sNum2 = getDate(sNum2).toString();
	}
	if (!checkNumber(sNum1)) {
	    // A missing field gives the text null through String.valueOf, which then fails
	    // checkNumber.
	    sNewNum = String.valueOf(fetchExprField(sNum1));
	    sNum1 = sNewNum;
	    if (!checkNumber(sNum1)) {
		// must be invalid name?!
		mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_CANNOT_EVALUATE_STR_CONST));
		throw new RuntimeException(mf
					   .format(new Object[] { sNum1 }));
	    }
	}

	if (!checkNumber(sNum2)) {
	    sNewNum = String.valueOf(fetchExprField(sNum2));
	    sNum2 = sNewNum;
	    if (!checkNumber(sNum2)) {
		// must be invalid name?!
		mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_CANNOT_EVALUATE_STR_CONST));
		throw new RuntimeException(mf
					   .format(new Object[] { sNum2 }));
	    }
	}

	d1 = new Double(sNum1).doubleValue();
	d2 = new Double(sNum2).doubleValue();

	// Only the first character of the operator is read; division by zero follows double rules and
	// yields Infinity or NaN instead of throwing.
	switch (sOp.charAt(0)) {
	case '^':
	    d = Math.pow(d1, d2);
	    break;
	case '*':
	    d = d1 * d2;
	    break;
	case '/':
	    d = d1 / d2;
	    break;
	case '+':
	    d = d1 + d2;
	    break;
	case '-':
	    d = d1 - d2;
	    break;
	default:
	    mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_UNRECOGNIZED_OPERATOR));
	    throw new RuntimeException(mf.format(new Object[] { sOp }));
	}

	return String.valueOf(d);
    }


    /**
     * A date literal is recognised by a leading # after trimming, and blank text is never a date.
     */
    static boolean checkDate(String sNum) {
	if (sNum.trim().length() > 0)
	    return sNum.trim().charAt(0) == '#';
	return false;
    }

    /**
     * Accepts anything Double can parse, so 1e3 and -2.5 count as numbers, while null and blank
     * text do not.
     */
    static boolean checkNumber(String sNum) {

	if (sNum == null)
	    return false;

	if (sNum.trim().equals(""))
	    return false;

	try {
	    new Double(sNum).doubleValue();
	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * Parses the text between the first two # marks and returns it as a Long of milliseconds. Text
     * without a leading # or without a closing # raises the same error.
     */
    static Object getDate(String sNum) throws Exception {
	Date d;
	int iStart, iEnd;
	sNum = sNum.trim();

	if (sNum.length() > 0)
	    if (sNum.charAt(0) == '#') {
		iStart = sNum.indexOf("#");
		iEnd = sNum.indexOf("#", iStart + 1);
		if (iEnd == -1)
		    throw new RuntimeException(RM.getString(R_appdatasrc.EX_MSG_NO_CLOSING_DATE_IDENTIFIER));

		d = TreeStaticFuncs.ParseDate(sNum.substring(iStart + 1, iEnd));

		return new Long(d.getTime());
	    }
	throw new RuntimeException(RM.getString(R_appdatasrc.EX_MSG_NO_CLOSING_DATE_IDENTIFIER));
    }

    /**
     * A value starting with a quote mark loses its first and last characters and is returned as
     * text. Otherwise text containing a dot is a column reference, so a.b is fetched as A.B, and
     * text without a dot is returned unchanged.
     */
    Object fetchExprField(String sCol) throws Exception {
	Object v1;
	sCol = sCol.trim();
	int i = sCol.indexOf(".");
	boolean bStr = false;
	char c1;

	if (sCol.length() > 0) {
	    c1 = sCol.charAt(0);
	    bStr = (c1 == '\'' || c1 == '"' || c1 == '"');

	    // pick it up
	    if (bStr)
		sCol = sCol.substring(1, sCol.length() - 1);
	}

	if ((i == -1) || (bStr)) {
	    return sCol;
	} else {
	    // With no tuple descriptor, every column reference gives null.
	    if (td == null)
		return null;

	    v1 = td.getFieldValue(sCol.toUpperCase());

	    // Dates come back as millisecond Longs so they can join arithmetic the same way # literals
	    // do.
	    if (v1 instanceof Date)
		return new Long(((Date) v1).getTime());
	    else
		return v1;
	}
    }
}
