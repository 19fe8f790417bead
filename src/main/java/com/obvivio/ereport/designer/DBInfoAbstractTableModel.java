/*
 * Shows a DBInfo's node list as a Swing table. The view's column count is the length of
 * nColIndices, and each view column is mapped through that array to a fixed NodeInfo attribute
 * slot and to a name in colNames. Rows are read from dbinfo.ch.vC after being shifted by
 * firstVisRow.
 */
package com.obvivio.ereport.designer;

import javax.swing.table.AbstractTableModel;

class DBInfoAbstractTableModel extends AbstractTableModel {

	private DBInfo dbinfo = null;

	DBInfoAbstractTableModel(DBInfo dbinfo) {
		this.dbinfo = dbinfo;
	}
	public int getColumnCount() {
		return dbinfo.nColIndices.length;
	}
	public int getRowCount() {
		return dbinfo.nTreeLen;
	}
	public Object getValueAt(int row, int col) {
		// Rows at or past firstVisRow are made relative to it; e.g. firstVisRow 10 and row 12 read
		// element 2.
		if(row >= dbinfo.firstVisRow) {
			row -= dbinfo.firstVisRow;
		}
		// Clamps to the last element, so a row count larger than vC repeats the last node; e.g.
		// size 5, row 7 reads element 4.
		if(row >= dbinfo.ch.vC.size()) {
			row = dbinfo.ch.vC.size()-1;
		}
		NodeInfo nd = (NodeInfo)dbinfo.ch.vC.elementAt(row);
		// Switches on the mapped slot, not the view column; slots outside 0 to 8 give null.
		switch(dbinfo.nColIndices[col]) {
			case 0:
				return nd;
			case 1:
				return nd.sType;
			case 2:
				return nd.oDefValue;
			case 3:
				return nd.sNullable;
			case 4:
				return nd.sGrantor;
			case 5:
				return nd.sGrantee;
			case 6:
				return nd.sPreveleges;
			case 7:
				return nd.bGrantable;
			case 8:
				return nd.sRemarks;
		}
		return null;
	}
	public String getColumnName(int column) {
		return dbinfo.colNames[dbinfo.nColIndices[column]];
	}
	public Class getColumnClass(int col) {
		// Column 0 holds the tree nodes, all other columns strings
		if(col == 0)
			return(nodeInfoClass == null ? (nodeInfoClass =
				classForName("com.obvivio.ereport.designer.NodeInfo")) : nodeInfoClass);
		else
			return(stringClass == null ? (stringClass =
				classForName("java.lang.String")) : stringClass);
	}
	// Save off the class objects forName() returns for quick reuse
	static private Class stringClass;
	static private Class nodeInfoClass;

	/**
	 * Turns the checked lookup failure into an Error, so getColumnClass declares no exception.
	 */
	static private Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Should never happen
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
