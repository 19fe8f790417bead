package com.obvivio.ereport.datasrcmgrs.jdbcdatasrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandlerTest;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;

import java.sql.Types;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/** The JDBC data source over the H2 SampleDatabase. */
public class JDBCHandlerTest
{
	/** A handler with the connection settings the JDBC property sheet saves. */
	private static JDBCHandler handler(String sDriver, String sUrl) throws Exception
	{
		JDBCHandler jh = new JDBCHandler();
		jh.setDriver(sDriver);
		jh.setUrl(sUrl);
		jh.setUsername(SampleDatabase.USER);
		jh.setPassword(SampleDatabase.PASSWORD);
		return jh;
	}

	@Test
	public void sampleDatabaseGivesItsTablesColumnsAndRows() throws Exception
	{
		ACJEngine engine = new ACJEngine();
		engine.setDataSource(handler(SampleDatabase.DRIVER, SampleDatabase.url("jdbc")));
		IDataSource ids = engine.getDataSource();

		assertTrue(ids.isConnected());
		assertTrue(ids.getTableNames().containsAll(Arrays.asList("DEPT", "EMP")));
		assertEquals(Arrays.asList("ID", "NAME", "DEPTID", "SAL", "HIRED"), ids.getColumnNames("EMP"));
		assertEquals(Types.DATE, ids.getDataType("EMP", "HIRED"));
		assertEquals(Arrays.asList("DEPT.ID-EMP.DEPTID, ONE_TO_MANY"), ((IMetaData) ids).getRelations());

		Hashtable ht = new Hashtable();
		ht.put("SELECT", new Vector(Arrays.asList("EMP.NAME", "DEPT.NAME", "EMP.SAL", "EMP.HIRED")));
		ht.put("FROM", new Vector(Arrays.asList("EMP", "DEPT")));
		ht.put("FILTER", "EMP.DEPTID = DEPT.ID AND EMP.SAL > 1000");
		ht.put("SORTORDER", "DEPT.NAME DESC, EMP.SAL DESC");
		ht.put("DISTINCT", Boolean.FALSE);
		assertEquals(Arrays.asList("Bob Sales 1800.0 2001-05-11", "Fay Sales 1500.0 2002-02-28", "Ann Sales 1200.0 2001-03-01",
			"Dee Research 2500.0 1999-10-02", "Eve Research 2100.0 2000-07-15"),
			AppDataHandlerTest.rowsOf(ids.getTable(ht, null), "EMP.NAME", "DEPT.NAME", "EMP.SAL", "EMP.HIRED"));

		// a section's own query: its columns go by the names the query gives them
		String sQuery = "SELECT NAME AS WHO, SAL AS PAY FROM EMP WHERE ID < 3 ORDER BY ID";
		((JDBCHandler) ids).registerQuery("Q", sQuery);
		assertEquals(Arrays.asList("Ann 1200.0", "Bob 1800.0"),
			AppDataHandlerTest.rowsOf(((JDBCHandler) ids).getQueryResult("Q", sQuery), "WHO", "PAY"));
	}

	@Test
	public void connectionFaultsGiveTheCodesOwnMessages() throws Exception
	{
		String sUrl = SampleDatabase.url("jdbc");
		String[][] saCases = {{"no.such.Driver", sUrl, "Unable to register driver : no.such.Driver"},
			{SampleDatabase.DRIVER, "jdbc:nosuch:db", "org.h2.Driver does not accept URL jdbc:nosuch:db"}};
		for (String[] sa : saCases)
		{
			try
			{
				new ACJEngine().setDataSource(handler(sa[0], sa[1]));
				fail(sa[0]);
			}
			catch (RuntimeException ex)
			{
				assertEquals(sa[2], ex.getMessage());
			}
		}
		try
		{
			handler(SampleDatabase.DRIVER, sUrl).getTable(null, null);
			fail();
		}
		catch (RuntimeException ex)
		{
			assertEquals("  Query cannot be null", ex.getMessage());
		}
	}
}
