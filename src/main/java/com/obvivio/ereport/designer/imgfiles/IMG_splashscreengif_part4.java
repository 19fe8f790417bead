// This class contains part 4 of 7 of the image for splashscreen.gif

package com.obvivio.ereport.designer.imgfiles;

public class IMG_splashscreengif_part4
{
	private IMG_splashscreengif_part4() { }

	public static final byte[] BA_SPLASHSCREENGIF = {
		0, 0, 0, 44, 0, 0, 0, 0
	};
}

