package com.obvivio.ereport.common;

import java.awt.Color;

/**
 * The ColorPair class defines a pair of colors used to render any on-screen
 * object.  One color is the color use as the background, the other color is
 * used as the foreground (usually for text/numbers, etc.), though either color
 * can be used to render anything though.
 */
class ColorPair {
	/**
	 * Neither color is checked for null, and the getters return exactly the references passed to
	 * the constructor, so sharing a Color between pairs is by reference.
	 */
	Color fore;
	Color back;
	/**
	 * Constructor to initialize the foreground and background colors.
	 * @param fore The foreground color.
	 * @param back The background color.
	 */
	ColorPair(Color fore, Color back) {
		this.fore= fore;
		this.back= back;
	}

	/**
	 * Gets the foreground color.
	 * @return The foreground color.
	 */
	Color getForeground() {
		return this.fore;
	}

	/**
	 * Gets the background color.
	 * @return The background color.
	 */
	Color getBackground() {
		return this.back;
	}
}
