package com.obvivio.ereport.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvivio.ereport.common.IViewerInterface;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.engine.dathandler.FileDATReader;
import com.obvivio.ereport.engine.dathandler.URLDATReader;
import com.obvivio.ereport.engine.stub.DefaultReadOnlyStub;

import com.sun.net.httpserver.HttpServer;

import java.io.EOFException;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The engine reads a template, fills it from a JDBC data source and hands back pages that
 * hold the data, the groups, the formula results and the cross tab computed from it; the report
 * data file (JOI) written from them reads back with the same pages.
 */
public class ReportGenerationTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void templateFilledFromJdbcGivesPagesAndADataFileWithTheSamePages() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "EMP.DEPTID", false);
		r.tmg.setORDERBYClause("SEC_00", "EMP.DEPTID, EMP.ID");
		r.tmg.setDataField(r.control("DEPT", "GH"), "SEC_00", "EMP.DEPTID");
		r.formula("DEPT_SUM", "GF", "Sum(EMP.SAL)", "GF");
		r.formula("TOTAL", "RF", "Sum(SEC_00:EMP.SAL)", null);

		// salaries by department and year hired, laid out as GuiTemplate.exportCrosstab lays it
		r.tm.changeID(r.tm.createCrossTab(null, false), "XT");
		r.zone(r.tm.createDetail("XT"), "XTD");
		r.tmg.setORDERBYClause("XT", "EMP.DEPTID, EMP.HIRED");
		CrossTab ct = r.tm.getCrossTabReaderWriter("XT");
		String corner = ct.getStringAt(0, 0);
		String year = ct.getColumnId(1, false, true);
		ct.setGroupingCriteria(year, "Year(EMP.HIRED)", null);
		String dept = ct.getRowId(1, false, true);
		ct.setGroupingCriteria(dept, "EMP.DEPTID", null);
		String[] ids = {corner, year, dept, ct.getColumnHeaderId(corner), ct.getColumnFooterId(corner), ct.getRowHeaderId(corner),
			ct.getRowFooterId(corner), ct.getColumnHeaderId(year), ct.getColumnFooterId(year), ct.getRowHeaderId(dept), ct.getRowFooterId(dept)};
		for (int i = 0; i < ids.length; i++)
			ct.setBounds(ids[i], 0, 0, 40, 12);
		String cell = ct.addField(ct.getRowFooterId(dept), ct.getColumnFooterId(year), "EMP.SAL", "Sum(@)");
		String perYear = ct.addField(ct.getRowFooterId(corner), ct.getColumnFooterId(year), cell, "Sum(@)");
		String[] cells = {cell, perYear, ct.addField(ct.getRowFooterId(dept), ct.getColumnFooterId(corner), cell, "Sum(@)"),
			ct.addField(ct.getRowFooterId(corner), ct.getColumnFooterId(corner), perYear, "Sum(@)")};
		for (int i = 0; i < cells.length; i++)
			ct.setBounds(cells[i], 0, 0, 40, 12);

		File template = tmp.newFile("staff.xml");
		r.erw.writeTemplate(template.getPath(), 1);

		ACJEngine erw = new ACJEngine();
		erw.readTemplate(template.getPath());
		IViewerInterface vi = StaffReport.run(erw);

		assertEquals(1, vi.getPageCount());
		String page = StaffReport.page(vi, 0);
		// the zones of the cross tab are made while it prints, under ids of their own
		page = page.replaceAll("_ID[0-9]+ENDOFZONE", "XTZONE");
		assertTrue(page, page.startsWith("|RHENDOFZONE|SEC_00|PHENDOFZONE"
			+ "|1|1|DTLENDOFZONE|Ann|1200.0|DTLENDOFZONE|Bob|1800.0|DTLENDOFZONE|Fay|1500.0|GFENDOFZONE|4500.0"
			+ "|2|2|DTLENDOFZONE|Cid|900.0|GFENDOFZONE|900.0"
			+ "|3|3|DTLENDOFZONE|Dee|2500.0|DTLENDOFZONE|Eve|2100.0|GFENDOFZONE|4600.0|XTAB_SECTION_START|"));
		assertTrue(page, page.endsWith("|1999.0|2000.0|2001.0|2002.0|"
			+ "|XTZONE|1|||3000.0|1500.0|4500.0|XTZONE|2||||900.0|900.0|XTZONE|3|2500.0|2100.0|||4600.0"
			+ "|XTZONE||2500.0|2100.0|3000.0|2400.0|10000.0|XTAB_SECTION_END|RFENDOFZONE|10000.0|PFENDOFZONE|"));

		File joi = tmp.newFile("staff.joi");
		Files.write(joi.toPath(), vi.getOutputBytes());
		IViewerInterface saved = new DefaultReadOnlyStub(new FileDATReader(joi.getPath()));
		assertEquals(1, saved.getPageCount());
		assertEquals(page, StaffReport.page(saved, 0).replaceAll("_ID[0-9]+ENDOFZONE", "XTZONE"));
	}

	/** A data file that ends before its report header fails to open by URL, instead of opening with no report in it. */
	@Test
	public void anEmptyDataFileFailsToOpenByUrl() throws Exception
	{
		File joi = tmp.newFile("empty.joi");
		try {
			new DefaultReadOnlyStub(new URLDATReader(joi.toURI().toURL()));
			fail("opened");
		} catch (EOFException e) {
		}
	}

	/** A data file served without a content length (chunked, as many web servers send it) reads by URL as it was written. */
	@Test
	public void aDataFileServedWithoutALengthReadsByUrl() throws Exception
	{
		IViewerInterface vi = new StaffReport("SEC_00", "EMP.DEPTID", false).run();
		byte[] ba = vi.getOutputBytes();
		HttpServer hs = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		hs.createContext("/", x -> { x.sendResponseHeaders(200, 0); x.getResponseBody().write(ba); x.close(); });
		hs.start();
		try {
			IViewerInterface byUrl = new DefaultReadOnlyStub(new URLDATReader(new URL("http://localhost:" + hs.getAddress().getPort() + "/staff.joi")));
			assertEquals(StaffReport.page(vi, 0), StaffReport.page(byUrl, 0));
			assertArrayEquals(ba, byUrl.getOutputBytes());
		} finally {
			hs.stop(0);
		}
	}

	@Test
	public void takingTheDataFileLeavesTheTableOfContentsAsItWas() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "EMP.DEPTID", false);
		r.tmg.setORDERBYClause("SEC_00", "EMP.DEPTID, EMP.ID");
		IViewerInterface vi = r.run();

		String toc = toc(vi);
		vi.getOutputBytes();
		assertEquals(toc, toc(vi));
	}

	/** Where each entry of the table of contents starts and ends, as record indices. */
	private static String toc(IViewerInterface vi) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		for (Node n = vi.getTOC().getRoot(); n != null; n = n.getNext()) {
			TOCElement t = (TOCElement) n.getObject();
			sb.append(t.getPointer()).append('-').append(t.getAssociatedPointer()).append(' ');
		}
		return sb.toString();
	}
}
