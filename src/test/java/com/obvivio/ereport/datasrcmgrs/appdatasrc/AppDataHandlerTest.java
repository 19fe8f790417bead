/*
 * Exercises AppDataHandler by reading the DEPT and EMP rows of the sample HSQLDB database into Row
 * objects and registering them as application tables, then querying them through a request
 * Hashtable with SELECT, FILTER, SORTORDER and DISTINCT keys. The public static helpers query and
 * rowsOf turn each result row into one space-joined string, so expected results compare as plain
 * lists. The ASCII and EJB tests reuse these helpers. Most tests run twice, with the disk buffer
 * off and then on, and expect the same rows both times.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.ITable;

import java.io.File;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** The application data source: tables registered from Java objects, queried by its own SQL engine. */
public class AppDataHandlerTest
{
	/** A row of an application table; column i is read through get("i"). */
	public static class Row implements Serializable
	{
		/**
		 * Values are in the order of the column names given to rows(), so index i matches the
		 * accessor get(i) built by columns().
		 */
		final Object[] oa;

		Row(Object[] oa)
		{
			this.oa = oa;
		}

		public Object get(Object oIndex)
		{
			// The cast assumes the engine passes the index as a String such as "1". A non-numeric
			// index throws NumberFormatException, and one past the end throws
			// ArrayIndexOutOfBoundsException.
			return oa[Integer.parseInt((String) oIndex)];
		}
	}

	/** DEPT and EMP of the SampleDatabase, registered as an application registers its objects. */
	public static AppDataHandler sampleHandler(boolean bDiskBuffer) throws Exception
	{
		AppDataHandler adh = new AppDataHandler();
		adh.usesDiskBuffer(bDiskBuffer);
		// SampleDatabase.url deletes and reinserts all rows on each call, so every handler starts
		// from the same three departments and six employees.
		try (Connection c = DriverManager.getConnection(SampleDatabase.url("appdata"), SampleDatabase.USER, SampleDatabase.PASSWORD))
		{
			// Each column maps its name to a Row accessor: columns("ID", "NAME") gives ID=get(0)
			// and NAME=get(1).
			adh.RegisterTable(rows(c, "DEPT", "ID", "NAME"), "DEPT", columns("ID", "NAME"), null);
			adh.RegisterTable(rows(c, "EMP", "ID", "NAME", "DEPTID", "SAL", "HIRED"), "EMP", columns("ID", "NAME", "DEPTID", "SAL", "HIRED"), null);
		}
		return adh;
	}

	static Vector rows(Connection c, String sTable, String... saColumns) throws Exception
	{
		Vector v = new Vector();
		// ORDER BY ID makes the registered rows follow the table IDs.
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT " + String.join(", ", saColumns) + " FROM " + sTable + " ORDER BY ID"))
		{
			while (rs.next())
			{
				// Values are copied by position, so oa[0] holds the first listed column.
				Object[] oa = new Object[saColumns.length];
				for (int i = 0; i < oa.length; i++)
					oa[i] = rs.getObject(i + 1);
				v.addElement(new Row(oa));
			}
		}
		return v;
	}

	static Vector columns(String... saColumns)
	{
		Vector v = new Vector();
		for (int i = 0; i < saColumns.length; i++)
			v.addElement(saColumns[i] + "=get(" + i + ")");
		return v;
	}

	/** Runs a query through getTable and returns each row's values of the selected columns, joined by spaces. */
	public static List<String> query(IDataSource ids, String sWhere, String sOrder, String... saSelect) throws Exception
	{
		Hashtable ht = new Hashtable();
		// FILTER and SORTORDER are left out rather than set to null, because Hashtable.put throws
		// on null values.
		ht.put("SELECT", new Vector(Arrays.asList(saSelect)));
		if (sWhere != null)
			ht.put("FILTER", sWhere);
		if (sOrder != null)
			ht.put("SORTORDER", sOrder);
		return rowsOf(ids.getTable(ht, null), saSelect);
	}

