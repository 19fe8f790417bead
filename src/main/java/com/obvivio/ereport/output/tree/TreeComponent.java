package com.obvivio.ereport.output.tree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Helper class to render a tree. This uses a fixed rectangle to show the node.
 * The tree keeps track of level of this node to draw the connecting link lines
 * and the nodes or link them.
 * <p>
 *
 */
class TreeComponent extends JPanel
{

    boolean isSelected = false;

    // FullTree contains the information to drive extraction

    FullTree ft = null;

    // Current node -- this is the only node this component

    // cares about

    SubTree st = null;

    // Rectangle encloses the complete area.

    Rectangle r = null;

    /**
     * Instantiates a new tree component.
     *
     * @param r          the r
     * @param ft         the ft
     * @param st         the st
     * @param isSelected the is selected
     * @param bgColor    the bg color
     */
    TreeComponent( Rectangle r, FullTree ft, SubTree st, boolean isSelected,
            Color bgColor )
    {
        // ft and st must be set before setRectangle, which reads both.
        this.ft = ft;
        this.st = st;
        setRectangle( r );
        setBackground( bgColor );
        this.isSelected = isSelected;
    }

    // Calculate exact size once we have the container font metrics

    void setRectangle( Rectangle r )
    {
        // When the node has text, the given rectangle is replaced by one at the origin that is 20
        // wider than the text and 25 high. Text 80 pixels wide gives 100 by 25. This needs the
        // container's font metrics to be set.
        if ( st != null && st.getString( ) != null )
            r = new Rectangle( 0, 0, ft.nodeFontMetrics.stringWidth(
                    st.getString( ) ) + 20, 25 );
        this.r = r;
        setBounds( r );
    }

    /**
     * Get preferred size
     *
     * @return the preferred size
     */
    public Dimension getPreferredSize( )
    {
        // r is null only if a null rectangle was passed for a node with no text.
        return new Dimension( r.width, r.height );
    }

    /**
     * Uses the renderer helpers to play the akward rendering mix.
     *
     * @param g the g
     */
    public void paint( Graphics g )
    {
        // The background is painted first so the node is drawn on top of it.
        super.paint( g );
		ft.renderWithoutBranches( this, g, r, st, isSelected );
    }

    /**
     * Sets the selection state
     *
     * @param select the select
     */
    void setSelected( boolean select )
    {
        // This does not repaint, so the caller repaints to show the change.
        isSelected = select;
    }

}
