/*
 * Models one report section in the designer: a named, typed node whose ordered children are Zone
 * and nested Section objects, plus query, filter, sort, range and layout settings. A static
 * registry of every registered section backs lookup by name and the list of names. Layout works by
 * vertical position: appendChild places a new child below the last one, or below a footer zone,
 * and then pushes every later zone down by the child's height through Zone.getZoneAfter and
 * Zone.shiftZonesFrom. Heights are summed recursively through the tree, and collectContents
 * flattens a subtree into one ordered list of zones and sections.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public  class Section implements Cloneable
{
	private String sQuery = null;

	/**
	 * A null query is the only state hasSectionQuery reports as absent; an empty string still
	 * counts as a query.
	 */
	public void setSectionQuery( String s )
	{ sQuery = s; }

	public String getSectionQuery()
	{ return sQuery; }

	public boolean hasSectionQuery()
	{ return sQuery != null; }

	private String	sFilter = "";
	private String	sSortOrder = "";
	private String	sSectionID = "";
	private String	sReaders = "";

	private int start_range = 0;
	private int end_range	= 0;

	private boolean columnar = false;
	/**
	 * Default gap between columns: 0.2 inch turned into pixels at the template's current PPI,
	 * taken once when the section is created.
	 */
	private double  columnSpacing = Globals.inchesToPixels( 0.2, GuiTemplate.getPPI(), false );

	public static final int SUBREPORT = 1;
	public static final int SUBSECTION = 2;
	public static final int CROSSTAB = 3;
	public static final int STOREDPROC = 4;

	/**
	 * Shared by every section in the process; registerSection adds to it, unregisterSection
	 * removes the first match, and duplicates are not checked.
	 */
	static Vector vAllSections = new Vector();

	public static Vector getAllSections()
	{
		return vAllSections;
	}

	/**
	 * Builds a new vector each call, in registry order, so changes to it do not touch the
	 * registry.
	 */
	public static Vector getAllSectionNames()
	{
		Vector vSectionNames = new Vector();

		int n = vAllSections.size();

		for( int i=0; i<n; i++ )
			vSectionNames.addElement( ((Section)vAllSections.elementAt( i )).sSectionID );

		return vSectionNames;
	}

	/**
	 * Replaces the vector rather than emptying it, so a vector got earlier from getAllSections
	 * keeps the old entries.
	 */
	public static void clearAllSections()
	{
		vAllSections = new Vector();
	}

	/**
	 * Ordered children, each a Zone or a Section; other types cause a ClassCastException in the
	 * layout and height methods.
	 */
	Vector	vContents = new Vector();

	Object extendedObject = null;

	private boolean  distinct = false;

	Object   oParent = null;
	public int	  type = SUBREPORT;
	public int	level = 0;
	public int	y = 0;
	/**
	 * Created lazily by setSOProperty, so it stays null for sections that never store such a
	 * property.
	 */
	private Hashtable htSO = null;

	private boolean bPrintSectionIfResultsetEmpty = false;
	private String sEmptyResultsetMessage = null;

	public Section( String id )
	{
		sSectionID = id;
	}

	public Section( String id, int type )
	{
		sSectionID = id;
		this.type = type;
	}

	/**
	 * Shallow copy: the clone shares vContents, the parent, the extended object and the property
	 * table with the original.
	 */
	public Object clone()
	{
		try {
			return super.clone();
		}
		catch (Exception ex)
		{
			Globals.debugMessage( "" );
			return null;
		}
	}

	public void setPrintSectionIfResultsetEmpty( boolean bPrintSectionIfResultsetEmpty )
	{
		this.bPrintSectionIfResultsetEmpty = bPrintSectionIfResultsetEmpty;
	}

	public boolean getPrintSectionIfResultsetEmpty()
	{
		return bPrintSectionIfResultsetEmpty;
	}

	public void setEmptyResultsetMessage( String sEmptyResultsetMessage )
	{
		this.sEmptyResultsetMessage = sEmptyResultsetMessage;
	}


	public String getEmptyResultsetMessage(  )
	{
		return sEmptyResultsetMessage;
	}
	public void setType( int i )
	{
		type = i;
	}

	public void setName( String s )
	{
		sSectionID = s;
	}

	public int getType() { return type; }

	public String getName()
	{
		return sSectionID;
	}

	public String toString()
	{
		return sSectionID;
	}

	public void setWhere( String s )
	{
		sFilter = s;
	}

	public String getWhere()
	{
		return sFilter;
	}

	public void setOrder( String s )
	{
		sSortOrder = s;
	}

	public String getOrder()
	{
		return sSortOrder;
	}

	public void setDistinct( boolean d )
	{
		distinct = d;
	}

	public boolean isDistinct()
	{
		return distinct;
	}

	public void setResultsetRange( int start_range, int end_range )
	{
		this.start_range = start_range;
		this.end_range	 = end_range;
	}

	public int getStartRange() { return start_range; }
	public int getEndRange() { return end_range; }

	public void setY( int y )
	{
		this.y = y;
	}

	public int getY()
	{
		return y;
	}

	/**
	 * Sums the heights of the children, going down through nested sections; the section adds no
	 * height of its own, so an empty section is 0 high.
	 */
	public int getTotalHeight()
	{
		int h = 0;

		for( int i=0; i<getChildCount(); i++ )
		{
			Object o = getChildAt( i );

			if( o instanceof Zone )
				h += ((Zone)o).getTotalHeight();
			else // must be Section...
				h += ((Section)o).getTotalHeight();
		}

		return h;
	}

	public void setParent( Object oParent )
	{
		this.oParent = oParent;
	}

	public Object getParent()
	{
		return oParent;
	}


	public void setLevel( int level )
	{
		this.level = level;
	}

	public int getLevel()
	{
		return level;
	}

	public int getChildCount()
	{
		return vContents.size();
	}

	public Object getChildAt(int i)
	{
		// An index at or past the end gives null instead of an exception.
		return ( i >= vContents.size() ) ? null : vContents.elementAt( i );
	}

	public Object getFirstChild()
	{
		return ( !hasChildren() ) ? null : vContents.firstElement();
	}

	public Object getLastChild()
	{
		return ( !hasChildren() ) ? null : vContents.lastElement();
	}

	public boolean hasChildren()
	{
		return !vContents.isEmpty();
	}

	public boolean removeChild( Object o )
	{
		return vContents.removeElement(o);
	}

	public int getChildIndex( Object o )
	{
		return vContents.indexOf( o );
	}

	Enumeration getChildren()
	{
		return vContents.elements();
	}

	/**
	 * Follows first children down through nested sections; if it reaches an empty section it
	 * returns null, because getFirstChild gives null and the loop stops.
	 */
	public Zone getFirstZone()
	{
		Object o = this;

		while( o instanceof Section )
			o = ((Section)o).getFirstChild();

		return (Zone)o;
	}


	// this method collects the Objects after the Zone z, throughout the
	// entire Section and returns them in an Enumeration
	public static Enumeration getContentsAfter( Zone z )
	{
		Section sn = z.getSection();
		Vector v = new Vector();

		for( int i=sn.getChildIndex(z)+1; i<sn.getChildCount(); i++ )
			collectContents( sn.getChildAt(i), v );

		return v.elements();
	}


	/**
	 * Leaves z out and follows Zone.getZoneAfter until it returns null; getZonesFrom below does
	 * the same but puts z first.
	 */
	public static Enumeration getZonesAfter( Zone z )
	{
		Vector v = new Vector();

		while( z != null )
		{
			z = Zone.getZoneAfter( z );
			if( z == null )
				break;

			v.addElement( z );
		}
		return v.elements();
	}

	public static Enumeration getZonesFrom( Zone z )
	{
		if( z == null )
			return new Vector().elements();

		Vector v = new Vector();

		while( z != null )
		{
			v.addElement( z );
			z = Zone.getZoneAfter( z );
		}

		return v.elements();
	}

	/**
	 * The new child's y is the bottom of the current last child (its y plus its total height), or
	 * the section's own y when it has no children yet.
	 */
	public void appendChild( Object o )
	{
		Object oL = getLastChild();

		int y = 0;

		if( oL != null )
		{
			if( oL instanceof Zone )
			{
				Zone z = ((Zone)oL);
				y = z.getY() + z.getTotalHeight();
			}
			else
			{
				Section sn = ((Section)oL);
				y = sn.getY() + sn.getTotalHeight();
			}
		}
		else
			y = getY();

		// append Zone to Section
		if( o instanceof Zone )
		{
			Zone z = (Zone)o;
			z.setY( y );
			// Indents by 15 pixels per nesting level, for example level 2 gives x = 30.
			z.setX( getLevel() * 15 );
			z.setSection( this );
			vContents.addElement( o );
		}
		else // append Section to Zone or another Section
		{
			Section sn = (Section)o;
			// A top-level section places the new section right after the outermost footer of its
			// detail zone, so it expects findDetailZone to find one.
			if( getParent() == null )
			{
				Zone zD = findDetailZone( this );
				Zone zOF = zD.findOutermostFooter();
				int i = getChildIndex( zOF );

				if( i >= vContents.size()-1 )
					vContents.addElement( o );
				else
					vContents.insertElementAt( o, i+1 );

				sn.setY( zOF.getY() + zOF.getTotalHeight() );
				sn.setParent( this );

				Zone z = Zone.getZoneAfter( o );

				int ht = (o instanceof Zone) ? ((Zone)o).getTotalHeight() : sn.getTotalHeight();
				Zone.shiftZonesFrom( z, ht );

				registerSection( sn );
			}
			else if( getLevel() == 0 ) // append to the outermost section...
			{
				Section snP = (Section)getParent();

				int i = snP.getChildIndex( this );

				if( i >= snP.vContents.size()-1 )
					snP.vContents.addElement( o );
				else
					snP.vContents.insertElementAt( o, i+1 );

				sn.setY( y );
				sn.setParent( snP );

				registerSection( sn );

				Zone z = Zone.getZoneAfter( o );

				int ht = (o instanceof Zone) ? ((Zone)o).getTotalHeight() : sn.getTotalHeight();
				Zone.shiftZonesFrom( z, ht );
			}
			else // appending to another section (NOT the outermost)
			{
				// Deeper sections do not add the new section to their own contents; it takes this
				// section's parent and level, and is added to the parent zone's vSections when
				// that parent is a Zone.
				sn.setY( y );
				sn.setParent( getParent() );

					if( getParent() instanceof Zone )
					{
						((Zone)getParent()).vSections.addElement( sn );
					}

				sn.setLevel( getLevel() );
				registerSection( sn );

				Zone z = Zone.getZoneAfter( o );

				int ht = (o instanceof Zone) ? ((Zone)o).getTotalHeight() : sn.getTotalHeight();
				Zone.shiftZonesFrom( z, ht );
			}
		}

		// Every zone below the new one is pushed down by its height so the layout does not
		// overlap.
		if( o instanceof Zone )
		{
			Zone z = Zone.getZoneAfter( o );

			Zone.shiftZonesFrom( z, ((Zone)o).getTotalHeight() );
		}
	}

	public void insertInto( Zone zS, boolean isAbove )
	{
		zS.getSection().appendChild( this );
	}

	public void setReaders( String s )
	{
		sReaders = s;
	}

	public String getReaders()
	{
		return sReaders;
	}

	public Object getExtendedObject()
	{
		return extendedObject;
	}

	public void setExtendedObject( Object obj )
	{
		extendedObject = obj;
	}

	/**
	 * Hashtable rejects null keys and values, so soProp and o must both be non-null.
	 */
	public void setSOProperty( String soProp, Object o )
	{
		if( htSO == null )
			htSO = new Hashtable();

		htSO.put( soProp, o );
	}

	public Object getSOProperty( String soProp )
	{
		if( htSO == null )
			return null;

		return htSO.get( soProp );
	}

	public static Zone findDetailZone( Section sn )
	{
		for( int i=0; i<sn.getChildCount(); i++ )
		{
			Object o = sn.getChildAt( i );

			if ( o instanceof Zone )
			{
				// detail zone
				if( ((Zone)o).type == 6 )
					return (Zone)o;
				// or maybe it's the Crosstab Footer...
				else if( sn.type == Section.CROSSTAB && ((Zone)o).type == 5 )
					return (Zone)o;
			}
		}

		return null;
	}

	public static Section findSection( String sectionID )
	{
		for( int i=0; i<vAllSections.size(); i++ )
		{
			Section s = (Section)vAllSections.elementAt( i );

			// Matches ignoring case and returns the first registered hit, so with duplicate names
			// the earliest one wins.
			if( sectionID.equalsIgnoreCase( s.getName() ) )
			{
				return s;
			}
		}
		return null;
	}

	/**
	 * A Section itself is not added, only its contents; each zone is added before the sections
	 * nested in it, which gives a top-to-bottom order.
	 */
	public static void collectContents( Object o, Vector vFill )
	{
		if( o==null )
			return;

		Enumeration eS = null;

		if( o instanceof Section )
			eS = ((Section)o).getChildren();
		else // o instanceof Zone
		{
			vFill.addElement(o);
			eS = ((Zone)o).getChildren();
		}

		while( eS.hasMoreElements() )
		{
			Object oN = eS.nextElement();

			if( oN instanceof Zone )
			{
				vFill.addElement( oN );
				Zone z = (Zone)oN;

				if( z.hasChildren() )
				{
					Enumeration eZ = z.getChildren();
					while( eZ.hasMoreElements() )
					{
						// Children of a zone are taken to be sections.
						Section sZ = (Section)eZ.nextElement();
						collectContents( sZ, vFill );
					}
				}
			}
			else
				collectContents( (Section)oN, vFill);
		}
	}

	public static void registerSection( Section s )
	{
		vAllSections.addElement( s );
	}

	public static boolean unregisterSection( Section s )
	{
		return vAllSections.removeElement( s );
	}

	public void setColumnar( boolean columnar )
	{ this.columnar = columnar; }

	boolean getColumnar()
	{ return columnar; }

	void setColumnSpacing( double spacing )
	{ columnSpacing = spacing; }

	double getColumnSpacing()
	{ return columnSpacing; }

}
