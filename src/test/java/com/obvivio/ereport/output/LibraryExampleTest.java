/*
 * Runs the README's library example end to end: reads examples/staff.jod, fills it from the sample
 * database, writes a PDF and an HTML file into a temporary folder and checks that the staff rows
 * appear in order in both. The last assertion then checks that the README's code block appears in
 * this source file, indented as the method body is.
 */
package com.obvivio.ereport.output;

import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.ACJEngine;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The example of README.md, "The engine as a library". */
public class LibraryExampleTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The basedir system property names the project root; without it the root is taken two
	 * directories above the working directory.
	 */
	static final File BASEDIR = new File(System.getProperty("basedir", "../.."));

	@Test
	public void readmeExampleWritesPdfAndHtml() throws Exception
	{
		// the README's values for this checkout, the sample database and a scratch folder
		String template = new File(BASEDIR, "examples/staff.jod").getPath();
		String url = SampleDatabase.url("library");
		String pdf = new File(tmp.getRoot(), "staff.pdf").getPath(), html = new File(tmp.getRoot(), "staff.html").getPath();

		// The lines from here to generateHTML are the ones the README shows; the final assertion
		// looks for them in this file.
		ACJEngine engine = new ACJEngine();
		engine.readTemplate(template);

		JDBCHandler jdbc = new JDBCHandler();
		jdbc.setProperties("org.hsqldb.jdbc.JDBCDriver", url, "sa", "");
		engine.setDataSource(jdbc);

		ACJOutputProcessor output = new ACJOutputProcessor();
		output.setReportData(engine.generateReport());
		output.setPDFProperty("FileName", pdf);
		output.generatePDF();
		output.setHTMLProperty("FileName", html);
		output.generateHTML();

		String[] report = {"Staff", "Ann", "1200.0", "Bob", "1800.0", "Cid", "900.0", "Dee", "2500.0", "Eve", "2100.0", "Fay", "1500.0"};
		OutputFormatsTest.assertInOrder(new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1), report);
		OutputFormatsTest.assertInOrder(OutputFormatsTest.read(html), report);

		// the README shows these same lines
		String readme = OutputFormatsTest.read(new File(BASEDIR, "README.md").getPath());
		// The code runs from "ACJEngine engine = " up to the next ``` fence in the README.
		String code = readme.substring(readme.indexOf("ACJEngine engine = "), readme.indexOf("```", readme.indexOf("ACJEngine engine = ")));
		String self = OutputFormatsTest.read(new File(BASEDIR, "src/test/java/com/obvivio/ereport/output/LibraryExampleTest.java").getPath());
		// README lines carry no indent, so each newline gets two tabs to match this method's body,
		// and the tabs are removed again on blank lines: "a\n\nb" becomes "a\n\t\t\n\t\tb" and
		// then "a\n\n\t\tb".
		assertTrue(code, self.contains(code.trim().replace("\n", "\n\t\t").replace("\n\t\t\n", "\n\n")));
	}
}
