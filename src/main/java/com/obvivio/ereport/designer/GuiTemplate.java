/*
 * Hosts the report designer's working area (rulers, hierarchy panel, free-form canvas, toolbars
 * and status bar) and converts between the on-screen tree of sections, zones and controls and the
 * engine's TmplMgr. Loading runs loadTemplate, then erw.readTemplate, then applyTemplate, which
 * rebuilds sections with importSection or importCrosstab and then adds each zone's controls.
 * Saving runs saveTemplate or saveTemplateAs, then exportTemplate, which rebuilds the engine
 * template through recursivelyExportSection, exportZoneSettings, addZoneControls and
 * exportCrosstab, and then erw.writeTemplate. Page geometry, background image, vParms, htScripts,
 * outputProperties and defaultProperties are fields shared by all of these paths, and
 * loadDesignerDefaults must fill defaultProperties before applyTemplate, exportTemplate or the
 * unit helpers read it.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PageTypes;
import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import com.obvivio.ereport.common.PageType;
import com.obvivio.ereport.common.uiswing.ACJOptionPane;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.datasrcmgrs.asciidatasrc.ASCIIDataHandler;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextDataHandler;
import com.obvivio.ereport.designer.wizardhome.wznewreport.NRPTWizardDlg;
import com.obvivio.ereport.engine.TmplMgr;
import java.awt.FileDialog;
import java.io.File;
import java.util.Locale;
import javax.swing.JMenu;
import com.obvivio.ereport.common.exceptions.ScriptException;
import com.obvivio.ereport.common.uiswing.ListSelectDialog;
import com.obvivio.ereport.designer.storedproc.SPInfo;
import java.util.StringTokenizer;
import com.obvivio.ereport.common.uiswing.AboutBox;
import com.obvivio.ereport.datasrcmgrs.metadatasrc.MetaDataHandler;
import com.obvivio.ereport.designer.reportexplorer.ReportExplorer;
import com.obvivio.ereport.designer.wizardhome.wzadscodewizard.ADSWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wzasciidatasrc.ASCIIDataSourceDlg;
import com.obvivio.ereport.designer.wizardhome.wzautoformat.AFWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wzjdbccodewizard.JDBCCodeWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard.JDSWizardDlg;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import com.obvivio.ereport.designer.crosstabdescriptor.CTControl;
import com.obvivio.ereport.designer.crosstabdescriptor.CTGroup;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.designer.crosstabdescriptor.CTZone;
import com.obvivio.ereport.designer.wizardhome.wztocoption.TOCOptionDlg;
import com.obvivio.ereport.engine.CrossTab;
import java.util.Enumeration;
import com.obvivio.ereport.designer.crosstabdescriptor.ZCords;
import com.obvivio.ereport.engine.Script;
import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCStoredObjectsImpl;
import com.obvivio.ereport.engine.IStoredObjects;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.designer.crosstabdescriptor.CTValidation;
import com.obvivio.ereport.engine.templateio.TmplReader;
import com.obvivio.ereport.common.MsgDiags;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.util.LinkedList;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JRadioButtonMenuItem;
import com.obvivio.ereport.engine.IMetaData;
import java.awt.Component;
import java.awt.GridLayout;

/**
 * Swing panel holding the state of the template being designed: page geometry, background image,
 * parameters, scripts and export properties. It handles the new, clear and save actions.
 *
 * This class represents the GUI Template.
 *
 * Swing based component for managing the template designer GUI commands
 * and events.
 *
 * Designer panel that loads a template into the section and zone tree and writes crosstab
 * definitions back to the engine.
 *
 * Designer panel that turns the free-form layout into template calls and checks a report before it
 * is used.
 *
 * Class:         GuiTemplate
 * Description:   A panel that manages and draws the template's controls and sections.
 *
 * This panel holds the designer's template-wide defaults. loadDesignerDefaults pushes them into
 * erwG, hp, FreeForm's shared fonts and defaultProperties.
 */
