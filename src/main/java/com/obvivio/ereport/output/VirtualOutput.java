package com.obvivio.ereport.output;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.IViewerInterface;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ImageControl;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.ParmsEntrySheet;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.dathandler.DATMemoryRecord;
import com.obvivio.ereport.engine.dathandler.FileDATReader;
import com.obvivio.ereport.engine.dathandler.StreamDATReader;
import com.obvivio.ereport.engine.dathandler.URLDATReader;
import com.obvivio.ereport.engine.dathandler.dattables.ControlTable;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.engine.stub.DefaultReadOnlyStub;
import com.obvivio.ereport.engine.stub.DefaultReadWriteStub;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

public class VirtualOutput
{
	private static final transient ResourceManager RM = ACJOutputProcessor.RM;
	
	private IViewerInterface	io = null;			// IO to DAT reader...
	private int 				currentPage = -1;	// the page that is currently loaded and paged....
	private boolean				splitPages = true;	// should be split pages...
	private java.util.Vector				subPages = null;	// the sub pages for the current page, if any.
	private java.util.Vector				pagePointers = null; // page pointers for the report
	private ProgressInterface	iprogress = null; 	// To update to the client the progress of connection....
	private Bounds				pageDimensions = null; // Size of the page...
	private Bounds				pageMargins = null; // Margins of the page...
	/**
	 * -1000 means the value has not yet been read from io.
	 */
	private int					pageBorderStyle = -1000; // Page border style, not set
	private int	                iPageOrientation = -1000; //Page orientation, not set
	private ControlTable		controlTable = null; // Control table describing the format for this report...
	private Hashtable			forwardReferenceTable = null; // Forward references, Label/value
	private boolean				showResolutionDlg = false; // Should we show the resolution dialog?
	private double				fixedResolution = 0f; // if No resolution dlg, what resolution?
	boolean					bPromptParams = true; // should we prompt for prompts?
	boolean					silentPrint = true ; //will hold the value of silentPrint option set by user
	boolean 				bPPSetExternally = false; //Flag to differentiate whether setting of bPromptParams is done externally or not

	private LinkList			tocList = null;	   // Table of contents
	String			fn = null;
	
	private boolean	 indexed	= false;
	private int		 dataExtraction = 0;
	private int		 dataElement	= -1;
																									
	public static final int PAGE = 0;
	public static final int DETAIL = 1;
	public static final int SUMMARY = 2;

	public static final int CURRENT_NODE = 0;
	public static final int CURRENT_NODE_ALL_CHILD = 1;
    public static final int CURRENT_NODE_IMMEDIATE_CHILD = 2;
	
	/**
	 * indexedPagePointers holds one long[] per built indexed page, indexed by page number.
	 */
	private long[] pointers = null;
	private Vector indexedPagePointers = new Vector();
	java.util.Vector 		filenms	      =	new java.util.Vector();
	Color TOCBackground = null;
	private java.util.Properties outputProperties = null;
								
	private int    firstPageOnDemand = -1;
	private int    prevPageOnDemand = -1;
	private int    currentPageOnDemand = -1;
	private int    nextPageOnDemand = -1;
	private int    lastPageOnDemand = -1;
	private String pageOnDemandURL = null;
	private String sPageOnDemandImageURL = "";
	private boolean bNoLinksInServerOutput = false;
        
	Image sectionDot = null ;
	Image groupDot = null ;
	/**
	 * Static, so shared by all instances. fetchTOC resets it before each build.
	 */
	private static int iTOCProgCount = 0 ;//To keep track of count of nodes in TOC
	private int nNodes = 0 ; //No. of nodes in TOC
    //Object filters
	public static final int ITEXTCOLOR	   = 0;
	public static final int IFILLCOLOR	   = 1;
	public static final int IVISIBLE       = 2;
	public static final int IBOUNDS        = 3;
	public static final int ILINESTYLE     = 4;
	public static final int IFONT          = 5;
	public static final int IWRAP          = 6;
	public static final int ISTRIKEOUT     = 7;
	public static final int IALIGNMENT     = 8;
	public static final int IUNDERLINE     = 9;
	public static final int IBORDERSTYLE   = 10;
	public static final int IBORDERCOLOR   = 11;
    public static final int IPREFIX        = 12;
	public static final int IPOSTFIX       = 13;
	public static final int IABS           = 14;
	public static final int IVALUE         = 15;

	/**
	 * Once this is called, server output also stops carrying links.
	 */
	void setCurrentPageOnDemand( int currentPage )
	{
		currentPageOnDemand = currentPage;		
		bNoLinksInServerOutput = true;
	}
	
	boolean getNoLinksInServerOutput( )
	{
		return bNoLinksInServerOutput;
	}
	
	String getPageOnDemandImageURL ( )
	{
		return sPageOnDemandImageURL;
	}


	/**
	 * Set the indexed options for viewing a report.
	 * @param indexed Is the document indexed?
	 * @param dataExtraction Is the user viewing the document per page
	 * @param dataElement If viewing a tree of the document,  is it by key or index that is being viewed? 
	 */
	public void setIndexedOptions( boolean indexed , int dataExtraction , int dataElement ){
		// dataExtraction is a bit mask tested against DETAIL and SUMMARY. PAGE (0) means per-page
		// viewing through io.getPage. The loaded page and the indexed page cache are cleared so
		// the next load uses the new options.
		this.indexed = indexed;
		this.dataExtraction = dataExtraction;
		this.dataElement = dataElement;
		subPages = null;
		currentPage = -1;
		indexedPagePointers = new Vector();
	}
	
	/**
	 * Set the pointers for the indexed document.
	 */
	public void setPointers( long[] pointers ){
		// The caller's array is never written to. collectNextPage replaces the field with new,
		// shorter arrays as pointers are used, and an empty array means all are used.
		this.pointers = pointers;
		subPages = null;
		currentPage = -1;
		indexedPagePointers = new Vector();
	}
	
	/**
	 * Return if the document is indexed.
	 */
	public boolean isIndexed(){
		return this.indexed;
	}

	/**
	 * Return the data extraction options for the document.
	 */
	public int getDataExtraction(){
		return this.dataExtraction;
	}
	
	
	
	/**
	 * @return the data element type for this document.
	 */
	public int getDataElement(){
		return this.dataElement;
	}
	

	/**
	 * Set the underlying DAT reader that will report all data for the viewer.
	 */
	public void setIOInterface (IViewerInterface io){
		this.io = io ;
		// Any data cached from the previous reader is dropped.
		resetPages() ;
	}// setIOInterface(IViewerInterface)
	
	/**
	 * Convenience method.
	 * @return The underlying DAT reader that will report all data for this viewer.
	 */
	public IViewerInterface getIOInterface ()
	{
		return this.io ;
	}
	
	/**
	 * Clears everything cached from the reader. Indexed options, pointers, output properties and
	 * on-demand values are kept.
	 */
	private void resetPages(){
		tocList = null;
		subPages = null;
		currentPage = -1;
		pageMargins = null;
		pagePointers = null;
		controlTable = null;
		pageDimensions = null;
		pageBorderStyle = -1000;
		forwardReferenceTable = null;
		indexedPagePointers = new Vector();
	}

	/**
	 * @param bg Desired background color for viewing the Table Of Contents.
	 */
	public void setTOCBackgroundColor( Color bg ){
		this.TOCBackground = bg ;
	}
	
	/**
	 * @return Pretty much the currently set Page Count
	 */
	public int getPageCount ()
	{
		// With no reader the count is 0. Indexed views that are not per page build every page up
		// front by draining pointers. For those views the count is the number of pages built.
		int retval = 0;
		if ( io == null ) return retval;
		
		if ( this.indexed && (this.dataExtraction != VirtualOutput.PAGE) ){
			try {
				// Each collectNextPage call consumes pointers from the front until none remain. An
				// exception stops the build partway.
				if (indexedPagePointers.isEmpty()) {
					while (pointers.length > 0) 
						indexedPagePointers.addElement(collectNextPage(new Vector(), getPageMargins().width));
				}
			} catch (Exception e){
				Globals.debugMessage("");
			}

			// If pointers are still left, the count is estimated from the first page's pointer
			// array as length/2 + 1. For example, 6 pointers give 4.
			if ( pointers.length > 0 ){
				if ( indexedPagePointers.size() > 0 ){
					retval = ((long[]) indexedPagePointers.elementAt( 0 )).length / 2 + 1;
				}
				else retval = 1;
			} else {
				retval = indexedPagePointers.size();
			}
		} else {				 
			try 
			{
				retval = io.getPageCount ();
			}
			catch (Exception e )
            {
				Globals.traceError ( e );
            }
		}
		return retval;
	}

	
	/**
	 * This method will cause the ControlTable to populate based on
	 * a part request to the underlying DAT reader.
	 * @param p The zero based page number.
	 * @return the number of sub pages for this page.
	 */
	public int loadPage( int p ){

		// Negative page numbers are rejected. The load is skipped when p is already current and
		// sub pages exist.
		if ( p < 0 ) throw new RuntimeException (MessageFormat.format(RM.getString(R_output.EX_MSG_PAGE_IN_DEMAND), new Integer(p) ) ) ;

		if (( this.indexed == true ) && ( this.dataExtraction != VirtualOutput.PAGE)){
			if ( p != currentPage || subPages == null ){
				try {
					this.getIndexedPage( p );
				} catch (Exception e ){
					e.printStackTrace();
				}
			}
		} else {
			if( p != currentPage || subPages == null){
				// The wrong page was loaded....
				try 
				{ 
					currentPage = p ;
					this.createPageControls( io.getPage( p ) , true ) ;
					// Marks subPages as holding horizontal slices. getPage(int) reloads whenever
					// this is true.
					splitPages = true;
				} // try
				catch (Exception e ){ 
				    e.printStackTrace();
				} // catch()
			} // if()
		} // if(..)else
		return subPages.size();
	}
	
	// for onDemand request
	public void callCreatePageControls( )
	{ 
		// Loads page 0 split into slices without changing currentPage. Exceptions are swallowed.
		try 
		{ 	
			this.createPageControls( io.getPage( 0 ) , true ) ;
		} // try
		catch (Exception ex ) 
		{ 
			Globals.debugMessage("");
		} // catch()
	}

	/**
	 * A page that is already cached has its data fetched again from its stored pointer array.
	 * Beyond the cache, only the next page is built from the remaining pointers, however far p is
	 * past the cache. With no pointers left, an exception is thrown.
	 */
	private java.util.Vector getIndexedPage( int p ) throws Exception {
		if ( p < indexedPagePointers.size() ){
			boolean includeHdr = false;
			boolean includeFtr = false;
			
			long[] ptrs = ( long[]) indexedPagePointers.elementAt( p );
			 
			// The SUMMARY bit controls both headers and footers, and the DETAIL bit controls
			// detail rows. For example, dataExtraction 3 includes all three.
			includeHdr = ( this.dataExtraction & VirtualOutput.SUMMARY ) == VirtualOutput.SUMMARY;
			includeFtr = includeHdr;
			 			
			boolean includeDetail = (( this.dataExtraction & DETAIL ) == DETAIL );
			
			java.util.Vector retval = io.getData( ptrs , includeHdr , includeFtr , includeDetail  , false , false );
			
			// The leading count record is the format createPageControls expects and removes.
			DATMemoryRecord recCount = new DATMemoryRecord();
			recCount.setValue( new Integer( retval.size() ));
			retval.insertElementAt(recCount ,0 );
			createPageControls( retval , true ) ;
			// Zones are restacked from the top margin after the controls are built.
			this.adjustControlBounds();
			splitPages = true;
			return retval;
		} else {
			if ( this.pointers.length > 0 ){
				java.util.Vector v = new java.util.Vector();
				indexedPagePointers.addElement( this.collectNextPage( v , getPageMargins().width ));
				
				DATMemoryRecord recCount = new DATMemoryRecord();
				recCount.setValue( new Integer( v.size() ));
				v.insertElementAt(recCount ,0 );
				createPageControls( v , true ) ;
				this.adjustControlBounds();
				splitPages = true;
				
				return v;
				
			} else {
				throw new RuntimeException( RM.getString( R_output.EXC_MSG_AT_LAST_PG ));
			}
		}
	}
	
