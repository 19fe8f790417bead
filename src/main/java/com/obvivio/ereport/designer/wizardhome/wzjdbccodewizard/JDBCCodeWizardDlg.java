/*
 * Builds a five-tab wizard (an info page, then connection, tables, misc and code sheets), listens
 * to its tab changes, and turns the settings gathered on those sheets into the source text of a
 * standalone Java report application. The connection sheet owns the JDBC handler `jh`. The handler
 * must exist and be connected before the tables, misc or code tab can be entered; otherwise the
 * wizard is sent back to the tab it came from. Entering the code tab also requires the misc sheet
 * to validate, and then asks the code sheet to regenerate. `generateCode(String)` reads the
 * connection, table and misc sheets and returns one string, using private helpers to make values
 * safe inside Java string literals.
 */
package com.obvivio.ereport.designer.wizardhome.wzjdbccodewizard;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;

/**
 * Wizard dialog that generates sample Java source code for an application
 * which produces reports from a JDBC data source.
 */
public class JDBCCodeWizardDlg implements WizardListener {

	/**
	 * Static, so every dialog instance shares one bundle; all titles, tab labels and error texts
	 * come from the `R_wzjdbccodewizard` keys.
	 */
	static final transient ResourceManager RM = ResourceManager
			.loadResources(
					"com.obvivio.ereport.designer.wizardhome.wzjdbccodewizard.R_wzjdbccodewizard",
					null);

	/**
	 * Set once in the constructor; the tab-change callback also receives a `WizardBase` parameter
	 * of the same name, which shadows this field inside that method.
	 */
	WizardBase wb = null;
	InfoCanvas ic = null;
	/**
	 * The sheet fields are kept so the tab-change callback can tell which page is involved by
	 * comparing `cOld` and `cNew` with them by identity.
	 */
	WZ_jdbcInfo_Sheet2 sheet2 = null;
	WZ_jdbcTables_Sheet3 sheet3 = null;
	WZ_jdbcmisc_sheet4 sheet4 = null;
	WZ_jdbccode_sheet5 sheet5 = null;

	/**
	 * Builds the pages in the order the tabs appear and shows the wizard last, after this object
	 * has been registered as listener.
	 */
	public JDBCCodeWizardDlg(Frame f) {
		wb = new WizardBase(f, RM.getString(R_wzjdbccodewizard.DLG_WZ_TITLEBAR));
		wb.setHelpEnabled(true);
		((Container) wb).setFont(Globals.getDefaultFont());
		String sPackage = "com.obvivio.ereport.designer.imgfiles";
		Image img = ImageBank.getImage(sPackage, "help.gif");
		// The info page text is built as markup: a bold title and three paragraphs from the
		// resource bundle, separated by `<P><P>` breaks.
		ic = new InfoCanvas(
				"<FONT face=\"Dialog\" size=\"14\"><COLOR fgcolor=\"#000000\" bgcolor=\"#NULL\"><B>"
						+ RM.getString(R_wzjdbccodewizard.INFOCANVAS_TITLE)
						+ "</B><P><P><FONT face=\"Dialog\" "
						+ "size=\"12\">"
						+ RM.getString(R_wzjdbccodewizard.INFOCANVAS_PARA_1)
						+ "<P><P>"
						+ RM.getString(R_wzjdbccodewizard.INFOCANVAS_PARA_2)
						+ "<P><P>" + RM.getString(R_wzjdbccodewizard.INFOCANVAS_PARA_3), 400, 350, null);
		// The help resource must be stored as a `String` array; any other type makes this cast
		// throw `ClassCastException` and the dialog is never shown.
		String[] sHelp = (String[]) RM.getObject(R_wzjdbccodewizard.INFOCANVAS_HELP);

		ic.setHelpDetails(RM.getString(R_wzjdbccodewizard.DLG_INFOCANVAS_HELP_TITLEBAR), RM.getString(R_wzjdbccodewizard.INFOCANVAS_HELP_TITLE), sHelp);
		wb.addIconTab(ic, RM.getString(R_wzjdbccodewizard.TAB_INFORMATION), img);
		// Besides the form values, this sheet exposes the field `jh` that every later tab checks
		// before it may be entered.
		sheet2 = new WZ_jdbcInfo_Sheet2(); // JDBC connection properties
		wb.addTab(sheet2, RM.getString(R_wzjdbccodewizard.TAB_CONNECTION));
		sheet3 = new WZ_jdbcTables_Sheet3(); // register
												// tables/views/system
												// tables/views/etc...
		wb.addTab(sheet3, RM.getString(R_wzjdbccodewizard.TAB_TABLES));
		sheet4 = new WZ_jdbcmisc_sheet4(); // use existing template,other
											// application properties,etc
		wb.addTab(sheet4, RM.getString(R_wzjdbccodewizard.TAB_MISC));
		// The code sheet is the only page given a reference to this dialog, which gives it access
		// to the package-private `generateCode(String)`.
		sheet5 = new WZ_jdbccode_sheet5(this); // generated code page
		wb.addTab(sheet5, RM.getString(R_wzjdbccodewizard.TAB_CODE));
		wb.addWizardListener(this);
		wb.showWizard();
	}

