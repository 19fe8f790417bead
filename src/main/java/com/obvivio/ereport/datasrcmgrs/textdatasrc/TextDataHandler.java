package com.obvivio.ereport.datasrcmgrs.textdatasrc;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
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
 * Reads one text file and turns each table described by a Vector of Properties into rows of
 * GenericTable objects, registering every table with the engine as a named data set while connect
 * runs.
 */
public class TextDataHandler extends AppDataHandler
{
   final static transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.datasrcmgrs.textdatasrc.R_textdatasrc", null);

   private Vector tableRecords = null;
   private String fileName = null;            //should store file name of the source txt file
   private String propertiesFileName = null;  //should store file name of the properties file or url
   private PropertyFileParser pp = null;
   private Vector vPropertiesOfAllTables = null;
   private FileParser fp = null;
   private String fileEncoding = null;
   
    /**
    * Use this method when you need to set the properties of the tables using a .properties file
    * 
    * @param erw No longer used
    * @param fileName A fully qualified name of the text file
    * @param propertyFileName A fully qualified name of the .properties file
    * @throws Exception 
    */
    public void connect(ACJEngine erw, String fileName, String propertyFileName) throws Exception
    {
        this.connect(erw, fileName, (String) null, propertyFileName);
    }
    
   
   /**
    * Use this method when you need to set the properties of the tables using a Vector of Properties objects
    *  
    * @param erw No longer used
    * @param fileName A fully qualified name of the text file
    * @param vPropertiesOfAllTables A Vector containing Properties objects
    * @throws Exception
    */
    public void connect(ACJEngine erw, String fileName, Vector vPropertiesOfAllTables) throws Exception
    {
        this.connect(erw, fileName, (String)null, vPropertiesOfAllTables);
    }
   
    /**
     * Use this method when you need to set the properties of the tables using a .properties file and
     * you also want to specify an encoding of the txt file
     * 
     * @param erw No longer used
     * @param fileName A fully qualified name of the text file
     * @param fileEncoding The encoding of the txt file 
     * @param propertyFileName A fully qualified name of the .properties file
     * @throws Exception
     */
    public void connect(ACJEngine erw, String fileName, String fileEncoding, String propertyFileName) throws Exception
    {
        // The fields are assigned before any check, so they keep the new values even when connect
        // throws below.
        this.fileName = fileName;
        this.fileEncoding = fileEncoding;
        this.propertiesFileName = propertyFileName;
    
        if (!TextDataHandler.checkIfExists(fileName))
        {
            throw new Exception(RM.getString(R_textdatasrc.EX_MSG_FILENOTFOUND));
        }
    
        if (!TextDataHandler.checkIfExists(propertyFileName))
        {
            throw new Exception(RM.getString(R_textdatasrc.EX_MSG_PROPERTYFILENOTFOUND));
        }

        // Only a non-blank explicit encoding is validated here; a blank one skips the check and is
        // still passed to FileParser.
        if (fileEncoding != null && fileEncoding.trim().length() > 0 && !StaticFuncs.isEncodingSupported(fileEncoding))
        {
            throw new Exception(MessageFormat.format(RM.getString(R_textdatasrc.EX_MSG_FILE_ENCODING_NOT_SUPPORTED), new Object[] { fileEncoding }));
        }

        pp = new PropertyFileParser(propertyFileName);
        vPropertiesOfAllTables = pp.getPropertiesOfAllTables();

        // Only a null encoding falls back to the properties file; an explicit one, even blank,
        // wins.
        if (fileEncoding == null) {
            // The fallback is kept in the field as well, so getSourceFileEncoding returns it.
            fileEncoding = pp.getSourceFileEncoding();
            this.fileEncoding = fileEncoding;
            
            if (fileEncoding != null && !StaticFuncs.isEncodingSupported(fileEncoding))
            {
                throw new Exception(MessageFormat.format(RM.getString(R_textdatasrc.EX_MSG_FILE_ENCODING_NOT_SUPPORTED), new Object[] { fileEncoding }));
            }
        }
        fp = new FileParser(fileName, fileEncoding);
        // Parsing and registration of every table happen here, so fp and vPropertiesOfAllTables
        // must already be set.
        initiateSystem(erw);
    }
    
