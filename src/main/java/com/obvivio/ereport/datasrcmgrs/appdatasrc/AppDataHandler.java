/*
 * Lets the report engine query application Java objects as if they were tables. A table is
 * registered under its upper-cased name either as a ready IObjectTable or as a class plus column
 * list wrapped in a TableDefinition. Its records are attached afterwards by passTableData, which
 * needs that definition to exist already. getTable hands each query to a new QueryProcessor that
 * runs a sort-merge join over the registered data. Cached TableDataStorage objects live in htTDS
 * and are dropped whenever a table's definition or records are replaced.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IPropertySheet;
import com.obvivio.ereport.engine.ITable;
import com.obvivio.ereport.engine.MetadataAdapter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;



public class AppDataHandler extends MetadataAdapter implements IDataSource, Serializable {

    /**
     * Every debug and exception text in this class is looked up from this bundle by key and then
     * formatted.
     */
    static final transient ResourceManager RM =

                ResourceManager.loadResources("com.obvivio.ereport.datasrcmgrs.appdatasrc.R_appdatasrc", null);



	public void registerQuery(Object queryId, String query) throws Exception{

		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_TBD_REGISTERQUERY));

	}



	/**
	 * This method and the next three only log a debug message and return null; no query state is
	 * kept.
	 */
	public Vector getQueryTables(Object queryId) throws Exception{

		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_TBD_GETQUERYTABLES));

		return null;

	}



	public Vector getQueryColumns(Object queryId, String tableName) throws Exception {

		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_TBD_GETQUERYCOLUMNS));

		return null;

	}



	public ITable getQueryResult(Object queryId, String query) throws Exception{

		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_TBD_GETQUERYRESULT));

		return null;

	}



	public String getQuery(Object queryId) {

		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_TBD_GETQUERY));

		return null;

	}



    /**
     * Static, so setDebugMode changes it for every instance at once.
     */
    private static boolean DEBUG = false;

    /**
     * vR is serialized. The transient maps and counters are not. The constructor does not run
     * on deserialization, so readObject rebuilds the maps empty and the cache limit unset; the
     * other counters come back as 0.
     */
    protected Vector vR = null;

    /**
     * Upper-cased table name to IObjectTable, either user-defined or a TableDefinition built from
     * a class.
     */
    protected transient Hashtable htTableDefn = null;

    /**
     * Upper-cased table name to the CTableData wrapping that table's records.
     */
    protected transient Hashtable htTableData = null;

    /**
     * Table name to cached TableDataStorage, filled lazily by getTableDataStorage and emptied by
     * the drop and delete methods.
     */
    protected transient Hashtable htTDS = null;



    /**
     * Set through setQueryDisplay; it is serialized because it is not transient.
     */
    boolean bDisplay = true;



    /**
     * Record range stored as given by setResultSetRange and returned unchanged by the getters.
     */
    private transient int startRecNo = 0;

    private transient int endRecNo = 0;

    /**
     * -1 is the unset value; readObject restores it, since a transient field would otherwise come
     * back as 0.
     */
    private transient int iNumberOfTuplesInMemory = -1;

    /**
     * Copied into each QueryProcessor that getTable creates.
     */
    private transient boolean bUsesDiskBuffer = false;

    private transient short iCacheSize = -1;





    /**
     * When false, setTableDefinition rejects a second TableDefinition for a class that is already
     * registered.
     */
    private boolean bAllowMultipleTablesForSameClass = true;



    /**
     * Creates the maps here; because they are transient, readObject has to recreate them after
     * deserialization.
     */
    public AppDataHandler() {

        htTableDefn = new Hashtable();

        htTableData = new Hashtable();

        htTDS = new Hashtable();

        vR = new Vector();

    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        htTableDefn = new Hashtable();
        htTableData = new Hashtable();
        htTDS = new Hashtable();
        iNumberOfTuplesInMemory = -1;
    }

    



    

    /**
     * Read only when getTable creates a QueryProcessor, so the change affects later queries, not
     * one already running.
     */
    public final void usesDiskBuffer(boolean _bUsesDiskBuffer) {

        this.bUsesDiskBuffer = _bUsesDiskBuffer;

    }

    /**
     * Any int is stored unchecked, including 0 or negative values.
     */
    public final void restrictTableDataMemoryCache(int _iNumberOfTuplesInMemory) {

        this.iNumberOfTuplesInMemory = _iNumberOfTuplesInMemory;

    }

    final int getTableDataCacheSize() {

       return this.iNumberOfTuplesInMemory;

    }



    /**
     * Lookup ignores case because every key is stored upper-cased. A missing name throws a
     * RuntimeException instead of returning null, and a null name fails in toUpperCase.
     */
    protected IObjectTable getTableDefinition(String sTableName) throws Exception {

        sTableName = sTableName.toUpperCase();

        IObjectTable tDefn = (IObjectTable)htTableDefn.get(sTableName);

        if (tDefn == null) {

            MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_NO_TABLE_DEFINITION));

			throw new RuntimeException(mf.format(new Object[]{sTableName}));

        }

        return tDefn;

    }



    /**
     * Same as registerUserDefTable.
     */
    public void RegisterTable(IObjectTable iot, String sTableName) {

        registerUserDefTable(iot, sTableName);

    }



    /**
     * Replaces any definition under the upper-cased name and drops its cached storage. Records
     * already passed for that name stay in htTableData.
     */
    public void registerUserDefTable(IObjectTable iot, String sTableName) {

        MessageFormat mf = null;

        sTableName = sTableName.toUpperCase();



        mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_SETTING_TABLE));

        QueryProcessor.debugMessage(mf.format(new Object[]{sTableName}));



        htTableDefn.put(sTableName, iot);

        dropTableDataStorage(sTableName);



        mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_SETTING_TABLE_DONE));

        QueryProcessor.debugMessageLN(mf.format(new Object[]{iot.getClass()}));

    }



    /**
     * The table's class is taken from the first record, so the column accessors are resolved
     * against that record's class alone. An empty vector only logs a message and registers
     * nothing.
     */
    public void RegisterTable(Vector vAllRecords, String sTableName, Vector vColsDefn, String

        primaryKey) {

        if (vAllRecords.isEmpty()) {

            MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_ERR_MSG_REGISTERTABLE));

            QueryProcessor.debugMessageLN(mf.format(new Object[]{sTableName}));

            return;

        }



        QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_WARNING_REGISTERTABLE));



        // The definition has to come first, because passTableData looks it up and fails when it is
        // missing.
        registerObjectAsTable(vAllRecords.firstElement(), sTableName, vColsDefn);

        passTableData(sTableName, vAllRecords);

    }



    /**
     * Only the runtime class of the sample instance is used; its field values play no part.
     */
    public void registerObjectAsTable(Object oInstanceOfClass, String sTableName, Vector

                                             vColsDefn) {

        try {

            setTableDefinition(sTableName, oInstanceOfClass.getClass(), vColsDefn);

        } catch (Exception ex) {

            // Failures are printed, not thrown. RegisterTable then carries on and passTableData
            // throws on its own failed lookup.
            ex.printStackTrace();

        }

    }



    /**
     * The duplicate check compares the class only with TableDefinition entries, so user-defined
     * tables are skipped. It runs before the name is upper-cased, so the message shows the name as
     * the caller gave it. A replacing definition gets no records until passTableData is called
     * again.
     */
    public void setTableDefinition(String sTableName, Class cTableClass, Vector vColsDefn) throws

            Exception {

        MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_SETTABLEDEFINITION));

        QueryProcessor.debugMessageLN(mf.format(new Object[]{sTableName}));

        if (!bAllowMultipleTablesForSameClass) {

            Enumeration eTableDef = htTableDefn.elements();

            while (eTableDef.hasMoreElements()) {

                Object oTemp = eTableDef.nextElement();
                if (!(oTemp instanceof TableDefinition)) {
                    continue;
                }
                TableDefinition tTemp = (TableDefinition)oTemp;

                if (cTableClass.equals(tTemp.getClassForTable())) {

                    mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_TABLE_IS_RESISTERED));

					throw new RuntimeException(mf.format(new Object[]{cTableClass, sTableName, tTemp.getTableName()}));

                }

            }

        }

        sTableName = sTableName.toUpperCase();

        TableDefinition tDefn = new TableDefinition(cTableClass, sTableName, vColsDefn);

        htTableDefn.put(sTableName, tDefn);

    }



    /**
     * Same as passTableData.
     */
    public void registerDataSet(String sTableName, Collection cAllRecords) {

        passTableData(sTableName, cAllRecords);

    }



    /**
     * Wraps the records in CTableData under the upper-cased name. A null collection is logged and
     * replaced by an empty vector, so the table exists but holds no rows.
     */
    public void passTableData(String sTableName, Collection cAllRecords) {

        MessageFormat mf = null;

        try {

            if (cAllRecords == null) {

                mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_WARNING_NULL_RECORDSET));

                QueryProcessor.debugMessageLN(mf.format(new Object[]{sTableName}));

                cAllRecords = new Vector(); // dummy to avoid exception. Let the query fail.

            }



            sTableName = sTableName.toUpperCase();

            // The definition must already be registered. Otherwise the exception is caught below,
            // logged and rethrown, and no data is stored.
            IObjectTable iot = getTableDefinition(sTableName);



            CTableData td = new CTableData(this, sTableName, cAllRecords);

            htTableData.put(sTableName.toUpperCase(), td);

            // Discards storage built from the previous records, so later reads build it again from
            // the new data.
            dropTableDataStorage(sTableName);



            // Only TableDefinition entries are linked to the new data here; a user-defined
            // IObjectTable is left as it is.
            if (iot instanceof TableDefinition) {

                ((TableDefinition)iot).setIterator(td);

            }

        } catch (Exception ex) {

            QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_ERR_MSG_PASSTABLEDATA));

            ex.printStackTrace();

            throw new RuntimeException(ex);

        }

    }



    /**
     * Each call builds a fresh QueryProcessor from the query hashtable and this handler, and
     * returns the join result as it is.
     */
    public ITable getTable(Hashtable htQuery, String sReaders) throws Exception {

        QueryProcessor qp = new QueryProcessor(htQuery, this);

        qp.usesDiskBuffer(this.bUsesDiskBuffer);

        ITable it = qp.sortMergeJoin();

        return it;

    }



    /**
     * Returns the upper-cased registered names in ascending order, or an empty vector when nothing
     * is registered.
     */
    public Vector getTableNames() throws Exception {

        Vector vTables = new Vector();

        Enumeration e = htTableDefn.keys();

        while (e.hasMoreElements()) {

            vTables.addElement(e.nextElement());

        }

        sortVector(vTables);

        return vTables;

    }





    /**
     * Sorts, in place, the vector that getColumns returns.
     */
    public Vector getColumnNames(String sTableName) throws Exception {

        IObjectTable iot = getTableDefinition(sTableName);



        Vector vColumns = iot.getColumns();

        sortVector(vColumns);

        return vColumns;

    }





    public String getName() {

        // This is App Data Souce

        return RM.getString(R_appdatasrc.APP_DATASRC_MSG);

    }



    public IPropertySheet getPropertySheet() {

        // property sheet need not be supported

        return null;

    }



    public boolean isConnected() throws Exception {

        // App connection is always open

        return true;

    }



    public void connect() throws Exception {

        // nothing to do.

    }



    public void disconnect() throws Exception {

        // nothing to do.

    }



    public boolean requiresConnection() {

        return false;

    }



    public Object getObjectData(String sTable, String sColumn, int offset, int count) throws

        Exception {

        return null;

    }



    public boolean isStoredObjectSupported() {

        return false;

    }



    public String getCatalogName() throws Exception {

        return RM.getString(R_appdatasrc.DEFAULT_CATALOG_MSG);

    }



    public Vector getSchemaNames() throws Exception {

        // no support for schema names.

        return null;

    }



    /**
     * Replaces the relations vector, which is the only collection that is serialized; null is
     * stored and later returned by getRelations.
     */
    public void setRelations(Vector vR) {

        this.vR = vR;

    }



    public Vector getRelations() throws Exception {

        return vR;

    }



    public String getTableType(String sTable) throws Exception {

        // All tables reside in memory and are transient

        return RM.getString(R_appdatasrc.JAVA_CLASS_MSG);

    }



    /**
     * For a TableDefinition, the accessor registered under "table.column" is either a getter
     * Method, whose return type is used, or a Field, whose declared type is used. For example, a
     * getter returning int gives Types.INTEGER. The key joins sTable exactly as it was passed.
     * Tables of any other kind report 19.
     */
    public int getDataType(String sTable, String sColumn) throws Exception {

        IObjectTable iot = getTableDefinition(sTable);



        if (iot instanceof TableDefinition) {

            Object oAccMF = ((TableDefinition)iot).getAccessorObject(sTable + "." + sColumn);

            return getSQLType(oAccMF instanceof Method ?

                                          ((Method)oAccMF).getReturnType() :

                                          ((Field)oAccMF).getType());

        } else {

            return 19;

        }

    }



    /**
     * Uses the same accessor lookup as getDataType: a primitive type reports NO and an object or
     * array type reports YES, so an int field is NO and an Integer field is YES.
     */
    public String isNullable(String sTable, String sColumn) throws Exception {

        // If its a primitive, it cannot be null, else it can

        IObjectTable iot = getTableDefinition(sTable);



        if (iot instanceof TableDefinition) {

            Object oAccMF = ((TableDefinition)iot).getAccessorObject(sTable + "." + sColumn);

            Class c = oAccMF instanceof Method ? ((Method)oAccMF).getReturnType() :

                    ((Field)oAccMF).getType();

            return (c.isPrimitive() && !c.isArray()) ? RM.getString(R_appdatasrc.ISNULLABLE_NO) : RM.getString(R_appdatasrc.ISNULLABLE_YES);

        } else {

            return RM.getString(R_appdatasrc.ISNULLABLE_UNKNOWN); // we never know for DeveloperTables.

        }

    }



    public String getIdentifierQuote() {

        // could be a qoute, double quote or back tick. app data source does not care.

        return "'";

    }





    /**
     * Matches on Class.getName, so primitives compare by keyword such as "int" and byte[] by its
     * JVM name "[B". Wrappers other than Integer, Boolean and Character, and any other unlisted
     * class, fall through to 19.
     */
    private static int getSQLType(Class tClass) {

        if (tClass.getName().equals("java.lang.String")) {

            return Types.VARCHAR;

        }

        if (tClass.getName().equals("int")) {

            return Types.INTEGER;

        }

        if (tClass.getName().equals("long")) {

            return Types.BIGINT;

        }

        if (tClass.getName().equals("double")) {

            return Types.DOUBLE;

        }

        if (tClass.getName().equals("boolean")) {

            return Types.BIT;

        }

        if (tClass.getName().equals("java.util.Date")) {

            return Types.DATE;

        }



        if (tClass.getName().equals("java.math.BigDecimal")) {

            return Types.DECIMAL;

        }

        if (tClass.getName().equals("float")) {

            return Types.REAL;

        }



        if (tClass.getName().equals("short")) {

            return Types.SMALLINT;

        }



        if (tClass.getName().equals("java.sql.Time")) {

            return Types.TIME;

        }



        if (tClass.getName().equals("java.sql.Timestamp")) {

            return Types.TIMESTAMP;

        }



        if (tClass.getName().equals("byte")) {

            return Types.TINYINT;

        }



        if (tClass.getName().equals("[B")) {

            return Types.VARBINARY;

        }



        if (tClass.getName().equals("java.awt.Image")) {

            return Types.LONGVARBINARY;

        }



        if (tClass.getName().equals("java.lang.Integer")) {

            return Types.INTEGER;

        }



        if (tClass.getName().equals("java.lang.Boolean")) {

            return Types.BIT;

        }



        if (tClass.getName().equals("java.lang.Character")) {

            return Types.CHAR;

        }



        return 19;

    }



    public static void setDebugMode(boolean b)

    {

        DEBUG = b;

    }



    public static boolean getDebugMode()

    {

        return DEBUG;

    }



    /**
     * Elements are checked and registered one at a time, so the operators before the first bad
     * element, which may be null, stay registered when the exception is thrown.
     */
    public void setExtraOperators(Vector vOperators) throws Exception {

        for (int i = 0; i < vOperators.size(); i++) {

            Object o = vOperators.elementAt(i);

            if (! (o instanceof IExtendedOperator)) {

                MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_SETEXTRAOPERATORS));

                throw new RuntimeException(mf.format(new Object[]{o}));

            }

            TreeStaticFuncs.addNewOperator((IExtendedOperator)o);

        }

    }



    public void setQueryDisplay(boolean bDisplay) {

        this.bDisplay = bDisplay;

    }



    /**
     * Ascending exchange sort by String.compareTo, so it is case-sensitive and takes O(n²)
     * comparisons; si holds the smallest value found so far for position i. For [C, A, B], i=0
     * swaps C and A, giving [A, C, B], then i=1 swaps C and B, giving [A, B, C]. A non-String
     * element throws ClassCastException.
     */
    public static void sortVector(Vector v) {

        int n = v.size();

        for (int i = 0; i < n - 1; i++) {

            String si = (String)v.elementAt(i);

            for (int j = i + 1; j < n; j++) {

                String sj = (String)v.elementAt(j);

                if (si.compareTo(sj) > 0) {

                    v.setElementAt(si, j);

                    v.setElementAt(sj, i);

                    si = sj;

                }

            }

        }

    }



    /**
     * Both values are stored as given, with no ordering check between them.
     */
    public void setResultSetRange(int startRecordNo, int endRecordNo) {

        this.startRecNo = startRecordNo;

        this.endRecNo = endRecordNo;

    }



    public int getStartRecordNumber() {

        return startRecNo;

    }



    public int getEndRecordNumber() {

        return endRecNo;

    }

    



    /**
     * Only later setTableDefinition calls are affected; classes already registered twice stay as
     * they are.
     */
    public void allowMultipleTableRegistering(boolean bAllowMultipleTablesForSameClass) {

        this.bAllowMultipleTablesForSameClass = bAllowMultipleTablesForSameClass;

    }



    /**
     * Synchronized so concurrent callers see one map state. Returns the cached storage for the
     * name if present, otherwise constructs a new one and caches it until the table is registered
     * again or deleteTableDataStorage is called.
     */
    final synchronized TableDataStorage getTableDataStorage(String sTableName,

            IObjectTable iot) throws IOException {

        TableDataStorage tds = null;

        if (!htTDS.containsKey(sTableName)) {

            tds = new TableDataStorage(sTableName, iot, this);

            htTDS.put(sTableName, tds);

        }

        else {

            tds = (TableDataStorage)htTDS.get(sTableName);

        }

        return tds;



    }



    /**
     * A table registered anew no longer reads from the storage made for its earlier rows.
     */
    private synchronized void dropTableDataStorage(String sTableName) {

        // The entry is removed before its storage is deleted, so the map never holds a deleted
        // storage. A failed delete is printed, not thrown.
        TableDataStorage tds = (TableDataStorage)htTDS.remove(sTableName);

        try { if (tds != null) tds.delete(); } catch (IOException ex) { ex.printStackTrace(); }

    }



    /**
     * An IOException from any delete ends the loop before clear, so the map keeps every entry,
     * including those already deleted.
     */
    public final void deleteTableDataStorage() throws IOException { 

        Enumeration e = htTDS.elements();

        while (e.hasMoreElements()) {

            TableDataStorage tds=(TableDataStorage)e.nextElement();

            tds.delete();

        }

        htTDS.clear();

    }

}
