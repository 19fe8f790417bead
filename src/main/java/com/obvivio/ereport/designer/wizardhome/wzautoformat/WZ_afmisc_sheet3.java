/*
 * Builds one page of the autoformat wizard: a panel of style, arrange and scope choices plus a
 * panel of page-fit and table options, and exposes their current state through package-level query
 * methods. The constructor lays out every control and sets its default before the page is shown.
 * One item listener watches the radio buttons and keeps the "add tables" checkbox consistent with
 * the chosen scope and arrange option. Callers read the choices only through the boolean getters,
 * which report the live selection state at the moment of the call.
 */
package com.obvivio.ereport.designer.wizardhome.wzautoformat;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Serves as both the wizard tab (through TabValidator) and the item listener for its own buttons,
 * so every control registered with addItemListener(this) reports here.
 */
public class WZ_afmisc_sheet3 extends JPanel implements TabValidator, ItemListener
{
	private final static transient ResourceManager RM = AFWizardDlg.RM;
    /**
     * Outer container that holds the two titled panels, stacked in grid rows 0 and 1.
     */
    JPanel mainPanel = new JPanel( );

    JPanel panel0 = new JPanel();
    JLabel label0 = new JLabel();
    JCheckBox cbFonts = new JCheckBox();
    JCheckBox cbColors = new JCheckBox();
    JCheckBox cbBorders = new JCheckBox();

    JLabel label1 = new JLabel();
    JRadioButton cbYesArr = new JRadioButton();
    JRadioButton cbNoArr = new JRadioButton();
    JLabel label2 = new JLabel();
	JRadioButton cbReport = new JRadioButton();
	JRadioButton cbZone = new JRadioButton();

    JPanel panel1 = new JPanel();
    JLabel label3 = new JLabel();
    JRadioButton cbYesFit = new JRadioButton();
    JRadioButton cbNoFit = new JRadioButton();
    JCheckBox cbGrid = new JCheckBox();

    ButtonGroup cbgArr = new ButtonGroup();
    ButtonGroup cbgFit = new ButtonGroup();
    ButtonGroup cbgScope = new ButtonGroup();
    /**
     * Gives 2 pixels of padding above and below and 4 pixels left and right, in EmptyBorder's top,
     * left, bottom, right order.
     */
    public final static Border emptyBorder = new EmptyBorder( 2, 4, 2, 4 );

    /**
     * When this equals 6, the listener leaves cbGrid untouched. It starts at 0, so the grid rules
     * apply by default.
     */
    int iFormatIndex = 0;

    /**
     * erwD is read only during layout, to find out whether a zone is currently selected.
     */
    WZ_afmisc_sheet3( GuiTemplate	erwD )
    {
	initLayout( erwD );

	setLayout( new BorderLayout( ) );
	add( mainPanel, "Center");
    }

