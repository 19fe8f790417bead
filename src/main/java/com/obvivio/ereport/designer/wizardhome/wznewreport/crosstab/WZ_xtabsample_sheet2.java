/*
 * Paints a fixed sample diagram of a crosstab layout for a wizard page and packages it with a
 * caption. createContainer builds a CrosstabWizardContainer with a RichCanvas caption at the top
 * and this panel in the center. paint then draws the border, grid lines, cell and header labels,
 * and a legend whose words come from R_crosstab through RM. The first paint captures the font
 * metrics that every centered label depends on, so drawStringAtCenter must not run before paint
 * has set fm. main shows the panel alone in a Frame.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.crosstab;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

class WZ_xtabsample_sheet2 extends JPanel
{

	private static final transient ResourceManager RM = XTabWizardDlg.RM;
    Font f = null;
    FontMetrics fm = null;
    public static void main(String s[])
    {
        Frame f = new Frame();
        f.setLayout(new BorderLayout());
        WZ_xtabsample_sheet2 wzs = new WZ_xtabsample_sheet2();
        f.add(wzs, BorderLayout.CENTER);
        f.pack();
        f.setVisible(true);
    }

    WZ_xtabsample_sheet2()
    {
		// The bold 12-point Dialog font is used for every centered label; the legend sets its own
		// Courier font.
		f = Globals.createFont(null, "Dialog", Font.BOLD, 12);
        setBackground(Color.white);
    }

    private boolean bFirstPaint = true;
    public void paint(Graphics g)
    {
        super.paint(g);

        Dimension d = getSize();
        g.setColor(Color.lightGray);
        g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);
        g.draw3DRect(1, 1, d.width - 3, d.height - 3, false);
        // drawStringAtCenter reads fm, so it is filled here once, before any label is drawn.
        if(bFirstPaint)
        {
            fm = getFontMetrics(f);
            bFirstPaint = false;
        }
        // Shifts the origin by 25 and 20 for the rest of this paint, including the helpers. The
        // pale box spanning y 150 to 280 sits behind the legend baselines at 170 to 270.
        g.translate(25, 20);
        g.setColor(new Color(255, 255, 225));
        g.fillRect(-5, 150, 385, 130);
        thickLine(g, 0, 50, 375, 50, Color.black);
        thickLine(g, 150, 0, 150, 125, Color.black);
        thickLine(g, 0, 125, 375, 125, Color.green.darker());
        thickLine(g, 375, 0, 375, 125, Color.green.darker());
        drawStringAtCenter(g, "IS", new Point(187, 62), Color.black);
        drawStringAtCenter(g, "rS", new Point(187, 87), Color.black);
        drawStringAtCenter(g, "rS", new Point(187, 112), Color.black);
        drawStringAtCenter(g, "cS", new Point(262, 62), Color.black);
        drawStringAtCenter(g, "cS", new Point(337, 62), Color.black);
        // Draws the four "oS" cells in a 2 by 2 grid. For i=1 and j=1, the label centers at
        // 347,112 and the arrow corner sits at 335,115, 12 pixels left of and 3 below the label.
        for(int i = 0; i < 2; i++)
        {
            for(int j = 0; j < 2; j++)
            {
                drawStringAtCenter(g, "oS", new Point(272 + i * 75, 87 + j * 25), Color.black);
                drawArrow(g, new Point(260 + i * 75, 90 + j * 25), Color.blue);
            }

        }

        drawColumnLabels(g);
        drawRowLabels(g);
        drawLegend(g);
    }

    private void drawColumnLabels(Graphics g)
    {
        Color c = Color.red.darker();
        thickLine(g, 150, 25, 225, 25, c);
        thickLine(g, 225, 25, 225, 125, c);
        thickLine(g, 150, 1, 300, 1, c);
        thickLine(g, 300, 1, 300, 125, c);
        drawStringAtCenter(g, "CGt", new Point(187, 12), Color.black);
        drawStringAtCenter(g, "ICGt/ RGf", new Point(187, 37), Color.black);
        drawStringAtCenter(g, "CGf", new Point(262, 37), Color.black);
        drawStringAtCenter(g, "OCGf", new Point(337, 25), Color.black);
    }

    private void drawRowLabels(Graphics g)
    {
        Color c = Color.blue.darker();
        thickLine(g, 75, 50, 75, 75, c);
        thickLine(g, 75, 75, 375, 75, c);
        thickLine(g, 1, 50, 1, 100, c);
        thickLine(g, 1, 100, 375, 100, c);
        drawStringAtCenter(g, "RGt", new Point(37, 62), Color.black);
        drawStringAtCenter(g, "IRGt/ CGf", new Point(112, 62), Color.black);
        drawStringAtCenter(g, "RGf", new Point(102, 87), Color.black);
        drawStringAtCenter(g, "ORGf", new Point(75, 112), Color.black);
    }

    private void drawLegend(Graphics g)
    {
        // Sets Courier on g for the legend; drawStringAtCenter sets f again on each call, so the
        // labels don't depend on this order.
        g.setFont(new Font("Courier", Font.BOLD, 14));
        g.setColor(Color.black);
        g.drawString(String.valueOf(new StringBuffer("R = ").append(RM.getString(R_crosstab.LEGEND_ROW_GROUP)).append("    C = ").append(RM.getString(R_crosstab.LEGEND_COLUMN_GROUP))), 5, 170);
        g.drawString(String.valueOf(new StringBuffer("I = ").append(RM.getString(R_crosstab.LEGEND_INNERMOST)).append("    O = ").append(RM.getString(R_crosstab.LEGEND_OUTERMOST))), 5, 190);
        g.drawString("Gf = ".concat(String.valueOf(RM.getString(R_crosstab.LEGEND_GFOOTER))), 5, 210);
        g.drawString("Gt = ".concat(String.valueOf(RM.getString(R_crosstab.LEGEND_GTITLE))), 5, 230);
        g.drawString(String.valueOf(new StringBuffer("r = ").append(RM.getString(R_crosstab.LEGEND_ROW_SUMMARY)).append("    c = ").append(RM.getString(R_crosstab.LEGEND_COLUMN_SUMMARY))), 5, 250);
        g.drawString("o = ".concat(String.valueOf(RM.getString(R_crosstab.LEGEND_OTHER_SUMMARIES))), 5, 270);
    }

    private void thickLine(Graphics g, int x1, int y1, int x2, int y2, Color c)
    {
        g.setColor(c);
        // bHorz is true when x1 equals x2, a vertical segment, so the extra strokes go one pixel
        // left and right. Otherwise they go one pixel up and down; for example, 0,50 to 375,50
        // covers rows 49 to 51.
        boolean bHorz = x1 == x2;
        g.drawLine(x1, y1, x2, y2);
        if(bHorz)
        {
            g.drawLine(x1 - 1, y1, x2 - 1, y2);
            g.drawLine(x1 + 1, y1, x2 + 1, y2);
        } else
        {
            g.drawLine(x1, y1 - 1, x2, y2 - 1);
            g.drawLine(x1, y1 + 1, x2, y2 + 1);
        }
    }

    private void drawStringAtCenter(Graphics g, String s, Point p, Color c)
    {
        int w = fm.stringWidth(s);
        // h is the font height minus descent, and adding h/2 to p.y places the baseline so the
        // text sits about centered. With a string width of 20 at 187,62, x starts at 177.
        int h = fm.getHeight() - fm.getDescent();
        g.setColor(c);
        g.setFont(f);
        g.drawString(s, p.x - w / 2, p.y + h / 2);
    }

    private void drawArrow(Graphics g, Point p, Color c)
    {
        // Draws two arrows from p: one 10 pixels up with its head at the top, and one 10 pixels
        // left with its head at the left end.
        g.setColor(c);
        g.drawLine(p.x, p.y, p.x, p.y - 10);
        g.drawLine(p.x, p.y - 10, p.x - 3, p.y - 7);
        g.drawLine(p.x, p.y - 10, p.x + 3, p.y - 7);
        g.drawLine(p.x, p.y, p.x - 10, p.y);
        g.drawLine(p.x - 10, p.y, p.x - 7, p.y - 3);
        g.drawLine(p.x - 10, p.y, p.x - 7, p.y + 3);
    }

    public Dimension getPreferredSize()
    {
        // Fixed at 400 by 300; after the 20-pixel shift, the legend box ends at y 300.
        return new Dimension(400, 300);
    }

    static TabValidator createContainer()
    {
        CrosstabWizardContainer wzContainer = new CrosstabWizardContainer();
        // The caption text is looked up from index 15 once, when the container is built.
        RichCanvas rc = new RichCanvas(String.valueOf(new StringBuffer("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">").append(RM.getString(R_crosstab.SAMPLE_RCANVAS)).append("</COLOR></FONT>")), 430, 30, 1);
        wzContainer.setLayout(new BorderLayout());
        wzContainer.add(rc, BorderLayout.NORTH);
        wzContainer.add(new WZ_xtabsample_sheet2(), BorderLayout.CENTER);
        return wzContainer;
    }

}
