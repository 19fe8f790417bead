/*
 * Ends the whole JVM with status 0 when a listened-to window starts closing.
 */
package com.obvivio.ereport.common.uiswing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowHandler extends WindowAdapter
{
	public void windowClosing(WindowEvent wev)
	{
		System.exit(0);
	}
}