public class GuiTemplate extends JPanel implements ActionListener, java.awt.event.ItemListener
											,java.beans.PropertyChangeListener
											,java.awt.event.FocusListener
{
	/** The Resource Manager for the Designer */
	//resource manager
	/** Shared ResourceManager used to look up the designer's strings.
	 */
	private static final transient ResourceManager RM = ACJDesigner.RM;
    /** The Free Form Window.
     * @see FreeForm
     */
    // Main component.
    //** Main workspace
    FreeForm ff = null;
	/** The HRuler (Horiz Ruler) */
	HRuler gr = null;
	/**
	 * An instance of the Explorer Tree Window & related components.
	 * @see HierarchyPanel
	 */
	// Hierarchy list.
	HierarchyPanel hp = null;
	/**
	 * The status bar which appears at the bottom of the Designer.
	 */
	StatusBar sb = new StatusBar();
	String[] img = {"datasource.gif", "template.gif", "section.gif", "showobjects.gif", "browsedata.gif", "about.gif"};
	/**
	 * Holds the toolbars that are showing. setupToolbarPanel gives it a one-column grid, and
	 * addToolbar keeps the standard bar above the controls bar.
	 */
	JPanel tbPanel = new JPanel();
	// Main toolbar.
	//Tool Bar Panel
	ToolBar tSBar = null;
	ToolBar tFBar = null;
	/**
	 * Controls toolbar. The constructor registers the FreeForm, not this panel, as its action
	 * listener, so its insert commands are handled on the canvas.
	 */
	ToolBar tCBar = null;
	//** Is standard toolbar showing?
	boolean bStandard = false;
	boolean bFormat = false;
	//** Is control toolbar showing?
	boolean bControls = false;
	/**
	 * Passed to setSOTemplateProperties for every stored-object section during export. It is read
	 * from, and written back to, the designer settings file.
	 */
	boolean bSaveSORSCols = false;
	/**
	 * Second flag passed to setSOTemplateProperties on export, also kept in the designer settings
	 * file under its own key.
	 */
	boolean bRefreshSO = false;
	/**
	 * The Horizontal Scroll Bar which is synchronized with
	 * the HRuler.
	 */
	JScrollBar sbh = new JScrollBar(JScrollBar.HORIZONTAL);
    /**
     * Vertical scroll bar handed to the hierarchy panel in the constructor. The horizontal bar is
     * attached to the ruler instead.
     */
    JScrollBar sbv = new JScrollBar(JScrollBar.VERTICAL);
    String IdQuoteStr = "`";
    //report date
    String sDate = "";
    /**
     * Last metadata file or URL used. It prefills the open dialog, and plain Export Metadata
     * writes to it without asking; that command prompts only while this is still null.
     */
    String sMetadata = null;
	/** An instance of the Engine to load the template. */
	//for Evaluation of expressions
	ACJEngine erw = null;
	/** Reference to the ACJDesigner */
	ACJDesigner erwG = null;
	/**
	 * The Vector used by the engine to add the section
	 * information.
	 */
	Vector vSections = null;
	/**
	 * This array holds the name/value of the parameters
	 */
	//parameter descriptor vector
	Vector vParms = new Vector();
	/**
	 * This array holds the name/value/type of the scripts
	 */
	Vector vScripts = new Vector();
	/**
	 * This hashtable stores the name/level/function of the scripts
	 */
	Hashtable htScripts = new Hashtable();
	/** This holds the name of the file */
	String sTemplateFile = null;
	// this to keep in mind whether the older report file was valid or not
	boolean isNewEmpty = true;
	//whether or not to embed the data source
	boolean bSaveDS = true;
	/** This flag indicates whether the page is being worked on
	 * in the landscape or portrait mode.
	 */
	//default is PORTRAIT, NOT landscape
	boolean bLandscape = false;
	boolean preColors = true;
	boolean preFonts = true;
	/**
	 * Returned by getImagePathRelative and written to the designer settings on save. Loading the
	 * settings sets the designer's default through erwG, not this field.
	 */
	boolean makeImagePathRelative = true;
	/**
	 * This flag indicates whether a template is being loaded.
	 */
	public boolean isLoading = false;
	/**
	  * This flag indicates whether a change has been made to the template.
	  */
	// True if template changed.
	public boolean isDirty = false;
	/**
	 * This is set while recovering from an error reading the template file.
	 */
	boolean bErrorReadingFile = false;
	char commaSeparator = ',';
	/**
	 * The style for the page's border.
	 */
	int pageBorderStyle=ACJConstants.L_NONE;
	/**
	 * This is the gap that will be used while arranging
	 * the objects horizontally.
	 */
	int arrangeHorGap = 15;//for horizontal spaces
	/** This stores the "encoding" of the template. */
	int templateMode = ACJConstants.ASCII;
	/**
	 * Vertical counterpart of arrangeHorGap. Both start at 15 and are handed out through
	 * getVerticalGap and getHorizontalGap.
	 */
	int arrangeVerGap = 15;//for vertical spaces
	/** The color for the page's border if <code>pageBorderStyle</code> is
	 * not none.
	 */
	Color pageBorderColor = Color.black;
	/**
	* This maintains the size of the different  margins for the page.
	*/
	//default is 0.5" all around
	Bounds pageMargins = new Bounds( 0.5, 0.5, 0.5, 0.5 );
	/** Page dimensions, held as doubles. */
	/** In inches, as loadDesignerDefaults also sets them. */
	double pageWidth = PageTypes.getCurrentPageType().getWidth( 72.0 );
	/**
	 * Starts from the current page type and is replaced by loadDesignerDefaults, applyTemplate,
	 * newTemplate and pageSetup. isPageDimensionsChanged compares it with the current page type.
	 */
	double pageHeight = PageTypes.getCurrentPageType().getHeight( 72.0 );			
	/**
	 *  If the background attribute is a URL, this string holds the
	 *  URL as a String.
	 */
	//... for background image
	String bgImageURL = "";
	/**
	 * This is the Left Offset of wallpaper. It's default value is 0.
	 */
	/**
	 * This is the Top Offset of wallpaper. It's default value is 0.
	 */
	double leftOffsetOfWallpaper = 0,topOffsetOfWallpaper = 0;
	/**
	 *  This holds background image url without clearing. This is passed to
	 *  the page setup dialog.
	 */
	String tempBGImageURL = "";
	/**
	 * The location of the background image.
	 */
	Bounds bgImageLocation = new Bounds(0,0,0,0);		
	/**
	 *  This defines the style of the background image on the page.
	 */
	String bgImageStyle = "";
	/**
	 * Button above the hierarchy panel, sized to the panel's preferred width and the ruler's
	 * height so its bottom edge lines up with the ruler. The hierarchy panel listens to its mouse
	 * events.
	 */
	RButton bSwap = null;
	/**
	 * Split pane between the hierarchy column and the canvas column. Its property changes reach
	 * propertyChange, which drops cached paint buffers when the divider moves.
	 */
	JSplitPane jsp = null;
	/**
	 * This holds the collection of default user setting properties.
	 */
	//export properties
	public Properties defaultProperties = null;
	/**
	 * This holds the currently used output properties.
	 */
	// output properties for export.
	public Properties outputProperties = null;
	//upto and after the export of this template, this variable holds the last updated eval expression
	String sEval = ""; // Eval checking
	/**
	 * Vertical ruler placed to the right of the hierarchy panel. The canvas is linked to it
	 * through ff.setVRuler in the constructor.
	 */
	public VRuler vRuler = null;
	// Backup of the active data source, saved before
	// switching to another one.
	IDataSource backupIDS = null;
	//font stuff
	// Attributes related to toolbar
	//** Toolbar components
	JComboBox jFntFamily = null;
	/**
	 * Font size box. createStandardToolBar builds it with an overridden setSelectedItem that only
	 * selects sizes already in the list.
	 */
	JComboBox jFntSize = null;
	//the number is pixels per inch (dots per inch) that we've got
	static double ppi = 72.0; // points per inch
	/**
	 * One tenth of ppi, set in the static block. For example, 96 dpi gives 9.6.
	 */
	static double ppti = 7.2; // dito in tenth
	/**
	 * Screen dots per 72, shared with StaticFuncs and used in every point-to-pixel conversion of
	 * crosstab and zone sizes. For example, 96 dpi gives 1.333.
	 */
	static float fontScale = 1.0f;
	/**
	 * Grid step in pixels derived from unitsPerInch and the screen resolution. It is static, so
	 * every instance shares it, and a value of 1 turns snapping and grid dots off in
	 * setUnitsPerInch.
	 */
	static int granularity = 0;
	/**
	 * Requested grid divisions per inch. It starts at 19 and is replaced by the DivisionsPerInch
	 * designer setting or by setUnitsPerInch, each of which recomputes granularity.
	 */
	static int unitsPerInch = 19;
	//default is TRUE
	boolean bPageZonesOnFirst = true;
	//whether or not we should embed ASCII datasource
	private boolean bEmbedASCIIDS = true;
    //whether or not we should embed Text datasource
    private boolean bEmbedTextDS = true;
    /**
     * Should the dialog for the CustomQuery dialog appear?
     */
    private boolean bCustQueryDialog = true;
    /**
     * Set by disableDataMenu and cleared by enableDataMenu. While it is true, handleDataMenu
     * leaves the browser toolbar button disabled even when the data source is connected.
     */
    private boolean isDBBrowserShowing = false;
	/**
	 * Alignment toggle that is put in the alignment ButtonGroup but never added to the toolbar.
	 * updateToolBar selects it so that the three visible alignment toggles all show as unselected.
	 */
	private JToggleButton jtbNone = null;

	/**
	 * The first property change the split pane reports is ignored by propertyChange. Only later
	 * divider moves flush the paint buffers.
	 */
	boolean bFirstPropChange = true;
    /**
     * Raised while code sets the font combos or data-source radio items itself, so that
     * itemStateChanged ignores the resulting events instead of applying them to the selected
     * controls.
     */
    boolean bDontFireItem = false;
	/**
	 * Cursor type 3 and, below, type 0 are AWT's WAIT_CURSOR and DEFAULT_CURSOR constants.
	 */
	Cursor cWait = new Cursor( 3 );
	Cursor cDefault = new Cursor( 0 );
	/**
	 * Used while applyTemplate runs: the place the next top-level section is attached. It is first
	 * the page header zone, then each sibling section just added.
	 */
	Object oAppendSection = null;
	/**
	 * Name of the parent whose first nested section applyTemplate has already placed. Later nested
	 * sections naming the same parent take the other branch.
	 */
	String sLast = null;
	//keep a max span for columnar sections
	double maxX = 0.0;
	/**
	 * mruEndPos is the File-menu position one past the last recent-file item. It starts at 13, the
	 * position of the first such item, so with no items handleMruMenu removes nothing.
	 */
	int mruStartPos;
	int mruEndPos = 13;

	/**
	 * Runs once when the class loads and fixes the screen-based scale for every instance. At 96
	 * dpi it gives ppi 96, ppti 9.6, granularity 6 for 19 units per inch, and fontScale 1.333, and
	 * it publishes the resolution and scale to Globals and StaticFuncs.
	 */
	static 
	{
		double dpi = Globals.getDefaultToolkit().getScreenResolution();
		ppi = dpi;
		Globals.setScreenResolution( ppi );
		ppti = ppi / 10.0;
		granularity = getGranularity( unitsPerInch );

		fontScale = (float)( ppi / 72 );
        StaticFuncs.setFontScale( fontScale );
	}

    public void setTemplateFileToNull()
    {
        // Clears the file name both here and in the engine's template manager, so the next
        // saveTemplate goes through saveTemplateAs. erw must already be set.
        sTemplateFile = null;
        erw.getTmplMgr().setTemplateName(null);
    }

	public static double getPPI()
	{
		return ppi;
	}

	// find the dot granularity
	public static int getGranularity()
	{
		return granularity;
	}

	/**
	 * For getting the control's recently set properties
	 */
    public Properties getControlDefaults()
    {
        return defaultProperties;
    }

	public static int findGranularity()
	{
		// Returns 6 when the resolution divides by 6. Otherwise it returns the smallest divisor
		// from 7 up, because g is dpi divided by dpi/i, which equals i: 96 dpi gives 6, and 100
		// dpi skips 7, 8 and 9 and gives 10. The search always ends, since dpi itself divides dpi.
		int nDiv = 0;
		int g = 0;

		double dpi = Globals.getDefaultToolkit().getScreenResolution();
		if ( dpi % 6 != 0 )
		{
			for ( int i = 7 ; ; i++ )
			{
				if ( dpi % i == 0 )
				{
					nDiv = (int)dpi / i;
					break;
				}
			}
		}
		else
		{
			nDiv = (int)dpi / 6;
		}
		g = (int)dpi / nDiv;

		return g;
	}

	public static int getGranularity( int noOfDots )
	{
		// Picks the divisor of the screen dpi closest to the requested dot count and returns dpi
		// divided by it, the grid step in pixels. For 96 dpi and 19 dots, 16 is the nearest
		// divisor below and 24 the nearest above; 19 is 3 from 16 and 5 from 24, so the result is
		// 96/16 = 6.
		int g = 0;
		// find greater threshold and less thresh.
		int max = 0, min = 0;

		int dpi = Globals.getDefaultToolkit().getScreenResolution();
		// A resolution that isPrime accepts has no useful divisor, so the step is 1 pixel, which
		// setUnitsPerInch treats as no grid.
		if ( isPrime( dpi ) )
		{
			return 1;
		}
		// Requests above half the dpi are capped at half. For example, 60 at 96 dpi becomes 48,
		// which divides exactly and gives a step of 2.
		if ( noOfDots > dpi/2 )
		{
			noOfDots = dpi/2;
		}
		// An exact divisor needs no search. For example, 24 dots at 96 dpi gives a step of 4.
		if ( dpi % noOfDots == 0 )
		{
			return ( dpi / noOfDots );
		}
		int cnt = noOfDots - 1;
		// The downward search starts at noOfDots - 1.
		for ( ; cnt > 0; cnt-- )
		{
			if ( dpi % cnt == 0 )
			{
				min = cnt;
				break;
			}
		}
		// Upward search for the nearest divisor above the request, stopping below dpi itself.
		for ( cnt = noOfDots + 1 ; cnt < dpi; cnt++ )
		{
			if ( dpi % cnt == 0 )
			{
				max = cnt;
				break;
			}
		}
		int mid = noOfDots;
		// A tie goes to the lower divisor, which gives the coarser pixel step.
		if ( max - mid < mid - min )
		{
			return ( dpi / max );
		}
		else
		{
			return ( dpi / min );
		}
	}

	static boolean isPrime( int i )
	{
		// Values of 2 or less count as prime, which includes 0 and 1. Larger values are tested
		// against divisors up to their square root, so 96 fails at 2 and 97 passes.
		if ( i <= 2 ) return true;
		for ( int j = 2; j <= (int)Math.sqrt( i ) ; j++ )
		{
			if ( i % j == 0 )
			{
				return false;
			}
		}
		return true;
	}

    /**
     * @return The freeform instance 
     */
    public FreeForm getFreeForm()
    {
    	return this.ff;
    }

    /**
     * @return The Hierarchy instance
     */
    public HierarchyPanel getHierarchyPanel()
    {
    	return this.hp;
    }
    
	/**
	 * returns the handler for main gui
	 */
	public ACJDesigner getERWGui()
	{
		return ( erwG );
	}

	public boolean getImagePathRelative()
	{
		return ( makeImagePathRelative );
	}

	public void setEngine( ACJEngine erw )
	{
		// The canvas gets the same engine. ff must already exist, which the constructor ensures
		// before it calls this.
		this.erw = erw;
        ff.setEngine( erw );
	}

	public void setERWGui( ACJDesigner erwG )
	{
		this.erwG = erwG;
	}

	public GuiTemplate()
	{
		// Leaves the engine unset; setEngine must be called before any method that uses erw.
		this( null );
	}

	public GuiTemplate( ACJEngine erw )
	{
		// initiallze the physical components
		gr = new HRuler();
		// The canvas is created first and given a back reference, because the hierarchy panel and
		// vertical ruler created next take it as an argument.
		ff = new FreeForm();
        ff.erwD = this;
		hp = new HierarchyPanel( ff );
		vRuler = new VRuler( ff );
		// Gives tbPanel its one-column layout before addToolbar places bars in it.
		setupToolbarPanel(); // custom scroll pane for toolbars
		// Standard toolbar commands come to actionPerformed here. addToolbar records that the bar
		// is showing.
		tSBar = createStandardToolBar();
		tSBar.addActionListener( this );
		addToolbar( tSBar );
		// Controls toolbar commands go straight to the canvas.
		tCBar = createControlsToolBar();
		tCBar.addActionListener( ff );
		addToolbar( tCBar );
		// The engine is attached only when one is given; setEngine also forwards it to the canvas.
		if ( erw != null )
		{
			setEngine( erw );
		}

		// Right-hand column: ruler on top, canvas in the centre, scroll bars on the east and south
		// sides.
		JPanel p = new JPanel();
		p.setLayout( new BorderLayout() );
		p.add( gr, BorderLayout.NORTH );
		p.add( ff, BorderLayout.CENTER );
		// A block increment of 1 makes a click in the scroll track move a single step.
		sbv.setBlockIncrement( 1 );
		sbh.setBlockIncrement( 1 );
		p.add( sbv, BorderLayout.EAST );
		p.add( sbh, BorderLayout.SOUTH );
		setLayout( new BorderLayout() );
		JPanel c = new JPanel();
		c.setLayout( new BorderLayout() );
			// Left-hand column: the header button, the hierarchy panel and the vertical ruler on
			// its east side.
			bSwap = new RButton( hp.getPreferredSize().width
										,gr.getPreferredSize().height );
			c.add( bSwap, BorderLayout.NORTH );
		c.add( hp, BorderLayout.CENTER );
		c.add( vRuler, BorderLayout.EAST );
		jsp = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
		jsp.setLeftComponent( c );
		jsp.setRightComponent( p );
		jsp.resetToPreferredSizes();
		jsp.setOneTouchExpandable( true );
		add( jsp, BorderLayout.CENTER );
		// Lets propertyChange react to divider moves by dropping paint buffers.
		jsp.addPropertyChangeListener( this );
		add( tbPanel, BorderLayout.NORTH );
		add( sb, BorderLayout.SOUTH );
		// The horizontal scroll bar drives the ruler with a value of 50. loadTemplate attaches it
		// again with a value computed from the current unit.
		gr.attachScrollBar( sbh, 50 );
		hp.setScrollBar( sbv );
		gr.setFreeForm( ff );
		ff.setRuler( gr );
		ff.setVRuler( vRuler );
		// statusbar stuff nw
		int[] r = { 2, 1, 1, 2 };
		// Licence codes 0, 1 and 3 pick the status text; any other code leaves sEval empty.
		if ( Globals.lic == 0 )
			sEval = RM.getString( R_designer.LIC_EVALUATION );
		else if ( Globals.lic == 1 )
			sEval = RM.getString( R_designer.LIC_LICENSED );
		else if ( Globals.lic == 3 )
			sEval = RM.getString( R_designer.LIC_BOLERO );
		String[] s = { RM.getString( 1062 )
					  ,RM.getString( 1063 )
					  ,RM.getString( 1064 )
					  ,sEval };
		sb.setProperties( r, s );
		sb.setFieldValue( 3, sEval );
		requestFocus();
		bSwap.addMouseListener( hp );
		this.addFocusListener( this );
	}

    public void focusGained( FocusEvent e )
    {
         // One-shot hand-over of focus to the canvas. erwG's pending flag is cleared first so that
         // later focus gains stay here; erwG must be set.
         if ( erwG.pendingRequestFocus )
         {
             erwG.pendingRequestFocus = false;
             ff.requestFocus();
         }
    }

	public void focusLost( FocusEvent e )
	{
	}

	public Dimension getPreferredSize()
	{
		// Fixed preferred size, whatever the page size or content.
		Dimension d = new Dimension( 770, 440 );

		return ( d );
	}

	public Zone getSelectedZone()
	{
		return ( hp.clickedZone );
	}

	public IDataSource getDataSource()
	{
		return ( ff.activeIDS );
	}

	public ACJEngine getEngine()
	{
	    return erw;
	}

	public Section getMainSection()
	{
		return ( hp.sMain );
	}

	public void addControlToUI( GuiControl gl )
	{
		// Adds the control to the canvas list and updates the bounds display. removeControlFromUI
		// below only takes it out of the list.
		ff.vLabels.addElement( gl );
		ff.showBoundsStatus( gl );
	}

	public void removeControlFromUI( GuiControl gl )
	{
		ff.vLabels.removeElement( gl );
	}

	public int getHorizontalGap()
	{
		return ( arrangeHorGap );
	}

	public int getVerticalGap()
	{
		return ( arrangeVerGap );
	}

	public void setPageBorder( int iStyle, Color c )
	{
		pageBorderStyle = iStyle;
		pageBorderColor = c;
	}

	public void setViewableWidth( int inPixels )
	{
		// Converts pixels to inches at ppi and adds the two side margins. For example, 720 pixels
		// at 96 ppi is 7.5 inches, plus 0.5 and 0.5, giving a page width of 8.5.
		pageWidth = Globals.pixelsToInches( inPixels, ppi ) + pageMargins.x + pageMargins.y;
	}

	public int getViewableWidth()
	{
		// Inverse of setViewableWidth: page width minus margins x and y, in pixels. 8.5 inches
		// with half-inch margins at 96 ppi gives 720.
		return ( Globals.inchesToPixels( pageWidth - pageMargins.x - pageMargins.y, ppi ) );
	}

	public double getPageWidth()
	{
		return ( pageWidth );
	}

	public String getBGImageStyle()
	{
		return ( bgImageStyle );
	}

	public String getBGImageURL()
	{
		return ( bgImageURL );
	}
	/**
	 * for retreving bg image location
	 * @return BgImageLocation
	 */
	public Bounds getBGImageLocation()
	{
		return ( bgImageLocation );
	}

	public String getReportTitle()
	{
		// Reads the title from the current output properties; the result is null if the key is
		// absent.
		return ( (String)outputProperties
				.get( "ALL_REPORTTITLE" ) );
	}

	public void setPageWidth( double pgWidth )
	{
		pageWidth = pgWidth;
	}

	public void setPageHeight( double pgHeight )
	{
		pageHeight = pgHeight;
	}

	public void setUnitsPerInch( int noOfDots )
	{
		// Same value as before: the granularity and cached grid image are left alone.
		if (unitsPerInch == noOfDots)
			return;
		unitsPerInch = noOfDots;
		granularity = getGranularity( unitsPerInch );
		// A one-pixel step means no usable grid, so snapping and dot drawing are switched off.
		if ( granularity == 1 ) // dont do grid
		{
			ff.isSnapped = false;
			ff.bGridDots = false;
		}
		// The cached dot image was drawn for the old step, so it is flushed and dropped so that
		// the next paint rebuilds it.
		if ( ff.imgDots != null )
		{
			ff.imgDots.flush();
			ff.imgDots = null;
		}
		ff.repaint();
	}
	/**
	 * Drops the ruler/hierarchypanel/freeform buffers so that they
	 * repaint when the split pane divider moves.
	 * @param ev a PropertyChangeEvent object.
	 */
	public void propertyChange( PropertyChangeEvent ev )
	{
		// The first event from the split pane is swallowed; see bFirstPropChange.
		if ( bFirstPropChange )
		{
			bFirstPropChange = false;
			return;
		}

		// When the divider moves, the buffered images of the hierarchy panel, both rulers and the
		// canvas, and the canvas grid dots, are flushed and nulled so that the next paint redraws
		// them at the new size.
		if ( ev.getPropertyName().equals( "lastDividerLocation" ) )
		{
			if ( hp.iBuffer != null )
			{
				hp.iBuffer.flush();
			}
			if ( gr.iBuffer != null )
			{
				gr.iBuffer.flush();
			}
			if ( vRuler.iBuffer != null )
			{
				vRuler.iBuffer.flush();
			}
			if ( ff.iBuffer != null )
			{
				ff.iBuffer.flush();
			}
			if ( ff.imgDots != null )
			{
				ff.imgDots.flush();
			}
			hp.iBuffer = null;
			gr.iBuffer = null;
			vRuler.iBuffer = null;
			ff.iBuffer = null;
			ff.imgDots = null;
		}
	}

	private void editSettings()
	{
	    // The settings dialog is shown from its constructor call. Everything below reacts to what
	    // the user changed there.
	    SettingsDlg sd = new SettingsDlg( StaticFuncs.getFrameHandle(
                                                 this ), this );

	    // Copies the designer's schema-prefix and lower-case-quote flags into the active JDBC
	    // handler, so that a change made in the dialog applies to the connection in use.
	    if ( erwG.activeIDS instanceof JDBCHandler )
	    {
	        ( (JDBCHandler)erwG.activeIDS )
	        .setPrependSchema( erwG.bPrependSchema );
	        ( (JDBCHandler)erwG.activeIDS )
	        .setLowercaseQuotes( erwG.bLowercaseQuotes );
	    }

        // A new look and feel is applied to the whole designer tree and the output properties
        // dialog. Otherwise only this panel is repainted.
        if ( sd.changedLNF() )
        {
            String cLNF = sd.getLookAndFeel();

            try
            {

				//the indexedMode is reset
				//before switching the look-and-feel.

				if( ( erwG != null ) && ( erwG.prv != null ) )
				{
					// The preview's indexed mode is reset before the look and feel is switched.
					erwG.prv.resetIndexedMode();
				}

	            UIManager.setLookAndFeel( cLNF );

	            if ( erwG != null )
                {
                    SwingUtilities.updateComponentTreeUI( erwG );
                }
				//update the outputpropertiesdlg with new
				//L&F
				if ( erwG.opd != null )
				{
					erwG.opd.updateComponentTreeUI();
				}
            }
            catch ( Exception ex )
            {
                Globals.traceError( ex );
            }
            // repaint when changed the look and feel
            hp.repaintBuffer();
        }
        else
        {
            repaint();
        }
	} // editSettings

	/**
	 *  Sets the look and feel to work in modes other
	 *  than the default. Also resets the preview's Indexed Mode.
	 *
	 * @param  sLookNFeel  The new look and feel value
	 */
	public void setLookAndFeel( String sLookNFeel )
	{
		// Looks the display name up among the installed looks and feels with an exact,
		// case-sensitive comparison. A name with no match leaves the current look and feel in
		// place.
		UIManager.LookAndFeelInfo[] lnf = UIManager.getInstalledLookAndFeels();
		String className = null;
		for (int i = 0; i < lnf.length; i++)
		{
			if (lnf[i].getName().equals(sLookNFeel))
			{
				className = lnf[i].getClassName();
				break;
			}
		}

		if (className == null)
		{
			return;
		}

		try
		{
			// The old look and feel is kept so that the component tree is refreshed only when the
			// class actually changes. Failures are traced, and the hierarchy panel repaints in
			// every case.
			LookAndFeel laf = UIManager.getLookAndFeel();

			UIManager.setLookAndFeel(className);

			if( erwG != null )
			{
				if( erwG.prv != null )
				{
					erwG.prv.resetIndexedMode();
				}
				if ( ( laf != null )
						 && ( laf.getClass() != UIManager.getLookAndFeel().getClass() ) )
				{
					SwingUtilities.updateComponentTreeUI( erwG );
				}
				if ( erwG.opd != null )
				{
					erwG.opd.updateComponentTreeUI();
				}
			}
		}
		catch ( Exception ex )
		{
			Globals.traceError( ex );
		}
		hp.repaint();
	}

	public boolean getGeneralDebug()
	{
		// This getter, the four after it and the five setters below forward to static debug flags
		// of Globals, AppDataHandler, JDBCHandler, ACJEngine and ACJDesigner, so they affect the
		// whole application. saveOutputProperties stores the getters' values, and
		// loadOutputProperties restores them through the setters.
		return ( Globals.getDebugMode() );
	}

	public boolean getADSDebug()
	{
		return ( AppDataHandler.getDebugMode() );
	}

	public boolean getJDBCDSDebug()
	{
		return ( JDBCHandler.getDebugMode() );
	}

	public boolean getEngineDebug()
	{
		return ( ACJEngine.getDebugMode() );
	}

	public boolean getGUIDebug()
	{
		return ( ACJDesigner.getDebugMode() );
	}

	public void setDebugGeneral( boolean bDebugGeneral )
	{
		Globals.setDebugMode( bDebugGeneral );
	}

	public void setDebugADS( boolean bDebugADS )
	{
		AppDataHandler.setDebugMode( bDebugADS );
	}

	public void setDebugJDBCDS( boolean bDebugJDBCDS )
	{
		JDBCHandler.setDebugMode( bDebugJDBCDS );
	}

	public void setDebugEngine( boolean bDebugEngine )
	{
		ACJEngine.setDebugMode( bDebugEngine );
	}

	public void setDebugGUI( boolean bDebugGUI )
	{
		ACJDesigner.setDebugMode( bDebugGUI );
	}
	
	void updateParameters()
	{
		// Gathers every {?name?} macro used in the WHERE or ORDER text of any section and adds a
		// new, undefined ParmInfo for each one not yet in vParms. Existing descriptors are kept.
		Vector vP = new Vector();
		Vector vS = Section.getAllSections();
		for ( int i = 0; i < vS.size(); i++ )
		{
			Section sN = (Section)vS.elementAt( i );
			// Each section contributes its filter and its sort text. A null entry yields no
			// macros, because extractParms returns an empty vector for null.
			String[] sQ = { sN.getWhere(), sN.getOrder() };
			for ( int j = 0; j < sQ.length; j++ )
			{
				Vector vPE = extractParms( sQ[j] );
				for ( int k = 0; k < vPE.size(); k++ )
				{
					String sPExtr = (String)vPE.elementAt( k );
					boolean isRepeated = false;
					// Duplicates are dropped ignoring case, so DEPT and dept found in two sections
					// give one entry.
					for ( int l = 0; l < vP.size(); l++ )
					{
						String sP = (String)vP.elementAt( l );
						if ( sP.equalsIgnoreCase( sPExtr ) )
						{
							isRepeated = true;
						}
					}
					if ( !isRepeated )
					{
						vP.addElement( sPExtr );
					}
				}
			}
		}

		// Macros that already have a descriptor are removed. The inner loop walks backwards so
		// that a removal never skips an entry it has not checked yet.
		for ( int i = 0; i < vParms.size(); i++ )
		{
			ParmInfo pi = (ParmInfo)vParms.elementAt( i );
			for ( int j = vP.size() - 1; j >= 0; j-- )
			{
				String sP = (String)vP.elementAt( j );
				if ( pi.getMacro().equalsIgnoreCase( sP ) )
				{
					vP.removeElement( sP );
				}
			}
		}

		for ( int i = 0; i < vP.size(); i++ )
		{
			String sP = (String)vP.elementAt( i );
			// New descriptors carry only the macro name and the undefined type; the user completes
			// them in the parameter dialog.
			ParmInfo pi = new ParmInfo( null, ParmInfo.P_UNDEFINED, null );
			pi.setMacro( sP );
			vParms.addElement( pi );
		}
	}

	static Vector extractParms( String s )
	{
		Vector vP = new Vector();
		// A null string yields an empty vector.
		if ( s == null )
		{
			return ( vP );
		}
		// Text with neither marker needs no scan.
		if ( s.indexOf( "{?" ) == -1 && s.indexOf( "?}" ) == -1 )
		{
			return ( vP );
		}
		boolean hasStarted = false;
		int i, iPrev = 0;
		String sParm = null;
		// Alternates between finding an opening {? and the next ?}. For A = {?X?} AND {?Y?} it
		// collects X, then Y, and stops when indexOf returns -1; text after an opening marker with
		// no closing marker is ignored.
		do
		{
			if ( !hasStarted )
			{
				i = s.indexOf( "{?", iPrev );
				if ( i > -1 )
				{
					iPrev = i;
					hasStarted = true;
				}
				continue;
			}
			// The search for ?} starts at the opening brace, and the name is the text between the
			// two markers.
			i = s.indexOf( "?}", iPrev );
			if ( i > -1 && iPrev > -1 )
			{
				sParm = s.substring( iPrev + 2, i );
				vP.addElement( sParm );
				iPrev = i;
				hasStarted = false;
			}
		}
		while ( i != -1 );
		return ( vP );
	} // extractParms
	  //--------------------------------------------------------------------------
	  // Return true if all parms are existing in the vParameters
	  //--------------------------------------------------------------------------
	public static boolean checkParameters(Frame f, String query
												,Vector vParameters, Vector vRuntimeParamIDs )
	{
		// Line breaks are removed and the text is upper-cased before the scan, so the names shown
		// in the message are upper case. Matching is case-insensitive anyway.
		query = StaticFuncs.removeCRLFs( query.trim() );
		query = query.toUpperCase();
		Vector vNonExistingParams = checkForNonExistingParams( query
											,vParameters,vRuntimeParamIDs ); 
		// Unknown names are joined with ", " (for example A, B) into the undefined-parameter
		// message, and false tells the caller to keep its old clauses.
		if( !vNonExistingParams.isEmpty() )
		{
			String sParam = "";
			for ( int i = 0; i < vNonExistingParams.size(); i++ )
			{
				sParam += vNonExistingParams.elementAt( i );
				if ( i < vNonExistingParams.size() - 1 )
					sParam += ", ";
			}
			MessageFormat mf = new MessageFormat( RM.getString( R_designer.ERR_MSG_UNDEF_PARAM ) );
			new MessageBoxDlg( f, RM.getString( 526 )
					 ,mf.format( new Object[]{ sParam } )
						,MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK );
		    return false;
		}
		return true;
	}


   /**
    * Checks a string for non-existent parameters.
    * @param s the string to be examined.
    * @param vParms the list of template parameters.
    * @param vRuntimeParamIDs the list of runtime parameter strings.
    * @return a Vector of parameter tokens that cannot be resolved.
    */
   private static Vector checkForNonExistingParams(String s, Vector vParms,
      Vector vRuntimeParamIDs)
   {
      // Starts from every macro in the text and removes those matching, ignoring case, either a
      // runtime parameter ID or a template parameter macro. What remains cannot be resolved.
      Vector vNonExistingParams = extractParms(s);
      //Go backwards
      for (int n = vNonExistingParams.size()-1; n >= 0; n--)
      {
         String sp = (String)vNonExistingParams.elementAt(n);
         // Runtime IDs are checked first; a hit there skips the template parameter search.
         boolean bContinue = true;
         for (int m=0; m<vRuntimeParamIDs.size(); m++)
         {
            String sID = (String)vRuntimeParamIDs.elementAt(m);
            if (sID.equalsIgnoreCase(sp))
            {
               vNonExistingParams.removeElement(sp);
               bContinue = false;
               break;
            }
         }
         if (bContinue)
         {
            for (int i=0; i<vParms.size(); i++)
            {
               ParmInfo pi = (ParmInfo)vParms.elementAt(i);
               if (pi.getMacro().equalsIgnoreCase(sp))
               {  //exists
                  vNonExistingParams.removeElement(sp);
                  break;
               }
            }
         }
      }
      return vNonExistingParams;
   }

   /**
    * Validate a parameter value. Does nothing here.
    * @param pFound the parameter to be checked against the value
    * in <code>oValue</code>
    * @param oValue the new value for the parameter supplied
    */
   void validateParmValue(ParmInfo pFound, Object oValue )
      throws Exception
   {
   }

   /**
    *  Specify the parameter value. Does nothing here.
    *   <code>sParm</code> the name of the parameter
    *   <code>oValue</code> the new value for the parameter
    */
   void specifyParmValue(String sParm, Object oValue)
      throws Exception
    {
   }

   /**
    * Describes a parameter. Does nothing here.
    *  @return always true.
    */
   boolean describeParm (String sParm, String sDescription, int pType,
      Object oDefValue, String sColumnLinkID)
      throws Exception
   {
      return true;
   }

   /**
    * Create a new template.
    * @param isConfirm <code>true</code> if should prompt for
    * confirmation.
    */
   private void newTemplate(boolean isConfirm)
   {
      int result;

      // The prompt is shown only when asked; actionPerformed passes isDirty, so a clean template
      // is replaced without a question.
      if (isConfirm)
      {
         result = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this) , RM.getString(1010),
            RM.getString(1011), 1);
         if( result == 2 || result == -1 )//Both -1 and 2 means cancel.
            return;
         // A result of 0 saves with the current encoding first. 2 or -1 leaves the template
         // untouched, and any other value goes on without saving.
         if (result == 0)
         {
            saveTemplate(templateMode);
         }
      }
      // The current page type is kept and the default type installed for the wizard. The cancel
      // branch further down restores the kept type and its width.
      PageType ptBackup = PageTypes.getCurrentPageType();
      PageTypes.setCurrentPageType(PageTypes.getDefaultPageType());
      // The starting width is the saved designer default when there is one, otherwise the default
      // page type's width.
      pageWidth = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.Width")!=null)
         ?((Double)defaultProperties.get("Designer.Template.Page.Width")).doubleValue():PageTypes.getCurrentPageType().getWidth(72);
      // The wizard's results are read back from this object: whether it was cancelled, whether
      // controls overflowed the page, and whether it already built the template.
      NRPTWizardDlg nwd = new NRPTWizardDlg(StaticFuncs.getFrameHandle(this), this);
      if(!nwd.isCancelled())
      {
         try
         {
            erwG.prv.resetIndexedMode();
            erwG.prv.setDrillDownNotUsed( true );
            // Without overflow, the designer defaults and default export properties are reloaded
            // and pushed into the engine together with the report locale. With overflow, only the
            // report-footer-on-new-page default is applied.
            if( !nwd.areControlsOverflown() )
            {
               loadDesignerDefaults();
               setDefaultExportProperties( StaticFuncs.convertExportPropertiesToObjects(Globals.loadDefaultExportProperties()));
               Properties pTemp = getCurrentExportProperties();
               erw.getTmplMgr().setExportProperties(pTemp);
               Locale lRptLocale = StaticFuncs.createLocale(pTemp.getProperty("ALL_REPORTLOCALE"));
               erw.getTmplMgr().setReportLocale(lRptLocale);
               ff.llReportLocale = lRptLocale;
            }
            else
            {
               boolean bFlag = true;
               if(defaultProperties != null &&
                  defaultProperties.get("Designer.Template.PrintReportFooterOnNewPage") != null)
               {
                  // Boolean.valueOf yields true only for the text true in any case; any other
                  // stored value gives false.
                  bFlag = Boolean.valueOf((String)defaultProperties.get("Designer.Template.PrintReportFooterOnNewPage")).booleanValue();
               }
               hp.setPrintReportFooterOnNewPage(bFlag);
            }
         }
         catch(Exception ex )
         {
            Globals.traceError(ex);
         }
         // Each new template gets its own copy of the global export defaults, so later edits to
         // outputProperties leave the globals alone.
         outputProperties = (Properties)Globals.getDefaultExportProperties().clone();
      }
      // Wizard finished but not yet built: the current design is cleared and replaced by a blank
      // template, and scripts, parameters, the file name and the stored-object cache for JDBC all
      // start fresh.
      if(!nwd.isCancelled() && !nwd.alreadyHandled())
      {
         vScripts = new Vector();
         htScripts = new Hashtable( );
         ff.invisCount = 0;
         hp.resetTemplate();
         ff.selectObject(null, true, true);
         ff.vExtendedObjs.removeAllElements();
         ff.vExtendedObjs = new Vector();
         hp.createBlankTemplate();
         hp.setScrollOffset(0);
         hp.setNewTemplate(true);
         hp.repaint();
         gr.initHorizontalOffset();
         ff.handleEditMenu();
         ff.handleFormatMenu();
   
         sTemplateFile = null;
         vParms = new Vector( );
         if( erwG != null )
            erwG.hasBeenGenerated = false;
         // Only a JDBC data source has its stored-object cache cleared here.
         if( (erw.getDataSource( ) instanceof JDBCHandler)  )
         {
            erw.getTmplMgr( ).clearSOCache( );
         }
         // A new template starts with runtime parameter prompting on, and the menu check box is
         // set to match when it exists.
         promptForParams(true);
         if (erwG.cbmiPP != null)
            erwG.cbmiPP.setState(true);
         hp.refreshPanel();
         updateTitle();
         isDirty = false;
         Vector vAS = Section.getAllSections();
         // This path always returns here. With exactly one section, the zone and control lists
         // under the make-visible menu are emptied and that menu disabled first. The title, author
         // and page settings further down are not applied on this path.
         if(vAS.size() != 1)
         {
            return;
         }
   
         hp.refreshPanel();
         updateTitle();
         JMenu m = (JMenu)SwingStaticFuncs.findMenuItem( (JMenu)SwingStaticFuncs.findMenu(
            ff.guiMenu,
            RM.getString(R_designer.MNU_FORMAT)), RM.getString(R_designer.MNU_MAKE_VISIBLE));
         JMenu m1 = (JMenu)SwingStaticFuncs.findMenuItem( m, RM.getString(R_designer.MNU_ZONES) );
         m1.removeAll( );
         m1 = (JMenu)SwingStaticFuncs.findMenuItem( m, RM.getString(R_designer.MNU_CONTROLS) );
         m1.removeAll( );
         m.setEnabled( false );  //disable the menu
         setParentTitle(null);
         return;
      }
      // Reached after a finished wizard that built the template itself. Report properties and page
      // geometry are seeded from defaultProperties, each falling back to its fixed value when the
      // key is missing.
      if(!nwd.isCancelled())
      {
         outputProperties.put("ALL_REPORTTITLE",(defaultProperties != null &&
            defaultProperties.get("Designer.Template.Title")!=null)?(String)defaultProperties.get("Designer.Template.Title"):"");
         outputProperties.put("ALL_AUTHOR",(defaultProperties != null && defaultProperties.get("Designer.Template.Author")!=null)?(String)defaultProperties.get("Designer.Template.Author"):"");
         outputProperties.put("ALL_REPORTCOMMENTS",(defaultProperties != null && defaultProperties.get("Designer.Template.Comments")!=null)?(String)defaultProperties.get("Designer.Template.Comments"):"");
         outputProperties.put("ALL_REPORTLOCALE",(defaultProperties != null && defaultProperties.get("Designer.Template.Locale")!=null)?(String)defaultProperties.get("Designer.Template.Locale"):"");
         sDate = "";
         // When a margin default exists, the canvas, this panel and defaultProperties all hold the
         // same Bounds object; each fallback creates its own.
         ff.pageMargins = ( defaultProperties != null && defaultProperties.get("Designer.Template.Page.Margins")!=null)
            ? (Bounds)defaultProperties.get("Designer.Template.Page.Margins"):new Bounds(.5, .5, .5, .5);
         pageMargins = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.Margins")!=null)
            ?(Bounds)defaultProperties.get("Designer.Template.Page.Margins"):new Bounds(.5, .5, .5, .5);
         // After an overflow the wizard's page width is kept instead of the default.
         if( !nwd.areControlsOverflown())
         {
            pageWidth = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.Width")!=null)
               ? ((Double)defaultProperties.get("Designer.Template.Page.Width")).doubleValue():PageTypes.getCurrentPageType().getWidth(72);
         }
         pageHeight = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.Height")!=null)
            ? ((Double)defaultProperties.get("Designer.Template.Page.Height")).doubleValue():PageTypes.getCurrentPageType().getHeight(72);
         bLandscape  = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.LandscapeMode")!=null)
            ? ((Boolean)defaultProperties.get("Designer.Template.Page.LandscapeMode")).booleanValue():false;
         pageBorderColor = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.BorderColor")!=null)
            ? (Color)defaultProperties.get("Designer.Template.Page.BorderColor"):Color.black;
         pageBorderStyle = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.BorderStyle")!=null)
            ? ((Integer)defaultProperties.get("Designer.Template.Page.BorderStyle")).intValue():ACJConstants.L_NONE;
         bgImageStyle = (defaultProperties != null && defaultProperties.get("Designer.Template.BGImageStyle")!=null)
            ? (String)defaultProperties.get("Designer.Template.BGImageStyle"):"";
         bgImageURL =  (defaultProperties != null && defaultProperties.get("Designer.Template.BGImageURL")!=null)
            ? (String)defaultProperties.get("Designer.Template.BGImageURL"):"";
         bgImageLocation = (defaultProperties != null && defaultProperties.get("Designer.Template.BGImageLocation")!=null)
            ? (Bounds)defaultProperties.get("Designer.Template.BGImageLocation"):new Bounds(0,0,0,0);
      }
      else
      {
         // Cancelled: the page type saved before the wizard is restored together with its width.
         PageTypes.setCurrentPageType(ptBackup);
         pageWidth = ptBackup.getWidth(72);
         hp.refreshPanel();
      }
      // Whatever the wizard did, a template it already built is shown with nothing selected and
      // scrolled to the top.
      if(nwd.alreadyHandled())
      {
         ff.selectObject(null, true, true);
         hp.setNewTemplate(true);
         hp.repaint();
         hp.setScrollOffset(0);
         hp.refreshPanel();
      }
      else if(bErrorReadingFile)
      {
         // Used when loadTemplate failed to read a file and called this without a prompt: a blank
         // template replaces whatever was half loaded.
         hp.resetTemplate( );
         ff.selectObject(null, true, true);
         ff.vExtendedObjs.removeAllElements();
         ff.vExtendedObjs = new Vector();
         hp.createBlankTemplate();
         hp.setNewTemplate(true);
         hp.repaint();
         hp.setScrollOffset(0);
         hp.refreshPanel();
      }
   }

   /**
    * update the application window's title
    */
   void updateTitle()
   {
      // Without a frame nothing happens. A missing or empty report title selects the version-only
      // title pattern; otherwise the version and title are both formatted in. Any exception from
      // setTitle is ignored.
      Frame f = StaticFuncs.getFrameHandle(this);
      if(f != null)
      {
         MessageFormat mf1 = new MessageFormat(RM.getString(R_designer.APPL_TITLEBAR_MSG1));
         MessageFormat mf2 = new MessageFormat(RM.getString(R_designer.APPL_TITLEBAR_MSG2));
         String sReportTitle = (String)outputProperties.get( "ALL_REPORTTITLE" );
         String sT =  (sReportTitle == null || sReportTitle.equals((""))) ?
            mf2.format(new Object[] {Globals.getVersion( )}) :
            mf1.format( new Object[] { Globals.getVersion( ), sReportTitle } );
         try
         {
            f.setTitle(sT);
         }
         catch(Exception e){}
      }
   }

   public Hashtable getAllScripts()
   {
      // Returns the live table, so changes by the caller show up in later exports.
      return htScripts;
   }

   //========================================
   // Return the current unit multiplier
   //========================================
   public double getUnitMultiplier()
   {
      // Writes the designer's current unit into the template manager on every call before asking
      // for the multiplier, so defaultProperties must be loaded.
      TmplMgr tm = erw.getTmplMgr();
      tm.setUnits((String)this.defaultProperties.get("Designer.Template.UNITS"));
      return tm.getUnitMultiplier();
   }

   //=======================================================
   // Return the points for 1 Unit of Measure
   //=======================================================
   public double getPointRatioForCurrentUnit()
   {
      TmplMgr tm = erw.getTmplMgr();
      tm.setUnits((String)this.defaultProperties.get("Designer.Template.UNITS"));
      return tm.getPointRatioForCurrentUnit();
   }

   //===================================================
   // clearTemplate( )
   // performs a clear action
   //===================================================
   public void clearTemplate( boolean refreshUI )
   {
      // Unlike the no-argument form, this keeps the scripts but also resets the hidden-control
      // count and all background image settings. bgImageLocation becomes null until something sets
      // it again.
      ff.invisCount = 0;
      hp.resetTemplate();
      ff.vExtendedObjs.removeAllElements();
      ff.vExtendedObjs = new Vector();
      ff.removeAllHiddenObjectsFromMenu();

      vSections = new Vector( );
      vParms = new Vector( );
      ff.setActiveLabel( null, refreshUI );
      if (erwG!=null)
         erwG.hasBeenGenerated = false;
      outputProperties.put("ALL_REPORTTITLE",(defaultProperties != null &&
         defaultProperties.get("Designer.Template.Title")!=null)?(String)defaultProperties.get("Designer.Template.Title"):"");
      outputProperties.put("ALL_AUTHOR",(defaultProperties != null && defaultProperties.get("Designer.Template.Author")!=null)?(String)defaultProperties.get("Designer.Template.Author"):"");
      outputProperties.put("ALL_REPORTCOMMENTS",(defaultProperties != null && defaultProperties.get("Designer.Template.Comments")!=null)?(String)defaultProperties.get("Designer.Template.Comments"):"");
      outputProperties.put("ALL_REPORTLOCALE",(defaultProperties != null && defaultProperties.get("Designer.Template.Locale")!=null)?(String)defaultProperties.get("Designer.Template.Locale"):"");
      sDate = "";
      bgImageStyle = "";
      bgImageURL = "";
      bgImageLocation = null;
      leftOffsetOfWallpaper = 0;
      topOffsetOfWallpaper = 0;
      tempBGImageURL = "";
   }

   /**
    * clear the template, including its parameters and scripts
    */
   public void clearTemplate()
   {
      // Clears parameters, scripts, sections and selection, and resets the report properties from
      // defaults. Unlike the other form, it leaves the background image and the hidden-control
      // count as they are.
      hp.resetTemplate( );
      ff.vExtendedObjs.removeAllElements();
      ff.vExtendedObjs = new Vector();
      ff.removeAllHiddenObjectsFromMenu();
      vParms = new Vector( );
      vScripts = new Vector();
      htScripts = new Hashtable();
      vSections = new Vector( );
      ff.setActiveLabel( null, true );
      if (erwG!=null)
         erwG.hasBeenGenerated = false;
      outputProperties.put("ALL_REPORTTITLE",(defaultProperties != null &&
         defaultProperties.get("Designer.Template.Title")!=null)?(String)defaultProperties.get("Designer.Template.Title"):"");
      outputProperties.put("ALL_AUTHOR",(defaultProperties != null && defaultProperties.get("Designer.Template.Author")!=null)?(String)defaultProperties.get("Designer.Template.Author"):"");
      outputProperties.put("ALL_REPORTCOMMENTS",(defaultProperties != null && defaultProperties.get("Designer.Template.Comments")!=null)?(String)defaultProperties.get("Designer.Template.Comments"):"");
      outputProperties.put("ALL_REPORTLOCALE",(defaultProperties != null && defaultProperties.get("Designer.Template.Locale")!=null)?(String)defaultProperties.get("Designer.Template.Locale"):"");
      sDate = "";

   }

   /**
    * save the template. if there is not file, call saveTemplateAs. If the user
    * cancels saveTemplateAs, the template is not saved and return true.
    * @return true if the user canceled a saveas
    */
   public boolean saveTemplate(int mode)
   {
      // Returns true only when the user backed out, either through the read-only prompt or by
      // cancelling save-as. promptForSaving passes this on as its cancel result.
      if(sTemplateFile == null)
      {
         return saveTemplateAs(mode);
      }
      try
      {
         //check if the template is writeProtect
         File f = new File(sTemplateFile);
         // Only an existing read-only file triggers the prompt, and an answer of NO ends the
         // save without writing. Any other answer still attempts the write.
         if(f.exists() && !f.canWrite())
         {
            MessageBoxDlg mb = new MessageBoxDlg(
               StaticFuncs.getFrameHandle(this),
               RM.getString(1178),
               RM.getString(1179),
               MessageBoxDlg.QUESTION,
               MessageBoxDlg.OK);
            if(mb.ReturnValue == MessageBoxDlg.NO)
               return true;
         }
         // exportTemplate must run first: the engine writes whatever template manager state export
         // has just rebuilt.
         exportTemplate();
         erw.writeTemplate(sTemplateFile, mode);
         setParentTitle(sTemplateFile);
         isDirty = false;
      }
      catch (Exception ex)
      {
         // A failed export or write is reported. isDirty stays set and false is returned, since
         // the user did not cancel.
         Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
      }
      return false;
   }

   //
   // display a save file dialog and save the template
   //
   // return true if the user cancel the save dialog
   private boolean saveTemplateAs(int mode)
   {
      // The dialog opens in the configured template directory when defaultProperties has one.
      String sDir = defaultProperties != null? (String)defaultProperties.get("Template_Directory"):null;
      Vector vExts = new Vector(2);
      vExts.addElement(RM.getString( 359 ));
      vExts.addElement(RM.getString( 357 ));
      URLDialog ud = new URLDialog(StaticFuncs.getFrameHandle(this),
         RM.getString(1084), sTemplateFile, FileDialog.SAVE, vExts,
         RM.getString(358), sDir);
      String sTemp = "";
      if(ud.isOk)
      {
         sTemp = ud.getUrl();
         // A name ending in neither known extension gets the second one appended, so sales becomes
         // sales plus a dot and that extension. The comparison lower-cases only the typed name.
         if(!sTemp.toLowerCase().endsWith("." + RM.getString( 359 ))
            && !sTemp.toLowerCase().endsWith("." +RM.getString( 357 )))
         {
            sTemp += "."+RM.getString( 357 );
         }
         // The name enters the recent-file list before the write, so it is listed even if the
         // write below fails.
         addNewMruFile(sTemp);

          // With embedding on and a file-based data source active, the user is asked about its
          // properties file. Cancelling switches embedding off for that source type, and nothing
          // in this panel switches it back on.
          if( bSaveDS && ff.activeIDS != null  && ff.activeIDS instanceof ASCIIDataHandler)
          {
             ASCIIDataHandler adh = (ASCIIDataHandler) ff.activeIDS;
             ASCIIInfoDlg adsDlg = new ASCIIInfoDlg(StaticFuncs.getFrameHandle(this),
                 adh.getSourceFileName( ),
                 adh.getPropertiesFileName( ),
                 adh.getCurrentPropertiesAsString( ) );
              if(!adsDlg.wasCancelled())
              {
                 if( adsDlg.arePropertiesSaved( ) )
                    adh.setPropertiesFileName( adsDlg.getPropertiesFile( ) );
              }
              else
              {
                 bEmbedASCIIDS = false;
              }
           }
          if( bSaveDS && ff.activeIDS != null  && ff.activeIDS instanceof TextDataHandler)
          {
             TextDataHandler tdh = (TextDataHandler) ff.activeIDS;
             ASCIIInfoDlg adsDlg = new ASCIIInfoDlg(StaticFuncs.getFrameHandle(this),
                 tdh.getSourceFileName( ),
                 tdh.getPropertiesFileName( ),
                 tdh.getCurrentPropertiesAsString( ) );
              if(!adsDlg.wasCancelled())
              {
                 if( adsDlg.arePropertiesSaved( ) )
                    tdh.setPropertiesFileName( adsDlg.getPropertiesFile( ) );
              }
              else
              {
                 bEmbedTextDS = false;
              }
           }
         try
         {
            exportTemplate();
            erw.writeTemplate(sTemp, mode);
            // The file name is taken over only after the write succeeded, so a failed save-as
            // keeps the old name.
            sTemplateFile = sTemp;
            setParentTitle(sTemplateFile);
            isDirty = false;
         }
         catch(Exception ex)
         {
            // Puts the licence text back into the status field that exportTemplate used for
            // progress.
            sb.setFieldValue(3, sEval);
            Frame f = StaticFuncs.getFrameHandle(this);
            if(f != null)
               Globals.handleException(f, ex);
            else
               Globals.traceError(ex);
         }
      }
      else
      {
         // Dialog not OK: return whether it was an explicit cancel.
         return ud.isCancelled();
      }
      return false;
   }

    /**
    * Loads a template file; when no file is given, the user is asked to pick one.
    */
    public void loadTemplate(String sTempFile, boolean bRefreshUI, int encoding) {

        // isLoading is raised for the whole load; the paths that finish the load lower it again.
        isLoading = true;

        String curFile = "";

        // With no file given the user picks one, and the section and parameter lists are reset
        // only on this path.
        if (sTempFile == null) {
            String sDir = null;
            if (defaultProperties != null)
                sDir = (String) defaultProperties.get("Template_Directory");

            Vector vExts = new Vector(1);
            vExts.addElement(RM.getString(359));
            vExts.addElement(RM.getString(357));

            URLDialog ud = new URLDialog(StaticFuncs.getFrameHandle(this),
                                                  RM.getString(1082),
                                                  sTemplateFile, 0,
                                                  vExts, RM.getString(358), sDir);
            if (!ud.isOk)
                return;

            vSections = new Vector();
            vParms = new Vector();
            curFile = ud.getUrl();
        } else
            curFile = sTempFile;

        // Accept the file only if one of its extensions is a known template type.
        StringTokenizer st = new StringTokenizer(curFile, ".", true);
        // Tokens are split at dots with the dots kept. The segment after any dot, not only the
        // last, is compared with the two template extensions, ignoring case; for rep.x the tokens
        // are rep, the dot, and x.
        boolean flg = false;
        String doterw =RM.getString(359);
        String jod =RM.getString(357);



        while (st.hasMoreTokens()){
            String temp = st.nextToken();
            if (temp.equals(".")) {
                temp = st.nextToken();
                if(temp.equalsIgnoreCase(doterw) || temp.equalsIgnoreCase(jod)){
                    flg = true;
                    continue;
                }
            }
        }

        // Unknown extension: a message naming the file and both accepted extensions, and nothing
        // is loaded.
        if (!flg) {
            MessageFormat mf = new MessageFormat(RM.getString(590));
            new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(478),
                                    mf.format(new Object[] {curFile, RM.getString(357), RM.getString(359)}),
                                    MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
        } else {
            File file = new File(curFile);
            // A file that cannot be read is reported and the current template is left as it is.
            if (!file.canRead()) {
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(478),
                                    RM.getString(552),
                                    MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
            } else {
                // Status field 3 shows a loading message until the load ends or fails.
                sb.setFieldValue(3, RM.getString(996));

                // The hierarchy, extended objects and scripts are emptied before reading, so
                // applyTemplate fills clean containers.
                hp.resetTemplate();
                ff.vExtendedObjs.removeAllElements();
                ff.vExtendedObjs = new Vector(); // make sure we have a vector
                vScripts = new Vector(); // make sure we have a vector
                htScripts = new Hashtable(); // make sure we have a hashtable
                try {
                    // The engine parses the file; applyTemplate then mirrors the template
                    // manager's content into the hierarchy and canvas.
                    erw.readTemplate(curFile, encoding);
                    sTemplateFile = curFile;

                    // Reset the preview.
                    if (erwG != null && erwG.prv != null) {
                        // The preview is told to forget drill-down data and earlier generated
                        // output, because they belong to the previous template.
                        erwG.prv.setDrillDownNotUsed(true);
                        erwG.prv.setDataForVO(true, 0, 0);
                        erwG.hasBeenGenerated = false;
                    }
                    // Apply the settings held by the template manager.
                    TmplMgr tm = erw.getTmplMgr();
                    tm.clearSOCache();    // Force new select for stored objects.
                    // Rebuilds sections, zones, controls, parameters, scripts and output
                    // properties from the template manager. The stored encoding is then kept in
                    // templateMode so that later saves write the same encoding.
                    applyTemplate(tm);

                    //Store the "encoding" of this template.
                    templateMode = tm.getTemplateEncoding();

                    setParentTitle(sTemplateFile);
                } catch (Exception ex) {
                    // On failure the status text is restored, the error reported, and a blank
                    // template put in place through the error branch of newTemplate, with the flag
                    // raised only for that call.
                    sb.setFieldValue(3, sEval);

                    Frame f = StaticFuncs.getFrameHandle(this);
                    if (f != null)
                        Globals.handleException(f, ex);
                    else
                        Globals.traceError(ex);

                    // Fall back to a new, empty template.
                    bErrorReadingFile = true;
                    newTemplate(false);
                    bErrorReadingFile = false;

                    isLoading = false;
                    setParentTitle(null);
                    return;
                }

                // Re-attaches the ruler's scroll bar using 3600 divided by the points per unit,
                // rounded. A ratio of 72 gives 50, the constructor's value.
                gr.attachScrollBar(sbh, (int)(3600 / getPointRatioForCurrentUnit() + .5));
                ff.setActiveLabel(null, false);
                ff.selectObject(null, true, true);
                // With the design rebuilt, the selection is cleared, the first zone selected,
                // menus refreshed and zone positions and spanning recomputed before the panel
                // repaints.
                ff.selectFirstZone();
                ff.resetMouseCursor();
                ff.handleEditMenu();
                ff.handleFormatMenu();
                hp.setNewTemplate(true);
                hp.fixZonesY();
                ff.setupSpanningInfo();
                hp.repaint();
                // The hierarchy panel is rebuilt only when the caller asks for it.
                if (bRefreshUI)
                    hp.refreshPanel();


                sb.setFieldValue(3, sEval);
                isLoading = false;
                isDirty = false;
                // Hidden controls from the file get their make-visible menu entries, and the file
                // goes to the top of the recent-file list.
                ff.addAllHiddenObjectsToMenu();
                addNewMruFile(curFile);
            }
        }
    }

    void setDefaultExportProperties(Properties props) {
        // Replaces the global export defaults and gives the template its own copy of them.
        Globals.setDefaultExportProperties(props);
        outputProperties = (Properties) Globals.getDefaultExportProperties().clone();
    }

    Properties getCurrentExportProperties() {
        return outputProperties;
    }

    /**
     * Joins the names with ", ", quoting parts that contain spaces.
     */
    public String makeString(Vector v) {
        // Joins the names with ", ", quoting each part that holds a space after its first
        // character unless it already starts with the quote. With a double-quote character, my
        // table.my col and EMP.ID give "my table"."my col", EMP.ID.
        String str;
        String retval = "";
        for (int i = 0; i < v.size(); i++) {
            str = v.elementAt(i).toString();
                str = new String(str.trim()).trim();
             // Only the first dot splits the name, and a dot at position 0 does not count; such a
             // name is handled as a single part.
             if(str.indexOf(".")>0){
                 String str1 = str.substring(0,str.indexOf("."));
                 String str2 = str.substring(str.indexOf(".")+1);
                 str1= str1.trim();
                 str2= str2.trim();
                 if(str1.indexOf(" ")>0){
                    if(!str1.startsWith(getQuote())){
                        str1 = getQuote() + str1 + getQuote();
                    }

                 }
                 if(str2.indexOf(" ")>0)
                    if(!str2.startsWith(getQuote())){
                        str2 = getQuote() + str2 + getQuote();
                    }
                 str = str1+"."+str2;
             }else{
                if(str.indexOf(" ")>0){
                    if(!str.startsWith(getQuote())){
                        str = getQuote() + str + getQuote();
                    }
                }

            }
            retval += str;
            if (i + 1 < v.size())
                retval += ", ";
        }
        return retval;
    }//makeString()


    /**
     * Edits the custom query of the required Section.
     */
    public void editCustomSectionQuery(String sectionID) {
        // Works only for a JDBC data source. After the query dialog is accepted, it can place a
        // field for each chosen result column in the section's detail zone.
        Section sn = hp.findSectionByName(sectionID);

        Frame f = StaticFuncs.getFrameHandle(this);

         IDataSource activeIds = erwG.getActiveDataSource();
        // Any other source type gets a message naming the menu path for connecting a JDBC source.
        if (!( activeIds instanceof JDBCHandler)) {
            MessageFormat mf = new MessageFormat(RM.getString(575));
            new MessageBoxDlg(
                f,
                RM.getString(478),
                mf.format(
                    new Object[] {
                        RM.getString(R_designer.MNU_DATA),
                        RM.getString(R_designer.CB_MNU_JDBC_DS),
                        RM.getString(R_designer.MNU_DS_CONNECT)}),
                MessageBoxDlg.INFORMATION,
                MessageBoxDlg.OK);
            return;
        }

        // The dialog is seeded with the section's current query, result range, parameters and
        // runtime parameter IDs.
        CustomQueryDialog dlg = new CustomQueryDialog(f, sn.getSectionQuery(), sn.getStartRange(), sn.getEndRange()
                                      , erwG.getActiveDataSource()
                                      ,sn, vParms, ff.getRuntimeParameterFieldIDs()
                                      ,ff);
        // Accepted: the query, range and empty-result settings are stored, and both the preview
        // and dirty flags change.
        if (dlg.isOk) {
            sn.setSectionQuery(dlg.query);
            erwG.hasBeenGenerated = false;
            isDirty = true;

            sn.setResultsetRange(dlg.getStartRange(),dlg.getEndRange());
            sn.setPrintSectionIfResultsetEmpty(dlg.getPrintSectionIfResultsetEmpty());
            sn.setEmptyResultsetMessage(dlg.getEmptyResultsetMessage());
            // When the flag was cleared through setCustomSectionQueryParam, column placement is
            // skipped once and the flag is set again below.
            if (bCustQueryDialog) {
                //do you want to do the rest automatically?
                MessageBoxDlg mb = new MessageBoxDlg(f,
                        RM.getString(978),
                        RM.getString(R_designer.ADD_IMQFLDS_TO_DTL),
                        MessageBoxDlg.QUESTION,
                        MessageBoxDlg.YES | MessageBoxDlg.NO);
                // An answer of NO keeps the saved query but adds no controls.
                if (mb.ReturnValue == MessageBoxDlg.NO) {
                    return;
                }

                //get a list of the columns
                String[] queryColumns = null;
                // Collects the columns of every table the saved query uses. Any failure here ends
                // the method quietly, with the query already saved.
                try {
                    Vector tables = activeIds.getQueryTables(sectionID);

                    Vector columns = new Vector();
                    for (int i = 0; i < tables.size(); i++) {
                         Vector temp = activeIds.getQueryColumns(sectionID,(String) tables.elementAt(i));
                        for (int j = 0; j < temp.size(); j++) {

                            columns.addElement(temp.elementAt(j));
                        }
                    }
                    queryColumns = new String[columns.size()];
                    columns.copyInto(queryColumns);
                } catch (Exception ex) {
                    Globals.traceError(ex);
                    return;
                }


                // Qualify Columns, indicates columns aliased from dataset.
                Vector vQueryColumns = new Vector();
                // The loop below reads one entry of vQueryColumns for each result column, in the
                // same order, so the helper must fill it that way.
                Vector vRSColumns = new Vector();

                for(int ctr = 0; ctr < queryColumns.length; ++ctr) {
                    vRSColumns.addElement(queryColumns[ctr]);
                }

                StaticFuncs.appendIndicesToAliasedColumns(vQueryColumns, vRSColumns);

                for(int ctr = 0; ctr < queryColumns.length; ++ctr) {
                    queryColumns[ctr] = (String)vQueryColumns.elementAt(ctr);
                }

                ListSelectDialog lsd = new ListSelectDialog(f, RM.getString(1077),
                            true, RM.getString(1076),
                                queryColumns, null);
                // No selection means no controls are added.
                String[] selected = lsd.getSelectedItems();
                if (selected == null)
                    return;

                Zone detailZone = Section.findDetailZone(sn);

                // Get the maximum X to start the items on.
                Vector vTemp = ff.getLabelsInZone(detailZone);
                // New fields start one gap to the right of the rightmost control already in the
                // detail zone.
                int maxX = 0;
                int len = vTemp.size();
                for(int ctr = 0; ctr < len; ++ctr) {
                    GuiControl g = (GuiControl)vTemp.elementAt(ctr);
                    if (g.getZone() == detailZone) {
                        int x = g.getX() + g.getWidth();
                        if (x > maxX)
                            maxX = x;
                    }
                }
                int x = maxX;
                int y = detailZone.getY();
                detailZone.getHeight();

                // Each field is placed 6 pixels below the zone top. With controls ending at 300, a
                // gap of 15 and 80-pixel fields, the first goes at 315, x becomes 395, and the
                // next goes at 410.
                for (int i = 0; i < selected.length; i++) {
                    GuiControl tempGL = ff.addControl(x + arrangeHorGap, y + 6, GuiControl.FIELD);
                    tempGL.setColName(selected[i]);
                    tempGL.setDefaultWidth();
                    // When labels are attached to fields, a label with the column's field text and
                    // the field's width goes 3 pixels above the bottom of a visible parent group
                    // header. Without such a header no label is made.
                    if (ff.isLabelAdded) {
                        Zone zTop = tempGL.getZone().parentGroupHeader;
                        if ((zTop == null) || !zTop.isVisible()) {
                            //No group header - do nothing
                        } else {
                            int y1 = zTop.getY() + zTop.getHeight() - 3;
                            GuiControl fieldLabel = ff.addControl(x + arrangeHorGap, y1, GuiControl.LABEL);
                            fieldLabel.setValue(FreeForm.getField(tempGL.getColName().toUpperCase()));
                            fieldLabel.setWidth(tempGL.getWidth());
                            ff.renderControl(fieldLabel);// For the aliasing.
                        }
                    }
                    // The field is tied to the detail zone and the section only after it was
                    // created and sized.
                    tempGL.setZone(detailZone);
                    tempGL.setSectionId(sectionID);
                    x += tempGL.getWidth() + arrangeHorGap;
                }
            } //if (bCustQueryDialog)
             else
                 bCustQueryDialog = true;

           ff.repaint();
        } //if (dlg.isOk)

    } //end editCustomSectionQuery()


    public void setCustomSectionQueryParam(boolean flag)
    {
        bCustQueryDialog = flag;
    }


    /**
     * Edits the specified query of the required Section.
     */
    public void editSectionQuery(String sectionID) {
        // Edits a section's query. Stored-object sections use their own editor; the others use
        // QueryDialog, repeated until the section ID is valid and unused or the dialog is
        // cancelled.
        Section sn = hp.findSectionByName(sectionID);
        String query = "";
        sb.setFieldValue(3, RM.getString(1027));
        // The template is exported first, so getQueryContents below reflects the current design. A
        // script error ends the edit.
        try {
            exportTemplate();
        } catch (ScriptException se) {
            Globals.handleException(StaticFuncs.getFrameHandle(this), se);
            return;
        }
        sb.restoreValue(3);
        TmplMgr tm = erw.getTmplMgr();
        String sSelect = null;
        String sFrom = null;
        Vector vFrom = null;

        // Stored-object sections need a data source that supports stored objects and are edited
        // through the section's SPInfo.
        if (sn.getType() == 4) {
             if (!getDataSource().isStoredObjectSupported()) {
                 new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(478),
                             RM.getString(R_designer.ERR_MSG_STOREDOBJ_SUPPORT),
                             MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);

                return;
            }

            SPInfo spi = (SPInfo) sn.getExtendedObject();
            spi.setSOZone(Section.findDetailZone(sn));
            spi.editStoredProc(false, 7);
        } else {
            // SELECT and FROM are shown as comma lists. If the lookup fails they stay null and the
            // dialog opens without them.
            try {
                Hashtable ht = tm.getQueryContents(sectionID);
                sSelect = makeString((Vector)ht.get("SELECT"));
                vFrom = (Vector)ht.get("FROM");
                sFrom = makeString(vFrom);
            } catch (Exception ex) {
                Globals.traceError(ex);
            }

            boolean done = false;

            while (!done) {
                QueryDialog qd = new QueryDialog(StaticFuncs.getFrameHandle(this), erwG, sectionID,
                        sn.getReaders(),
                        sSelect, sFrom, vFrom,
                        sn.getWhere(), sn.getOrder(), tm.getDistinct(sectionID),
                        sn.getStartRange(), sn.getEndRange(),
                        sn.getPrintSectionIfResultsetEmpty(),sn.getEmptyResultsetMessage());

                if (qd.isOk) {
                    erwG.hasBeenGenerated = false;
                    isDirty = true;

                    // A leading WHERE keyword is cut with the character after it, so WHERE A.X = 1
                    // becomes A.X = 1.
                    String w = StaticFuncs.removeCRLFs(qd.getFilter()).trim();
                    String wC = w.toUpperCase();
                    if (wC.startsWith("WHERE"))
                        w = w.substring(6);

                    // A leading ORDER BY is cut the same way, so ORDER BY A.X becomes A.X.
                    String o = StaticFuncs.removeCRLFs(qd.getOrder()).trim();
                    String oC = o.toUpperCase();
                    if (oC.startsWith("ORDER BY"))
                        o = o.substring(9);

                    // The ID is upper-cased and must be a valid identifier not used by any other
                    // object; otherwise a message is shown and the loop shows the dialog again.
                    String sID = qd.getSectionID().toUpperCase();
                    if (!StaticFuncs.isValidID(sID)) {
                        // pop up an error saying it's a bad ID
                        new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(498),
                                                RM.getString(602), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                        done = false;
                    } else {
                        if (ff.isNameInUse(sID) && !sID.equals(sectionID)) {
                            // pop up an error saying it's a duplicate ID
                            new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(494),
                                                    RM.getString(570), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                            done = false;
                        } else {
                            // Controls are moved to the new ID before the section is renamed,
                            // because updateSectionID matches them by the old name.
                            updateSectionID(sn.getName(), sID);
                            sn.setName(sID);
                            done = true;
                        }
                    }

                    // The new filter and sort are stored only when every macro in them is known;
                    // otherwise checkParameters has shown a message and the old clauses stay.
                    if (checkParameters(StaticFuncs.getFrameHandle(this), w + " " + o, vParms
                            , ff.getRuntimeParameterFieldIDs())) {
                        sn.setWhere(w);
                        sn.setOrder(o);
                    }

                    // These settings are stored on every accepted dialog, even one whose ID was
                    // rejected.
                    sn.setDistinct(qd.isDistinct());
                    sn.setReaders(qd.getReaders());
                    sn.setResultsetRange(qd.getStartRange(),qd.getEndRange());
                    sn.setPrintSectionIfResultsetEmpty(qd.getPrintSectionIfResultsetEmpty());
                    sn.setEmptyResultsetMessage(qd.getEmptyResultsetMessage());


                } else
                    done = true;
            }
        }
    }

    /**
     * This function updates the controls with new sectionid.
     */
    private void updateSectionID(String snOldId, String snNewId) {
        // Compares with equals, so the case of a control's section ID must match the old name
        // exactly.
        for (int i = 0; i < ff.vLabels.size(); i++) {
            GuiControl gl = (GuiControl) ff.vLabels.elementAt(i);

            if (gl.getSectionId().equals(snOldId)) {
                gl.setSectionId(snNewId);
            }
        }
    }


    /**
     * Does nothing.
     */
    private void editPageMargins() {
    } // editPageMargins()


    /**
     * Pops up the Data Source Dialog.
     */
    private void editDataSource() {
         // On OK the chosen source becomes the engine's and the designer's active source. An error
         // from the engine call is ignored.
         DSConnectDlg ec = new DSConnectDlg(StaticFuncs.getFrameHandle(this), this.erw, this.erwG);
         if (ec.bOK) {
             this.repaint();
             IDataSource activeIDS = ec.getDataSource();

             try
             {
                 erw.setDataSource(activeIDS);
             }
             catch (Exception e) {}

             erwG.setActiveDataSource(activeIDS);
        }

    }


    /**
     * This function returns whether the page dimensions are changed
     * due to setting another page type.
     */
    boolean isPageDimensionsChanged() {
        // Both sides are compared in inches with a tolerance of 0.1. For example, an 8.5-inch page
        // type against a width of 8.45 counts as unchanged, and against 8.3 as changed.
        PageType ptTemp = PageTypes.getCurrentPageType();

        //Get the current page dimensions in inches.
        double cpWidth = Globals.pointsToInches(ptTemp.getWidth(1));
        double cpHeight = Globals.pointsToInches(ptTemp.getHeight(1));

        if (Math.abs(cpWidth - pageWidth) >= 0.1 ||
            Math.abs(cpHeight - pageHeight) >= 0.1)
            return true;
        else
            return false;
    }


    /**
     * This function allows the user to set the page borders,
     * margins, paper size.
     */
    void pageSetup() {
        // If the dimensions no longer match the current page type, a custom type with these
        // dimensions is made current, so the dialog opens on the real size.
        if (isPageDimensionsChanged()) {
            PageType ptTemp = PageTypes.getCustomPageType();
            ptTemp.setWidth(pageWidth);
            ptTemp.setHeight(pageHeight);
            PageTypes.setCurrentPageType(ptTemp);
        }

        PageSetup ps = new PageSetup(StaticFuncs.getFrameHandle(this),
                                                         getPointRatioForCurrentUnit());
        ps.setPageMargins(pageMargins);
        ps.setBorderInfo(pageBorderStyle, pageBorderColor);
        ps.setLandscapeMode(bLandscape);
        ps.setLeftAndTopOffsetOfWallpaper(leftOffsetOfWallpaper, topOffsetOfWallpaper);
        // tempBGImageURL keeps the last non-empty background URL, so the dialog can offer it again
        // after the URL was cleared.
        if (bgImageURL != null && !bgImageURL.equals(""))
            tempBGImageURL = bgImageURL;

        ps.setTempBGImageURL(tempBGImageURL);
        ps.setBGImage(bgImageStyle, bgImageURL, bgImageLocation);

        ps.showDialog();

        // On OK every page setting is copied back, the template is marked dirty, the preview is
        // marked stale and the hierarchy is refreshed.
        if (ps.OkPressed) {
            isDirty = true;

            pageMargins = ps.getPageMargins();
            bLandscape = ps.getLandscapeMode();
            pageHeight = ps.getPageHeight();
            pageWidth = ps.getPageWidth();

            pageBorderStyle = ps.getBorderStyle();
            pageBorderColor = ps.getBorderColor();
            bgImageStyle = ps.getBGImageStyle();

            // If we are getting a new URL, then make it the current one
            bgImageURL = ps.getBGImageURL();
            bgImageLocation = ps.getBGImageLocation();

            leftOffsetOfWallpaper = ps.getLeftOffsetOfWallpaper();
            topOffsetOfWallpaper = ps.getTopOffsetOfWallpaper();

            tempBGImageURL = ps.getTempBGImageURL();

            if (erwG != null)
                erwG.hasBeenGenerated = false;

            hp.refreshPanel();
        }
    } // pageSetup

	
	/**
	 * Swing ActionListener event handler. 
	 */
	public void actionPerformed(ActionEvent event) {
		
		// Get the name of the menu command or the message string tag.
		String command = event.getActionCommand();

		// Check for a menu or button event that needs to be handled in 
		// the FreeForm object.
		int keys[] = {
			840,
			837,
			918,
			0
		};
		// Commands whose text matches one of these resource keys go to the canvas as a new event
		// whose ID is the key, and nothing else runs.
		for (int i = 0; i < keys.length; i++) {
			String commandText = RM.getString(keys[i]);
			if (command.equals(commandText)) {
				ActionEvent actionEvent = new ActionEvent(this, keys[i], commandText);
				ff.actionPerformed(actionEvent);
				return;
			}
		}

		// Check for a menu or button event that needs to be handled in 
		// the Designer object.
		int keys1[] = {
			859
		};
		// Commands matching this key go to the designer window in the same way.
		for (int i = 0; i < keys1.length; i++) {
			String commandText = RM.getString(keys1[i]);
			if (command.equals(commandText)) {
				ActionEvent actionEvent = new ActionEvent(this, keys1[i], commandText);
				erwG.actionPerformed(actionEvent);
				return;
			}
		}

		// If the event is triggered by the button label, do nothing.
		if (event.getSource() instanceof RButton)
			return;

		// Handle the style changes for selected label objects.
		if (event.getSource() instanceof JToggleButton) {
			// A style toggle changes every selected text-type control. Rich text skips the font
			// toggles but still takes alignment changes.
			if (ff.vObjects != null && ff.vObjects.size() != 0) {
				String flag = event.getActionCommand();
				for (int i = 0; i < ff.vObjects.size(); i++) {
					Object obj = ff.vObjects.elementAt(i);
					if (!(obj instanceof GuiControl)) 
						continue;
					GuiControl o = (GuiControl) obj;
					if (o.getType() == GuiControl.LABEL
							|| o.getType() == GuiControl.FORMULA
							|| o.getType() == GuiControl.RECORD_COUNT
							|| o.getType() == GuiControl.FIELD
							|| o.getType() == GuiControl.FORMATTED_TEXT
							|| o.getType() == GuiControl.STOREDPROC
							|| o.getType() == GuiControl.PAGE_COUNT
							|| o.getType() == GuiControl.RUNTIME_PARAMETER_FIELD
							|| o.getType() == GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK
							|| o.getType() == GuiControl.HYPERLINK) {
						if (o.getType() != GuiControl.FORMATTED_TEXT) {
							// handle the font style changes.
							Font font = o.getFont();
							int style = 0;
							// The new style starts at 0. Bold is added when the bold toggle is
							// pressed, and italic is kept from the current font, so an italic font
							// with bold pressed becomes BOLD|ITALIC, which is 3.
							if (flag.equals(RM.getString(1123))) {
								if (((AbstractButton) ((JToolBar) tSBar)
										.getComponentAtIndex(12)).isSelected())
									style ^= Font.BOLD;
								if (font.isItalic())
									style |= Font.ITALIC;
								o.setFont(Globals
										.createFont(this, font.getName(),
												style, font.getSize()));
								erwG.hasBeenGenerated = false;
								isDirty = true;
							}
							// Same scheme for italic: the toggle state sets it and bold is kept
							// from the font.
							if (flag.equals(RM.getString(1136))) {
								if (((AbstractButton) ((JToolBar) tSBar)
										.getComponentAtIndex(13)).isSelected())
									style ^= Font.ITALIC;
								if (font.isBold())
									style |= Font.BOLD;
								o.setFont(Globals
										.createFont(this, font.getName(),
												style, font.getSize()));
								erwG.hasBeenGenerated = false;
								isDirty = true;
							}
							// Underline is single when the toggle is pressed and none otherwise.
							if (flag.equals(RM.getString(1153))) {
								if (((AbstractButton) ((JToolBar) tSBar)
										.getComponentAtIndex(14)).isSelected())
									o.setUnderline(ACJConstants.U_SINGLE);
								else
									o.setUnderline(ACJConstants.U_NONE);
								erwG.hasBeenGenerated = false;
								isDirty = true;
							}							
						}
						// handle the alignment changes.
						if (flag
								.equalsIgnoreCase(RM.getString(R_designer.MNU_LEFT_ALIGN_TEXT))) {
							// The vertical part of the alignment is kept: a top alignment becomes
							// TOPLEFT, a bottom one BOTTOMLEFT, and anything else takes the fixed
							// value in the last branch.
							int align = o.getAlignment();
							if ((align & ACJConstants.TOP) == ACJConstants.TOP)
								o.setAlignment(ACJConstants.TOPLEFT);
							else if ((align & ACJConstants.BOTTOM) == ACJConstants.BOTTOM)
								o.setAlignment(ACJConstants.BOTTOMLEFT);
							else
								o.setAlignment(33);
							erwG.hasBeenGenerated = false;
							isDirty = true;
						} else if (flag
								.equalsIgnoreCase(RM
										.getString(R_designer.MNU_CENTER_ALIGN_TEXT))) {
							int align = o.getAlignment();
							if ((align & ACJConstants.TOP) == ACJConstants.TOP)
								o.setAlignment(ACJConstants.TOPCENTER);
							else if ((align & ACJConstants.BOTTOM) == ACJConstants.BOTTOM)
								o.setAlignment(ACJConstants.BOTTOMCENTER);
							else
								o.setAlignment(ACJConstants.CENTER);
							erwG.hasBeenGenerated = false;
							isDirty = true;
						} else if (flag
								.equalsIgnoreCase(RM
										.getString(R_designer.MNU_RIGHT_ALIGN_TEXT))) {
							int align = o.getAlignment();
							if ((align & ACJConstants.TOP) == ACJConstants.TOP)
								o.setAlignment(ACJConstants.TOPRIGHT);
							else if ((align & ACJConstants.BOTTOM) == ACJConstants.BOTTOM)
								o.setAlignment(ACJConstants.BOTTOMRIGHT);
							else
								o.setAlignment(34);
							erwG.hasBeenGenerated = false;
							isDirty = true;
						}
						// Repaint control to show the new style settings.
						if (o.getBackground() == null) {
							ff.repaint();
						} else {
							ff.renderControl(o);
						}

					} // End of check for desired control types.
				} // End of loop thru freeform vObjects.
			} // End of test for non-empty vObjects
		} // End of check for toggle button event source.

		// Handle the menu, button and toggle button commands.
		if (event.getSource() instanceof JMenuItem
				|| event.getSource() instanceof JButton
				|| event.getSource() instanceof JToggleButton) {

			// Handle the data source connection wizards.
			if (command.equals(RM.getString(R_designer.MNU_JDBC_CONN_WZ)))	{
				// This menu item is enabled only for a JDBC source (see handleDataMenu), so the
				// active source is cast without a check.
				IDataSource activeIDS = erwG.getActiveDataSource();
				JDBCHandler handler = (JDBCHandler) activeIDS ;
				boolean wasConnected = true;
				try {
					wasConnected = activeIDS.isConnected();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// save current settings in case canceled
				String sDriver = handler.getDriverName(); 
				String sURL = handler.getUrl();
				handler.getEncoding();
				String username = handler.getUsername();
				String password = handler.getPassword();				
				backupIDS = activeIDS;
				JDSWizardDlg dlg = new JDSWizardDlg(StaticFuncs.getFrameHandle(this), (JDBCHandler)activeIDS);
				if(dlg.isConnectionChanged())
				{
					// Cancelled after changing: a fresh handler is built from the kept settings,
					// connected again if the old one was, and made active in the engine and the
					// designer.
					if (dlg.wasCancelled()) // the connection was cancelled, revert back to old settings
					{	
						try {
							handler = new JDBCHandler();
							handler.setProperties(sDriver, sURL, username, password);
							backupIDS = handler;
							if (wasConnected) {
								backupIDS.connect();
							}
							erw.setDataSource(backupIDS);
						} catch(Exception e) {
							e.printStackTrace();
						}
						erwG.setActiveDataSource(backupIDS);
					}
					else
						erwG.setActiveDataSource(activeIDS);
					handleDataMenu();								
				}
				else
					erwG.setActiveDataSource(activeIDS);
			} 
			else if(command.equals(RM.getString(R_designer.MNU_APPL_CODE_WZ)))
				new ADSWizardDlg(StaticFuncs.getFrameHandle(this));
			else if(command.equals(RM.getString(R_designer.MNU_JDBC_CODE_WZ)))
				new JDBCCodeWizardDlg(StaticFuncs.getFrameHandle(this));

			// Handle main GuiControl menu.
			if (command.equals(RM.getString(R_designer.ACTION_NEW_TEMPLATE)))	{
				// A new template asks to save only when there are unsaved changes.
				newTemplate(isDirty);
			} else if(command.equals(RM.getString(R_designer.ACTION_SAVEAS_TEMPLATE))) {
				saveTemplateAs(templateMode);
			} else if(command.equals(RM.getString(R_designer.ACTION_SAVE_TEMPLATE))) {
				saveTemplate(templateMode);
			} else if(command.equals(RM.getString(R_designer.ACTION_OPEN_TEMPLATE))) {
				// Opening with unsaved changes: 0 saves first, 2 stops, and any other result opens
				// without saving.
				if(isDirty==true) {
					int iReturn = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this),
							RM.getString(1008),
							RM.getString(1009),
                            1);					
					if (iReturn == 0) { // Yes.					
						saveTemplate(templateMode);
					} 
					else if( iReturn == 2) // Cancel.					
						return;
				}
				loadTemplate(null, true, templateMode);
				// The preview is flagged to reset after a load.
				erwG.doPreviewReset = true;
			} else if(command.equals(RM.getString(R_designer.MNU_PAGE_SETUP))) {
				pageSetup();
			} else if(command.equals(RM.getString(R_designer.MNU_DRILLDOWN_OPTIONS))) {
				// The preview is regenerated only when its tab, index 1, is showing and the
				// options dialog was accepted. The preview cursor is reset whatever the outcome.
				boolean result = handleDrillDownMenu();
				// Regenerate the preview if it is shown and the drill-down
				// settings changed.
				if (erwG.tp.getSelectedIndex() == 1 && result) {
					try {
						erwG.prv.regenerateReport();
					} catch (ScriptException e){
						Globals.handleException(StaticFuncs.getFrameHandle(this), e);
					} catch (Exception e){
						Globals.handleException(StaticFuncs.getFrameHandle(this), e);
					} finally { 
						erwG.prv.setMouseCursor(0);
					}
				}
			} else if(command.equals(RM.getString(1181))) {
				showFontMap();
			} else if(command.equals(RM.getString(1225))) {
				handleReisterUDFMenu();
			} else if(command.equals(RM.getString(R_designer.ACTION_TEMPLATE_PROPERTIES))) {
				editSettings();
			}

			// Handle Arrange menu options.
			else if(command.equals(RM.getString(R_designer.MNU_AL_TOP_EDGES))) {
				// The alignment and sizing commands below all act on the canvas selection.
				ff.alignVertically(true, true);
			} else if(command.equals(RM.getString(R_designer.MNU_AL_BOTTOM_EDGES))) {
				ff.alignVertically(false, true);
			} else if(command.equals(RM.getString(R_designer.MNU_AL_LEFT_EDGES))) {
				ff.alignHorizontally(true, true);
			} else if(command.equals(RM.getString(R_designer.MNU_AL_RIGHT_EDGES))) {
				ff.alignHorizontally(false, true);
			} else if(command.equals(RM.getString(R_designer.MNU_AL_ARRANGE_HORZ))) {
				ff.arrangeHorizontally(true);
			} else if(command.equals(RM.getString(R_designer.MNU_AL_SIZES_EQUAL))) {
				ff.makeSizeEqual(true);
			} else if(command.equals(RM.getString(R_designer.MNU_AL_HEIGHTS_EQUAL))) {
				ff.makeHeightsEqual(true);
			} else if(command.equals(RM.getString(R_designer.MNU_AL_WIDTHS_EQUAL))) {
				ff.makeWidthsEqual(true);
			} else if(command.equals(RM.getString(R_designer.MNU_FONT_COLORS))) {
				ff.adjustGroupFonts();
			} else if(command.equals(RM.getString(R_designer.MNU_STYLE_ALIGNMENT))) {
				ff.adjustGroupStyles();
			} else if(command.equals(RM.getString(R_designer.MNU_BORDER))) {
				ff.adjustGroupBorders();
			} else if(command.equals(RM.getString(R_designer.ACTION_SET_FGCOLOR)) || 
					command.equals(RM.getString(R_designer.ACTION_SET_BGCOLOR))) {

				// The dirty and preview flags change before the selection is checked, so they
				// change even when nothing is selected.
				isDirty = true;
				erwG.hasBeenGenerated = false;

				// If no objects selected, nothing to do.
				if (ff.vObjects == null || ff.vObjects.size() == 0)	
					return;

				// Get background/foreground color.
				Frame frame = StaticFuncs.getFrameHandle(this);
				// The background dialog starts from the first selected object's color, and that
				// object must be a GuiControl.
				if (command.equals(RM.getString(R_designer.ACTION_SET_BGCOLOR))) {
					GuiControl lControl = (GuiControl) ff.vObjects
							.elementAt(0);
					SelectColorDlg dlg = new SelectColorDlg(frame, lControl
							.getBackground());
					Color lBackGCol = dlg.getColor();
					boolean bCancel = !dlg.isOk;
					if (bCancel == true) {
						erwG.hasBeenGenerated = false;
						return;
					}
					for (int i = 0; i < ff.vObjects.size(); i++) {
						Object obj = ff.vObjects.elementAt(i);
						if (!(obj instanceof GuiControl)) {
							continue;
						}
						GuiControl o = (GuiControl) obj;
						// Background changes also reach rectangles and rich text, which the
						// foreground branch below leaves out.
						if (o.getType() == GuiControl.LABEL
								|| o.getType() == GuiControl.FORMULA
								|| o.getType() == GuiControl.RECORD_COUNT
								|| o.getType() == GuiControl.FIELD
								|| o.getType() == GuiControl.STOREDPROC
								|| o.getType() == GuiControl.PAGE_COUNT
								|| o.getType() == GuiControl.RECTANGLE
								|| o.getType() == GuiControl.HYPERLINK
								|| o.getType() == GuiControl.FORMATTED_TEXT
								|| o.getType() == GuiControl.RUNTIME_PARAMETER_FIELD
								|| o.getType() == GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK) {
							o.setBackground(lBackGCol);
							// Repaint control to show the new background color.
							if (o.getBackground() == null) {
								// A control whose background became null is redrawn by repainting
								// the whole canvas.
								ff.repaint();
							} else {
								ff.renderControl(o);
							}

						} // End of check for desired control types.
					} // End of loop thru freeform vObjects.
				} else if(command.equals(RM.getString(R_designer.ACTION_SET_FGCOLOR))) {
					GuiControl lControl = (GuiControl)ff.vObjects.elementAt(0);
					// The color chooser returns null when cancelled, and then nothing changes.
					Color cColor = JColorChooser.showDialog(frame, RM.getString(1070),lControl.getForeground());
					if (cColor == null) {
						erwG.hasBeenGenerated = false;
						return;
					}
					for (int i = 0; i < ff.vObjects.size(); i++) {
						Object obj = ff.vObjects.elementAt(i);
						if (!(obj instanceof GuiControl)) {
							continue;
						}
						GuiControl o = (GuiControl) obj;
						if (o.getType() == GuiControl.LABEL
								|| o.getType() == GuiControl.FORMULA
								|| o.getType() == GuiControl.RECORD_COUNT
								|| o.getType() == GuiControl.FIELD
								|| o.getType() == GuiControl.STOREDPROC
								|| o.getType() == GuiControl.PAGE_COUNT
								|| o.getType() == GuiControl.HYPERLINK
								|| o.getType() == GuiControl.RUNTIME_PARAMETER_FIELD
								|| o.getType() == GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK) {
							o.setForeground(cColor);
							// Repaint control to show the new foreground color.
							if (o.getBackground() == null) {
								ff.repaint();
							} else {
								ff.renderControl(o);
							}

						} // End of check for desired control types.
					} // End of loop thru freeform vObjects.
				} 
			} // End of check for color menu commands.

			// Handle the report properties dialog.
			else if(command.equals(RM.getString(R_designer.MNU_RPT_INFO))) {
				// The date shown is the template's stored date when one is known, otherwise
				// today's date.
				SimpleDateFormat sdf = new SimpleDateFormat(ResourceManager.getDateTimeFormat(2, 2));
				String sToday = sDate.length() == 0 ? sdf.format(Calendar.getInstance().getTime()) : sDate;
				RptProperties rp = new RptProperties(StaticFuncs.getFrameHandle(this),
						(String) outputProperties.get("ALL_REPORTTITLE"),
						(String) outputProperties.get("ALL_AUTHOR"),
						(String) outputProperties.get("ALL_REPORTCOMMENTS"),
						(String) outputProperties.get("ALL_REPORTLOCALE"), sToday, sTemplateFile);
				// Accepted changes go into outputProperties, with a missing locale stored as an
				// empty string. The engine's export properties are updated only when the output
				// properties dialog exists.
				if (rp.isOk) {
					isDirty = true;
					outputProperties.put("ALL_REPORTTITLE", rp.getReportTitle());
					outputProperties.put("ALL_AUTHOR", rp.getReportAuthor());
					outputProperties.put("ALL_REPORTCOMMENTS", rp.getReportComments());
					Locale reportLocale = rp.getReportLocale();
					outputProperties.put("ALL_REPORTLOCALE", reportLocale == null ? "" : reportLocale.toString());
					erw.getTmplMgr().setReportLocale(reportLocale);
					ff.llReportLocale = reportLocale;
					if (erwG.opd != null) {
						erw.getTmplMgr().setExportProperties(outputProperties);
						erwG.updateOutputProperties();
					}
				}
				repaint();
			}

			// Handle the parameter description dialog.
			else if(command.equals(RM.getString(R_designer.MNU_RPT_PARAM))) {
				// Macros found in queries are added first, so the dialog lists them. The parameter
				// list is then replaced by the dialog's result whether or not it reports changes.
				updateParameters();
				ParamDescrDlg dlg = new ParamDescrDlg(StaticFuncs.getFrameHandle(this), vParms,
						Section.getAllSectionNames(), this);
				if (dlg.isDirty()) {
					isDirty = true;
				}
				vParms = dlg.getUpdatedParameters();
			}

			// Handle the Delete Control menu option.
			else if(command.equals(RM.getString(R_designer.MNU_DELETE))) {
				ff.deleteSelectedControls();
			}

			// Handle the DBBrowser viewer.
			else if(command.equals(RM.getString(R_designer.MNU_DS_BROWSER))
					|| command.equals(RM.getString(R_designer.MNU_RELATIONSHIPS))) {

				// The browser needs an active source and, when the connection state can be read, a
				// live connection. If reading the state throws, the browser opens anyway.
				if(erwG.activeIDS == null) {
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(504),RM.getString(566), MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
					return;
				} else {
					try {
						if(!(erwG.activeIDS.isConnected())) {
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(510),RM.getString(567), MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
							return;
						}
					} catch(Exception e) {
						// connection state unknown, open the browser anyway
					}
				}

				// View 0 opens on the data browser and view 1 on relationships.
				int iSection = 0;
				if(command.equals(RM.getString(R_designer.MNU_DS_BROWSER)))
					iSection = 0;
				else 
					iSection = 1;
				DBBrowser dbb = new DBBrowser(StaticFuncs.getFrameHandle(this), 
						erwG.activeIDS, erwG.rels, this, iSection);

				SwingUtilities.updateComponentTreeUI(dbb);
				this.repaint();
			}

			// Open a metadata file into the metadata data source.
			else if(command.equals(RM.getString(R_designer.ACTION_OPEN_METADATA))) {

				// Make a metadata data source active, creating one if none exists.
				Vector dataSources = erwG.getDataSources();
				// Every metadata source found becomes active in turn, so the last one found wins.
				// If none exists, one is created and registered.
				boolean found = false;
				if (dataSources != null) {
					for (int i = 0; i < dataSources.size(); i++) {
						IDataSource dataSource = (IDataSource) dataSources.elementAt(i);
						if (dataSource instanceof MetaDataHandler) {
							found = true;
							try {
								erw.setDataSource(dataSource);
							} catch (Exception e) {
							}
							erwG.setActiveDataSource(dataSource);
						}
					}
				}
				if (!found) {
					IDataSource dataSource = new MetaDataHandler();
					try {
						erw.setDataSource(dataSource);
					} catch (Exception e) {
					}
					erwG.addDataSource(dataSource);
					erwG.setActiveDataSource(dataSource);
				}

				// Prompt user for the file/URL.
				String sTemp = null;
				Vector userFilters = new Vector(1);
				userFilters.addElement(RM.getString(R_designer.METADATA_FILEEXT));
				// The dialog is prefilled with the last metadata file, or the default name the
				// first time.
				URLDialog dlg = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(1025),
						sMetadata == null ? RM.getString(R_designer.DEFAULT_METADATA_FILENAME) : sMetadata, 0, userFilters, RM.getString(R_designer.METADATA_FILEEXT_DESCRIPTION));
				if (!dlg.isOk)
					return;
				sTemp = dlg.getUrl();

				// Open the selected file. Create an InputStream.
				InputStream is = null;
				// The name is remembered before opening, so later exports use it even if reading
				// fails.
				sMetadata = sTemp;
				// URLs are read through a URLConnection; anything else is opened as a local file.
				if (StaticFuncs.isURL(sTemp)) {
					try {
						URL url = new URL(sTemp);
						URLConnection urlConn = url.openConnection();
						is = urlConn.getInputStream();
					} catch (Exception exp) {
						Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
						return;
					}
				}
				else {
					File file = new File(sTemp);
					try {
						is = new FileInputStream(file);
					} catch (Exception exp) {
						Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
						return;
					}
				}

				// The active source is cast to MetaDataHandler, which the steps above made it. A
				// false result from readObject shows a message, and the stream is closed in every
				// case.
				try {
					MetaDataHandler handler = (MetaDataHandler) erwG.getActiveDataSource();
					if (!handler.readObject(is)) {
						new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(500),
								RM.getString(613), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
					}
				} catch (Exception exp) {
					Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
					return;
				} finally {
					try {
						is.close();
					} catch (Exception exc) {
					}
				}
				erwG.updateRelations();
			} else if(command.equals(RM.getString(R_designer.MNU_EXPORT_METADATA)) || 
					command.equals(RM.getString(R_designer.MNU_EXPORT_METADATA_AS))) {

				String sTemp = null;
				// The && binds first, so the prompt appears for Export As always, and for Export
				// only while no metadata file is remembered.
				if (sMetadata == null && command.equals(RM.getString(R_designer.MNU_EXPORT_METADATA)) || 
						// force saving only for metadata source
						command.equals(RM.getString(R_designer.MNU_EXPORT_METADATA_AS))) {

					// Prompt user for the file/URL.
					Vector userFilters = new Vector(1);
					userFilters.addElement(RM.getString(R_designer.METADATA_FILEEXT));
					URLDialog dlg = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(1085), RM.getString(R_designer.DEFAULT_METADATA_FILENAME),1, userFilters, RM.getString(R_designer.METADATA_FILEEXT_DESCRIPTION));
					if (dlg.isOk)
						sTemp = dlg.getUrl();
					else
						return;
					sMetadata = sTemp;
				}

				// Open the selected file. Create an OutputStream.
				OutputStream sc = null;
				if (StaticFuncs.isURL(sMetadata)) {
					try {
						URL url = new URL(sMetadata); 
						URLConnection urlConn = url.openConnection(); 
						sc = urlConn.getOutputStream();
					} catch (Exception exp) {
						Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
						return;
					}
				}
				else {
					File file = new File(sMetadata);
					try {
						sc = new FileOutputStream(file);
					} catch (Exception exp) {
						Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
						return;
					}
				}

				// Writes the active source and its relationships to the chosen file or URL.
				try {
					// write the data source and its relationships
					MetaDataHandler.exportAsMetadata(this, erwG.getActiveDataSource(), sc, erwG.getRelations());
				} catch (Exception exp) {
					Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
				}
				return;
			} else if(command.equals(RM.getString(R_designer.MNU_DS_CONNECT))) {

				IDataSource activeIds = erwG.getActiveDataSource();
				if(activeIds == null) {
					// no datasource selected error
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(478),RM.getString(617), MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
					return;
				}
				// Connecting needs an active source, checked above. The data menu is refreshed
				// afterwards.
				editDataSource();
				handleDataMenu();
				return;
			} else if(command.equals(RM.getString(R_designer.MNU_DISCONNECT))) {

				// After disconnecting, both metadata export items, the Disconnect item and the
				// browser toolbar button are disabled. With no active source only a message is
				// shown.
				IDataSource activeIds = erwG.getActiveDataSource();
				if(activeIds != null) {
					try {
						activeIds.disconnect();
						JMenu dataSourceMenu = (JMenu)SwingStaticFuncs.findMenu(ff.guiMenu, RM.getString(R_designer.MNU_DATA));

						JMenu mSaveDataAs = (JMenu)SwingStaticFuncs.findMenuItem(dataSourceMenu, RM.getString(R_designer.MNU_METADATA_OPTIONS));
						JMenuItem jmiSaveDataAs = (JMenuItem)SwingStaticFuncs.findMenuItem(mSaveDataAs, RM.getString(R_designer.MNU_EXPORT_METADATA));
						jmiSaveDataAs.setEnabled(false);
						jmiSaveDataAs = (JMenuItem)SwingStaticFuncs.findMenuItem(mSaveDataAs, RM.getString(R_designer.MNU_EXPORT_METADATA_AS));
						jmiSaveDataAs.setEnabled(false);
					} catch(Exception e) {
						Globals.handleException(StaticFuncs.getFrameHandle(this), e);
					}

					// disable the data source menu option
					JMenu mnu = (JMenu)SwingStaticFuncs.findMenu(ff.guiMenu, RM.getString(R_designer.MNU_DATA));
					SwingStaticFuncs.disableMenuItem(mnu, RM.getString(R_designer.MNU_DISCONNECT));
					((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).setEnabled(false);
					return;
				}
				else {
					// no datasource selected error
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(486),RM.getString(548), MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
					handleDataMenu();
				}
			} 

			// Edit the query of the section named by the command.
			if (command.startsWith(RM.getString(1118))) {
				// The rest of the command after the prefix is the section name. Sections with
				// their own saved query open the custom editor, the others the built query editor,
				// and the section menu is rebuilt.
				String sectionId = command.substring(RM.getString(1118).length());
				Section section = hp.findSectionByName(sectionId);
				if (!section.hasSectionQuery()) {
					editSectionQuery(sectionId);
				} else {
					editCustomSectionQuery(sectionId);
				}
				ff.createSectionMenu();
			}

			// Show a hidden control selected from the menu.
			if (command.startsWith(RM.getString(1116))) {
				// The first 10 characters are removed, and the rest is matched against the names
				// of hidden controls below.
				erwG.hasBeenGenerated = false;
				isDirty = true;
				command = command.substring(10);
			}
			// This runs for every menu or button command. A command equal to a hidden control's
			// name makes it visible; it is drawn only when its zone is visible, otherwise the
			// method returns.
			Vector hiddenObjects = ff.getInvisibleLabels();
			for (int i = 0; i < hiddenObjects.size(); i++) {
				GuiControl o = (GuiControl) hiddenObjects.elementAt(i);
				if (command.equals(o.getName())) {
					isDirty = true;
					o.isVisible = true;
					ff.removeHiddenObjectFromMenu(o);
					if (!o.getZone().isVisible()) {
						return;
					}
					ff.showHiddenControl(o, true);
				}
			}

			// Show a zone selected from the menu.
			if (command.startsWith(RM.getString(1117))) {
				// The first 7 characters are removed, and the rest is compared with zone names.
				command = command.substring(7);
			}
			// A matching zone is shown with controls held relative to their zones while the layout
			// changes.
			Vector zones = hp.getAllZones();
			for (int i = 0; i < zones.size(); i++) {
				Zone zone = (Zone) zones.elementAt(i);
				if (command.equals(zone.getName())) {
					ff.setLabelsRelativeToZones(true);
					hp.showZone(zone);
					ff.setLabelsRelativeToZones(false);
					hp.refreshPanel();
					return;
				}
				if (zone.type > 6 && command.equals(zone.getName())) {
					ff.setLabelsRelativeToZones(true);
					hp.showZone(zone);
					ff.setLabelsRelativeToZones(false);
					hp.refreshPanel();
					return;
				}
			}
		} // End of check for menu, button, toggle button event sources.

		// Handle the auto-format wizard.
		if (command.equals(RM.getString(R_designer.MNU_AUTOFMT_WZ))) {
			// Create the wizard dialog.
			new AFWizardDlg(StaticFuncs.getFrameHandle(this), this);
			return;
		}

		// Handle the about box option for the help menu.
		if (command.startsWith(RM.getString(R_designer.MNU_ERDJE_ABOUT))) {
			new AboutBox((JFrame) StaticFuncs.getFrameHandle(this));
		}

	// Handle the MRU file open menu selections.
		if(command.startsWith("1.") || command.startsWith("2.") || 
				command.startsWith("3.") || command.startsWith("4.")) {
			// Recent-file items are labelled by handleMruMenu as a digit, a dot and a space, so
			// substring(3) leaves the path: 2. /r/a.x gives /r/a.x. Only the first four prefixes
			// are recognised.
			if(isDirty==true) {
				int iReturn = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this),
						RM.getString(1008),
						RM.getString(1009),
                        1);					
				if (iReturn == 0) { // Yes.
					saveTemplate(templateMode);
				} 
				else if (iReturn == 2) // Cancel.
					return;
			}
			loadTemplate(command.substring(3), true, templateMode);

		} else if(command.equals(RM.getString(R_designer.MNU_EXPORT_PROPERTIES))) {

			// Output properties dialog.
			erwG.opd.setExportProperties(outputProperties);
			// The dialog edits this template's properties. OK pushes them into the engine and
			// marks the template dirty. The save check below is separate from OK and also makes
			// them the global defaults on disk.
			erwG.opd.setDialogMode(OutputPropDlg.CURRENT);
			erwG.opd.showDialog();
			if (erwG.opd.isOk()) {
				// Update the Designer Export Format menu settings with 
				// updated properties.
				erw.getTmplMgr().setExportProperties(outputProperties);
				erwG.updateOutputProperties();
				isDirty = true;
			}
			if (erwG.opd.save()) {
				Globals.setDefaultExportProperties((Properties) outputProperties
						.clone());
				saveDefaultExportProperties();
			}
		}        // Handle the Report Explorer submenu selections.
		if (command.equals(RM.getString(R_designer.MNU_REPORT_EXPLORER))) {
			new ReportExplorer(this, StaticFuncs.getFrameHandle(this), 
					RM.getString(R_designer.MSGT_REPORT_EXPLORER));
		}
		
		// Create the Open ASCII Data File dialog.
		if (command.equals(RM.getString(R_designer.MNU_IMPORT_TEXT))) {
			new ASCIIDataSourceDlg(this, erw);
		}
	}

	final void showFontMap() {
		// A failure here only writes an empty debug message.
		try {
			new PDFFontMapDlg(
					StaticFuncs.getFrameHandle(this),
					ACJEngine.getPathForFontMapFile(), ACJEngine.getFontMap());

		} catch (Exception e) {
			Globals.debugMessage("");
		}
	}

	private void handleReisterUDFMenu() {

		new DefineFunctionsDlg(
				StaticFuncs.getFrameHandle(this), this);
	}

	private boolean handleDrillDownMenu() {

		// The dialog starts from resource defaults until drill-down has been used, and from the
		// preview's settings after that.
		String sType = RM.getString(473);
		String sOption = RM
				.getString(472);

		if (!erwG.prv.drillDownNotUsed()) {
			sType = erwG.prv.getTypeForTOC();
			sOption = erwG.prv.getOptionForTOC();

		}
		TOCOptionDlg dlg = new TOCOptionDlg(StaticFuncs.getFrameHandle(this),
				sType, sOption);

		// Accepting marks drill-down as used. Only a changed type or option marks the preview as
		// stale, and the data settings are passed on every time, so true means accepted, not
		// changed.
		if (dlg.isOk()) {
			if (erwG.prv.drillDownNotUsed()) {
				erwG.prv.setDrillDownNotUsed(false);
			}
			sType = dlg.getSelectedType();
			sOption = dlg.getSelectedOption();

			if (sType.equals(erwG.prv.getTypeForTOC())
					&& sOption.equals(erwG.prv.getOptionForTOC())) {
				// settings unchanged
			} else {
				erwG.hasBeenGenerated = false;
				erwG.prv.setTypeForTOC(sType);
				erwG.prv.setOptionForTOC(sOption);
			}

			erwG.prv.setDataForVO(true,
					dlg.getDataExtraction(), dlg.getDataElement());

			return true;
		}
		return false;
	}

	private void importCrosstab(TmplMgr tmplMgr, String sectionId,
			Section section, Zone zone) {

		// The zone and section become crosstab types, 5 and 3. The CTInfo is registered in
		// vExtendedObjs, where validateReport finds it.
		zone.type = 5;

		CTInfo ci = new CTInfo(section, zone);
		section.extendedObject = ci;
		ci.setComponent(ff);
		ff.vExtendedObjs.addElement(ci);
		section.type = 3;

		CrossTab ct = tmplMgr.getCrossTabReaderWriter(sectionId);
		ci.setGrid(ct.isHasGrid());

		int col, row;

		// Column groups come first. The first and last groups never get a header, so with three
		// groups only the middle one can have one.
		Vector v = ct.getColumnGroupIds();
		for (col = 0; col < v.size(); col++) {
			boolean noHeader = col == v.size() - 1 || col == 0;
			String idG = (String) v.elementAt(col);
			// Heights and widths stored in points are turned into pixels at fontScale.
			int hGrp = Globals.pointsToPixels(ct.getHeight(idG), fontScale,
					false);
			String idF = ct.getColumnFooterId(idG);
			int wFtr = Globals.pointsToPixels(ct.getWidth(idF), fontScale,
					false);
			String idH = noHeader ? null : ct.getColumnHeaderId(idG);
			if (!ct.getVisible(idH))
				noHeader = true;
			int wHdr = noHeader ? 0 : Globals.pointsToPixels(ct.getWidth(idH),
					fontScale, false);
			CTGroup g;
			// The first group reuses the static column group; each later one is added below it
			// with the header and footer visibility from the template.
			if (col > 0) {
				g = ci.addGroupBelow(ci, 2, true, true, wHdr,
						wFtr, hGrp, true,
						noHeader ? false : ct.getVisible(idH), ct
								.getVisible(idF));
			} else {
				g = ci.getStaticColGroup();
			}
			g.resizeHeader(ci, wHdr);
			g.resizeFooter(ci, wFtr);
			ci.setGroupId(g, idG);
			ci.setZoneId(g.getHeader(), idH);
			ci.setZoneId(g.getFooter(), idF);

			// A header title is made only where a header exists, but every footer gets its title.
			if (!noHeader) {
				CTControl cTitle = createCTControl(ct, ci, idH,
						GuiControl.LABEL, false);

				cTitle.setValue(ct.getTitle(idH));
				g.getHeader().setTitle(cTitle);
			}
			{
				CTControl cTitle = createCTControl(ct, ci, idF,
						GuiControl.LABEL, false);
				cTitle.setValue(ct.getTitle(idF));
				g.getFooter().setTitle(cTitle);
			}

			// The group control takes the formula when there is one, otherwise the argument. Its
			// aggregate is always the formula, which may be null.
			CTControl cTitle = createCTControl(ct, ci, idG,
					GuiControl.FORMULA, false);
			if ((ct.getFormula(idG) != null)) {
				cTitle.setFormula(ct.getFormula(idG));
				cTitle.setAggregate(ct.getFormula(idG));
			} else {
				cTitle.setFormula(ct.getArgument(idG));
				cTitle.setAggregate(ct.getFormula(idG));
			}
			cTitle.setFormat(ct.getFormat(idG));
			cTitle.setLocaleAsString(ct.getLocaleAsString(idG));
			g.setGroupControl(cTitle);
		}

		v = ct.getRowGroupIds();
		for (row = 0; row < v.size(); row++) {
			boolean noHeader = row == v.size() - 1 || row == 0;
			String idG = (String) v.elementAt(row);
			int wGrp = Globals
					.pointsToPixels(ct.getWidth(idG), fontScale, false);
			String idF = ct.getRowFooterId(idG);
			int hFtr = Globals.pointsToPixels(ct.getHeight(idF), fontScale,
					false);
			String idH = noHeader ? null : ct.getRowHeaderId(idG);
			if (!ct.getVisible(idH))
				noHeader = true;
			// For rows, a missing header keeps a height of 20 pixels instead of the 0 width used
			// for columns.
			int hHdr = noHeader ? 20 : Globals.pointsToPixels(
					ct.getHeight(idH), fontScale, false);

			CTGroup g;
			if (row > 0) {
				g = ci.addGroupBelow(ci, 1, true, true, hHdr,
						hFtr, wGrp, true,
						noHeader ? false : ct.getVisible(idH), ct
								.getVisible(idF));
			} else {
				g = ci.getStaticRowGroup();
			}
			g.resizeHeader(ci, hHdr);
			// With a single row group, the footer height is reduced by the full height of the
			// static column group. For example, 60 pixels less 20 leaves 40.
			if (v.size() == 1) {
				hFtr -= ci.getStaticColGroup().getFullHeight();
			}
			g.resizeFooter(ci, hFtr);
			ci.setGroupId(g, idG);
			ci.setZoneId(g.getHeader(), idH);
			ci.setZoneId(g.getFooter(), idF);

			if (!noHeader) {
				CTControl cTitle = createCTControl(ct, ci, idH,
						GuiControl.LABEL, false);
				cTitle.setValue(ct.getTitle(idH));
				g.getHeader().setTitle(cTitle);
			}

			{
				CTControl cTitle = createCTControl(ct, ci, idF,
						GuiControl.LABEL, false);
				cTitle.setValue(ct.getTitle(idF));
				g.getFooter().setTitle(cTitle);
			}

			CTControl cTitle = createCTControl(ct, ci, idG,
					GuiControl.FORMULA, false);
			if ((ct.getFormula(idG) != null)) {
				cTitle.setFormula(ct.getFormula(idG));
				cTitle.setAggregate(ct.getFormula(idG));
			} else {
				cTitle.setFormula(ct.getArgument(idG));
				cTitle.setAggregate(ct.getFormula(idG));
			}
			cTitle.setFormat(ct.getFormat(idG));
			cTitle.setLocaleAsString(ct.getLocaleAsString(idG));
			g.setGroupControl(cTitle);
		}

		// With a single column group, the column footer width is reduced by the full width of the
		// static row group.
		v = ct.getColumnGroupIds();
		if (v.size() == 1) {
			String idG = (String) v.elementAt(0);
			String idF = ct.getColumnFooterId(idG);
			int wFtr = Globals.pointsToPixels(ct.getWidth(idF), fontScale,
					false);
			wFtr -= ci.getStaticRowGroup().getFullWidth();
			ci.getStaticColGroup().resizeFooter(ci, wFtr);
		}

		// Labels are placed at their stored bounds, and their text comes from the argument.
		v = ct.getLabels();
		for (int i = 0; i < v.size(); i++) {
			String idL = (String) v.elementAt(i);

			CTControl c = createCTControl(ct, ci, idL,
					GuiControl.LABEL, true);
			ct.getBounds(idL);

			c.setValue(ct.getArgument(idL));
		}

		v = ct.getFields();
		for (int i = 0; i < v.size(); i++) {
			String idF = (String) v.elementAt(i);

			CTControl c = createCTControl(ct, ci, idF,
					GuiControl.FIELD, true);
			c.setColName(ct.getArgument(idF));
			c.setFormat(ct.getFormat(idF));
		}

		// Measures start as SUMMARY controls. An argument containing a dot becomes a FIELD when it
		// looks like a field reference and a FORMULA otherwise.
		v = ct.getMeasures();
		for (int i = 0; i < v.size(); i++) {
			String idS = (String) v.elementAt(i);

			CTControl c = createCTControl(ct, ci, idS,
					GuiControl.SUMMARY, true);
			String s = ct.getArgument(idS);
			ci.setControlId(c, idS);
			if (s.indexOf(".") == -1) {
				// no table.column present
			} else {
				if (StaticFuncs.IsPossibleFieldReference(s)) {
					c.setType(GuiControl.FIELD);
					c.setColName(new String(s));
				} else {
					c.setType(GuiControl.FORMULA);
					c.setFormula(new String(s));
				}
			}
			s = ct.getFormula(idS);
			if (s != null) {
				// The aggregate is the formula text before the first parenthesis, so SUM(@) gives
				// SUM. Text without a parenthesis is used whole.
				int j = s.indexOf("(");
				if (j >= 0) {
					c.setAggregate(s.substring(0, j));
				} else {
					c.setAggregate(s);
				}
			}
			c.setFormat(ct.getFormat(idS));
			c.setLocaleAsString(ct.getLocaleAsString(idS));
		}

		// Link each type 7 control to the control that its text names.
		Enumeration e = ci.getControlsOfType(GuiControl.SUMMARY);
		while (e.hasMoreElements()) {
			CTControl c = (CTControl) e.nextElement();
			String idS = ci.getControlId(c);
			String idLink = ct.getArgument(idS);
			// Each remaining SUMMARY control is linked to the control whose ID equals its
			// argument.
			CTControl cLink = ci.findControlById(idLink);
			c.setLinkedControl(cLink);
		}

		ci.setRepeatRow(ct.getRepeatInnermostRow());
		ci.setRepeatCol(ct.getRepeatInnermostColumn());

		// A static row footer one pixel high is how exportCrosstab stores a hidden footer, so it
		// is hidden again here.
		CTZone zF = ci.getStaticRowGroup().getFooter();
		if (zF.getHeight() == 1) {
			zF.setVisible(ci, false);
		}
	}

	private CTControl createCTControl(CrossTab ct, CTInfo ci, String idC,
			int type, boolean bAdd) {
		// Bounds in points are converted to pixels. With bAdd the control is added to the grid
		// under its row and column parents; otherwise a detached control is made for use as a zone
		// title.
		Bounds b = ct.getBounds(idC);
		CTControl c;
		if (bAdd) {
			c = ci.addControl(type, Globals.pointsToPixels(b.x, fontScale,
					false), Globals.pointsToPixels(b.y, fontScale, false),
					Globals.pointsToPixels(b.width, fontScale, false),
					Globals.pointsToPixels(b.height, fontScale, false), ct
							.getRowParentId(idC), ct.getColumnParentId(idC), idC);
		} else {
			c = new CTControl();
		}
		// A control the grid would not add stops the whole load with a message naming its ID.
		if (c == null) {
			MessageFormat mf = new MessageFormat(RM
					.getString(563));
			throw new RuntimeException(mf.format(new Object[] { idC }));
		}
		// Font, colors, alignment, underline, strikeout, wrap, border and fill come from the
		// crosstab reader.
		ci.setControlFormat(c, Globals.createFont(this, ct.getFontName(idC), ct
				.getFontStyle(idC), ct.getFontSize(idC)), ct.getForeColor(idC),
				ct.getAlignment(idC), ct.getUnderline(idC), ct
						.getStrikeout(idC), ct.getWordwrap(idC));
		c.setBorderStyle(ct.getBorderStyle(idC));
		c.setBackground(ct.getFillColor(idC));
		return c;
	}

	private void importSection(Section section, Zone zDetail, TmplMgr tmplMgr)
			throws Exception {
		// Copies the section's query settings, range and empty-result handling from the template
		// manager, then builds either a crosstab or the detail zone's group header and footer
		// pairs.
		String idS = section.getName();

		section.setWhere(tmplMgr.getFilterExpr(idS));
		section.setOrder(tmplMgr.getSortOrder(idS));
		section.setReaders(tmplMgr.getReaders(idS));
		section.setDistinct(tmplMgr.getDistinct(idS));
		// Stored-object sections become type 4, and their name, parameter and column info are kept
		// as section properties with an SPInfo attached.
		if (tmplMgr.isSOSection(idS)) {
			section.type = 4;
			section.setSOProperty("SO_NAME", tmplMgr.getSectionSOName(idS));
			if (tmplMgr.getSectionSOParams(idS) != null) {
				section.setSOProperty("SO_PARAMINFO", tmplMgr
						.getSectionSOParams(idS));
			}
			if (tmplMgr.getSectionSOColInfo(idS) != null) {
				section.setSOProperty("SO_COLINFO", tmplMgr
						.getSectionSOColInfo(idS));
			}
			SPInfo spi = new SPInfo(null, zDetail);
			spi.setComponent(ff);
			section.extendedObject = spi;
		}

		section.setColumnar(tmplMgr.getColumnar(idS));
		section.setColumnSpacing(tmplMgr.getColumnSpacing(idS));

		if (tmplMgr.hasPredefinedQuery(idS)) {
			section.setSectionQuery(tmplMgr.getPredefinedQuery(idS));
		}

		section.setResultsetRange(tmplMgr.getStartRange(idS), tmplMgr
				.getEndRange(idS));
		section.setPrintSectionIfResultsetEmpty(tmplMgr
				.getPrintSectionIfResultsetEmpty(idS));
		section.setEmptyResultsetMessage(tmplMgr
				.getEmptyResultsetMessage(idS));

		// The detail zone's fill, visibility and border are read under its own ID.
		String detailId = zDetail.getName();

		zDetail.setMultiFillColors(tmplMgr.getMultiFillColors(detailId));
		zDetail.bVisible = tmplMgr.isVisible(detailId);
		zDetail.setBorderStyle(tmplMgr.getBorderStyle(detailId));
		zDetail.setBorderColor(tmplMgr.getBorderColor(detailId));

		// Crosstabs are built by importCrosstab and have no grouping zones.
		if (tmplMgr.isCrosstab(idS)) {
			importCrosstab(tmplMgr, idS, section, zDetail);
			return;
		}

		// A normal detail zone is type 6.
		zDetail.type = 6;

		Zone z = zDetail;
		// Groupings are numbered from 1 to n, and each header and footer pair is added above the
		// detail zone, which z keeps pointing at.
		int n = tmplMgr.getNumberOfNestedGroupings(idS);
		Zone[] zG = null;
		/*
		 * Start group layouts from index 1
		 * 
		 */
		for (int i = 1; i <= n; i++) {
			Vector idHdrFtr = tmplMgr.getGroupHdrFtr(idS, i);

			Object idH = idHdrFtr.elementAt(0);
			Object idF = idHdrFtr.elementAt(1);

			zG = hp.addGroupingAbove(z, Globals.pointsToPixels(
					tmplMgr.getZoneHeight(idH, false), fontScale, false),
					Globals.pointsToPixels(tmplMgr.getZoneHeight(idF, false),
							fontScale, false));

			// Group headers are type 7 and footers type 8. Each takes its name, visibility, fill,
			// page skip and border from the template.
			zG[0].setName(idH.toString());
			zG[0].type = 7;
			zG[0].isGroupedOnFormula = tmplMgr
					.isGroupedOnFormula(idS, i);
			zG[0].setGroupingCriteria(tmplMgr
					.getGroupingCriteria(idS, i));
			zG[0].bVisible = tmplMgr.isVisible(idH);
			zG[0].setMultiFillColors(tmplMgr
					.getMultiFillColors(idH));
			zG[0].skipBefore = tmplMgr
					.getSkipPageBeforePrint(idH);
			zG[0].setBorderStyle(tmplMgr.getBorderStyle(idH));
			zG[0].setBorderColor(tmplMgr.getBorderColor(idH));

			// A hidden zone keeps its real height as preferredHeight and is drawn 5 pixels high.
			if (!zG[0].isVisible()) {
				zG[0].preferredHeight = Globals
						.pointsToPixels(tmplMgr.getZoneHiddenHeight(idH),
								fontScale, false);
				zG[0].setHeight(5);
			}
			zG[0].setPrintOnEveryPage(tmplMgr
					.getPrintOnEveryPage(idH));
			zG[0].setReprintForNestedSections(tmplMgr
					.getReprintForNestedSections(idH));

			zG[1].setName(idF.toString());
			zG[1].type = 8;
			zG[1].bVisible = tmplMgr.isVisible(idF);
			zG[1].setMultiFillColors(tmplMgr
					.getMultiFillColors(idF));
			zG[1].skipAfter = tmplMgr
					.getSkipPageAfterPrint(idF);
			zG[1].setBorderStyle(tmplMgr.getBorderStyle(idF));
			zG[1].setBorderColor(tmplMgr.getBorderColor(idF));
			if (!zG[1].isVisible()) {
				zG[1].preferredHeight = Globals
						.pointsToPixels(tmplMgr.getZoneHiddenHeight(idF),
								fontScale, false);
				zG[1].setHeight(5);
			}

		}
	}

 public void applyTemplate(TmplMgr tm) throws Exception
 {
  // The parent and append trackers are reset for each template.
  sLast = null;
  boolean isOuterDetail = true;
  oAppendSection = null;

  outputProperties.put("ALL_REPORTTITLE", tm.getReportTitle());

  // The title is put in outputProperties before updateTitle reads it.
  updateTitle();

  outputProperties.put("ALL_AUTHOR", tm.getReportAuthor());
  outputProperties.put("ALL_REPORTCOMMENTS", tm.getReportComments());

  Locale lRptLocale = tm.getReportLocale();
  outputProperties.put("ALL_REPORTLOCALE", lRptLocale != null ?
   lRptLocale.toString() : "");
  ff.llReportLocale = lRptLocale;

  sDate = tm.getReportDate();

  // Returns the IDs in template order, mixing sections and zones of the main section; the loop
  // below places each one.
  Vector v = tm.collapseTemplate(true, true, true, false, false, false, false,
   true, true);

  ff.invisCount = 0;

  bPageZonesOnFirst = tm.getPageZonesOnFirst();

  pageBorderStyle = tm.getBorderStyle(null);
  pageBorderColor = tm.getBorderColor(null);

  // Margins, background location and page size are stored in points and converted to inches here.
  pageMargins = Globals.pointsToInches(tm.getPageMargins());

  bgImageStyle = tm.getBGImageStyle();
  bgImageURL = tm.getBGImageURL();
  bgImageLocation = Globals.pointsToInches(tm.getBGImageLocation());

  Section sMain = hp.getMainSection();

  // Orientation 2 means landscape, matching the 2 or 1 written by exportTemplate.
  bLandscape = tm.getPageOrientation() == 2;
  pageHeight = Globals.pointsToInches(tm.getPageHeight());
  pageWidth = Globals.pointsToInches(tm.getPageWidth());

  // The template's unit becomes the designer default, which getUnitMultiplier and exportTemplate
  // read, so defaultProperties must exist.
  defaultProperties.put("Designer.Template.UNITS", tm.getUnits());

  for(int i=0; i<v.size(); i++)
  {
   Object id = v.elementAt(i);

   if(tm.isSection(id))
   {
    // A failed parent lookup is treated as no parent, so the section is placed at top level.
    String sP = null;

    try
    {
     // May raise an exception
     sP = tm.getParentSection(id);
    }
    catch(Exception e)
    {
    }

    if(sP != null)
    {
     // This is a section that must be hierarchically
     // nested below another.

     Section sParent = hp.findSectionByName(sP);

     Section sNested = new Section(id.toString(), 2);

     // First nested section under this parent: it goes into the parent's detail zone and gets its
     // own detail zone.
     if(!sP.equalsIgnoreCase(sLast))
     {
      Zone zDetail = Section.findDetailZone(sParent);

      zDetail.addSection(sNested);

      String detailID = tm.getDetailZone(id).toString();

      // Visible detail zones take their height in pixels; hidden ones are 5 pixels high and keep
      // the real height in preferredHeight.
      int h = tm.isVisible(detailID) ?
       Globals.pointsToPixels(tm.getZoneHeight(detailID, false), fontScale, false) : 5;

      zDetail = new Zone(detailID, h, 6);
      zDetail.bVisible = tm.isVisible(detailID);

      if(!zDetail.isVisible())
      {
       zDetail.preferredHeight = Globals.pointsToPixels(
        tm.getZoneHiddenHeight(detailID), fontScale, false);
      }

      sNested.appendChild(zDetail);

      // Do this recursively
      importSection(sNested, zDetail, tm);

      sLast = sP;
     }
     else
     {
      // You get here if multiple nested sections
      // are being added as siblings to one another.

      Zone zDetail = Section.findDetailZone(sParent);

      // Get the last nested section as a new parent
      
      Section sLastChild = zDetail.getLastChild();
      // Later nested sections under the same parent are inserted into the detail zone of that
      // parent's last child section.
      zDetail = Section.findDetailZone(sLastChild);

      sNested.insertInto(zDetail, false);

     String detailID = tm.getDetailZone(id).toString();

      int h = tm.isVisible(detailID) ?
       Globals.pointsToPixels(tm.getZoneHeight(detailID, false), fontScale, false) : 5;

      zDetail = new Zone(detailID, h, 6);
      zDetail.bVisible = tm.isVisible(detailID);

      if(!zDetail.isVisible())
      {
       zDetail.preferredHeight = Globals.pointsToPixels(
        tm.getZoneHiddenHeight(detailID), fontScale, false);
      }

      sNested.appendChild(zDetail);

      // Do this recursively
      importSection(sNested, zDetail, tm);
     }
    }
    else
    {
     // Top-level sections after the first are attached to the section just placed, or inserted
     // into the page header zone when that was the last anchor.
     if(!isOuterDetail)
     {
      Section sSibling = new Section(id.toString(), 2);

      if(oAppendSection instanceof Section)
       ((Section)oAppendSection).appendChild(sSibling);
      else
       sSibling.insertInto((Zone)oAppendSection, false);

      oAppendSection = sSibling;

      String detailID = tm.getDetailZone(id).toString();

      int h = tm.isVisible(detailID) ?
       Globals.pointsToPixels(tm.getZoneHeight(detailID, false), fontScale, false) : 5;
      Zone zDetail = new Zone(detailID, h, 6);

      zDetail.bVisible = tm.isVisible(detailID);

      if(!zDetail.isVisible())
      {
       zDetail.preferredHeight = Globals.pointsToPixels(
        tm.getZoneHiddenHeight(detailID), fontScale, false);
      }

      sSibling.appendChild(zDetail);

      importSection(sSibling, zDetail, tm);
     }
     else
     {
      // The first outer section goes within the Main

      sMain.setName(id.toString());

      // The first top-level section takes over the existing main section by renaming it.
      String detailID = tm.getDetailZone(id).toString();

      int h = tm.isVisible(detailID) ?
       Globals.pointsToPixels(tm.getZoneHeight(detailID, false), fontScale, false) : 5;
      Zone zDetail = new Zone(detailID, h, 6);

      zDetail.bVisible = tm.isVisible(detailID);

      if(!zDetail.isVisible())
      {
       zDetail.preferredHeight = Globals.pointsToPixels(
        tm.getZoneHiddenHeight(detailID), fontScale, false);
      }

      sMain.appendChild(zDetail);

      importSection(sMain, zDetail, tm);

      // From here on, top-level sections are siblings.
      isOuterDetail = false;
     }
    }
   }
   else
   {
    // Any other entry is a zone of the main section.

    int h = tm.isVisible(id) ?
     Globals.pointsToPixels(tm.getZoneHeight(id, false), fontScale, true) : 5;
    // Any other ID is a zone of the main section, drawn 5 pixels high when hidden.
    Zone zn = new Zone(id.toString(), h);
   
    sMain.appendChild(zn);
	
	zn.setMultiFillColors(tm.getMultiFillColors(id));

    // Report header, report footer, page header and page footer become types 1 to 4 and carry
    // their page-skip settings.
    if(tm.isReportHeader(id))
    {
     zn.type = 1;
     
     zn.setSection(sMain);
     zn.skipAfter = tm.getSkipPageAfterPrint(id);
    }

    if(tm.isReportFooter(id))
    {
     zn.type = 2;

     zn.setSection(sMain);
     zn.skipBefore = tm.getSkipPageBeforePrint(id);
    }

    if(tm.isPageHeader(id))
    {
     zn.type = 3;

     zn.setSection(sMain);
     // The page header becomes the anchor before which the next top-level section is inserted.
     oAppendSection = zn;
    }

    if(tm.isPageFooter(id))
    {
     zn.type = 4;
     
     zn.setSection(sMain);
    }

    zn.bVisible = tm.isVisible(id);

    if(!zn.isVisible())
    {
     zn.preferredHeight = Globals.pointsToPixels(
      tm.getZoneHiddenHeight(id), fontScale, true);
    }

    zn.setBorderStyle(tm.getBorderStyle(id));
    zn.setBorderColor(tm.getBorderColor(id));
   }
  }

  gr.initHorizontalOffset();
  hp.setScrollOffset(0);
         
  // Controls are added only after every zone exists, and v now holds all zones for setZones at the
  // end.
  v = hp.getAllZones();

  for(int i=0; i<v.size(); i++)
  {
   Zone zn = (Zone)v.elementAt(i); 

   addControlsToZone(zn, zn.getName(), tm);
  }

  ff.addAsyncGrids(tm.getAsyncGrids());

  // The prompt setting and its menu check box follow the template.
  promptForParams(tm.getPromptParms());

  if(erwG.cbmiPP != null)
   erwG.cbmiPP.setState(tm.getPromptParms());

  vParms = tm.getParmDescriptors();
  vScripts = tm.getAvailableScripts();

  // Scripts are keyed by ID; the two built-in number-format scripts are then removed from the
  // editable table.
  for(int i=0; i<vScripts.size(); i++)
  {
   Script sc = (Script)vScripts.elementAt(i);  
   htScripts.put(sc.getId(), sc.getString());
  }

  // Remove the NEGRED and NEGENCLOSE scripts

  if(htScripts.containsKey("NEGRED"))
   htScripts.remove("NEGRED");

  if(htScripts.containsKey("NEGENCLOSE"))
   htScripts.remove("NEGENCLOSE");

  // Missing export settings get defaults before the designer's output menus are refreshed.
  importOutputProperties(tm);
  erwG.updateOutputProperties();

  hp.setPrintReportFooterOnNewPage(tm.
   getPrintReportFooterOnNewPage());

  // A data source embedded in the file is registered with the designer.
  if(tm.hasDatasource())
   erwG.addDataSource(erw.getDataSource());

  ff.setZones(v);
 }

 private void addControlsToZone(Zone z, Object zoneId, TmplMgr tm)
 {
  Vector vFieldIds = tm.getFieldsInZone(zoneId);

  // A null list means the zone has no controls.
  if(vFieldIds != null)
  {
   for(int i=0; i<vFieldIds.size(); i++)
   {
    Object id = vFieldIds.elementAt(i);

    ff.addControl(z, id, tm);
   }
  }
 }

 public boolean getRefreshSO()
 {
  return bRefreshSO;
 }

 public void setRefreshSO(boolean state)
 {
  bRefreshSO = state;
 }

 public boolean getSaveSORSCols()
 {
  return bSaveSORSCols;
 }

 public void setSaveSORSCols(boolean state)
 {
  bSaveSORSCols = state;
 }

 private Zone exportCrosstab(TmplMgr tm, String sectionId, Section sn)
 {
  // Writes the CTInfo layout into the engine's crosstab object: column groups, row groups, then
  // labels, fields, formulas and summaries.
  CrossTab ct = tm.getCrossTabReaderWriter(sectionId);
  CTInfo ci = (CTInfo )sn.extendedObject;

  ct.setHasGrid(ci.hasGrid());

  int row = 0;
  int col = 0;

  // Colz First

  CTGroup g = ci.getStaticColGroup();

  do
  {
   // The group chain is walked from the static group through getChild. The innermost group reports
   // no header visibility when its ID is requested.
   boolean bInnermost = g.getChild() == null;

   String idG = null;
   CTZone zH = g.getHeader();
   CTZone zF = g.getFooter();

   // Group 0 uses the ID at position 0 of the crosstab; later groups get IDs from their position
   // and visibility.
   if(col > 0)
    idG = ct.getColumnId(col, bInnermost ? false: zH.isVisible(), zF.isVisible());
   else
    idG = ct.getStringAt(0, col);

   String idH = ct.getColumnHeaderId(idG);
   String idF = ct.getColumnFooterId(idG);

   ct.setBounds(idG, g.getScaledBounds(ci, fontScale));

   if(col > 0)
   {   
    // An aggregate is written as a pattern, so SUM becomes SUM(@). importCrosstab cuts it back at
    // the parenthesis.
    ct.setGroupingCriteria(idG, g.getGroupingCriteria(), g.getAggregate() !=
     null ? String.valueOf(g.getAggregate()).concat("(@)") : null);
    writeCTControlAttrs(ci, idG, ct, g.getGroupControl(), true);   
    ct.setFormat(idG, g.getGroupControl().getFormat());
    ct.setLocaleAsString(idG, g.getGroupControl().getLocaleAsString());
   }

   // Zone IDs are recorded in the CTInfo, where the label and field passes look up their row and
   // column.
   ci.setZoneId(zH, idH);

   ct.setBounds(idH, zH.getScaledBounds(ci, fontScale));
   ct.setTitle(idH, zH.getTitle().getValue());
   ct.setVisible(idH, zH.isVisible());

   writeCTControlAttrs(ci, idH, ct, zH.getTitle(), true);

   ci.setZoneId(zF, idF);

   ct.setBounds(idF, zF.getScaledBounds(ci, fontScale));
   ct.setTitle(idF, zF.getTitle().getValue());
   ct.setVisible(idF, zF.isVisible());

   writeCTControlAttrs(ci, idF, ct, zF.getTitle(), true);

   // The innermost group's footer takes the group control's font, colors, alignment, format and
   // locale.
   if(g.getChild() == null)
   {
    CTControl c = g.getGroupControl();

    ct.setFont(idF, c.getFont().getName(), c.getFont().getStyle(), c.getFont().getSize());
    ct.setFillColor(idF, c.getBackground());
    ct.setForeColor(idF, c.getForeground());
    ct.setUnderline(idF, c.getUnderline());
    ct.setStrikeout(idF, c.getStrikethru());
    ct.setWordWrap(idF, c.getWrap());
    ct.setAlignment(idF, c.getAlignment());
    ct.setFormat(idF, c.getFormat());
    ct.setLocaleAsString(idF, c.getLocaleAsString());
   }

   g = g.getChild();

   col++;   
  }
  while(g != null);

  // Rowz Next

  g = ci.getStaticRowGroup();

  do
  {
   boolean bInnermost = g.getChild() == null;

   String idG = null;
   CTZone zH = g.getHeader();
   CTZone zF = g.getFooter();

   if(row > 0)
    idG = ct.getRowId(row, bInnermost ? false: zH.isVisible(), zF.isVisible());
   else
    idG = ct.getStringAt(row, 0);

   String idH = ct.getRowHeaderId(idG);
   String idF = ct.getRowFooterId(idG);

   ct.setBounds(idG, g.getScaledBounds(ci, fontScale));

   if(row > 0)
   {
    ct.setGroupingCriteria(idG, g.getGroupingCriteria(), g.getAggregate() !=
     null ? String.valueOf(g.getAggregate()).concat("(@)") : null);
    writeCTControlAttrs(ci, idG, ct, g.getGroupControl(), true);
    ct.setFormat(idG, g.getGroupControl().getFormat());
    ct.setLocaleAsString(idG, g.getGroupControl().getLocaleAsString());
   }

   ci.setZoneId(zH, idH);

   ct.setBounds(idH, zH.getScaledBounds(ci, fontScale));
   ct.setVisible(idH, zH.isVisible());
   ct.setTitle(idH, zH.getTitle().getValue());

   writeCTControlAttrs(ci, idH, ct, zH.getTitle(), true);

   ci.setZoneId(zF, idF);

   // A hidden footer of the static row group is stored visible and one pixel high. importCrosstab
   // turns that height back into a hidden footer.
   if(g == ci.getStaticRowGroup() && !zF.isVisible())
   {
    // A hidden footer of the outermost row group is
	// written as visible, one pixel high.
	
    Bounds b = zF.getScaledBounds(ci, fontScale);
    b.height = Globals.pixelsToPoints(1.0, fontScale);
    
	ct.setBounds(idF, b);   
    ct.setVisible(idF, true);
   }
   else
   {
    ct.setBounds(idF, zF.getScaledBounds(ci, fontScale));
    ct.setVisible(idF, zF.isVisible());
   }

   ct.setTitle(idF, zF.getTitle().getValue());

   writeCTControlAttrs(ci, idF, ct, zF.getTitle(), true);

   g = g.getChild();

   row++;
  }
  while(g != null);


  // Labels next

  Enumeration e = ci.getControlsOfType(GuiControl.LABEL);

  // Labels are added at their row and column zone IDs, and a null value is written as empty text.
  while(e.hasMoreElements())
  {
   CTControl c = (CTControl)e.nextElement();
 
   ZCords zc = c.getCords();

   String idRow = ci.getZoneId(zc.getRowZone());
   String idCol = ci.getZoneId(zc.getColZone());

   String idC = ct.addLabel(idRow, idCol, c.getValue() == null ? "" : c.getValue());

   writeCTControlAttrs(ci, idC, ct, c, false);
  }

  // Controls next (standard)

  e = ci.getControlsOfType(GuiControl.FIELD);

  while(e.hasMoreElements())
  {
   CTControl c = (CTControl)e.nextElement();
 
   ZCords zc = c.getCords();

   String idRow = ci.getZoneId(zc.getRowZone());
   String idCol = ci.getZoneId(zc.getColZone());

   String idC = null;

   // Fields with an aggregate are added as aggregated fields; the others as plain columns.
   if(c.getAggregate() != null)
   {
    idC = ct.addField(idRow, idCol, c.getColName(),
     String.valueOf(c.getAggregate()).concat("(@)"));
   }
   else
   {
    idC = ct.addColumn(idRow, idCol, c.getColName());
   }

   writeCTControlAttrs(ci, idC, ct, c, false);
  }

  // Next, controls that are formula type

  e = ci.getControlsOfType(GuiControl.FORMULA);

  while(e.hasMoreElements())
  {
   CTControl c = (CTControl)e.nextElement();
 
   ZCords zc = c.getCords();

   String idRow = ci.getZoneId(zc.getRowZone());
   String idCol = ci.getZoneId(zc.getColZone());

   String idC = ct.addFormula(idRow, idCol, c.getFormula(),
    String.valueOf(c.getAggregate()).concat("(@)"));

   writeCTControlAttrs(ci, idC, ct, c, false);
  }

  // Last, controls linked to another control

  e = ci.getControlsOfType(GuiControl.SUMMARY);

  // Summaries come last because they refer to other controls by ID, and writeCTControlAttrs
  // records each new ID as the earlier passes add the controls.
  while(e.hasMoreElements())
  {
   CTControl c = (CTControl)e.nextElement();
 
   ZCords zc = c.getCords();

   String idRow = ci.getZoneId(zc.getRowZone());
   String idCol = ci.getZoneId(zc.getColZone());

   // The linked control's recorded ID is written as the argument, with an empty aggregate when
   // none is set.
   String idC = ct.addField(idRow, idCol, ci.getControlId(
	c.getLinkedControl()), c.getAggregate() != null ? String.valueOf(
	 c.getAggregate()).concat("(@)") : "");

   writeCTControlAttrs(ci, idC, ct, c, false);
  }
  
  ct.setRepeatRow(ci.isRepeatRows());
  ct.setRepeatCol(ci.isRepeatCols());

  return (Zone)sn.getFirstChild();
 }

 private void writeCTControlAttrs(CTInfo ci, String idC, CrossTab ct,
  CTControl c, boolean isTitle)
 {
  // Titles keep the bounds written with their zone. Other controls get their pixel bounds
  // converted to points, and their new ID is recorded for later lookups.
  if(!isTitle)
  {    
   ct.setBounds(idC, Globals.pixelsToPoints(new Bounds(c.getX(), c.getY(),
	c.getWidth(), c.getHeight()), fontScale));

   ci.setControlId(c, idC);
  }

  ct.setFont(idC, c.getFont().getName(),
   c.getFont().getStyle(), c.getFont().getSize());

  ct.setForeColor(idC, c.getForeground());
  ct.setFillColor(idC, c.getBackground());

  ct.setUnderline(idC, c.getUnderline());
  ct.setStrikeout(idC, c.getStrikethru());

  ct.setWordWrap(idC, c.getWrap());

  ct.setAlignment(idC, c.getAlignment());

  ct.setBorderStyle(idC, c.getBorderStyle());

  // Labels carry no format or locale
  if(c.getType() != GuiControl.LABEL)
  {
   // Only non-label controls carry a format and locale.
   ct.setFormat(idC, c.getFormat());
   ct.setLocaleAsString(idC, c.getLocaleAsString());
  }

  ct.setBorderStyle(idC, c.getBorderStyle());
 }

