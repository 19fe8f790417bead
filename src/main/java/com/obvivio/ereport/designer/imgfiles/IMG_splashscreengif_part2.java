// This class contains part 2 of 7 of the image for splashscreen.gif

package com.obvivio.ereport.designer.imgfiles;

public class IMG_splashscreengif_part2
{
	private IMG_splashscreengif_part2() { }

	public static final byte[] BA_SPLASHSCREENGIF = {
		16, 0, -16, 0, 0, 0, 0, 0
	};
}

