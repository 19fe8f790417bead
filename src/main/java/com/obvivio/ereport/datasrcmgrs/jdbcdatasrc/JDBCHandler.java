/*
 * Connects to a database through JDBC and serves table lists, column metadata, key relations,
 * privileges and query results to the report engine. A connection is opened either from a driver
 * class name, URL and credentials, after registering the driver with DriverManager, or by adopting
 * a Connection the caller already holds. Both paths reset the column cache, read driver
 * capabilities and apply the synonym setting. Table lists come from DatabaseMetaData filtered by a
 * bit mask of table types, and which mask applies depends on whether the selection mode is ALL or
 * SELECTIVE. Named queries are registered by id, executed lazily into SQLTable objects, and their
 * results and metadata are cached until the query text changes.
 */
package com.obvivio.ereport.datasrcmgrs.jdbcdatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IPropertySheet;
import com.obvivio.ereport.engine.IStoredObjects;
import com.obvivio.ereport.engine.ITable;
import com.obvivio.ereport.engine.MetadataAdapter;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.ProgressBox;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Holds at most one live connection in dbconnection, plus the table, column, schema and query
 * caches derived from it. Each connect overload disconnects an open connection first, and
 * disconnect clears most of this state.
 */
public class JDBCHandler extends MetadataAdapter implements IDataSource
{
	/**
	 * Message and label strings for this data source, looked up by the keys in R_jdbcdatasrc.
	 */
	final static transient ResourceManager RM            = ResourceManager.loadResources("com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.R_jdbcdatasrc", null);

    /**
     * Table type names as passed to DatabaseMetaData.getTables and as returned in its TABLE_TYPE
     * column; getSelectedTableTypes maps the bit flags below to these strings.
     */
    public final static String  S_TABLE   = "TABLE";
    public final static String  S_VIEW    = "VIEW";
    public final static String  S_SYSTEM  = "SYSTEM TABLE";
    public final static String  S_ALIAS   = "ALIAS";
    public final static String  S_SYNONYM = "SYNONYM";

    /**
     * Bit flags combined into tableFilter and selTableFilter; for example TABLE|VIEW = 3 selects
     * both "TABLE" and "VIEW" rows.
     */
    public final static int TABLE     = 1;
    public final static int VIEW      = 2;
    public final static int SYSTEM    = 4;
    public final static int ALIAS     = 8;
    public final static int SYNONYM   = 16;

    /**
     * Values of tableSelection: under ALL, lists are built with tableFilter; under SELECTIVE,
     * selTableFilter and the chosen names in selTableNames apply.
     */
    private final static int ALL      = 1;
    private final static int SELECTIVE= 2;

    /**
     * Maps a query id to its SQL text; the two maps below hold, per id, the SQLTable executed
     * while reading metadata and that metadata (table name to column Vector).
     */
    private Hashtable queries         = new Hashtable();
    private Hashtable queryResults    = new Hashtable();
    private Hashtable queryMetaData   = new Hashtable();
    /**
     * Schema names cached by getSchemaNames and dropped on disconnect.
     */
    private Vector vSchemas           = null;

    /**
     * Registering the same text again for an id keeps the cached result and metadata; new text
     * replaces the entry and drops both caches so the next read re-executes. A null id is ignored.
     */
    public void registerQuery (Object queryId, String query) throws Exception
    {
        if (queryId == null)
            return;
        // On a first registration the stored value is null, so the comparison is false and the
        // query is stored.
        if (query.equals ((String) queries.get (queryId)))
            return;
        queries.put (queryId, query);
        queryResults.remove (queryId);
        queryMetaData.remove (queryId);
    }

    /**
     * Returns the SQLTable that getQueryMetaData already executed, if any, and removes it so a
     * later call runs the query afresh. Otherwise it executes the text registered for queryId; the
     * query argument is only checked for null and is not what gets executed.
     */
    public ITable getQueryResult (Object queryId, String query) throws Exception
    {
        SQLTable resultTable = (SQLTable)queryResults.get (queryId);
        if (resultTable == null)
        {
            if (query == null)
            {
                MessageFormat mf = new MessageFormat (RM.getString(R_jdbcdatasrc.EX_MSG_UNREGISTEREDQUERY));
                throw new RuntimeException (mf.format (new Object[] {queryId}));
            }
            resultTable = executeQuery ((String)queries.get (queryId));
        }
        else  //-- only return the cached result table once.
           queryResults.remove (queryId);
        return resultTable;
    }

    /**
     * Table names are the keys of the query's metadata map, so their order follows Hashtable
     * enumeration rather than the SQL. A null map yields an empty Vector.
     */
    public Vector getQueryTables (Object queryId) throws Exception
    {
        Hashtable jqmd = getQueryMetaData (queryId);
        if (jqmd == null)
            return new Vector ();
        Enumeration e = jqmd.keys ();
        Vector retval = new Vector ();
        while (e.hasMoreElements ())
            retval.addElement (e.nextElement ());
        return retval;
    }

    public Vector getQueryColumns (Object queryId, String tableName) throws Exception
    {
        Hashtable jqmd = getQueryMetaData (queryId);
        // Yields null when tableName is not a key of the metadata map.
        return (jqmd != null) ? (Vector) jqmd.get (tableName) : new Vector ();
    }

    /**
     * Connects with the stored properties when no open connection exists, then runs the SQL into a
     * new SQLTable bound to this handler.
     */
    private SQLTable executeQuery (String query) throws Exception
    {
        SQLTable itable = new SQLTable (this);
        if (!isConnected ())
            connect ();

        itable.executeQuery (dbconnection, query, true);
        return itable;
    }

