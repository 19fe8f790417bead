package com.obvivio.ereport.common.uiswing;

import java.awt.Graphics;

import javax.swing.JWindow;

/**
 * <strong>ForDragWindow</strong><br>
 * Simple JWindow with a single line of text.
 */
class ForDragWindow extends JWindow {

	String str = "";

	public void paint( Graphics g ) {
		// Draws at x 3, with the baseline 3 pixels above the bottom edge. The background is not
		// cleared first.
		g.drawString( str, 3, getSize( ).height - 3 );
	}

	public void setText( String s ) {
		str = s;
	}
}