    /**
     * Defaults after this runs: fonts, colors and borders checked, arrange set to yes, entire
     * report as the scope, adjust page width rather than fit and wrap, and grid checked.
     */
    private void initLayout( GuiTemplate	erwD )
    {
 	GridBagConstraints gbc = new GridBagConstraints( );
	GridBagLayout gb = new GridBagLayout( );

	mainPanel.setLayout( gb );
 	
	panel0.setBorder( BorderFactory.createTitledBorder( ACJBaseDialog.defaultBorder, RM.getString( R_wzautoformat.BDR_MISCOPTIONS_TITLE ), TitledBorder.LEFT, TitledBorder.TOP ));
	gbc.insets = new Insets( 0, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, -1, 0, 1.0, 1.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( panel0, gbc );
	mainPanel.add( panel0 );

	panel1.setBorder( BorderFactory.createTitledBorder( ACJBaseDialog.defaultBorder, RM.getString( R_wzautoformat.BDR_ADDTNLOPTIONS_TITLE ), TitledBorder.LEFT, TitledBorder.TOP ));
	gbc.insets = new Insets( 0, 0, 5, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, -1, 1, 1.0, 1.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( panel1, gbc );
	mainPanel.add( panel1 );
	
	// A fresh GridBagLayout is shared by panel0 and panel1. This works because GridBagLayout
	// stores constraints per component, and the two panels hold different components.
	gb = new GridBagLayout( );
	
	panel0.setLayout( gb );
	panel1.setLayout( gb );
	
	label0.setText( RM.getString( R_wzautoformat.LBL_FORMATSTYLES ) );
	cbFonts.setText( RM.getString( R_wzautoformat.CB_FONTS ) );
	cbFonts.setSelected( true );
	cbFonts.addItemListener( this );
	cbColors.setText( RM.getString( R_wzautoformat.CB_COLORS ) );
	cbColors.setSelected( true );
	cbColors.addItemListener( this );
	cbBorders.setText( RM.getString( R_wzautoformat.CB_BORDERS ) );
	cbBorders.setSelected( true );
	cbBorders.addItemListener( this );

	label1.setText( RM.getString( R_wzautoformat.LBL_ARRANGEANDCOMPRESSCTRLS ) );
	cbYesArr.setText( RM.getString( R_wzautoformat.CB_YESPLZ ) );
	cbYesArr.addItemListener( this );
	cbgArr.add( cbYesArr );
	cbNoArr.setText( RM.getString( R_wzautoformat.CB_NOPLZ ) );
	cbNoArr.addItemListener( this );
	cbgArr.add( cbNoArr );
	// The listener is already attached here, so this selection fires itemStateChanged with the
	// "yes" text. cbReport is not selected yet, so isFullReport() is false and cbGrid is left
	// alone.
	cbYesArr.setSelected( true );

	label2.setText( RM.getString( R_wzautoformat.LBL_APPLYSTYLETO ) );
	cbReport.setText( RM.getString( R_wzautoformat.CB_ENTIREREPORT ) );
	// Selected before its listener is added on the next line, so no event fires for this default.
	cbReport.setSelected( true );
	cbReport.addItemListener( this );
	cbZone.setText( RM.getString( R_wzautoformat.CB_SELECTEDZONE ) );
	cbZone.addItemListener( this );

	// Without a selected zone in the designer, only the entire-report scope can be chosen.
	if( erwD.getSelectedZone( ) == null )
	    cbZone.setEnabled( false );

	label3.setText( RM.getString( R_wzautoformat.LBL_FITCTRLSWITHINPAGE ) );
	cbYesFit.setText( RM.getString( R_wzautoformat.CB_FITANDWRAP ) );
	cbYesFit.addItemListener( this );
	cbgFit.add( cbYesFit );
	cbYesFit.setEnabled( true );
	cbNoFit.setText( RM.getString( R_wzautoformat.CB_ADJUSTPAGEWIDTH ) );
	cbNoFit.addItemListener( this );
	cbgFit.add( cbNoFit );
	cbNoFit.setSelected( true );
	cbGrid.setText( RM.getString( R_wzautoformat.CB_ADDTABLESAROUNDDETAILS ) );
	cbGrid.addItemListener( this );
	// This event also reaches itemStateChanged, but the source is a JCheckBox, so the handler
	// ignores it.
	cbGrid.setSelected( true );

	gbc.insets = new Insets( 0, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, -1, 1.0, 1.0, 0, 0, 4, 1 );
	gb.addLayoutComponent( label0, gbc );
	panel0.add( label0 );
	
	gbc.insets = new Insets( 0, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 1, 1.0, 1.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( cbFonts, gbc );
	panel0.add( cbFonts );
	gbc.insets = new Insets( 0, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 1, 1.0, 1.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( cbColors, gbc );
	panel0.add( cbColors );

	gbc.insets = new Insets( 0, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 1, 1.0, 1.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( cbBorders, gbc );
	panel0.add( cbBorders );

	gbc.insets = new Insets( 5, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 2, 1.0, 1.0, 0, 0, 3, 1 );
	gb.addLayoutComponent( label1, gbc );
	panel0.add( label1 );

	gbc.insets = new Insets( 0, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 4, 1.0, 1.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( cbYesArr, gbc );
	panel0.add( cbYesArr );
	gbc.insets = new Insets( 0, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 4, 1.0, 1.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( cbNoArr, gbc );
	panel0.add( cbNoArr );
	
	gbc.insets = new Insets( 5, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 5, 1.0, 1.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( label2, gbc );
	panel0.add( label2 );
	gbc.insets = new Insets( 0, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 6, 1.0, 1.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( cbReport, gbc );
	panel0.add( cbReport );
	gbc.insets = new Insets( 0, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 6, 1.0, 1.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( cbZone, gbc );
	panel0.add( cbZone );
	
	// cbReport is already selected when it joins the group, so the group takes it as its
	// selection. The setSelected call below then fires no event because nothing changes.
	cbgScope.add( cbReport );
	cbgScope.add( cbZone );
	cbReport.setSelected( true );

	gbc.insets = new Insets( 0, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, -1, 0.0, 0.0, 0, 0, 4, 1 );
	gb.addLayoutComponent( label3, gbc );
	panel1.add( label3 );
	gbc.insets = new Insets( 0, 0, 0, 0 );
	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 1, 1.0, 1.0, 0, 0, 2, 1 );
	gb.addLayoutComponent( cbYesFit, gbc );
	panel1.add( cbYesFit );
	gbc.insets = new Insets( 0, 0, 0, 0 );
	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.CENTER, GridBagConstraints.NONE, -1, 1, 1.0, 1.0, 0, 0, 2, 1 );
	gb.addLayoutComponent( cbNoFit, gbc );
	panel1.add( cbNoFit );

	gbc.insets = new Insets( 10, 0, 0, 0 );
  	StaticFuncs.setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 2, 1.0, 1.0, 0, 0, 4, 1 );
	gb.addLayoutComponent( cbGrid, gbc );
	panel1.add( cbGrid );
		
    }

    /**
     * Runs for both selection and deselection events. Buttons are told apart by comparing their
     * label text with the resource strings, so relabelling a button, or two resources sharing the
     * same text, changes which branch runs.
     */
    public void itemStateChanged( ItemEvent ev )
    {
	if( ev.getSource( ) instanceof JRadioButton )
	{
	    JRadioButton rb = (JRadioButton) ev.getSource( );

	    // Choosing the selected-zone scope or answering no to arrange unchecks and disables the
	    // grid option.
	    if( (rb.getText( ).equals( RM.getString( R_wzautoformat.CB_SELECTEDZONE ) ) || rb.getText( ).equals( RM.getString( R_wzautoformat.CB_NOPLZ ) )) && iFormatIndex != 6 )
	    {
	    	cbGrid.setSelected( false );
	    	cbGrid.setEnabled( false );
	    }
	    else if( (rb.getText( ).equals( RM.getString( R_wzautoformat.CB_ENTIREREPORT ) ) || rb.getText( ).equals( RM.getString( R_wzautoformat.CB_YESPLZ ) )) && iFormatIndex != 6 )
	    {
	    	// Switching back to the entire report re-enables the grid only if arrange is also yes.
	    	// For example, choosing the zone, then no to arrange, then the entire report again
	    	// leaves the grid disabled until yes is chosen too.
	    	if( isFullReport( ) && isArranged( ) )
	    	{
		    	cbGrid.setSelected( true );
	    		cbGrid.setEnabled( true );
	    	}
	    }
	}
    }

    /**
     * Performs no validation and returns null for any wizard state.
     */
    public String validateAdvance( com.obvivio.ereport.designer.wizardhome.WizardBase wb )
    {
	return null;
    }

    
    public void invokeHelp( Frame f ) 
    { 
	// The help body is stored as a string array resource and is passed to ConnectHelp together
	// with its two title strings.
	String[] sHelp = ( String[] )RM.getObject( R_wzautoformat.DLG_AUTOFORMATWZ_HLP_SHEET3 );
	new ConnectHelp( f, RM.getString( R_wzautoformat.DLG_AUTOFORMATWZ_HLP_SHEET3_TITLE1 ), RM.getString( R_wzautoformat.DLG_AUTOFORMATWZ_HLP_SHEET3_TITLE2 ), sHelp );
    }
    
    /**
     * True when the style applies to the whole report rather than the selected zone.
     */
    boolean isFullReport( )
    {
	return cbReport.isSelected( );
    }
    
    boolean usesFonts( )
    {
	return cbFonts.isSelected( );
    }
    
    boolean usesColors( )
    {
	return cbColors.isSelected( );
    }
    
    boolean usesBorders( )
    {
	return cbBorders.isSelected( );
    }
    
    /**
     * Can be false even though the box starts checked, because the listener clears it for the zone
     * scope or when arrange is set to no.
     */
    boolean usesGrid( )
    {
	return cbGrid.isSelected( );
    }
    
    boolean isArranged( )
    {
	return cbYesArr.isSelected( );
    }
    
    /**
     * False by default, since cbNoFit (adjust page width) starts selected.
     */
    boolean isFit( )
    {
	return cbYesFit.isSelected( );
    }

}