    /**
     * Metadata comes from an executed result, so when none is cached the query is run and the
     * SQLTable kept in queryResults; getQueryResult can then hand out that same table instead of
     * running the query twice. Unregistered ids raise a RuntimeException naming the id.
     */
    private Hashtable getQueryMetaData (Object queryId) throws Exception
    {
        Hashtable jqmd = (Hashtable)queryMetaData.get (queryId);
        if (jqmd == null)
        {
            SQLTable resultTable = (SQLTable)queryResults.get (queryId);
            if (resultTable == null)
            {
                String query = (String)queries.get (queryId);
                if (query == null)
                {
                  MessageFormat mf = new MessageFormat (RM.getString (R_jdbcdatasrc.EX_MSG_UNREGISTEREDQUERY));
                  throw new RuntimeException (mf.format (new Object[] {queryId}));
                }
                resultTable = executeQuery ((String)queries.get (queryId));
                queryResults.put (queryId, resultTable);
            }
            jqmd = resultTable.getMetaData ();
            queryMetaData.put (queryId, jqmd);
        }
        return jqmd;
    }

    public String getQuery (Object queryId)
    {
        return (String) queries.get (queryId);
    }

    /**
     * tableFilter applies in ALL mode and selTableFilter in SELECTIVE mode; both start with only
     * TABLE set.
     */
    int tableFilter = TABLE;
    int selTableFilter  = TABLE;
    int tableSelection  = SELECTIVE;
    /**
     * selTableNames holds the user's chosen tables, TableNames the list getTableNames exposes;
     * several methods make these two fields refer to the same Vector.
     */
    Vector selTableNames= new Vector ();
    Vector TableNames=new Vector();
    private JDBCPropertySheet propSheet=null;
    /**
     * Per-table column name cache, created anew by each successful connect and read by
     * getColumnNames.
     */
    Hashtable ColumnNames;
    public Driver driver=null;
    public String DriverName="";
    public String url="";
    public String username="";
    public String password="";
    /**
     * A null or blank encoding means no charSet property is sent when connecting.
     */
    public String charEnc=null;
    public Connection dbconnection=null;
    boolean bPrependSchema = false;
    boolean bLowercaseQuotes = false;
    /**
     * Set at connect when the product name matches the Informix resource string; getDataType reads
     * it.
     */
    transient boolean bInformix2k = false;

    /**
     * Identifier quote string cached by getIdentifierQuote on its first call.
     */
    private String sQuote = null;
    /**
     * Record range kept by setResultSetRange and only returned by the getters below.
     */
    private int startRecNo=0;
    private int endRecNo=0;

    /**
     * Created lazily by getStoredObjects and discarded on disconnect.
     */
    JDBCStoredObjectsImpl soJDBC = null;

    /**
     * Driver classes tried by registerKnownDrivers; a class missing from the classpath makes
     * registerDriver return null and is otherwise skipped.
     */
    static String[] DriversToLookFor =
    {
        "sun.jdbc.odbc.JdbcOdbcDriver",
        "com.ms.jdbc.odbc.JdbcOdbcDriver",
        "borland.jdbc.Broker.RemoteDriver",
        "borland.jdbc.Bridge.LocalDriver",
        "symantec.itools.db.jdbc.Driver",
        "connect.microsoft.MicrosoftDriver",
        "connect.sybase.SybaseDriver",
        "jdbc.sybase.jdbc.SybDriver",
        "visigenic.jdbc.sql.VisiChannelDriver",
        "visigenic.dl.jdbc.sql.VisiChannelDriver",
        "jet.bridge.JetDriver",
        "oracle.jdbc.driver.OracleDriver",
        "com.sybase.jdbc2.jdbc.SybDriver",
        "weblogic.jdbc.mssqlserver4.Driver"
    };

    public Connection getConnection()
    {
       return this.dbconnection;                
    }

    /**
     * Stores the settings without registering the driver or connecting; connect() uses them later.
     */
    public void setProperties (String sDriver, String sUrl, String sUser, String sPassword)
    {
        DriverName = sDriver;
        url = sUrl;
        username = sUser;
        password = sPassword;
    }

    /**
     * Loads the named driver class and registers it with the DriverManager if needed.
     * @param dname
     */
    private Driver registerDriver(String dname)
    {
        Driver retval=null;
        try
        {
            if(dname==null)
                return null;
            // A driver already known to DriverManager is returned without loading its class again.
            retval = isDriverRegistered (dname);
            if (retval != null)
                return retval;

            // Loading a driver class commonly registers it from its static initializer, so the
            // lookup is repeated before creating an instance.
            Class c = Class.forName (dname);
            retval = isDriverRegistered (dname);
            if (retval == null)
            {
                // Only when loading did not register the class is an instance created and
                // registered by hand.
                retval = (java.sql.Driver) c.newInstance ();
                if (retval != isDriverRegistered (dname))
                    DriverManager.registerDriver (retval);
            }
        }
        catch(Exception ex)
        {
            // Any failure, such as a missing class or a failed instantiation, yields null, which
            // connect reports as a driver that could not be registered.
            retval = null;
            Globals.debugMessage("");
        }
        return retval;
    }

    /**
     * Switches the table selection mode and updates the table names accordingly.
     */
    void updateSelectedTables(int selType)
    {
        // tableSelection is set before retrieveTables runs because getSelectedTableTypes reads it.
        // In ALL mode the current list is saved as the selection and a fresh list built with
        // tableFilter; in SELECTIVE mode the saved selection becomes the list again.
        tableSelection=selType;
       if (tableSelection == ALL)
       {
           selTableNames = TableNames;
           TableNames = retrieveTables();
       }
       else
           TableNames = selTableNames;
    }

    /**
     * Rebuilds the list with the current mode's filter only when it is empty; TableNames must not
     * be null here.
     */
    void addIfEmpty()
    {
       if(TableNames.isEmpty())
          TableNames = retrieveTables();
    }

    public JDBCStoredObjectsImpl getSOImplementation()
    {
        return soJDBC;
    }

    /**
    * IStoredObjectSupport related functions
    */
    public IStoredObjects getStoredObjects () throws java.lang.Exception
    {
        // Built once per connection and returned on later calls. It needs an open connection and a
        // driver reporting stored procedure support, otherwise a RuntimeException is thrown,
        // naming the database product in the second case.
        if (soJDBC == null)
        {
            if (dbconnection == null || dbconnection.isClosed ())
                throw new RuntimeException (RM.getString (R_jdbcdatasrc.EX_MSG_SO_CANNOT_RETRIEVE_INFO));
            DatabaseMetaData dmd = dbconnection.getMetaData ();
            if (!dmd.supportsStoredProcedures ())
            {
                MessageFormat mf = new MessageFormat (RM.getString (R_jdbcdatasrc.EX_MSG_SO_NOTSUPPORTED_EXCEPTION));
                throw new RuntimeException (mf.format (new Object[] {dmd.getDatabaseProductName ()}));
            }
            soJDBC = new JDBCStoredObjectsImpl (this);
        }
        return soJDBC;
    }

