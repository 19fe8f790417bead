package com.obvivio.ereport.output.chartrender;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ColorPalette;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * This class allows printing charts
 */
public class ChartRender
{
  FontExt fValue = new FontExt("serif", 2, 12);
  FontExt fTitle = new FontExt("serif", 3, 36);
  FontExt fLegend = new FontExt("serif", 1, 12);
  DecimalFormat dfValue = new DecimalFormat(sdfValue);
  FontMetrics fmValue = null;
  FontMetrics fmTitle = null;
  FontMetrics fmLegend = null;
  Color cOutline = Color.black;
  Color cChartBkColor = new Color(255, 255, 224);
  Color cBkColor = Color.white;
  Component cRender = null;
  String[] sXLabel = null;
  String sTitle = ChartRender.RM.getString(0);
  boolean bShowLegend = true;
  boolean bShowValues = true;
  boolean bTitle = true;
  boolean bAsPercent = false;
  boolean bShowLegendWithPieSlices = true;
  boolean sAddOutline = false;
  Vector AllData = new Vector<>(0);
  /**
   * Must not exceed the length of sXLabel or of the selected series.
   */
  int nOfItems = 0;
  /**
   * Index into AllData choosing which double[] series the pie shows.
   */
  int pieDatasource = 0;

  /**
   * Multiplies the fixed pixel offsets. For example, at 1.5 a 20 px gap becomes Math.round(30.0) =
   * 30.
   */
  private float scale = 1.0f;


  /***************************************************************************
   * Routine name : rectWithLegend
   * Description  : the rectangle needed for the pie with legends is 
   *                larger than the rectangle made for the pie only.
   * Input        :
   * Output       : Rectangle
   ***************************************************************************/
  private Rectangle rectWithLegend(double dSum, Rectangle r
                            , int xc, int yc, int vw, int vh, int t)
  {
    if (dSum == 0)
      new Rectangle(r);
    Rectangle rectToReturn = new Rectangle(xc-vw/2, yc-vh/2, vw, vh);
    // Pads the pie by 4 px on each side, but moves left or up only when that keeps x or y above 0.
    if (rectToReturn.x > 4) rectToReturn.x -= 4;
    if (rectToReturn.y > 4) rectToReturn.y -= 4;
    rectToReturn.width += 8;
    rectToReturn.height += 8;
    int iMidAngle=0;
    int iStartAngle = 0;
    double dAngle = 0;
    double dValue = 0;
    for (int i = 0; i < nOfItems; i++)
    {
      dValue = ((double[])AllData.elementAt(pieDatasource))[i];
      // Slice angles are worked out the same way as when drawing, so the measured label positions
      // match the drawn ones.
      iStartAngle = (int)dAngle;
      dAngle += Math.abs(dValue) / dSum * 360;
      int iEndAngle = (int)dAngle;
      if (i == nOfItems - 1) iEndAngle = 360;
      if (i == 0) iStartAngle = 0;
      iMidAngle = (iStartAngle + iEndAngle) / 2;
      String sTemp;
      if (!bAsPercent)
      {
        sTemp = dfValue.format(dValue);
      }
      else {
        sTemp = String.valueOf(dfValue.format((Math.abs(dValue / dSum) * 100)))
                     .concat("%");
      }
      int oldVW = vw;
      int oldVH = vh;
      // For mid angles in [210, 330) the label sits below the pie. The axes are stretched by (t +
      // 20*scale) along the mid-angle direction. vw and vh are restored after each label.
      if (iMidAngle >= 210 && iMidAngle < 270)
      {
        vw += (int)((t+Math.round(scale *  20)) * Math.cos((double)iMidAngle * Math.PI / 180));
        vh -= (int)((t+Math.round(scale *  20)) * Math.sin((double)iMidAngle * Math.PI / 180));
      } else if (iMidAngle >= 270 && iMidAngle < 330) {
        vw += (int)((t+Math.round(scale *  20)) * Math.cos((double)iMidAngle * Math.PI / 180));
        vh -= (int)((t+Math.round(scale *  20)) * Math.sin((double)iMidAngle * Math.PI / 180));
      }
      // Dividing by 1.9 instead of 2 puts the anchor just outside the ellipse. With vw = 200 it
      // sits 105 px from the centre, against a radius of 100. Passing true only measures the
      // label, with no Graphics, and returns its bounds.
      Rectangle labelRect =  showLegendWithPieSlices(true, null, sXLabel[i], sTemp,
                                   xc + (int)((double)vw / 1.9 * Math.cos((double)iMidAngle * Math.PI / 180)),
                                   yc - (int)((double)vh / 1.9 * Math.sin((double)iMidAngle * Math.PI / 180)),
                                   iMidAngle, true);
      vw = oldVW;
      vh = oldVH;
      // The result grows to cover the padded pie and every label.
      rectToReturn = (Rectangle)rectToReturn.createUnion(labelRect);
    }
    return rectToReturn;
  }


