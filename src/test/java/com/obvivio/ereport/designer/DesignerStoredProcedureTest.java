package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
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
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Over a database with stored procedures, Insert > STOREDPROC Section opens the stored
 * procedure wizard; walked to a section over a procedure with an IN parameter, the preview shows
 * the procedure's rows.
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
