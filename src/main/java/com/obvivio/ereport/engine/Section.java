package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.exceptions.ScriptException;
import com.obvivio.ereport.engine.exceptions.StopPrinting;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.lib.NULL;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Image;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The base class for all sections in a report. A section object has at least
 * one detail zone object. It can have groups associated with it. Each group
 * also has at least one zone object. The zone object can have different fields
 * in it which are printed at run time.
 *
 * @see <c>Section</c>
 * @see <c>ACJEngine</c>
 */
public class Section
{
    /** Resource Manager to load resources. */
    private final transient static ResourceManager RM = ACJEngine.RM;

    /** SQL query of the section. */
    private String query = null;

    /** Start range resultset of the section. */
    private int start_range = 0;

    /** End range resultset of the section. */
    private int end_range = 0;

    /**
     * Printing of section is done column wise on multiple pages or columns.
     */
    private boolean columnar = false;

    /** Spacing between two columns. */
    private double columnSpacing = Globals.inchesToPoints(0.2);

    /** Maximum width of a column, used for columnar printing. */
    private double maxX = 0.0;

    /** Stored procedure name. */
    private String soName = null;

    /**
     * Specifies whether the section is SO Section or not. All SO Sections has
     * this flag set to true.
     */
    private boolean bSOSection = false;

    /** Stored procedure param info. */
    private Hashtable htSOParamInfo = null;

    /** Stored procedure column info. */
    private Hashtable htSOColInfo = null;

    /**
     * Whether the query should be executed. Cleared when a query parameter has
     * no data.
     */
    private boolean bExecuteQuery = true;

    /**
     * This flag indicates whether a section should be printed, if there is an
     * empty result set. The default is false.
     */
    private boolean bPrintSectionIfResultsetEmpty = false;

    /**
     * This stores the message to be printed when resultset is empty. It works,
     * if bPrintSectionIfResultsetEmpty is true.
     */
    private String sEmptyResultsetMessage = "";

    /** This flag is set true in printobject, if bSectionIfResultsetEmpty. */
    private boolean bSectionHasEmptyResultset = false;

    /**
     * This flag specifies whether the last group footer section has been
     * printed.
     */
    private boolean bLastGrpFtrPrinted = true;

    /** Id of the parent of this section. */
    private Object ParentId = null;

    /** Section's id */
    private Object Id;

    /** Collection of group header objects. */
    Vector Hdrs;

    /** Collection of detail objects. */
    Vector Details;

    /** Collection of group footer objects. */
    Vector Ftrs;

    int GroupType = 0;

    /** Section filter expr. */
    private String FilterExpr = null;

    /** Sort order of the section. */
    private String SortOrder = null;

    /** Distinct in the resultset. */
    private boolean isDistinct = false;

    /** Table that the section references. */
    private ITable table = null;

    /** Stores all the objects of the template. */
    private TmplMgr tm;

    /** Readers which have permission to this section. */
    String Readers = null;

    /**
     * Stores the title of this section in the Reportcast if the TOC zone is
     * present in the template.
     */
    private String tocTitle = "";

    /**
     * If the section is the last section in the template.
     */
    private boolean isLastSection = false;

    /**
     * This method is used to set whether a section should be printed, if there
     * is an empty result set. Default value is false.
     *
     * @param bPrintIfEmpty <code>boolean</code>
     */
    void setPrintSectionIfResultsetEmpty(boolean bPrintIfEmpty) {
        this.bPrintSectionIfResultsetEmpty = bPrintIfEmpty;
    }

    /**
     * Gets if section should be printed, if there is empty resultset.
     *
     * @return <code>boolean</code>
     */
    boolean getPrintSectionIfResultsetEmpty() {
        return bPrintSectionIfResultsetEmpty;
    }

    /**
     * Set the message to be printed, if resultset is empty. Works along with
     * setPrintSectionIfResultsetEmpty flag.
     *
     * @param sMessage <code>String</code>
     */
    void setEmptyResultsetMessage(String sMessage) {
        this.sEmptyResultsetMessage = sMessage;
    }

    /**
     * Gets the message to be printed, if resultset is empty. Works along with
     * setPrintSectionIfResultsetEmpty flag.
     *
     * @return <code>String</code>
     */
    String getEmptyResultsetMessage() {
        return this.sEmptyResultsetMessage;
    }

    /**
     * Specifies whether the section is being printed with an empty resultset.
     *
     * @return <code>boolean</code>
     */
    boolean getSectionHasEmptyResultset() {
        return this.bSectionHasEmptyResultset;
    }

    /**
     * Specifies whether the last group footer section has been printed.
     *
     * @return <code>boolean</code>
     */
    boolean isLastGrpFtrPrinted() {
        return bLastGrpFtrPrinted;
    }

    /**
     * Set the flag indicating whether a section's last group footer has been
     * printed.
     *
     * @param lastGFPrinted <code>boolean</code>
     */
    void setLastGrpFtrPrinted(boolean lastGFPrinted) {
        this.bLastGrpFtrPrinted = lastGFPrinted;
    }

    /**
     * Method to set SO details.
     *
     * @param soName <code>String</code>
     * @param htSOParamInfo <code>Hashtable</code>
     * @param htSOColInfo <code>Hashtable</code>
     */
    void setSOProperties(String soName, Hashtable htSOParamInfo,
            Hashtable htSOColInfo) {
        this.soName = soName;
        this.htSOParamInfo = htSOParamInfo;
        this.htSOColInfo = htSOColInfo;
        bSOSection = soName != null;
    }

    /**
     * Method used by parser to add an entry related to a column of SO to the
     * htSOColInfo.
     *
     * @param sColName String, name of the column.
     * @param p Properties object details of this column.
     */
    void addSOColProperties(String sColName, Properties p)
    {
        if (htSOColInfo == null)
        {
            htSOColInfo = new Hashtable();
        }
        htSOColInfo.put(sColName, p);
    }

    /**
     * Method used by parser to add an entry related to a parameter of SO to the
     * htSOParamInfo.
     *
     * @param sParamName String, name of the parameter.
     * @param p Properties object details of this parameter.
     */
    void addSOProperties(String sParamName, Properties p)
    {
        if (htSOParamInfo == null)
        {
            htSOParamInfo = new Hashtable();
        }
        htSOParamInfo.put(sParamName, p);
    }

    /**
     * Method to detect whether the section is SO Section or not.
     *
     * @return <code>boolean</code>.
     */
    boolean isSOSection() {
        return bSOSection;
    }

    /**
     * Method to get the name of Stored Procedure.
     *
     * @return String The name of stored procedure.
     */
    String getSOName() {
        return soName;
    }

    /**
     * Method to get the stored procedure parameter details.
     *
     * @return Hashtable containing param details.
     */
    Hashtable getSOParamInfo() {
        return htSOParamInfo;
    }

