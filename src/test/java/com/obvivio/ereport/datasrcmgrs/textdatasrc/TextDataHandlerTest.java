/*
 * Tests the text data source. Each test writes a data file and a properties file into temporary
 * folders, connects a TextDataHandler to them with an ACJEngine, and queries the engine's data
 * source through AppDataHandlerTest.query. The properties file declares tables between Table.Start
 * and Table.End, each with a name, a delimiter and typed columns, and the data file holds each
 * table's rows in the same order, with a blank line between tables. Checks cover sorted names,
 * typed parsing and its fallbacks for bad values, quoted delimiters, an explicit encoding with a
 * leading blank line, and the exact messages for a type mismatch and for missing files.
 */
package com.obvivio.ereport.datasrcmgrs.textdatasrc;

import static com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandlerTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;

import java.io.File;
import java.nio.file.Files;
import java.sql.Types;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The text data source: delimited tables of one text file, described by a properties file. */
public class TextDataHandlerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * EMP's five columns, each value in braces; HIRED carries a date format and ACTIVE the texts
	 * that stand for true and false.
	 */
	private static final String EMP_PROPERTIES = "Table.Start\n\tTable.Name={EMP}\n\tTable.Delimiter={,}\n\tTable.Columns.Start\n"
		+ "\t\tColumn.Name={ID} Column.DataType={int}\n\t\tColumn.Name={NAME} Column.DataType={String}\n"
		+ "\t\tColumn.Name={SAL} Column.DataType={double}\n"
		+ "\t\tColumn.Name={HIRED} Column.DataType={Date} Column.Format={yyyy-MM-dd}\n"
		+ "\t\tColumn.Name={ACTIVE} Column.DataType={boolean} Column.TrueValue={Y} Column.FalseValue={N}\n"
		+ "\tTable.Columns.End\nTable.End\n";

	private String file(String sName, String sText) throws Exception
	{
		// A new folder on every call, so files never share a folder and names may repeat between
		// calls.
		File f = new File(tmp.newFolder(), sName);
		// Written as ISO-8859-1 bytes; the texts used here are plain ASCII, so bytes and
		// characters match one to one.
		Files.write(f.toPath(), sText.getBytes("ISO-8859-1"));
		return f.getPath();
	}

	/** Connected the way ACJEngine connects a template's text data source, then set on the engine. */
	private IDataSource connect(String sSource, String sProperties) throws Exception
	{
		ACJEngine engine = new ACJEngine();
		TextDataHandler tdh = new TextDataHandler();
		// The third argument is the encoding, left null here.
		tdh.connect(engine, file("data.txt", sSource), null, file("data.properties", sProperties));
		engine.setDataSource(tdh);
		return engine.getDataSource();
	}

	@Test
	public void delimitedFileGivesItsTablesColumnsAndRows() throws Exception
	{
		// The blank line ends the EMP rows; the DEPT rows after it are split on the bar.
		IDataSource ids = connect("1,Ann,1200.5,2001-03-01,Y\n2,Bob,1800,2001-05-11,N\n3,Cid,900,2002-01-21,Y\n\n1|Sales\n2|Admin\n",
			EMP_PROPERTIES + "Table.Start\n\tTable.Name={DEPT}\n\tTable.Delimiter={|}\n\tTable.Columns.Start\n"
			+ "\t\tColumn.Name={ID} Column.DataType={int}\n\t\tColumn.Name={NAME} Column.DataType={String}\n\tTable.Columns.End\nTable.End\n");

		// Table and column names come back sorted, whatever their declared order.
		assertEquals(Arrays.asList("DEPT", "EMP"), ids.getTableNames());
		assertEquals(Arrays.asList("ACTIVE", "HIRED", "ID", "NAME", "SAL"), ids.getColumnNames("EMP"));
		assertEquals(Arrays.asList("ID", "NAME"), ids.getColumnNames("DEPT"));
		// Salary above 1000 keeps two of the three rows; Y and N become true and false, and 1800
		// prints as 1800.0.
		assertEquals(Arrays.asList("2 Bob 1800.0 false", "1 Ann 1200.5 true"),
			query(ids, "EMP.SAL > 1000", "EMP.SAL DESC", "EMP.ID", "EMP.NAME", "EMP.SAL", "EMP.ACTIVE"));
		// No filter, so both DEPT rows are returned, sorted by name ascending.
		assertEquals(Arrays.asList("Admin", "Sales"), query(ids, null, "DEPT.NAME", "DEPT.NAME"));
	}

	@Test
	public void valuesAreTypedAndParsedAsTheirColumnsSay() throws Exception
	{
		// Bob: a padded number, a blank double, a date not in the column's format, a value that is
		// neither the true nor the false value.
		IDataSource ids = connect("1,Ann,1200.50,2001-03-01,Y\n 2 ,Bob,,11/05/2001,maybe\n", EMP_PROPERTIES);

		// Sorted by ID: the padded " 2 " is trimmed to 2, the blank SAL becomes 0.0, and maybe,
		// matching neither Y nor N, reads as false.
		assertEquals(Arrays.asList("1 1200.5 true", "2 0.0 false"), query(ids, null, "EMP.ID", "EMP.ID", "EMP.SAL", "EMP.ACTIVE"));
		// The literal #03/01/2001# is month first, so it equals 2001-03-01 as parsed with the
		// column's yyyy-MM-dd format.
		assertEquals(Arrays.asList("1"), query(ids, "EMP.HIRED = #03/01/2001#", null, "EMP.ID"));
		// A date that fails the column's format is kept as null rather than failing the connect.
		assertEquals("a date not in the column's format", Arrays.asList("null"), query(ids, "EMP.ID = 2", null, "EMP.HIRED"));
		// Declared types map to java.sql.Types: int to INTEGER, String to VARCHAR, double to
		// DOUBLE, Date to DATE, boolean to BIT.
		int[] iaTypes = {Types.INTEGER, Types.VARCHAR, Types.DOUBLE, Types.DATE, Types.BIT};
		String[] saColumns = {"ID", "NAME", "SAL", "HIRED", "ACTIVE"};
		for (int i = 0; i < iaTypes.length; i++)
			assertEquals(saColumns[i], iaTypes[i], ids.getDataType("EMP", saColumns[i]));

		try
		{
			// Unlike a blank double, a non-numeric one fails the whole connect; the message counts
			// columns from 1, SAL being number 3.
			connect("1,Ann,lots,2001-03-01,Y\n", EMP_PROPERTIES);
			fail();
		}
		catch (Exception ex)
		{
			assertEquals("Data type mismatch in table 'EMP' \n  at column number 3. Unable to register the DataSource.", ex.getMessage());
		}
	}

	@Test
	public void quotedDelimitersStayInTheirValue() throws Exception
	{
		// Both columns are Strings, so the same column block closes each of the three tables.
		String sColumns = "\tTable.Columns.Start\n\t\tColumn.Name={A} Column.DataType={String}\n\t\tColumn.Name={B} Column.DataType={String}\n"
			+ "\tTable.Columns.End\nTable.End\n";
		// One table per delimiter, comma, bar and space, and each row's first value is quoted and
		// holds its table's delimiter.
		IDataSource ids = connect("\"x, y\",z\n\n\"p|q\"|r\n\n\"s t\" u\n",
			"Table.Start\n\tTable.Name={C}\n\tTable.Delimiter={,}\n" + sColumns + "Table.Start\n\tTable.Name={P}\n\tTable.Delimiter={|}\n"
			+ sColumns + "Table.Start\n\tTable.Name={S}\n\tTable.Delimiter={ }\n" + sColumns);

		// The quotes are dropped and the delimiter inside them stays part of column A.
		assertEquals(Arrays.asList("x, y z"), query(ids, null, null, "C.A", "C.B"));
		assertEquals(Arrays.asList("p|q r"), query(ids, null, null, "P.A", "P.B"));
		assertEquals(Arrays.asList("s t u"), query(ids, null, null, "S.A", "S.B"));
	}

	@Test
	public void fileWithAnEncodingMayStartWithABlankLine() throws Exception
	{
		ACJEngine engine = new ACJEngine();
		TextDataHandler tdh = new TextDataHandler();
		// With UTF-8 given, the blank first line does not keep table C from getting the row x,y.
		tdh.connect(engine, file("data.txt", "\nx,y\n"), "UTF-8", file("data.properties", "Table.Start\n\tTable.Name={C}\n"
			+ "\tTable.Delimiter={,}\n\tTable.Columns.Start\n\t\tColumn.Name={A} Column.DataType={String}\n"
			+ "\t\tColumn.Name={B} Column.DataType={String}\n\tTable.Columns.End\nTable.End\n"));
		engine.setDataSource(tdh);

		assertEquals(Arrays.asList("x y"), query(engine.getDataSource(), null, null, "C.A", "C.B"));
	}

	@Test
	public void missingFilesGiveTheCodesOwnMessages() throws Exception
	{
		String sProperties = file("p.properties", EMP_PROPERTIES), sSource = file("s.txt", "1,Ann,1,2001-03-01,Y\n");
		// Each case gives source path, properties path and expected message; in each, exactly one
		// path names a file that was never written.
		String[][] saCases = {{tmp.getRoot() + "/none.txt", sProperties, "Source file does not exist"},
			{sSource, tmp.getRoot() + "/none.properties", "Properties file does not exist"}};
		for (String[] sa : saCases)
		{
			try
			{
				new TextDataHandler().connect(new ACJEngine(), sa[0], null, sa[1]);
				// Reached only when connect did not throw; the expected message labels the
				// failure.
				fail(sa[2]);
			}
			catch (Exception ex)
			{
				assertEquals(sa[2], ex.getMessage());
			}
		}
	}
}
