/*
 * Defines the designer's integer text keys and builds the table of texts that they line up with.
 * init fills one Object array, whose elements are Strings or String arrays, and hands it to the
 * base class's setResourceTable. Each key here equals the position of its matching text in that
 * array: ACTION_GENERATE_CSV, 1, sits beside "GENERATE_CSV", and MSG_ADD_VALUE, 973, sits beside
 * "Specify entry to add to list of allowed values". The keys come in two runs, 0x0 to 0x153 and
 * 626 to 973, and the array entries at positions 340 to 625 and after 973 have no key in this
 * class. Any edit to the array has to keep these positions in step with the constants.
 */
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
	/**
	 * Its slot in init's table holds "GENERATE_CSV", which is the key name without the ACTION_
	 * prefix; the first 37 table entries follow this pattern, with some parts spelled out.
	 */
	public static final transient int ACTION_GENERATE_CSV             = 0x00000001;
	/**
	 * The matching table slot holds "GENERATE_DHTML".
	 */
	public static final transient int ACTION_GENERATE_DHTML           = 0x00000002;
	/**
	 * The matching table slot holds "GENERATE_EXCEL".
	 */
	public static final transient int ACTION_GENERATE_EXCEL           = 0x00000003;
	/**
	 * The matching table slot holds "GENERATE_HTML".
	 */
	public static final transient int ACTION_GENERATE_HTML            = 0x00000004;
	/**
	 * The matching table slot holds "GENERATE_JOI".
	 */
	public static final transient int ACTION_GENERATE_JOI             = 0x00000005;
	/**
	 * The matching table slot holds "GENERATE_PDF", the last of the six GENERATE texts.
	 */
	public static final transient int ACTION_GENERATE_PDF             = 0x00000006;
	/**
	 * The table slot holds "INSERT_ASYNCGRID"; for every ACTION_INS_ key the table writes INS out
	 * as INSERT.
	 */
	public static final transient int ACTION_INS_ASYNCGRID            = 0x00000007;
	/**
	 * The matching table slot holds "INSERT_CHARTGRAPH".
	 */
	public static final transient int ACTION_INS_CHARTGRAPH           = 0x00000008;
	/**
	 * The matching table slot holds "INSERT_DATE".
	 */
	public static final transient int ACTION_INS_DATE                 = 0x00000009;
	/**
	 * The table slot holds "INSERT_DATA_FIELD", which is longer than this key's name.
	 */
	public static final transient int ACTION_INS_FIELD                = 0x0000000a;
	/**
	 * The matching table slot holds "INSERT_FORMULA".
	 */
	public static final transient int ACTION_INS_FORMULA              = 0x0000000b;
	/**
	 * The matching table slot holds "INSERT_HYPERLINK".
	 */
	public static final transient int ACTION_INS_HYPERLINK            = 0x0000000c;
	/**
	 * The matching table slot holds "INSERT_IMAGE".
	 */
	public static final transient int ACTION_INS_IMAGE                = 0x0000000d;
	/**
	 * The matching table slot holds "INSERT_LABEL".
	 */
	public static final transient int ACTION_INS_LABEL                = 0x0000000e;
	/**
	 * The matching table slot holds "INSERT_LINE".
	 */
	public static final transient int ACTION_INS_LINE                 = 0x0000000f;
	/**
	 * The matching table slot holds "INSERT_PAGE_DASH".
	 */
	public static final transient int ACTION_INS_PAGE_DASH            = 0x00000010;
	/**
	 * The matching table slot holds "INSERT_PAGE_XOFY".
	 */
	public static final transient int ACTION_INS_PAGE_XOFY            = 0x00000011;
	/**
	 * The matching table slot holds "INSERT_RECNUM".
	 */
	public static final transient int ACTION_INS_RECNUM               = 0x00000012;
	/**
	 * The table slot holds "INSERT_RECTANGLE", with RECT written in full.
	 */
	public static final transient int ACTION_INS_RECT                 = 0x00000013;
	/**
	 * The matching table slot holds "INSERT_RICHTEXT".
	 */
	public static final transient int ACTION_INS_RICHTEXT             = 0x00000014;
	/**
	 * The matching table slot holds "INSERT_RUNTIME_PARAM".
	 */
	public static final transient int ACTION_INS_RUNTIME_PARAM        = 0x00000015;
	/**
	 * The matching table slot holds "INSERT_STORED_OBJ".
	 */
	public static final transient int ACTION_INS_STORED_OBJ           = 0x00000016;
	/**
	 * The table slot holds "MODIFY_EXPRESSION"; each ACTION_MOD_ key pairs with a MODIFY_ text.
	 */
	public static final transient int ACTION_MOD_EXPRESSION           = 0x00000017;
	/**
	 * The table slot holds "MODIFY_DATA_FIELD", not "MODIFY_FIELD".
	 */
	public static final transient int ACTION_MOD_FIELD                = 0x00000018;
	/**
	 * The matching table slot holds "MODIFY_FILLCOLOR".
	 */
	public static final transient int ACTION_MOD_FILLCOLOR            = 0x00000019;
	/**
	 * The matching table slot holds "MODIFY_FORMULA".
	 */
	public static final transient int ACTION_MOD_FORMULA              = 0x0000001a;
	/**
	 * The table slot holds "MODIFY_IMAGE_URL", which has an underscore that the key name lacks.
	 */
	public static final transient int ACTION_MOD_IMAGEURL             = 0x0000001b;
	/**
	 * The matching table slot holds "NEW_TEMPLATE".
	 */
	public static final transient int ACTION_NEW_TEMPLATE             = 0x0000001c;
	/**
	 * The matching table slot holds "OPEN_METADATA".
	 */
	public static final transient int ACTION_OPEN_METADATA            = 0x0000001d;
	/**
	 * The matching table slot holds "OPEN_TEMPLATE".
	 */
	public static final transient int ACTION_OPEN_TEMPLATE            = 0x0000001e;
	/**
	 * The matching table slot holds "SAVEAS_TEMPLATE".
	 */
	public static final transient int ACTION_SAVEAS_TEMPLATE          = 0x0000001f;
	/**
	 * The matching table slot holds "SAVE_TEMPLATE".
	 */
	public static final transient int ACTION_SAVE_TEMPLATE            = 0x00000020;
	/**
	 * The matching table slot holds "SEND_EMAIL".
	 */
	public static final transient int ACTION_SEND_EMAIL               = 0x00000021;
	/**
	 * The matching table slot holds "SET_BGCOLOR".
	 */
	public static final transient int ACTION_SET_BGCOLOR              = 0x00000022;
	/**
	 * The matching table slot holds "SET_FGCOLOR".
	 */
	public static final transient int ACTION_SET_FGCOLOR              = 0x00000023;
	/**
	 * The table slot holds "TEMPLATE_PROPERTIES", the last upper-case action text; the next slot
	 * starts the prose texts.
	 */
	public static final transient int ACTION_TEMPLATE_PROPERTIES      = 0x00000024;
	/**
	 * The numbering carries on from the ACTION_ entries into ADD_, AG_ and the rest without a
	 * break. No prefix owns a reserved range, so a new entry for an existing prefix cannot be
	 * slotted into a spare number inside that group.
	 */
	public static final transient int ADD_IMQFLDS_TO_DTL              = 0x00000025;
	/**
	 * The table slot holds "Border Color".
	 */
	public static final transient int AG_BDR_CLR                      = 0x00000026;
	/**
	 * The table slot holds "Border Style", and the same text also appears at 0x31.
	 */
	public static final transient int AG_BDR_STYLE                    = 0x00000027;
	/**
	 * The table slot holds "ALL_AUTHOR", which is the key's own name rather than prose.
	 */
	public static final transient int ALL_AUTHOR                      = 0x00000028;
	/**
	 * The table slot holds "ALL_REPORTCOMMENTS", which drops the underscore that the key name has.
	 */
	public static final transient int ALL_REPORT_COMMENTS             = 0x00000029;
	/**
	 * The table slot holds "ALL_REPORTTITLE", which also drops an underscore.
	 */
	public static final transient int ALL_REPORT_TITLE                = 0x0000002a;
	/**
	 * The table slot holds the application title-bar text with a {0} placeholder and a {1}
	 * placeholder in square brackets.
	 */
	public static final transient int APPL_TITLEBAR_MSG1              = 0x0000002b;
	/**
	 * The table slot holds the same title-bar text with only the {0} placeholder and no bracketed
	 * part.
	 */
	public static final transient int APPL_TITLEBAR_MSG2              = 0x0000002c;
	/**
	 * The table slot holds "Debug".
	 */
	public static final transient int BDRT_DEBUG                      = 0x0000002d;
	/**
	 * The table slot holds "Effects".
	 */
	public static final transient int BDRT_EFFECTS                    = 0x0000002e;
	/**
	 * The table slot holds "Parameter Details".
	 */
	public static final transient int BDRT_PARAM_DETAILS              = 0x0000002f;
	/**
	 * The table slot holds "Preview"; 0x4b, 0xce and 672 hold the same text.
	 */
	public static final transient int BDRT_PREVIEW                    = 0x00000030;
	/**
	 * The table slot holds "Border Style", equal to the text at 0x27.
	 */
	public static final transient int BDR_BORDER_STYLE                = 0x00000031;
	/**
	 * The table slot holds "Border Style and Fill Color".
	 */
	public static final transient int BDR_BORDER_STYLE_AND_LINE_CLR  = 0x00000032;
	/**
	 * The table slot holds "Bounds" with no dots, unlike "Bounds..." at 0x54.
	 */
	public static final transient int BDR_BOUNDS                      = 0x00000033;
	/**
	 * The table slot holds "Separator".
	 */
	public static final transient int BDR_CSVT_SEPARATOR              = 0x00000034;
	/**
	 * The table slot holds "Text Qualifier".
	 */
	public static final transient int BDR_CSVT_TEXT_QUALIFIER         = 0x00000035;
	/**
	 * The table slot holds "Control's Identifier".
	 */
	public static final transient int BDR_CTRL_ID                     = 0x00000036;
	/**
	 * The table slot holds "Default Value"; 0x9b holds the same text.
	 */
	public static final transient int BDR_DEFAULT                     = 0x00000037;
	/**
	 * The table slot holds "Details".
	 */
	public static final transient int BDR_DETAILS_TITLE               = 0x00000038;
	/**
	 * The table slot holds "DHTML Settings".
	 */
	public static final transient int BDR_DHTMLT_DHTML_SETTINGS       = 0x00000039;
	/**
	 * The table slot holds "Excel Settings".
	 */
	public static final transient int BDR_EXCELT_EXCEL_SETTINGS       = 0x0000003a;
	/**
	 * The table slot holds "Field Type".
	 */
	public static final transient int BDR_FIELDTYPE                   = 0x0000003b;
	/**
	 * The table slot holds "Formatting Type".
	 */
	public static final transient int BDR_FORMATTINGTYPE_TITLE        = 0x0000003c;
	/**
	 * The table slot holds "Output Properties Dialog".
	 */
	public static final transient int BDR_HELP_EXPORT_PROPERTIES_TITLE= 0x0000003d;
	/**
	 * The table slot holds "HTML Settings".
	 */
	public static final transient int BDR_HTMLT_HTML_SETTINGS         = 0x0000003e;
	/**
	 * The table slot holds "Hyperlink Properties Dialog".
	 */
	public static final transient int BDR_HYPER_PROP_TITLE            = 0x0000003f;
	/**
	 * The table slot holds "Information".
	 */
	public static final transient int BDR_INFO_TITLE                  = 0x00000040;
	/**
	 * The table slot holds "Line Style".
	 */
	public static final transient int BDR_LINE_STYLE                  = 0x00000041;
	/**
	 * The table slot holds "Locale".
	 */
	public static final transient int BDR_LOCALE_TITLE                = 0x00000042;
	/**
	 * The table slot holds "Select properties to display" with a lowercase p, while 0x66 has a
	 * capital P.
	 */
	public static final transient int BDR_METAPROPERTYDLG_TITLE       = 0x00000043;
	/**
	 * The table slot holds "PDF Settings".
	 */
	public static final transient int BDR_PDFT_PDF_SETTINGS           = 0x00000044;
	/**
	 * The table slot holds "Report Information Dialog".
	 */
	public static final transient int BDR_RPT_PROP_HELP_TITLE         = 0x00000045;
	/**
	 * The table slot holds "Sample Value".
	 */
	public static final transient int BDR_SAMPLEVALUE_TITLE           = 0x00000046;
	/**
	 * The table slot holds "Alignment".
	 */
	public static final transient int BDR_TITLE_ALIGNMENT             = 0x00000047;
	/**
	 * The table slot holds "Color Palette".
	 */
	public static final transient int BDR_TITLE_CLR_PALETTE           = 0x00000048;
	/**
	 * The table slot holds "Controls".
	 */
	public static final transient int BDR_TITLE_CONTROL               = 0x00000049;
	/**
	 * The table slot holds "Others".
	 */
	public static final transient int BDR_TITLE_OTHERS                = 0x0000004a;
	/**
	 * The table slot holds "Preview", a repeat of the text at 0x30.
	 */
	public static final transient int BDR_TITLE_PREVIEW               = 0x0000004b;
	/**
	 * The table slot holds "Query Settings".
	 */
	public static final transient int BDR_TITLE_QUERY_SETTINGS        = 0x0000004c;
	/**
	 * The table slot holds "Section Query".
	 */
	public static final transient int BDR_TITLE_SECTION_QUERY         = 0x0000004d;
	/**
	 * The table slot holds "Stored Object Properties", the last of the BDR_ texts.
	 */
	public static final transient int BDR_TITLE_SO_PROPERTIES         = 0x0000004e;
	/**
	 * Names that look alike, such as BTN_DEL and BTN_DELETE, or BTN_OK and its spacing and case
	 * variants, each have their own id. Merging two of them would leave every caller of the
	 * removed one with a number that no longer appears here.
	 */
	public static final transient int BTN_ADD                         = 0x0000004f;
	/**
	 * The table slot holds "Apply"; 0x87 holds the same text.
	 */
	public static final transient int BTN_APPLY                       = 0x00000050;
	/**
	 * The table slot holds "Apply" padded with spaces on both sides, and the padding is part of
	 * the stored text.
	 */
	public static final transient int BTN_APPLY_WITH_SPACES           = 0x00000051;
	/**
	 * The table slot holds "Background Color".
	 */
	public static final transient int BTN_BACKGROUND_COLOR            = 0x00000052;
	/**
	 * The table slot holds "Border..." with trailing dots.
	 */
	public static final transient int BTN_BORDER                      = 0x00000053;
	/**
	 * The table slot holds "Bounds...".
	 */
	public static final transient int BTN_BOUNDS                      = 0x00000054;
	/**
	 * The table slot holds "Browse...".
	 */
	public static final transient int BTN_BROWSE                      = 0x00000055;
	/**
	 * The table slot holds "Cancel"; 0x5b and 0x67 hold the same text.
	 */
	public static final transient int BTN_CANCEL                      = 0x00000056;
	/**
	 * The table slot holds "Change Format " with one trailing space.
	 */
	public static final transient int BTN_CHANGE_FORMAT               = 0x00000057;
	/**
	 * The table slot holds "Change Format..." with three dots and no space.
	 */
	public static final transient int BTN_CHANGE_FORMAT_ELL           = 0x00000058;
	/**
	 * The table slot holds "Close".
	 */
	public static final transient int BTN_CLOSE                       = 0x00000059;
	/**
	 * The table slot holds "Close" with one space on each side.
	 */
	public static final transient int BTN_CLOSE_WITH_SPACE            = 0x0000005a;
	/**
	 * The table slot holds "Cancel", equal to 0x56.
	 */
	public static final transient int BTN_CURRENT_CANCEL              = 0x0000005b;
	/**
	 * The table slot holds "Help", and so do 0x61, 0x6f and 0x72.
	 */
	public static final transient int BTN_CURRENT_HELP                = 0x0000005c;
	/**
	 * The table slot holds "About".
	 */
	public static final transient int BTN_DBABOUT_ACTION              = 0x0000005d;
	/**
	 * The table slot holds a longer About text that names the application.
	 */
	public static final transient int BTN_DBABOUT_TOOLTIP             = 0x0000005e;
	/**
	 * The table slot holds "Exit".
	 */
	public static final transient int BTN_DBEXIT_ACTION               = 0x0000005f;
	/**
	 * The table slot holds "Close Data Manager", so this tooltip differs from the "Exit" action
	 * text.
	 */
	public static final transient int BTN_DBEXIT_TOOLTIP              = 0x00000060;
	/**
	 * The table slot holds "Help".
	 */
	public static final transient int BTN_DBHELP_ACTION               = 0x00000061;
	/**
	 * The table slot holds "Help on Data Broswer", spelled as stored.
	 */
	public static final transient int BTN_DBHELP_TOOLTIP              = 0x00000062;
	/**
	 * The table slot holds "Print".
	 */
	public static final transient int BTN_DBPRINT_ACTION              = 0x00000063;
	/**
	 * The table slot holds "Print MetaData".
	 */
	public static final transient int BTN_DBPRINT_TOOLTIP             = 0x00000064;
	/**
	 * The table slot holds "Properties...".
	 */
	public static final transient int BTN_DBPROPS_ACTION              = 0x00000065;
	/**
	 * The table slot holds "Select Properties to display" with a capital P.
	 */
	public static final transient int BTN_DBPROPS_TOOLTIP             = 0x00000066;
	/**
	 * The table slot holds "Cancel", a third copy of that text.
	 */
	public static final transient int BTN_DEFAULT_CANCEL              = 0x00000067;
	/**
	 * The table slot holds "Del".
	 */
	public static final transient int BTN_DEL                         = 0x00000068;
	/**
	 * The table slot holds "Delete".
	 */
	public static final transient int BTN_DELETE                      = 0x00000069;
	/**
	 * The table slot holds "Delete Entry" with one space on each side.
	 */
	public static final transient int BTN_DELETE_ENTRY               = 0x0000006a;
	/**
	 * The table slot holds the same padded "Delete Entry" as 0x6a, so these are two keys with
	 * equal texts.
	 */
	public static final transient int BTN_DEL_ENTRY                   = 0x0000006b;
	/**
	 * The table slot holds "Edit Query...".
	 */
	public static final transient int BTN_EDIT_QUERY                  = 0x0000006c;
	/**
	 * The table slot holds "EDIT Section Query ..." padded with spaces.
	 */
	public static final transient int BTN_EDIT_QUERY_ENTRY            = 0x0000006d;
	/**
	 * The table slot holds just "...".
	 */
	public static final transient int BTN_ELLIPSES                    = 0x0000006e;
	/**
	 * The table slot holds "Help".
	 */
	public static final transient int BTN_EXPORT_PROPERTIES_HELP      = 0x0000006f;
	/**
	 * The table slot holds "Fill Color...".
	 */
	public static final transient int BTN_FILL_COLOR                  = 0x00000070;
	/**
	 * The table slot holds "Font/Colors...".
	 */
	public static final transient int BTN_FONT_COLORS                 = 0x00000071;
	/**
	 * The table slot holds "Help".
	 */
	public static final transient int BTN_HELP                        = 0x00000072;
	/**
	 * The table slot holds "Help" with one space on each side.
	 */
	public static final transient int BTN_HELP_WITH_SPACE             = 0x00000073;
	/**
	 * The table slot holds "Line/Style Attrs...".
	 */
	public static final transient int BTN_LINE_STYLE                  = 0x00000074;
	/**
	 * The table slot holds "Load...".
	 */
	public static final transient int BTN_LOAD                        = 0x00000075;
	/**
	 * The table slot holds "Location".
	 */
	public static final transient int BTN_LOCATION                    = 0x00000076;
	/**
	 * The table slot holds "Modify".
	 */
	public static final transient int BTN_MODIFY                      = 0x00000077;
	/**
	 * The table slot holds "New Entry" padded with spaces, not a bare "New".
	 */
	public static final transient int BTN_NEW                         = 0x00000078;
	/**
	 * The table slot holds the same padded "New Entry" as 0x78.
	 */
	public static final transient int BTN_NEW_ENTRY                   = 0x00000079;
	/**
	 * The table slot holds "OK".
	 */
	public static final transient int BTN_OK                          = 0x0000007a;
	/**
	 * The table slot holds "OK" with two leading and three trailing spaces.
	 */
	public static final transient int BTN_OK_2_SPACES                 = 0x0000007b;
	/**
	 * The table slot holds plain "OK", which is identical to the text at 0x7a.
	 */
	public static final transient int BTN_OK_TITLECASE                = 0x0000007c;
	/**
	 * The table slot holds the same padded "OK" as 0x7b.
	 */
	public static final transient int BTN_OK_WITH_SPACE               = 0x0000007d;
	/**
	 * The table slot holds "Page Setup...".
	 */
	public static final transient int BTN_PG_SETUP                    = 0x0000007e;
	/**
	 * The table slot holds "Remove".
	 */
	public static final transient int BTN_REMOVE                      = 0x0000007f;
	/**
	 * The table slot holds "Rename" with one space on each side.
	 */
	public static final transient int BTN_RENAME                      = 0x00000080;
	/**
	 * The table slot holds the same padded "Rename" as 0x80.
	 */
	public static final transient int BTN_REN_ENTRY                   = 0x00000081;
	/**
	 * The table slot holds "Report Information...".
	 */
	public static final transient int BTN_RPT_PROPERTIES              = 0x00000082;
	/**
	 * The table slot holds "Save...".
	 */
	public static final transient int BTN_SAVE                        = 0x00000083;
	/**
	 * The table slot holds "Save & Apply".
	 */
	public static final transient int BTN_SAVE_APPLY                  = 0x00000084;
	/**
	 * The table slot holds "Save Changes" padded with single spaces.
	 */
	public static final transient int BTN_SAVE_CHANGES                = 0x00000085;
	/**
	 * The table slot holds "Set As Default".
	 */
	public static final transient int BTN_SAVE_DEFAULTS               = 0x00000086;
	/**
	 * The table slot holds "Apply", equal to 0x50.
	 */
	public static final transient int BTN_SETTINGS_APPLY              = 0x00000087;
	/**
	 * The table slot holds only "Save".
	 */
	public static final transient int BTN_SETTINGS_SAVE_AND_APPLY     = 0x00000088;
	/**
	 * The table slot holds "OK" with two spaces on each side, which is one trailing space fewer
	 * than 0x7b.
	 */
	public static final transient int BTN_SP_SP_OK_SP_SP              = 0x00000089;
	/**
	 * The table slot holds "Style/Alignment...".
	 */
	public static final transient int BTN_STYLE_ALG                   = 0x0000008a;
	/**
	 * The table slot holds "Tiled".
	 */
	public static final transient int BTN_TILED                       = 0x0000008b;
	/**
	 * The table slot holds "Left offset:".
	 */
	public static final transient int CAPTION_IMAGE_LEFT_OFFSET       = 0x0000008c;
	/**
	 * The table slot holds "Top offset:".
	 */
	public static final transient int CAPTION_IMAGE_TOP_OFFSET        = 0x0000008d;
	/**
	 * The table slot holds "Image URL:" with a colon.
	 */
	public static final transient int CAPTION_IMAGE_URL               = 0x0000008e;
	/**
	 * The table slot holds "Specify a URL for loading the template file".
	 */
	public static final transient int CAPTION_IMG_LOAD_URL           = 0x0000008f;
	/**
	 * The table slot holds "PageBorder Color".
	 */
	public static final transient int CAPTION_PAGE_BORDER_COLOR      = 0x00000090;
	/**
	 * The table slot holds "PageBorder Style".
	 */
	public static final transient int CAPTION_PAGE_BORDER_STYLE       = 0x00000091;
	/**
	 * The table slot holds "Add Label to new Fields", the first CB_ text.
	 */
	public static final transient int CB_ADD_LABEL                    = 0x00000092;
	/**
	 * The table slot holds "Application Data Module".
	 */
	public static final transient int CB_APP_DATA_MODULE              = 0x00000093;
	/**
	 * The table slot holds "Bottom".
	 */
	public static final transient int CB_BOTTOM                       = 0x00000094;
	/**
	 * The table slot holds "Cache"; 0x9d holds the same text.
	 */
	public static final transient int CB_CACHE                        = 0x00000095;
	/**
	 * The table slot holds "Clip to fit".
	 */
	public static final transient int CB_CLIP                         = 0x00000096;
	/**
	 * The table slot holds "CSV".
	 */
	public static final transient int CB_CSV                          = 0x00000097;
	/**
	 * The table slot holds "Preserve Line Breaks" with one space on each side.
	 */
	public static final transient int CB_CSV_PRESERVE_LINE_BREAKS     = 0x00000098;
	/**
	 * The table slot holds "Currency".
	 */
	public static final transient int CB_CURRENCY                     = 0x00000099;
	/**
	 * The table slot holds "Date/Time Formats".
	 */
	public static final transient int CB_DATE                         = 0x0000009a;
	/**
	 * The table slot holds "Default Value", equal to 0x37.
	 */
	public static final transient int CB_DEFVALUE                     = 0x0000009b;
	/**
	 * The table slot holds "DHTML".
	 */
	public static final transient int CB_DHTML                        = 0x0000009c;
	/**
	 * The table slot holds "Cache", equal to 0x95.
	 */
	public static final transient int CB_DHTML_CACHE                  = 0x0000009d;
	/**
	 * The table slot holds "Preserve Color"; 0xe3 repeats it.
	 */
	public static final transient int CB_DHTML_PRESERVE_COLOR         = 0x0000009e;
	/**
	 * The table slot holds "Preserve Font"; 0xe4 repeats it.
	 */
	public static final transient int CB_DHTML_PRESERVE_FONT          = 0x0000009f;
	/**
	 * The table slot holds "Preserve Page Break", which is also stored at 0xa6 and 0xb0.
	 */
	public static final transient int CB_DHTML_PRESERVE_PAGE_BREAK    = 0x000000a0;
	/**
	 * The table slot holds "Show TOC in output".
	 */
	public static final transient int CB_DHTML_SHOW_TOC               = 0x000000a1;
	/**
	 * The table slot holds "Zipped Output", one of five copies in this run.
	 */
	public static final transient int CB_DHTML_ZIPPED_OUTPUT          = 0x000000a2;
	/**
	 * The table slot holds "DISTINCT".
	 */
	public static final transient int CB_DISTINCT                     = 0x000000a3;
	/**
	 * The table slot holds "Empty".
	 */
	public static final transient int CB_EMPTY                        = 0x000000a4;
	/**
	 * The table slot holds "Engine".
	 */
	public static final transient int CB_ENGINE                       = 0x000000a5;
	/**
	 * The table slot holds "Preserve Page Break".
	 */
	public static final transient int CB_EXCEL_PRESERVE_PAGE_BREAK    = 0x000000a6;
	/**
	 * The table slot holds "Excel 97/2000/XP".
	 */
	public static final transient int CB_EXCEL_VERSION                = 0x000000a7;
	/**
	 * The table slot holds "Zipped Output".
	 */
	public static final transient int CB_EXCEL_ZIPPED_OUTPUT          = 0x000000a8;
	/**
	 * The table slot holds "General".
	 */
	public static final transient int CB_GENERAL                      = 0x000000a9;
	/**
	 * The table slot holds "GIF".
	 */
	public static final transient int CB_GIF                          = 0x000000aa;
	/**
	 * The table slot holds "Grantee".
	 */
	public static final transient int CB_GRANTEE                      = 0x000000ab;
	/**
	 * The table slot holds "Grantor".
	 */
	public static final transient int CB_GRANTOR                      = 0x000000ac;
	/**
	 * The table slot holds "GUI".
	 */
	public static final transient int CB_GUI                          = 0x000000ad;
	/**
	 * The table slot holds "HCenter".
	 */
	public static final transient int CB_HCENTER                      = 0x000000ae;
	/**
	 * The table slot holds "HTML".
	 */
	public static final transient int CB_HTML                         = 0x000000af;
	/**
	 * The table slot holds "Preserve Page Break".
	 */
	public static final transient int CB_HTML_PRESERVE_PAGE_BREAK     = 0x000000b0;
	/**
	 * The table slot holds "Show TOC in output".
	 */
	public static final transient int CB_HTML_SHOW_TOC                = 0x000000b1;
	/**
	 * The table slot holds "Zipped Output".
	 */
	public static final transient int CB_HTML_ZIPPED_OUTPUT           = 0x000000b2;
	/**
	 * The table slot holds "Image Format", which is wider wording than the key name.
	 */
	public static final transient int CB_IMAGE                        = 0x000000b3;
	/**
	 * The table slot holds "Make Imagepath relative".
	 */
	public static final transient int CB_IMAGE_PATH                   = 0x000000b4;
	/**
	 * The table slot holds "Is Grantable".
	 */
	public static final transient int CB_ISGRANTABLE                  = 0x000000b5;
	/**
	 * The table slot holds "Is Nullable".
	 */
	public static final transient int CB_ISNULLABLE                   = 0x000000b6;
	/**
	 * The table slot holds "JAVA".
	 */
	public static final transient int CB_JAVA                         = 0x000000b7;
	/**
	 * The table slot holds "JDBC Data Module".
	 */
	public static final transient int CB_JDBC_DATA_MODULE             = 0x000000b8;
	/**
	 * The table slot holds "JOI".
	 */
	public static final transient int CB_JOI                          = 0x000000b9;
	/**
	 * The table slot holds "JPEG".
	 */
	public static final transient int CB_JPEG                         = 0x000000ba;
	/**
	 * The table slot holds "Left".
	 */
	public static final transient int CB_LEFT                         = 0x000000bb;
	/**
	 * The table slot holds "Surround Lowercase Quotes".
	 */
	public static final transient int CB_LOWERCASE_QUOTES             = 0x000000bc;
	/**
	 * CB_MNU_TEXT_DS comes before CB_MNU_COLUMNAR even though the list is otherwise roughly
	 * alphabetical. Its value 0xbe comes from this position, so sorting these lines would change
	 * both ids.
	 */
	public static final transient int CB_MNU_APPL_DS                  = 0x000000bd;
	/**
	 * The table slot holds "Text Data Source", directly after "Application Data Source" in the
	 * slot before.
	 */
	public static final transient int CB_MNU_TEXT_DS                  = 0x000000be;
	/**
	 * The table slot holds "Columnar".
	 */
	public static final transient int CB_MNU_COLUMNAR                 = 0x000000bf;
	/**
	 * The table slot holds "Controls".
	 */
	public static final transient int CB_MNU_CONTROLS                 = 0x000000c0;
	/**
	 * The table slot holds "Current and nested sections".
	 */
	public static final transient int CB_MNU_CURRENT_AND_NESTED_SECTIONS = 0x000000c1;
	/**
	 * The table slot holds "Current section only".
	 */
	public static final transient int CB_MNU_CURRENT_SECTION_ONLY     = 0x000000c2;
	/**
	 * The table slot holds "Design".
	 */
	public static final transient int CB_MNU_DESIGNER                 = 0x000000c3;
	/**
	 * The table slot holds "Do not repeat".
	 */
	public static final transient int CB_MNU_DO_NOT_REPEAT            = 0x000000c4;
	/**
	 * The table slot holds "EJB Data Source".
	 */
	public static final transient int CB_MNU_EJB_DS                   = 0x000000c5;
	/**
	 * The table slot holds "By Field".
	 */
	public static final transient int CB_MNU_GRP_BYFIELD              = 0x000000c6;
	/**
	 * The table slot holds "By Formula".
	 */
	public static final transient int CB_MNU_GRP_BYFORMULA            = 0x000000c7;
	/**
	 * The table slot holds "JDBC Data Source".
	 */
	public static final transient int CB_MNU_JDBC_DS                  = 0x000000c8;
	/**
	 * The table slot holds "Metadata Data Source".
	 */
	public static final transient int CB_MNU_META_DS                  = 0x000000c9;
	/**
	 * The table slot holds "Navigation".
	 */
	public static final transient int CB_MNU_NAVIGATION               = 0x000000ca;
	/**
	 * The table slot holds "Not on first page".
	 */
	public static final transient int CB_MNU_NO_PGHDRFTR_ON_FIRSTPAGE = 0x000000cb;
	/**
	 * The table slot holds "Page Break After".
	 */
	public static final transient int CB_MNU_PAGEBRK_AFTER            = 0x000000cc;
	/**
	 * The table slot holds "Page Break Before".
	 */
	public static final transient int CB_MNU_PAGEBRK_BEFORE           = 0x000000cd;
	/**
	 * The table slot holds "Preview".
	 */
	public static final transient int CB_MNU_PREVIEW                  = 0x000000ce;
	/**
	 * The table slot holds "Prompt for parameters (PREVIEW)".
	 */
	public static final transient int CB_MNU_PROMPT_PARAMS            = 0x000000cf;
	/**
	 * The table slot holds "Resize To Fit".
	 */
	public static final transient int CB_MNU_RESIZE_TO_FIT            = 0x000000d0;
	/**
	 * The table slot holds "Print on a new page".
	 */
	public static final transient int CB_MNU_RPTFTR_ON_NEWPAGE        = 0x000000d1;
	/**
	 * The table slot holds "Snap To Grid" with a capital T, while 0xf0 has a lowercase t.
	 */
	public static final transient int CB_MNU_SNAP_GRID                = 0x000000d2;
	/**
	 * The table slot holds "Standard".
	 */
	public static final transient int CB_MNU_STANDARD                 = 0x000000d3;
	/**
	 * The table slot holds "Suppress Duplicates".
	 */
	public static final transient int CB_MNU_SUPPRESS_DUPLICATES      = 0x000000d4;
	/**
	 * The table slot holds "Suppress While Printing", a text that 812 in the second run repeats.
	 */
	public static final transient int CB_MNU_SUPPRESS_WHILE_PRINTING  = 0x000000d5;
	/**
	 * The table slot holds "Table Of Contents".
	 */
	public static final transient int CB_MNU_TOC                      = 0x000000d6;
	/**
	 * The table slot holds "XML Data Source", the last CB_MNU_ text.
	 */
	public static final transient int CB_MNU_XML_DS                   = 0x000000d7;
	/**
	 * The table slot holds "Name".
	 */
	public static final transient int CB_NAME                         = 0x000000d8;
	/**
	 * The table slot holds "No Formatting".
	 */
	public static final transient int CB_NONE                         = 0x000000d9;
	/**
	 * The table slot holds "Number Formats".
	 */
	public static final transient int CB_NUMBER                       = 0x000000da;
	/**
	 * The table slot holds "Draw Page Border".
	 */
	public static final transient int CB_PAGE_BORDER                  = 0x000000db;
	/**
	 * The table slot holds "PDF".
	 */
	public static final transient int CB_PDF                          = 0x000000dc;
	/**
	 * The table slot holds "Show TOC in output".
	 */
	public static final transient int CB_PDF_SHOW_TOC                 = 0x000000dd;
	/**
	 * The table slot holds "Show URL if file does not exist".
	 */
	public static final transient int CB_PDF_SHOW_URL                 = 0x000000de;
	/**
	 * The table slot holds "Zipped Output".
	 */
	public static final transient int CB_PDF_ZIPPED_OUTPUT            = 0x000000df;
	/**
	 * The table slot holds "Percentage Suffix"; the next slot holds "Prefix".
	 */
	public static final transient int CB_PERCENT                      = 0x000000e0;
	/**
	 * LBL_PREFIX sits among the CB_ entries and takes 0xe1 from its place in the sequence. Moving
	 * it to sit with other LBL_ names would shift it and every id between the two spots by one.
	 */
	public static final transient int LBL_PREFIX                      = 0x000000e1;
	/**
	 * The table slot holds "Auto prepend SCHEMA".
	 */
	public static final transient int CB_PREPEND_SCHEMA               = 0x000000e2;
	/**
	 * The table slot holds "Preserve Color".
	 */
	public static final transient int CB_PRESERVE_COLOR               = 0x000000e3;
	/**
	 * The table slot holds "Preserve Font".
	 */
	public static final transient int CB_PRESERVE_FONT                = 0x000000e4;
	/**
	 * The table slot holds "Print section if Resultset is empty", and 0xea holds the same
	 * sentence.
	 */
	public static final transient int CB_PRINTSECTION_IFRS_EMPTY      = 0x000000e5;
	/**
	 * The table slot holds "Print Report Footer on New Page".
	 */
	public static final transient int CB_PRINT_RPT_FTR                = 0x000000e6;
	/**
	 * The table slot holds "Privileges".
	 */
	public static final transient int CB_PRIVILEGES                   = 0x000000e7;
	/**
	 * The table slot holds "Refresh Stored Object Data on Connecting to Database".
	 */
	public static final transient int CB_REFRESH_DATA                 = 0x000000e8;
	/**
	 * The table slot holds "Remarks".
	 */
	public static final transient int CB_REMARKS                      = 0x000000e9;
	/**
	 * The table slot holds "Print section if Resultset is empty", equal to 0xe5.
	 */
	public static final transient int CB_RESULTSET_EMPTY_MSG          = 0x000000ea;
	/**
	 * The table slot holds "Right".
	 */
	public static final transient int CB_RIGHT                        = 0x000000eb;
	/**
	 * The table slot holds "Save Datasource in Template".
	 */
	public static final transient int CB_SAVE_DATASOURCE              = 0x000000ec;
	/**
	 * The table slot holds "Save Resultsets' Columns' Information in Template".
	 */
	public static final transient int CB_SAVE_RESULTSET               = 0x000000ed;
	/**
	 * The table slot holds "Scale to fit".
	 */
	public static final transient int CB_SCALE                        = 0x000000ee;
	/**
	 * The table slot holds "Show Grid".
	 */
	public static final transient int CB_SHOW_GRID                    = 0x000000ef;
	/**
	 * The table slot holds "Snap to Grid" with a lowercase t.
	 */
	public static final transient int CB_SNAP_TO_GRID                 = 0x000000f0;
	/**
	 * The table slot holds a sentence that names a startup file inside single quotes.
	 */
	public static final transient int CB_STARTUP                      = 0x000000f1;
	/**
	 * The table slot holds "Strikethrough".
	 */
	public static final transient int CB_STRIKETHROUGH                = 0x000000f2;
	/**
	 * The table slot holds "Thousands".
	 */
	public static final transient int CB_THOUSANDS                    = 0x000000f3;
	/**
	 * The table slot holds "Top".
	 */
	public static final transient int CB_TOP                          = 0x000000f4;
	/**
	 * The table slot holds "Transparent".
	 */
	public static final transient int CB_TRANSPARENT                  = 0x000000f5;
	/**
	 * The table slot holds "Type".
	 */
	public static final transient int CB_TYPE                         = 0x000000f6;
	/**
	 * The table slot holds "Auto update ORDERBY".
	 */
	public static final transient int CB_UPDATE_ORDERBY               = 0x000000f7;
	/**
	 * The table slot holds "Auto update WHERE".
	 */
	public static final transient int CB_UPDATE_WHERE                 = 0x000000f8;
	/**
	 * The table slot holds "Image URL" with no colon, unlike 0x8e.
	 */
	public static final transient int CB_URL                          = 0x000000f9;
	/**
	 * The table slot holds "Set as URL".
	 */
	public static final transient int CB_URL_YESNO                    = 0x000000fa;
	/**
	 * The table slot holds "VCenter".
	 */
	public static final transient int CB_VCENTER                      = 0x000000fb;
	/**
	 * The table slot holds "View TOC in Output".
	 */
	public static final transient int CB_VIEW_TOC                     = 0x000000fc;
	/**
	 * The table slot holds "Wrap text within bounds".
	 */
	public static final transient int CB_WRAPTEXT                     = 0x000000fd;
	/**
	 * The table slot holds "Show TOC in Output" with a capital O, unlike 0xa1 and 0xb1.
	 */
	public static final transient int CB_XML_SHOW_TOC                 = 0x000000fe;
	/**
	 * The table slot holds "Zipped Output", the fifth copy, which ends the CB_ texts.
	 */
	public static final transient int CB_XML_ZIPPED_OUTPUT            = 0x000000ff;
	/**
	 * This is the first id above 0xff, at 0x100 = 256. From here on the values no longer fit in 8
	 * bits, and a cast to byte would wrap this one to 0, the same value as ACTION_DRAG_PASTE.
	 */
	public static final transient int CD_TITLE_LINK                   = 0x00000100;
	/**
	 * The table slot holds "Type In"; the slot before it holds "Link".
	 */
	public static final transient int CD_TITLE_TYPE_IN                = 0x00000101;
	/**
	 * The table slot holds "Change Label's Caption".
	 */
	public static final transient int CHANGE_LABEL_CAPTION            = 0x00000102;
	/**
	 * The table slot holds "Black"; the twelve CLR_ slots hold colour names in the same order as
	 * the keys.
	 */
	public static final transient int CLR_BLACK                       = 0x00000103;
	/**
	 * The table slot holds "Blue".
	 */
	public static final transient int CLR_BLUE                        = 0x00000104;
	/**
	 * The table slot holds "Cyan".
	 */
	public static final transient int CLR_CYAN                        = 0x00000105;
	/**
	 * The table slot holds "DarkGray", written as one word.
	 */
	public static final transient int CLR_DARKGRAY                    = 0x00000106;
	/**
	 * The table slot holds "Gray".
	 */
	public static final transient int CLR_GRAY                        = 0x00000107;
	/**
	 * The table slot holds "Green".
	 */
	public static final transient int CLR_GREEN                       = 0x00000108;
	/**
	 * The table slot holds "LightGray".
	 */
	public static final transient int CLR_LIGHTGRAY                   = 0x00000109;
	/**
	 * The table slot holds "Magenta".
	 */
	public static final transient int CLR_MAGENTA                     = 0x0000010a;
	/**
	 * The table slot holds "Orange".
	 */
	public static final transient int CLR_ORANGE                      = 0x0000010b;
	/**
	 * The table slot holds "Pink".
	 */
	public static final transient int CLR_PINK                        = 0x0000010c;
	/**
	 * The table slot holds "Red".
	 */
	public static final transient int CLR_RED                         = 0x0000010d;
	/**
	 * The table slot holds "White", the last colour name.
	 */
	public static final transient int CLR_WHITE                       = 0x0000010e;
	/**
	 * The table slot holds "ASCII", which also appears at 0x151 and in later unkeyed slots.
	 */
	public static final transient int CMB_ITEM_ASCII                  = 0x0000010f;
	/**
	 * The table slot holds "UTF8" with no hyphen.
	 */
	public static final transient int CMB_ITEM_UTF8                   = 0x00000110;
	/**
	 * The table slot holds "Custom Magnification".
	 */
	public static final transient int CMB_MAGNIFICATION_CUSTOM        = 0x00000111;
	/**
	 * The table slot holds "Fit Horizontally".
	 */
	public static final transient int CMB_MAGNIFICATION_FIT_HORIZONTALLY= 0x00000112;
	/**
	 * The table slot holds "Fit in Window".
	 */
	public static final transient int CMB_MAGNIFICATION_FIT_IN_WINDOW = 0x00000113;
	/**
	 * The table slot holds "Fit Vertically".
	 */
	public static final transient int CMB_MAGNIFICATION_FIT_VERTICALLY= 0x00000114;
	/**
	 * The table slot holds "Normal Size".
	 */
	public static final transient int CMB_MAGNIFICATION_NORMAL_SIZE   = 0x00000115;
	/**
	 * The table slot holds "Page Based" with a space; a later unkeyed slot stores "PageBased"
	 * without one.
	 */
	public static final transient int CMB_XML_OUTPUT_STYLE_PAGE_BASED = 0x00000116;
	/**
	 * The table slot holds "Structure Based".
	 */
	public static final transient int CMB_XML_OUTPUT_STYLE_STRUCTURE_BASED = 0x00000117;
	/**
	 * The three CSV separator entries are consecutive (0x118, 0x119, 0x11a), but so are all the
	 * ids in this list, so their order here does not define any order among the choices they name.
	 */
	public static final transient int CSV_SEPARATOR_COLON             = 0x00000118;
	/**
	 * The table slot holds a lone comma.
	 */
	public static final transient int CSV_SEPARATOR_COMMA             = 0x00000119;
	/**
	 * The table slot holds a lone semicolon; the slot before 0x119 holds a lone colon.
	 */
	public static final transient int CSV_SEPARATOR_SEMICOLON         = 0x0000011a;
	/**
	 * The table slot holds a catalog-retrieval message with a double space inside and a trailing
	 * space.
	 */
	public static final transient int DBG_CANT_RETRIEVE_CATALOG       = 0x0000011b;
	/**
	 * The table slot holds a message with {0} for the table name and {1} for the catalog.
	 */
	public static final transient int DBG_CANT_RETRIEVE_TABLE         = 0x0000011c;
	/**
	 * The table slot holds a message about reading tables from a catalog, ending in a trailing
	 * space.
	 */
	public static final transient int DBG_CANT_RETRIEVE_TABLES        = 0x0000011d;
	/**
	 * The table slot holds "Invalid value entered for bounds".
	 */
	public static final transient int DBG_INVALID_BOUNDS              = 0x0000011e;
	/**
	 * The table slot holds "Invalid value for height".
	 */
	public static final transient int DBG_INVALID_HEIGHT              = 0x0000011f;
	/**
	 * The table slot holds "Invalid value for left bounds".
	 */
	public static final transient int DBG_INVALID_LEFT_BOUNDS         = 0x00000120;
	/**
	 * The table slot holds "Invalid value for right bounds".
	 */
	public static final transient int DBG_INVALID_RIGHT_BOUNDS        = 0x00000121;
	/**
	 * The table slot holds "Invalid value for width".
	 */
	public static final transient int DBG_INVALID_WIDTH               = 0x00000122;
	/**
	 * The table slot holds the Form Report notice, which writes the option name between doubled
	 * single quotes.
	 */
	public static final transient int DBG_MSG_FORM_RPT_NOT_SUPPORTED  = 0x00000123;
	/**
	 * The table slot holds "Division per inch/cen value incorrect."
	 */
	public static final transient int DBG_MSG_PPI_CANNOT_BE_SET       = 0x00000124;
	/**
	 * This slot is the first in the table to hold a String array rather than a String: nine column
	 * headings, beginning with "Tables/Columns".
	 */
	public static final transient int DBROWSER_COL_NAMES              = 0x00000125;
	/**
	 * The table slot holds "Invalid value for bottom margin".
	 */
	public static final transient int DB_MSG_INVALID_BOTTOM_MARGIN    = 0x00000126;
	/**
	 * The table slot holds "Invalid value for left margin".
	 */
	public static final transient int DB_MSG_INVALID_LEFT_MARGIN      = 0x00000127;
	/**
	 * The table slot holds "Invalid value for Left Offset".
	 */
	public static final transient int DB_MSG_INVALID_LEFT_OFFSET      = 0x00000128;
	/**
	 * The table slot holds "Invalid value for Page Height".
	 */
	public static final transient int DB_MSG_INVALID_PAGE_HT          = 0x00000129;
	/**
	 * The table slot holds "Invalid value for Page Width".
	 */
	public static final transient int DB_MSG_INVALID_PAGE_WIDTH       = 0x0000012a;
	/**
	 * The table slot holds "Invalid value for right margin".
	 */
	public static final transient int DB_MSG_INVALID_RIGHT_MARGIN     = 0x0000012b;
	/**
	 * The table slot holds "Invalid value for top margin".
	 */
	public static final transient int DB_MSG_INVALID_TOP_MARGIN       = 0x0000012c;
	/**
	 * The table slot holds "Invalid value for top offset".
	 */
	public static final transient int DB_MSG_INVALID_TOP_OFFSET       = 0x0000012d;
	/**
	 * The table slot holds the file name "sample.emd".
	 */
	public static final transient int DEFAULT_METADATA_FILENAME       = 0x0000012e;
	/**
	 * The table slot holds "AsyncGrid"; the DEF_CTRLNAME_ slots hold the 19 readable control
	 * names.
	 */
	public static final transient int DEF_CTRLNAME_ASYNCGRID          = 0x0000012f;
	/**
	 * The table slot holds "Chart/Graph".
	 */
	public static final transient int DEF_CTRLNAME_CHARTGRAPH         = 0x00000130;
	/**
	 * The table slot holds "Today's Date".
	 */
	public static final transient int DEF_CTRLNAME_DATE               = 0x00000131;
	/**
	 * The table slot holds "Field".
	 */
	public static final transient int DEF_CTRLNAME_FIELD              = 0x00000132;
	/**
	 * The table slot holds "Formula".
	 */
	public static final transient int DEF_CTRLNAME_FORMULA            = 0x00000133;
	/**
	 * The table slot holds "Hyperlink".
	 */
	public static final transient int DEF_CTRLNAME_HYPERLINK          = 0x00000134;
	/**
	 * The table slot holds "Image".
	 */
	public static final transient int DEF_CTRLNAME_IMAGE              = 0x00000135;
	/**
	 * The table slot holds "Label".
	 */
	public static final transient int DEF_CTRLNAME_LABEL              = 0x00000136;
	/**
	 * The table slot holds "Line".
	 */
	public static final transient int DEF_CTRLNAME_LINE               = 0x00000137;
	/**
	 * The table slot holds "Page Count".
	 */
	public static final transient int DEF_CTRLNAME_PAGECOUNT          = 0x00000138;
	/**
	 * The table slot holds "-PAGE-", and 915 repeats it.
	 */
	public static final transient int DEF_CTRLNAME_PAGEDASH           = 0x00000139;
	/**
	 * The table slot holds "Page X of Y".
	 */
	public static final transient int DEF_CTRLNAME_PAGEXOFY           = 0x0000013a;
	/**
	 * The table slot holds "Record No".
	 */
	public static final transient int DEF_CTRLNAME_RECNUM             = 0x0000013b;
	/**
	 * The table slot holds "Rectangle".
	 */
	public static final transient int DEF_CTRLNAME_RECT               = 0x0000013c;
	/**
	 * The table slot holds "Rich Text".
	 */
	public static final transient int DEF_CTRLNAME_RICHTEXT           = 0x0000013d;
	/**
	 * The table slot holds "Runtime Parameter Field".
	 */
	public static final transient int DEF_CTRLNAME_RUNTIMEPARAM       = 0x0000013e;
	/**
	 * The table slot holds "Stored Object".
	 */
	public static final transient int DEF_CTRLNAME_STOREDOBJ          = 0x0000013f;
	/**
	 * The table slot holds "Summary".
	 */
	public static final transient int DEF_CTRLNAME_SUMMARY            = 0x00000140;
	/**
	 * The table slot holds "Unknown Control", the last name.
	 */
	public static final transient int DEF_CTRLNAME_UNKNOWN            = 0x00000141;
	/**
	 * The table slot holds "GRPHCHT"; the 14 DEF_CTRLPREFIX_ slots hold short codes, and there is
	 * none for ASYNCGRID, DATE, PAGEDASH, PAGEXOFY or RECNUM.
	 */
	public static final transient int DEF_CTRLPREFIX_CHARTGRAPH       = 0x00000142;
	/**
	 * The table slot holds "FLD".
	 */
	public static final transient int DEF_CTRLPREFIX_FIELD            = 0x00000143;
	/**
	 * The table slot holds "EXPR", a code unlike the FORMULA in the key name.
	 */
	public static final transient int DEF_CTRLPREFIX_FORMULA          = 0x00000144;
	/**
	 * The table slot holds "HYLNK".
	 */
	public static final transient int DEF_CTRLPREFIX_HYPERLINK        = 0x00000145;
	/**
	 * The table slot holds "IMG".
	 */
	public static final transient int DEF_CTRLPREFIX_IMAGE            = 0x00000146;
	/**
	 * The table slot holds "LBL".
	 */
	public static final transient int DEF_CTRLPREFIX_LABEL            = 0x00000147;
	/**
	 * The table slot holds "LINE".
	 */
	public static final transient int DEF_CTRLPREFIX_LINE             = 0x00000148;
	/**
	 * The table slot holds "PGNUM" for the PAGECOUNT key.
	 */
	public static final transient int DEF_CTRLPREFIX_PAGECOUNT        = 0x00000149;
	/**
	 * The table slot holds "RECT".
	 */
	public static final transient int DEF_CTRLPREFIX_RECT             = 0x0000014a;
	/**
	 * The table slot holds "RTXT".
	 */
	public static final transient int DEF_CTRLPREFIX_RICHTEXT         = 0x0000014b;
	/**
	 * The table slot holds "RTPARAM".
	 */
	public static final transient int DEF_CTRLPREFIX_RUNTIMEPARAM     = 0x0000014c;
	/**
	 * The table slot holds "STOBJ".
	 */
	public static final transient int DEF_CTRLPREFIX_STOREDOBJ        = 0x0000014d;
	/**
	 * The table slot holds "SMRY".
	 */
	public static final transient int DEF_CTRLPREFIX_SUMMARY          = 0x0000014e;
	/**
	 * The table slot holds "CTRL" for the UNKNOWN key.
	 */
	public static final transient int DEF_CTRLPREFIX_UNKNOWN          = 0x0000014f;
	/**
	 * The table slot holds a company name string, and 0x153 holds the same string.
	 */
	public static final transient int DEF_DESPROP_AUTHOR              = 0x00000150;
	/**
	 * The table slot holds "ASCII".
	 */
	public static final transient int DEF_DESPROP_ENCODING            = 0x00000151;
	/**
	 * The table slot holds "INCHES" in capitals, unlike the "Inches" texts in later slots.
	 */
	public static final transient int DEF_DESPROP_UNIT                = 0x00000152;
	/**
	 * This is the last id, 0x153 = 339, so the list holds 340 entries, numbered 0 through 339. The
	 * next entry added at the end takes 0x154.
	 */
	public static final transient int DEF_OPROP_AUTHOR                = 0x00000153;

