package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/*
 * The class responsible for handling the resizing of the component.  It
 * will recalculate the number of visible items based on the new size.
 */
class CheckboxComponentHandler extends ComponentAdapter
{
	CheckboxList list = null;
	
	CheckboxComponentHandler(CheckboxList list)
	{
		this.list = list;
	}
	
	// Called when list box is resized
	public void componentResized(ComponentEvent ev)
	{
		Component c = (Component) ev.getSource();
		list.nVisible = c.getSize().height / list.hRow;
	}
}
