package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * A sorted set of the rows of a resultset, ordered by a tuple comparator.
 * The comparators never report two rows as equal, so rows with equal keys are all kept.
 */
final class BTreeSet extends TreeSet
{
	/**
	 * @param iOrder	the number of entries per tree node the callers ask for; the balanced
	 *					tree of java.util.TreeSet sizes its own nodes
	 * @param c			the comparator giving the order of the rows
	 */
	BTreeSet(int iOrder, Comparator c)
	{	super(c);
	}
}
