package com.obvivio.ereport.engine;

import java.util.Hashtable;
import java.util.Vector;

/**
 * If requiresConnection returns true, callers are expected to call connect before querying, and
 * disconnect when done.
 */
public interface IDataSource 
{
    /** Store the specified Query with the specified name. */
    public void registerQuery(Object query, String name) throws Exception;
    public java.util.Vector getQueryTables(Object query) throws Exception;
    public java.util.Vector getQueryColumns(Object query, String tableName) throws Exception;
    /** retrieve the result of a previously registered query. */
    public ITable getQueryResult(Object query, String name) throws Exception;
    /** get the string that can be used to execute the given query. */
    public String getQuery(Object query);
    /** execute a query and retrieve the resulting table
     */
    public ITable getTable(Hashtable hash, String name) throws Exception;
    /** close the connection and release resources.
     */
    public void disconnect() throws Exception;
    /** retrieve the names of all the Tables that are available for use from this data source. */
    public java.util.Vector getTableNames() throws Exception;
    /** retrieve the names of all the columns that belong to a particular table.
     */
    public Vector getColumnNames(String tableName) throws Exception;
    public String getName();
    /** return an object that exposes the customizable properties of the data source.
     */
    public IPropertySheet getPropertySheet();
    /**
     * This can throw rather than return false when the connection state cannot be determined.
     */
    public boolean isConnected() throws Exception;
    public void connect() throws Exception;
    /** Tells whether or not connect() needs to be called.
     */
    public boolean requiresConnection();
    /**
     * Reads stored-object column data for recCount records, beginning at startIndex.
     */
    public Object getObjectData(String queryName, String colName, int startIndex, int recCount) throws Exception;
    /**
     * Limits which result-set rows are returned.
     */
    public void setResultSetRange(int start, int end);
    /**
     * Tells whether getObjectData can be used with this source.
     */
    public boolean isStoredObjectSupported();

    public int getDataType(String qry,String table) throws Exception;
}
