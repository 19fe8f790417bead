/*
 * Declares int keys numbered 0 through 160 and, in init, passes ResourceManager an array of 161
 * English strings listed in the same order, so the string at each position is the one whose key
 * has that value. The keys run in groups: report and mail sample values, messages (several with
 * {0} or {1} placeholders), descriptions of character encodings, a None entry, and four date-style
 * labels. Inserting or dropping a string anywhere in the array shifts every later entry off its
 * key, so the constants and the array have to be changed together.
 */
package com.obvivio.ereport.engine.lib;

import com.obvivio.ereport.common.ResourceManager;

/**
 * R_Lib
 * 
 * This Resource manager facilitates the entries which are generic across all
 * Products. e.g. Common messages / error messages / value added descriptions
 * etc..
 */
public class R_lib extends ResourceManager {

	public static final Object RB_SIGNATURE = null;

	// Integer Resource Keys.
	public static final transient int ACJ_ALL_AUTHOR = 0;

	/**
	 * Value 1 lines up with a fixed sentence with no placeholder, while its neighbours at 0 and 2
	 * each carry one {0}.
	 */
	public static final transient int ACJ_ALL_REPORTCOMMENTS = 1;

	public static final transient int ACJ_ALL_REPORTTITLE = 2;

	/**
	 * Values 3 through 6 line up with sample mail values; entries 3 and 5 each hold two names
	 * separated by a comma and a space.
	 */
	public static final transient int ACJ_EMAIL_ATTACHMENTS = 3;

	public static final transient int ACJ_EMAIL_NOTES = 4;

	public static final transient int ACJ_EMAIL_RECIPIENTS = 5;

	public static final transient int ACJ_EMAIL_SUBJECT = 6;

	/**
	 * Value 7 lines up with a closing thank-you line that takes no arguments.
	 */
	public static final transient int ACJ_THANK_YOU_FOR_USING_ACTUATE_PRODUCTS = 7;

	/**
	 * Value 8 lines up with '{0} FormatError : {1}', the only entry in the table with two
	 * placeholders, so formatting it fills two arguments.
	 */
	public static final transient int ERR_MSG_FORMATERROR = 8;

	/**
	 * Value 9 lines up with a fixed message that names getQualifiedNames in quotes and takes no
	 * argument.
	 */
	public static final transient int ERR_MSG_NULL_PARM_PASSED_TO_GETQUALIFIEDNAMES = 9;

	/**
	 * Value 10 lines up with a message whose single {0}, between single quotes, follows the words
	 * Unknown parameter passed to.
	 */
	public static final transient int ERR_MSG_UNKNOWN_PARAMETER_PASSED_TO = 10;

	/**
	 * Value 11 lines up with a file warning whose one {0} placeholder sits where the file name
	 * appears.
	 */
	public static final transient int WARNING_FILE_NOT_EXIST = 11;

	/**
	 * Values 12 and 13 line up with two fixed locale warnings: 12 mentions only the country, 13
	 * the language and the country.
	 */
	public static final transient int WARNING_INVALID_COUNTRY_SPECIFIED = 12;

	public static final transient int WARNING_INVALID_LANGUAGE_COUNTRY_SPECIFIED = 13;

	/**
	 * Value 14 opens the encoding-description run, which continues without gaps up to 155.
	 */
	public static final transient int LBL_ENC_ASCII = 14;

	public static final transient int LBL_ENC_BIG5 = 15;

	public static final transient int LBL_ENC_BIG5_HKSCS = 16;

	/**
	 * Value 17 lines up with a description made of a list of countries rather than a name, as many
	 * of the following IBM page descriptions are.
	 */
	public static final transient int LBL_ENC_CP037 = 17;

	/**
	 * CP1252 breaks the ascending code-page order at 18; its string, Windows Latin-1, is likewise
	 * at position 18, ahead of the IBM page descriptions.
	 */
	public static final transient int LBL_ENC_CP1252 = 18;

