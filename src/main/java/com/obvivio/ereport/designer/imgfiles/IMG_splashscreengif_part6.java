// This class contains part 6 of 7 of the image for splashscreen.gif

package com.obvivio.ereport.designer.imgfiles;

public class IMG_splashscreengif_part6
{
	private IMG_splashscreengif_part6() { }

	public static final byte[] BA_SPLASHSCREENGIF = {
		-113, -87, -53, -19, 15, -93, -100, -76
	};
}

