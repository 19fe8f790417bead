/*
 * Supplies the auto-format wizard's display text, and FormatStylePreview names its captions
 * through RM.getString with these constants. Each int constant equals the position of its text in
 * the table that init builds and passes to setResourceTable. The constants run from 0 to 35 with
 * no gaps, in the same order as the table entries, and that positional match is the only link
 * between a key and its text. Most entries are single strings; the style names and the two help
 * sheets are string arrays.
 */
package com.obvivio.ereport.designer.wizardhome.wzautoformat;

import com.obvivio.ereport.common.ResourceManager;

/**
 * A ResourceManager subclass whose own work here is only filling the table in init; lookup
 * behaviour is inherited.
 */
public class R_wzautoformat extends ResourceManager
{
	public final static Object RB_SIGNATURE = null;

	/**
	 * Keys are numbered in step with oaValues. Adding, removing or reordering a constant without
	 * making the same change to the table shifts every later key onto the wrong text.
	 */
	public final static transient int BDR_ADDTNLOPTIONS_TITLE = 0;
	public final static transient int BDR_MISCOPTIONS_TITLE = 1;
	public final static transient int CB_ADDTABLESAROUNDDETAILS = 2;
	public final static transient int CB_ADJUSTPAGEWIDTH = 3;
	public final static transient int CB_BORDERS = 4;
	public final static transient int CB_COLORS = 5;
	public final static transient int CB_ENTIREREPORT = 6;
	public final static transient int CB_FITANDWRAP = 7;
	public final static transient int CB_FONTS = 8;
	public final static transient int CB_NOPLZ = 9;
	public final static transient int CB_SELECTEDZONE = 10;
	public final static transient int CB_YESPLZ = 11;
	/**
	 * Its entry is an array of seven style names, the same count as the seven rows in each of
	 * FormatStylePreview's format tables.
	 */
	public final static transient int DLG_AUTOFORMATWZ_AUTOFORMATSTYLES = 12;
	/**
	 * Its entry is six text fragments carrying HTML tags, each starting with newlines.
	 * DLG_AUTOFORMATWZ_HLP_SHEET3 holds the same six pieces, differing only in small spacing and
	 * tag placement.
	 */
	public final static transient int DLG_AUTOFORMATWZ_HLP_SHEET2 = 13;
	/**
	 * The two titles of each help sheet have the same text as the other sheet's, yet each keeps
	 * its own key and table slot, so they can be changed separately.
	 */
	public final static transient int DLG_AUTOFORMATWZ_HLP_SHEET2_TITLE1 = 14;
	public final static transient int DLG_AUTOFORMATWZ_HLP_SHEET2_TITLE2 = 15;
	public final static transient int DLG_AUTOFORMATWZ_HLP_SHEET3 = 16;
	public final static transient int DLG_AUTOFORMATWZ_HLP_SHEET3_TITLE1 = 17;
	public final static transient int DLG_AUTOFORMATWZ_HLP_SHEET3_TITLE2 = 18;
	public final static transient int DLG_AUTOFORMATWZ_TAB_INFO = 19;
	public final static transient int DLG_AUTOFORMATWZ_TAB_INFO_MSG = 20;
	public final static transient int DLG_AUTOFORMATWZ_TAB_MISC = 21;
	public final static transient int DLG_AUTOFORMATWZ_TAB_STYLE = 22;

	// wizard title
	public final static transient int DLG_AUTOFORMATWZ_TITLE = 23;

	// alert messages
	public final static transient int DLG_MESSAGEBOX_MSG_ASYNCGRID = 24;
	/**
	 * Both messages end in a question and pair with DLG_MESSAGEBOX_TITLE_CONFIRM, so their wording
	 * assumes a yes or no confirmation.
	 */
	public final static transient int DLG_MESSAGEBOX_MSG_PAGEWIDTHCROSSED = 25;
	public final static transient int DLG_MESSAGEBOX_TITLE_CONFIRM = 26;

