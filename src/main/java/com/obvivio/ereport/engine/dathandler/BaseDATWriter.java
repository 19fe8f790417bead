/*
 * Turns the report engine's print callbacks into a stream of records, which a subclass writes
 * through four abstract hooks. printingStarts must run first. It takes the template manager, sets
 * the page geometry and the page break entry, then writes the report info and the first page
 * break. After that, each zone or draw call finds or creates a DATFieldInfo in idMap and places a
 * Control using the margins and the running Y offset. It then hands that Control to writeRecord.
 * Open TOC headers wait on unresolvedHeaders. Page count and forward reference placeholders end up
 * in resolvedFR, and printingEnds writes the last break and the tables.
 */
package com.obvivio.ereport.engine.dathandler;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.GifWriter;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.Fld;
import com.obvivio.ereport.engine.IPrinter;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.dathandler.dattables.ControlTable;
import com.obvivio.ereport.engine.exceptions.StopPrinting;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.output.Control;
import com.obvivio.ereport.output.VirtualOutput;

import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

/**
 * Every printed item goes through controlTable.add, the per-control print counter and then writeRecord.
 * Subclasses supply writeReportInfo, writeTables, writeRecord and getCurrentPointer.
 */
public abstract class BaseDATWriter implements IPrinter
{
	// Resource Manager
	final transient static ResourceManager RM = ResourceManager.loadResources( "com.obvivio.ereport.engine.dathandler.R_dathandler", null);
	
	/**
	 * current TOC depth of the section being printed
	 */
	private int iCurrentDepth = 0;
	
	/**
	 * print count per control index
	 */
	Properties controlsPrintIndex = new Properties();  
	
	/**
	 * true while a group header zone is printing
	 */
	private boolean bGrpHeaderIsPrinting = false; 

	/**
	 * forward references,see '&i','&I' variables
	 */
	Hashtable resolvedFR = new Hashtable();
	
	/**
	 * fields printed while a group header was printing
	 */
	Vector recCache = new Vector();
	
	/**
	 * page pointers
	 */
	Vector pagePointers = new Vector();
	
	/**
	 * holds TOC fields
	 */
	LinkList tocPointers = new LinkList();

	/**
	 * holds open TOC headers (sections, group headers, report header)
	 */
	Stack unresolvedHeaders = new Stack();
	
	/**
	 * Control
	 */
	ControlTable controlTable = new ControlTable();
	
	
	/**
	 * page count forward refernces. See  &i and &I variables
	 */
	Hashtable pageCountStack = new Hashtable();
	
	/**
	 * Report header
	 */
	public final static long RH = 0; 
	/**
	 * Report footer
	 */
	public final static long RF = 1; 
	/**
	 * Page Header
	 */
	public final static long PH = 2;
	/**
	 * Page Footer.
	 */
	public final static long PF = 3;

	/**
	 * Section.
	 */
	public final static long SECTION   = 4;
	/**
	 * Detail
	 */
	public final static long DETAIL    = 5;
	/**
	 * FIelds.
	 */
	public final static long FIELD     = 6;
	/**
	 * Group Header
	 */
	public final static long GH        = 7;
	/**
	 * Group/Table Footer
	 */
	public final static long GF        = 8;
	/**
	 * Page Break
	 */
	public final static long PAGE_BREAK 	= 9;
	/**
	 * Section End
	 */
	public final static long SECTION_END  = 10;  
	/**
	 * XTAB Start
	 */
	public final static long XTAB_START = 11;
	/**
	 * XTAB end
	 */
	public final static long XTAB_END   = 12;
	/**
	 * duplicate
	 */
	public final static long DUPLICATE = 1024;
	/**
	 * DAT_HEADER
	 */
	public final static long DAT_HEADER = 10000;
	
	/**
	 * Null until printingStarts takes it from the engine. The zone and draw methods read template
	 * attributes through it, so printingStarts has to run before any of them.
	 */
	TmplMgr templateManager = null;

    /**
	 * store the DATFieldInfo reported by the DAT engine.
	 */
	Hashtable idMap = new Hashtable();
	/**
	 * page break dat field
	 */
	DATFieldInfo pageBreak = null;
	/**
	 * page ID
	 */
	String pageID = "ERWPAGEID";
	/**
	 * flag for hidden zones
	 */
	boolean skipFields = false;
	/**
	 * record count written with the next page break
	 */
	int recCount = 0;
	/**
	 * page orientation
	 */
	int iPageOrientation = 1;
	/**
	 *output properties for current page. (if any)
	 */
	Properties outputProperties = null;
	/**
	 *page count
	 */
	int pageCount = 0;
	
	/**
	 * current Y offset
	 */
	double CurrentYOffsetOnPageInPoints = 0.0;	
	/**
	 * page width
	 */
	double PageWidth;
	/**
	 * page height
	 */	
	double PageHeight;
	/**
	 * left margin
	 */
	double LeftMargin = 0.5;
	/**
	 * right margin
	 */
	double RightMargin = 0.5;
    /**
	 * top margin
	 */
	double TopMargin = 0.5;
	/**
     * bottom margin
	 */
	double BottomMargin = 0.5;
	/**
	 *template resolution
	 */
	double PageResolution;
	
	/**
	 * max x location of controls printed.
	 */
	double wideX = 0.0;
	
	/**
	 * background image style
	 */
	String bgImageStyle = "";
	/**
	 * background image url
	 */
	String bgImageURL = "";
	/**
	 * background image location
	 */
	Bounds bgImageLocation;
	
	/**
	 * report info have properties of current report. temporarily
	 */
	ReportInfo rinfo = new ReportInfo();
	
	/**
	 * page border color and style
	 */
	Color pborderColor;
	/**
	 * Set with pborderColor in printingStarts. Both come from the template's border settings,
	 * asked for with a null id.
	 */
	int pborderStyle;
	/**
	 * Counts open crosstab zones. beginZone raises it and endZone lowers it. While it is above
	 * zero, beginZone writes XTAB_START records instead of SECTION records, even for a nested zone
	 * that is not itself a crosstab. The field drawers also copy the template's Fld values onto
	 * their controls during that time.
	 */
	private int ctcount = 0;
	
	/**
	 * a page break is pending until the next visible output
	 */
	boolean skipPagePending = false;
	

	/**
	 * Works only while a group header prints. An entry seen again is moved to the end, so recCache
	 * holds each DATFieldInfo once, in order of its latest print. clearZone relies on a zone's fields
	 * following it in this order.
	 */
	private void updateRecCache(DATFieldInfo dfi)
	{
		if (this.bGrpHeaderIsPrinting)
		{
      if (this.recCache.contains(dfi))
        this.recCache.removeElement(dfi);
			this.recCache.addElement(dfi);					
		}	
	}	
	
