package com.obvivio.ereport.designer.wizardhome.wznewreport.crosstab;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Panel of the crosstab grouping sheet with a fixed preferred size; -1 leaves that side to the
 * layout.
 */
class XTGrpsPanel extends JPanel
{
	int width = -1;
	int height = -1;

	XTGrpsPanel(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		return new Dimension(width == -1 ? size.width : width, height == -1 ? size.height : height);
	}
}
