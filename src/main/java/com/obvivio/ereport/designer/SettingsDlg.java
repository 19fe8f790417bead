/*
 * Builds and shows a tabbed settings dialog for the report designer, then copies the user's
 * choices back into a GuiTemplate, the Globals program paths and a Properties map of designer
 * defaults. The constructor reads the current state from the template and from props, lays out
 * seven tabs, and calls setVisible itself as its last step. props is the template's own
 * defaultProperties map whenever that map exists. Listeners for the check boxes, combos and spin
 * field are attached only on the first window activation, so the setSelected calls made while
 * building do not count as edits; later item, text and action events enable OK. OK applies the
 * values and closes, Save Defaults applies them and also writes the defaults and output properties
 * while staying open, and Cancel closes without running the apply steps. The units combo drives a
 * set of shared fields, dUnitMultiplier, inch_cent, isInch and isCen, that rescale the divisions
 * spin control between inches and centimetres.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SpinControl;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SettingsDlg extends ACJBaseDialog implements ItemListener, TextListener, WindowListener, ChangeListener
{
	SettingsDlgPanel mainPanel = null;
	JPanel panel1		 	= new JPanel();
	JPanel panel2		 	= new JPanel();
	JPanel panel3 			= new JPanel();
	JCheckBox cbSnap	    	= new JCheckBox();
	JCheckBox cbAddLabel    	= new JCheckBox();
	JCheckBox cbEmpty       	= new JCheckBox();
	JCheckBox cbStartup     	= new JCheckBox();
	JCheckBox cbShowTOC     	= new JCheckBox(RM.getString(R_designer.CB_VIEW_TOC));
	JCheckBox cbPrintRptFtr 	= new JCheckBox(RM.getString(R_designer.CB_PRINT_RPT_FTR));
	JCheckBox cbDebugGeneral	= new JCheckBox(RM.getString(R_designer.CB_GENERAL));
	JCheckBox cbDebugADS		= new JCheckBox(RM.getString(R_designer.CB_APP_DATA_MODULE));
	JCheckBox cbDebugJDBCDS		= new JCheckBox(RM.getString(R_designer.CB_JDBC_DATA_MODULE));
	JCheckBox cbDebugEngine		= new JCheckBox(RM.getString(R_designer.CB_ENGINE));
	JCheckBox cbDebugGUI		= new JCheckBox(RM.getString(R_designer.CB_GUI));
	JCheckBox cbSaveRSCols			= new JCheckBox(RM.getString(R_designer.CB_SAVE_RESULTSET));
	JCheckBox cbRefreshSO			= new JCheckBox(RM.getString(R_designer.CB_REFRESH_DATA));
	
	
	/**
	 * Upper bound for the list built by getAllDivisionPerInch: half of ppi divided by the unit
	 * multiplier, less 2 for centimetres. buildLayout and the units handler set it before each
	 * rebuild of that list.
	 */
	int inch_cent							=2;
	/**
	 * Each SettingsDlg keeps its own flags, which start false when the dialog is created. Each one
	 * records that the spin value has already been converted into that unit, and
	 * selecting the other unit clears it.
	 */
	private boolean isInch = false ;
	private boolean isCen = false;
	
	JComboBox chLookNFeel			= new JComboBox();

	JTextField tfUnitsPerInch	= new JTextField();
	JTextField tfHorGap 		= new JTextField();
	JPanel panel6				= new JPanel();
	JButton bOk					= new JButton();
	JButton bCancel				= new JButton();
	JButton bHelp				= new JButton(RM.getString(R_designer.BTN_HELP));
	ButtonGroup cbGroup     	= new ButtonGroup();
	/**
	 * Designer state that the dialog reads during construction and writes on OK or Save; it must
	 * be non-null, since the constructor reads it at once.
	 */
	GuiTemplate template		= null;
	JCheckBox cbRelativePath	= new JCheckBox(RM.getString(R_designer.CB_IMAGE_PATH));
	JCheckBox cbAutoWhere		= new JCheckBox(RM.getString(R_designer.CB_UPDATE_WHERE));
	JCheckBox cbAutoOrder		= new JCheckBox(RM.getString(R_designer.CB_UPDATE_ORDERBY));
	JCheckBox cbPrependSchema	= new JCheckBox(RM.getString(R_designer.CB_PREPEND_SCHEMA));
	JCheckBox cbLcaseQuotes		= new JCheckBox(RM.getString(R_designer.CB_LOWERCASE_QUOTES));
	JCheckBox cbShowGrid		= new JCheckBox(RM.getString(R_designer.CB_SHOW_GRID));
	JCheckBox cbSaveDSInTemplate= new JCheckBox(RM.getString(R_designer.CB_SAVE_DATASOURCE));
	JComboBox chMode 			= new JComboBox();
	JTabbedPane tabPane 			= null;
	JButton bFntClr				= new JButton(RM.getString(R_designer.BTN_FONT_COLORS));
	JButton bStyle				= new JButton(RM.getString(R_designer.BTN_STYLE_ALG));
	JButton bLineStyle			= new JButton(RM.getString(R_designer.BTN_LINE_STYLE));
	JButton bBorderClr			= new JButton(RM.getString(R_designer.BTN_BORDER));
	JButton bFillClr			= new JButton(RM.getString(R_designer.BTN_FILL_COLOR));
	JButton bBounds				= new JButton(RM.getString(R_designer.BTN_BOUNDS));
	JButton bReportProp			= new JButton(RM.getString(R_designer.BTN_RPT_PROPERTIES));
	JButton bPageProp			= new JButton(RM.getString(R_designer.BTN_PG_SETUP));
	JButton btnSaveDefaults		= new JButton(RM.getString(1221));
	JTextField tfCurDir 		= new JTextField();
	JTextField tfOutputDir 		= new JTextField();
	/**
	 * Created in buildLayout; its value is the number of divisions per inch or per centimetre,
	 * depending on chUnits, and doOK passes it to template.setUnitsPerInch whichever unit is
	 * selected.
	 */
	SpinControl scUnitsPerInch	= null;
	SettingsPreviewPanel previewPanel = null;
	ColorButton bgColorTOC		= null;
	Border border				= null;
	public final static Border emptyBorder = new EmptyBorder(2,4,2,4);
	ListExt fontList 			= null;
	/**
	 * The map the dialog edits. init makes it the same object as template.defaultProperties when
	 * that exists, so attribute, page and report edits stored here land in the template's defaults
	 * at once, before OK, Save or Cancel.
	 */
	Properties props 			= null;
    int prevUPI = 0;
    /**
     * Each counter lets its handler drop the first event it receives.
     */
    int stateChangedCounter = 0 ;
    int itemStateChangedCounter = 0 ;
    /**
     * Guards addListeners, since windowActivated runs every time the dialog regains focus and
     * repeated registration would deliver each event several times.
     */
    boolean listenersAdded = false;

	JTextField tfBrowserPath 		= new JTextField();
	JTextField tfPdfPath 			= new JTextField();
	JTextField tfMailApplication 	= new JTextField();
	JComboBox chUnits 				= new JComboBox();
	JLabel lblUnits					= new JLabel(RM.getString(R_designer.LBL_UNITS));
	
	
	/**
	 * 1 for inches and 2.54 for centimetres. The constructor copies it from the template after the
	 * layout is built, the units handler changes it, and onBounds passes it to BoundsDlg.
	 */
	double dUnitMultiplier=0 ;
	JLabel lbDiv = null; 
	Color chosenColor = Color.lightGray;
	/**
	 * Set true by doOK and doSave and false by doCancel; changedLNF reports it, and getLookAndFeel
	 * gives the class chosen in chLookNFeel.
	 */
	boolean changelnf = false ; 
    private static final transient ResourceManager RM = ACJDesigner.RM;

	/**
	 * init must run before buildLayout, because the Workspace tab reads its directories from
	 * props.
	 */
	public SettingsDlg(Frame frame, GuiTemplate template)
	{
		super(frame, RM.getString(1163), true);
		setFont(Globals.getDefaultFont());
		this.template = template;
		init();
		buildLayout();
		getContentPane().setLayout(new BorderLayout(0,10));
		getContentPane().add(tabPane, "Center");
		getContentPane().add(panel6, "South");	
		if(!Globals.getOperatingSystemName().startsWith("Windows")) //check for all the supported os except windows.
		{
			this.setSize(570,340);	
		}
		else //for windows
		{
			this.setSize(525,340);
		}
		
		// The size is set first so that centering uses the final window size.
		StaticFuncs.centerWindow(this);
		// Set before setVisible, the last step, because the event handlers read this field once
		// the dialog is on screen.
		dUnitMultiplier = template.getUnitMultiplier();
		this.setVisible(true);
	}
	
	/**
	 * Lists, as strings, each distinct value of ppi divided by getGranularity(i), for i from 2 to
	 * inch_cent, that is above 1 and not above inch_cent, in the order i produces them. The cast
	 * applies to ppi before the division, so each entry is an integer quotient: if ppi were 100
	 * and getGranularity returned 7, the entry would be 14. An i whose granularity call throws is
	 * skipped, and an inch_cent below 2 yields an empty vector. The spin control uses this list as
	 * its fixed values.
	 */
	public Vector getAllDivisionPerInch(){
		
		//dpi is a common factor
		Vector allDPIValue = new Vector(0,1);
		
		for(int i=2;i<=inch_cent;i++){
			int divPrInch =0;
			try
			{
				divPrInch = (int)GuiTemplate.ppi/GuiTemplate.getGranularity(i);					
			}
			catch(Exception e){
				continue;
			}
			// contains compares strings by equals, so two values of i that give the same quotient
			// add only one entry.
			if(!allDPIValue.contains(Integer.toString(divPrInch)) && (
					divPrInch <= inch_cent)&& (divPrInch > 1))
			allDPIValue.addElement(Integer.toString(divPrInch));
		}
		return allDPIValue;
	}
	/**
	 * Builds all seven tabs and the button row from the current template state and props. A single
	 * GridBagLayout and a single GridBagConstraints serve every panel: addLayoutComponent copies
	 * the constraints into the layout's table, keyed by component, and the following add without
	 * constraints leaves that entry as it is. That is why gbc can be changed freely between
	 * components; any field not reset before a component keeps its last value.
	 */
	private void buildLayout()
	{
		tabPane = new JTabbedPane();
		// The change listener is added before any tab exists, so the first addTab, which selects
		// tab 0, fires the ChangeEvent that stateChanged drops.
		tabPane.addChangeListener( this);	
		// The window listener is the one that attaches the remaining listeners on first
		// activation.
		addWindowListener(this);
		
		JLabel lb = null; 
		JLabel lDummy = null;
		String sTemp = "";

		Border border = null;
		
		//=====================================GENERAL TAB=================================

		mainPanel = new SettingsDlgPanel(425,350);
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		mainPanel.setLayout(gb);		
		
		// Inches come first and centimetres second; the units handler and updateDefaultProperties
		// compare the selected text with these same resource strings.
		chUnits.addItem(RM.getString(R_designer.LST_ITEM_INCHES));
		chUnits.addItem(RM.getString(R_designer.LST_ITEM_CMS));
		
		//Snap the fields to grid option
		cbSnap.setText(RM.getString(R_designer.CB_SNAP_TO_GRID));
		cbSnap.setSelected(template.ff.isSnapped);
		cbSaveDSInTemplate.setSelected(template.bSaveDS);
		//Add Label Automatically 
		cbAddLabel.setText(RM.getString(R_designer.CB_ADD_LABEL));
		cbAddLabel.setSelected(template.ff.isLabelAdded);
		// Without a preview object (prv) there is no TOC state to show, so the box is disabled,
		// and doOK and doSave skip the TOC steps.
		if(template.erwG.prv==null)
			cbShowTOC.setEnabled(false);
		else
			cbShowTOC.setSelected(template.erwG.prv.hasTOC());
		//start up dialog
        cbEmpty.setText(RM.getString(R_designer.CB_EMPTY));
        cbStartup.setText(RM.getString(R_designer.CB_STARTUP));
        // Startup and Empty are joined in cbGroup below, so only one of them can be selected;
        // Startup shows the negation of isNewEmpty.
        cbStartup.setSelected(!template.isNewEmpty);
		cbDebugGeneral.setSelected(template.getGeneralDebug());
		cbDebugADS.setSelected(template.getADSDebug());
		cbDebugJDBCDS.setSelected(template.getJDBCDSDebug());
		cbDebugEngine.setSelected(template.getEngineDebug());
		cbDebugGUI.setSelected(template.getGUIDebug());
		
		cbGroup.add(cbEmpty);
		cbGroup.add(cbStartup);
		cbRelativePath.setSelected(template.makeImagePathRelative);

		bOk.setText(RM.getString(R_designer.BTN_OK_2_SPACES));
		bOk.addActionListener(this);
		// OK starts disabled. It is enabled by the first counted item event, a text change in the
		// spin field, any button action, or a change to a tab whose title stateChanged lists.
		bOk.setEnabled(false);
		bCancel.setText(RM.getString(R_designer.BTN_CANCEL));
		bCancel.addActionListener(this);
		bHelp.addActionListener(this);

		btnSaveDefaults.setMnemonic('D');
		btnSaveDefaults.addActionListener(this);

		//Design and Rendering Options
		
		SettingsDlgPanel pGeneral = new SettingsDlgPanel(400,300);
		pGeneral.setLayout(gb);
		
		JPanel p1 = new JPanel();
		//For the LookAndFeel
		updateLookNFeel();
		gbc.insets = new Insets(2,5,6,5);
		gbc.ipady =2;
		
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx=0.0;
		lb = new JLabel(RM.getString(R_designer.LBL_HORZ_GAP));
		gb.addLayoutComponent(lb, gbc);
		pGeneral.add(lb);
		
		tfHorGap.setColumns(5);
		tfHorGap.setText(String.valueOf(template.arrangeHorGap));
		gbc.gridx=1;
		gbc.weightx=1.0;
		gbc.gridwidth=4;
		gb.addLayoutComponent(tfHorGap, gbc);
		pGeneral.add(tfHorGap);
		
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.weightx=0.0;
		gbc.gridwidth=1;
			
	// A multiplier of exactly 1 is read as inches; any other value is treated as centimetres and
	// gets the per-centimetre label.
	if(template.getUnitMultiplier()==1)
		{
		sTemp = " (1 - "+(int)(GuiTemplate.ppi/template.getUnitMultiplier()/2 )+")     ";
		lbDiv = new JLabel(RM.getString(R_designer.LBL_DIV_PER_INCH));
	
		}	
	else
		{
		sTemp = " (1 - "+(int)(GuiTemplate.ppi/template.getUnitMultiplier()/2 -2 )+")     ";
		lbDiv = new JLabel(RM.getString(R_designer.LBL_DIV_PER_CMS));
		}
	
	gb.addLayoutComponent(lbDiv, gbc);
	pGeneral.add(lbDiv);
		gbc.gridx=1;
		gbc.weightx=1.0;
		gbc.gridwidth=4;
		// inch_cent must be set before getAllDivisionPerInch is called just below, because the
		// list stops at it. Example: with a ppi of 100, inches give 100 / 1 / 2 = 50, and
		// centimetres give (int)(100 / 2.54 / 2 - 2) = (int)17.68 = 17.
		if(template.getUnitMultiplier()!=1)
			inch_cent = (int)(GuiTemplate.ppi/template.getUnitMultiplier()/2-2);
		else
			inch_cent = (int)(GuiTemplate.ppi/template.getUnitMultiplier()/2);
		
		// setFixedValue limits the control to the listed values; the maximum repeats the inch_cent
		// bound and the minimum is 1.
		scUnitsPerInch = new SpinControl(getAllDivisionPerInch());
		scUnitsPerInch.setNonEditable();
		scUnitsPerInch.setFixedValue(getAllDivisionPerInch());
		if(template.getUnitMultiplier()==1)
			scUnitsPerInch.setMaximum((int)(GuiTemplate.ppi/template.getUnitMultiplier()/2 ));
		else
			scUnitsPerInch.setMaximum((int)(GuiTemplate.ppi/template.getUnitMultiplier()/2 -2 ));
		scUnitsPerInch.setMinimum(1);
		
		scUnitsPerInch.setColumns(3);
		// Both values start from the current grid: ppi, cast to int, divided by
		// GuiTemplate.granularity.
		prevUPI = (int)GuiTemplate.ppi/GuiTemplate.granularity;
		scUnitsPerInch.setValue((int)GuiTemplate.ppi/GuiTemplate.granularity);

		cbShowGrid.setSelected(template.ff.bGridDots);
		// Only the spin control fills BOTH; HORIZONTAL is restored right after it for the rows
		// below.
		gbc.fill = GridBagConstraints.BOTH;
		
		gb.addLayoutComponent(scUnitsPerInch, gbc);
		pGeneral.add(scUnitsPerInch);
        
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx=0;
		gbc.gridy=3;
		gbc.gridwidth=1;
		gbc.weightx=0.0;
		gbc.insets = new Insets(2,5,2,5);
		lb = new JLabel(RM.getString(R_designer.LBL_LOOK_FEEL));
		gb.addLayoutComponent(lb, gbc);
		pGeneral.add(lb);

		gbc.gridx=1;
		gbc.gridy=3;
		gbc.weightx=1.0;
		gbc.gridwidth=4;
		gb.addLayoutComponent(chLookNFeel, gbc);
		pGeneral.add(chLookNFeel);
		
		gbc.gridx=0;
		gbc.gridy=4;
		gbc.weightx=0.0;
		gbc.gridwidth=1;
		gb.addLayoutComponent(lblUnits, gbc);
		pGeneral.add(lblUnits);
		
		gbc.gridx=1;
		gbc.gridy=4;
		gbc.weightx=1.0;
		gbc.gridwidth=4;
		gb.addLayoutComponent(chUnits, gbc);
		pGeneral.add(chUnits);
		
		gbc.weightx = 0.0;
		gbc.gridwidth=1;

		gbc.gridx=0;
		gbc.gridy=6;
		gb.addLayoutComponent(cbSnap,gbc);
		pGeneral.add(cbSnap);

		gbc.gridx=2;
		gb.addLayoutComponent(cbShowGrid,gbc);
		pGeneral.add(cbShowGrid);

		gbc.gridx=0;
		gbc.gridy=7;
		gb.addLayoutComponent(cbAddLabel,gbc);
		pGeneral.add(cbAddLabel);
	
		gbc.gridx=2;
		gb.addLayoutComponent(cbRelativePath,gbc);
		pGeneral.add(cbRelativePath);

		// The empty panel p1, with weighty 1, takes up the spare height so the rows above stay at
		// the top.
		gbc.gridx=0;
		gbc.gridy=8;
		gbc.weighty = 1.0;
		gb.addLayoutComponent(p1,gbc);
		pGeneral.add(p1);
	
		border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1258));
		pGeneral.setBorder(border);

		// Each tab wraps its titled panel in pTemp with 10-pixel top and bottom insets; the same
		// pattern repeats for every tab below.
		JPanel pTemp = new JPanel();
		pTemp.setLayout(gb);

		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx = 1.0; 
		gbc.weighty = 1.0; 
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,2,10,2);
		gb.addLayoutComponent(pGeneral, gbc);
		pTemp.add(pGeneral);

		tabPane.addTab(RM.getString(1099), pTemp);
		
		//=====================================================FONT TAB=============
		//Default Report Items
		
		JPanel pFont = new JPanel();
		pFont.setLayout(gb);

		// Each item's display text, with Designer.Template.Attrs. in front, forms the props key
		// that the attribute buttons read and write. These texts must therefore match key suffixes
		// such as LABEL or FIELD.
		fontList = new ListExt(7, false);
		fontList.add(RM.getString(R_designer.LST_ITEM_LABEL));
		fontList.add(RM.getString(R_designer.LST_ITEM_FIELD));
		fontList.add(RM.getString(R_designer.LST_ITEM_FORMULA));
		fontList.add(RM.getString(R_designer.LST_ITEM_LINE));
		fontList.add(RM.getString(R_designer.LST_ITEM_RECTANGLE));
		fontList.add(RM.getString(R_designer.LST_ITEM_STOREDPROC));
		fontList.add(RM.getString(R_designer.LST_ITEM_IMAGE));
		fontList.add(RM.getString(R_designer.LST_ITEM_RUNTIME_PARAM_FLD));
		fontList.add(RM.getString(R_designer.LST_ITEM_PG_COUNT));	
		fontList.add(RM.getString(R_designer.LST_ITEM_FORMATTED_TEXT));
		// Added here, before the window listener adds the rest, so events from fontList count
		// toward itemStateChangedCounter from the start.
		fontList.addItemListener(this);
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridwidth=1;
		gbc.gridheight=5;
		gbc.weightx=1.0; 
		gbc.weighty=1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2,2,2,2);
		gb.addLayoutComponent(fontList, gbc);
		pFont.add(fontList);

		JPanel pBorder = new JPanel();
		pBorder.setLayout(new BorderLayout());
		previewPanel = new SettingsPreviewPanel(this);

		gbc.gridx=1;
		gbc.gridy=0;
		gbc.gridwidth=3;
		gbc.gridheight=5;
		gbc.weightx=3.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		pBorder.add(previewPanel, "Center");
		Border lineBorder = new CompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.gray,Color.gray),BorderFactory.createEmptyBorder(1,1,1,1));
		pBorder.setBorder(BorderFactory.createTitledBorder(lineBorder ,RM.getString(R_designer.BDR_TITLE_PREVIEW), TitledBorder.LEFT,TitledBorder.TOP));
		pBorder = SwingStaticFuncs.AlignPanel(pBorder, new Insets(0,0,0,0));
		gb.addLayoutComponent(pBorder, gbc);
		pFont.add(pBorder);

		gbc.gridx=0;
		gbc.gridy=5;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gb.addLayoutComponent(bFntClr, gbc);
		pFont.add(bFntClr);

		gbc.gridx=1;
		gbc.gridy=5;
		gb.addLayoutComponent(bBorderClr, gbc);
		pFont.add(bBorderClr);

		gbc.gridx=2;
		gbc.gridy=5;
		gbc.weightx=1.0;
		gb.addLayoutComponent(bStyle, gbc);
		pFont.add(bStyle);

		gbc.gridx=0;
		gbc.gridy=6;
		gb.addLayoutComponent(bFillClr, gbc);
		pFont.add(bFillClr);

		gbc.gridx=1;
		gbc.gridy=6;
		gb.addLayoutComponent(bLineStyle, gbc);
		pFont.add(bLineStyle);

		gbc.gridx=2;
		gbc.gridy=6;
		gb.addLayoutComponent(bBounds, gbc);
		pFont.add(bBounds);

		bFntClr.setMnemonic('F');
		bFntClr.addActionListener(this);

		bStyle.setMnemonic('S');
		bStyle.addActionListener(this);
		bLineStyle.setMnemonic('L');
		bLineStyle.addActionListener(this);
		bBorderClr.setMnemonic('B');
		bBorderClr.addActionListener(this);
		
		bFillClr.setMnemonic('C');
		bFillClr.addActionListener(this);
		
		bBounds.setMnemonic('O');
		bBounds.addActionListener(this);
		// Selecting the first entry matches the button states set below: line style and fill
		// colour start disabled, as in the itemStateChanged branch for labels.
		fontList.select(0);
		//disabling the options
		bLineStyle.setEnabled(false);
		bFillClr.setEnabled(false);

		border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1259));
		pFont.setBorder(border);

		pTemp = new JPanel();
		pTemp.setLayout(gb);

		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,2,10,2);
		gb.addLayoutComponent(pFont, gbc);
		pTemp.add(pFont);

		tabPane.addTab(RM.getString(1087), pTemp);

		//=====================================================Workspace TAB=============
		
		JPanel pWorkspace = new JPanel();
		pWorkspace.setLayout(gb);
		
		lDummy = new JLabel();

		gbc.gridx=0;
		gbc.gridy=1;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.weighty=0.0;
		gbc.insets = new Insets(2,2,2,2);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	
		gbc.weightx = 0.0;
		JLabel temp = new JLabel(RM.getString(R_designer.LBL_TEMPLATE_DIR));
		gb.addLayoutComponent(temp,gbc);
		pWorkspace.add(temp);

		gbc.gridx=1;
		gbc.gridwidth=4;
		gbc.weightx=1.0;
		// props is non-null because init ran first; a missing key leaves the field empty.
		tfCurDir.setText((String)props.get("Template_Directory"));
		gb.addLayoutComponent(tfCurDir, gbc);
		pWorkspace.add(tfCurDir);

		gbc.gridx=0;
		gbc.gridy=2;
		gbc.gridwidth=1;
		gbc.weightx = 0.0;
		temp = new JLabel(RM.getString(R_designer.LBL_OUTPUT_DIR));
		gb.addLayoutComponent(temp,gbc);
		pWorkspace.add(temp);

		gbc.gridx=1;
		gbc.gridwidth=4;
		gbc.weightx=1.0;
		tfOutputDir.setText((String)props.get("Output_Directory"));
		gb.addLayoutComponent(tfOutputDir,gbc);
		pWorkspace.add(tfOutputDir);
		
		gbc.gridy=3;
		gbc.gridx=0;
		gbc.gridwidth=1;
		gbc.weightx = 0.0;
		temp = new JLabel(RM.getString(R_designer.LBL_BROWSER_PATH));
		gb.addLayoutComponent(temp,gbc);
		pWorkspace.add(temp);

		gbc.gridx=1;
		gbc.gridwidth=4;
		gbc.weightx=1.0;
		// The three program paths come from Globals, and doOK and doSave write them back there
		// before any validation.
		tfBrowserPath.setText(Globals.getDefaultBrowser());
		gb.addLayoutComponent(tfBrowserPath,gbc);
		pWorkspace.add(tfBrowserPath);	
		
		gbc.gridy=4;
		gbc.gridx=0;
		gbc.gridwidth=1;
		gbc.weightx = 0.0;
		temp = new JLabel(RM.getString(R_designer.LBL_PDF_VIEWER_PATH));
		gb.addLayoutComponent(temp,gbc);
		pWorkspace.add(temp);

		gbc.gridx=1;
		gbc.gridwidth=4;
		gbc.weightx=1.0;
		tfPdfPath.setText(Globals.getPDFViewerPath());
		gb.addLayoutComponent(tfPdfPath,gbc);
		pWorkspace.add(tfPdfPath);
		
		gbc.gridy=5;
		gbc.gridx=0;
		gbc.gridwidth=1;
		gbc.weightx = 0.0;
		temp = new JLabel(RM.getString(R_designer.LBL_MAIL_APP_PATH));
		gb.addLayoutComponent(temp,gbc);
		pWorkspace.add(temp);

		gbc.gridx=1;
		gbc.gridwidth=4;
		gbc.weightx=1.0;
		tfMailApplication.setText(Globals.getMailApplicationPath());
		gb.addLayoutComponent(tfMailApplication,gbc);
		pWorkspace.add(tfMailApplication);
		
		gbc.gridy=6;
		gbc.gridwidth=5;
		gbc.weighty = 1.0;
		gb.addLayoutComponent(lDummy,gbc);
		pWorkspace.add(lDummy);

	
		border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1260));
		pWorkspace.setBorder(border);
	
		pTemp = new JPanel();
		pTemp.setLayout(gb);
	
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx = 1.0; 
		gbc.weighty = 1.0; 
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,2,10,2);
		gb.addLayoutComponent(pWorkspace, gbc);
		pTemp.add(pWorkspace);
	
		// This tab title is a literal, not a resource string.
		tabPane.addTab("Workspace", pTemp);

		//=====================================================QUERY TAB=============//Auto Generate Options
		JPanel pQuery = new JPanel();
		pQuery.setLayout(gb);
		lDummy = new JLabel();
		
		// The Query tab shows the flags currently held by erwG; doOK writes them back, setting the
		// two auto-generate flags through setAutoQuery.
		cbAutoWhere.setSelected(template.erwG.bAutoWhere);
		cbAutoOrder.setSelected(template.erwG.bAutoOrder);
		cbPrependSchema.setSelected(template.erwG.bPrependSchema);
		cbLcaseQuotes.setSelected(template.erwG.bLowercaseQuotes);

		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.insets = new Insets(2,2,2,2);
		gb.addLayoutComponent(cbAutoWhere, gbc);
		pQuery.add(cbAutoWhere);
		
		gbc.gridy=1;
		gb.addLayoutComponent(cbAutoOrder, gbc);
		pQuery.add(cbAutoOrder);

		gbc.gridy=2;
		gb.addLayoutComponent(cbPrependSchema, gbc);
		pQuery.add(cbPrependSchema);

		gbc.gridy=3;
		gb.addLayoutComponent(cbLcaseQuotes,gbc);
		pQuery.add(cbLcaseQuotes);

		gbc.gridy=4;
		gbc.weighty=1.0;
		gbc.weightx = 1.0;
		gb.addLayoutComponent(lDummy,gbc);
		pQuery.add(lDummy);

		border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.BDR_TITLE_QUERY_SETTINGS));
		pQuery.setBorder(border);

		pTemp = new JPanel();
		pTemp.setLayout(gb);

		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx = 1.0; 
		gbc.weighty = 1.0; 
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,2,10,2);
		gb.addLayoutComponent(pQuery, gbc);
		pTemp.add(pQuery);

		tabPane.addTab(RM.getString(1109), pTemp);

		//=====================================================TEMPLATE TAB=============
		
		JPanel pTemplate = new JPanel();
		pTemplate.setLayout(gb);
		chMode.addItem(RM.getString(R_designer.CMB_ITEM_ASCII));
		chMode.addItem(RM.getString(R_designer.CMB_ITEM_UTF8));

		lDummy = new JLabel();

		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.insets = new Insets(2,2,2,2);
		JLabel lEncoding = new JLabel(RM.getString(R_designer.LBL_ENCODING));
		gb.addLayoutComponent(lEncoding, gbc);
		pTemplate.add(lEncoding);

		//set this combo from template
		chMode.setSelectedIndex(template.templateMode-1);
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.fill= GridBagConstraints.NONE;
		gb.addLayoutComponent(chMode, gbc);
		pTemplate.add(chMode);

		JLabel lblDummy = new JLabel();
		gbc.gridx=2;
		gbc.gridy=0;
		gbc.gridwidth=2;
		gbc.weightx=2.0;
		gbc.weighty=0.0;
		// REMAINDER replaces the width of 2 set just before, so the filler takes the rest of row 0
		// and chMode keeps its natural width.
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gb.addLayoutComponent(lblDummy, gbc);
		pTemplate.add(lblDummy);

		gbc.gridx=0;
		gbc.gridy=2;
		gbc.weightx = 0.0;
		gbc.gridwidth=2;
		gb.addLayoutComponent(cbSaveDSInTemplate, gbc);
		pTemplate.add(cbSaveDSInTemplate);
		
		cbPrintRptFtr.setSelected(template.hp.getPrintReportFooterOnNewPage());
		gbc.gridx=0;
		gbc.gridy=3;
		gbc.gridwidth=2;
		gb.addLayoutComponent(cbPrintRptFtr, gbc);
		pTemplate.add(cbPrintRptFtr);
        cbSaveRSCols.setSelected(template.getSaveSORSCols());
        
		gbc.gridx=0;
		gbc.gridy=4;
		gbc.gridwidth=2;
        gbc.gridheight=1;
        gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx=1.0;
		gbc.weighty=0.0;
		gb.addLayoutComponent(cbSaveRSCols, gbc);
		pTemplate.add(cbSaveRSCols);
		cbRefreshSO.setSelected(template.getRefreshSO());
		gbc.gridy=5;
		gb.addLayoutComponent(cbRefreshSO, gbc);
		pTemplate.add(cbRefreshSO);

		gbc.gridx=0;
		gbc.gridy=6;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gb.addLayoutComponent(lDummy, gbc);
		pTemplate.add(lDummy);

	
		border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1261));
		pTemplate.setBorder(border);

		pTemp = new JPanel();
		pTemp.setLayout(gb);

		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx = 1.0; 
		gbc.weighty = 1.0; 
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,2,10,2);
		gb.addLayoutComponent(pTemplate, gbc);
		pTemp.add(pTemplate);

		tabPane.addTab(RM.getString(1113), pTemp);

		//=====================================================OUTPUT TAB=============//Output Preferences
		
		JPanel pOutput = new JPanel();
		pOutput.setLayout(gb);
		lDummy = new JLabel();

		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx =0.0;
		gbc.weighty =0.0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.insets = new Insets(2,2,2,2);

		lb = new JLabel(RM.getString(R_designer.LBL_TOC));
		bgColorTOC = new ColorButton();
		// The TOC colour button shows the preview's background only when a preview exists.
		if(template.erwG.prv != null){
			bgColorTOC.setEnabled(true);
			bgColorTOC.setColor(template.erwG.prv.getBackgroundTOC());
		}
		JPanel pColor = new JPanel();
		pColor.setLayout(new GridLayout(1,3,0,0));
		pColor.add(lb);
		pColor.add(bgColorTOC);
		pColor.add(new JLabel());
		gb.addLayoutComponent(pColor, gbc);
		pOutput.add(pColor);
		
		gbc.gridx=0;
		gbc.gridy=2;
		gb.addLayoutComponent(cbShowTOC, gbc);
		pOutput.add(cbShowTOC);

		gbc.gridy=3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gb.addLayoutComponent(lDummy, gbc);
		pOutput.add(lDummy);
	
		border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1262));
		pOutput.setBorder(border);

		pTemp = new JPanel();
		pTemp.setLayout(gb);

		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx = 1.0; 
		gbc.weighty = 1.0; 
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,2,10,2);
		gb.addLayoutComponent(pOutput, gbc);
		pTemp.add(pOutput);

		tabPane.addTab(RM.getString(1102), pTemp);

		//=====================================================DEBUG  TAB=============
		
		JPanel pDebug = new JPanel();
		pDebug.setLayout(gb);

		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx =0.0;
		gbc.weighty =0.0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.insets = new Insets(2,2,2,2);
		// The Debug tab passes gbc straight to add, which has the same effect as the
		// addLayoutComponent-then-add pairs used elsewhere.
		pDebug.add(cbDebugGeneral,gbc);

		gbc.gridx=0;
		gbc.gridy=1;
		pDebug.add(cbDebugADS,gbc);

		gbc.gridx=0;
		gbc.gridy=2;
		pDebug.add(cbDebugJDBCDS,gbc);

		gbc.gridx=0;
		gbc.gridy=3;
		pDebug.add(cbDebugEngine,gbc);

		gbc.gridx=0;
		gbc.gridy=4;
		pDebug.add(cbDebugGUI,gbc);

		JLabel lblSpace = new JLabel();
		gbc.gridx=0;
		gbc.gridy=5;
		gbc.weightx=1.0;
		gbc.weighty=1.0;
		pDebug.add(lblSpace,gbc);

		border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1263));
		pDebug.setBorder(border);

		pTemp = new JPanel();
		pTemp.setLayout(gb);

		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx = 1.0; 
		gbc.weighty = 1.0; 
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,2,10,2);
		gb.addLayoutComponent(pDebug, gbc);
		pTemp.add(pDebug);

		tabPane.add(pTemp, RM.getString(1264));
		
		//======================================================================================

		panel6.setLayout(new GridLayout(1, 5, 5, 10));
		panel6.add(btnSaveDefaults);
		panel6.add(new JLabel());
		panel6.add(bOk);
		panel6.add(bCancel);
		panel6.add(bHelp);
		Border btnBorder = BorderFactory.createEmptyBorder(00,7,7,7);
		panel6.setBorder(btnBorder);

        // Requires template.defaultProperties to hold Designer.Template.UNITS. CENTIMETERS in any
        // letter case selects the centimetre item, and anything else leaves inches selected.
        // chUnits has no listener yet, so this choice does not run the units handler or move the
        // spin value.
        if ((((String)template.defaultProperties.get("Designer.Template.UNITS"))
            .equalsIgnoreCase("CENTIMETERS"))) {
            chUnits.setSelectedItem(RM.getString(R_designer.LST_ITEM_CMS));
            }

	}
	
	/**
	 * Handles every item event from the check boxes, the combos and fontList. It enables OK,
	 * rescales the spin control when chUnits changes, and refreshes which attribute buttons apply
	 * to the fontList selection. The counter is shared by all sources, so only the very first item
	 * event from any of them is dropped. The button section runs on every counted event, not only
	 * on fontList changes.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
        //the first event is ignored
        itemStateChangedCounter++ ;     
        if( itemStateChangedCounter == 1) return ;
        
		bOk.setEnabled(true);
		// The props key of the selected fontList item, rebuilt on each event.
		String s = "Designer.Template.Attrs."+String.valueOf(fontList.getSelectedItem());
		 // Only SELECTED events from chUnits rescale; the DESELECTED event for the old item is
		 // ignored.
		 if(ie.getSource() ==chUnits && ie.getStateChange() ==ItemEvent.SELECTED)
		 {
		 	
		 		if (((String) chUnits.getSelectedItem()).equals(RM.getString(R_designer.LST_ITEM_INCHES)))
		 		{
		 			// Clearing isCen lets a later switch back to centimetres convert the value
		 			// again.
		 			isCen = false;

					dUnitMultiplier=1;
                    
					scUnitsPerInch.setMaximum((int)(GuiTemplate.ppi/dUnitMultiplier/2 ));
					
					lbDiv.setText(RM.getString(R_designer.LBL_DIV_PER_INCH));
					
					//inch_cent is used for all division per inch array creation.
					
					inch_cent=(int)(GuiTemplate.ppi/dUnitMultiplier/2 );
					scUnitsPerInch.setFixedValue(getAllDivisionPerInch());
				
					// Converts the centimetre count to a per-inch count once per switch. Example:
					// 4 per centimetre gives (int)(4 * 2.54) = 10, and nfp becomes ppi, as an int,
					// divided by getGranularity(10). A result outside 2 to 48, or an exception,
					// which leaves nfp at 0, keeps the spin value as it was.
					if(!isInch){
		 		int nfp=0;
					try
					{					nfp = (int)GuiTemplate.ppi/GuiTemplate.getGranularity((int)(scUnitsPerInch.getValue() * 2.54));
													
					}
					catch(Exception e){
						Globals.debugMessageLN(RM.getString(R_designer.DBG_MSG_PPI_CANNOT_BE_SET));
				
					}
					if(nfp >=2 && nfp<=48)
		 			scUnitsPerInch.setValue(nfp);
					
					isInch = true;
				}
		 			
		 		}
		 		
		 		if ((((String) chUnits.getSelectedItem()).equals(RM.getString(R_designer.LST_ITEM_CMS))))
		 		{
		 			
					isInch = false;
					// The new maximum is the same bound as inch_cent: with a ppi of 100 it is
					// (int)(100 / 2.54 / 2 - 2) = 17.
					dUnitMultiplier=2.54;
					scUnitsPerInch.setMaximum((int)(GuiTemplate.ppi/dUnitMultiplier/2  - 2));
					lbDiv.setText(RM.getString(R_designer.LBL_DIV_PER_CMS));
					inch_cent = (int)((GuiTemplate.ppi/dUnitMultiplier)/2) -2;
					scUnitsPerInch.setFixedValue(getAllDivisionPerInch());
					// A value above the centimetre bound cannot be shown, so on the first switch
					// it jumps to the last entry of the fixed list.
					if(scUnitsPerInch.getValue() > (GuiTemplate.ppi/dUnitMultiplier/2)-2){
						if(!isCen){
							scUnitsPerInch.setValue(Integer.parseInt((String) scUnitsPerInch.fixedValue.lastElement())) ;
							isCen = true;							
						}					  
					}
					else { // use the values as possible
					if(!isCen){
					// Otherwise a value above 2 is converted from per inch to per centimetre by
					// truncating division: 10 per inch gives (int)(10 / 2.54) = 3, and nfp is ppi
					// over getGranularity(3). A result outside 2 to 16, or a failed lookup, keeps
					// the value. isCen is set either way, so the conversion happens at most once
					// per switch.
					if(scUnitsPerInch.getValue() > 2){
		 		int nfp =0;
		 		try
					{	
		 			nfp = (int)GuiTemplate.ppi/GuiTemplate.getGranularity((int)(scUnitsPerInch.getValue() / dUnitMultiplier )); 
									
					}
					catch(Exception e){
						Globals.debugMessageLN(RM.getString(R_designer.DBG_MSG_PPI_CANNOT_BE_SET));
			
					}
		 			if(nfp >=2 && nfp<=16)
					scUnitsPerInch.setValue(nfp);
					}
							isCen = true;
					}
					}
		 			 			 		}
						 }
				
		// These comparisons need fontList's display text to equal the key suffix; any other text
		// leaves the buttons in their previous state.
		if (s.equals("Designer.Template.Attrs.LABEL") || s.equals("Designer.Template.Attrs.FIELD") ||
			s.equals("Designer.Template.Attrs.FORMULA") || s.equals("Designer.Template.Attrs.STOREDPROC") ||
			s.equals("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD") || s.equals("Designer.Template.Attrs.PAGE_COUNT"))
		{
			bFntClr.setText(RM.getString(R_designer.BTN_FONT_COLORS));
			bFntClr.setEnabled(true);
			bStyle.setEnabled(true);
			bBorderClr.setEnabled(true);
			bLineStyle.setEnabled(false);
			bFillClr.setEnabled(false);
			bBounds.setEnabled(true);
		}
		// Formatted text reuses bFntClr as a background-colour button, which matches the branch in
		// onFntClr; the label group above sets the caption back.
		if (s.equals("Designer.Template.Attrs.FORMATTED_TEXT"))
		{
			bFntClr.setText(RM.getString(R_designer.BTN_BACKGROUND_COLOR));
			bFntClr.setEnabled(true);
			bStyle.setEnabled(true);
			bBorderClr.setEnabled(true);
			bLineStyle.setEnabled(false);
			bFillClr.setEnabled(false);
			bBounds.setEnabled(true);
		}
		else if (s.equals("Designer.Template.Attrs.IMAGE"))
		{
			bFntClr.setText(RM.getString(R_designer.BTN_FONT_COLORS));
			bFntClr.setEnabled(false);
			bStyle.setEnabled(false);
			bBorderClr.setEnabled(true);
			bLineStyle.setEnabled(false);
			bFillClr.setEnabled(false);		
			bBounds.setEnabled(true);
		}
		else if (s.equals("Designer.Template.Attrs.LINE"))
		{
        	bLineStyle.setEnabled(true);
			bFntClr.setEnabled(false);
			bStyle.setEnabled(false);
			bBorderClr.setEnabled(false);
			bFillClr.setEnabled(false);
			bBounds.setEnabled(true);
		}
		else if (s.equals("Designer.Template.Attrs.RECTANGLE"))
		{
			bBorderClr.setEnabled(true);
			bFillClr.setEnabled(true);
			bLineStyle.setEnabled(false);
			bFntClr.setEnabled(false);
			bStyle.setEnabled(false);
			bBounds.setEnabled(true);
		}
		// Redrawn after every counted event, so the preview follows the current selection and any
		// attribute just stored.
		previewPanel.repaint();
	}

	/**
	 * Overwrites every field of constraints in one call. The Insets object is stored by reference,
	 * so later changes to it show up in these constraints.
	 */
	public void setGBConstraints(GridBagConstraints constraints, int anchor, int fill, int gridx, int gridy, double weightx, double weighty, int ipadx, int ipady, int gridwidth, int gridheight, Insets insets)
	{
		constraints.anchor = anchor;
		constraints.fill = fill;
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		constraints.ipadx = ipadx;
		constraints.ipady = ipady;
		constraints.gridwidth = gridwidth;
		constraints.gridheight = gridheight;
		constraints.insets = insets;
	}
	/**
	 * Copies the dialog state into the template, Globals and props, refreshes the designer views
	 * and closes. It returns early, without closing, when the horizontal gap does not parse or the
	 * spin value fails its check. Anything set before that point, such as the three Globals paths,
	 * stays applied.
	 */
	public void doOK()
	{
		// Captured first, so the scrollbar is reattached only when the apply changes the
		// template's multiplier.
		double dCurrentUnits = template.getUnitMultiplier();
		// Reported by changedLNF, together with getLookAndFeel, once the dialog is closed.
		changelnf = true;
		Globals.setDefaultBrowser(tfBrowserPath.getText());
		Globals.setPDFViewerPath(tfPdfPath.getText());
		Globals.setMailApplicationPath(tfMailApplication.getText());
		try{
			template.arrangeHorGap = Integer.parseInt(tfHorGap.getText());
		}
		catch(Exception ex){
			//give a messagebox
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(516),
						RM.getString(576), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return;
		}
		
		template.ff.isSnapped = cbSnap.isSelected();
		template.ff.bGridDots = cbShowGrid.isSelected();
		try{
			int n = scUnitsPerInch.getValue();
			// The accepted range is 2 to half of ppi, whatever the unit: with a ppi of 100, a
			// value of 51 is rejected with a message and nothing after this point is applied.
			if (n<2 || n>(int)(GuiTemplate.ppi/2))	{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(517),
						RM.getString(R_designer.ERR_MSG_OUT_OF_RANGE), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return;
		}
			template.setUnitsPerInch(n);
		}
		catch(Exception ex){
			//give a messagebox
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(516),
					RM.getString(574), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return;
			}

		template.ff.isLabelAdded = cbAddLabel.isSelected();
		//Print Footers after rendering all detail
		if (template.hp.getPrintReportFooterOnNewPage() != cbPrintRptFtr.isSelected())
		{
			template.isDirty = true;
			template.hp.setPrintReportFooterOnNewPage(cbPrintRptFtr.isSelected());
		}
		template.bSaveDS = cbSaveDSInTemplate.isSelected();
		//Show the dialog on startUp
        if(cbStartup.isSelected())
        {
            template.isNewEmpty = false;
        }
        else
        {
            template.isNewEmpty = true;
        }

		template.hp.refreshPanel();
	   if(template.erwG.prv != null){
		if (cbShowTOC.isSelected())
			template.erwG.prv.showTOC();
		else
			template.erwG.prv.hideTOC();
	
			template.erwG.prv.setBackgroundTOC(bgColorTOC.getColor());
		}
	   
		template.erwG.setAutoQuery(cbAutoWhere.isSelected(), cbAutoOrder.isSelected());		
		template.erwG.bPrependSchema = cbPrependSchema.isSelected();
		template.erwG.bLowercaseQuotes = cbLcaseQuotes.isSelected();
		//set Template mode
		template.templateMode = chMode.getSelectedIndex()+1;
		
		template.makeImagePathRelative = cbRelativePath.isSelected();
		template.setDebugGeneral(cbDebugGeneral.isSelected());
		template.setDebugADS(cbDebugADS.isSelected());
		template.setDebugJDBCDS(cbDebugJDBCDS.isSelected());
		template.setDebugEngine(cbDebugEngine.isSelected());
		template.setDebugGUI(cbDebugGUI.isSelected());
		template.setSaveSORSCols(cbSaveRSCols.isSelected());
        template.setRefreshSO(cbRefreshSO.isSelected());
		// The directory text is stored, and the defaults rebuilt, only when props has entries; an
		// empty props leaves the defaults untouched.
		if (props != null && !props.isEmpty())
		{
			props.put("Template_Directory", tfCurDir.getText());
			props.put("Output_Directory", tfOutputDir.getText());
			updateDefaultProperties();
		}

			// The cached dots image is dropped before the repaints below, which follow the grid
			// and snap settings just applied.
			template.ff.imgDots = null;
		// The scrollbar range is 3600 points converted to inches and scaled by the new multiplier.
		if(dCurrentUnits!=template.getUnitMultiplier())
			template.gr.attachScrollBar(template.sbh, (int)(Globals.pointsToInches(3600)*
		 	template.getUnitMultiplier()));
		template.gr.repaint();
		template.ff.repaint();
		template.vRuler.repaint();
		template.ff.showBoundsStatus(template.ff.getActiveLabel());
		dispose();
	} //end of ok

	/**
	 * Runs the same steps as doOK, after a confirmation, and also writes the designer defaults and
	 * output properties. It does not close the dialog. A NO to the confirmation leaves
	 * everything unchanged.
	 */
	public void doSave()
	{
		// The confirmation is built as a QUESTION box and read through ReturnValue; only a NO
		// answer stops the save.
		MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
		RM.getString(1254), RM.getString(1255), MessageBoxDlg.QUESTION, MessageBoxDlg.OK); 
		if(MessageBoxDlg.NO == mb.ReturnValue)
			return;
		double dCurrentUnits = template.getUnitMultiplier();
		changelnf = true;
		Globals.setDefaultBrowser(tfBrowserPath.getText());
		Globals.setPDFViewerPath(tfPdfPath.getText());
		Globals.setMailApplicationPath(tfMailApplication.getText());
		//Set values from screen
		//Horizontal Gap
		try{
			template.arrangeHorGap = Integer.parseInt(tfHorGap.getText());
		}
		catch(Exception ex){
			//give a message
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(516),
						RM.getString(576), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return;
		}
		//Snap Dots
		template.ff.isSnapped = cbSnap.isSelected();
		template.ff.bGridDots = cbShowGrid.isSelected();
		//set divisions per inch
		try{ 
			int n = scUnitsPerInch.getValue();
		
		if (n<2 || n>(int)(GuiTemplate.ppi/2))	{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(517),
							RM.getString(R_designer.ERR_MSG_OUT_OF_RANGE), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				return;
			}
			template.setUnitsPerInch(n);
		}
		catch(Exception ex){
			//give a message
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(516),
					RM.getString(574), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return;
		}
		//labels
		template.ff.isLabelAdded = cbAddLabel.isSelected();
		//Print Footers after rendering all detail
		if (template.hp.getPrintReportFooterOnNewPage() != cbPrintRptFtr.isSelected())
		{
			template.isDirty = true;
			template.hp.setPrintReportFooterOnNewPage(cbPrintRptFtr.isSelected());
		}
		//data source
		template.bSaveDS = cbSaveDSInTemplate.isSelected();
		//Show the dialog on startUp
        if(cbStartup.isSelected())
        {
            template.isNewEmpty = false;
        }
        else
        {
            template.isNewEmpty = true;
        }
		template.hp.refreshPanel();
       	if(template.erwG.prv != null){
		if (cbShowTOC.isSelected())
			template.erwG.prv.showTOC();
		else
			template.erwG.prv.hideTOC();
		
			template.erwG.prv.setBackgroundTOC(bgColorTOC.getColor());
		}
		template.erwG.setAutoQuery(cbAutoWhere.isSelected(), cbAutoOrder.isSelected());
		
		template.erwG.bPrependSchema = cbPrependSchema.isSelected();
		template.erwG.bLowercaseQuotes = cbLcaseQuotes.isSelected();
		//set Template mode
		template.templateMode = chMode.getSelectedIndex()+1;
		template.makeImagePathRelative = cbRelativePath.isSelected();
		template.setDebugGeneral(cbDebugGeneral.isSelected());
		template.setDebugADS(cbDebugADS.isSelected());
		template.setDebugJDBCDS(cbDebugJDBCDS.isSelected());
		template.setDebugEngine(cbDebugEngine.isSelected());
		template.setDebugGUI(cbDebugGUI.isSelected());
		template.setSaveSORSCols(cbSaveRSCols.isSelected());
        template.setRefreshSO(cbRefreshSO.isSelected());
	//Directory properties are set before saving the defaults
		if (props != null && !props.isEmpty())
		{
			props.put("Template_Directory", tfCurDir.getText());
			props.put("Output_Directory", tfOutputDir.getText());
			updateDefaultProperties();
		}
	// saveDesignerDefaults runs after updateDefaultProperties has refreshed the map, and only when
	// props has entries.
	if (props != null && !props.isEmpty())
		{
		  template.saveDesignerDefaults();
		}
		//Write back Properties
		template.erwG.sLookAndFeel=null;
		template.saveOutputProperties();
		template.ff.imgDots = null;
		if(dCurrentUnits!=template.getUnitMultiplier())
			template.gr.attachScrollBar(template.sbh, (int)(Globals.pointsToInches(3600)*
			template.getUnitMultiplier()));
		template.gr.repaint();
		template.ff.repaint();
		template.vRuler.repaint();
		
		template.ff.showBoundsStatus(template.ff.getActiveLabel());
	} //end of Save
	
	/**
	 * Only clears changelnf and closes. Edits that the attribute, page and report buttons have
	 * already put into props remain, since props can be the template's own map.
	 */
	public void doCancel() 
	{ 	
		changelnf = false;
		dispose(); 
	}
	/**
	 * The resource object under this key must be a String array, or the cast throws.
	 */
	public void doHelp()
	{
		String[] sHelp = (String[])RM.getObject(1079);	
		new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(1080), RM.getString(1078), sHelp); 
	}
	/**
	 * Enables OK for every action, Cancel and Help included, then dispatches on the source. Cancel
	 * and Help fall through to the remaining tests, which match nothing for them. bLineStyle
	 * shares onBorderClr, which opens the line variant when LINE is selected, and each attribute
	 * button repaints the preview after its dialog.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		bOk.setEnabled(true);
		Object o = ev.getSource();
		if (o == bCancel)
			doCancel();
		if (o == bHelp)
			doHelp();
		if (o == bFntClr)
		{
			onFntClr();
			previewPanel.repaint();
			return;
		}
		if (o == bStyle)
		{
			onStyle();
			previewPanel.repaint();
			return;
		}
		if (o == bLineStyle)
		{
			onBorderClr();
			previewPanel.repaint();
			return;
		}
		if (o == bBorderClr)
		{
			onBorderClr();
			previewPanel.repaint();
			return;
		}
		if (o == bFillClr)
		{
			onFillClr();
			previewPanel.repaint();
			return;
		}
		
		if (o == bReportProp){
			onReportInfo();
			return;
		}
		if (o == bPageProp){
			onPageInfo();
			return;
		}
		if (o == bBounds){
			onBounds();
			return;
		}
		if(o==bOk || o == btnSaveDefaults){
			if(o == btnSaveDefaults)
				doSave();
			else
				doOK();
		}
	} //end-actionPerformed
	
	// Write Properties for default
	private void updateDefaultProperties()
	{
		// Writes dialog and template state into template.defaultProperties. Booleans become true
		// or false strings, the TOC colour an r,g,b string such as 255,255,0, and the units INCHES
		// or CENTIMETERS. DivisionsPerInch comes from GuiTemplate.unitsPerInch, which doOK and
		// doSave set through setUnitsPerInch before calling here. The attribute, page and report
		// entries are copied object for object from props.
		if(((String) chUnits.getSelectedItem()).equals(RM.getString(R_designer.LST_ITEM_CMS))){
        	template.defaultProperties.put("Designer.Template.UNITS", "CENTIMETERS");  
		}else{
         	template.defaultProperties.put("Designer.Template.UNITS", "INCHES");  
		}
		template.defaultProperties.put("Designer.Query.Autogenerate.WHERE", String.valueOf(cbAutoWhere.isSelected()));
        template.defaultProperties.put("Designer.Query.Autogenerate.ORDERBY", String.valueOf(cbAutoOrder.isSelected()));
		template.defaultProperties.put("Designer.Query.PrependSchema.FROM", String.valueOf(cbPrependSchema.isSelected()));
		template.defaultProperties.put("Designer.Query.LowercaseQuotes.Surround", String.valueOf(cbLcaseQuotes.isSelected()));
		template.defaultProperties.put("Designer.Template.AddLabelsToFields", String.valueOf(cbAddLabel.isSelected()));  
		template.defaultProperties.put("Designer.Template.SnapToGrid", String.valueOf(cbSnap.isSelected()));  
		template.defaultProperties.put("Designer.Template.ShowGrid", String.valueOf(cbShowGrid.isSelected()));  
		template.defaultProperties.put("Designer.Template.NewEmpty", String.valueOf(template.isNewEmpty));
        // Stores the look-and-feel display name, not its class name.
        template.defaultProperties.put("Designer.LookAndFeel", chLookNFeel.getSelectedItem());
		template.defaultProperties.put("Designer.Template.MultipleSelection.ArrangeHorzSpacing", String.valueOf(template.arrangeHorGap));  
		template.defaultProperties.put("Designer.Template.DivisionsPerInch", String.valueOf(GuiTemplate.unitsPerInch));
		template.defaultProperties.put("Designer.Template.ImageRelativePath",String.valueOf(template.makeImagePathRelative));
		template.defaultProperties.put("Designer.Template.ViewTOC", String.valueOf(cbShowTOC.isSelected()));
        Color bg = bgColorTOC.getColor();
	    template.defaultProperties.put("Designer.Template.BackgroundTOC", String.valueOf(bg.getRed()) + "," + String.valueOf(bg.getGreen()) + "," + String.valueOf(bg.getBlue()));
		
	    // Any templateMode other than ACJConstants.ASCII is written as UTF8.
	    if(template.templateMode == ACJConstants.ASCII)
	        template.defaultProperties.put("Designer.Template.Designer.Template.Encoding", "ASCII"); 
	        else
	            template.defaultProperties.put("Designer.Template.Designer.Template.Encoding", "UTF8");
		
        // When props is the template's own map, each of these copies puts an entry back under its
        // own key.
        template.defaultProperties.put("Designer.Template.Attrs.LABEL",props.get("Designer.Template.Attrs.LABEL"));
		template.defaultProperties.put("Designer.Template.Attrs.FIELD",props.get("Designer.Template.Attrs.FIELD"));
		template.defaultProperties.put("Designer.Template.Attrs.FORMULA",props.get("Designer.Template.Attrs.FORMULA"));
        template.defaultProperties.put("Designer.Template.Attrs.STOREDPROC",props.get("Designer.Template.Attrs.STOREDPROC"));
        template.defaultProperties.put("Designer.Template.Attrs.IMAGE",props.get("Designer.Template.Attrs.IMAGE"));
        template.defaultProperties.put("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD",props.get("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD"));
		template.defaultProperties.put("Designer.Template.Attrs.PAGE_COUNT",props.get("Designer.Template.Attrs.PAGE_COUNT"));
		template.defaultProperties.put("Designer.Template.Attrs.FORMATTED_TEXT",props.get("Designer.Template.Attrs.FORMATTED_TEXT"));

		template.defaultProperties.put("Template_Directory", props.get("Template_Directory"));
		template.defaultProperties.put("Output_Directory", props.get("Output_Directory"));	
        
		template.defaultProperties.put("Designer.Template.Attrs.LINE",props.get("Designer.Template.Attrs.LINE"));
		template.defaultProperties.put("Designer.Template.Attrs.RECTANGLE",props.get("Designer.Template.Attrs.RECTANGLE"));
		template.defaultProperties.put("Designer.Template.Author",props.get("Designer.Template.Author"));
		template.defaultProperties.put("Designer.Template.Title",props.get("Designer.Template.Title"));
        template.defaultProperties.put("Designer.Template.Comments",props.get("Designer.Template.Comments"));
		template.defaultProperties.put("Designer.Template.Locale",props.get("Designer.Template.Locale"));
        template.defaultProperties.put("Designer.Template.Page.BorderStyle",props.get("Designer.Template.Page.BorderStyle"));
        template.defaultProperties.put("Designer.Template.Page.BorderColor",props.get("Designer.Template.Page.BorderColor"));
        template.defaultProperties.put("Designer.Template.Page.Width",props.get("Designer.Template.Page.Width"));
        template.defaultProperties.put("Designer.Template.Page.Height",props.get("Designer.Template.Page.Height"));
        template.defaultProperties.put("Designer.Template.Page.Margins",props.get("Designer.Template.Page.Margins"));
        template.defaultProperties.put("Designer.Template.Page.LandscapeMode",props.get("Designer.Template.Page.LandscapeMode"));
        template.defaultProperties.put("Designer.Template.BGImageStyle",props.get("Designer.Template.BGImageStyle"));
        template.defaultProperties.put("Designer.Template.BGImageURL",props.get("Designer.Template.BGImageURL"));
		template.defaultProperties.put("Designer.Template.BGImageLocation",props.get("Designer.Template.BGImageLocation"));
        template.defaultProperties.put("Designer.Template.Attrs.STOREDPROC.SaveSORSCols", String.valueOf(cbSaveRSCols.isSelected()));
        template.defaultProperties.put("Designer.Template.Attrs.STOREDPROC.RefreshSO", String.valueOf(cbRefreshSO.isSelected()));

		// When a preview exists, its output directory follows the stored Output_Directory.
		if(template.erwG.prv != null){
		template.erwG.prv.setOutputDirectory(
			(String) template.defaultProperties.get("Output_Directory"));
		}
	}
	/**
	 * Index of the look and feel that was current when the combo was filled.
	 */
	int lastSelected = -1;
	/**
	 * Kept in the same order as chLookNFeel's items; getLookAndFeel relies on that order to map
	 * the selected index to a class name.
	 */
	UIManager.LookAndFeelInfo[] lookAndFeels = null;
	private void updateLookNFeel()
	{
		lookAndFeels = UIManager.getInstalledLookAndFeels();
			for (int i = 0; i < lookAndFeels.length; i++)
			{
				chLookNFeel.addItem(lookAndFeels[i].getName());
			}
			// Selects the current look and feel by display name; a name that is not among the
			// installed ones leaves the combo's own default selection.
			chLookNFeel.setSelectedItem(UIManager.getLookAndFeel().getName());
			lastSelected = chLookNFeel.getSelectedIndex();
	}

	boolean changedLNF(){
	return changelnf;
	}
	
	/**
	 * Needs a selection in chLookNFeel, which updateLookNFeel made while the layout was built.
	 */
	String getLookAndFeel(){
		return lookAndFeels[chLookNFeel.getSelectedIndex()].getClassName();
	}

    /**
     * Edits the font and colours of the default control stored under the selected fontList key, or
     * only the background for formatted text. When defaultProperties exists it is the same map as
     * props, so the control is read from and written back to one map. setAttributes keeps the
     * control's alignment, wrap and border, and takes the font, colours, underline and strikeout
     * from the dialog.
     */
    private void onFntClr()
    {
        String selItem =
            "Designer.Template.Attrs." + fontList.getSelectedItem();
        FontDlg fd = null;
        GuiControl guiLabel = null;
        if (template.defaultProperties != null)
        {
            guiLabel = (GuiControl)template.defaultProperties.get(selItem);
        }
        else if (props.get(selItem) != null)
        {
            guiLabel = (GuiControl)props.get(selItem);
        }
        JColorChooser dlg = null;
        //formatted text only takes a background color
        if (selItem.equals("Designer.Template.Attrs.FORMATTED_TEXT"))
        {
            SelectColorDlg jcc = new SelectColorDlg(StaticFuncs.getFrameHandle(this),guiLabel.getBackground());
            // chosenColor takes the dialog's colour even when the dialog is cancelled; only isOk
            // decides whether the control changes.
            chosenColor = jcc.getColor();
            if (jcc.isOk)
            {
                guiLabel.setBackground(chosenColor);
                props.put(selItem, guiLabel);
            }
            dlg = null;
        }
        else
        {
            fd = new FontDlg(StaticFuncs.getFrameHandle(this),
                RM.getString(R_designer.MSGT_SELECT_ATTR),guiLabel.getFont(),
				guiLabel.getForeground(), guiLabel.getBackground(),
                guiLabel.getUnderline(), guiLabel.getStrikethru());
            if (fd.OkPressed)
            {
                FontExt fnt = fd.SelectedFont;
                guiLabel.setAttributes(fnt.getFont(), fnt.GetForeground(),
					fnt.GetBackground(), guiLabel.getAlignment(), fnt.GetUnderline(),
					fnt.GetStrikeout(), guiLabel.getWrap(), guiLabel.getBorderStyle(),
					guiLabel.getBorderColor());
                props.put(selItem, guiLabel);
            }
        }
    } //end-onFontclr

	/**
	 * Opens AttrDlg on the selected default control. On OK only its alignment and wrap are taken;
	 * the font, colours, underline, strikeout and border are passed back unchanged.
	 */
	private void onStyle()
	{
		AttrDlg ad = null;

		String selItem =
			"Designer.Template.Attrs." + fontList.getSelectedItem();
		GuiControl guiLabel= null;
		if (template.defaultProperties != null)
		{
			guiLabel = (GuiControl)template.defaultProperties.get(selItem);
		}
		else if (props.get(selItem) != null)
		{
			guiLabel = (GuiControl)props.get(selItem);
		}

		ad = new AttrDlg(StaticFuncs.getFrameHandle(this),
			guiLabel.getFont(), 
			guiLabel.getForeground(), 
			guiLabel.getBackground(), 				            
			guiLabel.getAlignment(), 
			guiLabel.getWrap(), 
			guiLabel.getUnderline(), 
			guiLabel.getStrikethru(),
            false);

		if (ad.isOk)
		{
			guiLabel.setAttributes(guiLabel.getFont(), guiLabel.getForeground(),
									guiLabel.getBackground(), ad.getAlignment(), guiLabel.getUnderline(), guiLabel.getStrikethru(), ad.getWrap(),
									guiLabel.getBorderStyle(), guiLabel.getBorderColor());
			props.put(selItem, guiLabel);
		}
	} //end-private void onStyle()

	/**
	 * Sets the border style and colour of the selected default control. The selection's display
	 * text fills the {0} placeholders of the resource patterns through MessageFormat. LINE gets
	 * fixed English titles and its own prompts, and every other item uses the general border
	 * prompts.
	 */
	private void onBorderClr()
	{

    	String selControl = fontList.getSelectedItem();
		String selItem = "Designer.Template.Attrs."+fontList.getSelectedItem();
		GuiControl guiLabel= null ;
		BorderSelectDlg bsd = null ;
		if (template.defaultProperties != null)
		{
			guiLabel = (GuiControl)template.defaultProperties.get(selItem);
		}
		else if (props.get(selItem) != null)
		{
			guiLabel = (GuiControl)props.get(selItem);
		}
		//the line component uses its own border dialog
		if (selItem.equals("Designer.Template.Attrs.LINE"))
		{
		    bsd = new BorderSelectDlg(StaticFuncs.getFrameHandle(this),
				    "Line Edge Attributes", "Line 's Style", MessageFormat.format(RM.getString(364),selControl),
				    MessageFormat.format(RM.getString(366),selControl), MessageFormat.format(RM.getString(365),selControl),
				    guiLabel.getBorderStyle(), guiLabel.getBorderColor());
		}
			else
			{
		    	bsd = new BorderSelectDlg(StaticFuncs.getFrameHandle(this),
					MessageFormat.format(RM.getString(370),selControl),
					MessageFormat.format(RM.getString(369),selControl), MessageFormat.format(RM.getString(368),selControl),
					guiLabel.getBorderStyle(), guiLabel.getBorderColor());
			}

		if(bsd.isOk)
		{
			guiLabel.setBorderStyle(bsd.getBorder().getBorderStyle());
			guiLabel.setBorderColor(bsd.getBorder().getBorderColor());
			props.put(selItem, guiLabel);
		}
	}
	/**
	 * Edits only the size of the selected default control. Pixel bounds go to BoundsDlg in inches,
	 * with dUnitMultiplier for display, and the result is turned back into pixels by multiplying
	 * by PPI. Width is capped at 50 before that step, so 60 becomes 50 and is stored as 50 times
	 * PPI pixels; height is not capped, and x and y are ignored.
	 */
	private void onBounds(){
		String selItem =
			"Designer.Template.Attrs." + fontList.getSelectedItem();
		GuiControl guiLabel = null;
		BoundsDlg bDlg = null;
		if (template.defaultProperties != null)
		{
			guiLabel = (GuiControl)template.defaultProperties.get(selItem);
		}
		else if (props.get(selItem) != null)
		{
			guiLabel = (GuiControl)props.get(selItem);
		}
		if (selItem.equals("Designer.Template.Attrs.LINE"))
		{
			bDlg = new BoundsDlg(StaticFuncs.getFrameHandle(this), 
				Globals.pixelsToInches(guiLabel.getBounds(), GuiTemplate.getPPI()),
				false, 
				dUnitMultiplier,
				false);
		}
		else
		{
			bDlg = new BoundsDlg(StaticFuncs.getFrameHandle(this), 
				Globals.pixelsToInches(guiLabel.getBounds(), GuiTemplate.getPPI()),
				false, 
				dUnitMultiplier);
		}
		if (bDlg.wasOKSelected()){
			Bounds bounds = bDlg.getBoundary();
			bounds.width = bounds.width > 50 ? 50 : bounds.width;
			guiLabel.setWidth((int)(bounds.width * GuiTemplate.getPPI()));
			guiLabel.setHeight((int)(bounds.height * GuiTemplate.getPPI()));
			props.put(selItem, guiLabel);
		}
	}

	/**
	 * Sets the selected control's background from SelectColorDlg; itemStateChanged enables this
	 * button only for RECTANGLE.
	 */
	private void onFillClr(){
		String selItem = "Designer.Template.Attrs." + fontList.getSelectedItem();
		GuiControl guiLabel= null;
		if (template.defaultProperties != null)
		{
			guiLabel = (GuiControl)template.defaultProperties.get(selItem);
		}
		else if (props.get(selItem) != null)
		{
			guiLabel = (GuiControl)props.get(selItem);
		}

        SelectColorDlg jcc = new SelectColorDlg(StaticFuncs.getFrameHandle(this),guiLabel.getBackground());
        Color clr = jcc.getColor();
        if(jcc.isOk){
            guiLabel.setBackground(clr);
            props.put(selItem, guiLabel);
        }
	}
	/**
	 * Title, author, comments and locale are passed in, but only the title, author and comments
	 * are written back; the locale entry stays as it was.
	 */
	private void onReportInfo(){
			
		RptProperties rp = new RptProperties(StaticFuncs.getFrameHandle(this),
		(String)props.get("Designer.Template.Title"),
		(String)props.get("Designer.Template.Author"),
        (String)props.get("Designer.Template.Comments"),
		(String)props.get("Designer.Template.Locale"),
		"",
		"");
		if(rp.isOk){
			props.put("Designer.Template.Title",rp.getReportTitle());
			props.put("Designer.Template.Author",rp.getReportAuthor());
            props.put("Designer.Template.Comments",rp.getReportComments());
		}
	}
	/**
	 * Requires props to hold every page key with the type cast here: Bounds margins, Double width
	 * and height, an Integer border style, a Color, a Boolean landscape flag, String image style
	 * and URL, and a Bounds image location. A missing Double, Integer or Boolean makes its
	 * unboxing call throw. On OK all nine entries are replaced with the dialog's values.
	 */
	private void onPageInfo(){
        PageSetup ps = new PageSetup(StaticFuncs.getFrameHandle(this),template.getUnitMultiplier());
		//pass initial values from file
        ps.setPageMargins((Bounds)props.get("Designer.Template.Page.Margins"));
		ps.setPageDimensions( ((Double)props.get("Designer.Template.Page.Width")).doubleValue(),
							((Double)props.get("Designer.Template.Page.Height")).doubleValue());
		ps.setBorderInfo(
				    ((Integer)props.get("Designer.Template.Page.BorderStyle")).intValue(),
				    ((Color)props.get("Designer.Template.Page.BorderColor")));
		ps.setLandscapeMode(((Boolean)props.get("Designer.Template.Page.LandscapeMode")).booleanValue());
		ps.setBGImage((String)props.get("Designer.Template.BGImageStyle"), (String)props.get("Designer.Template.BGImageURL"),
						(Bounds)props.get("Designer.Template.BGImageLocation"));
		ps.showDialog();
		if (ps.OkPressed)
		{
			props.put("Designer.Template.Page.Margins", ps.getPageMargins());
		    props.put("Designer.Template.Page.Height", new Double(ps.getPageHeight()));
		    props.put("Designer.Template.Page.Width", new Double(ps.getPageWidth()));
		    props.put("Designer.Template.Page.BorderStyle", new Integer(ps.getBorderStyle()));
		    props.put("Designer.Template.Page.BorderColor", ps.getBorderColor());
		    props.put("Designer.Template.Page.LandscapeMode", new Boolean(ps.getLandscapeMode()));
			props.put("Designer.Template.BGImageStyle", ps.getBGImageStyle());
			props.put("Designer.Template.BGImageURL", ps.getBGImageURL());
			props.put("Designer.Template.BGImageLocation", ps.getBGImageLocation());
		}
	}
	/**
	 * When the template has defaults, props becomes that very map, so both names see the same
	 * entries. Otherwise a new empty Properties is used, and doOK and doSave then skip their
	 * directory and defaults steps.
	 */
	private void init()
	{
		if (template.defaultProperties != null){
			props = template.defaultProperties;
			return;
		}
		if (props == null)
		{
			props = new Properties();
		}
	}

	/**
		* invoked when the state changes. 
		* Enables the OK button when the "Control Defaults" or "Output" tab is selected;
		* the first event is ignored.
		*/
	public void stateChanged(ChangeEvent e)
    {
        // The dropped event is the one JTabbedPane fires when buildLayout adds the first tab.
        stateChangedCounter++ ;

        if( stateChangedCounter == 1) return ;
        //Getting the selected tab index value
		int tabIndex = tabPane.indexOfComponent(tabPane.getSelectedComponent());
		String currentTabTitle = tabPane.getTitleAt(tabIndex);
		// Titles are compared with literal English text, so only a tab whose title equals one of
		// these strings enables OK here.
		if(currentTabTitle.equals("Control Defaults") || currentTabTitle.equals("Output")){
			bOk.setEnabled(true);
			}
		}	 
	
	/**
	* The Text value has changed.
	*/
	public void textValueChanged(TextEvent e)
	{
		bOk.setEnabled(true);
	}
	
	private void addListeners()
	{
		// Registered after construction, so the setSelected and setSelectedItem calls in
		// buildLayout produce no counted events. The spin control's text field reports typing
		// through textValueChanged. fontList already got this listener in buildLayout and is
		// registered again here.
		cbSnap.addItemListener(this);
		cbAddLabel.addItemListener(this);
		cbEmpty.addItemListener(this);
		cbStartup.addItemListener(this);
		cbShowTOC.addItemListener(this);
		cbPrintRptFtr.addItemListener(this);
		cbRelativePath.addItemListener(this);
		cbAutoWhere.addItemListener(this);
		cbAutoOrder.addItemListener(this);
		cbPrependSchema.addItemListener(this);
		cbLcaseQuotes.addItemListener(this);
		cbShowGrid.addItemListener(this);
		cbSaveDSInTemplate.addItemListener(this);
		cbDebugGeneral.addItemListener(this);
		cbDebugADS.addItemListener(this);
		cbDebugJDBCDS.addItemListener(this);
		cbDebugEngine.addItemListener(this);
		cbDebugGUI.addItemListener(this);
		cbRefreshSO.addItemListener(this);
        cbSaveRSCols.addItemListener(this);

        scUnitsPerInch.tf.addTextListener(this);
		chLookNFeel.addItemListener(this);
		chMode.addItemListener(this);
        chUnits.addItemListener(this);
        fontList.addItemListener(this);  
	}
	
	/**
	* Adds the listeners when the window is activated.
	*/
	public void windowActivated(WindowEvent e)
	{
		// The flag is set before addListeners runs, so later activations skip the registration.
		if (!listenersAdded)
		{
			listenersAdded = true;
			addListeners();
		}
	}
	
	/**
	* Invoked when the user attempts to close the window.
	*/
	public void windowClosing(WindowEvent e)
	{
	}
		/**
	* Invoked when a Window has been closed as the result
	* of calling dispose on the window.
	*/
	public void windowClosed(WindowEvent e)
	{
	}
	
	/** Invoked when a window is no longer the active window. A window is active if one
	* of its subcomponents has the keyboard focus. */
	public void windowDeactivated(WindowEvent e)
	{
	}
	
	/**Invoked when a window is changed from a minimized to a normal state. */
	public void windowDeiconified(WindowEvent e)
	{
	}
	
	/**Invoked when a window is changed from a normal to a minimized state. */
	public void windowIconified(WindowEvent e)
	{
	}
	
	public void windowOpened(WindowEvent e)
	{
	}

	/**
	 * Enables OK whenever it is called, like the other change handlers.
	 */
	public void keyTyped(KeyEvent e)
	{
		bOk.setEnabled(true);
	}
}//end-class SettingsDlg