//-----------------------------
// function to perform a recursive export of a design from the hierarchy to a template
//-----------------------------
	private Zone recursivelyExportSection(Section sn, Object oParent, TmplMgr tm)
	{
		// Creates the engine section that matches the section type: crosstab 3, stored object 4,
		// or plain. A stored-object section also gets the two template flags.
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

		// The engine's generated ID is renamed to the section's name when they differ ignoring
		// case, and the name serves as the ID from here on.
		if(!sectionId.toString().equalsIgnoreCase(sn.getName()))
		{
			tm.changeID(sectionId, sn.getName());
		}
		sectionId = sn.getName();

		//Now set the section information reader by reader
		tm.setFilterExpr(sectionId, sn.getWhere());
		// The filter, sort, readers, range and layout settings are copied one by one.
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
		// A crosstab starts with its first child and, if that is not type 5, searches the children
		// for the type 5 zone.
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
		// The detail zone is written first. A columnar section then records the widest edge
		// gathered so far, converted to points.
		exportZoneSettings(zDetail, detailId, tm);
		if(sn.getColumnar())
		{
			tm.setMaxX(sectionId, Globals.pixelsToPoints(maxX, fontScale));
		}

		// Crosstabs write their grid and stop, with no groups and no nested sections.
		if(sn.type == 3)
		{
			exportCrosstab(tm, (String)sectionId, sn);
			return zDetail;
		}

		//collect the chain of group headers above the detail, innermost first
		Zone z = zDetail.parentGroupHeader;
		// Group headers are collected from the one nearest the detail outwards. Detail, G2 and G1
		// give the list G2, G1.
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
			// Every pair is requested at level 1, header first with its skip-before, then the
			// linked footer with its skip-after.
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
			// Nested sections are exported last to first, with the detail zone's name as their
			// parent.
			for(int i = n - 1; i >= 0; --i)
			{
				Section snC = zDetail.getChildAt(i);
				//okay, recurse:
				recursivelyExportSection(snC, zDetail.getName(), tm);
			}
		}

		// exportTemplate uses the returned detail zone to find the outermost footer.
		return zDetail;
	}

