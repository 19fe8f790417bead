/*
 * Wraps a JTextArea in a scroll pane and forwards text, editing, size, wrap, font and background
 * calls to the inner area. Inserts and removes in the area's document are re-sent as AWT
 * TEXT_VALUE_CHANGED events, with the pane as source, to listeners chained through
 * AWTEventMulticaster. Attribute-only changes are not reported.
 */
package com.obvivio.ereport.common.uiswing;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextAreaExt extends JScrollPane 
							implements DocumentListener, TextListener   
{

	JTextArea ta = null;
	
	public TextAreaExt()
	{
		super();
		ta = new JTextArea();
		init();
	}
	public TextAreaExt(int columns)
	{
		this();
		ta.setColumns(columns);
	}
	public TextAreaExt(String text)
	{
		super();
		ta = new JTextArea(text);
		// Puts the caret at the start so the initial text is shown from its first line.
		ta.setCaretPosition(0);
		init();
	}
	public TextAreaExt(int rows, int columns)
	{
		super();
		ta = new JTextArea(rows, columns);
		init();
	}
	public TextAreaExt(String text, int rows, int columns)
	{
		super();
		ta = new JTextArea(text, rows, columns);
		ta.setCaretPosition(0);
		init();
	}
	public TextAreaExt(String text, int rows, int columns, int hsbPolicy, int vsbPolicy)
	{
		// JScrollPane takes the vertical policy first, so the two arguments are passed in the
		// reverse of this constructor's order.
		super(vsbPolicy, hsbPolicy);
		ta = new JTextArea(text, rows, columns);
		ta.setCaretPosition(0);
		init();
	}
    public void enableWrap() 
    {
    	ta.setLineWrap( true );
    }
    public void enableWrapWord() 
    {
    	ta.setWrapStyleWord( true );
    }
	public void setEditable(boolean edit)
	{
			ta.setEditable(edit);
	}
	
	public String getText()
	{
		return ta.getText();
	}
	
    /**
     * Only the inner area is enabled or disabled; the scroll pane's own state stays as it was.
     */
    public void setEnabled(boolean enable)
    {
    	ta.setEnabled(enable);
    }

	public void setText(String s)
	{
			ta.setText(s);
	}
	public void setColumns(int columns)
	{
		ta.setColumns(columns);
	}
	public void setRows(int rows)
	{
		ta.setRows(rows);
	}

	public void setBackground(Color c) 
	{
		super.setBackground(c);
		// ta is null while the JScrollPane constructor runs, because that constructor can call
		// this override before the field is set. The colour is passed on only to a visible area.
		if (ta != null && ta.isVisible()) 
		{
			ta.setBackground(c);
		}
	}


	
	
	void init() 	
 	{
 		setAlignmentX(0.0f);
 		setAlignmentY(0.0f);
 		
 		// Shows the area in the viewport. The document listener added next routes edits to
 		// fireTextValueChanged.
 		getViewport().setView(ta);

   		ta.getDocument().addDocumentListener(this);

        // Repaint the text area whenever this pane is resized
   		addComponentListener(new SampleESLComponentAdapter());
 		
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
	
	public synchronized void removeTextListener(TextListener tl)
	{
		textListener = AWTEventMulticaster.remove(textListener, tl);
	}

	protected void fireTextValueChanged(DocumentEvent de)
	{
		// The DocumentEvent is not used; every notification is a plain TEXT_VALUE_CHANGED event.
		TextEvent e = new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED);
		
		if(textListener != null)
			textListener.textValueChanged(e);
	}
	public void setFont(Font f)
	{
		super.setFont(f);
		if(ta != null)
			ta.setFont(f);
	}


  /**
   * Shadows the package-level class of the same name, so the adapter created in init is this
   * subclass.
   */
  class SampleESLComponentAdapter extends com.obvivio.ereport.common.uiswing.SampleESLComponentAdapter
  {
    public void componentResized(ComponentEvent e)
    {
      ta.repaint();
    }
  };

}
