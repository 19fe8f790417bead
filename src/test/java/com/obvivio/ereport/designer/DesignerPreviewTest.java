/*
 * Previews the wizard-made report and checks the tab switch, the page width, the page count in the
 * status bar, what the first page shows, and paging forward to page 2.
 */
package com.obvivio.ereport.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvivio.ereport.common.PageTypes;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.output.Control;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** View > Preview shows the report's pages in the designer's preview tab. */
public class DesignerPreviewTest extends DesignerTestBase
{
	@Test
	public void previewShowsPages() throws Exception
	{
		newReport();
		menu("Preview");
		onEdt(() -> { });
		// Index 1 of the designer's tabbed pane is the preview tab that Preview selects.
		assertEquals(1, designer.tp.getSelectedIndex());
		// the page of the default page type, in points
		assertEquals(PageTypes.getDefaultPageType().getWidth(1), designer.prv.getVirtualOutput().getPageWidth(), 0.01);
		int pages = designer.prv.getTotalPages();
		// More than one page is needed, or Next Page would have nowhere to go.
		assertTrue(pages > 1);
		StatusBar sb = all(designer.prv, StatusBar.class).get(0);
		assertEquals("Page 1 of " + pages, sb.getFieldValue(0).trim());

		List<Object> shown = new ArrayList<Object>();
		for (Object o : designer.prv.getVirtualOutput().getPage(0))
			shown.add(((Control) o).getObject());
		// getObject gives each control's printed value, so salaries show as doubles, such as
		// 900.0.
		assertTrue(shown.toString(), shown.contains("Cid") && shown.contains("900.0"));

		menu("Next Page");
		onEdt(() -> { });
		assertEquals("Page 2 of " + pages, sb.getFieldValue(0).trim());
	}
}
