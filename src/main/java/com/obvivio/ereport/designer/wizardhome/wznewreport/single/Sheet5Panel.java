/*
 * Draws a preview for the style list of the sheet passed in. Each repaint loads the image named by
 * that sheet's entry for the selected style, then frames it with two sunken borders.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.single;

import com.obvivio.ereport.common.ImageBank;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

class Sheet5Panel extends JPanel
{
    WZ_srstyle_sheet5 sheet5 = null;

    Sheet5Panel(WZ_srstyle_sheet5 sheet5)
    {
        this.sheet5 = sheet5;
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(220, 180);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        Dimension currentSize = getSize();
        Image image = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", String.valueOf(sheet5.sImages[sheet5.lStyles.getSelectedIndex()]).concat(".gif"));
        // The offsets of 100 and 80 centre a 200 by 160 image in the panel.
        g.drawImage(image, currentSize.width / 2 - 100, currentSize.height / 2 - 80, this);
        g.setColor(Color.gray);
        g.draw3DRect(0, 0, currentSize.width - 1, currentSize.height - 1, false);
        g.draw3DRect(1, 1, currentSize.width - 3, currentSize.height - 3, false);
    }
}
