/*
 * Builds a sample Java program that wires application data classes into the report engine, shows
 * it in a read-only text area and saves it as a .java file. passObjectDescriptors takes a
 * table-to-class map, a table-to-columns map and the template and output settings, stores them in
 * fields, assembles the source text and displays it. The Save button handler asks for a target
 * file and checks its name. It then calls passObjectDescriptors again with the stored settings and
 * the file's base name as the class name, and writes the result. Saving therefore relies on an
 * earlier passObjectDescriptors call having filled those fields.
 */
package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Wizard sheet whose content is generated text. It acts as its own listener for the Save button
 * and as the TabValidator for its tab.
 */
class WZ_adscode_sheet6 extends JPanel implements ActionListener,TabValidator
{
    JTextArea taCode = null;
    JButton bSave = null;
    JScrollPane jsc = null;
    /**
     * Shares the resource bundle of ADSWizardDlg, so labels, messages and help text come from the
     * wizard's resources.
     */
    private static final transient ResourceManager RM = ADSWizardDlg.RM;

    WZ_adscode_sheet6()
    {
        initUI();
    }

    void initUI()
    {
        // The Save button sits right-aligned in the south panel. The FlowLayout has no horizontal
        // gap and a 10 pixel vertical gap.
        bSave = new WizardButton();
        bSave.setText(RM.getString(R_wzadscodewizard.BTN_SAVE_TO_FILE));
	bSave.setMnemonic('S');
        bSave.addActionListener(this);

	// Read-only text area of 15 rows, inside a scroll pane in the centre. It only displays what
	// passObjectDescriptors last produced.
	taCode = new JTextArea(15,10);
	taCode.setEditable(false);
    taCode.setFont(Globals.createFont(this,"monospaced",Font.BOLD,14));

        JPanel pLabels = new JPanel();
	pLabels.setLayout(new GridLayout(0,1,0,0));
	pLabels.add(new JLabel(RM.getString(R_wzadscodewizard.LBL_USE_CODE_TO_REGISTER)));

        JPanel pButtons = new JPanel();
	pButtons.setLayout(new FlowLayout(FlowLayout.RIGHT,0,10));
	pButtons.add(bSave);

        setLayout(new BorderLayout());
	add(pLabels,"North");
	jsc = new JScrollPane(taCode);
	add(jsc,"Center");
	add(pButtons,"South");
    }

    void updateGUI()
    {
        // Refreshes the look-and-feel of the scroll pane that holds the generated code.
        jsc.updateUI();
    }

    public void actionPerformed(ActionEvent ev)
    {
	if (ev.getSource() == bSave)
	{
		Vector vext = new Vector();
		vext.addElement("java");
		// The proposed file name is the class name stored by the last passObjectDescriptors call
		// plus ".java". The dialog is filtered to the java extension.
		URLDialog ud = new URLDialog(StaticFuncs.getFrameHandle(this),RM.getString(R_wzadscodewizard.MSGT_SPECIFY_FILE),sClassName+".java",1,vext,"java","");

		if (ud.isOk)
		{
		    String sFileName = ud.getUrl();
		    int iDot = sFileName.lastIndexOf(".");

		    // Strips the last extension and then any directory part, leaving the bare base name.
		    // For example, "/tmp/my.report.java" becomes "my.report".
		    if (iDot != -1)
		    	sFileName = sFileName.substring(0,iDot);

			String sFileSeparator = Globals.getFileSeparator();

		    if (sFileName.indexOf(sFileSeparator) != -1)
		    	sFileName = sFileName.substring(sFileName.lastIndexOf(sFileSeparator)+1);

			// The base name becomes the generated class name, so a remaining dot or a space is
			// rejected. "my.report" and "My Report" both stop here with an error box.
			if (sFileName.indexOf(".") != -1 || sFileName.indexOf(" ") != -1)
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
								  RM.getString(R_wzadscodewizard.ERR_MSGT),
								  RM.getString(R_wzadscodewizard.ERR_MSG_INVALID_FILE_NAME),
								  MessageBoxDlg.FATALCROSS,
								  MessageBoxDlg.OK);
				return;
			}

			String sFile = ud.getUrl().trim();
			String sName = new File(sFile).getName();

			// The extension check is case-insensitive, so "Foo.JAVA" passes. "Foo.txt" fails here
			// even though its base name passed the check above.
			if (!sName.toUpperCase().endsWith(".JAVA"))
			{
	            new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
								  RM.getString(R_wzadscodewizard.ERR_MSGT_FILE_NAME),
								  RM.getString(R_wzadscodewizard.ERR_MSG_INVALID_FILE_EXT),
								  MessageBoxDlg.EXCLAMATION,
								  MessageBoxDlg.OK);
				return;
			}

