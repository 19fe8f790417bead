/*
 * Holds the preview toolbar layout: which controls appear and in what order, the zoom percentages
 * offered, the icon file and tooltip for each control, the image resource path and the output
 * directory. One shared instance is reached through getCurrent, which creates it on first use.
 * setCurrent can swap it before a preview builds its toolbar, since JZ_Preview reads it at that
 * moment. Each getter fills its field lazily from a protected getDefault method, so a subclass can
 * change defaults by overriding those methods. Controls are keyed by their id strings throughout.
 */
package com.obvivio.ereport.output;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JPreviewToolBarConfiguration
{      
	/**
	 * Control ids are the localized menu texts read from the resource manager at class load. The
	 * id list and the keys of the icon and tooltip maps therefore depend on the active resources;
	 * only the separator id is a fixed string.
	 */
	public static final String CONTROL_EXPORT = ACJOutputProcessor.RM.getString( R_output.MNU_EXPORT );
    public static final String CONTROL_PRINT = ACJOutputProcessor.RM.getString(R_output.MNU_PRINT);
    /**
     * The separator id can appear many times in the id list; its icon and tooltip are both empty
     * strings.
     */
    public static final String CONTROL_SEPARATOR = "SEPARATOR";
    public static final String CONTROL_ZOOM = ACJOutputProcessor.RM.getString(R_output.MNU_ZOOM); 
    public static final String CONTROL_NAVIGATE_FIRST = ACJOutputProcessor.RM.getString(R_output.MNU_FIRST_PAGE);
    public static final String CONTROL_NAVIGATE_PREVIOUS = ACJOutputProcessor.RM.getString(R_output.MNU_PREV_PAGE);
    public static final String CONTROL_NAVIGATE_GOTO_PAGE = ACJOutputProcessor.RM.getString(R_output.MNU_GOTO_PAGE);
    public static final String CONTROL_NAVIGATE_NEXT = ACJOutputProcessor.RM.getString(R_output.MNU_NEXT_PAGE);
    public static final String CONTROL_NAVIGATE_LAST = ACJOutputProcessor.RM.getString(R_output.MNU_LAST_PAGE);
    public static final String CONTROL_REFRESH = ACJOutputProcessor.RM.getString(R_output.MNU_REFRESH); 
    public static final String CONTROL_TOC = ACJOutputProcessor.RM.getString(R_output.MNU_TOC_TOGGLE);
    public static final String CONTROL_SHOW_MARGINS = ACJOutputProcessor.RM.getString(R_output.MNU_MARGINS_TOGGLE);
    public static final String CONTROL_ABOUT = ACJOutputProcessor.RM.getString(R_output.MNU_ERDJE_ABOUT);

    /**
     * Shared instance returned by getCurrent; null until first requested or set.
     */
    private static JPreviewToolBarConfiguration CURRENT;
    
    private List controlIds;
    
    private List validZoomPercents;
    
    private Map controlIcons;
    
    private Map controlToolTips;
    
    private String imagePath;
    
    private String outputDirectory;
    
    /**
     * Returns the shared configuration, creating a default one on the first call when none has
     * been set.
     */
    public static JPreviewToolBarConfiguration getCurrent()
    {
        if (CURRENT == null){
            CURRENT = new JPreviewToolBarConfiguration();
        }
        return CURRENT;
    }

    /**
     * Replaces the shared configuration; passing null makes the next getCurrent build a fresh
     * default.
     */
    public static void setCurrent(JPreviewToolBarConfiguration current)
    {
        CURRENT = current;
    }  
    
    /**
     * Returns the stored list itself, so changes a caller makes to it persist in this
     * configuration.
     */
    public List getValidZoomPercents() 
    {
        if (validZoomPercents == null){
            validZoomPercents = getDefaultValidZoomPercents();
        }
        return validZoomPercents;
    }

    /**
     * Defaults to "." the first time it is read while unset; setting null restores that default on
     * the next read.
     */
    public String getOutputDirectory() {       
        if (this.outputDirectory == null){
            this.outputDirectory = ".";
        }
        return outputDirectory;
    }

    public void setOutputDirectory(String outputDir) {
        this.outputDirectory = outputDir;
    }

    /**
     * The order of this list is the left-to-right order the toolbar is built in.
     */
    public List getControlIds() {
        if (this.controlIds == null){
            this.controlIds = getDefaultControlIds();
        }
        return this.controlIds;
    }

    public String getImagePath() {
        if (this.imagePath == null){
            this.imagePath = getDefaultImagePath();            
        }
        return this.imagePath;
    }

    /**
     * Maps control id to icon file name; an id missing from the map yields null when looked up.
     */
    public Map getControlIcons() {
        if (this.controlIcons == null){
            this.controlIcons = getDefaultControlIconFileNames();            
        }
        return this.controlIcons;
    }
    
    public Map getControlToolTips() {
        if (this.controlToolTips == null){
            this.controlToolTips = getDefaultControlToolTips();           
        }
        return this.controlToolTips;
    }

    /**
     * Default zoom choices are 50, 75, 100, 150 and 200; the preview initially selects the entry
     * equal to 100, here index 2.
     */
    protected List getDefaultValidZoomPercents(){
        List percents = new ArrayList();
        percents.add(new Integer(50));
        percents.add(new Integer(75));
        percents.add(new Integer(100));
        percents.add(new Integer(150));
        percents.add(new Integer(200));
        return percents;
    }
    
    /**
     * Default layout of eighteen entries: export and print, zoom, five page-navigation controls,
     * refresh, table-of-contents toggle, margins toggle and about, with separators between the
     * groups.
     */
    protected List getDefaultControlIds(){
        List controls = new ArrayList();
        controls.add(JPreviewToolBarConfiguration.CONTROL_EXPORT);
        controls.add(JPreviewToolBarConfiguration.CONTROL_PRINT);
        controls.add(JPreviewToolBarConfiguration.CONTROL_SEPARATOR);
        controls.add(JPreviewToolBarConfiguration.CONTROL_ZOOM);
        controls.add(JPreviewToolBarConfiguration.CONTROL_SEPARATOR);
        controls.add(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_FIRST);
        controls.add(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_PREVIOUS);
        controls.add(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_GOTO_PAGE);
        controls.add(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_NEXT);
        controls.add(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_LAST);
        controls.add(JPreviewToolBarConfiguration.CONTROL_SEPARATOR);        
        controls.add(JPreviewToolBarConfiguration.CONTROL_REFRESH);
        controls.add(JPreviewToolBarConfiguration.CONTROL_SEPARATOR);
        controls.add(JPreviewToolBarConfiguration.CONTROL_TOC);        
        controls.add(JPreviewToolBarConfiguration.CONTROL_SEPARATOR);
        controls.add(JPreviewToolBarConfiguration.CONTROL_SHOW_MARGINS);
        controls.add(JPreviewToolBarConfiguration.CONTROL_SEPARATOR);
        controls.add(JPreviewToolBarConfiguration.CONTROL_ABOUT);
        return controls;
    }
    
    /**
     * Package-style path the toolbar uses to locate its icon images.
     */
    protected String getDefaultImagePath(){
        return "com.obvivio.ereport.output.imgfiles";
    }
    
    /**
     * Zoom maps to an empty name because the preview puts its zoom combo box in that slot instead
     * of an icon.
     */
    protected Map getDefaultControlIconFileNames(){
        Map iconMap = new HashMap();
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_EXPORT, "export.gif");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_PRINT, "printer.gif");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_SEPARATOR, "");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_ZOOM, "");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_FIRST, "first.gif");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_PREVIOUS, "prev.gif");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_GOTO_PAGE, "gotopage.gif");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_NEXT, "next.gif");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_LAST, "last.gif");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_REFRESH, "refresh.gif");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_TOC, "dbbrowser.gif");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_SHOW_MARGINS, "margins.gif");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_ABOUT, "about.gif");
        return iconMap;
    }
    
    
    /**
     * Tooltip texts come from the resource manager; the separator's tooltip is empty.
     */
    protected Map getDefaultControlToolTips(){
        Map iconMap = new HashMap();
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_EXPORT, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_EXPORT ));
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_PRINT, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_PRINT ));
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_SEPARATOR, "");
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_ZOOM, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_ZOOM ));
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_FIRST, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_FIRSTPAGE ));
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_PREVIOUS, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_PREVPAGE ));
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_GOTO_PAGE, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_GOTOPAGE ));
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_NEXT, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_NEXTPAGE ));
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_NAVIGATE_LAST, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_LASTPAGE ));
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_REFRESH, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_REFRESH ));
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_TOC, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_TOGGLETOC ));
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_SHOW_MARGINS, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_TOGGLEMARGINS ));
        iconMap.put(JPreviewToolBarConfiguration.CONTROL_ABOUT, ACJOutputProcessor.RM.getString( R_output.TBB_TOOLTIP_ABOUT ));
        return iconMap;
    }
}
