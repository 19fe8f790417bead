package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Converts a value from degrees to radians.
 */
public class Radians extends UserDefinedFunction
{
	// This object is our string resources, shared with Sum.
	private static final transient ResourceManager RM = Sum.RM;
	
	/*
	 * @see com.obvivio.ereport.engine.expreval.IExpressionElement#GetValue()
	 */
	public Object GetValue()
	{
		// Get the list of objects..
		Vector v = GetParams();
		// If the vector is empty or contains more than one object..
		if (v.size() != 1)
		{
			// Format and throw an exception.
			MessageFormat mf = new MessageFormat( RM.getString(R_functions.EX_MSG_RADIANS_INVALID_NUMBER_OF_PARAMETERS) );
			// Only a wrong argument count throws. A non-expression argument or a non-numeric value
			// falls through below and yields 0.0. A valid call gives, for example, 180 degrees
			// becoming Math.PI, about 3.14159.
			String sExMsg = mf.format( new Object[] { new Integer(v.size()) } );
			// Unchecked, so it leaves GetValue and reaches whatever is evaluating the expression.
			throw new RuntimeException(sExMsg);
		}

		// Get the first object..
		Object o = v.firstElement();
		// If the object is not an instance of IExpressionElement then..
		if (!(o instanceof IExpressionElement))
		{
			// Return zero as a Double object.
			return new Double(0.0);
		}

		// Evaluate the expression element and refetch value as an object..
		o = ((IExpressionElement)o).GetValue();
		// If the object is not an instance of a Number then..
		if (! (o instanceof Number) )
		{
			// Return zero as a Double
			return new Double(0.0);
		}

		// Cast object as a number..
		Number n = (Number)o;
		// If the number is null then..
		if (n == null)
		{
			// Return zero as Double object
			return new Double(0.0);
		}

		// Convert the value from degrees to radians that is Pi*val/180 and return it
		return new Double(n.doubleValue() * Math.PI/180);
	}

	/* (non-Javadoc)
	 * @see com.obvivio.ereport.engine.expreval.IExpressionElement#getSyntax()
	 */
	public String getSyntax()
	{
		// One numeric argument, in degrees.
		return RM.getString(R_functions.SYN_SINGLE_NUM);
	}

}