	public static List<String> rowsOf(ITable t, String... saColumns) throws Exception
	{
		List<String> l = new ArrayList<>();
		while (t.nextRow())
		{
			StringBuilder sb = new StringBuilder();
			for (String s : saColumns)
				sb.append(sb.length() == 0 ? "" : " ").append(t.getValue(s));
			l.add(sb.toString());
		}
		return l;
	}

	@Test
	public void queryWithWhereJoinAndOrderByGivesTheRightRows() throws Exception
	{
		ACJEngine engine = new ACJEngine();
		AppDataHandler adh = sampleHandler(false);
		engine.setDataSource(adh);
		IDataSource ids = engine.getDataSource();

		// The engine returns the very handler it was given.
		assertSame(adh, ids);
		assertEquals(Arrays.asList("DEPT", "EMP"), ids.getTableNames());
		// Column names come back sorted alphabetically, not in their registered order ID, NAME,
		// DEPTID, SAL, HIRED.
		assertEquals(Arrays.asList("DEPTID", "HIRED", "ID", "NAME", "SAL"), ids.getColumnNames("EMP"));
		// The join pairs each employee with its department, and SAL > 1000 drops Cid (900).
		// Sorting by DEPT.NAME and then SAL descending puts Research (2500, 2100) before Sales
		// (1800, 1500, 1200).
		assertEquals(Arrays.asList("Dee Research 2500.0", "Eve Research 2100.0", "Bob Sales 1800.0", "Fay Sales 1500.0", "Ann Sales 1200.0"),
			query(ids, "EMP.DEPTID = DEPT.ID AND EMP.SAL > 1000", "DEPT.NAME, EMP.SAL DESC", "EMP.NAME", "DEPT.NAME", "EMP.SAL"));
	}

	@Test
	public void whereClauseOperatorsSelectTheRightRows() throws Exception
	{
		// Each case pairs a filter with the expected EMP.IDs in ID order. The last case expects
		// all six only if AND binds tighter than OR: SAL <= 2100 admits 1, 2, 3, 5 and 6, and NAME
		// > 'B' AND ID < 5 adds Dee (4).
		String[][] saCases = {
			{"EMP.SAL = 1500", "6"}, {"EMP.SAL <> 1500", "1 2 3 4 5"}, {"EMP.SAL < 1500", "1 3"}, {"EMP.SAL <= 1500", "1 3 6"},
			{"EMP.SAL > 1800", "4 5"}, {"EMP.SAL >= 1800", "2 4 5"}, {"EMP.NAME = 'Cid'", "3"}, {"EMP.NAME > 'Dee'", "5 6"},
			{"EMP.SAL - 300 > 1500", "4 5"}, {"EMP.SAL * 2 <= 2400", "1 3"}, {"EMP.SAL BETWEEN 1200 AND 1800", "1 2 6"},
			{"EMP.HIRED < #01/01/2001#", "4 5"}, {"EMP.HIRED >= #Jan 21, 2002#", "3 6"}, {"EMP.ID = EMP.DEPTID", "1"},
			{"EMP.DEPTID = 1 AND EMP.SAL > 1300", "2 6"}, {"EMP.ID = 3 OR (EMP.DEPTID = 3 AND EMP.SAL < 2200)", "3 5"},
			{"EMP.SAL <= 2100 OR EMP.NAME > 'B' AND EMP.ID < 5", "1 2 3 4 5 6"}};
		for (boolean bDisk : new boolean[] {false, true})
		{
			AppDataHandler adh = sampleHandler(bDisk);
			for (String[] sa : saCases)
				assertEquals(sa[0] + (bDisk ? " (disk)" : ""), sa[1], String.join(" ", query(adh, sa[0], "EMP.ID", "EMP.ID")));
		}
	}

