package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.designer.storedproc.SPInfo;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.Vector;
import javax.swing.JPanel;

public class FreeForm extends JPanel implements MouseListener, MouseMotionListener, ActionListener, ItemListener, KeyListener, ComponentListener {
	
	/**
	 * Holds GuiControl objects only; they are cast without a check.
	 */
	Vector vLabels = new Vector<>();
	/**
	 * mouseMoved acts only on CTInfo and AsyncGrid entries here.
	 */
	Vector vExtendedObjs = new Vector<>();

	Vector vObjects = new Vector<>();

	/**
	 * Subtracted from control coordinates to get view coordinates.
	 */
	public Point formOffset = new Point(0, 0);

	int mouseAction = 0;

	transient Vector vClipboard = null;

	// Bounds of the control currently examined, in view coordinates.
	private transient Rectangle fr = new Rectangle();

	// Font used to draw the placeholder of a chart that is not calculated yet.
	public static Font fImage = null;

	public static Cursor cWestResize = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
	public static Cursor cNorthResize = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
	public static Cursor cEastResize = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	public static Cursor cSouthResize = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
	public static Cursor cNEResize = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
	public static Cursor cNWResize = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
	public static Cursor cSEResize = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
	public static Cursor cSWResize = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
	public static Cursor cMove = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	public static Cursor cDefault = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	public static Cursor cCrossHair = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

	int invisCount=0;
	GuiTemplate erwD=null;

	private static final transient ResourceManager RM = ACJDesigner.RM;

	public void mouseMoved(MouseEvent ev)
	{
		Zone z = findZoneAt(ev.getPoint().y);
		if (z == null || !z.isVisible())
			return;

		if (operation == 1 /* paste */ || operation == 2 /* insert */)
		{
			boolean canDrop = false;

			// A paste only gets a drop check when exactly one control is on the clipboard;
			// otherwise the default cursor is shown.
			if (operation == 1 && vClipboard != null && vClipboard.size() == 1)
			{
				GuiControl glClipboard = (GuiControl) vClipboard.firstElement();

				canDrop = canDropControl(glClipboard.type, z);
			}
			else if (operation == 2)
			{
				canDrop = canDropControl(objectToInsert, z);
			}

			if (canDrop)
				setCursor(cCrossHair);
			else
				setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );

			// The drag window is placed in screen coordinates, so the panel's screen location is
			// added to the event point.
			Point mylocation = this.getLocationOnScreen();

			if (dragwin != null)
				dragwin.displayAt(mylocation.x+ev.getX(), mylocation.y+ev.getY(), ev.getX(), ev.getY(), canDrop );

			return;
		}

		// Feed mouse event to Cr. Table Control
		for (int i = 0; i < vExtendedObjs.size(); i++)
		{
			Object o = vExtendedObjs.elementAt(i);
			
			if (o instanceof CTInfo)
			{
				CTInfo ci = (CTInfo) o;
	
				Zone zTemp = ci.getZone();
	
				// Crosstabs in another zone are skipped only if their zone is hidden.
				if (zTemp != z && !zTemp.isVisible())
					continue;
	
				// Is mouse cursor over the control?
				Dimension d = ci.getPreferredSize();
				// The hit area is the preferred size plus 5 pixels, at the crosstab's y shifted by
				// the scroll offset.
				Rectangle rTemp = new Rectangle(-formOffset.x, ci.getYCord()
						- formOffset.y, d.width + 5, d.height + 5);
				
				if ( rTemp.contains(ev.getPoint()) )
				{
					// Make the point relative to the crosstab, then consume the event and return,
					// so no designer cursor or mouseAction is set for it.
					ev.translatePoint(-rTemp.x, -rTemp.y);
	
					ci.getMouseHandler().mouseMoved(ev);
	
					ev.consume();
					return;
				}
			}
			else if (o instanceof AsyncGrid)
			{
				AsyncGrid ag = (AsyncGrid)o;
				
				// Unlike the crosstab case, the grid only shifts the event vertically for its own
				// handler and shifts it back, so later checks see the original point and the loop
				// goes on.
				int yFix = ag.getYOffset( ev.getY() + formOffset.y );
				ev.translatePoint(0, yFix) ;
				((AGMouseHandler)ag.getMouseHandler()).mouseMoved(ev);
				ev.translatePoint(0,-yFix) ;
				
			}
		}

		int x = ev.getX();
		int y = ev.getY();

		GuiControl activeLabel = getActiveLabel();

		if (activeLabel == null)
		{
			setCursor(cDefault);
			return;
		}

		{
			fr.x = activeLabel.r.x - formOffset.x;
			fr.y = activeLabel.r.y - formOffset.y;
			fr.width = activeLabel.r.width;
			fr.height = activeLabel.r.height;
		}

