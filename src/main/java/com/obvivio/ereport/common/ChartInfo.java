/*
 * Holds every setting of one chart: its type, title and axis captions, colors, fonts, visibility
 * flags, number formats, optional Y axis limits and per-item series data. Items are kept in four
 * parallel Vectors indexed alike (names, data source kinds, control lists and bar colors). addItem
 * and removeItem grow and shrink these together while at least one item remains. getFormula writes
 * the X axis and every item into a Chart(...) formula string. While the border color is null,
 * several color and font setters and getters swap pure white for (255,255,254). Instances
 * serialize without the attached component and clone with copied but shallow Vectors.
 */
package com.obvivio.ereport.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.Serializable;
import java.util.Vector;

public class ChartInfo implements Serializable, Cloneable
{
	/**
	 * Chart kinds; getChartTypeString maps each to a name and falls back to "LINE" for NONE or any
	 * unknown value.
	 */
	public static final int NONE = 0;
	public static final int LINE_GRAPH = 1;
	public static final int C_HISTOGRAM = 2;
	public static final int S_HISTOGRAM = 3;
	public static final int PIE_CHART = 4;
	public static final int C_HISTOGRAM_H = 5;
	public static final int S_HISTOGRAM_H = 6;
	public static final int C_HISTOGRAM_3D = 7;
	public static final int S_HISTOGRAM_3D = 8;
	public static final int C_HISTOGRAM_H_3D = 9;
	public static final int S_HISTOGRAM_H_3D = 10;
	public static final int PIE_CHART_2D = 11;

	//Types of axes - X and Y
	public static final int nAxes = 2;


	String ciTitle = null;
	String ciXCaption = null;
	String ciYCaption = null;

	/**
	 * Data source kinds for an axis; getFormula writes OneChangingValue by name and any other
	 * value as ManyStaticValues.
	 */
	public static final int OneChangingValue = 1;
	public static final int ManyStaticValues = 2;

	/**
	 * Values for pieSource.
	 */
	public static final int XPart = 0;
	public static final int YPart = 1;

	int chartType = ChartInfo.C_HISTOGRAM;
	int pieSource = XPart;
	int xDatasourceType = ChartInfo.OneChangingValue;
	/**
	 * One Integer kind per item, at the same index as vItems.
	 */
	Vector yDatasourceTypes = new Vector();
	/**
	 * Transient, so it is null after deserialization; clone shares the same component.
	 */
	transient Component c = null;

	/**
	 * Both formats start from the same ResourceManager.getDecimalFormat call and are then set
	 * separately.
	 */
	String valueFormat = ResourceManager.getDecimalFormat(1,0,1,3,false);
	String rulerFormat = ResourceManager.getDecimalFormat(1,0,1,3,false);

	// Vectors to store series for "MANY_STATIC" data types
	Vector xControls = new Vector();
	/**
	 * One Vector of entries per item, at the same index as vItems.
	 */
	Vector yControls = new Vector();

	//Vector for item names, Y part only
	Vector vItems = new Vector();

	//Vector for color bars for vItems
	Vector vColorBars = new Vector();

	//to indicate error in chart drawing, just output OS stmt and return.
	public boolean errorChart = false;

	Color ciPaper = Color.white;
	Color ciInk = Color.black;
	Color ciGrid = Color.lightGray;
	/**
	 * White by default, so the white swap stays off until setBorderColor(null) is called.
	 */
	Color ciBorder = Color.white;

	boolean bCaption = true;
	boolean bValues = true;
	boolean bLegend = false;
	boolean bGrid = true;
	boolean bTitle = true;
	boolean bUnit = false;
	boolean bShowAsPercent = false;
	boolean bTextHorz = false; //to see if the title,Xaxis caption, Y axis caption are to be kept horizontal.
	boolean bTextVert = false; //to see if the text in x axis is to be shwon vertically.

	/**
	 * Item count kept beside vItems; addItem, removeItem and setItemNames update it.
	 */
	int nItems = 0;

	boolean bLegendWithPieSlices = false;

