package com.obvivio.ereport.engine.lib;

import com.obvivio.ereport.common.ResourceManager;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

/**
 * This class provides static Constants used by many classes.
 */
public class ACJConstants implements Serializable 
{
    /**
     * RM must stay declared above DF_SHORT to DF_FULL, because static fields are initialised in
     * textual order and those four read from it.
     */
    private static final transient ResourceManager RM = StaticFuncs.RM;

    // short type
    public static final int SCR_NUMBER = 0;
    public static final int SCR_STRING = 1;
    public static final int SCR_DATE = 2;
    public static final int SCR_OTHER = 3;

    // border line styles
    /** no border */
    public static final int L_NONE = 0;
    /** dotted */
    public static final int L_DOTTED = 1;
    /** double */
    public static final int L_DOUBLE = 2;
    /** single */
    public static final int L_SINGLE = 3;
    /** thick */
    public static final int L_SINGLETHICK = 4;
    /** dashed */
    public static final int L_DASHED = 5;
    /** bigdashed */
    public static final int L_DASHED2 = 6;
    /** double dotted */
    public static final int L_DOUBLE_DOTTED = 7;

    /** no underline */
    public static final int U_NONE = 0;
    /** single underline */
    public static final int U_SINGLE = 1;
    /** double underline */
    public static final int U_DOUBLE = 2;
    /** single accounting underline */
    public static final int U_SINGLE_ACCOUNTING = 3;
    /** double accounting underline */
    public static final int U_DOUBLE_ACCOUNTING = 4;

    /** continue */
    public static final int CONTINUE = 0;
    /** stop */
    public static final int STOP = 1;
    /** do not proceed */
    public static final int DONOTPROCEED = 2;

    // traversal flags
    public static final int PRE = 0x0004;
    /**
     * Traversal flags are single bits and may be OR-ed together, e.g. PRE | FORWARD is 0x0804.
     */
    public static final int POST = 0x0008;
    public static final int DEPTHFIRST = 0x0010;
    public static final int BREADFIRST = 0x0020;
    public static final int ALL = 0x0040;
    public static final int HEAD = 0x0080;
    public static final int TAIL = 0x0100;
    public static final int PRED = 0x0200;
    public static final int SUCC = 0x0400;
    public static final int FORWARD = 0x0800;
    public static final int BACKWARD = 0x1000;

    public static final int INDEX = 0x2000;
    public static final int CURRENT = 0x4000;
    public static final int INDEXRELATIVE = 0x8000;


    public static final int ALIGN = 0x1;
    public static final int ADD_DUMMIES = 0x2;

    /**
     * These are plain codes, not bits: ISEQUAL equals ALIGN | ADD_DUMMIES, CUTTREE equals PRE and
     * BASE_SETDOC equals POST, so they must not be mixed into a flag mask.
     */
    public static final int ISEQUAL = 0x3;
    public static final int CUTTREE = 0x4;
    public static final int COPYTREE = 0x5;
    public static final int CUT = 0x6;
    public static final int COPY = 0x7;
    public static final int BASE_SETDOC = 0x8;

    //******* ORIENTATION **********
    // for table layouts
    public static final int NONE = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 8;
    public static final int TOP = 16;
    public static final int VERTICALCENTER = 32;//for table cells
    public static final int HORIZONTALCENTER = 64;//for table cells

    /**
     * Combined orientations are bit unions, e.g. TOPLEFT is 16 | 1 = 17 and CENTER is 32 | 64 =
     * 96.
     */
    public static final int TOPLEFT = TOP | LEFT;
    public static final int TOPRIGHT = TOP | RIGHT;
    public static final int TOPCENTER = TOP | HORIZONTALCENTER;
    public static final int BOTTOMLEFT = BOTTOM | LEFT;
    public static final int BOTTOMRIGHT = BOTTOM | RIGHT;
    public static final int BOTTOMCENTER = BOTTOM | HORIZONTALCENTER;
    public static final int CENTER = VERTICALCENTER | HORIZONTALCENTER;

    // data types, see getDefaultValue()
    public static final int P_NONE = 0;
    /**
     * P_NONE and P_UNDEFINED share the value 0, so a switch can hold only one of the two names as
     * a case label.
     */
    public static final int P_UNDEFINED = 0;
    public static final int P_INTEGER = 1;
    public static final int P_DOUBLE = 2;
    public static final int P_TEXT = 3;
    public static final int P_BOOLEAN = 4;
    public static final int P_DATE = 5;
    public static final int P_TIME = 6;
    public static final int P_DATETIME = 7;

    /** 1 (0x1) : ISO-8859-1 */
    public static final int ANSI = 1;
    /** 1 (0x1) : 7-bit ASCII */
    public static final int ASCII = 1;
    /** 2 (0x2) :UTF-8 encoding */
    public static final int UTF8 = 2;

