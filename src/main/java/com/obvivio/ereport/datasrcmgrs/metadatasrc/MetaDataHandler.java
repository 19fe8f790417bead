/*
 * Holds a data source's table and column descriptions in memory and serves them through
 * IMetaData-style lookups; the IDataSource query methods do no work. The descriptions come from
 * one of two places. readObject parses a UTF-8 text file with @Header, @Structure and @Relations
 * sections. exportAsMetadata copies them from another source's IMetaData and writes them out
 * through writeObject in the same layout. Two hashtables, htCols and htTabs, keyed by the same
 * table names, hold the column vectors and table descriptors; most lookups throw until both exist
 * and resolve table names case-insensitively through ciSearchTables. getTable fills each requested
 * table with five rows of generated sample values and lets AppDataHandler run the query on them.
 */
package com.obvivio.ereport.datasrcmgrs.metadatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
import com.obvivio.ereport.engine.ColumnDescriptor;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.IPropertySheet;
import com.obvivio.ereport.engine.ITable;
import com.obvivio.ereport.engine.MetadataAdapter;
import com.obvivio.ereport.engine.TableDescriptor;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.ProgressBox;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//--------------------------------------------------------------------------------------------------

/**
* 
* <p>MetaDataHandler is an implementation of EReport Engine <code>IMetaData</code> interface. This
* enables the developer to use the DataSource MetaData feature very easily.
* <p>
* 
*/

public class MetaDataHandler extends MetadataAdapter implements com.obvivio.ereport.engine.IDataSource{

	/**
	 * Message texts for logs, progress boxes and exceptions all come from the resource manager
	 * shared with MDPropertySheet.
	 */
	private static final transient ResourceManager RM = MDPropertySheet.RM;

	/**
	* Implemented due to <code>IDataSource</code> 
	**/
	public void registerQuery(Object queryID, String query) throws Exception{
		// Nothing is stored, so a registered query is never seen again; getQueryTables,
		// getQueryColumns, getQueryResult and getQuery each only log and return null.
		Globals.debugMessageLN(RM.getString(R_metadatasrc.DBG_MSG_REGISTERQUERY));
		// Manually Constructed so do nothing
	}

	/**
	* Implemented due to <code>IDataSource</code> 
	**/
	public java.util.Vector getQueryTables(Object queryID) throws Exception{
		Globals.debugMessageLN(RM.getString(R_metadatasrc.DBG_MSG_GETQUERYTABLES));
			return null;
	}

	/**
	* Implemented due to <code>IDataSource</code> 
	**/
	public java.util.Vector getQueryColumns(Object queryID, String tableName) throws Exception{
		Globals.debugMessageLN(RM.getString(R_metadatasrc.DBG_MSG_GETQUERYCOLUMNS));
		return null;
	}

	/**
	* Implemented due to <code>IDataSource</code> 
	**/
	public ITable getQueryResult(Object queryID, String query) throws Exception{
		Globals.debugMessageLN(RM.getString(R_metadatasrc.DBG_MSG_GETQUERYRESULT));
		return null;
	}

	/**
	 * Implemented due to <code>IDataSource</code>
	 */
	public String getQuery(Object queryID) {
		Globals.debugMessageLN(RM.getString(R_metadatasrc.DBG_MSG_GETQUERY));
		return null;
	}

	/**
	 * Property sheet built in the constructor around this handler and handed out by
	 * getPropertySheet.
	 */
	MDPropertySheet mdps = null;
	/**
	 * htCols maps a table name to its Vector of ColumnDescriptor and htTabs maps the same name to
	 * its TableDescriptor; addTable creates both together and clearMetaData drops both, so lookups
	 * treat either being null as not yet loaded.
	 */
	Hashtable htCols = null, htTabs = null;
	String sCatalog = null, dsName = null;
	Vector vR = null;
	/**
	 * Reported by isConnected; set by readObject and manuallyConstructed, cleared by
	 * clearMetaData.
	 */
	boolean isLoaded = false;
	/**
	 * Descriptor built by the last version-2 parseTable call, which readObject then stores
	 * together with the column lines that follow it.
	 */
	TableDescriptor tdLast = null;
	/**
	 * Name taken from the last version-1 table or column line.
	 */
	private String sGlobal = null;
	/**
	 * Used by ciSearchTables to strip quoted table names and carried in the IdentifierQuote header
	 * line.
	 */
	String sQ = "`";// identifier quote character.
	

	/**
	 * Every handler gets its own property sheet, which receives this instance.
	 */
	public MetaDataHandler() {
		mdps = new MDPropertySheet(this);
	}
	
	
	
