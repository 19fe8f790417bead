package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import jdbm.helper.Comparator;

/** This class does Data Tuple comparison operations
 *  of TableData class for BTrees */
public final class TDataTupleComparator	extends Comparator
{
	/** The id for Serialization.*/
	static final long serialVersionUID = 1L;

	/** Constructor. */
	TDataTupleComparator() {}

	/** Compares two objects passed.
	 *
	 *	@param obj1		the first object for comparison
	 *	@param obj2		the second object for comparison
	 *
	 *	@return		int value depends on obj1 being greater than,
	 *			less than, or equal to obj2
	 */
	public final int compare( Object obj1, Object obj2 )
	{
		// Keys are row indexes boxed as Integer; other types throw ClassCastException. Explicit
		// comparisons avoid the overflow of subtracting.
		int iRow1 = ( (Integer) obj1 ).intValue();
		int iRow2 = ( (Integer) obj2 ).intValue();

		return ( iRow1 > iRow2 ) ? 1 : ( ( iRow1 < iRow2 ) ? -1 : 0 );
	}
}
