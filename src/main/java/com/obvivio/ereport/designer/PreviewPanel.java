/*
 * Draws a font preview of the sample text "AaYy" through StaticFuncs.showMessage, using the
 * selected font and its colors plus the underline and strike-through choices read from the
 * FontPanel at paint time, then outlines the panel in black; updatePreview only schedules a
 * repaint.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

//This class represents the preview panel of the font settings.
class PreviewPanel extends JPanel
{
	FontExt selectedFont = null;
	FontPanel efp = null;
	PreviewPanel(FontExt sf, FontPanel efp)
	{
		selectedFont = sf;
		this.efp = efp;
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		// One pixel smaller than the panel, because drawRect covers width+1 by height+1 pixels and
		// the outline would otherwise be clipped.
		Rectangle bounds =
			new Rectangle(0, 0, getSize().width - 1, getSize().height - 1);
		Color foreground = selectedFont.GetForeground();
		Color background = selectedFont.GetBackground();
		Font font = (selectedFont != null) ? selectedFont.getFont() : null;
		String text = "AaYy";
		int size = 96;
		// Read live at each paint, so new FontPanel choices appear on the next repaint without
		// being stored here.
		int underlineIndex = efp.chUnderline.getSelectedIndex();
		boolean strikeThrough = efp.cbStrikeT.isSelected();
		boolean bOverline = false;
		boolean bTransparent = true;

		StaticFuncs.showMessage(
			g,
			bounds,
			foreground,
			background,
			font,
			text,
			size,
			underlineIndex,
			strikeThrough,
			bOverline,
			bTransparent,
			StaticFuncs.getFrameHandle(this));
		g.setColor(Color.black);
		g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);

	}

	void updatePreview()
	{

		repaint();
	}
}
