/*
 * Runs a five-tab wizard that links a detail section's query to controls of its master section,
 * and registers itself as the listener of the WizardBase it builds. The constructor chains the
 * sheets so that each one receives the sheet before it: sections, then columns, then delimiters,
 * then confirm. Tab changes prepare the columns and confirm sheets as they are entered. Finishing
 * writes the result into the chosen child section's query and marks the template as changed.
 */
package com.obvivio.ereport.designer.wizardhome.wzmultiplesection;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

/**
 * Wizard that links the query of a detail section to controls of its master section.
 */

public class MultipleSectionWizardDlg implements WizardListener {
	
	private WizardBase wizard = null;
	GuiTemplate erwD = null;
	WZ_msallsect_sheet2 sheet2 = null;
	WZ_mscolumns_sheet3 sheet3 = null;
	WZ_msconfirm_sheet5 sheet5 = null;
	WZ_msdependency_sheet4 sheet4 = null;
	final static transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.designer.wizardhome.wzmultiplesection.R_wzmultiplesection", null);
	
	/**
	 * Creates and shows the Multiple Section Wizard.
	 */
	public MultipleSectionWizardDlg(Frame f, GuiTemplate erwD) {
		super();
		
		// A master-detail pair needs at least two sections. With one or none, an error box is
		// shown and the constructor returns before any sheet or wizard is built, so every field
		// stays null.
		if (Section.getAllSections().size() <= 1) {
			new MessageBoxDlg(f, RM.getString(R_wzmultiplesection.ERRMSGT_ERROR_EXC), RM.getString(R_wzmultiplesection.ERROR_MSG_ONLY_ONE_SECTION), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
			return;
		}
		
		this.erwD = erwD;
		wizard = new WizardBase(f,RM.getString(R_wzmultiplesection.MULTIPLESECTION_WZ_TITLEBAR));
		wizard.setFont(Globals.getDefaultFont());
		wizard.setHelpEnabled(true);
		
		sheet2 = new WZ_msallsect_sheet2();
		// Each sheet is handed the sheet before it, so this construction order is fixed: sheet2
		// must exist before sheet3, sheet3 before sheet4, and sheet4 before sheet5.
		sheet3 = new WZ_mscolumns_sheet3(erwD, sheet2);
		sheet4 = new WZ_msdependency_sheet4(sheet3);					
		sheet5 = new WZ_msconfirm_sheet5(sheet4);
		
		String sInfoCanvasMsg = "<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
			   RM.getString(R_wzmultiplesection.CREATE_MULTI_SEC_RPT) +
			   "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>" +
			   RM.getString(R_wzmultiplesection.MULTISECTION_WZ_INFOCANVAS) +
			   "</COLOR></FONT>";
		
		InfoCanvas ic = new InfoCanvas(sInfoCanvasMsg, 430, 340, null);
		String[] sHelp = (String[]) RM.getObject(R_wzmultiplesection.SECTION_HELP);
		ic.setHelpDetails(RM.getString(R_wzmultiplesection.MASTER_DTL_WIZ), RM.getString(R_wzmultiplesection.DETAILS_ON_AVAILABLE_OPTS), sHelp);
			
		wizard.addTab( ic, RM.getString(R_wzmultiplesection.TAB_INFORMATION));
		wizard.addTab( sheet2, RM.getString(R_wzmultiplesection.TAB_SECTIONS));
		wizard.addTab( sheet3, RM.getString(R_wzmultiplesection.TAB_COLUMNS));
		wizard.addTab( sheet4, RM.getString(R_wzmultiplesection.TAB_DELIMETER));
		wizard.addTab( sheet5, RM.getString(R_wzmultiplesection.TAB_CONFIRM));
		wizard.addWizardListener(this);
		wizard.showWizard();
	}

	public void wzTabChangedNotification(WizardBase wizard, Component cOldTab, Component cNewTab) {
		wizard.setHelpEnabled(true);
		
		if (cNewTab instanceof WZ_mscolumns_sheet3) {
			// initialize returns null when the sheet is ready and a message otherwise. The message
			// is shown and the previous tab is reselected, so the user is not left on a columns
			// sheet that failed to prepare.
			String s = ((WZ_mscolumns_sheet3)cNewTab).initialize();
			if (s != null) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wizard), RM.getString(R_wzmultiplesection.ERR_MSGT_ERROR), s, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				wizard.selectTab(cOldTab);
				return;
			}
		} else if (cNewTab instanceof WZ_msconfirm_sheet5) {
			((WZ_msconfirm_sheet5) cNewTab).initialize();
		}
	}

	public void wzCancelled(WizardBase wizard, Component cLast) {}

	public boolean wzPreFinished(WizardBase wizard, Component cLast) { return true;	}

	public void wzFinished(WizardBase wizard, Component cLast) {
		
		// When no child section is chosen, no query is written and only the flags at the end of
		// this method change.
		if (sheet3.getSelectedChildSection() != null) { // Construct the where clause for the child section
			if (sheet3.getSelectedChildSection().hasSectionQuery()) {
				Vector vWC = sheet3.getWhereClauseLinks(); 
				// The query is rewritten only when an imported query is present, since the links
				// are applied to that text.
				if (sheet3.sImpQuery != null) {
					Section section = sheet3.getSelectedChildSection();
					WhereClause wc = null;
					String s = null, t = null, sDelim = "";
					int i = 0, j = 0;
					t = sheet3.sImpQuery;				
					for (; i < vWC.size(); i++) {
						wc = (WhereClause) vWC.elementAt(i);
					
						s = "@" + wc.getParentFld() + "@";

						// The link's getType() value indexes the delimiter strings held by the
						// delimiter sheet, so each link is wrapped in the delimiter for its own
						// type.
						sDelim = sheet4.sDelimiters[wc.getType()];				
						j = 0;
						// Wrap each occurrence of the parent field placeholder in the type's delimiter
						for (; (j = t.indexOf(s, j + s.length() + (2 * sDelim.length()))) != -1;) {								
							t = t.substring(0, j) + sDelim + s + sDelim + t.substring(j + s.length(), t.length());
						}
					}
					section.setSectionQuery(t);
				}						
			} else {
				// A child section without its own section query gets its where clause through the
				// confirm sheet instead.
				sheet5.setWhereClauseForChild();
			}
		}
		
		// These flags are set on every finish, whether or not a query was written, so the template
		// is always marked dirty and its GUI's generated flag is cleared.
		erwD.isDirty = true;
		erwD.getERWGui().hasBeenGenerated = false;
	}
	
	/**
	 * The main method for test.
	 */
	public static void main(String[] s) {
		Frame f = new Frame();
		f.setVisible(true);
	}
}