    /**
     * Method to get the stored procedure column details.
     *
     * @return Hashtable containing column details.
     */
    Hashtable getSOColInfo() {
        return htSOColInfo;
    }

    /**
     * Method to set the Pre-Defined query of this section, in case this section
     * is self containing.
     *
     * @param query <code>String</code> which is SQL query of this section.
     */
    void setSectionQuery(String query) {
        this.query = query;
    }

    /**
     * Method to get the Pre-Defined query set in the section.
     *
     * @return String Query set in this section.
     */
    String getSectionQuery() {
        return query;
    }

    /**
     * Used by parser to check whether this section will query the DB on its
     * own.
     */
    boolean hasPredefinedQuery() {
        return query != null;
    }

    /**
     * Was called only if hasPredefinedQuery() returns true. Called by
     * printObject when its found that this section self contains its query.
     *
     * @param erw <code>ACJEngine</code>
     */
    void printPredefined(ACJEngine erw) throws Exception {
        String sTempQuery = query;

        // replace parameters to their values.
        if (query.indexOf("@") != -1) {
            sTempQuery = substituteParameters(query);
        }

        // register the query with the data source.
        erw.getDataSource().registerQuery( getID().trim(), sTempQuery );

        // Create a title for this section in the report cast.
        tocTitle = String.valueOf( Id ).concat( " " );

        // Reset the values of the group headers.
        for ( int i = 0; i < Hdrs.size(); i++ ) {
            ( ( GroupHdrFtr ) Hdrs.elementAt( i ) ).ValueOfAssocCol = null;
        }

        // Get tables referenced in this section.
        Vector secTables = erw.getDataSource().getQueryTables( Id );

        // Get the columns referenced in this section.
        Vector secColumns = new Vector();

        Hashtable ht = erw.getTmplMgr().getQueryContents( getID() );

        Vector[] filterFor = filterFormulas( ( Vector ) ht.get( RM
                .getString( R_engine.RES_FORMULAS ) ) );
        Vector ForObjsForRegTblData = filterFor[0];
        Vector FormulaObjsinPageFooters = filterFor[1];
        Vector tableRef = ( Vector ) ht.get( RM.getString( R_engine.RES_TBLREFS2CACHE ) );
        Vector TblRefWithSecPreForRegTblData = formatTableRef( tableRef );

        Hashtable[] htemp = getGroupFormulae();
        Hashtable GrpFor = htemp[0];
        Hashtable GrpTblRef = htemp[1];
        Hashtable GrpTblRefWithPrefix = htemp[2];

        for ( int i = 0; i < secTables.size(); i++ ) {
            Vector vtemp =
                    erw.getDataSource().getQueryColumns( Id, ( String ) secTables
                            .elementAt( i ) );
            for ( int j = 0; j < vtemp.size(); j++ ) {
                secColumns.addElement( vtemp.elementAt( j ) );
            }
        }

        // Run the query and return the Table from the datasource.
        if ( table == null ) {
            String executable = substituteParameters( query );

            if ( bExecuteQuery == true ) {
                table = erw.getDataSource().getQueryResult( Id, executable );
            }
            if ( table != null ) {
                erw.DynamicTables.put( Id, table );
            }
        }
        // Fetch the first row checking the range in the result set.
        try {
            if ( table != null && table.nextRow() == false ) {
                table = null;
                erw.DynamicTables.remove( Id );
            } else if ( table != null ) {
                // Registration of table information with the template
                // manager.
                erw.tm.registerTableData( getID().toString(),
                        ForObjsForRegTblData,
                        ( Vector ) ht.get( RM.getString( R_engine.RES_TBLREFS2CACHE ) ),
                        TblRefWithSecPreForRegTblData );
            }

            // if we are not printing sections with empty resultset
            if ( table == null ) {
                if ( bPrintSectionIfResultsetEmpty == false ) {
                    bSectionHasEmptyResultset = false;

                    return;
                }
                bSectionHasEmptyResultset = true;
            }
        } catch ( Exception e ) {
            if ( e instanceof StopPrinting ) {
                throw ( StopPrinting ) e;
            }

            throw new StopPrinting( e );
        }
        // Fetched first row from the populated table. Table is left open for
        // further processing.

        boolean tempb = true;

        try {
            beginSection( erw );

            // Calculate MaxX for columnar before entering the loop. This
            // is done, if the section is supposed to be columnar.
            if ( getColumnar() ) {
                Zone z = getDetailZone();
                setMaxX( z.calculateMaxWidthForColumnar( erw ) );
            }

            // Get the group footer fields.
            Vector GrpFooterFields = getGroupFooterFields();

            if ( table == null ) {
                printHdrs( erw );
                printDetails( erw );
                forcePrintFtrs( erw );
            }

            // loop while there is a current record in the table.
            while ( table != null )
            {
                printHdrs( erw );
                printDetails( erw );
                erw.tm.registerTableData( getID().toString(),
                        FormulaObjsinPageFooters, ( Vector ) ht.get( RM
                                .getString( R_engine.RES_TBLREFS2CACHE ) ),
                        TblRefWithSecPreForRegTblData );

                tempb = true;

                for ( int i = 0; i < GrpFooterFields.size(); i++ ) {
                    Fld f = ( Fld ) GrpFooterFields.elementAt( i );

                    f.fetchdata = true;
                    f.resolveData( erw );
                    f.fetchdata = false;
                }

                tempb = table.nextRow();

                if ( tempb == false ) // end of Resultset
                {
                    forcePrintFtrs( erw );
                    table = null;
                    erw.DynamicTables.remove( Id );
                    break;
                } else {
                    int j, i;

                    for ( j = Ftrs.size() - 1; j >= 0; j-- ) {
                        GroupHdrFtr ghf =
                                ( GroupHdrFtr ) Ftrs.elementAt( j );
                        Vector ttemp;

                        if ( ghf.Formula != null ) {
                            ttemp =
                                    ( Vector ) GrpTblRef.get( ghf.Formula );
                        } else {
                            ttemp = new Vector();
                        }
                        if ( ttemp.size() > 0 ) {
                          erw.tm.registerTableData( getID(),
                                                    ( Vector ) GrpFor
                                                            .get( ghf.Formula ),
                                                    ttemp, ( Vector )
                                                    GrpTblRefWithPrefix
                                                            .get( ghf.
                                                            Formula ) );
                        }

                        if ( ghf.isPrintable( erw ) != null ) {
                            break;
                        }
                    }

                    // Force print the footers.
                    // Print the footers upto the number of group breaks and
                    // set the footers AssocCol value to NULL.
                    if ( j >= 0 ) {
                        for ( i = 0; i <= j; i++ ) {
                            GroupHdrFtr ghf =
                                    ( GroupHdrFtr ) Ftrs.elementAt( i );

                            ghf.forcePrint( erw );
                        }

                        // set the ValueOfAssocCol of the Hdrs to 'NULL'
                        // because no more records for this group.
                        for ( int k = Hdrs.size() - 1; k >= Hdrs.size() - j;
                              k-- ) {
                            GroupHdrFtr ghf =
                                    ( GroupHdrFtr ) Hdrs.elementAt( k );

                            ghf.ValueOfAssocCol = new NULL();
                        }
                    }
                    erw.tm.registerTableData( getID().toString(),
                            ForObjsForRegTblData, ( Vector ) ht.get( RM
                                    .getString( R_engine.RES_TBLREFS2CACHE ) ),
                            TblRefWithSecPreForRegTblData );
                }
            }

            erw.tm.resetFormulae( Id );
            endSection( erw );
        } catch ( Exception e ) {
            if ( e instanceof StopPrinting ) {
                throw ( StopPrinting ) e;
            }

            throw new StopPrinting( e );
        }
    }

