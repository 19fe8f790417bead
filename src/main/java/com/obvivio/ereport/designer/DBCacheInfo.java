/*
 * Keeps a Vector of NodeInfo rows for the window of tree rows now visible, from nPrevStartRow to
 * nPrevLastRow, where row i maps to tree index i+1 in linear order. The constructor fills it by
 * walking the tree from the node after the root. updateCache then slides the window, dropping and
 * fetching rows only at the edges. getNodeInfo fills an eight-slot property vector for a table
 * node (level 2) or a column node (level 3) by querying IMetaData for each index in
 * DBInfo.nColIndices. For JDBC sources, a property whose query fails sets a bit in columnMap so
 * later rows skip that query.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;

import java.util.Vector;

/**
 * This class deals with the dataset of the table and columns needed to be
 * cached.
 */
class DBCacheInfo 
{
	private static final ResourceManager RM = ACJDesigner.RM;
	int nPrevStartRow = 0;
	int nPrevLastRow = 0;
	FullTree ft = null;
	public Vector vC = null;
	IMetaData imd = null;
	FindSubTree fst = null;
	boolean bRefetch;
	/**
	 * Property indices the cached NodeInfo objects hold now; updateCol reads them, and
	 * updateCacheCol replaces them once a refresh is done.
	 */
	int [] nExistCol = {0, 1, 2, 8};
	boolean bExist = false;
	public int catalogMap = 0;
	public int tableMap = 0;
	/**
	 * One COL* bit per property that failed on a JDBC source; a set bit makes every later column
	 * row show the resource placeholder rather than query again.
	 */
	public int columnMap = 0;
	
	// table properties
	static final int TABTYPE		= 1;
	static final int TABDEFAULT  	= 2;
	static final int TABNULLABLE 	= 4;
	static final int TABGRANTOR  	= 8;
	static final int TABGRANTEE  	= 16;
	static final int TABPRIVILEGES 	= 32;
	static final int TABGRANTABLE 	= 64;
	static final int TABREMARKS		= 128;
	
	// column properties
	static final int COLTYPE		= 1;
	/**
	 * Property index n uses bit 2^(n-1), e.g. index 3 (nullable) is 4.
	 */
	static final int COLDEFAULT  	= 2;
	static final int COLNULLABLE 	= 4;
	static final int COLGRANTOR  	= 8;
	static final int COLGRANTEE  	= 16;
	static final int COLPRIVILEGES 	= 32;
	static final int COLGRANTABLE 	= 64;
	static final int COLREMARKS		= 128;
	
	boolean enableMap = false;

	/**
	 * Constructor.  Creates a cache for the node info.
	 * @param  IMetaData imd
	 * @param  Fulltree fT
	 * @param  int nCurStartRow
	 * @param  int nCurLastRow
	 */
	DBCacheInfo(IMetaData imd, FullTree fT, int nCurStartRow,int nCurLastRow)
	{
		if(imd instanceof JDBCHandler)
			enableMap = true;

		nPrevStartRow = nCurStartRow;
		nPrevLastRow = nCurLastRow;
		vC = new Vector();
		this.imd = imd;
		ft = fT;
		fst = new FindSubTree(ft);
		SubTree sbt = ft.getMainRoot();
		sbt.setExpanded(true);
		if(sbt != null)
			sbt = sbt.getNextLinear();
		// Stops early if the tree has fewer nodes than the requested range.
		for (int i = nCurStartRow; (i <= nCurLastRow)&&(sbt != null); i++,sbt = sbt.getNextLinear())
			vC.add(getNodeInfo(sbt.getID()));
	}

	/**
	 * Update the cache for the prev Start row and prev last row
	 * @param  int nCurStartRow
	 * @param  int nCurLastRow
	 */
	

