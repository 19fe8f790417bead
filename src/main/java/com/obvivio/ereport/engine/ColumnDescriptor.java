package com.obvivio.ereport.engine;

/**
 * Holds one column's metadata. Only the name and type are set at construction; the other fields
 * keep their defaults (null, or false for bGrantable) until setProperties is called.
 */
public class ColumnDescriptor
{
    /**
     * Name of the colmn
     */
    String      columnName = null;
    
    /**
     * java.sql.Type constant representing the datatype
     */
    int         columnDataType = -1;
    
    /**
     * Does this column support Null values
     */
    String      sNullable = null;
    
    /**
     * Name of the grantor of access to the column
     */
    String      sGrantor = null;
    
    /**
     * Name of the grantee of access to the column
     */
    String      sGrantee = null;
    
    /**
     * The type of access (SELECT, INSERT, UPDATE, REFERENCES, and similar).
     */
    String      sPrivileges = null;
    
    /**
     * Remarks about the column 
     */
    String      sRemarks = null;
    
    /**
     * Default value specified for the column
     */
    Object      oDefaultValue = null;
    
    /**
     * Does the privileges allow the grantee to grant other's the same access.
     */    
    boolean     bGrantable = false;

    public ColumnDescriptor(String name, int dataType) {
        columnName = name;
        columnDataType = dataType;        
    }
    
    /**
     * Overwrites every property except the name, including the data type given to the constructor.
     */
    public void setProperties(int dataType, Object defaultValue, String isNullable, 
            String grantor, String grantee, String priveleges, 
            boolean b, String remarks
            ) {
        columnDataType = dataType;
        oDefaultValue  = defaultValue;
        sNullable = isNullable;
        sGrantor = grantor;
        sGrantee = grantee;
        sPrivileges = priveleges;
        bGrantable = b;
        sRemarks = remarks;        
    }

    public String getName() {
        return columnName;
    }
    public int getType() {
        return columnDataType;
    }
    public Object getDefaultValue(){
        return oDefaultValue;
    }
    /**
     * Returns the nullability string as supplied, not a boolean, and null before setProperties.
     */
    public String isNullable() {
        return sNullable;
    }
    public String getGrantor(){
        return sGrantor;
    }        
    public String getGrantee(){
        return sGrantee;
    }  
    public String getPrivileges(){
        return sPrivileges;        
    }        
    public boolean isGrantable(){
        return bGrantable;        
    }        
    public String getRemarks(){
        return sRemarks;
    }    
}
