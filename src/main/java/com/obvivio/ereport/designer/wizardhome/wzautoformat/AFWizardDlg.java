/*
 * Runs a three-tab formatting wizard over the open report template and, once it finishes, restyles
 * either every zone or only the selected zone with the style set chosen on the style tab. The
 * constructor builds the WizardBase, adds an info tab, a style tab and a misc tab that share the
 * FormatStylePreview and GuiTemplate held in fields, then registers itself as the wizard's
 * listener. On each tab change the chosen format index is copied into the misc tab, and for index
 * 6 its options are locked. wzPreFinished asks for confirmation in two cases, and wzFinished then
 * routes to one of four apply methods by scope and by whether the index is 6. The apply methods
 * read fonts, colours and borders from the preview, restyle and resize controls, recompute zone
 * heights, set erwD.isDirty and refresh the hierarchy panel; index 6 snaps sizes and positions to
 * fixed cell units instead of laying controls out with gaps.
 */
package com.obvivio.ereport.designer.wizardhome.wzautoformat;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.HierarchyPanel;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.Zone;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AFWizardDlg  implements WizardListener
{
    /**
     * Resource bundle loaded once for the class; every title, message and help array used below is
     * fetched from it by key.
     */
    static final transient ResourceManager RM =  
      ResourceManager.loadResources("com.obvivio.ereport.designer.wizardhome.wzautoformat.R_wzautoformat", null);
        
    /**
     * The wizard frame, kept so isCancelled can delegate to it.
     */
    private WizardBase wb = null;
    /**
     * Style tab; its selected format index is read in the tab-change, pre-finish and finish
     * callbacks.
     */
    WZ_afstyle_sheet2 wz2 = null;
    /**
     * Misc tab; its check boxes and flags decide the scope, arrangement, fitting, grid and which
     * attributes each apply method copies.
     */
    WZ_afmisc_sheet3 wz3 = null;

    /**
     * Shared with the style tab. Every apply method reads from it by element row and format index:
     * row 0 feeds the fTitle set, row 1 the label set and row 2 the field set.
     */
    FormatStylePreview fs = null;
    /**
     * Template being formatted; it gives access to the hierarchy panel, the free-form canvas, the
     * viewable width, the gaps and the selected zone.
     */
    GuiTemplate erwD      = null;
    
    private static final int BLANK           = 1;
    private static final int SINGLETABLE     = 2; 
    private static final int MULTIPLETABLE   = 3; 
    private static final int IMPORTQUERY     = 4; 
    private static final int CROSSTAB        = 5; 
    private static final int JDBCCONNECTION  = 6; 
    private static final int APPDATASRC      = 7; 
    private static final int JDBCDATASRC     = 8; 

    /**
     * Adds the tabs in display order (info, style, misc) and only then registers the listener and
     * calls showWizard. wz2 and wz3 are assigned inside the addIconTab calls, so both are set
     * before any callback can read them.
     */
    public AFWizardDlg (Frame f, GuiTemplate erwD) 
    {
        this.erwD = erwD;
        fs = new FormatStylePreview();
        
        // Package from which ImageBank loads the three tab icons.
        String sPackage  = "com.obvivio.ereport.designer.imgfiles";             

        wb = new WizardBase (f, RM.getString (R_wzautoformat.DLG_AUTOFORMATWZ_TITLE));
        wb.setFont (Globals.getDefaultFont());
        wb.setHelpEnabled (true);        

        // Title and info message wrapped in the markup that InfoCanvas renders, in a 430 by 194
        // area.
        InfoCanvas ic = new InfoCanvas(
            "<FONT size=\"16\" face=\"Dialog\">" + 
            "<B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
            RM.getString (R_wzautoformat.DLG_AUTOFORMATWZ_TITLE) +
            "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
            "<P><FONT size=\"12\" face=\"Dialog\">" + "</B></COLOR>" +
            RM.getString (R_wzautoformat.DLG_AUTOFORMATWZ_TAB_INFO_MSG) + 
            "</COLOR>" + "</FONT>" 
        , 430,194, null);

        // The help lines arrive as a String array, so the resource stored under this key must have
        // that type or the cast throws.
        String[] sHelp = 
            (String []) RM.getObject (R_wzautoformat.DLG_AUTOFORMATWZ_HLP_SHEET2);
        ic.setHelpDetails (RM.getString (R_wzautoformat.DLG_AUTOFORMATWZ_HLP_SHEET2_TITLE1),  
                           RM.getString (R_wzautoformat.DLG_AUTOFORMATWZ_HLP_SHEET2_TITLE2) ,sHelp);
        wb.addIconTab(ic,RM.getString (R_wzautoformat.DLG_AUTOFORMATWZ_TAB_INFO), ImageBank.getImage (sPackage, "help.gif"));
        // The style tab receives the same FormatStylePreview that the apply methods read later, so
        // the preview and the applied style share one source.
        wb.addIconTab(wz2 = new WZ_afstyle_sheet2(erwD, fs), RM.getString (R_wzautoformat.DLG_AUTOFORMATWZ_TAB_STYLE), ImageBank.getImage (sPackage, "status.gif"));     
        wb.addIconTab(wz3 = new WZ_afmisc_sheet3(erwD), RM.getString (R_wzautoformat.DLG_AUTOFORMATWZ_TAB_MISC), ImageBank.getImage (sPackage, "pages.gif"));     

        wb.addWizardListener(this);
        wb.showWizard();
     }



    /**
     * Only a switch onto the misc tab does work. That tab receives the style tab's current index.
     * For index 6, arranging is forced on, fitting is forced off and the grid is cleared, and the
     * boxes that could undo these choices are disabled. Any other index re-enables those three
     * boxes without changing what is selected.
     */
    public void wzTabChangedNotification(WizardBase wb, Component cOldTab, Component cNewTab){
        wb.setHelpEnabled(true);
        if (cNewTab == wz3){
            int index = wz2.getSelectedFormat();
            wz3.iFormatIndex = index;
            if(index == 6){                
                wz3.cbYesArr.setSelected( true);
                wz3.cbNoArr.setEnabled(false);
                wz3.cbYesFit.setEnabled(false);
                wz3.cbNoFit.setSelected(true);
                wz3.cbGrid.setSelected(false);
                wz3.cbGrid.setEnabled(false);                
            }
            else{
                wz3.cbNoArr.setEnabled(true);
                wz3.cbYesFit.setEnabled(true);
                wz3.cbGrid.setEnabled(true);                
            }
        }
    }

    public void wzCancelled(WizardBase wb, Component cLast){}


    /**
     * A selected index of -1 falls back to format 0. Full-report scope goes to the report-wide
     * methods; otherwise only the template's selected zone is formatted. Index 6 goes to the
     * Excel-named variants in either scope.
     */
    public void wzFinished(WizardBase wb, Component cLast) {
        
        int iFormatIndex = wz2.getSelectedFormat();
        if (iFormatIndex == -1) iFormatIndex = 0;
        
        if (wz3.isFullReport()) {
            if(iFormatIndex != 6)
                applyFormatToReport (iFormatIndex);
            else
                applyExcelFormatToReport();
        } else {
            if(iFormatIndex != 6)                
                applyFormatToZone (iFormatIndex, erwD.getSelectedZone());
            else
                applyExcelFormatToZone(erwD.getSelectedZone());                
        }
        
    }
    
    /**
     * Returns true to let finishing go ahead and false after the user answers No to either
     * confirmation.
     */
    public boolean wzPreFinished(WizardBase wb, Component cLast){
        
        // Fitting together with the grid: on No, the fit choice is moved to its No box and the
        // method returns false at once, skipping the width check.
        if( wz3.isFit() && wz3.usesGrid()){
            MessageBoxDlg mb = new MessageBoxDlg ( 
                  StaticFuncs.getFrameHandle (wb), 
                  RM.getString (R_wzautoformat.DLG_MESSAGEBOX_TITLE_CONFIRM),
                  RM.getString (R_wzautoformat.DLG_MESSAGEBOX_MSG_ASYNCGRID),
                  MessageBoxDlg.QUESTION,
                  MessageBoxDlg.YES | MessageBoxDlg.NO);            
            if(mb.ReturnValue == MessageBoxDlg.NO){
                wz3.cbNoFit.setSelected(true);
                return false;
            }
        }
        
        // The width check runs only when arranging without fitting, because that is the case in
        // which applyFormatToReport widens the page instead of wrapping rows. It estimates each
        // zone's row width from default control sizes.
        if( wz3.isArranged() && (!wz3.isFit())){
            
            boolean bShowMsg = false;
            Font fCurrZone;
            int iFormatIndex = wz2.getSelectedFormat();
            if (iFormatIndex == -1) iFormatIndex = 0;
            
            Font fTitle = null;
            Font fLabel = null;
            Font fField = null;
            // Without the font option these fonts stay null and are passed to getDefaultSize as
            // null.
            if(wz3.usesFonts()){
                fTitle = fs.getFontObject(0, iFormatIndex);
                fLabel = fs.getFontObject(1, iFormatIndex);
                fField = fs.getFontObject(2, iFormatIndex);
            }
            
            Vector vZones = erwD.getHierarchyPanel().getAllZones();

            for (int i = 0; i < vZones.size(); i++) {
                Zone z = (Zone) vZones.elementAt(i);
                // Type 5 zones are skipped here, as they are in the apply methods.
                if (z.type == 5) continue;
                
                // Labels in types 1 and 2 are sized with the title font and labels elsewhere with
                // the label font; field-like controls always use the field font.
                if (z.type == 1 || z.type == 2) {
                    fCurrZone = fTitle;
                } else {
                    fCurrZone = fLabel;
                }

                String sZone = z.getName();
                
                Vector vControls = erwD.getFreeForm().getAutoformatLabels(sZone);
                
                // Row width starts at the first control's x, then each control adds its default
                // width plus the horizontal gap. For example, a first control at x 10 and three
                // controls 100 wide with a gap of 5 give 10 + 3 × 105 = 325 pixels.
                int x = 0;
                if(!vControls.isEmpty()){
                    GuiControl gInit = (GuiControl)vControls.firstElement();
                    x = gInit.getX();
                }
                for (int j = 0; j < vControls.size(); j++) {
                    GuiControl gl = (GuiControl)vControls.elementAt(j);
                    // Control types not listed in the switch keep this empty rectangle, so they
                    // add only the gap.
                    Rectangle rect = new Rectangle(0, 0, 0, 0);
                    switch(gl.getType()) {
                        case GuiControl.LABEL:
                            rect = gl.getDefaultSize(erwD.getViewableWidth(), fCurrZone);
                            break;
                        case GuiControl.FIELD:
                        case GuiControl.FORMULA:
                        case GuiControl.SUMMARY:
                        case GuiControl.PAGE_COUNT:
                            rect = gl.getDefaultSize(erwD.getViewableWidth(), fField);
                            break;
                    }
                    x += rect.width + erwD.getHorizontalGap() ;
                    
                }

                // Converted at the template PPI. A single zone past 50 inches is enough to raise
                // the prompt, which is shown once after the loop.
                if( Globals.pixelsToInches(x, GuiTemplate.getPPI()) > 50 ){
                    bShowMsg  = true;
                }
            }
            
            if(bShowMsg){
                MessageBoxDlg mb = new MessageBoxDlg ( 
                      StaticFuncs.getFrameHandle (wb),
                      RM.getString (R_wzautoformat.DLG_MESSAGEBOX_TITLE_CONFIRM),
                      RM.getString (R_wzautoformat.DLG_MESSAGEBOX_MSG_PAGEWIDTHCROSSED),
                      MessageBoxDlg.QUESTION,
                      MessageBoxDlg.YES | MessageBoxDlg.NO);                
                if(mb.ReturnValue == MessageBoxDlg.NO)
                    return false;
            }
        }
        
        return true;
    }    
    


    /**
     * Delegates to the wizard frame.
     */
    public boolean isCancelled()
    {
        return wb.isCancelled();
    }


    /**
     * Formats every zone with format iFormatIndex in stages: style the controls zone by zone,
     * widen the page or wrap the rows, recompute zone heights, optionally build a grid around each
     * group, then set the page border and the dirty flag.
     */
    void applyFormatToReport (int iFormatIndex) {
        Font    fTitle          = fs.getFontObject  (0, iFormatIndex);
        Color   cTitleBG        = fs.getBGColor     (0, iFormatIndex);
        Color   cTitleFG        = fs.getFGColor     (0, iFormatIndex);
        // The title, label and field sets share one border style and one border colour, because
        // getBorderStyle and getBorderColor take only the format index.
        int     iTitleBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cTitleBorderClr = fs.getBorderColor (iFormatIndex);
        
        Font    fLabel          = fs.getFontObject  (1, iFormatIndex);
        Color   cLabelBG        = fs.getBGColor     (1, iFormatIndex);
        Color   cLabelFG        = fs.getFGColor     (1, iFormatIndex);
        int     iLabelBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cLabelBorderClr = fs.getBorderColor (iFormatIndex);

        Font    fField          = fs.getFontObject  (2, iFormatIndex);
        Color   cFieldBG        = fs.getBGColor     (2, iFormatIndex);
        Color   cFieldFG        = fs.getFGColor     (2, iFormatIndex);
        int     iFieldBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cFieldBorderClr = fs.getBorderColor (iFormatIndex);
        
        Color   cLineClr        = fs.getLineColor (iFormatIndex);
        int     iLineStyle      = fs.getLineStyle (iFormatIndex);
        
        boolean bFont   = wz3.usesFonts();
        boolean bColor  = wz3.usesColors();
  
        Color cRptFill = fs.getRptZoneFillColor (iFormatIndex);

        // Cycle through each zone and set the required parameters...
        HierarchyPanel hp = erwD.getHierarchyPanel();
        Vector vZones     = hp.getAllZones();
        FreeForm ff       = erwD.getFreeForm();

        // Existing grids are removed up front. New ones are built further down only when the grid
        // option is on and no zone wrapped, so in any other case the report ends with no grid.
        ff.removeAllAsyncGrids();
        // Pushes the new label or field font into the template's font choices, according to the
        // control that has focus.
        if (bFont) updateFontForActiveLabel(ff, fLabel, fField);

        // Collects one target height per visible non-type-5 zone, in zone order, for the resize
        // pass below.
        LinkList llHeights  = new LinkList();
        
        boolean bArrange    = wz3.isArranged();
        boolean bWrapped    = false;
        
        for (int i = 0; i < vZones.size(); i++) {
            Zone z = (Zone) vZones.elementAt(i);
               
            // Types 1 and 2 take the format's report fill. Every other zone, type 5 included, is
            // cleared here before the type 5 check below.
            if (z.type == 1 || z.type == 2) {
                z.setFillColor (cRptFill);
            } else {
                z.setFillColor (null); // Force transparent
            }
     
            if (z.type != 5) {
                String sZone = z.getName();
    
                // Only the controls that getAutoformatLabels returns for the zone name are
                // restyled; any other control in the zone is left as it is.
                Vector vControls = ff.getAutoformatLabels(sZone);
                for (int j = 0; j < vControls.size(); j++) {
                    GuiControl gl = (GuiControl)vControls.elementAt(j);
                    switch(gl.getType()) {
                       case GuiControl.LABEL:
                         if (z.type == 1 || z.type == 2) {
                             if (bFont) gl.setFont(fTitle);
                             
                             if (bColor) {
                                 gl.setForeground(cTitleFG);
                                 gl.setBackground(cTitleBG);
                                 gl.setBorderColor(cTitleBorderClr);
                             }
                             // Alignment and border style are set on every label whether or not
                             // the font or colour options are on.
                             gl.setAlignment(33);
                             gl.setBorderStyle(iTitleBorderStyle);
                         } else {
                             if (bFont) gl.setFont(fLabel);
                             if (bColor) {
                                 gl.setForeground(cLabelFG);
                                 gl.setBackground(cLabelBG);
                                 gl.setBorderColor(cLabelBorderClr);
                             }
                             gl.setAlignment(ACJConstants.CENTER);
                             gl.setBorderStyle(iLabelBorderStyle);
                         }
                         
                         // Resizing to the default size happens before arrangeHorizontally runs on
                         // the zone, so the layout uses the new sizes.
                         if(bArrange){
                            gl.setDefaultSize();                        
                         }
                         
                         break;
    
                       case GuiControl.FIELD:
                       case GuiControl.FORMULA:
                       case GuiControl.SUMMARY:
                       case GuiControl.PAGE_COUNT:
                         
                         if (bFont) gl.setFont(fField);
                         if (bColor) {
                             gl.setForeground(cFieldFG);
                             gl.setBackground(cFieldBG);
                             gl.setBorderColor(cFieldBorderClr);
                         }

                         if(bArrange){
                            gl.setDefaultSize();    
                         }
                         
                         // The field border style is applied after the optional resize and
                         // regardless of bColor.
                         gl.setBorderStyle(iFieldBorderStyle);                         
                         break;
    
                       // Lines get the format's line style, and their colour changes only with the
                       // colour option. Control types with no case here are left untouched.
                       case GuiControl.LINE:
                         gl.setBorderStyle(iLineStyle);
                         if(bColor)
                             gl.setBorderColor(cLineClr);
                         break;
                    }
                }
                
                // Invisible zones are styled but not rearranged. A true return from any zone marks
                // the report as wrapped, which later blocks grid creation.
                if(z.isVisible() && bArrange){
                    boolean bWrap = ff.arrangeHorizontally(false, ff.getVisibleControlsInZone(z));
                    if(bWrap) bWrapped = true;
                }
            }
        }

        // Widen the report so that the rightmost control fits
        
        if(!wz3.isFit()){
            // Without fitting, the rightmost edge of any control in the whole report, lines and
            // rectangles excepted, sets the width the page needs.
            Vector vLabels = ff.getLabels();
            int imax = 0;
            for (int j = 0; j < vLabels.size(); j++) {
                GuiControl gl = (GuiControl)vLabels.elementAt(j);
                
                if(gl.type == GuiControl.LINE || gl.type == GuiControl.RECTANGLE )
                    continue;
                
                int x1 = gl.getX() + gl.getWidth();
                if(imax < x1)
                    imax = x1;
            }
            
            // Leave some padding to the right of the widest control
            if(erwD.getViewableWidth() < (imax + 120)){
                // For example, a rightmost edge at 700 needs 820: a viewable width of 800 becomes
                // 820, while 900 is left as it is, so this step can only widen the page.
                erwD.setViewableWidth(imax + 120);
            }
            
        } else {
            
            // With fitting, every zone's visible controls go to wrapControls, including those of
            // type 5 and invisible zones. Any true result sets bWrapped, and later false results
            // do not clear it.
            for (int i = 0; i < vZones.size(); i++) {
                Zone z = (Zone) vZones.elementAt(i);
                boolean bWrap = ff.wrapControls(ff.getVisibleControlsInZone(z));
                if(bWrap)
                    bWrapped = bWrap;
            }
        }
        
        // Resize the height of the zones which we changed the width for...

        for (int i = 0; i < vZones.size(); i++) {
            Zone z = (Zone) vZones.elementAt(i);
            if (z.type == 5) continue; // Dont touch a chart zone
            if(z.isVisible()){
                    // The target height is the panel's minimum for the zone plus 5 pixels. All
                    // targets are computed before any zone is resized.
                    Integer iHeight = new Integer(hp.computeMinZoneHeight(z) + 5); 
                    llHeights.addObject(iHeight);
            }
        }

        ff.setLabelsRelativeToZones(true); // Make sure that labels' relations are maintained

        // This loop must skip exactly the zones the previous loop skipped (type 5 and invisible)
        // so that each list node pairs with its zone. For example, a minimum of 83 gives 88, and a
        // zone 100 high then gets adjustHeight(-12).
        Node n =  llHeights.getRoot();
        for (int i = 0; i < vZones.size(); i++) {
            Zone z = (Zone) vZones.elementAt(i);
            if (z.type == 5 ) continue; // Dont touch a chart zone

            if(z.isVisible()){
                int iPixels = z.getHeight(); 
                int h = ((Integer)(n.getObject())).intValue();
                z.adjustHeight( h - iPixels);
                n = n.getNext();
            }
        }

        ff.setLabelsRelativeToZones(false); // Restore flag for lbl positions manipulating

        // Create a AsyncGrid for details zone

        if(wz3.usesGrid() && (!bWrapped )){
    
        // Grids are built per section. Type 3 sections are skipped, and vDone keeps a detail zone
        // from being handled twice when several sections lead to it.
        Vector vSections = Section.getAllSections();
        Vector vDone     = new Vector();
       
            for(int i=0; i < vSections.size(); i++){

                Section sn = (Section) vSections.elementAt(i);
                if (sn.type == 3) continue;

                Zone zD = Section.findDetailZone(sn);

                // A linear scan comparing by reference.
                boolean bDone = false;
                for(int j=0; j < vDone.size(); j++ ){
                    Zone z = (Zone) vDone.elementAt(j);
                    if(zD == z)
                        bDone = true;
                }

                // Hidden detail zones, and those already recorded in vDone, get no grid.
                if((!zD.isVisible()) || bDone) {
                    continue;
                }
        
                // Add a grid spanning each visible detail zone together with
                // its parent group header and group footer.
    
                Zone zH   = zD.getParentGroupHeader();
               
                // A grid needs a visible parent group header; without one the section is skipped.
                if( (zH == null)  || (!zH.isVisible()) )
                        continue;
                
                //add the group footer zone at the end of the membs list
                Zone zF = zD.getParentGroupFooter();
                
                //create a vector containing group header, detail, child zones and group footer
                Vector vChildZones = hp.getChildZones(zD);
                // The order matters: header first, detail second, then the child zones, footer
                // last. The segment loop below walks this order from top to bottom and treats the
                // last entry as the bottom zone.
                vChildZones.insertElementAt(zH,0);
                vChildZones.insertElementAt(zD,1);
                vChildZones.addElement(zF);
                
                // Xmin and Xmax span all non-line, non-rectangle controls in these zones; bflag
                // seeds both from the first such control.
                int Xmax = 0;
                boolean bflag = false;
                int Xmin = 0;
                for (int k = 0; k < vChildZones.size(); k++) {
                
                    Zone z = (Zone) vChildZones.elementAt(k);
                    
                    Vector vControls = ff.getLabelsInZone(z); 
                    for (int j = 0; j < vControls.size(); j++) {
                        
                        GuiControl gl = (GuiControl)vControls.elementAt(j);
                        
                        if((gl.getType() == GuiControl.LINE) || gl.getType() == GuiControl.RECTANGLE) continue;
                
                        if(!bflag){
                            bflag = true;
                            Xmax = gl.getX() + gl.getWidth();
                            Xmin = gl.getX();
                        }   
                        
                        if( Xmin > gl.getX() )
                            Xmin = gl.getX();
                       
                        if( Xmax < (gl.getX() + gl.getWidth()) )
                            Xmax = gl.getX() + gl.getWidth();                      
                    }
                }
                
                // Equal bounds mean no grid. This includes the case with no qualifying controls,
                // where both stay 0.
                if( Xmax == Xmin ) continue;
                
                int hGap = erwD.getHorizontalGap();
                // The left edge sits half a gap to the left of the leftmost control, clamped at 0.
                // For example, Xmin 40 with a gap of 10 gives 35, and Xmin 3 gives 0. The right
                // edge is 3 pixels past Xmax.
                int xLHS  = ( (Xmin - hGap/2) > 0 ? Xmin-hGap/2 : 0 );
                int xRHS  =  Xmax+3;
                
                
    
                // The grid spans from the header's top to the footer's bottom less 6 pixels. Every
                // value is converted from pixels to points at the current font scale.
                AsyncGrid ag  = new AsyncGrid ( ff,
                        Globals.pixelsToPoints(xLHS, StaticFuncs.getFontScale()              ), 
                        Globals.pixelsToPoints(zH.getY(), StaticFuncs.getFontScale()         ), 
                        Globals.pixelsToPoints(xRHS - xLHS, StaticFuncs.getFontScale()       ),
                        Globals.pixelsToPoints(zF.getY() + zF.getHeight() - zH.getY() - 6, 
                        StaticFuncs.getFontScale())
                );
    
                AsyncLine al1 = null;
                AsyncLine al2 = null;
    
                // al1 tracks the line above the zone being scanned, starting at the grid's top
                // line.
                al1 = ag.getTopLine();
                for (int j = 0; j< vChildZones.size()-1; j++) { // Scan all zones except the group footer
    
                    Zone z       = (Zone) vChildZones.elementAt(j);
                    // Type 6 zones are recorded in vDone so that a later section arriving at the
                    // same detail zone skips it.
                    if(z.type == 6){
                        vDone.addElement(z);
                    }
                    
                    //horizontal line at the bottom edge of the current zone
                    try{
                        // Each zone except the footer gets a horizontal segment at its bottom
                        // edge. If addSegment throws, the trace is printed and al2 keeps its
                        // previous value.
                        al2 = ag.addSegment(  null, ag.getLeftLine(), ag.getRightLine(), Globals.pixelsToPoints(z.getY() + z.getHeight(), StaticFuncs.getFontScale()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }   
                    
                    // Only type 6 zones get cell lines, placed between the line above and the new
                    // bottom segment. sortControls returns null for an empty zone, and
                    // addAsyncLines ignores null.
                    Vector vSorted = sortControls(ff.getLabelsInZone(z));                
                    if(z.type == 6){
                        addAsyncLines(vSorted,al1, al2, ag);
                    }
                    
                    // The bottom of this zone becomes the top bound for the next one.
                    al1 = al2;
                }
    
                // The footer's lower bound is the grid's own bottom line rather than a new
                // segment.
                al2 = ag.getBottomLine();
                
                //the last zone (group footer)
                Zone z = (Zone) vChildZones.elementAt(vChildZones.size()-1);
                Vector vSorted = sortControls(ff.getLabelsInZone(z));
                
                if(z.type == 6){
                    addAsyncLines(vSorted,al1, al2, ag);
                }
    
                // The grid is registered with the canvas before its segments are shifted.
                ff.manuallyAddAsyncGrid(ag);
    
                // Shift the horizontal segments by the offset of the top line
    
                int y = Globals.pointsToPixels(ag.getTopLine().getY(), StaticFuncs.getFontScale(),false);
                
                // The top line's y is converted back to pixels, and ag.calcYFix2 turns it into a
                // delta. That delta is then added, through setYCord, to every segment whose type
                // is 2.
                int fixDelta = ag.calcYFix2( y );
                
                Hashtable htSegs = ag.getSegments();
                for (Enumeration e = htSegs.elements() ; e.hasMoreElements() ;) {
                    AsyncLine al = (AsyncLine) e.nextElement();
                    if (al.getType() == 2) {
                        ag.setYCord(al, al.getY() + fixDelta);
                    }
                }
            }
        }
     
        // Page border
        erwD.setPageBorder (fs.getPageBorderStyle(iFormatIndex), Color.black);

        // The dirty flag is set only after every change, and refreshPanel redraws the hierarchy
        // panel last.
        erwD.isDirty = true;
        hp.refreshPanel();
    }

    /**
     * Applies format 6 to the whole report. Unlike applyFormatToReport, it keeps existing grids
     * and calls adjustAsyncGrid at the end, and it styles every control in a zone, hyperlinks and
     * rectangles included. Borders depend on usesBorders, alignment and the page border are left
     * alone, and gap-based layout is replaced by snapping sizes and positions to whole cell units.
     */
    private void applyExcelFormatToReport() {
        
        int iFormatIndex = 6;
        Font    fTitle          = fs.getFontObject  (0, iFormatIndex);
        Color   cTitleBG        = fs.getBGColor     (0, iFormatIndex);
        Color   cTitleFG        = fs.getFGColor     (0, iFormatIndex);
        int     iTitleBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cTitleBorderClr = fs.getBorderColor (iFormatIndex);
        
        Font    fLabel          = fs.getFontObject  (1, iFormatIndex);
        Color   cLabelBG        = fs.getBGColor     (1, iFormatIndex);
        Color   cLabelFG        = fs.getFGColor     (1, iFormatIndex);
        int     iLabelBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cLabelBorderClr = fs.getBorderColor (iFormatIndex);

        Font    fField          = fs.getFontObject  (2, iFormatIndex);
        Color   cFieldBG        = fs.getBGColor     (2, iFormatIndex);
        Color   cFieldFG        = fs.getFGColor     (2, iFormatIndex);
        int     iFieldBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cFieldBorderClr = fs.getBorderColor (iFormatIndex);
        
        Color   cLineClr        = fs.getLineColor (iFormatIndex);
        int     iLineStyle      = fs.getLineStyle (iFormatIndex);
        
        boolean bFont   = wz3.usesFonts();
        boolean bColor  = wz3.usesColors();
        boolean bBorder = wz3.usesBorders();
  
        Color cRptFill = fs.getRptZoneFillColor (iFormatIndex);
        
        // Cycle through each zone and set the required parameters...
        HierarchyPanel hp = erwD.getHierarchyPanel();
        Vector vZones     = hp.getAllZones();
        FreeForm ff       = erwD.getFreeForm();

        if (bFont) updateFontForActiveLabel(ff, fLabel, fField);

        LinkList llHeights  = new LinkList();
        
        boolean bArrange    = wz3.isArranged();
        boolean bWrapped    = false;
        
        for (int i = 0; i < vZones.size(); i++) {
            Zone z = (Zone) vZones.elementAt(i);
            
            // The report fill goes to types 1 and 2 only when fonts are on; every other zone keeps
            // its fill.
            if( (z.type == 1 || z.type == 2) && bFont){
                z.setFillColor (cRptFill);
            }
     
            if (z.type != 5) {
                String sZone = z.getName();
                
                // All controls of the zone are styled, not only the autoformat ones.
                Vector vControls = ff.getAllControlsInZone(z);
                for (int j = 0; j < vControls.size(); j++) {
                    GuiControl gl = (GuiControl)vControls.elementAt(j);
                    switch(gl.getType()) {
                       case GuiControl.LABEL:
                         if (z.type == 1 || z.type == 2) {
                             if (bFont) gl.setFont(fTitle);
                             
                             if (bColor) {
                                 gl.setForeground(cTitleFG);
                                 gl.setBackground(cTitleBG);                                 
                             }
                             if(bBorder) {
                                 gl.setBorderColor(cTitleBorderClr);
                                 gl.setBorderStyle(iTitleBorderStyle);    
                             }
                         } else {
                             if (bFont) gl.setFont(fLabel);
                             if (bColor) {
                                 gl.setForeground(cLabelFG);
                                 gl.setBackground(cLabelBG);                                 
                             }
                             if(bBorder){
                                 gl.setBorderColor(cLabelBorderClr);
                                 gl.setBorderStyle(iLabelBorderStyle);
                             }
                         }
                         
                         if(bArrange){
                            setExcelCompatibleSize(gl);
                         }
                         
                         break;
    
                       case GuiControl.FIELD:
                       case GuiControl.FORMULA:
                       case GuiControl.SUMMARY:
                       case GuiControl.PAGE_COUNT:
                       case GuiControl.HYPERLINK:
                         if (bFont) gl.setFont(fField);
                         if (bColor) {
                             gl.setForeground(cFieldFG);
                             gl.setBackground(cFieldBG);                             
                         }
                         if(bBorder){
                             gl.setBorderColor(cFieldBorderClr);
                             gl.setBorderStyle(iFieldBorderStyle);
                         }

                         if(bArrange){
                            setExcelCompatibleSize(gl);    
                         }
                         break;
    
                       case GuiControl.LINE:
                       case GuiControl.RECTANGLE:
                         if(bBorder)
                             gl.setBorderStyle(iLineStyle);
                         if(bColor)
                             gl.setBorderColor(cLineClr);
                         // Lines and rectangles also snap when arranging; lines keep their height.
                         if(bArrange){
                             setExcelCompatibleSize(gl);
                         }
                         break;
                    }
                }
    
               
                // Positions are snapped while labels are held relative to zones, and the flag is
                // cleared straight after.
                if(z.isVisible() && bArrange){
                    ff.setLabelsRelativeToZones(true);
                    arrangeZoneControlsForExcel(ff.getVisibleControlsInZone(z));
                    ff.setLabelsRelativeToZones(false);
                }
            }
        }

        if (wz3.isFit()) {
        }
        
        for (int i = 0; i < vZones.size(); i++) {
            Zone z = (Zone) vZones.elementAt(i);
            if (z.type == 5) continue; // Dont touch a chart zone
            if(z.isVisible()){
                // The target height rounds the minimum plus 1 to the nearest whole multiple of the
                // cell height, and it may round down to 0. For example, with a unit of 17, a
                // minimum of 30 gives 31, which becomes 17 + 17 = 34.
                Integer iHeight = new Integer( getExcelCompatibleDim(hp.computeMinZoneHeight(z) + 1,xlUnitCellHeightPix, false));
                llHeights.addObject(iHeight);
            }
        }

        ff.setLabelsRelativeToZones(true); // Make sure that labels' relations are maintained

        // Same pairing rule as in applyFormatToReport: the skips here must match the loop that
        // filled the list.
        Node n =  llHeights.getRoot();
        for (int i = 0; i < vZones.size(); i++) {
            Zone z = (Zone) vZones.elementAt(i);
            if (z.type == 5 ) continue; // Dont touch a chart zone
            
            if(z.isVisible()){
                int iPixels = z.getHeight(); 
                int h = ((Integer)(n.getObject())).intValue();
                z.adjustHeight( h - iPixels);
                n = n.getNext();
            }
        }

        ff.setLabelsRelativeToZones(false); // Restore flag for lbl positions manipulating
        // Existing grids are kept and passed to adjustAsyncGrid after the resize, rather than
        // removed and rebuilt.
        hp.adjustAsyncGrid();
        
        erwD.isDirty = true;
        hp.refreshPanel();
    }
    
    /**
     * Cell unit sizes in pixels, fixed when the class loads from the PPI that GuiTemplate reports
     * at that moment; a later change to the PPI does not update them.
     */
    private static final int xlUnitCellWidthPix  = Globals.inchesToPixels(0.6354166666666666,  GuiTemplate.getPPI());
    private static final int xlUnitCellHeightPix = Globals.inchesToPixels(0.17708333333333334,  GuiTemplate.getPPI());
    
//---------------------------
    // for changing the size to Excel Compatible size
    private void setExcelCompatibleSize(GuiControl l){

        // Width is rounded to whole cell widths and, except for lines, height to whole cell
        // heights. Round-up is on, so neither becomes 0. The results are written into the
        // rectangle returned by getRectangle.
        Rectangle r = l.getRectangle();
        r.width     = getExcelCompatibleDim(r.width, xlUnitCellWidthPix, true);
        if(l.getType()!=GuiControl.LINE)
            r.height    = getExcelCompatibleDim(r.height, xlUnitCellHeightPix, true);
    }
//---------------------------    
    // for transforming an existing label's dimension to a more Excel Compatible dimension
    private int getExcelCompatibleDim(int dim, int unit, boolean bRound){
        
        // Rounds dim to the nearest multiple of unit, with halves going up: the first term keeps
        // the whole units, and the second adds one more unit when the remainder is at least half a
        // unit. With unit 20, 45 gives 40 + (10/20)·20 = 40, 55 gives 40 + (30/20)·20 = 60, 10
        // gives 20 and 9 gives 0, or 20 with bRound. A zero unit would throw ArithmeticException.
        int newDim = dim / unit * unit + (dim % unit  * 2) / unit * unit;
        if(bRound && newDim == 0)
            return unit;
        else
            return newDim;
    }
//---------------------------
    // Snaps the location of each GuiControl in one zone to the Excel cell grid
    private void arrangeZoneControlsForExcel(Vector vObjects)
    {
        if(vObjects.isEmpty()) return;
 
        // Snaps each control's x to the cell width and its y to the cell height, rounding to
        // nearest without round-up, so a control at 0 stays at 0. For example, with unit 20, x 29
        // becomes 20 and x 31 becomes 40. Sizes are not touched here.
        for (int i = 0; i < vObjects.size(); i++) {
            GuiControl l = (GuiControl)vObjects.elementAt(i);
            l.setX(getExcelCompatibleDim(l.getX(),xlUnitCellWidthPix, false));
            l.setY(getExcelCompatibleDim(l.getY(),xlUnitCellHeightPix, false));
        }
    }    
    

    /**
     * Adds cell lines to a grid for one zone's controls, which must arrive sorted by y and then x,
     * as sortControls leaves them. Controls with exactly the same y form a row. Each row closes
     * with a horizontal segment below its tallest control plus half the vertical gap. Each control
     * in a row except the last gets a vertical segment at its right edge plus half the horizontal
     * gap, running between the row's upper and lower lines.
     */
    void addAsyncLines( Vector vSorted, AsyncLine top, AsyncLine bottom, AsyncGrid ag)
    {
        if( (vSorted == null) || (vSorted.size() == 0)) return;
         
        AsyncLine al1 = top;
        AsyncLine al2 = bottom;
        
        GuiControl firstControl = (GuiControl)vSorted.firstElement();
        int y1      = firstControl.getY();
        // height grows to the tallest control seen and is not reset when a new row starts, so a
        // row's closing line sits at least that far below the row's top.
        int height  = ((GuiControl)vSorted.firstElement()).getHeight();
        
        Vector vCurrControls = new Vector();
        
        try{
        for(int j=0; j<vSorted.size(); j++){
            GuiControl gl = (GuiControl)vSorted.elementAt(j);
            
            // A control with the same y joins the current row; any other y closes the current row,
            // and a new row starts with gl.
            if( gl.getY() == y1 ) {
                vCurrControls.addElement(gl);
                if(height < gl.getHeight())
                    height = gl.getHeight();
            } else {
                // The horizontal line closing the row, converted to points at the current font
                // scale.
                al2 = ag.addSegment( 
                    null, 
                    ag.getLeftLine(), 
                    ag.getRightLine(), 
                    Globals.pixelsToPoints( 
                        y1 + height + erwD.getVerticalGap() / 2 , 
                        StaticFuncs.getFontScale() 
                    ) 
                );
                // The last control in a row gets no vertical segment; the grid's right line bounds
                // it.
                for( int k=0; k<vCurrControls.size()-1; k++){
                    GuiControl guiCl = (GuiControl)vCurrControls.elementAt(k); 
                    ag.addSegment( 
                        null,
                        al1, 
                        al2, 
                        Globals.pixelsToPoints( 
                            guiCl.getX() + guiCl.getWidth() + (erwD.getHorizontalGap() / 2) , StaticFuncs.getFontScale()) 
                    );
                }
                y1 = gl.getY();
                vCurrControls = new Vector();
                vCurrControls.addElement(gl);
                al1 = al2;
            }
        }
        
        // The final row's vertical segments run down to the bottom line passed in, and no
        // horizontal segment is added below that row.
        al2 = bottom;
        for( int k=0; k<vCurrControls.size()-1; k++){
                    GuiControl guiCl = (GuiControl)vCurrControls.elementAt(k); 
                    ag.addSegment( 
                        null,
                        al1, 
                        al2, 
                        Globals.pixelsToPoints( 
                            guiCl.getX() + guiCl.getWidth() + (  (erwD.getHorizontalGap() / 2) / 2), StaticFuncs.getFontScale()) 
                    );
        }
        } catch (Exception ex) {
            // Any exception from addSegment stops the remaining lines for this zone and is
            // printed.
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Insertion sort into a new Vector by y and then x. A control that ties an existing one on
     * both keys is placed after it. Returns null, not an empty Vector, for null or empty input.
     * For example, controls at (x,y) (50,10), (20,10) and (5,30) sort to (20,10), (50,10), (5,30).
     */
    Vector sortControls( Vector vControls)
    {        
        if( (vControls == null) || (vControls.size() == 0)) return null;
        
        Vector vSorted = new Vector();
        for(int j=0; j<vControls.size(); j++){
            GuiControl gl = (GuiControl)vControls.elementAt(j);
            int y1 = gl.getY();
            int x1 = gl.getX();
 
            int k;
            for( k=0; k<vSorted.size(); k++){
                 GuiControl glSortX = (GuiControl)vSorted.elementAt(k);
                 int x2 = glSortX.getX();
                 int y2 = glSortX.getY();
                 // Stop at the first entry that is lower on the page, or on the same row further
                 // right; otherwise append.
                 if(    
                    ( y1 < y2 ) || 
                    ( (y1 == y2 ) && ( x1 < x2 )) 
                   ) 
                       break;
              }   

              if( k >= vSorted.size() )
                 vSorted.addElement(gl);
              else
                 vSorted.insertElementAt(gl, k);   
          }
        
          return vSorted;  

    }
    
    /**
     * Single-zone form of applyFormatToReport. It applies the same styling rules to the zone's
     * autoformat controls, then arranges, widens or wraps, and resizes this zone alone. It builds
     * no grid and sets no page border.
     */
    void applyFormatToZone (int iFormatIndex, Zone z) {
        Font    fTitle          = fs.getFontObject  (0, iFormatIndex);
        Color   cTitleBG        = fs.getBGColor     (0, iFormatIndex);
        Color   cTitleFG        = fs.getFGColor     (0, iFormatIndex);
        int     iTitleBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cTitleBorderClr = fs.getBorderColor (iFormatIndex);
        
        Font    fLabel          = fs.getFontObject  (1, iFormatIndex);
        Color   cLabelBG        = fs.getBGColor     (1, iFormatIndex);
        Color   cLabelFG        = fs.getFGColor     (1, iFormatIndex);
        int     iLabelBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cLabelBorderClr = fs.getBorderColor (iFormatIndex);

        Font    fField          = fs.getFontObject  (2, iFormatIndex);
        Color   cFieldBG        = fs.getBGColor     (2, iFormatIndex);
        Color   cFieldFG        = fs.getFGColor     (2, iFormatIndex);
        int     iFieldBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cFieldBorderClr = fs.getBorderColor (iFormatIndex);
        
        Color   cLineClr        = fs.getLineColor (iFormatIndex);
        int     iLineStyle      = fs.getLineStyle (iFormatIndex);
  
        boolean bFont   = wz3.usesFonts();
        boolean bColor  = wz3.usesColors();
        boolean bArrange    = wz3.isArranged();

        HierarchyPanel hp = erwD.getHierarchyPanel();
        FreeForm ff       = erwD.getFreeForm();
        // All grids in the report are removed, not just those over this zone, and none are rebuilt
        // here.
        ff.removeAllAsyncGrids();

        if (bFont) updateFontForActiveLabel(ff, fLabel, fField);

        if (z.type == 1 || z.type == 2) { 
            z.setFillColor (fs.getRptZoneFillColor (iFormatIndex));
        } else {
            z.setFillColor (null); // Force transparent
        }
   
        // Type 5 zones only have their fill cleared.
        if (z.type == 5) return;
        
        String sZone = z.getName();
    
        Vector vControls = ff.getAutoformatLabels(sZone);
        for (int j = 0; j < vControls.size(); j++) {
            GuiControl gl = (GuiControl)vControls.elementAt(j);
            switch(gl.getType()) {
                case GuiControl.LABEL:
                  if (z.type == 1 || z.type == 2) {
                      if (bFont) gl.setFont(fTitle);
                      if (bColor) {
                          gl.setForeground(cTitleFG);
                          gl.setBackground(cTitleBG);
                          gl.setBorderColor(cTitleBorderClr);
                      }
                      gl.setAlignment(33);
                      gl.setBorderStyle(iTitleBorderStyle);
                  } else {
                      if (bFont) gl.setFont(fLabel);
                      if (bColor) {
                          gl.setForeground(cLabelFG);
                          gl.setBackground(cLabelBG);
                          gl.setBorderColor(cLabelBorderClr);
                      }
                      gl.setAlignment(ACJConstants.CENTER);
                      gl.setBorderStyle(iLabelBorderStyle);
                  }
                  if (bArrange) gl.setDefaultSize();
                  break;

                case GuiControl.FIELD:
                case GuiControl.FORMULA:
                case GuiControl.SUMMARY:
                case GuiControl.PAGE_COUNT:
                  if (bFont) gl.setFont(fField);
                  if (bColor) {
                      gl.setForeground(cFieldFG);
                      gl.setBackground(cFieldBG);
                      gl.setBorderColor(cFieldBorderClr);
                  }
                  if (bArrange) gl.setDefaultSize();
                  gl.setBorderStyle(iFieldBorderStyle);
                  break;

                case GuiControl.LINE:
                  gl.setBorderStyle(iLineStyle);
                  if(bColor)
                      gl.setBorderColor(cLineClr);
                  break;
            }
        }
           
        // A hidden zone is styled but not laid out or resized, and the method returns before
        // erwD.isDirty is set.
        if (!z.isVisible()) return;

        // The wrap result is not used here, since this method builds no grid.
        if(bArrange)
            ff.arrangeHorizontally(false, ff.getVisibleControlsInZone(z));

        if(!wz3.isFit()){

            // The needed width is measured from this zone's visible controls only, with the same
            // 120-pixel padding as in the report path.
            Vector vLabels = ff.getVisibleControlsInZone(z);
            int imax = 0;
            for (int j = 0; j < vLabels.size(); j++) {
                GuiControl gl = (GuiControl)vLabels.elementAt(j);
                
                if(gl.type == GuiControl.LINE || gl.type == GuiControl.RECTANGLE)
                    continue;
                
                int x1 = gl.getX() + gl.getWidth();
                if(imax < x1)
                    imax = x1;
            }
        
            if(erwD.getViewableWidth() < (imax + 120)){
                erwD.setViewableWidth(imax + 120);
            }
        }
        else{
        
            ff.wrapControls( ff.getVisibleControlsInZone( z )  );

        }

        // Minimum height plus 5, as in the report path. For example, 83 gives 88, and a zone 100
        // high then gets adjustHeight(-12).
        int h = hp.computeMinZoneHeight(z) + 5; 

        ff.setLabelsRelativeToZones(true); // Make sure that labels' relations are maintained

        int iPixels = z.getHeight(); 
        z.adjustHeight( h - iPixels);

        ff.setLabelsRelativeToZones(false); // Restore flag for lbl positions manipulating

        erwD.isDirty = true;
        hp.refreshPanel();

    }

//--------------------------------------------
    private void applyExcelFormatToZone(Zone z) {
        
        // Single-zone form of applyExcelFormatToReport, always using format 6. Unlike
        // applyFormatToZone, it leaves existing grids in place and calls adjustAsyncGrid after
        // resizing.
        int iFormatIndex = 6;
        Font    fTitle          = fs.getFontObject  (0, iFormatIndex);
        Color   cTitleBG        = fs.getBGColor     (0, iFormatIndex);
        Color   cTitleFG        = fs.getFGColor     (0, iFormatIndex);
        int     iTitleBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cTitleBorderClr = fs.getBorderColor (iFormatIndex);
        
        Font    fLabel          = fs.getFontObject  (1, iFormatIndex);
        Color   cLabelBG        = fs.getBGColor     (1, iFormatIndex);
        Color   cLabelFG        = fs.getFGColor     (1, iFormatIndex);
        int     iLabelBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cLabelBorderClr = fs.getBorderColor (iFormatIndex);

        Font    fField          = fs.getFontObject  (2, iFormatIndex);
        Color   cFieldBG        = fs.getBGColor     (2, iFormatIndex);
        Color   cFieldFG        = fs.getFGColor     (2, iFormatIndex);
        int     iFieldBorderStyle= fs.getBorderStyle(iFormatIndex);
        Color   cFieldBorderClr = fs.getBorderColor (iFormatIndex);
        
        Color   cLineClr        = fs.getLineColor (iFormatIndex);
        int     iLineStyle      = fs.getLineStyle (iFormatIndex);

        boolean bFont   = wz3.usesFonts();
        boolean bColor  = wz3.usesColors();
        boolean bBorder = wz3.usesBorders();

        Color cRptFill = fs.getRptZoneFillColor (iFormatIndex);

        HierarchyPanel hp = erwD.getHierarchyPanel();
        FreeForm ff       = erwD.getFreeForm();
        if (bFont) updateFontForActiveLabel(ff, fLabel, fField);

        boolean bArrange    = wz3.isArranged();

        // The report fill is applied only to types 1 and 2 and only with fonts on; other zones
        // keep their fill.
        if ( (z.type == 1 || z.type == 2) && bFont) { 
            z.setFillColor (cRptFill);
        }
   
        // Type 5 zones get at most the fill above.
        if (z.type == 5) return;
        
        String sZone = z.getName();
    
        Vector vControls = ff.getAllControlsInZone(z);
        for (int j = 0; j < vControls.size(); j++) {
            GuiControl gl = (GuiControl)vControls.elementAt(j);
            switch(gl.getType()) {
                case GuiControl.LABEL:
                  if (z.type == 1 || z.type == 2) {
                      if (bFont) gl.setFont(fTitle);
                      if (bColor) {
                          gl.setForeground(cTitleFG);
                          gl.setBackground(cTitleBG);
                      }
                      if(bBorder){
                          gl.setBorderColor(cTitleBorderClr);
                          gl.setBorderStyle(iTitleBorderStyle);
                      }
                  } else {
                      if (bFont) gl.setFont(fLabel);
                      if (bColor) {
                          gl.setForeground(cLabelFG);
                          gl.setBackground(cLabelBG);
                      }
                      if(bBorder) {
                         gl.setBorderColor(cLabelBorderClr);
                         gl.setBorderStyle(iLabelBorderStyle);
                      }
                  }
                  if (bArrange) setExcelCompatibleSize(gl);
                  break;

                case GuiControl.FIELD:
                case GuiControl.FORMULA:
                case GuiControl.SUMMARY:
                case GuiControl.PAGE_COUNT:
                case GuiControl.HYPERLINK:
                  if (bFont) gl.setFont(fField);
                  if (bColor) {
                      gl.setForeground(cFieldFG);
                      gl.setBackground(cFieldBG);
                  }
                  if(bBorder) {
                      gl.setBorderColor(cFieldBorderClr);
                      gl.setBorderStyle(iFieldBorderStyle);
                  }
                  if (bArrange) setExcelCompatibleSize(gl);
                  break;

                case GuiControl.LINE:
                case GuiControl.RECTANGLE:
                  if(bBorder) gl.setBorderStyle(iLineStyle);
                  if(bColor)  gl.setBorderColor(cLineClr);                  
                  if (bArrange) setExcelCompatibleSize(gl);
                  break;
            }
        }
           
        // A hidden zone is styled, but it is neither snapped nor resized, and the dirty flag is
        // not set.
        if (!z.isVisible()) return;

        // Snap control locations to the Excel cell grid
        
        if(bArrange){
            ff.setLabelsRelativeToZones(true);
            arrangeZoneControlsForExcel(ff.getVisibleControlsInZone(z));
            ff.setLabelsRelativeToZones(false);
        }

        if (wz3.isFit()) {
        }

        // The height is snapped to whole cell heights from the minimum plus 1, without round-up,
        // as in the report path.
        int h = getExcelCompatibleDim(hp.computeMinZoneHeight(z)+1,xlUnitCellHeightPix,false);

        ff.setLabelsRelativeToZones(true); // Make sure that labels' relations are maintained

        int iPixels = z.getHeight(); 
        z.adjustHeight( h - iPixels);

        ff.setLabelsRelativeToZones(false); // Restore flag for lbl positions manipulating
        // Existing grids are adjusted after the resize instead of being removed.
        hp.adjustAsyncGrid();

        erwD.isDirty = true;
        hp.refreshPanel();

    }

    /**
     * Does something only when an active label exists. The focussed label's type picks which font
     * goes to setFontChoices, together with that label's underline setting: label-like types get
     * fLabel, field-like types get fField, and any other type changes nothing.
     */
    private void updateFontForActiveLabel(FreeForm ff, Font fLabel, Font fField){        
        if(ff.getActiveLabel() != null){
            GuiControl focussedLabel = ff.getFocussedLabel();
            switch(focussedLabel.type){
                case GuiControl.LABEL:
                case GuiControl.RUNTIME_PARAMETER_FIELD:
                case GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK:
                case GuiControl.HYPERLINK:
                case GuiControl.STOREDPROC:
                    erwD.setFontChoices(fLabel, focussedLabel.getUnderline());
                    break;
                case GuiControl.FIELD:
                case GuiControl.FORMULA:
                case GuiControl.SUMMARY:
                case GuiControl.PAGE_COUNT:                                        
                    erwD.setFontChoices(fField, focussedLabel.getUnderline());
                    break;
            }
        }        
    }

}