	public boolean updateCache(int nCurStartRow,int nCurLastRow)
	{
		// Returns false with nothing changed when the window is unchanged or either bound is
		// negative, true after any update.
		bExist = false;
		if(nCurStartRow == nPrevStartRow && nCurLastRow == nPrevLastRow)
			return false;
		else if(nCurStartRow < 0 || nCurLastRow < 0)
			return false;

		bRefetch = false;
		// Width minus one: rows 10 to 29 give 19. If both edges moved by no more than this, the
		// cache shifts; otherwise it is rebuilt.
		int nVisRows = Math.abs(nCurLastRow - nCurStartRow);
		if((Math.abs(nCurStartRow - nPrevStartRow) <= nVisRows) &&
					(Math.abs(nCurLastRow - nPrevLastRow) <= nVisRows))
		{
			int j;
			//When scrolling down
			if(nPrevStartRow < nCurStartRow)
			{
				// Scrolling down drops rows from the front, e.g. previous 10..29, current 13..32
				// removes three rows here and adds rows 30..32 below. If the Vector runs empty
				// first, bRefetch makes the bottom step fetch the whole current range.
				for(int i = (nCurStartRow - nPrevStartRow - 1); i >= 0 ;i--)
				{

					if(vC.size() > 0)
						vC.remove(0);
					else
					{
						bRefetch = true;
						break;
					}
				}
			}
			else if(nPrevStartRow > nCurStartRow)
			{
				//When scrolling up
				j = 0;
				// Scrolling up inserts the new top rows at positions 0, 1, ... in order: previous
				// 10..29, current 7..26 inserts rows 7, 8 and 9, then the next step trims three
				// rows from the end.
				for(int i = nCurStartRow; i < nPrevStartRow; i++ , j++)
					vC.add(j, getNodeInfo(i+1));
			}

			if(nPrevLastRow > nCurLastRow)
			{
				for(int i = 0;i < (nPrevLastRow - nCurLastRow);i++)
				{
					if(vC.size() > 0)
						vC.remove(vC.size() -1);
					else
					{
						bRefetch = true;
						break;
					}
				}
			}
			else if(nPrevLastRow < nCurLastRow)
			{
				if(bRefetch)
				{
					for(int i = nCurStartRow; i <= nCurLastRow ;i++)
						vC.add(getNodeInfo(i+1));
				}
				else
				{
					for(int i = (nPrevLastRow+1); i <= nCurLastRow ;i++)
						vC.add(getNodeInfo(i+1));
				}
			}
				
			nPrevStartRow = nCurStartRow;
			nPrevLastRow = nCurLastRow;
		}
		else
		{
			//Re cache everything
			vC.clear();
			for(int i = nCurStartRow ; i <= nCurLastRow; i++)
				vC.add(getNodeInfo(i+1));
			nPrevStartRow = nCurStartRow ;
			nPrevLastRow = nCurLastRow;
		}
		return true;
	}

	public void updateCacheCol(int nCurStartRow,int nCurLastRow)
	{
		// bExist makes getNodeInfo copy the values each node already holds before querying.
		// nExistCol must still hold the old indices during updateAll and is switched to the new
		// ones only afterwards.
		bExist = true;
		updateAll(nCurStartRow,nCurLastRow) ;
		nExistCol = DBInfo.nColIndices;
		nPrevStartRow = nCurStartRow;
		nPrevLastRow = nCurLastRow;
		bExist = false;
	}

	public void updateAll(int nCurStartRow,int nCurLastRow)
	{
		vC.clear();
		for(int i = nCurStartRow ; i <= nCurLastRow; i++)
			vC.add(getNodeInfo(i+1));
	}