	// panel labels
	public final static transient int LBL_APPLYSTYLETO = 27;
	public final static transient int LBL_ARRANGEANDCOMPRESSCTRLS = 28;
	public final static transient int LBL_FITCTRLSWITHINPAGE = 29;
	public final static transient int LBL_FORMATSTYLES = 30;
	public final static transient int LBL_RPTAUTOFORMATS = 31;
	public final static transient int LBL_SAMPLEPREVIEW = 32;
	/**
	 * These three captions are the texts renderStyle in FormatStylePreview draws in its detail
	 * control, label and title boxes, in that key order.
	 */
	public final static transient int SAMPLE_PREVIEW_CONTROLFROMDETAIL = 33;
	public final static transient int SAMPLE_PREVIEW_LABELABOVEDETAIL = 34;
	public final static transient int SAMPLE_PREVIEW_REPORTTITLE = 35;

	/**
	 * Builds the table in key order and hands it to the inherited setResourceTable. The array is
	 * local, so this method keeps no reference to it after the call.
	 */
	protected void init()
	{
		// Entries must stay in exactly this sequence; the comment above each names the key whose
		// number equals its position. For example, the third entry, at index 2, is
		// CB_ADDTABLESAROUNDDETAILS. An element may be a String or a String[], hence the Object
		// element type.
		final Object[] oaValues = {
			
			/** BDR_ADDTNLOPTIONS_TITLE */
			"Additional options",

			/** BDR_MISCOPTIONS_TITLE */
			"Misc options",

			/* CB_ADDTABLESAROUNDDETAILS */
			"Add TABLES around details for tabular reports",

			/* CB_ADJUSTPAGEWIDTH */
			"No, adjust the page width",

			/* CB_BORDERS */
			"Borders",

			/* CB_COLORS */
			"Colors",

			/* CB_ENTIREREPORT */
			"Entire Report",

			/* CB_FITANDWRAP */
			"Yes, fit and wrap around",

			/* CB_FONTS */
			"Fonts",

			/* CB_NOPLZ */
			"No, thank you",

			/* CB_SELECTEDZONE */
			"Selected Zone",

			/* CB_YESPLZ */
			"Yes please",

			/* DLG_AUTOFORMATWZ_AUTOFORMATSTYLES */
			new String[] {
				"Bold", "Casual", "Compact",
				"Corporate", "Formal",
				"SoftGray", "Excel Compatible"
			},

			/* DLG_AUTOFORMATWZ_HLP_SHEET2 */
			new String[] {
				"\n<font size=\"5\"><b>AutoFormat Wizard</b></font>", 
				"\n\nThis wizard has been designed to save you some time by providing a "
				+ "few reports that are commonly used. These pre-defined list of formats should "
				+ "be considered as a starting point when you start formatting your report template."
				+ "<br><br><b>NOTE : </b>Applying a specific style of report to your template, "
				+ "it cannot be undone !",
				"\n\nOnce you apply a format to your template, <i>e"
				+ ".Report Designer - Java Edition </i>will examine the report "
				+ "template and format each zone and control in your report based on the format. "
				+ "Results for your report may vary, depending on its structure. It is highly "
				+ "recommended you save all changes prior to running this wizard. In case you do not "
				+ "like the results, this will enable you to re-load your old template."
				+ "<br><br>This wizard has the following tabs:",
				"\n\n<b>Information Tab</b><br> Information about the wizard.",
				"\n\n<b>Style Tab</b> <br>Displays a list of available tabs on the left side. The right "
				+ "side of the window shows how the report could potentially look based on the style, color "
				+ "and alignments of controls and zones in your report.",
				"\n\n<b>Misc Tab</b> <br>This tab allows you to granularize the formatting style you select. "
				+ "You can choose to apply the all formatting for the entire report, or choose to selectively "
				+ "apply formatting for sections of the report."
			},

			/* DLG_AUTOFORMATWZ_HLP_SHEET2_TITLE1 */
			"AutoFormat Wizard",

			/* DLG_AUTOFORMATWZ_HLP_SHEET2_TITLE2 */
			"Details on available tabs",

			/* DLG_AUTOFORMATWZ_HLP_SHEET3 */
			new String[] {
				"\n<font size=\"5\"><b>AutoFormat Wizard</b></font><br>", 
				"\n\nThis wizard has been designed to save you some time by providing a "
				+ "few reports that are commonly used. These pre-defined list of formats should "
				+ "be considered as a starting point when you start formatting your report template."
				+ "<br><br><b>NOTE :</b> Applying a specific style of report to your template, "
				+ "it cannot be undone !",
				"\n\nOnce you apply a format to your template,"
				+ "<i>e.Report Designer - Java Edition </i>will examine the report "
				+ "template and format each zone and control in your report based on the format. "
				+ "Results for your report may vary, depending on its structure. It is highly "
				+ "recommended you save all changes prior to running this wizard. In case you do not "
				+ "like the results, this will enable you to re-load your old template."
				+ "<br><br>This wizard has the following tabs:",
				"\n\n<b>Information Tab</b><br>Information about the wizard.",
				"\n\n<b>Style Tab</b><br> Displays a list of available tabs on the left side. The right "
				+ "side of the window shows how the report could potentially look based on the style, color "
				+ "and alignments of controls and zones in your report.",
				"\n\n<b>Misc Tab</b><br>This tab allows you to granularize the formatting style you select. "
				+ "You can choose to apply the all formatting for the entire report, or choose to selectively "
				+ "apply formatting for sections of the report." 
			},

			/* DLG_AUTOFORMATWZ_HLP_SHEET3_TITLE1 */
			"AutoFormat Wizard",

			/* DLG_AUTOFORMATWZ_HLP_SHEET3_TITLE2 */
			"Details on available tabs",

			/* DLG_AUTOFORMATWZ_TAB_INFO*/
			"Information",

			/* DLG_AUTOFORMATWZ_TAB_INFO_MSG*/
			"This wizard will guide you through the process of completely face-lifting the appearance of "
			+ "your entire template based on a specified set of styles and rules. In the following sheets, "
			+ "you will be asked to specify different styles, options and rules which would restructure your "
			+ "entire template. If you have any problems while working with any sheet, simply click on the "
			+ "context-sensitive HELP button at the bottom of the respective sheet.",

			/* DLG_AUTOFORMATWZ_TAB_MISC */
			"Misc",

			/* DLG_AUTOFORMATWZ_TAB_STYLE*/
			"Style",

			/* DLG_AUTOFORMATWZ_TITLE*/
			"Auto Format",

			/* DLG_MESSAGEBOX_MSG_ASYNCGRID */
			" If the Controls in any Zone are wrapped, then the existing AsyncGrids in the Report will be removed.\n "
			+ "Do you want to continue ?",

			/* DLG_MESSAGEBOX_MSG_PAGEWIDTHCROSSED */
			"Some of the Controls in one or more Zones are going beyond the maximum Page Width of 50 inches. Hence"
			+ " these controls will be wrapped in their respective Zones \n Do you want to continue ?",

			/* DLG_MESSAGEBOX_TITLE_CONFIRM */
			"Confirmation",

			/* LBL_APPLYSTYLETO*/
			"Apply formatting style to ...",

			/* LBL_ARRANGEANDCOMPRESSCTRLS*/
			"Do you want to arrange and compress all controls?",

			/* LBL_FITCTRLSWITHINPAGE*/
			"Would you like to fit all controls within the width of the page?",

			/* LBL_FORMATSTYLES*/
			"Which of the following styles would you like to apply?",

			/* LBL_RPTAUTOFORMATS*/
			"Report Autoformats:",

			/* LBL_SAMPLEPREVIEW*/
			"Sample Preview",

			/* SAMPLE_PREVIEW_CONTROLFROMDETAIL*/
			"Control from Detail",

			/* SAMPLE_PREVIEW_LABELABOVEDETAIL*/
			"Label above Detail",

			/* SAMPLE_PREVIEW_REPORTTITLE*/
			"Title"
		};
		// Called last, once every entry is in place, so the full table is passed in one step.
		setResourceTable( oaValues );
	}
}
