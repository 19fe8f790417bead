/*
 * Horizontal split pane whose painting is left entirely to the standard split pane.
 */
package com.obvivio.ereport.designer.reportexplorer;

import java.awt.Graphics;

import javax.swing.JSplitPane;

class ReportExplorerSplitPane extends JSplitPane
{
  	ReportExplorerSplitPane()
	{
		super(JSplitPane.HORIZONTAL_SPLIT);
    }

    public void paint(Graphics g)
    {
		super.paint(g);
    }
}
