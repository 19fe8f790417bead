/*
 * Prints one report zone: an ordered Vector of Fld objects sent through the engine's printer, with
 * page breaks, multi-column (columnar) layout, crosstab registration, script-driven visibility,
 * fill colours and async grid lines. printObject is the per-row entry point: it resolves field
 * data, registers it with the evaluator or the external data register, then prints an
 * empty-resultset message, a resizing multi-pass print, or a single normal pass. printResizingZone
 * builds a dependency table, orders fields depth-first with preparePrintOrder, picks fields that
 * fit with getPrintableFields and repeats on leftovers after each page break. internallyPrintZone
 * does the actual output and advances the shared column counter. The tm field is set by
 * printObject or printZone and must be set before canPrintZone or getNoOfColumnsAcross run.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.exceptions.StopPrinting;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/***************************************************************************************************
 **  This class represents a zone in a report template. A zone is a contiguous area in the report
 * template and forms a part of the section.  A zone consists of
 * Fld objects.
 **
 ***************************************************************************************************
 **/
class Zone 
{

	private static final transient ResourceManager RM = ACJEngine.RM;
	
	/**
	 * When true, and the zone is not a crosstab, printObject prints through printResizingZone
	 * instead of printNormalZone.
	 */
	private boolean dynamic = false;
	
	/**
	 * Custom function ids attached to this zone; stays null until the first addScript call.
	 */
	public Vector scripts = null;

	public void setDynamic(boolean b)
	{
		this.dynamic = b;
	}
	
	
	
