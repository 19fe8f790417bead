package com.obvivio.ereport.designer;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCStoredObjectsImpl;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.designer.crosstabdescriptor.CTValidation;
import com.obvivio.ereport.engine.IStoredObjects;
import com.obvivio.ereport.engine.Script;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.engine.templateio.TmplReader;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Designer panel that turns the free-form layout into template calls and checks a report before it
 * is used.
 */
public class GuiTemplate extends JPanel implements ActionListener, ItemListener,  PropertyChangeListener,   FocusListener {

	private static final transient ResourceManager RM = ACJDesigner.RM;
	FreeForm ff = null;
	ToolBar tSBar = null;		//Tool Bar Panel
	ACJDesigner erwG = null;
	Vector vScripts = new Vector();
	Hashtable htScripts = new Hashtable();
	public Properties outputProperties = null;
	private boolean isDBBrowserShowing = false;
	/**
	 * Widest right edge, in pixels, of any control in a columnar section.
	 */
	double maxX = 0;

	private void importOutputProperties(TmplMgr tm) {
	 	
	 	// Each default below is written only when the key is absent, so values already stored in
	 	// the template are kept.
	 	outputProperties = tm.getExportProperties();

		if(!outputProperties.containsKey("ALL_REPORTTITLE"))
			outputProperties.put("ALL_REPORTTITLE", RM.getString(348));
		if(!outputProperties.containsKey("ALL_AUTHOR"))
			outputProperties.put("ALL_AUTHOR", RM.getString(339));
			
		if(!outputProperties.containsKey("HTML_ZIPPED_OUTPUT"))
			outputProperties.put("HTML_ZIPPED_OUTPUT", new Boolean(false));
		if(!outputProperties.containsKey("HTML_SHOW_TOC"))
			outputProperties.put("HTML_SHOW_TOC", new Boolean(false));
		if(!outputProperties.containsKey("HTML_PRESERVE_COLOR"))
			outputProperties.put("HTML_PRESERVE_COLOR", new Boolean(true));
		if(!outputProperties.containsKey("HTML_PRESERVE_FONT"))
			outputProperties.put("HTML_PRESERVE_FONT", new Boolean(true));
		if(!outputProperties.containsKey("HTML_PRESERVE_PAGE_BREAK"))
			outputProperties.put("HTML_PRESERVE_PAGE_BREAK", new Boolean(true));
		if(!outputProperties.containsKey("HTML_CACHE"))
			outputProperties.put("HTML_CACHE", new Boolean(true));

		if(!outputProperties.containsKey("PDF_SUBJECT"))
			outputProperties.put("PDF_SUBJECT", "");
		if(!outputProperties.containsKey("PDF_MAGNIFICATION"))
			outputProperties.put("PDF_MAGNIFICATION", new Integer(0));
		if(!outputProperties.containsKey("PDF_MAGNIFICATION_PERCENT"))
			outputProperties.put("PDF_MAGNIFICATION_PERCENT", new Integer(0));
		if(!outputProperties.containsKey("PDF_ZIPPED_OUTPUT"))
			outputProperties.put("PDF_ZIPPED_OUTPUT", new Boolean(false));
		if(!outputProperties.containsKey("PDF_SHOW_TOC"))
			outputProperties.put("PDF_SHOW_TOC", new Boolean(false));
		if(!outputProperties.containsKey("PDF_SHOW_URL"))
			outputProperties.put("PDF_SHOW_URL", new Boolean(false));
			
		if(!outputProperties.containsKey("DHTML_ZIPPED_OUTPUT"))
			outputProperties.put("DHTML_ZIPPED_OUTPUT", new Boolean(false));
		if(!outputProperties.containsKey("DHTML_SHOW_TOC"))
			outputProperties.put("DHTML_SHOW_TOC", new Boolean(false));
		if(!outputProperties.containsKey("DHTML_PRESERVE_COLOR"))
			outputProperties.put("DHTML_PRESERVE_COLOR", new Boolean(true));
		if(!outputProperties.containsKey("DHTML_PRESERVE_FONT"))
			outputProperties.put("DHTML_PRESERVE_FONT", new Boolean(true));
		if(!outputProperties.containsKey("DHTML_PRESERVE_PAGE_BREAK"))
			outputProperties.put("DHTML_PRESERVE_PAGE_BREAK", new Boolean(true));
		if(!outputProperties.containsKey("DHTML_CACHE"))
			outputProperties.put("DHTML_CACHE", new Boolean(true));
		if(!outputProperties.containsKey("DHTML_TARGET_BROWSER"))
			outputProperties.put("DHTML_TARGET_BROWSER", RM.getString(340));

		if(!outputProperties.containsKey("CSV_SEPARATOR"))
			outputProperties.put("CSV_SEPARATOR", ",");
		if(!outputProperties.containsKey("CSV_TEXTQUALIFIER"))
			outputProperties.put("CSV_TEXTQUALIFIER", "\"");
		if(!outputProperties.containsKey("CSV_ENCODING"))
			outputProperties.put("CSV_ENCODING", "");
		if(!outputProperties.containsKey("CSV_PRESERVE_LINEBREAKS"))
			outputProperties.put("CSV_PRESERVE_LINEBREAKS", new Boolean(true));
		if(!outputProperties.containsKey("CSV_PRESERVE_PAGEBREAKS"))
			outputProperties.put("CSV_PRESERVE_PAGEBREAKS", new Boolean(true));

		if(!outputProperties.containsKey("EMAIL_SMTPSERVER"))
			outputProperties.put("EMAIL_SMTPSERVER", RM.getString(349));
		if(!outputProperties.containsKey("EMAIL_SENDER"))
			outputProperties.put("EMAIL_SENDER", RM.getString(345));
		if(!outputProperties.containsKey("EMAIL_RECIPIENTS"))
			outputProperties.put("EMAIL_RECIPIENTS", RM.getString(344));
		if(!outputProperties.containsKey("EMAIL_REPORTTYPES"))
			outputProperties.put("EMAIL_REPORTTYPES", new Integer(0));
		if(!outputProperties.containsKey("EMAIL_SUBJECT"))
			outputProperties.put("EMAIL_SUBJECT", RM.getString(346));
		if(!outputProperties.containsKey("EMAIL_NOTES"))
			outputProperties.put("EMAIL_NOTES", RM.getString(343));
		if(!outputProperties.containsKey("EMAIL_ATTACHMENTS"))
			outputProperties.put("EMAIL_ATTACHMENTS", RM.getString(342));

		importPrintQOutputProperties(tm);
		
		// The filled properties go back to the dialog and the template only when the dialog
		// exists; otherwise they stay in outputProperties alone.
		if (erwG.opd != null) {
		
			erwG.opd.setExportProperties(outputProperties);
			tm.setExportProperties(outputProperties);
		}
    }