	/**
	 * Fills collect with the records of the next indexed page and returns the data pointers that
	 * page covers, taking them from the front of this.pointers. y is where the page's content
	 * starts: the top margin on the first call, and the running height on recursive calls. The
	 * page ends at maxY, which is page height minus top and bottom margins. For example, height 11
	 * with margins 1 and 1 gives 9.
	 */
	private long[] collectNextPage( java.util.Vector collect , double y ) throws Exception {
		double maxY = getPageHeight() - getPageMargins().width  - getPageMargins().height ;
		long startPointer = this.pointers[0];
		long endPointer = startPointer;
		
		// endPointer becomes the first page pointer strictly greater than startPointer, which is
		// the next page boundary. If no page pointer is greater, it stays equal to startPointer.
		if ( this.pagePointers == null ) pagePointers = io.getPages();
		if ( this.controlTable == null ) this.controlTable = io.getControlTable();
		if ( startPointer == -1 ) System.exit(0);
		for ( int i = 0; i < pagePointers.size(); i++ ){
			Long L = (Long) pagePointers.elementAt( i );
			if ( L.longValue() > startPointer ){
				endPointer = L.longValue();
				break;
			}
		}
		
		int indexToEndPointer = 0;
		
		// Cuts at the first remaining pointer at or past that boundary. For example, pointers
		// {10,20,35,50} with endPointer 30 give index 2, endPointer 35 and ptrs {10,20,35}. If the
		// last pointer falls short of the boundary, every pointer is taken.
		if  ( this.pointers[this.pointers.length-1] >= endPointer ){
			
			for ( int i = 0; i < this.pointers.length; i++ ){
				if ( pointers[i] >= endPointer ) {
					indexToEndPointer = i;
					endPointer = pointers[i];
					break;
				}
			}
			
		} else {
			// Include all the pointers...
			endPointer = pointers[pointers.length -1];
			indexToEndPointer = pointers.length -1;
		}
		
		boolean includeHdr = false;
		boolean includeFtr = false;
		 			
		includeHdr = ( this.dataExtraction & VirtualOutput.SUMMARY ) == VirtualOutput.SUMMARY;
		includeFtr = includeHdr;
		boolean includeDetail = (( this.dataExtraction & DETAIL ) == DETAIL );
				
		long[] ptrs = new long[indexToEndPointer + 1];
		java.util.Vector vtt = new java.util.Vector();
		for ( int i = 0;  i <= indexToEndPointer; i++ ){
			ptrs[i] = pointers[i];
			vtt.addElement(new Long(ptrs[i]));
		}
		
		long terminatePointer = endPointer;
		long prevPointer = endPointer;
		boolean terminate = false;
		java.util.Vector v = io.getData( ptrs , includeHdr , includeFtr , includeDetail, false, false );		
		
		DATMemoryRecord record = null;
		for ( int i = 0; i < v.size(); i++ ){
			record = ( DATMemoryRecord  ) v.elementAt(i);
			// Records of these four types are collected but add no height and never end the page.
			if ( record.getType() == 6 || record.getType() == 4 || record.getType() == 11 || record.getType() == 12 ){
				collect.addElement( record );
				continue;
			}
			// controlTable must already be loaded, which createPageControls does. Only the
			// control's height is used here.
			Control c = this.controlTable.getControl(record.getIdIndex(),record.getBoundIndex());
			y += c.getBounds().height;
			// The first record that pushes y past maxY ends the page and is not collected. Its
			// pointer becomes terminatePointer, so it opens the next page. prevPointer tracks the
			// last record that was collected.
			terminate = y > maxY;
			if ( terminate ){
				terminatePointer = record.getCurrent();
				break;
			}
			prevPointer = record.getCurrent();

			collect.addElement( record );
		}
		
		// Every pointer was taken and the cut point was never reached. The pointers are used up,
		// and an empty this.pointers tells callers that no pages are left.
		if (( terminatePointer >= endPointer )&&( indexToEndPointer == pointers.length - 1))
		{
			this.pointers = new long[0];
			ptrs[ptrs.length-1] = prevPointer;
			return ptrs;
		}
		
		// Rebuilds this.pointers for the next page. Example with 5 old pointers t and index 2: if
		// the cut differs from t[2], the result is {terminate, t[2], t[3], t[4]}. If it equals
		// t[2], DETAIL gives {terminate, t[3], t[4]} and other modes give {t[3], t[4]}.
		long[] tempPointer = pointers;

		// If latest pointer is same as current page's pointer
		// record stays same for terminatePointer
		if ( terminatePointer != pointers[indexToEndPointer ]){
			//if Detailed Data then tempPointers contain one less last pointer than ptrs
			pointers = new long[ tempPointer.length - indexToEndPointer + 1];
			pointers[0] = terminatePointer;
			System.arraycopy( tempPointer, indexToEndPointer, pointers , 1, pointers.length - 1 );
			java.util.Vector vtm = new java.util.Vector();
			for ( int i = 0; i < pointers.length; i++ )
			{
				vtm.addElement( new Long(pointers[i]) );
			}
			
		}
		else{
			//if Summarise Data then tempPointers contain have same no of last pointers as ptrs
			
			// Table displayed as Detail/Summarise
			if ( ( this.dataExtraction & DETAIL ) == DETAIL ){
				pointers = new long[ tempPointer.length - indexToEndPointer];
				pointers[0] = terminatePointer;
				System.arraycopy( tempPointer, indexToEndPointer+1, pointers , 1, pointers.length - 1 );
				java.util.Vector vtm = new java.util.Vector();
				for ( int i = 0; i < pointers.length; i++ )
				{
					vtm.addElement( new Long(pointers[i]) );
				}
			}
			else
			{	
				pointers = new long[ tempPointer.length - (indexToEndPointer+1) ];
				System.arraycopy( tempPointer, indexToEndPointer+1, pointers , 0, pointers.length );
				java.util.Vector vtm = new java.util.Vector();
				for ( int i = 0; i < pointers.length; i++ )
				{
					vtm.addElement( new Long(pointers[i]) );
				}
			}
		}
		
		// The page is not full yet, so this recurses with the current y to keep filling from the
		// updated pointers. The pointer arrays of both calls are joined in order.
		if ( !terminate ){
			// if this came here it is not yet full...
			java.util.Vector vct = new java.util.Vector();
			for ( int i = 0; i < ptrs.length; i++ ){
				vct.addElement( new Long( ptrs[i] ));
			}
			
			ptrs[ptrs.length-1] = prevPointer;
			long [] rtemp = collectNextPage( collect , y );
			long[] newptrs = new long[ptrs.length + rtemp.length];
			
			System.arraycopy( ptrs, 0, newptrs, 0 , ptrs.length );
			System.arraycopy( rtemp, 0, newptrs,  ptrs.length, rtemp.length );
			
			return newptrs;
		} else {
			// The cut fell on this call's first pointer, so none of its pointers belong to the
			// page and an empty array is returned.
			if ( terminatePointer == startPointer ){
				
				long[] retval = new long[0];
				return retval;
			}
			ptrs[ptrs.length-1] = prevPointer;
			return ptrs ;
		}
	}
	
	/**
	 * Restacks every sub page vertically. Zones are placed one after another from the top margin,
	 * each below the previous zone's height. Other controls move by the same offset as the zone
	 * above them: the zone's new top minus its original top. Example: top margin 0.5 and a first
	 * zone at y 3 with height 1. The zone moves to 0.5, a control at 3.2 moves to 0.7, and the
	 * next zone starts at 1.5.
	 */
	public void adjustControlBounds(){
		for ( int i = 0; i < subPages.size(); i++ )
		{
			java.util.Vector vtemp = (java.util.Vector ) subPages.elementAt(i);

			// Use the page margins to set the top of the subpage.
			double y = getPageMargins().width;
			double orgy = 0.0;
			double oldh = 0.0 ;
			for ( int j = 0; j < vtemp.size(); j++ ){
				Control c = ( Control ) vtemp.elementAt(j);
				
				Bounds b = c.getBounds();
				if ( c.isZone() ){
					orgy = b.y;
					y += oldh;
					c.setBounds( b.x , y, b.width , b.height );
					oldh = b.height;
				} else {
					// For a ClassifiedObject of type 3, the offset is added to x instead of y.
					if ( c.getObject() instanceof ClassifiedObject ) {
						ClassifiedObject co = (ClassifiedObject)c.getObject() ;
						if ( co.getType() == 3 )
							c.setBounds( y - orgy + b.x, b.y , b.width, b.height );
						else
							c.setBounds( b.x, y - orgy + b.y , b.width, b.height );
					} else if ( c.getType() != 1 ){
						// Type 1 controls, such as the page border from createPageBorder, keep
						// their bounds. Controls that come before any zone are shifted by the top
						// margin alone, because orgy is still 0.
						c.setBounds( b.x, y - orgy + b.y , b.width, b.height );
					}
				}
				
			}
		}

	}
	
	
	/**
	 * A 200 by 20 box placed midway between the left and right margins, 25 units above the bottom
	 * margin. Its x is (left + pageWidth - right - 200) / 2.
	 */
	private Control getEvalControl(){
		Control c = new Control();
		c.bounds = new Bounds( ( pageMargins.x + getPageWidth() - pageMargins.y - 200 ) / 2 , getPageHeight() - pageMargins.height - 25, 200f,20f);
		c.object  = Globals.getL();
		c.foreground  = Color.yellow;
		c.background  = Color.black;
		c.font = new FontExt("Dialog",java.awt.Font.BOLD,12);
		c.underline  = 0;
		c.alignment  = 96;
		c.wordwrap  = false;
		c.strikeout  = false;
		c.bs = 2;
		c.bc = Color.black;
		c.isZoneType = false;
		c.chartInfo = null;
		c.ptr = -1;
		c.ACJ615 = 1;
		c.ACJ71 = 1;
		c.ACJ614 = -1;
		c.ACJ69 = -1;
		return c;
	}

	/**
	 * Any reader that is not a DefaultReadWriteStub is cast to DefaultReadOnlyStub. Other
	 * IViewerInterface types throw ClassCastException.
	 */
	public String getBGImageURL( ) 
	{
		   String url = "";
		  
		   if( io instanceof DefaultReadWriteStub ) {	//FROM_DESIGN
			   url = ((DefaultReadWriteStub)io).getEngine().getTmplMgr().getBGImageURL();
		   }
		   else 								//FROM_IMPORT
			   url = ((DefaultReadOnlyStub)io).getBGImageURL();
		   	
   		   return url;
	}	
	
	/**
	 * new method to return the bg image style
	 */
	public String getBGImageStyle( ) 
	{
		   String sStyle = "";
			  
		   if( io instanceof DefaultReadWriteStub ) {	//FROM_DESIGN
			   sStyle = ((DefaultReadWriteStub)io).getEngine().getTmplMgr().getBGImageStyle();
		   }
		   else 								//FROM_IMPORT
			   sStyle = ((DefaultReadOnlyStub)io).getBGImageStyle();
	   	
		   return sStyle;
	}	
	
