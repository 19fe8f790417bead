/*
 * Maps the text data source's numeric message IDs to their message texts; each ID constant is the
 * position of its text in the array that init registers.
 */
package com.obvivio.ereport.datasrcmgrs.textdatasrc;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Resource IDs for com.obvivio.ereport.datasrcmgrs.textdatasrc.*
 */
public class R_textdatasrc extends ResourceManager {

	public static final Object RB_SIGNATURE = null;
    
	// Resource IDs 
	public static final transient int ERR_MSG_PROPERTY_FILEPARSER               = 0;
    public static final transient int EX_MSG_DATA_TYPE_MISMATCH                 = 1;
	public static final transient int EX_MSG_FILENOTFOUND 						= 2;
	public static final transient int EX_MSG_FILE_ENCODING_NOT_SUPPORTED 		= 3;
	public static final transient int EX_MSG_PROPERTYFILENOTFOUND = 4;
	
	protected void init() {
		// Entries must stay in the same order as the ID constants, since index 0 is
		// ERR_MSG_PROPERTY_FILEPARSER; inserting a message anywhere but the end shifts every later
		// ID.
		Object[] oaValues = new Object[] { 
    		// --- 0	        
    		"Error in PropertyFileParser.getPropertiesOfAllTables() ",
    		
    		// --- 1
		    "Data type mismatch in table ''{0}'' \n  at column number {1}. Unable to register the DataSource.",

		    // ---2
			"Source file does not exist",
			
			// --- 3
			"''{0}'' encoding not supported",
			
			// --- 4
			"Properties file does not exist"
        };
		setResourceTable(oaValues);
    }
}
