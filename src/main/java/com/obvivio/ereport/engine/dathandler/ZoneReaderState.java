package com.obvivio.ereport.engine.dathandler;

/**
 * this class contains information on the zones of the data in the dat file.
 */
public class ZoneReaderState
{
	public long startpointer;
	long endpointer;
	int sectioncount;
	int groupcount;
	
	// the type
	long type;	
	
	byte[] data = null;
	
	boolean skipfields = false;
}
