/*
 * Paints a rich-text string with a RichTextControl inside a Swing panel, with an optional fixed
 * width and height that drive pack and getPreferredSize.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.RichTextControl;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/** Used for displaying RichTextStrings in a panel */
public class RichCanvas extends JPanel {
    RichTextControl rc = null;
    /**
     * A width and height of zero mean no fixed size.
     */
    int wd=0;
    int ht=0;
    int iAlignment=-1;
    /** Constructor for the RichCanvas class */
    public RichCanvas( String stringToDisplay, int w, int h, int iAlignment) {
        rc = new RichTextControl(stringToDisplay);
        rc.setUsedInDesigner(true);
        wd = w;
        ht = h;
        this.iAlignment = iAlignment;
    }
    /** Constructor without a fixed size; the default preferred size is used */
    public RichCanvas( String stringToDisplay, int iAlignment) {
        rc = new RichTextControl(stringToDisplay);
        rc.setUsedInDesigner(true);
        this.iAlignment = iAlignment;
    }
    public void paint( Graphics g ) {
        Dimension d = getSize();
        // Draws inside a 2-pixel margin: a 100 by 50 panel renders into a 96 by 46 box at (2,2).
        // super.paint is not called.
        rc.renderControl(g, new Rectangle(2, 2, d.width-4, d.height-4), this.getBackground(), 1f, iAlignment);
    }
    public void pack() {
        if( wd != 0 || ht != 0 )
            setSize( wd, ht );
    }
    public Dimension getPreferredSize() {
        // Only when both are zero; w 200 with h 0 gives 200 by 0.
        if( wd == 0 && ht == 0 )
        return super.getPreferredSize();
        return new Dimension(wd, ht);
    }
}
