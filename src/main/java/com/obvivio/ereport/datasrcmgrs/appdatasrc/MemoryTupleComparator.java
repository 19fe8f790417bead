package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import java.util.Comparator;

/**
 * A simple comparator that estimates a sort order. It is
 * essentially a clone of {@link QueryProcessor#compare(Object[],Object[],SortProperties)}.
 * Simple or complex sort rules are provided through the use of
 * the interface {@link Comparator}.
 */

public final class MemoryTupleComparator implements Comparator
{

	//{{ Constants
	static final long serialVersionUID = 1L;
	//}} 

	//{{ Member variables
	
	// Used as an internal variable for bookkeeping
	private transient boolean bSingleColumnSort = true;

	// The index of the single column used for sorting
	private transient short iRSColumnIndex = -1;
	
	private transient short iColumnIndex = -1;

	// The properties of the sort rules
	private transient SortProperties sp = null;

	// The ResultSet that's invoking the sort
	private transient MemoryResultSet mrs = null;
	
	// The disk storage area of the resultset that's invoking the sort
	private transient TableDataStorage tds = null;
	
	//}}
	
	/**
	 * Creates a new MemoryTupleComparator.
	 * @param mrs The ResultSet to be sorted
	 */
	
	MemoryTupleComparator(MemoryResultSet mrs)
	{	this.mrs = mrs;
	}

	/**
	 * Used by {@link #compare(Object,Object)} as the sort rule,
	 * for multiple, arbitrary columns. Each call to this method
	 * overwrites any sort rules that may have been set previously.
	 * @param sp The description of the sort ordering.
	 */

	final void setCompareRule(SortProperties sp)
	{	this.sp = sp;

		// Further calls to compare(Object,Object), if any, are
		// for tuples only.

		bSingleColumnSort = false;
	}

	/**
	 * Used by {@link #compare(Object,Object)} as the sort rule,
	 * for a single column of the ResultSet. A rule set through
	 * {@link #setCompareRule(SortProperties)} still takes precedence.
	 * @param iRSColumnIndex The index of the column to be sorted.
	 */

	final void setCompareRule(short iRSColumnIndex)
	{	this.iRSColumnIndex = iRSColumnIndex;
	}
	
	/**
	 * Compares its two arguments for order. Returns a negative
	 * integer or a positive integer as the first argument
	 * is less than or greater than the second; ties yield -1.
	 * <br>
	 * <br>
	 * <b>NOTE : this is provided for internal use by the merge
	 * sort algorithm</b>. Other implementors of this class may
	 * use this method for a different implementation.
	 *
	 * @param oColumnArray1 An array of objects, one for each
	 * column of the {@link MemoryResultSet} being sorted. The precondition
	 * is that this array contains only the following types of objects :
	 * {@link java.lang.String String} and the numeric wrappers.
	 * @param oColumnArray2 An array of objects. Similar to
	 * oColumnArray1.
	 *
	 * @return A negative or positive integer depending on the
	 * comparison result.
	 */

    public int compare(Object oColumnArray1, Object oColumnArray2)
	{
		// The multi-column rule is checked first. Once setCompareRule(SortProperties) has stored a
		// non-null rule, a column index set later is ignored.
		if (sp != null)
		{	return compareArrays((Object[])oColumnArray1,(Object[])oColumnArray2);
		}

		else if (bSingleColumnSort)
		{	int i = QueryProcessor.compare
			(
				((Object[])oColumnArray1)[iRSColumnIndex],
				((Object[])oColumnArray2)[iRSColumnIndex]
			);

			// Equal values are never reported as 0, so no row is
			// treated as a duplicate by the sort.
			
			if (i == 0) i = -1;
			
			return i;
		}

		// An internal error has occurred where neither of the previous
		// conditions are satisfied!
		
		else
		{	System.out.println("compare() : An internal error3 occurred");
			// Reached only when setCompareRule(SortProperties) was given null, which clears
			// bSingleColumnSort but leaves sp null. If no rule was set at all, the single-column
			// branch runs instead, with index -1.
			throw new RuntimeException("compare() : Compare rule not yet specified");
		}
	}

	/**
	 * Compares two tuples column by column, using the sort
	 * properties set through {@link #setCompareRule(SortProperties)}.
	 *
	 * @param oColumnArray1 The first tuple.
	 * @param oColumnArray2 The second tuple.
	 *
	 * @return The result of the first non-tied column comparison,
	 * or -1 if all sort columns tie.
	 *
	 * @see QueryProcessor#compare(Object[],Object[],SortProperties)
	 */

	private final int compareArrays(Object[] oColumnArray1, Object[] oColumnArray2)
	{
		// Each entry of iaRSColumnIndices is an index into the tuple, and baMethods must be at
		// least as long. True means ascending; false swaps the operands for descending. With no
		// sort columns, every pair yields -1.
		int iNumberOfSortColumns = sp.iaRSColumnIndices.length;

		// Sort the columns, in order, for each array

		for (int i = 0; i < iNumberOfSortColumns; ++i)
		{	if (sp.baMethods[i])

				// Ascending sort order

				{	int j = QueryProcessor.compare
					(
						oColumnArray1[sp.iaRSColumnIndices[i]],
						oColumnArray2[sp.iaRSColumnIndices[i]]
					);

					// Since the columns are in order, return	
					// immediately.	i.e. Ignore tied columns if they occur before
					// the last column in column-order. This is to preserve the
					// priority of sort order.

					if (j != 0) return j;
				}

				// Descending sort order

				else
				{	int j = QueryProcessor.compare
					(
						oColumnArray2[sp.iaRSColumnIndices[i]],
						oColumnArray1[sp.iaRSColumnIndices[i]]
					);

					// Since the columns are in order, return
					// immediately.	i.e. Ignore tied columns if they occur before
					// the last column in column-order. This is to preserve the
					// priority of sort order.
					
					if (j != 0) return j;
				}
		}

		// Fully tied tuples are never reported as 0, so no row is
		// treated as a duplicate by the sort.
		
		return -1;
	}
}