    /**
     * Use this method when you need to set the properties of the tables using a Vector of Properties objects and
     * you also want to specify an encoding of the txt file
     *  
     * @param erw No longer used
     * @param fileName A fully qualified name of the text file
     * @param fileEncoding The encoding of the txt file 
     * @param vPropertiesOfAllTables A Vector containing Properties objects
     * @throws Exception
     */
    public void connect(ACJEngine erw, String fileName, String fileEncoding, Vector vPropertiesOfAllTables) throws Exception
    {
        this.fileName = fileName;
        this.fileEncoding = fileEncoding;
        // This overload does not check a properties file and leaves propertiesFileName unchanged.
        if (checkIfExists(fileName) == false)
        {
            throw new Exception(RM.getString(R_textdatasrc.EX_MSG_FILENOTFOUND));
        }
        
        if (fileEncoding != null && fileEncoding.trim().length() > 0 && !StaticFuncs.isEncodingSupported(fileEncoding))
        {
            throw new Exception(MessageFormat.format(RM.getString(R_textdatasrc.EX_MSG_FILE_ENCODING_NOT_SUPPORTED), new Object[] { fileEncoding }));
        }
        this.vPropertiesOfAllTables = vPropertiesOfAllTables;
        fp = new FileParser(fileName, fileEncoding);
        initiateSystem(erw);
    }

