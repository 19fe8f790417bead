package com.obvivio.ereport.common.afmreader;

import java.io.Serializable;

/**
* This Class is used to maintain the Font BBox coordinates.
* Look at the example AFM files
*
*/
class FontBBox implements Serializable
{
	/**
	 * AFM glyph units, set in token order by ReadAFM.handleBBox. Any value the FontBBox line does
	 * not supply stays 0.
	 */
	private int llx = 0;    // Lower Left X.
	private int lly = 0;    // Lower Left Y.
	private int urx = 0;    // Upper Right X,
	private int ury = 0;	// Upper Right Y.

	//Sets LLX value.
	void setLLX(int llx){this.llx = llx;}

	//Sets LLY value.
	void setLLY(int lly){this.lly = lly;}

	//Sets URX value.
	void setURX(int urx){this.urx = urx;}

	//Sets URY value.
	void setURY(int ury){this.ury = ury;}

	//Gets all the values set.
	public String toString()
	{
		// Gives one line with all four corners. AFMFont.toString embeds it.
		return new StringBuffer("[LowerLeftX = ").append(llx).append(" ").append("LowerLeftY = ")
                                        						                           .append(lly).append(" ").append("UpperRightX = ")
                                                        										   .append(urx).append(" ").append("UpperRightY = ")
                                                        										   .append(ury).append(" ]").toString();
	}
}
