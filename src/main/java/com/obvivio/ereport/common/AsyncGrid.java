package com.obvivio.ereport.common;

import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Container for AsyncLine objects that aggregates them into a
 * HashTable of segments (objects of type AsyncLine) and an ordering of them described in a String vector.
 * There are four boundary lines typically (accessible via getX methods), a left, right, top and bottom.
 */
public class AsyncGrid implements Serializable
{

	private static final transient ResourceManager RM = Globals.RM;

	/** Edge masks */
	public static final int NONE = 0; // no edges
	/** Wants left and right edges */
	public static final int VERTICAL = 1; // the leftandright edges
	/** Wants top and bottom edges */
	public static final int HORIZONTAL = 2; // the topand bottom edges
	
	final static int START = 4;
	final static int END = 8;

	/** The segments */
	Hashtable htSegs = new Hashtable();
	/** The ordering of the segments */
	public Vector vOrder = new Vector();
	/** The nested zone boundary list */
	public Vector vZones = new Vector();
	/** The list of zone order (and 'height' settings) of the zones */
	Vector vZoneCords = new Vector();
	/** The virtual display offset */
	public Point pOffset = new Point();

	// outer-most boundary lines
	AsyncLine alR, alL, alT, alB, alTemp1 = null, alTemp2 = null, alTemp3 = null, alTemp4 = null;

	/** Line draw color */
	public Color cDrag = Color.black;

	// fixed bounds of the grid
	Rectangle rBounds = new Rectangle(0, 0, Globals.inchesToPixels(50.0, Globals.getScreenResolution()), 1440);

	// component repainted when a line moves; null suppresses repainting
	transient Component c = null;

	// are we in "construction" time ?
	public boolean isCT = false;

	// mouse handler object associated with the component
	public transient Object mh = null;

	// whether this grid is suppressed while printing
	private boolean bSuppressedWhilePrinting = false;

	/** 
	 * Grid constructor.
	 */
	public AsyncGrid()
	{
	}

	/**
	 * Sets the style and color to all edges
	 * @param iStyle Line style.
	 * @param cColor Line color.
	 */
	public void setEdgesProps(int iStyle, Color cColor)
	{
		for(Enumeration e = htSegs.elements(); e.hasMoreElements();)
		{
			AsyncLine al = (AsyncLine) e.nextElement();
			// Applies to every segment, not only the four edges.
			al.borderStyle = iStyle;
			al.borderColor = cColor;
		}//for
	}//setEdgesProps
	
	/** 
	 * Grid constructor. 
	 * @param c Parent component.
	 * @param x X coordinate.
	 * @param y Y coordinate.
	 * @param nRows Number of rows.
	 * @param nCols Number of columns.
	 * @param sizeRow Row size.
	 * @param sizeCol Column size.
	 */
	public AsyncGrid(Component c, int x, int y, int nRows, int nCols, int sizeRow, int sizeCol)
	{
		this(c, x, y, nRows * sizeRow, nCols * sizeCol);
		try
		{
			// The edges already exist, so only interior lines are added. With nCols = 3, sizeCol =
			// 100 and x = 10 this gives verticals at 110 and 210, between the left edge at 10 and
			// the right edge at 310.
			for ( int j = 1; j < nCols; j++ )
				alTemp1 = addSegment(null, alT, alB, (double) (x + j * sizeCol));
			for ( int i = 1; i < nRows; i++ )
				alTemp1 = addSegment(null, alL, alR, (double) (y + i * sizeRow));
		}
		catch ( Exception ex )
		{
			// An exception leaves the grid with whatever lines were added so far.
			ex.printStackTrace();
		}//catch
	}

	/**
	 * Scale all the coordinates according to scale ratio
	 * @param relativeScale
	 */
	public void rescale(double relativeScale)
	{
		for (Enumeration e = htSegs.elements(); e.hasMoreElements();)
		{
			AsyncLine al = (AsyncLine) e.nextElement();
			// Horizontal lines move in y and vertical lines in x. Coordinates are truncated to
			// whole units, and each move repaints when a component is set.
			if ((al.type & HORIZONTAL) == HORIZONTAL)
			{
				this.setYCord(al, (int) (al.y * relativeScale));
			}
			else if ((al.type & VERTICAL) == VERTICAL)
			{
				this.setXCord(al, (int) (al.x * relativeScale));
			}
		}
	}
	/** 
	 * Grid constructor. 
	 * @param c Parent component.
	 * @param x X coordinate.
	 * @param y Y coordinate.
	 * @param w Width.
	 * @param h Height.
	 * @param sZoneID Name of zone.
	 * @param iZoneY Y coordinate of zone.
	 */
	public AsyncGrid(Component c, double x, double y, double w, double h, String sZoneID, double iZoneY)
	{
		this(c, x, y, w, h);
		vZones.addElement(sZoneID);
		alT.zone = sZoneID;
		// Edge offsets are stored relative to the zone top, iZoneY.
		alT.yOffset = alT.y - iZoneY;
		alB.zone = sZoneID;
		alB.yOffset = alB.y - iZoneY;
	}

