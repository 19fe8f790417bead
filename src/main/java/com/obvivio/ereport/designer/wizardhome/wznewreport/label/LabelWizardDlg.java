/*
 * Runs a three-tab wizard that collects a label size and a list of table columns, then rebuilds
 * the current template as a columnar label layout. The wizard calls back into this listener:
 * wzTabChangedNotification validates the size sheet when it is skipped, and wzPreFinished checks
 * that columns were chosen and that they fit the label height. wzFinished then calls
 * buildLabelTemplate, which reads lstOfCols, dLblWidth and dLblHeight as set by wzPreFinished. The
 * template gets one outline rectangle plus one field per column, stacked vertically in the detail
 * zone.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.label;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJOptionPane;
import com.obvivio.ereport.common.uiswing.ListExt;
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
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Creates Label wizard to create a label template
 */
public class LabelWizardDlg implements WizardListener {

	private WizardBase wb = null;
	WZ_label_sheet2 wz2 = null;
	WZ_label_sheet3 wz3 = null;
	InfoCanvas ic = null;
	/**
	 * Label width and height in inches, copied from wz2 in wzPreFinished. The height may be
	 * enlarged there before buildLabelTemplate reads it.
	 */
	double dLblWidth, dLblHeight;
	/**
	 * Set in wzPreFinished. buildLabelTemplate depends on it, so wzPreFinished must run before
	 * wzFinished.
	 */
	ListExt lstOfCols = null;
	GuiTemplate guiTemplate = null;
	final static transient ResourceManager RM = ResourceManager.loadResources(
	
	"com.obvivio.ereport.designer.wizardhome.wznewreport.label.R_label", null);

	/**
	 * Initializes the base wizard and inserts Sheet1, Sheet2 and Sheet3 for inputs
	 */
	public LabelWizardDlg(Frame f, GuiTemplate guiTemplate) {

		this.guiTemplate = guiTemplate;
		String sPackage = "com.obvivio.ereport.designer.imgfiles";

		wb = new WizardBase(f, RM.getString(R_label.TITLEBAR_TITLE));
		
		((Container) wb).setFont(Globals.getDefaultFont());

		String sDescription = "<FONT size=\"16\" face=\"Dialog\"><B>"
				+ "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
				+ RM.getString(R_label.TITLEBAR_TITLE)
				+ "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\">"
				+ "</B></COLOR>" + RM.getString(R_label.INFOCANVAS_MSG)
				+ "</COLOR></FONT>";
		ic = new InfoCanvas(sDescription, 430, 340, null);

		String[] sHelp = (String[]) RM.getObject(R_label.TAB_LBL_HELP_OBJECT);
		ic.setHelpDetails(RM.getString(R_label.TAB_HELP_TITLEBAR),
				RM.getString(R_label.TAB_LBL_HELP_DTL_TITLE), sHelp);

		wb.addIconTab(ic, RM.getString(R_label.TAB_INFORMATION), ImageBank.getImage(sPackage,
				"help.gif"));

		wb.addIconTab(wz2 = new WZ_label_sheet2(guiTemplate.getUnitMultiplier(),guiTemplate),
				RM.getString(R_label.TAB_LABELS), ImageBank.getImage(sPackage,
						"sort.gif"));

		wb.addIconTab(wz3 = new WZ_label_sheet3(guiTemplate), RM
				.getString(R_label.TAB_DATA_SOURCE), ImageBank.getImage(sPackage, "table.gif"));

		wb.addWizardListener(this);
		// Finish starts disabled; the wizard must enable it later.
		wb.setFinishEnabled(false);
		wb.setHelpEnabled(true);
		wb.showWizard();
	}

