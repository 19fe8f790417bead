/*
 * Supplies the report explorer's display text as one positional table: each public int constant is
 * an index, and init fills an Object array whose slot order matches those indexes before handing
 * it to the inherited setResourceTable. The constants run from 0 to 96 in alphabetical order of
 * their names, and the array is laid out in that same order, so the two lists form a single
 * mapping that must be edited together. Slots 0 to 95 hold Strings, some with numbered
 * placeholders, while slot 96 holds a String array.
 */
package com.obvivio.ereport.designer.reportexplorer;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Text table for the report explorer. Each constant is the position of its text in the table built
 * by init, for example BTN_ELLIPSES = 15 gives " ... ".
 */
public class R_reportexplorer extends ResourceManager
{
	/**
	 * Declared as Object and fixed at null; being static final, it can never take another value.
	 */
	public static final Object RB_SIGNATURE = null;
	/**
	 * The transient modifier has no effect on static fields, since serialization ignores statics.
	 */
	public static final transient int ABOUT_ACTUATE_REPORT_DESIGNER_TIP = 0;
	/**
	 * Index 1 carries a {0} placeholder, so this title is only complete once one argument is
	 * supplied.
	 */
	public static final transient int ACTUATE_REPORT_DESIGNER = 1;
	/**
	 * Indexes 2 to 12 are title texts; most are a single upper-case word, while 3, 10 and 11 are
	 * phrases.
	 */
	public static final transient int BDR_CONTROL_CAPS_TITLE = 2;
	public static final transient int BDR_CROSSTAB_DESCRIPTOR_TITLE = 3;
	public static final transient int BDR_FIELD_CAPS_TITLE = 4;
	public static final transient int BDR_FORMATTED_TEXT_CAPS_TITLE = 5;
	public static final transient int BDR_FORMULA_CAPS_TITLE = 6;
	public static final transient int BDR_IMAGE_CAPS_TITLE = 7;
	public static final transient int BDR_LABEL_CAPS_TITLE = 8;
	public static final transient int BDR_LINE_CAPS_TITLE = 9;
	/**
	 * Index 10 shows the doubled-quote rule: with argument L1 the text reads Line L1's Style,
	 * since the pair of quotes collapses to one apostrophe.
	 */
	public static final transient int BDR_LINE_STYLE_TITLE = 10;
	public static final transient int BDR_OVERVIEW_OF_CONTROLS_TITLE = 11;
	public static final transient int BDR_RECTANGLE_CAPS_TITLE = 12;
	/**
	 * Indexes 13, 14 and 16 to 19 end in three dots, while 15 is the dots alone and 20 has none.
	 */
	public static final transient int BTN_CHANGE = 13;
	public static final transient int BTN_EDIT = 14;
	/**
	 * The label is padded with spaces, which widens the button in TextFieldButtonPanel.
	 */
	public static final transient int BTN_ELLIPSES = 15;
	public static final transient int BTN_INVOKE = 16;
	public static final transient int BTN_PROPERTIES = 17;
	public static final transient int BTN_SELECT = 18;
	public static final transient int BTN_SET = 19;
	public static final transient int BTN_TRANSPARENT = 20;
	/**
	 * Indexes 21 and 22 read After and Before; the order follows the alphabetical constant names,
	 * which is why After precedes Before.
	 */
	public static final transient int CB_AFTER = 21;
	public static final transient int CB_BEFORE = 22;
	public static final transient int CB_COLUMN = 23;
	/**
	 * Index 24 takes one argument and keeps its question mark, so with argument Box1 it reads
	 * Control Box1 has a VISIBLE edge?
	 */
	public static final transient int CB_CONTROL_HAS_A_VISIBLE_EDGE = 24;
	public static final transient int CB_CURRENT_AND_NESTED_SECTIONS = 25;
	public static final transient int CB_CURRENT_SECTION_ONLY = 26;
	public static final transient int CB_DO_NOT_REPEAT = 27;
	public static final transient int CB_DUPLICATES = 28;
	public static final transient int CB_FORMULA = 29;
	/**
	 * Index 30 wraps its argument in quotes through the doubled-quote rule: argument Box1 gives
	 * CONTROL 'Box1' has a Border?
	 */
	public static final transient int CB_HAS_A_BORDER = 30;
	public static final transient int CB_ON_EVERY_PAGE = 31;
	public static final transient int CB_RESIZE_TO_FIT_CONTENT = 32;
	public static final transient int CLOSE_REPORT_EXPLORER_TIP = 33;
	/**
	 * Alphabetical keys interleave the two value pairs: 34 False, 35 Horizontally, 36 True, 37
	 * Vertically, so False and True are not adjacent indexes.
	 */
	public static final transient int CMB_FALSE = 34;
	public static final transient int CMB_HORIZONTALLY = 35;
	public static final transient int CMB_TRUE = 36;
	public static final transient int CMB_VERTICALLY = 37;
	public static final transient int DLG_ACTUATE_RPT_EXPLORER_TITLE = 38;
	/**
	 * Index 39 has an apostrophe but no placeholder, so it is written as a single quote; the same
	 * holds for 43 and 54.
	 */
	public static final transient int DLG_CHANGE_CONTROL_ID_TITLE = 39;
	public static final transient int DLG_CHANGE_GROUPING_TITLE = 40;
	/**
	 * Index 41 asks to switch grouping from FIELD to FORMULA and 42 asks the reverse; read the
	 * text, not the constant names, to tell which is which. Both embed a newline escape that puts
	 * the question on a second line, and their quotes stay single because neither has a
	 * placeholder.
	 */
	public static final transient int DLG_CHANGE_GROUP_COLUMN_FORMULA_CONFIRM_TEXT = 41;
	public static final transient int DLG_CHANGE_GROUP_FORMULA_COLUMN_CONFIRM_TEXT = 42;
	public static final transient int DLG_CHANGE_LABEL_CAPTION_TITLE = 43;
	public static final transient int DLG_CHANGE_WEB_LINK_CAPTION_TITLE = 44;
	/**
	 * Index 45 takes two arguments, {0} then {1}, the old and the new control ID in the order the
	 * sentence reads; passing them the other way round reverses the message.
	 */
	public static final transient int DLG_DUPLICATE_CONTROL_ID_ERR_MSG = 45;
	public static final transient int DLG_DUPLICATE_CONTROL_ID_TITLE = 46;
	public static final transient int DLG_GROUPING_CRITERIA_TITLE = 47;
	public static final transient int DLG_GROUP_BY_COLUMN_TITLE = 48;
	/**
	 * Index 49 contains two newline escapes, splitting the text over three lines.
	 */
	public static final transient int DLG_INVALID_CONTROL_ID_ERR_MSG = 49;
	public static final transient int DLG_INVALID_CONTROL_ID_TITLE = 50;
	public static final transient int DLG_LINE_EDGE_ATTR_TITLE = 51;
	public static final transient int DLG_RPT_EXPLORER_HELP_TITLE = 52;
	public static final transient int DLG_SELECT_OBJECT_ATTR_TITLE = 53;
	/**
	 * Indexes 54 and 83 hold identical text under separate keys, so editing one entry leaves the
	 * other unchanged.
	 */
	public static final transient int DLG_SPECIFY_CONTROL_ID_TITLE = 54;
	public static final transient int HELP_ON_RPT_EXPLORER_TIP = 55;
	public static final transient int LBL_ALIGNED = 56;
	public static final transient int LBL_BACK_COLOR = 57;
	public static final transient int LBL_BORDER = 58;
	/**
	 * Indexes 59 and 60 each begin with a {0} placeholder, so the argument becomes the leading
	 * word: argument Top gives Top Border Color.
	 */
	public static final transient int LBL_BORDER_COLOR = 59;
	public static final transient int LBL_BORDER_STYLE = 60;
	public static final transient int LBL_BOUNDS = 61;
	public static final transient int LBL_CAPTION = 62;
	public static final transient int LBL_CHANGE_WEB_LINK_CAPTION_TEXT = 63;
	public static final transient int LBL_CONTROL_ID = 64;
	public static final transient int LBL_CUSTOM = 65;
	public static final transient int LBL_DESCRIPTOR = 66;
	/**
	 * Index 67 takes one leading argument, while its neighbour 68 has no placeholder and starts in
	 * lower case.
	 */
	public static final transient int LBL_EDGE_COLOR = 67;
	public static final transient int LBL_EDGE_STYLE = 68;
	public static final transient int LBL_EDITOR = 69;
	public static final transient int LBL_ENTER_ZONE_GROUPING_FORMULA = 70;
	public static final transient int LBL_EXPRESSION = 71;
	public static final transient int LBL_FILL = 72;
	public static final transient int LBL_FILL_COLOR = 73;
	public static final transient int LBL_FIT = 74;
	public static final transient int LBL_FONT_COLOR = 75;
	public static final transient int LBL_GROUP_BY = 76;
	public static final transient int LBL_LINK = 77;
	public static final transient int LBL_PAGE_BREAK = 78;
	public static final transient int LBL_REPEAT = 79;
	/**
	 * Indexes 80 and 93 are single upper-case words, in the same style as the titles at 2 to 12.
	 */
	public static final transient int LBL_SECTION_CAPS = 80;
	public static final transient int LBL_SECTION_ID = 81;
	public static final transient int LBL_SOURCE = 82;
	public static final transient int LBL_SPECIFY_CONTROL_ID = 83;
	public static final transient int LBL_SPECIFY_IMAGE_URL = 84;
	public static final transient int LBL_SPECIFY_LABEL_CAPTION = 85;
	public static final transient int LBL_SPECIFY_WEB_LINK_TARGET = 86;
	public static final transient int LBL_SQL_QUERY = 87;
	public static final transient int LBL_STYLE_ALIGN = 88;
	public static final transient int LBL_STYLE_ATTRS = 89;
	public static final transient int LBL_SUPPRESS = 90;
	public static final transient int LBL_URL = 91;
	public static final transient int LBL_VISIBLE = 92;
	public static final transient int LBL_ZONE_CAPS = 93;
	public static final transient int LBL_ZONE_ID = 94;
	/**
	 * Index 95 is the last plain String. A new entry placed after it pushes the help array from 96
	 * to 97, so the help constant must move with it.
	 */
	public static final transient int MENU_DATA_SOURCE = 95;
	/**
	 * The last index holds a String array of help paragraphs, not a single string, so callers must
	 * not read it as plain text.
	 */
	public static final transient int RPT_EXPLORER_HELP = 96;