    /**
	 * What happens when the engine reports a cell containing a page count
	 * field
	 *
	 * @param Id the cell id.
	 * @param format format of the page count text.
	 * 
	 */
	public void drawPageCount(ACJEngine erw,Object Id,String format,Bounds bounds,FontExt f,Color FillColor,Color Text,boolean wrap,boolean strike,int underline,int align,boolean bSuppressPrinting) throws StopPrinting 
	{		
		// skipFields is set by zonePrintingStarts for a hidden zone and cleared by
		// zonePrintingEnds. Page counts inside a hidden zone therefore write nothing and leave the
		// print counter untouched.
		if (this.skipFields) 
		{
			return;
		}		
		try
		{
			// The first print of an id creates its DATFieldInfo, typed FIELD, with visibility
			// taken from the template. Later prints reuse the entry, so its Control object is
			// shared by every print of that id.
			DATFieldInfo tempDAT = (DATFieldInfo)this.idMap.get(Id);

			if (tempDAT == null)
			{
				tempDAT = new DATFieldInfo(Id);
				tempDAT.type = FIELD; 
				tempDAT.isVisible = this.templateManager.isVisible(Id);				
				this.idMap.put(Id,tempDAT);
			}
			this.updateRecCache(tempDAT);
				// Template bounds are relative to the zone. x is shifted by the left margin and y
				// by the running offset. Example: bounds.y 0.25 with an offset of 2.0 gives 2.25.
				Bounds bounce = new Bounds(bounds.x+this.LeftMargin,bounds.y+this.CurrentYOffsetOnPageInPoints,bounds.width,bounds.height);
			Control c = null;

				// On reuse, only the object and the bounds are refreshed. Colours, font and border
				// from the first print stay on the shared Control.
				if (tempDAT.control == null)
				{				
				c = this.createControl(Id,format,bounce,Text,FillColor,this.templateManager.getBorderColor(Id),f,align,underline,this.templateManager.getBorderStyle(Id),wrap,strike,false);
				c.setSuppressPrinting(bSuppressPrinting);	
				// Fields sit two levels below the current section depth, one level below the zone
				// controls, which use iCurrentDepth+1.
				c.setControlDepth(this.iCurrentDepth+2);
					tempDAT.control = c;			
				}
				else
				{
					c = tempDAT.control;
					c.setObject(format);
					c.setBounds(bounce.x,bounce.y,bounce.width,bounce.height);			
				}
			
			// wideX keeps the rightmost edge written so far; printingEnds passes it to writeTables.
			this.wideX = Math.max(this.wideX,bounce.x+bounce.width);

			// Inside a crosstab, the ACJ615, ACJ71, ACJ69 and ACJ614 values of the template's Fld
			// for this id are copied onto the control.
			if(this.ctcount > 0)
			{
				Fld fld = (Fld)this.templateManager.Ids.get(Id);
				c.ACJ615 = fld.ACJ615;
				c.ACJ71 = fld.ACJ71;
				c.ACJ69 = fld.ACJ69;
				c.ACJ614 = fld.ACJ614;
			}
			// The point's x is the control index. It keys controlsPrintIndex, is the same kind of
			// index that controlTable.getControlIndex returns, and goes to writeRecord together
			// with the y value.
			Point p = this.controlTable.add(Id,c);
			//
			int printIndex = -1;
			// Print counts are kept as strings in a Properties table keyed by the control index
			// from controlTable. The first print of a control stores "0" and leaves printIndex at
			// -1, so writeRecord gets 0. Each later print passes the stored count plus one and stores
			// that. Example: the third print of a control reads "1", passes 2 and stores "2".
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}
			// the text is resolved in printingEnds once the page total is known
			Long ltemp = new Long(this.getCurrentPointer());			
			// The format text is replaced by a type 4 ClassifiedObject that holds the current
			// pointer. That same Long is the key under which printingEnds files the finished text
			// in resolvedFR.
			c.setObject(new ClassifiedObject(4,ltemp));			
				tempDAT.value = c;			
			// pagePointers.size() is the number of page breaks written so far, which is the
			// current page number used for &i. Example: after the first break in printingStarts
			// and two more, the size is 3, so &i becomes 3.
			this.pageCountStack.put(ltemp,new Object[]{format,new Integer(this.pagePointers.size())});			
			this.writeRecord(tempDAT.type,p.x,p.y,printIndex+1,c.getObject(),tempDAT.isVisible,null,c.getBackground());
		}catch(Exception e)
		{
			// Any exception, including one thrown by writeRecord, is printed and not rethrown, so
			// the engine carries on with the next item.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * A TOC element's depth is the sum of getLevel over the id and all its template ancestors,
	 * plus one. Example: a zone of level 1 under a parent of level 1 gives calDepth 2 and depth 3.
	 * Only visible elements join tocPointers, but the element is returned either way, so callers
	 * can still push and close hidden headers. A section id also moves iCurrentDepth to the
	 * element's depth, and controls printed afterwards are nested from there.
	 */
	private TOCElement addTOCElement(long type,Object id,Object value,long pointer,boolean visible)
	{
		int calDepth = this.templateManager.getLevel(id);
		Object parentId = this.templateManager.getParent(id);
		while(parentId != null)
		{
			calDepth += this.templateManager.getLevel(parentId);
			parentId = this.templateManager.getParent(parentId);
		}
		TOCElement el = new TOCElement(type, id, value, calDepth + 1, pointer);
		if (visible) 
			this.tocPointers.addObject(el);
		if (this.templateManager.isSection(id))
			this.iCurrentDepth = calDepth + 1;
		return el;
	}
	

	/**
	 * Writes an already printed zone again at the current offset, together
	 * with the fields cached after it.
	 */
	public void clearZone(ACJEngine erw, Object zid)
	{
		// A page break left pending by nextPage is written first, in the same way
		// zonePrintingStarts writes it. The reprinted zone therefore lands on the new page.
		if(this.skipPagePending)
		{
			try
			{
				// The break control carries recCount as it stood, and the count then restarts at
				// zero.
				Control c = this.createControl(zid,new Integer(this.recCount),null,null,null,null,null,-1,-1,ACJConstants.L_NONE,false,false,false);
				c.setControlDepth(this.iCurrentDepth+1);
				this.recCount = 0;
				// The pointer is recorded before the break record is written, so each page's
				// pointer marks where its break record begins.
				this.pagePointers.addElement(new Long(this.getCurrentPointer()));
				// All page breaks share the pageBreak id in controlTable, so the print counter
				// numbers them in the order they are written.
				Point p = this.controlTable.add(this.pageBreak.id,c);
				int printIndex = -1;
				if(!this.controlsPrintIndex.containsKey(p.x+""))
				{
					this.controlsPrintIndex.put(p.x+"","0");
				}
				else
				{
					printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
					this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
				}
				this.writeRecord(this.PAGE_BREAK,p.x,p.y,printIndex+1,c.getObject(),false,null,c.getBackground());
				this.pageCount++;
				this.skipPagePending = false;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			// Only a zone that zonePrintingStarts has already written (isWritten set and value
			// holding its Control) can be copied. The RuntimeExceptions below are caught by this
			// method's own handler, so a bad id is only printed.
			DATFieldInfo info = (DATFieldInfo)this.idMap.get(zid);
			
			if (info == null)
			{
				throw new RuntimeException(MessageFormat.format(RM.getString(R_dathandler.ERR_MSG_CANNOT_REPRINT_THIS_ZONE),new Object[]{zid}));
			}		
			if (!info.isWritten)
			{
				throw new RuntimeException(MessageFormat.format(RM.getString(R_dathandler.ERR_MSG_CANNOT_REPRINT_THIS_ZONE),new Object[]{zid}));
			}
			// A copy of the zone's last Control is moved to the running offset. The stored
			// original keeps its old position until info.value is replaced by the copy.
			Control c = new Control((Control)info.value);
			Bounds b = c.getBounds();
			// oldY is kept so that cached fields move by the same amount as the zone. Example:
			// zone at 2.0, field at 2.3, offset now 5.0 puts the field at 5.3.
			double oldY = b.y;
			double zoneHeight = b.height;
			c.setBounds(b.x,this.CurrentYOffsetOnPageInPoints,b.width,b.height);
			Point p = this.controlTable.add(zid,c);
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}
			this.writeRecord(info.type,p.x,p.y,printIndex+1,c.getObject(),info.isVisible, info.getConditionalScriptingProperties(),c.getBackground());
			info.value = c;		
			// The loop starts just after the zone's place in recCache. If the zone is not cached,
			// indexOf gives -1, i starts at 0 and the i > 0 test stops the loop at once. It also
			// ends at the first entry that is not a FIELD, which is the next cached zone.
			for(int i =this.recCache.indexOf(info)+1;i < this.recCache.size() && i >0; i++)
			{
				DATFieldInfo tempDAT = (DATFieldInfo)this.recCache.elementAt(i);
                
				if (tempDAT.type != FIELD) break;				
				// Each cached field's last Control is copied. The copy, not the original, becomes
				// tempDAT.value, so a further clearZone starts from the latest position.
				c = new Control((Control)tempDAT.value);
				b = c.getBounds();
				c.setBounds(b.x,this.CurrentYOffsetOnPageInPoints+b.y-oldY,b.width,b.height);
				p = this.controlTable.add(tempDAT.id,c);
				printIndex = -1;
				if(!this.controlsPrintIndex.containsKey(p.x+""))
				{
					this.controlsPrintIndex.put(p.x+"","0");
				}
				else
				{
					printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
					this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
				}
				this.writeRecord(tempDAT.type,p.x,p.y,printIndex+1,c.getObject(),tempDAT.isVisible, tempDAT.getConditionalScriptingProperties(),c.getBackground());
				tempDAT.value = c;					
			}
			// clearZone moves the offset down by the copied zone's height.
			this.CurrentYOffsetOnPageInPoints += zoneHeight;
		}
		catch(Exception e)
			{
			e.printStackTrace();
			}	
	}

	/**
	 * Initialize the page break element
	 */	
	public void initPageBreak()
	{
		// The page break entry is stored in idMap under pageID and marked hidden. Its id is the
		// controlTable key for every PAGE_BREAK record.
		this.pageBreak = new DATFieldInfo(this.pageID);
		this.idMap.put(this.pageID,this.pageBreak);
		this.pageBreak.type = this.PAGE_BREAK;
		this.pageBreak.isVisible = false;
	}

	// Abstract output hooks
	public abstract void writeReportInfo() throws Exception;
	/**
	 * Called once, from printingEnds, with wideX (the rightmost edge written) and pageCount.
	 */
	public abstract void writeTables(double width,int pages)throws Exception;
	/**
	 * Receives the record type constant, the controlTable point, the print index of this control
	 * (0 for its first print), the value, visibility, conditional properties keyed by property
	 * index (or null), and the background.
	 */
	public abstract void writeRecord(long type,int x, int y,int index,Object value,boolean visible, Properties props, Color background)throws Exception;
	/**
	 * The returned position is what page pointers, TOC pointers, page count placeholders and
	 * forward references are all keyed or marked by.
	 */
	public abstract long getCurrentPointer() throws Exception;
	
	/**
	 * The template manager is taken first because every later step and every callback reads from
	 * it. The conditional action table in rinfo is also reset here.
	 */
	public void printingStarts(ACJEngine erw)throws StopPrinting
	{
		this.templateManager = erw.getTmplMgr();
		this.rinfo.htAllCFActions = new Hashtable();
		
		// initialize the page break
		this.initPageBreak();
		//
		this.SetPageSizeInInches(this.templateManager.getPageWidth(),this.templateManager.getPageHeight());
		//
		Bounds b = this.templateManager.getPageMargins();
		// Width and height are swapped for any orientation other than 1. Example: 8.5 by 11 with
		// orientation 2 gives PageWidth 11 and PageHeight 8.5.
		this.SetPageOrientation(this.templateManager.getPageOrientation());
		if (this.iPageOrientation == 1)
			this.SetPageSizeInInches(this.templateManager.getPageWidth(),this.templateManager.getPageHeight());
		else
			this.SetPageSizeInInches(this.templateManager.getPageHeight(),this.templateManager.getPageWidth());
		this.setBGImageStyle(this.templateManager.getBGImageStyle());
		this.setBGImageURL(this.templateManager.getBGImageURL());
		this.setBGImageLocation(this.templateManager.getBGImageLocation());
		this.setOutputProperties(erw);
		// The margin Bounds carries the four margins in the order SetPageMarginsInInches takes
		// them: x is left, y is right, width is top and height is bottom.
		this.SetPageMarginsInInches(b.x,b.y,b.width,b.height);
		this.SetPageResolution(this.templateManager.getTemplateResolution());
		this.pborderColor = this.templateManager.getBorderColor(null);
		this.pborderStyle = this.templateManager.getBorderStyle(null);

		//
		this.CurrentYOffsetOnPageInPoints = this.TopMargin;
		try
		{
			// writeReportInfo runs before the first page's break record. That record gives pagePointers its
			// first entry, so &i counts from 1.
			this.writeReportInfo();	
			// write the page break for the first page.
			Control c = this.createControl(null,new Integer(this.recCount),null,null,null,null,null,-1,-1,ACJConstants.L_NONE,false,false,false);
			this.recCount = 0;
			this.pagePointers.addElement(new Long(this.getCurrentPointer()));
			Point p = this.controlTable.add(this.pageBreak.id,c);
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}
			// The first page's break record is hidden. printingEnds writes the closing break in
			// the same way, and breaks in between come from zonePrintingStarts and clearZone.
			this.writeRecord(this.PAGE_BREAK,p.x,p.y,printIndex+1,c.getObject(),false,null,c.getBackground());
			this.pageCount++;
			}catch(Exception e)
			{
			// A failure here is printed and printing continues without a first page break.
			e.printStackTrace();
			}
	
	}

