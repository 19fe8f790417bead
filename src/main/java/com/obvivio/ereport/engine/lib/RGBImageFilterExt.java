/*
 * Makes pixels whose color matches the one given to the constructor fully transparent by clearing
 * their alpha; input alpha is ignored when matching, and other pixels pass unchanged.
 */
package com.obvivio.ereport.engine.lib;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

class RGBImageFilterExt extends RGBImageFilter {
	public int markerRGB = Color.WHITE.getRGB() | 0xFF000000;

	private Color color = null;

	RGBImageFilterExt(Color c) {
		color = c;
		markerRGB = c.getRGB() | 0xFF000000;
	}

	public final int filterRGB(int x, int y, final int rgb) {
		if ((rgb | 0xFF000000) == markerRGB) {
			return (rgb & 0xFFFFFF); /* change transparency */
		} else {
			return rgb;
		}
	}
}
