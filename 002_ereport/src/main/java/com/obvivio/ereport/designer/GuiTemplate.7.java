package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PageTypes;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.datasrcmgrs.asciidatasrc.ASCIIDataHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCStoredObjectsImpl;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextDataHandler;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IStoredObjects;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JPanel;

public class GuiTemplate extends JPanel implements ActionListener, ItemListener, PropertyChangeListener, FocusListener
{
	private static final transient ResourceManager RM = ACJDesigner.RM;	//resource manager
	FreeForm ff = null;
	HierarchyPanel hp = null;
	StatusBar sb = new StatusBar();
	boolean bSaveSORSCols = false;
	boolean bRefreshSO = false;

	String sDate = "";					//report date

	//for Evaluation of expressions
	ACJEngine erw = null;
	ACJDesigner erwG = null;

	Vector vParms = new Vector();		//parameter descriptor vector
	String sTemplateFile = null;
	boolean bSaveDS = true;				//whether or not to embed the data source
	boolean bLandscape = false;			//default is PORTRAIT, NOT landscape
	int pageBorderStyle = 0;
	Color pageBorderColor = Color.black;
	Bounds pageMargins = new Bounds(0.5, 0.5, 0.5, 0.5);	//default is 0.5" all around
	double pageWidth = PageTypes.getCurrentPageType().getWidth(72.0);
	double pageHeight = PageTypes.getCurrentPageType().getHeight(72.0);
	String	bgImageURL = "";						//... for background image
	Bounds	bgImageLocation = new Bounds(0,0,0,0);
	String	bgImageStyle = "";

//export properties
	public Properties defaultProperties = null;
	public Properties outputProperties = null;

//upto and after the export of this template, this variable holds the last updated eval expression
	String sEval = "";

	static double ppi;			//the number is pixels per inch (dots per inch) that we've got
	static float fontScale;

	boolean bPageZonesOnFirst = true;	//default is TRUE
	private boolean bEmbedASCIIDS = true;	//whether or not we should embed ASCII datasource
	private boolean bEmbedTextDS = true;	//whether or not we should embed Text datasource