//-----------------------------
// function to perform a setting of all the properties for a zone,
// using the output from setGroupHdrFtr() or createDetail(), or
// where such an ID has been aquired (tm.createReportFooter, e.g.)
//-----------------------------
	private void exportZoneSettings(Zone z, Object id, TmplMgr tm)
	{
		// The height is written in points. The hidden height keeps the real size of a zone shown 5
		// pixels high.
		double d = Globals.pixelsToPoints(z.getHeight(), fontScale);
		tm.setMultiFillColors(id, z.getMultiFillColors());
		tm.setZoneHeight(id, d);
		//the preferred height is used for if in case a layout is imported, it needs to know
		//the preferred height of a zone BEFORE it collapsed objects to get it in the top left corner
		tm.setZoneHiddenHeight(id, Globals.pixelsToPoints(z.preferredHeight, fontScale));
		tm.setVisible(id, z.isVisible());
		tm.setBorderStyle(id, z.getBorderStyle());
		tm.setBorderColor(id, z.getBorderColor());
		// Controls are added with the zone's section name, so every zone must belong to a section.
		addZoneControls(z, id, z.getSection().getName(), tm);
		tm.setPrintOnEveryPage(id, z.getPrintOnEveryPage());
		tm.setReprintForNestedSections(id, z.getReprintForNestedSections());

		// The zone's own name replaces the generated ID when they differ.
		if(!id.toString().equalsIgnoreCase(z.getName()))
		{
			tm.changeID(id, z.getName());
		}
		//now process the AGrids
		double maxAgridWidth = getMaxAgridWidth(z.getName());
		// An async grid in this zone that is wider than any seen so far raises maxX.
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
		// Auto joins and auto sort are written into every section before export, and these changes
		// stay in the sections.
		for(int i = 0; i < Section.vAllSections.size(); ++i)
		{
			sn = (Section)Section.vAllSections.elementAt(i);
			updateWhere(sn);
			updateOrder(sn);
		}
		// The status text changes from building to exporting.
		sb.setFieldValue(3, RM.getString(1027));

		//explicitly set the root instead of guessing that we'll see it as the first section in the vAllSections vector
		Section sMain = hp.getMainSection();
		// A new engine template is started and reconstruction turned off, so everything below is
		// written from the designer state and parsed once at the end.
		erw.newTemplate();

//IMPORTANT: reset automatic evaluation, since we're going to be building & flushing, instead of building & reconstructing
		erw.getEvaluater().setAllowReconstruct(false);
		TmplMgr tm = erw.getTmplMgr();
		tm.setTemplateName(sTemplateFile);
		tm.setPromptParms(promptForParams());
		//recover all the parameters if they've changed
		updateParameters();
		// The report title, author, comments and locale come from outputProperties. A blank locale
		// is stored as null.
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

		// The save time becomes the report date, and sDate follows it, so Report Info shows it.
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

		// Zones in hierarchy order, from the report header to the report footer.
		Vector vZones = hp.getAllZones();	//ordered starting from the detectable ReportHeader upto ReportFooter
		//main main section will then be represented by zones:
		Zone z = null;
		//the first section is always the main section
		//in the template however, we define a Report Header first, so we'll now reorder:

		//NOTE: the detail may be nested --> the first thing we take care of is the top-most parent,
		// and export that with its zone - the recursion takes care of exporting all the sub sections
		z = recursivelyExportSection(sMain, null, tm);
		// The main section is exported with all its nested sections; the returned detail zone then
		// locates the outermost footer.
		Section snE = null;
		Object o = z.findOutermostFooter();
		//export the sections that follow the outermost footer
		int i = -1;
		// Sections placed after the outermost footer in the main section are exported too, one by
		// one, until a non-section child ends the run. With no footer found, none are.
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
		// The first zone is written as the report header and the zone after it as the page header.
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
		// The first type-4 zone is the page footer and the zone after it the report footer.
		id = tm.createPageFooter();
		exportZoneSettings(z, id, tm);
//Report Footer
		z = Zone.getZoneAfter(z);
		id = tm.createReportFooter();
		exportZoneSettings(z, id, tm);

		//now spit out all the asyncgrids
		for(i = 0; i < ff.vExtendedObjs.size(); ++i)
		{
			// Async grids held among the extended objects are exported; other extended objects are
			// skipped.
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
					// A connected JDBC source, with embedding on, is embedded as text lines: type,
					// driver, URL, encoding and logon, then stored-object overrides and the table
					// list.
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
					// The user name and password go through StaticFuncs.encryptEntries with a
					// random index from 0 to 99, so the text changes with each save.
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
					// Overridden parameter types and return types of stored objects are added when
					// the handler supports stored objects.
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
					// The table list opens with its count and filter, then lists names, eight per
					// line, each followed by a comma. Ten tables give one line of eight and one of
					// two, then the end marker.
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
					// This source type is identified by its name and read through reflection: its
					// application name and its properties table become quoted lines.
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
					// Text and ASCII sources are embedded only when a properties file is known.
					// The ASCII handler has no encoding, so an empty one is written.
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
					// This named source supplies its own embed lines through reflection.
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
			// Any failure while embedding is printed, and the export goes on without the data
			// source block.
			ex.printStackTrace();
		}

		//export our output properties
		exportOutputProperties(tm);

		//since this setting is now in the toolbar, make sure it holds when exporting the template
		tm.setPrintReportFooterOnNewPage(hp.getPrintReportFooterOnNewPage());
		// Puts the licence text back in the status field.
		sb.setFieldValue(3, sEval);

		//now that all is complete, let the engine parse & read back the current configuration
		try
		{
			// The engine now parses what was built; a failure is only written to the debug log.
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
			// Export settings are written only when the output properties dialog exists. Otherwise
			// the engine keeps what it has.
			tm.setExportProperties(outputProperties);
		}
	}	//---end of exportOutputProperties()

	private void importOutputProperties(TmplMgr tm) {
	 	
	 	// The engine's export properties become the template's, and each missing key gets a
	 	// default; keys already present are kept.
	 	outputProperties = tm.getExportProperties();

		if(!outputProperties.containsKey("ALL_REPORTTITLE"))
			outputProperties.put("ALL_REPORTTITLE", RM.getString(348));
		if(!outputProperties.containsKey("ALL_AUTHOR"))
			outputProperties.put("ALL_AUTHOR", RM.getString(R_designer.DEF_OPROP_AUTHOR));
			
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
		
		// When the dialog exists, it and the engine are given the completed properties.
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
		// Every script is registered with the engine again on each call, so the scripts are
		// registered once per zone exported.
		if (htScripts != null) {
			Enumeration e = htScripts.keys();
			String st = null;

			while (e.hasMoreElements()) {
				st = (String)e.nextElement();
				st = (String)htScripts.get(st);
				// The script argument runs from after ARGUMENT={ to the last closing brace. For
				// ARGUMENT={a}b} the argument is a}b, and text after the last brace is dropped
				// when the text is rebuilt.
				int iArg = st.indexOf("ARGUMENT={");
				int iArgEnd = st.lastIndexOf("}");
				String sArg = st.substring(iArg+10, iArgEnd);
				st = new StringBuffer(String.valueOf((st.substring(0, iArg+10)))).append(Script.fixForSpecialChars(sArg, false)).append("}").toString();
				Script.fromProperties(TmplReader.getProperties(st), tm, false);
			}
		}

		GuiControl l;
		Object id;

		Vector v = ff.getLabelsInZone(z);
		
		for (int i=0; i < v.size(); i++) {
			l = (GuiControl)v.elementAt(i);
			// Each control gets a new engine control, renamed below to the control's own name.
			id = tm.createControl(zoneId);
			// In a columnar section, the widest right edge feeds maxX.
			if (tm.getColumnar(sectionId)) {
				if (maxX < l.getBounds().x + l.getBounds().width)
					maxX = l.getBounds().x + l.getBounds().width ;
			}			
			// Each type writes its own content; the common geometry and styling follow the switch.
			switch (l.type) {
			case GuiControl.LABEL: // label
				tm.setLabel(id, l.getValue());
				break;
			case GuiControl.FIELD: // field
				tm.setField(id, l.getSectionId(), l.getColName());
				tm.setFormat(id, l.getFormat());
				tm.setSuppressIfDuplicate(id, l.getSuppressDup());
				break;
			case GuiControl.LINE: // line
				tm.setLineStyle(id, l.getBorderStyle());
				tm.setBorderColor(id, l.getBorderColor());
				tm.setFillColor(id, l.getBorderColor());
				tm.setFontColor(id, l.getBorderColor());
				break;
			case GuiControl.FORMULA: // formula
				tm.setFormula(id, l.getFormula(), l.getResetCriteria());
				tm.setFormat(id, l.getFormat());
				tm.setSuppressIfDuplicate(id, l.getSuppressDup());
				break;
			case GuiControl.IMAGE: // picture
				tm.setImageURL(id, l.getImageUrl());
				tm.setFormat(id, l.getFormat());
				break;
			case GuiControl.CHART: // chart
				tm.setChartInfo(id, (ChartInfo)l.getExtendedObject(), l.getZone().getName());
				break;
			case GuiControl.RECTANGLE: // box
				tm.setLineStyle(id, l.getBorderStyle());
				tm.setBorderColor(id, l.getBorderColor());
				tm.setFillColor(id, l.getBackground());
				break;
			case GuiControl.FORMATTED_TEXT: // formatted text
				tm.setFormattedText(id, l.getSectionId(), l.getValue(), l.getUnderline());
				break;
			case GuiControl.PAGE_COUNT: // page count
				tm.setPageCount(id);
				tm.setFormat(id, l.getFormat());
				break;
			case GuiControl.RUNTIME_PARAMETER_FIELD: // runtime parameter description, continues as a runtime parameter field
				tm.setruntimeParamdescription(id, l.getParamDescription());
			case GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK: // runtime parameter field
				// Only the linked variant passes the resource link text; the plain one passes
				// empty text.
				tm.setRuntimeParameterField(id, l.getValue(),(l.type == GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK?RM.getString(1055) : ""));
				break;
			case GuiControl.HYPERLINK: // hyperlink
				tm.setHyperLink(id, new HyperLink(l.getValue(),l.getImageUrl(),l.getColName()));
				break;			
			case GuiControl.STOREDPROC: // stored procedure
				tm.setStoredProc(id, l.getFormula(), l.getResetCriteria());
				tm.setFormat(id, l.getFormat());
				tm.setSuppressIfDuplicate(id, l.getSuppressDup());
				// For a connected JDBC source, the parameters of manually created stored functions
				// are added. Failures are printed and the export goes on.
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
			case GuiControl.RECORD_COUNT: // record counter
				tm.setRecordCount(id, l.getFormula(),l.getResetCriteria());
				tm.setFormat(id, l.getFormat());
				tm.setSuppressIfDuplicate(id, l.getSuppressDup());					
				break;
			}

			// Bounds are converted from pixels to points with the shared font scale.
			Bounds b = Globals.pixelsToPoints(l.getBounds(),
				StaticFuncs.getFontScale());
			Font f = l.getFont();

			tm.setVisible(id, l.isVisible);
			tm.setBounds(id, b);
			tm.setLocaleAsString(id, l.getLocaleAsString());
			// Charts, fields and formulas get no print mode here.
			if ((l.type != GuiControl.CHART)
				&& (l.type != GuiControl.FIELD)
				&& (l.type != GuiControl.FORMULA)) {
			 tm.setPrintMode(id, l.isSuppressedWhilePrinting());				
			}			
									
			//Charts and lines take no font or colors here.
			if ((l.type != GuiControl.CHART)
				&& (l.type != GuiControl.LINE)){
											
				// Charts and lines skip font and color. Rectangles, lines and images also skip
				// word wrap.
				tm.setFont(id, f.getName(), f.getStyle(), f.getSize());

				tm.setStrikeout(id, l.getStrikethru());
				tm.setFontColor(id, l.getForeground());
				tm.setFillColor(id, l.getBackground());
				tm.setAlignment(id, l.getAlignment());
				tm.setUnderline(id, l.getUnderline());
				tm.setBorderStyle(id, l.getBorderStyle());
				tm.setBorderColor(id, l.getBorderColor());

				if ((l.type != GuiControl.RECTANGLE )
					&&(l.type != GuiControl.LINE )
					&&(l.type != GuiControl.IMAGE )){
					tm.setWrap(id, l.getWrap());
				}
			}
			tm.setDynamicField(id, l.isDynamic());

			//If the ids don't match then change the ID here!
			if(!id.toString().equalsIgnoreCase(l.getName())) {			
				// The control's name replaces the generated ID when they differ ignoring case.
				tm.changeID(id, l.getName());
			}
			
			if (htScripts != null) { // to create the scripts
				Enumeration eK = htScripts.keys();
				String sKey = null; 

				while(eK.hasMoreElements()){
					sKey = (String)eK.nextElement();
					int iS = vScripts.indexOf(eK);

					if (iS >=0) {
						tm.addScript(sKey, vScripts.elementAt(iS));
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
		// Enables the Data menu and the browser toolbar button and clears its pressed look. It
		// also ends the browser-showing state that handleDataMenu respects.
		JMenu m = (JMenu)SwingStaticFuncs.findMenu(erwG.menuBar,
				RM.getString(R_designer.MNU_DATA));
		m.setEnabled(true);
		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).setEnabled(true);
		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).getModel().setArmed(false);
		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).getModel().setPressed(false);
		isDBBrowserShowing = false;
	}

	public void disableDataMenu() {
		// Disables the Data menu and the browser button while the browser is showing.
		JMenu m = (JMenu)SwingStaticFuncs.findMenu(erwG.menuBar,
				RM.getString(R_designer.MNU_DATA));
		m.setEnabled(false);
		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).setEnabled(false);
		isDBBrowserShowing = true;
	}	
	
		public boolean validateReport() {
			
		 	// Fails with a message when fields or crosstabs exist but no data source is active,
		 	// when the source needs a connection it lacks, or when a crosstab fails validation.
		 	boolean anyFields = false;
			for (int i=0; i < ff.vLabels.size(); i++) {
				GuiControl l = (GuiControl)ff.vLabels.elementAt(i);
				
				if (l.type == GuiControl.FIELD) {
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
			if (ff.activeIDS == null && (anyFields || anyXTab)) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(506),
						RM.getString(569), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
				return false;
			}			
			// An exception while checking the connection, including the one raised when there is
			// no source at all, is swallowed and validation goes on to the crosstabs.
			try {
				//Well, we do have a datasrcmgr, so check if a need for a connection and we have an active connection
				if (!ff.activeIDS.isConnected()) {
						if (ff.activeIDS.requiresConnection() && (anyFields || anyXTab)) {
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
								RM.getString(510), RM.getString(R_designer.ERR_MSG_REQUIRE_DS_CONN),
								MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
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
				if (sn.type == 3) {
					CTInfo ci = (CTInfo)sn.extendedObject;
					try {
						// Each crosstab validates its grid, and the first failure names the
						// section and the reason.
						ci.validate();
					}
					catch (CTValidation ctv) {
						MessageFormat mf = new MessageFormat(RM.getString(564));
						new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
								RM.getString(491),
								mf.format(new Object[] {sn.getName(), ctv.toString()}), 
								MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
						return false;
					}
				}
			}
			return true;		
		}

	/**
 	* Obtain the state of toggle buttons and invoke the correct actions
 	*
 	* @param ev The event to process
 	*/
	public void itemStateChanged(java.awt.event.ItemEvent ev)
	{
		// Changes made by code under the guard are ignored.
		if (bDontFireItem)
			return;
		
		Object o = ev.getSource();
		// The font combos act only when at least one object is selected.
		if (o instanceof JComboBox && ff.vObjects.size() >= 1)
		{
			// Get the index.. if object is our font family then change the font
			// family
			if ((JComboBox)o == jFntFamily)
			{
				for (int iFam = 0; iFam < ff.vObjects.size(); iFam++)
				{
					Object obj = ff.vObjects.elementAt(iFam);
					if (obj instanceof GuiControl)
					{
						GuiControl gl = (GuiControl) obj;
						if (gl.getType() == GuiControl.LABEL ||
								gl.getType() == GuiControl.FORMULA ||
								gl.getType() == GuiControl.RECORD_COUNT ||
								gl.getType() == GuiControl.FIELD ||
								gl.getType() == GuiControl.STOREDPROC ||
								gl.getType() == GuiControl.PAGE_COUNT ||
								gl.getType() == GuiControl.RUNTIME_PARAMETER_FIELD ||
								gl.getType() == GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK ||
								gl.getType() == GuiControl.HYPERLINK)
						{
							// Readjust font attributes without changing previous
							// attrib
							Font fnt = gl.getFont();
							// The family changes while bold, italic and size are kept. Only
							// text-type controls other than rich text are changed.
							int iFlag = 0;
							if (fnt.isBold())
								iFlag |= Font.BOLD;
							if (fnt.isItalic())
								iFlag |= Font.ITALIC;
							gl.setFont(Globals.createFont(this, 
                                    (String) ((JComboBox) o).getSelectedItem(),
									iFlag, fnt.getSize()));
							if (gl.getBackground() == null)
								ff.repaint();
							else 
								ff.renderControl(gl);
						}
					}
				}
				isDirty = true;
				erwG.hasBeenGenerated = false;
			}

			// Similarly get the font size and apply
			else if ((JComboBox)o == jFntSize)
			{
				for (int iFam = 0; iFam < ff.vObjects.size(); iFam++)
				{
					Object obj = ff.vObjects.elementAt(iFam);
					if (obj instanceof GuiControl)
					{
						GuiControl gl = (GuiControl) obj;
						if (gl.getType() == GuiControl.LABEL ||
							gl.getType() == GuiControl.FORMULA ||
							gl.getType() == GuiControl.RECORD_COUNT ||
							gl.getType() == GuiControl.FIELD ||
							gl.getType() == GuiControl.STOREDPROC ||
							gl.getType() == GuiControl.PAGE_COUNT ||
							gl.getType() == GuiControl.RUNTIME_PARAMETER_FIELD ||
							gl.getType() == GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK ||
							gl.getType() == GuiControl.HYPERLINK)
						{
							// Readjust font attributes without changing previous
							// attrib
							Font fnt = gl.getFont();
							int iFlag = 0;
							if (fnt.isBold())
								iFlag |= Font.BOLD;
							if (fnt.isItalic())
								iFlag |= Font.ITALIC;
							// The typed size is checked against the allowed range before it is
							// applied.
							String sFontSize = (String)jFntSize.getSelectedItem();
                            boolean isFontSizeValid = StaticFuncs.isFontSizeValid(sFontSize);
							// An invalid size on selection shows the allowed range and puts back
							// the active label's size under the guard. Deselection events with an
							// invalid size simply return.
							if (!isFontSizeValid && ev.getStateChange() == ItemEvent.SELECTED)
							{
								new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
														 RM.getString(1216),
														 MessageFormat.format(RM.getString(1217),
		                                                     new Integer(ACJConstants.MIN_FONTSIZE),
		                                                     new Integer(ACJConstants.MAX_FONTSIZE)),
														 MessageBoxDlg.EXCLAMATION,
														 MessageBoxDlg.OK);
								GuiControl activeLabel = ff.getActiveLabel();
								bDontFireItem = true;
								jFntSize.setSelectedItem(String.valueOf(activeLabel.getFont().getSize()));
								bDontFireItem = false;
								return;
							}
	
							if (!isFontSizeValid)
								return;
							gl.setFont(Globals.createFont(this, fnt.getName(),
									iFlag, Integer.parseInt(sFontSize)));
							if (gl.getBackground() == null)
								ff.repaint();
							else
								ff.renderControl(gl);
						}
					}
				}
				isDirty = true;
				erwG.hasBeenGenerated = false;
			}
		}

		// From here, act in accordance with how the CheckBox is related to the
		// Standard/Controls Toolbars
		if (o instanceof JCheckBoxMenuItem)
		{
			String s = ((JCheckBoxMenuItem) o).getText();
			if (s.equalsIgnoreCase(RM.getString(R_designer.CB_MNU_STANDARD)))
			{
				JMenu mTemp = (JMenu) SwingStaticFuncs.findMenu(erwG.menuBar,
								RM.getString(R_designer.MNU_VIEW));
				((JCheckBoxMenuItem) SwingStaticFuncs.findMenuItem(mTemp,
								RM.getString(R_designer.CB_MNU_CONTROLS))).getState();
				// The standard toolbar follows its View menu check box, and validate lays out the
				// panel again.
				if (((JCheckBoxMenuItem) o).getState())
					addToolbar(tSBar);
				else
					removeToolbar(tSBar);
				validate();
			}
			if (s.equals(RM.getString(R_designer.CB_MNU_CONTROLS)))
			{
				if (((JCheckBoxMenuItem) o).getState())
					addToolbar(tCBar);
				else
					removeToolbar(tCBar);
				validate();
			}
		}
		// From here, act in accordance with what the menu item says
		if (o instanceof JRadioButtonMenuItem &&
				ev.getStateChange() == java.awt.event.ItemEvent.SELECTED)
		{
			// Data source radio items act only when selected. Each branch keeps the previous
			// source in backupIDS.
			String s = ((JRadioButtonMenuItem) o).getText();
			if (s.equals(RM.getString(R_designer.CB_MNU_JDBC_DS)))
			{
				Vector dataSources = erwG.getDataSources();
				backupIDS = erwG.getActiveDataSource();
				
				if (dataSources != null)
				{
					IDataSource itemp = null;
					// The first existing JDBC handler is reused after its schema and quote flags
					// are updated. Otherwise a new handler is made, configured and registered.
					for (int i = 0; i < dataSources.size(); i++)
					{
						itemp = (IDataSource)dataSources.elementAt(i);
						if (itemp instanceof JDBCHandler)
						{
							// Update the jdbchandler for prepending
							((JDBCHandler)itemp).setPrependSchema(erwG.bPrependSchema);
							((JDBCHandler)itemp).setLowercaseQuotes(erwG.bLowercaseQuotes);
							try{
								erw.setDataSource(itemp);
							}catch(Exception e){}
							erwG.setActiveDataSource(itemp);
							return;
						}
					}
				}
					
				IDataSource ids = new JDBCHandler();
				// Update the jdbchandler for prepending the schema name to the table name
				((JDBCHandler)ids).setPrependSchema(erwG.bPrependSchema);
				((JDBCHandler)ids).setLowercaseQuotes(erwG.bLowercaseQuotes);
				try{
					erw.setDataSource(ids);
				}catch(Exception e){}
				erwG.addDataSource(ids);
			}
			else if (s.equals(RM.getString(R_designer.CB_MNU_EJB_DS)))
			{
				// Uses the designer's registered EJB handler, or loads the handler class by name
				// and registers a new instance. Class problems are reported in a dialog.
				IDataSource idsEJB = erwG.getRegdEJBHandler();

				if (idsEJB == null)
				{
					try
					{
						Class cEJBDS = Class.forName("com.obvivio.ereport.datasrcmgrs.ejbdatasrc.EJBDataHandler");
						Object oEJBDS = cEJBDS.newInstance();
						idsEJB = (IDataSource)oEJBDS;
						erw.setDataSource(idsEJB);
						erwG.addDataSource(idsEJB);
					}
					catch (ClassCastException cce)
					{
						java.text.MessageFormat mf = new java.text.MessageFormat(
							RM.getString(572));
						new MsgDiags(StaticFuncs.getFrameHandle(this),
									 mf.format(new Object[] { cce.toString() }));
					}
					catch (NoClassDefFoundError err)
					{
						java.text.MessageFormat mf = new java.text.MessageFormat(
							RM.getString(573));
						new MsgDiags(StaticFuncs.getFrameHandle(this),
									 mf.format(new Object[] { err.toString() }));
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}

				else
				{
					// Successfully retrieved the regd DS. Set this DS in the
					// Engine and make it active.
					try
					{
						erw.setDataSource(idsEJB);
					}
					catch (Exception e)
					{}
					erwG.setActiveDataSource(idsEJB);
				}
			}
			else if (s.equals(RM.getString(R_designer.CB_MNU_TEXT_DS)))
			{
				// An existing text or ASCII source is reused. None is created here; the message
				// points to the import menu instead.
				Vector dataSources = erwG.getDataSources();
				backupIDS = erwG.getActiveDataSource();
				if (dataSources != null)
				{
					IDataSource idsTemp = null;
					int i = 0;
					while (i < dataSources.size())
					{
						idsTemp = (IDataSource)dataSources.elementAt(i);
						if ((idsTemp instanceof ASCIIDataHandler)
                                || (idsTemp instanceof TextDataHandler))
                        {
							try
							{
								erw.setDataSource(idsTemp);
							}
							catch (Exception ex)
							{
								Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
							}
							erwG.setActiveDataSource(idsTemp);
							return;
						}
						i++;
					}
				}

				java.text.MessageFormat mf = new java.text.MessageFormat(RM.getString(
					539));
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
									 RM.getString(480),
									 mf.format(new Object[]
									   {
									   RM.getString(R_designer.MNU_DATA),
									   RM.getString(R_designer.MNU_IMPORT_TEXT)
									   }),
									 MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			}
			else if (s.equals(RM.getString(R_designer.CB_MNU_APPL_DS)))
			{
				// The application source is found by its resource name; if there is none, a
				// message is shown.
				Vector dataSources = erwG.getDataSources();
				backupIDS = erwG.getActiveDataSource();
				if (dataSources != null)
				{
					for (int i = 0; i < dataSources.size(); i++)
					{
						IDataSource itemp = (IDataSource)dataSources.elementAt(i);
						if (itemp.getName().compareTo(RM.getString(474)) == 0)
						{
							try{
								erw.setDataSource(itemp);
							}catch(Exception e){}
							
							erwG.setActiveDataSource(itemp);
							return;
						}
					}
				}
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
									 RM.getString(479),
									 RM.getString(538),
									 MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			}
			else if (s.equals(RM.getString(R_designer.CB_MNU_META_DS)))
			{
				// A metadata source is reused or created and registered.
				Vector dataSources = erwG.getDataSources();
				backupIDS = erwG.getActiveDataSource();
				if (dataSources != null)
				{
					for (int i = 0;i < dataSources.size();i++)
					{
						IDataSource itemp = (IDataSource)dataSources.elementAt(i);						
						if (itemp instanceof MetaDataHandler)
                        {
							try{
								erw.setDataSource(itemp);
							}catch(Exception e){}

							erwG.setActiveDataSource(itemp);
							return;
						}						
					}					
				}

				IDataSource ids = new MetaDataHandler();
				try{
					erw.setDataSource(ids);
				}catch(Exception e){}
				
				erwG.addDataSource(ids);
			}
			else if (s.equals(RM.getString(R_designer.CB_MNU_XML_DS)))
			{
				// The XML source is found by name or created by loading its class. Creation
				// happens only when the designer has a source list.
				Vector dataSources = erwG.getDataSources();
				backupIDS = erwG.getActiveDataSource();
				
				if (dataSources != null)
				{
					IDataSource idsTemp = null;
					for (int i = 0; i < dataSources.size(); i++)
					{
						idsTemp = (IDataSource)dataSources.elementAt(i);
						if (idsTemp.getName().equals(RM.getString(477)))
						{
							try
							{
								erw.setDataSource(idsTemp);
							}
							catch (Exception ex)
							{
								Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
							}
							erwG.setActiveDataSource(idsTemp);
							return;
						}
					}
				
					IDataSource dh = null;
					try
					{
						Class cDH = Class.forName("com.obvivio.ereport.datasrcmgrs.xmldatasrc.XMLDataHandler");
						dh = (com.obvivio.ereport.engine.IDataSource)cDH.newInstance();
						erw.setDataSource(dh);
						erwG.addDataSource(dh);
					}
					catch (Exception ex)
					{
						Globals.debugMessageLN("GuiTemplate : Exception while setting DataSource.");
					}
				}
			}
			// The Data menu is refreshed, except in branches that reused an existing source, which
			// return before this point.
			handleDataMenu();
		}
	}


    /* **************************************
        Creates the standard toolbar and registering
        this as the listener.

     ***************************************** */
	private ToolBar createStandardToolBar()
	{
		ToolBar tbTemp = new ToolBar();
		tbTemp.setFloatable(false);

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// The family box lists every font family installed on this machine.
		String[] sFontFamilies = ge.getAvailableFontFamilyNames();

		jFntFamily = new JComboBox(sFontFamilies);
		jFntFamily.addItemListener(this);
		
		// Now fill the size and attach a listener
		jFntSize = new JComboBox()
		{
			// Selection is limited to items already in the list, compared with equals. The
			// remembered selection is updated first, and a value not in the list leaves the
			// model's selection unchanged.
			public void setSelectedItem(Object anObject)
			{
				if (isEditable())
					getEditor().setItem(anObject);
				else
				{
					anObject = (anObject == null ? "" : anObject);
					selectedItemReminder = anObject;
					int i,c;
					Object obj;
					
					for (i = 0, c = dataModel.getSize() ; i < c ; i++)
					{
						obj = dataModel.getElementAt(i);
                        if (obj.equals(anObject))
                        {
                            dataModel.setSelectedItem(obj);
                            return;
                        }
					}
				}
			}
		};

		// The size box is made narrow with a width of 46.
		jFntSize.setPreferredSize(new Dimension(46, 0));

		// Get the list of FontSizes
		LinkedList llFontSizes = StaticFuncs.getFontSizesList();
		for (int i = 0; i < llFontSizes.size(); i++)
			jFntSize.addItem(String.valueOf(llFontSizes.get(i)));

		// The box starts at 11, the size updateToolBar shows when nothing is selected.
		jFntSize.setSelectedItem("11");
		jFntSize.addItemListener(this);

		String[] sControls = {
				"FONT_FAMILY", "FONT_SIZE"
				};
		Object[] oControls = {
				jFntFamily, jFntSize
				};

		// the tips for the comboboxes
		String[] sTips = {
				"FONT_FAMILY", "FONT_SIZE"
				};

		// The state of controls are all false
		boolean[] bStates = {
				false, false
				};

		// The order of the addControl, addSeparator and addControls calls fixes the positions that
		// other methods read with getComponentAtIndex, so inserting or moving an item shifts those
		// numbers.
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_NEW_TEMPLATE), "filenew.gif",
		                  true, RM.getString(1141));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_OPEN_TEMPLATE), "fileopen.gif",
		                  true, RM.getString(1142));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_SAVE_TEMPLATE), "filesave.gif",
		                  true, RM.getString(1151));
		tbTemp.addSeparator();
		tbTemp.addControl(0, RM.getString(R_designer.MNU_CUT), "cut.gif",
                          false, RM.getString(R_designer.MNU_CUT));
		tbTemp.addControl(0, RM.getString(R_designer.MNU_COPY), "copy.gif",
                          false, RM.getString(R_designer.MNU_COPY));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_DRAG_PASTE), "paste.gif",
		                  false, RM.getString(R_designer.MNU_PASTE));
		tbTemp.addControl(0, RM.getString(R_designer.MNU_DELETE), "delete.gif",
                          false, RM.getString(R_designer.MNU_DELETE));
		tbTemp.addSeparator();
		tbTemp.addControls(sControls, oControls, sTips, bStates);
		tbTemp.addSeparator();
		// The style and alignment buttons are toggles, so their selected state can show the
		// current control's style.
		javax.swing.JToggleButton jtbBold = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(1123),
							   "bold.gif", RM.getString(1124), false);
		javax.swing.JToggleButton jtbItalic = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(1136), "italic.gif",
							   RM.getString(1137), false);
		javax.swing.JToggleButton jtbUnderline = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(1153), "underline.gif",
							   RM.getString(1154), false);
		tbTemp.addControl(jtbBold);
		tbTemp.addControl(jtbItalic);
		tbTemp.addControl(jtbUnderline);
		tbTemp.addSeparator();
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_SET_FGCOLOR),
                          "foreground.gif", false,
                          RM.getString(1131));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_SET_BGCOLOR),
                          "background.gif",
                          false,
                          RM.getString(1122));
		tbTemp.addSeparator();

		javax.swing.JToggleButton jtbLeft = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(R_designer.MNU_LEFT_ALIGN_TEXT), "leftalign.gif",
							   RM.getString(1139), false);

		javax.swing.JToggleButton jtbCenter = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(R_designer.MNU_CENTER_ALIGN_TEXT),
							   "centeralign.gif",
							   RM.getString(1125), false);
		javax.swing.JToggleButton jtbRight = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(R_designer.MNU_RIGHT_ALIGN_TEXT),
							   "rightalign.gif",
							   RM.getString(1149), false);

		// The hidden button joins the alignment group, so selecting it clears the three visible
		// ones.
		jtbNone = new javax.swing.JToggleButton();

		ButtonGroup bgAlign = new ButtonGroup();
		bgAlign.add(jtbLeft);
		bgAlign.add(jtbCenter);
		bgAlign.add(jtbRight);
		bgAlign.add(jtbNone);

		tbTemp.addControl(jtbLeft);
		tbTemp.addControl(jtbCenter);
		tbTemp.addControl(jtbRight);
		tbTemp.addSeparator();
		tbTemp.addControl(0, RM.getString(R_designer.MNU_REPORT_EXPLORER), "toc.gif",
                          true, RM.getString(1147));
		tbTemp.addControl(0, RM.getString(R_designer.MNU_DS_BROWSER),
                          "customize.gif",
                          true, RM.getString(1130));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_TEMPLATE_PROPERTIES), "props.gif",
                          true, RM.getString(1129));
		tbTemp.addControl(0, RM.getString(R_designer.MNU_AUTOFMT_WZ),
                          "autostyle.gif",
                          true, RM.getString(1121));
		tbTemp.addSeparator();
		tbTemp.addControl(0, RM.getString(R_designer.MNU_ERDJE_HELP), "help.gif",
                          true, RM.getString(1133));
		tbTemp.addControl(0, RM.getString(R_designer.MNU_ERDJE_ABOUT),
		                  "about.gif",
		                  true, RM.getString(1119));

		tbTemp.setImagePath("com.obvivio.ereport.designer.imgfiles");
		return tbTemp;
	}

	private ToolBar createControlsToolBar()
	{
		// Insert buttons for every control type. Their commands reach the canvas, which the
		// constructor registered as listener.
		ToolBar tbTemp = new ToolBar();
		tbTemp.setFloatable(false);
		tbTemp.setImagePath("com.obvivio.ereport.designer.imgfiles");
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_LABEL), "label.gif", true,
                          RM.getString(1138));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_RICHTEXT),
		                  "richtext.gif", true,
                          RM.getString(1148));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_FIELD), "field.gif",
                          true,
                          RM.getString(1127));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_FORMULA),
		                  "formula.gif", true,
		                  RM.getString(1132));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_HYPERLINK),
		                  "hyperlink.gif",
		                  true, RM.getString(1134));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_STORED_OBJ),
		                  "catalog.gif",
		                  true, RM.getString(1152));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_RUNTIME_PARAM), "table.gif",
		                  true, RM.getString(1150));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_IMAGE),
                          "image.gif", true,
                          RM.getString(1135));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_CHARTGRAPH),
		                  "chart.gif",
		                  true, RM.getString(1126));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_LINE),
		                  "line.gif", true,
                          RM.getString(1140));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_RECT),
                          "rectangle.gif",
                          true,
                          RM.getString(1146));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_ASYNCGRID),
                          "asyncgrid.gif",
                          true,
                          RM.getString(1120));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_DATE),
                          "date.gif", true,
                          RM.getString(1128));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_RECNUM),
                          "recordcount.gif", true,
                          RM.getString(1145));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_PAGE_DASH),
		                  "pagenumber.gif",
		                  true, RM.getString(1143));
		tbTemp.addControl(0, RM.getString(R_designer.ACTION_INS_PAGE_XOFY),
                          "pagexofy.gif", true,
                          RM.getString(1144));
		return tbTemp;
	}
	
	//---------------------
	public void updateToolBar(GuiControl gl) {
		// Mirrors the given control's font and alignment in the standard toolbar, or disables the
		// style controls when nothing is selected. Both fire guards are raised while it runs.
		Font fnt = null;
		int iAlign = 0;
		this.tSBar.noFire = true;
		bDontFireItem = true;
		
		// A selection enables the toolbar buttons at positions 4, 5 and 7.
		if (gl != null) {
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(4)).setEnabled(true); //PROPS
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(5)).setEnabled(true); //DELETE
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(7)).setEnabled(true);

			// Non-text controls get no font or alignment controls; a rectangle also enables the
			// button at position 17. The guards are lowered before returning.
			if ( gl.getType() != GuiControl.LABEL && gl.getType() != GuiControl.FORMULA && gl.getType() != GuiControl.RECORD_COUNT && gl.getType() != GuiControl.FIELD && gl.getType() != GuiControl.FORMATTED_TEXT
					&& gl.getType() != GuiControl.STOREDPROC && gl.getType() != GuiControl.RUNTIME_PARAMETER_FIELD && gl.getType() != GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK && gl.getType() != GuiControl.PAGE_COUNT
					&& gl.getType() != GuiControl.HYPERLINK ) {
				if (gl.getType() == GuiControl.RECTANGLE)
					((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(17)).setEnabled(true);//Paint Box Color
				this.tSBar.noFire = false;
				bDontFireItem = false;
				return;
			}
					
			// Text controls other than rich text enable and fill the font family, size, style and
			// underline controls from the control's font.
			if(gl.getType()!=GuiControl.FORMATTED_TEXT)
			{	
				jFntFamily.setEnabled(true);
				jFntSize.setEnabled(true);
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(12)).setEnabled(true);//Bold
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(13)).setEnabled(true);//Italics
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setEnabled(true);//Underline
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(16)).setEnabled(true);//Clear underline
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(17)).setEnabled(true);//Font Color
				
				fnt = gl.getFont();
				if (gl.getUnderline() != ACJConstants.U_NONE)
					((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setSelected(true);
				else	((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setSelected(false);
				
				jFntFamily.setSelectedItem(fnt.getName());
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(12)).setSelected(fnt.isBold());
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(13)).setSelected(fnt.isItalic());
				jFntSize.setSelectedItem(String.valueOf(fnt.getSize()));
			}	
			else
			{
			   ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(17)).setEnabled(true);//Paint Box Color
			}
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(19)).setEnabled(true); //left
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(20)).setEnabled(true); //center
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(21)).setEnabled(true); //right
			
			// A LEFT bit selects the left toggle, a RIGHT bit the right one, and anything else the
			// centre one.
			iAlign = gl.getAlignment();

			if ((iAlign & ACJConstants.LEFT) == ACJConstants.LEFT)
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(19)).setSelected(true); //left
			else if ((iAlign & ACJConstants.RIGHT) == ACJConstants.RIGHT)
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(21)).setSelected(true); //right
			else		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(20)).setSelected(true); //center
			
			this.tSBar.noFire = false;
		}
		else {
		    ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(4)).setEnabled(false);	//PROPS
		    ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(5)).setEnabled(false);	//DELETE
		    ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(7)).setEnabled(false);
            // No selection: the boxes show Dialog 11, the style toggles are cleared and disabled,
            // and the hidden alignment button is selected.
            fnt = Globals.createFont(this, "Dialog", Font.PLAIN, 11);
			iAlign = ACJConstants.LEFT;
			
			jFntFamily.setSelectedItem("Dialog");
			jFntSize.setSelectedItem("11");

			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(12)).setSelected(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(13)).setSelected(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setSelected(false);
			
			jFntFamily.setEnabled(false);
			jFntSize.setEnabled(false);
			
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(12)).setEnabled(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(13)).setEnabled(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setEnabled(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(16)).setEnabled(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(17)).setEnabled(false);
			jtbNone.setSelected(true);

			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(19)).setEnabled(false); //left
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(20)).setEnabled(false); //center
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(21)).setEnabled(false); //right
			tSBar.noFire = false;
		}
		bDontFireItem = false;
	}
	//---------------------
	void setToolbarPaste(boolean bState) {
		// Enables or disables the button at position 6 with firing suppressed.
		this.tSBar.noFire = true;
		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(6)).setEnabled(bState);
		this.tSBar.noFire = false;
	}
	//---------------------
	private void setupToolbarPanel() {
   		tbPanel.setLayout(new GridLayout(0,1));
	}
	//---------------------
	private void addToolbar(Component toolbar) {
   		// The standard bar must stay above the controls bar, so the controls bar is taken out, the
   		// standard bar added, and the controls bar put back.
   		if (toolbar == tSBar) {
     		if (bControls)
      			tbPanel.remove(tCBar);
      		tbPanel.add(toolbar);
      		if (bControls)
      			tbPanel.add(tCBar);
      		bStandard = true;
   		}
   		else {
      		tbPanel.add(toolbar);
      		bControls= true;
   		}
	}
	//---------------------
	private void removeToolbar(Component toolbar) {
   		// Removes the bar and clears the matching showing flag.
   		tbPanel.remove(toolbar);
   		if (toolbar == tSBar)
      		bStandard = false;
   		else if (toolbar == tCBar)
      		bControls = false;
	}
	//-----------
	boolean promptForSaving() {
		// Returns true when the user cancels or closes the prompt, or cancels the save-as it leads
		// to. Answering no returns false without saving.
		int nRes = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this),
			RM.getString(1012),
			RM.getString(1013),
			1);
						
		if (nRes == 2 || nRes == -1) //** Cancelled or closed
			return true;	
		else if (nRes == 0) {
			return saveTemplate(templateMode);	
		}
		else if (nRes == 1)
			return false;
		else
			return false;
	}
			
	//-----------
	public String getQuote() {
		// Without a data source a double quote is used; otherwise the active source must also
		// implement IMetaData.
		return (ff.activeIDS == null) ? "\"" : ((IMetaData) ff.activeIDS).getIdentifierQuote();
	}
	//---------------------
	boolean updateWhere(Section sn) {
		// Auto joins are off for stored-object sections and when the designer's auto-WHERE flag is
		// off. Otherwise the joins the relationships suggest for the section's tables are combined
		// with the user's filter.
		if (!erwG.bAutoWhere || sn.type == 4)
			return false;
		
		String sWhere = (sn.getWhere() == null) ? "" : sn.getWhere().trim();
		String sJ = ""; //** Combined the automatic joins and user defined clause
		
		//** Get join candidates from columns
		if (ff.activeIDS == null)
			return false;
		
		// Crosstabs take their tables from their criteria text; other sections from their controls
		// and group criteria. A failure leaves no candidates.
		Vector vCandidates = new Vector();
		if (sn.type == 3) {
			CTInfo ci = (CTInfo) sn.extendedObject;
			try {
				vCandidates = getTableReferences(ff.activeIDS, sn, parseStringForCols(ci.getCriteriaString(true)));
			}
			catch (Exception ex) { ex.printStackTrace(); }
		}
		else {
			try {
				vCandidates = getTableReferences(ff.activeIDS, sn, null);
			}
			catch (Exception ex) { ex.printStackTrace(); }
		}
		
		//** Get joins to consider
		if (!erwG.rels.isConnected())
			erwG.rels.setDataSource(ff.activeIDS);
		// The relationships are bound to the active source, and smart linking is run when no joins
		// are known yet.
		if (!erwG.rels.hasAnyJoins()) //** See if smart linking can help
			erwG.rels.smartLink();
		Vector vJ = erwG.rels.autoDetectJoins(vCandidates);

		// With no user filter the joins are ANDed, so A.ID = B.AID and B.ID = C.BID give A.ID =
		// B.AID AND B.ID = C.BID.
		if ( sWhere.equals("") ) {
			if (vJ.isEmpty())
				sJ = "";
			else {
				sJ = (String) vJ.firstElement();
				for (int i=1; i<vJ.size(); i++)
					sJ += (" AND " + vJ.elementAt(i));	
			}
		}
		else {
			// With a user filter, each join whose two columns are not both already in it is put in
			// front. The join A.ID = B.AID with filter A.X > 1 gives A.ID = B.AID AND A.X > 1.
			Vector vMissing = new Vector();
			Vector vDJ = parseStringForCols(sWhere); //** DJ == Defined Joins
			
			for (int i=0; i<vJ.size(); i++) {
				Vector vC = parseStringForCols((String) vJ.elementAt(i)); //Just 2 columns
				if ( !vDJ.contains(vC.elementAt(0)) || !vDJ.contains(vC.elementAt(1)) ) 
					vMissing.addElement(vJ.elementAt(i));
			}
			for (int i=0; i<vMissing.size(); i++)
				sJ += vMissing.elementAt(i) + " AND ";
			sJ += sWhere;
		}
		
		sn.setWhere(sJ);
		
		return true;
	}
	//---------------------
	boolean updateOrder(Section sn) {
		// Auto sort is off for stored-object sections and when the auto-ORDER flag is off.
		// Otherwise the grouping columns must appear in the sort text.
		if (!erwG.bAutoOrder || sn.type == 4)
			return false;
					
		String sOrder = sn.getOrder();
		String sO = "";
		sOrder = (sOrder == null) ? "" : sOrder;
		
		//** Get columns mentioned in section
		Vector vColumns = new Vector();
		// Crosstabs take columns from their criteria; other sections from the group criteria of
		// their group headers.
		if (sn.type == 3) {
			CTInfo ci = (CTInfo) sn.extendedObject;
			vColumns = parseStringForCols(ci.getCriteriaString(false));
		}
		else {
			try {
				vColumns = getColumnsForORDERBY(sn);
			}
			catch (Exception ex) { ex.printStackTrace(); }
		}
		
		// No columns means nothing to add, and false.
		if (vColumns.isEmpty())
			return false;
		
		
		if (!sOrder.trim().equals("")) {
			Vector vMissing = new Vector();
			Vector vC = parseStringForCols(sOrder); //** Grab what's already in the clause
			String sSuffix = "";
			 
			// Grouping columns missing from the sort are appended, so the sort A.X with columns
			// A.X and B.Y becomes A.X, B.Y.
			for (int i=0; i<vColumns.size(); i++) 
				if ( !vC.contains(vColumns.elementAt(i)) ) 
					vMissing.addElement(vColumns.elementAt(i));

			for (int i=0; i<vMissing.size(); i++)
				sSuffix += (", " + vMissing.elementAt(i));	
			sO = sOrder + sSuffix;	
		}
		else { //** Order clause is empty, so add all the columns
			// An empty sort becomes all the grouping columns, joined with commas.
			sO = (String) vColumns.firstElement();
			for (int i=1; i<vColumns.size(); i++)
				sO += (", " + (String) vColumns.elementAt(i));
		}
		
		sn.setOrder(sO);
		
		return true;
	}
	//---------------------
	public Properties getDesignerDefaultProperties() {
		return defaultProperties;
		
	}
	//---------------------
	/**
	* Gets the tables mentioned in the section.
	*/ 
	public Vector getTableReferences(IDataSource ids, Section sn, Vector vColReferences) throws Exception {
		// Column references are reduced to distinct table names, so EMP.ID, EMP.NAME and DEPT.ID
		// give EMP and DEPT.
		Vector vT = new Vector();
		Vector vC = (vColReferences!= null) ? vColReferences : getSectionColumns(sn);
		Vector vAllTables = new Vector(1);
		try {
			// If the source's table list cannot be read, names are kept as parsed, in upper case.
			vAllTables = ids.getTableNames();
		}
		catch (Exception e) {}
		
		for (int i=0; i<vC.size(); i++) {
			String sC = (String) vC.elementAt(i);
			
			// A reference without a dot stops the whole scan with a parsing message.
			int iDot = sC.indexOf(".");
			if (iDot == -1)
				throw new RuntimeException((new MessageFormat(RM.getString(R_designer.ERR_MSG_PARSING_TABLES_FRM_COLREFS))).format(new Object[] { sC }));
			String sT = sC.substring(0, iDot).toUpperCase();
			
			//Next block of code is to match table names to the ones in data source
			for (int j=0; j<vAllTables.size(); j++) {
				// A parsed name is replaced by the source's own spelling when they match ignoring
				// case. Names with spaces are compared in their quoted form.
				String sDT = (String) vAllTables.elementAt(j);
				if (sDT.indexOf(" ") >= 0)
					sDT = getQuote() + sDT + getQuote();
				if (sDT.equalsIgnoreCase(sT)) {
					sT = sDT;
					break;
				}
			}
			// Names holding a space lose their first and last characters, the quotes, before they
			// are stored.
			String sTStrip = (sT.indexOf(" ") != -1) ? sT.substring(1, sT.length()-1) : sT;
			if (!vT.contains(sTStrip))
				vT.addElement(sTStrip);
		}
		
		return vT;
	}
	//---------------------
	/**
	* Given a section, return a vector containing all the column references (as Strings)
	*/
	Vector getSectionColumns(Section sn) {
		// Collects the field columns, in quoted form, and the formula texts of controls in zones
		// belonging directly to this section, plus group header criteria, then parses the text for
		// table.column references.
		Vector vAll = new Vector();
		Vector vZ = hp.getAllZones();
		String s = "";

		for (int iz=0; iz < vZ.size(); iz++) {
			Zone z = (Zone) vZ.elementAt(iz);
			if (z.getSection() == sn) {
				Vector vC = ff.getLabelsInZone(z);
				for (int c=0; c < vC.size(); c++) {
					GuiControl gl = (GuiControl) vC.elementAt(c);
					switch (gl.type) {
						case GuiControl.FIELD:
							if ( gl.getColName() != null )
								s += (" " + StaticFuncs.fixWithQuotes(gl.getColName()));
							break;
						case GuiControl.FORMULA:
							if ( gl.getFormula() != null )
								s += (" " + gl.getFormula());
							break;
						default: break; 
					}
				}
				if (z.type == 7) { //** Also add criteria here (formulas won't be picked up)
					s += ( (z.getGroupingCriteria()!= null) ? " " + z.getGroupingCriteria() : "" );
				}
			}
		}

		Vector v = parseStringForCols(s);

		return v;
	}
	//---------------------
	/**
	* Returns the columns mentioned in a section's group-criteria.
	*/
	Vector getColumnsForORDERBY(Section sn) {
		// Only group header criteria of this section's own zones are parsed.
		Vector v = new Vector();
		Vector vZ = hp.getAllZones();
		String s = "";

		for (int iz=0; iz < vZ.size(); iz++) {
			Zone z = (Zone) vZ.elementAt(iz);
			if (z.getSection() == sn && z.type == 7) {
				s += ( (z.getGroupingCriteria() != null) ? " " + z.getGroupingCriteria() : "" );
			}
		}
		
		v = parseStringForCols(s);
		return v;
	}
	//---------------------
	/**
	* Parses an SQL string for column references (EXPR.EXPR). Each EXPR is an identifier or a quoted identifier.
	* The references found are converted to uppercase.
	*/
	Vector parseStringForCols(String s) {
		// Finds table.column references in text and returns each one once, in upper case. Dots
		// inside single-quoted literals are skipped, and a part starting with a digit is treated
		// as a number, so SUM(EMP.SAL) + 1.5 gives only EMP.SAL.
		Vector vColumns = new Vector();
		String sFixed = s;
		boolean bQuote = false;
		
		for (int i=0; i<s.length(); i++) {
			char c = s.charAt(i);
			if ( c == '\'' )
				bQuote = !bQuote;
			if (c == '.' && !bQuote) { //** Check out left and right of the '.' 
				//Scan left
				boolean bAnotherQuote = false;
				String sStart = "";
				// The left scan takes identifier characters, or one whole quoted name in
				// backquotes or double quotes, so "my tab".col gives "MY TAB".COL.
				for (int j=i-1; j>= 0; j--) {
					char cStart = s.charAt(j);
					if ( cStart == '\'' || cStart == '`' || cStart == '\"' ) {
						bAnotherQuote = !bAnotherQuote; //First quote character encountered turns on, next turns off...
						sStart = "" + cStart + sStart;
						if (!bAnotherQuote) //** Just completed quoted identifier
							break;
					}
					else if ( bAnotherQuote || Character.isUnicodeIdentifierPart(cStart) )
						sStart = "" + cStart + sStart;						
					else
						break;
				}
				
				//Scan right
				String sEnd = "";
				for (int k=i+1; k < s.length(); k++) {
					char cEnd = s.charAt(k);
					if ( cEnd == '\'' || cEnd == '`' || cEnd == '\"' ) {
						bAnotherQuote = !bAnotherQuote;
						sEnd = sEnd + cEnd;
						if (!bAnotherQuote) //** Just completed quoted identifier
							break;
					}
					else if ( bAnotherQuote || Character.isUnicodeIdentifierPart(cEnd)) 
						sEnd += cEnd;
					else
						break;
				}
				
				if ( (sStart.length() > 0 && sEnd.length() > 0) && 
						(!Character.isDigit(sStart.charAt(0)) && !Character.isDigit(sEnd.charAt(0))) ) {//!Number literal
					String sCol = (sStart + "." + sEnd).toUpperCase();
					if ( !vColumns.contains(sCol) )
						vColumns.addElement(sCol); //** Add the column
				}
			}
			
		}
		
		return vColumns;
	}
	//---------------------
	public void loadOutputProperties() throws Exception
	{
		// Takes the mail server and the five debug flags from Globals; saveOutputProperties writes
		// the same values back.
		ff.mailServer = Globals.getMailServer();
		setDebugGeneral( Globals.getDebugGeneral() );
		setDebugADS( Globals.getDebugADS() );
		setDebugJDBCDS( Globals.getDebugJDBCDS() );
		setDebugEngine( Globals.getDebugEngine() );
		setDebugGUI( Globals.getDebugGUI() );
	}

    /** Loads the designer's default settings from ACJDesigner.properties or
    *	from the settings file given by Globals.getPathForDesignerSettings().
    */
    public void loadDesignerDefaults()
    {
        // Builds defaultProperties from scratch. Each setting found in the file is applied and
        // recorded; each missing one gets a fixed default that is also applied and recorded.
        defaultProperties = new Properties();
        String sFileORUrl = Globals.getPathForDesignerSettings();
        Properties designerDefaults = new Properties();

        String key=null;
        String keyWhere=null;
        String keyOrderBy=null;

        Globals.debugMessage(RM.getString(995));
        InputStream is = null;
        try
        {
            // The file named in Globals is used, or the bundled properties file when none is
            // named.
            if(sFileORUrl == null)
            {
                sFileORUrl = "/ACJDesigner.properties";
            }
            // The name is tried as a class-path resource through Globals, then through the system
            // class loader without its leading slash, then as a URL or local file.
            Class cls = Globals.class;
            is = cls.getResourceAsStream(sFileORUrl);
            if(sFileORUrl.startsWith("/"))
            {
                sFileORUrl = sFileORUrl.substring(1);
            }
            if(is == null)
            {
                is = ClassLoader.getSystemResourceAsStream(sFileORUrl);
            }
            if(is == null)
            {
                if(StaticFuncs.isURL(sFileORUrl))
                {
                    // create URL connection and connect.
                    URL url = new URL(sFileORUrl);
                    URLConnection urlConnection = url.openConnection();
                    is = urlConnection.getInputStream();
                }
                else
                {
                    is = new FileInputStream(sFileORUrl);
                }
            }
            designerDefaults.load(is);
        }
        catch(Exception exc)
        {
            // A file that cannot be read is only logged, and every setting then takes its default.
            MessageFormat mf = new MessageFormat(RM.getString(R_designer.ERR_MSG_UNABLE_TO_LOAD_WARNING));
            Globals.debugMessageLN(mf.format(new Object[]{sFileORUrl}));
        }
        finally
        {
            try
            {
                is.close();
            }catch(Exception exc){}
        }

        // The ORDER flag is applied only together with a WHERE flag. Without a WHERE setting both
        // take the defaults: WHERE off, ORDER on.
        if((keyWhere = designerDefaults.getProperty("Designer.Query.Autogenerate.WHERE"))!= null)
        {
            if((keyOrderBy =  designerDefaults.getProperty("Designer.Query.Autogenerate.ORDERBY"))!= null)
            {
                erwG.setAutoQuery(new Boolean(keyWhere), new Boolean(keyOrderBy));
                setDefaultProperty("Designer.Query.Autogenerate.ORDERBY", keyOrderBy);
            }
            setDefaultProperty("Designer.Query.Autogenerate.WHERE", keyWhere);
        }
        else
        {
            erwG.setAutoQuery(false, true);
            setDefaultProperty("Designer.Query.Autogenerate.ORDERBY", "true");
            setDefaultProperty("Designer.Query.Autogenerate.WHERE", "false");
        }

        if((key = designerDefaults.getProperty("Designer.Query.PrependSchema.FROM")) != null)
        {
            erwG.setDefaultPrependSchema(new Boolean(key));
            setDefaultProperty("Designer.Query.PrependSchema.FROM", key);
        }
        else
        {
            erwG.setDefaultPrependSchema(false);
            setDefaultProperty("Designer.Query.PrependSchema.FROM", "false");
        }
        if((key = designerDefaults.getProperty("Designer.Query.LowercaseQuotes.Surround")) != null)
        {
            erwG.setDefaultLowercaseQuotes(new Boolean(key));
            setDefaultProperty("Designer.Query.LowercaseQuotes.Surround", key);
        }
        else
        {
            erwG.setDefaultLowercaseQuotes(false);
            setDefaultProperty("Designer.Query.LowercaseQuotes.Surround", "false");
        }

        if((key = designerDefaults.getProperty("Designer.Template.SaveDataSource")) != null)
        {
            bSaveDS = new Boolean(key).booleanValue();
            setDefaultProperty("Designer.Template.SaveDataSource", key);
        }
        else
        {
            bSaveDS = false;
            setDefaultProperty("Designer.Template.SaveDataSource","false");
        }

        if((key = designerDefaults.getProperty("Designer.Template.PrintReportFooterOnNewPage")) != null)
        {
            boolean bFlag = new Boolean(key).booleanValue();
            hp.setPrintReportFooterOnNewPage(bFlag);
            setDefaultProperty("Designer.Template.PrintReportFooterOnNewPage",key);
        }
        else
        {
            hp.setPrintReportFooterOnNewPage(true);
            setDefaultProperty("Designer.Template.PrintReportFooterOnNewPage","true");
        }

        if((key = designerDefaults.getProperty("Designer.Template.AddLabelsToFields")) != null)
        {
            erwG.setDefaultAttachLabel(new Boolean(key));
            setDefaultProperty("Designer.Template.AddLabelsToFields",key);
        }
        else
        {
            erwG.setDefaultAttachLabel(false);
            setDefaultProperty("Designer.Template.AddLabelsToFields","false");
        }

        //grid snapping and showing are only honored when the screen resolution is not prime.
        int dpi = Globals.getDefaultToolkit().getScreenResolution();
        // Grid snapping and dot display are honoured only when isPrime rejects the screen
        // resolution, since such a screen gets a one-pixel step.
        if( ((key = designerDefaults.getProperty("Designer.Template.SnapToGrid")) != null)  && (!isPrime(dpi)) )
        {
            erwG.setDefaultGridSnap(new Boolean(key));
            setDefaultProperty("Designer.Template.SnapToGrid",key);
        }
        else
        {
            erwG.setDefaultGridSnap(false);
            setDefaultProperty("Designer.Template.SnapToGrid","false");
        }

        if( ((key = designerDefaults.getProperty("Designer.Template.ShowGrid")) != null) && (!isPrime(dpi)) )
        {
            erwG.setDefaultShowGrid(new Boolean(key));
            setDefaultProperty("Designer.Template.ShowGrid",key);
        }
        else
        {
            erwG.setDefaultShowGrid(false);
            setDefaultProperty("Designer.Template.ShowGrid","false");
        }

        if((key = designerDefaults.getProperty("Designer.Template.NewEmpty")) != null)
        {
            erwG.setDefaultNewTemplate(new Boolean(key));
            setDefaultProperty("Designer.Template.NewEmpty",key);
        }
        else
        {
            erwG.setDefaultNewTemplate(false);
            setDefaultProperty("Designer.Template.NewEmpty","false");
        }

        // A look and feel already chosen by the designer wins over the file, and the built-in
        // default is used last.
        if(erwG.sLookAndFeel != null)
        {
            setLookAndFeel(erwG.sLookAndFeel);
        }
        else if((key = designerDefaults.getProperty("Designer.LookAndFeel")) != null)
        {
            setLookAndFeel(key);
            setDefaultProperty("Designer.LookAndFeel",key);
        }
        else
        {
            setLookAndFeel("METAL");       // Default color scheme is METAL
            setDefaultProperty("Designer.LookAndFeel","METAL");
        }

        if((key = designerDefaults.getProperty("Designer.Template.MultipleSelection.ArrangeHorzSpacing")) != null)
        {
            try
            {
                erwG.setDefaultHorzGap(Integer.parseInt(key));
                setDefaultProperty("Designer.Template.MultipleSelection.ArrangeHorzSpacing",key);
            }catch(Exception exc){}
        }
        else
        {
            try
            {
                erwG.setDefaultHorzGap(10);
                setDefaultProperty("Designer.Template.MultipleSelection.ArrangeHorzSpacing","10");
            }catch(Exception exc){}
        }
        // A new division count also recomputes the shared granularity.
        if((key = designerDefaults.getProperty("Designer.Template.DivisionsPerInch")) != null)
        {
            try
            {
                unitsPerInch = Integer.parseInt(key);
                setDefaultProperty("Designer.Template.DivisionsPerInch",key);
                granularity = getGranularity(unitsPerInch);
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
        }
        else
        {
            try
            {
                unitsPerInch = 19;
                setDefaultProperty("Designer.Template.DivisionsPerInch","19");
                granularity = getGranularity(unitsPerInch);
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
        }

        if((key = designerDefaults.getProperty("Designer.Template.UNITS")) != null)
        {
            setDefaultProperty("Designer.Template.UNITS",key);
        }
        else
        {
            setDefaultProperty("Designer.Template.UNITS",StaticFuncs.getUnitsOfMeasurementForDefaultLocale());
        }

        // The encoding name is looked up as a field of ACJConstants by reflection; a name that
        // does not resolve is printed and leaves templateMode unchanged.
        if((key = designerDefaults.getProperty("Designer.Template.Designer.Template.Encoding")) != null)
        {
            try
            {
                int mode = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(key).getInt(this);
                templateMode = mode;
                erwG.setDefaultTemplateEncoding(templateMode);
                setDefaultProperty("Designer.Template.Designer.Template.Encoding",key);
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
        }
        else
        {
             try
             {
                int mode = ACJConstants.ASCII;
                templateMode = mode;
                erwG.setDefaultTemplateEncoding(templateMode);
                setDefaultProperty("Designer.Template.Designer.Template.Encoding",RM.getString(R_designer.DEF_DESPROP_ENCODING));
             }
             catch(Exception exc)
             {
                exc.printStackTrace();
             }
        }

        if((key = designerDefaults.getProperty("Designer.Template.ImageRelativePath")) != null)
        {
            erwG.setDefaultImageRelativePath(new Boolean(key));

            setDefaultProperty("Designer.Template.ImageRelativePath",key);
        }
        else
        {
            erwG.setDefaultImageRelativePath(false);
            setDefaultProperty("Designer.Template.ImageRelativePath","false");
        }

        if((key = designerDefaults.getProperty("Designer.Template.ViewTOC")) != null)
        {
            setDefaultProperty("Designer.Template.ViewTOC",key);
            if(erwG.prv != null)
            {
                if((new Boolean(key)).booleanValue())
                    erwG.prv.showTOC();
                else
                    erwG.prv.hideTOC();
            }
        }

        else
        {
            setDefaultProperty("Designer.Template.ViewTOC","false");
        }

        // Colors are given either as a field name of java.awt.Color or as three numbers parsed
        // with Integer.decode, such as 255,255,255. A value of NULL leaves the color unset.
        if((key = designerDefaults.getProperty("Designer.Template.BackgroundTOC")) != null)
        {
            Color clr = null;
            if(!key.equalsIgnoreCase("NULL"))
            {
				setDefaultProperty("Designer.Template.BackgroundTOC",key);
                try
                {
                    clr = (Color)Class.forName("java.awt.Color").getField(key.trim()).get(this);
                }
                catch(Exception exc)
                {
                    StringTokenizer stz = new StringTokenizer(key, ",");
                    // Only the reflection lookup is guarded. A malformed "r,g,b" value escapes
                    // loadDesignerDefaults and skips every later setting.
                    // Such values are a missing token, a non-number, or a component outside
                    // 0..255, which the Color constructor rejects.
                    clr = new Color( Integer.decode(stz.nextToken().trim()).intValue(),
                                     Integer.decode(stz.nextToken().trim()).intValue(),
                                     Integer.decode(stz.nextToken().trim()).intValue());
                }
                if(erwG.prv != null)
                    erwG.prv.setBackgroundTOC(clr);
		    }
        }
        else
        {
            key = "255,255,255";
            setDefaultProperty("Designer.Template.BackgroundTOC",key);
            StringTokenizer stz = new StringTokenizer(key, ",");
            new Color( Integer.decode(stz.nextToken().trim()).intValue(),
                             Integer.decode(stz.nextToken().trim()).intValue(),
                             Integer.decode(stz.nextToken().trim()).intValue());
        }

        // Control defaults are parsed by getDefaultCntrlValue from the comma list that
        // cntrlToString writes, and the shared FreeForm fonts are updated from them.
        if((key = designerDefaults.getProperty("Designer.Template.Attrs.LABEL")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(R_designer.DEF_CTRLNAME_LABEL), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.LABEL",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_LABEL));
			gl.setType(GuiControl.LABEL);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(ACJConstants.L_NONE);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.LABEL",gl);
			FreeForm.fField = gl.getFont();
		}

        if((key = designerDefaults.getProperty("Designer.Template.Attrs.FIELD")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(R_designer.DEF_CTRLNAME_FIELD), key);
            FreeForm.fField = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.FIELD",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_FIELD));
			gl.setType(GuiControl.FIELD);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
            gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(ACJConstants.L_NONE);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.FIELD",gl);
			FreeForm.fField = gl.getFont();
		}

        if((key = designerDefaults.getProperty("Designer.Template.Attrs.FORMULA")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(R_designer.DEF_CTRLNAME_FORMULA), key);
            FreeForm.fField = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.FORMULA",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_FORMULA));
			gl.setType(GuiControl.FORMULA);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(ACJConstants.L_NONE);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.FORMULA",gl);
			FreeForm.fField = gl.getFont();
		}

		if((key = designerDefaults.getProperty("Designer.Template.Attrs.RECORD_COUNT")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(1192), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.RECORD_COUNT",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(1192));
			gl.setType(GuiControl.RECORD_COUNT);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
			gl.setForeground(Color.black);
            gl.setBorderColor(Color.black);
			gl.setBorderStyle(ACJConstants.L_NONE);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.RECORD_COUNT",gl);
			FreeForm.fField = gl.getFont();
		}

		if((key = designerDefaults.getProperty("Designer.Template.Attrs.STOREDPROC")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(R_designer.DEF_CTRLNAME_STOREDOBJ), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.STOREDPROC",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_STOREDOBJ));
			gl.setType(GuiControl.STOREDPROC);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
            gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(ACJConstants.L_NONE);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.STOREDPROC",gl);
			FreeForm.fField = gl.getFont();
		}

        if((key = designerDefaults.getProperty("Designer.Template.Attrs.IMAGE")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(R_designer.DEF_CTRLNAME_IMAGE), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.IMAGE",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_IMAGE));
			gl.setType(GuiControl.IMAGE);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(ACJConstants.L_NONE);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.IMAGE",gl);
			FreeForm.fField = gl.getFont();
		}

        if((key = designerDefaults.getProperty("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(R_designer.DEF_CTRLNAME_RUNTIMEPARAM), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD",gl);
        }
        else
        {
            GuiControl gl = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_RUNTIMEPARAM));
			gl.setType(GuiControl.RUNTIME_PARAMETER_FIELD);
			gl.setFont(Globals.getDefaultFont());
			gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(ACJConstants.L_NONE);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD",gl);
			FreeForm.fField = gl.getFont();
		}

		if((key = designerDefaults.getProperty("Designer.Template.Attrs.PAGE_COUNT")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(R_designer.DEF_CTRLNAME_PAGECOUNT), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.PAGE_COUNT",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_PAGECOUNT));
			gl.setType(GuiControl.PAGE_COUNT);
            gl.setFont(Globals.getDefaultFont());
			gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(ACJConstants.L_NONE);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.PAGE_COUNT",gl);
			FreeForm.fField = gl.getFont();
		}

		if((key = designerDefaults.getProperty("Designer.Template.Attrs.FORMATTED_TEXT")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(R_designer.DEF_CTRLNAME_RICHTEXT), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.FORMATTED_TEXT",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_RICHTEXT));
			gl.setType(GuiControl.FORMATTED_TEXT);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
            gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(ACJConstants.L_NONE);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.FORMATTED_TEXT",gl);
			FreeForm.fField = gl.getFont();
		}

        // The line default is a border color, a border style name and, optionally, a width and a
        // height in inches.
        if((key = designerDefaults.getProperty("Designer.Template.Attrs.LINE")) != null)
        {
			GuiControl guiLabel = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_LINE));
            StringTokenizer stz = new StringTokenizer(key, ",");
            try
            {
                // A named color takes one token and a numeric color three, so later tokens shift
                // with the form used.
                String str = stz.nextToken().trim();
                Color clr = null;
                if(!str.equalsIgnoreCase("NULL"))
                {
                    try
                    {
                        clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
                    }
                    catch(Exception exc)
                    {
                        clr = new Color(Integer.decode(str).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue());
                    }
                }
                guiLabel.setBorderColor(clr);
                // The border style name is looked up as a field of ACJConstants. A parsing failure
                // leaves whatever was set so far.
                int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(stz.nextToken().trim()).getInt(this);
                guiLabel.setBorderStyle(bStyle);

				//width and height
                if(stz.hasMoreTokens())
                {
			        // Inches become pixels at the screen ppi, so 1.5 at 96 becomes 144.
			        double d = Double.valueOf(stz.nextToken().trim()).doubleValue();
			        guiLabel.setWidth((int)(d * getPPI()));
			        d = Double.valueOf(stz.nextToken().trim()).doubleValue();
			        guiLabel.setHeight((int)(d * getPPI()));
		        }
            }catch(Exception exc){}
			setDefaultProperty("Designer.Template.Attrs.LINE",guiLabel);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_LINE));
			gl.setType(GuiControl.LINE);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(ACJConstants.L_SINGLE);
            setDefaultProperty("Designer.Template.Attrs.LINE",gl);
			FreeForm.fField = gl.getFont();
		}

        // The rectangle default is a border color, a border style, a fill color and then an
        // optional size. A size that will not parse falls back to the default size.
        if((key = designerDefaults.getProperty("Designer.Template.Attrs.RECTANGLE")) != null)
        {
			GuiControl guiLabel = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_RECT));
            StringTokenizer stz = new StringTokenizer(key, ",");
            try
            {
                String str = stz.nextToken().trim();
                Color clr = null;
                if(!str.equalsIgnoreCase("NULL"))
                {
                    try
                    {
                        clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
                    }
                    catch(Exception exc)
                    {
                        clr = new Color(Integer.decode(str).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue());
                    }
                }
                guiLabel.setBorderColor(clr);

                int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(stz.nextToken().trim()).getInt(this);
                guiLabel.setBorderStyle(bStyle);
                str = stz.nextToken().trim();
                clr = null;
                if(!str.equalsIgnoreCase("NULL"))
                {
                    try
                    {
                        clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
                    }
                    catch(Exception exc)
                    {
                        clr = new Color(Integer.decode(str).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue());
                    }
                }
                guiLabel.setBackground(clr);

				try //width and height
                {
			        double d = Double.valueOf(stz.nextToken().trim()).doubleValue();
			        guiLabel.setWidth((int)(d * getPPI()));
			        d = Double.valueOf(stz.nextToken().trim()).doubleValue();
			        guiLabel.setHeight((int)(d * getPPI()));
                }
                catch(Exception ex)
                {
                    guiLabel.setDefaultSize();
                }


            }catch(Exception exc){exc.printStackTrace();}
			setDefaultProperty("Designer.Template.Attrs.RECTANGLE",guiLabel);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(R_designer.DEF_CTRLNAME_RECT));
			gl.setType(GuiControl.RECTANGLE);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(ACJConstants.L_SINGLE);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.RECTANGLE",gl);
			FreeForm.fField = gl.getFont();
		}

        if((key = designerDefaults.getProperty("Designer.Template.Author")) != null)
        {
            setDefaultProperty("Designer.Template.Author",key);
        }
        else
        {
            setDefaultProperty("Designer.Template.Author",RM.getString(R_designer.DEF_DESPROP_AUTHOR));
        }
        if((key = designerDefaults.getProperty("Designer.Template.Title")) != null)
        {
            setDefaultProperty("Designer.Template.Title",key);
        }
        else
        {
            setDefaultProperty("Designer.Template.Title","");
        }
        if((key = designerDefaults.getProperty("Designer.Template.Comments")) != null)
        {
            setDefaultProperty("Designer.Template.Comments",key);
        }
        else
        {
            setDefaultProperty("Designer.Template.Comments","");
        }
        if((key = designerDefaults.getProperty("Designer.Template.Locale")) != null)
        {
            setDefaultProperty("Designer.Template.Locale",key);
        }
        else
        {
            setDefaultProperty("Designer.Template.Locale","");
        }
        if((key = designerDefaults.getProperty("Designer.Template.Page.BorderStyle")) != null)
        {
            try
            {
                // The page border style is a field name of ACJConstants and is stored as an
                // Integer.
                int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(key.trim()).getInt(this);
                pageBorderStyle = bStyle;
                setDefaultProperty("Designer.Template.Page.BorderStyle",new Integer(bStyle));
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
        }
        else
        {
            try
            {
                int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField("L_NONE").getInt(this);
                pageBorderStyle = bStyle;
                setDefaultProperty("Designer.Template.Page.BorderStyle",new Integer(bStyle));
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
        }
        if((key = designerDefaults.getProperty("Designer.Template.Page.BorderColor")) != null)
        {
            Color clr = null;
            if(!key.equalsIgnoreCase("NULL"))
            {
                try
                {
                    clr = (Color)Class.forName("java.awt.Color").getField(key.trim()).get(this);
                }
                catch(Exception exc)
                {
                    StringTokenizer stz = new StringTokenizer(key, ",");
                    clr = new Color( Integer.decode(stz.nextToken().trim()).intValue(),
                                     Integer.decode(stz.nextToken().trim()).intValue(),
                                     Integer.decode(stz.nextToken().trim()).intValue());
                }
            }
            // A NULL color is not stored, because setDefaultProperty skips nulls, so newTemplate
            // falls back to black.
            pageBorderColor = clr;
            setDefaultProperty("Designer.Template.Page.BorderColor",clr);
        }
        else
        {
            pageBorderColor = Color.black;
            setDefaultProperty("Designer.Template.Page.BorderColor",Color.black);
        }
        // These flags record whether the file set either dimension.
        boolean bWidthSpecified = false;
        boolean bHeightSpecified = false;
        PageType currPage = PageTypes.getCurrentPageType();

        if((key = designerDefaults.getProperty("Designer.Template.Page.Width")) != null)
        {
            try
            {
                // A size that will not parse falls back to the current page type.
                pageWidth = Double.valueOf(key.trim()).doubleValue();
                setDefaultProperty("Designer.Template.Page.Width",Double.valueOf(key.trim()));
                bWidthSpecified = true;
            }
            catch(Exception exc)
            {
                pageWidth = currPage.getWidth(72);
                setDefaultProperty("Designer.Template.Page.Width",new Double(pageWidth));
            }
        }
        else
        {
            pageWidth = currPage.getWidth(72);
            setDefaultProperty("Designer.Template.Page.Width",new Double(pageWidth));
        }
        if((key = designerDefaults.getProperty("Designer.Template.Page.Height")) != null)
        {
            try
            {
                pageHeight = Double.valueOf(key.trim()).doubleValue();
                setDefaultProperty("Designer.Template.Page.Height",Double.valueOf(key.trim()));
                bHeightSpecified = true;
            }
            catch(Exception exc)
            {
                pageHeight = currPage.getHeight(72);
                setDefaultProperty("Designer.Template.Page.Height",new Double(pageHeight));
            }
        }
        else
        {
            pageHeight = currPage.getHeight(72);
            setDefaultProperty("Designer.Template.Page.Height",new Double(pageHeight));
        }

        // Setting either dimension replaces the global current page type with the custom one,
        // which affects every later PageTypes.getCurrentPageType() caller. The unspecified side
        // keeps the old page's getHeight(72) or getWidth(72), because currPage was captured before
        // the switch.
        if(bHeightSpecified || bWidthSpecified)
        {
            // Setting either dimension installs a custom page type globally. The side not given
            // keeps the old page's value, because currPage was read before the switch.
            currPage = PageTypes.getCustomPageType();
            currPage.setWidth(pageWidth);
            currPage.setHeight(pageHeight);
            PageTypes.setCurrentPageType(currPage);
        }

        // Margins need four numbers; a malformed value is printed and the margins keep their
        // previous value.
        if((key = designerDefaults.getProperty("Designer.Template.Page.Margins")) != null)
        {
            StringTokenizer stz = new StringTokenizer(key, ",");
            try
            {
                Bounds b = new Bounds(Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue());
                pageMargins = b;
                setDefaultProperty("Designer.Template.Page.Margins",b);
            }catch(Exception exc){exc.printStackTrace();}
        }
        else
        {
            Bounds b = new Bounds(0.5,0.5,0.5,0.5);
            pageMargins = b;
            setDefaultProperty("Designer.Template.Page.Margins",b);
        }

        // The template directory defaults to the current directory, and the output directory to
        // empty text, which is also passed to the preview.
        if((key = designerDefaults.getProperty("Template_Directory")) != null)
        {
            setDefaultProperty("Template_Directory",key);
        }
        else
        {
            setDefaultProperty("Template_Directory",".");
        }

        if((key = designerDefaults.getProperty("Output_Directory")) != null)
        {
            setDefaultProperty("Output_Directory",key);
            if(erwG.prv != null)
                erwG.prv.setOutputDirectory(key);
        }
        else
        {
            setDefaultProperty("Output_Directory","");
            if(erwG.prv != null)
                erwG.prv.setOutputDirectory("");
        }

        if((key = designerDefaults.getProperty("Designer.Template.Page.LandscapeMode")) != null)
        {
            bLandscape = new Boolean(key).booleanValue();
            setDefaultProperty("Designer.Template.Page.LandscapeMode",new Boolean(key));
        }
        else
        {
            bLandscape = false;
            setDefaultProperty("Designer.Template.Page.LandscapeMode",new Boolean(false));
        }

        if((key = designerDefaults.getProperty("Designer.Template.BGImageStyle")) != null)
        {
            bgImageStyle = key;
            setDefaultProperty("Designer.Template.BGImageStyle",key);
        }
        else
        {
            bgImageStyle = "";
            setDefaultProperty("Designer.Template.BGImageStyle","");
        }

        if((key = designerDefaults.getProperty("Designer.Template.BGImageURL")) != null)
        {
            bgImageURL = key;
            setDefaultProperty("Designer.Template.BGImageURL",key);
        }
        else
        {
            bgImageURL = "";
            setDefaultProperty("Designer.Template.BGImageURL","");
        }

        if((key = designerDefaults.getProperty("Designer.Template.BGImageLocation")) != null)
        {
            StringTokenizer stz = new StringTokenizer(key, ",");
            try
            {
                Bounds b = new Bounds(Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue());
                bgImageLocation = b;
                setDefaultProperty("Designer.Template.BGImageLocation",b);
            }catch(Exception exc){}
        }
        else
        {
            Bounds b = new Bounds(0,0,0,0);
            bgImageLocation = b;
            setDefaultProperty("Designer.Template.BGImageLocation",b);
        }

		// The stored-object flag is read under one key and recorded in defaultProperties under
		// another.
		if((key = designerDefaults.getProperty("Designer.Template.Attrs.STOREDPROC.SaveSORSCols")) != null)
		{
			bSaveSORSCols = new Boolean(key).booleanValue();
			setDefaultProperty("Designer.Template.Attrs.STOREDPROC.SaveRSCols",key);
		}
		else
		{
			bSaveSORSCols = false;
			setDefaultProperty("Designer.Template.Attrs.STOREDPROC.SaveRSCols","false");
		}

		if((key = designerDefaults.getProperty("Designer.Template.Attrs.STOREDPROC.RefreshSO")) != null)
		{
			bRefreshSO = new Boolean(key).booleanValue();
			setDefaultProperty("Designer.Template.Attrs.STOREDPROC.RefreshSO",key);
		}
		else
		{
			bRefreshSO = false;
			setDefaultProperty("Designer.Template.Attrs.STOREDPROC.RefreshSO","false");
		}

            Globals.debugMessageLN(RM.getString(991));
    }
	
  public void saveOutputProperties()
  {
    // Writes the browser, viewer, mail paths, mail server and debug flags to the output settings
    // file. A failure closes the stream and reports the error.
    Properties outputDefaults = new Properties();
		outputDefaults.put("BROWSER_PATH", Globals.getDefaultBrowser());
    outputDefaults.put("PDF_VIEWER_PATH", Globals.getPDFViewerPath());
    outputDefaults.put("MAIL_APPLICATION_PATH", Globals.getMailApplicationPath());
    outputDefaults.put("MAIL_SMTPSERVER", ff.mailServer);
    outputDefaults.put("Debugging.General", String.valueOf(getGeneralDebug()));
    outputDefaults.put("Debugging.AppDataSource", String.valueOf(getADSDebug()));
    outputDefaults.put("Debugging.JDBCDataSource", String.valueOf(getJDBCDSDebug()));
    outputDefaults.put("Debugging.Engine", String.valueOf(getEngineDebug()));
    outputDefaults.put("Debugging.GUI", String.valueOf(getGUIDebug()));
		FileOutputStream fos = null;
    Globals.debugMessage(RM.getString(1017));
		try
		{
			fos = new FileOutputStream(Globals.getPathForOutputSettings());
			outputDefaults.store(fos, "Output SETTINGS");
			fos.close();
		}
		catch(Exception exc)
		{
			try { if (fos != null) fos.close(); } catch (Exception exClose) {}
      Globals.debugMessageLN(RM.getString(992));
			Globals.handleException(StaticFuncs.getFrameHandle(this), exc);
			return;
		}
    Globals.debugMessageLN(RM.getString(991));
  }
	
	public void saveDesignerDefaults()
	{
		// Turns the live designer state and defaultProperties back into the text forms that
		// loadDesignerDefaults reads, then stores them in the settings file.
		Properties defPropToBeSaved = new Properties();
    defPropToBeSaved.put("Designer.Query.Autogenerate.WHERE", String.valueOf(erwG.bAutoWhere));
    defPropToBeSaved.put("Designer.Query.Autogenerate.ORDERBY", String.valueOf(erwG.bAutoOrder));
    defPropToBeSaved.put("Designer.Query.PrependSchema.FROM", String.valueOf(erwG.bPrependSchema));
    defPropToBeSaved.put("Designer.Query.LowercaseQuotes.Surround", String.valueOf(erwG.bLowercaseQuotes));
		defPropToBeSaved.put("Designer.Template.SaveDataSource", String.valueOf(bSaveDS));
    defPropToBeSaved.put("Designer.Template.PrintReportFooterOnNewPage", String.valueOf(hp.getPrintReportFooterOnNewPage()));
    defPropToBeSaved.put("Designer.Template.AddLabelsToFields", String.valueOf(ff.isLabelAdded));
    defPropToBeSaved.put("Designer.Template.SnapToGrid", String.valueOf(ff.isSnapped));
    defPropToBeSaved.put("Designer.Template.ShowGrid", String.valueOf(ff.bGridDots));
    defPropToBeSaved.put("Designer.Template.NewEmpty", String.valueOf(isNewEmpty));
		defPropToBeSaved.put("Designer.LookAndFeel", (String)defaultProperties.get("Designer.LookAndFeel"));
    defPropToBeSaved.put("Designer.Template.MultipleSelection.ArrangeHorzSpacing", String.valueOf(arrangeHorGap));
    defPropToBeSaved.put("Designer.Template.DivisionsPerInch", String.valueOf(unitsPerInch));
    defPropToBeSaved.put("Designer.Template.ImageRelativePath", String.valueOf(makeImagePathRelative));
		if(erwG.prv != null)
		{
      defPropToBeSaved.put("Designer.Template.ViewTOC", String.valueOf(erwG.prv.hasTOC()));
		}
		
    defPropToBeSaved.put("Designer.Template.UNITS", (String)defaultProperties.get("Designer.Template.UNITS"));
    if(erwG.prv != null)
    {
      Color bg = erwG.prv.getBackgroundTOC();
      defPropToBeSaved.put("Designer.Template.BackgroundTOC", 
														String.valueOf(new StringBuffer(String.valueOf(bg.getRed())).append(",").append(bg.getGreen()).append(",").append(bg.getBlue())));
    }
    // The encoding is saved as one of two resource names depending on whether templateMode is
    // ASCII.
    if(templateMode == ACJConstants.ASCII)
      defPropToBeSaved.put("Designer.Template.Designer.Template.Encoding", RM.getString(355));
    else
      defPropToBeSaved.put("Designer.Template.Designer.Template.Encoding", RM.getString(356));
    // Control defaults use the comma format of cntrlToString; each must be present in
    // defaultProperties.
    defPropToBeSaved.put("Designer.Template.Attrs.LABEL", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.LABEL")));
    defPropToBeSaved.put("Designer.Template.Attrs.FIELD", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.FIELD")));
    defPropToBeSaved.put("Designer.Template.Attrs.FORMULA", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.FORMULA")));
    defPropToBeSaved.put("Designer.Template.Attrs.RECORD_COUNT", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.RECORD_COUNT")));
    defPropToBeSaved.put("Designer.Template.Attrs.STOREDPROC", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.STOREDPROC")));
    defPropToBeSaved.put("Designer.Template.Attrs.IMAGE", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.IMAGE")));
    defPropToBeSaved.put("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD")));
    defPropToBeSaved.put("Designer.Template.Attrs.PAGE_COUNT", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.PAGE_COUNT")));
		defPropToBeSaved.put("Designer.Template.Attrs.FORMATTED_TEXT", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.FORMATTED_TEXT")));
    defPropToBeSaved.put("Template_Directory", defaultProperties.get("Template_Directory"));
    defPropToBeSaved.put("Output_Directory", defaultProperties.get("Output_Directory"));
    
    // Lines are saved as a color or NULL, a border style, a width and a height in inches, the same
    // order the loader reads.
    GuiControl gl = (GuiControl)defaultProperties.get("Designer.Template.Attrs.LINE");
    Color clr = gl.getBorderColor();
    String s=null;
    if (clr == null)
      s = "NULL";
    else
      s = String.valueOf(new StringBuffer(String.valueOf(clr.getRed())).append(",").append(clr.getGreen()).append(",").append(clr.getBlue()));
    s = s.concat(",".concat(String.valueOf(erw.getTmplMgr().getBorderStyleString(gl.getBorderStyle()))));
    Bounds bl = Globals.pixelsToInches(gl.getBounds(), getPPI());
    s = s.concat(String.valueOf(new StringBuffer( ", ").append(String.valueOf(bl.width)).append(", ").append(String.valueOf(bl.height))));
    defPropToBeSaved.put("Designer.Template.Attrs.LINE", s);

    // Rectangles add the fill color between the style and the size.
    gl = (GuiControl)defaultProperties.get("Designer.Template.Attrs.RECTANGLE");
    clr = gl.getBorderColor();
    if (clr == null)
      s = "NULL";
    else
      s = String.valueOf(new StringBuffer(String.valueOf(clr.getRed())).append(",").append(clr.getGreen()).append(",").append(clr.getBlue()));
    s = s.concat(String.valueOf(new StringBuffer(",").append(erw.getTmplMgr().getBorderStyleString(gl.getBorderStyle())).append(",")));
    clr = gl.getBackground();
    String st=null;
    if (clr == null) 
      st = "NULL";
    else
      st = String.valueOf(new StringBuffer(String.valueOf(clr.getRed())).append(",").append(clr.getGreen()).append(",").append(clr.getBlue()));
    s = s.concat(st);
    Bounds bt = Globals.pixelsToInches(gl.getBounds(),getPPI());
    s = s.concat(String.valueOf(new StringBuffer(", ").append(String.valueOf(bt.width)).append(", ").append(String.valueOf(bt.height))));
    defPropToBeSaved.put("Designer.Template.Attrs.RECTANGLE", s);
    defPropToBeSaved.put("Designer.Template.Author", defaultProperties.get("Designer.Template.Author"));
    defPropToBeSaved.put("Designer.Template.Title", defaultProperties.get("Designer.Template.Title"));
    defPropToBeSaved.put("Designer.Template.Comments", defaultProperties.get("Designer.Template.Comments"));
    
    // The page border, size, margins, orientation and background are taken from defaultProperties,
    // not from the current template.
    s = erw.getTmplMgr().getBorderStyleString((Integer)defaultProperties.get("Designer.Template.Page.BorderStyle"));
    defPropToBeSaved.put("Designer.Template.Page.BorderStyle", s);
    clr = (Color)defaultProperties.get("Designer.Template.Page.BorderColor");
    if (clr == null)
      s = "NULL";
    else
      s = String.valueOf(new StringBuffer(String.valueOf(clr.getRed())).append(",").append(clr.getGreen()).append(",").append(clr.getBlue()));
    defPropToBeSaved.put("Designer.Template.Page.BorderColor", s);
    s = String.valueOf((Double)defaultProperties.get("Designer.Template.Page.Width")).concat("");
    defPropToBeSaved.put("Designer.Template.Page.Width", s);
    s = String.valueOf((Double)defaultProperties.get("Designer.Template.Page.Height")).concat("");
    defPropToBeSaved.put("Designer.Template.Page.Height", s);
    Bounds b = (Bounds)defaultProperties.get("Designer.Template.Page.Margins");
    s = String.valueOf(new StringBuffer(String.valueOf(b.x)).append(",").append(b.y).append(",").append(b.width).append(",").append(b.height));
    defPropToBeSaved.put("Designer.Template.Page.Margins", s);
    s = ((Boolean)defaultProperties.get("Designer.Template.Page.LandscapeMode")).toString();
    defPropToBeSaved.put("Designer.Template.Page.LandscapeMode", s);
    defPropToBeSaved.put("Designer.Template.BGImageStyle", defaultProperties.get("Designer.Template.BGImageStyle"));
    defPropToBeSaved.put("Designer.Template.BGImageURL", defaultProperties.get("Designer.Template.BGImageURL"));
    b = (Bounds)defaultProperties.get("Designer.Template.BGImageLocation");
    s = String.valueOf(new StringBuffer(String.valueOf(b.x)).append(",").append(b.y).append(",").append(b.width).append(",").append(b.height));
    defPropToBeSaved.put("Designer.Template.BGImageLocation", s);
		defPropToBeSaved.put("Designer.Template.Attrs.STOREDPROC.SaveSORSCols", String.valueOf(bSaveSORSCols));
		defPropToBeSaved.put("Designer.Template.Attrs.STOREDPROC.RefreshSO", String.valueOf(bRefreshSO));
    FileOutputStream fos = null;
    Globals.debugMessage(RM.getString(1016));
    try
    {
			String t = "Control : Font f, Color fg, Color bg,int alignment, int underline,\n boolean strikethru,boolean wrap, int borderStyle, Color borderColor";
      // The stream is closed on success and again after any failure before the error is reported.
      fos = new FileOutputStream(Globals.getPathForDesignerSettings());
      defPropToBeSaved.store(fos, "DESIGNER SETTINGS");
      fos.close();
    }
    catch(Exception exc)
    {
      try { if (fos != null) fos.close(); } catch (Exception exClose) {}
      Globals.debugMessageLN(RM.getString(992));
      Globals.handleException(StaticFuncs.getFrameHandle(this), exc);
      return;
    }
    Globals.debugMessageLN(RM.getString(991));
	}
	
  private GuiControl getDefaultCntrlValue(String cntrlName,String token)
  {
    // Image defaults hold only a border style, a border color and a size. Any failure there falls
    // back to the default size.
    GuiControl guiLabel = new GuiControl(cntrlName);
    StringTokenizer stz = new StringTokenizer(token,",");
    if(cntrlName.equals(RM.getString(R_designer.DEF_CTRLNAME_IMAGE)))
    {
      String str = null;
      Color clr = null;
      try
      {
        int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(stz.nextToken().trim()).getInt(this);
        guiLabel.setBorderStyle(bStyle); 
        str = stz.nextToken().trim();
        clr = null;
        if(!str.equalsIgnoreCase("NULL")) {
          try {
            clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
          }
          catch (Exception exc) {
            clr = new Color(Integer.decode(str).intValue(), Integer.decode(stz.nextToken().trim()).intValue(), Integer.decode(stz.nextToken().trim()).intValue());
          }
        }
        guiLabel.setBorderColor(clr);
        double d;
        d = Double.valueOf(stz.nextToken().trim()).doubleValue();
        guiLabel.setWidth((int)(d*getPPI()));	
        d = Double.valueOf(stz.nextToken().trim()).doubleValue();
        guiLabel.setHeight((int)(d*getPPI()));	
      }
      catch(Exception ex)
      {
      	guiLabel.setDefaultSize();
      }
    }
    else
    {
      try
      {
        // Other controls list the font name, style, size, foreground, background, alignment,
        // underline, strikeout, wrap, border style, border color and size. Any failure before the
        // size prints the error and returns the control as built so far.
        String s1 = stz.nextToken().trim();
        String s2 = stz.nextToken().trim();
        int fStyle = 0;
        // A style joined with a bar adds two Font constants, so ITALIC|BOLD gives 2 + 1 = 3.
        if(s2.indexOf('|') == -1)
        {
          fStyle = Class.forName("java.awt.Font").getField(s2).getInt(this);
        }
        else
        {
          String t1 = new String(s2.getBytes(),0,s2.indexOf('|'));
          t1 = t1.trim();
          String t2 = s2.substring(s2.indexOf('|')+1);
          t2 = t2.trim();
          fStyle = Class.forName("java.awt.Font").getField(t1).getInt(this);
          fStyle += Class.forName("java.awt.Font").getField(t2).getInt(this);
        }
        // The third token is the point size.
        Font f = Globals.createFont(this ,s1,fStyle,Integer.parseInt(stz.nextToken().trim()));
        guiLabel.setFont(f);
        String str = stz.nextToken().trim();
        Color clr = null;
        if(!str.equalsIgnoreCase("NULL")) {
          try {
            clr= (Color)Class.forName("java.awt.Color").getField(str).get(this);
          }
          catch (Exception exc) {
            clr = new Color(Integer.decode(str).intValue(), Integer.decode(stz.nextToken().trim()).intValue(), Integer.decode(stz.nextToken().trim()).intValue());
          }
        }
        guiLabel.setForeground(clr);
        str = stz.nextToken().trim();
        clr = null;
        if(!str.equalsIgnoreCase("NULL")) {
          try {
            clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
          }
          catch (Exception exc) {
            clr = new Color(Integer.decode(str).intValue(), Integer.decode(stz.nextToken().trim()).intValue(), Integer.decode(stz.nextToken().trim()).intValue());
          }
        }
        guiLabel.setBackground(clr);
        
        String sAlign = stz.nextToken().trim();
        int align = 0;
        if(sAlign.indexOf('|') == -1)
        {
          // Alignment and underline names are looked up as fields of FreeForm; two alignment names
          // joined with a bar are added together.
          align = Class.forName("com.obvivio.ereport.designer.FreeForm").getField(sAlign).getInt(this);
        }
        else
        {
          String t1 = new String(sAlign.getBytes(),0,sAlign.indexOf('|'));
          t1 = t1.trim();
          align = Class.forName("com.obvivio.ereport.designer.FreeForm").getField(t1).getInt(this);
          String t2 = sAlign.substring(sAlign.indexOf('|')+1);
          t2 = t2.trim();
          align += Class.forName("com.obvivio.ereport.designer.FreeForm").getField(t2).getInt(this);
        }
        guiLabel.setAlignment(align);
        int temp = Class.forName("com.obvivio.ereport.designer.FreeForm").getField(stz.nextToken().trim()).getInt(this);
        guiLabel.setUnderline(temp);	
        guiLabel.setStrikethru((new Boolean(stz.nextToken().trim())).booleanValue());	
        guiLabel.setWrap((new Boolean(stz.nextToken().trim())).booleanValue());	
        int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(stz.nextToken().trim()).getInt(this);
        guiLabel.setBorderStyle(bStyle); 
        str = stz.nextToken().trim();
        clr = null;
        if(!str.equalsIgnoreCase("NULL")) {
          try {
            clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
          }
          catch (Exception exc) {
            clr = new Color(Integer.decode(str).intValue(), Integer.decode(stz.nextToken().trim()).intValue(), Integer.decode(stz.nextToken().trim()).intValue());
          }
        }
        guiLabel.setBorderColor(clr);
        // A missing or malformed size gives the control its default size.
        try
        {
          double d;
          d = Double.valueOf(stz.nextToken().trim()).doubleValue();
          guiLabel.setWidth((int)(d*getPPI()));	
          d = Double.valueOf(stz.nextToken().trim()).doubleValue();
          guiLabel.setHeight((int)(d*getPPI()));	
        }
        catch(Exception ex)
        {
        	guiLabel.setDefaultSize();
        }
      }
      catch(Exception exc)
      {
     		exc.printStackTrace();
     		return guiLabel;
     	}
    }
		return guiLabel;
	}
    
    private String cntrlToString(GuiControl gl) {
        // Writes a control default as the comma list getDefaultCntrlValue reads. Image defaults
        // skip the font, color, alignment and text fields.
        String s=new String("");
        String temp=new String("");
        Color clr = null;
        if(!gl.getName().equals(RM.getString(R_designer.DEF_CTRLNAME_IMAGE))) {
            Font f=gl.getFont();
            s=s.concat(String.valueOf(f.getName()).concat(","));
            int i=f.getStyle();
            // Styles map to PLAIN, BOLD, ITALIC or ITALIC|BOLD, the forms the loader accepts.
            if (i == (Font.ITALIC|Font.BOLD))
                temp="ITALIC|BOLD";
            else if (i == Font.PLAIN)
                temp="PLAIN";
            else if (i == Font.ITALIC)
                temp="ITALIC";
            else if (i == Font.BOLD)
                temp="BOLD";
            
            s=s.concat(temp.concat(","));
            s=s.concat((""+f.getSize()).concat(","));
            clr=gl.getForeground();
            if(clr==null)
                temp="NULL";
            else
                temp=String.valueOf(clr.getRed())+","+clr.getGreen()+","+clr.getBlue();
            s=s.concat(temp.concat(","));
            clr=gl.getBackground();
            if(clr==null)
                temp="NULL";
            else
                temp=String.valueOf(clr.getRed())+","+clr.getGreen()+","+clr.getBlue();
            s=s.concat(temp.concat(","));
            // Alignment, underline and border style are written by name through the template
            // manager.
            s=s.concat(String.valueOf(erw.getTmplMgr().getAlignmentString(gl.getAlignment())).concat(","));
            s=s.concat(String.valueOf(erw.getTmplMgr().getUnderlineString(gl.getUnderline())).concat(","));
            s=s.concat(""+gl.getStrikethru()+",");
            s=s.concat(""+gl.getWrap()+",");
        }
        s=s.concat(String.valueOf(erw.getTmplMgr().getBorderStyleString(gl.getBorderStyle())).concat(","));
        clr=gl.getBorderColor();
        if(clr==null)
            temp="NULL";
        else
            temp=String.valueOf(clr.getRed())+","+clr.getGreen()+","+clr.getBlue();
        s=s.concat(temp);
        // The size is written in inches at the screen ppi, so 144 pixels at 96 becomes 1.5.
        Bounds b=Globals.pixelsToInches(gl.getBounds(), getPPI());
        s=s.concat((", ".concat(String.valueOf(b.width)).concat(", "))+String.valueOf(b.height));
        return s;
    }
    
     /**
      * This member function will save the default export properties into the
      * export settings file.
      *
      */
    public void saveDefaultExportProperties() {
        // Saves the global export defaults with their values as text and their keys in dotted
        // form.
        java.io.FileOutputStream fos=null;
        Globals.debugMessage(RM.getString(1015));
        try {
             fos = new java.io.FileOutputStream(Globals.getPathForExportSettings());
             Properties pDefProps = Globals.getDefaultExportProperties();
             
             Properties pExportStrings = objectsToStrings(pDefProps);
             pExportStrings = convertUnderscoresToDots(pExportStrings);
             
             pExportStrings.store(fos, "EXPORT SETTINGS");
             fos.close();
        }
        catch(Exception ex) {
            try { if (fos != null) fos.close(); } catch (Exception exClose) {}
            Globals.debugMessageLN(RM.getString(992));
            Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
            return;
        }
        Globals.debugMessageLN(RM.getString(991));
    }
    /**
     * The method converts the underscores to dots in property keys for the export settings
     * file, keeping the first letter of each part and lower-casing the rest.
     * @param pOriginal Properties
     * @return Properties
     */
     private Properties convertUnderscoresToDots(Properties pOriginal){
         // Underscores become dots, and each part keeps its first character and lower-cases the
         // rest, so HTML_ZIPPED_OUTPUT becomes Html.Zipped.Output. Empty parts are skipped by the
         // tokenizer, so A__B becomes A.B.
         Properties pConverted = new Properties();
        Enumeration e = pOriginal.keys();
        while(e.hasMoreElements()){
          String sKey = (String) e.nextElement();
          Object oValue = pOriginal.get(sKey);
          sKey = sKey.replace('_','.');
          StringTokenizer stk = new StringTokenizer(sKey,".");
          sKey = "";
          while(stk.hasMoreElements()){
            String sToken = (String) stk.nextElement();
            sKey += sToken.charAt(0);
            sKey += (sToken.substring(1)).toLowerCase();
            if(stk.hasMoreElements())
              sKey += ".";
          }
          pConverted.put(sKey,oValue);
        }
        return pConverted;
    }
    
    /**
     * This function takes a properties object, and returns another, which should be nearly an exact copy,
     * but with all of the values turned into Strings.
     */
    private Properties objectsToStrings(Properties propObjects) {
        // Strings, Integers, Doubles and Booleans become text. Vectors are joined with no
        // separator, so a and b give ab. Values of any other type are left out.
        if (propObjects == null)
            return null;
        
        Properties propTemp=new Properties();
        Enumeration e = propObjects.keys();
        while(e.hasMoreElements()) {
            String sKey = (String) e.nextElement( );
            Object oValue = propObjects.get(sKey);
            if(oValue instanceof String)
                propTemp.put(sKey,oValue);
            else if(oValue instanceof Integer)
                propTemp.put(sKey,((Integer)oValue).toString());
            else if(oValue instanceof Double)
                propTemp.put(sKey,((Double)oValue).toString());
            else if(oValue instanceof Boolean)
                propTemp.put(sKey,((Boolean)oValue).toString());
            else if(oValue instanceof Vector){
                String str = "";
                for(int iEC=0;iEC<((Vector)oValue).size();iEC++){
                                str+= ((Vector)oValue).elementAt(iEC).toString();
                            }
                propTemp.put(sKey, str);
            }
        }
        return propTemp;
    }

    public void handleDataMenu() {
        
        // Sets the Data menu items and the selected source radio item from the active source,
        // under the item guard so no source switch is triggered.
        if(ff.guiMenu!=null) {
            bDontFireItem = true;
            IDataSource activeIds = erwG.getActiveDataSource( );
            
            //NOTE: the following menu items will be disabled if the active
            //data source is invalid, not connected, or not of
            // the required type.
            
            JMenu m= (JMenu)SwingStaticFuncs.findMenu(ff.guiMenu, RM.getString(R_designer.MNU_DATA));
            JMenuItem mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.MNU_DS_CONNECT));
            // Connect is enabled only for an active source that needs a connection.
            boolean isActive = activeIds != null;
            try
            {
                if (isActive && !activeIds.requiresConnection( ))
                    isActive = false;
            }
            catch (Exception ex)
            {
                ex.printStackTrace( );
            }
            mi.setEnabled(isActive);
            
            // Disconnect is enabled only when such a source is connected.
            mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.MNU_DISCONNECT));
            isActive = activeIds != null;
            try
            {
                if (isActive)
                    if (activeIds.requiresConnection( ))
                        isActive = activeIds.isConnected( );
                    else
                        isActive = false;
            }
            catch (Exception ex)
            {
                ex.printStackTrace( );
            }
            mi.setEnabled(isActive);
            
            isActive = activeIds != null;
            mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.MNU_JDBC_CONN_WZ));

            // The JDBC wizard is enabled only for a JDBC source, which actionPerformed relies on
            // for its cast.
            mi.setEnabled(activeIds instanceof JDBCHandler);
            JRadioButtonMenuItem cbmi = (JRadioButtonMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_JDBC_DS));
            if (isActive && activeIds instanceof JDBCHandler) {
                if (!cbmi.isSelected( ))
                    cbmi.setSelected(true);
            }
            else if (isActive && (activeIds instanceof ASCIIDataHandler || activeIds instanceof TextDataHandler)) {
                cbmi = (JRadioButtonMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_TEXT_DS));
                if (!cbmi.isSelected( ))
                    cbmi.setSelected(true);
            }
            else if (isActive && activeIds.getName( ).equals(RM.getString(476))) {
                cbmi = (JRadioButtonMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_EJB_DS));
                if (!cbmi.isSelected( ))
                    cbmi.setSelected(true);
            }
            else if (isActive && !(activeIds instanceof ASCIIDataHandler)
            && !(activeIds instanceof TextDataHandler) && !activeIds.getName( ).equals(RM.getString(476))
            && !activeIds.getName( ).equals(RM.getString(477)) && activeIds instanceof AppDataHandler ) {
                cbmi = (JRadioButtonMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_APPL_DS));
                cbmi.setSelected(true);
            }
            else if (isActive && activeIds instanceof MetaDataHandler) {
                cbmi = (JRadioButtonMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_META_DS));
                cbmi.setSelected(true);
            }
            
            JMenu m1 = (JMenu) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.MNU_METADATA_OPTIONS));
            isActive = activeIds != null;
            m1.setEnabled(isActive);
            
            boolean b;
            b = activeIds == null;
            try {
                if (!b)
                 b = !activeIds.isConnected( );
            } catch(Exception e){}
            
            // Metadata export needs any active source; opening metadata needs a metadata source.
            mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m1, RM.getString(R_designer.MNU_EXPORT_METADATA));
            mi.setEnabled(activeIds != null);
            mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m1, RM.getString(R_designer.MNU_EXPORT_METADATA_AS));
            mi.setEnabled(activeIds != null);
            mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m1, RM.getString(R_designer.MNU_OPEN));
            mi.setEnabled(activeIds != null && activeIds instanceof MetaDataHandler);
            bDontFireItem = false;
        }
        
        // the toolbar's database browser button follows the connection state
        if (tSBar != null && erwG.getActiveDataSource() != null) {
            // The browser button follows the connection, but stays disabled while the browser is
            // showing. If the connection state cannot be read, the method returns without changing
            // it.
            tSBar.noFire = true;
            
            boolean bConn;
            try { bConn = erwG.getActiveDataSource().isConnected( );}
            catch (Exception ex) { ex.printStackTrace( ); return;}
            
            if (bConn) {
                if (!isDBBrowserShowing)
                    ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).setEnabled(true);
            }
            else {
                ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).setEnabled(false);
            }
            tSBar.noFire = false;
        }
    } // handleDataMenu( )
    
    
    public void handleMruMenu() {
        // Rebuilds the recent-file items in the File menu, starting at position 13.
        if(ff.guiMenu!=null) {
            JMenu m= (JMenu)SwingStaticFuncs.findMenu(ff.guiMenu, RM.getString(R_designer.MNU_FILE));
            String[] mruList = erwG.getMruList( );
            int INITIAL_END_POS = 13;
            int n;
            
            // The old items are removed by taking out position 13 once for each item added last
            // time.
            for (n = INITIAL_END_POS; n < mruEndPos; n++)
                m.remove(INITIAL_END_POS);
            
            mruEndPos = INITIAL_END_POS;
            for (n = 0; n < mruList.length; n++) {
                if (mruList[n] != null && mruList[n].trim( ).length( ) > 0) {
                    // Each non-blank entry is labelled with its number, a dot and a space, the
                    // form actionPerformed strips. The last argument is 48 plus that number, the
                    // character code of its digit.
                    m.insert(SwingStaticFuncs.getMenuItem((mruEndPos - INITIAL_END_POS + 1)+". "+mruList[n].trim( ), this, 48+(mruEndPos - INITIAL_END_POS + 1)),mruEndPos);
                    mruEndPos++;
                }
            }
        }
    } // handleMruMenu( )
    
    
    public void addNewMruFile(final String mruFileName) {
        // Moves the name to the front of the list, or pushes it in at the front and drops the last
        // entry, then rebuilds the menu.
        if (mruFileName == null)
            return;
        
        int i, n;
        boolean bFileNotFound = true;
        String[] list = erwG.getMruList( );
        String newFileName = mruFileName.trim( );
        
        for (i = 0; i < list.length - 1; i++) {
            if (list[i] != null && newFileName.equals(list[i].trim( ))) {
                // A name already first needs no change.
                if (i == 0)
                    return;
                
                // Entries before the match move down one place, so adding C to A, B, C, D gives C,
                // A, B, D.
                for (n = i; n > 0; n--)
                    list[n] = list[n - 1];
                bFileNotFound = false;
            }
        }
        // A new name pushes everything down, so adding E to A, B, C, D gives E, A, B, C. The last
        // slot is not searched, but a match there gives the same result.
        if (bFileNotFound) {
            for (n = (list.length - 1); n > 0; n--)
                list[n] = list[n - 1];
        }
        
        list[0] = newFileName.trim( );
        erwG.setMruList(list);
        handleMruMenu( );
    }
    
    public void loadInitialSettings() {
        // Reads up to four recent files from the init file in the working directory. A missing or
        // unreadable file changes nothing.
        final String INIT_FILE = "ACJInit.properties";
        final String FILE_N     =  "File";
        
        Properties initProp= new Properties();
        String key =null;
        
        try {
            FileInputStream fis = new FileInputStream(INIT_FILE);
            initProp.load(fis);
            fis.close();
        } catch(Exception ex) {
            return;
        }
        if((key=initProp.getProperty(FILE_N + "1")) != null)
            erwG.addMruFile( 1, key);
        if((key=initProp.getProperty(FILE_N + "2")) != null)
            erwG.addMruFile( 2, key);
        if((key=initProp.getProperty(FILE_N + "3")) != null)
            erwG.addMruFile( 3, key);
        if((key=initProp.getProperty(FILE_N + "4")) != null)
            erwG.addMruFile( 4, key);
    }
    
    public void saveInitialSettings() {
        // Writes the first four recent files, with empty text for empty slots; the list must hold
        // at least four entries. Write failures are ignored.
        final String INIT_FILE = "ACJInit.properties";
        final String FILE_N     =  "File";
        Properties initProp= new Properties();
        FileOutputStream fos = null;
        String[] mru = erwG.getMruList( );
        
        initProp.put(FILE_N + "1", mru[0] != null ? mru[0] : "");
        initProp.put(FILE_N + "2", mru[1] != null ? mru[1] : "");
        initProp.put(FILE_N + "3", mru[2] != null ? mru[2] : "");
        initProp.put(FILE_N + "4", mru[3] != null ? mru[3] : "");
        
        try {
            fos = new FileOutputStream(INIT_FILE);
            initProp.store(fos,"Initial Settings for Sample Studio - Java Edition");
            fos.close( );
        }
        catch(Exception ex) {
            try { if (fos != null) fos.close(); } catch (Exception exClose) {}
        }
    }
    
    public Vector getParameters() { return(vParms); }
    
    public void setParameters(Vector vp) { vParms=vp; }
    
    /**
     * Both forms go through erwG.oe, which holds the prompt setting.
     */
    public boolean promptForParams( ) { return erwG.oe.promptParams( ); }
    
    public void promptForParams(boolean shouldPrompt) {
        erwG.oe.promptParams(shouldPrompt);
    }
    
    private double getMaxAgridWidth(final String zoneId) {
        // Returns, in pixels, the largest maxX of the async grids whose zones include this zone
        // ID; the result is 0 when there are none.
        int maxAgridWidth = 0;
         
        for( int i = 0; i<ff.vExtendedObjs.size(); ++i ){
            Object o = ff.vExtendedObjs.elementAt( i );
            if( o instanceof AsyncGrid ){
                final AsyncGrid ag = (AsyncGrid)o;
                final Vector v = ag.getZones();
                if(v.contains( zoneId ))
                    if(Globals.pointsToPixels( ag.getMaxX(), fontScale, false ) > maxAgridWidth )
                        maxAgridWidth =Globals.pointsToPixels( ag.getMaxX(), fontScale, false );
            }
        }
        return(maxAgridWidth);
    }
    public boolean validateSOInsertion() {
        // Stored objects can be inserted only into a connected source whose stored-object
        // structure can be read. Anything else shows a message and returns false.
        try {
            if (!getDataSource().isConnected( )) {
                final MessageFormat mf = new MessageFormat(RM.getString(546));
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(510),mf.format(new Object[ ] {RM.getString(R_designer.MNU_DATA),RM.getString(R_designer.MNU_DS_CONNECT)}), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                return false;
            }
            ((IMetaData)getDataSource( )).getStoredObjects( ).getSOStructure( );
            return true;
        }
        catch (Exception ex) {
            new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(514),RM.getString(625), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
            return false;
        }
    }
    
    void setDefaultProperty(String key, Object value) {
        // Nulls are skipped because a Properties table rejects null values. A setting resolved to
        // null is therefore absent, and readers use their fallbacks.
        if(value!=null) defaultProperties.put(key,value);
    }
    
    public void setFontChoices(Font fnt, int underline) {
        // Sets the style toggles, size and family from the given font with firing suppressed.
        // Bold, italic and single underline map directly to the toggles.
        tSBar.noFire = true;
        ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(12)).setSelected( fnt.isBold( ));
        ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(13)).setSelected( fnt.isItalic( ));
        ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setSelected( underline == ACJConstants.U_SINGLE);
        jFntSize.setSelectedItem(String.valueOf(fnt.getSize( )));
        jFntFamily.setSelectedItem(fnt.getName( ));
        tSBar.noFire = false;
    }


    
    /*
     * Sets the title of the designer's parent frame to the base title followed by the file name.
     * @param title String Value of the window.
     */
    public void setParentTitle( String title ){
        // The designer's frame is used, or its own fr field when no frame is found. Without
        // either, nothing happens.
        final Frame frmParentFrame =( StaticFuncs.getFrameHandle( this.erwG ) == null ) ? this.erwG.fr :StaticFuncs.getFrameHandle( this.erwG );
        if( frmParentFrame == null ){
            return;
        }
        // A null title becomes the resource default, and any path before the last separator is
        // dropped, so /home/r/rep.x becomes rep.x.
        title = ( title == null ) ? RM.getString(1214) : title.trim( );
        //Removing the paths from the title String.
        final int iIndex = title.lastIndexOf( File.separatorChar );
        if( iIndex != -1 && iIndex+1 <= title.length( ) ){
            title = title.substring( iIndex+1 );
        }
        // The title is the base text, followed by " - [name]" unless the name is empty.
        final StringBuffer sbTitle = new StringBuffer( RM.getString(1215) );
        if( title.equals( "" ) ){
        }
        else{
            sbTitle.append( " - [" ).append(  title ).append( "]" );
        }
            frmParentFrame.setTitle( sbTitle.toString( ) );
    }
}
