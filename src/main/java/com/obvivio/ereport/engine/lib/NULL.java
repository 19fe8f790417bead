package com.obvivio.ereport.engine.lib;

/**
 * Every instance equals every other one and prints as an empty string.
 */
public class NULL {

	public String toString() {
		return "";
	}
	
	public boolean equals(Object anObject) {
		 return (anObject instanceof NULL);
	}
	
	public int hashCode() {
		// all NULL instances are equal, so they share one hash code
		return NULL.class.hashCode();
	}
}
