package com.obvivio.ereport.designer.relationships;

import java.awt.Point;

/**
 *
 * <p>Title: JClickedInfo.java</p>
 * <p>Description: Get things clicked on</p>
 *
 */
class JClickedInfo
{
    /**
     * pBounds.x is the cell's x and pBounds.y is its width, not a location.
     */
    Point pBounds = null;
    int offsetCell = -1;

    Object oRow = null;
    /**
     * Stays -1 until the caller sets the row index.
     */
    int rNum = -1;

    /**
     * JClickedInfo constructor
     * @param oRow Object
     * @param p Point
     * @param offsetCell int
     */
    JClickedInfo(Object oRow, Point p, int offsetCell)
    {
	pBounds = p;
	this.oRow = oRow;
	this.offsetCell = offsetCell;
    }

    /**
     * Describes the clicked cell
     * @return String
     */
    public String toString()
    {
	return new String("pBounds = "+ pBounds + "\noffsetCell = "+ offsetCell);
    }

    /**
     * Refreshes pBounds with the cell's current x position (x) and width (y)
     */
    void updateBounds()
    {
	// oRow must be a JoinRow or the cast throws.
	pBounds.x = ((JoinRow) oRow).xcords[offsetCell];
	pBounds.y = ((JoinRow) oRow).sizes[offsetCell];
    }
}
