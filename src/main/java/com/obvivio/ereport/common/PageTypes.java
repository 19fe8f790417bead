/*
 * Holds the single shared table of page sizes and the application's current and default page, all
 * as static state filled when the class loads. The static block builds 74 PageType entries from
 * millimetre sizes and localized names, converting inch-based sizes through INCH_TO_MM, then picks
 * the default page from the locale. Callers read the table, swap the current page, or turn a
 * stored media-type string back into the shared instance through getPageType. Unparsable or
 * unmatched input always falls back to the custom entry in slot 0.
 */
package com.obvivio.ereport.common;

import java.util.Locale;

//--------------------------------------------------------------
// global static for all paper types and currently selected type
//--------------------------------------------------------------

public class PageTypes
{
	/**
	 * Must stay above the static block: static initializers run in textual order, so RM has to be
	 * set before the table asks it for names, or the block would fail on a null RM.
	 */
	private static final transient ResourceManager RM	= Globals.RM;

	/**
	 * Shared instances: every caller gets the same PageType objects, so a point setter called on
	 * one changes that size for everyone.
	 */
	private static PageType[] pageTypes		= null;
	/**
	 * currentPage can be replaced at any time through setCurrentPageType; defaultPage keeps the
	 * locale pick made at class load and has no setter.
	 */
	private static PageType currentPage		= null;
	private static PageType defaultPage		= null;
	
	/**
	 * Millimetres per inch; inch-based sizes are multiplied by it so the PageType constructor can
	 * take every size in mm.
	 */
	static final double INCH_TO_MM			= 25.4;

