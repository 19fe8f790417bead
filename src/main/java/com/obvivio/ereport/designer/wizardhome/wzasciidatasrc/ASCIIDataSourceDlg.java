/*
 * Builds a five-tab wizard that defines a data source from an ASCII text file, and handles its
 * tab-change, finish and cancel events itself. Tab changes drive the work. Leaving the data tab
 * reads the properties file into table data. Entering the tables tab parses the source file for
 * its tables and sample records. Entering the columns tab takes the tables sheet's table info.
 * Entering the properties tab renders the columns sheet's data as properties text. On finish, the
 * table data is turned into properties, connected through a TextDataHandler and registered with
 * the engine and the designer. The callbacks share fileName, propertiesFile, fileEncoding and
 * vTableInfo between them.
 */
package com.obvivio.ereport.designer.wizardhome.wzasciidatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.MsgDiags;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.FileParser;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.PropertyFileParser;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextDataHandler;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextTableData;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/** Its the wizard to define a datasource for a ASCII file.
  */
public class ASCIIDataSourceDlg implements WizardListener{

	/**
	 * Engine that receives the finished data source in wzFinished.
	 */
	private ACJEngine erw = null;

	private GuiTemplate erwD = null ;
	private WizardBase wb = null;
	private InfoCanvas ic = null ;
	private String fileName = null; //ASCII Source File Name.
	private String propertiesFile = null; //Properties file name.
	/**
	 * Rebuilt from vTableInfo in wzFinished just before connecting, so table edits made in the
	 * sheets win over what was read from the properties file.
	 */
	private Vector vProperties= null ; //properties of all tables
	/**
	 * Starts empty rather than null, so wzFinished can call size() even when no tab change has
	 * filled it.
	 */
	private Vector vTableInfo = new Vector(); //Vector containing TextTableData objects
	/**
	 * Set only from a properties file and used as the fallback whenever the data tab gives no
	 * encoding.
	 */
	private String fileEncoding = null; //Encoding of the source.

	//tabs in the wizard
	private WZ_Info_Sheet1 sheet1 = null ;
	private WZ_Tables_Sheet2 sheet2 = null ;
	private WZ_colDet_sheet3 sheet3 = null ;
	private WZ_PropertyDetails_Sheet4 sheet4 = null ;
	/**
	 * Filled by areBooleanEntriesValid when it fails, and shown when entry to the properties tab
	 * is refused.
	 */
	private String msg = null;
	/**
	 * Internalization
	 */
	static final transient ResourceManager RM = ResourceManager.loadResources( "com.obvivio.ereport.designer.wizardhome.wzasciidatasrc.R_wzasciidatasrc",null);

	/**
	 * Opens the wizard with no designer or engine attached.
	 */
	public static void main(String a[]){
		Frame f = new Frame();
		new ASCIIDataSourceDlg(null, null);
		f.setVisible(true);
	}

