package com.obvivio.ereport.designer.wizardhome.wzchartdescriptor;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Resource manager holding the strings of the chart wizard.
 */
public class R_wzchartdescriptor extends ResourceManager
{
	/**
	 * This field is not a resource index. The indices run from BDR_CAPTION = 0 to
	 * ERR_MSG_Y_AXIS_MAX_LESS_THAN_MIN = 110, and oaValues holds no entry for this field. It is an
	 * Object fixed to null, so it is not a compile-time constant, unlike the int keys. The
	 * transient modifier on this field and on the static index fields has no effect on
	 * serialization, because static fields are never serialized.
	 */
	public static final Object RB_SIGNATURE = null;

    /** get border for caption panel */
    public static final transient int BDR_CAPTION = 0;

    /** get border for colors panel */
    public static final transient int BDR_CHT_COLORS = 1;

    /** get border for chart options panel */
    public static final transient int BDR_CHT_OPTIONS = 2;

    /** get border for fonts panel */
    public static final transient int BDR_FONTS = 3;

    /** get border for no. format panel */
    public static final transient int BDR_FORMAT = 4;

    /** get border for legend controls panel for pie chart */
    public static final transient int BDR_LEGEND_FOR_PIE = 5;

    /** get border for miscellaneous controls panel */
    public static final transient int BDR_MISC = 6;

    /** get border for static controls list */
    public static final transient int BDR_SELECT_STATIC_CONTROLS = 7;

    /** get border for variable control selection */
    public static final transient int BDR_SELECT_VARIABLE_CONTROL = 8;

    /** get border for x extracts data from panel */
    public static final transient int BDR_X_EXTRACTS_DATA = 9;

    /** get label for add all button */
    public static final transient int BTN_ADD_ALL = 10;

    /** get label for add selected button */
    public static final transient int BTN_ADD_SELECTED = 11;

    /** get caption text for caption */
    public static final transient int BTN_CAPTION = 12;

    /** get caption text for legend */
    public static final transient int BTN_LEGEND = 13;

    /** get label for remove all button */
    public static final transient int BTN_REMOVE_ALL = 14;

    /** get label for remove selected button */
    public static final transient int BTN_REMOVE_SELECTED = 15;

    /** get label for rename item button */
    public static final transient int BTN_RENAME_ITEM = 16;

    /** get caption text for ruler */
    public static final transient int BTN_RULER = 17;

    /** get caption text for title */
    public static final transient int BTN_TITLE = 18;

    /** get caption text for units */
    public static final transient int BTN_UNITS = 19;

    /** get label for use default attrs button */
    public static final transient int BTN_USE_DEFAULT_ATTRS = 20;

    /** get caption text for value */
    public static final transient int BTN_VALUE = 21;

    /** get text label for 2D Barchart */
    public static final transient int CB_2D_BARS = 22;

    /** get text label for 3D Barchart */
    public static final transient int CB_3D_BARS = 23;

    /** get label for add outline checkbox */
    public static final transient int CB_ADD_OUTLINE = 24;

    /** get text label for horizontal barchart type */
    public static final transient int CB_HORZ_BARS = 25;

    /** get label for keep axis labels horz checkbox */
    public static final transient int CB_KEEP_AXIS_LABELS_HORZ = 26;

    /** get label for make axis labels vertical checkbox */
    public static final transient int CB_MAKE_AXIS_LABELS_VERT = 27;

    /** get text label for many static controls option */
    public static final transient int CB_MANY_CONTROLS = 28;

    /** get text label for variable control list */
    public static final transient int CB_ONE_CONTROL = 29;

    /** get text label for showing pie values as a percentage */
    public static final transient int CB_PIE_AS_PERCENT = 30;

    /** get label for show gridlines option checkbox */
    public static final transient int CB_SHOW_GRIDLINES = 31;

    /** get label for show bar item values option checkbox */
    public static final transient int CB_SHOW_ITEM_VALUES = 32;

    /** get text label for legend option */
    public static final transient int CB_SHOW_LEGEND = 33;

