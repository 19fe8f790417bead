package com.obvivio.ereport.common.uiswing;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JWindow;

/**
 * <strong>ForBorderWindow</strong><br>
 * Simple JWindow showing only its outline; it stands in for a palette while it is dragged.
 */
class ForBorderWindow extends JWindow {

	public void paint( Graphics g ) {
		g.setColor( Color.black );
		g.drawRect( 0, 0, getSize( ).width - 1, getSize( ).height - 1 );
		g.drawRect( 1, 1, getSize( ).width - 3, getSize( ).height - 3 );
	}
}
