/*
 * Paints a preview image for the style chosen in the wizard sheet it is given, inside a two-pixel
 * sunken border.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.multiple;

import com.obvivio.ereport.common.ImageBank;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

class Sheet7Panel extends JPanel{
    WZ_mrstyle_sheet7 sheet7 = null;

    Sheet7Panel( WZ_mrstyle_sheet7 sheet7 ){
        super();
		this.sheet7 = sheet7;
    }

    public Dimension getPreferredSize( ){
        Dimension preferredSize = new Dimension( 220, 180 );
        return preferredSize;
    }

    public void paint( Graphics g ){
        super.paint( g );
        Dimension d = getSize( );
        // The file name comes from the sheet's sImages entry at the selected index of lStyles.
        Image image = ImageBank.getImage( "com.obvivio.ereport.designer.imgfiles", sheet7.sImages[sheet7.lStyles.getSelectedIndex( )]+".gif" );
		// Offsets of 100 and 80 center a 200 by 160 area; at the preferred 220 by 180 size the
		// image starts at (10, 10).
		g.drawImage( image, d.width/2-100, d.height/2-80, this );
		g.setColor( Color.gray );
		// Two nested lowered rectangles, one pixel apart, give the sunken frame.
		g.draw3DRect( 0, 0, d.width-1, d.height-1, false );
		g.draw3DRect( 1, 1, d.width-3, d.height-3, false );
    }
}
