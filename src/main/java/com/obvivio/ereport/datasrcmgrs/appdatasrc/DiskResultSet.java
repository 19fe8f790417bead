/*
 * Holds a query result as a temporary file of fixed-width rows, each row storing one int per
 * result column: the row number of the value inside a TableDataStorage, with the column's table
 * and source column packed into iaTableColumnIndexReferences. Values are fetched on demand by
 * seeking to a row's slot and resolving it through htTableDataReferences. Rows are built by
 * createFromTable or appended by addTuple. They are filtered and deduplicated by marking them with
 * deleteRow and then squeezing them out with compact, and sorted by copying them in jdbm BTree
 * order into a fresh file that cloneFrom adopts. Two result sets are combined by appending, by
 * pairing every row, or by a sort-merge on shared columns, and the ITable methods nextRow,
 * getValue and getRecordNumber walk the rows between the configured start and end record numbers.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;
import jdbm.btree.BTree;
import jdbm.helper.MRU;
import jdbm.helper.ObjectCache;
import jdbm.recman.RecordManager;
import jdbm.helper.Tuple;
import jdbm.helper.TupleBrowser;
import com.obvivio.ereport.engine.ITable;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the disk version of the resultset functionality.
 * This implementation makes use of RandomAccessFiles and high speed,
 * disk based, B-Trees. Extreme care was taken to ensure that all disk
 * operations are kept to a minimum. It should be noted that this version
 * has a large number of hard disk operations compared to the memory
 * based resultset.
 */
final class DiskResultSet implements ITable,IResultSet, Serializable{


	/**
	 * Resource manager shared with AppDataHandler; supplies the message strings, looked up by key,
	 * for debug output and exceptions.
	 */
	private final static transient ResourceManager RM = AppDataHandler.RM;


	/**
	 * Backing store for the rows, opened read-write by the constructor and replaced by the sorted
	 * copy's file in cloneFrom. Each method that reads or writes seeks first rather than relying
	 * on where an earlier call left the file pointer.
	 */
	private transient RandomAccessFile raf;
	private transient File fDRS;

	/**
	 * Header written at offset 0 with writeChars, which emits two bytes per character;
	 * START_OF_STORAGE skips past it.
	 */
	private static final String SIGNATURE = "eRD-JE Disk RS v1.0\r\n";
	/**
	 * Written into every slot of a row by deleteRow; compact treats a row whose first slot holds
	 * this value as deleted, and deleteDuplicatesInRS2 uses it to skip rows already marked.
	 */
	private static final int MARK_FOR_DELETION = -1;
	/**
	 * Capacity of compact's write buffer, which flushes at one less than this, and the size of the
	 * MRU cache given to the sort BTree.
	 */
	private static final int BUFFER_OF_INDICES = 1024;

	private static final int TABLE_IN_VECTOR = 1;
	private static final int TABLE_IN_ARRAYLIST = 2;
	private static final int TABLE_IN_DISK = 3;

	/**
	 * Each slot is one int written by writeInt.
	 */
	private static final int SIZE_OF_INDEX = 4; // bytes

	/**
	 * Bytes per row, recomputed by setStructure as column count × 4; for example, 5 columns give
	 * 20 bytes. It must be set before any row offset is computed.
	 */
	private transient int SIZE_OF_ROW = 0;

/**
 * One entry per result column: table index in the high 16 bits, source column index in the low 16
 * bits, as built by getFQColumnID. getCommonColumns reads this array directly from other
 * instances.
 */
transient	int		[]	iaTableColumnIndexReferences = null;

	/**
	 * Maps a Short table index to its TableDataStorage. Result sets built by sorting and joining
	 * receive this same Hashtable, so a table registered on one is visible to all that share it.
	 */
	private transient Hashtable htTableDataReferences = null;
	private transient int iSortBufferSize = BUFFER_OF_INDICES;
	private transient short iTableStorage = TABLE_IN_DISK;


	/**
	 * Rows stored in the file, including rows marked for deletion until compact subtracts them.
	 */
	private transient int iNumberOfRows = 0;
	private transient short iNumberOfColumns = 0;
	/**
	 * Zero-based row cursor used by the iteration methods, by nextTuple and by the merge loops of
	 * the join helpers.
	 */
	private transient int iCurrentRow = 0;

	/**
	 * Byte offset of row 0: 21 signature characters × 2 = 42. Row r starts at 42 + r ×
	 * SIZE_OF_ROW, and column c of that row starts 4 × c bytes later; for example, row 3 of a
	 * 4-column set starts at 42 + 48 = 90.
	 */
	private static final short START_OF_STORAGE = (short)(SIGNATURE.length() * 2);

	private final transient QueryProcessor qp;


	/**
	 * Record bounds read once from qp.adh at construction and applied only by nextRow: iteration
	 * begins at startRecNo, and a positive endRecNo stops it after row endRecNo - 1.
	 */
	private	int		startRecNo = 0;
	private	int		endRecNo = 0;



	/**
	 * DiskResultSet constructor
	 * Initialize the random access file, to be ready for the addition of tuples
	 */
	DiskResultSet(QueryProcessor pQP, Hashtable pHTTableDataReferences) throws IOException{
		qp = pQP;
		startRecNo = pQP.adh.getStartRecordNumber();
		endRecNo = pQP.adh.getEndRecordNumber();
		htTableDataReferences = pHTTableDataReferences;
		// The .DRS suffix matters: the sort methods strip it from this path to name their BTree
		// files. deleteOnExit removes the file at normal JVM exit if delete() never ran.
		fDRS = File.createTempFile("ERDJE_",".DRS");
		fDRS.deleteOnExit();
		raf = new RandomAccessFile(fDRS.getAbsolutePath(),"rw");
		// Writing the header leaves both the file length and the pointer at START_OF_STORAGE, so
		// the first appended row lands at offset 42.
		raf.writeChars(SIGNATURE);
	}


	/**
	 * Fetches only the listed result columns of a row. The returned array is still sized to all
	 * columns, and slots not listed stay null. Each listed column gets its own seek because the
	 * requested columns need not be adjacent.
	 */
	final Object[] getTupleAtRow(int iRowIndex,final short [] iaRSColumns) throws IOException{

		Object oaTuple[] = new Object[iNumberOfColumns];
		TableDataStorage tds;
		short iTableIndex,iColumnIndex;
		int iTableColumnIndex;
		int iTableDataRow;
		long lPos = START_OF_STORAGE + (iRowIndex * SIZE_OF_ROW);
		int iRequiredColumns = iaRSColumns.length;

		for(int i=0;i<iRequiredColumns; ++i){
			iTableColumnIndex = iaTableColumnIndexReferences[iaRSColumns[i]];
			iTableIndex = (short)(iTableColumnIndex >> 16);
			iColumnIndex = (short)iTableColumnIndex;
			tds = (TableDataStorage)htTableDataReferences.get(new Short(iTableIndex));
			raf.seek(lPos + (iaRSColumns[i] * SIZE_OF_INDEX));
			iTableDataRow = raf.readInt();
			oaTuple[iaRSColumns[i]] = tds.getObjectAt(iColumnIndex,iTableDataRow);
		}
		return oaTuple;
	}



	/**
	 * Fetches every column of a row with a single seek, since the row's slots are contiguous and
	 * readInt advances through them in column order.
	 */
	final Object[] getTupleAtRow(int iRowIndex) throws IOException{

		Object oaTuple[] = new Object[iNumberOfColumns];
		TableDataStorage tds;
		short iTableIndex,iColumnIndex;
		int iTableColumnIndex;
		int iTableDataRow;
		long lPos = START_OF_STORAGE + (iRowIndex * SIZE_OF_ROW);

		raf.seek(lPos);

		for(int i=0;i<iNumberOfColumns; ++i){
			iTableColumnIndex = iaTableColumnIndexReferences[i];
			iTableIndex = (short)(iTableColumnIndex >> 16);
			iColumnIndex = (short)iTableColumnIndex;
			tds = (TableDataStorage)htTableDataReferences.get(new Short(iTableIndex));
			iTableDataRow = raf.readInt();
			oaTuple[i] = tds.getObjectAt(iColumnIndex,iTableDataRow);
		}
		return oaTuple;
	}


	/**
	 * Reads one slot when the caller has already resolved the TableDataStorage and the source
	 * column index, which skips the reference decoding done by the private overload.
	 * iRSColumnIndex picks the slot within the row, and iColumnIndex picks the column inside tds.
	 */
	final Object getObjectAt(TableDataStorage tds, short iColumnIndex,short iRSColumnIndex,int iRowIndex) throws IOException{

		Object object;
		int iTableDataRow;
		long lPos = START_OF_STORAGE + (iRowIndex * SIZE_OF_ROW) +(iRSColumnIndex * SIZE_OF_INDEX);
		raf.seek(lPos);
		iTableDataRow = raf.readInt();
		object = tds.getObjectAt(iColumnIndex,iTableDataRow);
		return object;
	}



