/*
 * Builds a report template through a multi-table wizard and then lays that template out. The
 * constructor places an information tab and six sheets inside a WizardBase and registers itself as
 * the listener, so tab changes and the finish action come back to this object.
 * wzTabChangedNotification guards navigation between tabs. Leaving the joins sheet can fill in a
 * where clause. Returning to the field or group sheet can wipe the sort, join and summary choices
 * once the user confirms. Later sheets are blocked until fields are chosen, and are seeded from
 * the field and group sheets. On finish, buildTemplate clears the GuiTemplate, lays out headers,
 * columns, summaries, lines or a grid and footers, then writes the where and order clauses to the
 * main section.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.multiple;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.HierarchyPanel;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.Zone;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 *
 * This is the top level class for the multiple table wizard. It instantiates
 * and launches all its sub dialogs inside the generic WizardBase dialog.
 */

public class MRWizardDlg implements WizardListener
{
	/**
	 * The wizard dialog built in the constructor; isCancelled reads from it, and buildTemplate
	 * uses it as the parent frame for its overflow warning.
	 */
	private WizardBase wb = null;
	
	/**
	 * The six sheets are created once in the constructor and read again at finish time, so their
	 * state carries across tab changes.
	 */
	WZ_mrselflds_sheet2 wz2 = null;
	WZ_mrsrtflds_sheet3 wz3 = null;
	WZ_mrgrpflds_sheet4 wz4 = null;
	WZ_mrrels_sheet5 wz5 = null;
	WZ_mrsum_sheet6 wz6 = null;
	WZ_mrstyle_sheet7 wz7 = null;	
	
    // set when the generated controls are wider than the viewable page
    // and the user chose to widen the viewable area
    boolean bControlsOverflow = false;


    /**
     * Target template; it supplies the data source, hierarchy panel, free form and main section
     * that buildTemplate fills.
     */
    GuiTemplate erwD = null;

	/**
	 * Loaded once for the class; every title, tab label and message text below comes from this
	 * bundle.
	 */
	static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.designer.wizardhome.wznewreport.multiple.R_multiple", null);

    /**
     * Indexes into the second dimension of zG, which holds the header/footer pair that
     * addGroupingAbove returns for each group.
     */
    static final int HDR = 0;
    static final int FTR = 1;	
	
    /**
     * Report style codes, compared with the value from wz7.getReportStyle() to choose colours,
     * divider lines or a grid.
     */
    static final int BLOCK = 0;
    static final int REVERSE = 1;
    static final int DIVIDER = 2;	

	/**
	 * This is the main dialog class which assembles and displays
	 * all the sub dialogs
	 */
	public MRWizardDlg (Frame f, GuiTemplate erwD)
	{
        // Stored before any sheet is built, because the sheets are created from its data source.
        this.erwD = erwD;
        bControlsOverflow = false;        
		String sPackage = "com.obvivio.ereport.designer.imgfiles";

		// The title bar text comes from the resource bundle.
		wb = new WizardBase (f, RM.getString(R_multiple.MULTIPLE_WZ_TITLEBAR));
		((Container) wb).setFont(Globals.getDefaultFont());
		wb.setHelpEnabled(true);

		// get start the intro tab
		String sMesg = "<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
									  RM.getString(R_multiple.MULTIPLE_TABLE_REPORT)+
									  "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+
									  "<P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>" + RM.getString(R_multiple.INFORMATION_TAB_HOWTO)+
									  "</COLOR></FONT>";
		// The intro canvas is fixed at 580 by 340 and gets its help text from a string array in
		// the bundle.
		InfoCanvas ic = new InfoCanvas (sMesg, 580, 340, null);
        String[] sHelp = (String[]) RM.getObject(R_multiple.FIELDS_HELP);
		ic.setHelpDetails(RM.getString (R_multiple.HELP_TITLE),
                          RM.getString(R_multiple.DETAILS_ON_AVAILABLE_TABS),
                          sHelp);
		
		wb.addIconTab (ic, RM.getString(R_multiple.TAB_INFORMATION),
		ImageBank.getImage (sPackage, "help.gif"));

		// get the tabs arranged in the right order
		wz2 = new WZ_mrselflds_sheet2 (erwD.getDataSource());
		// The group sheet is given the field sheet's tree, so wz2 must be built before wz4.
		wz4 = new WZ_mrgrpflds_sheet4 (erwD.getDataSource(), wz2.getDBTree());
		// Construction order differs from tab order; the tabs are added below as fields, group,
		// sort, joins, data, format.
		wz3 = new WZ_mrsrtflds_sheet3();

		wz5 = new WZ_mrrels_sheet5();
		wz6 = new WZ_mrsum_sheet6((IMetaData)erwD.getDataSource());
		wz7 = new WZ_mrstyle_sheet7();
        
		wb.addIconTab(wz2, RM.getString(R_multiple.TAB_FIELDS), ImageBank.getImage (sPackage, "table.gif"));
		wb.addIconTab(wz4, RM.getString(R_multiple.TAB_GROUP), ImageBank.getImage (sPackage, "section.gif"));
		wb.addIconTab(wz3, RM.getString(R_multiple.TAB_SORT), ImageBank.getImage (sPackage, "sort.gif"));		
		wb.addIconTab(wz5, RM.getString(R_multiple.TAB_JOINS), ImageBank.getImage (sPackage, "pages.gif"));
		wb.addIconTab(wz6, RM.getString(R_multiple.TAB_DATA), ImageBank.getImage (sPackage, "table.gif"));
		wb.addIconTab(wz7, RM.getString(R_multiple.TAB_FORMAT), ImageBank.getImage (sPackage, "props.gif"));
		
		// Registered before the wizard is shown, so every tab change and the finish action reach
		// this object.
		wb.addWizardListener (this);
		wb.showWizard();
	}

	/**********************************************************************/
	/*               I M P L E M E N T S   I F A C E                      */
	/**********************************************************************/

