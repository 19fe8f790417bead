package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.ITable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This Class processes a "query" from a calling entity. The caller passes the
 * tables and columns of a query (which can come from a data model, from a SQL
 * Query etc). The methods herein call the memory engine in order to produce the
 * end results. This class uses the {@link AppDataHandler} to get all metadata
 * information required.
 */

public final class QueryProcessor implements Serializable
{
	/**
	 * List of columns referenced by the query.
	 */
	Vector vColumns = null;

	/**
	 * List of tables referenced by the query.
	 */
	Vector vTables = null;

	/**
	 * Distinct rows only ?
	 */
	boolean bDistinct = false;

	/**
	 * SELECT clause
	 */
	String sSelect = null;

	/**
	 * WHERE clause
	 */
	String sWhere = null;

	/**
	 * ORDER BY clause
	 */
	String sOrder = null;

	/**
	 * Gate values (NONE, OR, AND) are compared with ConditionNode.getGate(). Condition types (JOIN
	 * through RESULTSET) are compared with getType().
	 */
	static final int NONE = 0;

	static final int OR = 16;

	static final int AND = 32;

	static final int JOIN = 1;

	static final int SELFJOIN = 2;

	static final int FILTER = 3;

	static final int RESULTSET = 4;

	/**
	 * The Application Data Handler
	 */
	final AppDataHandler adh;

	//{{ Constants

	/**
	 * Resource manager constants <br>
	 * <br>
	 */

	private static final transient ResourceManager RM = AppDataHandler.RM; // For
	// brevity

	//}}

	//{{ Constructors and Initializers - DO NOT DOCUMENT :: START
	// **************************************************

	/**
	 * Constructor : This constructor takes in the "query" information and
	 * creates a transient "query".
	 * 
	 * @param htERWQuery
	 *            Hash Table containing all the column and row information.
	 * @param adh
	 *            The Application Data Handler which will be used to get all
	 *            Table Properties
	 */

