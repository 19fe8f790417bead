package com.obvivio.ereport.engine;

import java.io.InputStream;

/** Converts the data of a stored-object column into the object to be displayed.
 */
public interface IColumnReader 
{
    /** Reads the column data from the given InputStream and returns the translated object.
     */
    Object getObject(InputStream ip) throws Exception;
}
