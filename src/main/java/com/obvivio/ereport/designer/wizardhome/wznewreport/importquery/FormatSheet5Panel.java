package com.obvivio.ereport.designer.wizardhome.wznewreport.importquery;

import com.obvivio.ereport.common.ImageBank;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * This is the class which creates a panel whereby we allow the user to select a style
 * for the report, using a image displayed on the panel. This class extends upon JPanel
 * to present a sample image that gets refreshed when the user choses the different
 * styles.
 */
class FormatSheet5Panel extends JPanel {


	//The format sheet whose selected style decides the image shown in this panel
	WZ_Format_Sheet5 sheet5 = null;

	/**
	 * Constructor
	 */
	FormatSheet5Panel(WZ_Format_Sheet5 sheet5) {
		super();

		this.sheet5 = sheet5;
	}

	/**
	 * Specify the preferred size of this panel
	 */
	public Dimension getPreferredSize() { return new Dimension(220,180);	}

	/**
	 * Overriding the default <code>paint()</code> of JPanel to display
	 * the image representing the style that the user has chosen
	 */
	public void paint(Graphics g) {
		// Paints the background first, so the previous style's image is erased.
		super.paint(g);	

		Dimension size = getSize();

		//Chose a different image according to the style chosen by user
		//and display the image
		Image img =
				ImageBank.getImage(
						"com.obvivio.ereport.designer.imgfiles",
						sheet5.sImages[sheet5.lStyles.getSelectedIndex()] + ".gif");
		// A style must be selected, because index -1 is outside sImages. The offsets center a
		// 200x160 area: at 220x180 it starts at (10,10).
		g.drawImage(img,size.width /2-100,size.height /2 -80,this);

		//To place a boundary around the sample image
		g.setColor(Color.gray);
		// Two nested lowered rectangles form a 2-pixel sunken frame just inside the panel's edges.
		g.draw3DRect(0,0,size.width -1,size.height -1,false);
		g.draw3DRect(1,1,size.width -3,size.height -3,false);
	}
}
