package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ColorPalette;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

public class ChartToPDF {

	// Private Constants
	private transient static final ResourceManager RM = ACJOutputProcessor.RM;

	// Variables used by pdf
	PDFFont fCaption = null;
	PDFFont fRuler = null;
	PDFFont fValue = null;
	PDFFont fTitle = null;
	PDFFont fLegend = null;
	DecimalFormat dfRuler = new DecimalFormat(sdfRuler);
	DecimalFormat dfValue = new DecimalFormat(sdfValue);

	private ChartInfo chartInfo = null;
	Color cGridColor = Color.lightGray;
	Color cOutline = Color.black;
	Color cChartBkColor = new Color(255, 255, 224);
	Color cBkColor = Color.white;
	Color[] cSeriesColor = null;
	OD_PDF odPdf = null;

	String sXCaption = "Months";
	String sYCaption = "Volume";
	String[] sXLabel = null;
	String sTitle = "ECS - Sales For 1997";
	String[] sSeries = null;
	boolean bXGridLines = true;
	boolean bYGridLines = true;
	boolean bShowLegend = true;
	boolean bShowValues = true;
	boolean bTitle = true;
	boolean bAsPercent = false;
	boolean bCaptions = true;
	boolean bHorzText = false;
	boolean bShowLegendWithPieSlices = true;
	boolean sAddOutline = false;

	Vector AllData = new Vector(0);

	int nOfItems = 0;
	int nOfSeries = 1;

	int pieDatasource = 0;
	double dUserDefScale = 0.0d;
	double dUserDefMinValue = 0.0d;
	double dUserDefMaxValue = 0.0d;

	boolean bIsChartTypePie = false;

