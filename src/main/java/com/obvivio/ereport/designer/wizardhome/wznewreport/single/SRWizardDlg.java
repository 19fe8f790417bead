/*
 * Runs a five-tab wizard that collects a table's fields, sort columns, per-column summaries and
 * style options, then builds a single-section report layout in the designer template. The
 * constructor creates the tabs in a WizardBase, registers itself as listener and shows the wizard.
 * Tab-change notifications make sure fields are chosen before the sorting and summary tabs open,
 * and offer to clear sort and summary choices when the user returns to the field tab. On finish,
 * buildReportLayout clears the template, sizes the standard zones, and places the logo, title,
 * date, column titles, fields, summaries, optional lines or grid, page number and footer, then
 * sets the section sort order. Controls copy the designer's default property prototypes when those
 * exist, and otherwise use fixed fonts and colours; a final width check may widen the viewable
 * area, which areControlsOverflown then reports.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.single;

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
*   Class SRWizardDlg represents a standard report creation wizard
*/

public class SRWizardDlg implements WizardListener {

    /**
     * One resource bundle shared by every wizard instance; each user-visible string, including
     * titles, messages and tab names, is looked up in it by an R_single key.
     */
    static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.designer.wizardhome.wznewreport.single.R_single", null);

    /**
     * The wizard frame and the four input sheets are kept as fields so the tab listener and
     * buildReportLayout can query the sheets' state after the user has moved between tabs.
     */
    private WizardBase wb = null;
    WZ_srselflds_sheet2 wz2 = null;
	WZ_srsrtflds_sheet3 wz3 = null;
    WZ_srsum_sheet4 wz4 = null;
	WZ_srstyle_sheet5 wz5 = null;
	
    /**
     * True only after the user agrees, at the end of buildReportLayout, to widen the viewable
     * width for columns that do not fit.
     */
    boolean bControlsOverflow = false;
    GuiTemplate erwD = null;

    final static int HDR = 0;
    final static int FTR = 1;
        
