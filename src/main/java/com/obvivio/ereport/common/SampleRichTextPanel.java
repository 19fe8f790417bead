/*
 * An AWT panel that reports a fixed 300 by 200 preferred size.
 */
package com.obvivio.ereport.common;

import java.awt.Dimension;
import java.awt.Panel;

class SampleRichTextPanel extends Panel{
	public Dimension getPreferredSize() {
		return new Dimension(300,200);
	}
}