	public boolean isDynamic()
	{
		return this.dynamic;
	}
	
	
	/**
	 * Clears the forward-reference flag so evaluate and printObject run as a normal print.
	 * Exceptions are printed and swallowed, and the flag is set back to true on exit whatever its
	 * earlier value was.
	 */
	void printForwardReference(ACJEngine erw,Fld fo)
	{
		fo.setHasForwardReference(false);
		try
		{
			fo.evaluate();
			fo.setContinuePrintingFld(true);
			fo.printObject(erw);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		fo.setHasForwardReference(true);		
	}
	
	/** Extra properties of a zone are defined in this object.
	 */
	Properties extraProperties = new Properties();
	
	/**
	 * Fields in template order; printNormalZone prints them in this order. It is empty after
	 * construction and null after destroyObject.
	 */
	Vector Fields = null;
	/**
	 * -1 means unset. printResizingZone sets it to dMaxZoneY on each pass, and getZoneHeight
	 * prefers it over ZoneHeight.
	 */
	private double runtimeZoneHeight = -1;
	
	/** Height of the zone in the template.
	 */
	double ZoneHeight = 1.0 ;
	double zHiddenHeight  = -1;
	/** Specifies if the zone is visible (Default is true)*/
	boolean Visible = true;

	/** The colour to be filled in the zone (default is null )*/
	private Color FillColor = null;

	/** Force a new page after printing this zone? Default is false.*/
	boolean _ForceNewPageAfterPrinting = false;

	/** Force a new page before printing this zone? Default is false.*/
	boolean _ForceNewPageBeforePrinting = false;

	/** This references the <b>ID</b> of the parent section.
	 */
	private Object ParentId = null;

	private boolean PrintOnEveryPage = false;


	private int BorderStyle = ACJConstants.L_NONE;

	private Color BorderColor = Color.black;

	/**
	 * Column index within the current row of a columnar section; 0 means a new row starts.
	 * internallyPrintZone advances and wraps it, and resetCurrentPrintingColumn closes a partly
	 * filled row.
	 */
	int currentPrintingColumn = 0;

	/**
	 * Colours cycled one per printed row; setFillColor replaces the whole list with a single
	 * colour.
	 */
	LinkList llFillColors = new LinkList();

	/**
	 * Cursor into llFillColors. When it runs past the end, internallyPrintZone restarts at the
	 * root, so colours A,B give rows A,B,A,B.
	 */
	Node nCurrentFillColor = null;

	private boolean bContinuePrintingZone = true;

	/**
	 * Set to false on continuation passes of printResizingZone, so a zone split across pages keeps
	 * one colour.
	 */
	boolean bChangeZoneColor = true;

	// set once the zone registers its data into a crosstab matrix
	private boolean bIsCrosstab = false;


	boolean isCrosstab()
	{
		return bIsCrosstab;
	}

	//Implementing scripts on Zones and Fields for Tmplmgr.executeScripts

	void addScript(Object cfid)
	{
		if(scripts==null)
			scripts = new Vector();

		// Duplicate ids are ignored, so each custom function appears at most once.
		if(scripts.indexOf(cfid) == -1)
			scripts.addElement(cfid);
	}

	/**
	 * Remove the script with id cfid from this zone
	 * @param cfid <code>Object</code> Id of the custom function
	 */
	public void removeScript(Object cfid)
	{
		if(scripts == null)
			return;
		if(scripts.indexOf(cfid) != -1)
			scripts.removeElement(cfid);
	}
	public Vector getScripts()
	{
		return scripts;
	}

	/**
	 * Returns the rightmost field edge (x+width), raised to the widest async grid of this zone.
	 * Example: fields at x=1,w=2 and x=4,w=1 give 5; a grid whose maxX is 6 raises it to 6. A null
	 * Fields returns 0 without checking grids.
	 */
	double calculateMaxWidthForColumnar(ACJEngine erw)
	{
		double maxWidth = 0;
		if(Fields == null)
			return maxWidth;
		int n = Fields.size();
		for(int i=0;i<n;i++)
		{
			Fld f = (Fld)Fields.elementAt(i);
			if(maxWidth < f.getBounds().x + f.getBounds().width)
			{
				maxWidth = f.getBounds().x + f.getBounds().width;
			}
		}
		double maxAGridWidth = getMaxAGridWidth(erw);
		if(maxWidth<maxAGridWidth)
			maxWidth = maxAGridWidth;
		return maxWidth;
	}

	/**
	 * Only AsyncGrid entries whose zone list contains this zone's Id count; other entries are
	 * skipped.
	 */
	private double getMaxAGridWidth(ACJEngine erw)
	{
		double maxAgridWidth = 0;
		for(int i=0;i<erw.tm.vAGrids.size();i++)
		{
			Object o = erw.tm.vAGrids.elementAt(i);
			if(o instanceof AsyncGrid)
			{
				AsyncGrid ag = (AsyncGrid)o;
				Vector v = ag.getZones();
				if(v.contains(Id) && ag.getMaxX()>maxAgridWidth)
					maxAgridWidth = ag.getMaxX();
			}
		}
		return maxAgridWidth;
	}

	/** Y Coordinate is internal 
	 * 
	 */
	double YCor;

	double getYCor()
	{
		return YCor;
	}
	void setYCor(double y)
	{
		YCor = y;
	}
	int getBorderStyle()
	{
		return BorderStyle;
	}
	void setZoneHeight(double h)
	{
		ZoneHeight = h;
	}
	/** Returns the height of the zone in the template.
	 * 
	 */
	double getZoneHeight()
	{
		// Invisible zones count as 0 height; otherwise the runtime height wins when set. Example:
		// visible, runtime -1, ZoneHeight 1.0 gives 1.0; runtime 0.6 gives 0.6.
		return !Visible? 0 : (runtimeZoneHeight != -1? runtimeZoneHeight : ZoneHeight);
	}

	/**
	 * Always the template height, ignoring visibility and runtime height.
	 */
	double getActualZoneHeight()
	{
		return ZoneHeight;
	}

	void setBorderStyle(int style)
	{
		BorderStyle = style;
	}
	boolean getPrintOnEveryPage()
	{
		return this.PrintOnEveryPage;
	}
	void setPrintOnEveryPage(boolean b)
	{
		PrintOnEveryPage = b;
	}
	private boolean reprintForNestedSections = false;

	boolean getReprintForNestedSections()
	{
		return reprintForNestedSections;
	}
	void setReprintForNestedSections(boolean reprint)
	{
		reprintForNestedSections = reprint;
	}
	private TmplMgr tm;

	RegisterDataInZone XternDataReg;

	Vector vcbreaks;

	Color getBorderColor()
	{
		// Returns a new Color built from the RGB int; Color(int) ignores the alpha byte, so the
		// copy is opaque.
		return new Color(this.BorderColor.getRGB());
	}

	void setBorderColor(Color c)
	{
		// A null colour is ignored and the previous border colour stays.
		if(c!=null)
			this.BorderColor = new Color(c.getRGB());
	}

	boolean getForceNewPageAfterPrinting()
	{
		return this._ForceNewPageAfterPrinting;
	}
	boolean getForceNewPageBeforePrinting()
	{
		return this._ForceNewPageBeforePrinting;
	}
	void setForceNewPageAfterPrinting(boolean b)
	{
		this._ForceNewPageAfterPrinting = b;
	}
	void setForceNewPageBeforePrinting(boolean b)
	{
		this._ForceNewPageBeforePrinting = b;
	}
	void printingDone()
	{
		// Trims the vector, then notifies every field; Fields must not be null here.
		Fields.trimToSize();
		for(Enumeration e = Fields.elements();e.hasMoreElements();)
		{
			((Fld) e.nextElement()).printingDone();
		}
	}


	/** Returns the identification of the parent section.
	 * 
	 */
	String getParent()
	{
		if( this.ParentId == null )
			return null;
		// ParentId is stored as a String by setParent, so this cast holds for values set through
		// it.
		return new String((String)this.ParentId);
	}
	void setParent(Object par)
	{
		if(par == null)
			this.ParentId = null;
		else
			this.ParentId = new String(par.toString());
	}

	private Object Id;

	public void setID(Object anId)
	{
		if(anId == null)
		     this.Id = null;
		else
		     this.Id = new String(anId.toString());
	}
	public String getID()
	{
		if(this.Id == null)
		     return null;
		return new String(this.Id.toString());
	}
	void destroyObject()
	{
		if(this.Fields != null)
		{
		     this.Fields.removeAllElements();
		     this.Fields.trimToSize();
		     this.Fields = null;
		}
		this.Id = null;
	}
	//package access render
	void render(Graphics g,int Resolution,int tmWidth)
	{
		// Template preview: coordinates in template units become pixels by multiplying by
		// Resolution. For example, YCor 2.0 at 72 gives y=144. The fill comes first, then fields,
		// and the black outline last so it stays on top.
		int y = (int)(this.getYCor()*Resolution);
		int h = (int)(this.ZoneHeight*Resolution);
		// contents of the zone are filled
		g.setColor(this.FillColor);
		g.fillRect(0,y,tmWidth,h);
		Enumeration e = Fields.elements();
		while(e.hasMoreElements())
		{
		     Fld f = (Fld)e.nextElement();
		     f.render(g,Resolution,y);
		}

		g.setColor(Color.black);
		g.drawRect(0,y,tmWidth,h);
	}

	// package access function to return the fill colour for render()
	Color getFillColor()
	{
		// Returns a copy of the first colour in the list, or null when the list or its root is
		// empty.
		if(llFillColors!=null)
		{
			Node nFillColor = llFillColors.getRoot();
			if(nFillColor!=null && nFillColor.getObject()!=null)
				return new Color(((Color)nFillColor.getObject()).getRGB());
			return null;
		}
		else
			return null;
	}

	//package access function to set the fill colour for render()
	void setFillColor(Color c)
	{
		// A fresh list is created first, so passing null clears all colours.
		llFillColors = new LinkList();
		if(c!=null)
			llFillColors.addObject(c);
	}

	Zone()
	{
		this.Fields = new Vector(0);
		// Each zone gets a generated id; setID can replace it.
		Id = StaticFuncs.GetUniqueId();
	}

	void addField(Fld f)
	{
	     this.Fields.addElement(f);
	}

	/** Returns a vector of all <code>Fld</code> objects added
	 * to this zone.
	 */
	Vector getFields()
	{
		return this.Fields;
	}

	// Package Access Printing Routine
	void printObject(ACJEngine erw) throws StopPrinting
	{
		// Reset on every print; printNormalZone clears it and getPrintableFields sets it when a
		// field overflows.
		bContinuePrintingZone = true;
		tm=erw.getTmplMgr();

		// Original visibility, restored at the end if page-zone rules force the zone invisible
		// below.
		boolean tVisible = this.Visible;

		boolean bPageZoneForcedInvisible = false;

		// Code for dealing with the change in page zones!
		if(tm.pageHdrPending)
		{
			// With a page header pending, a visible ordinary zone prints the header first. A
			// visible page header or footer instead prints itself recursively while hidden, so its
			// data is resolved and registered without output, then restores visibility and
			// returns.
			if(this.Visible && this != tm.PageHdr && this != tm.PageFtr)
				tm.forcePrintPageHdr(erw);
			else if((this == tm.PageHdr || this == tm.PageFtr) && this.Visible)
			{
				boolean ovisible = this.Visible;
				this.Visible = false;
				this.printObject(erw);
				this.Visible = ovisible;
				return;
			}
		}

		// Whenever the working page is the first page and the page header or page footer is about
		// to get printed, check if page zones are printed on the first page; if not, treat the
		// PageHdr/PageFtr as invisible for the rest of this method.
		if( !erw.tm.bPageZonesOnFirst && erw.tm.bWorkingOnFirstPage && (this == erw.tm.PageHdr || this==erw.tm.PageFtr))
		{
			this.Visible = false;
			bPageZoneForcedInvisible = true;
		}

		int i=0;


		// Crosstab zones are measured by effective height and others by template height. Page
		// header, page footer and report footer never trigger this break, which prints footer,
		// header and repeating parent headers.
		if(!erw.Printer.fits(erw,this.Id,this.isCrosstab()? this.getZoneHeight():this.getActualZoneHeight(),tm.getPageFooterHeight()) && tm.PageFtr != this && tm.ReportFtr != this && tm.PageHdr != this)
		{
			tm.printPageFtr(erw);
			tm.printPageHdr(erw);
			printParentHdrsIfMarked(erw);
		}

		// Ids and Data collect FIELD and FORMATTED_TEXT values, and Fos collects FORMULA and
		// RECORD_COUNT fields, all for registration after the loop.
		Vector Ids = new Vector(0);
		Vector Data = new Vector(0);
		Vector Fos = new Vector(0);
		Fld f=null;
		int fldsize = this.Fields.size();
		for(i=0;i<fldsize;i++)
		{
			f = (Fld)this.Fields.elementAt(i);
			f.resetDefaults();

			//Resolving on all fields irrespective of visible/invisible
			try
			{
				// IMAGEURL fields are resolved on a best-effort basis and their failures are
				// swallowed. Failures on FIELD and FORMATTED_TEXT below stop the report instead.
				if(f.FldType == Fld.IMAGEURL)
					f.resolveData(erw);
			}
			catch(Exception e)
			{
				Globals.debugMessage("");
			}
			if(
				f.FldType == Fld.FIELD
				||
				f.FldType == Fld.FORMATTED_TEXT
			  )
			{
				try
				{						
					// Any failure here ends the report: StopPrinting is rethrown and other
					// exceptions are wrapped in one.
					f.resolveData(erw);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					if( e instanceof StopPrinting)
						throw ((StopPrinting) e);
					throw new StopPrinting(e);
				}						
				Ids.addElement(f.getID());									
				Data.addElement(f.getData());													
			}
			else
			{
				if( 
					f.FldType == Fld.FORMULA
					||
					f.FldType == Fld.RECORD_COUNT
				  )
				{
					Fos.addElement(f);
				}
			}	


			// The forced page skip runs while handling the first field, so a zone with no fields
			// never skips a page before printing.
			if(i==0 && getForceNewPageBeforePrinting())
				tm.skipPage(erw);
			// On the outermost crosstab column, the innermost row header zone is reprinted first,
			// with its fields reset, unless it or the column header zone was the most recently
			// printed zone. Pending temp fields are then dropped.
			if(f.columnStatus ==ACJConstants.XTab_OutermostColumn && XternDataReg != null && XternDataReg instanceof CrossTabMatrix)
			{
				CrossTabMatrix ctTemp = (CrossTabMatrix)XternDataReg;
				Object ctHdrZoneId = ctTemp.getInnermostRowZoneId();
				if(ctHdrZoneId != null && !tm.getMRPrintedZone().equals(ctHdrZoneId) && !tm.getMRPrintedZone().equals(ctTemp.getColumnHdrZoneId()))
				{
					Zone tz = (Zone) tm.Ids.get(ctHdrZoneId);
					int tFldSize = tz.getFields().size();
					for(int k=0;k<tFldSize;k++)
					{
						((Fld)tz.getFields().elementAt(k)).resetDefaults();
					}
					tz.printZone(erw,tm);
				}
				ctTemp.clearTempFields();
			}
			// Column fields of a hidden crosstab zone are parked in the matrix. A later visible
			// crosstab zone prints them in internallyPrintZone, stretched to its own height, then
			// clears them.
			if((f.columnStatus ==ACJConstants.XTab_OutermostColumn || f.columnStatus ==ACJConstants.XTab_Column) && tVisible==false && XternDataReg != null && XternDataReg instanceof CrossTabMatrix)
			{
				CrossTabMatrix ctTemp = (CrossTabMatrix)XternDataReg;
				ctTemp.addTempField(f);
			}
		}

		try
		{
			// External registration is skipped when the parent section has an empty result set;
			// the parent must be a Section in tm.Ids. Any failure becomes a RuntimeException that
			// carries only the message text.
			if(XternDataReg != null)
			{
				Section s = (Section)tm.Ids.get(this.getParent());

				if(!s.getSectionHasEmptyResultset())
					XternDataReg.RegisterDataInZone(this.getID(),Ids,Data,Fos);
			}
			else
			{
				erw.getEvaluater().registerTags(Ids,Data,Fos);
			}
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.toString());
		}								

		// Formatted text references are refreshed after registration, so they see this row's
		// registered values.
		for(i=0;i<fldsize;i++)
		{
			f = (Fld)Fields.elementAt(i);
			if(f.FldType == Fld.FORMATTED_TEXT)
				f.updateRTCCtrlReferences(erw);
		}
		// Stays true once set; the fits checks and the dynamic branch below read it.
		if(XternDataReg != null  && XternDataReg instanceof CrossTabMatrix)
			bIsCrosstab = true;
		if(this instanceof GroupHdrFtr)
		{
			// Before an FTR group zone prints, any detail row left part-filled across columns is
			// closed first.
			if(((GroupHdrFtr)this).getType() == GroupHdrFtr.FTR)
			{
				// A group footer first closes any partly filled columnar row of the section's
				// detail zone.
				Section s = (Section)tm.Ids.get(this.getParent());
				Zone z = s.getDetailZone();
				if(z != null)
					z.resetCurrentPrintingColumn(erw);
			}

			GroupHdrFtr ghf = (GroupHdrFtr)this;
			// True for footers and false for headers.
			ghf.bFtrPrinted = ghf.getType() == GroupHdrFtr.FTR;
		}

		// Covers zones the first pending-header check let through, such as an invisible page
		// footer.
		if(tm.pageHdrPending && this != tm.PageHdr)
		{
			tm.forcePrintPageHdr(erw);
		}

		// A zone that cannot print only resets its formulae.
		if(canPrintZone())
		{
			Section s = null;
			if( this.getParent() != null)
				s = ((Section)erw.tm.Ids.get(this.getParent()));
			// Every printable zone of a section with an empty result set prints the section's
			// message instead of its own fields. It builds a synthetic Fld starting at x=5, as
			// wide as the printable width minus 10 and as tall as the detail zone: red, centred,
			// wrapping 10pt Dialog. It is registered in tm.Ids so id lookups find it, then printed
			// on the resizing path.
			if(s != null && s.getSectionHasEmptyResultset())
			{
				if(s != null && s.getSectionHasEmptyResultset())
				{
					double controlWidth 	= erw.tm.getPageWidth() - (erw.tm.getPageMargins().x + erw.tm.getPageMargins().y) - 10;

					double controlHeight = s.getDetailZone().getZoneHeight();

					Fld fEmptyRS = new Fld();
					fEmptyRS.erw = erw;
					fEmptyRS.setParent(s.getDetailZone().getID());
					fEmptyRS.NewVal = s.getEmptyResultsetMessage();
					fEmptyRS.setBounds( new Bounds(5, 0, controlWidth, controlHeight) );
					fEmptyRS.FontColor = Color.red;
					fEmptyRS.setFont(new FontExt("Dialog",0,10));
					fEmptyRS.wrap = true;
					fEmptyRS.setDynamic(true);
					fEmptyRS.strike = false;
					fEmptyRS.Underline = ACJConstants.U_NONE;
					fEmptyRS.Alignment = ACJConstants.CENTER;
					tm.Ids.put(fEmptyRS.getID(), fEmptyRS);

					Vector v = new Vector();
					v.addElement(fEmptyRS);

					printResizingZone(erw, tm, v);
				}
			}
			else if(this.isDynamic() && !bIsCrosstab)
				printResizingZone(erw, tm, Fields);
			else
				printNormalZone(erw, tm);

		}
		else
			tm.resetFormulae(Id);

		// Restores visibility only when it was forced off for the first page.
		if(bPageZoneForcedInvisible)
			this.Visible = tVisible;

	} // printObject


