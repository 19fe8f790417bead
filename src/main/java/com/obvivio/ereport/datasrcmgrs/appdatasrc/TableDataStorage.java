package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import jdbm.btree.BTree;
import jdbm.helper.MRU;
import jdbm.helper.ObjectCache;
import jdbm.recman.RecordManager;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/** 
 * This class manages the temporary Table data storage
 * for a given logical (JOINed) table. 
 */
final class TableDataStorage implements Serializable
{
	/** The collection type */
	private final transient short iCollectionType;
	
	/** The Collection data set.*/
	private final transient Collection cDataSet;
	
	/** The object table. */
	private final transient IObjectTable iot;
	
	/** The SQL Table name for column renames. */
	private transient String sTableName = null;
	
	/** The names of the table columns. */
	private transient String[] saColumnNames = null;
	
	/** The app data handler. */
	private final transient AppDataHandler adh;
	
	/** The BTree.*/
	private transient BTree bt = null;

	/** The record manager holding the BTree, and the base name of its files. */
	private transient RecordManager rm = null;
	private transient String sTempFileName = null;
	
	/** The disk cache flag. */
	private transient boolean bEnableDiskCache = false;
	
	/** The frequency at which to 'COMMIT' the table data cache.
	 *  - 25000 records in between. */
	private static final int COMMIT_FREQUENCY = 25000;

	/** Constructor of TableDataStorage class.
	 * 
	 *	@param sTableName	the name of the SQL table the data comes from
	 *	@param iot			the object table
	 *	@param adh			the App data handler
	 */
	TableDataStorage( String sTableName, IObjectTable iot, AppDataHandler adh ) 
	throws IOException
	{
		this.sTableName = sTableName;
		this.iot = iot;
		this.adh = adh;

		// Data may be in several different collections.
		// Vectors and ArrayLists are used directly; anything else is
		// copied, spilling rows past the cache size to disk.
		Iterator it = iot.iterator();
		// iCollectionType values: 1 and 2 reuse the Vector or ArrayList in place without copying;
		// 3 copies into a new ArrayList, possibly spilling to a BTree.
		if ( it instanceof CTableData )
		{
			Object oTD = ( (CTableData) it ).cAllRecords;
			if ( oTD instanceof Vector )
			{
				iCollectionType = 1;
				cDataSet = (Collection) oTD;
			}
			else if ( oTD instanceof ArrayList )
			{
				iCollectionType = 2;
				cDataSet = (Collection) oTD;
			}
			else // any other collection - copy it into a list
			{
				Collection c = (Collection) oTD;
				
				// Create an array list with a good initial size.
				ArrayList al = new ArrayList( 1024 );
				
				// Check if BTree option happening.
				bEnableDiskCache = adh.getTableDataCacheSize() != -1;
				
				java.util.Iterator it2 = c.iterator();
				int iTupleIndex = 0;
				
				// Iterate through the tuples of the collection
				while ( it2.hasNext() )
				{
					Object oaSerializableTuple = it2.next();

					// If the table data already exceeds the threshold value
					// then keep adding it as a disk-cached entry.
					// Only create our Btree once we need it.
					if ( bEnableDiskCache && iTupleIndex >= adh.getTableDataCacheSize() )
					{
						if ( bt == null ) // create a 'Temporary' file
						{
							TDataTupleComparator tdtc = new TDataTupleComparator();
							// The temp file is made only on the first spilled row, so no file
							// exists when all rows fit in memory.
							sTempFileName = getTempFileName();
							rm = new RecordManager( sTempFileName );
							bt = new BTree( rm, new ObjectCache( rm, new MRU( 1024 ) ), tdtc );
							
							// We are going to be 'INSERTING' data completely as
							// a TEMPORARY object - set disable transactions.
							rm.disableTransactions();
						}
						bt.insert( new Integer( iTupleIndex ), oaSerializableTuple, true );

						// iCount is 0 for the first spilled row, so commits happen at cache+0,
						// cache+25000, cache+50000 and so on.
						int iCount = iTupleIndex - adh.getTableDataCacheSize();
						if ( iCount % COMMIT_FREQUENCY == 0 )
						{
							rm.commit();
						}
					}
					else // just add the iterable thing to the in-memory list.
					{
						al.add( oaSerializableTuple );						
					}
					iTupleIndex++;
				}
				
				if ( bt != null )
				{
					// Flushes rows inserted since the last periodic commit.
					rm.commit();
				}
				
				iCollectionType = 3;
				cDataSet = al;
			}
		}
		else // it's not a CTableData Iterator
		{
			// Create an array list with a good initial size.
			ArrayList al = new ArrayList( 1024 );
			
			// Check if BTree option happening.
			bEnableDiskCache = adh.getTableDataCacheSize() != -1;
			
			int iTupleIndex = 0;
			// Rewinds so that all rows are read, even if the iterator was used earlier.
			it.resetCursor();
			while ( it.hasNext() )
			{
				Object oaSerializableTuple = it.next();

				// If the table data already exceeds the threshold value
				// then keep adding it as a disk-cached entry.
				// Only create our Btree once we need it.
				if ( bEnableDiskCache && iTupleIndex >= adh.getTableDataCacheSize() )
				{
					if ( bt == null ) // create a 'Temporary' file
					{
						TDataTupleComparator tdtc = new TDataTupleComparator();
						sTempFileName = getTempFileName();
						rm = new RecordManager( sTempFileName );
						bt = new BTree( rm, new ObjectCache( rm, new MRU( 1024 ) ), tdtc );
						
						// We are going to be 'INSERTING' data completely as
						// a TEMPORARY object - set disable transactions.
						rm.disableTransactions();
					}
					bt.insert( new Integer( iTupleIndex ), oaSerializableTuple, true );

					int iCount = iTupleIndex - adh.getTableDataCacheSize();
					if ( iCount % COMMIT_FREQUENCY == 0 )
					{
						rm.commit();
					}
				}
				else // just add the iterable thing to the in-memory list.
				{
					al.add( oaSerializableTuple );						
				}
				iTupleIndex++;
			}
			if ( bt != null )
			{
				rm.commit();
			}
			
			iCollectionType = 3;
			cDataSet = al;
		}
		
		// Now, let's compute the Table column names:
		Vector v = iot.getColumns();
		// The array order defines the column indexes passed to getRowAt and getObjectAt.
		int iColCount = v.size();
		saColumnNames = new String[ iColCount ];
		for ( int i = 0; i < iColCount; ++i )
		{
			saColumnNames[ i ] = (String) v.elementAt( i );
		}
	}