    private Hashtable[] getGroupFormulae() {
        Hashtable grpFor = new Hashtable();
        Hashtable grpTblRef = new Hashtable();
        Hashtable grpTblRefWithPrefix = new Hashtable();

        for ( int i = Ftrs.size() - 1; i >= 0; i-- ) {
            GroupHdrFtr ghf = ( GroupHdrFtr ) Ftrs.elementAt( i );

            if ( ghf.Formula != null && !grpFor.containsKey( ghf.Formula ) ) {
                Vector vtemp = new Vector( 1 );
                vtemp.addElement( ghf.Formula );
                grpFor.put( ghf.Formula, vtemp );
                Vector ttemp =
                        ghf.Formula.getTableRefsForDefaultSection();
                grpTblRef.put( ghf.Formula, ttemp );

                Vector vpref = formatTableRef( ttemp );
                grpTblRefWithPrefix.put( ghf.Formula, vpref );
            }
        }

        return new Hashtable[] {grpFor, grpTblRef, grpTblRefWithPrefix};
    }

    private Vector getGroupFooterFields() {
        Vector retval = new Vector();

        for ( int i = 0; i < Ftrs.size(); i++ ) {
            Zone z = ( Zone ) Ftrs.elementAt( i );
            Vector fields = z.getFields();

            for ( int j = 0; j < fields.size(); j++ ) {
                Fld f = ( Fld ) fields.elementAt( j );

                if ( f.FldType == Fld.FIELD ) {
                    retval.addElement( f );
                }
            }
        }

        return retval;
    }

    private Vector formatTableRef( Vector tref ) {
        Vector retval = new Vector();
        String sid = getID().toUpperCase();

        for ( int i = 0; i < tref.size(); i++ ) {
            retval.addElement( sid + RM.getString( R_engine.RES_COLON ) + tref.elementAt( i ) );
        }

        return retval;
    }

    private Vector[] filterFormulas( Vector fall ) {
        Vector secFor = new Vector();
        Vector otherFor = new Vector();

        if ( fall == null ) {
            return new Vector[] {secFor, otherFor};
        }

        for ( int i = 0, isize = fall.size(); i < isize; i++ ) {
            Object tempid = fall.elementAt( i );

            // formulas of this section apart from those of other sections
            if ( getID().equalsIgnoreCase( tm.getSectionId( tempid ) ) ) {
                secFor.addElement( tm.Ids.get( tempid ) );
            } else {
                otherFor.addElement( tm.Ids.get( tempid ) );
            }
        }

        return new Vector[] {secFor, otherFor};
    }

    /**
     * Method to parse the str and replace the parameter placeholders with their
     * values. This method covers the sections, which contain query.
     *
     * @param str <code>String</code>
     */
    private String substituteParameters( String str ) throws Exception {
        int istart = 0;
        int iend = 0;

        if ( str.indexOf( RM.getString( R_engine.RES_AT ) ) != -1 )
        {
            while ( istart != -1 ) {
                istart = str.indexOf( RM.getString( R_engine.RES_AT ), istart );

                if ( istart != -1 ) {
                    iend = str.indexOf( RM.getString( R_engine.RES_AT ), istart + 1 );

                    if ( iend == -1 ) {
                        break;
                    }

                    int idiff = iend - istart;
                    String param =
                            str.substring( istart + 1, iend ).trim()
                                    .toUpperCase();

                    // do a replace of input_param_id with it's value in the
                    // SQL Query
                    Object o = tm.Ids.get( param );
                    Object da = null;

                    if ( o != null ) {
                        if ( o instanceof Fld ) {
                            da = ( ( Fld ) o ).getData();

                            if ( da == null ) {
                                bExecuteQuery = false;
                                da = RM.getString( R_engine.RES_NULL );
                            } else {
                                String Format = ( ( Fld ) o ).getFormat();

                                if ( da instanceof NULL || Format == null
                                        || da instanceof Image ) {
                                    da = da.toString();
                                } else if ( Format.trim().length() > 0 ) {
                                    da = StaticFuncs.Format( da, Format );
                                } else {
                                    da = da.toString();
                                }
                            }

                            if ( false == RM.getString( R_engine.RES_NULL )
                                    .equalsIgnoreCase( String.valueOf( da )
                                    .concat( "" ) ) ) {
                                tocTitle =
                                        String.valueOf( tocTitle ).concat(
                                        String.valueOf( String.valueOf( da )
                                        .concat( "  " ) ) );
                            }

                            if ( RM.getString( R_engine.RES_NULL )
                                    .equalsIgnoreCase( String.valueOf( da )
                                    .concat( "" ) ) ) {
                                da = "''";
                            } else {
                                da = escapeQuotes( String.valueOf( da ) );
                            }

                            str = StaticFuncs.ReplaceString( istart, iend, str, ( String ) da );
                        } else {
                            throw new RuntimeException( MessageFormat.format( RM
                                    .getString( R_engine.RES_INVALID_ID ),
                                    new Object[] { param } ) );
                        }
                    }

                    int l = da == null ? 0 : da.toString().length() -
                            idiff;
                    istart = istart + idiff + l;

                    if ( istart >= str.length() ) {
                        break;
                    }
                }
            }
        }

        return str;
    }

    /**
     * Doubles the single quotes in a parameter value placed in an SQL query.
     *
     * @param s <code>String</code>
     */
    private static String escapeQuotes( String s ) {
        StringBuffer sb = new StringBuffer( s.length() );
        for ( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt( i );
            sb.append( c );
            if ( c == '\'' ) {
                sb.append( c );
            }
        }
        return sb.toString();
    }