	@Test
	public void bracketedOrInsideAndKeepsBothConditions() throws Exception
	{
		for (boolean bDisk : new boolean[] {false, true})
		{
			AppDataHandler adh = sampleHandler(bDisk);
			// Without the brackets, Cid would pass through the first OR branch. With them, Cid
			// (900) fails SAL > 1000, which leaves only Eve.
			assertEquals(Arrays.asList("5"), query(adh, "(EMP.NAME = 'Cid' OR EMP.NAME = 'Eve') AND EMP.SAL > 1000", "EMP.ID", "EMP.ID"));
			// Ann (1200) passes SAL < 1300, and Dee and Eve pass SAL > 2000 in department 3. Bob
			// and Fay fail both branches, and Cid fails SAL > 1000.
			assertEquals(Arrays.asList("1", "4", "5"),
				query(adh, "EMP.SAL > 1000 AND (EMP.SAL < 1300 OR (EMP.SAL > 2000 AND EMP.DEPTID = 3))", "EMP.ID", "EMP.ID"));
		}
	}

	@Test
	public void decimalNumberInTheWhereClauseIsANumber() throws Exception
	{
		for (boolean bDisk : new boolean[] {false, true})
		{
			AppDataHandler adh = sampleHandler(bDisk);
			// 1500.5 must be read as one number: Fay's 1500 is below it, while Bob, Dee and Eve
			// are above it.
			assertEquals(Arrays.asList("2", "4", "5"), query(adh, "EMP.SAL > 1500.5", "EMP.ID", "EMP.ID"));
			// SAL * 1.5 > 3000 means SAL > 2000, which only Dee and Eve meet.
			assertEquals(Arrays.asList("4", "5"), query(adh, "EMP.SAL * 1.5 > 3000", "EMP.ID", "EMP.ID"));
		}
	}

	@Test
	public void resultSetRangeGivesRowsFromStartToBeforeEnd() throws Exception
	{
		for (boolean bDisk : new boolean[] {false, true})
		{
			AppDataHandler adh = sampleHandler(bDisk);
			// Range (2, 4) yields the third and fourth sorted rows, IDs 3 and 4, so the start is
			// zero-based and the end is exclusive.
			adh.setResultSetRange(2, 4);
			assertEquals(Arrays.asList("3", "4"), query(adh, null, "EMP.ID", "EMP.ID"));
			// A start of 10, past the six rows, is expected to give an empty result rather than an
			// error.
			adh.setResultSetRange(10, 0);
			assertEquals(new ArrayList<String>(), query(adh, null, "EMP.ID", "EMP.ID"));
		}
	}

	@Test
	public void orderByDescendingOverSeveralColumns() throws Exception
	{
		for (boolean bDisk : new boolean[] {false, true})
		{
			AppDataHandler adh = sampleHandler(bDisk);
			// DEPTID sorts descending and then SAL ascending within each department, so department
			// 3 lists 2100 before 2500.
			assertEquals(Arrays.asList("3 2100.0", "3 2500.0", "2 900.0", "1 1200.0", "1 1500.0", "1 1800.0"),
				query(adh, null, "EMP.DEPTID DESC, EMP.SAL", "EMP.DEPTID", "EMP.SAL"));
			// The lower-case keyword desc must work as well.
			assertEquals(Arrays.asList("Sales Fay", "Sales Bob", "Sales Ann", "Research Eve", "Research Dee", "Admin Cid"),
				query(adh, "EMP.DEPTID = DEPT.ID", "DEPT.NAME desc, EMP.NAME DESC", "DEPT.NAME", "EMP.NAME"));
		}
	}

	@Test
	public void distinctGivesEachRowOnce() throws Exception
	{
		for (boolean bDisk : new boolean[] {false, true})
		{
			Hashtable ht = new Hashtable();
			ht.put("SELECT", new Vector(Arrays.asList("EMP.DEPTID")));
			ht.put("SORTORDER", "EMP.DEPTID DESC");
			ht.put("DISTINCT", Boolean.TRUE);
			// DISTINCT is a Boolean flag here; the six employees collapse to their three
			// departments.
			assertEquals(Arrays.asList("3", "2", "1"), rowsOf(sampleHandler(bDisk).getTable(ht, null), "EMP.DEPTID"));
		}
	}