    public boolean supportsStoredObjects () throws java.lang.Exception
    {
        // Without a connection this throws instead of returning false, since support cannot be
        // determined.
        if (dbconnection == null)
            throw new RuntimeException (RM.getString (R_jdbcdatasrc.EX_MSG_SO_CANNOTVERIFY_WHETHER_SUPPORTED));
        DatabaseMetaData dmd = dbconnection.getMetaData ();
        return dmd.supportsStoredProcedures ();
    }

    public boolean allStoredObjectsCallable () throws java.lang.Exception
    {
        // Like supportsStoredObjects, a missing connection raises an error rather than a default
        // answer.
        if (dbconnection == null)
            throw new java.lang.RuntimeException (RM.getString (R_jdbcdatasrc.EX_MSG_SO_CANNOTVERIFY_WHETHER_CALLABLE));
        DatabaseMetaData dmd = dbconnection.getMetaData ();
        return dmd.allProceduresAreCallable ();
    }


    /**
     * Sets the table type filter used when all tables are selected.
     * @param tableFil
     */
    public void updateTableFilter(int tableFil)
    {
       // Only records the mask; the table list changes at the next retrieveTables, for example
       // through updateTableNames or updateSelectedTables(ALL).
       tableFilter=tableFil;
    }
    void updateTableNames()
    {
       TableNames =retrieveTables();
    }

    /**
     * Returns the registered driver with the given class name, or null if none.
     * @param className
     */
    private Driver isDriverRegistered(String className)
    {
        // Spaces are stripped before the exact comparison with each loaded driver's class name.
        className = StaticFuncs.SearchAndReplace(className," ","",true);
        Enumeration e = DriverManager.getDrivers ();
        Driver retval = null;
        while (e.hasMoreElements ())
        {
            retval = (Driver) e.nextElement ();
            if (retval.getClass ().getName ().equals (className))
            {
                break;
            }
            // Reset each pass so that null is returned when no loaded driver matches.
            retval = null;
        }
        return retval;
    }
    /**
     * Calls registerDriver(String) for every entry in DriversToLookFor.
     */
    void registerKnownDrivers()
    {
        for (int i=0; i<DriversToLookFor.length; i++)
            registerDriver (DriversToLookFor[i]);
    }

    public void setPrependSchema (boolean bPrependSchema)
    {
        this.bPrependSchema = bPrependSchema;
    }

    public void setLowercaseQuotes (boolean bLowercaseQuotes)
    {
        this.bLowercaseQuotes = bLowercaseQuotes;
    }

    /*----------------------------------------------------------------------*
     *                              DataSource Interface Methods            *
     *----------------------------------------------------------------------*/
    /**
     * Uses the given tables as the selection and records their table types.
     */
    public void useTables (Vector v)
    {
        // Sets both lists to the given Vector, switches to SELECTIVE, then scans tables of all
        // five types to rebuild vTableTypes with a JDBCTable carrying the name and type of each
        // chosen table found.
        selTableNames = v;
        TableNames = v;
        tableSelection = SELECTIVE;

        /* Create an enumeration of all database tables and
          * mark only the selected ones
          * v - selTableNames
          */

        if (v == null || v.isEmpty ())
            return;

        vTableTypes = new Vector ();

        try
        {
            DatabaseMetaData dmd = dbconnection.getMetaData ();

            // All types are requested, regardless of the filters, so the type of any chosen table
            // can be found.
            String[] arrTableTypes = new String [] {S_TABLE, S_VIEW, S_SYSTEM, S_ALIAS, S_SYNONYM};

            ResultSet rs = StaticFuncs.getTables (dmd, arrTableTypes);

            while (rs.next ())
            {
                String sTableName = rs.getString ("TABLE_NAME");
                String sTableType = rs.getString ("TABLE_TYPE");

                for (int i=0; i<v.size (); i++)
                {
                    // Names are matched exactly and case-sensitively against TABLE_NAME.
                    if (sTableName.equals ((String)v.elementAt (i)))
                    {
                         JDBCTable table = new JDBCTable (sTableName,sTableType);
                         vTableTypes.add (table);
                         break;
                    }
                }

                // Stops reading rows once as many entries have been collected as names were given.
                if (vTableTypes.size () == v.size ())
                    break;
            }
            rs.close ();
        }
        catch (java.lang.Exception ex)
        {
            // Failures are printed and leave vTableTypes with the entries gathered so far; the
            // selection itself is already in place.
            ex.printStackTrace ();
        }
    }

    public void setDriver (String d)
    {
       // The name is trimmed and registered immediately, but the returned Driver is not stored in
       // driver; connect registers again and keeps it.
       d = d.trim ();
       DriverName = d;
       registerDriver (d);
    }

    public void setUrl (String u)
    {
       url = u;
    }

    public void setEncoding (String enc)
    {
       charEnc = enc;
    }

    public String getEncoding ()
    {
       return charEnc;
    }

    public void setUsername (String u)
    {
       username = u;
    }

    public void setPassword (String p)
    {
       password = p;
    }

    public String getDriverName ()
    {
         return DriverName;
    }

    public String getUrl ()
    {
        return url;
    }

    public String getUsername ()
    {
        return username;
    }

    public String getPassword ()
    {
        return password;
    }

    public boolean isConnected () throws java.lang.Exception
    {
        // False for no connection or a closed one; isClosed itself may throw.
        if (dbconnection == null)
            return false;
        if (dbconnection.isClosed ())
            return false;
        return true;
    }

