/*
 * Describes one physical page size: a numeric media type, a display name, and a width and height
 * stored in points (72 per inch). The constructor takes millimetres and converts them, setWidth
 * and setHeight take inches but change only custom pages, and the point setters change any page.
 * Getters return points directly or divided by a caller's unit factor, and hashCode returns the
 * media type so PageTypes can look entries up by it.
 */
package com.obvivio.ereport.common;

import java.text.DecimalFormat;

/**
 * page types / sizes
 */

public class PageType 
{
	// Physical PAGE SIZE types
	public static final int CUSTOM 					= -1;
	/**
	 * The constants run consecutively from 0, each the previous plus one; PageTypes stores every
	 * one but the first two at its value minus one, so inserting a constant here shifts every
	 * later value and breaks that table's layout.
	 */
	public static final int ISO_4A0 				= 0;
	public static final int ISO_2A0				    = ISO_4A0 + 1;
	public static final int ISO_A0                  = ISO_2A0 + 1;
	public static final int ISO_A1                  = ISO_A0  + 1;
	public static final int ISO_A2	                = ISO_A1  + 1;
	public static final int ISO_A3 	                = ISO_A2  + 1;
	public static final int ISO_A4	                = ISO_A3  + 1;
	public static final int ISO_A5                  = ISO_A4  + 1;
	public static final int ISO_A6                  = ISO_A5  + 1;
	public static final int ISO_A7                  = ISO_A6  + 1;
	public static final int ISO_A8                  = ISO_A7  + 1;
	public static final int ISO_A9                  = ISO_A8  + 1;
	public static final int ISO_A10                 = ISO_A9  + 1;
	public static final int ISO_B0 					= ISO_A10 + 1;
	public static final int ISO_B1 					= ISO_B0  + 1;
	public static final int ISO_B2 					= ISO_B1  + 1;
	public static final int ISO_B3 					= ISO_B2  + 1;
	public static final int ISO_B4 					= ISO_B3  + 1;
	public static final int ISO_B5 					= ISO_B4  + 1;
	public static final int ISO_B6 					= ISO_B5  + 1;
	public static final int ISO_B7 					= ISO_B6  + 1;
	public static final int ISO_B8 					= ISO_B7  + 1;
	public static final int ISO_B9 					= ISO_B8  + 1;
	public static final int ISO_B10 				= ISO_B9  + 1;
	public static final int JIS_B0 					= ISO_B10 + 1;
	public static final int JIS_B1 					= JIS_B0  + 1;
	public static final int JIS_B2 					= JIS_B1  + 1;
	public static final int JIS_B3 					= JIS_B2  + 1;
	public static final int JIS_B4 					= JIS_B3  + 1;
	public static final int JIS_B5 					= JIS_B4  + 1;
	public static final int JIS_B6 					= JIS_B5  + 1;
	public static final int JIS_B7 					= JIS_B6  + 1;
	public static final int JIS_B8 					= JIS_B7  + 1;
	public static final int JIS_B9 					= JIS_B8  + 1;
	public static final int JIS_B10 				= JIS_B9  + 1;
	public static final int ISO_C0 					= JIS_B10 + 1;
	public static final int ISO_C1 					= ISO_C0  + 1;
	public static final int ISO_C2 					= ISO_C1  + 1;
	public static final int ISO_C3 					= ISO_C2  + 1;
	public static final int ISO_C4 					= ISO_C3  + 1;
	public static final int ISO_C5 					= ISO_C4  + 1;
	public static final int ISO_C6 					= ISO_C5  + 1;
	public static final int ISO_C7 					= ISO_C6  + 1;
	public static final int ISO_C8 					= ISO_C7  + 1;
	public static final int ISO_C9 					= ISO_C8  + 1;
	public static final int ISO_C10 				= ISO_C9  + 1;
	public static final int ISO_DESIGNATED_LONG		= ISO_C10 + 1;     
    public static final int EXECUTIVE 				= ISO_DESIGNATED_LONG + 1;
    public static final int FOLIO 					= EXECUTIVE + 1;
    public static final int INVOICE 				= FOLIO + 1;
    public static final int LEDGER 					= INVOICE + 1;
    public static final int NA_LETTER 				= LEDGER + 1;
    public static final int NA_LEGAL 				= NA_LETTER   + 1;
    public static final int QUARTO 					= NA_LEGAL    + 1;
    public static final int A                       = QUARTO      + 1;
    public static final int B                       = A           + 1;
    public static final int C                       = B           + 1;
    public static final int D                       = C           + 1;
    public static final int E                       = D           + 1;
    public static final int NA_10X15_ENVELOPE 		= E                     + 1;     
    public static final int NA_10X14_ENVELOPE		= NA_10X15_ENVELOPE     + 1;  
	public static final int NA_10X13_ENVELOPE		= NA_10X14_ENVELOPE     + 1;  
	public static final int NA_9X12_ENVELOPE		= NA_10X13_ENVELOPE     + 1; 
	public static final int NA_9X11_ENVELOPE		= NA_9X12_ENVELOPE      + 1;
    public static final int NA_7X9_ENVELOPE 		= NA_9X11_ENVELOPE 		+ 1;
    public static final int NA_6X9_ENVELOPE 		= NA_7X9_ENVELOPE  		+ 1;
    public static final int NA_NUMBER_9_ENVELOPE	= NA_6X9_ENVELOPE       + 1;  
	public static final int NA_NUMBER_10_ENVELOPE	= NA_NUMBER_9_ENVELOPE  + 1;  
	public static final int NA_NUMBER_11_ENVELOPE	= NA_NUMBER_10_ENVELOPE + 1;  
	public static final int NA_NUMBER_12_ENVELOPE	= NA_NUMBER_11_ENVELOPE + 1;  
	public static final int NA_NUMBER_14_ENVELOPE	= NA_NUMBER_12_ENVELOPE + 1;  
	public static final int INVITE_ENVELOPE			= NA_NUMBER_14_ENVELOPE + 1;
	public static final int ITALY_ENVELOPE			= INVITE_ENVELOPE        + 1;  
	public static final int MONARCH_ENVELOPE		= ITALY_ENVELOPE         + 1;  
	public static final int PERSONAL_ENVELOPE		= MONARCH_ENVELOPE       + 1;   


