package com.obvivio.ereport.common.uiswing;

import java.awt.Color;

/**
 * The 48 standard colours: the colour dialog shows them as 6 rows of 8 swatches, and the charts
 * give item i (bar, pie slice, legend entry) colour i. The first row holds the strongest colours,
 * so the first items of a chart stand apart; the last entry is white.
 */
public class ColorPalette
{
	private static final Color[] colors = {
		new Color(255,0,0),     new Color(0,0,255),     new Color(0,160,0),     new Color(255,200,0),
		new Color(128,0,128),   new Color(0,192,192),   new Color(255,128,0),   new Color(128,128,128),

		new Color(255,128,128), new Color(128,128,255), new Color(128,255,128), new Color(255,255,128),
		new Color(192,128,192), new Color(128,255,255), new Color(255,192,128), new Color(192,192,192),

		new Color(128,0,0),     new Color(0,0,128),     new Color(0,96,0),      new Color(128,128,0),
		new Color(64,0,64),     new Color(0,128,128),   new Color(128,64,0),    new Color(64,64,64),

		new Color(255,0,255),   new Color(0,128,255),   new Color(128,255,0),   new Color(255,0,128),
		new Color(128,0,255),   new Color(0,255,128),   new Color(255,128,192), new Color(128,64,64),

		new Color(255,224,224), new Color(224,224,255), new Color(224,255,224), new Color(255,255,224),
		new Color(240,224,255), new Color(224,255,255), new Color(255,240,224), new Color(240,240,240),

		new Color(64,0,0),      new Color(0,0,64),      new Color(0,64,0),      new Color(64,64,0),
		new Color(0,64,64),     new Color(96,0,96),     new Color(0,0,0),       new Color(255,255,255)
	};

	public static Color[] getColors()
	{
		return colors;
	}
}
