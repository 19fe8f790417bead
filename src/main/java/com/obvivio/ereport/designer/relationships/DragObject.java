/*
 * A borderless black window that shows one line of white text and follows the cursor during a
 * drag. The second constructor sizes it, places it at the given point and shows it at once.
 * calcCursorOffset records where the cursor grabbed the window, and moveTo keeps that offset as
 * the cursor moves. Any object can be carried along with setObject and getObject.
 */
package com.obvivio.ereport.designer.relationships;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;

public class DragObject
extends Window
{
	Dimension d = null;
	Font f = null;
	FontMetrics fm = null;
	String s = null;
	Point p = null;
	Point pOffset;
	Object o = null;
	
	public DragObject() {
		super ( new Frame() );
		pOffset = new Point();
}
	public DragObject(Frame frame, String str, Font fnt, FontMetrics fm, Dimension sz, Point pt)
	{

		super(frame);

		pOffset = new Point();

		d = sz;
		f = fnt;
		this.fm = fm;
		s = str;
		p = pt;

		setBackground(Color.black);
		setSize(d.width, d.height);
		setLocation(p.x, p.y);
		show();

	}
	public void calcCursorOffset(int x, int y) {

		// Must run before moveTo. A window at (100,50) grabbed at (110,58) gives an offset of
		// (10,8).
		pOffset.x = x - p.x;
		pOffset.y = y - p.y;

	}
	public void setObject(Object drop) {
		o = drop;
	}
	public Object getObject() {
		return o;
	}
	public Dimension getPreferredSize() {
			return new Dimension(d.width, d.height);
	}
	public void paint(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(2, 2, d.width - 5, d.height - 5);
		g.setColor(Color.white);
		g.setFont(f);
		g.drawString(s, 4, fm.getHeight() - fm.getDescent() + 1);
	}
	public void moveTo(int x, int y) {
		// p is the constructor's Point, not a copy, so the caller sees each move. With offset
		// (10,8), a cursor at (200,80) puts the corner at (190,72).
		p.x = x - pOffset.x;
		p.y = y - pOffset.y;
		setLocation(p.x, p.y);	
	}
}
