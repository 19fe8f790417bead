/*
 * Runs a dialog that lets the user build a format string for a report field: none, number,
 * date/time, image, or URL, one tab each. The constructor strips any quoted wrapper from the
 * incoming format and builds the widgets. applyFormat then parses the format to choose a tab and
 * set the controls. After that, every tab switch, check-box change or text edit rebuilds the
 * pattern in tfFormat from the controls, and updateSample renders a sample value with it. Callers
 * read isOk, getFormat() and getFormatLocale() once the dialog is disposed by OK or Cancel.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormatDlg extends ACJBaseDialog implements ItemListener, TextListener, ChangeListener {
   
	/**
	 * Resource lookups go through the designer's shared manager, so every label and list here
	 * comes from its resource tables.
	 */
	private static final transient ResourceManager RM = ACJDesigner.RM;

	JCheckBox cbScale;

	JCheckBox cbClip;

	JCheckBox cbURL;

	JCheckBox cbGIF;

	JCheckBox cbJPEG;

	JCheckBox cbJAVA;

	JPanel mainPanel = new JPanel( );

	JPanel panel0 = new JPanel( );

	JCheckBox cbNone = new JCheckBox( );

	JCheckBox cbNumber = new JCheckBox( );

	JCheckBox cbDate = new JCheckBox( );

	JCheckBox cbImage = new JCheckBox( RM.getString( R_designer.CB_IMAGE ) );

	JPanel panel1 = new JPanel( );

	ListExt lMDFormats = new ListExt( );

	JPanel panel2 = new JPanel( );

	JLabel label0 = new JLabel( );

	TextFieldExt tfDecimal = new TextFieldExt( RM.getString( 1159 ) );

	TextFieldExt tfFormat = new TextFieldExt( );

	TextFieldExt tfSample = new TextFieldExt( );

	JLabel lblLocale = new JLabel( RM.getString( R_designer.LBL_FORMAT_CONTROL ) );

	JComboBox cmbLocale = new JComboBox( );

	TextFieldExt tfLocale = new TextFieldExt( );

	/**
	 * Holds either "Report" or "Default". Only "Report" makes updateSample format with
	 * llReportLocale; any other value uses the two-argument StaticFuncs.Format.
	 */
	String sLocale = "Report"; //$NON-NLS-1$

	/**
	 * May be null. The locale text field then shows the JVM default locale instead.
	 */
	Locale llReportLocale = null;

	TextFieldExt tfPrefix = new TextFieldExt( );

	JLabel labelPrefix = new JLabel( RM.getString( R_designer.LBL_PREFIX ) );

	JCheckBox cbPercent = new JCheckBox( );

	JCheckBox cbThousands = new JCheckBox( );

	JCheckBox cbCurrency = new JCheckBox( RM.getString( R_designer.CB_CURRENCY ) );

	ButtonGroup cbg = new ButtonGroup( );

	CardLayout cardLayout = new CardLayout( );

	JPanel pButtons = new JPanel( );

	JButton bOk = new JButton( RM.getString( R_designer.BTN_OK_TITLECASE ) );

	JButton bCancel = new JButton( RM.getString( R_designer.BTN_CANCEL ) );

	JButton bHelp = new JButton( RM.getString( R_designer.BTN_HELP ) );

	/**
	 * Captured once at construction, so the date sample always shows the moment the dialog was
	 * opened.
	 */
	Date dt = new Date( System.currentTimeMillis( ) );

	/**
	 * Text up to and including the first double quote, taken by splitQuotedFormat and put back by
	 * getFormat. It stays empty when the format has no quoted section.
	 */
	String sPre = ""; //$NON-NLS-1$

	String sPost = ""; //$NON-NLS-1$

	/**
	 * Set only by doOK, so it stays false after Cancel or a window close.
	 */
	public boolean isOk = false;

	JTabbedPane tp = null;

	Color sampleTextColor = null;

	JPanel pURL = null;

	JCheckBox cbURLYesNo = null;

	/**
	 * These four fixed formats always occupy the first slots of dateFormats and of the date list.
	 */
	String arrPreFormats[ ] = {
			ACJConstants.DF_SHORT,
			ACJConstants.DF_MEDIUM,
			ACJConstants.DF_LONG,
			ACJConstants.DF_FULL
	};

	/**
	 * Extra date formats from resources, appended after arrPreFormats in dateFormats.
	 */
	String arrDateFormats[ ] = (String[]) RM.getObject( R_designer.LST_EXT_DATEFORMATS );

	/**
	 * Sized to hold both sources. The constructor fills it, and list index i matches
	 * dateFormats[i], which applyFormat relies on when it selects a list row.
	 */
	String dateFormats[ ] = new String[arrPreFormats.length + arrDateFormats.length];

	/**
	 * Names of the allowed kinds ("IMAGE", "URL", "NUMBER", "DATETIME", "ALL"). applyFormat reads
	 * them to enable tabs.
	 */
	String saFormats[ ] = null;

	public FormatDlg( Frame f, String sFormat )
	{
		// With no kind list, the six-argument constructor passes {"ALL"}, so every tab stays
		// enabled.
		this( f, sFormat, false, false, "Report", null ); //$NON-NLS-1$
	}

	public FormatDlg( Frame f, String sFormat, String fmts[ ] )
	{
		this( f, sFormat, false, false, "Report", null, fmts ); //$NON-NLS-1$
	}

	public FormatDlg( Frame f, String sFormat, String sLocale, Locale llRptLocale )
	{
		this( f, sFormat, false, false, sLocale, llRptLocale );
	}

	public FormatDlg( Frame f, String sFormat, String sLocale, Locale llRptLocale,
			String fmts[ ] )
	{
		this( f, sFormat, false, false, sLocale, llRptLocale, fmts );
	}

	public FormatDlg( Frame f, String sFormat, boolean markRedNeg, boolean encloseNeg )
	{
		this( f, sFormat, markRedNeg, false, "Report", null ); //$NON-NLS-1$
	}

	public FormatDlg( Frame f, String sFormat, boolean markRedNeg, boolean encloseNeg,
			String sLocale, Locale llRptLocale )
	{
		// The encloseNeg argument is not passed on; false goes in its place.
		this( f, sFormat, markRedNeg, false, sLocale, llRptLocale, new String[]{
			"ALL"
		} ); //$NON-NLS-1$
	}

	public FormatDlg( Frame f, String sFormat, boolean markRedNeg, boolean encloseNeg,
			String sLocale, Locale llRptLocale, String fmts[ ] )
	{
		// The fields are initialised before this body runs. dateFormats is therefore already sized
		// when the merge loop below fills it.
		super( f, RM.getString( R_designer.FRM_SPECIFY_FORMAT_TITLE ), true );
		setFont( Globals.getDefaultFont( ) );
		this.sLocale = sLocale;
		llReportLocale = llRptLocale;
		int i = 0;
		// Copies the fixed formats first. i is left at arrPreFormats.length, so the while loop
		// continues from the next free slot.
		for ( i = 0; i < arrPreFormats.length; i++ )
		{
			dateFormats[i] = arrPreFormats[i];
		}
		int j = 0;
		while ( j < arrDateFormats.length )
		{
			dateFormats[i] = arrDateFormats[j];
			j++;
			i++;
		}
		// Builds the widgets before anything reads tp or the check boxes. applyFormat would
		// otherwise dereference null fields such as tp and cbScale.
		buildComponents( );
		// Must come before applyFormat. The quoted wrapper is moved into sPre/sPost so that only
		// the inner pattern gets parsed.
		sFormat = splitQuotedFormat( sFormat );
		// Assigned before applyFormat, which reads it to enable or disable tabs.
		saFormats = fmts;
		applyFormat( sFormat );

		getContentPane( ).setLayout( new BorderLayout( ) );
		getContentPane( ).add( mainPanel, BorderLayout.CENTER );
		// pack() uses the fixed getPreferredSize below, so the dialog opens at 500 by 400.
		pack( );

		StaticFuncs.centerWindow( this );
		setVisible( true );
	}

	public Dimension getPreferredSize( )
	{
		// A fixed size is returned regardless of content, which sets the size that pack() applies.
		return new Dimension( 500, 400 );
	}

	boolean isFirstPaint = true;

	/**
	 * Returns null for null or blank input. With fewer than two double quotes, the first and last
	 * index coincide and the input comes back unchanged. Otherwise the text between the outer
	 * quotes is returned and the quotes with their surroundings are kept. Example: a"###0"b gives
	 * i=1 and j=6, so sPre is a", sPost is "b, and the result is ###0.
	 */
	public String splitQuotedFormat( String expression )
	{
		if ( expression == null )
		{
			return null;
		}
		else if ( expression.trim( ).equals( "" ) ) //$NON-NLS-1$
		{
			return null;
		}
		else
		{
			int i = expression.indexOf( "\"" ); //$NON-NLS-1$
			int j = expression.lastIndexOf( "\"" ); //$NON-NLS-1$
			if ( i == j )
			{
				return expression;
			}
			sPre = expression.substring( 0, i + 1 );
			sPost = expression.substring( j );
			return expression.substring( i + 1, j );
		}
	}

	/**
	 * A null format selects the empty tab and returns early, before the tab restrictions or any
	 * parsing.
	 */
	public void applyFormat( String s )
	{
		if ( s == null )
		{
			tp.setSelectedIndex( 0 );
			return;
		}
		// Disables all five tabs, then re-enables those named in saFormats. Unknown names are
		// ignored, and "ALL" re-enables every tab.
		if ( saFormats != null && saFormats.length > 0 )
		{
			tp.setEnabledAt( 0, false );
			tp.setEnabledAt( 1, false );
			tp.setEnabledAt( 2, false );
			tp.setEnabledAt( 3, false );
			tp.setEnabledAt( 4, false );
			for ( int i = 0; i < saFormats.length; i++ )
			{
				if ( saFormats[i].equals( "IMAGE" ) ) //$NON-NLS-1$
				{
					tp.setEnabledAt( 3, true );
				}
				else
				{
					if ( saFormats[i].equals( "URL" ) ) //$NON-NLS-1$
					{
						tp.setEnabledAt( 4, true );
					}
					else
					{
						if ( saFormats[i].equals( "NUMBER" ) ) //$NON-NLS-1$
						{
							tp.setEnabledAt( 1, true );
						}
						else
						{
							if ( saFormats[i].equals( "DATETIME" ) ) //$NON-NLS-1$
							{
								tp.setEnabledAt( 2, true );
							}
							else
							{
								if ( saFormats[i].equals( "ALL" ) ) //$NON-NLS-1$
								{
									tp.setEnabledAt( 0, true );
									tp.setEnabledAt( 1, true );
									tp.setEnabledAt( 2, true );
									tp.setEnabledAt( 3, true );
									tp.setEnabledAt( 4, true );
								}
							}
						}
					}
				}
			}
		}
		// The checks run in a fixed order: IMAGE: first, then URL:, then the "$:" currency marker,
		// then a number-or-date test. A string containing both IMAGE: and URL: is therefore
		// treated as an image.
		if ( s.toUpperCase( ).indexOf( "IMAGE:" ) != -1 ) //$NON-NLS-1$
		{
			String sFormat = s.toUpperCase( );
			cbScale.setSelected( sFormat.indexOf( "SCALED" ) != -1 ); //$NON-NLS-1$
			// Scale and clip are enabled only when present in the string. setImageFormat later
			// uses the enabled state to keep the two options exclusive.
			cbScale.setEnabled( cbScale.isSelected( ) );
			cbClip.setSelected( sFormat.indexOf( "CLIPPED" ) != -1 ); //$NON-NLS-1$
			cbClip.setEnabled( cbClip.isSelected( ) );
			cbURL.setSelected( sFormat.indexOf( "URL" ) != -1 ); //$NON-NLS-1$
			cbGIF.setSelected( sFormat.indexOf( "GIF" ) != -1 ); //$NON-NLS-1$
			cbJPEG.setSelected( sFormat.indexOf( "JPEG" ) != -1 ); //$NON-NLS-1$
			cbJAVA.setSelected( sFormat.indexOf( "JAVA" ) != -1 ); //$NON-NLS-1$
			// The four type boxes are exclusive in their ButtonGroup. Outside "ALL" mode, only the
			// type named in the string stays clickable.
			if ( !( saFormats != null && saFormats.length > 0 && saFormats[0].equals( "ALL" ) ) ) //$NON-NLS-1$
			{
				// only deactivate if the format can be varied
				cbURL.setEnabled( sFormat.indexOf( "URL" ) != -1 ); //$NON-NLS-1$
				cbJPEG.setEnabled( sFormat.indexOf( "JPEG" ) != -1 ); //$NON-NLS-1$
				cbGIF.setEnabled( sFormat.indexOf( "GIF" ) != -1 ); //$NON-NLS-1$
				cbJAVA.setEnabled( sFormat.indexOf( "JAVA" ) != -1 ); //$NON-NLS-1$
			}
			tfFormat.setText( s );
			tp.setSelectedIndex( 3 );
		}
		else
		{
			if ( s.toUpperCase( ).indexOf( "URL:" ) != -1 ) //$NON-NLS-1$
			{
				tp.setSelectedIndex( 4 );
				tfFormat.setText( s );
				tfSample.setText( "" ); //$NON-NLS-1$
				cbURLYesNo.setSelected( true );
			}
			else
			{
				if ( s.indexOf( "$:" ) >= 0 ) //$NON-NLS-1$
				{
					tp.setSelectedIndex( 1 );
					cbCurrency.setSelected( true );
					setNumberFormat( );
					tfFormat.setText( s );
				}
				else
				{
					// Only text after the last single quote is searched for pattern characters.
					// This lets quoted literal text before it contain # or 0 without affecting the
					// result.
					int quote = s.lastIndexOf( '\'' );
					if ( quote < 0 )
					{
						quote = 0;
					}
					// With no # and no 0, the format is taken as a date/time. The list row is
					// selected only when the string equals one of dateFormats, ignoring case.
					if ( s.indexOf( '#', quote ) < 0 && s.indexOf( '0', quote ) < 0 )
					{
						cbDate.setSelected( true );
						tp.setSelectedIndex( 2 );
						for ( int i = 0; i < dateFormats.length; i++ )
						{
							if ( s.equalsIgnoreCase( dateFormats[i] ) )
							{
								tfFormat.setText( dateFormats[i] );
								lMDFormats.select( i );
							}
						}
					}
					else
					{
						// numStart becomes the earliest of #, 0 or - after the quote, and
						// everything before it becomes the prefix. Example: "USD #,##0.00%" puts #
						// at 4, so the prefix is "USD ", and percent and thousands are both
						// checked.
						int numStart = s.indexOf( '#', quote ), i = -1;
						if ( numStart != 0 )
						{
							i = s.indexOf( '0', quote );
							if ( i >= 0 )
							{
								if ( i < numStart || numStart == -1 )
								{
									numStart = i;
								}
							}
						}
						if ( numStart != 0 )
						{
							i = s.indexOf( '-', quote );
							if ( i >= 0 )
							{
								if ( i < numStart || numStart == -1 )
								{
									numStart = i;
								}
							}
						}
						if ( numStart > 0 )
						{
							tfPrefix.setText( s.substring( 0, numStart ) );
						}
						else
						{
							tfPrefix.setText( "" ); //$NON-NLS-1$
						}
						if ( s.indexOf( '%', quote ) >= 0 )
						{
							cbPercent.setSelected( true );
						}
						if ( s.indexOf( ',', quote ) >= 0 )
						{
							cbThousands.setSelected( true );
						}
						i = s.indexOf( '.', quote );
						if ( i >= 0 )
						{
							// Counts the characters after the decimal point and drops one for a
							// trailing %. In "USD #,##0.00%" the point is at 9 and the length is
							// 13, so 13-9-1=3, minus one gives 2 decimals.
							int j = s.length( ) - i - 1;
							if ( cbPercent.isSelected( ) )
							{
								j--;
							}
							tfDecimal.setText( String.valueOf( j ) );
						}
						cbNumber.setSelected( true );
						tp.setSelectedIndex( 1 );
					}
				}
			}
		}
		updateSample( );
	}

	/**
	 * Builds every tab and control and registers this dialog as the listener for them. Tab order
	 * fixes the indices used everywhere else: 0 none, 1 number (panel2), 2 date list (panel1), 3
	 * image, 4 URL.
	 */
	private void buildComponents( )
	{
		tp = new JTabbedPane( );
		tp.addChangeListener( this );
		mainPanel.setLayout( new BorderLayout( 0, 0 ) );
		panel0.setLayout( new GridLayout( 0, 1, 5, 5 ) );

		panel1.setLayout( new BorderLayout( 5, 5 ) );
		GridBagLayout gb = new GridBagLayout( );
		GridBagConstraints gbc = new GridBagConstraints( );
		// One constraints object is reused for every component. GridBagLayout keeps its own copy
		// on addLayoutComponent, and the later panel2.add without constraints leaves that copy in
		// place.
		panel2.setLayout( gb );

		pButtons.setLayout( new GridLayout( 1, 5, 5, 5 ) );
		Label lDummy1 = new Label( );
		Label lDummy2 = new Label( );
		pButtons.add( lDummy1 );
		pButtons.add( lDummy2 );
		pButtons.add( bOk );
		pButtons.add( bCancel );
		pButtons.add( bHelp );

		bOk.addActionListener( this );
		bCancel.addActionListener( this );
		bHelp.addActionListener( this );

		cbNone.setText( RM.getString( R_designer.CB_NONE ) );
		cbNumber.setText( RM.getString( R_designer.CB_NUMBER ) );
		cbDate.setText( RM.getString( R_designer.CB_DATE ) );
		cbNone.addItemListener( this );
		cbNumber.addItemListener( this );
		cbDate.addItemListener( this );
		cbImage.addItemListener( this );

		cbg.add( cbNone );
		cbg.add( cbDate );
		cbg.add( cbNumber );
		cbg.add( cbImage );

		cbNone.setSelected( true );
		lMDFormats.addItemListener( this );

		// Adding date formats to List
		int i;
		for ( i = 0; i < dateFormats.length; i++ )
		{
			lMDFormats.add( dateFormats[i] );
		}
		label0.setText( RM.getString( R_designer.LBL_DECIMAL ) );
		tfDecimal.setColumns( 4 );
		tfFormat.setColumns( 18 );
		tfSample.setColumns( 18 );
		cbPercent.setText( RM.getString( R_designer.CB_PERCENT ) );
		cbPercent.addItemListener( this );
		cbThousands.setText( RM.getString( R_designer.CB_THOUSANDS ) );
		cbThousands.addItemListener( this );
		cbCurrency.addItemListener( this );
		tfPrefix.setColumns( 8 );
		tfPrefix.addTextListener( this );
		tfDecimal.addTextListener( this );
		panel0.add( cbNone );
		panel0.add( cbNumber );
		panel0.add( cbDate );
		panel0.add( cbImage );
		panel1.add( lMDFormats, BorderLayout.CENTER );

		gbc.insets = new Insets( 0, 0, 0, 0 );
		// A gridx or gridy of -1 is GridBagConstraints.RELATIVE, which places the component after
		// the previous one.
		setGBConstraints( gbc,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				-1,
				-1,
				0.0,
				0.0,
				0,
				0,
				2,
				1 );
		gb.addLayoutComponent( label0, gbc );
		panel2.add( label0 );

		gbc.insets = new Insets( 0, 0, 0, 0 );
		setGBConstraints( gbc,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				-1,
				-1,
				1.0,
				1.0,
				0,
				0,
				1,
				1 );
		gb.addLayoutComponent( tfDecimal, gbc );
		panel2.add( tfDecimal );

		gbc.insets = new Insets( 5, 0, 5, 0 );

		setGBConstraints( gbc,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				-1,
				1,
				1.0,
				1.0,
				0,
				0,
				1,
				1 );
		gb.addLayoutComponent( labelPrefix, gbc );
		panel2.add( labelPrefix );

		gbc.insets = new Insets( 5, 0, 5, 0 );

		setGBConstraints( gbc,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				-1,
				1,
				1.0,
				1.0,
				0,
				0,
				2,
				1 );
		gb.addLayoutComponent( tfPrefix, gbc );
		panel2.add( tfPrefix );

		gbc.insets = new Insets( 0, 0, 0, 0 );
		setGBConstraints( gbc,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				-1,
				2,
				1.0,
				1.0,
				0,
				0,
				3,
				1 );
		gb.addLayoutComponent( cbPercent, gbc );
		panel2.add( cbPercent );

		gbc.insets = new Insets( 0, 0, 0, 0 );
		setGBConstraints( gbc,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				-1,
				3,
				1.0,
				1.0,
				0,
				0,
				3,
				1 );
		gb.addLayoutComponent( cbThousands, gbc );
		panel2.add( cbThousands );

		gbc.insets = new Insets( 0, 0, 0, 0 );
		setGBConstraints( gbc,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				-1,
				4,
				1.0,
				1.0,
				0,
				0,
				3,
				1 );
		gb.addLayoutComponent( cbCurrency, gbc );
		panel2.add( cbCurrency );

		JPanel p = new JPanel( );
		p.setLayout( new BorderLayout( 5, 5 ) );

		JPanel pSample = new JPanel( );
		pSample.setLayout( new GridLayout( 0, 1, 0, 3 ) );

		pSample.add( tfFormat );
		tfFormat.setEditable( false );
		pSample.add( tfSample );
		tfSample.setEditable( false );
		pSample.setBorder( BorderFactory.createTitledBorder( defaultBorder,
				RM.getString( R_designer.BDR_SAMPLEVALUE_TITLE ),
				TitledBorder.LEFT,
				TitledBorder.TOP ) );

		String sLoc = null;
		// locale panel
		cmbLocale.addItemListener( this );
		// The flag makes itemStateChanged ignore exactly one following item event from any source,
		// after which it resets itself. It is raised here to absorb the event from refilling and
		// selecting the locale combo.
		bDontFire = true;
		cmbLocale.removeAllItems( );
		cmbLocale.addItem( new String( RM.getString( 1162 ) ) );
		cmbLocale.addItem( new String( RM.getString( 1158 ) ) );
		bDontFire = true;
		// Combo index 0 means the report locale and index 1 the JVM default. The read-only text
		// field beside it shows the resulting locale name.
		if ( "Default".equals( sLocale ) ) //$NON-NLS-1$
		{
			cmbLocale.setSelectedIndex( 1 );
			sLoc = Locale.getDefault( ).toString( );
		}
		else
		{
			cmbLocale.setSelectedIndex( 0 );
			sLoc = ( llReportLocale != null ) ? llReportLocale.toString( )
					: Locale.getDefault( ).toString( );
		}
		// No tab has been added yet at this point, so the index is -1 and the combo starts
		// disabled. stateChanged re-evaluates it on each tab switch.
		if ( tp.getSelectedIndex( ) == 1 || tp.getSelectedIndex( ) == 2 )
		{
			cmbLocale.setEnabled( true );
		}
		else
		{
			cmbLocale.setEnabled( false );
		}
		JPanel pLocale = new JPanel( );
		pLocale.setLayout( new GridLayout( 1, 0, 3, 0 ) );
		pLocale.add( lblLocale );
		pLocale.add( cmbLocale );
		pLocale.add( tfLocale );
		tfLocale.setEditable( false );
		tfLocale.setText( sLoc );
		pLocale.setBorder( BorderFactory.createTitledBorder( defaultBorder,
				RM.getString( R_designer.BDR_LOCALE_TITLE ),
				TitledBorder.LEFT,
				TitledBorder.TOP ) );
		p.add( pLocale, BorderLayout.NORTH );

		p.add( pSample, BorderLayout.CENTER );
		p.add( pButtons, BorderLayout.SOUTH );
		panel0.setBorder( BorderFactory.createTitledBorder( defaultBorder,
				RM.getString( R_designer.BDR_FORMATTINGTYPE_TITLE ),
				TitledBorder.LEFT,
				TitledBorder.TOP ) );

		RichTextPanel pND = new RichTextPanel( );
		pND.setBorder( BorderFactory.createTitledBorder( defaultBorder,
				RM.getString( R_designer.BDR_DETAILS_TITLE ),
				TitledBorder.LEFT,
				TitledBorder.TOP ) );

		tp.addTab( RM.getString( 1105 ), pND );

		panel1.setBorder( BorderFactory.createTitledBorder( defaultBorder,
				RM.getString( R_designer.BDR_DETAILS_TITLE ),
				TitledBorder.LEFT,
				TitledBorder.TOP ) );
		panel2.setBorder( BorderFactory.createTitledBorder( defaultBorder,
				RM.getString( R_designer.BDR_DETAILS_TITLE ),
				TitledBorder.LEFT,
				TitledBorder.TOP ) );

		// Reuses the GridBagLayout instance that is already laying out panel2.
		pURL = new JPanel( gb );
		GridBagConstraints gbcURL = new GridBagConstraints( );
		JPanel jpURL = new JPanel( new GridBagLayout( ) );
		JLabel ltemp = new JLabel( RM.getString( R_designer.LBL_URL_DATATYPE ) );
		gbcURL.anchor = GridBagConstraints.NORTHWEST;
		gbcURL.gridy = 0;
		gbcURL.weightx = 1.0;
		jpURL.add( ltemp, gbcURL );

		cbURLYesNo = new JCheckBox( RM.getString( R_designer.CB_URL_YESNO ) );
		gbcURL.gridy = 1;
		gbcURL.insets = new Insets( 10, 0, 0, 0 );
		cbURLYesNo.addItemListener( this );
		jpURL.add( cbURLYesNo, gbcURL );

		JPanel jpEmpty = new JPanel( );
		gbcURL.weightx = 1.0;
		gbcURL.weighty = 0;
		gbcURL.gridy = 0;
		gbcURL.fill = GridBagConstraints.HORIZONTAL;
		gbcURL.insets = new Insets( 5, 10, 2, 2 );
		pURL.add( jpURL, gbcURL );

		gbcURL.weighty = 1.0;
		gbcURL.gridy = 1;
		pURL.add( jpEmpty, gbcURL );
		pURL.setBorder( BorderFactory.createTitledBorder( defaultBorder,
				RM.getString( R_designer.BDR_DETAILS_TITLE ),
				TitledBorder.LEFT,
				TitledBorder.TOP ) );

		// The number and date tabs must keep indices 1 and 2, because applyFormat, stateChanged
		// and updateSample all test those numbers.
		tp.addTab( RM.getString( 1106 ), panel2 );
		tp.addTab( RM.getString( 1103 ), panel1 );
		JPanel panel3 = createImageFormatPanel( );
		panel3.setBorder( BorderFactory.createTitledBorder( defaultBorder,
				RM.getString( R_designer.BDR_DETAILS_TITLE ),
				TitledBorder.LEFT,
				TitledBorder.TOP ) );
		tp.addTab( RM.getString( 1104 ), panel3 );
		tp.addTab( RM.getString( 1107 ), pURL );
		mainPanel.add( tp, BorderLayout.CENTER );
		mainPanel.add( p, BorderLayout.SOUTH );
		// Swallows the item event that selecting the first date row may raise, so building the
		// dialog does not overwrite tfFormat.
		bDontFire = true;
		lMDFormats.select( 0 );
	}

	/**
	 * One-shot suppression flag. It is checked and cleared at the top of itemStateChanged.
	 */
	boolean bDontFire = false;

	/**
	 * Regenerates tfFormat from the controls of the newly selected tab. The URL tab's format is
	 * set inside updateSample instead. The locale combo is usable only for number and date tabs,
	 * since only those samples depend on locale.
	 */
	public void stateChanged( ChangeEvent e )
	{
		// if number panel, set its format
		if ( tp.getSelectedIndex( ) == 1 )
		{
			setNumberFormat( );
		}
		// if datetime panel, set its format
		else if ( tp.getSelectedIndex( ) == 2 )
		{
			tfFormat.setText( lMDFormats.getSelectedItem( ) );
		}
		// if no decimal panel, reset its format
		else if ( tp.getSelectedIndex( ) == 0 )
		{
			tfFormat.setText( "" ); //$NON-NLS-1$
		}
		// if image panel, set its format
		else if ( tp.getSelectedIndex( ) == 3 )
		{
			setImageFormat( );
		}
		if ( tp.getSelectedIndex( ) == 1 || tp.getSelectedIndex( ) == 2 )
		{
			cmbLocale.setEnabled( true );
		}
		else
		{
			cmbLocale.setEnabled( false );
		}
		updateSample( );
	}

	/**
	 * Builds a pattern from the number controls, starting at ###0 or #,##0, then adding the
	 * prefix, fraction zeros and %. Example: prefix "USD ", thousands, 2 decimals and percent give
	 * "USD #,##0.00%". A non-numeric decimals field is caught and adds no fraction.
	 */
	public void setNumberFormat( )
	{
		StringBuffer s = new StringBuffer( "###0" ); //$NON-NLS-1$
		if ( cbThousands.isSelected( ) )
		{
			s.replace( 0, s.length( ), "#,##0" ); //$NON-NLS-1$
		}
		if ( !tfPrefix.getText( ).equals( "" ) ) //$NON-NLS-1$
		{
			s.insert( 0, tfPrefix.getText( ) );
		}
		try
		{
			int decimalPlaces = Integer.parseInt( tfDecimal.getText( ) );
			if ( decimalPlaces > 0 )
			{
				s.append( '.' );
				for ( int i = 0; i < decimalPlaces; i++ )
				{
					s.append( '0' );
				}
			}
		}
		catch ( Exception ex )
		{
			Globals.debugMessage( "" ); //$NON-NLS-1$
		}
		if ( cbPercent.isSelected( ) )
		{
			s.append( '%' );
		}
		// Currency overrides everything built above with the "$:" marker. It also locks the other
		// number controls until currency is cleared.
		if ( cbCurrency.isSelected( ) )
		{
			s.replace( 0, s.length( ), "$:" ); //$NON-NLS-1$
			cbThousands.setEnabled( false );
			tfPrefix.setEditable( false );
			cbPercent.setEnabled( false );
			tfDecimal.setEnabled( false );
			label0.setEnabled( false );
			tfDecimal.setEditable( false );
			labelPrefix.setEnabled( false );
		}
		else
		{
			cbThousands.setEnabled( true );
			tfPrefix.setEditable( true );
			cbPercent.setEnabled( true );
			tfDecimal.setEditable( true );
			tfDecimal.setEnabled( true );
			label0.setEnabled( true );
			labelPrefix.setEnabled( true );
		}
		tfFormat.setText( s.toString( ) );
	}

	/**
	 * Scale and clip exclude each other by disabling the other box when one is checked and
	 * enabled. The chosen flags are joined with colons and the trailing colon is stripped.
	 * Example: scaled plus URL gives IMAGE:SCALED:URL, and nothing checked gives IMAGE.
	 */
	public void setImageFormat( )
	{
		StringBuffer s = new StringBuffer( "IMAGE:" ); //$NON-NLS-1$
		if ( cbScale.isEnabled( ) && cbScale.isSelected( ) )
		{
			cbClip.setEnabled( false );
		}
		else
		{
			cbClip.setEnabled( true );
		}
		if ( cbClip.isEnabled( ) && cbClip.isSelected( ) )
		{
			cbScale.setEnabled( false );
		}
		else
		{
			cbScale.setEnabled( true );
		}

		if ( cbScale.isSelected( ) )
		{
			s.append( "SCALED:" ); //$NON-NLS-1$
		}
		if ( cbClip.isSelected( ) )
		{
			s.append( "CLIPPED:" ); //$NON-NLS-1$
		}
		if ( cbURL.isSelected( ) )
		{
			s.append( "URL:" ); //$NON-NLS-1$
		}
		if ( cbGIF.isSelected( ) )
		{
			s.append( "GIF:" ); //$NON-NLS-1$
		}
		if ( cbJPEG.isSelected( ) )
		{
			s.append( "JPEG:" ); //$NON-NLS-1$
		}
		if ( cbJAVA.isSelected( ) )
		{
			s.append( "JAVA:" ); //$NON-NLS-1$
		}
		if ( s.toString( ).endsWith( ":" ) ) //$NON-NLS-1$
		{
			String sTemp = s.substring( 0, s.length( ) - 1 );
			s.replace( 0, s.length( ), sTemp );
		}
		tfFormat.setText( s.toString( ) );
	}

	public void setGBConstraints( GridBagConstraints g, int anchor, int fill, int gx,
			int gy, double wx, double wy, int px, int py, int gw, int gh )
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
	 * Routes item events from every check box, the date list and the locale combo, then refreshes
	 * the sample. On the number tab, any item event rebuilds the number pattern, including ones
	 * from other sources.
	 */
	public void itemStateChanged( ItemEvent ev )
	{
		if ( bDontFire )
		{
			bDontFire = false;
			return;
		}
		Object o = ev.getSource( );
		if ( o == cbCurrency )
		{
			setNumberFormat( );
		}
		if ( o == lMDFormats )
		{
			tfFormat.setText( lMDFormats.getSelectedItem( ) );
		}
		if ( tp.getSelectedIndex( ) == 1 )
		{
			setNumberFormat( );
		}
		if ( o == cbScale
				|| o == cbClip
				|| o == cbURL
				|| o == cbGIF
				|| o == cbJPEG
				|| o == cbJAVA )
		{
			setImageFormat( );
		}
		if ( o == cmbLocale )
		{
			// Converts the combo index back into the "Report"/"Default" string returned by
			// getFormatLocale.
			sLocale = cmbLocale.getSelectedIndex( ) == 0 ? "Report" : "Default"; //$NON-NLS-1$//$NON-NLS-2$
			String s = Locale.getDefault( ).toString( );
			if ( cmbLocale.getSelectedIndex( ) == 0 && llReportLocale != null )
			{
				s = llReportLocale.toString( );
			}
			tfLocale.setText( s );
		}
		updateSample( );
	}

	/**
	 * Image, URL and empty tabs blank the sample and return. The number tab formats
	 * 123456.78912345 after rebuilding the pattern, and the date tab formats dt. The report locale
	 * is used only when sLocale is "Report".
	 */
	public void updateSample( )
	{
		Object o = null;
		if ( tp.getSelectedIndex( ) == 3 )
		{
			tfSample.setText( "" ); //$NON-NLS-1$
			return;
		}
		else if ( tp.getSelectedIndex( ) == 2 )
		{
			o = dt;
		}
		else if ( tp.getSelectedIndex( ) == 1 )
		{
			o = new Double( 123456.78912345 );
			setNumberFormat( );
		}
		else if ( tp.getSelectedIndex( ) == 4 )
		{
			// On the URL tab the format comes from a resource string when the check box is set,
			// and is empty otherwise.
			if ( cbURLYesNo.isSelected( ) )
			{
				tfFormat.setText( RM.getString( 1160 ) );
			}
			else
			{
				tfFormat.setText( "" ); //$NON-NLS-1$
			}
			tfSample.setText( "" ); //$NON-NLS-1$
			return;
		}
		else
		{
			tfSample.setText( "" ); //$NON-NLS-1$
			return;
		}

		if ( "Report".equals( sLocale ) ) { // no_i18n //$NON-NLS-1$
			tfSample.setText( (String) StaticFuncs.Format( o,
					tfFormat.getText( ),
					llReportLocale ) );
		}
		else {
			tfSample.setText( (String) StaticFuncs.Format( o, tfFormat.getText( ) ) );
		}
		tfSample.setForeground( sampleTextColor );
	}

	/**
	 * Fired by edits to the prefix and decimals fields. It rebuilds the number pattern and
	 * re-renders the fixed sample number without going through updateSample.
	 */
	public void textValueChanged( TextEvent ev )
	{
		setNumberFormat( );
		Object o = null;
		o = new Double( 123456.78912345 );
		if ( "Report".equals( sLocale ) ) { // no_i18n //$NON-NLS-1$
			tfSample.setText( (String) StaticFuncs.Format( o,
					tfFormat.getText( ),
					llReportLocale ) );
		}
		else {
			tfSample.setText( (String) StaticFuncs.Format( o, tfFormat.getText( ) ) );
		}
	}

	public void actionPerformed( ActionEvent ev )
	{
		if ( ev.getSource( ) == bOk )
		{
			doOK( );
		}
		else if ( ev.getSource( ) == bHelp )
		{
			doHelp( );
		}
		else
		{
			doCancel( );
		}
	}

	/**
	 * A blank pattern yields null. Otherwise the quoted wrapper removed at construction is put
	 * back; for the a"###0"b example this returns a"###0"b again.
	 */
	public String getFormat( )
	{
		return tfFormat.getText( ).trim( ).equals( "" ) ? null //$NON-NLS-1$
				: String.valueOf( new StringBuffer( String.valueOf( sPre ) ).append( tfFormat.getText( ) )
						.append( sPost ) );
	}

	public String getFormatLocale( )
	{
		return sLocale;
	}

	/**
	 * @return Returns the markRedNegative.
	 */
	public boolean isMarkRedNegative( )
	{
		return false;
	}

	/**
	 * @return Returns the negativeEnclosed.
	 */
	public boolean isNegativeEnclosed( )
	{
		return false;
	}

	/**
	 * Creates the JPanel for the imageformat
	 */
	private JPanel createImageFormatPanel( )
	{
		// panels
		GridBagConstraints gbc = new GridBagConstraints( );
		// Both sub-panels share gridy 0 with a relative gridx, so they sit side by side.
		JPanel imgForm = new JPanel( );

		imgForm.setLayout( new GridBagLayout( ) );
		JPanel jpImgType = new JPanel( );
		jpImgType.setLayout( new GridBagLayout( ) );
		JPanel jpDispOpt = new JPanel( );
		jpDispOpt.setLayout( new GridBagLayout( ) );

		jpImgType.setBorder( BorderFactory.createTitledBorder( defaultBorder,
				RM.getString( R_designer.LBL_SELECT_IMAGE_TYPE ),
				TitledBorder.LEFT,
				TitledBorder.TOP ) );

		jpDispOpt.setBorder( BorderFactory.createTitledBorder( defaultBorder,
				RM.getString( R_designer.LBL_SELECT_DISPLAY_OPTION ),
				TitledBorder.LEFT,
				TitledBorder.TOP ) );

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.weighty = 0;

		// cb's & txt's
		ButtonGroup cbg = new ButtonGroup( );

		// This local group shadows the field cbg and makes the four image types exclusive. URL
		// starts selected, and GIF and JPEG start disabled.
		cbURL = new JCheckBox( RM.getString( R_designer.CB_URL ) );
		cbURL.setSelected( true );
		cbg.add( cbURL );

		cbGIF = new JCheckBox( RM.getString( R_designer.CB_GIF ) );
		cbGIF.setEnabled( false );
		cbGIF.setSelected( false );
		cbg.add( cbGIF );

		cbJPEG = new JCheckBox( RM.getString( R_designer.CB_JPEG ) );
		cbJPEG.setEnabled( false );
		cbJPEG.setSelected( false );
		cbg.add( cbJPEG );

		cbJAVA = new JCheckBox( RM.getString( R_designer.CB_JAVA ) );
		cbJAVA.setEnabled( true );
		cbJAVA.setSelected( false );
		cbg.add( cbJAVA );

		cbScale = new JCheckBox( RM.getString( R_designer.CB_SCALE ) );

		cbClip = new JCheckBox( RM.getString( R_designer.CB_CLIP ) );

		cbURL.addItemListener( this );
		cbGIF.addItemListener( this );
		cbJPEG.addItemListener( this );
		cbJAVA.addItemListener( this );
		cbScale.addItemListener( this );
		cbClip.addItemListener( this );
		// add to panels
		gbc.gridy = 0;
		jpImgType.add( cbURL, gbc );
		gbc.gridy = 1;
		jpImgType.add( cbGIF, gbc );
		gbc.gridy = 2;
		jpImgType.add( cbJPEG, gbc );
		gbc.gridy = 3;
		jpImgType.add( cbJAVA, gbc );
		gbc.gridy = 0;
		jpDispOpt.add( cbScale, gbc );
		gbc.gridy = 1;
		jpDispOpt.add( cbClip, gbc );
		gbc.gridy = 2;
		jpDispOpt.add( new JLabel( "" ), gbc ); //$NON-NLS-1$
		gbc.gridy = 3;
		jpDispOpt.add( new JLabel( "" ), gbc ); //$NON-NLS-1$
		// setup main panel
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.gridy = 0;
		gbc.insets = new Insets( 2, 2, 10, 2 );
		imgForm.add( jpImgType, gbc );

		imgForm.add( jpDispOpt, gbc );

		return imgForm;
	}

	protected void doOK( )
	{
		isOk = true;
		// Sets isOk before disposing, so a caller checking it afterwards sees the confirmation.
		dispose( );
	}

	protected void doCancel( )
	{
		dispose( );
	}

	protected void doHelp( )
	{
		// The help topic and title come from resource entries and are passed to ConnectHelp
		// together with this dialog's frame.
		String[] sHelp = (String[]) RM.getObject( 436 );
		new ConnectHelp( StaticFuncs.getFrameHandle( this ),
				RM.getString( 437 ),
				RM.getString( 438 ),
				sHelp );
	}

}