	static
	{
		// custom is at index 0; every other entry sits at its PageType value minus one (sizes in mm)
		pageTypes 	= new PageType[74];
		
		// Negative sizes mark the custom entry; getCustomPageType and every failed lookup return
		// this slot.
		pageTypes[  0 ] = new PageType( PageType.CUSTOM, 					RM.getString( R_common.PAGE_TYPE_CUSTOM ) 					,-1.0			 	,-1.0 			);	// custom must be FIRST
		// ISO_4A0 and ISO_2A0 have no entry, so the table starts at ISO_A0 in slot 1, and a lookup
		// for their values 0 or 1 returns the custom page.
		pageTypes[  1 ] = new PageType( PageType.ISO_A0, 					RM.getString( R_common.PAGE_TYPE_A0_JIS ) 					,841.0	,1189.0 	);
		pageTypes[  2 ] = new PageType( PageType.ISO_A1, 					RM.getString( R_common.PAGE_TYPE_A1_JIS ) 					,594.0	,841.0	);	
		pageTypes[  3 ] = new PageType( PageType.ISO_A2, 					RM.getString( R_common.PAGE_TYPE_A2_JIS ) 					,420.0	,594.0	);
		pageTypes[  4 ] = new PageType( PageType.ISO_A3, 					RM.getString( R_common.PAGE_TYPE_A3_JIS ) 					,297.0	,420.0	);
		pageTypes[  5 ] = new PageType( PageType.ISO_A4, 					RM.getString( R_common.PAGE_TYPE_A4_JIS ) 					,210.0	,297.0	);
		pageTypes[  6 ] = new PageType( PageType.ISO_A5, 					RM.getString( R_common.PAGE_TYPE_A5_JIS ) 					,148.0	,210.0	);	
		pageTypes[  7 ] = new PageType( PageType.ISO_A6, 					RM.getString( R_common.PAGE_TYPE_A6_JIS ) 					,105.0	,148.0	);
		pageTypes[  8 ] = new PageType( PageType.ISO_A7, 					RM.getString( R_common.PAGE_TYPE_A7_JIS ) 					,74.0	,105.0	);
		pageTypes[  9 ] = new PageType( PageType.ISO_A8, 					RM.getString( R_common.PAGE_TYPE_A8_JIS ) 					,52.0	,74.0	);	
		pageTypes[ 10 ] = new PageType( PageType.ISO_A9, 					RM.getString( R_common.PAGE_TYPE_A9_JIS )   				,37.0	,52.0	);	
		pageTypes[ 11 ] = new PageType( PageType.ISO_A10, 					RM.getString( R_common.PAGE_TYPE_A10_JIS ) 	  				,26.0	,37.0	);	
		pageTypes[ 12 ] = new PageType( PageType.ISO_B0, 					RM.getString( R_common.PAGE_TYPE_B0 ) 					,1000.0	,1414.0	);	
		pageTypes[ 13 ] = new PageType( PageType.ISO_B1, 					RM.getString( R_common.PAGE_TYPE_B1 )  	  				,707.0	,1000.0	);
		pageTypes[ 14 ] = new PageType( PageType.ISO_B2, 					RM.getString( R_common.PAGE_TYPE_B2 ) 					,500.0	,707.0	);
		pageTypes[ 15 ] = new PageType( PageType.ISO_B3, 					RM.getString( R_common.PAGE_TYPE_B3 ) 					,353.0	,500.0	);	
		pageTypes[ 16 ] = new PageType( PageType.ISO_B4, 					RM.getString( R_common.PAGE_TYPE_B4 )   				,250.0	,353.0	);
		pageTypes[ 17 ] = new PageType( PageType.ISO_B5, 					RM.getString( R_common.PAGE_TYPE_B5 ) 	  				,176.0	,250.0	);	
		pageTypes[ 18 ] = new PageType( PageType.ISO_B6, 					RM.getString( R_common.PAGE_TYPE_B6 ) 					,125.0	,176.0	);	
		pageTypes[ 19 ] = new PageType( PageType.ISO_B7, 					RM.getString( R_common.PAGE_TYPE_B7 )  					,88.0	,125.0	);	
		pageTypes[ 20 ] = new PageType( PageType.ISO_B8, 					RM.getString( R_common.PAGE_TYPE_B8 ) 	 				,62.0	,88.0	);	
		pageTypes[ 21 ] = new PageType( PageType.ISO_B9, 					RM.getString( R_common.PAGE_TYPE_B9 )   				,44.0	,62.0	);	
		pageTypes[ 22 ] = new PageType( PageType.ISO_B10, 					RM.getString( R_common.PAGE_TYPE_B10 )   				,31.0	,44.0	);	
		pageTypes[ 23 ] = new PageType( PageType.JIS_B0,  					RM.getString( R_common.PAGE_TYPE_B0_JIS ) 					,1030.0	,1456.0	);
		pageTypes[ 24 ] = new PageType( PageType.JIS_B1,  					RM.getString( R_common.PAGE_TYPE_B1_JIS ) 		 			,728.0	,1030.0	);	
		pageTypes[ 25 ] = new PageType( PageType.JIS_B2,  					RM.getString( R_common.PAGE_TYPE_B2_JIS ) 	 				,515.0	,728.0	);	
		pageTypes[ 26 ] = new PageType( PageType.JIS_B3,  					RM.getString( R_common.PAGE_TYPE_B3_JIS ) 	  				,364.0	,515.0	);	
		pageTypes[ 27 ] = new PageType( PageType.JIS_B4,  					RM.getString( R_common.PAGE_TYPE_B4_JIS ) 					,257.0	,364.0	);
		pageTypes[ 28 ] = new PageType( PageType.JIS_B5,  					RM.getString( R_common.PAGE_TYPE_B5_JIS ) 					,182.0	,257.0	);
		pageTypes[ 29 ] = new PageType( PageType.JIS_B6,  					RM.getString( R_common.PAGE_TYPE_B6_JIS ) 					,128.0	,182.0	);	
		pageTypes[ 30 ] = new PageType( PageType.JIS_B7,  					RM.getString( R_common.PAGE_TYPE_B7_JIS ) 					,91.0	,128.0	);	
		pageTypes[ 31 ] = new PageType( PageType.JIS_B8,  					RM.getString( R_common.PAGE_TYPE_B8_JIS ) 					,64.0	,91.0	);	
		pageTypes[ 32 ] = new PageType( PageType.JIS_B9,  					RM.getString( R_common.PAGE_TYPE_B9_JIS ) 	 				,45.0	,64.0	);	
		pageTypes[ 33 ] = new PageType( PageType.JIS_B10, 					RM.getString( R_common.PAGE_TYPE_B10_JIS ) 		     		,32.0	,45.0	);	
		pageTypes[ 34 ] = new PageType( PageType.ISO_C0,  					RM.getString( R_common.PAGE_TYPE_C0 ) 					,917.0	,1297.0	);
		pageTypes[ 35 ] = new PageType( PageType.ISO_C1,  					RM.getString( R_common.PAGE_TYPE_C1 ) 		 		,648.0	,917.0	);	
		pageTypes[ 36 ] = new PageType( PageType.ISO_C2,  					RM.getString( R_common.PAGE_TYPE_C2 ) 	  				,458.0	,648.0	);	
		pageTypes[ 37 ] = new PageType( PageType.ISO_C3,  					RM.getString( R_common.PAGE_TYPE_C3 ) 	  					,324.0	,458.0	);	
		pageTypes[ 38 ] = new PageType( PageType.ISO_C4,  					RM.getString( R_common.PAGE_TYPE_C4 ) 					,229.0	,324.0	);
		pageTypes[ 39 ] = new PageType( PageType.ISO_C5,  					RM.getString( R_common.PAGE_TYPE_C5 ) 					,162.0	,229.0	);	
		pageTypes[ 40 ] = new PageType( PageType.ISO_C6,  					RM.getString( R_common.PAGE_TYPE_C6 ) 					,114.0	,162.0	);	
		pageTypes[ 41 ] = new PageType( PageType.ISO_C7,  					RM.getString( R_common.PAGE_TYPE_C7 ) 	  				,81.0	,114.0	);	
		pageTypes[ 42 ] = new PageType( PageType.ISO_C8,  					RM.getString( R_common.PAGE_TYPE_C8 ) 					,57.0	,81.0	);	
		pageTypes[ 43 ] = new PageType( PageType.ISO_C9,  					RM.getString( R_common.PAGE_TYPE_C9 ) 		  			,40.0	,57.0	);	
		pageTypes[ 44 ] = new PageType( PageType.ISO_C10, 					RM.getString( R_common.PAGE_TYPE_C10 ) 	     			,28.0	,40.0	);	
		pageTypes[ 45 ] = new PageType( PageType.ISO_DESIGNATED_LONG, 		RM.getString( R_common.PAGE_TYPE_DESIGNATED_LONG ) 			,110.0	,220.0	);
		// Example: Executive is 7.25 x 25.4 = 184.15 mm wide, which the constructor turns into
		// about 522.07 points.
		pageTypes[ 46 ] = new PageType( PageType.EXECUTIVE, 				RM.getString( R_common.PAGE_TYPE_EXECUTIVE ) 	      			,7.25 * INCH_TO_MM, 10.5 * INCH_TO_MM );
		pageTypes[ 47 ] = new PageType( PageType.FOLIO,             		RM.getString( R_common.PAGE_TYPE_FOLIO ) 	      			,8.5 * INCH_TO_MM,	13 * INCH_TO_MM );
		pageTypes[ 48 ] = new PageType( PageType.INVOICE,           		RM.getString( R_common.PAGE_TYPE_INVOICE ) 	      			,5.5 * INCH_TO_MM,	8.5 * INCH_TO_MM );
		pageTypes[ 49 ] = new PageType( PageType.LEDGER,            		RM.getString( R_common.PAGE_TYPE_LEDGER ) 	      			,11 * INCH_TO_MM,	17 * INCH_TO_MM );
		// Slot 50 holds Letter, the page picked for US and Canada locales: 215.9 by 279.4 mm, or
		// about 612.08 by 792.10 points.
		pageTypes[ 50 ] = new PageType( PageType.NA_LETTER,         		RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_LETTER ) 	      		,8.5 * INCH_TO_MM,	11 * INCH_TO_MM );
		pageTypes[ 51 ] = new PageType( PageType.NA_LEGAL,          		RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_LEGAL ) 	      			,8.5 * INCH_TO_MM,	14 * INCH_TO_MM );
		pageTypes[ 52 ] = new PageType( PageType.QUARTO,            		RM.getString( R_common.PAGE_TYPE_QUARTO ) 	      			,215.0,	275.0 );
		// Engineering A and B repeat the sizes of Letter and Ledger under their own media types,
		// so a lookup by value still tells them apart.
		pageTypes[ 53 ] = new PageType( PageType.A,                 		RM.getString( R_common.PAGE_TYPE_ENGINEERING_A ) 	      				,8.5 * INCH_TO_MM,	11 * INCH_TO_MM );
		pageTypes[ 54 ] = new PageType( PageType.B,                 		RM.getString( R_common.PAGE_TYPE_ENGINEERING_B ) 	      				,11 * INCH_TO_MM,	17 * INCH_TO_MM );
		pageTypes[ 55 ] = new PageType( PageType.C,                 		RM.getString( R_common.PAGE_TYPE_ENGINEERING_C ) 	      				,17 * INCH_TO_MM,	22 * INCH_TO_MM );
		pageTypes[ 56 ] = new PageType( PageType.D,                 		RM.getString( R_common.PAGE_TYPE_ENGINEERING_D ) 	      				,22 * INCH_TO_MM,	34 * INCH_TO_MM );
		pageTypes[ 57 ] = new PageType( PageType.E,                 		RM.getString( R_common.PAGE_TYPE_ENGINEERING_E ) 	      				,34 * INCH_TO_MM,	44 * INCH_TO_MM );
		pageTypes[ 58 ] = new PageType( PageType.NA_10X15_ENVELOPE, 		RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_10_X_15 ) 		,10 * INCH_TO_MM,	15 * INCH_TO_MM );
		pageTypes[ 59 ] = new PageType( PageType.NA_10X14_ENVELOPE, 		RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_10_X_14 ) 		,10 * INCH_TO_MM,	14 * INCH_TO_MM );
		pageTypes[ 60 ] = new PageType( PageType.NA_10X13_ENVELOPE, 		RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_10_X_13 ) 		,10 * INCH_TO_MM,	13 * INCH_TO_MM );
		pageTypes[ 61 ] = new PageType( PageType.NA_9X12_ENVELOPE,  		RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_9_X_12 ) 		,9 * INCH_TO_MM,	12 * INCH_TO_MM );
		pageTypes[ 62 ] = new PageType( PageType.NA_9X11_ENVELOPE,  		RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_9_X_11 ) 		,9 * INCH_TO_MM,	11 * INCH_TO_MM );
		pageTypes[ 63 ] = new PageType( PageType.NA_7X9_ENVELOPE,   		RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_7_X_9 )  		,7 * INCH_TO_MM,	9 * INCH_TO_MM );
		pageTypes[ 64 ] = new PageType( PageType.NA_6X9_ENVELOPE,  			RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_6_X_9 )  		,( INCH_TO_MM *6),( INCH_TO_MM * 9));
		pageTypes[ 65 ] = new PageType( PageType.NA_NUMBER_9_ENVELOPE,  	RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_9_BUSINESS_ENVELOPE )  		,( INCH_TO_MM * 3.875),( INCH_TO_MM * 8.875));
		pageTypes[ 66 ] = new PageType( PageType.NA_NUMBER_10_ENVELOPE,  	RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_10_BUSINESS_ENVELOPE )  		,( INCH_TO_MM * 4.125), ( INCH_TO_MM * 9.5));
		pageTypes[ 67 ] = new PageType( PageType.NA_NUMBER_11_ENVELOPE,  	RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_11_BUSINESS_ENVELOPE )  		,( INCH_TO_MM * 4.5),( INCH_TO_MM * 10.375));
		pageTypes[ 68 ] = new PageType( PageType.NA_NUMBER_12_ENVELOPE,  	RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_12_BUSINESS_ENVELOPE )  		,4.75 * INCH_TO_MM,	(11 * INCH_TO_MM));
		pageTypes[ 69 ] = new PageType( PageType.NA_NUMBER_14_ENVELOPE,  	RM.getString( R_common.PAGE_TYPE_NORTH_AMERICAN_14_BUSINESS_ENVELOPE )  		,5 * INCH_TO_MM,	  ( INCH_TO_MM * 11.5));
		// These two entries are given directly in millimetres, unlike the inch-based envelopes
		// around them.
		pageTypes[ 70 ] = new PageType( PageType.INVITE_ENVELOPE,  			RM.getString( R_common.PAGE_TYPE_INVITATION_ENVELOPE ) 		,220,	220 );
		pageTypes[ 71 ] = new PageType( PageType.ITALY_ENVELOPE,  			RM.getString( R_common.PAGE_TYPE_ITALY_ENVELOPE )  		,110,	230 );
		pageTypes[ 72 ] = new PageType( PageType.MONARCH_ENVELOPE,  		RM.getString( R_common.PAGE_TYPE_MONARCH_ENVELOPE )  	,( INCH_TO_MM * 3.875),  ( INCH_TO_MM * 7.5));
		// This is the last slot and PERSONAL_ENVELOPE the highest media type; adding a size means
		// growing the array to match.
		pageTypes[ 73 ] = new PageType( PageType.PERSONAL_ENVELOPE,  		RM.getString( R_common.PAGE_TYPE_ENVELOPE_6_3_BY_4 ) 	,3.625 * INCH_TO_MM,( INCH_TO_MM * 6.5));

		// Must run after the table is filled, since it reads slots 50, 5 and 0.
		createCurrentPageType();
	}

	
	/**
	 * Returns the live static array rather than a copy, so writing into it changes the table for
	 * every caller.
	 */
	public static PageType[] getAllPageTypes()
	{
		return pageTypes;
	}
	
	/**
	 * Runs once at class load. A US or Canada locale selects Letter (slot 50), and any other
	 * country selects A4 (slot 5). The pick becomes both the current and the default page; later
	 * changes touch only the current one.
	 */
	private static void createCurrentPageType()
	{
		// determine default based on locale
		
       Locale    	loc= Locale.getDefault(); 
       String		sCountry;
       
	   sCountry  = loc.getCountry(); 
       
       // Only the country part of the default locale is compared, so a French-language locale in
       // Canada still gets Letter.
       if( sCountry != null && ( sCountry.equals( Locale.US.getCountry() ) || sCountry.equals( Locale.CANADA.getCountry() ) ) )
       {
       		currentPage = pageTypes[ 50 ];
       }
       else
       {       		
       		currentPage = pageTypes[ 5 ];
       }
        
       if( currentPage == null )
       		currentPage = pageTypes[ 0 ];
        
	   defaultPage = currentPage;
	}
	
	public static PageType getDefaultPageType()
	{
		return defaultPage;
	}
	
	
	public static PageType getCurrentPageType()
	{
		return currentPage;
	}	
	
	/**
	 * Stores the reference as given, with no check against the table; later calls to
	 * getCurrentPageType return this exact object.
	 */
	public static void setCurrentPageType( PageType pt )
	{
		currentPage = pt;
	}	
		
	public static PageType getCustomPageType()
	{
		return pageTypes[ 0 ];
	}	

	/**
	 * Turns a stored media-type number back into the shared table instance. Example: "6" parses to
	 * ISO_A4 and the scan stops at slot 5. "abc" throws NumberFormatException and "99" matches
	 * nothing; both return the custom page in slot 0.
	 */
	public static PageType getPageType( String sHashCode )
	{
		try
		{
			int hashCode = Integer.parseInt( sHashCode );
			
			// The scan starts at 1, so the custom page is returned only by the fallback below,
			// never by a match.
			for( int i=1; i<pageTypes.length; i++ )
			{	
				// hashCode is the media type, so this compares media types in a linear scan of up
				// to 73 entries.
				if( hashCode == pageTypes[i].hashCode())	return pageTypes[i];
			}
			
		}catch (NumberFormatException ex) 
		{
			// A non-numeric string goes through Globals.debugMessage and then falls through to the
			// custom page.
			Globals.debugMessage( "" );
		}

		return pageTypes[ 0 ];
	}	
	
	
	
	
}