	public boolean readObject(java.io.InputStream inputStream) throws Exception {
		Globals.debugMessage(RM.getString(R_metadatasrc.DBG_MSG_READING_FROM_ASCII_IP_STREAM));
		// Earlier metadata is dropped first, so loading a second file replaces the held tables
		// rather than merging with them.
		clearMetaData();

		// UTF-8 matches the encoding writeObject uses.
		InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
		BufferedReader br = new BufferedReader(isr);

		Vector vCD = null;
		boolean bStructure = false, bOk = false, bRelations = false, bHeader = false;
		int iType = 1, colCount = 0, tabCount = 0;
		int totalTables = 0, totalColumns = 0;

		String s = null, sTable = null;
		// A fresh vector means getRelations works after a load even when the file has no
		// @Relations section.
		vR = new Vector();


		do {
			s = br.readLine();
			if (s == null)
				break;
			s = s.trim();

			// if inside structure block.
			if (bStructure){
				// iType steps through 1 for the datasource line, 2 for the catalog line, 3 for a
				// table line and 4 for column lines; 0 means all announced tables are read, and
				// any later line in the block, such as the @EO_Structure marker, matches no case.
				switch(iType){

					// read first line with datasource information.
					case 1:{
						// Only the name is kept; the catalog count parseDSName returns is not
						// used, and exactly one catalog line is read.
						parseDSName(s);
						iType = 2;
						break;
					}

					// read catalog information.
					case 2:{
						// Example: the line 'MAIN', 2 sets sCatalog to MAIN and expects two table
						// blocks.
						totalTables = parseCatalog(s);
						iType = 3;
						tabCount = 0;// init.
						break;
					}

					// read table
					case 3:{
						// Only the version-2 table layout is parsed here, whatever Version the
						// header holds; the returned column count decides how many following lines
						// belong to this table.
						totalColumns = parseTable(s,2);	
						sTable = sGlobal;
						colCount = 0;// init.
						iType = 4;
						vCD = new Vector();
						if (totalColumns == 0){
							// a table without columns is complete at once.
							addTable(tdLast, vCD);
							tabCount++;
							iType = (tabCount < totalTables) ? 3 : 0;
						}
						break;
					}

					// read columns
					case 4:{
						// Column lines are counted against totalColumns; with totalColumns 3 the
						// third column line stores the table and moves on to the next table or
						// ends the block.
						ColumnDescriptor cd = parseColumn(s,2);
						colCount++;
						vCD.addElement(cd);

						if (colCount == totalColumns){
							// if table is complete,
							// insert table into memory Descriptor table.
							addTable(tdLast, vCD);
							tabCount++;
							if (tabCount < totalTables){
								// if more tables to be read.
								iType = 3;break;
							}else{
								iType = 0;break;
							}
						}else{
							// if more columns to be read.
							break;
						}
					}
				}
			}	// finished reading structure block.
			
			// The end marker is checked before the flag is read, so the marker itself is not
			// stored as a relation.
			if (s.equalsIgnoreCase("@EO_Relations")) bRelations = false;
			if (bRelations){
				// relations is stored at the end of table structure.
				if (s.startsWith("Total")) continue;
				vR.addElement(s);
			}else{
				if (bHeader){
					// Only IdentifierQuote is taken from the header, using the trimmed text after
					// the first '=', so IdentifierQuote = ` sets a backtick; Version and
					// DateOfCreation are ignored.
					if (s.startsWith("IdentifierQuote")){
						int iPtr = s.indexOf("=");
						if (iPtr > 0){
							setIdentifierQuote(s.substring(iPtr+1).trim());
						}
					}
				}
			}


			// Markers are handled after the content checks, so a marker line is never parsed as
			// data and the line after @Structure is the first one the state machine reads. The
			// title line and the @Format block fall in no handled block and are ignored.
			if (s.equalsIgnoreCase("@Structure")){
				bStructure = true;
				iType = 1;
				bOk = true;
				// found table structure.
			}
			if (s.equalsIgnoreCase("@EO_Structure")) bStructure = false;
			if (s.equalsIgnoreCase("@Header")) bHeader = true;
			if (s.equalsIgnoreCase("@EO_Header")) bHeader = false;
			if (s.equalsIgnoreCase("@Relations")) bRelations = true;
		} while (s != null);
	
		// Closing the reader also closes the caller's input stream.
		br.close();
		isr.close();
		// isLoaded becomes true whatever bOk is; only the return value tells whether a structure
		// block was found.
		isLoaded = true;
		if (bOk)Globals.debugMessageLN(RM.getString(R_metadatasrc.DBG_MSG_DONE));
		else Globals.debugMessageLN(RM.getString(R_metadatasrc.DBG_MSG_ERROR));
		return bOk;
	}

	private Vector getTokens(String s){
		// StringTokenizer drops empty fields, so values holding commas must already have them
		// replaced, as removeCommasAndNull does with @#$.
		StringTokenizer st = new StringTokenizer(s,",");
		Vector vTokens = new Vector();
		while (st.hasMoreTokens()){
			vTokens.addElement(st.nextToken());
		}
		return vTokens;
	}

	private int parseDSName(String s)throws Exception{
		Vector vTokens = getTokens(s);
		// The first field is quoted and substring drops its first and last characters: 'Sales', 1,
		// 12 gives dsName Sales and returns 1. A missing field throws from elementAt and a
		// non-number throws from parseInt.
		dsName = ((String)vTokens.elementAt(0)).trim();
		dsName = dsName.substring(1,dsName.length()-1);
		int totalCatalogs = Integer.parseInt(((String)vTokens.elementAt(1)).trim());
		Integer.parseInt(((String)vTokens.elementAt(2)).trim());	// (int totalObjects)
		return totalCatalogs;
	}

	private int parseCatalog(String s)throws Exception{
		Vector vTokens = getTokens(s);
		sCatalog = ((String)vTokens.elementAt(0)).trim();
		sCatalog = sCatalog.substring(1,sCatalog.length()-1);
		int totalTables = Integer.parseInt(((String)vTokens.elementAt(1)).trim());
		return totalTables;
	}

