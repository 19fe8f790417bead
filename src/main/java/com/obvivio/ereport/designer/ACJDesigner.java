package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.IViewerInterface;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.exceptions.ScriptException;
import com.obvivio.ereport.common.uiswing.AboutBox;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
import com.obvivio.ereport.datasrcmgrs.asciidatasrc.ASCIIDataHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.metadatasrc.MetaDataHandler;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextDataHandler;
import com.obvivio.ereport.designer.relationships.Relations;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.FrameKiller;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.engine.stub.DefaultReadOnlyStub;
import com.obvivio.ereport.output.ACJOutputProcessor;
import com.obvivio.ereport.output.OD_Preview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main panel of the report designer.
 * It holds the menu bar and the tabbed panes for the design and preview pages. This class
 * builds all tabbed pages and controls them.
 */
public class ACJDesigner extends JPanel
	implements ChangeListener, WindowListener, ItemListener, ActionListener
{
	//Data members
	ACJEngine erw = null;
	OD_Preview prv = null;
	Relations  rels = null;
	GuiTemplate erwD = null;
	IDataSource activeIDS = null;
	JTabbedPane tp = null;
	java.util.Vector vDSM = new java.util.Vector(); //Contains Data Sources + Meta Data
	public boolean showMem = false;
	boolean bAutoWhere = false;
	boolean bAutoOrder = true;
	boolean bPrependSchema = false;
	boolean bLowercaseQuotes = false;
	private transient ImageIcon ico = null;
	private transient ImageIcon iBlank = null;
	public boolean doPreviewReset = false;
	/**
	 * Each bit is tested on its own. 3 disposes the frame and then exits the VM, 1 only disposes
	 * and 2 only exits. 0 does neither and also keeps the Exit item out of the File menu.
	 */
	private int exitMode = 3;		//Bit 1 disposes the frame, bit 2 exits the VM
	private JMenuItem miExit = null;		//To keep a reference to Exit
	JCheckBoxMenuItem cbmiPP = null;
	ACJOutputProcessor oe = null;
	JMenuBar menuBar = null;
	String[] mru = new String[4];
	String sDocFile = "docs\\UserGuide\\UserGuide.html";
	String sCurrentWorkingDirectory = "";
	String sFileSeparator = "";

	OutputPropDlg opd = null;

	private boolean
		bNoFire = false,		//Used to suppress menu event handling
		bFirstPaint = true,		//Used to tell the first time the designer comes up
		bProcessingOutput = false;
	Component lastFocusedComponent = null;

//Resource Manager
	static transient ResourceManager RM = null;

	static {
		RM = ResourceManager.loadResources("com.obvivio.ereport.designer.R_designer", null);
	}

	/**
	 * This class object can be run from the command line. It does the following:
	 *	- Creates a frame and attach this class object
	 *	- Sets DefaultCloseOperation(DO_NOTHING_ON_CLOSE) for the frame and associates a window listener with
	 *		it.
	 */
	public static void main(String [] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new BorderLayout());
		ACJDesigner eg = new ACJDesigner(frame, new ACJEngine(), true, true);
		frame.getContentPane().add(eg, BorderLayout.CENTER);
		frame.pack();
		frame.setTitle(RM.getString(354));
		frame.setVisible(true);
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.removeWindowListener(eg);		//The constructor already registered eg; keep a single registration
		frame.addWindowListener(eg);
		frame.addWindowListener(new FrameKiller());
	}

	void addMruFile(int fileNo, String mruFileName) {
		// fileNo is one-based, from 1 to mru.length (4 by default). 0 or a larger number throws
		// ArrayIndexOutOfBoundsException.
		mru[fileNo-1] = mruFileName;
	}

	String[] getMruList() {
		return mru;
	}

	void setMruList(String[] ml) {
		// Replaces the array, so addMruFile is bounded by the new length. getMruList returns the
		// same array object, not a copy.
		mru = ml;
	}

	private void setCurrentWorkingDirectory(){
		String sTemp = StaticFuncs.getCurrentWorkingDirectory();
		String sDelim = StaticFuncs.getFileSeparator();
		sCurrentWorkingDirectory = (sTemp != null) ? sTemp : "";
		sFileSeparator = (sDelim != null) ? sDelim : "";

		sDocFile = oe.getDocumentationPath();
		if (sDocFile == null || sDocFile.length() == 0) {
			sDocFile = "file://" +
							sCurrentWorkingDirectory + sFileSeparator +
							"docs" +
							sFileSeparator +
							"UserGuide" +
							sFileSeparator +
							"UserGuide.html";
		}
	}

	public static String[] buildHelpCommand(String sBrowserPath, String sDocFile) {
		Vector parts = new Vector();
		if (new java.io.File(sBrowserPath).isFile()) {
			parts.addElement(sBrowserPath);
		}
		else {
			java.util.StringTokenizer st = new java.util.StringTokenizer(sBrowserPath);
			while (st.hasMoreTokens()) {
				parts.addElement(st.nextToken());
			}
		}
		parts.addElement(sDocFile);
		String[] cmd = new String[parts.size()];
		parts.copyInto(cmd);
		return cmd;
	}

	public void setDocsPath(String docPath) {
		sDocFile = docPath;
		// Also stored in oe, because setCurrentWorkingDirectory rereads the path from oe before
		// each help request.
		oe.setDocumentationPath(docPath);
	}

	public void setHasBeenGenerated(boolean hasBeenGenerated) {
		this.hasBeenGenerated = hasBeenGenerated;
	}

	/**
	 * This method creates the menu bar and adds it to this panel
	 */
	private void showMenu() {

		// Requires erwD to be non-null: the Edit, Insert and Format builders dereference it
		// without a check.
		menuBar = new JMenuBar();

		menuBar.add(showFileMenu(RM.getString(R_designer.MNU_FILE), "template.gif"));
		menuBar.add(showEditMenu(RM.getString(R_designer.MNU_EDIT), "template.gif"));
		menuBar.add(showViewMenu(RM.getString(R_designer.MNU_VIEW), "template.gif"));
		menuBar.add(showInsertMenu(RM.getString(R_designer.MNU_INSERT), "template.gif"));
		menuBar.add(showFormatMenu(RM.getString(R_designer.MNU_FORMAT), "template.gif"));
		menuBar.add(showDataMenu(RM.getString(R_designer.MNU_DATA), "template.gif"));
		menuBar.add(showToolsMenu(RM.getString(R_designer.MNU_TOOLS), "tools.gif"));
		menuBar.add(showHelpMenu(RM.getString(R_designer.MNU_HELP), "template.gif"));

		add(menuBar, BorderLayout.NORTH);

		// createSectionMenu and handleMruMenu work on this bar, so they run only after every menu
		// has been added.
		if (erwD != null) {
			erwD.ff.setMenuBar(menuBar);
			erwD.ff.createSectionMenu();
			erwD.handleMruMenu();
		}

		if (prv != null) {
			prv.setMenuBar(menuBar);
		};
	}

	/**
	 * Regenerates the preview on repaint when the designer runs without the design page.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// This only applies to a preview-only designer. The first paint is skipped, so the preview
		// is built only after the panel has been shown once. bProcessingOutput keeps a paint
		// during generation from starting another run.
		if (!isDesign && !bFirstPaint && !bProcessingOutput) {
			boolean wasGenerated = hasBeenGenerated;
			updatePreview();
			if (!wasGenerated && hasBeenGenerated) {
				repaint();
			}
		}
		bFirstPaint = false;
	}

	/**
	 * This method is used to update the preview from the main GUI
	 *
	 */
	private void updatePreview() {
		if (bProcessingOutput) {
			return;
		}

		//Update the output properties
		//  Do this first so that any subsequent reads from the virtual output will pick
		//  up the correct properties
		bProcessingOutput = true;
		updateOutputProperties();

		//Reset the preview IO Stub if it has been used and needs to be reset
		try {
			IViewerInterface ivi = prv.getVirtualOutput().getIOInterface();
			// Only a DefaultReadOnlyStub is swapped, and any other IO interface is kept. Dropping
			// the engine's stub makes getCommunicationStub build one from the current properties.
			// Clearing hasBeenGenerated forces the regeneration below. Exceptions here are only
			// printed, so regeneration is still tried.
			if (ivi instanceof DefaultReadOnlyStub) {
				erw.setCommunicationStub(null);
				//After setting the Stub to null, the next call to 'erw.getCommunicationStub()'
				//  will recreate a stub using new properties
				ivi = erw.getCommunicationStub();
				prv.getVirtualOutput().setIOInterface(ivi);

				hasBeenGenerated = false;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		//Have to update the preview
		if (!hasBeenGenerated) {
			try {
				debugMessageLN(RM.getString(1172));
				oe.getVirtualOutput().setIOInterface(erw.getCommunicationStub());
				prv.adjustScrollbars(true);
				boolean isDone = prv.regenerateReport();
				bProcessingOutput = false;	//Turn reset preview flag
				// regenerateReport returns false when compilation fails. hasBeenGenerated then
				// stays false, so the next call tries again.
				if (!isDone) {
					//Compilation not successful
					return;
				}
				hasBeenGenerated = true;	//Set the generated flag
			}
			catch (ScriptException scriptCaught) {
				Globals.handleException(StaticFuncs.getFrameHandle(this), scriptCaught);
			}
			catch(Exception failure){
				Globals.handleException(StaticFuncs.getFrameHandle(this), failure);
			}
			finally{
				//Reset the mouse cursor
				prv.setMouseCursor(Cursor.DEFAULT_CURSOR);
			}
			// Runs after the finally block, both after success and after a caught exception.
			prv.updateUnits();
		}
		else {
			//Just update the TOC
			prv.updateTOC();
			prv.updateUnits();
		}
		bProcessingOutput = false;
	}


	/**
	 * Creates a JMenu with the argument name and its menu items.
	 *
	 * @see ImageBank#getImage(String, String)
	 */
	private JMenu showFileMenu(String sName, String imageFile) {

		String sImgPackage = "com.obvivio.ereport.designer.imgfiles";

		// File menu
		JMenu pm = new JMenu(sName);
		pm.setMnemonic(KeyEvent.VK_F);

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "filenew.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_NEW), ico, RM.getString(R_designer.ACTION_NEW_TEMPLATE), KeyEvent.VK_N, erwD, KeyEvent.VK_N));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "fileopen.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_OPEN), ico, RM.getString(R_designer.ACTION_OPEN_TEMPLATE), KeyEvent.VK_O, erwD, KeyEvent.VK_O));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "filesave.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_SAVE), ico, RM.getString(R_designer.ACTION_SAVE_TEMPLATE), KeyEvent.VK_S, erwD, KeyEvent.VK_S));

		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_SAVE_AS), iBlank,  RM.getString(R_designer.ACTION_SAVEAS_TEMPLATE), erwD, KeyEvent.VK_A));
		pm.addSeparator();

		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PAGE_SETUP), iBlank,RM.getString(R_designer.MNU_PAGE_SETUP), erwD ,KeyEvent.VK_U));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "print.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PRINT), ico, RM.getString(R_designer.MNU_PRINT), KeyEvent.VK_P, prv, KeyEvent.VK_P));

		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_RPT_INFO), iBlank, RM.getString(R_designer.MNU_RPT_INFO), erwD, KeyEvent.VK_R));
		pm.addSeparator();

		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(1225), iBlank, RM.getString(1225), erwD, KeyEvent.VK_E));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_EXPORT_PROPERTIES), iBlank, RM.getString(R_designer.MNU_EXPORT_PROPERTIES), erwD, KeyEvent.VK_I));

		JMenu m = new JMenu(RM.getString(R_designer.MNU_EXPORT));
		m.setIcon(iBlank);
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PDF), iBlank, RM.getString(R_designer.ACTION_GENERATE_PDF), prv, KeyEvent.VK_P));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DHTML), iBlank, RM.getString(R_designer.ACTION_GENERATE_DHTML), prv, KeyEvent.VK_D));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_HTML), iBlank, RM.getString(R_designer.ACTION_GENERATE_HTML), prv, KeyEvent.VK_H));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_JOI), iBlank, RM.getString(R_designer.ACTION_GENERATE_JOI), prv, KeyEvent.VK_J));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_CSV), iBlank, RM.getString(R_designer.ACTION_GENERATE_CSV), prv, KeyEvent.VK_C));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_EMAIL), iBlank, RM.getString(R_designer.ACTION_SEND_EMAIL), prv, KeyEvent.VK_E));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_EXCEL), iBlank, RM.getString(R_designer.ACTION_GENERATE_EXCEL), prv, KeyEvent.VK_X));
		pm.add(m);
		pm.addSeparator();

		if (exitMode != 0) {
			pm.addSeparator();
			miExit.setMnemonic(KeyEvent.VK_X);
			pm.add(miExit);
		}
		return pm;
	}

	/**
	 * Creates a JMenu with the argument name and its menu items.
	 *
	 * @see ImageBank#getImage(String, String)
	 */
	private JMenu showEditMenu(String sName, String imageFile) {

		String sImgPackage = "com.obvivio.ereport.designer.imgfiles";

		// Edit menu
		JMenu pm = new JMenu(sName);
		pm.setMnemonic(KeyEvent.VK_E);

		JMenuItem mi = null;

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "cut.gif"));
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_CUT), ico, RM.getString(R_designer.MNU_CUT), KeyEvent.VK_X, erwD.ff, KeyEvent.VK_T);
		mi.setEnabled(false);
		pm.add(mi);

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "copy.gif"));
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_COPY), ico, RM.getString(R_designer.MNU_COPY), KeyEvent.VK_C, erwD.ff, KeyEvent.VK_C);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, java.awt.Event.CTRL_MASK));
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.Event.CTRL_MASK));
		mi.setEnabled(false);
		pm.add(mi);

		ico = new ImageIcon(ImageBank.getImage(sImgPackage,"paste.gif"));
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PASTE), ico, RM.getString(R_designer.ACTION_DRAG_PASTE), KeyEvent.VK_V, erwD.ff, KeyEvent.VK_P);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, java.awt.Event.SHIFT_MASK));
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, java.awt.Event.CTRL_MASK));
		mi.setEnabled(false);
		pm.add(mi);

		pm.addSeparator();

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "delete.gif"));
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DELETE), ico, RM.getString(R_designer.MNU_DELETE), erwD.ff, KeyEvent.VK_D);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		mi.setEnabled(false);
		pm.add(mi);

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_SELECT_ALL), iBlank, RM.getString(R_designer.MNU_SELECT_ALL), erwD.ff, KeyEvent.VK_A);
		mi.setEnabled(false);
		pm.add(mi);
		pm.addSeparator();

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DEL_GROUP), iBlank, RM.getString(R_designer.MNU_DEL_GROUP),erwD.hp, KeyEvent.VK_G);
		mi.setEnabled(false);
		pm.add(mi);

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DEL_SECTION), iBlank, RM.getString(R_designer.MNU_DEL_SECTION), erwD.hp, KeyEvent.VK_S);
		mi.setEnabled(false);
		pm.add(mi);

		return pm;
	}

	/**
	 * Creates a JMenu with the argument name and its menu items.
	 *
	 * @see ImageBank#getImage(String, String)
	 */
	private JMenu showViewMenu(String sName, String imageFile){

		String sImgPackage = "com.obvivio.ereport.designer.imgfiles";
		String sImgPackage1 = "com.obvivio.ereport.output.imgfiles";

		// View  menu
		JMenu pm = new JMenu(sName);
		pm.setMnemonic(KeyEvent.VK_V);

		ButtonGroup bgView = new ButtonGroup();

		JRadioButtonMenuItem cbm = new JRadioButtonMenuItem(RM.getString(R_designer.CB_MNU_DESIGNER), true);
		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "draft.gif"));
		cbm.setIcon(ico);
		cbm.setMnemonic(KeyEvent.VK_D);
		bgView.add(cbm);
		pm.add(cbm);
		cbm.addItemListener(this);

		cbm = new JRadioButtonMenuItem(RM.getString(R_designer.CB_MNU_PREVIEW));
		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "preview.gif"));
		cbm.setIcon(ico);
		cbm.setMnemonic(KeyEvent.VK_R);
		bgView.add(cbm);
		pm.add(cbm);
		cbm.addItemListener(this);
		pm.addSeparator();

		// The check box starts from erwD's current prompt-for-parameters setting.
		cbmiPP = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_PROMPT_PARAMS), erwD.promptForParams());
		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "table.gif"));
		cbmiPP.setIcon(ico);
		cbmiPP.setMnemonic(KeyEvent.VK_P);
		pm.add(cbmiPP);
		cbmiPP.addItemListener(this);

		JMenu tm = new JMenu(RM.getString(R_designer.MNU_TOOLBARS));
		JCheckBoxMenuItem cbmiT = null;

		cbmiT = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_STANDARD), true );
		cbmiT.setIcon(iBlank);
		cbmiT.setMnemonic(KeyEvent.VK_S);
		if ( erwD != null ) {
			cbmiT.addItemListener(erwD);
		}
		tm.add(cbmiT);

		cbmiT = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_CONTROLS), true );
		cbmiT.setIcon(iBlank);
		cbmiT.setMnemonic(KeyEvent.VK_C);
		if ( erwD != null ) {
			cbmiT.addItemListener(erwD);
		}
		tm.add(cbmiT);

		cbmiT = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_NAVIGATION), true );
		cbmiT.setIcon(iBlank);
		cbmiT.setMnemonic(KeyEvent.VK_N);
		cbmiT.addItemListener(prv);
		tm.add(cbmiT);

		if ( erwD != null ) {
			tm.addActionListener(erwD);
		}
		tm.addActionListener(prv);
		tm.setIcon(iBlank);
		pm.add(tm);

		pm.addSeparator();

		//Refresh item
		ico = new ImageIcon(ImageBank.getImage(sImgPackage1, "refresh.gif"));
		JMenuItem jmiRefresh = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_REFRESH), ico, RM.getString(R_designer.MNU_REFRESH), prv);
		jmiRefresh.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		pm.add(jmiRefresh);

		pm.addSeparator();

		JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_TOC));
		cbmi.setState(true);
		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "dbbrowser.gif"));
		cbmi.setIcon(ico);
		cbmi.addItemListener(prv);
		pm.add(cbmi);

		JMenu m = new JMenu(RM.getString(R_designer.MNU_ZOOM));
		ico = new ImageIcon(ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "zoom.gif"));
		m.setIcon(ico);

		pm.add(m);

		ButtonGroup bg = new ButtonGroup();

		// Each level fills {0} of the format, and its action command is, for example, "zoom_150".
		// Index 2 preselects 100.
		int [] z = {50,75,100,150,200};
		MessageFormat mf = new MessageFormat(RM.getString(1188));

		for (int i=0; i < z.length; i++){
			String sZ = mf.format(new Object[]{new Integer(z[i])});
			JCheckBoxMenuItem mi = new JCheckBoxMenuItem(sZ);
			if ( i==2) { mi.setSelected(true); };
			mi.setActionCommand("zoom_".concat(String.valueOf(z[i])));
			mi.addItemListener(prv);
			bg.add(mi);
			m.add(mi);
		}

		pm.addSeparator();

		//Goto Page
		ico = new ImageIcon(ImageBank.getImage(sImgPackage1, "gotopage.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_GOTO_PAGE), ico, RM.getString(R_designer.MNU_GOTO_PAGE), KeyEvent.VK_G, prv, KeyEvent.VK_G));

		//First Page
		ico = new ImageIcon(ImageBank.getImage(sImgPackage1, "first.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_FIRST_PAGE), ico, RM.getString(R_designer.MNU_FIRST_PAGE),
						KeyEvent.VK_HOME, prv, KeyEvent.VK_F));

		//Previous Page
		ico = new ImageIcon(ImageBank.getImage(sImgPackage1, "prev.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PREV_PAGE), ico, RM.getString(R_designer.MNU_PREV_PAGE), prv, KeyEvent.VK_O));

		//Next Page
		ico = new ImageIcon(ImageBank.getImage(sImgPackage1, "next.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_NEXT_PAGE), ico, RM.getString(R_designer.MNU_NEXT_PAGE), prv, KeyEvent.VK_N));

		//Last Page
		ico = new ImageIcon(ImageBank.getImage(sImgPackage1, "last.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LAST_PAGE), ico, RM.getString(R_designer.MNU_LAST_PAGE), KeyEvent.VK_END, prv, KeyEvent.VK_L));

		return pm;
	}

	/**
	 * Creates a JMenu with the argument name and its menu items.
	 *
	 * @see ImageBank#getImage(String, String)
	 */
	private JMenu showInsertMenu(String sName, String imageFile){

		String sImgPackage = "com.obvivio.ereport.designer.imgfiles";

		// Insert  menu
		JMenu pm = new JMenu(sName);
		pm.setMnemonic(KeyEvent.VK_I);

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "field.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DATA_FIELD), ico, RM.getString(R_designer.ACTION_INS_FIELD), this, KeyEvent.VK_D));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "formula.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_FORMULA), ico, RM.getString(R_designer.ACTION_INS_FORMULA), this, KeyEvent.VK_F));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "image.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_IMAGE), ico, RM.getString(R_designer.ACTION_INS_IMAGE), this, KeyEvent.VK_M));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "label.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LABEL), ico, RM.getString(R_designer.ACTION_INS_LABEL), this, KeyEvent.VK_L));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "hyperlink.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_HYPERLINK), ico, RM.getString(R_designer.ACTION_INS_HYPERLINK), KeyEvent.VK_K, this, KeyEvent.VK_K));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "table.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_RUNTIME_PARAM), ico, RM.getString(R_designer.ACTION_INS_RUNTIME_PARAM), this, KeyEvent.VK_R));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "catalog.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_STOREDOBJ_CTRL), ico, RM.getString(R_designer.ACTION_INS_STORED_OBJ), this, KeyEvent.VK_S));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "line.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LINE), ico, RM.getString(R_designer.ACTION_INS_LINE), this));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "rectangle.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_RECTANGLE), ico, RM.getString(R_designer.ACTION_INS_RECT), this, KeyEvent.VK_E));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "date.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_TODAYS_DATE), ico, RM.getString(R_designer.ACTION_INS_DATE), this, KeyEvent.VK_A));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "recordcount.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_REC_COUNT), ico, RM.getString(R_designer.ACTION_INS_RECNUM), this, KeyEvent.VK_C));

		JMenu m = new JMenu(RM.getString(R_designer.MNU_PAGE_NUMBER));
		m.setIcon(iBlank);

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "pagenumber.gif"));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PAGE_NUM_DASH), ico, RM.getString(R_designer.ACTION_INS_PAGE_DASH), this, KeyEvent.VK_A));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "pagexofy.gif"));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PAGE_NUM_XOFY), ico, RM.getString(R_designer.ACTION_INS_PAGE_XOFY), this, KeyEvent.VK_V));

		pm.add(m);

		pm.addSeparator();

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "chart.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_CHART_GRAPH), ico, RM.getString(R_designer.ACTION_INS_CHARTGRAPH), this, KeyEvent.VK_H));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "richtext.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_RICH_TEXT), ico, RM.getString(R_designer.ACTION_INS_RICHTEXT), this, KeyEvent.VK_X));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "asyncgrid.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ASYNCGRID), ico, RM.getString(R_designer.ACTION_INS_ASYNCGRID), this, KeyEvent.VK_Y));

		pm.addSeparator();

		JMenuItem mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_GRP_ABOVE), iBlank, RM.getString(R_designer.MNU_INS_GRP_ABOVE), erwD.hp, KeyEvent.VK_V);
		mi.setEnabled(false);
		pm.add(mi);
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_BELOW_SIBL), iBlank, RM.getString(R_designer.MNU_INS_SEC_BELOW_SIBL), erwD.hp, KeyEvent.VK_B);
		mi.setEnabled(false);
		pm.add(mi);
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_BELOW_NEST), iBlank, RM.getString(R_designer.MNU_INS_SEC_BELOW_NEST), erwD.hp, KeyEvent.VK_N);
		mi.setEnabled(false);
		pm.add(mi);
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_IMPQ_SIBL), iBlank, RM.getString(R_designer.MNU_INS_SEC_IMPQ_SIBL), erwD.hp, KeyEvent.VK_Q);
		mi.setEnabled(false);
		pm.add(mi);
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_IMPQ_NEST), iBlank, RM.getString(R_designer.MNU_INS_SEC_IMPQ_NEST), erwD.hp, KeyEvent.VK_U);
		mi.setEnabled(false);
		pm.add(mi);
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_CTAB_SIBL), iBlank, RM.getString(R_designer.MNU_INS_SEC_CTAB_SIBL), erwD.hp, KeyEvent.VK_O);
		mi.setEnabled(false);
		pm.add(mi);
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_CTAB_NEST), iBlank, RM.getString(R_designer.MNU_INS_SEC_CTAB_NEST), erwD.hp, KeyEvent.VK_W);
		mi.setEnabled(false);
		pm.add(mi);
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_SO_SIBL), iBlank, RM.getString(R_designer.MNU_INS_SEC_SO_SIBL), erwD.hp, KeyEvent.VK_G);
		mi.setEnabled(false);
		pm.add(mi);
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_SO_NEST), iBlank, RM.getString(R_designer.MNU_INS_SEC_SO_NEST), erwD.hp, KeyEvent.VK_T);
		mi.setEnabled(false);
		pm.add(mi);

		pm.addSeparator();
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_RPT_PARAM), iBlank, RM.getString(R_designer.MNU_RPT_PARAM), erwD);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, java.awt.Event.CTRL_MASK));
		pm.add(mi);

		return pm;
	}

	/**
	 * Creates a JMenu with the argument name and its menu items.
	 *
	 * @see ImageBank#getImage(String, String)
	 */
	private JMenu showFormatMenu(String sName, String imageFile){

		String sImgPackage = "com.obvivio.ereport.designer.imgfiles";

		// Format  menu
		JMenu pm = new JMenu(sName);
		pm.setMnemonic(KeyEvent.VK_M);

		JMenuItem mi = null;

		ico = new ImageIcon(ImageBank.getImage(sImgPackage,"autostyle.gif"));
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AUTOFMT_WZ), ico, RM.getString(R_designer.MNU_AUTOFMT_WZ), erwD, KeyEvent.VK_W);
		mi.setEnabled(true);
		pm.add(mi);
		pm.addSeparator();

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_FONT_COLORS), iBlank, RM.getString(R_designer.MNU_FONT_COLORS), erwD.ff, KeyEvent.VK_F);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, java.awt.Event.ALT_MASK));
		mi.setEnabled(false);
		pm.add(mi);

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_STYLE_ALIGNMENT), iBlank, RM.getString(R_designer.MNU_STYLE_ALIGNMENT), erwD.ff, KeyEvent.VK_A);
		mi.setEnabled(false);
		pm.add(mi);

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_BORDER), iBlank, RM.getString(R_designer.MNU_BORDER), erwD.ff, KeyEvent.VK_Y);
		mi.setEnabled(false);
		pm.add(mi);

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_CONTROL_ID), iBlank, RM.getString(R_designer.MNU_CONTROL_ID), erwD.ff, KeyEvent.VK_D);
		mi.setEnabled(false);
		pm.add(mi);

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_BOUNDS), iBlank, RM.getString(R_designer.MNU_BOUNDS), erwD.ff, KeyEvent.VK_B);
		mi.setEnabled(false);
		pm.add(mi);

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_MAKE_INVISIBLE), iBlank, RM.getString(R_designer.MNU_MAKE_INVISIBLE), erwD.ff, KeyEvent.VK_I);
		mi.setEnabled(false);
		pm.add(mi);

		JMenu mV = new JMenu(RM.getString(R_designer.MNU_MAKE_VISIBLE));
		mV.setIcon(iBlank);
		mV.setEnabled(false);

		JMenu mV1 = new JMenu(RM.getString(R_designer.MNU_ZONES));
		mV1.setMnemonic(KeyEvent.VK_Z);
		mV1.setEnabled(false);
		mV.add(mV1);

		mV1 = new JMenu(RM.getString(R_designer.MNU_CONTROLS));
		mV1.setMnemonic(KeyEvent.VK_C);
		mV1.setEnabled(false);
		mV.add(mV1);

		pm.add(mV);

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_COND_FORMATTING), iBlank,RM.getString(R_designer.MNU_COND_FORMATTING), erwD != null ? erwD.ff : null, KeyEvent.VK_T);
		pm.add(mi);

		pm.addSeparator();

		JMenu m = new JMenu(RM.getString(R_designer.MNU_MULTI_SELECTION));
		m.setIcon(iBlank);
		m.setEnabled(false);

		JMenu m1 = new JMenu(RM.getString(R_designer.MNU_ALIGNMENT));

		m1.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_LEFT_EDGES), iBlank, RM.getString(R_designer.MNU_AL_LEFT_EDGES), erwD, KeyEvent.VK_L));
		m1.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_RIGHT_EDGES), iBlank, RM.getString(R_designer.MNU_AL_RIGHT_EDGES), erwD, KeyEvent.VK_R));
		m1.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_BOTTOM_EDGES), iBlank, RM.getString(R_designer.MNU_AL_BOTTOM_EDGES), erwD, KeyEvent.VK_B));
		m1.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_TOP_EDGES), iBlank, RM.getString(R_designer.MNU_AL_TOP_EDGES), erwD, KeyEvent.VK_T));
		m1.addSeparator();
		m1.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_ARRANGE_HORZ), iBlank, RM.getString(R_designer.MNU_AL_ARRANGE_HORZ), erwD, KeyEvent.VK_R));
		m1.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_SIZES_EQUAL), iBlank, RM.getString(R_designer.MNU_AL_SIZES_EQUAL), erwD, KeyEvent.VK_S));
		m1.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_HEIGHTS_EQUAL), iBlank, RM.getString(R_designer.MNU_AL_HEIGHTS_EQUAL), erwD, KeyEvent.VK_H));
		m1.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_WIDTHS_EQUAL), iBlank, RM.getString(R_designer.MNU_AL_WIDTHS_EQUAL), erwD, KeyEvent.VK_W));
		m.add(m1);

		m1 = new JMenu(RM.getString(R_designer.MNU_ATTRIBUTES));
		m1.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_FONT_COLORS), iBlank, RM.getString(R_designer.MNU_FONT_COLORS), erwD, KeyEvent.VK_F));
		m1.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_STYLE_ALIGNMENT), iBlank, RM.getString(R_designer.MNU_STYLE_ALIGNMENT), erwD, KeyEvent.VK_A));
		m1.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_BORDER), iBlank, RM.getString(R_designer.MNU_BORDER), erwD, KeyEvent.VK_Y));
		m.add(m1);

		pm.add(m);

		pm.addSeparator();

		JMenu mG = new JMenu(RM.getString(R_designer.MNU_GRP_CRITERIA));
		mG.setEnabled(false);
		mG.setIcon(iBlank);

		JRadioButtonMenuItem cmG = new JRadioButtonMenuItem(RM.getString(R_designer.CB_MNU_GRP_BYFORMULA));
		cmG.setMnemonic(KeyEvent.VK_R);
		cmG.addItemListener(erwD.hp);
		mG.add(cmG);

		cmG = new JRadioButtonMenuItem(RM.getString(R_designer.CB_MNU_GRP_BYFIELD));
		cmG.setMnemonic(KeyEvent.VK_E);
		cmG.addItemListener(erwD.hp);
		mG.add(cmG);

		pm.add(mG);
		pm.addSeparator();

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ZONE_BORDER), iBlank, RM.getString(R_designer.MNU_ZONE_BORDER), erwD.hp, KeyEvent.VK_O);
		mi.setEnabled(false);
		pm.add(mi);

		ico = new ImageIcon(ImageBank.getImage(sImgPackage,"background.gif"));
		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ZONE_FILL_COLOR), ico, RM.getString(R_designer.MNU_ZONE_FILL_COLOR), erwD.hp, KeyEvent.VK_N);
		mi.setEnabled(false);
		pm.add(mi);

		mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ZONE_RENAME), iBlank, RM.getString(R_designer.MNU_ZONE_RENAME), erwD.hp, KeyEvent.VK_R);
		mi.setEnabled(false);
		pm.add(mi);

		return pm;
	}

	/**
	 * Creates a JMenu with the argument name and its menu items.
	 *
	 * @see ImageBank#getImage(String, String)
	 */
	private JMenu showDataMenu(String sName, String imageFile){

		String sImgPackage = "com.obvivio.ereport.designer.imgfiles";

		// Data  menu
		JMenu pm = new JMenu(sName);
		pm.setMnemonic(KeyEvent.VK_D);

		JMenuItem mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DS_CONNECT), iBlank, RM.getString(R_designer.MNU_DS_CONNECT), erwD, KeyEvent.VK_C);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, java.awt.Event.CTRL_MASK));
		pm.add(mi);
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_JDBC_CONN_WZ), iBlank, RM.getString(R_designer.MNU_JDBC_CONN_WZ), erwD, KeyEvent.VK_W));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DISCONNECT), iBlank, RM.getString(R_designer.MNU_DISCONNECT), erwD, KeyEvent.VK_N));

		pm.addSeparator();

		ButtonGroup bg = new ButtonGroup();
		if ( erwD != null ) {
			JRadioButtonMenuItem cbmi = new JRadioButtonMenuItem(RM.getString(R_designer.CB_MNU_JDBC_DS));
			cbmi.setMnemonic(KeyEvent.VK_J);
			cbmi.addItemListener(erwD);
			cbmi.setIcon(iBlank);
			bg.add(cbmi);
			pm.add(cbmi);

			cbmi = new JRadioButtonMenuItem(RM.getString(R_designer.CB_MNU_TEXT_DS));
			cbmi.setMnemonic(KeyEvent.VK_T);
			cbmi.setIcon(iBlank);
			cbmi.addItemListener(erwD);
			bg.add(cbmi);
			pm.add(cbmi);

			cbmi = new JRadioButtonMenuItem(RM.getString(R_designer.CB_MNU_APPL_DS));
			cbmi.setMnemonic(KeyEvent.VK_A);
			cbmi.setIcon(iBlank);
			cbmi.addItemListener(erwD);
			bg.add(cbmi);
			pm.add(cbmi);

			cbmi = new JRadioButtonMenuItem(RM.getString(R_designer.CB_MNU_META_DS));
			cbmi.setMnemonic(KeyEvent.VK_M);
			cbmi.setIcon(iBlank);
			cbmi.addItemListener(erwD);
			bg.add(cbmi);
			pm.add(cbmi);

			cbmi = new JRadioButtonMenuItem(RM.getString(R_designer.CB_MNU_EJB_DS));
			cbmi.setMnemonic(KeyEvent.VK_E);
			cbmi.setIcon(iBlank);
			cbmi.addItemListener(erwD);
			bg.add(cbmi);
			pm.add(cbmi);
		}

		pm.addSeparator();

		JMenu m = new JMenu(RM.getString(R_designer.MNU_METADATA_OPTIONS));
		m.setIcon(iBlank);
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_OPEN), iBlank, RM.getString(R_designer.ACTION_OPEN_METADATA), erwD, KeyEvent.VK_O));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_EXPORT_METADATA), iBlank, RM.getString(R_designer.MNU_EXPORT_METADATA), erwD, KeyEvent.VK_E));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_EXPORT_METADATA_AS), iBlank, RM.getString(R_designer.MNU_EXPORT_METADATA_AS), erwD, KeyEvent.VK_X));

		pm.add(m);

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "greenfolders.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DS_BROWSER), ico, RM.getString(R_designer.MNU_DS_BROWSER), erwD, KeyEvent.VK_S));

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "relations.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_RELATIONSHIPS), ico, RM.getString(R_designer.MNU_RELATIONSHIPS), erwD, KeyEvent.VK_R));

		pm.addSeparator();

		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_IMPORT_TEXT), iBlank, RM.getString(R_designer.MNU_IMPORT_TEXT), erwD, KeyEvent.VK_I));

		return pm;
	}

	/**
	 * Creates a JMenu with the argument name and its menu items.
	 *
	 * @see ImageBank#getImage(String, String)
	 */
	private JMenu showToolsMenu(String sName, String imageFile){

		// Tools  menu
		JMenu pm = new JMenu(sName);
		pm.setMnemonic(KeyEvent.VK_T);

		if ( erwD != null ) {

			JMenu m = new JMenu(RM.getString(R_designer.MNU_SECTION_SQL));
			m.addActionListener(erwD);
			m.setIcon(iBlank);
			pm.add(m);
			pm.addSeparator();

			ico = new ImageIcon(ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "toc.gif"));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_REPORT_EXPLORER), ico, RM.getString(R_designer.MNU_REPORT_EXPLORER), erwD, KeyEvent.VK_E));

			pm.addSeparator();

			m = new JMenu(RM.getString(R_designer.MNU_CODE_GEN_WZ));
			m.addActionListener(this);
			m.setIcon(iBlank);
			m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_APPL_CODE_WZ), iBlank, RM.getString(R_designer.MNU_APPL_CODE_WZ), erwD, KeyEvent.VK_A));
			m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_JDBC_CODE_WZ), iBlank, RM.getString(R_designer.MNU_JDBC_CODE_WZ), erwD, KeyEvent.VK_J));
			pm.add(m);

			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_MSTDTL_QUERY_WZ), iBlank, RM.getString(R_designer.MNU_MSTDTL_QUERY_WZ), erwD.ff, KeyEvent.VK_M));

			pm.addSeparator();

			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DRILLDOWN_OPTIONS), iBlank, RM.getString(R_designer.MNU_DRILLDOWN_OPTIONS), erwD, KeyEvent.VK_R));

			ico = new ImageIcon(ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "props.gif"));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_RPTDESIGN_PROPERTIES), ico, RM.getString(R_designer.ACTION_TEMPLATE_PROPERTIES), erwD, KeyEvent.VK_D));

			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(1181), iBlank, RM.getString(1181), erwD, KeyEvent.VK_F));
		}

		return pm;
	}

	/**
	 * Creates a JMenu with the argument name and its menu items.
	 *
	 * @see ImageBank#getImage(String, String)
	 */
	private JMenu showHelpMenu(String sName, String imageFile){

		String sImgPackage = "com.obvivio.ereport.designer.imgfiles";

		// Help  menu
		JMenu pm = new JMenu(sName);
		pm.setMnemonic(KeyEvent.VK_H);

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "help.gif"));
		JMenuItem MI_Help = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ERDJE_HELP), ico, RM.getString(R_designer.MNU_ERDJE_HELP),
				this, KeyEvent.VK_E);
		MI_Help.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		pm.add(MI_Help);

		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "about.gif"));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ERDJE_ABOUT), ico, RM.getString(R_designer.MNU_ERDJE_ABOUT),	this, KeyEvent.VK_A));

		return pm;
	}

	/**
	 * disables all menu options at designer level
	 */
	private final void disableDesignerOptions(){

		//File Menu
		JMenu m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_FILE));
		SwingStaticFuncs.disableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_NEW)	// New
								,RM.getString(R_designer.MNU_OPEN)	// Open
								,RM.getString(R_designer.MNU_SAVE)	// Save
								,RM.getString(R_designer.MNU_SAVE_AS)
								,RM.getString(R_designer.MNU_PAGE_SETUP)
								, RM.getString(R_designer.MNU_RPT_INFO)
								, RM.getString(R_designer.MNU_EXPORT_PROPERTIES)
								, RM.getString(1225)
						}
		);

		if (erwD.ff.guiMenu != null ) {
			// showFileMenu fills indices 0 to 12 of the File menu with its entries, one submenu
			// and separators. The block from index 13 up to, but not including, erwD.mruEndPos is
			// what follows them. Adding or removing an entry in showFileMenu shifts this start
			// index.
			for (int n=13; n<erwD.mruEndPos; n++) {
				m.getItem(n).setEnabled(false);
			}
		}

		//Edit Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_EDIT));
		SwingStaticFuncs.disableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_CUT)	// Cut
								, RM.getString(R_designer.MNU_COPY)	// Copy
								, RM.getString(R_designer.MNU_PASTE)	// Paste
								, RM.getString(R_designer.MNU_DELETE)	// Delete
								, RM.getString(R_designer.MNU_SELECT_ALL)
						}
		);

		//View Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_VIEW));
		SwingStaticFuncs.disableMenuItems(m
				, new String[]{	RM.getString(R_designer.CB_MNU_STANDARD)
								, RM.getString(R_designer.CB_MNU_CONTROLS)
						}
		);

		//Insert Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_INSERT));
		SwingStaticFuncs.disableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_HYPERLINK)	// Hyperlink
								, RM.getString(R_designer.MNU_RPT_PARAM)
						}
		);

		//Format Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_FORMAT));
		SwingStaticFuncs.disableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_FONT_COLORS)
						}
		);

		//Data Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_DATA));
		SwingStaticFuncs.disableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_DS_CONNECT)
						}
		);

		// Disabling leaves the Tools menu itself enabled and disables only its items below.
		// Enabling turns the Tools menu on as well.
		SwingStaticFuncs.disableMenuItems(menuBar
				, new String[]{	RM.getString(R_designer.MNU_EDIT)	// Edit Menu
								, RM.getString(R_designer.MNU_INSERT)	// Insert Menu
								, RM.getString(R_designer.MNU_FORMAT)	// Format Menu
								, RM.getString(R_designer.MNU_DATA)	// Data Menu
						}
		);

		//Tools Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_TOOLS));
		SwingStaticFuncs.disableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_SECTION_SQL)
								, RM.getString(R_designer.MNU_REPORT_EXPLORER)	// Table Of Contents
								, RM.getString(R_designer.MNU_CODE_GEN_WZ)
								, RM.getString(R_designer.MNU_MSTDTL_QUERY_WZ)
								, RM.getString(R_designer.MNU_RPTDESIGN_PROPERTIES)	// Properties
								, RM.getString(1181)
						}
		);
	}

	/**
	 * enables all menu options at designer level
	 */
	private final void enableDesignerOptions(){
		//File Menu
		JMenu m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_FILE));
		SwingStaticFuncs.enableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_NEW)	// New
								, RM.getString(R_designer.MNU_OPEN)	// Open
								, RM.getString(R_designer.MNU_SAVE)	// Save
								, RM.getString(R_designer.MNU_SAVE_AS)
								, RM.getString(R_designer.MNU_PAGE_SETUP)
								, RM.getString(R_designer.MNU_RPT_INFO)
								, RM.getString(R_designer.MNU_EXPORT_PROPERTIES)
								, RM.getString(1225)
						}
		);

		if (erwD.ff.guiMenu != null ) {
			// Same File menu index range as in disableDesignerOptions: from 13 up to
			// erwD.mruEndPos.
			for (int n=13; n<erwD.mruEndPos; n++) {
				m.getItem(n).setEnabled(true);
			}
		}

		//View Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_VIEW));
		SwingStaticFuncs.enableMenuItems(m
				, new String[]{	RM.getString(R_designer.CB_MNU_STANDARD)
								, RM.getString(R_designer.CB_MNU_CONTROLS)
						}
		);

		//Insert Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_INSERT));
		SwingStaticFuncs.enableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_HYPERLINK)	// Hyperlink
								, RM.getString(R_designer.MNU_RPT_PARAM)
						}
		);

		//Data Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_DATA));
		SwingStaticFuncs.enableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_DS_CONNECT)
						}
		);

		SwingStaticFuncs.enableMenuItems(menuBar
				, new String[]{	RM.getString(R_designer.MNU_EDIT)	// Edit Menu
								, RM.getString(R_designer.MNU_INSERT)	// Insert Menu
								, RM.getString(R_designer.MNU_FORMAT)	// Format Menu
								, RM.getString(R_designer.MNU_DATA)	// Data Menu
								, RM.getString(R_designer.MNU_TOOLS)		//Tools Menu
						}
		);

		//Tools Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_TOOLS));
		SwingStaticFuncs.enableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_SECTION_SQL)
								, RM.getString(R_designer.MNU_REPORT_EXPLORER)	// Table Of Contents
								, RM.getString(R_designer.MNU_CODE_GEN_WZ)
								, RM.getString(R_designer.MNU_MSTDTL_QUERY_WZ)
								, RM.getString(R_designer.MNU_RPTDESIGN_PROPERTIES)	// Properties
								, RM.getString(1181)
						}
		);

		// erwD.ff sets the state of the Edit and Format items, including those created disabled in
		// the menu builders.
		erwD.ff.handleEditMenu();	//Ensure correct state for edit menu
		erwD.ff.handleFormatMenu();	//Ensure correct state for format menu
	}

	/**
	 * disables all menu options at preview level
	 */
	private final void disablePreviewOptions(){

		//File Menu
		JMenu m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_FILE));
		SwingStaticFuncs.disableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_PRINT)	// Print
						, RM.getString(R_designer.MNU_EXPORT)
				}
		);

		//View Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_VIEW));
		SwingStaticFuncs.disableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_REFRESH)	// Refresh
								, RM.getString(R_designer.CB_MNU_TOC)
								, RM.getString(R_designer.CB_MNU_NAVIGATION)
								, RM.getString(R_designer.MNU_ZOOM)	// Zoom
								, RM.getString(R_designer.MNU_GOTO_PAGE)	// Goto Page
								, RM.getString(R_designer.MNU_FIRST_PAGE)	// First Page
								, RM.getString(R_designer.MNU_PREV_PAGE)	// Previous Page
								, RM.getString(R_designer.MNU_NEXT_PAGE)	// Next Page
								, RM.getString(R_designer.MNU_LAST_PAGE)	// Last Page
						}
		);
	}

	/**
	 * enables all menu options at preview level
	 */
	private final void enablePreviewOptions(){

		//File Menu
		JMenu m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_FILE));
		SwingStaticFuncs.enableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_PRINT)	// Print
						, RM.getString(R_designer.MNU_EXPORT)
				}
		);

		//View Menu
		m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_VIEW));
		SwingStaticFuncs.enableMenuItems(m
				, new String[]{	RM.getString(R_designer.MNU_REFRESH)	// Refresh
								, RM.getString(R_designer.CB_MNU_TOC)
								, RM.getString(R_designer.MNU_ZOOM)	// Zoom
								, RM.getString(R_designer.CB_MNU_NAVIGATION)
								, RM.getString(R_designer.MNU_GOTO_PAGE)	// Goto Page
								, RM.getString(R_designer.MNU_FIRST_PAGE)	// First Page
								, RM.getString(R_designer.MNU_PREV_PAGE)	// Previous Page
								, RM.getString(R_designer.MNU_NEXT_PAGE)	// Next Page
								, RM.getString(R_designer.MNU_LAST_PAGE)	// Last Page
						}
		);
	}

	private transient boolean doItemStateChanged = true;

	/**
	 * Handles the item events of the designer: the design / preview view items
	 * and the prompt for parameters check box.
	 *
	 * @param ie item event handle
	 */
	public void itemStateChanged(ItemEvent ie) {
		// doItemStateChanged is cleared while stateChanged syncs the radio items to the selected
		// tab, and bNoFire while the constructor sets them. Without these, selecting an item from
		// code would select a tab again and re-enter stateChanged.
		if (!doItemStateChanged || bNoFire) {
			return;
		}

		if ( ie.getSource() instanceof JRadioButtonMenuItem) {
			String command = ((JRadioButtonMenuItem)ie.getSource()).getActionCommand();

			// These radio items get no action command of their own, so Swing returns their text.
			// That is why the command is compared with the resource strings they were created
			// with.
			if (command.equals(RM.getString(R_designer.CB_MNU_DESIGNER))){
				//Design Mode menu Item
				if (!((JRadioButtonMenuItem)ie.getSource()).isSelected() ) {
					return;
				}
				tp.setSelectedIndex(0);
			}
			else if (command.equals(RM.getString(R_designer.CB_MNU_PREVIEW))){
				if (!((JRadioButtonMenuItem)ie.getSource()).isSelected() ) {
					return;
				}
				tp.setSelectedIndex(1);
			}
		}
		// cbmiPP is a plain check box, so its state is passed on for both select and deselect.
		if (ie.getSource() == cbmiPP ){
			erwD.promptForParams(cbmiPP.getState());
		}
	}

	/**
	 * Handles the action events of the designer: insert commands, help,
	 * about and exit.
	 *
	 * @param ae action event handle
	 */
	public void actionPerformed(ActionEvent ae) {

		if (bNoFire) {
			return;
		}

		String command = ae.getActionCommand();

		// Insert commands are passed to erwD.ff with a new JToggleButton as the source, keeping
		// the event id and command. That handler sees a JToggleButton source rather than the menu
		// item.
		if (command.startsWith("INSERT_")){
			ActionEvent aeSimulate=new ActionEvent(new JToggleButton(), ae.getID(), ae.getActionCommand());
			erwD.ff.actionPerformed(aeSimulate);
			// Returning here keeps insert commands away from the help, about and exit checks.
			return;
		}

		//Launch help pages
		if (command.equals(RM.getString(R_designer.MNU_ERDJE_HELP)))	{
			Runtime rt = Runtime.getRuntime();
			String sBrowserPath = Globals.getDefaultBrowser();
			// A null or blank default browser shows a message, and no command is run.
			if (sBrowserPath == null || (sBrowserPath.trim().length() == 0)) {
				new MessageBoxDlg(	StaticFuncs.getFrameHandle(this)
									,RM.getString(478)
									, RM.getString(541)
									, MessageBoxDlg.INFORMATION
									, MessageBoxDlg.OK
								);
			}
			else {
				try {
					// Recomputed on every help request, so a documentation path set on oe later is
					// picked up. With no path set, the fallback is built from the working
					// directory.
					setCurrentWorkingDirectory(); //SETS sCurrentWorkingDirectory
					String[] fullCommand = buildHelpCommand(sBrowserPath, sDocFile);
					rt.exec(fullCommand);
				}
				catch (Exception ex) {
					new MessageBoxDlg(	StaticFuncs.getFrameHandle(this)
										, RM.getString(478)
										, RM.getString(540)
										, MessageBoxDlg.FATALCROSS
										, MessageBoxDlg.OK
									);
					return;
				}
			}
		}

		if (command.equals(RM.getString(R_designer.MNU_ERDJE_ABOUT))) {
			//Display the About box
			new AboutBox((JFrame)StaticFuncs.getFrameHandle(this));
		}
		else if (command.equals(RM.getString(R_designer.MNU_EXIT))) {
			//Actually exit, cleaning up as we go

			//Prompt for saving a changed template
			if (erwD != null) {
				// promptForSaving returns true when closing is cancelled. Then nothing is saved,
				// disposed or exited.
				if (erwD.isDirty) {
					boolean bNotToCloseGui = erwD.promptForSaving();
					if (bNotToCloseGui) {
						return;
					}
				}

				//Save the settings of the gui
				erwD.saveInitialSettings();
			}

			// Settings are saved before these bits are tested, because bit 2 ends the VM at once.
			// With exit mode 0, Exit only prompts and saves, and the window stays open.
			if ((exitMode & ACJConstants.DISPOSE_WINDOW) == ACJConstants.DISPOSE_WINDOW) {
				Frame f = StaticFuncs.getFrameHandle(this);
				f.dispose();
			}
			if ((exitMode & ACJConstants.EXIT_JVM) == ACJConstants.EXIT_JVM) {
				System.exit(0);
			}
		}
	}

	public ACJDesigner() {
		this(null, new ACJEngine(), true, true);
	}


	boolean isDesign = true;
	boolean isPreview = true;

	/**
	 * Update the preview output properties.
	 *
	 * @see OD_Preview#setOutputProperties
	 */
	public void updateOutputProperties() {
		//Make sure that the preview properties are set correctly
		if (prv != null) {
			// prv is null when there is no preview page, and then nothing is set.
			prv.setOutputProperties(erw.getTmplMgr().getExportProperties());
		}
	}

	Frame fr = null; //Frame used throughout the designer class
	/**
	 * Creates the designer for the given engine with a design page, a preview page
	 * or both, builds its menus and loads the saved designer settings.
	 *
	 * @see GuiTemplate
	 * @see OutputPropDlg
	 */
	public ACJDesigner(JFrame fResizable, ACJEngine engine, boolean isDesign, boolean isPreview) {

		String sImgPackage = "com.obvivio.ereport.designer.imgfiles";

		//Set the behavior of the frame close box
		if (fResizable != null) {
			fResizable.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		}

		//Create the Exit menu item for later use
		ico = new ImageIcon(ImageBank.getImage(sImgPackage, "exit.gif"));
		// Created here, before showMenu runs, because showFileMenu and setDefaultExitMode add this
		// one instance rather than building a new item.
		miExit = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_EXIT), ico, RM.getString(R_designer.MNU_EXIT), this);

		//Initialize the MRU List
		for (int n = 0; n< mru.length; n++) {
			// Every MRU slot starts as an empty string, so readers of getMruList never see null
			// before a file is added.
			mru[n] = new String();
		}

		if (fResizable != null) {
			this.fr = fResizable;

			//Add the window listener to be notified of close events etc..
			fr.addWindowListener(this);

			// Restores the focus saved by windowDeactivated, but only while the design tab is
			// selected.
			fr.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent fe){
					if (tp.getSelectedIndex()==0 && (lastFocusedComponent != null)){
						lastFocusedComponent.requestFocus();
					}
				}
			});
		}

		iBlank = new ImageIcon(ImageBank.getImage(sImgPackage, "blank.gif"));
		this.erw = engine;
		this.isDesign = isDesign;
		this.isPreview = isPreview;

		oe = new com.obvivio.ereport.output.ACJOutputProcessor();

		int nTabs = 0;
		if (isDesign) {
			nTabs++;
		}
		if (isPreview) {
			nTabs++;
		}

		// At least one of isDesign and isPreview must be true. erwD is created only here, and the
		// menu builders called from showMenu dereference it.
		if (nTabs > 0) {
			tp = new JTabbedPane();
			//Create the class that will handle all GUI access
			erwD = new GuiTemplate(engine);
			erwD.setERWGui(this);
		}

		// The design page is added first and the preview second. With both pages the design tab is
		// index 0 and the preview index 1, and itemStateChanged and stateChanged rely on that.
		if (isDesign) {
			rels = new Relations(null,erwD);
			//Create the initial tabbed pane as formatting page
			ImageIcon img = new ImageIcon(ImageBank.getImage(sImgPackage, "draft.gif"));
			tp.addTab(RM.getString(1089), img, erwD);

			MetaDataHandler mdh = new MetaDataHandler();
			try {
				// Each handler is set on the engine and then registered. A failure in
				// setDataSource is only printed, and the handler is still registered. The JDBC
				// handler comes last, so it ends as the active data source.
				engine.setDataSource(mdh);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			addDataSource(mdh);

			JDBCHandler jdbcHandler = new JDBCHandler();
			try {
				engine.setDataSource(jdbcHandler);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			addDataSource(jdbcHandler);
		}

		if (nTabs > 0) {

			if (isPreview) {
				ImageIcon img = new ImageIcon(ImageBank.getImage(sImgPackage, "previewfortab.gif"));
                tp.addTab(RM.getString(1108), img, prv = (OD_Preview)oe.getPreviewDevice());
				// The preview reads from oe's virtual output, the same object that updatePreview
				// and showReport give a fresh communication stub.
				prv.setInputSource(oe.getVirtualOutput());
			}

			//Wrap it up and add it to this panel
			this.setLayout(new BorderLayout(0,2));
			this.add(tp, BorderLayout.CENTER);

			//Add event listeners
			tp.addChangeListener(this);
		}

		// Any exception ends this block early and is only reported through debug output. Later
		// steps such as the locale update are then skipped, but construction goes on. For the
		// ruler, (int)(x + 0.5) rounds the positive quotient to the nearest integer: a ratio of
		// 7.2 gives 500.0 + 0.5, cast to 500; a ratio of 7 gives 514.29 + 0.5, cast to 514.
		try {
			//Load last state of Designer
			erwD.loadDesignerDefaults();

			//Update the ruler for the current Point Ratio
			erwD.gr.attachScrollBar(erwD.sbh, (int)(3600.0 / erwD.getPointRatioForCurrentUnit() + 0.5));

			//Get a copy of the exportProperties and keep it in the GUI
			erwD.setDefaultExportProperties(erwD.erw.getTmplMgr().getExportProperties());
			// The current export properties are written back to the template manager, so the
			// engine uses the GUI's set while the default copy is kept separately.
			Properties pTemp = erwD.getCurrentExportProperties();
			erwD.erw.getTmplMgr().setExportProperties(pTemp);

			//Update the FreeForm Paint Object's Locale
			Locale llRptLocale = StaticFuncs.createLocale(pTemp.getProperty("ALL_REPORTLOCALE"));
			// The locale comes from the ALL_REPORTLOCALE entry of those properties. The template
			// manager and erwD.ff receive the same Locale object.
			erwD.erw.getTmplMgr().setReportLocale(llRptLocale);
			erwD.ff.llReportLocale = llRptLocale;

			//Load initial settings for this GUI
			erwD.loadInitialSettings();

			//Update data in Preview Object
			erwD.loadOutputProperties();
		}
		catch (Exception exc) {
			//Couldn't load the saved designer settings
			debugMessageLN("Error occured while loading ACJDesigner.properties ");
		}

		showMenu();

		if (isDesign) {
			// With a design page, preview items start disabled until the preview tab is shown.
			disablePreviewOptions();
		}
		else if (isPreview && !isDesign) {
			JMenu m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_VIEW));
			// bNoFire keeps the two selection changes below from reaching itemStateChanged. For a
			// preview-only designer, the design item is disabled and the preview item selected.
			bNoFire = true;
			JRadioButtonMenuItem cbmi = null;
			cbmi = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_DESIGNER));
			cbmi.setEnabled(false);
			cbmi.setSelected(false);
			cbmi = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_PREVIEW));
			cbmi.setSelected(true);
			bNoFire = false;
			disableDesignerOptions();
		}

		opd = new OutputPropDlg(fr);

		if (erwD != null) {
			opd.setExportProperties(Globals.getDefaultExportProperties());
			opd.setDialogMode(OutputPropDlg.DEFAULT);
			// The EMAIL_SMTPSERVER, EMAIL_SENDER and EMAIL_RECIPIENTS entries must hold Strings or
			// null, and EMAIL_REPORTTYPES an Integer or null. Any other type throws
			// ClassCastException here.
			opd.setMailDefaults( (String)Globals.getDefaultExportProperties().get("EMAIL_SMTPSERVER")
													,(String)Globals.getDefaultExportProperties().get("EMAIL_SENDER")
													,(String)Globals.getDefaultExportProperties().get("EMAIL_RECIPIENTS")
													,(Integer)Globals.getDefaultExportProperties().get("EMAIL_REPORTTYPES") );
		}
	}

	/**
	 * @param sFontName		Name of font to add to internal list of external fonts
	 */
	public void addExternalFont(String sFontName) {
		FontPanel.addExternalFont(sFontName);
	}


	/**
	 * Get access to internal ACJOutputProcessor
	 * 
	 * @return 	ACJOutputProcessor		The ACJOutputProcessor for this GUI
	 */
	public ACJOutputProcessor getClient(){
		return oe;
	}

	/**
	 * Returns a Vector holding the relations information of the relations editor.
	 *
	 * @return A Vector of relations
	 *
	 * @see Relations#getRelations
	 */
	public java.util.Vector getRelations(){
		return rels.getRelations();
	}

	/**
	 * Sets the name of a template file.  This method sets
	 * the template file and the file name
	 *
	 * @param urlORfile The template file to load
	 */
	public void setTemplateFile(String urlORfile) {
		if (erwD != null) {
			// Only the template file name is recorded, and the menus, MRU list and zones are
			// refreshed. erwD.loadTemplate is not called here.
			erwD.sTemplateFile = urlORfile;
			erwD.ff.addAllHiddenObjectsToMenu();
			erwD.addNewMruFile(urlORfile);
			erwD.ff.selectFirstZone();
			erwD.ff.setupSpanningInfo();
			erwD.ff.repaint();
		}
	}

	String sLookAndFeel = null;

	public void setDefaultLookAndFeel(String sLookNFeel) {
		sLookAndFeel = sLookNFeel;
		if (erwD != null) {
			erwD.setLookAndFeel(sLookNFeel);
		}
	}

	/**
	 * Sets the encoding of the data in loaded and saved templates.
	 * This method sets the default only.
	 *
	 * @param templateEncoding The template encoding
	 *
	 * @see #saveTemplate
	 * @see #loadTemplate
	 */
	public void setDefaultTemplateEncoding(int templateEncoding) {
		if (erwD != null) {
			erwD.templateMode = templateEncoding;
		}
	}	
	
	/**
	 * Loads the template into the Designer only.  This method will load the file 
	 * with the template encoding set in the Designer.
	 *
	 * @param urlORfile The name of a file containing a report template
	 *
	 * @see #setDefaultTemplateEncoding
	 * @see #saveTemplate
	 */
	public void loadTemplate(String urlORfile) {
		if (erwD != null) {
			loadTemplate(urlORfile, erwD.templateMode);
		}
	}

	/**
	 * Loads the template into the Designer only.  This method will load the file 
	 * using the supplied template encoding.
	 *
	 * @param urlORfile The name of a file containing a report template
	 * @param templateEncoding The template encoding
	 */
	public void loadTemplate(String urlORfile, int templateEncoding) {
		if (erwD != null) {
			erwD.loadTemplate(urlORfile, false, templateEncoding);
		}
	}

	/**
	 * Saves the template as the name given.  This method will
	 * write out the file using the template encoding set in the Designer.
	 *
	 * @param urlORfile The name of a file containing a report template
	 *
	 * @see #setDefaultTemplateEncoding
	 * @see #loadTemplate
	 */
	public void saveTemplate(String urlORfile) {
		if (erwD != null) {
			saveTemplate(urlORfile, erwD.templateMode);
		}
	}	
	
	/**
	 * Saves the template as the name given.  This method will
	 * write out the file using the supplied template encoding.
	 *
	 * @param urlORfile The name of a file containing a report template
	 * @param templateEncoding The template encoding
	 */
	public void saveTemplate(String urlORfile, int templateEncoding) {
		if (erwD != null) {
			// The file name is set before saveTemplate is called and stays as the template file
			// afterwards.
			erwD.sTemplateFile = urlORfile;
			erwD.saveTemplate(templateEncoding);
		}
	}

	/**
	 * Imports the engine's current template into the designer.  If the engine has
	 * no template yet, a new one is created.
	 */
	public void updateDesigner() {

		if (erwD == null) {
			return;
		}

		java.util.Vector vTemp = erw.getTmplMgr().collapseTemplate(false, false, false, false, true, false, false, false, false);
		// An empty collapsed template means the engine has none, so a new one is created and the
		// designer is not cleared. Otherwise the designer is cleared and takes the engine's
		// template encoding before the import. Import errors are only printed.
		if ( vTemp.isEmpty() ) {
			erw.newTemplate();
		}
		else {
			erwD.clearTemplate();
			erwD.templateMode = erw.getTmplMgr().getTemplateEncoding();
		}

		try {
			erwD.applyTemplate(erw.getTmplMgr());
			erwD.setParentTitle(erw.getTmplMgr().getTemplateName());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Registers all of the available datasources with
	 * the graphical designer module. The passed Vector
	 * replaces the list of registered datasources.
	 *
	 * @param vDSM		Vector of DataSource Managers
	 *
	 * @see #addDataSource
	 * @see #getDataSources
	 * @see IDataSource
	 */
	public void registerDataSources(java.util.Vector vDSM) {
		// The caller's Vector itself is kept, not copied. Later changes on either side are seen by
		// both, and getDataSources returns this same object.
		this.vDSM = vDSM;
	}

	int c = 0;

	/**
	 * Registers a data source and makes it the active one. An already registered
	 * data source of the same kind is removed first, so that only one of each
	 * kind is present.
	 *
	 * @param ids		DataSource to be registered with the designer
	 *
	 * @see #registerDataSources
	 * @see #getDataSources
	 * @see IDataSource
	 */
	public void addDataSource(IDataSource ids) {
		// Only one source of each kind is kept: a registered source of the same kind is removed,
		// then the new one is appended and made active. Branch order matters. Meta, ASCII and Text
		// handlers are matched by type, then the EJB source by name, then AppDataHandler excluding
		// those. A source of none of these kinds is appended without removing anything. ids must
		// not be null, and its getName must not return null unless it is a Meta, ASCII or Text
		// handler.
		if (ids instanceof MetaDataHandler) {
			//If already present, remove the current MetaDataSource
			MetaDataHandler metadatahandler = getRegdMetaDataHandler();

			if (metadatahandler != null) {
				removeMetaDataSource();
			}
		}
		else if (ids instanceof ASCIIDataHandler) {
			//If already present, remove the current ASCIIDataHandler
			ASCIIDataHandler ads = getRegdASCIIDataHandler();

			if (ads != null) {
				removeASCIIDataSource();
			}
		}
		else if (ids instanceof TextDataHandler) {
			//If already present, remove the current TextDataHandler
			TextDataHandler tds = getRegdTextDataHandler();

			if (tds != null) {
				removeTextDataSource();
			}
		}
		else if (ids.getName().equals(RM.getString(476))){
			//If already present, remove the current EJB data source
			IDataSource ejbdatahandler = getRegdEJBHandler();
			if (ejbdatahandler != null)	{
				removeEJBDataSource();
			}
		}
		else if (ids instanceof AppDataHandler  && !(isInstanceOfDerivedAppDataHandler(ids))){
			//If already present, remove the current AppDataHandler
			AppDataHandler appdatahandler = getRegdAppDataHandler();

			if (appdatahandler != null) {
				removeAppDataSource();
			}
		}
		else if (ids instanceof JDBCHandler){
			//If already present, remove the current JDBCHandler
			JDBCHandler jdbchandler = getRegdJDBCHandler();

			if (jdbchandler != null){
				removeJDBCDataSource();
			}
		}

		vDSM.addElement(ids);
		setActiveDataSource(ids);

		if (erwD != null) {
			erwD.handleDataMenu();
		}
	}

	////////////////////////////////////////////////////////////////////////
	//							Helper Methods
	////////////////////////////////////////////////////////////////////////

	private boolean isInstanceOfDerivedAppDataHandler(Object ids){
		// Text and ASCII handlers and the source named as the EJB source count here.
		// getRegdAppDataHandler and removeAppDataSource skip them. The argument must be an
		// IDataSource for the cast.
		return (	ids instanceof TextDataHandler ||
					((IDataSource)ids).getName().equals(RM.getString(476)) ||
					ids instanceof ASCIIDataHandler
		);
	}

	//////////////////////////////////////////////////////////////////////
	//To check whether the particular DataSource is already registered
	//////////////////////////////////////////////////////////////////////

	/*
	 * @see #addDataSource
	 * @see #removeMetaDataSource
	 * @see IMetaData
	 */
	public MetaDataHandler getRegdMetaDataHandler(){
		int i;
		MetaDataHandler metadatahandler = null;
		Object oIDS = null;

		// Returns the first match in vector order, while the remove methods scan from the end.
		// addDataSource keeps one per kind, so both find the same element. A vector from
		// registerDataSources holding two of a kind would have the first returned here and the
		// last removed there.
		for (i=0; i<vDSM.size(); i++) {
			oIDS = vDSM.elementAt(i);
			if (oIDS instanceof MetaDataHandler) {
				metadatahandler =(MetaDataHandler)oIDS;
				return metadatahandler;
			}
		}

		return null;
	}

	/*
	 * @see #addDataSource
	 * @see #removeASCIIDataSource
	 */
	public ASCIIDataHandler getRegdASCIIDataHandler(){
		int i;
		ASCIIDataHandler ads = null;
		Object oIDS = null;

		for (i=0; i<vDSM.size(); i++) {
			oIDS = vDSM.elementAt(i);
			if (oIDS instanceof ASCIIDataHandler) {
				ads =(ASCIIDataHandler)oIDS;
				return ads;
			}
		}

		return null;
	}


	/*
	 *
	 * @see #addDataSource
	 * @see #removeTextDataSource
	 */
	public TextDataHandler getRegdTextDataHandler(){
		int i;
		TextDataHandler textDS = null;
		Object oIDS = null;

		for (i = 0; i<vDSM.size(); i++) {
			oIDS = vDSM.elementAt(i);
			if (oIDS instanceof TextDataHandler){
				textDS =(TextDataHandler)oIDS;
				return textDS;
			}
		}

		return null;
	}


	/*
	 *
	 * @see #addDataSource
	 * @see #removeAppDataSource
	 */
	public AppDataHandler getRegdAppDataHandler(){
		int i;
		AppDataHandler appdatahandler = null;
		Object oIDS=null;

		for (i=0; i<vDSM.size(); i++){
			oIDS = vDSM.elementAt(i);
			if (oIDS instanceof AppDataHandler  && !(isInstanceOfDerivedAppDataHandler(oIDS))){
				appdatahandler = (AppDataHandler)oIDS;
				return appdatahandler;
			}
		}

		return null;
	}

	/*
	 *
	 * @see #addDataSource
	 * @see #removeJDBCDataSource
	 * @see IMetaData
	 */
	public JDBCHandler getRegdJDBCHandler(){
		int i;
		JDBCHandler jdbcDS = null;
		Object oIDS = null;

		for (i=0; i<vDSM.size(); i++) {
			oIDS = vDSM.elementAt(i);
			if (oIDS instanceof JDBCHandler) {
				jdbcDS =(JDBCHandler)oIDS;
				return jdbcDS;
			}
		}
		return null;
	}


	/*
	 *
	 * @see #addDataSource
	 * @see #removeEJBDataSource
	 */
	public IDataSource getRegdEJBHandler(){
		int i;
		IDataSource ids = null;

		for (i = 0; i < vDSM.size(); i++) {
			// Every element is cast to IDataSource, so a vector holding other objects throws
			// ClassCastException here.
			ids = (IDataSource)vDSM.elementAt(i);
			if ( ids.getName().equals(RM.getString(476)))
				return ids;
		}

		return null;
	}

	//////////////////////////////////////////////////////////////////////
	//To remove the particular DataSource
	//////////////////////////////////////////////////////////////////////

	/*
	 *
	 * @see #addDataSource
	 * @see JDBCHandler
	 */
	IDataSource removeJDBCDataSource(){
		int i;
		IDataSource ids = null;

		for (i=vDSM.size()-1; i>=0; i--) {
			ids = (IDataSource)vDSM.elementAt(i);
			if (ids instanceof JDBCHandler)	{
				vDSM.removeElementAt(i);
				return ids;
			}
		}

		return null;

	}

	/*
	 *
	 * @see #addDataSource
	 * @see ASCIIDataHandler
	 */
	IDataSource removeASCIIDataSource(){
		int i;
		IDataSource ids = null;

		for (i=vDSM.size()-1; i>=0; i--)
		{
			ids = (IDataSource)vDSM.elementAt(i);
			if (ids instanceof ASCIIDataHandler) {
				vDSM.removeElementAt(i);
				return ids;
			}
		}

		return null;

	}

	/*
	 *
	 * @see #addDataSource
	 * @see TextDataHandler
	 */
	IDataSource removeTextDataSource(){
		int i;
		IDataSource ids = null;
		for (i=vDSM.size()-1; i>=0; i--){
			ids = (IDataSource)vDSM.elementAt(i);
			if (ids instanceof TextDataHandler) {
				vDSM.removeElementAt(i);
				return ids;
			}
		}

		return null;
	}

	/*
	 *
	 * @see #addDataSource
	 * @see AppDataHandler
	 */
	IDataSource removeAppDataSource(){
		int i;
		IDataSource ids = null;

		for (i=vDSM.size()-1; i>=0; i--) {
			ids = (IDataSource)vDSM.elementAt(i);
			if (ids instanceof AppDataHandler && !(isInstanceOfDerivedAppDataHandler(ids))) {
				vDSM.removeElementAt(i);
				return ids;
			}
		}

		return null;
	}

	/*
	 *
	 * @see #addDataSource
	 * @see #getRegdEJBHandler
	 */
	IDataSource removeEJBDataSource(){
		int i;
		IDataSource ids = null;

		i=vDSM.size()-1;
		while (i>=0) {
			ids = (IDataSource)vDSM.elementAt(i);
			if (ids.getName().equals(RM.getString(476)))	{
				vDSM.removeElementAt(i);
				return ids;
			}
			i--;
		}

		return null;
	}

	/*
	 *
	 * @see #addDataSource
	 * @see #getRegdMetaDataHandler
	 * @see IMetaData
	 */
	IDataSource removeMetaDataSource(){
		int i;
		IDataSource ids = null;

		for (i=vDSM.size()-1; i>=0; i--) {
			ids = (IDataSource)vDSM.elementAt(i);

			if (ids instanceof MetaDataHandler) {
				vDSM.remove(i);
				return ids;
			}
		}

		return null;
	}

	//////////////////////////////////////////////////////////////////////
	//To set the particular DataSource
	//////////////////////////////////////////////////////////////////////

	/**
	 * Sets the active DataSource for the designer. When the relations editor
	 * exists, its relations information is updated.
	 *
	 * @param ds The DataSource that is to be activated.
	 *
	 * @see #addDataSource
	 * @see #getDataSources
	 * @see IDataSource
	 * @see Relations#setDataSource
	 */
	public void setActiveDataSource(IDataSource ds) {
		activeIDS = ds;
		if (erwD != null) {
			erwD.ff.activeIDS = ds;
			erwD.handleDataMenu();
		}

		// rels exists only when there is a design page. The JDBC flags are applied before
		// setDataSource, so relations are read with the current schema and quote settings.
		if (rels != null) {
			if (ds instanceof JDBCHandler) {
				((JDBCHandler)ds).setPrependSchema(bPrependSchema);
				((JDBCHandler)ds).setLowercaseQuotes(bLowercaseQuotes);
			}
			debugMessage("ACJDesigner "+RM.getString(1029));
			rels.setDataSource(ds);
			updateRelations();
			debugMessageLN("ACJDesigner "+RM.getString(991));
		}
	}

	/**
	 * Reloads the relations of the active data source. If a data source that needs
	 * no connection has no relations, the links are guessed.
	 * @see Relations#clearRelations
	 * @see Relations#setRelations
	 * @see Relations#smartLink
	 */
	public void updateRelations() {
		try {
			// Relations are cleared first. A source that is not connected, or any exception,
			// including a null activeIDS, leaves them empty.
			rels.clearRelations();
			if (activeIDS.requiresConnection())	{
				if (activeIDS.isConnected()) {
					java.util.Vector vR = new java.util.Vector();
					// A JDBC source always gets an empty relation list here.
					if (!(activeIDS instanceof JDBCHandler)) {
						try	{
							vR = ((IMetaData)activeIDS).getRelations();
						}
						catch (Exception ex){
							debugMessageLN(ex.toString());
							vR = new java.util.Vector();
						}
					}
					rels.setRelations(vR);
				}
			}
			else {
				java.util.Vector vR = ((IMetaData)activeIDS).getRelations();
				// A source that needs no connection and reports no relations gets its links from
				// smartLink.
				if (vR.isEmpty()) {
					rels.smartLink();
				}
				else {
					rels.setRelations(vR);
				}
			}
		}
		catch (Exception ex) {
			Globals.debugMessage("");
		}
	}
	/**
	 * Returns a Vector of DataSource objects.
	 * @return Returns IDataSource objects
	 * @see #addDataSource
	 * @see #registerDataSources
	 * @see IDataSource
	 *
	 */
	public java.util.Vector getDataSources() {
		return vDSM;
	}

	/**
	 * Returns a IDataSource object, which refers to
	 * a data source that is currently active.
	 *
	 * @return IDataSource object
	 * @see #addDataSource
	 * @see #registerDataSources
	 * @see IDataSource
	 */
	public IDataSource getActiveDataSource() {
		return activeIDS;
	}

	public ACJEngine getEngine() {
		return erw;
	}

	public boolean hasBeenGenerated = false;
	Cursor cWait = new Cursor(Cursor.WAIT_CURSOR);
	Cursor cDefault = new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * Called when the tab selection has changed. We really only do anything for previews
	 * Showing a preview means that the report has to be compiled
	 * @param e a change event to show that the tab has indeed changed
	 *
	 * @see GuiTemplate#validateReport
	 * @see ACJOutputProcessor#getPreviewDevice
	 * @see OD_Preview#getVirtualOutput
	 * @see DefaultReadOnlyStub
	 * @see ACJEngine#setCommunicationStub
	 * @see ACJEngine#getCommunicationStub
	 */
	public void stateChanged(ChangeEvent e){

		int index;
		//Hide all opened SubMenu's first
		JPopupMenu jpm = SwingStaticFuncs.findActiveJPopupMenu(menuBar);
		//If one found then hide it
		if (jpm != null) {
			jpm.setVisible(false);
		}
		//Otherwise continue...

		index = tp.getSelectedIndex();

		JComponent currentPage = (JPanel)tp.getComponentAt(index);

		// Only the preview page needs work when it gets selected
		if (currentPage == oe.getPreviewDevice()) {

			//Validate the report!
			if (!erwD.validateReport()) {
				//Reset preview
				doItemStateChanged = false;
				tp.setSelectedIndex(0);
				hasBeenGenerated = false;

				//Menu manipulation
				JMenu m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_VIEW));
				JRadioButtonMenuItem mi = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_DESIGNER));
				mi.setSelected(true);
				doItemStateChanged = true;
				return;
			}

			if (isDesign) {
				erwD.sb.setFieldValue(3, RM.getString(1027));

				try {
					// The template is exported before the preview, so the engine works on the
					// current design. On a ScriptException the design tab is selected again, which
					// fires stateChanged for tab 0.
					erwD.exportTemplate();
				}
				catch (ScriptException ex) {
					Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
					index = 0;
					tp.setSelectedIndex(index);
					return;
				}

				erwD.sb.setFieldValue(3, "");
			}
			OD_Preview preview = (OD_Preview)oe.getPreviewDevice();

			// showReport returns 0 after a failure. Selecting the index that is already selected
			// fires no change event.
			index = showReport(index);
			tp.setSelectedIndex(index);
		}

		//Corresponding menu updates
		if (menuBar != null) {
			doItemStateChanged = false;
			// With both pages, index 1 is the preview and index 0 the design page.
			if (index == 1)	{
				disableDesignerOptions();
				enablePreviewOptions();	//preview tab being shown
				this.prv.handleMenu();
				this.prv.adjustScrollbars(true);
				JMenu m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_VIEW));
				JRadioButtonMenuItem mi = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_PREVIEW));
				mi.setSelected(true);
			}
			else if (index == 0) {
				disablePreviewOptions();
				enableDesignerOptions();				//for design tab
				JMenu m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_VIEW));
				JRadioButtonMenuItem mi = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_DESIGNER));
				mi.setSelected(true);
				pendingRequestFocus = true;
				erwD.ff.requestFocus();
			}

			doItemStateChanged = true;
		}
	}

	boolean pendingRequestFocus = false;

	//Empty listener methods
	public void windowActivated(WindowEvent ev) {
	}

	public void windowClosed(WindowEvent ev) {
	}

	/**
	 * Same sequence as the Exit item. The frame is set to DO_NOTHING_ON_CLOSE, so it only closes
	 * through the dispose below, and exit mode 0 keeps it open.
	 */
	public void windowClosing(WindowEvent ev) {

		//Prompt for saving a changed template
		if (erwD != null) {
			if (erwD.isDirty) {
				boolean bNotToCloseGui = erwD.promptForSaving();
				if (bNotToCloseGui) {
					return;
				}
			}

			//Save any data that the gui needs to save by now
			erwD.saveInitialSettings();
		}

		if ((exitMode & ACJConstants.DISPOSE_WINDOW) == ACJConstants.DISPOSE_WINDOW) {
			Frame f = StaticFuncs.getFrameHandle(this);
			f.dispose();
		}

		if ((exitMode & ACJConstants.EXIT_JVM) == ACJConstants.EXIT_JVM) {
			System.exit(0);
		}
	}

	public void windowDeactivated(WindowEvent ev){
		//If we are on the design page, then save focus
		if (tp.getSelectedIndex() == 0) {
			Object srcObj = ev.getSource();
			if (srcObj instanceof JFrame) {
				JFrame srcFrame = (JFrame)srcObj;
				Component focusedComponent = SwingUtilities.findFocusOwner(srcFrame.getContentPane());
				if (focusedComponent != null) {
					lastFocusedComponent = focusedComponent;
				}
				else {
					lastFocusedComponent = erwD.ff;
				}
			}
		}
	}
	public void windowOpened(WindowEvent ev){
	}

	public void windowIconified(WindowEvent ev){
	}

	public void windowDeiconified(WindowEvent ev){
	}

	public void setAutoQuery(boolean bAutoWhere, boolean bAutoOrder){
		this.bAutoWhere = bAutoWhere;
		this.bAutoOrder = bAutoOrder;
	}

	public void setDefaultPrependSchema(boolean bPrependSchema){
		// Applied now to an active JDBC source and kept, so setActiveDataSource applies it to any
		// JDBC source activated later while rels exists.
		if (activeIDS instanceof JDBCHandler) {
			((JDBCHandler)activeIDS).setPrependSchema(bPrependSchema);
		}
		this.bPrependSchema = bPrependSchema;
	}

	public void setDefaultLowercaseQuotes(boolean bLowercaseQuotes){
		if (activeIDS instanceof JDBCHandler) {
			((JDBCHandler)activeIDS).setLowercaseQuotes(bLowercaseQuotes);
		}
		this.bLowercaseQuotes = bLowercaseQuotes;
	}

	public void setDefaultGridSnap(boolean isSnapped) {
		if (erwD != null)
			erwD.ff.isSnapped = isSnapped;
	}
	public void setDefaultShowGrid(boolean showGrid) {
		if (erwD != null)
			erwD.ff.bGridDots = showGrid;
	}
	public void setDefaultHorzGap(int iSpaceInPixels){
		if (erwD != null) {
			erwD.arrangeHorGap = iSpaceInPixels;
		}
	}

	public void setDefaultAttachLabel(boolean isLabelAttached){
		if (erwD != null){
			erwD.ff.isLabelAdded = isLabelAttached;
		}
	}

	public void setDefaultNewTemplate(boolean isBlankTemplate){
		if (erwD != null){
			erwD.isNewEmpty = isBlankTemplate;
		}
	}

	public void setDefaultImageRelativePath(boolean bImageUsesRelativePath) {
		if (erwD != null) {
			erwD.makeImagePathRelative = bImageUsesRelativePath;
		}
	}

	public void setDefaultPrintMode(boolean bLandscape) {
		if (erwD != null) {
			erwD.bLandscape = bLandscape;
		}
	}

	/**
	 * Sets the default exit mode of the designer and adds or removes the
	 * Exit item of an already built File menu.
	 */
	public void setDefaultExitMode(int exitMode) {
		this.exitMode = exitMode;

		// Before the menu bar is built, only the field is set, and showFileMenu reads it when it
		// adds or skips Exit.
		if (menuBar == null) {
			return;
		}

		JMenu m = (JMenu)SwingStaticFuncs.findMenu(menuBar, RM.getString(R_designer.MNU_FILE));	//Get File Menu
		if (m == null) {
			return;
		}

		//Remove/add Exit item if menubar is already built
		int iExit = SwingStaticFuncs.findMenuItemIndex(m, RM.getString(R_designer.MNU_EXIT));	//Get Exit item position
		// -1 means the File menu has no Exit item. With mode 0 nothing is added, so setting 0
		// twice changes nothing.
		if (iExit == -1) {			//Exit item not found
			//Then add the Exit item (if mode is not none)
			if (exitMode != 0) {
				m.addSeparator();
				m.add(miExit);
			}
		}
		else {						//Exit item found
			if (!(exitMode != 0)) {	//Remove Exit option
				m.remove(iExit);
				// Exit is removed before the separator, so the separator is still at iExit - 1
				// when it is removed. Reversing the two calls would shift Exit down into iExit - 1
				// and remove whatever follows it instead.
				m.remove(iExit - 1);
			}
		}
	}

	/**
	 * Prints a message to the console (System.out) if designer debugging is
	 * enabled.
	 * @param sMsg		Message to display on console
	 */
	public static void debugMessage(String sMsg) {
		// The flag lives in Globals and is shared by the designer and all its subcomponents.
		if (getDebugMode() == false) {
			return;
		}

		System.out.print(sMsg);
	}

	/**
	 * Prints a message, followed by a line break to the console (System.out)
	 * if designer debugging is enabled.
	 * @param sMsg		Message to display on console
	 */
	public static void debugMessageLN(String sMsg) {
		if (getDebugMode() == false) {
			return;
		}

		System.out.println(sMsg);
	}

	/**
	 * Prints a line break to the console (System.out) if designer debugging
	 * is enabled.
	 */
	public static void debugMessageLN() {
		if (getDebugMode() == false) {
			return;
		}

		System.out.println();
	}

	/**
	 * Sets whether debugging is enabled for the ACJDesigner and all
	 * of its subcomponents.
	 * @param b		true = enable debugging; false = disable debugging
	 */
	public static void setDebugMode(boolean b) {
		Globals.setDebugGUI(b);
	}

	/**
	 * Gets the current debugging state of the ACJDesigner.
	 * @return 	true if debugging is enabled; false otherwise
	 */
	public static boolean getDebugMode() {
		return Globals.getDebugGUI();
	}


	/**
	 * Copies the data of the designer to the template manager.
	 */
	public void syncTmplMgr() {
		erwD.exportTemplate();
	}

	/**
	 * @param index
	 * @return int the currently selected tab index
	 */
	private int showReport(int index) {

		//Update the preview IO Stub if it has been used and needs to be reset
		try {
			// Performs the same stub swap as updatePreview. The given index is returned on
			// success, and 0 when generation failed or threw with a design page present. Status
			// field 3 is cleared on those paths.
			IViewerInterface ivi = prv.getVirtualOutput().getIOInterface();
			if (ivi instanceof DefaultReadOnlyStub) {
				erw.setCommunicationStub(null);
				//After setting the Stub to null, the next call to 'erw.getCommunicationStub()'
				//  will recreate a stub using new properties
				ivi = erw.getCommunicationStub();
				prv.getVirtualOutput().setIOInterface(ivi);

				hasBeenGenerated = false;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		//Have to regenerate the preview
		if (!hasBeenGenerated) {
			try {
				if (erwD != null) {
					erwD.sb.setFieldValue(3,RM.getString(1172));
				}

				oe.getVirtualOutput().setIOInterface(erw.getCommunicationStub());
				prv.adjustScrollbars(true);

				if (!prv.regenerateReport()){
					//Compilation not successful
					if (erwD != null) {
						erwD.sb.setFieldValue(3,"");
						tp.setSelectedIndex(0);
						return 0;
					}
				}

				hasBeenGenerated = true;
				if (erwD != null) {
					erwD.sb.setFieldValue(3,"");
				}
			}
			catch (ScriptException scriptCaught) {
				if (erwD != null) {
					erwD.sb.setFieldValue(3,"");
				}
				Globals.handleException(StaticFuncs.getFrameHandle(this), scriptCaught);
				index = 0;
			}
			catch(Exception failure){
				if (erwD != null) {
					erwD.sb.setFieldValue(3,"");
				}
				Globals.handleException(StaticFuncs.getFrameHandle(this), failure);
				index = 0;
			}
			finally{
				//Reset the mouse cursor
				prv.setMouseCursor(Cursor.DEFAULT_CURSOR);
			}
			prv.updateUnits();
		}
		else {
			prv.updateTOC();
			prv.updateUnits();
		}

		return index;
	}
}
