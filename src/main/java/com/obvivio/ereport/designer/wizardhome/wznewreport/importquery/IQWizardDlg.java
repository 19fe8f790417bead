package com.obvivio.ereport.designer.wizardhome.wznewreport.importquery;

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
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

/**
* This class builds a report template from an imported query.
*/
public class IQWizardDlg implements WizardListener
{
	private WizardBase wb = null;
	private GuiTemplate template = null;
	private Vector columns = new Vector();
	private WZ_JDBCConnection_Sheet1 sheet1 = null;
	private WZ_Query_Sheet2 sheet2 = null;
	private WZ_Fields_Sheet3 sheet3 = null;
	private WZ_Summary_Sheet4 sheet4 = null;
	private WZ_Format_Sheet5 sheet5 = null;
	
	//flag used to keep track if the wizard created controls that overflow
	//the width of the template
	boolean bControlsOverflow = false;

	public static void main(String[] args)
	{
		Frame f = new Frame();
		f.setVisible(true);
		new IQWizardDlg(f, (GuiTemplate)null);
	}


	static final transient ResourceManager RM =
		ResourceManager.loadResources("com.obvivio.ereport.designer.wizardhome.wznewreport.importquery.R_importquery", null); 

	//zone array index constants
	static final int HDR = 0;
	static final int FTR = 1;

	//Constants identifying supported report styles
	static final int BLOCK = 0;
	static final int REVERSE = 1;
	static final int DIVIDER = 2;

	public IQWizardDlg(Frame f, GuiTemplate template)
	{
		this.template = template;
		this.bControlsOverflow = false;

		String sPackage = "com.obvivio.ereport.designer.imgfiles";

		// Create a new instance of the wizard with the frame as the owner
		String sTitle = RM.getString(R_importquery.IQ_WZ_TITLEBAR);
		this.wb = new WizardBase(f, sTitle);

		//use the default dialog font when creating wizard tabs
		((Container)this.wb).setFont(Globals.getDefaultFont());

		// Show the help button and indicator panel.
		this.wb.setHelpEnabled(true);

		InfoCanvas ic = new InfoCanvas(
			"<FONT size=\"16\" face=\"Dialog\"><B>" +
			"<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" + RM.getString(R_importquery.IQ_WZ_TITLEBAR) +
			"<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P>" +
			"<FONT size=\"12\" face=\"Dialog\">" +
			"</B></COLOR>" + RM.getString(R_importquery.IQ_WZ_INFO),600,340, null);

		
		String[] sHelp = (String[])RM.getObject(R_importquery.CONNECT_HELP);
		ic.setHelpDetails(RM.getString(R_importquery.IQ_WZ_TITLEBAR), RM.getString(R_importquery.IQ_WZ_DETAILS), sHelp);

		this.wb.addIconTab(ic, RM.getString(R_importquery.TAB_INFORMATION), ImageBank.getImage(sPackage, "help.gif"));

		//#################################################################
		//create Sheet 1
		//#################################################################
	    this.sheet1 = new WZ_JDBCConnection_Sheet1(template);

		this.wb.addIconTab(sheet1, RM.getString(R_importquery.TAB_CONNECTION), ImageBank.getImage(sPackage, "datasource.gif"));

		//#################################################################
		//create Sheet 2
		//#################################################################
		this.sheet2 = new WZ_Query_Sheet2(template);
		this.wb.addIconTab(sheet2, RM.getString(R_importquery.TAB_QUERY), ImageBank.getImage(sPackage, "datasource.gif"));

		//#################################################################
		//create Sheet 3
		//#################################################################
		this.sheet3 = new WZ_Fields_Sheet3();
		this.wb.addIconTab(sheet3, RM.getString(R_importquery.TAB_FIELDS), ImageBank.getImage(sPackage, "field.gif"));

		//#################################################################
		//create Sheet 4
		//#################################################################
		this.sheet4 = new WZ_Summary_Sheet4();
		this.wb.addIconTab(sheet4, RM.getString(R_importquery.TAB_SUMMARY), ImageBank.getImage(sPackage, "sigma.gif"));

		//#################################################################
		//create Sheet 5
		//#################################################################
		this.sheet5 = new WZ_Format_Sheet5();
		this.wb.addIconTab(sheet5, RM.getString(R_importquery.TAB_FORMAT), ImageBank.getImage(sPackage, "table.gif"));

		//add WizardListener
		this.wb.addWizardListener(this);
		
		//make visible
		this.wb.showWizard();
	}

