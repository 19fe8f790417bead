/*
 * Drives the designer's code wizards and runtime parameter prompt through their dialogs as a user
 * would, then checks the results outside the GUI. Each wizard test opens a wizard from a menu,
 * steps it with Next >, fills text fields by their position on the sheet, and saves generated Java
 * source into the JUnit temporary folder. assertCompiles then checks that the file holds an
 * expected line and that the system Java compiler accepts it. Clicks that open a modal dialog are
 * queued with invokeLater, so the test thread can go on to find that dialog.
 */
package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvivio.ereport.SampleDatabase;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.output.Control;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * The code wizards write Java source that compiles, an empty required field gives the
 * wizard's own message, and the parameter prompt's value shows in the report.
 */
public class DesignerCodeWizardTest extends DesignerTestBase
{
	/**
	 * One run produces three results: an application data source for a table of Point objects with
	 * getX and getY as columns, a JDBC source for the sample database, and a report whose page
	 * header holds a runtime parameter that is filled in at preview.
	 */
	@Test
	public void codeWizardsWriteSourceAndPromptTakesParameter() throws Exception
	{
		// application data: a table of java.awt.Point objects
		menu("Application Data...");
		WizardBase wb = window(WizardBase.class);
		click(wb, "Next >");
		Container tables = sheet(wb);
		click(tables, "Add Table");
		Window table = dialog("Add/Edit Table");
		type(table, 0, "java.awt.Point");
		type(table, 1, "PTS");
		click(table, "OK");
		click(tables, "getX()");
		click(tables, "getY()");
		click(wb, "Next >");	// the columns
		click(wb, "Next >");	// the data set
		click(wb, "Next >");	// loading a template, with no file named
		click(wb, "Next >");
		// Pressing Next with the template path still empty is refused. The validation box must say
		// why, and its line breaks are turned into spaces before the text is compared.
		Window error = dialog("Validation Error");
		assertEquals("Since you have chosen the option to LOAD a template while developing your reports, you must specify a VALID "
				+ "template filename before proceeding", all(error, JOptionPane.class).get(0).getMessage().toString().replace('\n', ' ').trim());
		click(error, "OK");
		// An existing empty file under the temporary folder satisfies the template check, so
		// typing its path into the sheet's first field lets the wizard advance.
		File jod = tmp.newFile("report.jod");
		type(sheet(wb), 0, jod.getPath());
		click(wb, "Next >");
		File app = new File(tmp.newFolder("app"), "MyApp.java");
		click(sheet(wb), "Save code to file...");
		choose("Save", app);
		click(wb, "Finish");
		closed(wb);
		// The generated code must register a Point instance under the table name typed earlier.
		assertCompiles(app, "appInterface.registerObjectAsTable (new Point (), \"PTS\", vAccessors_Table0);");

		String url = SampleDatabase.url("codewizard");
		menu("JDBC Code Wizard...");
		wb = window(WizardBase.class);
		click(wb, "Next >");
		Container info = sheet(wb);
		// All three fields are set in one task on the event thread; the third text component, at
		// index 2, is left as the wizard shows it.
		onEdt(() -> {
			List<JTextComponent> fields = all(info, JTextComponent.class);
			fields.get(0).setText(SampleDatabase.DRIVER);
			fields.get(1).setText(url);
			fields.get(3).setText(SampleDatabase.USER);
		});
		click(wb, "Next >");
		click(sheet(wb), ">>");		// all tables
		click(wb, "Next >");
		click(wb, "Next >");
		File jdbc = new File(tmp.newFolder("jdbc"), "MyApp.java");
		click(sheet(wb), "Save Code to File...");
		choose("Save", jdbc);
		click(wb, "Finish");
		closed(wb);
		// The connection URL must be written into the source as a string literal; this URL has no
		// characters that need escaping.
		assertCompiles(jdbc, "String sURL = \"" + url + "\";");

		// a runtime parameter in the page header of a new report
		newReport();
		menu("INSERT_RUNTIME_PARAM");
		onEdt(() -> { });
		// Only the PG_HDR zone gets a click, at x 300 and at the zone's vertical middle shifted by
		// the form's offset. It is queued because the click opens the parameter's property dialog,
		// which window() then looks up.
		for (Object o : gui.hp.getAllZones()) {
			Zone z = (Zone) o;
			FreeForm ff = gui.ff;
			if (z.getName().equals("PG_HDR"))
				SwingUtilities.invokeLater(() -> ff.dispatchEvent(new MouseEvent(ff, MouseEvent.MOUSE_CLICKED, 0, 0, 300,
						z.getY() + z.getHeight() / 2 - ff.formOffset.y, 1, false, MouseEvent.BUTTON1)));
		}
		Window props = window(RuntimeParameterProps.class);
		type(props, 1, "Quarter");
		click(props, "OK");
		menu("Preview");
		// Preview asks for the parameter's value before rendering, and Done accepts the typed
		// value.
		Window prompt = dialog("Enter Parameter Values");
		type(prompt, 0, "Q3 2002");
		click(prompt, "Done");
		onEdt(() -> { });
		List<Object> shown = new ArrayList<Object>();
		// Each entry on the first page of the preview's virtual output is a Control, and its
		// object is the value drawn, so the typed text must be among them.
		for (Object o : designer.prv.getVirtualOutput().getPage(0))
			shown.add(((Control) o).getObject());
		assertTrue(shown.toString(), shown.contains("Q3 2002"));
	}