	private void importPrintQOutputProperties(TmplMgr tm) {
		if(!outputProperties.containsKey("PRINTQ_PRINTER_NAME"))
			outputProperties.put("PRINTQ_PRINTER_NAME", RM.getString(1189));
	}

	private void importXMLOutputProperties(TmplMgr tm) {
		if(!outputProperties.containsKey("XML_OUTPUT_STYLE"))
			outputProperties.put("XML_OUTPUT_STYLE", RM.getString(351));
		if(!outputProperties.containsKey("XML_CHARACTER_SET"))
			outputProperties.put("XML_CHARACTER_SET", RM.getString(350));
		if(!outputProperties.containsKey("XML_ZIPPED"))
			outputProperties.put("XML_ZIPPED", new Boolean(false));
		if(!outputProperties.containsKey("XML_TABLE_OF_CONTENTS"))
			outputProperties.put("XML_TABLE_OF_CONTENTS", new Boolean(false));
	}

	//Adds all controls on a Zone to a given ZoneID in a given TmplMgr.
	//	We make the assumption of only legit zoneIDs and SectionIDs!
	public void addZoneControls(Zone z, Object zoneId, Object sectionId, TmplMgr tm) {
		if (htScripts != null) {
			Enumeration e = htScripts.keys();
			String st = null;

			while (e.hasMoreElements()) {
				st = (String)e.nextElement();
				st = (String)htScripts.get(st);
				int iArg = st.indexOf("ARGUMENT={");
				int iArgEnd = st.lastIndexOf("}");
				// "ARGUMENT={" is 10 characters, so iArg+10 is where the argument body starts and
				// the last "}" ends it. For "N=s ARGUMENT={abc}", iArg is 4, the body is taken
				// from 14 to 17, giving "abc", which is escaped and then wrapped again with the
				// same prefix and a closing "}".
				String sArg = st.substring(iArg+10, iArgEnd);
				st = new StringBuffer(String.valueOf((st.substring(0, iArg+10)))).append(Script.fixForSpecialChars(sArg, false)).append("}").toString();
				// Every stored script is loaded into the template before any control is created,
				// and this happens again on each call.
				Script.loadScript(TmplReader.getProperties(st), tm, false);
			}
		}

		GuiControl l;
		Object id;

		Vector v = ff.getLabelsInZone(z);
		
		for (int i=0; i < v.size(); i++) {
			l = (GuiControl)v.elementAt(i);
			id = tm.createControl(zoneId);
			// Only controls in columnar sections count toward maxX, measured in pixels before the
			// conversion to points below. maxX is never lowered here, so it keeps the widest right
			// edge seen across calls.
			if (tm.getColumnar(sectionId)) {
				if (maxX < l.getBounds().x + l.getBounds().width)
					maxX = l.getBounds().x + l.getBounds().width ;
			}			
			switch (l.type) {
			case 1: // label
				tm.setLabel(id, l.getValue());
				break;
			case 2: // field
				tm.setField(id, l.getSectionId(), l.getColName());
				tm.setFormat(id, l.getFormat());
				tm.setSuppressIfDuplicate(id, l.getSuppressDup());
				break;
			// A line takes its border, fill and font colours all from its border colour. Lines
			// skip the general font and colour block below, so these values are not overwritten.
			case 3: // line
				tm.setLineStyle(id, l.getBorderStyle());
				tm.setBorderColor(id, l.getBorderColor());
				tm.setFillColor(id, l.getBorderColor());
				tm.setFontColor(id, l.getBorderColor());
				break;
			case 4: // formula
				tm.setFormula(id, l.getFormula(), l.getResetCriteria());
				tm.setFormat(id, l.getFormat());
				tm.setSuppressIfDuplicate(id, l.getSuppressDup());
				break;
			case 5: // picture
				tm.setImageURL(id, l.getImageUrl());
				tm.setFormat(id, l.getFormat());
				break;
			case 6: // chart
				tm.setChartInfo(id, (ChartInfo)l.getExtendedObject(), l.getZone().getName());
				break;
			case 8: // box
				tm.setLineStyle(id, l.getBorderStyle());
				tm.setBorderColor(id, l.getBorderColor());
				tm.setFillColor(id, l.getBackground());
				break;
			case 9: // formatted text
				tm.setFormattedText(id, l.getSectionId(), l.getValue(), l.getUnderline());
				break;
			case 10: // page count
				tm.setPageCount(id);
				tm.setFormat(id, l.getFormat());
				break;
			// Falls through on purpose: type 11 sets its description and is then stored as a
			// runtime parameter field. The last argument is the resource string only for type 12
			// and empty for type 11.
			case 11: // runtime parameter description, continues as a runtime parameter field
				tm.setruntimeParamdescription(id, l.getParamDescription());
			case 12: // runtime parameter field
				tm.setRuntimeParameterField(id, l.getValue(),(l.type == 12?RM.getString(1055) : ""));
				break;
			case 13: // hyperlink
				tm.setHyperLink(id, new HyperLink(l.getValue(),l.getImageUrl(),l.getColName()));
				break;			
			case 14: // stored procedure
				tm.setStoredProc(id, l.getFormula(), l.getResetCriteria());
				tm.setFormat(id, l.getFormat());
				tm.setSuppressIfDuplicate(id, l.getSuppressDup());
				// Stored function parameters are added only when the active data source is a
				// connected JDBCHandler. Any exception is printed and ignored, and the control
				// still gets its bounds and other settings.
				try {
					if (ff.activeIDS != null && ff.activeIDS.isConnected()) {
						if (ff.activeIDS instanceof JDBCHandler) {
							JDBCHandler jh = (JDBCHandler)ff.activeIDS;
	
							IStoredObjects iso = jh.getStoredObjects();
							if (iso != null){	
								JDBCStoredObjectsImpl isos = (JDBCStoredObjectsImpl)iso.getSOStructure();
								if (isos != null) {
									tm.addStoredFuncParameters(isos.get_ManuallyCreated_StoredFunc_Parameters(l.getSchema(), l.getSOName()));
								}	
							}	
						}
					}
				}
				catch(Exception ex) { ex.printStackTrace(); }
				break;
			case 15: // record counter
				tm.setRecordCount(id, l.getFormula(),l.getResetCriteria());
				tm.setFormat(id, l.getFormat());
				tm.setSuppressIfDuplicate(id, l.getSuppressDup());					
				break;
			}

			// Designer bounds are in pixels and the template stores points, scaled by the current
			// font scale.
			Bounds b = Globals.pixelsToPoints(l.getBounds(),
				StaticFuncs.getFontScale());
			Font f = l.getFont();

			tm.setVisible(id, l.isVisible);
			tm.setBounds(id, b);
			tm.setLocaleAsString(id, l.getLocaleAsString());
			// Charts, fields and formulas get no print mode here.
			if ((l.type != 6)
				&& (l.type != 2)
				&& (l.type != 4)) {
			 tm.setPrintMode(id, l.isSuppressedWhilePrinting());				
			}			
									
			//Charts and lines take no font or colors here.
			if ((l.type != 6)
				&& (l.type != 3)){
											
				tm.setFont(id, f.getName(), f.getStyle(), f.getSize());

				tm.setStrikeout(id, l.getStrikethru());
				tm.setFontColor(id, l.getForeground());
				tm.setFillColor(id, l.getBackground());
				tm.setAlignment(id, l.getAlignment());
				tm.setUnderline(id, l.getUnderline());
				tm.setBorderStyle(id, l.getBorderStyle());
				tm.setBorderColor(id, l.getBorderColor());

				// Boxes and pictures get no wrap setting.
				if ((l.type != 8 )
					&&(l.type != 3 )
					&&(l.type != 5 )){
					tm.setWrap(id, l.getWrap());
				}
			}
			tm.setDynamicField(id, l.isDynamic());

			//If the ids don't match then change the ID here!
			if(!id.toString().equalsIgnoreCase(l.getName())) {			
				tm.changeID(id, l.getName());
			}
			
			if (htScripts != null) { // to create the scripts
				Enumeration eK = htScripts.keys();
				String sKey = null; 

				while(eK.hasMoreElements()){
					sKey = (String)eK.nextElement();
					int iS = vScripts.indexOf(eK);

					if (iS >=0) {
						tm.addScript(sKey, (Object)vScripts.elementAt(iS));
					}	
				}	
			}	
		}
	}

