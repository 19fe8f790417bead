/*
 * Gives the day of the week of a date-valued first parameter, either as a Double or as a localized
 * day name. The default Calendar, with the default time zone and locale, works out the day. An
 * optional second parameter chooses the form.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.NumberConstant;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Vector;

	public class DayOfWeek extends UserDefinedFunction {

		private static final transient com.obvivio.ereport.common.ResourceManager RM = com.obvivio.ereport.engine.expreval.functions.Sum.RM ;
		
		/**
		 * Indexed by Calendar.DAY_OF_WEEK minus one; Calendar numbers SUNDAY as 1 through SATURDAY
		 * as 7, so index 0 is the name used for Sunday.
		 */
		private static final String[] sDays = {RM.getString(R_functions.DAY_NAME_FIRST_DAY_OF_WEEK), 	RM.getString(R_functions.DAY_NAME_SECOND_DAY_OF_WEEK),  
										RM.getString(R_functions.DAY_NAME_THIRD_DAY_OF_WEEK),	RM.getString(R_functions.DAY_NAME_FOURTH_DAY_OF_WEEK),
										RM.getString(R_functions.DAY_NAME_FIFTH_DAY_OF_WEEK), 	RM.getString(R_functions.DAY_NAME_SIXTH_DAY_OF_WEEK),
										RM.getString(R_functions.DAY_NAME_SEVENTH_DAY_OF_WEEK) } ;
		
		public String getSyntax() {
			return RM.getString(R_functions.SYN_SINGLE_DATE) ;
		}

		/**
		 * Takes one or two parameters. A non-date value returns a resource message, and a
		 * non-expression parameter returns an empty string.
		 */
		public Object GetValue() {
			boolean bAsString = false ;
			Vector v = GetParams();
			if (v.size() < 1 || v.size() > 2) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_DAYOFWEEK_INVALID_NUMBER_OF_PARAMETERS)) ;
				String sExMsg = mf.format(new Object [] {new Integer(v.size())}) ;
				throw new RuntimeException(sExMsg) ;			
			}
			Object o = v.elementAt(0) ;
			if (!(o instanceof IExpressionElement)) return "" ;

			o = ((IExpressionElement) o).GetValue() ;


			Object oAsString = (v.size() > 1 ? v.elementAt(1) : null) ;

			
			// Only a NumberConstant second parameter is read, and its value is assumed to be a
			// Double; it is truncated to int, so 1.7 still selects the name form, while 0, 2 or
			// any other expression keeps the numeric form.
			if (oAsString instanceof NumberConstant){
				int i = (int) ((Double) ((NumberConstant)oAsString).GetValue()).doubleValue();
				bAsString = (i == 1);	
			}
			if (o instanceof java.util.Date) {				
				Calendar gc = Calendar.getInstance() ;
				gc.setTime((java.util.Date) o) ;
				int dw = gc.get(Calendar.DAY_OF_WEEK) ;
				// For a date falling on a Monday, dw is 2, so the name form returns sDays[1] and
				// the numeric form returns 2.0.
				if(bAsString) return sDays[dw - 1] ;	
				return new Double(dw) ;			
			}
			return RM.getString(R_functions.EX_MSG_DAYOFWEEK_INVALID_ARGUMENT_TYPE) ;
		}
	}
