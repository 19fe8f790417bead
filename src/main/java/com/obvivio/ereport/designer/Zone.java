package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class Zone
{
	/**
	 * Nested sections owned by this zone, in display order; they lie below the zone's own band.
	 */
	Vector vSections = new Vector();
	/** Upper left x and y.
	**/
	Point pos = new Point(0, 0);
	String zoneName = ""; //name of the zone for display only
	/** Height of the zone itself, without nested sections.
	**/
	int height = 0, preferredHeight = 0;
	/** Kind of zone, one of the type constants below.
	**/
	public int type = 0;
	/** Whether the zone is visible.
	**/
	boolean bVisible = true;
	/** Fill color.
	**/
	Color fillColor = null;
	/** Ink color, derived from the fill color.
	**/
	Color inkColor = Color.black;
	/** Border style.
	**/
	int borderStyle = ACJConstants.L_NONE;
	/** Border color.
	**/
	Color borderColor = Color.black;
	/** Parent section this zone is on (if anything)
	**/
	Section sSection = null;
	/** If the grouping is done on a formula instead of a column.
	**/
	boolean isGroupedOnFormula = false;
	/** If a new page should be started before a grouping section
	**/
	boolean skipBefore = false;
	/** If a new page should be started after a grouping section
	**/
	boolean skipAfter = false;
	/** Column or formula the grouping is done on.
	**/
	String groupingCriteria = "";
	/** If this section has multiple fill colors, stored here.
	**/
	LinkList llFillColors = new LinkList();
	boolean printOnEveryPage = false;
	private boolean reprintForNestedSections = false;
	/**
	 * For a group header this is its footer, and for a group footer its header.
	 */
	Zone associatedZone = null;
	/**
	 * Header of the enclosing group; null for the outermost group.
	 */
	Zone parentGroupHeader = null;

	/** Zone types.
	**/
	public static final int NONE = 0;
	public static final int REPORT_HEADER = 1;
	public static final int REPORT_FOOTER = 2;
	public static final int PAGE_HEADER = 3;
	public static final int PAGE_FOOTER = 4;
	public static final int CROSSTAB = 5;
	public static final int DETAIL = 6;
	public static final int GROUPHDR = 7;
	public static final int GROUPFTR = 8;

	public static final int MinVerSpacing = 15;
	public static final int HorSpacing = 15;
	public static final int PreferredVerSpacing = 20;


	public Zone(String n)
	{
		zoneName = n;
	}

	public Zone(String n, int height)
    {
        zoneName = n;
        this.height = height;
    }
	
	public Zone(String n, int height, int type)
	{
		zoneName = n;
		this.height = height;
		this.type = type;
	}

	public void setType(int type)
	{
		this.type = type;
	}
	public void setSection(Section sSection)
	{
		this.sSection = sSection;
	}
	
	public Section getSection()
	{
		return(sSection);
	}
	
	public void setName(String n)
	{
		zoneName = n;
	}
	
	public String getName()
	{
		return(zoneName);
	}
	
	public boolean isVisible()
	{
		return(bVisible);
	}
	
	public void setVisible(boolean bVisible)
	{
		this.bVisible = bVisible;
	}
	
	/** Returns whether this zone lies within a section (any type after the page footer).
	**/
	public boolean inSection()
	{
		// True for CROSSTAB, DETAIL, GROUPHDR and GROUPFTR; NONE and the report and page bands
		// give false.
		if(type > Zone.PAGE_FOOTER)
			return(true);
		return(false);
	}

	public String toString()
	{
		return(zoneName);
	}
	
	public void enableSkipBefore()
	{
		skipBefore = true;
	}
	
	public boolean groupedOnFormula()
	{
		return(isGroupedOnFormula);
	}
	
	public void groupOnFormula(boolean byFormula)
	{
		isGroupedOnFormula = byFormula;
	}
	
	public boolean removeNestedSection(Section sn)
	{
		return(vSections.removeElement(sn));
	}

	/**
	 * Moves every zone from zPushFrom to the end of the traversal order by deltaY; a negative
	 * delta moves them up. A null start does nothing.
	 */
	public static void shiftZonesFrom(Zone zPushFrom, int deltaY)
	{
		for(Zone z = zPushFrom; z != null; z = Zone.getZoneAfter(z))
		{
			Vector v = new Vector();
			Section.collectContents(z, v);
			for(int i = 0; i < v.size(); ++i)
			{
				Zone zn = (Zone)v.elementAt(i);
				zn.setY(zn.getY() + deltaY);
			}
		}
	}
	
	/**
	 * Names in traversal order, starting with z itself; empty when z is null.
	 */
	public static Vector getZonesFrom(Zone z)
	{
		Vector v = new Vector();
		for(Zone zN = z; zN != null; zN = Zone.getZoneAfter(zN))
			v.addElement(zN.getName());
		return(v);
	}
	
	//Traverse the zone tree down by encounter order and return the following zone.
	public static Zone getZoneAfter(Object o)
	{
		if(o == null)
			return(null);
		
		//o can be a zone or a section
		Object oP = null;
		// A section's next item is its next sibling section inside the owning zone, so a zone's
		// nested sections are visited before the zone's following sibling.
		if(o instanceof Section)
		{
			Section sn = (Section)o;
			oP = sn.getParent();
			if(oP != null && oP instanceof Zone)
			{
				int i = ((Zone)oP).getChildIndex(o);
				if(i < ((Zone)oP).getChildCount() - 1)
				{
					return(((Zone)oP).getChildAt(i + 1).getFirstZone());
				}
			}
		}
		else //o is a zone
			oP = ((Zone)o).getSection();
		
		//here there are two cases:
		//1. o is not the last child of its parent
		//2. o is the last child
		if(oP instanceof Section)
		{
			int i = ((Section)oP).getChildIndex(o);
			if(i < ((Section)oP).getChildCount() - 1)
			{
				Object oN = ((Section)oP).getChildAt(i + 1);
				// Stepping into a section always lands on its first zone.
				if(oN instanceof Section)
					return(((Section)oN).getFirstZone());
				else
					return((Zone)oN);
			}
			else //o is the last child; continue after its parent.
				return(Zone.getZoneAfter(oP));
		}
		else
		{			
			// Here oP is either a zone whose nested sections are exhausted, so the walk continues
			// after that zone, or null at the root, which ends the walk with null.
			return(Zone.getZoneAfter(oP));
		}
	}

	/** Insert a zone above or after a zone.
	**/
	public void insertZone(Zone zIns, boolean isAbove)
	{
		// Requires this zone to belong to a section. The new zone is indented by the section
		// level, e.g. level 2 gives x = 30.
		zIns.setSection(getSection());
		zIns.setX(getSection().getLevel() * Zone.HorSpacing); //indent by the section's nesting level
		int deltaH = zIns.getTotalHeight();
		if(isAbove)
		{
			Section sn = getSection();
			int j = sn.getChildIndex(this);
			// The new zone takes this zone's place. Shifting from this zone then pushes it and
			// everything after it down by the new zone's total height, and the inserted zone does
			// not move.
			zIns.setY(getY());
			if(j >= sn.getChildCount())
				sn.vContents.addElement(zIns);
			else
			{				
				sn.vContents.insertElementAt(zIns, j);
			}
			Zone.shiftZonesFrom(this, deltaH);
		}
		else
		{
			Section sn = getSection();
			int j = sn.getChildIndex(this) + 1;
			// Placed below this zone and all of its nested sections.
			zIns.setY(getY() + getTotalHeight());
			// Looked up before insertion, otherwise the walk would return the new zone and shift
			// it as well.
			Zone z = Zone.getZoneAfter(this);
			if(j >= sn.getChildCount())
				sn.vContents.addElement(zIns);
			else
			{
				sn.vContents.insertElementAt(zIns, j);
			}
			// Nothing follows the last zone, so there is nothing to shift.
			if(z != null)
				Zone.shiftZonesFrom(z, deltaH);
		}
	}
	public boolean hasChildren()
	{
		return(!vSections.isEmpty());
	}
	public int getChildCount()
	{
		return(vSections.size());
	}
	public Section getChildAt(int i)
	{
		return((Section)vSections.elementAt(i));
	}
	public Section getFirstChild()
	{
		return((Section)vSections.firstElement());
	}
	public Section getLastChild()
	{
		return((Section)vSections.lastElement());
	}
	public int getChildIndex(Object s)
	{
		return(vSections.indexOf(s));
	}
	
	public Enumeration getChildren()
	{
		return(vSections.elements());
	}
	
	public Zone getParentGroupHeader()
	{
		return(parentGroupHeader);
	}
	
	/**
	 * Requires a parent group header; the enclosing footer is that header's associated zone.
	 */
	public Zone getParentGroupFooter()
	{
		return(parentGroupHeader.associatedZone);
	}
	public Zone findOutermostFooter()
	{
		// A footer starts from its header. The walk then climbs to the outermost group, whose
		// associated zone is the footer returned. Detail and crosstab zones return themselves.
		Zone zTemp = this;
		if(type == GROUPFTR)
			zTemp = associatedZone;	
		for(; zTemp.parentGroupHeader != null; zTemp = zTemp.parentGroupHeader) {}
		if (zTemp.type == DETAIL || zTemp.type == CROSSTAB)
		{
			//a detail or crosstab zone has no associated footer.
		}
		else //zTemp is a grouping header
		{
			zTemp = zTemp.associatedZone;
		}
		return(zTemp);
	}

	public boolean isLastSibling()
	{
		// True when no section follows this zone; a following zone still counts as last.
		Section sn = getSection();
		//here there are three cases:
		//1. sn is nested in a zone
		//2. sn is the root section
		//3. sn is a child of another section
		if(sn.getLevel() > 0) //1. sn must be the last nested section of its zone.
		{
			Zone zD = (Zone)sn.getParent();
			return(sn == zD.getLastChild());
		}
		else if(sn.getParent() == null) //2. sn is the root section.
		{
			int i = sn.getChildIndex(this);
			if(i < sn.getChildCount() - 1)
			{
				Object o = sn.getChildAt(i + 1);
				if(o instanceof Section) //the next child is a section
				{
					return(false);
				}
				else //the next child is a zone
				{					
					return(true);
				}
			}
			else //this zone is the last child of the root.
			{
				return(true);
			}
		}
		else
		{
			Section snP = (Section)sn.getParent();
			int i = snP.getChildIndex(sn);
			if(i < snP.getChildCount() - 1)
			{
				Object o = snP.getChildAt(i + 1);
				if(o instanceof Section)
				{
					return(false);
				}
				else
				{
					return(true);
				}
			}
			else
			{
				return(true);
			}
		}
	}

	/** Add the section to the children and shift the following zones.
	**/
	public void addSection(Section sn)
	{
		// The section is one level deeper than the section holding this zone.
		sn.setLevel(getSection().getLevel() + 1);
		// Measured before the section is added, so it starts right below this zone's current total
		// height.
		sn.setY(pos.y + getTotalHeight());
		sn.setParent(this);
		vSections.addElement(sn);
		Section.registerSection(sn);
		Zone.shiftZonesFrom(Zone.getZoneAfter(this), sn.getTotalHeight());
	}
	
	public String getGroupingCriteria()
	{
		return(groupingCriteria);
	}
	
	public void setGroupingCriteria(String s)
	{
		groupingCriteria = s;
	}
	
	public void setGroupingCriteria(String s, boolean byFormula)
	{
		isGroupedOnFormula = byFormula;
		groupingCriteria = s;
	}
	
	/** Set the absolute y cord of the zone's top-left corner.
	**/
	public void setY(int y)
	{
		pos.y = y;
	}
	
	public int getY()
	{
		return(pos.y);
	}
	
	public void setX(int x)
	{
		pos.x = x;
	}
	
	public int getX()
	{
		return(pos.x);
	}
	
	public int getHeight()
	{
		return(height);
	}
	
	/** Set the height of a zone. Shifts the following zones.
	**/
	public void setHeight(int h)
	{
		// E.g. going from 40 to 55 gives a delta of 15 and moves the following zones down 15.
		int delta = h - height;
		adjustHeight(delta);
	}
	
	/** Returns total height of zone, including nested sections.
	**/
	public int getTotalHeight()
	{
		// E.g. an own height of 30 with nested sections of 50 and 20 gives 100.
		int h = height;
		for(int i = 0; i < vSections.size(); ++i)
		{
			Section s = (Section)vSections.elementAt(i);
			h += s.getTotalHeight();
		}
		return(h);
	}
	
	public void shiftY(int delta)
	{
		pos.y += delta;
	}
		
	public void shiftX(int delta)
	{
		pos.x += delta;
	}
	
	public void adjustHeight(int delta)
	{
		// With nested sections, shifting starts at the first zone of the first section, because
		// those lie directly below this zone. The zone itself never moves.
		height += delta;
		if(hasChildren())
			shiftZonesFrom(getFirstChild().getFirstZone(), delta);
		else
			shiftZonesFrom(Zone.getZoneAfter(this), delta);
	}

	public void setFillColor(Color c)
	{
		fillColor = c;
		// Setting one color replaces any multi-color list with a list holding only that color.
		inkColor = StaticFuncs.getContrastingColor(c);
		//multi colors
		llFillColors = new LinkList();
		llFillColors.addObject(fillColor);
	}
	
	public Color getFillColor()
	{
		return(fillColor);
	}
	
	public Color getInkColor()
	{
		return(inkColor);
	}
	
	public void setBorderStyle(int borderStyle)
	{
		this.borderStyle = borderStyle;
	}
	
	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}
	
	public int getBorderStyle()
	{
		return(borderStyle);
	}
	
	public Color getBorderColor()
	{
		return(borderColor);
	}
	
	public void setPrintOnEveryPage(boolean repeat)
	{
		printOnEveryPage = repeat;
	}
	
	public boolean getPrintOnEveryPage()
	{
		return(printOnEveryPage);
	}
	
	/** Sets whether this zone is reprinted for nested sections.
	**/
	public void setReprintForNestedSections(boolean reprintForNested)
	{
		reprintForNestedSections = reprintForNested;
	}
	
	public boolean getReprintForNestedSections()
	{
		return(reprintForNestedSections);
	}
	
	public void setMultiFillColors(LinkList llColors)
	{
		llFillColors = llColors;
		// The first color in the list becomes the fill color. With a null or empty list the fill
		// is null and the ink color keeps its previous value.
		fillColor = null; //to be set below
		if(llFillColors != null)
		{
			Node nFillColor = llFillColors.getRoot();
			if(nFillColor != null && nFillColor.getObject() != null)
			{
				fillColor = (Color)nFillColor.getObject();
				inkColor = StaticFuncs.getContrastingColor(fillColor);
			}
		}
	}
	
	public LinkList getMultiFillColors()
	{
		return(llFillColors);
	}
}