	/**
	* Called when the tab is changed. Validates the query and the field
	* selections and moves back to the old tab when they are not valid.
	*/
	public void wzTabChangedNotification(WizardBase wb, Component cOldTab, Component cNewTab)
	{
		wb.setHelpEnabled(true);

		if (cOldTab instanceof WZ_Query_Sheet2)
		{
			// The columns are read again only when the query text changed. Sheet 3 is emptied and
			// sheet 4 cleared first, so fields from the previous query cannot stay selected.
			if(sheet2.hasQueryTextChanged())
			{
				//query has changed, empty all objects which have to do with the query
				this.sheet3.emptyContents();

				//if query has a non-empty value, process as normal
				if(this.sheet2.isQuerySpecified())
				{

					this.sheet2.retrieveColumns();
					this.columns = this.sheet2.getColumns();

					// A query error is not reported when moving back to the connection sheet, so
					// the user can change the connection first. The columns are still retrieved.
					if(!(cNewTab instanceof WZ_JDBCConnection_Sheet1))
					{
						//test query and report error. We do not want to report this
						//if the new sheet is the Create a new Data Connection sheet.
						if (this.sheet2.getQueryExecutionErr() != null)
						{
							MessageBoxDlg msg = new MessageBoxDlg(StaticFuncs.getFrameHandle(wb),
								RM.getString(R_importquery.ERR_MSG_EXECUTING_QUERY),
								MessageFormat.format(RM.getString(R_importquery.FORMAT_MSG_EXCEPTION), new Object[] {RM.getString(R_importquery.EX_MSG_SECTION_QUERY),
									this.sheet2.getQueryExecutionErr()}), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
							wb.selectTab(cOldTab);
							return;
						}
					}
				}
				else //query is empty
				{
					// An empty query leaves the column list empty, so sheet 3 is given no columns.
					this.columns.removeAllElements();
				}
				
				this.sheet3.specifyColumns(this.columns);
				this.sheet4.clearAvailableFields();
		
				//reset the flag used to keep track of whether the query has changed
				this.sheet2.makeQueryTextChanged(false);
			}
		}
		else if(cOldTab instanceof WZ_Fields_Sheet3)
		{
			if(this.sheet3.hasSelectedListChanged())
			{
				// A changed field selection makes sheet 4's available fields stale. They are
				// refilled below, only when sheet 4 is entered with no available fields.
				this.sheet4.clearAvailableFields();
				this.sheet3.restoreSelectionList();
			}
		}

		if (cNewTab instanceof WZ_Fields_Sheet3)
		{
			if(!this.sheet2.isQuerySpecified())
			{
				MessageBoxDlg msg = new MessageBoxDlg(StaticFuncs.getFrameHandle(wb),
					RM.getString(R_importquery.ERR_MSG_DEFAULT),
					RM.getString(R_importquery.ERR_MSG_NO_QUERY), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				wb.selectTab(cOldTab);
				return;
			}
			else if (this.sheet2.getQueryExecutionErr() != null)
			//test query and report error
			{
				MessageBoxDlg msg = new MessageBoxDlg(StaticFuncs.getFrameHandle(wb),
					RM.getString(R_importquery.ERR_MSG_EXECUTING_QUERY),
					MessageFormat.format(RM.getString(R_importquery.FORMAT_MSG_EXCEPTION), new Object[] {RM.getString(R_importquery.EX_MSG_SECTION_QUERY),
										 this.sheet2.getQueryExecutionErr()}), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				wb.selectTab(cOldTab);
				return;
			}
		}

		if (cNewTab instanceof WZ_Summary_Sheet4)
		{
			//allow them to goto this sheet only if fields are in the selected columns pane
			if(this.sheet3.isEmpty())
			{
				MessageBoxDlg msg = new MessageBoxDlg(StaticFuncs.getFrameHandle(wb),
					RM.getString(R_importquery.ERR_MSG_DEFAULT),
					RM.getString(R_importquery.ERR_MSG_NO_FIELD), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				wb.selectTab(cOldTab);
				return;
			}
			else
			{
				// Repopulating only when the list is empty keeps the user's summary choices as
				// long as the field selection has not changed.
				if(this.sheet4.hasNoAvailableFields())
				{
					this.sheet4.specifyAvailableFields(this.sheet3.getSelectedColumns());
				}
			}
		}

		if (cNewTab instanceof WZ_Format_Sheet5)
		{
			//allow them to goto this sheet only if fields are in the selected columns pane
			if(this.sheet3.isEmpty())
			{
				MessageBoxDlg msg = new MessageBoxDlg(StaticFuncs.getFrameHandle(wb),
					RM.getString(R_importquery.ERR_MSG_DEFAULT),
					RM.getString(R_importquery.ERR_MSG_NO_FIELD), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				wb.selectTab(cOldTab);
				return;
			}
		}
	}

	public void wzCancelled(WizardBase wb, Component cLast){}

	/**
	  * Allows final validation before the wizard is really finished.
	  * If this method returns false, the wizard won't be closed and complete.
	  */
	public boolean wzPreFinished(WizardBase wb, Component cLast) { return true; }

	/**
	 * Exceptions from building are shown in a message box and not rethrown. wzPreFinished always
	 * returns true, so the wizard closes either way.
	 */
	public void wzFinished(WizardBase wb, Component cLast)
	{
		try
		{
			this.buildReportTemplate();
		}
		catch(Exception ex)
		{
			//report exception
			MessageBoxDlg msg = new MessageBoxDlg(StaticFuncs.getFrameHandle(wb),
				RM.getString(R_importquery.ERR_MSG_CONSTRUCTING_TMPL),
				MessageFormat.format(RM.getString(R_importquery.FORMAT_MSG_EXCEPTION), new Object[] {RM.getString(R_importquery.EX_MSG_SECTION_QUERY),
				ex.toString()}), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
		}
	}
	
	/**
	 * Builds the report template from the choices made in the wizard.
	 * 
	 * @throws Exception
	 */
	private void buildReportTemplate()throws Exception
	{
		//variables to hold reference to templates used as prototypes
		GuiControl label = null;
		GuiControl field = null;
		GuiControl formula = null;
		GuiControl line = null;
		GuiControl image = null;
		GuiControl pageCount = null;
		Vector pagefooterSummaries = new Vector();
		Vector reportfooterSummaries = new Vector();
				
		// Prototype controls supply fonts, colours, borders and sizes. When the property table is
		// null every prototype stays null, and the hard-coded fonts and colours below are used.
		Properties htDefaultProperties = this.template.getDesignerDefaultProperties();
		
		if (htDefaultProperties!=null)
		{	
			label = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.LABEL");
			label.setValue("Zone height Test");
			
			//field
			field = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.FIELD");
			field.setValue("Zone height Test");
			
			//formula
			formula = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.FORMULA");
			formula.setValue("Zone height Test");
			
			//line
			line = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.LINE");
			
			//image
			image = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.IMAGE");
			
			//page count
			pageCount = (GuiControl)htDefaultProperties.get("Designer.Template.Attrs.PAGE_COUNT");
						
		}		
			
		//define the necessary fonts
		Font fLarge = Globals.createFont(this, "Serif", Font.BOLD, 16);
		Font fLabel = Globals.createFont(this, "Dialog", Font.BOLD, 10);
		Font fField = Globals.createFont(this, "Dialog", Font.PLAIN, 8);
		Font fSummary = Globals.createFont(this, "Dialog", Font.BOLD, 9);

		//get the fields which will be on the template
		Vector vFields = this.sheet3.getSelectedColumns();

		//get the sort columns
		Vector vSortCols = new Vector();

		//get the fields which will have summaries
		Vector vSummaries = this.sheet4.getSummaryAllowedFields();

		//get the report style
		int iStyle = this.sheet5.getReportStyle();

		// ppi converts inches to pixels. For example, the title size ppi * 5 by ppi / 4 + 3 gives
		// 480 x 27 pixels at 96 ppi.
		int ppi = (int)GuiTemplate.getPPI();

		//coordinates used to place the controls in the zones
		int x = 0, temp = 0, iRHDRxcoord = 0, iPHDRxcoord = 0, iGHDRxcoord = 0;
		int iRHDRycoord = 0, iPHDRycoord = 0, iGHDRycoord = 0;

		this.template.clearTemplate();

		HierarchyPanel hp = this.template.getHierarchyPanel();
		FreeForm ff = this.template.getFreeForm();

		//create blank template
		hp.createBlankTemplate();

		Section sMain = this.template.getMainSection();

		//register the query with the data source
		String sectionID = sMain.getName();
		IDataSource activeIds = this.template.getDataSource();
		String query = this.sheet2.getQuery();
		try
		{
			activeIds.registerQuery(sectionID, query);
		}
		catch (Exception ex)
		{
			MessageBoxDlg msg = new MessageBoxDlg(StaticFuncs.getFrameHandle(wb),
								RM.getString(R_importquery.ERR_MSG_EXECUTING_QUERY),
								MessageFormat.format(RM.getString(R_importquery.FORMAT_MSG_EXCEPTION), new Object[] {RM.getString(R_importquery.EX_MSG_SECTION_QUERY),
								ex.toString()}), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return;
		}
		sMain.setSectionQuery(query);

		//get the zones
		Zone zRHDR = hp.findZone("RPT_HDR");
		Zone zRFTR = hp.findZone("RPT_FTR");
		Zone zPHDR = hp.findZone("PG_HDR");
		Zone zPFTR = hp.findZone("PG_FTR");
		Zone zD = Section.findDetailZone(sMain);
		// The grouping zones come back as an array indexed by HDR and FTR, each about 0.35 inch
		// high (about 33.6 pixels at 96 ppi).
		Zone[] zG = hp.addGroupingAbove(zD,
			Globals.inchesToPixels(0.35, ppi), Globals.inchesToPixels(0.35, ppi));

		//resize some of the zones
		hp.setZoneHeight(zPHDR, 0.25);
		hp.setZoneHeight(hp.findZone("PG_FTR"), 0.25);
		hp.setZoneHeight(zRHDR, this.sheet5.hasDate() ? 0.7 : 0.5);
		hp.setZoneHeight(zRFTR, 0.5);

		//modify zones in freeform
		ff.setZones(hp.getAllZones());
		
		
		GuiControl glImage = null;
		
		//#########################################################################
		//add the report header zone controls
		//#########################################################################

		//ReportHeader Logo
		if(this.sheet5.hasImageLogo())
		{
			glImage = new GuiControl("CID_LOGO");			
			glImage.setDefaultAttributes();			
			glImage.setType(GuiControl.IMAGE);
			glImage.setLocation(0, zRHDR.getY() + 0);
			setSize(glImage, image);
			glImage.setImageUrl(this.sheet5.getImageLogo());
			glImage.setZone(zRHDR);
			//x coordinate is increased here...the height is set later after the date
			//field has been added
			x = glImage.getWidth() + 0;
			ff.updateImageFormat(glImage);		
			this.template.addControlToUI(glImage);
		}

		//report title
		GuiControl gl = new GuiControl("CID_RPT_TITLE");
		gl.setAttributes(fLarge, new Color(196,0,0), null, 33,
			ACJConstants.U_NONE, false, true, ACJConstants.L_SINGLE, Color.black);
		String sTitle = this.sheet5.getReportTitle();
		if(sTitle.trim().equals(""))
		sTitle = RM.getString(R_importquery.LBL_REPORT_TITLE);
		gl.setValue(sTitle);
		gl.setLocation(x, zRHDR.getY() + 0);
		gl.setSize(ppi * 5, (ppi/4) + 3);
		gl.setZone(zRHDR);
		
		// The report header height now follows the title's height rather than the 0.5 or 0.7 inch
		// set above.
		this.template.getFreeForm().setZoneHeight(zRHDR, gl.getHeight());

		this.template.addControlToUI(gl);

		//y coordinate just below the title, used when placing the date field
		temp = gl.getY() + gl.getHeight() + 0;
		iRHDRxcoord = gl.getWidth() + this.template.getHorizontalGap();
		iRHDRycoord = temp;
		

		//date
		if(this.sheet5.hasDate())
		{
			//date label
			gl = new GuiControl("CID_LBLDT");
			if(label!=null)
				gl.setAttributes(label.getFont(), label.getForeground(), label.getBackground(), label.getAlignment(),
					label.getUnderline(), label.getStrikethru(), label.getWrap(), label.getBorderStyle(),
					label.getBorderColor());
			else
				gl.setAttributes(fLabel, Color.yellow, Color.red.darker(), ACJConstants.CENTER,
					ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);
			gl.setValue(RM.getString(R_importquery.LBL_DATE));
			setSize(gl,label);
			gl.setLocation(x, temp);
			gl.setZone(zRHDR);
			int tempX = gl.getX() + gl.getWidth();
			GuiControl dateLabel = gl;
			
			
			//date formula
			gl = new GuiControl("CID_FOR_DATE");
			gl.setType(GuiControl.FORMULA);
			if(formula!=null)
				gl.setAttributes(formula.getFont(), formula.getForeground(), formula.getBackground(),
					formula.getAlignment(), formula.getUnderline(), formula.getStrikethru(),
					formula.getWrap(), formula.getBorderStyle(), formula.getBorderColor());				
			else
				gl.setAttributes(fField, Color.black, null, ACJConstants.CENTER,
					ACJConstants.U_NONE, false, true, ACJConstants.L_SINGLE, Color.black);			
			gl.setFormula("now()");			
			gl.setFormat(ResourceManager.getMediumDateFormat());
			gl.setLocation(tempX, temp);
			
			setSize(gl,formula);
			gl.setZone(zRHDR);
			GuiControl dateFormula = gl;
					
			// The date label and date formula share the taller of their two heights so they sit on
			// one row.
			int finalheight = (dateLabel.getHeight() > dateFormula.getHeight())?dateLabel.getHeight():dateFormula.getHeight();
			dateLabel.setHeight(finalheight);
			dateFormula.setHeight(finalheight);
			
			this.template.addControlToUI(dateLabel);
			this.template.addControlToUI(dateFormula);
			iRHDRxcoord = tempX+gl.getWidth()+this.template.getHorizontalGap();
			this.template.getFreeForm().setZoneHeight(zRHDR,(temp + finalheight));
						
			//account for logo image
			if ((glImage != null))
			{
				// The logo is stretched from its own top to the bottom of the date formula, so it
				// covers both the title row and the date row.
				glImage.setHeight((gl.getY() + gl.getHeight()) - glImage.getY()); //resize image height				
			}
		
		}
		
		//#########################################################################
		//add the groupheader zone controls
		//#########################################################################
		int hSummary = 0, hColTitle = 0;
		x = 0; 
		
		// The page header grows to the formula prototype's height only when at least one summary
		// is placed there.
		if(formula!=null && hasSummaryInZone(vSummaries, RM.getString(R_importquery.LST_ITEM_PG_HDR)))
		{
			//set correct height for the page header zone
				this.template.getFreeForm().setZoneHeight(zPHDR,formula.getHeight());
				
		}

		if (!vFields.isEmpty())
		{

			//field variable declarations
			int[] xCords = new int[vFields.size()+ (this.sheet5.hasRecNo()?1:0)];
			int iOffset = (this.sheet5.hasRecNo()?1:0);
			Color cTitle = iStyle == REVERSE ? Color.white : Color.black;
			Color cSummary = iStyle == REVERSE ? Color.black : new Color(0,100,0);

			//record number column
			if(this.sheet5.hasRecNo())
			{
				//record number label
				gl = new GuiControl("CID_LBL_RECNO");
				if(label!=null)
					gl.setAttributes(label.getFont(), (iStyle == REVERSE ? Color.white : label.getForeground()), label.getBackground(),
						label.getAlignment(), label.getUnderline(), label.getStrikethru(), label.getWrap(),
						label.getBorderStyle(), label.getBorderColor());
				else
					gl.setAttributes(fLabel, cTitle, null, ACJConstants.CENTER,
					 ACJConstants.U_NONE, false, false, ACJConstants.L_NONE, Color.black);
				gl.setValue("Rec");	
				gl.setZone(zG[HDR]);
				gl.setLocation(x, zG[HDR].getY() + 0);
				gl.setZone(zG[HDR]);
				setSize(gl,label);
				GuiControl recnoLabel = gl;
			
				//resize label height and zone size if more height is required
				if(formula!=null)
				{
					if(hasSummaryInZone(vSummaries, RM.getString(R_importquery.LST_ITEM_GRP_HDR)))
					{
						// When a summary goes to the group header, the label grows to the formula
						// height so the summary fits on the same row.
						gl.setHeight((formula.getHeight() > gl.getHeight() ? formula.getHeight() : gl.getHeight()));
					}
					this.template.getFreeForm().setZoneHeight(zG[HDR], gl.getHeight());
				}
				else
				{
					this.template.getFreeForm().setZoneHeight(zG[HDR], recnoLabel.getHeight());
				}
				
				//recno formula
				gl = new GuiControl("CID_FOR_RECNO");
				gl.setType(GuiControl.RECORD_COUNT);

				if(formula!=null)
					gl.setAttributes(formula.getFont(), formula.getForeground(), formula.getBackground(),
						formula.getAlignment(), formula.getUnderline(), formula.getStrikethru(),
						formula.getWrap(), formula.getBorderStyle(), formula.getBorderColor());
				else
					gl.setAttributes(fField, Color.black, null, ACJConstants.CENTER,
						ACJConstants.U_NONE, false, false, ACJConstants.L_NONE, Color.black);
				gl.setFormula("this + 1");
				gl.setZone(zD);
				gl.setFormat(ResourceManager.getDecimalFormat(0,0,1,0,false));
				gl.setLocation(x, zD.getY() + 0);
				gl.setSectionId(sMain.getName());
				setSize(gl,field);
				
				//resize control height and zone size if more height is required
				if(field!=null)
				{
					gl.setHeight( (gl.getHeight() > field.getHeight() ? gl.getHeight() : field.getHeight()) );
				}
				this.template.getFreeForm().setZoneHeight(zD, gl.getHeight());			
													
				gl.setLocation(x, zD.getY() + 0);
				gl.setSectionId(sMain.getName());
				
				GuiControl recnoField = gl;
				//resize recno label and recno field according to the width of the
				//label or field; which ever is larger
				int finalwidth = (recnoField.getWidth() > recnoLabel.getWidth())?recnoField.getWidth():recnoLabel.getWidth();
				recnoLabel.setWidth(finalwidth);
				recnoField.setWidth(finalwidth);
				this.template.addControlToUI(recnoLabel);
				this.template.addControlToUI(recnoField);
				x = x + finalwidth + this.template.getHorizontalGap();
				iGHDRxcoord = x;
				iGHDRycoord = zG[HDR].getY() + 0;
				xCords[0] = (x - (this.template.getHorizontalGap()/2));
			}//end recno
			
			//set the background colors for reverse style
			if(iStyle == REVERSE)
			{
				zG[HDR].setFillColor(new Color(0,0,128));
				zG[FTR].setFillColor(Color.lightGray);
			}
			
			// Only the first group footer summary sets the group footer height.
			boolean bIsFirstGroupFooterSummary = true;
				
			//for each field create a label and a field
			for (int i=0; i < vFields.size(); i++)
			{
				//get the column
				String s = (String)vFields.elementAt(i);
				String sField = s;

				//column label
				gl = new GuiControl("CID_LBL_".concat(String.valueOf(i)));
				if(label!=null)
					gl.setAttributes(label.getFont(), (iStyle == REVERSE ? Color.white : label.getForeground()), label.getBackground(),
						label.getAlignment(), label.getUnderline(), label.getStrikethru(), label.getWrap(),
						label.getBorderStyle(), label.getBorderColor());
				else
					gl.setAttributes(fLabel, cTitle, null, ACJConstants.CENTER,
					 ACJConstants.U_NONE, false, false, ACJConstants.L_NONE, Color.black);
				gl.setValue(s);
				gl.setZone(zG[HDR]);
				gl.setLocation(x, zG[HDR].getY() + 0);
				gl.setZone(zG[HDR]);
				setSize(gl,label);
				GuiControl fieldLabel = gl;
				hColTitle = gl.getHeight();
					
				//resize label height and zone size if more height is required
				if(!this.sheet5.hasRecNo() && formula!=null)
				{
					if(hasSummaryInZone(vSummaries, RM.getString(R_importquery.LST_ITEM_GRP_HDR)))
					{
						gl.setHeight((formula.getHeight() > gl.getHeight() ? formula.getHeight() : gl.getHeight()));
					}
					this.template.getFreeForm().setZoneHeight(zG[HDR], gl.getHeight());
				}

				this.template.addControlToUI(gl);

				//column field
				gl = new GuiControl("CID_FLD_".concat(String.valueOf(i)));
				gl.setType(GuiControl.FIELD);

				if(field!=null)
					gl.setAttributes(field.getFont(), field.getForeground(), field.getBackground(),
						field.getAlignment(), field.getUnderline(), field.getStrikethru(),
						field.getWrap(), field.getBorderStyle(), field.getBorderColor());
				else
					gl.setAttributes(fField, Color.black, null, getAlignment(sField),
						ACJConstants.U_NONE, false, false, ACJConstants.L_NONE, Color.black);
				gl.setColName(sField);
				gl.setZone(zD);
				gl.setLocation(x, zD.getY() + 0);
				gl.setSectionId(sMain.getName());
				setSize(gl,field);

				this.template.addControlToUI(gl);
								
				//resize control height and zone size if more height is required
				//resize control widths if more width is required
				int finalwidth = (fieldLabel.getWidth() > gl.getWidth())?fieldLabel.getWidth():gl.getWidth();
				fieldLabel.setWidth(finalwidth);
				gl.setWidth(finalwidth);
				if(formula!=null)
				    gl.setHeight((gl.getHeight() > formula.getHeight() ? gl.getHeight() : formula.getHeight()));
                
				// Only the first field sets the detail zone height, and only when it is taller
				// than the zone.
				if (i == 0 && gl.getHeight() > zD.getHeight())
				{
					this.template.getFreeForm().setZoneHeight(zD, gl.getHeight());
				}

				iGHDRxcoord = x + finalwidth + this.template.getHorizontalGap();
				iGHDRycoord = zG[HDR].getY() + 0;

				if (i == 0)
				{
					hp.setZoneHeight(zD, Globals.pixelsToInches(gl.getHeight() + 0, GuiTemplate.getPPI()));
				}

				//If the field has a summary do all this stuff
				if(vSummaries.contains(s))
				{
					//place the object in the selected zone
					gl = new GuiControl("CID_FOR_".concat(String.valueOf(i)));
					gl.setType(GuiControl.FORMULA);

					if(formula!=null)
						gl.setAttributes(formula.getFont(), formula.getForeground(), formula.getBackground(),
							formula.getAlignment(), formula.getUnderline(), formula.getStrikethru(),
							formula.getWrap(), formula.getBorderStyle(), formula.getBorderColor());
					else
						gl.setAttributes(fSummary, cSummary, null, 34,
							ACJConstants.U_NONE, false, false, ACJConstants.L_NONE, Color.black);
					// The sum refers to the field control by its id. For i = 2 the formula is
					// "Sum(CID_FLD_2)", so renaming the CID_FLD_ ids means changing this string
					// too.
					gl.setFormula(new StringBuffer("Sum(CID_FLD_").append(i).append(")").toString());
					setSize(gl,formula);
					
					//get the zone
					String sZone = this.sheet4.getPlacedZone(s);

					//if report header
					if(sZone.equals(RM.getString(R_importquery.LST_ITEM_RPT_HDR)))
					{
						gl.setZone(zRHDR);
						if(label!=null)
							gl.setHeight((label.getHeight() > gl.getHeight() ? label.getHeight() : gl.getHeight()));
						gl.setLocation(iRHDRxcoord, iRHDRycoord);
						this.template.addControlToUI(gl);
						iRHDRxcoord = iRHDRxcoord + gl.getWidth() + this.template.getHorizontalGap();
					}
					else if(sZone.equals(RM.getString(R_importquery.LST_ITEM_PG_HDR)))
					{
						gl.setZone(zPHDR);
						gl.setLocation(iPHDRxcoord, zPHDR.getY() + iPHDRycoord);
						this.template.addControlToUI(gl);
						iPHDRxcoord = iPHDRxcoord + gl.getWidth() + this.template.getHorizontalGap();
					}
					else if(sZone.equals(RM.getString(R_importquery.LST_ITEM_GRP_HDR)))
					{
						gl.setZone(zG[HDR]);
						if(label!=null)
							gl.setHeight((label.getHeight() > gl.getHeight() ? label.getHeight() : gl.getHeight()));
						gl.setLocation(iGHDRxcoord, iGHDRycoord);
						this.template.addControlToUI(gl);
						iGHDRxcoord = iGHDRxcoord + gl.getWidth() + this.template.getHorizontalGap();
					}
					else if(sZone.equals(RM.getString(R_importquery.LST_ITEM_GRP_FTR)))
					{
						gl.setZone(zG[FTR]);
						setSize(gl,formula);
						if(bIsFirstGroupFooterSummary)
						{
							this.template.getFreeForm().setZoneHeight(zG[FTR], gl.getHeight());
							bIsFirstGroupFooterSummary = false;							
						}
						hSummary = gl.getHeight();
						// A group footer summary takes the x of its own column, so it sits under
						// the field it sums.
						gl.setLocation(x, zG[FTR].getY() + 0);
						this.template.addControlToUI(gl);
					}
					else if(sZone.equals(RM.getString(R_importquery.LST_ITEM_PG_FTR)))
					{
						gl.setZone(zPFTR);
						// Page footer summaries are only collected here. They are placed after the
						// loop, once the zone height is known. Report footer summaries are handled
						// the same way.
						pagefooterSummaries.addElement(gl);
					}
					else if(sZone.equals(RM.getString(R_importquery.LST_ITEM_RPT_FTR)))
					{
						gl.setZone(zRFTR);
						reportfooterSummaries.addElement(gl);
					}

					//set reset criteria
					if(sZone.equals(RM.getString(R_importquery.LST_ITEM_RPT_HDR)))
					{
						gl.setResetCriteria("RPT_HDR");
					}
					else if(sZone.equals(RM.getString(R_importquery.LST_ITEM_PG_HDR)))
					{
						gl.setResetCriteria("PG_HDR");
					}
					else if(sZone.equals(RM.getString(R_importquery.LST_ITEM_GRP_HDR)))
					{
						gl.setResetCriteria(zG[HDR].getName());
					}
					else if(sZone.equals(RM.getString(R_importquery.LST_ITEM_GRP_FTR)))
					{
						gl.setResetCriteria(zG[FTR].getName());
					}
					else if(sZone.equals(RM.getString(R_importquery.LST_ITEM_PG_FTR)))
					{
						gl.setResetCriteria("PG_FTR");
					}
					else if(sZone.equals(RM.getString(R_importquery.LST_ITEM_RPT_FTR)))
					{
						gl.setResetCriteria("RPT_FTR");
					}
					else
					{
						gl.setResetCriteria(zG[FTR].getName());
					}
				}
				
				// x moves on by the column width plus the gap whether or not the field has a
				// summary.
				x = x + finalwidth + this.template.getHorizontalGap();
				xCords[i+iOffset] = (x - (this.template.getHorizontalGap()/2));
			}

			//create report style decorations

			//create divider lines
			if(iStyle == DIVIDER)
			{
				// The two divider lines go at the top of the group header and just below the
				// column titles. hColTitle holds the height of the last title created.
				int[] yCords = new int[]{zG[HDR].getY() + 0, (zG[HDR].getY() + 0) + hColTitle};

				//case GRP_HDR
				for(int i=0; i<2; i++)
				{
					gl = new GuiControl("CID_LINE_GHDR".concat(String.valueOf(i)));
					gl.setType(GuiControl.LINE);
					gl.setLocation(0, yCords[i]);
					// The line spans every column but leaves out the gap after the last one.
					gl.setSize(x - 0 - this.template.getHorizontalGap(), 0);
					gl.setZone(zG[HDR]);
					if(line!=null)
					{
						gl.setBorderStyle(line.getBorderStyle());
						gl.setBorderColor(line.getBorderColor());
					}
					else
					{
						gl.setBorderStyle(ACJConstants.L_DOUBLE);
						gl.setBorderColor(Color.blue);
					}
					this.template.addControlToUI(gl);
				}
				
				if(line!=null)
				{
					// The group header grows by the line's thickness so the lower line stays
					// inside the zone.
					this.template.getFreeForm().setZoneHeight(zG[HDR], (zG[HDR].getHeight()+gl.getBorderThickness(gl.getBorderStyle())));
				}
				else
				{
					this.template.getFreeForm().setZoneHeight(zG[HDR], (zG[HDR].getHeight()+gl.getBorderThickness(2)));
				}

				//case GRP_FTR
				if(!vSummaries.isEmpty())
				{
					gl = new GuiControl("CID_LINE_GFTR");
					gl.setType(GuiControl.LINE);
					gl.setLocation(0, zG[FTR].getY() + 0);
					gl.setSize(x - 0 - this.template.getHorizontalGap(), 0);
					gl.setZone(zG[FTR]);
					if(line!=null)
					{
						gl.setBorderStyle(line.getBorderStyle());
						gl.setBorderColor(line.getBorderColor());
					}
					else
					{
						gl.setBorderStyle(ACJConstants.L_SINGLETHICK);
						gl.setBorderColor(Color.black);
					}
					this.template.addControlToUI(gl);
				}
			}//end divider lines
			
			//create grid lines
			if(this.sheet5.hasGrid() && (iStyle == BLOCK))
			{
				// The grid height runs from the top of the group header to the top of the group
				// footer, plus the summary height when summaries exist.
				temp = vSummaries.isEmpty() ?
						zG[FTR].getY() - zG[HDR].getY():
							(zG[FTR].getY() - zG[HDR].getY() + 0 + hSummary)
					;

				//create the grid
				AsyncGrid ag = new AsyncGrid(ff,
					                      0.0,
									      Globals.pixelsToPoints((zG[HDR].getY() + 0) - 2, StaticFuncs.getFontScale()), //top offset factored
									      Globals.pixelsToPoints((x - (this.template.getHorizontalGap() / 2)), StaticFuncs.getFontScale()),
									      Globals.pixelsToPoints(temp, StaticFuncs.getFontScale())
									     );
				try
				{
					//set up the column lines
					for (int i = 0; i < (vFields.size() - 1) + iOffset; i++)
					{
						ag.addSegment(null, ag.getTopLine(), ag.getBottomLine(),
							Globals.pixelsToPoints(xCords[i], StaticFuncs.getFontScale()));
					}

					//case GRP_HDR
					//delineate group header zone
					ag.addSegment(null, ag.getLeftLine(), ag.getRightLine(),
						Globals.pixelsToPoints((zG[HDR].getY() + zG[HDR].getHeight()) - 4, StaticFuncs.getFontScale())).setBorder(ACJConstants.L_DOUBLE, Color.black);

					//delineate detail zone
					ag.addSegment(null, ag.getLeftLine(), ag.getRightLine(),
						Globals.pixelsToPoints((zD.getY() +  zD.getHeight() ), StaticFuncs.getFontScale())).setBorder(ACJConstants.L_SINGLE, Color.black);

					//case GRP_FTR
					if(!vSummaries.isEmpty())
					{
						//delineate group footer zone
						//draw a single line near the top of the group footer zone
						ag.addSegment(null, ag.getLeftLine(), ag.getRightLine(),
							Globals.pixelsToPoints((zG[FTR].getY() +  3), StaticFuncs.getFontScale())).setBorder(ACJConstants.L_SINGLE, Color.black);
							
						//set the height of the zone according to the size of the grid
						//grid height + its y coord
						hp.setZoneHeight(
										zG[FTR],
										(Globals.pointsToPixels(ag.getBottomLine().getY() + 1, StaticFuncs.getFontScale())
												- zG[FTR].getY())
								);
					}
					else
					{
						//set the height of the zone according to the size of the grid
						//grid height + its y coord
						hp.setZoneHeight(
									zD,
									(Globals.pointsToPixels(ag.getBottomLine().getY(), StaticFuncs.getFontScale())
															- zD.getY())
								);
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}

				ff.manuallyAddAsyncGrid(ag);
				ff.setupSpanningInfo(ag);
			}//end grid lines
		}//end fields

		//#########################################################################
		//add the page footer zone controls
		//#########################################################################

		//page summaries
		int iPFTRxcoord = 0, iPFTRycoord = 0;
		int finalheight = 0;
		if(pagefooterSummaries.size()!=0)
		{			
			// The page footer height is the larger of the first summary's height and the formula
			// prototype's height. It uses -1 when there is no prototype, so the summary height
			// wins.
			int summaryheight = ((GuiControl)pagefooterSummaries.elementAt(0)).getHeight();
			int formulaheight = (formula!=null?formula.getHeight():-1);
			finalheight = (summaryheight > formulaheight)?summaryheight:formulaheight;
			this.template.getFreeForm().setZoneHeight(zPFTR,finalheight);
			
			for (int ctr = 0; ctr < pagefooterSummaries.size(); ctr++)
			{
				GuiControl summary = (GuiControl)pagefooterSummaries.elementAt(ctr);
				summary.setLocation(iPFTRxcoord,zPFTR.getY()+iPFTRycoord);				
				summary.setHeight(finalheight);
				this.template.addControlToUI(summary);
				iPFTRxcoord = iPFTRxcoord + summary.getWidth() + this.template.getHorizontalGap();
			}
		}

		//page count
		if(this.sheet5.hasPageNo())
		{
			gl = new GuiControl("CID_FOR_PAGE");
			gl.setType(GuiControl.PAGE_COUNT);
			if(formula!=null)
				gl.setAttributes(formula.getFont(), formula.getForeground(), formula.getBackground(),
					formula.getAlignment(), formula.getUnderline(), formula.getStrikethru(),
					formula.getWrap(), formula.getBorderStyle(), formula.getBorderColor());	
			else
				gl.setAttributes(fField, new Color(0,128,0),
					null, 33, ACJConstants.U_NONE, false, true, ACJConstants.L_NONE, Color.black);
			gl.setFormat("Page &i of &I");
			// The page count goes below any page footer summaries, and the zone grows by its
			// height.
			gl.setLocation(0, zPFTR.getY() + finalheight + iPFTRycoord);
			setSize(gl,pageCount);
			gl.setZone(zPFTR);
			this.template.getFreeForm().setZoneHeight(zPFTR,gl.getHeight()+finalheight);
			this.template.addControlToUI(gl);
		}

		//#########################################################################
		//add the report footer zone controls
		//#########################################################################
	
		//report summaries
		int iRFTRxcoord = 0, iRFTRycoord = 0;
		finalheight = 0;
		if(reportfooterSummaries.size()!=0)
		{
			int summaryheight = ((GuiControl)reportfooterSummaries.elementAt(0)).getHeight();
			int formulaheight = (formula!=null?formula.getHeight():-1);
			finalheight = (summaryheight > formulaheight)?summaryheight:formulaheight;
			this.template.getFreeForm().setZoneHeight(zRFTR,finalheight);
			
			for (int ctr = 0; ctr < reportfooterSummaries.size(); ctr++)
			{
				GuiControl summary = (GuiControl)reportfooterSummaries.elementAt(ctr);
				summary.setLocation(iRFTRxcoord,zRFTR.getY()+iRFTRycoord);				
				summary.setHeight(finalheight);
				this.template.addControlToUI(summary);
				iRFTRxcoord = iRFTRxcoord + summary.getWidth() + this.template.getHorizontalGap();
			}
		}

		//report footer summary
		gl = new GuiControl("CID_RPT_SUMM");
		gl.setAttributes(fLarge, new Color(0,0,196), null, 33,
			ACJConstants.U_NONE, false, false, ACJConstants.L_SINGLE, Color.black);
		String sSummary = this.sheet5.getFooterSummary();
		if(sSummary.trim().equals(""))
			sSummary = RM.getString(R_importquery.LBL_REPORT_SUMMARY);
		gl.setValue(sSummary);
		// The footer text goes below the report footer summaries, and the zone grows to hold both.
		gl.setLocation(0, zRFTR.getY() + finalheight);

		gl.setSize(ppi * 5, (ppi / 4) + 3);
		gl.setZone(zRFTR);
		this.template.getFreeForm().setZoneHeight(zRFTR, finalheight+gl.getHeight() + 0);
		this.template.addControlToUI(gl);
		
		//build sort object string (only the columns are shown. can't specify asc or desc)
		StringBuffer sOrder = new StringBuffer("");
		for (int i=0; i < vSortCols.size(); i++)
		{
			String sCol = (String)vSortCols.elementAt(i);
			String sField = sCol;
			sOrder.append(sField.concat(", "));
		}
		//remove the last comma and space
		if(sOrder.length()>2)
			sOrder = new StringBuffer(sOrder.substring(0, sOrder.length() - 2));

		sMain.setOrder(sOrder.toString());
				
		hp.refreshPanel();

		//mark template dirty so that the user has to save it before exiting
		this.template.isDirty = true;

		//set the border around the entire page
		this.template.setPageBorder(0, Color.black);

		//prompt the user if resize the canvas
		if(this.template.getViewableWidth() < (x - 0 + this.template.getHorizontalGap()))
		{
			MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(wb),
				RM.getString(R_importquery.MSG_WARNING),
				MessageFormat.format(RM.getString(R_importquery.ERR_MSG_CONTOLS_FLOW_OUT_OF_PAGE), new Object[] {new Double(this.template.getPageWidth())}), MessageBoxDlg.QUESTION,
				MessageBoxDlg.YES | MessageBoxDlg.NO);

			if(mb.ReturnValue == MessageBoxDlg.YES)
			{
				this.template.setViewableWidth(x - 0 + this.template.getHorizontalGap());
				this.bControlsOverflow = true;
			}
		}
	}

	/**
	 * The size is copied from the prototype. When the prototype is null or has zero width or
	 * height, the control's default size is used, so no control is left with zero width or height.
	 */
	private void setSize(GuiControl gl, GuiControl model)
	{
		if(model == null || model.getHeight() == 0 || model.getWidth() == 0)
		{
			gl.setDefaultSize();
		}
		else
		{
			gl.setHeight(model.getHeight());
			gl.setWidth(model.getWidth());
		}
	}

	/**
	 * Returns true when any summary field was placed in the named zone. An empty vector gives
	 * false.
	 */
	private boolean hasSummaryInZone(Vector vSummaries, String zoneName)
	{
		for (int ctr = 0; ctr < vSummaries.size(); ctr++)
		{
			if(this.sheet4.getPlacedZone((String)vSummaries.elementAt(ctr)).equals(zoneName))
				return true;
		}

		return false;
	}
	/**
	* Returns the default alignment of a field, depending on whether its column is numeric.
	*/
	private int getAlignment(String sCol)
	{
		IMetaData imd = (IMetaData)this.template.getDataSource();
		String sTable = FreeForm.getTable(sCol);
		String sField = FreeForm.getField(sCol);
		boolean bNumerical = false;
		try
		{
			bNumerical = StaticFuncs.isNumerical(imd.getDataType(sTable, sField));
		}
		catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }

		int iA = ACJConstants.VERTICALCENTER;
		iA = iA + (bNumerical ? ACJConstants.RIGHT : ACJConstants.LEFT);

		return iA;
	}

	/**
	 * True only after the user agreed to widen the canvas for controls past its width.
	 */
	public boolean areControlsOverflown()
	{
		return this.bControlsOverflow;
	}

	public boolean isCancelled()
	{
		return this.wb.isCancelled();
	}
}
