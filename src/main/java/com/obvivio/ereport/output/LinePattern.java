package com.obvivio.ereport.output;

/**
 * LinePattern.java - static definition of line patterns for pdf output
 *
 */
class LinePattern{
	/**
	 * Plain int pattern codes 0 to 4. Changing one changes the meaning of every code already
	 * passed around.
	 */
	public static final int SOLID = 0;
	public static final int DASHED1 = 1;
	public static final int DASHED2 = 2;
	public static final int DOTTED = 3;
	public static final int DOTDASH = 4;
}
