package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import java.util.NoSuchElementException;

/**
 * This interface represents an iterator for records from a table
 * */

public interface Iterator{
	 /**
	  * Returns the next value in the iteration
	  */
	 public abstract Object next()
	     throws NoSuchElementException;
	 
	 /**
	  * Indicates whether more values are available in the iteration
	  */
	 public abstract boolean hasNext();
	 
	 /**
	  * Allows the values in the iteration to be removed
	  */
	 public abstract void remove() throws Exception;
	 
	 /**
	  * Resets the iterator to a start value
	  */
	 public abstract void resetCursor();
	 
}