	/**
	 * implementation of  com.obvivio.ereport.designer.wizardhome.WizardListener interface
	 * 
	 */	
	public void wzTabChangedNotification (WizardBase wb, Component cOldTab, Component cNewTab)
	{
		// Remains null unless the user is leaving the joins sheet.
		String sTemp = null;
		MessageBoxDlg mb = null;

		// re-enable help
		wb.setHelpEnabled(true);
		
		// On leaving the joins sheet with a blank where clause, any joins the sheet knows of are
		// turned into one automatically. A clause the user typed is left alone.
		if (cOldTab instanceof WZ_mrrels_sheet5)
		{
			sTemp = wz5.getWhereClause();

			if  (sTemp.trim().equals(""))
			{
				// check if there are default joins that user can autocreate
				if (wz5.hasAnyJoins())
				{
					wz5.buildWhereFromJoins();
				}
			}
		}
		
		
		// if they select anything that would impact the table selection criteria of wz2/wz4
		// confirm that they really want to do this, and delete all previous sort, join and summary info
		
		if (cNewTab instanceof WZ_mrselflds_sheet2 || cNewTab instanceof WZ_mrgrpflds_sheet4)
		{
			// what is the group type they are trying to edit???
			String s = (cNewTab instanceof WZ_mrselflds_sheet2) ? RM.getString(R_multiple.DTL_ZONE_FIELDS) : RM.getString(R_multiple.GR_FIELDS);
			
			// Entering the field or group sheet clears the sort, join and summary sheets in that
			// order, each only after a YES. Clearing is sequential. If sorts were accepted for
			// clearing and joins are then declined, the sort sheet is already empty when the tab
			// reverts.
			if (!wz3.isEmpty())
			{
				// The text is formatted with the name of the field group being edited.
				mb = new MessageBoxDlg(StaticFuncs.getFrameHandle (wb), RM.getString(R_multiple.WARNING_MSGT_WARNING), MessageFormat.format(RM.getString(R_multiple.WARNING_MSG_SORT), s), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
				
				// An answer of NO puts the user back on the tab they came from and leaves this
				// sheet's contents untouched.
				if (mb.ReturnValue == MessageBoxDlg.NO)
				{
					wb.selectTab(cOldTab);
					
					 return;
				}
				else
				{
					// Clearing the sort sheet lets it be reseeded from the current columns on the
					// next visit, because seeding happens only when it is empty.
					wz3.emptyContents();							// big delete
				}
			}
			
			if (!wz5.isEmpty())
			{
				mb = new MessageBoxDlg(StaticFuncs.getFrameHandle (wb), RM.getString(R_multiple.WARNING_MSGT_WARNING), MessageFormat.format(RM.getString(R_multiple.WARNING_MSG_JOIN), s), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
				if (mb.ReturnValue == MessageBoxDlg.NO)
				{
					wb.selectTab(cOldTab);
					
					 return;
				}
				else
				{
					wz5.emptyContents();							// big delete
				}					
			}				

			// The summary sheet only has its summaries emptied here. Its report title, footer and
			// logo settings are kept.
			if (!wz6.isEmpty())
			{
				mb = new MessageBoxDlg(StaticFuncs.getFrameHandle (wb), RM.getString(R_multiple.WARNING_MSGT_WARNING), MessageFormat.format(RM.getString(R_multiple.WARNING_MSG_SUMMARIES), s), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
				if (mb.ReturnValue == MessageBoxDlg.NO)
				{
					wb.selectTab(cOldTab);
					
					 return;
				}
				else
				{
					wz6.emptySummaries();							// big delete
				}
			}
		}
	
		// Before allowing access to panels 3, 4, 5 and 6, essentially disallow access to them if there are no tables checked
		
		if (cNewTab instanceof WZ_mrsrtflds_sheet3 || cNewTab instanceof WZ_mrgrpflds_sheet4)
		{
			// The sort and group sheets need at least one field chosen on wz2; without one the
			// user sees an error and is sent to the field sheet.
			if (!wz2.hasAnySelection())
			{
				String s2 = (cNewTab instanceof WZ_mrsrtflds_sheet3) ? RM.getString(R_multiple.SORTING) : RM.getString(R_multiple.GROUPING);
				new MessageBoxDlg(StaticFuncs.getFrameHandle (wb), RM.getString(R_multiple.ERROR_MSGT_ERROR), MessageFormat.format(RM.getString(R_multiple.ERR_MSG_SPECIFY_FIELDS), s2), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				wb.selectTab(wz2);
				return;
			}
			else
			{
				// otherwise, get the wz2 checked items, and map them to permitted columns in wz3
				if  (cNewTab instanceof WZ_mrsrtflds_sheet3)
				{
					// Seeded only when empty, so sort choices survive repeated visits until a
					// field or group change clears them.
					if (wz3.isEmpty())
						wz3.specifyColumns (getReportColumns());
				}

			}
		}
		
		if (cNewTab instanceof WZ_mrrels_sheet5)
		{
			// The joins sheet needs a field selection as well, and gets a different message.
			if (!wz2.hasAnySelection())
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle (wb), RM.getString(R_multiple.ERROR_MSGT_ERROR), RM.getString(R_multiple.ERR_MSG_SPECIFY_FIELDS_JOINS), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				wb.selectTab(wz2);
				return;					
			}				
			else
			{
				// Seeded with group tables first and then the other selected tables, each once,
				// taken from getLimitedTables.
				if (wz5.isEmpty())
				{
					// otherwise, get the wz2 checked items, and map them to permitted tables in wz5
					wz5.specifyLimitedTables (erwD.getDataSource(), getLimitedTables());
				}				
			}
		}
				
		if (cNewTab instanceof WZ_mrsum_sheet6)
		{
			// The summary sheet is gated the same way as the other sheets.
			if (!wz2.hasAnySelection())
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle (wb), RM.getString(R_multiple.ERROR_MSGT_ERROR), RM.getString(R_multiple.ERR_MSG_SPECIFY_FIELDS_DATA), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				wb.selectTab(wz2);
				return;					
			}				
			else
			{
				// otherwise, get the wz2 checked items, and map them to permitted columns in wz6
				if (wz6.isEmpty())
				{
					// Summary columns are seeded once, in group-first order, from
					// getReportColumns.
					wz6.specifyColumns (getReportColumns());
				}
			}	
		}
	}
	

	// sent if he hits the cancel button
	public void wzCancelled (WizardBase wb, Component cLast)
	{
	}

	// sent if he hits the finish button
	public boolean wzPreFinished (WizardBase wb, Component cLast)
	{
		// Always true, so finishing is never vetoed here.
		return true;
	}
	
	// post finished, very final
	public void wzFinished (WizardBase wb, Component cLast)
	{
		// The template is built only after the wizard reports that it finished.
		buildTemplate();
	}
	
	public boolean isCancelled()
	{
		// Delegates to the wizard dialog, so it reflects the dialog's own cancel state.
		return wb.isCancelled();
	}
	
	// builds the report template from the values on all wizard sheets
	private void buildTemplate()
	{
        // Each of these defaults stays null when the designer properties are absent or lack the
        // key. Each use below then falls back to the hard-coded fonts and colours.
        GuiControl label = null;
        GuiControl field = null;
        GuiControl formula = null;
        GuiControl line = null;
        GuiControl image = null;
        GuiControl pageCount = null;

		// When this is null, every control uses the fallback attributes and the default size.
		Properties htDefaultProperties = erwD.getDesignerDefaultProperties();
		
		// zoneHeight tracks the height the report header needs; pageWidth tracks the widest right
		// edge among the header and page footer controls.
		int zoneHeight = 0;
		int pageWidth = 0;
		
		if (htDefaultProperties != null)
		{
			 label = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.LABEL");
			 field = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.FIELD");
			 formula = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.FORMULA");
			 line = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.LINE");
			 image = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.IMAGE");
			 pageCount = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.PAGE_COUNT");
		}
		
		
		// These fonts are used only when no default control is available for a given kind.
		Font fLarge = Globals.createFont (this, "Serif", Font.BOLD, 16);		// Standard titles and headers
		Font fLabel = Globals.createFont (this, "Dialog", Font.BOLD, 10);	// Label Font
		Font fField = Globals.createFont (this, "Dialog", Font.PLAIN, 8);		// Field Font
		Font fSummary = Globals.createFont (this, "Dialog", Font.BOLD, 9);		// Summary Font
		
		// Field names are used as column names and also as keys matched against vSummaries.
		Vector vFields = wz2.getSelectedFields();
		Vector vSummaries = wz6.getSummaryItems();
		int iStyle = wz7.getReportStyle();
		Color cBgGrp = new Color(255, 255, 225);		// light yellow
		
		// Pixels per inch, truncated to an int. With a ppi of 96, the title box below is 96*5 =
		// 480 wide and 96/4+3 = 27 tall.
		int ppi = (int) GuiTemplate.getPPI();		//Pixels per inch..
		// Counts the entries written into xCords; it equals the number of columns laid out.
		int nLines = 0;
		int temp = 0;
		// Horizontal cursor. In the report header it starts after the logo; from the detail
		// section on it walks across the columns.
		int x = 0;
		
		
		/////////////////////////////////
		//  Obtain all the variables   //
		/////////////////////////////////
		
		erwD.clearTemplate();
		
		HierarchyPanel hp = erwD.getHierarchyPanel();
		FreeForm ff = erwD.getFreeForm();
		
		// Build the initial blank page and all zones
		hp.createBlankTemplate();
		
		// The group count is raised to at least 1 below, so there is always one group
		// header/footer pair to hold column titles and summaries.
		int nGrps = wz4.getNumberOfGroups();
		Vector vGroup = wz4.getGroupOrder();
		Section sMain = erwD.getMainSection();
		
		Zone zRHDR = hp.findZone("RPT_HDR");
		Zone zRFTR = hp.findZone("RPT_FTR");
		Zone zPHDR = hp.findZone("PG_HDR");
		Zone zPFTR = hp.findZone("PG_FTR");
		Zone zD = Section.findDetailZone(sMain);
		
		// Spawn (nGrps) group headers
		if (nGrps == 0)
			nGrps = 1;
		
		// One header/footer pair per group; the last pair, zG[nGrps - 1], holds the column titles
		// and summaries.
		Zone[][] zG = new Zone[nGrps][2];
		for (int i = 0; i < nGrps; i++)
		{
                   // Each pair is inserted above the detail zone. The last header is 0.60 inch
                   // when real groups exist, leaving room for the group row plus column titles;
                   // every other header is 0.35 inch.
                   zG[i] = hp.addGroupingAbove(zD,
                      Globals.inchesToPixels(
                                                  ( (i == (nGrps-1)) && wz4.hasAnyGroups() ) ? .60 : .35, ppi),
                      Globals.inchesToPixels(.35, ppi)
                   );
		}
		
		// These starting heights are in inches. Most are replaced later by FreeForm.setZoneHeight
		// calls in pixels once the controls are sized.
		hp.setZoneHeight(zPHDR, .25);
		hp.setZoneHeight(hp.findZone("PG_FTR"), .25);
		// The report header starts taller when a date row will be added under the title.
		hp.setZoneHeight(zRHDR, wz7.hasDate() ? .7 : .5);
		hp.setZoneHeight(zRFTR, .5);
		hp.setZoneHeight(zD, .3);
		
		
		// Make sure that any changes to the hierarchy panel are reflected in the Freeform
		ff.setZones(hp.getAllZones());
		

		//////////////////////////////////
		//  Process the Cover Page      //
		//////////////////////////////////

		GuiControl gl;
		// Kept so the logo can be stretched to the final header height once the date row is known.
		GuiControl glImage = null;
		GuiControl glLabel;
		GuiControl glField;


		// Custom logo from style options at the top
		if (wz6.hasImageLogo())
		{
			// The logo is added only when the summary sheet holds one.
			glImage = new GuiControl("CID_LOGO");
			glImage.setDefaultAttributes();
			glImage.setType(GuiControl.IMAGE);
			glImage.setLocation(0, zRHDR.getY() + 0);

			// A logo takes the size of the default image control when that has a size, and the
			// default size otherwise.
			setSize(glImage, image);

			glImage.setImageUrl(wz6.getImageLogo());

			// The header height starts at the logo height, and the title starts to the right of
			// the logo.
			zoneHeight = glImage.getHeight() + 0;
			glImage.setZone(zRHDR);
			x = glImage.getWidth() + 0;
		  ff.updateImageFormat(glImage);
			erwD.addControlToUI(glImage);
		}


		// Report Title
		gl = new GuiControl("CID_RPT_TITLE");
		// The title always uses the large font and fixed colours, whatever the designer defaults
		// are.
		gl.setAttributes(fLarge, new Color(0x00, 0x80, 0x00), null, 33, ACJConstants.U_NONE, false, true, ACJConstants.L_SINGLE, Color.black);

		// A blank title falls back to the bundle's default title text.
		String sTitle = wz6.getReportTitle();
		if (sTitle.trim().equals(""))
			sTitle = RM.getString(R_multiple.TITLE_CONTROL);

		gl.setValue(sTitle);
		gl.setLocation(x, zRHDR.getY() + 0);
		gl.setSize(ppi * 5, ppi / 4 + 3);
		// Right edge of the title, counted from the left edge of the page.
		pageWidth = x + gl.getWidth();
		// The header needs the taller of logo and title.
		zoneHeight = (zoneHeight < gl.getHeight() + 0) ? gl.getHeight() + 0 : zoneHeight;
		gl.setZone(zRHDR);
		// Bottom of the title; the date row starts here.
		temp = gl.getY() + gl.getHeight() + 0;
		erwD.addControlToUI(gl);

		// Date
		if (wz7.hasDate())
		{
			// The date row is a label followed by a formula, both placed directly under the title.
			gl = new GuiControl("CID_LBLDT");
			if (label != null)
				gl.setAttributes(label.getFont(), label.getForeground(), label.getBackground(), label.getAlignment(), label.getUnderline(), label.getStrikethru(), label.getWrap(), label.getBorderStyle(), label.getBorderColor());
			else
				gl.setAttributes(fLabel, Color.yellow, Color.red.darker(), ACJConstants.CENTER, ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);

			gl.setValue(RM.getString(R_multiple.DATE_LABEL_TEXT));
			gl.setLocation(x, temp);
			gl.setZone(zRHDR);
			setSize(gl, label);

			// Right edge of the label; the date formula starts there.
			int tempX = gl.getWidth() + gl.getX();
			GuiControl dateLabel = gl;

			gl = new GuiControl("CID_FOR_DATE");
			gl.setType(GuiControl.FORMULA);
			if (formula != null)
				gl.setAttributes(formula.getFont(), formula.getForeground(), formula.getBackground(), formula.getAlignment(), formula.getUnderline(), formula.getStrikethru(), formula.getWrap(), formula.getBorderStyle(), formula.getBorderColor());
			else
				gl.setAttributes(fField, Color.black, null, ACJConstants.CENTER, ACJConstants.U_NONE, false, true, ACJConstants.L_SINGLE, Color.black);

			// The formula takes the current date and shows it in the medium date format from
			// ResourceManager.
			gl.setFormula("now()");
			gl.setFormat(ResourceManager.getMediumDateFormat());
			gl.setLocation(tempX, temp);

			GuiControl dateField = gl;
			setSize(gl, formula);

			// Taller of the two.
			int finalHeight =  (dateLabel.getHeight() > dateField.getHeight()) ? dateLabel.getHeight() : dateField.getHeight();

			// Both controls take the height of the taller one, so the row lines up.
			dateField.setHeight(finalHeight);
			dateLabel.setHeight(finalHeight);

			// The header grows to cover the date row. With a header at y 0, a title bottom of 27
			// and a row 15 tall, zoneHeight becomes 42 unless the logo is taller.
			if (zoneHeight < temp + finalHeight)
				zoneHeight = temp + finalHeight;

			// Both controls are then pushed down to the bottom of the header.
			dateLabel.setY(zoneHeight - dateLabel.getHeight());
			gl.setY(zoneHeight - gl.getHeight());

			// Only the formula's zone is set here; the label's zone was set when it was created.
			gl.setZone(zRHDR);
			
			erwD.addControlToUI(dateLabel);
			erwD.addControlToUI(dateField);
			
			// The date formula may reach further right than the title.
			if (pageWidth < tempX + gl.getWidth())
				pageWidth = tempX + gl.getWidth();
			
		}
		
		
		// The logo is stretched to the full header height, which includes the date row.
		if (glImage != null)
			glImage.setHeight(zoneHeight);
		
		// This final header height replaces the earlier inch value.
		erwD.getFreeForm().setZoneHeight(zRHDR, zoneHeight + 0);
		
		
		//////////////////////////////////
		//  Process the Detail Section  //
		//////////////////////////////////
		
			int hSummary = 0;
			// Height of the last column title, which the divider lines use.
			int hColTitle = 0;
			
			// Reset after the group loop to the left edge of the first column, which is where
			// lines and grid begin.
			int xStart = x;
			nLines = 0;
			int yLabel = 0;

			// One slot per column: the centre of the gap after that column, used for the grid's
			// vertical dividers.
			int[] xCords = new int[vFields.size() + (wz7.hasRecNo() ? 1 : 0)];		//Guess how many columns are going to be down...
			// When record numbers are shown, slot 0 belongs to the record-number column and data
			// columns start at slot 1.
			int iOffset = (wz7.hasRecNo() ? 1 : 0);

			// Some Page padding..
			x = 6;
			
			// Height of the group header row. Column titles in the last group header are placed
			// this far below its top; without groups it stays 0.
			int hLabel = 0;
			
			// Generate group header labels and fields
			if (wz4.hasAnyGroups())
			{
				for (int i = 0; i < nGrps; i++)
				{
					// FreeForm.getField gives the field part of the column name, used for the zone
					// names and the label text.
					String sCol = (String) vGroup.elementAt(i);

					// The header zone groups on this column.
					zG[i][HDR].setGroupingCriteria(sCol, false);
					// For a field named city in group 0 this gives GHDR0_CITY and GFTR0_CITY.
					zG[i][HDR].setName("GHDR" + i + "_" + FreeForm.getField(sCol).toUpperCase());
					// The footer name later becomes the reset criterion for the summary formulas.
					zG[i][FTR].setName("GFTR" + i + "_" + FreeForm.getField(sCol).toUpperCase());
					
					gl = new GuiControl("CID_LBLGH_" + i);
					// In reverse style the innermost group row gets a white foreground and no
					// background, because its zone is filled dark further down.
					if (label != null)
						gl.setAttributes(label.getFont(), (iStyle == REVERSE && i == nGrps - 1) ? Color.white : label.getForeground(), (iStyle == REVERSE && i == nGrps - 1) ? null : label.getBackground(), label.getAlignment(), label.getUnderline(), label.getStrikethru(), label.getWrap(), label.getBorderStyle(), label.getBorderColor());
					else
						gl.setAttributes(fLabel, Color.white, Color.black, ACJConstants.CENTER, ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);

					gl.setValue(FreeForm.getField(sCol));
					gl.setZone(zG[i][HDR]);
					gl.setLocation(x, zG[i][HDR].getY() + 0);
					setSize(gl, label);
					
					glLabel = gl;
					// The group value field sits right after its label.
					int xF = x + gl.getWidth();
					hLabel = gl.getHeight();
					
					gl = new GuiControl("CID_FLDGR_" + i);
					gl.setType(GuiControl.FIELD);
					if (field != null)
						gl.setAttributes(field.getFont(), (iStyle == REVERSE && i == nGrps - 1) ? Color.white : field.getForeground(), (iStyle == REVERSE && i == nGrps - 1) ? null : field.getBackground(), field.getAlignment(), field.getUnderline(), field.getStrikethru(), field.getWrap(), field.getBorderStyle(), field.getBorderColor());
					else
						gl.setAttributes(fField, Color.magenta.darker(), cBgGrp, ACJConstants.CENTER, ACJConstants.U_NONE, false, true, ACJConstants.L_SINGLE, Color.black);

					gl.setColName(sCol);
					gl.setZone(zG[i][HDR]);
					gl.setLocation(xF, zG[i][HDR].getY() + 0);
					gl.setSectionId(sMain.getName());
					setSize(gl, field);
					glField = gl;

					// takes the height of whichever one is taller
					int finalHeight = (glLabel.getHeight() > glField.getHeight()) ? glLabel.getHeight() : glField.getHeight();
					glField.setHeight(finalHeight);
					glLabel.setHeight(finalHeight);
					erwD.getFreeForm().setZoneHeight(zG[i][HDR], finalHeight);
					
					hLabel = gl.getHeight();
					erwD.addControlToUI(glLabel);
					erwD.addControlToUI(glField);

					// Move the Cursor to the right
					x += ppi / 2;
				}
			}
			
			// Columns start after the last group indent.
			xStart = x;
			
			// Generate Column Titles and Fields and Summaries in proper drag areas
			if (!vFields.isEmpty())
			{
				// Title and summary colours depend on the style; reverse uses white titles on the
				// dark header fill.
				Color cTitle = (iStyle == REVERSE ? Color.white : Color.black);
				Color cSummary = (iStyle == REVERSE ? Color.black : new Color(0x00, 0x64, 0x00));

				// Generate the Column Numbers
				if (wz7.hasRecNo())
				{
					// The record-number column takes the first column position and slot 0 of
					// xCords.
					gl = new GuiControl("CID_LBL_RECNO");
					if (label != null)
						gl.setAttributes(label.getFont(), (iStyle == REVERSE) ? Color.white : label.getForeground(), (iStyle == REVERSE) ? null : label.getBackground(), label.getAlignment(), label.getUnderline(), label.getStrikethru(), label.getWrap(), label.getBorderStyle(), label.getBorderColor());
					else
						gl.setAttributes(fLabel, cTitle, null, ACJConstants.CENTER, ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);

					gl.setValue("Rec");
					gl.setZone(zG[nGrps - 1][HDR]);
					
					// The label must be sized before the header zone height and the title position
					// can be worked out.
					setSize(gl, label);				// Need to know size before deciding where to put column labels..
					
					gl.setZone(zG[nGrps - 1][HDR]);
					glLabel = gl;
					// Without groups, the header is exactly as tall as the title; with groups, the
					// title row is added below the group row.
					if (!wz4.hasAnyGroups())
						erwD.getFreeForm().setZoneHeight(zG[nGrps - 1][HDR], glLabel.getHeight());
					else
						erwD.getFreeForm().setZoneHeight(zG[nGrps - 1][HDR], zG[nGrps - 1][HDR].getHeight() + glLabel.getHeight());
					
					// Column titles sit under the group row of the last header.
					yLabel = zG[nGrps - 1][HDR].getY() + hLabel + 0;
					glLabel.setLocation(x, yLabel + (hLabel != 0 ? 0 : 0));
					
					gl = new GuiControl("CID_FOR_RECNO");
					// A record count control whose formula adds one to its own value and is shown
					// as a whole number.
					gl.setType(GuiControl.RECORD_COUNT);
					if (formula != null)
						gl.setAttributes(formula.getFont(), formula.getForeground(), formula.getBackground(), formula.getAlignment(), formula.getUnderline(), formula.getStrikethru(), formula.getWrap(), formula.getBorderStyle(), formula.getBorderColor());
					else
						gl.setAttributes(fField, Color.black, null, ACJConstants.CENTER, ACJConstants.U_NONE, false, true, ACJConstants.L_SINGLE, Color.black);
					gl.setFormula("this + 1");
					gl.setZone(zD);
					gl.setFormat("##0");
					gl.setLocation(x, zD.getY() + 0);
					gl.setSectionId(sMain.getName());
					setSize(gl, field);
					glField = gl;
					
					// Find Widest one
					int finalWidth = (glLabel.getWidth() > glField.getWidth()) ? glLabel.getWidth() : glField.getWidth();
					
					glLabel.setWidth(finalWidth);
					glField.setWidth(finalWidth);
					erwD.getFreeForm().setZoneHeight(zD, glField.getHeight());
					erwD.addControlToUI(glLabel);
					erwD.addControlToUI(glField);
				  // With finalWidth 40, a gap of 10 and x at 6, x becomes 56 and xCords[0] becomes
				  // 51, the middle of the gap.
				  x += finalWidth + erwD.getHorizontalGap();
					xCords[0] = x - erwD.getHorizontalGap() / 2;
				}
				
				if (iStyle == REVERSE)
				{
					// Reverse style fills the innermost header dark and its footer light grey.
					zG[nGrps - 1][HDR].setFillColor(new Color(0x00, 0x00, 0x80));
					zG[nGrps - 1][FTR].setFillColor(Color.lightGray);
				}
				
				
				//Generate the columns
				nLines = iOffset;
				// Each selected field gives a title, a detail field and, when summarized, a footer
				// formula.
				for (int i = 0; i < vFields.size(); i++)
				{
					String sField = (String) vFields.elementAt(i);

					// Column Label
					gl = new GuiControl("CID_LBL_" + i);
					gl.setType(GuiControl.LABEL);
					if (label != null)
						gl.setAttributes(label.getFont(), (iStyle == REVERSE) ? Color.white : label.getForeground(), (iStyle == REVERSE) ? null : label.getBackground(), label.getAlignment(), label.getUnderline(), label.getStrikethru(), label.getWrap(), label.getBorderStyle(), label.getBorderColor());
					else
						gl.setAttributes(fLabel, cTitle, null, ACJConstants.CENTER, ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);

					gl.setValue(FreeForm.getField(sField));
					gl.setZone(zG[nGrps - 1][HDR]);
					
					setSize(gl, label);				// Need to know size before deciding where to put column labels..
					// Recorded for the divider lines, which are placed around the title row.
					hColTitle = gl.getHeight();
					
					gl.setZone(zG[nGrps - 1][HDR]);
					glLabel = gl;
					
					// Only the first column grows the header and sets yLabel, and only when there
					// is no record-number column, since that column already did both.
					if (i == 0 && !wz7.hasRecNo())
					{
						if (!wz4.hasAnyGroups() && zG[nGrps - 1][HDR].getHeight() < glLabel.getHeight())
							erwD.getFreeForm().setZoneHeight(zG[nGrps - 1][HDR], glLabel.getHeight());
						else
							if (wz4.hasAnyGroups())
								erwD.getFreeForm().setZoneHeight(zG[nGrps - 1][HDR], zG[nGrps - 1][HDR].getHeight() + glLabel.getHeight());
						
						yLabel = zG[nGrps - 1][HDR].getY() + hLabel + 0;
					}
					
					// Every title shares the same y, computed once for the first column.
					glLabel.setLocation(x, yLabel + (hLabel != 0 ? 0 : 0));
					
					
					// Column Field
					gl = new GuiControl("CID_FLD_" + i);
					gl.setType(GuiControl.FIELD);
					if (field != null)
						gl.setAttributes(field.getFont(), field.getForeground(), field.getBackground(), field.getAlignment(), field.getUnderline(), field.getStrikethru(), field.getWrap(), field.getBorderStyle(), field.getBorderColor());
					else
						gl.setAttributes(fField, Color.black, null, getAlignment(sField), ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);

					gl.setColName(sField);
					gl.setZone(zD);
					gl.setLocation(x, zD.getY() + 0);
					gl.setSectionId(sMain.getName());
					setSize(gl, field);
					glField = gl;
					
					// Find Widest one
					int finalWidth = (glLabel.getWidth() > glField.getWidth()) ? glLabel.getWidth() : glField.getWidth();
					
					glLabel.setWidth(finalWidth);
					glField.setWidth(finalWidth);

					// Without a record-number column the detail zone takes this field's height.
					// With one, it only grows when the field is taller.
					if (!wz7.hasRecNo())
						erwD.getFreeForm().setZoneHeight(zD, glField.getHeight());
					else
						if (zD.getHeight() < glField.getHeight())
							zD.setHeight(glField.getHeight());					
					
					erwD.addControlToUI(glLabel);
					erwD.addControlToUI(glField);

					// Summary Field (none if the column is not summarized)
					if (vSummaries.contains(sField))
					{
						gl = new GuiControl("CID_FOR_" + i);

						gl.setType(GuiControl.FORMULA);
						if (formula != null)
							gl.setAttributes(formula.getFont(), formula.getForeground(), formula.getBackground(), formula.getAlignment(), formula.getUnderline(), formula.getStrikethru(), formula.getWrap(), formula.getBorderStyle(), formula.getBorderColor());
						else
							gl.setAttributes(fSummary, cSummary, null, 34, ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);

						// For column 2 the formula is Sum(CID_FLD_2); it resets on the innermost
						// group footer, so each group gets its own total.
						gl.setFormula("Sum(CID_FLD_" + i + ")");
						gl.setResetCriteria(zG[nGrps - 1][FTR].getName());
						gl.setZone(zG[nGrps - 1][FTR]);
						gl.setLocation(x, zG[nGrps - 1][FTR].getY() + 0);
						setSize(gl, formula);
						
						// The footer height follows the last summary sized.
						erwD.getFreeForm().setZoneHeight(zG[nGrps - 1][FTR], gl.getHeight());
						gl.setWidth(finalWidth);
						erwD.addControlToUI(gl);
						hSummary = gl.getHeight();
					}

					x += finalWidth + erwD.getHorizontalGap();
					// Data columns fill xCords from slot iOffset, so the slots used always equal
					// the array length.
					xCords[nLines++] = x - erwD.getHorizontalGap() / 2;					
				}

				// Build line strips above and below the column titles, and above the summaries if any
				if (iStyle == DIVIDER)
				{
					// Divider style draws two lines, at the top and at the bottom of the column
					// title row.
					int[] yCords = new int[] { yLabel + (wz4.hasAnyGroups() ? 0 : 0), yLabel + hColTitle + 0 + (wz4.hasAnyGroups() ? 0 : 0) };
					for (int i = 0; i < yCords.length; i++)
					{
						gl = new GuiControl("CID_LINE_GHDR" + i);
						gl.setType(GuiControl.LINE);
						gl.setLocation(xStart, yCords[i]);
						// Each line runs from the first column to the right edge of the last one,
						// leaving out the trailing gap.
						gl.setSize(x - xStart - erwD.getHorizontalGap(), 0);
						gl.setZone(zG[nGrps - 1][HDR]);
						if (line != null)
						{
							gl.setBorderStyle(line.getBorderStyle());
							gl.setBorderColor(line.getBorderColor());
						}
						else
						{
							gl.setBorderStyle(ACJConstants.L_DOUBLE);
							gl.setBorderColor(Color.blue);
						}

						erwD.addControlToUI(gl);
					}
						
					// The header grows by the border thickness of the last line drawn, so that
					// line is not clipped.
					if (line != null)
						erwD.getFreeForm().setZoneHeight(zG[nGrps - 1][HDR], zG[nGrps - 1][HDR].getHeight() + gl.getBorderThickness(gl.getBorderStyle()));
					else
						erwD.getFreeForm().setZoneHeight(zG[nGrps - 1][HDR], zG[nGrps - 1][HDR].getHeight() + gl.getBorderThickness(2));
						
					// A line above the summaries is drawn only when at least one column is
					// summarized.
					if (!vSummaries.isEmpty())
					{
						gl = new GuiControl("CID_LINE_GFTR");
						
						gl.setType(GuiControl.LINE);
						gl.setLocation(xStart, zG[nGrps - 1][FTR].getY() + 0);
						gl.setSize(x - xStart - erwD.getHorizontalGap(), 0);
						gl.setZone(zG[nGrps - 1][FTR]);

						
						if (line != null)
						{
							gl.setBorderStyle(line.getBorderStyle());
							gl.setBorderColor(line.getBorderColor());
						}
						else
						{
							gl.setBorderStyle(ACJConstants.L_DOUBLE);
							gl.setBorderColor(Color.blue);
						}
						
						erwD.addControlToUI(gl);
					}
					
					
				}
				
				// Build a Grid in block mode
				if (wz7.hasGrid() && iStyle == BLOCK)
				{

					///////////////////////////////
					//		 Build Grid				 //
					///////////////////////////////

          int yTop =  yLabel + (wz4.hasAnyGroups() ? 0 : 0);
          // The grid ends below the summaries when there are any; otherwise it ends at the top of
          // the innermost group footer.
          int yBottom = (vSummaries.isEmpty() ? zG[nGrps - 1][FTR].getY() : (zG[nGrps - 1][1].getY() + 0 + hSummary));

          // Grid coordinates are in points, converted from pixels with the current font scale; it
          // starts 2 pixels above the title row.
          AsyncGrid ag = new AsyncGrid(ff, Globals.pixelsToPoints(xStart - 0,                      StaticFuncs.getFontScale()),
                                           Globals.pixelsToPoints(yLabel + (wz4.hasAnyGroups() ? 0 : 0) - 2, StaticFuncs.getFontScale()),
                                           Globals.pixelsToPoints(x - xStart + 0 - erwD.getHorizontalGap() / 2, StaticFuncs.getFontScale()),
                                           Globals.pixelsToPoints(yBottom - yTop,                   StaticFuncs.getFontScale())
          );

					try
					{					
						//Vertical column dividers..
					    for (int i = 0; i < nLines - 1; i++)
					    {
  						  // Vertical dividers go at every gap except the last, since the grid's
  						  // right line already closes the last column.
  						  ag.addSegment(null, ag.getTopLine(), ag.getBottomLine(),
                       Globals.pixelsToPoints(xCords[i], StaticFuncs.getFontScale())
              );
					    }

						//Horizontal Lines..
					  ag.addSegment(null, ag.getLeftLine(), ag.getRightLine(),
                     Globals.pixelsToPoints(zG[nGrps - 1][HDR].getY() + zG[nGrps - 1][HDR].getHeight() - 2, StaticFuncs.getFontScale()))
						  .setBorder(ACJConstants.L_SINGLE, Color.black);

						// The horizontal lines sit under the title row, at the top of the detail
						// row and at its bottom.
						ag.addSegment(null, ag.getLeftLine(), ag.getRightLine(),
                     Globals.pixelsToPoints(zD.getY() - 1, StaticFuncs.getFontScale()))
						  .setBorder(ACJConstants.L_SINGLE, Color.black);

						ag.addSegment(null, ag.getLeftLine(), ag.getRightLine(),
                     Globals.pixelsToPoints(zD.getY() + zD.getHeight(), StaticFuncs.getFontScale()))
						  .setBorder(ACJConstants.L_SINGLE, Color.black);

						if (!vSummaries.isEmpty())
						{
							// With summaries, one more line goes under the footer top and the
							// footer is resized to reach the grid bottom.
							ag.addSegment(null, ag.getLeftLine(), ag.getRightLine(),
                       Globals.pixelsToPoints(zG[nGrps-1][FTR].getY() + 3, StaticFuncs.getFontScale()))
								.setBorder(ACJConstants.L_SINGLE, Color.black);
								
							hp.setZoneHeight(zG[nGrps - 1][FTR], Globals.pointsToPixels(ag.getBottomLine().getY() + 1, StaticFuncs.getFontScale()) - zG[nGrps - 1][FTR].getY());
						}
						else 
						{
							// Without summaries, the detail zone is stretched down to the grid
							// bottom.
							hp.setZoneHeight(zD, Globals.pointsToPixels(ag.getBottomLine().getY(), StaticFuncs.getFontScale()) - zD.getY());
						}
					}
					 catch(Exception ex)
					{
					    // On a failure the trace is printed and the grid is still added with
					    // whatever segments were created.
					    ex.printStackTrace();
					}
					// The grid is registered with the free form and then given its spanning
					// information.
					ff.manuallyAddAsyncGrid(ag);
		   		ff.setupSpanningInfo(ag);
				}
				
			}
			

		
		//////////////////////////////
		//   Page and Report Footers //
		//////////////////////////////
		
		//Paint Page Number on 	the foot..			
		if (wz7.hasPageNo())
		{
			// The page count goes at the left of the page footer, and the footer takes its height.
			gl = new GuiControl("CID_FOR_PAGE");
			gl.setType(GuiControl.PAGE_COUNT);
			if (formula != null)
				gl.setAttributes(formula.getFont(), formula.getForeground(), formula.getBackground(), formula.getAlignment(), formula.getUnderline(), formula.getStrikethru(), formula.getWrap(), formula.getBorderStyle(), formula.getBorderColor());
			else
				gl.setAttributes(fField, new Color(0x00, 0x80, 0x00), null, 33, ACJConstants.U_NONE, false, true, ACJConstants.L_NONE, Color.black);

			gl.setFormat("Page &i of &I");
			gl.setLocation(0, zPFTR.getY() + 0);
			setSize(gl, pageCount);

			erwD.getFreeForm().setZoneHeight(zPFTR, gl.getHeight());
			gl.setZone(zPFTR);
			erwD.addControlToUI(gl);
			
			// The page count can widen the needed page width.
			if (pageWidth < gl.getX() + gl.getWidth())
				pageWidth = gl.getX() + gl.getWidth();
		}

		// The report footer always gets a summary label, with a default text when the summary
		// sheet's footer text is blank.
		gl = new GuiControl("CID_RPT_SUMM");
		gl.setAttributes(fLarge, new Color(0x00, 0x00, 0xC4), null, 33, ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);

		String sSummary = wz6.getFooterSummary();
		if (sSummary.trim().equals(""))
			sSummary = RM.getString(R_multiple.SUMMARY_CONTROL);

		gl.setValue(sSummary);
		gl.setLocation(0, zRFTR.getY() + 0);
		gl.setSize(ppi * 5, ppi / 4 + 3);
		gl.setZone(zRFTR);
		erwD.addControlToUI(gl);
		erwD.getFreeForm().setZoneHeight(zRFTR, gl.getHeight() + 0);
		
		// The where and order clauses are written after layout, from the join, group and sort
		// sheets.
		applySortOrder(sMain);
		
		// Refresh the panel one last time..
		hp.refreshPanel();
		erwD.isDirty = true;
		erwD.setPageBorder(0, Color.black);
		
		// The needed width is the larger of the column span and the header or footer width offset
		// by xStart.
		if (x < pageWidth + xStart)
			x = pageWidth + xStart;
		
		// When the controls are wider than the viewable area, YES widens it and sets the overflow
		// flag. NO leaves the layout as built.
		if (erwD.getViewableWidth() < x + erwD.getHorizontalGap())
		{
			// The current page width is passed as a Double into the message format.
			MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle (wb), RM.getString (R_multiple.WARNING_MSGT_WARNING), MessageFormat.format( RM.getString( R_multiple.ERR_MSG_OVERFLOWING_CONTROLS), new Double( erwD.getPageWidth() ) ), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
			if (mb.ReturnValue == MessageBoxDlg.YES)
			{
				erwD.setViewableWidth(x + erwD.getHorizontalGap());		
				bControlsOverflow = true;
			}	  
		}
	}
	
	
	// generate the list of all tables
	private Vector getLimitedTables()
	{
		// Group tables come first because they set the order; selected tables follow, each only
		// once. Groups [B] with selected [A, B] give [B, A].
		Vector vTables = new Vector();
		Vector vT1 = wz2.getSelectedTables();
		Vector vT2 = wz4.getGroupedTables();
		Object o;
		
		// add the grouping first, it defines the ordering
		for (int i = 0; i < vT2.size(); i++)
			vTables.addElement (vT2.elementAt(i));
			
		// now use it to punt any duplicates from the original table list
		for (int i = 0; i < vT1.size(); i++)
		{
				o = vT1.elementAt(i);
				if (!vTables.contains (o))
						vTables.addElement (vT1.elementAt(i));
		}
		
		return vTables;
	}
	
    /**
     * Wraps the table or column in sQuote only when it contains a space, then joins them with a
     * dot. Table "Order Lines" and column qty with a double-quote give "Order Lines".qty. A null
     * argument returns null.
     */
    static String qualifyColumnName(String sTable, String sColumn, String sQuote)
    {
        // lots of checks to build a legal column ID
        if ((sTable==null) || (sColumn==null)) return null;
        
        if (sTable.indexOf(' ') != -1) sTable = sQuote+sTable+sQuote;
        if (sColumn.indexOf(' ') != -1) sColumn = sQuote+sColumn+sQuote;
        
        sTable += "." + sColumn;
        return sTable;
    }

	/**
	 * Group columns come first and selected fields follow without duplicates; both the sort and
	 * summary sheets are seeded from this list.
	 */
	private Vector getReportColumns()
	{
		Vector vCols = new Vector();
		Vector vC1 = wz2.getSelectedFields();
		Vector vC2 = wz4.getGroupOrder();
		Object o;

		// add the grouping first, it defines the ordering
		for (int i = 0; i < vC2.size(); i++)
			vCols.addElement (vC2.elementAt(i));

		// now use it to punt any duplicates from the original column list
		for (int i = 0; i < vC1.size(); i++)
		{
				o = vC1.elementAt(i);
				if  (!vCols.contains (o))
					vCols.addElement (vC1.elementAt(i));
		}

		return vCols;
	}


    /**
     * The order clause lists the group columns first, then any sort columns not already listed. A
     * column mapped to 0 or missing from the sort hash is ascending; any other value adds DESC.
     * Groups [T.a] and sort [T.b] with T.b mapped to 1 give "T.a, T.b DESC".
     */
    private void applySortOrder (Section sMain)
    {
        Hashtable htSort = wz3.getSortHash();
        Vector vSort = wz3.getSortOrder();
        Vector vGroup = wz4.getGroupOrder();
        Vector vOrder = new Vector();

        String sCol;
        StringBuffer sOrder = new StringBuffer("");
        for (int i = 0; i < vGroup.size(); i++)
        {
                sCol = (String) vGroup.elementAt(i);
                vOrder.addElement(sCol);
        }

        for (int i = 0; i < vSort.size(); i++)
        {
                sCol = (String) vSort.elementAt(i);
                if (!vOrder.contains(sCol))
                vOrder.addElement(sCol);
        }

        for (int i = 0; i < vOrder.size(); i++)
        {
                sCol = (String) vOrder.elementAt(i);
                Integer J = (Integer) htSort.get(sCol);

                // 0 means ascending
                int j = (J == null) ? 0 : J.intValue();
                sOrder.append (sCol + ((j == 0) ? ", " : " DESC, "));
        }

        // Drops the trailing ", "; an empty list leaves the clause empty.
        if (sOrder.length() > 2)
        sOrder = new StringBuffer ( sOrder.substring(0, sOrder.length() - 2) );

        // The where clause is taken as it stands from the joins sheet, including any one built
        // automatically when that sheet was left.
        sMain.setWhere (wz5.getWhereClause());
        sMain.setOrder (sOrder.toString());
    }
	
	/**
	 * Returns the vertical-centre code plus RIGHT for numeric columns and LEFT for others; the
	 * type comes from the data source metadata.
	 */
	private int getAlignment(String sCol)
	{
		IMetaData imd = (IMetaData)erwD.getDataSource();
		String sTable = FreeForm.getTable(sCol);
		String sField = FreeForm.getField(sCol);

		boolean bNumerical = false;

		try
		{
			// If the type lookup throws, the trace is printed and the column is treated as
			// non-numeric, so it is left-aligned.
			bNumerical = StaticFuncs.isNumerical(imd.getDataType(sTable, sField));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// numerical columns get a different horizontal alignment
		int iA = ACJConstants.VERTICALCENTER;
		iA += (bNumerical ? ACJConstants.RIGHT : ACJConstants.LEFT);
		return (iA);	
	}

	
	/**
	 * Copies the model's size. A null model, or one with a zero height or width, falls back to the
	 * control's default size instead.
	 */
	private void setSize(GuiControl gl, GuiControl model)
	{
		if (model == null || model.getHeight() == 0 || model.getWidth() == 0)
		{
			gl.setDefaultSize();
			return;
		}
		
		gl.setHeight(model.getHeight());
		gl.setWidth(model.getWidth());
	}



    /**
     * True only when the overflow warning was answered YES during buildTemplate.
     */
    public boolean areControlsOverflown()
    {
      return bControlsOverflow;
    }




}
