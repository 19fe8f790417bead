/*
 * Loads report templates, connects data sources and produces report output through a template
 * manager, an expression evaluator and a pluggable output device. A template is read by replacing
 * the template manager in newTemplate, parsing into it, reconstructing it, and then connecting any
 * data source described inside the template. The same template can also be written back out.
 * generateReport prints through the template manager into a DAT writer, either a temp file or an
 * in-memory buffer, and gives a matching reader to a communication stub that is returned to the
 * caller. Per-print state lives in DynamicTables and the GCReqd flag; the next print releases it
 * through printingDone. Static helpers manage a shared font map file and debug output.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.IViewerInterface;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCDrvHelper;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCStoredObjectsImpl;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextDataHandler;
import com.obvivio.ereport.engine.dathandler.BaseDATReader;
import com.obvivio.ereport.engine.dathandler.BufferedDATReader;
import com.obvivio.ereport.engine.dathandler.BufferedDATWriter;
import com.obvivio.ereport.engine.dathandler.FileDATReader;
import com.obvivio.ereport.engine.dathandler.FileDATWriter;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.NULL;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.engine.stub.BaseStub;
import com.obvivio.ereport.engine.stub.DefaultReadWriteStub;
import com.obvivio.ereport.engine.templateio.TmplReader;
import com.obvivio.ereport.engine.templateio.TmplWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instance state (template manager, evaluator, data source, stub) is per engine, while the font
 * map, the embedded-datasource switch and the X11 flag are static and shared by all engines.
 */
public class ACJEngine {

    /**
     * Set by print and cleared by printingDone; when print finds it already true, it calls
     * printingDone first so the previous run's tables and state are released.
     */
    private boolean GCReqd = false;

    /**
     * Replaced only through connect, which disconnects the previous source before storing the new
     * one.
     */
    private IDataSource DataSrc = null;
    /**
     * Maps a table id to an ITable that getColValue reads; recreated by newTemplate and by every
     * print, and cleared and nulled by printingDone.
     */
    Hashtable DynamicTables = null;

    /**
     * Static, so autoConnectDatasource on any engine changes whether every engine connects to
     * datasources embedded in templates.
     */
    private static boolean bLoadEmbeddedDS = true;
    /**
     * tm is the TmplMgr owned by tmgr; newTemplate and finalizeEngine always replace the two
     * together.
     */
    TmplMgr tm;
    TemplateManager tmgr;
    public boolean DEBUG = false;

    /**
     * Built with this engine at field initialisation, so it exists before the constructor calls
     * newSystem, which calls removeAll on it.
     */
    private ExprEvaluator Evaluater = new ExprEvaluator(this);
    /**
     * Output device that print renders into; generateReport overwrites it with a file or buffered
     * DAT writer on every run.
     */
    IPrinter Printer = null;

    private ITmplReader tmplreader=null;
    private ITmplWriter tmplwriter=null;

    /**
     * filecache picks FileDATWriter/FileDATReader on tempfile instead of the in-memory
     * BufferedDATWriter/BufferedDATReader pair; set through setCacheOption.
     */
    boolean filecache = false;
    String tempfile = null;
    BaseStub stub = null;

    /**
     * Defaults to 1.0; this class only stores it and hands it out through the accessors.
     */
    float fResizeFixRatio = 1.0f;

    private int iTargetOutputDevice = ACJConstants.PREVIEW;

    /**
     * Localised message bundle used for the debug messages and the exception text raised by
     * validateTemplate.
     */
    static final transient ResourceManager RM =
                                            ResourceManager.loadResources(
                                                    "com.obvivio.ereport.engine.R_engine",
                                                    null);

    /**
     * Relative by default, so loadFontMap and generateAutoFontMap resolve it against the process
     * working directory.
     */
    private static String sFontMapFile = "ACJFontLocator.properties";
    /**
     * Loaded lazily from sFontMapFile the first time a font map accessor finds it null or empty.
     */
    private static Properties pFontMap = null;

    /**
     * Releases per-print state in order: dynamic tables, template manager, evaluator.
     * DynamicTables is left null, so getColValue must not be called again until print or
     * newTemplate recreates the table map.
     */
    public void printingDone() {
        if(DynamicTables!=null) {
            DynamicTables.clear();
            DynamicTables = null;
        }

        if((tm!=null)) {
            tm.printingDone();
        }

        if(Evaluater!=null) {
            Evaluater.printingDone();
        }

        GCReqd = false;
    }

    public ITmplReader getTemplateReader(){
        return tmplreader;
    }
    public ITmplWriter getTemplateWriter(){
        return tmplwriter;
    }

    public void setOutputDevice(IPrinter ip) {
         Printer = ip;
    }

    public IPrinter getOutputDevice() {
        return Printer;
    }

    public ExprEvaluator getEvaluater() {
         return Evaluater;
    }

    /**
     * An unknown table id yields a NULL marker object, not Java null; the column name must be a
     * String because it is cast before the lookup.
     */
    public Object getColValue(Object TableId, Object ColumnName) throws Exception {
        ITable it = (ITable)DynamicTables.get(TableId);
        if(it==null) return(new NULL());
        return(it.getValue((String)ColumnName));
    }

    /**
     * Binds the writer to the current tm; a later newTemplate rebinds it to the new manager.
     * Passing null throws on the bind call.
     */
    public void setTemplateWriter(ITmplWriter it){
        tmplwriter=it;
        tmplwriter.setTemplateManager(tm);
    }

    public void setTemplateReader(ITmplReader it){
         tmplreader = it;
         tmplreader.setTemplateManager(tm);
    }

    /**
     * Drops the data source reference without calling disconnect on it, then starts an empty
     * template.
     */
    public void newSystem() {
        this.DataSrc = null;
        newTemplate();
    }