	/**
	 * Style codes compared against wz5.getReportStyle(): BLOCK is the only style that allows a
	 * grid, REVERSE fills the grouping zones and uses white titles, and DIVIDER draws lines around
	 * the title row.
	 */
	final static int BLOCK = 0;	
	final static int REVERSE = 1;
	final static int DIVIDER = 2;

/**
*   Construct standard wizard
*   @param	f	Parent frame for modality
*   @param	erwD	GuiTemplate assigned to this wizard
*/
    public SRWizardDlg(Frame f, GuiTemplate erwD) {

        this.erwD = erwD;
		bControlsOverflow = false;
		String sPackage = "com.obvivio.ereport.designer.imgfiles";
        // The wizard is built with the parent frame and a localized title bar; the tabs are added
        // to it below.
        wb = new WizardBase(f, RM.getString(R_single.DLG_WZ_TITLEBAR));
		((Container)wb).setFont(Globals.getDefaultFont());
		wb.setHelpEnabled(true);

	// build tab pages
			
		InfoCanvas ic = new InfoCanvas(new StringBuffer("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">").append(RM.getString(R_single.INFOCANVAS_TITLE)).append("<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>").append(RM.getString(R_single.INFOCANVAS_PARA)).append("</COLOR></FONT>").toString(), 430, 340, null);
		// The information tab's help dialog shows a single paragraph taken from the resources.
		String[] sHelp = {RM.getString(R_single.TAB_FLD_HELP)};
		ic.setHelpDetails(RM.getString(R_single.TAB_FLD_HELP_TITLEBAR), RM.getString(R_single.TAB_FLD_HELP_TITLE), sHelp);
		// Tab order is information, fields, sorting, data (summaries), format; the listener
		// identifies tabs by their sheet type, not by position.
		wb.addIconTab(ic, RM.getString(R_single.TAB_INFORMATION), ImageBank.getImage(sPackage, "help.gif"));
		wb.addIconTab(wz2 = new WZ_srselflds_sheet2(erwD.getDataSource()), RM.getString(R_single.TAB_FIELDS), ImageBank.getImage(sPackage, "table.gif"));
		wb.addIconTab(wz3 = new WZ_srsrtflds_sheet3(), RM.getString(R_single.TAB_SORTING), ImageBank.getImage(sPackage, "sort.gif"));
		// The summary sheet casts the template's data source to IMetaData, and getAlignment does
		// the same, so the data source must implement that interface.
		wb.addIconTab(wz4 = new WZ_srsum_sheet4((IMetaData)erwD.getDataSource()), RM.getString(R_single.TAB_DATA), ImageBank.getImage(sPackage, "table.gif"));
		wb.addIconTab(wz5 = new WZ_srstyle_sheet5(), RM.getString(R_single.TAB_FORMAT), ImageBank.getImage(sPackage, "props.gif"));
        // The listener is registered before showWizard so that every tab change and the finish
        // event reach this object.
        wb.addWizardListener(this);
        wb.showWizard();
		
    } // ctor

	/**
	 * Sort and summary settings depend on the chosen fields, so entering the field tab while
	 * either exists asks first; NO reselects the old tab and keeps everything, and YES clears
	 * them. Entering the sorting or summary tab is refused, with a redirect to the field tab,
	 * until fields are chosen; then the target sheet is seeded with those fields.
	 */
	public void wzTabChangedNotification(WizardBase wb, Component cOldTab, Component cNewTab) {

		wb.setHelpEnabled(true);
		if (cNewTab instanceof WZ_srselflds_sheet2) {
			// When both sort entries and summaries exist, a single combined question covers both,
			// and YES clears both.
			if (!wz3.isEmpty() && wz4.hasAnySummaries()) {
				MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_single.WZ_MSG_WARNING), RM.getString(R_single.WZ_MSG_SORT_SUMMARY), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
				// An answer of NO keeps the settings by reverting to the previous tab without
				// clearing anything.
				if (mb.ReturnValue == MessageBoxDlg.NO) {
					wb.selectTab(cOldTab);
					return;
				}
				wz3.emptyContents();
				wz4.emptySummaries();
			}
			else if (!wz3.isEmpty()) {
				MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_single.WZ_MSG_WARNING), RM.getString(R_single.WZ_MSG_SORT), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
				if (mb.ReturnValue == MessageBoxDlg.NO) {
					wb.selectTab(cOldTab);
					return;
				}
				wz3.emptyContents();
			}
			else if (wz4.hasAnySummaries()) {
				MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_single.WZ_MSG_WARNING), RM.getString(R_single.WZ_MSG_SUMMARY), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);				
				if (mb.ReturnValue == MessageBoxDlg.NO) {
					wb.selectTab(cOldTab);
					return;
				}
				wz4.emptySummaries();
			}
			// The field sheet builds its UI lazily on the first visit; the sorting and summary
			// checks below use isInitialized to tell whether the user has ever opened it.
			if (!wz2.isInitialized())
				wz2.initUI();
		}
		if (cNewTab instanceof WZ_srsrtflds_sheet3 || cNewTab instanceof WZ_srsum_sheet4) {
			// The uppercased name of the requested tab fills the placeholder in the error message
			// through MessageFormat.
			String s = cNewTab instanceof WZ_srsrtflds_sheet3 ? RM.getString(R_single.TAB_SORTING).toUpperCase() : RM.getString(R_single.TAB_SUMMARY).toUpperCase();
				if (!wz2.isInitialized()) {
					new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_single.ERR_MSG),
									  MessageFormat.format(RM.getString(R_single.ERR_NOFIELDS_1), s),
									  MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
					wb.selectTab(wz2);
					return;
				}
				if (!wz2.anyFieldsSelected()) {
					new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_single.ERR_MSG),
									  MessageFormat.format(RM.getString(R_single.ERR_NOFIELDS_2), s),
									  MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
					wb.selectTab(wz2);
					return;
				}
				if (cNewTab instanceof WZ_srsrtflds_sheet3) {

					// Seeding here happens only when the sort sheet has neither columns nor chosen
					// sort entries, so an existing sort setup is never overwritten.
					if (!wz3.anyFields() && wz3.isEmpty())
						wz3.specifyColumns(wz2.getSelectedFields());
					}
				else {
					// The summary sheet gets its table and field columns only once, when it has
					// none yet.
					if (!wz4.anyFields())
						wz4.specifyColumns(wz2.getSelectedTable(), wz2.getSelectedFields());
					}
				}
			 // Arriving straight from the field tab with no sort entries reseeds the sort sheet
			 // even when it already lists columns, so it picks up a changed field selection.
			 if (cNewTab instanceof WZ_srsrtflds_sheet3 && cOldTab instanceof WZ_srselflds_sheet2 && wz3.isEmpty()) {

					wz3.specifyColumns(wz2.getSelectedFields());
			}
	} // wzTabChangedNotification

    /**
     * Cancelling builds nothing; callers check isCancelled instead.
     */
    public void wzCancelled(WizardBase wb, Component cLast) {
    } // wzCancelled

    /**
     * Finishing is never vetoed, so wzFinished follows on every finish.
     */
    public boolean wzPreFinished(WizardBase wb, Component cLast) {
        return true;
    } // wzPreFinished

    /**
     * The template is changed only here, on finish; browsing the tabs alone leaves it untouched.
     */
    public void wzFinished(WizardBase wb, Component cLast) {      		

        buildReportLayout();
		
    } // wzFinished