    private void bufferTableNames () throws java.lang.Exception
    {
        // Rebuilds TableNames with the current mode's filter; the progress and count messages
        // print only in debug mode.
        debugMessage (RM.getString (R_jdbcdatasrc.DBG_MSG_EXTRACTING_TABLES));
        TableNames = retrieveTables ();
        MessageFormat mf = new MessageFormat (RM.getString (R_jdbcdatasrc.DBG_MSG_DONE_WITH_PARAM));
        debugMessageLN (mf.format (new Object [] {new Integer (TableNames.size ())}));
    }

    private void clearTables ()
    {
        // Used by connect when table extraction is not requested, so no list from an earlier
        // connection survives.
        TableNames = new Vector ();
        selTableNames = new Vector ();
    }

    public Vector getTableNames () throws java.lang.Exception
    {
        return TableNames;
    }

    public int getTableCount ()
    {
       // TableNames is null after disconnect, which counts as zero tables.
       return (TableNames==null) ? 0 : TableNames.size ();
    }

    public boolean isSynonymSelected ()
    {
        // True when either filter has the SYNONYM bit, whichever selection mode is active.
        boolean rtnbool=((tableFilter & SYNONYM) == SYNONYM) ||  ((selTableFilter & SYNONYM) == SYNONYM);
        return rtnbool;
    }

    void validateSynonym() throws Exception
    {
            // Applies tableFilter's SYNONYM bit to the driver through JDBCDrvHelper, and does
            // nothing without an open connection.
            if (!isConnected())
                return;
            JDBCDrvHelper drvHelper = new JDBCDrvHelper (getConnection().getMetaData ());
            if ((tableFilter & SYNONYM) == SYNONYM)
            {
                try
                {
                    drvHelper.setSynonoymForOracle (dbconnection, true);
                }
                catch (Exception err)
                {
                    //Remove the SYNONYM bit if enabling synonyms fails.
                    int temp = (tableFilter & SYNONYM);
                    // Subtracting the masked bit clears it, for example 17 & 16 = 16 and 17 - 16 =
                    // 1, leaving only TABLE.
                    tableFilter -= temp;
                    //Force an update on the table filter
                    updateSelectedTables (ALL);
                    throw err;
                }
            }
            else
            {
                try
                {
                    drvHelper.setSynonoymForOracle (dbconnection, false);
                }
                catch (Exception err)
                {
                    // A failure while disabling synonyms is ignored and connecting continues.
                    Globals.debugMessage("");
                }
            }
    }

    public int getSelectiveTableFilter()
    {
        return selTableFilter;
    }

    public Vector getSelectedTables ()
    {
        return selTableNames;
    }

    public void makeSelective ()
    {
        tableSelection = SELECTIVE;
    }

    public void setSelectiveProperties (int iFilter, Vector vTables)
    {
        // Both assignments set the same field; makeSelective then switches the mode.
        selTableFilter  = iFilter;
        selTableNames   = vTables;
        this.selTableNames = vTables;
        makeSelective ();
        
        // - replace the current table names with the selected ones
        Vector vSelected = new Vector (vTables);
        // Cleared in place, so a Vector returned earlier by getTableNames sees the new contents;
        // TableNames must not be null here.
        TableNames.removeAllElements ();
        
        for (int i=0; i<vSelected.size (); i++)
        {
            TableNames.addElement (vSelected.elementAt (i));
        }        
    }

    /**
     * JDBCTable name and type pairs from the last retrieveTables or useTables scan, or a list set
     * through setListOfTables.
     */
    private Vector vTableTypes = new Vector();

    public Vector retrieveTables()
    {
        // Translates the active mode's filter to type names and lists matching tables, refreshing
        // vTableTypes alongside. Returns an empty Vector when no type bit is set, and null when
        // metadata access fails, including when dbconnection is null.
        Vector v = getSelectedTableTypes ();
        String[] sTableTypes = new String [v.size ()];

        for (int i=0; i<v.size(); i++)
            sTableTypes [i] = (String) v.elementAt (i);

        // The type-name Vector is emptied and reused as the result once its contents are copied
        // into the array.
        v.removeAllElements ();

        // With a filter of 0 the array is empty, so the empty Vector returns without querying and
        // vTableTypes keeps its earlier contents.
        if (sTableTypes ==  null || sTableTypes.length == 0)
            return v;

        vTableTypes = new Vector ();

        try
        {
            DatabaseMetaData dmd = dbconnection.getMetaData ();

            ResultSet rs = StaticFuncs.getTables (dmd, sTableTypes);

            while (rs.next ())
            {
                JDBCTable table = new JDBCTable (rs.getString ("TABLE_NAME"), rs.getString ("TABLE_TYPE"));
                vTableTypes.add (table);
                // Names are added in result set order; the same name from different schemas
                // appears once per row.
                v.addElement (table.getName ());
            }
            rs.close();
        }
        catch (java.lang.Exception ex)
        {
            ex.printStackTrace ();
            return null;
        }
        return v;
    }

    public void setListOfTables (Vector vTableTypes)
    {
        this.vTableTypes = vTableTypes;
    }

    public Vector getListOfTables ()
    {
        return vTableTypes;
    }

    public Vector getTables() throws java.lang.Exception 
    {
        return retrieveTables();
    }
    
    public IPropertySheet getPropertySheet()
    {
        // One property sheet is created on first request and bound to this handler.
        if(propSheet==null)
            propSheet=new JDBCPropertySheet(this);
        return (IPropertySheet)propSheet;
    }

    public String getName()
    {
        return "JDBC DataSource";
    }

    public boolean isStoredObjectSupported ()
    {
        return true;
    }

    public Vector getColumnNames(String TableName) throws Exception
    {
        // Columns are read from metadata on the first request for a table and cached; ColumnNames
        // exists only after a connect.
        if (!ColumnNames.containsKey(TableName))
        {
            Vector v = getColumns(TableName);
            if (v == null)
                return null;

            ColumnNames.put(TableName, v);
        }

        return (Vector) ColumnNames.get(TableName);
    }

