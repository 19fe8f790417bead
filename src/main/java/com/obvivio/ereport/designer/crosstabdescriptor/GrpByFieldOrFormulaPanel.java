/*
 * Paints the dialog's explanatory text, reading the font and the row-or-column flag from its
 * owning GrpByFieldOrFormula.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

class GrpByFieldOrFormulaPanel extends JPanel
{
   // local constants shared by the entire class
   private static ResourceManager RM = CTDescr.RM;

	GrpByFieldOrFormula grp = null;

	GrpByFieldOrFormulaPanel(GrpByFieldOrFormula grp)
	{
		this.grp = grp;
	}

	@Override
	public Dimension getPreferredSize()
	{
		// The fixed 320x100 size sets the message area's size when the dialog packs.
		return new Dimension(320, 100);
	}

	@Override
	public void paint(Graphics g)
	{
		if(g != null)
		{
			super.paint(g);
		}

		Dimension d = this.getSize();
		// Text is a leading newline, the criteria sentence, the row or column word, a space, and
		// the selection condition.
		StaticFuncs.showMessage
		(
			g,
			new Rectangle(0, 0, d.width, d.height),
			Color.black,
			null,
			grp.f,
			'\n' + RM.getString(R_crosstabdescriptor.DLG_TXT_GRP_CRITERIA) + (grp.isRow ? RM.getString(R_crosstabdescriptor.DLG_TXT_ROW) : RM.getString(R_crosstabdescriptor.DLG_TXT_COLUMN)) + " " + RM.getString(R_crosstabdescriptor.DLG_TXT_SEL_COND),
			ACJConstants.NONE,
			ACJConstants.U_NONE,
			false,
			true,
			false,
			StaticFuncs.getFrameHandle(this)
		);
	}
}
