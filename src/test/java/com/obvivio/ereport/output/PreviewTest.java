package com.obvivio.ereport.output;

import static com.obvivio.ereport.designer.DesignerTestBase.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.common.IViewerInterface;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The preview an embedding program gets from ACJOutputProcessor.getPreviewDevice, driven through
 * its toolbar, contents tree and dialogs, and printing to a stand-in printer: the JDK's PostScript
 * stream print service writing to a file. The report comes from the engine on the sample data: a
 * title, a header per department (EMP.DEPTID) and one employee per 200-point detail, so department
 * 1 fills page 1 and departments 2 and 3 page 2.
 */
public class PreviewTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	JFrame frame;
	ACJOutputProcessor op;
	OD_Preview prv;

	@Before
	public void display()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
	}

	@After
	public void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	public void previewShowsPagesGoesToPagesAndFollowsTheContents() throws Exception
	{
		show(120);
		assertEquals("Page 1 of 2", status());
		assertNotNull(prv.pPaper.iPage);
		assertTrue(shown().contains("Staff"));
		press(R_output.MNU_NEXT_PAGE);
		assertEquals("Page 2 of 2", status());
		assertTrue(shown().contains("Cid"));
		press(R_output.MNU_FIRST_PAGE);
		press(R_output.MNU_LAST_PAGE);
		assertEquals(1, prv.getPage());
		press(R_output.MNU_FIRST_PAGE);

		SwingUtilities.invokeLater(() -> press0(R_output.MNU_GOTO_PAGE));
		GotoPageDlg gpd = window(GotoPageDlg.class);
		SwingUtilities.invokeAndWait(() -> {
			gpd.scPage.setText("2");
			gpd.bOk.doClick();
		});
		assertEquals("Page 2 of 2", status());

		press(R_output.MNU_FIRST_PAGE);
		press(R_output.MNU_TOC_TOGGLE);
		assertEquals("Page 1 of 2", status());
		selectGroup("3");
		assertEquals("Page 2 of 2", status());
		assertTrue(shown().contains("Eve"));
		selectGroup("1");
		assertEquals(0, prv.getPage());
	}

	@Test
	public void printingReachesThePrinter() throws Exception
	{
		show(120);
		File ps = printer();
		press(R_output.MNU_PRINT);
		List<String> pages = printed(ps);
		assertEquals(2, pages.size());
		assertTrue(pages.get(0), pages.get(0).contains("Ann@"));
		assertTrue(pages.get(1), pages.get(1).contains("Eve@"));
	}

	/** The preview's Export button asks for a format and a file, and writes the report there. */
	@Test
	public void exportsFromThePreview() throws Exception
	{
		show(120);
		SwingUtilities.invokeLater(() -> press0(R_output.MNU_EXPORT));
		ExportDlg ed = window(ExportDlg.class);
		click(ed, ACJOutputProcessor.RM.getString(64));
		click(ed, "OK");
		// the file dialog opens on its file chooser
		JFileChooser fc = null;
		for (int i = 0; i < 200 && fc == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w.isShowing() && !all(w, JFileChooser.class).isEmpty())
					fc = all(w, JFileChooser.class).get(0);
		}
		File f = new File(tmp.getRoot(), "staff.csv");
		JFileChooser chooser = fc;
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
		for (int i = 0; i < 100 && !f.exists(); i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> { }); // the export writes the file on the event thread
		String csv = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(csv, csv.contains("Ann") && csv.contains("Eve"));
	}

	/** The contents' options (its popup menu) narrow the preview to the details of the department picked. */
	@Test
	public void contentsOptionsNarrowThePreview() throws Exception
	{
		show(120);
		press(R_output.MNU_TOC_TOGGLE);
		selectGroup("3");
		JTree t = prv.tp.getTreeComponent();
		SwingUtilities.invokeAndWait(() -> t.dispatchEvent(
			new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		SwingUtilities.invokeLater(() ->
			((JMenuItem) MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements()[0]).doClick());
		TOCOptionDlg dlg = window(TOCOptionDlg.class);
		SwingUtilities.invokeAndWait(() -> {
			dlg.cbDetails.setSelected(true);
			dlg.bOk.doClick();
		});
		assertEquals("Page 1 of 1", status());
		assertTrue(shown().contains("Eve"));
		assertFalse(shown().contains("Cid"));
		selectGroup("2");
		assertTrue(shown().contains("Cid"));
		assertFalse(shown().contains("Eve"));
	}

	/** A program moves the preview through the processor's page calls, within the report's pages. */
	@Test
	public void processorMovesThePreview() throws Exception
	{
		show(120);
		boolean[] set = new boolean[2];
		SwingUtilities.invokeAndWait(() -> {
			set[0] = op.prv_setActivePage(1);
			set[1] = op.prv_setActivePage(2);
		});
		assertTrue(set[0]);
		assertEquals(1, op.prv_getActivePage());
		assertEquals(false, set[1]);
		assertEquals("Page 2 of 2", status());
		SwingUtilities.invokeAndWait(() -> op.prv_setPrevPage());
		assertEquals(0, op.prv_getActivePage());
	}

	/** A report wider than the paper is split into pages across, on screen and on paper. */
	@Test
	public void widePagesSplitAcross() throws Exception
	{
		show(700);
		assertEquals("Page 1 (a/b) of 2", status());
		press(R_output.MNU_NEXT_PAGE);
		assertEquals("Page 1 (b/b) of 2", status());
		assertTrue(shown().contains("1200.0"));
		press(R_output.MNU_NEXT_PAGE);
		assertEquals("Page 2 (a/b) of 2", status());
		press(R_output.MNU_LAST_PAGE);
		assertEquals("Page 2 (b/b) of 2", status());
		press(R_output.MNU_PREV_PAGE);
		assertEquals("Page 2 (a/b) of 2", status());

		File ps = printer();
		press(R_output.MNU_PRINT);
		List<String> pages = printed(ps);
		assertEquals(4, pages.size());
		// the salaries, 700 points right of the margin, come 540 points (one printable width) left
		assertTrue(pages.get(1), pages.get(1).contains("1200.0@198 "));
		assertTrue(pages.get(3), pages.get(3).contains("900.0@198 "));
	}

	/** A program printing through the processor's API picks the pages of one report to print. */
	@Test
	public void printsThePagesAsked() throws Exception
	{
		List<String> pages = print("2");
		assertEquals(1, pages.size());
		assertTrue(pages.get(0), pages.get(0).contains("Cid@"));
		// the next report, on a new engine, prints whole
		assertEquals(2, print(null).size());
	}

	/** A page asked of a report wider than the paper prints with all its pages across. */
	@Test
	public void printsThePagesAskedWithTheirPagesAcross() throws Exception
	{
		List<String> pages = print("2", 700);
		assertEquals(2, pages.size());
		assertTrue(pages.get(0), pages.get(0).contains("Cid@"));
		assertTrue(pages.get(1), pages.get(1).contains("900.0@198 "));
	}

	List<String> print(String pagesToPrint) throws Exception
	{
		return print(pagesToPrint, 120);
	}

	List<String> print(String pagesToPrint, double salaryX) throws Exception
	{
		op = new ACJOutputProcessor();
		op.setReportData(report(salaryX), null);
		File f = tmp.newFile();
		op.setPRINTERProperty("PrinterJob", printJob(f));
		op.setPRINTERProperty("SilentPrint", Boolean.TRUE);
		if (pagesToPrint != null)
			op.setPRINTERProperty("PagesToPrint", pagesToPrint);
		assertNotNull(op.generatePRINTOUT());
		return printed(f);
	}

	/** The preview and its rulers scale with the zoom picked in the toolbar. */
	@Test
	public void zoomScalesThePage() throws Exception
	{
		show(120);
		int x100 = firstInk();
		double tenth = prv.rHorz.getPixelsPerTenth();
		SwingUtilities.invokeAndWait(() -> prv.lZoom.setSelectedItem("200%"));
		assertEquals(200, prv.getZoom());
		assertEquals("200%", prv.sb.getFieldValue(4));
		assertEquals(2 * tenth, prv.rHorz.getPixelsPerTenth(), 0.01);
		assertEquals(2 * x100, firstInk(), 2);
		SwingUtilities.invokeAndWait(() -> prv.lZoom.setSelectedItem("50%"));
		assertEquals(x100 / 2, firstInk(), 2);
	}

	/** The left edge of the title, in pixels from the paper panel's left. */
	int firstInk() throws Exception
	{
		BufferedImage bi = new BufferedImage(prv.pPaper.getWidth(), prv.pPaper.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> prv.pPaper.paint(bi.getGraphics()));
		for (int x = 0; x < bi.getWidth(); x++)
			for (int y = 0; y < bi.getHeight(); y++)
				if ((bi.getRGB(x, y) & 0xff) < 80)
					return x;
		throw new AssertionError("nothing drawn");
	}

	/** The engine's report on the sample data, its salary column at salaryX points, in a preview. */
	void show(double salaryX) throws Exception
	{
		op = new ACJOutputProcessor();
		op.setReportData(report(salaryX), op.getPreviewDevice());
		prv = (OD_Preview) op.getPreviewDevice();
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			frame.getContentPane().add(prv);
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> {
			try {
				op.refreshReport(false);
			}
			catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
	}

	static IViewerInterface report(double salaryX) throws Exception
	{
		ACJEngine erw = new ACJEngine();
		JDBCHandler h = new JDBCHandler();
		h.setProperties(SampleDatabase.DRIVER, SampleDatabase.url("preview"), SampleDatabase.USER, SampleDatabase.PASSWORD);
		erw.setDataSource(h);
		TmplMgr tm = erw.getTmplMgr();
		Object rh = tm.createReportHeader();
		tm.setZoneHeight(rh, 40);
		Object title = tm.createControl(rh);
		tm.setLabel(title, "Staff");
		tm.setBounds(title, new Bounds(0, 0, 200, 20));
		Object sec = tm.createSection(null, false);
		tm.setPredefinedQuery(sec, "SELECT NAME, SAL, DEPTID FROM EMP ORDER BY DEPTID, NAME");
		Object gh = tm.setGroupHdrFtr(sec, 1, "DEPTID", false).elementAt(0);
		tm.setZoneHeight(gh, 30);
		field(tm, gh, sec, "DEPTID", 0);
		Object det = tm.createDetail(sec);
		tm.setZoneHeight(det, 200);
		field(tm, det, sec, "NAME", 0);
		field(tm, det, sec, "SAL", salaryX);
		return erw.generateReport();
	}

	static void field(TmplMgr tm, Object zone, Object sec, String column, double x)
	{
		Object f = tm.createControl(zone);
		tm.setField(f, sec, column);
		tm.setBounds(f, new Bounds(x, 0, 60, 16));
	}

	String status() throws Exception
	{
		String[] s = new String[1];
		SwingUtilities.invokeAndWait(() -> s[0] = prv.sb.getFieldValue(0));
		return s[0];
	}

	/** The texts of the controls on the page shown. */
	List<String> shown()
	{
		List<String> l = new ArrayList<String>();
		for (Object o : prv.getPageInfo().getControls())
			l.add(String.valueOf(((Control) o).getObject()));
		return l;
	}

	/** Presses the toolbar button for this command, as the mouse does (the toolbar fires on release). */
	void press(int command) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> press0(command));
	}

	void press0(int command)
	{
		String s = ACJOutputProcessor.RM.getString(command);
		for (AbstractButton c : all(prv.tBar, AbstractButton.class))
			if (s.equals(c.getActionCommand())) {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
				return;
			}
		throw new AssertionError("no toolbar button " + s);
	}

	/** Clicks the table of contents entry of this department. */
	void selectGroup(String value) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JTree t = prv.tp.getTreeComponent();
			for (int i = 0; i < t.getRowCount(); i++)
				if (value.equals(String.valueOf(((TOCElement) t.getPathForRow(i).getLastPathComponent()).getValue()))) {
					t.setSelectionRow(i);
					return;
				}
			throw new AssertionError("no contents entry " + value);
		});
	}

	/** Clicks the button with this text in the window, without waiting for what it opens. */
	static void click(Container c, String text)
	{
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText().trim())) {
				SwingUtilities.invokeLater(b::doClick);
				return;
			}
		throw new AssertionError("no button " + text);
	}

	<T extends Window> T window(Class<T> type) throws Exception
	{
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName());
	}

	/** Hands the preview a silent print job on the stand-in printer; returns the printer's file. */
	File printer() throws Exception
	{
		File f = tmp.newFile("out.ps");
		prv.outputProperties.put("PRINTER_PRINTERJOB", printJob(f));
		prv.outputProperties.put("PRINTER_SILENT_PRINTING", Boolean.TRUE);
		return f;
	}

	/** A print job on the JDK's PostScript stream printer, writing to this file. */
	static PrinterJob printJob(File f) throws Exception
	{
		StreamPrintServiceFactory[] fs = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
			DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
		PrinterJob pj = PrinterJob.getPrinterJob();
		pj.setPrintService(fs[0].getPrintService(new FileOutputStream(f)));
		return pj;
	}

	/** Waits for the PostScript job to end; per sheet, its texts as "text@x", x in points from the paper's left. */
	static List<String> printed(File f) throws Exception
	{
		String s = "";
		for (int i = 0; i < 600 && !s.contains("%%EOF"); i++) {
			Thread.sleep(50);
			s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
		}
		assertTrue("print job ended", s.contains("%%EOF"));
		List<String> pages = new ArrayList<String>();
		String[] parts = s.split("%%Page:");
		// a text is drawn after the matrix [scale 0 0 scale dx dy] concat that places it
		Pattern p = Pattern.compile("\\[([-0-9.]+) \\S+ \\S+ \\S+ ([-0-9.]+) \\S+\\] concat|<([0-9a-f]+)> \\S+ ([-0-9.]+) \\S+ S");
		for (int i = 1; i < parts.length; i++) {
			StringBuilder sb = new StringBuilder();
			double scale = 1, dx = 0;
			for (Matcher m = p.matcher(parts[i]); m.find(); ) {
				if (m.group(1) != null) {
					scale = Double.parseDouble(m.group(1));
					dx = Double.parseDouble(m.group(2));
					continue;
				}
				String hex = m.group(3);
				for (int k = 0; k < hex.length(); k += 2)
					sb.append((char) Integer.parseInt(hex.substring(k, k + 2), 16));
				sb.append('@').append(Math.round(Double.parseDouble(m.group(4)) + dx / scale)).append(' ');
			}
			pages.add(sb.toString());
		}
		return pages;
	}
}
