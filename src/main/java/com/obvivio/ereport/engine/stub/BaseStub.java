package com.obvivio.ereport.engine.stub;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.IViewerInterface;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.dathandler.BaseDATReader;
import com.obvivio.ereport.engine.dathandler.ReportInfo;
import com.obvivio.ereport.engine.dathandler.dattables.ControlTable;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Core Part of Communication Stub for Report Engine
 */
public abstract class BaseStub implements IViewerInterface {

    /** Resource Manager to get Strings depend on Locale */
    static final transient ResourceManager RM = ResourceManager.loadResources(
            "com.obvivio.ereport.engine.stub.R_stub", null);

    /**
     * rinfo stays null when the constructor gets no reader or readReportInfo throws. Every getter except
     * getPageCount then throws NullPointerException.
     */
    BaseDATReader reader = null;

    ReportInfo rinfo = null;

    /**
     * Zone and page pointers start at 1 and the current pointer at 0. reset restores
     * exactly these values.
     */
    long zonePointer = 1;

    long pagePointer = 1;

    long currentPointer = 0;

    boolean dataAvailable = false;

    //----------------------------------------------------------------
    // Public Constructors and methods
    //----------------------------------------------------------------

    public BaseStub( BaseDATReader reader )
    {
        this.reader = reader;

        // A failure here is logged and swallowed, leaving rinfo null and dataAvailable false,
        // because the assignment comes after readReportInfo.
        try
        {
            if ( reader != null )
            {
                rinfo = reader.readReportInfo( );
                dataAvailable = true;
            }
        }
        catch ( Exception e )
        {
            Globals.debugMessageLN( RM.getString( R_stub.ERR_MSG_REPORT_HEADER_NOT_FOUND ) );
            e.printStackTrace( );
        }
    }

    /**
     * A null reader is ignored and the old state is kept. As in the constructor, dataAvailable is set
     * only after readReportInfo succeeds; if that call fails, rinfo is null and dataAvailable false.
     */
    public void setReader( BaseDATReader reader )
    {
        if ( reader == null )
            return;

        // Pointers are reset before the reader is swapped, so paging restarts on the new report.
        reset( );
        this.reader = reader;
        dataAvailable = false;
        rinfo = null;
        if ( reader != null )
        {
            try
            {
                rinfo = reader.readReportInfo( );
                dataAvailable = true;
            }
            catch ( Exception e )
            {
                e.printStackTrace( );
            }
        }
    }

    public BaseDATReader getReader( )
    {
        return reader;
    }

    /**
     * Get Page Orientation
     */
    public int getPageOrientation( )
    {
        return rinfo.iPageOrientation;
    }

    /**
     * Reset all the pointers to initial page
     */
    public void reset( )
    {
        zonePointer = 1;
        pagePointer = 1;
        currentPointer = 0;
    }

    //----------------------------------------------------------------
    // Public Methods
    //----------------------------------------------------------------
    public Hashtable getFRScriptActions( ) throws Exception
    {
        return rinfo.htAllCFActions;
    }

    public Hashtable getForwardReferences( ) throws Exception
    {
        return rinfo.resolvedFR;
    }

    public ControlTable getControlTable( ) throws Exception
    {
        return rinfo.controlTable;
    }

    /**
     * Returns -1 when no report info is available
     */
    public int getPageCount( ) throws Exception
    {
        return ( rinfo == null ) ? -1 : rinfo.pageCount;
    }

    public LinkList getTOC( ) throws Exception
    {
        return rinfo.tocPointers;
    }

    /**
     * The reader returns the new position in pointerOut[0]. A value of -1, or a null page, leaves
     * pagePointer unchanged.
     */
    public Vector getNextPage( ) throws Exception
    {
        long[] pointerOut = new long[] { pagePointer };
        Vector retval = reader.getNextPage( pagePointer, pointerOut );
        if ( retval == null )
            return retval;
        if ( pointerOut[ 0 ] != -1 )
            pagePointer = pointerOut[ 0 ];
        return retval;
    }

    public Vector getPrevPage( ) throws Exception
    {
        long[] pointerOut = new long[] { pagePointer };
        Vector retval = reader.getPrevPage( pagePointer, pointerOut );
        if ( retval == null )
            return retval;
        if ( pointerOut[ 0 ] != -1 )
            pagePointer = pointerOut[ 0 ];
        return retval;
    }

    /**
     * Get page with specified index
     */
    public Vector getPage( int i ) throws Exception
    {
        long[] pointerOut = new long[] { pagePointer };
        // The last index of pagePointers returns null without reading. For example, with 5 entries
        // getPage(4) gives null.
        if ( i == ( rinfo.pagePointers.size( ) - 1 ) )
        {
            return null;
        }

        Vector retval = reader.getPage( i, pointerOut );
        if ( retval == null )
            return retval;
        if ( pointerOut[ 0 ] != -1 )
            pagePointer = pointerOut[ 0 ];
        return retval;
    }

    public byte[] getOutputBytes( ) throws Exception
    {
        return reader.readBytes( );
    }

    /**
     * The flags pass unchanged to reader.getData, which fills the new Vector that is returned.
     */
    public Vector getData( long[] pointers, boolean includeHdr,
            boolean includeFtr, boolean includeDetail, boolean includePageInfo,
            boolean includeDuplicate ) throws Exception
    {
        Vector retval = new Vector( );
        reader.getData( retval, pointers, includeHdr, includeFtr, includeDetail,
                includePageInfo, includeDuplicate );
        return retval;
    }

    /**
     * Get page margins
     */
    public Bounds getPageMargins( )
    {
        // Margins go into Bounds in left, right, top, bottom order.
        return new Bounds( rinfo.leftMargin, rinfo.rightMargin, rinfo.topMargin,
                rinfo.bottomMargin );
    }

    /**
     * Get page dimensions
     */
    public Bounds getPageDimensions( )
    {
        // Here the four Bounds slots hold pageResolution, wideX, pageWidth and pageHeight, in that
        // order.
        return new Bounds( rinfo.pageResolution, rinfo.wideX, rinfo.pageWidth,
                rinfo.pageHeight );
    }

    /**
     * Get the page border color
     * 
     * @return Color
     */
    public Color getPageBorderColor( )
    {
        return rinfo.pborderColor;
    }

    /**
     * Get the page border style
     * 
     * @return int
     */
    public int getPageBorderStyle( )
    {
        return rinfo.pborderStyle;
    }

    public Vector getPages( )
    {
        return rinfo.pagePointers;
    }

    /**
     * Returns data availability
     * 
     * @return boolean
     */
    public boolean isDataAvailable( )
    {
        return dataAvailable;
    }

    /**
     * Subclasses supply regeneration and parameter handling; the read-only stub only logs a
     * message for these.
     */
    public abstract void regenerate( ) throws Exception;

    public abstract Vector getReportParameters( );

    public abstract void setReportParameters( Vector v );

    public abstract boolean hasParameters( );

    public abstract boolean getPromptParms( );

    public abstract Properties getOutputProperties( );

    public abstract boolean createRuntimeParams( );

    public abstract double getUnitMultiplier( );
}
