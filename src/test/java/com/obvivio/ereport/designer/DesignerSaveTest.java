package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvivio.ereport.common.MsgDiags;
import com.obvivio.ereport.common.PageTypes;
import com.obvivio.ereport.designer.wizardhome.wznewreport.NRPTWizardDlg;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** File > Save, close the template, open it again from the recent files: the same layout. */
public class DesignerSaveTest extends DesignerTestBase
{
	@Test
	public void savedTemplateReopensWithSameLayout() throws Exception
	{
		newReport();
		List<String> before = layout();
		File f = new File(tmp.getRoot(), "emp.jod");
		menu("SAVE_TEMPLATE");
		choose("Save", f);
		onEdt(() -> { });
		assertTrue(f.length() > 0);

		menu("NEW_TEMPLATE");
		click(window(NRPTWizardDlg.class), "OK");	// blank report
		onEdt(() -> { });
		assertEquals(0, gui.ff.vLabels.size());

		menu("1. " + f.getPath());
		onEdt(() -> { });
		assertEquals(before, layout());
	}

	/** A page size saved as a Dimension (in points) reopens as it was, also for File > New, Cancel. */
	@Test
	public void customPageSizeReopensAsSaved() throws Exception
	{
		menu(ACJDesigner.RM.getString(R_designer.MNU_PAGE_SETUP));
		PageSetup ps = window(PageSetup.class);
		onEdt(() -> {
			ps.cmbPageTypes.setSelectedItem(PageTypes.getCustomPageType());
			ps.PageWidth.setText("25");
			ps.PageHeight.setText("20");
		});
		click(ps, ps.bOk.getText());
		closed(ps);
		double width = gui.pageWidth;
		File f = new File(tmp.getRoot(), "custom.jod");
		menu("SAVE_TEMPLATE");
		choose("Save", f);
		onEdt(() -> { });

		menu("NEW_TEMPLATE");
		click(window(NRPTWizardDlg.class), "OK");
		menu("1. " + f.getPath());
		menu("NEW_TEMPLATE");
		click(window(NRPTWizardDlg.class), "Cancel");	// the reopened page stays
		onEdt(() -> { });
		assertEquals(width, gui.pageWidth, 0.001);
	}

	/** A too-small custom height is raised to the margins plus 100.8 points, in the dialog's units. */
	@Test
	public void tooSmallPageHeightIsRaisedInDialogUnits() throws Exception
	{
		menu(ACJDesigner.RM.getString(R_designer.MNU_PAGE_SETUP));
		PageSetup ps = window(PageSetup.class);
		onEdt(() -> {
			ps.cmbPageTypes.setSelectedItem(PageTypes.getCustomPageType());
			ps.PageHeight.setText("1");
		});
		click(ps, ps.bOk.getText());
		click(dialog(ACJDesigner.RM.getString(1037)), "OK");
		onEdt(() -> { });
		assertEquals(ps.TopMargin.getTextAsDouble() + ps.BottomMargin.getTextAsDouble() + 100.8 / ps.dUnitMultiplier,
				ps.PageHeight.getTextAsDouble(), 0.001);
	}

	/** An offset that is no number does not stop the wallpaper from being turned off. */
	@Test
	public void wallpaperTurnsOffWithNonNumericOffset() throws Exception
	{
		menu(ACJDesigner.RM.getString(R_designer.MNU_PAGE_SETUP));
		PageSetup ps = window(PageSetup.class);
		onEdt(() -> ps.cbEnable.setSelected(true));
		onEdt(() -> ps.top.setText("x"));
		onEdt(() -> ps.cbEnable.setSelected(false));
		assertFalse(ps.top.isEnabled());
	}

	/** A save that fails keeps the changes marked unsaved, so closing still asks to save them. */
	@Test
	public void failedSaveKeepsTemplateChanged() throws Exception
	{
		File f = new File(tmp.getRoot(), "changed.jod");
		menu("SAVE_TEMPLATE");
		choose("Save", f);
		onEdt(() -> { });
		assertTrue(f.length() > 0);
		// a folder that is not empty now takes the file's name, so the save cannot write there
		assertTrue(f.delete() && f.mkdir() && new File(f, "kept").createNewFile());
		onEdt(() -> gui.isDirty = true);
		menu("SAVE_TEMPLATE");
		close(window(MsgDiags.class));
		assertTrue(gui.isDirty);
	}

	private List<String> layout() throws Exception
	{
		List<String> l = new ArrayList<String>();
		onEdt(() -> {
			for (Object o : gui.ff.vLabels) {
				GuiControl c = (GuiControl) o;
				l.add(c.getName() + " " + c.getType() + " " + c.getZone().getName() + " " + c.getRectangle() + " "
						+ c.getValue() + " " + c.getColName() + " " + c.getFont() + " "
						// the engine gives its functions' names back in lower case
						+ (c.getFormula() == null ? null : c.getFormula().toLowerCase()));
			}
		});
		Collections.sort(l);
		return l;
	}
}
