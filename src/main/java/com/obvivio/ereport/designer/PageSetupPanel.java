package com.obvivio.ereport.designer;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

// This class represents the preview panel of Page setup dialog
// that displays details of the page layout.
class PageSetupPanel extends JPanel
{
	private PageSetup page = null;

	PageSetupPanel(PageSetup page)
	{
		this.page = page;
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if (g == null)
			return;
		Image img = page.img;
		g.setColor(getBackground());
		g.fillRect(0, 0, getSize().width, getSize().height);
		if (img != null)
		{
			int h = img.getHeight(page);
			int w = img.getWidth(page);
			// The image is centered, then shifted 5 px up and left: a 300 px panel and a 200 px
			// image give x = 150 - 100 - 5 = 45.
			int x = getSize().width / 2 - w / 2 - 5;
			int y = getSize().height / 2 - h / 2 - 5;
			g.drawImage(img, x, y, page);
		}
	}
}
