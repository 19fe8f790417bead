package com.obvivio.ereport.designer.wizardhome.wznewreport;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Updates the visible row count of an image list on resize.
 */	
class ComponentHandler extends ComponentAdapter
{
	private ImageList imgList = null;
	
	/**
	 * This method receives an image list object and stores
	 * for further reference.
	 */
	ComponentHandler(ImageList imgList)
	{
		this.imgList = imgList;
	}

	/**
	 * This method computes the number of visible rows
	 * upon resize.
	 */
	public void componentResized(ComponentEvent ev)
	{
		Component c = (Component)ev.getSource();
		// Integer division drops a partially visible row. For example, 100 px with 18 px rows
		// gives 5. hRow must not be zero.
		imgList.nVisible = c.getSize().height / imgList.hRow;
	}
}