	/**
	 * A header clears the section's last-footer flag. A footer sets it only when it is the last
	 * entry in the section's Ftrs; printParentHdrsIfMarked skips that section's repeating headers
	 * when it is set.
	 */
	void updateReprintHdrCondition(ACJEngine erw)
	{
		if(this instanceof GroupHdrFtr)
		{
			GroupHdrFtr ghf = (GroupHdrFtr)this;
			Section s = (Section)erw.tm.Ids.get(this.getParent());

			if(ghf.getType() == GroupHdrFtr.HDR)
				s.setLastGrpFtrPrinted(false);
			else
			{
				if(this == s.Ftrs.lastElement())
					s.setLastGrpFtrPrinted(true);
				else
					s.setLastGrpFtrPrinted(false);
			}
		}
	}

	/**
	 * Walks parent ids up to the root section; every parent on the chain must be a Section in
	 * tm.Ids.
	 */
	private Section getOuterMostSection(ACJEngine erw)
	{
		Section parentSec = (Section)erw.tm.Ids.get(this.getParent());
		String parentId = parentSec.getParent();
		while(parentId != null)
		{
			parentSec = (Section)erw.tm.Ids.get(parentId);
			parentId = parentSec.getParent();
		}
		return parentSec;
	}

	/**
	 * After a page break, repeats zones marked PrintOnEveryPage that come before this zone in the
	 * flattened order from collapseGroup. index is the position just before this zone; for a group
	 * footer it is the position before the detail zone instead. An id not found gives -2, so the
	 * loop does nothing.
	 */
	protected void printParentHdrsIfMarked(ACJEngine erw)
	{
		if(this.getParent() != null)
		{
			Section currentSection = (Section)erw.tm.Ids.get(this.getParent());
			Section outerMostSection = this.getOuterMostSection(erw);

			Vector ids = new Vector();
			erw.tm.collapseGroup(outerMostSection, ids, false, true,true, false, false);

			int index = ids.indexOf(this.getID()) - 1;

			if(this instanceof GroupHdrFtr && currentSection.Ftrs.indexOf(this) > -1 )
			{
				Zone z = currentSection.getDetailZone();
				index = ids.indexOf(z.getID()) - 1;
			}


			if(erw.tm.pageHdrPending)
				try{erw.tm.forcePrintPageHdr(erw);}catch(Exception ex){Globals.debugMessage("");}

			// A zone is skipped when it is not marked, when its section's last footer has printed,
			// or when it belongs to another section and is not set to reprint for nested sections.
			for (int i = 0; i <= index; i++)
			{
				Zone z = (Zone) erw.tm.Ids.get(ids.elementAt(i));
				if(!z.getPrintOnEveryPage())
					continue;

				String zoneParentID = z.getParent();

				Section zoneSection = (Section) erw.tm.Ids.get(zoneParentID);

				if(zoneSection.isLastGrpFtrPrinted())
					continue;

				if(!(zoneParentID).equals(this.getParent()) && !z.getReprintForNestedSections())
					continue;

				// clearZone moves Y. It is rolled back to the old Y so grid lines draw at the
				// zone's start, then set to the post-clear Y so later output follows the zone.
				double old = erw.Printer.getCurrentY();
				erw.Printer.clearZone(erw,z.getID());
				double current = erw.Printer.getCurrentY();
				erw.Printer.setCurrentY(old);
				for(int j=0;j<erw.tm.vAGrids.size();j++)
				{
					AsyncGrid ag = (AsyncGrid)erw.tm.vAGrids.elementAt(j);
					Vector v = ag.getZones();
					if(v.contains(z.getID()))
					{
						try
						{
							// Form reports always pass true for the suppress flag; other reports
							// use the grid's own setting.
							boolean bSkip = tm.isFormReport()? true : ag.isSuppressedWhilePrinting() ;
							erw.Printer.drawLine(erw,ag,z.getYCor(),z.getActualZoneHeight(), bSkip);
						}
						catch (Exception ex1)
						{
							ex1.printStackTrace();
						}
					}
				}
				erw.Printer.setCurrentY(current);
			}
		}
	}