	//Returns the level of the Section that holds the given Zone.
	public int getSectionLevel(Zone z) {
		return z.getSection().getLevel();
	}
	
	public void enableDataMenu() {
		JMenu m = (JMenu)SwingStaticFuncs.findMenu(erwG.menuBar,
				RM.getString(842));
		m.setEnabled(true);
		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).setEnabled(true);
		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).getModel().setArmed(false);
		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).getModel().setPressed(false);
		// This flag is always the opposite of the data menu's enabled state.
		isDBBrowserShowing = false;
	}

	public void disableDataMenu() {
		JMenu m = (JMenu)SwingStaticFuncs.findMenu(erwG.menuBar,
				RM.getString(842));
		m.setEnabled(false);
		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).setEnabled(false);
		isDBBrowserShowing = true;
	}	
	
		public boolean validateReport() {
			
		 	// Only type 2 controls count as fields for the data source checks.
		 	boolean anyFields = false;
			for (int i=0; i < ff.vLabels.size(); i++) {
				GuiControl l = (GuiControl)ff.vLabels.elementAt(i);
				
				if (l.type == 2) {
					anyFields = true;
					break;
				}
			}
		 	boolean anyXTab = false;
			for (int i=0; i < ff.vExtendedObjs.size(); i++) {
				Object o = ff.vExtendedObjs.elementAt(i);
				if (o instanceof CTInfo) {
						anyXTab = true;
					break;
				}
			}
			// A data source is required only when the report has fields or a crosstab.
			if (ff.activeIDS == null && (anyFields || anyXTab)) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(506),
						RM.getString(569), 0, 1);
				return false;
			}			
			try {
				//Well, we do have a datasrcmgr, so check if a need for a connection and we have an active connection
				if (!ff.activeIDS.isConnected()) {
						if (ff.activeIDS.requiresConnection() && (anyFields || anyXTab)) {
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
								RM.getString(510), RM.getString(643),
								0, 1);
							return false;
						}	
				}
			}			
			catch(Exception e) { //if some error here, don't prompt the connection message!
			}
			Vector vAS = Section.getAllSections();
			Section sn = null;
			//Check all crosstabs to make sure they're validated!
			for (int i=0; i < vAS.size(); i++) {
				sn = (Section)vAS.elementAt(i);
				// Type 3 sections hold a CTInfo as their extended object. The first crosstab that
				// fails validation stops the check, and its message shows the section name and the
				// validation error.
				if (sn.type == 3) {
					CTInfo ci = (CTInfo)sn.extendedObject;
					try {
						ci.validate();
					}
					catch (CTValidation ctv) {
						MessageFormat mf = new MessageFormat(RM.getString(564));
						new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
								RM.getString(491),
								mf.format(new Object[] {sn.getName(), ctv.toString()}), 
								0, 1);
						return false;
					}
				}
			}
			return true;		
		}	
	}