    //static for the type of crosstab border & cell identifiers and move commands
    public static final int XTab_InnermostColumn = 1;
    public static final int XTab_OutermostColumn = 2;
    public static final int XTab_Column = 3;


    // static for the type of exit
    public static final int DISPOSE_WINDOW = 1;
    public static final int EXIT_JVM = 2;

    // static for the output type
    public static final int HTML = 1;
    public static final int PDF = 2;
    public static final int CSV = 4;
    public static final int DAT = 8;
    /**
     * JOI and DAT share bit 8, so testing an output mask for one also matches the other.
     */
    public static final int JOI = 8;
    public static final int DHTML = 16;
    public static final int PRINTER = 32;
    public static final int EMAIL = 64;
    public static final int XML = 128; 
    public static final int PREVIEW = 256; 
    public static final int EXCEL = 512; 
    
    //static for the layout used to render HTML
    public static final int PLAIN = 0;

    //static to indicate a message is returned for an empty result set
    public static final int EMPTY_RESULTSET_MESSAGE = 1;

    public static final double INCHES_TO_CMS = 2.54;
    public static final double INCHES_TO_POINTS = 72.0;
    /**
     * 72 / 2.54 is about 28.346, so converting through centimetres and through inches can differ
     * in the third decimal.
     */
    public static final double CMS_TO_POINTS = 28.35;
    /**
     * 0.10 inch is 7.2 points, SAFEHEIGHT is 100.8 points and each page maximum is 3600 points.
     */
    public static final double SAFEWIDTH = 0.10 * INCHES_TO_POINTS;
    public static final double SAFEHEIGHT = 1.4 * INCHES_TO_POINTS;
    public static final double MAXIMUMPAGEWIDTH = 50.0 * INCHES_TO_POINTS;
    public static final double MAXIMUMPAGEHEIGHT = 50.0 * INCHES_TO_POINTS;
    public static final String NETSCAPE_6_BROWSER = "NS6";

    /** For using default locale of the server machine */
    public static final String LOCALE_DEFAULT = "Default";
    /** use report's locale */
    public static final String LOCALE_REPORT = "Report";
    /** Font Size range */
    public static final int MIN_FONTSIZE = 1;
    public static final int MAX_FONTSIZE = 409;

    /** Page Number Formats */
    public static final String PAGE_DASH_FORMAT = "-&i-";
    public static final String PAGE_XOFY_FORMAT = "Page &i of &I";

    /**
     * Values for the DateFormat styles, read from the resources.
     */
    public static final String DF_SHORT = RM.getString(R_lib.DF_SHORT);
    public static final String DF_MEDIUM = RM.getString(R_lib.DF_MEDIUM);
    public static final String DF_LONG = RM.getString(R_lib.DF_LONG);
    public static final String DF_FULL = RM.getString(R_lib.DF_FULL);

    public static final String NONEFORMAT = "NONE";
    public static final String IMAGEFORMAT = "IMAGE";
    public static final String URLFORMAT = "URL";
    public static final String ALLFORMAT = "ALL";
    public static final String NUMBERFORMAT = "NUMBER";
    public static final String DATETIMEFORMAT = "DATETIME";

    /**
     * Returns a default value as a string for the given data type.
     * @param iDataType one of the P_XXX data types
     * @param df the format used for date and time types; a default one is used when null
     */
    public static String getDefaultValue(final int iDataType, DateFormat df) {

        switch (iDataType) {
            // P_UNDEFINED, and so P_NONE, falls through and gets the same empty string as P_TEXT.
            case P_UNDEFINED: { // fall through
                ;
            }
            case P_TEXT:
                return "";

            case P_INTEGER:
                return "0";

            case P_DOUBLE: {
                // The cast relies on the default locale giving a DecimalFormat, and that locale
                // also picks the separators, so 0.0 may print as "0,0".
                DecimalFormat nf = (DecimalFormat)NumberFormat.getNumberInstance();
                nf.applyPattern(ResourceManager.getDecimalFormat(1, 1, 1, 0, false));

                // The double default is zero, like the integer default "0".
                return nf.format(0.0);

            }

            case P_BOOLEAN:
                return "false";

            case P_DATE: {
                // Only the local parameter is replaced; the caller's reference is untouched when
                // it passes null.
                if (df == null) {
                    df = DateFormat.getDateInstance();
                }
                // The current time is formatted, so each call can return a different value.
                return df.format(new Date());
            }

            case P_TIME: {
                if (df == null) {
                    df = DateFormat.getTimeInstance();
                }
                return df.format(new Date());
            }
            case P_DATETIME: {
                if (df == null) {
                    df = DateFormat.getDateTimeInstance();
                }
                return df.format(new Date());
            }
            default:;
        }
        // Unknown types get the same empty string as text.
        return "";
    }

}
