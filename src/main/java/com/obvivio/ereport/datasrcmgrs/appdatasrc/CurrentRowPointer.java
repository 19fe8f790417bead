package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.Node;

/**
 * This class does all the hard work of setting and advancing the cursor.
 * The MemoryResultSet's cursor is managed by this class, as is the
 * row pointer for that cursor. When this class is constructed, it
 * immediately sets the cursor back to position 0. TO DO: Add the ability
 * to make sure that the value sought doesn't exceed the size of the
 * object.
 */

final class CurrentRowPointer {

    transient Node nCursor = null;
    
    /**
     * This is intended to reduce the performance hit associated with doing 
     * a random seek in a list. */
    private transient int iCurrentRowPointer = -1;
    
    private final transient MemoryResultSet mrs;
    private transient Object[] oa = null;

    CurrentRowPointer(MemoryResultSet mrs) {
	this.mrs = mrs;
	reset();
    }

    final void reset() {
	setCursor(0);
    }

    /**
     * Row 0 always jumps to the root. With no current node, the row is found by index. Otherwise
     * the cursor walks the difference from the current row, so going from row 5 to row 3 takes two
     * getPrev steps. The target must lie inside the list.
     */
    final void setCursor(int iNewRowPointer) {

	if (iNewRowPointer == 0)
	    nCursor = mrs.ll.getRoot();
	else if (nCursor == null)
	    nCursor = mrs.ll.getNodeAt(iNewRowPointer);
	else {
	    int iDelta = iNewRowPointer - iCurrentRowPointer;
	    if (iDelta < 0)
		while (iDelta++ < 0)
		    nCursor = nCursor.getPrev();
	    else if (iDelta > 0)
		while (iDelta-- > 0)
		    nCursor = nCursor.getNext();
	    else
		return;
	}

	iCurrentRowPointer = iNewRowPointer;

	// oa caches the row array of the current node and is null when there is no node.
	if (nCursor == null)
	    oa = null;
	else
	    oa = (Object[]) nCursor.getObject();
    }

    final int getCursor() {
	return iCurrentRowPointer;
    }

    final Node getCursorNode() {
	return nCursor;
    }

    /**
     * The row index is not updated here; callers keep it consistent through setCursorValue.
     */
    final void setCursorNode(Node node_) {
	nCursor = node_;
	if (nCursor == null)
	    oa = null;
	else
	    oa = (Object[]) nCursor.getObject();
    }

    final void setCursorValue(int iVal) {
	iCurrentRowPointer = iVal;
    }

    /**
     * At the end this wraps to the root and returns true. nCursor must not be null on entry.
     */
    final boolean advanceCursor() {
	boolean bOverflow = false;
	nCursor = nCursor.getNext();
	if (nCursor == null) {
	    bOverflow = true;
	    //RELOOK !!
	    //I can't figure out why we reset to the beginning
	    //when we reach the end. Wouldn't it be better to
	    //return a false?
	    nCursor = mrs.ll.getRoot();
	    // Set to -1 so the increment below puts the root at row 0.
	    iCurrentRowPointer = -1;
	}
	oa = (Object[]) nCursor.getObject();
	iCurrentRowPointer++;
	return bOverflow;
    }
    
    /**
     * Unlike advanceCursor, this stays on the last row and returns true without moving.
     */
    final boolean advanceCursorAndStopAtEnd() {
    	if (nCursor.getNext() != null) {
		    nCursor = nCursor.getNext();
		    iCurrentRowPointer++;
		    oa = (Object[]) nCursor.getObject();
		    return false;
    	} else {
    	    /**
    	     * Since the nCursor.getNext equals null, 
    	     * we are at the end of the ResultSet, let's
    	     * leave the current record set pointing to 
    	     * the last record there. 
    	     */
    		return true;
    	}
    }

    final Object[] get() {
	return oa;
    }

    /**
     * Tests only the current node, not whether a next one exists.
     */
    final boolean hasAnyMore() {
	return (nCursor != null);
    }
}
