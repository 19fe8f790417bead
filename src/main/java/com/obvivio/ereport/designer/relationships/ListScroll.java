/*
 * Draws a grey scroll strip 15 pixels wide at p with height h, with an up button at the top and a
 * down button at the bottom, each holding a dark triangle. setBounds or the two-argument
 * constructor must supply p first, since the no-argument constructor leaves it null.
 */
package com.obvivio.ereport.designer.relationships;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

class ListScroll {
	int max = 10;
	int pos = 0;
	int vis = 10;
	Point p = null;
	int h = 0;
	
	ListScroll() {
	}
	
	ListScroll(Point p, int h) {
		this.p = p;
		this.h = h;
	}
	
	void setBounds(int x, int y, int h) {
		this.p = new Point(x, y);
		this.h = h;
	}
	
	void renderScroll(Graphics g) {
		g.setColor(new Color(210, 210, 210));
		g.fillRect(p.x, p.y, 15, h);
		renderUpButton(g, true);
		renderDownButton(g, true);
	}
	
	void renderUpButton(Graphics g, boolean isRaised) {
		// Each button is half the strip height, capped at 15: for h = 20 that is 10, and third =
		// 3. When pressed, the arrow shifts one pixel right and down.
		int max = h / 2; if (max > 15) max = 15;
		int third = max / 3;
		int o = (isRaised) ? 0 : 1;
		int[] x1 = { p.x + 3 + o, p.x + 8 + o, p.x + 13 + o };
		int[] y1 = { p.y + third * 2 + o, p.y + third + o, p.y + third * 2 + o };
		g.setColor(Color.lightGray);
		g.fill3DRect(p.x, p.y, 15, max, isRaised);
		g.setColor(Color.darkGray);
		g.fillPolygon(x1,y1,3);
	}
	
	void renderDownButton(Graphics g, boolean isRaised) {
		int max = h / 2; if (max > 15) max = 15;
		int third = max / 3;
		int o = (isRaised) ? 0 : 1;
		int[] x2 = { p.x + 4 + o, p.x + 8 + o, p.x + 12 + o };
		int[] y2 = { p.y + h - third * 2 + 1 + o, p.y + h - third + o, p.y + h - third * 2 + 1 + o };
		g.setColor(Color.lightGray);
		g.fill3DRect(p.x,p.y + h - max,15,max,isRaised);
		g.setColor(Color.darkGray);
		g.fillPolygon(x2,y2,3);
	}
}