		// Mouse actions: 1 top, 2 bottom, 4 right, 8 left, combined for corners, 16 move.
		if (activeLabel.type == 3 /* line */)
		{

			// A line with width is horizontal and is hit within 3 pixels of its y. Its middle
			// moves it and its ends resize it. A line with no width is vertical and is handled the
			// same way on x. Points outside these bands fall through to the box checks below.
			if (activeLabel.getWidth() > 0)
			{
				if (y >= fr.y - 3 && y <= fr.y + 3)
				{
					// Move cursor
					if (x > fr.x + 3 && x < fr.x + fr.width - 3)
					{
						setCursor(cMove);
						mouseAction = 16;
						return;
					}

					if (x >= fr.x - 3 && x <= fr.x + 3)
					{
						setCursor(cWestResize);
						mouseAction = 8;
						return;
					}

					if (x >= fr.x + fr.width - 3
							&& x <= fr.x + fr.width + 3)
					{
						setCursor(cEastResize);
						mouseAction = 4;
						return;
					}
				}
			}
			else
			{
				if (x >= fr.x - 3 && x <= fr.x + 3)
				{
					if (y > fr.y + 3 && y < fr.y + fr.height - 3)
					{
						setCursor(cMove);
						mouseAction = 16;
						return;
					}

					if (y >= fr.y - 3 && y <= fr.y + 3)
					{
						setCursor(cNorthResize);
						mouseAction = 1;
						return;
					}

					if (y >= fr.y + fr.height - 3
							&& y <= fr.y + fr.height + 3)
					{
						setCursor(cSouthResize);
						mouseAction = 2;
						return;
					}
				}
			}
		}

		if (twoOrMoreSelected())
		{
			for (int i = 0; i < vObjects.size(); i++)
			{
				GuiControl l = (GuiControl) vObjects.elementAt(i);

				// Compute bounds.
				calculateControlBounds(l);

				if (fr.contains(x, y))
				{
					setCursor(cMove);
					mouseAction = 16;
					return;
				}
			}
		}

		// Is cursor inside active label?
		if (x >= fr.x + 3 && x < (fr.x + fr.width - 3)
			&& (y >= (fr.y + 3) && y < (fr.y + fr.height - 3)))
		{
			setCursor(cMove);
			mouseAction = 16;
			return;
		}

		// Is cursor on right border?
		if (x >= fr.x + fr.width - 3 && x < fr.x + fr.width + 3)
		{
			if (y >= fr.y && y < fr.y + fr.height / 3)
			{
				setCursor(cNEResize);
				mouseAction = 5;
				return;
			}

			if (y >= fr.y + fr.height / 3
					&& y < fr.y + 2 * fr.height / 3)
			{
				setCursor(cEastResize);
				mouseAction = 4;
				return;
			}

			if (y >= fr.y + 2 * fr.height / 3
					&& y < fr.y + fr.height)
			{
				setCursor(cSEResize);
				mouseAction = 6;
				return;
			}
		}

		// Is cursor on left border?
		if (x >= fr.x - 3 && x < fr.x + 3)
		{
			if (y >= fr.y && y < fr.y + fr.height / 3)
			{
				setCursor(cNWResize);
				mouseAction = 9;
				return;
			}

			if (y >= fr.y + fr.height / 3
					&& y < fr.y + 2 * fr.height / 3)
			{
				setCursor(cWestResize);
				mouseAction = 8;
				return;
			}

			if (y >= fr.y + 2 * fr.height / 3
					&& y < fr.y + fr.height)
			{
				setCursor(cSWResize);
				mouseAction = 10;
				return;
			}
		}

		// Is cursor on bottom border?
		if (y >= fr.y + fr.height - 3
				&& y < fr.y + fr.height + 3)
		{
			if (x >= fr.x && x < fr.x + fr.width / 3)
			{
				setCursor(cSWResize);
				mouseAction = 10;
				return;
			}

			if (x >= fr.x + fr.width / 3
					&& x < fr.x + 2 * fr.width / 3)
			{
				setCursor(cSouthResize);
				mouseAction = 2;
				return;
			}

			if (x >= fr.x + 2 * fr.width / 3
					&& x < fr.x + fr.width)
			{
				setCursor(cSEResize);
				mouseAction = 6;
				return;
			}
		}

		// Is cursor on top border?
		if (y >= fr.y - 3 && y < fr.y + 3)
		{
			if (x >= fr.x && x < fr.x + fr.width / 3)
			{
				setCursor(cNWResize);
				mouseAction = 9;
				return;
			}

			if (x >= fr.x + fr.width / 3
					&& x < fr.x + 2 * fr.width / 3)
			{
				setCursor(cNorthResize);
				mouseAction = 1;
				return;
			}

			if (x >= fr.x + 2 * fr.width / 3
					&& x < fr.x + fr.width)
			{
				setCursor(cNEResize);
				mouseAction = 5;
				return;
			}
		}

