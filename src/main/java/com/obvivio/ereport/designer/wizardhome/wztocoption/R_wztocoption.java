/*
 * Holds the English text for the drill-down (table of contents) option wizard as a table whose
 * positions are named by the int constants below. init builds one Object array in constant order
 * and passes it to setResourceTable. The wizard classes read entries through one shared
 * ResourceManager: getString for plain labels, and getObject cast to String[] for the three
 * multi-page help entries. The radio button labels also serve as values, because the dialog
 * compares selected texts and incoming report settings against these same strings, so editing a
 * label changes which stored settings match.
 */
package com.obvivio.ereport.designer.wizardhome.wztocoption;

import com.obvivio.ereport.common.ResourceManager;

public class R_wztocoption extends ResourceManager {

	public static final Object RB_SIGNATURE = null;

	/**
	 * Each constant equals the position of its entry in the array built by init, so the two lists
	 * must keep the same order; inserting an entry shifts every later index. The two BDR_TITLE
	 * entries title the borders around the ToC tree and data radio groups.
	 */
	public static final transient int BDR_TITLE_OPTIONS = 0;
	public static final transient int BDR_TITLE_TYPE = 1;
	/**
	 * Indexes 2 to 7 are radio button labels: the data sheet uses 2, 6 and 7, and the ToC tree
	 * sheet uses 3, 4 and 5. TOCOptionDlg.wzFinished matches them by equal text to pick its
	 * numeric codes, so labels within each group must differ.
	 */
	public static final transient int BTN_DETAILS_ONLY = 2;
	public static final transient int BTN_SELECTED_ITEM_ONLY = 3;
	public static final transient int BTN_SEL_ITEM_AND_ALL_CHILDREN = 4;
	public static final transient int BTN_SEL_ITEM_AND_IMMEDIATE_LEVEL = 5;
	public static final transient int BTN_SUMMARIES_AND_DETAILS = 6;
	public static final transient int BTN_SUMMARIES_ONLY = 7;
	/**
	 * DATA_HELP, TOCTREE_HELP and VERIFICATION_HELP name String[] entries, not strings; each
	 * sheet's invokeHelp casts the getObject result to String[], so a plain string here would fail
	 * with ClassCastException.
	 */
	public static final transient int DATA_HELP = 8;
	public static final transient int DATA_TAB_HOWTO = 9;
	/**
	 * Title given to the WizardBase window in the TOCOptionDlg constructor.
	 */
	public static final transient int DLG_WZTOCOPTION_TITLE = 10;
	/**
	 * HELP_DRILLDOWN_TITLE and HELP_BDR_TITLE are always passed together, drill-down title first,
	 * to InfoCanvas.setHelpDetails and to each ConnectHelp call.
	 */
	public static final transient int HELP_BDR_TITLE = 11;
	public static final transient int HELP_DRILLDOWN_TITLE = 12;
	/**
	 * Tab captions 13 to 16; TOCOptionDlg adds the tabs in the order Information, Data, TOC Tree,
	 * Verify, which differs from the index order here.
	 */
	public static final transient int TAB_DATA = 13;
	public static final transient int TAB_INFORMATION = 14;
	public static final transient int TAB_TOCTREE = 15;
	public static final transient int TAB_VERIFY = 16;
	public static final transient int TOCTREE_HELP = 17;
	/**
	 * Banner text above the ToC tree radio group, the counterpart of DATA_TAB_HOWTO on the data
	 * sheet.
	 */
	public static final transient int TOCTREE_TAB_HOWTO = 18;
	/**
	 * TOC_OPTION_WIZARD and TOC_OPTION_WZ_HOWTO become the heading and body of the Information tab
	 * canvas.
	 */
	public static final transient int TOC_OPTION_WIZARD = 19;
	public static final transient int TOC_OPTION_WZ_HOWTO = 20;
	/**
	 * Heading placed above the summary text that TOCOptionDlg builds for the Verify tab.
	 */
	public static final transient int VERIFICATION = 21;
	public static final transient int VERIFICATION_HELP = 22;