	// Printing routine
	public boolean printZone(ACJEngine erw,TmplMgr tmpl)throws StopPrinting
	{
		tm=tmpl;
		if(this instanceof GroupHdrFtr)
		{
			if(((GroupHdrFtr)this).getType() == GroupHdrFtr.FTR)
			{
				Section s = (Section)tm.Ids.get(this.getParent());
				Zone z = s.getDetailZone();
				if(z != null)
					z.resetCurrentPrintingColumn(erw);
			}

			GroupHdrFtr ghf = (GroupHdrFtr)this;
			ghf.bFtrPrinted = ghf.getType() == GroupHdrFtr.FTR;
		}
		return internallyPrintZone(erw,this.Fields, true);
	} // printZone

	/**
	 * Visibility after scripts; at column 0 it can be overridden by the "<Id>.VISIBLE" entry in
	 * pCFActions.
	 */
	private boolean bVisibleCosOfScripting = true;

	/**
	 * Tallest zone height seen across the columns of the current row; it is passed to
	 * zonePrintingEnds, then reset to 0.
	 */
	private double dMaxZoneHeightForColumnar = 0;
	
	private boolean internallyPrintZone(ACJEngine erw,Vector Fields, boolean bNewZone)throws StopPrinting
	{
		bVisibleCosOfScripting = this.Visible;

		// Actions for the zone and each field are cleared before back-reference scripts from
		// objects above rerun, so one row's actions do not leak into the next. Then all scripts
		// run for the zone, then each field.
		Vector vObjectsToCheckIDs = new Vector();
		vObjectsToCheckIDs.addElement(Id.toString());

		for(int i=0;i<Fields.size();i++)
		{
			vObjectsToCheckIDs.addElement(((Fld)Fields.elementAt(i)).getID());
		}

		for(int j=0;j<vObjectsToCheckIDs.size();j++)
		{
			String sID = (String)vObjectsToCheckIDs.elementAt(j);
			tm.clearActionsForID(sID);
			Vector vO = tm.getObjectsAboveZoneForBWRefsInScripting(sID);
			for(int i=0;i<vO.size();i++)
			{
				String sO = (String)vO.elementAt(i);
				Object o = erw.tm.Ids.get(sO);
				tm.executeScriptsForBRAction(o,sID);
			}
		}

		erw.tm.executeAllScripts(this);
		for(int i=0;i<Fields.size();i++)
		{
			erw.tm.executeAllScripts((Fld)Fields.elementAt(i));
		}


		boolean printInnermostColumn = true;
		double shiftx = 0;
		boolean skippageafter = false;
		int i = 0;

		// Repeating crosstab columns are copied into vcbreaks for the innermost-column handling
		// below.
		if(this.XternDataReg != null && ((CrossTabMatrix)this.XternDataReg).repeatingCols.size() > 0)
			this.vcbreaks = ((CrossTabMatrix)this.XternDataReg).repeatingCols;
		dMaxZoneHeightForColumnar = dMaxZoneHeightForColumnar > this.getZoneHeight() ? dMaxZoneHeightForColumnar : this.getZoneHeight();  
		// Only at the start of a row: read script visibility, take the next fill colour, open the
		// printer zone and reset extraProperties. Later columns of the same row reuse these.
		if(currentPrintingColumn == 0)
		{
			Object o = tm.pCFActions.get(String.valueOf(this.Id).concat(".VISIBLE"));
			if(o!=null)
				bVisibleCosOfScripting = ((Boolean)o).booleanValue();
			if(bVisibleCosOfScripting && llFillColors!=null && bChangeZoneColor)
			{
				if(nCurrentFillColor == null)
					nCurrentFillColor = llFillColors.getRoot();
				if(nCurrentFillColor != null)
				{
					this.FillColor = (Color)nCurrentFillColor.getObject();
					nCurrentFillColor = nCurrentFillColor.getNext();
				}
			}
			erw.Printer.zonePrintingStarts(erw,Id, bVisibleCosOfScripting, this.FillColor, null, bNewZone);
			extraProperties = new Properties();
		}
		// Printing Fields across the page
		int noOfColumnsAcross = getNoOfColumnsAcross();
		if(bVisibleCosOfScripting)
		{
			if(XternDataReg != null && XternDataReg instanceof CrossTabMatrix)
			{
				CrossTabMatrix ctTemp = (CrossTabMatrix)XternDataReg;
				Vector vTemp = ctTemp.getTempFields();
				// Parked crosstab fields print at this zone's height; their original bounds are
				// put back afterwards.
				for(int fTemp = 0;fTemp < vTemp.size();fTemp++)
				{
					Fld f = (Fld)vTemp.elementAt(fTemp);
					Bounds bt = f.getBounds();
					f.setBounds(new Bounds(bt.x,bt.y,bt.width,this.getZoneHeight()));
					f.printObject(erw);
					f.setBounds(bt);
				}
				ctTemp.clearTempFields();
			}

			int fsize = Fields.size();
			for(i=0;i<fsize;i++)
			{
				Fld f = (Fld)Fields.elementAt(i);

				// In columnar sections, a group header or footer prints each field into every
				// column at once, shifted by section maxX times n. Other zones print one column at
				// currentPrintingColumn, e.g. maxX 2.5 at column 2 shifts by 5.0. The previous
				// runtime bounds are restored after printing.
				if(noOfColumnsAcross>0)
				{
					Section s = (Section)tm.Ids.get(this.getParent());
					Bounds b = f.getBounds();
					Bounds bRuntimeBounds = f.getRuntimeBounds();
					Fld tf = f;
					if(this instanceof GroupHdrFtr)
					{
						tf.printObject(erw);
						shiftx = s.getMaxX();
						for(int n=1;n<noOfColumnsAcross;n++)
						{
							Bounds bt = bRuntimeBounds == null ? b : bRuntimeBounds;
							tf.setRuntimeBounds(new Bounds(bt.x+shiftx*n,bt.y,bt.width,bt.height));
							tf.printObject(erw);
						}
						f.setRuntimeBounds(bRuntimeBounds);
					}
					else
					{
						Bounds bt = bRuntimeBounds == null ? b : bRuntimeBounds;
						shiftx = s.getMaxX()*currentPrintingColumn;
						tf.setRuntimeBounds(new Bounds(bt.x+shiftx,bt.y,bt.width,bt.height));
						tf.printObject(erw);
						f.setRuntimeBounds(bRuntimeBounds);
					}

				}
				else
				{
					f.printObject(erw);
				}
				// The first innermost-column field copies its value into each repeating
				// column-break field at its own y, width and height, once per call.
				if(printInnermostColumn && f.columnStatus ==ACJConstants.XTab_InnermostColumn)
				{
					if(vcbreaks != null)
					{
						printInnermostColumn = false;
						for(int cbreakno=0;cbreakno < this.vcbreaks.size();cbreakno++)
						{
							Fld tf = (Fld)this.vcbreaks.elementAt(cbreakno);
							Bounds bt = tf.getBounds();
							tf.NewVal = f.NewVal;            
							tf.setBounds(new Bounds(bt.x,f.getBounds().y,f.getBounds().width,f.getBounds().height));
							tf.printObject(erw);
						}
					}
				}
			}
			if(getForceNewPageAfterPrinting())
				skippageafter=true;
			// When fields were shifted, each grid of this zone is redrawn as a shifted copy,
			// ishiftX = resolution × shift; e.g. resolution 100 and shift 2.5 give 250. Group
			// zones draw one copy per column. If copying fails, the unshifted grid is drawn, and
			// at column 0 the shift is 0, so the original grid is drawn.
			for(int j=0;j<erw.tm.vAGrids.size();j++)
			{
				AsyncGrid ag = (AsyncGrid)erw.tm.vAGrids.elementAt(j);
				boolean bSkip = tm.isFormReport()? true : ag.isSuppressedWhilePrinting() ;
				Vector v = ag.getZones();
				if(v.contains(Id))
				{
					if(shiftx > 0)
					{
						try
						{
							if(this instanceof GroupHdrFtr)
							{
								for(int n=0;n<noOfColumnsAcross;n++)
								{
									int ishiftX = (int)(tm.getTemplateResolution() * (shiftx*n));
									AsyncGrid agnew = new AsyncGrid(null,ag.getMinX()+ishiftX,ag.getMinY(),ag.getMaxX()-ag.getMinX(),ag.getMaxY()-ag.getMinY());
									Hashtable ht = ag.getSegments();
									for(Enumeration e = ht.elements();e.hasMoreElements();)
									{
										AsyncLine al = (AsyncLine)e.nextElement();
										AsyncLine alnew = new AsyncLine(al.getX()+ishiftX,al.getY(),al.getLength(),al.getType());
										alnew.setBorder(al.getEdgeStyle(),al.getEdgeColor());
										agnew.addLine(alnew);
									}
									erw.Printer.drawLine(erw,agnew,getYCor(),getActualZoneHeight(), ag.isSuppressedWhilePrinting());
								}
							}
							else
							{
								int ishiftX = (int)(tm.getTemplateResolution() * (shiftx));
								AsyncGrid agnew = new AsyncGrid(null,ag.getMinX()+ishiftX,ag.getMinY(),ag.getMaxX()-ag.getMinX(),ag.getMaxY()-ag.getMinY());
								Hashtable ht = ag.getSegments();
								for(Enumeration e = ht.elements();e.hasMoreElements();)
								{
									AsyncLine al = (AsyncLine)e.nextElement();
									AsyncLine alnew = new AsyncLine(al.getX()+ishiftX,al.getY(),al.getLength(),al.getType());
									alnew.setBorder(al.getEdgeStyle(),al.getEdgeColor());
									agnew.addLine(alnew);
								}
								erw.Printer.drawLine(erw,agnew,getYCor(),getActualZoneHeight(), bSkip);
							}
						}
						catch(Exception ecx)
						{
							erw.Printer.drawLine(erw,ag,getYCor(),getActualZoneHeight(), bSkip);
						}
					}
					else
					{
						erw.Printer.drawLine(erw,ag,getYCor(),getActualZoneHeight(), bSkip);
					}
				}
			}
		}
		// Only non-group zones with fields advance the column, and not the detail zone while it
		// shows the empty-resultset message. With 3 across the index goes 0, 1, 2, 0.
		if(Fields.size()>0 && noOfColumnsAcross>0)
		{
			boolean bEmptyResultSet = false;
			if(this.getParent()!=null)
			{
				Section s = (Section)erw.tm.Ids.get(this.getParent());
				if(s != null && s.getDetailZone() == this && s.getSectionHasEmptyResultset() && s.getEmptyResultsetMessage() != null)
					bEmptyResultSet = true;
			}

			if(!(this instanceof GroupHdrFtr) && !bEmptyResultSet)
			{
				currentPrintingColumn++;
				if(currentPrintingColumn == noOfColumnsAcross)
				{
					currentPrintingColumn = 0;
				}
			}
		}

		// A finished row closes the printer zone with the tallest column height, so all columns of
		// one row share one printer zone.
		if(currentPrintingColumn == 0)
		{
			erw.Printer.zonePrintingEnds(erw,Id,dMaxZoneHeightForColumnar, bVisibleCosOfScripting);
			updateReprintHdrCondition(erw);
			dMaxZoneHeightForColumnar=0;
		}

		// Visible zones are recorded as most recently printed; printObject's crosstab row-header
		// check reads this.
		if(this.Visible)
			tm.setMRPrintedZone(Id);
		
		return skippageafter;
	}
	/**
	 * Returns 0 unless the parent section is columnar; otherwise printable width ÷ section maxX,
	 * truncated. Orientation 2 subtracts margin width and height instead of x and y. Example:
	 * width 8.5, margins 0.5+0.5, maxX 2.5 gives 3.
	 */
	private int getNoOfColumnsAcross()
	{
		if(this.getParent() != null)
		{
			Section s = (Section)tm.Ids.get(this.getParent());
			if(s!=null && s.getColumnar())
			{
				double pageWidth = tm.getPageWidth();
				Bounds pageMargins = tm.getPageMargins();
				pageWidth = pageWidth - ( tm.getPageOrientation()==2 ? pageMargins.width + pageMargins.height : pageMargins.x + pageMargins.y);
				return (int) (pageWidth/s.getMaxX());
			}
		}
		return 0;
	}

