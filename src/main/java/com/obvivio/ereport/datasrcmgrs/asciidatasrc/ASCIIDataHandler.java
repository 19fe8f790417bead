/*
 * Turns an ASCII source file into engine tables, using per-table property sets that come from a
 * properties file or from the caller. Either connect method stores the source name, builds a
 * FileParser and calls initiateSystem, which allows several tables and then registers every table.
 * For each table, the column names and types are first pushed into GenericTable's static field
 * list. Each parsed row is then converted into a typed GenericTable, and the rows are registered
 * as that table's data set. The static field list and the tableRecords vector are shared state
 * that is overwritten for each table in turn.
 */
package com.obvivio.ereport.datasrcmgrs.asciidatasrc;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.FileParser;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.GenericTable;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.PropertyFileParser;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

/**
 * Data handler that reads delimited or fixed-width ASCII files, described by table properties,
 * and registers their tables with the engine.
 */

public class ASCIIDataHandler extends AppDataHandler  {

	/**
	 * Looks up message texts by the integer keys defined in R_asciidatasrc.
	 */
	static final transient ResourceManager RM = ResourceManager
			.loadResources("com.obvivio.ereport.datasrcmgrs.asciidatasrc.R_asciidatasrc", null);; //$NON-NLS-1$;

	/**
	 * Holds one GenericTable per row of the table currently being registered; it is replaced for
	 * each table in registerObjectsWithEngine before its rows are filled.
	 */
	private Vector tableRecords = null; 
	private String fileName = null;
	private String propertiesFileName = null;
	private PropertyFileParser pp = null;
	/**
	 * One Vector per table, each holding Properties entries; entry 0 supplies Table.Name, and
	 * column entries are read in order to give column positions.
	 */
	private Vector vPropertiesOfAllTables = null;
	private FileParser fp = null;

	/**
	 * Connects to the source file, reading the table properties from a properties file.
	 * @param erw engine object
	 * @param fileName the name of the source file
	 * @param propertyFileName the name of the properties file
	 */
	public void connect(ACJEngine erw,String fileName, String propertyFileName) throws Exception{
		this.fileName = fileName;
		this.propertiesFileName = propertyFileName;
		// Both files are checked before any parsing, so a missing file fails with its own message
		// rather than a parser error.
		if(!checkIfExists(fileName)) throw (new Exception(RM.getString(R_asciidatasrc.EX_MSG_FILENOTFOUND)));
		if(!checkIfExists(propertyFileName)) throw (new Exception(RM.getString(R_asciidatasrc.EX_MSG_PROPERTYFILENOTFOUND)));
		pp = new PropertyFileParser(propertyFileName);
		vPropertiesOfAllTables = pp.getPropertiesOfAllTables();
		
		fp = new FileParser(fileName);
		initiateSystem(erw);
    }
	/**
	 * Connects to the source file using already parsed table properties.
	 * @param erw engine object
	 * @param fileName the name of the source file
	 * @param vPropertiesOfAllTables the properties of all tables
	 */
	public void connect(ACJEngine erw,String fileName, Vector vPropertiesOfAllTables) throws Exception{
		this.fileName = fileName;
		if(!checkIfExists(fileName)) throw (new Exception(RM.getString(R_asciidatasrc.EX_MSG_FILENOTFOUND)));
		// This overload leaves propertiesFileName and pp untouched, so they keep whatever an
		// earlier call or setPropertiesFileName stored.
		this.vPropertiesOfAllTables = vPropertiesOfAllTables;
		fp = new FileParser(fileName);
		initiateSystem(erw);
    }

    /**
     * Names that PropertyFileParser treats as URLs are probed over a connection, and other names
     * are checked as local files. Any exception while probing counts as not existing.
     */
    public static boolean checkIfExists(String sName){
        if(PropertyFileParser.isURL(sName)){
            URLConnection urlc = null;
            try{
                URL u = new URL(sName);
                urlc = u.openConnection();
                // A URL counts as missing when its content length is unknown (-1), so a resource
                // served without a length is rejected.
                if(urlc.getContentLength()==-1){
                    return false;
                }
            }
            catch(Exception ex){  
                return false;
            }
            finally{
                // The connection is closed on every path, including the early false returns.
                if(urlc != null) StaticFuncs.closeConnection(urlc);
            }
        }
		else {
			File file = new File(sName);
            if(!file.exists()) return false;
		}	
    	return true;
    }

