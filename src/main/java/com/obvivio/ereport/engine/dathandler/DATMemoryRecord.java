package com.obvivio.ereport.engine.dathandler;

import java.awt.Color;
import java.io.Serializable;
import java.util.Properties;

public class DATMemoryRecord implements Serializable {
	/**
	 * This is the index in the writer's record vector, set by BufferedDATWriter.writeRecord.
	 */
	long 		current = -1;
	long 		type = -1;
	long 		endOfRec = -1;
	Object 		id = null;
	Object 		value = null;
	boolean		visible = true;
	int idOffset = -1; 
	int boundOffset = -1; 
	int printIndex = -1;
	Properties	properties = null;
	/**
	 * Byte offset in the built image, set by BufferedDATReader.readBytes. It is transient, so it is -1 before a
	 * build and after deserialization.
	 */
	transient long fcurrent=-1;
	private Color clrFillColor = null;

	public Color getFillColor() {
		return clrFillColor;
	}

	public void setFillColor(Color clrFillColor) {
		this.clrFillColor = clrFillColor;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object o) {
		value=o;
	}
	
	public void setType(long t){
		type=t;
	}

	public int getIdIndex() {
		return idOffset;
	}

	public int getBoundIndex() {
		return boundOffset;
	}

	public int getPrintIndex() {
		return printIndex;
	}

	public Properties getProperties() {
		return properties;
	}

	public long getType() {
		return type;
	}

	public long getCurrent() {
		return current;
	}

	public String toString() {
		return String.valueOf(new StringBuffer("id (").append(id).append(") : ").append(value));
	}
}
