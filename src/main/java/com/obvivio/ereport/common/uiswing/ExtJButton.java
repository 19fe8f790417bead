package com.obvivio.ereport.common.uiswing;

import javax.swing.JButton;

/**
 * <strong>ExtJButton</strong><br>
 * Extends JButton with integer associated to the button.
 */
class ExtJButton extends JButton {

	/**
	 * -1 means no value; the constructor always replaces it.
	 */
	public Integer iValue = new Integer( -1 );

	public ExtJButton( String caption, int value ) {
		super( caption );
		iValue = new Integer( value );
	}
}
