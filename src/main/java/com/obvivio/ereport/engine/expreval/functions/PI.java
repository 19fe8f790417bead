package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

public class PI extends UserDefinedFunction
{
  
   public String getSyntax()
   {
      // Takes no parameters, so there is no syntax to show.
      return("");
   }
   
   /**
    * Returns the double closest to pi, about 3.14159, as a new Double.
    */
   public Object GetValue()
   {
		 return new Double(java.lang.Math.PI);
   }

}
