/*
 * Preview area of the style sheet: each paint centers the wizard image, frames the panel, and has
 * FormatStylePreview draw the selected style over the image.
 */
package com.obvivio.ereport.designer.wizardhome.wzautoformat;

import com.obvivio.ereport.common.ImageBank;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import javax.swing.JPanel;

/*
 * preview panel of the style sheet
 * @extends JPanel
 * 
 */
class Sheet2Panel extends JPanel
{
	WZ_afstyle_sheet2 sheet2 = null;

	Sheet2Panel( WZ_afstyle_sheet2 sheet2 )
	{
		this.sheet2 = sheet2;
	}

	public void paint( Graphics g )
	{
		if ( g == null )
		{
			return;
		}
		
		super.paint( g );
		Point pTLC = sheet2.pTLC;
		Dimension d = getSize();
		Image i = ImageBank.getImage( "com.obvivio.ereport.designer.imgfiles", "autoformat.gif" );
		// Centers a 262 by 242 area, so a 400 by 300 panel gives a corner of 69, 29. The same
		// Point object is shared with sheet2 and fs.
		pTLC.x = ( d.width / 2 ) - ( 262 / 2 );
		pTLC.y = ( d.height / 2 ) - ( 242 / 2 );
		g.drawImage( i, pTLC.x, pTLC.y, this );
		sheet2.fs.pTLC = pTLC;
		// draw a box around it
		g.setColor( Color.gray );
		g.draw3DRect( 0, 0, d.width - 1, d.height - 1, false );
		g.draw3DRect( 1, 1, d.width - 3, d.height - 3, false );

		// render the selected style, defaulting to the first one
		int j = sheet2.lFormats.getSelectedIndex();
		// When no style is selected, the first one is selected and drawn.
		if ( j == -1 )
		{
			sheet2.lFormats.select( 0 );
			j = 0;
		}

		sheet2.fs.renderStyle( g, j );
	}
}