	private int parseTable(String s,int version)throws Exception{
		Vector vTokens = getTokens(s);
		// Version 1 has name and column count and only sets sGlobal; version 2 has name, type,
		// column count, grantor, grantee, privileges, grantable and remarks, and builds tdLast.
		switch(version){
			case 1:{
				sGlobal = ((String)vTokens.elementAt(0)).trim();
				sGlobal = sGlobal.substring(1,sGlobal.length()-1);
				int totalColumns = Integer.parseInt(((String)vTokens.elementAt(1)).trim());
				return totalColumns;
			}
			case 2:{
				String sName = ((String)vTokens.elementAt(0)).trim();
				sName = sName.substring(1,sName.length()-1);
				// Example: 'ORDERS', "TABLE", 2, "@NULL@", "@NULL@", "SELECT@#$INSERT", false,
				// "@NULL@" gives table ORDERS of type TABLE with 2 columns, null grantor and
				// grantee, privileges SELECT,INSERT, not grantable and no remarks.
				int totalColumns = Integer.parseInt(((String)vTokens.elementAt(2)).trim());
				tdLast = new TableDescriptor(sName);
				String sType = addCommasAndNull(((String)vTokens.elementAt(1)));
				String sGrantor = addCommasAndNull(((String)vTokens.elementAt(3)));
				String sGrantee = addCommasAndNull(((String)vTokens.elementAt(4)));
				String sPrivileges = addCommasAndNull(((String)vTokens.elementAt(5)));
				// new Boolean(String) yields true only for the text true in any letter case; any
				// other text gives false.
				boolean bGrantable = new Boolean(((String)vTokens.elementAt(6)).trim()).booleanValue();
				String sRemarks = addCommasAndNull(((String)vTokens.elementAt(7)));
				tdLast.setProperties(sType, sGrantor, sGrantee, sPrivileges, bGrantable, sRemarks);
				return totalColumns;
			}
		}
		// Any version other than 1 or 2 ends here.
		throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.EX_MSG_PARSETABLE_VER_NOT_SUPPORTED), new Integer(version) ));
	}

	private ColumnDescriptor parseColumn(String s, int version)throws Exception{
		Vector vTokens = getTokens(s);
		switch(version){
			case 1:{
				sGlobal = ((String)vTokens.elementAt(0)).trim();
				sGlobal = sGlobal.substring(1,sGlobal.length()-1);
				// Type names map to java.sql.Types codes through getTypeValue; an unknown name
				// gives -1.
				int columnType = getTypeValue(((String)vTokens.elementAt(1)).trim());
				ColumnDescriptor cd = new ColumnDescriptor(sGlobal,columnType);
				return cd;
			}
			case 2:{
				String sName = ((String)vTokens.elementAt(0)).trim();
				sName = sName.substring(1,sName.length()-1);
				// Version-2 column fields are name, type name, default, nullable, grantor,
				// grantee, privileges, grantable and remarks. Each text field goes through
				// addCommasAndNull, so a stored @NULL@ or @EXCEPTION@ comes back as null, and the
				// default value is read back as a String.
				int iType = getTypeValue(((String)vTokens.elementAt(1)).trim());
				ColumnDescriptor cd = new ColumnDescriptor(sName,iType);
				String sDefValue = addCommasAndNull(((String)vTokens.elementAt(2)));
				String sNullable = addCommasAndNull(((String)vTokens.elementAt(3)));
				String sGrantor = addCommasAndNull(((String)vTokens.elementAt(4)));
				String sGrantee = addCommasAndNull(((String)vTokens.elementAt(5)));
				String sPrivileges = addCommasAndNull(((String)vTokens.elementAt(6)));
				boolean bGrantable = new Boolean(((String)vTokens.elementAt(7)).trim()).booleanValue();
				String sRemarks = addCommasAndNull(((String)vTokens.elementAt(8)));
				cd.setProperties(iType , sDefValue, sNullable, sGrantor, sGrantee, sPrivileges, bGrantable, sRemarks);
				return cd;
			}
		}
		throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.EX_MSG_PARSECOLUMN_VER_NOT_SUPPORTED), new Integer(version) ));
	}


	/**
	 * This method gets metadata from any datasource compatible with <code>IMetaData</code> of
	 * eReport Engine and stores the information into a <code>MetaData</code> file.
	 * <br><br>
	 * <b>Note:</b>
	 * <br>
	 * <i>Storage structure is platform independent.</i>
	 * 
	 * @param	cProgress Parent Component during RUNTIME, NULL when not available. This is used in
	 * Progress Box along with ResourceManager.
	 * @param	ids Source Datasource to be used to get metadata from.
	 * @param	os <code>OutputStream</code> of MetaData file to be stored into.
	 * @param	vR Session RelationShip vector.
	 * 
	 */
	public static void exportAsMetadata(Component cProgress, IDataSource ids, OutputStream os, Vector vR)throws Exception{
		// A progress box appears only when a parent component is given; otherwise progress goes to
		// the debug log.
		ProgressBox pb = null;
		if (cProgress != null){
			pb = new ProgressBox(StaticFuncs.getFrameHandle(cProgress), RM.getString(R_metadatasrc.PB_TITLE_SAVING_METADATA), RM.getString(R_metadatasrc.PB_TRANSLATING_METADATA));
			pb.showProgressBox();
			pb.setMessage(RM.getString(R_metadatasrc.PB_TRANSLATING_METADATA));
		}else Globals.debugMessage(RM.getString(R_metadatasrc.DBG_MSG_EXPORTING_METADATA));

		MetaDataHandler mdh = new MetaDataHandler();
		// The source must implement IMetaData as well as IDataSource, or this cast throws
		// ClassCastException.
		IMetaData imd = (IMetaData)(ids);
		Vector vT = imd.getTableNames();
		try{
			// When the source's getCatalogName throws, the catalog stays null and is later written
			// as @NONE@.
			mdh.setCatalogName(imd.getCatalogName());
		}catch(Exception ex){
			if (pb != null) pb.dispose();
			Globals.debugMessageLN(RM.getString(R_metadatasrc.DBG_MSG_NO_CATLOGS_DEFINED_IN_METADATA));
		}

		// vR must not be null, because writeObject reaches getRelations, which throws on a null
		// relation vector.
		mdh.setRelations(vR);
		mdh.setDatasourceName(ids.getName());
		mdh.setIdentifierQuote(imd.getIdentifierQuote());

		int nTables = vT.size();
		// The table phase fills 0 to 90 of the bar: with 4 tables each slot is 22 and table 2
		// starts at 2 * 90 / 4 = 45. The guard keeps an empty table list from dividing by zero;
		// the loop then does not run.
		int eachSlot = 90 / (nTables > 0 ? nTables : 1);
		for (int i=0; i < nTables; i++){
			String sT = (String)vT.elementAt(i);
			int baseValue = i * 90 / nTables;
			if (pb != null){
				pb.setMessage(MessageFormat.format(RM.getString(R_metadatasrc.PB_EXPORTING_TABLES), sT));
				pb.setValue(baseValue);
			}

			// get all table metadata and construct the table descriptor.
			String tType = null, sGrantor= null, sGrantee= null, sPrivileges= null, sRemarks= null;
			boolean bGrantable = false;
			TableDescriptor td = new TableDescriptor(sT);
			// Each table property is read on its own, so one unsupported call leaves just that
			// property null, or false for grantable, instead of stopping the export.
			try{tType = imd.getTableType(sT);}catch(Exception ex){Globals.debugMessage("");}// return null if doesn't support
            	try{sGrantor = imd.getGrantor(sT, null);}catch(Exception ex){Globals.debugMessage("");}// return null if doesn't support
			try{sGrantee = imd.getGrantee(sT, null);}catch(Exception ex){Globals.debugMessage("");}// return null if doesn't support
			try{sPrivileges = imd.getPrivileges(sT, null);}catch(Exception ex){Globals.debugMessage("");}// return null if doesn't support
			try{bGrantable = imd.isGrantable(sT, null);}catch(Exception ex){Globals.debugMessage("");}// false if doesn't support
			try{sRemarks = imd.getRemarks(sT, null);}catch(Exception ex){Globals.debugMessage("");}// return null if doesn't support
			td.setProperties(tType, sGrantor, sGrantee, sPrivileges, bGrantable, sRemarks);


            Vector vC = imd.getColumnNames(sT);
            Vector vCD = new Vector();

			if (pb !=null) pb.setMessage(MessageFormat.format(RM.getString(R_metadatasrc.PB_EXPORTING_COLUMNS_FOR), sT));
			int nColumns = vC.size();
			for (int j=0; j<nColumns; j++){
				// Column j moves the bar inside its table's slot: with slot 22 and 5 columns,
				// column 3 adds 3 * 22 / 5 = 13. A table without columns never enters this loop,
				// so nColumns is never a zero divisor.
				int minorIncr = j * eachSlot / nColumns;
				if (pb != null) pb.setValue(baseValue + minorIncr);
				String sC = (String)vC.elementAt(j);
				int iType = -1;	// incorrect value of iType signifies an improper way of reading metadata.
				Object oDefaultValue = null;
				String sNullable = null;

                // These variables still hold the table's values from above and are reused for
                // every column, so they are reset first.
                bGrantable = false; sGrantor = null; sGrantee = null; sPrivileges = null; sRemarks = null;
                // If getDataType fails, iType stays -1, which getSqlTypeName writes as OTHER, so a
                // reload gives type 1111, Types.OTHER.
                try{iType = imd.getDataType(sT,sC);}catch(Exception ex){Globals.debugMessage("");}
                // Failing column calls store the @EXCEPTION@ marker rather than null;
                // addCommasAndNull reads both markers back as null.
                try{sNullable = imd.isNullable(sT,sC);}catch(Exception ex){sNullable = "@EXCEPTION@";}
                try{sGrantor = imd.getGrantor(sT, sC);}catch(Exception ex){sGrantor = "@EXCEPTION@";}
                try{sGrantee = imd.getGrantee(sT, sC);}catch(Exception ex){sGrantee = "@EXCEPTION@";}
                try{sPrivileges = imd.getPrivileges(sT, sC);}catch(Exception ex){sPrivileges = "@EXCEPTION@";}
                try{sRemarks = imd.getRemarks(sT, sC);}catch(Exception ex){sRemarks = "@EXCEPTION@";}
				try{oDefaultValue = imd.getDefaultValue(sT, sC);}catch(Exception ex){oDefaultValue = "@EXCEPTION@";}
				try{bGrantable = imd.isGrantable(sT, sC);}catch(Exception ex){Globals.debugMessage("");}

                ColumnDescriptor cd = new ColumnDescriptor(sC,iType);
                cd.setProperties(iType, oDefaultValue, sNullable, sGrantor, sGrantee, sPrivileges, bGrantable, sRemarks);
                vCD.addElement(cd);
            }
            // addTable ignores a repeated table name and keeps the first one's columns.
            mdh.addTable(td, vCD);
        }

		if (cProgress==null) Globals.debugMessage(RM.getString(R_metadatasrc.DBG_MSG_DONE));
		// Writing also disposes the progress box when one is shown.
		mdh.writeObject(pb, os);

    }

	/**
	 * This method stores the metadata held by this object into a given <code>OutputStream</code>.
	 * It can also help you create a MetaDataSource file incase you do not have an
	 * appropriate <code>IMetaData</code> handler.
	 */
	public void writeObject(ProgressBox pb, java.io.OutputStream outputStream) throws Exception{
		// Writes the title line and then the header, format, structure and relations blocks, all
		// in version 2; the bar moves to 92, 94, 98 and 100 as the blocks finish.
		if (pb != null) {
			pb.setMessage(RM.getString(R_metadatasrc.PB_WRITING_TO_OUTPUTSTREAM));
			pb.setValue(0);
		}else Globals.debugMessage(RM.getString(R_metadatasrc.DBG_MSG_WRITING_FROM_ASCII_OP_STREAM));
		OutputStreamWriter osw = new OutputStreamWriter(outputStream, "UTF-8");
		BufferedWriter bw = new BufferedWriter(osw);
		// The title line holds no marker, so readObject skips it; the embedded newline plus
		// newLine leaves a blank line after it.
		println(bw, "<<<---=== e.Report Designer - Java Edition DataSource MetaData\n");
		println_Header(bw, 2);
		if (pb != null) pb.setValue(92);
		println_Format(bw, 2);
		if (pb != null) pb.setValue(94);
		println_Structure(bw, 2);
		if (pb != null) pb.setValue(98);
		print_Relations(bw, 2);
		if (pb != null) pb.setValue(100);
		// The writer is flushed but not closed, so the output stream stays open for the caller.
		bw.flush();
		
		if (pb != null){
			pb.disposeProgressBox();
		}else Globals.debugMessageLN(RM.getString(R_metadatasrc.DBG_MSG_DONE));
	}


	// dump to file.
	private void println(BufferedWriter bw, String sData) throws Exception{
		bw.write(sData);
		bw.newLine();
	}

	private void println_Header(BufferedWriter bw, int version)throws Exception{
		// The time uses a 12-hour clock without AM/PM; readObject does not read this date back.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yy hh:mm");
		println(bw, "@Header");
		println(bw, "\tVersion = "+version);
		println(bw, "\tDateOfCreation = '"+sdf.format(new Date(System.currentTimeMillis()))+"'");
		// Written bare after '=', so readObject can take everything after the first '=' as the
		// quote.
		println(bw, "\tIdentifierQuote = " + getIdentifierQuote());
		println(bw, "@EO_Header\n");
	}

	private void println_Format(BufferedWriter bw, int version)throws Exception{
		// The format block only describes the field order in words; readObject does not parse it.
		println(bw, "@Format");
		switch(version){
			case 1:{
				println(bw, "\tDatasource = DatasourceName, NumberOfCatalogs, TotalNumberOfObjects");
				println(bw, "\tCatalogs = CatalogName, NumberOfTables");
				println(bw, "\tTables = TableName, NumberOfColumns");
				println(bw, "\tColumns = ColumnName, ColumnType");
				break;
			}
			case 2:{
				println(bw, "\tDatasource = DatasourceName, NumberOfCatalogs, TotalNumberOfObjects");
				println(bw, "\tCatalogs = CatalogName, NumberOfTables");
				println(bw, "\tTables = TableName, TableType, NumberOfColumns, Grantor, Grantee, Privileges, IsGrantable, Remarks");
				println(bw, "\tColumns = ColumnName, ColumnType, DefValue, IsNullable, Grantor, Grantee, Privileges, IsGrantable, Remarks");
				break;
			}
			default: {
				// Only versions 1 and 2 have a layout.
				throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.ERR_MSG_FORMAT_NOT_SUPPORTED), new Integer(version) ));
			}
		}
		println(bw, "@EO_Format\n");
	}

	private void println_Structure(BufferedWriter bw, int version)throws Exception{
		println(bw, "@Structure");
		switch(version){

			case 1:{

				Vector vTables = getTableNames();
				// Example: two tables with 3 and 4 columns give countAll 2 + 7 = 9, and adding 1
				// makes 10.
				int iTotal = 1 + countAll_ver1(vTables); // total does not include entire datasource count.
				// The catalog count is written as 1 because a single catalog is held.
				println(bw, "'"+dsName+"', 1, "+iTotal);	// datasourcename, totalcatalogs, totalobjects
				println(bw, "\t'"+(sCatalog==null?"@NONE@":sCatalog)+"', "+vTables.size());	// catalog name, total tables

				for (int i=0; i<vTables.size(); i++){
					String sTable = (String)vTables.elementAt(i);
					Vector vColumns = getColumns(sTable);
					// Version-1 lines carry only names, column counts and type names, without the
					// descriptor properties.
					println(bw, "\t\t'"+sTable+"', "+vColumns.size()+", ");	// table, total columns

					for (int j=0; j< vColumns.size(); j++){
						ColumnDescriptor cd = (ColumnDescriptor)vColumns.elementAt(j);
						println(bw, "\t\t\t'"+cd.getName()+"', "+getSqlTypeName(cd.getType()));
					}
				}
				break;
			}

			case 2:{
				Vector vTables = getTableNames();
				// Tables follow the order getTableNames returns; each table's columns keep their
				// stored order, which is also the order readObject rebuilds.
				int iTotal = 1 + countAll_ver2(vTables); // total does not include entire datasource count.
				println(bw, "'"+dsName+"', 1, "+iTotal);	// datasourcename, totalcatalogs, totalobjects
				println(bw, "\t'"+(sCatalog==null?"@NONE@":sCatalog)+"', "+vTables.size());	// catalog name, total tables

				for (int i=0; i<vTables.size(); i++){
					String sTable = (String)vTables.elementAt(i);
					TableDescriptor td = getTableDescriptor(sTable);
					Vector vColumns = getColumns(sTable);

					// table, tableType, totalcolumns, grantor, grantee, privileges, isgrantable, remarks
					bw.write("\t\t'"+sTable+"', "+removeCommasAndNull(td.getType())+", "+vColumns.size()+", ");	
					bw.write(removeCommasAndNull(td.getGrantor())+", "+removeCommasAndNull(td.getGrantee())+", ");
					bw.write(removeCommasAndNull(td.getPrivileges())+", "+td.isGrantable()+", ");
					println(bw, removeCommasAndNull(td.getRemarks()));

					for (int j=0; j< vColumns.size(); j++){
						ColumnDescriptor cd = (ColumnDescriptor)vColumns.elementAt(j);
						//  columnname, columnType, defaultValue, isNullable, grantor, grantee, privileges, isgrantable, remarks
						bw.write("\t\t\t'"+cd.getName()+"', "+getSqlTypeName(cd.getType())+", ");
						// A default value is written through toString, so whatever object it was,
						// it reads back as a String.
						bw.write(removeCommasAndNull(cd.getDefaultValue()!=null?cd.getDefaultValue().toString():null)+", "+removeCommasAndNull(cd.isNullable())+", ");
						bw.write(removeCommasAndNull(cd.getGrantor())+", "+removeCommasAndNull(cd.getGrantee())+", ");
						bw.write(removeCommasAndNull(cd.getPrivileges())+", "+(cd.isGrantable())+", ");
						println(bw, removeCommasAndNull(cd.getRemarks()));
					}
				}
				break;
			}

			default: {
				throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.ERR_MSG_FORMAT_NOT_SUPPORTED), new Integer(version) ));
			}

		}
		println(bw, "@EO_Structure\n");
	}

	private void print_Relations(BufferedWriter bw, int version)throws Exception{
		// getRelations throws when no relations were set or no metadata is loaded, so writing
		// fails in those cases.
		Vector vR = getRelations();
		println(bw, "@Relations");
		println(bw, "\tTotal = "+vR.size());
		for (int i=0; i<vR.size(); i++){
			Object oR = vR.elementAt(i);
			// Each relation is written as its toString and is read back only as that text.
			String sR = oR.toString();
			println(bw, "\t\t"+sR);
		}
		println(bw, "@EO_Relations");
	}

	private int countAll_ver1(Vector vTables)throws Exception{
		int total = 0;
		for (int i=0; i<vTables.size(); i++){
			String sTable = (String)vTables.elementAt(i);
			// Each table counts as one object plus its columns: 3 tables with 2, 0 and 5 columns
			// give 3 + 7 = 10.
			total += getColumnCount(sTable);
			total++;	// so that count includes table entry to
		}
		return total;
	}
	private int countAll_ver2(Vector vTables)throws Exception{
		// Version 2 counts objects the same way as version 1.
		return countAll_ver1(vTables);
	}

