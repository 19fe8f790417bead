package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.wzstoredprocedure.SOConnInfo;
import com.obvivio.ereport.designer.wizardhome.wzstoredprocedure.SOParamHooks;
import com.obvivio.ereport.designer.wizardhome.wznewreport.ImageList;
import com.obvivio.ereport.output.Control;

import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Over a database with stored procedures, Insert > STOREDPROC Section opens the stored
 * procedure wizard; walked to a section over a procedure with an IN parameter, the preview shows
 * the procedure's rows. Insert Control > Stored Object shows the driver's answers; cancelled, it
 * keeps earlier edits unsaved, and a control that cannot be made is taken out again. Edited
 * beside a plain formula, a control whose OUT parameter is no longer linked loses that field.
 */
public class DesignerStoredProcedureTest extends DesignerTestBase
{
	@Test
	public void storedProcedureWizardMakesASectionOverTheProcedure() throws Exception
	{
		((JDBCHandler) designer.getActiveDataSource()).connect(SampleDatabase.DRIVER, SampleDatabase.url("designer"),
				SampleDatabase.USER, SampleDatabase.PASSWORD, true);
		// the detail zone clicked, a sibling section over a procedure goes below it
		onEdt(() -> {
			FreeForm ff = gui.ff;
			for (Object o : gui.hp.getAllZones())
				if (((Zone) o).getName().equals("DTL_00"))
					for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
						ff.dispatchEvent(new MouseEvent(ff, id, 0, id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, 10,
								((Zone) o).getY() + 5 - ff.formOffset.y, 1, false, MouseEvent.BUTTON1));
		});
		menu("Insert STOREDPROC Section (SIBLING)");
		WizardBase wb = window(WizardBase.class);
		click(wb, "Next >");
		click(wb, "Next >");
		Container specs = sheet(wb);
		onEdt(() -> all(specs, JComboBox.class).get(0).setSelectedItem("PUBLIC"));
		// the driver tells no result set columns: the procedure's prototype is given by hand and run once
		click(specs, "Manual Mode");
		Window proto = dialog("Stored Object Prototype");
		click(proto, "Add");
		Window name = dialog("Add Parameter");
		onEdt(() -> all(name, JTextField.class).get(0).setText("DEPT"));
		click(name, "OK");
		closed(name);
		JTable params = all(proto, JTable.class).get(0);
		onEdt(() -> {
			params.setValueAt("INTEGER", 0, 3);
			params.setValueAt("1", 0, 4);
		});
		click(proto, "OK");
		closed(proto);
		JTabbedPane tabs = all(specs, JTabbedPane.class).get(0);
		onEdt(() -> tabs.setSelectedIndex(1));
		Container rs = (Container) tabs.getSelectedComponent();
		ImageList cols = all(rs, ImageList.class).get(0);
		assertEquals(2, cols.getItemCount());
		for (int i = 0; i < cols.getItemCount(); i++) {
			pick(cols, i);
			click(rs, "Include this column in the output ?");
			click(rs, "Add a column title in the header ?");
		}
		click(wb, "Finish");
		closed(wb);
		menu("Preview");
		onEdt(() -> { });
		List<Object> shown = new ArrayList<Object>();
		for (Object o : designer.prv.getVirtualOutput().getPage(0))
			shown.add(((Control) o).getObject());
		assertTrue(shown.toString(), shown.containsAll(List.of("Ann", "1200.0", "Bob", "Fay")) && !shown.contains("Cid"));
	}

	@Test
	public void cancelledStoredObjectControlLeavesEarlierEditsUnsaved() throws Exception
	{
		connect();
		menu("INSERT_LINE");
		mouse(MouseEvent.MOUSE_CLICKED, 20, gui.hp.findZone("PG_HDR"));
		WizardBase wb = insertStoredObjectControl();
		// the connection sheet shows what the driver answers
		JDBCHandler jh = (JDBCHandler) designer.getActiveDataSource();
		List<JLabel> labels = all(all(wb, SOConnInfo.class).get(0), JLabel.class);
		assertEquals(jh.supportsStoredObjects() ? "YES" : "NO", labels.get(5).getText());
		assertEquals(jh.allStoredObjectsCallable() ? "YES" : "NO", labels.get(7).getText());
		click(wb, "Cancel");
		closed(wb);
		assertTrue(gui.isDirty);
	}