	/**
	 * The Point table is set up as in the first test, but with one accessor. The save target is a
	 * folder named like a Java file, so the source cannot be written there.
	 */
	@Test
	public void codeThatCannotBeSavedGivesAMessage() throws Exception
	{
		menu("Application Data...");
		WizardBase wb = window(WizardBase.class);
		click(wb, "Next >");
		Container tables = sheet(wb);
		click(tables, "Add Table");
		Window table = dialog("Add/Edit Table");
		type(table, 0, "java.awt.Point");
		type(table, 1, "PTS");
		click(table, "OK");
		click(tables, "getX()");
		click(wb, "Next >");	// the columns
		click(wb, "Next >");	// the data set
		click(wb, "Next >");	// loading a template
		type(sheet(wb), 0, tmp.newFile("report.jod").getPath());
		click(wb, "Next >");
		click(sheet(wb), "Save code to file...");
		choose("Save", tmp.newFolder("MyApp.java"));	// a folder of that name is in the way
		// The Warning raised after choosing the path is answered Yes; the write then fails, and
		// the error box must give this text.
		click(dialog("Warning..."), "Yes");
		assertEquals("You must specify a (.java) source file name. The file you have specified cannot be written to. Please try again.",
				all(dialog("Error !!!"), JOptionPane.class).get(0).getMessage().toString().replace('\n', ' ').trim());
	}

	@Test
	public void browsingAClassOfTodaysCompilerGivesItsName() throws Exception
	{
		// string concatenation compiles to invokedynamic, with method handle entries in the constant pool
		File dir = tmp.newFolder("cls");
		File source = new File(dir, "Q.java");
		Files.write(source.toPath(), "package p; public class Q { public String s(int i) { return \"a\" + i; } }".getBytes("ISO-8859-1"));
		// javac returns 0 on success, and because of its package the class lands in dir/p/Q.class.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath()));
		menu("Application Data...");
		WizardBase wb = window(WizardBase.class);
		click(wb, "Next >");
		click(sheet(wb), "Add Table");
		Window table = dialog("Add/Edit Table");
		click(table, "...");
		choose("Open", new File(dir, "p/Q.class"));
		JTextField name = all(table, JTextField.class).get(0);
		// The name field may be filled only after the chooser closes, so the test polls every 50
		// ms, for at most 100 rounds (about five seconds), before comparing.
		for (int i = 0; i < 100 && name.getText().isEmpty(); i++)
			Thread.sleep(50);
		assertEquals("p.Q", name.getText());
	}

	@Test
	public void jdbcCodeWizardEscapesQuoteAndBackslash() throws Exception
	{
		// The database name holds a double quote and a backslash, so the URL can appear in
		// compilable Java only if the wizard escapes both.
		String url = SampleDatabase.url("code\"wiz\\x");
		menu("JDBC Code Wizard...");
		WizardBase wb = window(WizardBase.class);
		click(wb, "Next >");
		Container info = sheet(wb);
		onEdt(() -> {
			List<JTextComponent> fields = all(info, JTextComponent.class);
			fields.get(0).setText(SampleDatabase.DRIVER);
			fields.get(1).setText(url);
			fields.get(3).setText(SampleDatabase.USER);
		});
		// Unlike the first test, no tables are added; three Next presses reach the sheet with the
		// save button.
		click(wb, "Next >");
		click(wb, "Next >");
		click(wb, "Next >");
		File jdbc = new File(tmp.newFolder("jdbc"), "MyApp.java");
		click(sheet(wb), "Save Code to File...");
		choose("Save", jdbc);
		click(wb, "Finish");
		closed(wb);
		// Worked example: the URL jdbc:hsqldb:mem:code"wiz\x must appear in the file as
		// jdbc:hsqldb:mem:code\"wiz\\x, with a backslash before each quote and each backslash, and
		// the file must still compile.
		assertCompiles(jdbc, "String sURL = \"jdbc:hsqldb:mem:code\\\"wiz\\\\x\";");
	}

	/**
	 * Reading the file as ISO-8859-1 maps every byte to one char, so the contains check cannot
	 * fail on decoding. The compile uses the test's own class path so that classes the generated
	 * code refers to resolve, and it writes its class files beside the source.
	 */
	private void assertCompiles(File source, String line) throws Exception
	{
		assertTrue(new String(Files.readAllBytes(source.toPath()), "ISO-8859-1").contains(line));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", source.getParent(), "-cp",
				System.getProperty("java.class.path"), source.getPath()));
	}

	/**
	 * Sets the field-th text component of the container, counted in the order all() returns them,
	 * on the event thread.
	 */
	private static void type(Container c, int field, String text) throws Exception
	{
		onEdt(() -> all(c, JTextComponent.class).get(field).setText(text));
	}
}
