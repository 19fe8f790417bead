package com.obvivio.ereport.designer.wizardhome.wznewreport.crosstab;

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
import com.obvivio.ereport.designer.crosstabdescriptor.CTControl;
import com.obvivio.ereport.designer.crosstabdescriptor.CTGroup;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.designer.crosstabdescriptor.CTZone;
import com.obvivio.ereport.designer.crosstabdescriptor.ZCords;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

/**
 *  Presents and controls all interaction with user. Observes the wizard
 *  as its selection changes. This observer-observee
 *  relation is established in the constructor of this class.
 */
public class XTabWizardDlg implements WizardListener
{
	static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.designer.wizardhome.wznewreport.crosstab.R_crosstab", null);

	private WizardBase wb = null;

	// These panes will need their data to create the report
	WZ_xtgrps_sheet3 wz3 = null;
	WZ_xtsums_sheet4 wz4 = null;
	WZ_xtstyle_sheet5 wz5 = null;

	GuiTemplate template = null;

	public XTabWizardDlg(Frame frame, GuiTemplate template)
	{
		if (template == null)
			template = new GuiTemplate();
		this.template = template;
		String sPackage = "com.obvivio.ereport.designer.imgfiles";

		wb = new WizardBase(frame, RM.getString(R_crosstab.XTAB_WZ_TITLEBAR));
		wb.setFont(Globals.getDefaultFont());
		wb.setHelpEnabled(true);

		InfoCanvas ic = new InfoCanvas(
				 "<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
				+ RM.getString(R_crosstab.XTAB_WZ_TITLEBAR)
				+ "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P>"
				+ "<FONT size=\"12\" face=\"Dialog\"></B></COLOR>"
				+ RM.getString(R_crosstab.XTAB_WZ_INFOCANVAS)
				+ "</COLOR></FONT>", 430, 340, null);

		String []sHelp = { RM.getString(R_crosstab.XTAB_GRPS_HELP) };
		ic.setHelpDetails(
					RM.getString(R_crosstab.XTAB_GRPS_HELP_TITLEBAR),
					RM.getString(R_crosstab.XTAB_GRPS_HELP_SUBJECT),
					sHelp);
		wb.addIconTab(ic, RM.getString(R_crosstab.TAB_INFORMATION),
				ImageBank.getImage(sPackage, "help.gif"));

		wb.addIconTab( WZ_xtabsample_sheet2.createContainer(),
				RM.getString(R_crosstab.TAB_STRUCTURE),
				ImageBank.getImage(sPackage, "section.gif"));

		wb.addIconTab(wz3 = new WZ_xtgrps_sheet3(template), RM.getString(R_crosstab.TAB_GROUPS),
				ImageBank.getImage(sPackage, "pages.gif"));

		wb.addIconTab(wz4 = new WZ_xtsums_sheet4(template), RM.getString(R_crosstab.TAB_SUMMARIES),
				ImageBank.getImage(sPackage, "sigma.gif"));

		wb.addIconTab(wz5 = new WZ_xtstyle_sheet5(), RM.getString(R_crosstab.TAB_OTHER),
			ImageBank.getImage(sPackage, "props.gif"));

		wb.addWizardListener(this);
		wb.showWizard();
	} // ctor

	public void wzTabChangedNotification(WizardBase wb, Component cOldTab, Component cNewTab)
	{
		// Help is re-enabled on every tab change, whichever tab is shown.
		wb.setHelpEnabled(true);
	}

	public void wzCancelled(WizardBase wb, Component cLast)
	{
		// nothing to do.
	}