    /** get text label for title option */
    public static final transient int CB_SHOW_TITLE = 34;

    /** get label for show captions option checkbox */
    public static final transient int CB_SHOW_XY_CAPTIONS = 35;

    /** get text label for vertical barchart type */
    public static final transient int CB_VERT_BARS = 36;

    /** get text label for horizontal comparison barchart type */
    public static final transient int CHT_TYPE_2D_HORZ_COMP_BAR = 37;

    /** get text label for horizontal stacked barchart type */
    public static final transient int CHT_TYPE_2D_HORZ_STK_BAR = 38;

    /** get text label for vertical comparison barchart type */
    public static final transient int CHT_TYPE_2D_VERT_COMP_BAR = 39;

    /** get text label for vertical stacked barchart type */
    public static final transient int CHT_TYPE_2D_VERT_STK_BAR = 40;

    /** get text label for 3D horizontal comparison barchart type */
    public static final transient int CHT_TYPE_3D_HORZ_COMP_BAR = 41;

    /** get text label for 3D horizontal stacked barchart type */
    public static final transient int CHT_TYPE_3D_HORZ_STK_BAR = 42;

    /** get text label for 3D vertical comparison barchart type */
    public static final transient int CHT_TYPE_3D_VERT_COMP_BAR = 43;

    /** get text label for 3D vertical stacked barchart type */
    public static final transient int CHT_TYPE_3D_VERT_STK_BAR = 44;

    /** get text label for line graph type */
    public static final transient int CHT_TYPE_LINE = 45;

    /** get text label for pie chart type */
    public static final transient int CHT_TYPE_PIE = 46;

    /** get label for title of item drop down */
    public static final transient int CMB_ITEM = 47;

    /** get the titlebar caption text for caption font dialog */
    public static final transient int DLG_CAPTION_FNT_TITLEBAR = 48;

    /** get description text for creating a chart */
    public static final transient int DLG_INFOCANVAS_CREATE = 49;

    /** get title for creating a chart */
    public static final transient int DLG_INFOCANVAS_CREATE_TITLE = 50;

    /** get description text for modifying a chart */
    public static final transient int DLG_INFOCANVAS_MODIFY = 51;

    /** get title for modifying a chart */
    public static final transient int DLG_INFOCANVAS_MODIFY_TITLE = 52;

    /** get the titlebar caption text for legend font dialog */
    public static final transient int DLG_LEGEND_FNT_TITLEBAR = 53;

    /** get the titlebar caption text for ruler font dialog */
    public static final transient int DLG_RULER_FNT_TITLEBAR = 54;

    /** get text for page title in the help window */
    public static final transient int DLG_TAB_ATTRS_HELP_TITLE = 55;

    /** get the titlebar caption text for help dialog */
    public static final transient int DLG_TAB_ATTRS_HELP_TITLEBAR = 56;

    /** get text for page title in the help window */
    public static final transient int DLG_TAB_TYPE_HELP_TITLE = 57;

    /** get the titlebar caption text for help dialog */
    public static final transient int DLG_TAB_TYPE_HELP_TITLEBAR = 58;

    /** get text for page title in the help window */
    public static final transient int DLG_TAB_X_AXIS_HELP_TITLE = 59;

    /** get the titlebar caption text for help dialog */
    public static final transient int DLG_TAB_X_AXIS_HELP_TITLEBAR = 60;

    /** get text for page title in the help window */
    public static final transient int DLG_TAB_Y_AXIS_HELP_TITLE = 61;

    /** get the titlebar caption text for help dialog */
    public static final transient int DLG_TAB_Y_AXIS_HELP_TITLEBAR = 62;

    /** get the titlebar caption text for title font dialog */
    public static final transient int DLG_TITLE_FNT_TITLEBAR = 63;

    /** get the titlebar caption text for units font dialog */
    public static final transient int DLG_UNITS_FNT_TITLEBAR = 64;

    /** get the titlebar caption text for value font dialog */
    public static final transient int DLG_VALUE_FNT_TITLEBAR = 65;

