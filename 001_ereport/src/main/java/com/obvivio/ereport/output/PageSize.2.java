package com.obvivio.ereport.output;

class PageSize
{
    // These are the famous paper sizes, in points.
	public static final ACJ494		LETTER = new ACJ494(612L, 792L);
	public static final ACJ494      LEGAL = new ACJ494(612L, 1008L);
	public static final ACJ494      A4 = new ACJ494(595L, 842L);
	public static final ACJ494      B5 = new ACJ494(499L, 708L);
	public static final ACJ494      C5 = new ACJ494(459L, 649L);
	public static final ACJ494      DL = new ACJ494(312L, 624L);
	public static final ACJ494      EXECUTIVE = new ACJ494(522L, 756L);
	public static final ACJ494      COMM10 = new ACJ494(297L, 684L);
	public static final ACJ494      MONARCH = new ACJ494(279L, 540L);
	public static final ACJ494      FILM35MM = new ACJ494(528L, 792L);
}