	public void draw2DPieChart(Rectangle r) throws Exception {
		boolean bProceed = true;
		if (nOfItems <= 0) {
			showNoDataMsg(r);
			bProceed = false;
		}
		int x = 0, Top = 0, right = 0, w = 0, h = 0, xc = 0, yc = 0, vw = 0, vh = 0;
		double dSum = 0.0d;
		if (bProceed) {
			// Each ACJ527 call is matched by an ACJ526 on every exit path: the two early aborts,
			// the legend block and the end. No data means neither is called.
			odPdf.ACJ527();
			odPdf.ACJ531(cOutline);
			if (cBkColor != null) {
				odPdf.ACJ529(cBkColor);
				odPdf.ACJ525(r.x, r.y, r.width, r.height);
				odPdf.ACJ506();
				if (sAddOutline == true) {
					odPdf.ACJ513();
				} else {
					odPdf.pdfFillWithoutOutline();
				}
			} else {
				if (sAddOutline == true) {
					odPdf.ACJ525(r.x, r.y, r.width, r.height);
				}
				odPdf.ACJ537();
			}
			x = r.x;
			Top = r.y + (bTitle == true ? fTitle.getHeight() + 5 : 0);
			right = fLegend.stringWidth(sXLabel[0]);
			for (int i = 0; i < nOfItems; i++) {
				double[] dValues = (double[]) AllData.elementAt(pieDatasource);
				// Every item index is read from the pie source series, so a series shorter than
				// the X-axis label count is rejected here rather than overrunning the array.
				if (dValues.length < nOfItems) {
					MessageFormat mf = new MessageFormat(RM.getString(149));
					throw new RuntimeException(mf.format(new Object[] { new Integer(nOfItems),
							new Integer(dValues.length) }));
				}
				dSum += Math.abs(dValues[i]);
				if (fLegend.stringWidth(sXLabel[i]) > right) {
					right = fLegend.stringWidth(sXLabel[i]);
				}
			}
			right = Math.round(right);
			right += 45;
			// Reserve a legend column (widest label plus 45) only for a separate legend box. A
			// hidden legend or labels beside the slices leave just 1 unit.
			if ((bShowLegend == false) || ((bShowLegend == true) && bShowLegendWithPieSlices)) {
				right = 1;
			}
			w = r.width - right;
			h = r.height - (bTitle == true ? fTitle.getHeight() + 5 : 0);
			xc = x + w / 2;
			yc = Top + h / 2;
			// The pie uses 80% of the area and labels sit at radius /1.9, just outside the /2
			// radius, so this margin keeps them inside the area.
			vw = (int) (w * .8f);
			vh = (int) (h * .8f);
			// Take the smaller side so the pie is a circle, not an ellipse.
			if (vw > vh) {
				vw = vh;
			} else {
				vh = vw;
			}
			// Give up when the title leaves no height or the circle would reach within 5.5 of the
			// plot top.
			if ((h <= 0) || (yc - (vh / 2) < Top + 5.5)) {
				odPdf.ACJ536(RM.getString(288), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96,
						new FontExt(Globals.getDefaultFont()));
				odPdf.ACJ526();
				bProceed = false;
			}
		}
		if ((bProceed) && (bProceed == true)) {
			if (w < 25) {
				odPdf.ACJ536(RM.getString(289), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96,
						new FontExt(Globals.getDefaultFont()));
				odPdf.ACJ526();
				bProceed = false;
			}
		}
		if (bProceed) {
			odPdf.ACJ536(null, new Rectangle(x, Top - 3, w, h), cOutline, cChartBkColor, cOutline, 3, 0, false, false, 0, null);
			Color[] cItemColor = ColorPalette.getColors();
			double dAngle = 0.0d, dValue = 0.0d;
			int iStartAngle = 0, iEndAngle = 0;
			odPdf.ACJ527();
			odPdf.pdfDrawEllipse(xc, yc, vw / 2, vh / 2, true);
			iStartAngle = 0;
			iEndAngle = 0;
			for (int i = 0; i < nOfItems; i++) {
				dValue = ((double[]) AllData.elementAt(pieDatasource))[i];
				iStartAngle = iEndAngle;
				// The int end angle truncates after each addition, so the error builds up slice by
				// slice. Forcing the last end to 360 closes the circle with that slice. Example:
				// seven equal values give 51.43° each, ends 51, 102, 153, 204, 255, 306, and the
				// last slice spans 54°.
				iEndAngle += Math.abs(dValue) / dSum * 360;
				if (i == nOfItems - 1) {
					iEndAngle = 360;
				}
				if (i == 0) {
					iStartAngle = 0;
				}
				odPdf.ACJ531(cOutline);
				// Requires the palette to hold at least nOfItems colours, otherwise indexing
				// throws.
				odPdf.ACJ529(cItemColor[i]);
				odPdf.pdfDrawPieSlice(xc, yc, vw / 2, vh / 2, iStartAngle, iEndAngle, true);
			}
			odPdf.ACJ526();

			// To Draw Extra Blank Ellipse Over Pie Slices
			odPdf.pdfDrawEllipse(xc, yc, vw / 2, vh / 2, false);

			dAngle = 0.0d;
			// The label pass keeps the running angle as a double and truncates it only per slice.
			// Its mid-angles can therefore differ by a degree from the slices drawn above.
			for (int i = 0; i < nOfItems; i++) {
				dValue = ((double[]) AllData.elementAt(pieDatasource))[i];
				iStartAngle = (int) dAngle;
				dAngle += Math.abs(dValue) / dSum * 360;
				iEndAngle = (int) dAngle;
				if (i == nOfItems - 1) {
					iEndAngle = 360;
				}
				if (i == 0) {
					iStartAngle = 0;
				}
				int iMidAngle = (iStartAngle + iEndAngle) / 2;
				if (bShowValues) {
					int vx = 0, vy = 0;
					if (bShowLegend && bShowLegendWithPieSlices) {
						String sTEMP;
						if (bAsPercent == false) {
							sTEMP = dfValue.format(dValue);
						} else {
							sTEMP = String.valueOf(dfValue.format(Math.abs(dValue / dSum) * 100)).concat("%");
						}
						int oldVW = vw, oldVH = vh;
						showLegendWithPieSlices(sXLabel[i], sTEMP,
								xc + (int) ((vw / 1.9) * Math.cos(iMidAngle * Math.PI / 180.0)), yc
										- (int) ((vh / 1.9) * Math.sin(iMidAngle * Math.PI / 180.0)), iMidAngle, true);
					} else {
						vx = xc + (int) ((vw / 1.9) * Math.cos(iMidAngle * Math.PI / 180.0));
						vy = yc - (int) ((vh / 1.9) * Math.sin(iMidAngle * Math.PI / 180.0));
						String sTEMP;
						if (bAsPercent == false) {
							sTEMP = dfValue.format(dValue);
						} else {
							sTEMP = String.valueOf(dfValue.format(Math.abs(dValue / dSum) * 100)).concat("%");
						}
						showPieValues(sTEMP, vx, vy, iMidAngle, true);
					}
				}
			}
			if (bTitle) {
				int titleWidth = fTitle.stringWidth(sTitle) + 5;
				Rectangle rTitle = new Rectangle(r.x + (r.width - titleWidth) / 2, r.y + 3, titleWidth, fTitle
						.getHeight());
				odPdf.ACJ536(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(),
						chartInfo.getTitleFont().GetForeground(), 0, chartInfo.getTitleFont().GetUnderline(), chartInfo
								.getTitleFont().GetStrikeout(), false, 64, chartInfo.getTitleFont());
			}
			if (bShowLegend && !bShowLegendWithPieSlices) {
				odPdf.ACJ527();
				odPdf.ACJ531(cOutline);
				odPdf.ACJ529((chartInfo.getLegendFont().GetBackground() != null) ? chartInfo.getLegendFont()
						.GetBackground() : Color.white);
				odPdf.ACJ525(x + w + 5, Top, right - 10, 10 + nOfItems * fLegend.getHeight());
				odPdf.ACJ513();
				odPdf.ACJ525(x + w + 5, Top, right - 10 - 1, 10 + nOfItems * fLegend.getHeight());
				odPdf.ACJ506();
				odPdf.ACJ522();
				for (int j = 0; j < nOfItems; j++) {
					odPdf.ACJ531(cItemColor[j]);
					odPdf.ACJ536(null,
							new Rectangle(x + w + 10, Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() / 2) + 3,
									15, (fLegend.getHeight() / 2)), cItemColor[j], cItemColor[j], cOutline, 3, 0, false, false, 96,
							null);
					odPdf.ACJ536(sXLabel[j].trim(), new Rectangle(x + w + 35, Top + (j + 1) * fLegend.getHeight()
							- (fLegend.getHeight() - fLegend.getDescent()) + 3, Math.round(fLegend.stringWidth(sXLabel[j]
							.trim())) + 5, fLegend.getHeight() + 3), chartInfo.getLegendFont().GetForeground(),
							(chartInfo.getLegendFont().GetBackground() != null) ? chartInfo.getLegendFont().GetBackground()
									: Color.white,
							(chartInfo.getLegendFont().GetBackground() != null) ? chartInfo.getLegendFont().GetBackground()
									: Color.white, 0, 0, false, false, 1, chartInfo
									.getLegendFont());
				}
				odPdf.ACJ526();
			}
			odPdf.ACJ526();
		}
	}

	private void showPieValues(String s, int vx, int vy, int iMidAngle, boolean bVisible) throws Exception {
		Rectangle r = new Rectangle(0, 0, 0, 0);
		r.width = fValue.stringWidth(s) + 6;
		r.height = fValue.getHeight() + 1;
		int iAlignment = 1;
		// Anchor the box at the quadrant's outer corner so text extends away from the pie. The
		// right half is left-anchored, the left half right-anchored, the top half sits above the
		// point and the bottom half below it.
		if (iMidAngle < 90) {
			iAlignment = 1;
			r.x = vx;
			r.y = vy - r.height;
		}
		if (iMidAngle >= 90 && iMidAngle < 180) {
			iAlignment = 2;
			r.x = vx - r.width;
			r.y = vy - r.height;
		}
		if (iMidAngle >= 180 && iMidAngle < 270) {
			iAlignment = 2;
			r.x = vx - r.width;
			r.y = vy;
		}
		if (iMidAngle >= 270) {
			iAlignment = 1;
			r.x = vx;
			r.y = vy;
		}
		iAlignment = 64;
		odPdf.ACJ536(s, r, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo
				.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont()
				.GetStrikeout(), false, iAlignment, chartInfo.getValueFont());

	}

	private void showLegendWithPieSlices(String sLegend, String sValue, int vx, int vy, int iMidAngle, boolean bVisible)
			throws Exception {
		Rectangle r = new Rectangle(0, 0, 0, 0);
		Insets ins = Globals.getControlInsets();
		double dLegendWidth = fLegend.stringWidth(String.valueOf(sLegend).concat(" - "));
		double dValueWidth = fValue.stringWidth(sValue);
		double dLegendHeight = fLegend.getHeight();
		double dValueHeight = fValue.getHeight();

		// Twice the horizontal insets, because legend and value each get their own padded box.
		r.width = (int) (dLegendWidth + dValueWidth + 2 * (ins.left + ins.right));
		r.height = (int) ((dLegendHeight > dValueHeight) ? dLegendHeight + ins.top + ins.bottom : dValueHeight + ins.top
				+ ins.bottom);
		int iAlignment = 1;
		if (iMidAngle < 90) {
			iAlignment = 1;
			r.x = vx;
			r.y = vy - r.height;
		} else if (iMidAngle >= 90 && iMidAngle < 180) {
			iAlignment = 2;
			r.x = vx - r.width;
			r.y = vy - r.height;
		} else if (iMidAngle >= 180 && iMidAngle < 270) {
			iAlignment = 2;
			r.x = vx - r.width;
			r.y = vy;
		} else if (iMidAngle >= 270) {
			iAlignment = 1;
			r.x = vx;
			r.y = vy;
		}
		iAlignment = 32;
		// On the left half the legend comes first and the value trails toward the pie. On the
		// right half the order is reversed so the value stays next to the pie.
		if (iMidAngle >= 90 && iMidAngle < 270) {
			// First Print the Legend
			r.height = (int) (dLegendHeight + ins.top + ins.bottom);
			r.width = (int) (dLegendWidth + ins.left + ins.right);
			odPdf.ACJ536(String.valueOf(sLegend).concat(" - "), r, chartInfo.getLegendFont().GetForeground(), chartInfo
					.getLegendFont().GetBackground(), chartInfo.getLegendFont().GetForeground(), 0, chartInfo
					.getLegendFont().GetUnderline(), chartInfo.getLegendFont().GetStrikeout(), false, iAlignment, chartInfo
					.getLegendFont());

			// Next Print the Value
			r.y = (int) Math.round(r.y + (r.height - dValueHeight - ins.top - ins.bottom) / 2.0d);
			r.x += r.width;
			r.height = (int) (dValueHeight + ins.top + ins.bottom);
			r.width = (int) (dValueWidth + ins.left + ins.right);
			odPdf.ACJ536(sValue, r, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(),
					chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo
							.getValueFont().GetStrikeout(), false, iAlignment, chartInfo.getValueFont());

		} else {
			// First Print the Value
			r.height = (int) (dValueHeight + ins.top + ins.bottom);
			r.width = (int) (dValueWidth + ins.left + ins.right);
			odPdf.ACJ536(sValue, r, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(),
					chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo
							.getValueFont().GetStrikeout(), false, iAlignment, chartInfo.getValueFont());

			// Next Print the Legend
			r.y = (int) Math.round(r.y + (r.height - dLegendHeight - ins.top - ins.bottom) / 2.0d);
			r.x += r.width;
			r.height = (int) (dLegendHeight + ins.top + ins.bottom);
			r.width = (int) (dLegendWidth + ins.left + ins.right);
			odPdf.ACJ536(" - ".concat(String.valueOf(sLegend)), r, chartInfo.getLegendFont().GetForeground(), chartInfo
					.getLegendFont().GetBackground(), chartInfo.getLegendFont().GetForeground(), 0, chartInfo
					.getLegendFont().GetUnderline(), chartInfo.getLegendFont().GetStrikeout(), false, iAlignment, chartInfo
					.getLegendFont());
		}
	}

	public void drawBar(int x, int yArg, int w, int hArg, Color cInside) throws Exception {
		int y = yArg;
		int h = hArg;
		// A negative height means the bar grows upward. Example: y=100, h=-30 becomes y=70, h=30.
		if (h < 0) {
			y += h;
			h = -h;
		}
		odPdf.pdfWriteFile("\n% Before pdfShowMessage in the drawBar\n");
		odPdf.ACJ536(null, new Rectangle(x, y, w, h), cOutline, cInside, cOutline, 3, 0, false, false,
				64, null);

	}

	/**
	 * Must run before setData, which needs sSeries, and after odPdf is set, since fonts are loaded
	 * through it.
	 */
	public void importChartInfo(ChartInfo ci) throws Exception {

		this.chartInfo = ci;
		dUserDefScale = ci.getYAxisScale();
		dUserDefMinValue = ci.getYAxisMinValue();
		dUserDefMaxValue = ci.getYAxisMaxValue();
		// Chart types 4 and 11 are treated as pie charts.
		bIsChartTypePie = ((ci.getChartType() == 4) || (ci.getChartType() == 11));
		FontExt ftemp;
		ftemp = ci.getCaptionFont();

		// Set all the font here
		this.fCaption = odPdf.loadPDFFont(ftemp);
		ftemp = ci.getRulerFont();
		fRuler = odPdf.loadPDFFont(ftemp);
		ftemp = ci.getValueFont();
		fValue = odPdf.loadPDFFont(ftemp);
		ftemp = ci.getLegendFont();
		fLegend = odPdf.loadPDFFont(ftemp);
		ftemp = ci.getTitleFont();
		fTitle = odPdf.loadPDFFont(ftemp);

		dfRuler = new DecimalFormat(ci.getRulerFormat());
		dfValue = new DecimalFormat(ci.getValueFormat());

		// Import Data Here
		int n = ci.getItemCount();
		sSeries = new String[n];
		cSeriesColor = new java.awt.Color[n];
		for (int i = 0; i < n; i++) {
			sSeries[i] = ci.getItemName(i);
			cSeriesColor[i] = ci.getItemColor(i);
		}

		sXCaption = ci.getXCaption();
		sYCaption = ci.getYCaption();
		sTitle = ci.ACJ368();
		cOutline = ci.getInkColor();
		cBkColor = ci.getBorderColor();
		cGridColor = ci.getGridColor();
		cChartBkColor = ci.getPaperColor();
		sAddOutline = ci.getAddOutlineVis();
		bCaptions = ci.getCaptionVis();
		bShowLegend = ci.getLegendVis();
		bTitle = ci.getTitleVis();
		bShowValues = ci.getValuesVis();
		bShowLegendWithPieSlices = ci.getLegendVisWithPieSlices();
		bXGridLines = ci.getGridVis();
		// Both axes follow the single grid visibility flag.
		bYGridLines = ci.getGridVis();
		bAsPercent = ci.asPercent();
		bHorzText = ci.showTextHorz();
		pieDatasource = ci.getPieSource();
	}

	/** Set the data */
	public void setData(Hashtable htData) throws Exception {
		AllData.removeAllElements();
		AllData.trimToSize();
		Vector vX = (Vector) htData.get("XAXIS");
		if (vX == null) {
			throw new RuntimeException(RM.getString(156));
		}
		sXLabel = new String[vX.size()];
		for (int i = 0; i < vX.size(); i++) {
			sXLabel[i] = vX.elementAt(i).toString();
		}
		if (sSeries == null) {
			throw new RuntimeException(RM.getString(155));
		}
		if (sSeries.length == 0) {
			throw new RuntimeException(RM.getString(153));
		}
		for (int j = 0; j < sSeries.length; j++) {
			Vector vY = (Vector) htData.get(sSeries[j]);
			if (vY == null) {
				MessageFormat mf = new MessageFormat(RM.getString(157));
				throw new RuntimeException(mf.format(new Object[] { sSeries[j] }));
			}
			double[] dYValues = new double[vY.size()];
			for (int i = 0; i < vY.size(); i++) {
				try {
					// Null or blank entries count as 0. Any other non-numeric text aborts the
					// whole load.
					if (vY.elementAt(i) == null) {
						dYValues[i] = 0.0d;
					} else if (vY.elementAt(i).toString().trim().equals("")) {
						dYValues[i] = 0.0d;
					} else {
						dYValues[i] = Double.valueOf(vY.elementAt(i).toString());
					}
				} catch (Exception ex) {
					throw new RuntimeException(RM.getString(151));
				}
			}
			AllData.addElement(dYValues);
		}
		nOfSeries = AllData.size();
		// The item count comes from the X-axis labels, not the series lengths, so series may be
		// longer but never shorter when drawn.
		nOfItems = vX.size();
	}

	/**
	 * Centres the title over x..x+w and returns its left edge. Only when that would start left of
	 * the parent's 2-unit margin is it pinned there and clipped to the parent width. Example:
	 * parent x=0, width 100, title width 120 gives x1 -10, so the title becomes x 2, width 96.
	 */
	private int centreTitle(String sTitle, PDFFont fTitle, Rectangle rTitle, Rectangle rParent, int x, int w) {
		int w1 = fTitle.stringWidth(sTitle) + 5;
		int x1 = x + (w - w1) / 2;
		if (x1 < rParent.x + 2) {
			x1 = rParent.x + 2;
			if (w1 > rParent.width - 4) {
				w1 = rParent.width - 4;
			}
		}
		rTitle.x = x1;
		rTitle.y = rParent.y + 3;
		rTitle.width = w1;
		rTitle.height = fTitle.getHeight();
		return x1;
	}

}
