// This class contains part 1 of 7 of the image for splashscreen.gif

package com.obvivio.ereport.designer.imgfiles;

public class IMG_splashscreengif_part1
{
	private IMG_splashscreengif_part1() { }

	public static final byte[] BA_SPLASHSCREENGIF = {
		71, 73, 70, 56, 57, 97, 16, 0
	};
}

