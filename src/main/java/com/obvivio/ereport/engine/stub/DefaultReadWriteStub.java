/*
 * Stub bound to an ACJEngine that can rebuild the report. regenerate resets the page pointers, has
 * the engine generate, then rereads report info from the same reader. Parameter, prompt, output
 * and unit settings are forwarded to the engine's template manager. setEngine links engine and
 * stub both ways, so the engine holds this stub as its communication stub.
 */
package com.obvivio.ereport.engine.stub;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.dathandler.BaseDATReader;

import java.util.Properties;
import java.util.Vector;

/**
 * Communication Stub with full read/write support
 *  
 */
public class DefaultReadWriteStub extends BaseStub {
    /** Resource Manager to get Strings depend on Locale */
    private static final transient ResourceManager RM = BaseStub.RM;

    /**
     * Stays null if a null engine was passed; every method below except getEngine then throws
     * NullPointerException.
     */
    ACJEngine erw = null;

    public DefaultReadWriteStub( BaseDATReader reader, ACJEngine erw )
    {
        super( reader );
        // Runs after super, so the reader's report info is already loaded when the engine receives
        // this stub.
        setEngine( erw );
    }

    //----------------------------------------------------------------
    // Public Constructors and methods
    //----------------------------------------------------------------
    /**
     * Set Engine instance for the stub
     */
    public void setEngine( ACJEngine erw )
    {
        if ( erw == null )
            return;
        this.erw = erw;
        erw.setCommunicationStub( this );
    }

    /**
     * Get Engine instance
     */
    public ACJEngine getEngine( )
    {
        return erw;
    }

    //----------------------------------------------------------------
    // Public Methods
    //----------------------------------------------------------------

    /**
     * regenerate data
     */
    public void regenerate( ) throws Exception
    {
        reset( );
        Object result = erw.generateReport( );
        // A result other than this stub is only logged; rinfo is still reread from this stub's
        // reader.
        if ( result != this )
            Globals.debugMessageLN( RM.getString( R_stub.MSG_STUB_IS_CHANGED ) );
        // If readReportInfo throws, the exception propagates and rinfo keeps its previous value;
        // dataAvailable is not touched here.
        rinfo = reader.readReportInfo( );
    }

    /**
     * Get report parameter definitions
     */
    public Vector getReportParameters( )
    {
        return erw.getTmplMgr( ).getUsedParmDescriptors( );
    }

    /**
     * Set report parameter definitions
     */
    public void setReportParameters( Vector v )
    {
        // Failures from the template manager are printed and swallowed, so the caller gets no
        // signal that the update failed.
        try
        {
            erw.getTmplMgr( ).updateParmDescriptors( v );
        }
        catch ( Exception e )
        {
            e.printStackTrace( );
        }
    }

    public boolean hasParameters( )
    {
        return erw.getTmplMgr( ).hasParameters( );
    }

    public boolean getPromptParms( )
    {
        return erw.getTmplMgr( ).getPromptParms( );
    }

    public Properties getOutputProperties( )
    {
        return erw.getTmplMgr( ).getExportProperties( );
    }

    public boolean createRuntimeParams( )
    {
        return erw.getTmplMgr( ).createRuntimeParams( );
    }

    public double getUnitMultiplier( )
    {
        return erw.getTmplMgr( ).getUnitMultiplier( );
    };
}