	/**
	 * Returns any indexed Column from the result set
	 */
	private final Object getObjectAt(short iRSColumnIndex, int iRowIndex) throws IOException{

		Object o;
		int iTableDataColumn;
		TableDataStorage tds;

		// Unpack the reference: the arithmetic shift yields the table index, and the short cast
		// keeps the low 16 bits as the column index; for example, 131077 gives table 2, column 5.
		int iTableColumnIndex = iaTableColumnIndexReferences[iRSColumnIndex];
		short iTableIndex = (short)(iTableColumnIndex >> 16);
		short iColumnIndex = (short)iTableColumnIndex;
		tds = (TableDataStorage)htTableDataReferences.get(new Short(iTableIndex));
		long lPos = START_OF_STORAGE + (iRowIndex * SIZE_OF_ROW) +(iRSColumnIndex * SIZE_OF_INDEX);
		raf.seek(lPos);
		iTableDataColumn = raf.readInt();
		o = tds.getObjectAt(iColumnIndex,iTableDataColumn);
		return o;

	}


	/**
	 * Reads from the row under the cursor, as getValue does during nextRow iteration.
	 */
	private final Object getObjectAt(short iRSColumnIndex) throws IOException{
		return getObjectAt(iRSColumnIndex,iCurrentRow);
	}


	/**
	 * Appends one row at the end of the file. The array must hold exactly one reference per
	 * column, in structure order. Its length is not checked, and any other length shifts every
	 * later row off the SIZE_OF_ROW grid.
	 */
	private final void addTuple(int [] iaDataReferences) throws IOException{
		raf.seek(raf.length());
		for(int i=0;i<iaDataReferences.length;++i){
			raf.writeInt(iaDataReferences[i]);
		}
		++iNumberOfRows;
	}


	/**
	 * Size gets the current size of the disk resultset
	 */
	public final int size(){
		return iNumberOfRows;
	}


	public final boolean isEmpty(){
		return iNumberOfRows <= 0;
	}


	/**
	 * setStructure initializes the DiskResultSet so that it knows what it
	 * is going to contain.
	 */
	public final void setStructure(int iaTableColumnIndexReferences[]){
		// Stores the array itself, not a copy. This must run before rows are read or written,
		// since it sets SIZE_OF_ROW.
		this.iaTableColumnIndexReferences = iaTableColumnIndexReferences;
		iNumberOfColumns = (short)iaTableColumnIndexReferences.length;
		SIZE_OF_ROW = (iNumberOfColumns * SIZE_OF_INDEX);
	}


	/**
	 * Appends a second result set's references after this one's. Joined rows are written in the
	 * same order, left set's slots first, so slot positions line up with the new structure.
	 */
	private final void extendStructure(int[] iaExtTCIR){
		short iOldTCIRLen = (short)iaTableColumnIndexReferences.length;
		short iExtTCIRLen = (short)iaExtTCIR.length;
		int[] iaNewTCIR = new int[iOldTCIRLen + iExtTCIRLen];
		for(short i=0;i<iOldTCIRLen;++i){
			iaNewTCIR[i] = iaTableColumnIndexReferences[i];
		}
		for(short i=0;i<iExtTCIRLen;++i){
			iaNewTCIR[i+iOldTCIRLen] = iaExtTCIR[i];
		}
		setStructure(iaNewTCIR);
	}


	/**
	 * Returns the live array; callers that pass it to setStructure end up sharing it with this
	 * instance.
	 */
	public final int[] getStructure(){
		return iaTableColumnIndexReferences;
	}


	/**
	 * Resets the internal row pointer to the beginning of the resultset
	 * so that it can be re-iterated through again
	 */
	public final void reset(){
		// Clearing bStarted makes the next nextRow call jump to startRecNo again.
		bStarted = false;
		iCurrentRow = 0;
	}


	/**
	 * Clamps into 0..iNumberOfRows-1; with 10 rows, 15 becomes 9 and -3 becomes 0. On an empty set
	 * the first clamp gives -1, and the second raises it to 0.
	 */
	private final void setCurrentRowPointer(int iCurrentRow){
		if(iCurrentRow > (iNumberOfRows - 1)){
			iCurrentRow = iNumberOfRows - 1;
		}
		if(iCurrentRow < 0){
			iCurrentRow = 0;
		}
		this.iCurrentRow = iCurrentRow;
	}


	final int getCurrentRowPointer(){
		return iCurrentRow;
	}


	/**
	 * Moves the cursor forward and wraps to 0 after the last row, returning true only on that
	 * wrap. The merge loops use the true result as their end-of-input signal, so they restore the
	 * cursor themselves when they still need the last row.
	 */
	private final boolean advanceRowPointer(){
		++iCurrentRow;
		if(iCurrentRow > (iNumberOfRows - 1)){
			iCurrentRow = 0;
			return true;
		}
		return false;
	}


	/**
	 * Unlike advanceRowPointer, nextTuple does not wrap, so this serves as the loop test for the
	 * filter, dedupe and debug passes.
	 */
	private final boolean hasMoreTuples(){
		return iCurrentRow < iNumberOfRows;
	}


	/**
	 * Returns the tuple at the current row and moves the row pointer
	 * on to the next row.
	 */
	private final Object[] nextTuple() throws IOException{
		// The post-increment leaves the cursor one past the row returned, which is why callers
		// delete getCurrentRowPointer() - 1.
		Object[] oaTuple = getTupleAtRow(iCurrentRow++);
		return oaTuple;
	}

	/**
	 * Though this deletion does not actually compact the resultset,
	 * it does mark the row for removal when compact() is called.
	 */
	private final void deleteRow(int iRowIndex) throws IOException{

		// Marks rather than removes: the row keeps its slot and still counts in iNumberOfRows
		// until compact runs. The file pointer is restored afterwards so the caller's position is
		// kept.
		long lOldPos = raf.getFilePointer();
		long lPos = START_OF_STORAGE + (iRowIndex * SIZE_OF_ROW);
		raf.seek(lPos);
		for(short i=0;i<iNumberOfColumns;++i){
			raf.writeInt(MARK_FOR_DELETION);
		}
		raf.seek(lOldPos);
	}



	/**
	 * Deletion does not actually compact the resultset until compact () is called
	 */
	private final void compact() throws IOException{

		// Shifts every unmarked row down over marked rows in one forward pass, buffering ints and
		// writing them at lWritePos, then truncates the file. Example with two columns and rows A,
		// B, C where B is marked: A is read before any deletion, so lWritePos just follows the
		// read position to A's end. B's first slot is -1, so its second slot is skipped. C's two
		// ints are buffered and finally written at B's old offset, leaving two rows.
		long
			lReadPos = START_OF_STORAGE,
			lWritePos = START_OF_STORAGE,
			lOldPos;
		int
			iDeletedRows = 0,
			iaBuffer[] = new int[BUFFER_OF_INDICES],
			iData;
		short
			iBufferSize = 0;

		// Go to the beginning of the resultset file, passing the SIGNATURE, i.e. to the start of the first tuple
		raf.seek(lReadPos);
		// Read through all the data in the data file
		for(int i=0;i<iNumberOfRows;++i){
			for(short j=0;j<iNumberOfColumns;++j){
				iData = raf.readInt();
				// Testing the first slot is enough, because deleteRow writes the marker into every
				// slot of a row.
				if(iData == MARK_FOR_DELETION){
					++iDeletedRows;
					// Bump the read-pointer until the end of the tuple
					for(short k=(short)(j+1);k<iNumberOfColumns;++k){
						raf.readInt();
					}
					break;
				}
				else{
					// Once a row has been dropped, every later int must move down, so it goes
					// through the buffer; before any deletion the data is already in place.
					if(iDeletedRows > 0){
						// When the buffer is full, its contents are written at lWritePos, and the
						// read position is restored before the pass continues.
						if(iBufferSize < (BUFFER_OF_INDICES - 1)){
							iaBuffer[iBufferSize++] = iData;
						}
						else{
							// Flush the buffer
							lOldPos = raf.getFilePointer();
							raf.seek(lWritePos);
							for(short k=0;k<iBufferSize;++k){
								raf.writeInt(iaBuffer[k]);
							}
							lWritePos = raf.getFilePointer();
							raf.seek(lOldPos);
							iBufferSize = 0;
							iaBuffer[iBufferSize++] = iData;
						}
					}
					else{
						// No deletions yet, so the write position keeps pace with the read
						// position.
						lWritePos = raf.getFilePointer();
					}
				}
			}
		}
		// Write out whatever is left in the buffer after the last row.
		if(iBufferSize > 0){
			lOldPos = raf.getFilePointer();
			raf.seek(lWritePos);
			for(short k=0;k<iBufferSize;++k){
				raf.writeInt(iaBuffer[k]);
			}
			lWritePos = raf.getFilePointer();
		}
		iNumberOfRows -= iDeletedRows;
		// Truncation drops the stale tail left behind by shifting rows down.
		raf.setLength(START_OF_STORAGE + (iNumberOfRows * SIZE_OF_ROW));
		raf.seek(START_OF_STORAGE);
	}


