/*
 * Drives the designer through the DesignerTestBase helpers after connecting to the sample
 * database. One test inserts a line into the page header and reads the first preview page's
 * controls. The other clicks into the detail zone and opens a nested stored procedure section from
 * the Insert menu.
 */
package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.wzstoredprocedure.WZ_ConnectionInfo_Sheet2;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.output.Control;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A line from Insert > Line prints; Insert > STOREDPROC Section (NESTED) opens the stored procedure wizard. */
public class DesignerInsertTest extends DesignerTestBase
{
	@Test
	public void insertedLineShowsInThePreview() throws Exception
	{
		connect();
		menu("INSERT_LINE");
		// The click halfway down the page header, at x 20, places the line that INSERT_LINE armed.
		mouse(MouseEvent.MOUSE_CLICKED, 20, gui.hp.findZone("PG_HDR"));
		menu("Preview");
		// An empty task on the event thread lets the preview queued by menu run before its pages
		// are read.
		onEdt(() -> { });
		List<Integer> lines = new ArrayList<Integer>();
		// Zones and controls holding an object are skipped, which leaves drawn shapes; exactly
		// one, with a single border, must remain.
		for (Object o : designer.prv.getVirtualOutput().getPage(0))
			if (!((Control) o).isZone() && ((Control) o).getObject() == null)
				lines.add(((Control) o).getBorderStyle());
		assertEquals(List.of(ACJConstants.L_SINGLE), lines);
	}

	@Test
	public void nestedStoredProcedureSectionFromTheInsertMenu() throws Exception
	{
		connect();
		Zone detail = gui.hp.findZone("DTL_00");
		// A press then release in the detail zone picks where the nested section goes; hasChildren
		// below confirms it went under that zone.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			mouse(id, 10, detail);
		menu("Insert STOREDPROC Section (NESTED)");
		WizardBase wb = window(WizardBase.class);
		// the new stored procedure's wizard, for a section nested in the detail zone
		assertEquals(1, all(wb, WZ_ConnectionInfo_Sheet2.class).size());
		assertTrue(detail.hasChildren());
		close(wb);
	}
}
