/*
 * Tests the JDBC data source against the SampleDatabase. A handler built by the helper is set on
 * an ACJEngine, and the engine's data source is then asked for table names, column names, types,
 * relations and rows. Queries are passed as a Hashtable with SELECT, FROM, FILTER, SORTORDER and
 * DISTINCT entries, and AppDataHandlerTest.rowsOf flattens each result row to one string. Section
 * queries are registered by name before getQueryResult runs them. Fault tests expect
 * RuntimeExceptions with exact messages. The last test builds a stored-procedure section through
 * TmplMgr and TemplateManager and compares the text StaffReport.page gives for page 0.
 */
package com.obvivio.ereport.datasrcmgrs.jdbcdatasrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandlerTest;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.StaffReport;
import com.obvivio.ereport.engine.TemplateManager;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.Bounds;

import java.sql.Types;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

/** The JDBC data source over the SampleDatabase: its tables and its stored procedure. */
public class JDBCHandlerTest
{
	/** A handler with the connection settings the JDBC property sheet saves. */
	private static JDBCHandler handler(String sDriver, String sUrl) throws Exception
	{
		// Only the connection settings are stored here and no connect call is made; tests either
		// hand the handler to ACJEngine.setDataSource or call it directly.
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
		// Assertions go through the engine's data source, so what is checked is what the engine
		// keeps after setDataSource.
		IDataSource ids = engine.getDataSource();

		assertTrue(ids.isConnected());
		// containsAll rather than equals, so other tables in the database do not break the check.
		assertTrue(ids.getTableNames().containsAll(Arrays.asList("DEPT", "EMP")));
		// Columns come in ID, NAME, DEPTID, SAL, HIRED order, not sorted as the metadata source
		// gives them.
		assertEquals(Arrays.asList("ID", "NAME", "DEPTID", "SAL", "HIRED"), ids.getColumnNames("EMP"));
		assertEquals(Types.DATE, ids.getDataType("EMP", "HIRED"));
		// Each relation is a string of the form table.column-table.column, then a cardinality; the
		// only one here links DEPT.ID to EMP.DEPTID.
		assertEquals(Arrays.asList("DEPT.ID-EMP.DEPTID, ONE_TO_MANY"), ((IMetaData) ids).getRelations());

		// SELECT and FROM hold Vectors of qualified names, FILTER and SORTORDER are SQL-like text,
		// and DISTINCT is a Boolean.
		Hashtable ht = new Hashtable();
		ht.put("SELECT", new Vector(Arrays.asList("EMP.NAME", "DEPT.NAME", "EMP.SAL", "EMP.HIRED")));
		ht.put("FROM", new Vector(Arrays.asList("EMP", "DEPT")));
		ht.put("FILTER", "EMP.DEPTID = DEPT.ID AND EMP.SAL > 1000");
		ht.put("SORTORDER", "DEPT.NAME DESC, EMP.SAL DESC");
		ht.put("DISTINCT", Boolean.FALSE);
		// The filter keeps salaries above 1000; sorting by department name descending puts Sales
		// first, then pay descending within it. Doubles print as 1800.0 and dates as yyyy-MM-dd.
		assertEquals(Arrays.asList("Bob Sales 1800.0 2001-05-11", "Fay Sales 1500.0 2002-02-28", "Ann Sales 1200.0 2001-03-01",
			"Dee Research 2500.0 1999-10-02", "Eve Research 2100.0 2000-07-15"),
			AppDataHandlerTest.rowsOf(ids.getTable(ht, null), "EMP.NAME", "DEPT.NAME", "EMP.SAL", "EMP.HIRED"));

		// a section's own query: its columns go by the names the query gives them
		String sQuery = "SELECT NAME AS WHO, SAL AS PAY FROM EMP WHERE ID < 3 ORDER BY ID";
		((JDBCHandler) ids).registerQuery("Q", sQuery);
		// Result columns are read by the aliases WHO and PAY, not by NAME or SAL; ID < 3 with
		// ORDER BY ID gives exactly two rows.
		assertEquals(Arrays.asList("Ann 1200.0", "Bob 1800.0"),
			AppDataHandlerTest.rowsOf(((JDBCHandler) ids).getQueryResult("Q", sQuery), "WHO", "PAY"));
	}

