package com.obvivio.ereport.datasrcmgrs.asciidatasrc;

import com.obvivio.ereport.common.ResourceManager;

/**
    Resource Bundle class for the Ascii Data Source
*/
public class R_asciidatasrc extends ResourceManager {
	public static final Object RB_SIGNATURE = null;

	/**
	 * Each constant is the index of its message in oaValues inside init, so adding or reordering
	 * entries must keep both in step.
	 */
	public static final transient int ERR_MSG_PROPERTY_FILEPARSER                   	= 0; //$NON-NLS-1$
	public static final transient int EX_MSG_DATA_TYPE_MISMATCH              			= 1; //$NON-NLS-1$
  	public static final transient int EX_MSG_FILENOTFOUND                       		= 2; //$NON-NLS-1$
	public static final transient int EX_MSG_FILE_ENCODING_NOT_SUPPORTED        		= 3; //$NON-NLS-1$
	public static final transient int EX_MSG_PROPERTYFILENOTFOUND                 		= 4; //$NON-NLS-1$

	/**
	   Fills the resource table. The resource strings are ordered the same as the keys.
	*/
	protected void init() {
		// Messages are run through MessageFormat, where two single quotes print one. Message 1
		// takes the table name as {0} and the column number as {1}.
		Object[] oaValues = {
			"Error in PropertyFileParser.getPropertiesOfAllTables() ",  //$NON-NLS-1$
			"Data type mismatch in table ''{0}'' \n  at column number {1}. " +
				"Unable to register the DataSource.", //$NON-NLS-1$
			"ASCII Source file does not exist", //$NON-NLS-1$
			"''{0}'' encoding not supported", //$NON-NLS-1$
			"ASCII Properties file does not exist", //$NON-NLS-1$
		};
			 
		setResourceTable(oaValues);
	}
}