/**
*   Get optional cancel
*/
    public boolean isCancelled() { return wb.isCancelled(); }
    
/**
*   Generate report layout per this wizard
*   Simply examine the enums specified through the whole
*   SRWizardDlg, then create all zones necessary
*/
    private void buildReportLayout() {

		// Prototype controls from the designer defaults; each stays null when no property table
		// exists, and every use below then falls back to fixed attributes.
		GuiControl label = null, field = null, formula = null, line = null, image = null, pageCount = null;
		Properties htDefaultProperties = erwD.getDesignerDefaultProperties();

		int zoneHeight = 0;
		int pageWidth = 0;
		if (htDefaultProperties != null) {
			label = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.LABEL");
			field = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.FIELD");
			// The field and formula prototypes are dereferenced without a null check, so a
			// defaults table that exists must contain both entries; their value is set to a
			// resource test string.
			field.setValue(RM.getString(R_single.ZONE_HEIGHT_TEST));
			formula = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.FORMULA");
			formula.setValue(RM.getString(R_single.ZONE_HEIGHT_TEST));
			line = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.LINE");
			image = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.IMAGE");
			pageCount = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.PAGE_COUNT");
			}

		// These fonts are used only where the matching prototype is null, except fLarge, which the
		// title and footer always use.
		Font fLarge = Globals.createFont(this, "Serif", Font.BOLD, 16);
		Font fLabel = Globals.createFont(this, "Dialog", Font.BOLD, 10);
		Font fField = Globals.createFont(this, "Dialog", Font.PLAIN, 8);
		Font fSummary = Globals.createFont(this, "Dialog", Font.BOLD, 9);
		String sTable = wz2.getSelectedTable();
		Vector vFields = wz2.getSelectedFields();
		Hashtable htSort = wz3.getSortHash();
		Vector vSortCols = wz3.getSortOrder();
		Vector vSummaries = wz4.getSummaryItems();
		int iStyle = wz5.getReportStyle();
		// Pixels per inch of the designer; sizes such as ppi * 5 mean five inches.
		int ppi = (int)GuiTemplate.getPPI();
		int x = 0, temp = 0;
	
       		// The template is cleared and rebuilt blank, so the standard zones below can be found
       		// by their fixed names.
       		erwD.clearTemplate();
		HierarchyPanel hp = erwD.getHierarchyPanel();
   		FreeForm ff = erwD.getFreeForm();
		hp.createBlankTemplate();
		Section sMain = erwD.getMainSection();

    		Zone zRHDR = hp.findZone("RPT_HDR");
    		Zone zRFTR = hp.findZone("RPT_FTR");
        	Zone zPHDR = hp.findZone("PG_HDR");
        	Zone zPFTR = hp.findZone("PG_FTR");
        	Zone zD = Section.findDetailZone(sMain);
		// A grouping pair is added around the detail zone, each 0.35 inch high; zG[0] is used for
		// column titles and zG[1] for summaries.
		Zone[] zG = hp.addGroupingAbove(zD, Globals.inchesToPixels(0.35, ppi), Globals.inchesToPixels(0.35, ppi));
		hp.setZoneHeight(zPHDR, 0.25);
		hp.setZoneHeight(hp.findZone("PG_FTR"), 0.25);
		// The report header is 0.7 inch instead of 0.5 when a date row will sit under the title.
		hp.setZoneHeight(zRHDR, wz5.hasDate() ? 0.7 : 0.5);
		hp.setZoneHeight(zRFTR, 0.5);
		// The free-form view gets the zone list after the heights are set, so zone positions
		// reflect them.
		ff.setZones(hp.getAllZones());

	// image first

		GuiControl glImage = null;
		// The logo goes at the left of the report header, and x becomes its width so the title
		// starts to its right.
		if (wz4.hasImageLogo()) {
			glImage = new GuiControl("CID_LOGO");
			glImage.setDefaultAttributes();
			glImage.setType(GuiControl.IMAGE);
			glImage.setLocation(0, zRHDR.getY() + 0);
			setSize(glImage, image);
			glImage.setImageUrl(wz4.getImageLogo());
			zoneHeight = glImage.getHeight() + 0;
			glImage.setZone(zRHDR);
			x = glImage.getWidth() + 0;
			ff.updateImageFormat(glImage);
			erwD.addControlToUI(glImage);
			}

	// title second

    		GuiControl gl = new GuiControl("CID_RPT_TITLE");
		// The title always uses fLarge and fixed colours, never the label prototype.
		gl.setAttributes(fLarge, new Color(196, 0, 0), null, 33, ACJConstants.U_NONE, false, true, ACJConstants.L_SINGLE, Color.black);
		String sTitle = wz4.getReportTitle();
		// A blank or whitespace-only title falls back to the default title from the resources.
		if (sTitle.trim().equals("")) sTitle = RM.getString(R_single.WZ_REPORT_TITLE);
		gl.setValue(sTitle);
		gl.setLocation(x, zRHDR.getY() + 0);
		// Five inches wide and a quarter inch plus 3 pixels high; at 96 ppi that is 480 by 27
		// pixels.
		gl.setSize(ppi * 5, ppi / 4 + 3);
		// pageWidth tracks the rightmost edge of header and footer controls, for the overflow
		// check at the end.
		pageWidth = x + gl.getWidth();
		gl.setZone(zRHDR);
		// temp is the title's bottom edge, where the date row starts.
		temp = gl.getY() + gl.getHeight() + 0;
		erwD.addControlToUI(gl);
		// zoneHeight becomes the taller of the logo and the title.
		zoneHeight = zoneHeight < gl.getHeight() + 0 ? gl.getHeight() + 0 : zoneHeight;

	// date third

		if (wz5.hasDate()) {
			gl = new GuiControl("CID_LBLDT");
			if (label != null)
				gl.setAttributes(label.getFont(), label.getForeground(), label.getBackground(), label.getAlignment(), label.getUnderline(), label.getStrikethru(), label.getWrap(), label.getBorderStyle(), label.getBorderColor());
			else gl.setAttributes(fLabel, Color.yellow, Color.red.darker(), ACJConstants.CENTER, ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);
			gl.setValue(RM.getString(R_single.DATE_LABEL_TEXT));
			setSize(gl, label);
			gl.setLocation(x, temp);
			gl.setZone(zRHDR);

			// The date formula starts at the label's right edge.
			int tempX = gl.getWidth() + gl.getX();
			GuiControl datelabel = gl;

			gl = new GuiControl("CID_FOR_DATE");
			gl.setType(GuiControl.FORMULA);
			if (formula != null)
				gl.setAttributes(formula.getFont(), formula.getForeground(), formula.getBackground(), formula.getAlignment(), formula.getUnderline(), formula.getStrikethru(), formula.getWrap(), formula.getBorderStyle(), formula.getBorderColor());
			else gl.setAttributes(fField, Color.black, null, ACJConstants.CENTER, ACJConstants.U_NONE, false, true, ACJConstants.L_SINGLE, Color.black);
			gl.setFormula("now()");
			gl.setFormat(ResourceManager.getMediumDateFormat());
			gl.setLocation(tempX, temp);

			setSize(gl, formula);
			gl.setZone(zRHDR);

			// Both date controls take the taller height and are bottom-aligned to zoneHeight; with
			// the header at y 0, a 27-pixel title and 15-pixel controls give a zoneHeight of 42
			// and a y of 27.
			int finalheight = datelabel.getHeight() > gl.getHeight() ? datelabel.getHeight() : gl.getHeight();
			datelabel.setHeight(finalheight);
			gl.setHeight(finalheight);

			if (zoneHeight < temp + finalheight) zoneHeight = temp + finalheight;
			datelabel.setY(zoneHeight - datelabel.getHeight());
			gl.setY(zoneHeight - gl.getHeight());
			erwD.addControlToUI(datelabel);
			erwD.addControlToUI(gl);
			if (pageWidth < tempX + gl.getWidth()) pageWidth = tempX + gl.getWidth();
			}
		// The logo is stretched to the full header height, and the header zone then shrinks or
		// grows to fit.
		if (glImage != null)
			glImage.setHeight(zoneHeight);
		erwD.getFreeForm().setZoneHeight(zRHDR, zoneHeight + 0);

    
	// columns

        int hSummary = 0;
		int hColTitle = 0;
		x = 0;
    		if (!vFields.isEmpty()) {
			// xCords holds the x of each column boundary, half a gap right of each column, with an
			// extra first slot for the record-number column; the grid uses them as vertical lines.
			int[] xCords = new int[vFields.size() + (wz5.hasRecNo() ? 1 : 0)];
			int iOffset = wz5.hasRecNo() ? 1 : 0;
			// Under REVERSE the titles are white on a dark-blue title zone, and summaries are
			// black on a light-gray zone.
			Color cTitle = iStyle == REVERSE ? Color.white : Color.black;
			Color cSummary = iStyle == REVERSE ? Color.black : new Color(0, 100, 0);	
			if (wz5.hasRecNo()) {
				gl = new GuiControl("CID_LBL_RECNO");
				if (label != null)
					gl.setAttributes(label.getFont(), iStyle == REVERSE ? Color.white : label.getForeground(), iStyle == REVERSE ? null : label.getBackground(), label.getAlignment(), label.getUnderline(), label.getStrikethru(), label.getWrap(), label.getBorderStyle(), label.getBorderColor());
				else gl.setAttributes(fLabel, cTitle, null, ACJConstants.CENTER, ACJConstants.U_NONE, false, false, ACJConstants.L_NONE, Color.black);
				gl.setValue(RM.getString(R_single.WZ_REC_COUNT_VALUE));
				gl.setZone(zG[0]);
				setSize(gl, label);
				gl.setLocation(x, zG[0].getY() + 0);
				GuiControl recnoLabel = gl;
								
		       		// The title zone is set to this label's height, and each column label below
		       		// resets it again.
		       		erwD.getFreeForm().setZoneHeight(zG[0], gl.getHeight());
	
				gl = new GuiControl("CID_FOR_RECNO");
				gl.setType(GuiControl.RECORD_COUNT);
				if (formula != null)
					gl.setAttributes(formula.getFont(), formula.getForeground(), formula.getBackground(), formula.getAlignment(), formula.getUnderline(), formula.getStrikethru(), formula.getWrap(), formula.getBorderStyle(), formula.getBorderColor());
				else gl.setAttributes(fField, Color.black, null, ACJConstants.CENTER, ACJConstants.U_NONE, false, false, ACJConstants.L_NONE, Color.black);
				gl.setFormula("this + 1");
				gl.setZone(zD);
				gl.setFormat(ResourceManager.getDecimalFormat(0, 0, 1, 0, false));
				
				setSize(gl, field);
				int finalheight = gl.getHeight();
				if (field != null) {
					// The record-number field takes the taller of its own height and the field
					// prototype's height.
					finalheight = finalheight > field.getHeight() ? gl.getHeight() : field.getHeight();
					gl.setHeight(finalheight);
					}

				erwD.getFreeForm().setZoneHeight(zD, finalheight);
				gl.setLocation(x, zD.getY() + 0);
				gl.setSectionId(sMain.getName());
				GuiControl recnoField = gl;

				// Label and field share the wider width so the column lines up; for example, a
				// width of 60 and a gap of 10 move x to 70 and put xCords[0] at 65.
				int finalwidth = recnoField.getWidth() > recnoLabel.getWidth() ? recnoField.getWidth() : recnoLabel.getWidth();
				recnoLabel.setWidth(finalwidth);
				recnoField.setWidth(finalwidth);
																
				erwD.addControlToUI(recnoLabel);
				erwD.addControlToUI(recnoField);
				x += finalwidth + erwD.getHorizontalGap();
				xCords[0] = x - erwD.getHorizontalGap() / 2;
				}

			if (iStyle == REVERSE) {
				zG[0].setFillColor(new Color(0,0,128));
				zG[1].setFillColor(Color.lightGray);
				}
		
			for (int i = 0; i < vFields.size(); i++) {
				String s = (String)vFields.elementAt(i);
				// The table-qualified name, with the template's quote string, binds the field and
				// decides its default alignment.
				String sField = FreeForm.qualifyName(sTable, s, erwD.getQuote());

			// columns haders
			
		        	gl = new GuiControl("CID_LBL_".concat(String.valueOf(i)));
				if (label != null)
					gl.setAttributes(label.getFont(), iStyle == REVERSE ? Color.white : label.getForeground(), iStyle == REVERSE ? null : label.getBackground(), label.getAlignment(), label.getUnderline(), label.getStrikethru(), label.getWrap(), label.getBorderStyle(), label.getBorderColor());
				else		
					gl.setAttributes(fLabel, cTitle, null, ACJConstants.CENTER, ACJConstants.U_NONE, false, false, ACJConstants.L_NONE, Color.black);
		        	gl.setValue(s);
				gl.setZone(zG[0]);
				setSize(gl, label);
	    			gl.setLocation(x, zG[0].getY() + 0);
				hColTitle = gl.getHeight();
				GuiControl detailLabel = gl;
								
		       		erwD.getFreeForm().setZoneHeight(zG[0], gl.getHeight());

			// colunm fields

				gl = new GuiControl("CID_FLD_".concat(String.valueOf(i)));
				gl.setType(GuiControl.FIELD);
				if (field != null)
					gl.setAttributes(field.getFont(), field.getForeground(), field.getBackground(), field.getAlignment(), field.getUnderline(), field.getStrikethru(), field.getWrap(), field.getBorderStyle(), field.getBorderColor());
				else gl.setAttributes(fField, Color.black, null, getAlignment(sField), ACJConstants.U_NONE, false, false, ACJConstants.L_NONE, Color.black);

				gl.setColName(sField);
				gl.setZone(zD);
				setSize(gl, field);
		        	gl.setLocation(x, zD.getY() + 0);
				gl.setSectionId(sMain.getName());
				GuiControl detailField = gl;
				if (!wz5.hasRecNo() && i == 0 && gl.getHeight() > zD.getHeight()) // with a record number column the detail zone height is already set from it
					erwD.getFreeForm().setZoneHeight(zD, gl.getHeight());
						
				int finalwidth = detailLabel.getWidth() > detailField.getWidth() ? detailLabel.getWidth() : detailField.getWidth();
				detailLabel.setWidth(finalwidth);
				detailField.setWidth(finalwidth);
				
				erwD.addControlToUI(detailLabel);
				erwD.addControlToUI(detailField);
				if (i == 0) {
					// The hierarchy panel takes zone heights in inches, so the first field's pixel
					// height is converted with the designer PPI.
					hp.setZoneHeight(zD, Globals.pixelsToInches(gl.getHeight() + 0, GuiTemplate.getPPI()));
					}

			// column summary

				if (vSummaries.contains(s)) {
			        	gl = new GuiControl("CID_FOR_".concat(String.valueOf(i)));
					gl.setType(GuiControl.FORMULA);
					if (label != null) // uses label's vals
						gl.setAttributes(label.getFont(), label.getForeground(), label.getBackground(), label.getAlignment(), label.getUnderline(), label.getStrikethru(), label.getWrap(), label.getBorderStyle(), label.getBorderColor());
					else gl.setAttributes(fSummary, cSummary, null, 34, ACJConstants.U_NONE, false, false, ACJConstants.L_NONE, Color.black);
					gl.setFormula(new StringBuffer("Sum(CID_FLD_").append(i).append(")").toString());
					gl.setZone(zG[1]);
					setSize(gl, formula);														
			       		erwD.getFreeForm().setZoneHeight(zG[1], gl.getHeight());
		    			gl.setLocation(x, zG[1].getY() + 0);
					gl.setWidth(finalwidth);
					erwD.addControlToUI(gl);
					hSummary = gl.getHeight();
		       			}
					// The column slot is shifted by iOffset because slot 0 belongs to the
					// record-number column when it exists.
					x += finalwidth + erwD.getHorizontalGap();
					xCords[i + iOffset] = x - erwD.getHorizontalGap() / 2;
				}
			// DIVIDER draws two horizontal lines, at the top and bottom of the title row, spanning
			// to the last column's right edge and leaving out the trailing gap.
			if (iStyle == DIVIDER) {
				int[] yCords = {zG[0].getY() + 0, zG[0].getY() + 0 + hColTitle};
				for (int i = 0; i < 2; i++) {
			    		gl = new GuiControl("CID_LINE_GHDR".concat(String.valueOf(i)));
					gl.setType(GuiControl.LINE);
					gl.setLocation(0, yCords[i]);
					gl.setSize(x - 0 - erwD.getHorizontalGap(), 0);
					gl.setZone(zG[0]);
					if (line != null) {
						gl.setBorderStyle(line.getBorderStyle());
						gl.setBorderColor(line.getBorderColor());
						}
					else {
						gl.setBorderStyle(ACJConstants.L_DOUBLE);
						gl.setBorderColor(Color.blue);
					}									
					erwD.addControlToUI(gl);
				}
				// gl here is the last divider line; the title zone grows by its border thickness
				// so the bottom line stays inside the zone.
				if (line != null) erwD.getFreeForm().setZoneHeight(zG[0], zG[0].getHeight() + gl.getBorderThickness(gl.getBorderStyle()));
				else erwD.getFreeForm().setZoneHeight(zG[0], zG[0].getHeight() + gl.getBorderThickness(2));
	
			// under summary line

		    		if (!vSummaries.isEmpty()) {
		    		   	gl = new GuiControl("CID_LINE_GFTR");
					gl.setType(GuiControl.LINE);
					gl.setLocation(0, zG[1].getY() + 0);
					gl.setSize(x - 0 - erwD.getHorizontalGap(), 0);
					gl.setZone(zG[1]);
					if (line != null) {
						gl.setBorderStyle(line.getBorderStyle());
						gl.setBorderColor(line.getBorderColor());
						}
					else {
						gl.setBorderStyle(ACJConstants.L_SINGLETHICK);
						gl.setBorderColor(Color.black);
						}
					erwD.addControlToUI(gl);
					}
				}
			if (wz5.hasGrid() && iStyle == BLOCK) { // no grid on DIVIDER/REVERSE
				// The grid height runs from the top of the title zone to the summary zone, plus
				// the summary height when summaries exist, or 2 pixels otherwise.
				if (vSummaries.isEmpty()) temp = zG[1].getY() - zG[0].getY() + 2;
				else temp = zG[1].getY() - zG[0].getY() + 0 + hSummary;
				// Grid coordinates are in points, converted from pixels with the font scale; the
				// grid starts 2 pixels above the title zone and ends half a gap past the last
				// column.
				AsyncGrid ag = new AsyncGrid(ff, 0.0, Globals.pixelsToPoints(zG[0].getY() + 0 - 2, StaticFuncs.getFontScale()), Globals.pixelsToPoints(x - erwD.getHorizontalGap() / 2, StaticFuncs.getFontScale()), Globals.pixelsToPoints(temp, StaticFuncs.getFontScale()));
				try {
					// One vertical segment per inner boundary: each column except the last, with
					// the record-number column counted, so xCords' final slot is left for the
					// right edge.
					for (int i = 0;i < vFields.size()-1 + iOffset;i ++)
						ag.addSegment(null, ag.getTopLine(), ag.getBottomLine(), Globals.pixelsToPoints(xCords[i], StaticFuncs.getFontScale()));
					// A double line goes under the title row and a single line under the detail
					// row.
					ag.addSegment(null, ag.getLeftLine(), ag.getRightLine(), Globals.pixelsToPoints(zG[0].getY() + zG[0].getHeight() - 2, StaticFuncs.getFontScale())).setBorder(ACJConstants.L_DOUBLE, Color.black);
					ag.addSegment(null, ag.getLeftLine(), ag.getRightLine(), Globals.pixelsToPoints(zD.getY() + zD.getHeight(), StaticFuncs.getFontScale())).setBorder(ACJConstants.L_SINGLE, Color.black);
					if (!vSummaries.isEmpty()) {
						ag.addSegment(null, ag.getLeftLine(), ag.getRightLine(), Globals.pixelsToPoints(zG[1].getY() + 3, StaticFuncs.getFontScale())).setBorder(ACJConstants.L_SINGLE, Color.black);
						// The summary zone, or the detail zone when there are no summaries, is
						// stretched to the grid's bottom line.
						hp.setZoneHeight(zG[1], Globals.pointsToPixels(ag.getBottomLine().getY() + 1, StaticFuncs.getFontScale()) - zG[1].getY());
					}
					else hp.setZoneHeight(zD, Globals.pointsToPixels(ag.getBottomLine().getY(), StaticFuncs.getFontScale()) - zD.getY());
					}
				catch (Exception ex) {ex.printStackTrace();}					
				ff.manuallyAddAsyncGrid(ag);
				ff.setupSpanningInfo(ag);
				}
	    		}

	// page number

		if (wz5.hasPageNo()) {
			gl = new GuiControl("CID_FOR_PAGE");
			gl.setType(GuiControl.PAGE_COUNT);
			if (formula != null)
				gl.setAttributes(formula.getFont(), formula.getForeground(), formula.getBackground(), formula.getAlignment(), formula.getUnderline(), formula.getStrikethru(), formula.getWrap(), formula.getBorderStyle(), formula.getBorderColor());
			else gl.setAttributes(fField, new Color(0, 128, 0), null, 33, ACJConstants.U_NONE, false, true, ACJConstants.L_NONE, Color.black);
	    		gl.setFormat("Page &i of &I");
			setSize(gl, pageCount);
			// The page footer's height is taken from the page-count control.
			erwD.getFreeForm().setZoneHeight(zPFTR, gl.getHeight());
			gl.setLocation(0, zPFTR.getY() + 0);
			gl.setZone(zPFTR);
			erwD.addControlToUI(gl);
			if (pageWidth < gl.getX() + gl.getWidth())
				pageWidth = gl.getX() + gl.getWidth();
			}
	        
        // footer summary
        
		gl = new GuiControl("CID_RPT_SUMM");
        	// The footer summary always uses fLarge in fixed blue; a blank text falls back to the
        	// default from the resources.
        	gl.setAttributes(fLarge, new Color(0, 0, 196), null, 33, ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);
		String sSummary = wz4.getFooterSummary();
		if (sSummary.trim().equals("")) sSummary = RM.getString(R_single.WZ_REPORT_SUMMARY);
		gl.setValue(sSummary);
		gl.setLocation(0, zRFTR.getY() + 0);
		gl.setSize(ppi * 5, ppi / 4 + 3);
		gl.setZone(zRFTR);
		erwD.addControlToUI(gl);
        	erwD.getFreeForm().setZoneHeight(zRFTR, gl.getHeight() + 0);

	// finalize main section sort order by:

            StringBuffer sOrder = new StringBuffer("");
            // Builds a comma-separated order list of qualified columns, where any nonzero value in
            // htSort adds DESC; columns A (0) and B (1) give "A, B DESC" after the trailing
            // separator is cut. htSort must hold an Integer for each sort column.
            for (int i = 0; i < vSortCols.size(); i++) {
        			
		        String sCol = (String)vSortCols.elementAt(i);
		        String sField = FreeForm.qualifyName(sTable, sCol, erwD.getQuote());
		        int j = ((Integer)htSort.get(sCol)).intValue();
            	sOrder.append(new StringBuffer().append(sField).append(j == 0 ? ", " : " DESC, ").toString());
            	}
         // Removes the final ", "; with no sort columns the order stays empty.
         if (sOrder.length() > 2)
        	      sOrder = new StringBuffer(sOrder.substring(0, sOrder.length() - 2));
            sMain.setOrder(sOrder.toString());
			
		hp.refreshPanel();		
	   	// The template is marked changed so the new layout counts as unsaved work.
	   	erwD.isDirty = true;
	   	erwD.setPageBorder(0, Color.black);


	// finally check for overflow and ask user if needed

            if (x < pageWidth + 0) x = pageWidth + 0;
            if (erwD.getViewableWidth() < x - 0 + erwD.getHorizontalGap()) {
		MessageBoxDlg mb = new MessageBoxDlg(
		StaticFuncs.getFrameHandle(wb), 
		RM.getString(R_single.WZ_MSG_WARNING),
		MessageFormat.format(RM.getString(R_single.WZ_MSG_OVERFLOW), new Double(erwD.getPageWidth())),
		MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
				// YES widens the viewable width to fit and records the overflow; NO leaves the
				// controls extending past the visible page.
				if (mb.ReturnValue == MessageBoxDlg.YES) {
					erwD.setViewableWidth(x - 0 + erwD.getHorizontalGap());
					bControlsOverflow = true;
					}
    	    	}
	} // buildReportLayout()

	/**
	 * Builds a control alignment from the column's data type; when the metadata lookup throws, the
	 * column is treated as non-numeric and left-aligned.
	 */
	private int getAlignment(String sCol) {

		IMetaData imd = (IMetaData)erwD.getDataSource();
		String sTable = FreeForm.getTable(sCol);
		String sField = FreeForm.getField(sCol);
		boolean bNumerical = false;
		try {bNumerical = StaticFuncs.isNumerical(imd.getDataType(sTable, sField));}
		catch (Exception ex) {ex.printStackTrace();}
		int iA = ACJConstants.VERTICALCENTER;
		iA += bNumerical ? ACJConstants.RIGHT : ACJConstants.LEFT;
		return iA;			
	}

	/**
	 * The prototype's size is copied only when both its height and its width are nonzero;
	 * otherwise the control keeps its own default size.
	 */
	private void setSize(GuiControl gl, GuiControl model) {
		if (model != null && model.getHeight() != 0 && model.getWidth() != 0) {
			gl.setHeight(model.getHeight());
			gl.setWidth(model.getWidth());		
			}
		else gl.setDefaultSize();
	}

    /**
     * Reports whether the user accepted widening the viewable width during layout.
     */
    public boolean areControlsOverflown() {
        return bControlsOverflow;
    } // areControlsOverflown

}
