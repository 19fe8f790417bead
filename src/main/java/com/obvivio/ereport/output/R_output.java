/*
 * Holds the output module's display text as int keys paired with one table of entries. The int
 * constants run from 0 upward in steps of one. init builds one Object array whose element at each
 * index is the text labelled with the key of that value, then passes it to setResourceTable,
 * inherited from ResourceManager. Most entries are plain strings, some are written in
 * java.text.MessageFormat pattern syntax with {n} slots, and three are String arrays of help text.
 * Keys and entries must stay in step, so a new key takes the next number and its text goes at the
 * matching array position.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;

/**
 * ResourceManager is the parent that receives the table. This subclass adds only the int keys, the
 * null-valued RB_SIGNATURE and the init override, so every text it supplies lives in one place
 * inside init.
 */
public class R_output extends ResourceManager {
	/**
	 * RB_SIGNATURE is the only constant here that is not an int key. It is declared as Object,
	 * holds null, and no table entry carries its name, so it takes no position in the array built
	 * by init.
	 */
	public static final Object RB_SIGNATURE = null;
	/**
	 * Each key's value is the index of its labelled text in the array built by init, so
	 * ACTION_GENERATE_CSV names element 0. The eight ACTION_ keys pair with upper-case tokens that
	 * repeat their own names without the ACTION_ prefix, such as GENERATE_PDF and SEND_EMAIL,
	 * rather than with sentences.
	 */
	public static final transient int ACTION_GENERATE_CSV = 0;
	public static final transient int ACTION_GENERATE_DHTML = 1;
	public static final transient int ACTION_GENERATE_EXCEL = 2;
	public static final transient int ACTION_GENERATE_HTML = 3;
	public static final transient int ACTION_GENERATE_JOI = 4;
	public static final transient int ACTION_GENERATE_PDF = 5;
	public static final transient int ACTION_GENERATE_XML = 6;
	public static final transient int ACTION_SEND_EMAIL = 7;
	/**
	 * AUTHOR_ACTUATE has the same one-word text as RAUTHOR at 314 and STR_ACTUATE at 318. These
	 * are three separate elements, so editing one of them leaves the other two unchanged.
	 */
	public static final transient int AUTHOR_ACTUATE = 8;
	/**
	 * The four BDR_ keys, 9 to 12, pair with short headings that have no {n} slot.
	 * BDR_ENTER_APPROPRIATE_FILENAMES asks for filenames and BDR_TITLE_SPECIFY_PG for a page.
	 */
	public static final transient int BDR_ENTER_APPROPRIATE_FILENAMES = 9;
	/**
	 * BDR_TITLE_HELP pairs with "Printer Resolution Dialog", not with a general help heading. The
	 * next key, BDR_TITLE_PRINTER_RESOLUTION, has the same words as DLG_PRINTER_RESOLUTION_TITLE
	 * at 74, but the two are separate entries.
	 */
	public static final transient int BDR_TITLE_HELP = 10;
	public static final transient int BDR_TITLE_PRINTER_RESOLUTION = 11;
	public static final transient int BDR_TITLE_SPECIFY_PG = 12;
	/**
	 * The BTN_ keys, 13 to 23, pair with short labels. BTN_HELP, BTN_OK and BTN_SEND keep leading
	 * and trailing spaces (" Help ", "  OK  ", " Send ") as part of the stored text.
	 * BTN_GENERATE_PDF_EL ends in "...", and its text is the same as MNU_GENERATE_PDF at 213.
	 */
	public static final transient int BTN_ACCEPT = 13;
	public static final transient int BTN_ADD = 14;
	public static final transient int BTN_APPLY = 15;
	public static final transient int BTN_CANCEL = 16;
	public static final transient int BTN_DAT_SOURCE = 17;
	public static final transient int BTN_GENERATE = 18;
	public static final transient int BTN_GENERATE_PDF_EL = 19;
	public static final transient int BTN_HELP = 20;
	public static final transient int BTN_OK = 21;
	public static final transient int BTN_SEND = 22;
	public static final transient int BTN_TEMPLATE = 23;
	/**
	 * The CB_ keys, 24 to 38, pair with short option captions such as "Zipped Output" and
	 * "Preserve Font". CB_XLS is not in this run: its value is 353, and its text sits at that
	 * position near the end of the table, not between CB_PDF and CB_XML.
	 */
	public static final transient int CB_CACHE = 24;
	public static final transient int CB_CREATE_TOC = 25;
	public static final transient int CB_CSV = 26;
	public static final transient int CB_DHTML = 27;
	public static final transient int CB_HTML = 28;
	public static final transient int CB_JOI = 29;
	public static final transient int CB_MNU_MARGINS = 30;
	public static final transient int CB_MNU_NAVIGATION = 31;
	public static final transient int CB_MNU_TOC = 32;
	public static final transient int CB_PDF = 33;
	public static final transient int CB_PRESERVE_COLOR = 34;
	public static final transient int CB_PRESERVE_FONT = 35;
	public static final transient int CB_SHOW_TOC = 36;
	public static final transient int CB_XML = 37;
	public static final transient int CB_ZIPPED_OUTPUT = 38;
	/**
	 * The CMB_ keys, 39 to 43, pair with five magnification choices. Like most keys up to 350,
	 * they are numbered in alphabetical order of name, so their values say nothing about how the
	 * choices relate.
	 */
	public static final transient int CMB_CUSTOM_MAGNIFICATION = 39;
	public static final transient int CMB_FIT_HORIZONTALLY = 40;
	public static final transient int CMB_FIT_IN_WINDOW = 41;
	public static final transient int CMB_FIT_VERTICALLY = 42;
	public static final transient int CMB_NORMAL_SIZE = 43;
	/**
	 * DBG_MSG_ATTACHING_FILES starts with a newline and a tab. DBG_MSG_FINISHED_ATTACHING_FILES
	 * ends with "EMailSender : " and no newline, so any text printed right after it would follow
	 * that prefix on the same line.
	 */
	public static final transient int DBG_MSG_ATTACHING_FILES = 44;
	/**
	 * DBG_MSG_CONN_TO_SMTP_ADDR and DBG_MSG_CONN_TO_SMTP_HOSTID have identical text with one {0}
	 * slot in parentheses. With the argument srv1, either reads "EMailSender : Connecting to SMTP
	 * server (srv1) ... ", trailing space included. Two keys let the wordings differ without
	 * touching whoever reads them.
	 */
	public static final transient int DBG_MSG_CONN_TO_SMTP_ADDR = 45;
	public static final transient int DBG_MSG_CONN_TO_SMTP_HOSTID = 46;
	/**
	 * DBG_MSG_DONE and DBG_MSG_SUCCESS (53) hold the upper-case words DONE and SUCCESS. They are
	 * separate from MSG_DONE at 264, whose text is "Done".
	 */
	public static final transient int DBG_MSG_DONE = 47;
	public static final transient int DBG_MSG_ERROR_GENERATING_HTML = 48;
	/**
	 * DBG_MSG_ERROR_LOADING_TOC puts its {0} argument on the line after the asterisk banner.
	 * DBG_MSG_ERROR_GENERATING_HTML just before it puts {0} after one space, so in both cases the
	 * argument's own text decides how the message ends.
	 */
	public static final transient int DBG_MSG_ERROR_LOADING_TOC = 49;
	public static final transient int DBG_MSG_FINISHED_ATTACHING_FILES = 50;
	/**
	 * DBG_MSG_NO_INSTANCE_OF_PREVIEW is one long line with no slot and no newline. The method name
	 * inside it is plain text, not a call.
	 */
	public static final transient int DBG_MSG_NO_INSTANCE_OF_PREVIEW = 51;
	public static final transient int DBG_MSG_SENDING_EMAIL = 52;
	public static final transient int DBG_MSG_SUCCESS = 53;
	/**
	 * DEF_FILENAME is the pattern "{0}.{1}" and supplies the dot itself. Given myreport and pdf it
	 * gives "myreport.pdf", the same as DEF_FILENAME_PDF. The FILEEXT_ texts from 163 have no
	 * leading dot, so they fit the {1} slot as they are.
	 */
	public static final transient int DEF_FILENAME = 54;
	/**
	 * DEF_FILENAME_CSV to DEF_FILENAME_ZIP, keys 55 to 61, are complete fixed names sharing the
	 * base myreport. None is built from DEF_FILENAME, so changing the base means editing all seven
	 * entries.
	 */
	public static final transient int DEF_FILENAME_CSV = 55;
	public static final transient int DEF_FILENAME_HTML = 56;
	public static final transient int DEF_FILENAME_JOI = 57;
	public static final transient int DEF_FILENAME_PDF = 58;
	public static final transient int DEF_FILENAME_XLS = 59;
	public static final transient int DEF_FILENAME_XML = 60;
	public static final transient int DEF_FILENAME_ZIP = 61;
	/**
	 * DLGT_EXPORT pairs with "Specify a file format to export" and DLG_EXPORT_FRAMEBRDR with "File
	 * Format". The DLG_EXPORT_RB_ keys, 64 to 71, pair with format names, all upper-case except
	 * the one for DLG_EXPORT_RB_EXCEL, which is written in mixed case.
	 */
	public static final transient int DLGT_EXPORT = 62;
	public static final transient int DLG_EXPORT_FRAMEBRDR = 63;
	public static final transient int DLG_EXPORT_RB_CSV = 64;
	public static final transient int DLG_EXPORT_RB_DHTML = 65;
	public static final transient int DLG_EXPORT_RB_EMAIL = 66;
	public static final transient int DLG_EXPORT_RB_EXCEL = 67;
	public static final transient int DLG_EXPORT_RB_HTML = 68;
	public static final transient int DLG_EXPORT_RB_JOI = 69;
	public static final transient int DLG_EXPORT_RB_PDF = 70;
	public static final transient int DLG_EXPORT_RB_XML = 71;
	/**
	 * The DLG_ keys from 72 to 78 pair with window titles and have no slots. The two DLG_SPECIFY_
	 * titles begin with "Please specify" and name the file kind in capitals, JOI or TEMPLATE.
	 */
	public static final transient int DLG_INPUT_PROPERTIES_TITLE = 72;
	public static final transient int DLG_OFFSCREEN_WINDOW_TITLE = 73;
	public static final transient int DLG_PRINTER_RESOLUTION_TITLE = 74;
	public static final transient int DLG_RCPT_ADDRESSES_TITLE = 75;
	public static final transient int DLG_RESOLVING_PARAMS_TITLE = 76;
	public static final transient int DLG_SPECIFY_JOI_FILE_TITLE = 77;
	public static final transient int DLG_SPECIFY_TEMPLATE_FILE_TITLE = 78;
	/**
	 * DRLL_OPTIONS heads two groups. The three DRLL_OPTN_ keys choose how much of the tree under a
	 * selected item is shown, and the three DRLL_TYPE_ keys at 83 to 85 choose details, summaries
	 * or both. The long help at MSG_DRLLDOWNTOC_HELP (265) describes the same choices.
	 */
	public static final transient int DRLL_OPTIONS = 79;
	public static final transient int DRLL_OPTN_SELITEM = 80;
	public static final transient int DRLL_OPTN_SELITEMCHDRN = 81;
	public static final transient int DRLL_OPTN_SELITEMIMMLVL = 82;
	public static final transient int DRLL_TYPE_DTLS = 83;
	public static final transient int DRLL_TYPE_SUMM = 84;
	public static final transient int DRLL_TYPE_SUMMDTLS = 85;
	/**
	 * The EMAIL_ keys, 86 to 89, pair with the email dialog's title, help text, short name and
	 * long title. EMAIL_SETTINGS_DLG_NAME and EMAIL_SETTINGS_DLG_TITLE differ only by the word
	 * "Dialog".
	 */
	public static final transient int EMAIL_DLG_TITLE_DISTRIBUTE_EMAIL_REPORTS = 86;
	/**
	 * EMAIL_SETTINGS_DLG_HELP is the first of three entries held as a String[] rather than a
	 * String. Its eleven elements each start in the table on their own line, and the comma after
	 * the last one adds no element. The whole array still occupies one table position, 87.
	 */
	public static final transient int EMAIL_SETTINGS_DLG_HELP = 87;
	public static final transient int EMAIL_SETTINGS_DLG_NAME = 88;
	public static final transient int EMAIL_SETTINGS_DLG_TITLE = 89;
	/**
	 * ERD_JOBNAME_PRINT pairs with a fixed print job name that has no slot, so the text never
	 * varies with the report being printed.
	 */
	public static final transient int ERD_JOBNAME_PRINT = 90;
	/**
	 * ERROR_MSGT_ERROR and ERROR_MSGT_INCORRECT_VALUE are short titles, while the ERROR_MSG_ keys
	 * after them are full sentences. In this list a MSGT in a name marks a title and a bare MSG
	 * marks a message body.
	 */
	public static final transient int ERROR_MSGT_ERROR = 91;
	public static final transient int ERROR_MSGT_INCORRECT_VALUE = 92;
	/**
	 * ERROR_MSG_ERR_CREATING_PDF_FILE ends with a newline, so any text joined after it starts on a
	 * fresh line.
	 */
	public static final transient int ERROR_MSG_ERR_CREATING_PDF_FILE = 93;
	/**
	 * ERROR_MSG_MAGNIFICATION_PERCENT and ERROR_MSG_PRN_RESOLUTION_NUMERICAL each contain a
	 * newline followed by a space, so their second line starts one space in. The three-digit limit
	 * named in the magnification text is only wording; nothing in this class checks it.
	 */
	public static final transient int ERROR_MSG_MAGNIFICATION_PERCENT = 94;
	public static final transient int ERROR_MSG_PRN_RESOLUTION_NUMERICAL = 95;
	/**
	 * The ERR_ keys from 96 to 136 mix short titles (ERR_MSGT_) with full messages (ERR_MSG_). A
	 * title and body that belong together, such as ERR_MSGT_FAILED_JOI_OPEN at 99 and
	 * ERR_MSG_FAILED_JOI_OPEN at 114, are separate entries and must be edited separately.
	 */
	public static final transient int ERR_GENERATING_TOC = 96;
	public static final transient int ERR_IMAGE_ERROR = 97;
	public static final transient int ERR_MSGT_CANNOT_SEND_EMAIL = 98;
	public static final transient int ERR_MSGT_FAILED_JOI_OPEN = 99;
	public static final transient int ERR_MSGT_FAILED_JOI_READ = 100;
	/**
	 * Six keys (101, 104, 105, 108, 133 and 135) share the prefix "PDFWARNING : ". Routine names
	 * such as LWZReadByte, ReadImage and GetCode appear inside them only as text, and none has a
	 * slot.
	 */
	public static final transient int ERR_MSG_BOGUS_INDEXED_COLORSPACE = 101;
	/**
	 * ERR_MSG_CANNOT_SEND_EMAIL1 and ERR_MSG_CANNOT_SEND_EMAIL2 open with the same two sentences
	 * and differ only in the list of causes after "Possible causes of failure...". Each is a
	 * single string broken into lines by \n, with no slot.
	 */
	public static final transient int ERR_MSG_CANNOT_SEND_EMAIL1 = 102;
	public static final transient int ERR_MSG_CANNOT_SEND_EMAIL2 = 103;
	public static final transient int ERR_MSG_CIRC_TABLE_ENTRY = 104;
	public static final transient int ERR_MSG_COLOR_COMPONENTS = 105;
	/**
	 * ERR_MSG_DEPRECATED_API takes three slots. With oldCall, setProp and run it reads
	 * "ACJOutputProcessor : The method oldCall has been deprecated. Use setProp to set individual
	 * output properties and run to generate the output." ERR_MSG_DEPRECATED at 369 is the two-slot
	 * variant.
	 */
	public static final transient int ERR_MSG_DEPRECATED_API = 106;
	/**
	 * ERR_MSG_EMAIL_APPL_FAILED puts its {0} argument right after "Email Application " and then
	 * starts a new line. ERR_MSG_NO_EMAIL_APPL and ERR_MSG_NO_BROWSER_APPL at 121 and 122 are the
	 * slot-free warnings on the same subject.
	 */
	public static final transient int ERR_MSG_EMAIL_APPL_FAILED = 107;
	public static final transient int ERR_MSG_ERROR_READING_IMAGE = 108;
	public static final transient int ERR_MSG_ERR_WRITING_FILE_HDR = 109;
	public static final transient int ERR_MSG_FAILED_GENERATE_CSV = 110;
	public static final transient int ERR_MSG_FAILED_GENERATE_DHTML = 111;
	public static final transient int ERR_MSG_FAILED_GENERATE_HTML = 112;
	public static final transient int ERR_MSG_FAILED_GENERATE_PDF = 113;
	/**
	 * ERR_MSG_FAILED_JOI_OPEN, ERR_MSG_FAILED_JOI_READFILE and ERR_MSG_FAILED_JOI_READURL each put
	 * {0} alone on its own line between two newlines. A long path therefore cannot run into the
	 * sentence before or after it.
	 */
	public static final transient int ERR_MSG_FAILED_JOI_OPEN = 114;
	public static final transient int ERR_MSG_FAILED_JOI_READFILE = 115;
	public static final transient int ERR_MSG_FAILED_JOI_READURL = 116;
	/**
	 * ERR_MSG_FILE_ALREADY_OPEN ends with a trailing space and has no slot.
	 */
	public static final transient int ERR_MSG_FILE_ALREADY_OPEN = 117;
	/**
	 * ERR_MSG_HTML_CLOSE_FILE takes the file name as {0} at its end. ERR_MSG_HTML_OPEN_FILE has no
	 * slot and ends with a colon, so any name shown with it has to be joined after the text.
	 */
	public static final transient int ERR_MSG_HTML_CLOSE_FILE = 118;
	public static final transient int ERR_MSG_HTML_OPEN_FILE = 119;
	public static final transient int ERR_MSG_METHOD_EXECUTION = 120;
	public static final transient int ERR_MSG_NO_BROWSER_APPL = 121;
	public static final transient int ERR_MSG_NO_EMAIL_APPL = 122;
	public static final transient int ERR_MSG_NO_LOCAL_IP_FOUND = 123;
	/**
	 * ERR_MSG_OPVALIDATE_DATATYPE, ERR_MSG_OPVALIDATE_DEPRECATED, ERR_MSG_OPVALIDATE_UNKNOWNPROP
	 * and ERR_MSG_OP_INVALID_PROP_REQUEST wrap their slots in doubled single quotes. In
	 * MessageFormat syntax '' yields one quote mark, so with Title and pdf the unknown-property
	 * text reads "ACJOutputProcessor : Attempt to set an unknown property 'Title' for 'pdf'".
	 */
	public static final transient int ERR_MSG_OPVALIDATE_DATATYPE = 124;
	public static final transient int ERR_MSG_OPVALIDATE_DEPRECATED = 125;
	public static final transient int ERR_MSG_OPVALIDATE_NULLVALUE = 126;
	public static final transient int ERR_MSG_OPVALIDATE_UNKNOWNPROP = 127;
	/**
	 * ERR_MSG_OP_BOTH_FNAME_OSTREAM, ERR_MSG_OP_NEITHER_FNAME_OSTREAM and ERR_MSG_OP_FNAME_NOTSET
	 * word three separate cases about the FileName and OutputStream properties. The texts only
	 * describe these cases; no check of them exists in this class.
	 */
	public static final transient int ERR_MSG_OP_BOTH_FNAME_OSTREAM = 128;
	public static final transient int ERR_MSG_OP_FNAME_NOTSET = 129;
	/**
	 * ERR_MSG_OP_INVALID_FILEPATH has a newline after the semicolon, places {0} between "Path" and
	 * "does not exist", and ends with a newline.
	 */
	public static final transient int ERR_MSG_OP_INVALID_FILEPATH = 130;
	public static final transient int ERR_MSG_OP_INVALID_PROP_REQUEST = 131;
	public static final transient int ERR_MSG_OP_NEITHER_FNAME_OSTREAM = 132;
	public static final transient int ERR_MSG_RAN_OFF_END = 133;
	public static final transient int ERR_MSG_REMOVE_TBITEM = 134;
	public static final transient int ERR_MSG_TOO_MUCH_IP_DATA = 135;
	public static final transient int ERR_MSG_VIRTUALOP_UNDEFINED = 136;
	/**
	 * EXC_MSG_AT_LAST_PG is a single plain sentence. It begins the EX_ run, which carries the
	 * texts from 137 to 162.
	 */
	public static final transient int EXC_MSG_AT_LAST_PG = 137;
	/**
	 * EX_MSG_CHART_EMBED_ERROR, EX_MSG_HTML_IMAGE_EMBED_ERROR and EX_MSG_INDEXED_RPT_TO_HTML_ERROR
	 * state limits on HTML written to an OutputStream. They are plain sentences with no slot.
	 */
	public static final transient int EX_MSG_CHART_EMBED_ERROR = 138;
	/**
	 * EX_MSG_CLOSE_FILE, and EX_MSG_WRITE_FILE at 161, take the file as {0} and a second value
	 * after " : ". With report.csv and Disk full the first reads "CSV Output : Error closing the
	 * file report.csv : Disk full". EX_MSG_CSV_CREATE_FILE_ERROR takes only the file.
	 */
	public static final transient int EX_MSG_CLOSE_FILE = 139;
	public static final transient int EX_MSG_CROSSTAB_WRITE_ERROR = 140;
	public static final transient int EX_MSG_CSV_CREATE_FILE_ERROR = 141;
	public static final transient int EX_MSG_ERRONEOUS_REQ_FOR_FRAMESET = 142;
	public static final transient int EX_MSG_ERROR_GENERATING_OUTPUT = 143;
	public static final transient int EX_MSG_ERROR_RETURNING_IMAGE = 144;
	public static final transient int EX_MSG_HTML_FILE_WRITE_ERROR = 145;
	public static final transient int EX_MSG_HTML_FILE_WRITE_ERROR1 = 146;
	public static final transient int EX_MSG_HTML_IMAGE_EMBED_ERROR = 147;
	/**
	 * EX_MSG_INCONSISTENT_DATA takes three slots. With 5, 2 and 3 it reads "...Instead of 5, data
	 * value(s) being passed for SERIES No. 2 Only 3 data value(s) was/were provided.", between a
	 * leading and a trailing newline. The 1 variant on the next line has no series number, so its
	 * {1} is the count provided.
	 */
	public static final transient int EX_MSG_INCONSISTENT_DATA = 148;
	public static final transient int EX_MSG_INCONSISTENT_DATA1 = 149;
	public static final transient int EX_MSG_INDEXED_RPT_TO_HTML_ERROR = 150;
	/**
	 * The ChartModule messages at 148, 149, 151, 153, 155, 156 and 157 each begin and end with a
	 * newline, so each stands on its own lines wherever it is printed.
	 */
	public static final transient int EX_MSG_NOT_NUMERIC_PARSE_ERROR = 151;
	public static final transient int EX_MSG_NO_PGS_TO_GENERATE = 152;
	public static final transient int EX_MSG_NO_SERIES_IN_CHARTDESC = 153;
	public static final transient int EX_MSG_NULL_CTRL_PASSED = 154;
	public static final transient int EX_MSG_NULL_SERIES_IN_CHARTDESC = 155;
	public static final transient int EX_MSG_NULL_XAXIS_DATA = 156;
	/**
	 * EX_MSG_NULL_XAXIS_DATA1 repeats EX_MSG_NULL_XAXIS_DATA, then adds {0} on a line of its own,
	 * with a space on each side, before a final newline.
	 */
	public static final transient int EX_MSG_NULL_XAXIS_DATA1 = 157;
	/**
	 * EX_MSG_PAGE_IN_DEMAND has one slot at its end, so 7 gives "Value of page in demand is 7".
	 * MessageFormat groups digits in a plain {0} number, so 12000 in an English locale comes out
	 * as "12,000".
	 */
	public static final transient int EX_MSG_PAGE_IN_DEMAND = 158;
	public static final transient int EX_MSG_PROPERTY_ACCESS_ERROR = 159;
	public static final transient int EX_MSG_TOC_CANNOT_BE_GENERATED = 160;
	public static final transient int EX_MSG_WRITE_FILE = 161;
	/**
	 * EX_MSG_WRITE_OUTPUT_ERROR places {0} where a class name is reported, between "Class" and
	 * "not supported".
	 */
	public static final transient int EX_MSG_WRITE_OUTPUT_ERROR = 162;
	/**
	 * The FILEEXT_ keys, 163 to 177, alternate a bare extension with a description that lists the
	 * matching "*." patterns. HTML is the exception: it has two extensions, htm at 165 and html at
	 * 166, but only one description naming both.
	 */
	public static final transient int FILEEXT_CSV = 163;
	public static final transient int FILEEXT_CSV_DESC = 164;
	public static final transient int FILEEXT_HTM = 165;
	public static final transient int FILEEXT_HTML = 166;
	public static final transient int FILEEXT_HTML_DESC = 167;
	public static final transient int FILEEXT_JOI = 168;
	public static final transient int FILEEXT_JOI_DESC = 169;
	public static final transient int FILEEXT_PDF = 170;
	public static final transient int FILEEXT_PDF_DESC = 171;
	public static final transient int FILEEXT_XLS = 172;
	public static final transient int FILEEXT_XLS_DESC = 173;
	public static final transient int FILEEXT_XML = 174;
	public static final transient int FILEEXT_XML_DESC = 175;
	public static final transient int FILEEXT_ZIP = 176;
	public static final transient int FILEEXT_ZIP_DESC = 177;
	/**
	 * FMT_PAGE_INDICATOR has three slots with {1} placed directly after {0}. With 3, an empty
	 * string and 10 it reads "Page 3 of 10". If {1} is given FMT_SUBPAGE_INDICATOR already filled
	 * with 2 and 4, it reads "Page 3 (2/4) of 10".
	 */
	public static final transient int FMT_PAGE_INDICATOR = 178;
	/**
	 * FMT_SUBPAGE_INDICATOR begins with a space, which is what separates it from the page number
	 * when placed in the {1} slot above.
	 */
	public static final transient int FMT_SUBPAGE_INDICATOR = 179;
	/**
	 * FMT_TLC_CMS formats both slots with the DecimalFormat pattern #0.00, which always gives two
	 * decimals and at least one integer digit. In an English locale, 2.5 and 0.456 give "2.50 cm,
	 * 0.46 cm".
	 */
	public static final transient int FMT_TLC_CMS = 180;
	/**
	 * FMT_TLC_INCHES uses the same #0.00 format, and each \" escape puts a literal double quote,
	 * the inch mark, in the text. With 1 and 0.75 it reads: 1.00", 0.75".
	 */
	public static final transient int FMT_TLC_INCHES = 181;
	/**
	 * FMT_ZOOM appends a percent sign to {0}. 150 gives "150%". A plain {0} number is grouped, so
	 * 1500 in an English locale gives "1,500%".
	 */
	public static final transient int FMT_ZOOM = 182;
	/**
	 * GOTO_DLG_HELP_MSG is a one-element String[]. Its two literals are joined with + into a
	 * single compile-time string, so the array holds one element, not two.
	 */
	public static final transient int GOTO_DLG_HELP_MSG = 183;
	public static final transient int GOTO_DLG_HELP_NAME = 184;
	public static final transient int GOTO_DLG_HELP_TITLE = 185;
	public static final transient int GOTO_DLG_TITLE = 186;
	/**
	 * HELP_MSGT_PRN_RESOLUTION pairs with the title "Printer Resolution Help". HTMLOPT_DLG_TITLE
	 * on the next line has the same text as MNU_HTML_OPTIONS at 217, in a separate entry.
	 */
	public static final transient int HELP_MSGT_PRN_RESOLUTION = 187;
	public static final transient int HTMLOPT_DLG_TITLE = 188;
	/**
	 * The LBL_ keys, 189 to 204, pair with field labels whose endings differ. Some end in ": "
	 * with a space, some in ":" alone, and some, such as "Title", "Producer" and "Magnification",
	 * have no colon. Each label's spacing is kept exactly as stored.
	 */
	public static final transient int LBL_ADD = 189;
	public static final transient int LBL_ATTCH_FILENAME = 190;
	public static final transient int LBL_AUTHOR = 191;
	public static final transient int LBL_ENTER_PG_NO = 192;
	public static final transient int LBL_FORMAT = 193;
	public static final transient int LBL_FROM = 194;
	public static final transient int LBL_HTML_OPTIONS = 195;
	public static final transient int LBL_MAGNIFICATION = 196;
	public static final transient int LBL_NOTES = 197;
	public static final transient int LBL_PDF_OPTIONS = 198;
	public static final transient int LBL_PRODUCER = 199;
	public static final transient int LBL_RESOLUTION_IN_DPI_EL = 200;
	public static final transient int LBL_RPT_TITLE = 201;
	public static final transient int LBL_SUBJECT = 202;
	public static final transient int LBL_TITLE = 203;
	public static final transient int LBL_TO = 204;
	/**
	 * The MNU_ keys, 205 to 231, pair with menu captions. Those that lead to a further step end in
	 * "...", such as "Print..." and "Go To Page...", while direct actions such as "Refresh" and
	 * "Next Page" do not.
	 */
	public static final transient int MNU_ERDJE_ABOUT = 205;
	public static final transient int MNU_EXPORT = 206;
	public static final transient int MNU_FIRST_PAGE = 207;
	public static final transient int MNU_GENERATE_CSV = 208;
	public static final transient int MNU_GENERATE_DHTML = 209;
	public static final transient int MNU_GENERATE_EXCEL = 210;
	public static final transient int MNU_GENERATE_HTML = 211;
	public static final transient int MNU_GENERATE_JOI = 212;
	public static final transient int MNU_GENERATE_PDF = 213;
	public static final transient int MNU_GENERATE_XML = 214;
	public static final transient int MNU_GOTO_PAGE = 215;
	public static final transient int MNU_HTML = 216;
	public static final transient int MNU_HTML_OPTIONS = 217;
	public static final transient int MNU_LAST_PAGE = 218;
	public static final transient int MNU_MARGINS_TOGGLE = 219;
	public static final transient int MNU_NEXT_PAGE = 220;
	public static final transient int MNU_OPEN_JOI = 221;
	public static final transient int MNU_PDF = 222;
	public static final transient int MNU_PDF_OPTIONS = 223;
	public static final transient int MNU_PREV_PAGE = 224;
	public static final transient int MNU_PRINT = 225;
	public static final transient int MNU_REFRESH = 226;
	public static final transient int MNU_SEND_EMAIL = 227;
	public static final transient int MNU_TOC_OPTIONS = 228;
	public static final transient int MNU_TOC_TOGGLE = 229;
	public static final transient int MNU_VIEW = 230;
	public static final transient int MNU_ZOOM = 231;
	/**
	 * The MSGT_ keys, 232 to 254, pair with short titles. Several share wording with an MSG_ key
	 * whose text ends in "...", for example MSGT_GENERATING_PDF "Generating PDF" and
	 * MSG_GENERATING_PDF "Generating PDF...".
	 */
	public static final transient int MSGT_DECODING = 232;
	public static final transient int MSGT_DRLLDOWNTOC_HELP = 233;
	public static final transient int MSGT_DRLLDOWNTOC_HELP_CAPTION = 234;
	public static final transient int MSGT_GENERATING_CSV = 235;
	public static final transient int MSGT_GENERATING_DHTML = 236;
	public static final transient int MSGT_GENERATING_EXCEL = 237;
	public static final transient int MSGT_GENERATING_HTML = 238;
	public static final transient int MSGT_GENERATING_PDF = 239;
	public static final transient int MSGT_GENERATING_XML = 240;
	public static final transient int MSGT_HELP = 241;
	public static final transient int MSGT_HELP_CAPTION = 242;
	public static final transient int MSGT_PARAMENTRY_FRM = 243;
	public static final transient int MSGT_PRINTING = 244;
	/**
	 * The seven MSGT_SPECIFY_ keys, 245 to 251, all pair with the same text, "File name". They are
	 * still seven separate elements, so giving one format its own wording changes only that key.
	 */
	public static final transient int MSGT_SPECIFY_CSV = 245;
	public static final transient int MSGT_SPECIFY_DHTML = 246;
	public static final transient int MSGT_SPECIFY_HTML = 247;
	public static final transient int MSGT_SPECIFY_JOI = 248;
	public static final transient int MSGT_SPECIFY_PDF = 249;
	public static final transient int MSGT_SPECIFY_XLS = 250;
	public static final transient int MSGT_SPECIFY_XML = 251;
	public static final transient int MSGT_TOC = 252;
	public static final transient int MSGT_TOC_OPTIONS = 253;
	/**
	 * MSGT_UNKNOWN is the lower-case word "unknown", unlike the capitalised titles around it.
	 */
	public static final transient int MSGT_UNKNOWN = 254;
	/**
	 * MSG_BOX_HELP joins two literals with +, so it is one string and one table position.
	 * MSG_BOX_TITLE_NO_TYPE is its short title.
	 */
	public static final transient int MSG_BOX_HELP = 255;
	public static final transient int MSG_BOX_TITLE_NO_TYPE = 256;
	public static final transient int MSG_CONST_TOC = 257;
	/**
	 * MSG_CREATING_CHARTS has one slot inside parentheses with a space on each side, so Sales
	 * gives "Creating Chart ( Sales )".
	 */
	public static final transient int MSG_CREATING_CHARTS = 258;
	public static final transient int MSG_CREATING_IMAGE = 259;
	public static final transient int MSG_CREATING_TOC = 260;
	public static final transient int MSG_DECODING_PAGE = 261;
	public static final transient int MSG_DLG_CHARTGRAPH_MSG = 262;
	public static final transient int MSG_DLG_TITLE_CHARTGRAPH_EX = 263;
	public static final transient int MSG_DONE = 264;
	/**
	 * MSG_DRLLDOWNTOC_HELP is one string joined from many literals with +. It uses \n and \t to
	 * set off its section headings "Tab", "Options" and "Note". The comma that ends it stands on
	 * its own line after the label comment, yet it is still a single element.
	 */
	public static final transient int MSG_DRLLDOWNTOC_HELP = 265;
	/**
	 * MSG_ENTER_DPI is a single string. PRN_RESOLUTION_HELP at 313 has nearly the same wording
	 * split into a four-element String[] and writes "accept" and "cancel" in lower case. Edits to
	 * one do not reach the other.
	 */
	public static final transient int MSG_ENTER_DPI = 266;
	public static final transient int MSG_FAILED_TO_GET_IMG_HT_WD = 267;
	public static final transient int MSG_FINISHED_GENERATING_HTML = 268;
	/**
	 * MSG_FORMATTING_PAGE puts its one slot after "Formatting page... ", and MSG_DECODING_PAGE
	 * before it has no slot.
	 */
	public static final transient int MSG_FORMATTING_PAGE = 269;
	public static final transient int MSG_GENERATING_CHARTS_IMGS = 270;
	public static final transient int MSG_GENERATING_CSV = 271;
	public static final transient int MSG_GENERATING_DHTML = 272;
	public static final transient int MSG_GENERATING_EXCEL = 273;
	public static final transient int MSG_GENERATING_EXCEL_OP = 274;
	public static final transient int MSG_GENERATING_HTML = 275;
	public static final transient int MSG_GENERATING_HTML_OP = 276;
	public static final transient int MSG_GENERATING_OFFSCREEN_IMG = 277;
	/**
	 * MSG_GENERATING_PAGE and MSG_GENERATING_PAGE_X_OF_Y_TO_FILE have identical text with two
	 * spaces before "of". With 3 and 10 it reads "Generating page... 3  of 10". In an English
	 * locale, 1234 pages would appear as "1,234".
	 */
	public static final transient int MSG_GENERATING_PAGE = 278;
	/**
	 * MSG_GENERATING_PAGE_SUBPAGE adds two subpage slots. With 3, 10, 2 and 4 it reads "Generating
	 * page... 3  of 10 - Subpage ( 2/4 ) ", ending in a space.
	 */
	public static final transient int MSG_GENERATING_PAGE_SUBPAGE = 279;
	public static final transient int MSG_GENERATING_PAGE_X_OF_Y_TO_FILE = 280;
	public static final transient int MSG_GENERATING_PDF = 281;
	public static final transient int MSG_GENERATING_TOC = 282;
	public static final transient int MSG_GENERATING_TOC_TITLE = 283;
	public static final transient int MSG_GENERATING_XML = 284;
	/**
	 * MSG_HELP is one string joined from many literals with +. Each format paragraph starts with a
	 * tab and ends with "\n\n", so every paragraph is followed by a blank line. It occupies the
	 * single position 285.
	 */
	public static final transient int MSG_HELP = 285;
	public static final transient int MSG_IMAGE_INCLUDED_EL = 286;
	public static final transient int MSG_INITIALISING_PDF = 287;
	/**
	 * MSG_INSUFFICIENT_HEIGHT and MSG_INSUFFICIENT_WIDTH are short forms. The sentences at
	 * MSG_INSUFFICIENT_HEIGHT_DESC and MSG_INSUFFICIENT_WIDTH_DESC (365 and 366) give the longer
	 * advice.
	 */
	public static final transient int MSG_INSUFFICIENT_HEIGHT = 288;
	public static final transient int MSG_INSUFFICIENT_WIDTH = 289;
	public static final transient int MSG_IN_RENDERER = 290;
	public static final transient int MSG_NO_DATA_FOUND = 291;
	public static final transient int MSG_OPENING_EXCEL_OP_LOCATION = 292;
	public static final transient int MSG_OPENING_HTML_OP_LOCATION = 293;
	public static final transient int MSG_OUTPUT_DHTML = 294;
	public static final transient int MSG_PRINTING = 295;
	/**
	 * MSG_PRINTING_PAGE_X_OF_Y takes the page and the total. The subpage variant on the next line
	 * takes one more slot after "Subpage : ", so 2, 5 and 1/3 give "Printing page 2 of 5 (Subpage
	 * : 1/3)". MSG_GENERATING_PAGE_SUBPAGE instead splits the subpage into two slots.
	 */
	public static final transient int MSG_PRINTING_PAGE_X_OF_Y = 296;
	public static final transient int MSG_PRINTING_PAGE_X_OF_Y_SUBPAGE = 297;
	public static final transient int MSG_RENDERING_REPORT = 298;
	/**
	 * MSG_SAVING_TO puts {0} directly after "Saving to...", with no space between them.
	 */
	public static final transient int MSG_SAVING_TO = 299;
	public static final transient int MSG_SELECT_CHAR_SET = 300;
	public static final transient int MSG_TABLE_INDEX_DONE = 301;
	public static final transient int MSG_TEMPLATEFILE_NOT_REQD = 302;
	public static final transient int MSG_WORKING = 303;
	public static final transient int MSG_WRITING_EXCEL_OUTPUTDESCRIPTOR = 304;
	public static final transient int MSG_WRITING_INDEX_TABLE = 305;
	/**
	 * MSG_WRITING_PAGE_X_OF_Y_TO_FILE has two spaces before "to file" and ends in a space. With 4
	 * and 9 it gives "Writing page...4 of 9  to file ".
	 */
	public static final transient int MSG_WRITING_PAGE_X_OF_Y_TO_FILE = 306;
	/**
	 * MSG_XSERVER_NOT_AVAILABLE is a plain sentence with no slot.
	 */
	public static final transient int MSG_XSERVER_NOT_AVAILABLE = 307;
	/**
	 * The OP_DEF_ keys, 308 to 311, hold default values rather than messages: an author name, a
	 * two-letter browser token, a character set name and a report title.
	 */
	public static final transient int OP_DEF_AUTHOR = 308;
	public static final transient int OP_DEF_BROWSER = 309;
	/**
	 * OP_DEF_CHARSET holds the ISO-8859-1 name in lower case. Charset.forName matches names
	 * without regard to case, so the lower-case form names the same set.
	 */
	public static final transient int OP_DEF_CHARSET = 310;
	public static final transient int OP_DEF_REPORT_TITLE = 311;
	public static final transient int OUTPUT_FILE_STREAM_INVALID = 312;
	/**
	 * PRN_RESOLUTION_HELP is the third String[] entry, with four elements. The second and third
	 * are each joined from two literals with +, so the array has four elements, not six.
	 */
	public static final transient int PRN_RESOLUTION_HELP = 313;
	public static final transient int RAUTHOR = 314;
    /**
     * RBTN_MULTILINGUAL names UTF-8 in its text. RBTN_US_WESTERN_EURO names a region rather than a
     * character set name.
     */
    public static final transient int RBTN_MULTILINGUAL = 315;
	public static final transient int RBTN_US_WESTERN_EURO = 316;
	/**
	 * RPT_NOT_GENERATED_PROPERLY has a newline followed by a space, so its second sentence starts
	 * one space in.
	 */
	public static final transient int RPT_NOT_GENERATED_PROPERLY = 317;
	public static final transient int STR_ACTUATE = 318;
	/**
	 * STR_ERD is a fixed title with no slot, whereas TITLE_AND_VERSION at 344 takes its version
	 * through {0}.
	 */
	public static final transient int STR_ERD = 319;
	/**
	 * STR_FILENAME_CHART and STR_FILENAME_IMAGE hold the single words "Chart" and "Image", with no
	 * extension or slot.
	 */
	public static final transient int STR_FILENAME_CHART = 320;
	public static final transient int STR_FILENAME_IMAGE = 321;
	public static final transient int STR_JPDFWRITER = 322;
	public static final transient int STR_NONE = 323;
	public static final transient int STR_PDF_PRODUCER = 324;
	/**
	 * The TBAR_GRP_ keys, 325 to 331, pair with upper-case single words, such as EXPORT and ZOOM,
	 * that read as group tokens rather than captions.
	 */
	public static final transient int TBAR_GRP_EXPORT = 325;
	public static final transient int TBAR_GRP_MARGINS = 326;
	public static final transient int TBAR_GRP_NAVIGATION = 327;
	public static final transient int TBAR_GRP_PRINTER = 328;
	public static final transient int TBAR_GRP_REFRESH = 329;
	public static final transient int TBAR_GRP_TOC = 330;
	public static final transient int TBAR_GRP_ZOOM = 331;
	/**
	 * The TBB_TOOLTIP_ keys, 332 to 343, pair with one sentence each and no slots. Most begin with
	 * a verb such as "Display" or "Show or Hide".
	 */
	public static final transient int TBB_TOOLTIP_ABOUT = 332;
	public static final transient int TBB_TOOLTIP_EXPORT = 333;
	public static final transient int TBB_TOOLTIP_FIRSTPAGE = 334;
	public static final transient int TBB_TOOLTIP_GOTOPAGE = 335;
	public static final transient int TBB_TOOLTIP_LASTPAGE = 336;
	public static final transient int TBB_TOOLTIP_NEXTPAGE = 337;
	public static final transient int TBB_TOOLTIP_PREVPAGE = 338;
	public static final transient int TBB_TOOLTIP_PRINT = 339;
	public static final transient int TBB_TOOLTIP_REFRESH = 340;
	public static final transient int TBB_TOOLTIP_TOGGLEMARGINS = 341;
	public static final transient int TBB_TOOLTIP_TOGGLETOC = 342;
	public static final transient int TBB_TOOLTIP_ZOOM = 343;
	/**
	 * TITLE_AND_VERSION appends {0} after one space, so the version string given replaces it at
	 * the end of the title.
	 */
	public static final transient int TITLE_AND_VERSION = 344;
	/**
	 * TITLE_HTML_REPORTS is the single token "HtmlReport", with no space and no "s", unlike its
	 * key name.
	 */
	public static final transient int TITLE_HTML_REPORTS = 345;
	/**
	 * TOC_OPTIONS and TOC_TYPES pair with the single words "Options" and "Types".
	 */
	public static final transient int TOC_OPTIONS = 346;
	public static final transient int TOC_TYPES = 347;
	public static final transient int TXT_ACJ_TITLE = 348;
	/**
	 * TXT_TEMPLATEFILE_NOT_REQD repeats MSG_TEMPLATEFILE_NOT_REQD at 302 and adds a trailing
	 * newline.
	 */
	public static final transient int TXT_TEMPLATEFILE_NOT_REQD = 349;
	/**
	 * WARN_MSG_JOI_SRC_URLS names ec.setJOISource(String) only as text and has no slot.
	 */
	public static final transient int WARN_MSG_JOI_SRC_URLS = 350;
	/**
	 * Keys 351 onward do not follow the alphabetical order of the run before them. A new key must
	 * still take the next value, 372, and its text must go last in the table built by init.
	 * ERROR_MSG_PDF_FONT_FILE_NOT_SPECIFIED puts {0} in parentheses on its second line.
	 */
	public static final transient int ERROR_MSG_PDF_FONT_FILE_NOT_SPECIFIED = 351;
	/**
	 * ERROR_MSG_PDF_FAILED_EMBED_FONT puts the font file as {0} and ends with a newline followed
	 * by a space.
	 */
	public static final transient int ERROR_MSG_PDF_FAILED_EMBED_FONT = 352;
	/**
	 * CB_XLS pairs with "Excel". Its value, 353, is its position in the table, not a place between
	 * the CB_ keys at 24 to 38.
	 */
	public static final transient int CB_XLS = 353;
	public static final transient int BDR_TITLE_SEL_RPT_FORMATS = 354;
	/**
	 * ERR_MSGT_WRONG_BROWSER_PATH is the title and ERR_MSG_WRONG_BROWSER_PATH the body. With
	 * /opt/web the body reads "Given browser path /opt/web is not correct."
	 */
	public static final transient int ERR_MSGT_WRONG_BROWSER_PATH = 355;
	public static final transient int ERR_MSG_WRONG_BROWSER_PATH = 356;
	/**
	 * ERR_RECIPIENTS_NOTSET, ERR_SENDEREMAIL_NOTSET and ERR_SMTP_NOTSET name their property in
	 * single quotes and have no slot. Unlike the ERR_MSG_OP_ texts, they carry no
	 * "ACJOutputProcessor : " prefix.
	 */
	public static final transient int ERR_RECIPIENTS_NOTSET = 357;
	public static final transient int ERR_SENDEREMAIL_NOTSET = 358;
	public static final transient int ERR_SMTP_NOTSET = 359;
	/**
	 * ERR_FILESATTACH_REPORTTYPE_BOTHSET and ERR_FILESATTACH_REPORTTYPE_NOTSET word the two ways
	 * of breaking one rule: exactly one of FilesToAttach and ReportTypes is to be set. The texts
	 * only state the rule; no check of it exists here.
	 */
	public static final transient int ERR_FILESATTACH_REPORTTYPE_BOTHSET = 360;
	public static final transient int ERR_FILESATTACH_REPORTTYPE_NOTSET = 361;
	/**
	 * ERR_MSG_MAX_LESS_THAN_MIN has no slot. The next two keys add the limit found in the data.
	 */
	public static final transient int ERR_MSG_MAX_LESS_THAN_MIN = 362;
	/**
	 * ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED uses {0} twice, so one argument fills both places.
	 * The pattern #.## drops trailing zeros and a leading zero, so in an English locale 3.14159
	 * gives "3.14", 5 gives "5" and 0.456 gives ".46".
	 */
	public static final transient int ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED = 363;
	/**
	 * ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED mirrors the text above with the maximum found in the
	 * data. It formats the same #.## way and also uses one {0} twice.
	 */
	public static final transient int ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED = 364;
	/**
	 * MSG_INSUFFICIENT_HEIGHT_DESC and MSG_INSUFFICIENT_WIDTH_DESC are the one-line, long forms of
	 * MSG_INSUFFICIENT_HEIGHT and MSG_INSUFFICIENT_WIDTH at 288 and 289.
	 */
	public static final transient int MSG_INSUFFICIENT_HEIGHT_DESC = 365;
	public static final transient int MSG_INSUFFICIENT_WIDTH_DESC = 366;
	/**
	 * ERR_MSG_INSUFFICIENT_HEIGHT_SCALE_SPECIFIED and its width twin break after "Ruler or" with
	 * \n, so each prints on two lines.
	 */
	public static final transient int ERR_MSG_INSUFFICIENT_HEIGHT_SCALE_SPECIFIED = 367;
	public static final transient int ERR_MSG_INSUFFICIENT_WIDTH_SCALE_SPECIFIED = 368;
    /**
     * ERR_MSG_DEPRECATED takes two slots. With oldCall and newCall it reads "ACJOutputProcessor :
     * The method oldCall has been deprecated. Use newCall instead."
     */
    public static final transient int ERR_MSG_DEPRECATED = 369;
    /**
     * ERR_MSG_UNABLE_TO_EMBED_FONT names the font through {0}. The key on the next line, 371, is
     * the last one, has no slot, and its text is the final element of the table.
     */
    public static final transient int ERR_MSG_UNABLE_TO_EMBED_FONT = 370;
    public static final transient int ERR_MSG_UNABLE_TO_EMBED_SPEC_FONT = 371;

/*
 *  create and load all resources at once
 */
	protected void init() 
	{
		// The table is declared Object[] because three entries are String arrays. Entries appear
		// in key order, each followed by a comment naming its key. Literals joined with + form one
		// compile-time string, so a text spread over many lines takes one position. A stray comma
		// between such pieces would split one text into two elements and move every later element
		// up one index.
		Object[] sTable =
							{
							"GENERATE_CSV",                                      //	ACTION_GENERATE_CSV
							"GENERATE_DHTML",                                    //	ACTION_GENERATE_DHTML
							"GENERATE_EXCEL",                                    //  ACTION_GENERATE_EXCEL
							"GENERATE_HTML",                                     //	ACTION_GENERATE_HTML
							"GENERATE_JOI",                                      //	ACTION_GENERATE_JOI
							"GENERATE_PDF",                                      //	ACTION_GENERATE_PDF
							"GENERATE_XML",                                      //  ACTION_GENERATE_XML
							"SEND_EMAIL",                                        //	ACTION_SEND_EMAIL
							"Actuate",                                           //	AUTHOR_ACTUATE
							"Enter appropriate filenames",                       //	BDR_ENTER_APPROPRIATE_FILENAMES
							"Printer Resolution Dialog",                         //	BDR_TITLE_HELP
							"Printer Resolution",                                //  BDR_TITLE_PRINTER_RESOLUTION
							"Specify a page",                                    //	BDR_TITLE_SPECIFY_PG
							"Accept",                                            //	BTN_ACCEPT
							"Add",                                               //	BTN_ADD
							"Apply",                                             //	BTN_APPLY
							"Cancel",                                            //	BTN_CANCEL
							"DAT Source",                                        //	BTN_DAT_SOURCE
							"Generate",                                          //	BTN_GENERATE
							"Generate PDF...",                                   //	BTN_GENERATE_PDF_EL
							" Help ",                                             //	BTN_HELP
							"  OK  ",                                             //	BTN_OK
							" Send ",                                             //	BTN_SEND
							"Template",                                          //	BTN_TEMPLATE
							"Cache",                                             //	CB_CACHE
							"Create Table of Contents",                          //	CB_CREATE_TOC
							"CSV",                                               //	CB_CSV
							"DHTML",                                             //	CB_DHTML
							"HTML",                                              //	CB_HTML
							"JOI",                                               //	CB_JOI
							"Page Margins",                                      //	CB_MNU_MARGINS
							"Navigation",                                        //	CB_MNU_NAVIGATION
							"Table Of Contents",                                 //	CB_MNU_TOC
							"PDF",                                               //	CB_PDF
							"Preserve Color",                                    //	CB_PRESERVE_COLOR
							"Preserve Font",                                     //	CB_PRESERVE_FONT
							"Show Toc in output",                                //	CB_SHOW_TOC
							"XML",                                               //  CB_XML
							"Zipped Output",                                     //	CB_ZIPPED_OUTPUT
							"Custom Magnification",                              // CMB_CUSTOM_MAGNIFICATION
							"Fit Horizontally",                                  // CMB_FIT_HORIZONTALLY
							"Fit in Window",                                     // CMB_FIT_IN_WINDOW
							"Fit Vertically",                                    // CMB_FIT_VERTICALLY
							"Normal Size",                                       // CMB_NORMAL_SIZE
							"\n	Attaching files ... ",                           //	DBG_MSG_ATTACHING_FILES
							"EMailSender : Connecting to SMTP server ({0}) ... ",//	DBG_MSG_CONN_TO_SMTP_ADDR
							"EMailSender : Connecting to SMTP server ({0}) ... ",//	DBG_MSG_CONN_TO_SMTP_HOSTID
							"DONE",                                              // DBG_MSG_DONE
							"Error Generating HTML {0}",                         //	DBG_MSG_ERROR_GENERATING_HTML
							"*** ERROR LOADING 'TOC' FROM STUB ***\n{0}",        //	DBG_MSG_ERROR_LOADING_TOC
							"\n	Finished Attaching Files\nEMailSender : ",       //	DBG_MSG_FINISHED_ATTACHING_FILES
							"WARNING ! you do not have an instance of preview. You can get an instance by using the getPreviewDevice() API",//	DBG_MSG_NO_INSTANCE_OF_PREVIEW
							"EMailSender : Sending email message ... ",          //	DBG_MSG_SENDING_EMAIL
							"SUCCESS",                                           //	DBG_MSG_SUCCESS
							"{0}.{1}",                                            //  DEF_FILENAME
							"myreport.csv",                                      //  DEF_FILENAME_CSV
							"myreport.html",                                     //	DEF_FILENAME_HTML
							"myreport.joi",                                      //	DEF_FILENAME_JOI
							"myreport.pdf",                                      //	DEF_FILENAME_PDF
							"myreport.xls",                                      //	DEF_FILENAME_XLS
							"myreport.xml",                                      //	DEF_FILENAME_XML
							"myreport.zip",                                      //	DEF_FILENAME_ZIP
							"Specify a file format to export",                   //	DLGT_EXPORT
							"File Format",                                       // DLG_EXPORT_FRAMEBRDR
							"CSV",									             //	DLG_EXPORT_RB_CSV
							"DHTML",                                             //	DLG_EXPORT_RB_DHTML
							"EMAIL",                                             //	DLG_EXPORT_RB_EMAIL
							"Excel",											 // DLG_EXPORT_RB_EXCEL
							"HTML",                                              //	DLG_EXPORT_RB_HTML
							"JOI",                                               //	DLG_EXPORT_RB_JOI
							"PDF",                                               //	DLG_EXPORT_RB_PDF
							"XML",												 // DLG_EXPORT_RB_XML
							"Input properties",                                  // DLG_INPUT_PROPERTIES_TITLE
							"Actuate e.Report Designer - Java Edition",          // DLG_OFFSCREEN_WINDOW_TITLE
							"Printer Resolution",                                // DLG_PRINTER_RESOLUTION_TITLE
							"Add Recipient Addresses",                           //	DLG_RCPT_ADDRESSES_TITLE
							"Resolving Parameters",                              //  DLG_RESOLVING_PARAMS_TITLE
							"Please specify the JOI file",                       //	DLG_SPECIFY_JOI_FILE_TITLE
							"Please specify the TEMPLATE file",                  // DLG_SPECIFY_TEMPLATE_FILE_TITLE
							"Drill Down Options",                                // DRLL_OPTIONS
							"Selected item only",                                // DRLL_OPTN_SELITEM
							"Selected item and all children",                    // DRLL_OPTN_SELITEMCHDRN
							"Selected item and immediate level",                 // DRLL_OPTN_SELITEMIMMLVL
							"Details Only",                                      // DRLL_TYPE_DTLS
							"Summaries Only",                                    // DRLL_TYPE_SUMM
							"Summaries and Details",                             // DRLL_TYPE_SUMMDTLS
							"Distribute email reports",                          //	EMAIL_DLG_TITLE_DISTRIBUTE_EMAIL_REPORTS
							new String[]
								{
								"	The Email Settings Dialog is intended to specify the types of reports to be generated and their intended destination.\n",
								"The dialog has the following fields:\n",
								" 1. From: This is where the sender's e-mail address (return address) is to be entered.\n",
								" 2. To: This is where the recipient's e-mail addresses are entered as a comma \n",
								"separated list. If any addresses have already been stored in the 'Address Book', you \n",
								"can click on the 'Add' button to insert an address into the list of recipients.\n",
								" 3. Report Formats: This is where the types of reports to be attached in the email are to be selected.\n",
								" 4. Notes: This is the message field. What you type here becomes the body of the e-mail.\n",
								"\n	After setting the appropriate values, click on the 'Send' button to generate the report in the appropriate format,",
								"create an e-mail message with these attached and send it through your mail server. Off course, you will need to be connected",
								"to your mail server/ the internet for this to work.",
								},                                               //	EMAIL_SETTINGS_DLG_HELP
							"Email Settings",                                    // EMAIL_SETTINGS_DLG_NAME
							"Email Settings Dialog",                              // EMAIL_SETTINGS_DLG_TITLE
	        
							"e.Report Designer - Java Edition Print",                            //	ERD_JOBNAME_PRINT
							"Error !!!",                                         //	ERROR_MSGT_ERROR
							"Incorrect value",                                   //	ERROR_MSGT_INCORRECT_VALUE
							"an error occurred while creating the PDF output file\n",//	ERROR_MSG_ERR_CREATING_PDF_FILE
							"Magnification percent has to be numeric \n and only 3 digits long ",//	ERROR_MSG_MAGNIFICATION_PERCENT
							"You have entered an invalid value. The printer resolution \n to be specified MUST BE numerical. Please try again.",//	ERROR_MSG_PRN_RESOLUTION_NUMERICAL
							"Error generating TOC",                              //	ERR_GENERATING_TOC
							"Image Generation Error. Image source not found...", //  ERR_IMAGE_ERROR
							"Cannot send e-mail",                                //	ERR_MSGT_CANNOT_SEND_EMAIL
							"JOI File Not Found",                                //	ERR_MSGT_FAILED_JOI_OPEN
							"Failed to read JOI file",                           //	ERR_MSGT_FAILED_JOI_READ
							"PDFWARNING : Bogus indexed colorSpace",            // ERR_MSG_BOGUS_INDEXED_COLORSPACE
							"Unable to send an e-mail with the attached report(s). An error occurred while attempting to connect to a remote address and port.\nPossible causes of failure...\n1. A firewall exists that prevents direct access to SOCKS \n3. A network connection is not available", //	ERR_MSG_CANNOT_SEND_EMAIL1
							"Unable to send an e-mail with the attached report(s). An error occurred while attempting to connect to a remote address and port.\nPossible causes of failure...\n1. Not connected to the network\n2. The DNS server is down\n3. The SMTP Server specified is invalid",                                //	ERR_MSG_CANNOT_SEND_EMAIL2
							"PDFWARNING : Circular table entry error (LWZReadByte)",    // ERR_MSG_CIRC_TABLE_ENTRY
							"PDFWARNING : Wrong number of color components.",             // ERR_MSG_COLOR_COMPONENTS
							"ACJOutputProcessor : The method {0} has been deprecated. Use {1} to set individual output properties and {2} to generate the output.",//	ERR_MSG_DEPRECATED_API
							"WARNING: Email Application {0}\nFailed to execute; using Browser instead.",                        //	ERR_MSG_EMAIL_APPL_FAILED
							"PDFWARNING : Error reading image (ReadImage)",             // ERR_MSG_ERROR_READING_IMAGE
							"Error Writing File Header",                //	ERR_MSG_ERR_WRITING_FILE_HDR
							"Failed to generate CSV",                            //	ERR_MSG_FAILED_GENERATE_CSV
							"Failed to generate DHTML",                          //	ERR_MSG_FAILED_GENERATE_DHTML
							"Failed to generate HTML",                           //	ERR_MSG_FAILED_GENERATE_HTML
							"Failed to generate PDF",                            //	ERR_MSG_FAILED_GENERATE_PDF
							"Failed to open the JOI file\n{0}\nEnsure that the filename was entered correctly and that it exists at the path specified.",//	ERR_MSG_FAILED_JOI_OPEN
							"Unable to read JOI file from file\n{0}\nThe file appears to be empty.",//	ERR_MSG_FAILED_JOI_READFILE
							"Unable to read JOI file from URL\n{0}\nThe file appears to be empty.",//	ERR_MSG_FAILED_JOI_READURL
							"A file has already been opened: Close it before opening another ",//	ERR_MSG_FILE_ALREADY_OPEN
							"Error while closing html file {0}",               //	ERR_MSG_HTML_CLOSE_FILE
							"Error opening file while generating HTML output :", // ERR_MSG_HTML_OPEN_FILE
							"OD_PDF : Error while executing method {0}",         //	ERR_MSG_METHOD_EXECUTION
							"WARNING: No Browser Application specified\nVerify the Designer Environment Properties",//	ERR_MSG_NO_BROWSER_APPL
							"WARNING: No EMAIL Application specified;\nusing Browser to handle EMAIL Address",//	ERR_MSG_NO_EMAIL_APPL
							"No local IP address found - is your network up?",   //	ERR_MSG_NO_LOCAL_IP_FOUND
	        
							"ACJOutputProcessor : Illegal ''data type'' in value for property ''{0}''",//	ERR_MSG_OPVALIDATE_DATATYPE
							"ACJOutputProcessor : The property ''{0}'' is no longer used in the ''{1}'' output device",//	ERR_MSG_OPVALIDATE_DEPRECATED
							"ACJOutputProcessor : A property value cannot be set as 'null'",//	ERR_MSG_OPVALIDATE_NULLVALUE
							"ACJOutputProcessor : Attempt to set an unknown property ''{0}'' for ''{1}''",//	ERR_MSG_OPVALIDATE_UNKNOWNPROP
							"ACJOutputProcessor : Both properties 'FileName' and 'OutputStream' may not be specified together.",//	ERR_MSG_OP_BOTH_FNAME_OSTREAM
							"ACJOutputProcessor : Property 'FileName' has NOT been set.",//	ERR_MSG_OP_FNAME_NOTSET
							"ACJOutputProcessor : Invalid file path specified; \nPath {0} does not exist\n",//	ERR_MSG_OP_INVALID_FILEPATH
							"ACJOutputProcessor : Request for an unknown property ''{0}'' for ''{1}'' output device.",//	ERR_MSG_OP_INVALID_PROP_REQUEST
							"ACJOutputProcessor : Neither property 'FileName' nor 'OutputStream' have been set.",//	ERR_MSG_OP_NEITHER_FNAME_OSTREAM
							"PDFWARNING : Ran off the end (GetCode)",           // ERR_MSG_RAN_OFF_END
							"ACJOutputProcessor : No Icon found for {0}",      //	ERR_MSG_REMOVE_TBITEM
							"PDFWARNING : Too much input data; ignoring extra",       //	ERR_MSG_TOO_MUCH_IP_DATA
							"ACJOutputProcessor : VirtualOutput undefined; please specify the input properties BEFORE calling this API",//	ERR_MSG_VIRTUALOP_UNDEFINED
							"You are at the last page",                          //	EXC_MSG_AT_LAST_PG
							"Charts cannot be embedded in an HTML output generated to an OutputStream.",//	EX_MSG_CHART_EMBED_ERROR
							"CSV Output : Error closing the file {0} : {1}",                      //	EX_MSG_CLOSE_FILE
							"Error while writing cross tab {0}",                 //	EX_MSG_CROSSTAB_WRITE_ERROR
							"CSV Output : Error creating file {0}",                     //	EX_MSG_CSV_CREATE_FILE_ERROR
							"Errorneous request for frameset; no TOC generated", //	EX_MSG_ERRONEOUS_REQ_FOR_FRAMESET
							"Error generating output.",                          //	EX_MSG_ERROR_GENERATING_OUTPUT
							"Error returning image",                             //	EX_MSG_ERROR_RETURNING_IMAGE
							"Error while writing to HTML file {0}",              //	EX_MSG_HTML_FILE_WRITE_ERROR
							"Error while writing to HTML file",                // EX_MSG_HTML_FILE_WRITE_ERROR1
							"Images cannot be embedded in an HTML output generated to an OutputStream.",//	EX_MSG_HTML_IMAGE_EMBED_ERROR
							"\nChartModule : Inconsistent data encountered. Instead of {0}, data value(s) being passed for SERIES No. {1} Only {2} data value(s) was/were provided.\n",//	EX_MSG_INCONSISTENT_DATA
							"\nChartModule : Inconsistent data encountered. Instead of {0}, data value(s) being passed for SERIES No. Only {1} data value(s) was/were provided.\n",//	EX_MSG_INCONSISTENT_DATA1
							"An indexed report CANNOT be generated to an HTML OutputStream",//	EX_MSG_INDEXED_RPT_TO_HTML_ERROR
							"\nChartModule : Graph/Chart Y-axis data is NOT numerical. A parsing error occurred.\n",//	EX_MSG_NOT_NUMERIC_PARSE_ERROR
							"No pages to generate",                              //	EX_MSG_NO_PGS_TO_GENERATE
							"\nChartModule : No series found in ChartDescription\n",//	EX_MSG_NO_SERIES_IN_CHARTDESC
							"Control passed for cloning is null",                //	EX_MSG_NULL_CTRL_PASSED
							"\nChartModule : Null series found in ChartDescription\n",//	EX_MSG_NULL_SERIES_IN_CHARTDESC
							"\nChartModule : Null data along X-axis for graph/chart\n",//	EX_MSG_NULL_XAXIS_DATA
							"\nChartModule : Null data along X-axis for graph/chart\n {0} \n",//	EX_MSG_NULL_XAXIS_DATA1
							"Value of page in demand is {0}",                    //	EX_MSG_PAGE_IN_DEMAND
							"Error accessing property",                          // EX_MSG_PROPERTY_ACCESS_ERROR
							"TOC cannot be generated",                           // EX_MSG_TOC_CANNOT_BE_GENERATED
							"CSV Output : Error writing to file {0} : {1}",                      //	EX_MSG_WRITE_FILE
							"You can only write the output to an OutputStream or a File... Class {0} not supported",//	EX_MSG_WRITE_OUTPUT_ERROR
							"csv",                                               //  FILEEXT_CSV
							"Comma Separated Text (*.csv)",                      //  FILEEXT_CSV_DESC
							"htm",                                               //	FILEEXT_HTM
							"html",                                              //	FILEEXT_HTML
							"HTML Document (*.html, *.htm)",                     //	FILEEXT_HTML_DESC
							"joi",                                               //	FILEEXT_JOI
							"Report Instance Document (*.joi)",                  //	FILEEXT_JOI_DESC
							"pdf",                                               //	FILEEXT_PDF
							"Adobe Portable Document Format (*.pdf)",            //	FILEEXT_PDF_DESC
							"xls",												 // FILEEXT_XLS
							"Microsoft Excel Format (*.xls)",					 // FILEEXT_XLS_DESC
							"xml",                                               //  FILEEXT_XML
							"eXtensible Markup Language (*.xml)",                //  FILEEXT_XML_DESC
							"zip",                                               //  FILEEXT_ZIP
							"Compressed Output (*.zip)",                         //  FILEEXT_ZIP_DESC
							"Page {0}{1} of {2}",                                //  FMT_PAGE_INDICATOR
							" ({0}/{1})",                                       // FMT_SUBPAGE_INDICATOR
							"{0,number,#0.00} cm, {1,number,#0.00} cm",          //  FMT_TLC_CMS
							"{0,number,#0.00}\", {1,number,#0.00}\"",           // FMT_TLC_INCHES
							"{0}%",                                              //  FMT_ZOOM
							new String[] {
								"The Goto Page dialog box enables users to jump to a specific page in the report. " +
								"Often used for large reports where clicking on Prev/Next buttons becomes impractical." 
									},                                                 //	GOTO_DLG_HELP_MSG
							"Goto Page Dialog",                                  //	GOTO_DLG_HELP_NAME
							"Goto Page Help",                                    //	GOTO_DLG_HELP_TITLE
							"Goto Page",										 // GOTO_DLG_TITLE
							"Printer Resolution Help",                           //	HELP_MSGT_PRN_RESOLUTION
							"Html Options...",                                   //	HTMLOPT_DLG_TITLE
							"Add >",                                             //	LBL_ADD
							"Attachment Filename :",                              // LBL_ATTCH_FILENAME
							"Author: ",                                          //	LBL_AUTHOR
							"Enter a Page Number :",                             // LBL_ENTER_PG_NO
							"Format :",                                          //  LBL_FORMAT
							"From:",                                             //  LBL_FROM
							"HTML Options",                                      //  LBL_HTML_OPTIONS
							"Magnification",                                    //  LBL_MAGNIFICATION
							"Notes:",                                            //  LBL_NOTES
							"PDF Options",                                       //  LBL_PDF_OPTIONS
							"Producer",                                          // LBL_PRODUCER
							"Resolution in DPI...",                              // LBL_RESOLUTION_IN_DPI_EL
							"Report Title: ",                                    //  LBL_RPT_TITLE
							"Subject:",                                          //  LBL_SUBJECT
							"Title",                                            //  LBL_TITLE
							"To:",                                               //  LBL_TO 
							"About eRD-JE...",                                    // MNU_ERDJE_ABOUT
							"Export",											// MNU_EXPORT
							"First Page",                                      //	MNU_FIRST_PAGE
							"Generate CSV...",                                   //  MNU_GENERATE_CSV
							"Generate DHTML...",                                 //  MNU_GENERATE_DHTML
							"Generate Excel...",                                 //	MNU_GENERATE_EXCEL
							"Generate HTML...",                                  //	MNU_GENERATE_HTML
							"Generate JOI...",                                   //	MNU_GENERATE_JOI
							"Generate PDF...",					                // MNU_GENERATE_PDF
							"Generate XML...",                                  // MNU_GENERATE_XML
							"Go To Page...",                                    // MNU_GOTO_PAGE
							"HTML",											   // MNU_HTML
							"HTML Options...",                                 // MNU_HTML_OPTIONS
							"Last Page",										// MNU_LAST_PAGE
							"Toggle Page Margins",                             //	MNU_MARGINS_TOGGLE
							"Next Page",										// MNU_NEXT_PAGE
							"Open JOI...",                                     //	MNU_OPEN_JOI
							"PDF",												// MNU_PDF
							"PDF Options...",									// MNU_PDF_OPTIONS
							"Previous Page",									// MNU_PREV_PAGE
							"Print...",											// MNU_PRINT
							"Refresh",											// MNU_REFRESH
							"Send E-MAIL...",                                  //	MNU_SEND_EMAIL 
							"Options...",                                      //	MNU_TOC_OPTIONS
							"Toggle TOC",										// MNU_TOC_TOGGLE
							"View",											   // MNU_VIEW
							"Zoom",											   // MNU_ZOOM
							"Decoding",                                         //	MSGT_DECODING
							"TOC - DrillDown Options",                          //	MSGT_DRLLDOWNTOC_HELP
							"The Various TOC Drilldown Options",                //	MSGT_DRLLDOWNTOC_HELP_CAPTION
							"Generating CSV",                               //	MSGT_GENERATING_CSV
							"Generating DHTML",                                 //	MSGT_GENERATING_DHTML
							"Generating Excel",                                 // MSGT_GENERATING_EXCEL
							"Generating HTML",                                  //	MSGT_GENERATING_HTML
							"Generating PDF",                                   //	MSGT_GENERATING_PDF
							"Generating XML",                                   //	MSGT_GENERATING_XML
							"Export to various file formats",                    //	MSGT_HELP
							"Choosing a file format to export",                  //	MSGT_HELP_CAPTION
							"Parameter Entry (Required Frame)",                  //	MSGT_PARAMENTRY_FRM
							"Printing Document",                                //	MSGT_PRINTING
							"File name",								           // MSGT_SPECIFY_CSV
							"File name",											  // MSGT_SPECIFY_DHTML
							"File name",												 // MSGT_SPECIFY_HTML
							"File name",												// MSGT_SPECIFY_JOI
							"File name",												// MSGT_SPECIFY_PDF
							"File name",												// MSGT_SPECIFY_XLS
							"File name",												// MSGT_SPECIFY_XML
							"Table Of Contents",                                // MSGT_TOC 
							"Select TOC Options...",                            //	MSGT_TOC_OPTIONS
							"unknown",                                          // MSGT_UNKNOWN
							"You must specify atleast ONE type of output report format " +
							"which would be attached with the email to be sent.",//	MSG_BOX_HELP
							"No report type specified",                          //	MSG_BOX_TITLE_NO_TYPE
							"Constructing Table Of Contents",                    //	MSG_CONST_TOC
							"Creating Chart ( {0} )",                            //	MSG_CREATING_CHARTS
							"Creating Image...",             //	MSG_CREATING_IMAGE
							"Creating TOC...",                                  //	MSG_CREATING_TOC
							"Decoding Page",                                    //	MSG_DECODING_PAGE
							"Due to this error, this chart will NOT be displayed on the page. Ensure that your chart description is correct.",//	MSG_DLG_CHARTGRAPH_MSG
							"Graph/Chart Exception",                             //	MSG_DLG_TITLE_CHARTGRAPH_EX
							"Done",                                             //	MSG_DONE
							              "\nThis dialogbox highlights the selections made from the DrillDown options " +
										  "in the Tools menu.\n" +
	  	                                  "\nTab\n" +
	  	                                  "\tUse these checkboxes to specify what the parts of your data, " +
	  	                                  "you want displayed in the data window. You can choose to view only " +
	  	  	                              "Details, or only Summaries or Details and Summaries. Summaries are " +
	  	  	                              "defined " +
										  "as all zones other than the Details zone i.e. the Report Header, " +
	  	  	                              "Page Header, " +
	  	  	                              "Group Header, Group Footer, Page Footer and Report Footer zones. If " +
	  	  	                              "only " +
	  	  	                              "summaries are displayed, e.Report Designer - Java Edition will " +
	  	  	                              "maintain the page breaks " +
	  	  	                              "that you have specified in your report template. If only details are displayed, e.Report Designer - Java Edition will " +
	  	  	                              "recalculate your report and display the all details of the report " +
	  	  	                              "sequentially. " +
	  	  	                              "For details only, e.Report Designer - Java Edition will force page " +
	  	  	                              "breaks only when it reaches the bottom " +
										  "page margin. By default, both details and summaries are shown.\n" +
										  "\nOptions\n" +
										  "\tUse these checkboxs to specify how you would like the ToC tree to behave ie: " +
									      "You can " +
									      "control the data that is being displayed in the data window. At times, you may " +
									      "need to view only data " +
									      "for the selected ToC item or you may want to view the data for " +
									      "the selected ToC item " +
									      "as well as all its immediate sub-items or you may want to display data for " +
									      "the selected item and " +
									      "all its sub-items. You can control that behavior using this tab. By default, data for the " +
									      "selected item and all " +
									      "its sub-items is shown.\n" +
									      "\nNote\n" +
									      "\tIf you have selected the Summaries and Details checkbox from " +
									      "Tab, then only the selected item only checkbox is enabled.\n"
		                                                                                             //	MSG_DRLLDOWNTOC_HELP
										  ,
							"Enter the resolution of the printer in dots per inch DPI. " +
							"The DPI value is required for generating printout using " +
							"Microsoft JVM. To continue, enter a value or accept the " +
							"default and choose Accept. To exit, choose Cancel.",//	MSG_ENTER_DPI
							"Media Tracker failed to get image Height and Width",//MSG_FAILED_TO_GET_IMG_HT_WD
							"Finished Generating HTML Output",                   //	MSG_FINISHED_GENERATING_HTML
							"Formatting page... {0}",              //	MSG_FORMATTING_PAGE
							"Generating Charts/Images...",			  //	MSG_GENERATING_CHARTS_IMGS
							"Generating CSV...",                            //	MSG_GENERATING_CSV
							"Generating DHTML...",								 // MSG_GENERATING_DHTML
							"Generating Excel...", 							// MSG_GENERATING_EXCEL
							"Generating Excel output...",                        //	MSG_GENERATING_EXCEL_OP
							"Generating HTML...",								   // MSG_GENERATING_HTML
							"Generating HTML output...",                        //	MSG_GENERATING_HTML_OP
							"Generating Offscreen Image....",                    //	MSG_GENERATING_OFFSCREEN_IMG
							"Generating page... {0}  of {1}",          //	MSG_GENERATING_PAGE
							"Generating page... {0}  of {1} - Subpage ( {2}/{3} ) ", // MSG_GENERATING_PAGE_SUBPAGE
							"Generating page... {0}  of {1}",          // MSG_GENERATING_PAGE_X_OF_Y_TO_FILE
							"Generating PDF...",                                //	MSG_GENERATING_PDF
							"Generating Table of Contents",                     //	MSG_GENERATING_TOC
							"Generating TOC",									 // MSG_GENERATING_TOC_TITLE
							"Generating XML...",								  // MSG_GENERATING_XML
								  "\nThe Export Report dialog box enables the user to select which " +
								  "file format the report should be exported to by e.Report Designer - Java Edition. Currently, " +
	                              "the following file formats are supported:\n\n" +
							      "\tDHTML - Dynamic HTML 4.0 using Cascaded Style-sheets. Supported in MS IE 4.0 and higher as" +
							      " well as Netscape 4.0 and higher. Output files are larger than standard HTML but almost all graphics" +
								  " and layout information is maintained for WYSIWYG output.\n\n" +
								  "\tPDF - Very high quality reports using Adobe Systems Inc.'s Portable Document Format (PDF). All " +
								  "graphics as well as layout information is maintained for WYSIWYG output.\n\n" +
								  "\tHTML - Simple HTML 3.0 format. Supported in most browsers. The output " +
								  "file is very small but the WYSWYG support is limited.\n\n" +
								  "\tASCII-CSV - Export to a ASCII text file as a Character Separated Value file. Useful for " +
								  "data exchange between e.Report Designer - Java Edition and " +
								  "other applications such as MS Excel. All graphics information is lost.\n\n" +
								  "\tJOI - Propriety e.Report Designer - Java Edition file format. Very fast, lean and completely WYSIWYG.\n\n" +
								  "\tEMAIL - Send the report as an email attachment to specified recipients. " +
	  	                          "You must have your SMTP server information already setup.\n",
								                                                  //	MSG_HELP
									"Image included...",							//	MSG_IMAGE_INCLUDED_EL
                                    "Initializing PDF...",                              // MSG_INITIALISING_PDF
									"Insufficient height",                              // MSG_INSUFFICIENT_HEIGHT
									"Insufficient width",                              // MSG_INSUFFICIENT_WIDTH
									"in renderer.....",                                 //	MSG_IN_RENDERER
									"No data found",					               // MSG_NO_DATA_FOUND
									"Opening Excel output Location",                    //	MSG_OPENING_EXCEL_OP_LOCATION
							        "Opening HTML output Location",                     //	MSG_OPENING_HTML_OP_LOCATION
									"DHTML Output...",									 //	MSG_OUTPUT_DHTML
									"Printing...",                                     //	MSG_PRINTING                                       
									"Printing page {0} of {1}",          //	MSG_PRINTING_PAGE_X_OF_Y
									"Printing page {0} of {1} (Subpage : {2})", // MSG_PRINTING_PAGE_X_OF_Y_SUBPAGE
									"Rendering Report...",                             //	MSG_RENDERING_REPORT
									"Saving to...{0}",                  //MSG_SAVING_TO
									"Select Character Set",                             //	MSG_SELECT_CHAR_SET
									"Table index done...",                            //MSG_TABLE_INDEX_DONE
	         						"Template file not required as of e.Report Designer - Java Edition",//	MSG_TEMPLATEFILE_NOT_REQD
									"Working... Please Wait...",                                         //	MSG_WORKING  
									"Writing to the Excel OutputDescriptor",            //	MSG_WRITING_EXCEL_OUTPUTDESCRIPTOR
									"Writing index table...",                           //	MSG_WRITING_INDEX_TABLE
									"Writing page...{0} of {1}  to file ",           //	MSG_WRITING_PAGE_X_OF_Y_TO_FILE
									"Since an X-Windows Server is not avialable, the image in the Report will be scaled without maintaining it's aspect ratio.",//	MSG_XSERVER_NOT_AVAILABLE
									"Actuate Corporation",                              //	OP_DEF_AUTHOR
									"IE",												// OP_DEF_BROWSER
									"iso-8859-1",                                       //	OP_DEF_CHARSET
									"Actuate eRD-JE (My Report)",              			// OP_DEF_REPORT_TITLE
									"Output file or stream is not valid",               //	OUTPUT_FILE_STREAM_INVALID
									new String[] {
											"Enter the resolution of the printer in dots per inch DPI. ",
											"The DPI value is required for generating printout using " +
											"Microsoft JVM. ",
											"To continue, enter a value or accept the " +
											"default and choose accept. ", 
											"To exit, choose cancel."
												     },                             //	PRN_RESOLUTION_HELP
									"Actuate",                                          // RAUTHOR
									"Multilingual (UTF-8)",							// RBTN_MULTILINGUAL
									"US/Western European",                              //	RBTN_US_WESTERN_EURO
									"Report was not generated properly. \n Check the parameters used for generating report", //	RPT_NOT_GENERATED_PROPERLY
									"Actuate",                                          // STR_ACTUATE
	                				"e.Report Designer - Java Edition-V(3.0)",                                //	STR_ERD
									"Chart",                                         //	STR_FILENAME_CHART
									"Image",											//	STR_FILENAME_IMAGE
									"JpdfWriter",										//	STR_JPDFWRITER
									"None",                                             //	STR_NONE
									"Actuate e.Report Designer - Java Edition",         //	STR_PDF_PRODUCER
									"EXPORT",                                           //	TBAR_GRP_EXPORT
									"MARGINS",                                           //	TBAR_GRP_MARGINS
									"NAVIGATION",                                          //	TBAR_GRP_NAVIGATION
									"PRINTER",                                          //	TBAR_GRP_PRINTER
									"REFRESH",                                           //	TBAR_GRP_REFRESH
									"TOC",                                               //	TBAR_GRP_TOC
									"ZOOM",                                               //	TBAR_GRP_ZOOM
	          
									"About Actuate e.Report Designer - Java Edition",     //	TBB_TOOLTIP_ABOUT
									"Generates output in different file formats",        //	TBB_TOOLTIP_EXPORT
									"Display the First Page of the report",              //	TBB_TOOLTIP_FIRSTPAGE
									"Display a specified page of the report",            //	TBB_TOOLTIP_GOTOPAGE
									"Display the Last Page of the report",               //	TBB_TOOLTIP_LASTPAGE
									"Display the Next Page of the report",               //	TBB_TOOLTIP_NEXTPAGE
									"Display the Previous Page of the report",           //	TBB_TOOLTIP_PREVPAGE
									"Prints a hardcopy of the report",                   //	TBB_TOOLTIP_PRINT
									"Regenerates the entire report",                     //	TBB_TOOLTIP_REFRESH
									"Show or Hide the Page Margins",                     //	TBB_TOOLTIP_TOGGLEMARGINS
									"Show or Hide the Table Of Contents",                //	TBB_TOOLTIP_TOGGLETOC
									"Sets the magnification of the report",              //	TBB_TOOLTIP_ZOOM
									"Actuate e.Report Designer - Java Edition {0}",       //	TITLE_AND_VERSION
									"HtmlReport",   //	TITLE_HTML_REPORTS
									"Options",                                           //	TOC_OPTIONS
									"Types",                                             // TOC_TYPES
									"Actuate e.Report Designer - Java Edition",           //	TXT_ACJ_TITLE
									"Template file not required as of e.Report Designer - Java Edition\n",//	TXT_TEMPLATEFILE_NOT_REQD
									"WARNING - URLs are not yet supported in the generic ec.setJOISource(String) method",//  WARN_MSG_JOI_SRC_URLS
									"Failed to embed font\nEnsure that the Font file name for the font ({0}) is specified",//  ERROR_MSG_PDF_FONT_FILE_NOT_SPECIFIED
									"Failed to embed font from True Type Font file {0}\n ",	//  ERROR_MSG_PDF_FAILED_EMBED_FONT
									"Excel",												//  CB_XLS
									"Select Report Formats",                                //  BDR_TITLE_SEL_RPT_FORMATS
									"Browser path error",                                   //  ERR_MSGT_WRONG_BROWSER_PATH
									"Given browser path {0} is not correct.",               //  ERR_MSG_WRONG_BROWSER_PATH
									"Property 'Recipients' has NOT been set.",              // ERR_RECIPIENTS_NOTSET
									"Property 'SenderEMAIL' has NOT been set.",            //  ERR_SENDEREMAIL_NOTSET
									"Property 'SMTPServer' has NOT been set.",              //  ERR_SMTP_NOTSET
									"Both properties 'FilesToAttach' AND 'ReportTypes' cannot be set.",//  ERR_FILESATTACH_REPORTTYPE_BOTHSET
									"Either property 'FilesToAttach' OR 'ReportTypes' must be set.",//  ERR_FILESATTACH_REPORTTYPE_NOTSET
									"Error! Max value should be more than Min value.",//  ERR_MSG_MAX_LESS_THAN_MIN
									"Error! Max value should be more than Min value. \nMinimum value found in data is {0,number,#.##}, \nSo Maximum value should be more than {0,number,#.##}",//  ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED  
									"Error! Min value should be less than Max value. \nMaximum value found in data is {0,number,#.##}, \nSo Minimum value should be less than {0,number,#.##}",//  ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED  
									"Insufficient Height. Reduce the FontSize or increase the chart's height.",                              //  MSG_INSUFFICIENT_HEIGHT_DESC
									"Insufficient Width. Reduce the FontSize or increase the chart's width.",                              //  MSG_INSUFFICIENT_WIDTH_DESC
									"Insufficient Height. Reduce FontSize of Ruler or \nincrease Y axis scale value or increase Chart's height.",//  ERR_MSG_INSUFFICIENT_HEIGHT_SCALE_SPECIFIED
									"Insufficient Width. Reduce FontSize of Ruler or \nincrease X axis scale value or increase Chart's width.",//  ERR_MSG_INSUFFICIENT_WIDTH_SCALE_SPECIFIED
									"ACJOutputProcessor : The method {0} has been deprecated. Use {1} instead.",//  ERR_MSG_DEPRECATED
    								"Error: Unable to embed font {0}, generating report using default font.",//  ERR_MSG_UNABLE_TO_EMBED_FONT
    								"Error: Unable to embed specified font, generating report using default font."//  ERR_MSG_UNABLE_TO_EMBED_SPEC_FONT
							};

		// Passes the finished array to the inherited setResourceTable in one call, with indices 0
		// through 371, one element per int key. A new array is built each time init runs.
		setResourceTable(sTable);
	}
}