	/**
	 * Builds typed row objects for one table into tableRecords, so the caller must reset
	 * tableRecords first.
	 */
	private void specifyRecordsToGenericTable(int tableNumber) {
		Vector vTable = (Vector) vPropertiesOfAllTables.elementAt(tableNumber);
		String extractUsing = new String("");
		String delimiterString = new String("");
		// The loop does not stop at the first match, so if several entries carry Table.Delimiter,
		// the last one wins.
		for(int i = 0;i<vTable.size();i++){
			if(((Properties) vTable.elementAt(i)).containsKey("Table.Delimiter")){
				extractUsing = "Delimiter";
				delimiterString = ((Properties) vTable.elementAt(i)).getProperty("Table.Delimiter");
			}
		}
		LinkList listOfRecords = null; 
		// Without any Table.Delimiter the table is read as fixed-width, using every Column.Width
		// in entry order.
		if(extractUsing.equalsIgnoreCase("delimiter")){
			if(delimiterString.equalsIgnoreCase(" ")){
				listOfRecords = fp.getDelimitedRecords(tableNumber,' ');
			}
			else if(delimiterString.equalsIgnoreCase("\\t")){
				listOfRecords = fp.getDelimitedRecords(tableNumber,'\t');
			}
			else{
				char delimiter = delimiterString.charAt(0);
				listOfRecords = fp.getDelimitedRecords(tableNumber,delimiter);
			}
		}
		else {
			Vector vOfFixedLengths = new Vector();
			for(int i=0;i<vTable.size();i++){
				if(((Properties) vTable.elementAt(i)).containsKey("Column.Width")){
					vOfFixedLengths.addElement(((Properties) vTable.elementAt(i)).getProperty("Column.Width"));
				}
			}
			listOfRecords = fp.getFixedLengthRecords(tableNumber,vOfFixedLengths);		
		}    
		int numberOfRows = listOfRecords.getNodeCount();
        Node node = listOfRecords.getRoot();
		Vector dataTypes = new Vector();
		// Column types are collected in entry order, so the position in dataTypes matches the
		// field position in each parsed record.
		for(int i=0;i<vTable.size();i++){
			if(((Properties) vTable.elementAt(i)).containsKey("Column.DataType")){
				dataTypes.addElement(((Properties) vTable.elementAt(i)).getProperty("Column.DataType"));
			}
		}
		Vector vRecord = null;
		int sizeOfRecords = dataTypes.size();
		int booleanCount = this.getColumnCount(dataTypes, "boolean");
		Vector vTrueValues = null;
		Vector vFalseValues = null;
		if(booleanCount != 0) {
			Vector booleanValues = new Vector();
			for(int i=0;i<vTable.size();i++){
				String dataType = ((Properties) vTable.elementAt(i)).getProperty("Column.DataType");
				if(dataType!= null && dataType.trim().equalsIgnoreCase("boolean")){
					booleanValues.addElement(((Properties) vTable.elementAt(i)).getProperty("Column.TrueValue"));
					booleanValues.addElement(((Properties) vTable.elementAt(i)).getProperty("Column.FalseValue"));
				}
			}
			vTrueValues = new Vector();
			vFalseValues = new Vector();
			int len = booleanValues.size();
			// The flat list alternates true and false values, so it is read two at a time. For
			// example, [Y, N, T, F] gives true values [Y, T] and false values [N, F].
			for(int count=0;count<len;count++,count++) {
				vTrueValues.addElement((String)booleanValues.elementAt(count));
				vFalseValues.addElement((String)booleanValues.elementAt(count+1));
			}
		}
		// The first entry with a Column.Format sets the pattern for all date columns of the table.
		// If no entry has one, the locale's medium date format is used.
		String dateFormat = ResourceManager.getMediumDateFormat();
		int countDate = this.getColumnCount(dataTypes, "date");
		if(countDate != 0){
			for(int i=0;i<vTable.size();i++){
				if(((Properties) vTable.elementAt(i)).getProperty("Column.Format") != null) {
					dateFormat = ((Properties) vTable.elementAt(i)).getProperty("Column.Format");
					break;
				}
				else dateFormat = ResourceManager.getMediumDateFormat();
			}
		}
		for(int counter=0;counter<numberOfRows;counter++){
			
			// Each list node holds one record as a Vector of field strings. Fields beyond the
			// record's length get defaults below: " " for strings, 0 for numbers, ' ' for chars.
			vRecord = (Vector) node.getObject();
			Vector stringColumnValues = new Vector();
			Vector intColumnValues = new Vector();
			Vector booleanColumnValues = new Vector();
			Vector shortColumnValues = new Vector();
			Vector longColumnValues = new Vector();
			Vector byteColumnValues = new Vector();
			Vector floatColumnValues = new Vector();
			Vector doubleColumnValues = new Vector();
			Vector charColumnValues = new Vector();
			Vector dateColumnValues = new Vector();
			for(int count=0; count<sizeOfRecords;count++) {
				try {
					// Types are matched case-insensitively, and a column whose type matches none
					// of the branches adds no value to any vector.
					if(((String)dataTypes.elementAt(count)).equalsIgnoreCase("String")) {
						if(count<vRecord.size())							
							stringColumnValues.addElement( (String)vRecord.elementAt(count) );
						else stringColumnValues.addElement(" ");
					}
					else if(((String)dataTypes.elementAt(count)).equalsIgnoreCase("int")) {
						Integer i = new Integer("0");
						if(count < vRecord.size()) {
							String intString = (String)vRecord.elementAt(count);
							if(!"".equals(intString.trim())) i = new Integer(intString.trim());
						}
						intColumnValues.addElement(i);
					}
					else if(((String)dataTypes.elementAt(count)).equalsIgnoreCase("boolean")) {
						String bVal = "false";
						if(count < vRecord.size()) bVal = (String) vRecord.elementAt(count);
						Boolean b = null;
 						// A value is compared with the true and false values of its own boolean
 						// column only. A false match overrides a true one, and a
 						// value that matches none leaves null. A missing field is tested as the
 						// text "false".
 						int i = 0;
 						// Counts the boolean columns before this one to find its true/false pair.
 						// For types [boolean, int, boolean] at count 2, i is 1, so the second pair
 						// is used.
 						for(int k=0;k<count;k++){
							if(((String)dataTypes.elementAt(k)).trim().equalsIgnoreCase("boolean")) i++;
						}
						if(i<vTrueValues.size()){
							if(bVal.equalsIgnoreCase((String)vTrueValues.elementAt(i)))
								b = new Boolean(true);
							if(bVal.equalsIgnoreCase((String)vFalseValues.elementAt(i)))
								b = new Boolean(false);
						}
						booleanColumnValues.addElement(b);
					}
					else if(((String)dataTypes.elementAt(count)).equalsIgnoreCase("float")) {
						Float f = new Float("0");
						if(count < vRecord.size()) {
							String fVal = (String)vRecord.elementAt(count);
							if (!"".equals(fVal.trim())) f = new Float(fVal);
						}
						floatColumnValues.addElement(f);
					}
					else if(((String)dataTypes.elementAt(count)).equalsIgnoreCase("double")) {
						Double d = new Double("0");
						if(count < vRecord.size()) {
							String dVal = (String)vRecord.elementAt(count);
							if (!"".equals(dVal.trim())) d = new Double(dVal);
						}
						doubleColumnValues.addElement(d);
					}
					else if(((String)dataTypes.elementAt(count)).equalsIgnoreCase("short")) {
						Short s = new Short("0");
						if(count < vRecord.size()) {
							String sVal = (String)vRecord.elementAt(count);
							if (!"".equals(sVal.trim())) s = new Short(sVal.trim());
						}
						shortColumnValues.addElement(s);
					}
					else if(((String)dataTypes.elementAt(count)).equalsIgnoreCase("long")) {
						Long l = new Long("0");
						if(count < vRecord.size()) {
							String lVal = (String)vRecord.elementAt(count);
							if (!"".equals(lVal.trim())) l = new Long(lVal.trim());
						}
						longColumnValues.addElement(l);
					}
					else if(((String)dataTypes.elementAt(count)).equalsIgnoreCase("byte")) {
						Byte b = new Byte("0");
						if(count < vRecord.size() && !"".equals(((String)vRecord.elementAt(count)).trim())) b = new Byte(((String)vRecord.elementAt(count)).trim());
						byteColumnValues.addElement(b);
					}
					else if(((String)dataTypes.elementAt(count)).equalsIgnoreCase("Date")) {
						SimpleDateFormat sd = new SimpleDateFormat(dateFormat);
						// Parsing an empty string fails, so a missing date field gives null.
						// Unparseable text also gives null instead of throwing.
						Date date = sd.parse("", new ParsePosition(0));
						if(count<vRecord.size()) {
							date = sd.parse( ( (String)vRecord.elementAt(count) ).trim(),new ParsePosition(0));
						}
						dateColumnValues.addElement(date);
					}
					else if(((String)dataTypes.elementAt(count)).equalsIgnoreCase("Char")) {
						Character c = new Character(' ');
						if(count < vRecord.size()) {
							if(((String)vRecord.elementAt(count)).length() > 0) c = new Character( ( (String)vRecord.elementAt(count) ).charAt(0));
						}
						charColumnValues.addElement(c);
					}
				}
				catch(Exception ex) {
					// Any conversion failure, such as a NumberFormatException, stops registration.
					// The column number is 1-based, so a bad value in the third column reports 3.
					throw(new RuntimeException(MessageFormat.format(RM.getString(R_asciidatasrc.EX_MSG_DATA_TYPE_MISMATCH),
						((Properties) vTable.elementAt(0)).getProperty("Table.Name"),
						new Integer(count+1)))); //$NON-NLS-1$
				}
			}
			// Each row gets its own GenericTable, holding per-type vectors in column order.
			GenericTable gTable = new GenericTable();
			gTable.setForStringColumns(stringColumnValues);
			gTable.setForIntColumns(intColumnValues);
			gTable.setForBooleanColumns(booleanColumnValues);
			gTable.setForShortColumns(shortColumnValues);
			gTable.setForLongColumns(longColumnValues);
			gTable.setForByteColumns(byteColumnValues);
			gTable.setForFloatColumns(floatColumnValues);
			gTable.setForDoubleColumns(doubleColumnValues);
			gTable.setForCharColumns(charColumnValues);
			gTable.setForDateColumns(dateColumnValues);
			tableRecords.addElement(gTable);
			node = node.getNext();
        }
	}

