package com.obvivio.ereport.designer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel that draws an image at its top left corner, preferring the
 * image's own size.
 */

class ImageCanvas extends JPanel
{
    // Image for rendering
    Image  i = null ;
    /**
     * -1 until set from the image; Image.getWidth and getHeight also return -1 while the size is
     * not yet known.
     */
    int iPrefWidth = -1;
    int iPrefHeight = -1;

    // CTOR
    ImageCanvas (Image image)
    {
        this.i  = image ;

        // The preferred size is taken once here; setImage does not change it.
        iPrefWidth = image.getWidth(this);
        iPrefHeight = image.getHeight(this);
    }

    public Dimension getPreferredSize()
    {
        return (new Dimension(iPrefWidth, iPrefHeight));
    }

    // Draw the image data
    public void paint(Graphics g)
    {
        super.paint(g);
        g.drawImage(i, 0, 0, this);
    }

    public void setImage(Image image)
    {
        this.i = image;
        paint(this.getGraphics());
    }
}
