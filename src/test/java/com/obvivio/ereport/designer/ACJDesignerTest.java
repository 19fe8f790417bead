/*
 * Drives the designer's Swing window end to end. Class setup builds the frame as ACJDesigner.main
 * does and answers the font-map question raised on first paint, then the tests run in name order,
 * opening menu items and closing each window they raise. Static state links the helpers: base
 * lists the windows showing before an action, finished tells when a click queued on the event
 * thread has returned, and uncaught and errText gather exceptions and stderr output that
 * assertNoErrors turns into failures. open clicks an item on the event thread, waitFor polls for a
 * new window of a named class or package, cancel closes it, and done waits for the click to return
 * and for no new window to remain. On a headless machine the whole class is skipped.
 */
package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ImageView;
import com.obvivio.ereport.common.uiswing.MenuBarExt;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.ACJEngine;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * The designer started the way ACJDesigner.main starts it, and the dialogs and wizards of its
 * menus opened from their menu items and closed again, with no exception on the way.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ACJDesignerTest
{
	/**
	 * Class-wide, because the font map path set in setup must stay valid for every test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static JFrame frame;
	static ACJDesigner designer;
	/**
	 * Filled from any thread, by the default handler and by the helpers' event-thread tasks, hence
	 * the synchronized list.
	 */
	static final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());
	/**
	 * Everything written to System.err since the last assertNoErrors.
	 */
	static final ByteArrayOutputStream errText = new ByteArrayOutputStream();
	/**
	 * The real System.err, restored after the class and used to print the first recorded stack
	 * trace.
	 */
	static PrintStream oldErr;

	@BeforeClass
	public static void startDesigner() throws Exception
	{
		// Without a display no frame can be shown, so the assumption skips the class instead of
		// failing it.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Exceptions that escape any thread, the event thread included, are recorded so a later
		// check can fail on them.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		oldErr = System.err;
		// Each byte goes both to the real stream and to errText, so output stays visible while the
		// tests can also inspect it.
		System.setErr(new PrintStream(new OutputStream()
		{
			public void write(int c)
			{
				oldErr.write(c);
				errText.write(c);
			}
		}, true));
		// in debug mode the program prints the stack traces it otherwise only swallows
		Globals.setDebugMode(true);
		// no font map yet: the designer asks on its first paint
		ACJEngine.setPathForFontMapFile(new File(tmp.getRoot(), "ACJFontLocator.properties").getPath());
		// ACJDesigner.main, without the FrameKiller that exits the VM on close
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			frame.getContentPane().setLayout(new BorderLayout());
			designer = new ACJDesigner(frame, new ACJEngine(), true, true);
			frame.getContentPane().add(designer, BorderLayout.CENTER);
			frame.pack();
			frame.setTitle(ACJDesigner.RM.getString(354));
			frame.setVisible(true);
			// The frame never closes itself; the designer, added as window listener, decides what
			// a close request does.
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(designer);
		});
		// An empty base makes every showing window count as new, so waitFor can find the question
		// raised on the first paint.
		base = Collections.emptyList();
		Window question = waitFor("javax.swing.JOptionPane");
		assertTrue(text(question).contains("ACJFontLocator.properties"));
		// The No button is found by the look and feel's own text, so the lookup follows the
		// current locale.
		press(question, UIManager.getString("OptionPane.noButtonText"));
		waitClosed(question);
	}

	@AfterClass
	public static void close() throws Exception
	{
		// Guards cover setup that stopped before the frame was built or stderr was replaced.
		if (frame != null)
			SwingUtilities.invokeAndWait(() -> frame.dispose());
		if (oldErr != null)
			System.setErr(oldErr);
	}

	@Test
	public void a_mainWindowHasMenusToolbarsAndBlankTemplate() throws Exception
	{
		assertTrue(frame.isShowing());
		assertEquals(ACJDesigner.RM.getString(354), frame.getTitle());
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < designer.menuBar.getMenuCount(); i++)
			menus.add(designer.menuBar.getMenu(i).getText());
		// The eight top-level menus, by their resource texts, in menu bar order.
		assertEquals(Arrays.asList(s(866), s(853), s(948), s(884), s(870), s(842), s(947), s(875)), menus);
		assertTrue(designer.erwD.tSBar.isShowing() && designer.erwD.tSBar.getComponentCount() > 0);
		assertTrue(designer.erwD.tCBar.isShowing() && designer.erwD.tCBar.getComponentCount() > 0);
		assertEquals(2, designer.tp.getTabCount());
		List<String> zones = new ArrayList<String>();
		for (Object z : designer.erwD.hp.getAllZones())
			zones.add(((Zone) z).getName());
		// A blank template holds these five zones, in this order.
		assertEquals(Arrays.asList("RPT_HDR", "PG_HDR", "DTL_00", "PG_FTR", "RPT_FTR"), zones);
		assertTrue(designer.erwD.ff.isShowing());
		// Nothing may have been thrown or written to stderr while starting and painting.
		assertNoErrors("start");
	}

	@Test
	public void b_menuDialogsAndWizardsOpenAndClose() throws Exception
	{
		// Prefixes matched against component class names; ending in a dot, a prefix matches any
		// class of that package.
		String d = "com.obvivio.ereport.designer.", wz = d + "wizardhome.";
		// a blank report, with no data source connected yet
		press(open(item(s(866), s(911)), null, wz + "wznewreport.NRPTWizardDlg"), "OK");
		done("new blank report");

		// the data source as the designer keeps it, on the sample database
		JDBCHandler h = (JDBCHandler) designer.getActiveDataSource();
		h.setProperties(SampleDatabase.DRIVER, SampleDatabase.url("designer"), SampleDatabase.USER, SampleDatabase.PASSWORD);
		h.connect();
		// Set again on the event thread, where the designer's own components read it.
		SwingUtilities.invokeAndWait(() -> designer.setActiveDataSource(h));
		assertNoErrors("connect");

		String[] styles = { "single", "multiple", "importquery", "crosstab", "label" };
		for (int i = 0; i < styles.length; i++)
		{
			Window w = open(item(s(866), s(911)), null, wz + "wznewreport.NRPTWizardDlg");
			// The style goes in as index i + 1, so single is 1 and label is 5; the style's own
			// wizard is then matched by its package.
			int style = i + 1;
			SwingUtilities.invokeAndWait(() -> all(w, ImageView.class).get(0).setSelectedIndex(style));
			press(w, "OK");
			cancel(waitFor(wz + "wznewreport." + styles[i] + "."));
			done("new report " + styles[i]);
		}
		// Each check opens an item and cancels the window whose package prefix is given.
		check(item(s(842), s(895)), null, wz + "wzjdbcconnwizard.");
		check(item(s(842), s(883)), null, wz + "wzasciidatasrc.");
		check(item(s(947), s(833), s(823)), null, wz + "wzadscodewizard.");
		check(item(s(947), s(833), s(894)), null, wz + "wzjdbccodewizard.");
		// controls are dropped into the detail zone
		check(item(s(884), s(923)), "DTL_00");
		check(item(s(884), s(945)), "DTL_00");
		check(item(s(884), s(832)), "DTL_00", wz + "wzchartdescriptor.");
		check(item(s(884), s(928)), "DTL_00", d + "rteditor.");
		check(item(s(884), s(935)), "DTL_00", d + "RuntimeParameterProps");
		check(item(s(884), s(942)), "DTL_00", wz + "wzstoredprocedure.");
		// no scripts yet: a note, then the script editor asks for the first script's name
		cancel(open(item(s(870), s(834)), null, "javax.swing.JOptionPane"));
		waitFor(d + "ScriptEditorDlg");
		cancel(waitFor(d + "EnterValue"));
		done("script editor");
		// The dialog's ... button opens the builder; the builder is cancelled first, then the
		// dialog itself.
		Window f = open(item(s(884), s(871)), "DTL_00", d + "EditFormula");
		press(f, "...");
		cancel(waitFor(d + "formulabuilder.FormulaBuilderDlg"));
		cancel(f);
		done("formula");
		// select the date control dropped above
		SwingUtilities.invokeAndWait(() -> {
			FreeForm ff = designer.erwD.ff;
			for (Object o : ff.getLabels())
				if ("now()".equals(((GuiControl) o).getFormula()))
					for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
						ff.dispatchEvent(new MouseEvent(ff, id, System.currentTimeMillis(), 0, ((GuiControl) o).r.x - ff.formOffset.x + 3,
								((GuiControl) o).r.y - ff.formOffset.y + 3, 1, false, MouseEvent.BUTTON1));
		});
		check(item(s(870), s(869)), null, d + "FontDlg");
		check(item(s(870), s(944)), null, d + "AttrDlg");
		check(item(s(870), s(828)), null, d + "BorderSelectDlg");
		check(item(s(870), s(836)), null, d + "EnterValue");
		check(item(s(870), s(829)), null, d + "BoundsDlg");
		check(item(s(870), s(950)), null, d + "BorderSelectDlg");
		check(item(s(870), s(951)), null, d + "MultiColorSelectDlg");
		check(item(s(870), s(953)), null, d + "EnterValue");
		// Items with no window named only have to run and leave no new window behind.
		check(item(s(884), s(885)), null);
		check(item(s(884), s(889)), null, d + "crosstabdescriptor.");
		check(item(s(884), s(891)), null, d + "CustomQueryDialog");
		// A submenu entry named after section SEC_00.
		check(item(s(947), s(939), "(Section) SEC_00"), null, d + "QueryDialog");
		check(item(s(884), s(887)), null);
		check(item(s(947), s(909)), null, wz + "wzmultiplesection.");
		check(item(s(870), s(826)), null, wz + "wzautoformat.");
		check(item(s(947), s(850)), null, wz + "wztocoption.");
		check(item(s(947), s(927)), null, d + "reportexplorer.ReportExplorer");
		check(item(s(842), s(926)), null, d + "DBBrowser");
		check(item(s(842), s(851)), null, d + "DBBrowser");
		check(item(s(866), s(917)), null, d + "PageSetup");
		check(item(s(866), s(931)), null, d + "RptProperties");
		check(item(s(866), s(865)), null, d + "OutputPropDlg");
		check(item(s(947), s(930)), null, d + "SettingsDlg");
		check(item(s(947), s(1181)), null, d + "PDFFontMapDlg");
		check(item(s(866), s(1225)), null, d + "DefineFunctionsDlg");
		// with no report parameters yet, the descriptor asks for the first one's name
		open(item(s(884), s(932)), null, d + "ParamDescrDlg");
		cancel(waitFor(d + "EnterValue"));
		done("report parameters");
		check(item(s(842), s(852)), null, d + "DSConnectDlg");
		check(item(s(875), s(858)), null, "com.obvivio.ereport.common.uiswing.AboutBox");
		// last, the metadata source made the active one
		check(item(s(842), s(201)), null);
		// The file chooser is neither an ACJBaseDialog nor holds a JOptionPane, so cancel closes
		// it with a window-closing event.
		check(item(s(842), s(907), s(913)), null, "javax.swing.JFileChooser");
	}

	@Test
	public void c_menuLookupsLeaveItemsEnabled() throws Exception
	{
		// A standalone menu bar with one View menu, built without the designer.
		MenuBarExt mb = new MenuBarExt(null, new String[] { "View" }, null, null, null);
		JMenu view = mb.getJMenu("View"), toolbars = new JMenu("Toolbars");
		JCheckBoxMenuItem ruler = new JCheckBoxMenuItem("Ruler");
		view.add(toolbars);
		view.add(ruler);
		// Lowercase texts still find Ruler and Toolbars, so lookup ignores case; select ticks the
		// item it finds.
		mb.select(view, "ruler", true);
		assertTrue(mb.getMenuComponent(view, "toolbars") == toolbars);
		// Looking items up must not disable either item.
		assertTrue(ruler.isSelected() && ruler.isEnabled() && toolbars.isEnabled());
	}

	@Test
	public void d_settingsOkKeepsTheStoredObjectRefresh() throws Exception
	{
		// Set before the dialog opens, so the check after OK shows whether the dialog kept it.
		designer.erwD.setRefreshSO(true);
		SettingsDlg sd = (SettingsDlg) open(item(s(947), s(930)), null, "com.obvivio.ereport.designer.SettingsDlg");
		// Two clicks put the checkbox back in its starting state, so any change to the refresh
		// flag can come only from OK.
		SwingUtilities.invokeAndWait(() -> { sd.cbSaveRSCols.doClick(); sd.cbSaveRSCols.doClick(); });
		// Trimmed because press compares trimmed button texts.
		press(sd, sd.bOk.getText().trim());
		waitClosed(sd);
		done("settings");
		assertTrue(designer.erwD.getRefreshSO());
	}

	/** Opens the menu item (dropping into the zone, if one is named), then closes each window as it appears. */
	static void check(JMenuItem mi, String zone, String... windows) throws Exception
	{
		// With no window named, the item is only clicked and done checks that nothing new stays
		// open.
		if (windows.length == 0)
			open(mi, zone);
		for (int i = 0; i < windows.length; i++)
			cancel(i == 0 ? open(mi, zone, windows[0]) : waitFor(windows[i]));
		done(mi.getText());
	}

	/**
	 * Starts at -20 so the first drop lands at x 50; each further drop adds 70.
	 */
	static int dropX = -20;
	/**
	 * Windows showing before the latest action; waitFor and done count only windows not in this
	 * list.
	 */
	static List<Window> base;
	/**
	 * False while a click queued by open has not returned; true at the start since nothing is
	 * pending.
	 */
	static AtomicBoolean finished = new AtomicBoolean(true);

	static Window open(JMenuItem mi, String zone, String... window) throws Exception
	{
		// A disabled item would do nothing, so the test fails early with the item's text.
		assertTrue(mi.getText() + " enabled", mi.isEnabled());
		base = showing();
		finished.set(false);
		// Queued with invokeLater because a modal dialog opened by the click blocks the task until
		// it closes, and the test thread must stay free to close it; finished marks the return.
		SwingUtilities.invokeLater(() -> {
			try
			{
				mi.doClick(0);
				if (zone != null)
					for (Object o : designer.erwD.hp.getAllZones())
						if (zone.equals(((Zone) o).getName()))
						{
							FreeForm ff = designer.erwD.ff;
							Zone z = (Zone) o;
							// A click at the zone's vertical middle, converted to form coordinates
							// by the form offset.
							ff.dispatchEvent(new MouseEvent(ff, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
									dropX += 70, z.getY() + z.getHeight() / 2 - ff.formOffset.y, 1, false, MouseEvent.BUTTON1));
						}
			}
			catch (Throwable e)
			{
				// Recorded for assertNoErrors; the finally block still marks the click as
				// returned.
				uncaught.add(e);
			}
			finally
			{
				finished.set(true);
			}
		});
		return window.length == 0 ? null : waitFor(window[0]);
	}

	static void done(String what) throws Exception
	{
		// Up to 10 seconds for the click to return, polled every 50 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!finished.get() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		List<Window> left = showing();
		// Only windows opened since the action count as left open.
		left.removeAll(base);
		assertTrue(what + " still running; showing: " + describe(left) + errors(), finished.get());
		assertTrue(what + " left open: " + describe(left) + errors(), left.isEmpty());
		assertNoErrors(what);
	}

	/** Waits for a new window that is, or holds a component, of the named class or package. */
	static Window waitFor(String name) throws Exception
	{
		// Polls for up to 20 seconds, every 50 ms.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			for (Window w : showing())
				if (!base.contains(w))
					for (Component c : all(w, Component.class))
						if (c.getClass().getName().startsWith(name))
						{
							// An empty task run and waited on lets events already queued, such as
							// the window's own setup, finish before the window is used.
							SwingUtilities.invokeAndWait(() -> { });
							return w;
						}
			Thread.sleep(50);
		}
		// The failure lists every showing window and any errors gathered so far.
		fail("no " + name + " opened; showing: " + describe(showing()) + errors());
		return null;
	}

	static String s(int id)
	{
		return ACJDesigner.RM.getString(id);
	}

	/** The menu item at the end of the given path of menu texts. */
	static JMenuItem item(String... path)
	{
		JMenuItem m = null;
		for (int i = 0; i < path.length; i++)
		{
			// The first text is sought among the menu bar's menus, each later one among the
			// previous menu's items; if texts repeat, the last match wins.
			Component[] cs = i == 0 ? designer.menuBar.getComponents() : ((JMenu) m).getMenuComponents();
			m = null;
			for (Component c : cs)
				if (c instanceof JMenuItem && path[i].equals(((JMenuItem) c).getText()))
					m = (JMenuItem) c;
			// Fails naming the whole path when any step finds nothing.
			assertNotNull(Arrays.toString(path), m);
		}
		return m;
	}

	static <T> List<T> all(Component c, Class<T> kind)
	{
		List<T> l = new ArrayList<T>();
		// Depth first with the parent before its children, so get(0) in callers is the outermost
		// match.
		if (kind.isInstance(c))
			l.add(kind.cast(c));
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				l.addAll(all(k, kind));
		return l;
	}

	static String text(Window w)
	{
		StringBuilder sb = new StringBuilder();
		// Joins the messages of every option pane in the window, for the font question and for
		// failure text.
		for (JOptionPane p : all(w, JOptionPane.class))
			sb.append(p.getMessage());
		return sb.toString();
	}

	static List<Window> showing()
	{
		List<Window> l = new ArrayList<Window>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				l.add(w);
		return l;
	}

	static void waitClosed(Window w) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (w.isShowing() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue(w + " still open", !w.isShowing());
	}

	static String describe(List<Window> ws)
	{
		StringBuilder sb = new StringBuilder();
		for (Window w : ws)
			sb.append(w.getClass().getName()).append(' ').append(text(w)).append("; ");
		return sb.toString();
	}

	static void press(Window w, String button) throws Exception
	{
		for (AbstractButton b : all(w, AbstractButton.class))
			if (b.getText() != null && button.equals(b.getText().trim()))
			{
				SwingUtilities.invokeLater(() -> b.doClick());
				return;
			}
		fail("no " + button + " in " + w);
	}

	/** Closes a dialog the way its Cancel (Escape) does. */
	static void cancel(Window w) throws Exception
	{
		if (w instanceof ACJBaseDialog)
		{
			// doCancel is not reachable from here by a normal call, so reflection with
			// setAccessible invokes it on the event thread.
			Method m = ACJBaseDialog.class.getDeclaredMethod("doCancel");
			m.setAccessible(true);
			SwingUtilities.invokeLater(() -> {
				try
				{
					m.invoke(w);
				}
				catch (Exception e)
				{
					uncaught.add(e);
				}
			});
		}
		else if (!all(w, JOptionPane.class).isEmpty())
		{
			JOptionPane p = all(w, JOptionPane.class).get(0);
			// Setting the value closes the option pane's dialog as if its window were shut.
			SwingUtilities.invokeLater(() -> p.setValue(Integer.valueOf(JOptionPane.CLOSED_OPTION)));
		}
		else
			SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		waitClosed(w);
	}

	static String errors()
	{
		String s = errText.toString();
		// Empty when nothing was caught or printed; otherwise both are appended to the failure
		// message.
		return uncaught.isEmpty() && s.isEmpty() ? "" : "\nuncaught: " + uncaught + "\nstderr: " + s;
	}

	static void assertNoErrors(String what) throws Exception
	{
		// Waits until the event queue reaches this point, so errors from tasks already queued are
		// counted.
		SwingUtilities.invokeAndWait(() -> { });
		String e = errors();
		if (uncaught.size() > 0)
			uncaught.get(0).printStackTrace(oldErr);
		// Cleared before the assertion so one failure does not carry into the next check.
		uncaught.clear();
		errText.reset();
		assertTrue(what + e, e.isEmpty());
	}
}
