/*
 * Models a crosstab in the report designer and draws, hit-tests and validates it. Two chains of
 * CTGroup objects start at the static row group and the static column group. Each chain is linked
 * through gChild from outermost to innermost group, and together they lay out the row header area
 * on the left, the column header area on top and the detail area at the bottom right. Controls
 * live in vControls, each placed in the cell formed by one row zone and one column zone, and one
 * control may point at another through cLink. vSparseCells keeps per-cell formatting that differs
 * from scDefault, while mouse and menu actions go to CTMouseHandler and CTActionHandler, which are
 * both built with this object and receive the paint origin on each paint call.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.Zone;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenuItem;

public class CTInfo
{
    /**
     * Shares the resource manager of CTDescr, used here to look up the texts of the delete dialog
     * and of the validation messages.
     */
    static private transient final ResourceManager RM = CTDescr.RM;

    /**
     * These flags are distinct powers of two (1, 2, 4, 8, 0x10, 0x20), so they can be combined
     * with bitwise OR and tested with AND.
     */
    static final int STATIC_ROW_HDR = 1;
    static final int STATIC_COL_HDR = 2;

    static final int STATIC_ROW_FTR = 4;
    static final int STATIC_COL_FTR = 8;

    static final int INNERMOST = 0x0010;
    static final int SUMMARY   = 0x0020;

    /**
     * Group-type codes. The static groups are built with 1 and 2 as their last constructor
     * argument, addGroupBelow picks the column chain only for 2, and getClickedZone treats
     * groupType 2 as a column group.
     */
    public static final int ROW_GROUP = 1;
    public static final int COL_GROUP = 2;
    public static final int DEFAULT_SIZE = 20;
    static final int MINIMUM_SIZE = 20;
    Section sn = null;
    /**
     * Turns the drawing of control-to-control link arrows in paint on or off; cLinks below is
     * their colour.
     */
    boolean bLinksVisible = true;
    /**
     * Holds only cells whose formatting differs from scDefault; setBackground removes a cell once
     * it matches the default again.
     */
    Vector vSparseCells = null;
    /**
     * Every control of the crosstab, in insertion order. deleteControls swaps in a new Vector
     * instead of removing in place, so a reference taken before a deletion no longer reflects the
     * list afterwards.
     */
    Vector vControls = null;
    /**
     * Reference formatting that isRedundantCell compares sparse cells against.
     */
    SparseCell scDefault = null;
    boolean bRepeatRows = false;
    boolean bRepeatCols  = false;
    boolean hasGrid = false;
    CTBriefInfo ctbi = new CTBriefInfo();
    CTGroup gStaticRow = null;
    CTGroup gStaticCol = null;
    Zone zCrosstab = null;
    Color cBackground = null;
    Color cLinks = Color.gray;
    Color cForeground = Color.black;
    Font f = null;
    FontMetrics fm = null;
    CTMouseHandler ctmh = null;
    CTActionHandler ctah = null;
    /**
     * Builds a crosstab with only the two static groups and no controls or sparse cells. The font
     * is requested as Serif with style 1, which is Font.BOLD in AWT, at size 16, and its metrics
     * are fetched right after.
     */
    public CTInfo(Section sn, Zone z)
    {
        this.sn = sn;
        zCrosstab = z;
        vSparseCells = new Vector();
        vControls = new Vector();
        scDefault = new SparseCell();
        ctmh = new CTMouseHandler(this);
        ctah = new CTActionHandler(this);
        cBackground = Color.white;
        f = Globals.createFont(this, "Serif", 1, 16);
        fm = FontGenerator.getFontMetrics(f);
        // The static row zones get y = 20, the same 20 used below as the height of the static
        // column zones, plus a 20-pixel footer and a breadth of 60.
        gStaticRow = new CTGroup(false, false, true, false, true, 1);
        gStaticRow.setGroupingCriteria("(Static)");
        gStaticRow.zHdr.y = 20;
        gStaticRow.zFtr.y = 20;
        gStaticRow.zHdr.bVisible = false;
        gStaticRow.zHdr.bVisible = false;
        gStaticRow.resizeFooter(this, 20);
        gStaticRow.resizeGrpBreadth(this, 60);
        gStaticCol = new CTGroup(false, false, true, false, true, 2);
        gStaticCol.setGroupingCriteria("(Static)");
        // x = 60 is the same value passed to resizeGrpBreadth for the static row group, so the
        // column zones begin at the x where that breadth ends.
        gStaticCol.zHdr.x = 60;
        gStaticCol.zFtr.x = 60;
        gStaticCol.zHdr.bVisible = false;
        gStaticCol.zHdr.height = 20;
        gStaticCol.zFtr.height = 20;
        gStaticCol.zHdr.bVisible = false;
        gStaticCol.resizeFooter(this, 60);
    }
    /**
     * The static groups head the two chains; walk gChild from them to reach the groups added
     * later.
     */
    public CTGroup getStaticColGroup()
    {
        return gStaticCol;
    }
    public CTGroup getStaticRowGroup()
    {
        return gStaticRow;
    }
    public void setGrid(boolean b)
    {
        hasGrid = b;
    }
    public boolean hasGrid()
    {
        return hasGrid;
    }
    /**
     * These id accessors read and write the id field directly, without any uniqueness check.
     * findControlById and the id-based addControl match against these ids.
     */
    public String getZoneId(CTZone z)
    {
        return z.id;
    }
    public String getGroupId(CTGroup g)
    {
        return g.id;
    }
    public String getControlId(CTControl c)
    {
        return c.id;
    }
    public void setZoneId(CTZone z, String id)
    {
        z.id = id;
    }
    public void setGroupId(CTGroup g, String id)
    {
        g.id = id;
    }
    public void setControlId(CTControl c, String id)
    {
        c.id = id;
    }
    /**
     * Appends a control at the given position and size inside the cell formed by zRow and zCol.
     * The control is returned so the caller can set its id and format.
     */
    public CTControl addControl(int type, int x, int y, int w, int h, CTZone zRow, CTZone zCol, String idC)
    {
        CTControl c = new CTControl();
        c.zc.zRow = zRow;
        c.zc.zCol = zCol;
        c.setType(type);
        c.setLocation(x, y);
        c.setSize(w, h);
        vControls.addElement(c);
        return c;
    }
    /**
     * Looks up both zones by id and returns null, adding nothing, if either id is unknown.
     */
    public CTControl addControl(int type, int x, int y, int w, int h, String idRow, String idCol, String idC)
    {
        CTZone zC;
        CTZone zH;
        CTZone zF;
        // The outer loop body runs once: the inner search either sets zC, which ends the loop, or
        // leaves it null and the method returns. Header is tested before footer, the first group
        // from outer to inner wins, and idCol must not be null because equals is called on it.
        for(zC = null; zC == null;)
        {
            for(CTGroup g = gStaticCol; g != null; g = g.gChild)
            {
                zH = g.getHeader();
                zF = g.getFooter();
                if(idCol.equals(zH.id))
                {
                    zC = zH;
                    break;
                }
                if(idCol.equals(zF.id))
                {
                    zC = zF;
                    break;
                }
            }

            if(zC == null)
            {
                return null;
            }
        }

        CTZone zR;
        // This is the same one-pass search for the row zone, starting from the static row group.
        for(zR = null; zR == null;)
        {
            for(CTGroup g = gStaticRow; g != null; g = g.gChild)
            {
                zH = g.getHeader();
                zF = g.getFooter();
                if(idRow.equals(zH.id))
                {
                    zR = zH;
                    break;
                }
                if(idRow.equals(zF.id))
                {
                    zR = zF;
                    break;
                }
            }

            if(zR == null)
            {
                return null;
            }
        }

        // Here the control's position and size come from the cell: it sits at 0,0 and is one pixel
        // smaller than c.zc.getSize() each way. For example, a 60 x 20 size gives a 59 x 19
        // control.
        CTControl c = new CTControl();
        c.zc.zRow = zR;
        c.zc.zCol = zC;
        Dimension d = c.zc.getSize();
        c.setType(type);
        c.setLocation(0, 0);
        c.setWidth(d.width - 1);
        c.setHeight(d.height - 1);
        vControls.addElement(c);
        return c;
    }
    /**
     * Applies all text-format settings to one control in a single call, each value going to its
     * matching setter.
     */
    public void setControlFormat(CTControl c, Font font, Color foreground, int alignment, int underline, boolean strikethru, boolean wrap)
    {
        c.setFont(font);
        c.setForeground(foreground);
        c.setAlignment(alignment);
        c.setUnderline(underline);
        c.setStrikethru(strikethru);
        c.setWrap(wrap);
    }
    /**
     * Copies matching controls into a fresh Vector, so the returned enumeration is unaffected by
     * later changes to vControls. The match is exact equality on getType(), and no match yields an
     * empty enumeration.
     */
    public Enumeration getControlsOfType(int type)
    {
        Vector v = new Vector();
        for(int i = 0; i < vControls.size(); i++)
        {
            CTControl c = (CTControl)vControls.elementAt(i);
            if(c.getType() == type)
            {
                v.addElement(c);
            }
        }

        return v.elements();
    }
    /**
     * Linear search that returns the first control in list order whose id equals the argument, or
     * null. The argument must not be null, and controls with a null id never match.
     */
    public CTControl findControlById(String id)
    {
        for(int i = 0; i < vControls.size(); i++)
        {
            CTControl c = (CTControl)vControls.elementAt(i);
            if(id.equals(c.id))
            {
                return c;
            }
        }

        return null;
    }
    /**
     * Any type other than 2 selects the row chain. The walk reaches the last group of that chain,
     * and that group's addNewGroup adds the new group below it with all remaining arguments passed
     * unchanged.
     */
    public CTGroup addGroupBelow(CTInfo ci, int type, boolean isLoading, boolean isInside, int hdrSize, int ftrSize, int breadth, 
            boolean isGrpVisible, boolean isHdrVisible, boolean isFtrVisible)
    {
        CTGroup g = type != 2 ? gStaticRow : gStaticCol;
        for(; g.gChild != null; g = g.gChild) { }
        return g.addNewGroup(ci, isLoading, isInside, hdrSize, ftrSize, breadth, isGrpVisible, isHdrVisible, isFtrVisible);
    }
    /**
     * The width is the row-area width plus the column-area width, and the height is the
     * column-area height plus the row-area height. For example, a row area 60 wide and a column
     * area 200 wide give a width of 260.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(gStaticRow.getFullWidth() + gStaticCol.getFullWidth(), gStaticCol.getFullHeight() + gStaticRow.getFullHeight());
    }
    /**
     * Starts at the first group below the static one, keeps the last group seen and returns its
     * footer. At least one row group must have been added; otherwise gPrev stays null and the call
     * throws NullPointerException.
     */
    public CTZone getInnermostRowZone()
    {
        CTGroup g;
        CTGroup gPrev = null;
        for(g = gStaticRow.gChild; g != null; g = g.gChild)
        {
            gPrev = g;
        }

        return gPrev.getFooter();
    }
    /**
     * Column counterpart of getInnermostRowZone, with the same precondition that a group exists
     * below the static column group.
     */
    public CTZone getInnermostColZone()
    {
        CTGroup g;
        CTGroup gPrev = null;
        for(g = gStaticCol.gChild; g != null; g = g.gChild)
        {
            gPrev = g;
        }

        return gPrev.getFooter();
    }
    public CTMouseHandler getMouseHandler()
    {
        return ctmh;
    }
    public CTActionHandler getActionHandler()
    {
        return ctah;
    }
    /**
     * Hands the display component to the mouse handler; deleteControls reads it back from there to
     * find the parent frame for its dialog.
     */
    public void setComponent(Component c)
    {
        ctmh.setComponent(c);
    }
    public int getYCord()
    {
        return zCrosstab.getY();
    }
    public Zone getZone()
    {
        return zCrosstab;
    }


    /**
     * A control belongs to the cell when its column zone is gC's footer, or gC's header if gC has
     * a child group, and likewise for its row zone and gR. The type test is bitwise, so iType may
     * combine several codes and a control matches when its type shares any set bit with it.
     */
    public Vector getControlsInCell(CTGroup gC, CTGroup gR, int iType)
    {
        Vector v = new Vector();
        for(int i = 0; i < vControls.size(); i++)
        {
            CTControl c = (CTControl)vControls.elementAt(i);
            if(((c.zc.zCol == gC.zHdr && gC.gChild != null) || c.zc.zCol == gC.zFtr) && ((c.zc.zRow == gR.zHdr && gR.gChild != null) || c.zc.zRow == gR.zFtr) && (c.getType() & iType) > 0)
            {
                v.addElement(c);
            }
        }

        return v;
    }

    /**
     * Removes every control whose row or column zone is zH or zF, and clears cLink on each control
     * that pointed at a removed one. Returns false if the user declines and true otherwise; the
     * kept controls stay in their original order.
     */
    boolean deleteControls(CTZone zH, CTZone zF)
    {
        Vector v = new Vector();
        boolean delConfirm = false;
        for(int i = 0; i < vControls.size(); i++)
        {
            CTControl c = (CTControl)vControls.elementAt(i);
            if(c.zc.zCol == zH || c.zc.zRow == zH || c.zc.zCol == zF || c.zc.zRow == zF)
            {
                Vector vWho = whoLinks(c);
                // The user is asked only once per call, and before any link is cleared. Cancelling
                // (NO) therefore leaves every control and link unchanged, because
                // vControls is replaced only at the end.
                if(!delConfirm && !vWho.isEmpty())
                {
                    MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(getMouseHandler().c), RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_DEL_GRP), RM.getString(R_crosstabdescriptor.MSGDLG_TXT_DEL_GRP), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
                    if(mb.ReturnValue == MessageBoxDlg.NO)
                    {
                        return false;
                    }
                    delConfirm = true;
                }
                for(int j = 0; j < vWho.size(); j++)
                {
                    CTControl cW = (CTControl)vWho.elementAt(j);
                    cW.cLink = null;
                }

            } else
            {
                v.addElement(c);
            }
        }

        vControls = v;
        return true;
    }

    /**
     * Only points in the row or column header areas can hit a group; the detail area and anything
     * outside return null. The loops do not stop at the first hit but keep the last containing
     * group, which along a chain running outer to inner is the deepest one.
     */
    CTGroup getClickedGroup(Point p)
    {
        if(inRowGroupArea(p))
        {
            CTGroup g = gStaticRow;
            CTGroup gFound = null;
            for(; g != null; g = g.gChild)
            {
                Rectangle rG = g.getBounds();
                if(rG.contains(p))
                {
                    gFound = g;
                }
            }

            return gFound;
        }
        if(inColGroupArea(p))
        {
            CTGroup g = gStaticCol;
            CTGroup gFound = null;
            for(; g != null; g = g.gChild)
            {
                Rectangle rG = g.getBounds();
                if(rG.contains(p))
                {
                    gFound = g;
                }
            }

            return gFound;
        }
        return null;
    }

    /**
     * For a column group (groupType 2), the header matches when x lies strictly between its left
     * and right edges; a header at x 60 with width 100 matches 61 through 159. The footer also
     * needs y below the header's y plus the group's content size. Row groups use the same rules
     * with x and y swapped, and a miss returns null.
     */
    CTZone getClickedZone(CTGroup g, Point p)
    {
        if(g.groupType == 2)
        {
            if(p.x > g.zHdr.x && p.x < g.zHdr.x + g.zHdr.width)
            {
                return g.zHdr;
            }
            if(p.x > g.zFtr.x && p.x < g.zFtr.x + g.zFtr.width && p.y > g.zHdr.y + g.getContentSize())
            {
                return g.zFtr;
            }
        } else
        {
            if(p.y > g.zHdr.y && p.y < g.zHdr.y + g.zHdr.height)
            {
                return g.zHdr;
            }
            if(p.y > g.zFtr.y && p.y < g.zFtr.y + g.zFtr.height && p.x > g.zHdr.x + g.getContentSize())
            {
                return g.zFtr;
            }
        }
        return null;
    }

    /**
     * Collects every control whose cLink is this exact object, compared by identity rather than
     * equals; the result is empty if there are none.
     */
    Vector whoLinks(CTControl cL)
    {
        Vector v = new Vector();
        for(int i = 0; i < vControls.size(); i++)
        {
            CTControl c = (CTControl)vControls.elementAt(i);
            if(c.cLink == cL)
            {
                v.addElement(c);
            }
        }

        return v;
    }

    /**
     * Matches on the identity of both zones and returns null when the cell has no record of its
     * own.
     */
    SparseCell getSparseCell(ZCords zc)
    {
        for(int i = 0; i < vSparseCells.size(); i++)
        {
            SparseCell sc = (SparseCell)vSparseCells.elementAt(i);
            if(zc.zRow == sc.zRow && zc.zCol == sc.zCol)
            {
                return sc;
            }
        }

        return null;
    }

    /**
     * Finds or creates the cell's record and sets its colour, then keeps the list minimal. A
     * record that now equals scDefault is removed, and a new non-default record is appended. For a
     * freshly created redundant record the removal finds nothing and vSparseCells is unchanged.
     */
    void setBackground(ZCords zc, Color cBackground)
    {
        boolean isNewbie = false;
        SparseCell sc = getSparseCell(zc);
        if(sc == null)
        {
            sc = new SparseCell(zc.zRow, zc.zCol);
            isNewbie = true;
        }
        sc.cBackground = cBackground;
        if(isRedundantCell(sc))
        {
            removeSparseCell(sc);
        } else
        if(isNewbie)
        {
            addSparseCell(sc);
        }
    }

    void addSparseCell(SparseCell sc)
    {
        vSparseCells.addElement(sc);
    }

    boolean removeSparseCell(SparseCell sc)
    {
        return vSparseCells.removeElement(sc);
    }

    /**
     * A cell is redundant when it cannot be told apart from scDefault, and all four border values
     * must equal the default's. A side's border colour is compared, with ==, only when that side's
     * value is nonzero, so with all borders at 0 the colours are ignored. Backgrounds compare by
     * getRGB when both are set; otherwise both must be null.
     */
    boolean isRedundantCell(SparseCell sc)
    {
        return sc.bLeft != scDefault.bLeft || sc.bRight != scDefault.bRight || sc.bTop != scDefault.bTop || sc.bBottom != scDefault.bBottom ? false : (sc.bLeft == 0 || sc.cbLeft == scDefault.cbLeft) && (sc.bRight == 0 || sc.cbRight == scDefault.cbRight) && (sc.bTop == 0 || sc.cbTop == scDefault.cbTop) && (sc.bBottom == 0 || sc.cbBottom == scDefault.cbBottom) ? sc.cBackground != null && scDefault.cBackground != null ? sc.cBackground.getRGB() == scDefault.cBackground.getRGB() : sc.cBackground == scDefault.cBackground : false;
    }

    /**
     * Every menu item built here reports its clicks to the shared CTActionHandler.
     */
    JMenuItem getMenuItem(String s)
    {
        JMenuItem mi = new JMenuItem(s);
        mi.addActionListener(ctah);
        return mi;
    }
    public Point getOffset()
    {
        return ctmh.pOffset;
    }
    /**
     * Draws in layers: the detail background and sparse cells, the raised grey header areas with
     * group and zone titles, the controls, the link arrows and finally the selection frame, so
     * later layers cover earlier ones. Model coordinates are relative to the crosstab and are
     * shifted by p only here.
     */
    public void paint(Graphics graphics, Point p)
    {
        if(!zCrosstab.isVisible())
        {
            return;
        }
        // Works on a copy of the Graphics, so the clip, colours and rendering hint set here do not
        // leak to the caller; the copy is disposed at the end.
        Graphics g = graphics.create();
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        Dimension d = getPreferredSize();
        Rectangle r = new Rectangle(p.x, p.y, d.width, d.height);
        g.setClip(r);
        // Records the origin in the mouse handler before drawing; the link pass below takes its
        // offset from ctmh.pOffset rather than from p.
        ctmh.setOffset(p.x, p.y);
        // x, y is the top-left corner of the detail area in component coordinates, and w by ht is
        // its size. For example, with p at 10,10, a row area 60 wide and a column area 20 high,
        // the detail area starts at 70,30.
        int x = gStaticRow.getFullWidth() + p.x;
        int y = gStaticCol.getFullHeight() + p.y;
        int w = gStaticCol.getFullWidth();
        int ht = gStaticRow.getFullHeight();
        g.setColor(cBackground);
        g.fillRect(x, y, w, ht);
        // Sparse cells are painted over the plain background, so only cells with a colour of their
        // own look different.
        for(int i = 0; i < vSparseCells.size(); i++)
        {
            SparseCell sc = (SparseCell)vSparseCells.elementAt(i);
            Rectangle rSC = sc.getBounds();
            g.setColor(sc.cBackground);
            g.fillRect(p.x + rSC.x, p.y + rSC.y, rSC.width, rSC.height);
        }

        g.setColor(Color.lightGray);
        // Draws a raised grey block over the top-left corner, where the row and column header
        // areas meet.
        g.fill3DRect(p.x, p.y, x - p.x, y - p.y, true);
        CTGroup gTemp = gStaticRow;
        while(gTemp != null) 
        {
            Rectangle rG = gTemp.getBounds();
            g.setColor(Color.lightGray);
            g.fill3DRect(rG.x + p.x, rG.y + p.y, rG.width, rG.height, true);
            // Extends the group's top and bottom edges as horizontal lines across the whole detail
            // area. The bottom line sits at height - 1, so it falls inside the group's rectangle.
            g.drawLine(x, rG.y + p.y, x + w, rG.y + p.y);
            g.drawLine(x, (rG.y + p.y + rG.height) - 1, x + w, (rG.y + p.y + rG.height) - 1);
            // Reuses rG as the text box for the group title: the content strip along the left edge
            // of the group, inset by 2 pixels. Its height spans the child groups plus the footer,
            // or just the footer for the innermost group.
            rG.width = gTemp.getContentSize() - 2;
            rG.height = gTemp.gChild != null ? gTemp.gChild.getFullHeight() + gTemp.zFtr.getHeight() : gTemp.zFtr.getHeight();
            rG.x += p.x + 2;
            rG.y += p.y + 2;
            CTControl cTitle = gTemp.getGroupControl();
            StaticFuncs.showMessage(g, rG, Color.black, null, cTitle.getFont(), cTitle.getFormula(), cTitle.getAlignment(), cTitle.getUnderline(), cTitle.getStrikethru(), cTitle.getWrap(), false, null);
            // Zone titles are shown only for groups that have a child, and the header text is
            // shifted right past the group's content strip by thick.
            if(gTemp.gChild != null)
            {
                int thick = gTemp.getContentSize();
                if(gTemp.zHdr.isVisible())
                {
                    rG.x += thick;
                    rG.width = gTemp.zHdr.width - 4 - thick;
                    rG.height = gTemp.zHdr.getHeight() - 2; 
                    cTitle = gTemp.zHdr.getTitle();
                    StaticFuncs.showMessage(g, rG, Color.black, null, cTitle.getFont(), cTitle.getValue(), cTitle.getAlignment(), cTitle.getUnderline(), cTitle.getStrikethru(), cTitle.getWrap(), false, null);
                    // Static groups, which have no parent, get no dashed separator; other groups
                    // get one just left of the zone title.
                    if(gTemp.gParent != null)
                    {
                        FreeForm.drawDashedLine(g, FreeForm.vertColor, rG.x - 1, rG.y, rG.x - 1, (rG.y + rG.height) - 1);
                    }
                }
                if(gTemp.zFtr.isVisible())
                {
                    // The footer title moves down to the footer's own y. Its x and width carry
                    // over from the header, unless the header is hidden, in which case they are
                    // computed here in the same way.
                    rG.height = gTemp.zFtr.getHeight() - 2;
                    rG.y = gTemp.zFtr.y + 1 + p.y;
                    if(!gTemp.zHdr.isVisible())
                    {
                        rG.x += thick;
                        rG.width = gTemp.zFtr.width - 4 - thick;
                    }
                    cTitle = gTemp.zFtr.getTitle();
                    StaticFuncs.showMessage(g, rG, Color.black, null, cTitle.getFont(), cTitle.getValue(), cTitle.getAlignment(), cTitle.getUnderline(), cTitle.getStrikethru(), cTitle.getWrap(), false, null);
                    if(gTemp.gParent != null)
                    {
                        FreeForm.drawDashedLine(g, FreeForm.vertColor, rG.x - 1, rG.y, rG.x - 1, (rG.y + rG.height) - 1);
                    }
                }
            }
            gTemp = gTemp.gChild;
        }
        gTemp = gStaticCol;
        while(gTemp != null) 
        {
            Rectangle rG = gTemp.getBounds();
            g.setColor(Color.lightGray);
            g.fill3DRect(rG.x + p.x, rG.y + p.y, rG.width, rG.height, true);
            // Column groups extend their left and right edges as vertical lines through the detail
            // area, mirroring the row pass.
            g.drawLine(rG.x + p.x, y, rG.x + p.x, y + ht);
            g.drawLine((rG.x + p.x + rG.width) - 1, y, (rG.x + p.x + rG.width) - 1, y + ht);
            // Titles for a column group are drawn only when the group is marked visible. Its title
            // band runs across the top from the header's start to the footer's end and is thick
            // pixels high.
            if(gTemp.bVisible)
            {
                g.setColor(Color.black);
                rG.height = gTemp.getContentSize() - 2;
                rG.width = gTemp.zFtr.x - gTemp.zHdr.x + gTemp.zFtr.width - 4;
                rG.x += p.x + 2;
                rG.y += p.y;
                int grpY = rG.y;
                CTControl cTitle = gTemp.getGroupControl();
                StaticFuncs.showMessage(g, rG, Color.black, null, cTitle.getFont(), cTitle.getFormula(), cTitle.getAlignment(), cTitle.getUnderline(), cTitle.getStrikethru(), cTitle.getWrap(), false, null);
                if(gTemp.gChild != null)
                {
                    int thick = gTemp.getContentSize();
                    if(gTemp.zHdr.isVisible())
                    {
                        rG.width = gTemp.zHdr.width - 2;
                        rG.x = gTemp.zHdr.x + 2 + p.x;
                        // Zone titles sit below the group title band, starting thick + 1 pixels
                        // down.
                        rG.height = (gTemp.getFullHeight() - thick) - 1;
                        rG.y = grpY + thick + 1;
                        cTitle = gTemp.zHdr.getTitle();
                        StaticFuncs.showMessage(g, rG, Color.black, null, cTitle.getFont(), cTitle.getValue(), cTitle.getAlignment(), cTitle.getUnderline(), cTitle.getStrikethru(), cTitle.getWrap(), false, null);
                        if(gTemp.gParent != null)
                        {
                            FreeForm.drawDashedLine(g, FreeForm.vertColor, rG.x, rG.y, rG.x + rG.width, rG.y);
                        }
                    }
                    if(gTemp.zFtr.isVisible())
                    {
                        rG.width = gTemp.zFtr.width - 2;
                        rG.x = gTemp.zFtr.x + 2 + p.x;
                        rG.height = (gTemp.getFullHeight() - thick) - 1;
                        rG.y = grpY + thick + 1;
                        cTitle = gTemp.zFtr.getTitle();
                        StaticFuncs.showMessage(g, rG, Color.black, null, cTitle.getFont(), cTitle.getValue(), cTitle.getAlignment(), cTitle.getUnderline(), cTitle.getStrikethru(), cTitle.getWrap(), false, null);
                        if(gTemp.gParent != null)
                        {
                            FreeForm.drawDashedLine(g, FreeForm.vertColor, rG.x - 2, rG.y, (rG.x + rG.width) - 2, rG.y);
                        }
                    }
                }
            }
            gTemp = gTemp.gChild;
        }
        g.setColor(Color.black);
        Rectangle rControl = new Rectangle();
        for(int i = 0; i < vControls.size(); i++)
        {
            CTControl c = (CTControl)vControls.elementAt(i);
            // Controls in a hidden row or column zone are skipped.
            if(c.zc.zCol.bVisible && c.zc.zRow.bVisible)
            {
                // The shown text falls back to the lower-case type name. Formulas and fields show
                // their expression or column name, wrapped as aggregate(text) when an aggregate is
                // set, so aggregate sum on column qty shows sum(qty). A summary shows only its
                // aggregate with empty parentheses.
                String s = c.getTypeName().toLowerCase();
                if(c.getType() == GuiControl.FORMULA)
                {
                    if(c.getFormula() != null)
                    {
                        s = c.getFormula();
                    }
                    if(c.sAggregate != null)
                    {
                        s = (new StringBuffer(String.valueOf(c.sAggregate))).append("(").append(s).append(")").toString();
                    }
                } else
                if(c.getType() == GuiControl.FIELD)
                {
                    if(c.getColName() != null)
                    {
                        s = c.getColName();
                    }
                    if(c.sAggregate != null)
                    {
                        s = (new StringBuffer(String.valueOf(c.sAggregate))).append("(").append(s).append(")").toString();
                    }
                } else
                if(c.getType() == GuiControl.SUMMARY)
                {
                    if(c.sAggregate != null)
                    {
                        s = String.valueOf(c.sAggregate).concat("( )");
                    }
                } else
                if(c.getType() == GuiControl.LABEL)
                {
                    if(c.getValue() != null)
                    {
                        s = c.getValue();
                    }
                }
                rControl = c.getBounds(p);
                StaticFuncs.showMessage(g, rControl, c.getForeground(), c.getBackground(), c.getFont(), s, c.getAlignment(), c.getUnderline(), c.getStrikethru(), c.getWrap(), false, null);
                g.drawRect(rControl.x, rControl.y, rControl.width, rControl.height);
            }
        }

        // Links are drawn after all controls, so the lines are not covered by them.
        if(bLinksVisible)
        {
            g.setColor(cLinks);
            for(int i = 0; i < vControls.size(); i++)
            {
                CTControl c = (CTControl)vControls.elementAt(i);
                if(c.cLink != null)
                {
                    drawLink(g, c, c.cLink, ctmh.pOffset);
                }
            }
        }
        // The selection is drawn last: a white outline plus whatever the mouse handler adds in
        // drawDragRect.
        if(ctmh.cSelected != null)
        {
            Rectangle rC = ctmh.cSelected.getBounds(p);
            g.setColor(Color.white);
            g.drawRect(rC.x, rC.y, rC.width, rC.height);
            ctmh.drawDragRect(g, rC);
        }
        g.dispose();
    }
    /**
     * Returns false and draws nothing if either control or any of their four zones is hidden. Each
     * end is anchored at the middle of the side that faces the other control: the source side is
     * chosen from the target's centre, and the target side from the chosen source point.
     */
    boolean drawLink(Graphics g, CTControl cSource, CTControl cTarget, Point pOffset)
    {
        if(!cSource.zc.zCol.isVisible() || !cSource.zc.zRow.isVisible() || !cTarget.zc.zCol.isVisible() || !cTarget.zc.zRow.isVisible() || !cSource.isVisible || !cTarget.isVisible)
        {
            return false;
        }
        Rectangle rLinkSrc = cSource.getBounds(pOffset);
        Rectangle rLinkTarget = cTarget.getBounds(pOffset);
        Point pLinkSrc = new Point();
        Point pLinkTarget = new Point(rLinkTarget.x + rLinkTarget.width / 2, rLinkTarget.y + rLinkTarget.height / 2);
        if(pLinkTarget.x < rLinkSrc.x)
        {
            pLinkSrc.x = rLinkSrc.x;
            pLinkSrc.y = rLinkSrc.y + rLinkSrc.height / 2;
        } else
        if(pLinkTarget.x > rLinkSrc.x + rLinkSrc.width)
        {
            pLinkSrc.x = rLinkSrc.x + rLinkSrc.width;
            pLinkSrc.y = rLinkSrc.y + rLinkSrc.height / 2;
        } else
        if(pLinkTarget.y < rLinkSrc.y)
        {
            pLinkSrc.y = rLinkSrc.y;
            pLinkSrc.x = rLinkSrc.x + rLinkSrc.width / 2;
        } else
        if(pLinkTarget.y > rLinkSrc.y + rLinkSrc.height)
        {
            pLinkSrc.y = rLinkSrc.y + rLinkSrc.height;
            pLinkSrc.x = rLinkSrc.x + rLinkSrc.width / 2;
        }
        if(pLinkSrc.x < rLinkTarget.x)
        {
            pLinkTarget.x = rLinkTarget.x;
            pLinkTarget.y = rLinkTarget.y + rLinkTarget.height / 2;
        } else
        if(pLinkSrc.x > rLinkTarget.x + rLinkTarget.width)
        {
            pLinkTarget.x = rLinkTarget.x + rLinkTarget.width;
            pLinkTarget.y = rLinkTarget.y + rLinkTarget.height / 2;
        } else
        if(pLinkSrc.y < rLinkTarget.y)
        {
            pLinkTarget.y = rLinkTarget.y;
            pLinkTarget.x = rLinkTarget.x + rLinkTarget.width / 2;
        } else
        if(pLinkSrc.y > rLinkTarget.y + rLinkTarget.height)
        {
            pLinkTarget.y = rLinkTarget.y + rLinkTarget.height;
            pLinkTarget.x = rLinkTarget.x + rLinkTarget.width / 2;
        }
        g.drawLine(pLinkSrc.x, pLinkSrc.y, pLinkTarget.x, pLinkTarget.y);

        // The ratio is the link's slope in screen coordinates. When both x values are equal, the
        // double division yields an infinite value and atan returns plus or minus pi/2, so
        // vertical links still get an angle.
        double ratio = (double)(pLinkSrc.y - pLinkTarget.y) / (double)(pLinkSrc.x - pLinkTarget.x);
        double angInRadians = Math.atan(ratio);
        // atan only covers -pi/2 to pi/2, so when the source is right of or level with the target,
        // pi is subtracted to make the angle point from source to target. A link from 200,50 to
        // 100,50 thus gets -pi, which drawArrowHead turns into 180 degrees.
        if(pLinkSrc.x >= pLinkTarget.x)
        {
            int wa = (int)((angInRadians * 180) / 3.1415926535897931D);
            if(wa < 0)
            {
                wa += 360;
            }
            angInRadians -= 3.1415926535897931D;
        }

        // The head is 10 pixels long and its tip sits on the target anchor.
        CTInfo.drawArrowHead(g, pLinkTarget.x, pLinkTarget.y, angInRadians, 10);
        return true;
    }
    /**
     * Hit-test areas use crosstab-local coordinates with the origin at the crosstab's top-left
     * corner, without the offset that paint adds. The row header area is the left strip below the
     * column header area.
     */
    boolean inRowGroupArea(Point p)
    {
        int x = gStaticRow.getFullWidth();
        int y = gStaticCol.getFullHeight();
        int h = gStaticRow.getFullHeight();
        Rectangle r = new Rectangle(0, y, x, h);
        return r.contains(p);
    }

    /**
     * The column header area is the band right of the row area and above the detail area.
     */
    boolean inColGroupArea(Point p)
    {
        int x = gStaticRow.getFullWidth();
        int y = gStaticCol.getFullHeight();
        int w = gStaticCol.getFullWidth();
        Rectangle r = new Rectangle(x, 0, w, y);
        return r.contains(p);
    }

    /**
     * The detail area is the rectangle right of the row area and below the column area, matching
     * the region paint fills with the background colour.
     */
    boolean inDetailArea(Point p)
    {
        int x = gStaticRow.getFullWidth();
        int y = gStaticCol.getFullHeight();
        int w = gStaticCol.getFullWidth();
        int h = gStaticRow.getFullHeight();
        Rectangle r = new Rectangle(x, y, w, h);
        return r.contains(p);
    }

    /**
     * A control's rectangle is the origin from c.zc.getTLC() plus the control's own x and y. The
     * first control in list order that contains p wins; otherwise the result is null.
     */
    CTControl clickedWhichControl(Point p)
    {
        Rectangle rControl = new Rectangle();
        for(int i = 0; i < vControls.size(); i++)
        {
            CTControl c = (CTControl)vControls.elementAt(i);
            Point pTLC = c.zc.getTLC();
            rControl.setBounds(pTLC.x + c.getX(), pTLC.y + c.getY(), c.getWidth(), c.getHeight());
            if(rControl.contains(p))
            {
                return c;
            }
        }

        return null;
    }
    /**
     * Returns the first visible header or footer, from outer group to inner, whose horizontal span
     * strictly contains x. Hidden zones are skipped, and a point exactly on an edge gives null.
     */
    CTZone getColZone(int x)
    {
        CTZone zFound = null;
        for(CTGroup g = gStaticCol; g != null; g = g.gChild)
        {
            if(g.zHdr.bVisible && x > g.zHdr.x && x < g.zHdr.x + g.zHdr.width)
            {
                zFound = g.zHdr;
                break;
            }
            if(g.zFtr.bVisible && x > g.zFtr.x && x < g.zFtr.x + g.zFtr.width)
            {
                zFound = g.zFtr;
                break;
            }
        }

        return zFound;
    }
    /**
     * Vertical counterpart of getColZone, walking the row chain.
     */
    CTZone getRowZone(int y)
    {
        CTZone zFound = null;
        for(CTGroup g = gStaticRow; g != null; g = g.gChild)
        {
            if(g.zHdr.bVisible && y > g.zHdr.y && y < g.zHdr.y + g.zHdr.height)
            {
                zFound = g.zHdr;
                break;
            }
            if(g.zFtr.bVisible && y > g.zFtr.y && y < g.zFtr.y + g.zFtr.height)
            {
                zFound = g.zFtr;
                break;
            }
        }

        return zFound;
    }

    /**
     * Shifts both zones of every column group, the static one included, by deltaX; a negative
     * value moves them left.
     */
    void moveColsRel(int deltaX)
    {
        for(CTGroup gTemp = gStaticCol; gTemp != null; gTemp = gTemp.gChild)
        {
            gTemp.zHdr.x += deltaX;
            gTemp.zFtr.x += deltaX;
        }

    }

    /**
     * Same as moveColsRel, applied along y to every row group.
     */
    void moveRowsRel(int deltaY)
    {
        for(CTGroup gTemp = gStaticRow; gTemp != null; gTemp = gTemp.gChild)
        {
            gTemp.zHdr.y += deltaY;
            gTemp.zFtr.y += deltaY;
        }

    }


    /**
     * Fills a triangle with its tip at x, y, pointing in the direction angInRadians. The angle is
     * truncated to whole degrees and brought into 0 to 359. The two back corners lie length pixels
     * away at angle + 202 and angle + 158 degrees, 22 degrees either side of the reverse
     * direction. For x 100, y 50, angle 0 and length 10 the corners are 100,50, then 90,46 and
     * 90,53.
     */
    public static void drawArrowHead(Graphics g, int x, int y, double angInRadians, int length)
    {
        int angle = (int)((angInRadians * 180) / 3.1415926535897931D);
        if(angle < 0)
        {
            angle += 360;
        }
        int angle1 = angle + 202;
        if(angle1 > 360)
        {
            angle1 -= 360;
        }
        int angle2 = angle + 158;
        if(angle2 > 360)
        {
            angle2 -= 360;
        }
        // 0.017453292519943295 is pi / 180, which converts the degrees back to radians.
        double ra1 = (double)angle1 * 0.017453292519943295D;
        double ra2 = (double)angle2 * 0.017453292519943295D;
        int xc[] = {
            x, (int)((double)x + Math.cos(ra1) * (double)length), (int)((double)x + Math.cos(ra2) * (double)length)
        };
        int yc[] = {
            y, (int)((double)y + Math.sin(ra1) * (double)length), (int)((double)y + Math.sin(ra2) * (double)length)
        };
        g.fillPolygon(xc, yc, 3);
    }
    public void openDescriptorDialog(boolean bNewCT)
    {
        ctah.openDescriptorDialog(bNewCT);
    }
    /**
     * Throws CTValidation with a localized message on the first problem found: no groups added on
     * either axis, or a summary control that fails one of the link checks below. Returns normally
     * otherwise, including when there are no summary controls but at least one group exists.
     */
    public void validate()
        throws CTValidation
    {
        CTGroup g = null;
        if(gStaticCol.gChild == null && gStaticRow.gChild == null)
        {
            throw new CTValidation(RM.getString(R_crosstabdescriptor.EX_CT_VALIDATION));
        }
        for(Enumeration eS = getControlsOfType(GuiControl.SUMMARY); eS.hasMoreElements();)
        {
            CTControl cS = (CTControl)eS.nextElement();
            CTControl cL = cS.cLink;
            // Every summary control must link to another control. When present, the aggregate
            // name, upper-cased in parentheses, is added to the message.
            if(cL == null)
            {
                String sName = cS.getAggregate();
                sName = sName != null ? (new StringBuffer("(")).append(sName.toUpperCase()).append(") ").toString() : "";
                throw new CTValidation((new StringBuffer(String.valueOf(RM.getString(R_crosstabdescriptor.EX_SUMM_LNK)))).append(sName).append(RM.getString(R_crosstabdescriptor.EX_SUMM_LNK_TXT)).toString());
            }
            // Ranks the row zones of the summary and of its link. A header at depth level (1 for
            // the static group) ranks level, and a footer ranks (255 - level) * 255, so every
            // footer outranks every header and outer footers outrank inner ones. For example, a
            // level-2 header ranks 2, a level-2 footer 64515 and a level-1 footer 64770; a zone
            // not found keeps -1.
            CTZone zRS = cS.zc.zRow;
            CTZone zRL = cL.zc.zRow;
            int level = 1;
            int iS = -1;
            int iL = -1;
            for(g = gStaticRow; g != null; g = g.gChild)
            {
                if(g.zHdr == zRS)
                {
                    iS = level;
                }
                if(g.zHdr == zRL)
                {
                    iL = level;
                }
                if(g.zFtr == zRS)
                {
                    iS = (255 - level) * 255;
                }
                if(g.zFtr == zRL)
                {
                    iL = (255 - level) * 255;
                }
                level++;
            }

            // A link whose row zone ranks higher than the summary's own is rejected. An example is
            // a summary in a level-2 header linked to a control in the level-1 footer, which
            // compares 2 against 64770.
            if(iL > iS)
            {
                String sName = cS.getAggregate();
                sName = sName != null ? (new StringBuffer(" (")).append(sName.toUpperCase()).append(")").toString() : "";
                throw new CTValidation((new StringBuffer(String.valueOf(RM.getString(R_crosstabdescriptor.EX_FORW_REF)))).append(sName).append(RM.getString(R_crosstabdescriptor.EX_FORW_REF_TXT)).toString());
            }
            // Zero-based depth of the group holding each control's row and column zone, header or
            // footer alike, or -1 if not found.
            int rowS = -1;
            int colS = -1;
            int rowL = -1;
            int colL = -1;
            CTGroup gR = gStaticRow;
            level = 0;
            for(; gR != null; gR = gR.gChild)
            {
                if(cS.zc.zRow == gR.zHdr || cS.zc.zRow == gR.zFtr)
                {
                    rowS = level;
                }
                if(cL.zc.zRow == gR.zHdr || cL.zc.zRow == gR.zFtr)
                {
                    rowL = level;
                }
                level++;
            }

            CTGroup gC = gStaticCol;
            level = 0;
            for(; gC != null; gC = gC.gChild)
            {
                if(cS.zc.zCol == gC.zHdr || cS.zc.zCol == gC.zFtr)
                {
                    colS = level;
                }
                if(cL.zc.zCol == gC.zHdr || cL.zc.zCol == gC.zFtr)
                {
                    colL = level;
                }
                level++;
            }

            // The linked control must sit in the same group as the summary or a deeper one on both
            // axes; a link into an outer group fails.
            if(colL < colS || rowL < rowS)
            {
                String sSum = cS.getAggregate();
                sSum = sSum != null ? (new StringBuffer("(")).append(sSum.toUpperCase()).append(") ").toString() : "";
                String sLink = cL.getAggregate();
                sLink = sLink != null ? (new StringBuffer("(")).append(sLink.toUpperCase()).append(") ").toString() : "";
                throw new CTValidation((new StringBuffer(String.valueOf(RM.getString(R_crosstabdescriptor.LBL_SUMM)))).append(sSum).append(RM.getString(R_crosstabdescriptor.LBL_CREATED_INNERGRP_TO_SUMM)).append(sLink).append(RM.getString(R_crosstabdescriptor.LBL_CHECK_SUMM)).toString());
            }
        }

    }
    /**
     * Resizes every control in the column zone to c.zc.getSize() minus one pixel each way, the
     * same rule the id-based addControl uses. Positions are left unchanged.
     */
    void stretchControlsInColumn(CTZone zCol)
    {
        for(int i = 0; i < vControls.size(); i++)
        {
            CTControl c = (CTControl)vControls.elementAt(i);
            if(c.zc.zCol == zCol)
            {
                Dimension d = c.zc.getSize();
                c.setSize(d.width - 1, d.height - 1);
            }
        }

    }
    /**
     * Row counterpart of stretchControlsInColumn, applied to controls whose row zone is zRow.
     */
    void stretchControlsInRow(CTZone zRow)
    {
        for(int i = 0; i < vControls.size(); i++)
        {
            CTControl c = (CTControl)vControls.elementAt(i);
            if(c.zc.zRow == zRow)
            {
                Dimension d = c.zc.getSize();
                c.setSize(d.width - 1, d.height - 1);
            }
        }
    }
    /**
     * Joins the grouping criteria of the added row groups, then of the added column groups, and
     * optionally each field's column name and each formula's text in list order. The static groups
     * are skipped by starting at getChild(). Each piece gets a leading space and null values are
     * skipped, so row criteria region and column criteria year give " region year", and no
     * criteria give an empty string.
     */
    public String getCriteriaString(boolean bIncludeControls)
    {
        StringBuffer sC = new StringBuffer("");
        CTGroup gTemp = gStaticRow.getChild();
        String gc;
        for(; gTemp != null; gTemp = gTemp.getChild())
        {
            gc = gTemp.getGroupingCriteria();
            if(gc != null)
            {
                sC.append(" ".concat(String.valueOf(gc)));
            }
        }

        gTemp = gStaticCol.getChild();
        for(; gTemp != null; gTemp = gTemp.getChild())
        {
            gc = gTemp.getGroupingCriteria();
            if(gc != null)
            {
                sC.append(" ".concat(String.valueOf(gc)));
            }
        }

        if(bIncludeControls)
        {
            for(int i = 0; i < vControls.size(); i++)
            {
                CTControl c = (CTControl)vControls.elementAt(i);
                String s = null;
                if(c.getType() == GuiControl.FIELD)
                {
                    s = c.getColName();
                }
                if(c.getType() == GuiControl.FORMULA)
                {
                    s = c.getFormula();
                }
                if(s != null)
                {
                    sC.append(" ".concat(String.valueOf(s)));
                }
            }

        }
        return sC.toString();
    }
    /**
     * These are plain accessors for the repeat-rows and repeat-columns flags, both false for a new
     * crosstab.
     */
    public boolean isRepeatRows()
    {
        return bRepeatRows;
    }
    public boolean isRepeatCols()
    {
        return bRepeatCols;
    }

    public void setRepeatRow( boolean rr)
    {
        bRepeatRows = rr;
    }
    
    public void setRepeatCol( boolean rc)
    {
        bRepeatCols = rc;
    }
}
