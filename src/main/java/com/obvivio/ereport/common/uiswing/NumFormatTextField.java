package com.obvivio.ereport.common.uiswing;

import javax.swing.JTextField;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Purpose         : This class is Used to restict Non numeric value.
 * Misc            : None
 */
public class NumFormatTextField extends JTextField implements UndoableEditListener{
	public NumFormatTextField()
	{
		this.getDocument().addUndoableEditListener(this);
	}

    public NumFormatTextField(int columns)
    {
      super(columns);
      this.getDocument().addUndoableEditListener(this);
    }

    public NumFormatTextField(String text)
    {
      super(text);
      this.getDocument().addUndoableEditListener(this);
    }

    public NumFormatTextField(String text, int columns)
    {
      super(text, columns);
      this.getDocument().addUndoableEditListener(this);
    }

	 boolean bFireEvent = true;
	 /**
	  * Any edit that leaves the text unparsable as an int is undone. That covers letters,
	  * decimals, values outside int range and an empty field, so the last digit cannot be deleted.
	  */
	 public void undoableEditHappened(UndoableEditEvent ev)
	 {
	 	if (!bFireEvent)
		{
			bFireEvent = true;
			return;
		}

		try
		{
			Integer.valueOf(getText());
		}
		catch(Exception ex)
		{
			// The flag lets any event raised by the undo pass unchecked; it is reset after the undo.
			bFireEvent = false;
			ev.getEdit().undo();
			bFireEvent = true;
	 	}
	 }
}