//--------------------------------------------------------------------------------------------------

	/**
	* Adds table name and the vector of all ColumnDescriptors into a hashtable.
	* @param	td Any valid <code>TableDescriptor</code> object.
	* @param	vColumns Vector contains <code>ColumnDescriptor</code> of all columns of given table.
	* @return	<code>false</code> if the table already exists, otherwise <code>true</code>.
	*/
	public boolean addTable(TableDescriptor td, java.util.Vector vColumns){
		// The first call creates both hashtables together; after that a name already present is
		// refused and its stored descriptor and columns stay as they are.
		if (htCols == null || htTabs ==null){
			htTabs = new Hashtable();
			htCols = new Hashtable();
		}else{
		// If table already exists,
		// can't change metadata info.
		// Its a readonly object during Runtime.
		Object o = htCols.get(td.getName());
		if (o != null) return false;
		}
		// A null table name or column vector is not stored, yet true is still returned. The
		// duplicate test is exact, so ORDERS and orders become separate keys, and later reads
		// through ciSearchTables return whichever the key enumeration meets first.
		if (td.getName() != null && vColumns != null){
			htCols.put(td.getName(), vColumns);
			htTabs.put(td.getName(), td);
		}
		return true;
	}

//--------------------------------------------------------------------------------------------------

	/** 
	* Clear out all meta data information.
	 */
	public void clearMetaData(){
		// Nulling both hashtables returns the handler to the not-loaded state in which lookups
		// throw; the identifier quote and property sheet are kept.
		if (htCols != null) htCols.clear();
		if (htTabs != null) htTabs.clear();
		htCols = null;
		htTabs = null;
		sCatalog = null;
		dsName = null;
		vR = null;
		isLoaded = false;
	}