  /***************************************************************************
   * Routine name : draw2DPieChart
   * Description  : This routine draws 2D PIE Chart
   * Input        : Graphics to draw, and where to draw
   * Output       : exception
   ***************************************************************************/
  public void draw2DPieChart(Graphics gr, Rectangle r) throws Exception
  {
    boolean bProceed = true;

    // With no items nothing is drawn after this message, because bProceed stays false.
    if (nOfItems <= 0)
    {
      showNoDataMsg(gr, r);
      bProceed = false;
    }

    // Drawing goes to a copy, so clip and color changes made here never reach the caller's
    // Graphics.
    Graphics g = gr.create();

    int x = 0, Top = 0, Right = 0, w = 0, h = 0, xc = 0, yc = 0, vw = 0, vh = 0;
    double dSum = 0.0;

    if (bProceed)
    {
      g.clipRect(r.x, r.y, r.width, r.height);
      x   = r.x;
      Top = r.y + ((bTitle) ? fmTitle.getHeight() + Math.round(scale *  5): 0);
      Right = fmLegend.stringWidth(sXLabel[0]);
      dSum = 0.0;
      //Sum of the values and width of the legend
      for (int i = 0; i < nOfItems; i++)
      {
          double[] dValues = (double[])AllData.elementAt(pieDatasource);
          // Checked on every pass. The selected series must hold at least nOfItems values, or the
          // chart fails with a formatted message.
          if( dValues.length<nOfItems )
          {
              throw new RuntimeException(MessageFormat.format(RM.getString(12),new Integer(nOfItems),new Integer(dValues.length)));
          }
          dSum += Math.abs(dValues[i]);
          if (fmLegend.stringWidth(sXLabel[i]) > Right)
          {
            Right = fmLegend.stringWidth(sXLabel[i]);
          }
      }
      // Right is the legend column width: the widest label plus 45*scale. It drops to 1 when the
      // legend is hidden or drawn beside the slices, so the pie can use nearly the full width.
      Right += Math.round(scale *  45);
      if (!bShowLegend || (bShowLegend && bShowLegendWithPieSlices))
        Right = 1;
      w = r.width - Right;
      // The extra -1 keeps the bottom edge of the chart-area outline inside r.
      h = r.height - ((bTitle) ? fmTitle.getHeight() + Math.round(scale *  5): 0) - 1;
      xc = x + w / 2;
      yc = Top + h / 2;
      vw = (int)(0.8f * w );
      vh = (int)(0.8f * h);

      // Keeps the pie circular by using the smaller of 80% of the width and 80% of the height.
      if (vw > vh)
      {
        vw = vh;
      }
      else
      {
        vh = vw;
      }
      // The width check runs only if the height passed, so at most one message is shown.
      if (h <= 100) {
        showErrorMsg(g, r, RM.getString(5));
        bProceed = false;
      }
      if (bProceed && w < 50) {
        showErrorMsg(g, r, RM.getString(6));
        bProceed = false;
      }

    }

    // The palette is indexed by item, so it must have at least nOfItems colors.
    Color[] cItemColor = ColorPalette.getColors();
    if (bProceed)
    {
      //to find out if the pie with its legends goes beyond the area and then shift the pie
      Rectangle rectWithLegend = new Rectangle(0,0,0,0);
      if (bShowLegend && bShowLegendWithPieSlices)
      {
        rectWithLegend = rectWithLegend(dSum, r, xc, yc, vw, vh, 0);
        int iBeyondLeft = r.x - rectWithLegend.x;
        int iBeyondRight = (rectWithLegend.x + rectWithLegend.width) -
                           (r.x + r.width);
        if ((iBeyondLeft > 0) || (iBeyondRight > 0))
        {
          if (rectWithLegend.width <= r.width)
          {
            //fits in the area: center it
                int iCentreOfRWL = rectWithLegend.x + rectWithLegend.width/2;
                int iCentreOfR = r.x + r.width/2;
                xc += (iCentreOfR-iCentreOfRWL);
          } else if ((iBeyondLeft > 0) && (iBeyondRight <= 0)){
                int iCirclecentreToRightedge = rectWithLegend.x + rectWithLegend.width -xc;
                xc = r.x + r.width - iCirclecentreToRightedge;
          } else if ((iBeyondLeft <= 0) && (iBeyondRight > 0)) {
                int iLeftedgeToCirclecentre = xc - rectWithLegend.x;
                xc = r.x + iLeftedgeToCirclecentre;
          }
        }
      }

      double dAngle = 0;
      double dValue = 0;
      //draw background
      g.setColor(cBkColor);
      // Fill and outline both use width-1 and height-1, because drawRect covers one pixel more
      // than its width.
      g.fillRect(r.x, r.y, r.width - 1, r.height - 1);
      g.setColor(cChartBkColor);
      g.fillRect(x, Top, w, h);
      g.setColor(cOutline);
      g.drawRect(x, Top, w, h);

      if(sAddOutline)
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);

      for (int i = 0; i < nOfItems; i++)
      {
        dValue = ((double[])AllData.elementAt(pieDatasource))[i];
        // Slice bounds are the running total truncated to whole degrees. The first slice is pinned
        // to 0 and the last to 360, so truncation leaves no gap. Example: values 1 and 6 give
        // 360/7 = 51.43, so the slices are 0..51 and 51..360.
        int iStartAngle = (int)dAngle;
        dAngle += Math.abs(dValue) / dSum * 360;
        int iEndAngle = (int)dAngle;
        if (i == nOfItems - 1) iEndAngle = 360;
        if (i == 0) iStartAngle = 0;
        g.setColor(cItemColor[i]);
        g.fillArc(xc - vw / 2, yc - vh / 2, vw, vh, iStartAngle, iEndAngle - iStartAngle);
        g.setColor(cOutline);
        g.drawArc(xc - vw / 2, yc - vh / 2, vw, vh, iStartAngle, iEndAngle - iStartAngle);

        // A single slice covering the whole circle gets no radius lines.
        if (iEndAngle - iStartAngle < 360)
        {
          g.drawLine(xc, yc, xc + (int)((double)(vw / 2) * Math.cos((double)iStartAngle * Math.PI / 180)),
                             yc - (int)((double)(vh / 2) * Math.sin((double)iStartAngle * Math.PI / 180)));
          g.drawLine(xc, yc, xc + (int)((double)(vw / 2) * Math.cos((double)iEndAngle * Math.PI / 180)),
                             yc - (int)((double)(vh / 2) * Math.sin((double)iEndAngle * Math.PI / 180)));
        }
      }
      if (bShowValues)
      {
        dAngle = 0;
        int iMidAngle = 0;

        for (int i = 0; i < nOfItems; i++)
        {
          dValue = ((double[])AllData.elementAt(pieDatasource))[i];
          int iStartAngle = (int)dAngle;
          dAngle += Math.abs(dValue) / dSum * 360;
          int iEndAngle = (int)dAngle;
          if (i == nOfItems - 1) iEndAngle = 360;
          if (i == 0) iStartAngle = 0;
          g.setColor(cItemColor[i].darker());
          iMidAngle = (iStartAngle + iEndAngle) / 2;
          // The clip is captured here and put back at the end of each iteration, so every label
          // starts from the same clip.
          Rectangle rClip = g.getClipBounds();
          int vx = 0, vy = 0;

          int oldVW = 0;
          int oldVH = 0;
          if (bShowLegend && bShowLegendWithPieSlices)
          {
            String sTemp;
            if (!bAsPercent)
            {
              sTemp = dfValue.format(dValue);
            }
            else {
              sTemp = String.valueOf(dfValue.format((Math.abs(dValue / dSum) * 100)))
                           .concat("%");
            }
            oldVW = vw;
            oldVH = vh;
            showLegendWithPieSlices(g, sXLabel[i], sTemp,
                          xc + (int)((double)vw / 1.9 * Math.cos((double)iMidAngle * Math.PI / 180)),
                          yc - (int)((double)vh / 1.9 * Math.sin((double)iMidAngle * Math.PI / 180)),
                          iMidAngle, true);
            vw = oldVW;
            vh = oldVH;
          } else {
            vx = xc + (int)((double)vw / 1.9 * Math.cos((double)iMidAngle * Math.PI / 180));
            vy = yc - (int)((double)vh / 1.9 * Math.sin((double)iMidAngle * Math.PI / 180));
            String sTemp;
            if (!bAsPercent)
            {
              sTemp = dfValue.format(dValue);
            }
            else {
              sTemp = String.valueOf(dfValue.format((Math.abs(dValue / dSum) * 100)))
                           .concat("%");
            }
            //make sure that the text stays inside the chart area
            if (vy < Top + fmValue.getAscent() + 3) vy = Top + fmValue.getAscent() + 3;
            if (vy > Top + h - fmValue.getHeight() - 1) vy = Top + h - fmValue.getHeight() - 1;
            if (vx < x + 1) vx = x + 1;
            if (vx > x + w - fmValue.stringWidth(sTemp) - 1) vx = x + w - fmValue.stringWidth(sTemp) - 1;
            showPieValues(g, sTemp, vx, vy, iMidAngle, true);
          }
          g.setClip(rClip.x, rClip.y, rClip.width, rClip.height);
        }
      }

      // Title
      if (bTitle)
      {
        // The title is padded by 5*scale and centred horizontally in r, 3 px below its top.
        int titleWidth = fmTitle.stringWidth(sTitle) + Math.round(scale *  5);
        Rectangle rTitle = new Rectangle(
                                         r.x + (r.width - titleWidth) / 2,
                                         r.y + 3,
                                         titleWidth,
                                         fmTitle.getHeight()
                                         );
        StaticFuncs.showMessage(g, rTitle, fTitle.GetForeground(), fTitle.GetBackground(),
                                fTitle.getFont(), false, sTitle,
                                64, fTitle.GetUnderline(),
                                fTitle.GetStrikeout(), false, false,
                                StaticFuncs.getFrameHandle(cRender));
      }
    }

