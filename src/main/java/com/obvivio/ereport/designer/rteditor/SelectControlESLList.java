/*
 * A list whose preferred size always reports width -1 and height 120.
 */
package com.obvivio.ereport.designer.rteditor;

import com.obvivio.ereport.common.uiswing.ListExt;

import java.awt.Dimension;

class SelectControlESLList extends ListExt {
	public Dimension getPreferredSize() {
		return new Dimension(-1, 120);

	}
}
