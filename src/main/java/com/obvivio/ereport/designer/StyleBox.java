/*
 * Shows a small sunken box with a horizontal line drawn in the current line style, and steps to
 * the next style on each mouse press while the box is enabled. The style is a plain integer that
 * other code reads with getStyle and sets with setStyle.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

class StyleBox extends JPanel implements MouseListener
{
    /**
     * Starts at L_NONE; mouse presses move it forward and wrap to L_DOTTED rather than back to
     * this start value.
     */
    int style = ACJConstants.L_NONE;
    
    StyleBox()
    {
        addMouseListener(this);
    }

    public void setStyle(int style)
    {
        this.style=style;
        repaint();
    }

    public int getStyle()
    {
        return style;
    }

    /**
     * Paints a lowered 3D frame, fills the inside with the background colour, then draws the
     * styled line across the vertical middle, two pixels in from each side.
     */
    public void paint(Graphics g)
    {
        if (g == null) return;
        super.paint(g);

        Dimension d = getSize();
        g.setColor(getBackground());
        g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);
        g.fillRect(1, 1, d.width - 3, d.height - 3);
    
        g.setColor(Color.darkGray);
        StaticFuncs.DDALine(g, 2, d.height / 2, d.width - 4, d.height / 2, style);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(35, 17);
    }

    /**
     * Ignored while disabled; the new style is only repainted, and no listener is told of the
     * change.
     */
    public void mousePressed(MouseEvent ev)
    {
        if (isEnabled()==false) return;
        style++;
        if (style >= totalStyles)
            style = ACJConstants.L_DOTTED;
        repaint();
    }
    public void mouseReleased(MouseEvent ev)
    {}
    public void mouseClicked(MouseEvent ev)
    {}
    public void mouseEntered(MouseEvent ev)
    {}
    public void mouseExited(MouseEvent ev)
    {}
    /**
     * Bound for the press cycle: once style reaches 8 it wraps to L_DOTTED.
     */
    public static final int totalStyles = 8;

}
