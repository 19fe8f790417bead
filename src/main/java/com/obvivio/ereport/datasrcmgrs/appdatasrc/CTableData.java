/*
 * Serves one table's records as a resettable iterator over a fixed collection, and stores the
 * table name upper-cased. next and hasNext delegate to a java.util.Iterator that resetCursor
 * replaces, so each fresh pass starts again at the first record.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;

import java.util.Collection;
import java.util.NoSuchElementException;

class CTableData
    implements RecordIterator {
    private final transient static ResourceManager RM = AppDataHandler.RM;
    String sTable = null;
    AppDataHandler adh = null;
    Collection cAllRecords = null;
    java.util.Iterator iterator = null;

    CTableData(AppDataHandler adh, String sTable, Collection cAllRecords) {
	this.adh = adh;
	this.sTable = sTable.toUpperCase();
	this.cAllRecords = cAllRecords;
	iterator = cAllRecords.iterator();
    }

    /**
     * Counts the whole collection, not the records left in the current pass.
     */
    int getRecordCount() {
	return cAllRecords.size();
    }
    
    public void resetCursor() {
        iterator = cAllRecords.iterator();
    }
    
    public void remove() throws Exception {
	throw new RuntimeException(RM.getString(R_appdatasrc.EX_MSG_CTABLEDATA_REMOVE_NOT_SUPPORTED));
    }

    public Object next() throws NoSuchElementException {
	return iterator.next();
    }

    public boolean hasNext() {
    	return iterator.hasNext();
	}

}
