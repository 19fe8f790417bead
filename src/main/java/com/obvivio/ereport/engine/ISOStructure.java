package com.obvivio.ereport.engine;

import java.sql.CallableStatement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ISOStructure interface provides methods to access and manipulate stored objects in the server. This
 * interface is implemented by specific drivers.
 *
 */
public interface ISOStructure {

	/**
	 * Return types are distinct bits, so a mask can hold several: SingleValue | OutputParams gives
	 * 0x09. NoReturn is 0 and cannot be found by ANDing, so test it with mask == 0.
	 */
	public static final int SO_RT_NoReturn				= 0x00; ///< Stored Object returns NoReturn type (or void).

	//* Return Types for a process that returns data
  	public static final int SO_RT_SingleValue			= 0x01; ///< Stored Object returns SingleValue type.
  	/**
  	 * To test for at least one result set, use (mask & (SO_RT_ResultSet | SO_RT_SingleValueRS)) !=
  	 * 0, that is mask & 0x06.
  	 */
  	public static final int SO_RT_ResultSet				= 0x02; ///< Stored Object returns ResultSet in the form of a cursor.
  	public static final int SO_RT_SingleValueRS			= 0x04;	///< Stored Object returns single value and a ResultSet in the form of a cursor.
  	public static final int SO_RT_OutputParams			= 0x08; ///< Stored Objects returns Output Parameters value.
  	/**
  	 * Per getSOReturnType, this bit can appear in getSOReturnMask but is never the single return
  	 * type.
  	 */
  	public static final int SO_RT_MultipleRS			= 0x10; ///< Stored Object returns multiple Result Sets.

  	//Note: to check for atleast one RS, use (mask of SO_RT_ResultSet or (or-ed) SO_RT_SingleValueRS)

  	//* Nullability types
	public static final int SO_NU_Parameter        		= 0x01; ///< Parameter Nullability Type.
	/**
	 * Nullability types reuse the values 0x01 to 0x04 of the return types. They are a separate
	 * set, passed one at a time as nEntityType to isNullable, and must not be mixed into a return
	 * mask.
	 */
	public static final int SO_NU_ReturnValue      		= 0x02; ///< Return Value Nullability Type.
	public static final int SO_NU_ResultSetColumn  		= 0x04; ///< Result Set Column Nullability Type.

	/**
     * getSONames() returns a String array having Stored Objects names in the database.
     * This is just a name and does not contain the Return Type and Parameter List.
     *
     * @return Array of Stored Object names.
     */
	public String[] getSONames() throws Exception; //Returns an array of SOs (has no schema names)

    /**
     * getSOParamNames() returns a String array having parameter names of a Stored Object.
     *
     * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
	 * @return Array of Strings containing names of parameters.
     */
	public String[] getSOParamNames(String schemaName, String soName) throws Exception;
	
    /**
     * getSOParamTypes() returns the type of parameters present in a Stored Object.
     *
     * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
     * @return Array of integers representing the In/Out type of parameters.
     */
	public int[]    getSOParamTypes (String schemaName, String soName) throws Exception;
	
    /**
     * getSOParamDataTypes() returns the JDBC data types of parameters present in a Stored Object.
     *
     * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
     * @return Array of integers representing the JDBC Data types of parameters.
     */
	public int[]    getSOParamDataTypes (String schemaName, String soName) throws Exception;
	
    /**
     * getSOReturnMask() returns the multiple return type mask. This mask contains return type
     * flags like SO_RT_SingleValue. For possible values, please see the description of
     * the return type constants.
     *
     * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
     * @return integer mask with return type flags set.
     */
	public int      getSOReturnMask (String schemaName, String soName) throws Exception;
	
    /**
     * getSOReturnType() returns the return type of a Stored Object. The return type
     * for a Stored Object cannot be Multiple RS.
     *
     * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
     * @return The return type of the SO.
     */
    public int		getSOReturnType (String schemaName, String soName) throws Exception;//A convenience fn to get an SO's return type
    
    /**
     * getSORSColumnNames returns a vector containing vectors of the names of ResultSet Columns.
     * The vector contains several Vectors, one per ResultSet in the Stored Object. Each of these
     * ResultSet Vectors contains column names.
     *
     * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
     * @return A Vector containing Vectors of Column Names.
     */
	public Vector 	getSORSColumnNames (String schemaName, String soName) throws Exception; //Vector - one per RS - containing vectors of column names
	
