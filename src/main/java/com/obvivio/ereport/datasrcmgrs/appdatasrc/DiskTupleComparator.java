package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import java.io.IOException;
import java.util.Hashtable;

/**
 * This class extends the jdbm Comparator, which allows
 * us to determine the order of objects in a TupleBrowser. Note that
 * we assume that all the objects we want to compare are Integers, which
 * designate the row number to retrieve (because the actual values
 * are stored on disk). We retrieve the values on disk,
 * compare them in-memory and return the result. */

public final class DiskTupleComparator
	extends jdbm.helper.Comparator {
	
	static final long serialVersionUID = 1L;

	/**
	 * Compared objects are Integer row numbers; their values are read from drs at compare time.
	 */
	private transient boolean bSingleColumnSort = false;
	private transient short iRSColumnIndex = -1;
	private transient short iColumnIndex = -1;

	private transient SortProperties sp = null;

	//we keep this so that we can traverse a disk result set
	private transient DiskResultSet drs = null;
	
	//these are cached for performance reasons
	private transient TableDataStorage tds = null;

	/**
	 * DiskTupleComparator constructor
	 */
	DiskTupleComparator(DiskResultSet drs_) {
		drs = drs_;
	}

	/**
	 * A SortProperties rule takes precedence, because compare checks sp before the single-column
	 * rule.
	 */
	final void setCompareRule(SortProperties sp_) {
		sp = sp_;
	}

	final void setCompareRule(short iIndex_) {
		int iTableColumnIndex;
		Short shortObj;
		short iTableIndex;
		Hashtable ht;

		iRSColumnIndex = iIndex_;
		// this gets packed in a (short)tableIndex(short)columnIndex format
		iTableColumnIndex = drs.iaTableColumnIndexReferences[iIndex_];
		ht = drs.getTableDataReferences();
		// The packed int holds the table index in the high 16 bits and the column index in the low
		// 16. For example, (2 << 16) | 7 = 131079 gives table 2, column 7.
		iTableIndex = (short) (iTableColumnIndex >> 16);
		iColumnIndex = (short) iTableColumnIndex;

		shortObj = new Short(iTableIndex);
		// Looked up once here by a Short key; tds is null if that table index is not registered.
		tds = (TableDataStorage) ht.get(shortObj);

		bSingleColumnSort = true;
	}

	public int compare(Object obj1_, Object obj2_) {

		Object[] oaTuple1, oaTuple2;
		int iRet, iRow1, iRow2;
		Object o1, o2;

		if (sp != null) {
			// This sorts on all columns in a single order

			// if we are comparing multiple columns
			// then we get a tuple of rsrows first, then compare them

			try {

				iRow1 = ((Integer) obj1_).intValue();
				iRow2 = ((Integer) obj2_).intValue();

				oaTuple1 = drs
						.getTupleAtRow(iRow1, sp.iaRSColumnIndices);
				oaTuple2 = drs
						.getTupleAtRow(iRow2, sp.iaRSColumnIndices);

				// Tied values are ordered by row number, so distinct rows never compare equal and
				// equal keys keep their input order.
				iRet = this.compareArrays(oaTuple1, oaTuple2);
				// If they are equal, then keep order by making the lower
				// number lower in order
				if (iRet == 0)
					return (iRow1 < iRow2) ? -1 : 1;
				else
					return iRet;

			} catch (IOException e) {
				System.out.println("compare() : An internal error1 occurred");
				e.printStackTrace();
				throw new RuntimeException(
						"compare() : An internal error1 occurred", e);
			}

		} else {
			if (bSingleColumnSort) {
				iRow1 = ((Integer) obj1_).intValue();
				iRow2 = ((Integer) obj2_).intValue();

				try {
					o1 = drs.getObjectAt(tds, iColumnIndex,
							iRSColumnIndex, iRow1);

					o2 = drs.getObjectAt(tds, iColumnIndex,
							iRSColumnIndex, iRow2);

					iRet = QueryProcessor.compare(o1, o2);

					if (iRet == 0)
						return (iRow1 < iRow2) ? -1 : 1;
					else
						return iRet;

				} catch (IOException e) {
					System.out.println("compare() : An internal error2 occurred");
					e.printStackTrace();
					throw new RuntimeException(
							"compare() : An internal error2 occurred", e);
				}

			} else {
				// With neither rule set, compare always throws.
				System.out.println("compare() : An internal error3 occurred");
				throw new RuntimeException(
						"compare() : Compare rule not yet specified");
			}
		}
	}

	/**
	 * The tuples are indexed by result-set column, so values are read at iaRSColumnIndices[i], not
	 * at i. A true baMethods entry compares a before b; false swaps them, which reverses that
	 * column. The first non-zero column decides.
	 */
	private final int compareArrays(Object[] a, Object[] b) {
		int iNumberOfSortColumns = sp.iaRSColumnIndices.length;
		int i, j;

		for (i = 0; i < iNumberOfSortColumns; i++) {
			if (sp.baMethods[i]) {
				j = QueryProcessor.compare(a[sp.iaRSColumnIndices[i]],
						b[sp.iaRSColumnIndices[i]]);
				if (j != 0)
					return j;

			} else {
				j = QueryProcessor.compare(b[sp.iaRSColumnIndices[i]],
						a[sp.iaRSColumnIndices[i]]);
				if (j != 0)
					return j;
			}
		}
		return 0;
	}

}
