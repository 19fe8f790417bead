package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.sql.Timestamp;

public class Now extends UserDefinedFunction
{

   public String getSyntax()
   {
      // Takes no parameters, so there is no syntax to show.
      return("");
   }

   /**
    * Each evaluation returns a new Timestamp for the moment of the call.
    */
   public Object GetValue()
   {
      return new Timestamp(System.currentTimeMillis());
   }

}
