/*
 * Fills these summary settings from a crosstab's layout: updateWithCI walks to the innermost
 * column and row groups, reads the inner matrix cell's first control, then probes the cells where
 * those groups meet the static row and column for row, column and other summaries. Any cell with
 * no control leaves its defaults.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import java.util.Vector;

/** Crosstab brief info.
**/
class CTBriefInfo
{
	String sInnerSummary = "Sum";
	String sInnerField = null;

	boolean bRowSummaries = false;
	String sRowSummary = "Sum";

	boolean bColSummaries = false;
	String sColSummary = "Sum";

	boolean bOtherSummaries = false;
	String sOtherSummary = "Sum";

	boolean bOtherByCol = false;


	void updateWithCI(CTInfo ci)
	{
		CTGroup gC = ci.gStaticCol;
		// With no nested column group, gC stays the static column and the row-summary step is
		// skipped.
		for(; gC.getChild() != null; gC = gC.getChild()) {}
		CTGroup gR = ci.gStaticRow;
		for(; gR.getChild() != null; gR = gR.getChild()) {}

		//Matrix cell
		Vector v = ci.getControlsInCell(gC, gR, 2);
		CTControl cInner = v.isEmpty() ? null : (CTControl)v.firstElement();
		if(cInner != null)
		{
			// A null aggregate keeps the current value, "Sum" by default.
			if(cInner.getAggregate() != null)
				sInnerSummary = cInner.getAggregate();
			sInnerField = cInner.getColName();
		}

		//Row summary
		if(gC != ci.gStaticCol)
		{
			v = ci.getControlsInCell(gC, ci.gStaticRow, 7);
			CTControl cRowSummary = v.isEmpty() ? null : (CTControl)v.firstElement();
			if(cRowSummary != null)
			{
				bRowSummaries = true;
				// Unlike the inner cell, a null aggregate here is copied as is.
				sRowSummary = cRowSummary.getAggregate();
			}
		}

		//Column summary
		if(gR != ci.gStaticRow)
		{
			v = ci.getControlsInCell(ci.gStaticCol, gR, 7);
			CTControl cColSummary = v.isEmpty() ? null : (CTControl)v.firstElement();
			if(cColSummary != null)
			{
				bColSummaries = true;
				sColSummary = cColSummary.getAggregate();
			}
		}

		//Other summaries
		if(gR != ci.gStaticRow &&
			gC != ci.gStaticCol)
		{
			v = ci.getControlsInCell(ci.gStaticCol, ci.gStaticRow, 7);
			CTControl cSummary = v.isEmpty() ? null : (CTControl)v.firstElement();
			if(cSummary != null)
			{
				bOtherSummaries = true;
				sOtherSummary = cSummary.getAggregate();

				//by column unless linked to the first column summary
				CTControl cLink = cSummary.cLink;
				gR = ci.gStaticRow.getChild();
				gC = ci.gStaticRow.getChild();
				v = ci.getControlsInCell(ci.gStaticCol, gR, 7);
				CTControl cR = v.isEmpty() ? null : (CTControl)v.firstElement();
				v = ci.getControlsInCell(gC, ci.gStaticRow, 7);
				// True when the summary's link differs from the first control in the static-column
				// cell of the first nested row.
				bOtherByCol = cLink != cR;
			}
		}
	}


}