	/**
	 * Stores this table's column names and types in GenericTable's static field list, which
	 * registerObjectsWithEngine reads right after. It must therefore run for each table before
	 * that table is registered.
	 */
	private void specifyColumnsToGenericTable(int tableNumber) {
		Vector vTable =(Vector) vPropertiesOfAllTables.elementAt(tableNumber);
		Vector columnNames = new Vector();
		Vector dataTypes = new Vector();
		for(int i=0;i<vTable.size();i++) {
			if(((Properties) vTable.elementAt(i)).containsKey("Column.Name")){
				columnNames.addElement(((Properties) vTable.elementAt(i)).getProperty("Column.Name"));
			}
			if(((Properties) vTable.elementAt(i)).containsKey("Column.DataType")){
				dataTypes.addElement(((Properties) vTable.elementAt(i)).getProperty("Column.DataType"));
			}	
		}
		GenericTable.setFieldsVector(columnNames,dataTypes);
	}


	public void registerObjectsWithEngine() {
	    // The order of steps matters: the static fields are set, then a fresh tableRecords is
	    // created and filled, and only then are the schema and the rows registered under the name
	    // taken from entry 0.
	    for(int count=0; count<vPropertiesOfAllTables.size();count++) {
			Vector vTableProperty = (Vector) vPropertiesOfAllTables.elementAt(count);
			specifyColumnsToGenericTable(count);	
			tableRecords = new Vector();
  		    specifyRecordsToGenericTable(count);
			registerObjectAsTable(new GenericTable(),((Properties) vTableProperty.elementAt(0)).getProperty("Table.Name"),GenericTable.getFieldVector());
			registerDataSet(((Properties) vTableProperty.elementAt(0)).getProperty("Table.Name"),tableRecords);
		}
    }