    /**
     * getSORSColumnTypes returns a vector containing vectors of the types of ResultSet Columns.
     * The vector contains several Vectors, one per ResultSet in the Stored Object. Each of these
     * ResultSet Vectors contains column types.
     *
     * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
     * @return A Vector containing Vectors of Column Types.
     */
	public Vector 	getSORSColumnTypes (String schemaName, String soName) throws Exception; //Vector - one per RS - containing vectors of column types
	
    /**
     * isNullable indicates if the Specified value is nullable for a given
     * Entity of the Stored Object.
     *
     * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
     * @param entity -For a Parameter, this is the param name. For ResultSet Column, this is RS Index + 1 and Column Name concatenated.
     * @param nEntityType -Entity type. Possible values:
     * SO_NU_Parameter, SO_NU_ReturnValue,  SO_NU_ResultSetColumn.
     * @return true - if the Entity is Nullable. Else, False.
     */
	public boolean isNullable (String schemaName, String soName, String entity, int nEntityType) throws Exception;

    /**
     * getSOOverriddenParamDataTypes returns the overridden JDBC data types of parameters present in a Stored Object.
     *
     * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
     * @return Array of integers representing the JDBC Data types of parameters.
     */
	public int[]    getSOOverriddenParamDataTypes (String schemaName, String soName) throws Exception;
	
    /**
     * setManualMode sets the mode to manual. When in manual mode instead
     * of executing the custom code the code is only prepared for execution
     * but nothing is executed.
     */
	public void    	setManualMode (boolean bSet);
	
	/**
	 * The soParamInfo Hashtable has the same type as the one given to setSOParamInfo. Per
	 * setManualMode, in manual mode the code is only prepared and nothing is executed.
	 */
	public void     executeTCS     (CallableStatement CornerStmt, String schemaName, String soName, Hashtable soParamInfo) throws Exception;

    /**
     * setSOParamInfo sets the Parameter Information for the Stored Object.
     */
    public void    	setSOParamInfo (Hashtable soParamInfo, String schemaName, String soName);//Set the Param Info System-wide
    public int 		getOraRCType   (); //ORA Specific
    /**
     * Reads back what setSOParamInfo stored for the same schema and SO name pair.
     */
    public Hashtable getSOParamInfo (String schemaName, String soName); //Gets the Param Info for the SO
    public Vector   getResultSetIndices (String schemaName, String soName); //Gets overridden RS indexes

	/**
	 * Unlike the no-argument getSONames, this limits the names to the given database (schema).
	 */
	public String[] getSONames 	(String DatabaseName) throws Exception; //Returns SOs in a particular database (schema)
	
	/**
	 * Overrides a particular SO's return value type.
	 * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
	 * @param nDataTypes -JDBC Data type of the Return Value.
	 */
	public void setOverriddenSOReturnType(String schemaName, String soName, int nDataTypes) throws Exception;
	
	/**
	 * Overrides the parameter data types for a given SO.
	 * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
	 * @param nDataTypes -Array of integers representing the JDBC Data types of parameters.
	 */
	public void setOverriddenParamDataTypes (String schemaName, String soName, int[] nDataTypes) throws Exception;
	
	/**
	 * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
	 * @param nDataTypeId -Identifies the Parameter or Return value.
	 * @param value -The value to set.
	 */
	public void setSOParamValue (String schemaName, String soName, String nDataTypeId, Object value) throws Exception; //Sets the value for a particular Parameter/Return value
	
	/**
	 * Drivers have to keep track of what is mapped to what inside the driver, procedure structure implementations.
     * @param schemaName -The intended schema name
	 * @param soName -The intended Stored Object name
     * @param nDataTypeId -Identifies the Parameter.
     * @param ERW_DataSource -The data source to link with.
     * @return true if successful else false
	 */
	public boolean linkInputParameter (String schemaName, String soName, String nDataTypeId, Object ERW_DataSource) throws Exception; //Drivers can maps parameters here from table column to datasource param
	/**
	 * Mirrors linkInputParameter in the other direction and also reports success as true.
	 */
	public boolean linkOutputParameter (String schemaName, String soName, String nDataTypeId, Object ERW_DataSource) throws Exception; //Drivers can maps OUT parameters and returnvalues from datasource paramto table column or DBField/DBControl

	/**
	 * Removes every SO in the structure, while destroySO removes one child SO at a time.
	 */
	public void destroyEntireStructure () throws Exception; //Destroys the entire Stored Object structure (and all children SOs).
	/**
	 * These runtime accessors take only the SO name, with no schema name.
	 */
	public Object getSOReturnValue (String SOName) throws Exception; //Returns the return value of the SO
	public ITable getSOResultSet (String SOName) throws Exception; //Returns the result set of the SO
	public void destroySO (String SOName) throws Exception; //Destroys an instance of the child SO at a time

}