//--------------------------------------------------------------------------------------------------

	/**
	* Returns whether a column is Nullable or not.
	* @param sTable Name of the table.
	* @param sColumn Name of the column
	* @return The stored nullability of the column, or null when no column is given.
	*/
	public String isNullable(String sTable, String sColumn) throws Exception{
		// A null column yields null instead of a table-level value. ciSearchTables reads htCols
		// directly, so metadata must be loaded before this call; an unknown column throws from
		// getColumnDescriptor.
		if (sColumn == null) return null;
		sTable = ciSearchTables(sTable);
		ColumnDescriptor mcd = getColumnDescriptor(sTable, sColumn);
    	return mcd.isNullable();
	}

//--------------------------------------------------------------------------------------------------

	/**
	* Returns the default value of a field
	* The user needs to convert the returned object to the datatype that this field carries.
	* @param	sTable Name of the table.
	* @param	sColumn Name of the column
	* @return	Default value as an object.
	*/
	public Object getDefaultValue(String sTable, String sColumn) throws Exception{
		// Returns the stored object unchanged: a String after readObject, or the source's own
		// object or the @EXCEPTION@ text inside exportAsMetadata.
		if (sColumn == null) return null;
		sTable = ciSearchTables(sTable);
		ColumnDescriptor mcd = getColumnDescriptor(sTable, sColumn);
		return mcd.getDefaultValue();
	}

//--------------------------------------------------------------------------------------------------

	/**
	* Returns username of the User who granted privileges.
	*/
	public String getGrantor(String sTable, String sColumn) throws Exception{
		sTable = ciSearchTables(sTable);
		// A null column selects the table's own grantor; getGrantee, getPrivileges, isGrantable
		// and getRemarks below follow the same rule.
		if (sColumn == null) return getTableDescriptor(sTable).getGrantor();
		else return getColumnDescriptor(sTable, sColumn).getGrantor();
	}