    /**
     * The old manager is destroyed before its replacement is built, and reader and writer are
     * rebound afterwards so they never point at the destroyed one. Export properties are cloned
     * from the global defaults, so later per-template changes do not alter the shared defaults.
     */
    public void newTemplate() {

        DynamicTables = new Hashtable();
        Evaluater.removeAll();
        if (tm != null)
            tm.destroyObject();
        tmgr = new TemplateManager(this);
        tm = tmgr.tmplMgr;
        java.util.Properties pTemp = Globals.getDefaultExportProperties();
        tm.setExportProperties((java.util.Properties) pTemp.clone());
        if(tmplreader!=null) {
            tmplreader.setTemplateManager(tm);
        }

        if(tmplwriter!=null) {
            tmplwriter.setTemplateManager(tm);
        }
    }

    /**
     * Unlike newTemplate, rebuilds the template manager only when one existed, and does not reset
     * export properties or rebind the reader and writer. It then finalizes the stub's reader and,
     * when the output device is a buffered writer, that writer too.
     */
    public void finalizeEngine() throws Throwable {
        Globals.debugMessage(RM.getString(R_engine.DBG_MSG_FORCE_DISPOSAL));
        DynamicTables = new Hashtable();
        Evaluater.removeAll();
        if (tm != null) {
            tm.destroyObject();
            tmgr = new TemplateManager(this);
            tm = tmgr.tmplMgr;
        }
        Globals.debugMessageLN(RM.getString(R_engine.DBG_MSG_DONE));

        // Make BDR closed and BDW also
        if (stub != null) {
            BaseDATReader bdr = stub.getReader();
            if(bdr!=null) bdr.finalizeBDR();
        }
        // instanceof is already false for null, so the buffered writer is finalized only when
        // Printer really is one.
        if (Printer != null && Printer instanceof BufferedDATWriter) {
            ((BufferedDATWriter)Printer).finalizeBDW();
        }
    }

    /**
     * Calls newSystem so that tm, tmgr and DynamicTables exist as soon as the engine is
     * constructed.
     */
    public ACJEngine(){
        newSystem();
    }

    public void setDataSource(IDataSource ds)throws Exception {
        connect(ds);
    }
    public IDataSource getDataSource() {return DataSrc;}

    /**
     * Passing the current source again is a no-op, so it is not disconnected and reconnected.
     * Otherwise the old source is disconnected before the swap, and the new one is connected only
     * if it reports that it is not yet connected.
     */
    private void connect(IDataSource ds) throws Exception {

        if (ds == DataSrc)
            return;
        // If the DataSrc is already set and connected,
        // we have to disconnect the previous one and
        // then make the new connection.
        if (DataSrc != null) {
            DataSrc.disconnect();
        }
        DataSrc = ds;

        if(!ds.isConnected()) ds.connect();
    }

    /**
     * Clears the reference even when no source was set, so getDataSource returns null afterwards.
     */
    public void disconnect() throws Exception {
        if (DataSrc != null) {
            DataSrc.disconnect();
        }
        DataSrc = null;
    }

