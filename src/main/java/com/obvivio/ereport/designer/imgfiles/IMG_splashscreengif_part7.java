// This class contains part 7 of 7 of the image for splashscreen.gif

package com.obvivio.ereport.designer.imgfiles;

public class IMG_splashscreengif_part7
{
	private IMG_splashscreengif_part7() { }

	public static final byte[] BA_SPLASHSCREENGIF = {
		-38, -117, -77, 62, 5, 0, 59
	};
}