	// chart rendering options ...
	boolean bAddOutline = false;	// no outline by default

	// default fonts ...
	FontExt fTitle = new FontExt("Serif", Font.BOLD, 18 );
	FontExt fCaption = new FontExt("SansSerif", Font.BOLD, 10 );
	FontExt fRuler = new FontExt("Serif", Font.ITALIC,  7 );
	FontExt fValue = new FontExt("Serif", Font.ITALIC,  7 );
	FontExt fLegend = new FontExt("Serif", Font.BOLD, 9 );
	FontExt fUnits = new FontExt("Serif", Font.BOLD, 9 );

	/**
	 * NaN is the default until a setter stores a value.
	 */
	private double dYAxisMinValue = Double.NaN;
	private double dYAxisMaxValue = Double.NaN;
	private double dYAxisScale = Double.NaN;

	/**
	 * Static, so one value is shared by every ChartInfo.
	 */
	public static Color lastZoneColor = null;

	/*
	* CONSTRUCTORS
	*/

	public ChartInfo()
	{
		// Every chart starts with one item, and removeItem never goes below that.
		addItem("Item - 1");
	}

	/**
	 * Appends to all four parallel Vectors at once. Colors cycle through cDefault, so the ninth
	 * item gets index (9-1)%8 = 0, red, again.
	 */
	public void addItem(String sItem)
	{
		nItems ++;
		vItems.addElement(sItem);
		yDatasourceTypes.addElement(new Integer(ChartInfo.OneChangingValue));
		yControls.addElement(new Vector());
		vColorBars.addElement(cDefault[(nItems-1)%cDefault.length]);
	}

	public double getYAxisMinValue()
	{
		return dYAxisMinValue;
	}

	public void setYAxisMinValue(double dYAxisMinValue)
	{
		this.dYAxisMinValue = dYAxisMinValue;
	}

	public double getYAxisMaxValue()
	{
		return dYAxisMaxValue;
	}

	public void setYAxisMaxValue(double dYAxisMaxValue)
	{
		this.dYAxisMaxValue = dYAxisMaxValue;
	}

	public double getYAxisScale()
	{
		return dYAxisScale;
	}

	public void setYAxisScale(double dYAxisScale)
	{
		this.dYAxisScale = dYAxisScale;
	}


	/**
	 * Drops the last item from each parallel Vector and returns true; with only one item left, it
	 * changes nothing and returns false.
	 */
	public boolean removeItem()
	{
		if(nItems == 1)
			return false;
		nItems--;
		yDatasourceTypes.removeElementAt(nItems);
		yControls.removeElementAt(nItems);
		vColorBars.removeElementAt(nItems);
		vItems.removeElementAt(nItems);
		return true;
	}

	public void setComponent(Component c){ this.c = c; }

	public Component getComponent(){ return c; }

	/**
	 * An index at or past the end appends rather than filling a gap: with 3 colors stored, item 5
	 * lands at index 3.
	 */
	public void setItemColor(int item,Color c)
	{
		if(item >= vColorBars.size())
			vColorBars.addElement(c);
		else
			vColorBars.setElementAt(c,item);
	}

	public boolean asPercent(){
		return bShowAsPercent;
	}

	public void setAsPercent(boolean ap){
		bShowAsPercent = ap;
	}

	public Color getItemColor(int item){
		return (Color)vColorBars.elementAt(item);
	}

	public int getItemCount(){ return vItems.size(); }

	/**
	 * The given Vector is stored itself and nItems follows its size, but the other parallel
	 * Vectors are not resized. Callers must keep those at least as long for getYDatasourceType,
	 * getYControls and getFormula to work.
	 */
	public void setItemNames(Vector vItems){
		this.vItems = vItems;
		nItems = vItems.size();
	}

	public Vector getItemNames(){
		return vItems;
	}

	public String getItemName(int item){
		return (String)vItems.elementAt(item);
	}

	public void setPieSource(int ps){
		pieSource = ps;
	}

	public int getPieSource(){
		return pieSource;
	}

	public void setXControls(Vector v){
		xControls = v;
	}

