package com.obvivio.ereport.designer;

import java.awt.Dimension;
import java.awt.Panel;

/**
 * Panel of a fixed preferred size; the colour dialog shows the chosen colour as its background.
 */
class UPanel extends Panel
{
	int width = -1;
	int height = -1;

	UPanel(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(width, height);
	}
}