	/**
	 * Closes a partly filled row using the current effective height; it does nothing at column 0.
	 */
	void resetCurrentPrintingColumn(ACJEngine erw) throws StopPrinting
	{
		if(currentPrintingColumn != 0)
		{
			erw.Printer.zonePrintingEnds(erw,Id,getZoneHeight(),this.Visible);
			updateReprintHdrCondition(erw);
			currentPrintingColumn = 0;
		}
	}

	void setMultiFillColors(LinkList llColors)
	{
		this.llFillColors = llColors;
	}

	LinkList getMultiFillColors()
	{
		return llFillColors;
	}

	boolean continuePrintingZone()
	{
		return bContinuePrintingZone;
	}

	void setContinuePrintingZone(boolean bContinuePrintingZone)
	{
		this.bContinuePrintingZone = bContinuePrintingZone;
	}

	private void printResizingZone(ACJEngine erw, TmplMgr tm, Vector vFields) throws StopPrinting
	{
		// Forced true so getPrintableFields does not return empty before scripts run in
		// internallyPrintZone.
		bVisibleCosOfScripting = true;
		// The dependency table must be built before preparePrintOrder and getPrintableFields,
		// which both read it.
		dependencyTable = ZoneLayoutManager.getDependencyTable(vFields, 0);
		preparePrintOrder(vFields);

		Vector vPrintable = getPrintableFields(erw, tm, printOrderFields, null);

		boolean skippageafter = false;

		bChangeZoneColor = true;

		boolean bNewZone = true;

		// Each pass prints the slice of fields that fit on the current page, then retries the
		// rest.
		while(vPrintable.size()>0)
		{
			// The height measured by the last getPrintableFields becomes the effective height for
			// the fit checks and printing.
			runtimeZoneHeight =	dMaxZoneY;

			if(!erw.Printer.fits(erw,this.Id,this.isCrosstab()? this.getZoneHeight():this.getActualZoneHeight(),tm.getPageFooterHeight()) && tm.PageFtr != this && tm.ReportFtr != this && tm.PageHdr != this)
			{
				tm.printPageFtr(erw);
				tm.printPageHdr(erw);
				printParentHdrsIfMarked(erw);
			}

			// A second check by effective height, made only when no runtime height differs from
			// the template height.
			if(this.getActualZoneHeight() == this.getZoneHeight() && !erw.Printer.fits(erw,this.Id,this.getZoneHeight(),tm.getPageFooterHeight()) && tm.PageFtr != this && tm.ReportFtr != this && tm.PageHdr != this)
			{
				tm.printPageFtr(erw);
				tm.printPageHdr(erw);
				printParentHdrsIfMarked(erw);
			}

			// Printable fields are kept in vFields order; the loop stops once every printable
			// field is counted.
			Vector vPrintVector = new Vector();
			for(int p= 0, q=0;p<vFields.size() && q<vPrintable.size(); p++)
			{
				if(vPrintable.contains(vFields.elementAt(p)))
				{
					vPrintVector.addElement(vFields.elementAt(p));
					q++;
				}
			}

			skippageafter = internallyPrintZone(erw, vPrintVector, bNewZone);
			// Later passes tell the printer they continue the same zone.
			bNewZone = false;

			int splitFieldCount = 0;

			// Unfinished fields without runtime bounds were deferred and are queued again.
			// Unfinished fields with bounds were split across the page; they are counted and
			// passed to the next dependency table.
			for(int i=0;i<printOrderFields.size();i++)
			{
				Fld ftemp = (Fld)printOrderFields.elementAt(i);
				if(ftemp.getRuntimeBounds() == null && !ftemp.completedPrinting())
					vPrintable.addElement(ftemp);
				else if(ftemp.getRuntimeBounds() != null && !ftemp.completedPrinting())
					splitFieldCount++;
			}
			// Finished fields are dropped and their runtime bounds cleared; m-- compensates for
			// the removal shifting later elements.
			for(int m=0;m<vPrintable.size();m++)
			{
				Fld f = (Fld)vPrintable.elementAt(m);
				if(f.completedPrinting())
				{
					f.setRuntimeBounds(null);
					vPrintable.removeElementAt(m);
					m--;
				}
			}
			// With fields left and no room, page and report zones just skip a page; other zones
			// print footer, header and repeated parent headers.
			if(vPrintable.size()>0 && !erw.Printer.fits(erw,this.Id,this.isCrosstab()? this.getZoneHeight():this.getActualZoneHeight(),tm.getPageFooterHeight()))
			{
				if(tm.ReportFtr == this || tm.PageFtr == this || tm.PageHdr == this || tm.ReportHdr == this)
					tm.skipPage(erw);
				else
				{
					tm.printPageFtr(erw);
					tm.printPageHdr(erw);
					printParentHdrsIfMarked(erw);
				}
			}
			// A page footer ends the page after each pass unless a new page after it is already
			// forced.
			if(tm.PageFtr==this && !skippageafter)
			{
				tm.setMRPrintedZone(this.Id);
				tm.skipPage(erw);
			}

			if(skippageafter)
			{
				if(tm.PageFtr == this)
					tm.skipPage(erw);
				else if(tm.ReportFtr != this && tm.PageFtr != this && tm.PageHdr != this)
				{
					tm.printPageFtr(erw);
					tm.printPageHdr(erw);
					printParentHdrsIfMarked(erw);
				}
			}

			// The dependency table is rebuilt over the remaining fields only, and the colour is
			// held for continuation passes.
			dMaxZoneY = -1;
			dependencyTable = ZoneLayoutManager.getDependencyTable(vPrintable, splitFieldCount);
			preparePrintOrder(vFields);
			vPrintable = getPrintableFields(erw, tm, vPrintable, null);
			bChangeZoneColor = false;
		}

		tm.resetFormulae(Id);
		bChangeZoneColor = true;

		// bNewZone still true means the loop never ran, so a page footer that printed nothing
		// still ends the page.
		if(tm.PageFtr==this && !skippageafter && bNewZone)
		{
			tm.setMRPrintedZone(this.Id);
			tm.skipPage(erw);
		}

	}