	/**
	 * Must supply exactly one entry per constant, 23 in all (indexes 0 to 22); otherwise the later
	 * constants would no longer name their own text.
	 */
	protected void init() {
		// The "Resource n" markers record each entry's index. Entries 8, 17 and 22 currently hold
		// the same six help pages: a heading followed by one page per tab, each carrying
		// HTML-style tags.
		Object[] aoObj = {
		// Resource 0
		"Options",
				// Resource 1
				"Type",
				// Resource 2
				"Details Only",
				// Resource 3
				"Selected item only",
				// Resource 4
				"Selected item and all children",
				// Resource 5
				"Selected item and immediate level",
				// Resource 6
				"Summaries and Details",
				// Resource 7
				"Summaries Only",
				// Resource 8
				new String[] {
						"<font size=\"5\">Drill Down Report Wizard</font>",
						"This wizard will help you define the drill down behavior of your report. <i>e.Report Designer - Java Edition </i>uses the Table of Contents (ToC) in <i>e.Report Designer - Java Edition </i>Viewer to provide the drill down capability. You should be familiar with how the Table of Contents work before attempting to specify the drill down behavior. This wizard lets you control two aspects of the ToC : How the ToC tree behaves and what data gets displayed in the data window on the right side.",
						"<b>Information Tab</b><br>Display information about the function of this wizard.",
						"<b>Data Tab </b><br>"
								+ "Use this tab to specify what the parts of your data that you want displayed in the data window. You can choose to view only Details, or only Summaries or Details and Summaries. Summaries are defined as all zones other than the Details zone i.e. the Report Header, Page Header, Group Header, Group Footer, Page Footer and Report Footer zones. If only summaries are displayed,"
								+ "<i> e.Report Designer - Java Edition </i> will maintain the page breaks that you have specified in your report template. If only details are displayed, <i>e.Report Designer - Java Edition</i> will recalculate your report and display the all details of the report sequentially. For details only, <i>e.Report Designer - Java Edition </i>will force page breaks only when it reaches the bottom page margin. By default, both details and summaries are shown.",
						"<b>ToC Tree Tab</b><br>Use this tab to specify how you would like the ToC tree to behave. You can control the data that is being displayed in the data window by defining how the user's selection affects the tree. At times, you may need to view only data for the selected ToC item. At other times, you may want to view the data for the selected ToC item as well as all its immediate sub-items. Or you may want to display data for the selected item and all its sub-items. You can control that behavior using this tab. By default, data for the selected item and all its sub-items is shown.",
						"<b>Verify Tab</b><br>Based on your selections in the previous tabs, summarizes your selected behavior for drill down in the format : You have selected <Data Options Selected> to be displayed in the data window. You have selected the ToC tree's sensitivity to be <ToC Tree Sensitivity>. If the summary of your selection is correct, click on Finish, else click on Back and select appropriate options." },
				// Resource 9
				"Specify the parts of your data that you want displayed in the data window",
				// Resource 10
				"TOC Option Sheet",
				// Resource 11
				"Details on available options",
				// Resource 12
				"Drill Down Options Wizard",
				// Resource 13
				"Data",
				// Resource 14
				"Information",
				// Resource 15
				"TOC Tree",
				// Resource 16
				"Verify",
				// Resource 17
				new String[] {
						"<font size=\"5\">Drill Down Report Wizard</font>",
						"This wizard will help you define the drill down behavior of your report. <i>e.Report Designer - Java Edition </i>uses the Table of Contents (ToC) in <i>e.Report Designer - Java Edition </i>Viewer to provide the drill down capability. You should be familiar with how the Table of Contents work before attempting to specify the drill down behavior. This wizard lets you control two aspects of the ToC : How the ToC tree behaves and what data gets displayed in the data window on the right side.",
						"<b>Information Tab</b><br>Display information about the function of this wizard.",
						"<b>Data Tab </b><br>"
								+ "Use this tab to specify what the parts of your data that you want displayed in the data window. You can choose to view only Details, or only Summaries or Details and Summaries. Summaries are defined as all zones other than the Details zone i.e. the Report Header, Page Header, Group Header, Group Footer, Page Footer and Report Footer zones. If only summaries are displayed,"
								+ "<i> e.Report Designer - Java Edition </i> will maintain the page breaks that you have specified in your report template. If only details are displayed, <i>e.Report Designer - Java Edition</i> will recalculate your report and display the all details of the report sequentially. For details only, <i>e.Report Designer - Java Edition </i>will force page breaks only when it reaches the bottom page margin. By default, both details and summaries are shown.",
						"<b>ToC Tree Tab</b><br>Use this tab to specify how you would like the ToC tree to behave. You can control the data that is being displayed in the data window by defining how the user's selection affects the tree. At times, you may need to view only data for the selected ToC item. At other times, you may want to view the data for the selected ToC item as well as all its immediate sub-items. Or you may want to display data for the selected item and all its sub-items. You can control that behavior using this tab. By default, data for the selected item and all its sub-items is shown.",
						"<b>Verify Tab</b><br>Based on your selections in the previous tabs, summarizes your selected behavior for drill down in the format : You have selected <Data Options Selected> to be displayed in the data window. You have selected the ToC tree's sensitivity to be <ToC Tree Sensitivity>. If the summary of your selection is correct, click on Finish, else click on Back and select appropriate options." },
				// Resource 18
				"Specify how you would like the ToC tree to behave. You can control the data that is being displayed in the data window by defining how the user's selection affects the tree ",
				// Resource 19
				"TOC Option Wizard",
				// Resource 20
				"This wizard takes you through the process of defining the behavior of your Drill Down report."
						+ "The drill down feature is implemented through the Table of Contents in the Preview window.",
				// Resource 21
				"Verification",
				// Resource 22
				new String[] {
						"<font size=\"5\">Drill Down Report Wizard</font>",
						"This wizard will help you define the drill down behavior of your report. <i>e.Report Designer - Java Edition </i>uses the Table of Contents (ToC) in <i>e.Report Designer - Java Edition </i>Viewer to provide the drill down capability. You should be familiar with how the Table of Contents work before attempting to specify the drill down behavior. This wizard lets you control two aspects of the ToC : How the ToC tree behaves and what data gets displayed in the data window on the right side.",
						"<b>Information Tab</b><br>Display information about the function of this wizard.",
						"<b>Data Tab </b><br>"
								+ "Use this tab to specify what the parts of your data that you want displayed in the data window. You can choose to view only Details, or only Summaries or Details and Summaries. Summaries are defined as all zones other than the Details zone i.e. the Report Header, Page Header, Group Header, Group Footer, Page Footer and Report Footer zones. If only summaries are displayed,"
								+ "<i> e.Report Designer - Java Edition </i> will maintain the page breaks that you have specified in your report template. If only details are displayed, <i>e.Report Designer - Java Edition</i> will recalculate your report and display the all details of the report sequentially. For details only, <i>e.Report Designer - Java Edition </i>will force page breaks only when it reaches the bottom page margin. By default, both details and summaries are shown.",
						"<b>ToC Tree Tab</b><br>Use this tab to specify how you would like the ToC tree to behave. You can control the data that is being displayed in the data window by defining how the user's selection affects the tree. At times, you may need to view only data for the selected ToC item. At other times, you may want to view the data for the selected ToC item as well as all its immediate sub-items. Or you may want to display data for the selected item and all its sub-items. You can control that behavior using this tab. By default, data for the selected item and all its sub-items is shown.",
						"<b>Verify Tab</b><br>Based on your selections in the previous tabs, summarizes your selected behavior for drill down in the format : You have selected <Data Options Selected> to be displayed in the data window. You have selected the ToC tree's sensitivity to be <ToC Tree Sensitivity>. If the summary of your selection is correct, click on Finish, else click on Back and select appropriate options." } };
		// Hands the finished array to the inherited ResourceManager table, from which getString
		// and getObject read by these constants.
		setResourceTable(aoObj);
	}
}
