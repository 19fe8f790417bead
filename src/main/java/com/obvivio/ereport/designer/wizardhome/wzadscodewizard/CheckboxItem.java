/*
 * One labelled entry of a CheckboxList, holding its checked state and draw status, which can
 * redraw itself highlighted.
 */
package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

class CheckboxItem
{
	String sLabel = "cbiLabel";
	boolean bState = true;
	int iStatus = 0;
	CheckboxList list = null;

	CheckboxItem(CheckboxList list, String sLabel, boolean bState)
	{
		this.list = list;
		this.sLabel = sLabel;
		this.bState = bState;
	}

	// Draws the item highlighted, then restores its previous status
	void highlightItem()
	{
		list.backupState = iStatus;
		// Status 2 lasts only for the renderItem call; the old value waits in the list's
		// backupState.
		iStatus = 2;
		list.renderItem(list.getGraphics(), list.vItems.indexOf(this), true);
		iStatus = list.backupState;
	}
}
