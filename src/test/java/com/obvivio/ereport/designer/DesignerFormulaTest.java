/*
 * Checks formulas on the sample database through the designer: one placed in the detail zone with
 * the formula builder, and one used as a group header's grouping criterion. Both tests read the
 * values shown in the preview. message() answers the confirmation and result boxes the designer
 * raises along the way, returning their text.
 */
package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvivio.ereport.designer.formulabuilder.FormulaBuilderDlg;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** Formulas on the sample database's table fields, in the formula builder and as grouping criteria. */
public class DesignerFormulaTest extends DesignerTestBase
{
	@Test
	public void formulaBuilderValidatesTableFieldAndPreviewShowsValues() throws Exception
	{
		newReport();
		menu("INSERT_FORMULA");
		onEdt(() -> { });
		Zone dtl = gui.hp.findZone("DTL_00");
		FreeForm ff = gui.ff;
		// The click is queued because it opens the formula editor. x 600 and the zone's middle are
		// form positions, shifted by the form's offset into FreeForm's own coordinates.
		SwingUtilities.invokeLater(() -> ff.dispatchEvent(new MouseEvent(ff, MouseEvent.MOUSE_CLICKED, 0, 0, 600 - ff.formOffset.x,
				dtl.getY() + dtl.getHeight() / 2 - ff.formOffset.y, 1, false, MouseEvent.BUTTON1)));
		Window edit = window(EditFormula.class);
		click(edit, "...");
		FormulaBuilderDlg fb = window(FormulaBuilderDlg.class);
		// round gives whole numbers, which the preview still prints as doubles, such as 1320.0.
		onEdt(() -> all(fb, JTextComponent.class).get(0).setText("round(EMP.SAL*1.1)"));
		click(fb, "Validate");
		// Validate reports through a message box, which message() reads and closes.
		assertEquals("No errors detected.", message());
		click(fb, "OK");
		closed(fb);
		click(edit, "OK");
		closed(edit);

		menu("Preview");
		List<Object> shown = shown();
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1320.0", "1980.0", "990.0", "2750.0", "2310.0", "1650.0")));
	}

	@Test
	public void groupingByFormulaGroupsPreviewByDepartment() throws Exception
	{
		newReport();
		Zone gh = gui.hp.findZone("GHDR0_NAME");
		// a click on the group header in the zone panel selects it
		onEdt(() -> {
			// The moved, pressed and released events go to the zone panel, not the form, at an x
			// just inside the zone's left edge.
			for (int id : new int[] { MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				gui.hp.dispatchEvent(new MouseEvent(gui.hp, id, 0, 0, gh.getX() + 5, gh.getY() + gh.getHeight() / 2 - gui.ff.formOffset.y, 1, false,
						MouseEvent.BUTTON1));
		});
		menu("By Formula");
		assertTrue(message().contains("FORMULA"));		// change from FIELD? Yes
		Window edit = window(EditFormula.class);
		onEdt(() -> all(edit, JTextComponent.class).get(0).setText("DEPT.NAME"));
		click(edit, "OK");
		closed(edit);
		assertTrue(gh.isGroupedOnFormula);
		assertEquals("DEPT.NAME", gh.getGroupingCriteria());

		// each group footer holds its department's sum of EMP.SAL: Admin, Research, Sales
		menu("Preview");
		List<Object> shown = shown(), sums = new ArrayList<Object>();
		// Each group's sum follows the footer's end marker in the shown list, so the entry right
		// after each marker is collected. Starting at 1 keeps i - 1 in range.
		for (int i = 1; i < shown.size(); i++)
			if ("GFTR0_NAMEENDOFZONE".equals(shown.get(i - 1)))
				sums.add(shown.get(i));
		assertEquals(shown.toString(), Arrays.asList("900.0", "4600.0", "4500.0"), sums);
	}

	/** The text of the showing message box, which is closed by its first button. */
	private String message() throws Exception
	{
		// Polls every 50 ms, for at most 400 rounds (about 20 seconds), for a showing dialog that
		// holds a JOptionPane.
		for (int i = 0; i < 400; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && !all((Dialog) w, JOptionPane.class).isEmpty()) {
					JOptionPane p = all((Dialog) w, JOptionPane.class).get(0);
					// The first button is clicked from a queued task rather than directly, and the
					// message is read only after the box has closed.
					SwingUtilities.invokeLater(all(p, AbstractButton.class).get(0)::doClick);
					closed(w);
					return String.valueOf(p.getMessage()).trim();
				}
		throw new AssertionError("no message box");
	}
}
