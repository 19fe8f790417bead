/*
 * Splits a string on one delimiter character once, at construction, then hands the pieces back in
 * order, one per nextToken call, while hasMoreTokens reports whether any remain.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is responsible for providing a simple
 * delimiter based parsing.
 */
public class StringTokenizerExt {

	Enumeration e = null;

	public StringTokenizerExt(String stringToParse, char delimiter) {
		
		Vector vParsed = StaticFuncs.parseString(stringToParse, delimiter);
		e = vParsed.elements();
	}

	public String nextToken() {
	    // Past the last piece the enumeration throws NoSuchElementException, so callers should
	    // check hasMoreTokens first.
	    return (String) e.nextElement();
	}
    
	public boolean hasMoreTokens() {
		return e.hasMoreElements();  
	}
}
