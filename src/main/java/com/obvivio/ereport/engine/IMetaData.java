package com.obvivio.ereport.engine;

import java.util.Vector;

/**Defines the interface that can be used by all DataSources and their Wizards to get metadata
 * from the data source.
 */
public interface IMetaData {
/** return the StoredObject info interface that is to be used for retrieving StObj properties */
public IStoredObjects getStoredObjects() throws Exception;
/** 
* @return the name of the catalog. if not applicable, null to be returned
*/
public String getCatalogName() throws Exception;
/**
* returns the names of all the schemas.
* If not applicable, null to be returned
*/
public java.util.Vector getSchemaNames() throws Exception;
/**
* get the available table names.
*/
public java.util.Vector getTableNames() throws Exception;
/**
*
* @param tableName the name of the Table from which the columnNames to be retrieved
*/
public java.util.Vector getColumnNames(String tableName) throws Exception;
/** return a vector of Relations */
public Vector getRelations() throws Exception;
/**
*
* @param tableName the name of the Table
*/
public String getTableType(String tableName) throws Exception;
/**
*
* @param colName the name of the Column whose data type is to be retrieved
*/
public int getDataType(String tableName,String colName) throws Exception;
/**
*
* @param colName the name of the Column in which the nullability to be checked
*/
public String isNullable(String tableName,String colName) throws Exception;
/**
*
* @param tableName the name of the Table from which the column to be picked up
* @param colName the name of the Column in which the defaultvalue to be retrieved
*/
public Object getDefaultValue(String tableName,String colName) throws Exception;
/**
* return the name of the user who has granted the access to the column
* @param colName the name of the Column
*/
public String getGrantor(String tableName,String colName) throws Exception;
/** return the name of the user to whom access to the column has been granted
* @param colName the name of the Column
*/
public String getGrantee(String tableName,String colName) throws Exception;
/** return the access right for a privilege granted on the column.
 * @param colName the name of the Column in which the access privileges to be retrieved
 */
public String getPrivileges(String tableName,String colName) throws Exception;
/** tells whether the privilege on the column is grantable.
*
* @param tableName the name of the table from which the column to be picked
* @param colName the name of the Column in which this info to be retrieved
*/
public boolean isGrantable(String tableName,String colName) throws Exception;
/**
*
* @param tableName the name of the Table from which the column to be picked up
* @param colName the name of the Column in which the remarks info is needed
*/
public String getRemarks(String tableName,String colName) throws Exception;
/** get the quote string for the identifiers. For db that don't support quotes, a null is to be returned
*/
public String getIdentifierQuote();
}