    // Legend
    if (bProceed && bShowLegend && !bShowLegendWithPieSlices)
    {
      g.setFont(fLegend.getFont());
      g.setColor(fLegend.GetBackground() != null ? fLegend.GetBackground() : Color.white);
      // The legend box starts 5*scale past the chart area. It is 10*scale narrower than Right and
      // 10*scale plus one line per item tall.
      g.fillRect(x + w + Math.round(scale *  5), Top,
                 Right - Math.round(scale *  10), Math.round(scale *  10) + nOfItems * fmLegend.getHeight());
      g.setColor(cOutline);
      g.drawRect(x + w + Math.round(scale *  5), Top,
                 Right - Math.round(scale *  10), Math.round(scale *  10) + nOfItems * fmLegend.getHeight());

      for (int j = 0; j < nOfItems; j++)
      {
        g.setColor(cItemColor[j]);
        // The swatch is 20*scale wide and half a line tall, placed in the lower half of row j. Its
        // label baseline sits at the row's bottom, 35*scale from the chart area.
        g.fillRect(x + w + Math.round(scale *  10),
                   Top + (j + 1) * fmLegend.getHeight() - fmLegend.getHeight() / 2,
                   Math.round(scale *  20), fmLegend.getHeight() / 2);
        g.setColor(cOutline);
        g.drawRect(x + w + Math.round(scale *  10),
                   Top + (j + 1) * fmLegend.getHeight() - fmLegend.getHeight() / 2,
                   Math.round(scale *  20), fmLegend.getHeight() / 2);
        g.setColor(fLegend.GetForeground());
        g.drawString(sXLabel[j], x + w + Math.round(scale *  35), Top + (j + 1) * fmLegend.getHeight());
      }
    }
  }

  //show the value of a pie slice on the graphics
  private void showPieValues(Graphics g, String s, int vx, int vy, int iMidAngle,
                             boolean bVisible)
  {
    Rectangle r = new Rectangle(0,0,0,0);
    // Pads the text by 6 px in width and 1 px in height.
    r.width = fmValue.stringWidth(s)+6;
    r.height = fmValue.getHeight() + 1;
    int iAlignment = 1;
    // The box extends away from the pie, depending on the quadrant of the mid angle. Below 90 it
    // goes right and up, from 90 to 180 left and up, from 180 to 270 left and down, and from 270
    // on right and down.
    if (iMidAngle < 90)
    {
      iAlignment = 1;
      r.x = vx;
      r.y = vy - r.height;
    }
    if (iMidAngle >= 90 && iMidAngle < 180)
    {
      iAlignment = 2;
      r.x = vx - r.width;
      r.y = vy - r.height;
    }
    if (iMidAngle >= 180 && iMidAngle < 270)
    {
      iAlignment = 2;
      r.x = vx - r.width;
      r.y = vy;
    }
    if (iMidAngle >= 270)
    {
      iAlignment = 1;
      r.x = vx;
      r.y = vy;
    }

    iAlignment = 64;

    StaticFuncs.showMessage(g, r, fValue.GetForeground(), fValue.GetBackground(),
                            fValue.getFont(), false, s,
                            iAlignment, fValue.GetUnderline(),
                            fValue.GetStrikeout(), false, false,
                            StaticFuncs.getFrameHandle(cRender));
  }

  //show the Pie with legends on the graphics
  private void showLegendWithPieSlices(Graphics g, String sLegend, String sValue,
                             int vx, int vy, int iMidAngle,
                             boolean bVisible)
  {
    boolean bCalculateOnly = false;
    // false means the label is drawn rather than only measured.
    showLegendWithPieSlices(bCalculateOnly, g, sLegend, sValue, vx, vy, iMidAngle, bVisible);
  }

  static final transient ResourceManager RM =
                            ResourceManager.loadResources("com.obvivio.ereport.output.chartrender.R_chartrender",null);

}
