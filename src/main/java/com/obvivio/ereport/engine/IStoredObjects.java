package com.obvivio.ereport.engine;

import java.util.Hashtable;

/**
 * IStoredObjects defines an interface for the retrieval of stored objects from the
 * respective data sources, such as tables, view, procedures, functions, triggers etc.
 *
 */
public interface IStoredObjects
{
    /**
     * registerStoredObject() registers the Stored Object in the system.
     *
     * @param schemaName The name of the database (schema) in which this SO exists
     * @param soName  -The name of the procedure
     * @param soSql -The SQL string used to register the procedure with the database
     * @exception Throws exception to register the Stored Object.
     */
	public void registerStoredObject (String schemaName, String soName, String soSql) throws Exception;

    /**
     * resolveSOParam() resolves the specified parameter of the stored object with value.
     * @param soName -The name of the procedure
     * @param nParam -The index of the SO parameter (valid values depend on the procedure)
     * @param paramVal -The value with which the parameter has to be registered at the database
     * @param paramName -The name of the parameter.
     * @exception this method throws an exception.
     */
	public void resolveSOParam (String soName, int nParam, Object paramVal, String paramName) throws Exception;

    /**
     * executeStoredObject() method is used to execute Stored Object (Procedure, Function, Trigger, etc.)
     * @param soName -The name of the procedure
     * @return An object of the SO return value.
     * @exception Throws an exception to execute the Stored Object.
     */
	public Object executeStoredObject (String soName) throws Exception;

    /**
     * getOUTParamValue() is used to get the value of the OUT parameter that has been set on the server.
     * @param soName -The name of the procedure
     * @param paramName -The name of the Parameter
     * @return An object of the OUT parameter value.
     * @exception this method throws an exception.
     */
	public Object getOUTParamValue (String soName, String paramName) throws Exception;

    /**
     * getSOStructure() returns Stored Object structures available in the datasource
     * (Procedure, Function, Trigger, etc.).
     * @return An object of ISOStructure [Stored Object Structure].
     * @exception this method throws an exception.
     */
	public ISOStructure getSOStructure() throws Exception;

    /**
     * setSOParamInfo() sets the parameter information for the stored objects in the system.
     */
	public void setSOParamInfo (Hashtable params, String schemaName, String soName);

    /**
     * bufferSOParametersformssql method buffers the parameters of the given stored object.
     * @exception Throws an exception to make formssql parameter.
     */
    public void bufferSOParametersformssql (String soName) throws Exception; //SO's parameter passed from DBfield

    /**
     * updateSOCache() method is used for updating the SO cache system for the engine.
     */
	public void updateSOCache (String dataSource);

    /**
     * clearSOCache() method is used clear the SO cache system. Flushes the entire cache of the datasource.
     */
	public void clearSOCache ();

    /**
     * setSchema() sets the active schema.
     */
    public void setSchema (String schema);
}
