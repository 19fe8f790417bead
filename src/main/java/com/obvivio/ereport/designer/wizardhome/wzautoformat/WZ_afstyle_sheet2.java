/*
 * Fills a list with format names read once from resources, and renders the selected format into
 * the sample panel each time the list reports an item event. The constructor stores the template
 * and preview object, sets the list renderer, and then builds the layout, which registers this tab
 * as the list's item listener and adds the names. Rendering goes through fs with the list index as
 * the format number. Other wizard code reads the choice back through getSelectedFormat.
 */
package com.obvivio.ereport.designer.wizardhome.wzautoformat;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard tab that lists the format names from resource 12 and previews the chosen one in cSample
 * through fs.
 */
public class WZ_afstyle_sheet2 extends JPanel implements ActionListener, TabValidator, ItemListener
{
	private final static transient ResourceManager RM = AFWizardDlg.RM;

    JPanel pWest = new JPanel( );
    ListExt lFormats = new ListExt( );
    JPanel pCenter = new JPanel( );
    JLabel label0 = new JLabel( );
    JPanel panel4 = new JPanel();
    JCheckBox cbFonts = new JCheckBox();
    JCheckBox cbColors = new JCheckBox();
    JCheckBox cbBorders = new JCheckBox();
    JPanel panel5 = new JPanel();
    JCheckBox cbArrange = new JCheckBox( );
    JCheckBox cbYes = new JCheckBox( RM.getString( R_wzautoformat.CB_YESPLZ ) );
    JCheckBox cbNo = new JCheckBox( RM.getString( R_wzautoformat.CB_NOPLZ ) );
    JLabel label2 = new JLabel();
    JPanel panel6 = new JPanel( );
    JCheckBox cbReport = new JCheckBox( );
    JCheckBox cbZone = new JCheckBox( );
    JLabel label1 = new JLabel( );
    ButtonGroup cbg = new ButtonGroup( );
    ButtonGroup cbgArr = new ButtonGroup( );
    
    /**
     * itemStateChanged calls renderStyle on this without a null check, so the constructor must
     * receive a non-null preview before any list event arrives.
     */
    FormatStylePreview fs = null;

    GuiTemplate erwD = null;

    /**
     * Items are added in array order, so a list index is also an index into this array.
     */
    String[] sFormats = (String[]) RM.getObject( R_wzautoformat.DLG_AUTOFORMATWZ_AUTOFORMATSTYLES );
    Point pTLC = new Point( );
    static final int TITLE = 0;
    static final int LABEL = 1;
    static final int FIELD = 2;
    
    /**
     * Field initializers run before the constructor body, so the sample panel receives this while
     * erwD and fs are still null.
     */
    Sheet2Panel cSample = new Sheet2Panel( this );

    
    public WZ_afstyle_sheet2( GuiTemplate	erwD, FormatStylePreview fs )
    {
	this.erwD = erwD;
	this.fs = fs;
	// The renderer is set before initLayout adds the items, so every entry uses it.
	lFormats.setCellRenderer( new ImageListCellRenderer( "customize.gif" ));
	this.initLayout( );
    }
    
    /**
     * Width is fixed at 450 whatever the contents.
     */
    public Dimension getPreferredSize( )
    {
	return new Dimension( 450, -1 );
    }
    
    private void initLayout( )
    {
	// The 10-pixel horizontal gap separates the format list on the west from the preview in the
	// center.
	setLayout( new BorderLayout( 10, 5 ) );
	pWest.setLayout( new BorderLayout( 5, 0 ) );
	pCenter.setLayout( new BorderLayout( 5, 0 ) );
	panel4.setLayout(new FlowLayout( FlowLayout.LEFT, 5, 0 ));
	panel5.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );
	panel6.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );

	// Once registered, any later item event on the list reaches itemStateChanged and triggers a
	// render.
	lFormats.addItemListener( this );
	cSample.setBackground( java.awt.Color.white );
	pWest.add( new JLabel( RM.getString( R_wzautoformat.LBL_RPTAUTOFORMATS ) ), BorderLayout.NORTH );
	pWest.add( lFormats, BorderLayout.CENTER );
	pCenter.add( new JLabel( RM.getString( R_wzautoformat.LBL_SAMPLEPREVIEW ) ), BorderLayout.NORTH );
	pCenter.add( cSample, BorderLayout.CENTER );
	
	pWest.setBorder( javax.swing.BorderFactory.createEmptyBorder( 0, 7, 0, 0 ));
	add( pWest, BorderLayout.WEST );
	add( pCenter, BorderLayout.CENTER );

	// Adding in array order keeps list index i equal to sFormats index i. For example, index 2
	// always names sFormats[2].
	for( int i = 0; i < sFormats.length; i++ )
	    lFormats.add( sFormats[ i ] );
    }
    
    public void actionPerformed( ActionEvent ev )
    {
    }
    
    public void itemStateChanged( ItemEvent ie )
    {
	Object o = ie.getSource( );
	
	if( o == lFormats )
	{
	    // The list index is passed on unchanged as the format number for renderStyle.
	    int j = lFormats.getSelectedIndex( );
	    
	    // With no selection, the first format is selected, so renderStyle never receives -1.
	    if( j == -1 )
	    {
		lFormats.select( 0 );
		j = 0;
	    }
	    
	    // This draws straight onto cSample's current Graphics, outside paint.
	    // Component.getGraphics returns null while cSample is not displayable.
	    java.awt.Graphics g = cSample.getGraphics( );
	    // The Graphics comes from getGraphics, so this method owns it, and the finally block
	    // disposes of it even when renderStyle throws.
	    try
	    {
		fs.renderStyle(  g, j );
	    }
	    finally
	    {
		if( g != null )
		    g.dispose( );
	    }
	}
    }
    
    public String validateAdvance( com.obvivio.ereport.designer.wizardhome.WizardBase wb )
    {
	return null;
    }

    public void invokeHelp( Frame f ) 
    { 
	// The help resource must be a String[], or this cast throws ClassCastException.
	String[] sHelp = ( String[] )RM.getObject( R_wzautoformat.DLG_AUTOFORMATWZ_HLP_SHEET2 );
	new ConnectHelp( f, RM.getString( R_wzautoformat.DLG_AUTOFORMATWZ_HLP_SHEET2_TITLE1 ), RM.getString( R_wzautoformat.DLG_AUTOFORMATWZ_HLP_SHEET2_TITLE2 ), sHelp );
    }
    
    /**
     * Returns -1 when nothing is selected, the same value itemStateChanged checks for.
     */
    int getSelectedFormat( )
    {
	// The value is the same list index that renderStyle receives.
	return lFormats.getSelectedIndex( );
    }

}
