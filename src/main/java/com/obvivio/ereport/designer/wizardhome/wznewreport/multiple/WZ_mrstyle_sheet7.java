/*
 * Lets the user pick a report style and four extras: a date in the header, a page number in the
 * footer, grid lines, and a record number column. The style list holds the three names in sStyles,
 * and any change to its selection repaints a Sheet7Panel preview that is built with this page.
 * getReportStyle returns the selected list index, and the has methods read the checkboxes
 * directly. The page runs no validation.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.multiple;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class WZ_mrstyle_sheet7 extends JPanel implements  ActionListener,TabValidator,ItemListener
{
	private final static transient ResourceManager RM = MRWizardDlg.RM;
	JPanel mainPanel = new JPanel();
	JPanel panel0 = new JPanel();
	JCheckBox cbDate = new JCheckBox();
	JCheckBox cbPage = new JCheckBox();
	JPanel panel1 = new JPanel();
	ListExt lStyles = new ListExt();
	ImageListCellRenderer iStylesRend = new ImageListCellRenderer("bluedot.gif");
	
	Sheet7Panel cImgStyle = null;
	
	
	JCheckBox cbGrid = new JCheckBox();
	JCheckBox cbRecNo = new JCheckBox();
	
	/**
	 * Style names shown in the list. sImages holds one entry for each style, in the same order.
	 */
	String[] sStyles = { RM.getString(R_multiple.BLOCK_GRID),
						 RM.getString(R_multiple.REVERSE_VIDEO),
						 RM.getString(R_multiple.DIVIDER_LINES)
						};
						
	String[] sImages =  { 
						"rpt5",
						"rpt1",
						"rpt3"
						};
						

	public WZ_mrstyle_sheet7() 
	{
		buildStyleLayout();
		// Must run after buildStyleLayout, which creates cImgStyle and registers the list
		// listener. Selecting index 0 there can trigger a repaint of the preview.
		initValues();
		lStyles.setCellRenderer(iStylesRend);
	}
	
	void initValues()
	{
		for(int i=0;i<sStyles.length;i++)
		{
			lStyles.addItem( sStyles[i] );
		}
		// getReportStyle therefore returns 0 unless the user picks another style.
		lStyles.setSelectedIndex(0);  // the first one selected by default
	}

	private void buildStyleLayout() 
	{
        // Created here rather than at the field declaration so it can receive this page.
        cImgStyle = new Sheet7Panel(this);
		mainPanel.setLayout( new BorderLayout(5,0));
		panel0.setLayout( new GridLayout(0,2,5,0));
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel1.setLayout(gb);
			
		
		cbDate.setText(RM.getString(R_multiple.CB_ADD_DATE_TO_RPT_HDR));
		cbPage.setText(RM.getString(R_multiple.CB_ADD_PGNO_TO_RPT_FTR));
		lStyles.addItemListener(this);
		
		cImgStyle.setBackground( Color.white );
		cbGrid.setText(RM.getString(R_multiple.CB_SHOW_GRID_LINES));
		// Grid lines start checked, while the other three options start unchecked.
		cbGrid.setSelected(true);
		cbRecNo.setText(RM.getString(R_multiple.CB_ADD_RCDNO_COL));
		// add checkboxes.
		panel0.add(cbDate);	
		panel0.add(cbGrid);
		panel0.add(cbPage);
		panel0.add(cbRecNo);
	
		//Report styles list
		gbc.insets = new Insets(5,5,5,5);
		// The style list and the preview get identical arguments with a relative column, so the
		// preview follows the list in panel1.
		StaticFuncs.setGBConstraints (gbc, gbc.NORTHWEST, gbc.BOTH, gbc.RELATIVE, 2, 1.0d, 0, 0, 0, 1, 4);
		gb.addLayoutComponent(lStyles, gbc);
		panel1.add(lStyles);
		
		gbc.insets = new Insets(5,5,5,5);
		StaticFuncs.setGBConstraints (gbc, gbc.NORTHWEST, gbc.BOTH, gbc.RELATIVE, 2, 1.0d, 0, 0, 0, 1, 4);
		gb.addLayoutComponent(cImgStyle, gbc);
		panel1.add(cImgStyle);
		
		gbc.insets = new Insets(0,10,0,0);
		StaticFuncs.setGBConstraints (gbc, gbc.WEST, gbc.NONE, 1, 5, 1.0d, 0, 0, 0, 1, 1);
		new TitledBorder(RM.getString(R_multiple.BDR_TITLE_MORE_STYLES));
		panel0.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_multiple.BDR_TITLE_MORE_STYLES),TitledBorder.LEFT,TitledBorder.TOP ));
	

		mainPanel.add(panel0, BorderLayout.NORTH);
		panel1.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_multiple.BDR_TITLE_REPORT_STYLE),TitledBorder.LEFT,TitledBorder.TOP ));
	
		mainPanel.add(panel1, BorderLayout.CENTER);
		setLayout( new BorderLayout() );
		// Builds the heading in the canvas's markup: the title resource in a larger bold font,
		// then the formatting instructions in a smaller font.
		RichCanvas 	rc = new RichCanvas("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
										+RM.getString(R_multiple.SELECT_REPORT_STYLE)
										+"</B></COLOR><P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><FONT size=\"12\" face=\"Dialog\">"
										+RM.getString(R_multiple.FORMAT_HOWTO)
										+"</FONT></COLOR>",
										430,70,1);
		
		add (rc,BorderLayout.NORTH);
		add(mainPanel,BorderLayout.CENTER);
	}
	
	public void actionPerformed(ActionEvent ev)
	{
	}
	/**
	 * Only selection changes in the style list repaint the preview. No listener is registered on
	 * the checkboxes here.
	 */
	public void itemStateChanged(ItemEvent ev){
		Object o = ev.getSource();
		if(o == lStyles)
		{	cImgStyle.repaint();
		}
	}

	// invoke the help
	public void invokeHelp (Frame f)
	{
		// The help text is a String array from the resources. The ConnectHelp object is created
		// and not kept.
		String sHelp[]  = (String[])RM.getObject(R_multiple.FORMAT_HELP);
		ConnectHelp cHelp = new ConnectHelp( f, RM.getString(R_multiple.HELP_TITLE), RM.getString(R_multiple.DETAILS_ON_AVAILABLE_TABS), sHelp);
	}
	
	/*--------------------------------------------------*\
	*		Validation Method 						*
	\*--------------------------------------------------*/
	 //Performs Validation when moving ahead in the wizard
	public String validateAdvance (WizardBase w)
	{
		// Always returns null, because this page runs no check.
		return  null;
	}
	
	//index of the report style selected
	int getReportStyle()
	{
		// The index matches positions in sStyles and sImages.
		return lStyles.getSelectedIndex();
	}
	
	/**
	 * This getter and the three below it read the live checkbox state each time they are called.
	 */
	boolean hasDate()
	{
		return cbDate.isSelected();
	}
	
	boolean hasRecNo()
	{
		return cbRecNo.isSelected();
	}
	
	boolean hasPageNo()
	{
		return cbPage.isSelected();
	}
	
	boolean hasGrid()
	{
		return cbGrid.isSelected();
	}
	
}