    /**
     * Each run starts from a fresh table map, and tm.printObject renders the template into the
     * current Printer, so setOutputDevice or generateReport must have set one.
     */
    public void print() throws Exception {
       if (GCReqd == true) {
        printingDone();
    }
    GCReqd = true;
    DynamicTables = new Hashtable();
    tm.printObject(this);

    // Pops the queries that the template manager reports as pushed; generateReport also checks
    // this flag before it produces output.
    if( tm.bQueriesPushed ) tm.popQueries();

}

/**
 * Sets whether the generated output is cached in a file.
 *
 * @param filecache boolean
 * @param tempfile String
 */
public void setCacheOption(boolean filecache, String tempfile){
    this.filecache = filecache;
    this.tempfile = tempfile;
}

/**
 * Creates the default stub lazily with a null first argument; generateReport reuses this same stub
 * until resetStub clears it.
 */
public IViewerInterface getCommunicationStub() throws Exception {
    if(stub==null) stub = new DefaultReadWriteStub(null, this);
    return(stub);
}

/**
 * Sets the communication stub.
 *
 * @param stub BaseStub
 */
public void setCommunicationStub(BaseStub stub){
    this.stub = stub;
}

/**
 * Sequence: apply the JDBC synonym setting, ensure a stub exists, skip output for templates that
 * still need parameters, create a writer, print, and then attach a reader over what was just
 * written.
 */
public IViewerInterface generateReport() throws Exception {

    // The synonym flag comes from the handler's isSynonymSelected. A failure when enabling it
    // propagates to the caller, while a failure when disabling it is swallowed with an empty debug
    // message.
    if((DataSrc!=null)&&(DataSrc instanceof JDBCHandler)){
        JDBCHandler jdbcDataSrc = (JDBCHandler)DataSrc;
        if(jdbcDataSrc.isConnected()){
            Connection jdbcConnection = jdbcDataSrc.getConnection();
            JDBCDrvHelper drvHelper = new JDBCDrvHelper(jdbcConnection.getMetaData());

            if( jdbcDataSrc.isSynonymSelected() ){
                drvHelper.setSynonoymForOracle(jdbcConnection,true);
            }else{
                try{
                    drvHelper.setSynonoymForOracle(jdbcConnection,false);
                }
                catch(Exception err){
                    Globals.debugMessage( "" );
                }
            }
        }
    }
    if(stub==null) stub = new DefaultReadWriteStub(null, this);

    // Don't generate Output if we have Parameters
    if (tm.hasParameters() && !tm.bQueriesPushed) {
        return(stub);
    }

    // A new writer replaces Printer each time, so output from an earlier run is never appended to.
    if(filecache) this.Printer = new FileDATWriter(tempfile);
    else this.Printer = new BufferedDATWriter();

    this.print();

    // The reader is attached only after print finishes, so it sees complete output. The cast holds
    // because filecache false means Printer was just set to a BufferedDATWriter.
    if(filecache) stub.setReader(new FileDATReader(tempfile));
    else stub.setReader(new BufferedDATReader(((BufferedDATWriter)this.Printer).getRecords()));

    return(stub);
}

/**
 * The next getCommunicationStub or generateReport creates a fresh DefaultReadWriteStub.
 */
public void resetStub(){
    stub = null;
}

/**
 * Uses the screen resolution in dots per inch from the toolkit; overrideResolution sets a fixed
 * value instead.
 */
public void updateResolution() {
    double res = Globals.getDefaultToolkit().getScreenResolution();
    tm.setTemplateResolution(res);
}

public void overrideResolution(int res) {
    tm.setTemplateResolution(res);
}

public void readTemplate(java.lang.String template) throws Exception {
    readTemplate(template, ACJConstants.ASCII);
}

/**
 * Always builds a new TmplReader, and newTemplate binds it to the fresh manager. The encoding is
 * set to the requested mode before reading and updated from the reader's mode afterwards, because
 * the reader may report a different mode once it has read the file.
 */
public void readTemplate(java.lang.String template, int fileMode) throws Exception {
    this.tmplreader = new TmplReader();
    this.newTemplate();
    // Turned off before parsing; this class never turns it back on.
    this.getEvaluater().setAllowReconstruct(false);

    tm.setTemplateEncoding(fileMode);

    tmplreader.setMode(fileMode);
    tmplreader.readTemplate(template);
    // Must run before the data source steps, which read datasource lines, stored function
    // parameters and section queries from the reconstructed manager.
    tm.reconstruct();
    loadDatasourceIfAny();
    // Runs after the embedded data source has been connected, because both registration steps work
    // only with the DataSrc that is current at that point.
    forceRegisterSOFuncParameters();
    registerPredefinedQueriesIfAny();
    tm.setTemplateName(template);
    tm.setTemplateEncoding(tmplreader.getMode());

    // Only this path-based variant records the template name and validates; the stream variant
    // does neither.
    validateTemplate();
}

/**
 * Requires report header and footer, page header and footer, and at least one Section in tm.Ids
 * with a non-empty Details list. For example, a template whose only section has zero details sets
 * bisSectionPresent but not bisDetailPresent, so it throws.
 */
private void validateTemplate() throws Exception{

    boolean bisSectionPresent = false;
    boolean bisDetailPresent = false;
    if(tm.Ids.size() >0){
        Enumeration enumeration = tm.Ids.elements();
        while(enumeration.hasMoreElements()){
            Object o = enumeration.nextElement();
            if(o instanceof Section){
                Section g = (Section)o;
                bisSectionPresent = true;
                if(g.Details.size() >0){
                    bisDetailPresent = true;
                    // The first section with details proves both flags, so scanning stops there.
                    break;
                }
            }
        }
    }

    if(tm.ReportHdr ==null || tm.ReportFtr ==null ||
       tm.PageHdr ==null || tm.PageFtr ==null ||
       !bisSectionPresent || !bisDetailPresent){
           throw new RuntimeException(RM.getString(R_engine.EX_ERROR_READING_FILE));
    }

}


/**
 * Registers each group section's predefined query under its trimmed id; a failed registration
 * prints its stack trace and the loop moves on to the next section. Every element of tm.Groups is
 * cast to Section.
 */
private void registerPredefinedQueriesIfAny() {
    if( DataSrc ==null ) return;
    for (int ctr=0; ctr<tm.Groups.size(); ctr++){
        Section section = (Section)tm.Groups.elementAt(ctr);
        if(section.hasPredefinedQuery()){
            try{
                DataSrc.registerQuery(section.getID().trim(),section.getSectionQuery());
            }catch(Exception e){
                e.printStackTrace();
                continue;
            }
        }
    }
}


/**
 * Reads a template from a stream in the default mode.
 *
 * @param template InputStream
 * @exception Exception
 */
public void readTemplate(InputStream template) throws Exception {
    readTemplate(template, ACJConstants.ASCII);
}

/**
 * Reads a template from a stream in the given mode.
 *
 * @param template InputStream
 * @exception Exception
 */
public void readTemplate(InputStream template, int streamMode) throws Exception {

    this.tmplreader = new TmplReader();
    this.newTemplate();
    this.getEvaluater().setAllowReconstruct(false);

    tmplreader.setMode(streamMode);

    tm.setTemplateEncoding(streamMode);

    tmplreader.readTemplate(template);
    tm.reconstruct();
    loadDatasourceIfAny();
    forceRegisterSOFuncParameters();
    registerPredefinedQueriesIfAny();
    tm.setTemplateEncoding(tmplreader.getMode());
}

/**
 * ACJEngine loadDatasourceIfAny
 *
 * @return IDataSource
 */
private IDataSource loadDatasourceIfAny(){

    if(tm.hasDatasource()){

        if(!bLoadEmbeddedDS ) return(null);

        // Each entry is a two-element array holding a stored object name and its overridden data
        // type, collected from JDBCSOIMPL lines and applied once stored objects are available.
        Vector vODTPairs = new Vector();

        Vector vDSInfo = null;
        vDSInfo = tm.getDSInfo();
        Vector vTables = new Vector();

        // Keywords
        String sDriver = null, sUrl = null, sEnc = null, sUser = null;
        String sPasswd = null, sApp = null, sAuthor = null;
        String sSchemaPath = null, sSchema = null, sCatalog = null;
        // Filled from an @TABLES_START line and passed to an already-connected JDBC handler as its
        // table filter.
        int iTableFilter = 0, nTables = 0, iType = 0;
        boolean bParsingTables = false, bConnect = true;

        Hashtable htICProperties = new Hashtable();

        // For text datasource
        String sTextSource = null, sTextSourceEnc = null, sTextProperties = null;

        String sDSLine, sU, sLHS, sRHS;
        // Keys match by upper-case prefix, but values come from the original line, so a value's
        // letter case is kept.
        for(int i=0; i<vDSInfo.size(); i++){

            // Remove leading and trailing spaces if any.
            sDSLine = (((String)vDSInfo.elementAt(i)).trim());

            // Convert into upper case
            sU = (sDSLine).toUpperCase();

            // XMLDS
            if(iType==2) {
                if(sU.startsWith("AUTHOR")) {
                    sAuthor = StaticFuncs.getLineValue(sDSLine);
                    // A value whose first character is a single quote loses its first and last
                    // characters, so 'data.xml' becomes data.xml; the same rule is repeated for
                    // each quoted key below.
                    if((sAuthor).length()>0) {
                        if((sAuthor).charAt(0)=='\'') {
                            sAuthor = sAuthor.substring(1, sAuthor.length()-1);
                        }
                    }
                }
                else if(sU.startsWith("SCHEMA")) {
                    sSchema = StaticFuncs.getLineValue(sDSLine);
                    if((sSchema).length()>0) {
                        if((sSchema).charAt(0)=='\'') {
                            sSchema = sSchema.substring(1,sSchema.length()-1);
                        }
                    }
                }
                else if(sU.startsWith("CATALOG")) {
                    sCatalog = StaticFuncs.getLineValue(sDSLine);
                    if((sCatalog).length()>0) {
                        if((sCatalog).charAt(0)=='\'') {
                            sCatalog = sCatalog.substring(1,sCatalog.length()-1);
                        }
                    }
                }
                else if(sU.startsWith("SCHEMAPATH")) {
                    sSchemaPath = StaticFuncs.getLineValue(sDSLine);
                    if((sSchemaPath).length()>0) {
                        if((sSchemaPath).charAt(0)=='\'') {
                            sSchemaPath = sSchemaPath.substring(1, sSchemaPath.length()-1);
                        }
                    }
                }
                else if(sU.startsWith("DATAPATH")) {
                    sUrl = StaticFuncs.getLineValue(sDSLine);
                    if((sUrl).length()>0) {
                        if((sUrl).charAt(0)=='\'') {
                            sUrl = sUrl.substring(1, sUrl.length()-1);
                        }
                    }
                }
            }
            // EJBDS
            else if(iType==1) {
                if(sU.startsWith("EJBAPPJNDINAME")) {
                    sApp = StaticFuncs.getLineValue(sDSLine);
                    if((sApp).length()>0) {
                        if((sApp).charAt(0)=='\'') {
                            sApp = sApp.substring(1, sApp.length()-1);
                        }
                    }
                }
                else if(sU.startsWith("CONTEXTFACTORY")) {
                    String sConFact = StaticFuncs.getLineValue(sDSLine);
                    if((sConFact).length()>0) {
                        if((sConFact).charAt(0)=='\'') {
                            sConFact = sConFact.substring(1, sConFact.length()-1);
                        }
                    }
                    htICProperties.put("java.naming.factory.initial", sConFact);
                }
                else {
                    sLHS = StaticFuncs.getLineKey(sDSLine);
                    sRHS = StaticFuncs.getLineValue(sDSLine);
                    if((sRHS).length()>0) {
                        if((sRHS).charAt(0)=='\'') {
                            sRHS =  sRHS.substring(1, sRHS.length()-1);
                        }
                    }
                    htICProperties.put(sLHS, sRHS);
                }
            }
            else if( bParsingTables ) {

                if( sU.startsWith("@TABLES_END") ) bParsingTables = false;
                else {
                    // Break the tables at ','.
                    StringTokenizer st = new StringTokenizer(sDSLine, ",");

                    while(st.hasMoreTokens()) {

                        // Remove leading and trailing spaces.
                        String sTable = st.nextToken().trim();
                        if(!sTable.equals("")) {

                            // Now add the table to the Table Filter
                            vTables.addElement(sTable);
                        }
                    }
                }
            }
            else {

                // Specific to JDBC: To set overridden data types
                if( sU.startsWith("JDBCSOIMPL") ) {
                    String sTrim = sDSLine.trim();

                    // Get the key and value pair
                    // We assume only one space between key and value.
                    int pSpace = sTrim.indexOf(" ");
                    String soName = sTrim.substring(0, pSpace);
                    soName = StaticFuncs.getLineValue(soName);
                    String sODT = sTrim.substring(pSpace+1);
                    sODT = StaticFuncs.getLineValue(sODT);
                    sODT = sODT.substring(1,sODT.length()-1);
                    String[] sa = {soName, sODT};
                    vODTPairs.addElement(sa);
                    continue;
                }

                // Type names are matched ignoring case; an unrecognised type leaves iType at 0, so
                // the JDBC path is used.
                if( sU.startsWith("TYPE") ) {
                    String sType = StaticFuncs.getLineValue(sDSLine);
                    if((sType).length()>0) {
                        if((sType).charAt(0)=='\'') {
                            sType = sType.substring(1, sType.length()-1);
                        }
                    }
                    if(sType.equalsIgnoreCase("EJB DATASOURCE")) iType = 1;
                    else if(sType.equalsIgnoreCase("XML DATASOURCE")) iType = 2;
                    else if(sType.equalsIgnoreCase("ASCII DATASOURCE")) iType = 3;
                    else if(sType.equalsIgnoreCase("TEXT DATASOURCE")) iType = 4;

                    continue;
                }

                // Specific to JDBC: To set the Driver
                if( sU.startsWith("DRIVER") ) {
                    sDriver = StaticFuncs.getLineValue(sDSLine);
                    continue;
                }
                // Specific to JDBC: To set the Database URL
                if( sU.startsWith("URL") ) {
                    sUrl = StaticFuncs.getLineValue(sDSLine);
                    continue;
                }
                if( sU.startsWith("ENCODING") ) {
                    sEnc = StaticFuncs.getLineValue(sDSLine);
                    continue;
                }
                // Specific to JDBC: To get the Username/Password pair
                if( sU.startsWith("E_LOGON") ) {
                    sRHS = StaticFuncs.getLineValue(sDSLine);
                    if(sRHS.length()>0) {
                        if((sRHS.charAt(0) == '<')&&(sRHS.endsWith(">"))) {
                            sRHS = sRHS.substring(1,sRHS.length()-1);
                        }
                    }
                    Vector vEntries = StaticFuncs.decryptEntries(sRHS);
                    sUser = (String)vEntries.firstElement();
                    sPasswd = (String)vEntries.lastElement();
                    continue;
                }
                // Check for the tablenames contained in between
                if( sU.startsWith("@TABLES_START")) {
                    bParsingTables = true;
                    int j;
                    String sRHS1 = StaticFuncs.getLineValue(sDSLine);
                    j = sRHS1.indexOf(',');
                    try {
                        iTableFilter = Integer.parseInt(sRHS1.substring(j+1).trim());
                        nTables = Integer.parseInt(sRHS1.substring(0,j).trim());
                    } catch( Exception ex ) { ex.printStackTrace(); }
                    continue;
                }

                // Specific to Text datasources
                if(iType==3 || iType==4) {
                    if(sU.startsWith("SOURCE")) sTextSource = StaticFuncs.getLineValue(sDSLine);
                    if(sU.startsWith("PROPERTIES")) sTextProperties = StaticFuncs.getLineValue(sDSLine);
                    if((iType==4)&&sU.startsWith("SRC_FILE_ENCODING"))  sTextSourceEnc = StaticFuncs.getLineValue(sDSLine);
                }

            }
        }
        // A connected JDBCHandler is reused when its driver, URL, user and encoding equal the
        // parsed ones, the password not being compared; then only its table filter is replaced and
        // no new connection is opened.
        if( iType==0 ) {
            JDBCHandler jh = null;
            if( DataSrc instanceof JDBCHandler ) jh = (JDBCHandler)DataSrc;

            if( jh != null ) {
                try {
                    if( jh.isConnected() == true )
                        if( StaticFuncs.checkEqualStrings(sDriver, jh.getDriverName()) &&
                                StaticFuncs.checkEqualStrings(sUrl, jh.getUrl()) &&
                                StaticFuncs.checkEqualStrings(sUser, jh.getUsername()) &&
                                StaticFuncs.checkEqualStrings(sEnc, jh.getEncoding()))
                        {
                        // Just change the table filters
                        jh.setSelectiveProperties(iTableFilter, vTables);
                        bConnect = false;
                    }
                } catch( Exception ex ) { ex.printStackTrace(); }
            }
            // A fresh handler is connected with the parsed settings; if connecting or selecting
            // tables fails, jh becomes null, the current DataSrc stays, and null is returned.
            if(bConnect) {

                // Create new connection
                jh = new JDBCHandler();
                try {
                    jh.connect(sDriver, sUrl, sUser, sPasswd, sEnc, false);
                    jh.useTables(vTables);
                } catch( Exception ex ) { jh = null; ex.printStackTrace(); }
            }
            // Overridden data types are applied before setDataSource, which for a reused handler
            // is a no-op because it is the current instance.
            if( jh!=null ) {

                // Get Stored Objects, if any
                JDBCStoredObjectsImpl soJDBC = null;
                try {
                    if( jh.supportsStoredObjects() )
                        soJDBC = (JDBCStoredObjectsImpl)jh.getStoredObjects();
                } catch( Exception ex ) { ex.printStackTrace(); }

                // Set Overridden Data Types
                if( soJDBC != null ) {
                    for(int ioI=0; ioI < vODTPairs.size() ; ioI++) {
                        String[] sa = (String[])vODTPairs.elementAt(ioI);
                        soJDBC.setOverriddenDataTypes(sa[0], sa[1]);
                    }
                }

                // Make its connection real
                try { setDataSource(jh); } catch( Exception ex ) { ex.printStackTrace(); }
            }

            // Return
            return(jh);
        }
        else if( iType==1 ) {
            IDataSource iDS = null;
            if( DataSrc != null && DataSrc.getName().equals("EJB DataSource") )
                iDS = DataSrc;
            if( iDS != null ) {
                try {
                    Method m = iDS.getClass().getMethod("getRemoteAppName");
                    String sAppJNDI = (String)m.invoke(iDS);
                    if( sApp.equals(sAppJNDI) ) bConnect = false;
                } catch( Exception ex ) { ex.printStackTrace(); iDS = null; }
            }
            else {

                // DS creation
                try {
                    // Loaded by name and driven through reflection, so the engine runs without
                    // this handler on the class path; a missing class is reported through debug
                    // output only.
                    Class cDS = Class.forName("com.obvivio.ereport.datasrcmgrs.ejbdatasrc.EJBDataHandler");
                    iDS = (IDataSource)cDS.newInstance();
                }
                catch(NoClassDefFoundError err){
                    debugMessageLN( RM.getString(R_engine.DBG_MSG_NO_EJBDATAHANDLER_CLASS_DEF_FOUND_ERR) );
                }
                catch(Exception ex){
                    debugMessageLN( RM.getString(R_engine.DBG_MSG_EJBDATAHANDLER_CLASS_NOT_FOUND_ERR) );
                    ex.printStackTrace();
                }
            }
            if( iDS != null ) {
                if( bConnect ) {
                    try {
                        // Sets the initial-context properties before connectToRemoteApp, so the
                        // context factory and the other entries are in place when the remote
                        // application is resolved.
                        Method m = iDS.getClass().getMethod("setProperties", new Class[]{(cachedHashtableClass == null ? cachedHashtableClass = loadClass("java.util.Hashtable") : cachedHashtableClass)});
                        m.invoke(iDS, new Object[]{htICProperties});
                        m = iDS.getClass().getMethod("connectToRemoteApp",new Class[]{(cachedStringClass == null ? cachedStringClass = loadClass("java.lang.String") : cachedStringClass)});
                        m.invoke(iDS, new Object[]{sApp});
                    }catch(InvocationTargetException ex){
                        Throwable th = ex.getTargetException();
                        iDS = null;
                        if( th instanceof ClassCastException )
                            debugMessageLN(RM.getString(R_engine.DBG_MSG_EJB_CLIENT_STUB_NOT_FOUND));
                        else
                            th.printStackTrace();
                    }catch(Exception ex){
                        ex.printStackTrace();
                        iDS = null;
                    }
                }
                if( iDS != null ) {
                    try {
                        setDataSource(iDS);
                    } catch( Exception ex ) { ex.printStackTrace(); }
                }
            }
            if( iDS == null ) debugMessageLN( RM.getString(R_engine.DBG_MSG_DATA_SRC_EMBED_ERR) );
            return( (iDS==null)? DataSrc : iDS);
        }
        else if( iType==2 ) {
            IDataSource iDS = null;
            if( DataSrc != null && DataSrc.getName().equals("XML DataSource") ) iDS = DataSrc;

            // Check if we need to create a new connection or set properties on an existing one.
            if( iDS != null ) {
                try {
                    // If reading the existing path fails, iDS is cleared and the code below
                    // creates a new XML handler instead.
                    Method m = iDS.getClass().getMethod("getXMLSourcePath");
                    Object oXMLSource = (String)m.invoke(iDS);
                    if( oXMLSource instanceof String ) {
                        bConnect = !((String)oXMLSource).equals(sUrl);
                    }
                } catch( Exception ex ) { ex.printStackTrace(); iDS = null; }
            }
            if( iDS==null ) {
                try {
                    Class cDS = Class.forName("com.obvivio.ereport.datasrcmgrs.xmldatasrc.XMLDataHandler");
                    iDS = (IDataSource)cDS.newInstance();
                }
                catch(NoClassDefFoundError err){
                    debugMessageLN( RM.getString(R_engine.DBG_MSG_NO_JAXP_JAR_FOUND_ERR) );
                }
                catch(Exception ex){
                    debugMessageLN( RM.getString(R_engine.DBG_MSG_XMLDATAHANDLER_CLASS_NOT_FOUND_ERR) );
                    ex.printStackTrace();
                }
            }
            if( iDS != null ) {

                // FileName set
                try {
                    // The setter is looked up with an Object parameter type, so the handler must
                    // declare setXMLSourcePath(Object) exactly.
                    Method m = iDS.getClass().getMethod("setXMLSourcePath", new Class[]{(cachedObjectClass == null ? cachedObjectClass = loadClass(
                    "java.lang.Object") : cachedObjectClass)});
                    m.invoke(iDS, new Object[]{sUrl});
                } catch( InvocationTargetException ex ) {
                    Throwable th = ex.getTargetException();
                    iDS = null;
                    th.printStackTrace();
                } catch( Exception ex ) { ex.printStackTrace(); iDS = null; }
            }
            if( iDS != null ) {

                // Make its connection real
                try {
                    setDataSource(iDS);
                } catch( Exception ex ) { ex.printStackTrace(); }
            }
            else debugMessageLN( RM.getString(R_engine.DBG_MSG_DATA_SRC_EMBED_ERR) );
            return( (iDS==null) ? DataSrc : iDS );
        }
        else if( iType==3 || iType==4 ) {

            TextDataHandler tdh = null;
            try {
                tdh = new TextDataHandler();
                tdh.connect(this, sTextSource, sTextSourceEnc, sTextProperties);
            } catch(Exception ex) {
                debugMessageLN( RM.getString(R_engine.DBG_MSG_TEXT_DATA_SRC_EMBED_ERR) );
                ex.printStackTrace();
                tdh = null;
            }
            if( tdh != null ) {

                // Make its connection real
                try {
                    setDataSource(tdh);
                } catch( Exception ex ) {
                    debugMessageLN( RM.getString(R_engine.DBG_MSG_TEXT_DATA_SRC_EMBED_ERR) );
                    ex.printStackTrace();
                    tdh = null;
                }
            }
            return( (tdh==null) ? DataSrc : tdh);
        }
    }
    // Reached when the template has no datasource, and also for a non-zero iType that no branch
    // above handles.
    return(null);
}

/**
 * Creates and binds a writer only if none is set, then reconstructs the manager before writing so
 * the file reflects the current objects.
 */
public void writeTemplate(String template, int fileMode) throws Exception {
    if(tmplwriter==null){
        tmplwriter = new TmplWriter();
        tmplwriter.setTemplateManager(this.getTmplMgr());
    }
    this.getTmplMgr().reconstruct();
    tmplwriter.setMode(fileMode);
    tmplwriter.writeTemplate(template);

}

public void writeTemplate(OutputStream os) throws Exception {
    writeTemplate(os, ACJConstants.ASCII);
}

/**
 * Writes the template to a stream in the given mode.
 *
 * @param os OutputStream
 * @param streamMode int
 * @exception Exception
 */
public void writeTemplate(OutputStream os, int streamMode) throws Exception {
    if(tmplwriter==null){
        tmplwriter = new TmplWriter();
        tmplwriter.setTemplateManager(this.getTmplMgr());
    }
    tmplwriter.setMode(streamMode);
    tmplwriter.writeTemplate(os);
}
public TemplateManager getTemplateManager(){
    return (tmgr);
}

public TmplMgr getTmplMgr(){
    return (tm);
}
    // DEBUG utilities