    private Vector getColumns (String TableName) throws Exception
    {
        Vector retval=new Vector(0);
        DatabaseMetaData dmd = dbconnection.getMetaData();

        String sUser = null;
        // Catalog and schema are null, so same-named tables in different schemas contribute their
        // columns together; in JDBC the table argument is a pattern, so "_" and "%" act as
        // wildcards.
        ResultSet r = dmd.getColumns(null, sUser, TableName, null);
        while (r.next ())
        {
            retval.addElement(r.getString ("COLUMN_NAME"));
        }
        r.close ();

        return retval;
    }

    public void Connect () throws Exception
    {
       connect ();
    }

    public void connect () throws Exception
    {
        try
        {
            // Uses the stored settings and always extracts table names; the catch rethrows the
            // exception unchanged.
            connect (DriverName, url , username, password, charEnc, true);
        }
        catch (java.lang.Exception ex)
        {
            throw ex;
        }
    }

    public void Disconnect () throws Exception
    {
       disconnect ();
    }

    public void disconnect () throws Exception
    {
        // Only an open connection is closed; afterwards TableNames is null, the selection empty,
        // and stored objects and schemas are dropped.
        if (isConnected ())
        {
            dbconnection.close ();
            dbconnection = null;

            selTableNames = new Vector ();
            TableNames = null;

            if (soJDBC != null)
                soJDBC.clearCachedSONames ();
            soJDBC = null;

            vSchemas = null;
        }
    }

    /**
    * IDataSource Related methods
    */
    public ITable getTable (Hashtable ht, String readers) throws Exception
    {
        // Builds an SQLTable from the description map and readers string, connecting with stored
        // settings when needed and failing if that still leaves no open connection.
        if (ht==null)
            throw new java.lang.RuntimeException (RM.getString (R_jdbcdatasrc.EX_MSG_QUERY_CANNOT_BE_NULL));
        if (!isConnected ())
            connect ();

        if (!isConnected ())
             throw new RuntimeException (RM.getString (R_jdbcdatasrc.EX_MSG_UNABLE_TO_CONNECT_TO_DATASRC));

        SQLTable s=null;
        try{
            s = new SQLTable (dbconnection, ht, false, readers, this);
        }
        catch(Exception e)
        {
            throw e;
        }

        return (ITable)s;
    }

    /**
     * Set from driver metadata on each connect.
     */
    boolean supportsMultipleResultSets = false;
    /**
    * Connection Management methods
    */
    public boolean Connect (Connection c, boolean extractTables)
    {
        return connect (c, extractTables);
    }