	public boolean wzPreFinished(WizardBase wb, Component cLast)
	{
		// Finishing needs at least one row grouping, at least one column grouping, and a null
		// result from the sums page check. Otherwise a message is shown and false is returned.
		if (wz3.getRowGroupingCriterea().size() == 0 ||
			wz3.getColumnGroupingCriterea().size() == 0 || wz4.validateAdvance(wb)!= null)
		{
			String s = RM.getString(R_crosstab.XTAB_INCOMPLETE_ERROR);
			new MessageBoxDlg( StaticFuncs.getFrameHandle(wb),
					RM.getString(R_crosstab.MSG_VALIDATION_ERROR),
					s, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return false;
		}
		return true;
	} // wzPreFinish

	public void wzFinished(WizardBase wb, Component cLast)
	{
		createReportTemplate();
	}

	/**
	 * Dialog may have been cancelled by the "close" function
	 */
	public boolean isCancelled()
	{
		return wb.isCancelled();
	}

//----------------------------------------------------------------------------
	/**
	 * Fetch all data from panes 3, 4 and 5, and construct the template that
	 * represents all, if sometimes, random selections. This code presumes that
	 * the returned data (here in the wizard panes) are all valid.
	 */
	private void createReportTemplate()
	{
		GuiControl label = null;	// text
		GuiControl field = null;	// query field
		GuiControl formula = null;	// formula
		GuiControl line = null;		// lines

		Properties htDefaultProperties  = template.getDesignerDefaultProperties();
		if( htDefaultProperties != null )
		{
			label = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.LABEL");
			field = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.FIELD");
			formula = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.FORMULA");
			line = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.LINE");
		}

		/** Some local names for easy doc */
		Font fLarge = Globals.createFont(this, "Serif", Font.BOLD, 16);
		Font fLabel = Globals.createFont(this, "Dialog", Font.BOLD, 10);
		Font fField = Globals.createFont(this, "Dialog", Font.PLAIN, 8);
		Font fSummary = Globals.createFont(this, "Dialog", Font.BOLD, 9);
		int ppi = (int) GuiTemplate.getPPI();
		// wZone is one inch in template units; groups use it as their default breadth.
		int wZone = ppi;

		int x = 6, temp = 6;

		// The template is cleared and a blank hierarchy is rebuilt before any zone lookup, so the
		// zones found below belong to the new template.
		template.clearTemplate();
		HierarchyPanel hierarchyPanel = template.getHierarchyPanel();
		FreeForm freeForm = template.getFreeForm();
		hierarchyPanel.createBlankTemplate();
		Section sMain = template.getMainSection();

		/** Zones */
		Zone
		zRHDR = hierarchyPanel.findZone("RPT_HDR"),
		zRFTR = hierarchyPanel.findZone("RPT_FTR"),
		zPHDR = hierarchyPanel.findZone("PG_HDR"),
		zPFTR = hierarchyPanel.findZone("PG_FTR");
		Zone zD = Section.findDetailZone(sMain); // this Z_Detail will be mutated into CrossTab

		hierarchyPanel.setZoneHeight(zPHDR, 0.25);
		hierarchyPanel.setZoneHeight(hierarchyPanel.findZone("PG_FTR"), 0.25);
		hierarchyPanel.setZoneHeight(zRHDR, wz5.hasDate() ? 0.7 : 0.5);
		hierarchyPanel.setZoneHeight(zRFTR, 0.5);

		GuiControl glImage = null;
		if (wz5.hasCompanyLogo())
		{
			glImage = new GuiControl("CID_LOGO");
			glImage.setDefaultAttributes();
			glImage.setType(GuiControl.IMAGE);
			glImage.setLocation(6, zRHDR.getY() + 6);
			glImage.setSize(ppi, ppi/4);	// always like this
			glImage.setImageUrl(wz5.getCompanyLogo());
			glImage.setZone(zRHDR);
			// The title starts 12 pixels right of the logo, which itself sits at x = 6. With ppi =
			// 72 this gives x = 90.
			x = glImage.getWidth() + 18;
			freeForm.updateImageFormat(glImage);
			template.addControlToUI(glImage);
		}

		// Create report title
		GuiControl gl = new GuiControl("CID_RPT_TITLE");
		gl.setAttributes(fLarge, new Color(196, 0, 0), null, 33, ACJConstants.U_NONE, false, true, ACJConstants.L_SINGLE, Color.black);

		String sTitle = wz5.getReportTitle();
		// A blank or whitespace-only title is replaced by the resource default.
		if (sTitle.trim().equals(""))
			sTitle = RM.getString(R_crosstab.TITLE_CONTROL);
		gl.setValue(sTitle);
		gl.setLocation(x, zRHDR.getY() + 6);	// 6 down from the top
		gl.setSize(ppi * 5, ppi/4); // 5 inches wide, 1/4" high
		gl.setZone(zRHDR);
		// temp is the y just below the title, with a 6 pixel gap; the date line is placed there.
		temp = gl.getY() + gl.getHeight() + 6;
		template.addControlToUI(gl);

		// Add date to header
		if (wz5.hasDate())
		{
			// create and add the label before the field
			gl = new GuiControl("CID_LBLDT");
			if( label != null )
				gl.setAttributes( label.getFont(), label.getForeground(), label.getBackground(), label.getAlignment(),
						 label.getUnderline(), label.getStrikethru(), label.getWrap(),
						 label.getBorderStyle(), label.getBorderColor());
			else
				gl.setAttributes(fLabel,Color.yellow, Color.red.darker(), ACJConstants.CENTER,
				ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);
			gl.setValue(RM.getString(R_crosstab.DATE_LABEL_TEXT));
			gl.setLocation(x, temp);
			gl.setZone(zRHDR);
			gl.setDefaultSize();
			GuiControl dateLabel = gl;
			int tempX = gl.getWidth() + gl.getX();	// next curX
			// by now we know the height of the label; set this height on the field also
			gl = new GuiControl("CID_FOR_DATE");
			gl.setType(GuiControl.FORMULA);
			if( formula != null )
				gl.setAttributes( formula.getFont(), formula.getForeground(), formula.getBackground(), formula.getAlignment(),
								formula.getUnderline(), formula.getStrikethru(), formula.getWrap(),
								formula.getBorderStyle(), formula.getBorderColor());
			else
				gl.setAttributes(fField, Color.black, null, ACJConstants.CENTER, ACJConstants.U_NONE, false, true, ACJConstants.L_SINGLE, Color.black);
			gl.setFormula("now()");
			gl.setFormat(ResourceManager.getMediumDateFormat());
			gl.setLocation(tempX, temp);
			gl.setWidth(ppi);
			gl.setZone(zRHDR);
			GuiControl dateField = gl;
			// The label and the field take the taller of the two heights so they share one
			// baseline row.
			int finalHeight = dateLabel.getHeight() > dateField.getHeight() ?
								dateLabel.getHeight() : dateField.getHeight();
			dateField.setHeight( finalHeight );
			dateLabel.setHeight( finalHeight );
			template.getFreeForm().setZoneHeight(zRHDR, temp + finalHeight + 12);
			template.addControlToUI(dateLabel);
			template.addControlToUI(dateField);
			if (glImage != null)
			{
				// gl is the date field here. The logo is stretched to end at the field's bottom
				// edge, so it spans the title and the date line.
				glImage.setHeight(gl.getY() + gl.getHeight() - glImage.getY());
			}
		}


		// --------------------- Risky engineering starts here --------------------

		// Now convert the Z_Detail to a Crosstab. sMain is the cTab's section.
		CTInfo ci = hierarchyPanel.convert_Detail_To_EmptyCrosstab(sMain, zD);

		// Set grids, repeats, rules, etc
		ci.setGrid(wz5.hasGrid());
		ci.setRepeatRow(wz5.isRepeatedRows());
		ci.setRepeatCol(wz5.isRepeatedCols());

		// Handle the groupings

		Vector		vRG = wz3.getRowGroupingCriterea();
		Vector vRFT = wz3.getRowFooterTitles();

		int	previousFooterWidth = 0,	// to calculate max footer width
			fieldwidth = 0,				// keep track of field width inside footer
			fieldheight = 0,			// keep a track of Field Height inside footer
			finalwidth = 0,				// compute the final width of footer after taking
										// (keeping) previous one into consideration.
			delta = 0;					// delta between the two heights or widths.

		CTGroup ctG ;

		if( field != null )
		{
			// The default field control is sized around a seven-digit sample and then emptied. Its
			// height and width become the minimum footer size. Both stay 0 when there is no field
			// default, which leaves footers sized by their titles alone.
			field.setValue("0000000");
			field.setDefaultSize();
			fieldheight = field.getHeight();
			fieldwidth = field.getWidth();
			field.setValue("");
		}

		for (int i = 0; i < vRG.size(); i++)	// Rows group header/footer/control
		{
			String sRG = (String) vRG.elementAt(i);
			// vRFT must hold at least one more entry than vRG. Index 0 is the static title, so
			// group i takes entry i+1.
			String sRFT = (String) vRFT.elementAt(i+1);	// "+1" = skip the static title
			ctG = ci.addGroupBelow(ci, 1, true, true,
								20, 20,
								wZone, true,
								false, true);

			ctG.setGroupingCriteria(sRG);

			// Set the text of the row footers
			CTZone ctF = ctG.getFooter();	// row footer
			ctF.getTitle().setValue(sRFT);

			if( label != null )
			{
				// now compute the effect of autosized text
				// if the footer width is greater than the original one, make it match
				finalwidth = 0 ;
				delta = 0 ;
				CTControl cGroup = ctG.getGroupControl();
				cGroup.setAttributes(label.getFont(), label.getForeground(), label.getBackground(), label.getAlignment(),
						 label.getUnderline(), label.getStrikethru(), label.getWrap(),
						 label.getBorderStyle(), label.getBorderColor());
				cGroup.setDefaultSize();
				ctG.setGroupControl(cGroup);

				// previousFooterWidth holds the footer title width of the group added in the
				// previous pass; it is 0 for the first group. The breadth must fit the wider of
				// that title and this group's control.
				finalwidth = cGroup.getWidth() > previousFooterWidth ? cGroup.getWidth() : previousFooterWidth;
				// Both branches give finalwidth - getFullWidth(). It is then cut to three
				// quarters, truncated toward zero, and 2 is added. For example, finalwidth 80 and
				// full width 60 give 20, then 15, so the breadth grows by 17. Finalwidth 35 and
				// full width 60 give -25, then -18, so it shrinks by 16.
				delta  = ctG.getFullWidth() > finalwidth ? -(ctG.getFullWidth() - finalwidth) : finalwidth - ctG.getFullWidth();
				delta = (int) ( delta * 0.75 ) ;
				ctG.resizeGrpBreadth(ci, delta+2);

				// On the last row group the footer title is not restyled, so cGroup still refers
				// to the group control, and the footer height below follows the group control.
				if( (i+1) != vRG.size() )	// not the last static title
				{
					cGroup = ctG.getFooter().getTitle();
					cGroup.setAttributes(label.getFont(), label.getForeground(), label.getBackground(), label.getAlignment(),
							 label.getUnderline(), label.getStrikethru(), label.getWrap(),
							 label.getBorderStyle(), label.getBorderColor());
					cGroup.setDefaultSize();
					ctG.getFooter().setTitle(cGroup);
					previousFooterWidth = cGroup.getWidth();
				}
				// now adjust the height of footer by taking into account font size of the title
				ctG.resizeFooter(ci, cGroup.getHeight() > fieldheight ? cGroup.getHeight() : fieldheight ) ;

			}	// label != null
		}

		// set the static row footer name (grand total plus any other that the user wishes to add)
		CTControl cStaticGroup;
		if( label != null )
		{
			cStaticGroup = ci.getStaticRowGroup().getFooter().getTitle();
			cStaticGroup.setAttributes(label.getFont(), label.getForeground(), label.getBackground(), label.getAlignment(),
										label.getUnderline(), label.getStrikethru(), label.getWrap(),
										label.getBorderStyle(), label.getBorderColor());
			cStaticGroup.setDefaultSize();
			ci.getStaticRowGroup().getFooter().setTitle(cStaticGroup);
			ci.getStaticRowGroup().resizeFooter(ci, cStaticGroup.getHeight() > fieldheight ? cStaticGroup.getHeight() : fieldheight ) ;
		}

		// Handle the groupings
		Vector		vCG = wz3.getColumnGroupingCriterea();
		Vector vCFT = wz3.getColumnFooterTitles();

		for (int i = 0; i < vCG.size(); i++)	// Column group header/footer/control
		{
			String sCG = (String) vCG.elementAt(i);
			// vCFT must hold at least one more entry than vCG; index 0 is the static title.
			String sCFT = (String) vCFT.elementAt(i+1);	// "+1" = skip over the static title

			ctG = ci.addGroupBelow(ci, 2, true, true, wZone,
								wZone, 20, true,
								false, true);

			ctG.setGroupingCriteria(sCG);

			// Set the text of the column footer
			CTZone ctF = ctG.getFooter();	// column footer
			ctF.getTitle().setValue(sCFT);
			if( label != null )
			{
				// Now compute the effect of autosized text on height of the group control.
				delta =0 ;
				CTControl cGroup = ctG.getGroupControl();
				cGroup.setAttributes(label.getFont(), label.getForeground(), label.getBackground(), label.getAlignment(),
									 label.getUnderline(), label.getStrikethru(), label.getWrap(),
									 label.getBorderStyle(), label.getBorderColor());
				cGroup.setDefaultSize();
				ctG.setGroupControl(cGroup);
				// This is cGroup height minus full height, plus 2, with no scaling, unlike the row
				// case.
				delta =  ctG.getFullHeight() > cGroup.getHeight() ? -(ctG.getFullHeight() - cGroup.getHeight()) : cGroup.getHeight() - ctG.getFullHeight();
				ctG.resizeGrpBreadth(ci, delta+2);

				if( (i+1) != vCG.size() )
				{
					cGroup = ctG.getFooter().getTitle();
					cGroup.setAttributes(label.getFont(), label.getForeground(), label.getBackground(), label.getAlignment(),
								 label.getUnderline(), label.getStrikethru(), label.getWrap(),
								 label.getBorderStyle(), label.getBorderColor());
					cGroup.setDefaultSize();
					ctG.getFooter().setTitle(cGroup);
				}
				// now adjust the width of footer by taking into account font size of the title;
				// the last one is scaled down
				if( (i+1) == vCG.size() )
					ctG.resizeFooter(ci, cGroup.getWidth() > fieldwidth ? (int)(cGroup.getWidth() * 0.75) : fieldwidth );
				else ctG.resizeFooter(ci, cGroup.getWidth() > fieldwidth ? cGroup.getWidth() : fieldwidth );

			}
		}

		// set the static column strip
		if( label != null )
		{
			cStaticGroup = ci.getStaticColGroup().getFooter().getTitle();
			cStaticGroup.setAttributes(label.getFont(), label.getForeground(), label.getBackground(), label.getAlignment(),
						 label.getUnderline(), label.getStrikethru(), label.getWrap(),
						 label.getBorderStyle(), label.getBorderColor());
			cStaticGroup.setDefaultSize();
			ci.getStaticColGroup().getFooter().setTitle(cStaticGroup);
			ci.getStaticColGroup().resizeFooter(ci, cStaticGroup.getWidth() > fieldwidth ? cStaticGroup.getWidth() : fieldwidth ) ;
		}

		//At the innermost level, put a Control
		addInnermostCellControl(ci, field == null ? fSummary : field.getFont(), field);

		// The summaries will always be writable, even though linked
		if (wz4.hasColumnSummary())
			addColumnSummaries(ci,field == null ? fSummary : field.getFont(), field);

		if (wz4.hasRowSummary())
			addRowSummaries(ci,field == null ? fSummary : field.getFont(), field);

		if (wz4.hasOtherSummary())
			addOtherSummaries(ci, wz4.isOtherByCol(), field == null ? fSummary : field.getFont(), field);

		// PAGE NUMBER TO FOOTER
		if (wz5.hasPageNo())
		{
			gl = new GuiControl("CID_FOR_PAGE");
			gl.setType(GuiControl.PAGE_COUNT);
			if( formula != null )
				gl.setAttributes( formula.getFont(), formula.getForeground(), formula.getBackground(), formula.getAlignment(),
								formula.getUnderline(), formula.getStrikethru(), formula.getWrap(),
								formula.getBorderStyle(), formula.getBorderColor());
			else
				gl.setAttributes(fField,new Color(0,0x80,0), null, 33, ACJConstants.U_NONE, false, true, ACJConstants.L_NONE, Color.black);
			gl.setFormat("Page &i of &I");
			gl.setLocation(6,zPFTR.getY() + 6);
			gl.setDefaultSize();
			gl.setZone(zPFTR);
			// The page footer zone is grown only when the page number control, with its margins,
			// does not fit in the zone. The 12 pixels leave room around the control's 6 pixel top offset.
			if (zPFTR.getHeight() < gl.getHeight() + 12)
			{
				template.getFreeForm().setZoneHeight(zPFTR, gl.getHeight() + 12);
			}
			template.addControlToUI(gl);
		}

		// final report summary
		gl = new GuiControl("CID_RPT_SUMM");
		gl.setAttributes(fLarge, new Color(0, 0, 196), null, 33, ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);
		String sSummary = wz5.getReportFooter();
		// A blank or whitespace-only footer text is replaced by the resource default.
		if (sSummary.trim().equals(""))
			sSummary = RM.getString(R_crosstab.SUMMARY_CONTROL);
		gl.setValue(sSummary);
		gl.setLocation(6, zRFTR.getY() + 12);
		gl.setSize(ppi * 5, ppi/4); // 5 inches wide, 1/4" high
		gl.setZone(zRFTR);
		template.addControlToUI(gl);

		// This runs after every control is added, so the panel reflects the finished template.
		hierarchyPanel.refreshPanel();	// regather from GuiTemplate and Init
		template.editSectionQuery(sMain.getName());
	} // method

	private static CTGroup getInnermostColGroup(CTInfo ci)
	{
		Vector vCols = ci.getActionHandler().getColGroups();
		// Falls back to the root so callers always receive a group, even with no column groups.
		return vCols.isEmpty() ? ci.getStaticColGroup() : (CTGroup) vCols.lastElement();
	}

	private static CTGroup getInnermostRowGroup(CTInfo ci)
	{
		Vector vRows = ci.getActionHandler().getRowGroups();
		// Falls back to the root so callers always receive a group, even with no row groups.
		return vRows.isEmpty() ? ci.getStaticRowGroup() : (CTGroup) vRows.lastElement();
	}

	private void addInnermostCellControl(CTInfo ci, Font f, GuiControl field)
	{
		/** find the zone where the CELL guy goes */
		CTZone zC = ci.getInnermostColZone();
		CTZone zR = ci.getInnermostRowZone();
		Rectangle rc = new ZCords(zC, zR).getBounds();

		// The control fills the intersection of the innermost column and row zones, less one pixel
		// each way. Type 2 is the kind findInnermostCellControl looks up.
		CTControl c = ci.addControl(GuiControl.FIELD, 0, 0,
								rc.width - 1, rc.height - 1, zR, zC, null);
		c.setValue(c.getTypeName().toLowerCase());

		if( field != null )
			c.setAttributes(field.getFont(), field.getForeground(), field.getBackground(), ACJConstants.CENTER, 
							field.getUnderline(), field.getStrikethru(), field.getWrap(), 
							field.getBorderStyle(), field.getBorderColor());
		else c.setFont(f);
		c.setBackground(Color.white);
		c.setFormat(ResourceManager.getNumberFormat(2));
		c.setAlignment(34);
		c.setColName(wz4.getInnermostColumn());
		c.setAggregate(wz4.getInnerSummary());
	}

	private static CTControl findInnermostCellControl(CTInfo ci)
	{
		CTGroup gC = getInnermostColGroup(ci);
		CTGroup gR = getInnermostRowGroup(ci);

		Vector v = ci.getControlsInCell(gC, gR, 2);
		return v.isEmpty() ? null : (CTControl) v.firstElement();
	}

	private static CTControl createSummaryControl(CTInfo ci,
			CTZone zC, CTZone zR, String sAggr, Font fSummary, GuiControl field)
	{
		Rectangle rc = new ZCords(zC, zR).getBounds();
		/** Create control in zone intersection */
		CTControl c = ci.addControl(GuiControl.SUMMARY, 0, 0,
								rc.width - 1, rc.height - 1, zR, zC, null);
		if( field != null )
			c.setAttributes(field.getFont(), field.getForeground(), field.getBackground(), ACJConstants.CENTER, 
							field.getUnderline(), field.getStrikethru(), field.getWrap(), 
							field.getBorderStyle(), field.getBorderColor());
		else
			c.setFont(fSummary);
		c.setAlignment(34);
		c.setBackground(Color.white);
		c.setFormat(ResourceManager.getNumberFormat(2));
		c.setAggregate(sAggr);
		return c;
	}

	/**
	 * FYI: Here we are taking a short-cut.  We could be very thorough and check
	 * all selections, at each level of grouping, to see if a summary needs to be
	 * done.  This level of accuracy, however, is not visible in the dialog.  So we
	 * will do the cheap n' sleazy elegant thing.  Get the cell control at the bottom.
	 * Then cascade upwards for each detail grouping
	 */
	private void addColumnSummaries(CTInfo ci, Font fSummary, GuiControl field)
	{
		/** here the assumption is that a row was created */
		if (ci.getStaticRowGroup().getChild() == null)
			return;

		CTControl cPrev = findInnermostCellControl(ci);
		if (cPrev == null)
			return;

		CTGroup gR = getInnermostRowGroup(ci);
		Vector vCols = ci.getActionHandler().getColGroups();

		int iC = vCols.size();
		String sAggr = wz4.getColumnSummary();
		// from the innermost col create sums at the levels above
		for (int i = iC-1; i > 0; i--)
		{
            CTGroup gC = (CTGroup) vCols.elementAt(i-1);
            CTControl c = createSummaryControl(ci, gC.getFooter(), gR.getFooter(), sAggr, fSummary, field);
           	c.setForeground(Color.blue.darker());
            c.setLinkedControl(cPrev);	// tie to the last cPrev
            cPrev = c;
		}
		if (iC > 0)
		{
            CTGroup gC = ci.getStaticColGroup();
            CTControl c = createSummaryControl(ci, gC.getFooter(), gR.getFooter(), sAggr, fSummary, field);
           	c.setForeground(Color.blue.darker());
            c.setLinkedControl(cPrev);
		}
	}

	private void addRowSummaries(CTInfo ci, Font fSummary, GuiControl field)
	{
		// A row total needs a column footer to sit in; without a column group there is none.
		if (ci.getStaticColGroup().getChild() == null)
			return;

		CTControl cPrev = findInnermostCellControl(ci);
		if (cPrev == null)
			return;

		CTGroup gC = getInnermostColGroup(ci);
		Vector vRows = ci.getActionHandler().getRowGroups();
		CTControl c;

		int iR = vRows.size();
		String sAggr = wz4.getRowSummary();
		for (int i = iR-1; i > 0; i--)
		{
            CTGroup gR = (CTGroup) vRows.elementAt(i-1);
            c = createSummaryControl(ci, gC.getFooter(), gR.getFooter(), sAggr, fSummary, field);
            c.setForeground(Color.red.darker());
            c.setLinkedControl(cPrev);
            cPrev = c;
		}
		if (iR > 0)
		{
            CTGroup gR = ci.getStaticRowGroup();
            c = createSummaryControl(ci, gC.getFooter(), gR.getFooter(), sAggr, fSummary, field);
            c.setForeground(Color.red.darker());
            c.setLinkedControl(cPrev);
		}

	}

	private boolean addOtherSummaries(CTInfo ci,
			boolean byCols, Font fSummary, GuiControl field)
	{
		/** here the assumption is that both a row and a col were created */
		if (ci.getStaticColGroup().getChild() == null || ci.getStaticRowGroup().getChild() == null)
			return false;

		CTControl cPrev = findInnermostCellControl(ci);
		if (cPrev == null)
			return false;

		String sAggr = wz4.getOtherSummary();
		CTGroup gC, gR;
		Vector vCols = ci.getActionHandler().getColGroups();
		Vector vRows = ci.getActionHandler().getRowGroups();
		// add the root to the vectors
	    vCols.insertElementAt(gC = ci.getStaticColGroup(), 0);
		vRows.insertElementAt(gR = ci.getStaticRowGroup(), 0);

		if (byCols)
		{
			int iC = vCols.size();
			int iR = vRows.size();

			// start one level up
			for (int i = iR-2; i >= 0; i--)
			{
				gR = (CTGroup) vRows.elementAt(i);
				for (int j = iC-1; j >= 0; j--)
				{
					gC = (CTGroup) vCols.elementAt(j);
					if (j == iC-1)
					{
						// retrieve all control cells on this level row
						Vector v = ci.getControlsInCell(gC, gR, 7);
						if (v.isEmpty())
						{
							vCols.removeElementAt(0);
							vRows.removeElementAt(0);
							return false;
						}
						cPrev = (CTControl) v.firstElement();
					}
					else
					{
		                CTControl c = createSummaryControl(ci, gC.getFooter(), gR.getFooter(), sAggr, fSummary, field);
		                c.setLinkedControl(cPrev);
		                cPrev = c;
					}
				}
			}
		}
		else
		{
			int iC = vCols.size();
			int iR = vRows.size();

			// This mirrors the byCols branch with rows and columns swapped. It starts one column
			// level above the innermost and takes its anchor from the type 7 controls that
			// addColumnSummaries made.
			for (int i = iC-2; i >= 0; i--)
			{
				gC = (CTGroup) vCols.elementAt(i);
				for (int j = iR-1; j >= 0; j--)
				{
					gR = (CTGroup) vRows.elementAt(j);
					if (j == iR-1)
					{
						// retrieve all control cells on this col-level, one row up
						Vector v = ci.getControlsInCell(gC, gR, 7);
						if (v.isEmpty())
						{
							vCols.removeElementAt(0);
							vRows.removeElementAt(0);
							return false;
						}
						cPrev = (CTControl) v.firstElement();
					}
					else
					{
                        CTControl c = createSummaryControl(ci, gC.getFooter(), gR.getFooter(), sAggr, fSummary, field);
                        c.setLinkedControl(cPrev);
                        cPrev = c;
					}
				}
			}
		}
		vCols.removeElementAt(0);
		vRows.removeElementAt(0);
		return true;
	}
}
