package com.obvivio.ereport.datasrcmgrs.textdatasrc;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The objects of the class are used to store colum related data for the Text Table.
 */
public class TextTableData
{
    /**
     * Holds one text table's layout and sample rows; every field starts as an empty object, not
     * null.
     */
    private String sName = new String();                    //the name of the table
    private Vector vSampleData = new Vector();              //a Vector that will hold Vectors of Strings, each of the String represents one cell in one row
    private Vector vColumns = new Vector();                 //names of the columns
    private Vector vDataTypes = new Vector();               //data type of each of the columns. The data type value would be any one among {String, int, boolean, short, long, byte, float, double, Date, char}
    private Vector vColumnSize = new Vector();              //Width of each of the columns. For fixed length format specification, this information is used.
    private Hashtable htTrueVals = new Hashtable();         //holds the true custom values used in the table
    private Hashtable htFalseVals = new Hashtable();        //holds the false custom values used in the table
    private String sDateFormat = new String();              //date parsing format used in the text file
    private boolean bIsDelimited = true;                    //true if the file is separated by a delimiter
    private String sDelimitedOrFixedLength = new String();  //When delimited, it holds the delimiter and in case of fixed length, it holds the widths of the columns
    
    public TextTableData() {}
    
    /**
     * The sample data Vector is stored by reference here, while setSampleData stores a copy.
     */
    public TextTableData(String sName, Vector vSampleData,
            boolean bIsDelimited, String sDelimitedOrFixedLength)
    {
        this.sName = sName;
        this.vSampleData = vSampleData;
        this.bIsDelimited = bIsDelimited;
        this.sDelimitedOrFixedLength = sDelimitedOrFixedLength;
    }
    
    /**
     * @return the name of the table
     */
    public String getName()
    {
        return this.sName;
    }

    /**
     * @param sName the name of the table
     */
    public void setName(String sName)
    {
        // A null name throws NullPointerException here.
        this.sName = new String(sName);
    }

    /**
     * @return the data of the table
     */
    public Vector getSampleData()
    {
        return this.vSampleData;
    }

    /**
     * @param vSampleData the table data
     */
    public void setSampleData(Vector vSampleData)
    {
        // The clone is shallow, so the row Vectors inside are still shared with the caller.
        this.vSampleData = (Vector)vSampleData.clone();
    }

    /**
     * @return the delimited property
     */
    public boolean isDelimited()
    {
        return this.bIsDelimited;
    }

    /**
     * @param bIsDelimited set the delimited property
     */
    public void setDelimited(boolean bIsDelimited)
    {
        this.bIsDelimited = bIsDelimited;
    }

    /**
     * @return the delimiterOrFixedLength
     */
    public String getDelimiterOrFixedLength()
    {
        return this.sDelimitedOrFixedLength;
    }

    /**
     * @param sDelimitedOrFixedLength set the delimiter or fixed length
     */
    public void setDelimitedOrFixedLength(String sDelimitedOrFixedLength)
    {
        this.sDelimitedOrFixedLength = new String(sDelimitedOrFixedLength);
    }


    /**
     * @return the columns of the table
     */
    public Vector getColumns()
    {
        // Getters return the internal Vectors, so changes made through them alter this object.
        return this.vColumns;
    }

    /**
     * @param vColumns set the columns of the table
     */
    public void setColumns(Vector vColumns)
    {
        this.vColumns = (Vector)vColumns.clone();
    }

    /**
     * @return the data types of the columns of the table
     */
    public Vector getDataTypes()
    {
        return this.vDataTypes;
    }

    /**
     * @param vDataTypes data types of columns of the table
     */
    public void setDataTypes(Vector vDataTypes)
    {
        this.vDataTypes = (Vector)vDataTypes.clone();
    }

    /**
     * @return the column sizes
     */
    public Vector getColumnSize()
    {
        return this.vColumnSize;
    }

    /**
     * @param vColumnSize set the columnSize
     */
    public void setColumnSize(Vector vColumnSize)
    {
        this.vColumnSize = (Vector)vColumnSize.clone();
    }

    /**
     * Both tables are shallow copies; a null argument throws NullPointerException.
     */
    public void specifyTrueFalseValues(Hashtable htTrueVals, Hashtable htFalseVals)
    {
        this.htTrueVals = (Hashtable) htTrueVals.clone();
        this.htFalseVals = (Hashtable) htFalseVals.clone();        
    }
    
    public Hashtable getTrueValues()
    {
        return htTrueVals;
    }

    public Hashtable getFalseValues()
    {
        return htFalseVals;
    }
    
    /**
     * @param sDateFormat set the date format
     */
    public void setDateFormat(String sDateFormat)
    {
        this.sDateFormat = new String(sDateFormat);
    }

    /**
     * @return date format currently in use
     */
    public String getDateFormat()
    {
        return this.sDateFormat;
    }
}