	public Vector getXControls(){
		return xControls;
	}

	/**
	 * Out-of-range indexes append, as in setItemColor.
	 */
	public void setYControls(int item, Vector v){
		if(item >= yControls.size())
			yControls.addElement(v);
		else
			yControls.setElementAt(v,item);
	}

	public Vector getYControls(int item){
		return (Vector)yControls.elementAt(item);
	}

	public int getXDatasourceType(){
		return xDatasourceType;
	}

	public int getYDatasourceType(int item){
		return ((Integer)yDatasourceTypes.elementAt(item)).intValue();
	}

	public void setXDatasourceType(int datasourceType){
		xDatasourceType = datasourceType;
	}

	/**
	 * Out-of-range indexes append, as in setItemColor.
	 */
	public void setYDatasourceType(int item, int datasourceType){
		if(item >= yDatasourceTypes.size())
			yDatasourceTypes.addElement(new Integer(datasourceType));
		else
			yDatasourceTypes.setElementAt(new Integer(datasourceType),item);
	}

	public void setChartType(int chartType){
		this.chartType = chartType;
	}

	public int getChartType(){
		return chartType;
	}

	public void setPaperColor(Color ciPaper){
		this.ciPaper = ciPaper;
	}

	/**
	 * When the border is null, a pure white paper color is replaced by (255,255,254) and stored,
	 * so this getter can change the field. With a border set, any color comes back unchanged.
	 */
	public Color getPaperColor()
	{
		if ( ciBorder == null )
		{
			Color	color	= ciPaper;

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				ciPaper = new Color(255,255,254);
		}
		return ciPaper;
	}
	//
	public void setInkColor(Color ciInk)
	{
		if ( ciBorder == null )
		{
			Color	color	= ciInk;

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				ciInk = new Color(255,255,254);
		}
		this.ciInk = ciInk;
	}
	public Color getInkColor()
	{
		if ( ciBorder == null )
		{
			Color	color	= ciInk;

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				ciInk = new Color(255,255,254);
		}
		return ciInk;
	}

	/**
	 * The grid color is swapped only at set time; getGridColor returns it as stored.
	 */
	public void setGridColor(Color ciGrid)
	{
		if ( ciBorder == null )
		{
			Color	color	= ciGrid;

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				ciGrid = new Color(255,255,254);
		}
		this.ciGrid = ciGrid;
	}
	public Color getGridColor(){return ciGrid;}

	/**
	 * Setting null turns on the white swap for later calls to the color and font methods. Values
	 * already stored are not rewritten, except when getPaperColor or getInkColor reads them.
	 */
	public void setBorderColor(Color ciBorder){
		this.ciBorder = ciBorder;
	}

	public Color getBorderColor(){return ciBorder;}

	public void setTitle(String ciTitle){this.ciTitle = ciTitle;}

	public String getTitle(){return ciTitle;}

	public void setXCaption(String ciXCaption){
		this.ciXCaption = ciXCaption;
	}

	public String getXCaption(){
		return ciXCaption;
	}

	public void setYCaption(String ciYCaption){
		this.ciYCaption = ciYCaption;
	}

	public String getYCaption(){
		return ciYCaption;
	}

	public void keepTextHorizontal(boolean bTH){
		this.bTextHorz = bTH;
	}
	public void keepXTextVertical(boolean bTV){
		this.bTextVert = bTV;
	}

	public boolean showTextHorz(){return bTextHorz;}
	public boolean showXTextVert(){return bTextVert;}

	public void setValueFormat(String valueFormat){
		this.valueFormat = valueFormat;
	}

	public String getValueFormat(){
		return valueFormat;
	}

	public void setRulerFormat(String rulerFormat){
		this.rulerFormat = rulerFormat;
	}

	public String getRulerFormat()
	{
		return rulerFormat;
	}

	public void setCaptionVis(boolean bCaption)
	{
		this.bCaption = bCaption;
	}

	public boolean getCaptionVis()
	{
		return bCaption;
	}

	public void setValuesVis(boolean bValues)
	{
		this.bValues = bValues;
	}