	private void printNormalZone(ACJEngine erw, TmplMgr tm) throws StopPrinting
	{
		// A normal zone prints in one pass and never asks for continuation.
		bContinuePrintingZone = false;

		boolean skippageafter = false;

		skippageafter = internallyPrintZone(erw, this.Fields, true);
		tm.resetFormulae(Id);
		bChangeZoneColor = true;
		if(tm.PageFtr==this && !skippageafter)
		{
			tm.setMRPrintedZone(this.Id);
			tm.skipPage(erw);
		}

		if(skippageafter)
		{
			if(tm.PageFtr == this)
				tm.skipPage(erw);
			else if(tm.ReportFtr != this && tm.PageFtr != this && tm.PageHdr != this)
			{
				tm.printPageFtr(erw);
				tm.printPageHdr(erw);
				printParentHdrsIfMarked(erw);
			}
		}

	}

	//Dependency data members

	private Hashtable dependencyTable;

	/**
	 * Lowest bottom edge found by getPrintableFields, or -1 when none; it becomes
	 * runtimeZoneHeight.
	 */
	double dMaxZoneY = -1;

	private Vector getPrintableFields(ACJEngine erw, TmplMgr tm, Vector vBaseFields, Fld fParent) throws StopPrinting
	{
		// A zone hidden by scripts returns no fields, which ends printResizingZone's loop at once.
		if(!bVisibleCosOfScripting)
			return new Vector();

		Vector vPrintable = new Vector();

		double dPageHeight = tm.getPageHeight();

		Bounds bMargins = tm.getPageMargins();

		double templateResolution = tm.getTemplateResolution();

		for(int n=0;n<vBaseFields.size();n++)
		{

			Fld f = (Fld)vBaseFields.elementAt(n);

			Vector vtemp = (Vector)dependencyTable.get(f);
			// Only fields whose dependencies have all been processed are placed in this pass.
			if(f.allParentsProcessed(vtemp))
			{

				// b is the field's own bounds object rather than a copy, so assignments to b below
				// write into it.
				Bounds b = f.getRuntimeBounds() != null ? f.getRuntimeBounds() : f.getBounds();

				// Carries a field's overflow offset from the previous page.
				if(f.dRunTimeY != -1)
					b.y = f.dRunTimeY;

				//record parent
				fParent = getLastPrintedParent(f);

				if(fParent!=null)
				{
					Bounds bParent = fParent.getRuntimeBounds()!=null ? fParent.getRuntimeBounds() : fParent.getBounds();
					Bounds bOriginalParent = fParent.getBounds();
					Bounds bOriginal = f.getBounds();
					double dOffset = bOriginal.y - (bOriginalParent.y + bOriginalParent.height);
					b.y = bParent.y + bParent.height + dOffset;
					// If the child would start below the printable bottom (page height, minus
					// bottom margin, minus a visible footer), the overflow is stored, the zone is
					// marked to continue, and the height stops just short of the bottom.
					if( erw.Printer.getCurrentY()+b.y >  dPageHeight - bMargins.height - (tm.PageFtr.Visible ? tm.getPageFooterHeight() : 0))
					{
						f.dRunTimeY = (erw.Printer.getCurrentY()+b.y) - (dPageHeight - bMargins.height - (tm.PageFtr.Visible ? tm.getPageFooterHeight() : 0));
						setContinuePrintingZone(true);
						dMaxZoneY = dPageHeight - bMargins.height - erw.Printer.getCurrentY() - (tm.PageFtr.Visible ? tm.getPageFooterHeight() : 0) - 1;
						continue;
					}
					else
						f.setRuntimeBounds(b);
				}

				double dPreferredHeight = f.getPreferedHeight(templateResolution);

				// A dynamic field with zero preferred height has no room left, so a page break
				// happens first and its split text is reset before measuring again.
				if(f.isDynamic() && dPreferredHeight == 0)
				{
					if(tm.ReportFtr == this || tm.PageFtr == this || tm.PageHdr == this)
						tm.skipPage(erw);
					else
					{
						tm.printPageFtr(erw);
						tm.printPageHdr(erw);
						printParentHdrsIfMarked(erw);
					}
					f.setRuntimeBounds(null);
					f.resetSplitStrings();
					dPreferredHeight = f.getPreferedHeight(templateResolution);
				}

				// A zero-height template field holding an empty string takes no space.
				if(b.height == 0)
				{
					Object data = f.getData();
					if(data instanceof String && "".equals(data))
						dPreferredHeight = 0;
				}

				b.height = dPreferredHeight;

				// A non-dynamic field that does not fit whole is deferred to the top of the next
				// page, keeping the zone at least its top plus 1.
				if(!f.isDynamic() && (erw.Printer.getCurrentY() + b.y + b.height) >  dPageHeight - bMargins.height - (tm.PageFtr.Visible ? tm.getPageFooterHeight() : 0))
				{
					f.dRunTimeY = 0;
					setContinuePrintingZone(true);
					if(dMaxZoneY < b.y)
						dMaxZoneY = b.y+1;
					f.setRuntimeBounds(null);
				}
				else
				{
					f.setRuntimeBounds(b);
					if(vPrintable.indexOf(f)<0)
						vPrintable.addElement(f);
					// Adds a 3-unit gap below the bottom edge unless the gap would cross the
					// printable bottom. Example: y=10,h=20 gives 33, or 30 without room.
					if(dMaxZoneY < b.y+b.height)
						dMaxZoneY = b.y+b.height + ((erw.Printer.getCurrentY() + b.y + b.height+3) >  dPageHeight - bMargins.height - (tm.PageFtr.Visible ? tm.getPageFooterHeight() : 0) ? 0 : 3);
				}
			}
		}
		// A grid bottom line of this zone lower than the measured height extends it past the line.
		// Example: YCor 100, dMaxZoneY 30, line at 140 gives 43.
		for(int i=0;i<tm.vAGrids.size();i++)
		{
			Object o = tm.vAGrids.elementAt(i);
			if(o instanceof AsyncGrid)
			{
				AsyncGrid ag  = (AsyncGrid)o;
				Vector v = ag.getZones();
				if(v.contains(Id))
				{
					AsyncLine alB = ag.getBottomLine();
					if(alB != null && alB.zone != null && alB.zone.equals(Id))
					{
						if(dMaxZoneY > 0 && alB.getY() > dMaxZoneY + getYCor())
							dMaxZoneY = alB.getY()+3 - getYCor();
					}
				}
			}
		}

		return vPrintable;
	}

