package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * This is the Splash screen (JWindow) to be shown for eReportViewer.
 */

public class SplashScreen extends Applet
{
	JWindow w = null;
	Image[] img = new Image[3] ;
	String sImage = null;

	/**
	 * Constructor for SplashScreen class.
	 * Creates a JWindow and Adds three images over it at three different locations.
	 * @param sImage String: Image file names forming the series
	 */

	public SplashScreen(String sImage)
	{
		setBackground(Color.black);
		// The window is owned by a new Frame that is never shown.
		w = new JWindow(new Frame());
		for (int i = 0; i < 3; i++)
		{
			// Loads erw30_1.gif through erw30_3.gif from that package into img[0..2].
			img[i] = ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "erw30_" + String.valueOf(i + 1) + ".gif" );
		}
		w.getContentPane().setLayout(new BorderLayout());
		w.getContentPane().add(this);

		Dimension WindowSize = new Dimension(500,350);
		Dimension ScreenSize = Globals.getDefaultToolkit().getScreenSize();
		// Centres the 500x350 window. On a 1024x768 screen it lands at 262,209.
		w.setBounds((ScreenSize.width  - WindowSize.width ) / 2,
					(ScreenSize.height - WindowSize.height) / 2,
					WindowSize.width, WindowSize.height);
		// The splash becomes visible as soon as it is constructed.
		w.setVisible(true);
	}

	/**
	 * This method closes the SplashScreen i.e. the JWindow
	 */
	public void close()
	{
		try
		{
			// Closing is queued on the event dispatch thread, so it happens after this call
			// returns.
			SwingUtilities.invokeLater(new CloseSplashScreen(w, this));
		}
		catch(Exception e){e.printStackTrace();}
	}

	/**
	 * This method sets the focus on the SplashScreen
	 */
	public void requestSplashFocus()
	{
		try
		{
			SwingUtilities.invokeLater(new RequestFocus(this));
		}
		catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Overrides the base method.
	 * It paints the image series where it needs to be painted.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		g.drawImage(img[0], 0, 0, this);
		// The three images are stacked at y 0, 110 and 230.
		g.drawImage(img[1], 0, 110, this);
		g.drawImage(img[2], 0, 230, this);
	}

	/**
	 * Overrides the base method.
	 * Repaints once an image has been completely loaded.
	 */
	public boolean imageUpdate(Image image, int flags, int x, int y, int width, int height)
	{
		// Repaints only once an image is fully loaded. Returning true keeps the update
		// notifications coming.
		if(( flags & ALLBITS) != 0)
			repaint();
		return true;
	}
}
