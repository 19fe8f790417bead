/*
 * Draws a row of labelled tabs across the top of an AWT panel and shows one child component at a
 * time in a card panel beneath it. The number of tab slots is fixed at construction; addPanel
 * fills them in order, names each card and recomputes the tab geometry, and the card panel is
 * placed and sized only when the last slot is filled. A mouse press on a tab redraws the strip at
 * once and fires preTabChanged, but the card is switched and postTabChanged fired only when
 * finishTabChange is called, while setActiveTab does both in one step. Listeners are notified
 * through a snapshot of the listener list.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

public class TabPanel extends Panel implements MouseListener, ComponentListener
{
    Font tabFont = null;
    int tabCount = 0;
    int activeTab = 0;
    /**
     * Number of slots filled by addPanel; every slot at or above this index carries a placeholder
     * name.
     */
    int used = 0;
    /**
     * Left x of each tab; each tab starts one pixel past the right edge of the tab before it.
     */
    int tabPosition[];
    int tabWidth[];
    int tabHeight = -1;
    int upperMargin = 5;
    int leftMargin = 10;
    int lowerMargin = 5;
    int rightMargin = 10;
    int innerMargin = 10;
    String tabName[];
    /**
     * UP or DOWN; a press is ignored while this is DOWN, so only the first press before a release
     * is handled.
     */
    int mouseButton = 0;
    FontMetrics fm;
    /**
     * Components in the order added, so index i here matches tab i and tabName[i].
     */
    Vector vPanels = new Vector();
    CardLayout cardLayout = new CardLayout();
    public CardPanel pCard = new CardPanel(this);

    private static final int UP = 0;
    private static final int DOWN = 1;

    /**
     * Colours are derived on the first paint, when the background colour is in place.
     */
    private boolean isFirstPaint = true;

    Color cBright = null, cDark = null;


    public TabPanel(int tabcount)
    {
        tabFont = Globals.createFont(this, "Dialog", Font.PLAIN, 12);
        this.tabCount = tabcount;
        tabName = new String[tabcount];
        fm = FontGenerator.getFontMetrics(tabFont);
        tabPosition = new int[tabcount];
        tabWidth = new int[tabcount];
        // Seven pixels over the font line height, e.g. a 15 pixel font height gives a 22 pixel tab
        // row.
        tabHeight = fm.getHeight() + 7;

        // Example: a 40 pixel label gives tab 0 a width of 60 at x 10, so tab 1 starts at 10 + 60
        // + 1 = 71.
        tabPosition[0] = leftMargin;
        for (int i = 0; i < tabcount; i++)
        {
            if (i > 0)
                tabPosition[i] = tabPosition[i - 1] + tabWidth[i - 1] + 1;
            // used is still zero here, so every slot gets a placeholder built from resource string
            // 1115 plus its index.
            if (i >= used)
            {
                tabName[i] = RM.getString(1115) + String.valueOf(i);
            }
            tabWidth[i] = fm.stringWidth(tabName[i]) + 20;
        }

        addMouseListener(this);

        pCard.setLayout(cardLayout);
        cardLayout.layoutContainer(pCard);
        pCard.setBackground(getBackground());
        // With no layout manager, pCard keeps the bounds set by hand in addPanel.
        setLayout(null);
        add(pCard);
}

    /**
     * Adds margins round the card's own size, e.g. a 300 by 200 card gives a width of 300 + 10 +
     * 10 + 20 = 340 and a height of 200 + 5 + tabHeight + 5 + 20.
     */
    public Dimension getPreferredSize()
    {
        Dimension d = pCard.getPreferredSize();
        d.width += leftMargin + rightMargin + innerMargin * 2;
        d.height += upperMargin + tabHeight + lowerMargin + innerMargin * 2;
        return d;
    }

    /**
     * Needs at least activeTab + 1 added panels; otherwise elementAt throws.
     */
    public Panel getActivePanel()
    {
        return (Panel) vPanels.elementAt(activeTab);
    }

    public String getActiveName()
    {
        return tabName[activeTab];
    }

    public int getActiveIndex()
    {
        return activeTab;
    }

    public void paint(Graphics g)
    {
        if (isFirstPaint)
        {
            cDark = getBackground().darker();
            cBright = getBackground().brighter();
            cardLayout.show(pCard, tabName[0]);
            isFirstPaint = false;
        }

        if (tabCount == 0) return;

        // Inactive tabs go first, then the border, then the active tab, so the active tab covers
        // the border line under it and appears joined to the card area.
        for (int i = 0; i < tabCount; i++)
        {
            if (i != activeTab)
                drawTab(i, g);
        }

        drawBorder(g);
        showActiveTab(g);
    }

    /**
     * Bright left edge and top with a small bevelled corner, dark right edge with a background
     * column just inside it, and the label 10 pixels in from the tab's left edge.
     */
    private void drawTab(int i, Graphics g)
    {
        g.setColor(cBright);
        g.drawLine(tabPosition[i], tabHeight + upperMargin, tabPosition[i], upperMargin + 4);
        g.drawLine(tabPosition[i], upperMargin + 4, tabPosition[i] + 2, upperMargin + 2);
        g.drawLine(tabPosition[i] + 3, upperMargin + 2, tabPosition[i] + tabWidth[i] - 3, upperMargin + 2);
        g.setColor(cDark);
        g.drawLine(tabPosition[i] + tabWidth[i] - 1, upperMargin + 3, tabPosition[i] + tabWidth[i], upperMargin + 4);
        g.drawLine(tabPosition[i] + tabWidth[i], upperMargin + 4, tabPosition[i] + tabWidth[i], tabHeight + upperMargin);
        g.setColor(getBackground());
        g.drawLine(tabPosition[i] + tabWidth[i] - 1, upperMargin + 4, tabPosition[i] + tabWidth[i] - 1, tabHeight + upperMargin);
        g.setFont(tabFont);
        g.setColor(Color.black);
        g.drawString(tabName[i], tabPosition[i] + 10, tabHeight + upperMargin - 3);
    }

    /**
     * Redraws the current active tab as an ordinary tab before activeTab changes. The active tab
     * is drawn two pixels wider on each side and two pixels higher, so that extra area is wiped
     * and the border line and neighbouring edges it covered are restored.
     */
    private void pushTabInside(Graphics g)
    {
        int i = activeTab;
        int newPosition = tabPosition[activeTab] - 2;
        int newWidth = tabWidth[activeTab] + 4;
        // First and last tabs are widened on one side only, e.g. tab 0 at x 10 and width 60
        // becomes x 10 and width 62, while a middle tab at 71 becomes x 69 and width 64.
        if (i == 0)
            newPosition += 2;
        if (i == 0 || i == tabCount - 1)
            newWidth -= 2;

        g.setColor(getBackground());
        g.fillRect(newPosition + 1, upperMargin + 2, newWidth - 2, tabHeight - 1);

        g.setColor(cBright);
        // Restores the bright top line of the border that the raised tab had covered.
        g.drawLine(newPosition, upperMargin + tabHeight + 1, newPosition + newWidth, upperMargin + tabHeight + 1);

        // The raised tab overlapped the right edge of the tab to its left, so that edge is
        // redrawn.
        if (i > 0)
        {
            g.setColor(cDark);
            g.drawLine(tabPosition[i - 1] + tabWidth[i - 1] - 1, upperMargin + 3, tabPosition[i - 1] + tabWidth[i - 1], upperMargin + 4);
            g.drawLine(tabPosition[i - 1] + tabWidth[i - 1], upperMargin + 4, tabPosition[i - 1] + tabWidth[i - 1], tabHeight + upperMargin);
            g.setColor(Color.gray);
            g.drawLine(tabPosition[i - 1] + tabWidth[i - 1] - 1, upperMargin + 4,
                        tabPosition[i - 1] + tabWidth[i - 1] - 1, tabHeight + upperMargin);
        }

        g.setColor(getBackground());
        g.fillRect(newPosition, upperMargin, newWidth, 3);
        g.fillRect(newPosition + newWidth - 2, upperMargin, 3, tabHeight + 1);
        // Likewise the left edge of the tab to the right is redrawn.
        if (i < tabCount - 1)
        {
            g.setColor(cBright);
            g.drawLine(tabPosition[i + 1], tabHeight + upperMargin, tabPosition[i + 1], upperMargin + 4);
            g.drawLine(tabPosition[i + 1], upperMargin + 4, tabPosition[i + 1] + 2, upperMargin + 2);
        }
        drawTab(i, g);
    }

    /**
     * Uses the same widened rectangle as pushTabInside, but its top sits at upperMargin instead of
     * upperMargin + 2.
     */
    private void showActiveTab(Graphics g)
    {
        int i = activeTab;
        int newPosition = tabPosition[activeTab] - 2;
        int newWidth = tabWidth[activeTab] + 4;

        if (i == 0)
            newPosition += 2;
        if (i == 0 || i == tabCount - 1)
            newWidth -= 2;

        g.setColor(getBackground());
        // The fill reaches one pixel lower than in pushTabInside, covering the border line under
        // the tab.
        g.fillRect(newPosition + 1, upperMargin + 2, newWidth - 2, tabHeight);

        g.setColor(cBright);
        g.drawLine(newPosition, tabHeight + upperMargin, newPosition, upperMargin + 2);
        g.drawLine(newPosition, upperMargin + 2, newPosition + 2, upperMargin);
        g.drawLine(newPosition + 3, upperMargin, newPosition + newWidth - 3, upperMargin);
        g.setColor(cDark);
        g.drawLine(newPosition + newWidth - 1, upperMargin + 1, newPosition + newWidth, upperMargin + 2);
        g.drawLine(newPosition + newWidth, upperMargin + 2, newPosition + newWidth, tabHeight + upperMargin);
        g.setColor(getBackground());
        g.drawLine(newPosition + newWidth - 1, upperMargin + 2, newPosition + newWidth - 1, tabHeight + upperMargin);

        g.setFont(tabFont);
        g.setColor(Color.black);
        // Both branches put the label at the inactive tab's x, since only middle tabs are shifted
        // two pixels left; the baseline is two pixels higher than on inactive tabs.
        if (i > 0)
            g.drawString(tabName[i], newPosition + 12, tabHeight + upperMargin - 5);
        else
            g.drawString(tabName[i], newPosition + 10, tabHeight + upperMargin - 5);
    }

    /**
     * Adds the offsets at which addPanel places pCard while innerMargin stays 10, turning
     * card-relative coordinates into ones relative to this panel.
     */
    public void fixMouseCordinates(MouseEvent ev)
    {
        ev.translatePoint(leftMargin + 10, upperMargin + tabHeight + 10);
    }

    public void mouseReleased(MouseEvent ev)
    {
        mouseButton = 0;
                
        ev.consume();
    }

    public void mousePressed(MouseEvent ev)
    {
        if (mouseButton == DOWN) return;
        mouseButton = DOWN;
        int x = ev.getX();
        int y = ev.getY();

        int newActiveTab = -1;

        // Any press outside the strip from the left margin to the last tab's right edge, or
        // outside the tab row height, is ignored.
        if (x < leftMargin || x > tabPosition[tabCount - 1] + tabWidth[tabCount - 1] - 1
            || y < upperMargin || y > tabHeight + upperMargin)
            //outside of tab
        {
            return;
        }

        for (int i = 0; i < tabCount; i++)
        {
            // Strict bounds, so a press on a tab's left edge pixel, its last column or the
            // one-pixel gap selects nothing.
            if (x > tabPosition[i] && x < tabPosition[i] + tabWidth[i] - 1)
            {
                newActiveTab = i;
                break;
            }
        }

        if (newActiveTab == -1 || newActiveTab == activeTab)
            return;

        // The strip is redrawn at once from here, before listeners are told; the card itself is
        // not switched.
        Graphics g = getGraphics();
        pushTabInside(g);

        int oldActiveTab = activeTab;
        activeTab = newActiveTab;
        showActiveTab(g);
        g.dispose();

        ev.consume();

        oldTab = (Panel) vPanels.elementAt(oldActiveTab);
        newTab = (Panel) vPanels.elementAt(newActiveTab);
        newTabName = tabName[newActiveTab];

        // The shown card stays the same until finishTabChange is called.
        firePreTabChanged(oldTab, newTab);
    }

    /**
     * Pending change recorded by mousePressed or setActiveTab and read by finishTabChange.
     */
    Panel oldTab = null;
    Panel newTab = null;
    String newTabName = null;
    /**
     * Does nothing until a change has been recorded; the pending fields are not cleared, so a
     * repeat call shows the same card and fires postTabChanged again.
     */
    public void finishTabChange()
    {
        if (oldTab == null || newTab == null || newTabName == null)
            return;

        cardLayout.show(pCard, newTabName);
        firePostTabChanged(oldTab,newTab);
        pCard.repaint();
    }

    /**
     * Switches the card and fires only postTabChanged, with no preTabChanged. When the panel has
     * no graphics yet, only the state changes and the next paint draws the strip. newActiveTab
     * must be below the number of added panels, or elementAt throws.
     */
    public void setActiveTab(int newActiveTab)
    {
        Graphics g = getGraphics();
        if (g != null)
            pushTabInside(g);

        int oldActiveTab = activeTab;
        activeTab = newActiveTab;
        if (g != null)
        {
            showActiveTab(g);
            g.dispose();
        }

        oldTab = (Panel) vPanels.elementAt(oldActiveTab);
        newTab = (Panel) vPanels.elementAt(newActiveTab);
        newTabName = tabName[newActiveTab];

        cardLayout.show(pCard, newTabName);
        firePostTabChanged(oldTab,newTab);
        pCard.repaint();
    }

    /**
     * Moves the drawn selection to tab 0 and clears the press state, but neither switches the card
     * nor fires any event.
     */
    public void selectFirstTab()
    {
        Graphics g = getGraphics();
        if (g != null)
            pushTabInside(g);
        activeTab = 0;
        if (g != null)
        {
            showActiveTab(g);
            g.dispose();
        }
        mouseButton = 0;
    }

    /**
     * Raised frame round the card area: bright top and left, dark right and bottom with a bevel at
     * the top right corner, and a background line inside the dark edges.
     */
    private void drawBorder(Graphics g)
    {
        int h = getSize().height;
        int w = getSize().width;

        g.setColor(cBright);
        g.drawLine(leftMargin, upperMargin + tabHeight + 1, leftMargin, h - lowerMargin - 1);
        g.drawLine(leftMargin, upperMargin + tabHeight + 1, w - rightMargin - 3, upperMargin + tabHeight + 1);

        g.setColor(cDark);
        g.drawLine(w - rightMargin - 1, upperMargin + tabHeight + 2, w - rightMargin, upperMargin + tabHeight + 3);
        g.drawLine(w - rightMargin, upperMargin + tabHeight + 3, w - rightMargin, h - lowerMargin);
        g.drawLine(w - rightMargin, h - lowerMargin, leftMargin, h - lowerMargin);

        g.setColor(getBackground());
        g.drawLine(w - rightMargin - 1, upperMargin + tabHeight + 3, w - rightMargin - 1, h - lowerMargin - 1);
        g.drawLine(w - rightMargin - 1, h - lowerMargin - 1, leftMargin + 1, h - lowerMargin - 1);

    }

    public void addPanel(Component p, String tabName)
    {
        // Once every slot is filled, further panels are dropped without notice.
        if (used == tabCount) return;
        cardLayout.addLayoutComponent(p, tabName);
        pCard.add(p, BorderLayout.CENTER);
        this.tabName[used++] = tabName;
        vPanels.addElement(p);

        //add dummy tab
        for (int i = 0; i < tabCount; i++)
        {
            // Recomputed because a real name replaces a placeholder and changes that tab's width,
            // which shifts every later tab.
            if (i > 0)
                tabPosition[i] = tabPosition[i - 1] + tabWidth[i - 1] + 1;
            if (i >= used)
            {
               this.tabName[i] = RM.getString(1115) + String.valueOf(i);
            }
            tabWidth[i] = fm.stringWidth(this.tabName[i]) + 20;
        }

        // The card panel is placed below the tab row and sized only after the last slot is filled,
        // then shows its first card.
        if (used == tabCount)
        {
            pCard.setLocation(leftMargin + innerMargin, upperMargin + tabHeight + innerMargin);
            pCard.setSize(pCard.getPreferredSize());
            cardLayout.first(pCard);
            pCard.doLayout();
            pCard.validate();
            pCard.invalidate();
        }

        doLayout();
    }

    public void mouseExited(MouseEvent ev)
    { }

    public void mouseEntered(MouseEvent ev)
    { }

    public void mouseClicked(MouseEvent ev)
    {
        ev.consume();
    }

    //===========================methods for TabListener=========================
    private java.util.Vector listenerObjects = new java.util.Vector();

    /** Register a TabListener with this component.
     */
    public void addTabListener(TabListener l) {
        // indexOf matches by equals, so a listener equal to one already registered is not added
        // twice.
        if (listenerObjects.indexOf(l) == -1)
            listenerObjects.addElement(l);
    }

    /** Remove a TabListener from this component.
     */
    public void removeTabListener(TabListener l) {
        if (listenerObjects.indexOf(l) == -1) return;
        listenerObjects.removeElement(l);
    }
    public Enumeration getEnumeration()
    {
        Vector v;
        synchronized(this)
        {
            // Dispatch walks this copy, so listeners added or removed during a callback do not
            // change the current pass.
            v = (Vector )listenerObjects.clone();
        }
        return v.elements();
    }

    public void firePreTabChanged(Panel oldPanel, Panel newPanel)
    {
        for (Enumeration e = getEnumeration(); e.hasMoreElements(); )
        {
            ((TabListener)e.nextElement()).preTabChanged(this,oldPanel, newPanel);
        }
    }
    public void firePostTabChanged(Panel oldPanel, Panel newPanel)
    {
        for (Enumeration e = getEnumeration(); e.hasMoreElements(); )
        {
            ((TabListener)e.nextElement()).postTabChanged(this,oldPanel, newPanel);
        }
    }
    public void firePanelShown(Panel newPanel)
    {
        for (Enumeration e = getEnumeration(); e.hasMoreElements(); )
        {
            ((TabListener)e.nextElement()).panelShown(this,newPanel);
        }
    }

    //ComponentListener
    public void componentHidden(ComponentEvent ev){}

    Dimension oldSize = null;
    public void componentResized(ComponentEvent ev)
    {
        // Must be registered on a Frame; any other source makes this cast throw.
        Frame f = (Frame) ev.getSource();

        // The first event only records the size; later events resize the card by the difference.
        if (oldSize == null)
        {
            oldSize = f.getSize();
        }
        else
        {
            Dimension newSize = f.getSize();

            Dimension d = pCard.getSize();
            // Example: a frame growing from 600 to 650 wide turns a 400 wide card into a 450 wide
            // one.
            int wDelta = newSize.width - oldSize.width;
            int hDelta = newSize.height - oldSize.height;
            pCard.setSize(d.width + wDelta, d.height + hDelta);
            updatePanel(false);
            oldSize = newSize;
        }
    }
    public void componentMoved(ComponentEvent ev){}
    public void componentShown(ComponentEvent ev){}

    /**
     * Relays out the card; with autoResize true the card is then reset to its preferred size,
     * discarding sizes set by componentResized.
     */
    public void updatePanel(boolean autoResize)
    {
        pCard.doLayout();
        pCard.invalidate();
        pCard.validate();
        if (autoResize)
            pCard.setSize(pCard.getPreferredSize());
        pCard.repaint();
    }
    

    /**
     * Shared resource manager; it supplies string 1115 used in placeholder tab names.
     */
    private static final transient ResourceManager RM = com.obvivio.ereport.designer.ACJDesigner.RM;

}