	public void beginZone(ACJEngine erw, Object id) throws StopPrinting
	{
		
		// The counter rises before the branch below, so a crosstab zone opens with XTAB_START.
		if(this.templateManager.isCrosstab(id.toString()))
		{
			this.ctcount++;
		}
		try
			{
				if(this.ctcount > 0)
				{
					Control c = this.createControl(id,"XTAB_START",null,null,null,null,null,-1,-1,ACJConstants.L_NONE,false,false,false);
					c.setType(4);
					// addTOCElement runs before setControlDepth, so when the zone is a section the
					// depth it sets is the one used for this control. The pushed element stays
					// open until endZone pops it.
					TOCElement el = this.addTOCElement(this.XTAB_START,id,this.templateManager.getTOCTitle(id),this.getCurrentPointer(),true);
					c.setControlDepth(this.iCurrentDepth+1);
					this.unresolvedHeaders.push(el);
					Point p = this.controlTable.add(id,c);
					int printIndex = -1;
					if(!this.controlsPrintIndex.containsKey(p.x+""))
					{
						this.controlsPrintIndex.put(p.x+"","0");
					}
					else
					{
						printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
						this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
					}
					// The record value is the fixed text XTAB_SECTION_START, not the zone id, and
					// the record is visible.
					this.writeRecord(this.XTAB_START,p.x,p.y,printIndex+1,"XTAB_SECTION_START",true,null,c.getBackground());
				}
				else
				{
					Control c = this.createControl(id,id,null,null,null,null,null,-1,-1,ACJConstants.L_NONE,false,false,false);
					c.setType(4);
					TOCElement el = this.addTOCElement(this.SECTION, id, 
							this.templateManager.getTOCTitle(id),
							this.getCurrentPointer(),true);
					c.setControlDepth(this.iCurrentDepth+1);
					this.unresolvedHeaders.push(el);
					Point p = this.controlTable.add(id,c);
					int printIndex = -1;
					if(!this.controlsPrintIndex.containsKey(p.x+""))
					{
						this.controlsPrintIndex.put(p.x+"","0");
					}
					else
					{
						printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
						this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
					}					

					// A plain section's record carries the zone id itself as its value and is
					// marked visible.
					this.writeRecord(this.SECTION,p.x,p.y,printIndex+1,id,true,null,c.getBackground());
				}
			}catch(Exception e)
			{
				// Unlike the draw methods, section opening stops the print run on failure. Other
				// exceptions are wrapped in StopPrinting.
				if (e instanceof StopPrinting)
					throw (StopPrinting)e;
				else
					throw new StopPrinting(e);
			}

	}
	/**
	 * Closes the current section or crosstab section.
	 */
	public void endZone(ACJEngine erw, Object id)throws StopPrinting
	{

		try
		{
			// Closes the most recently opened TOC header with the current getCurrentPointer() value, before
			// the end record is written. An empty stack is skipped.
			if(!this.unresolvedHeaders.empty())	
			{
				TOCElement el = (TOCElement)this.unresolvedHeaders.pop();
				el.setAssociatedPointer(this.getCurrentPointer());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// The crosstab branch needs both a crosstab id and an open crosstab count. Otherwise a
		// hidden SECTION_END record is written with a control object of id plus _END.
		if(this.templateManager.isCrosstab(id.toString()) && this.ctcount > 0)
		{
			Control c = this.createControl(id,"XTAB_END",null,null,null,null,null,-1,-1,ACJConstants.L_NONE,false,false,false);
			// End controls use iCurrentDepth itself, one level above the +1 used when the zone
			// opened.
			c.setControlDepth(this.iCurrentDepth);
			Point p = this.controlTable.add(id,c);
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}
			// The counter drops before writeRecord, so it has already fallen even if writing the
			// end record fails.
			this.ctcount--;
			try
			{
				this.writeRecord(this.XTAB_END,p.x,p.y,printIndex+1,"XTAB_SECTION_END",true,null,c.getBackground());
			}catch(Exception e)
			{
				if (e instanceof StopPrinting)
					throw (StopPrinting)e;
				else
					throw new StopPrinting(e);
			}
		}
		else
		{
			Control c = this.createControl(id,id+"_END",null,null,null,null,null,-1,-1,ACJConstants.L_NONE,false,false,false);
			c.setControlDepth(this.iCurrentDepth);
			Point p = this.controlTable.add(id,c);
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}
			try
			{
				this.writeRecord(this.SECTION_END,p.x,p.y,printIndex+1,"SECTION_END",false,null,c.getBackground());
			}catch(Exception e)
			{
				if (e instanceof StopPrinting)
					throw (StopPrinting)e;
				else
					throw new StopPrinting(e);
			}
		}
	}

