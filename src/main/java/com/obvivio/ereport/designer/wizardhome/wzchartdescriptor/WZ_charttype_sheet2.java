package com.obvivio.ereport.designer.wizardhome.wzchartdescriptor;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageView;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JPanel;

/**
 * This class encapsulates a wizard page to choose chart type.
 * The user can choose the chart type from a list of those supported.
 */
public class WZ_charttype_sheet2 extends JPanel implements TabValidator
{
	/**
	 *image viewer holding the icons for supported chart types.
	 */
	ImageView	iview = new ImageView();
	
	/** 
	 * value holding the selected chart type: the 1-based position of the
	 * type in sChartTypes.
	 */
	int	chartType = 1;
	
	ChartInfo ci = null ;
	
	/**
	 *image resource file names for chart icons.
	 */
	String sImages[] = { "linechart.gif", "2dvertsh.gif", "2dvertch.gif", 
						"piechart.gif", "2dhorzsh.gif", "2dhorzch.gif", 
						"3dvertsh.gif", "3dvertch.gif", "3dhorzsh.gif", 
						"3dhorzch.gif", "2dpiechart.gif"};

	/**
	 *various chart type strings.
	 */
	String  sChartTypes[] = {ChartWizardDlg.RM.getString( R_wzchartdescriptor.CHT_TYPE_LINE),
		ChartWizardDlg.RM.getString( R_wzchartdescriptor.CHT_TYPE_2D_VERT_COMP_BAR), 
		ChartWizardDlg.RM.getString( R_wzchartdescriptor.CHT_TYPE_2D_VERT_STK_BAR),
		ChartWizardDlg.RM.getString( R_wzchartdescriptor.CHT_TYPE_PIE),
		ChartWizardDlg.RM.getString( R_wzchartdescriptor.CHT_TYPE_2D_HORZ_COMP_BAR),
		ChartWizardDlg.RM.getString( R_wzchartdescriptor.CHT_TYPE_2D_HORZ_STK_BAR),	
		ChartWizardDlg.RM.getString( R_wzchartdescriptor.CHT_TYPE_3D_VERT_COMP_BAR),
		ChartWizardDlg.RM.getString( R_wzchartdescriptor.CHT_TYPE_3D_VERT_STK_BAR),
		ChartWizardDlg.RM.getString( R_wzchartdescriptor.CHT_TYPE_3D_HORZ_COMP_BAR),
		ChartWizardDlg.RM.getString( R_wzchartdescriptor.CHT_TYPE_3D_HORZ_STK_BAR),
		ChartWizardDlg.RM.getString( R_wzchartdescriptor.CHT_TYPE_2D_PIE)};

	public WZ_charttype_sheet2(ChartInfo ci)
	{
		this.ci = ci ;
		// Chart types are 1-based positions in sChartTypes, for example 4 is the pie chart.
		chartType = ci.getChartType() ;
		setLayout(new BorderLayout()) ;
		add( new RichCanvas(
				"<FONT size=\"16\" face=\"Dialog\">"
				+ "<B>"
				+ "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
				+ ChartWizardDlg.RM.getString( R_wzchartdescriptor.TAB_TYPE_RICHCANVAS_TITLE)
				+ "<P>"
				+ "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
				+ "<P>"
				+ "<FONT size=\"12\" face=\"Dialog\">"
				+ "</B>"
				+ "</COLOR>"
				+ ChartWizardDlg.RM.getString( R_wzchartdescriptor.TAB_TYPE_RICHCANVAS)
				+ "</COLOR>"
				+ "</FONT>", 430, 75, 1), BorderLayout.NORTH ) ;
		add(iview, BorderLayout.CENTER);
		Dimension d = new Dimension(150, 50);
		// sImages and sChartTypes are parallel arrays indexed by the same i, so both must keep the
		// same 11 entries in the same order. That order differs from the order of the CHT_TYPE
		// constants.
		for(int i=0; i<sChartTypes.length; i++)
			iview.add(sChartTypes[i], sImages[i], d);
		// Converts the stored 1-based type to the 0-based view index, for example type 4 gives
		// index 3, the pie chart.
		iview.setSelectedIndex(ci.getChartType() - 1);
	}

	/**
	 * Stores the currently selected chart type in the chart info and returns null.
	 */
	public String validateAdvance(WizardBase wb)
	{
		// Converts back to 1-based and writes the choice into the chart info; only advancing past
		// this page stores it.
		chartType = iview.getSelectedIndex()+1;
		ci.setChartType(chartType) ;
		return null;
	}
	
	public int getSelectedType()
	{
		// Reads the current selection without storing it in the chart info.
		return iview.getSelectedIndex() + 1;
	}

	/**
	 * Invokes the help dialog.
	 */
	public void invokeHelp(Frame fParent)
	{
		String sHelp[] = ( String[ ])ChartWizardDlg.RM.getObject( R_wzchartdescriptor.TAB_TYPE_HELP);
		new ConnectHelp(  fParent, ChartWizardDlg.RM.getString( R_wzchartdescriptor.DLG_TAB_TYPE_HELP_TITLEBAR),
				ChartWizardDlg.RM.getString( R_wzchartdescriptor.DLG_TAB_TYPE_HELP_TITLE), sHelp);
	}
	
	public Dimension getPreferredSize()
	{
		return new Dimension(640, 430) ;
	}

};