	double maxX = 0;					//keep a max span for columnar sections

//-----------------------------
// function to perform a recursive export of a design from the hierarchy to a template
//-----------------------------
	private Zone recursivelyExportSection(Section sn, Object oParent, TmplMgr tm)
	{
		Object sectionId = null;
		//check for crosstab
		if(sn.type == 3)
		{
			sectionId = tm.createCrossTab(oParent, false);
		}
		else if(sn.type == 4)
		{
			sectionId = tm.createSOSection(oParent, false, (String)sn.getSOProperty("SO_NAME"), (Hashtable)sn.getSOProperty("SO_PARAMINFO"), (Hashtable)sn.getSOProperty("SO_COLINFO"));
			tm.setSOTemplateProperties(bSaveSORSCols, bRefreshSO);
		}
		else
		{
			sectionId = tm.createSection(oParent, false);
		}

		if(!sectionId.toString().equalsIgnoreCase(sn.getName()))
		{
			tm.changeID(sectionId, sn.getName());
		}
		sectionId = sn.getName();

		//Now set the section information reader by reader
		tm.setFilterExpr(sectionId, sn.getWhere());
		tm.setSortOrder(sectionId, sn.getOrder());
		tm.setReaders(sectionId, sn.getReaders());
		tm.setDistinct(sectionId, sn.isDistinct());
		tm.setResultsetRange(sectionId, sn.getStartRange(), sn.getEndRange());
		tm.setPrintSectionIfResultsetEmpty(sectionId, sn.getPrintSectionIfResultsetEmpty());
		tm.setEmptyResultsetMessage(sectionId, sn.getEmptyResultsetMessage());
		tm.setColumnar(sectionId, sn.getColumnar());
		tm.setColumnSpacing(sectionId, sn.getColumnSpacing());

		if(sn.hasSectionQuery())
			tm.setPredefinedQuery(sectionId, sn.getSectionQuery());

		//Now find the detail zone (we'll need this)
		Zone zDetail = null;
		if(sn.type == 3)
		{
			//for a crosstab, start with its first child
			zDetail = (Zone)sn.getFirstChild();
		}
		else
			zDetail = Section.findDetailZone(sn);
		//if the crosstab's first child is not the detail, search its children for the detail zone
		if(sn.type == 3 && zDetail.type != 5)
		{
			int nC = sn.getChildCount();
			Zone z = null;
			Object oC = null;
			for(int i = 0; i < nC; ++i)
			{
				oC = sn.getChildAt(i);
				if(oC instanceof Zone)
				{
					z = (Zone)oC;
					if(z.type == 5)
					{
						zDetail = z;
						break;
					}
				}
			}
		}
		//export the detail as well
		Object detailId = tm.createDetail(sectionId);
		exportZoneSettings(zDetail, detailId, tm);
		if(sn.getColumnar())
		{
			tm.setMaxX(sectionId, Globals.pixelsToPoints(maxX, fontScale));
		}

		if(sn.type == 3)
		{
			exportCrosstab(tm, (String)sectionId, sn);
			return zDetail;
		}

		//collect the chain of group headers above the detail, innermost first
		Zone z = zDetail.parentGroupHeader;
		Vector v = new Vector();
		while(z != null)
		{
			v.addElement(z);
			z = z.parentGroupHeader;
		}

		//export each group header and its associated footer
		for(int i = 0; i < v.size(); ++i)
		{
			z = (Zone)v.elementAt(i);
			Vector idHdrFtr = tm.setGroupHdrFtr(sectionId, 1, z.getGroupingCriteria(), z.isGroupedOnFormula);

			Object id = idHdrFtr.elementAt(0);
			tm.setSkipPageBeforePrint(id, z.skipBefore);
			exportZoneSettings(z, id, tm);

			id = idHdrFtr.elementAt(1);
			tm.setSkipPageAfterPrint(id, z.associatedZone.skipAfter);
			exportZoneSettings(z.associatedZone, id, tm);
		}

		//recursively export the children to the sectionId
		if(zDetail.hasChildren())
		{
		    int n = zDetail.getChildCount();
			for(int i = n - 1; i >= 0; --i)
			{
				Section snC = zDetail.getChildAt(i);
				//okay, recurse:
				recursivelyExportSection(snC, zDetail.getName(), tm);
			}
		}

		return zDetail;
	}

//-----------------------------
// function to perform a setting of all the properties for a zone,
// using the output from setGroupHdrFtr() or createDetail(), or
// where such an ID has been aquired (tm.createReportFooter, e.g.)
//-----------------------------
	private void exportZoneSettings(Zone z, Object id, TmplMgr tm)
	{
		double d = Globals.pixelsToPoints(z.getHeight(), fontScale);
		tm.setMultiFillColors(id, z.getMultiFillColors());
		tm.setZoneHeight(id, d);
		//the preferred height is used for if in case a layout is imported, it needs to know
		//the preferred height of a zone BEFORE it collapsed objects to get it in the top left corner
		tm.setZoneHiddenHeight(id, Globals.pixelsToPoints(z.preferredHeight, fontScale));
		tm.setVisible(id, z.isVisible());
		tm.setBorderStyle(id, z.getBorderStyle());
		tm.setBorderColor(id, z.getBorderColor());
		addZoneControls(z, id, z.getSection().getName(), tm);
		tm.setPrintOnEveryPage(id, z.getPrintOnEveryPage());
		tm.setReprintForNestedSections(id, z.getReprintForNestedSections());

		if(!id.toString().equalsIgnoreCase(z.getName()))
		{
			tm.changeID(id, z.getName());
		}
		//now process the AGrids
		double maxAgridWidth = getMaxAgridWidth(z.getName());
		if(maxX < maxAgridWidth)
		{
			maxX = maxAgridWidth;
		}
	}	//---end of exportZoneSettings()