	public static final transient int LBL_ENC_CP273 = 19;

	public static final transient int LBL_ENC_CP277 = 20;

	public static final transient int LBL_ENC_CP278 = 21;

	public static final transient int LBL_ENC_CP280 = 22;

	public static final transient int LBL_ENC_CP284 = 23;

	public static final transient int LBL_ENC_CP285 = 24;

	public static final transient int LBL_ENC_CP297 = 25;

	public static final transient int LBL_ENC_CP420 = 26;

	public static final transient int LBL_ENC_CP424 = 27;

	public static final transient int LBL_ENC_CP437 = 28;

	public static final transient int LBL_ENC_CP500 = 29;

	public static final transient int LBL_ENC_CP737 = 30;

	public static final transient int LBL_ENC_CP775 = 31;

	public static final transient int LBL_ENC_CP838 = 32;

	public static final transient int LBL_ENC_CP850 = 33;

	public static final transient int LBL_ENC_CP852 = 34;

	public static final transient int LBL_ENC_CP855 = 35;

	public static final transient int LBL_ENC_CP856 = 36;

	public static final transient int LBL_ENC_CP857 = 37;

	/**
	 * Value 38 lines up with a description that points back to CP850 as a variant with the Euro
	 * character, the same pattern the keys from 80 to 89 follow.
	 */
	public static final transient int LBL_ENC_CP858 = 38;

	public static final transient int LBL_ENC_CP860 = 39;

	public static final transient int LBL_ENC_CP861 = 40;

	public static final transient int LBL_ENC_CP862 = 41;

	public static final transient int LBL_ENC_CP863 = 42;

	public static final transient int LBL_ENC_CP864 = 43;

	public static final transient int LBL_ENC_CP865 = 44;

	public static final transient int LBL_ENC_CP866 = 45;

	public static final transient int LBL_ENC_CP868 = 46;

	public static final transient int LBL_ENC_CP869 = 47;

	public static final transient int LBL_ENC_CP870 = 48;

	public static final transient int LBL_ENC_CP871 = 49;

	public static final transient int LBL_ENC_CP874 = 50;

	public static final transient int LBL_ENC_CP875 = 51;

	public static final transient int LBL_ENC_CP918 = 52;

	public static final transient int LBL_ENC_CP921 = 53;

	public static final transient int LBL_ENC_CP922 = 54;

	public static final transient int LBL_ENC_CP930 = 55;

	public static final transient int LBL_ENC_CP933 = 56;

	public static final transient int LBL_ENC_CP935 = 57;

	public static final transient int LBL_ENC_CP937 = 58;

	public static final transient int LBL_ENC_CP939 = 59;

	public static final transient int LBL_ENC_CP942 = 60;

	/**
	 * The C-suffixed keys 61, 63 and 66 each line up with a string that only calls the page a
	 * variant of the unsuffixed key just before it.
	 */
	public static final transient int LBL_ENC_CP942C = 61;

	public static final transient int LBL_ENC_CP943 = 62;

	public static final transient int LBL_ENC_CP943C = 63;

	public static final transient int LBL_ENC_CP948 = 64;

	public static final transient int LBL_ENC_CP949 = 65;

	public static final transient int LBL_ENC_CP949C = 66;

	public static final transient int LBL_ENC_CP950 = 67;

	public static final transient int LBL_ENC_CP964 = 68;

	public static final transient int LBL_ENC_CP970 = 69;

	public static final transient int LBL_ENC_CP1006 = 70;

	public static final transient int LBL_ENC_CP1025 = 71;

	public static final transient int LBL_ENC_CP1026 = 72;

	public static final transient int LBL_ENC_CP1046 = 73;

	public static final transient int LBL_ENC_CP1097 = 74;

	public static final transient int LBL_ENC_CP1098 = 75;

	public static final transient int LBL_ENC_CP1112 = 76;

	public static final transient int LBL_ENC_CP1122 = 77;

