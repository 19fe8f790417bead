/*
 * Builds reports through the engine's template calls, runs them on the sample database and checks
 * what ACJOutputProcessor writes. The first test reads the PDF back with PdfReader to check page
 * count, text order, stroke and fill colours and the image XObject, then counts pixel colours in
 * each chart GIF the HTML output names. The second test sends PDF output to a stream whose every
 * write throws, and expects a RuntimeException carrying that IOException's text. The third test
 * wraps Helvetica text with LoadAFMFont.layoutLines and measures each line with PDFFont.
 */
package com.obvivio.ereport.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.common.AttrInfo;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.LineInfo;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.LoadAFMFont;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.TemplateManager;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A report with text, a line, a box, an image and one chart of every type (ChartInfo types 1 to
 * 11), filled by the engine from the sample data, written as PDF and as HTML (whose chart images
 * ChartRender draws).
 */
public class PdfOutputTest
{
	/**
	 * Each test gets a fresh directory, removed afterwards, for the logo, PDF, HTML and chart
	 * images.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void textShapesImageAndEveryChartReachThePdfAndTheChartImages() throws Exception
	{
		// Both template interfaces come from the same engine and are used on the same zones and
		// controls.
		ACJEngine engine = new ACJEngine();
		TmplMgr tm = engine.getTmplMgr();
		TemplateManager tmg = engine.getTemplateManager();
		Object header = tm.createReportHeader();
		tmg.setZoneHeight(header, 0.5);
		Object title = tm.createControl(header);
		tmg.setLabel(title, "Staff list");
		tmg.setBounds(title, new Bounds(0.1, 0.1, 3, 0.3));
		Object line = tm.createControl(header);
		tm.setLineStyle(line, ACJConstants.L_DOTTED);
		tm.setBorderColor(line, Color.blue);
		tmg.setBounds(line, new Bounds(0.1, 0.45, 7, 0));
		Object box = tm.createControl(header);
		tm.setLineStyle(box, ACJConstants.L_DOTTED);
		tm.setFillColor(box, Color.yellow);
		tmg.setBounds(box, new Bounds(4, 0.05, 1, 0.3));
		BufferedImage logo = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = logo.createGraphics();
		g.setColor(Color.green);
		g.fillRect(0, 0, 40, 20);
		g.dispose();
		// The GIF goes to a temporary file, and the image control refers to it by file URL.
		File logoFile = tmp.newFile("logo.gif");
		ImageIO.write(logo, "gif", logoFile);
		Object image = tm.createControl(header);
		tm.setImageURL(image, logoFile.toURI().toURL().toString());
		tmg.setBounds(image, new Bounds(5.5, 0.05, 0.6, 0.3));
		tmg.setZoneHeight(tm.createPageHeader(), 0.2);
		Object staff = tm.createSection(null, false);
		tm.setPredefinedQuery(staff, "SELECT NAME, SAL FROM EMP ORDER BY ID");
		Object row = tm.createDetail(staff);
		tmg.setZoneHeight(row, 0.3);
		// Naming the controls "ENAME" and "ESAL" lets setBounds and the charts' X and Y control
		// lists refer to them by name.
		tmg.setDataField(tm.createControl("ENAME", row), staff, "NAME");
		tmg.setBounds("ENAME", new Bounds(0.1, 0, 2, 0.25));
		tmg.setDataField(tm.createControl("ESAL", row), staff, "SAL");
		tmg.setBounds("ESAL", new Bounds(2.5, 0, 2, 0.25));
		// charts 1 to 6 in the detail of a second section, 7 to 11 in the report footer: a page each
		Object charts = tm.createSection(staff, false);
		tm.setPredefinedQuery(charts, "SELECT COUNT(*) AS N FROM DEPT");
		Object chartZone = tm.createDetail(charts);
		// The chart detail and the report footer are each 8.9 high, so each takes a page of its
		// own; with the header and staff rows on page 1, the test expects 3 pages.
		tmg.setZoneHeight(chartZone, 8.9);
		Object footer = tm.createReportFooter();
		tmg.setZoneHeight(footer, 8.9);
		tmg.setZoneHeight(tm.createPageFooter(), 0.2);
		for (int t = 1; t <= 11; t++)
		{
			ChartInfo ci = new ChartInfo();
			ci.setChartType(t);
			ci.setTitle("Chart " + t);
			ci.setXCaption("Name");
			ci.setYCaption("Salary");
			Vector x = new Vector();
			x.addElement("ENAME");
			ci.setXControls(x);
			Vector y = new Vector();
			y.addElement("ESAL");
			ci.setYControls(0, y);
			Object chart = tm.createControl(t <= 6 ? chartZone : footer);
			// Charts form a grid of two columns and three rows: x = 0.1 + 3.7·((t−1)%2), y = 0.1 +
			// 2.95·(((t−1)%6)/2). For example, t=4 gives (3.8, 3.05), and t=7 restarts at (0.1,
			// 0.1) in the footer. The last row ends at 6.0 + 2.9 = 8.9, the zone height.
			tmg.setBounds(chart, new Bounds(0.1 + 3.7 * ((t - 1) % 2), 0.1 + 2.95 * (((t - 1) % 6) / 2), 3.6, 2.9));
			tm.setChartInfo(chart, ci, null);
		}
		JDBCHandler jdbc = new JDBCHandler();
		jdbc.setProperties(SampleDatabase.DRIVER, SampleDatabase.url("pdf"), SampleDatabase.USER, SampleDatabase.PASSWORD);
		engine.setDataSource(jdbc);
		ACJOutputProcessor op = new ACJOutputProcessor();
		op.setReportData(engine.generateReport());
		String pdf = new File(tmp.getRoot(), "staff.pdf").getPath();
		op.setPDFProperty("FileName", pdf);
		op.generatePDF();
		File html = new File(tmp.getRoot(), "staff.html");
		op.setHTMLProperty("FileName", html.getPath());
		op.generateHTML();

		assertEquals(3, op.getTotalPageCount());
		PdfReader reader = new PdfReader(pdf);
		assertEquals(3, reader.getNumberOfPages());
		PdfTextExtractor text = new PdfTextExtractor(reader);
		String page1 = text.getTextFromPage(1);
		OutputFormatsTest.assertInOrder(page1, "Staff list", "Ann", "1200.0", "Bob", "1800.0", "Fay", "1500.0");
		// ISO-8859-1 maps each byte to one char, so content-stream operators can be searched as
		// text.
		String content = new String(reader.getPageContent(1), StandardCharsets.ISO_8859_1);
		// In PDF, RG sets the stroke colour and rg sets the fill colour; "0 0 1" is blue and "1 1
		// 0" is yellow.
		assertTrue("blue line", content.contains("0.0 0.0 1.0 RG"));
		assertTrue("yellow box", content.contains("1.0 1.0 0.0 rg"));
		PdfDictionary xobjects = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		// The check reads only the first XObject key on page 1, so the image must be that entry.
		PdfName im = (PdfName) xobjects.getKeys().iterator().next();
		// getPdfObject resolves the indirect reference to the XObject's dictionary before its
		// Subtype is read.
		assertEquals("the image", PdfName.IMAGE, ((PdfDictionary) PdfReader.getPdfObject(xobjects.get(im))).get(PdfName.SUBTYPE));
		String page2 = text.getTextFromPage(2), page3 = text.getTextFromPage(3);
		for (int t = 1; t <= 11; t++)
			assertTrue("Chart " + t, (t <= 6 ? page2 : page3).contains("Chart " + t));
		// a chart that cannot be drawn shows a message ("Insufficient height", ...) instead
		assertFalse(page2 + page3, (page2 + page3).contains("Insufficient"));
		assertTrue(page2.contains("Salary") && page2.contains("2,500"));

		// HTML shows each chart as a GIF that ChartRender drew: data in the first item colour (red),
		// not the light grey panel of an error message
		String[] files = op.getOutputFiles();
		// files[0] is the HTML page and files[t] is the GIF of chart t, giving 1 + 11 entries.
		assertEquals(12, files.length);
		assertEquals("staff.html", files[0]);
		for (int t = 1; t <= 11; t++)
		{
			assertTrue(OutputFormatsTest.read(html.getPath()).contains("<IMG SRC=\"" + files[t] + "\""));
			BufferedImage chart = ImageIO.read(new File(tmp.getRoot(), files[t]));
			// Pixel index i covers the image in row order: x = i % width, y = i / width.
			int red = 0, grey = 0, n = chart.getWidth() * chart.getHeight();
			for (int i = 0; i < n; i++)
			{
				Color c = new Color(chart.getRGB(i % chart.getWidth(), i / chart.getWidth()));
				if (c.getRed() > 180 && c.getGreen() < 80 && c.getBlue() < 80)
					red++;
				if (c.equals(Color.lightGray))
					grey++;
			}
			// Red must exceed 0.1% of the pixels; a 300 by 200 image, for example, needs more than
			// 60 red pixels.
			assertTrue("chart " + t + " red " + red, red > n / 1000);
			assertTrue("chart " + t + " grey " + grey, grey < n / 2);
		}
	}

	@Test
	public void pdfToAStreamThatCannotBeWrittenSaysSo() throws Exception
	{
		ACJOutputProcessor op = OutputFormatsTest.staffReport("Staff list", tmp.newFile("logo.gif"));
		// A stream whose every write throws stands in for an unwritable destination instead of a
		// file name.
		op.setPDFProperty("OutputStream", new OutputStream()
		{
			public void write(int b) throws IOException
			{
				throw new IOException("disk full");
			}
		});
		try
		{
			op.generatePDF();
			fail("written");
		}
		catch (RuntimeException ex)
		{
			// The expected message is the IOException's toString, which a RuntimeException built
			// from a cause takes as its message.
			assertEquals("java.io.IOException: disk full", ex.getMessage());
		}
	}

	@Test
	public void wrappedPdfLinesFitTheWidthAndATrailingSpaceAtTheEdgeIsKept() throws Exception
	{
		// Control insets are subtracted from the width, because the wrapped text must fit inside
		// them.
		Insets ins = Globals.getControlInsets();
		String[] texts = {"abcdefghij", "abc def "};
		// A width of 30 forces breaks inside the ten-letter word; a width of 18 puts the space
		// after "def" at the line's edge.
		int[] widths = {30, 18};
		for (int t = 0; t < texts.length; t++)
		{
			LinkList ll = new LinkList();
			AttrInfo ai = new AttrInfo(texts[t]);
			ai.setProperties("Helvetica", Font.PLAIN, 12, Color.black, null, 0, false);
			ll.addNode(ai);
			Vector v = LoadAFMFont.layoutLines(widths[t], ll, true);
			int end = 0;
			for (int i = 0; i < v.size(); i++)
			{
				LineInfo li = (LineInfo) v.elementAt(i);
				// Trimming keeps the trailing space out of the width measurement.
				String line = texts[t].substring(li.startOffset, li.iEnd).trim();
				assertTrue(line, new PDFFont(ai.getESLFont()).stringWidth(line) <= widths[t] - ins.left - ins.right);
				end = li.iEnd;
			}
			// The last line's iEnd must equal the text length, so the lines cover the whole
			// string, trailing space included.
			assertEquals(texts[t].length(), end);
		}
	}
}