	public boolean getValuesVis()
	{
		return bValues;
	}

	public void setLegendVis(boolean bLegend)
	{
		this.bLegend = bLegend;
	}

	public boolean getLegendVis()
	{
		return bLegend;
	}

	public void setLegendVisWithPieSlices(boolean bLegendWithPieSlices)
	{
		this.bLegendWithPieSlices = bLegendWithPieSlices;
	}

	public boolean getLegendVisWithPieSlices()
	{
		return bLegendWithPieSlices;
	}

	public void setTitleVis(boolean bTitle)
	{
		this.bTitle = bTitle;
	}

	public boolean getTitleVis()
	{
		return bTitle;
	}

	public void setGridVis(boolean bGrid)
	{
		this.bGrid = bGrid;
	}

	public boolean getGridVis()
	{
		return bGrid;
	}

	public boolean getAddOutlineVis()
	{
		return this.bAddOutline;
	}

	public void setAddOutlineVis(boolean bAddOutline)
	{
		this.bAddOutline = bAddOutline;
	}

	public void setUnitVis(boolean b)
	{
		this.bUnit = b;
	}

	public boolean getUnitVis()
	{
		return bUnit;
	}

	public FontExt getTitleFont()
	{
		return fTitle;
	}
	//
	public void setTitleFont(FontExt fTitle)
	{
		if ( ciBorder == null )
		{
			Color	color	= fTitle.getForeground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fTitle.setForeground(new Color(255,255,254));

			color	= fTitle.getBackground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fTitle.setBackground(new Color(255,255,254));
		}
		this.fTitle = fTitle;
	}

	public FontExt getCaptionFont()
	{
		return fCaption;
	}
	//
	public void setCaptionFont(FontExt fCaption)
	{
		if ( ciBorder == null )
		{
			Color	color	= fCaption.getForeground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fCaption.setForeground(new Color(255,255,254));

			color	= fCaption.getBackground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fCaption.setBackground(new Color(255,255,254));
		}
		this.fCaption = fCaption;
	}

	public FontExt getRulerFont()
	{
		return fRuler;
	}
	//
	public void setRulerFont(FontExt fRuler)
	{
		if ( ciBorder == null )
		{
			Color	color	= fRuler.getForeground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fRuler.setForeground(new Color(255,255,254));

			color	= fRuler.getBackground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fRuler.setBackground(new Color(255,255,254));
		}
		this.fRuler = fRuler;
	}

	public FontExt getValueFont()
	{
		return fValue;
	}
	//
	public void setValueFont(FontExt fValue)
	{
		if ( ciBorder == null )
		{
			Color	color	= fValue.getForeground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fValue.setForeground(new Color(255,255,254));

			color	= fValue.getBackground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fValue.setBackground(new Color(255,255,254));
		}
		this.fValue = fValue;
	}

	public FontExt getLegendFont()
	{
		return fLegend;
	}
	//
	public void setLegendFont(FontExt fLegend)
	{
		if ( ciBorder == null )
		{
			Color	color	= fLegend.getForeground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fLegend.setForeground(new Color(255,255,254));

			color	= fLegend.getBackground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fLegend.setBackground(new Color(255,255,254));
		}
		this.fLegend = fLegend;
	}

	public FontExt getUnitsFont()
	{
		return fUnits;
	}

	public void setUnitsFont(FontExt fUnits)
	{
		if ( ciBorder == null )
		{
			Color	color	= fUnits.getForeground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fUnits.setForeground(new Color(255,255,254));

			color	= fUnits.getBackground();

			if ( color != null &&
				 color.getRed()		== 255 &&
				 color.getGreen()	== 255 &&
				 color.getBlue()	== 255
			   )
				fUnits.setBackground(new Color(255,255,254));
		}
		this.fUnits = fUnits;
	}