	public static final transient int LBL_ENC_CP1123 = 78;

	public static final transient int LBL_ENC_CP1124 = 79;

	/**
	 * Values 80 through 89 line up with Euro-character variants; in order they point back to
	 * CP037, 273, 277, 278, 280, 284, 285, 297, 500 and 871, which are keys 17, 19 to 25, 29 and
	 * 49.
	 */
	public static final transient int LBL_ENC_CP1140 = 80;

	public static final transient int LBL_ENC_CP1141 = 81;

	public static final transient int LBL_ENC_CP1142 = 82;

	public static final transient int LBL_ENC_CP1143 = 83;

	public static final transient int LBL_ENC_CP1144 = 84;

	public static final transient int LBL_ENC_CP1145 = 85;

	public static final transient int LBL_ENC_CP1146 = 86;

	public static final transient int LBL_ENC_CP1147 = 87;

	public static final transient int LBL_ENC_CP1148 = 88;

	public static final transient int LBL_ENC_CP1149 = 89;

	/**
	 * Values 90 through 97 line up with the Windows code pages 1250 to 1258 in order, skipping
	 * 1252, which is held at 18.
	 */
	public static final transient int LBL_ENC_CP1250 = 90;

	public static final transient int LBL_ENC_CP1251 = 91;

	public static final transient int LBL_ENC_CP1253 = 92;

	public static final transient int LBL_ENC_CP1254 = 93;

	public static final transient int LBL_ENC_CP1255 = 94;

	public static final transient int LBL_ENC_CP1256 = 95;

	public static final transient int LBL_ENC_CP1257 = 96;

	public static final transient int LBL_ENC_CP1258 = 97;

	/**
	 * Values 98 and 99 line up with the two People's Republic of China pages, one for OS/2 and
	 * DOS, the other for AIX.
	 */
	public static final transient int LBL_ENC_CP1381 = 98;

	public static final transient int LBL_ENC_CP1383 = 99;

	/**
	 * Value 100 is the last numbered code page and lines up with an EUC Japanese description, just
	 * before the named EUC keys begin.
	 */
	public static final transient int LBL_ENC_CP33722 = 100;

	/**
	 * Values 101 through 105 line up with the EUC descriptions; 102 lists JIS X 0201, 0208 and
	 * 0212, while 103 lists only 0201 and 0208.
	 */
	public static final transient int LBL_ENC_EUC_CN = 101;

	public static final transient int LBL_ENC_EUC_JP = 102;

	public static final transient int LBL_ENC_EUC_JP_LINUX = 103;

	public static final transient int LBL_ENC_EUC_KR = 104;

	public static final transient int LBL_ENC_EUC_TW = 105;

	public static final transient int LBL_ENC_GBK = 106;

	/**
	 * Values 107 to 109 line up with the ISO 2022 CN descriptions, whose strings mark 107 as
	 * conversion to Unicode only and 108 and 109 as conversion from Unicode only.
	 */
	public static final transient int LBL_ENC_ISO2022CN = 107;

	public static final transient int LBL_ENC_ISO2022CN_CNS = 108;

	public static final transient int LBL_ENC_ISO2022CN_GB = 109;

	public static final transient int LBL_ENC_ISO2022JP = 110;

	public static final transient int LBL_ENC_ISO2022KR = 111;

	/**
	 * Values 112 through 122 line up with ISO 8859 parts 1 to 9, then 13 and 15; 122 carries an
	 * FDIS suffix in its key but its string just says ISO 8859-15.
	 */
	public static final transient int LBL_ENC_ISO8859_1 = 112;

	public static final transient int LBL_ENC_ISO8859_2 = 113;

	public static final transient int LBL_ENC_ISO8859_3 = 114;

	public static final transient int LBL_ENC_ISO8859_4 = 115;

	public static final transient int LBL_ENC_ISO8859_5 = 116;

	public static final transient int LBL_ENC_ISO8859_6 = 117;

