/*
 * Draws a centered table-of-contents caption as embossed text on a raised 3D background, at a
 * fixed height given to the constructor. The caption is measured once at construction in a
 * 14-point bold sans-serif font, and paint reuses that width to center it at whatever width the
 * panel has.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

class TOCHeader extends JPanel
{
	private final static ResourceManager RM = OD_Preview.RM;

	TOCHeader()
	{
	}

	TOCHeader(int h)
	{
		super();
		f = FontCache.getFont("SansSerif", Font.BOLD, 14);
		fm = FontGenerator.getFontMetrics(f);
		w = fm.stringWidth(RM.getString(R_output.MSGT_TOC));
		this.h = h;
	}

	int	w = 0;
	int h = -1;
	Font f = null;
	FontMetrics fm = null;

	public Dimension getPreferredSize()
	{
		// Keeps the current width and fixes only the height, so the enclosing layout decides how
		// wide the header is.
		return new Dimension(getWidth(), h);
	}

	public  void paint(Graphics g)
	{
		super.paint(g);
		Dimension d = getSize();
		g.setColor(getBackground());
		g.fill3DRect(0, 0, d.width - 1, d.height - 1, true);
		g.setFont(f);
		g.setColor(Color.white);
		// A white copy is drawn first and a black copy one pixel right and down, giving a shadowed
		// look; with a font height of 17 the baselines are 15 and 16.
		g.drawString(RM.getString(R_output.MSGT_TOC), (d.width- w) / 2, fm.getHeight() - 2);

		g.setColor(Color.black);
		g.drawString(RM.getString(R_output.MSGT_TOC), (d.width- w) / 2 + 1, fm.getHeight() - 1);
	}
}
