/*
 * Fills the panel with one RichCanvas through a single-cell GridLayout. It renders resource string
 * 1265 wrapped in markup for a 12-point Dialog font in black.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.RichCanvas;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Panel showing a single rich-text message from the resource bundle.
 */
class RichTextPanel extends JPanel 
{
	private static ResourceManager RM = ACJDesigner.RM;

RichTextPanel() {
	super();
	setLayout(new GridLayout());
	
	add( new RichCanvas("<FONT size=\"12\" face=\"Dialog\">"+"<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" + RM.getString(1265)
		+ "</COLOR></Font>" , 1 ) );

}
}
