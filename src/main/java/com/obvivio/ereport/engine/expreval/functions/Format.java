/*
 * Formats an evaluated value with an evaluated pattern string by handing both to
 * StaticFuncs.Format. GetValue checks for exactly two parameters, evaluates both and passes them
 * to the private format helper. That helper handles null and blank input and turns formatting
 * failures into a returned message string instead of an exception.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.NumberConstant;
import com.obvivio.ereport.engine.expreval.StringConstant;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;
import com.obvivio.ereport.engine.lib.NULL;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.text.MessageFormat;
import java.util.Vector;

	public class Format extends UserDefinedFunction {

		private static final transient ResourceManager RM = Sum.RM ;
		
		public String getSyntax() {
			return RM.getString(R_functions.SYN_FORMAT) ;
		}
		
		/**
		 * Takes a value and a format string. A format parameter that evaluates to a non-string
		 * fails at the cast, while non-expression parameters give 0.0.
		 */
		public Object GetValue() {
			IExpressionElement data = null ;
			IExpressionElement format = null ;
			Object o1, o2 ;
			Vector v = GetParams();
			// Any count but two throws, with the count in the message.
			if (v.size() != 2) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_FORMAT_INVALID_NUMBER_OF_PARAMETERS)) ;
				String sExMsg = mf.format(new Object [] {new Integer(v.size())}) ;
				throw new RuntimeException(sExMsg) ;			
			}
			o1 = v.firstElement() ;
			o2 = v.lastElement() ;
			if(o1 instanceof IExpressionElement && o2 instanceof IExpressionElement) {
				data = (IExpressionElement)o1 ;
				format = (IExpressionElement)o2 ;
				// The data parameter is evaluated before the format parameter, since Java
				// evaluates arguments left to right.
				Object o = format(data.GetValue(), (String) format.GetValue()); 
				return o;
			} else {
				return new Double(0);
			}			
		}
		
		/**
		 * A null value gives NULL, and a null or blank format gives plain toString(). Constants
		 * are unwrapped before formatting.
		 */
		private Object format(Object o, String format) {
			if (o == null)
				return new NULL();
			if (format == null)
				return o.toString();
			if (format.trim().length() == 0)
				return o.toString();
			try {
				// Unwrapping hands StaticFuncs.Format the constant's own value rather than the
				// wrapper object.
				if(o instanceof StringConstant)
					o = ((StringConstant) o).GetValue() ;
				if(o instanceof NumberConstant)
					o = ((NumberConstant) o).GetValue() ;
				return StaticFuncs.Format(o, format);
			} catch (Exception | Error e) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.ERR_MSG_FORMAT_FORMATERROR)) ;
				return mf.format(new Object[] {o.toString(), format}) ;
			}
		}
	}