//--------------------------------------------------------------------------------------------------

	/**
	* Returns username of User, who is being granted the privileges.
	*/
	public String getGrantee(String sTable, String sColumn) throws Exception{
		sTable = ciSearchTables(sTable);
		if (sColumn == null) return getTableDescriptor(sTable).getGrantee();
		else return getColumnDescriptor(sTable, sColumn).getGrantee();
	}

//--------------------------------------------------------------------------------------------------

	/**
	* Returns the list of all granted Privileges.
	* This string contains privileges separated by commas ",".
	*/
	public String getPrivileges(String sTable, String sColumn) throws Exception{
		sTable = ciSearchTables(sTable);
		if (sColumn == null) return getTableDescriptor(sTable).getPrivileges();
		else return getColumnDescriptor(sTable, sColumn).getPrivileges();
	}

//--------------------------------------------------------------------------------------------------

	/**
	* Returns whether grantee can grant privileges to others or not.
	*/
	public boolean isGrantable(String sTable, String sColumn) throws Exception{
		sTable = ciSearchTables(sTable);
		if (sColumn == null) return getTableDescriptor(sTable).isGrantable();
		else return getColumnDescriptor(sTable, sColumn).isGrantable();
	}

//--------------------------------------------------------------------------------------------------

	/**
	* Returns remark or description for the table/column.
	* If not available, shall return null.
	*/
	public String getRemarks(String sTable, String sColumn) throws Exception{
		sTable = ciSearchTables(sTable);
		if (sColumn == null) return getTableDescriptor(sTable).getRemarks();
		else return getColumnDescriptor(sTable, sColumn).getRemarks();
	}

//--------------------------------------------------------------------------------------------------

	/**
	* Sets the name of the catalog.
	* This method is used to indicate the Catalog information required by objects of this class.
	* This can be used to fill in the informaton for the Catalog from DB etc
	* @param sCatalog Catalog Name to be set.
	*/
	public void setCatalogName(String sCatalog) {this.sCatalog = sCatalog;}

//--------------------------------------------------------------------------------------------------

	/**
	* Gets the name of the Catalog that these objects represent.
	* @return Catalog Name as a String.
	* @exception RuntimeException
	*/
	public String getCatalogName() throws Exception{
		// Throws rather than returning null when no catalog is set.
		if (sCatalog == null) throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_NO_CATALOGS_DEFINED_METADATA));
		return sCatalog;
	}

//--------------------------------------------------------------------------------------------------

	/**
	* Gets the names of all the tables that are available as a Vector of Names.
	* @return The list of table names as a vector.
	* @exception RuntimeException
	*/
	public Vector getTableNames() throws Exception{
		// Names come from the keys of htCols and are put in the order AppDataHandler.sortVector
		// gives.
		if (htTabs == null || htCols == null) throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_TABLE_METADATA_NOT_YET_INITIALIZED));
		Vector vTables = new Vector();
		Enumeration e = htCols.keys();
		while (e.hasMoreElements()){
			vTables.addElement(e.nextElement());
		}
		AppDataHandler.sortVector(vTables);
		return vTables;
	}

//--------------------------------------------------------------------------------------------------

	/**
	* Gets the names of all the columns of a particular table and returns the list as a vector.
	* @param sTable The name of the table for which columns are to be returned.
	* @return The list of columns as a vector.
	* @exception RuntimeException
	*/
	public Vector getColumnNames(String sTable) throws Exception{
		if (htTabs == null || htCols == null) throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_COLUMNNAME_METADATA_NOT_YET_INITIALIZED));
		sTable = ciSearchTables(sTable);
 		Object o = htCols.get(sTable);
 		if (o == null) throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.EX_MSG_COLUMNNAME_NO_COLUMNS_DEFINED), sTable));
 		Vector vColumnNames = new Vector();
 		Vector v = (Vector)o;
 		for (int i=0; i<v.size(); i++){
 			String sColumnName = ((ColumnDescriptor)v.elementAt(i)).getName();
 			vColumnNames.addElement(sColumnName);
		}
 		// Reordering by sortVector means these positions need not match the stored column order
 		// that getTable uses for its getValue indexes.
 		AppDataHandler.sortVector(vColumnNames);
 		return vColumnNames;
 	}

//--------------------------------------------------------------------------------------------------

 	/**
 	* Gets the Data type of a column in the table.
 	* @param sTable Name of the table in which column is to be searched.
 	* @param sColumn Name of the column for which type is to be searched.
 	* @exception RuntimeException
 	*/
 	public int getDataType(String sTable, String sColumn) throws Exception{
 		if (htTabs == null || htCols == null) throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_DATATYPE_METADATA_NOT_YET_INITIALIZED));
 		sTable = ciSearchTables(sTable);
 		Object o = htCols.get(sTable);
 		if (o == null) throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.EX_MSG_DATATYPE_NO_COLUMNS_DEFINED), sTable));
 		Vector vColumns = (Vector)o;
 		for (int i=0; i<vColumns.size(); i++){
 			ColumnDescriptor cd = (ColumnDescriptor)vColumns.elementAt(i);
 			// Only the table name is matched ignoring case; the column name must match exactly.
 			if (cd.getName().equals(sColumn)) return cd.getType();
 		}
 		throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.EX_MSG_DATATYPE_NO_SUCH_COLUMN_EXISTS), sTable, sColumn));
 	}

//--------------------------------------------------------------------------------------------------

 	int getTableCount()throws Exception{
 		if (htTabs == null || htCols == null) throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_TABLECOUNT_METADATA_NOT_YET_INITIALIZED));
 		// Counted by walking the keys of htCols, which gives the number of stored tables.
 		Enumeration e = htCols.keys();
 		int total = 0;
 		while (e.hasMoreElements()){
 			total++;
 			e.nextElement();
 		}
 		return total;
 	}

//--------------------------------------------------------------------------------------------------

 	private int getColumnCount(String sTable) throws Exception{
 		if (htTabs == null || htCols == null) throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_COLUMNCOUNT_METADATA_NOT_YET_INITIALIZED));
 		sTable = ciSearchTables(sTable);
 		Object o = htCols.get(sTable);
 		if (o == null) throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.EX_MSG_COLUMNCOUNT_NO_COLUMNS_DEFINED), sTable));
 		return ((Vector)o).size();
 	}

//--------------------------------------------------------------------------------------------------

 	private Vector getColumns(String sTable)throws Exception{
 		if (htTabs == null || htCols == null) throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_COLUMNS_METADATA_NOT_YET_INITIALIZED));
 		sTable = ciSearchTables(sTable);
 		Object o = htCols.get(sTable);
 		// The error text lists every known table name, each followed by a comma and a space.
 		if (o == null) throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.EX_MSG_COLUMNS_NO_COLUMNS_DEFINED),sTable, enumToString(htCols.keys()) ));
 		// The stored vector itself is returned, so changes made to it change the held metadata;
 		// println_Structure and getTable read columns this way.
 		return (Vector)o;
 	}