    /**
     * Used to indicate to the zone object related to the current section that
     * the printing is over.
     *
     * @see Zone
     */
    void printingDone() {
        Details.trimToSize();
        Ftrs.trimToSize();
        Hdrs.trimToSize();

        Object o;
        Enumeration e = Details.elements();

        while ( e.hasMoreElements() ) {
            o = e.nextElement();

            if ( o instanceof Section ) {
                ( ( Section ) o ).printingDone();
            } else if ( o instanceof Zone ) {
                ( ( Zone ) o ).printingDone();
            }
        }

        e = Hdrs.elements();

        while ( e.hasMoreElements() ) {
            o = e.nextElement();

            if ( o instanceof Section ) {
                ( ( Section ) o ).printingDone();
            } else if ( o instanceof Zone ) {
                ( ( Zone ) o ).printingDone();
            }
        }

        e = Ftrs.elements();

        while ( e.hasMoreElements() ) {
            o = e.nextElement();

            if ( o instanceof Section ) {
                ( ( Section ) o ).printingDone();
            } else if ( o instanceof Zone ) {
                ( ( Zone ) o ).printingDone();
            }
        }

        table = null;
    }

    /**
     * This method returns the string containing the TOC title of this section.
     *
     * @return java.lang.String
     */
    String getTOCTitle() {
        return tocTitle;
    }

    /**
     * This method returns the String object indicating the id of the parent of
     * this section.
     *
     * @return java.lang.String
     */
    String getParent() {
        if ( ParentId == null ) {
            return null;
        } else {
            return new String( ( String ) ParentId );
        }
    }

    /**
     * This method set the String object indicating the id of the parent of this
     * section.
     *
     * @param o Object
     */
    void setParent( Object o ) {
        if ( o == null ) {
            ParentId = null;
        } else {
            ParentId = new String( o.toString() );
        }
    }

    /**
     * Used to destroy all member variables of this object.
     */
    void destroyObject() {
        if ( FilterExpr != null ) {
            FilterExpr = null;
        }

        if ( Details != null ) {
            Details.removeAllElements();
            Details.trimToSize();
            Details = null;
        }

        if ( Ftrs != null ) {
            Ftrs.removeAllElements();
            Ftrs.trimToSize();
            Ftrs = null;
        }

        if ( Hdrs != null ) {
            Hdrs.removeAllElements();
            Hdrs.trimToSize();
            Hdrs = null;
        }

        Id = null;
        Readers = null;
        SortOrder = null;
        table = null;
    }

    /**
     * @param o unique id of this section
     */
    public void setID( Object o ) {
        if ( o == null ) {
            Id = null;
        } else {
            Id = new String( o.toString() );
        }

        tocTitle = "".concat( String.valueOf( Id ) );
    }

    /**
     * @return String id of this section
     */
    public String getID() {
        if ( Id == null ) {
            return null;
        } else {
            return new String( Id.toString() );
        }
    }

    /**
     * @param d whether to print only unique rows or not.
     */
    void setDistinct( boolean d ) {
        isDistinct = d;
    }

    /**
     * @return whether to print only unique rows or not.
     */
    boolean getDistinct() {
        return isDistinct;
    }

    /**
     * Set the range of resultset's records these can be printed. For example,
     * if the resultset has 100 records then it is possible to show only 10 to
     * 20 records in the report.
     */
    public void setResultsetRange( int start_range, int end_range ) {
        this.start_range = start_range;
        this.end_range = end_range;
    }

    /**
     * @return int starting range of the resultset
     */
    public int getStartRange() {
        return start_range;
    }

    /**
     * @return int ending range of the resultset
     */
    public int getEndRange() {
        return end_range;
    }

    /**
     * @param s sort order of this section's detail
     */
    void setSortOrder( String s ) {
        if ( s == null ) {
            SortOrder = null;
        } else {
            SortOrder = new String( s );
        }
    }

    /**
     * @return String sort order of this section's detail
     */
    String getSortOrder() {
        if ( SortOrder == null ) {
            return null;
        } else {
            return new String( SortOrder );
        }
    }

    /**
     * @return String filter expression associated with this section
     */
    String getFilterExpr() {
        if ( FilterExpr == null ) {
            return null;
        } else {
            return new String( FilterExpr );
        }
    }

    /**
     * @param s filter formula expression to be associated with this section
     */
    void setFilterExpr( String s ) {
        if ( s == null ) {
            FilterExpr = null;
        } else {
            FilterExpr = new String( s );
        }
    }

    Zone getDetailZone() {
        for ( int i = 0; i < Details.size(); i++ ) {
            if ( Details.elementAt( i ) instanceof Zone ) {
                return ( Zone ) Details.elementAt( i );
            }
        }

        return null;
    }

    /**
     * This method adds a group footer and header to this section.
     *
     * @param level the level to insert this group
     * @param ColName The name of the column involved.
     * @param formula if the ColName is an formula expression
     * @return the created group header and group footer
     */
    Vector addGroupHdrFtr( int level, String ColName, boolean formula ) {
        Vector retval = new Vector( 0 );

        int sz = Hdrs.size();

        // offset by 1, the level starts at 0.
        level--;

        GroupHdrFtr grp = new GroupHdrFtr();

        grp.setParent( getID() );

        if ( !formula ) {
            grp.setSectionId( Id );
            grp.AssocColName = new String( ColName );
            grp.Formula = null;
        } else {
            grp.AssocColName = null;

            IExpression ie = tm.erw.getEvaluater().getExpression( ColName );
            ie.setDefaultSection( tm, getID().toString() );
            grp.Formula = new Fld( ie );
            grp.Formula.setParent( grp.getID() );
            grp.Formula.resetAfterPrinting( grp.getParent() );

            tm.Ids.put( grp.Formula.getID(), grp.Formula );
            tm.erw.getEvaluater().addFormulaObject( grp.Formula );
        }

        grp.setType( GroupHdrFtr.HDR );

        for ( ; level > Hdrs.size(); ) {
            level--;
        }

        Hdrs.insertElementAt( grp, level );

        retval.addElement( grp );
        grp = new GroupHdrFtr();
        grp.setParent( getID() );

        if ( !formula ) {
            grp.setSectionId( Id );
            grp.AssocColName = new String( ColName );
            grp.Formula = null;
        } else {
            IExpression ie = tm.erw.getEvaluater().getExpression( ColName );
            ie.setDefaultSection( tm, getID().toString() );
            grp.Formula = new Fld( ie );
            grp.Formula.setParent( grp.getID() );
            grp.Formula.resetAfterPrinting( grp.getParent() );
            tm.Ids.put( grp.Formula.getID(), grp.Formula );
            tm.erw.getEvaluater().addFormulaObject( grp.Formula );
        }

        grp.setType( GroupHdrFtr.FTR );
        Ftrs.insertElementAt( grp, sz - level );
        retval.addElement( grp );

        return retval;
    }

    /**
     * This method notifies the printer that printing of this section starts.
     *
     * @param erw object of the ReportWriter class.
     */
    private void beginSection( ACJEngine erw ) throws StopPrinting {
        erw.Printer.beginZone( erw, getID() );
    }

    /**
     * This method resets the current printing column of the detail zone and
     * notifies the printer that printing of this section ends.
     *
     * @param erw object of the ReportWriter class.
     */
    private void endSection( ACJEngine erw ) throws StopPrinting {
        getDetailZone().resetCurrentPrintingColumn( erw );
        erw.Printer.endZone( erw, getID() );
    }