		// The cursor is reset only when an action was set, so repeated moves outside a control do
		// not call setCursor again.
		if (mouseAction != 0)
		{
			setCursor(cDefault);
			mouseAction = 0;
		}
	}


	// Mouse Operation.
	private transient int operation = 0;

	private transient int objectToInsert = 0;

	private transient DragWindow dragwin = new DragWindow(StaticFuncs.getFrameHandle(this));

  /**
   * Returns a control id, built from the prefix of the given type, that no existing control uses.
   */
  public String getNewControlId(int type)
  {
  	// Default prefix name.
  	String sPrefix;
  	
  	int id = 0;
  	
  	// Use MessageFormat cause it can format string like {0}, {1}, etc
  	MessageFormat mf1 = new MessageFormat( RM.getString(655) );
  	MessageFormat mf2 = new MessageFormat( RM.getString(656) );
  	
  	MessageFormat mf = mf1;
  	sPrefix = GuiControl.getIDPrefix(type);
  	
  	// New generated control id.
  	String newId="";
  	
  	if (!vLabels.isEmpty())
  	{
	   for (;;)
	   {
		  int i=0;
		  // Every existing name is compared with the same candidate; a match ends the scan early,
		  // and only a full pass with no match accepts the candidate. The cost grows with the
		  // number of controls times the number of taken ids.
		  for (i = 0; i < vLabels.size(); i++)
		  {
			 newId = mf.format( new Object[] { sPrefix, new Integer(id) } );

			 String controlId = ((GuiControl)vLabels.elementAt(i)).getName();

			 if (controlId.equals(newId))
				break;
		  }
		  if (i == vLabels.size())
			 break;

		  // From id 1000 on, names are built with the second pattern instead; the id keeps
		  // counting up and is never reset.
		  if (++id > 999)
				 mf = mf2;

	   }
  	}
  	else
  	{
		// With no controls yet, id 0 is taken unchecked.
		newId = mf.format( new Object[] { sPrefix, new Integer(id) } );
  	}
  	return newId;
  }


  /**
   * Add control(label) with attribute gotten from Template manager object.
   */
  public void addControl(Zone z, Object id, TmplMgr tm)
  {
	  	// Get scaled bounds and create GuiControl object based on this.
		Bounds b = StaticFuncs.getScaledBounds( tm.getBounds(id), StaticFuncs.getFontScale() );
		GuiControl l = new GuiControl(id.toString());

		// Call setAttributes only if control is not a chart. Otherwise, do it below.
		if (!tm.isChart(id))
		{
			FontExt f = tm.getFont(id);

			l.setAttributes( f.getFont(),
					tm.getFontColor(id),
					tm.getFillColor(id),
					tm.getAlignment(id),
					tm.getUnderline(id),
					tm.getStrikeout(id),
					tm.getWordWrap(id),
					tm.getBorderStyle(id),
					tm.getBorderColor(id) );
		}
		//When chart is loaded from the template, only show fixed width font.
		else
		{
			l.setFont(fImage);
			l.setForeground(Color.black);
			l.setBackground(null);
			l.setExtendedObject( tm.getChartInfo(id) );
			l.setAlignment (17);
			l.type=6; // chart
		}


	    // Make label-type.
	    if ( tm.isLine(id))
	    {
		   l.type = 3; // line
		   l.setBorderStyle(tm.getLineStyle(id));
		   l.setBorderColor(tm.getBorderColor(id));

		   // Both dimensions set: it is a rectangle
		   if ( b.width > 0 && b.height > 0 )
		   {
			  l.type = 8; // rectangle
			  l.setBackground(tm.getFillColor(id));
		   }
		   else if ( b.width > b.height )
			  b.height = 0;
		   else
			  b.width = 0;
	    }

	    // Template bounds are relative to the zone, so the zone's y is added to give form
	    // coordinates.
	    l.setLocation((int)Math.round(b.x), (int)Math.round(b.y + z.getY()));
	    l.setSize((int)Math.round(b.width), (int)Math.round(b.height));

	    // The type checks below run in order and each may overwrite l.type, so a later check takes
	    // precedence when the template reports more than one kind.
	    if (tm.isLabel(id))
	    {
		   l.type = 1; // label
		   String s = tm.getLabel(id);
		   // A blank label is kept as null, not as whitespace.
		   if (s.trim().equals(""))
		   	s = null;
		   l.setValue( s );
	    }

		if( tm.isPageCount(id) )
		{
			l.type = 10; // page count
			l.setFormat( tm.getFormat(id) );
		}

	    if (tm.isField(id))
	    {
		   l.type = 2; // field
		   l.setSectionId( tm.getSectionId(id) );
		   l.setColName( tm.getColumnName(id) );
		   l.setSuppressDup( tm.getSuppressIfDuplicate(id) );

		   // A blank format leaves the control's format as it was.
		   String s = tm.getFormat(id);
		   if(!"".equals(s.trim()))
			   l.setFormat( tm.getFormat(id));
	    }


	    // Charts already got type 6 above and must not become formulas.
	    if (tm.isFormula(id) && !tm.isChart(id))
	    {
		   l.type = 4; // formula

           try
           {
              if (tm.isSOControl(id))
	          {
                 l.type = 14; // stored procedure
              }

	          SPInfo spi = new SPInfo(l, z);
	          spi.setComponent(this);
	          l.setExtendedObject(spi);
	       }
	       catch(Exception ex)
	       {
	    	  ex.printStackTrace();
	       }

		   l.setFormula( tm.getExpression(id) );
		   l.setSuppressDup( tm.getSuppressIfDuplicate(id) );

		   String s = tm.getFormat(id);
		   if(!"".equals(s.trim()))
			   l.setFormat( tm.getFormat(id));

		   l.setResetCriteria( tm.getResetCriteria(id));
	    }

	    if (tm.isRecordCount(id))
	    {
		   l.type = 15; // record count
		   l.setFormula( tm.getExpression(id) );
		   l.setSuppressDup( tm.getSuppressIfDuplicate(id) );

		   String s = tm.getFormat(id);
		   if(!"".equals(s.trim()))
			   l.setFormat( tm.getFormat(id));

		   l.setResetCriteria( tm.getResetCriteria(id));
	    }

	    if (tm.isImageUrl(id))
	    {
		   l.type = 5; // image url
		   l.setImageUrl( tm.getImageURL(id) );

		   String s = tm.getFormat(id);
		   if( !"".equals(s.trim()))
			   l.setFormat( tm.getFormat(id) );
	    }

	    if (tm.isFormattedText(id))
	    {
		   l.type = 9; // rich text

		   l.extObj = new RichTextControl(
				   tm.getFormattedText(id),
				   StaticFuncs.getFrameHandle( this ) );

		   l.setSectionId( tm.getSectionId(id) );
		   l.setValue(tm.getFormattedText(id));
		   l.setUnderline( tm.getUnderline(id));
	    }

	    if ( tm.isHyperLink( id ) )
	    {
		   l.setType( 13 ); // hyperlink

		   HyperLink hlink = tm.getHyperLink( id );

		   l.setValue( hlink.getCaption() );
		   l.setImageUrl( hlink.getLink() );
		   l.setColName( hlink.getViewer() );
	    }
	    if( tm.isRuntimeParameterField(id) )
	    {
		   l.setType( 11 ); // parameter field

		   l.setValue( tm.getRuntimeParameterField(id) );
		   l.setParamDescription( tm.getRuntimeParamDescr(id) );
		   if( tm.isRuntimeParameterWithLink(id) )
			   l.setType( 12 ); // parameter field with hyperlink
		   else
			   l.setType( 11 );
	    }

	    // Set printable state
	    if (tm.isField(id) || tm.isFormula(id) || tm.isChart(id))
	    {
	    	// Printable state is not taken from the template for these.
	    }
	    else if (tm.isSuppressedWhilePrinting(id))
	    	l.setPrintingOff();
	    else
	    	l.setPrintingOn();

		l.isVisible = tm.isVisible(id);

		l.setLocaleAsString( tm.getLocaleAsString(id) );

		// Count invisible controls
	    if (!l.isVisible)
	    	adjustInvisCount(true);	    

	    l.setZone( z );
	    
	    // Add event handlers for each control
	    l.setScripts( tm.getScripts(id) );
	    
	    l.setDynamic( tm.isDynamic(id) );

	    vLabels.addElement(l);
    	// erwD must be set before controls are added. The generated output is marked stale after
    	// every addition.
    	erwD.erwG.hasBeenGenerated = false;
    	

  }

  /**
   * true adds one and false removes one. Nothing keeps the count from going below zero.
   */
  public void adjustInvisCount(boolean incORdec)
  {
	  invisCount = incORdec?(invisCount+1):(invisCount-1);
  }
  
  /**
   * Add control to container (template).
   * Label based on the active selector will be added to container.
   */
  public GuiControl addControl(int x, int y, int type)
  {
	  	return addControl(x, y, type, true);
  }
}