	public String getChartTypeString(){
		String sType = "";
		switch(chartType){
			case ChartInfo.LINE_GRAPH:
				sType = "LINE";
				break;
			case ChartInfo.C_HISTOGRAM:
				sType = "COMP_BARCHART";
				break;
			case ChartInfo.S_HISTOGRAM:
				sType = "STACK_BARCHART";
				break;
			case ChartInfo.PIE_CHART:
				sType = "PIE";
				break;
			case ChartInfo.C_HISTOGRAM_H:
				sType = "COMP_BARCHART_HORZ";
				break;
			case ChartInfo.S_HISTOGRAM_H:
				sType = "STACK_BARCHART_HORZ";
				break;
			case ChartInfo.C_HISTOGRAM_3D:
				sType = "COMP_BARCHART_3D";
				break;
			case ChartInfo.S_HISTOGRAM_3D:
				sType = "STACK_BARCHART_3D";
				break;
			case ChartInfo.C_HISTOGRAM_H_3D:
				sType = "COMP_BARCHART_HORZ_3D";
				break;
			case ChartInfo.S_HISTOGRAM_H_3D:
				sType = "STACK_BARCHART_HORZ_3D";
				break;
			case ChartInfo.PIE_CHART_2D:
				sType = "PIE_2D";
				break;
			default:
				sType = "LINE";
		}
		return sType;
	}

	/**
	 * Only ManyStaticValues gives "Multiple"; any other value, including unknown ones, gives
	 * "Single".
	 */
	public String getDataTypeString(int dataType){
		String type = "";
		if(dataType == ChartInfo.ManyStaticValues)
			type = "Multiple";
		else
			type = "Single";
		return type;
	}

	//Build up the formula that would build the chart
	public String getFormula(){
		StringBuffer str = new StringBuffer("Chart( \"XAXIS\", axis(");
		if(xDatasourceType == ChartInfo.OneChangingValue)
			str.append("\"OneChangingValue\", ");
		else
			str.append("\"ManyStaticValues\", ");
		for(int i=0;i<xControls.size();i++){
			str.append(xControls.elementAt(i));
			if(i+1 < xControls.size())
				str.append(", ");
		}
		str.append(")");
		// The separator comes only when at least one item follows the X axis.
		if(!vItems.isEmpty())
			str.append(", ");
		for(int i=0;i<vItems.size();i++){
			str.append("\""+vItems.elementAt(i)+"\", ");
			str.append("axis(");
			// Reads the kind and controls by item index, so yDatasourceTypes and yControls must be
			// at least as long as vItems.
			int type = ((Integer)yDatasourceTypes.elementAt(i)).intValue();
			Vector vTemp = (Vector)yControls.elementAt(i);
			if(type == ChartInfo.OneChangingValue)
				str.append("\"OneChangingValue\", ");
			else
				str.append("\"ManyStaticValues\", ");
			for(int j=0;j<vTemp.size();j++){
				str.append(vTemp.elementAt(j));
				if(j+1<vTemp.size())
					str.append(", ");
			}
			str.append(")");
			if(i+1<vItems.size())
				str.append(", ");
		}
		str.append(")");
		return str.toString();
	}

	/*
	* Default colors, assigned to items in turn ...
	*/
	static Color[] cDefault = {
		Color.red, Color.green, Color.blue, Color.yellow,
		new Color(255,225,225), new Color(225,255,225), new Color(225,225,255),
		new Color(255,255,225)
	};

	/**
	 * super.clone copies every field, so fonts, colors and the component stay shared. The five
	 * Vectors get new copies, but Vector.clone is shallow, so each item's inner yControls Vector
	 * is still shared with the original.
	 */
	public Object clone()
    {
		try
        {
			ChartInfo ci = (ChartInfo)super.clone();
			ci.yDatasourceTypes		= (Vector)yDatasourceTypes.clone();
			ci.xControls			= (Vector)xControls.clone();
			ci.yControls			= (Vector)yControls.clone();
			ci.vItems				= (Vector)vItems.clone();
			ci.vColorBars			= (Vector)vColorBars.clone();
			return ci;
		}
        catch (CloneNotSupportedException ex)
        {
			// Not reached in practice because the class implements Cloneable; if it were, null
			// would be returned.
			ex.printStackTrace();
		}
        return null;
	}
}