	//-----------------------------
	// function to perform a recursive export of a design from the hierarchy to a template
	//-----------------------------
	public void exportTemplate()
	{
		sb.setFieldValue(3, RM.getString(1028));		//building report
		//First takes care of saving the where conditions
		Section sn = null;
		for(int i = 0; i < Section.vAllSections.size(); ++i)
		{
			sn = (Section)Section.vAllSections.elementAt(i);
			updateWhere(sn);
			updateOrder(sn);
		}
		sb.setFieldValue(3, RM.getString(1027));

		//explicitly set the root instead of guessing that we'll see it as the first section in the vAllSections vector
		Section sMain = hp.getMainSection();
		erw.newTemplate();

//IMPORTANT: reset automatic evaluation, since we're going to be building & flushing, instead of building & reconstructing
		erw.getEvaluater().setAutoEvaluate(false);
		TmplMgr tm = erw.getTmplMgr();
		tm.setTemplateName(sTemplateFile);
		tm.setPromptParms(promptForParams());
		//recover all the parameters if they've changed
		updateParameters();
		tm.setReportTitle((String)outputProperties.get("ALL_REPORTTITLE"));
		tm.setReportAuthor((String)outputProperties.get("ALL_AUTHOR"));
		tm.setReportComments((String)outputProperties.get("ALL_REPORTCOMMENTS"));
		String sLocale = (String)outputProperties.get("ALL_REPORTLOCALE");
		if(sLocale != null && !sLocale.trim().equals(""))
		{
			Locale l = StaticFuncs.createLocale(sLocale);
			tm.setReportLocale(l);
		}
		else
		{
			tm.setReportLocale(null);
		}
		ff.llReportLocale = tm.getReportLocale();

		tm.setPageZonesOnFirst(bPageZonesOnFirst);

		SimpleDateFormat sdf = new SimpleDateFormat(
			ResourceManager.getDateTimeFormat(DateFormat.MEDIUM, DateFormat.MEDIUM));
		tm.setReportDate(sdf.format(new Date()));
		sDate = tm.getReportDate();
		//the resolution _FOR_THIS_TEMPLATE_ is based on the current dpi
		tm.setTemplateResolution(ppi);
		//the background settings are values in engine units of POINTS
		tm.setBorderStyle(null, pageBorderStyle);
		tm.setBorderColor(null, pageBorderColor);
		tm.setConvertedPageMargins(pageMargins);
		tm.setConvertedPageHeight(pageHeight);
		tm.setConvertedPageWidth(pageWidth);
		tm.setBGImageStyle(bgImageStyle);
		tm.setBGImageURL(bgImageURL);
		tm.setConvertedBGImageLocation(bgImageLocation);
		tm.setPageOrientation(bLandscape ? 2 : 1);
		tm.setUnits((String)defaultProperties.get("Designer.Template.UNITS"));

		Vector vZones = hp.getAllZones();	//ordered starting from the detectable ReportHeader upto ReportFooter
		//main main section will then be represented by zones:
		Zone z = null;
		//the first section is always the main section
		//in the template however, we define a Report Header first, so we'll now reorder:

		//NOTE: the detail may be nested --> the first thing we take care of is the top-most parent,
		// and export that with its zone - the recursion takes care of exporting all the sub sections
		z = recursivelyExportSection(sMain, null, tm);
		Section snE = null;
		Object o = z.findOutermostFooter();
		//export the sections that follow the outermost footer
		int i = -1;
		if(o != null)
		{
			i = sMain.getChildIndex(o) + 1;
		}
		o = i == -1 ? null : sMain.getChildAt(i++);
		while(o instanceof Section && o != null)
		{
			snE = (Section)o;
			//perform export of this... and of its children
			recursivelyExportSection(snE, null, tm);
			o = sMain.getChildAt(i++);
		}

//Report Header
		z = (Zone)vZones.firstElement();
		Object id = tm.createReportHeader();
		tm.setSkipPageAfterPrint(id, z.skipAfter);
		exportZoneSettings(z, id, tm);
//Page Header
		z = Zone.getZoneAfter(z);
		id = tm.createPageHeader();
		tm.setSkipPageAfterPrint(id, z.skipAfter);
		exportZoneSettings(z, id, tm);
//Page Footer
		z = hp.findFirstZone(4);
		id = tm.createPageFooter();
		exportZoneSettings(z, id, tm);
//Report Footer
		z = Zone.getZoneAfter(z);
		id = tm.createReportFooter();
		exportZoneSettings(z, id, tm);

		//now spit out all the asyncgrids
		for(i = 0; i < ff.vExtendedObjs.size(); ++i)
		{
			o = ff.vExtendedObjs.elementAt(i);
			if(o instanceof AsyncGrid)
			{
				tm.addAsyncGrid((AsyncGrid)o);
			}
		}

		//now set the parameter descriptors
		tm.setParmDescriptors(vParms);

		//now we have to set the datasource template properties
		try
		{
			//check if we're connected at all
			if(ff.activeIDS != null && ff.activeIDS.isConnected() && bSaveDS)
			{
				//if we're using a JDBC
				if(ff.activeIDS instanceof JDBCHandler)
				{
					JDBCHandler jh = (JDBCHandler)ff.activeIDS;
					Vector vDSInfo = new Vector();
					//datasource header
					vDSInfo.addElement("TYPE = '" + jh.getName() + "'");
					//Driver ID
					vDSInfo.addElement("DRIVER = " + jh.getDriverName());
					//URL
					vDSInfo.addElement("URL = " + jh.getUrl());
					//Encoding
					String sEnc = jh.getEncoding();
					vDSInfo.addElement("ENCODING = " + (sEnc == null ? "" : sEnc));
					//Obfuscation index
					Vector vEntries = new Vector();
					vEntries.addElement(jh.getUsername());
					vEntries.addElement(jh.getPassword());
					vDSInfo.addElement("E_LOGON = <" + StaticFuncs.encryptEntries(vEntries, (int)(Math.random() * 100)) + ">");

					//now add the stored object params, to help re-create value types:
					//note that the datatypes are stored as:
					//	@SO_NAME		=	<DataType>DataTypeConstant</DataType>, <Value>ValueString</Value>
					//note that the function signature is:
					//	<function name="Get ID from christmas_a">
					//		<param name="dtID" dataType="4">float</param>
					//		<return dataType="12">varchar</return>
					//	</function>
					//The WRITE, will thus contain <DataType>4 ==> corresponds to the SQLTYPE of the parameter <param>,
					//and the "<Value>ValueString</Value>" part gets ignored, of course

					//if they've got a stored object impl:
					IStoredObjects iso = null;
					if(jh.supportsStoredObjects())
					{
						iso = jh.getStoredObjects();
					}
					if(iso != null)
					{
						//get the params from the $(SO_NAME)
						String[] saSOODT = ((JDBCStoredObjectsImpl)iso.getSOStructure()).getOverriddenParamDataTypes();
						for(int soI = 0; soI < saSOODT.length; ++soI)
						{
							vDSInfo.addElement(saSOODT[soI]);
						}
						//get the return types from the $(SO_NAME), as formatted as follows:
						//	<function name="Get age">
						//		<param name="emp_number" dataType="4">?</param>
						//		<return dataType="12">varchar</return>
						//	</function>
						String[] saSORT = ((JDBCStoredObjectsImpl)iso.getSOStructure()).getOverriddenReturnTypes();
						for(int soI = 0; soI < saSORT.length; ++soI)
						{
							vDSInfo.addElement(saSORT[soI]);
						}
					}
					Vector vTables = jh.getSelectedTables();
					//vector starting
					vDSInfo.addElement("@TABLES_START = " + vTables.size() + ", " + jh.getSelectiveTableFilter());
					//table names, eight per line
					String sLine = null;
					for(int j = 0; j < vTables.size(); ++j)
					{
						if(j % 8 == 0)
						{
							if(j > 0)
							{
								vDSInfo.addElement(sLine);
							}
							sLine = new String("\t");
						}
						sLine += String.valueOf(vTables.elementAt(j)) + ", ";
					}
					//one last time
					if(sLine != null && !sLine.trim().equals(""))
					{
						vDSInfo.addElement(sLine);
					}
					//closing at the end - the above syntax allows for inserting lines as needed
					vDSInfo.addElement("@TABLES_END");
					//finally, we can embed the datasource into the template
					tm.embedDatasource(vDSInfo);
				}
				else if(ff.activeIDS.getName().equals(RM.getString(476)))
				{
					Vector vDSInfo = new Vector();
					Method m = ff.activeIDS.getClass().getMethod("getRemoteAppName", new Class[]{});
					String sAppJNDI = (String)m.invoke(ff.activeIDS, new Object[]{});
					m = ff.activeIDS.getClass().getMethod("getProperties", new Class[]{});
					Hashtable htIC = (Hashtable)m.invoke(ff.activeIDS, new Object[]{});
					//datasource header
					vDSInfo.addElement("TYPE = '" + ff.activeIDS.getName() + "'");
					//The JNDI Naming to application
					vDSInfo.addElement("EJBAppJNDIName = '" + sAppJNDI + "'");
					//now enumerate the hashtable
					Enumeration e = htIC.keys();
					while(e.hasMoreElements())
					{
						String sKey = (String)e.nextElement();
						String sValue = (String)htIC.get(sKey);
						vDSInfo.addElement(sKey + " = '" + sValue + "'");
					}
					//finally, we can embed the datasource into the template
					tm.embedDatasource(vDSInfo);
				}
				//now check for the ASCII datasource
				if(bSaveDS && ff.activeIDS != null && (
					(ff.activeIDS instanceof ASCIIDataHandler && bEmbedASCIIDS) ||
					(ff.activeIDS instanceof TextDataHandler && bEmbedTextDS)))
				{
					boolean bTextData = (ff.activeIDS instanceof TextDataHandler);
					String sFileName = null;
					String sFileEncoding = null;
					String sPropertiesFile = null;
					if(bTextData)
					{
						TextDataHandler tdh = (TextDataHandler)ff.activeIDS;
						sFileName = tdh.getSourceFileName();
						sFileEncoding = tdh.getSourceFileEncoding();
						sPropertiesFile = tdh.getPropertiesFileName();
					}
					else
					{
						ASCIIDataHandler adh = (ASCIIDataHandler)ff.activeIDS;
						sFileName = adh.getSourceFileName();
						sPropertiesFile = adh.getPropertiesFileName();
					}
					if(sFileEncoding == null)
						sFileEncoding = "";
					if(sPropertiesFile != null)
					{
						Vector vDSInfo = new Vector();
						//datasource header
						vDSInfo.addElement("TYPE = '" + RM.getString(475) + "'");
						vDSInfo.addElement("SOURCE_FILE = " + sFileName);
						vDSInfo.addElement("SRC_FILE_ENCODING = " + sFileEncoding);
						vDSInfo.addElement("PROPERTIES_FILE = " + sPropertiesFile);
						//finally, we can embed the datasource into the template
						tm.embedDatasource(vDSInfo);
					}
				}
				//finally check for the SQE datasource
				if(ff.activeIDS != null && ff.activeIDS.getName().equals(RM.getString(477)))
				{
					if(ff.activeIDS.isConnected() && bSaveDS)
					{
						Method m = ff.activeIDS.getClass().getMethod("getEmbeddedInfo", new Class[]{});
						Vector vDSInfo = (Vector)m.invoke(ff.activeIDS, new Object[]{});
						tm.embedDatasource(vDSInfo);
					}
				}
			}	//if they're connected
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		//export our output properties
		exportOutputProperties(tm);

		//since this setting is now in the toolbar, make sure it holds when exporting the template
		tm.setPrintReportFooterOnNewPage(hp.getPrintReportFooterOnNewPage());
		sb.setFieldValue(3, sEval);

		//now that all is complete, let the engine parse & read back the current configuration
		try
		{
			erw.getTmplMgr().reconstruct();
		}
		catch(Exception ex)
		{
			Globals.debugMessageLN(ex.getMessage());
		}
	}	//---end of exportTemplate()

//-----------------------------
// function to export the output properties through the tmplmgr
//-----------------------------
	private void exportOutputProperties(TmplMgr tm)
	{
		//if there's an output properties dialog object, it means the user made settings
		//otherwise leave the default properties intact!
		if(erwG.opd != null)
		{
			tm.setExportProperties(outputProperties);
		}
	}	//---end of exportOutputProperties()
}	//---end of class GuiTemplate
