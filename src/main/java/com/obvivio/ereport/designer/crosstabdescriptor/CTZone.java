package com.obvivio.ereport.designer.crosstabdescriptor;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Header or footer area of a CTGroup, in pixels within the crosstab. preferredSize keeps the size
 * to restore after hiding.
 */
public class CTZone
{
   // local constants shared by the entire class
   private static final transient ResourceManager RM = CTDescr.RM;
	String id = null;
	// Saves last size of zone before being hidden
	// so it can be restored when visibility is set to true again
	int preferredSize = -1;

	boolean bVisible = true;

	// Zone position and size (similar to Rectangle)
	int x, y, width, height;

	// Group owner
	CTGroup g = null;

	Color cBackground = null;

	// Title Control
	CTControl cTitle = null;

	CTZone(CTGroup g)
	{
		this.g = g;
		cTitle = new CTControl();
		cTitle.setValue(RM.getString(R_crosstabdescriptor.LBL_TITLE));
		cTitle.setFont(FreeForm.fField);
	}


	// Returns zone left coordinate within crosstab
	int getX()
	{
		return x;
	}

	// Returns zone top coordinate within crosstab
	int getY()
	{
		return y;
	}

	/**
	 * Returns zone width
	 * @return int width
	 */
	public int getWidth()
	{
		return width;
	}

	/**
	 * Returns zone height
	 * @return int height
	 */
	public int getHeight()
	{
		return height;
	}

	/**
	 * @return boolean True if the zone is visible
	 */
	public boolean isVisible()
	{
		return bVisible;
	}

	public CTControl getTitle() {
		return cTitle;
	}

	public void setTitle(CTControl c) {
		cTitle = c;
	}

	Rectangle getBounds()
	{
		return new Rectangle(x, y, width, height);
	}

	/**
	 * Static group headers cover the top-left corner. An innermost group's zones take the group's
	 * bounds, with the header collapsed to zero size. Other zones are trimmed by the group's
	 * content size.
	 */
	public Bounds getScaledBounds(CTInfo ci, float fFactor) {

		// Header zones of the static row and column groups span the top-left corner of the crosstab
		if(this == ci.gStaticRow.zHdr || this == ci.gStaticCol.zHdr)
			return new Bounds(0, 0, Globals.pixelsToPoints(ci.gStaticRow.getFullWidth(), fFactor), Globals.pixelsToPoints(ci.gStaticCol.getFullHeight(), fFactor));

		// Here, the case where the group is innermost

		if(g.getChild() == null)
		{
			Bounds b = g.getScaledBounds(ci, fFactor);
			if(g.zHdr == this)
			{
				b.width = 0;
				b.height = 0;
			}
			return b;
		}

		// Special case where group is not innermost, the zone width/height include the width/height of the zone below
		// we have to rectify this issue
		Rectangle r = getBounds();
		int thick = g.getContentSize();
		// Nothing is trimmed when the content size is 0, for example when the group is hidden.
		if(thick > 0)
			if(g.groupType == 1)
			{
				r.x += thick;
				r.width -= thick;
			}
			else if(g.groupType == 2)
			{
				r.y += thick;
				r.height -= thick;
			}
		return new Bounds(Globals.pixelsToPoints(r.x, fFactor), Globals.pixelsToPoints(r.y, fFactor), Globals.pixelsToPoints(r.width, fFactor), Globals.pixelsToPoints(r.height, fFactor));
	}

	public Rectangle getPixelBounds(CTInfo ci) {
		// Header zones of the static row and column groups span the top-left corner of the crosstab
		if(this == ci.gStaticRow.zHdr || this == ci.gStaticCol.zHdr)
			return new Rectangle(0, 0, ci.gStaticRow.getFullWidth(), ci.gStaticCol.getFullHeight());

		// Here, the case where the group is innermost

		if(g.getChild() == null)
		{
			Rectangle r = g.getPixelBounds(ci);
			if(g.zHdr == this)
			{
				r.width = 0;
				r.height = 0;
			}
			return r;
		}

		// Special case where group is not innermost, the zone width/height include the width/height of the zone below
		// we have to rectify this issue
		Rectangle r = getBounds();
		int thick = g.getContentSize();
		if(thick > 0)
			if(g.groupType == 1)
			{
				r.x += thick;
				r.width -= thick;
			}
			else if(g.groupType == 2)
			{
				r.y += thick;
				r.height -= thick;
			}
		return r;
	}

	// Shows or hides the zone, remembering its size while hidden
	public void setVisible(CTInfo ci, boolean bSet)
	{
		// The resize methods return early on hidden zones, so visibility is forced on during the
		// resize.
		bVisible = true; // Because resize should not return immediately when resizing to 0

		if(bSet == false)
		{
			// Row groups remember height and column groups remember width.
			preferredSize = (g.groupType == 1) ? height : width;
			if(g.zHdr == this)
				g.resizeHeader(ci, 0);
			else
				g.resizeFooter(ci, 0);
		}
		else
		{
			int size = preferredSize;
			// This just to avoid setting to 0
			if(size < 20)
				size = (g.groupType == 2) ? 60 : 20;
			if(g.zHdr == this)
				g.resizeHeader(ci, size);
			else
				g.resizeFooter(ci, size);
		}

		bVisible = bSet;
	}

	void setBackground(Color c)
	{
		cBackground = c;
	}

	CTGroup getGroup()
	{
		return g;
	}

	void resizeZone(CTInfo ci, int nSize) {
		if(g.zHdr == this)
			g.resizeHeader(ci, nSize);
		else
			g.resizeFooter(ci, nSize);
	}

}