	/**
	 * Looks up the storage for a table through qp.adh and files it under iTableIndex, which
	 * becomes the high 16 bits of that table's column references. Because the Hashtable may be
	 * shared, the registration is seen by every result set holding it.
	 */
	public final void registerTable(short iTableIndex, String sTableName,IObjectTable iot) throws IOException{
		if(null == htTableDataReferences){
			htTableDataReferences = new Hashtable();
		}
		TableDataStorage tds = qp.adh.getTableDataStorage(sTableName,iot);
		htTableDataReferences.put(new Short(iTableIndex),tds);
	}


	/**
	 * Takes over another instance's file, structure, row count and table map after closing and
	 * deleting this instance's own file. drs still refers to the same RandomAccessFile, so it must
	 * not be deleted afterwards, or this instance's file would be closed.
	 */
	private final void cloneFrom(DiskResultSet drs) throws IOException{

		htTableDataReferences = null;
		iaTableColumnIndexReferences=null;

		raf.close();
		fDRS.delete();

		setStructure(drs.getStructure());
		raf = drs.raf;
		fDRS = drs.fDRS;
		iNumberOfRows = drs.iNumberOfRows;
		SIZE_OF_ROW = drs.SIZE_OF_ROW;
		htTableDataReferences = drs.htTableDataReferences;
		iCurrentRow = 0;
		raf.seek(START_OF_STORAGE);
    }


	/**
	 * Reorders rows on one result column. Row numbers 0..n-1 are inserted as keys into a jdbm
	 * BTree ordered by a DiskTupleComparator over this instance. The browse order then drives
	 * copying each row's raw references into a new DiskResultSet, whose file this instance adopts
	 * via cloneFrom. Does nothing on an empty set.
	 */
	private final void sortOnKey(short iRSColumnIndex) throws IOException{

		if(!isEmpty()){
			long lTimer=System.currentTimeMillis();
			Tuple t;
			TupleBrowser tb;
			DiskTupleComparator dtc;
			DiskResultSet drs;
			BTree bt;
			// The BTree's record files are named after the temp file minus its .DRS suffix; the
			// RecordManager's .db and .lg files are deleted below.
			String sBaseName = fDRS.getAbsolutePath();
			int
				iExt = sBaseName.lastIndexOf(".DRS");
			sBaseName = sBaseName.substring(0,iExt);
			dtc = new DiskTupleComparator(this);
			dtc.setCompareRule(iRSColumnIndex);
			RecordManager rm = new RecordManager(sBaseName);
			bt = new BTree(rm,new ObjectCache(rm,new MRU(BUFFER_OF_INDICES)),dtc);
			for(int i=0;i<iNumberOfRows;++i){
				// The key is only the row number, so no values are copied into the tree; the
				// comparator, built on this instance, orders these numbers.
				bt.insert(new Integer(i),Boolean.TRUE,true);
			}
			rm.commit();
			drs = new DiskResultSet(qp, htTableDataReferences);
			drs.setStructure(this.getStructure());
			long lPos = -1;
			int iRowIndex = -1;
			int [] iaRowReferences = new int[iNumberOfColumns];
			tb = bt.browse();
			t = new Tuple();
			while(tb.getNext(t)){
				iRowIndex = ((Integer)t.getKey()).intValue();
				// Rows are read from the unsorted file by their original number and appended in
				// sorted order to the new file.
				raf.seek(START_OF_STORAGE + (iRowIndex * SIZE_OF_ROW));
				for(short i=0;i<iNumberOfColumns; ++i){
					iaRowReferences[i] = raf.readInt();
				}
				drs.addTuple(iaRowReferences);
			}
			rm.close();
			new File(sBaseName + ".db").delete();
			new File(sBaseName + ".lg").delete();
			// This runs after the record files are closed and removed. cloneFrom then closes and
			// deletes the unsorted file and resets the cursor to 0.
			cloneFrom(drs);
			QueryProcessor.debugMessage("SORTK=" + ((System.currentTimeMillis() - lTimer)/1000.00) + " secs; ");
		}
	}


	/**
	 * Same procedure as sortOnKey, but the comparator follows a full SortProperties rule, such as
	 * one from buildSortProperties or SortProperties.setupDefault.
	 */
	public final void sortOnProperties(SortProperties sp) throws IOException{

		if(!isEmpty()){

			long lTimer=System.currentTimeMillis();
			Tuple t;
			TupleBrowser tb;
			DiskTupleComparator dtc;
			DiskResultSet drs;
			BTree bt;
			String sBaseName = fDRS.getAbsolutePath();
			int
				iExt = sBaseName.lastIndexOf(".DRS");
			sBaseName = sBaseName.substring(0,iExt);
			dtc = new DiskTupleComparator(this);
			dtc.setCompareRule(sp);
			RecordManager rm = new RecordManager(sBaseName);
			bt = new BTree(rm,new ObjectCache(rm,new MRU(BUFFER_OF_INDICES)),dtc);
			for(int i=0;i<iNumberOfRows;++i){
				bt.insert(new Integer(i),Boolean.TRUE,true);
			}
			rm.commit();
			drs = new DiskResultSet(qp, htTableDataReferences);
			drs.setStructure(this.getStructure());
			long lPos = -1;
			int iRowIndex = -1;
			int [] iaRowReferences = new int[iNumberOfColumns];
			tb = bt.browse();
			t = new Tuple();
			while(tb.getNext(t)){
				iRowIndex = ((Integer)t.getKey()).intValue();
				raf.seek(START_OF_STORAGE + (iRowIndex * SIZE_OF_ROW));
				for(short i=0;i<iNumberOfColumns; ++i){
					iaRowReferences[i] = raf.readInt();
				}
				drs.addTuple(iaRowReferences);
			}
			rm.close();
			new File(sBaseName + ".db").delete();
			new File(sBaseName + ".lg").delete();
			cloneFrom(drs);
			QueryProcessor.debugMessage("SORTP=" + ((System.currentTimeMillis() - lTimer)/1000.00) + " secs; ");
		}
	}


	/**
	 * This should not really be available to the outside world
	 */
	private final void swapRows(int iRowIndex1, int iRowIndex2) throws IOException{

		// Exchanges two rows byte for byte through two row-sized buffers, leaving the row count
		// unchanged.
		long
			lPos1 = START_OF_STORAGE + (iRowIndex1 * SIZE_OF_ROW),
			lPos2 = START_OF_STORAGE + (iRowIndex2 * SIZE_OF_ROW);

		byte
			ba1[] = new byte[SIZE_OF_ROW],
			ba2[] = new byte[SIZE_OF_ROW];
		raf.seek(lPos1);
		raf.read(ba1);
		raf.seek(lPos2);
		raf.read(ba2);
		raf.seek(lPos2);
		raf.write(ba1);
		raf.seek(lPos1);
		raf.write(ba2);

	}


	/**
	 * Populates the resultset from the data in the table supplied
	 */
	public final void createFromTable(String sTableName) throws IOException{
		// Resolves the name case-insensitively to its registered index. An unregistered name
		// yields -1, and the overload then throws if no storage sits under that index.
		short iTableIndex = getIndexForTable(sTableName);
		createFromTable(iTableIndex);
	}