	/**
	 * notify of a new zone print.
	 * @param erw ACJEngine
	 * @param id zone id
	 * @param visible true if the zone is visible
	 * @param pCFActions replaced by the template manager's conditional actions
	 * @throws StopPrinting if should stop.
	 */
	public void zonePrintingStarts(ACJEngine erw,Object id,boolean visible, Color clrFillColor, Properties pCFActions, boolean bNewZone) throws StopPrinting
	{	
		// The group header flag lasts until zonePrintingEnds. While it is set, this zone and every
		// field drawn in it go into recCache for clearZone.
		this.bGrpHeaderIsPrinting = (getType(id) == GH);
		// pCFActions now refers to the template manager's own table. The remove calls below
		// therefore consume entries from that shared table, and later callers no longer see them.
		pCFActions = erw.getTmplMgr().pCFActions;
		//
		if (visible && this.skipPagePending)
		{
			try
			{	
				Control c = this.createControl(id,new Integer(this.recCount),null,null,null,null,null,-1,-1,ACJConstants.L_NONE,false,false,false);
				c.setControlDepth(this.iCurrentDepth+1);
				this.recCount = 0;
				this.pagePointers.addElement(new Long(this.getCurrentPointer()));
				Point p = this.controlTable.add(this.pageBreak.id,c);
				int printIndex = -1;
				if(!this.controlsPrintIndex.containsKey(p.x +""))
				{
					this.controlsPrintIndex.put(p.x+"","0");
				}
				else
				{
					printIndex = new Integer(this.controlsPrintIndex.get(String.valueOf(p.x)).toString()).intValue();
					this.controlsPrintIndex.put(String.valueOf(p.x),String.valueOf(printIndex+1));
				}
				
				this.writeRecord(this.PAGE_BREAK,p.x,p.y,printIndex+1,c.getObject(),false,null,c.getBackground());
				this.pageCount++;
				this.skipPagePending = false;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
	}

		///////////////////////////////////
		try
		{			
			DATFieldInfo tempDAT = (DATFieldInfo)this.idMap.get(id);
			
			if (tempDAT == null)
			{
				tempDAT = new DATFieldInfo(id);
				tempDAT.type = this.getType(id);
				tempDAT.isVisible = visible;
				this.idMap.put(id,tempDAT);

			}
			this.updateRecCache(tempDAT);

			// From here until zonePrintingEnds, the draw methods that test skipFields write
			// nothing for a hidden zone.
			this.skipFields = (!visible);

			Control c = null;
			if (tempDAT.control == null)
			{				
				// The zone control is created once per zone id with isZoneType true. It takes its
				// colours, font, alignment, underline, border, wrap and strikeout from the
				// template.
				c = this.createControl(id,id+"ENDOFZONE",null,this.templateManager.getFontColor(id),this.templateManager.getFillColor(id),this.templateManager.getBorderColor(id),this.templateManager.getFont(id),this.templateManager.getAlignment(id),this.templateManager.getUnderline(id),this.templateManager.getBorderStyle(id),this.templateManager.getWordWrap(id),this.templateManager.getStrikeout(id),true);
				tempDAT.control = c;
				c.setControlDepth(this.iCurrentDepth+1);
				c.setBackground(this.templateManager.getFillColor(id));
				c.setPageHeader(erw.getTmplMgr().isPageHeader(id));
				c.setPageFooter(erw.getTmplMgr().isPageFooter(id));
				c.setZone(true);
			}
			else
			{
				c = tempDAT.control;
			}
			
			// A page footer is pinned to the bottom margin, and the offset jumps there. Example:
			// PageHeight 11, BottomMargin 0.5 and a height of 1 give y 9.5.
			double h = this.templateManager.getZoneHeight(id,false);
			double lastY = this.CurrentYOffsetOnPageInPoints;
			if (this.templateManager.isPageFooter(id))
			{
				lastY = ((this.PageHeight-this.BottomMargin)-h);
				this.CurrentYOffsetOnPageInPoints = lastY;
			}
		
			// The zone spans the printable width. Example: PageWidth 8.5 with margins of 0.5 each
			// gives 7.5.
			c.setBounds(this.LeftMargin,lastY,this.PageWidth-(this.LeftMargin+this.RightMargin),h);
			
			// TOC handling and the control's text change only for a new zone. Otherwise the
			// control keeps the object from its last print.
			if (bNewZone)
			{
				if (tempDAT.type == this.GH)
				{
					// A group header's text and TOC title come from its associated column value.
					// When there is none, they fall back to the id plus ENDOFZONE.
					Object o = this.templateManager.getAsocciatedColValue(id);
					String s = (o!=null?o.toString():id+"ENDOFZONE");
					c.setObject(s);
					TOCElement el = this.addTOCElement(tempDAT.type, id,s, 
						this.getCurrentPointer(), visible);
					this.unresolvedHeaders.push(el);

				}else if (tempDAT.type == this.GF)
				{
					// A group footer closes the most recent open header at the current pointer.
					// With nothing open, it closes nothing.
					c.setObject(id+"ENDOFZONE");
					try
					{
						if(!this.unresolvedHeaders.empty())	
						{
							TOCElement el = (TOCElement)this.unresolvedHeaders.pop();
							el.setAssociatedPointer(this.getCurrentPointer());
						}
					}
					catch(Exception e)
					{
						Globals.debugMessageLN(e);
					}
				}else if (tempDAT.type == this.RH)
				{
					// The report header opens a TOC entry titled Report Header. It stays on
					// unresolvedHeaders until the report footer or another closer pops it.
					c.setObject(id+"ENDOFZONE");
					TOCElement el = this.addTOCElement(tempDAT.type, id,"Report Header", 
						this.getCurrentPointer(), visible);
					this.unresolvedHeaders.push(el);
				}else if (tempDAT.type == this.RF)
				{
					c.setObject(id+"ENDOFZONE");
					try
					{
						if(!this.unresolvedHeaders.empty())	
						{
							// The report footer entry points back to the popped header's getPointer()
							// value. With nothing open, it points at the current value.
							TOCElement el = (TOCElement)this.unresolvedHeaders.pop();
							el.setAssociatedPointer(this.getCurrentPointer());
							TOCElement rfel = this.addTOCElement(tempDAT.type, id,"Report Footer", 
								this.getCurrentPointer(), visible);
							rfel.setAssociatedPointer(el.getPointer());
						}
						else
						{
							TOCElement rfel = this.addTOCElement(tempDAT.type, id,"Report Footer", 
								this.getCurrentPointer(), visible);
							rfel.setAssociatedPointer(this.getCurrentPointer());
						}
						
					}
					catch(Exception e)
					{
						Globals.debugMessageLN(e);
					}
				}
				else
				{
					c.setObject(id+"ENDOFZONE");
				}                
			}
			
			Point pt = this.controlTable.add(id,c);
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(pt.x+""))
			{
				this.controlsPrintIndex.put(pt.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(pt.x+"").toString()).intValue();
				this.controlsPrintIndex.put(pt.x+"",printIndex+1+"");
			}				
			/////////////////////////////////////////////////////////////////
			// see what is CF Prop for that Control
			/////////////////////////////////////////////////////////////////
			if(pCFActions != null && !pCFActions.isEmpty())
			{
				// For each id listed under @FWREFIDS that controlTable knows, its matching actions
				// are filed in rinfo.htAllCFActions. The key is controlIndex.printIndex, with the
				// stored count naming that control's latest record. Example: control 12 printed
				// four times gives the key 12.3.
				Vector vFWRefIDs = (Vector)pCFActions.get("@FWREFIDS");
				if(vFWRefIDs != null)
				{
					for(int i=0;i<vFWRefIDs.size();i++)
					{
						String sControlID = (String)vFWRefIDs.elementAt(i);
						int iControlIndex = this.controlTable.getControlIndex(sControlID);
						if(iControlIndex !=-1)
						{
							int iPrintIndex = new Integer(this.controlsPrintIndex.get(iControlIndex+"")+"").intValue();
							Enumeration eP = pCFActions.keys();
							Properties pCFActionsPerControlID = new Properties();
							while(eP.hasMoreElements())
							{
								String sP = (String)eP.nextElement();
								int iDot = sP.indexOf(".");
								if(iDot != -1)
								{
									String sCtrlID = sP.substring(0,iDot);
									String sProperty = sP.substring(iDot+1);
									if(sCtrlID.equals(sControlID))
									{
										pCFActionsPerControlID.put(new Integer(VirtualOutput.getPropertyIndex(sProperty)),pCFActions.get(sP));
									}
								}						
							}
							if (!pCFActionsPerControlID.isEmpty())
								rinfo.htAllCFActions.put(iControlIndex+"."+iPrintIndex,pCFActionsPerControlID);
						}
					}
					// The forward list is dropped once used, so the same actions are not filed
					// again for the next zone.
					pCFActions.remove("@FWREFIDS");
				}

				Vector vBWRefIDs = (Vector)pCFActions.get("@BWREFIDS");

				if(vBWRefIDs != null && !vBWRefIDs.isEmpty())
				{
					// The backward list is walked from its end. An entry is filed only when the
					// listed id is also this zone's id.
					for(int i=vBWRefIDs.size()-1;i>=0;i--)
					{
						String sControlID = (String)vBWRefIDs.elementAt(i);
						int iControlIndex = this.controlTable.getControlIndex(sControlID);
						if(iControlIndex !=-1)
						{
							int iPrintIndex = new Integer(this.controlsPrintIndex.get(iControlIndex+"")+"").intValue();
							Enumeration eP = pCFActions.keys();
							Properties pCFActionsPerControlID = new Properties();
							while(eP.hasMoreElements())
							{
								String sP = (String)eP.nextElement();
								int iDot = sP.indexOf(".");
								if(iDot != -1)
								{
									String sCtrlID = sP.substring(0,iDot);
									String sProperty = sP.substring(iDot+1);
									if(sCtrlID.equals(sControlID))
									{		
										if(sCtrlID.equals(id.toString()))
										{
											pCFActionsPerControlID.put(new Integer(VirtualOutput.getPropertyIndex(sProperty)),pCFActions.get(sP));							
										}
									}
								}
							}						
							if (!pCFActionsPerControlID.isEmpty())
								rinfo.htAllCFActions.put(iControlIndex+"."+iPrintIndex,pCFActionsPerControlID);
						}
					}
					if(vBWRefIDs.isEmpty())
					pCFActions.remove("@BWREFIDS");
				}
				// Entries left for this zone move into a table keyed by property index and leave
				// the shared table.
				Properties p = new Properties();
				////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				Enumeration e = pCFActions.keys();

				// Whatever is left for this zone is moved into a table keyed by property index.
				// That table is stored on the DATFieldInfo and passed to writeRecord.
				while(e.hasMoreElements())
				{
					String sKey = (String)e.nextElement();
					Object oValue = pCFActions.get(sKey);
					int iDot = sKey.indexOf(".");
					if(iDot != -1)
					{
						String sCtrlID = sKey.substring(0,iDot);
						String sPropName = null;
						if(iDot >= 0)
						{
							sPropName  = sKey.substring(iDot+1);
						}
						int iPropIndex = VirtualOutput.getPropertyIndex(sPropName);
						if(sCtrlID.equals(id.toString()))
						{
							p.put(new Integer(iPropIndex),oValue);	
							pCFActions.remove(sKey);
						}
					}
				}
				////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				pCFActions = p;//property names are converted to index values.
				// Storing the converted table on the DATFieldInfo lets clearZone pass the same
				// properties when it reprints the zone.
				tempDAT.setConditionalScriptingProperties(pCFActions);
			}
			///////////////////////////////////
			this.writeRecord(tempDAT.type,pt.x,pt.y,printIndex+1,c.getObject(),visible,pCFActions,clrFillColor);
			tempDAT.value = c;
			// isWritten makes the zone eligible for clearZone.
			tempDAT.isWritten = true;
		}catch(Exception e)
		{
		e.printStackTrace();
		}	
	}