//--------------------------------------------------------------------------------------------------

 	private TableDescriptor getTableDescriptor(String sTable)throws Exception{
 		if (htTabs == null || htCols == null) throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_COLUMNS_METADATA_NOT_YET_INITIALIZED));
 		sTable = ciSearchTables(sTable);
 		Object o = htTabs.get(sTable);
 		if (o == null) throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.EX_MSG_COLUMNS_NO_COLUMNS_DEFINED_YET), sTable));
 		return (TableDescriptor)o;
 	}

//--------------------------------------------------------------------------------------------------

 	private ColumnDescriptor getColumnDescriptor(String sTable, String sColumn) throws Exception{
 		if (htTabs == null || htCols == null) throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_COLUMNS_METADATA_NOT_YET_INITIALIZED));
		Vector vTmp = new Vector();
		
		sTable = ciSearchTables(sTable);	// case-insensitive search of table names.
		
		vTmp = (Vector)htCols.get(sTable);
		if (vTmp == null) throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.EX_MSG_TABLE_NOT_FOUND), sTable));
		
		for (int count=0; count<vTmp.size(); count++){
			ColumnDescriptor cdTmp = (ColumnDescriptor)vTmp.elementAt(count);
			// Column names compare case-sensitively, unlike table names.
			if (cdTmp.getName().equals(sColumn)) return cdTmp;
		}
		throw new RuntimeException(MessageFormat.format(RM.getString(R_metadatasrc.EX_MSG_COLUMN_NOT_FOUND_IN_TABLE), sColumn, sTable));
	}

//--------------------------------------------------------------------------------------------------

 	public void setRelations(Vector vR){
 		// Only the reference is kept, so later changes to the caller's vector show up when
 		// relations are written.
 		this.vR = vR;
 	}

//--------------------------------------------------------------------------------------------------

 	public Vector getRelations()throws Exception{
 		if (htTabs == null || htCols == null) throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_RELATIONS_METADATA_NOT_YET_INITIALIZED));
 		if (vR == null) throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_RELATIONS_NO_RELATIONS_FOND_IN_TABLE));
 		return vR;
 	}

//--------------------------------------------------------------------------------------------------

 	public String getDatasourceName(){
 		return dsName;
 	}

//--------------------------------------------------------------------------------------------------

	public void setDatasourceName(String dsName){
 		this.dsName = dsName;
 	}

//--------------------------------------------------------------------------------------------------

 	static String getSqlTypeName(int type){
 		// sTypes and iTypes are parallel arrays whose codes are the java.sql.Types constants, for
 		// example -5 for BIGINT and 12 for VARCHAR; getTypeValue holds the same pair, so both must
 		// change together. Any code not listed, such as Types.CLOB, is written as OTHER and read
 		// back as 1111.
 		String[] sTypes = {"BIGINT", "BINARY", "BIT", "CHAR", "DATE", "DECIMAL", "DOUBLE", "FLOAT", "INTEGER", "LONGVARBINARY", "LONGVARCHAR", "NUMERIC", "REAL", "SMALLINT", "TIME", "TIMESTAMP", "TINYINT", "VARBINARY", "VARCHAR", "OTHER"};
 		int[] iTypes = {-5, -2, -7, 1, 91, 3, 8, 6, 4, -4, -1, 2, 7, 5, 92, 93, -6, -3, 12, 1111};
 		for (int i=0; i<iTypes.length; i++){
 			if (iTypes[i] == type) return sTypes[i];
 		}
 		return "OTHER";
 	}

//--------------------------------------------------------------------------------------------------

 	static int getTypeValue(String type){
 		String[] sTypes = {"BIGINT", "BINARY", "BIT", "CHAR", "DATE", "DECIMAL", "DOUBLE", "FLOAT", "INTEGER", "LONGVARBINARY", "LONGVARCHAR", "NUMERIC", "REAL", "SMALLINT", "TIME", "TIMESTAMP", "TINYINT", "VARBINARY", "VARCHAR", "OTHER"};
 		int[] iTypes = {-5, -2, -7, 1, 91, 3, 8, 6, 4, -4, -1, 2, 7, 5, 92, 93, -6, -3, 12, 1111};
 		for (int i=0; i<iTypes.length; i++){
 			// Matching ignores case; an unknown name returns -1, which getColumnValue does not
 			// accept.
 			if (sTypes[i].equalsIgnoreCase(type)) return iTypes[i];
 		}
 		return -1;
 	}

//--------------------------------------------------------------------------------------------------

 	public boolean requiresConnection() {
 		return true;
 	}

//--------------------------------------------------------------------------------------------------

 	public String getName() {
 		return "MetaDataSource";
 	}

//--------------------------------------------------------------------------------------------------

 	public boolean isStoredObjectSupported() {
 		return false;
 	}
	
//--------------------------------------------------------------------------------------------------

	public IPropertySheet getPropertySheet() {
		return mdps;
	}

//--------------------------------------------------------------------------------------------------

	public boolean isConnected() throws Exception{
		// True after readObject or manuallyConstructed and false after clearMetaData or
		// disconnect; connect changes nothing.
		return isLoaded;
	}

//--------------------------------------------------------------------------------------------------

	public void manuallyConstructed(){
		// Call after filling the handler through addTable so isConnected reports the data as
		// available.
		isLoaded = true;
	}

//--------------------------------------------------------------------------------------------------

	/**
	 * No connection is needed; does nothing.
	 * 
	 */
	public void connect()throws Exception{
		// Not required
	}

//--------------------------------------------------------------------------------------------------

	/**
	 * Non-functional implementation due to IDataSource interface.
	 */
	public void setResultSetRange(int startRecordNo, int endRecordNo) {
		/** do nothing */
	}

