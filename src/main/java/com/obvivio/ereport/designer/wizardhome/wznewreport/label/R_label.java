/*
 * Supplies the label report wizard's display strings, each read back by the integer constant whose
 * value is its position in the array built by init. The constants are the keys callers pass to the
 * ResourceManager getters, and init hands the ordered array to setResourceTable. The constants and
 * the array entries must therefore stay in the same order with no gaps. One entry is a String
 * array rather than a String, so it has to be fetched as an object and cast.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.label;

import com.obvivio.ereport.common.ResourceManager;

/**
 * ACJ resource bundle for label report wizard.
 */
public class R_label extends ResourceManager {

  /**
   * Each value is a zero-based index into RB_CONTENTS, so the constant and its array entry must
   * move together. For example, WIDTH_INCHES is 37 and selects the thirty-eighth entry, "Label
   * Width (in inches) :". Inserting an entry in the middle of the array without renumbering every
   * later constant would shift all of their texts.
   */
  public static final transient int BTN_ADD_ALL                       =  0;
  public static final transient int BTN_ADD_SELECTED                  =  1;
  public static final transient int BTN_REMOVE_ALL                    =  2;
  public static final transient int BTN_REMOVE_SELECTED               =  3;
  public static final transient int CTRL_OVERLAP_MSG                  =  4;
  public static final transient int CTRL_RECTANGLE                    =  5;
  public static final transient int CUSTOM_PROP                       =  6;
  public static final transient int DATA_SOURCE_CONNECTION            =  7;
  public static final transient int ERR_MSG_BOX_TITLE                 =  8;
  public static final transient int ERR_MSG_COL_SELECTION             =  9;
  public static final transient int ERR_MSG_FIELD_SELECTION           = 10;
  public static final transient int EX_MSG_INIT_COMPONENT             = 11;
  public static final transient int HEIGHT_CMS                        = 12;
  public static final transient int HEIGHT_INCHES                     = 13;
  public static final transient int INFOCANVAS_MSG                    = 14;
  /**
   * WZ_label_sheet2 fills its combo box with these four texts and picks label dimensions by
   * comparing the selected text against them. Each text must therefore stay distinct from the
   * other three.
   */
  public static final transient int LBL_TYPE_AVERY_4146               = 15;
  public static final transient int LBL_TYPE_AVERY_4160               = 16;
  public static final transient int LBL_TYPE_AVERY_4161               = 17;
  public static final transient int LBL_TYPE_AVERY_4166               = 18;
  public static final transient int LST_AVAIL_TABLES                  = 19;
  /**
   * The text contains a {0} placeholder, so whatever displays it has to substitute a value for it.
   */
  public static final transient int MSG_RESET_VALUES                  = 20;
  public static final transient int MSG_VALIDATION_ERROR              = 21;
  public static final transient int NEW_CONFIRM                       = 22;
  public static final transient int PRE_DEFINED_LBL_TYPE              = 23;
  public static final transient int PRE_DEFINED_LBL_TYPE_SELECT       = 24;
  public static final transient int SELECT_AVAILABLE_COLUMN           = 25;
  public static final transient int SELECT_COLUMN                     = 26;
  public static final transient int TAB_DATA_SOURCE                   = 27;
  public static final transient int TAB_HELP_TITLEBAR                 = 28;
  public static final transient int TAB_INFORMATION                   = 29;
  public static final transient int TAB_LABELS                        = 30;
  public static final transient int TAB_LBL_HELP_DTL_TITLE            = 31;
  /**
   * This key maps to a String[] rather than a String. WZ_label_sheet2.invokeHelp reads it with
   * getObject and casts the result to String[].
   */
  public static final transient int TAB_LBL_HELP_OBJECT               = 32;
  public static final transient int TAB_LBL_RICH_CANVAS_INFO          = 33;
  public static final transient int TITLEBAR_TITLE                    = 34;
  public static final transient int WIDTH_CMS                         = 35;
  public static final transient int WIDTH_HEIGHT_VALID_ADV            = 36;
  public static final transient int WIDTH_INCHES                      = 37;
  public static final transient int ZN_HT_TEST                        = 38;
  
  /**
   * Numbering continues from 39 after the alphabetical block above. A new key should take the next
   * free number, 47, and its text should be appended at the end of RB_CONTENTS.
   */
  public static final transient int ERR_MSG_ILLEGAL_WIDTH          = 39;
  public static final transient int ERR_MSG_ILLEGAL_HEIGHT         = 40;
  public static final transient int ERR_MSG_INVALID_WIDTH          = 41;
  public static final transient int ERR_MSG_INVALID_HEIGHT         = 42;
  public static final transient int ERR_MSG_MAXWIDTH               = 43;
  public static final transient int ERR_MSG_MAXHEIGHT              = 44;
  
  public static final transient int LBL_FORMAT               = 45;
  public static final transient int BDR_TITLE_LBL_PROPERTIES               = 46;
  

  	public static final Object RB_SIGNATURE = null;

	/** R_label constructor. 
	 */
	public R_label()
	{
	}


