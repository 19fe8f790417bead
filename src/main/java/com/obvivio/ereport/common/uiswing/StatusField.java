package com.obvivio.ereport.common.uiswing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * This is an actual field inside the status bar.
 * It handles drawing and value setting responsibilities.
 */
class StatusField extends JPanel{

	/*
	 * Text represents the current visible text in the field.
	 * oldValue represents the previous text before the last
	 * call to setText. Note that oldValue is only one level deep.
	 * All additonal text prior to the previous value is just
	 * discarded.
	 */
	String text = "";
	String oldValue="";
	Color foreground = Color.black;

	Font f = null;

	/**
	 * Set the text and previous text, then force the message
	 * to be painted.
	 * @param text New text to show.
	 */
	void setText(String text){
		// oldValue keeps only the text this call replaces.
		this.oldValue = this.text;
		this.text = text;
		repaint();
	}

	public void setForeground(Color c){
		foreground = c;
		repaint();
	}
	/**
	 * The font is kept only for drawing the text and is not passed to the superclass.
	 */
	public void setFont(Font f){
		this.f = f;
	}
	/**
	 * Common member variable for the bounds of the
	 * StatusField. Has better performance to have just one
	 * variable to reuse.
	 */
	Rectangle bounds = new Rectangle(0,0,0,0);
	/**
	 * Paints the field using a flat painting style.
	 * As a result, all board margins are flat.
	 * @param g Graphics context.
	 */
	public void paint(Graphics g){
		super.paint(g);
		if(g==null) return;
		Dimension d = getSize();
		// Text is inset 5 pixels on each side and 2 at the top and bottom, inside the 3D border.
		bounds.x = 5;
		bounds.y = 2;
		bounds.width = d.width-10;
		bounds.height = d.height-4;
		g.setColor(getBackground());
		g.draw3DRect(0,0,d.width-1,d.height-1,false);
		// draw the text
		showMessage(g, bounds, foreground, getBackground(), text);
	}

	/**
	 * Method executed by the paint event.
	 */
	private void showMessage(Graphics gc, Rectangle r, Color fc, Color bc, String s) {
		// intersect the clip bounds with our bounds
		Graphics g = gc.create();
		Rectangle r2 = g.getClipBounds();
		if (r2!=null){
			r2 = r2.intersection(r);
			if (r2.width==0 && r2==null) {
				return;
			}
		} else {
			r2 = r;
		}
		g.setClip(r2.x, r2.y, r2.width, r2.height);
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		if (bc!=null) {
			g.setColor(bc);
			g.fillRect(r.x, r.y, r.width, r.height);
		}
		if (s!=null) {
			g.setColor(fc);
			// The baseline sits the descent above the bottom edge, so descenders stay inside the
			// inset.
			g.drawString(s, r.x, r.y+r.height-fm.getDescent());
		}
		g.dispose();
	}

}