	/**
	 * Validates the label size sheet when moving from the info tab directly to
	 * the column selection tab, and returns to it with a warning on error
	 */
	public void wzTabChangedNotification(WizardBase wb, Component cOldTab,
			Component cNewTab) {
		
		wb.setHelpEnabled(true);
		
		// Only a jump from the info tab straight to the column tab skips the size sheet, so only
		// that move re-runs its validation. On error, the wizard sends the user back to the size
		// sheet.
		if (cNewTab instanceof WZ_label_sheet3 && cOldTab == ic) {
			String error = wz2.validateAdvance(wb);

			if (error != null) {
				String msg;
				MessageFormat mf = new MessageFormat(RM.getString(R_label.MSG_RESET_VALUES));
				msg = mf.format(new Object[] { error });
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM
						.getString(R_label.ERR_MSG_BOX_TITLE), msg, MessageBoxDlg.FATALCROSS,
						MessageBoxDlg.OK);
				wb.selectTab(wz2);
				return;
			}

		}
	}

	public void wzCancelled(WizardBase wb, Component cLast) {

	}

	
	/**
	 * Returns false when no column is selected or when the user cancels the overlap prompt, and
	 * true otherwise. It stores the column list and label size for buildLabelTemplate.
	 */
	public boolean wzPreFinished(WizardBase wb, Component cLast) {
		
		lstOfCols = wz3.lstSelectedCol;
		if (lstOfCols.getItemCount() < 1) {
			
			String s = RM.getString(R_label.ERR_MSG_FIELD_SELECTION);

			new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM
					.getString(R_label.MSG_VALIDATION_ERROR), s, MessageBoxDlg.EXCLAMATION,
					MessageBoxDlg.OK);
			return false;
		}
		

		Vector vListCol = lstOfCols.getElementVector();

		dLblWidth = wz2.dLabelWidth;
		dLblHeight = wz2.dLabelHeight;
		GuiControl field = null;
		GuiControl rectangle = null;
		
		Properties htDefaultProperties = guiTemplate.getDesignerDefaultProperties();
		if(htDefaultProperties!=null){
			field = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.FIELD");
			rectangle = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.RECTANGLE");
			// The template field gets sample text and its default size, so its height can be used
			// to estimate how much vertical space the fields need.
			field.setValue(RM.getString(R_label.ZN_HT_TEST));
			field.setDefaultSize();
		}

		if (vListCol.size() != 0 && field != null) {
			int ppi = (int)GuiTemplate.getPPI();
			// Needed pixels are one field height plus 1 per column, plus 7. For example, with a
			// 15-pixel field and 4 columns that is 16*4+7 = 71, which exceeds a 0.5-inch label at
			// 96 PPI (48 pixels) and triggers the prompt.
			double newHeight = ((field.getHeight() + 1) * vListCol.size() + 7);
			if (newHeight > dLblHeight*(GuiTemplate.getPPI())) {
 
				int result = ACJOptionPane.showConfirmDialog(new JFrame(), RM.getString(R_label.CTRL_OVERLAP_MSG), RM.getString(R_label.NEW_CONFIRM), 1);
				// Result 2 keeps the wizard open, and result 0 grows the label to the needed
				// height in inches. Any other answer keeps the original height and finishes; the
				// fields are then compressed or pinned at the bottom.
				if(result == 2){
					return false;
				}else if(result == 0){
					dLblHeight = Globals.pixelsToInches((int)newHeight, ppi);
					return true;
				}
				return true;
			}
		}		
		return true;
	}

	public void wzFinished(WizardBase wb, Component cLast) 
	{
		 buildLabelTemplate();
	}
	/**
	 * Builds Label template and displays it in UI
	 *
	 */
	private void buildLabelTemplate()
	{
			// Repeats the template-field lookup done in wzPreFinished, because the field defines
			// the look of each generated column control.
			GuiControl field = null;
			GuiControl rectangle = null;
			Properties htDefaultProperties = guiTemplate.getDesignerDefaultProperties();
			if(htDefaultProperties!=null){
				field = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.FIELD");
				rectangle = (GuiControl) htDefaultProperties.get("Designer.Template.Attrs.RECTANGLE");
				field.setValue("Zone height Test");
				field.setDefaultSize();
			}	
		
		Font fField = Globals.createFont(this,"Dialog",Font.PLAIN,8);
		Font fRect = Globals.createFont(this,"Dialog",Font.PLAIN,7);

		int ppi = (int)GuiTemplate.getPPI();
		
		// The template is cleared and rebuilt blank before the zones are looked up, so the zones
		// found here belong to the new template.
		guiTemplate.clearTemplate();
		HierarchyPanel hp = guiTemplate.getHierarchyPanel();
		hp.createBlankTemplate();
		Section sMain = guiTemplate.getMainSection();
		Zone zRHDR = hp.findZone("RPT_HDR");
		Zone zRFTR = hp.findZone("RPT_FTR");
		Zone zPHDR = hp.findZone("PG_HDR");
		Zone zPFTR = hp.findZone("PG_FTR");
	
		Zone zD = Section.findDetailZone(sMain) ;
		
		hp.hideZone(zRHDR);
		hp.hideZone(zRFTR);
		hp.hideZone(zPHDR);
		hp.hideZone(zPFTR);
		
		// The extra 0.2 inch matches the rectangle's 0.20-inch top offset, so the whole label
		// outline fits inside the detail zone.
		hp.setZoneHeight(zD,dLblHeight+0.2);
		sMain.setColumnar(true);
		String sField= null;
		//Add a dummy rectangle
		    Rectangle r = new Rectangle(Globals.inchesToPixels(0.05, ppi),Globals.inchesToPixels(0.20, ppi),
		    									  Globals.inchesToPixels(dLblWidth, ppi),Globals.inchesToPixels(dLblHeight, ppi));
			// The outline rectangle marks the label boundary; its bounds also limit where the
			// fields are placed below.
			GuiControl gLbl = new GuiControl( "CID_REC_00");
			gLbl.setType(GuiControl.RECTANGLE);
			gLbl.setBounds(r);
			gLbl.setBorderStyle(ACJConstants.L_SINGLE);
			gLbl.setBackground(Color.white);
			gLbl.setFont(fRect);
			gLbl.setColName(RM.getString(R_label.CTRL_RECTANGLE));
			gLbl.setZone(zD);
			guiTemplate.addControlToUI(gLbl);
			String temp = "";
			String sTable = "";
			String sCol="";
			int indString = 0;
			int i=0;
			GuiControl gl = null;
			/* Vertical step between fields: reduced until all fields plus a
			   7 pixel margin fit into the label height, but never below 1. */
		int htLabel = Globals.inchesToPixels(dLblHeight, ppi);
		int noOfLabels = lstOfCols.getItemCount();
		int g = 0;
		
		// Example: a 1-inch label at 96 PPI gives htLabel 96. With 4 fields, g starts at 24;
		// 24*4+7 = 103 and 23*4+7 = 99 are too large, so the loop stops at g = 22 (95).
		// wzPreFinished ensures noOfLabels is at least 1.
		g = htLabel/noOfLabels;
		while(((g*noOfLabels)+7) > htLabel){
			g--;
		}
		if(g<1) g=1;

		int x = r.x+4;
		// Starting one step above the top means the first field, after adding g, lands 4 pixels
		// inside the rectangle.
		int y = (r.y+4)-g;
		Vector vListCol = lstOfCols.getElementVector();
		Enumeration enumList = vListCol.elements();
		while(enumList.hasMoreElements())
		{
			gl = new GuiControl( "CID_FLD_".concat(String.valueOf(i)));
			gl.setType(GuiControl.FIELD);
			
			temp = (String) (enumList.nextElement());
			// Each entry is split at its first dot into a table and a column name, which are then
			// quoted with the template's quote character.
			indString = temp.indexOf(".");
			sTable = temp.substring(0,indString);
			sCol = temp.substring(indString+1);
			
			sField = FreeForm.qualifyName(sTable, sCol, guiTemplate.getQuote());
			if(field!=null){
				gl.setAttributes(field.getFont(),field.getForeground(),
						field.getBackground(),field.getAlignment(),
						field.getUnderline(),field.getStrikethru(),field.getWrap(),
						field.getBorderStyle(),field.getBorderColor());
			}else{
				gl.setAttributes(fField,Color.black,null,ACJConstants.LEFT,ACJConstants.U_NONE,false,false,ACJConstants.L_NONE,Color.black);
			}
			gl.setColName(sField);
			gl.setZone(zD);
			gl.setDefaultSize();
			
			// A field moves down by g only if it would still end at least 4 pixels inside the
			// rectangle. Otherwise it is pinned 4 pixels above the bottom, so any remaining fields
			// stack at that same position.
			if(((y-r.y)+g+gl.getHeight()+4) < r.height)
			{
				y = y+g;
			}else{
				
				y = ((r.y+r.height)-gl.getHeight())-4;
			}
			gl.setLocation(x,y);
			gl.setSectionId(sMain.getName());
			guiTemplate.addControlToUI(gl);
			i++;
		}
		hp.refreshPanel();
		// Marks the template as changed, since all earlier content was replaced.
		guiTemplate.isDirty = true;
		
	}

	public boolean isCancelled() {
		return wb.isCancelled();
	}

}