    public static void debugMessage(String sMsg) {
        if(!getDebugMode()) return;
        System.out.print(sMsg);
    }

    public static void debugMessageLN(String sMsg) {
        if(!getDebugMode()) return;
        System.out.println(sMsg);
    }

    public static void debugMessageLN() {
        if(!getDebugMode()) return;
        System.out.println();
    }

    public static void setDebugMode(boolean b) {
        Globals.setDebugEngine(b);
    }

    public static boolean getDebugMode() {
        return(Globals.getDebugEngine());
    }

    /**
     * Static and true by default; generateAutoFontMap refuses to map fonts when it is false.
     */
    private static boolean bX11Exists = true;


    public static void setX11GfxAvailibility(boolean b) {
        bX11Exists = b;
    }

    public static boolean doesX11GfxExist() {
        return bX11Exists;
    }

    /**
     * Sets if the Engine will auto-connect to datasource(if any) embedded in the report template.
     * @param bAutoConnect
     */
    public void autoConnectDatasource(boolean bAutoConnect) {
        bLoadEmbeddedDS = bAutoConnect;
    }

    public void setResizeFixRatio(float fResizeFixRatio) {
        this.fResizeFixRatio = fResizeFixRatio;
    }

    public float getResizeFixRatio() {
        return this.fResizeFixRatio;
    }

