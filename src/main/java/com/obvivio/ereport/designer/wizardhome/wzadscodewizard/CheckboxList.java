package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

/**
 * Canvas that draws its own rows of check images and labels. It sits in the CENTER of pContainer
 * with sbV on the EAST, so callers place getListHolder() rather than this canvas.
 */
class CheckboxList	extends Canvas
						implements AdjustmentListener
{
	Vector vItems = null;	// vector of CheckboxItems

/**************** smooth scrolling infrastructure *****************/	
	Scrollbar sbV = null;
	Panel pContainer = null;
	/**
	 * Follows the scrollbar value, so row n is drawn at y = (n - iOffset) * hRow.
	 */
	int iOffset = 0;	// index of the item at the top of the visible window

	/**
	 * Stays -1 until the first paint measures the font.
	 */
	int nVisible = -1;

	static final int		circSize	= 12;

    transient ActionListener actionListener = null;	// for action events


	boolean bAutoRefresh = false;
	static Image iTrue = null;
	static Image iFalse = null;


	public void setAutoRefresh(boolean bAutoRefresh)
	{
		this.bAutoRefresh = bAutoRefresh;
	}



/***** refresh the list by repainting the canvas
*****************************************/
	public void refreshList()
	{
		Graphics g = this.getGraphics();
		this.paint(g);
		g.dispose();
	}




/***** disable an entry based on the label
*****************************************/
	public boolean disableEntry(String sLabel)
	{
		for(int i=0; i<this.vItems.size(); i++)
		{
			CheckboxItem cbi = (CheckboxItem)this.vItems.elementAt(i); 
			if (cbi.sLabel.equals(sLabel))
			{
				// Status codes used across the list are 0 normal, 1 disabled and 2 highlighted.
				// Only the first matching label is changed, and nothing is repainted here.
				cbi.iStatus = 1;	// disabled
				return(true);
			}
		}

		return(false);
	}



/***** add an item to the list. ignore duplicates. return true if added.
*****************************************/
	public boolean addEntry(String sLabel, boolean bState)
	{
		if (this.alreadyExists(sLabel))
			return(false);

		CheckboxItem cbi = new CheckboxItem(this, sLabel, bState);
		this.vItems.addElement(cbi);

		// Repaint only while on screen, because getGraphics has no surface for a component that is
		// not displayed.
		if ((this.bAutoRefresh) 
			&& (this.isShowing()))

				this.refreshList();

		
		//maintain scrollbar details
		this.sbV.setMaximum(this.vItems.size());
		
		return(true);
	}



	private boolean alreadyExists(String sLabel)
	{
		for(int i=0; i<this.vItems.size(); i++)
		{
			CheckboxItem cbi = (CheckboxItem)this.vItems.elementAt(i); 
			if (cbi.sLabel.equals(sLabel))
				return(true);
		}

		return(false);
	}



 
/***** CONSTRUCTOR
*****************************************/
	CheckboxList()
	{
		this.vItems = new Vector();

		pContainer = new Panel();
		sbV = new Scrollbar(Scrollbar.VERTICAL);

		// The images are static and loaded once, by the first list built; later lists share them.
		if (iTrue == null)
		{
			String sImgFileDir = "com.obvivio.ereport.designer.imgfiles";
			iTrue = ImageBank.getImage(sImgFileDir, "cbTrue.gif");
			iFalse = ImageBank.getImage(sImgFileDir, "cbFalse.gif");
		}

		this.pContainer.setLayout(new BorderLayout());
		this.pContainer.add(this.sbV, BorderLayout.EAST);
		this.pContainer.add(this, BorderLayout.CENTER);


		this.sbV.addAdjustmentListener(this);

		//add mouse listener
		this.addMouseListener(new CheckboxMouseHandler(this));

		CheckboxComponentHandler cch = new CheckboxComponentHandler(this);
		this.addComponentListener(cch);
	}

	
	int hRow = -1;			// line height
	int iDesc = -1;			// descent of font
	Font fcbItem = null;		// normal font
	Font fcbbItem;			// bold font
	boolean bFirstPaint = true;	// need to set fonts

	//repaint all lines
	public void paint(Graphics g)
	{
		Dimension d = this.getSize();
		// Fonts and row height need a live component, so they are measured on the first paint.
		// Until then hRow is -1. Example: a font height of 14 gives hRow 19, and a 100-pixel-high
		// canvas then gives nVisible 5.
		if (this.bFirstPaint)
		{
			this.bFirstPaint = false;
			this.fcbItem = Globals.createFont(this, "Dialog", Font.PLAIN, 11);
			this.fcbbItem = Globals.createFont(this, "Dialog", Font.BOLD, 11);

			FontMetrics fm = this.getFontMetrics(this.fcbItem);
			this.hRow = fm.getHeight() + 5;
			this.iDesc = fm.getDescent();

			//maintain scrollbar details
			this.nVisible = d.height / this.hRow;

			// Visible amount and maximum together size the thumb to the share of rows on screen.
			this.sbV.setVisibleAmount(this.nVisible);
			this.sbV.setMaximum(this.vItems.size());
		}

		// clear background
		g.setColor(SystemColor.window);
		g.fillRect(0, 0, d.width - 1, d.height - 1);

		// outline border
		g.setColor(Color.lightGray);
		g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);

		// shadow border
		g.setColor(SystemColor.controlShadow);
		g.draw3DRect(1, 1, d.width - 3, d.height - 3, false);


		int nTotal = this.vItems.size();
		// The <= bound draws one row past nVisible, which fills a partly visible bottom row. For
		// example, iOffset 3 and nVisible 5 draw rows 3 to 8 when they exist.
		for(int i=this.iOffset; 
			((i <= (this.iOffset + this.nVisible)) && (i < nTotal)); 
				i++)

					this.renderItem(g, i, false);
	}



	/************* REMOVE ALL ELEMENTS
	******************************************/
	public void removeAllElements()
	{
		// Offset and scrollbar are reset with the vector so the next paint starts from row 0.
		this.iOffset = 0;
		this.sbV.setValue(0);
		this.sbV.setMaximum(0);

		this.vItems.removeAllElements();
		if ((this.bAutoRefresh) 
			&& (this.isShowing()))
			this.refreshList();

	
	}



