package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import java.util.Vector;

/**
 * This class serves as an ordering mechanism on a set of predicates coming from the
 * <code>SubTree</code> that are used to filter a ResultSet.
 */
class QueryOrder
{	/**
	 * Append the contents of one vector onto the other, in order.
	 *
	 * @param v The <code>Vector</code> to be appended to.
	 * @param vContents The <code>Vector</code> whose elements are to be
	 * appended to <code>v</code>.
	 */

	private static void appendVector( Vector v, Vector vContents )
	{
		for( int i = 0; i < vContents.size(); i++ )
		{	v.addElement( vContents.elementAt( i ) );
		}
	}

	/**
	 * Generates the correct sequence of <code>ResultSets</code>
	 * that have to be Joined.
	 *
	 * @param qpr The QueryProcessor
	 * @param stRoot The SubTree
	 * @return A Vector containing the objects in the join order
	 *
	 * @see IResultSet
	 * @see SubTree
	 */
	static Vector generateResultSetSequence(QueryProcessor qpr, SubTree stRoot)
	{
		Vector retval = new Vector();

		Vector vJoins = SequenceGenerator.fetch_JOINS_children(stRoot, null);
		Vector vResultSets = SequenceGenerator.fetch_RESULTSET_children(stRoot, null, true);

		// Collects the distinct table names named by the join conditions. Every join node must
		// hold a ConditionNode, because getTablesFromNode returns null otherwise.
		Vector vTables = new Vector();
		for(int n = 0; n < vJoins.size(); n++)
		{	Vector v1 = getTablesFromNode((SubTree)vJoins.elementAt(n));
			for(int m = 0; m < v1.size(); m++)
			{	addUniqueObject(v1.elementAt(m), vTables);
			}
		}

		String[] sTables = convertVectorToArray(vTables);
		String[] sJoins = convertVectorToArray(vJoins);

		// The result is read as a Vector of Vectors of table names, visited group by group in
		// order.
		Vector vJoinSequence = SQLEngine.getJoinSequence(sTables, sJoins);

		for(int n = 0; n < vJoinSequence.size(); n++)
		{	Vector vtemp = (Vector)vJoinSequence.elementAt(n);
			for(int i = 0; i < vtemp.size(); i++)
			{	String tableName = (String)vtemp.elementAt(i);
				for(int m = 0; m < vResultSets.size(); m++)
				{	IResultSet irs = (IResultSet)vResultSets.elementAt(m);
					// A result set is placed at the first table of the join sequence that it
					// contains. It is then removed, so later tables cannot add it a second time.
					if(irs.containsTable(tableName))
					{	retval.addElement(irs);
						vResultSets.removeElementAt(m);
						// Steps back because the removal shifted the next element into slot m.
						m--;
					}
				}
			}
		}

		// Result sets that contain none of the joined tables go last, keeping their original
		// relative order.
		for(int n = 0; n < vResultSets.size(); n++)
		{	retval.addElement(vResultSets.elementAt(n));
		}

		return retval;
	}

	/**
	 * The logic for OR's is as follows: first retrieve all
	 * JOIN's, then all ResultSets, and put them into the vector
	 * in that order.
	 *
	 * @param qpr The QueryProcessor
	 * @param stRoot The SubTree 
	 *
	 * @return A Vector containing the joins followed by the ResultSets
	 *
	 * @see IResultSet
	 * @see SubTree
	 */ 
	static Vector fetch_OR_Sequence(QueryProcessor qpr, SubTree stRoot)
	{
		Vector retval = new Vector();

		Vector vJoins = SequenceGenerator.fetch_JOINS_children(stRoot, null);
		Vector vResultSets = SequenceGenerator.fetch_RESULTSET_children(stRoot, null, false);

		// Joins always precede result sets in the OR sequence.
		appendVector(retval, vJoins);
		appendVector(retval, vResultSets);

		return retval;
	}

	/**
	 * Fetches only the ordered <code>ResultSets</code>
	 *
	 * @param qpr The QueryProcessor
	 * @param stRoot The SubTree 
	 *
	 * @return A Vector containing the objects in the AND order 
	 *
	 * @see IResultSet
	 * @see SubTree
	 */ 
	static Vector fetch_AND_Sequence( QueryProcessor qpr, SubTree stRoot )
	{	
		return generateResultSetSequence( qpr, stRoot );
	}

	
	/**
	 * Adds the object, wrapped in a new one-element Vector, unless one of
	 * the Vectors already held by <code>v</code> contains it.
	 *
	 * @param o The Object to be added
	 * @param v The vector to which it should be added. This contains <i>Vectors</i>
	 * not one-vectors.
	 */
	static void addUniqueObjectToVector(Object o, Vector v)
	{
		boolean found = false;
		// Only elements that are themselves Vectors are searched, using equals(). Any other
		// element is skipped, and only a match inside one of the held Vectors counts as present.
		for(int n = 0; n < v.size(); n++)
		{	if(v.elementAt(n) instanceof Vector)
			{	Vector v1 = (Vector)v.elementAt(n);
				if(v1.contains(o))
				{	found = true;
				}
			}
		}

		if(!found)
		{	Vector vtemp = new Vector();
			vtemp.addElement(o);
			v.addElement(vtemp);
		}
	}

