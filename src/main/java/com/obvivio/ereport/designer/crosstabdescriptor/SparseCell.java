/*
 * Describes one crosstab cell at the crossing of a row zone and a column zone, carrying per-side
 * border widths, border colours that default to black, and an optional background.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import java.awt.Color;
import java.awt.Rectangle;

public class SparseCell {
	CTZone zRow = null;
	CTZone zCol = null;
	int type = -1;

	int bLeft = 0;
	int bRight = 0;
	int bTop = 0;
	int bBottom = 0;
	Color cBackground = null;
	Color cbLeft = Color.black;
	Color cbRight = Color.black;
	Color cbTop = Color.black;
	Color cbBottom = Color.black;

	SparseCell() {
	}

	SparseCell(CTZone zRow, CTZone zCol) {
		this.zRow = zRow;
		this.zCol = zCol;
	}

	/**
	 * x and width come from the column zone and y and height from the row zone, so both zones must
	 * be set.
	 */
	Rectangle getBounds() {
		return new Rectangle(zCol.x, zRow.y, zCol.width, zRow.height);
	}
}
