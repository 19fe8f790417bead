package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Rounds a number to the nearest integer.
 */
public class Round extends UserDefinedFunction
{
	// This object is our string resources, shared with Sum.
	private static final transient ResourceManager RM = Sum.RM;

	/*
	 * @see com.obvivio.ereport.engine.expreval.UserDefinedFunction#getSyntax()
	 */
	public String getSyntax()
	{
		return RM.getString(R_functions.SYN_SINGLE_NUM);
	}

	/*
	 * @see com.obvivio.ereport.engine.expreval.IExpressionElement#GetValue()
	 */
	public Object GetValue()
	{
		Vector v = GetParams();
		// Zero or several arguments throw, with the received count in the message.
		if (v.size() != 1)
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_ROUND_INVALID_NUMBER_OF_PARAMETERS));
			String sExMsg = mf.format(new Object[] { new Integer(v.size()) });
			throw new RuntimeException(sExMsg);
		}

		Object o = v.firstElement();
		// A non-expression argument or non-numeric result returns 0.0 instead of throwing.
		if (!(o instanceof IExpressionElement))
			return new Double(0);

		o = ((IExpressionElement)o).GetValue();
		if (!(o instanceof Number))
			return new Double(0);

		Number nValue = (Number)o;
		if (nValue != null)
			return new Double(roundUsingBigDecimal( nValue.doubleValue() ));
		else
			return new Double(0);
	}

	/**
	 * Rounds using BigDecimal; ties are rounded towards positive infinity.
	 * The BigDecimal constructor throws a NumberFormatException for
	 * infinities and NaN, which are replaced by a substitute value.
	 */
	private double roundUsingBigDecimal( final double dVal )
	{
		BigDecimal bdLargeValue;
		// <Initialization section>
		{
			final boolean bLessThanZero = (dVal < 0);
			// new BigDecimal(double) throws NumberFormatException for NaN and the infinities. NaN
			// is not below zero, so NaN and positive infinity both take the Double.MAX_VALUE
			// substitute.
			try
			{
			// Create a BigDecimal from the passed-in double.
			bdLargeValue = new BigDecimal(dVal);
			} 
			catch (NumberFormatException nfe) // Thrown for +/- infinity and NaN.
			{
			// Negative values get -Double.MAX_VALUE, all others Double.MAX_VALUE.
			bdLargeValue = new BigDecimal(bLessThanZero?-Double.MAX_VALUE:Double.MAX_VALUE); 
			}
		} // </Initialization section>
		// HALF_DOWN on negatives and HALF_UP on positives both send ties toward positive infinity:
		// 2.5 becomes 3, -2.5 becomes -2, while -2.6 still becomes -3.
		final int roundingConstant = dVal < 0 ? BigDecimal.ROUND_HALF_DOWN : BigDecimal.ROUND_HALF_UP;
		bdLargeValue = bdLargeValue.setScale( 0, roundingConstant );
		return bdLargeValue.doubleValue();
	}

}