    /**
     * Affects later loads and the file generateAutoFontMap writes; an already loaded map is not
     * reloaded.
     */
    public static void setPathForFontMapFile(String sFileORUrl) {

        sFontMapFile = sFileORUrl;
    }

    public static String getPathForFontMapFile() {
        return sFontMapFile;
    }

    /**
     *
     * @param font
     * @param iStyle
     * @param file
     */
    public static void setFontMap(String font, int iStyle, String file) {
        if( (pFontMap==null) ||
                pFontMap.isEmpty() ) loadFontMap();
        if( pFontMap==null ) pFontMap = new java.util.Properties();

        font = StaticFuncs.giveFontMapKey(font,iStyle,'_');
        pFontMap.setProperty(font,file);
    }


    /**
     * Merges into the loaded map; entries in pMap replace any with the same key.
     */
    public static void setFontMap(Properties pMap) {
        if( (pFontMap==null) ||
                pFontMap.isEmpty() ) loadFontMap();
        if( pFontMap==null ) pFontMap = new java.util.Properties();
        pFontMap.putAll(pMap);
    }


    /**
     * With bOverwrite the caller's object itself becomes the shared map, so later changes to pMap
     * are seen. If it is empty, the next getFontMap loads the file into that same object.
     */
    public static void setFontMap(Properties pMap, boolean bOverwrite) {
        if( !bOverwrite ) {
            setFontMap(pMap);
        }
        else {
            pFontMap = pMap;
        }
    }