	/**
	 * Only a section's detail zone is checked: it prints when any field is visible and printable,
	 * so one with no fields does not. All other zones print.
	 */
	private boolean canPrintZone()
	{
		boolean bCanPrint = true;
		if(this.getParent()!=null)
		{
			Section s = (Section)tm.getObjectForId(this.getParent());
			if(s!=null)
			{
				Zone z = s.getDetailZone();
				if(this == z)
				{
					bCanPrint = false;
					int iNoOfControls = Fields.size();
					for(int n=0;n<iNoOfControls;n++)
					{
						Fld f = (Fld)Fields.elementAt(n);

						if(f.isVisible() && f.isPrintable())
						{
							bCanPrint = true;
							break;
						}
					}
				}
			}
		}
		return bCanPrint;
	}


	public String toString()
	{
		return MessageFormat.format(RM.getString(R_engine.ZONE_TO_STRING),new Object[]{this.Id});
	}


	Vector printOrderFields ;

	/**
	 * Resets every field to state 0 (unvisited), then starts a depth-first walk from each field
	 * still unvisited, in vector order.
	 */
	private void preparePrintOrder(Vector vFields)
	{
		count = 0;
		printOrderFields = new Vector();
		for(int i=0;i<vFields.size();i++)
		{
			Fld f = (Fld)vFields.elementAt(i);
			f.setState(0);
		}

		for(int i=0;i<vFields.size();i++)
		{
			Fld root = (Fld)vFields.elementAt(i);
			if(root != null && root.getState() == 0)
			{
				doDFS(root);
			}
		}
	}