    public boolean connect (Connection c, boolean extractTables)
    {
        try
        {
            // Adopts the caller's Connection: driver name, URL and user are taken from its
            // metadata, while password and driver stay as they were. Any exception makes it return
            // false, with dbconnection already set to c.
            if(isConnected())
                disconnect();

           dbconnection=c;
           DatabaseMetaData dmd = c.getMetaData ();
           // In this path the synonym setting is applied before table names are extracted, so the
           // list reflects any SYNONYM bit cleared by a failure.
           validateSynonym();

           DriverName=dmd.getDriverName();
           url = dmd.getURL ();
           username = dmd.getUserName ();
           if (extractTables)
                bufferTableNames ();
           ColumnNames = new Hashtable ();
           SQLWarning warning=null;
           warning=dbconnection.getWarnings();

           supportsMultipleResultSets = dmd.supportsMultipleResultSets ();
           bInformix2k = dmd.getDatabaseProductName ().equalsIgnoreCase (RM.getString (R_jdbcdatasrc.DBN_INFORMIX_DYNAMIC_SERVER));

           // Each chained SQLWarning is printed to standard error; connecting still succeeds.
           for (; warning != null; warning = warning.getNextWarning ())
           {
                MessageFormat mf = new MessageFormat (RM.getString (R_jdbcdatasrc.ERR_MSG_WARNING));
                System.err.println (mf.format (new Object[] {warning}));
           }
            
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }

    public void Connect (String DriverName, String Url, String UserName, String Password, boolean extractTables) throws Exception
    {
        connect (DriverName, Url, UserName, Password, extractTables);
    }

    public void connect (String DriverName, String Url, String UserName, String Password, boolean extractTables) throws Exception
    {
        // Passes a null encoding, so no charSet property is sent.
        connect (DriverName, Url, UserName, Password, null, extractTables);
    }

    public void connect (String DriverName, 
                         String Url, 
                         String UserName, 
                         String Password, 
                         String Encoding, 
                         boolean extractTables) throws Exception
    {
        // Disconnects, registers the driver, stores all settings even if a later step fails, then
        // opens a connection through DriverManager. Afterwards tables are extracted or cleared,
        // the column cache reset, the synonym setting applied and capability flags read.
        if (isConnected())
             disconnect();

         // DriverName must not be null, since it is trimmed before registration.
         driver = registerDriver (DriverName.trim ());
	 
         this.DriverName = DriverName;
         this.url = Url;
         this.username = UserName;
         this.password = Password;
         this.charEnc = Encoding;

         // A configuration with all four values empty returns without error or connection, logging
         // only a debug message, so isConnected stays false.
         if (DriverName.equals("") && url.equals("") &&
             username.equals("") && password.equals(""))
         {
             debugMessage (RM.getString (R_jdbcdatasrc.DBG_MSG_WARNING));
             return;
         }

         // Registration failure is reported here, after the settings were stored.
         if (driver == null)
         {
             MessageFormat mf = new MessageFormat (RM.getString (R_jdbcdatasrc.EX_MSG_UNABLE_TO_REGISTER_DRIVER));
             throw new RuntimeException (mf.format (new Object [] {DriverName}));
         }

         // Checking acceptsURL first yields a message naming both driver and URL.
         if (!driver.acceptsURL(Url))
         {
             MessageFormat mf = new MessageFormat (RM.getString (R_jdbcdatasrc.EX_MSG_DOES_NOT_ACCEPT_URL));
             throw new RuntimeException (mf.format (new Object [] {DriverName, Url}));
         }

         Properties pConnectionInfo = new Properties ();
         // Null user or password entries are left out, since Properties cannot hold null values.
         if (username != null)
         pConnectionInfo.setProperty ("user", username);
         if (password != null)
         pConnectionInfo.setProperty ("password", password);

		 // A blank encoding is skipped; otherwise it is passed to the driver under the key
		 // "charSet".
		 if (charEnc != null && !charEnc.trim ().equals (""))
			 pConnectionInfo.setProperty ("charSet", charEnc);

         // DriverManager chooses among all registered drivers by URL, not necessarily the instance
         // held in driver.
         dbconnection = DriverManager.getConnection (url, pConnectionInfo);
         if (extractTables)
            bufferTableNames ();
         else
            clearTables ();
         ColumnNames = new Hashtable ();
         SQLWarning warning=null;
         warning=dbconnection.getWarnings();

         DatabaseMetaData dmd = dbconnection.getMetaData ();
         // A failure enabling synonyms propagates from here with the connection already open.
         validateSynonym();

         supportsMultipleResultSets = dmd.supportsMultipleResultSets ();
         bInformix2k = dmd.getDatabaseProductName ().equalsIgnoreCase (RM.getString (R_jdbcdatasrc.DBN_INFORMIX_DYNAMIC_SERVER));
         if (warning == null)
             return;
         for (;  warning != null; warning = warning.getNextWarning ())
         {
             MessageFormat mf = new MessageFormat (RM.getString (R_jdbcdatasrc.ERR_MSG_WARNING));
             System.err.println (mf.format (new Object[] {warning}));
         }
    }

    public Object getObjectData (String sTable, String sColumn, int startRecNumber, int rangeRecNumber) throws Exception
    {
       // Returns the open ResultSet for one column across the table; its Statement is not closed
       // here. startRecNumber is not used.
       Statement stmt = dbconnection.createStatement ();

       // -1 means no row limit; otherwise setMaxRows caps the rows returned.
       if (rangeRecNumber != -1)
          stmt.setMaxRows (rangeRecNumber);

       // Table and column names are inserted without identifier quoting.
       String sQuery = "Select " + StaticFuncs.getQualifiedName(sTable, sColumn) + " FROM " + sTable ;

       // execute returning false means an update count rather than rows, which is reported as a
       // failed query.
       if (!stmt.execute (sQuery))
       {
          MessageFormat mf = new MessageFormat (RM.getString (R_jdbcdatasrc.EX_MSG_QUERY_FAILED));
          throw new RuntimeException (mf.format (new Object[] {sQuery}));
       }
       return stmt.getResultSet ();
    }

    public boolean requiresConnection ()
    {
        return true;
    }

    /**
    * Advanced JDBC methods
    */
    public String getCatalogName() throws Exception
    {
        // Without a connection a RuntimeException is thrown rather than returning null.
        if (this.dbconnection != null)
            return this.dbconnection.getCatalog();
        else
            throw new RuntimeException(RM.getString (R_jdbcdatasrc.EX_MSG_UNABLE_TO_EXTRACT_CATALOGNAME));
    }

    public Vector getSchemaNames () throws Exception
    {
         // Cached after the first successful read until disconnect.
         if (vSchemas != null)
            return vSchemas;
         if (dbconnection != null) {
            DatabaseMetaData dbMetaData = dbconnection.getMetaData();
            // Schema listing is refused when the driver reports no schema support in procedure
            // calls.
            if (!dbMetaData.supportsSchemasInProcedureCalls ())
                throw new RuntimeException (RM.getString (R_jdbcdatasrc.EX_MSG_SCHEMAS_NOT_SUPPORTED));
            ResultSet schemanames = dbMetaData.getSchemas ();

            //Takes the no of columns
            ResultSetMetaData rsmd = schemanames.getMetaData();
            //Get the total number of columns of the schema result
            int totalcols = rsmd.getColumnCount ();
            // The column count only sets the initial capacity; each row adds its TABLE_SCHEM
            // value.
            vSchemas = new Vector (totalcols);

            while (schemanames.next ())
            {
                String sSchema = schemanames.getString ("TABLE_SCHEM");
                vSchemas.addElement (sSchema);
            }
            schemanames.close ();
           return vSchemas;

        } else {
            throw new RuntimeException(RM.getString (R_jdbcdatasrc.EX_MSG_UNABLE_TO_EXTRACT_SCHEMANAMES));
        }
    }

    public Vector getRelations () throws Exception
    {
        // Uses TableNames and reports progress through debug messages rather than a dialog.
        return extractRelations (null, dbconnection.getMetaData (), null);
    }

    public Vector extractRelations (Component cProgress, DatabaseMetaData dmd, Vector vTables) throws Exception
    {
         // For each ordered pair of distinct tables, finds each table's catalog and schema, then
         // asks getCrossReference for primary key columns of the first referenced by foreign keys
         // of the second. Each match becomes "P.pk-F.fk, ONE_TO_MANY", so n tables cost n*(n-1)
         // cross-reference calls.
         if (dmd == null)
         {
            if (dbconnection == null)
                throw new RuntimeException (RM.getString (R_jdbcdatasrc.EX_MSG_JDBC_ATTEMPT_TO_EXTRACT_WHEN_NOT_CONNECTED));
            dmd = dbconnection.getMetaData ();
         }
         // Null vTables falls back to TableNames; the list must hold at least one table.
         if (vTables == null)
            vTables = TableNames;

         ProgressBox pb = null;
         if (cProgress == null)
            debugMessage (RM.getString (R_jdbcdatasrc.DBG_MSG_EXTRACTING_RELATIONS));
         else
         {
            pb = new ProgressBox (StaticFuncs.getFrameHandle (cProgress), RM.getString (R_jdbcdatasrc.DLG_PROGRESS_BOX_TITLE), RM.getString (R_jdbcdatasrc.DLG_PROGRESS_BOX_DESC));
            pb.showProgressBox ();
            pb.setMessage (RM.getString (R_jdbcdatasrc.DLG_PROGRESS_BOX_MSG));
            pb.setValue (0);
         }

         boolean bSupported = true;
         Vector vRelations = new Vector ();

         int nTables = vTables.size ();

         // Progress points per outer table, for example 100 / 4 = 25.
         int oneUnit = 100 / nTables;

         for (int i=0; i<nTables; i++)
         {
            // Progress at the start of outer table i, for example i = 2 of 4 gives 50.
            int base = i * 100 / nTables;
            String sPTable = (String) vTables.elementAt (i);

            // Get catalog Name and Schema of Primary table
            ResultSet rsT = null;
            try
            {
                // Only the first row for the name is used, and the result of next() is not
                // checked.
                rsT = dmd.getTables (null, null, sPTable, null);
                rsT.next ();
            }
            catch (java.lang.Exception ex)
            {
                // A failing lookup closes the dialog and result set before rethrowing.
                if (pb != null)
                    pb.disposeProgressBox ();
                if (rsT != null)
                    rsT.close ();
                throw ex;
            }
            String sPCatalog = null;
            try
            {
                sPCatalog = rsT.getString ("TABLE_CAT");
            }
            catch (java.lang.Exception ex)
            {
                try
                {
                    // Falls back to column 1, where JDBC getTables returns TABLE_CAT, when the
                    // named lookup fails.
                    sPCatalog = rsT.getString (1);
                }
                catch (java.lang.Exception ex2)
                {
                    System.out.println ("JDBCHandler : WARNING - Could not retrieve CATALOG for " + sPTable);
                }
            }

            String sPSchema = null;
            try
            {
                sPSchema  = rsT.getString ("TABLE_SCHEM");
            }
            catch (java.lang.Exception ex)
            {
                try
                {
                    // Column 2 holds TABLE_SCHEM in the standard getTables layout.
                    sPSchema  = rsT.getString (2);
                }
                catch (java.lang.Exception ex2)
                {
                    MessageFormat mf = new MessageFormat (RM.getString (R_jdbcdatasrc.EX_MSG_SCHEMA_RETRIEVAL_FAILED));
                    System.out.println (mf.format (new Object[] {sPTable}));
                }
            }
            rsT.close ();

            if (pb != null)
            {
                MessageFormat mf = new MessageFormat (RM.getString (R_jdbcdatasrc.DLG_PROGRESS_BOX_MSG_WITH_PARAM));
                pb.setMessage (mf.format (new Object [] {sPTable}));

                pb.setValue (base);
            }

            for (int j=0; j<nTables; j++)
            {
                // Inner progress step, for example j = 3, oneUnit = 25, 4 tables gives 3 * 25 / 4
                // = 18, so the bar shows 50 + 18 = 68.
                int minorIncr = j * oneUnit / nTables;
                if (pb != null)
                {
                    pb.setValue (base + minorIncr);
                }
                // The self pair is skipped only after progress has advanced.
                if (i == j)
                     continue;

                String sFTable = (String) vTables.elementAt (j);
                try
                {
                    rsT = dmd.getTables (null, null, sFTable, null);
                    rsT.next ();
                    String sFCatalog = null;
                    String sFSchema  = null;
                    try
                    {
                        sFCatalog = rsT.getString ("TABLE_CAT");
                    }
                    catch (java.lang.Exception ex)
                    {
                        Globals.debugMessage("");
                    }
                    try
                    {
                        sFSchema  = rsT.getString ("TABLE_SCHEM");
                    }
                    catch (java.lang.Exception ex)
                    {
                        Globals.debugMessage("");
                    }
                    rsT.close ();

                    // Null catalog or schema values from failed lookups are passed on as they are.
                    ResultSet rsCR = dmd.getCrossReference (sPCatalog, sPSchema, sPTable, sFCatalog, sFSchema, sFTable);

                    while (rsCR.next ())
                    {
                        String sPriCol = rsCR.getString ("PKCOLUMN_NAME");
                        String sForCol = rsCR.getString ("FKCOLUMN_NAME");

                        String sRelation = sPTable + "." + sPriCol + "-" + sFTable + "." + sForCol + ", ONE_TO_MANY";
                        vRelations.addElement (sRelation);
                    }

                    rsCR.close ();
                }
                catch (java.lang.Exception ex)
                {
                    // One failure ends both loops, and the relations gathered so far are discarded
                    // by the exception thrown below.
                    bSupported = false;
                    break;
                }
            }
            if (!bSupported)
                break;
         }

         if (pb != null)
            pb.disposeProgressBox ();
         else
            debugMessageLN (RM.getString (R_jdbcdatasrc.DBG_MSG_DONE));

         if (!bSupported)
         {
            MessageFormat mf = new MessageFormat (RM.getString (R_jdbcdatasrc.EX_MSG_GET_CROSSREFERENCE_NOT_SUPPORTED));
            // The error names the driver whose cross-reference lookup failed.
            throw new RuntimeException (mf.format (new Object[] {dmd.getDriverName ()}));
         }
         else
            return vRelations;
    }

    public int getDataType (String sTable, String sColumn) throws Exception
    {
        DatabaseMetaData dbmd = dbconnection.getMetaData ();
        // The first matching row supplies a java.sql.Types code; table and column are patterns
        // here.
        ResultSet r = dbmd.getColumns(null, null, sTable, sColumn) ;

        r.next ();
        int i = r.getInt ("DATA_TYPE");
        // On Informix, columns whose TYPE_NAME is "text" are reported as VARCHAR instead of the
        // driver's code.
        if (bInformix2k)           // Informix: report "text" columns as VARCHAR
        {
            String sDT = r.getString ("TYPE_NAME");
            if (sDT != null && sDT.equalsIgnoreCase ("text"))
                i = java.sql.Types.VARCHAR;                
        }
        r.close ();

        return i;
    }

    public String isNullable(String sTable, String sColumn) throws Exception
    {
        DatabaseMetaData dbmd = dbconnection.getMetaData ();
        ResultSet r = dbmd.getColumns(null, null, sTable, sColumn) ;

        r.next();
        // JDBC reports "YES", "NO" or an empty string when nullability is unknown.
        String s = r.getString ("IS_NULLABLE");
        r.close ();

        return s;
    }

    public String getRemarks (String sTable, String sColumn) throws Exception
    {
        DatabaseMetaData dbmd = dbconnection.getMetaData ();
        ResultSet r = dbmd.getColumns(null, null, sTable, sColumn) ;

        r.next();
        // The column's comment from the first matching row, possibly null.
        String s = r.getString ("REMARKS");

        r.close ();

        return s;
    }

    public Object getDefaultValue (String sTable, String sColumn) throws Exception
    {
        DatabaseMetaData dbmd = dbconnection.getMetaData ();
        ResultSet r = dbmd.getColumns(null, null, sTable, sColumn) ;

        r.next();
        // The default is returned as the driver's string form from COLUMN_DEF, or null.
        String s = r.getString ("COLUMN_DEF");

        r.close ();

        return s;
    }

    public String getGrantor (String sTable, String sColumn) throws Exception
    {
        try
        {
            ResultSet r;
            // A null column selects table privileges, otherwise column privileges; only the first
            // row is reported.
            if (sColumn == null)
                r = dbconnection.getMetaData ().getTablePrivileges (null, null, sTable);
            else
                r = dbconnection.getMetaData ().getColumnPrivileges (null, null, sTable, sColumn);

            r.next();
            String s = r.getString ("GRANTOR");

            r.close ();
            return s;
        }
        catch (java.lang.UnsatisfiedLinkError e)
        {
            // A missing native library surfaces as UnsatisfiedLinkError, answered with an empty
            // string.
            Globals.debugMessage("");
            return "";
        }
    }

    public String getGrantee (String sTable, String sColumn) throws Exception
    {
        try
        {
            ResultSet r;
            // Same lookup as getGrantor, reading GRANTEE from the first row.
            if (sColumn == null)
                r = dbconnection.getMetaData ().getTablePrivileges (null, null, sTable);
            else
                r = dbconnection.getMetaData ().getColumnPrivileges (null, null, sTable, sColumn);
            r.next();
            String s = r.getString ("GRANTEE");

            r.close ();
            return s;
        }
        catch (java.lang.UnsatisfiedLinkError e)
        {
            Globals.debugMessage("");
            return "";
        }
    }

    public String getPrivileges (String sTable, String sColumn) throws Exception
    {
        try
        {
            ResultSet r;
            // Same lookup again, reading the PRIVILEGE value such as SELECT from the first row.
            if (sColumn == null)
                r = dbconnection.getMetaData ().getTablePrivileges (null, null, sTable);
            else
                 r = dbconnection.getMetaData ().getColumnPrivileges (null, null, sTable, sColumn);

            r.next();
            String s = r.getString ("PRIVILEGE");

            r.close ();
            return s;
        }
        catch (java.lang.UnsatisfiedLinkError e)
        {
            Globals.debugMessage("");
            return "";
        }
    }

    public boolean isGrantable (String sTable, String sColumn) throws Exception
    {
        try
        {
            ResultSet r;
            if (sColumn == null)
                r = dbconnection.getMetaData ().getTablePrivileges (null, null, sTable);
            else
                r = dbconnection.getMetaData ().getColumnPrivileges (null, null, sTable, sColumn);

            r.next();
            String s = r.getString ("IS_GRANTABLE");

            r.close ();
            // Case-insensitive "YES" means grantable; null or any other value gives false.
            return "YES".equalsIgnoreCase (s);
        }
        catch (java.lang.UnsatisfiedLinkError e)
        {
            Globals.debugMessage("");
            return false;
        }
    }

    // Returns the database's identifier quote string, cached after the first call.
    public String getIdentifierQuote ()
    {
        if (sQuote == null)
        {
            try
            {
                // Errors and null both become "", and since JDBC returns a space when quoting is
                // unsupported, trimming turns that into "" too, so the fallback below yields a
                // double quote.
                sQuote = dbconnection.getMetaData ().getIdentifierQuoteString ();
            }
            catch (java.lang.Exception ex)
            {
                sQuote = "";
            }
            if (sQuote == null)
                sQuote = "";
            if (sQuote.trim ().equals(""))    // - fall back to a double quote when none is reported
               sQuote = "\"";
        }
        return sQuote;
    }

    private Vector getSelectedTableTypes()
    {

        int tabFilter=0;
        Vector v = new Vector();
        // ALL mode reads tableFilter, SELECTIVE reads selTableFilter; for example a filter of 5
        // gives ["TABLE", "SYSTEM TABLE"] in this fixed order.
        if (tableSelection == ALL)
           tabFilter = tableFilter;
        else
           tabFilter = selTableFilter;
        if (((tabFilter) & TABLE) == TABLE)
            v.addElement(S_TABLE);
        if (((tabFilter) & VIEW) == VIEW)
            v.addElement (S_VIEW);
        if (((tabFilter) & SYSTEM) == SYSTEM)
            v.addElement (S_SYSTEM);
        if (((tabFilter) & ALIAS) == ALIAS)
            v.addElement (S_ALIAS);
        if (((tabFilter) & SYNONYM) == SYNONYM)
             v.addElement (S_SYNONYM);
        return v;
    }

    public int getCurrentTableSelection()
    {
        return tableSelection;
    }

    public void setResultSetRange(int startRecordNo,int endRecordNo)
    {
        // Only stored here and returned by the getters below.
        startRecNo=startRecordNo;
        endRecNo=endRecordNo;
    }

    public int getStartRecordNumber()
    {
        return startRecNo;
    }

    public int getEndRecordNumber()
    {
        return endRecNo;
    }

    public static void debugMessage (Object sMsg)
    {
        // Output depends on the process-wide JDBC debug flag in Globals, so it applies to every
        // handler.
        if (!getDebugMode ())
            return;
        System.out.print (sMsg);
    }

    public static void debugMessageLN (Object sMsg)
    {
        if (!getDebugMode ())
            return;
        System.out.println (sMsg);
    }

    public static void debugMessageLN ()
    {
        if (!getDebugMode ())
            return;
        System.out.println ();
    }

    public static void setDebugMode (boolean b)
    {
        // Sets the shared flag read by getDebugMode and the debug printers.
        Globals.setDebugJDBCDS (b);
    }

    public static boolean getDebugMode ()
    {
        return Globals.getDebugJDBCDS ();
    }
	
}
