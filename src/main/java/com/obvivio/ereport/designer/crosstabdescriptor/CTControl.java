package com.obvivio.ereport.designer.crosstabdescriptor;

import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.engine.lib.ACJConstants;

import java.awt.Point;
import java.awt.Rectangle;

/** Crosstab control.
**/
public class CTControl extends GuiControl
{
	String id = null;

	ZCords zc = null;

	/**
	 * Control this one is linked to; CTBriefInfo compares it with a column summary control.
	 */
	CTControl cLink = null;

	String sAggregate = null; //null if not applicable

	public CTControl()
	{
		zc = new ZCords();
		alignment = ACJConstants.TOPLEFT;
	}

	/** Returns aggregate (if applicable).
	**/
	public String getAggregate()
	{
		return(sAggregate);
	}

	public void setAggregate(String s)
	{
		sAggregate = s;
	}

	public CTControl getLinkedControl()
	{
		return(cLink);
	}

	public void setLinkedControl(CTControl c)
	{
		cLink = c;
	}

	public ZCords getCords()
	{
		return(zc);
	}

	/** Returns the bounds relative to the cell, moved by the crosstab offset if one is given.
	**/
	public Rectangle getBounds(Point pCTOffset)
	{
		Point pCellTLC = zc.getTLC();
		// E.g. cell corner (100,40), offset (10,5) and control position (3,2) give x 113 and y 47.
		// A null offset counts as (0,0).
		return(new Rectangle(pCellTLC.x + (pCTOffset != null ? pCTOffset.x : 0) + getX(),
			pCellTLC.y + (pCTOffset != null ? pCTOffset.y : 0) + getY(), getWidth(), getHeight()));
	}
}