	/**
	 * Turns one page's records into Controls and stores them in subPages. The first element of
	 * input must be a record whose value is an Integer record count; it is removed, so input is
	 * changed. If input is null or no control table can be loaded, the method returns before
	 * subPages is replaced.
	 */
	private void createPageControls( java.util.Vector input , boolean splitHorz ) throws Exception {
		
		if ( input == null ) return;
		
		if ( controlTable == null)
			this.controlTable = io.getControlTable();
			
		if ( forwardReferenceTable == null )
			this.forwardReferenceTable = io.getForwardReferences();
			
		if ( controlTable == null ) return;
		
		subPages = new java.util.Vector();
		splitPages = splitHorz;
		// getPageMargins and the getPageWidth call below load pageMargins and pageDimensions.
		// Later lines read those fields directly.
		Bounds bmargins = this.getPageMargins();
		
		// pagesize is the printable width. widex is the widest x to the right of the left margin.
		double pagesize = getPageWidth() - bmargins.x - bmargins.y ;
		
		double widex = getWideX() - bmargins.x;    	
		
		// Number of horizontal slices. Example with pagesize 7: widex 7 gives 1, 5 gives 1, and 10
		// gives 2.
		int hpages = (int) ( widex == pagesize ? widex / pagesize : (widex / pagesize)+ 1 );

		DATMemoryRecord record = ( DATMemoryRecord) input.firstElement();
		int recCount = ((Integer)record.getValue()).intValue();
		input.removeElementAt(0);
		// currentPage is set by the caller before this runs, so the progress message shows the
		// 1-based page number.
		progressMessage(MessageFormat.format(RM.getString(R_output.MSG_FORMATTING_PAGE),(currentPage+1)));
		progressValue (0);
		int startCnt = 0;
		String url = "";
		String style = "";
		Bounds bn;
		if( io instanceof DefaultReadWriteStub) //FROM_DESIGN
		{	
			style = ((DefaultReadWriteStub)io).getEngine().getTmplMgr().getBGImageStyle();
			url = ((DefaultReadWriteStub)io).getEngine().getTmplMgr().getBGImageURL();
			bn = ((DefaultReadWriteStub)io).getEngine().getTmplMgr().getBGImageLocation();
		}
		else									//FROM_IMPORT
		{
			style = ((DefaultReadOnlyStub)io).getBGImageStyle();
			url = ((DefaultReadOnlyStub)io).getBGImageURL();
			bn = ((DefaultReadOnlyStub)io).getBGImageLocation();
		}
		if( url != null && !url.trim().equals("") ) {
			//FixME there is no way to understand what type of image it is
			//for sometime lets assume that if it is not a bmp then it is url
			ClassifiedObject wallpaper = new ClassifiedObject(2);

			//adding protocol if not there
			if ( url.indexOf("file://") != -1 || url.indexOf("http://") != -1 || url.indexOf("https://") != -1 || url.indexOf("ftp://") != -1) {
			}
			else
				url = "file:///" + url;

			ImageControl imageControl = null;
			try {
				if ( StaticFuncs.isBmpImage( url ) )
					imageControl = ImageControl.getImageControl(url,"IMAGE:JAVA");
				else
					imageControl = ImageControl.getImageControl(url,"IMAGE:URL");
			}
			catch (Exception ex) {
				imageControl = ImageControl.getImageControl(url,"IMAGE:URL");
			}
			wallpaper.setContents(imageControl);

			Control wallpaperControl = new Control();
			
			// IMG_LOCATION keeps the stored image location. Any other style sizes the image to the
			// full page dimensions.
			if (style.equals("IMG_LOCATION")) {
				wallpaperControl.setType(2);
			}
			else {
				wallpaperControl.setType(3);
				bn = new Bounds(pageMargins.x, pageMargins.width, pageDimensions.width, pageDimensions.height);
			}
			wallpaperControl.setBounds( bn);
			wallpaperControl.setZone(false); 
			wallpaperControl.setObject( wallpaper);
			
			input.insertElementAt(wallpaperControl , 0);
			startCnt = 1;
			recCount = recCount + 1;
		}
		
		Control c = null;
		
		
		if ( splitHorz && hpages > 1 )
		{
			splitPages = true;
			// Slice k covers [k*pagesize, (k+1)*pagesize]. For example, pagesize 7 with two slices
			// gives [0,7] and [7,14].
			double[] pageStartBoundries = new double[hpages];
			double[] pageEndBoundries	= new double[hpages];
			java.util.Vector[] pages = new java.util.Vector[hpages];
			
			for ( int i = 0; i < hpages; i++ ) {
				pageStartBoundries[i] = pagesize * i;
				pageEndBoundries[i] = pageStartBoundries[i] + pagesize;
				pages[i] = new java.util.Vector();
			}

			Bounds b = null;
			double boundEnd = 0.0;
			// The size of input, not the count record, decides how many entries are read, because
			// the wallpaper may have been inserted.
			recCount = input.size();
			int j =0;
			for ( int i = startCnt; i < recCount; i++ )
			{	

				record = ( DATMemoryRecord) input.elementAt(i);
				c = new Control( this.controlTable.getControl( record.getIdIndex(),record.getBoundIndex() ));
			       	
				c.setObject(record.getValue());
				c.setPointer(record.getCurrent());
				c.setBackground( record.getFillColor());
				
				if ( c.getObject() instanceof ClassifiedObject )
				{
					// convert fwd ref to its string format
					ClassifiedObject co = (ClassifiedObject)c.getObject() ;
					
					// A type 4 ClassifiedObject holds a key into the forward reference table, and
					// the control shows the value for that key. A missing key leaves null, because
					// Hashtable.get returns null.
					if ( co.getType() == 4 ) {
						c.setObject( forwardReferenceTable.get(co.getContents())) ;
					}
				}    
				
				Properties p = record.getProperties(); 
				
				if ( p != null && !p.isEmpty() ){
					
					applyProperties( c, record.getProperties() );
				}
				 
				if ( !"XTAB_SECTION_START".equals(c.getObject()) &&
				!"XTAB_SECTION_END".equals(c.getObject())) {
					
					b = c.getBounds();
					boolean asyncGrid = false ;
					if ( c.getObject() instanceof ClassifiedObject && ((ClassifiedObject)c.getObject()).getContents() instanceof AsyncGrid )
						asyncGrid = true ;

					double controlX = b.x ;
					if ( record.getType() != 6 ) // for outerframe position is relative , so end = X + widex but here starting position is also margin.x
						b.width = widex;
					else 
						controlX = b.x - bmargins.x ;
						
					boundEnd = b.x+b.width;
					
					for ( int k = 0; k < hpages; k++ )
					{
						// A control goes into every slice that holds its start or end, or that it
						// spans completely. Async grids go into every slice. The same Control
						// instance is shared by those slices, so changing it affects all of them.
						if  ( ( ( controlX >= pageStartBoundries[k] && controlX <= pageEndBoundries[k] ) ||
							( boundEnd >= pageStartBoundries[k] && boundEnd <= pageEndBoundries[k] ) || ( controlX <= pageStartBoundries[k] && boundEnd >= pageEndBoundries[k] ))||asyncGrid)
						{
							pages[k].addElement( c );
						}
					}
					// Progress is reported every fifth record as 100*i/recCount. For example,
					// record 50 of 200 reports 25.
					if ( j == 5){
						progressValue((int)(( 100 * i)/(float)recCount));
						j = 0;
					}	
				}
				j++;
			}

			//Eval version
			if( Globals.lic != 1 )
			{
				Control c1 = getEvalControl();

				for ( int i = 0; i < pages.length; i++ )
				{
					pages[i].addElement( c1 );
				}
			}
			
			
			// One border control is shared by all slices. record is the last record read in the
			// loop, or the count record when the page had no records.
			if ( getPageBorderStyle() != ACJConstants.L_NONE  ){
				Control pageBorderControl = createPageBorder( record.getCurrent());
				for ( int i = 0; i < pages.length; i++ ){
					pages[i].addElement( pageBorderControl );
				}
			}
			
			for ( int i = 0 ; i < pages.length; i++ )
			{
				
				subPages.addElement( pages[i]);
			}
			progressValue(100);
			return;
		}
		
		
		recCount = input.size();
		// Script actions are keyed "idIndex.printIndex", for example "12.3". They are applied
		// after the record's own properties, so they override them.
		Hashtable htCFActions = io.getFRScriptActions(); 
		for ( int i = startCnt,j=0; i < recCount; i++ )
		{

			record = ( DATMemoryRecord) input.elementAt(i);
			
			c = new Control( this.controlTable.getControl( record.getIdIndex(),record.getBoundIndex() ));
			       	
			c.setObject(record.getValue());
			c.setBackground( record.getFillColor());
			
			if ( c.getObject() instanceof ClassifiedObject )
			{
				// convert fwd ref to its string format
				ClassifiedObject co = (ClassifiedObject)c.getObject() ;
				
				if ( co.getType() == 4 ) {
					c.setObject( forwardReferenceTable.get(co.getContents())) ;
				}
			}    
			
			c.setPointer( record.getCurrent());

			if ( record.getProperties() != null && !record.getProperties().isEmpty() ){
				applyProperties( c, record.getProperties() );
			}
			
			//apply changes for Scripting.
			if ( htCFActions != null && !htCFActions.isEmpty())
			{
				String sKey = String.valueOf(new StringBuffer(String.valueOf(record.getIdIndex())).append(".").append(record.getPrintIndex()));
				java.util.Properties pActionsPerControlID = (java.util.Properties)htCFActions.get(sKey); 
				if ( pActionsPerControlID != null )
					applyProperties(c,pActionsPerControlID);
			}
			
			// replace the record with its control in place
			input.setElementAt( c, i );
			if(j==5)
			{
				progressValue((int)(( 100 * i)/(float)recCount));
				j=0;
			}	
			j++;

		}
		
		//Eval version
		if( Globals.lic == 0 )
			input.addElement( getEvalControl() );

		if ( getPageBorderStyle() != ACJConstants.L_NONE  ){

			Control ctrl =  createPageBorder(record.getCurrent());
			input.addElement( ctrl );
		}

		// The single sub page is input itself, with each record from startCnt on replaced in place
		// by its Control.
		subPages.addElement( input );
		progressValue(100);
	}
	

	/**
	 * @return The selected page, page number p.
	 * @param p The page to get.
	 */
	public java.util.Vector getPage( int p ){

		// Returns the whole, unsplit page. A page that is currently cached as slices is rebuilt.
		if ( this.indexed && (this.dataExtraction != VirtualOutput.PAGE)){
			if( p != currentPage || this.splitPages != false){
				// The wrong page was loaded....
				try 
				{ 
					currentPage = p ;
					getIndexedPage(p);
					
					this.splitPages = false;
				} // try
				catch (Exception e ){ 
					e.printStackTrace();
				} // catch()
			}
		} else {
			if( p != currentPage || this.splitPages != false){
				// The wrong page was loaded....
				try 
				{ 
					currentPage = p ;
					this.createPageControls( io.getPage( p ) , false ) ;
					splitPages = false;
				} // try
				catch (Exception e ){ 
					e.printStackTrace();
				} // catch()
			}
		}
		return (java.util.Vector) subPages.firstElement();
	}

	/**
	 * Load a page into the viewport.
	 * @param p The zero based page number desired.
	 * @param h The index of the sub page of page p to be loaded.
	 * @return A vector pre-loaded with the contents of the page,	ready for rendering.
	 */
	public java.util.Vector getPage( int p , int h ){

		// h must be below the sub page count that loadPage reports for p.
		if (( this.indexed == true ) && ( this.dataExtraction != PAGE)){
			if ( p != currentPage || this.splitPages != false ){
				try {
					this.getIndexedPage( p );
				} catch (Exception e ){
					e.printStackTrace();
				}
			}
		} else {
			
			if(  p != currentPage || this.splitPages != true){
				// The wrong page was loaded....
				try 
				{ 
					currentPage = p ;
					this.createPageControls( io.getPage( p ) , true ) ;
					splitPages = true;
				} // try
				catch (Exception e ){ 
					e.printStackTrace();
				} // catch()
			} // if()
		} // if(.)else
		return (java.util.Vector) subPages.elementAt( h );
	}

	/**
	 * @return The vector of page pointers for this viewer.
	 */
	public java.util.Vector getPagePointers() {
		if ( pagePointers == null )
		{
			pagePointers = io.getPages (); ;
		}
		return pagePointers;
	}

	/**
	 * Show a table of contents over the current viewer.
	 */
	public void showTOC( java.lang.Object preview ){
		
		// The preview is any object with a public no-argument method of this name. Reflection
		// failures are printed, not thrown. The other preview methods below follow the same
		// pattern.
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return;
		}
		Method thisMethod = null;
		
		Class[] parms = new Class[0];
		Object[] parmArr = new Object[0];
		