	/**
	 * Rebuilds the result from a single table: one row per table row, holding only the query's
	 * columns that belong to this table.
	 */
	public final void createFromTable(short iTableIndex) throws IOException{

		if(htTableDataReferences == null){
			throw new RuntimeException("createFromTable() : Table data has not yet been initialized");
		}

		TableDataStorage tds = (TableDataStorage)htTableDataReferences.get(new Short(iTableIndex));
		if(tds == null){
			throw new RuntimeException("createFromTable() : Table data for index=" + iTableIndex + " does not exist");
		}
		QueryProcessor.debugMessageLN("createFromTable() : Creating RS structure from table=" + tds.getTableName());
		// Size the file for the o/p of data
		raf.setLength(START_OF_STORAGE);
		raf.seek(START_OF_STORAGE);
		int iaTCIR[] = getColumnsRequiredForTable(tds.getTableName());
		iNumberOfRows = tds.size();
		iNumberOfColumns = (short)iaTCIR.length;
		QueryProcessor.debugMessageLN("createFromTable() : Number of rows = " + iNumberOfRows);
		QueryProcessor.debugMessageLN("createFromTable() : Number of cols = " + iNumberOfColumns);
		// Each slot of row i points at row i of the table; with 3 table rows and 2 columns the
		// file holds 0,0, 1,1, 2,2.
		for(int i=0;i<iNumberOfRows;++i){
			for(short j=0;j<iNumberOfColumns;++j){
				raf.writeInt(i);
			}
		}
		// setStructure runs after the writes but before removeDuplicates, which needs SIZE_OF_ROW
		// to sort and compact by row offset.
		setStructure(iaTCIR);
		// For DISTINCT queries duplicates are detected by comparing values, not references, since
		// every row here references a different table row.
		if(qp.bDistinct){
			removeDuplicates();
		}
		iCurrentRow = 0;
		raf.seek(START_OF_STORAGE);
	}



	/**
	 * Collects, in the order of qp.vColumns, the query columns whose table part matches the name
	 * case-insensitively, and converts each one to a packed reference. A null name yields an empty
	 * array.
	 */
	private final int[] getColumnsRequiredForTable(String sTableName){
		if(null == sTableName){
			return new int[0];
		}
		Vector vColumnsRequired = new Vector();
		short iNumberOfColumns = (short)qp.vColumns.size();
		for(short i=0;i<iNumberOfColumns;++i){
			String sC = (String)qp.vColumns.elementAt(i);
			String sTN = QueryProcessor.getTable(sC);
			if(sTableName.equalsIgnoreCase(sTN)){
				vColumnsRequired.addElement(sC);
			}
		}
		short iNumberOfRequiredColumns = (short)vColumnsRequired.size();
		int iaTableColumnIndexReferences[] = new int[iNumberOfRequiredColumns];
		for(short j=0;j<iNumberOfRequiredColumns;++j){
			iaTableColumnIndexReferences[j] = getFQColumnID((String)vColumnsRequired.elementAt(j));
		}
		return iaTableColumnIndexReferences;
	}