	/**
	 * index is a tree index, one more than the row number. The result is whatever updateNodeInfo
	 * returns for the built vector.
	 */
	public NodeInfo getNodeInfo(int index)
	{
		SubTree sb = fst.findSubTreeAt(index);
		NodeInfo nd = (NodeInfo)((Node)sb).getObject();
		String sTable = null;
		String sCol = null;
		Vector vm = new Vector();
		String str = null;
		// Eight slots, one per property, at property index minus one.
		for (int i = 0; i < 8; i++)
			vm.add(" ");

		if(bExist)
			updateCol(nd,vm);
		
		// A table node (level 2) only takes its name, so its slots stay blank or copied. A column
		// node resets all slots and queries each chosen property using its parent table's name.
		switch(sb.getLevel())
		{
			case 2:
				sTable = nd.getName();
				break;
			case 3:
				for (int i = 0; i < 8; i++)
					vm.set(i,RM.getString(1002));
				vm.set(7,"Null");
				sCol = nd.getName();
				sb =  sb.getParent();
				
				NodeInfo nc = (NodeInfo)((Node)sb).getObject();
				sTable = nc.getName();

				// Entry 0 is skipped. With indices {0, 1, 2, 8}, type, default and remarks are
				// queried into slots 0, 1 and 7.
				for(int i = 1; i < DBInfo.nColIndices.length ;i++)
				{
					int c = DBInfo.nColIndices[i]-1;

					// cases are column indices, the masks are the COL* bit flags
					switch(DBInfo.nColIndices[i])
					{					
						case 1:
							if (!((columnMap & COLTYPE) == COLTYPE))
							{
								try
								{
									int k = imd.getDataType(sTable,sCol);
									str = StaticFuncs.getTypeName(k);
									// A type code of 11 whose name comes back as OTHER is shown as
									// DATE.
									if(str.equals("OTHER")&& k ==11)
										str = "DATE";
									vm.set(c,str);
								}
								catch(Exception ex)
								{
									// Failures are remembered only for JDBC sources; for other
									// sources each row queries again.
									if(enableMap)
										columnMap |= COLTYPE;
									vm.set(c,RM.getString(1002));
								}
							} 
							else
								vm.set(c,RM.getString(1002));
							break;

						case 2:
							if (!((columnMap & COLDEFAULT) == COLDEFAULT))
							{
								try
								{
									Object obj = imd.getDefaultValue(sTable,sCol);
									if(obj == null)
										vm.set(c,"Null");
									else
										vm.set(c,obj);
								}
								catch(Exception ex)
								{
									if(enableMap)
										columnMap |= COLDEFAULT;
									vm.set(c,RM.getString(1002));
								}
							}
							else
								vm.set(c,RM.getString(1002));
							break;

						case 3:
							if (!((columnMap & COLNULLABLE) == COLNULLABLE))
							{
								try
								{
									str = imd.isNullable(sTable,sCol);
									if(str.length() == 0)
										str = "Null";
									vm.set(c,str);
								}
								catch(Exception ex)
								{
									if(enableMap)
										columnMap |= COLNULLABLE;
									vm.set(c,RM.getString(1002));
								}
							}
							else
								vm.set(c,RM.getString(1002));
							break;
						case 4:
							if (!((columnMap & COLGRANTOR) == COLGRANTOR))
							{
								try
								{
									str = null;
									str = imd.getGrantor(sTable,sCol);
									if(str.length() == 0)
										str = "Null";
									vm.set(c,str);
								}
								catch(Exception ex)
								{
									if(enableMap)
										columnMap |= COLGRANTOR;
									vm.set(c,RM.getString(1002));
								}
							}
							else
								vm.set(c,RM.getString(1002));
							break;

						case 5:
							if (!((columnMap & COLGRANTEE) == COLGRANTEE))
							{
								try
								{
									str = null;
									str = imd.getGrantee(sTable,sCol);
									if(str.length() == 0)
										str = "Null";
									vm.set(c,str);
								}
								catch(Exception ex)
								{
									if(enableMap)
										columnMap |= COLGRANTEE;
									vm.set(c,RM.getString(1002));
								}
							}
							else
								vm.set(c,RM.getString(1002));
							break;

						case 6:
							if (!((columnMap & COLPRIVILEGES) == COLPRIVILEGES))
							{
								try
								{
									str = imd.getPrivileges(sTable,sCol);
									if(str.length() == 0)
										str = "Null";
									vm.set(c,str);
								}
								catch(Exception ex)
								{
									if(enableMap)
										columnMap |= COLPRIVILEGES;
									vm.set(c,RM.getString(1002));
								}
							}
							else
								vm.set(c,RM.getString(1002));
							break;

						case 7:
							if (!((columnMap & COLGRANTABLE) == COLGRANTABLE))
							{
								try
								{
									Boolean b = new Boolean(imd.isGrantable(sTable,sCol));
									vm.set(c,b.toString());
								}
								catch(Exception ex)
								{
									if(enableMap)
										columnMap |= COLGRANTABLE;
									vm.set(c,RM.getString(1002));
								}
							}
							else
								vm.set(c,RM.getString(1002));
							break;

						// Remarks are not gated by columnMap, and a failure shows "Null" instead
						// of the placeholder.
						case 8:
							try
							{
								str = null;
								str = imd.getRemarks(sTable,sCol);
								if(str.length() == 0)
									str = "Null";
								vm.set(c,str);
							}
							catch(Exception ex)
							{
								vm.set(c,"Null");
							}
							break;
					}
				}
				break;
		}
		return nd.updateNodeInfo(vm);
	}

	/**
	 * Update the columns that has been selected for displaying.
	 * Caches only that column data.
	 * @param  NodeInfo nd
     * @param  Vector v
	 */
	
	private void updateCol(NodeInfo nd,Vector v)
	{
		// Copies each field named in nExistCol, from entry 1 on, into slot index minus one, so
		// values fetched earlier carry over.
		Object o = new Object();
		for(int i = 1; i < nExistCol.length;i++)
		{
			switch(nExistCol[i])
			{
				case 1:	
					o = nd.sType;
					break;
				case 2:
					o = nd.oDefValue; 
					break;
				case 3:
					o = nd.sNullable;
					break;
				case 4:
					o = nd.sGrantor;
					break;
				case 5:
					o = nd.sGrantee;
					break;
				case 6:
					o = nd.sPreveleges;
					break;
				case 7:
					o = nd.bGrantable;
					break;
				case 8:
					o = nd.sRemarks;
					break;	
			}
			v.set(nExistCol[i] - 1,o);
		}
	}		
}
