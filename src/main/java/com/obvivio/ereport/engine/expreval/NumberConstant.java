package com.obvivio.ereport.engine.expreval;

/**
 This is an implementation of the class which can be a constant number
 to be used while performing arithmetic operations.
 */

public class NumberConstant implements IExpressionElement{

	public double Num;
	
   public  String toString()
  {
    return "NC " + String.valueOf(Num);
  }
	
	/**
	 * A constant has no value to reset.
	 */
	public void resetValue(Object value)
	{
		return;
	}

	public Object GetValue(){

		return new Double(this.Num);
	}

	public String collapse(){
		Number n = new Double(Num);
		// Whole values print without a decimal, so 3.0 gives "3" and 2.5 gives "2.5". Values
		// outside the int range fail this test and use Double.toString.
		if (n.intValue() == n.doubleValue())
			return Integer.toString(n.intValue());
		else
			return Double.toString(Num);
	}
	public NumberConstant(double d){

		Num = d;
	}
	
	public Object getIntermediateInfo(){
		return GetValue();	
	}
}