	/** Fetches the whole row given a ROW ID and array of COLUMN ID's.
	 * 
	 *	@param iRowIndex	the row index
	 *	@param iaTCIR		the columns in the row
	 *
	 *	@return	the row
	 *
	 *	@throws IOException	the IO exception
	 */
	final Object[] getRowAt( int iRowIndex, int[] iaTCIR ) throws IOException
	{
		// -1 means no row, and null is returned.
		if ( iRowIndex == -1 ) return null;
		
		// Our return value is an array of objects.
		short iColumnCount = (short) iaTCIR.length;
		Object[] oa = new Object[ iColumnCount ];
		
		ArrayList al = null;
		
		switch ( iCollectionType )
		{
			case 0 : return null; // shouldn't happen
			case 1 : // Vector
				oa = new Object[ iColumnCount ];
				Vector v = (Vector) cDataSet;
				Object o = v.elementAt( iRowIndex );
				for ( short i = 0; i < iColumnCount; i++ )
				{
					try
					{
						oa[ i ] = iot.getValue( o, getFQColumnName( (short) iaTCIR[ i ] ) );
					}
					catch ( Exception ex )
					{
						// Only the exception text is carried into the IOException.
						throw new IOException( ex.toString() );
					}
				}
				return oa;
			case 2 : // ArrayList
				oa = new Object[ iColumnCount ];
				al = (ArrayList) cDataSet;
				o = al.get( iRowIndex );				
				for ( short i = 0; i < iColumnCount; i++ )
				{
					try
					{
						oa[ i ] = iot.getValue( o, getFQColumnName( (short) iaTCIR[ i ] ) );
					}
					catch ( Exception ex )
					{
						throw new IOException( ex.toString() );
					}
				}
				return oa;
			case 3 : // BTree
				// Same split as in the constructor: rows at index >= cache size are read from the
				// BTree, lower rows from the list. Types 1 and 2 never spill.
				if ( bEnableDiskCache && iRowIndex >= adh.getTableDataCacheSize() )
				{
					o = bt.find( new Integer( iRowIndex ) );
					for ( short i = 0; i < iColumnCount; i++ )
					{
						try
						{
							oa[ i ] = iot.getValue( o, getFQColumnName( (short) iaTCIR[ i ] ) );
						}
						catch ( Exception ex )
						{
							throw new IOException( ex.toString() );
						}
					}
				}
				else
				{
					oa = new Object[ iColumnCount ];
					al = (ArrayList) cDataSet;
					o = al.get( iRowIndex );
					for ( short i = 0; i < iColumnCount; i++ )
					{
						try
						{
							oa[ i ] = iot.getValue( o, getFQColumnName( (short) iaTCIR[ i ] ) );
						}
						catch ( Exception ex )
						{
							throw new IOException( ex.toString() );
						}
					}
				}
				return oa;
				default : return null; // shouldnt happen
		}
	}

