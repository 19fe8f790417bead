package com.obvivio.ereport.engine;

import static org.junit.Assert.assertEquals;

import com.obvivio.ereport.common.IViewerInterface;
import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.engine.scripting.ExpressionParser;
import com.obvivio.ereport.engine.templateio.TmplReader;

import java.util.Vector;

import org.junit.Test;

/**
 * The rules a report rests on: formulas over groups and over the whole report, group breaks,
 * record selection, parameters and pages.
 */
public class ReportRulesTest
{
	/** Aggregate functions and arithmetic follow their group and the whole report; the section id is in mixed case. */
	@Test
	public void aggregatesFollowTheirGroupAndTheWholeReport() throws Exception
	{
		StaffReport r = new StaffReport("Staff", "EMP.DEPTID", false);
		r.tmg.setORDERBYClause("Staff", "EMP.DEPTID, EMP.ID");
		String[] sa = {"Sum(EMP.SAL)", "Average(EMP.SAL)", "Count(EMP.SAL)", "StdDev(EMP.SAL)", "Max(EMP.SAL) - Min(EMP.SAL)"};
		for (int i = 0; i < sa.length; i++) {
			r.formula("G" + i, "GF", sa[i], "GF");
			r.formula("T" + i, "RF", sa[i].replaceAll("EMP", "Staff:EMP"), null);
		}
		String page = StaffReport.page(r.run(), 0);

		assertEquals("|RHENDOFZONE|Staff|PHENDOFZONE"
			+ "|1|DTLENDOFZONE|Ann|1200.0|DTLENDOFZONE|Bob|1800.0|DTLENDOFZONE|Fay|1500.0|GFENDOFZONE|4500.0|1500.0|3.0|300.0|600.0"
			+ "|2|DTLENDOFZONE|Cid|900.0|GFENDOFZONE|900.0|900.0|1.0|StdDev for this number does not exist|0.0"
			+ "|3|DTLENDOFZONE|Dee|2500.0|DTLENDOFZONE|Eve|2100.0|GFENDOFZONE|4600.0|2300.0|2.0|282.842712474619|400.0"
			+ "|RFENDOFZONE|10000.0|1666.6666666666667|6.0|588.7840577551896|1600.0|PFENDOFZONE|", page);
	}

