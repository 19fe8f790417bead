/*
 * Holds the user-interface text for this package as one table: each public int constant is the
 * position of its text in the array that init builds and passes to setResourceTable. Lookups go
 * through getString with these constants, as RDate does for its day and month names, so the
 * constant numbers and the array order must change together. Most entries are single Strings, a
 * few are String arrays, and several carry numbered brace markers such as {0} that are stored
 * exactly as written.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ResourceManager;

/**
 * A resource bundle containing strings specific to the UISwing package. These strings
 * need to be translated to a target language to complete the localization effort.
 */
public class R_uiswing extends ResourceManager {
	/**
	 * Always null; it has no slot in the table and no index number.
	 */
	public static final Object RB_SIGNATURE = null;
	/**
	 * Keys 0 to 76 are numbered in alphabetical order of their names, and each number is an index
	 * into oaValues, so this key reads slot 0, "List Select Dialog". Static final ints with
	 * constant initializers are inlined into the classes that use them, so a changed number only
	 * reaches callers once they are recompiled; transient has no effect on static fields.
	 */
	public static final transient int BDR_LISTSELECTDIALOG_TITLE=0;
	public static final transient int BDR_PARMSENTRYSHEET_TITLE=1;
	public static final transient int BDR_TIMESTAMPENTRY_TITLE=2;
	public static final transient int BTN_ADD_ALL=3;
	public static final transient int BTN_ADD_SELECTED=4;
	public static final transient int BTN_BROWSE_WITH_ELLIPSIS=5;
	public static final transient int BTN_CANCEL=6;
	public static final transient int BTN_CLOSE=7;
	public static final transient int BTN_DATE=8;
	public static final transient int BTN_DONE=9;
	public static final transient int BTN_HELP=10;
	public static final transient int BTN_OK_CAPS=11;
	public static final transient int BTN_OK_WITH_SPACE=12;
	public static final transient int BTN_REMOVE_ALL=13;
	public static final transient int BTN_REMOVE_SELECTED=14;
	public static final transient int BTN_TIME=15;
	/**
	 * The day-name keys are numbered by name, not by weekday: FIRST is 17 ("Sunday"), SECOND 19
	 * ("Monday"), THIRD 22 ("Tuesday"), FORTH 18 ("Wednesday"), so RDate's daysOfWeek runs Sunday
	 * to Saturday because it lists the keys by their ordinal names.
	 */
	public static final transient int DAY_NAME_FIFTH_DAY_OF_WEEK=16;
	public static final transient int DAY_NAME_FIRST_DAY_OF_WEEK=17;
	public static final transient int DAY_NAME_FORTH_DAY_OF_WEEK=18;
	public static final transient int DAY_NAME_SECOND_DAY_OF_WEEK=19;
	public static final transient int DAY_NAME_SEVENTH_DAY_OF_WEEK=20;
	public static final transient int DAY_NAME_SIXTH_DAY_OF_WEEK=21;
	public static final transient int DAY_NAME_THIRD_DAY_OF_WEEK=22;
	public static final transient int DBG_MSG_ADDING_CONTROL=23;
	public static final transient int DBG_MSG_GIF_CLOSE_FAILED=24;
	public static final transient int DBG_MSG_GIF_COMPRESSIMAGE_FAILED=25;
	public static final transient int DBG_MSG_GIF_CREATE_FAILED=26;
	public static final transient int DBG_MSG_GIF_CREATION_ABORTED=27;
	public static final transient int DBG_MSG_INTERRUPTED_WAITING_FOR_PIXELS=28;
	public static final transient int DLG_ABOUTBOX_TITLEBAR=29;
	public static final transient int DLG_CONNECTHELP_TITLE=30;
	public static final transient int DLG_CONTROLPALETTE_TITLEBAR=31;
	/**
	 * Slot 32 holds a one-element String array rather than a String; slot 35 is the same, and slot
	 * 38 holds an array of three strings.
	 */
	public static final transient int DLG_LISTSELECTDIALOG_HELP=32;
	public static final transient int DLG_LISTSELECTDIALOG_TITLEBAR=33;
	public static final transient int DLG_PARMSENTRYSHEETHELP_TITLEBAR=34;
	public static final transient int DLG_PARMSENTRYSHEET_HELP=35;
	public static final transient int DLG_PARMSENTRYSHEET_TITLEBAR=36;
	public static final transient int DLG_TIMESTAMPENTRYHELP_TITLEBAR=37;
	public static final transient int DLG_TIMESTAMPENTRY_HELP=38;
	public static final transient int DLG_TIMESTAMPENTRY_TITLEBAR=39;
	public static final transient int DLG_URLDIALOG_LOAD_FILE_URL_TITLEBAR=40;
	public static final transient int DLG_URLDIALOG_SAVE_FILE_URL_TITLEBAR=41;
	/**
	 * Keys 42 and 43 hold short titles, while keys 44 to 47 hold message bodies, some with
	 * embedded line breaks.
	 */
	public static final transient int ERR_MSGT_ERROR=42;
	public static final transient int ERR_MSGT_WARNING=43;
	/**
	 * Slots 30, 44, 45, 47, 53 and 77 each contain a {0} marker and slot 48 contains {0} and {1};
	 * the table keeps this marker text unchanged.
	 */
	public static final transient int ERR_MSG_FILEDOESNOTEXIST=44;
	public static final transient int ERR_MSG_FILEEXISTS=45;
	public static final transient int ERR_MSG_INVALID_FILENAME=46;
	public static final transient int ERR_MSG_PARAMETER_UNDEFINED=47;
	public static final transient int LBL_BUILD_NUMBER=48;
	public static final transient int LBL_CAPS_FALSE=49;
	public static final transient int LBL_CAPS_TRUE=50;
	/**
	 * Identical text sits under different keys: ":" at 51 and 72, " " at 56 and 75, "OK" at 11 and
	 * 85. Each is a separate slot and must be kept in place even when its text repeats another.
	 */
	public static final transient int LBL_COLON=51;
	public static final transient int LBL_COPYRIGHT=52;
	public static final transient int LBL_LISTSELECTDLG_CAPTION=53;
	public static final transient int LBL_PRODUCTNAME=54;
	public static final transient int LBL_SMALL_TRUE=55;
	public static final transient int LBL_SPACE=56;
	public static final transient int LBL_SPECIFY_URL_BROWSE=57;
	public static final transient int LBL_TRANSPARENT=58;
	/**
	 * Month keys are also numbered by name: FIRST is 62 ("January"), SECOND 65 ("February"),
	 * TWELVTH 70 ("December"). RDate lists them first to twelfth, so monthsOfYear[0] is January,
	 * matching Calendar.MONTH, which counts from 0.
	 */
	public static final transient int MONTH_NAME_EIGHTH_MONTH_OF_YEAR=59;
	public static final transient int MONTH_NAME_ELEVENTH_MONTH_OF_YEAR=60;
	public static final transient int MONTH_NAME_FIFTH_MONTH_OF_YEAR=61;
	public static final transient int MONTH_NAME_FIRST_MONTH_OF_YEAR=62;
	public static final transient int MONTH_NAME_FORTH_MONTH_OF_YEAR=63;
	public static final transient int MONTH_NAME_NINTH_MONTH_OF_YEAR=64;
	public static final transient int MONTH_NAME_SECOND_MONTH_OF_YEAR=65;
	public static final transient int MONTH_NAME_SEVENTH_MONTH_OF_YEAR=66;
	public static final transient int MONTH_NAME_SIXTH_MONTH_OF_YEAR=67;
	public static final transient int MONTH_NAME_TENTH_MONTH_OF_YEAR=68;
	public static final transient int MONTH_NAME_THIRD_MONTH_OF_YEAR=69;
	public static final transient int MONTH_NAME_TWELVTH_MONTH_OF_YEAR=70;
	public static final transient int MSG_WARNING=71;
	public static final transient int TF_COLON=72;
	public static final transient int TF_DECIMALZERO=73;
	public static final transient int TF_ENTER_TEXT=74;
	public static final transient int TF_SPACE=75;
	public static final transient int TF_ZERO=76;
	/**
	 * From 77 on the keys no longer follow alphabetical order; their numbers follow only their
	 * position in the array.
	 */
	public static final transient int FORMAT_MSG_EXCEPTION=77;
	public static final transient int SELECT_ENC_HELPT=78;
	public static final transient int SELECT_ENC_HELP_BRDT=79;
	public static final transient int SELECT_ENC_HELP_TEXT=80;
	public static final transient int DLG_DATEENTRY_TITLEBAR=81;
	public static final transient int BTN_PRINT=82;
	public static final transient int BTN_YES=83;
	public static final transient int BTN_NO=84;
	public static final transient int BTN_OK=85;
	/**
	 * 86 is the highest index, so the table has 87 entries; a new key takes 87 and its text goes
	 * at the end of oaValues.
	 */
	public static final transient int DLG_URLDIALOG_LOAD_DIRECTORY_URL_TITLEBAR=86;
	/**
	 * Builds the value table in index order and registers it with setResourceTable.
	 */
	protected void init() {
		// Only an element's position decides which key it answers; the trailing //=n notes are for
		// reading. Inserting or removing an element moves every later key onto the wrong text, and
		// an element placed outside the array literal gets no index at all.
		Object[] oaValues = {
			"List Select Dialog", 			// BDR_LISTSELECTDIALOG_TITLE=0;
			"Parameter Entry Sheet Dialog",	//=1;
			"TimeStamp Entry Dialog",		//=2;
			">>",	//=3;
			">",	//=4;
			"Browse...",	//=5;
			"Cancel",	//=6;
			"  Close  ",	//=7;
			"Date:",	//=8;
			"Done",	//=9;
			"Help",	//=10;
			"OK",	//=11;
			"    OK    ",	//=12;
			"<<",	//=13;
			"<",	//=14;
			"Time:",	//=15;
			"Thursday",	//=16;
			"Sunday",	//=17;
			"Wednesday",	//=18;
			"Monday",	//=19;
			"Saturday",	//=20;
			"Friday",	//=21;
			"Tuesday",	//=22;
			"WARNING : ControlPalette : Image for button is null",	//=23;
			"Image_Close() failed",	//=24;
			"Image_CompressImage failed",	//=25;
			"Image_Create failed",	//=26;
			"(GIFW_E) ",	//=27;
			"interrupted waiting for pixels!",	//=28;
			"About Sample Vendor e.Report Designer - Java Edition",	//=29;
			"HELP - [{0}]",	//=30;
			"e.Report Designer - Java Edition Controls Toolbox",	//=31;

				new String [] {
					//=32;
					 "This dialog can be used to select columns, which you want to insert in your template. The available columns are shown on the left hand side of the list. You can select from this list and select the 'Add' button to specify the columns to be added in the template. \n\n"
					+"These columns, which are selected are displayed on the right hand side of the list. You can also select the 'Add All' button to select all the columns from the available list. You can remove a single column or all the columns from the selected list, by using 'Remove' and 'Remove All' buttons, respectively."
				},
			"ListSelectDialog",	//=33;
			"Parmeter Entry Help",	//=34;


				new String[]{
					//=35;
					 "The Parameter Field Value Entry dialog box enables users to enter values for the defined parameter fields just before the report is executed. "
					+ "Based on the DATA TYPE of the parameter field and the default value, the dialog box is dynamically created. Once you enter the values, "
					+ "click on OK to execute the report."
				},
			"Enter Parameter Values",	//=36;
			"TimeStamp Help",	//=37;
			new String [] {
			 	//=38;
				 "Set ",
				 "Help ",
				 "Here!"
				},
			"TimeStamp Entry Sheet",	//=39;
			"Select File",	//=40;
			"Save As",	//=41;
			"Error !!!",	//=42;
			"Warning...",	//=43;
			"Path {0} does not exist \n",	//=44;
			"File {0} already exists.\n Overwrite it? ",	//=45;
			"Invalid Filename. Make sure FileName is other than extension.",	//=46;
			"Undefined data type for parameter ={0}\nSpecify the data types in the PARAMETERS descriptor dialog",	//=47;
			"{0} (Build {1})",	//=48;
			"FALSE",	//=49;
			"TRUE",	//=50;
			":",	//=51;
			"Copyright(c)1997-2002, Sample Vendor",	//=52;
			"{0}:",	//=53;
			"Sample Vendor e.Report Designer - Java Edition",	//=54;
			"true",	//=55;
			" ",	//=56;
			"Please enter a URL or click on the BROWSE button to select a file",	//=57;
			"               Transparent",	//=58;
			"August",	//=59;
			"November",	//=60;
			"May",	//=61;
			"January",	//=62;
			"April",	//=63;
			"September",	//=64;
			"February",	//=65;
			"July",	//=66;
			"June",	//=67;
			"October",	//=68;
			"March",	//=69;
			"December",	//=70;

			"Warning: This computer program is protected "
			+"by copyright law and international treaties. "
			+"Unauthorized reproduction or distribution of "
			+"this program, or any portion of it, may result "
			+"in severe civil and criminal penalties, and will "
			+"be prosecuted to the maximum extent possible "
			+"under law.",	//=71;

			":",	//=72;
			"0.0",	//=73;
			"Text Here",	//=74;
			" ",	//=75;
			"0",	//=76;
			"Exception in itemStateChanged while selecting fields.{0}",	//=77;
			"Select Encoding",	//=78;
			"Select Encoding Dialog",	//=79;
			"\nThe list displays the Encoding Styles supported by the underlying JVM. " +
			"The previously chosen Encoding Style is selected in the list and its Canonical name is displayed in the Status bar. If no Encoding Style was chosen, 'None' is selected. " +
			"Select the Encoding Style you want to use by clicking on it in the list.<br>" +
			"<br><b>CSV Encoding Style</b><br>" +
			"The file generated by exporting the report to CSV format would be written in the selected Encoding Style.<br>" +
			"<br><b>Text File Encoding</b><br>" +
			"The file from which data to be read for Text Data Source would be fetched in the selected Encoding Style. " +
			"So it is necessary for the User to know the correct Encoding Style for that file...otherwise data retrieved will display junk characters.<br>" +
			"<br><b>JDBC Encoding Style</b><br>The JDBC driver will try to connect to the specified Database with the selected Encoding Style. " +
			"The data would be retrived in this Encoding Style.<br>" +
			"<br><b>NOTE :</b> This list displays the Encoding Styles supported by the underlying JVM. However JDBC drivers and Databases may not " +
			"support the entire list of Encoding Styles. Please refer to the vendors documentation for supported Encodings.",	//=80;


			"Date Entry Dialog",	//=81;
			"Print...",	//=82;
			"Yes",	//=83;
			"No",	//=84;
			"OK",	//=85;
			"Load From Directory"	//=86;
		};
		// Passes the finished table in a single call; the constants above mean something only as
		// indices into this array.
		setResourceTable( oaValues );
	}
}
