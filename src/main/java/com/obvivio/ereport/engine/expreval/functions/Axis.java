/*
 * Supplies chart axis values in one of two modes, chosen by the first parameter, which must
 * evaluate to a String matching one of two localized keywords. In the static mode, GetValue
 * evaluates the remaining parameters on every call. In the changing mode, each logged value
 * accepted by the base logValue is appended to a vector, and GetValue returns that vector. The
 * mode is resolved on the first logValue or GetValue call, and reset starts a new empty vector.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.Reference;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Provides axis values, either as a list of static values or as one
 * changing value collected while logging.
 */
public class Axis extends UserDefinedFunction {
	/*
	 * Auxiliary data members representing state
	 */
	int type = -1;

	public static final int ManyStaticValues = 0;

	public static final int OneChangingValue = 1;

	Vector values = null;

	Object param = null;

	boolean isControl = true;
	private static final transient ResourceManager RM = Sum.RM;

	/*
	 * Adding value
	 */
	public boolean logValue(String Id, Object Value) {
		// The mode is resolved once. With no parameters, setType leaves it at -1, and the switch
		// below then matches no case.
		if (type == -1) {
			setType();
		}
		boolean retval = super.logValue(Id, Value);

		switch (type) {
		// static - do nothing
		case ManyStaticValues:
			return retval;
		case OneChangingValue:
			if (!retval) {
				return retval;
			}
			if (isControl) {
				logValueForField(Id, Value);
			} else {
				logValueForExpression(Id, Value);
			}
			return retval;
		}
		return retval;
	}

	public void logValueForField(String id, Object value) {
		values.addElement(value);
	}

	/**
	 * Saves the expression value.
	 * 
	 * @param id
	 * @param value
	 */
	public void logValueForExpression(String id, Object value) {
		values.addElement(value);
	}

	public Object GetValue() {
		if (type == -1) {
			setType();
			if (type == -1)
				return null;
		}

		if (type == OneChangingValue) {
			return values;
		}

		Vector v = GetParams(), retval = new Vector();
		// Index 0 holds the mode keyword, so axis values start at index 1. Parameters that are not
		// expression elements are skipped.
		for (int i = 1; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (o instanceof Reference) {
				retval.addElement(((Reference) o).GetValue());
			} else if (o instanceof IExpressionElement) {
				retval.addElement(((IExpressionElement) v.elementAt(i)).GetValue());
			}

		}
		return retval;

	}

	public void setType() {
		Vector v = GetParams();
		if (v.isEmpty()) {
			return;
		}

		// The cast requires the first parameter to be an expression element that yields a String.
		// Any text that matches neither keyword throws, with that text in the message.
		String str = (String) ((IExpressionElement) v.elementAt(0)).GetValue();

		if (str.equalsIgnoreCase(RM.getString(R_functions.AXIS_PARAM_VAL_MANY_STATIC_VALS))) {
			type = ManyStaticValues;
		} else if (str.equalsIgnoreCase(RM.getString(R_functions.AXIS_PARAM_VAL_ONE_CHANGING_VAL))) {
			type = OneChangingValue;
		} else {
			MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_DATA_TYPE_NOT_DEFINED_IN_CHART_MODULE));
			String sExMsg = mf.format( new Object[] { str });
			throw new RuntimeException(sExMsg);
		}

		if (type == OneChangingValue) {
			values = new Vector();

			// The changing mode reads a second parameter, so it needs at least two parameters. If
			// that parameter is not an IExpression, it is treated as a control.
			param = v.elementAt(1);

			isControl = !(param instanceof IExpression); // if not an
															// expression -
															// then control
		}
	}

	public void reset() {
		values = new Vector();
		super.reset();
	}
}
