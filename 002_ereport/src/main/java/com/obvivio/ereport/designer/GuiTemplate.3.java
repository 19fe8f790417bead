package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PageType;
import com.obvivio.ereport.common.PageTypes;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.exceptions.ScriptException;
import com.obvivio.ereport.common.uiswing.ListSelectDialog;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.storedproc.SPInfo;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * This class represents the GUI Template.
 */
public class GuiTemplate extends JPanel
                  implements ActionListener, ItemListener, PropertyChangeListener, FocusListener {

    /** The Resource Manager for the Designer */
    private static final transient ResourceManager RM = ACJDesigner.RM;

    /** The Free Form Window.
     * @see FreeForm
     */
    FreeForm ff = null;

    /** The HRuler (Horiz Ruler) */
    HRuler gr = null;

    /**
     * An instance of the Explorer Tree Window & related components.
     * @see HierarchyPanel
     */
    HierarchyPanel hp = null;

    /**
     * The status bar which appears at the bottom of the Designer.
     */
    StatusBar sb = new StatusBar();

    /**
     * The Horizontal Scroll Bar which is synchronized with
     * the HRuler.
     */
    JScrollBar sbh = new JScrollBar(0);

    /** An instance of the Engine to load the template. */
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

    /** This flag indicates whether the page is being worked on
     * in the landscape or portrait mode.
     */
    boolean bLandscape = false;

    /**
     * This flag indicates whether a template is being loaded.
     */
    public boolean isLoading = false;

   /**
     * This flag indicates whether a change has been made to the template.
     */
    public boolean isDirty = false;

    /**
     * This is set while recovering from an error reading the template file.
     */
    boolean bErrorReadingFile = false;

    /**
     * The style for the page's border.
     */
    int pageBorderStyle = 0;

    /**
     * This is the gap that will be used while arranging
     * the objects horizontally.
     */
    int arrangeHorGap = 15;

    /** This stores the "encoding" of the template. */
    int templateMode = 1;

    /** The color for the page's border if <code>pageBorderStyle</code> is
     * not none.
     */
    Color pageBorderColor = Color.black;

    /**
    * This maintains the size of the different  margins for the page.
    */
    Bounds pageMargins = new Bounds(0.5, 0.5, 0.5, 0.5);

    /** Page dimensions, held as doubles. */
    double pageWidth = PageTypes.getCurrentPageType().getWidth(72.0);
    /**
     * These are taken once, from the page type that is current when this panel is created, using a
     * ratio of 72.
     */
    double pageHeight = PageTypes.getCurrentPageType().getHeight(72.0);

    /**
     *  If the background attribute is a URL, this string holds the
     *  URL as a String.
     */
    String bgImageURL = "";

    /**
     * This is the Left Offset of wallpaper. It's default value is 0.
     */
    double leftOffsetOfWallpaper = 0;

    /**
     * This is the Top Offset of wallpaper. It's default value is 0.
     */
    double topOffsetOfWallpaper = 0;

    /**
     *  This holds background image url without clearing. This is passed to
     *  the page setup dialog.
     */
    String tempBGImageURL = "";

    /**
     * The location of the background image.
     */
    Bounds bgImageLocation = new Bounds(0, 0, 0, 0);

    /**
     *  This defines the style of the background image on the page.
     */
    String bgImageStyle = "";

    /**
     * This holds the collection of default user setting properties.
     */
    public Properties defaultProperties = null;

    /**
     * This holds the currently used output properties.
     */
    public Properties outputProperties = null;

    String sEval = "";

    /**
     * Should the dialog for the CustomQuery dialog appear?
     */
    private boolean bCustQueryDialog = true;

    double maxX = 0.0;

    /**
    * Loads a template file; when no file is given, the user is asked to pick one.
    */
    public void loadTemplate(String sTempFile, boolean bRefreshUI, int encoding) {

        isLoading = true;

        String curFile = "";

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
        boolean flg = false;
        String doterw =RM.getString(359);
        String jod =RM.getString(357);



        // The tokenizer also returns the "." delimiters, so each token after a dot is one
        // dot-separated segment. A match on any segment is accepted, not only the last one. For
        // example "report.erw.bak" passes, while "report" with no dot never does.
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

        if (!flg) {
            MessageFormat mf = new MessageFormat(RM.getString(590));
            new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(478),
                                    mf.format(new Object[] {curFile, RM.getString(357), RM.getString(359)}),
                                    3, 1);
        } else {
            File file = new File(curFile);
            if (!file.canRead()) {
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(478),
                                    RM.getString(552),
                                    3, 1);
            } else {
                sb.setFieldValue(3, RM.getString(996));

                // Outline, extended objects, scripts and script table are all emptied before
                // reading. This keeps a new template from inheriting entries from the one it
                // replaces.
                hp.resetTemplate();
                ff.vExtendedObjs.removeAllElements();
                ff.vExtendedObjs = new Vector(); // make sure we have a vector
                vScripts = new Vector(); // make sure we have a vector
                htScripts = new Hashtable(); // make sure we have a hashtable
                try {
                    erw.readTemplate(curFile, encoding);
                    // The file name is recorded only after a successful read, so a failed load
                    // never leaves the failing path as the current template.
                    sTemplateFile = curFile;

                    // Reset the preview.
                    if (erwG != null && erwG.prv != null) {
                        erwG.prv.setDrillDownNotUsed(true);
                        erwG.prv.setDataForVO(true, 0, 0);
                        erwG.hasBeenGenerated = false;
                    }
                    // Apply the settings held by the template manager.
                    TmplMgr tm = erw.getTmplMgr();
                    tm.clearSOCache();    // Force new select for stored objects.
                    applyTemplateSettings(tm);

                    //Store the "encoding" of this template.
                    templateMode = tm.getTemplateEncoding();

                    setParentTitle(sTemplateFile);
                } catch (Exception ex) {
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

                // The scroll extent is 3600 divided by the current unit's point ratio, rounded to
                // the nearest integer. For example, a ratio of 72 gives (int)(50 + .5) = 50.
                gr.attachScrollBar(sbh, (int)(3600 / getPointRatioForCurrentUnit() + .5));
                ff.setActiveLabel(null, false);
                ff.selectObject(null, true, true);
                ff.selectFirstZone();
                ff.resetMouseCursor();
                ff.handleEditMenu();
                ff.handleFormatMenu();
                hp.setNewTemplate(true);
                hp.fixZonesY();
                ff.setupSpanningInfo();
                hp.repaint();
                if (bRefreshUI)
                    hp.refreshPanel();


                sb.setFieldValue(3, sEval);
                isLoading = false;
                // The dirty flag is cleared only after all refresh steps, so a freshly loaded
                // template starts out unmodified.
                isDirty = false;
                ff.addAllHiddenObjectsToMenu();
                // The file is added to the recent-file list only when the load succeeds.
                addNewMruFile(curFile);
            }
        }
    }

    void setDefaultExportProperties(Properties props) {
        Globals.setDefaultExportProperties(props);
        // The designer keeps its own copy, so later changes to outputProperties leave the global
        // defaults untouched.
        outputProperties = (Properties) Globals.getDefaultExportProperties().clone();
    }

    Properties getCurrentExportProperties() {
        return outputProperties;
    }

    /**
     * Joins the names with ", ", quoting parts that contain spaces.
     */
    public String makeString(Vector v) {
        String str;
        String retval = "";
        for (int i = 0; i < v.size(); i++) {
            str = v.elementAt(i).toString();
                str = new String(str.trim()).trim();
             // Only the first dot splits the name, so "a.b.c" gives a qualifier "a" and a
             // remainder "b.c". A name that starts with a dot has indexOf 0 and is handled as
             // unqualified.
             if(str.indexOf(".")>0){
                 String str1 = str.substring(0,str.indexOf("."));
                 String str2 = str.substring(str.indexOf(".")+1);
                 str1= str1.trim();
                 str2= str2.trim();
                 // A part is quoted only if it has a space after its first character and does not
                 // already start with the quote string. With Q as the quote, "my tab.col" becomes
                 // "Qmy tabQ.col" and "ORDERS.ID" is left alone.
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
        // Items are joined with ", ", and an empty vector gives "".
        return retval;
    }//makeString()


    /**
     * Edits the custom query of the required Section.
     */
    public void editCustomSectionQuery(String sectionID) {
        Section sn = hp.findSectionByName(sectionID);

        Frame f = StaticFuncs.getFrameHandle(this);

         IDataSource activeIds = erwG.getActiveDataSource();
        // Custom queries are edited only against a JDBC data source. Any other source gets a
        // message and nothing changes.
        if (!( activeIds instanceof JDBCHandler)) {
            MessageFormat mf = new MessageFormat(RM.getString(575));
            new MessageBoxDlg(
                f,
                RM.getString(478),
                mf.format(
                    new Object[] {
                        RM.getString(842),
                        RM.getString(200),
                        RM.getString(852)}),
                0,
                1);
            return;
        }

        CustomQueryDialog dlg = new CustomQueryDialog(f, sn.getSectionQuery(), sn.getStartRange(), sn.getEndRange()
                                      , erwG.getActiveDataSource()
                                      ,sn, vParms, ff.getRuntimeParameterFieldIDs()
                                      ,ff);
        if (dlg.isOk) {
            sn.setSectionQuery(dlg.query);
            erwG.hasBeenGenerated = false;
            isDirty = true;

            sn.setResultsetRange(dlg.getStartRange(),dlg.getEndRange());
            sn.setPrintSectionIfResultsetEmpty(dlg.getPrintSectionIfResultsetEmpty());
            sn.setEmptyResultsetMessage(dlg.getEmptyResultsetMessage());
            // When the flag was cleared through setCustomSectionQueryParam, the column-adding step
            // is skipped for this one accepted query and the flag is set back to true.
            if (bCustQueryDialog) {
                //do you want to do the rest automatically?
                MessageBoxDlg mb = new MessageBoxDlg(f,
                        RM.getString(978),
                        RM.getString(37),
                        2,
                        6);
                // A return value of 4 keeps the saved query but adds no controls.
                if (mb.ReturnValue == 4) {
                    return;
                }

                //get a list of the columns
                String[] queryColumns = null;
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
                }


                // Qualify Columns, indicates columns aliased from dataset.
                Vector vQueryColumns = new Vector();
                Vector vRSColumns = new Vector();

                for(int ctr = 0; ctr < queryColumns.length; ++ctr) {
                    vRSColumns.addElement(queryColumns[ctr]);
                }

                // Columns are written back by index, so vQueryColumns must end up with at least as
                // many entries as queryColumns, in the same order.
                StaticFuncs.appendIndicesToAliasedColumns(vQueryColumns, vRSColumns);

                for(int ctr = 0; ctr < queryColumns.length; ++ctr) {
                    queryColumns[ctr] = (String)vQueryColumns.elementAt(ctr);
                }

                ListSelectDialog lsd = new ListSelectDialog(f, RM.getString(1077),
                            true, RM.getString(1076),
                                queryColumns, null);
                String[] selected = lsd.getSelectedItems();
                if (selected == null)
                    return;

                Zone detailZone = Section.findDetailZone(sn);

                // Get the maximum X to start the items on.
                Vector vTemp = ff.getLabelsInZone(detailZone);
                int maxX = 0;
                int len = vTemp.size();
                // Only controls actually in the detail zone count toward the starting X.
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

                // Fields are laid out left to right after the rightmost existing control, with one
                // gap before each. For example, with a rightmost edge of 200 and a gap of 15, the
                // first field goes at 215. If it is 80 wide, the next goes at 215 + 80 + 15 = 310.
                for (int i = 0; i < selected.length; i++) {
                    GuiControl tempGL = ff.addControl(x + arrangeHorGap, y + 6, 2);
                    tempGL.setColName(selected[i]);
                    tempGL.setDefaultWidth();
                    if (ff.isLabelAdded) {
                        Zone zTop = tempGL.getZone().parentGroupHeader;
                        if ((zTop == null) || !zTop.isVisible()) {
                            //No group header - do nothing
                        } else {
                            // The heading label sits 3 units above the bottom of the visible group
                            // header and takes the field's width. Without such a header, no label
                            // is made.
                            int y1 = zTop.getY() + zTop.getHeight() - 3;
                            GuiControl fieldLabel = ff.addControl(x + arrangeHorGap, y1, 1);
                            fieldLabel.setValue(FreeForm.getField(tempGL.getColName().toUpperCase()));
                            fieldLabel.setWidth(tempGL.getWidth());
                            ff.renderControl(fieldLabel);// For the aliasing.
                        }
                    }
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
        Section sn = hp.findSectionByName(sectionID);
        String query = "";
        sb.setFieldValue(3, RM.getString(1027));
        try {
            // A script error during export aborts the edit before any dialog opens, and the status
            // field is then left showing the export message.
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

        if (sn.getType() == 4) {
             if (!getDataSource().isStoredObjectSupported()) {
                 new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(478),
                             RM.getString(646),
                             1, 1);

                return;
            }

            SPInfo spi = (SPInfo) sn.getExtendedObject();
            spi.setSOZone(Section.findDetailZone(sn));
            spi.editStoredProc(false, 7);
        } else {
            try {
                Hashtable ht = tm.getQueryContents(sectionID);
                sSelect = makeString((Vector)ht.get("SELECT"));
                vFrom = (Vector)ht.get("FROM");
                sFrom = makeString(vFrom);
            } catch (Exception ex) {
                Globals.traceError(ex);
            }

            boolean done = false;

            // The dialog reopens until the section ID is valid and not taken by another object, or
            // until it is cancelled. Where, order, range and the other settings are still applied
            // on every accepted pass, even when the ID is rejected.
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

                    String w = StaticFuncs.removeCRLFs(qd.getFilter()).trim();
                    String wC = w.toUpperCase();
                    // The keyword is cut off together with the single character after it. "WHERE a
                    // = 1" becomes "a = 1", and "ORDER BY name" becomes "name" at the substring(9)
                    // below.
                    if (wC.startsWith("WHERE"))
                        w = w.substring(6);

                    String o = StaticFuncs.removeCRLFs(qd.getOrder()).trim();
                    String oC = o.toUpperCase();
                    if (oC.startsWith("ORDER BY"))
                        o = o.substring(9);

                    // Section IDs are stored in upper case, so both the validity check and the
                    // duplicate check see the upper-cased form.
                    String sID = qd.getSectionID().toUpperCase();
                    if (!StaticFuncs.isValidID(sID)) {
                        // pop up an error saying it's a bad ID
                        new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(498),
                                                RM.getString(602), 1, 1);
                        done = false;
                    } else {
                        // A section may keep its own name. Only a name used by some other object
                        // counts as a duplicate.
                        if (ff.isNameInUse(sID) && !sID.equals(sectionID)) {
                            // pop up an error saying it's a duplicate ID
                            new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(494),
                                                    RM.getString(570), 1, 1);
                            done = false;
                        } else {
                            // The controls are updated first because they are matched on the old
                            // name, which setName replaces next.
                            updateSectionID(sn.getName(), sID);
                            sn.setName(sID);
                            done = true;
                        }
                    }

                    // Where and order are stored only if their combined text passes the parameter
                    // check against the design and runtime parameters. Otherwise the section keeps
                    // its previous clauses.
                    if (checkParameters(StaticFuncs.getFrameHandle(this), w + " " + o, vParms
                            , ff.getRuntimeParameterFieldIDs())) {
                        sn.setWhere(w);
                        sn.setOrder(o);
                    }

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
        // Every control is checked, and each one must have a non-null section ID.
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
         DSConnectDlg ec = new DSConnectDlg(StaticFuncs.getFrameHandle(this), this.erw, this.erwG);
         // Only an accepted dialog changes the data source in the engine and in the designer.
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
        PageType ptTemp = PageTypes.getCurrentPageType();

        //Get the current page dimensions in inches.
        double cpWidth = Globals.pointsToInches(ptTemp.getWidth(1));
        double cpHeight = Globals.pointsToInches(ptTemp.getHeight(1));

        // Differences below 0.1 are treated as equal. For example, a width of 8.5 against 8.45
        // still counts as unchanged.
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
        // When the current page type no longer matches this template's size, a custom type with
        // the template's size is made current, so the dialog opens with the template's page size.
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
        // The last non-empty background URL is kept, so the dialog can still offer it after the
        // background has been cleared.
        if (bgImageURL != null && !bgImageURL.equals(""))
            tempBGImageURL = bgImageURL;

        ps.setTempBGImageURL(tempBGImageURL);
        ps.setBGImage(bgImageStyle, bgImageURL, bgImageLocation);

        ps.showDialog();

        // Nothing changes on cancel. On OK every page attribute is replaced from the dialog, and
        // the template is marked dirty and in need of regeneration.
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


} // class GuiTemplate
