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

public class GuiTemplate extends JPanel implements ActionListener, java.awt.event.ItemListener
											,java.beans.PropertyChangeListener
											,java.awt.event.FocusListener
{
	private static final transient ResourceManager RM = ACJDesigner.RM;
    FreeForm ff = null;
	HRuler gr = null;
	HierarchyPanel hp = null;
	StatusBar sb = new StatusBar();
	String[] img = {"datasource.gif", "template.gif", "section.gif", "showobjects.gif", "browsedata.gif", "about.gif"};
	JPanel tbPanel = new JPanel();
	ToolBar tSBar = null;
	ToolBar tFBar = null;
	ToolBar tCBar = null;
	boolean bStandard = false;
	boolean bFormat = false;
	boolean bControls = false;
	boolean bSaveSORSCols = false;
	boolean bRefreshSO = false;
	JScrollBar sbh = new JScrollBar(JScrollBar.HORIZONTAL);
    JScrollBar sbv = new JScrollBar(JScrollBar.VERTICAL);
    String IdQuoteStr = "`";
    String sDate = "";
    String sMetadata = null;
	ACJEngine erw = null;
	ACJDesigner erwG = null;
	Vector vSections = null;
	Vector vParms = new Vector();
	Vector vScripts = new Vector();
	Hashtable htScripts = new Hashtable();
	String sTemplateFile = null;
	// this to keep in mind whether the older report file was valid or not
	boolean isNewEmpty = true;
	boolean bSaveDS = true;
	boolean bLandscape = false;
	boolean preColors = true;
	boolean preFonts = true;
	boolean makeImagePathRelative = true;
	public boolean isLoading = false;
	public boolean isDirty = false;
	boolean bErrorReadingFile = false;
	char commaSeparator = ',';
	int pageBorderStyle=0;
	int arrangeHorGap = 15;//for horizontal spaces
	int templateMode = 1;
	int arrangeVerGap = 15;//for vertical spaces
	Color pageBorderColor = Color.black;
	Bounds pageMargins = new Bounds( 0.5, 0.5, 0.5, 0.5 );
	double pageWidth = PageTypes.getCurrentPageType().getWidth( 72.0 );
	double pageHeight = PageTypes.getCurrentPageType().getHeight( 72.0 );			
	String bgImageURL = "";
	double leftOffsetOfWallpaper = 0,topOffsetOfWallpaper = 0;
	String tempBGImageURL = "";
	Bounds bgImageLocation = new Bounds(0,0,0,0);		
	String bgImageStyle = "";
	RButton bSwap = null;
	JSplitPane jsp = null;
	public Properties defaultProperties = null;
	public Properties outputProperties = null;
	String sEval = ""; // Eval checking
	public VRuler vRuler = null;
	IDataSource backupIDS = null;
	//font stuff
	JComboBox jFntFamily = null;
	JComboBox jFntSize = null;
	static double ppi = 72.0; // points per inch
	static double ppti = 7.2; // dito in tenth
	static float fontScale = 1.0f;
	static int granularity = 0;
	static int unitsPerInch = 19;
	boolean bPageZonesOnFirst = true;
	private boolean bEmbedASCIIDS = true;
    private boolean bEmbedTextDS = true;
    private boolean bCustQueryDialog = true;
    private boolean isDBBrowserShowing = false;
	private JToggleButton jtbNone = null;

	boolean bFirstPropChange = true;
    boolean bDontFireItem = false;
	Cursor cWait = new Cursor( 3 );
	Cursor cDefault = new Cursor( 0 );
	Object oAppendSection = null;
	String sLast = null;
	double maxX = 0.0;
	int mruStartPos;
	int mruEndPos = 13;

	/**
	 * Replaces the 72-point defaults with the real screen dpi once per class load. ppi,
	 * granularity and fontScale are static, so every GuiTemplate shares them. At 96 dpi, ppti is
	 * 9.6 and fontScale is 96 / 72, about 1.33.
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

    /**
     * erw must be set, because its template manager is cleared as well.
     */
    public void setTemplateFileToNull()
    {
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

	/**
	 * Gives the pixel step of a grid with about six dots per inch. If dpi is a multiple of 6 the
	 * result is 6. Otherwise it is the smallest divisor of dpi from 7 upward; for 100 dpi that
	 * gives nDiv 10 and a step of 10.
	 */
	public static int findGranularity()
	{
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

	/**
	 * Turns a wanted number of grid dots per inch into a pixel step that divides the screen dpi
	 * exactly, so grid dots land on whole pixels. noOfDots must be above zero. If it does not
	 * divide dpi, the nearest divisors below and above it are compared and the closer one is used;
	 * a tie goes to the lower one. For example, at 96 dpi and 19 dots, the divisors found are 16
	 * and 24, 16 is closer, and the result is 96 / 16 = 6 pixels.
	 */
	public static int getGranularity( int noOfDots )
	{
		int g = 0;
		// find greater threshold and less thresh.
		int max = 0, min = 0;

		int dpi = Globals.getDefaultToolkit().getScreenResolution();
		// A prime dpi has no usable divisor, so a step of 1 is returned; setUnitsPerInch treats 1
		// as "no grid".
		if ( isPrime( dpi ) )
		{
			return 1;
		}
		// Requests are capped at dpi/2 dots, so the step is always at least 2 pixels here.
		if ( noOfDots > dpi/2 )
		{
			noOfDots = dpi/2;
		}
		if ( dpi % noOfDots == 0 )
		{
			return ( dpi / noOfDots );
		}
		int cnt = noOfDots - 1;
		// The downward search starts at noOfDots - 2.
		for ( cnt = cnt-1; cnt > 0; cnt-- )
		{
			if ( dpi % cnt == 0 )
			{
				min = cnt;
				break;
			}
		}
		for ( cnt = noOfDots + 1 ; cnt < dpi; cnt++ )
		{
			if ( dpi % cnt == 0 )
			{
				max = cnt;
				break;
			}
		}
		int mid = noOfDots;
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
		// Values of 2 or less count as prime, so such a dpi also yields a step of 1.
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
		this.erw = erw;
        ff.setEngine( erw );
	}

	public void setERWGui( ACJDesigner erwG )
	{
		this.erwG = erwG;
	}

	public GuiTemplate()
	{
		this( null );
	}

	public GuiTemplate( ACJEngine erw )
	{
		// initiallze the physical components
		gr = new HRuler();
		// ff must exist before setEngine is called, because setEngine passes the engine on to it.
		ff = new FreeForm();
        ff.erwD = this;
		hp = new HierarchyPanel( ff );
		vRuler = new VRuler( ff );
		setupToolbarPanel(); // custom scroll pane for toolbars
		tSBar = createStandardToolBar();
		// Standard toolbar actions come to this panel, while control toolbar actions go straight
		// to the FreeForm.
		tSBar.addActionListener( this );
		addToolbar( tSBar );
		tCBar = createControlsToolBar();
		tCBar.addActionListener( ff );
		addToolbar( tCBar );
		if ( erw != null )
		{
			setEngine( erw );
		}

		JPanel p = new JPanel();
		p.setLayout( new BorderLayout() );
		p.add( gr, BorderLayout.NORTH );
		p.add( ff, BorderLayout.CENTER );
		sbv.setBlockIncrement( 1 );
		sbh.setBlockIncrement( 1 );
		p.add( sbv, BorderLayout.EAST );
		p.add( sbh, BorderLayout.SOUTH );
		setLayout( new BorderLayout() );
		JPanel c = new JPanel();
		c.setLayout( new BorderLayout() );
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
		jsp.addPropertyChangeListener( this );
		add( tbPanel, BorderLayout.NORTH );
		add( sb, BorderLayout.SOUTH );
		gr.attachScrollBar( sbh, 50 );
		hp.setScrollBar( sbv );
		gr.setFreeForm( ff );
		ff.setRuler( gr );
		ff.setVRuler( vRuler );
		// statusbar stuff nw
		int[] r = { 2, 1, 1, 2 };
		if ( Globals.lic == 0 )
			sEval = RM.getString( 786 );
		else if ( Globals.lic == 1 )
			sEval = RM.getString( 787 );
		else if ( Globals.lic == 3 )
			sEval = RM.getString( 785 );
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

    /**
     * erwG must be set before focus arrives. A pending focus request is passed on to the FreeForm
     * once, then cleared.
     */
    public void focusGained( FocusEvent e )
    {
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

	/**
	 * pageWidth includes both side margins. With 0.5-inch margins, 540 pixels at 72 ppi gives 7.5
	 * + 1.0 = 8.5 inches.
	 */
	public void setViewableWidth( int inPixels )
	{
		pageWidth = Globals.pixelsToInches( inPixels, ppi ) + pageMargins.x + pageMargins.y;
	}

	public int getViewableWidth()
	{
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
		// outputProperties must be set. The result is null when no title key is present.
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

	/**
	 * An unchanged value returns early, so the cached dot image is not rebuilt for nothing. The
	 * new value changes the static granularity used by every instance.
	 */
	public void setUnitsPerInch( int noOfDots )
	{
		if (unitsPerInch == noOfDots)
			return;
		unitsPerInch = noOfDots;
		granularity = getGranularity( unitsPerInch );
		if ( granularity == 1 ) // dont do grid
		{
			ff.isSnapped = false;
			ff.bGridDots = false;
		}
		// The dot image is drawn at the old spacing, so it is dropped and rebuilt on the next
		// repaint.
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
		// The first property event is ignored; only later divider moves drop the paint buffers.
		if ( bFirstPropChange )
		{
			bFirstPropChange = false;
			return;
		}

		// Buffers are flushed and nulled so each panel redraws at its new size instead of reusing
		// a stale image.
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
	    SettingsDlg sd = new SettingsDlg( StaticFuncs.getFrameHandle(
                                                 this ), this );

	    // erwG is used here without a null check, so it must be set before settings are edited.
	    if ( erwG.activeIDS instanceof JDBCHandler )
	    {
	        ( (JDBCHandler)erwG.activeIDS )
	        .setPrependSchema( erwG.bPrependSchema );
	        ( (JDBCHandler)erwG.activeIDS )
	        .setLowercaseQuotes( erwG.bLowercaseQuotes );
	    }

        if ( sd.changedLNF() )
        {
            String cLNF = sd.getLookAndFeel();

            try
            {

				//the indexedMode is reset
				//before switching the look-and-feel.

				if( ( erwG != null ) && ( erwG.prv != null ) )
				{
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
		// The name is matched against installed display names, not class names; an unknown name
		// leaves everything unchanged.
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
			LookAndFeel laf = UIManager.getLookAndFeel();

			UIManager.setLookAndFeel(className);

			if( erwG != null )
			{
				if( erwG.prv != null )
				{
					erwG.prv.resetIndexedMode();
				}
				// The component tree is refreshed only when the look-and-feel class really
				// changed.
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
	
	/**
	 * Collects the distinct parameter names, compared without case, from every section's where and
	 * order text, then removes those already in vParms.
	 */
	void updateParameters()
	{
		Vector vP = new Vector();
		Vector vS = Section.getAllSections();
		for ( int i = 0; i < vS.size(); i++ )
		{
			Section sN = (Section)vS.elementAt( i );
			String[] sQ = { sN.getWhere(), sN.getOrder() };
			for ( int j = 0; j < sQ.length; j++ )
			{
				Vector vPE = extractParms( sQ[j] );
				for ( int k = 0; k < vPE.size(); k++ )
				{
					String sPExtr = (String)vPE.elementAt( k );
					boolean isRepeated = false;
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
			ParmInfo pi = new ParmInfo( null, 0, null );
			pi.setMacro( sP );
		}
	}

	/**
	 * Returns the names written between "{?" and "?}" in their order of appearance. For example,
	 * "A={?p1?} AND B={?p2?}" gives [p1, p2]. Null or marker-free text gives an empty Vector. A
	 * "{?" with no closing "?}" is dropped, and the loop ends when the next marker is not found.
	 */
	static Vector extractParms( String s )
	{
		Vector vP = new Vector();
		if ( s == null )
		{
			return ( vP );
		}
		if ( s.indexOf( "{?" ) == -1 && s.indexOf( "?}" ) == -1 )
		{
			return ( vP );
		}
		boolean hasStarted = false;
		int i, iPrev = 0;
		String sParm = null;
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
			i = s.indexOf( "?}", iPrev );
			if ( i > -1 && iPrev > -1 )
			{
				sParm = s.substring( iPrev + 2, i );
				vP.addElement( sParm );
				// The search for the next "{?" resumes from the closing marker just consumed.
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
		// The query is flattened to one upper-case line before lookup, so parameter matching is
		// case-blind. query must not be null.
		query = StaticFuncs.removeCRLFs( query.trim() );
		query = query.toUpperCase();
		Vector vNonExistingParams = checkForNonExistingParams( query
											,vParameters,vRuntimeParamIDs ); 
		// Missing names are joined with ", " into one message, and the caller gets false.
		if( !vNonExistingParams.isEmpty() )
		{
			String sParam = "";
			for ( int i = 0; i < vNonExistingParams.size(); i++ )
			{
				sParam += vNonExistingParams.elementAt( i );
				if ( i < vNonExistingParams.size() - 1 )
					sParam += ", ";
			}
			MessageFormat mf = new MessageFormat( RM.getString( 649 ) );
			new MessageBoxDlg( f, RM.getString( 526 )
					 ,mf.format( new Object[]{ sParam } )
						,1, 1 );
		    return false;
		}
		return true;
	}
}
