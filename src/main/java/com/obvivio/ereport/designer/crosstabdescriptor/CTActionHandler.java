/*
 * Turns commands from the crosstab designer's popup menu into edits of the shared CTInfo model:
 * crosstab-wide settings, row and column groups, cell backgrounds and the controls placed in
 * cells. processMenuOption compares the command text with localized resource strings in three
 * passes: the whole crosstab, then the clicked group, then the clicked cell or control. Many edits
 * end by re-rendering through the FreeForm canvas and setting the designer's dirty flag. Adding or
 * removing a group removes every generated summary control, changes the group chain, re-anchors
 * the corner control and rebuilds the summaries as cLink chains leading back to that corner
 * control. The fields vRows and vCols hold the current groups and must be refreshed by
 * getRowGroups and getColGroups before findInnerControl or any summary helper reads them.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.AttrDlg;
import com.obvivio.ereport.designer.EditFormula;
import com.obvivio.ereport.designer.EnterValue;
import com.obvivio.ereport.designer.FontDlg;
import com.obvivio.ereport.designer.FormatDlg;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.SelectField;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CTActionHandler implements ActionListener, ItemListener 
{
    /**
     * Menu commands arrive as their display text, so every branch of processMenuOption compares
     * against strings from this resource manager, the same one CTDescr uses. A menu item whose
     * text differs from the resource string matches no branch and does nothing.
     */
    private static final transient ResourceManager RM = CTDescr.RM;
    /**
     * The crosstab model every command edits. Both ci.ctmh and ci.getMouseHandler() are used to
     * reach the clicked group, cell, point and control, and the FreeForm canvas c.
     */
    CTInfo ci = null;
    
    CTActionHandler(CTInfo ci)
    {
        this.ci = ci;
    }
    
    /**
     * Handles commands coming from the popup menu and its items.
     */

    public void actionPerformed(ActionEvent ev)
    {
       // Events from any other source are ignored; the command string of a popup or menu item is
       // passed on unchanged.
       if (!(ev.getSource() instanceof JPopupMenu
                || ev.getSource() instanceof JMenuItem)) return;
    
        processMenuOption(ev.getActionCommand());       
    }
    
    /**
     * The source is cast without a check, so this listener must only be registered on
     * JCheckBoxMenuItem instances. The item's selected state becomes the crosstab's grid flag and
     * marks the design as changed, without re-rendering.
     */
    public void itemStateChanged(ItemEvent ev)
    {
        JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) ev.getSource();
        ci.hasGrid = cbmi.isSelected();
        ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
    }
   
    /**
     * Builds the crosstab descriptor dialog on the frame that owns the canvas; bNewCT is passed
     * through unchanged, and processMenuOption passes false for the title-bar command.
     */
    public void openDescriptorDialog(boolean bNewCT)
    {
        new CTDescr(StaticFuncs.getFrameHandle(ci.ctmh.c),ci,bNewCT);
    }
       
    /**
     * Opens a field picker preselected with the table and field split from the group's current
     * criteria. On OK the criteria becomes TABLE.FIELD in upper case, so table orders and field
     * region give ORDERS.REGION. Cancel leaves both the group and the dirty flag untouched.
     */
    void setGroupingColumn(CTGroup g)
    {
        String sColName = g.getGroupingCriteria();
        SelectField sf = new SelectField(StaticFuncs.getFrameHandle(ci.ctmh.c),
            ((FreeForm)ci.ctmh.c).getDataSrc(),RM.getString(R_crosstabdescriptor.SELECTFIELD_TITLE_COL),
            FreeForm.getTable(sColName),FreeForm.getField(sColName),null,false,
            null,((FreeForm)ci.ctmh.c).getReportLocale());

        if(sf.isOk)
        {
            g.setGroupingCriteria(
                String.valueOf(new StringBuffer(
                String.valueOf(sf.getTable())).append(".").append(sf.getField())
                ).toUpperCase());

            ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
        }
    }

   
    /**
     * Makes up to three passes over the command text s: crosstab-wide commands, then commands on
     * the clicked group, then commands on the clicked cell and control. The insert commands create
     * a control and rewrite s to the matching set command, so the control pass then opens the
     * editor for the new control at once. For example, inserting a label rewrites s to the
     * set-caption command and the caption dialog opens. Adding a group returns early; other
     * commands fall through and match nothing later.
     */
    public void processMenuOption(String s)
    {
        if(s.equals(RM.getString(R_crosstabdescriptor.CT_TITLEBAR_DOTS))) 
        {
            openDescriptorDialog(false);
        }
        else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_SHOWALL_LINKS))) 
        {
            // Link visibility is a crosstab-wide flag, so the whole crosstab is re-rendered.
            ci.bLinksVisible = true;
            ((FreeForm)ci.ctmh.c).renderCrosstabInfo(ci);
            ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
        }
        else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_HIDEALL_LINKS))) 
        {
            ci.bLinksVisible = false;
            ((FreeForm)ci.ctmh.c).renderCrosstabInfo(ci);
            ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
        }
        else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_QUERY))) 
        {
            ((FreeForm)ci.ctmh.c).getDesigner().editSectionQuery(ci.sn.getName());
        }        
              
        // Group commands need a clicked group. When none was clicked this pass is skipped, and the
        // command can still match a cell or control command below.
        CTGroup g = ci.getMouseHandler().getClickedGroup();
        if(g!=null)
        {
            if(s.equals(RM.getString(R_crosstabdescriptor.MNU_GRP_CRITERIA)))
            {
                // The second argument is true for a row group (groupType 1). A closed chooser
                // cancels; otherwise isField picks between the field picker and the formula
                // editor.
                GrpByFieldOrFormula gbroc = new GrpByFieldOrFormula(
                    StaticFuncs.getFrameHandle(ci.getMouseHandler().c),g.groupType == 1);

                if(!gbroc.isClose)
                {
                    if(gbroc.isField)
                    {
                        setGroupingColumn(g);
                    }
                    else
                    {
                        // The formula editor starts from the current criteria and from the group
                        // control's format and locale. All three are written back together, and
                        // only on OK.
                        EditFormula e = new EditFormula(StaticFuncs.getFrameHandle(ci.getMouseHandler().c),
                            g.getGroupingCriteria(),null,null,
                            g.getGroupControl().getFormat(),
                            ((FreeForm)ci.ctmh.c).getEngine().getEvaluater(),
                            g.getGroupControl().getLocaleAsString(),
                            ((FreeForm)ci.ctmh.c).getReportLocale());

                        e.setDesigner(((FreeForm)ci.ctmh.c).getDesigner());
                        e.finishLayout();
                        if(e.isOk)
                        {
                            g.setGroupingCriteria(e.getFormula());
                            g.getGroupControl().setFormat(e.getFormat());
                            g.getGroupControl().setLocaleAsString(e.getLocaleAsString());
                            ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
                        }
                    }
                }
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_SHOW_HEADER)))
            {
                // Showing a header or footer is followed by refreshDirtyPanel rather than
                // renderCrosstabInfo, and these branches do not set the dirty flag.
                g.zHdr.setVisible(ci,true);
                ((FreeForm)ci.getMouseHandler().c).refreshDirtyPanel();
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_SHOW_FOOTER)))
            {
                g.zFtr.setVisible(ci,true);
                ((FreeForm)ci.getMouseHandler().c).refreshDirtyPanel();
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_SHOW_BREADTH)))
            {
                ((FreeForm)ci.getMouseHandler().c).refreshDirtyPanel();
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_HIDE_HEADER)))
            {
                // The selection is dropped first when the selected control sits in the header zone
                // being hidden, either as its column or as its row, so no selection is left on a
                // hidden zone.
                if(ci.ctmh.cSelected != null && (ci.ctmh.cSelected.zc.zCol == g.zHdr ||
                    ci.ctmh.cSelected.zc.zRow == g.zHdr)) ci.ctmh.cSelected = null;                

                g.zHdr.setVisible(ci,false); 
                ((FreeForm)ci.getMouseHandler().c).refreshDirtyPanel();                
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_HIDE_FOOTER)))
            {              
                // Same selection rule as for the header, applied to the footer zone.
                if(ci.ctmh.cSelected != null && (ci.ctmh.cSelected.zc.zCol == g.zFtr ||
                    ci.ctmh.cSelected.zc.zRow == g.zFtr)) ci.ctmh.cSelected = null;

                g.zFtr.setVisible(ci,false); 
                ((FreeForm)ci.getMouseHandler().c).refreshDirtyPanel();              
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_HIDE_BREADTH)))
            {
                ((FreeForm)ci.getMouseHandler().c).refreshDirtyPanel();
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_ADD_GRP_ABOVE)))
            {
                // Row groups get 60 and 20 and column groups the swapped pair, 20 and 60. The add
                // methods pass size2 twice and size1 once to addNewGroup.
                int size1 = (g.groupType == 1) ? 60 : 20;
                int size2 = (g.groupType == 1) ? 20 : 60;
                if(g.groupType == 1)
                    addRowGroup(g,size1,size2,false);
                else if(g.groupType == 2)
                    addColGroup(g,size1,size2,false);
                // Returns at once, so the cell and control passes below are skipped after a group
                // is added.
                return;
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_ADD_GRP_BELOW)))
            {
                int size1 = (g.groupType == 1) ? 60 : 20;
                int size2 = (g.groupType == 1) ? 20 : 60;
                if(g.groupType == 1)
                    addRowGroup(g,size1,size2,true);
                else if(g.groupType == 2)
                    addColGroup(g,size1,size2,true);
                return;
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_DEL_GRP)))
            {
                // Group type 1 is a row group and 2 a column group; any other type is ignored.
                if(g.groupType == 1)
                    removeRowGroup(g);
                else if(g.groupType == 2)
                    removeColGroup(g);
            }            
        }
            
        // Everything below works on the clicked cell. rc is the cell's bounds on the canvas and pc
        // the click point, and both are used to place inserted controls relative to the cell.
        ZCords zc = ci.getMouseHandler().getClickedCords();
        Rectangle rc = zc.getBounds();
        Point pc = ci.getMouseHandler().getClickedPoint();
        CTControl c = ci.getMouseHandler().getClickedControl();
        
        boolean justCreated = false;
        if(s.equals(RM.getString(R_crosstabdescriptor.MNU_INS_LBL)))
        {
            // A label fills the whole cell: it sits at the cell origin and takes the size of its
            // coordinates. Its first text is its lowercased type name.
            c = new CTControl();
            c.setType(GuiControl.LABEL);
            c.setFont(FreeForm.fLabel);
            c.setValue(c.getTypeName().toLowerCase());
            c.setLocation(0,0);
            c.zc.zRow = zc.zRow;
            c.zc.zCol = zc.zCol;
            Dimension d = c.zc.getSize();
            c.setSize(d.width,d.height);
            s = RM.getString(R_crosstabdescriptor.MNU_SET_CAPT);
            justCreated = true;
        }  
        else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_INS_FLD)))
        {
            c = new CTControl();
            c.setType(GuiControl.FIELD);
            c.setValue(c.getTypeName().toLowerCase());
            c.setFont(FreeForm.fField);
            // The control is placed at the click point relative to the cell, one pixel up and
            // left, then clamped so it fits inside the cell with a one-pixel margin. Example: cell
            // width 100, default width 80, clicked 50 pixels in gives x 49; 49+80 exceeds 99, so x
            // becomes 100-80-1 = 19.
            c.setLocation(pc.x - rc.x - 1,pc.y - rc.y - 1);
            c.setDefaultSize();
            c.zc.zRow = zc.zRow;
            c.zc.zCol = zc.zCol;
            // Size is clamped before position, so the position check uses the reduced size. A
            // control wider than the cell shrinks to width-1 and then lands at x 0.
            if(c.getHeight() > rc.height - 1) c.setHeight(rc.height - 1);
            if(c.getWidth()> rc.width - 1) c.setWidth(rc.width - 1);
            if(c.getX() + c.getWidth() > rc.width - 1) c.setX(rc.width - c.getWidth() - 1);
            if(c.getY() + c.getHeight() > rc.height - 1) c.setY(rc.height - c.getHeight() - 1);            
            s = RM.getString(R_crosstabdescriptor.MNU_SET_FLD);
            justCreated = true;
        }
        else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_INS_FORMULA)))
        {
            c = new CTControl();
            // Formula and summary inserts use the same placement and clamping as the field insert;
            // they differ only in type and in the set command chosen next.
            c.setType(GuiControl.FORMULA);
            c.setValue(c.getTypeName().toLowerCase());
            c.setFont(FreeForm.fField);
            c.setLocation(pc.x - rc.x - 1,pc.y - rc.y - 1);
            c.setDefaultSize();
            c.zc.zRow = zc.zRow;
            c.zc.zCol = zc.zCol;
            if(c.getHeight() > rc.height - 1) c.setHeight(rc.height - 1);
            if(c.getWidth()> rc.width - 1) c.setWidth(rc.width - 1);
            if(c.getX() + c.getWidth() > rc.width - 1) c.setX(rc.width - c.getWidth() - 1);
            if(c.getY() + c.getHeight() > rc.height - 1) c.setY(rc.height - c.getHeight() - 1);            
            s = RM.getString(R_crosstabdescriptor.MNU_SET_EXPR);
            justCreated = true;
        }
        else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_INS_SUMM)))
        {
            c = new CTControl();
            c.setType(GuiControl.SUMMARY);
            c.setValue(c.getTypeName().toLowerCase());
            c.setFont(FreeForm.fField);
            c.setLocation(pc.x - rc.x - 1,pc.y - rc.y - 1);
            c.setDefaultSize();
            c.zc.zRow = zc.zRow;
            c.zc.zCol = zc.zCol;
            if(c.getHeight() > rc.height - 1) c.setHeight(rc.height - 1);
            if(c.getWidth()> rc.width - 1) c.setWidth(rc.width - 1);
            if(c.getX() + c.getWidth() > rc.width - 1) c.setX(rc.width - c.getWidth() - 1);
            if(c.getY() + c.getHeight() > rc.height - 1) c.setY(rc.height - c.getHeight() - 1);            
            s = RM.getString(R_crosstabdescriptor.MNU_SET_AGGR);
            justCreated = true;
        }
        
        // A new control is only added once it has actually been created.
        if(justCreated)
        {	
	        // The new control starts without its own background and is appended to the crosstab's
	        // control list before rendering.
	        c.setBackground(null);
	        ci.vControls.addElement(c);
			((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
			((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
        }
        
        if(s.equals(RM.getString(R_crosstabdescriptor.MNU_BACKGROUND)))
        {
            // The chooser starts from the current crosstab background. A null result means it was
            // cancelled, which leaves the colour unchanged.
            Color clr = JColorChooser.showDialog(StaticFuncs.getFrameHandle(
                ci.getMouseHandler().c),RM.getString(R_crosstabdescriptor.DLG_TITLE_COLOR),ci.cBackground);
            if(clr!=null) 
            {
                ci.cBackground = clr;
                ((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
                ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
            }
        }
        else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_LINKS_CLR)))
        {
            Color clr = JColorChooser.showDialog(StaticFuncs.getFrameHandle(
                ci.getMouseHandler().c),RM.getString(R_crosstabdescriptor.DLG_TITLE_COLOR),ci.cLinks);
            if(clr!=null) 
            {
                ci.cLinks = clr;
                ((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
                ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
            }
        }
        else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_CELL_BG)))
        {
            // The chooser starts from the cell's own colour when a sparse entry exists for the
            // cell, otherwise from the crosstab background. The chosen colour is stored for the
            // cell through ci.setBackground.
            SparseCell sc = ci.getSparseCell(zc);
            
            Color clr = JColorChooser.showDialog(StaticFuncs.getFrameHandle(
                ci.getMouseHandler().c),RM.getString(R_crosstabdescriptor.DLG_TITLE_COLOR),
                sc!=null ? sc.cBackground : ci.cBackground);

            if(clr!=null) 
            {
                ci.setBackground(zc,clr);                
                ((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
                ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
            }
        }
        
        // Control commands need a control, either the clicked one or one just created above. The
        // link, delete, caption, font and style commands form one chain; the field, format,
        // formula and aggregate commands form a second, independent chain.
        if(c!=null)
        {
            if(s.equals(RM.getString(R_crosstabdescriptor.MNU_CREATE_LINK)))
            {
                ci.getMouseHandler().startLinking();
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_DEL_LINK)))
            {
                c.cLink = null;
                ((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
                ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
            }
            else if(s.startsWith(RM.getString(R_crosstabdescriptor.MNU_DEL)))
            {
                deleteControl(c);
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_SET_CAPT)))
            {
                // Edits the caption text; on OK it replaces the control's value and the crosstab
                // is re-rendered.
                EnterValue e = new EnterValue(StaticFuncs.getFrameHandle(
                    ci.getMouseHandler().c),RM.getString(R_crosstabdescriptor.MNU_SET_LBL_CAPT),
                    RM.getString(R_crosstabdescriptor.MNU_LBL_CAPT),c.getValue(),true);

                if(e.isOk)
                {
                    c.setValue(e.getValue());
                    ((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
                    ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
                }
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_SET_FONT)))
            {
                FontDlg fd = new FontDlg(StaticFuncs.getFrameHandle(
                    ci.getMouseHandler().c),RM.getString(R_crosstabdescriptor.MNU_CONTROL_FONT),
                    c.getFont(),c.getForeground(),c.getBackground(),c.getUnderline(),
                    c.getStrikethru(),false);

                if(fd.OkPressed)
                {
                    FontExt f = fd.SelectedFont;
                    // Font, colours, underline and strikeout come from the dialog, while
                    // alignment, wrap and border settings are kept from the control.
                    c.setAttributes(f.getFont(),f.GetForeground(),
                        f.GetBackground(),c.getAlignment(),f.GetUnderline(),
                        f.GetStrikeout(),c.getWrap(),c.getBorderStyle(),c.getBorderColor());
                    ((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
                    ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
                }
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_STYLE_ALIGN)))
            {
                AttrDlg ad = new AttrDlg(StaticFuncs.getFrameHandle(
                    ci.getMouseHandler().c),
                    c.getFont(),c.getForeground(),c.getBackground(),
                    c.getAlignment(),c.getWrap(),
                    c.getUnderline(),c.getStrikethru(),false);

                if(ad.isOk)
                {
                    // Only alignment and wrap are read back from the dialog; the font and colour
                    // values passed in are not changed here.
                    c.setAlignment(ad.getAlignment());
                    c.setWrap(ad.getWrap());
                    ((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
                    ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
                }
            }
            
            if(s.equals(RM.getString(R_crosstabdescriptor.MNU_SET_FLD)))
            {
                // Table names are fetched first. A failure is printed and treated like an empty
                // list, so the user gets a message and the command ends before the field picker
                // opens.
                IDataSource activeIDS = ((FreeForm)ci.ctmh.c).getDataSrc();
                Vector v = null;
                try
                {
                    v = activeIDS.getTableNames();
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

                if(v==null || v.isEmpty())
                {
                    new MessageBoxDlg(StaticFuncs.getFrameHandle(ci.ctmh.c),
                        RM.getString(R_crosstabdescriptor.DLG_TITLE_NO_SPECIFY_COLNAME),RM.getString(R_crosstabdescriptor.DLG_TXT_NO_SPECIFY_COLNAME),MessageBoxDlg.EXCLAMATION,
                        MessageBoxDlg.OK);

                    return;
                }

                if(activeIDS!=null)
                {
                    SelectField sf = new SelectField(StaticFuncs.getFrameHandle(ci.ctmh.c),
                        activeIDS,RM.getString(R_crosstabdescriptor.DLG_TITLE_SEL_FLD),FreeForm.getTable(c.getColName()),
                        FreeForm.getField(c.getColName()),c.getFormat(),true,
                        c.getLocaleAsString(),((FreeForm)ci.ctmh.c).getReportLocale());

                    if(sf.isOk)
                    {
                        // Unlike group criteria, the column name is built by FreeForm.qualifyName
                        // with the designer's quote string rather than as upper-cased TABLE.FIELD.
                        c.setColName(FreeForm.qualifyName(sf.getTable(),sf.getField(),
                            ((FreeForm)ci.ctmh.c).getDesigner().getQuote()));
                        c.setFormat(sf.getFormat());
                        c.setLocaleAsString(sf.getLocaleAsString());
                        ((FreeForm)ci.ctmh.c).renderCrosstabInfo(ci);
                        ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
                    }
                }
            }
            else if(s.equals(RM.getString(R_crosstabdescriptor.FORMATDLG_TITLE)))
            {
                // Only format and locale are updated and the design marked dirty; the crosstab is
                // not re-rendered here.
                FormatDlg fd = new FormatDlg(StaticFuncs.getFrameHandle(ci.ctmh.c),
                    c.getFormat(),c.getLocaleAsString(),
                    ((FreeForm)ci.ctmh.c).getReportLocale());

                if(fd.isOk)
                {
                    c.setFormat(fd.getFormat());
                    c.setLocaleAsString(fd.getFormatLocale());
                    ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
                }
            }           
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_SET_EXPR)))
            {
                EditFormula e = new EditFormula(StaticFuncs.getFrameHandle(ci.ctmh.c),
                    c.getFormula(),null,null,
                    c.getFormat(),
                    ((FreeForm)ci.ctmh.c).getEngine().getEvaluater(),
                    c.getLocaleAsString(),
                    ((FreeForm)ci.ctmh.c).getReportLocale());

                e.setDesigner(((FreeForm)ci.ctmh.c).getDesigner());
                e.finishLayout();
                if(e.isOk)
                {
                    c.setFormula(e.getFormula());
                    c.setFormat(e.getFormat());
                    c.setLocaleAsString(e.getLocaleAsString());
                    ((FreeForm)ci.ctmh.c).renderCrosstabInfo(ci);
                    ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
                }
            }            
            else if(s.equals(RM.getString(R_crosstabdescriptor.MNU_SET_AGGR)))
            {
                SelectAggr sa = new SelectAggr(StaticFuncs.getFrameHandle(
                    ci.getMouseHandler().c),c.sAggregate);
                if(sa.isOK)
                {
                    c.sAggregate = sa.getAggregate();
                    // The shown value is the aggregate name followed by "( )", or the lowercased
                    // type name when the chosen aggregate is null.
                    c.setValue((c.sAggregate!=null) ?
                        String.valueOf(c.sAggregate).concat("( )") :
                        c.getTypeName().toLowerCase());
                    ((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
                    ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
                }
            }
        }
    }
       
    
    /**
     * Returns false without changes when other controls link to c and the user answers No; any
     * other answer clears those controls' cLink first. The selection is cleared if it was c, then
     * c leaves vControls and the crosstab is re-rendered and marked dirty.
     */
    boolean deleteControl(CTControl c)
    {
        Vector vWho = ci.whoLinks(c);
        if(!vWho.isEmpty())
        {
            MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(
                ci.getMouseHandler().c),RM.getString(R_crosstabdescriptor.DLG_TITLE_DEL_REF_OBJ),RM.getString(R_crosstabdescriptor.DLG_TXT_DEL_REF_OBJ),
                MessageBoxDlg.QUESTION,MessageBoxDlg.YES | MessageBoxDlg.NO);

            if(mb.ReturnValue == MessageBoxDlg.NO) return false;                                                                
            
            for(int i = 0;i < vWho.size();i++)
            {
                CTControl cWho = (CTControl) vWho.elementAt(i);
                cWho.cLink = null;
            }
        }

		if(ci.ctmh.cSelected == c) ci.ctmh.cSelected = null;
		
        ci.vControls.removeElement(c);

        ((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
        ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
        
        return true;
    }
        
    /**
     * Walks the gChild chain from the static row group, leaving out the static group itself. The
     * list runs outer to inner and is empty when no row groups exist; for example static→A→B gives
     * [A, B].
     */
    public Vector getRowGroups()
    {
        CTGroup g = ci.gStaticRow.gChild;
        Vector retval = new Vector();
        for(;g!=null;g = g.gChild)
        {
        	 retval.addElement(g);
        }
        return retval;
    }
    
    /**
     * Same walk for column groups, starting below the static column group.
     */
    public Vector getColGroups()
    {
        CTGroup g = ci.gStaticCol.gChild;
        Vector retval = new Vector();
        for(;g!=null;g = g.gChild)
        {
            retval.addElement(g);
        }        
        return retval;
    }
    
    /**
     * Rebuilds the layout around the removal of row group g. It refreshes the shared lists,
     * detaches the corner control, removes every generated summary and removes the group. It then
     * re-anchors the corner control to the new innermost footers and regenerates the summaries. A
     * g not found in the row list returns before any control is touched.
     */
    public void removeRowGroup(CTGroup g)
    {
        vRows = getRowGroups();
        vCols = getColGroups();
        // ctbi is updated from the model before the summaries are rebuilt; its bOtherByCol flag
        // later picks the direction of the cross summaries.
        ci.ctbi.updateWithCI(ci);
        int i = vRows.indexOf(g);
        if (i == -1) return;
        
        // The corner control's coordinates are cleared while the summaries and the group are
        // removed. Afterwards they are reassigned to the footers of the innermost remaining column
        // and row groups, or of the static ones when none remain.
        CTControl cInner = findInnerControl();
        if (cInner != null)
        {
        	cInner.zc.zCol = null;
	        cInner.zc.zRow = null;
        }
        // Remove all summaries.
        removeOtherSummaries();
        removeColSummaries();
        removeRowSummaries();

        // The group chain changes only after all summaries are gone, because the removal helpers
        // locate summaries through the current lists and group chain.
        g.removeGroup(ci);
        vRows.removeElementAt(i);
        
	    if (cInner != null)
	    {
	        cInner.zc.zCol = vCols.isEmpty() ? ci.gStaticCol.zFtr : ((CTGroup) vCols.lastElement()).zFtr;
	        cInner.zc.zRow = vRows.isEmpty() ? ci.gStaticRow.zFtr : ((CTGroup) vRows.lastElement()).zFtr;
	    }
        
        // Column and row summaries are added before the cross summaries, because addOtherSummaries
        // starts each chain from an existing row or column summary and stops with a message if it
        // finds none.
        addColSummaries();
        addRowSummaries();
        addOtherSummaries(ci.ctbi.bOtherByCol);

        // The group just before g is then adjusted. Example: for rows [A, B, C], removing C takes
        // i from 2 to 1, so B is stretched in its footer and, now innermost, has its header
        // hidden. Removing B instead stretches A's header, since A is not innermost.
        if(--i>-1)
        {
            CTGroup cg = (CTGroup) vRows.elementAt(i);
            ci.stretchControlsInRow(cg.zFtr);
            if(i+1==vRows.size()) cg.zHdr.setVisible(ci,false);
            else ci.stretchControlsInRow(cg.zHdr);
        }

        ((FreeForm)ci.getMouseHandler().c).refreshDirtyPanel();
    }
    
    /**
     * Column counterpart of removeRowGroup, with the same order of steps, stretching columns
     * instead of rows.
     */
    public void removeColGroup(CTGroup g)
    {
        vRows = getRowGroups();
        vCols = getColGroups();
        ci.ctbi.updateWithCI(ci);
        int i = vCols.indexOf(g);
        if (i == -1) return;
        
        CTControl cInner = findInnerControl();
        if (cInner != null)
        {
        	cInner.zc.zCol = null;
	        cInner.zc.zRow = null;
        }
        // Remove all summaries.
        removeOtherSummaries();
        removeColSummaries();
        removeRowSummaries();

        g.removeGroup(ci);
        vCols.removeElementAt(i);
        
	    if (cInner != null)
	    {
	        cInner.zc.zCol = vCols.isEmpty() ? ci.gStaticCol.zFtr : ((CTGroup) vCols.lastElement()).zFtr;
	        cInner.zc.zRow = vRows.isEmpty() ? ci.gStaticRow.zFtr : ((CTGroup) vRows.lastElement()).zFtr;
	    }
        
        addColSummaries();
        addRowSummaries();
        addOtherSummaries(ci.ctbi.bOtherByCol);
       
        if(--i > -1)
        {
            CTGroup cg = (CTGroup) vCols.elementAt(i);
            ci.stretchControlsInColumn(cg.zFtr);
            if(i+1==vCols.size()) cg.zHdr.setVisible(ci,false);
            else ci.stretchControlsInColumn(cg.zHdr);
        }

        ((FreeForm)ci.getMouseHandler().c).refreshDirtyPanel();
    }
    
    /**
     * Asks for field or formula grouping first; closing that chooser cancels before any change.
     * Then the summaries are removed, a new group is added next to gParent, the row list is
     * updated to match, the summaries are rebuilt and the user sets the criteria. Cancelling that
     * last step removes the new group again through removeRowGroup.
     */
    public void addRowGroup(CTGroup gParent,int size1,int size2,boolean below)
    {
        GrpByFieldOrFormula gbroc = new GrpByFieldOrFormula(
            StaticFuncs.getFrameHandle(ci.getMouseHandler().c),true);
        
        if(!gbroc.isClose)
        {
            ci.ctbi.updateWithCI(ci);
            vRows = getRowGroups();
            vCols = getColGroups();

            CTControl cInner = null;
            
            // Only a group added below the innermost group changes which row group is innermost.
            // Only then is the corner control detached and later moved into the new group's
            // footer.
            if (below && gParent.getChild() == null)
            {
            	cInner = findInnerControl();
            	if (cInner != null)
            	{
		        	cInner.zc.zCol = null;
		        	cInner.zc.zRow = null;
            	}
            }
           
            // Remove all summaries.
            removeOtherSummaries();
            removeColSummaries();
            removeRowSummaries();
            
            // The new group is created only after all summaries have been removed, so the removal
            // still sees the old layout.
            CTGroup g = gParent.addNewGroup(ci,false,below,size2,size2,size1,true,
                false,true);
                        
            // The local list is updated to match the new chain rather than re-read. Example: with
            // [A, B], parent B below gives [A, B, G], parent A below gives [A, G, B] and parent A
            // above gives [G, A, B].
            int n = vRows.indexOf(gParent);
            if (n + 1 == vRows.size())
            {
            	if (below) vRows.addElement(g);
            	else vRows.insertElementAt(g,n);
            }
            else if (below) vRows.insertElementAt(g,n + 1);
            else vRows.insertElementAt(g,n);

            if (cInner != null)
            {
	            cInner.zc.zCol = vCols.isEmpty() ? ci.gStaticCol.zFtr : ((CTGroup) vCols.lastElement()).zFtr;
	            cInner.zc.zRow = vRows.isEmpty() ? ci.gStaticRow.zFtr : ((CTGroup) vRows.lastElement()).zFtr;
            }
            
            addColSummaries();
            addRowSummaries();
            addOtherSummaries(ci.ctbi.bOtherByCol);

            ((FreeForm)ci.getMouseHandler().c).refreshDirtyPanel();
            
            boolean isCanceled = false;
            // The criteria editor opens after the layout is rebuilt and redrawn; a true result
            // means cancelled.
            if(gbroc.isField) isCanceled = editDataField(g);
            else isCanceled = editFormula(g);
            
            if (cInner != null) ci.stretchControlsInRow(g.zFtr);

            ((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
            ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
            
            // On cancel the new group is removed, which rebuilds the summaries once more.
            if (isCanceled) removeRowGroup(g);
        }
    }
    
    /**
     * Column counterpart of addRowGroup; the chooser gets false to mark a column group.
     */
    public void addColGroup(CTGroup gParent,int size1,int size2,boolean below)
    {
        GrpByFieldOrFormula gbroc = new GrpByFieldOrFormula(
            StaticFuncs.getFrameHandle(ci.getMouseHandler().c),false);
        
        if(!gbroc.isClose)
        {
            ci.ctbi.updateWithCI(ci);
            vRows = getRowGroups();
            vCols = getColGroups();
            
            CTControl cInner = null;
            
            if (below && gParent.getChild() == null) 
            {
            	cInner = findInnerControl();
            	if (cInner != null)
            	{
		        	cInner.zc.zCol = null;
		        	cInner.zc.zRow = null;
            	}
            }
            // Remove all summaries.
            removeOtherSummaries();
            removeColSummaries();
            removeRowSummaries();
            
            CTGroup g = gParent.addNewGroup(ci,false,below,size2,size2,size1,true,
                false,true);
                        
            int n = vCols.indexOf(gParent);
            if (n + 1 == vCols.size())
            {
            	if (below) vCols.addElement(g);
            	else vCols.insertElementAt(g,n);
            }
            else if (below) vCols.insertElementAt(g,n + 1);
            else vCols.insertElementAt(g,n);

            if (cInner != null)
            {
	            cInner.zc.zCol = vCols.isEmpty() ? ci.gStaticCol.zFtr : ((CTGroup) vCols.lastElement()).zFtr;
	            cInner.zc.zRow = vRows.isEmpty() ? ci.gStaticRow.zFtr : ((CTGroup) vRows.lastElement()).zFtr;
            }
            
            addColSummaries();
            addRowSummaries();
            addOtherSummaries(ci.ctbi.bOtherByCol);
            
            ((FreeForm)ci.getMouseHandler().c).refreshDirtyPanel();
            
            boolean isCanceled = false;
            if(gbroc.isField) isCanceled = editDataField(g);
            else isCanceled = editFormula(g);
            
            if (cInner != null) ci.stretchControlsInColumn(g.zFtr);

            ((FreeForm)ci.getMouseHandler().c).renderCrosstabInfo(ci);
            ((FreeForm)ci.ctmh.c).getDesigner().isDirty = true;
            
            if (isCanceled) removeColGroup(g);
        }
    }

    /**
     * Reads the shared lists, so they must be current. It looks in the cell formed by the
     * innermost column and row groups, or by the static groups where there are none. It returns
     * the first control found there, or null for an empty cell.
     */
    CTControl findInnerControl()
    {
        CTGroup gC = vCols.isEmpty() ? ci.gStaticCol : (CTGroup) vCols.lastElement();
        CTGroup gR = vRows.isEmpty() ? ci.gStaticRow : (CTGroup) vRows.lastElement();

        Vector v = ci.getControlsInCell(
            gC,gR,2);

        return v.isEmpty() ? null : (CTControl) v.firstElement();
    }
    
    /**
     * Creates a summary control through ci.addControl at the cell origin, filling the cell of the
     * given column and row zones minus one pixel. It uses bold 12-point Dialog on light grey (234,
     * 234, 234) with a fixed alignment and decimal format; callers set the aggregate and the link.
     */
    CTControl createSummaryControl(CTZone zC,CTZone zR)
    {
       Font fSummary = Globals.createFont(this,"Dialog",Font.BOLD,12);
       Color cSummaryFill = new Color(234,234,234);
       
       Rectangle rc = new ZCords(zC,zR).getBounds();
       
       CTControl c = ci.addControl(GuiControl.SUMMARY,0,0,
            rc.width - 1,rc.height - 1,zR,zC,null);
            
        c.setFont(fSummary);
        c.setAlignment(34);
        c.setBackground(cSummaryFill);
        c.setFormat(ResourceManager.getDecimalFormat(2,2,1,0,false));
               
       return c;
    }
    
    // Lets the user type the grouping formula directly; returns true when canceled.
    private boolean editFormula(CTGroup g)
    {
        // Cancelling keeps the group's criteria, format and locale unchanged.
        EditFormula e = new EditFormula(StaticFuncs.getFrameHandle(ci.getMouseHandler().c),
            g.getGroupingCriteria(),null,null,
            g.getGroupControl().getFormat(),
            ((FreeForm)ci.ctmh.c).getEngine().getEvaluater(),
            g.getGroupControl().getLocaleAsString(),
            ((FreeForm)ci.ctmh.c).getReportLocale());

        e.setDesigner(((FreeForm)ci.ctmh.c).getDesigner());
        e.finishLayout();
        if(e.isOk)
        {
            g.setGroupingCriteria(e.getFormula());
            g.getGroupControl().setFormat(e.getFormat());
            g.getGroupControl().setLocaleAsString(e.getLocaleAsString());
        }
        else return true;
        return false;
    }

    // Returns true when the selection was canceled.
    private boolean editDataField(Object o)
    {
        // A null target counts as cancelled. Groups use their criteria as the preselected column
        // and the fixed locale string "Report"; controls use their column name and their own
        // locale.
        if (o == null) return true;
        String sColName = null;
        String sLoc = "Report";

        if(o instanceof CTGroup) sColName = ((CTGroup)o).getGroupingCriteria();
        else if(o instanceof CTControl)
        {
            sColName = ((CTControl)o).getColName();
            sLoc = ((CTControl)o).getLocaleAsString();
        }

        SelectField sf = new SelectField(StaticFuncs.getFrameHandle(ci.ctmh.c),
            ((FreeForm)ci.ctmh.c).getDataSrc(),o instanceof CTGroup ?
            RM.getString(R_crosstabdescriptor.DLG_TITLE_GRP_COL):RM.getString(R_crosstabdescriptor.DLG_TITLE_SPECIFY_FLD),
            FreeForm.getTable(sColName),FreeForm.getField(sColName),
            null,o instanceof CTControl,
            sLoc,
            ((FreeForm)ci.ctmh.c).getReportLocale());

        if(sf.isOk)
        {
            try
            {
                // Both kinds of target store TABLE.FIELD in upper case, and a control also takes
                // the picked format and locale. An exception here is printed, and the method still
                // reports OK.
                if(o instanceof CTGroup)
                {
                    ((CTGroup) o).setGroupingCriteria(String.valueOf(new StringBuffer(
                     String.valueOf(sf.getTable())).append(".").append(sf.getField())
                     ).toUpperCase());
                }
                else if(o instanceof CTControl)
                {
                    ((CTControl)o).setColName(String.valueOf(new StringBuffer(
                      String.valueOf(sf.getTable())).append(".").append(sf.getField())
                      ).toUpperCase());
                    ((CTControl)o).setFormat(sf.getFormat());
                    ((CTControl)o).setLocaleAsString(sf.getLocaleAsString());
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else return true;
        return false;
    }

    /**
     * Lists of row and column groups, outer to inner and without the static groups, shared by the
     * group operations and every summary helper. getRowGroups and getColGroups must refill them
     * first; the other-summary helpers put the static groups at index 0 only while they run.
     */
    Vector vRows = new Vector();
    Vector vCols = new Vector();
    
    /**
     * For the static row and each row group except the innermost, the first control in the cell
     * where that row meets the innermost column is unlinked and removed. Example: rows static→A→B
     * check the static row and A. Does nothing when there are no row groups.
     */
    void removeRowSummaries()
    {
        if(ci.gStaticRow.getChild() == null) return;
        
        CTGroup gC = ci.gStaticCol;
        while(gC.getChild() != null) gC = gC.getChild();
                        
        for(CTGroup g = ci.gStaticRow;g.getChild() != null;g = g.getChild())
        {
            Vector v = ci.getControlsInCell(gC,g,7);                      
            CTControl c = null;
            if(!v.isEmpty())
            {
                c = (CTControl) v.firstElement();
                c.cLink = null;
                ci.vControls.removeElement(c);
            }
        }        
    }

    /**
     * Mirror of removeRowSummaries: for the static column and each column group except the
     * innermost, the first control where that column meets the innermost row is removed.
     */
    void removeColSummaries()
    {
        if(ci.gStaticCol.getChild() == null) return;
        
        CTGroup gR = ci.gStaticRow;
        while(gR.getChild() != null) gR = gR.getChild();
                        
        for(CTGroup g = ci.gStaticCol;g.getChild() != null;g = g.getChild())
        {
            Vector v = ci.getControlsInCell(g,gR,7);                      
            CTControl c = null;
            if(!v.isEmpty())
            {
                c = (CTControl) v.firstElement();
                c.cLink = null;
                ci.vControls.removeElement(c);
            }
        }
    }
    
    /**
     * Removes the cross summaries with the static groups put at index 0. Every cell in rows
     * 0..iR-2 and columns 0..iC-2, meaning all pairs except the innermost row and column, loses
     * its first control; two row and two column groups give 2 × 2 cells. Needs both kinds of group
     * and current lists.
     */
    void removeOtherSummaries()
    {
        if(ci.gStaticCol.getChild() == null) return;
        if(ci.gStaticRow.getChild() == null) return;
        
        vCols.insertElementAt(ci.gStaticCol,0);
        vRows.insertElementAt(ci.gStaticRow,0);
        int iC = vCols.size(),iR = vRows.size();                
        
        for(int i = 0;i < iR-1;i++)
        {
            CTGroup gR = (CTGroup) vRows.elementAt(i);
            for(int j = 0;j < iC-1;j++)
            {
                CTGroup gC = (CTGroup) vCols.elementAt(j);
               
                Vector v = ci.getControlsInCell(gC,gR,7);                      
                if(!v.isEmpty())
                {
                    CTControl c = (CTControl) v.firstElement();
                    c.cLink = null;
                    ci.vControls.removeElement(c);
                }
            }           
        }
        vCols.removeElementAt(0);
        vRows.removeElementAt(0);
    }

    /**
     * Builds a chain of column summaries on the innermost row's footer, each linked to the next
     * one inward and ending at the corner control. Example: columns [A, B, C] create B's summary
     * linked to the corner control, A's linked to B's, then the static column's linked to A's.
     * Nothing is built without row groups or without a corner control.
     */
    void addColSummaries()
    {
        if(ci.gStaticRow.getChild() == null) return;
        
        CTControl cPrev = findInnerControl();        
        if(cPrev == null) return;

        CTGroup gR = vRows.isEmpty() ? ci.gStaticRow : (CTGroup) vRows.lastElement();
        int i,iC = vCols.size();
        String sAggr = ci.ctbi.sColSummary;

        for(i = iC-1;i > 0;i--)
        {
            CTGroup gC = (CTGroup) vCols.elementAt(i-1);
            CTControl c = createSummaryControl(gC.zFtr,gR.zFtr);
            c.setAggregate(sAggr);
            c.cLink = cPrev;
            cPrev = c;
        }
        if(iC > 0)
        {
            CTGroup gC = ci.gStaticCol;
            CTControl c = createSummaryControl(gC.zFtr,gR.zFtr);
            c.setAggregate(sAggr);
            c.cLink = cPrev;
        }
    }

    /**
     * Row counterpart of addColSummaries, placed in the innermost column's footer and using the
     * row summary aggregate.
     */
    void addRowSummaries()
    {
        if(ci.gStaticCol.getChild() == null) return;
        
        CTControl cPrev = findInnerControl();        
        if(cPrev == null) return;

        CTGroup gC = vCols.isEmpty() ? ci.gStaticCol : (CTGroup) vCols.lastElement();
        int i,iR = vRows.size();
        String sAggr = ci.ctbi.sRowSummary;

        for(i = iR-1;i > 0;i--)
        {
            CTGroup gR = (CTGroup) vRows.elementAt(i-1);
            CTControl c = createSummaryControl(gC.zFtr,gR.zFtr);
            c.setAggregate(sAggr);
            c.cLink = cPrev;
            cPrev = c;
        }
        if(iR > 0)
        {
            CTGroup gR = ci.gStaticRow;
            CTControl c = createSummaryControl(gC.zFtr,gR.zFtr);
            c.setAggregate(sAggr);
            c.cLink = cPrev;
        }
    }
    
    /**
     * Builds the cross summaries in every cell not on the innermost row or column, with the static
     * groups at index 0. With byCols each row chain starts at the existing control in the
     * innermost column and runs outward across the columns; otherwise each column chain starts at
     * the innermost row. A missing start control shows a message, restores the lists and returns
     * false, leaving summaries already created in place.
     */
    boolean addOtherSummaries(boolean byCols)
    {
        if(ci.gStaticCol.getChild() == null) return false;
        if(ci.gStaticRow.getChild() == null) return false;
        CTControl cPrev = findInnerControl();
        if(cPrev == null) return false;

        String sAggr = ci.ctbi.sOtherSummary;

        vCols.insertElementAt(ci.gStaticCol,0);
        vRows.insertElementAt(ci.gStaticRow,0);
        
        if(byCols)
        {
            int i,j,iC = vCols.size(),iR = vRows.size();
            // Example: with two row and two column groups (iR = iC = 3), rows 1 and then 0 each
            // take the control at column 2 as the start and create summaries at columns 1 and 0.
            // That makes four controls in all, each linked to its inner neighbour.
            for(i = iR - 2;i >= 0;i--)
            {
                CTGroup gR = (CTGroup) vRows.elementAt(i);
                for(j = iC - 1;j >= 0;j--)
                {
                    CTGroup gC = (CTGroup) vCols.elementAt(j);
                    if(j==iC-1)
                    {
                        Vector v = ci.getControlsInCell(gC,gR,7);
                        if(v.isEmpty())
                        {
                            new MessageBoxDlg(StaticFuncs.getFrameHandle(
                                ci.getMouseHandler().c),RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_OTH_SUMM),
                                RM.getString(R_crosstabdescriptor.MSGDLG_TXT_OTH_SUMM_ROW),
                                MessageBoxDlg.INFORMATION,MessageBoxDlg.OK);
                            
                            // The static groups must come out of the shared lists on every exit
                            // path.
                            vCols.removeElementAt(0);
                            vRows.removeElementAt(0);
                            return false;
                        }
                        
                        cPrev = (CTControl) v.firstElement();
                    }
                    else
                    {
                        CTControl c = createSummaryControl(gC.zFtr,gR.zFtr);
                        c.setAggregate(sAggr);
                        c.cLink = cPrev;
                        cPrev = c;
                    }
                }
            }
        }
        else
        {
            int i,j,iC = vCols.size(),iR = vRows.size();
            for(i = iC - 2;i >= 0;i--)
            {
                CTGroup gC = (CTGroup) vCols.elementAt(i);
                for(j = iR - 1;j >= 0;j--)
                {
                    CTGroup gR = (CTGroup) vRows.elementAt(j);
                    if(j==iR-1)
                    {
                        Vector v = ci.getControlsInCell(gC,gR,7);
                        if(v.isEmpty())
                        {
                            new MessageBoxDlg(StaticFuncs.getFrameHandle(
                                ci.getMouseHandler().c),RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_OTH_SUMM),
                                RM.getString(R_crosstabdescriptor.MSGDLG_TXT_OTH_SUMM_COL),
                                MessageBoxDlg.INFORMATION,MessageBoxDlg.OK);
                            
                            vCols.removeElementAt(0);
                            vRows.removeElementAt(0);
                            return false;
                        }

                        cPrev = (CTControl) v.firstElement();
                    }
                    else
                    {
                        CTControl c = createSummaryControl(gC.zFtr,gR.zFtr);
                        c.setAggregate(sAggr);
                        c.cLink = cPrev;
                        cPrev = c;
                    }
                }
            }
        }
        vCols.removeElementAt(0);
        vRows.removeElementAt(0);
        return true;
    }    
}