		try {
			thisMethod = preview.getClass().getMethod("showTOC", parms);
			thisMethod.invoke( preview, parmArr );
		} 
		catch (Exception ex) { ex.printStackTrace();}
	}
	

	/**
	 * Returns a flat linked list representing the TOC for this report.
	 * @return LinkList the serialized TOC for this report, or null if there is none
	 */
	public LinkList getTOC()
	{
		
		if ( this.tocList != null ) return  this.tocList;
		try 
		{ 		
			tocList = io.getTOC();
		} // try
		catch ( Exception e ) 
		{ 
			Globals.debugMessageLN(MessageFormat.format(RM.getString(R_output.DBG_MSG_ERROR_LOADING_TOC), e)); 
			tocList = null;
		} // catch()
		if ( tocList == null || tocList.isEmpty() ) return null;
		return tocList;
	} // getTOC()
	
	// original version of fetchTOC, without comments.
	/**
	 * Fetches a FullTree for the TOC for this viewer.
	 */
	public FullTree fetchTOCOLD( Component cProgress ) {

		// Builds the tree from the flat list in order. Element depths are 1-based and tree levels
		// are 0-based. The progress bar reaches 10 before nodes are added and spreads the
		// remaining 90 over the nodes.
		FullTree ft = new FullTree (cProgress != null);
		
		ft.setExtractor( TOCElement.class, "getValue" , "getPicture" );
	
		ProgressBox pb = null;
		if(  cProgress != null && cProgress.isShowing() ) {
			pb = new ProgressBox( StaticFuncs.getFrameHandle(cProgress) , RM.getString(R_output.MSG_GENERATING_TOC_TITLE), RM.getString(R_output.MSG_CONST_TOC));
			pb.showProgressBox () ;
		}
		
		LinkList ll = getTOC();
		int nNodes = ll != null ? ll.getNodeCount() : 0;
		if ( ll == null || ll.isEmpty() ) 
		{ 	
			if (pb != null ) {
				pb.setCurrent(100);
				pb.disposeProgressBox() ;
			}
			
			return ft;
		}
		if(pb != null)	pb.setCurrent(10);
        
		Image sectionDot = cProgress != null ? ImageBank.getImage("com.obvivio.ereport.output.imgfiles","bluedot.gif") : null ;
		Image groupDot = cProgress != null ? ImageBank.getImage("com.obvivio.ereport.output.imgfiles","reddot.gif") : null ;
		
		// For example, 45 nodes give 2 percent per node.
		float oneslot = (float)(90.0/(double)nNodes);
		
		try 
		{ 
		 // Assert that this deepest element on the list is the root.
		 Node nCurr = ll.getRoot();
		 
		 TOCElement tniParent = null,
		 tni = null;
		 SubTree tempParent = null;
		 
		 int currentDepth = 0;
		 int depth,i=0;
	     
         while (true) 
		 {	
			if(pb != null) pb.setCurrent( 10 + (int)( i * oneslot ) );
			 
			if( nCurr == null ) 
				break;
			
			tni = (TOCElement)nCurr.getObject();
			nCurr = nCurr.getNext();
			tni.setPicture(tni.isSection() ? sectionDot : groupDot );
			
			depth = tni.getDepth(); // is 1 based here...
			if ( tniParent == null )
			{
				ft.addRoot(tni);
				tniParent = tni;
				tempParent = ft.findSubTree( tniParent );
				currentDepth = tempParent.getLevel(); // is 0 based here...
			} // if ( first.. )
			else {
				
				
				// Climbs until the current node's level is no more than the new element's depth.
				// Reaching the main root makes the element a new root.
				for (; currentDepth >= depth+1; currentDepth = tempParent.getLevel() )
				{
					tempParent = tempParent.getParent();//Currently existing Parent
					
					tniParent = (TOCElement)tempParent.getObject();
				}
				  
				if ( tempParent == ft.getMainRoot())
				{
					//It's Mainroot with level 0 
					ft.addRoot(tni);
					tniParent = tni;
					tempParent = ft.findSubTree( tniParent );
					currentDepth = tempParent.getLevel(); // is 0 based here...

				} else {
					//It's Parent with level+1 
					ft.addChild(tniParent,tni );
					tniParent = tni;		  							
					tempParent = ft.findSubTree( tniParent );
					currentDepth = tempParent.getLevel(); // is 0 based here...	
				}
			} // if(..) else
			i++;
		} // while()
		} // try 
		catch ( Exception ex ) 
		{ 
			Globals.traceError(ex);
		} // catch()
        
        if(pb != null) {
			pb.setCurrent( 100 );
			pb.disposeProgressBox();
		}	
		return ft;
	} // fetchTOCOLD(Component)
	
	//---------------------------------------------------------------------------
	//Logic of this method as follows
	//Method runs as recursive and collapse all tree 
	//at first except mainRoot and direct children of it.
	//If any node's level greater than 1 then it's make it's parent to collaps.
	//-----------------------------------------------------------------------------
	
	/**
	 * @param cProgress A status bar for a serializing the table of contents.
	 * @return The FullTree for the table of contents.
	 */
	public FullTree fetchTOC( Component cProgress ){
		
		// initialize the TOC dots. only set the images if displaying On GUI.
		sectionDot = ( cProgress != null ) ? ImageBank.getImage("com.obvivio.ereport.output.imgfiles","bluedot.gif") : null ;
		// sectionDot, groupDot and nNodes are fields because recursiveFetchTOC reads them. They
		// and the static iTOCProgCount are reset on every call, so nNodes is only valid during the
		// build.
		groupDot = ( cProgress != null ) ? ImageBank.getImage("com.obvivio.ereport.output.imgfiles","reddot.gif") : null ;
		
		//Create Main FullTree Object
		FullTree ft = new FullTree (cProgress != null);
		
		ft.setExtractor( TOCElement.class, "getValue" , "getPicture" );
		
		SubTree stRoot = ft.getMainRoot();
		stRoot.setTree(ft);	//To setField in SubTree given by getMainRoot
		
		//Get TOC in Linked List Format
		LinkList llTree = getTOC();
		if ( llTree == null ) return ft;
		//Get no of TOC nodes
		nNodes = llTree.getNodeCount() ;
		// Assert that this deepest element on the list is the root.
		Node nRoot = llTree.getRoot() ;
		iTOCProgCount = 0 ;
		ProgressBox pb = null;
		if(  cProgress != null && cProgress.isShowing() ) {
			pb = new ProgressBox( StaticFuncs.getFrameHandle(cProgress) , RM.getString(R_output.MSG_GENERATING_TOC_TITLE), RM.getString(R_output.MSG_CONST_TOC));
			pb.showProgressBox () ;
		}
		
		//recursively call this method to setField tree		
		recursiveFetchTOC(stRoot,nRoot,pb);
		
		if(	pb != null) {
			pb.setCurrent(100);
			pb.disposeProgressBox() ;
		}
		
		//no. of nodes is not needed anymore
		nNodes = -1 ;
		return ft;
	}
	
	//This method is recursive
	private Node recursiveFetchTOC( SubTree stParent,Node nChild,ProgressBox pb) {
	
		//Assign temp. TOC chil pointers nTempChild,tChild		
		Node nTempChild = nChild;
		// Adds nChild and its following siblings under stParent. A deeper element makes a
		// recursive call under the node just added. Returns the first element shallower than
		// nChild for the caller to handle, or null at the end of the list.
		TOCElement tChild = (TOCElement)nChild.getObject();
		TOCElement tempChild = tChild;
		int progPerc = 0 ;
		//Iterate whilt chil pointer is not null
		while(true){
			if(nTempChild == null)
				return null;
			if(pb != null) {
				iTOCProgCount++ ;
				// Progress is count*100/nNodes. For example, 30 of 120 nodes gives 25. nNodes is
				// set by fetchTOC before the recursion starts.
				progPerc = iTOCProgCount*100/nNodes ;
				pb.setCurrent(progPerc);
			}		
			SubTree stNew=new SubTree();			
			tempChild.setPicture(tempChild.isSection() ? sectionDot : groupDot );
			stNew.setObject(tempChild);			
			stNew.setLevel(stParent.getLevel()+1);
			stParent.addChild(stNew);			
			nTempChild = nTempChild.getNext() ;
			if (nTempChild == null)
				return null;
			else
				tempChild = (TOCElement)nTempChild.getObject();
			//Check if TOC has temp child further if yes set call recursive method for leaner TOC
			if( tempChild.getDepth() > tChild.getDepth() ) {
				nTempChild = recursiveFetchTOC(stNew,nTempChild,pb);
				// Nodes deeper than level 1 are collapsed after their children are added, so only
				// the top level shows expanded.
				if ( stNew.getLevel() > 1 )
					stNew.setExpanded(false);
				//After returning temp child might be changed
				//so again recollect new chil to depth to test
				if (nTempChild == null)
					return null;
				else
					tempChild = (TOCElement)nTempChild.getObject();				
			}
			//Check Temp chil has same depth as we have if yes again recursive to build tree accordingly.
			if( tempChild.getDepth() < tChild.getDepth() ) {
				// Under a parent of depth -1, the shallower element is added as a child here
				// before it is returned.
				if(((TOCElement)stParent.getObject()).getDepth() == -1) {
					stNew=new SubTree();					
					tempChild.setPicture(tempChild.isSection() ? sectionDot : groupDot );
					stNew.setObject(tempChild);			
					stNew.setLevel(stParent.getLevel()+1);
					stParent.addChild(stNew);
				}				
				return nTempChild;
			}						
		}//.. while
		
	}
	
	/**
	 * @return Gets the page orientation of the document.
	 */
	public int getPageOrientation()
	{    
	    // Read from io on every call and never cached.
	    iPageOrientation = io.getPageOrientation() ;
		return iPageOrientation;
	}  
	
	/**
	 * @return The dimensions of the page in inches or metric as designed in the report.
	 */
	public Bounds getPageDimensions()
	{
		if ( this.pageDimensions == null )
			this.pageDimensions = io.getPageDimensions();
		
		return this.pageDimensions;
	}
	
	/**
	 * @return The width of the page in inches or metric as designed in the report.
	 */
	public double getPageWidth()
	{
		if ( this.pageDimensions == null )
		{
			this.pageDimensions = io.getPageDimensions () ;
		}
		return this.pageDimensions.width;
	}
	
	/**
	 * @return The height of the page in inches or metric as designed in the report.
	 */
	public double getPageHeight()
	{
		if ( this.pageDimensions == null ) this.pageDimensions = io.getPageDimensions();
		return this.pageDimensions.height;
	}
	
	/**
	 * @return The width of the page inside the margins of a page.
	 */
	public double getPrintableWidth()
	{
		// For example, width 8.5 with left and right margins of 1 gives 6.5.
		if ( this.pageDimensions == null ) this.pageDimensions = io.getPageDimensions();
		if ( this.pageMargins == null ) this.pageMargins = io.getPageMargins();
		return this.pageDimensions.width - this.pageMargins.x - this.pageMargins.y;
	}
	
	/**
	 * @return The height of the page inside the margins of a page.	
	 */
	public double getPrintableHeight()
	{
		if ( this.pageDimensions == null ) this.pageDimensions = io.getPageDimensions();
		if ( this.pageMargins == null ) this.pageMargins = io.getPageMargins();
		// Height minus the top margin (width) and the bottom margin (height).
		return this.pageDimensions.height - this.pageMargins.width - this.pageMargins.height;
	}
	
	/**
	 * @return The resolution of the page.
	 */
	public double getPageResolution()
	{
		
		if ( this.pageDimensions == null ) this.pageDimensions = io.getPageDimensions();
		// pageDimensions.x holds the resolution, and pageDimensions.y holds the wide x.
		return this.pageDimensions.x;
	}
	
	/**
	 * @return The max additive x coordinate of the controls on the page + the right margin.
	 */
	public double getWideX()
	{
		
		if ( this.pageDimensions == null ) this.pageDimensions = io.getPageDimensions();
		return this.pageDimensions.y;
	}

	/** 
	 * @return The left margin of the page.
	 */
	public double getLeftMargin()
	{
		
		if ( this.pageMargins == null ) this.pageMargins = io.getPageMargins();
		return this.pageMargins.x;
	}
	
	/**
	 * @return The right margin of the page.
	 */
	public double getRightMargin()
	{
		if ( this.pageMargins == null ) this.pageMargins = io.getPageMargins();
		return this.pageMargins.y;
	}
	
	/**
	 * @return The margins of the page.
	 */
	public Bounds getPageMargins()
	{
		// Margins are stored in a Bounds with x as left, y as right, width as top and height as
		// bottom. Every margin reader in this class uses that layout.
		if ( this.pageMargins == null ) this.pageMargins = io.getPageMargins();
		return this.pageMargins;
	}
     
     
	
	/**
	 * @return The border color of the page.
	 */
	public Color getPageBorderColor()
	{
		return this.io.getPageBorderColor();
	}
	
	/**
	 * @return The border style of the page.
	 */
	public int getPageBorderStyle()
	{
		if ( this.pageBorderStyle == -1000) this.pageBorderStyle = io.getPageBorderStyle();
		return this.pageBorderStyle;
	}
	
	/**
	 * Regenerates the report, prompting for the report parameters when needed.
	 * @param preview The GUI connected to the viewer, or null.
	 * @param bUpdate Should the GUI be updated directly.
	 * @return Did the process complete successfully?
	 */
	public boolean regenerate ( java.lang.Object preview , boolean bUpdate  ) throws Exception 
	{
		// The report is only regenerated after parameters are settled. Returning false means it
		// was not regenerated.
		if ( bUpdate == true )
		{
			if ( hasParameters() ) 
			{
				Vector vParms = this.getReportParameters();
				if ( this.promptParams() )
				{	
					Component c = (Component) preview;
					if ( c == null ) 
					{
						// With no preview component and no X11 graphics, no dialog can be shown.
						if ( !ACJEngine.doesX11GfxExist () )
						{
							return false;
						}
						
						// A temporary frame owns the parameter dialog and is disposed once
						// ParmsEntrySheet returns.
						JFrame f = new JFrame();
						f.setTitle( RM.getString( R_output.DLG_RESOLVING_PARAMS_TITLE ));
						f.setVisible( true );
						c = f;
					}
					ParmsEntrySheet pes = new ParmsEntrySheet( StaticFuncs.getFrameHandle(c), vParms );
					if ( c != null && c instanceof JFrame ){
						((JFrame)c).dispose();
					}					
					if ( !pes.isOK ) {
						return false;
					}
					// If prompting is off, the current parameters are passed back unchanged.
					this.setReportParameters( pes.collectParmValues() );
				} else {
					this.setReportParameters( vParms );
				}
					
			} // if ( hasParameters() )
		} // if ( bUpdate == true )
		io.regenerate();
		// Cached page data is cleared after regeneration and page pointers are reloaded
		// immediately. The preview is only renewed when bUpdate is true.
		resetPages();
		pagePointers = io.getPages();
		if ( bUpdate == true )
		{
			renewPage(preview);

		}
		return true;
	} // regenerate ( )

		
	/**
	 * get an encapsulated Properties representing all of template properties.
	 * @return Properties a key->value, int/String->Object based set of properties
	 */
	public Properties getOutputProperties(){
		return outputProperties;
	}

	/**
	 * read the outputProperties from the underlying DAT reader and store them into a more abstract set of properties here.
	 */
	public void readOutputPropertiesFromStub(){
	    outputProperties = io.getOutputProperties();
	}
	
	/**
	 * Does this report have parameters
	 * @return boolean does the report have parameters
	 */
	public boolean hasParameters()
	{
		return io.hasParameters();
	}

	/**
	 * @return The encapsulated parameters for this report.
	 */
	public java.util.Vector getReportParameters()
	{
		
		return io.getReportParameters();
	} // getReportParameters()
		
	/**
	 * When regenerating, prompt the end user for the following parameters before the report is regenerated.
	 */
	public void setReportParameters( java.util.Vector v )
	{
		
		io.setReportParameters( v );
	} // setReportParameters( )

	// -----------------------------------------------------------------------
	// Methods to interface to the client, allowing it to update progress bars,
	// or just indicators in status windows...
	// -----------------------------------------------------------------------
	/**
	 * Provide an interface for external progress bars to be refreshed during the length of a very long operation.
	 */
	public void setProgressInterface( ProgressInterface iprogress ){
		this.iprogress = iprogress;
	} // setProgressInterface( iprogress )


	/**
	 * @return The progressbar for this viewer, if any.
	 */
	public ProgressInterface getProgressInterface(){
		return this.iprogress;
	} // getProgressInterface(
	
	/**
	 * @param s Message to the viewport.
	 */
	protected void progressMessage( String s ){
		if ( this.iprogress != null )
			iprogress.setMessage(s);
	}
	
	/**
	 * @param d Value to the viewport.
	 */
	protected void progressValue( double d ){
		if ( this.iprogress != null )
			iprogress.setValue((int)d);
	}
	
	/**
	 * @param ptrValue The data pointer for the Page border.
	 * @return The data control for the user set page border.
	 */
	protected Control createPageBorder( long ptrValue ){
		Control c = new Control();
		c.bs = getPageBorderStyle();
		c.bc = getPageBorderColor();
		c.background = null;	
		Bounds bmargins = getPageMargins();
		c.bounds = new Bounds(bmargins.x,bmargins.width,getPageWidth()-bmargins.x-bmargins.y,getPageHeight()-bmargins.width-bmargins.height);
		c.setPointer( ptrValue);
		c.setType( 1 );
		return c;
	}

	/**
	 * Creates the preview device for this viewer.
	 */
	public java.lang.Object getPreviewDevice(){
		try {
			// Created by name through the no-argument constructor. Any failure returns null.
			java.lang.Class p = java.lang.Class.forName("com.obvivio.ereport.output.JZ_Preview");
			java.lang.Object preview = p.newInstance();		
			return preview;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}// catch()
	}// getPreviewDevice()
	
	/**
	* @return page number of first page on demand of the report when used in ondemand scenarios.
	*/
	public int getFirstPageOnDemand( )
	{
		return firstPageOnDemand;
	}
	
	/**
	* @return page number of previous page on demand of the report when used in ondemand scenarios.
	*/
	
	public int getPrevPageOnDemand( )
	{
		return prevPageOnDemand;
	}
	
	/**
	* @return page number of current page on demand of the report when used in ondemand scenarios.
	*/
	
	public int getCurrentPageOnDemand( )
	{
		return currentPageOnDemand;
	}
	
	/**
	* @return page number of next page on demand of the report when used in ondemand scenarios.
	*/
	
	public int getNextPageOnDemand( )
	{
		return nextPageOnDemand;
	}
	
	/**
	* @return page number of last page on demand of the report when used in ondemand scenarios.
	*/
	
	public int getLastPageOnDemand( )
	{
		return lastPageOnDemand;
	}
	
	/**
	* @return page on demand URL of the report when used in ondemand scenarios.
	*/
	
	public String getPageOnDemandURL( )
	{
		return pageOnDemandURL;
	}
	
	/**
	* @param url page on demand URL of the report when used in ondemand scenarios.
	*/
	
	public void setPageOnDemandURL( String url )
	{
		pageOnDemandURL = url;
	}
	
	/**
	* @param sTemp : String seperated by comma of all the file names
	* @param vExts : String array containing legal file extensions
	* @return Will check each file name's extension and return list of correct file names of having proper file extensions.
	*/	
 	private String getCorrectFileExtension( String sTemp , String[] vExts )
 	{
 		// Each comma-separated name that does not end in "." plus one of the extensions gets the
 		// first extension appended. The name is lower-cased for the test, so extensions match only
 		// in lower case. For example, "a.htm,b" with {"html","htm"} gives "a.htm,b.html". With no
 		// extensions the result is empty.
 		boolean bExtPresent = false;
 		String retFiles = "";
 		if ( vExts != null && vExts.length > 0 )
 		{
 			StringTokenizer stk = new StringTokenizer( sTemp , ",");
 			while ( stk.hasMoreTokens() )
 			{
 				sTemp = stk.nextToken();
 				bExtPresent = false;
 				for ( int i=0; i<vExts.length; i++ )
 				{
 					if ( sTemp.toLowerCase().endsWith( new StringBuffer().append(".").append(vExts[i]).toString() ) )
 					{
 						bExtPresent = true;
 						break;
 					}
 				}
 				
 				if ( !bExtPresent )
 					sTemp = sTemp + new StringBuffer().append(".").append(vExts[0]).toString();
 					
 				retFiles += sTemp + ",";
 			}
 			retFiles = retFiles.substring(0,retFiles.lastIndexOf(','));
 		}
 		return retFiles;
 	}
    
	/**
	 * Caller keys are merged into outputProperties, except EMAIL_RECIPIENTS, which is always read
	 * from properties. Recipients, SMTP server and sender must be non-blank. At least one of
	 * EMAIL_ATTACHMENTS or EMAIL_REPORTTYPES is required, and a non-empty string EMAIL_ATTACHMENTS
	 * together with report types is rejected.
	 */
	void sendEmail( Properties properties ) throws Exception
	{
		int iTypeMask = 0;
		Vector vFilesAttached = new Vector();
		// Get default email propreties
		readOutputPropertiesFromStub();
			
		// Update email properties, with those sent in
		for (Enumeration e = properties.keys(); e.hasMoreElements();)
		{
			String sKey = (String) e.nextElement();
			if( ( sKey != null ) )
			{	
				Object oValue = properties.get(sKey);
				if ( !sKey.equalsIgnoreCase("EMAIL_RECIPIENTS") )
					outputProperties.put(sKey, oValue);
			}
		}	
		
		// Make sure we have recipients!!!
		Object oRecipients = properties.get("EMAIL_RECIPIENTS");
		// Recipients may be a Vector or a comma-separated String. Any other type passes this
		// check.
		boolean bRecipientsPresent = true ;
		if ( oRecipients == null )
			bRecipientsPresent = false ;
		else if ( oRecipients instanceof Vector )
			bRecipientsPresent = ( ( Vector )oRecipients ).size() > 0 ;
		else if ( oRecipients instanceof String )
			bRecipientsPresent = ( ( String )oRecipients ).trim().length() > 0 ;
		
		if ( !bRecipientsPresent ) 
		{
			throw new RuntimeException( RM.getString( R_output.ERR_RECIPIENTS_NOTSET ));
		}
		
		if ( outputProperties.get("EMAIL_SMTPSERVER") == null || ((String) outputProperties.get("EMAIL_SMTPSERVER")).trim().length() == 0 ) 
		{
			throw new RuntimeException( RM.getString( R_output.ERR_SMTP_NOTSET ));
		}

		// Make sure we have a valid sender!!!
		if ( properties.get("EMAIL_SENDER") == null || ((String)properties.get("EMAIL_SENDER")).trim().length() == 0 ) 
		{
			throw new RuntimeException( RM.getString( R_output.ERR_SENDEREMAIL_NOTSET ));
		}

		// Check if the attachments are specified through client/environment
		if (  properties.get("EMAIL_ATTACHMENTS") == null && properties.get("EMAIL_REPORTTYPES") == null )
		{
			throw new RuntimeException( RM.getString( R_output.ERR_FILESATTACH_REPORTTYPE_NOTSET ));
		}
		else if (  properties.get("EMAIL_ATTACHMENTS") != null && properties.get("EMAIL_REPORTTYPES") != null )
		{
			Object oAttachments = properties.get("EMAIL_ATTACHMENTS");
			if ( oAttachments instanceof String && ( ( String )oAttachments ).length() != 0 )
				throw new RuntimeException( RM.getString( R_output.ERR_FILESATTACH_REPORTTYPE_BOTHSET ));
		}
			
		// values of EMAIL_ATTACHMENTS or EMAIL_REPORTTYPES should not be spceifed both
		// either atachemnts are specified or repository types
		if ( properties.containsKey("EMAIL_REPORTTYPES") )
			iTypeMask = ((Integer)properties.get("EMAIL_REPORTTYPES")).intValue() ;
		else if ( properties.containsKey("EMAIL_ATTACHMENTS") && properties.get("EMAIL_ATTACHMENTS") instanceof Vector )
			vFilesAttached = ( Vector ) properties.get("EMAIL_ATTACHMENTS");
		
		// EMAIL_REPORTTYPES is a bit mask: 1 HTML, 2 PDF, 4 CSV, 8 JOI, 0x10 DHTML, 0x80 XML,
		// 0x200 Excel. For example, 3 attaches HTML and PDF. vFilesAttached and
		// vByteArrayOutputStream are parallel, so name i belongs to stream i. Names come from each
		// format's OUTPUTDESCRIPTOR string, or from a unique name with the EM_ prefix.
		Properties propTemp = null ;
		ByteArrayOutputStream baos = null ;
		Vector vByteArrayOutputStream = new Vector();
		Object obj = null ;
		String sPrefix = "EM_" ;	//used in temp file creation
		String sHtml = null ,sPdf = null ,sDhtml = null ,sCsv = null,sDat = null ,sXml = null , sXls = null;
           
 		StringBuffer sAttachedFileNames = new StringBuffer("");
 		
 		// HTML
 		if ( ( iTypeMask & ACJConstants.HTML ) > 0 ) 
		{
 			boolean bisZip = false;
 			boolean bIsClassified = false;
 			boolean bisToc = false;

 			bIsClassified = hasClassifiedObjects();
 			bisToc = outputProperties.get("HTML_SHOW_TOC") != null ? ((Boolean)outputProperties.get("HTML_SHOW_TOC")).booleanValue() : false ;
			bisZip = outputProperties.get("HTML_ZIPPED_OUTPUT") != null ? ((Boolean)outputProperties.get("HTML_ZIPPED_OUTPUT")).booleanValue() : false ;
			boolean bPreservePageBreak = outputProperties.get("HTML_PRESERVE_PAGE_BREAK") != null ? ((Boolean)outputProperties.get("HTML_PRESERVE_PAGE_BREAK")).booleanValue() : false ;

 			obj = outputProperties.get("HTML_OUTPUTDESCRIPTOR");
 			
	     	if ( obj instanceof  String )
			{
				sHtml = (String)obj ;
				if ( sHtml != null )
				{
     				if ( bisZip )
					{
 						String[] vExts = { RM.getString( R_output.FILEEXT_ZIP ) };
 						sHtml = getCorrectFileExtension( sHtml , vExts );
 					}
 					else
 					{
						String[] vExts = { RM.getString( R_output.FILEEXT_HTML ) , RM.getString( R_output.FILEEXT_HTM ) };
 						sHtml = getCorrectFileExtension( sHtml , vExts );
					} 					
	     		}	     			
	     	} 
			else sHtml = StaticFuncs.getUniqueFile( sPrefix , "html" );
			
			// When the output is not zipped and has a TOC or classified objects, it is sent as
			// several attachments. Otherwise it is one stream. hasClassifiedObjects loads pages,
			// which replaces the currently loaded page.
			if ( !bisZip && ( bisToc || bIsClassified ) )
			{
				propTemp = new Properties();
				
				/**
				 * This property should be INTEGER and required to support any older viewer templates
				 * But in this flow where the file is being generated on-the-fly this is only
				 * a hack to resolve the ClassCast exception
				 */
				propTemp.put( "HTML_PRESERVE_PAGE_BREAK" , new Boolean( bPreservePageBreak ) );
				generateHTMLAttachments( sHtml , bisToc , vByteArrayOutputStream , vFilesAttached , propTemp );
			}
			else
			{
				baos = new ByteArrayOutputStream();
				propTemp = new Properties(); 
				propTemp.put( "HTML_OUTPUTDESCRIPTOR", baos );
				propTemp.put( "HTML_PRESERVE_PAGE_BREAK" , new Boolean( bPreservePageBreak ) );
				propTemp.put( "HTML_ZIPPED_OUTPUT" , new Boolean( bisZip ) );
				propTemp.put( "HTML_SHOW_TOC", new Boolean( bisToc ) );			
				generateHTML( null , propTemp , true );
				
				vFilesAttached.addElement( sHtml );
				vByteArrayOutputStream.addElement( baos );
				// Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
				// when the mail is sent.
				baos.close();
			}
		}

		// PDF
		if ( ( iTypeMask & ACJConstants.PDF ) > 0 )
		{
			boolean bisZip = false ;
			boolean bisToc = false ;
			
			bisToc = outputProperties.get("PDF_SHOW_TOC") != null ? ((Boolean)outputProperties.get("PDF_SHOW_TOC")).booleanValue() : false ;  
			bisZip = outputProperties.get("PDF_ZIPPED_OUTPUT") != null ? ((Boolean)outputProperties.get("PDF_ZIPPED_OUTPUT")).booleanValue() : false ;

			obj = outputProperties.get("PDF_OUTPUTDESCRIPTOR");

			if ( obj instanceof String )
			{
				sPdf = (String)obj ;
				if ( sPdf != null )
				{
					if ( bisZip )
					{
						String[] vExts = { RM.getString( R_output.FILEEXT_ZIP ) };
						sPdf = getCorrectFileExtension( sPdf , vExts );
					}
					else
					{
						String[] vExts = { RM.getString( R_output.FILEEXT_PDF ) };
			    		sPdf = getCorrectFileExtension( sPdf , vExts );
 					}
				}
			}
			else sPdf = StaticFuncs.getUniqueFile( sPrefix , "pdf" );			
 			
			baos = new ByteArrayOutputStream();
			propTemp = new Properties(); 
			propTemp.put( "PDF_OUTPUTDESCRIPTOR", baos );
			propTemp.put("PDF_MAXIDS", new Integer(256*1024));
			propTemp.put("PDF_MAXPAGE", new Integer(16*1024));
			propTemp.put("PDF_MAXCONTENTS", new Integer(16*1024));
			propTemp.put("PDF_BUFFERSIZE",new Integer(64*1024));
			propTemp.put( "PDF_ZIPPED_OUTPUT" , new Boolean( bisZip ) );
			propTemp.put( "PDF_SHOW_TOC", new Boolean( bisToc ) );
			generatePDF( null , propTemp , true );
			
			vFilesAttached.addElement( sPdf );
			vByteArrayOutputStream.addElement( baos );
			baos.close();
		}
		 
		// DHTML
		if ( ( iTypeMask & ACJConstants.DHTML ) > 0 )
		{			
			boolean bisZip = false;
			boolean bIsClassified = false;
			boolean bisToc = false;
				
			bIsClassified = hasClassifiedObjects();
			bisToc = outputProperties.get("DHTML_SHOW_TOC") != null ? ((Boolean)outputProperties.get("DHTML_SHOW_TOC")).booleanValue() : false;

			bisZip = outputProperties.get("DHTML_ZIPPED_OUTPUT") != null ? ((Boolean)outputProperties.get("DHTML_ZIPPED_OUTPUT")).booleanValue() : false; 
			boolean bPreservePageBreak = outputProperties.get("DHTML_PRESERVE_PAGE_BREAK") != null ? ((Boolean)outputProperties.get("DHTML_PRESERVE_PAGE_BREAK")).booleanValue() : false;
			
			String sBrowser = outputProperties != null ? (String)outputProperties.get("DHTML_TARGET_BROWSER") : "IE";
			
			obj = outputProperties.get("DHTML_OUTPUTDESCRIPTOR");
			if ( obj instanceof String )
			{
				sDhtml = (String) obj ;	
				if( sDhtml != null ) 
				{
					if (bisZip)
					{
						String []vExts = {RM.getString(R_output.FILEEXT_ZIP)};			
						sDhtml =  getCorrectFileExtension(sDhtml,vExts);
					}
					else
					{
						 String []vExts = {RM.getString(R_output.FILEEXT_HTML),RM.getString(R_output.FILEEXT_HTM)};			
 					    sDhtml =  getCorrectFileExtension(sDhtml,vExts);
					}
				}
			}
			else sDhtml = StaticFuncs.getUniqueFile( sPrefix , "html" );
 			
 			baos = new ByteArrayOutputStream(); 
			if( !bisZip && ( bisToc || bIsClassified ) )
			{
				propTemp = new Properties();
 				propTemp.put("DHTML_TARGET_BROWSER", sBrowser );
 				propTemp.put( "DHTML_PRESERVE_PAGE_BREAK" , new Boolean( bPreservePageBreak ) );
 				generateDHTMLAttachments( sDhtml , bisToc , vByteArrayOutputStream , vFilesAttached , propTemp );
			}
			else
			{
				propTemp = new Properties(); 
				propTemp.put("DHTML_OUTPUTDESCRIPTOR",baos);
				propTemp.put( "DHTML_PRESERVE_PAGE_BREAK" , new Boolean( bPreservePageBreak ) );
				propTemp.put("DHTML_TARGET_BROWSER", sBrowser);
 				propTemp.put("DHTML_ZIPPED_OUTPUT",new Boolean(bisZip));
					
				generateDHTML( null , propTemp , true );      
				
				vFilesAttached.addElement( sDhtml );
				vByteArrayOutputStream.addElement( baos );
				baos.close();
	 		}		
	    }		
		
		// CSV
		if ( ( iTypeMask & ACJConstants.CSV ) > 0 )
		{
			obj = outputProperties.get("CSV_OUTPUTDESCRIPTOR");
			if ( obj instanceof  String )
			{
				sCsv = (String)obj ;	
			}
			else sCsv = StaticFuncs.getUniqueFile( sPrefix , "csv" );			
	     
			baos = new ByteArrayOutputStream();
			propTemp = new Properties(); 
			propTemp.put( "CSV_OUTPUTDESCRIPTOR" , baos );
			propTemp.put( "CSV_SEPARATOR" , ",");
			propTemp.put( "CSV_TEXTQUALIFIER" , "\"" );
			String sCSVEnc = outputProperties.get("CSV_ENCODING") != null ? (String)outputProperties.get("CSV_ENCODING") : "";
			propTemp.put( "CSV_ENCODING" , sCSVEnc );
			boolean bPreserveLineBreaks = outputProperties.get("CSV_PRESERVE_LINEBREAKS") != null ? ((Boolean)outputProperties.get("CSV_PRESERVE_LINEBREAKS")).booleanValue() : true;
			propTemp.put( "CSV_PRESERVE_LINEBREAKS", new Boolean( bPreserveLineBreaks ) );
			boolean bPreservePageBreaks = outputProperties.get("CSV_PRESERVE_PAGEBREAKS") != null ? ((Boolean)outputProperties.get("CSV_PRESERVE_PAGEBREAKS")).booleanValue() : true;			
			propTemp.put( "CSV_PRESERVE_PAGEBREAKS", new Boolean( bPreservePageBreaks) );

			generateCSV( null, propTemp , true );
          		
			vFilesAttached.addElement( sCsv );
			vByteArrayOutputStream.addElement( baos );
			baos.close();
		}
		
		// JOI
		if ( ( iTypeMask & ACJConstants.JOI ) > 0 )
		{
			obj = outputProperties.get("JOI_OUTPUTDESCRIPTOR");
			if ( obj instanceof  String )
			{
				sDat = (String)obj ;		
				if( sDat != null ) 
				{
					 String[] vExts = { RM.getString( R_output.FILEEXT_JOI ) };
					 sDat = getCorrectFileExtension( sDat , vExts );		 	
				}
			}
			else sDat = StaticFuncs.getUniqueFile( sPrefix , "joi" );			
			      
			baos = new ByteArrayOutputStream();
			propTemp = new Properties(); 
			propTemp.put( "JOI_OUTPUTDESCRIPTOR" , baos );
			
			generateJOI( propTemp );
		
			vFilesAttached.addElement( sDat );
			vByteArrayOutputStream.addElement( baos );
			baos.close();
			
		}
		
		// XML
		if ( ( iTypeMask & ACJConstants.XML ) > 0 )
		{
			obj = outputProperties.get("XML_OUTPUT_DESCRIPTOR");
			if(obj instanceof  String)
			{
				sXml =  (String)obj ;	
			}
			else sXml = StaticFuncs.getUniqueFile( sPrefix , "xml" );			
			
			baos = new ByteArrayOutputStream();
			propTemp = new Properties(); 
			propTemp.put("XML_OUTPUT_DESCRIPTOR",baos);
    
			generateXML( null , propTemp );
			
			vFilesAttached.addElement( sXml );		
			vByteArrayOutputStream.addElement( baos );
			baos.close();
		}
		
		// Excel
		if ( ( iTypeMask & ACJConstants.EXCEL ) > 0 )
		{
			boolean bisZip = outputProperties.get("EXCEL_ZIPPED_OUTPUT") != null ? ((Boolean)outputProperties.get("EXCEL_ZIPPED_OUTPUT")).booleanValue() : false;
			boolean bPreservePageBreaks = outputProperties.get("EXCEL_PRESERVE_PAGE_BREAK") != null ? ((Boolean)outputProperties.get("EXCEL_PRESERVE_PAGE_BREAK")).booleanValue() : true;
			obj = outputProperties.get( "EXCEL_OUTPUTDESCRIPTOR" );

			if ( obj instanceof  String )
			{
				sXls =  ( String )obj ;
				if(sXls != null) 
				{
					if (bisZip)
					{
						String []vExts = {RM.getString(R_output.FILEEXT_ZIP)};			
						sXls =  getCorrectFileExtension(sXls,vExts);
					}
					else
					{
						String []vExts = {RM.getString(R_output.FILEEXT_XLS)};			
						sXls =  getCorrectFileExtension(sXls,vExts);
					}
				}
			}
			else sXls = StaticFuncs.getUniqueFile( sPrefix , "xls" );			
					
			baos = new ByteArrayOutputStream(); 
			propTemp = new Properties(); 
			propTemp.put("EXCEL_OUTPUTDESCRIPTOR",baos);
			propTemp.put("EXCEL_ZIPPED_OUTPUT", new Boolean(bisZip));
			propTemp.put("EXCEL_PRESERVE_PAGE_BREAK", new Boolean(bPreservePageBreaks));
			generateExcel( null, propTemp , true );						
					
			vFilesAttached.addElement( sXls );		
			vByteArrayOutputStream.addElement( baos );
			baos.close();
		} 	
			
		// Hook up to a mailer and send the email.
		int i;
		// Names are joined with ", ", for example "a.pdf, b.csv", and written back into the
		// caller's properties.
		if ( vFilesAttached.size() > 0 )
		{
		for( i=0; i < vFilesAttached.size()-1; i++ )
			sAttachedFileNames.append(((String)vFilesAttached.elementAt(i))+ ", ");
		sAttachedFileNames.append( ((String)vFilesAttached.elementAt(i)));
		properties.put("EMAIL_ATTACHMENTS",sAttachedFileNames.toString());
		}
	
		EMailSender es = new EMailSender(( String ) outputProperties.get("EMAIL_SMTPSERVER"));
		// With no generated streams, only the attachment names are passed.
		if ( vByteArrayOutputStream.size() == 0 )
		{
			
			es.send(( String ) outputProperties.get("EMAIL_SENDER"),
					properties.get("EMAIL_RECIPIENTS") instanceof java.util.Vector ? (java.util.Vector)properties.get("EMAIL_RECIPIENTS") : StaticFuncs.convertStringToVector((String)properties.get("EMAIL_RECIPIENTS")),
					( String ) outputProperties.get("EMAIL_SUBJECT"),
					( String ) outputProperties.get("EMAIL_NOTES"),
					StaticFuncs.convertStringToVector((String)properties.get("EMAIL_ATTACHMENTS")),
					null);
		}
		else
		{
			es.send(( String ) outputProperties.get("EMAIL_SENDER"),
				properties.get("EMAIL_RECIPIENTS") instanceof java.util.Vector ? (java.util.Vector)properties.get("EMAIL_RECIPIENTS") : StaticFuncs.convertStringToVector((String)properties.get("EMAIL_RECIPIENTS")),
				( String ) outputProperties.get("EMAIL_SUBJECT"),
				( String ) outputProperties.get("EMAIL_NOTES"),
				StaticFuncs.convertStringToVector((String)properties.get("EMAIL_ATTACHMENTS")),
				vByteArrayOutputStream);
		}
	}// sendEmail()

	/**
	 * For some sort of tool bar in the Java Viewport
	 * @param preview The viewport to work on
	 * @param htIcons The icons to deal with
	 * @param vRemoveIcons What is to be removed...
	 */
	public void updateToolbar( java.lang.Object preview, java.util.Hashtable htIcons, java.util.Vector vRemoveIcons )
	{
		// There are 17 toolbar slots, all visible at first. Every name in vRemoveIcons must be a
		// key of htIcons, and its int[] holds slot indexes below 17 to hide.
		boolean[] baVis = new boolean[17];
		for (int i=0; i<baVis.length; i++)
			baVis[i] = true;
		for (int i=0; i<vRemoveIcons.size(); i++)
		{
			String sIcon = (String)vRemoveIcons.elementAt(i);
			int[] ia = (int[])htIcons.get(sIcon);
			for (int j=0; j<ia.length; j++)
				baVis[ia[j]] = false;
		}
		try
		{
			java.lang.Class clPreview = preview.getClass();
			java.lang.Class[] parms = new java.lang.Class[] { baVis.getClass() };
			Object[] args = new Object[] { baVis };
			// getDeclaredMethod only searches the preview's own class, unlike the getMethod
			// lookups elsewhere, which also find inherited public methods.
			Method m = clPreview.getDeclaredMethod("setTBIconVisibility", parms);
			m.invoke (preview, args);
		}
		catch( Exception ex ){	ex.printStackTrace();	}
	}// updateToolbar(Object,Hashtable,Vector)

	/**
	 * For some sort of tool bar in the Java Viewport
	 * @param preview The viewport to work on
	 * @param sName The name of the toolbar control to remove
	 */	 
	public void removeToolbarControl( java.lang.Object preview, String sName )
	{
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return;
		}
		Method m = null;
			
		Class[] caParms = new java.lang.Class[] { Object.class };
		Object[] oaParms = new Object[] { sName };

		try {
			// The preview's method must take a single Object parameter.
			m = preview.getClass ().getMethod ("removeToolbarControl", caParms);
			m.invoke( preview, oaParms );
		} 
		catch (Exception ex) { ex.printStackTrace();}
	}
	
	/**
	 * Creates the preview device for this viewer and updates its toolbar.
	 */
	public java.lang.Object getPreviewDevice(java.util.Hashtable htIcons,java.util.Vector vRemoveIcons){
		try {
			java.lang.Class p = java.lang.Class.forName("com.obvivio.ereport.output.JZ_Preview");
			java.lang.Object preview = p.newInstance();
			
			updateToolbar(preview,htIcons,vRemoveIcons);
			
			
			return preview;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}// catch()
	}// getPreviewDevice()
	
	/**
	 * Method to set the URL of the source document of this particular client's viewer.
	 */
	public void setURLSource ( URL uD ) throws Exception
	{ 
		// Each source setter wraps its reader in a DefaultReadOnlyStub and clears cached page data
		// through setIOInterface.
		setIOInterface( new DefaultReadOnlyStub( new URLDATReader ( uD ) ) );
	}
	
	/**
	 * Method to set an {@link InputStream} as the source for this particular client's viewer.
	 */
	public void setStreamSource ( InputStream JOIInputStream ) throws Exception
	{ 
		setIOInterface( new DefaultReadOnlyStub( new StreamDATReader ( JOIInputStream )) );
	}
	
	/**
	 * Method to set a {@link File} as the source for this particular client's viewer.
	 */
	public void setFileSource ( File fD ) throws Exception
	{ 
		setIOInterface( new DefaultReadOnlyStub ( new FileDATReader ( fD )) );
	}
	
	/**
	 * Generates the PDF output.
	 * @param properties report parameters that can be appended to or overwritten here.
	 * @throws java.lang.Exception onerous error or application level exceptions.
	 * @return always false.
	 */
	boolean generatePDF( ProgressInterface pi , Properties properties , boolean bCalledFromClient ) throws Exception
	{		
		
		// Get default report propreties
		readOutputPropertiesFromStub();
		
		// Update report properties, with those sent in
		for (Enumeration e=properties.keys(); e.hasMoreElements(); ){
			String sKey = (String) e.nextElement();
			// Defaults are reloaded from the stub first. Only caller keys with this format's
			// prefix override them, and other keys are ignored. The same rule holds for each
			// generator below.
			if ( sKey.startsWith("PDF_") )
			{
				Object oValue = properties.get(sKey);
				outputProperties.put(sKey, oValue);
			}
		}
		
		// Set appropriate properties
		
		if ( !outputProperties.containsKey("PDF_BUFFERSIZE") )
			outputProperties.put("PDF_BUFFERSIZE", new Integer( 65536 ));
				
		Class c = java.lang.Class.forName( "com.obvivio.ereport.output.OD_PDF" );
		IOutputFormat iof = (IOutputFormat)c.newInstance();
		Vector vPages = new Vector();
		
		// Page on demand: the page list holds the current page as a string only when it is 0 or
		// more. The -1 values for first, previous, next and last are passed through unchanged.
		if ( currentPageOnDemand >= 0 ) {
			vPages.addElement( String.valueOf( currentPageOnDemand ) );
		}
		
		if ( pageOnDemandURL == null ) pageOnDemandURL = "";
		outputProperties.put("PDF_PAGES", vPages);
		outputProperties.put("PDF_PAGEONDEMAND_URL", pageOnDemandURL );
		
		outputProperties.put("PDF_FIRST_PAGEONDEMAND", new Integer(firstPageOnDemand ));
		outputProperties.put("PDF_PREV_PAGEONDEMAND", new Integer(prevPageOnDemand ));
		outputProperties.put("PDF_NEXT_PAGEONDEMAND", new Integer(nextPageOnDemand ));
		outputProperties.put("PDF_LAST_PAGEONDEMAND", new Integer(lastPageOnDemand ));
		iof.generate(this, pi, outputProperties);

		return false;
	} // generatePDF()
	
	
	/**
	 * Generates the HTML output.
	 * @param properties report parameters that can be appended to or overwritten here.
	 * @throws Exception onerous error or application level exceptions.
	 * @return boolean did everything validate and was completed successfully.
	 */
	boolean generateHTML( ProgressInterface pi , Properties properties , boolean bCalledFromClient ) throws Exception
	{
		
		Class c = java.lang.Class.forName( "com.obvivio.ereport.output.OD_HTML" );
	
		IOutputFormat iof = (IOutputFormat)c.newInstance();
 		
 		// Get default report propreties
		readOutputPropertiesFromStub();
		
		// Update report properties, with those sent in
		for (Enumeration e=properties.keys(); e.hasMoreElements(); ){
			String sKey = (String) e.nextElement();
			if ( sKey.startsWith("HTML_") )
			{
				Object oValue = properties.get(sKey);
				outputProperties.put(sKey, oValue);
			}
		}
		
		// Set appropriate properties
		
		if ( bCalledFromClient )
			outputProperties.put("HTML_FORCEGUI", new Boolean( true ));
		else
			outputProperties.put("HTML_FORCEGUI", new Boolean( false ));
		// The TOC background defaults to white, and the default stays in the field for later
		// calls.
		if ( this.TOCBackground == null ) this.TOCBackground = Color.white;
		
		if ( !outputProperties.containsKey("HTML_HORIZONTAL_SPACING") )
			outputProperties.put("HTML_HORIZONTAL_SPACING", new Boolean( false));
		if ( !outputProperties.containsKey("HTML_BUFFERSIZE") )
			outputProperties.put("HTML_BUFFERSIZE", new Integer( 65536 ));
		
		outputProperties.put("HTML_TOC_BACKGROUND", this.TOCBackground );
		
		Vector vPages = new Vector();
		if ( currentPageOnDemand >= 0 )
		{
			vPages.addElement( String.valueOf( currentPageOnDemand ) );
		}		
		if ( pageOnDemandURL == null ) pageOnDemandURL = "";
		outputProperties.put( "HTML_PAGES", vPages );
		outputProperties.put( "HTML_PAGEONDEMAND_URL", pageOnDemandURL );
		
		outputProperties.put("HTML_FIRST_PAGEONDEMAND", new Integer(firstPageOnDemand ));
		outputProperties.put("HTML_PREV_PAGEONDEMAND", new Integer(prevPageOnDemand ));
		outputProperties.put("HTML_NEXT_PAGEONDEMAND", new Integer(nextPageOnDemand ));
		outputProperties.put("HTML_LAST_PAGEONDEMAND", new Integer(lastPageOnDemand ));		
		
		iof.generate( this , pi , outputProperties );
		
		return true;

	}
	/**
	 * Creates The Dynamic HTML file from the template.
	 * if bCalledFromClient is TRUE then DHTML_FORCEGUI is set
	 * @param pi ProgressInterface
	 * @param properties: Properties For DHTML
	 * @param bCalledFromClient: If called from Client
	 * @return boolean
	 */
	boolean generateDHTML( ProgressInterface pi , Properties properties , boolean bCalledFromClient ) throws Exception
	{
		
		Class c = java.lang.Class.forName( "com.obvivio.ereport.output.OD_DHTML" );
		IOutputFormat iof = (IOutputFormat)c.newInstance();
 		
 		// Get default report propreties
		readOutputPropertiesFromStub();
		
		// Update report properties, with those sent in
		for (Enumeration e=properties.keys(); e.hasMoreElements(); ){
			String sKey = (String) e.nextElement();
			if ( sKey.startsWith("DHTML_") )
			{
				Object oValue = properties.get(sKey);
				outputProperties.put(sKey, oValue);
			}
		}
		
		// Set appropriate properties
		
		if ( bCalledFromClient )
			outputProperties.put("DHTML_FORCEGUI", new Boolean( true ));
		else
			outputProperties.put("DHTML_FORCEGUI", new Boolean( false ));
		if ( this.TOCBackground == null ) this.TOCBackground = Color.white;
		
		if ( !outputProperties.containsKey("DHTML_HORIZONTAL_SPACING") )
			outputProperties.put("DHTML_HORIZONTAL_SPACING", new Boolean( false));
		if ( !outputProperties.containsKey("DHTML_BUFFERSIZE") )
			outputProperties.put("DHTML_BUFFERSIZE", new Integer( 65536 ));
		
		outputProperties.put("DHTML_TOC_BACKGROUND", this.TOCBackground );
		
		Vector vPages = new Vector();
		if ( currentPageOnDemand >= 0 ) 
		{
			vPages.addElement( String.valueOf( currentPageOnDemand ) );
		}		
		
		if ( pageOnDemandURL == null ) pageOnDemandURL = "";
		outputProperties.put( "DHTML_PAGES", vPages );
		outputProperties.put( "DHTML_PAGEONDEMAND_URL", pageOnDemandURL );
		
		outputProperties.put("DHTML_FIRST_PAGEONDEMAND", new Integer(firstPageOnDemand ));
		outputProperties.put("DHTML_PREV_PAGEONDEMAND", new Integer(prevPageOnDemand ));
		outputProperties.put("DHTML_NEXT_PAGEONDEMAND", new Integer(nextPageOnDemand ));
		outputProperties.put("DHTML_LAST_PAGEONDEMAND", new Integer(lastPageOnDemand ));		
		
		iof.generate( this , pi , outputProperties );
				
		return true;

	}
	
	
	/**
	 * Writes the JOI data of the report.
	 * @param propTemp report parameters that can be appended to or overwritten here.
	 * @throws Exception onerous error or application level exceptions.
	 * @return false if there was no data, true otherwise.
	 */
	public boolean generateJOI( Properties propTemp ) throws Exception
	{

 		// Get default report propreties
		readOutputPropertiesFromStub();

		// Returns false without touching the descriptor when there is no data.
		byte[] b = io.getOutputBytes();
		if ( b == null ) return false;
		
		// A descriptor in propTemp takes precedence over the stub's.
		if ( propTemp.containsKey("JOI_OUTPUTDESCRIPTOR") )
			outputProperties.put("JOI_OUTPUTDESCRIPTOR", propTemp.get("JOI_OUTPUTDESCRIPTOR"));
			
		Object obj = outputProperties.get("JOI_OUTPUTDESCRIPTOR");
		if ( obj instanceof  String )
		{
			String s = (String)obj;
			// The file is deleted first because RandomAccessFile in "rw" mode does not truncate,
			// so a longer old file would keep stale trailing bytes.
			StaticFuncs.deleteIfExists( s );
			RandomAccessFile raf = new RandomAccessFile ( s, "rw" );
			raf.write (b);
			raf.close ();
		}
		else 
		{
			// Any descriptor that is not a String must be a ByteArrayOutputStream.
			ByteArrayOutputStream baos = (ByteArrayOutputStream) obj;
			baos.write (b);
			baos.close ();
		}

		return true;
	}
	
	/**
	 * Generates the CSV output.
	 * @param properties report parameters that can be appended to or overwritten here.
	 * @throws java.lang.Exception onerous error or application level exceptions.
	 * @return boolean did everything validate and was completed successfully.
	 */
	final boolean generateCSV( ProgressInterface pi , Properties properties , boolean bCalledFromClient ) throws Exception
	{
		
		Class c = java.lang.Class.forName( "com.obvivio.ereport.output.OD_CSV" );
		IOutputFormat iof = (IOutputFormat)c.newInstance();
		
 		// Get default report propreties
		readOutputPropertiesFromStub();
		
		// Update report properties, with those sent in
		for (Enumeration e=properties.keys(); e.hasMoreElements(); ){
			String sKey = (String) e.nextElement();
			if ( sKey.startsWith("CSV_") )
			{
				Object oValue = properties.get(sKey);
				outputProperties.put(sKey, oValue);
			}
		}
		
		
		iof.generate( this , pi , outputProperties );
		return true;
	}

	/**
	 * Generates the Excel output.
	 * @param properties report parameters that can be appended to or overwritten here.
	 * @throws java.lang.Exception onerous error or application level exceptions.
	 * @return boolean did everything validate and was completed successfully.
	 */
	final boolean generateExcel( ProgressInterface pi , Properties properties , boolean bCalledFromClient ) throws Exception
	{	
		
 		// Get default report propreties
		readOutputPropertiesFromStub();
		
		StringBuffer sbClassName = new StringBuffer("com.obvivio.ereport.output.OD_Excel");
				
		// EXCEL_MAINTAIN_PREVIEW selects the older Excel output class
		Object o5SP2 = properties.get( "EXCEL_MAINTAIN_PREVIEW" );
		// The value must be a Boolean. true keeps OD_Excel, while false or absent loads
		// OD_ExcelNew.
		boolean b5SP2 = o5SP2==null?false:((Boolean)o5SP2).booleanValue();
		if( !b5SP2 ) sbClassName.append("New");
	 														
			Class c = java.lang.Class.forName( sbClassName.toString() );
			IOutputFormat iof = (IOutputFormat)c.newInstance();

			// Update report properties, with those sent in
			for (Enumeration e=properties.keys(); e.hasMoreElements(); ){
				String sKey = (String) e.nextElement();
				if ( sKey.startsWith("EXCEL_") )
				{
					Object oValue = properties.get(sKey);
					outputProperties.put(sKey, oValue);
				}
			}
			iof.generate( this , pi , outputProperties );
			return true;
	}//generateExcel(ProgressInterface, Properties)

	/**
	 * @return the template name in design mode, otherwise null.
	 */
	String getTemplateName(){
		if ( io instanceof DefaultReadWriteStub )
			return ((DefaultReadWriteStub)io).getEngine().getTmplMgr().getTemplateName();
		else return null;
	}// getTemplateName()
	
	/**
	 * Code to add native printing capabilities to the engine
	 * @throws java.lang.Exception onerous error or application level exceptions.
	 * @return The PrinterJob handle that will be used to present full feature printing support, null upon error
	 */
	public PrinterJob printReport( ProgressInterface pi , Properties properties , boolean bCalledFromClient ) throws Exception
	{
		Class c = java .lang.Class.forName( "com.obvivio.ereport.output.OD_Printer" );
		IOutputFormat iof = (IOutputFormat)c.newInstance();
 		
 		// Get default report propreties
		readOutputPropertiesFromStub();

		// The resolution settings go in before caller keys, so PRINTER_ keys from properties
		// override them.
		outputProperties.put("PRINTER_SHOW_RESOLUTION_DIALOG", new Boolean( showResolutionDlg ));
		outputProperties.put("PRINTER_RESOLUTION", new Double( fixedResolution ));

		// Update report properties, with those sent in
		for (Enumeration e=properties.keys(); e.hasMoreElements(); ){
			String sKey = (String) e.nextElement();
			if ( sKey.startsWith("PRINTER_") )
			{
				 Object oValue = properties.get(sKey);
				 outputProperties.put(sKey, oValue);
			}
		}
		// silentPrint records the caller's choice and defaults to false.
		if (( ! outputProperties.containsKey("PRINTER_SILENT_PRINTING") ) ) {
				silentPrint = false;
		} else {
				  silentPrint = ((java.lang.Boolean)outputProperties.get("PRINTER_SILENT_PRINTING")).booleanValue();
		}

		// Set appropriate properties
		if ( ! outputProperties.containsKey("PRINTER_PRESERVE_PRINTERJOB") )
			outputProperties.put("PRINTER_PRESERVE_PRINTERJOB", new Boolean ( false ) );
		if( ! outputProperties.containsKey("PRINTER_SHOWRESOLUTION_DIALOG") )
			outputProperties.put("PRINTER_SHOWRESOLUTION_DIALOG", new Boolean ( false ) );
		if( ! outputProperties.containsKey("PRINTER_FORCEGUI") )
			outputProperties.put("PRINTER_FORCEGUI", new Boolean(false) );
		
		// The generator's result is returned as the PrinterJob, and may be null.
		Object oExternalPrintJob = iof.generate( this , pi , outputProperties );

		return (PrinterJob)oExternalPrintJob;
	}// printReport( ProgressInterface, Properties )
	 
	/**
	 * Provides the point of contact for a GUI owner of this particular client's viewer to set the resoution of the printed media
	 * in which it is to be printed.
	 */
	public void setPrinterResolution ( boolean showDialog , double resolution )
	{
		showResolutionDlg = showDialog;
		fixedResolution = resolution;
	}
	
	/**
	 * Return the Printer resolution.
	 */
	public double getPrinterResolution ()
	{
		return fixedResolution;
	}

	/**
	 * Asks the preview device to renew its current page.
	 */
	public void renewPage( java.lang.Object preview ){
		
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return;
		}
		Method thisMethod = null;
		
		Class[] parms = new Class[0];
		Object[] parmArr = new Object[0];
		
		try {
			thisMethod = preview.getClass().getMethod("renewPage", parms);
			thisMethod.invoke( preview, parmArr );
		} 
		catch (Exception ex) { ex.printStackTrace();}
	}

	/**
	 * @return The zoom of the preview device, or -1.
	 */
	public int getZoom( java.lang.Object preview ){
		
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return -1;
		}
		Method thisMethod = null;
		int retval = -1;
		
		Class[] parms = new Class[0];
		Object[] parmArr = new Object[0];
		
		try {
			thisMethod = preview.getClass().getMethod("getZoom", parms);
			// The preview's getZoom must return an Integer. Any failure leaves -1.
			retval = ((Integer) thisMethod.invoke( preview, parmArr )).intValue();
		} 
		catch (Exception ex) { ex.printStackTrace();}
		return retval;
	}

	/**
	 * Sets the zoom of the preview device.
	 */
	public void setZoom( java.lang.Object preview, int i ){
		
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return;
		}
		Method thisMethod = null;
		
		Class[] parms = new Class[] { int.class };
		Object[] parmArr = new Object[] { new Integer( i ) };
		
		try {
			thisMethod = preview.getClass().getMethod("setZoom", parms);
			thisMethod.invoke( preview, parmArr );
		} 
		catch (Exception ex) { ex.printStackTrace();}
	}

	/**
	 * Sets the background color of the TOC on the preview device.
	 */
	public void setBackgroundTOC( java.lang.Object preview, Color bg ){
		
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return;
		}
		Method thisMethod = null;
		
		// The lookup uses bg's runtime class, so a Color subclass searches for a method taking
		// that subclass. A null bg fails before the try.
		Class[] parms = new Class[] { bg.getClass() };
		Object[] parmArr = new Object[] { bg };
		
		try {
			thisMethod = preview.getClass().getMethod("setBackgroundTOC", parms);
			thisMethod.invoke( preview, parmArr );
		} 
		catch (Exception ex) { ex.printStackTrace();}
	}

	/**
	 * Shows the toolbar of the preview device.
	 */
	public void showToolbar( java.lang.Object preview ){
		
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return;
		}
		Method thisMethod = null;
		
		Class[] parms = new Class[0];
		Object[] parmArr = new Object[0];
		
		try {
			thisMethod = preview.getClass().getMethod("showToolbar", parms);
			thisMethod.invoke( preview, parmArr );
		} 
		catch (Exception ex) { ex.printStackTrace();}
	}

	/**
	 * Hides the toolbar of the preview device.
	 */
	public void hideToolbar( java.lang.Object preview ){
		
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return;
		}
		Method thisMethod = null;
		
		Class[] parms = new Class[0];
		Object[] parmArr = new Object[0];
		
		try {
			thisMethod = preview.getClass().getMethod("hideToolbar", parms);
			thisMethod.invoke( preview, parmArr );
		} 
		catch (Exception ex) { ex.printStackTrace();}
	}

	/**
	 * @return The total pages of the preview device, or -1.
	 */
	public int getTotalPages( java.lang.Object preview ){
		
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return -1;
		}
		Method thisMethod = null;
		int retval = -1;
		
		Class[] parms = new Class[0];
		Object[] parmArr = new Object[0];
		
		try {
			thisMethod = preview.getClass().getMethod("getTotalPages", parms);
			retval = ((Integer) thisMethod.invoke( preview, parmArr )).intValue();
		} 
		catch (Exception ex) { ex.printStackTrace();}
		return retval;
	}

	/**
	 * Sets the page and sub page shown by the preview device.
	 */
	public boolean setPage( java.lang.Object preview, int i, int j ){
		
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return false;
		}
		Method thisMethod = null;
		
		Class[] parms = new Class[] { int.class, int.class };
		Object[] parmArr = new Object[] { new Integer( i ), new Integer( j ) };
		
		try {
			thisMethod = preview.getClass().getMethod("setPage", parms);
			return ((Boolean) thisMethod.invoke( preview, parmArr )).booleanValue();
		} 
		catch (Exception ex) { ex.printStackTrace();}
		return false;
	}

	/**
	 * Moves the preview device to the next page.
	 */
	public void setNextPage( java.lang.Object preview ){
		
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return;
		}
		Method thisMethod = null;
		
		Class[] parms = new Class[0];
		Object[] parmArr = new Object[0];
		
		try {
			thisMethod = preview.getClass().getMethod("setNextPage", parms);
			thisMethod.invoke( preview, parmArr );
		} 
		catch (Exception ex) { ex.printStackTrace();}
	}

	/**
	 * Moves the preview device to the previous page.
	 */
	public void setPrevPage( java.lang.Object preview ){
		
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return;
		}
		Method thisMethod = null;
		
		Class[] parms = new Class[0];
		Object[] parmArr = new Object[0];
		
		try {
			thisMethod = preview.getClass().getMethod("setPrevPage", parms);
			thisMethod.invoke( preview, parmArr );
		} 
		catch (Exception ex) { ex.printStackTrace();}
	}

	/**
	 * Calls getPage on the preview device.
	 * @return -1
	 */
	public int getPage( java.lang.Object preview ){
		
		if ( preview == null ){ 
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_NO_INSTANCE_OF_PREVIEW )); 
			return -1;
		}
		Method thisMethod = null;
		
		Class[] parms = new Class[0];
		Object[] parmArr = new Object[0];
		
		try {
			thisMethod = preview.getClass().getMethod("getPage", parms);
			return ((Integer) thisMethod.invoke( preview, parmArr )).intValue();
		} 
		catch (Exception ex) { ex.printStackTrace();}
		return -1;
	}

	/**
	 * @return should we prompt for parameters?
	 */
	public boolean promptParams(){
		return bPromptParams;
	}

	/**
	 * @param bPromptParams should we prompt for parameters?
	 * @param bPPSetExternally is the setting done externally?
	 */
	public void promptParams( boolean bPromptParams, boolean bPPSetExternally ){
		this.bPromptParams = bPromptParams;
		this.bPPSetExternally = bPPSetExternally;
	}

	/**
	 * Applies the given property overrides, keyed by the I* property indexes, to a control.
	 */
	public void applyProperties( Control c, Properties properties ){
		// Keys are Integer I* indexes and String keys are skipped. IVISIBLE, ILINESTYLE and IVALUE
		// have no case, so they change nothing.
		if ( properties != null && !properties.isEmpty() )
		{
			Enumeration e = properties.keys();
			int param = -1;
			Integer iP = null;
			while ( e.hasMoreElements() )
			{
				Object oP = e.nextElement();
				if ( oP instanceof Integer )
					iP = (Integer) oP;
				else if ( oP instanceof String )
					continue;
				
				Object value = properties.get( iP );
				param = iP.intValue();
				switch ( param )
				{
					case ITEXTCOLOR:
						c.setForeground( (Color) value );
						break;
					case IFILLCOLOR:
						c.setBackground( (Color) value );
						break;
					case IBOUNDS:
						c.setBounds( (Bounds) value );
						break;
					case IFONT:
						c.setFont( (FontExt) value );
						break;
					case IWRAP:
						c.setWordwrap( ((Boolean) value).booleanValue() );
						break;
					case ISTRIKEOUT:
						c.setStrikeout( ((Boolean) value).booleanValue() );
						break;
					case IALIGNMENT:
						c.setAlignment( ((Integer) value).intValue() );
						break;
					case IUNDERLINE:
						c.setUnderline( ((Integer) value).intValue() );
						break;
					case IBORDERSTYLE:
						c.setBorderStyle( ((Integer) value).intValue() );
						break;
					case IBORDERCOLOR:
						c.setBorderColor( (Color) value );
						break;
					// Prefix and postfix work on the text form. For example, "$" and "12" give
					// "$12", and a null object becomes "null".
					case IPREFIX:
						c.setObject( String.valueOf( value ) + c.getObject() );
						break;
					case IPOSTFIX:
						c.setObject( String.valueOf( c.getObject() ) + value );
						break;
					case IABS:
					{
						// remove the first minus sign from the text
						boolean b = Boolean.valueOf( String.valueOf( value ) ).booleanValue();
						// Accepts Boolean true or the string "true" in any case. Only the first
						// "-" is removed, wherever it is: "-5" becomes "5" and "(-12)" becomes
						// "(12)". A non-String object is caught and printed.
						if ( b )
						{
							try {
								String s = (String) c.getObject();
								int i = s.indexOf( "-" );
								if ( i != -1 )
								{
									String s1 = "";
									if ( i != 0 )
										s1 = s.substring( 0, i );
									s1 = s1.concat( s.substring( i + 1 ) );
									c.setObject( s1 );
								}
							} catch ( Exception exc ) {
								exc.printStackTrace();
							}
						}
						break;
					}
					default:
						break;
				}
			}
		}
	}

	boolean createRuntimeParams(){
		return io.createRuntimeParams();
	}

	/**
	 * Generates the XML output.
	 * @param properties report parameters that can be appended to or overwritten here.
	 */
	void generateXML( ProgressInterface pi , Properties properties ) throws Exception
	{
		Class c = java.lang.Class.forName( "com.obvivio.ereport.output.OD_XML" );
		IOutputFormat iof = (IOutputFormat)c.newInstance();
		
 		// Get default report propreties
		readOutputPropertiesFromStub();
		
		// Update report properties, with those sent in
		for (Enumeration e=properties.keys(); e.hasMoreElements(); ){
			String sKey = (String) e.nextElement();
			if ( sKey.startsWith("XML_") )
			{
				Object oValue = properties.get(sKey);
				outputProperties.put(sKey, oValue);
			}
		}
		
		iof.generate( this , pi , outputProperties );
	}

	double getUnitMultiplier(){
		// With no reader the multiplier is 1.0.
		if ( io == null ) return 1.0;
		return io.getUnitMultiplier();
	}

	/**
	 * @return does any page to be generated contain a classified object?
	 */
	private boolean hasClassifiedObjects(){
		// Ranges are 1-based and inclusive, and become 0-based indexes with an exclusive end. For
		// example, "1 - 5" checks pages 0 to 4, and "3" checks page 2 only. Each check loads a
		// page, replacing the current one.
		int totalPages = getPageCount();
		Vector pagesToGenerate = new Vector();
		int currentPageOnDemand = getCurrentPageOnDemand();
		if ( currentPageOnDemand >= 0 )
			pagesToGenerate.addElement( String.valueOf( currentPageOnDemand ) );
		if ( pagesToGenerate.size() == 0 && totalPages >= 1 )
			pagesToGenerate.addElement( "1 - " + totalPages );
		
		for ( int n = 0; n < pagesToGenerate.size(); n++ )
		{
			String pages = (String) pagesToGenerate.elementAt( n );
			int startPage = getStartingPageNumber( pages ) - 1;
			int generateToPage = getEndingPageNumber( pages );
			for ( int p = startPage; p < generateToPage; p++ )
			{
				Vector vPage = getPage( p );
				for ( int i = 0; i < vPage.size(); i++ )
				{
					Control ctrl = (Control) vPage.elementAt( i );
					if ( ctrl.object instanceof ClassifiedObject )
						return true;
				}
			}
		}
		return false;
	}

	// first number of a "start - end" page range
	private int getStartingPageNumber( String pageNumbers ){
		// Text that cannot be parsed yields 0.
		StringTokenizer stk = new StringTokenizer( pageNumbers, "-" );
		String startNo = "0";
		if ( stk.hasMoreTokens() )
			startNo = stk.nextToken();
		try {
			return Integer.parseInt( startNo.trim() );
		} catch ( Exception ex ) {
			ex.printStackTrace();
			return 0;
		}
	}

	// last number of a "start - end" page range
	private int getEndingPageNumber( String pageNumbers ){
		StringTokenizer stk = new StringTokenizer( pageNumbers, "-" );
		String lastNo = "0";
		if ( stk.hasMoreTokens() )
		{
			lastNo = stk.nextToken();
			if ( stk.hasMoreTokens() )
				lastNo = stk.nextToken();
		}
		try {
			return Integer.parseInt( lastNo.trim() );
		} catch ( Exception ex ) {
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * Generates the HTML pages, images and TOC as separate email attachments.
	 */
	private void generateHTMLAttachments( String sMainFileName, boolean bisToc, Vector vByteArrayOutputStream, Vector vFilesAttached, Properties properties )
	{
		// Attachment order: the frameset (TOC only), the report page, one stream per referenced
		// image, the names in filenms from last to first, and the TOC page. With a TOC, the report
		// page is named base plus "2.html" and the TOC page base plus "1.html". filenms is cleared
		// first.
		filenms = new Vector();
		try {
			OD_HTML instance = new OD_HTML();
			instance.getOutputFileNames( sMainFileName );
			instance.initDevice( this, properties );
			instance.setGenerateFilesonDemand( true );
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if ( bisToc )
			{
				instance.generateMainFrameSet( baos );
				baos.close();
				vByteArrayOutputStream.addElement( baos );
				vFilesAttached.addElement( sMainFileName );
				baos = new ByteArrayOutputStream();
			}
			instance.generateReportPage( baos );
			baos.close();
			vByteArrayOutputStream.addElement( baos );
			if ( bisToc )
				vFilesAttached.addElement( instance.getFileNameWithoutExtension() + "2.html" );
			else
				vFilesAttached.addElement( sMainFileName );
			
			Hashtable htRef = instance.getRefrenceTable();
			Enumeration enumeration = htRef.keys();
			while ( enumeration.hasMoreElements() )
			{
				try {
					baos = new ByteArrayOutputStream();
					instance.getImage( baos, ((Long) htRef.get( enumeration.nextElement() )).longValue() );
					baos.close();
					vByteArrayOutputStream.addElement( baos );
				} catch ( Exception ex ) {
					// A failed image adds no stream.
					baos.close();
				}
			}
			for ( int i = filenms.size() - 1; i >= 0; i-- )
				vFilesAttached.addElement( (String) filenms.elementAt( i ) );
			
			if ( bisToc )
			{
				baos = new ByteArrayOutputStream();
				instance.generateTOCPage( baos );
				baos.close();
				vByteArrayOutputStream.addElement( baos );
				vFilesAttached.addElement( instance.getFileNameWithoutExtension() + "1.html" );
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * Generates the DHTML pages, images and TOC as separate email attachments.
	 */
	private void generateDHTMLAttachments( String sMainFileName, boolean bisToc, Vector vByteArrayOutputStream, Vector vFilesAttached, Properties properties )
	{
		filenms = new Vector();
		try {
			OD_DHTML instance = new OD_DHTML();
			instance.getOutputFileNames( sMainFileName );
			instance.initDevice( this, properties );
			instance.setGenerateFilesonDemand( true );
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if ( bisToc )
			{
				instance.generateMainFrameSet( baos );
				baos.close();
				vByteArrayOutputStream.addElement( baos );
				vFilesAttached.addElement( sMainFileName );
				baos = new ByteArrayOutputStream();
			}
			instance.generateReportPage( baos );
			baos.close();
			vByteArrayOutputStream.addElement( baos );
			if ( bisToc )
				vFilesAttached.addElement( instance.getFileNameWithoutExtension() + "2.html" );
			else
				vFilesAttached.addElement( sMainFileName );
			
			Hashtable htRef = instance.getRefrenceTable();
			Enumeration enumeration = htRef.keys();
			while ( enumeration.hasMoreElements() )
			{
				try {
					baos = new ByteArrayOutputStream();
					instance.getImage( baos, ((Long) htRef.get( enumeration.nextElement() )).longValue() );
					baos.close();
					vByteArrayOutputStream.addElement( baos );
				} catch ( Exception ex ) {
					baos.close();
				}
			}
			for ( int i = filenms.size() - 1; i >= 0; i-- )
				vFilesAttached.addElement( (String) filenms.elementAt( i ) );
			
			if ( bisToc )
			{
				baos = new ByteArrayOutputStream();
				instance.generateTOCPage( baos );
				baos.close();
				vByteArrayOutputStream.addElement( baos );
				vFilesAttached.addElement( instance.getFileNameWithoutExtension() + "1.html" );
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * @return the I* index of the named property, or -1 if unknown.
	 */
	public static int getPropertyIndex( String sPropertyName ){
		// Array positions match the I* constants, for example FONT gives 5 = IFONT, STYLE gives
		// ILINESTYLE and STRIKE gives ISTRIKEOUT. Matching is exact and case-sensitive, and an
		// unknown name gives -1 and a console warning.
		String[] saPropNames = { "TEXTCOLOR", "FILLCOLOR", "VISIBLE", "BOUNDS", "STYLE", "FONT", "WRAP", "STRIKE",
				"ALIGNMENT", "UNDERLINE", "BORDERSTYLE", "BORDERCOLOR", "PREFIX", "POSTFIX", "ABS", "VALUE" };
		for ( int i = 0; i < saPropNames.length; i++ )
		{
			if ( saPropNames[i].equals( sPropertyName ) )
				return i;
		}
		System.out.println( "VirtualOutput : WARNING!!! Cannot assign ID to property (" + sPropertyName + ")" );
		return -1;
	}

	/**
	 * @return the index of the first page whose pointer is beyond lPointer, or -1.
	 */
	public int getPageNumberForPointer( long lPointer ){
		// Returns the first page whose pointer is greater than lPointer. For example, pointers
		// {0,100,250} with 120 give 2. It returns -1 past the last page.
		if ( pagePointers == null )
			pagePointers = io.getPages();
		int iNoOfPages = pagePointers.size();
		for ( int n = 0; n < iNoOfPages; n++ )
		{
			Long l = (Long) pagePointers.elementAt( n );
			if ( l.longValue() > lPointer )
				return n;
		}
		return -1;
	}

}
