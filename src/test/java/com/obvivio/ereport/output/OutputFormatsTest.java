/*
 * Builds small reports directly through TmplMgr and TemplateManager, fills them from the sample
 * database in filled, and drives ACJOutputProcessor to write HTML, DHTML, CSV, XML, Excel, PDF and
 * JOI files into a temporary folder. Each file is read back with a helper that turns it into a
 * string (read, xmlText, cells, placement) and checked, usually with assertInOrder. Mailing is
 * tested against serveOneMail, a one-session SMTP responder on a loopback socket, whose recorded
 * dialogue is searched for the envelope, the headers and the base64 attachments. logo supplies a
 * green GIF that the Excel checks look for among the workbook's pictures.
 */
package com.obvivio.ereport.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.TemplateManager;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.dathandler.StreamDATReader;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.stub.DefaultReadOnlyStub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The file outputs of ACJOutputProcessor, and mailing, for a staff list the engine fills from the
 * sample data: a title, then one row (NAME, SAL) per employee.
 */
public class OutputFormatsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each employee's CSV line, both values in double quotes, lines ending in "\n"; the tests put
	 * the expected title line in front.
	 */
	static final String ROWS = "\"Ann\",\"1200.0\"\n\"Bob\",\"1800.0\"\n\"Cid\",\"900.0\"\n\"Dee\",\"2500.0\"\n"
		+ "\"Eve\",\"2100.0\"\n\"Fay\",\"1500.0\"\n";

	/** The staff list; the header shows the image file logo (a URL) right of the title. */
	static ACJOutputProcessor staffReport(String sTitle, File logo) throws Exception
	{
		ACJEngine engine = new ACJEngine();
		TmplMgr tm = engine.getTmplMgr();
		TemplateManager tmg = engine.getTemplateManager();
		Object header = tm.createReportHeader();
		tmg.setZoneHeight(header, 0.4);
		Object title = tm.createControl(header);
		tmg.setLabel(title, sTitle);
		tmg.setBounds(title, new Bounds(0.1, 0.05, 6, 0.3));
		Object image = tm.createControl(header);
		tm.setImageURL(image, logo.toURI().toURL().toString());
		tmg.setBounds(image, new Bounds(6.5, 0.05, 0.6, 0.3));
		tmg.setZoneHeight(tm.createPageHeader(), 0.1);
		Object staff = tm.createSection(null, false);
		// ORDER BY ID fixes the row order that ROWS and the data arrays list.
		tm.setPredefinedQuery(staff, "SELECT NAME, SAL FROM EMP ORDER BY ID");
		Object row = tm.createDetail(staff);
		tmg.setZoneHeight(row, 0.3);
		Object name = tm.createControl(row);
		// The column names are the bare names from the query's select list, given with the section
		// object.
		tmg.setDataField(name, staff, "NAME");
		tmg.setBounds(name, new Bounds(0.1, 0, 2, 0.25));
		Object sal = tm.createControl(row);
		tmg.setDataField(sal, staff, "SAL");
		tmg.setBounds(sal, new Bounds(2.5, 0, 2, 0.25));
		tmg.setZoneHeight(tm.createPageFooter(), 0.1);
		tmg.setZoneHeight(tm.createReportFooter(), 0.1);
		return filled(engine);
	}

	/** The output of the report laid out in engine, filled from the sample database. */
	static ACJOutputProcessor filled(ACJEngine engine) throws Exception
	{
		JDBCHandler jdbc = new JDBCHandler();
		// The data source is set before generateReport, and each call builds a new processor over
		// a newly generated report.
		jdbc.setProperties(SampleDatabase.DRIVER, SampleDatabase.url("formats"), SampleDatabase.USER, SampleDatabase.PASSWORD);
		engine.setDataSource(jdbc);
		ACJOutputProcessor op = new ACJOutputProcessor();
		op.setReportData(engine.generateReport());
		return op;
	}

	@Test
	public void htmlDhtmlCsvXmlAndExcelHoldTheReport() throws Exception
	{
		ACJOutputProcessor op = staffReport("Staff list", logo());
		String dir = tmp.getRoot().getPath() + File.separator;
		op.setHTMLProperty("FileName", dir + "staff.html");
		op.generateHTML();
		op.setDHTMLProperty("FileName", dir + "dstaff.html");
		op.generateDHTML();
		op.setCSVProperty("FileName", dir + "staff.csv");
		op.generateCSV();
		// the preview's export to XML
		Properties xml = new Properties();
		xml.put("XML_OUTPUT_DESCRIPTOR", dir + "staff.xml");
		// XML goes through the virtual output's generateXML, with the target file named by the
		// XML_OUTPUT_DESCRIPTOR property.
		op.getVirtualOutput().generateXML(null, xml);
		op.setExcelProperty("FileName", dir + "staff.xls");
		op.generateExcel();
		// The property stays set on op, so only this second generateExcel takes the older output.
		op.setExcelProperty("MaintainPreview", Boolean.TRUE);	// the older Excel output, OD_Excel
		op.setExcelProperty("FileName", dir + "staff5.xls");
		op.generateExcel();

		String[] data = {"Staff list", "Ann", "1200.0", "Bob", "1800.0", "Cid", "900.0", "Dee", "2500.0", "Eve", "2100.0", "Fay", "1500.0"};
		assertInOrder(read(dir + "staff.html"), data);
		assertInOrder(read(dir + "dstaff.html"), data);
		assertInOrder(xmlText(dir + "staff.xml"), data);
		// CSV is compared exactly: the title on a line of its own, then one line per employee.
		assertEquals("\"Staff list\"\n" + ROWS, read(dir + "staff.csv"));
		for (String xls : new String[] {"staff.xls", "staff5.xls"})
		{
			assertEquals(xls, "Staff list|Ann|1200.0|Bob|1800.0|Cid|900.0|Dee|2500.0|Eve|2100.0|Fay|1500.0|", cells(dir + xls));
			try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(dir + xls)))
			{
				// Each workbook must hold exactly one picture, and its centre pixel, (20, 10) for
				// the 40 by 20 logo, must be green, showing that the logo itself was embedded.
				assertEquals(xls, 1, wb.getAllPictures().size());
				BufferedImage picture = ImageIO.read(new ByteArrayInputStream(wb.getAllPictures().get(0).getData()));
				assertEquals(xls + " shows the logo", Color.green, new Color(picture.getRGB(picture.getWidth() / 2, picture.getHeight() / 2)));
			}
		}
	}

	@Test
	public void mailedReportReachesTheServerWithTheReportAttached() throws Exception
	{
		ACJOutputProcessor op = staffReport("Staff list", logo());
		// Port 0 lets the system choose a free port; the socket listens on loopback only with a
		// backlog of one.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		StringBuffer dialogue = new StringBuffer();
		// The server runs on its own thread because generateEMAIL blocks while it talks to it.
		Thread smtp = new Thread(() -> serveOneMail(server, dialogue));
		smtp.start();
		op.setEMAILProperty("SMTPServer", server.getInetAddress().getHostAddress() + ":" + server.getLocalPort());
		op.setEMAILProperty("SenderEmail", "reports@example.com");
		Vector to = new Vector();
		to.addElement("boss@example.com");
		to.addElement("clerk@example.com");
		op.setEMAILProperty("Recipients", to);
		op.setEMAILProperty("Subject", "Staff");
		// ReportTypes is a bit mask; ORing three constants asks for the CSV, PDF and JOI
		// attachments the assertions below decode.
		op.setEMAILProperty("ReportTypes", Integer.valueOf(ACJConstants.CSV | ACJConstants.PDF | ACJConstants.JOI));
		op.generateEMAIL();
		// The join timeout keeps a stalled session from hanging the test; closing the server
		// afterwards frees the port.
		smtp.join(10000);
		server.close();

		String mail = dialogue.toString();
		// readLine strips the CR, and serveOneMail leaves out the HELO line, so the envelope
		// commands appear as consecutive "\n"-ended lines.
		assertTrue(mail, mail.contains("MAIL FROM:<reports@example.com>\nRCPT TO:<boss@example.com>\nRCPT TO:<clerk@example.com>\nDATA\n"));
		assertTrue(mail, mail.contains("\nSubject: Staff\n"));
		assertEquals("\"Staff list\"\n" + ROWS, new String(attachment(mail, "csv"), StandardCharsets.UTF_8));
		assertTrue(new PdfTextExtractor(new PdfReader(attachment(mail, "pdf"))).getTextFromPage(1).contains("Staff list"));
		// the JOI attachment opens as a report and keeps the recipients as its own format stores them
		ACJOutputProcessor joi = new ACJOutputProcessor();
		// The decoded JOI bytes are read as a stream and wrapped in a read-only stub, as a report
		// opened from a file would be.
		joi.setReportData(new DefaultReadOnlyStub(new StreamDATReader(new ByteArrayInputStream(attachment(mail, "joi")))));
		assertEquals(1, joi.getVirtualOutput().getPageCount());
		assertEquals("boss@example.com,clerk@example.com", joi.getEMAILProperty("Recipients"));
		// The message must end with the lone dot that closes DATA, followed by QUIT.
		assertTrue(mail, mail.endsWith("\n.\nQUIT\n"));
	}

	/** The decoded attachment whose file name has this extension. */
	private static byte[] attachment(String mail, String ext)
	{
		// The pattern finds a filename with the given extension, skips the rest of that part's
		// headers up to the blank line, and captures the base64 lines up to the next "--"
		// boundary; the MIME decoder ignores the line breaks inside.
		Matcher m = Pattern.compile("filename=\"[^\"]+\\." + ext + "\"\n.*?\n\n([A-Za-z0-9+/=\n]+)\n--", Pattern.DOTALL).matcher(mail);
		assertTrue(mail, m.find());
		return Base64.getMimeDecoder().decode(m.group(1));
	}

	@Test
	public void mailWithNoRecipientsSaysSo() throws Exception
	{
		ACJOutputProcessor op = staffReport("Staff list", logo());
		// Nothing listens on port 1; the assertion expects the recipients error rather than a
		// connection failure.
		op.setEMAILProperty("SMTPServer", "127.0.0.1:1");
		op.setEMAILProperty("SenderEmail", "reports@example.com");
		op.setEMAILProperty("ReportTypes", Integer.valueOf(ACJConstants.CSV));
		try
		{
			op.generateEMAIL();
			fail("sent");
		}
		catch (RuntimeException ex)
		{
			assertEquals(ACJOutputProcessor.RM.getString(R_output.ERR_RECIPIENTS_NOTSET), ex.getMessage());
		}
	}

	@Test
	public void joiWrittenWithFilesToAttachOpensAgainAndKeepsThem() throws Exception
	{
		ACJOutputProcessor op = staffReport("Staff list", logo());
		String dir = tmp.getRoot().getPath() + File.separator;
		Vector files = new Vector();
		files.addElement(tmp.newFile("note.txt").getPath());
		files.addElement(tmp.newFile("other.txt").getPath());
		op.setEMAILProperty("FilesToAttach", files);	// drops EMAIL_REPORTTYPES
		op.setJOIProperty("FileName", dir + "staff.joi");
		op.generateJOI();
		ACJOutputProcessor joi = new ACJOutputProcessor();
		// The report is reopened from the JOI file alone, and a CSV generated from it must match
		// the original rows.
		joi.setJOISource(dir + "staff.joi");
		joi.setCSVProperty("FileName", dir + "staff.csv");
		joi.generateCSV();
		assertEquals("\"Staff list\"\n" + ROWS, read(dir + "staff.csv"));
		// The attachments come back as one string, the two paths joined by a comma.
		assertEquals(files.get(0) + "," + files.get(1), joi.getVirtualOutput().getOutputProperties().get("EMAIL_ATTACHMENTS"));
	}

	/**
	 * Text with a quote, an apostrophe, parentheses, markup characters and letters outside ASCII
	 * keeps its meaning: the CSV doubles its text qualifier (any separator and qualifier), HTML and
	 * XML escape it, XML is written in the character set it declares, PDF shows it.
	 */
	@Test
	public void specialTextKeepsItsMeaningInEachFormat() throws Exception
	{
		// The title carries characters each format has to quote or escape: an apostrophe, double
		// quotes, parentheses, &, <, > and two letters outside ASCII.
		String title = "O'Neil (M\u00fcller), \"Jr\" & <Co> caf\u00e9";
		ACJOutputProcessor op = staffReport(title, logo());
		String dir = tmp.getRoot().getPath() + File.separator;
		// UTF-8 matches the way read decodes the file, so the accented letters compare equal.
		op.setCSVProperty("Encoding", "UTF-8");
		op.setCSVProperty("FileName", dir + "staff.csv");
		op.generateCSV();
		// Semicolon separator and apostrophe qualifier: the apostrophe in O'Neil is doubled to
		// 'O''Neil', while the title's comma is no longer the separator and stays as it is.
		op.generateCSV(dir + "semicolon.csv", null, ";", "'");
		op.setHTMLProperty("FileName", dir + "staff.html");
		op.generateHTML();
		Properties xml = new Properties();
		xml.put("XML_OUTPUT_DESCRIPTOR", dir + "staff.xml");
		op.getVirtualOutput().generateXML(null, xml);
		op.setPDFProperty("FileName", dir + "staff.pdf");
		op.generatePDF();

		// With the double quote as the qualifier, "Jr" inside the text becomes ""Jr"".
		assertEquals("\"O'Neil (M\u00fcller), \"\"Jr\"\" & <Co> caf\u00e9\"\n" + ROWS, read(dir + "staff.csv"));
		assertEquals("'O''Neil (M\u00fcller), \"Jr\" & <Co> caf\u00e9'\n" + ROWS.replace('"', '\'').replace(',', ';'), read(dir + "semicolon.csv"));
		// HTML escapes the apostrophe, the quotes, & and the angle brackets, but the letters
		// outside ASCII appear as they are.
		assertTrue(read(dir + "staff.html").contains("O&#39;Neil (M\u00fcller), &quot;Jr&quot; &amp; &lt;Co&gt; caf\u00e9"));
		// The SAX parser decodes entities and the declared charset, so the exact title has to come
		// back.
		assertTrue(xmlText(dir + "staff.xml").contains(title));
		assertTrue(new PdfTextExtractor(new PdfReader(dir + "staff.pdf")).getTextFromPage(1).contains(title));
	}

	/** A report using as many colours as an Excel palette holds (56) is written in both Excel outputs. */
	@Test
	public void excelTakesAsManyColoursAsItsPaletteHolds() throws Exception
	{
		ACJEngine engine = new ACJEngine();
		TmplMgr tm = engine.getTmplMgr();
		TemplateManager tmg = engine.getTemplateManager();
		Object header = tm.createReportHeader();
		// Six inches holds 27 rows of labels 0.2 apart plus the End label at 5.6.
		tmg.setZoneHeight(header, 6);
		// 54 colours of text, and the two every report uses, make 56
		for (int i = 0; i < 54; i++)
		{
			Object text = tm.createControl(header);
			tmg.setLabel(text, "C" + i);
			// The red component 10 + 4i runs from 10 to 222, a different value for each of the 54
			// labels.
			tm.setFontColor(text, new Color(10 + 4 * i, 0, 100));
			// Labels alternate between two columns at x 0.1 and 3.1, two per row: i = 5 goes to x
			// 3.1, y 0.4.
			tmg.setBounds(text, new Bounds(0.1 + (i % 2) * 3, 0.2 * (i / 2), 2, 0.15));
		}
		Object end = tm.createControl(header);
		tmg.setLabel(end, "End");
		tmg.setBounds(end, new Bounds(0.1, 5.6, 2, 0.15));
		ACJOutputProcessor op = filled(engine);
		String dir = tmp.getRoot().getPath() + File.separator;
		op.setExcelProperty("FileName", dir + "colours.xls");
		op.generateExcel();
		op.setExcelProperty("MaintainPreview", Boolean.TRUE);	// the older Excel output, OD_Excel
		op.setExcelProperty("FileName", dir + "colours5.xls");
		op.generateExcel();

		for (String xls : new String[] {"colours.xls", "colours5.xls"})
		{
			String cells = cells(dir + xls);
			// Only the first two and the last two cells are checked, enough to show both writers
			// reached the end.
			assertTrue(xls + ": " + cells, cells.startsWith("C0|C1|") && cells.endsWith("C53|End|"));
		}
	}

	/** A report longer than an Excel sheet's 65536 rows stops with the sheet's error instead of hanging. */
	@Test(timeout = 60000)
	public void excelLongerThanASheetSaysSo() throws Exception
	{
		ACJEngine engine = new ACJEngine();
		TmplMgr tm = engine.getTmplMgr();
		TemplateManager tmg = engine.getTemplateManager();
		Object staff = tm.createSection(null, false);
		// The five-way cross join of EMP multiplies its rows; with the six employees it gives 6^5
		// = 7776 records, which with the 1.6-inch detail zone the test expects to run past the
		// sheet's rows.
		tm.setPredefinedQuery(staff, "SELECT A.NAME FROM EMP A, EMP B, EMP C, EMP D, EMP E");
		Object row = tm.createDetail(staff);
		tmg.setZoneHeight(row, 1.6);
		Object name = tm.createControl(row);
		tmg.setDataField(name, staff, "NAME");
		tmg.setBounds(name, new Bounds(0.1, 0, 2, 0.25));
		ACJOutputProcessor op = filled(engine);
		op.setExcelProperty("FileName", tmp.getRoot().getPath() + File.separator + "long.xls");
		try
		{
			op.generateExcel();
			fail("written");
		}
		catch (RuntimeException ex)
		{
			// Only the start of the message is checked, so the exact failing row is not pinned.
			assertTrue(ex.getMessage(), ex.getMessage().startsWith("Invalid cell: row 655"));
		}
	}

	/** The XML output places a text at the top unless the control is aligned to the bottom. */
	@Test
	public void xmlTellsTheVerticalPlacementOfText() throws Exception
	{
		ACJEngine engine = new ACJEngine();
		TmplMgr tm = engine.getTmplMgr();
		TemplateManager tmg = engine.getTemplateManager();
		Object header = tm.createReportHeader();
		tmg.setZoneHeight(header, 0.5);
		Object up = tm.createControl(header);
		tmg.setLabel(up, "Up");
		tmg.setBounds(up, new Bounds(0.1, 0.05, 2, 0.4));
		Object down = tm.createControl(header);
		tmg.setLabel(down, "Down");
		tm.setAlignment(down, ACJConstants.BOTTOMLEFT);
		tmg.setBounds(down, new Bounds(3, 0.05, 2, 0.4));
		ACJOutputProcessor op = filled(engine);
		String file = tmp.getRoot().getPath() + File.separator + "placed.xml";
		Properties xml = new Properties();
		xml.put("XML_OUTPUT_DESCRIPTOR", file);
		op.getVirtualOutput().generateXML(null, xml);

		// ISO-8859-1 decodes any byte, which is enough for matching the ASCII markup the regex
		// looks for.
		String s = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.ISO_8859_1);
		assertEquals("AlignTop", placement(s, "Up"));
		assertEquals("AlignBottom", placement(s, "Down"));
	}

	/** An image control whose image was not found is sized as the missing-image picture. */
	@Test
	public void imageNotFoundIsSizedAsTheMissingImage()
	{
		Control c = new Control();
		c.setBounds(0, 0, 72, 72);
		c.setObject(new ClassifiedObject(ClassifiedObject.IMAGE));
		c.calculateScaledDims(72);
		// The check asks only for a non-null size with a positive width, whatever its exact value.
		assertTrue(c.dimOfScaledImage != null && c.dimOfScaledImage.width > 0);
	}

	/** The vertical placement the XML gives the text control showing this text. */
	static String placement(String xml, String text)
	{
		// The regex captures the TextPlacement.Vertical value, then skips to the end of that start
		// tag and requires the exact text before </TextControl>; the text goes into the pattern
		// unquoted, so it must not hold regex metacharacters.
		Matcher m = Pattern.compile("TextPlacement\\.Vertical=\"(\\w+)\"[^<]*>" + text + "</TextControl>").matcher(xml);
		assertTrue(xml, m.find());
		return m.group(1);
	}

	/** A 40 by 20 green GIF. */
	File logo() throws Exception
	{
		BufferedImage logo = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = logo.createGraphics();
		g.setColor(Color.green);
		g.fillRect(0, 0, 40, 20);
		g.dispose();
		// TemporaryFolder.newFile refuses a name that already exists, so logo can be called once
		// per test.
		File f = tmp.newFile("logo.gif");
		ImageIO.write(logo, "gif", f);
		return f;
	}

	static void assertInOrder(String text, String... parts)
	{
		// Each part is searched from the end of the previous match, so the parts must appear in
		// this order without overlapping, with anything between them: in "abc", "a" then "c"
		// passes, "c" then "a" fails.
		int at = 0;
		for (String part : parts)
		{
			int i = text.indexOf(part, at);
			assertTrue(part + " in " + text, i >= 0);
			at = i + part.length();
		}
	}

	static String read(String file) throws Exception
	{
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
	}

	/** The text of an XML file read as its declaration says, without its DTD. */
	static String xmlText(String file) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		SAXParserFactory.newInstance().newSAXParser().parse(new File(file), new DefaultHandler()
		{
			// An empty entity source stands in for the DTD the file refers to, so parsing needs no
			// DTD file.
			public InputSource resolveEntity(String publicId, String systemId)
			{
				return new InputSource(new StringReader(""));
			}

			public void characters(char[] ch, int start, int length)
			{
				// All character data is appended with no separator between nodes, giving one
				// string for assertInOrder and contains.
				sb.append(ch, start, length);
			}
		});
		return sb.toString();
	}

	/** The non-blank cells of the first sheet, row by row, each followed by "|". */
	static String cells(String file) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file)))
		{
			// Only the first sheet is read; cells whose text is empty are skipped, so blank
			// padding cells add nothing.
			for (Row r : wb.getSheetAt(0))
				for (Cell c : r)
					if (c.toString().length() > 0)
						sb.append(c).append('|');
		}
		return sb.toString();
	}

	/** A plain SMTP server for one session: answers every command and records what it is sent. */
	static void serveOneMail(ServerSocket server, StringBuffer dialogue)
	{
		try (Socket s = server.accept())
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			OutputStream out = s.getOutputStream();
			// An SMTP client waits for a 220 greeting before sending its first command.
			out.write("220 stand-in\r\n".getBytes(StandardCharsets.ISO_8859_1));
			boolean data = false;
			for (String line; (line = in.readLine()) != null;)
			{
				if (!line.startsWith("HELO"))
					dialogue.append(line).append('\n');
				// Inside DATA only the closing "." gets a reply; outside it, DATA gets 354, QUIT
				// 221 and every other command 250.
				String reply = data ? (line.equals(".") ? "250 queued" : null) : line.equals("DATA") ? "354 go on" : line.equals("QUIT") ? "221 bye" : "250 ok";
				// The flag turns on after DATA and off after the lone "."; message lines in
				// between are recorded but not answered.
				data = data ? !line.equals(".") : line.equals("DATA");
				if (reply != null)
					out.write((reply + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
				// Stopping after QUIT closes the socket and ends the thread that the test joins.
				if (line.equals("QUIT"))
					break;
			}
		}
		catch (Exception ex)
		{
			// A failure is written into the dialogue, so it shows up in the assertion messages
			// that print the mail.
			dialogue.append(ex);
		}
	}
}
