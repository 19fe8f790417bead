package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.uiswing.ControlPalette;
import com.obvivio.ereport.common.uiswing.DateFormatTextField;
import com.obvivio.ereport.common.uiswing.ImageLoader;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.SpinControl;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.output.Control;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** Each kind of control inserted from the Insert menu, moved, resized, aligned and formatted; zones and sections added. */
public class DesignerControlsTest extends DesignerTestBase
{
	@Test
	public void insertMoveResizeAlignFormatControlsAndZones() throws Exception
	{
		connect();
		File gif = tmp.newFile("logo.gif");
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "gif", gif);

		drop("INSERT_LABEL", "DTL_00", 20);
		Window w = window(EnterValue.class);
		type(w, 0, "Hello");
		click(w, "OK");
		drop("INSERT_DATA_FIELD", "DTL_00", 120);
		JList<?>[] lists = all(window(SelectField.class), JList.class).toArray(new JList[0]);
		onEdt(() -> lists[0].setSelectedValue("EMP", true));
		onEdt(() -> lists[1].setSelectedValue("SAL", true));
		click(window(SelectField.class), "OK");
		drop("INSERT_FORMULA", "DTL_00", 220);
		type(w = window(EditFormula.class), 0, "1+2");
		click(w, "OK");
		drop("INSERT_DATE", "RPT_HDR", 320);
		drop("INSERT_PAGE_DASH", "PG_FTR", 20);
		drop("INSERT_RECNUM", "DTL_00", 320);
		drop("INSERT_IMAGE", "RPT_HDR", 20);
		choose("Open", gif);
		drop("INSERT_LINE", "PG_HDR", 20);
		drop("INSERT_RECTANGLE", "PG_HDR", 220);
		drop("INSERT_RICHTEXT", "RPT_FTR", 20);
		Window rt = dialog("Sample RichText Editor");
		onEdt(() -> {
			JTextPane tp = all(rt, JTextPane.class).get(0);
			for (char ch : "Rich".toCharArray())
				tp.dispatchEvent(new KeyEvent(tp, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
		});
		press(rt, "Save");
		press(rt, "Exit");
		drop("INSERT_HYPERLINK", "RPT_FTR", 220);
		type(w = window(HyperLinkProps.class), 1, "http://localhost/");
		click(w, "OK");
		drop("INSERT_CHARTGRAPH", "RPT_FTR", 320);
		WizardBase chart = window(WizardBase.class);
		click(chart, "Next >");
		click(chart, "Next >");
		pick(sheet(chart));		// the X axis' control
		click(chart, "Next >");
		pick(sheet(chart));		// the Y axis' control
		click(chart, "Finish");
		drop("INSERT_RUNTIME_PARAM", "PG_HDR", 320);
		type(w = window(RuntimeParameterProps.class), 1, "Department");
		click(w, "OK");
		onEdt(() -> { });
		TreeMap<String, String> made = new TreeMap<String, String>();
		for (Object o : gui.ff.vLabels) {
			GuiControl c = (GuiControl) o;
			// the rich text's markup names the machine's first font
			String value = c.getType() == GuiControl.FORMATTED_TEXT ? "" + c.getValue().matches("<FONT .*>Rich</COLOR></FONT>") : c.getValue();
			made.put(c.getName(), c.getZone().getName() + " " + value + " " + c.getColName() + " " + c.getFormula() + " "
					+ c.getImageUrl());
		}
		assertEquals("{EXPR000=DTL_00 null null 1+2 , EXPR001=RPT_HDR null null now() , FLD000=DTL_00 null EMP.SAL null , "
				+ "GRPHCHT000=RPT_FTR null null null , HYLNK000=RPT_FTR Link to... null null http://localhost/, "
				+ "IMG000=RPT_HDR null null null " + gif.toURI().toURL().toString().replace("file:/", "file:///") + ", "
				+ "LBL000=DTL_00 Hello null null , LINE000=PG_HDR null null null , PGNUM000=PG_FTR null null null , "
				+ "RECNUM000=DTL_00 null null this + 1 , RECT000=PG_HDR null null null , "
				+ "RTPARAM000=PG_HDR  null null , RTXT000=RPT_FTR true null null }", made.toString());

		// move the label by dragging it, then widen it on its right border
		GuiControl label = control("LBL000");
		Rectangle r = new Rectangle(label.getRectangle());
		drag(r.x + 10, r.y + 10, 0, 0);		// a click selects it alone
		drag(r.x + 10, r.y + 10, 60, -10);
		drag(r.x + 60 + r.width, r.y - 10 + r.height / 2, 40, 0);
		assertEquals(new Rectangle(r.x + 60, r.y - 10, r.width + 40, r.height), label.getRectangle());
		// align all to the active one's left edge, then make them bold 16 points
		menu("Select All");
		menu("Left Edges");
		onEdt(() -> { });
		for (Object o : gui.ff.vLabels)
			assertEquals(((GuiControl) o).getName(), r.x + 60, ((GuiControl) o).getX());
		menu("Fonts/Colors...");
		JList<?>[] font = all(w = window(FontDlg.class), JList.class).toArray(new JList[0]);
		onEdt(() -> {
			font[1].setSelectedValue("Bold", true);
			font[2].setSelectedValue("16", true);
		});
		click(w, "OK");
		onEdt(() -> { });
		assertEquals(new Font("Serif", Font.BOLD, 16), label.getFont());

		// a sibling section below the detail zone, then a grouping above it
		menu("Insert Section Below (SIBLING)");
		menu("Insert Grouping Above");
		onEdt(() -> { });
		List<String> zones = new ArrayList<String>();
		for (Object o : gui.hp.getAllZones())
			zones.add(((Zone) o).getName());
		assertEquals(Arrays.asList("RPT_HDR", "PG_HDR", "GH_00", "DTL_00", "GF_00", "DTL_01", "PG_FTR", "RPT_FTR"), zones);
	}

	/** A Y item renamed in the chart wizard keeps its new name after another item is removed. */
	@Test
	public void chartItemRenameKeptWhenItemRemoved() throws Exception
	{
		drop("INSERT_FORMULA", "DTL_00", 20);
		Window w = window(EditFormula.class);
		type(w, 0, "1+2");
		click(w, "OK");
		drop("INSERT_LABEL", "DTL_00", 220);
		type(w = window(EnterValue.class), 0, "Hello");
		click(w, "OK");
		drop("INSERT_CHARTGRAPH", "RPT_FTR", 320);
		WizardBase chart = window(WizardBase.class);
		click(chart, "Next >");
		click(chart, "Next >");
		pick(sheet(chart));
		click(chart, "Next >");
		Container y = sheet(chart);
		SpinControl items = all(y, SpinControl.class).get(0);
		onEdt(() -> {
			items.setValue(2);
			items.fireActionPerformed("2");
		});
		click(y, "Rename Item");
		type(w = window(EnterValue.class), 0, "Sales");
		click(w, "OK");
		closed(w);
		onEdt(() -> items.setValue(1));
		SwingUtilities.invokeLater(() -> items.fireActionPerformed("1"));
		click(dialog("Warning"), "Yes");
		pick(y);		// the reload after the removal empties the shown Y control
		click(chart, "Finish");
		closed(chart);
		assertEquals("[Sales]", ((ChartInfo) control("GRPHCHT000").extObj).getItemNames().toString());
	}

	/** A palette button pressed, dragged out of the palette and released drops its command there. */
	@Test
	public void paletteButtonDraggedOutDropsItsCommand() throws Exception
	{
		List<Object> drops = new ArrayList<Object>();
		onEdt(() -> {
			ControlPalette p = new ControlPalette();
			JButton b = new JButton();
			b.setActionCommand("INSERT_LABEL");
			b.setPreferredSize(new Dimension(24, 24));
			p.addControl(b, null);
			p.addDrag_n_DropListener((at, o) -> drops.add(o));
			p.display();
			p.validate();
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED })
				b.dispatchEvent(new MouseEvent(b, id, 0, id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
						id == MouseEvent.MOUSE_PRESSED ? 5 : 205, 5, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(Arrays.asList("INSERT_LABEL"), drops);
	}

	/** A typed letter that makes the date pattern invalid is not entered; pattern letters are. */
	@Test
	public void dateFormatFieldRefusesInvalidLetter() throws Exception
	{
		DateFormatTextField tf = new DateFormatTextField();
		onEdt(() -> {
			// as the focus manager hands keys on to the focused field
			for (char ch : "ybM".toCharArray())
				KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(tf,
						new KeyEvent(tf, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
		});
		assertEquals("yM", tf.getText());
	}

	/** An image control's path that is on the class path but not next to the output's classes. */
	@Test
	public void imageOnClassPathLoads() throws Exception
	{
		Image img = ImageLoader.getImage("org/hsqldb/util/hsqldb.png", Globals.getComponent(), Control.class);
		assertTrue(img != null && img.getWidth(null) > 0);
	}

	private GuiControl control(String name)
	{
		for (Object o : gui.ff.vLabels)
			if (((GuiControl) o).getName().equals(name))
				return (GuiControl) o;
		throw new AssertionError(name);
	}

	/** Arms the Insert menu item, then clicks into the zone to drop the control there. */
	private void drop(String command, String zone, int x) throws Exception
	{
		menu(command);
		onEdt(() -> { });
		for (Object o : gui.hp.getAllZones()) {
			Zone z = (Zone) o;
			if (z.getName().equals(zone))
				SwingUtilities.invokeLater(() -> mouse(MouseEvent.MOUSE_CLICKED, x, z.getY() + z.getHeight() / 2, 0));
		}
	}

	/** The mouse moved onto (x, y) of the form, pressed, dragged by (dx, dy) and released. */
	private void drag(int x, int y, int dx, int dy) throws Exception
	{
		onEdt(() -> {
			mouse(MouseEvent.MOUSE_MOVED, x, y, 0);
			mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK);
			for (int i = 1; i <= 4; i++)
				mouse(MouseEvent.MOUSE_DRAGGED, x + dx * i / 4, y + dy * i / 4, InputEvent.BUTTON1_DOWN_MASK);
			mouse(MouseEvent.MOUSE_RELEASED, x + dx, y + dy, 0);
		});
	}

	private void mouse(int id, int x, int y, int modifiers)
	{
		FreeForm ff = gui.ff;
		ff.dispatchEvent(new MouseEvent(ff, id, System.currentTimeMillis(), modifiers, x - ff.formOffset.x, y - ff.formOffset.y, 1,
				false, MouseEvent.BUTTON1));
	}

	private static void type(Window w, int field, String text) throws Exception
	{
		onEdt(() -> all(w, JTextComponent.class).get(field).setText(text));
	}

	/** Selects the first entry of the showing list. */
	private static void pick(Container c) throws Exception
	{
		onEdt(() -> {
			for (ListExt l : all(c, ListExt.class))
				if (l.isShowing() && l.getItemCount() > 0) {
					l.setSelectedIndex(0);
					return;
				}
		});
	}
}
