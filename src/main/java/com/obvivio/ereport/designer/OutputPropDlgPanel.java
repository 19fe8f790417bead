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
	 * Returns the size given when the panel was built as its preferred size.
	 *
	 * @return Dimension containing the preferred dimensions.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}
}
