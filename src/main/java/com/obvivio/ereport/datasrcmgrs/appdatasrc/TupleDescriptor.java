package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;

import java.text.MessageFormat;

/**
 * Holds the values of one row of a resultset, so that a condition or an expression
 * can read them by their fully qualified column name ("TABLE.COLUMN").
 * The owning resultset maps a column name to its position in the row.
 */
final class TupleDescriptor
{
	private final static transient ResourceManager RM = AppDataHandler.RM;

	/** The resultset whose rows this descriptor holds. */
	private IResultSet irsOwner = null;

	/** The table-column-index references of the owner, one per row position. */
	private int[] iaTableColumnIndexReferences = null;

	/** The values of the current row. */
	private Object[] oaTuple = null;

	TupleDescriptor()
	{
	}

	final void setOwner(IResultSet irsOwner)
	{	this.irsOwner = irsOwner;
	}

	final void setTableColumnIndexReferences(int[] iaTableColumnIndexReferences)
	{	this.iaTableColumnIndexReferences = iaTableColumnIndexReferences;
	}

	/** Makes room for one value per column of the structure. */
	final void initTuple()
	{	oaTuple = new Object[iaTableColumnIndexReferences == null ? 0 : iaTableColumnIndexReferences.length];
	}

	final short getColumnCount()
	{	return (short) oaTuple.length;
	}

	final void setFieldValue(short iColumn, Object oValue)
	{	oaTuple[iColumn] = oValue;
	}

	/** Returns the value of the fully qualified column in the current row. */
	final Object getFieldValue(String sFQColumn) throws Exception
	{	return oaTuple[getColumnNumber(sFQColumn)];
	}

	private final short getColumnNumber(String sFQColumn)
	{
		short iColumn = irsOwner.containsColumn(sFQColumn);
		if (iColumn == -1)
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_NO_COL_IN_TUPLEDES));
			throw new RuntimeException(mf.format(new Object[]{sFQColumn, this}));
		}
		return iColumn;
	}
}
