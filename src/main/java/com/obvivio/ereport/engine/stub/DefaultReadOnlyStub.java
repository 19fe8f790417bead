/*
 * Stub for reports that can only be viewed. Page and report data come from the reader through
 * BaseStub, while regenerating and reading or setting parameters only log a read-only message
 * built from two R_stub strings. It reports no parameters and asks for prompting. It takes output
 * properties straight from the reader and uses a unit multiplier of 1.0.
 */
package com.obvivio.ereport.engine.stub;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.dathandler.BaseDATReader;
import com.obvivio.ereport.engine.lib.Bounds;

import java.util.Properties;
import java.util.Vector;

/**
 * For viewing Read only dat files
 *  
 */
public class DefaultReadOnlyStub extends BaseStub {

    /** Resource Manager to get Strings depend on Locale */
    private static final transient ResourceManager RM = BaseStub.RM;

    public DefaultReadOnlyStub( BaseDATReader reader )
    {
        super( reader );
    }

    /**
     * regenerate data
     */
    public void regenerate( ) throws Exception
    {

        // No regeneration takes place; rinfo and the page pointers keep their current values.
        Globals.debugMessageLN( RM
                .getString( R_stub.ERR_MSG_THIS_IS_READONLY_STUB )
                + RM.getString( R_stub.ERR_MSG_CAN_NOT_RGENERATE_REPORT ) );
    }

    /**
     * Get report parameter definitions
     */
    public Vector getReportParameters( )
    {
        Globals.debugMessageLN( RM
                .getString( R_stub.ERR_MSG_THIS_IS_READONLY_STUB )
                + RM.getString( R_stub.ERR_MSG_CAN_NOT_READ_REPORT_PARAMETERS ) );

        // Returns an empty vector, not null, after logging.
        return new Vector( );
    }

    /**
     * Set report parameter definitions
     */
    public void setReportParameters( Vector v )
    {
        // The given vector is ignored.
        Globals.debugMessageLN( RM
                .getString( R_stub.ERR_MSG_THIS_IS_READONLY_STUB )
                + RM.getString( R_stub.ERR_MSG_CAN_NOT_SET_REPORT_PARAMETERS ) );
    }

    public boolean hasParameters( )
    {
        return false;
    }

    public boolean getPromptParms( )
    {
        return true;
    }

    public Properties getOutputProperties( )
    {
        return reader.getOutputProperties( );
    }

    public boolean createRuntimeParams( )
    {
        return false;
    }

    /**
     * These three background image getters throw NullPointerException when the constructor left
     * rinfo null, like the other rinfo getters in BaseStub.
     */
    public String getBGImageStyle( )
    {
        return rinfo.getBGImageStyle( );
    }

    public String getBGImageURL( )
    {
        return rinfo.getBGImageURL( );
    }

    public Bounds getBGImageLocation( )
    {
        return rinfo.getBGImageLocation( );
    }

    public double getUnitMultiplier( )
    {
        return 1.0;
    };
}
