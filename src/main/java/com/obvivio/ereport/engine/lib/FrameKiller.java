package com.obvivio.ereport.engine.lib;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener for a stand-alone frame: ends the VM once the frame has been closed (disposed).
 * Closing is left to the frame's own listener, which may keep the frame open.
 */
public class FrameKiller extends WindowAdapter
{

    public void windowClosed(WindowEvent ev)
	{
		System.exit(0);
	}
}
