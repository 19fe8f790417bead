/*
 * Exercises each data source reachable from the Data menu. After every switch it checks the class
 * and table names of the designer's active source. The first test builds up state step by step: a
 * JDBC connection from the wizard feeds the browser, relationship extraction and a section's WHERE
 * clause. The metadata exported from that connection is reopened as a metadata source, and ASCII,
 * application and EJB handlers are registered as a host program would register them, then selected
 * from the menu. The other tests drive the WHERE clause builder and the parameter wizard, queuing
 * events wherever a modal dialog would block the event thread.
 */
package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.common.uiswing.TimeEditor;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandlerTest;
import com.obvivio.ereport.datasrcmgrs.asciidatasrc.ASCIIDataHandler;
import com.obvivio.ereport.datasrcmgrs.ejbdatasrc.EJBDataHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.metadatasrc.MetaDataHandler;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextDataHandler;
import com.obvivio.ereport.designer.relationships.FilterClause;
import com.obvivio.ereport.designer.relationships.WhereClause;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.wzparameterfield.ParamWizardDlg;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Types;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The data sources from the Data menu: JDBC (connection wizard, browser, relationships, a
 * section's SQL), ASCII and text files, metadata, application data and EJB.
 */
public class DesignerDataSourceTest extends DesignerTestBase
{
	@Test
	public void dataMenuConnectsEachKindOfSource() throws Exception
	{
		String url = SampleDatabase.url("wizard");
		// The wizard's pages ask in turn for the driver, the URL and the user, each in the sheet's
		// first text field.
		menu("JDBC Connection Wizard...");
		WizardBase wb = window(WizardBase.class);
		click(wb, "Next >");
		type(sheet(wb), 0, SampleDatabase.DRIVER);
		click(wb, "Next >");
		type(sheet(wb), 0, url);
		click(wb, "Next >");
		type(sheet(wb), 0, SampleDatabase.USER);
		click(wb, "Next >");
		click(sheet(wb), "Add All >>");
		click(wb, "Next >");
		click(wb, "Finish");
		closed(wb);
		JDBCHandler jdbc = (JDBCHandler) designer.getActiveDataSource();
		// The handler must be connected to the typed URL and must list both sample tables.
		assertTrue(jdbc.isConnected() && url.equals(jdbc.getUrl()) && jdbc.getTableNames().containsAll(Arrays.asList("DEPT", "EMP")));

		menu("Data Source Browser...");
		DBBrowser browser = window(DBBrowser.class);
		// The browser opened from the menu must work on the same handler object that the wizard
		// made active.
		assertEquals(jdbc, browser.ids);
		press(browser, "Exit");
		closed(browser);
		menu("Table Relationships...");
		browser = window(DBBrowser.class);
		// Table Relationships opens the same browser class, with the relationships panel as the
		// selected tab.
		assertEquals(designer.rels, browser.tp.getSelectedComponent());
		press(designer.rels, "Extract");
		// Extraction asks for confirmation; after Yes, the relations read from the database must
		// mention EMP.DEPTID.
		click(dialog("Extract Relations?"), "Yes");
		onEdt(() -> { });
		assertTrue(designer.getRelations().toString(), designer.getRelations().toString().contains("EMP.DEPTID"));
		close(browser);

		// the section's SQL: a where clause on the wizard's report
		newReport();
		menu("(Section) SEC_00");
		QueryDialog query = window(QueryDialog.class);
		onEdt(() -> query.taWhere.setText("EMP.SAL > 2000"));
		click(query, "OK");
		menu("Preview");
		List<Object> shown = shown();
		// Only employees whose salary is above 2000 may reach the preview: Dee and Eve must show,
		// and Ann must not.
		assertTrue(shown.toString(), shown.contains("Dee") && shown.contains("Eve") && !shown.contains("Ann"));
		menu("Design");

		// The .emd file written from the JDBC connection is read back by the metadata source,
		// which must then offer the same two tables.
		File emd = new File(tmp.getRoot(), "sample.emd");
		menu("Export Metadata As...");
		choose("Save", emd);
		menu("Metadata Data Source");
		menu("OPEN_METADATA");
		choose("Open", emd);
		onEdt(() -> { });
		assertTables(MetaDataHandler.class, "DEPT", "EMP");

		// an ASCII source as the host program registers it
		File dat = tmp.newFile("parts.dat"), props = tmp.newFile("parts.properties");
		// Each column is 3 characters wide, so "A01 12" splits into CODE "A01" and QTY " 12", and
		// "B02  3" splits into "B02" and "  3".
		Files.write(dat.toPath(), "A01 12\nB02  3\n".getBytes());
		Files.write(props.toPath(), ("Table.Start\n\tTable.Name={PARTS}\n\tTable.Columns.Start\n\t\tColumn.Name={CODE} Column.DataType={String} "
				+ "Column.Width={3}\n\t\tColumn.Name={QTY} Column.DataType={int} Column.Width={3}\n\tTable.Columns.End\nTable.End\n").getBytes());
		ASCIIDataHandler ascii = new ASCIIDataHandler();
		ascii.connect(new ACJEngine(), dat.getPath(), props.getPath());
		// The handler is added on the event thread. The menu then switches to JDBC and back to
		// Text, after which the registered ASCII handler must be the active source.
		onEdt(() -> designer.addDataSource(ascii));
		menu("JDBC Data Source");
		menu("Text Data Source");
		onEdt(() -> { });
		assertTables(ASCIIDataHandler.class, "PARTS");

		File txt = tmp.newFile("staff.txt");
		Files.write(txt.toPath(), "Ann,1200\nBob,1800\n".getBytes());
		menu("Import Text Data...");
		wb = window(WizardBase.class);
		click(wb, "Next >");
		click(sheet(wb), "Specify Text source...");
		choose("Open", txt);
		click(wb, "Next >");
		Container tables = sheet(wb);
		onEdt(() -> {
			// The second and third text fields of the table page take the table name and the comma
			// delimiter used in staff.txt.
			all(tables, JTextField.class).get(1).setText("STAFF");
			all(tables, JTextField.class).get(2).setText(",");	// the delimiter
		});
		click(wb, "Next >");	// the columns
		click(wb, "Next >");	// the properties
		click(wb, "Finish");
		closed(wb);
		assertTables(TextDataHandler.class, "STAFF");

		// an application's data as the host program registers it
		AppDataHandler app = AppDataHandlerTest.sampleHandler(false);
		// The sample application handler is registered on the event thread, then chosen through
		// the menu.
		onEdt(() -> designer.addDataSource(app));
		menu("Application Data Source");
		onEdt(() -> { });
		assertTables(AppDataHandler.class, "DEPT", "EMP");

		// the same application deployed on the EJB host stand-in
		ejbhost.EJBHostContextFactory.deploy("ejb/Designer", app);
		menu("EJB Data Source");
		menu("Connect...");
		DSConnectDlg connect = window(DSConnectDlg.class);
		type(connect, 0, "ejb/Designer");
		type(connect, 1, "ejbhost.EJBHostContextFactory");	// java.naming.factory.initial
		onEdt(() -> {
			JTextComponent value = all(connect, JTextComponent.class).get(1);
			// An Enter key is sent to the second text component as a KEY_TYPED event, as a user
			// would press it, before Apply.
			value.dispatchEvent(new KeyEvent(value, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
		});
		click(connect, "Apply");
		click(connect, "Close");
		closed(connect);
		assertTables(EJBDataHandler.class, "DEPT", "EMP");
	}

	@Test
	public void whereClauseBuilderClosesOnApply() throws Exception
	{
		newReport();
		menu("(Section) SEC_00");
		QueryDialog query = window(QueryDialog.class);
		onEdt(() -> query.taWhere.setText("EMP.SAL > 2000"));
		// The Build button is found by its own label, trimmed.
		click(query, query.bBuild.getText().trim());
		WhereClause wc = window(WhereClause.class);
		click(wc, "Apply Changes");
		closed(wc);
		// Apply with no edits must close the builder and leave the WHERE text unchanged.
		assertEquals("EMP.SAL > 2000", query.taWhere.getText());
	}

	/** A condition the builder cannot read is reported, and the WHERE text keeps it. */
	@Test
	public void whereClauseBuilderReportsConditionItCannotRead() throws Exception
	{
		newReport();
		menu("(Section) SEC_00");
		QueryDialog query = window(QueryDialog.class);
		// Unlike the first condition, SAL < 2400 names its column without a table.
		onEdt(() -> query.taWhere.setText("EMP.SAL > 2000 AND SAL < 2400"));
		click(query, query.bBuild.getText().trim());
		// The message box is found by a title taken from the designer's resource strings, then
		// dismissed with OK.
		click(all(dialog(ACJDesigner.RM.getString(528)), JOptionPane.class).get(0), "OK");
		onEdt(() -> assertEquals("EMP.SAL > 2000 AND SAL < 2400", query.taWhere.getText()));
	}

	/** A time set in a filter's inline time editor is the value Apply writes. */
	@Test
	public void whereClauseBuilderKeepsInlineTimeEdit() throws Exception
	{
		connect();
		IMetaData db = (IMetaData) designer.getActiveDataSource();
		// The proxy forwards every IMetaData call to the connected source, except getDataType with
		// HIRED as its second argument. That call reports Types.TIME, so the builder handles HIRED
		// as a time column.
		IMetaData hiredIsTime = (IMetaData) Proxy.newProxyInstance(IMetaData.class.getClassLoader(), new Class<?>[] { IMetaData.class },
				(p, m, a) -> m.getName().equals("getDataType") && "HIRED".equals(a[1]) ? Types.TIME : m.invoke(db, a));
		// The builder is created from a queued task so the test thread stays free to find and
		// drive its dialog; checked exceptions are rethrown unchecked.
		SwingUtilities.invokeLater(() -> {
			try {
				new WhereClause(frame, hiredIsTime, "EMP.NAME = 'x'");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		WhereClause wc = window(WhereClause.class);
		FilterClause fc = all(wc, FilterClause.class).get(0);
		DateFormat time = DateFormat.getTimeInstance();
		// With the cell widths listed on clickAt, x 15.5 of 20 falls in the fifth cell, which
		// spans 13 to 18, and x 4.5 falls in the second, which spans 3 to 6.
		clickAt(fc, 15.5, 10);	// the value, as text while the column is NAME
		// A 9:30 text value is entered while the column is still NAME. After the column becomes
		// HIRED, the value editor is a TimeEditor set to 10:00, and only that later edit may reach
		// the result.
		onEdt(() -> all(fc, JTextField.class).get(0).setText(time.format(new GregorianCalendar(1970, 0, 1, 9, 30, 0).getTime())));
		clickAt(fc, 4.5, 10);	// the column
		onEdt(() -> all(fc, JComboBox.class).get(0).setSelectedItem("HIRED"));
		clickAt(fc, 15.5, 10);	// the value, now in the time editor
		onEdt(() -> all(fc, TimeEditor.class).get(0).SetTime(10, 0, 0));
		// A click below the row ends the inline edit before Apply reads the filters.
		clickAt(fc, 0.1, fc.getHeight() - 2);	// below the only row
		click(wc, "Apply Changes");
		closed(wc);
		assertEquals("EMP.HIRED = " + time.format(new GregorianCalendar(1970, 0, 1, 10, 0, 0).getTime()), wc.getWhereClause());
	}

	/** Clicks the filters at x twentieths of their width (a row's cells take 3 3 2 5 5 0 0 2 of them) and y. */
	private static void clickAt(FilterClause fc, double x, int y) throws Exception
	{
		// The x position is truncated to whole pixels; for example, a panel 400 pixels wide and x
		// 15.5 give 400 * 15.5 / 20 = 310.
		onEdt(() -> fc.dispatchEvent(new MouseEvent(fc, MouseEvent.MOUSE_CLICKED, 0, 0, (int) (fc.getWidth() * x / 20), y, 1, false)));
	}

	/** Invalid values on Define Parameter, then Information, Value Delimiters and Modify Query. */
	@Test
	public void parameterWizardChecksParametersBeforeModifyQuery() throws Exception
	{
		newReport();
		// The wizard is created from a queued task, so the test thread can drive its tabs.
		SwingUtilities.invokeLater(() -> new ParamWizardDlg(frame, (IMetaData) designer.getActiveDataSource(), gui, new Vector()));
		JTabbedPane tabs = all(window(WizardBase.class), JTabbedPane.class).get(0);
		onEdt(() -> tabs.setSelectedIndex(1));
		Container params = (Container) tabs.getSelectedComponent();
		// A parameter P1 of type Integer, with the non-integer value abc, is added on the second
		// tab.
		type(params, 0, "P1");
		click(params, "Add");
		onEdt(() -> {
			all(params, JComboBox.class).get(0).setSelectedItem("Integer");
			all(params, JTextComponent.class).get(2).setText("abc");
			tabs.setSelectedIndex(0);
			tabs.setSelectedIndex(2);
		});
		// The switch to the fourth tab is queued on its own, because it opens the modal error box
		// that the next line looks for.
		SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(3));
		JOptionPane error = all(dialog("Error!!!"), JOptionPane.class).get(0);
		assertTrue(String.valueOf(error.getMessage()).startsWith("You should enter only integer values"));
		click(error, "OK");
		// After OK, the wizard must be back on Define Parameter instead of moving on.
		onEdt(() -> assertEquals("Define Parameter", tabs.getTitleAt(tabs.getSelectedIndex())));
	}

	private void assertTables(Class<?> kind, String... tables) throws Exception
	{
		IDataSource ids = designer.getActiveDataSource();
		// The class must match exactly, so a subclass of the expected handler fails the check.
		assertEquals(kind, ids.getClass());
		assertTrue(ids.getTableNames().toString(), ids.getTableNames().containsAll(Arrays.asList(tables)));
	}

	private static void type(Container c, int field, String text) throws Exception
	{
		// Sets the field-th text component of the container, counted in the order all() returns
		// them, on the event thread.
		onEdt(() -> all(c, JTextComponent.class).get(field).setText(text));
	}
}
