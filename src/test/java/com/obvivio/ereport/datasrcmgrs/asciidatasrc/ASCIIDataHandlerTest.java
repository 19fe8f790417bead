/*
 * Checks ASCIIDataHandler, which reads a text file as fixed-width tables laid out by a properties
 * file. Each column gives a name, a data type and a width, plus a format for dates or true and
 * false values for booleans. Each test writes both files into a JUnit temporary folder and
 * connects the handler with the engine and the two paths. It then queries through
 * AppDataHandlerTest.query.
 */
package com.obvivio.ereport.datasrcmgrs.asciidatasrc;

import static com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandlerTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The ASCII data source: fixed-width tables of a text file, described by a properties file. */
public class ASCIIDataHandlerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The widths 3, 5, 7 and 9 add up to 24, the length of a full data line; the date's width
	 * includes the space before its eight yyyyMMdd characters.
	 */
	private static final String PROPERTIES = "Table.Start\n\tTable.Name={PARTS}\n\tTable.Columns.Start\n"
		+ "\t\tColumn.Name={CODE} Column.DataType={String} Column.Width={3}\n"
		+ "\t\tColumn.Name={QTY} Column.DataType={int} Column.Width={5}\n"
		+ "\t\tColumn.Name={PRICE} Column.DataType={double} Column.Width={7}\n"
		+ "\t\tColumn.Name={MADE} Column.DataType={Date} Column.Width={9} Column.Format={yyyyMMdd}\n"
		+ "\tTable.Columns.End\nTable.End\n";

	private String file(String sName, String sText) throws Exception
	{
		File f = new File(tmp.getRoot(), sName);
		// ISO-8859-1 writes one byte per character, so column widths count characters.
		Files.write(f.toPath(), sText.getBytes("ISO-8859-1"));
		return f.getPath();
	}

	@Test
	public void fixedWidthFileGivesItsTableColumnsAndRows() throws Exception
	{
		ACJEngine engine = new ACJEngine();
		ASCIIDataHandler adh = new ASCIIDataHandler();
		adh.connect(engine, file("parts.dat", "A01   12   9.50 20010301\nB02    3  12.25 20020115\nC03  100   0.99 19991231\nD04\n"),
			file("parts.properties", PROPERTIES));
		engine.setDataSource(adh);
		IDataSource ids = engine.getDataSource();

		assertEquals(Arrays.asList("PARTS"), ids.getTableNames());
		assertEquals(Arrays.asList("CODE", "MADE", "PRICE", "QTY"), ids.getColumnNames("PARTS"));
		// The short line "D04" has only a code, and its QTY and PRICE are expected as 0 and 0.0,
		// so it sorts last. The value 9.50 printing as 9.5 shows that PRICE is read as a double.
		assertEquals(Arrays.asList("C03 100 0.99", "A01 12 9.5", "B02 3 12.25", "D04 0 0.0"),
			query(ids, null, "PARTS.QTY DESC", "PARTS.CODE", "PARTS.QTY", "PARTS.PRICE"));
		// C03, made on 19991231, falls before the date, and D04, which has no date, is not
		// returned either.
		assertEquals(Arrays.asList("A01", "B02"), query(ids, "PARTS.MADE > #Jan 1, 2000#", "PARTS.CODE", "PARTS.CODE"));
	}

	@Test
	public void eachBooleanColumnReadsItsOwnTrueAndFalseValues() throws Exception
	{
		ACJEngine engine = new ACJEngine();
		ASCIIDataHandler adh = new ASCIIDataHandler();
		// ON reads Y as true and OFF reads N as true, so the same letters give opposite values in
		// the two columns.
		adh.connect(engine, file("flags.dat", "R1YY\nR2NN\n"), file("flags.properties", "Table.Start\n\tTable.Name={FLAGS}\n"
			+ "\tTable.Columns.Start\n\t\tColumn.Name={CODE} Column.DataType={String} Column.Width={2}\n"
			+ "\t\tColumn.Name={ON} Column.DataType={boolean} Column.Width={1} Column.TrueValue={Y} Column.FalseValue={N}\n"
			+ "\t\tColumn.Name={OFF} Column.DataType={boolean} Column.Width={1} Column.TrueValue={N} Column.FalseValue={Y}\n"
			+ "\tTable.Columns.End\nTable.End\n"));
		engine.setDataSource(adh);

		assertEquals(Arrays.asList("R1 true false", "R2 false true"),
			query(engine.getDataSource(), null, "FLAGS.CODE", "FLAGS.CODE", "FLAGS.ON", "FLAGS.OFF"));
	}

	@Test
	public void missingFilesAndBadNumbersGiveTheCodesOwnMessages() throws Exception
	{
		String sProperties = file("p.properties", PROPERTIES);
		// Each case gives a data path, a properties path and the exact message expected. In the
		// third case, 1x2 sits in QTY, the int column numbered 2.
		String[][] saCases = {{tmp.getRoot() + "/none.dat", sProperties, "ASCII Source file does not exist"},
			{file("s.dat", "A01"), tmp.getRoot() + "/none.properties", "ASCII Properties file does not exist"},
			{file("bad.dat", "A01 1x2   9.50 20010301\n"), sProperties,
				"Data type mismatch in table 'PARTS' \n  at column number 2. Unable to register the DataSource."}};
		for (String[] sa : saCases)
		{
			try
			{
				new ASCIIDataHandler().connect(new ACJEngine(), sa[0], sa[1]);
				fail(sa[2]);
			}
			catch (Exception ex)
			{
				assertEquals(sa[2], ex.getMessage());
			}
		}
	}
}