	/** loads the resource table for current locale.<br> 
	 * See {@link ResourceManager#init() ResourceManager.init()} for details 
	 */
	protected void init()
	{
		// The position of each element is its key, and the comment beside each element only names
		// the constant that must match it. The array holds 47 elements, at indices 0 to 46,
		// matching the highest constant, 46.
		Object[] RB_CONTENTS =
		{
				/** BTN_ADD_ALL */						">>",
				/** BTN_ADD_SELECTED */					">",
				/** BTN_REMOVE_ALL */           		"<<",
				/** BTN_REMOVE_SELECTED */      	    "<",
				/** CTRL_OVERLAP_MSG */					"The controls that you have placed are overlapping.\n" +
																"If you select YES, ACJ will resize the label for you in such a way "+
																"that all selected controls fit properly.\nIf you select NO, ACJ will fit the controls with your current settings.\n"+
																"Would you like ACJ to resize the controls for you?",
				/** CTRL_RECTANGLE */					"Rectangle",
				/** CUSTOM_PROP */						"Specify custom properties:",
				/** DATA_SOURCE_CONNECTION */			"Data Source Connection",
				/** ERR_MSG_BOX_TITLE */				"Error !!!",
				/** ERR_MSG_COL_SELECTION */			"No Column is Selected to be added to the Label.",
				/** ERR_MSG_FIELD_SELECTION */			"No Data Fields Selected.\nKindly select atleast one data field for the wizard to finsh else press cancel",
				/** EX_MSG_INIT_COMPONENT */			"Exception in initComponents - WZ_label_sheet3.",
				/** HEIGHT_CMS */						"Label Height (in centimeters) :",
				/** HEIGHT_INCHES */					"Label Height (in inches) :",
				/** INFOCANVAS_MSG */					"This wizard will guide you through the process of creating a label report. A label report essentially contains "+
																"a set of labels created from data extracted from a database. These fields could be formatted in any way "+
																"you like. You can select from several different formatting styles. In addition, you will be allowed to SORT "+
																"the generated report data on multiple keys in ascending or descending order. If you experience any problems "+
																"while working with any specific sheet, simply click on the HELP button below for context sensitive help.",
				/** LBL_TYPE_AVERY_4146 */				"Avery 4146",
				/** LBL_TYPE_AVERY_4160 */				"Avery 4160",
				/** LBL_TYPE_AVERY_4161 */				"Avery 4161",
				/** LBL_TYPE_AVERY_4166 */				"Avery 4166", 
				/** LST_AVAIL_TABLES */					"List of Available Tables",
                /** MSG_RESET_VALUES */                 "{0}.. resetting values",
				/** MSG_VALIDATION_ERROR */				"Validation Error",
				/** NEW_CONFIRM */						"New Confirmation",
				/** PRE_DEFINED_LBL_TYPE */				"Use Predefined Label Type:",
				/** PRE_DEFINED_LBL_TYPE_SELECT */		"Select from predefined Label types:",
				/** SELECT_AVAILABLE_COLUMN */			"Select Columns from Available Tables to insert in Labels",
				/** SELECT_COLUMN */					"Select the Columns that you wish to insert in the Label. "+
																"The AVAILABLE LIST shows all the tables and columns, available from the specified database.",
				/** TAB_DATA_SOURCE */					"Data Source",
				/** TAB_HELP_TITLEBAR */		    	"Simple Report Definition Wizard",
				/** TAB_INFORMATION */					"Information",
				/** TAB_LABELS */						"Labels",
				/** TAB_LBL_HELP_DTL_TITLE */			"Details on available tabs",
				/** TAB_LBL_HELP_OBJECT */				new String[] {"The Label Report wizard assists users in creating a label report. A label report "+
																"is often used for mailing lists whereby data is extracted from a data source, "+
																"labels are generated using e.Report Designer - Java Edition and printed to a special label paper. "+
																"The wizard has the following tabs:", 
																"\n\tInformation - Information about the wizard. ", 
																"\n\tLabels - Specify either a pre-defined label format or a custom label format. Avery and "+
																"other companies provide pre-designed self-adhesive paper for printing labels. Only a limited "+
																"number of Avery labels are currently supported. If the label you are looking for is not supported, "+
																"manually enter the dimensions. ",
																"\n\tData Source - Select the data fields you want to include in the label. The labels will "+
																"be vertically arranged in a top-down manner based on the order in which you select the fields. Note "+
																"that once you are finished with the wizard, you will have the opportunity to re-arrange the fields "+ 
																"or make additional changes through the report designer."},
				/**TAB_LBL_RICH_CANVAS_INFO*/			"Select from a list of predefined label types or specify your own label size.", 
				/** TITLEBAR_TITLE */   	                "Create a Label Report",
				/** WIDTH_CMS */						"Label Width (in centimeters) :",
				/** WIDTH_HEIGHT_VALID_ADV */			"The data in the Label Width field is invalid. Please change it before proceeding.",
				/** WIDTH_INCHES */						"Label Width (in inches) :",
				/** ZN_HT_TEST */                       "Zone height Test",
				/** ERR_MSG_ILLEGAL_WIDTH */                "The data in the Label Width field is invalid. Please change it before proceeding.",
				/** ERR_MSG_ILLEGAL_HEIGHT */               "The data in the Label Height field is invalid. Please change it before proceeding.",
				/** ERR_MSG_INVALID_WIDTH */                "Invalid width specified. The width is adjusted to a safer value.",
				/** ERR_MSG_INVALID_HEIGHT */               "Invalid height specified. The height is adjusted to a safer value.",
				/** ERR_MSG_MAXWIDTH */                     "Label width specified is greater than the maximum allowed width by eRD-JE. The width is adjusted to a safer value.",
				/** ERR_MSG_MAXHEIGHT */                    "Label height specified is greater than the maximum allowed height by eRD-JE. The height is adjusted to a safer value.",
				/** LBL_FORMAT */               		"Label Format",
				/** BDR_TITLE_LBL_PROPERTIES */					"Label Properties",
				
		};

		// Hands the ordered table to ResourceManager, and later getString and getObject calls
		// index into it with the constants above.
		setResourceTable(RB_CONTENTS);
	}

}
