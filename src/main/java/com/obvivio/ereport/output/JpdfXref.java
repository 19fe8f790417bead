/*
 * Pairs a PDF object id with its cross-reference entry text, which is empty unless given.
 */
package com.obvivio.ereport.output;

class JpdfXref{
	// variables
	public int objectId=0;
	public String entry=null;

	// constructors
	JpdfXref() {entry=new String();}
	JpdfXref(int id) { objectId=id; entry=new String(); }
	JpdfXref(int id, String entry){ objectId=id; this.entry=new String(entry); }
}
