package com.obvivio.ereport.designer;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Panel of the settings dialog with a fixed preferred size.
 */
class SettingsDlgPanel extends JPanel
{
	int width = -1;
	int height = -1;

	SettingsDlgPanel(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(width, height);
	}
}