    /**
     * This method prints this section's details.
     *
     * @param erw object of the ReportWriter class.
     */
    void printDetails( ACJEngine erw ) throws StopPrinting {
        printObject( Details, erw );
    }

    private void setGrpFtrGroupEndCriteria( GroupHdrFtr ghf )
            throws StopPrinting {
        int i = 0;
        boolean eq = false;

        for ( i = 0; i < Ftrs.size(); i++ ) {
            GroupHdrFtr a =
                    ( GroupHdrFtr ) Ftrs.elementAt( i );

            if ( ghf.Formula != null || a.Formula != null ) {
                if ( ghf.Formula != null && a.Formula != null &&
                        ghf.Formula.GetFormula().equals( a.Formula
                                                         .GetFormula() ) ) {
                    eq = true;
                }
            } else {
                if ( a.AssocColName.equals( ghf.AssocColName ) &&
                        a.getSectionId().equals( ghf.getSectionId() ) ) {
                    eq = true;
                }
            }

            if ( eq == true ) {
                a.ValueOfAssocCol = ghf.ValueOfAssocCol;

                return;
            }
        }
    }

    /**
     * Method to inform the section whether its the last one in the TOC. The
     * page break after its last group footer is then suppressed.
     *
     * @param isLast <code>boolean</code>
     */
    public void setIsLastSection( boolean isLast ) {
        isLastSection = isLast;
    }

    void forcePrintFtrs( ACJEngine erw ) throws StopPrinting {
        Object o;
        int vsize = 0;

        vsize = Ftrs.size();

        for ( int i = 0; i < vsize; i++ ) {
            o = Ftrs.elementAt( i );

            if ( o instanceof GroupHdrFtr ) {
                // if this is the last group footer and section is the last then
                // no page break is printed, whether set or not.
                boolean pagebreakafter = false;

                if ( isLastSection && i == vsize - 1 &&
                        ( ( GroupHdrFtr ) o ).getForceNewPageAfterPrinting() ) {
                    pagebreakafter = true;
                    ( ( GroupHdrFtr ) o ).setForceNewPageAfterPrinting( false );
                }

                ( ( GroupHdrFtr ) o ).forcePrint( erw );

                if ( pagebreakafter ) {
                    ( ( GroupHdrFtr ) o ).setForceNewPageAfterPrinting( true );
                }
            }
        }

        vsize = Hdrs.size();

        for ( int i = 0; i < vsize; i++ ) {
            o = Ftrs.elementAt( i );

            if ( o instanceof GroupHdrFtr ) {
                ( ( GroupHdrFtr ) o ).ValueOfAssocCol = new NULL();
            }
        }
    }

    /**
     * This method prints this section's group headers if any.
     *
     * @param erw object of the ReportWriter class.
     */
    void printHdrs( ACJEngine erw ) throws StopPrinting {
        Object o;
        int i = 0;
        int hdrsz = Hdrs.size();

        for ( i = 0; i < hdrsz; i++ ) {
            o = Hdrs.elementAt( i );

            if ( o instanceof GroupHdrFtr ) {
                GroupHdrFtr ghf = ( GroupHdrFtr ) o;

                ghf.printObject( erw );
                setGrpFtrGroupEndCriteria( ghf );
            }
        }
    }

    /**
     * This method prints the given detail, header or footer zones of this
     * section.
     *
     * @param vzones the collection having the detail,header and footer zones of
     *        this section.
     * @param erw object of the ReportWriter class.
     */
    private void printObject( Vector vzones,
            ACJEngine erw )
            throws StopPrinting {
        Object o;
        int vsize = vzones.size();

        for ( int vi = 0; vi < vsize; vi++ ) {
            o = vzones.elementAt( vi );

            if ( o instanceof Section ) {
                ( ( Section ) o ).printObject( erw );
            } else if ( o instanceof Zone ) {
                ( ( Zone ) o ).printObject( erw );
            }
        }
    }

    /**
     * Sets the readers of this section. (Security purpose)
     *
     * @param s the reader name
     */
    void setReaders( String s ) {
        if ( s != null ) {
            Readers = new String( s );
        } else {
            Readers = s;
        }
    }

    /**
     * @return String the reader's of this section (Security purpose)
     */
    String getReaders() {
        if ( Readers == null ) {
            return null;
        } else {
            return new String( Readers );
        }
    }

    Section( TmplMgr tm ) {
        this.tm = tm;
        Id = StaticFuncs.GetUniqueId();
        Hdrs = new Vector();
        Details = new Vector();
        Ftrs = new Vector();

        Zone z = null;
        Details.addElement( z = new Zone() );
        tm.Ids.put( z.getID(), z );
        z.setParent( Id );
    }

    void addDetail( Object o ) {
        Details.addElement( o );
    }

    // returns the footer of the hdr, hdr of the footer.
    GroupHdrFtr getAssociation( GroupHdrFtr hdrOrFtr ) {
        int grpIndex = -1;
        grpIndex = Hdrs.indexOf( hdrOrFtr );

        if ( grpIndex != -1 ) {
            return ( GroupHdrFtr )
                    Ftrs.elementAt( Hdrs.size() - ( grpIndex + 1 ) );
        }

        grpIndex = Ftrs.indexOf( hdrOrFtr );

        if ( grpIndex != -1 ) {
            return ( GroupHdrFtr )
                    Hdrs.elementAt( Hdrs.size() - ( grpIndex + 1 ) );
        }

        return null;
    }

