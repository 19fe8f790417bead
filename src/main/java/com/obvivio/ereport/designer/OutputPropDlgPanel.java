package com.obvivio.ereport.designer;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel used for output properties, constructed with a layout manager
 * and a size.
 *
 */
class OutputPropDlgPanel extends JPanel {
	private int width = -1;

	private int height = -1;

	/**
	 * This constructor creates the panel and sets the layout for the
	 * panel.
	 *
	 * @param lm
	 *            layout manager of the panel
	 * @param width
	 *            stored width
	 * @param height
	 *            stored height
	 */
	OutputPropDlgPanel(LayoutManager lm, int width, int height) {
		this.width = width;
		this.height = height;
		setLayout(lm);
	}

	/**
	 * Returns a fixed preferred size for the panel.
	 *
	 * @return Dimension containing the preferred dimensions.
	 */
	public Dimension getPreferredSize() {
		// Always 250 by 290, whatever the panel contains or the values given when it was built.
		return new Dimension(250, 290);
	}
}
