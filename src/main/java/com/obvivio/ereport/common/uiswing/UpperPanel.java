package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Graphics;
import java.text.MessageFormat;

import javax.swing.JPanel;

/*
 * Panel showing an icon and version labels above two separator lines
 */
class UpperPanel extends JPanel 
{
	/** Used to get resource strings */
	private static ResourceManager RM = ToolBar.RM;
	
	/** Various labels to display */
	private String[] label = null;
		
	/**
	 * Constructor to initialize the labels of the upper panel.
	 */
	UpperPanel() 
	{
		// There are exactly three labels, drawn one per line in paint().
		label = new String[3];
		label[0] = RM.getString(R_uiswing.LBL_PRODUCTNAME);
		label[1] = MessageFormat.format(RM.getString(R_uiswing.LBL_BUILD_NUMBER), Globals.getVersion(), Globals.getBuildVersion());
		label[2] = RM.getString(R_uiswing.LBL_COPYRIGHT);
	}

	/** Override the paint method to include the icon and text */
	public void paint(Graphics g) 
	{
		// The icon sits at (40,10). Labels are drawn at x=100 with baselines 20, 35 and 50.
		g.drawImage(ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "ActuatIcon.gif"), 40, 10, this);
		for (int itmp = 0; itmp < label.length; itmp++) 
		{
			g.drawString(label[itmp], 100, 20 + itmp * 15);
		}
		g.setColor(Color.gray);
		// A gray line 10px above the bottom with a white line one pixel below makes an etched
		// separator. It spans a fixed x of 10 to 440 whatever the panel's width.
		g.drawLine(10, getSize().height - 10, 440, getSize().height - 10);
		g.setColor(Color.white);
		g.drawLine(10, getSize().height - 9, 440, getSize().height - 9);
	}
}// class UpperPanel extends JPanel