	@Test
	public void tableNamedOnlyInSelectIsJoinedInWhenTheWhereClauseHasGates() throws Exception
	{
		// No condition links DEPT to EMP, so Eve, the only employee passing the filter, is paired
		// with every department.
		for (boolean bDisk : new boolean[] {false, true})
			assertEquals(Arrays.asList("Eve Admin", "Eve Research", "Eve Sales"),
				query(sampleHandler(bDisk), "EMP.SAL > 2000 AND EMP.ID > 4", "EMP.NAME, DEPT.NAME", "EMP.NAME", "DEPT.NAME"));
	}

	@Test
	public void tableDataSpilledToDiskIsKeptPerTableAndDeleted() throws Exception
	{
		AppDataHandler adh = new AppDataHandler();
		// A cache limit of 2 with five rows is expected to create temp files carrying the
		// ERDJE_TD_ prefix that tempFiles counts.
		adh.restrictTableDataMemoryCache(2);
		// The sample object gives the table its shape, and its rows come separately through
		// registerDataSet.
		adh.registerObjectAsTable(new Row(null), "T", columns("N"));
		adh.registerDataSet("T", spilled(1, 2, 3, 4, 5));
		// Files already present form a baseline, so files from elsewhere are not counted.
		List<String> lBefore = tempFiles();

		assertEquals(Arrays.asList("5", "4", "3"), query(adh, "T.N > 2", "T.N DESC", "T.N"));
		List<String> lSpilled = tempFiles();
		lSpilled.removeAll(lBefore);
		assertEquals("one storage file set", 3, lSpilled.size());
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), query(adh, null, "T.N", "T.N"));
		List<String> lSecond = tempFiles();
		lSecond.removeAll(lBefore);
		// The second query must reuse the same storage and create no new files.
		assertEquals("the second query reads the same storage", lSpilled, lSecond);

		// Registering T again replaces its data: the three new rows come back, not the old five.
		adh.registerDataSet("T", spilled(7, 8, 9));
		assertEquals(Arrays.asList("7", "8", "9"), query(adh, null, "T.N", "T.N"));
		adh.deleteTableDataStorage();
		List<String> lLeft = tempFiles();
		lLeft.removeAll(lBefore);
		assertEquals(new ArrayList<String>(), lLeft);
	}

	private static Collection spilled(int... ia)
	{
		Collection c = new LinkedList();
		for (int i : ia)
			c.add(new Row(new Object[] {i}));
		return c;
	}

	private static List<String> tempFiles()
	{
		List<String> l = new ArrayList<>();
		for (String s : new File(System.getProperty("java.io.tmpdir")).list())
			if (s.startsWith("ERDJE_TD_"))
				l.add(s);
		return l;
	}

	@Test
	public void errorPathsGiveTheCodesOwnMessages() throws Exception
	{
		AppDataHandler adh = sampleHandler(false);
		// Each case gives a selected column, a filter (null for none) and a text the message must
		// contain. The three cases are an unknown table, a doubled '>' and two numbers in a row.
		String[][] saCases = {
			{"NOPE.NAME", null, "Unable to find TableDefinition for : NOPE"},
			{"EMP.NAME", "EMP.SAL >> 3", "Unrecognized character ... '>' at offset 0"},
			{"EMP.NAME", "EMP.SAL > 2 3", "Two consecutive numbers '2' and '3'"}};
		for (String[] sa : saCases)
		{
			try
			{
				query(adh, sa[1], null, sa[0]);
				fail(sa[2]);
			}
			catch (RuntimeException ex)
			{
				assertEquals(sa[2], true, ex.getMessage().contains(sa[2]));
			}
		}
		try
		{
			adh.getDataType("EMP", "NOPE");
			fail();
		}
		catch (RuntimeException ex)
		{
			// Here the whole message, including its newline, is compared exactly.
			assertEquals("TableDefinition : getAccessorMethod()\nAccessor object not found for column : EMP.NOPE", ex.getMessage());
		}
	}
}