			// Drops the five characters of ".java", so "Foo.java" gives class name "Foo".
			sName = sName.substring(0,sName.length()-5);

			// Regenerates the code with the file's base name so the public class matches the file.
			// This call also overwrites the stored class name and refreshes the text area.
			String sCode = passObjectDescriptors(htTClass,
												 htTCols,
												 sName,
												 sTemplate,
												 bModifyTemplate,
												 outputType,
												 isZip,
												 isToc);

			FileOutputStream fos = null;
			try
			{
			    // Writes with String.getBytes(), so the platform default charset encodes the text.
			    fos = new FileOutputStream(sFile);
			    fos.write(sCode.getBytes());
			    fos.flush();
			    fos.close();
			}
			catch (Exception ex)
			{
			    // The file could not be written, or only in part, so the user is told.
			    ex.printStackTrace();
			    new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
								  RM.getString(R_wzadscodewizard.ERR_MSGT),
								  RM.getString(R_wzadscodewizard.ERR_MSG_INVALID_FILE_EXT),
								  MessageBoxDlg.FATALCROSS,
								  MessageBoxDlg.OK);
			}
			finally
			{
			    if (fos != null)
			    {
			        try { fos.close(); } catch (Exception exClose) { }
			    }
			}
		}
	}
    }

    public void invokeHelp(Frame f)
    {
        // The help topics are a string array taken from the resources and passed to ConnectHelp
        // with the wizard title and details label.
        String[] sHelp = (String[])RM.getObject(R_wzadscodewizard.SHEET6_HELP);
    	new ConnectHelp (f,
    					 RM.getString(R_wzadscodewizard.APP_CODE_GEN_WZ),
    					 RM.getString(R_wzadscodewizard.HELP_DETAILS),
    					 sHelp);
    }


    public String validateAdvance(WizardBase wb)
    {
        return null;
    }

    /**
     * Settings from the most recent passObjectDescriptors call, kept so the Save handler can
     * regenerate with a new class name. An outputType of -1 matches no output case.
     */
    int outputType = -1;
    boolean bModifyTemplate = false;
    boolean isZip = false;
    boolean isToc = false;
    String sClassName = null;
    String sTemplate = null;
    Hashtable htTClass = null;
    Hashtable htTCols = null;

    String passObjectDescriptors(Hashtable htTClass,
    							Hashtable htTCols,
    							String sClassName,
    							String sTemplate,
    							boolean bModifyTemplate,
    							int outputType,
    							boolean isZip,
    							boolean isToc)
    {
    	
    	//We generate the sample code with the unicode char.
    	
    	this.bModifyTemplate = bModifyTemplate;
    	// Stores every argument before generating, so a later save reproduces the same program
    	// apart from the class name.
    	this.sTemplate = sTemplate;
    	this.sClassName = sClassName;
    	this.htTClass = htTClass;
	    this.htTCols = htTCols;
    	this.outputType = outputType;
        this.isZip = isZip;
        this.isToc = isToc;

	    StringBuffer	sCode = new StringBuffer("");
		sCode.append("// SAMPLE CODE FOR YOUR APPLICATION\n\n");

		sCode.append("import java.awt.*;\n");
		sCode.append("import java.awt.event.*;\n");
		sCode.append("import javax.swing.*;\n");
		sCode.append("import java.util.Vector;\n\n");
		
		sCode.append("import com.obvivio.ereport.engine.*;\n");
		sCode.append("import com.obvivio.ereport.designer.ACJDesigner; // comment this out at deployment time\n");
		sCode.append("import com.obvivio.ereport.output.ACJOutputProcessor;\n");
		sCode.append("import com.obvivio.ereport.common.IViewerInterface;\n");
		sCode.append("import com.obvivio.ereport.engine.lib.ACJConstants;\n");
		sCode.append("import com.obvivio.ereport.datasrcmgrs.appdatasrc.*;\n\n");
		
		// Emits an import only for classes whose name contains a dot, meaning they have a package.
		// Classes in the default package need none.
		Enumeration e = htTClass.elements();

		while (e.hasMoreElements())
		{
			String sClass = ((Class)e.nextElement()).getName();
			int i;
			
			i = sClass.lastIndexOf(".");
			
			if (i != -1)
				sCode.append("import "+sClass+";\n");
		}

		sCode.append("\nclass "+sClassName+"\n");
		sCode.append("{\n");
		sCode.append("\tIDataSource activeIDS = null;\n");
		sCode.append("\tACJEngine acjE = null;\n");
		sCode.append("\tACJDesigner acjD = null; // comment this out at deployment time\n");	
		sCode.append("\tACJOutputProcessor acjOP = null;\n");
		sCode.append("\n\t// OBJECTS CONTAINING DATA\n");

		// Maps each table key of htTCols to a synthetic suffix "Table0", "Table1" and so on, in
		// enumeration order. The suffix builds legal variable names such as vTableData_Table0 and
		// vAccessors_Table0 whatever characters the table name holds. Later loops over htTClass
		// keys resolve names only for tables that are also keys of htTCols.
		Hashtable htTableNames = new Hashtable();
		int ctr = 0;
		
		e = htTCols.keys();

		while (e.hasMoreElements())
		{
			String sTabName = (String)e.nextElement();
			String sAddName = "Table"+(ctr++);
			htTableNames.put(sTabName,sAddName);

			// Each table gets a data vector field that starts as null in the generated code.
			// registerDataWithEngine later passes it to registerDataSet.
			sCode.append("\tVector vTableData_"+sAddName+" = null;\n");
		}

		sCode.append("\n\tpublic static void main (String[] s)\n");
		sCode.append("\t{\n");
		sCode.append("\t\ttry { (new "+sClassName+" ()).setupReportWriter (); } catch (Exception ex) { ex.printStackTrace (); }\n");
		sCode.append("\t}\n");
		sCode.append("\n\tpublic void setupReportWriter () throws Exception\n");
		sCode.append("\t{\n");
		sCode.append("\t\t/**\n");
		sCode.append("\t\t * Instantiate ACJEngine\n");
		sCode.append("\t\t */\n");
		sCode.append("\t\tacjE = new ACJEngine ();\n");
		sCode.append("\n\t\t/**\n");
		sCode.append("\t\t * Instantiate a data source; in our case, we use a Application DataSource.\n");
		sCode.append("\t\t */\n");
		sCode.append("\t\tAppDataHandler ds = new AppDataHandler ();\n");
		sCode.append("\n\t\t/**\n");
		sCode.append("\t\t * Register the data source.\n");
		sCode.append("\t\t */\n");
		sCode.append("\t\tregisterObjectsWithEngine (ds);\n");
		sCode.append("\n\t\t/**\n");
		sCode.append("\t\t * Register the data source with ACJEngine; must be inside a try...catch block\n");
		sCode.append("\t\t */\n");
		sCode.append("\t\ttry\n");
		sCode.append("\t\t{\n");
		sCode.append("\t\t\tacjE.setDataSource (ds);\n");
		sCode.append("\t\t}\n");
		sCode.append("\t\tcatch (Exception ex)\n");
		sCode.append("\t\t{\n");
		sCode.append("\t\t\tex.printStackTrace ();\n");
		sCode.append("\t\t}\n");
		sCode.append("\n\t\t/**\n");
		sCode.append("\t\t * Once data is successfully registered, call either developReports () or deployReportWriter ()\n");
		sCode.append("\t\t */\n");
		// The two calls are toggled by bModifyTemplate. When true, developReports is live and
		// deployReportWriter is commented out. When false, the reverse applies.
		sCode.append("\t\t"+(bModifyTemplate ? "" : "//")+"developReports (ds);\n");
		sCode.append("\n\t\t/**\n");
		sCode.append("\t\t * If reports have been developed and you are deploying the e.Report Designer - Java Edition, comment out the above line and all references to ACJDesigner. Make sure you application compiles without the ACJDesigner.jar in the CLASSPATH. Then, uncomment out the line below and modify the deployReportWriter () method as needed\n");
		sCode.append("\t\t */\n");
		sCode.append("\t\t"+(bModifyTemplate ? "//" : "")+"deployReportWriter (ds);\n");
		sCode.append("\n\t}\n");
		sCode.append("\n\t/**\n");
		sCode.append("\n\t * This is the critical method in AppDataSrc interface that is used to\n");
		sCode.append("\t * pass application data to ACJEngine. The data being passed is in terms of vectors\n");
		sCode.append("\t * The getFieldVector for each data class is used to convert whatever structure\n");
		sCode.append("\t * the data is in into tables\n");
		sCode.append("\t */\n");
		sCode.append("\tpublic void registerObjectsWithEngine (AppDataHandler appInterface)\n");	
		sCode.append("\t{\n");
		sCode.append("\t\tSystem.out.println (\"Registering tables ...\");\n");

		e = htTCols.keys();

		while (e.hasMoreElements())
		{
			String sTabName = (String)e.nextElement();
			String sAddName = (String)htTableNames.get(sTabName);

	    	// Declares one accessor vector per table before any are filled, so the next loop can
	    	// append to each by name.
	    	sCode.append("\t\tVector vAccessors_"+sAddName+" = new Vector ();\n");
	    }

	    sCode.append("\n");

		e = htTCols.keys();

		while (e.hasMoreElements())
	    {
	    	String sTable = (String)e.nextElement();
	    	String sAddName = (String)htTableNames.get(sTable);
	    	Vector vCols = (Vector)htTCols.get(sTable);

	    	for (int i=0;i<vCols.size();i++)
	    	{
	    		ColNameAccLink cnal = (ColNameAccLink)vCols.elementAt(i);
	    		String sParm = cnal.getParmValue();
	    		String sAcc = cnal.getAccessor();
	    		// An accessor text with "(" is cut to the bare method name. The parameter value is
	    		// appended in parentheses only when WZ_adscolumns_sheet3.hasParm returns true for
	    		// the original accessor and a value is set. For example, "getPrice(int)" with
	    		// parameter "2" becomes "getPrice(2)"; otherwise it becomes "getPrice".
	    		int iBracket = sAcc.indexOf("(");
	    		
	    		if (iBracket != -1)
	    		{
	    			sAcc = sAcc.substring(0,iBracket);
	    			
	    			if (WZ_adscolumns_sheet3.hasParm(cnal.getAccessor()))
	    			{
	    				if (sParm != null)
	    					sAcc += "("+sParm+")";
	    			}
	    		}

                String sColName = cnal.getColumnName();
				String sAddColName = getNameToAddInCode(sColName);

                sCode.append("\t\tvAccessors_"+sAddName+".addElement (\""+sAddColName+" = "+sAcc+"\");\n");
	    	}

	    	sCode.append("\n");
	    }

		sCode.append("\n\t\t/**\n");
		sCode.append("\t\t * Register each of the objects as a table with AppDataHandler\n");
		sCode.append("\t\t */\n");

        e = htTClass.keys();

        while (e.hasMoreElements())
        {
        	String sTable = (String)e.nextElement();
        	String sAddName = (String)htTableNames.get(sTable);
			// The generated code instantiates the class by its simple name, which the earlier
			// import makes resolvable. For example, "com.x.Order" becomes "new Order ()".
			String sClass = ((Class)htTClass.get(sTable)).getName();
			int i;
			
			i = sClass.lastIndexOf(".");
        	
        	if (i != -1)
        		sClass = sClass.substring(i+1);
        		
        	sCode.append("\t\tappInterface.registerObjectAsTable (new "+sClass+" (), \""+getNameToAddInCode(sTable)+"\", vAccessors_"+sAddName+");\n");
	    }

		sCode.append("\t}\n");

		sCode.append("\n\tpublic void developReports (AppDataHandler ds)\n");
		sCode.append("\t{\n");
		sCode.append("\t\t/**\n");
		sCode.append("\t\t * Instantiate ACJDesigner which contains the designer and the viewer\n");
		sCode.append("\t\t */\n");
		sCode.append("\t\tJFrame mf = new JFrame (\""+sClassName+" : Auto generated by e.Report Designer - Java Edition\");\n");
		sCode.append("\t\tacjD = new ACJDesigner (mf, acjE, true, true);\n");
		sCode.append("\n\t\tacjD.setDefaultExitMode (ACJConstants.DISPOSE_WINDOW);");
		sCode.append("\t\t\n\t\tacjD.addDataSource (ds);\n");
		sCode.append("\t\tacjD.setActiveDataSource (ds);\n");
		sCode.append("\t\ttry\n");
		sCode.append("\t\t{\n");		
		sCode.append("\t\t\tacjE.setDataSource (ds);\n");	
		sCode.append("\t\t}\n");
		sCode.append("\t\tcatch (Exception ex)\n");
		sCode.append("\t\t{\n");
		sCode.append("\t\t\tex.printStackTrace ();\n");		
		sCode.append("\t\t}\n");

		String sTemp = null;
		
		// Without a template, sTemp stays null. deployReportWriter then also skips template
		// loading and the TemplateManager hint.
		if (sTemplate != null)
		{
			sCode.append("\n\t\t/**\n");
			sCode.append("\t\t * Load report template to the designer from the specified file.\n");
		        sCode.append("\t\t **/\n");

			sTemp = sTemplate;

		        // Doubles every backslash so the path survives as a Java string literal. For
		        // "C:\a\b.rpt": the first backslash at index 2 is doubled, the search resumes at
		        // index 4, and the next backslash is found at index 5. The result is
		        // "C:\\a\\b.rpt".
		        int iEnd = sTemp.indexOf("\\");
		        int iBegin = 0;
		        
		        while (iEnd != -1)
		        {
		        	sTemp = sTemp.substring(0,iEnd) + "\\" + sTemp.substring(iEnd);

		        	iBegin = iEnd + 2;

		        	iEnd = sTemp.indexOf("\\",iBegin);
		        }

			sCode.append("\t\tacjD.loadTemplate (\""+sTemp+"\");\n\n");
		}

		sCode.append("\t\tregisterDataWithEngine (ds);\n");	
		sCode.append("\t\tmf.getContentPane ().setLayout (new BorderLayout ());\n");
		sCode.append("\t\tmf.getContentPane ().add (acjD, \"Center\");\n");
		sCode.append("\t\tmf.addWindowListener (new WindowAdapter ()\n");
		sCode.append("\t\t\t{\n");
		sCode.append("\t\t\t\tpublic void windowClosing (WindowEvent ev)\n");
		sCode.append("\t\t\t\t{\n");
		sCode.append("\t\t\t\t\tSystem.exit (0);\n");
		sCode.append("\t\t\t\t}\n");
		sCode.append("\t\t\t});\n");
		sCode.append("\t\tmf.pack ();\n");
		sCode.append("\t\tmf.setVisible (true);\n");
		sCode.append("\t}\n");
		sCode.append("\n\tpublic void deployReportWriter (AppDataHandler ds) throws Exception\n");
		sCode.append("\t{\n");
		sCode.append("\t\tacjOP = new ACJOutputProcessor ();\n");
		
		if (sTemp != null)
		{
			sCode.append("\n\t\t/**\n");
			sCode.append("\t\t * Load report template from a file.\n");
		        sCode.append("\t\t **/\n");
			sCode.append("\t\ttry  {\n");		
			sCode.append("\t\t\tacjE.readTemplate (\""+sTemp+"\");\n");
			sCode.append("\t\t}\n");
			sCode.append("\t\tcatch (Exception ex)\n");
			sCode.append("\t\t{\n");
			sCode.append("\t\t\tex.printStackTrace ();\n");
			sCode.append("\t\t}\n");
			
			// The TemplateManager hint appears only when a template was given and bModifyTemplate
			// is set.
			if (bModifyTemplate)
			{
				sCode.append("\n\t\t/**\n");
				sCode.append("\t\t * Modify template here. You will need to know the control ids of the \n");
				sCode.append("\t\t * controls you wish to modify. The TemplateManager class API is used to modify templates\n");
		        sCode.append("\t\t */\n");
				sCode.append("\t\tTemplateManager tm = acjE.getTemplateManager ();\n");
				sCode.append("\t\t// get/setProperties methods here using tm.get/set methods\n");
			}
		}
		
		sCode.append("\n\t\t/**\n");
		sCode.append("\t\t * Register your data with ACJEngine\n");
		sCode.append("\t\t */\n");
		sCode.append("\t\tregisterDataWithEngine (ds);\n");
		sCode.append("\n\t\t/**\n");
		sCode.append("\t\t * Execute report and get raw report data\n");
		sCode.append("\t\t */\n");
		sCode.append("\t\tIViewerInterface ivi = acjE.generateReport ();\n");
		sCode.append("\n\t\t/**\n");
		sCode.append("\t\t * Set Report Data to ACJOutputProcessor for output generation\n");
		sCode.append("\t\t */\n");
		sCode.append("\t\tacjOP.setReportData (ivi);\n\n");
		sCode.append("\n\t\t/**\n");
		sCode.append("\t\t * Generate output to the appropriate device\n");
		sCode.append("\t\t */\n");

		// Each output type emits its own setup and generate calls. 1 gives a preview window, 2 the
		// printer, 3 HTML, 4 PDF, 5 CSV, 6 JOI, 7 DHTML and 8 Excel. Any other value emits no
		// output step. isZip switches the HTML, PDF, DHTML and Excel file names to "Sample.zip",
		// and isToc sets their table-of-contents flag.
		switch (this.outputType)
    	{
        	case 1:
        			// For the preview, isToc adds a prv_showTOC call instead of a property.
        			if (isToc)
					sCode.append("\t\tacjOP.prv_showTOC ();\n");
				sCode.append("\t\tJFrame mf = new JFrame ();\n");
				sCode.append("\t\tmf.getContentPane ().setLayout (new BorderLayout ());\n");
				sCode.append("\t\tmf.getContentPane ().add (acjOP.getPreviewDevice (), \"Center\");\n");
				sCode.append("\t\tmf.addWindowListener (new WindowAdapter ()\n");
				sCode.append("\t\t\t{\n");
				sCode.append("\t\t\t\tpublic void windowClosing (WindowEvent ev)\n");
				sCode.append("\t\t\t\t{\n");
				sCode.append("\t\t\t\t\tSystem.exit (0);\n");
				sCode.append("\t\t\t\t}\n");
				sCode.append("\t\t\t});\n");

				sCode.append("\t\tacjOP.refreshReport (false);\n");

				sCode.append("\t\tmf.pack ();\n");
				sCode.append("\t\tmf.setVisible (true);\n");
        		break;
        	case 3:
        		sCode.append("\t\tacjOP.setHTMLProperty (\"FileName\", \"Sample."+(isZip ? "zip" : "html")+"\");\n");
            	sCode.append("\t\tacjOP.setHTMLProperty (\"TableOfContents\", "+(isToc ? "new Boolean (\"true\")" : "new Boolean (\"false\")")+");\n");
            	sCode.append("\t\tacjOP.setHTMLProperty (\"ZipCompressed\", "+(isZip ? "new Boolean (\"true\")" : "new Boolean (\"false\")")+");\n");            
				sCode.append("\t\tacjOP.generateHTML ();\n");
        		break;
        	case 4:
        		sCode.append("\t\tacjOP.setPDFProperty (\"FileName\", \"Sample."+(isZip ? "zip" : "pdf") +"\");\n");
        		sCode.append("\t\tacjOP.setPDFProperty (\"TableOfContents\", "+(isToc ? "new Boolean (\"true\")" : "new Boolean (\"false\")")+");\n");
            	sCode.append("\t\tacjOP.setPDFProperty (\"ZipCompressed\", "+(isZip ? "new Boolean (\"true\")" : "new Boolean (\"false\")")+");\n");				
				sCode.append("\t\tacjOP.generatePDF ();\n");
				break;  
        	case 2:
        		sCode.append("\t\tacjOP.setPRINTERProperty (\"IsGUIVisible\",new Boolean (\"true\"));\n");            	
        		sCode.append("\t\tacjOP.setPRINTERProperty (\"PreservePrinterJob\",new Boolean (\"false\"));\n");
        		sCode.append("\t\tacjOP.setPRINTERProperty (\"SilentPrint\",new Boolean (\"true\"));\n");

        		sCode.append("\t\tacjOP.generatePRINTOUT ();\n");
        		break;
        	case 5:
        		sCode.append("\t\tacjOP.setCSVProperty (\"FileName\", \"Sample.csv\");\n");
				sCode.append("\t\tacjOP.generateCSV ();\n");
        		break;
        	case 6:
        		sCode.append("\t\tacjOP.setJOIProperty (\"FileName\", \"Sample.joi\");\n");            	
        		sCode.append("\t\tacjOP.generateJOI ();\n");
				break;
			case 7:
				sCode.append("\t\tacjOP.setDHTMLProperty (\"FileName\", \"Sample."+(isZip ? "zip" : "html")+"\");\n");
            	sCode.append("\t\tacjOP.setDHTMLProperty (\"TableOfContents\", "+(isToc ? "new Boolean (\"true\")" : "new Boolean (\"false\")")+");\n");
            	sCode.append("\t\tacjOP.setDHTMLProperty (\"ZipCompressed\", "+(isZip ? "new Boolean (\"true\")" : "new Boolean (\"false\")")+");\n");
				sCode.append("\t\tacjOP.generateDHTML ();\n");
				break;
			case 8:
				sCode.append("\t\tacjOP.setExcelProperty (\"FileName\", \"Sample."+(isZip ? "zip" : "xls")+"\");\n");
            	sCode.append("\t\tacjOP.setExcelProperty (\"ZipCompressed\", "+(isZip ? "new Boolean (\"true\")" : "new Boolean (\"false\")")+");\n");								
				sCode.append("\t\tacjOP.generateExcel ();\n");								
				break;
    	}

    	// Every type above 1 ends the generated program after output. The preview (type 1) keeps
    	// running so its window stays open until it is closed.
    	if (this.outputType > 1)
    		sCode.append("\t\tSystem.exit (0);\n");

		sCode.append("\t}\n");
		sCode.append("\n\t/**\n");
		sCode.append("\t * Before a report can be generated (i.e. before calling ACJEngine.generateReport (),\n");
		sCode.append("\t * the data set (i.e. your collection of objects) must be registered with AppDataHandler\n");
		sCode.append("\t */\n");

		sCode.append("\tpublic void registerDataWithEngine (AppDataHandler appInterface)\n");
		sCode.append("\t{\n");

		e = htTClass.keys();

		while (e.hasMoreElements())
		{
			String sTable = (String)e.nextElement();
			String sAddName = (String)htTableNames.get(sTable);

			// Registers each table's data vector under the same escaped name used in
			// registerObjectAsTable, so the two registrations line up.
			sCode.append("\t\tappInterface.registerDataSet (\""+getNameToAddInCode(sTable)+"\", vTableData_"+sAddName+");\n");
		}

		sCode.append("\t}\n");
		sCode.append("}\n");

	    // The caret moves to position 0 so the scroll pane shows the top of the code. The same
	    // text is returned to the caller.
	    taCode.setText(sCode.toString());
	    taCode.setCaretPosition(0);

		jsc.updateUI();

    	return sCode.toString();
    }

    private String getNameToAddInCode(String sName) {
	
		//Null or blank names are returned unchanged; otherwise non-Latin chars are escaped.
		if ((sName == null || sName.trim().length() == 0))
			return sName;
		
		char[] chArray = sName.toCharArray();
		StringBuffer sReturnName = new StringBuffer("");
		for (int i = 0 ; i < chArray.length ; i++)
		{
			if (Character.UnicodeBlock.of(chArray[i]) != Character.UnicodeBlock.BASIC_LATIN)
				sReturnName.append(getUnicodeRepresentationOfChar(chArray[i]));
			else
			{
				char[] cc = {chArray[i]};
				sReturnName.append(new String(cc));			
			}
		}
	
		return sReturnName.toString();
    }

    /*
		Return the character in the Unicode format
    */
    private String getUnicodeRepresentationOfChar(char ch)
    {	

    
		String s = Integer.toHexString(ch);
		int iLen = s.length();
		
		//zero padding...
		if (iLen < 4)
		{
			for (int i = 0 ; i < 4 - iLen ; i++)
				s = "0" + s;
		}
		
		return "\\u" + s;
	
    }
    
}
