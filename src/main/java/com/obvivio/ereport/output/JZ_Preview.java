/*
 * Report preview panel that builds its toolbar from the shared JPreviewToolBarConfiguration and
 * keeps the table-of-contents pane out of view. initComponents first runs super_initComponents,
 * which creates the status bar, tree panel, page panel, rulers, scroll bars and a toolbar. It then
 * replaces that toolbar with a fresh one and applies the configured output directory.
 * insertComponents lays these pieces out and must follow initComponents, because it uses the
 * fields created there. createToolBar turns the configured control ids into parallel arrays of
 * ids, icons and tooltips for ToolBar.addControls, building the zoom combo box first because it
 * fills the zoom control's icon slot.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.TreePanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;

import pss.core.tools.JDebugPrint;
import pss.core.ui.components.JPssScrollBar;
import pss.core.ui.skins.JDesktopSkin;
import pss.core.ui.tools.UITools;

public class JZ_Preview extends OD_Preview
{

    public JZ_Preview() {
        super();
    }

    /**
     * hidetoolbar is passed to the superclass; insertComponents reads hideToolbar to leave the
     * toolbar out of the layout.
     */
    public JZ_Preview(boolean hidetoolbar) {
        super(hidetoolbar);
    }
    
    
	/**
     * Initialize the component - creates sub-components, and assembles them
     */
    public void initComponents()
    {
        super_initComponents();

    	// Replace standard toolbar with the configured toolbar
    	if (tBar != null) {
    		// Detaches this panel from the toolbar built in super_initComponents so that toolbar
    		// no longer delivers events here once replaced.
    		tBar.removeActionListener(this);
    		tBar.removeItemListener(this);    		
    	}
    	// Rebuilding also replaces toolbarControls and lZoom.
    	tBar = createToolBar();
    	
    	//Set the output directory
    	setOutputDirectory( JPreviewToolBarConfiguration.getCurrent().getOutputDirectory());
    	
    	// Listeners are added only after the new toolbar exists; without them its buttons and zoom
    	// selection would reach nothing.
    	tBar.addActionListener(this);
    	tBar.addItemListener(this);

	    // Override super's action by hiding the pane that used to contain
    	// the TOC tab, as we will not allow the user to see it
    	hideTOC();
    }

    /**
     * Left empty so inherited calls cannot reveal the table of contents.
     */
    public void showTOC() {
    	// Do nothing, we never want to show this
    }

    public void handleMenu() {
    	// Do Nothing
    }
    
	/**
	 * Applies the cursor to the enclosing frame when one is found, so it shows over the whole
	 * window; otherwise only this panel's cursor changes.
	 */
	public void setMouseCursor(int curType)
    {
		Frame f = StaticFuncs.getFrameHandle(this);
    	if (f != null) {
    		f.setCursor(Cursor.getPredefinedCursor(curType));
    	}
    	else {
    		setCursor(Cursor.getPredefinedCursor(curType));
    	}
    }
	
	
    /**
     * Builds toolbarControls, lZoom and the ToolBar from the current configuration.
     */
    private ToolBar createToolBar(){
    	
    	// The shared configuration is read once here, so a later setCurrent affects only later
    	// builds.
    	JPreviewToolBarConfiguration toolBarConf = JPreviewToolBarConfiguration.getCurrent();
    	
	    //create toolbar controls
	    MessageFormat mf = new MessageFormat(RM.getString(R_output.FMT_ZOOM));
	
	    // toolbarControls and lZoom are fields shared with the superclass; both are replaced on
	    // each call.
	    toolbarControls = new Vector();
	
	    lZoom = new JComboBox();
	    
	    // Tracks the index of the value 100. If 100 is absent the first entry stays selected, and
	    // if it appears twice the last index wins. With the defaults 50, 75, 100, 150, 200,
	    // counter is 2 at 100, so index 2 is selected.
	    int percent100index = 0;
	    int counter = 0;
	    for(Iterator percentsIt = toolBarConf.getValidZoomPercents().iterator(); percentsIt.hasNext();){
            Integer percent = (Integer)percentsIt.next();
            if (percent.intValue() == 100){
                percent100index = counter;
            }
	    	// Each label is the percent formatted with the FMT_ZOOM resource pattern.
	    	lZoom.addItem(mf.format(new Object[]{percent}));
            counter++;
	    }
	    lZoom.setSelectedIndex(percent100index);
	    
	    // Builds icon and tooltip lists parallel to the ids, index for index, because addControls
	    // pairs them by position.
	    List controlIds = toolBarConf.getControlIds();
	    List controlIcons = new ArrayList();
	    List controlToolTips = new ArrayList();
	    for(Iterator controlIdsIt = controlIds.iterator(); controlIdsIt.hasNext();){
	        String controlId = (String)controlIdsIt.next();
	        // For the zoom id this adds the lZoom combo box built above, so lZoom must exist
	        // before this loop runs.
	        controlIcons.add(getIconFileFor(controlId, toolBarConf));
	        controlToolTips.add(getToolTipFor(controlId, toolBarConf));
	    }        
	    
	    Object[] ibs = controlIds.toArray();
	    Object[] imgs = controlIcons.toArray();
        // addControls takes tooltips as a String array, so the list is copied element by element;
        // a null tooltip for an unmapped id stays null.
        int tipCount = controlToolTips.size();
        String[] tip = new String[ tipCount ];
        for(int i=0; i < tipCount; i++){
            tip[i] = (String)controlToolTips.get(i);
        }
	
	    for (int iObj = 0; iObj < ibs.length; iObj++)
	    {
	      // toolbarControls mirrors the control ids, separators included.
	      toolbarControls.addElement(ibs[iObj]);
	    }
	
	    // Not floatable, so the toolbar stays docked in the panel.
	    ToolBar tbTemp = new ToolBar();
        tbTemp.setFloatable(false);
	    tbTemp.setImagePath(toolBarConf.getImagePath());
	    tbTemp.addControls(ibs, imgs, tip);
    	return tbTemp;
    }

    /**
     * Returns the lZoom combo for the zoom id and the configured icon file name for any other id;
     * an id with no icon entry gives null.
     */
    protected Object getIconFileFor(String controlId, JPreviewToolBarConfiguration toolBarConf){
        Object result;
        if (controlId.equals(JPreviewToolBarConfiguration.CONTROL_ZOOM)){
            result = lZoom;
        }
        else{
            result = toolBarConf.getControlIcons().get(controlId); 
        }
        return result;
    }
    
    protected String getToolTipFor(String controlId, JPreviewToolBarConfiguration toolBarConf){
        return (String)toolBarConf.getControlToolTips().get(controlId); 
    }
    
    /**
     * Creates the sub-components without laying them out; the toolbar made at the end is the one
     * initComponents later replaces.
     */
    public void super_initComponents()
    {
    	// Relative widths of the five status bar fields.
    	int[] ratios =
            {
                3,4,3,2,1
            };
    	String[] placeholders =
            {
                "","","","",""
            };
    	sb = new StatusBar();
    	sb.setRatio(ratios);
    	sb.setFieldValue(1, Globals.getL());
    	
    	MessageFormat mf = new MessageFormat(RM.getString(R_output.FMT_ZOOM));
    	// Status field 4 shows the current zoom, formatted with the same pattern as the zoom combo
    	// entries.
    	sb.setFieldValue(4,mf.format(new Object[]{new Integer(zoom)}));

    	tp = new TreePanel();
    	tp.addItemListener(this);
    	tp.addActionListener(this);
    	bfirstCall = true;
    	// The tree's popup menu is enabled only when isTOC is set.
    	if (isTOC)
    		tp.enablePopup(true);
    	else
    		tp.enablePopup(false);
    		
    	pTempCon1 = new JPanel();
    	pTempCon2 = new JPanel();
    	pPaper = new PagePanel(this);
    	sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    	rHorz = new Ruler(1, pPaper.pi);
    	rHorz.setUnitMultiplier(1.0);
    	

    	rVert = new Ruler(2, pPaper.pi);
    	rVert.setUnitMultiplier(1.0);

        // Skinned scroll bars are used when the desktop is active; a skin failure is only logged
        // at debug level and leaves them unskinned.
        if( UITools.desktop().isDesktopActive() ) {
            sbh = new JPssScrollBar(JScrollBar.HORIZONTAL);
            sbv = new JPssScrollBar(JScrollBar.VERTICAL);
            try {
                    JDesktopSkin.getDefault().configureComponent( sbh, "child_components/scroll_pane/scroll_bar[horizontal]");
                    JDesktopSkin.getDefault().configureComponent( sbv, "child_components/scroll_pane/scroll_bar[vertical]");
            } catch( Exception e ) {
                    JDebugPrint.logDebug ( e, "No se pudieron configurar scroll bars");
            }
        }
        else {
            sbh = new JScrollBar(JScrollBar.HORIZONTAL);
            sbv = new JScrollBar(JScrollBar.VERTICAL);
        }
    

    	// Both scroll bars report their adjustments to this panel.
    	sbh.addAdjustmentListener(this);
    	sbv.addAdjustmentListener(this);
    	updateCoordinateDisplay(5,5);

        // One shared focus catcher gives keyboard focus to whichever of the paper and its two
        // containers is clicked, so the key listeners registered next receive input.
        MouseFocusCatcher mfc = new MouseFocusCatcher();
    	
    	// Se modifica focus por mouse 
    	pPaper.addMouseListener(mfc);
    	
    	pTempCon1.addMouseListener(mfc);
    	pTempCon2.addMouseListener(mfc);
    	
    	// Se agrega key listener para control desde teclado
       	addKeyListener(pPaper);
       	// The page panel is the key listener for this panel and both containers, so keys reach it
       	// whichever of them holds focus.
       	pTempCon1.addKeyListener(pPaper);
       	pTempCon2.addKeyListener(pPaper);

    	tBar = createToolBar();

    	tBar.addActionListener(this);
    	tBar.addItemListener(this);
    }               
    
	/**
	 * Must run after initComponents, since it adds the fields created there.
	 */
	public void insertComponents()
    {
        // pTempCon1 holds the rulers along the top and left of the paper; pTempCon2 wraps it with
        // the scroll bars on the bottom and right.
        pTempCon1.setLayout(new BorderLayout());
    	pTempCon1.add(rHorz,BorderLayout.NORTH);
    	pTempCon1.add(rVert,BorderLayout.WEST);
    	pTempCon1.add(pPaper,BorderLayout.CENTER);

        if( UITools.desktop().isDesktopActive() ) {
            JScrollBar sbTH = new JPssScrollBar(JScrollBar.HORIZONTAL);
            JScrollBar sbTV = new JPssScrollBar(JScrollBar.VERTICAL);

            try {
                    JDesktopSkin.getDefault().configureComponent( sbTH, "child_components/scroll_pane/scroll_bar[horizontal]");
                    JDesktopSkin.getDefault().configureComponent( sbTV, "child_components/scroll_pane/scroll_bar[vertical]");
            } catch( Exception e ) {
                    JDebugPrint.logDebug ( e, "No se pudieron configurar scroll bars");
            }
        }
        else {
            new JScrollBar(JScrollBar.HORIZONTAL);
            new JScrollBar(JScrollBar.VERTICAL);
        }

        // Left pane of the split: a TOCHeader above the tree panel.
        p=new JPanel();
        p.setLayout(new BorderLayout());
        p.add(new TOCHeader(25),BorderLayout.NORTH);
        p.add(tp,BorderLayout.CENTER);
    
        pTempCon2.setLayout(new BorderLayout());
    	pTempCon2.add(pTempCon1,BorderLayout.CENTER);
    	pTempCon2.add(sbh,BorderLayout.SOUTH);
    	pTempCon2.add(sbv,BorderLayout.EAST);
    
    	sp.setLeftComponent(p);
    	sp.setRightComponent(pTempCon2);
    	// A divider at 0 collapses the left pane, keeping the table of contents out of sight.
    	sp.setDividerLocation(0);
    	sp.addPropertyChangeListener(this);
    
    	setLayout(new BorderLayout(0,1));
    	
    	// The toolbar is added only when hideToolbar is false; the status bar always goes at the
    	// bottom.
    	if (!hideToolbar) {
    		add(tBar,BorderLayout.NORTH);
    	}
    	
    	add(sp,BorderLayout.CENTER);
    	add(sb,BorderLayout.SOUTH);
	}	
}
