/*
 * Paints one image at the panel's top-left corner and uses that image's size as the preferred
 * size; setImage swaps the image and redraws it right away instead of waiting for a repaint.
 */
package com.obvivio.ereport.datasrcmgrs.ejbdatasrc;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

class ImageCanvas extends JPanel
{
	Image	i = null;
	int		iPrefWidth = -1,
			iPrefHeight = -1;

	ImageCanvas(Image i)
	{
		this.i = i;
		iPrefWidth = i.getWidth(this);
		iPrefHeight = i.getHeight(this);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(iPrefWidth, iPrefHeight);
	}
	public void paint(Graphics g)
	{
		super.paint(g);
		g.drawImage(i, 0, 0, this);
	}
	public void setImage(Image i)
	{
		this.i = i;
		paint(getGraphics());
	}
}
