/*
 * Builds a staff report through StaffReport, sets many template properties on it, writes it with
 * writeTemplate into a temporary folder, reads the file into a fresh engine and compares the text
 * that describe builds from both templates. The second test spoils two template files, an XML one
 * with a renamed closing tag and one in the line format, and expects readTemplate to throw a
 * RuntimeException whose first message line is the reader's EX_ERROR_READING_FILE string. describe
 * walks the ids that collapseTemplate returns, so a lost property or a changed order shows up as a
 * string difference.
 */
package com.obvivio.ereport.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.templateio.R_templateio;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A template is written to a file and read back with the same sections, zones, controls
 * and properties; a file with a wrong tag gives the reader's own error.
 */
public class TemplateRoundTripTest
{
	/**
	 * Each test gets its own folder that JUnit deletes afterwards, so both tests can use the name
	 * staff.xml without clashing.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void templateWrittenToAFileReadsBackTheSame() throws Exception
	{
		StaffReport r = new StaffReport("SEC_00", "EMP.DEPTID", false);
		TemplateManager tmg = r.tmg;
		// These setters reach sections, zones, controls and the page; describe reads each kind
		// back, so a value lost on the way through the file makes the two descriptions differ.
		tmg.setORDERBYClause("SEC_00", "EMP.DEPTID, EMP.NAME");
		tmg.setWHEREClause("SEC_00", "EMP.SAL > 1000");
		tmg.setReportTitle("Staff");
		tmg.setReportAuthor("Ann");
		tmg.setReportComments("by department");
		tmg.setPageWidth(8.5);
		tmg.setPageHeight(11);
		tmg.setPageMargins(new Bounds(0.5, 0.5, 0.75, 1));
		// StaffReport.control sets x to the zone's field count minus one after creating the
		// control, so TITLE, the first control in RH, gets bounds (0, 0, 1, 0.2); DEPT in GH gets
		// the same.
		tmg.setLabel(r.control("TITLE", "RH"), "Staff list");
		// The font, colour and alignment setters take the control's id string, the same id passed
		// to control above.
		tmg.setFont("TITLE", "Serif", Font.BOLD, 14);
		tmg.setFontColor("TITLE", Color.blue);
		tmg.setFillColor("TITLE", Color.yellow);
		tmg.setAlignment("TITLE", ACJConstants.TOPRIGHT);
		tmg.setDataField(r.control("DEPT", "GH"), "SEC_00", "EMP.DEPTID");
		tmg.setTextWrap("NAME", true);
		tmg.setFormat("SAL", "#,##0.00");
		r.formula("DEPT_SUM", "GF", "Sum(EMP.SAL)", "GF");
		r.formula("TOTAL", "RF", "Sum(SEC_00:EMP.SAL)", null);
		tmg.setBorderStyle("TOTAL", ACJConstants.L_SINGLE);
		tmg.setBorderColor("TOTAL", Color.red);
		// Hiding a zone checks that visibility survives the file, since describe prints isVisible
		// for every node.
		tmg.setVisible("PH", false);

		File f = tmp.newFile("staff.xml");
		r.erw.writeTemplate(f.getPath(), 1);
		// A new engine shares no template state with r, so everything describe finds here must
		// come from the file.
		ACJEngine erw = new ACJEngine();
		erw.readTemplate(f.getPath());

		assertEquals(describe(r.tm), describe(erw.getTmplMgr()));
	}

	@Test
	public void aWrongTagGivesTheReadersError() throws Exception
	{
		// The expected text is taken from the reader's own resource bundle rather than written
		// out, so the assertion follows whatever that bundle holds.
		String sError = ResourceManager.loadResources("com.obvivio.ereport.engine.templateio.R_templateio", null)
			.getString(R_templateio.EX_ERROR_READING_FILE);

		StaffReport r = new StaffReport("SEC_00", "EMP.DEPTID", false);
		File xml = tmp.newFile("staff.xml");
		r.erw.writeTemplate(xml.getPath(), 1);
		// ISO-8859-1 maps each byte to one char and back, so writing with the same charset leaves
		// every byte but the renamed tag as it was.
		String s = new String(Files.readAllBytes(xml.toPath()), "ISO-8859-1");
		Files.write(xml.toPath(), s.replace("</Title>", "</Titel>").getBytes("ISO-8859-1"));

		// the older line format, read when the file is no XML
		File lines = tmp.newFile("staff.tpl");
		// The third line uses the tag SECTON as it stands; the test expects this file to fail with
		// the same error as the spoiled XML.
		Files.write(lines.toPath(), ("PROPERTIES RPTTITLE={Staff}\nREPORT_HEADER=RH\nSECTON=SEC_00\nDETAIL=DTL PARENT=SEC_00\n").getBytes());

		for (File file : new File[] {xml, lines}) {
			try {
				new ACJEngine().readTemplate(file.getPath());
				// fail throws an AssertionError, which the RuntimeException catch below does not
				// catch, so a read that succeeds fails the test under the file's name.
				fail(file.getName());
			} catch (RuntimeException ex) {
				// Only the text before the first newline is compared, so anything on later lines
				// of the message does not affect the check.
				assertEquals(file.getName(), sError, ex.getMessage().split("\n")[0]);
			}
		}
	}

	/** Every section, zone and control of the template in print order, with its properties. */
	private static String describe(TmplMgr tm)
	{
		StringBuffer sb = new StringBuffer();
		Vector v = tm.collapseTemplate(true, true, true, true, true, true, true, true, true);
		for (int i = 0; i < v.size(); i++) {
			Object id = v.elementAt(i);
			// Each node's line starts with its id, its parent and its visibility, so a node that
			// moved under another parent differs too.
			sb.append('\n').append(id).append(" in ").append(tm.getParent(id)).append(" visible ").append(tm.isVisible(id));
			if (tm.isSection(id))
				sb.append(" sort ").append(tm.getSortOrder(id)).append(" filter ").append(tm.getFilterExpr(id))
					.append(" group ").append(tm.getGroupingCriteria(id, 1));
			else if (tm.isZone(id))
				sb.append(" height ").append(tm.getZoneHeight(id, true));
			else {
				Bounds b = tm.getBounds(id);
				sb.append(' ').append(tm.getControlTypeString(id)).append(" label ").append(tm.getLabel(id))
					.append(" formula ").append(tm.getExpression(id)).append(" reset ").append(tm.getResetCriteria(id))
					.append(" bounds ").append(b.x).append(',').append(b.y).append(',').append(b.width).append(',').append(b.height)
					.append(' ').append(tm.getFont(id)).append(tm.getFontColor(id)).append(tm.getFillColor(id))
					.append(" align ").append(tm.getAlignment(id)).append(" wrap ").append(tm.getWordWrap(id))
					.append(" format ").append(tm.getFormat(id)).append(" border ").append(tm.getBorderStyle(id)).append(tm.getBorderColor(id));
				// Only fields add their section and column, printed as section:column.
				if (tm.isField(id))
					sb.append(" column ").append(tm.getSectionId(id)).append(':').append(tm.getColumnName(id));
			}
		}
		// The page size, margins and report details are appended once, after all nodes.
		Bounds m = tm.getPageMargins();
		sb.append("\npage ").append(tm.getPageWidth()).append('x').append(tm.getPageHeight()).append(" margins ").append(m.x).append(',')
			.append(m.y).append(',').append(m.width).append(',').append(m.height).append(" title ").append(tm.getReportTitle())
			.append(" author ").append(tm.getReportAuthor()).append(" comments ").append(tm.getReportComments());
		return sb.toString();
	}
}
