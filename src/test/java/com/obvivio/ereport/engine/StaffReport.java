package com.obvivio.ereport.engine;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.common.IViewerInterface;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.dathandler.BaseDATReader;
import com.obvivio.ereport.engine.dathandler.DATMemoryRecord;
import com.obvivio.ereport.engine.lib.Bounds;

import java.util.Vector;

/**
 * The engine tests' report over the sample EMP table, built as the designer's
 * GuiTemplate.exportTemplate builds one: through the engine's TmplMgr and TemplateManager. A
 * section with a detail zone (NAME, SAL) and one group, then report and page headers and footers;
 * every zone 0.25 inch high.
 */
public final class StaffReport
{
	final ACJEngine erw = new ACJEngine();
	final TmplMgr tm = erw.getTmplMgr();
	final TemplateManager tmg = erw.getTemplateManager();

	StaffReport(String sectionId, String criteria, boolean bFormula)
	{
		tm.changeID(tm.createSection(null, false), sectionId);
		zone(tm.createDetail(sectionId), "DTL");
		Vector v = tm.setGroupHdrFtr(sectionId, 1, criteria, bFormula);
		zone(v.elementAt(0), "GH");
		zone(v.elementAt(1), "GF");
		zone(tm.createReportHeader(), "RH");
		zone(tm.createPageHeader(), "PH");
		zone(tm.createPageFooter(), "PF");
		zone(tm.createReportFooter(), "RF");
		tmg.setDataField(control("NAME", "DTL"), sectionId, "EMP.NAME");
		tmg.setDataField(control("SAL", "DTL"), sectionId, "EMP.SAL");
	}

	void zone(Object id, String name)
	{
		tm.changeID(id, name);
		tmg.setZoneHeight(name, 0.25);
	}

	Object control(String id, String zone)
	{
		Object o = tmg.createControl(id, zone);
		tmg.setBounds(o, new Bounds(tm.getFieldsInZone(zone).size() - 1, 0, 1, 0.2));
		return o;
	}

	void formula(String id, String zone, String formula, String resetZone)
	{
		tmg.setFormula(control(id, zone), formula, resetZone);
	}

	/** Sets the sample database as the engine's data source (the engine connects it) and generates. */
	IViewerInterface run() throws Exception
	{
		return run(erw);
	}

	static IViewerInterface run(ACJEngine erw) throws Exception
	{
		JDBCHandler jh = new JDBCHandler();
		jh.setProperties(SampleDatabase.DRIVER, SampleDatabase.url("engine"), SampleDatabase.USER, SampleDatabase.PASSWORD);
		erw.setDataSource(jh);
		return erw.generateReport();
	}

	/**
	 * The values printed on a page, in print order, '|' between them: a zone prints as
	 * "IDENDOFZONE" (a group header as its group value), its controls follow it.
	 */
	public static String page(IViewerInterface vi, int i) throws Exception
	{
		StringBuffer sb = new StringBuffer("|");
		Vector v = vi.getPage(i);
		for (int j = 0; j < v.size(); j++) {
			DATMemoryRecord r = (DATMemoryRecord) v.elementAt(j);
			Object o = r.getValue();
			if (r.getType() != BaseDATReader.PAGE_BREAK && (o instanceof String || o instanceof Number))
				sb.append(o).append('|');
		}
		return sb.toString();
	}
}
