/*
 * Models one level of nested crosstab grouping as a doubly linked chain through gParent and
 * gChild, where each level owns a header and a footer CTZone whose pixel coordinates are kept
 * consistent by hand. groupType 1 (row) stacks the header above and the footer below, with child
 * levels nested to the right; groupType 2 (column) puts the header left and the footer right, with
 * children nested below. Every resize method shifts descendants and ancestor footers by the same
 * delta, so zones never overlap. addNewGroup links a new level in, places its zones next to its
 * neighbours, then sizes it through those resize methods.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Rectangle;

public class CTGroup
{
	String sGroupingCriteria = "";
	String id = null;
	String sSummary = null;
	/**
	 * 1 marks a row group and 2 a column group; any other value makes getFullWidth and
	 * getFullHeight return -1.
	 */
	int groupType = -1;
	
	CTZone zHdr = null;
	CTZone zFtr = null;
	
	CTGroup gParent = null, gChild = null;
	
	/**
	 * Reused by getBounds, so every caller receives the same object and a later call overwrites
	 * earlier results.
	 */
	Rectangle rTemp = new Rectangle();
	boolean bVisible = true;

	CTControl cGroup = null;

	public CTGroup getChild() {
		return gChild;
	}

	public CTZone getHeader() {
		return zHdr;
	}

	public CTZone getFooter() {
		return zFtr;
	}

	public String getGroupingCriteria() {
		return cGroup.getFormula();
	}

	public void setGroupingCriteria(String sGroupingCriteria) {
		this.cGroup.setFormula(sGroupingCriteria);
	}

	public String getAggregate() {
		return cGroup.getAggregate();
	}

	public void setAggregate(String sAggr) {
		cGroup.setAggregate(sAggr);
	}

	CTGroup(boolean bLoading, boolean bLast, boolean bGroupVisible, boolean bHeaderVisible, boolean bFooterVisible, int groupType)
	{
		this.groupType = groupType;
		zHdr = new CTZone(this);
		// A group created as the innermost level outside of loading starts with a hidden header,
		// whatever bHeaderVisible says.
		zHdr.bVisible = (bLast && bLoading == false) ? false : bHeaderVisible;
		zFtr = new CTZone(this);
		this.zFtr.bVisible = bFooterVisible;
		bVisible = bGroupVisible;
		cGroup = new CTControl();
		cGroup.setFont(FreeForm.fField);
	}
	
	public CTControl getGroupControl() {
		return cGroup;
	}
	
	public void setGroupControl(CTControl c) {
		cGroup = c;
	}
	
	Rectangle getBounds()
	{
		rTemp.x = zHdr.x;
		rTemp.y = zHdr.y;
		rTemp.width = getFullWidth();
		rTemp.height = getFullHeight();
		return rTemp;
	}

	/**
	 * Same geometry as getPixelBounds, converted from pixels to points with fFactor.
	 */
	public Bounds getScaledBounds(CTInfo ci, float fFactor) {
		int startX = zHdr.x;
		int width = getFullWidth();
		int startY = zHdr.y;
		int height = getFullHeight();

		// Now for the case where the first row or col group is static a correction is needed
		if(groupType == 1) {
			// For a row group, zHdr.width includes every nested child, so subtracting the child's
			// width leaves only this level's own strip.
			if(getChild() != null)
				width -= getChild().getFullWidth();
			// The static row group is stretched up to y = 0 and grows by the static column height,
			// so it also covers the top-left corner.
			if(this == ci.gStaticRow)
			{
				startY = 0;
				height += ci.gStaticCol.getFullHeight();
			}
		}
		else if(groupType == 2) {
			if(getChild() != null)
				height -= getChild().getFullHeight();
			if(this == ci.gStaticCol)
			{
				startX = 0;
				width += ci.gStaticRow.getFullWidth();
			}
		}

		return new Bounds(Globals.pixelsToPoints(startX, fFactor), Globals.pixelsToPoints(startY, fFactor), Globals.pixelsToPoints(width, fFactor), Globals.pixelsToPoints(height, fFactor));
	}

	public Rectangle getPixelBounds(CTInfo ci) {
		int startX = zHdr.x;
		int width = getFullWidth();
		int startY = zHdr.y;
		int height = getFullHeight();

		// Now for the case where the first row or col group is static a correction is needed
		if(groupType == 1) {
			if(getChild() != null)
				width -= getChild().getFullWidth();
			if(this == ci.gStaticRow)
			{
				startY = 0;
				height += ci.gStaticCol.getFullHeight();
			}
		}
		else if(groupType == 2) {
			if(getChild() != null)
				height -= getChild().getFullHeight();
			if(this == ci.gStaticCol)
			{
				startX = 0;
				width += ci.gStaticRow.getFullWidth();
			}
		}

		return new Rectangle(startX, startY, width, height);
	}

	// Returns the full width spanned by the group (1 = row group, 2 = column group)
	public int getFullWidth()
	{
		// Example: a column group with hdr.x = 10, ftr.x = 200 and ftr.width = 30 spans 220
		// pixels.
		if(groupType == 1)
			return zHdr.width;
		if(groupType == 2)
			return zFtr.x + zFtr.width - zHdr.x;
		return -1;
	}

	public int getFullHeight()
	{
		if(groupType == 1)
			return zFtr.y + zFtr.height - zHdr.y;
		if(groupType == 2)
			return zHdr.getHeight();
		return -1;
	}

	public void resizeHeader(CTInfo ci, int newSize)
	{
		// CTZone.setVisible sets bVisible to true before calling, so hiding a zone can still
		// shrink it to 0.
		if(zHdr.bVisible == false)
			return;

		CTGroup g;
		// Column groups resize along width and row groups along height. Example: a row header of
		// height 20 resized to 35 gives delta 15, which moves this footer, every descendant's
		// header and footer, and every ancestor footer down by 15.
		int delta = (groupType == 2) ? newSize - zHdr.width : newSize - zHdr.height;
		g = this;
		if(groupType == 2)
		{
			g.zHdr.width += delta;
			g.zFtr.x += delta;
		}
		else
		{
			g.zHdr.height += delta;
			g.zFtr.y += delta;
		}

		// Relocate all child groups below this group
		if(groupType == 2)
			while(g.gChild != null)
			{
				g = g.gChild;
				g.zHdr.x += delta;
				g.zFtr.x += delta;
			}
		else
			while(g.gChild != null)
			{
				g = g.gChild;
				g.zHdr.y += delta;
				g.zFtr.y += delta;
			}

		// Shift all parent footers
		g = this;
		if(groupType == 2)
			while(g.gParent != null)
			{
				g = g.gParent;
				g.zFtr.x += delta;
			}
		else
			while(g.gParent != null)
			{
				g = g.gParent;
				g.zFtr.y += delta;
			}

		// After a row group changes, the crosstab zone height is recomputed as static column
		// height + static row height + 1.
		if(groupType == 1 && ci.gStaticCol != null && ci.gStaticRow != null && ci.zCrosstab.isVisible())
			((FreeForm) ci.ctmh.c).setZoneHeight(ci.zCrosstab, ci.gStaticCol.getFullHeight() + ci.gStaticRow.getFullHeight() + 1);
	}

	public void resizeFooter(CTInfo ci, int newSize)
	{
		if(zFtr.bVisible == false)
			return;

		CTGroup g = this;
		// Only ancestor footers move, because child zones lie before this footer.
		int delta = (groupType == 2) ? newSize - zFtr.width : newSize - zFtr.height;
		if(groupType == 2)
		{
			g.zFtr.width += delta;
			while(g.gParent != null)
			{
				g = g.gParent;
				g.zFtr.x += delta;
			}
		}
		else
		{
			g.zFtr.height += delta;
			while(g.gParent != null)
			{
				g = g.gParent;
				g.zFtr.y += delta;
			}
		}

		if(groupType == 1 && ci.gStaticCol != null && ci.gStaticRow != null && ci.zCrosstab.isVisible())
			((FreeForm) ci.ctmh.c).setZoneHeight(ci.zCrosstab, ci.gStaticCol.getFullHeight() + ci.gStaticRow.getFullHeight() + 1);
	}

	/**
	 * Used by addNewGroup: the child's header y, or just below this header when there is no child.
	 */
	int getChildY()
	{
		if(gChild != null)
			return gChild.zHdr.y;
		return zHdr.y + zHdr.height;
	}

	int getChildX()
	{
		if(gChild != null)
			return gChild.zHdr.x;
		return zHdr.x + zHdr.width;
	}

	/**
	 * Breadth of this level alone, excluding nested children and a 1-pixel gap; hidden groups
	 * report 0. Example: a column group with hdr.y = 0 and a child at y = 21 gives 20.
	 */
	public int getContentSize()
	{
		if(!bVisible)
			return 0;

		if(groupType == 2)
		{
			if(gChild != null)
				return gChild.zHdr.y - zHdr.y - 1;
			else
				return zHdr.height;
		}
		if(gChild != null)
			return gChild.zHdr.x - zHdr.x - 1;
		else
			return zHdr.width;
	}

	// This function resizes group breadth that has effects all groups below (children)
	//        resizeGrpBreadth(ci, delta)  - Delta can be negative or positive
	public void resizeGrpBreadth(CTInfo ci, int breadth)
	{
		// Hidden groups ignore breadth changes, so addNewGroup must set bVisible before calling
		// this.
		if(!bVisible)
			return;

		CTGroup gTemp;
		gTemp = this;
		if(groupType == 2)
		{
			gTemp.zHdr.height += breadth;
			gTemp.zFtr.height += breadth;
			while(gTemp.gChild != null)
			{
				gTemp = gTemp.gChild;
				gTemp.zHdr.y += breadth;
				gTemp.zFtr.y += breadth;
			}
			gTemp = this;
			while(gTemp.gParent != null)
			{
				gTemp = gTemp.gParent;
				gTemp.zHdr.height += breadth;
				gTemp.zFtr.height += breadth;
			}
		}
		else if(groupType == 1)
		{
			// A row group widens itself and every ancestor, and pushes every descendant right by
			// the same amount.
			gTemp.zHdr.width += breadth;
			gTemp.zFtr.width += breadth;
			while(gTemp.gChild != null)
			{
				gTemp = gTemp.gChild;
				gTemp.zHdr.x += breadth;
				gTemp.zFtr.x += breadth;
			}
			gTemp = this;
			while(gTemp.gParent != null)
			{
				gTemp = gTemp.gParent;
				gTemp.zHdr.width += breadth;
				gTemp.zFtr.width += breadth;
			}
		}
		// Body cells then move by the same breadth through CTInfo: columns for row groups, rows
		// for column groups.
		if(ci != null)
		if(groupType == 1)
			ci.moveColsRel(breadth);
		else
			ci.moveRowsRel(breadth);

		if(groupType == 2 && ci.gStaticCol != null && ci.gStaticRow != null && ci.zCrosstab.isVisible())
			((FreeForm) ci.ctmh.c).setZoneHeight(ci.zCrosstab, ci.gStaticCol.getFullHeight() + ci.gStaticRow.getFullHeight() + 1);
	}

	/**
	 * Aborts without any change if CTInfo refuses to delete the zone controls.
	 */
	void removeGroup(CTInfo ci)
	{
		// Make Sure all controls are deleted
		if(!ci.deleteControls(zHdr, zFtr))
			return;

		// Breadth of the grouping row or column
		int breadth = -1;
		// Breadth runs from this header to the child's header, or is the header's own size when
		// innermost. Example: hdr.x = 0 with child at 61 gives 61.
		if(groupType == 1)
			breadth = (gChild != null) ? gChild.zHdr.x - zHdr.x : zHdr.width;
		else
			breadth = (gChild != null) ? gChild.zHdr.y - zHdr.y : zHdr.height;

		// When deleting innermost group we need to revert to default group and
		// reduce that group breadth
		if(gChild == null && (gParent == ci.gStaticRow || gParent == ci.gStaticCol))
		{
			gParent.setGroupingCriteria("(Static)");
			gParent.resizeGrpBreadth(ci, groupType == 1 ? 60 : 20);
		}

		// Resize header and footer to 0
		resizeHeader(ci, 0);
		resizeFooter(ci, 0);

		// Immediately delete grouping row or column
		resizeGrpBreadth(ci, -breadth);

		// Unlink the group from its parent and child
		if(gParent != null)
			gParent.gChild = gChild;
		if(gChild != null)
			gChild.gParent = gParent;
	}

	/**
	 * With bInside the new group goes between this group and its child; otherwise it goes between
	 * the parent and this group, which requires a non-null parent.
	 */
	CTGroup addNewGroup(CTInfo ci, boolean bLoading, boolean bInside, int hdrSize, int ftrSize, int breadth, boolean bVisible, boolean bHdr, boolean bFtr)
	{
		CTGroup g = null;

		if(bInside)
		{
			// A static group with no child gives its default breadth back, because the new group
			// replaces it.
			if(this == ci.gStaticCol && gChild == null)
			{
				setGroupingCriteria("");
				// This means innermost group with the default static dimension group, so we need to remove that group
				// before adding the new group
				resizeGrpBreadth(ci, -zHdr.height);
			}
			if(this == ci.gStaticRow && gChild == null)
			{
				setGroupingCriteria("");
				// This means innermost group with the default static dimension group, so we need to remove that group
				// before adding the new group
				resizeGrpBreadth(ci, -zHdr.width);
			}

			// bLast is true when the new group becomes innermost.
			g = new CTGroup(bLoading, gChild == null, bVisible, bHdr, bFtr, groupType);

			g.groupType = groupType;
			int xC = getChildX();
			int yC = getChildY();
			// The new level starts spanning the current child's extent, or 0 when it is innermost.
			int hC = (gChild != null) ? gChild.getFullHeight() : 0;
			int wC = (gChild != null) ? gChild.getFullWidth() : 0;
			g.gParent = this;
			g.gChild = gChild;
			if(gChild != null)
				gChild.gParent = g;
			gChild = g;
			// For row groups the new header sits just below this header at the child's x, and its
			// footer shares this footer's y.
			if(groupType == 1)
			{
				g.zHdr.x = xC;
				g.zHdr.y = zHdr.y + zHdr.height;
				g.zFtr.x = xC;
				g.zFtr.y = zFtr.y;
				g.zHdr.width = wC;
				g.zFtr.width = wC;
			}
			else if(groupType == 2)
			{
				g.zHdr.x = zHdr.x + zHdr.width;
				g.zHdr.y = yC;
				g.zFtr.x = zFtr.x;
				g.zFtr.y = yC;
				g.zHdr.height = hC;
				g.zFtr.height = hC;
			}
		}
		else
		{
			g = new CTGroup(bLoading, false, bVisible, bHdr, bFtr, groupType);
			g.groupType = groupType;
			g.gChild = this;
			g.gParent = gParent;
			g.gParent.gChild = g;
			gParent = g;
			if(groupType == 1)
			{
				g.zHdr.x = zHdr.x;
				g.zHdr.y = zHdr.y;
				g.zFtr.x = zFtr.x;
				// The outer group's footer sits right after this group's full extent.
				g.zFtr.y = zHdr.y + getFullHeight();
				g.zHdr.width = zHdr.width;
				g.zFtr.width = zFtr.width;
			}
			else if(groupType == 2)
			{
				g.zHdr.x = zHdr.x;
				g.zHdr.y = zHdr.y;
				g.zFtr.x = zHdr.x + getFullWidth();
				g.zFtr.y = zFtr.y;
				g.zHdr.height = zHdr.height;
				g.zFtr.height = zFtr.height;
			}
		}

		// Set before resizing because resizeGrpBreadth returns early for hidden groups.
		g.bVisible = bVisible;
		// Set header, footer and breadth size
		g.resizeHeader(ci, hdrSize);
		g.resizeFooter(ci, ftrSize);
		g.resizeGrpBreadth(ci, breadth);
		return g;
	}
}
