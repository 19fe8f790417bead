package com.obvivio.ereport.common.uiswing;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** 
 * ComponentAdapter that revalidates a component when it is resized.
 */
public class SampleESLComponentAdapter extends ComponentAdapter {

	/**
	 * Called when the component is resized
	 * @param ev parameters for resize events	 
	 */
	public void componentResized( ComponentEvent ev ) {
		Component c = ev.getComponent();
		// Invalidating first makes validate lay the component out again instead of skipping it as
		// already valid.
		c.invalidate();
		c.validate();
	}
}
