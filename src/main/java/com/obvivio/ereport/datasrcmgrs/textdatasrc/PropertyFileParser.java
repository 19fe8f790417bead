package com.obvivio.ereport.datasrcmgrs.textdatasrc;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.engine.templateio.TmplReader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class PropertyFileParser {
	private transient static final ResourceManager RM = TextDataHandler.RM;
	String propertyFileName = null;								//path or URL of the .properties file

	String sSourceFileEncoding = null;

	/**
	 * constructor
	 * @param propertyFileName path or URL of the .properties file
	 */
	public PropertyFileParser(String propertyFileName){
		this.propertyFileName = propertyFileName;
	}	
	
	/**
     * parses the .properties file and gets the properties of all the tables.
     * @return Vector a vector of all the tables in the .properties file
	 */
	public Vector getPropertiesOfAllTables(){
        
		Vector vOfAllTableProperties = new Vector(); //a vector of all tables
		
		InputStream stream = null;
		BufferedReader reader = null;
		try{
			
			if(isURL(propertyFileName))
				stream = (new URL(propertyFileName)).openStream();
			else
				stream = new FileInputStream(propertyFileName);
            
            // A leading byte order mark (read as 65279 or 65534) is dropped;
            // any other first character is put back in front of the first line.
			reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			int firstChar = reader.read(); 
	            
			String line = null;
			Vector vTable = new Vector();   //holds properties of each single table
			line = reader.readLine();
	        
	        // An empty file reads -1 here and readLine also returns null, so nothing is put back.
	        if(line != null && firstChar!=65279 && firstChar!=65534){
	            char[] chars = new char[1];
	            chars[0] = (char)firstChar;
	            line = new String(chars) + line;
	        }
	        
			while (line!= null){
				line = line.trim();
	
				// This is checked before the table markers, so Source.Encoding may appear
				// anywhere. It is kept on the parser and never added to a table.
				if (line.startsWith("Source.Encoding")) {
					sSourceFileEncoding = TmplReader.getProperties(line).getProperty("Source.Encoding");
					line = reader.readLine();
					continue;
				}
				
				// structural markers carry no properties and are skipped
				if(line.equals("Table.Start") || line.equals("Table.Columns.Start") || line.equals("Table.Columns.End")){
					//continue reading properties until the complete table info is read
					line = reader.readLine();
					continue;
				} 
	            else if (line.equals("Table.End")){
					// Only Table.End stores a table. Property lines between one Table.End and the
					// next go into the next table, whether or not Table.Start appears. Lines after
					// the last Table.End are dropped.
					vOfAllTableProperties.addElement(vTable);
					vTable = new Vector();
				}
				else if (line.equals("")){	
					//do nothing
				}
				else if(line.startsWith("Table.Delimiter")){
					//the delimiter line is parsed with the extra flag set to false
					Properties p = TmplReader.getProperties(line,false);
					vTable.addElement(p);
				}
				else{
					Properties p = TmplReader.getProperties(line);
					vTable.addElement(p);
				}
				line = reader.readLine();
			}
			reader.close();
		}catch(Exception e){
			// On any failure, such as a bad URL or a missing file, the error is only printed.
			// Tables completed before the failure are still returned.
			System.out.println(RM.getString(R_textdatasrc.ERR_MSG_PROPERTY_FILEPARSER));
			e.printStackTrace();
		}finally{
			try{
				if(reader != null)
					reader.close();
				else if(stream != null)
					stream.close();
			}catch(Exception ex){
				//nothing more can be done here
			}
		}
		return vOfAllTableProperties;
	}

	/**
	 * Null until getPropertiesOfAllTables has met a Source.Encoding line.
	 */
	public String getSourceFileEncoding() {
		return sSourceFileEncoding;
	}
	
	public static boolean isURL(String sFile) {
		if (sFile.startsWith("file:///") || sFile.startsWith("http://") || sFile.startsWith("https://") || sFile.startsWith("ftp://"))
			return true;
		else
			return false;
	}
	
    /** 
     * gets the counts of the dataType that matches
     * @param vDataTypes the vector of the datatypes
     * @param dataType the datatype to be matched
     * @return the count that matches the given datatype
     */
	public int getColumnCount(Vector vDataTypes, String dataType){
		 int counter =0;
		 int countDataType = 0;
	    for (counter=0;counter<vDataTypes.size();counter++){
	        // Elements must be Strings. Matching ignores case, so "DATE" counts both "Date" and
	        // "date" in {"int", "Date", "date"}, giving 2.
	        if (((String)vDataTypes.elementAt(counter)).equalsIgnoreCase(dataType)){
	            countDataType++;
	        }
	    }
	    return countDataType;
	}
	    
	/**
	 * get the table information as vector of TextTableData objects from the 
     *  vector of properties read off the .properties file
	 * @param vProperties contains the properties of the tables from a file
	 * @return the information of all the tables in the .properties file
	 */
	public static Vector getTableDataFromProperties(Vector vProperties){
        
        //number of tables
		int tableCount = vProperties.size();
		Vector vTableInfo = new Vector(tableCount); 
        
        //read off each table info and insert into TextTableData object
		for(int ctr = 0; ctr < tableCount; ctr++){
			Vector vSingleTable = (Vector) vProperties.elementAt(ctr);
			Vector vColumns = new Vector();
			Vector vDataTypes = new Vector(); 
			Vector vDateFormat = new Vector();
			Hashtable htTrueVals = new Hashtable();
			Hashtable htFalseVals = new Hashtable();
			String delimiter = null;
			Vector vWidthOfColumn = new Vector(); //fixed-length files, if available
			boolean bIsDelimited = false; //ASSUME fixed-length file, unless a delimiter is specified
			TextTableData tdTemp = new TextTableData();
            StringBuffer strFixedLength = new StringBuffer("");
            
            //read in the info on the single table and insert into TextTableData
			for(int i=0; i< vSingleTable.size(); i++){
				 if(((Properties)vSingleTable.elementAt(i)).containsKey("Table.Name")){
					String sName = ((Properties)vSingleTable.elementAt(i)).getProperty("Table.Name");
					tdTemp.setName(sName);
				 }
				 // A table counts as delimited if any of its lines has Table.Delimiter. A later
				 // delimiter replaces an earlier one.
				 if(((Properties)vSingleTable.elementAt(i)).containsKey("Table.Delimiter")){
					 delimiter = ((Properties)vSingleTable.elementAt(i)).getProperty("Table.Delimiter");
					 bIsDelimited = true;
					 tdTemp.setDelimitedOrFixedLength(delimiter);
				 }
				 if(((Properties)vSingleTable.elementAt(i)).containsKey("Column.Name")){
					 vColumns.addElement(((Properties)vSingleTable.elementAt(i)).getProperty("Column.Name"));
				 }
				 if(((Properties)vSingleTable.elementAt(i)).containsKey("Column.DataType")){
					 vDataTypes.addElement(((Properties)vSingleTable.elementAt(i)).getProperty("Column.DataType"));						 
					 // The type is trimmed only for this comparison; vDataTypes keeps the value as
					 // read.
					 if(((Properties)vSingleTable.elementAt(i)).getProperty("Column.DataType").trim().equalsIgnoreCase("date")){
						 vDateFormat.addElement(((Properties)vSingleTable.elementAt(i)).getProperty("Column.Format"));
						 // The date format is stored per table, so when several columns are dates
						 // the last one's Column.Format wins.
						 tdTemp.setDateFormat(((Properties)vSingleTable.elementAt(i)).getProperty("Column.Format"));
					 }
					 if(((Properties)vSingleTable.elementAt(i)).getProperty("Column.DataType").trim().equalsIgnoreCase("boolean")){
						 // True and false values are keyed by Column.Name from the same
						 // Properties. The name and both values must be on the same line of the
						 // file.
						 htTrueVals.put(((Properties)vSingleTable.elementAt(i)).getProperty("Column.Name"), ((Properties)vSingleTable.elementAt(i)).getProperty("Column.TrueValue"));
						 htFalseVals.put(((Properties)vSingleTable.elementAt(i)).getProperty("Column.Name"), ((Properties)vSingleTable.elementAt(i)).getProperty("Column.FalseValue"));
					 }
				 }
                 if(((Properties)vSingleTable.elementAt(i)).containsKey("Column.Width")){
                     vWidthOfColumn.addElement(((Properties)vSingleTable.elementAt(i)).getProperty("Column.Width"));
                     strFixedLength.append(((Properties)vSingleTable.elementAt(i)).getProperty("Column.Width") + ",");
                 }
			}
            
            //insert the information read into TextTableData
			tdTemp.setColumns(vColumns);
			tdTemp.setDataTypes(vDataTypes);	 
			tdTemp.setDelimited(bIsDelimited);
            
            if (!bIsDelimited) { //FIXED-LENGTH
                // Widths are joined with a trailing comma and the last comma is cut off, so widths
                // 5, 10 and 3 give "5,10,3," and then "5,10,3". A fixed-length table needs at
                // least one Column.Width line; with none the buffer is empty and substring(0, -1)
                // throws.
                tdTemp.setDelimitedOrFixedLength(strFixedLength.substring(0, (strFixedLength.toString().length()-1)));
                tdTemp.setColumnSize(vWidthOfColumn);
            }
			tdTemp.specifyTrueFalseValues(htTrueVals, htFalseVals);
    
			vTableInfo.addElement(tdTemp);
		}
		return vTableInfo;
	}
    
    /**
     * prepare the properties of the tables from the table information
     * @param vTableInfo the vector of the table information
     * @return the properties of all the tables(Vector of Properties) as vector of Vector of Properties
     */
    public static Vector preparePropertiesFromTableData(Vector vTableInfo) {
        Vector vProperties = new Vector();
        Properties p = null;
        int len = vTableInfo.size();
        
        for(int ctr = 0 ; ctr < len ; ctr++) {
            Vector vSingleTable = new Vector(); //holds the properties of a single table
            TextTableData tdTemp = (TextTableData) vTableInfo.elementAt(ctr);
            String tableName = tdTemp.getName();
                                    
            //write the table name into Properties
            p = new Properties();
            p.put("Table.Name",tableName);
            vSingleTable.addElement(p);
            
            if(tdTemp.isDelimited()) {
                //write the delimiter of the table
                String delimiter = tdTemp.getDelimiterOrFixedLength();
                p = new Properties();
                p.put("Table.Delimiter",delimiter);
                vSingleTable.addElement(p);
            }
            
            Vector vColumns = tdTemp.getColumns();
            Vector vDataTypes = tdTemp.getDataTypes();
            Vector vColumnSize = tdTemp.getColumnSize(); //contains values only for fixed-length files
            
            //write the information of the columns into Properties
            for(int i=0 ; i<vColumns.size() ; i++) {
                p = new Properties();
                p.put("Column.Name",(String) vColumns.elementAt(i));
                // Columns, data types and, for fixed-length tables, column sizes are read by the
                // same index, so these vectors must be at least as long as vColumns.
                p.put("Column.DataType",(String) vDataTypes.elementAt(i));
                
                if(!tdTemp.isDelimited()) {
                    //fixed-length file
                    p.put("Column.Width", (String) vColumnSize.elementAt(i));
                }
                
                if(vDataTypes.elementAt(i).toString().equalsIgnoreCase("date")){
                    // Properties rejects null values, so a date column needs a non-null table date
                    // format, and a boolean column needs entries for it in both value tables.
                    p.put("Column.Format", tdTemp.getDateFormat());
                }
                if(vDataTypes.elementAt(i).toString().equalsIgnoreCase("boolean")) {
                    Hashtable htTrueVals = tdTemp.getTrueValues();
                    // Values are written only when the table has any true values.
                    if((htTrueVals != null) && (htTrueVals.size() != 0) ) {
                        Hashtable htFalseVals = tdTemp.getFalseValues();
                        p.put("Column.TrueValue",htTrueVals.get((String)vColumns.elementAt(i)));
                        p.put("Column.FalseValue",htFalseVals.get((String)vColumns.elementAt(i)));
                    }
                }
                vSingleTable.addElement(p);
            }
            vProperties.addElement(vSingleTable.clone());
        }
        // Both clones are shallow; the returned vectors share the same Properties objects.
        return (Vector) vProperties.clone();
    }
    
    /**
     * builds the text of the .properties file
     * @param vTableInfo contains the information of each of the tables
     * @return the string representation of properties
     */
    public static String getPropertiesAsString(Vector vTableInfo) {
        String sProperties = getTablePropertiesAsString(vTableInfo);
        return sProperties;
    }    
                
    /**
     * builds the text of the .properties file, followed by the source encoding if it is supported
	 * @param vTableInfo contains info of all tables
	 * @param sFileEncoding file's encoding
     * @return the string representation of properties
     */
    public static String getPropertiesAsString(Vector vTableInfo, String sFileEncoding) {
		String sProperties = getTablePropertiesAsString(vTableInfo);
		if(sFileEncoding != null && StaticFuncs.isEncodingSupported(sFileEncoding)) {
			// This is appended after the last Table.End, so reparsing sets the encoding without
			// adding it to any table.
			sProperties += "Source.Encoding={" + sFileEncoding + "}\n";
        }
        return sProperties;
    }    
    
    /**
     * builds the text of the table properties
     * @param vTableInfo contains info of all tables
     * @return the string representation of properties
     */
    public static String getTablePropertiesAsString(Vector vTableInfo){
        int numberOfTables = vTableInfo.size();
        StringBuffer sProperties = new StringBuffer("");
        
        for(int x=0 ; x < numberOfTables ; x++){
            TextTableData tdTemp = (TextTableData) vTableInfo.elementAt(x);
            Vector vDataTypes = tdTemp.getDataTypes();
            Vector vColumnWidth = tdTemp.getColumnSize(); //contains values only for fixed-length files
            Hashtable htTrueVals = tdTemp.getTrueValues();
            Hashtable htFalseVals = tdTemp.getFalseValues();
            
            sProperties.append("Table.Start\n");
            sProperties.append("\tTable.Name={" + tdTemp.getName() + "}" + "\n");
            
            if(tdTemp.isDelimited()){
                //delimited file
                sProperties.append("\tTable.Delimiter={" + tdTemp.getDelimiterOrFixedLength() + "}" + "\n");
                
                Vector vColumns = tdTemp.getColumns();
                sProperties.append("\tTable.Columns.Start\n");
                int len = vColumns.size();
                for(int y=0 ; y  < len ; y++){
                    // Each column is written on one line because the parser turns each line into
                    // one Properties. Name, type, width and true/false values must share that
                    // Properties to be matched up.
                    sProperties.append("\t\tColumn.Name={" + (String) vColumns.elementAt(y) + "} ");
                    sProperties.append("Column.DataType={" + (String) vDataTypes.elementAt(y) + "} ");
                    if(((String) vDataTypes.elementAt(y)).equalsIgnoreCase("date")){
                        // Every date column gets the same table-wide format.
                        sProperties.append("Column.Format={" + tdTemp.getDateFormat() + "}" + "\n");
                    }else if (((String) vDataTypes.elementAt(y)).equalsIgnoreCase("boolean")){
                        // A column missing from the table is written as the text "null".
                        sProperties.append("Column.TrueValue={" + (String) htTrueVals.get(((String)vColumns.elementAt(y)).trim()) + "} ");
                        sProperties.append("Column.FalseValue={" + (String) htFalseVals.get(((String)vColumns.elementAt(y)).trim()) + "}" + "\n");
                    }else{
                        sProperties.append("\n");
                    }
                }
                sProperties.append("\tTable.Columns.End\n");
            }else{
                //fixed-length file
                Vector vColumns = tdTemp.getColumns();
                sProperties.append("\tTable.Columns.Start\n");
                int len = vColumns.size();
                for(int y=0 ; y  < len ; y++){
                    sProperties.append("\t\tColumn.Name={" + (String) vColumns.elementAt(y) + "} ");
                    sProperties.append("Column.DataType={" + (String) vDataTypes.elementAt(y) + "} ");
                    // This is the only line that differs from the delimited branch.
                    sProperties.append("Column.Width={" + vColumnWidth.elementAt(y) + "} ");
                    if(((String) vDataTypes.elementAt(y)).equalsIgnoreCase("date")){
                        sProperties.append("Column.Format={" + tdTemp.getDateFormat() + "}" + "\n");
                    }else if (((String) vDataTypes.elementAt(y)).equalsIgnoreCase("boolean")){
                        sProperties.append("Column.TrueValue={" +(String) htTrueVals.get(((String)vColumns.elementAt(y)).trim())+ "} ");
                        sProperties.append("Column.FalseValue={"+(String) htFalseVals.get(((String)vColumns.elementAt(y)).trim())+"}" + "\n");
                    }else{
                        sProperties.append("\n");
                    }
                }
                sProperties.append("\tTable.Columns.End\n");
            }
            sProperties.append("Table.End\n");
        }
        return sProperties.toString();
    }
    
}