	/** Fetches a particular column given a ROW ID and COL ID
	 *
	 *	@param iColumnIndex	the column index
	 *	@param iRowIndex	the row index
	 *
	 *	@return	the object
	 *
	 *	@throws IOException			the IO exception
	 */
	final Object getObjectAt( short iColumnIndex, int iRowIndex ) throws IOException
	{
		if ( iRowIndex == -1 ) return null;
		
		ArrayList al = null;
		
		switch ( iCollectionType )
		{
			case 0 : // shouldn't happen
				return null;
			case 1 : // Vector
				Vector v = (Vector) cDataSet;
				Object o = v.elementAt( iRowIndex );
				try
				{
					o = iot.getValue( o, getFQColumnName( iColumnIndex ) );
				}
				catch ( Exception ex )
				{
					throw new IOException( ex.toString() );
				}
				return o;
			case 2 : // ArrayList
				al = (ArrayList) cDataSet;
				o = al.get( iRowIndex );
				try
				{
					o = iot.getValue( o, getFQColumnName( iColumnIndex ) );
				}
				catch ( Exception ex )
				{
					throw new IOException( ex.toString() );
				}
				return o;
			case 3 : // BTree
				if ( bEnableDiskCache && iRowIndex >= adh.getTableDataCacheSize() )
				{
					o = bt.find( new Integer( iRowIndex ) );

					try
					{
						o = iot.getValue( o, getFQColumnName( iColumnIndex ) );
					}
					catch ( Exception ex )
					{
						throw new IOException( ex.toString() );
					}

				}
				else
				{
					al = (ArrayList) cDataSet;
					o = al.get( iRowIndex );
					try
					{
						o = iot.getValue( o, getFQColumnName( iColumnIndex ) );
					}
					catch ( Exception ex )
					{
						throw new IOException( ex.toString() );
					}
				}
				return o;
			default : return null; // shouldnt happen
		}
	}
	
	/** Given a numerical column offset, returns the fully qualified
	 *  <tableName>.<columnName> as a string.
	 * 
	 *	@param iColumnIndex	the column index
	 *
	 *	@return	the fully qualified column name
	 */
	private final String getFQColumnName( short iColumnIndex )
	{
		// For example, table ORDERS with column name TOTAL gives "ORDERS.TOTAL".
		StringBuffer sb = new StringBuffer( sTableName );
		sb.append( '.' );
		sb.append( saColumnNames[ iColumnIndex ] );
		return sb.toString();
	}
	
	/** Returns the internal index for a column, given its name.
	 * 
	 *	@param sColumnName	the column name
	 *
	 *	@return	the index for the column. -1 if not found
	 */
	final short getIndexForColumn( String sColumnName )
	{
		for ( short i = 0; i < saColumnNames.length; i += 1 )
		{
			// Case-insensitive match; with duplicate names the first one wins.
			if ( saColumnNames[ i ].equalsIgnoreCase( sColumnName ) )
				return i;
		}
		return -1;
	}
	
	/** Gets the table name.
	 *	@return	the table name
	 */
	final String getTableName()
	{ return sTableName; }
	
	/** Gets the column count.
	 *	@return	the column count
	 */
	final short getColumnCount()
	{ return (short) saColumnNames.length; }
	
	/** Gets the size of the table data storage.
	 *	@return	the size of the table data storage
	 */
	final int size()
	{
		// Rows in memory plus rows in the BTree.
		return cDataSet == null ? 0 : cDataSet.size() + ( bt != null ? bt.size() : 0 );
	}

	/** Gets the temp file name to be used for temporary
	 *  storage of this table data
	 *
	 *	@return	the temp file name
	 *
	 *	@throws IOException		the IO exception
	 */
	final String getTempFileName() throws IOException
	{
		// createTempFile makes an empty file. The returned path drops ".dbx", so
		// "/tmp/ERDJE_TD_42.dbx" becomes "/tmp/ERDJE_TD_42", the base name handed to BTree.
		File fT = File.createTempFile( "ERDJE_TD_", ".dbx" );
		String sTFN = fT.getAbsolutePath();
		// Trim off the file extension.
		int iLastDot = sTFN.lastIndexOf( '.' );
		return sTFN.substring( 0, iLastDot );
	}

	/** Prepares, flushes, and closes the db record file,
	 *  deleting it at the end.
	 *
	 * @throws IOException		the IO exception
	 */
	final void delete() throws IOException
	{
		if ( bt != null )
		{
			// When no row was spilled there is no file to remove.
			rm.close();
			new File( sTempFileName + ".db" ).delete();
			new File( sTempFileName + ".lg" ).delete();
			new File( sTempFileName + ".dbx" ).delete();
		}
	}

	/** Manual serialization: only the table name and column names
	 * are written.
	 *
	 * @param	oos		the object output stream
	 *
	 * @throws IOException		the IO exception
	 */
	private void writeObject( ObjectOutputStream oos ) throws IOException
	{
		// Only names are written. After reading, the transient data fields are null and the
		// collection type is 0, so size() is 0 and row lookups return null.
		oos.writeObject( sTableName );
		oos.writeObject( saColumnNames );
	}
	
	/** Manual deserialization: only the table name and column names
	 * are read.
	 *
	 * @param	ois		the object input stream
	 *
	 * @throws IOException		the IO exception
	 * @throws ClassNotFoundException		the class not found
	 */
	private void readObject( ObjectInputStream ois )
		throws ClassNotFoundException, IOException
	{
		sTableName = (String) ois.readObject();
		saColumnNames = (String[]) ois.readObject();
	}
}
