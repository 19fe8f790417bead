/*
 * Holds an object with an integer type code; show has an empty body.
 */
package com.obvivio.ereport.common;

class StackElement {
	Object obj = null;
	int type;
	
	StackElement(Object obj, int type) {
		this.obj = obj;
		this.type = type;
	}
	
	void show() {
		
	}
	
	Object getObject() {
		return obj;
	}
	
	int getType() {
		return type;
	}
}
