/*
 * Collects the formatting choices for a generated report: title, footer text, an optional logo
 * image path chosen through a URL dialog, four on/off options, and one of three styles shown
 * beside a preview panel. The constructor builds the widgets and then fills the style list, in
 * that order because filling uses the preview panel that the layout step creates. Callers read the
 * choices back through the getters such as getReportStyle, hasGrid and getImageLogo. Picking a
 * style updates the preview, and the logo button writes the dialog's result into the logo field.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.importquery;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class WZ_Format_Sheet5 extends JPanel
	implements TabValidator, ActionListener, ItemListener
{
	private JTextField reportTitle = new JTextField();
	private JButton companyLogo = new WizardButton();
	private JTextField logoImage = new JTextField();
	private JTextField reportFooter = new JTextField();
	/**
	 * RM is static, so it is set when the class loads and is ready for these instance initialisers
	 * even though it is declared further down.
	 */
	private JCheckBox date = new JCheckBox( RM.getString( R_importquery.CB_DATE ) );
	private JCheckBox gridLines = new JCheckBox( RM.getString( R_importquery.CB_GRIDLINES ) );
	private JCheckBox pageNumber = new JCheckBox( RM.getString( R_importquery.CB_PG_NO ) );
	private JCheckBox recordNumber = new JCheckBox( RM.getString( R_importquery.CB_RECORD_NO ) );
	/**
	 * Stays null until buildLayout creates it; initValues and itemStateChanged both rely on that
	 * having happened.
	 */
	private FormatSheet5Panel cImgStyle = null;
	ListExt lStyles = new ListExt( 5, false );
	/**
	 * The order fixes the index getReportStyle returns: the first entry is style 0, the third is
	 * style 2.
	 */
	private String[] sStyles = {
		RM.getString( R_importquery.LST_ITEM_BLOCK_GRID ),
		RM.getString( R_importquery.LST_ITEM_REVERSE_VIDEO ),
		RM.getString( R_importquery.LST_ITEM_DIVIDER_LINES )
	};
	/**
	 * Three names, the same count as sStyles.
	 */
	String[] sImages = {
		"rpt2", "rpt4", "rpt6"
	};

	/**
	 * buildLayout must run first: initValues calls setBackground on cImgStyle, which is null
	 * before buildLayout, so swapping the calls throws NullPointerException.
	 */
	WZ_Format_Sheet5()
	{
		buildLayout();
		initValues();
	}

	private final static transient ResourceManager RM = IQWizardDlg.RM;

	// Fills the style list, each item drawn with an image
	private void initValues()
	{
		ImageListCellRenderer imageCellRenderer = new ImageListCellRenderer( "bluedot.gif");
		lStyles.setCellRenderer( imageCellRenderer );
		lStyles.addItemListener( this );

		cImgStyle.setBackground( Color.white );
		for ( int i = 0; i < sStyles.length; i++ )
			lStyles.addItem( sStyles[i] );
		// Starting on the first style means getReportStyle returns 0 if the user never changes it.
		lStyles.select( 0 );
	}

	private void buildLayout()
	{
		// One GridBagLayout serves this sheet and all three sub-panels; constraints are stored per
		// component, and each container lays out only its own children.
		GridBagLayout layout = new GridBagLayout();
		// The one constraints object is reused: setConstraints stores a copy, but any field not
		// reassigned carries over, such as the CENTER anchor set for logoImage that companyLogo
		// also gets.
		GridBagConstraints constraints = new GridBagConstraints();
		JLabel label = new JLabel( RM.getString( R_importquery.LBL_RPT_TITLE ) );
		JPanel panel = new JPanel();
		JLabel logolabel = new JLabel( RM.getString( R_importquery.LBL_COMPANY_LOGO ) );
		
		this.setLayout( layout );
		panel.setLayout( layout );

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets( 5, 5, 0, 0 );
		layout.setConstraints( label, constraints );
		panel.add( label );

		constraints.gridx = 1;
		constraints.gridy = 0;
		// The title spans columns 1 and 2 so it lines up with the logo field and its button in the
		// row below.
		constraints.gridwidth = 2;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets( 5, 10, 0, 5 );
		layout.setConstraints( reportTitle, constraints );
		panel.add( reportTitle );

		constraints.gridx = 0;
		constraints.gridy = 1;
		// Back to a single cell, since the title row left gridwidth at 2.
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets( 5, 5, 0, 5 );
		layout.setConstraints( logolabel, constraints );
		panel.add( logolabel );

		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets( 5, 10, 0, 5 );
		layout.setConstraints( logoImage, constraints );
		panel.add( logoImage );

		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets= new Insets( 5, 5, 0, 5 );
		layout.setConstraints( companyLogo, constraints );
		panel.add( companyLogo );
		// actionPerformed matches this button by event source, so the action command string is not
		// read there.
		companyLogo.setMnemonic( KeyEvent.VK_I );
		companyLogo.setActionCommand( "Company Logo Image" );
		companyLogo.addActionListener( this );
		companyLogo.setText( RM.getString( R_importquery.BTN_ELLIPSES ) );

		label = new JLabel( RM.getString( R_importquery.LBL_RPT_FOOTER ) );

		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0.0;
		// The footer row has weighty 1 and fills both ways, so it takes any spare height inside
		// this panel.
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.VERTICAL;
		constraints.insets = new Insets( 5, 5, 5, 0 );
		layout.setConstraints( label, constraints );
		panel.add( label );
	
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 2;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets( 5, 10, 5, 5 );
		layout.setConstraints( reportFooter, constraints );
		panel.add( reportFooter );
	
		panel.setBorder( BorderFactory
			.createTitledBorder( ACJBaseDialog.defaultBorder, RM
			.getString( R_importquery.BDR_HEADER_FOOTER_DETAILS ), TitledBorder.LEFT,
			TitledBorder.TOP ) );
	
		// At sheet level the header/footer and option panels get weighty 0 while the style panel
		// in row 2 gets 1, so all extra vertical space goes to the style list and preview.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets( 2, 0, 2, 0 );
		layout.setConstraints( panel, constraints );
		this.add( panel );
	
		panel = new JPanel();
		panel.setLayout( layout );
	
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets( 5, 5, 0, 0 );
		layout.setConstraints( date, constraints );
		panel.add( date );
	
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets( 5, 15, 0, 5 );
		layout.setConstraints( gridLines, constraints );
		// Grid lines is the only option checked at start, so hasGrid returns true unless the user
		// clears it.
		gridLines.setSelected( true );
		panel.add( gridLines );
	
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets( 5, 5, 5, 0 );
		layout.setConstraints( pageNumber, constraints );
		panel.add( pageNumber );
	
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets( 5, 15, 5, 5 );
		layout.setConstraints( recordNumber, constraints );
		panel.add( recordNumber );
	
		panel.setBorder( BorderFactory.createTitledBorder(
			ACJBaseDialog.defaultBorder, RM.getString(
			R_importquery.BDR_OTHER_OPTIONS ), TitledBorder.LEFT,
			TitledBorder.TOP ) );
	
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets( 0, 0, 0, 0 );
		layout.setConstraints( panel, constraints );
		this.add( panel );
	
		panel = new JPanel();
		panel.setLayout( layout );

		// panel showing a preview image of the selected style
		cImgStyle = new FormatSheet5Panel( this );
	
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets( 2, 5, 2, 4 );

		// The style list and the preview both have weightx 1, so spare width in this panel is
		// split evenly between them.
		layout.setConstraints( lStyles, constraints );
		panel.add( lStyles );

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets( 0, 0, 0, 0 );

		layout.setConstraints( cImgStyle, constraints );
		panel.add( cImgStyle );

		panel.setBorder( BorderFactory.createTitledBorder(
			ACJBaseDialog.defaultBorder, RM.getString(
			R_importquery.BDR_REPORT_STYLE ), TitledBorder.LEFT,
			TitledBorder.TOP ) );
	
		// weightx 0 does not narrow this panel: the column takes the largest weight, 1 from the
		// two panels above, and fill BOTH stretches it to the same width.
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets( 0, 0, 0, 0 );
		layout.setConstraints( panel, constraints );
		this.add( panel );
	}
	
	public int getReportStyle()
	{
		return lStyles.getSelectedIndex();
	}

	public boolean hasDate()
	{
		return date.isSelected();
	}

	public boolean hasRecNo()
	{
		return recordNumber.isSelected();
	}

	public boolean hasPageNo()
	{
		return pageNumber.isSelected();
	}

	public boolean hasGrid()
	{
		return gridLines.isSelected();
	}

	public String getReportTitle()
	{
		return reportTitle.getText();
	}

	public String getImageLogo()
	{
		// Returned exactly as typed; hasImageLogo is the check that ignores surrounding blanks.
		return logoImage.getText();
	}

	public boolean hasImageLogo()
	{
		// Whitespace alone counts as no logo: a field holding only spaces trims to nothing and
		// returns false.
		return !logoImage.getText().trim().equals("");
	}

	String getFooterSummary()
	{
		return reportFooter.getText();
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		Object source = actionEvent.getSource();
		
		if ( source == companyLogo )
		{
			// The dialog opens on the current logo text with a "*.*" pattern.
			URLDialog d = new URLDialog(
				StaticFuncs.getFrameHandle(this),
				RM.getString(R_importquery.MSG_IMAGE),
				logoImage.getText(),
				0,
				"*.*" );
			// Only on OK is the field overwritten, so cancelling keeps the previous path.
			if (d.isOk == true)
			{
				logoImage.setText(d.getUrl());
			}
		}
	}

	public void itemStateChanged(ItemEvent ie)
	{
		Object o = ie.getSource();

		// Only style-list events reach the preview, which is told through updateUI to update for
		// the newly selected style.
		if (o == lStyles)
			cImgStyle.updateUI();
	}

	/**
	 * Always returns null; this sheet places no condition on moving on.
	 */
	public String validateAdvance(WizardBase tabdlg) { return null; }

	public Dimension getPreferredSize()
	{
		// A fixed size, whatever the widgets' own preferred sizes are.
		return new Dimension( 450, 400 );
	}

	/**
	 * invoke the help for this sheet
	 */
	public void invokeHelp(Frame f)
	{
		// The help resource must be a String array, or the cast throws ClassCastException.
		String[] sHelp = (String[]) RM.getObject(R_importquery.FORMAT_HELP);		
		new ConnectHelp(f, RM.getString(R_importquery.IQ_WZ_TITLEBAR),
			RM.getString(R_importquery.IQ_WZ_DETAILS),sHelp);
	}
}
