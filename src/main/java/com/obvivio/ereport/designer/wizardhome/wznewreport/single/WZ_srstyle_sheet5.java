/*
 * Lets the user pick a report layout style and a few extras: date, page number, record number and
 * grid lines. lStyles lists the three style names. Changing its selection repaints the cImgStyle
 * panel beside it. The wizard reads the choices back through getReportStyle and the has* methods,
 * which report the current state of the list and the checkboxes when called.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.single;

import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class WZ_srstyle_sheet5 extends JPanel implements ItemListener, TabValidator
{
	JPanel mainPanel = new JPanel ();
	JPanel panel0 = new JPanel ();
	JCheckBox cbDate = new JCheckBox ();
	JCheckBox cbPage = new JCheckBox ();
	JPanel panel1 = new JPanel ();
	ListExt lStyles = new ListExt ();
	/**
	 * Stays null until buildLayout creates it as a Sheet5Panel that is handed this sheet.
	 */
	JPanel cImgStyle = null;
	JCheckBox cbGrid = new JCheckBox ();
	JCheckBox cbRecNo = new JCheckBox ();
	ImageListCellRenderer iStylesRend = 
		new ImageListCellRenderer ("bluedot.gif");

	/**
	 * A style's list index is its position here, and getReportStyle returns that index (0 to 2).
	 */
	String sStyles[] = {
		SRWizardDlg.RM.getString (R_single.WZ_STYLE_BLOCK), 
		SRWizardDlg.RM.getString (R_single.WZ_STYLE_REVERSE_VIDEO), 
		SRWizardDlg.RM.getString (R_single.WZ_STYLE_DIVIDER_LINES), 
	};

	String sImages[] = {
		"rpt2",
		"rpt4",
		"rpt6",
	};

	public WZ_srstyle_sheet5 ()
	{
		buildLayout ();
		initValues ();
		lStyles.setCellRenderer (iStylesRend);
	}

	void initValues ()
	{
		for (int i=0; i<sStyles.length; i++)
			lStyles.addItem (sStyles[i]);
		// Selects the first style so that one style is already selected when the sheet is first
		// shown.
		lStyles.setSelectedIndex (0);
	}

	private void buildLayout ()
	{
		// Must be created before its background is set and before it is added to panel1 below.
		cImgStyle = new Sheet5Panel (this);
		mainPanel.setLayout (new BorderLayout (5,0));
		// Two columns, filled row by row: date and grid in the first row, page and record number
		// in the second.
		panel0.setLayout (new GridLayout (0,2,5,0)); 
		GridBagLayout gb = new GridBagLayout (); 
		GridBagConstraints gbc = new GridBagConstraints ();
		panel1.setLayout (gb);
		cbDate.setText (SRWizardDlg.RM.getString (R_single.CB_ADD_DATE)); 
		cbPage.setText (SRWizardDlg.RM.getString (R_single.CB_ADD_PAGENO)); 
		lStyles.addItemListener (this);
		cImgStyle.setBackground (Color.white);
		cbGrid.setText (SRWizardDlg.RM.getString (R_single.CB_SHOW_GRIDLINES)); 
		// Grid lines start checked; the other three options start unchecked.
		cbGrid.setSelected (true);
		cbRecNo.setText (SRWizardDlg.RM.getString (R_single.CB_ADD_RECNO)); 

		panel0.add (cbDate);
		panel0.add (cbGrid);
		panel0.add (cbPage);
		panel0.add (cbRecNo);

		gbc.insets = new Insets (5,0,5,5);
		setGBConstraints (gbc, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, -1, 2, 4, 4, 0,0, 1,4);
		gb.addLayoutComponent( lStyles, gbc );
		panel1.add (lStyles);

		gbc.insets = new Insets (5,5,5,0);
		setGBConstraints (gbc, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, -1, 2, 2, 4, 0,0, 1,4);
		gb.addLayoutComponent( cImgStyle, gbc );
		panel1.add (cImgStyle);

		gbc.insets = new Insets (0,10,0,0);
		setGBConstraints (gbc, GridBagConstraints.WEST,
				GridBagConstraints.NONE, 1, 5, 1, 3, 0,0, 1,1);

		panel0.setBorder (BorderFactory.createTitledBorder (
			ACJBaseDialog.defaultBorder, SRWizardDlg.RM.getString (R_single.BDR_MORE_STYLES),
			TitledBorder.LEFT,
			TitledBorder.TOP));
		mainPanel.add (panel0,BorderLayout.NORTH);
		panel1.setBorder (BorderFactory.createTitledBorder (
			ACJBaseDialog.defaultBorder, SRWizardDlg.RM.getString (R_single.BDR_REPORT_STYLE),
			TitledBorder.LEFT,
			TitledBorder.TOP));
		mainPanel.add (panel1,BorderLayout.CENTER);
		setLayout( new BorderLayout());

		// Builds the header markup: the title resource in the larger bold font, then the body
		// resource in the smaller font.
		StringBuffer  body = new StringBuffer(); 
		body.append("<FONT size=\"16\" face=\"Dialog\"><B>"	
		 +"<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">");
		body.append( SRWizardDlg.RM.getString(R_single.TAB_FORMAT_RICHCANVAS_TITLE));
		body.append("<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">");
		body.append("<FONT size=\"12\" face=\"Dialog\"></B></COLOR>");
		body.append(SRWizardDlg.RM.getString(R_single.TAB_FORMAT_RICHCANVAS));
		body.append("</COLOR></FONT></P>");
  
		RichCanvas rc = new RichCanvas (body.toString(), 430, 65, 1);
		add (rc, BorderLayout.NORTH);

		add (mainPanel, BorderLayout.CENTER);
	}

	public void setGBConstraints (GridBagConstraints g, int a, int f,
			int gx, int gy, double wx,
			double wy, int px, int py, int gw, int gh)
	{
		g.anchor = a;
		g.fill = f;
		g.gridx = gx;
		g.gridy = gy;
		g.weightx = wx;
		g.weighty = wy;
		g.ipadx = px;
		g.ipady = py;
		g.gridwidth = gw;
		g.gridheight = gh;
	}

	/**
	 * Only selection changes in lStyles matter here; the preview is repainted to match the new
	 * style.
	 */
	public void itemStateChanged (ItemEvent ev)
	{
		Object o = ev.getSource();

		if (o == lStyles)
			cImgStyle.repaint ();
	}

	/**
	 * Opens the help window with a title bar, a title and a one-entry body, all taken from
	 * resources.
	 */
	public void invokeHelp (Frame f)
	{
		String sHelp[] = {
			SRWizardDlg.RM.getString (R_single.TAB_FORMAT_HELP)
			 };

		new ConnectHelp (f,
			 SRWizardDlg.RM.getString (R_single.TAB_FORMAT_HELP_TITLEBAR),
			 SRWizardDlg.RM.getString (R_single.TAB_FORMAT_HELP_TITLE),
			 sHelp);
	}

	/**
	 * Returns null for any wizard state; nothing on this sheet is checked before advancing.
	 */
	public String validateAdvance( WizardBase wizBase ) {
		return null;
	}

	int getReportStyle ()
	{
		return (lStyles.getSelectedIndex());
	}

	/**
	 * Each has* method reads its checkbox at call time, so the result follows the user's latest
	 * choice.
	 */
	boolean hasDate ()
	{
		return cbDate.isSelected ();
	}

	boolean hasRecNo ()
	{
		return cbRecNo.isSelected ();
	}

	boolean hasPageNo ()
	{
		return cbPage.isSelected ();
	}

	boolean hasGrid ()
	{
		return cbGrid.isSelected ();
	}
}
