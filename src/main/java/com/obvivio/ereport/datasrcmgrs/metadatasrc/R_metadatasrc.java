package com.obvivio.ereport.datasrcmgrs.metadatasrc;

import com.obvivio.ereport.common.ResourceManager;

public class R_metadatasrc extends ResourceManager {
	static public final Object RB_SIGNATURE = null;
	
	// Resource IDs for GROUP > BTN
	static public final transient int	BTN_LOAD_METADATA	= 0;	// Load MetaData...
	// Resource IDs for GROUP > DBG_MSG
	static public final transient int	DBG_MSG_DONE	= 1;	// Done
	/**
	 * IDs run without gaps from 0 to 48, grouped alphabetically. Each ID must equal the position
	 * of its string in the array built in init(). Inserting a string means renumbering every later
	 * ID.
	 */
	static public final transient int	DBG_MSG_ERROR	= 2;	// ERROR
	static public final transient int	DBG_MSG_EXPORTING_METADATA	= 3;	// Exporting MetaData...
	static public final transient int	DBG_MSG_GETQUERY	= 4;	// TO BE IMPLEMENTED : MetaDataHandler : getQuery
	static public final transient int	DBG_MSG_GETQUERYCOLUMNS	= 5;	// TO BE IMPLEMENTED : MetaDataHandler : getQueryColumns
	static public final transient int	DBG_MSG_GETQUERYRESULT	= 6;	// TO BE IMPLEMENTED : MetaDataHandler : getQueryResult
	static public final transient int	DBG_MSG_GETQUERYTABLES	= 7;	// TO BE IMPLEMENTED : MetaDataHandler : getQueryTables
	static public final transient int	DBG_MSG_NO_CATLOGS_DEFINED_IN_METADATA	= 8;	// WARNING : No catalogs defined in MetaData
	static public final transient int	DBG_MSG_READING_FROM_ASCII_IP_STREAM	= 9;	// Reading from ASCII input stream...
	static public final transient int	DBG_MSG_REGISTERQUERY	= 10;	// TO BE IMPLEMENTED : MetaDataHandler : registerQuery
	static public final transient int	DBG_MSG_WRITING_FROM_ASCII_OP_STREAM	= 11;	// Writing to ASCII output stream...
	// Resource IDs for GROUP > DLG
	static public final transient int	DLG_URLDLG_SAVE_TITLEBAR	= 12;	// Specify a File/URL for saving the metadata contents
	// Resource IDs for GROUP > ERR_MSG
	static public final transient int	ERR_MSG_FORMAT_NOT_SUPPORTED	= 13;	// MetaDataHandler : In println_Format(), version ({0}) not yet supported.
	/**
	 * The \n escapes become line breaks. MDPropertySheet shows this text in a message box when
	 * readObject returns false.
	 */
	static public final transient int	ERR_MSG_METADATA_READING_ERROR	= 14;	// An error occurred while reading the metadata. \n The @Structure TAG was NOT found or improperly formatted. \n Please check the file's contents.
	static public final transient int	ERR_MSG_STRUCTURE_NOT_SUPPORTED	= 15;	// MetaDataHandler : In println_Structure(), version ({0}) not yet supported.
	// Resource IDs for GROUP > EX_MSG
	static public final transient int	EX_MSG_COLUMNCOUNT_METADATA_NOT_YET_INITIALIZED	= 16;	// getColumnCount : The metadata has NOT YET been initialized
	static public final transient int	EX_MSG_COLUMNCOUNT_NO_COLUMNS_DEFINED	= 17;	// getColumnCount : No columns defined for table = '{0}'
	static public final transient int	EX_MSG_COLUMNNAME_METADATA_NOT_YET_INITIALIZED	= 18;	// GetColumnNames : The metadata has NOT YET been initialized
	static public final transient int	EX_MSG_COLUMNNAME_NO_COLUMNS_DEFINED	= 19;	// GetColumnNames : No columns defined for table = '{0}'
	static public final transient int	EX_MSG_COLUMNS_METADATA_NOT_YET_INITIALIZED	= 20;	// getColumns : The metadata has NOT YET been initialized
	static public final transient int	EX_MSG_COLUMNS_NO_COLUMNS_DEFINED	= 21;	// getColumns : No columns defined for table = '{0}'\n{1}
	static public final transient int	EX_MSG_COLUMNS_NO_COLUMNS_DEFINED_YET	= 22;	// getColumns : No columns defined for table = '{0}'
	static public final transient int	EX_MSG_COLUMN_DATATYPE_NOT_SUPPORTED	= 23;	// The column data type is not supported in MetaDataSource
	static public final transient int	EX_MSG_COLUMN_NOT_FOUND_IN_TABLE	= 24;	// Specified column{0}not found in table{1} .
	static public final transient int	EX_MSG_DATATYPE_METADATA_NOT_YET_INITIALIZED	= 25;	// GetDataType : The metadata has NOT YET been initialized
	static public final transient int	EX_MSG_DATATYPE_NO_COLUMNS_DEFINED	= 26;	// GetDataType : No columns defined for table = '{0}'
	static public final transient int	EX_MSG_DATATYPE_NO_SUCH_COLUMN_EXISTS	= 27;	// GetDataType : The table was found; but NO SUCH COLUMN exists{0}.{1}
	static public final transient int	EX_MSG_FETCHDATA_NOT_IMPLEMENTED	= 28;	// FetchData : Not yet implemented
	static public final transient int	EX_MSG_NO_CATALOGS_DEFINED_METADATA	= 29;	// GetCatalogName : No catalogs are defined in the metadata
	static public final transient int	EX_MSG_PARSECOLUMN_VER_NOT_SUPPORTED	= 30;	// MetaDataHandler : In parseColumn(), version ({0}) not yet supported.
	static public final transient int	EX_MSG_PARSETABLE_VER_NOT_SUPPORTED	= 31;	// MetaDataHandler : In parseTable(), version ({0}) not yet supported.
	static public final transient int	EX_MSG_RELATIONS_METADATA_NOT_YET_INITIALIZED	= 32;	// getRelations : The metadata has NOT YET been initialized
	static public final transient int	EX_MSG_RELATIONS_NO_RELATIONS_FOND_IN_TABLE	= 33;	// No relations found in the database.
	static public final transient int	EX_MSG_TABLECOUNT_METADATA_NOT_YET_INITIALIZED	= 34;	// getTableCount : The metadata has NOT YET been initialized
	static public final transient int	EX_MSG_TABLE_METADATA_NOT_YET_INITIALIZED	= 35;	// GetTableNames : The metadata has NOT YET been initialized
	static public final transient int	EX_MSG_TABLE_NOT_FOUND	= 36;	// Specified table{0}not found.
	// Resource IDs for GROUP > LBL
	static public final transient int	LBL_DATASRC_SPECIFIC_INFO	= 37;	// DataSource Specific Information...
	/**
	 * Label texts for the property sheet's catalog and data-source-specific sections.
	 */
	static public final transient int	LBL_NAME_OF_CATALOG	= 38;	// Name Of Catalog...
	// Resource IDs for GROUP > PB
	static public final transient int	PB_EXPORTING_COLUMNS_FOR	= 39;	// Exporting columns for
	/**
	 * Progress texts used while exporting or saving metadata.
	 */
	static public final transient int	PB_EXPORTING_TABLES	= 40;	// Exporting table{0}
	static public final transient int	PB_TITLE_SAVING_METADATA	= 41;	// Saving as metadata
	static public final transient int	PB_TRANSLATING_METADATA	= 42;	// Translating metadata...
	static public final transient int	PB_WRITING_TO_OUTPUTSTREAM	= 43;	// Writing to OutputStream
	// Resource IDs for GROUP > TA
	static public final transient int	TA_NONE	= 44;	// None
	// Resource IDs for GROUP > TF
	static public final transient int	TF_METADATA_LOADED	= 45;	// Status : MetaData Loaded
	/**
	 * This and the loaded-status text are the two values the status field switches between.
	 */
	static public final transient int	TF_METADATA_NOT_LOADED	= 46;	// Status : MetaData Not Loaded
	static public final transient int	TF_NO_CATALOG_DEFINED	= 47;	// No Catalog Defined
	/**
	 * MDPropertySheet appends the table count straight after this text. When nothing is loaded, it
	 * shows this text alone.
	 */
	static public final transient int	TF_TOTAL_TABLES_LOADED	= 48;	// Total Tables Loaded =