    /** get caption for titlebar in the dialog  */
    public static final transient int DLG_WZ_TITLEBAR = 66;

    /** get title for validation error messages */
    public static final transient int ERR_MSGT_VALIDATION = 67;

    /** get error message displayed regarding X-Axis definition */
    public static final transient int ERR_MSG_X_AXIS = 68;

    /** get error message displayed regarding Y-Axis definition */
    public static final transient int ERR_MSG_Y_AXIS_ITEM = 69;

    /** get label for chart border color panel */
    public static final transient int LBL_CHT_BORDER = 70;

    /** get label for chart ink color panel */
    public static final transient int LBL_CHT_INK = 71;

    /** get label for chart paper color panel */
    public static final transient int LBL_CHT_PAPER = 72;

    /** get label for chart title color panel */
    public static final transient int LBL_CHT_TITLE = 73;

    /** get label for the no of items being plotted on the Y-axis */
    public static final transient int LBL_NO_OF_ITEMS = 74;

    /** get label for ruler format panel */
    public static final transient int LBL_RULER_FORMAT = 75;

    /** get label for item chooser control */
    public static final transient int LBL_SELECT_ITEM = 76;

    /** get label for drop down variable control list */
    public static final transient int LBL_SELECT_VARIABLE_CONTROL = 77;

    /** get label for style drop down */
    public static final transient int LBL_STYLE = 78;

    /** get label for value format panel */
    public static final transient int LBL_VALUE_FORMAT = 79;

    /** get label for caption for X axis */
    public static final transient int LBL_X_CAPTION = 80;

    /** get label for caption for Y axis */
    public static final transient int LBL_Y_CAPTION = 81;

    /** get the text "many" */
    public static final transient int MANY = 82;

    /** get title of dialog for changing item's name */
    public static final transient int MSGT_CHANGE_ITEM_NAME = 83;

    /** get caption for message box */
    public static final transient int MSGT_WARNING = 84;

    /** get prompt message for entering name for chart item */
    public static final transient int MSG_ENTER_ITEM_NAME = 85;

    /** get confirmation message for deleting an item */
    public static final transient int MSG_ITEM_REMOVE_CONFIRM = 86;

    /** get the text "one" */
    public static final transient int ONE = 87;

    /** get text label for columnar radio button */
    public static final transient int RB_LEGEND_COLUMNAR = 88;

    /** get text label for with pie slices radio button */
    public static final transient int RB_WITH_PIE_SLICES = 89;

    /** get titlebar text for attributes wizard page */
    public static final transient int TAB_ATTRIBUTES = 90;

    /** get help text for attrs page */
    public static final transient int TAB_ATTRS_HELP = 91;

    /** get text label the link for info page */
    public static final transient int TAB_INFORMATION = 92;

    /** get text label the link for type page */
    public static final transient int TAB_TYPE = 93;

    /** get help text for type page */
    public static final transient int TAB_TYPE_HELP = 94;

    /** get text to display in the rich canvas on chart/graph/type tab */
    public static final transient int TAB_TYPE_RICHCANVAS = 95;

    /** get title to display in the rich canvas on chart/graph/type tab */
    public static final transient int TAB_TYPE_RICHCANVAS_TITLE = 96;

    /** get help text for x-axis page */
    public static final transient int TAB_X_AXIS_HELP = 97;

    /** get help text for y-axis page */
    public static final transient int TAB_Y_AXIS_HELP = 98;

    /** get caption to identify the x-axis */
    public static final transient int X_AXIS = 99;

    /** get caption to identify the y-axis */
    public static final transient int Y_AXIS = 100;

    /** get the label for the color chooser panel */
    public static final transient int LBL_COLOR_ITEM = 101;

    /** get the text for the 2D Pie Chart chart type */
    public static final transient int CHT_TYPE_2D_PIE = 102;

    /** get the label for the y-axis min value */
    public static final transient int LBL_Y_AXIS_MIN_VALUE = 103;