	/** 
	 * Grid constructor. 
	 * @param c Parent component.
	 * @param x X coordinate.
	 * @param y Y coordinate.
	 * @param w Width.
	 * @param h Height.
	 */
	public AsyncGrid(Component c, double x, double y, double w, double h)
	{
		alT = new AsyncLine(x, y, w, this.HORIZONTAL);
		alB = new AsyncLine(x, (y + h), w, this.HORIZONTAL);
		alL = new AsyncLine(x, y, h, this.VERTICAL);
		alR = new AsyncLine((x + w), y, h, this.VERTICAL);

		// update the HashTables with the outer-most lines of the grid
		htSegs.put("#HT", alT);
		htSegs.put("#HB", alB);
		htSegs.put("#VL", alL);
		htSegs.put("#VR", alR);

		vOrder.addElement("#HT");
		vOrder.addElement("#HB");
		vOrder.addElement("#VL");
		vOrder.addElement("#VR");

		try
		{
			// Each edge is attached to the two edges it meets. An exception here is only printed,
			// and construction continues.
			alL.attachTop(alT);
			alL.attachBottom(alB);
			alR.attachTop(alT);
			alR.attachBottom(alB);
			alT.attachLeft(alL);
			alT.attachRight(alR);
			alB.attachLeft(alL);
			alB.attachRight(alR);
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		// A null c stores no mouse handler, and mh stays null either way.
		setComponent(c, null);
	}
	
	/** Does nothing. */
	public void clear() { }

	/** 
	 * Retrieves the parent component.
	 * @return Component. 
	 */
	public Component getComponent()
	{
		return c;
	}

	/** 
	 * Sets the parent component.
	 * @param c
	 * @param obj Mouse handler, stored only if c is not null.
	 */
	public void setComponent(Component c, Object obj)
	{
		// The handler is replaced only when the component is non-null. A null component clears c
		// but keeps the old handler.
		if(c != null)
			mh = obj;
		this.c = c;
	}

	/**
	 * Setup the nested zones in the grid, the order is specified by the vZones vector
	 * @param zID
	 */
	public void addZone(String zID)
	{
		vZones.addElement(zID);
	}
	
	/**
	 * Get all Zones.
	 * @return Vector of Zones.
	 */
	public Vector getZones()
	{
		return vZones;
	}

	/**
	 * Clear all Zones.
	 */
	public void clearZones()
	{
		// The vector is emptied before being replaced, so a reference obtained earlier from
		// getZones is left empty and is no longer tracked.
		vZones.removeAllElements();
		vZones = new Vector();
	}
	

	/**
	 * Minimum x coordinate.
	 * @return Return minimum x coordinate.
	 */
	public double getMinX()
	{
		return alL.x;
	}

	/**
	 * Minimum Y coordinate.
	 * @return Return minimum y coordinate.
	 */
	public double getMinY()
	{
		return alT.y;
	}

	/**
	 * Max Y coordinate.
	 * @return Max Y coordinate.
	 */
	public double getMaxY()
	{
		return alB.y;
	}

	/**
	 * Maximum x coordinate.
	 * @return Return maximum x coordinate.
	 */
	public double getMaxX()
	{
		return alR.x;
	}

	/**
	 * Top line.
	 * @return Return top line.
	 */
	public AsyncLine getTopLine()
	{
		return alT;
	}
	
	/**
	 * Bottom line.
	 * @return Return bottom line.
	 */
	public AsyncLine getBottomLine()
	{
		return alB;
	}
	/**
	 * Left line.
	 * @return Return left line.
	 */
	public AsyncLine getLeftLine()
	{
		return alL;
	}
	/**
	 * Right line.
	 * @return Return right line.
	 */
	public AsyncLine getRightLine()
	{
		return alR;
	}

	/**
	 * Returns a list of the cumulative y-coordinate heights for each zone in the zone list
	 * @return vec
	 */
	public Vector getZoneCords()
	{
		return vZoneCords;
	}

	/**
	 * Returns the mouse handler object.
	 * @return Mouse handler.
	 */
	public Object getMouseHandler()
	{
		return this.mh;
	}

	/** 
	 * Add a line to the grid.  Takes an AsyncLine as an argument.
	 * @param al AsyncLine Object.
	 * @return Id string for the line.
	 * @throws Exception.
	 */
	public String addLine(AsyncLine al) throws Exception
	{
		// The same 999-ID limit and null-key behaviour apply as in addSegment.
		String sID = autoID(al.type);
		htSegs.put(sID, al);
		vOrder.addElement(sID);
		return sID;
	}

	/** 
	 * Add a segment to the grid between two bounding lines.
	 * @param sID Id of the segment, or null to generate one.
	 * @param alStart First bounding line.
	 * @param alEnd Second bounding line.
	 * @param absOffset Absolute offset of the new segment.
	 * @return The new segment.
	 * @throws Exception.
	 */
	public AsyncLine addSegment(String sID, AsyncLine alStart, AsyncLine alEnd, double absOffset) throws Exception
	{
		AsyncLine alS = null, alE = null, al;
		//horizontal line
		if ((alStart.type & this.VERTICAL) == this.VERTICAL)
		{
			//alStart is on left
			if (alStart.x <= alEnd.x)
			{
				alS = alStart;
				alE = alEnd;
			}
			//alEnd is on left
			else
			{
				alS = alEnd;
				alE = alStart;
			}
		}
		else //vertical line
		{
			//alStart is on top
			if (alStart.y <= alEnd.y)
			{
				alS = alStart;
				alE = alEnd;
			}
			//alEnd is on top
			else
			{
				alS = alEnd;
				alE = alStart;
			}
		}
		al = new AsyncLine(alS, alE, absOffset);
		if (sID == null)
		{
			// autoID returns null once 999 IDs of a kind are taken. Hashtable rejects null keys,
			// so put then throws NullPointerException.
			sID = autoID(al.type);
		}
		htSegs.put(sID, al);
		vOrder.addElement(sID);
		return al;
	}

	/**
	 * Shift all horizontal lines which are below belowY by deltaY points
	 */
	public void shiftLinesBelow(double belowY, double deltaY)
	{
		//prevent redraw while we batch updates
		Component cBackup = c;
		// With c null, setYCord skips the per-line repaint, and nothing is repainted when c is
		// restored. Lines exactly at belowY do not move.
		c = null;
		for ( Enumeration e = htSegs.elements(); e.hasMoreElements();)
		{
			AsyncLine al = (AsyncLine) e.nextElement();
			if ((al.type & this.HORIZONTAL) != this.HORIZONTAL)
				continue;
			if (al.getY() > belowY)
				setYCord(al, (al.getY() + deltaY));
		}
		//enable redraw again
		c = cBackup;
	}

	/** 
	 * Set the fixed bounds on the grid. 
	 * @param x X coordinate.
	 * @param y Y coordinate.
	 * @param width Width of zone.
	 * @param height Height of zone.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		rBounds.setLocation(x, y);
		rBounds.setSize(width, height);
	}

	/** 
	 * Offset the viewing point to 2D space (used with scroller).
	 * @param x X coordinate.
	 * @param y Y coordinate.
	 */
	public void setOffset(int x, int y)
	{
		pOffset.setLocation(x, y);
	}

	/** 
	 * Retrieves the segment HashTable.
	 */
	public Hashtable getSegments()
	{
		return htSegs;
	}

	/**
	 * Returns the order Vector in this context.
	 */
	public Vector getOrder()
	{
		return vOrder;
	}

	/**
	 * Returns a String containing the IDs of the lines that bound a given segment in the 
	 * "BOUNDS={start,end}" format.
	 */
	public String describeBounds(AsyncLine al)
	{
		// Bounds are matched by identity. A bound not held in the table shows as "null", and if
		// both bounds are the same line only the start is filled.
		AsyncLine alStart = al.alStart;
		AsyncLine alEnd = al.alEnd;
		Enumeration e = htSegs.keys();
		String sStart = null;
		String sEnd = null;
		while ( e.hasMoreElements() )
		{
			String sID = (String) e.nextElement();
			AsyncLine alTemp = (AsyncLine) htSegs.get(sID);
			if ( alTemp == alStart )
				sStart = sID;
			else
			{
				if ( alTemp == alEnd )
					sEnd = sID;
			}
		}

		return String.valueOf(new StringBuffer("BOUNDS={").append(sStart).append(",").append(sEnd).append("}"));
	}

	/** 
	 * Retrieves a segment from the hashtable with ID given as a String.
	 * @param sID Key for searching hashtable.
	 * @return AsyncLine object. 
	 */
	public AsyncLine getSegment(String sID) throws Exception
	{
		// A null ID makes Hashtable.get throw NullPointerException. An unknown ID throws
		// RuntimeException, even though only Exception is declared.
		AsyncLine al = (AsyncLine) htSegs.get(sID);
		if ( al != null )
			return al;
		throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_GETSEGMENT), sID));
	}
	
	/**
	 * Check whether segment should be printed on excluded (on-excluding) zones, when printing
	 * @return Returns true if segment should not be printed on excluding zones.
	 */
	public boolean isSuppressedWhilePrinting()
	{
		if(this.bSuppressedWhilePrinting)
			return true;
		return false;
	}

	/**
	 * Set printing initiated on-excluded zone, inform segment
	 */
	public void setPrintingOn()
	{
		// Turning printing on clears the suppression flag; setPrintingOff sets it.
		this.bSuppressedWhilePrinting = false;
	}

	/**
	 * Set printing initiated on-excluding zone, inform segment
	 */
	public void setPrintingOff()
	{
		this.bSuppressedWhilePrinting = true;
	}

	/** 
	 * Return true if the screen coordinates are pointing on the virtual coordinate
	 * of one of the segments we are managing.
	 */
	public boolean hitSegment(Point p)
	{
		return (detectSegment(p) != null);
	}

	/**
	 * Generates an unused segment ID ("#V<n>" for vertical lines, "#H<n>" otherwise),
	 * or null if none is left.
	 */
	String autoID(int type)
	{
		// Scans #V0..#V998 (or #H0..#H998) for the first free ID. Only a type exactly equal to
		// VERTICAL yields a #V ID. The fixed edge IDs #HT, #HB, #VL and #VR never clash, because
		// generated IDs end in digits.
		int id = 0;
		String sID = null;
		if ( type == this.VERTICAL )
		{
			while ( id < 999 )
			{
				sID = "#V".concat(String.valueOf(id));
				if ( !htSegs.containsKey(sID) )
					break;
				id++;
			}
			// failed to get an autoID, too many segments!
			if ( id == 999 )
				sID = null;
			return sID;
		}

		else
		{
			while ( id < 999 )
			{
				sID = "#H".concat(String.valueOf(id));
				if ( !htSegs.containsKey(sID) )
					break;
				id++;
			}
			// failed to get an autoID, too many segments!
			if ( id == 999 )
				sID = null;
			return sID;
		}
	}

	/**
	 * Draws every segment as a raised 3D bar in the given color
	 */
	public void drawSegments(Graphics g, Color c)
	{
		g.setColor(c);
		Enumeration e = htSegs.elements();
		while ( e.hasMoreElements() )
		{
			AsyncLine al = (AsyncLine) e.nextElement();

			// Only a type exactly equal to HORIZONTAL is drawn horizontally; any other type is
			// drawn as vertical.
			if ( al.type == this.HORIZONTAL )
			{
				//horizontal
				g.fill3DRect((-1 + Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false) + pOffset.x), (-1 + Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false) + pOffset.y), (2 + Globals.pointsToPixels(al.l, StaticFuncs.getFontScale(), false)), 3, true);
			}
			else
			{
				//vertical
				g.fill3DRect((-1 + Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false) + pOffset.x), (-1 + Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false) + pOffset.y), 3, (2 + Globals.pointsToPixels(al.l, StaticFuncs.getFontScale(), false)), true);
			}
		}
	}

	/** 
	 * Sets the drawing coordinates for the zones.
	 * @param vZoneCords
	 */
	public void setZoneCords(Vector vZoneCords)
	{
		this.vZoneCords = vZoneCords;
	}

	/**
	 * Draws the edges of every visible zone, stacking the zones one below the other
	 */
	public void drawZones(Graphics g, Color c)
	{
		int srcY = 0, dstY = 0;
		for ( int i = 0; i < vZoneCords.size(); i++ )
		{
			// fetch the zone height/info and call the respective draw method
			ZoneCordInfo zci = (ZoneCordInfo) vZoneCords.elementAt(i);
			if ( !zci.isHidden )
				drawEdges(g, srcY, zci.h, dstY, this.pOffset, c);
			dstY += zci.h;
			// The destination advances by the full height even for hidden zones, while the source
			// advances by the hidden height.
			if(zci.isHidden)
				srcY += zci.hiddenHeight;
			else 
				srcY += zci.h;
		}
	}

	

	/**
	 * Return yFix to align a y-coordinate with an appropriate zone
	 * @param y Y coordinate.
	 * @return yFix
	 */
	public int calcYFix2(int y)
	{
		// iterate the zones while keeping track of the
		// zone top and zone height until we find the right zone
		if ( y < 0 )
			return y;
		// Walks the zones while accumulating the grid offset (yAG) and the visible offset (yVis).
		// A hidden zone adds its hidden height to yAG but only 5 to yVis. Example: a visible zone
		// of 100, a hidden zone with hidden height 80, then a visible zone of 50. For y = 200 the
		// walk reaches the third zone with yAG = 180 and yVis = 105, so 75 is returned. A y past
		// every zone gets the full accumulated difference.
		int yAG = 0, yVis = 0, h;
		ZoneCordInfo zci;
		for ( int i = 0; i < vZoneCords.size(); i++ )
		{
			zci = (ZoneCordInfo) vZoneCords.elementAt(i);
			// set h to hidden-offset height
			h = (zci.isHidden) ? zci.getHiddenHeight() : zci.getHeight();
			if ( yAG <= y && yAG + h > y )
				return (yAG - yVis);
			//zone before y position

			if ( zci.isHidden )
			{
				yAG += zci.getHiddenHeight();
				yVis += 5;
			}
			else
			{
				yAG += zci.getHeight();
				yVis += zci.getHeight();
			}
		}
		return (yAG - yVis);
	}


	/**
	 * Return yFix to align a y-coordinate with an appropriate zone
	 * @param y Y coordinate.
	 * @return yFix
	 */
	public int toVisibleY(int y)
	{
		// iterate the zones while keeping track of the
		// zone top and zone height until we find the right zone
		if ( y < 0 )
			return y;
		// Unlike calcYFix2, membership is tested on each zone's own y and h. A hidden zone that
		// contains y does not stop the walk, so the offset keeps growing past it.
		int yAG = 0, yVis = 0;
		ZoneCordInfo zci;
		for ( int i = 0; i < vZoneCords.size(); i++ )
		{
			zci = (ZoneCordInfo) vZoneCords.elementAt(i);
			if ( zci.y <= y && zci.y + zci.h > y )
				if ( !zci.isHidden )
					return (yAG - yVis);
			if ( zci.isHidden )
			{
				yAG += zci.getHiddenHeight();
				yVis += 5;
			}
			else
			{
				yAG += zci.getHeight();
				yVis += zci.getHeight();
			}
		}
		return (yAG - yVis);
	}


	/**
	 * Return zone min-height by sName
	 * @param sName Zone name.
	 * 
	 * Min-height is the largest distance from the zone top to a horizontal line
	 * inside the zone, plus 4.
	 * 
	 * @return minH
	 */
	public int getZoneMinHeight(String sName)
	{
		ZoneCordInfo zci = null;
		int i = 0;
		// find the zone with the given name
		for ( i = 0; i < vZoneCords.size(); i++ )
		{
			zci = (ZoneCordInfo) vZoneCords.elementAt(i);
			if ( zci.getName().equals(sName) )
				break;
		}
		// zci == null covers an empty zone list. Otherwise, a name that is not found leaves i
		// equal to the size.
		if ( i == vZoneCords.size() || zci == null )
			throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_ASYNCGRID_UNABLE_TO_FIND_ZONE), sName));

		// check if zone is hidden
		int minH = 0, zH = !zci.isHidden ? zci.getHeight() : zci.getHiddenHeight();
		int yFix = toVisibleY(zci.y + zH - 1);
		for ( Enumeration e = htSegs.elements(); e.hasMoreElements(); )
		{
			// sweep
			AsyncLine al = (AsyncLine) e.nextElement();
			if ( al.type == HORIZONTAL )
			{

				int y = Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false) - yFix;
				// Only lines strictly inside the zone count. The result is at least 4, even when
				// no line counts.
				if ( y > zci.y && y < zci.y + zH )
					if ( minH < (y - zci.y) )
						minH = y - zci.y;
			}
		}
		return minH + 4;
	}


	/**
	 * Returns the vertical range (as x = min, y = max) of the run of visible zones
	 * containing the given line.
	 */
	public Point getVerticalLimits(AsyncLine al)
	{
		// iterate the zones until we find the visible zone holding the line
		ZoneCordInfo zci;
		int i = 0, yFix, minY, maxY, lineY;
		for ( i = 0; i < vZoneCords.size(); i++ )
		{
			zci = (ZoneCordInfo) vZoneCords.elementAt(i);
			// check if zone is hidden
			if ( !zci.isHidden )
				if ((lineY = Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false)-calcYFix2(Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(),false))) >= zci.y)
					if ( lineY <= zci.y + zci.h )
					{
						yFix = toVisibleY(zci.y);
						minY = zci.y + yFix - 1;
						maxY = zci.y + zci.h + yFix;

						// check surrounding zones for more precise info

						for ( int j = i - 1; j >= 0; j-- )
						{
							zci = (ZoneCordInfo) vZoneCords.elementAt(j);
							if ( zci.isHidden )
								break;
							minY = zci.y + yFix - 1;

						}

						// Starts at i itself, so maxY is at least that zone's bottom, then grows
						// through the following visible zones.
						for ( int j = i; j < vZoneCords.size(); j++ )
						{
							zci = (ZoneCordInfo) vZoneCords.elementAt(j);
							if ( zci.isHidden )
								break;
							maxY = (zci.y + zci.h) + yFix;

						}
						return new Point(minY, maxY);
					}
		}

		// Reached when the line lies in no visible zone, including when no zones are set.
		throw new RuntimeException(RM.getString(R_common.EXC_ASYNCGRID_UNABLE_TO_FIND_ZONE_FOR_HORZLINE));
	}

	/**
	 * Draws the segments falling within the source band y..y+h at the destination dY
	 */
	public void drawEdges(Graphics g, int y, int h, int dY, Point pShift, Color c)
	{
		g.setColor(c);
		Enumeration e = htSegs.elements();
		while ( e.hasMoreElements() )
		{
			// sweep
			AsyncLine al = (AsyncLine) e.nextElement();

			if ( al.type == VERTICAL )
			{
				//vertical
				if ( y <= Globals.pointsToPixels(al.y + al.l, StaticFuncs.getFontScale(), false) && y + h >= Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false) )
				{

					// Clips the vertical line to the source band and moves it to dY. Example: a
					// band with y = 100 and h = 50 and a line from 80 to 200 pixels give yy = 100
					// and ll = 50, drawn from dY + pShift.y.
					int yy = Math.max(y, Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false));
					int ll = Math.min(y + h, Globals.pointsToPixels(al.y + al.l, StaticFuncs.getFontScale(), false)) - yy;

					yy += dY - y + pShift.y;
					int xc = (Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false) + pShift.x);
					int yc1 = yy;
					int yc2 = yy + ll;

					// skip zero-length lines
					if ( yc2 - yc1 != 0 )
						g.fill3DRect(xc - 1, yc1 - 1, 3, (yc2 - yc1) + 2, true);
				}
			}
			else
			{
				// Verify that endpoints are within visible area,  y-h
				if ( al.zone != null )
				{

					for ( int i = 0; i < vZoneCords.size(); i++ )
					{
						ZoneCordInfo zci = (ZoneCordInfo) vZoneCords.elementAt(i);
						if ( al.zone.equals(zci.getName()) )
						{
							if ( !zci.isHidden )
							{
								if ( y <= Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false) && y + h >= Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false) )
								{
									int yy = (Math.max(y, Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false)) - y) + dY + pShift.y;
									int xc1 = Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false) + pShift.x;
									int xc2 = Globals.pointsToPixels(al.x + al.l, StaticFuncs.getFontScale(), false) + pShift.x;
									int yc = yy;
									g.fill3DRect(xc1 - 1, yc - 1, (xc2 - xc1) + 2, 3, true);
								}
							}
							break;
						}
					}
				}

				else if ( y <= Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false) && y + h >= Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false) )
				{
					// drawEdges only in the intersection between y & y-h (zone boundaries)  and al.y
					// then add in dY
					int yy = (Math.max(y, Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false)) - y) + dY + pShift.y;
					int xc1 = Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false) + pShift.x;
					int xc2 = Globals.pointsToPixels(al.x + al.l, StaticFuncs.getFontScale(), false) + pShift.x;

					int yc = yy;
					g.fill3DRect(xc1 - 1, yc - 1, (xc2 - xc1) + 2, 3, true);
				}
			}
		}
	}
	
	/**
	 * Draws the segments falling within the source band using each line's border style and color, scaled
	 */
	public void drawEdges(Graphics g, double srcY, double srcH, double destY, Point pShift, float srcFontScale, float scale, double resolution)
	{
		int dDY, yy, ll, yc, yc1, yc2, xc, xc1, xc2;
		
		int y = Globals.pointsToPixels(srcY, srcFontScale, false);
		int h = Globals.pointsToPixels(srcH, srcFontScale, false);
		int dY = Globals.pointsToPixels(destY, srcFontScale, true);
		
		Enumeration e = htSegs.elements();
		while ( e.hasMoreElements() )
		{
			// sweep
			AsyncLine al = (AsyncLine) e.nextElement();

			if ( al.type == VERTICAL )
			{
				//vertical
				if ( y <= Globals.pointsToPixels(al.y + al.l, srcFontScale, false) && y + h >= Globals.pointsToPixels(al.y, srcFontScale, false) )
				{
					yy = Math.max(y, Globals.pointsToPixels(al.y, srcFontScale, false));
					ll = Math.min(y + h, Globals.pointsToPixels(al.y + al.l, srcFontScale, false)) - yy;
					
					dDY = dY - y;
					yy += dDY + pShift.y;
					g.setColor(al.borderColor);
					// Scaling is applied after the offset is added, so pShift is scaled too.
					xc = (int)((Globals.pointsToPixels(al.x, srcFontScale, false) + pShift.x) * scale);
					yc1 = (int)(yy * scale);
					yc2 = (int)((yy + ll) * scale);
					StaticFuncs.DDALine(g, xc, yc1, xc, yc2, al.borderStyle);
				}
			}
			else 
			{
				if ( y <= Globals.pointsToPixels(al.y, srcFontScale, false) && y + h >= Globals.pointsToPixels(al.y, srcFontScale, false) )
				{
					// yy already has y subtracted, so destY is added directly. Horizontal lines
					// here are drawn regardless of zone.
					dDY = dY;
					yy = (Math.max(y, Globals.pointsToPixels(al.y, srcFontScale, false)) - y);
					yy += dDY + pShift.y;
					g.setColor(al.borderColor);
					xc1 = (int)((Globals.pointsToPixels(al.x, srcFontScale, false) + pShift.x) * scale);
					xc2 = (int)((Globals.pointsToPixels(al.x + al.l, srcFontScale, false) + pShift.x) * scale);
					yc = (int)(yy * scale);
					StaticFuncs.DDALine(g, xc1, yc, xc2, yc, al.borderStyle);
				}
			}
		}
	}
	
	/**
	 * Restore all al.passedThru flags to false so that subsequent traversals of the grid will
	 * properly "see" all lines
	 */
	public void restoreVirginity()
	{
		Enumeration e = htSegs.elements();
		while ( e.hasMoreElements() )
		{
			AsyncLine al = (AsyncLine) e.nextElement();
			al.passedThru = false;
		}
	}

	/** 
	 * Moves the given line to newX and repaints the component.
	 */
	public void setXCord(AsyncLine al, double newX)
	{
		al.changeXCord(newX);
		// Clears passedThru on every segment so that later traversals visit all lines again after
		// the move.
		restoreVirginity();
		if ( c != null )
			c.repaint();
	}

	/** 
	 * Moves the given line to newY and repaints the component.
	 */
	public void setYCord(AsyncLine al, double newY)
	{
		al.changeYCord(newY);
		restoreVirginity();
		if ( c != null )
			c.repaint();
	}

	/** 
	 * A convenience method to indicate whether a passed-in AsyncLine is part of the outside world.
	 */
	public boolean isOutermost(AsyncLine al)
	{
		return ( al == alL ) || ( al == alR ) || ( al == alT ) || ( al == alB );
	}

	/** 
	 * Simply returns true if there are maximum, minimum horizontal and vertical edge lines in the grid
	 */
	public boolean hasEdgeAt(Point p)
	{
		Rectangle r = getNearestEdges(p);
		// Both sentinels on each axis must have been replaced, meaning lines were found on all
		// four sides of the point.
		return ( r.x != -1 ) && ( r.y != -1 ) && ( r.width != 65536 ) && ( r.height != 65536 );
	}

	/** 
	 * Finds the nearest vertical lines left and right of the point and the nearest horizontal
	 * lines above and below it, returned as (minX, minY, maxX, maxY); -1 and 65536 mean none found.
	 */
	public Rectangle getNearestEdges(Point p)
	{
		Rectangle r = new Rectangle();
		int maxX = 65536, maxY = 65536, minX = -1, minY = -1;
		Enumeration e = htSegs.elements();
		while ( e.hasMoreElements() )
		{
			AsyncLine al = (AsyncLine) e.nextElement();

			// iterate all zone coords and see if the point hit any
			// of the intervals
			int ty = Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false);
			ZoneCordInfo zci;
			int h;
			int yAG = 0, yVis = 0;
			for ( int i = 0; i < vZoneCords.size(); i++ )
			{
				zci = (ZoneCordInfo) vZoneCords.elementAt(i);
				h = (zci.isHidden) ? zci.getHiddenHeight() : zci.getHeight();
				// The line's screen y becomes its y minus the hidden-zone offset of its zone, as
				// in calcYFix2, or the zone top when that zone is hidden. A line beyond every zone
				// keeps its unmapped y.
				if ( yAG <= Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false) && yAG + h > Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false) )
					ty = (zci.isHidden) ? zci.y : (Globals.pointsToPixels(al.y, StaticFuncs.getFontScale(), false) - (yAG - yVis));
				if ( zci.isHidden )
				{
					yAG += zci.getHiddenHeight();
					yVis += 5;
				}
				else
				{
					yAG += zci.getHeight();
					yVis += zci.getHeight();
				}
			}

			if ( p.x > Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false) && p.y > ty && p.y < ty + Globals.pointsToPixels(al.l, StaticFuncs.getFontScale(), false) && al.type == VERTICAL )
				if ( minX < Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false) )
					minX = Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false);
			if ( p.x < Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false) && p.y > ty && p.y < ty + Globals.pointsToPixels(al.l, StaticFuncs.getFontScale(), false) && al.type == VERTICAL )
				if ( maxX > Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false) )
					maxX = Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false);
			if ( p.y > ty && p.x > Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false) && p.x < Globals.pointsToPixels(al.x + al.l, StaticFuncs.getFontScale(), false) && al.type == HORIZONTAL )
				if ( minY < ty )
					minY = ty;
			if ( p.y < ty && p.x > Globals.pointsToPixels(al.x, StaticFuncs.getFontScale(), false) && p.x < Globals.pointsToPixels(al.x + al.l, StaticFuncs.getFontScale(), false) && al.type == HORIZONTAL )
				if ( maxY > ty )
					maxY = ty;
		}
		// The Rectangle is only a carrier: width and height hold maxX and maxY, not sizes. The
		// sentinels -1 and 65536 remain where no line qualifies. Comparisons are strict, so a line
		// passing through the point itself is ignored.
		r.setBounds(minX, minY, maxX, maxY);
		return r;
	}
	
	/** 
	 * Detects whether a segment lies on a point in virtual coordinates and returns the segment if it does.
	 */
	AsyncLine detectSegment(Point p)
	{
		Rectangle r = new Rectangle();
		Enumeration e = htSegs.elements();
		while ( e.hasMoreElements() )
		{
			AsyncLine al = (AsyncLine) e.nextElement();

			// iterate all zone coords and see if the point hit any
			// of the intervals
			int startY = (Globals.pointsToPixels(al.getY(), StaticFuncs.getFontScale(), false));
			int endY = (Globals.pointsToPixels(al.getY() + al.getLength(), StaticFuncs.getFontScale(), false));
			int hiddenHeight = 0, tempY = 0;
			boolean bHidden = false;
			int lastZoneY = 0;
			// Maps the line's start to visible space. If the zone where the running total first
			// reaches startY is hidden, the start snaps to that zone's y. Otherwise the extra
			// height of the hidden zones passed so far is subtracted.
			for ( int i = 0; i < vZoneCords.size(); i++ )
			{
				ZoneCordInfo zci = (ZoneCordInfo) vZoneCords.elementAt(i);
				bHidden = false;
				lastZoneY = zci.y;
				if ( zci.isHidden )
				{
					hiddenHeight += zci.getHiddenHeight() - zci.getHeight();
					tempY += zci.getHiddenHeight();
					bHidden = true;
				}
				else
					tempY += zci.getHeight();
				if ( tempY >= startY )
					break;
			}
			if ( !bHidden )
				startY -= hiddenHeight;
			else
				startY = lastZoneY;

			hiddenHeight = 0;
			tempY = 0;
			lastZoneY = -1;
			// Same mapping for the end, except that a hidden end snaps to the top of the first
			// zone in the trailing run of hidden zones. The -1 marker tracks where that run
			// starts.
			for ( int i = 0; i < vZoneCords.size(); i++ )
			{
				ZoneCordInfo zci = (ZoneCordInfo) vZoneCords.elementAt(i);
				bHidden = false;
				if ( zci.isHidden )
				{
					hiddenHeight += zci.getHiddenHeight() - zci.getHeight();
					tempY += zci.getHiddenHeight();
					bHidden = true;
					if ( lastZoneY == -1 )
						lastZoneY = zci.y;

				}
				else
				{
					tempY += zci.getHeight();
					lastZoneY = -1;
				}

				if ( tempY >= endY )
					break;
			}
			if ( !bHidden )
				endY -= hiddenHeight;
			else
				endY = lastZoneY;

			if ( al.getType() == HORIZONTAL )
			{
				r.setBounds(Globals.pointsToPixels(al.getX(), StaticFuncs.getFontScale(), false), startY - 1, Globals.pointsToPixels(al.getLength(), StaticFuncs.getFontScale(), false), 3);
			}
			else
			{
				r.setBounds((Globals.pointsToPixels(al.getX(), StaticFuncs.getFontScale(), false) - 1), startY, 3, endY - startY);
			}
			// Hit boxes are 3 pixels across, centred on the line. Segments are tried in Hashtable
			// order, which is unspecified, so where boxes overlap any of them may be returned.
			if ( r.contains(p) )
			{
				return al;
			}
		}
		return null;
	}
}
