/*
 * Holds one field's id, value, control and links to neighboring fields and zones, plus a set of
 * long pointers that start at -1. addDuplicateEntry pushes a copy of the pointers, current and
 * isWritten onto duplicates and resets them to their defaults. removeDuplicateEntry pops the last
 * copy back, and duplicate tracks the stack depth.
 */
package com.obvivio.ereport.engine.dathandler;

import com.obvivio.ereport.output.Control;

import java.util.Properties;
import java.util.Vector;

public class DATFieldInfo {
	Object id = null;
	Object value = null;
	Control control=null;
	Properties csp=null;
	DATFieldInfo parent = null;
	DATFieldInfo first = null;
	DATFieldInfo nextZone = null;
	DATFieldInfo prevZone = null;
	DATFieldInfo header = null;
	DATFieldInfo footer = null;
	DATFieldInfo nextField = null;
	DATFieldInfo prevField = null;
	long emptyFirst = -1;
	long emptyNextZone = -1;
	long emptyFooter = -1;
	long emptyNextRec = -1;
	long emptyNextField = -1;
	long emptyEndOfRec = -1;
	long emptyValue = -1;
	long current = 0;
	long type = 6L;
	boolean isWritten=false;
	boolean isVisible=true;
	int duplicate=0;
	int zoneDepth=-1;
	boolean unresolved=false;
	long unresolvedPointer=-1;

	DATFieldInfo(Object id) {
		this.id = id;
	}

	public String toString() {
		return (id.toString());
	}
	Vector duplicates=new Vector();
	/**
	 * Copies only the pointer fields, current and isWritten; links, value, type and visibility
	 * stay as they are.
	 */
	public void copyParameters(DATFieldInfo target,DATFieldInfo info){
		target.emptyFirst = info.emptyFirst;
		target.emptyNextZone = info.emptyNextZone;
		target.emptyFooter = info.emptyFooter;
		target.emptyNextRec = info.emptyNextRec;
		target.emptyNextField = info.emptyNextField;
		target.emptyEndOfRec = info.emptyEndOfRec;
		target.emptyValue = info.emptyValue;
		target.current = info.current;
		target.isWritten=info.isWritten;
	}
	public void addDuplicateEntry() {
		DATFieldInfo temp=new DATFieldInfo(id);
		copyParameters(temp,this);
		
		// Copying from a fresh instance puts each pointer back to -1, current to 0 and isWritten
		// to false. Example: after two calls duplicate is 2, and one removeDuplicateEntry brings
		// back the state saved by the second call.
		copyParameters(this,new DATFieldInfo(id));
		duplicates.addElement(temp);
		duplicate=duplicates.size();
	}
	public void removeDuplicateEntry() {
		// With nothing saved this does nothing.
		if(duplicates.isEmpty()) return;
		DATFieldInfo prev=(DATFieldInfo)duplicates.lastElement();
		copyParameters(this,prev);
		duplicates.removeElement(prev);
		duplicates.trimToSize();
		duplicate=duplicates.size();
	}
	
	void setConditionalScriptingProperties(Properties p){
		csp=p;
	}
	Properties getConditionalScriptingProperties(){
		return csp;
	}
}