    /**
	 * This method is fired for any node without children that can have formatting.
	 * effectively, fields can be directed here.
     * @param unresolvedFR -- indicates that this tag contains unresolved forward reference.
	 */
	public void drawObject(ACJEngine erw, Object Id, Object value, Bounds bounds, boolean unresolvedFR)throws StopPrinting
	{
		if (this.skipFields) return;

		try
		{
            DATFieldInfo tempDAT = (DATFieldInfo)this.idMap.get(Id);			
			if (tempDAT == null)
			{
                tempDAT = new DATFieldInfo(Id);
				tempDAT.type = FIELD; 
				tempDAT.isVisible = this.templateManager.isVisible(Id);				
                this.idMap.put(Id,tempDAT);
			}
			this.updateRecCache(tempDAT);
			Bounds bounce = new Bounds(bounds.x+this.LeftMargin,bounds.y+this.CurrentYOffsetOnPageInPoints,bounds.width,bounds.height);
			// The value is wrapped as a type 1 ClassifiedObject. On reuse the wrapper replaces the
			// control's previous object.
			ClassifiedObject co = new ClassifiedObject(1, value);
			Control c = null;
			if (tempDAT.control == null)
			{				
				c = this.createControl(Id,co,bounce,this.templateManager.getFontColor(Id),this.templateManager.getFillColor(Id),this.templateManager.getBorderColor(Id),this.templateManager.getFont(Id),this.templateManager.getAlignment(Id),this.templateManager.getUnderline(Id),this.templateManager.getBorderStyle(Id),this.templateManager.getWordWrap(Id),this.templateManager.getStrikeout(Id),false);
				c.setControlDepth(this.iCurrentDepth+2);
				tempDAT.control = c;
			}
			else
			{
				c = tempDAT.control;
				c.setObject(co);
				c.setBounds(bounce.x,bounce.y,bounce.width,bounce.height);			
			}
			// Chart information is fetched from the template on every print, on both the new and
			// the reused control.
			c.setChartInfo(this.templateManager.getChartInfo(Id));
			this.wideX = Math.max(this.wideX,bounce.x+bounce.width);
			Point p = this.controlTable.add(Id,c);
			//
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}	
			// On the second visit of a field with a pending forward reference, resolvedFR maps the
			// pointer saved in tempDAT.value to this visit's value. Nothing new is written for it.
			if(tempDAT.unresolved)
			{
				this.resolvedFR.put(tempDAT.value,co);
				tempDAT.unresolved = false;                
				tempDAT.value = c;			
				tempDAT.isWritten = true;
				return;
			}
			else if (unresolvedFR)
			{
                tempDAT.unresolved = true;            
				tempDAT.value = new Long(this.getCurrentPointer());			
				c.setObject(new ClassifiedObject(4,tempDAT.value));
				this.writeRecord(tempDAT.type,p.x,p.y,printIndex+1,c.getObject(),tempDAT.isVisible,null,c.getBackground());					
				return;			
			}
			this.writeRecord(tempDAT.type,p.x,p.y,printIndex+1,c.getObject(),tempDAT.isVisible,null,c.getBackground());
			tempDAT.value = c;
			tempDAT.isWritten = true;

		}catch(Exception e)
			{
			e.printStackTrace();
			}		
	}

	/**
	 * Draws fields.
	 */
	public void drawString(ACJEngine erw,Object Id,String s,Bounds bounds,FontExt f,Color FillColor,Color Text,boolean wrap,boolean strike,int underline,int align,Properties pConditionalScriptingActions, boolean unresolvedFR,boolean bSuppressPrinting,int iType) throws StopPrinting
	{		
		if (this.skipFields) 
		{
			return;///Hidden.
		}

		// As in zonePrintingStarts, the argument is replaced by the template manager's shared
		// table, and entries used below are removed from it.
		pConditionalScriptingActions = erw.getTmplMgr().pCFActions;
		try 
		{
			DATFieldInfo tempDAT = (DATFieldInfo)this.idMap.get(Id);
			if (tempDAT == null)
			{
				tempDAT = new DATFieldInfo(Id);
				tempDAT.type = this.FIELD; 
				// Visibility is fixed on the first sighting only. iType 1 forces it on. Otherwise
				// a Boolean under id.VISIBLE in the action table wins over the template.
				if(iType == 1)
				tempDAT.isVisible = true;
				else
				{					  
				  Boolean bool = (Boolean)pConditionalScriptingActions.get(Id+".VISIBLE");
				  if(bool != null)
				  {
					  if(bool.booleanValue())
					  tempDAT.isVisible = true;
					  else
					  tempDAT.isVisible =false;					 
				  }	
				  else
				  tempDAT.isVisible = this.templateManager.isVisible(Id);		
				}
				this.idMap.put(Id,tempDAT);
			}
			this.updateRecCache(tempDAT);
			Bounds bounce = new Bounds(bounds.x+this.LeftMargin,bounds.y+this.CurrentYOffsetOnPageInPoints,bounds.width,bounds.height);
			Control c = null;
			if (tempDAT.control == null)
			{				
					// On first print the control takes the font, colours, alignment, underline,
					// wrap and strikeout passed by the engine, plus the border from the template.
					// Later prints change only the text and the bounds.
					c = this.createControl(Id,s,bounce,Text,FillColor,this.templateManager.getBorderColor(Id),f,align,underline,this.templateManager.getBorderStyle(Id),wrap,strike,false);
					c.setControlDepth(this.iCurrentDepth+2);
					c.setSuppressPrinting(bSuppressPrinting);					
					tempDAT.control = c;					
			}
			else
			{
				c = tempDAT.control;
				c.setObject(s);
				c.setBounds(bounce.x,bounce.y,bounce.width,bounce.height);				
			}
			this.wideX = Math.max(this.wideX,bounce.x+bounce.width);
			// Here a missing Fld is tolerated, and the copy is skipped.
			if(this.ctcount > 0)
			{								
				Fld fld = (Fld)this.templateManager.Ids.get(Id);
				if(fld!=null)
				{
					c.ACJ615 = fld.ACJ615;
					c.ACJ71 = fld.ACJ71;
					c.ACJ69 = fld.ACJ69;
					c.ACJ614 = fld.ACJ614;
				}
			}		
			Point pt = this.controlTable.add(Id,c);
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(pt.x+""))
			{
				this.controlsPrintIndex.put(pt.x+"","0");
			}
			else
			{				
				printIndex = new Integer(this.controlsPrintIndex.get(pt.x+"").toString()).intValue();
				this.controlsPrintIndex.put(pt.x+"",printIndex+1+"");
			}			
			if(pConditionalScriptingActions != null && !pConditionalScriptingActions.isEmpty())
			{
				////look for forward ref IDs
				Vector vFWRefIDs = (Vector)pConditionalScriptingActions.get("@FWREFIDS");

					if(vFWRefIDs != null)
					{						
						// The forward list is used as in zonePrintingStarts: each known control's
						// actions are filed under controlIndex.printIndex in rinfo.htAllCFActions.
						Iterator oIt = vFWRefIDs.iterator();
						while(oIt.hasNext())
						{
							String sControlID = (String)oIt.next();

							int iControlIndex = this.controlTable.getControlIndex(sControlID);
							if(iControlIndex == -1)
							continue;

							int iPrintIndex = new Integer(this.controlsPrintIndex.get(iControlIndex+"")+"").intValue();
							Enumeration eP = pConditionalScriptingActions.keys();
							Properties pCFActionsPerControlID = new Properties();
							while(eP.hasMoreElements())
							{
								String sP = (String)eP.nextElement();
								int iDot = sP.indexOf('.');
								if(iDot != -1)
								{
									String sCtrlID = sP.substring(0,iDot);
									String sProperty = sP.substring(iDot+1);
									if(sCtrlID.equals(sControlID))
									{
										pCFActionsPerControlID.put(new Integer(VirtualOutput.getPropertyIndex(sProperty)),pConditionalScriptingActions.get(sP));
									}
								}						
							}
							if (!pCFActionsPerControlID.isEmpty())
								rinfo.htAllCFActions.put(iControlIndex+"."+iPrintIndex,pCFActionsPerControlID);
						}
						pConditionalScriptingActions.remove("@FWREFIDS");
					}
                
					Vector vBWRefIDs = (Vector)pConditionalScriptingActions.get("@BWREFIDS");
                
					if(vBWRefIDs != null)
					{
						// consider the values in the backward list.
						if (!vBWRefIDs.isEmpty()){
							// Backward references are filed only when the listed id is this
							// field's own id. Ids that controlTable does not know are skipped.
							for(int i=vBWRefIDs.size()-1;i>=0;i--)
							{
								String sControlID = (String)vBWRefIDs.elementAt(i);
								int iControlIndex = this.controlTable.getControlIndex(sControlID);
								if(iControlIndex == -1)
								continue;
								int iPrintIndex = new Integer(this.controlsPrintIndex.get(iControlIndex+"")+"").intValue();
								Enumeration eP = pConditionalScriptingActions.keys();
								Properties pCFActionsPerControlID = new Properties();
								while(eP.hasMoreElements())
								{
									String sP = (String)eP.nextElement();
									int iDot = sP.indexOf('.');
									if(iDot != -1)
									{
										String sCtrlID = sP.substring(0,iDot);
										String sProperty = sP.substring(iDot+1);
										if(sCtrlID.equals(sControlID))
										{	
											if(sCtrlID.equals(Id.toString()))
											{
												pCFActionsPerControlID.put(new Integer(VirtualOutput.getPropertyIndex(sProperty)),pConditionalScriptingActions.get(sP));							
											}
										}
									}						
								}
								if (!pCFActionsPerControlID.isEmpty())
									rinfo.htAllCFActions.put(iControlIndex+"."+iPrintIndex,pCFActionsPerControlID);
							}
							if(vBWRefIDs.isEmpty()){
								pConditionalScriptingActions.remove("@BWREFIDS");
							}
						}
					}
					 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
					Properties p = new Properties();
					// Entries addressed to this field are converted to property indexes, removed
					// from the shared table, then stored on the DATFieldInfo and passed to
					// writeRecord.
					Enumeration e = pConditionalScriptingActions.keys();
					while(e.hasMoreElements())
					{
						String sKey = (String)e.nextElement();
						Object oValue = pConditionalScriptingActions.get(sKey);
						int iDot = sKey.indexOf('.');
						if(iDot != -1)
						{
							String sCtrlID = sKey.substring(0,iDot);
							String sPropName = sKey.substring(iDot+1);
							int iPropIndex  = VirtualOutput.getPropertyIndex(sPropName);
							if(sCtrlID.equals(Id.toString()))
							{
								p.put(new Integer(iPropIndex),oValue);
					pConditionalScriptingActions.remove(sKey);
							}
						}
					}                
					////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
					pConditionalScriptingActions = p;//property names are converted to index values.
					tempDAT.setConditionalScriptingProperties(pConditionalScriptingActions);
			}
			// Second visit of a field that left a forward reference. The text is filed in
			// resolvedFR under the pointer saved on the first visit, and the return skips writeRecord,
			// so nothing new is written for this visit.
			if(tempDAT.unresolved)
			{
				this.resolvedFR.put(new Long(tempDAT.unresolvedPointer),s);
				tempDAT.unresolved = false;
				c.setObject(new ClassifiedObject(4,new Long(tempDAT.unresolvedPointer)));
				tempDAT.value = c;
				tempDAT.isWritten = true;
				return;
			}
			else if (unresolvedFR)
			{
				// First visit with an unresolved forward reference. The current getCurrentPointer() value is
				// kept as the pointer, and a type 4 ClassifiedObject carrying it is written in
				// place of the text.
				tempDAT.unresolved = true;
				tempDAT.unresolvedPointer = this.getCurrentPointer();
				c.setObject(new ClassifiedObject(4,new Long(tempDAT.unresolvedPointer)));
				tempDAT.value = c;
				this.writeRecord(tempDAT.type,pt.x,pt.y,printIndex+1,c.getObject(),tempDAT.isVisible,pConditionalScriptingActions,c.getBackground());					
				return;			
			}
			this.writeRecord(tempDAT.type,pt.x,pt.y,printIndex+1,c.getObject(),tempDAT.isVisible,pConditionalScriptingActions,c.getBackground());
			tempDAT.value = c;
			tempDAT.isWritten = true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
    /**
	 * Called by the engine when encountering a "Box" element.
	 */
	public void drawBorder(ACJEngine erw, Object Id, Bounds bounds, int style, Color bordercolor, Color fillcolor,boolean bSuppressPrinting)throws StopPrinting
	{
		// A box is written with no object. Its border style and colours are the ones passed by the
		// engine.
		if (this.skipFields) return;
			
		try
		{
			DATFieldInfo tempDAT = (DATFieldInfo)this.idMap.get(Id);

			if (tempDAT == null)
			{
				tempDAT = new DATFieldInfo(Id);
				tempDAT.type = FIELD;
				tempDAT.isVisible = this.templateManager.isVisible(Id);							
				this.idMap.put(Id,tempDAT);
			}
			this.updateRecCache(tempDAT);
			Bounds bounce = new Bounds(bounds.x+this.LeftMargin,bounds.y+this.CurrentYOffsetOnPageInPoints,bounds.width,bounds.height);
			Control c = null;
			if (tempDAT.control == null)
			{				
				c = this.createControl(Id,null,bounce,this.templateManager.getFontColor(Id),fillcolor,bordercolor,this.templateManager.getFont(Id),this.templateManager.getAlignment(Id),this.templateManager.getUnderline(Id),style,this.templateManager.getWordWrap(Id),this.templateManager.getStrikeout(Id),false);
				c.setSuppressPrinting(bSuppressPrinting);
				c.setControlDepth(this.iCurrentDepth+2);
				tempDAT.control = c;				
			}
			else
			{
				// On reuse only the bounds change, so the box keeps the style and colours of its
				// first print.
				c = tempDAT.control;
				c.setBounds(bounce.x,bounce.y,bounce.width,bounce.height);			
			}
			
			this.wideX = Math.max(this.wideX,bounce.x+bounce.width);

			Point p = this.controlTable.add(Id,c);
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}
			this.writeRecord(tempDAT.type,p.x,p.y,printIndex+1,c.getObject(),tempDAT.isVisible,null,c.getBackground());
			tempDAT.value = c;		
	    	tempDAT.isWritten = true;	
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	 
	 /**
	      * What happens when the engine reports an image in a cell
	      *
	      * @param Id the cell id.
	      * @param img value of field to show.
	      */
	public void drawImage(ACJEngine erw,Object Id,Object img,Bounds bounds,boolean bSuppressPrinting) throws StopPrinting
	{
		if (this.skipFields) return;
			try
			{		
				DATFieldInfo tempDAT = (DATFieldInfo)this.idMap.get(Id);
			if (tempDAT == null)
				{
					tempDAT = new DATFieldInfo(Id);
					tempDAT.type = FIELD; 
				tempDAT.isVisible = this.templateManager.isVisible(Id);
					this.idMap.put(Id,tempDAT);
				}	
				this.updateRecCache(tempDAT);
				// Images are wrapped as type 2. createControl gives that type scaled dimensions
				// from PageResolution, but only when the control is first created.
				ClassifiedObject co = new ClassifiedObject(2);
				co.setContents(img);
				Bounds bounce = new Bounds(bounds.x+this.LeftMargin,bounds.y+this.CurrentYOffsetOnPageInPoints,bounds.width,bounds.height);
				Control c = null;

			if (tempDAT.control == null)
			{				
				c = this.createControl(Id,co,bounce,this.templateManager.getFontColor(Id),this.templateManager.getFillColor(Id),this.templateManager.getBorderColor(Id),this.templateManager.getFont(Id),this.templateManager.getAlignment(Id),this.templateManager.getUnderline(Id),this.templateManager.getBorderStyle(Id),this.templateManager.getWordWrap(Id),this.templateManager.getStrikeout(Id),false);
				c.setControlDepth(this.iCurrentDepth+2);
				c.setSuppressPrinting(bSuppressPrinting);			
				tempDAT.control = c;
			}
			else
			{
				c = tempDAT.control;
				c.setObject(co);
				c.setBounds(bounce.x,bounce.y,bounce.width,bounce.height);			
			}

				this.wideX = Math.max(this.wideX,bounce.x+bounce.width);
				Point p = this.controlTable.add(Id,c);
				int printIndex = -1;
				if(!this.controlsPrintIndex.containsKey(p.x+""))
				{
					this.controlsPrintIndex.put(p.x+"","0");
				}
				else
				{
					printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
					this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
				}
				this.writeRecord(tempDAT.type,p.x,p.y,printIndex+1,c.getObject(),tempDAT.isVisible,null,c.getBackground());
				tempDAT.value = c;
				tempDAT.isWritten = true;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
	}

	/**
	 * If this tag contains formatted text, handle that
	 * here.
	 */	
	public void drawFormattedText(ACJEngine erw, Object Id, Object ftObject, Bounds bounds,boolean bSuppressPrinting) throws StopPrinting
	{	
		// There is no skipFields test here or in drawHyperLink, so formatted text is written even
		// while a hidden zone is printing.
		try
		{
			DATFieldInfo tempDAT = (DATFieldInfo)this.idMap.get(Id);
			if (tempDAT == null)
			{
				tempDAT = new DATFieldInfo(Id);
				tempDAT.type = FIELD; 
				tempDAT.isVisible = this.templateManager.isVisible(Id);
				this.idMap.put(Id,tempDAT);
			}	
			this.updateRecCache(tempDAT);
			// Formatted text is wrapped as type 5. In a crosstab the Fld values are copied as in
			// drawString, but without a null check.
			ClassifiedObject co = new ClassifiedObject(5);
			co.setContents(ftObject);
			Bounds bounce = new Bounds(bounds.x+this.LeftMargin,bounds.y+this.CurrentYOffsetOnPageInPoints,bounds.width,bounds.height);
			Control c = null;

			if (tempDAT.control == null)
			{				
				c = this.createControl(Id,co,bounce,this.templateManager.getFontColor(Id),this.templateManager.getFillColor(Id),this.templateManager.getBorderColor(Id),this.templateManager.getFont(Id),this.templateManager.getAlignment(Id),this.templateManager.getUnderline(Id),this.templateManager.getBorderStyle(Id),this.templateManager.getWordWrap(Id),this.templateManager.getStrikeout(Id),false);
				c.setControlDepth(this.iCurrentDepth+2);
				c.setSuppressPrinting(bSuppressPrinting);
				tempDAT.control = c;
			}
			else
			{
				c = tempDAT.control;
				c.setObject(co);
				c.setBounds(bounce.x,bounce.y,bounce.width,bounce.height);			
			}
			this.wideX = Math.max(this.wideX,bounce.x+bounce.width);
			if(this.ctcount > 0)
			{				
				Fld fld = (Fld)this.templateManager.Ids.get(Id);
				c.ACJ615 = fld.ACJ615;
				c.ACJ71 = fld.ACJ71;
				c.ACJ69 = fld.ACJ69;
				c.ACJ614 = fld.ACJ614;
			}
			Point p = this.controlTable.add(Id,c);
			//
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}				
			this.writeRecord(tempDAT.type,p.x,p.y,printIndex+1,c.getObject(),tempDAT.isVisible,null,c.getBackground());			
			tempDAT.value = c;
			tempDAT.isWritten = true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * If this tag contains a Hyperlink, handle that
	 * here.
	 */		
	public void drawHyperLink(ACJEngine erw, Object Id, Object hlObject, Bounds bounds,boolean bSuppressPrinting) throws StopPrinting
	{
		try
		{
			DATFieldInfo tempDAT = (DATFieldInfo)this.idMap.get(Id);
			if (tempDAT == null)
			{
				tempDAT = new DATFieldInfo(Id);
				tempDAT.type = FIELD; 
				tempDAT.isVisible = this.templateManager.isVisible(Id);
				this.idMap.put(Id,tempDAT);
			}	
			this.updateRecCache(tempDAT);
			// Hyperlinks are wrapped as type 6 and otherwise follow the same path as formatted
			// text.
			ClassifiedObject co = new ClassifiedObject(6);
			co.setContents(hlObject);
			Bounds bounce = new Bounds(bounds.x+this.LeftMargin,bounds.y+this.CurrentYOffsetOnPageInPoints,bounds.width,bounds.height);
			Control c = null;

			if (tempDAT.control == null)
			{				
				c = this.createControl(Id,co,bounce,this.templateManager.getFontColor(Id),this.templateManager.getFillColor(Id),this.templateManager.getBorderColor(Id),this.templateManager.getFont(Id),this.templateManager.getAlignment(Id),this.templateManager.getUnderline(Id),this.templateManager.getBorderStyle(Id),this.templateManager.getWordWrap(Id),this.templateManager.getStrikeout(Id),false);
				c.setSuppressPrinting(bSuppressPrinting);
            c.setControlDepth(this.iCurrentDepth+2);
				tempDAT.control = c;
			}
			else
			{
				c = tempDAT.control;
				c.setObject(co);
				c.setBounds(bounce.x,bounce.y,bounce.width,bounce.height);			
			}
			this.wideX = Math.max(this.wideX,bounce.x+bounce.width);
			if(this.ctcount > 0)
			{				
				Fld fld = (Fld)this.templateManager.Ids.get(Id);
				c.ACJ615 = fld.ACJ615;
				c.ACJ71 = fld.ACJ71;
				c.ACJ69 = fld.ACJ69;
				c.ACJ614 = fld.ACJ614;
			}
			Point p = this.controlTable.add(Id,c);
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}	
			this.writeRecord(tempDAT.type,p.x,p.y,printIndex+1,c.getObject(),tempDAT.isVisible,null,c.getBackground());
			tempDAT.value = c;
			tempDAT.isWritten = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	

	/**
	* Called by the engine when encountering an "AsyncGrid" element.
	* 
	* @param asyncGrid the AysncGrid object detailing the grid to print.
	* @param yCord the co-ordinate at which this grid will be printed.
	* @param height the height of the grid
	* 
	*/
	public void drawLine(ACJEngine erw, Object asyncGrid, double yCord, double height,boolean bSuppressPrinting) throws StopPrinting
	{			
		try
		{
			// A grid is keyed by its toString value and is always marked visible, whatever the
			// template says.
			DATFieldInfo tempDAT = (DATFieldInfo)this.idMap.get(asyncGrid.toString());
			if (tempDAT == null)
			{
				tempDAT = new DATFieldInfo(asyncGrid.toString());
				tempDAT.type = FIELD; 
				tempDAT.isVisible = true;
				this.idMap.put(asyncGrid.toString(),tempDAT);
			}	
			this.updateRecCache(tempDAT);
			ClassifiedObject co = new ClassifiedObject(3);
			// The argument must be an AsyncGrid, or the cast throws and the exception is printed.
			AsyncGrid ag = (AsyncGrid)asyncGrid;			
			co.setContents(ag);			
			// The Bounds built here holds the running offset as x, yCord as y, -1 as width and the
			// grid height. Margins are not applied.
			Bounds bounce = new Bounds(this.CurrentYOffsetOnPageInPoints,yCord,-1,height);			
			Control c = null;
			if (tempDAT.control == null)
			{				
				String id =asyncGrid.toString();
				c = this.createControl(id,co,bounce,this.templateManager.getFontColor(id),this.templateManager.getFillColor(id),this.templateManager.getBorderColor(id),this.templateManager.getFont(id),this.templateManager.getAlignment(id),this.templateManager.getUnderline(id),this.templateManager.getBorderStyle(id),this.templateManager.getWordWrap(id),this.templateManager.getStrikeout(id),false);
				c.setControlDepth(this.iCurrentDepth+2);
				c.setSuppressPrinting(bSuppressPrinting);
				tempDAT.control = c;
			}
			else
			{
				c = tempDAT.control;
				c.setObject(co);
				c.setBounds(bounce.x,bounce.y,bounce.width,bounce.height);			
			}
			// The widest point comes from the grid's own maximum x rather than from the bounds.
			this.wideX = Math.max(this.wideX,ag.getMaxX());

			Point p = this.controlTable.add(asyncGrid.toString(),c);
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}	
			this.writeRecord(tempDAT.type,p.x,p.y,printIndex+1,c.getObject(),tempDAT.isVisible,null,c.getBackground());
			tempDAT.value = c;
			tempDAT.isWritten = true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * to create empty controls
	 */
	public void drawEmptyControl(ACJEngine erw,Object Id,Bounds bounds,FontExt f,int align,boolean bSuppressPrinting) throws StopPrinting
	{	
		// The suffix gives the blank control its own idMap entry and controlTable index, separate
		// from a real field with the same id. Id must be a String for the cast.
		String newId = (String)Id+"_BLANK_CONTROL";
		if (this.skipFields) 
		{
			return;
		}		
		try
		{
			DATFieldInfo tempDAT = (DATFieldInfo)this.idMap.get(newId);

			if (tempDAT == null)
			{
				tempDAT = new DATFieldInfo(newId);
				tempDAT.type = FIELD; 
				// Visibility and the crosstab Fld lookup use the original id, not the suffixed
				// one.
				tempDAT.isVisible = this.templateManager.isVisible(Id);				
				this.idMap.put(newId,tempDAT);
			}
			this.updateRecCache(tempDAT);
			Bounds bounce = new Bounds(bounds.x+this.LeftMargin,bounds.y+this.CurrentYOffsetOnPageInPoints,bounds.width,bounds.height);
			Control c = null;

			if (tempDAT.control == null)
			{				
				c = this.createControl(null,null,bounce,null,null,null,f,align,ACJConstants.U_NONE,ACJConstants.L_NONE,false,false,false);
				c.setControlDepth(this.iCurrentDepth+2);
				c.setSuppressPrinting(bSuppressPrinting);
				tempDAT.control = c;
			}
			else
			{
				c = tempDAT.control;				
				c.setObject(null);
				c.setBounds(bounce.x,bounce.y,bounce.width,bounce.height);			
			}
			this.wideX = Math.max(this.wideX,bounce.x+bounce.width);
			if(this.ctcount > 0)
			{				
				Fld fld = (Fld)this.templateManager.Ids.get(Id);
				c.ACJ615 = fld.ACJ615;
				c.ACJ71 = fld.ACJ71;
				c.ACJ69 = fld.ACJ69;
				c.ACJ614 = fld.ACJ614;
			}
			Point p = this.controlTable.add(newId,c);
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}
			// Empty controls are written with a null value and a null background.
			this.writeRecord(tempDAT.type,p.x,p.y,printIndex+1,null,tempDAT.isVisible,null,null);
			tempDAT.value = c;			
			tempDAT.isWritten = true;

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    
	public boolean fits(ACJEngine erw, Object Id, double ZoneHeight, double PageFooterHeight)
	{	
		// A zone fits when it ends, with room for the page footer, at or above the bottom margin.
		// Example: offset 9.0, zone 1.0 and footer 0.5 give 10.5, which fits when PageHeight is 11
		// and BottomMargin 0.5.
		if (this.CurrentYOffsetOnPageInPoints+ZoneHeight+PageFooterHeight <= (this.PageHeight-this.BottomMargin))
		{
			return true;
		}	
		return false;
	}

	public void nextPage(ACJEngine erw)
	{	
		// The next zone starts at the top margin of the new page.
		this.CurrentYOffsetOnPageInPoints = this.TopMargin;	
		// The page break is only marked pending. It is written by the next visible zone start or
		// by clearZone.
		this.skipPagePending =true;
	}

	public void zonePrintingEnds(ACJEngine erw, Object Id, double ZoneHeight,boolean visible)
	{ 
		this.bGrpHeaderIsPrinting= false;	
		// Hidden zones leave the offset where it was, so the next zone takes their place.
		if(visible)									
			this.CurrentYOffsetOnPageInPoints += ZoneHeight;
		this.skipFields = false;
	}

	public void printingEnds(ACJEngine erw)
	{
		
		if (!this.pageCountStack.isEmpty())
		{
			Enumeration en = this.pageCountStack.keys();
			int totalPages = this.pagePointers.size();
			while (en.hasMoreElements())
			{
				Object pointer = en.nextElement();
				Object[] otemp = (Object[])this.pageCountStack.get(pointer);
				String text = "";
				if (otemp[0] != null)
				{
					text = (String)otemp[0];
					if(text == null)
						text = "";
					else
						text = text.trim();
					text = text.replaceAll("&i",String.valueOf(((Number)otemp[1]).intValue()));
					text = text.replaceAll("&I",String.valueOf(totalPages));
				}
				// A null format resolves to an empty string under the same pointer.
				this.resolvedFR.put(pointer,text);
			}
		}

		try
		{
			Control c = this.createControl(null,new Integer(this.recCount),null,null,null,null,null,-1,-1,ACJConstants.L_NONE,false,false,false);
			this.recCount = 0;
			// The closing break adds one more pointer but does not raise pageCount. writeTables
			// therefore gets the count of breaks written by printingStarts, zonePrintingStarts and
			// clearZone.
			this.pagePointers.addElement(new Long(this.getCurrentPointer()));
			Point p = this.controlTable.add(this.pageBreak.id,c);
			int printIndex = -1;
			if(!this.controlsPrintIndex.containsKey(p.x+""))
			{
				this.controlsPrintIndex.put(p.x+"","0");
			}
			else
			{
				printIndex = new Integer(this.controlsPrintIndex.get(p.x+"").toString()).intValue();
				this.controlsPrintIndex.put(p.x+"",printIndex+1+"");
			}
			this.writeRecord(this.PAGE_BREAK,p.x,p.y,printIndex+1,c.getObject(),false,null,c.getBackground());

		// finally, write the document end
			this.writeTables(this.wideX,this.pageCount);	
		}catch(Exception e)
		{
			e.printStackTrace();
			// Unlike the other callbacks, a failure at the end is rethrown so that the caller sees
			// it.
			throw new RuntimeException(e);
		}
	}

	public void resetAll()
	{
		// pageBreak stays null until printingStarts runs initPageBreak again.
		this.idMap = new Hashtable();
		this.recCache = new Vector();
		// Page geometry, templateManager, iCurrentDepth and the group header flag are not touched
		// here. printingStarts sets the geometry and templateManager again.
		this.pageBreak = null;
		this.skipFields = false;
		this.recCount = 0;
		this.pageCount = 0;
		this.CurrentYOffsetOnPageInPoints = 0.0;
		this.controlTable = new ControlTable();
		this.resolvedFR = new Hashtable();		
		this.pagePointers = new Vector();
		if (this.tocPointers != null)
			this.tocPointers.removeAll();
		this.tocPointers = new LinkList();
		this.rinfo = new ReportInfo();
		this.pageCountStack = new Hashtable();
		this.controlsPrintIndex = new Properties();
		this.wideX = 0.0;
		this.unresolvedHeaders = new Stack();
		this.ctcount = 0;
		this.skipPagePending = false;
	}

	/**
	 * Does the same as setPageDimensions. printingStarts calls this one twice, the second time
	 * after the orientation is known.
	 */
	public void SetPageSizeInInches(double width,double height)
	{	
		this.PageWidth = width;
		this.PageHeight=height;
	}

	/**
	 * The parameters come in the order left, right, top, bottom, which printingStarts relies on
	 * when it passes the margin Bounds.
	 */
	public void SetPageMarginsInInches(double LeftMargin,double RightMargin,double TopMargin,double BottomMargin)
	{
		this.LeftMargin = LeftMargin;
		this.RightMargin = RightMargin;
		this.TopMargin = TopMargin;
		this.BottomMargin = BottomMargin;
	}	
	public void SetPageOrientation(int iPageOrientation)
	{
		this.iPageOrientation = iPageOrientation;
	}
	public void setBGImageStyle(String style)
	{
		this.bgImageStyle = style;
	}
	public void setBGImageURL(String url)
	{
		this.bgImageURL = url;
	}
	public void setBGImageLocation(Bounds loc)
	{
		this.bgImageLocation = loc;
	}   
	public void setOutputProperties(ACJEngine erw)
	{
		// The export properties are read once, in printingStarts, and kept in outputProperties.
		this.outputProperties = erw.getTmplMgr().getExportProperties();
	}
	/**
	 * Same effect as setPageResolution. createControl reads the value when it scales type 2
	 * objects.
	 */
	public void SetPageResolution(double res){
		this.PageResolution = res;
	}
	public void setPageDimensions(double pageWidth,double pageHeight){
		this.PageWidth = pageWidth;
		this.PageHeight = pageHeight;	
	}
	public void setPageMargins(double lm,double RM,double tm,double bm){
		this.LeftMargin = lm;
		this.RightMargin = RM;
		this.TopMargin = tm;
		this.BottomMargin = bm;
	}
	public void setPageResolution(double pageResolution)
	{
		this.PageResolution = pageResolution;
	}


	/**
     * Creates a new field to be used in drawing regions of the screen.
     */
	public Control createControl(Object ID,Object o,Bounds bn,Color f,Color b,Color bc,FontExt fn,int a,int u,int bs,boolean w,boolean s,boolean isZoneType)
	{
		// The ID may be null, as it is for page breaks and blank controls. Bounds are applied only
		// when given.
		Control c = new Control();
		c.setID(ID);								
		c.setAttributes(fn,f,b,u,a,w,s);
		if(bn!=null)								
		c.setBounds(bn.x,bn.y,bn.width,bn.height);
		c.setZone(isZoneType);
		c.setBorderInfo(bc,bs);	
		
		// A ChartInfo is set as chart information, and the control's object is left unset.
		if (o instanceof ChartInfo)
		{
			c.setChartInfo((ChartInfo)o);
		}
		else if (o instanceof Image)
		{
			// An AWT Image is first loaded in full through a MediaTracker. It is then encoded by
			// GifWriter, and the resulting bytes become the control's object. An interrupted wait
			// is logged and encoding goes on.
			if(o != null)
			{
				Image img = (Image)o;
				Panel p = new Panel();
				MediaTracker mt = new MediaTracker(p);			
				mt.addImage(img,0);
				try
				{							
					mt.waitForID(0);						
				}catch(InterruptedException ie)
				{
					Globals.debugMessage("");
				}
				GifWriter gw = new GifWriter(img,img.getWidth(p),img.getHeight(p));
				try
				{
					byte[] bts = gw.getImage();
					c.setObject(bts);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}			
		}
		else
		{
			c.setObject(o);
			// Any other object is stored as given. A type 2 ClassifiedObject also gets scaled
			// dimensions at the current PageResolution.
			if (o instanceof ClassifiedObject)
				if (((ClassifiedObject)o).getType() == 2)
				{
					c.calculateScaledDims(this.PageResolution);
			}
		}
	return c;
	}

	/**
	 * The tests run in a fixed order and the first match wins: field, detail, group header, group
	 * footer, page header, page footer, section, report header, report footer. Anything else
	 * counts as FIELD.
	 */
	private long getType(Object id)
	{
		if (this.templateManager.isField(id))
		{
			return this.FIELD;
		}
		else if (this.templateManager.isDetailZone(id))
		{
			return this.DETAIL;
		}
		else if (this.templateManager.isGroupHeader(id))
		{
			return this.GH;
		}
		else if (this.templateManager.isGroupFooter(id))
		{
			return this.GF;
		}
		else if (this.templateManager.isPageHeader(id))
		{
			return this.PH;
		}
		else if (this.templateManager.isPageFooter(id))
		{
			return this.PF;
		}
		else if (this.templateManager.isSection(id))
		{
			return this.SECTION;
		}
		else if (this.templateManager.isReportHeader(id))
		{
			return this.RH;
		}
		else if (this.templateManager.isReportFooter(id))
		{
			return this.RF;
		}
		return this.FIELD;
	}

	/**
	 * fits and nextPage work from this offset. Setting it through setCurrentY moves where the next
	 * zone and its fields are placed.
	 */
	public double getCurrentY()
	{
		return this.CurrentYOffsetOnPageInPoints;
	}

	public void setCurrentY(double val)
	{
		this.CurrentYOffsetOnPageInPoints = val;
	}

}