/**
 * Integer keys for this package's entries in the resource set handled by ResourceManager. Every
 * field is a compile-time constant, so javac copies its literal value into any class that reads
 * it. If a number here changes, the classes that use it must be recompiled, or they keep the old
 * value. The values run without a gap from 626 to 973 and none is repeated. A new key should take
 * 974 or higher so that it does not collide with an existing one.
 */
    /**
     * The numbering starts here at 626. Each name after this is matched to a value by the literal
     * on its own line, not by its position in the list. Moving a line up or down therefore changes
     * nothing.
     */
    public static final transient int ERR_MSG_NO_TABLES_ADDED         = 626;
    /**
     * Slot 627 holds "An invalid numerical value was specified." followed by a line break and a
     * request for a number; slot 626 before it is the no-tables message.
     */
    public static final transient int ERR_MSG_NUMERIC_PARSE           = 627;
    /**
     * Slot 628 holds a message that the DIVISIONS PER INCH value is out of range.
     */
    public static final transient int ERR_MSG_OUT_OF_RANGE            = 628;
    /**
     * Slot 629 holds the invalid Parameter Name message, with one {0} placeholder.
     */
    public static final transient int ERR_MSG_PARAM_NAME              = 629;
    /**
     * Slot 630 holds the message that Parameter Name {0} already exists.
     */
    public static final transient int ERR_MSG_PARAM_NAME_EXISTS       = 630;
    /**
     * Slot 631 holds the short title "Parsing Error".
     */
    public static final transient int ERR_MSG_PARSE                   = 631;
    /**
     * Slot 632 holds a getSOName parsing message with {0} for the searched text.
     */
    public static final transient int ERR_MSG_PARSING_MISSING_SONAME  = 632;
    /**
     * Slot 633 holds the companion message about a missing enclosing quote, also with {0}.
     */
    public static final transient int ERR_MSG_PARSING_SONAME_QUOTE    = 633;
    /**
     * Slot 634 holds a message about a colref {0} with no DOT, which starts and ends with a line
     * break.
     */
    public static final transient int ERR_MSG_PARSING_TABLES_FRM_COLREFS= 634;
    /**
     * Slot 635 holds the message about inserting beyond the layout limits; it has no placeholders.
     */
    public static final transient int ERR_MSG_PASTED_BEYOND_LIMITS     = 635;
    /**
     * Slot 636 holds a message with {0} for the property and {1} for the control.
     */
    public static final transient int ERR_MSG_PROPERTY_NOT_SUPPORTED   = 636;
    /**
     * Slot 637 holds a save-failure message with {0} for the destination and {1} for the detail.
     */
    public static final transient int ERR_MSG_PROP_SAVE                = 637;
    /**
     * Slot 638 holds a message naming the section query as {0}.
     */
    public static final transient int ERR_MSG_QUERY_EXEC               = 638;
    /**
     * Slot 639 holds a query load failure with {0} for the file and {1} for the detail.
     */
    public static final transient int ERR_MSG_QUERY_LOAD               = 639;
    /**
     * Slot 640 holds a query save failure with the same two placeholders.
     */
    public static final transient int ERR_MSG_QUERY_SAVE               = 640;
    /**
     * Slot 641 holds "Query is Wrong" with {0} placed after two line breaks.
     */
    public static final transient int ERR_MSG_QUERY_SYNTAX             = 641;
    /**
     * Slot 642 holds a rename-failure message that uses {1} twice and {0} once.
     */
    public static final transient int ERR_MSG_RENAME_ID_DUPLICATE      = 642;
    /**
     * Slot 643 holds the message that output needs a live data-source connection.
     */
    public static final transient int ERR_MSG_REQUIRE_DS_CONN          = 643;
    /**
     * Slot 644 holds "The Script ID {0} already exists. Please use another name."
     */
    public static final transient int ERR_MSG_SCRIPTID_EXISTS          = 644;
    /**
     * Slot 645 holds the message that the ASCII properties file must be specified.
     */
    public static final transient int ERR_MSG_SPECIFY_DS_INFO          = 645;
    /**
     * Slot 646 holds a stored-procedure notice broken by line breaks, close in wording to the
     * unkeyed slot 625.
     */
    public static final transient int ERR_MSG_STOREDOBJ_SUPPORT        = 646;
    /**
     * Slot 647 holds an unrecognised-token message with {0} and escaped double quotes around a
     * sample string.
     */
    public static final transient int ERR_MSG_TOKEN_NOT_RECOGNIZED     = 647;
    /**
     * Slot 648 holds "WARNING : Unable to load file {0}", preceded by a line break.
     */
    public static final transient int ERR_MSG_UNABLE_TO_LOAD_WARNING   = 648;
    /**
     * Slot 649 holds a message listing undefined query parameters as {0}.
     */
    public static final transient int ERR_MSG_UNDEF_PARAM              = 649;
    /**
     * Slot 650 holds a message giving the control type as {0}.
     */
    public static final transient int ERR_MSG_UNKNOWN_CTRLTYPE_PROP    = 650;
    /**
     * Slot 651 holds a message that contains literal curly brackets as part of the syntax it
     * shows.
     */
    public static final transient int ERR_MSG_VALUE_NOCURLIES          = 651;
    /**
     * Slot 652 holds a WHERE-clause parse message with {0} after two line breaks.
     */
    public static final transient int ERR_MSG_WHERE_PARSING            = 652;
    /**
     * EX_MSGT_EXPRESSION and EX_MSG_PRINTMETADATA use different prefixes but are numbered in the
     * same run as the rest. The prefix does not mark a separate range of numbers.
     */
    public static final transient int EX_MSGT_EXPRESSION               = 653;
    /**
     * Slot 654 holds "Exception in printMetaData. {0}"; slot 653 holds "Expression ERROR".
     */
    public static final transient int EX_MSG_PRINTMETADATA             = 654;
    /**
     * FF_NEXTID1 and FF_NEXTID2 are two separate keys, 655 and 656. Neither is derived from the
     * other.
     */
    public static final transient int FF_NEXTID1                       = 655;
    /**
     * Slot 656 holds "{0}{1,number,0000}", while 655 holds a three-zero pattern; read as a
     * java.text.MessageFormat pattern, "LBL" and 7 give "LBL0007" here and "LBL007" at 655.
     */
    public static final transient int FF_NEXTID2                       = 656;
    /**
     * From this point to FNT_DOUBLEACCOUNTING, the lines are not in numeric order. The four style
     * keys take 665 to 668, after the underline keys and the help keys. Taken together, the font
     * block fills 657 to 668 exactly once. Anyone adding to this block should check the whole 657
     * to 668 span, not just the nearest line.
     */
    public static final transient int FNT_STYLE_BOLD                   = 665;
    /**
     * Slot 666 holds "Bold Italic"; slot 665 holds "Bold".
     */
    public static final transient int FNT_STYLE_BOLDITALIC             = 666;
    /**
     * Slot 667 holds "Italic".
     */
    public static final transient int FNT_STYLE_ITALIC                 = 667;
    /**
     * Slot 668 holds "Regular", the last font text.
     */
    public static final transient int FNT_STYLE_REGULAR                = 668;
    /**
     * The underline and accounting keys are spread over 657, 658, 662, 663 and 664. The help keys,
     * 659 to 661, sit between them. The single and double variants are separate entries, so
     * swapping one name for the other reads a different entry.
     */
    public static final transient int FNT_NOUNDERLINE                  = 662;
    /**
     * Slot 664 holds "Single"; slot 662 holds "None".
     */
    public static final transient int FNT_SINGLEUNDERLINE              = 664;
    /**
     * Slot 658 holds "Double", directly after "Double Accounting" in the table.
     */
    public static final transient int FNT_DOUBLEUNDERLINE              = 658;
    /**
     * Slot 663 holds "Single Accounting".
     */
    public static final transient int FNT_SINGLEACCOUNTING            = 663;
    /**
     * Slot 657 holds "Double Accounting", which is the first font text in table order even though
     * its line comes last here.
     */
    public static final transient int FNT_DOUBLEACCOUNTING            = 657;

    /**
     * These three help keys continue the font block's numbers, 659 to 661. The next constant,
     * FORMAT_MSG_DUPLICATE_VALUES, resumes the ascending run at 669.
     */
    public static final transient int FNT_HELP_HEADING                 = 659;
    /**
     * Slot 660 holds a String array of three help sentences, between two "Fonts/Colors" texts.
     */
    public static final transient int FNT_HELP_OBJECT                  = 660;
    /**
     * Slot 661 holds "Fonts/Colors", equal to slot 659.
     */
    public static final transient int FNT_HELP_TITLEBAR                = 661;
    /**
     * Slot 669 holds the message that value {0} already exists in the allowed list.
     */
    public static final transient int FORMAT_MSG_DUPLICATE_VALUES      = 669;
    /**
     * Slot 670 holds an itemStateChanged exception message, with {0} directly after the full stop
     * and no space.
     */
    public static final transient int FORMAT_MSG_EXCEPTION             = 670;
    /**
     * Slot 671 holds "Specify the Format...".
     */
    public static final transient int FRM_SPECIFY_FORMAT_TITLE         = 671;
    /**
     * Slot 672 holds "Preview".
     */
    public static final transient int HDG_ORIENTATION_PREVIEW          = 672;
    /**
     * Slot 673 holds "About the query fields".
     */
    public static final transient int HELP_BDR_QUERY_DIALOG            = 673;
    /**
     * Slot 674 holds "Script Delete Help".
     */
    public static final transient int HELP_BDR_SCRIPT_DEL              = 674;
    /**
     * Slot 675 holds "Section Query".
     */
    public static final transient int HELP_MSGT_QUERY_DIALOG           = 675;
    /**
     * Slot 676 holds "ScriptDeleteDlg".
     */
    public static final transient int HELP_MSGT_SCRIPT_DEL             = 676;
    /**
     * Slot 677 holds a String array of six help paragraphs with embedded HTML tags.
     */
    public static final transient int HELP_MSG_QUERY_DIALOG            = 677;
    /**
     * Slot 678 holds a long String array of export-options help written with HTML tags.
     */
    public static final transient int HLP_EXPORT_PROPERTIES            = 678;
    /**
     * HP_NEXTDTL_ID, HP_NEXTGRPF_ID, HP_NEXTGRPH_ID and HP_NEXTSEC_ID are four separate keys, 679
     * to 682. Nothing in this class links their values beyond their being consecutive.
     */
    public static final transient int HP_NEXTDTL_ID                    = 679;
    /**
     * Slot 680 holds "GF_{0,number,00}"; slot 679 holds the DTL_ form, and as a MessageFormat
     * pattern 3 gives "GF_03".
     */
    public static final transient int HP_NEXTGRPF_ID                   = 680;
    /**
     * Slot 681 holds "GH_{0,number,00}".
     */
    public static final transient int HP_NEXTGRPH_ID                   = 681;
    /**
     * Slot 682 holds "SEC_{0,number,00}"; "00" sets a minimum of two digits, not a maximum, so 12
     * gives "SEC_12" and 123 gives "SEC_123".
     */
    public static final transient int HP_NEXTSEC_ID                    = 682;
    /**
     * Slot 683 holds a String array of two web-link help sentences.
     */
    public static final transient int HYPER_PROP_HELP_TEXT            = 683;
    /**
     * Slot 684 holds "Author:", the first LBL_ text.
     */
    public static final transient int LBL_AUTHOR                       = 684;
    /**
     * Slot 685 holds "Auto-generate...".
     */
    public static final transient int LBL_AUTO_GENERATE_EL             = 685;
    /**
     * Slot 686 holds "Available Parameters".
     */
    public static final transient int LBL_AVAILABLE_PARAMS             = 686;
    /**
     * Slot 687 holds "Available Scripts".
     */
    public static final transient int LBL_AVLBLE_SCRIPTS               = 687;
    /**
     * Slot 688 holds "Background".
     */
    public static final transient int LBL_BACKGROUND                   = 688;
    /**
     * Slot 689 holds "Bottom Margin:".
     */
    public static final transient int LBL_BOTTOM_MARGIN                = 689;
    /**
     * Slot 690 holds "Browser path:".
     */
    public static final transient int LBL_BROWSER_PATH                 = 690;
    /**
     * Slot 691 holds "Build...".
     */
    public static final transient int LBL_BUILD_EL                     = 691;
    /**
     * Slot 692 holds "Character Set:".
     */
    public static final transient int LBL_CHARACTER_SET                = 692;
    /**
     * Slot 693 holds "Comments:".
     */
    public static final transient int LBL_COMMENTS                     = 693;
    /**
     * Slot 694 holds "Encoding Style :" with a space before the colon.
     */
    public static final transient int LBL_CSV_ENCODING_STYLE           = 694;
    /**
     * Slot 695 holds "Control ID:".
     */
    public static final transient int LBL_CTRL_ID                      = 695;
    /**
     * Slot 696 holds "Data Sources".
     */
    public static final transient int LBL_DATASOURCES                  = 696;
    /**
     * Slot 697 holds "Data Type".
     */
    public static final transient int LBL_DATA_TYPE                    = 697;
    /**
     * Slot 698 holds "Decimal Places:".
     */
    public static final transient int LBL_DECIMAL                      = 698;
    /**
     * Slot 699 holds "Default Report Styles :".
     */
    public static final transient int LBL_DEF_REPORT_STYLES            = 699;
    /**
     * Slot 700 holds "Default Value:" with a colon, unlike 0x37 and 0x9b.
     */
    public static final transient int LBL_DEF_VAL                      = 700;
    /**
     * LBL_DESC (701) and LBL_DESCRIPTION (702) have close names but different numbers. Choosing
     * the wrong name reads a different entry, and the compiler does not catch it.
     */
    public static final transient int LBL_DESC                         = 701;
    /**
     * Slot 702 holds "Description:"; slot 701 holds "Description" without the colon.
     */
    public static final transient int LBL_DESCRIPTION                  = 702;
    /**
     * Slot 703 holds "DHTML Target Browser:".
     */
    public static final transient int LBL_DHTML_TARGET_BROWSER         = 703;
    /**
     * Slot 704 holds "Divisions per centimeter:".
     */
    public static final transient int LBL_DIV_PER_CMS                  = 704;
    /**
     * Slot 705 holds "Divisions per inch:".
     */
    public static final transient int LBL_DIV_PER_INCH                 = 705;
    /**
     * Slot 706 holds "Value  :" with two spaces before the colon.
     */
    public static final transient int LBL_EDIT_VALUE                   = 706;
    /**
     * LBL_EMPTY_RESULTSET_MSG (707) and LBL_EMPTY_RS_MSG (708) are likewise distinct keys that are
     * easy to confuse.
     */
    public static final transient int LBL_EMPTY_RESULTSET_MSG          = 707;
    /**
     * Slot 708 holds "Empty Resultset Message:", identical to slot 707.
     */
    public static final transient int LBL_EMPTY_RS_MSG                 = 708;
    /**
     * Slot 709 holds "Encoding:".
     */
    public static final transient int LBL_ENCODING                     = 709;
    /**
     * Slot 710 holds "Font:".
     */
    public static final transient int LBL_FONT                         = 710;
    /**
     * Slot 711 holds "Size:".
     */
    public static final transient int LBL_FONT_SIZE                    = 711;
    /**
     * Slot 712 holds "Style:".
     */
    public static final transient int LBL_FONT_STYLE                   = 712;
    /**
     * Slot 713 holds "Foreground".
     */
    public static final transient int LBL_FOREGROUND                   = 713;
    /**
     * Slot 714 holds "Format".
     */
    public static final transient int LBL_FORMAT                       = 714;
    /**
     * Slot 715 holds "Format:".
     */
    public static final transient int LBL_FORMAT_COLON                 = 715;
    /**
     * Slot 716 holds "Format Control in: " with a trailing space.
     */
    public static final transient int LBL_FORMAT_CONTROL               = 716;
    /**
     * LBL_FROM (717) and LBL_RS_FROM (751) are separate entries. Likewise, LBL_TO (773) is not
     * tied to either of them.
     */
    public static final transient int LBL_FROM                         = 717;
    /**
     * Slot 718 holds "Height:"; slot 717 holds "FROM:".
     */
    public static final transient int LBL_HEIGHT                       = 718;
    /**
     * Slot 719 holds "Horz Gap between Controls:".
     */
    public static final transient int LBL_HORZ_GAP                     = 719;
    /**
     * Slot 720 holds "Last Updated:".
     */
    public static final transient int LBL_LAST_UPDATED                 = 720;
    /**
     * Slot 721 holds "Left Co-ordinate:".
     */
    public static final transient int LBL_LEFT_COORD                   = 721;
    /**
     * Slot 722 holds "Left Margin:".
     */
    public static final transient int LBL_LEFT_MARGIN                  = 722;
    /**
     * Slot 723 holds "Link to:".
     */
    public static final transient int LBL_LINK_TO                      = 723;
    /**
     * Slot 724 holds "Link to...".
     */
    public static final transient int LBL_LINK_TO_ELL                  = 724;
    /**
     * Slot 725 holds "Other...".
     */
    public static final transient int LBL_LOCALE_CUSTOM                = 725;
    /**
     * Slot 726 holds "System Default".
     */
    public static final transient int LBL_LOCALE_DEFAULT               = 726;
    /**
     * Slot 727 holds "Look and Feel:".
     */
    public static final transient int LBL_LOOK_FEEL                    = 727;
    /**
     * Slot 728 holds "Magnification:".
     */
    public static final transient int LBL_MAGNIFICATION                = 728;
    /**
     * Slot 729 holds "Mail Application path:".
     */
    public static final transient int LBL_MAIL_APP_PATH                = 729;
    /**
     * The four LBL_NODETAILS keys are consecutive, 730 to 733. That lets a caller reach any of
     * them as LBL_NODETAILS1 plus an offset from 0 to 3. The trick only holds while these four
     * values stay adjacent and in this order.
     */
    public static final transient int LBL_NODETAILS1                   = 730;
    /**
     * Slot 731 holds "can set the format to NONE or"; slots 730 and 732 together read as one
     * sentence, and this slot and 733 are shorter pieces of it.
     */
    public static final transient int LBL_NODETAILS2                   = 731;
    /**
     * Slot 732 holds "remove any existing format from an expression."
     */
    public static final transient int LBL_NODETAILS3                   = 732;
    /**
     * Slot 733 holds "format from an expression."
     */
    public static final transient int LBL_NODETAILS4                   = 733;
    /**
     * Slot 734 holds "Note : All above values are in {0}.", with the unit as {0}.
     */
    public static final transient int LBL_NOTE_UNIT                    = 734;
    /**
     * Slot 735 holds "ORDER BY:".
     */
    public static final transient int LBL_ORDER_BY                     = 735;
    /**
     * Slot 736 holds "Output Directory:".
     */
    public static final transient int LBL_OUTPUT_DIR                   = 736;
    /**
     * Slot 737 holds "Output Type:".
     */
    public static final transient int LBL_OUTPUT_TYPE                  = 737;
    /**
     * Slot 738 holds "Page Height:".
     */
    public static final transient int LBL_PAGE_HT                      = 738;
    /**
     * Slot 739 holds "Page sizes :".
     */
    public static final transient int LBL_PAGE_SIZES                   = 739;
    /**
     * Slot 740 holds "Page Width:".
     */
    public static final transient int LBL_PAGE_WIDTH                   = 740;
    /**
     * Slot 741 holds "PDF Viewer path:".
     */
    public static final transient int LBL_PDF_VIEWER_PATH              = 741;
    /**
     * Slot 742 holds a percent sign with a leading space.
     */
    public static final transient int LBL_PERCENT_SYMBOL               = 742;
    /**
     * Slot 743 holds "Producer:".
     */
    public static final transient int LBL_PRODUCER                     = 743;
    /**
     * Slot 744 holds "Properties File:".
     */
    public static final transient int LBL_PROP_FILE                    = 744;
    /**
     * Slot 745 holds "Address Book Of Recipients:".
     */
    public static final transient int LBL_RECIPIENTS_ADD_BOOK          = 745;
    /**
     * Slot 746 holds "Report Locale:".
     */
    public static final transient int LBL_REPORT_LOCALE                = 746;
    /**
     * Slot 747 holds "Report Title:".
     */
    public static final transient int LBL_REPORT_TITLE                 = 747;
    /**
     * Slot 748 holds "Reset after zone:".
     */
    public static final transient int LBL_RESET_AFTER_ZONE             = 748;
    /**
     * Slot 749 holds "Resultset range from : ", which slot 751 repeats.
     */
    public static final transient int LBL_RESULTSET_RANGE_COLON        = 749;
    /**
     * Slot 750 holds "Right Margin:".
     */
    public static final transient int LBL_RIGHT_MARGIN                 = 750;
    /**
     * Slot 751 holds the same text as slot 749.
     */
    public static final transient int LBL_RS_FROM                      = 751;
    /**
     * Slot 752 holds "Script Details" followed by a long run of spaces.
     */
    public static final transient int LBL_SCIPT_DETAILS                = 752;
    /**
     * Slot 753 holds "Section ID" with no colon.
     */
    public static final transient int LBL_SECTIONID_COLON              = 753;
    /**
     * Slot 754 holds "Section ID : " with a spaced colon.
     */
    public static final transient int LBL_SECTION_ID                   = 754;
    /**
     * Slot 755 holds "SELECT:".
     */
    public static final transient int LBL_SELECT                       = 755;
    /**
     * Slot 756 holds "Select display option".
     */
    public static final transient int LBL_SELECT_DISPLAY_OPTION        = 756;
    /**
     * Slot 757 holds "Select Field:".
     */
    public static final transient int LBL_SELECT_FIELD                 = 757;
    /**
     * Slot 758 holds "Select the file/link you wish to view".
     */
    public static final transient int LBL_SELECT_FILE_TO_VIEW          = 758;
    /**
     * Slot 759 holds "Select image type".
     */
    public static final transient int LBL_SELECT_IMAGE_TYPE            = 759;
    /**
     * Slot 760 holds "Select Table:".
     */
    public static final transient int LBL_SELECT_TABLE                 = 760;
    /**
     * Slot 761 holds "Sender's Email ID:".
     */
    public static final transient int LBL_SENDER_EMAIL                 = 761;
    /**
     * Slot 762 holds a single space character.
     */
    public static final transient int LBL_SINGLESPACE                  = 762;
    /**
     * Slot 763 holds "SMTP Server:".
     */
    public static final transient int LBL_SMTPSERVER                   = 763;
    /**
     * Slot 764 holds a sentence asking for script details, preceded by leading spaces.
     */
    public static final transient int LBL_SPECIFY_DETAILS_OF_SCRIPTS   = 764;
    /**
     * Slot 765 holds "Specify the query to be used for creating the section:".
     */
    public static final transient int LBL_SPECIFY_QUERY                = 765;
    /**
     * Slot 766 holds " to : ", identical to slot 773.
     */
    public static final transient int LBL_SP_TO_SP_COLON               = 766;
    /**
     * Slot 767 holds "Source File:".
     */
    public static final transient int LBL_SRC_FILE                     = 767;
    /**
     * Slot 768 holds "Subject:".
     */
    public static final transient int LBL_SUBJECT                      = 768;
    /**
     * LBL_TEMPLATE_DIR through LBL_TO take 770 to 773. LBL_URL_DATATYPE, declared after them,
     * fills the 769 slot left between LBL_SUBJECT (768) and LBL_TEMPLATE_DIR. From LBL_TOC on, the
     * run goes up again from 774.
     */
    public static final transient int LBL_TEMPLATE_DIR                 = 770;
    /**
     * Slot 771 holds "Title:"; slot 770 holds "Template Directory:".
     */
    public static final transient int LBL_TITLE                        = 771;
    /**
     * Slot 772 holds "Template:".
     */
    public static final transient int LBL_TMPL                         = 772;
    /**
     * Slot 773 holds " to : ", equal to slot 766.
     */
    public static final transient int LBL_TO                           = 773;
    /**
     * This is the only line in the LBL block whose value is lower than the line before it. Its
     * number, 769, comes from the gap between 768 and 770, not from its place in the list.
     */
    public static final transient int LBL_URL_DATATYPE                 = 769;
    /**
     * Slot 774 holds "TOC Background color:".
     */
    public static final transient int LBL_TOC                          = 774;
    /**
     * Slot 775 holds "Top Co-ordinate:".
     */
    public static final transient int LBL_TOP_COORD                    = 775;
    /**
     * Slot 776 holds "Top Margin:".
     */
    public static final transient int LBL_TOP_MARGIN                   = 776;
    /**
     * Slot 777 holds "Type in a formula here:".
     */
    public static final transient int LBL_TYPE_FORMULA_HERE            = 777;
    /**
     * Slot 778 holds "Units of Measurement: " with a trailing space.
     */
    public static final transient int LBL_UNITS                        = 778;
    /**
     * Slot 779 holds "Following Units are in centimeters".
     */
    public static final transient int LBL_UNITS_IN_CMS                 = 779;
    /**
     * Slot 780 holds "Following Units are in inches".
     */
    public static final transient int LBL_UNITS_IN_INCHES              = 780;
    /**
     * Slot 781 holds "Web Link Caption:".
     */
    public static final transient int LBL_WEB_LINK_CAPTION             = 781;
    /**
     * Slot 782 holds "Web Link URL:".
     */
    public static final transient int LBL_WEB_LINK_URL                 = 782;
    /**
     * Slot 783 holds "Where:".
     */
    public static final transient int LBL_WHERE_COLON                  = 783;
    /**
     * Slot 784 holds "Width:", the last LBL_ text.
     */
    public static final transient int LBL_WIDTH                        = 784;
    /**
     * The three LIC keys, 785 to 787, are independent entries like the others. The class does not
     * tie their values to any licensing state.
     */
    public static final transient int LIC_BOLERO                       = 785;
    /**
     * Slot 786 holds "Time Restricted Evaluation Copy"; slot 785 holds an OEM copy label.
     */
    public static final transient int LIC_EVALUATION                   = 786;
    /**
     * Slot 787 holds "Licensed Copy".
     */
    public static final transient int LIC_LICENSED                     = 787;
    /**
     * Slot 788 holds a String array of 58 date and time patterns in java.text.SimpleDateFormat
     * letters, where hh with a is 12-hour time and HH is 24-hour time.
     */
    public static final transient int LST_EXT_DATEFORMATS              = 788;
    /**
     * Slot 789 holds "Centimeters (Metric)".
     */
    public static final transient int LST_ITEM_CMS                     = 789;
    /**
     * Slot 790 holds "FIELD".
     */
    public static final transient int LST_ITEM_FIELD                   = 790;
    /**
     * Slot 791 holds "FORMATTED_TEXT".
     */
    public static final transient int LST_ITEM_FORMATTED_TEXT          = 791;
    /**
     * Slot 792 holds "FORMULA".
     */
    public static final transient int LST_ITEM_FORMULA                 = 792;
    /**
     * Slot 793 holds "IMAGE".
     */
    public static final transient int LST_ITEM_IMAGE                   = 793;
    /**
     * Slot 794 holds "Inches (English)"; it and slot 789 sit among upper-case type names because
     * the slots follow the key order.
     */
    public static final transient int LST_ITEM_INCHES                  = 794;
    /**
     * Slot 795 holds "LABEL".
     */
    public static final transient int LST_ITEM_LABEL                   = 795;
    /**
     * Slot 796 holds "LINE".
     */
    public static final transient int LST_ITEM_LINE                    = 796;
    /**
     * Slot 797 holds "PAGE_COUNT".
     */
    public static final transient int LST_ITEM_PG_COUNT                = 797;
    /**
     * Slot 798 holds "RECTANGLE".
     */
    public static final transient int LST_ITEM_RECTANGLE               = 798;
    /**
     * Slot 799 holds "RUNTIME_PARAMETER_FIELD".
     */
    public static final transient int LST_ITEM_RUNTIME_PARAM_FLD       = 799;
    /**
     * Slot 800 holds "STOREDPROC".
     */
    public static final transient int LST_ITEM_STOREDPROC              = 800;
    /**
     * Slot 801 holds "emd", an extension without its dot.
     */
    public static final transient int METADATA_FILEEXT                 = 801;
    /**
     * Slot 802 holds "Metadata Mirror Files (*.emd)".
     */
    public static final transient int METADATA_FILEEXT_DESCRIPTION     = 802;
    /**
     * The MI_AG keys, 803 to 811, and MI_PRINT_SUPPRESS, 812, sit directly before the MNU block.
     * The MNU block then runs without a break from 813 to 955.
     */
    public static final transient int MI_AG_ADD_EDGE                   = 803;
    /**
     * Slot 804 holds "Bottom Of Zone"; slot 803 holds "Add Edge".
     */
    public static final transient int MI_AG_BOTTOM_OF_ZONE             = 804;
    /**
     * Slot 805 holds "Edge Style...".
     */
    public static final transient int MI_AG_EDGE_STYLE                 = 805;
    /**
     * Slot 806 holds "LHS of report".
     */
    public static final transient int MI_AG_LHS_OF_REPORT              = 806;
    /**
     * Slot 807 holds "LHS of this subpage".
     */
    public static final transient int MI_AG_LHS_OF_SUBPG               = 807;
    /**
     * Slot 808 holds "Remove Edge".
     */
    public static final transient int MI_AG_REMOVE_EDGE                = 808;
    /**
     * Slot 809 holds "RHS of report".
     */
    public static final transient int MI_AG_RHS_OF_REPORT              = 809;
    /**
     * Slot 810 holds "RHS of this subpage".
     */
    public static final transient int MI_AG_RHS_OF_SUBPG               = 810;
    /**
     * Slot 811 holds "Top Of Zone".
     */
    public static final transient int MI_AG_TOP_OF_ZONE                = 811;
    /**
     * Slot 812 holds "Suppress While Printing", the same text as 0xd5.
     */
    public static final transient int MI_PRINT_SUPPRESS                = 812;
    /**
     * MNU_AGRID (813) and MNU_ASYNCGRID (824) are separate keys, even though their names differ
     * only slightly.
     */
    public static final transient int MNU_AGRID                        = 813;
    /**
     * Slot 814 holds "Alignment"; slot 813 holds "Grid".
     */
    public static final transient int MNU_ALIGNMENT                    = 814;
    /**
     * Slot 815 holds "Arrange Horizontally".
     */
    public static final transient int MNU_AL_ARRANGE_HORZ              = 815;
    /**
     * Slot 816 holds "Bottom Edges".
     */
    public static final transient int MNU_AL_BOTTOM_EDGES              = 816;
    /**
     * Slot 817 holds "Make Heights Equal".
     */
    public static final transient int MNU_AL_HEIGHTS_EQUAL             = 817;
    /**
     * Slot 818 holds "Left Edges".
     */
    public static final transient int MNU_AL_LEFT_EDGES                = 818;
    /**
     * Slot 819 holds "Right Edges".
     */
    public static final transient int MNU_AL_RIGHT_EDGES               = 819;
    /**
     * Slot 820 holds "Make Sizes Equal".
     */
    public static final transient int MNU_AL_SIZES_EQUAL               = 820;
    /**
     * Slot 821 holds "Top Edges".
     */
    public static final transient int MNU_AL_TOP_EDGES                 = 821;
    /**
     * Slot 822 holds "Make Widths Equal".
     */
    public static final transient int MNU_AL_WIDTHS_EQUAL              = 822;
    /**
     * Slot 823 holds "Application Data...".
     */
    public static final transient int MNU_APPL_CODE_WZ                 = 823;
    /**
     * Slot 824 holds "AsyncGrid", while slot 813 holds only "Grid".
     */
    public static final transient int MNU_ASYNCGRID                    = 824;
    /**
     * Slot 825 holds "Attributes".
     */
    public static final transient int MNU_ATTRIBUTES                   = 825;
    /**
     * Slot 826 holds "AutoFormat Wizard...".
     */
    public static final transient int MNU_AUTOFMT_WZ                   = 826;
    /**
     * Slot 827 holds "Background Color...".
     */
    public static final transient int MNU_BGCOLOR                      = 827;
    /**
     * Slot 828 holds "Border/Edge Style...".
     */
    public static final transient int MNU_BORDER                       = 828;
    /**
     * Slot 829 holds "Bounds...".
     */
    public static final transient int MNU_BOUNDS                       = 829;
    /**
     * Slot 830 holds "Bring To Front".
     */
    public static final transient int MNU_BRING_TO_FRONT               = 830;
    /**
     * Slot 831 holds "CENTER_ALIGN", an upper-case code rather than menu wording, as at 900 and
     * 929.
     */
    public static final transient int MNU_CENTER_ALIGN_TEXT            = 831;
    /**
     * Slot 832 holds "Chart/Graph".
     */
    public static final transient int MNU_CHART_GRAPH                  = 832;
    /**
     * Slot 833 holds "Code Generator Wizards".
     */
    public static final transient int MNU_CODE_GEN_WZ                  = 833;
    /**
     * Slot 834 holds "Conditional Formatting...".
     */
    public static final transient int MNU_COND_FORMATTING              = 834;
    /**
     * Slot 835 holds "Controls".
     */
    public static final transient int MNU_CONTROLS                     = 835;
    /**
     * Slot 836 holds "Control ID...".
     */
    public static final transient int MNU_CONTROL_ID                   = 836;
    /**
     * Slot 837 holds "Copy".
     */
    public static final transient int MNU_COPY                         = 837;
    /**
     * Slot 838 holds "Copy Selection".
     */
    public static final transient int MNU_COPY_SELECTION               = 838;
    /**
     * Slot 839 holds "As CSV...".
     */
    public static final transient int MNU_CSV                          = 839;
    /**
     * Slot 840 holds "Cut".
     */
    public static final transient int MNU_CUT                          = 840;
    /**
     * Slot 841 holds "Cut Selection".
     */
    public static final transient int MNU_CUT_SELECTION                = 841;
    /**
     * Slot 842 holds "Data".
     */
    public static final transient int MNU_DATA                         = 842;
    /**
     * Slot 843 holds "Data Field".
     */
    public static final transient int MNU_DATA_FIELD                   = 843;
    /**
     * Slot 844 holds "Delete".
     */
    public static final transient int MNU_DELETE                       = 844;
    /**
     * Slot 845 holds "Delete Selection".
     */
    public static final transient int MNU_DELETE_SELECTION             = 845;
    /**
     * Slot 846 holds "Delete Group".
     */
    public static final transient int MNU_DEL_GROUP                    = 846;
    /**
     * Slot 847 holds "Delete Section".
     */
    public static final transient int MNU_DEL_SECTION                  = 847;
    /**
     * Slot 848 holds "As DHTML...".
     */
    public static final transient int MNU_DHTML                        = 848;
    /**
     * Slot 849 holds "Disconnect".
     */
    public static final transient int MNU_DISCONNECT                   = 849;
    /**
     * Slot 850 holds "Drill Down Options...".
     */
    public static final transient int MNU_DRILLDOWN_OPTIONS            = 850;
    /**
     * Slot 851 holds "Data Source Browser...".
     */
    public static final transient int MNU_DS_BROWSER                   = 851;
    /**
     * Slot 852 holds "Connect...".
     */
    public static final transient int MNU_DS_CONNECT                   = 852;
    /**
     * Slot 853 holds "Edit".
     */
    public static final transient int MNU_EDIT                         = 853;
    /**
     * Slot 854 holds "Edit Hyperlink URL...".
     */
    public static final transient int MNU_EDIT_HYPERLINK_URL           = 854;
    /**
     * Slot 855 holds "Edit Runtime Parameter...".
     */
    public static final transient int MNU_EDIT_RUNTIMEPARAM            = 855;
    /**
     * Slot 856 holds "Edit StoredProc Arguments...".
     */
    public static final transient int MNU_EDIT_SO_ARGUMENTS            = 856;
    /**
     * Slot 857 holds "As EMAIL...".
     */
    public static final transient int MNU_EMAIL                        = 857;
    /**
     * Slot 858 holds an About menu text that names the application.
     */
    public static final transient int MNU_ERDJE_ABOUT                  = 858;
    /**
     * Slot 859 holds a Help menu text that names the application.
     */
    public static final transient int MNU_ERDJE_HELP                   = 859;
    /**
     * Slot 860 holds "As Excel...".
     */
    public static final transient int MNU_EXCEL                        = 860;
    /**
     * Slot 861 holds "Exit".
     */
    public static final transient int MNU_EXIT                         = 861;
    /**
     * Slot 862 holds "Export".
     */
    public static final transient int MNU_EXPORT                       = 862;
    /**
     * Slot 863 holds "Export Metadata".
     */
    public static final transient int MNU_EXPORT_METADATA              = 863;
    /**
     * Slot 864 holds "Export Metadata As...".
     */
    public static final transient int MNU_EXPORT_METADATA_AS           = 864;
    /**
     * Slot 865 holds "Export Properties...".
     */
    public static final transient int MNU_EXPORT_PROPERTIES            = 865;
    /**
     * Slot 866 holds "File".
     */
    public static final transient int MNU_FILE                         = 866;
    /**
     * Slot 867 holds "Fill Color...".
     */
    public static final transient int MNU_FILL_COLOR                   = 867;
    /**
     * Slot 868 holds "First Page".
     */
    public static final transient int MNU_FIRST_PAGE                   = 868;
    /**
     * Slot 869 holds "Fonts/Colors...".
     */
    public static final transient int MNU_FONT_COLORS                  = 869;
    /**
     * Slot 870 holds "Format".
     */
    public static final transient int MNU_FORMAT                       = 870;
    /**
     * Slot 871 holds "Formula".
     */
    public static final transient int MNU_FORMULA                      = 871;
    /**
     * Slot 872 holds "Go To Page...".
     */
    public static final transient int MNU_GOTO_PAGE                    = 872;
    /**
     * Slot 873 holds "Repeat On Every Page".
     */
    public static final transient int MNU_GRPHDR_REPEAT_EVERYPAGE      = 873;
    /**
     * Slot 874 holds "Grouping Criteria".
     */
    public static final transient int MNU_GRP_CRITERIA                 = 874;
    /**
     * Slot 875 holds "Help".
     */
    public static final transient int MNU_HELP                         = 875;
    /**
     * Slot 876 holds "(Control) {0}".
     */
    public static final transient int MNU_HIDDEN_CTRL                  = 876;
    /**
     * Slot 877 holds "(Zone) {0}".
     */
    public static final transient int MNU_HIDDEN_ZONE                  = 877;
    /**
     * Slot 878 holds "{0} ({1})", made only of two placeholders.
     */
    public static final transient int MNU_HPTAG                        = 878;
    /**
     * Slot 879 holds "As HTML...".
     */
    public static final transient int MNU_HTML                         = 879;
    /**
     * Slot 880 holds "Hyperlink".
     */
    public static final transient int MNU_HYPERLINK                    = 880;
    /**
     * Slot 881 holds "Image".
     */
    public static final transient int MNU_IMAGE                        = 881;
    /**
     * Slot 882 holds "Image URL...".
     */
    public static final transient int MNU_IMAGEURL                     = 882;
    /**
     * Slot 883 holds "Import Text Data...".
     */
    public static final transient int MNU_IMPORT_TEXT                  = 883;
    /**
     * Slot 884 holds "Insert".
     */
    public static final transient int MNU_INSERT                       = 884;
    /**
     * Slot 885 holds "Insert Grouping Above".
     */
    public static final transient int MNU_INS_GRP_ABOVE                = 885;
    /**
     * Slot 886 holds "Insert Section Below (NESTED)"; slots 886 to 893 alternate between NESTED
     * and SIBLING.
     */
    public static final transient int MNU_INS_SEC_BELOW_NEST           = 886;
    /**
     * Slot 887 holds "Insert Section Below (SIBLING)".
     */
    public static final transient int MNU_INS_SEC_BELOW_SIBL           = 887;
    /**
     * Slot 888 holds "Insert CROSSTAB Below (NESTED)".
     */
    public static final transient int MNU_INS_SEC_CTAB_NEST            = 888;
    /**
     * Slot 889 holds "Insert CROSSTAB Below (SIBLING)".
     */
    public static final transient int MNU_INS_SEC_CTAB_SIBL            = 889;
    /**
     * Slot 890 holds "Insert IMPORT QUERY Section (NESTED)".
     */
    public static final transient int MNU_INS_SEC_IMPQ_NEST            = 890;
    /**
     * Slot 891 holds "Insert IMPORT QUERY Section (SIBLING)".
     */
    public static final transient int MNU_INS_SEC_IMPQ_SIBL            = 891;
    /**
     * Slot 892 holds "Insert STOREDPROC Section (NESTED)".
     */
    public static final transient int MNU_INS_SEC_SO_NEST              = 892;
    /**
     * Slot 893 holds "Insert STOREDPROC Section (SIBLING)".
     */
    public static final transient int MNU_INS_SEC_SO_SIBL              = 893;
    /**
     * Slot 894 holds "JDBC Code Wizard...".
     */
    public static final transient int MNU_JDBC_CODE_WZ                 = 894;
    /**
     * Slot 895 holds "JDBC Connection Wizard...".
     */
    public static final transient int MNU_JDBC_CONN_WZ                 = 895;
    /**
     * Slot 896 holds "As JOI...".
     */
    public static final transient int MNU_JOI                          = 896;
    /**
     * Slot 897 holds "Label".
     */
    public static final transient int MNU_LABEL                        = 897;
    /**
     * Slot 898 holds "Label's Caption".
     */
    public static final transient int MNU_LABEL_CAPTION                = 898;
    /**
     * Slot 899 holds "Last Page".
     */
    public static final transient int MNU_LAST_PAGE                    = 899;
    /**
     * Slot 900 holds "LEFT_ALIGN".
     */
    public static final transient int MNU_LEFT_ALIGN_TEXT              = 900;
    /**
     * Slot 901 holds "Line".
     */
    public static final transient int MNU_LINE                         = 901;
    /**
     * Slot 902 holds "Make Horizontal".
     */
    public static final transient int MNU_LINE_MAKEHORZ                = 902;
    /**
     * Slot 903 holds "Make Vertical".
     */
    public static final transient int MNU_LINE_MAKEVERT                = 903;
    /**
     * Slot 904 holds "Line Style/Attributes...".
     */
    public static final transient int MNU_LINE_STYLEATTRS              = 904;
    /**
     * Slot 905 holds "Make Invisible".
     */
    public static final transient int MNU_MAKE_INVISIBLE               = 905;
    /**
     * Slot 906 holds "Make Visible".
     */
    public static final transient int MNU_MAKE_VISIBLE                 = 906;
    /**
     * Slot 907 holds "Metadata Options".
     */
    public static final transient int MNU_METADATA_OPTIONS             = 907;
    /**
     * Slot 908 holds "Modify {0}".
     */
    public static final transient int MNU_MODIFY_CTRL                  = 908;
    /**
     * Slot 909 holds "Master-Detail Query Wizard...".
     */
    public static final transient int MNU_MSTDTL_QUERY_WZ              = 909;
    /**
     * Slot 910 holds "Multiple Selection".
     */
    public static final transient int MNU_MULTI_SELECTION              = 910;
    /**
     * Slot 911 holds "New".
     */
    public static final transient int MNU_NEW                          = 911;
    /**
     * Slot 912 holds "Next Page".
     */
    public static final transient int MNU_NEXT_PAGE                    = 912;
    /**
     * Slot 913 holds "Open...".
     */
    public static final transient int MNU_OPEN                         = 913;
    /**
     * Slot 914 holds "Page Number".
     */
    public static final transient int MNU_PAGE_NUMBER                  = 914;
    /**
     * Slot 915 holds "-PAGE-", the same text as 0x139.
     */
    public static final transient int MNU_PAGE_NUM_DASH                = 915;
    /**
     * Slot 916 holds "Page X of Y", the same text as 0x13a.
     */
    public static final transient int MNU_PAGE_NUM_XOFY                = 916;
    /**
     * Slot 917 holds "Page Setup...".
     */
    public static final transient int MNU_PAGE_SETUP                   = 917;
    /**
     * Slot 918 holds "Paste".
     */
    public static final transient int MNU_PASTE                        = 918;
    /**
     * Slot 919 holds "As PDF...".
     */
    public static final transient int MNU_PDF                          = 919;
    /**
     * Slot 920 holds "Previous Page".
     */
    public static final transient int MNU_PREV_PAGE                    = 920;
    /**
     * Slot 921 holds "Print...".
     */
    public static final transient int MNU_PRINT                        = 921;
    /**
     * Slot 922 holds "Properties...".
     */
    public static final transient int MNU_PROPERTIES                   = 922;
    /**
     * Slot 923 holds "Rectangle".
     */
    public static final transient int MNU_RECTANGLE                    = 923;
    /**
     * Slot 924 holds "Record Count".
     */
    public static final transient int MNU_REC_COUNT                    = 924;
    /**
     * Slot 925 holds "Refresh".
     */
    public static final transient int MNU_REFRESH                      = 925;
    /**
     * Slot 926 holds "Table Relationships...".
     */
    public static final transient int MNU_RELATIONSHIPS                = 926;
    /**
     * Slot 927 holds "Report Explorer...".
     */
    public static final transient int MNU_REPORT_EXPLORER              = 927;
    /**
     * Slot 928 holds "Rich Text".
     */
    public static final transient int MNU_RICH_TEXT                    = 928;
    /**
     * Slot 929 holds "RIGHT_ALIGN".
     */
    public static final transient int MNU_RIGHT_ALIGN_TEXT             = 929;
    /**
     * Slot 930 holds "Designer Options...", wording that differs from the key name.
     */
    public static final transient int MNU_RPTDESIGN_PROPERTIES         = 930;
    /**
     * Slot 931 holds "Report Information...".
     */
    public static final transient int MNU_RPT_INFO                     = 931;
    /**
     * Slot 932 holds "Report Parameters...".
     */
    public static final transient int MNU_RPT_PARAM                    = 932;
    /**
     * Slot 933 holds "Insert Control".
     */
    public static final transient int MNU_RTCLK_INSERT_CTRL            = 933;
    /**
     * Slot 934 holds "Editor...".
     */
    public static final transient int MNU_RTEDITOR                     = 934;
    /**
     * Slot 935 holds "Runtime Parameter Field".
     */
    public static final transient int MNU_RUNTIME_PARAM                = 935;
    /**
     * Slot 936 holds "Save".
     */
    public static final transient int MNU_SAVE                         = 936;
    /**
     * Slot 937 holds "Save as...".
     */
    public static final transient int MNU_SAVE_AS                      = 937;
    /**
     * Slot 938 holds "(Section) {0}".
     */
    public static final transient int MNU_SECTION_ID                   = 938;
    /**
     * Slot 939 holds "Section SQL".
     */
    public static final transient int MNU_SECTION_SQL                  = 939;
    /**
     * Slot 940 holds "Select All".
     */
    public static final transient int MNU_SELECT_ALL                   = 940;
    /**
     * Slot 941 holds "Send To Back".
     */
    public static final transient int MNU_SEND_TO_BACK                 = 941;
    /**
     * Slot 942 holds "Stored Procedure".
     */
    public static final transient int MNU_STOREDOBJ_CTRL               = 942;
    /**
     * Slot 943 holds "Stretch To Cell".
     */
    public static final transient int MNU_STRETCH_CTRL_AGRID_CELL      = 943;
    /**
     * Slot 944 holds "Style/Alignment...".
     */
    public static final transient int MNU_STYLE_ALIGNMENT              = 944;
    /**
     * Slot 945 holds "Today's Date".
     */
    public static final transient int MNU_TODAYS_DATE                  = 945;
    /**
     * Slot 946 holds "Toolbars".
     */
    public static final transient int MNU_TOOLBARS                     = 946;
    /**
     * Slot 947 holds "Tools".
     */
    public static final transient int MNU_TOOLS                        = 947;
    /**
     * Slot 948 holds "View".
     */
    public static final transient int MNU_VIEW                         = 948;
    /**
     * Slot 949 holds "Zones".
     */
    public static final transient int MNU_ZONES                        = 949;
    /**
     * Slot 950 holds "Zone Border...".
     */
    public static final transient int MNU_ZONE_BORDER                  = 950;
    /**
     * Slot 951 holds "Zone Fill Color...".
     */
    public static final transient int MNU_ZONE_FILL_COLOR              = 951;
    /**
     * Slot 952 holds "Hide Zone".
     */
    public static final transient int MNU_ZONE_HIDE                    = 952;
    /**
     * Slot 953 holds "Rename Zone...".
     */
    public static final transient int MNU_ZONE_RENAME                  = 953;
    /**
     * Slot 954 holds "Show Zone".
     */
    public static final transient int MNU_ZONE_SHOW                    = 954;
    /**
     * Slot 955 holds "Zoom", the last MNU_ text.
     */
    public static final transient int MNU_ZOOM                         = 955;
    /**
     * The MSGT keys run from 956 to 972. MSGT_ADD_VALUE (956) and MSG_ADD_VALUE (973) are two
     * different entries. Dropping the T from the name reads the other one.
     */
    public static final transient int MSGT_ADD_VALUE                   = 956;
    /**
     * Slot 957 holds "Adjust Control Position"; slot 956 holds "Add Value to list".
     */
    public static final transient int MSGT_ADJUSTING_POSITION          = 957;
    /**
     * Slot 958 holds "Change Grouping Criteria".
     */
    public static final transient int MSGT_CHANGE_GRPCRITERIA          = 958;
    /**
     * Slot 959 holds "Edit/Change ID".
     */
    public static final transient int MSGT_CHANGE_ID                   = 959;
    /**
     * Slot 960 holds "Confirm Delete?".
     */
    public static final transient int MSGT_CONFIRM_DELETE              = 960;
    /**
     * Slot 961 holds "Delete Confirmation".
     */
    public static final transient int MSGT_DELETE_CONFIRM              = 961;
    /**
     * Slot 962 holds "New parameter entry".
     */
    public static final transient int MSGT_NEW_PARAM_ENTRY             = 962;
    /**
     * Slot 963 holds "No scripts found".
     */
    public static final transient int MSGT_NO_SCRIPTS                  = 963;
    /**
     * Slot 964 holds "Rename Paramater", spelled as stored.
     */
    public static final transient int MSGT_RENAME_PARAM                = 964;
    /**
     * Slot 965 holds "Rename Zone".
     */
    public static final transient int MSGT_RENAME_ZONE                 = 965;
    /**
     * Slot 966 holds "Report Explorer" with no dots, unlike slot 927.
     */
    public static final transient int MSGT_REPORT_EXPLORER             = 966;
    /**
     * Slot 967 holds "Select group attributes".
     */
    public static final transient int MSGT_SELECT_ATTR                 = 967;
    /**
     * Slot 968 holds "Select ResultSet Column...".
     */
    public static final transient int MSGT_SELECT_SORS_COLUMN          = 968;
    /**
     * Slot 969 holds "Specify Group Attributes".
     */
    public static final transient int MSGT_SPECIFY_GROUP_ATTRIBUTES    = 969;
    /**
     * Slot 970 holds "Specify Grouping Criteria".
     */
    public static final transient int MSGT_SPECIFY_GRPCRITERIA         = 970;
    /**
     * Slot 971 holds "Group By Column".
     */
    public static final transient int MSGT_SPECIFY_GRPCRITERIA_BYCOL   = 971;
    /**
     * Slot 972 holds "Warning"; slot 973 after it holds the allowed-value entry prompt.
     */
    public static final transient int MSGT_WARNING                     = 972;
    /**
     * This is the highest key defined in this class. The whole set spans 626 to 973, which is 348
     * values for 348 names.
     */
    public static final transient int MSG_ADD_VALUE                    = 973;

