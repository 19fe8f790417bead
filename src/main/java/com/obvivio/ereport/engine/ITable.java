package com.obvivio.ereport.engine;

/**
 * ITable defines an abstraction layer for different data formats of data sources
 * such as JDBC, XML, LDAP, OLAP, flat files, etc. The implementation of the ITable
 * interface depends on data sources.
 *
 */
public interface ITable
{
	/**
     * nextRow() method is used to iterate through different rows in the table abstraction.
     * @return true if you get valid row on seek else false
     * @exception exception is thrown when error occurs while executing the procedure/statement
	 */
	public boolean nextRow() throws Exception;

    /**
     * getValue() method is used to get the value of a specified column.
     * @param colName -The name of the column which needs to be searched
     * @return An object of the value corresponding to specified column name.
     */
	public Object getValue (String colName) throws Exception;

    /**
     * getRecordNumber() method is used to get the current record number in the loop.
     * @return An object of current record number.
     */
    public Object getRecordNumber() throws Exception;
}
