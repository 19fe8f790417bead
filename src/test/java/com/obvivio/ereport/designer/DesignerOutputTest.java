/*
 * Exports the previewed report once per format through its menu command and save chooser. Each
 * file is then read back as text, and the test looks for a department name, an employee and a
 * group sum from the sample data.
 */
package com.obvivio.ereport.designer;

import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** File > Export writes PDF, HTML, DHTML, CSV, Excel and JOI files that hold the report's data. */
public class DesignerOutputTest extends DesignerTestBase
{
	@Test
	public void exportMenuWritesEachFormat() throws Exception
	{
		newReport();
		menu("Preview");	// the Export menu is on while the preview shows
		String[][] formats = { { "GENERATE_PDF", "r.pdf" }, { "GENERATE_HTML", "r.html" }, { "GENERATE_DHTML", "d.html" },
				{ "GENERATE_CSV", "r.csv" }, { "GENERATE_EXCEL", "r.xls" }, { "GENERATE_JOI", "r.joi" } };
		for (String[] format : formats) {
			File f = new File(tmp.getRoot(), format[1]);
			menu(format[0]);
			choose("Save", f);
			// choose approves the file with invokeLater, so this waits for that approval and the
			// write it starts before the file is read.
			onEdt(() -> { });
			String text = text(f);
			assertTrue(format[0] + ": " + text, text.contains("Research") && text.contains("Eve") && text.contains("4600"));
		}
	}

	/**
	 * Turns one exported file into searchable text: PDF pages through the PDF text extractor,
	 * Excel workbooks through POI, and anything else as raw bytes.
	 */
	private static String text(File f) throws Exception
	{
		if (f.getName().endsWith(".pdf")) {
			PdfReader r = new PdfReader(f.getPath());
			StringBuilder sb = new StringBuilder();
			// PDF page numbers start at 1, so the loop runs up to getNumberOfPages inclusive.
			for (int p = 1; p <= r.getNumberOfPages(); p++)
				sb.append(new PdfTextExtractor(r).getTextFromPage(p));
			return sb.toString();
		}
		if (f.getName().endsWith(".xls"))
			try (FileInputStream in = new FileInputStream(f)) {
				return new ExcelExtractor(new HSSFWorkbook(in)).getText();
			}
		// ISO-8859-1 maps each byte to one char, so decoding binary files such as JOI never fails,
		// and ASCII text still matches.
		return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
	}
}