    /**
     * For a URL, true only when a connection opens and reports a content length; a server that
     * sends no length counts as missing. For a path, true when the file or directory exists.
     */
    public static boolean checkIfExists(String sName)
    {
        if (PropertyFileParser.isURL(sName)) {
            //URL has been passed. So check if the URL is valid.
            URLConnection urlc = null;
            try {
                URL url = new URL(sName);
                urlc = url.openConnection();
                // URLConnection returns -1 when the length is unknown.
                int fileSize = urlc.getContentLength();
                if (fileSize == -1)
                {
                    return false;
                }
            }
            catch(Exception ex)
            {
                return false;
            }
            finally
            {
                if (urlc != null)
                {
                    StaticFuncs.closeConnection(urlc);
                }
            }
        }
        else
        {
            File f = new File(sName);
            if (!f.exists())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Prepare a Vector i.e. tableRecords of GenericTable objects. This Vector will contain records of a 
     * particular table. 
     * 
     * @param tableNumber Properties objects with given tableNumber are used to generate each object
     *  stored in the Vector tableRecords
     */
    private void specifyRecordsToGenericTable(final int tableNumber)
    {
        // Each element is the Vector of Properties for one table; element 0 carries Table.Name.
        Vector vTable = (Vector)vPropertiesOfAllTables.elementAt(tableNumber);
   
        String extractUsing = new String("");
        String delimiterString = new String("");

        // The last Table.Delimiter found wins; with none the table is read as fixed length.
        for (int i = 0; i < vTable.size(); i++)
        {
            if ( ( (Properties) vTable.elementAt(i)).containsKey("Table.Delimiter"))
            {
                extractUsing = "Delimiter";
                delimiterString = ( (Properties) vTable.elementAt(i)).getProperty("Table.Delimiter");
            }
        }

        LinkList listOfRecords = null;

        //  Extraction Logic : Either it is based on
        // the Delimiter Logic or the FixedLength logic. This check decides which of the
        // parsing utilities are to be used.

        if (extractUsing.equalsIgnoreCase("delimiter")){
            // A single space is passed as is, and the two-character text \t is mapped to a tab.
            if(delimiterString.equalsIgnoreCase(" ")){
                listOfRecords = fp.getDelimitedRecords(tableNumber,' ');    
            }
            else if (delimiterString.equalsIgnoreCase("\\t")){
                listOfRecords = fp.getDelimitedRecords(tableNumber,'\t');    
            }
            else{
                // Only the first character is used, so "||" splits on '|'; an empty delimiter
                // throws StringIndexOutOfBoundsException.
                char delimiter = delimiterString.charAt(0);
                listOfRecords = fp.getDelimitedRecords(tableNumber,delimiter);
            }
        }else{
            // Widths are collected as strings in property order, one per Column.Width entry.
            Vector vOfFixedLengths = new Vector();

            for (int i = 0; i < vTable.size(); i++)
            {
                if ( ( (Properties) vTable.elementAt(i)).containsKey("Column.Width"))
                {
                    vOfFixedLengths.addElement( ( (Properties) vTable.elementAt(i)).getProperty("Column.Width"));
                }
            }
            listOfRecords = fp.getFixedLengthRecords(tableNumber, vOfFixedLengths);
        }
        
        
        //get the number of records for the specified table.
        int numberOfRows = listOfRecords.getNodeCount();
        Node node = listOfRecords.getRoot();
        Vector dataTypes = new Vector();
        
        // The position of a type in this Vector is the position of the field in each record, e.g.
        // types String,int means field 0 is String and field 1 is int.
        for (int i = 0; i < vTable.size(); i++)
        {
            if ( ( (Properties) vTable.elementAt(i)).containsKey("Column.DataType"))
            {
                dataTypes.addElement( ( (Properties) vTable.elementAt(i)).getProperty("Column.DataType"));
            }
        }
        Vector vRecord = null;
        // Output columns follow the declared types; extra record fields are ignored and missing
        // ones get the defaults below.
        int sizeOfRecords = dataTypes.size();
        
        int booleanCount = getColumnCount(dataTypes, "boolean");
        
        Vector vTrueValues = null;
        Vector vFalseValues = null;
        
        if (booleanCount != 0)
        {
            Vector booleanValues = new Vector();
            // True and false values are added in pairs, one pair per boolean column, so
            // booleanValues always has an even size; a missing value is stored as null.
            for (int i = 0; i < vTable.size(); i++) {
                    String dataType = ((Properties) vTable.elementAt(i)).getProperty("Column.DataType");
                    if(dataType != null)
                    {
                        if( dataType.trim().equalsIgnoreCase("boolean") )
                        {
                            booleanValues.addElement( ( (Properties) vTable.elementAt(i)).getProperty("Column.TrueValue") );
                            booleanValues.addElement( ( (Properties) vTable.elementAt(i)).getProperty("Column.FalseValue") );
                        }
                    }
            }
            //memory should have been allocated for these Vectors. Otherwise calls to
            //addElement() would not work.
            vTrueValues = new Vector();
            vFalseValues = new Vector();
            //the booleanValues Vector contains the TrueValues and FalseValues in an alternate manner and it
            //is being split into two Vectors i.e. vTrueValues and vFalseValues. 
            int len = booleanValues.size();
            // Steps by two to split each pair into the true and false Vectors at the same index.
            for(int count = 0; count < len; count++,count++)
            {
                vTrueValues.addElement( (String) booleanValues.elementAt(count));
                vFalseValues.addElement( (String) booleanValues.elementAt(count+1));
            }
        }
        
        //great care should be taken in prescribing the format of the dates in the properties file.
        //the data format prescribed in the format property has no bearing on the dataType that is 
        //prescribed in the dataType property.
        String dateFormat = ResourceManager.getMediumDateFormat();
        
        int countDate = getColumnCount(dataTypes, "date");
        if (countDate != 0)
        {
            //the first "format" property found in the table is taken to be the prescription for all the dates.
            //hence, we need to break out of the loop after reading it.
            //if no format property is specified, the system takes the Medium Date format as the default.
            for (int i = 0; i < vTable.size(); i++)
            {
                // The first Column.Format in the table, even on a non-date column, applies to
                // every date column.
                if( (((Properties) vTable.elementAt(i)).getProperty("Column.Format")) != null)
                {
                    dateFormat= ( (Properties) vTable.elementAt(i)).getProperty("Column.Format");
                    break;
                }else
                {
                    dateFormat = ResourceManager.getMediumDateFormat();
                }
            }
        }
        
        // node advances in step with counter through the linked list of records.
        for (int counter = 0; counter < numberOfRows; counter++)
        {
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
            
            // Each value is appended to the Vector for its type, so with types String,int,String
            // stringColumnValues gets fields 0 and 2 and intColumnValues gets field 1.
            for (int count = 0; count < sizeOfRecords; count++)
            {
                try
                {
                    if ( ( (String) dataTypes.elementAt(count)).equalsIgnoreCase("String"))
                    {
                        if (count < vRecord.size())
                        {
                            stringColumnValues.addElement( (String) vRecord.elementAt(count));
                        }else
                        {
                            // A missing String field becomes a single space, not an empty string.
                            stringColumnValues.addElement( " ");
                        }
                    }

                    else if ( ( (String) dataTypes.elementAt(count)).equalsIgnoreCase("int"))                    
                    {
                        Integer i = new Integer("0");
                        if(count < vRecord.size())
                        {
                            String intString = (String) vRecord.elementAt(count);
                            // A blank numeric field becomes 0; non-numeric text throws and is
                            // reported below.
                            if ("".equals(intString.trim()) == false)
                            {
                                i = new Integer(intString.trim());
                            }
                        }
                        intColumnValues.addElement(i);
                    }

                    else if ( ( (String) dataTypes.elementAt(count)).equalsIgnoreCase("boolean"))
                    {
                        // A missing boolean field is matched as the text "false" against the
                        // configured values.
                        String bVal = "false";
                        if(count < vRecord.size())
                        {
                            bVal = (String) vRecord.elementAt(count);
                        }
                        // b stays null when no configured value matches; the false test runs after
                        // the true test, so text listed as both ends up false.
                        Boolean b = null;
                        
                        //check for the value of the string, match it with vTrueValues and vFalseValues Vectors
                        int i = 0;
                        for(int k = 0; k < count; k++)
                        {
                            if( ( (String) dataTypes.elementAt(k)).trim().equalsIgnoreCase("boolean"))
                            {
                                i++;
                            }
                        }
                        if(i < vTrueValues.size())
                        {
                            if(bVal.equalsIgnoreCase( (String) vTrueValues.elementAt(i)))
                            {
                                b = new Boolean(true);
                            }
                            if(bVal.equalsIgnoreCase( (String) vFalseValues.elementAt(i)))
                            {
                                b = new Boolean(false);
                            }
                        }
                        
                        booleanColumnValues.addElement(b);
                    }

                    else if ( ( (String) dataTypes.elementAt(count)).equalsIgnoreCase("float"))
                    {
                        Float f = new Float("0");
                        if(count < vRecord.size())
                        {
                            String fVal = (String) vRecord.elementAt(count);
                            if ("".equals(fVal.trim()) == false)
                            {
                                f = new Float(fVal);
                            }
                        }
                        floatColumnValues.addElement(f);
                    }

                    else if ( ( (String) dataTypes.elementAt(count)).equalsIgnoreCase("double"))
                    {
                        Double d = new Double("0");
                        if(count < vRecord.size())
                        {
                            String dVal = (String) vRecord.elementAt(count);
                            if ("".equals(dVal.trim()) == false)
                            {
                                d = new Double(dVal);
                            }
                        }
                        doubleColumnValues.addElement(d);
                    }

                    else if ( ( (String) dataTypes.elementAt(count)).equalsIgnoreCase("short"))                                        
                    {
                        Short s = new Short("0");
                        if(count < vRecord.size())
                        {
                            String sVal = (String) vRecord.elementAt(count);
                            if ("".equals(sVal.trim()) == false)
                            {
                                s = new Short(sVal.trim());
                            }
                        }
                        shortColumnValues.addElement(s);
                    }

                    else if ( ( (String) dataTypes.elementAt(count)).equalsIgnoreCase("long"))
                    {
                        Long l = new Long("0");
                        if(count < vRecord.size())
                        {
                            String lVal = (String) vRecord.elementAt(count);
                            if ("".equals(lVal.trim()) == false)
                            {
                                l = new Long(lVal.trim());
                            }
                        }
                        longColumnValues.addElement(l);
                    }

                    else if ( ( (String) dataTypes.elementAt(count)).equalsIgnoreCase("byte"))
                    {
                        //the bytes are coming in the file as strings not as numbers.
                        Byte b = new Byte("0");
                        if(count < vRecord.size())
                        {
                            // Like the other numeric types, a blank byte field becomes 0.
                            String bVal = (String) vRecord.elementAt(count);
                            if ("".equals(bVal.trim()) == false)
                            {
                                b = new Byte(bVal.trim());
                            }
                        }
                        byteColumnValues.addElement(b);
                    }

                    else if ( ( (String) dataTypes.elementAt(count)).equalsIgnoreCase("Date"))
                    {

                        // The ParsePosition overload of parse returns null on failure instead of
                        // throwing, so an unparseable date is stored as null, and text after a
                        // matched date is ignored.
                        SimpleDateFormat sd = new SimpleDateFormat(dateFormat);
                        Date date = sd.parse("",new ParsePosition(0));
                        //each string being mapped to a date is trimmed before parsing
                        if (count < vRecord.size()){                      
                            date = sd.parse( ( (String) vRecord.elementAt(count)).trim(),new ParsePosition(0) );
                        }
                        dateColumnValues.addElement(date);
                    }

                    else if ( ( (String) dataTypes.elementAt(count)).equalsIgnoreCase("Char"))
                    {
                        Character c = new Character(' ');                        
                        if(count < vRecord.size())
                        {
                            // Only the first character is kept; an empty field keeps the space.
                            if(((String) vRecord.elementAt(count)).length() > 0)
                            {
                                c = new Character( ( (String) vRecord.elementAt(count)).charAt(0));
                            }
                        }
                        charColumnValues.addElement(c);
                    }
                }catch(Exception ex)
                {
                    // Any conversion failure aborts the whole load, reporting the table name and
                    // the 1-based position among typed columns.
                    throw new RuntimeException(MessageFormat.format(
                            RM.getString(R_textdatasrc.EX_MSG_DATA_TYPE_MISMATCH),
                            new Object[] {
                                ( (Properties) vTable.elementAt(0)).getProperty("Table.Name"),
                                new Integer(count + 1)
                            }
                    ));
                    
                }
            }

            // One GenericTable per row, holding that row's values split by type.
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
    * Makes a static call to GenericTable.setFieldsVector(Vector Columns, Vector DataTypes).
    * This method should be called before calling specifyRecordsToGenericTable()
    */
    
    private void specifyColumnsToGenericTable(final int tableNumber)
    {
        // Names and types are collected independently, so they line up only when every column has
        // both.
        Vector vTable = (Vector)vPropertiesOfAllTables.elementAt(tableNumber);
        Vector columnNames = new Vector();
        Vector dataTypes = new Vector();

    //take out column names and datatypes and push them onto corresponding vectors
        for (int i = 0; i < vTable.size(); i++)
        {
            if ( ( (Properties) vTable.elementAt(i)).containsKey("Column.Name"))
            {
                columnNames.addElement( ( (Properties) vTable.elementAt(i)).getProperty("Column.Name"));
            }
            if ( ( (Properties) vTable.elementAt(i)).containsKey("Column.DataType"))
            {
                dataTypes.addElement( ( (Properties) vTable.elementAt(i)).getProperty("Column.DataType"));
            }

        }

        // The field list is stored statically and is read back by getFieldVector during
        // registration.
        GenericTable.setFieldsVector(columnNames, dataTypes);
    }

    public void registerObjectsWithEngine()
    {
        // Order per table matters: the static field list is set first, records are parsed into a
        // fresh Vector, and registration then reads both.
        for (int count = 0; count < vPropertiesOfAllTables.size(); count++)
        {
            Vector vTableProperty = (Vector) vPropertiesOfAllTables.elementAt(count);
            specifyColumnsToGenericTable(count);
            // specifyRecordsToGenericTable appends into this field, so it is replaced before each
            // table.
            tableRecords = new Vector();                                    //a fresh Vector of records for each table
            specifyRecordsToGenericTable(count);
            this.registerObjectAsTable(new GenericTable(), ( (Properties) vTableProperty.elementAt(0)).getProperty("Table.Name"), GenericTable.getFieldVector());
            this.registerDataSet( ( (Properties) vTableProperty.elementAt(0)).getProperty("Table.Name"), tableRecords);
        }
    }

    private void initiateSystem(ACJEngine erw)
    {
        // Must be enabled before registering, since one file can describe several tables.
        this.allowMultipleTableRegistering(true);
        registerObjectsWithEngine();
    }

    /**
     * returns number of occurrences of a given <b>dataType</b> in a given Vector.
     */
    public int getColumnCount(Vector vDataTypes, String dataType)
    {
        int counter = 0;
        int countDataType = 0;
        //iterate over the Vector vDataTypes
        for (counter = 0; counter < vDataTypes.size(); counter++)
        {
            // The match ignores case, so "Date" and "date" count alike.
            if ( ( (String) vDataTypes.elementAt(counter)).equalsIgnoreCase(dataType))
            {
                countDataType++;
            }
        }
        return countDataType;
    }

    /**
     * @return Name of the current Text file that is getting used for the generation of the report.
     */
    public String getSourceFileName()
    {
        return this.fileName;
    }

    /**
     * 
     * @return  the encoding of the source text file.
     */
    public String getSourceFileEncoding() {
        return fileEncoding;
    }

    public void setPropertiesFileName(final String sPropertiesFile)
    {
        this.propertiesFileName = sPropertiesFile;
    }

    public String getPropertiesFileName()
    {
        return this.propertiesFileName;
    }
    
    /**
     * 
     * @return A String which represents properties of all the tables as a properties file.
     */
    public String getCurrentPropertiesAsString()
    {
        // Uses the encoding field, which also holds an encoding taken from the properties file.
        return PropertyFileParser
        .getPropertiesAsString(PropertyFileParser
                .getTableDataFromProperties(this.vPropertiesOfAllTables), fileEncoding);        
    }

    public String getName()
    {
        return "Text DataSource";
    }
}