    /**
     * This method prints this section once it is called.
     *
     * @param erw object of the ReportWriter class.
     */
    void printObject( ACJEngine erw ) throws StopPrinting {
        bExecuteQuery = true;
        bSectionHasEmptyResultset = false;

        String sSchema = null;

        if ( erw.getDataSource() != null ) {
            erw.getDataSource().setResultSetRange( start_range, end_range );
        }

        // handle section itself containing query
        if ( hasPredefinedQuery() ) {
            try {
                printPredefined( erw );
            } catch ( Exception ex ) {
                throw new StopPrinting( ex );
            }

            return;
        }

        Hashtable ht = null;

        // Create a title for this section in the report cast.
        tocTitle = String.valueOf( Id ).concat( " " );

        Vector ColumnsInResultSet = null;

        // Reset the values of the group headers.
        for ( int i = 0; i < Hdrs.size(); i++ ) {
            GroupHdrFtr ghf = ( GroupHdrFtr ) Hdrs.elementAt( i );
            ghf.ValueOfAssocCol = null;
        }

        try {
            if ( bSOSection ) {
                IStoredObjects iso =
                        ( ( IMetaData ) erw.getDataSource() )
                                .getStoredObjects();

                if ( iso == null ) {
                    throw new StopPrinting( new RuntimeException( RM
                            .getString( R_engine.EX_MSG_SPROCS_NO_ACTIVE_DATA_SRC ) ) );
                }

                erw.getEvaluater().setStoredObjectsImpl( iso );

                if ( htSOParamInfo != null
                        && htSOParamInfo.containsKey( "DB_INFO" ) ) {
                    Properties p = ( Properties ) htSOParamInfo
                            .get( "DB_INFO" );
                    sSchema = ( String ) p.get( "SCHEMA_NAME" );
                }

                iso.setSOParamInfo( htSOParamInfo, soName, sSchema );
                iso.registerStoredObject( (String) Id, soName, sSchema );
                ht = new Hashtable();
                ht.put( "SO_QUERY", Id );

                Vector vDummies = new Vector( 1 );
                ht.put( RM.getString( R_engine.RES_FORMULAS ), vDummies );
                ht.put( RM.getString( R_engine.RES_TBLREFS2CACHE ), vDummies );
            } else {
                ht = erw.tm.getQueryContents( Id );

                if ( ht != null ) {
                    if ( ht.containsKey( "SELECT" ) ) {
                        Vector v = ( Vector ) ht.get( "SELECT" );

                        if ( v.size() == 0 ) {
                            ht = null;
                        }
                    }

                    if ( ht != null && ht.containsKey( "FROM" ) ) {
                        Vector v = ( Vector ) ht.get( "FROM" );

                        if ( v.size() == 0 ) {
                            ht = null;
                        }
                    }
                }

                if ( ht == null ) // no tables to query on
                {
                    // Calculate MaxX for columnar before entering the loop.
                    // This is done, if the section is supposed to be columnar.
                    if ( getColumnar() ) {
                        Zone z = getDetailZone();
                        setMaxX( z.calculateMaxWidthForColumnar( erw ) );
                    }

                    beginSection( erw );

                    // Calculate MaxX for columnar before entering the loop.
                    // This is done, if the section is supposed to be columnar.
                    if ( getColumnar() ) {
                        Zone z = getDetailZone();
                        setMaxX( z.calculateMaxWidthForColumnar( erw ) );
                    }

                    printHdrs( erw );

                    printDetails( erw );
                    forcePrintFtrs( erw );

                    erw.tm.resetFormulae( Id );
                    endSection( erw );
                    return;
                }

                ColumnsInResultSet = ( Vector )
                        ( ( Vector ) ht.get( "SELECT" ) ).clone();
            }
        } catch ( Exception e ) {
            if ( e instanceof StopPrinting ) {
                throw ( StopPrinting ) e;
            }

            throw new StopPrinting( e );
        }

        if ( ht == null ) {
            try {
                throw new Exception( RM.getString( R_engine.RES_INTERNAL_ERROR ) );
            } catch ( Exception e ) {
                if ( e instanceof StopPrinting ) {
                    throw ( StopPrinting ) e;
                }

                throw new StopPrinting( e );
            }
        }

        if ( table == null && ht != null ) {
            if ( ht.containsKey( RM.getString( R_engine.RES_FILTER ) ) ) {
                String q =
                        new String( ( String ) ht.get( RM.getString( R_engine.RES_FILTER ) ) );
                int i = 0;

                while ( i != -1 ) {
                    i = q.indexOf( RM.getString( R_engine.RES_AT ), i );

                    if ( i != -1 ) {
                        int b = q.indexOf( RM.getString( R_engine.RES_AT ), i + 1 );

                        if ( b == -1 ) {
                            break;
                        }

                        int idiff = b - i;

                        // do a replace of input_param_id with it's value in
                        // the SQL Query
                        Object o = tm.Ids.get( q.substring( i + 1, b )
                                .trim().toUpperCase() );
                        Object da = null;

                        if ( o != null ) {
                            if ( o instanceof Fld ) // inp param
                            {
                                da = ( ( Fld ) o ).getData();

                                if ( da == null ) {
                                    bExecuteQuery = false;
                                    da = RM.getString( R_engine.RES_NULL );
                                } else {
                                    String Format =
                                            ( ( Fld ) o ).getFormat();

                                    if ( da instanceof NULL ||
                                            Format == null ||
                                            da instanceof Image ) {
                                        da = da.toString();
                                    } else if ( Format.trim().length() > 0 ) {
                                        da =
                                                StaticFuncs.Format( da,
                                                Format );
                                    } else {
                                        da = da.toString();
                                    }
                                }

                                if ( false == RM.getString( R_engine.RES_NULL )
                                        .equalsIgnoreCase(
                                        String.valueOf( da ).
                                        concat( "" ) ) ) {
                                    tocTitle =
                                            String.valueOf( tocTitle )
                                            .concat(
                                            String.valueOf(
                                            String.valueOf( da )
                                            .concat( "  " ) ) );
                                }

                                if ( RM.getString( R_engine.RES_NULL )
                                        .equalsIgnoreCase(
                                        String.valueOf( da ).
                                        concat( "" ) ) ) {
                                    da = "''";
                                } else {
                                    da = escapeQuotes( String.valueOf( da ) );
                                }

                                q = StaticFuncs.ReplaceString( i, b, q, ( String ) da );
                            } else {
                                throw new RuntimeException( MessageFormat
                                        .format( RM.getString( R_engine.RES_INVALID_ID ),
                                                new Object[] {
                                                q.substring( i + 1, b )
                                                        .trim()
                                                        .toUpperCase()} ) );
                            }
                        }

                        int l = da != null ?
                                da.toString().length() - idiff :
                                0;
                        i = i + idiff + l;

                        if ( i >= q.length() ) {
                            i = -1;
                        }
                    }
                }

                ht.put( RM.getString( R_engine.RES_FILTER ), q );
            }

            // Run the query and return the Table from the datasource.
            try {
                IDataSource ids = erw.getDataSource(); // Get the default data source

                if ( bSOSection ) {
                    if ( ids == null ) {
                        throw new RuntimeException( RM.getString( R_engine.EX_MSG_UNABLE_TO_RESOLVE_SO ) );
                    }

                    IStoredObjects iso =
                            ( ( IMetaData ) ids ).getStoredObjects();
                    iso.setSOParamInfo( htSOParamInfo, soName, sSchema );
                    resolveSOParameters( iso );
                }

                if ( !hasPredefinedQuery() && bExecuteQuery == true ) {
                    if ( ids == null ) {
                        throw new RuntimeException( RM.getString( R_engine.EX_MSG_UNABLE_TO_EXEC_QRY_SO ) );
                    }

                    if ( ids.getName().equals( "EJB DataSource" ) ) {
                        try {
                            Object edh = ids;
                            Class[] caParms =
                                    new Class[] { Integer.TYPE,
                                        Object.class };
                            Object[] oaParms = new Object[] {
                                    new Integer( 27379 ), ht};
                            Method m =
                                    edh.getClass().getMethod(
                                    "processRemoteMsg", caParms );
                            table = ( ITable ) m.invoke( edh, oaParms );
                        } catch ( Exception ex ) {
                            throw new StopPrinting( ex );
                        }
                    } else {
                        table = ids.getTable( ht, Readers );
                    }
                }
            } catch ( Exception e ) {
                if ( e instanceof StopPrinting ) {
                    throw ( StopPrinting ) e;
                }

                throw new StopPrinting( e );
            }
        }

        if ( table != null ) {
            erw.DynamicTables.put( Id, table );
        }

        Hashtable GrpFor = new Hashtable();
        Hashtable GrpTblRef = new Hashtable();
        Hashtable GrpTblRefWithPrefix = new Hashtable();

        // Collect the formula objects and table references used to register
        // the table data with the template manager.

        Vector Vtemp = null;
        Vector ForObjsForRegTblData = new Vector();
        Vtemp = ( Vector ) ht.get( RM.getString( R_engine.RES_FORMULAS ) );

        int vtsize = Vtemp.size();

        for ( int vz = 0; vz < vtsize; vz++ ) {
            ForObjsForRegTblData.addElement( erw.tm.Ids.get( Vtemp
                    .elementAt( vz ) ) );
        }

        Vector TblRefWithSecPreForRegTblData = new Vector();
        Vtemp = ( Vector ) ht.get( RM.getString( R_engine.RES_TBLREFS2CACHE ) );

        // To filter formulae present in page footers
        Vector FormulaObjsinPageFooters = new Vector();

        for ( int fn = 0; fn < ForObjsForRegTblData.size(); fn++ ) {
            Fld f = ( Fld ) ForObjsForRegTblData.elementAt( fn );

            if ( tm.isPageFooter( f.getParent() ) ) {
                FormulaObjsinPageFooters.addElement( f );
                ForObjsForRegTblData.removeElement( f );
                ForObjsForRegTblData.trimToSize();
                fn--;
            }
        }

        vtsize = Vtemp.size();

        String sid = getID().toUpperCase();

        for ( int vz = 0; vz < vtsize; vz++ ) {
            // Table reference prefixed with the section id.
            TblRefWithSecPreForRegTblData.addElement( sid
                    + RM.getString( R_engine.RES_COLON ) + Vtemp.elementAt( vz ) );
        }

        // Fetch the first row checking the range in the result set.
        try {
            if ( table != null && table.nextRow() == false ) {
                table = null;
                erw.DynamicTables.remove( Id );
            } else if ( table != null ) {
                // Registration of table information with the template
                // manager.

                erw.tm.registerTableData( getID().toString(),
                        ForObjsForRegTblData, ( Vector ) ht.get( RM
                                .getString( R_engine.RES_TBLREFS2CACHE ) ),
                        TblRefWithSecPreForRegTblData );
            }

            // if we are not printing sections with empty resultset
            if ( table == null ) {
                if ( bPrintSectionIfResultsetEmpty == false ) {
                    bSectionHasEmptyResultset = false;

                    if ( bSOSection ) {
                        // Calculate MaxX for columnar before entering the
                        // loop. This is done, if the section is supposed to be
                        // columnar.

                        if ( getColumnar() ) {
                            Zone z = getDetailZone();
                            setMaxX( z.calculateMaxWidthForColumnar( erw ) );
                        }

                        beginSection( erw );
                        // Calculate MaxX for columnar before entering the
                        // loop. This is done, if the section is supposed to be
                        // columnar.

                        if ( getColumnar() ) {
                            Zone z = getDetailZone();
                            setMaxX( z.calculateMaxWidthForColumnar( erw ) );
                        }

                        printHdrs( erw );
                        printDetails( erw );
                        forcePrintFtrs( erw );
                        erw.tm.resetFormulae( Id );
                        endSection( erw );
                    }
                    return;
                }
                bSectionHasEmptyResultset = true;
            }
        } catch ( Exception e ) {
            if ( e instanceof StopPrinting ) {
                throw ( StopPrinting ) e;
            }

            throw new StopPrinting( e );
        }

        // Fetched first row from the populated table. Table is left open for
        // further processing.
        boolean tempb = true;

        try {
            beginSection( erw );

            // Calculate MaxX for columnar before entering the loop. This
            // is done, if the section is supposed to be columnar.
            if ( getColumnar() ) {
                Zone z = getDetailZone();
                setMaxX( z.calculateMaxWidthForColumnar( erw ) );
            }

            // Get the group footer fields.
            Vector GrpFooterFields = new Vector();

            for ( int i = 0; i < Ftrs.size(); i++ ) {
                Zone z = ( Zone ) Ftrs.elementAt( i );
                Vector fields = z.getFields();

                for ( int j = 0; j < fields.size(); j++ ) {
                    Fld f = ( Fld ) fields.elementAt( j );

                    if ( f.FldType == Fld.FIELD ) {
                        GrpFooterFields.addElement( f );
                    }
                }
            }

            if ( table == null && !( this instanceof CrossTab ) ) {
                printHdrs( erw );
                printDetails( erw );
                forcePrintFtrs( erw );
            }

            if ( table == null && this instanceof CrossTab &&
                    bSectionHasEmptyResultset == true ) {
                // An empty cross tab still prints its detail zone.
                tm.setVisible( erw.tm.getDetailZone( getID() ), true );
                printDetails( erw );
            }

            // loop while there is a current record in the table.
            while ( table != null )
            {
                printHdrs( erw );
                printDetails( erw );
                erw.tm.registerTableData( getID().toString(),
                        FormulaObjsinPageFooters, ( Vector ) ht.get( RM
                                .getString( R_engine.RES_TBLREFS2CACHE ) ),
                        TblRefWithSecPreForRegTblData );

                tempb = true;

                for ( int i = 0; i < GrpFooterFields.size(); i++ ) {
                    Fld f = ( Fld ) GrpFooterFields.elementAt( i );

                    f.fetchdata = true;
                    f.resolveData( erw );
                    f.fetchdata = false;
                }

                tempb = table.nextRow();

                if ( tempb == false ) // end of Resultset
                {
                    if ( bSOSection ) {
                        try {
                            IDataSource ids = erw.getDataSource();

                            if ( ids == null ) {
                                throw new RuntimeException( RM.getString( R_engine.EX_MSG_UNABLE_TO_RESOLVE_SO ) );
                            }

                            IStoredObjects iso =
                                    ( ( IMetaData ) ids )
                                    .getStoredObjects();
                            iso
                                    .bufferSOParametersformssql( (String) Id );
                        } catch ( Exception eSO ) {
                            eSO.printStackTrace();
                        }
                    }
                    forcePrintFtrs( erw );
                    table = null;
                    erw.DynamicTables.remove( Id );
                    break;
                } else {
                    int j, i;

                    for ( j = Ftrs.size() - 1; j >= 0; j-- ) {
                        GroupHdrFtr ghf =
                                ( GroupHdrFtr ) Ftrs.elementAt( j );

                        if ( ghf.Formula != null ) {
                            if ( !GrpFor.containsKey( ghf.Formula ) ) {
                                Vector vtemp = new Vector( 1 );
                                vtemp.addElement( ghf.Formula );
                                GrpFor.put( ghf.Formula, vtemp );

                                Vector ttemp =
                                        ghf.Formula.getTableRefsForDefaultSection();
                                GrpTblRef.put( ghf.Formula, ttemp );

                                Vector vpref = new Vector();
                                int ttsize = ttemp.size();

                                for ( i = 0; i < ttsize; i++ ) {
                                    vpref.addElement( sid
                                            + RM.getString( R_engine.RES_COLON ) +
                                            ( String ) ttemp.elementAt( i ) );
                                }

                                GrpTblRefWithPrefix.put( ghf.Formula, vpref );
                            }

                            Vector ttemp =
                                    ( Vector ) GrpTblRef.get( ghf.Formula );
                            if ( ttemp.size() > 0 ) {
                              erw.tm.registerTableData( getID(),
                                                        ( Vector ) GrpFor
                                                                .get(
                                                                ghf.Formula ),
                                                        ttemp,
                                                        ( Vector )
                                                        GrpTblRefWithPrefix
                                                                .get( ghf.
                                                                Formula ) );
                            }
                        }

                        if ( ghf.isPrintable( erw ) != null ) {
                            break;
                        }
                    }

                    // Force print the footers.
                    // Print the footers upto the number of group breaks and
                    // set the footers AssocCol value to NULL.
                    if ( j >= 0 ) {
                        for ( i = 0; i <= j; i++ ) {
                            GroupHdrFtr ghf =
                                    ( GroupHdrFtr ) Ftrs.elementAt( i );

                            ghf.forcePrint( erw );
                        }

                        // set the ValueOfAssocCol of the Hdrs to 'NULL'
                        // because no more records for this group.
                        for ( int k = Hdrs.size() - 1; k >= Hdrs.size() - j;
                              k-- ) {
                            GroupHdrFtr ghf =
                                    ( GroupHdrFtr ) Hdrs.elementAt( k );

                            ghf.ValueOfAssocCol = new NULL();
                        }
                    }
                    erw.tm.registerTableData( getID().toString(),
                            ForObjsForRegTblData, ( Vector ) ht.get( RM
                                    .getString( R_engine.RES_TBLREFS2CACHE ) ),
                            TblRefWithSecPreForRegTblData );
                }
            }

            erw.tm.resetFormulae( Id );
            endSection( erw );
        } catch ( Exception e ) {
            if ( e instanceof ScriptException ) {
                throw ( ScriptException ) e;
            }
            if ( e instanceof StopPrinting ) {
                throw ( StopPrinting ) e;
            } else {
                throw new StopPrinting( e );
            }
        }
    }