	/**
	 * Join implementation of two resultsets (self EquiJoin)
	 */
	public final IResultSet joinResultSets(IResultSet irs1,IResultSet irs2) throws IOException{
		// Chooses how to combine two result sets from their shared references. With the same
		// structure, drs2's rows not already in drs1 are appended and drs1 itself is returned.
		// With some other shared columns, the result is a sort-merge intersection on them. With
		// none shared, every row of drs1 is paired with every row of drs2. In the last two cases
		// both inputs are deleted and a new instance is returned.
		DiskResultSet drs1,drs2;
		DiskResultSet drs;
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_PERFORMING_JOIN_BETWEEN_RESULTSETS));
		drs1 = (DiskResultSet)irs1;
		drs2 = (DiskResultSet)irs2;
		short [][]	iaCommonCols = getCommonColumns(drs1,drs2);
		if(iaCommonCols != null){
			if(isSameStructure(drs1,drs2)){
				drs = combineResultSets(drs1,drs2,iaCommonCols);
				MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_UPDATED_RS_ROWS));
				// drs1's size already includes the appended rows.
				QueryProcessor.debugMessageLN(mf.format(new Object[]{new Integer(drs1.size())}));
				QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
				return drs;
			}
			else{
				drs = performIntersection(drs1, drs2, iaCommonCols);
			}
		}
		else{
			drs = performUnion(drs1, drs2);
		}
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
		return drs;
	}


	/**
	 * Intersects two result sets on columns named by explicit equality conditions rather than on
	 * shared references. It always takes the sort-merge path and deletes both inputs.
	 */
	public final IResultSet equijoinResultSets(IResultSet irs1,IResultSet irs2, Vector vEquiJoins) throws IOException{
		DiskResultSet drs1,drs2;
		DiskResultSet drs;
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_EQUIJOINING_ANDED_RS));
		drs1 = (DiskResultSet)irs1;
		drs2 = (DiskResultSet)irs2;
		short [][]	iaEquiJoinsCols = getCommonColumns(drs1,drs2,vEquiJoins);
			drs = performIntersection(drs1, drs2, iaEquiJoinsCols);
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
		return drs;
	}



	/**
	 * Combines two resultsets of the same structure: the rows of drs2 that are
	 * not duplicates of rows in drs1 are appended to drs1, and drs2 is deleted.
	 */
	private static final DiskResultSet combineResultSets(DiskResultSet drs1,DiskResultSet drs2,short[][] iaCommonColumns) throws IOException{
		int [] iaRR;
		boolean bOverflow;

		// Marks and compacts drs2's rows that match some drs1 row on all common columns, leaving
		// only new rows to append.
		removeDuplicates(drs1,drs2,iaCommonColumns);

		// Copies raw references row by row; both sets have the same structure, so the references
		// fit drs1's slot layout. advanceRowPointer's wrap flag ends the loop after the last row.
		drs2.setCurrentRowPointer(0);
		while(drs2.hasMoreTuples()){
			iaRR = drs2.getRowReferences(drs2.getCurrentRowPointer());
			// Add this tuple to drs1
			drs1.addTuple(iaRR);
			bOverflow = drs2.advanceRowPointer();
			if(bOverflow){break;}
		}
		drs2.delete();
		return drs1;
	}



	/**
	 * Pairs every drs1 row with every drs2 row, each combined row holding drs1's references
	 * followed by drs2's; 3 rows by 4 rows give 12 rows of len1 + len2 slots. Both inputs are
	 * deleted afterwards.
	 */
	private static DiskResultSet performUnion(DiskResultSet drs1,DiskResultSet drs2) throws IOException{

		// Logs the resulting row count, the product of the two sizes.
		QueryProcessor.debugMessage(drs1.size() * drs2.size() + " ROWS ");
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_UNION));
		short
			len1 = drs1.getColumnCount(),
			len2 = drs2.getColumnCount();
		DiskResultSet drs = new DiskResultSet(drs1.qp, drs1.htTableDataReferences);
		drs.setStructure(drs1.getStructure());
		drs.extendStructure(drs2.getStructure());

		int[] iaRowReferences1,iaRowReferences2,iaCombinedRR;
		boolean bOverflow;
		drs1.setCurrentRowPointer(0);
		while(drs1.hasMoreTuples()){
			iaRowReferences1 = drs1.getRowReferences(drs1.getCurrentRowPointer());
			// drs2's cursor is rewound for every drs1 row, and its wrap flag ends the inner loop.
			drs2.setCurrentRowPointer(0);
			while(drs2.hasMoreTuples()){
				iaRowReferences2 = drs2.getRowReferences(drs2.getCurrentRowPointer());
				iaCombinedRR = new int[len1 + len2];
				for(int i=0;i<len1;++i){
					iaCombinedRR[i] = iaRowReferences1[i];
				}
				for(int i=0;i<len2;++i){
					iaCombinedRR[i+len1] = iaRowReferences2[i];
				}
				drs.addTuple(iaCombinedRR);
				bOverflow = drs2.advanceRowPointer();
				if(bOverflow){break;}
			}
			bOverflow = drs1.advanceRowPointer();
			if(bOverflow){break;}
		}
		drs1.delete();
		drs2.delete();
		return drs;
	}


	/**
	 * Sort-merge join. Both inputs are sorted on their first common column, and the cursor on the
	 * smaller key steps forward. When the keys match, the run of equal keys in each set is found,
	 * and performNestedLoop pairs the rows of the two runs that also agree on the remaining common
	 * columns. The result's structure is drs1's followed by drs2's.
	 */
	private final static DiskResultSet performIntersection(DiskResultSet drs1,DiskResultSet drs2,final short [][] iaCommonCols) throws IOException{

		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_INTERSECTION));

		boolean[]
			bDone = new boolean[2];
		bDone[0] = false;bDone[1] = false;

		int[]
			iPtr = new int[2];
		iPtr[0] = 0;iPtr[1] = 0;

		int[]
			iMin = new int[2],
			iMax = new int[2];


		DiskResultSet drs = new DiskResultSet(drs1.qp, drs1.htTableDataReferences);
		drs.setStructure(drs1.getStructure());
		drs.extendStructure(drs2.getStructure());

		// An empty input gives an empty result with the combined structure; the inputs are still
		// deleted.
		if(drs1.isEmpty() || drs2.isEmpty()){
			QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_EMPTY));
			drs1.delete();
			drs2.delete();
			return drs;
		}


		// Sorting replaces each input's file and resets its cursor to 0, matching iPtr.
		drs1.sortOnKey(iaCommonCols[0][0]);
		drs2.sortOnKey(iaCommonCols[1][0]);

		Object	o1,o2;
		int iResult;
		boolean bOverflow;

		// Stops as soon as either cursor wraps, since nothing beyond that point can match.
		while(!checkIfDone(bDone)){
			// First check for a crude equivalency
			o1 = drs1.getObjectAt(iaCommonCols[0][0],iPtr[0]);
			o2 = drs2.getObjectAt(iaCommonCols[1][0],iPtr[1]);
			iResult = QueryProcessor.compare(o1,o2);
			// Example with drs1 keys 1,2,2,5 and drs2 keys 2,2,3: 1 < 2 moves drs1 to row 1. 2 = 2
			// gives runs of drs1 rows 1..2 and drs2 rows 0..1, which the nested loop pairs. The
			// cursors then move to drs1 row 3 and drs2 row 2, and 5 > 3 advances drs2, which wraps
			// and ends the loop.
			if(iResult > 0){
				bDone[1] = drs2.advanceRowPointer();
				iPtr[1] = drs2.getCurrentRowPointer();
				continue;
			}
			else if(iResult < 0){
				bDone[0] = drs1.advanceRowPointer();
				iPtr[0] = drs1.getCurrentRowPointer();
				continue;
			}
			else{
				// Keep moving down until you find the last of the common values
				for(int i=0;i<2;++i){
					iMin[i] = iPtr[i];
				}
				// Scan forward to the end of the run. If the scan wraps past the last row, the
				// cursor is put back on the run's last row so that the later advance reports the
				// wrap.
				iMax[1] = iPtr[1];
				// Find the index of the last common value in drs2
				while(true){
					bOverflow = drs2.advanceRowPointer();
					if(bOverflow){
						drs2.setCurrentRowPointer(iMax[1]);
						break;
					}
					int i = drs2.getCurrentRowPointer();
					Object oTemp = drs2.getObjectAt(iaCommonCols[1][0],i);
					iResult = QueryProcessor.compare(o1,oTemp);
					if(iResult != 0){
						break;
					}
					iMax[1] = i;
				}
				iMax[0] = iPtr[0];
				// Find the index of the last common value in drs1
				while(true){
					bOverflow = drs1.advanceRowPointer();
					if(bOverflow){
						drs1.setCurrentRowPointer(iMax[0]);
						break;
					}
					int i = drs1.getCurrentRowPointer();
					Object oTemp = drs1.getObjectAt(iaCommonCols[0][0],i);
					iResult = QueryProcessor.compare(oTemp,o2);
					if(iResult != 0){
						break;
					}
					iMax[0] = i;
				}
				// We should now have the iMax & iMin pointers from each set
				// So do a nested loop
				performNestedLoop(drs,drs1,drs2,iMin,iMax,iaCommonCols);
				// Now reset the pointers to that of the current loop
				drs1.setCurrentRowPointer(iMax[0]);
				// Move both cursors just past their runs; a wrap here sets the done flag.
				bDone[0] = drs1.advanceRowPointer();
				iPtr[0] = drs1.getCurrentRowPointer();
				drs2.setCurrentRowPointer(iMax[1]);
				bDone[1] = drs2.advanceRowPointer();
				iPtr[1] = drs2.getCurrentRowPointer();
			}
		}
		drs1.delete();
		drs2.delete();
		return drs;
	}


	/**
	 * Keeps only rows for which every condition string holds. Each row's values are loaded into
	 * one reused TupleDescriptor and evaluated, failing rows are marked, and compact then removes
	 * them. With no conditions every row is kept.
	 */
	public final void apply_FILTERS_and_SELFJOINS(Vector vFSJ) throws Exception{

		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_FILTERS_SELFJOINS_ON_RS));
		boolean b;
		int nConditions = vFSJ.size();
		String sExpr;
		TupleDescriptor tdRS = createTupleDescriptor();

		reset();
		while(hasMoreTuples()){
			b = true;
			fillTupleWithData(tdRS, nextTuple());
			for(int i=0;i<nConditions;++i){
				sExpr = (String)vFSJ.elementAt(i);
				// Evaluation stops at the first false condition.
				b &= TreeStaticFuncs.evaluateUnparsedCondition(sExpr, tdRS);
				if(!b){
					// nextTuple has already moved the cursor, so the row just evaluated is one
					// behind it.
					deleteRow(getCurrentRowPointer() - 1);
					break;
				}
			}
		}
		compact();
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
	}


	/**
	 * OR variant: a row survives if any condition holds, and evaluation stops at the first true
	 * one. With no conditions b stays false, so every row is removed.
	 */
	public final void apply_FILTERS_and_SELFJOINS_ORed(Vector vFSJ) throws Exception{

		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_ORED_FILTERS_SELFJOINS_ON_RS));
		boolean b;
		int nConditions = vFSJ.size();
		String sExpr;
		TupleDescriptor tdRS = createTupleDescriptor();

		setCurrentRowPointer(0);
		while(hasMoreTuples()){
			b = false;
			fillTupleWithData(tdRS, nextTuple());
			for(int i=0;i<nConditions;++i){
				sExpr = (String)vFSJ.elementAt(i);
				b |= TreeStaticFuncs.evaluateUnparsedCondition(sExpr, tdRS);
				if(b){
					break;
				}
			}
			if(!b){
				deleteRow(getCurrentRowPointer() - 1);
			}

		}
		compact();
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));

	}



	/**
	 * Sorts the resultset on all Columns in the default manner and
	 * removes the duplicate rows
	 */
	private final void removeDuplicates() throws IOException{

		// With no columns or no rows there is nothing to compare.
		if( (iNumberOfColumns < 1) || isEmpty()){
			return;
		}

		// Sort the data on all the Columns
		SortProperties sp;
		sp = new SortProperties();
		// A default sort on all columns places equal rows next to each other, so only neighbours
		// need comparing.
		sp.setupDefault(iNumberOfColumns);
		sortOnProperties(sp);

		// So the Columns are sorted we only need to remove duplicates based on Columns
		removeSortedDuplicates();
	}



	/**
	 * Only removes duplicates from the sorted resultset
	 */
	private final void removeSortedDuplicates() throws IOException{

		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_REMOVING_DUPLICATES));

		Object
			o1a[] = null,
			o2a[];

		// o1a holds the last kept row. Each later row equal to it is marked, and a differing row
		// becomes the new reference.
		setCurrentRowPointer(0);
		while(hasMoreTuples()){
			if(null == o1a){
				o1a = nextTuple();
				continue;
			}
			o2a = nextTuple();
			if(isDuplicate(o1a, o2a)){
				deleteRow(getCurrentRowPointer() - 1);
			}
			else{
				o1a = o2a;
			}
		}
		compact();
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
	}


	/**
	 * This method only checks whether the sorted o/p is different.
	 * No correction is done in this method
	 */
	private final boolean isDuplicate(Object[] oaArray1, Object[] oaArray2){

		// Compares resolved values column by column with QueryProcessor.compare, so rows that
		// point at different table rows but hold equal values count as duplicates.
		for(short i=0;i<iNumberOfColumns;++i){
			if(QueryProcessor.compare(oaArray1[i], oaArray2[i]) != 0){return false;}
		}
		return true;
	}


	/**
	 * For the rows of two equal-key runs, iMin..iMax inclusive in each set, appends a combined row
	 * for every pair that also compares equal on common columns 1 onward; column 0 is equal by how
	 * the runs were found. Runs of 2 and 3 rows give up to 6 combined rows.
	 */
	private static void performNestedLoop(DiskResultSet drs,DiskResultSet drs1,DiskResultSet drs2,int[] iMin,int[] iMax,short[][] iaCommonCols) throws IOException{
		short
			len1 = drs1.getColumnCount(),
			len2 = drs2.getColumnCount();
		int
			i,j,k,iResult,nCommon;
		Object
			o1,o2;
		int[]
			iaRowReferences1,iaRowReferences2,iaCombinedRR;
		boolean
			bAllSatisfied;
		nCommon = iaCommonCols[0].length;
		for(i=iMin[0];i<=iMax[0];++i){
			for(j=iMin[1];j<=iMax[1];++j){
				// Now compare these two rows
				bAllSatisfied = true;
				for(k=1;k<nCommon;++k){
					o1 = drs1.getObjectAt(iaCommonCols[0][k],i);
					o2 = drs2.getObjectAt(iaCommonCols[1][k],j);
					iResult = QueryProcessor.compare(o1,o2);
					if(iResult != 0){
						bAllSatisfied = false;
						break;
					}
				}
				if(bAllSatisfied){
					iaRowReferences1 = drs1.getRowReferences(i);
					iaRowReferences2 = drs2.getRowReferences(j);
					// The combined layout matches extendStructure: drs1's slots, then drs2's.
					iaCombinedRR = new int[len1 + len2];
					for(k=0;k<len1;++k){
						iaCombinedRR[k] = iaRowReferences1[k];
					}
					for(k=0;k<len2;++k){
						iaCombinedRR[k+len1] = iaRowReferences2[k];
					}
					drs.addTuple(iaCombinedRR);
				}
			}
		}
	}



	/**
	 * Sort-merge on the first common column, as in performIntersection. Instead of pairing rows,
	 * it marks each drs2 row that agrees with some drs1 row on all common columns, then compacts
	 * drs2. drs1 is sorted but not reduced.
	 */
	private static final void removeDuplicates(DiskResultSet drs1,DiskResultSet drs2,short[][] iaCommonColumns) throws IOException{

		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_REMOVE_DUPS));

		boolean[]
			   bDone  = new boolean[2];
		int[]
			iMin = new int[2],
			iMax = new int[2],
			iPtr = new int[2];
		Object
			o1, o2;
		int
			iResult;
		boolean
			bOverflow;

		iPtr[0] = 0;iPtr[1] = 0;	// Pointer to current value within each of the RSs
		bDone[0] = false;bDone[1] = false;

		if(drs1.isEmpty() || drs2.isEmpty()){
			QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
			return;
		}

		QueryProcessor.debugMessageLN();
		// Both inputs are reordered in place by these sorts.
		drs1.sortOnKey(iaCommonColumns[0][0]);
		drs2.sortOnKey(iaCommonColumns[1][0]);

		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_DUPLICATE_REMOVAL_OF_RS));
		while(!checkIfDone(bDone)){
			// First check for a crude equivalency
			o1 = drs1.getObjectAt(iaCommonColumns[0][0],iPtr[0]);
			o2 = drs2.getObjectAt(iaCommonColumns[1][0],iPtr[1]);
			iResult = QueryProcessor.compare(o1,o2);
			if(iResult > 0){
				bDone[1] = drs2.advanceRowPointer();
				iPtr[1] = drs2.getCurrentRowPointer();
				continue;
			}
			else if(iResult < 0){
				bDone[0] = drs1.advanceRowPointer();
				iPtr[0] = drs1.getCurrentRowPointer();
				continue;
			}
			else{
				// Keep moving down until you find the last of the common values
				for(int i=0;i<2;++i){
					iMin[i] = iPtr[i];
				}
				iMax[1] = iPtr[1];
				// Find the index of the last common value in drs2
				while(true){
					bOverflow = drs2.advanceRowPointer();
					if(bOverflow){
						drs2.setCurrentRowPointer(iMax[1]);
						break;
					}
					int i = drs2.getCurrentRowPointer();
					Object oTemp = drs2.getObjectAt(iaCommonColumns[1][0],i);
					iResult = QueryProcessor.compare(o1,oTemp);
					if(iResult != 0){
						break;
					}
					iMax[1] = i;
				}
				iMax[0] = iPtr[0];
				// Find the index of the last common value in drs1
				while(true){
					bOverflow = drs1.advanceRowPointer();
					if(bOverflow){
						drs1.setCurrentRowPointer(iMax[0]);
						break;
					}
					int i = drs1.getCurrentRowPointer();
					Object oTemp = drs1.getObjectAt(iaCommonColumns[0][0],i);
					iResult = QueryProcessor.compare(oTemp,o2);
					if(iResult != 0){
						break;
					}
					iMax[0] = i;
				}
				// We should now have the iMax & iMin pointers from each set
				deleteDuplicatesInRS2(drs1,drs2,iMin,iMax,iaCommonColumns);
				// Now reset the pointers to that of the current loop
				drs1.setCurrentRowPointer(iMax[0]);
				bDone[0] = drs1.advanceRowPointer();
				iPtr[0] = drs1.getCurrentRowPointer();
				drs2.setCurrentRowPointer(iMax[1]);
				bDone[1] = drs2.advanceRowPointer();
				iPtr[1] = drs2.getCurrentRowPointer();

			}
		}
		// Compaction runs once after the merge, so row numbers stay stable while the runs are
		// compared.
		drs2.compact();

		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
	}



	/**
	 * Marks the drs2 rows in the matched runs that agree with a drs1 row on the remaining common
	 * columns.
	 */
	private static final void deleteDuplicatesInRS2(DiskResultSet drs1,DiskResultSet drs2,int[] iMin,int[] iMax,short[][] iaCommonCols) throws IOException{

		int
			i,j,k,iResult,nCommon;
		Object
			o1,o2;
		boolean
			bAllSatisfied;

		nCommon = iaCommonCols[0].length;
		for(i=iMin[0];i<=iMax[0];++i){
			for(j=iMin[1];j<=iMax[1];++j){
				// A marked row's slots hold -1 rather than table row numbers, so the row is
				// skipped before any values are resolved through them.
				if(drs2.getRowReferences(j)[0] == MARK_FOR_DELETION){continue;}
				// Now compare these two rows; we will only check the rest of the common columns; the first one is assumed equal
				bAllSatisfied = true;
				for(k=1;k<nCommon;++k){
					o1 = drs1.getObjectAt(iaCommonCols[0][k],i);
					o2 = drs2.getObjectAt(iaCommonCols[1][k],j);
					iResult = QueryProcessor.compare(o1,o2);
					if(iResult != 0){
						bAllSatisfied = false;
						break;
					}
				}
				if(bAllSatisfied){
					// A row can match several drs1 rows; once marked it is skipped for the
					// later drs1 rows, so it is marked only once.
					drs2.deleteRow(j);
				}
			}
		}
	}


	/**
	 * Two sets have the same structure only when their packed references match position by
	 * position; the same columns in a different order do not count.
	 */
	private static final boolean isSameStructure(DiskResultSet drs1, DiskResultSet drs2){
		int[]
			ia1 = drs1.getStructure(),
			ia2 = drs2.getStructure();
		if(ia1.length != ia2.length){return false;}
		for(short i=0;i<(short)ia1.length;++i){
			if(ia1[i] != ia2[i]){return false;}
		}
		return true;
	}


	/**
	 * Releases the file and drops the references, after which the instance can no longer be read.
	 * nextRow, combineResultSets and the join helpers call this on sets they consume.
	 */
	public final void delete() throws IOException{

		htTableDataReferences = null;
		iaTableColumnIndexReferences=null;


		raf.close();
		fDRS.delete();
	}



	/**
	 * Returns the raw table-row numbers stored in a row, without resolving values, for copying
	 * rows into another result set. A row past the last one throws, and the table lookup only
	 * checks that each column's table is still registered.
	 */
	private final int[] getRowReferences(int iRowIndex)  throws IOException{
		int
			iaTCReferences[],
			iTableColumnIndex,
			i;
		short
			iTableIndex,
			iColumnIndex;
		long
			lPos;
		TableDataStorage
			tds;

		if(iRowIndex > (iNumberOfRows - 1)){
			throw new RuntimeException("getObjectAt() : Overflow on iRowIndex=" + iRowIndex);
		}
		iaTCReferences = new int[iNumberOfColumns];
		for(i=0;i<iNumberOfColumns;++i){
			iTableColumnIndex = iaTableColumnIndexReferences[i];
			// Masking then shifting isolates the table index, and the low mask isolates the column
			// index.
			iTableIndex = (short)((iTableColumnIndex & 0xffff0000) >> 16);
			iColumnIndex = (short)(iTableColumnIndex & 0x0000ffff);
			tds = (TableDataStorage)htTableDataReferences.get(new Short(iTableIndex));
			if(tds == null){
				throw new RuntimeException("getTupleAtRow() : Unable to find table index for id=" + iTableIndex);
			}
			lPos = START_OF_STORAGE + (iRowIndex * SIZE_OF_ROW) + (i * SIZE_OF_INDEX);
			raf.seek(lPos);
			iaTCReferences[i] = raf.readInt();
		}
		return iaTCReferences;
	}



	/**
	 * Maps each equality string to a pair of result-column positions: row 0 of the returned array
	 * holds positions in drs1 and row 1 the matching positions in drs2, in the order of
	 * vEquiJoins. Each string must name exactly two columns from two tables, and either side may
	 * belong to either set; otherwise a RuntimeException is thrown.
	 */
	private static final short[][] getCommonColumns(DiskResultSet drs1, DiskResultSet drs2, Vector vEquiJoins) throws IOException{


// First get the columns from both RSs
 		MessageFormat mf = null;

		short
			nJoins = (short)vEquiJoins.size();

		short[][]
			iaCommonColumns = new short[2][nJoins];

		for(int i=0;i<nJoins;++i){
			// The equality condition for each join will be of the form "x == y"
			String sJoin = (String)vEquiJoins.elementAt(i);
			Vector
				vC = QueryProcessor.parseStringForCols(sJoin),			// Get the columns on it
				vT	= QueryProcessor.getTablesFromCols(vC);     // Get the different tables requested
			if(!((vT.size() == 2)&&(vC.size() == 2)) ){		// We need only 2 tables to satisfy this equiJoin
				mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_EQUIJOIN_ERROR));
				throw new RuntimeException(mf.format(new Object[]{sJoin}));
			}

			String
				sLHSColumn = (String)vC.firstElement(),
				sRHSColumn = (String)vC.lastElement();
			short
				iRSColumn2 = -1,
				iRSColumn1 = drs1.containsColumn(sLHSColumn);
			// The left column was found in drs1, so the right column must be in drs2.
			if(iRSColumn1 != -1){
				iRSColumn2 = drs2.containsColumn(sRHSColumn);
				if(iRSColumn2 == -1){
					mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_NO_COMMON_COLUMN));
					throw new RuntimeException(mf.format(new Object[]{sRHSColumn,drs2}));
				}
			}
			else{
				// Otherwise try the two sides swapped.
				iRSColumn1 = drs1.containsColumn(sRHSColumn);
				iRSColumn2 = drs2.containsColumn(sLHSColumn);
				if(iRSColumn1 == -1){
					mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_NO_COMMON_COLUMN));
					throw new RuntimeException(mf.format(new Object[]{sRHSColumn,drs1}));
				}
				if(iRSColumn2 == -1){
					mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_NO_COMMON_COLUMN));
					throw new RuntimeException(mf.format(new Object[]{sLHSColumn,drs2}));
				}
			}
			iaCommonColumns[0][i] = iRSColumn1;
			iaCommonColumns[1][i] = iRSColumn2;
		}
		return iaCommonColumns;
	}



	/**
	 * getCommonColumns determines the common columns between two resultsets
	 * and formulates an internal indexing array for efficient access to the columns and
	 * thus the data
	 */
	private static final short [][] getCommonColumns(DiskResultSet drs1, DiskResultSet drs2){


		// Pairs every result column of drs1 with every column of drs2 that carries the same packed
		// reference. For drs1 [a,b,c] and drs2 [c,a], the pairs are {0,1} and {2,0}, giving rows
		// {0,2} and {1,0}. Returns null when nothing is shared, which joinResultSets uses to
		// choose the pairing path.
		Vector
			vCommonCols = new Vector();
		int
			iTCIR1, iTCIR2;
		short
			nCols;

		for(short i=0;i<(short)drs1.iaTableColumnIndexReferences.length;++i){
			iTCIR1 = drs1.iaTableColumnIndexReferences[i];
			for(short j=0;j<(short)drs2.iaTableColumnIndexReferences.length;++j){
				iTCIR2 = drs2.iaTableColumnIndexReferences[j];
				if(iTCIR1 == iTCIR2){
					vCommonCols.addElement(new short[]{i,j});
				}
			}
		}

		if( 0 == (nCols = (short)vCommonCols.size())){
			return null;
		}

		short[][]
			iaCols = new short[2][nCols];
		short[]
			ia;

		for(int i=0;i<nCols;++i){
			ia = (short[])vCommonCols.elementAt(i);
			for(int j=0;j<2;++j){
				iaCols[j][i] = ia[j];
			}
		}
		return iaCols;
	}



	/**
	 * Linear, case-insensitive search of the registered tables. Returns -1 when none matches and
	 * throws when the map or the name is null.
	 */
	private final short getIndexForTable(String sTableName){
		if(null == htTableDataReferences){
			throw new RuntimeException("createFromTable() : Table data has not yet been initialized");
		}
		if(null == sTableName){
			throw new RuntimeException("createFromTable() : Cannot provide an index for null table name");
		}
		Enumeration eK = htTableDataReferences.keys();
		short iTableIndex = -1;
		TableDataStorage tds;
		while(eK.hasMoreElements()){
			Short iKey = (Short)eK.nextElement();
			tds = (TableDataStorage)htTableDataReferences.get(iKey);
			if(tds.getTableName().equalsIgnoreCase(sTableName)){
				return iKey.shortValue();
			}
		}
		return iTableIndex;
	}


	/**
	 * Returns the unique combination of the table index and the column index
	 */
	private final int getFQColumnID(String sFQColumn){

		String
			sTableName = QueryProcessor.getTable(sFQColumn),
			sColumnName = QueryProcessor.getColumn(sFQColumn);
		short
			iTableIndex = getIndexForTable(sTableName);
		TableDataStorage
			tds = (TableDataStorage)htTableDataReferences.get(new Short(iTableIndex));
		short
			iColumnIndex = tds.getIndexForColumn(sColumnName);
		// Packs the indices; table 2, column 5 gives 2 × 65536 + 5 = 131077.
		return (iTableIndex << 16) + iColumnIndex;
	}


	public final boolean containsTable(String sTableName){

		// True only when the table is registered and at least one result column comes from it.
		short
			iTableIndex = getIndexForTable(sTableName);

		TableDataStorage
			tds = (TableDataStorage)htTableDataReferences.get(new Short(iTableIndex));

		if(tds == null){
			return false;
		}

		for(short i=0;i<iNumberOfColumns;++i){
			if( (short)(iaTableColumnIndexReferences[i] >> 16) == iTableIndex ){
				return true;
			}
		}
		return false;
	}


	/**
	 * containsColumn checks whether a Column exists in a resultset
	 */
	public final short containsColumn(String sFQColumn){

		// Returns the result-column position holding the named table column, or -1 when the name
		// has no table part, the table is not registered, or the column is not in this result set.
		String
			sTableName = QueryProcessor.getTable(sFQColumn);
		if(null == sTableName ){
			// There can be cases when a filter is only made up of constants
			return -1;
		}
		String
			sColumnName = QueryProcessor.getColumn(sFQColumn);
		short
			iTableIndex = getIndexForTable(sTableName);

		TableDataStorage
			tds = (TableDataStorage)htTableDataReferences.get(new Short(iTableIndex));

		if(tds == null){
			return -1;
		}
		short
			iColumnIndex = tds.getIndexForColumn(sColumnName);
		// Packed the same way as getFQColumnID, so it can be compared with the structure entries
		// directly.
		int
			iTableColumnReference = (iTableIndex << 16) + iColumnIndex;
		for(short i=0;i<iNumberOfColumns;++i){
			if(iaTableColumnIndexReferences[i] == iTableColumnReference){
				return i;
			}
		}
		return -1;
	}


	private final TupleDescriptor createTupleDescriptor(){
		// Builds a descriptor over this set's structure, which the filter passes refill for every
		// row through fillTupleWithData.
		TupleDescriptor td = new TupleDescriptor();

		td.setOwner(this);
		td.setTableColumnIndexReferences(getStructure());
		td.initTuple();
		return td;
	}


	private final void fillTupleWithData(TupleDescriptor tdResult, Object[] oaTuple) throws Exception{
		// The tuple must hold at least as many entries as the descriptor has columns.
		for(short i=0;i<tdResult.getColumnCount(); ++i){
			tdResult.setFieldValue(i,oaTuple[i]);
		}
	}


	private final short getColumnCount(){
		return iNumberOfColumns;
	}


	private static boolean checkIfDone(boolean[]	bDone){
		// True once any flag is set, so the merges end when either input is exhausted.
		boolean
			b = false;
		for(int i=0;i<bDone.length;++i){
			b |= bDone[i];
			if(b){return true;}
		}
		return false;
	}



	/**
	 * getTableDataReferences returns a reference to the data used by this resultset
	 */
	public final Hashtable getTableDataReferences(){
		return htTableDataReferences;
	}

	/**
	 * getMissingTables returns an array of indexes of all the tables that are not currently
	 * part of this resultset.
	 */
	public final short[] getMissingTables(Vector vTables){

		// For each name in vTables, finds its registered index, throwing if it has none, and
		// reports that index when no result column comes from the table. Indices come back in
		// vTables order, and a name listed twice can appear twice.
		String
			sTableName;
		short
			iTableIndex;
		boolean
			bFound;
		short[]
			saMissingTables;

		Vector
			vMT = new Vector();
		for(short i=0;i<(short)vTables.size();++i){
			sTableName = (String)vTables.elementAt(i);
			// Keys and values are enumerated side by side to get the index of the matching
			// storage.
			Enumeration
				eKeys = htTableDataReferences.keys(),
				eValues = htTableDataReferences.elements();
			iTableIndex = -1;
			while(eKeys.hasMoreElements()){
				short
					iKey = ((Short)eKeys.nextElement()).shortValue();
				TableDataStorage
					tds = (TableDataStorage)eValues.nextElement();
				if(tds.getTableName().equalsIgnoreCase(sTableName)){
					iTableIndex = iKey;
					break;
				}
			}
			if(iTableIndex == -1){
				throw new RuntimeException("getMissingTables() : Cannot find index for table = " + sTableName);
			}
			bFound = false;
			for(short j=0;j<getColumnCount();++j){
				short
					iTableIndexReference = (short)(iaTableColumnIndexReferences[j] >> 16);
				if(iTableIndexReference == iTableIndex){
					bFound = true;
					break;
				}
			}
			if(!bFound){
				vMT.addElement(new Short(iTableIndex));
			}
		}
		saMissingTables = new short[vMT.size()];
		for(short i=0;i<(short)saMissingTables.length;++i){
			saMissingTables[i] = ((Short)vMT.elementAt(i)).shortValue();
		}
		return saMissingTables;
	}


	private static final String getDisplayString(String sValue, int iMaxChars,boolean isDivider){

		// Formats one cell of the debug table. A value is truncated or space-padded to iMaxChars
		// and framed by a separator character and spaces, iMaxChars + 3 characters in all. A
		// divider ignores sValue and returns a border of the same width.
		if(!isDivider){
			if(sValue.length() > iMaxChars){
				sValue = sValue.substring(0,iMaxChars);
			}
			while(sValue.length() < iMaxChars){
				sValue += " ";
			}
			sValue = "\u00b3 " + sValue + " ";
			return sValue;
		}
		sValue = "\u00c5\u00c4";
		for(int i=0;i<iMaxChars+1;++i){
			sValue += "\u00c4";
		}
		return sValue;
	}


	final void debugContents() throws Exception{

		// Prints the structure references as a header row and then every row's resolved values,
		// showing null as <null>. It moves the cursor and finishes with reset(), so it must not be
		// called in the middle of an iteration.
		QueryProcessor.debugMessageLN("\nDisplaying the contents of the resultset (" + size() + " rows):");

		final int iMaxChars = 20;
		for(int i=0;i<iNumberOfColumns;++i){
			QueryProcessor.debugMessage(getDisplayString(null, iMaxChars,true));
		}
		QueryProcessor.debugMessageLN("\u00c5");

		for(int i=0;i<iNumberOfColumns;++i){
			QueryProcessor.debugMessage(getDisplayString(iaTableColumnIndexReferences[i]+"", iMaxChars,false));
		}
		QueryProcessor.debugMessageLN("\u00b3");

		for(int i=0;i<iNumberOfColumns;++i){
			QueryProcessor.debugMessage(getDisplayString(null, iMaxChars,true));
		}
		QueryProcessor.debugMessageLN("\u00c5");

		setCurrentRowPointer(0);
		Object oaTuple[];
		String sTuple;
		while(hasMoreTuples()){
			oaTuple = nextTuple();
			for(int i=0;i<oaTuple.length;++i){
				sTuple = (null == oaTuple[i])?"<null>":oaTuple[i].toString();
				QueryProcessor.debugMessage(getDisplayString(sTuple, iMaxChars,false));
			}
			QueryProcessor.debugMessageLN("\u00b3");
		}

		for(int i=0;i<iNumberOfColumns;++i){
			QueryProcessor.debugMessage(getDisplayString(null, iMaxChars,true));
		}
		QueryProcessor.debugMessageLN("\u00c5");
		QueryProcessor.debugMessageLN("Total records = " + size());

		reset();
	}


	private static final void debugArray(String s, int[] o){
		// Prints a label, then the values separated by commas, or <NULL> for a null array.
		QueryProcessor.debugMessage(s);
		if(o == null){
			QueryProcessor.debugMessageLN(" <NULL>");
			return;
		}
		for(int i=0;i<o.length;++i){
			QueryProcessor.debugMessage(o[i] + ", ");
		}
		QueryProcessor.debugMessageLN();
	}


	private static final void debugArray(String s, Object[] o){
		QueryProcessor.debugMessage(s);
		if(o == null){
			QueryProcessor.debugMessageLN(" <NULL>");
			return;
		}
		for(int i=0;i<o.length;++i){
			QueryProcessor.debugMessage(o[i] + ", ");
		}
		QueryProcessor.debugMessageLN();
	}


	/**
	 * buildSortProperties obtains the necessary from the
	 * order by clause to enable sorting the data as requested
	 * in the query
	 */
	public final SortProperties buildSortProperties(String sOrderByClause){
		// Splits the ORDER BY text on commas, trimming and upper-casing each item; text after an
		// item's first space selects descending only when it equals DESC. "t.a desc, t.b" gives
		// columns T.A and T.B with orders false and true. Names resolve through containsColumn, so
		// a column not in this result set gets index -1.
		SortProperties sp = null;

			StringTokenizer st = new StringTokenizer(sOrderByClause,",");
			Vector
				vColumns = new Vector(),
				vOrders = new Vector();
			String sO,s;
			Boolean bOrder;
			int i;

			while(st.hasMoreTokens()){
				s = st.nextToken().trim().toUpperCase();
				bOrder = new Boolean(true);
				if( -1 != (i = s.indexOf(" "))){
					sO = s.substring(i+1).trim();
					if(sO.equals("DESC")){
						bOrder = new Boolean(false);
					}
					s = s.substring(0,i);
				}
				vColumns.addElement(s);
				vOrders.addElement(bOrder);
			}
			short
				iSortColumnCount = (short)vColumns.size();
			short[]
				iaSortIndices = new short[iSortColumnCount];
			boolean[]
				baSortMethods = new boolean[iSortColumnCount];
			for(short j=0;j<iSortColumnCount;++j){
				iaSortIndices[j] = containsColumn((String)vColumns.elementAt(j));
				baSortMethods[j] = ((Boolean)vOrders.elementAt(j)).booleanValue();
			}
			sp = new SortProperties(iaSortIndices,baSortMethods);
		return sp;
	}


	/**
	 * False until nextRow's first call positions the cursor at startRecNo; reset clears it.
	 */
	private transient boolean bStarted = false;




	/**
	 * nextRow returns true only if a row was found
	 */
	public final boolean nextRow() throws Exception{

		boolean bResult = true;

		// Example with startRecNo 0 and endRecNo 3: calls return true on rows 0, 1 and 2, and the
		// fourth call sees 3 - 1 <= 2 and returns false. An endRecNo of 0 or less sets no upper
		// bound.
		if( bStarted && (endRecNo > 0) && ((endRecNo - 1) <= iCurrentRow) ){
			bResult = false;
		}
		else if(iCurrentRow >= size()){
			bResult = false;
		}
		else if(!bStarted){
			// First call: jump to startRecNo, clamped into range; it succeeds only if that row
			// exists.
			bStarted = true;
			setCurrentRowPointer(startRecNo);
			bResult = (startRecNo < size());
		}
		else{
			// Later calls: advancing past the last row wraps, which counts as the end.
			bResult = !advanceRowPointer();
		}
		if(!bResult){
			// Reaching the end deletes the file and drops the table references, so values can no
			// longer be read after the walk.
			delete();
		}
		return bResult;
	}


	/**
	 * getValue returns a value at the current row
	 */
	public final Object getValue(String sFQColumnName) throws Exception{
		short
			iRSColumnIndex = containsColumn(sFQColumnName);
		// A column not in this result set reads as 0.0 rather than failing.
		if(iRSColumnIndex == -1){return new Double(0.0);}
		return getObjectAt(iRSColumnIndex);
	}


	/**
	 * getRecordNumber returns the current row being looked at
	 */
	public final Object getRecordNumber() throws Exception{
		// Zero-based cursor position, not offset by startRecNo.
		return new Integer(iCurrentRow);
	}


	final long getSizeInBytes(){
		// File length including the 42-byte header; -1 before a structure is set, after delete(),
		// or when the length cannot be read.
		if(null == iaTableColumnIndexReferences){return -1;}
		try{
			long lFileSize = raf.length();
			return lFileSize;
		}
		catch (IOException ex){
			return -1;
		}
	}


	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		// Serialization is refused in both directions, so the transient markers on the fields
		// never take effect.
		IOException show = new IOException("The disk based resultset implementation may not be serialized.\nPlease use the memory based resultset implementation instead");
		throw show;
	}


	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		IOException show = new IOException("The disk based resultset implementation may not be serialized.\nPlease use the memory based resultset implementation instead");
		throw show;
	}
}