	/**
	 * Each branch below follows one pattern: if the check fails, show a fatal message box,
	 * reselect `cOld` and return, so the new page never runs its setup.
	 */
	public void wzTabChangedNotification(WizardBase wb, Component cOld,
			Component cNew) {
		// Every page after the connection page needs a live JDBC connection
		wb.setHelpEnabled(true);
		// Code tab: the connection check, then misc validation, then generation; the order means
		// code is never generated from an unconnected or invalid setup.
		if (cNew == sheet5) {
			try {
				// Any exception from `isConnected()` is handled in the `catch` below exactly like
				// a missing or closed connection.
				if (sheet2.jh == null
						|| !sheet2.jh.isConnected()) {
					new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM
							.getString(R_wzjdbccodewizard.ERR_MSG), RM.getString(R_wzjdbccodewizard.ERR_NODATASOURCE),
							MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
					// Returning after `selectTab(cOld)` skips the later `cNew` tests, which here
					// could not match anyway since `cNew` is the code sheet.
					wb.selectTab(cOld);
					return;
				}
			} catch (Exception ex) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM
						.getString(R_wzjdbccodewizard.ERR_MSG), RM.getString(R_wzjdbccodewizard.ERR_NODATASOURCE), MessageBoxDlg.FATALCROSS,
						MessageBoxDlg.OK);
				wb.selectTab(cOld);
				return;
			}
			// `validateAdvance` returns `null` when the misc settings are acceptable, or else the
			// error text shown to the user.
			String str = sheet4.validateAdvance(wb);
			if (str != null) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM
						.getString(R_wzjdbccodewizard.ERR_MSG), str, MessageBoxDlg.FATALCROSS,
						MessageBoxDlg.OK);
				wb.selectTab(cOld);
				return;
			}
			// Regenerates on every entry to the code tab, so the text reflects the current
			// settings on the other sheets.
			sheet5.generateCode();
		}
		// The misc tab needs only a connected handler; nothing is refreshed when it is entered.
		if (cNew == sheet4) {
			try {
				if (sheet2.jh == null
						|| !sheet2.jh.isConnected()) {
					new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM
							.getString(R_wzjdbccodewizard.ERR_MSG), RM.getString(R_wzjdbccodewizard.ERR_NODATASOURCE),
							MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
					wb.selectTab(cOld);
					return;
				}
			} catch (Exception ex) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM
						.getString(R_wzjdbccodewizard.ERR_MSG), RM.getString(R_wzjdbccodewizard.ERR_NODATASOURCE), MessageBoxDlg.FATALCROSS,
						MessageBoxDlg.OK);
				wb.selectTab(cOld);
				return;
			}

		}
		// The tables tab needs a connection and, when reached directly from the connection tab,
		// fresh table lists.
		if (cNew == sheet3) {
			try {
				if (sheet2.jh == null
						|| !sheet2.jh.isConnected()) {
					new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM
							.getString(R_wzjdbccodewizard.ERR_MSG), RM.getString(R_wzjdbccodewizard.ERR_NODATASOURCE),
							MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
					wb.selectTab(cOld);
					return;
				}
			} catch (Exception ex) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(wb), RM
						.getString(R_wzjdbccodewizard.ERR_MSG), RM.getString(R_wzjdbccodewizard.ERR_NODATASOURCE), MessageBoxDlg.FATALCROSS,
						MessageBoxDlg.OK);
				wb.selectTab(cOld);
				return;
			}

			// The tables sheet is re-bound and its lists reloaded only when coming from the
			// connection sheet; arriving from the misc or code tab leaves the lists and any
			// selections as they were.
			if (cOld == sheet2) {
				try {
					// Debug output only; the connection has already been checked above, so a
					// failure here is just printed.
					Globals.debugMessageLN(RM.getString(R_wzjdbccodewizard.DBG_MSG_CONNECT)
							+ sheet2.jh.isConnected());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The connection is updated before the list boxes are refreshed, so the lists are
				// read through the current connection.
				sheet3.updateConnection(sheet2.getConnection());
				sheet3.updateListBoxes();
			}
		}
	}

	/**
	 * Cancelling needs no cleanup here.
	 */
	public void wzCancelled(WizardBase wb, Component cLast) {

	}

	/**
	 * Always returns `true`, so the wizard may finish from any tab without extra checks.
	 */
	public boolean wzPreFinished(WizardBase wb, Component cLast) {
		return true;
	}

	public void wzFinished(WizardBase wb, Component cLast) {

	}

	/**
	 * A `null` file name becomes `"MyApp.java"`. The class name drops the text from the last dot,
	 * then keeps what follows the last file separator. Example on Windows: `C:\src\Report.java`
	 * becomes `C:\src\Report` and then `Report`.
	 */
	String generateCode(String fileName) {
		if (fileName == null)
			fileName = "MyApp.java";
		StringBuffer scode = new StringBuffer("");
		String sClassName = fileName;
		int iDot = sClassName.lastIndexOf(".");
		if (iDot != -1)
			sClassName = sClassName.substring(0, iDot);
		String sFileSeparator = Globals.getFileSeparator();
		if (sClassName.indexOf(sFileSeparator) != -1) {
			sClassName = sClassName.substring(sClassName
					.lastIndexOf(sFileSeparator) + 1);
		}
		// The generated file starts with a banner, imports for AWT, Swing, `Vector`, the engine,
		// designer, output and JDBC data-source packages, then the class with fields `acjE`,
		// `acjD`, `acjOP` and a `main` that calls `setupReportWriter()`.
		scode
				.append("//This sample code has been automatically generated by e.Report Designer - Java Edition\n\n");
		scode.append("import java.awt.*;\n");
		scode.append("import java.awt.event.*;\n");
		scode.append("import javax.swing.*;\n");
		scode.append("import java.util.Vector;\n");
		scode.append("\nimport com.obvivio.ereport.engine.*;\n");
		scode
				.append("import com.obvivio.ereport.designer.ACJDesigner; //Comment this out at deployment time\n");
		scode.append("import com.obvivio.ereport.output.ACJOutputProcessor;\n");
		scode.append("import com.obvivio.ereport.common.IViewerInterface;\n");
		scode.append("import com.obvivio.ereport.engine.lib.ACJConstants;\n");
		scode.append("import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.*;\n");
		scode.append("\npublic class " + sClassName);
		scode.append("\n{");
		scode.append("\n\tACJEngine acjE = null;");
		scode
				.append("\n\tACJDesigner acjD = null; //Comment this out at deployment time");
		scode.append("\n\tACJOutputProcessor acjOP = null;");
		scode.append("\n\n\tpublic static void main(String[] args)");
		scode.append("\n\t{");
		scode.append("\n\t\ttry");
		scode.append("\n\t\t{");
		scode.append("\n\t\t\t(new " + sClassName + "()).setupReportWriter();");
		scode.append("\n\t\t}");
		scode.append("\n\t\tcatch (Exception ex)");
		scode.append("\n\t\t{");
		scode.append("\n\t\t\tex.printStackTrace();");
		scode.append("\n\t\t}");
		scode.append("\n\t}");
		scode.append("\n\n\tpublic void setupReportWriter() throws Exception");
		scode.append("\n\t{");
		scode.append("\n\t\t/**");
		scode.append("\n\t\t * Instantiate ACJEngine");
		scode.append("\n\t\t */");
		scode.append("\n\t\tacjE = new ACJEngine();");
		scode.append("\n\n\t\t/**");
		scode
				.append("\n\t\t * Instantiate a JDBC data source and connect to it");
		scode.append("\n\t\t */");
		scode.append("\n\t\tJDBCHandler jh = new JDBCHandler();");
		// Connection values are escaped so quotes and backslashes stay inside the literal. A
		// `null` value is concatenated as the text `null` between the quotes.
		scode.append("\n\t\tString sUsername = \"" + escapeForLiteral(sheet2.getUserName())
				+ "\"; //The JDBC username");
		scode.append("\n\t\tString sPassword = \"" + escapeForLiteral(sheet2.getPassword())
				+ "\"; //The JDBC password");
		scode.append("\n\t\tString sDriver = \"" + escapeForLiteral(sheet2.getDriver())
				+ "\"; //The JDBC Driver name");
		scode.append("\n\t\tString sURL = \"" + escapeForLiteral(sheet2.getURL())
				+ "\"; //The JDBC URL");
		scode
				.append("\n\t\tString sEncoding = \""
						+ escapeForLiteral(sheet2.getEncoding())
						+ "\"; //The Character Encoding to be used to connect to Database");
		scode.append("\n\t\tjh.makeSelective();");
		// The last `connect` argument is printed as `true` or `false`. It is `true` when no tables
		// are selected or no table-type box is ticked. Example: tables chosen but no box ticked
		// gives `true`, and the selective block below is skipped.
		scode
				.append("\n\t\tjh.connect(sDriver, sURL, sUsername, sPassword, sEncoding, "
						+ (!sheet3.hasSelectedTables() || !sheet3
								.anyCheckBoxSelected()) + ");");
		// This test is the exact negation of the `connect` flag, so the generated code either
		// connects with that flag `true` or emits the selective registration, never both.
		if (sheet3.hasSelectedTables() && sheet3.anyCheckBoxSelected()) {
			scode.append("\n\n\t\t/**");
			scode
					.append("\n\t\t * Since you have want to register some selected tables");
			scode
					.append("\n\t\t * Store the list of tables that you want to register");
			scode
					.append("\n\t\t * in a vector and pass the vector to the setSelectiveProperties()");
			scode.append("\n\t\t * method of JDBCHandler as the second paramter");
			scode
					.append("\n\t\t * You also need to specify the type of tables that you require");
			scode.append("\n\t\t * This is the first parameter of the method");
			scode.append("\n\t\t */");
			scode.append("\n\n\t\t /**");
			scode
					.append("\n\t\t * Determine the type of tables that you want to retrieve");
			scode.append("\n\t\t */");
			// The generated `tableTypes` starts at -1, and each ticked type adds its `JDBCHandler`
			// constant. Example: Tables and Views ticked gives `-1 + jh.TABLE + jh.VIEW`.
			scode.append("int tableTypes = -1;");
			if (sheet3.getTables())
				scode
						.append("\n\t\ttableTypes += jh.TABLE; //Select all Tables");
			if (sheet3.getSystemTables())
				scode
						.append("\n\t\ttableTypes += jh.SYSTEM; //Select all System Tables");
			if (sheet3.getViews())
				scode
						.append("\n\t\ttableTypes += jh.VIEW; //Select all Views");
			if (sheet3.getAliases())
				scode
						.append("\n\t\ttableTypes += jh.ALIAS; //Select all Aliases");
			if (sheet3.getSynonyms())
				scode
						.append("\n\t\ttableTypes += jh.SYNONYM; //Select all Synonyms");
			scode.append("\n\n\t\t/**");
			scode
					.append("\n\t\t * Specify all the tables that you want selected");
			scode.append("\n\t\t */");
			scode.append("\n\t\tVector vTables = new Vector();");
			// Each selected name is emitted as its own `addElement` line; characters outside Basic
			// Latin are written as Unicode escapes so the generated source stays ASCII.
			String[] selTables = sheet3.getSelectedTables();
			for (int n = 0; n < selTables.length; n++) {
				scode.append("\n\t\tvTables.addElement(\""
						+ getNameToAddInCode(selTables[n]) + "\");");
			}
			// The generated code passes the type mask and table vector to `setSelectiveProperties`
			// first, then the same vector to `useTables`.
			scode.append("\n\t\tjh.setSelectiveProperties(tableTypes, vTables);");
			scode.append("\n\t\tjh.useTables(vTables);");
		}

		scode.append("\n\n\t\t/**");
		scode
				.append("\n\t\t * Once the data source is successfully registered");
		scode
				.append("\n\t\t * You can open a template if required and generate your report");
		scode
				.append("\n\t\t * generate your report by calling developReports() or deployReportWriter()");
		scode.append("\n\t\t */");
		// Backslashes in the template path are doubled so a Windows path such as `C:\t\a.jod`
		// compiles as the literal `C:\\t\\a.jod`.
		if (sheet4.getTemplateFile() != null) {
			scode.append("\n\n\t\t/**");
			scode.append("\n\t\t * Load the template file");
			scode.append("\n\t\t */");
			scode.append("\n\t\tacjE.readTemplate(\""
					+ StaticFuncs.searchAndReplace(sheet4.getTemplateFile(),
							"\\", "\\\\") + "\");");
		}

		scode.append("\n\n\t\t/**");
		scode
				.append("\n\t\t * developReports() is used for bringing up the gui so that you can design new reports");
		scode.append("\n\t\t */");
		// The GUI flag comments out exactly one of the two calls: with GUI on,
		// `developReports(jh)` is active and `deployReportWriter(jh)` is prefixed with `//`, and
		// the reverse with GUI off.
		scode.append("\n\t\t");
		if (!sheet4.isGUI())
			scode.append("//");
		scode.append("developReports(jh);");
		scode.append("\n\n\t\t/**");
		scode
				.append("\n\t\t * If reports have been developed and you are deploying the e.Report Designer - Java Edition,");
		scode
				.append("\n\t\t * comment out the above line and all references to ACJDesigner.");
		scode
				.append("\n\t\t * Make sure your application compiles without the ACJDesigner.jar in the classPath");
		scode
				.append("\n\t\t * Then uncomment out the line below and modify the deployReportWriter() method as needed");
		scode.append("\n\t\t */");
		scode.append("\n\t\t");
		if (sheet4.isGUI())
			scode.append("//");
		scode.append("deployReportWriter(jh);");
		scode.append("\n\t}");
		scode
				.append("\n\n\tpublic void developReports(JDBCHandler jh)");
		scode.append("\n\t{");
		scode.append("\n\t\t/**");
		scode
				.append("\n\t\t * Instantiate ACJDesigner which contains both the designer and the viewer");
		scode.append("\n\t\t */");
		// The generated designer frame is titled with the derived class name.
		scode.append("\n\t\tJFrame mf = new JFrame(\"" + sClassName
				+ " : Auto generated by e.Report Designer - Java Edition\");");
		scode.append("\n\t\tacjD = new ACJDesigner(mf, acjE, true, true);");
		scode
				.append("\n\t\tacjD.setDefaultExitMode(ACJConstants.DISPOSE_WINDOW);");
		// `updateDesigner()` is emitted only when a template was chosen, matching the
		// `readTemplate` call emitted earlier under the same test.
		if (sheet4.getTemplateFile() != null) {
			scode.append("\n\n\t\t/**");
			scode.append("\n\t\t * Update the gui with the Template file");
			scode.append("\n\t\t */");
			scode.append("\n\t\ttry");
			scode.append("\n\t\t{");
			scode.append("\n\t\t\tacjD.updateDesigner();");
			scode.append("\n\t\t}");
			scode.append("\n\t\tcatch (Exception ex)");
			scode.append("\n\t\t{");
			scode.append("\n\t\t\tex.printStackTrace();");
			scode.append("\n\t\t}");
		}
		scode.append("\n\n\t\t/**");
		scode
				.append("\n\t\t * Register the data source with ACJEngine; must be inside a try catch block");
		scode.append("\n\t\t */");
		scode.append("\n\t\ttry");
		scode.append("\n\t\t{");
		scode.append("\n\t\t\tacjE.setDataSource(jh);");
		scode.append("\n\t\t\tacjD.setActiveDataSource(jh);");
		scode.append("\n\t\t}");
		scode.append("\n\t\tcatch (Exception ex)");
		scode.append("\n\t\t{");
		scode.append("\n\t\t\tex.printStackTrace();");
		scode.append("\n\t\t}");
		scode
				.append("\n\t\tmf.getContentPane().setLayout(new BorderLayout());");
		scode.append("\n\t\tmf.getContentPane().add(acjD, \"Center\");");
		// Closing either generated frame ends the generated program through `System.exit(0)`.
		scode.append("\n\t\tmf.addWindowListener(new WindowAdapter()");
		scode.append("\n\t\t\t{");
		scode.append("\n\t\t\t\tpublic void windowClosing(WindowEvent ev)");
		scode.append("\n\t\t\t\t{");
		scode.append("\n\t\t\t\t\tSystem.exit(0);");
		scode.append("\n\t\t\t\t}");
		scode.append("\n\t\t\t});");
		scode.append("\n\t\tmf.pack();");
		scode.append("\n\t\tmf.setVisible(true);");
		scode.append("\n\t}");
		// The device string must not be `null`, since `equals` is called on it. It is compared
		// case-sensitively against fixed names.
		String outputDevice = sheet4.getOutputDevice();
		scode
				.append("\n\n\tpublic void deployReportWriter(JDBCHandler jh) throws Exception");
		scode.append("\n\t{");
		scode.append("\n\n\t\t/**");
		scode
				.append("\n\t\t * Register the data source with ACJEngine; must be inside a try catch block");
		scode.append("\n\t\t */");
		scode.append("\n\t\ttry");
		scode.append("\n\t\t{");
		scode.append("\n\t\t\tacjE.setDataSource(jh);");
		scode.append("\n\t\t}");
		scode.append("\n\t\tcatch (Exception ex)");
		scode.append("\n\t\t{");
		scode.append("\n\t\t\tex.printStackTrace();");
		scode.append("\n\t\t}");
		scode.append("\n\t\tacjOP = new ACJOutputProcessor();");
		scode.append("\n\n\t\t/**");
		scode
				.append("\n\t\t * Load Report Template from a file; if you haven't already loaded it");
		scode.append("\n\t\t * in the setupReportWriter() method");
		scode.append("\n\t\t */");
		scode.append("\n\t\t//acjE.readTemplate(\"template1.jod\");");
		scode.append("\n\n\t\t/**");
		scode.append("\n\t\t * Execute report and get raw report data");
		scode.append("\n\t\t */");
		scode.append("\n\t\tIViewerInterface ivi = acjE.generateReport();");
		scode.append("\n\n\t\t/**");
		scode
				.append("\n\t\t * Set Report Data to ACJEngine for output generation");
		scode.append("\n\t\t */");
		// Only the `"Preview"` device passes the preview component as the second argument; every
		// other device passes `null`.
		scode.append("\n\t\tacjOP.setReportData(ivi, "
				+ (outputDevice.equals("Preview") ? "acjOP.getPreviewDevice()"
						: "null") + ");");
		scode.append("\n\n\t\t/**");
		scode.append("\n\t\t * Generate output to appropriate device");
		scode
				.append("\n\t\t * Currently the Selected output device is "
						+ sheet4.getOutputDevice());
		scode.append("\n\t\t */");
		// Exactly one device branch can match. A device name outside this chain emits no output
		// calls, leaving `deployReportWriter` ending after `setReportData`.
		if (outputDevice.equals("Preview")) {
			// The table of contents call is emitted before the preview frame is built and the
			// report refreshed.
			if (sheet4.isTOC())
				scode.append("\n\t\tacjOP.prv_showTOC();");
			scode.append("\n\t\tJFrame mf = new JFrame();");
			scode
					.append("\n\t\tmf.getContentPane().setLayout(new BorderLayout());");
			scode.append("\n\t\tmf.getContentPane().add(acjOP.getPreviewDevice(), \"Center\");");
			scode.append("\n\t\tacjOP.refreshReport(false);");
			scode.append("\n\t\tmf.addWindowListener(new WindowAdapter()");
			scode.append("\n\t\t\t{");
			scode.append("\n\t\t\t\tpublic void windowClosing(WindowEvent ev)");
			scode.append("\n\t\t\t\t{");
			scode.append("\n\t\t\t\t\tSystem.exit(0);");
			scode.append("\n\t\t\t\t}");
			scode.append("\n\t\t\t});");
			scode.append("\n\t\tmf.pack();");
			scode.append("\n\t\tmf.setVisible(true);");
		} else if (outputDevice.equals("Printer")) {
			scode
					.append("\n\t\tacjOP.setPRINTERProperty(\"IsGUIVisible\",new Boolean(\"true\"));");
			scode
					.append("\n\t\tacjOP.setPRINTERProperty(\"PreservePrinterJob\",new Boolean(\"false\"));");
			scode
					.append("\n\t\tacjOP.setPRINTERProperty(\"SilentPrint\",new Boolean(\"true\"));");
			scode.append("\n\t\tacjOP.generatePRINTOUT();");
		} else if (outputDevice.equals("PDF")) {
			// The zip option changes both the file extension and the `ZipCompressed` flag.
			// Example: PDF with zip gives `FileName` `Sample.zip` and `ZipCompressed` `true`;
			// without zip, `Sample.pdf` and `false`.
			scode.append("\n\t\tacjOP.setPDFProperty(\"FileName\", \"Sample."
					+ (sheet4.isZip() ? "zip" : "pdf") + "\");\n");
			scode
					.append("\t\tacjOP.setPDFProperty(\"TableOfContents\", "
							+ (sheet4.isTOC() ? "new Boolean(\"true\")"
									: "new Boolean(\"false\")") + ");\n");
			scode
					.append("\t\tacjOP.setPDFProperty(\"ZipCompressed\", "
							+ (sheet4.isZip() ? "new Boolean(\"true\")"
									: "new Boolean(\"false\")") + ");\n");
			scode.append("\t\tacjOP.generatePDF();\n");
		} else if (outputDevice.equals("HTML")) {
			scode.append("\n\t\tacjOP.setHTMLProperty(\"FileName\", \"Sample."
					+ (sheet4.isZip() ? "zip" : "html") + "\");\n");
			scode
					.append("\t\tacjOP.setHTMLProperty(\"TableOfContents\", "
							+ (sheet4.isTOC() ? "new Boolean(\"true\")"
									: "new Boolean(\"false\")") + ");\n");
			scode
					.append("\t\tacjOP.setHTMLProperty(\"ZipCompressed\", "
							+ (sheet4.isZip() ? "new Boolean(\"true\")"
									: "new Boolean(\"false\")") + ");\n");
			scode.append("\t\tacjOP.generateHTML();\n");
		} else if (outputDevice.equals("DHTML")) {
			scode.append("\n\t\tacjOP.setDHTMLProperty(\"FileName\", \"Sample."
					+ (sheet4.isZip() ? "zip" : "html") + "\");\n");
			scode
					.append("\t\tacjOP.setDHTMLProperty(\"TableOfContents\", "
							+ (sheet4.isTOC() ? "new Boolean(\"true\")"
									: "new Boolean(\"false\")") + ");\n");
			scode
					.append("\t\tacjOP.setDHTMLProperty(\"ZipCompressed\", "
							+ (sheet4.isZip() ? "new Boolean(\"true\")"
									: "new Boolean(\"false\")") + ");\n");
			scode.append("\t\tacjOP.generateDHTML();\n");
		} else if (outputDevice.equals("CSV")) {
			scode
					.append("\n\t\tacjOP.setCSVProperty(\"FileName\", \"Sample.csv\");\n");
			scode.append("\t\tacjOP.generateCSV();\n");
		} else if (outputDevice.equals("JOI")) {
			scode
					.append("\n\t\tacjOP.setJOIProperty(\"FileName\", \"Sample.joi\");\n");
			scode.append("\t\tacjOP.generateJOI();\n");
		} else if (outputDevice.equals("Excel")) {
			scode.append("\n\t\tacjOP.setExcelProperty(\"FileName\", \"Sample."
					+ (sheet4.isZip() ? "zip" : "xls") + "\");\n");
			scode
					.append("\t\tacjOP.setExcelProperty(\"ZipCompressed\", "
							+ (sheet4.isZip() ? "new Boolean(\"true\")"
									: "new Boolean(\"false\")") + ");\n");
			scode.append("\t\tacjOP.generateExcel();\n");
		}
		// Closes `deployReportWriter` and then the generated class; the result is returned as one
		// string with no trailing newline.
		scode.append("\n\t}");
		scode.append("\n}");
		return scode.toString();
	}

	/**
	 * `null` or blank names come back unchanged. Otherwise each `char` outside Basic Latin (U+0000
	 * to U+007F) is replaced by its escape, and ASCII characters are copied as-is. Example: `Café`
	 * becomes `Caf` followed by backslash-u00e9.
	 */
	private String getNameToAddInCode(String sName) {
		if (sName == null || sName.trim().length() == 0)
			return sName;
		char chArray[] = sName.toCharArray();
		String sReturnName = "";
		for (int i = 0; i < chArray.length; i++) {
			if (Character.UnicodeBlock.of(chArray[i])
					!= Character.UnicodeBlock.BASIC_LATIN)
				sReturnName += getUnicodeRepresentationOfChar(chArray[i]);
			else
			{
				// A one-element array turns the single `char` back into a `String` for
				// concatenation.
				char[] cc={chArray[i]};
				sReturnName += new String(cc);
			}
		}
		return sReturnName;
	}

	/**
	 * Backslashes must be doubled before quotes are escaped. In the reverse order, the backslash
	 * added before each quote would itself be doubled and end the literal early. Example: `pa"ss\`
	 * becomes `pa\"ss\\`.
	 */
	private String escapeForLiteral(String s) {
		if (s == null)
			return s;
		return StaticFuncs.searchAndReplace(
				StaticFuncs.searchAndReplace(s, "\\", "\\\\"), "\"", "\\\"");
	}

	/**
	 * `Integer.toHexString` gives lowercase hex without leading zeros, so it is left-padded to
	 * four digits. A `char` never exceeds 0xffff, so the result never has more than four. Example:
	 * 0xe9 gives `e9`, then `00e9`, returned with a backslash-u prefix.
	 */
	private String getUnicodeRepresentationOfChar(char ch) {
		String s = Integer.toHexString(ch);
		int iLen = s.length();
		if (iLen < 4) {
			for (int i = 0; i < (4 - iLen); i++)
				s = "0" + s;
		}
		return "\\u" + s;
	}
}