	private void doDFS(Fld root)
	{
		// depth-first walk: dependencies are added to the print order before the field itself
		root.setState(1);
		// States are 1 while visiting and 2 when done; state-1 fields are not revisited, so cycles
		// end. Dependencies are walked last-first: if C depends on [A,B] and neither has
		// dependencies, the order is B, A, C.
		Vector vDeps = (Vector)dependencyTable.get(root);
		if(vDeps == null || vDeps.size()==0)
		{
			root.setState(2);
			printOrderFields.addElement(root);
			return;
		}
		for(int i=vDeps.size()-1;i>=0 ;i--)
		{
			Fld newRoot = (Fld)vDeps.elementAt(i);
			if(newRoot.getState() == 0)
				doDFS(newRoot);
		}
		root.setState(2);
		printOrderFields.addElement(root);
	}

	private int count;

	/**
	 * The first dependency is the default even without runtime bounds. Example: A ending at 2 and
	 * B ending at 3 give B.
	 */
	private Fld getLastPrintedParent(Fld f)
	{
		// dependency whose runtime bounds end lowest
		Vector vDep = (Vector)dependencyTable.get(f);
		if(vDep == null || vDep.size()==0)
			return null;
		double hMax = 0;
		Fld fMax = (Fld)vDep.elementAt(0);
		Bounds b = fMax.getRuntimeBounds();
		if(b!=null)
			hMax = b.y+b.height;
		for(int i=1;i<vDep.size();i++)
		{
			Fld ft = (Fld)vDep.elementAt(i);
			b = ft.getRuntimeBounds();
			if(b!=null && b.y+b.height>hMax)
			{
				hMax = b.y+b.height;
				fMax = ft;
			}
		}
		return fMax;
	}


}
