package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.ITable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 	this is a class used solely to store the information about
	the internal resultset which will be created and added-to
	as the query progresses and will finally form the return result
**/

final class MemoryResultSet implements ITable,IResultSet,Serializable {
	private final static transient ResourceManager RM=AppDataHandler.RM;
	private final static String SIGNATURE="ADS - MemoryResultSet\r\n";
	/**
	 * Used as iFinalSize's marker for a row count that has not been captured yet.
	 */
	private final static int MARK_FOR_DELETION=-1;
	private final static int BUFFER_OF_INDICES=1024;
	/**
	 * Byte size of one index: 32/8 = 4.
	 */
	private final static int SIZE_OF_INDEX=Integer.SIZE/Byte.SIZE;
	private transient int SIZE_OF_ROW=0;
	private transient int[] iaTableColumnIndexReferences=null;
	private transient Hashtable htTableDataReferences=null;
	transient LinkList ll=null;
	private transient short iNumberOfColumns=0;
	private transient CurrentRowPointer crp=null;
	private final transient QueryProcessor qp;
	private int startRecNo=0,endRecNo=0;
	
	MemoryResultSet
	(final QueryProcessor qp,final Hashtable htTableDataReferences) {
		this.qp=qp;
		// The record window used by nextRow is taken once, at construction.
		this.startRecNo=qp.adh.getStartRecordNumber();
		this.endRecNo=qp.adh.getEndRecordNumber();
		this.htTableDataReferences=htTableDataReferences;
		ll=new LinkList();
		crp=new CurrentRowPointer(this);
	}
	
	private final Object[] nextTuple() {
		Object[] oaTuple=crp.get();
		crp.advanceCursorAndStopAtEnd();
		return oaTuple;
	}
	
	private final Object getObjectAt(final short iRSColumnIndex)
	{	return crp.get()[iRSColumnIndex];
	}
	
	private final void addTuple(final Object[] oaTuple)
	{	ll.addObject(oaTuple);
	}
	
	// both of these functions will always be useful
	public final int size()
	{	return ll.getNodeCount();
	}
	
	public final boolean isEmpty()
	{	return ll.isEmpty();
	}
	
	// starts the resultset reading mechanism all over again
	public final void reset()
	{	crp.reset();
	}
	
	// sets a new structure to the resultset
	public final void setStructure(final int[] iaTableColumnIndexReferences)
	{	this.iaTableColumnIndexReferences=iaTableColumnIndexReferences;
		this.iNumberOfColumns=(short) iaTableColumnIndexReferences.length;
		// For example, 5 columns give a row size of 5*4 = 20.
		SIZE_OF_ROW=iNumberOfColumns*SIZE_OF_INDEX;
	}
	
	private final void extendStructure(final int[] iaExtTCIR)
	{	final short iOldTCIRLen=(short) iaTableColumnIndexReferences.length;
		final short iExtTCIRLen=(short) iaExtTCIR.length;
		// The new structure keeps the old column references first, then appends the extra ones.
		final int[] iaNewTCIR=new int[iOldTCIRLen+iExtTCIRLen];
		for(short i=0;i<iOldTCIRLen;i++)
			iaNewTCIR[i]=iaTableColumnIndexReferences[i];
		for(short i=0;i<iExtTCIRLen;i++)
			iaNewTCIR[i+iOldTCIRLen]=iaExtTCIR[i];
		setStructure(iaNewTCIR);
	}
	
	/* returns the tableindex references for this resultset */
	public final int[] getStructure()
	{	return iaTableColumnIndexReferences;
	}
	
	private final boolean hasMoreTuples()
	{	return crp.hasAnyMore();
	}
	
	// registers a new rowref into the system
	public final void registerTable
	(final short iTableIndex,final String sTableName,final IObjectTable iot) throws IOException {
		if (this.htTableDataReferences==null)
			this.htTableDataReferences=new Hashtable();
		// The map is keyed by the table index as a Short. Registering the same index again
		// replaces the earlier entry.
		this.htTableDataReferences.put
		(new Short(iTableIndex),qp.adh.getTableDataStorage(sTableName,iot));
	}
	
	// sorts the rows on a single column by passing them through a BTree
	private final void sortOnKey(final short iRSColumnIndex) {
		if (isEmpty()) {
			return;
		}
		final long lTimer=System.currentTimeMillis();
		final MemoryTupleComparator mtc=new MemoryTupleComparator(this);
		mtc.setCompareRule(iRSColumnIndex);
		final BTreeSet bts=new BTreeSet(32,mtc);
		// Each row is moved from the head of the list into the tree, then all rows are re-added in
		// the tree's order. The cursor is reset because every node has changed.
		for(Node nRoot=ll.getRoot();nRoot!=null;) {
			bts.add(nRoot.getObject());
			ll.removeNode(nRoot);
			nRoot=ll.getRoot();
		}
		for(java.util.Iterator it=bts.iterator();it.hasNext();)
			ll.addObject((Object[]) it.next());
		crp.reset();
		QueryProcessor.debugMessage("SORTK="+(System.currentTimeMillis()-lTimer)/1000.0+" secs; ("+bts.size()+" records)");
	}
	
	// a private recursive overloaded sort-method
	private final void sortOnKey
	(final Node nLower,final Node nUpper,final short iRSColumnIndex) {
		if (nLower==null || nLower==nUpper)
			return;
		
		Node nCurr=nLower;
		Object oTemp=((Object[]) nLower.getObject())[iRSColumnIndex];
		for(Node nPivot=nLower.getNext();nPivot!=nUpper;nPivot=nPivot.getNext()) {
			Object oPivot=((Object[]) nPivot.getObject())[iRSColumnIndex];
			if (QueryProcessor.compare(oTemp,oPivot)>0) {
				nCurr=nCurr.getNext();
				LinkList.swapNodes(nPivot,nCurr);
			}
		}
		LinkList.swapNodes(nLower,nCurr);
		sortOnKey(nLower,nCurr,iRSColumnIndex);
		sortOnKey(nCurr.getNext(),nUpper,iRSColumnIndex);
	}
	
	// sorts the rows on the given sort properties by passing them through a BTree
	public final void sortOnProperties(final SortProperties sp) {
		if (isEmpty())
			return;
		final long lTimer=System.currentTimeMillis();
		final MemoryTupleComparator mtc=new MemoryTupleComparator(this);
		mtc.setCompareRule(sp);
		final BTreeSet bt=new BTreeSet(32,mtc);
		for(Node nRoot=ll.getRoot();nRoot!=null;) {
			bt.add(nRoot.getObject());
			ll.removeNode(nRoot);
			nRoot=ll.getRoot();
		}
		
		for(java.util.Iterator it=bt.iterator();it.hasNext();)
			ll.addObject((Object[]) it.next());
		crp.reset();
		QueryProcessor.debugMessage("SORTP="+(System.currentTimeMillis()-lTimer)/1000.0+" secs;");
	}
	
