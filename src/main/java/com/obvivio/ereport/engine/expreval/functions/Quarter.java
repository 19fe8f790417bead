package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class Quarter extends UserDefinedFunction
{
	private static final transient ResourceManager RM = Sum.RM;

	public String getSyntax()
	{
		return RM.getString(R_functions.SYN_QUARTER);
	}
 /* PARAMETERS:
  1. <DataObject> A value, the year and quarter of which will be returned. 
     NOTES: This will work with Strings, Java.util.Date's and Java.sql.Timestamps.
        Unparseable Strings and other types fall back to the current date.
    RETURNS: A <String> of the numeric year, followed by a dash ("-"), and the
        quarter number (1-4).
  */
   public Object GetValue()
   {
      int month = 0;
		int year = 0;
      // Defaults to the current date, so unparseable strings and other types report the current
      // quarter.
      java.util.Date trial = new java.util.Date();
      GregorianCalendar cal = new GregorianCalendar();
      Vector v = GetParams();

	  Object o = ((IExpressionElement)v.elementAt(0)).GetValue();

	  if(o instanceof String)
	  {
		  // Strings are parsed with the default locale's date style only.
		  DateFormat df = DateFormat.getDateInstance();
		  try
		  {
			  trial = df.parse((String) o);
		  }
		  catch(Exception ex)
		  {
			  Globals.debugMessageLN(RM.getString(R_functions.DBG_MSG_INVALID_DATE));
		  }
	  }
	  else if( (o instanceof java.util.Date) || (o instanceof Timestamp))
	  {
		  trial = (java.util.Date)o;
	  }
      cal.setTime(trial);
      month = cal.get(Calendar.MONTH);
      year = cal.get(Calendar.YEAR);
      // The month is 0-based, so August is 7, and 7/3 + 1 gives quarter 3. The result is the year,
      // a dash, then the quarter.
      if( (month >= 0) && (month <= 11) )
         return String.valueOf(new StringBuffer(String.valueOf(year)).append("-").append(String.valueOf((month/3)+1)));
      else
         throw new RuntimeException(RM.getString(R_functions.EX_MSG_INVALID_MONTH));
    }
}
