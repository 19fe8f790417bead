package com.obvivio.ereport.output;

/**
 * Package private class for holding the temporary PDF data. 
 *
 */
class PDFDataSource {
	// Passed parameters
	int bytesAvailable = -1;		// Bytes available for appending

	/**
	 * A value of -1 or null means the field has not been set yet.
	 */
	int bufferLength = -1;
	int nextByte = -1;
	byte[] buffer = null;
	
	// Private data
	Object privateData = null;
	
	String sInit = null;
	String sFill = null;
	String sTerminate = null;
}
