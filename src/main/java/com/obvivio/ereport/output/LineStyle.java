package com.obvivio.ereport.output;

/**
 * LineStyle.java - static definition of line styles for pdf ouput
 * 
 */

class LineStyle{
	/**
	 * Plain int style codes 0 to 2. Changing one changes the meaning of every code already passed
	 * around.
	 */
	public static final int SINGLE = 0;
	public static final int DOUBLE = 1;
	public static final int DOUBLEDOTTED = 2;
}