/**
 * Builds the table of resource strings used by the designer and hands that
 * table to the resource manager base class.
 */
    /**
     * Builds the designer's text table as one flat Object array and hands it to the base class.
     * The array has no keys, and many texts appear more than once ("Cancel", "Help", "Preview",
     * "OK", "Zipped Output", "Border Style"). Nothing but its position in the array tells two
     * equal entries apart. Inserting, removing or reordering any element moves every element after
     * it to a new position.
     */
    protected void init() {
	// Elements run in key order. Most are Strings, but some slots hold String arrays, such as the
	// column headings at 0x125, the date patterns at 788 and the multi-paragraph help texts, so
	// the element type depends on the slot. One help array joins Double.MIN_VALUE and
	// Double.MAX_VALUE into its text, so that element is built each time init runs. Two source
	// lines each carry two elements, a message and its title, and both pairs are repeated.
	Object resources[] = {

	"DRAG_PASTE",
	"GENERATE_CSV",
	"GENERATE_DHTML",
	"GENERATE_EXCEL",
	"GENERATE_HTML",
	"GENERATE_JOI",
	"GENERATE_PDF",
	"INSERT_ASYNCGRID",
	"INSERT_CHARTGRAPH",
	"INSERT_DATE",
	"INSERT_DATA_FIELD",
	"INSERT_FORMULA",
	"INSERT_HYPERLINK",
	"INSERT_IMAGE",
	"INSERT_LABEL",
	"INSERT_LINE",
	"INSERT_PAGE_DASH",
	"INSERT_PAGE_XOFY",
	"INSERT_RECNUM",
	"INSERT_RECTANGLE",
	"INSERT_RICHTEXT",
	"INSERT_RUNTIME_PARAM",
	"INSERT_STORED_OBJ",
	"MODIFY_EXPRESSION",
	"MODIFY_DATA_FIELD",
	"MODIFY_FILLCOLOR",
	"MODIFY_FORMULA",
	"MODIFY_IMAGE_URL",
	"NEW_TEMPLATE",
	"OPEN_METADATA",
	"OPEN_TEMPLATE",
	"SAVEAS_TEMPLATE",
	"SAVE_TEMPLATE",
	"SEND_EMAIL",
	"SET_BGCOLOR",
	"SET_FGCOLOR",
	"TEMPLATE_PROPERTIES",

	"Do you wish to add data fields from the resultset \nof the query into the detail zone of this section?",
	"Border Color",
	"Border Style",
	"ALL_AUTHOR",
	"ALL_REPORTCOMMENTS",
	"ALL_REPORTTITLE",
	"Examplesoft e.Report Designer - Java Edition {0} for Java(TM) - [{1}]",
	"Examplesoft e.Report Designer - Java Edition {0} for Java(TM)",
	"Debug",
	"Effects",
	"Parameter Details",
	"Preview",
	"Border Style",
	"Border Style and Fill Color",
	"Bounds",
	"Separator",
	"Text Qualifier",
	"Control's Identifier",
	"Default Value",
	"Details",
	"DHTML Settings",
	"Excel Settings",
	"Field Type",
	"Formatting Type",
	"Output Properties Dialog",
	"HTML Settings",
	"Hyperlink Properties Dialog",
	"Information",
	"Line Style",
	"Locale",
	"Select properties to display",
	"PDF Settings",
	"Report Information Dialog",
	"Sample Value",
	"Alignment",
	"Color Palette",
	"Controls",
	"Others",
	"Preview",
	"Query Settings",
	"Section Query",
	"Stored Object Properties",
	"Add",
	"Apply",
	"   Apply    ",
	"Background Color",
	"Border...",
	"Bounds...",
	"Browse...",
	"Cancel",
	"Change Format ",
	"Change Format...",
	"Close",
	" Close ",
	"Cancel",
	"Help",
	"About",
	"About Examplesoft e.Report Designer - Java Edition",
	"Exit",
	"Close Data Manager",
	"Help",
	"Help on Data Broswer",
	"Print",
	"Print MetaData",
	"Properties...",
	"Select Properties to display",
	"Cancel",
	"Del",
	"Delete",
	" Delete Entry ",
	" Delete Entry ",
	"Edit Query...",
	" EDIT Section Query ... ",
	"...",
	"Help",
	"Fill Color...",
	"Font/Colors...",
	"Help",
	" Help ",
	"Line/Style Attrs...",
	"Load...",
	"Location",
	"Modify",
	" New Entry ",
	" New Entry ",
	"OK",
	"  OK   ",
	"OK",
	"  OK   ",
	"Page Setup...",
	"Remove",
	" Rename ",
	" Rename ",
	"Report Information...",
	"Save...",
	"Save & Apply",
	" Save Changes ",
	"Set As Default",
	"Apply",
	"Save",
	"  OK  ",
	"Style/Alignment...",
	"Tiled",
	"Left offset:",
	"Top offset:",
	"Image URL:",
	"Specify a URL for loading the template file",
	"PageBorder Color",
	"PageBorder Style",
	"Add Label to new Fields",
	"Application Data Module",
	"Bottom",
	"Cache",
	"Clip to fit",
	"CSV",
	" Preserve Line Breaks ",
	"Currency",
	"Date/Time Formats",
	"Default Value",
	"DHTML",
	"Cache",
	"Preserve Color",
	"Preserve Font",
	"Preserve Page Break",
	"Show TOC in output",
	"Zipped Output",
	"DISTINCT",
	"Empty",
	"Engine",
	"Preserve Page Break",
	"Excel 97/2000/XP",
	"Zipped Output",
	"General",
	"GIF",
	"Grantee",
	"Grantor",
	"GUI",
	"HCenter",
	"HTML",
	"Preserve Page Break",
	"Show TOC in output",
	"Zipped Output",
	"Image Format",
	"Make Imagepath relative",
	"Is Grantable",
	"Is Nullable",
	"JAVA",
	"JDBC Data Module",
	"JOI",
	"JPEG",
	"Left",
	"Surround Lowercase Quotes",
	"Application Data Source",
	"Text Data Source",
	"Columnar",
	"Controls",
	"Current and nested sections",
	"Current section only",
	"Design",
	"Do not repeat",
	"EJB Data Source",
	"By Field",
	"By Formula",
	"JDBC Data Source",
	"Metadata Data Source",
	"Navigation",
	"Not on first page",
	"Page Break After",
	"Page Break Before",
	"Preview",
	"Prompt for parameters (PREVIEW)",
	"Resize To Fit",
	"Print on a new page",
	"Snap To Grid",
	"Standard",
	"Suppress Duplicates",
	"Suppress While Printing",
	"Table Of Contents",
	"XML Data Source",
	"Name",
	"No Formatting",
	"Number Formats",
	"Draw Page Border",
	"PDF",
	"Show TOC in output",
	"Show URL if file does not exist",
	"Zipped Output",
	"Percentage Suffix",
	"Prefix",
	"Auto prepend SCHEMA",
	"Preserve Color",
	"Preserve Font",
	"Print section if Resultset is empty",
	"Print Report Footer on New Page",
	"Privileges",
	"Refresh Stored Object Data on Connecting to Database",
	"Remarks",
	"Print section if Resultset is empty",
	"Right",
	"Save Datasource in Template",
	"Save Resultsets' Columns' Information in Template",
	"Scale to fit",
	"Show Grid",
	"Snap to Grid",
	"Use 'startup.erw' if it exists",
	"Strikethrough",
	"Thousands",
	"Top",
	"Transparent",
	"Type",
	"Auto update ORDERBY",
	"Auto update WHERE",
	"Image URL",
	"Set as URL",
	"VCenter",
	"View TOC in Output",
	"Wrap text within bounds",
	"Show TOC in Output",
	"Zipped Output",
	"Link",
	"Type In",
	"Change Label's Caption",
	"Black",
	"Blue",
	"Cyan",
	"DarkGray",
	"Gray",
	"Green",
	"LightGray",
	"Magenta",
	"Orange",
	"Pink",
	"Red",
	"White",
	"ASCII",
	"UTF8",
	"Custom Magnification",
	"Fit Horizontally",
	"Fit in Window",
	"Fit Vertically",
	"Normal Size",
	"Page Based",
	"Structure Based",

	":",
	",",
	";",
	"Could not retrieve  the catalog ",
	"Could not retreive the columns for the table {0} from the catalog {1}",
	"Could not retrieve the tables from catalog ",
	"Invalid value entered for bounds",
	"Invalid value for height",
	"Invalid value for left bounds",
	"Invalid value for right bounds",
	"Invalid value for width",
	"The Form Report option is no longer supported. You will need to manually set the ''Suppress while printing'' option.",
	"Division per inch/cen value incorrect.",

	new String[]{
		"Tables/Columns",
		"Type",
		"DefaultValue",
		"IsNullable",
		"Grantor",
		"Grantee",
		"Privileges",
		"IsGrantable",
		"Remarks",
	},

	"Invalid value for bottom margin",
	"Invalid value for left margin",
	"Invalid value for Left Offset",
	"Invalid value for Page Height",
	"Invalid value for Page Width",
	"Invalid value for right margin",
	"Invalid value for top margin",
	"Invalid value for top offset",
	"sample.emd",
	"AsyncGrid",
	"Chart/Graph",
	"Today's Date",
	"Field",
	"Formula",
	"Hyperlink",
	"Image",
	"Label",
	"Line",
	"Page Count",
	"-PAGE-",
	"Page X of Y",
	"Record No",
	"Rectangle",
	"Rich Text",
	"Runtime Parameter Field",
	"Stored Object",
	"Summary",
	"Unknown Control",
	"GRPHCHT",
	"FLD",
	"EXPR",
	"HYLNK",
	"IMG",
	"LBL",
	"LINE",
	"PGNUM",
	"RECT",
	"RTXT",
	"RTPARAM",
	"STOBJ",
	"SMRY",
	"CTRL",
	"Examplesoft Inc.",
	"ASCII",
	"INCHES",
	"Examplesoft Inc.",
	"Netscape",
	"iso-8859-1",
	"file1.pdf, file2.html",

	"This email contains reports that have \nbeen generated by Examplesoft eRD-JE",
	"user1@somewhere.example, user2@somewhere.example, user3@somewhere.example",
	"somebody@somwhere.example",
	"Examplesoft eRD-JE Report(s)",
	"iso-8859-1",
	"Examplesoft eRD-JE Sample Report",
	"smtp.server.example",
	"iso-8859-2",
	"PageBased",
	"Page &i of &I",

	"Link to",
	"Examplesoft e.Report Designer - Java Edition",
	"ASCII",
	"UTF8",
	"jod",
	"eRD-JE Report Designs (*.jod)",
        "erw",
        "ASCII Data Source Information",
        "ASCII Information Dialog",
        "Attributes",
        "Attributes",

        "Control {0} has a VISIBLE edge?",
        "{0} edge color",
        "{0} edge style",
        "Control {0} has a Border?",
        "{0} Border Color",
        "{0} Border Style",
        "Control {0} has a Border?",
        "{0} Border Color",
        "{0} Fill Color",
        "{0} Border Style",
        "Select Border Style",
        "Border Style",
        "Control's Border",
        "Control Bounds",
        "Select a color",
        " Common Properties",
        "Common Properties",
        "Control Bounds",
        "Custom Query Dialog",
        "Examplesoft e.Report Designer - Java Edition Data Manager",
        "Data Browser",
        "Datasource Property Sheet",
        "JDBC DataSource Connection",
        "Enter Value",
        "Edit Formula",
        "Select Field type",
        "Select query from file",
        "Formula specification dialog",
        "Line Edge Attributes",
        "New script entry",
        "Current Export Properties",
        "Default Export Properties",
        "Datasource schema",
        "Save query to file",
        "Rename Script ID",
        "Script Editor - [Global Report Scripts]",
        "Script Editor Help",
        "Select a Color",
        "Select Field",
        "Specify the EDGE's border style",
        "Specify the image URL",
        "Specify ASCII Properties file",
        new String[]{
                "This dialog box enables users to manually specify the location of the ASCII properties file. This information is required so that the names and the locations of both the ASCII source and ASCII properties files are required to embed the data source connectivity information in the template. This data source information is used while the template is been loaded to connect to the appropriate data source.",
        },
        "ASCII Data Source Info",
        new String[]{
                "This dialog box specifies horizontal/vertical alignment as well as the TextWrap property through this sheet. ",
                "Setting the TextWrap property to true will split the value of the control in multiple lines if the value cannot be fit into a single line. ",
                "Just select the properties you like by clicking on the appropriate checkbox.",
        },
        "Attribute Dialog",
        new String[]{
                "If you want a visible edge or a border for a control, check or select the checkbox. ",
                "\n\nYou can select a border color by clicking on the border color button. ",
                "\n\nYou can also choose from a variety of border styles by repeatedly clicking on the border style button.",
        },
        "Select Border Style",
        "All Border/Edge Attributes",
        "All Edge Colors",
        "All Edge Styles",
        "Border/Edge Color",
        "Make Border/Edge Visible",
        "Border/Edge Style",
        new String[]{
                "This dialog box enables users to manually enter a dimension (width, height) as well as a position (top, left) of a control. Position is relative to the top left corner of the zone in which the control is contained. All units are in inches. This dialog box is normally used to achieve very fine precision. Under normal usage, users can specify the dimensions and position of a control by simply clicking and dragging the control using the mouse. ",
        },
        "Control Bounds",

        new String[]{
                "This dialog box enables you to displays and modify properties that are common to all controls in e.Report Designer - Java Edition. A 'control' is an object that you insert into the report designer. Data field, label, chart, formula, etc. are all examples of a 'control'. This dialog box has the following tabs:",
                "\n\n\tGeneral - Displays the general properties of the control. Note that only the \"Value\" field in this sheet is context sensitive. Based on the type of the control, clicking on the \"...\" button next to the Value label, brings up the appropriate dialog box. ControlID, value, dimension, position and borders can be controlled through this sheet.",
                "\n\n\tFont/Colors - Set the foreground and background colors of the control as well as the font properties, through this sheet.",
                "\n\n\tStyle/Alignment - Specify horizontal/vertical alignment as well as the TextWrap property through this sheet. Setting the TextWrap property to true will split the value of the control in multiple lines if the value cannot be fit into a single line. ",
        },
        "Common Properties",
        new String[]{
                "This dialog box can be used to modify the SQL query that you have imported into <i>e.Report Designer - Java Edition.</i>",
                "The entire query is displayed in a text area. You can modify any part of the SQL query as needed. Once you have modified the query, you can save it to a file by clicking on the 'Save...' button. If you would like to load a different SQL query that was saved in a text file, click on the 'Load...' button to load that file.",
                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Once you click on the 'OK' button, you will be asked if you would like to add the new columns to the existing template. If you click on Yes, then the list of all columns available in the query's resultset are displayed. You can selectively choose columns to be inserted into the template, or select all columns. The selected columns then get added to the template. The existing controls in the template are NOT removed.",
        },
        "Custom Query Dialog",
        new String[]{
                "The Data Browser gives an overview of the datasource structure along with all tables and columns which can be used for constructing the template.",
                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;The Data Browser displays metadata information related to the active datasource to which the designer is connected. It displays a hierarchical schema of all tables and columns available in the default catalog extracted from the datasource connection. Essentially, these tables are available to the user while creating a report template. This domain of available tables can be further filtered by editing the appropriate property sheet of the datasource.\n",
                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;The designer is only capable of working with a single default catalog of data available via the datasource. For datasources supporting multiple catalogs (eg: MSSQL7), refer to their reference manual for specifying the default catalog and/or overriding this default catalog while specifying the datasource's URL.\n",
                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;In addition to the datasource schema, it also displays individual properties for each table and column. Some of these properties include DATA TYPE, DEFAULT VALUE, REMARKS, PRIVILEGES, GRANTOR, GRANTEE, NULL ALLOWED? etc. The properties to be displayed in the data browser can be customized by clicking on the ROLLOVER button in the menubar. Selecting a property by TICKing it displays the respective column of property data. Some JDBC drivers are incapable of extracting all properties and hence, sometimes a N/A or Not Supported message is displayed for an entire column of properties. This can be suppressed by customizing the available Properties.\n",
                "\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;The Data Browser can be used as a quick reference along with the available relationships between tables in the Relation Window to view the schema of the datasource and how it can be used in constructing templates and reports.\n",
        },
        "Schema of the datasource",
        "Delete Empty script",
        "{0} JOIN(s) for this section\nChoose Yes to have JOINS in the Report/Section(s) generated automatically. \n Choosing Yes replaces any existing WHERE CLAUSE.",
        "Detected Joins",
        new String[]{
                "\n<i>The e.Report Designer - Java Edition </i>Connect Dialog box is used to connect to the database from where the data will be extracted and displayed. How it works:",
                "\n\n1. Enter the JDBC Driver, JDBC URL, Character Encoding, Username and Password of the database you want to connect to.",
                "\n\n2. Click on the Apply button. If all the information entered is correct, you will get a message at the bottom of the dialog box saying: Connected",
                "\n\n3. Once you are connected, you can select what tables you want to retrieved so you can have access to them when you are building your template. Once you have selected the type of tables you want retrieved, click on Apply again.",
                "\n\n4. Once you are done, click on the Close button.",
                "\n\n\n<b>NOTE:</b>",
                "\n\nA. In the JDBC Driver box, either select an available driver, or click on 'Others' and enter your JDBC Driver specification.",
                "\n\nB. In the Character Encoding box, specify the correct Encoding Style (UTF-8, SJIS) in which the Data should be retrieved.If left empty the Data retrieved will be in default encoding style used by the Driver.",
                "\n\nC.To retrieve only certain types of tables, select the appropriate table type (USER, SYSTEM, VIEWS, ALIAS,...)",
                "\n\nD. To retrieve only selected table names, click on the 'Select Tables' button and select the tables you want to work with. This is often helpful when you have a large number of tables which affects performance.",
        },
        "JDBC Connection Help",
        new String[]{
                "Enter an appropriate value in the text box or modify the existing one and then click on OK.",
        },
        "Enter Value Dialog",
        "Export Properties",
        new String[]{
                "<b>Enter Expression </b><br>Enter the expression you would like to evaluate. Normal usage is FunctionName(ControlID/DataField). Nesting of one function inside another is supported. If you wish to refer to a control in a section that is different then the current section, prepend the external section's identifier before referring to that control (e.g. SEC_01:ControID). Read the chapter on Formulae in the <i>User's Guide</i> for additional details.",
                "\n\n<b>Reset Zone </b><br>This is a critical parameter in a formula's definition. You must specify at what zone should the formula reset itself. All valid zone identifiers in your report are listed in the drop down list. For example, if you have a grand total for the entire report, you will need to set the reset criteria as the Report Footer. ",
                "\n\n<b>Change Format</b><br>Click on this button to specify the return type of your formula as well as the format in which the result should be displayed. If no format is specified, a string return type is assumed. If you want to specify a format that is not available (it happens at time for date/time formats), simply select some format and then manually enter the format in the main dialog box.",
        },
        "Edit Formula Dialog",
        new String[]{
                "This dialog box enables users to specify the data type of the object and the format in which it should be represented. Clicking on a tab and click on OK sets the return type of the control to be the selected tab's type. The following data types / tabs are availabe : ",
                "\n\n<b>None</b><br>Used when return type is string. ",
                "\n\n<b>Number</b><br>Used for numeric values. You can specify additional formatting such as thousand separator, percentage sign append, etc. ",
                "\n\n<b>Date/Time</b><br>Used for Date/Time data types. Most commonly used date/time formats are supported. Simply select the format you wish to display the date/time in.",
                "\n\n<b>Image</b><br>Used when the return type of your User Defined Function is a java.awt.image or if the data stored in your RAWBINARY database field is a GIF or JPG image. Clipping and scaling properties can also be set. ",
                "\n\n<b>URL</b><br>Used when the return type of your User Defined function or your database field is a URL. A URL can simply be a standard link (file://, http://, ftp://, etc.) or a string of format CaptionString<HREF URL>. ",
                "\n\n<b>Currency</b><br>Select this tab if the control's value is a currency. If this tab is set,<i>e.Report Designer - Java Edition</i> queries the local system for the currency symbol and prepends it before displaying the value of the control. ",
                "\n\n<b>Locale - </b><br>For Number and Date/Time types there is additional functionality of specifying the Locale in which the Control will be formatted. Select the Locale to apply. Currently two options are provided, 1) Report Locale and 2) Default Locale. For newly created Controls 'Report Locale' will be the default value. 'Report Locale' can be modified by invoking the 'Report Information...' Dialog box.",
        },
        "FormatDlg",
        "Format Dialog",
        "OutputPropDlg",
        "Runtime Parameter Properties Dialog",
        new String[]{
                "Use \"Enter Value at Runtime \" option when you wish to insert a runtime parameter field that is not associated with a report parameter.",
                "Enter the description you would like to be displayed besides the  textfield where you would be entering the value during runtime in the description field.",
                "Enter a value in the default value field that you would like to be taken as default so you won't enter a wrong value while previewing a report.",
                "Use Existing Query Parameter value when a report parameter exists and you wish to display the value entered by you in your report.",
                "Select the appropriate parameter id from list if there is a report parameter already existing and click on OK.",
        },
        "Runtime Parameter Properties",
        "HyperLinkProps",
        "Line Color",
        "Line Properties",
        "Line Style",
        "Make Line Visible",
        new String[]{
                "Use this dialog box to specify the columns to be displayed in the data browser window. Most commonly used column Table.Column Names, DataType, Default Value and Remarks are displayed by default. To show/hide individual columns, select/de-select the options in the dialog box. "
        },
        "MetaPropertyDlg",
        "MetaProperty Dialog",
        " Browser Data Properties ",
        "No joins are required in this template to execute the report. Would you like to update the WHERE clause?", "No joins required",
        "No joins are required in this template to execute the report. Would you like to update the WHERE clause?", "No joins required",
        "Parameter Descriptor - [Section Query Parameters]",
        "Reading table {0} of {1}",
        "Creating schema tree ...",
        "Report Information",
        "Report Information",
        new String[]{
                "This DialogBox is used for modifying/creating scripts in the report. The box in the left i.e 'Avaliable Scripts' lists the Script-ids of the scripts existing in that report. When you click on a particular script, then the textbox on the right shows the corresponding script.",
                "<b>New Entry</b><br>You can add new scripts to your report using this button. When you choose this option, <i>e.Report Designer - Java Edition</i> prompts you to enter the script-id. This script-id should be unique throughout the report. A valid script-id can contain only alphanumeric characters and '_' characters but must begin with an alphabet.You should enter a valid script in 'script details'. Else <i>e.Report Designer - Java Edition</i>prompts you with appropriate errors. For further details on scripting, refer to users guide-chapter13.",
                "<b>Delete Entry</b><br>You can delete the existing scripts in the report using this option. Select the script-id which is to be deleted and then click on 'Delete Entry' button.<i> e.Report Designer - Java Edition</i> asks you for confirmation. If you select 'yes', then that script is permenantly deleted and there is no way to retrieve it back.",
                "<b>Rename</b><br>You can rename the Id of any script using this option. Select the script-id which is to be renamed and click on 'Rename'. <i>e.Report Designer - Java Edition </i>prompts you to enter the new script-id.\n\nSave Changes : You can save the changes made in the script using this option. But this option saves the changes only in the report. To reflect these changes in the template you need to save the template through the main form.",
                "<b>Close</b><br>This button is used to close the Scripting DialogBox.",
        },
        "Script Editor Help",
        "Section's Query",
        "Please specify the condition's new SCRIPT ID ",
        "Please specify the condition's SCRIPT ID ",
        "Color Selection",
        "How to use the Color Selection Dialog",
        new String[]{
                " This Color Selection Dialog lets you select multiple colors. This is how you use it\n",
                "\n",
                " 1) In order to add a Color, you have to press the add button. This will bring up a Color Selection Dialog. Select the desired color from this dialog and click OK. This will add the color to the color palette\n",
                "\n",
                " 2) To remove a color; Select the color that you wish to remove from the palette and click on \"Remove\". This will remove the color from the palette",
        },

        "Runtime Parameter Options",
        "Web Link Settings",
        "Custom Section Query",
        "Selected item only",
        "Summaries and Details",
        "Application DataSource",
        "Text DataSource",
        "EJB DataSource",
        "XML DataSource",
        "An Error Occurred",
        "Error specifying Application Data Source",
        "Error specifying Text Data Source",
        "Cannot add Data Field into Zone",
        "Cannot add Page Control into Zone",
        "Cannot add Record Number into Zone",
        "Cannot add Rich Text into Zone",
        "Failed to copy Chart/Graph control",
        "Cannot disconnect from Data Source",
        "Cannot paste Data Field",
        "Cannot paste Page Control into zone",
        "Cannot paste into Crosstab Zone",
        "Cannot write to the URL...",
        "Crosstab Validation Error",
        "Incomplete Data Source Info...",
        "Duplicate Control ID",
        "Duplicate ID Specified",
        "Duplicate SectionID",
        "Duplicate Entry",
        "Invalid Control ID",
        "Invalid ID",
        "Invalid SectionID",
        "Error loading metadata.",
        "Negative value",
        "Nothing to delete",
        "Nothing to modify",
        "No Active Data Source",
        "Column name cannot be specified",
        "No Data Source ",
        "No Data Source Connection Found",
        "Cannot specify Data Field column name",
        "Imported Queries not supported",
        "Not Connected to Data Source",
        "No parameters are available",
        "No Relations Found",
        "Column name cannot be specified",
        "Stored Procedures not supported",
        "Numerical Parsing Error",
        "Numerical Parsing Error",
        "Out of range error",
        "Error in Parameter Name",
        "Control pasted beyond Designer Layout limits",
        "Error Saving Properties...",
        "ERROR EXECUTING QUERY",
        "ERROR LOADING QUERY",
        "ERROR SAVING QUERY",
        "SYNTAX ERROR IN QUERY",
        "Error in Script ID",
        "ERROR - Undefined parameter in query",
        "Validation Error",
        "Failed to sucessfully parse WHERE clause",

        "An invalid PROPERTY has been detected. The PROPERTY ({0}) used for Control ({1}) in the ACTIONS is not a PUBLIC property. You can not ALTER any control's Bounds through Conditional Formatting.",
        "An invalid expression has been detected. Unable to find closed parenthesis '}' for the ACTION(s) block.",
        "An invalid expression has been detected. There seems to be {0} extra closed Curly Bracket(s) '}' someplace in the script's ACTION(s).",
        "An invalid CONTROLID has been detected. Unable to recognize control ({0}) in the ACTION. Perhaps this control does not exist in the template.",
        "An invalid syntax has been detected someplace in the script's ACTION(s).\nThere seems missing PROPERTY for the control Or an invalid separator (other than '.') has been used for ({0})\nThe correct syntax is\n       ControlID.PROPERTY = {value}",
        "An invalid expression has been detected. There seems to be {0} missing closed Curly Bracket(s) '}' someplace in the script's ACTION(s)",
        "An invalid expression has been detected. Unable to find open parenthesis '{' for the ACTION(s) block.",
        "An invalid PROPERTY has been detected. Unable to recognize property ({0}) for control ({1}) in the ACTION. Perhaps this Property does not exist.",
        "An invalid PROPERTY has been detected. The PROPERTY ({0}) used for Control ({1}) in the ACTIONS is a READ ONLY property. You can not ALTER any control's Value through Conditional Formatting.",
        "No Application data source is registered\nThis must be done programmatically before\ninvoking the eRD-JE visual design tool.",
        "No Text / ASCII data source is registered\nUse the {0} => {1} \nmenu option to create an internal\ninstance of the Text Data Handler",

        "The browser could not be invoked successfully.\nPlease verify that the Browser Path has been\ncorrectly specified.",
        "The default Browser Path has not yet been set. Please refer to the documentation on how the path may be set for the Browser to be correctly invoked.",
        "A Data Field Control cannot be added into this zone. Valid Zones for adding Data Fields are the Detail, Group Header & Group Footer zones.",
        "A page control cannot be added into the specified zone. Page control(s) can only be added to the Page Header and the Page Footer.",
        "A Record Number control cannot be added into the specified zone. It can only be added to the Detail, Group Header & Group Footer zones.",
        "A Rich Text control cannot be added into this zone. Valid Zones for adding Data Fields are the Detail,Group Header & Group Footer zones.",
        "You cannot insert stored objects unless you \nare connected to a JDBC Data Source. Please \ncheck your connection properties by clicking \non the {0} => {1} menu item.",

        "The clipboard is incapable of storing chart/graph information since the chart descriptor and data source is restricted to the scope of section into which the control was originally dropped. The copy command works with all other controls.",
        "Failed to disconnect from the active data source.",
        "The Data Field in the clipboard cannot be pasted into the specified zone. Data Fields may only be dropped into GROUP and DETAIL zones.",
        "A page control cannot be pasted into the specified zone. Page control(s) can only be pasted into the Page Header and the Page Footer.",
        "Control(s) may not be pasted into a Crosstab Zone. Crosstab Zone(s) are only permitted to hold a crosstab structure and it's controls. No external controls may be added to this zone.",
        "Unable to read from the specified file. \nPlease check that the file exists \nand that its path is correctly specified.",
        "The ASCII properties file, cannot be written to the specified URL, but the properties file has been saved in the current directory. However, the template will be having the absolute URL.",
        "You cannot modify a Data Field without being \nconnected to the Data Source.",
        "An invalid expression has been detected. Unable to find closed parenthesis ')' for the CONDITION(s) block.",
        "An invalid expression has been detected. There seems to be {0} extra closed Round Bracket(s) ')' someplace in the script's CONDITION(s).",
        "An invalid CONTROLID has been detected. Unable to recognize control ({0}) in the CONDITION. Perhaps this control does not exist in the template?",
        "An invalid expression has been detected. There seems to be {0} missing closed Round Bracket(s) ')' someplace in the script's CONDITION(s)",
        "An invalid expression has been detected. There seems missing square bracket ']' someplace in the Script's CONDITION(s)",
        "No valid Control ID was detected in the IF condition(s). Please reenter a valid CONDITION(s) and then proceed.",
        "An invalid expression has been detected. Unable to find open parenthesis '(' for the CONDITION(s) block.",
        "No relations were found between tables in the \n active data source. Would you like e.Report Designer - Java Edition to create \n relations based on a SMART LINK algorithm? \n (If you are not sure, select Yes)\n",
        "An internal crosstab structure error occurred. \nCannot determine the parent container zone for\ncontrol ({0}). Contact Examplesoft Support for help.",
        "A validation error occurred with the crosstab\nwhose control ID is {0}.\nERROR = {1}",
        "The parameter's data type has been left 'undefined'. Please specify a legal data type from the list of available data types before proceeding. Alternately, you could proceed by simply deleting this parameter entry.",
        "The Data Browser and Relationships window \ncannot be invoked because there is no active \ndata source connection. Please connect to your \ndata source first and try again.",
        "The Data Browser cannot be invoked because \nthere is no active data source connection \nalthough the datasource has been specified. \nPlease connect to your data source first.",
        "The drawDottedLine method is only capable of rendering \nhorizontal or vertical lines. Diagonal lines cannot be\nrendered.",

        "The output cannot be generated because the design\ncontains data fields but no active Data Source has\nbeen selected. Either remove the data fields from\nthe design or select a Data Source and try again.",
        "The Section ID specified already exists in the design. It will not be updated. Try using another ID that is unique to the design.",
        "The Zone ID specified already exists in the design. It will not be updated. Try using another ID that is unique to the design.",
        "Ensure that the EJB CLIENT STUBs deployed by the \nApplication Server's deploy tool or created manually\nare specified in the CLASSPATH before invoking eRD-JE.\n\nException Details...\n{0}",
        "Ensure that the Application Server's required \nClient JARs are specified in the CLASSPATH\nbefore invoking eRD-JE.\n\nException Details...\n{0}",
        "An invalid numerical value was specified for the UNITS PER INCH.\n Please enter an INTEGER value and try again.",
        "You cannot import a query unless you are connected \nto a JDBC Data Source. This may be done by clicking\non the {0} => {1} menu item \nand then selecting {0} => {2}",
        "An invalid numerical value was specified for the HORIZONTAL GAP. \n Please enter an INTEGER value and try again.",
        "You cannot Insert/Edit Stored Objects unless \nyou are connected to a JDBC Data Source.",
        "An invalid Boolean value has been detected for ABS someplace in the script's ACTION(s).\nThe correct syntax is\n       ControlID.ABS = {Boolean}\nwhere,\n       Boolean = either 'TRUE' or 'FALSE'",
        "An invalid Alignment Style has been detected someplace in the script's ACTION(s).\nThe correct syntax is\n       ControlID.ALIGNMENT = { Style [|Style] }\nwhere,\n       Style = Any one of the following values OR Combination of them seperated by pipe '|'...\nNONE, LEFT, RIGHT, BOTTOM, TOP, VERTICALCENTER, HORIZONTALCENTER, TOPLEFT, TOPRIGHT, TOPCENTER, BOTTOMLEFT, BOTTOMRIGHT, BOTTOMCENTER, CENTER",
        "An invalid Border Style has been detected someplace in the script's ACTION(s).\nThe correct syntax is\n       ControlID.BORDERSTYLE = {Style}\nwhere,\n       Style = Any one of the following values...\nL_NONE, L_DOTTED, L_DOUBLE, L_SINGLE, L_SINGLETHICK, L_DASHED, L_DASHED2, L_DOUBLE_DOTTED",
        "An invalid Color value has been detected specified for BORDERCOLOR someplace in the script's ACTION(s).\nThe correct syntax is\n       ControlID.BORDERCOLOR = {R,G,B}\nwhere,\n       R = integer specifying RED color in the range 0-255.\n       G = integer specifying GREEN color in the range 0-255.\n       B = integer specifying BLUE color in the range 0-255.",
        "BOUNDS ERROR",
        "Invalid attempt to rename control {0} to {1}. An ID by this name already exists in this template. \n Please try again with a different name.",
        "The specified Control ID is illegal. It will not be updated. A valid ID always begins with an alphabet and contains ONLY alphanumeric and underscore characters. It may not be specified as an empty string either.",
        "The name you have specified is invalid. \n All control IDs must begin with an alphabet and can contain \n alphanumerics and the '_' (underscore) character.",
        "The 'default value' entered as {0} for data type = 'integer' could not be parsed since it contains invalid characters. Please correct it and try again.\n\nError message :\n {1}",
        "The 'default value' entered as {0} for data type = 'double' could not be parsed since it contains invalid characters. Please correct it and try again.\n\nError message :\n{1}",
        "Illegal value {0} specified for value of boolean parameter. Please correct this to an appropriate value and try again. Acceptable values are 'true' and 'false'",
        "The 'default value' for the date/time could not be parsed since it is invalid or has not been entered in the expected 'format'\n\nError message :\n{0}",
        "The file specified {0} is not a valid eRD-JE Design file.\nIt should have a .{1} or .{2} extension",
        "The list contains an element {0} for data type = 'integer' at index=\"+(i+1)+\" which could not be parsed since it contains invalid characters. Please correct it and try again.\n\nError message :\n{1}",
        "The list contains an element {0} for data type = 'double' at index=\"+(i+1)+\" which could not be parsed since it contains invalid characters. Please correct it and try again.\n\nError message :\n{1}",
        "Illegal value {0} specified for value of boolean parameter in the list for index= {1}. Please correct this to an appropriate value and try again. Acceptable values are 'true' and 'false'",
        "An invalid Color value has been detected specified for FILLCOLOR someplace in the script's ACTION(s).\nThe correct syntax is\n       ControlID.FILLCOLOR = {R,G,B}\nwhere,\n       R = integer specifying RED color in the range 0-255.\n       G = integer specifying GREEN color in the range 0-255.\n       B = integer specifying BLUE color in the range 0-255.",
        "An invalid Font attribute has been detected someplace in the script's ACTION(s).\nThe correct syntax is\n       ControlID.FONT = {Name, Style [|Style], Size}\nwhere,\n       Name = Name of the font family (if System does not recognise the name then Default will be used).\n       Style = PLAIN,BOLD,ITALIC or Combination of them seperated by pipe '|' or any integer.\n       Size = integer specifying the size of the Font.",
        "An invalid Number is detected someplace in the Script's CONDITION(s). Unable to Process the Number ({0}).",
        "POSTFIX ERROR",
        "PREFIX ERROR",
        "The Script ID entered as {0} was invalid. A valid ID can only contain alphanumeric characters and '_' characters but MUST begin with an alphabet",
        "The SectionID that was specified already exists in the template. It will not be updated. Try using another name.",
        "The specified SectionID is illegal. It will not be updated. Ensure that it always starts with an alphabet and contains ONLY alphanumeric and underscore characters",
        "The specified Section ID is illegal. It will not be updated. A valid ID always begins with an alphabet and contains ONLY alphanumeric and underscore characters.",
        "An invalid Boolean value has been detected for STRIKE someplace in the script's ACTION(s).\nThe correct syntax is\n       ControlID.STRIKE = {Boolean}\nwhere,\n       Boolean = either 'TRUE' or 'FALSE'",
        "An invalid String literal has been detected someplace in the Script's CONDITION(s). Unable to Process the string ({0}).",
        "LINE STYLE ERROR",
        "An invalid Color value has been detected specified for TEXTCOLOR someplace in the script's ACTION(s).\nThe correct syntax is\n       ControlID.TEXTCOLOR = {R,G,B}\nwhere,\n       R = integer specifying RED color in the range 0-255.\n       G = integer specifying GREEN color in the range 0-255.\n       B = integer specifying BLUE color in the range 0-255.",
        "An invalid Under Line Style has been detected someplace in the script's ACTION(s).\nThe correct syntax is\n       ControlID.UNDERLINE = {Style}\nwhere,\n       Style = Any one of the following values...\nU_NONE, U_SINGLE, U_DOUBLE, U_SINGLE_ACCOUNTING, U_DOUBLE_ACCOUNTING",
        "VALUE ERROR",
        "An invalid Boolean value has been detected for VISIBLE someplace in the script's ACTION(s).\nThe correct syntax is\n       ControlID.VISIBLE = {Boolean}\nwhere,\n       Boolean = either 'TRUE' or 'FALSE'",
        "An invalid Boolean value has been detected for WRAP someplace in the script's ACTION(s).\nThe correct syntax is\n       ControlID.WRAP = {Boolean}\nwhere,\n       Boolean = either 'TRUE' or 'FALSE'",
        "The specified Zone ID is illegal. It will not be updated. A valid ID always begins with an alphabet and contains ONLY alphanumeric and underscore characters.",
        "An invalid Script Format detected. It seems keywords such as 'IF', 'ELSE IF', 'ELSE' in the script are misplaced.\nThe correct syntax is\n       IF (condition)\n       {  ACTIONS  }\n       [ELSE IF (condition)\n       {  ACTIONS  }\n       ...\n       ELSE\n       {  ACTIONS  }]",
        "An error occurred while reading the metadata. \nEither the @structure TAG was NOT found or the \nfile was incorrectly formatted. ",
        "An invalid numerical value was specified.\nPlease enter a non negative number and try again. ",
        "There are no selected value(s) to be deleted or the list of allowed parameter values is empty. Please add a few values to the list before attempting to delete them.",

        "There are no selected value(s) to be modified or the list of allowed parameter values is empty. Please add a few values to the list before attempting to modify them.",
        "No active Data Source has been selected. \nPlease select one and then try again.",
        "There were no tables added while connecting to \nthe active Data Source. Try adding some tables \nbefore attempting to add/edit a Data Field's\ncolumn name.",
        "There were no tables added while connecting to \nthe active Data Source. Try adding some tables \nbefore attempting to specify a grouping criteria\nby a data source column name.",
        "The active datasource does not support Imported Queries. Select and connect to a JDBC Data Source to specify Imported Queries in the design. ",
        "You cannot modify the contents of a \n data field without a data source connection.",
        "All parameters have been deleted. If you wish to create a new parameter, click YES. This would require you to specify a Parameter Name for the new parameter to be created. Otherwise, simply click NO to exit from the Parameter Descriptor.",
        "The Parameter Name was NOT entered. A valid name must be entered to create a new parameter. Valid names can contain alphanumeric characters, the '_' character and MUST start with an alphabet",
        "The Script ID was NOT entered. A valid ID must be entered to create a new script. Valid IDs can contain alphanumeric characters, the '_' character and MUST start with an alphabet",
        "The active datasource does not support stored procedures. Select and connect to a JDBC Data Source to edit Stored Objects in the design. ",
        "There were no tables added when connecting to the data source.\n Try adding some tables from the Data Source button in the menubar.",
        "An invalid numerical value was specified.\nPlease enter a number and try again. ",
        "The value specified for the DIVISIONS PER INCH is out of the allowed range.\nPlease enter a value within the range and try again or deselect the SHOW GRID option",
        "The Parameter Name entered as {0} was invalid. A valid ID can only contain alphanumeric characters and '_' characters but MUST begin with an alphabet",
        "The Parameter Name entered as {0} was invalid. It appears as though this Parameter Name already exists. Please use another name.",


        "Parsing Error",
        "GuiControl : getSOName() - Parsing error; cannot find 'soName' tag\nembedded in '{0}'",
        "GuiControl : getSOName() - Parsing error; no enclosing quote while \nsearching for 'soName' tag in '{0}'",

        "\nGuiTemplate : A parsing exception occurred.\nUnable to get table references since colref \n'{0}' did not have a DOT in it.\n",
        "You have chosen to insert a control beyond the allowed \nlimits of the Designer Layout. This Control(s) will not be \nadded here.",
        "An invalid PROPERTY has been detected. Unable to retrieve property ({0}) for control ({1}) in the CONDITION. The only Property allowed in the Condition is 'VALUE'.",
        "An exception was observed while saving the ASCII Properties to {0} : {1}",
        "An Exception was observed while executing section query {0}",
        "An Exception was observed while loading query from the file {0} : {1}",
        "An exception was observed while saving the query to the file {0} : {1}",
        "Query is Wrong,  Enter Valid Query \n\n{0}",

        "Attempt to rename ID \"{0}\" to \"{1}\" failed. It appears as though ID \"{1}\" already exists in the report design. Please use a unique name.",
        "You cannot view the output without a live connection\nto the selected data source. Please connect to the \ndata source and try again.",
        "The Script ID {0} already exists. Please use another name.",
        "You must specify the ASCII properties file, for embedding the data source information.",
        "The active datasource does not support stored procedures. \nPlease connect to a JDBC Data Source to add or edit stored \nobjects in your design.",

        "An invalid Condition has been detected.\nUnable to recognise token ({0}).\nThe above token is neither a valid Control ID nor a User Defined Function (UDF) supported by eRD-JE.\nIf it is a String Literal, please include it in double quotes (\"string\").",
        "\nWARNING : Unable to load file {0}",
        "Please check the parameter tag(s) that you have entered into the query. The parameter(s) {0} were embedded inside the query but have not been defined yet.\n\nAll parameters embedded in the query must be defined in the parameter descriptor.",
        "GuiControl : Unknown designer property requested for control type={0}",
        "An invalid expression has been detected. The 'VALUE' for a Control's PROPERTY is not enclosed inside Curly Brackets '{}' someplace in the script's ACTION(s).\nThe correct syntax is:\n        Control.PROPERTY = { VALUE }",
        "An error occurred while parsing the WHERE clause\n\n{0}",
        "Expression ERROR",
        "Exception in printMetaData. {0}",
        "{0}{1,number,000}",
        "{0}{1,number,0000}",
	"Double Accounting",
	"Double",
	"Fonts/Colors",
        new String[]{
                "You can specify the font, style and font size of your choice by selecting them from the lists provided. ",
                "Foreground and Background colors can also be set by by clicking on the appropriate box. ",
                "\n\n<b>Note : </b>If the Transparent box is checked you will not be able to select a background color, uncheck the box and then select the color.",
        },
        "Fonts/Colors",
	"None",
	"Single Accounting",
	"Single",
	"Bold",
	"Bold Italic",
	"Italic",
	"Regular",
	"The value entered as {0} already exists in the list of available parameter values. Please specify a unique value.",
	"Exception in itemStateChanged while selecting fields.{0}",
	"Specify the Format...",
	"Preview",
	"About the query fields",
	"Script Delete Help",
	"Section Query",
	"ScriptDeleteDlg",
        new String[]{
                "<b>SectionID </b><br>This field can be used for changing the SECTION ID to a more meaningful name. The SECTION ID would appear in the Table Of Contents and in other places where an appropriate name would make the report more readable. By default, the SECTION ID is generated with auto ID.\n",
                "\n\n<b>Readers</b><br> This specifies a comma separated list of FULLY QUALIFIED CLASSNAMES which could be used to dynamically decrypt BYTE ARRAYs of data which are extracted from datafields. For example, in the Northwind sample database provided with MSAccess, there exists a datafield named Categories.Picture which is of type OLE OBJECT which inturn has a OLE Header and an uncompressed BITMAP. This bitmap can be decoded using an external reader specified as a class file which implements the IColumnReader interface. The format of the Readers field is...<br><br>Table1.Field1-Fully.Qualified.ReaderClass1[, Table2.Field2-Fully.Qualified.ReaderClass2,...]\n",
                "<b>Distinct</b><br>Selecting this option would insert the DISTINCT clause into the QUERY in order to extract unique records.<br><br><b>SELECT, FROM Clause</b><br>These two fields contain the internally generated portions of the SQL query for constructing the RESULTSET for the specified section. The entire section is scanned and all references to any tables or columns due to DATA FIELDS, GROUPING CRITERIA, etc are included in the SELECT and FROM clauses. These fields CANNOT be modified by the user.",
                "\n\n<b>WHERE Clause</b><br>This field contains all the joins and filters required between tables depending on the TYPE of report to be generated. Joins are typically required for master-detail style reports. The joins can be auto generated via the TEMPLATE PROPERTIES dialog in the Template menu. These auto generated joins would depend on the RELATION between tables which can be setup via the RELATIONS window. An example WHERE clause with a combination of a JOIN and a FILTER would be...<br><br>Categories.CategoryID = Products.CategoryID and Categories.CategoryName = 'Beverages'\n",
                "\nNote that the word 'WHERE' must NOT be prefixed since it is automatically prefixed internally while generating the QUERY.<br><br> In addition, the WHERE clause (joins and filters) could ALSO be specified through a user friendly dialog which could be invoked by pressing the DESIGN button.<br><br> If AUTO WHERE CLAUSE GENERATION is disabled (via Template Properties), the WHERE clause (joins) could still be auto generated at this stage and PASTED into the WHERE CLAUSE field by pressing the WHERE button.\n",
                "\n\n<b>ORDERBY Clause</b><br>The orderby clause is used to specify the SORTED ORDER in which a section is printed. The order can be specified on multiple columns in the ASCENDING (ASC) or DESCENDING (DESC) order. In addition, all columns references in the grouping criteria (from outermost to innermost) must be specified in the ORDERBY clause. Some SQL parsers support expressions in the ORDERBY clause\n",
        },

        new String[]{
                "The Export Properties... dialog box enables users to set the various properties for each of the supported file formats for report export. The dialog box has the following tabs:",
                "<font size=\"4\">HTML</font><br>Following options can be set for HTML output: ",
                "<b>Zipped Output</b><br>Specify whether you want to save the file as a zip compressed file. Often used for creating and distributing large reports. Note that if you set this option, you should save the file with a .zip extension.",
                "<b>Show ToC in output</b><br>When exporting the report, specify whether you want the Table of Contents created. If this option is set, a series of HTML files are created. The main file contains two frames with each frame containing an HTML file. The left frame contains a HTML file with the Table of Contents of the report. The right frame contains an HTML with the report data.",
                "<b>Preserve Color</b><br>Specify whether the colors specified in the report should be preserved in the HTML output. Selecting this option increases the size of the HTML file, while not creating this option reduces the size of the HTML output.",
                "<b>Preserve Font</b><br>Specify whether the fonts specified in the report should be preserved in the HTML output. Selecting this option increases the size of the HTML file, while not creating this option reduces the size of the HTML output. ",
                "<b>Cache</b><br>Specify whether the HTML output's header information contains the CACHE option or not. Caching the HTML file may result in the browser not refreshing the report data when changed.",
                "<b>Preserve Page break</b><br>Specify whether Page Header/Footer zones should be preserved or not. In HTML, there is no concept of a page. The entire document is one long page. Depending on your report, this may or may not make sense. ",
                "<b>Report Title/Author</b><br>Use the File -> Properties... dialog box to set these options.",
                "<font size=\"4\">PDF</font><br>The following options are available when exporting to PDF : ",
                "<b>Zipped Output</b><br>Specify whether you want to save the file as a zip compressed file. Often used for creating and distributing large reports. Note that if you set this option, you should save the file with a .zip extension.",
                "<b>Show ToC in output</b><br>When exporting the report, specify whether you want the Table of Contents created. If this option is set, the PDF file that is generated has Bookmarks defined in it. ",
                "<b>Subject</b><br>Enter a subject for the report. A subject is usually a short description of the report. ",
                "<b>Default Magnification</b><br>Specify the magnification at which your report should be displayed when opened by a user. ",
                "<b>Report Title/Author</b><br>Use the File -> Properties... dialog box to set these options.",
                "<font size=\"4\">DHTML</font><br>Options same as for HTML. Refer to options in the HTML section above for details. ",
                "<font size=\"4\">CSV</font><br>The following options are available for CSV output : ",
                "<b>Separator</b><br>Specify the character or string to be used as separator of the records of data in each line of the file. The separator can either be a single character or a series of characters. It is the user's responsibility to specify correct value. If you are not sure how this will work, simply use the default comma (,) character.",
                "<b>Text Qualifier </b><br>At times it is necessary to qualify text data with a character so that external applications can understand the data and parse it properly. This is often the case when you have text strings that contain the Separator character. The Text Qualifier can either be a single character or a series of characters. The Text Qualifier character(s) will be prepended and appended to all String values in the report.",
                "<b>Encoding Style </b><br>Specify the Encoding in which the generated file will be saved. For example, if your data has Japanese characters then Encoding Style would be 'SJIS'.",
                "<font size=\"4\">EMAIL</font><br>The following options can be set for sending reports by email : ",
                "<b>SMTP Server</b><br>Specify the SMTP mail server that will be used to send the emails. Check with your system administrator if you don't know what your SMTP server is. ",
                "<b>Sender's Email Address </b><br>Specify the return email address that should be used when sending the email. ",
                "<b>Address Book of Recepients</b><br>Specify one or more email addresses to whom you would like to email the reports. If more than one email address is specified, use a comma (,) character to separate the email addresses.",
                "<b>Default File Formats for Reports to be emailed</b><br>Specify the file format in which the report will be emailed to the recipients. ",
        },

        "DTL_{0,number,00}",
        "GF_{0,number,00}",
        "GH_{0,number,00}",
        "SEC_{0,number,00}",
        new String[]{
                "The Web Links Setting dialog box enables users to enter a URL and an associated text caption to create a web link.",
                "An example would be if you have a report where you want the reader to be able to connect to your web site. You should insert your company's web site URL in the Web Link URL... text box and your company name in the Web Link Caption text box. In the Web Link URL... text box, you can also enter a local file by clicking on the \"...\" button. Local files get a \"file://\" prepended to their file pathname.",
        },

	"Author:",
	"Auto-generate...",
	"Available Parameters",
	"Available Scripts",
	"Background",
	"Bottom Margin:",
	"Browser path:",
	"Build...",
	"Character Set:",
	"Comments:",
	"Encoding Style :",
	"Control ID:",
	"Data Sources",
	"Data Type",
	"Decimal Places:",
	"Default Report Styles :",
	"Default Value:",
	"Description",
	"Description:",
	"DHTML Target Browser:",
	"Divisions per centimeter:",
	"Divisions per inch:",
	"Value  :",
	"Empty Resultset Message:",
	"Empty Resultset Message:",
	"Encoding:",
	"Font:",
	"Size:",
	"Style:",
	"Foreground",
	"Format",
	"Format:",
	"Format Control in: ",
	"FROM:",
	"Height:",
	"Horz Gap between Controls:",
	"Last Updated:",
	"Left Co-ordinate:",
	"Left Margin:",
	"Link to:",
	"Link to...",
	"Other...",
	"System Default",
	"Look and Feel:",
	"Magnification:",
	"Mail Application path:",
	"By selecting this option, you can set the format to NONE or otherwise,",
	"can set the format to NONE or",
	"remove any existing format from an expression.",
	"format from an expression.",
	"Note : All above values are in {0}.",
	"ORDER BY:",
	"Output Directory:",
	"Output Type:",
	"Page Height:",
	"Page sizes :",
	"Page Width:",
	"PDF Viewer path:",
	" %",
	"Producer:",
	"Properties File:",
	"Address Book Of Recipients:",
	"Report Locale:",
	"Report Title:",
	"Reset after zone:",
	"Resultset range from : ",
	"Right Margin:",
	"Resultset range from : ",
	"Script Details                   ",
	"Section ID",
	"Section ID : ",
	"SELECT:",
	"Select display option",
	"Select Field:",
	"Select the file/link you wish to view",
	"Select image type",
	"Select Table:",
	"Sender's Email ID:",
	" ",
	"SMTP Server:",
	"     Please specify the details of following scripts or delete it.",
	"Specify the query to be used for creating the section:",
	" to : ",
	"Source File:",
	"Subject:",
	"Check this if you wish to set the data type to be URL",
	"Template Directory:",
	"Title:",
	"Template:",
	" to : ",
	"TOC Background color:",
	"Top Co-ordinate:",
	"Top Margin:",
	"Type in a formula here:",
	"Units of Measurement: ",
	"Following Units are in centimeters",
	"Following Units are in inches",
	"Web Link Caption:",
	"Web Link URL:",
	"Where:",
	"Width:",
	"OEM (Example Partner) Copy",
	"Time Restricted Evaluation Copy",
	"Licensed Copy",

	new String[]{
		"MM/dd/yy hh:mm a",
		"MM/dd/yy a hh:mm",
		"MM/dd/yy HH:mm",
		"MM/dd/yy",
		"MM/dd/yyyy",
		"MM/dd",
		"MMM/dd/yyyy",
		"dd/MMM/yyyy",
		"yyyy/MMM/dd",
		"yyyy/MM/dd",
		"yyyy/M/d",
		"yyyy/dd/MMM",
		"MM-dd-yy hh:mm a",
		"MM-dd-yy a hh:mm",
		"MM-dd-yy HH:mm",
		"MM-dd-yy",
		"MM-dd-yyyy",
		"MM-dd",
		"MMM-dd-yyyy",
		"MMMM-yyyy",
		"MMMM-yy",
		"MMMM-dd",
		"dd-MMM-yyyy",
		"dd-MMM-yy",
		"d-MMM-yy",
		"dd-MMMM",
		"dd-MMM",
		"yyyy-MMMM-dd",
		"yyyy-MMM-dd",
		"yyyy-MM-dd",
		"yyyy-M-d",
		"yyyy-dd-MMM",
		"yyyy-MMMM",
		"MMMM dd, yyyy",
		"MMMM dd, yy",
		"MMMM dd",
		"MMMM yyyy",
		"MMMM yy",
		"MMM d, yyyy",
		"yyyy, MMMM dd",
		"yyyy MMMM",
		"dd MMM, yy",
		"d MMM yy",
		"dd MMMM",
		"dd MMM",
		"MM.dd.yy hh:mm a",
		"MM.dd.yy a hh:mm",
		"MM.dd.yy HH:mm",
		"MM.dd.yy",
		"MM.dd.yyyy",
		"MM.dd",
		"dd.MM.yyyy",
		"hh:mm:ss a",
		"a hh:mm:ss",
		"HH:mm:ss",
		"hh:mm a",
		"a hh:mm",
		"HH:mm",
	},

	"Centimeters (Metric)",
	"FIELD",
	"FORMATTED_TEXT",
	"FORMULA",
	"IMAGE",
	"Inches (English)",
	"LABEL",
	"LINE",
	"PAGE_COUNT",
	"RECTANGLE",
	"RUNTIME_PARAMETER_FIELD",
	"STOREDPROC",
	"emd",
	"Metadata Mirror Files (*.emd)",

	"Add Edge",
	"Bottom Of Zone",
	"Edge Style...",
	"LHS of report",
	"LHS of this subpage",
	"Remove Edge",
	"RHS of report",
	"RHS of this subpage",
	"Top Of Zone",

	"Suppress While Printing",
	"Grid",
	"Alignment",
	"Arrange Horizontally",
	"Bottom Edges",
	"Make Heights Equal",
	"Left Edges",
	"Right Edges",
	"Make Sizes Equal",
	"Top Edges",
	"Make Widths Equal",

	"Application Data...",
	"AsyncGrid",
	"Attributes",
	"AutoFormat Wizard...",
	"Background Color...",
	"Border/Edge Style...",
	"Bounds...",
	"Bring To Front",
	"CENTER_ALIGN",
	"Chart/Graph",
	"Code Generator Wizards",
	"Conditional Formatting...",
	"Controls",
	"Control ID...",
	"Copy",
	"Copy Selection",
	"As CSV...",
	"Cut",
	"Cut Selection",
	"Data",
	"Data Field",
	"Delete",
	"Delete Selection",
	"Delete Group",
	"Delete Section",
	"As DHTML...",
	"Disconnect",
	"Drill Down Options...",
	"Data Source Browser...",
	"Connect...",
	"Edit",
	"Edit Hyperlink URL...",
	"Edit Runtime Parameter...",
	"Edit StoredProc Arguments...",
	"As EMAIL...",
	"About Examplesoft eRD-JE...",
	"Examplesoft eRD-JE Help...",
	"As Excel...",
	"Exit",
	"Export",
	"Export Metadata",
	"Export Metadata As...",
	"Export Properties...",
	"File",
	"Fill Color...",
	"First Page",
	"Fonts/Colors...",
	"Format",
	"Formula",
	"Go To Page...",
	"Repeat On Every Page",
	"Grouping Criteria",
	"Help",
	"(Control) {0}",
	"(Zone) {0}",
	"{0} ({1})",
	"As HTML...",
	"Hyperlink",
	"Image",
	"Image URL...",
	"Import Text Data...",

	"Insert",
	"Insert Grouping Above",
	"Insert Section Below (NESTED)",
	"Insert Section Below (SIBLING)",
	"Insert CROSSTAB Below (NESTED)",
	"Insert CROSSTAB Below (SIBLING)",
	"Insert IMPORT QUERY Section (NESTED)",
	"Insert IMPORT QUERY Section (SIBLING)",
	"Insert STOREDPROC Section (NESTED)",
	"Insert STOREDPROC Section (SIBLING)",

	"JDBC Code Wizard...",
	"JDBC Connection Wizard...",
	"As JOI...",
	"Label",
	"Label's Caption",
	"Last Page",
	"LEFT_ALIGN",
	"Line",
	"Make Horizontal",
	"Make Vertical",
	"Line Style/Attributes...",
	"Make Invisible",
	"Make Visible",
	"Metadata Options",
	"Modify {0}",
	"Master-Detail Query Wizard...",
	"Multiple Selection",
	"New",
	"Next Page",
	"Open...",
	"Page Number",
	"-PAGE-",
	"Page X of Y",
	"Page Setup...",
	"Paste",
	"As PDF...",
	"Previous Page",
	"Print...",
	"Properties...",
	"Rectangle",
	"Record Count",
	"Refresh",

	"Table Relationships...",
	"Report Explorer...",
	"Rich Text",
	"RIGHT_ALIGN",
	"Designer Options...",
	"Report Information...",
	"Report Parameters...",
	"Insert Control",
	"Editor...",
	"Runtime Parameter Field",
	"Save",
	"Save as...",
	"(Section) {0}",
	"Section SQL",
	"Select All",
	"Send To Back",
	"Stored Procedure",
	"Stretch To Cell",
	"Style/Alignment...",
	"Today's Date",

	"Toolbars",
	"Tools",
	"View",
	"Zones",
	"Zone Border...",
	"Zone Fill Color...",
	"Hide Zone",
	"Rename Zone...",
	"Show Zone",
	"Zoom",

	"Add Value to list",
	"Adjust Control Position",
	"Change Grouping Criteria",
	"Edit/Change ID",
	"Confirm Delete?",
	"Delete Confirmation",
	"New parameter entry",
	"No scripts found",
	"Rename Paramater",
	"Rename Zone",

	"Report Explorer",
	"Select group attributes",
	"Select ResultSet Column...",
	"Specify Group Attributes",
	"Specify Grouping Criteria",
	"Group By Column",
	"Warning",
	"Specify entry to add to list of allowed values",

	"The control's right edge overflows beyond the right\nboundary of the designer. It will be shifted to the \nleft so that it fits within the designer layout.",
	"Deleting an AsyncGrid line segment not only deletes \n the seleted line segment but also deletes \n all line segments that are bound to it.\n Do you wish to continue ?",
	"The grouping criteria is currently set at 'FIELD' type.\nDo you wish to change it to the 'FORMULA' type?",
	"The grouping criteria is currently set at 'FORMULA' type.\nDo you wish to change it to the 'FIELD' type?",
	"Confirmation",
	"Are you sure you wish to delete the selected parameter {0}? If you choose YES, the selected paramter would be deleted and not be recoverable. Note that removal of a parameter descriptor DOES NOT remove it's references in section queries. These references need to be removed manually else an error will be generated at runtime.",
	"The default parameter has been set as selectable from an allowed list of values. However, this list is empty. Please add atleast ONE item (by clicking the ADD button) to the list of allowed runtime values for this parameter and then proceed.",
	"Are you sure you want to delete the selected control(s) from the design?",
	"The group selected for deletion contains one or more controls. On deleting the grouping the embedded controls will also be removed. Do you wish to continue ?",
	"The section selected for deletion contains controls/nested section(s). On deleting the section the embedded controls/nested section(s) will also be removed. Do you wish to continue ?",
	"Are you sure you wish to delete the selected script {0}?\nThis action cannot be reversed and the deleted script would not be recoverable.",
	"This operation would delete the AsyncGrid(s) present in these Zones. Are you sure you wish to do this ?",
	"This operation would not only delete all segments in this Zone and the dependent Zones, but ALSO all segments that are bound to these segments. Are you sure you wish to do this ?",
	"The name you have specified is invalid. \n All control IDs must begin with an alphabet and can contain \n alphanumerics and the '_' (underscore) character.",
	"Duplicate Control ID",
	"Invalid attempt to rename control ''{0}'' to ''. An ID by this name already exists in this template. \n Please try again with a different name. ",
	"Invalid Control ID",
	"DONE",
	"FAILED",
	"Do you want to add fields from the query into the detail zone of this section?",
	"The ASCII Source file and the properties file, both are required to embed the data source information within the template. Since the properties file has not been specified, the data source information is incomplete and cannot be embedded in the template. Do you want to continue ?",
	"Loading Designer settings ... ",
	"Loading Design...",
	"You cannot set the page width to a value greater than 50 inches (or 127 cm) in Potrait mode. \nPlease change the value accordingly.\n",
	"Multiple Selection",
	"Please specify the Parameter Name",
	"No scripts available",
	"All scripts have been deleted. If you wish to create a new script, click on YES. This would require you to specify a SCRIPT ID for the new script to be created. Otherwise, simply click on NO to exit from the Script Editor.",
	"Not Available",
	"There are no SCRIPTS created in this design as yet. To create the first script, specify a SCRIPT ID before proceeding. The SCRIPT ID uniquely represents any script globally contained in the design. For additional help on creating scripts, click on the {0} button in the Script Editor which appears after specifying the SCRIPT ID.",
	"Please specify a new parameter name",
	"Enter a new Zone ID",
	"The Page Height is too small.\nThe height of the page should be at least {0} {1} more than the sum \nof the top and bottom margins. To overcome this problem, e.Report Designer - Java Edition will set\nthe page height to the minimum safe value for the given margins.\nYou are free to change these values again.",
	"The Page Width is too small.\nThe width of the page should be at least {0} {1} more than the sum \nof the left and right margins. To overcome this problem, e.Report Designer - Java Edition will set\nthe page width to the minimum safe value for the given margins.\nYou are free to change these values again.",
	"You have chosen to load a new design.\nWould you like to save the existing one \nbefore loading it?",
	"Load Confirmation",
	"If you select this option, your current changes would be\nlost. Would you like to save the current design before\nstarting with a new one?",
	"New Confirmation",
	"You have chosen to quit from the Application.\nWould you like to save the existing design \nbefore quitting from eRD-JE?",
	"Quit Confirmation",
	"Would you like to SAVE CHANGES for this script before closing the script editor?",
	"Saving Default Output Properties ... ",
	"Saving Designer Properties ... ",
	"Saving Output Properties ... ",
	"STORED OBJECT's ResultSet Column source?",
	"Specify the Control ID",
	"Specify Fonts and Attributes...",
	"Select ResultSet Column as grouping criteria ...",
	"Specify the zone's grouping criteria (FIELD)",
	"Specify the zone's grouping criteria (FORMULA)",
	"Specify the label's text",
	"Specify a URL for reading the metadata file",
	"Update script?",
	"Updating Design...",
	"Updating Section Queries ...",
	"ACJDesigner : Updating relationships ... ",
	"If the parameter data type is changed, the list of allowed values for this parameter will be cleared since in most cases, they will be invalid for a new data type. Are you sure you wish to proceed?",
	"Parameter Descriptor",
	new String[]{
		"This editor allows a user to create new parameters. ",
		"1. When a new parameter is created, it must be given a parameter name. The parameter name uniquely identifies a parameter being used in the report. The rules for specifying a parameter name are the same rules that are applicable for specifying a control's ID ie. the name can contain alphanumeric and the '_' characters ONLY and must begin with an alphabet. It is advisable to use meaningful names when creating a parameter to identify the purpose of a parameter being used in a section or sections of a report.",
		"2. After specifying a parameter name, the various properties for the parameter must be defined. These properties include the data type for the parameter, a brief single line description, a default value that should be associated with this newly created parameter and lastly, a format string which identifies the format in which the runtime value (or the default value) is specified.",
		"The various data types supported are INTEGER, DOUBLE, TEXT, BOOLEAN, DATE, TIME and DATE-TIME. ",
		"a. Integer values can be signed or unsigned and the allowed range is -2147483648 to 2147483647. ",
		"b. Double values can be signed or unsigned and the allowed range is "+Double.MIN_VALUE+" to "+Double.MAX_VALUE+". ",
		"c. Boolean values can be either a 'true' or a 'false'. ",
		"d. Date, Time and Date-Time data types must be entered in exactly the same format as is specified in the 'FORMAT' string. The rules for the 'FORMAT' string are exactly the same as defined for the java.text.DateFormat class provided with any java runtime. Refer to your java documentation for additional information.",
		"The default value can be specified either as an unrestricted value wherein the user can enter any value at runtime OR it could be selectable from a restricted list of 'allowed' values. If the value for a parameter is selectable from a restricted list, this list must be manually created by clicking on the ADD, MODIFY and DELETE buttons. However, these values MUST be entered according to the data types defined for the parameter being edited.<br>After a parameter is defined, it can be saved internally by clicking on the SAVE CHANGES or by Selecting Another Parameter or by CLOSING the parameter descriptor window. ",
		"4. While creating parameters, any section query can be edited and the parameter can be inserted into the query. Note that for imported queries, the parameter can be embedded anyplace in the query. However, for standard section queries which are partially auto-generated for the SELECT and the FROM clause, only the WHERE and the ORDERBY clauses can be modified to include a parameter reference. This parameter reference would be substituted at runtime by it's appropriate value. A parameter reference (eg. MYPARAM) could be added to the query by enclosing it as {?MYPARAM?}.<br>Hence, the resulting query could be written as ...<br>SELECT TABL.COLM FROM TABL WHERE TABL.COLM = {?MYPARAM?}<br>At runtime, if the parameter value is entered as 25, the resulting query would be generated at runtime as ...<br>SELECT TABL.COLM FROM TABL WHERE TABL.COLM = 25<br>Note that for TEXT and the various DATE/TIME type constants being used in queries, an additional identifier typically need to be used to enclose values substituted for a parameter which are dependent on the datasource (or the database being used if any). Hence, the parameter tag would need to be embedded in the query as ...\n\nFor DATE/TIME data type parameters,<br>SELECT TABL.COLM FROM TABL WHERE TABL.COLM = #{?MYPARAM?}#\nWhen substituted for parameter values, the query is ...<br>SELECT TABL.COLM FROM TABL WHERE TABL.COLM = #10-22-2000#\n\nFor TEXT data type parameters,<br>SELECT TABL.COLM FROM TABL WHERE TABL.COLM = '{?MYPARAM?}'\nWhen substituted for parameter values, the query is ...<br>SELECT TABL.COLM FROM TABL WHERE TABL.COLM = 'Harry'",
		"5. When a parameterized report is requested for in the PREVIEW mode, the user has the option of either displaying a Parameter Entry Sheet to resolve all parameter values or simply using the default values defined in the Parameter Descriptor window for each parameter. This ability to specify if the Parameter Entry Sheet needs to be displayed when the report is requested for, can be set via the 'View -> Prompt for parameters' option found in the main menu located at the top.",
		"<b>IMPORTANT:</b> It must be noted that if any parameter names are changed or parameters are DELETED via the parameter descriptor window, their embedded references must be manually updated or removed from all sections queries that contain them. If this is not done, during report generation, the parameter tag embedded in the query would not be substituted by any resolved/default value since it is not found in the set of registered parameter descriptors.\n\n",
	},
	"Creating a parameter",
	"Page Setup Dialog",
	new String[]{
		"The Page Properties dialog box enables users to set various properties for the report at a page-level. The dialog box has the following tabs:",
		"<b>Borders </b><br>Select the check box if you want a border displayed around each page of the report. Once you check the box, the PageBorder Color and PageBorder Style text become active. Click on the area to the left of the PageBorder Color text to select a color for the border. Click on the area to the left of the PageBorder Style text to select a line style for the border.",
		"<b>Dimensions</b><br>Select the Page Type to set the pre-defined width and height. In order to enter custom page size, Select 'Custom...' type and enter the Page Width and Height.",
		"<b>Margins</b><br>Enter the Left, Right, Top and Bottom margins for your report. Units are inches.",
		"<b>Orientation</b><br>Select whether you want to display your report in Portrait or Landscape mode. Default is Portrait. Note that if you are using Java 1.1, then before you can print a Landscape mode report, you will have to manually set the Printer's orientation to Landscape. Both modes are automatically supported in Java 2.",
		"<b>Wallpaper</b><br>Often used to add images to the background of a report page. An example would be to add \"Confidential\" text to a report. Enter a URL where the image file is located or click on the \"Browse...\" button to select a local file. By default, the image is tiled beginning at the top left corner.",
	},
	"Page Setup",
	"Page Size Error",
	"Settings",
	"Colon ( : ) ",
	"Comma ( , ) ",
	"Other ",
	"Semi Colon ( ; ) ",
	"Double Quotes ( \" ) ",
	"None",
	"Other",
	"Single Quotes ( ' ) ",
	"Enter value",
	"Landscape mode",
	"Portrait mode",
	"Select value",
	"Use WallPaper Image",
	"Use existing Query Parameter value",
	"Enter the value at runtime",
	new String[]{
		"The Report Information dialog box enables users to set various properties for the overall report. You can set the following values...",
		"<b>Title</b><br>Enter a title for the report. The title is preserved when exporting the report to HTML, PDF, etc. file formats and helps the end-user understand the purpose of the report.",
		"<b>Author</b><br>Enter name if person/department/company, etc. who should be considered the author of the report.",
		"<b>Comments</b><br>Enter a short text description for the report. The description could describe the purpose of the report, the logic used, the structure of the data, etc.",
		"<b>Last Updated</b><br>This is a non-modifiable field. It displays the last data/time when the report was saved.",
		"<b>Template</b><br>This is a non-modifiable field. It displays the physical location of the report template file on your hard disk.",
		"<b>Report Locale</b><br>This Locale will be used to format the Controls used in the Report Design unless specified. Select the Report Locale from the available list. The list displays the Locales supported by eRD-JE plus 'System Default' and 'Other...'. The string representation of the Selected Locale is displayed in the right hand side Text Field. If 'Other...' Locale is selected, you can enter the string representation of the Locale you want to use in the Text Field.",
	},

	"Link",
	"This is a sample line of text",
	"{0,number,#0.00} cm",

	"{0} [{1} Control(s)]",
	"{0}, {1}",
	"{0}, {1}",
	"{0,number,#0.00}\"",
	"ACTIVE_LABEL",
	"CTRL_CORDS",
	"CTRL_SIZE",
	"Examplesoft Data Browser",
	"SelectedField",
	"Centimeters",
	"Inches",
	new String[]{
		"This dialog box appears when there is no script written in the script details textbox and you try to close or save the script.",
		"Clicking on delete will delete that particular script.If you click on Cancel you will return back to the script editor where you can type in your script. ",
	},
	"Select a Color",
	"Select Data Field",
	"Select Field",
	"Select Field Dialog",
	"This dialog box displays all the available TABLE names in the list on the left side. <br><br>For the selected table on the left, its corresponding COLUMN names are displayed on the right. Selection of a data field always involves a TABLE.COLUMN pair. If your database uses a SCHEMA name in addtion to the TABLE.COLUMN name, then click on Tools -> Options... and in the Query tab select 'Prepend Schema' option. If using application data source, selecting a TABLE.COLUMN will internally call the associated method/field from your object to extract data.",
	"Specify the image URL",
	"Select fields from the Imported Query to be inserted",
	"Select Fields",
	"Available Options",
	new String[]{
		"\n<font size=\"5\"><b><i>e.Report Designer - Java Edition</i> Customization Options </b></font>",
		"<i>The e.Report Designer - Java Edition Designer </i>Properties dialog box can be used to set the behavior of the report designer window as well as properties related to other modules in <i>e.Report Designer - Java Edition.</i><br><br>This wizard has the following tabs:",
		"<b>General Tab</b><br> Controls the behavior of the designer window. An important option here is Make Imagepath relative. In most cases, you will specify images to be used inside your report in terms of URLs. However, if you are working on your local machine only, you may want to specify a filename instead. However, specifying full filenames is not very portable. Hence, this option is provided to make the path relative to the CURRENT directory. The current directory is usually the directory from where you started <i>e.Report Designer - Java Edition.</i>",
		"<b>Control Defaults Tab</b><br>The default values to be used when new controls are created. These default values will also be used by wizards used to create different types of reports.",
		"<b>Workspace Tab</b><br>Defines the working directories for <i>e.Report Designer - Java Edition </i>as well as location of various applications needs by <i>e.Report Designer - Java Edition</i> (such as your web browser, email application, PDF reader, etc.)\n",
		"<b>Query Tab </b><br>Define how you want <i>e.Report Designer - Java Edition </i>to handle auto-generation of queries. If you have a database that requires 3 part SQL, like Oracle or DB2, you will need to set the Auto prepend SCHEMA option. If you would like <i>e.Report Designer - Java Edition </i>to automatically detect the joins in your database and modify your WHERE clause, select the Auto update WHERE. Similarly for Auto update ORDER BY. The Surround Lowercase Quotes is a unique feature needed only for Oracle. In Oracle, if you need to use lower case table names, you must surround them with the Quote character. The Quote character is extracted by <i>e.Report Designer - Java Edition </i>automatically from your database Metadata.\n",
		"<b>Template Tab</b><br> Define how the report template shound be handled. You can save templates in either ASCII or UTF-8 formats. You can also specify whether you want to store the database connectivity information along with the template or not. Most users want this behavior, so its turned to true by default. However, at times, due to security considerations, you may not want this option set.\n",
		"<b>Output Tab</b><br> Specify if you want to show the Table of Contents when when the report is viewed. If you choose to display the ToC, you can also specify the background color of the ToC window.\n",
		"<b>Debug Tab</b><br>Selecting options in this sheet, will allow you to be notified of the progress about your activities, such as loading of a template, registering a datasource, generating a report etc. To view, console based messages for a particular section of <i>e.Report Designer - Java Edition</i>, viz application data source, you can select the checkbox named 'Application Data Module'. Similarly, you can see the debug messages for other modules, like 'JDBC Data Module', 'Engine', etc. The 'General' debug option lets you view all the common notifications that are been displayed, while you are using the <i>e.Report Designer - Java Edition.</i>\n",
	},
	"Template Settings",
	"Specify the Label's caption",
	"Specify a file path or URL to load the design",
	"Specify a file path or URL to load metadata",
	"Specify a file path to save the design",
	"Specify a file path to save the metadata",
	"Border",
	"Control Defaults",
	"Data Browser",
	"  Design    ",
	"Dimensions",
	"      CSV      ",
	"      DHTML      ",
	" EMAIL ",
	"   Excel   ",
	"      HTML      ",
	"      PDF      ",
	"  XML  ",
	"Font / Colors",
	"General",
	"Margins",
	"Orientation",
	"Output",
	"Date/Time",
	"Image",
	"None",
	"Number",
	"URL",
	"  Preview    ",
	"Query",
	"Relationships",
	"Stored Object",
	"Style/Alignment",
	"Template",
	"Wallpaper",
	"TAB - ",
	"(Control) ",
	"(Zone) ",
	"(Section) ",

	"About Examplesoft eRD-JE",
	"Add an ASYNCGRID into the design",
	"Auto Format Wizard",
	"Set Background Color",
	"BOLD",
	"Make Selection Bold",
	"Center Align Selection",
	"Add a CHART or GRAPH into the design",
	"Add a DATA FIELD into the design",
	"Add TODAY's DATE into the design",
	"Set Designer Options",
	"Display datasource schema",
	"Set Foreground Color",
	"Add a FORMULA into the design",
	"Examplesoft eRD-JE Help",
	"Add a HYPERLINK into the design",
	"Add an IMAGE into the design",
	"ITALIC",
	"Italicize selection",
	"Add a LABEL into the design",
	"Left Align Selection",
	"Add a LINE into the design",
	"New Design",
	"Open Design",
	"Add a -PAGE- NUMBER into the design",
	"Add a PAGE X of Y Control into the design",
	"Add a RECORD NUMBER into the design",
	"Add a RECTANGLE into the design",
	"Open Report Explorer",
	"Add a RICHTEXT Control into the design",
	"Right Align Selection",
	"Add a RUNTIME PARAMETER FIELD into the design",
	"Save Design",
	"Add a STOREDPROC control into the design",
	"UNDERLINE",
	"Underline selection",

	"Not Available",
	",",
	"\"",
	"Default Locale",
	"0",
	"URL:",
	"Examplesoft Reports",
	"Report Locale",
	"Designer Options",
	"Select a color",
	"List of Available Tables",
	"\"",
	"'",
	"<Auto Generated>",
	new String[]{
		"No Underline",
		"Single Underline",
		"Double Underline",
		"Single Accounting",
		"Double Accounting",
	},
	"Centimeters",
	"Inches",
	"Working ... Please Wait",
	"Locale Error",
	"The selected Report Locale is not supported by eRD-JE and hence the results may be unpredictable.\nDo you want to continue?",
	"Error Encoding Style",
	"Encoding Style specified for CSV output not supported.",
	"Select Encoding Dialog",
	"Error: Read Only Template",
	"The Template file you are trying to save is a Read Only file.\nDo you want to continue (overwrite)?",
	"Font Directory:",
	"Font Map...",
	"Font Map",
	"Font Name:",
	"Font File:",
	"Font Map",
	"Font Map",
	new String[]{
		"This dialog helps you to map the font name that you use in your report to a specific font file that is present on your machine. It is recommended you map the fonts you are going to use in your reports to their respective font file names before starting to design your report. The fonts may be mapped by clicking on the '...' button and then browsing to the appropriate font file. You can also automatically map the fonts using the 'Auto Map ...' button on the left and specifying the font folder name. The application will attempt to map the fonts automatically. Please note that some fonts may not map even through the 'Auto Map ...' button (typically fonts stored in TTC files), so you may need to map the fonts explicitly. Please make sure that all fonts that are used in your report are mapped correctly for the report to appear consistently in all output formats.",
	},
	"{0}%",
	"Default",
	"Available Printers:",
	"Printers",
	"Record Count",
	"Record Count",
	"MODIFY_RECORD_COUNT",
	"RECNUM",
	"Record Count Formula :",
	"Preserve Page Break",
	"Record Count Specification",
	"Excel",
	"You cannot set the page height to a value greater than 50 inches (or 127 cm) in  a Landscape mode. \nPlease change the value accordingly.\n",
	"Display Zone Border",
	"Invalid Tag {0} detected in Grouping Formula.",
	new String[]{
		"<b>Enter Expression</b><br>Enter the expression you would like to set as Grouping Criteria. Normal usage is FunctionName(Number/String constants/DataField). Nesting of one function inside another is supported. ControlIDs are not supported as parameters for Grouping Formula. If DataFields are used in the Formula then make sure that you are connected to the proper database and that table is selected. Read the chapter on Group by Formula in the <i>User's Guide </i>for additional details.",
	},
	"Grouping Formula",
	new String[]{
		"<b>Expression</b><br>Internally used. You are not allowed to Edit the Expression.",
		"\n\n<b>Reset Zone</b><br>This is a critical parameter in a Record Count's definition.You must specify at what zone should the Record Count formula reset itself. All valid zone identifiers in your report are listed in the drop down list. For example, if you have a grand total for the entire report, you will need to set the reset criteria as the Report Footer.",
		"\n\n<b>Change Format</b><br>Click on this button to specify the format in which the result should be displayed.If no format is specified, a string return type is assumed. If you want to specify a format that is not available, simply select some format and then manually enter the format in the main dialog box.",
	},
	"Record Count",
	"Invalid Option",
	"You cannot insert a nested Section into a Columnar Zone.\n Please uncheck the Columnar option if you wish to add a nested Section",
	"You cannot convert a Zone having a nested Section into a columnar Zone.\n Please delete the nested Section if you want to convert this Zone into a Columnar Zone",
	"Failed to cut Chart/Graph control",
	"The clipboard is incapable of storing chart/graph information since the chart descriptor and data source is restricted to the scope of section into which the control was originally dropped. The cut command works with all other controls.",
	"Chart cannot be added",
	"Minimum of two controls are needed to create a chart.",
	"Untitled",
	"Examplesoft e.Report Designer Java (TM) Edition",
	"Invalid font size",
	"Font size must be between {0} and {1} points.",
	"Select Printer",
	"Output Settings",
	"EMAIL Settings",
	"Default...",
	"Printer Settings",
	"-{0}-",
	"Page {0} of {1}",
	"Register UDF...",
	"Add Function",
	"Function Name and Class Name cannot be left blank",
	"Neccessary fields blank",
	"Registration Error",
	"Add Sel >>",
	"Remove Sel",
	"Available Functions",
	"Common Functions",
	"Register Functions",
	"Function Name",
	"Class Name",
	"Class Location",
	"Function {0} already registered",
	new String[]{
		"You can Add, Delete or Modify UserDefined Functions through this Dialog box.",
		"It has two tabs:",
		"<b>Available Functions</b><br>In this tab you need to provide the FunctionName, ClassName and ClassLocation",
		"FunctionName = Name of the function to be added.",
		"ClassName = Name of the class implementing the function.",
		"ClassLocation = Location where the class is present. The Location is optional and can be a directory, jar or a class file.",
		"<b>Common Functions Tab</b><br>This tab contains two lists, one showing the list of available functions and the other showing the list of Common functions. You can add available functions to the list of Common functions.The Common functions list can be saved to a poperties file. These function definitions are then loaded automatically when the designer is next brought up.\n",
	},
	"Register UDF",
	"Register UDF Dialog",
	new String[]{
		"The Dialog box contains two lists, one showing the list of available functions and the other showing the list of Common functions. You can add available functions to the list of Common functions.The Common functions list can be saved to a poperties file. These function definitions are then loaded automatically when the designer is next brought up.\n",
	},

	"Common Functions",
	"Common Function Dialog",
	"Do you really want to Delete this Function.",
	"Confirm Delete.",
	"Name:",
	"Font",
	"Color",
	"Underline:",
	"Always use the default printer on this machine",
	"Assign a selected printer for this report",
	"Printer",
	"Confirmation Dialog",
	"Do you want to set these values in the properties file for all the tabs?",
	"Horizontal:",
	"Vertical:",
	"General Settings",
	"Control Settings",
	"Workspace Settings",
	"Template Settings",
	"Output Settings",
	"Debug Settings",
	"Debug",
	"By selecting this option, you can set the format to NONE, or otherwise, remove any existing format from an expression.",
	"Error !!!",
	"The Path {0} does not exist. \n Do you want to proceed?",
	"No Web Link URL is specified.\n Do you want to proceed?",
	"Specify directory containing the font files",
	"Specified directory does not exist",
	"Read access to the specified directory was denied",
	"Auto Map...",
	"Updating the font map",
	"Do you want the control to have a visible edge?",
	"Line Style",
	"Line Color",
	"Do you want a border for this control?",
	"Border Style",
	"Border Color",
	"Fill Color",
	"Font information required",
	"It appears as though the ACJFontLocator.properties file has not yet been generated. This file is required to correctly render reports at Design and Deployment time. If not created, the fonts that appear in your reports will be incorrect.\n\nIf reports are being designed on one machine and deployed on a different machine, manually copy ACJFontLocator.properties to the working directory of your application server [or to a configurable path that maybe specified using the public API ACJEngine.setPathForFontMapFile(String sPath)] and ensure that the font entries in this file are correctly mapped to the appropriate font files in your deployment environment.\n\nClick YES to define font locator properties now or NO to do so later. This setting is available via the main menu selection Tools => Font Map\n"
	};
	// Registers the finished table with the base class. The call runs only after the whole array
	// initializer has been evaluated, so the base class never receives a partly built array. This
	// call is the only path by which these texts leave init.
	setResourceTable( resources );
    }
}