	// a private recursive overloaded sort-method
	private final void sortOnProperties
	(final Node nLower,final Node nUpper,final SortProperties sp) {
		if (nLower==null || nLower==nUpper)
			return;
		
		Node nCurr=nLower;
		Object[] oaTemp=(Object[]) nLower.getObject();
		for(Node nPivot=nLower.getNext();nPivot!=nUpper;nPivot=nPivot.getNext()) {
			final Object[] oaPivot=(Object[]) nPivot.getObject();
			if (QueryProcessor.compare(oaTemp,oaPivot,sp)==false) {
				nCurr=nCurr.getNext();
				LinkList.swapNodes(nPivot,nCurr);
			}
		}
		LinkList.swapNodes(nLower,nCurr);
		sortOnProperties(nLower,nCurr,sp);
		sortOnProperties(nCurr.getNext(),nUpper,sp);
	}
	
	// this function, when given a set of data in a IResultSet, can populate the IResultSet
	// with the data required for that particular table
	public final void createFromTable(final String sTableName) {
		short iTableIndex=getIndexForTable(sTableName);
		if (iTableIndex==-1)
			throw new RuntimeException("createFromTable() : Table data for "+sTableName+" does not exist");
		createFromTable(iTableIndex);
	}
	
	// this function, when given a set of data in a IResultSet, can populate the IResultSet
	// with the data required for that particular table
	public final void createFromTable(final short iTableIndex) {
		if (htTableDataReferences==null)
			throw new RuntimeException("createFromTable() : Table data has not yet been initialized");
		final TableDataStorage tds=(TableDataStorage) htTableDataReferences.get(new Short(iTableIndex));
		if (tds==null)
			throw new RuntimeException("createFromTable() : Table data for index="+iTableIndex+" does not exist");
		
		QueryProcessor.debugMessageLN("createFromTable() : Creating RS structure from table="+tds.getTableName());
		// Rows that fail to read are logged and skipped, so size() may be smaller than tds.size().
		ll.removeAll();
		final int[] iaTCIR=getColumnsRequiredForTable(tds.getTableName());
		final int iNumberOfRows=tds.size();
		iNumberOfColumns=(short) iaTCIR.length;
		QueryProcessor.debugMessageLN("createFromTable() : Number of rows = "+iNumberOfRows);
		QueryProcessor.debugMessageLN("createFromTable() : Number of cols = "+iNumberOfColumns);
		for(int i=0;i<iNumberOfRows;i++) {
			try {
				ll.addObject(tds.getRowAt(i,iaTCIR));
			}catch(Exception ex) {
				QueryProcessor.debugMessageLN
				("createFromTable() : Failed to read row "+i+"\n"+ex.toString());
			}
		}
		// The structure is set before duplicate removal because isDuplicate checks each row's
		// length against iNumberOfColumns.
		setStructure(iaTCIR);
		if (qp.bDistinct)
			removeDuplicates();
		crp.reset();
	}
	
	// this function, given a tablename, returns the index-references of the columns it requires
	private final int[] getColumnsRequiredForTable(final String sTableName) {
		if (sTableName==null)
			return new int[0];
		final Vector vColumnsRequired=new Vector();
		
		// actually add only those columns from the vColumns vector whose tablename equals sTableName
		for(short i=0;i<(short) qp.vColumns.size();i++) {
			final String sC=(String) qp.vColumns.elementAt(i);
			final String sTN=QueryProcessor.getTable(sC);
			// Table names are matched ignoring case.
			if (sTableName.equalsIgnoreCase(sTN)==false)
				continue;
			vColumnsRequired.addElement(sC);
		}
		
		// get the table_column_index_references from the vector into a primitive array (int[])
		// for quick access later on
		final short iNumberOfRequiredColumns=(short) vColumnsRequired.size();
		final int[] iaTableColumnIndexReferences=new int[iNumberOfRequiredColumns];
		for(short j=0;j<iNumberOfRequiredColumns;j++) {
			iaTableColumnIndexReferences[j]=getFQColumnID((String) vColumnsRequired.elementAt(j));
		}
		return iaTableColumnIndexReferences;
	}
	
	/**
	this function takes two IResultSet and joins them to produce a single IResultSet
	The actual join is performed by combineResultSets, performIntersection or performUnion
	**/
	