	private final int 		value;
	private String 			sDisplayName;
	/**
	 * Width and height are held in points for every page; all getters and setters work from this
	 * unit.
	 */
	private double 			dWidth;
	private double 			dHeight;
	
	private static final double MM_TO_POINTS	= 2.835;	// multiply to go from mm to points
	

	public PageType( int iType, String sDisplayName, double dWidthInMM, double dHeightInMM )
	{
		// Out-of-range types collapse to CUSTOM, for example 80 becomes -1, which also lets
		// setWidth and setHeight change that page.
		if( iType > PERSONAL_ENVELOPE || iType < CUSTOM )
			iType = CUSTOM;
			
		value 					= iType;
		this.sDisplayName 		= sDisplayName;
        // Example: A4 at 210 by 297 mm becomes 595.35 by 841.995 points; the custom page's -1.0 mm
        // becomes -2.835 points.
        dWidth 					= (dWidthInMM * MM_TO_POINTS); // convert to points
        dHeight 				= (dHeightInMM * MM_TO_POINTS);
	}

	/**
	 * Returns the clamped value, the same number hashCode gives and PageTypes.getPageType matches
	 * against.
	 */
	public int getMediaType()
	{
		return value;
	}

	public String getDisplayName()
	{
		return sDisplayName;
	}

	public void setWidth( double width )
	{
		// Only a custom page accepts inches here, multiplied by 72 points per inch so 8.5 gives
		// 612.0; for a listed size the call does nothing.
		if( value == CUSTOM )
		{
			dWidth  = (width * 72.0);
		}	
	}
	
	
	public void setHeight( double height )
	{	
		if( value == CUSTOM )
		{
			dHeight = (height * 72.0);
		}		
	}	

	/**
	 * Unlike setHeight, this takes points and applies to every page, including listed sizes shared
	 * through the PageTypes table.
	 */
	public void setHeightInPoints( double dHeightInPoints )
	{	
		dHeight = dHeightInPoints;		
	}	
	
	public void setWidthInPoints( double dWidthInPoints )
	{	
		dWidth = dWidthInPoints;		
	}	
	
	
	public boolean isCustomType()
	{
		return value == CUSTOM;
	}

	public double getWidth()
	{
		return dWidth;
	}

	public double getHeight()
	{
		return dHeight;
	}
	
	/**
	 * Divides the stored points by the factor, so 72.0 yields inches and 2.835 yields millimetres;
	 * for A4 width, 595.35 / 72.0 = 8.26875.
	 */
	public double getWidth( double dUnitMultiplier )
	{
		return dWidth / dUnitMultiplier;
	}

	public double getHeight( double dUnitMultiplier )
	{
		return dHeight / dUnitMultiplier;
	}

	/**
	 * Points divided by 72 give inches, so A4 comes out near 8.27 by 11.69; the digits shown
	 * depend on the pattern ResourceManager builds.
	 */
	public String getSizeInInches()
	{
		DecimalFormat df = new DecimalFormat( ResourceManager.getDecimalFormat( 2, 2, 1, 0, false ) );
		
		return String.valueOf( new StringBuffer(String.valueOf(df.format( dWidth / 72.0 ))).append(" x ").append(df.format( dHeight / 72.0 )).append(" inches") ); 
	}

	public String getSizeInCMS()
	{
		DecimalFormat df = new DecimalFormat( ResourceManager.getDecimalFormat( 2, 2, 1, 0, false ) );
		
		// 28.35 points per centimetre is ten times MM_TO_POINTS, so A4 gives 21.0 by 29.7 before
		// formatting.
		return String.valueOf( new StringBuffer(String.valueOf(df.format( dWidth / 28.35 ))).append(" x ").append(df.format( dHeight / 28.35 )).append(" cms") ); 
	}
	
	public String toString()
	{
		return sDisplayName;
	}	
	
	public String debug()
	{
		return String.valueOf( new StringBuffer(String.valueOf( sDisplayName )).append(" width: ").append( dWidth ).append(" mm, height: ").append( dHeight ).append( " mm") );
	}

	// note: you need to find the original pagetype by hashcode and then use an INSTANCE of it
    public int hashCode()
    {	
    	// the media type value is unique across page types and negative for custom
    	return value;
    }    
    
}
