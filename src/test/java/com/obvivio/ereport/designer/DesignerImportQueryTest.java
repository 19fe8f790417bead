package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * File > New in the Import Query style over DEPT and EMP, EMP.SAL picked on the
 * Summary sheet and "Allow Summary Information" ticked once, placed in the Report Footer: the
 * preview shows the total of SAL.
 */
public class DesignerImportQueryTest extends DesignerTestBase
{
	@Test
	public void firstTickOfAllowSummaryGivesTheFooterSum() throws Exception
	{
		WizardBase wb = newReportWizard(3);
		click(wb, "Next >");
		Container query = sheet(wb);
		onEdt(() -> all(query, JTextArea.class).get(0).setText("SELECT * FROM DEPT, EMP WHERE DEPT.ID = EMP.DEPTID"));
		click(wb, "Next >");
		click(sheet(wb), ">>");
		click(wb, "Next >");
		Container summary = sheet(wb);
		onEdt(() -> all(summary, JComboBox.class).get(0).setSelectedItem("EMP.SAL"));
		JCheckBox allow = all(summary, JCheckBox.class).get(0);
		onEdt(allow::doClick);
		ListExt zones = all(summary, ListExt.class).get(0);
		onEdt(() -> zones.setSelected("Report Footer"));
		click(wb, "Finish");
		closed(wb);
		menu("Preview");
		List<Object> shown = shown();
		assertTrue(shown.toString(), shown.subList(shown.indexOf("RPT_FTRENDOFZONE"), shown.size()).contains("10000.0"));
	}

	/** A sum placed in the group header of a report with several fields stays on the page. */
	@Test
	public void groupHeaderSumStaysOnThePage() throws Exception
	{
		WizardBase wb = newReportWizard(3);
		click(wb, "Next >");
		Container query = sheet(wb);
		onEdt(() -> all(query, JTextArea.class).get(0).setText("SELECT * FROM DEPT, EMP WHERE DEPT.ID = EMP.DEPTID"));
		click(wb, "Next >");
		click(sheet(wb), ">>");
		click(wb, "Next >");
		Container summary = sheet(wb);
		onEdt(() -> all(summary, JComboBox.class).get(0).setSelectedItem("EMP.SAL"));
		onEdt(all(summary, JCheckBox.class).get(0)::doClick);
		onEdt(() -> all(summary, ListExt.class).get(0).setSelected("Group Header"));
		click(wb, "Finish");
		closed(wb);
		GuiControl sum = null;
		for (Object o : gui.ff.vLabels)
			if (((GuiControl) o).getType() == GuiControl.FORMULA)
				sum = (GuiControl) o;
		assertTrue(sum.getX() + " " + gui.getViewableWidth(), sum.getX() + sum.getWidth() <= gui.getViewableWidth());
	}

	/** A query saved over a longer file leaves only the new query in it. */
	@Test
	public void savedQueryReplacesALongerFile() throws Exception
	{
		connect();
		File f = tmp.newFile("query.sql");
		Files.write(f.toPath(), "SELECT * FROM DEPT, EMP WHERE DEPT.ID = EMP.DEPTID".getBytes());
		// a click into the detail zone, below which the section goes
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			mouse(id, 20, gui.hp.findZone("DTL_00"));
		menu("Insert IMPORT QUERY Section (SIBLING)");
		CustomQueryDialog query = window(CustomQueryDialog.class);
		onEdt(() -> query.taQuery.setText("SELECT * FROM DEPT"));
		click(query, query.bSave.getText());
		choose("Save query to file", f);
		onEdt(() -> { });
		assertEquals("SELECT * FROM DEPT", new String(Files.readAllBytes(f.toPath())));
	}
}
