/*
 * Panel for choosing a border: a checkbox turns the border on or off, and a color button and a
 * StyleBox set its color and line style, each in its own row of a single-column grid. The
 * four-argument constructor adds a fourth row with a fill color button. The checkbox's item
 * listener drives enableOthers, which keeps the style and the checkbox in step, so getBorderStyle
 * returns L_NONE whenever the border is switched off.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.engine.lib.ACJConstants;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BorderSelect extends JPanel implements ItemListener
{
	/**
	 * Created by both constructors but placed on the panel only by the four-argument one.
	 */
	ColorButton cFillColor = new ColorButton();
	JLabel lFillColor = new JLabel();
	ColorButton cdColor = new ColorButton();
	JCheckBox cbEnable = new JCheckBox();
	StyleBox styleBox = new StyleBox();
	JLabel lColor = new JLabel();
	JLabel lStyle = new JLabel();


	public BorderSelect(String sCBText, String sStyle, String sColor) {

		this.setLayout( new GridLayout( 0, 1 ) );

		JPanel p = new JPanel();
		p.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 10 ) );

		cbEnable.setText( sCBText );
		cbEnable.addItemListener( this );
		// Registered before selecting, so the change from the unselected default fires
		// itemStateChanged and enableOthers(true) runs, turning an L_NONE style into L_SINGLE.
		cbEnable.setSelected( true );
		p.add( cbEnable );

		this.add( p );


		p = new JPanel();
		p.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );

		p.add( cdColor );
		lColor.setText( sColor );

		p.add( lColor );

		this.add( p );

		p = new JPanel();
		p.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );

		p.add( styleBox );
		lStyle.setText( sStyle );

		p.add( lStyle );

		this.add( p );
	}

	public BorderSelect(String sCBText, String sStyle, String sColor, String sFillColor) {

		this.setLayout( new GridLayout( 0, 1 ) );

		JPanel p = new JPanel();
		p.setLayout( new FlowLayout( FlowLayout.LEFT, 4, 4 ) );

		cbEnable.setText( sCBText );
		cbEnable.addItemListener( this );
		cbEnable.setSelected( true );
		p.add( cbEnable );

		this.add( p );


		p = new JPanel();
		p.setLayout( new FlowLayout( FlowLayout.LEFT, 4, 4 ) );

		p.add( cdColor );
		lColor.setText( sColor );

		p.add( lColor );

		this.add( p );

		p = new JPanel();
		p.setLayout( new FlowLayout( FlowLayout.LEFT, 4, 4 ) );

		p.add( styleBox );
		lStyle.setText( sStyle );

		p.add( lStyle );

		this.add( p );

		p = new JPanel();
		p.setLayout( new FlowLayout( FlowLayout.LEFT, 4, 4 ) );
		p.add( cFillColor );
		cFillColor.allowNullColor( true );
		lFillColor.setText( sFillColor );
		p.add( lFillColor );
		this.add( p );
	}

	public void setFillColor( Color color) {
		cFillColor.setColor( color );
	}

	public Color getFillColor( ) {
		return cFillColor.getColor();
	}

	public void setBorder( int style, Color color ) {

		// The color is stored even when the style switches the border off.
		cdColor.setColor( color );
		// style 0 means no border
		if ( style == ACJConstants.L_NONE ) {
			// Unchecking fires itemStateChanged as well; the direct call that follows repeats the
			// same settings. Any other style is stored without changing the checkbox.
			cbEnable.setSelected( false );
			enableOthers( false );

		}
		else
			styleBox.setStyle( style );
	}

	public int getBorderStyle() {
		return styleBox.getStyle();
	}

	public Color getBorderColor() {
		return cdColor.getColor();
	}

	/**
	 * Only cbEnable has this listener in the shown code, so the cast always sees the checkbox.
	 */
	public void itemStateChanged( ItemEvent ev ) {
		JCheckBox cb = ( JCheckBox ) ev.getSource();

		boolean b = cb.isSelected();

		enableOthers( b );
	}

	/**
	 * Turning off overwrites the style with L_NONE, so the earlier style is lost: a dashed-style
	 * border unchecked and checked again comes back as L_SINGLE.
	 */
	public void enableOthers( boolean b ) {

		cdColor.setEnabled( b );
		lColor.setEnabled( b );

		if ( b ) {
			if ( styleBox.getStyle() == ACJConstants.L_NONE )
				styleBox.setStyle( ACJConstants.L_SINGLE );
		}
		else {
			styleBox.setStyle( ACJConstants.L_NONE );
		}

		lStyle.setEnabled( b );
		styleBox.setEnabled( b );
	}

	/**
	 * Fixed size whether the panel has three rows or four.
	 */
	public Dimension getPreferredSize() {
		return new Dimension( 400, 170 );
	}

	public void addExternalActionListener( ActionListener alExternal ) {
		// Fires when the user toggles the checkbox, alongside the internal item listener.
		cbEnable.addActionListener( alExternal );
	}

	public void addExternalMouseListener( MouseListener mlExternal ) {
		cdColor.addMouseListener( mlExternal );
		styleBox.addMouseListener( mlExternal );
	}

}