	QueryProcessor(Hashtable htERWQuery, AppDataHandler adh)
	{
		MessageFormat mf = null;

		// Must run first. It fills sSelect, sWhere and sOrder and turns a missing FILTER or
		// SORTORDER into "", so the concatenation below never contains "null". A missing SELECT
		// entry throws.
		makeQuery(htERWQuery);

		this.adh = adh;

		// The spaces keep the last name of one clause from running into the first name of the
		// next. Table order is first appearance across SELECT, WHERE and ORDER BY, and that order
		// gives each table its short index.
		vColumns = parseStringForCols(sSelect + " " + sWhere + " " + sOrder);
		vTables = getTablesFromCols(vColumns);

		debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_QP_EVALUATING));
		debugMessageLN("SELECT " + sSelect);
		debugMessageLN("FROM " + vTables);
		debugMessageLN("WHERE " + sWhere);
		debugMessageLN("ORDER BY " + sOrder);

		mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_QP_COLUMN_REF));

		debugMessageLN(mf.format(new Object[]
		{ vColumns }));

		mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_QP_TABLE_REF));

		debugMessageLN(mf.format(new Object[]
		{ vTables }));
	}

	//}} DO NOT DOCUMENT :: END **************************************************

	//{{ Member variables
	private transient boolean bUseDiskBuffer = false;

	transient short iCacheSize = -1;
	//}}

	/**
	 * Should this QueryProcessor use the disk buffer to store temporary results
	 * ? <br>
	 * <br>
	 * 
	 * @param bUseDiskBuffer
	 *            true if and only if temporary results have to be stored in a
	 *            {@link DiskResultSet}
	 */

	final void usesDiskBuffer(boolean bUseDiskBuffer)
	{
		this.bUseDiskBuffer = bUseDiskBuffer;
	}

	/**
	 * Creates an appropriate instance of {@link IResultSet}, using the table
	 * references, if available, from {@link AppDataHandler}.
	 * 
	 * @param oTableDataReferences
	 *            The table Data References, maintained by the Application Data
	 *            Handler
	 * 
	 * @return A MemoryResultSet or a DiskResultSet, depending on how the query
	 *         server (and hence the QueryProcessor) is set up.
	 */

	final IResultSet createResultSet(Object oTableDataReferences)
			throws Exception
	{
		// A null argument is accepted; sortMergeJoin passes null for the first result set, which
		// then supplies the references for all later ones.
		return bUseDiskBuffer ? (IResultSet) new DiskResultSet(this,
				(Hashtable) oTableDataReferences) : (IResultSet) new MemoryResultSet(
				this, (Hashtable) oTableDataReferences);
	}

	/**
	 * Executes the Sort-Merge Join based strategy on this query and returns a
	 * ResultSet of the type determined by {@link #createResultSet(Object)}.
	 * 
	 * <p>
	 * The algorithm is this : <br>
	 * <br>
	 * i) If there are no gates, apply the single condition (join, filter or
	 * selfjoin), if any. <br>
	 * ii) If there are gates, execute them from the last to the first. <br>
	 * iii) Join in the tables that are still missing. <br>
	 * iv) Sort the result on the ORDER BY clause.
	 * </p>
	 * 
	 * @return A {@link MemoryResultSet} if {@link #usesDiskBuffer(boolean)} was
	 *         not called or it was reset, a {@link DiskResultSet} otherwise.
	 */

	final ITable sortMergeJoin() throws Exception
	{
		// Set the appropriate quote characters for the query
		LexicalAnalyser.setQuoteValues('\'', '\"');

		TreeStaticFuncs.startTimer();

		// Make up the tree

		SubTree stConditions = WhereTree.parseWhere(sWhere);

		// An empty WHERE clause gives no gates, so the no-gate branch handles it.
		Vector vGates = QueryOrder.getAllGates(stConditions);

		IResultSet irs = createResultSet(null);

		// The loop position i becomes the table's registered index, later used by
		// createFromTable(i) and getMissingTables.
		for (short i = 0; i < (short) vTables.size(); i++)
		{
			String sTableName = (String) vTables.elementAt(i);

			irs.registerTable(i, sTableName, adh.getTableDefinition(sTableName));
		}

		Object oTableDataReferences = irs.getTableDataReferences();

		ConditionNode cn;
		String sExpr;
		Vector vT;

		if (vGates.isEmpty())
		{
			debugMessageLN("QueryProcessor : No Gates");

			// Check condition tree

			if (stConditions == null)
			{
				debugMessageLN("QueryProcessor : No conditions");
			}

			else
			{
				debugMessageLN("QueryProcessor : Found condition tree");

				cn = (ConditionNode) stConditions.getObject();
				sExpr = cn.getExpression();
				vT = getTablesFromCols(parseStringForCols(sExpr));

				// Join

				if (cn.getType() == JOIN)
				{
					debugMessageLN("QueryProcessor : Processing join");

					// EQUIJOIN

					Vector vEQUIs = new Vector(1);
					vEQUIs.addElement(sExpr);

					// The join expression is assumed to name two tables. The first and last names
					// are used; if only one table is named, both sides read that table.
					String sFirstTable = (String) vT.firstElement();
					String sSecondTable = (String) vT.lastElement();

					irs.createFromTable(sFirstTable);

					IResultSet irsTemp = createResultSet(oTableDataReferences);
					irsTemp.createFromTable(sSecondTable);

					irs = irs.equijoinResultSets(irs, irsTemp, vEQUIs);
				}

				// Self-join/Filter

				else if (cn.getType() == SELFJOIN || cn.getType() == FILTER)
				{
					debugMessageLN("QueryProcessor : Processing filter/selfjoin");

					// Any other code synchronizing on the same AppDataHandler waits until the
					// table has been loaded and filtered.
					synchronized (adh)
					{
						// A filter or self-join must refer to exactly one table; otherwise message
						// 72 is thrown with the expression.
						if (vT.size() != 1)
						{
							MessageFormat mf = new MessageFormat(RM
									.getString(R_appdatasrc.EX_MSG_CANNOT_PROCESS_EXPR));

							throw new RuntimeException(mf.format(new Object[]
							{ sExpr }));
						}

						String sT = (String) vT.firstElement();

						Vector vFSJ = new Vector(1);
						vFSJ.addElement(sExpr);

						irs.createFromTable(sT);
						irs.apply_FILTERS_and_SELFJOINS(vFSJ);
					}
				}

				// Generic Join

				else
				{
					debugMessageLN("QueryProcessor : Performing generic join");

					for (short i = 0; i < (short) vTables.size(); i++)
					{
						String sTable = (String) vTables.elementAt(i);

						if (i == 0)
						{
							irs.createFromTable(i);
						}

						else
						{
							IResultSet irsTemp = createResultSet(oTableDataReferences);
							irsTemp.createFromTable(i);
							irs = irs.joinResultSets(irs, irsTemp);
						}
					}
				}

				// An empty result returns at once, skipping the missing-table joins, the sort and
				// the remaining steps.
				if (irs.isEmpty()) return (ITable) irs;
			}
		}

		// Has gates

		else
		{
			// Only its table references are kept; each gate builds its own result set from them.
			irs.delete();

			debugMessageLN("QueryProcessor : Processing " + vGates.size()
					+ " gates");

			// Execute gates from bottom to top
			for (int i = vGates.size() - 1; i >= 0; i--)
			{
				SubTree stGate = (SubTree) vGates.elementAt(i);

				// Each call's result replaces irs, so the gate at index 0, the first on the linear
				// chain, produces the returned result.
				irs = SequenceGenerator.executeGate(this, stGate,
						oTableDataReferences);
			}
		}

		// Get the missing tables

		short[] iaMissingTableIndices = irs.getMissingTables(vTables);

		if (iaMissingTableIndices.length != 0)
		{
			debugMessageLN("QueryProcessor : Processing "
					+ iaMissingTableIndices.length + " missing tables");
		}

		// Tables referenced only in SELECT or ORDER BY, with or without gates, are joined in
		// here, so the result covers every table in vTables.
		for (short i = 0; i < (short) iaMissingTableIndices.length; i++)
		{
			IResultSet irsTemp = createResultSet(oTableDataReferences);
			irsTemp.createFromTable(iaMissingTableIndices[i]);

			irs = irs.joinResultSets(irs, irsTemp);
		}

		// Sort the result on the ORDER BY clause

		if (!irs.isEmpty())
		{
			// Printed without a newline; message 31 or 15 completes the line.
			debugMessage(RM.getString(R_appdatasrc.DBG_MSG_QP_PROCESSING_ORDERBY));

			SortProperties sp = irs.buildSortProperties(sOrder);

			// Invalid sort properties abort with message 38. Empty properties mean there is no
			// ORDER BY, and no sort is done.
			if (!sp.isValid())
				throw new RuntimeException(RM.getString(R_appdatasrc.DBG_MSG_QP_INVALID_ORDERBY_CLAUSE));

			if (sp.isEmpty())
				debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_NONE));

			else
			{
				irs.sortOnProperties(sp);
				debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_DONE));
			}

			// Runs only for a non-empty result.
			irs.reset();
		}

		TreeStaticFuncs.stopTimer();

		if (irs instanceof DiskResultSet)
		{
			// For example, 1234567 is shown as "1,234,567 bytes".
			DecimalFormat df = new DecimalFormat("#,###,##0 bytes");

			debugMessageLN("sortMergeJoin() : Size of irs is "
					+ df.format(((DiskResultSet) irs).getSizeInBytes()));
		}

		return (ITable) irs;
	}

	//{{ STATIC METHODS
	//
	// SEEMINGLY DUPLICATED METHODS FOR TABLES
	//       AND COLUMNS 

	/*
	 * Takes a vector containing "T.C" and returns just a vector of tables
	 * 
	 * @param vCols A Vector of Columns
	 * 
	 * @return Set of Tables derived from those columns
	 */

	static final Vector getTablesFromCols(Vector vCols)
	{
		Vector vTables = new Vector();

		for (int i = 0; i < vCols.size(); i++)
		{
			// Every entry must contain a '.', because getTable returns null otherwise and
			// toUpperCase would throw. Table names are upper-cased, distinct, and in order of
			// first appearance.
			String sTable = getTable((String) vCols.elementAt(i)).toUpperCase();

			if (!vTables.contains(sTable))
				vTables.addElement(sTable);
		}

		return vTables;
	}

	/**
	 * Gets all the column definitions corresponding to one single table.
	 * 
	 * @param sT
	 *            Table name
	 * 
	 * @return All the columns belonging to that table.
	 */

	final Vector getColsForTable(String sT)
	{
		Vector vCols = new Vector();

		// A null table name yields an empty Vector rather than an exception.
		if (sT == null) return vCols;

		for (int i = 0; i < vColumns.size(); i++)
		{
			String sC = (String) vColumns.elementAt(i), sTable = getTable(sC);

			if (sT.equalsIgnoreCase(sTable))
				vCols.addElement(sC);
		}

		return vCols;
	}

	/**
	 * Takes a (T)."C" returns just C; a name without a '.' is returned
	 * unchanged, and null gives null
	 * 
	 * @param sQ
	 *            A Column (Fully qualified)
	 * 
	 * @return (String) Column
	 */

	static String getColumn(String sQ)
	{
		if (sQ == null)
			return null;

		int i = sQ.indexOf('.');

		if (i == -1)
			return sQ;

		// Splits at the first '.', so "emp.name" gives "NAME" and "A.B.C" gives "B.C". An
		// unqualified name keeps its case.
		return sQ.substring(i + 1).toUpperCase();
	}

	/**
	 * Takes a (T)."C" returns just T, or null if the table is invalid
	 * 
	 * @param sQ
	 *            The fully qualified name
	 * 
	 * @return (String) Table
	 */

	static String getTable(String sQ)
	{
		if (sQ == null)
			return null;

		int i = sQ.indexOf('.');

		if (i == -1)
			return null;

		// "emp.name" gives "EMP"; "A.B.C" gives "A".
		return sQ.substring(0, i).toUpperCase();
	}

	static String getFQName(String sTable, String sColumn)
	{
		// Unlike getTable and getColumn, this does not change the case of either part.
		if (sTable == null || sColumn == null) return null;

		StringBuffer sb = new StringBuffer(sTable);

		sb.append('.');
		sb.append(sColumn);

		return sb.toString();
	}

	/**
	 * Given a long string with multiple colnames, this method returns back the
	 * set of all tokens (TOKEN.TOKEN) Said tokens are unique
	 * 
	 * This relies on the following : 1. The WHERE clause is a predicate on two
	 * columns 2. In every token, the first part comes before the '.' and the
	 * second part comes after the '.'
	 * 
	 * @return All the colnames present in a String. A Vector of Strings.
	 */

	static Vector parseStringForCols(String s)
	{
		Vector vColumns = new Vector();

		boolean bQuote = false;

		// Scan the string and add unique columns

		for (int i = 0; i < s.length(); ++i)
		{
			char c = s.charAt(i);

			// Track whether the scan is inside a quoted literal

			if (c == '\'' || c == '`' || c == '\"') bQuote = !bQuote;

			// A '.' inside a quoted literal is ignored, so 'a.b' yields no column.
			if (c == '.' && !bQuote)
			{
				// Check what's before and after the '.'

				boolean bAnotherQuote = false;

				String sStart = "";
				// Scans back over identifier characters. A quoted name is taken whole, quotes
				// included; for example, EMP."First Name" gives EMP."FIRST NAME".
				for (int j = i - 1; j >= 0; j--)
				{
					char cStart = s.charAt(j);
					if (cStart == '\'' || cStart == '`' || cStart == '\"')
					{
						bAnotherQuote = !bAnotherQuote;
						sStart = cStart + sStart;

						// A quoted name ends at its opening quote

						if (!bAnotherQuote)
							break;
					}
					else if (bAnotherQuote
							|| Character.isUnicodeIdentifierPart(cStart))
						sStart = cStart + sStart;
					else
						break;
				}

				StringBuffer sEnd = new StringBuffer("");
				for (int k = i + 1; k < s.length(); ++k)
				{
					char cEnd = s.charAt(k);
					if (cEnd == '\'' || cEnd == '`' || cEnd == '\"')
					{
						bAnotherQuote = !bAnotherQuote;
						sEnd.append(cEnd);

						// A quoted name ends at its closing quote

						if (!bAnotherQuote)
							break;
					}

					else if (bAnotherQuote
							|| Character.isUnicodeIdentifierPart(cEnd))
						sEnd.append(cEnd);

					else
						break;
				}

				// Both sides must be non-empty, so "A." or ".X" are not collected.
				if (sStart.length() > 0 && sEnd.toString().length() > 0
						&& !sStart.matches("[0-9]+"))
				{
					// Upper-cased before the duplicate check, so "a.x" and "A.X" count once.
					String sCol = (sStart + "." + sEnd.toString())
							.toUpperCase();

					if (!vColumns.contains(sCol)) vColumns.addElement(sCol);
				}
			}
		}

		return vColumns;
	}

	//{{ compare methods - "quick" comparators

	/**
	 * Compares two objects. Nulls sort first; Strings, Numbers and Dates
	 * (to the second) are compared by value, assuming both operands are of
	 * the same type. Any other type yields -1.
	 * 
	 * @param a
	 *            The first operand
	 * @param b
	 *            The second operand
	 * 
	 * @return -1, 0 or 1
	 */

	public static int compare(Object a, Object b)
	{
		// NULLS

		if (a == null && b == null) return 0;

		else if (a == null && b != null) return -1;

		else if (a != null && b == null) return 1;

		// Columns are assumed to be of the same type.

		if (a instanceof String)
		{
			// Case-sensitive, in UTF-16 code unit order. b is non-null here because of the null
			// checks above.
			int iC = a.toString().compareTo(b.toString());

			if (iC != 0) iC = (iC < 0) ? -1 : 1;

			return iC;
		}

		// Numeric datatypes

		else if (a instanceof java.lang.Number)
		{
			// Compared as doubles, so longs beyond 2^53 that differ only in low bits compare as
			// equal.
			double d1 = ((Number) a).doubleValue();
			double d2 = ((Number) b).doubleValue();

			return ((d1 == d2) ? 0 : ((d1 < d2) ? -1 : 1));
		}

		// Dates

		else if (a instanceof java.util.Date)
		{
			// Integer division drops the milliseconds; for example, 1500 ms and 1999 ms both
			// become 1 and compare equal.
			long d1 = ((Date) a).getTime() / 1000; /* Seconds since Jan 1, 1970 */
			long d2 = ((Date) b).getTime() / 1000; /* Seconds since Jan 1, 1970 */

			return ((d1 == d2) ? 0 : ((d1 < d2) ? -1 : 1));
		}

		// Anything else

		else return -1;
	}

	/**
	 * Compares two tuples column by column, using the sort properties. <br>
	 * 
	 * @param a
	 *            The first entry
	 * @param b
	 *            The second entry
	 * 
	 * @return true if the first non-tied sort column decides for a, false
	 *         otherwise, including when all sort columns tie
	 */

	static boolean compare(Object[] a, Object[] b, SortProperties sp)
	{
		for (int i = 0; i < sp.iaRSColumnIndices.length; ++i)
		{
			// With baMethods[i] false, returns true when a's value is larger. With true, returns
			// true when a's value is smaller.
			if (!sp.baMethods[i])
			{
				if (QueryProcessor.compare(a[sp.iaRSColumnIndices[i]],
						b[sp.iaRSColumnIndices[i]]) > 0) return true;
				if (QueryProcessor.compare(a[sp.iaRSColumnIndices[i]],
						b[sp.iaRSColumnIndices[i]]) < 0) return false;
			}

			else
			{
				if (QueryProcessor.compare(b[sp.iaRSColumnIndices[i]],
						a[sp.iaRSColumnIndices[i]]) > 0) return true;
				if (QueryProcessor.compare(b[sp.iaRSColumnIndices[i]],
						a[sp.iaRSColumnIndices[i]]) < 0) return false;
			}
		}

		// All sort columns tied, or no sort columns at all.
		return false;
	}

	//}} ***************************************************************************

	//{{ INTERNAL METHODS
	// *************************************************************************

	/**
	 * Uses the following tokens to create a transient "query" :
	 * <ul>
	 * <li><tt>DISTINCT</tt> (Boolean)</li>
	 * <li><tt>SELECT</tt> (Vector)</li>
	 * <li><tt>FILTER</tt> (String)</li>
	 * <li><tt>SORTORDER</tt> (String)</li>
	 * </ul>
	 * 
	 * @param htQuery
	 *            Hash table for a query
	 */

	private final void makeQuery(Hashtable htQuery)
	{
		sSelect = "";
		// The SELECT entry must be present. Its elements are joined with ", ", so ["A.X","B.Y"]
		// gives "A.X, B.Y".
		Vector v = (Vector) htQuery.get("SELECT");

		for (int i = 0; i < v.size(); i++)
			sSelect = sSelect + v.elementAt(i).toString() + ", ";

		// Drops the trailing ", ". An empty SELECT leaves "".
		if (!v.isEmpty()) sSelect = sSelect.substring(0, sSelect.length() - 2);

		sWhere = (String) htQuery.get("FILTER");

		if (sWhere == null) sWhere = "";

		sOrder = (String) htQuery.get("SORTORDER");

		if (sOrder == null) sOrder = "";

		Boolean b = (Boolean) htQuery.get("DISTINCT");

		// bDistinct keeps its initial false.
		if (b == null) return; // We'll assume false

		bDistinct = b.booleanValue();
	}

	/**
	 * Prints an empty line to System.out when debug mode is on.
	 */

	static void debugMessageLN()
	{
		if (!AppDataHandler.getDebugMode()) return;

		System.out.println();
	}

	/**
	 * Prints a standard debug message to System.out, followed by a carriage
	 * return, when debug mode is on.
	 * 
	 * @param sMessage
	 *            the message to print
	 */

	static void debugMessageLN(String sMessage)
	{
		if (!AppDataHandler.getDebugMode()) return;

		System.out.println(sMessage);
	}

	/**
	 * Prints a standard debug message to System.out when debug mode is on.
	 * 
	 * @param sMessage
	 *            the message to print
	 */

	static void debugMessage(String sMessage)
	{
		if (!AppDataHandler.getDebugMode()) return;

		System.out.print(sMessage);
	}

	//}}
}// QueryProcessor
