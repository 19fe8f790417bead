/*
 * Pairs a column zone with a row zone and derives the crossing cell's rectangle, size and top-left
 * corner from them, returning null where a zone is missing.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class ZCords {
	CTZone zRow = null;
	CTZone zCol = null;

	/**
	 * Takes the column zone first, the reverse of SparseCell's constructor.
	 */
	public ZCords(CTZone zCol, CTZone zRow) {
		this.zCol = zCol;
		this.zRow = zRow;
	}

	ZCords() {
	}

	public Rectangle getBounds() {
		if (zRow == null || zCol == null)
			return null;
		return (new Rectangle(zCol.x, zRow.y, zCol.width, zRow.height));
	}

	Dimension getSize() {
		if (zRow == null || zCol == null)
			return null;
		return (new Dimension(zCol.width, zRow.height));
	}

	/**
	 * Unlike getBounds and getSize, this does no null check, so both zones must be set.
	 */
	Point getTLC() { return (new Point(zCol.x, zRow.y)); }
	public CTZone getRowZone() { return zRow; }
	public CTZone getColZone() { return zCol; }
}
