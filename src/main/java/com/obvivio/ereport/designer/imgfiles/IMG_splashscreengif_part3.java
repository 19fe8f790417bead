// This class contains part 3 of 7 of the image for splashscreen.gif

package com.obvivio.ereport.designer.imgfiles;

public class IMG_splashscreengif_part3
{
	private IMG_splashscreengif_part3() { }

	public static final byte[] BA_SPLASHSCREENGIF = {
		-1, -1, -1, 33, -7, 4, 1, 0
	};
}

