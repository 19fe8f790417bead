/*
 * Steps through every combination of one row from each table, like an odometer: the last table's
 * index changes fastest. When a table runs out, its index goes back to 0 and the previous table
 * moves on. Each reset is recorded together with the values the earlier columns held just before
 * that step.
 */
package com.obvivio.ereport.engine;

import java.util.Vector;

class VirtualOuterJoin
{
	Vector Tables;
	/**
	 * One current row index per table. Tables is a Vector of Vectors, one per column.
	 */
	int[] Idxs;	
	Vector ColumnPointersResetted = null;
	Vector ColumnValueBeforeReset = null;

	VirtualOuterJoin(Vector Tables)
	{
		this.Tables = Tables;
		reset();
	}
	
	void reset()
	{
		Idxs = new int[ Tables.size() ];
		// The last index starts at -1, so the first nextRow call lands on row 0 of every table.
		Idxs[Idxs.length-1] = -1;
	}
	
	boolean nextRow()
	{
		boolean retval = false;
		
		ColumnPointersResetted = null;

		// With tables of sizes 2 and 3, the calls give (0,0), (0,1), (0,2), then (1,0). That last
		// step records column 1 as reset and saves column 0's value at row 0.
		for(int i=Idxs.length-1; i>=0; i--)
		{
			if( Idxs[i] < ((Vector)Tables.elementAt(i)).size()-1 ) 
			{
				Idxs[i]++;
				retval = true;
				break;
			}

			// Running out in table 0 ends the iteration and returns false. Nothing is reset or
			// recorded for it.
			if( i==0 )
				break;

			//------- All rows of this table used, reset it
			//--------Save Column Pointers Which are reset
			if( ColumnPointersResetted == null )
			{
				ColumnPointersResetted = new Vector();
				ColumnValueBeforeReset = new Vector();
			}

			ColumnPointersResetted.addElement(new Integer(i));

			Vector vt = new Vector();
			// Saves the current values of all earlier columns, read before any of them advance on
			// this step.
			for(int p=0; p<i; p++)
				vt.addElement(getValue(p));

			ColumnValueBeforeReset.addElement( vt );
			Idxs[i] = 0;
		}

		return retval;
	}

	Object getValue(int colnum)
	{
		return ((Vector)Tables.elementAt(colnum)).elementAt(Idxs[colnum]);
	}

	/**
	 * Copies the array's strings into a new Vector in order.
	 */
	static Vector vect( String[] s )
	{
		Vector retval = new Vector();

		for(int i=0; i<s.length; i++)
			retval.addElement( s[i] );

		return retval;
	}
}