//--------------------------------------------------------------------------------------------------

	public ITable getTable(Hashtable querycontents, String readers)throws Exception{
		// Builds sample data for every table in the FROM entry of querycontents and hands the
		// query to AppDataHandler; a missing map, missing FROM entry or empty list returns null.
		if (querycontents == null) return null;
		AppDataHandler adh = new AppDataHandler();
		Vector tbls = (Vector)querycontents.get("FROM");
		if (tbls == null) return null;
		if (tbls.isEmpty()) return null;

		String tbl = null;
		ColumnDescriptor col = null;
		for (int i=0; i<tbls.size(); i++){
			// Each FROM element is used in its string form; getColumns throws if it names no known
			// table.
			tbl = "".concat( String.valueOf(tbls.elementAt(i)) );
			Vector cols = getColumns(tbl);
			Vector colDefs = new Vector();
			MetaDataObject objs[] = {new MetaDataObject(), new MetaDataObject(), new MetaDataObject(), new MetaDataObject(), new MetaDataObject()};
			for (int j=0; j<cols.size(); j++){
				col = (ColumnDescriptor)cols.elementAt(j);
				// colDefs maps each column name to its position, for example NAME=getValue(2) for
				// the third column, matching the order in which values are added to each row
				// object.
				colDefs.addElement(col.getName()+"="+"getValue("+j+")");
				// Each column gets one value for each row number 0 to 4, so every table gets
				// exactly five rows.
				for (int count=0; count<5; count++) objs[count].addColumnValue(getColumnValue(tbl,  col.getName(), col.getType(), count));
			}
			Vector collection = new Vector();
			for (int rec=0; rec<objs.length; rec++) collection.addElement(objs[rec]);
			if (objs.length>0){
				// The first row object serves as the model for the table's columns, and all five
				// become its data set.
				adh.registerObjectAsTable(objs[0], tbl, colDefs);
				adh.registerDataSet(tbl, collection);
			}
		}
		// AppDataHandler runs the query on the registered sample tables, so results hold generated
		// values only.
		ITable itable = adh.getTable(querycontents, readers);
		return itable;
	}

//--------------------------------------------------------------------------------------------------

	/** 
	 * Clears all metadata information.
	 */
	public void disconnect()throws Exception{
		clearMetaData();
	}

//--------------------------------------------------------------------------------------------------

	public Object getObjectData(String sTable, String sColumn, int iRow, int iCount)throws Exception{
		// No row data is held, so fetching it always throws.
		throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_FETCHDATA_NOT_IMPLEMENTED));
	}

//--------------------------------------------------------------------------------------------------

	// sample value for a column of the given SQL type, varying with the row number
	private Object getColumnValue(String tbl, String col, int type, int count){
 		// The row number count drives each value: numbers equal count, text starts with the letter
 		// A plus count, dates add count days to today and times add count hours to now. Row 2 of
 		// VARCHAR column NAME in CUSTOMER gives C-CUSTOMER.NAME; BIT is true on odd rows.
 		switch(type){
 			case Types.BIGINT: return new Integer(count);
			case Types.BINARY: return ((char)(65+count) + "-" + tbl +"." + col).getBytes();
			case Types.BIT: return new Boolean((count%2)>0);
			case Types.CHAR: return new Character((char)(65+count) );
 			case Types.DATE:{
				GregorianCalendar gc = new GregorianCalendar();
				gc.add(Calendar.DATE, count);
				return new java.sql.Date(gc.getTime().getTime());
			}
 			case Types.DECIMAL: return new Double(count);
 			case Types.DOUBLE: return new Double(count);
 			case Types.FLOAT: return new Float(count);
 			case Types.INTEGER: return new Integer(count);
 			case Types.LONGVARBINARY: return ((char)(65+count) + "-" + tbl +"." + col).getBytes();
 			case Types.LONGVARCHAR: return (char)(65+count) + "-" + tbl +"." + col;
 			case Types.NUMERIC: return new Integer(count);
 			case Types.OTHER: return (char)(65+count) + "-" + tbl +"." + col;
			case Types.REAL: return new Double(count);
 			case Types.SMALLINT: return new Integer(count);
 			case Types.TIME:{
				GregorianCalendar gc = new GregorianCalendar();
				gc.add(Calendar.HOUR, count);
				return new Time(gc.getTime().getTime());
			}
 			case Types.TIMESTAMP:{
				GregorianCalendar gc = new GregorianCalendar();
				gc.add(Calendar.HOUR, count);
				return new Timestamp(gc.getTime().getTime());
			}
 			case Types.TINYINT: return new Integer(count);
 			case Types.VARBINARY: return ((char)(65+count) + "-" + tbl +"." + col).getBytes();
 			case Types.VARCHAR: return (char)(65+count) + "-" + tbl +"." + col;
 		}
 		// Any other type code, including -1 from an unknown type name, throws.
 		throw new RuntimeException(RM.getString(R_metadatasrc.EX_MSG_COLUMN_DATATYPE_NOT_SUPPORTED));
	}

//--------------------------------------------------------------------------------------------------

	private String removeCommasAndNull(String s){

		// Turns a value into one comma-free double-quoted token: null becomes "@NULL@" and a,b
		// becomes "a@#$b"; addCommasAndNull reverses this.
		return (s == null?"\"@NULL@\"":"\""+(StaticFuncs.searchAndReplace(s, ",", "@#$"))+"\"" );
	}

//--------------------------------------------------------------------------------------------------

	private String addCommasAndNull(String s)throws Exception{
		// The argument must be non-null. Both markers are compared after upper-casing, so @null@
		// also returns null; otherwise @#$ turns back into commas and the first and last
		// characters, the double quotes, are dropped.
		if (s.trim().toUpperCase().equals("\"@NULL@\"") || s.trim().toUpperCase().equals("\"@EXCEPTION@\"")) return null;
		String str = StaticFuncs.searchAndReplace(s, "@#$", ",").trim();
		return str.substring(1, str.length()-1);
	}

//--------------------------------------------------------------------------------------------------

	public String getIdentifierQuote(){
		// Defaults to a backtick until the header or exportAsMetadata sets another.
		return sQ;
	}

//--------------------------------------------------------------------------------------------------

	public void setIdentifierQuote(String sQ){
		this.sQ = sQ;
	}

//--------------------------------------------------------------------------------------------------
	
	private String enumToString(Enumeration e){
		// Each name is followed by a comma and a space, the last one too.
		StringBuffer s = new StringBuffer("");
		while (e.hasMoreElements()){
			s.append(String.valueOf(e.nextElement()).concat(", "));
		}
		return s.toString();
	}

//--------------------------------------------------------------------------------------------------
	
	private String ciSearchTables(String sTable){
		// A name starting with the quote loses its first and last characters, so `orders` becomes
		// orders and can then match the key ORDERS; an empty quote skips this. A name not found is
		// returned unchanged, so the caller's own lookup raises the error.
		if (getIdentifierQuote().length() > 0 && sTable.startsWith(getIdentifierQuote())) sTable = sTable.substring(1, sTable.length()-1);
		// case-insensitive search follows
		Enumeration eT = htCols.keys();
		while (eT.hasMoreElements()){
			String sT = (String)eT.nextElement();
			if (sT.equalsIgnoreCase(sTable)) return sT;
		}
		return sTable;
	}

//--------------------------------------------------------------------------------------------------
	
	public String getTableType(String sTable)throws Exception{
		// getTableDescriptor resolves the name again, so either spelling of the table works.
		sTable = ciSearchTables(sTable);
    	TableDescriptor mtd = getTableDescriptor(sTable);
    	return mtd.getType();
    }

};