/**************** render a row in list
*******************************************/
	void renderItem(Graphics g, int n, boolean bClearBack)
	{
		// y is relative to the top of the visible window, so it is negative or past the bottom for
		// rows outside it.
		int y = ((n - this.iOffset) * this.hRow);
		CheckboxItem cbi = (CheckboxItem)this.vItems.elementAt(n);


		// Highlighted rows get a dark background, and case 2 below gives them window-coloured
		// text, so the highlight shows as inverted.
		if (bClearBack)
		{
			Color c = (cbi.iStatus == 2 ?
				SystemColor.windowText :			// selected
				SystemColor.window);				// normal

			g.setColor(c);
			g.fillRect(2, y, this.getSize().width - 4, this.hRow);
		}

		// set font
		g.setFont(cbi.bState ?
			this.fcbbItem : 
				this.fcbItem );

		Color c = null;

		// Any other status leaves c null.
		switch(cbi.iStatus)
		{
			case 0:		// normal
				c = SystemColor.windowText;
				break;

			case 1:		// disabled
				c = Color.lightGray;
				break;

			case 2:		// highlighted
				c = SystemColor.window;		// inverse text
				break;
		}

		// draw checkbox
		g.drawImage(cbi.bState ? 
			this.iTrue : this.iFalse, 3, y+3, this);

		g.setColor(c);

		// draw label
		g.drawString(cbi.sLabel, 21, y + this.hRow - this.iDesc - 2);
	}



/**************** GET CONTAINER PANEL
*******************************************/
	public Component getListHolder() 
	{ 
		return(this.pContainer); 
	}



/**************** handle scrollbar change
*******************************************/
	public void adjustmentValueChanged(AdjustmentEvent ev)
	{
		// The scrollbar value is used directly as the top row index.
		this.iOffset = ev.getValue();
		this.refreshList();
	}



//	convert point to index in list
	public int getIndexFromPoint(Point p)
	{
		// set index to global coordinates
		int i = (p.y / this.hRow) + this.iOffset;

		// Points below the last row map to -1.
		if (i >= this.vItems.size())
			i = -1;	   // not on an entry

		// disabled
		if ((i >= 0) 
			&& (i < this.vItems.size()))
		{
			// Disabled rows also map to -1, so they cannot be pressed or toggled.
			if (((CheckboxItem)this.vItems.elementAt(i)).iStatus 
				== 1) 

					i = -1;
		}

		return(i);
	}



/****************************************************/
//	fire item event for action listeners
//
    void fireActionEvent(int i) 
    {
		if ((i == -1) 
			|| (this.actionListener == null))

				return;



		//the "actionCommand" is preceded with "0-" or "1-" and sent...
		//the receiver shall pick the command off the string

		CheckboxItem cbi = (CheckboxItem)this.vItems.elementAt(i);

		// The command is the state digit, a dash, then the label; e.g. a checked row labelled
		// Orders sends "1-Orders".
		String sState = (cbi.bState ? "1" : "0");

        ActionEvent e = new ActionEvent(this, 
			-1,
				String.valueOf(new StringBuffer(sState).append("-")
					.append(cbi.sLabel)),
						-1);
	

		this.actionListener.actionPerformed(e);
    }



/** Registers action listener to receive events from this checkbox list. 
 * @param l ActionListener to register
 */
    public synchronized void addActionListener(ActionListener l) 
    {
        // AWTEventMulticaster chains listeners, so every added listener receives each event.
        this.actionListener = AWTEventMulticaster.add(actionListener, l);
    }
    

/** Deregisters action listener from receiving action events from checkbox list. 
 * @param l ActionListener to deregister
 */
    public synchronized void removeActionListener(ActionListener l) 
    {
        this.actionListener = AWTEventMulticaster.remove(actionListener, l);
    }


	int backupState = -1;
}
