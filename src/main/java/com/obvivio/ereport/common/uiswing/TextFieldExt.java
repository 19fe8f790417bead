/*
 * A JTextField that re-sends document inserts and removes as AWT TEXT_VALUE_CHANGED events to
 * listeners chained through AWTEventMulticaster. It can also set and read its text as a number:
 * setText(double) formats with the field's fraction-digit count, and getTextAsDouble parses the
 * current text.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;

import java.awt.AWTEventMulticaster;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextFieldExt extends JTextField implements DocumentListener, TextListener   
{
	/**
	 * Digit count that setText(double) passes to Globals.numberInDefaultLocaleFormat; it starts at
	 * 2.
	 */
	int noOfFractionDigits = 2;
	
	public TextFieldExt()
	{
		super();
		init();
	}
	public TextFieldExt(int columns)
	{
		super(columns);
		init();
	}
	public TextFieldExt(String text)
	{
		super(text);
		init();
	}
	public TextFieldExt(String text, int columns)
	{
		super(text, columns);
		init();
	}
	
	void init() 	
 	{
   		getDocument().addDocumentListener(this);
   		// Editing and enabling are set explicitly for every constructor.
   		setEditable(true);
   		setEnabled(true);
 	}
 	  
    public void insertUpdate(DocumentEvent e) 
    { 
    	fireTextValueChanged(e);
    }
 
    public void removeUpdate(DocumentEvent e) 
    {
    	fireTextValueChanged(e);
    }
    
    public void changedUpdate(DocumentEvent e) 
    {
    }

	public void textValueChanged(TextEvent e)
	{
	}
	
	// This can be used by applications to generate additional text notifications
	// The application then needs to call fireTextValueChanged as well.
	transient TextListener textListener = null;
	public synchronized void addTextListener(TextListener tl)
	{
		textListener = AWTEventMulticaster.add(textListener, tl);
	}
	
	/**
	 * Removing the last listener leaves textListener null, which fireTextValueChanged checks for.
	 */
	public synchronized void removeTextListener(TextListener tl)
	{
		textListener = AWTEventMulticaster.remove(textListener, tl);
	}

	/**
	 * Listeners receive a new event with this field as source. The DocumentEvent is ignored, and
	 * nothing is sent when no listener is registered.
	 */
	protected void fireTextValueChanged(DocumentEvent de)
	{
		TextEvent e = new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED);
		
		if(textListener != null)
			textListener.textValueChanged(e);
	}

 	public void setText(double number)
 	{
 		super.setText(Globals.numberInDefaultLocaleFormat(number, noOfFractionDigits));
 	}
 	
 	public double getTextAsDouble()
 		throws ParseException
 	{
 		// Parsing is done by Globals.numberInUSLocaleFormat, and any ParseException passes through
 		// to the caller.
 		return Globals.numberInUSLocaleFormat(super.getText());
 	}
 	
 	public void setNoOfFractionDigits(int noOfFractionDigits)
 	{
 		this.noOfFractionDigits = noOfFractionDigits;
 	}

 	public int getNoOfFractionDigits()
 	{
 		return this.noOfFractionDigits;
 	}
}
