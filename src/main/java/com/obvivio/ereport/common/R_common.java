/*
 * Supplies the default table of user-visible strings for the common package: each public static
 * final transient int constant is an index into the array that init builds and hands to
 * setResourceTable, so getString(R_common.MSG_OK) yields "OK". The base ResourceManager
 * constructor calls init, so the table is filled as soon as an instance exists, whether it is
 * created directly or reflectively by loadResources. The class declares no constructor, so it gets
 * an implicit public no-argument one, which the newInstance call in loadResources needs. For a
 * locale such as fr_CA, loadResources first looks for classes named R_common_fr_CA and R_common_fr
 * and falls back to this class.
 */
package com.obvivio.ereport.common;

/**
 * Keys run without gaps from 0 to 162 and init supplies exactly 163 strings, so every key
 * resolves; a new message needs a constant with the next number and a string at the same position
 * in init, because inserting one in the middle would shift every later index.
 */
public class R_common extends ResourceManager {
	/**
	 * Declared as Object and without transient, so getResourceKeyNames leaves it out; it is not a
	 * key and has no entry in the table.
	 */
	public static final Object RB_SIGNATURE = null;

	/**
	 * Keys 0 and 1 map to a title for an error message or stack trace area and to the word Close
	 * padded with one space on each side.
	 */
	public static final transient int BDR_ERR_MSG_OR_STACK_TRACE_TITLE        =  0;
	public static final transient int BTN_CLOSE_WITH_SPACE                    =  1;
	/**
	 * Keys 2 to 11 are font-loading debug texts; key 5 takes the file in {0} and the font in {1},
	 * key 7 takes a name and a source, and keys 10 and 11 are fragments, one starting with a
	 * newline and a warning, the other with a space.
	 */
	public static final transient int DBG_MSG_CONTAINS_FONT                   =  2;
	public static final transient int DBG_MSG_CONTAINS_MAPKEY                 =  3;
	public static final transient int DBG_MSG_ENDOF_DBG                       =  4;
	public static final transient int DBG_MSG_FILE_TO_READ_FOR_FONT           =  5;
	/**
	 * Key 6 takes {0} and {1} and ends in " ... " with no newline, so further output stays on the
	 * same line.
	 */
	public static final transient int DBG_MSG_LIC_VERIFYING                   =  6;
	public static final transient int DBG_MSG_LOADING_FONT                    =  7;
	public static final transient int DBG_MSG_LOADING_FONT_FROMCLASS          =  8;
	public static final transient int DBG_MSG_STARTOF_DBG                     =  9;
	public static final transient int DBG_MSG_UNABLE_TO_LOAD                  = 10;
	public static final transient int DBG_MSG_USING_SYSTEM_DEFAULTS           = 11;
	/**
	 * Key 12 is a generic error dialog title, key 13 is a multi-line message saying that a
	 * required runtime environment is missing and ends with a newline, and key 14 reports a
	 * failure to read global properties.
	 */
	public static final transient int DLG_ERROR_TITLEBAR                      = 12;
	public static final transient int ERR_BOLERO_ENV_NOT_FOUND                = 13;
	public static final transient int ERR_READING_GLOBAL_PROP                 = 14;
	/**
	 * Keys 15 to 19 report failures when looking up zones and binding lines; key 15 takes a zone
	 * name in {0}, and its text blames vZoneCords not being updated.
	 */
	public static final transient int EXC_ASYNCGRID_UNABLE_TO_FIND_ZONE       = 15;
	public static final transient int EXC_ASYNCGRID_UNABLE_TO_FIND_ZONE_FOR_HORZLINE = 16;
	public static final transient int EXC_ASYNCLINE_DIFFERENT_TYPES           = 17;
	public static final transient int EXC_ASYNCLINE_EARLIER_SPECIFIED         = 18;
	public static final transient int EXC_ASYNCLINE_UNDEFINED_BOUNDS          = 19;
	/**
	 * Keys 20 to 23, 28 to 31, 38 to 41 and 50 to 53 form four parallel groups, one each for
	 * bottom, left, right and top, each ordered already-bound, limit query, then two orientation
	 * errors; most of their strings start with the method name, such as attachBottom() or
	 * getTopLimit().
	 */
	public static final transient int EXC_BOTTOM_ALREADY_BOUND                = 20;
	public static final transient int EXC_BOTTOM_LIMIT_VERT                   = 21;
	public static final transient int EXC_BOTTOM_OF_HORZ                      = 22;
	public static final transient int EXC_BOTTOM_TO_VERT                      = 23;
	/**
	 * Keys 24 to 27, 32, 48 and 54 are font generator errors; key 24 takes a container in {0} and
	 * a font in {1}, key 32 takes the requested size, and key 26 begins with a newline and a tab.
	 */
	public static final transient int EXC_DUPLICATE_FIND_FONTINFO             = 24;
	public static final transient int EXC_FONTPROPERTIES_NOT_FOUND            = 25;
	public static final transient int EXC_GETSEGMENT                          = 26;
	public static final transient int EXC_INVALID_FONTPROPERTIES              = 27;
	public static final transient int EXC_LEFT_ALREADY_BOUND                  = 28;
	public static final transient int EXC_LEFT_LIMIT_HORZ                     = 29;
	public static final transient int EXC_LEFT_OF_VERT                        = 30;
	public static final transient int EXC_LEFT_TO_HORZ                        = 31;
	public static final transient int EXC_LOADING_FONT                        = 32;
	/**
	 * Keys 33 to 37 reject a value of the wrong kind (boolean, date or time, double, pattern,
	 * integer); key 36 takes the value in {0} and the expected format in {1}.
	 */
	public static final transient int EXC_NOT_BOOLANE                         = 33;
	public static final transient int EXC_NOT_DATE_TYPE                       = 34;
	public static final transient int EXC_NOT_DOUBLE                          = 35;
	public static final transient int EXC_NOT_FORMAT                          = 36;
	public static final transient int EXC_NOT_INTEGER                         = 37;
	public static final transient int EXC_RIGHT_ALREADY_BOUND                 = 38;
	public static final transient int EXC_RIGHT_LIMIT_HORZ                    = 39;
	public static final transient int EXC_RIGHT_OF_VERT                       = 40;
	public static final transient int EXC_RIGHT_TO_HORZ                       = 41;
	/**
	 * Keys 42 to 46 are rich-text tag parsing errors with the offending text in {0}; key 47
	 * reports an unknown object type for an update.
	 */
	public static final transient int EXC_RTF_INVALID_COLOR                   = 42;
	public static final transient int EXC_RTF_INVALID_SIZE                    = 43;
	public static final transient int EXC_RTF_INVALID_STYLE                   = 44;
	public static final transient int EXC_RTF_REDUNDANT_TAGS                  = 45;
	public static final transient int EXC_RTF_UNKNOWN_UNDERLINE_STYLE         = 46;
	public static final transient int EXC_RTF_UNRECOGNIZED_OBJECT             = 47;
	public static final transient int EXC_STYLE_NOT_FOUND                     = 48;
	/**
	 * Key 49 spans two lines, with trim() on the first.
	 */
	public static final transient int EXC_TOO_MANY_SPACES                     = 49;
	public static final transient int EXC_TOP_ALREADY_BOUND                   = 50;
	public static final transient int EXC_TOP_LIMIT_VERT                      = 51;
	public static final transient int EXC_TOP_OF_HORZ                         = 52;
	public static final transient int EXC_TOP_TO_VERT                         = 53;
	public static final transient int EXC_UNABLE_FIND_FONTINFO                = 54;
	public static final transient int EXC_UNABLE_TO_FORMAT                    = 55;
	/**
	 * Keys 56 to 60 put a parameter type in {0} and list the accepted classes; the suffix of each
	 * name follows the list, for example SD gives String/Double and SDC gives
	 * String/Date/Calendar.
	 */
	public static final transient int EXC_VALID_TYPES_S                       = 56;
	public static final transient int EXC_VALID_TYPES_SB                      = 57;
	public static final transient int EXC_VALID_TYPES_SD                      = 58;
	public static final transient int EXC_VALID_TYPES_SDC                     = 59;
	public static final transient int EXC_VALID_TYPES_SI                      = 60;
	public static final transient int EXC_VERIFICATION_FAILED                 = 61;
	/**
	 * Keys 62 and 63 frame a dump of font information: the header ends with a newline and the
	 * end-of-block marker is wrapped in newlines.
	 */
	public static final transient int FONT_INFO_END_BLOCK                     = 62;
	public static final transient int FONT_INFO_HEADER                        = 63;
	/**
	 * Key 64 lays out one line record with four placeholders, {0} for type, {1} and {2} for X and
	 * Y, and {3} for length.
	 */
	public static final transient int LINE_TYPE_AND_LENGTH                    = 64;
	/**
	 * Key 65 is a fixed identifier string, key 66 introduces a listing of linked-list contents and
	 * ends in a newline, and key 73 is a version label.
	 */
	public static final transient int MSG_BUILD_VERSION                       = 65;
	public static final transient int MSG_CONTENTS_ARE                        = 66;
	/**
	 * Keys 67, 69 and 72 are the short status words DONE, FAILED and OK, and keys 70 and 71 are
	 * progress prefixes that end in " ... " with no newline.
	 */
	public static final transient int MSG_DONE                                = 67;
	/**
	 * Key 68 is a multi-line evaluation-expired notice that starts and ends with a newline and
	 * contains contact details.
	 */
	public static final transient int MSG_EVAL_EXPIRED                        = 68;
	public static final transient int MSG_FAILED                               = 69;
	public static final transient int MSG_LOADING_EXPORT_SETTINGS             = 70;
	public static final transient int MSG_LOADING_OUTPUT                      = 71;
	public static final transient int MSG_OK                                  = 72;
	public static final transient int MSG_VERSION                             = 73;
	/**
	 * Keys 74 to 84 are default output property values: the author and title texts carry {0}
	 * beside the product name, the comments text is a fixed generated-by sentence, and then come a
	 * comma as CSV separator, a double quote as CSV text qualifier, IE as browser target, sample
	 * e-mail notes and subject, and the literals false, true and 0.
	 */
	public static final transient int OUT_PROP_ALL_AUTHOR                     = 74;
	public static final transient int OUT_PROP_ALL_REPORTCOMMENTS            = 75;
	public static final transient int OUT_PROP_ALL_REPORTTITLE                = 76;
	public static final transient int OUT_PROP_CSV_SEPARATOR                  = 77;
	public static final transient int OUT_PROP_CSV_TEXTQUALIFIER             = 78;
	public static final transient int OUT_PROP_DHTML_TARGET_BROWSER           = 79;
	public static final transient int OUT_PROP_EMAIL_NOTES                    = 80;
	public static final transient int OUT_PROP_EMAIL_SUBJECT                  = 81;
	public static final transient int OUT_PROP_FALSE                          = 82;
	public static final transient int OUT_PROP_TRUE                           = 83;
	public static final transient int OUT_PROP_ZERO                           = 84;
	/**
	 * Keys 85 to 160 are page-size display labels, starting with Custom...; the position of each
	 * label in init is its key, so a new size must be added at the same position in both places.
	 */
	public static final transient int PAGE_TYPE_CUSTOM                        = 85;
	/**
	 * Keys 86 and 87 are labelled A0 (JIS 4) and A0 (JIS 2), while the _JIS constants from 88 to
	 * 98 map to the plain labels A0 to A10.
	 */
	public static final transient int PAGE_TYPE_A0_JIS4                       = 86;
	public static final transient int PAGE_TYPE_A0_JIS2                       = 87;
	public static final transient int PAGE_TYPE_A0_JIS                        = 88;
	public static final transient int PAGE_TYPE_A1_JIS                        = 89;
	public static final transient int PAGE_TYPE_A2_JIS                        = 90;
	public static final transient int PAGE_TYPE_A3_JIS                        = 91;
	public static final transient int PAGE_TYPE_A4_JIS                        = 92;
	public static final transient int PAGE_TYPE_A5_JIS                        = 93;
	public static final transient int PAGE_TYPE_A6_JIS                        = 94;
	public static final transient int PAGE_TYPE_A7_JIS                        = 95;
	public static final transient int PAGE_TYPE_A8_JIS                        = 96;
	public static final transient int PAGE_TYPE_A9_JIS                        = 97;
	public static final transient int PAGE_TYPE_A10_JIS                       = 98;
	/**
	 * Keys 99 to 109 label B0 to B10, and keys 110 to 120 repeat those sizes with a (JIS) suffix.
	 */
	public static final transient int PAGE_TYPE_B0                            = 99;
	public static final transient int PAGE_TYPE_B1                            = 100;
	public static final transient int PAGE_TYPE_B2                            = 101;
	public static final transient int PAGE_TYPE_B3                            = 102;
	public static final transient int PAGE_TYPE_B4                            = 103;
	public static final transient int PAGE_TYPE_B5                            = 104;
	public static final transient int PAGE_TYPE_B6                            = 105;
	public static final transient int PAGE_TYPE_B7                            = 106;
	public static final transient int PAGE_TYPE_B8                            = 107;
	public static final transient int PAGE_TYPE_B9                            = 108;
	public static final transient int PAGE_TYPE_B10                           = 109;
	public static final transient int PAGE_TYPE_B0_JIS                        = 110;
	public static final transient int PAGE_TYPE_B1_JIS                        = 111;
	public static final transient int PAGE_TYPE_B2_JIS                        = 112;
	public static final transient int PAGE_TYPE_B3_JIS                        = 113;
	public static final transient int PAGE_TYPE_B4_JIS                        = 114;
	public static final transient int PAGE_TYPE_B5_JIS                        = 115;
	public static final transient int PAGE_TYPE_B6_JIS                        = 116;
	public static final transient int PAGE_TYPE_B7_JIS                        = 117;
	public static final transient int PAGE_TYPE_B8_JIS                        = 118;
	public static final transient int PAGE_TYPE_B9_JIS                        = 119;
	public static final transient int PAGE_TYPE_B10_JIS                       = 120;
	/**
	 * Keys 121 to 131 label C0 to C10.
	 */
	public static final transient int PAGE_TYPE_C0                            = 121;
	public static final transient int PAGE_TYPE_C1                            = 122;
	public static final transient int PAGE_TYPE_C2                            = 123;
	public static final transient int PAGE_TYPE_C3                            = 124;
	public static final transient int PAGE_TYPE_C4                            = 125;
	public static final transient int PAGE_TYPE_C5                            = 126;
	public static final transient int PAGE_TYPE_C6                            = 127;
	public static final transient int PAGE_TYPE_C7                            = 128;
	public static final transient int PAGE_TYPE_C8                            = 129;
	public static final transient int PAGE_TYPE_C9                            = 130;
	public static final transient int PAGE_TYPE_C10                           = 131;
	/**
	 * Keys 132 to 144 are named sheet sizes ending with Engineering A to E; keys 145 to 151 give
	 * the dimensions in the label, for instance key 148 reads North American (9 x 12).
	 */
	public static final transient int PAGE_TYPE_DESIGNATED_LONG               = 132;
	public static final transient int PAGE_TYPE_EXECUTIVE                     = 133;
	public static final transient int PAGE_TYPE_FOLIO                         = 134;
	public static final transient int PAGE_TYPE_INVOICE                       = 135;
	public static final transient int PAGE_TYPE_LEDGER                        = 136;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_LETTER         = 137;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_LEGAL          = 138;
	public static final transient int PAGE_TYPE_QUARTO                        = 139;
	public static final transient int PAGE_TYPE_ENGINEERING_A                 = 140;
	public static final transient int PAGE_TYPE_ENGINEERING_B                 = 141;
	public static final transient int PAGE_TYPE_ENGINEERING_C                 = 142;
	public static final transient int PAGE_TYPE_ENGINEERING_D                 = 143;
	public static final transient int PAGE_TYPE_ENGINEERING_E                 = 144;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_10_X_15        = 145;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_10_X_14        = 146;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_10_X_13        = 147;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_9_X_12         = 148;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_9_X_11         = 149;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_7_X_9          = 150;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_6_X_9          = 151;
	/**
	 * Keys 152 to 160 are envelope labels: North American business envelopes #9 to #12 and #14,
	 * then invitation, Italy, monarch and 6 3/4.
	 */
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_9_BUSINESS_ENVELOPE = 152;	
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_10_BUSINESS_ENVELOPE = 153;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_11_BUSINESS_ENVELOPE = 154;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_12_BUSINESS_ENVELOPE = 155;
	public static final transient int PAGE_TYPE_NORTH_AMERICAN_14_BUSINESS_ENVELOPE = 156;
	public static final transient int PAGE_TYPE_INVITATION_ENVELOPE            = 157;
	public static final transient int PAGE_TYPE_ITALY_ENVELOPE                = 158;
	public static final transient int PAGE_TYPE_MONARCH_ENVELOPE              = 159;
	public static final transient int PAGE_TYPE_ENVELOPE_6_3_BY_4             = 160;
	/**
	 * Keys 161 and 162 come after the page labels, and adding them at the end leaves every earlier
	 * index unchanged; key 162 takes a font name in {0} and spans two lines.
	 */
	public static final transient int DBG_MSG_UNABLE_TO_LOAD_FONT_PROPERTIES_FILE = 161;
	public static final transient int ERROR_MSG_PDF_FONT_FILE_NOT_SPECIFIED = 162;

