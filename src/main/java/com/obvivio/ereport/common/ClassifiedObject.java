/*
 * Tags an arbitrary payload object with one of the int kinds declared below. The one-argument
 * constructor leaves contents null, and nothing checks that the type matches the contents stored.
 */
package com.obvivio.ereport.common;

import java.io.Serializable;

public class ClassifiedObject implements Serializable
{
	int type = 0;
	final public static int NULL = 0;
	final public static int CHART = 1;
	final public static int IMAGE = 2;
	final public static int AGRID = 3;
	final public static int FORWARD_REFERENCE = 4;
	final public static int FORMATTED_TEXT = 5;
	final public static int HYPERLINK = 6;

	Object contents = null;

	public ClassifiedObject(int type){
		this.type = type;
	}

	public ClassifiedObject(int type, Object contents){
		this.type = type;
		this.contents = contents;
	}

	public void setContents(Object contents){ this.contents = contents; }
	public void setType(int type){ this.type = type; }

	public int getType(){ return type; }
	public Object getContents(){ return contents; }
}