    /**
     * Can still return null when no map was set and the font map file cannot be opened, because
     * loadFontMap creates the map only after the file opens.
     */
    public static Properties getFontMap() {
        if( (pFontMap==null) || pFontMap.isEmpty() )
            loadFontMap();
        return pFontMap;
    }


    /**
     * Loads into the existing map, adding or replacing keys instead of starting over; an
     * unreadable or missing file leaves the map unchanged and only emits an empty debug message.
     */
    private static void loadFontMap () {

        FileInputStream is = null;
        try {
            String sFontMapFileName = getPathForFontMapFile();
            is = new FileInputStream (sFontMapFileName);
            if ( is != null ) {
                if( pFontMap==null ) pFontMap = new java.util.Properties();
                Properties temp = pFontMap;
                temp.load(is);
                is.close();
            }
        } catch (IOException e) {
            Globals.debugMessage( "" );
        } finally {
            if( is != null ) {
                try { is.close(); } catch (IOException e) {}
            }
        }
    }

    /**
     * Sets the target output device.
     *
     * @param iTargetOutputDevice
     */
    public void setTargetOutputDevice(int iTargetOutputDevice) {
        this.iTargetOutputDevice = iTargetOutputDevice;
    }

    public int getTargetOutputDevice() {
        return this.iTargetOutputDevice;
    }

