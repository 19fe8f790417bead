package com.obvivio.ereport.common;

/**
 * This class is used to encapsulate information about a date or time
 * string, such as the type of character used, how many of the  
 * characters there are and where in the string the pattern exists.  
 * When used in the constructor, this is information is maintained 
 * and can be printed out again via the toString() method.
 */
class DateTimeTag {
	int count;  	//number of characters used in the date/time/date&time pattern
	char type;    	//the character used in the date/time pattern
	/**
	 * loc counts tokens and separators together, not characters; in "yyyy-MM" the tag "yyyy" is 0,
	 * "-" is 1 and "MM" is 2.
	 */
	int loc;      	//location of this particular pattern in the entire string
	
	/** 
	 * Constructs a new DateTimeTag object based on a particular
	 * single-character date/time pattern.
	 * @param loc the location of the pattern within the entire string
	 * @param type the date/time character type
	 * @param count the number of occurrences of 'type' in 
	 * as a repeating pattern in the date/time pattern
	 */
	DateTimeTag(int loc, char type, int count) {
		this.type = type;
		this.count = count;
		this.loc = loc;
	}
	
	/**
	 * Converts this DateTimeTag object back into String data which
	 * represents this DateTimeTag object as a character, repeated
	 * 'count' number of times.
	 * @return the String data representing these attributes as
	 * a series of repeating characters 
	 */
	public String toString() {
		// A count of zero gives an empty string; a negative count makes this allocation throw
		// NegativeArraySizeException.
		char[] retVal = new char [count];
		for(int i = 0; i < count; i++) {
			retVal[i] = type;
		}
		return new String(retVal);
	}
}
