/*
 * Builds a report through the shared newReport wizard walk, then splits the form's controls into
 * data fields and the formula, recording each with its zone's name.
 */
package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A new report through the multiple table wizard over the sample database. */
public class DesignerNewReportTest extends DesignerTestBase
{
	@Test
	public void wizardLaysOutTablesGroupAndSum() throws Exception
	{
		newReport();
		List<String> fields = new ArrayList<String>();
		String sum = null;
		for (Object o : gui.ff.vLabels) {
			GuiControl c = (GuiControl) o;
			if (c.getType() == GuiControl.FIELD)
				fields.add(c.getColName() + "@" + c.getZone().getName());
			// Only the last FORMULA control met is kept, so the check below tests that one.
			if (c.getType() == GuiControl.FORMULA)
				sum = c.getFormula() + "@" + c.getZone().getName();
		}
		assertTrue(fields.toString(), fields.contains("EMP.SAL@DTL_00"));
		assertTrue(fields.toString(), fields.contains("DEPT.NAME@GHDR0_NAME"));
		assertEquals(7, fields.size());
		// Case-insensitive: the formula must mention a sum and sit in the GFTR0_NAME group footer.
		assertTrue(sum, sum.matches("(?i).*sum.*@GFTR0_NAME"));
	}
}
