/*
 * Runnable that hides the given splash screen and then disposes its window; both references must
 * be non-null when it runs.
 */
package com.obvivio.ereport.common.uiswing;

import javax.swing.JWindow;

class CloseSplashScreen implements Runnable
{
	private SplashScreen screen = null;
	private JWindow window = null;
	
	CloseSplashScreen(JWindow window, SplashScreen screen)
	{
		this.window = window;
		this.screen = screen;
		return;
	}
	
	public void run()
	{
		screen.setVisible(false);
		window.dispose();
		return;
	}
}
