/*
 * A serializable table-of-contents entry holding a type code, an id, a display value, a nesting
 * depth, a position pointer and an associated pointer, plus a page number and glyph image. The
 * page, image and two pointer backups are transient, so after deserialization they hold 0 or null,
 * not -1. backupPointer and restorePointer copy pointer to and from orgp, and the
 * associated-pointer pair works the same way; restoring before any backup sets -1.
 */
package com.obvivio.ereport.common;

import java.awt.Image;
import java.io.Serializable;

public class TOCElement implements Serializable {
	public TOCElement(long type, Object id, Object value, int depth, long pointer) {
		this.type = type;
		this.id = id;
		this.value = value;
		this.depth = depth;
		this.pointer = pointer;
	}

	public TOCElement(Object oValue,Image iValue){
		value = oValue ;
		imGlyph = iValue;
	}
	public TOCElement(String sName, Image imGlyph) {
		value = sName;
		this.imGlyph = imGlyph;
	}
	
	public TOCElement(String sName) {
		value = sName;
	}
	
	public TOCElement() {}

	long type = -1;
	Object id = null;
	Object value = null;
	int depth = -1;
	long pointer = -1;
	long associatePointer = -1;
	boolean bSection = false;
	transient int iPage = -1;
	transient long orgp = -1;
	transient long orgap = -1;
	transient Image imGlyph = null;

	public void setType(long type) {
		this.type = type;
	}
	
	public long getType() {
		return type;
	}
	
	public void setId(Object id) {
		this.id = id;
	}
	
	public Object getId() {
		return id;
	}
	
	/**
	 * Shares the id field with setId.
	 */
	public void setGroupID(String id) {
		this.id = id;
	}
	
	/**
	 * Casts id to String, so an id set through setId with another object type throws
	 * ClassCastException.
	 */
	public String getGroupID() {
		return (String)id;
	}
	
	public void setValue(Object oValue) {
		value = oValue;
	}
	
	public Object getValue() {
		return value;
	}
	
	public Object getObject() {
		return value;
	}
	
	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	public int getDepth() {
		return depth;
	}
	
	public void setPointer(long lPtr) {
		pointer = lPtr;
	}
	
	public long getPointer() {
		return pointer;
	}
	
	public void backupPointer() {
		orgp = pointer;
	}
	
	public void backupAssociatedPointer() {
		orgap = associatePointer;
	}
	
	public void restorePointer() {
		pointer = orgp;
	}
	
	public void restoreAssociatedPointer() {
		associatePointer = orgap;
	}
	
	public long getBackupPointer() {
		return orgp;
	}
	
	public long getBackupAssociatedPointer() {
		return orgap;
	}
	
	public void setAssociatedPointer(long assocPtr) {
		associatePointer = assocPtr;
	}
	
	public long getAssociatedPointer() {
		return associatePointer;
	}

	public void setPicture(Image imGlyph) {
		this.imGlyph = imGlyph;
	}
	
	public Image getPicture() {
		return imGlyph;
	}
	
	public void setPage(int iPage) {
		this.iPage = iPage;
	}
	
	public int getPage() {
		return iPage;
	}

	// section header and slide header types
	public boolean isSection() {
		return type == 4L
			|| type == 11L; 
	}
	/**
	 * Includes only id, value and depth, and ends with a newline.
	 */
	public String toString() {
		return new StringBuffer("(").append("id=").append(id).
			append(", value=").append(value).
			append(", depth=").append(depth).append(")\n").toString();
	}
}