    void setColumnar( boolean columnar ) {
        this.columnar = columnar;
    }

    boolean getColumnar() {
        return columnar;
    }

    void setMaxX( double mx ) {
        maxX = mx;
    }

    double getMaxX() {
        return maxX + columnSpacing;
    }

    void setColumnSpacing( double spacing ) {
        if ( spacing < 0 ) {
            return;
        }

        columnSpacing = spacing;
    }

    double getColumnSpacing() {
        return columnSpacing;
    }

    // **********************************************************************
    // Method to resolve all the Parameters with its values.
    // This retrieves actual run time value from the
    // respective entities and buffer those.
    // **********************************************************************
    private void resolveSOParameters( IStoredObjects iso )
            throws Exception {
        int iParamNo = 1;
        String sSchema = null;

        if ( htSOParamInfo != null ) {
            if ( htSOParamInfo.containsKey( "DB_INFO" ) ) {
                Properties p = ( Properties ) htSOParamInfo.get( "DB_INFO" );
                sSchema = ( String ) p.get( "SCHEMA_NAME" );
            }
            Enumeration e = htSOParamInfo.keys();

            while ( e.hasMoreElements() ) {
                String sP = ( String ) e.nextElement();

                if ( sP.equalsIgnoreCase( "RESULTSET_INFO" ) ||
                        sP.equalsIgnoreCase( "DB_INFO" ) ) {
                    continue;
                }

                Properties p = ( Properties ) htSOParamInfo.get( sP );

                if ( p == null ) {
                    continue;
                }

                boolean bIP = ( ( Boolean ) p.get( "IP_SUPPORTED" ) )
                        .booleanValue();
                boolean bOP = ( ( Boolean ) p.get( "OP_SUPPORTED" ) )
                        .booleanValue();

                if ( bIP ) {
                    String sType = ( String ) p.get( "IP_TYPE" );
                    Object oValue = null;

                    if ( sType.equals( "CONTROL" ) ) {
                        String sFieldID = ( String ) p.get( "IP_CTRL_ID" );

                        if ( sFieldID != null ) {
                            sFieldID = sFieldID.toUpperCase();
                        }

                        Fld f = ( Fld ) tm.Ids.get( sFieldID );

                        if ( f != null ) {
                            oValue = f.getData();

                            if ( tm.isRuntimeParameterField( sFieldID ) ) {
                                oValue =
                                        tm.getResolvedRuntimeParamValue( sFieldID
                                        .toUpperCase() );
                            }
                        }

                        if ( oValue == null ) {
                            String sErr =
                                    MessageFormat
                                    .format( RM.getString( R_engine.EX_MSG_UNABLE_TO_FIND_CTRL ),
                                    new Object[] {sFieldID, sP} );
                            throw new RuntimeException( sErr );
                        }
                    } else if ( sType.equals( "CONSTANT" ) ) {
                        oValue = p.get( "IP_CONST_VALUE" );
                    }

                    if ( oValue == null || oValue instanceof NULL ) {
                        oValue = "";
                    }

                    Object ManualPos = p.get( "POSITION" );

                    if ( ManualPos != null ) {
                        if ( ManualPos instanceof String ) {
                            iso.resolveSOParam( (String) Id, Integer
                                    .parseInt( (String) ManualPos ), oValue, sSchema );
                        } else {
                            iso.resolveSOParam( (String) Id, (Integer) ManualPos, oValue,
                                                sSchema );
                        }
                    } else {
                        iso.resolveSOParam( (String) Id, iParamNo, oValue, sSchema );
                    }
                }

                if ( bOP && !bIP ) {
                    Object ManualPos = p.get( "POSITION" );

                    if ( ManualPos != null ) {
                        if ( ManualPos instanceof String ) {
                            iso.resolveSOParam( (String) Id, Integer
                                    .parseInt( (String) ManualPos ), null, sSchema );
                        } else {
                            iso.resolveSOParam( (String) Id, (Integer) ManualPos, null,
                                                sSchema );
                        }
                    } else {
                        iso.resolveSOParam( (String) Id, iParamNo, null, sSchema );
                    }
                }
                iParamNo++;
            }
        }
    }
}