	public final IResultSet joinResultSets(final IResultSet irs1,final IResultSet irs2) throws IOException {
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_PERFORMING_JOIN_BETWEEN_RESULTSETS));
		final MemoryResultSet mrs1=(MemoryResultSet) irs1;
		final MemoryResultSet mrs2=(MemoryResultSet) irs2;
		
		// Common columns are those whose composite table/column references are equal. The result
		// is null when there are none, in which case the rows are crossed instead of matched.
		final short[][] iaCommonCols=getCommonColumns(mrs1,mrs2);
		MemoryResultSet mrs=null;
		if (iaCommonCols!=null) {
			// Identical structures are merged row-wise. Otherwise the two sets are matched on
			// their shared columns.
			if (isSameStructure(mrs1,mrs2)) {
				mrs=combineResultSets(mrs1,mrs2,iaCommonCols);
				final MessageFormat mf=new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_UPDATED_RS_ROWS));
				QueryProcessor.debugMessageLN(mf.format(new Object[] {new Integer(mrs1.size())}));
				QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
				return mrs;
			}
			mrs=performIntersection(mrs1,mrs2,iaCommonCols);
		} else {
			mrs=performUnion(mrs1,mrs2);
		}
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
		return mrs;
	}
	
	/**
	equijoins effectively means:
	take the intersection of two resultsets where the intersection
	is based on a set of columns
	**/
	public final IResultSet equijoinResultSets
	(final IResultSet irs1,final IResultSet irs2,final Vector vEquiJoins) throws IOException {
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_EQUIJOINING_ANDED_RS));
		final MemoryResultSet mrs1=(MemoryResultSet) irs1;
		final MemoryResultSet mrs2=(MemoryResultSet) irs2;
		
		final short[][] iaEquiJoinsCols=getCommonColumns(mrs1,mrs2,vEquiJoins);
		final MemoryResultSet mrs=performIntersection(mrs1,mrs2,iaEquiJoinsCols);
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
		return mrs;
	}
	
	/**
	if two resultsets are equal, we want to combine them and do not
	want to have the duplicate data
	**/
	private final static MemoryResultSet combineResultSets
	(final MemoryResultSet mrs1,final MemoryResultSet mrs2,final short[][] iaCommonColumns) throws IOException {
		// Rows of mrs2 that match mrs1 on the common columns are removed first, so appending mrs2
		// does not repeat them. mrs1 itself is returned, grown in place, and mrs2 is emptied.
		removeDuplicates(mrs1,mrs2,iaCommonColumns);
		mrs2.crp.reset();
		while(mrs2.crp.hasAnyMore()) {
			mrs1.addTuple(mrs2.crp.get());
			// advanceCursor returns true when it cannot move past the last row. That is the only
			// exit of this loop.
			if (mrs2.crp.advanceCursor())
				break;
		}
		mrs2.delete();
		return mrs1;
	}
	
	/**
	Union = there are no common columns between RS1 and RS2.
	So, it produces a matrix=RS1*RS2
	i.e. RS1 rows_X=RS2 rows_Y
	**/
	private static MemoryResultSet performUnion(final MemoryResultSet mrs1,final MemoryResultSet mrs2) throws IOException {
		QueryProcessor.debugMessage((mrs1.size()*mrs2.size())+" ROWS ");
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_UNION));
		final short len1=mrs1.getColumnCount();
		final short len2=mrs2.getColumnCount();
		
		// The result shares mrs1's table-data map. Its structure is mrs1's columns followed by
		// mrs2's, so 3 and 2 columns give 5.
		final MemoryResultSet mrs=new MemoryResultSet(mrs1.qp,mrs1.htTableDataReferences);
		mrs.setStructure(mrs1.getStructure());
		mrs.extendStructure(mrs2.getStructure());
		
		// if either of RS1,RS2 is empty, the result stays empty
		if (mrs1.isEmpty()==false && mrs2.isEmpty()==false) {
			mrs1.crp.reset();
			for(;;) {
				final Object[] oaRowReferences1=mrs1.crp.get();
				mrs2.crp.reset();
				for(;;) {
					final Object[] oaRowReferences2=mrs2.crp.get();
					// Every row of RS1 is paired with every row of RS2, so 3 rows by 4 rows
					// produce 12 combined rows.
					final Object[] oaCombinedRR=new Object[len1+len2];
					for(int i=0;i<len1;i++)
						oaCombinedRR[i]=oaRowReferences1[i];
					
					for(int i=0;i<len2;i++)
						oaCombinedRR[i+len1]=oaRowReferences2[i];
					mrs.addTuple(oaCombinedRR);
					if (mrs2.crp.advanceCursor())
						break;
				}
				if (mrs1.crp.advanceCursor())
					break;
			}
		}
		
		// we assume that both sets are not useful and can be DELETED
		mrs1.delete();
		mrs2.delete();
		
		return mrs;
	}
	
	/**	creates yet another resultset without using
		the present rowreferences, holding the combined rows
		of RS1 and RS2 whose common columns match
	**/
	private final static MemoryResultSet performIntersection
	(final MemoryResultSet mrs1,final MemoryResultSet mrs2,final short[][] iaCommonCols) throws IOException {
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_INTERSECTION));
		// done will be used to mark a flag that we are done with one of the sets
		final boolean[] bDone=new boolean[2];
		bDone[0]=false;
		bDone[1]=false;
		
		// just a pointer to the next element
		final int[] iPtr=new int[2];
		iPtr[0]=0;
		iPtr[1]=0;
		
		// declare the min and max ptrs
		final int[] iMin=new int[2];
		final int[] iMax=new int[2];
		
		final MemoryResultSet mrs=new MemoryResultSet(mrs1.qp,mrs1.htTableDataReferences);
		mrs.setStructure(mrs1.getStructure());
		mrs.extendStructure(mrs2.getStructure());
		
		if (mrs1.isEmpty() || mrs2.isEmpty()) {
			QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_EMPTY));
			return mrs;
		}
		
		// Both sides are sorted on the first common column so that equal keys form adjacent runs.
		// The merge below walks them in step, advancing whichever side holds the smaller key.
		mrs1.sortOnKey(iaCommonCols[0][0]);
		mrs2.sortOnKey(iaCommonCols[1][0]);
		
		while(checkIfDone(bDone)==false) {
			final Object o1=mrs1.getObjectAt(iaCommonCols[0][0]);
			final Object o2=mrs2.getObjectAt(iaCommonCols[1][0]);
			int iResult=QueryProcessor.compare(o1,o2);
			if (iResult>0) {
				bDone[1]=mrs2.crp.advanceCursor();
				iPtr[1]=mrs2.crp.getCursor();
			} else if (iResult<0) {
				bDone[0]=mrs1.crp.advanceCursor();
				iPtr[0]=mrs1.crp.getCursor();
			} else {
				for(int i=0;i<2;i++)
					iMin[i]=iPtr[i];
				iMax[1]=iPtr[1];
				
				for(;;) {
					// The current position is recorded before advancing, so when the next key
					// differs, iMax[1] holds the last row of the equal-key run. On overflow the
					// cursor is put back on that last row.
					iMax[1]=mrs2.crp.getCursor();
					final boolean bOverflow=mrs2.crp.advanceCursor();
					if (bOverflow) {
						mrs2.crp.setCursor(iMax[1]);
						break;
					}
					final Object oTemp=mrs2.getObjectAt(iaCommonCols[1][0]);
					iResult=QueryProcessor.compare(o1,oTemp);
					if (iResult!=0)
						break;
				}
				
				iMax[0]=iPtr[0];
				for(;;) {
					iMax[0]=mrs1.crp.getCursor();
					final boolean bOverflow=mrs1.crp.advanceCursor();
					if (bOverflow) {
						mrs1.crp.setCursor(iMax[0]);
						break;
					}
					final Object oTemp=mrs1.getObjectAt(iaCommonCols[0][0]);
					iResult=QueryProcessor.compare(oTemp,o2);
					if (iResult!=0)
						break;
				}
				
				// Every pair of rows inside the two equal-key runs (iMin..iMax, inclusive) is
				// checked against the remaining common columns and written to mrs.
				performNestedLoop(mrs,mrs1,mrs2,iMin,iMax,iaCommonCols);
				mrs1.crp.setCursor(iMax[0]);
				mrs2.crp.setCursor(iMax[1]);
				// The merge continues just past both runs. It ends as soon as either side has no
				// row left.
				bDone[0]=mrs1.crp.advanceCursor();
				bDone[1]=mrs2.crp.advanceCursor();
				iPtr[0]=mrs1.crp.getCursor();
				iPtr[1]=mrs2.crp.getCursor();
			}
		}
		
		// we assume that both sets are not useful and can be DELETED
		mrs1.delete();
		mrs2.delete();
		return mrs;
	}
	
	public final void apply_FILTERS_and_SELFJOINS
	(final Vector vFSJ) throws Exception {
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_FILTERS_SELFJOINS_ON_RS));
		final int nConditions=vFSJ.size();
		final TupleDescriptor tdRS=createTupleDescriptor();
		crp.reset();
		if (isEmpty()==false) {
			boolean bOverflow;
			do {
				boolean b=true;
				bOverflow=false;
				// The current row's values are copied into the descriptor so that each condition
				// string is evaluated against this row.
				fillTupleWithData(tdRS,crp.get());
				for(int i=0;i<nConditions;i++) {
					final String sExpr=(String) vFSJ.elementAt(i);
					b&=TreeStaticFuncs.evaluateUnparsedCondition(sExpr,tdRS);
					if (!b) {
						// deleteRow already leaves the cursor on the following row, so the cursor
						// is not advanced again after a deletion. bOverflow becomes true once no
						// row is left.
						bOverflow=deleteRow();
						break;
					}
				}
				// With zero conditions b stays true and every row is kept.
				if (b==true) {
					bOverflow=crp.advanceCursor();
				}
			}while(!bOverflow);
		}
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
	}
	
	public final void apply_FILTERS_and_SELFJOINS_ORed
	(final Vector vFSJ) throws Exception {
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_ORED_FILTERS_SELFJOINS_ON_RS));
		final int nConditions=vFSJ.size();
		final TupleDescriptor tdRS=createTupleDescriptor();
		crp.reset();
		if (isEmpty()==false) {
			boolean bOverflow;
			do {
				boolean b=false;
				bOverflow=false;
				fillTupleWithData(tdRS,crp.get());
				for(int i=0;i<nConditions;i++) {
					final String sExpr=(String) vFSJ.elementAt(i);
					b|=TreeStaticFuncs.evaluateUnparsedCondition(sExpr,tdRS);
					if (b) {
						break;
					}
				}
				// With zero conditions b stays false and every row is deleted. The first condition
				// that holds keeps the row.
				if (b==false) {
					bOverflow=deleteRow();
				} else {
					bOverflow=crp.advanceCursor();
				}
			}while(!bOverflow);
		}
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
	}
	
	// remove the duplicates from this resultset itself
	private final void removeDuplicates() {
		// With no columns or no rows there is nothing to compare.
		if (iNumberOfColumns<1 || isEmpty())
			return;
		final SortProperties sp=new SortProperties();
		sp.setupDefault(iNumberOfColumns);
		sortOnProperties(sp);
		removeSortedDuplicates();
	}
	
	// this function gets called when the rows are assumed to be sorted
	private final void removeSortedDuplicates() {
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_REMOVING_DUPLICATES));
		Object[] oaTuple1=null, oaTuple2=null;
		crp.reset();
		
		for(int iRowIndex=0;;) {
			if (oaTuple1==null) {
				oaTuple1=crp.get();
				if (crp.advanceCursor())
					break;
				continue;
			} else {
				oaTuple2=crp.get();
				// The rows are sorted, so a duplicate always follows the row it repeats. After a
				// deletion oaTuple1 stays as the kept row and the cursor already points at the
				// next candidate, or back at the kept row when the last row was deleted.
				if (isDuplicate(oaTuple1,oaTuple2)) {
					if (deleteRow() || crp.get()==oaTuple1)
						break;
					continue;
				}
				oaTuple1=oaTuple2;
				if (crp.advanceCursor()) break;
				continue;
			}
		}
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
	}
	
	// a function to detect whether 2 rows have duplicate data
	private final boolean isDuplicate(final Object[] oaTuple1,final Object[] oaTuple2) {
		if (oaTuple1==null || oaTuple2==null) {
			throw new RuntimeException
			("isDuplicate() : Unexpected error; oaT1="+oaTuple1+"; oaT2="+oaTuple2);
		}
		// Every row must have exactly iNumberOfColumns values. A null row or a length mismatch
		// raises an error.
		if (oaTuple1.length!=oaTuple2.length ||
			oaTuple2.length!=iNumberOfColumns) {
			throw new RuntimeException
			("isDuplicate() : Unexpected error; oaT1Len="+oaTuple1.length+"; oaT2Len="+oaTuple2.length+"; iNumberOfColumns="+iNumberOfColumns);
		}
		
		for(short i=0;i<iNumberOfColumns;i++) {
			if (QueryProcessor.compare(oaTuple1[i],oaTuple2[i])!=0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	these are the rows for which joins have to be performed:
	2 3 4 5 8 8 8 8 9 11 12
	8 8 8 8 11 12 13 15 18
	A nested loop has to be performed for all rows between
	the 8 in RS1 and 8 in RS2
	so that all rows[RS1]*rows[RS2] are written to the
	new intersection MemoryResultSet
	all other rows are uncommon and should be thrown away
	**/
	private static void performNestedLoop
	(final MemoryResultSet mrs,final MemoryResultSet mrs1,final MemoryResultSet mrs2,final int[] iMin,final int[] iMax,final short[][] iaCommonCols) {
		final short len1=mrs1.getColumnCount();
		final short len2=mrs2.getColumnCount();
		final int nCommon=iaCommonCols[0].length;
		
		mrs1.crp.setCursor(iMin[0]);
		for(int i=iMin[0];i<=iMax[0];i++) {
			mrs2.crp.setCursor(iMin[1]);
			for(int j=iMin[1];j<=iMax[1];j++) {
				boolean bAllSatisfied=true;
				// k starts at 1 because column 0 of the common columns already matches across the
				// whole run.
				for(int k=1;k<nCommon;k++) {
					final Object o1=mrs1.getObjectAt(iaCommonCols[0][k]);
					final Object o2=mrs2.getObjectAt(iaCommonCols[1][k]);
					final int iResult=QueryProcessor.compare(o1,o2);
					if (iResult!=0) {
						bAllSatisfied=false;
						break;
					}
				}
				if (bAllSatisfied) {
					Object[] oaRowReferences1=mrs1.crp.get();
					Object[] oaRowReferences2=mrs2.crp.get();
					// A combined row holds the len1 values of the RS1 row followed by the len2
					// values of the RS2 row.
					Object[] oaCombinedRR=new Object[len1+len2];
					for(short k=0;k<len1;k++)
						oaCombinedRR[k]=oaRowReferences1[k];
					
					for(short k=0;k<len2;k++)
						oaCombinedRR[k+len1]=oaRowReferences2[k];
					mrs.addTuple(oaCombinedRR);
				}
				// This advance stops on the last row instead of overflowing, so iMax may be the
				// final row of the list.
				mrs2.crp.advanceCursorAndStopAtEnd();
			}
			mrs1.crp.advanceCursorAndStopAtEnd();
		}
	}
	
	// doesn't really perform an intersection. Actually removes duplicates
	private final static void removeDuplicates
	(final MemoryResultSet mrs1,final MemoryResultSet mrs2,final short[][] iaCommonColumns) {
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_REMOVE_DUPS));
		final boolean[] bDone=new boolean[2];
		final Hashtable htDuplicates=new Hashtable();
		int[] iMin,iMax,iPtr=new int[2];
		iPtr[0]=0;
		iPtr[1]=0;
		bDone[0]=false;
		bDone[1]=false;
		
		if (mrs1.isEmpty() || mrs2.isEmpty()) {
			QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
			return;
		}
		
		QueryProcessor.debugMessageLN();
		mrs1.sortOnKey(iaCommonColumns[0][0]);
		mrs1.reset();
		mrs2.sortOnKey(iaCommonColumns[1][0]);
		mrs2.reset();
		
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_DUPLICATE_REMOVAL_OF_RS));
		while(checkIfDone(bDone)==false) {
			final Object o1=mrs1.getObjectAt(iaCommonColumns[0][0]);
			final Object o2=mrs2.getObjectAt(iaCommonColumns[1][0]);
			int iResult=QueryProcessor.compare(o1,o2);
			if (iResult>0) {
				bDone[1]=mrs2.crp.advanceCursor();
				iPtr[1]=mrs2.crp.getCursor();
			} else if (iResult<0) {
				bDone[0]=mrs1.crp.advanceCursor();
				iPtr[0]=mrs1.crp.getCursor();
			} else {
				iMin=new int[2];
				iMax=new int[2];
				for(int i=0;i<2;i++)
					iMin[i]=iPtr[i];
				iMax[1]=iPtr[1];
				
				for(;;) {
					final boolean bOverflow=mrs2.crp.advanceCursor();
					if (bOverflow) {
						mrs2.crp.setCursor(iMax[1]);
						break;
					}
					final Object oTemp=mrs2.getObjectAt(iaCommonColumns[1][0]);
					iResult=QueryProcessor.compare(o1,oTemp);
					if (iResult!=0)
						break;
					iMax[1]=mrs2.crp.getCursor();
				}
				
				iMax[0]=iPtr[0];
				for(;;) {
					final boolean bOverflow=mrs1.crp.advanceCursor();
					if (bOverflow) {
						mrs1.crp.setCursor(iMax[0]);
						break;
					}
					final Object oTemp=mrs1.getObjectAt(iaCommonColumns[0][0]);
					iResult=QueryProcessor.compare(oTemp,o2);
					if (iResult!=0)
						break;
					iMax[0]=mrs1.crp.getCursor();
				}
				
				deleteDuplicatesInRS2(mrs1,mrs2,iMin,iMax,iaCommonColumns,htDuplicates);
				mrs1.crp.setCursor(iMax[0]);
				bDone[0]=mrs1.crp.advanceCursor();
				iPtr[0]=mrs1.crp.getCursor();
				mrs2.crp.setCursor(iMax[1]);
				bDone[1]=mrs2.crp.advanceCursor();
				iPtr[1]=mrs2.crp.getCursor();
			}
		}
		// The duplicates are removed only after the merge, so the row numbers it walks stay valid.
		for(Enumeration e=htDuplicates.keys();e.hasMoreElements();)
			mrs2.ll.removeNode((Node) e.nextElement());
		mrs2.crp.reset();
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
	}
	
	private final static void deleteDuplicatesInRS2
	(final MemoryResultSet mrs1,final MemoryResultSet mrs2,final int[] iMin,final int[] iMax,final short[][] iaCommonCols,final Hashtable htDuplicates) {
		final int nCommon=iaCommonCols[0].length;
		
		mrs1.crp.setCursor(iMin[0]);
		for(int i=iMin[0];i<=iMax[0];i++) {
			mrs2.crp.setCursor(iMin[1]);
			for(int j=iMin[1];j<=iMax[1];j++) {
				boolean bAllSatisfied=true;
				for(int k=1;k<nCommon;k++) {
					final Object o1=mrs1.getObjectAt(iaCommonCols[0][k]);
					final Object o2=mrs2.getObjectAt(iaCommonCols[1][k]);
					final int iResult=QueryProcessor.compare(o1,o2);
					if (iResult!=0) {
						bAllSatisfied=false;
						break;
					}
				}
				// A matching RS2 row is marked for removal; removeDuplicates removes it after the merge.
				if (bAllSatisfied)
					htDuplicates.put(mrs2.crp.getCursorNode(),mrs2.crp.getCursorNode());
				mrs2.crp.advanceCursor();
			}
			mrs1.crp.advanceCursor();
		}
	}
	
	// returns a true if the 2 sets have exactly the same structure
	private final static boolean isSameStructure
	(final MemoryResultSet mrs1,final MemoryResultSet mrs2) {
		final int[] ia1=mrs1.getStructure();
		final int[] ia2=mrs2.getStructure();
		if (ia1.length!=ia2.length)
			return false;
		
		for(short i=0;i<(short) ia1.length;i++) {
			if (ia1[i]!=ia2[i]) {
				return false;
			}
		}
		return true;
	}
	
	// this function deletes all data in this ResultSet
	public final void delete() throws IOException {
		// all references to other objects should be null
		htTableDataReferences=null;
		// The row list is emptied and the references are dropped. iFinalSize goes back to its
		// marker, so a later nextRow recounts.
		iaTableColumnIndexReferences=null;
		ll.removeAll();
		iFinalSize=MARK_FOR_DELETION;
	}
	
	// deletes the given row; returns true when no row is left at the cursor
	private final boolean deleteRow(final Node n) {
		if (n==null)
			return true;
		Node nCursor=crp.getCursorNode();
		if (nCursor==null)
			return true;
		Node nPrev=nCursor.getPrev();
		Node nNext=nCursor.getNext();
		for(;((nCursor!=null) && (nCursor!=n));) {
			nCursor=nCursor.getPrev();
		}
		ll.removeNode(n);
		if (nCursor==n) {
			crp.setCursorNode(nNext);
			return (nNext==null);
		}
		return false;
	}
	
	// deletes the current row
	// deletes a single row
	private final boolean deleteRow() {
		Node nCursor=crp.getCursorNode();
		if (nCursor==null)
			return true;
		Node nPrev=nCursor.getPrev();
		Node nNext=nCursor.getNext();
		// After removal the cursor index stays the same when it moves to the next row, because
		// that row takes the deleted row's position. If the last row was deleted, the cursor moves
		// back one row and its index drops by one. The method returns true only when the list has
		// become empty.
		ll.removeNode(nCursor);
		if (nNext!=null) {
			crp.setCursorNode(nNext);
			return false;
		}
		if (nPrev!=null) {
			crp.setCursorNode(nPrev);
			crp.setCursorValue(crp.getCursor()-1);
			return false;
		} else {
			crp.setCursorNode(null);
			crp.reset();
			return true;
		}
	}
	
	private final static short[][] getCommonColumns
	(final MemoryResultSet mrs1,final MemoryResultSet mrs2,final Vector vEquiJoins) {
		MessageFormat mf=null;
		final short nJoins=(short) vEquiJoins.size();
		final short[][] iaCommonColumns=new short[2][nJoins];
		for(int i=0;i<nJoins;i++) {
			final String sJoin=(String) vEquiJoins.elementAt(i);
			
			final Vector vC=QueryProcessor.parseStringForCols(sJoin);
			final Vector vT=QueryProcessor.getTablesFromCols(vC);
			// each equijoin must name exactly two columns of two tables
			if (vT.size()!=2 || vC.size()!=2) {
				mf=new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_EQUIJOIN_ERROR));
				throw new RuntimeException(mf.format(new Object[] {sJoin}));
			}
			
			short iRSColumn1=-1,iRSColumn2=-1;
			final String sLHSColumn=(String) vC.firstElement();
			final String sRHSColumn=(String) vC.lastElement();
			// The left-hand column may belong to either set. If mrs1 lacks it, the columns are
			// tried swapped. Row 0 of the result always indexes mrs1 and row 1 always indexes
			// mrs2.
			iRSColumn1=mrs1.containsColumn(sLHSColumn);
			if (iRSColumn1!=-1) {
				iRSColumn2=mrs2.containsColumn(sRHSColumn);
				if (iRSColumn2==-1){
					mf=new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_NO_COMMON_COLUMN));
					throw new RuntimeException(mf.format(new Object[] {sRHSColumn,mrs2}));
				}
			} else {
				iRSColumn1=mrs1.containsColumn(sRHSColumn);
				iRSColumn2=mrs2.containsColumn(sLHSColumn);
				if (iRSColumn1==-1) {
					mf=new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_NO_COMMON_COLUMN));
					throw new RuntimeException(mf.format(new Object[] {sRHSColumn,mrs1}));
				}
				if (iRSColumn2==-1) {
					mf=new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_NO_COMMON_COLUMN));
					throw new RuntimeException(mf.format(new Object[] {sLHSColumn,mrs2}));
				}
			}
			iaCommonColumns[0][i]=iRSColumn1;
			iaCommonColumns[1][i]=iRSColumn2;
		}
		return iaCommonColumns;
	}
	
	private final static short[][] getCommonColumns
	(final MemoryResultSet mrs1,final MemoryResultSet mrs2) {
		final Vector vCommonCols=new Vector();
		for(short i=0;i<(short) mrs1.iaTableColumnIndexReferences.length;i++) {
			final int iTCIR1=mrs1.iaTableColumnIndexReferences[i];
			for(short j=0;j<(short) mrs2.iaTableColumnIndexReferences.length;j++) {
				final int iTCIR2=mrs2.iaTableColumnIndexReferences[j];
				if (iTCIR1==iTCIR2) {
					// Each match records the column position in RS1 and in RS2. For example,
					// references {65536, 131073} and {131073} give {{1},{0}}.
					vCommonCols.addElement(new short[] {i,j});
				}
			}
		}
		
		final int nCols=vCommonCols.size();
		if (nCols==0)
			return null;
		final short[][] iaCols=new short[2][nCols];
		for(int i=0;i<nCols;i++) {
			final short[] ia=(short[]) vCommonCols.elementAt(i);
			for(int j=0;j<2;j++) {
				iaCols[j][i]=ia[j];
			}
		}
		
		return iaCols;
	}
	
	// just tries to get the index for the table
	private final short getIndexForTable(final String sTableName) {
		// Matching is case-insensitive. The result is -1 when no registered table has the name.
		if (htTableDataReferences==null)
			throw new RuntimeException("createFromTable() : Table data has not yet been initialized");
		if (sTableName==null)
			throw new RuntimeException("createFromTable() : Cannot provide an index for null table name");
		
		final Enumeration eK=htTableDataReferences.keys();
		while(eK.hasMoreElements()) {
			final Short iKey=(Short) eK.nextElement();
			final TableDataStorage tds=(TableDataStorage) htTableDataReferences.get(iKey);
			if (tds.getTableName().equalsIgnoreCase(sTableName))
				return iKey.shortValue();
		}
		return -1;
	}
	
	// generates the table-column-index-reference for the fully qualified column
	private final int getFQColumnID(final String sFQColumn) {
		final String sTableName=QueryProcessor.getTable(sFQColumn);
		final String sColumnName=QueryProcessor.getColumn(sFQColumn);
		final short iTableIndex=getIndexForTable(sTableName);
		final TableDataStorage tds=(TableDataStorage) htTableDataReferences.get(new Short(iTableIndex));
		final short iColumnIndex=tds.getIndexForColumn(sColumnName);
		// The reference packs the table index into the high 16 bits and the column index into the
		// low 16. For example, table 2 and column 5 give 2*65536+5 = 131077. Shifting right by 16
		// gets the table back only while the column index is non-negative.
		return (iTableIndex<<16)+iColumnIndex;
	}
	
	public final boolean containsTable(final String sTableName) {
		final short iTableIndex=getIndexForTable(sTableName);
		final TableDataStorage tds=(TableDataStorage) htTableDataReferences.get(new Short(iTableIndex));
		if (tds==null)
			return false;
		
		for(short i=0;i<iNumberOfColumns;i++) {
			// The high 16 bits of each reference give the table index.
			if ((short) (iaTableColumnIndexReferences[i]>>16)==iTableIndex)
				return true;
		}
		return false;
	}
	
	// returns the resultset column index of the fully qualified column, or -1
	// the lookup is based on the composite (table<<16)+column reference
	public final short containsColumn(final String sFQColumn) {
		final String sTableName=QueryProcessor.getTable(sFQColumn);
		if (sTableName==null)
			return -1;
		final String sColumnName=QueryProcessor.getColumn(sFQColumn);
		final short iTableIndex=getIndexForTable(sTableName);
		final TableDataStorage tds=(TableDataStorage) htTableDataReferences.get(new Short(iTableIndex));
		if (tds==null)
			return -1;
		final short iColumnIndex=tds.getIndexForColumn(sColumnName);
		final int iTableColumnReference=(iTableIndex<<16)+iColumnIndex;
		for(short i=0;i<iNumberOfColumns;i++) {
			if (iaTableColumnIndexReferences[i]==iTableColumnReference)
				return i;
		}
		return -1;
	}

	private final TupleDescriptor createTupleDescriptor() {
		final TupleDescriptor td=new TupleDescriptor();
		td.setOwner(this);
		td.setTableColumnIndexReferences(getStructure());
		td.initTuple();
		return td;
	}
	
	private final void fillTupleWithData
	(final TupleDescriptor tdResult,final Object[] oaTuple) throws Exception {
		for(short i=0;i<tdResult.getColumnCount();i++) {
			tdResult.setFieldValue(i,oaTuple[i]);
		}
	}
	
	private final short getColumnCount()
	{	return iNumberOfColumns;
	}
	
	/**
	returns true as soon as any one of the sets is done.
	This condition will work even for the case when bDone
	has declared just one element in it.
	**/
	private static boolean checkIfDone(final boolean[] bDone) {
		// Returns true as soon as any one flag is set.
		boolean b=false;
		for(int i=0;i<bDone.length;i++) {
			b|=bDone[i];
			if (b==true)
				return true;
		}
		return false;
	}
	
	/* returns the tabledatareferences for this resultset */
	public final Hashtable getTableDataReferences() {
		return this.htTableDataReferences;
	}
	
	/**
	a function that returns the table-indices of the input tables which do not
	exist in this VERY-RS
	**/
	public final short[] getMissingTables(final Vector vTables) {
		// Returns the indices of tables that have none of their columns in this set's structure.
		final Vector vMT=new Vector();
		for(short i=0;i<(short) vTables.size();i++) {
			final String sTableName=(String) vTables.elementAt(i);
			short iTableIndex=-1;
			final Enumeration eKeys=htTableDataReferences.keys();
			final Enumeration eValues=htTableDataReferences.elements();
			while(eKeys.hasMoreElements()) {
				final short iKey=((Short) eKeys.nextElement()).shortValue();
				final TableDataStorage tds=(TableDataStorage) eValues.nextElement();
				if (tds.getTableName().equalsIgnoreCase(sTableName)) {
					iTableIndex=iKey;
					break;
				}
			}
			if (iTableIndex==-1)
				throw new RuntimeException
				("getMissingTables() : Cannot find index for table = "+sTableName);
			
			boolean bFound=false;
			for(short j=0;j<getColumnCount();j++) {
				short iTableIndexReference=(short) (iaTableColumnIndexReferences[j]>>16);
				if (iTableIndexReference==iTableIndex) {
					bFound=true;
					break;
				}
			}
			if (bFound==false)
				vMT.addElement(new Short(iTableIndex));
		}
		final short[] saMissingTables=new short[vMT.size()];
		for(short i=0;i<(short) saMissingTables.length;i++) {
			saMissingTables[i]=((Short) vMT.elementAt(i)).shortValue();
		}
		return saMissingTables;
	}
	
	// pads or truncates a string to iMaxChars characters, or builds a divider
	private final static String getDisplayString(String sValue,final int iMaxChars,final boolean isDivider) {
		// Non-divider cells are cut or padded to iMaxChars. For example, "abc" with 5 gives the
		// text plus two spaces, framed by a 2-character prefix and a trailing space.
		if (isDivider == false) {
			if (sValue.length() > iMaxChars) 
                sValue = sValue.substring(0, iMaxChars);

            while (sValue.length() < iMaxChars) {
                sValue += " ";
            }
			return "³ "+sValue+" ";
		} else {
			// The divider is iMaxChars+3 characters long, matching a cell's width. For 20 that is
			// 23, and sValue is ignored.
			sValue="ÅÄ";
			for(int i=0;i<(iMaxChars+1);i++)
				sValue+="Ä";
		}
		return sValue;
	}
	
	/**
	displays the contents of this resultset to the qualified debug-stream
	**/
	final void debugContents() throws Exception {
		QueryProcessor.debugMessageLN
		("\nDisplaying the contents of the resultset ("+size()+" rows):");
		for(int i=0;i<iNumberOfColumns;i++)
			QueryProcessor.debugMessage(getDisplayString(null,20,true));
		QueryProcessor.debugMessageLN("Å");
		
		for(int i=0;i<iNumberOfColumns;i++)
			QueryProcessor.debugMessage
			(getDisplayString(iaTableColumnIndexReferences[i]+"",20,false));
		QueryProcessor.debugMessageLN("³");
		
		for(int i=0;i<iNumberOfColumns;i++)
			QueryProcessor.debugMessage(getDisplayString(null,20,true));
		QueryProcessor.debugMessageLN("Å");
		
		// Rows are printed until advanceCursor reports the end, and the cursor is reset
		// afterwards.
		reset();
		do {
			Object[] oaTuple=crp.get();
			for(int i=0;i<oaTuple.length;i++) {
				String sTuple=(oaTuple[i]==null? "<null>" : oaTuple[i].toString());
				QueryProcessor.debugMessage
				(getDisplayString(sTuple,20,false));
			}
			QueryProcessor.debugMessageLN("³");
		}while(!crp.advanceCursor());
		
		for(int i=0;i<iNumberOfColumns;i++)
			QueryProcessor.debugMessage(getDisplayString(null,20,true));
		QueryProcessor.debugMessageLN("Å");
		QueryProcessor.debugMessageLN("Total records = "+size());
		crp.reset();
	}

	private final static void debugArray(final String s,final int[] o) {
		QueryProcessor.debugMessage(s);
		if (o==null) {
			QueryProcessor.debugMessageLN(" <NULL>");
			return;
		}
		for(int i=0;i<o.length;i++) {
			QueryProcessor.debugMessage(o[i]+", ");
		}
		QueryProcessor.debugMessageLN();
	}
	
	private final static void debugArray(final String s,final Object[] o) {
		QueryProcessor.debugMessage(s);
		if (o==null) {
			QueryProcessor.debugMessageLN(" <NULL>");
			return;
		}
		for(int i=0;i<o.length;i++) {
			QueryProcessor.debugMessage(o[i]+", ");
		}
		QueryProcessor.debugMessageLN();
	}
	
	/**
	pass an order by clause and
	receive a sort-properties object
	**/
	public final SortProperties buildSortProperties(final String sOrderByClause) {
		SortProperties sp=null;
		final StringTokenizer st=new StringTokenizer(sOrderByClause,",");
		final Vector vColumns=new Vector();
		final Vector vOrders=new Vector();
		while(st.hasMoreTokens()) {
			// Tokens are split on commas and upper-cased. A word after the first space equal to
			// DESC gives false (descending), and anything else gives true. For example, "a.x DESC,
			// b.y" yields columns A.X and B.Y with orders false and true.
			String s=st.nextToken().trim().toUpperCase();
			Boolean bOrder=new Boolean(true);
			// parse the string to separate out the 'DESC' string
			int i=s.indexOf(" ");
			if (i!=-1) {
				String sO=s.substring(i+1).trim();
				if (sO.equals("DESC"))
					bOrder=new Boolean(false);
				s=s.substring(0,i);
			}
			vColumns.addElement(s);
			vOrders.addElement(bOrder);
		}
		
		final short iSortColumnCount=(short) vColumns.size();
		final short[] iaSortIndices=new short[iSortColumnCount];
		final boolean[] baSortMethods=new boolean[iSortColumnCount];
		for(short i=0;i<iSortColumnCount;i++) {
			// A column not in this set gives the index -1.
			iaSortIndices[i]=containsColumn((String) vColumns.elementAt(i));
			baSortMethods[i]=((Boolean) vOrders.elementAt(i)).booleanValue();
		}
		
		return new SortProperties(iaSortIndices,baSortMethods);
	}
	
	private transient boolean bStarted=false;
	private transient int iFinalSize=MARK_FOR_DELETION;
	
	/**
	core functions for implementing ITable
	**/
	public final boolean nextRow() throws Exception {
		boolean bResult=true;
		int iCurrentRow=crp.getCursor();
		// When endRecNo is positive, output stops once the cursor, checked before it advances, has
		// reached endRecNo-1.
		if( bStarted && endRecNo > 0 && ( endRecNo - 1 ) <= iCurrentRow )
			bResult=false ;
		else if (iFinalSize==MARK_FOR_DELETION) {
			// The row count is captured on the first call only. MARK_FOR_DELETION is the marker
			// for "not yet captured", and delete() sets it again.
			iFinalSize=size();
			if (iCurrentRow>=iFinalSize)
				bResult=false;
			else if (bStarted==false) {
				// The first call jumps to startRecNo instead of advancing. Later calls advance one
				// row.
				bStarted=true;
				this.crp.setCursor(Math.min(startRecNo,iFinalSize));
				bResult=hasMoreTuples();
			} else bResult=!crp.advanceCursor();
		}else if (iCurrentRow>=iFinalSize)
			bResult=false;
		else if (bStarted==false) {
			bStarted=true;
			this.crp.setCursor(Math.min(startRecNo,iFinalSize));
			bResult=hasMoreTuples();
		}else bResult=!crp.advanceCursor();
		// Once reading ends, the set empties itself, so it can be read through only once.
		if (bResult==false) {
			delete();
		}
		return bResult;
	}
	
	public final Object getValue(final String sFQColumnName) throws Exception {
		final short iRSColumnIndex=containsColumn(sFQColumnName);
		// A column not in this set reads as 0.0 rather than raising an error.
		if (iRSColumnIndex==-1)
			return new Double(0.0);
		return getObjectAt(iRSColumnIndex);
	}
	
	public final Object getRecordNumber() throws Exception {
		return new Integer(crp.getCursor());
	}
	
	/**
	 * 	custom writeObject method
	 *
	 *	@param	oos will be the container which will contain the serialized data
	 *  @throws	IOException
	**/
	private void writeObject(final ObjectOutputStream oos) throws IOException {
		// The field order here must match readObject exactly. qp is transient and not written, so
		// it is null in a set that has been read back.
		oos.writeObject(SIGNATURE);
		oos.writeInt(this.SIZE_OF_ROW);
		oos.writeInt(this.startRecNo);
		oos.writeInt(this.endRecNo);
		oos.writeShort(this.iNumberOfColumns);
		oos.writeObject(this.iaTableColumnIndexReferences);
		oos.writeObject(this.htTableDataReferences);
		oos.writeObject(this.ll);
	}
	
	/**
	 * 	custom readObject method
	 *
	 *	@param	ois is the container from which we shall read
	 *  @throws	IOException,ClassNotFoundException
	**/
	private void readObject(final ObjectInputStream ois) throws ClassNotFoundException, IOException {
		// The signature is read and ignored. The cursor is rebuilt, and reading state is cleared
		// so that nextRow starts afresh.
		ois.readObject();
		this.SIZE_OF_ROW=ois.readInt();
		this.startRecNo=ois.readInt();
		this.endRecNo=ois.readInt();
		this.iNumberOfColumns=ois.readShort();
		this.iaTableColumnIndexReferences=(int[]) ois.readObject();
		this.htTableDataReferences=(Hashtable) ois.readObject();
		this.ll=(LinkList) ois.readObject();
		this.crp=new CurrentRowPointer(this);
		this.bStarted=false;
		this.iFinalSize=MARK_FOR_DELETION;
	}
	
	public final String toString() {
		String s=super.toString();
		// The class name is replaced by "MRS" and the "@hash" part is kept.
		final int iAt=s.indexOf('@');
		s="MRS"+s.substring(iAt);
		final StringBuffer sb=new StringBuffer(s);
		sb.append("[tci=");
		final short n=(short) (iaTableColumnIndexReferences==null? -1 : iaTableColumnIndexReferences.length);
		if (n==(short)-1)
			sb.append("null_indices");
		else {
			for(short i=0;i<n;i++) {
				sb.append(iaTableColumnIndexReferences[i]);
				if (i<n-1)
					sb.append(", ");
			}
		}
		sb.append(']');
		return sb.toString();
	}
}
