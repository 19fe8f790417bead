package com.obvivio.ereport.common.uiswing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

/**
 * Text field for SimpleDateFormat patterns.
 */
public class DateFormatTextField extends JTextField implements KeyListener
{
	public DateFormatTextField()
	{
		super();
		addKeyListener( this );
	}
	
	public DateFormatTextField(int columns)
	{
		super(columns);
		addKeyListener( this );
	}
	
	public DateFormatTextField(String text)
	{
		super(text);
		addKeyListener( this );
	}
	
	public DateFormatTextField(String text, int columns)
	{
		super(text, columns);
		addKeyListener( this );
	}
	
	// *********************************
	// KeyListener Events
	// *********************************
	public void keyPressed(KeyEvent ev)
	{
	}
	
	public void keyReleased(KeyEvent ev)
	{
	}
	
    public void keyTyped(KeyEvent ev)
	{
		try
		{
			// Tests the current text with the typed character appended at the end, wherever the
			// caret is. If building or using the pattern throws, the event is consumed, so the
			// character is not entered.
			SimpleDateFormat sdf = new SimpleDateFormat( getText() + ev.getKeyChar() );
			sdf.format( new Date() );
		}
		catch(Exception ex) 
		{
			ex.printStackTrace(); 
			ev.consume();
		}
	}
	
}
