package com.obvivio.ereport.designer.wizardhome.wznewreport;

import java.awt.Image;

/**
 * This class is used for creating group items in grouped data source report 
 * and grouping list
 */

class GroupItem
{
	/**
	 * Image and group criteria of the item
	 */	
	Image image = null;
	/**
	 * This is the text that the grouping list draws and returns. setValues can replace it in
	 * place.
	 */
	String sGrpCriteria = null;

	/**
	 * Constructor
	 */
	GroupItem(String sG, Image image)
	{
		sGrpCriteria = sG;
		this.image = image;
	}

	/**
	 * This method sets the image and the values appropriately.
	 */
	void setValues(String sG, Image image)
	{
		sGrpCriteria = sG;
		this.image = image;
	}
	
	/**
	 * This method returns the image
	 */
	Image getImage()
	{
		return image;
	}
				
	/**
	 * This method returns the group criteria values
	 */
	String getText()
	{
		return sGrpCriteria;
	}
}