	/** A group breaks on a formula's value; the filter leaves out the records it doesn't select. */
	@Test
	public void groupsBreakOnAFormulaAndTheFilterSelectsRecords() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "Year(EMP.HIRED)", true);
		r.tmg.setORDERBYClause("SEC_00", "EMP.HIRED");
		r.tmg.setWHEREClause("SEC_00", "EMP.SAL > 1000");
		r.formula("COUNT", "GF", "Count(EMP.NAME)", "GF");

		assertEquals("|RHENDOFZONE|SEC_00|PHENDOFZONE"
			+ "|1999.0|DTLENDOFZONE|Dee|2500.0|GFENDOFZONE|1.0|2000.0|DTLENDOFZONE|Eve|2100.0|GFENDOFZONE|1.0"
			+ "|2001.0|DTLENDOFZONE|Ann|1200.0|DTLENDOFZONE|Bob|1800.0|GFENDOFZONE|2.0|2002.0|DTLENDOFZONE|Fay|1500.0|GFENDOFZONE|1.0"
			+ "|RFENDOFZONE|PFENDOFZONE|", StaffReport.page(r.run(), 0));
	}

	/**
	 * A report with parameters prints once their values are set, as the preview sets them, each
	 * run with the values given for it.
	 */
	@Test
	public void parameterValuesGoIntoTheFilterOfEachRun() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "EMP.DEPTID", false);
		r.tmg.setWHEREClause("SEC_00", "EMP.DEPTID = {?DEPT?}");
		r.tmg.setORDERBYClause("SEC_00", "EMP.ID");
		Vector v = new Vector();
		v.addElement(new ParmInfo("DEPT", "Department", ParmInfo.P_INTEGER, "1"));
		r.tm.setParmDescriptors(v);

		IViewerInterface vi = r.run();
		assertEquals(-1, vi.getPageCount());
		String[] saDept = {"3", "2"};
		String[] saPage = {"|3|DTLENDOFZONE|Dee|2500.0|DTLENDOFZONE|Eve|2100.0|GFENDOFZONE|", "|2|DTLENDOFZONE|Cid|900.0|GFENDOFZONE|"};
		for (int i = 0; i < saDept.length; i++) {
			v = vi.getReportParameters();
			((ParmInfo) v.elementAt(0)).setResolvedValue(saDept[i]);
			vi.setReportParameters(v);
			vi.regenerate();
			assertEquals("|RHENDOFZONE|SEC_00|PHENDOFZONE" + saPage[i] + "RFENDOFZONE|PFENDOFZONE|", StaffReport.page(vi, 0));
		}
	}

	/**
	 * Zones, the report footer too, that don't fit on the page go on to the next, each page between
	 * a page header and a page footer, and the group footers still sum their own groups.
	 */
	@Test
	public void zonesOverflowOntoNewPages() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "EMP.DEPTID", false);
		r.tmg.setORDERBYClause("SEC_00", "EMP.DEPTID, EMP.ID");
		r.formula("SUM", "GF", "Sum(EMP.SAL)", "GF");
		r.tmg.setPageHeight(2.5);
		IViewerInterface vi = r.run();

		String[] sa = {"|RHENDOFZONE|SEC_00|PHENDOFZONE|1|DTLENDOFZONE|Ann|1200.0|DTLENDOFZONE|Bob|1800.0|PFENDOFZONE|",
			"|PHENDOFZONE|DTLENDOFZONE|Fay|1500.0|GFENDOFZONE|4500.0|2|DTLENDOFZONE|Cid|900.0|PFENDOFZONE|",
			"|PHENDOFZONE|GFENDOFZONE|900.0|3|DTLENDOFZONE|Dee|2500.0|DTLENDOFZONE|Eve|2100.0|PFENDOFZONE|",
			"|PHENDOFZONE|GFENDOFZONE|4600.0|RFENDOFZONE|PFENDOFZONE|"};
		assertEquals(sa.length, vi.getPageCount());
		for (int i = 0; i < sa.length; i++)
			assertEquals(sa[i], StaffReport.page(vi, i));

		// a report footer too tall for the rest of the last page goes on to a page of its own
		r.tmg.setZoneHeight("RF", 1.0);
		vi.regenerate();
		assertEquals(5, vi.getPageCount());
		assertEquals("|PHENDOFZONE|GFENDOFZONE|4600.0|PFENDOFZONE|", StaffReport.page(vi, 3));
		assertEquals("|PHENDOFZONE|RFENDOFZONE|PFENDOFZONE|", StaffReport.page(vi, 4));
	}

	/** A group header set to repeat on every page shows its group value again on each page its group goes on to. */
	@Test
	public void aRepeatedGroupHeaderShowsItsGroupValue() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "DEPT.NAME", false);
		r.tmg.setWHEREClause("SEC_00", "EMP.DEPTID = DEPT.ID");
		r.tmg.setORDERBYClause("SEC_00", "DEPT.NAME, EMP.ID");
		r.tm.setPrintOnEveryPage("GH", true);
		r.tmg.setPageHeight(3.0);
		IViewerInterface vi = r.run();

		String[] sa = {"|RHENDOFZONE|SEC_00|PHENDOFZONE|Admin|DTLENDOFZONE|Cid|900.0|GFENDOFZONE|Research|DTLENDOFZONE|Dee|2500.0|PFENDOFZONE|",
			"|PHENDOFZONE|Research|DTLENDOFZONE|Eve|2100.0|GFENDOFZONE|Sales|DTLENDOFZONE|Ann|1200.0|DTLENDOFZONE|Bob|1800.0|PFENDOFZONE|",
			"|PHENDOFZONE|Sales|DTLENDOFZONE|Fay|1500.0|GFENDOFZONE|RFENDOFZONE|PFENDOFZONE|"};
		assertEquals(sa.length, vi.getPageCount());
		for (int i = 0; i < sa.length; i++)
			assertEquals(sa[i], StaffReport.page(vi, i));
	}

	/** A script condition mixing -, * and + reduces each operator by its precedence: SAL - 200 + 500 > 2000 hides salaries above 1700. */
	@Test
	public void aScriptConditionFollowsOperatorPrecedence() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "EMP.DEPTID", false);
		r.tmg.setORDERBYClause("SEC_00", "EMP.DEPTID, EMP.ID");
		String s = Script.fixForSpecialChars("IF (SAL.VALUE - 100 * 2 + 500 > 2000) {SAL.VISIBLE=false}", false);
		Script.fromProperties(TmplReader.getProperties("SCRIPT=S1 FIELDS={SAL} ARGUMENT={" + s + "}"), r.tm, false);

		assertEquals("|RHENDOFZONE|SEC_00|PHENDOFZONE"
			+ "|1|DTLENDOFZONE|Ann|1200.0|DTLENDOFZONE|Bob|DTLENDOFZONE|Fay|1500.0|GFENDOFZONE"
			+ "|2|DTLENDOFZONE|Cid|900.0|GFENDOFZONE|3|DTLENDOFZONE|Dee|DTLENDOFZONE|Eve|GFENDOFZONE"
			+ "|RFENDOFZONE|PFENDOFZONE|", StaffReport.page(r.run(), 0));
	}

	/**
	 * A string literal in a script condition keeps its case also where a '<' splits it, so only the
	 * names below "Cid<" are hidden; and the last token of an expression is kept.
	 */
	@Test
	public void aScriptStringLiteralKeepsItsCase() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "EMP.DEPTID", false);
		r.tmg.setORDERBYClause("SEC_00", "EMP.DEPTID, EMP.ID");
		String s = Script.fixForSpecialChars("IF (NAME.VALUE < \"Cid<\") {NAME.VISIBLE=false}", false);
		Script.fromProperties(TmplReader.getProperties("SCRIPT=S1 FIELDS={NAME} ARGUMENT={" + s + "}"), r.tm, false);

		assertEquals("|RHENDOFZONE|SEC_00|PHENDOFZONE"
			+ "|1|DTLENDOFZONE|1200.0|DTLENDOFZONE|1800.0|DTLENDOFZONE|Fay|1500.0|GFENDOFZONE"
			+ "|2|DTLENDOFZONE|900.0|GFENDOFZONE|3|DTLENDOFZONE|Dee|2500.0|DTLENDOFZONE|Eve|2100.0|GFENDOFZONE"
			+ "|RFENDOFZONE|PFENDOFZONE|", StaffReport.page(r.run(), 0));
		assertEquals("[A, >, B]", ExpressionParser.parseExpression("a > b").toString());
	}

	/** * and / share one precedence and apply left to right: SAL * 7 / 100 is 63.0 for 900, not 900 * (7 / 100). */
	@Test
	public void multiplicationAndDivisionApplyLeftToRight() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "EMP.DEPTID", false);
		r.tmg.setWHEREClause("SEC_00", "EMP.DEPTID = 2");
		r.formula("PCT", "DTL", "EMP.SAL * 7 / 100", null);

		assertEquals("|RHENDOFZONE|SEC_00|PHENDOFZONE|2|DTLENDOFZONE|Cid|900.0|63.0|GFENDOFZONE"
			+ "|RFENDOFZONE|PFENDOFZONE|", StaffReport.page(r.run(), 0));
	}

	/** DayOfWeek with a second parameter of 1 gives the name of the day. */
	@Test
	public void dayOfWeekGivesTheDayNameOnRequest() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "EMP.DEPTID", false);
		r.tmg.setWHEREClause("SEC_00", "EMP.DEPTID = 3");
		r.tmg.setORDERBYClause("SEC_00", "EMP.ID");
		r.formula("DAY", "DTL", "DayOfWeek(EMP.HIRED, 1)", null);

		assertEquals("|RHENDOFZONE|SEC_00|PHENDOFZONE|3|DTLENDOFZONE|Dee|2500.0|Saturday|DTLENDOFZONE|Eve|2100.0|Saturday"
			+ "|GFENDOFZONE|RFENDOFZONE|PFENDOFZONE|", StaffReport.page(r.run(), 0));
	}

	/** TanH and ASinH of arguments of large magnitude give the limit and the negated result, not NaN or infinity. */
	@Test
	public void hyperbolicFunctionsHoldForLargeArguments() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "EMP.DEPTID", false);
		r.tmg.setWHEREClause("SEC_00", "EMP.DEPTID = 2");
		r.formula("TANH", "RF", "TanH(1000)", null);
		r.formula("ASINH", "RF", "ASinH(-100000000)", null);

		assertEquals("|RHENDOFZONE|SEC_00|PHENDOFZONE|2|DTLENDOFZONE|Cid|900.0|GFENDOFZONE"
			+ "|RFENDOFZONE|1.0|-19.11382792451231|PFENDOFZONE|", StaffReport.page(r.run(), 0));
	}

	/** A time parameter with no format of its own shows the hour on the 24-hour clock. */
	@Test
	public void aTimeParameterWithoutFormatKeepsAnAfternoonHour() throws Exception
	{
		ParmInfo pi = new ParmInfo("T", "Time", ParmInfo.P_TIME, null);
		java.util.Date d = new java.util.GregorianCalendar(2020, 0, 1, 14, 30, 0).getTime();
		assertEquals("14:30:00", pi.getProcessedValue(d));
	}
}
