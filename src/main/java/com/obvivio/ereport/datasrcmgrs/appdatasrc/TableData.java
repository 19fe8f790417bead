/*
 * Wraps a table name and a vector of records as a forward-only iterator. resetCursor must run
 * before hasNext and next because the cursor starts at -1; next then returns records in vector
 * order and throws NoSuchElementException past the end.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;

import java.util.NoSuchElementException;
import java.util.Vector;

/* package */ class TableData extends Object implements Iterator
{
	private static final transient ResourceManager RM = AppDataHandler.RM;
	String sTable       = null;
	AppDataHandler adh  = null;
	Vector  vAllRecords = null;
	int iCursor			= -1;

	TableData( AppDataHandler adh, String sTable, Vector vAllRecords )
	{
		this.adh = adh;
		// Stored upper-cased whatever the caller passes; a null name throws NullPointerException
		// here.
		this.sTable = sTable.toUpperCase();
		this.vAllRecords = vAllRecords;
	}

	Object getRecordAt( int iAt )
	{
		return vAllRecords.elementAt( iAt );
	}

	public void resetCursor() { iCursor = 0; }

	public void remove() throws Exception
	{
		// Removal always fails with an unchecked exception.
		throw new RuntimeException( RM.getString( R_appdatasrc.EX_MSG_TABLEDATA_REMOVE_NOT_SUPPORTED ) );
	}

	public Object next() throws NoSuchElementException
	{
		if ( iCursor >= vAllRecords.size() )
			throw new NoSuchElementException( RM.getString( R_appdatasrc.EX_MSG_OVERFLOW_ERROR ) );
		// Returns the record at the cursor and then advances it, so the first call after
		// resetCursor yields element 0.
		return vAllRecords.elementAt( iCursor++ );
	}

	public boolean hasNext()
	{
		return ( iCursor < vAllRecords.size() ) ? true : false;
	}
}