	private void initiateSystem(ACJEngine erw) {
		// Multiple-table registering is enabled before the loop, because every table in the
		// properties is registered on the same handler.
		this.allowMultipleTableRegistering(true);
		registerObjectsWithEngine();
	}

	/**
	 * Counts entries equal to dataType, ignoring case. For example, [int, Boolean, boolean] with
	 * "boolean" gives 2.
	 */
	public int getColumnCount(Vector vDataTypes, String dataType) {
		int counter = 0;
		int countDataType = 0;
		for(counter=0;counter<vDataTypes.size();counter++){
			if(((String)vDataTypes.elementAt(counter)).equalsIgnoreCase(dataType)) countDataType++;
		}
		return countDataType;
	}

	public String getSourceFileName(){
		return fileName;
	}

	public void setPropertiesFileName(String sPropertiesFile){
		this.propertiesFileName = sPropertiesFile;
	}

	public String getPropertiesFileName(){
		return this.propertiesFileName;
	}

	/**
	 * Rebuilds properties text from the in-memory table properties, not from the properties file,
	 * so it also works after the overload that receives parsed properties.
	 */
	public String getCurrentPropertiesAsString() {
		return 
		PropertyFileParser.getPropertiesAsString(
					PropertyFileParser.getTableDataFromProperties(vPropertiesOfAllTables));
	}

	public String getName() {
		return "ASCII DataSource";
	}
}
