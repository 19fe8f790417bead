/*
 * Paints a Swing panel that can draw a two-tone rectangular border with a caption set into its top
 * edge, then repaints an optional companion component. Border colours are taken from the
 * background on the first paint only, and the caption's font height sets how far the border is
 * inset.
 */
package com.obvivio.ereport.engine.lib;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * EdgePanel allows the creation of a panel with a rectangular border and title on the edge
 *
 */
public class EdgePanel extends JPanel
{
    Component efp = null;
    boolean isEdged = false;
    String sCaption = "";
    
    int w = -1, h = -1;
    
    private Color cDark = null;
    private Color cLight = null;
    
    public EdgePanel(boolean isEdged, String sCaption)
    {
        this(isEdged, sCaption, null);
    }

    public EdgePanel(boolean isEdged, String sCaption, Component efp)
    {
        this.isEdged = isEdged;
        this.sCaption = sCaption;
        this.efp = efp;
    }
    
    private boolean isFirstPaint = true;
    
    public void paint(Graphics g)
    {
        super.paint (g);

        // A later change of background colour does not update the border colours.
        if(isFirstPaint)
        {
            cLight = getBackground().brighter();
            cDark = getBackground().darker();
            isFirstPaint = false;
        }

        int ycor;
        if(isEdged)
        {
            int w = getSize().width;
            int h = getSize().height;

            ycor = 0;

            FontMetrics fm = null;

            if(sCaption != null && !"".equals(sCaption))
            {
                fm = g.getFontMetrics();
                // Half the font height makes the top border run through the caption's middle; for
                // a font height of 16, the inset is 8 and the dark rectangle starts at (8,8) with
                // width w-17.
                ycor = fm.getHeight() / 2;
            }

            // Drawing the light rectangle one pixel down and right of the dark one gives a grooved
            // look.
            g.setColor(cLight);
            g.drawRect(ycor + 1, ycor + 1, w - (2*ycor+1), h - (2*ycor+1));

            g.setColor(cDark);
            g.drawRect(ycor, ycor, w - (2*ycor+1), h - (2*ycor+1));

            if(sCaption != null && !"".equals(sCaption))
            {                
                g.setColor(getBackground()); //Background paint color
                // Fills a strip with the background, 10 pixels wider than the caption, to hide the
                // border behind the text drawn at x 20.
                g.fillRect(15, 0, fm.stringWidth(sCaption) + 10, fm.getHeight ());
                
                g.setColor(java.awt.Color.black);
                g.drawString(sCaption, 20, fm.getHeight ());
            }
        }
        
        if(efp != null)
        {
            Graphics eg = efp.getGraphics();
            // getGraphics returns null when the component is not displayable, so no paint happens
            // then.
            if(eg != null)
            {
                try
                {
                    efp.paint(eg);
                }
                finally
                {
                    eg.dispose();
                }
            }
        }
    }
    
    public void setPaintNotify(Component paintNotify)
    {
        this.efp = paintNotify;
    }
}
