/*
 * Records what a click hit in a filter row: the row, the cell index and the row's list index
 * (rNum). It also holds a Point whose x is the cell's left edge and whose y is the cell's width,
 * which loadCellBounds reloads from the row.
 */
package com.obvivio.ereport.designer.relationships;

import java.awt.Point;

class FClickedInfo {

		Point pBounds = null;
		int offsetCell = -1;

		Object oRow = null;
		int rNum = -1;

		FClickedInfo(Object oRow, Point bnds, int offsetCell) {

			pBounds = bnds;
			this.oRow = oRow;
			this.offsetCell = offsetCell;

		}

		public String toString() {

			return "pBounds = "	+ pBounds + "\noffsetCell = " + offsetCell;

		}

		void loadCellBounds() {
			pBounds.x = ((FilterRow) oRow).xcords[offsetCell];
			pBounds.y = ((FilterRow) oRow).sizes[offsetCell];
		}
};