	/** Creates the ASCII data source wizard and shows it. */
	public ASCIIDataSourceDlg(GuiTemplate erwd, ACJEngine erw) {
		this.erw = erw;
		this.erwD = erwd;

		String sPackage = "com.obvivio.ereport.designer.imgfiles";
		wb = new WizardBase(StaticFuncs.getFrameHandle(this.erwD), RM.getString(R_wzasciidatasrc.DLG_IMPORTASCIIDATA_TITLE));
		((Container) wb).setFont(Globals.getDefaultFont());

		wb.setHelpEnabled(true);
		// Finish starts disabled; wzTabChangedNotification enables it once both files are chosen
		// or the columns or properties tab is shown.
		wb.setFinishEnabled(false);
		sheet1 = new WZ_Info_Sheet1(erwd, wb);

		ic = new InfoCanvas("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" + RM.getString(R_wzasciidatasrc.INF_ASCIIDATASOURCEDLGT_ASCIIDATA_SOURCE) + "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>" +RM.getString(R_wzasciidatasrc.INF_ASCIIDATASOURCEDLG_ASCIIDATA_SOURCE), 440, 250,null);
		//display the topic in the help window when help is invoked.
		ic.setHelpDetails(RM.getString(R_wzasciidatasrc.DLG_ASCIIDATA_SOURCE_WIZARD_HELP_TITLE), RM.getString(R_wzasciidatasrc.BDR_HELP_TITLE_DATA),(String[]) RM.getObject(R_wzasciidatasrc.HLP_DATA_DETAILS));
		wb.addIconTab(ic, RM.getString(R_wzasciidatasrc.TAB_INFORMATION),ImageBank.getImage(sPackage,"help.gif"));
		wb.addIconTab(sheet1, RM.getString(R_wzasciidatasrc.TAB_DATA), ImageBank.getImage(sPackage,"datasource.gif"));
		sheet2 = new WZ_Tables_Sheet2();
		wb.addIconTab(sheet2, RM.getString(R_wzasciidatasrc.TAB_TABLES), ImageBank.getImage(sPackage,"table.gif"));
		sheet3 = new WZ_colDet_sheet3();
		wb.addIconTab(sheet3, RM.getString(R_wzasciidatasrc.TAB_COLUMNS), ImageBank.getImage(sPackage,"field.gif"));
		sheet4 = new WZ_PropertyDetails_Sheet4(erwd);
		wb.addIconTab(sheet4, RM.getString(R_wzasciidatasrc.TAB_PROPERTIES), ImageBank.getImage(sPackage,"properties.gif"));

		// The data tab needs the tables tab so it can act on it.
		sheet1.setSheet2(sheet2);

		// Registering before showWizard lets this object see every tab and finish event of the
		// shown wizard.
		wb.addWizardListener(this);
		wb.showWizard();
	}

	/**
	 * Set only around the selectTab call for the missing source file, so the forced return to the
	 * old tab does not rerun this handler.
	 */
	boolean bNoFire = false; // not to fire the tab changed multiple time.

	/**
	 * Checks the tab being left and prepares the tab being entered. On any failure it selects the
	 * old tab again, shows an error and returns, so the later steps never run on bad input.
	 */
	public void wzTabChangedNotification(final WizardBase wb, Component cOldTab, Component cNewTab){

		if(bNoFire ) return ;

		// On the columns and properties tabs Finish is always on. Elsewhere a source file without
		// a properties file leaves it off.
		if(cNewTab == sheet3 || cNewTab == sheet4){
			wb.setFinishEnabled(true);
		}
		else {
			if(sheet1.getSourceFile() != null &&
				sheet1.getPropertiesFile() != null ){
				wb.setFinishEnabled(true);
			}
			else {
				wb.setFinishEnabled(false);
			}
		}

		wb.setHelpEnabled(true);
		//jumping from sheet1 past sheet2 runs sheet2's processing first.
		if(cOldTab == sheet1 && (cNewTab == sheet3 || cNewTab == sheet4)){
			if(sheet1.getSourceFile() != null && sheet1.getPropertiesFile() != null ){
				// Recursing as if moving from the data tab to the tables tab parses the source and
				// fills the tables sheet before the check below.
				wzTabChangedNotification(wb, sheet1, sheet2);
			}

			//Let tableof content be checked
			if(!sheet2.areEntriesValid()){
				wb.selectTab(cOldTab);
				return ;
			}
		}
		if(cOldTab == sheet1 )
		{
			fileName = sheet1.getSourceFile(); //Get ASCII Source File Name.
			// Reset on every exit from the data tab. Without a properties file, vTableInfo keeps
			// what it held before.
			vProperties = new Vector();
			propertiesFile = sheet1.getPropertiesFile();//Get Properties file name
			if(propertiesFile != null)
			{
				// A named but missing properties file keeps the user on the data tab.
				if(!TextDataHandler.checkIfExists(propertiesFile)){
					wb.selectTab(cOldTab);
					new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), MessageFormat.format(RM.getString(R_wzasciidatasrc.ERR_MSG_UNABLE_TO_READ_PROPERTIES), propertiesFile), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
					return;
				}
				PropertyFileParser pp = new PropertyFileParser(propertiesFile);
				vProperties = pp.getPropertiesOfAllTables();
				fileEncoding = pp.getSourceFileEncoding();
				// Tables described in the properties file replace vTableInfo. The tables-tab step
				// below then adds no default tables.
				vTableInfo = PropertyFileParser.getTableDataFromProperties(vProperties);
			}
		}