	/**
	 * Returns the index of the first join that refers to the given table,
	 * or -1 if there is none.
	 */
	static int findJoinContainingTable( String tnm, Vector vJoins )
	{
		for(int n = 0; n < vJoins.size(); n++)
		{	Vector tnms = getTablesFromNode( (SubTree)vJoins.elementAt( n ) );
			if( tnms.contains( tnm ) )
			{	return n;
			}
		}
		return -1;
	}

	/**
	 * Builds up the vector containing the TempSelfJoinsAndFilters
	 *
	 * @param vFSJ The vector which needs to be built up. Has to be valid
	 * @param st The SubTree to be added. It is tested for filters/selfjoins
	 *
	 * @see TempSelfJoinsAndFilters
	 * @see SubTree
	 */
	static void addUniqueTempFSJ(Vector vFSJ, SubTree st)
	{	Vector v1 = getTablesFromNode(st);
		// Keeps one TempSelfJoinsAndFilters per table name. A condition that names two tables is
		// added to the entry of each.
		for(int m = 0; m < v1.size(); m++)
		{	boolean found = false;
			String tnm = (String)v1.elementAt(m);
			for(int n = 0; !found && n < vFSJ.size(); n++)
			{	TempSelfJoinsAndFilters tFSJ = (TempSelfJoinsAndFilters)vFSJ.elementAt(n);
				// Names come upper-cased from getTablesFromCols, so this case-sensitive match is
				// consistent as long as the stored names come from the same source.
				if(tFSJ.getTableName().equals(tnm))
				{	tFSJ.addFilterOrSelfJoin(st);
					found = true;
				}
			}
			if(!found)
			{	TempSelfJoinsAndFilters tFSJ = new TempSelfJoinsAndFilters(tnm);
				tFSJ.addFilterOrSelfJoin(st);
				vFSJ.addElement(tFSJ);
			}
		}
	}

	/**
	 * Returns the tablenames from a SubTree. It returns a <code>Vector</code>.
	 *
	 * @param stTemp The SubTree
	 *
	 * @return The tablenames. A vector of Strings, or null if the node
	 * is not a ConditionNode.
	 */
	static Vector getTablesFromNode(SubTree stTemp)
	{	if(stTemp.getObject() instanceof ConditionNode)
		{	ConditionNode cn = (ConditionNode)stTemp.getObject();
			// Table names are upper-cased and kept in order of first appearance in the expression.
			Vector vtemp1 = QueryProcessor.parseStringForCols(cn.getExpression());
			Vector vtemp = QueryProcessor.getTablesFromCols(vtemp1);
			Vector vret = new Vector();
			for(int n = 0; n < vtemp.size(); n++)
			{	addUniqueObject(vtemp.elementAt(n), vret);
			}
			return vret;
		}
		return null;
	}

	/**
	 * Writes the object into the vector only if it is not present
	 *
	 * @param o The Object to be added
	 * @param v The vector to which it should be added to
	 */
	static void addUniqueObject(Object o, Vector v)
	{	if(!v.contains(o))
		{	v.addElement(o);
		}
	}

	/**
	 * Returns all the Gates from the SubTree. The Gates are AND and OR.
	 *
	 * @param stRoot The SubTree
	 *
	 * @return The gate-SubTrees. A vector of SubTree Objects.
	 *
	 * @see SubTree
	 */
	static Vector getAllGates(SubTree stRoot)
	{	Vector vGates = new Vector();
		// Walks the whole linear chain, not just the direct children. Every node's object must be
		// a ConditionNode or null; null nodes are skipped. A null root gives an empty Vector.
		for(SubTree st1 = stRoot; st1 != null; st1 = st1.getNextLinear())
		{	ConditionNode cn = (ConditionNode)st1.getObject();
			if(cn != null && (cn.getGate() == QueryProcessor.OR || cn.getGate() == QueryProcessor.AND))
			{	vGates.addElement(st1);
			}
		}
		return vGates;
	}
	
	/**
	 * Converts a Vector of Strings or <code>SubTree</code> Objects to
	 * a String Array
	 *
	 * @param v The vector
	 *
	 * @return The String array
	 */
	static String[] convertVectorToArray(Vector v)
	{	String[] str = new String[v.size()];
		// The array length always equals v.size(). Elements that are neither Strings nor SubTrees
		// holding a ConditionNode leave null in their slot.
		for(int i = 0; i < v.size(); i++)
		{	if(v.elementAt(i) instanceof String)
			{	str[i] = (String)v.elementAt(i);
			}
			else if(v.elementAt(i) instanceof SubTree)
			{	SubTree stTemp = (SubTree)v.elementAt(i);
				if(stTemp.getObject() instanceof ConditionNode)
				{	str[i] = ((ConditionNode)stTemp.getObject()).getExpression();
				}
			}
		}
		return str;
	}
}// End of QueryOrder Class
