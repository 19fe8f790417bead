// This class contains the image for prev.gif

package com.obvivio.ereport.output.imgfiles;

public class IMG_prevgif
{
	/**
	 * Private, so the class cannot be instantiated.
	 */
	private IMG_prevgif() { }

	/**
	 * Built once when the class is initialized and read straight from this static field.
	 */
	public static final byte[] BA_PREVGIF = {
		71, 73, 70, 56, 57, 97, 16, 0, 16, 0, -16, 0, 0, 0, 0, 0, -1, 
		-1, -1, 33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 16, 
		0, 16, 0, 64, 2, 14, -124, -113, -87, -53, -19, 15, -93, -100, -76, -38, 
		-117, -77, 62, 5, 0, 59
	};
}

