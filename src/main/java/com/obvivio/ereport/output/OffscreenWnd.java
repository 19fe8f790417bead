/*
 * Shows a small non-resizable frame, centered on screen, that paints one message in bold 24-point
 * serif. The constructor makes it visible right away. paint draws the text twice, white and then
 * black shifted one pixel, which gives a shadow effect.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

public class OffscreenWnd extends Frame {
	private final static transient ResourceManager RM = ACJOutputProcessor.RM;
	Font f = null;
	FontMetrics fm = null;
	
	String msg = "";
	
	public OffscreenWnd (String msg) {
		this.msg = msg;
		
		// Font and metrics are set before setVisible because paint reads both fields.
		f  = Globals.createFont(this,"Serif",Font.BOLD,24);
		fm = FontGenerator.getFontMetrics (f);

		this.setTitle(RM.getString(R_output.DLG_OFFSCREEN_WINDOW_TITLE));
		pack ();
		
		StaticFuncs.centerWindow(this);
		this.setResizable(false);
		this.setVisible(true);
	}

	public Dimension getPreferredSize() {
		return new Dimension(350,100);
	}
	
	public void paint(Graphics g) {
		Dimension d = getSize();

		int w   = fm.stringWidth       (msg);
		int h   = fm.getHeight         ();
		int ds  = fm.getDescent        ();
	
		g.setFont(f);
		g.setColor(Color.white);
		g.drawString(msg,(d.width-w)/2,(d.height+h-ds)/2);
		g.setColor(Color.black);
		g.drawString(msg,(d.width-w)/2+1,(d.height+h-ds)/2+1);
	}
}
