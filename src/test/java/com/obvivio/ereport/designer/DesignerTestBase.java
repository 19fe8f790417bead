package com.obvivio.ereport.designer;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.ImageView;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.wznewreport.NRPTWizardDlg;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.output.Control;
import com.obvivio.ereport.output.tree.TreePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the designer in a frame as ACJDesigner.main does, but with exit mode 0 so that nothing
 * calls System.exit, and drives its menu items and dialogs.
 */
public abstract class DesignerTestBase
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected JFrame frame;
	protected ACJDesigner designer;
	protected GuiTemplate gui;

	@Before
	public void startDesigner() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// an existing (empty) font map keeps the first paint from asking for one
		ACJEngine.setPathForFontMapFile(tmp.newFile("ACJFontLocator.properties").getPath());
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			designer = new ACJDesigner(frame, new ACJEngine(), true, true);
			designer.setDefaultExitMode(0);
			frame.getContentPane().add(designer);
			frame.pack();
			frame.setVisible(true);
		});
		gui = designer.erwD;
	}

	@After
	public void closeDesigner() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** Connects the designer's JDBC data source to the sample database. */
	protected void connect() throws Exception
	{
		((JDBCHandler) designer.getActiveDataSource()).connect(SampleDatabase.DRIVER, SampleDatabase.url("designer"),
				SampleDatabase.USER, SampleDatabase.PASSWORD, true);
	}

	/** Connects, then File > New in the given report style, past the wizard's first sheet. */
	protected WizardBase newReportWizard(int style) throws Exception
	{
		connect();
		menu("NEW_TEMPLATE");
		NRPTWizardDlg styles = window(NRPTWizardDlg.class);
		onEdt(() -> all(styles, ImageView.class).get(0).setSelectedIndex(style));
		click(styles, "OK");
		WizardBase wb = window(WizardBase.class);
		click(wb, "Next >");
		return wb;
	}

	/**
	 * File > New through the multiple table wizard: all of EMP and DEPT.NAME, grouped on DEPT.NAME,
	 * the joins extracted from the database, EMP.SAL summed.
	 */
	protected void newReport() throws Exception
	{
		WizardBase wb = newReportWizard(2);
		JTree fields = all(sheet(wb), TreePanel.class).get(0).getTreeComponent();
		select(fields, "EMP");
		click(sheet(wb), ">");
		select(fields, "DEPT");
		select(fields, "NAME");
		click(sheet(wb), ">");
		click(wb, "Next >");
		JTree groups = all(sheet(wb), TreePanel.class).get(0).getTreeComponent();
		select(groups, "DEPT");
		select(groups, "NAME");
		click(sheet(wb), ">");
		click(wb, "Next >");
		click(wb, "Next >");
		click(sheet(wb), "Extract");
		click(dialog("Extract Relations?"), "Yes");
		click(wb, "Next >");
		ListExt sums = all(sheet(wb), ListExt.class).get(0);
		onEdt(() -> sums.setSelectedIndex(sums.getIndexOf("EMP.SAL")));
		click(sheet(wb), ">");
		click(wb, "Finish");
		closed(wb);
	}

	/** What the preview's pages show, in order. */
	protected List<Object> shown() throws Exception
	{
		onEdt(() -> { });
		List<Object> l = new ArrayList<Object>();
		for (int p = 0; p < designer.prv.getTotalPages(); p++)
			for (Object o : designer.prv.getVirtualOutput().getPage(p))
				l.add(((Control) o).getObject());
		return l;
	}

	/** The wizard's showing sheet. */
	protected Container sheet(WizardBase wb) throws Exception
	{
		onEdt(() -> { });
		return (Container) all(wb, JTabbedPane.class).get(0).getSelectedComponent();
	}

	/** Selects and expands the tree row showing this value. */
	protected static void select(JTree t, String value) throws Exception
	{
		onEdt(() -> {
			for (int i = 0; i < t.getRowCount(); i++) {
				Object o = t.getPathForRow(i).getLastPathComponent();
				if (o instanceof TOCElement && value.equals(((TOCElement) o).getValue())) {
					t.setSelectionRow(i);
					t.expandRow(i);
					return;
				}
			}
			throw new AssertionError("no row " + value);
		});
	}

	/** Clicks the designer's menu item with this action command; a modal dialog it opens keeps running. */
	protected void menu(String command) throws Exception
	{
		onEdt(() -> { });
		JMenuItem mi = find(designer.menuBar, command);
		if (mi == null)
			throw new AssertionError("no enabled menu item " + command);
		SwingUtilities.invokeLater(mi::doClick);
	}

	/** The enabled item with this command, in enabled menus. */
	protected static JMenuItem find(MenuElement m, String command)
	{
		for (MenuElement e : m.getSubElements()) {
			if (!e.getComponent().isEnabled())
				continue;
			if (e instanceof JMenuItem && !(e instanceof JMenu) && command.equals(((JMenuItem) e).getActionCommand()))
				return (JMenuItem) e;
			JMenuItem mi = find(e, command);
			if (mi != null)
				return mi;
		}
		return null;
	}

	/** Waits for a showing window of this class. */
	protected <T extends Window> T window(Class<T> type) throws Exception
	{
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " showing, but " + showing());
	}

	/** Waits for a showing dialog with this title. */
	protected Dialog dialog(String title) throws Exception
	{
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return (Dialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title + " showing, but " + showing());
	}

	/** Picks the file in the file chooser dialog with this title. */
	protected void choose(String title, File f) throws Exception
	{
		JFileChooser fc = all(dialog(title), JFileChooser.class).get(0);
		SwingUtilities.invokeLater(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
	}

	private static List<String> showing()
	{
		List<String> l = new ArrayList<String>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				l.add(w instanceof Dialog ? ((Dialog) w).getTitle() : w.getClass().getName());
		return l;
	}

	/** Waits until the window has closed. */
	protected void closed(Window w) throws Exception
	{
		for (int i = 0; i < 400 && w.isShowing(); i++)
			Thread.sleep(50);
		if (w.isShowing())
			throw new AssertionError(w + " still showing");
		onEdt(() -> { });
	}

	/** Closes the window by its close box. */
	protected void close(Window w) throws Exception
	{
		SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		closed(w);
	}

	/** The components of this type inside c, in tree order. */
	public static <T extends Component> List<T> all(Container c, Class<T> type)
	{
		List<T> l = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				l.add(type.cast(k));
			if (k instanceof Container)
				l.addAll(all((Container) k, type));
		}
		return l;
	}

	/** Clicks the showing button with this text or action command inside c, on the event thread, without waiting. */
	protected void click(Container c, String text) throws Exception
	{
		onEdt(() -> { });
		for (AbstractButton b : all(c, AbstractButton.class))
			if ((b.getText() != null && text.equals(b.getText().trim()) || text.equals(b.getActionCommand())) && b.isShowing()) {
				SwingUtilities.invokeLater(b::doClick);
				return;
			}
		throw new AssertionError("no button " + text + " in " + c);
	}

	/** Presses and releases the mouse on the button with this action command (toolbars act on the release). */
	protected static void press(Container c, String command) throws Exception
	{
		for (int i = 0; i < 200; i++, Thread.sleep(50)) {
			onEdt(() -> { });
			for (AbstractButton b : all(c, AbstractButton.class))
				if (command.equals(b.getActionCommand()) && b.isShowing()) {
					SwingUtilities.invokeLater(() -> {
						for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
							b.dispatchEvent(new MouseEvent(b, id, 0, id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
									5, 5, 1, false, MouseEvent.BUTTON1));
					});
					return;
				}
		}
		throw new AssertionError("no button " + command + " in " + c);
	}

	/** A mouse event at x, halfway down the zone. */
	protected void mouse(int id, int x, Zone z) throws Exception
	{
		FreeForm ff = gui.ff;
		onEdt(() -> ff.dispatchEvent(new MouseEvent(ff, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, x - ff.formOffset.x,
				z.getY() + z.getHeight() / 2 - ff.formOffset.y, 1, false, MouseEvent.BUTTON1)));
	}

	protected static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}
}