	public static final transient int LBL_ENC_ISO8859_7 = 118;

	public static final transient int LBL_ENC_ISO8859_8 = 119;

	public static final transient int LBL_ENC_ISO8859_9 = 120;

	public static final transient int LBL_ENC_ISO8859_13 = 121;

	public static final transient int LBL_ENC_ISO8859_15_FDIS = 122;

	/**
	 * Values 123 to 125 line up with single JIS X standards, and 126 with an auto-detecting
	 * decoder whose string limits it to conversion to Unicode.
	 */
	public static final transient int LBL_ENC_JIS0201 = 123;

	public static final transient int LBL_ENC_JIS0208 = 124;

	public static final transient int LBL_ENC_JIS0212 = 125;

	public static final transient int LBL_ENC_JISAUTODETECT = 126;

	public static final transient int LBL_ENC_JOHAB = 127;

	public static final transient int LBL_ENC_KOI8_R = 128;

	/**
	 * Values 129 through 133 line up with the MS-prefixed Windows pages for Thai, Japanese,
	 * Simplified Chinese, Korean and Traditional Chinese, in that order.
	 */
	public static final transient int LBL_ENC_MS874 = 129;

	public static final transient int LBL_ENC_MS932 = 130;

	public static final transient int LBL_ENC_MS936 = 131;

	public static final transient int LBL_ENC_MS949 = 132;

	public static final transient int LBL_ENC_MS950 = 133;

	/**
	 * Values 134 through 147 line up with Macintosh encodings in alphabetical key order; 135,
	 * keyed CENTRALEUROPE, lines up with Macintosh Latin-2.
	 */
	public static final transient int LBL_ENC_MACARABIC = 134;

	public static final transient int LBL_ENC_MACCENTRALEUROPE = 135;

	public static final transient int LBL_ENC_MACCROATIAN = 136;

	public static final transient int LBL_ENC_MACCYRILLIC = 137;

	public static final transient int LBL_ENC_MACDINGBAT = 138;

	public static final transient int LBL_ENC_MACGREEK = 139;

	public static final transient int LBL_ENC_MACHEBREW = 140;

	public static final transient int LBL_ENC_MACICELAND = 141;

	public static final transient int LBL_ENC_MACROMAN = 142;

	public static final transient int LBL_ENC_MACROMANIA = 143;

	public static final transient int LBL_ENC_MACSYMBOL = 144;

	public static final transient int LBL_ENC_MACTHAI = 145;

	public static final transient int LBL_ENC_MACTURKISH = 146;

	public static final transient int LBL_ENC_MACUKRAINE = 147;

	/**
	 * Values 148 and 149 line up with Shift-JIS and TIS620, the last named encodings before the
	 * Unicode group.
	 */
	public static final transient int LBL_ENC_SJIS = 148;

	public static final transient int LBL_ENC_TIS620 = 149;

	/**
	 * Values 150 to 153 line up with UTF-16 variants: the unsuffixed keys with a byte-order mark,
	 * the UNMARKED keys without, big-endian first, then little-endian.
	 */
	public static final transient int LBL_ENC_UNICODEBIG = 150;

	public static final transient int LBL_ENC_UNICODEBIGUNMARKED = 151;

	public static final transient int LBL_ENC_UNICODELITTLE = 152;

	public static final transient int LBL_ENC_UNICODELITTLEUNMARKED = 153;

	/**
	 * Value 154 lines up with UTF-8, and 155 with UTF-16 whose byte order comes from a mandatory
	 * initial mark.
	 */
	public static final transient int LBL_ENC_UTF8 = 154;

	public static final transient int LBL_ENC_UTF16 = 155;

	/**
	 * Value 156 lines up with the plain string None, which closes the encoding run.
	 */
	public static final transient int LBL_ENC_NONE = 156;

	/**
	 * Values 157 through 160 line up with the four date-style labels Short, Medium, Long and Full
	 * Date, the last entries in the table.
	 */
	public static final transient int DF_SHORT = 157;