	// override method
	protected void init(){
		// Entries are indexed by the constants above, in the same order
		Object[] oaValues = new Object[] {
			"Error Message OR Stack Trace",
			" Close ",
			"\tCONTAINS FONT - {0}",
			"\tCONTAINS MAPKEY - {0}",
			"LoadAFMFont : End of Debugging\n",
			"LoadAFMFont : <<<--- File to read is {0}  for font {1}",
			"Verifying {0} against {1} ... ",
			"FontGenerator : Loading '{0}' from {1}",
			"FontGenerator : Loading '{0}' from class file",
			"LoadAFMFont : Start of Debugging ",
			"\nWARNING : Unable to load ",
			" using system defaults",
			"An error has occurred",
			"ERROR : Bolero environment not found\nThis copy of e.Report Designer - Java Edition can run under the BOLERO environment only.\n",
			"ERROR reading Global Properties.",
			"ASYNCGRID : Unable to find zone '{0}'; probably because vZoneCords was not updated.",
			"ASYNCGRID : Unable to find zone bounds for horzline",
			"AsyncLine() : Cannot bind new line between lines of different types.",
			"AsyncLine() : Cannot bind line to an earlier specified bounded line.",
			"AsyncLine() : Bound line types are undefined.",
			"attachBottom() : This line is already bound to the specified parent",
			"getBottomLimit() : Don't query me for a vertical line",
			"attachBottom() : Cannot attach BOTTOM of a HORIZONTAL line.",
			"attach BOTTOM of a vertical line to another VERTICAL line.",
			"FontGenerator : {0} already contains information about font={1}",
			"FontGenerator : Unable to find ACJFont.Properties",
			"\n\tgetSegment() : Unable to find {0} in internal HASHTABLE",
			"FontGenerator : Invalid ACJFont.Properties file",
			"attachLeft() : This line is already bound to the specified parent",
			"getLeftLimit() : Don't query me for a horizontal line",
			"attachLeft() : Cannot attach LEFT of a horizontal \n line to another HORIZONTAL line.",
			"attachLeft() : Cannot attach LEFT of a VERTICAL line.",
			"FontGenerator : Request for font size={0} failed.",
			"{0} is not a boolean value",
			"Parameter {0} is not of type Date/Time/DateTime",
			"{0} is not a double value",
			"Value {0} is not of the format {1}",
			"{0} is not an integer value",
			"attachRight() : This line is already bound to the specified parent",
			"getRight() : Don't query me for a horizontal line",
			"attachRight() : Cannot attach RIGHT of a \n horizontal line to another HORIZONTAL line.",
			"attachRight() : Cannot attach RIGHT of a VERTICAL line.",
			"RichText : parseTag() : Invalid color value {0}",
			"RichText : parseTag() : Invalid size :{0}",
			"RichText : parseTag() : Invalid style {0}",
			"RichText : parseTag() : Redundant Tags! : {0}",
			"RichText : parseTag() : Unknown Underline Style '{0}' .",
			"Unrecognized object type for update : {0}",
			"FontGenerator : Unable to find style index for iStyle={0}",
			"trim()\nNull ptr exception due to too many spaces",
			"attachTop() : This line is already bound to the specified parent",
			"getTopLimit() : Don't query me for a vertical line",
			"attachTop() : Cannot attach TOP of a HORIZONTAL line.",
			"attachTop() : Cannot attach TOP of a vertical line to another VERTICAL line.",
			"FontGenerator : Unable to find font information for {0}",
			"Unable to format {0} using {1}",
			"The valid type of values for a parameter of type {0} are String",
			"The valid type of values for a parameter of type {0} are String/Boolean",
			"The valid type of values for a parameter of type {0} are String/Double",
			"The valid type of values for a parameter of type {0} are String/Date/Calendar",
			"The valid type of values for a parameter of type {0} are String/Integer",
			"FAILED Verification",
			"\n<<<--- End Of Block\n",
			"e.Report Designer - Java Edition Font Information - 1.0\n",
			"TYPE={0}  X={1}  Y={2} LENGTH={3} ",
			"AJ2000918",
			"Contents of LinkList are ...\n",
			"DONE",
			"\nYour evaluation period for this software has expired.\nPlease call Acmeco at 1-555-555-0100 or\nvisit http://www.acmeco.example to obtain a licensed copy.\nThank you for using Acmeco e.Report Designer - Java Edition.\n",
			"FAILED",
			"Loading Export settings ... ",
			"Loading Output(D) settings ... ",
			"OK",
			"v5.0.0",
			"Acmeco e.Report Designer - Java Edition {0} ",
			"This report has been generated by Acmeco e.Report Designer - Java Edition.",
			"Acmeco e.Report Designer - Java Edition(TM) {0} for Java(TM)",
			",",
			"\"",
			"IE",
			"Sample_Notes",
			"Sample_Subject",
			"false",
			"true",
			"0",
			"Custom...", "A0 (JIS 4)", "A0 (JIS 2)", "A0",
			"A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", 
			"A9", "A10", "B0", "B1", "B2", "B3", "B4", "B5", 
			"B6", "B7", "B8", "B9", "B10", "B0 (JIS)", "B1 (JIS)","B2 (JIS)", 
			"B3 (JIS)", "B4 (JIS)", "B5 (JIS)", "B6 (JIS)", "B7 (JIS)", "B8 (JIS)", "B9 (JIS)", "B10 (JIS)",
			"C0", "C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "C10", 
			"Designated Long", "Executive", "Folio", "Invoice", "Ledger", "North American Letter",
			"North American Legal", "Quarto", "Engineering A", "Engineering B", "Engineering C", "Engineering D",
			"Engineering E",  "North American (10 x 15)", "North American (10 x 14)",  "North American (10 x 13)",
			"North American (9 x 12)","North American (9 x 11)", "North American (7 x 9)", "North American (6 x 9)",
			"North American #9 Business Envelope", "North American #10 Business Envelope",                                
			"North American #11 Business Envelope", "North American #12 Business Envelope",    
			"North American #14 Business Envelope", 
			"Invitation Envelope","Italy Envelope","Monarch Envelope","Envelope (6 3/4)",
			"Unable to load any of the required font.properties file",                 
			"Failed to embed font\nEnsure that the Font file name for the font ({0}) is specified"
		};

		// The array is handed over as it is, so its length of 163 sets the valid key range 0 to
		// 162 for getObject and getString; it is a local rather than a field because init runs
		// inside the base constructor, before this class's own field initializers.
		setResourceTable(oaValues);
	}
}
