/*
 * Holds one expression token and a priority computed from its text when it is built. Operators
 * rank by position in sym, brackets get -1, and digits, names, quoted strings and longer tokens
 * get 0. The type is only stored.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;

import java.text.MessageFormat;

class Token
{
	private final static transient ResourceManager RM = AppDataHandler.RM;

	String sToken = "";
	int type = -1; // for future use
	int priority = -1;
	/**
	 * A symbol's priority is its index plus one: '+' 1, '*' 2, '/' 3, '^' 4.
	 */
	char[] sym =
	{	'+',
		'*', //+=1, i.e. 2
		'/', //+=1, i.e. 3
		'^' //+=1, i.e. 4
		// add more here
	};

	Token(String sToken, int type) throws Exception
	{
		this.sToken = sToken;
		this.type = type;
		priority = autoAssignPriority(sToken);
	}

	void clear()
	{
		sToken = "";
		priority = -1;
		type = -1;
	}

	int autoAssignPriority(String sToken) throws Exception
	{
		if (sToken.length() > 1) // more than one character, cannot be an operator!
			return 0; // not an operator!

		if (sToken.equals(")") || sToken.equals("(")) // hard-code bracket token priorities!
			return -1;
		else if (sToken.length() == 1 && Character.isDigit(sToken.charAt(0))) // single digit
			return 0; // digit
		else
		{
			for (int i = 0; i < sym.length; i++)
			{
				if (sToken.charAt(0) == sym[i])
					return i + 1; // +=1
			}

			// A single character that is neither operand nor listed symbol, e.g. "-", makes the
			// constructor throw.
			if (sToken.charAt(0) == LexicalAnalyser.stringQuote || Character.isLetter(sToken.charAt(0)))
				return 0; // it's a parameter!

			MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_PRIORITY_FAILED));
			throw	new RuntimeException(mf.format(new Object[]{sToken}));
		}
	}

	void setValue(String sToken)
	{
		this.sToken = sToken;
	}

	public String toString()
	{
		return sToken;
	}

	int getPriority()
	{
		return priority;
	}

	void setPriority(int priority)
	{
		this.priority = priority;
	}

	boolean isEmpty()
	{
		return sToken.equals("");
	}

	String getValue()
	{
		return sToken;
	}
}