	public static final transient int DF_MEDIUM = 158;

	public static final transient int DF_LONG = 159;

	/**
	 * At 160 this is the highest key, so the array in init must keep at least 161 entries for it
	 * to have a string.
	 */
	public static final transient int DF_FULL = 160;

	/**
	 * Builds the array anew on each call and hands it to setResourceTable; the array holds no
	 * other state.
	 */
	protected void init() {
		// Entries stay in key order; the blank lines inside the initializer, before the entries at
		// 101, 150 and 155, only group the text and don't change positions.
		final Object[] oaValues = { "Actuate e.Report Designer - Java Edition{0}",
				"This report has been generated by Actuate e.Report Designer - Java Edition.",
				"Actuate e.Report Designer - Java Edition(TM) {0} for Java(TM)",
				"Sample_Attachment One, Sample_Attachment Two", "Sample_Note",
				"Sample_Recipient One, Sample_Recipient Two", "Sample_Subject",
				"Thank You for using Actuate products", "{0} FormatError : {1}",
				"Null parmeter passed to 'getQualifiedNames()'", "Unknown parameter passed to '{0}'",
				"Warning : The file '{0}' does not exist", "Invalid value specified for Locale's Country",
				"Invalid value specified for Locale's Language / Country",
				"American Standard Code for Information Interchange", "Big5, Traditional Chinese",
				"Big5 with Hong Kong extensions, Traditional Chinese",
				"USA, Canada (Bilingual, French), Netherlands, Portugal, Brazil, Australia", "Windows Latin-1",
				"IBM Austria, Germany", "IBM Denmark, Norway", "IBM Finland, Sweden", "IBM Italy",
				"IBM Catalan/Spain, Spanish Latin America", "IBM United Kingdom, Ireland", "IBM France",
				"IBM Arabic", "IBM Hebrew", "MS-DOS United States, Australia, New Zealand, South Africa",
				"EBCDIC 500V1", "PC Greek", "PC Baltic", "IBM Thailand extended SBCS", "MS-DOS Latin-1",
				"MS-DOS Latin-2", "IBM Cyrillic", "IBM Hebrew", "IBM Turkish",
				"Variant of Cp850 with Euro character", "MS-DOS Portuguese", "MS-DOS Icelandic", "PC Hebrew",
				"MS-DOS Canadian French", "PC Arabic", "MS-DOS Nordic", "MS-DOS Russian", "MS-DOS Pakistan",
				"IBM Modern Greek", "IBM Multilingual Latin-2", "IBM Iceland", "IBM Thai", "IBM Greek",
				"IBM Pakistan (Urdu)", "IBM Latvia, Lithuania (AIX, DOS)", "IBM Estonia (AIX, DOS)",
				"Japanese Katakana-Kanji mixed with 4370 UDC, superset of 5026",
				"Korean Mixed with 1880 UDC, superset of 5029",
				"Simplified Chinese Host mixed with 1880 UDC, superset of 5031",
				"Traditional Chinese Host miexed with 6204 UDC, superset of 5033",
				"Japanese Latin Kanji mixed with 4370 UDC, superset of 5035",
				"IBM OS/2 Japanese, superset of Cp932", "Variant of Cp942",
				"IBM OS/2 Japanese, superset of Cp932 and Shift-JIS", "Variant of Cp943",
				"OS/2 Chinese (Taiwan) superset of 938", "PC Korean", "Variant of Cp949",
				"PC Chinese (Hong Kong, Taiwan)", "AIX Chinese (Taiwan)", "AIX Korean", "IBM AIX Pakistan (Urdu)",
				"IBM Multilingual Cyrillic: Bulgaria, Bosnia, Herzegovinia, Macedonia (FYR)",
				"IBM Latin-5, Turkey", "IBM Arabic - Windows", "IBM Iran (Farsi)/Persian",
				"IBM Iran (Farsi)/Persian (PC)", "IBM Latvia, Lithuania", "IBM Estonia", "IBM Ukraine",
				"IBM AIX Ukraine", "Variant of Cp037 with Euro character", "Variant of Cp273 with Euro character",
				"Variant of Cp277 with Euro character", "Variant of Cp278 with Euro character",
				"Variant of Cp280 with Euro character", "Variant of Cp284 with Euro character",
				"Variant of Cp285 with Euro character", "Variant of Cp297 with Euro character",
				"Variant of Cp500 with Euro character", "Variant of Cp871 with Euro character",
				"Windows Eastern European", "Windows Cyrillic", "Windows Greek", "Windows Turkish",
				"Windows Hebrew", "Windows Arabic", "Windows Baltic", "Windows Vietnamese",
				"IBM OS/2, DOS People's Republic of China (PRC)", "IBM AIX People's Republic of China (PRC)",
				"IBM-eucJP - Japanese (superset of 5050)",

				"GB2312, EUC encoding, Simplified Chinese", "JIS X 0201, 0208, 0212, EUC encoding, Japanese",
				"JIS X 0201, 0208, EUC encoding, Japanese", "KS C 5601, EUC encoding, Korean",
				"CNS11643 (Plane 1-3), EUC encoding, Traditional Chinese", "GBK, Simplified Chinese",
				"ISO 2022 CN, Chinese (conversion to Unicode only)",
				"CNS 11643 in ISO 2022 CN form, Traditional Chinese (conversion from Unicode only)",
				"GB 2312 in ISO 2022 CN form, Simplified Chinese (conversion from Unicode only)",
				"JIS X 0201, 0208 in ISO 2022 form, Japanese", "ISO 2022 KR, Korean",
				"ISO 8859-1, Latin alphabet No. 1", "ISO 8859-2, Latin alphabet No. 2",
				"ISO 8859-3, Latin alphabet No. 3", "ISO 8859-4, Latin alphabet No. 4",
				"ISO 8859-5, Latin/Cyrillic alphabet", "ISO 8859-6, Latin/Arabic alphabet",
				"ISO 8859-7, Latin/Greek alphabet", "ISO 8859-8, Latin/Hebrew alphabet",
				"ISO 8859-9, Latin alphabet No. 5", "ISO 8859-13, Latin alphabet No. 7",
				"ISO 8859-15, Latin alphabet No. 9", "JIS X 0201, Japanese", "JIS X 0208, Japanese",
				"JIS X 0212, Japanese",
				"Detects and converts from Shift-JIS, EUC-JP, ISO 2022 JP (conversion to Unicode only)",
				"Johab, Korean", "KOI8-R, Russian", "Windows Thai", "Windows Japanese",
				"Windows Simplified Chinese", "Windows Korean", "Windows Traditional Chinese",
				"Macintosh Arabic", "Macintosh Latin-2", "Macintosh Croatian", "Macintosh Cyrillic",
				"Macintosh Dingbat", "Macintosh Greek", "Macintosh Hebrew", "Macintosh Iceland",
				"Macintosh Roman", "Macintosh Romania", "Macintosh Symbol", "Macintosh Thai",
				"Macintosh Turkish", "Macintosh Ukraine", "Shift-JIS, Japanese", "TIS620, Thai",

				"Sixteen-bit Unicode Transformation Format, big-endian byte order, with byte-order mark",
				"Sixteen-bit Unicode Transformation Format, big-endian byte order",
				"Sixteen-bit Unicode Transformation Format, little-endian byte order, with byte-order mark",
				"Sixteen-bit Unicode Transformation Format, little-endian byte order",
				"Eight-bit Unicode Transformation Format",

				"Sixteen-bit Unicode Transformation Format, byte order specified by a mandatory initial byte-order mark",
				"None", "Short Date", "Medium Date", "Long Date", "Full Date" };

		// Register the table structure.
		setResourceTable(oaValues);
	}

}