    /** get the label for the y-axis max value */
    public static final transient int LBL_Y_AXIS_MAX_VALUE = 104;

    /** get the label for the y-axis scale */
    public static final transient int LBL_Y_AXIS_SCALE = 105;

    /** get the error message for invalid min value */
    public static final transient int ERR_MSG_INVALID_Y_AXIS_MIN_VALUE = 106;

    /** get the error message for invalid max value */
    public static final transient int ERR_MSG_INVALID_Y_AXIS_MAX_VALUE = 107;

    /** get the error message for scale value not greater than 0 */
    public static final transient int ERR_MSG_LOWER_BOUND_Y_AXIS_SCALE = 108;

    /** get the error message for invalid scale value */
    public static final transient int ERR_MSG_INVALID_Y_AXIS_SCALE = 109;

    /** get the error message for max value less than min value */
    public static final transient int ERR_MSG_Y_AXIS_MAX_LESS_THAN_MIN = 110;

	/**
	 * Defines all property key-values pairs.
	 */
	protected void init()
	{
		Object[]	oaValues =
		{
			// BDR_CAPTION
			"Caption",
			// BDR_CHT_COLORS
			"Chart Colors",
			// BDR_CHT_OPTIONS
			"Chart Options",
			// BDR_FONTS
			"Fonts",
			// BDR_FORMAT
			"Format",
			// BDR_LEGEND_FOR_PIE
			"Legend for PieCharts",
			// BDR_MISC
			"Miscellaneous",
			// BDR_SELECT_STATIC_CONTROLS
			"Select static controls",
			// BDR_SELECT_VARIABLE_CONTROL
			"Select variable control",
			// BDR_X_EXTRACTS_DATA
			"{0} Extracts data from",
			// BTN_ADD_ALL
			"Add All >>",
			// BTN_ADD_SELECTED
			"Add Selected >",
			// BTN_CAPTION
			"Caption",
			// BTN_LEGEND
			"Legend",
			// BTN_REMOVE_ALL
			"<< Remove All",
			// BTN_REMOVE_SELECTED
			"< Remove Selected",
			// BTN_RENAME_ITEM
			"Rename Item",
			// BTN_RULER
			"Ruler",
			// BTN_TITLE
			"Title",
			// BTN_UNITS
			"Units",
			// BTN_USE_DEFAULT_ATTRS
			"Use default attributes",
			// BTN_VALUE
			"Value",
			// CB_2D_BARS
			"2D Bars",
			// CB_3D_BARS
			"3D Bars",
			// CB_ADD_OUTLINE
			"Add Outline",
			// CB_HORZ_BARS
			"Horz Bars",
			// CB_KEEP_AXIS_LABELS_HORZ
			"Keep axis labels horizontal",
			// CB_MAKE_AXIS_LABELS_VERT
			"Make X-Axis labels vertical",
			// CB_MANY_CONTROLS
			"Many static controls (within the scope of this SECTION)",
			// CB_ONE_CONTROL
			"One variable control (within the scope of this SECTION)",
			// CB_PIE_AS_PERCENT
			"Pie values as a percentage",
			// CB_SHOW_GRIDLINES
			"Show Gridlines",
			// CB_SHOW_ITEM_VALUES
			"Show Item Values",
			// CB_SHOW_LEGEND
			"Show Legend",
			// CB_SHOW_TITLE
			"Show Title",
			// CB_SHOW_XY_CAPTIONS
			"Show X/Y Captions",
			// CB_VERT_BARS
			"Vert Bars",
			// CHT_TYPE_2D_HORZ_COMP_BAR
			"2D Horizontal Comparison Barchart",
			// CHT_TYPE_2D_HORZ_STK_BAR
			"2D Horizontal Stacked Barchart",
			// CHT_TYPE_2D_VERT_COMP_BAR
			"2D Vertical Comparison Barchart",
			// CHT_TYPE_2D_VERT_STK_BAR
			"2D Vertical Stacked Barchart",
			// CHT_TYPE_3D_HORZ_COMP_BAR
			"3D Horizontal Comparison Barchart",
			// CHT_TYPE_3D_HORZ_STK_BAR
			"3D Horizontal Stacked Barchart",
			// CHT_TYPE_3D_VERT_COMP_BAR
			"3D Vertical Comparison Barchart",
			// CHT_TYPE_3D_VERT_STK_BAR
			"3D Vertical Stacked Barchart",
			// CHT_TYPE_LINE
			"Line Chart",
			// CHT_TYPE_PIE
			"Pie Chart",
			// CMB_ITEM
			"Item -",
			// DLG_CAPTION_FNT_TITLEBAR
			"Select Caption Font...",
			// DLG_INFOCANVAS_CREATE
			"This wizard takes you through the process of creating a report Chart/Graph object.",
			// DLG_INFOCANVAS_CREATE_TITLE
			"New Chart / Graph",
			// DLG_INFOCANVAS_MODIFY
			"This wizard takes you through the process of modifying a report Chart/Graph object.",
			// DLG_INFOCANVAS_MODIFY_TITLE
			"Modify Chart / Graph",
			// DLG_LEGEND_FNT_TITLEBAR
			"Select Legend Font...",
			// DLG_RULER_FNT_TITLEBAR
			"Select Ruler Font...",
			// DLG_TAB_ATTRS_HELP_TITLE
			"Details on available tabs",
			// DLG_TAB_ATTRS_HELP_TITLEBAR
			"Chart/Graph Definition Wizard",
			// DLG_TAB_TYPE_HELP_TITLE
			"Describing a chart",
			// DLG_TAB_TYPE_HELP_TITLEBAR
			"Chart Properties & Definition",
			// DLG_TAB_X_AXIS_HELP_TITLE
			"Details on available tabs",
			// DLG_TAB_X_AXIS_HELP_TITLEBAR
			"Chart/Graph Definition Wizard",
			// DLG_TAB_Y_AXIS_HELP_TITLE
			"Details on available tabs",
			// DLG_TAB_Y_AXIS_HELP_TITLEBAR
			"Chart/Graph Definition Wizard",
			// DLG_TITLE_FNT_TITLEBAR
			"Select Title Font...",
			// DLG_UNITS_FNT_TITLEBAR
			"Select Units Font...",
			// DLG_VALUE_FNT_TITLEBAR
			"Select Value Font...",
			// DLG_WZ_TITLEBAR
			"Chart/Graph Properties",
			// ERR_MSGT_VALIDATION
			"Validation Error",
			// ERR_MSG_X_AXIS
			"Error in chart definition: No field/formula is associated with X Axis",
			// ERR_MSG_Y_AXIS_ITEM
			"Error in chart definition: No field/formula is associated with {0} on Y Axis",
			// LBL_CHT_BORDER
			"Chart Border:",
			// LBL_CHT_INK
			"Chart Ink:",
			// LBL_CHT_PAPER
			"Chart Paper:",
			// LBL_CHT_TITLE
			"Chart Title:",
			// LBL_NO_OF_ITEMS
			"No. Of Items = ",
			// LBL_RULER_FORMAT
			"Ruler Format:",
			// LBL_SELECT_ITEM
			"    Select Item = ",
			// LBL_SELECT_VARIABLE_CONTROL
			"Select variable control",
			// LBL_STYLE
			"Style:",
			// LBL_VALUE_FORMAT
			"Value Format:",
			// LBL_X_CAPTION
			"X-Caption:",
			// LBL_Y_CAPTION
			"Y-Caption:",
			// MANY
			"many",
			// MSGT_CHANGE_ITEM_NAME
			"Change item's name",
			// MSGT_WARNING
			"Warning",
			// MSG_ENTER_ITEM_NAME
			"Enter a name for this ITEM",
			// MSG_ITEM_REMOVE_CONFIRM
			"Deleting this item would delete \n all settings related to this item.\n Do you wish to continue ? \n",
			// ONE
			"one",
			// RB_LEGEND_COLUMNAR
			"Columnar",
			// RB_WITH_PIE_SLICES
			"With pie slices",
			// TAB_ATTRIBUTES
			"Attributes",
			// TAB_ATTRS_HELP
			new String[]
			{
				"<font size=\"5\"><b>Chart/Graph Definition Wizard</b></font><br>",
				"\n\nThis wizard takes you through the process of creating a report Chart/Graph object. Values needed for chart/graph generation come from other parts of the template. You should already have the necessary data available in other controls of the template. For example, if you want to create a sales chart by region, you must have a control in the template that contains the regions and another control that contains the sales data for each region. Put another way, you can only plot available controls in the template in the graph/chart. \n\nThis wizard has the following tabs:",
				"\n\n<b>Information Tab</b><br>Information about the wizard.",
				"\n\n<b>Type Tab</b><br>Select the type of graph/chart you want to create.",
				"\n\n<b>X-Axis Tab</b><br>Define what you would like displayed in the X-axis.",
				"\n\n<b>Y-Axis Tab</b><br>Define what you would like displayed in the Y-axis. Values that can be plotted on the Y-axis must be numerical.",
				"\n\n<b>Attributes Tab</b><br>You can set various options in this window to customize how your chart/graph will look like."
			},
			// TAB_INFORMATION
			"Information",
			// TAB_TYPE
			"Type",
			// TAB_TYPE_HELP
			new String[]
			{
				"<font size=\"5\"><b>Chart definition</b></font><br><br>A graph/chart is used to graphically represent data for a single item or compare data between multiple items for a specified period. Ideally, in a report, a chart is inserted as a summary object in some group footer zone summarizing the data generated in the zones above it (usually the detail or header zones)<br>&nbsp;&nbsp;&nbsp;&nbsp;The datasource (DO NOT mixup this datasource with the REPORT DATASOURCE; this is a SINGLE DIMENSIONAL array of objects) for each AXIS can be provided as follows...\n",
				"<b>One variable control</b><br>Data can be provided as a dynamically changing single FIELD or FORMULA inserted in the current section in any zone including and above the zone containing the chart. For example, a CONTROL could be inserted into a detail zone which represents a database column for the months of a year ie. Jan, Feb, Mar, Apr,..., Dec (say Table.Month). Hence in this case, X-Axis extracts data from ONE VARIABLE CONTROL which can be specified by selecting the appropriate CONTROL ID of the FIELD which is inserted into the detail zone above (representing the MONTH)\n",
				"<b>Many Static Controls</b><br>Alternately, data can be extracted from several controls within the SCOPE of the section in which the graph has been inserted. Each of these controls can be collectively used as a data source.<br><br> <b>i. Data for the XAxis</b><br>Data for the X-Axis is single dimensional and can be either NUMERIC or NON-NUMERIC. It must be noted however that NUMERIC X-Axis data is NOT SCALED along the X-Axis depending on it's NUMERIC VALUE but simply plotted as one unit separated by the other. The data source can be specified as either a single variable control or many static controls.\n",
				"\n<b>ii. Data for the YAxis </b><br>Data for the Y-Axis can be multi dimensional where each dimension of data can represent a different ITEM to be plotted. Hence, data for multiple items can be plotted along the same graph for comparisons. Data along the Y-Axis can ONLY be NUMERIC in nature as it is plotted along an auto scaled Y-Axis. Hence, while plotting data along the Y-Axis, the user should ensure that the CONTROL ID representing the data source for each item represents NUMERICAL data ONLY. For the Y-Axis Definition Tab, a few additional fields are added to the user interface to specify the NUMBER OF ITEMS being simultaneously plotted and the active SELECTED ITEM for which the data source is specified. In addition, for the PIE CHART, it must be noted that ONLY the active SELECTED ITEM (if multiple items are defined) is plotted.\n",
				"<font size=\"5\"><b>Chart attributes</b></font> <br><br>The chart attributes tab can be used to configure the chart style. Currently, four types of charts are supported viz. Line Graphs, Comparison Barcharts, Stacked Barcharts and Pie Charts. The colors and fonts for each unit in the selected chart style can be configured. In addition, the user can specify if he wants a caption for the axes, a title, the numerical format for the data being plotted along the Y-Axis and the Y-Axis itself, and/or a legend for the objects being plotted.\n"
			},
			// TAB_TYPE_RICHCANVAS
			"Listed below are a set of Chart / Graph types. Please identify the type of Chart / Graph that you would like to create",
			// TAB_TYPE_RICHCANVAS_TITLE
			"Select a Chart / Graph type",
			// TAB_X_AXIS_HELP
			new String[]
			{
				"<b><font size=\"5\">Chart/Graph Definition Wizard</font></b><br><br>This wizard takes you through the process of creating a report Chart/Graph object. Values needed for chart/graph generation come from other parts of the template. You should already have the necessary data available in other controls of the template. For example, if you want to create a sales chart by region, you must have a control in the template that contains the regions and another control that contains the sales data for each region. Put another way, you can only plot available controls in the template in the graph/chart. <br><br>This wizard has the following tabs:",
				"\n\n<b>Information Tab</b><br>Information about the wizard.",
				"\n\n<b>Type Tab</b><br>Select the type of graph/chart you want to create.",
				"\n\n<b>X-Axis Tab</b><br>Define what you would like displayed in the X-axis.",
				"\n\n<b>Y-Axis Tab</b><br>Define what you would like displayed in the Y-axis. Values that can be plotted on the Y-axis must be numerical.",
				"\n\n<b>Attributes Tab</b><br>You can set various options in this window to customize how your chart/graph will look like."
			},
			// TAB_Y_AXIS_HELP
			new String[]
			{
				"<b><font size=\"5\">Chart/Graph Definition Wizard</font></b><br><br>This wizard takes you through the process of creating a report Chart/Graph object. Values needed for chart/graph generation come from other parts of the template. You should already have the necessary data available in other controls of the template. For example, if you want to create a sales chart by region, you must have a control in the template that contains the regions and another control that contains the sales data for each region. Put another way, you can only plot available controls in the template in the graph/chart. <br><br>This wizard has the following tabs:",
				"\n\n<b>Information Tab</b><br>Information about the wizard.",
				"\n\n<b>Type Tab</b><br>Select the type of graph/chart you want to create.",
				"\n\n<b>X-Axis Tab</b><br>Define what you would like displayed in the X-axis.",
				"\n\n<b>Y-Axis Tab</b><br>Define what you would like displayed in the Y-axis. Values that can be plotted on the Y-axis must be numerical.",
				"\n\n<b>Attributes Tab</b><br>You can set various options in this window to customize how your chart/graph will look like."
			},
			// X_AXIS
			"X-Axis",
			// Y_AXIS
			"Y-Axis",
			// LBL_COLOR_ITEM
			"Color =",
			// CHT_TYPE_2D_PIE
			"2D Pie Chart",
			//LBL_Y_AXIS_MIN_VALUE
			"Minimum Value = ",
			// LBL_Y_AXIS_MAX_VALUE
			"Maximum Value = ",
			// LBL_Y_AXIS_SCALE
			"Scale = ",
			// ERR_MSG_INVALID_Y_AXIS_MIN_VALUE
			"Minimum Value entered is invalid.",
			// ERR_MSG_INVALID_Y_AXIS_MAX_VALUE
			"Maximum Value entered is invalid.",
			// ERR_MSG_LOWER_BOUND_Y_AXIS_SCALE
			"Scale for Y axis should be greater than 0.",
			// ERR_MSG_INVALID_Y_AXIS_SCALE
			"Scale value for Y axis entered is invalid.",
			// ERR_MSG_Y_AXIS_MAX_LESS_THAN_MIN
			"Maximum value entered should be more than Minimum value."
		};
		
		// The table is handed over only after every element is in place, and from here on each key
		// constant above is used as an index into it. A key whose value is 111 or higher has no
		// entry in this array.
		setResourceTable(oaValues);
	}
};
