/*
 * A wizard sheet that collects a report title, an optional logo image URL and a footer summary
 * text, and lets the user move numeric columns between an available-fields list and a summaries
 * list. specifyColumns resets both lists and fills the fields list from a table's columns, keeping
 * those whose metadata type is numerical. The add and remove buttons move selected names between
 * the two lists, and item listeners on both lists enable each button only while its source list
 * has a selection. The package-private getters let the surrounding wizard read the entered texts
 * and the chosen summaries; validateAdvance returns null, so this sheet sets no condition for
 * advancing.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.single;

import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

public class WZ_srsum_sheet4 extends JPanel implements
	ActionListener, ItemListener, TabValidator
{
	JPanel mainPanel = new JPanel ();
	/**
	 * panel1 holds the title, logo and footer rows, panel2 holds the two lists, and panel0 is the
	 * button column placed between them.
	 */
	JPanel panel1 = new JPanel (), panel0 = new JPanel ();
	JLabel label0 = new JLabel ();
	TextFieldExt tfTitle = new TextFieldExt ();
	JButton bImage = new WizardButton ();
	TextFieldExt tfImage = new TextFieldExt ();
	JLabel label1 = new JLabel ();
	TextFieldExt tfSummary = new TextFieldExt ();
	JPanel panel2 = new JPanel ();
	ListExt lFields = new ListExt ();
	JLabel label2 = new JLabel ();
	JButton bAddSel = new WizardButton ();
	JLabel label3 = new JLabel ();
	JButton bRemSel = new WizardButton ();
	JLabel label4 = new JLabel ();
	JLabel label5 = new JLabel ();
	ListExt lSummaries  = new ListExt ();

	/**
	 * Metadata that specifyColumns asks for each column's data type.
	 */
	IMetaData imd = null;
	ImageListCellRenderer iFieldsRend = new ImageListCellRenderer ( "package.gif" );
	ImageListCellRenderer iSummariesRend = new ImageListCellRenderer ( "sigma.gif" );

	/**
	 * The layout is built before mainPanel is added, so the panel is complete when it is placed in
	 * the centre.
	 */
	public WZ_srsum_sheet4 ( IMetaData imd )
	{
		this.imd = imd;
		buildLayout ();
		setLayout ( new BorderLayout () );
		add ( mainPanel, BorderLayout.CENTER );

		lFields.setCellRenderer ( iFieldsRend );
		lSummaries.setCellRenderer ( iSummariesRend );
	}

	/**
	 * One GridBagLayout serves both panel1 and panel2, and one constraints object is reused for
	 * every component; addLayoutComponent stores a copy, so changing gbc afterwards does not move
	 * components already added. setGBConstraints does not touch insets, so insets are set again
	 * before each component.
	 */
	private void buildLayout ()
	{
		mainPanel.setLayout ( new BorderLayout ( 5, 5 ) );
		final GridBagLayout gb = new GridBagLayout ();
		final GridBagConstraints gbc = new GridBagConstraints ();

		panel0.setLayout ( new GridLayout ( 0, 1, 5, 5 ) );
		panel1.setLayout ( gb );
		panel2.setLayout ( gb );

		label0.setText ( SRWizardDlg.RM.getString ( R_single.LBL_SPECIFY_TITLE ) );
		label5.setText ( SRWizardDlg.RM.getString ( R_single.LBL_SPECIFY_LOGO ) );

		tfTitle.setColumns ( 28 );

		bImage.setText ( SRWizardDlg.RM.getString ( R_single.BTN_ELLIPSES ) );
		bImage.setMnemonic ( 'I' );
		bImage.addActionListener ( this );

		tfImage.setColumns ( 28 );

		label1.setText ( SRWizardDlg.RM.getString ( R_single.LBL_SPECIFY_FOOTER ) );
		tfSummary.setColumns ( 28 );

		bAddSel.setText ( SRWizardDlg.RM.getString ( R_single.BTN_ADD_SELECTED ) );
		bAddSel.addActionListener ( this );

		bRemSel.setText ( SRWizardDlg.RM.getString ( R_single.BTN_REMOVE_SELECTED ) );
		bRemSel.addActionListener ( this );

		lFields.addItemListener ( new InnerItemListener () );
		lFields.setMultiSelectionMode ( true );

		lSummaries.setMultiSelectionMode ( true );
		lSummaries.addItemListener ( new InnerItemListener () );

		mainPanel.add ( panel1, BorderLayout.NORTH );
		mainPanel.add ( panel2, BorderLayout.CENTER );

		panel1.setBorder ( BorderFactory.createTitledBorder ( ACJBaseDialog.defaultBorder, SRWizardDlg.RM.getString ( R_single.TAB_DATA_RICHCANVAS_TITLE ), TitledBorder.LEFT, TitledBorder.TOP ) );
		panel2.setBorder ( BorderFactory.createTitledBorder ( ACJBaseDialog.defaultBorder, SRWizardDlg.RM.getString ( R_single.BDR_SUMMARIES ), TitledBorder.LEFT, TitledBorder.TOP ) );

		gbc.insets = new Insets ( 0, 5, 5, 5 );
		setGBConstraints ( gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, -1, -1, 1.0, 0.0, 0, 0, 2, 1 );
		gb.addLayoutComponent ( label0, gbc );
		panel1.add ( label0 );

		gbc.insets = new Insets ( 0, 5, 5, 5 );
		setGBConstraints ( gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, -1, -1, 1.0, 0.0, 0, 0, 2, 1 );
		gb.addLayoutComponent ( tfTitle, gbc );
		panel1.add ( tfTitle );

		gbc.insets = new Insets ( 0, 5, 5, 5 );
		setGBConstraints ( gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, -1, 1, 1.0, 0.0, 0, 0, 2, 1 );
		gb.addLayoutComponent ( label5, gbc );
		panel1.add ( label5 );

		gbc.insets = new Insets ( 0, 5, 5, 5 );
		// In the logo row the label spans two columns and the field and the ellipsis button take
		// one each; the field gets no extra width (weightx 0).
		setGBConstraints ( gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, -1, 1, 0.0, 0.0, 0, 0, 1, 1 );
		gb.addLayoutComponent ( tfImage, gbc );
		panel1.add ( tfImage );

		gbc.insets = new Insets ( 0, 5, 5, 5 );
		setGBConstraints ( gbc, GridBagConstraints.CENTER, GridBagConstraints.NONE, -1, 1, 0.0, 0.0, 0, 0, 1, 1 );
		gb.addLayoutComponent ( bImage, gbc );
		panel1.add ( bImage );

		gbc.insets = new Insets ( 0, 5, 5, 5 );
		setGBConstraints ( gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, -1, 2, 1.0, 0.0, 0, 0, 2, 1 );
		gb.addLayoutComponent ( label1, gbc );
		panel1.add ( label1 );

		gbc.insets = new Insets ( 0, 5, 5, 5 );
		setGBConstraints ( gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, -1, 2, 1.0, 0.0, 0, 0, 2, 1 );
		gb.addLayoutComponent ( tfSummary, gbc );
		panel1.add ( tfSummary );

		gbc.insets = new Insets ( 5, 5, 5, 5 );
		// The fields list starts at column 0, spans two columns and three rows, and takes spare
		// space in both directions.
		setGBConstraints ( gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 0, 0, 1.0, 1.0, 0, 0, 2, 3 );
		gb.addLayoutComponent ( lFields, gbc );
		panel2.add ( lFields );

		gbc.insets = new Insets ( 0, 5, 0, 5 );
		// Relative gridx puts the button column just after the fields list, in the middle of its
		// three rows.
		setGBConstraints ( gbc, GridBagConstraints.CENTER, GridBagConstraints.NONE, -1, 1, 0.0, 1.0, 0, 0, 1, 1 );
		gb.addLayoutComponent ( panel0, gbc );
		panel2.add ( panel0 );

		gbc.insets = new Insets ( 5, 5, 5, 5 );

		// The summaries list starts at column 3, to the right of the button column, with the same
		// size and weights as the fields list.
		setGBConstraints ( gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 3, 0, 1.0, 1.0, 0, 0, 2, 3 );
		gb.addLayoutComponent ( lSummaries, gbc );
		panel2.add ( lSummaries );

		// The empty labels fill the first and last cells of the one-column grid, so the two
		// buttons sit in the middle cells.
		panel0.add ( new JLabel () );
		panel0.add ( bAddSel );
		panel0.add ( bRemSel );
		panel0.add ( new JLabel () );
		// Both buttons start disabled; updateButtonState enables them once a list has a selection.
		bAddSel.setEnabled ( false );
		bRemSel.setEnabled ( false );
	}

	/**
	 * Each button is enabled exactly when its source list has a selection: add follows the fields
	 * list, remove follows the summaries list.
	 */
	private void updateButtonState ()
	{
		if ( lFields.hasSelection () )
			bAddSel.setEnabled ( true );
		else
			bAddSel.setEnabled ( false );

		if ( lSummaries.hasSelection () )
			bRemSel.setEnabled ( true );
		else
			bRemSel.setEnabled ( false );
	}

	/**
	 * Registered on both lists in place of the sheet's own itemStateChanged, which does nothing.
	 */
	private class InnerItemListener
		implements
			ItemListener
	{
		public void itemStateChanged ( ItemEvent e )
		{
			WZ_srsum_sheet4.this.updateButtonState ();
		}
	}

	/**
	 * Sets every constraint field except insets, in the order anchor, fill, gridx, gridy, weightx,
	 * weighty, ipadx, ipady, gridwidth, gridheight.
	 */
	public void setGBConstraints ( GridBagConstraints g, int anchor, int fill, int gx, int gy, double wx, double wy, int px, int py, int gw, int gh )
	{
		g.anchor = anchor;
		g.fill = fill;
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
	 * The three source checks are separate if statements, and the button state is refreshed after
	 * every action.
	 */
	@Override
	public void actionPerformed ( ActionEvent ev )
	{
		Object o = ev.getSource ();
		if ( o == bImage )
		{
			// The dialog opens with the current logo text, and the field is changed only if the
			// user confirms.
			URLDialog ud = new URLDialog ( StaticFuncs.getFrameHandle ( this ), SRWizardDlg.RM.getString ( R_single.DLG_IMGURL_TITLE ), ( (JTextComponent) tfImage ).getText (), 0, "*.*" );
			if ( ud.isOk )
				( (JTextComponent) tfImage ).setText ( ud.getUrl () );
		}
		// For example, with fields [A, B, C] and A and C selected, A and C are added to the
		// summaries in that order and the fields list is left with [B].
		if ( o == bAddSel && lFields.hasSelection () )
		{
			Vector vFields = lFields.getSelectedItemsAsVector ();
			for ( int i = 0; i < vFields.size (); i++ )
			{
				String sField = (String) vFields.elementAt ( i );
				lSummaries.addItem ( sField );
			}
			lFields.removeSelectedElements ();

			// Selecting the first summary lets updateButtonState below enable the remove button.
			if ( !lSummaries.hasSelection () )
				lSummaries.setSelectedIndex ( 0 );
		}
		// Removed summaries go back to the fields list through addItem, not into their earlier
		// positions.
		if ( o == bRemSel && lSummaries.hasSelection () )
		{
			Vector vSummaries = lSummaries.getSelectedItemsAsVector ();
			for ( int i = 0; i < vSummaries.size (); i++ )
			{
				String sField = (String) vSummaries.elementAt ( i );
				lFields.addItem ( sField );
			}
			lSummaries.removeSelectedElements ();
		}
		updateButtonState ();
	}

	public void itemStateChanged ( ItemEvent ev )
	{}

	public void invokeHelp ( final Frame f )
	{
		String sHelp[] = { SRWizardDlg.RM.getString ( R_single.TAB_DATA_HELP ) };

		new ConnectHelp ( f, SRWizardDlg.RM.getString ( R_single.TAB_DATA_HELP_TITLEBAR ), SRWizardDlg.RM.getString ( R_single.TAB_DATA_HELP_TITLE ), sHelp );
	}

	public String validateAdvance ( final WizardBase wb )
	{
		return null;
	}

	String getReportTitle ()
	{
		return ( (JTextComponent) tfTitle ).getText ();
	}

	String getImageLogo ()
	{
		return ( (JTextComponent) tfImage ).getText ();
	}

	/**
	 * A value of only blanks counts as no logo: "  " trims to "" and gives false.
	 */
	boolean hasImageLogo ()
	{
		return ( !( (JTextComponent) tfImage ).getText ().trim ().equals ( "" ) );
	}

	String getFooterSummary ()
	{
		return ( (JTextComponent) tfSummary ).getText ();
	}

	Vector getSummaryItems ()
	{
		// Items come back in the order they were added to the summaries list.
		return lSummaries.getElementVector ();
	}

	boolean anyFields ()
	{
		return ( !lFields.isEmpty () );
	}

	boolean hasAnySummaries ()
	{
		return ( !lSummaries.isEmpty () );
	}

	void emptySummaries ()
	{
		// Clears the fields list too, so specifyColumns starts from two empty lists.
		lFields.removeAll ();
		lSummaries.removeAll ();
	}

	/**
	 * Any earlier summary choices are dropped. For example, with columns [ID, NAME, PRICE] where
	 * isNumerical is true only for the types of ID and PRICE, the fields list becomes [ID, PRICE]
	 * and the summaries list is empty.
	 */
	void specifyColumns ( String sTable, Vector vCols )
	{
		emptySummaries ();
		for ( int i = 0; i < vCols.size (); i++ )
		{
			String sCol = (String) vCols.elementAt ( i );

			// only numeric columns can be summarized
			try
			{
				if( !StaticFuncs.isNumerical ( imd.getDataType ( sTable, sCol ) ) )
					continue;
			}
			catch ( Exception ex )
			{
				// If the type lookup throws, the stack trace is printed and the column is still
				// added to the fields list.
				ex.printStackTrace ();
			}
			lFields.addItem ( sCol );
		}
	}
}
