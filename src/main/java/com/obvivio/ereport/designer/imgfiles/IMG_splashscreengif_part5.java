// This class contains part 5 of 7 of the image for splashscreen.gif

package com.obvivio.ereport.designer.imgfiles;

public class IMG_splashscreengif_part5
{
	private IMG_splashscreengif_part5() { }

	public static final byte[] BA_SPLASHSCREENGIF = {
		16, 0, 16, 0, 64, 2, 14, -124
	};
}

