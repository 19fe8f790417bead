package com.obvivio.ereport.designer.wizardhome.wznewreport;

import com.obvivio.ereport.common.ImageBank;

import java.awt.Graphics;
import java.awt.Image;

/**
 * This Class is created to add the individual items in the checkbox list.
 */
class ListItem
{
	/**
	 * Label, state, status, icon and owning list of the item
	 */	
	String sLabel = "cbiLabel";
	boolean bState = false;
	int iStatus = 0;
	Image icon;
	ImageList imageList;

	/**
	 * Constructor
	 */
	ListItem(ImageList imageList, String sLabel, String sImage)
	{
		this.imageList = imageList;
		this.sLabel = sLabel;
		icon = ImageBank.getImage(
			"com.obvivio.ereport.designer.imgfiles",
			sImage);
	}

	/**
	 * This method highlights the selected item.
	 */
	void highlightItem()
	{
		// Sets status 2 only long enough to render the row highlighted, then puts back the saved
		// status, so the stored state does not change.
		imageList.backupState = iStatus;
		iStatus = 2;
		Graphics g = imageList.getGraphics();
		imageList.renderItem(g, imageList.vItems.indexOf(this));
		if (g != null)
			g.dispose();
		iStatus = imageList.backupState;
	}
	
	/**
	 * This method returns the label name.
	 */
	public String getLabel()
	{
		return sLabel;
	}
}