    /**
     * instanceof is false for null as well, so nothing happens without a JDBC source. Each stored
     * function parameter string is passed to the stored objects, and the first exception stops the
     * remaining ones.
     */
    private void forceRegisterSOFuncParameters() {

        // We have nothing to do without JDBC DataSource
        if( DataSrc instanceof JDBCHandler == false ) return;

        Vector vSFParams = tm.getAllStoredFuncParameters();
        if( vSFParams == null ) return;

        try {

            for( int i=0; i<vSFParams.size(); i++ )
                ((JDBCStoredObjectsImpl)((JDBCHandler)DataSrc).getStoredObjects())
                                                              .set_ManuallyCreated_StoredFunc_Parameters(
                                                               (String)vSFParams.elementAt(i));
        } catch( Exception ex ) { ex.printStackTrace(); }
    }

    /**
     * Computes all the font files available in the specified directory
     * (recursively including sub-directories) and stores the information
     * into the font map file.
     *
     * @param fontDirectory
     */
    public Properties generateAutoFontMap(String fontDirectory) {
        return generateAutoFontMap(fontDirectory,true);
    }

    /**
     * Returns null when X11 graphics are marked absent, or when the directory is null or missing.
     * Otherwise it scans for font files, writes the result to the font map file path, replacing
     * that file, and returns the map even when saving fails; the in-memory shared map is not
     * updated.
     */
    public Properties generateAutoFontMap(String fontDirectory,
            boolean recurse) {
        if(!bX11Exists) {
            Globals.debugMessageLN(RM.getString( R_engine.ERROR_CANNOT_MAP_FONTS ));
            return null;
        }
        if( fontDirectory == null ) return null;
        File rootDir = new File(fontDirectory);
        if( !rootDir.exists() ) return null;

        Properties pFontsMap = new Properties();
        Properties pAllFonts = getAllFonts();
        this.autoFontMap(rootDir, recurse, pFontsMap, pAllFonts);
        File fPropertiesFile = null;
        FileOutputStream fOutputStream = null;
        try {
            fPropertiesFile = new File( getPathForFontMapFile() );
            fOutputStream = new FileOutputStream(fPropertiesFile);
            pFontsMap.store(fOutputStream, "Font Map");
        } catch (Exception exception) {
            StringBuffer sbError = new StringBuffer( RM.getString( R_engine.ERROR_SAVING_FONT_MAP ));
            sbError.append(getPathForFontMapFile());
            sbError.append("\n");
            sbError.append(exception.toString());
            Globals.debugMessageLN(sbError.toString());
        } finally {
            try {
                if ( fOutputStream != null ) {
                    fOutputStream.flush();
                    fOutputStream.close();
                }
            }catch (Exception e){}
        }
        return pFontsMap;
    }