		// Blocks moving from the info or data tab to a later tab while no source file is known.
		// Moving between those two tabs is always allowed.
		if((cOldTab == ic || cOldTab == sheet1 ) && fileName == null && cNewTab != sheet1 && cNewTab != ic ){
			bNoFire  = true;
			wb.selectTab(cOldTab);
			bNoFire = false;
			new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR),RM.getString(R_wzasciidatasrc.ERR_MSG_UNABLE_TO_READ_SOURCE), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
			return ;
		}

		// Going back to the data tab skips validation. Going forward, the columns are parsed so
		// the columns sheet can show them.
		if(cOldTab == sheet2 && cNewTab != sheet1){

			//Let tableof content be checked
			if(!sheet2.areEntriesValid()){
				wb.selectTab(cOldTab);
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR),RM.getString(R_wzasciidatasrc.ERR_MSG_DELIMITER_OR_LENGTH_NOT_SPECIFIED), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				return ;
			}
			sheet2.parseToGetColumns();
		}

		if(cNewTab == sheet2)
		{
			//A newly chosen source file without a properties file drops the old table data.
			if(sheet1.fileHasChanged && propertiesFile == null){
				vTableInfo.removeAllElements();
				// Clearing this stops the encoding of a discarded properties file from being used
				// as a fallback.
				fileEncoding = null;
			}
			// Parsing runs only when the data tab flags a new file, so revisiting the tables tab
			// keeps the user's edits.
			if(sheet1.fileHasChanged)
			{
				if(!TextDataHandler.checkIfExists(fileName)){
					wb.selectTab(cOldTab);
					new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), MessageFormat.format(RM.getString(R_wzasciidatasrc.ERR_MSG_FILE_NOT_FOUND), fileName), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
					return;
				}

				String sEnc = sheet1.getSourceFileEncoding();
				//Fall back to the encoding from the properties file.
				if( sEnc == null) sEnc = fileEncoding;
				// A null or blank encoding skips the support check and goes to FileParser as it
				// is.
				if(sEnc != null && sEnc.trim().length() > 0 ){
					if(!StaticFuncs.isEncodingSupported(sEnc)){
						wb.selectTab(cOldTab);
						new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), MessageFormat.format(RM.getString(R_wzasciidatasrc.EX_MSG_FILE_ENCODING_NOT_SUPPORTED), sEnc), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
						return ;
					}
				}
				FileParser fp = new FileParser(fileName, sEnc );

				int tableCount = fp.countNumberOfTables();
				sheet2.setNumberOfTables(tableCount);
				// vTableInfo was emptied above under the same condition, so it now holds only
				// default tables, e.g. 3 tables give Table0, Table1 and Table2.
				if(propertiesFile == null)
				{
					TextTableData tdTemp;
					for (int ctr = 0; ctr < tableCount; ctr++){
						tdTemp = new TextTableData("Table" + String.valueOf(ctr), null, true, null);
						vTableInfo.addElement(tdTemp);
					}
				}
				// Both sheets get the same vector, so edits in one show in the other.
				sheet2.specifyTableData(vTableInfo);
				sheet3.specifyTableData(vTableInfo);

				for (int ctr = 0; ctr < tableCount; ctr++)
				{
					//table number starts from zero always
					sheet2.specifySampleDataForTable(fp.getSampleRecordsForTable(ctr),ctr);
				}

				//specify the current selected table's sample data.

				if(sheet2.chTableNames.getItemCount() >= 1){
					sheet2.bNoFire = false;
					sheet2.itemStateChanged(new ItemEvent(sheet2.chTableNames,ItemEvent.ITEM_STATE_CHANGED,sheet2.chTableNames.getSelectedItem(),ItemEvent.SELECTED));
					sheet2.taSampleData.setCaretPosition(2);
					sheet2.sp.updateUI();
				}

				// Cleared so the next visit to the tables tab does not reparse the file.
				sheet1.fileHasChanged = false;
			}
		}
		if(cNewTab == sheet3)
		{
			//validate the table names before showing the column details.
			if(!sheet2.areTableNamesProper()||sheet2.tfTableName.getText().trim().length() == 0){
				wb.selectTab(cOldTab);
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR),RM.getString(R_wzasciidatasrc.ERR_MSG_ZERO_LENGTH_TABLE), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				return;
			}
			// Replaces the table data given to the columns sheet during parsing with the tables
			// sheet's current state.
			Vector vTemp = sheet2.getTableInfo();
			sheet3.specifyTableData(vTemp);
		}
		if(cNewTab == sheet4)
		{
			// Taken from the columns sheet so that finishing later uses its data types and boolean
			// values.
			vTableInfo = sheet3.getTableInfo();
			String sEnc = sheet1.getSourceFileEncoding();
			if( sEnc == null) sEnc = fileEncoding;
			// The properties text is built before validation but only passed on once every boolean
			// column checks out.
			String sProperties = PropertyFileParser.getPropertiesAsString(vTableInfo,sEnc );
			if(!areBooleanEntriesValid(vTableInfo)){
				wb.selectTab(cOldTab);
                new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), msg, MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
                return;
			}
			sheet4.specifyProperties(sProperties);
		}
	}

	//allows validation of the table data sheet.
	boolean areBooleanEntriesValid(Vector vTableInfo){
		String colName = null;
		String tableName = null;
		if(vTableInfo.size() == 0) return false;
		for(int ctr = 0; ctr < vTableInfo.size(); ctr++){
			TextTableData tdTemp = (TextTableData)vTableInfo.elementAt(ctr);
			Hashtable htTrueVals = tdTemp.getTrueValues();
			Hashtable htFalseVals = tdTemp.getFalseValues();

			Vector vColumns = tdTemp.getColumns();
			Vector vDataTypes = tdTemp.getDataTypes();

			String trueValue,falseValue;
			// Columns and data types are read by the same index, so both vectors must line up.
			int len = vColumns.size();
			for(int y = 0; y < len; y++)
			{
				if(((String)vDataTypes.elementAt(y)).equalsIgnoreCase( RM.getString(R_wzasciidatasrc.DATA_TYPE_BOOLEAN) ))
				{
					trueValue = (String)htTrueVals.get(((String)vColumns.elementAt(y)).trim());
					falseValue = (String)htFalseVals.get(((String)vColumns.elementAt(y)).trim());
					if(trueValue == null || trueValue.equals("") || falseValue == null || falseValue.equals("")){
						tableName = tdTemp.getName();
						colName = (String)vColumns.elementAt(y);
						msg = MessageFormat.format(RM.getString(R_wzasciidatasrc.ERR_MSG_BOOLEAN_VALUE_NOT_SPECIFIED), tableName,colName);
						return false;
					}
					else if(trueValue.equalsIgnoreCase(falseValue))
					{
						tableName = tdTemp.getName();
						colName = (String)vColumns.elementAt(y);
						msg = MessageFormat.format(RM.getString(R_wzasciidatasrc.ERR_MSG_TABLE_HAS_TRUE_FALSE_VALUES), tableName,colName);
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Cancelling registers nothing.
	 */
	public void wzCancelled(WizardBase wb, Component cLast){
	}

	/**
	 * Returning false keeps the wizard open. From the data tab both files must exist. From the
	 * tables tab, pending entries are taken in and then checked.
	 */
	public boolean wzPreFinished(WizardBase wb, Component cLast)
	{
		if(cLast == sheet1)
		{
			String sPropFile = sheet1.getPropertiesFile();
			String sSourceFile = sheet1.getSourceFile();
			if( !TextDataHandler.checkIfExists(sSourceFile)){
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), MessageFormat.format(RM.getString(R_wzasciidatasrc.ERR_MSG_FILE_NOT_FOUND), sSourceFile), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				return false;
			}
			if( !TextDataHandler.checkIfExists(sPropFile)){
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), MessageFormat.format(RM.getString(R_wzasciidatasrc.ERR_MSG_FILE_NOT_FOUND), sPropFile), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				return false;
			}
		}
		//Check on sheet2, accepting any pending entries first.
		else if( cLast == sheet2){
			sheet2.acceptEntriesIfAny();
			if(!sheet2.areEntriesValid()){
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), RM.getString(R_wzasciidatasrc.ERR_MSG_DELIMITER_OR_LENGTH_NOT_SPECIFIED), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				return false;
			}
		}
		return true;
	}
	public void wzFinished(WizardBase wb, Component cLast)
	{

		// Only the tables and columns tabs refresh vTableInfo. Finishing from other tabs uses
		// whatever the last tab change left.
		if (cLast == sheet2)
		{
			sheet2.parseToGetColumns();
			vTableInfo = sheet2.getTableInfo();
		}
		else if(cLast == sheet3){
			vTableInfo = sheet3.getTableInfo();
		}

		//In case user has not defined the table informations.
		if(vTableInfo.size() == 0){
			fileName = sheet1.getSourceFile(); //Get ASCII Source File Name.
			propertiesFile = sheet1.getPropertiesFile();//Get Properties file name
			// Table data can only be read back here when both file names are known.
			if(fileName == null || propertiesFile == null){
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), RM.getString(R_wzasciidatasrc.ERR_MSG_SOURCE_OR_PROPERTIES_NOT_FOUND), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				return ;
			}
			else
			{
				vProperties = new Vector();
			//asked to read from the properties file.
				PropertyFileParser pp = new PropertyFileParser(propertiesFile);
				vProperties = pp.getPropertiesOfAllTables();
				fileEncoding = pp.getSourceFileEncoding();
				vTableInfo = PropertyFileParser.getTableDataFromProperties(vProperties);
			}
		}

		// Any properties read above are replaced by ones rebuilt from the table data.
		vProperties = PropertyFileParser.preparePropertiesFromTableData(vTableInfo);

		String sEnc = null;
		sEnc= sheet1.getSourceFileEncoding();
		//Fall back to the encoding from the properties file.
		if( sEnc == null) sEnc = fileEncoding;

		TextDataHandler tds =  null;
		try{
		tds = new TextDataHandler();
		tds.connect(erw, fileName, sEnc, vProperties );
		}catch(Exception ex){
		// A connect failure shows the exception text and stops before anything is registered.
		new MsgDiags(StaticFuncs.getFrameHandle(wb), MessageFormat.format("{0}",ex.fillInStackTrace().toString()));
		return ;
		}
			if(propertiesFile != null)
			{
				tds.setPropertiesFileName(propertiesFile);
			}
			// A properties file name from the properties tab replaces the one from the data tab.
			if(sheet4.getPropertiesFileName() != null)
			{
				tds.setPropertiesFileName(sheet4.getPropertiesFileName()); //overrites the above.
			}
		try{
		// The engine must accept the source before the designer lists it; a failure here leaves
		// the designer unchanged.
		erw.setDataSource(tds);
		}catch(Exception ex){
		new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM.getString(R_wzasciidatasrc.ERR_MSGT_EXCEPTION_OCCURRED), RM.getString(R_wzasciidatasrc.ERR_MSG_ERROR_OCCURRED_WHILE_REGISTERING), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
		return ;
		}
		// The new source is added to the designer and made its active source.
		erwD.getERWGui().addDataSource(tds);
		erwD.getERWGui().setActiveDataSource(tds);
	}
}