	@Test
	public void storedObjectControlOverASchemaWithoutStoredObjectsIsTakenOut() throws Exception
	{
		connect();
		WizardBase wb = insertStoredObjectControl();
		click(wb, "Next >");
		click(wb, "Next >");
		Container specs = sheet(wb);
		// a schema that holds no stored objects: the control cannot be made
		onEdt(() -> all(specs, JComboBox.class).get(0).setSelectedItem("INFORMATION_SCHEMA"));
		click(wb, "Finish");
		closed(wb);
		assertTrue(gui.ff.getLabels().toString(), gui.ff.getLabels().isEmpty());
	}

	@Test
	public void outParameterFieldUnlinkedOnEditBesideAPlainFormula() throws Exception
	{
		connect();
		FreeForm ff = gui.ff;
		onEdt(() -> ff.addControl(20, gui.hp.findZone("DTL_00").getY() + 5, GuiControl.FORMULA).setFormula("1+2"));
		// a control over SAL_OF, its IN parameter a constant, its OUT parameter shown in a field
		WizardBase wb = insertStoredObjectControl();
		click(wb, "Next >");
		click(wb, "Next >");
		Container specs = sheet(wb);
		onEdt(() -> all(specs, JComboBox.class).get(0).setSelectedItem("PUBLIC"));
		pick(all(specs, ImageList.class).get(0), 1);
		SOParamHooks params = all(specs, SOParamHooks.class).get(0);
		onEdt(() -> all(params, JTextField.class).get(1).setText("1"));
		pick(all(params, ImageList.class).get(0), 1);
		click(params, "Create a control attached to the OUTPUT value ?");
		click(wb, "Finish");
		closed(wb);
		GuiControl so = (GuiControl) ff.getLabels().get(1);
		assertEquals("OUTParam(\"" + so.getName() + "\", \"TOTAL\")", ((GuiControl) ff.getLabels().lastElement()).getFormula());
		// Edit StoredProc Arguments, the OUT parameter's field no longer wanted
		onEdt(() -> ff.dispatchEvent(new MouseEvent(ff, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_MASK, so.getX() + 2 - ff.formOffset.x,
				so.getY() + 2 - ff.formOffset.y, 1, true, MouseEvent.BUTTON3)));
		JMenuItem mi = find(MenuSelectionManager.defaultManager().getSelectedPath()[0], "Edit StoredProc Arguments...");
		SwingUtilities.invokeLater(mi::doClick);
		WizardBase edit = window(WizardBase.class);
		SOParamHooks linked = all(sheet(edit), SOParamHooks.class).get(0);
		pick(all(linked, ImageList.class).get(0), 1);
		click(linked, "Create a control attached to the OUTPUT value ?");
		click(edit, "Finish");
		closed(edit);
		assertEquals(List.of(so), ff.getLabels().subList(1, ff.getLabels().size()));
	}

	/** Right-click in the detail zone, Insert Control > Stored Object; its wizard is modal, so the click is not waited for. */
	private WizardBase insertStoredObjectControl() throws Exception
	{
		FreeForm ff = gui.ff;
		Zone z = gui.hp.findZone("DTL_00");
		onEdt(() -> ff.dispatchEvent(new MouseEvent(ff, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_MASK, 200 - ff.formOffset.x,
				z.getY() + z.getHeight() / 2 - ff.formOffset.y, 1, true, MouseEvent.BUTTON3)));
		JMenuItem mi = find(MenuSelectionManager.defaultManager().getSelectedPath()[0], "INSERT_STORED_OBJ");
		SwingUtilities.invokeLater(mi::doClick);
		return window(WizardBase.class);
	}

	/** Clicks the list's entry, as the mouse does. */
	private static void pick(ImageList l, int index) throws Exception
	{
		onEdt(() -> {
			int y = 0;
			while (l.getIndexFromPoint(new Point(5, y)) != index)
				y++;
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				l.dispatchEvent(new MouseEvent(l, id, 0, id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, 5, y + 2, 1,
						false, MouseEvent.BUTTON1));
		});
	}
}
