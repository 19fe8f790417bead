package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;

import java.text.MessageFormat;

/** counts the relations of a table ****/

class RelationCount
{
    private static final transient ResourceManager RM = AppDataHandler.RM;

    String tableName;
    int noOfRelations;
    /**
     * The count starts at 0 and rises only through incrementCount().
     */
    RelationCount(String tnm)
    {
        noOfRelations = 0;
        tableName = null;

        tableName = tnm;
    } //end - RelationCount

    public void incrementCount()
    {
        noOfRelations ++;
    } //end - incrementCount

    public String getTableName()
    {
        return tableName;
    } //end - getTableName

    public int getNoOfRelations()
    {
        return noOfRelations;
    } //end - getNoOfRelations

    public void setTableName(String tnm)
    {
        tableName = tnm;
    } //end - setTableName

    public void disp()
    {
        MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_TABLENAME_AND_RELATIONS));
        // The table name goes into {0} and the count into {1}. For example, "Orders" with 3
        // relations prints "table name is Orders no of relations are 3", while a count of 1234
        // would appear with locale grouping, such as "1,234".
        QueryProcessor.debugMessageLN(mf.format(new Object[]{getTableName(), new Integer(getNoOfRelations())}));
    } //end - disp
} //end - class RelationCount
