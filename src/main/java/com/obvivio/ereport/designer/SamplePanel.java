package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Live sample of the style attributes panel: a line of text in its font and colours, laid out
 * with the alignment and wrap chosen there. -1 as a size leaves that side to the layout.
 */
class SamplePanel extends JPanel
{
	int width = -1;
	int height = -1;
	StyleAttrPanel sap = null;
	private final static ResourceManager RM = ACJDesigner.RM;

	SamplePanel(int width, int height, StyleAttrPanel sap)
	{
		this.width = width;
		this.height = height;
		this.sap = sap;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(width, height);
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		Rectangle fRect = new Rectangle(getSize().width-1,getSize().height-1);
		StaticFuncs.ShowMessage(g,
								fRect,
								sap.fg,
								sap.bg,
								sap.fo,
								RM.getString(1056),
								sap.getAlignment(),
								sap.getWrap(),
								sap.underline,
								sap.strikethru);
	}
}
