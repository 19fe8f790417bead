/*
 * Tests the metadata data source. Each test first exports the DEPT and EMP metadata of the
 * SampleDatabase through a connected JDBCHandler into a temporary file, then reads that file into
 * a MetaDataHandler set on an ACJEngine. Checks cover sorted table and column names, types,
 * nullability, relations and table properties, plus sample rows built from column names instead of
 * stored data. Error cases expect the exact messages for unknown tables and columns, a header-only
 * file and lookups after disconnect.
 */
package com.obvivio.ereport.datasrcmgrs.metadatasrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandlerTest;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Types;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The metadata data source: tables and columns read from a metadata file, with sample rows. */
public class MetaDataHandlerTest
{
	/**
	 * A fresh folder for each test, so each export writes its own sample.emd and it is removed
	 * afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The SampleDatabase's metadata, exported the way the designer saves it, read back as the designer opens it. */
	private IDataSource openExported() throws Exception
	{
		JDBCHandler jh = new JDBCHandler();
		jh.connect(SampleDatabase.DRIVER, SampleDatabase.url("meta"), SampleDatabase.USER, SampleDatabase.PASSWORD, false);
		// Only these two tables are exported; the relations written with them come from the same
		// handler.
		jh.useTables(new Vector(Arrays.asList("DEPT", "EMP")));
		File f = tmp.newFile("sample.emd");
		try (FileOutputStream fos = new FileOutputStream(f))
		{
			MetaDataHandler.exportAsMetadata(null, jh, fos, jh.getRelations());
		}
		// The JDBC connection is closed before the file is read, so every later check rests on the
		// file alone.
		jh.disconnect();

		ACJEngine engine = new ACJEngine();
		MetaDataHandler mdh = new MetaDataHandler();
		engine.setDataSource(mdh);
		// readObject returns true when the file was read; a header-only stream gives false, as the
		// error test shows.
		assertTrue(mdh.readObject(new FileInputStream(f)));
		return engine.getDataSource();
	}

	@Test
	public void metadataFileGivesItsTablesColumnsAndSampleRows() throws Exception
	{
		IDataSource ids = openExported();

		assertTrue(ids.isConnected());
		assertEquals(Arrays.asList("DEPT", "EMP"), ids.getTableNames());
		// Columns come back sorted alphabetically, not in the database's order.
		assertEquals(Arrays.asList("DEPTID", "HIRED", "ID", "NAME", "SAL"), ids.getColumnNames("EMP"));
		assertEquals(Types.DOUBLE, ids.getDataType("EMP", "SAL"));
		// Table lookup ignores case: lowercase emp finds EMP.
		assertEquals(Types.DATE, ids.getDataType("emp", "HIRED"));
		// Nullability is the text NO, not a boolean.
		assertEquals("NO", ((IMetaData) ids).isNullable("EMP", "ID"));
		assertEquals(Arrays.asList("DEPT.ID-EMP.DEPTID, ONE_TO_MANY"), ((IMetaData) ids).getRelations());

		Hashtable ht = new Hashtable();
		ht.put("SELECT", new Vector(Arrays.asList("EMP.ID", "EMP.NAME", "DEPT.NAME")));
		ht.put("FROM", new Vector(Arrays.asList("EMP", "DEPT")));
		ht.put("FILTER", "EMP.DEPTID = DEPT.ID AND EMP.ID >= 2");
		ht.put("SORTORDER", "EMP.ID DESC");
		// The rows are generated: each text value is a letter followed by the qualified column
		// name, and filter and descending ID sort still apply, keeping IDs 4, 3 and 2.
		assertEquals(Arrays.asList("4 E-EMP.NAME E-DEPT.NAME", "3 D-EMP.NAME D-DEPT.NAME", "2 C-EMP.NAME C-DEPT.NAME"),
			AppDataHandlerTest.rowsOf(ids.getTable(ht, null), "EMP.ID", "EMP.NAME", "DEPT.NAME"));
	}

	@Test
	public void exportedTablePropertiesAreReadBackAsWritten() throws Exception
	{
		IMetaData imd = (IMetaData) openExported();
		// The exported table type reads back as null, and grantable as true with a null second
		// argument.
		assertNull(imd.getTableType("EMP"));
		assertTrue(imd.isGrantable("EMP", null));
	}

	@Test
	public void unknownNamesAndBadFilesGiveTheCodesOwnMessages() throws Exception
	{
		IDataSource ids = openExported();
		try
		{
			ids.getColumnNames("NOPE");
			fail();
		}
		catch (RuntimeException ex)
		{
			// The unknown table name appears between single quotes.
			assertEquals("GetColumnNames : No columns defined for table = 'NOPE'", ex.getMessage());
		}
		try
		{
			ids.getDataType("EMP", "NOPE");
			fail();
		}
		catch (RuntimeException ex)
		{
			// The qualified name follows the message text with no space between.
			assertEquals("GetDataType : The table was found; but NO SUCH COLUMN existsEMP.NOPE", ex.getMessage());
		}

		MetaDataHandler mdh = new MetaDataHandler();
		// A header with nothing after it is not a usable file: readObject returns false instead of
		// throwing.
		assertFalse(mdh.readObject(new ByteArrayInputStream("@Header\n@EO_Header\n".getBytes("UTF-8"))));
		// After disconnect, getTableNames reports the metadata as not initialized.
		mdh.disconnect();
		try
		{
			mdh.getTableNames();
			fail();
		}
		catch (RuntimeException ex)
		{
			assertEquals("GetTableNames : The metadata has NOT YET been initialized", ex.getMessage());
		}
	}
}
