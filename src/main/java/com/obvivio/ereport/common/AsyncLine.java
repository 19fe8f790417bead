/*
 * Models one horizontal or vertical segment of a layout grid, with position and length in points,
 * plus the links that let segments move together. A segment records the two perpendicular segments
 * it starts and ends on, and each of those records it in its own dependents list, so moving a
 * segment can stretch or shift everything attached to it. The resize-limit methods scan the grid's
 * segments for the nearest parallel segment that overlaps this one and convert that position to
 * pixels. Movement marks each visited segment with passedThru, and nothing here clears the mark,
 * so callers must reset it before the next move.
 */
package com.obvivio.ereport.common;

import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class AsyncLine implements Serializable
{
   private final static transient ResourceManager RM = Globals.RM;
   double x = -1; // X Coordinate of line
   double y = -1; // Y Coordinate of line
   double l = -1; // Length of line
   /**
    * Tested both by equality and as bit flags; a value of 0 makes a line unusable as the base of a
    * connector, which the two-line constructor rejects.
    */
   int type = 0; 
   // Type of the line: horizontal(2) or vertical(1)
   public AsyncLine alStart = null;
   public AsyncLine alEnd = null;
   /**
    * Lines whose alStart or alEnd is this line; changeXCord and changeYCord walk this list to
    * adjust them.
    */
   Vector vDependents = new Vector();
   /**
    * Transient, so a deserialized line always starts unmarked.
    */
   transient boolean passedThru = false;
   // Flag to mark that while moving an object this line is already processed
   int borderStyle=ACJConstants.L_SINGLE;
   Color borderColor=Color.black; 

   public String zone=null; // Region name of line
   public double yOffset = 0.0;
   public String getBoundsInfoString()
   {
	return new StringBuffer().append("TYPE=").append(type).append("  X=").append(x).append("  Y=").append(y).append(" LENGTH=").append(l).append(" ").toString();
   }
    
   public String toString()
   {
	StringBuffer pl = new StringBuffer().append(" X=").append(x).append(" pt Y=").append(y).append(" pt L=").append(l);
	pl.append(" pt");
	return pl.toString();       
   }
   
   public void setBorder(int style, Color c)
   {
		borderStyle = style;
		borderColor = c;
   }

   public int getBorderStyle()
   {
		return borderStyle;
   }

   public Color getBorderColor()
   {
		return borderColor;
   }

    
   public double getX()
   {
        return x;
   }
    
   public double getY()
   {
        return y;
   }
    
   public double getLength()
   {
        return l;
   }
    
   public int getType()
   {
        return type;
   }

   /**
    * Returns the live list, so changes made by the caller affect later moves.
    */
   public Vector getDependents()
   {
        return vDependents;
   }
    
   /**
    * Empties the old list before replacing it, so a reference obtained earlier from getDependents
    * also ends up empty and is no longer the list this line updates.
    */
   public void clearDependents()
   {
        vDependents.removeAllElements();
        vDependents = new Vector();
   }
    
   public boolean hasPassedThru()
   {
        return passedThru;
   }
    
   public void setPassedThru(boolean b)
   {
        passedThru = b;
   }

   /**
    * Creates an unattached line; alStart and alEnd stay null until an attach method sets them.
    */
   public AsyncLine(double x, double y, double l, int type)
   {
        this.x = x;
        this.y = y;
        this.l = l;
        this.type = type;
   }
    
   /**
    * Builds a connector between two parallel lines and registers it as a dependent of both. For
    * example horizontal lines at y=10 and y=50 with otherCord 30 yield a vertical line at x=30
    * starting at y=10 with length 40. The length is alEnd's position minus alStart's, so it is
    * negative if alEnd lies above alStart.
    */
   AsyncLine(AsyncLine alStart, AsyncLine alEnd, double otherCord) throws Exception
   {
        if (alStart.type != alEnd.type)
            throw new RuntimeException(RM.getString(R_common.EXC_ASYNCLINE_DIFFERENT_TYPES));
        if (alStart.vDependents.contains(this) ||  alEnd.vDependents.contains(this))
            throw new RuntimeException(RM.getString(R_common.EXC_ASYNCLINE_EARLIER_SPECIFIED));
        this.alStart = alStart;
        this.alEnd = alEnd;
        alStart.vDependents.addElement(this);
        alEnd.vDependents.addElement(this);
        if (alStart.type == 2)
        {
            type = 1;
            x = otherCord;
            y = alStart.y;
            l = alEnd.y - y;
        }
        else if (alStart.type == 1)
        {
            type = 2;
            x = alStart.x;
            y = otherCord;
            l = alEnd.x - x;
        }
        else
            throw new RuntimeException(RM.getString(R_common.EXC_ASYNCLINE_UNDEFINED_BOUNDS));
   }

   /**
    * Return the same values as getBorderStyle and getBorderColor.
    */
   public int getEdgeStyle()
   {
	return borderStyle;
   }
    
   public Color getEdgeColor()
   {
	return borderColor;
   }

   /**
    * Binds this vertical line's top to a horizontal line, and setting alStart means a later move
    * of al shifts this line and shortens it by the same amount. A this with the horizontal bit or
    * an argument with the vertical bit throws, binding the same pair twice throws, and an argument
    * with neither bit set is silently ignored.
    */
   void attachTop(AsyncLine al) throws Exception
   {
        if ((type & 2) == 2)
        {
            throw new RuntimeException(RM.getString(R_common.EXC_TOP_OF_HORZ));
        }
        if ((al.type & 1) == 1)
        {
            throw new RuntimeException(RM.getString(R_common.EXC_TOP_TO_VERT));
        }
        if ((al.type & 2) == 2)
        {
            if (al.vDependents.contains(this))
                throw new RuntimeException(RM.getString(R_common.EXC_TOP_ALREADY_BOUND));
            alStart = al;
            al.vDependents.addElement(this);
        }
   }

   /**
    * Mirrors attachTop but sets alEnd, so a later move of al lengthens or shortens this line
    * instead of shifting it.
    */
   void attachBottom(AsyncLine al) throws Exception
   {
        if ((type & 2) == 2)
            throw new RuntimeException(RM.getString(R_common.EXC_BOTTOM_OF_HORZ));
        if ((al.type & 1) == 1)
            throw new RuntimeException(RM.getString(R_common.EXC_BOTTOM_TO_VERT));
            if ((al.type & 2) == 2)
            {
                if (al.vDependents.contains(this))
                    throw new RuntimeException(RM.getString(R_common.EXC_BOTTOM_ALREADY_BOUND));
                alEnd = al;
                al.vDependents.addElement(this);
        }
   }

   /**
    * Horizontal counterpart of attachTop: the vertical argument becomes alStart, the left end
    * whose movement shifts this line.
    */
   void attachLeft(AsyncLine al) throws Exception
   {
        if ((type & 1) == 1)
            throw new RuntimeException(RM.getString(R_common.EXC_LEFT_OF_VERT));
        if ((al.type & 2) == 2)
            throw new RuntimeException(RM.getString(R_common.EXC_LEFT_TO_HORZ));
        if ((al.type & 1) == 1)
        {
            if (al.vDependents.contains(this))
                throw new RuntimeException(RM.getString(R_common.EXC_LEFT_ALREADY_BOUND));
            alStart = al;
            al.vDependents.addElement(this);
        }
   }

   /**
    * Sets alEnd, the right end, whose movement changes only this line's length.
    */
   void attachRight(AsyncLine al) throws Exception
   {
        if ((type & 1) == 1)
            throw new RuntimeException(RM.getString(R_common.EXC_RIGHT_OF_VERT));
        if ((al.type & 2) == 2)
            throw new RuntimeException(RM.getString(R_common.EXC_RIGHT_TO_HORZ));
        if ((al.type & 1) == 1)
        {
            if (al.vDependents.contains(this))
                throw new RuntimeException(RM.getString(R_common.EXC_RIGHT_ALREADY_BOUND));
            alEnd = al;
            al.vDependents.addElement(this);
        }
   }

    // =================Getting actual boundries for an element's resize =============
    public int getLeftLimit(AsyncGrid ag)
    {
        if ((type & 2) == 2)
            throw new RuntimeException(RM.getString(R_common.EXC_LEFT_LIMIT_HORZ));
        // Starts from the grid's left line and keeps any vertical segment between it and this line
        // whose span overlaps this one: this line's top inside it, this line's bottom inside it,
        // or it wholly inside this line. Each accepted segment must lie right of the current best,
        // so the result is the closest such segment on the left; with this at x=100 and
        // overlapping segments at 20 and 60, the limit becomes 60 in either visiting order.
        AsyncLine alLeftLimit = ag.getLeftLine();
        if (alLeftLimit != this)
        {
            Enumeration e = ag.htSegs.elements();
            AsyncLine al;
            while (e.hasMoreElements())
            {
                al = (AsyncLine) e.nextElement();
                if (al.x > alLeftLimit.x && al.x < x && al.type == 1)
                {
                    if ((y >= al.y) && (y < (al.y + al.l)))
                        alLeftLimit = al;
                    else
                    {
                        if (((y + l - 1)  >= al.y) && ((y + l) <= (al.y + al.l)))
                            alLeftLimit = al;
                        else
                            if (((al.y >= y) && (al.y + al.l) <= (y + l)))
                                alLeftLimit = al;
                    }
                }
            }
        }
        // -1 arises when this is the grid's own left line. An outermost line then gets the grid
        // bounds minus a margin of 3, returned without point conversion; otherwise the smaller x
        // of its two bounding lines is used.
        double limit = alLeftLimit == this ? -1 : alLeftLimit.x;
        if (limit == -1)
        {
            if (ag.isOutermost(this))
                return ag.rBounds.x - 3;
            else
                limit = alStart.x < alEnd.x ? alStart.x : alEnd.x;
        }
        // Positions are kept in points and converted to pixels with the current font scale here.
        return Globals.pointsToPixels(limit, StaticFuncs.getFontScale(), false);
    }

    public int getRightLimit(AsyncGrid ag)
    {
        if ((type & 2) == 2)
            throw new RuntimeException(RM.getString(R_common.EXC_RIGHT_LIMIT_HORZ));
        // Mirror of getLeftLimit: keeps overlapping vertical segments right of this line and left
        // of the current best, ending at the closest one on the right.
        AsyncLine alRightLimit = ag.getRightLine();
        if (alRightLimit != this)
        {
            Enumeration e = ag.htSegs.elements();
            AsyncLine al;
            while (e.hasMoreElements())
            {
                al = (AsyncLine) e.nextElement();
                if (al.x < alRightLimit.x && al.x > x && al.type == 1)
                {
                    if ((y >= al.y) && (y < (al.y + al.l)))
                        alRightLimit = al;
                    else
                    {
                        if (((y + l - 1)  >= al.y) && ((y + l) <= (al.y + al.l)))
                            alRightLimit = al;
                        else
                            if (((al.y >= y) && (al.y + al.l) <= (y + l)))
                                alRightLimit = al;
                    }
                }
            }
        }
        // Without a closer segment, an outermost line gets the grid's right edge plus 3; otherwise
        // the larger right end x + l of the two bounding lines is used, e.g. ends 40+60 and 30+80
        // give 110.
        double limit = alRightLimit == this ? -1 : alRightLimit.x;
        if (limit == -1)
        {
            if (ag.isOutermost(this))
                return ag.rBounds.x + ag.rBounds.width + 3;
            else
                limit = alStart.x + alStart.l < alEnd.x + alEnd.l? (alEnd.x + alEnd.l) : (alStart.x + alStart.l);
        }
        return Globals.pointsToPixels(limit, StaticFuncs.getFontScale(), false);
    }

    public int getTopLimit(AsyncGrid ag)
    {
        if ((type & 1) == 1)
            throw new RuntimeException(RM.getString(R_common.EXC_TOP_LIMIT_VERT));
        // Same search rotated: among horizontal segments between the grid's top line and this one
        // that overlap this line's x span, it keeps the one with the greatest y above this line.
        AsyncLine alTopLimit = ag.getTopLine();
        if (alTopLimit != this)
        {
            Enumeration e = ag.htSegs.elements();
            AsyncLine al;
            while (e.hasMoreElements())
            {
                al = (AsyncLine) e.nextElement();
                if (al.y > alTopLimit.y && al.y < y && al.type == 2)
                {
                    if ((x >= al.x) && (x < (al.x + al.l)))
                        alTopLimit = al;
                    else
                    {
                        if (((x + l - 1)  >= al.x) && ((x + l) <= (al.x + al.l)))
                            alTopLimit = al;
                        else
                            if (((al.x >= x) && (al.x + al.l) <= (x + l)))
                                alTopLimit = al;
                    }
                }
            }
        }        
        // Fallback is the grid's top edge minus 3 for an outermost line, or else the smaller y of
        // the two bounding lines.
        double limit = alTopLimit == this ? -1 : alTopLimit.y;
        if (limit == -1)
        {
            if (ag.isOutermost(this))
                return ag.rBounds.y - 3;
            else
                limit = alStart.y < alEnd.y ? alStart.y : alEnd.y;
        }
        return Globals.pointsToPixels(limit, StaticFuncs.getFontScale(), false);
    }

    public int getBottomLimit(AsyncGrid ag)
    {
        if ((type & 1) == 1)
            throw new RuntimeException(RM.getString(R_common.EXC_BOTTOM_LIMIT_VERT));
        // Keeps the overlapping horizontal segment with the smallest y below this line, starting
        // from the grid's bottom line.
        AsyncLine alBottomLimit = ag.getBottomLine();
        if (alBottomLimit != this)
        {
            Enumeration e = ag.htSegs.elements();
            AsyncLine al;
            while (e.hasMoreElements())
            {
                al = (AsyncLine) e.nextElement();
                if (al.y < alBottomLimit.y && al.y > y && al.type == 2)
                {
                    if ((x >= al.x) && (x < (al.x + al.l)))
                        alBottomLimit = al;
                    else
                    {
                        if (((x + l - 1)  >= al.x) && ((x + l) <= (al.x + al.l)))
                            alBottomLimit = al;
                        else
                            if (((al.x >= x) && (al.x + al.l) <= (x + l)))
                                alBottomLimit = al;
                    }
                }
            }
        }
        // Fallback is the grid's bottom edge plus 3 for an outermost line, or else the larger
        // bottom end y + l of the two bounding lines.
        double limit = alBottomLimit == this ? -1 : alBottomLimit.y;
        if (limit == -1)
        {
            if (ag.isOutermost(this))
                return ag.rBounds.y + ag.rBounds.height + 3;
            else
                limit = alStart.y + alStart.l < alEnd.y + alEnd.l? (alEnd.y + alEnd.l) : (alStart.y + alStart.l);
        }
        return Globals.pointsToPixels(limit, StaticFuncs.getFontScale(), false);
    }

    /**
     * Moves a line to a new x and, for a vertical line, adjusts the horizontal lines attached to
     * it. Moving from x=100 to 110 gives delta 10: a line ending here at x=40, l=60 grows to l=70,
     * while one starting here at x=100, l=50 moves to x=110 and shrinks to l=40, so its far end
     * stays at 150.
     */
    void changeXCord(double x)
    {
        // Marked before the zero-delta return, so even an unmoved line is skipped by later
        // propagation until the flag is cleared with setPassedThru(false).
        passedThru = true;
        double delta = x - this.x;
        if (delta == 0) 
            return;        
        this.x = x;
        if (type == 1)
            for(int i=0; i<vDependents.size(); i++)
            {
                AsyncLine alD = (AsyncLine) vDependents.elementAt(i);
                // A dependent that does not start on this line ends on it.
                if (alD.alStart != this)
                {
                    if (!alD.passedThru)
                    alD.l += delta;
                }
                else
                    if (!alD.passedThru)
					{
						// Recursing marks the dependent and moves its x; because the dependent is
						// horizontal, the recursion does not spread further.
						alD.changeXCord(alD.x + delta);
						alD.l -= delta;
					}
            }
    }

    /**
     * Vertical counterpart: a horizontal line moving by delta lengthens vertical lines ending on
     * it and shifts and shortens those starting on it, so moving from y=10 to 15 turns a line
     * starting here with y=10, l=40 into y=15, l=35.
     */
    void changeYCord(double y)
	{
        passedThru = true;
        double delta = y - this.y;
        if (delta == 0)
            return;
        this.y = y;
        if (type == 2)
            for(int i=0; i<vDependents.size(); i++)
            {
                AsyncLine alD = (AsyncLine) vDependents.elementAt(i);
                if (alD.alStart != this)
                {
                    if (!alD.passedThru)
                    alD.l += delta;
                }
                else // lines start from this
                    if (!alD.passedThru)
					{
						// Only unmarked lines are shifted, which stops a line reached twice in one
						// move from being shifted twice.
						alD.changeYCord(alD.y + delta);
						alD.l -= delta;
					}
            }
	}
}
