/*
 * Forces the string value of the first parameter to exactly the length given by the second. Longer
 * text is cut and shorter text is padded on the right with spaces, so ("abc", 5) gives "abc  " and
 * ("abcdef", 3) gives "abc". A null value or a NULL first value returns null. Non-expression
 * parameters or a non-Number length return a localized message. A non-String first value makes the
 * cast throw ClassCastException.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;
import com.obvivio.ereport.engine.lib.NULL;

import java.text.MessageFormat;
import java.util.Vector;

	public class FixStringLength extends UserDefinedFunction {

		private static final transient com.obvivio.ereport.common.ResourceManager RM = com.obvivio.ereport.engine.expreval.functions.Sum.RM ;
		
		public String getSyntax() {
			return RM.getString(R_functions.SYN_FIXSTRINGLENGTH) ;
		}

		public Object GetValue() {
			String text ;
			Object o1, o2 ;
			int length ;
			Vector v = GetParams() ;
			if (v.size() != 2) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_FIXEDSTRINGLENGTH_INVALID_NUMBER_OF_PARAMETERS)) ;
				String sExMsg = mf.format(new Object [] {new Integer(v.size())}) ;
				throw new RuntimeException(sExMsg) ;			
			}
			o1 = v.firstElement() ;
			o2 = v.lastElement() ;
			if(!(o1 instanceof IExpressionElement) || !(o2 instanceof IExpressionElement))
				return RM.getString(R_functions.ERR_MSG_FIXEDSTRINGLENGTH) ;
				
			o1 = ((IExpressionElement) o1).GetValue() ;
			o2 = ((IExpressionElement) o2).GetValue() ;
			if(o1 == null || o2 == null || o1 instanceof NULL)
				return null ;

			text = (String) o1 ;

			if(!(o2 instanceof Number)) 					return RM.getString(R_functions.ERR_MSG_FIXEDSTRINGLENGTH) ;
			else											length = ((Number)o2).intValue() ;
			if(text == null) 					return pad("", length) ;
			// Empty text becomes length spaces, e.g. length 3 gives three spaces, and a negative
			// length gives the empty string.
			if(text.length() == 0) 			return pad("", length) ;
			// A negative length with non-empty text reaches substring with a negative end and
			// throws StringIndexOutOfBoundsException.
			if(length < text.length()) 			return text.substring(0, length) ;
			else if(length > text.length())		return pad(text, length - text.length()) ;
			else								return text ;
	}
	/**
	 * Appends n spaces one at a time; n of zero or less returns s unchanged.
	 */
	private String pad(String s, int n) {
		for(int i = 0; i < n; i ++) s = String.valueOf(s).concat(" ") ;
		return s ;
	}
	

	}
