package com.obvivio.ereport.datasrcmgrs.metadatasrc;

import java.util.Vector;

/**
 * Holds a list of column values.
 */
public class MetaDataObject {
    // The column values
    private Vector values = new Vector();
    
    
    /**
     * Returns the value of a column; the field name is the column's index.
     * @param FieldName The index of the column.
     * @return the value of the column, or null if there is none
     */
    public Object getValue(Object FieldName) {
    	// The field name is turned into text, so an Integer and a numeric String both work. For
    	// example, " 2 " trims to index 2.
    	String columnName = "" + FieldName;
    	if(columnName == null)
    		return null;
    	
    	try {
    		int index = Integer.parseInt(columnName.trim());
    		
    		// An index outside 0..size-1 gives null, as does non-numeric text. A stored null value
    		// also gives null.
    		if(index >=0 && index < values.size())
    			return values.elementAt(index);
    		
    		return null;
    		
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    	
    	return null;
    }
    
    /**
     * Adds a value for the column
     * @param value   The value object 
     */
    public void addColumnValue(Object value) {
    	// Values are indexed in the order added. The third call defines column 2.
    	values.addElement(value);
    }
}
