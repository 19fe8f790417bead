package com.obvivio.ereport.engine.templateio;

import com.obvivio.ereport.common.ResourceManager;

public class R_templateio
    extends ResourceManager
{

    public static final Object RB_SIGNATURE = null;

//---------------------------- resource pool data -----------------------------

    public static final transient int
        ACJ_REPORT_PRODUCER = 0,

        EX_ERROR_READING_FILE = 1,

        MSG_READ_ASCII_FAILED = 2, //"Reading in ASCII format failed, hence trying to read in UTF-8 format"
        MSG_READ_UTF8_FAILED = 3,  //"Reading in UTF-8 format failed, hence trying to read in ASCII format"

        RES_EQ = 4,
        RES_MAP = 5,
        RES_NULL = 6;

//------------------------------------------------------------------------------

    protected void init()
    {
        // Entry i of this table is the text for the constant whose value is i, so the order must
        // follow ACJ_REPORT_PRODUCER (0) through RES_NULL (6). Inserting or removing an entry
        // shifts every later key to the wrong string.
        final Object[] oaValues =
        {"Actuate e.Report Designer - Java Edition", //$NON-NLS-1$
            "!!! ERROR READING TEMPLATE", //$NON-NLS-1$
            "Reading in ASCII format failed, hence trying to read in UTF-8 format", //$NON-NLS-1$
            "Reading in UTF-8 format failed, hence trying to read in ASCII format", //$NON-NLS-1$
            "=", //$NON-NLS-1$
            "MAP", //$NON-NLS-1$
            "N_U_L_L"}; //$NON-NLS-1$

        setResourceTable(oaValues);
    }    // init

//------------------------------------------------------------------------------
}    // class R_templateio
