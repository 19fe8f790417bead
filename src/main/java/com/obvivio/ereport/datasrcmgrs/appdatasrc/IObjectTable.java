package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import java.util.Vector;

/**
 * This interface represents an object table from which data may be retrieved
 * */
public interface IObjectTable {

    /**
     * Returns an iterator for all the rows in the table
     * @return Iterator
     */
    public Iterator iterator();

    /**
     * Returns a vector of columns that are present in the table
     * @return Vector
     */
    public Vector getColumns();

    /**
     * Returns the value of a particular column in a particular row 
     * @param oRow is the row object
     * @param sColumn is the columnName
     * @return Object
     */
    public Object getValue(Object oRow, String sColumn) throws Exception;

    /**
     * Checks if a column exists
     * @return boolean
     */
    public boolean hasColumn(String sColumn);

}
