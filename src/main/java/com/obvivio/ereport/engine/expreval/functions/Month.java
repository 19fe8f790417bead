package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Vector;

public class Month extends UserDefinedFunction
{
   

   private static final transient ResourceManager RM = Sum.RM;

   public String getSyntax()
   {
      return RM.getString(R_functions.SYN_SINGLE_DATE);
   }

   // Parameters: 1. <Date or Calendar> Date stamp to extract a month number from.
   // This function will return the 1-based month number of that date, or a
   // formatted message string if the value is of another type.
   public Object GetValue()
   {
      Vector v = GetParams();

      // Only the first parameter is read, and an empty parameter list throws.
      IExpressionElement e = (IExpressionElement)v.elementAt(0);
      
      Object o = e.GetValue();
      
      // A Date is turned into a Calendar in the default time zone, so both types take the same
      // path.
      if(o instanceof java.util.Date)
      {
         Calendar c = Calendar.getInstance();
         c.setTime((java.util.Date)o);
         o = c;
      }
         
      // Calendar.MONTH is 0-based, so March gives 2 + 1 = 3.0, returned as a Double.
      if(o instanceof Calendar)
         return new Double(((Calendar)o).get(Calendar.MONTH) + 1);
      else
      {
         // Other types give a message string rather than an exception, but a null value throws at
         // toString.
         MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_MONTH_INVALID_PARAMETER));
         String retVal = mf.format(new Object[] { o.toString(), o.getClass().getName() });
         return retVal;
      }
   }

}
