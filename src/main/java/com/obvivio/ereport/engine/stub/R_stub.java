/*
 * Resource table of communication stub messages; each int constant is the index of its text in the
 * array passed to setResourceTable in init.
 */
package com.obvivio.ereport.engine.stub;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Holds Communication Stub Resource Bundle Strings
 *  
 */
public class R_stub extends ResourceManager {
    public static final Object RB_SIGNATURE = null;

    public static final transient int ERR_MSG_CAN_NOT_READ_REPORT_PARAMETERS = 0;

    public static final transient int ERR_MSG_CAN_NOT_RGENERATE_REPORT = 1;

    public static final transient int ERR_MSG_CAN_NOT_SET_REPORT_PARAMETERS = 2;

    public static final transient int ERR_MSG_REPORT_HEADER_NOT_FOUND = 3;

    /**
     * Used as a prefix: DefaultReadOnlyStub joins it with one of the CAN NOT messages in a single
     * debug line.
     */
    public static final transient int ERR_MSG_THIS_IS_READONLY_STUB = 4;

    public static final transient int MSG_STUB_IS_CHANGED = 5;

    protected void init( )
    {
        // The entry order must match the constants 0 to 5, with MSG_STUB_IS_CHANGED last.
        Object[] oaValues = new Object[] {
                "CAN NOT READ REPORT PARAMETERS",
                "CAN NOT REGENERATE REPORT",
                "CAN NOT SET REPORT PARAMETERS",
                "Report header not found",
                "DefaultReadOnlyStub : THIS IS A READ ONLY STUB.",
                "Stub is changed" };

        setResourceTable( oaValues );
    }
}