    /**
     * Fills fontMap in place, mapping font keys to file paths. Only keys present in pAllFonts are
     * added, so fonts that are not installed are skipped.
     */
    private void autoFontMap(File dir,
                             boolean recurse,
                             Properties fontMap,
                             Properties pAllFonts) {
        if( dir==null || pAllFonts==null || fontMap == null ) return;
        if( dir.exists() == false ) return;

        if( dir.isDirectory() == false ) return;

        File[] flSubFiles = dir.listFiles();
        // listFiles returns null when the directory cannot be read, which ends this branch
        // quietly.
        if( flSubFiles == null ) return;
        File file = null;
        FileInputStream fin = null;
        for( int i=0; i<flSubFiles.length; i++ ) {

            file = flSubFiles[i];
            if( (file.isDirectory()) && recurse ) {
                autoFontMap(file, recurse, fontMap, pAllFonts);
                file = null;
            }
            else {
                String sFontFile = file.getPath().trim();
                // The key is the font's family name plus _Bold and/or _Italic taken from its
                // English font name; for example family "Foo" with English name "Foo Bold Italic"
                // gives Foo_Bold_Italic. Later files with the same key overwrite earlier ones, and
                // unreadable fonts are skipped.
                if( sFontFile.toUpperCase().endsWith(".TTF") == true ) {
                    try {
                        fin = new FileInputStream(sFontFile);
                        java.awt.Font temp = java.awt.Font.createFont(
                        java.awt.Font.TRUETYPE_FONT, fin);
                        String sFontNameCurLocale = temp.getFamily();
                        String sFontNameEnglish =
                                temp.getFontName(java.util.Locale.ENGLISH);
                        if(sFontNameEnglish.toLowerCase().indexOf("bold") >= 0) {
                            sFontNameCurLocale = sFontNameCurLocale.concat("_Bold");
                        }
                        if(sFontNameEnglish.toLowerCase().indexOf("italic") >= 0) {
                            sFontNameCurLocale = sFontNameCurLocale.concat("_Italic");
                        }
                        if(pAllFonts.containsKey(sFontNameCurLocale)) {
                            fontMap.setProperty(sFontNameCurLocale, sFontFile);
                        }
                    }catch (Exception ex) {}
                    finally {
                        if(fin!=null){
                            try { fin.close(); }
                            catch (Exception e){}
                            fin = null;
                        }
                    }
                }
                else if( sFontFile.toUpperCase().endsWith(".TTC") == true ) {

                    // At the first step let's search for the very best match.
                    int num = 0;
                    while( true ) {
                        try {
                            String sFontFileWithIndex = sFontFile + "," + Integer.toString(num).trim();

                            com.lowagie.text.pdf.BaseFont baseFont =
                                    com.lowagie.text.pdf.BaseFont.createFont(sFontFileWithIndex,
                                                                             "Identity-H", false);
                            String sFontName = baseFont.getPostscriptFontName();
                            // The PostScript name's dashes become spaces, so "Foo-Bold" is looked
                            // up as "Foo Bold"; a direct match overwrites any earlier mapping.
                            sFontName = sFontName.replace('-', ' ');
                            if( pAllFonts.containsKey(sFontName) ) {
                                fontMap.setProperty(sFontName, sFontFileWithIndex);
                            }
                            else {
                                // First fallback: when an AWT font built from the name reports the
                                // same English name, its localised name is used, but only if that
                                // key is not mapped yet.
                                boolean bResolved = false;
                                java.awt.Font temp = new java.awt.Font(sFontName, java.awt.Font.PLAIN, 1);
                                if( sFontName.equals(temp.getFontName(java.util.Locale.ENGLISH)) ) {
                                    String sFontNameCurLocale = temp.getFontName();
                                    if( pAllFonts.containsKey(sFontNameCurLocale) ) {
                                        String sValue = fontMap.getProperty(sFontNameCurLocale);
                                        if( sValue==null || "".equals(sValue) ) {
                                            fontMap.setProperty(sFontNameCurLocale, sFontFileWithIndex);
                                            bResolved = true;
                                        }
                                    }
                                }
                                // Second fallback: names are compared with spaces and underscores
                                // removed, so "Foo Bold" and the key "Foo_Bold" both become
                                // "FooBold". The first matching key still unmapped is taken, and
                                // matches that are already mapped are skipped.
                                if( bResolved == false ) {
                                    String sFontWoSpaces = StaticFuncs.SearchAndReplace(sFontName, " ", "", false);
                                    sFontWoSpaces = StaticFuncs.SearchAndReplace(sFontWoSpaces, "_", "", false);
                                    Properties prop = pAllFonts;
                                    Enumeration e = prop.propertyNames();
                                    while( e.hasMoreElements() ){
                                        String sKey = (String)e.nextElement();
                                        String sKeyWoSpaces = sKey;
                                        sKeyWoSpaces = StaticFuncs.SearchAndReplace(sKeyWoSpaces, " ", "", false);
                                        sKeyWoSpaces = StaticFuncs.SearchAndReplace(sKeyWoSpaces, "_", "", false);
                                        if( sFontWoSpaces.equals(sKeyWoSpaces) ) {
                                            if( pAllFonts.containsKey(sKey) ) {
                                                String sValue = fontMap.getProperty(sKey);
                                                if( sValue==null || "".equals(sValue) ) {
                                                    fontMap.setProperty(sKey, sFontFileWithIndex);break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            num++;
                        }catch (Exception exp) { break; }
                    }
                }
            }
        }
    }

    /**
     * Lists each installed font name plus its _Bold, _Italic and _Bold_Italic variants with empty
     * values; only the key set is used, as the filter for autoFontMap.
     */
    private Properties getAllFonts() {

        Properties pAllProperties = new Properties();
        String[] saFontNames = StaticFuncs.getAllFontNames();
        for(int i=0; i<saFontNames.length; i++){
            pAllProperties.setProperty(saFontNames[i],"");
            pAllProperties.setProperty(saFontNames[i].concat("_Bold"),"");
            pAllProperties.setProperty(saFontNames[i].concat("_Italic"),"");
            pAllProperties.setProperty(saFontNames[i].concat("_Bold_Italic"),"");
        }
        return pAllProperties;
    }


    /**
     * Filled lazily by loadClass at the reflective lookups in loadDatasourceIfAny and reused
     * afterwards.
     */
    static Class cachedStringClass;
    static Class cachedObjectClass;
    static Class cachedHashtableClass;



        /**
         * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers can use
         * it inside conditional expressions without a try block.
         */
        static Class loadClass(String className)
        {
            try
            {
                return Class.forName(className);
            }
            catch ( ClassNotFoundException e )
            {
                throw new NoClassDefFoundError( e.getMessage() );
            }
        }

} // End ACJEngine
