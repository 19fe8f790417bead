package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;

/**
 * This class contains the localizable strings
 */
public class R_designer extends ResourceManager {

	/**
	 * RB_SIGNATURE is final and set to null, so it never holds anything else. A null initializer
	 * is not a constant expression, so code that uses this field reads it at run time instead of
	 * getting a copied value.
	 */
	public static final Object RB_SIGNATURE = null;
	/**
	 * Each int below is an id, and the ids run from 0x0 in steps of one with no gaps or repeats.
	 * Each value is fixed by where its line sits in this list, not by its name. Adding a line in
	 * the middle means renumbering every later entry, so new entries go at the end. These are
	 * static final ints with constant initializers, so classes compiled against this one get the
	 * numbers copied in. Any change to a value only reaches them when they are recompiled too.
	 */
	public static final transient int ACTION_DRAG_PASTE               = 0x00000000;
	public static final transient int ACTION_GENERATE_CSV             = 0x00000001;
	public static final transient int ACTION_GENERATE_DHTML           = 0x00000002;
	public static final transient int ACTION_GENERATE_EXCEL           = 0x00000003;
	public static final transient int ACTION_GENERATE_HTML            = 0x00000004;
	public static final transient int ACTION_GENERATE_JOI             = 0x00000005;
	public static final transient int ACTION_GENERATE_PDF             = 0x00000006;
	public static final transient int ACTION_INS_ASYNCGRID            = 0x00000007;
	public static final transient int ACTION_INS_CHARTGRAPH           = 0x00000008;
	public static final transient int ACTION_INS_DATE                 = 0x00000009;
	public static final transient int ACTION_INS_FIELD                = 0x0000000a;
	public static final transient int ACTION_INS_FORMULA              = 0x0000000b;
	public static final transient int ACTION_INS_HYPERLINK            = 0x0000000c;
	public static final transient int ACTION_INS_IMAGE                = 0x0000000d;
	public static final transient int ACTION_INS_LABEL                = 0x0000000e;
	public static final transient int ACTION_INS_LINE                 = 0x0000000f;
	public static final transient int ACTION_INS_PAGE_DASH            = 0x00000010;
	public static final transient int ACTION_INS_PAGE_XOFY            = 0x00000011;
	public static final transient int ACTION_INS_RECNUM               = 0x00000012;
	public static final transient int ACTION_INS_RECT                 = 0x00000013;
	public static final transient int ACTION_INS_RICHTEXT             = 0x00000014;
	public static final transient int ACTION_INS_RUNTIME_PARAM        = 0x00000015;
	public static final transient int ACTION_INS_STORED_OBJ           = 0x00000016;
	public static final transient int ACTION_MOD_EXPRESSION           = 0x00000017;
	public static final transient int ACTION_MOD_FIELD                = 0x00000018;
	public static final transient int ACTION_MOD_FILLCOLOR            = 0x00000019;
	public static final transient int ACTION_MOD_FORMULA              = 0x0000001a;
	public static final transient int ACTION_MOD_IMAGEURL             = 0x0000001b;
	public static final transient int ACTION_NEW_TEMPLATE             = 0x0000001c;
	public static final transient int ACTION_OPEN_METADATA            = 0x0000001d;
	public static final transient int ACTION_OPEN_TEMPLATE            = 0x0000001e;
	public static final transient int ACTION_SAVEAS_TEMPLATE          = 0x0000001f;
	public static final transient int ACTION_SAVE_TEMPLATE            = 0x00000020;
	public static final transient int ACTION_SEND_EMAIL               = 0x00000021;
	public static final transient int ACTION_SET_BGCOLOR              = 0x00000022;
	public static final transient int ACTION_SET_FGCOLOR              = 0x00000023;
	public static final transient int ACTION_TEMPLATE_PROPERTIES      = 0x00000024;
	/**
	 * The numbering carries on from the ACTION_ entries into ADD_, AG_ and the rest without a
	 * break. No prefix owns a reserved range, so a new entry for an existing prefix cannot be
	 * slotted into a spare number inside that group.
	 */
	public static final transient int ADD_IMQFLDS_TO_DTL              = 0x00000025;
	public static final transient int AG_BDR_CLR                      = 0x00000026;
	public static final transient int AG_BDR_STYLE                    = 0x00000027;
	public static final transient int ALL_AUTHOR                      = 0x00000028;
	public static final transient int ALL_REPORT_COMMENTS             = 0x00000029;
	public static final transient int ALL_REPORT_TITLE                = 0x0000002a;
	public static final transient int APPL_TITLEBAR_MSG1              = 0x0000002b;
	public static final transient int APPL_TITLEBAR_MSG2              = 0x0000002c;
	public static final transient int BDRT_DEBUG                      = 0x0000002d;
	public static final transient int BDRT_EFFECTS                    = 0x0000002e;
	public static final transient int BDRT_PARAM_DETAILS              = 0x0000002f;
	public static final transient int BDRT_PREVIEW                    = 0x00000030;
	public static final transient int BDR_BORDER_STYLE                = 0x00000031;
	public static final transient int BDR_BORDER_STYLE_AND_LINE_CLR  = 0x00000032;
	public static final transient int BDR_BOUNDS                      = 0x00000033;
	public static final transient int BDR_CSVT_SEPARATOR              = 0x00000034;
	public static final transient int BDR_CSVT_TEXT_QUALIFIER         = 0x00000035;
	public static final transient int BDR_CTRL_ID                     = 0x00000036;
	public static final transient int BDR_DEFAULT                     = 0x00000037;
	public static final transient int BDR_DETAILS_TITLE               = 0x00000038;
	public static final transient int BDR_DHTMLT_DHTML_SETTINGS       = 0x00000039;
	public static final transient int BDR_EXCELT_EXCEL_SETTINGS       = 0x0000003a;
	public static final transient int BDR_FIELDTYPE                   = 0x0000003b;
	public static final transient int BDR_FORMATTINGTYPE_TITLE        = 0x0000003c;
	public static final transient int BDR_HELP_EXPORT_PROPERTIES_TITLE= 0x0000003d;
	public static final transient int BDR_HTMLT_HTML_SETTINGS         = 0x0000003e;
	public static final transient int BDR_HYPER_PROP_TITLE            = 0x0000003f;
	public static final transient int BDR_INFO_TITLE                  = 0x00000040;
	public static final transient int BDR_LINE_STYLE                  = 0x00000041;
	public static final transient int BDR_LOCALE_TITLE                = 0x00000042;
	public static final transient int BDR_METAPROPERTYDLG_TITLE       = 0x00000043;
	public static final transient int BDR_PDFT_PDF_SETTINGS           = 0x00000044;
	public static final transient int BDR_RPT_PROP_HELP_TITLE         = 0x00000045;
	public static final transient int BDR_SAMPLEVALUE_TITLE           = 0x00000046;
	public static final transient int BDR_TITLE_ALIGNMENT             = 0x00000047;
	public static final transient int BDR_TITLE_CLR_PALETTE           = 0x00000048;
	public static final transient int BDR_TITLE_CONTROL               = 0x00000049;
	public static final transient int BDR_TITLE_OTHERS                = 0x0000004a;
	public static final transient int BDR_TITLE_PREVIEW               = 0x0000004b;
	public static final transient int BDR_TITLE_QUERY_SETTINGS        = 0x0000004c;
	public static final transient int BDR_TITLE_SECTION_QUERY         = 0x0000004d;
	public static final transient int BDR_TITLE_SO_PROPERTIES         = 0x0000004e;
	/**
	 * Names that look alike, such as BTN_DEL and BTN_DELETE, or BTN_OK and its spacing and case
	 * variants, each have their own id. Merging two of them would leave every caller of the
	 * removed one with a number that no longer appears here.
	 */
	public static final transient int BTN_ADD                         = 0x0000004f;
	public static final transient int BTN_APPLY                       = 0x00000050;
	public static final transient int BTN_APPLY_WITH_SPACES           = 0x00000051;
	public static final transient int BTN_BACKGROUND_COLOR            = 0x00000052;
	public static final transient int BTN_BORDER                      = 0x00000053;
	public static final transient int BTN_BOUNDS                      = 0x00000054;
	public static final transient int BTN_BROWSE                      = 0x00000055;
	public static final transient int BTN_CANCEL                      = 0x00000056;
	public static final transient int BTN_CHANGE_FORMAT               = 0x00000057;
	public static final transient int BTN_CHANGE_FORMAT_ELL           = 0x00000058;
	public static final transient int BTN_CLOSE                       = 0x00000059;
	public static final transient int BTN_CLOSE_WITH_SPACE            = 0x0000005a;
	public static final transient int BTN_CURRENT_CANCEL              = 0x0000005b;
	public static final transient int BTN_CURRENT_HELP                = 0x0000005c;
	public static final transient int BTN_DBABOUT_ACTION              = 0x0000005d;
	public static final transient int BTN_DBABOUT_TOOLTIP             = 0x0000005e;
	public static final transient int BTN_DBEXIT_ACTION               = 0x0000005f;
	public static final transient int BTN_DBEXIT_TOOLTIP              = 0x00000060;
	public static final transient int BTN_DBHELP_ACTION               = 0x00000061;
	public static final transient int BTN_DBHELP_TOOLTIP              = 0x00000062;
	public static final transient int BTN_DBPRINT_ACTION              = 0x00000063;
	public static final transient int BTN_DBPRINT_TOOLTIP             = 0x00000064;
	public static final transient int BTN_DBPROPS_ACTION              = 0x00000065;
	public static final transient int BTN_DBPROPS_TOOLTIP             = 0x00000066;
	public static final transient int BTN_DEFAULT_CANCEL              = 0x00000067;
	public static final transient int BTN_DEL                         = 0x00000068;
	public static final transient int BTN_DELETE                      = 0x00000069;
	public static final transient int BTN_DELETE_ENTRY               = 0x0000006a;
	public static final transient int BTN_DEL_ENTRY                   = 0x0000006b;
	public static final transient int BTN_EDIT_QUERY                  = 0x0000006c;
	public static final transient int BTN_EDIT_QUERY_ENTRY            = 0x0000006d;
	public static final transient int BTN_ELLIPSES                    = 0x0000006e;
	public static final transient int BTN_EXPORT_PROPERTIES_HELP      = 0x0000006f;
	public static final transient int BTN_FILL_COLOR                  = 0x00000070;
	public static final transient int BTN_FONT_COLORS                 = 0x00000071;
	public static final transient int BTN_HELP                        = 0x00000072;
	public static final transient int BTN_HELP_WITH_SPACE             = 0x00000073;
	public static final transient int BTN_LINE_STYLE                  = 0x00000074;
	public static final transient int BTN_LOAD                        = 0x00000075;
	public static final transient int BTN_LOCATION                    = 0x00000076;
	public static final transient int BTN_MODIFY                      = 0x00000077;
	public static final transient int BTN_NEW                         = 0x00000078;
	public static final transient int BTN_NEW_ENTRY                   = 0x00000079;
	public static final transient int BTN_OK                          = 0x0000007a;
	public static final transient int BTN_OK_2_SPACES                 = 0x0000007b;
	public static final transient int BTN_OK_TITLECASE                = 0x0000007c;
	public static final transient int BTN_OK_WITH_SPACE               = 0x0000007d;
	public static final transient int BTN_PG_SETUP                    = 0x0000007e;
	public static final transient int BTN_REMOVE                      = 0x0000007f;
	public static final transient int BTN_RENAME                      = 0x00000080;
	public static final transient int BTN_REN_ENTRY                   = 0x00000081;
	public static final transient int BTN_RPT_PROPERTIES              = 0x00000082;
	public static final transient int BTN_SAVE                        = 0x00000083;
	public static final transient int BTN_SAVE_APPLY                  = 0x00000084;
	public static final transient int BTN_SAVE_CHANGES                = 0x00000085;
	public static final transient int BTN_SAVE_DEFAULTS               = 0x00000086;
	public static final transient int BTN_SETTINGS_APPLY              = 0x00000087;
	public static final transient int BTN_SETTINGS_SAVE_AND_APPLY     = 0x00000088;
	public static final transient int BTN_SP_SP_OK_SP_SP              = 0x00000089;
	public static final transient int BTN_STYLE_ALG                   = 0x0000008a;
	public static final transient int BTN_TILED                       = 0x0000008b;
	public static final transient int CAPTION_IMAGE_LEFT_OFFSET       = 0x0000008c;
	public static final transient int CAPTION_IMAGE_TOP_OFFSET        = 0x0000008d;
	public static final transient int CAPTION_IMAGE_URL               = 0x0000008e;
	public static final transient int CAPTION_IMG_LOAD_URL           = 0x0000008f;
	public static final transient int CAPTION_PAGE_BORDER_COLOR      = 0x00000090;
	public static final transient int CAPTION_PAGE_BORDER_STYLE       = 0x00000091;
	public static final transient int CB_ADD_LABEL                    = 0x00000092;
	public static final transient int CB_APP_DATA_MODULE              = 0x00000093;
	public static final transient int CB_BOTTOM                       = 0x00000094;
	public static final transient int CB_CACHE                        = 0x00000095;
	public static final transient int CB_CLIP                         = 0x00000096;
	public static final transient int CB_CSV                          = 0x00000097;
	public static final transient int CB_CSV_PRESERVE_LINE_BREAKS     = 0x00000098;
	public static final transient int CB_CURRENCY                     = 0x00000099;
	public static final transient int CB_DATE                         = 0x0000009a;
	public static final transient int CB_DEFVALUE                     = 0x0000009b;
	public static final transient int CB_DHTML                        = 0x0000009c;
	public static final transient int CB_DHTML_CACHE                  = 0x0000009d;
	public static final transient int CB_DHTML_PRESERVE_COLOR         = 0x0000009e;
	public static final transient int CB_DHTML_PRESERVE_FONT          = 0x0000009f;
	public static final transient int CB_DHTML_PRESERVE_PAGE_BREAK    = 0x000000a0;
	public static final transient int CB_DHTML_SHOW_TOC               = 0x000000a1;
	public static final transient int CB_DHTML_ZIPPED_OUTPUT          = 0x000000a2;
	public static final transient int CB_DISTINCT                     = 0x000000a3;
	public static final transient int CB_EMPTY                        = 0x000000a4;
	public static final transient int CB_ENGINE                       = 0x000000a5;
	public static final transient int CB_EXCEL_PRESERVE_PAGE_BREAK    = 0x000000a6;
	public static final transient int CB_EXCEL_VERSION                = 0x000000a7;
	public static final transient int CB_EXCEL_ZIPPED_OUTPUT          = 0x000000a8;
	public static final transient int CB_GENERAL                      = 0x000000a9;
	public static final transient int CB_GIF                          = 0x000000aa;
	public static final transient int CB_GRANTEE                      = 0x000000ab;
	public static final transient int CB_GRANTOR                      = 0x000000ac;
	public static final transient int CB_GUI                          = 0x000000ad;
	public static final transient int CB_HCENTER                      = 0x000000ae;
	public static final transient int CB_HTML                         = 0x000000af;
	public static final transient int CB_HTML_PRESERVE_PAGE_BREAK     = 0x000000b0;
	public static final transient int CB_HTML_SHOW_TOC                = 0x000000b1;
	public static final transient int CB_HTML_ZIPPED_OUTPUT           = 0x000000b2;
	public static final transient int CB_IMAGE                        = 0x000000b3;
	public static final transient int CB_IMAGE_PATH                   = 0x000000b4;
	public static final transient int CB_ISGRANTABLE                  = 0x000000b5;
	public static final transient int CB_ISNULLABLE                   = 0x000000b6;
	public static final transient int CB_JAVA                         = 0x000000b7;
	public static final transient int CB_JDBC_DATA_MODULE             = 0x000000b8;
	public static final transient int CB_JOI                          = 0x000000b9;
	public static final transient int CB_JPEG                         = 0x000000ba;
	public static final transient int CB_LEFT                         = 0x000000bb;
	public static final transient int CB_LOWERCASE_QUOTES             = 0x000000bc;
	/**
	 * CB_MNU_TEXT_DS comes before CB_MNU_COLUMNAR even though the list is otherwise roughly
	 * alphabetical. Its value 0xbe comes from this position, so sorting these lines would change
	 * both ids.
	 */
	public static final transient int CB_MNU_APPL_DS                  = 0x000000bd;
	public static final transient int CB_MNU_TEXT_DS                  = 0x000000be;
	public static final transient int CB_MNU_COLUMNAR                 = 0x000000bf;
	public static final transient int CB_MNU_CONTROLS                 = 0x000000c0;
	public static final transient int CB_MNU_CURRENT_AND_NESTED_SECTIONS = 0x000000c1;
	public static final transient int CB_MNU_CURRENT_SECTION_ONLY     = 0x000000c2;
	public static final transient int CB_MNU_DESIGNER                 = 0x000000c3;
	public static final transient int CB_MNU_DO_NOT_REPEAT            = 0x000000c4;
	public static final transient int CB_MNU_EJB_DS                   = 0x000000c5;
	public static final transient int CB_MNU_GRP_BYFIELD              = 0x000000c6;
	public static final transient int CB_MNU_GRP_BYFORMULA            = 0x000000c7;
	public static final transient int CB_MNU_JDBC_DS                  = 0x000000c8;
	public static final transient int CB_MNU_META_DS                  = 0x000000c9;
	public static final transient int CB_MNU_NAVIGATION               = 0x000000ca;
	public static final transient int CB_MNU_NO_PGHDRFTR_ON_FIRSTPAGE = 0x000000cb;
	public static final transient int CB_MNU_PAGEBRK_AFTER            = 0x000000cc;
	public static final transient int CB_MNU_PAGEBRK_BEFORE           = 0x000000cd;
	public static final transient int CB_MNU_PREVIEW                  = 0x000000ce;
	public static final transient int CB_MNU_PROMPT_PARAMS            = 0x000000cf;
	public static final transient int CB_MNU_RESIZE_TO_FIT            = 0x000000d0;
	public static final transient int CB_MNU_RPTFTR_ON_NEWPAGE        = 0x000000d1;
	public static final transient int CB_MNU_SNAP_GRID                = 0x000000d2;
	public static final transient int CB_MNU_STANDARD                 = 0x000000d3;
	public static final transient int CB_MNU_SUPPRESS_DUPLICATES      = 0x000000d4;
	public static final transient int CB_MNU_SUPPRESS_WHILE_PRINTING  = 0x000000d5;
	public static final transient int CB_MNU_TOC                      = 0x000000d6;
	public static final transient int CB_MNU_XML_DS                   = 0x000000d7;
	public static final transient int CB_NAME                         = 0x000000d8;
	public static final transient int CB_NONE                         = 0x000000d9;
	public static final transient int CB_NUMBER                       = 0x000000da;
	public static final transient int CB_PAGE_BORDER                  = 0x000000db;
	public static final transient int CB_PDF                          = 0x000000dc;
	public static final transient int CB_PDF_SHOW_TOC                 = 0x000000dd;
	public static final transient int CB_PDF_SHOW_URL                 = 0x000000de;
	public static final transient int CB_PDF_ZIPPED_OUTPUT            = 0x000000df;
	public static final transient int CB_PERCENT                      = 0x000000e0;
	/**
	 * LBL_PREFIX sits among the CB_ entries and takes 0xe1 from its place in the sequence. Moving
	 * it to sit with other LBL_ names would shift it and every id between the two spots by one.
	 */
	public static final transient int LBL_PREFIX                      = 0x000000e1;
	public static final transient int CB_PREPEND_SCHEMA               = 0x000000e2;
	public static final transient int CB_PRESERVE_COLOR               = 0x000000e3;
	public static final transient int CB_PRESERVE_FONT                = 0x000000e4;
	public static final transient int CB_PRINTSECTION_IFRS_EMPTY      = 0x000000e5;
	public static final transient int CB_PRINT_RPT_FTR                = 0x000000e6;
	public static final transient int CB_PRIVILEGES                   = 0x000000e7;
	public static final transient int CB_REFRESH_DATA                 = 0x000000e8;
	public static final transient int CB_REMARKS                      = 0x000000e9;
	public static final transient int CB_RESULTSET_EMPTY_MSG          = 0x000000ea;
	public static final transient int CB_RIGHT                        = 0x000000eb;
	public static final transient int CB_SAVE_DATASOURCE              = 0x000000ec;
	public static final transient int CB_SAVE_RESULTSET               = 0x000000ed;
	public static final transient int CB_SCALE                        = 0x000000ee;
	public static final transient int CB_SHOW_GRID                    = 0x000000ef;
	public static final transient int CB_SNAP_TO_GRID                 = 0x000000f0;
	public static final transient int CB_STARTUP                      = 0x000000f1;
	public static final transient int CB_STRIKETHROUGH                = 0x000000f2;
	public static final transient int CB_THOUSANDS                    = 0x000000f3;
	public static final transient int CB_TOP                          = 0x000000f4;
	public static final transient int CB_TRANSPARENT                  = 0x000000f5;
	public static final transient int CB_TYPE                         = 0x000000f6;
	public static final transient int CB_UPDATE_ORDERBY               = 0x000000f7;
	public static final transient int CB_UPDATE_WHERE                 = 0x000000f8;
	public static final transient int CB_URL                          = 0x000000f9;
	public static final transient int CB_URL_YESNO                    = 0x000000fa;
	public static final transient int CB_VCENTER                      = 0x000000fb;
	public static final transient int CB_VIEW_TOC                     = 0x000000fc;
	public static final transient int CB_WRAPTEXT                     = 0x000000fd;
	public static final transient int CB_XML_SHOW_TOC                 = 0x000000fe;
	public static final transient int CB_XML_ZIPPED_OUTPUT            = 0x000000ff;
	/**
	 * This is the first id above 0xff, at 0x100 = 256. From here on the values no longer fit in 8
	 * bits, and a cast to byte would wrap this one to 0, the same value as ACTION_DRAG_PASTE.
	 */
	public static final transient int CD_TITLE_LINK                   = 0x00000100;
	public static final transient int CD_TITLE_TYPE_IN                = 0x00000101;
	public static final transient int CHANGE_LABEL_CAPTION            = 0x00000102;
	public static final transient int CLR_BLACK                       = 0x00000103;
	public static final transient int CLR_BLUE                        = 0x00000104;
	public static final transient int CLR_CYAN                        = 0x00000105;
	public static final transient int CLR_DARKGRAY                    = 0x00000106;
	public static final transient int CLR_GRAY                        = 0x00000107;
	public static final transient int CLR_GREEN                       = 0x00000108;
	public static final transient int CLR_LIGHTGRAY                   = 0x00000109;
	public static final transient int CLR_MAGENTA                     = 0x0000010a;
	public static final transient int CLR_ORANGE                      = 0x0000010b;
	public static final transient int CLR_PINK                        = 0x0000010c;
	public static final transient int CLR_RED                         = 0x0000010d;
	public static final transient int CLR_WHITE                       = 0x0000010e;
	public static final transient int CMB_ITEM_ASCII                  = 0x0000010f;
	public static final transient int CMB_ITEM_UTF8                   = 0x00000110;
	public static final transient int CMB_MAGNIFICATION_CUSTOM        = 0x00000111;
	public static final transient int CMB_MAGNIFICATION_FIT_HORIZONTALLY= 0x00000112;
	public static final transient int CMB_MAGNIFICATION_FIT_IN_WINDOW = 0x00000113;
	public static final transient int CMB_MAGNIFICATION_FIT_VERTICALLY= 0x00000114;
	public static final transient int CMB_MAGNIFICATION_NORMAL_SIZE   = 0x00000115;
	public static final transient int CMB_XML_OUTPUT_STYLE_PAGE_BASED = 0x00000116;
	public static final transient int CMB_XML_OUTPUT_STYLE_STRUCTURE_BASED = 0x00000117;
	/**
	 * The three CSV separator entries are consecutive (0x118, 0x119, 0x11a), but so are all the
	 * ids in this list, so their order here does not define any order among the choices they name.
	 */
	public static final transient int CSV_SEPARATOR_COLON             = 0x00000118;
	public static final transient int CSV_SEPARATOR_COMMA             = 0x00000119;
	public static final transient int CSV_SEPARATOR_SEMICOLON         = 0x0000011a;
	public static final transient int DBG_CANT_RETRIEVE_CATALOG       = 0x0000011b;
	public static final transient int DBG_CANT_RETRIEVE_TABLE         = 0x0000011c;
	public static final transient int DBG_CANT_RETRIEVE_TABLES        = 0x0000011d;
	public static final transient int DBG_INVALID_BOUNDS              = 0x0000011e;
	public static final transient int DBG_INVALID_HEIGHT              = 0x0000011f;
	public static final transient int DBG_INVALID_LEFT_BOUNDS         = 0x00000120;
	public static final transient int DBG_INVALID_RIGHT_BOUNDS        = 0x00000121;
	public static final transient int DBG_INVALID_WIDTH               = 0x00000122;
	public static final transient int DBG_MSG_FORM_RPT_NOT_SUPPORTED  = 0x00000123;
	public static final transient int DBG_MSG_PPI_CANNOT_BE_SET       = 0x00000124;
	public static final transient int DBROWSER_COL_NAMES              = 0x00000125;
	public static final transient int DB_MSG_INVALID_BOTTOM_MARGIN    = 0x00000126;
	public static final transient int DB_MSG_INVALID_LEFT_MARGIN      = 0x00000127;
	public static final transient int DB_MSG_INVALID_LEFT_OFFSET      = 0x00000128;
	public static final transient int DB_MSG_INVALID_PAGE_HT          = 0x00000129;
	public static final transient int DB_MSG_INVALID_PAGE_WIDTH       = 0x0000012a;
	public static final transient int DB_MSG_INVALID_RIGHT_MARGIN     = 0x0000012b;
	public static final transient int DB_MSG_INVALID_TOP_MARGIN       = 0x0000012c;
	public static final transient int DB_MSG_INVALID_TOP_OFFSET       = 0x0000012d;
	public static final transient int DEFAULT_METADATA_FILENAME       = 0x0000012e;
	public static final transient int DEF_CTRLNAME_ASYNCGRID          = 0x0000012f;
	public static final transient int DEF_CTRLNAME_CHARTGRAPH         = 0x00000130;
	public static final transient int DEF_CTRLNAME_DATE               = 0x00000131;
	public static final transient int DEF_CTRLNAME_FIELD              = 0x00000132;
	public static final transient int DEF_CTRLNAME_FORMULA            = 0x00000133;
	public static final transient int DEF_CTRLNAME_HYPERLINK          = 0x00000134;
	public static final transient int DEF_CTRLNAME_IMAGE              = 0x00000135;
	public static final transient int DEF_CTRLNAME_LABEL              = 0x00000136;
	public static final transient int DEF_CTRLNAME_LINE               = 0x00000137;
	public static final transient int DEF_CTRLNAME_PAGECOUNT          = 0x00000138;
	public static final transient int DEF_CTRLNAME_PAGEDASH           = 0x00000139;
	public static final transient int DEF_CTRLNAME_PAGEXOFY           = 0x0000013a;
	public static final transient int DEF_CTRLNAME_RECNUM             = 0x0000013b;
	public static final transient int DEF_CTRLNAME_RECT               = 0x0000013c;
	public static final transient int DEF_CTRLNAME_RICHTEXT           = 0x0000013d;
	public static final transient int DEF_CTRLNAME_RUNTIMEPARAM       = 0x0000013e;
	public static final transient int DEF_CTRLNAME_STOREDOBJ          = 0x0000013f;
	public static final transient int DEF_CTRLNAME_SUMMARY            = 0x00000140;
	public static final transient int DEF_CTRLNAME_UNKNOWN            = 0x00000141;
	public static final transient int DEF_CTRLPREFIX_CHARTGRAPH       = 0x00000142;
	public static final transient int DEF_CTRLPREFIX_FIELD            = 0x00000143;
	public static final transient int DEF_CTRLPREFIX_FORMULA          = 0x00000144;
	public static final transient int DEF_CTRLPREFIX_HYPERLINK        = 0x00000145;
	public static final transient int DEF_CTRLPREFIX_IMAGE            = 0x00000146;
	public static final transient int DEF_CTRLPREFIX_LABEL            = 0x00000147;
	public static final transient int DEF_CTRLPREFIX_LINE             = 0x00000148;
	public static final transient int DEF_CTRLPREFIX_PAGECOUNT        = 0x00000149;
	public static final transient int DEF_CTRLPREFIX_RECT             = 0x0000014a;
	public static final transient int DEF_CTRLPREFIX_RICHTEXT         = 0x0000014b;
	public static final transient int DEF_CTRLPREFIX_RUNTIMEPARAM     = 0x0000014c;
	public static final transient int DEF_CTRLPREFIX_STOREDOBJ        = 0x0000014d;
	public static final transient int DEF_CTRLPREFIX_SUMMARY          = 0x0000014e;
	public static final transient int DEF_CTRLPREFIX_UNKNOWN          = 0x0000014f;
	public static final transient int DEF_DESPROP_AUTHOR              = 0x00000150;
	public static final transient int DEF_DESPROP_ENCODING            = 0x00000151;
	public static final transient int DEF_DESPROP_UNIT                = 0x00000152;
	/**
	 * This is the last id, 0x153 = 339, so the list holds 340 entries, numbered 0 through 339. The
	 * next entry added at the end takes 0x154.
	 */
	public static final transient int DEF_OPROP_AUTHOR                = 0x00000153;
}
