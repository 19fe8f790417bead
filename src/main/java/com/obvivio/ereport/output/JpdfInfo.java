/*
 * Holds document information for PDF output: author, creator, producer and title start from
 * localized resource strings, offset starts empty, and subject stays null until setSubject is
 * called.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;

class JpdfInfo{

	private static final ResourceManager RM = ACJOutputProcessor.RM;

	// variables
	String author=null;
	String creator=null;
	String producer=null;
	String title=null;
	/**
	 * Object number of this entry; 0 until assigned.
	 */
	long objectId=0;
	String offset=null;
	String subject=null;

	// constructors
	JpdfInfo(){
		author= new String(RM.getString(R_output.STR_ACTUATE));
		creator=new String(RM.getString(R_output.STR_ERD));
		producer=new String(RM.getString(R_output.STR_JPDFWRITER));
		offset=new String();
		title=new String(RM.getString(R_output.STR_NONE));
	};

	// methods
	void setTitle(String title) {this.title=title;}
	void setAuthor(String author) {this.author=author;}
	void setProducer(String producer) {this.producer=producer;}
	void setSubject(String subject) {this.subject=subject;}
}