	@Test
	public void connectionFaultsGiveTheCodesOwnMessages() throws Exception
	{
		String sUrl = SampleDatabase.url("jdbc");
		// Each case holds driver, URL and expected message: first an unknown driver class, then
		// the real driver given a URL of an unknown subprotocol.
		String[][] saCases = {{"no.such.Driver", sUrl, "Unable to register driver : no.such.Driver"},
			{SampleDatabase.DRIVER, "jdbc:nosuch:db", "org.hsqldb.jdbc.JDBCDriver does not accept URL jdbc:nosuch:db"}};
		for (String[] sa : saCases)
		{
			try
			{
				new ACJEngine().setDataSource(handler(sa[0], sa[1]));
				// Reached only when no exception was thrown; the driver name labels the failure.
				fail(sa[0]);
			}
			catch (RuntimeException ex)
			{
				assertEquals(sa[2], ex.getMessage());
			}
		}
		try
		{
			// A null query description is rejected with its own message, two leading spaces
			// included.
			handler(SampleDatabase.DRIVER, sUrl).getTable(null, null);
			fail();
		}
		catch (RuntimeException ex)
		{
			assertEquals("  Query cannot be null", ex.getMessage());
		}
	}

	/** A section query that gives an update count instead of rows fails with the code's message, instead of giving no rows. */
	@Test
	public void aQueryGivingAnUpdateCountFails() throws Exception
	{
		JDBCHandler jh = handler(SampleDatabase.DRIVER, SampleDatabase.url("jdbc"));
		// SAL = SAL leaves every value as it was, so the statement changes no data whatever it
		// matches, yet it still yields an update count and no result set.
		String sQuery = "UPDATE EMP SET SAL = SAL WHERE ID = 0";
		jh.registerQuery("U", sQuery);
		try
		{
			jh.getQueryResult("U", sQuery);
			fail();
		}
		catch (RuntimeException ex)
		{
			// The message is the fixed prefix followed by the whole query text.
			assertEquals("Query failed " + sQuery, ex.getMessage());
		}
	}

	/** A section over the procedure EMPS_OF, its IN parameter a constant, as the designer's wizard saves it. */
	@Test
	public void storedProcedureSectionGivesTheProcedureRows() throws Exception
	{
		ACJEngine erw = new ACJEngine();
		TmplMgr tm = erw.getTmplMgr();
		TemplateManager tmg = erw.getTemplateManager();
		Hashtable htParams = new Hashtable();
		// DEPT is the parameter entry: position 1, an IN parameter fed the constant 1 as INTEGER,
		// and no OUT side.
		htParams.put("DB_INFO", properties("SCHEMA_NAME", "PUBLIC"));
		htParams.put("RESULTSET_INFO", properties("NAME", "ResultSet_1"));
		htParams.put("DEPT", properties("POSITION", 1, "IP_SUPPORTED", true, "IP_TYPE", "CONSTANT", "IP_CONST_VALUE", "1",
			"IP_DATA_TYPE", Types.INTEGER, "OP_SUPPORTED", false, "OP_DATA_TYPE", -1));
		// Section and detail get fixed IDs so controls can be bound to SEC_00 and placed in DTL by
		// name below.
		tm.changeID(tm.createSOSection(null, false, "EMPS_OF", htParams, null), "SEC_00");
		tm.changeID(tm.createDetail("SEC_00"), "DTL");
		String[] saCols = {"NAME", "SAL"};
		for (int i = 0; i < saCols.length; i++)
		{
			// Each column becomes a control named after it, bound to the same column of SEC_00 and
			// placed i units across.
			tmg.setDataField(tmg.createControl(saCols[i], "DTL"), "SEC_00", saCols[i]);
			tmg.setBounds(saCols[i], new Bounds(i, 0, 1, 0.2));
		}
		// The data source is set only after the template is built; generating the report then
		// calls the procedure with the constant.
		erw.setDataSource(handler(SampleDatabase.DRIVER, SampleDatabase.url("jdbc")));
		// Page 0 starts with the section ID, then each row's NAME and SAL follow a detail end
		// marker, three rows in all.
		assertEquals("|SEC_00|DTLENDOFZONE|Ann|1200.0|DTLENDOFZONE|Bob|1800.0|DTLENDOFZONE|Fay|1500.0|",
			StaffReport.page(erw.generateReport(), 0));
	}

	private static Properties properties(Object... oa)
	{
		Properties p = new Properties();
		// Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException
		// when the last key is read.
		for (int i = 0; i < oa.length; i += 2)
			p.put(oa[i], oa[i + 1]);
		return p;
	}
}