	/**
	 * The array must hold exactly 49 entries, one per ID from 0 to 48. A dropped or extra entry
	 * shifts every later ID onto the wrong text.
	 */
	protected void init() {
		// Indexed by the resource IDs above
		Object[] _staticResources = {
			"Load MetaData...",
			"Done",
			"ERROR",
			"Exporting MetaData...",
			"TO BE IMPLEMENTED : MetaDataHandler : getQuery",
			"TO BE IMPLEMENTED : MetaDataHandler : getQueryColumns",
			"TO BE IMPLEMENTED : MetaDataHandler : getQueryResult",
			"TO BE IMPLEMENTED : MetaDataHandler : getQueryTables",
			"WARNING : No catalogs defined in MetaData",
			"Reading from ASCII input stream...",
			"TO BE IMPLEMENTED : MetaDataHandler : registerQuery",
			"Writing to ASCII output stream...",
			"Specify a File/URL for saving the metadata contents",
			"MetaDataHandler : In println_Format(), version ({0}) not yet supported.",
			"An error occurred while reading the metadata. \n The @Structure TAG was NOT found or improperly formatted. \n Please check the file's contents.",
			"MetaDataHandler : In println_Structure(), version ({0}) not yet supported.",
			"getColumnCount : The metadata has NOT YET been initialized",
			"getColumnCount : No columns defined for table = ''{0}''",
			"GetColumnNames : The metadata has NOT YET been initialized",
			"GetColumnNames : No columns defined for table = ''{0}''",
			"getColumns : The metadata has NOT YET been initialized",
			"getColumns : No columns defined for table = ''{0}''\n{1}",
			"getColumns : No columns defined for table = ''{0}''",
			"The column data type is not supported in MetaDataSource",
			"Specified column{0}not found in table{1} .",
			"GetDataType : The metadata has NOT YET been initialized",
			"GetDataType : No columns defined for table = ''{0}''",
			"GetDataType : The table was found; but NO SUCH COLUMN exists{0}.{1}",
			"FetchData : Not yet implemented",
			"GetCatalogName : No catalogs are defined in the metadata",
			"MetaDataHandler : In parseColumn(), version ({0}) not yet supported.",
			"MetaDataHandler : In parseTable(), version ({0}) not yet supported.",
			"getRelations : The metadata has NOT YET been initialized",
			"No relations found in the database.",
			"getTableCount : The metadata has NOT YET been initialized",
			"GetTableNames : The metadata has NOT YET been initialized",
			"Specified table{0}not found.",
			"DataSource Specific Information...",
			"Name Of Catalog...",
			"Exporting columns for",
			"Exporting table{0}",
			"Saving as metadata",
			"Translating metadata...",
			"Writing to OutputStream",
			"None",
			"Status : MetaData Loaded",
			"Status : MetaData Not Loaded",
			"No Catalog Defined",
			"Total Tables Loaded ="
		};

		// After this call the IDs above resolve to these strings through the ResourceManager
		// loaded for this package.
		setResourceTable(_staticResources);
	} //init()
}
