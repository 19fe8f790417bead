package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.ResourceManager;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * MetadataAdapter. The MetadataAdapter class implements the IMetaData interface.
 *
 * Note : At present this class is just an empty place-holder. All metadata methods
 * here throw exceptions.
 *
 */
public class MetadataAdapter implements IMetaData
{
	/**
	 * Loaded once, when the class loads, and shared by every method. Each failing method fills
	 * message 47 with its own message.
	 */
	static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.engine.R_engine", null);
	
	/**
	 * Returns an IStoredObject. In addition to general details about stored objects like names, parameters etc,
	 * the IStoredObject provides access to details such as execution, binding, properties etc. Subclasses must
	 * provide intricate logic to implement the IStoredObject fully.
	 */
	public IStoredObjects getStoredObjects() throws Exception
	{
		// Message 47 is the pattern, and the second string fills its placeholder. RuntimeException
		// is unchecked, but it still extends Exception, so callers that catch the declared
		// Exception also catch it.
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_SO)));
	}
	
	/**
	 * Returns catalog name
	 */
	public String getCatalogName() throws Exception
	{
		// Every metadata getter in this class throws the same way. A subclass must override each
		// getter it needs, or the call fails at runtime.
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_CATLOG_NAME)));
	}
	
	/**
	 * Returns a vector of Schema names
	 */
	public Vector getSchemaNames() throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_SCHEMA_NAME)));
	}
	
	/**
	 * Returns the Table names for the MetaData object's connection
	 */
	public Vector getTableNames() throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_TABLE_NAME)));
	}
	
	/**
	 * For the specified table, returns the Column names of the table.  If
	 * the sTable is null, the column names of all tables is returned in
	 * the form (table Name:column name).  If sTable is not null, then
	 * only the column names (without the table name) are returned.
	 */
	public Vector getColumnNames(String sTable) throws Exception
	{
		// The null and non-null sTable behaviour described above belongs to implementations. This
		// method throws for any argument, null included.
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_COLUMN_NAME)));
	}
	
	/**
	 * Returns a vector of string vectors that describe the relationships in
	 * the database (i.e. Primary and Foreign Key constraints )
	 * Each string vector is of the form:
	 *  {table1, column1Name, table2, column2Name, relationshipName, constraintType }
	 * where the constraint type is 'FK' for a Foreign key and 'PK' for a primary key.
	 * <p>
	 * @return 	A vector of string vectors with each string vector in the
	 *			form { table1, column1Name, table2, column2Name,
	 *			relationshipName, constraintType }
	 */
	public Vector getRelations() throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_RELATIONS)));
	}
	
	/**
	 * Returns the table type (BASE TABLE, VIEW) of the specified
	 * table.
	 * Note: This is not a standard ODBC call.
	 */
	public String getTableType(String sTable) throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_TABLE_TYPE)));
	}
	
	/**
	 * Returns the data type of the column in sTable specified by sColumn.
	 */
	
	public int getDataType(String sTable, String sColumn) throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_DATA_TYPE)));
	}
	
	/**
	 * Returns a string describing the nullability of the specified column.
	 * Possible values as for ODBC descriptions include:
	 * <UL>
	 * <LI>"SQL_NO_NULLS - Do not allow nulls.</LI>
	 * <LI>"SQL_NULLABLE - Allow nulls.</LI>
	 * <LI>"SQL_NULLABLE_UNKNOWN - It is not known if this column can be null.</LI>
	 * </UL>
	 */
	public String isNullable(String sTable, String sColumn) throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_IS_NULLABLE)));
	}
	
	/**
	 * Returns the default value for the specified column.
	 */
	public Object getDefaultValue(String sTable, String sColumn) throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_DEFAULT_VALUE)));
	}
	
	/**
	 * Returns the grantor of the priviliges for the specified sTable or sColumn.
	 * If null is passed for both arguments, then all information provided
	 * will be completely unrestricted.  That is, information about metadata of
	 * any simple column
	 * name in any table will be provided.
	 */
	public String getGrantor(String sTable, String sColumn) throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_GRANTOR)));
		
	}
	
	/**
	 * Returns the name of the grantee of the priviliges for the specified sTable or sColumn.
	 * If null is passed for both arguments, then all information provided
	 * will be completely unrestricted.  That is, information about metadata of
	 * any simple columnname in any table will be provided.
	 */
	public String getGrantee(String sTable, String sColumn) throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_GRANTEE)));
	}
	
	/**
	 * Returns privileges on the specified sTable and/or sColumn.
	 * If null is passed for both arguments, then all information provided
	 * will be completely unrestricted.  That is, information about metadata of
	 * any simple column name in any table will be provided.
	 * Sample results for Oracle are as follows:
	 * <UL>
	 * <LI>INSERT
	 * <LI>SELECT
	 * <LI>UPDATE
	 * </UL>
	 */
	public String getPrivileges(String sTable, String sColumn) throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_PRIVILEGES)));
	}
	
	/**
	 * Returns true if the specified combination of sTable (as table) and sColumn (as column)
	 * is grantable by the current user.
	 */
	public boolean isGrantable(String sTable, String sColumn) throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_GRANTABLE)));
	}
	
	/**
	 * Returns a string containing remarks about the specified column.
	 */
	public String getRemarks(String sTable, String sColumn) throws Exception
	{
		throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_OVERRIDDEN), RM.getString(R_engine.EX_MSG_REMARKS)));
	}
	
	/** This method gives the identifier quoting string; always a backtick.
	 */
	
	public String getIdentifierQuote()
	{
		// This is the only method here that does not throw. It returns a backtick for every data
		// source unless a subclass overrides it.
		return ("`");
	}
	
}