	/**
	 * Builds the table in constant order. Inserting or removing an entry shifts every later key
	 * and changes which text each constant returns, so the constants must be renumbered with it.
	 */
	protected void init()
	{
		// Entries with {0} and {1} are placeholders for arguments. Where a placeholder is present,
		// a literal quote is written as two quotes, as in ''{0}''. The help entries hold HTML
		// markup.
		Object kaka[] = {
			"About Acme e.Report Designer - Java Edition",
			"Acme e.Report Designer - Java Edition {0}",
			"CONTROL",
			"CROSSTAB DESCRIPTOR",
			"FIELD",
			"FORMATTED_TEXT",
			"FORMULA",
			"IMAGE",
			"LABEL",
			"LINE",
			"Line {0}''s Style",
			"Overview of Controls",
			"RECTANGLE",
			"Change...",
			"Edit...",
			" ... ",
			"Invoke...",
			"Properties...",
			"Select...",
			"Set...",
			"Transparent",
			"After",
			"Before",
			"Field",
			"Control {0} has a VISIBLE edge?",
			"Current and nested sections",
			"Current section only",
			"Do not repeat",
			"Duplicates",
			"Formula",
			"CONTROL ''{0}'' has a Border?",
			"On every page.",
			"Resize to fit content",
			"Close Report Explorer",
			"False",
			"Horizontally",
			"True",
			"Vertically",
			"Acme Report Explorer",
			"Change control's Id",
			"Change Grouping Criteria",
			"The grouping criteria is currently set at 'FIELD' type.\n Do you wish to change it to the 'FORMULA' type?",
			"The grouping criteria is currently set at 'FORMULA' type.\n Do you wish to change it to the 'FIELD' type?",
			"Change Label's Caption",
			"Change Web Link Caption",
			"Invalid attempt to rename control ''{0}'' to ''{1}''. An ID by this name already exists in this template. \n Please try again with a different name.",
			"Duplicate Control ID",
			"Would you like to set the grouping criteria for the new",
			"Group by FIELD",
			"The name you have specified is invalid. \n All control IDs must begin with an alphabet and can contain \n alphanumerics and the '_' (underscore) character.",
			"Invalid Control ID",
			"Line Edge Attributes",
			"Report Explorer",
			"Select object attributes",
			"Specify the Control's Identifier",
			"Help on Report Explorer",
			"Aligned:",
			"Back Color:",
			"Border:",
			"{0} Border Color",
			"{0} Border Style",
			"Bounds:",
			"Caption:",
			"Specify Web Link Caption",
			"Control ID:",
			"Custom:",
			"Descriptor:",
			"{0} edge color",
			"edge style",
			"Editor:",
			"Enter the zone's grouping criteria (FORMULA)",
			"Expression:",
			"Fill:",
			"Fill Color:",
			"Fit:",
			"Font/Color:",
			"Group by:",
			"Link:",
			"Page break:",
			"Repeat on every page",
			"SECTION",
			"Section ID:",
			"Source:",
			"Specify the Control's Identifier",
			"Specify the image URL",
			"Specify the Label's caption",
			"Specify Web Link Target",
			"SQL Query:",
			"Style/Align:",
			"Style/Attrs:",
			"Suppress:",
			"URL:",
			"Visible:",
			"ZONE",
			"Zone ID:",
			"MODIFY_DATA_FIELD",
			new String[] {
				"\tThe Report Explorer is a tool to at a glance see all the controls in the report alongwith their place in the hierarchy of Sections and Zones. It lets you view and modify all the properties associated with the controls, sections or zones.\n\n",
				"<b>The TreeView Pane</b><br>The window is split into two parts. On the left is the Tree Representation of the Report Hierarchy. It shows all the Sections and Zones alongwith controls. This view does not include AsyncGrids, CrossTabs or Charts. A Section, Zone or Control can be selected here by simply clicking on it. The tree can be Expanded and Collapsed to simplify navigation.",
				"<b>The Properties Sheet</b><br>On the right is the property pane. It allows you to view and modify any property associated with the currently selected section, zone or control."
			}
		};
		// Hands the positional table to ResourceManager; constants from 0 to 96 index into it.
		setResourceTable(kaka);
	}
}
