/*
 * Turns the laid-out pages held by a VirtualOutput into absolutely positioned HTML layers, with
 * optional table-of-contents and frameset pages and separate image files. generate reads the
 * device properties and decides whether output goes to plain files, to entries of a zip stream, or
 * (in server-based mode) to streams opened later. generateReportPage walks the selected pages
 * twice: first with bStyle set, to write one CSS SPAN rule per distinct text style into the STYLE
 * block, then without it, to write one DIV or LAYER per zone and control. All markup passes
 * through writeString into sBuffer, and flushBuffer moves it to the file writer or the stream
 * writer. Images are either written at once or registered in htReportImages for generateImages or
 * getImage to produce later. In server-based mode, threads calling generateTOCPage or getImage
 * block on this object's monitor until the report page is finished.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.AttrInfo;
import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.ImageControl;
import com.obvivio.ereport.common.LineInfo;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.GifWriter;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.chartrender.ChartRender;
import com.obvivio.ereport.readers.imagereaders.BmpLoader;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

/**
 * Generates DHTML output from the page controls held by a <code>VirtualOutput</code>.
 * <p>
 * The <code>VirtualOutput</code> passes itself, a progress interface and the device properties to the
 * <code>generate</code> method. This class then iterates through the page {@link Control controls} and writes
 * out the DHTML output objects, i.e. HTML files and perhaps images, either to files or to the
 * <code>java.io.OutputStream</code> given in the properties.
 * </p>
 */
public class OD_DHTML implements IOutputFormat
{
	/**
	 * Shared resource manager; every user-facing progress and error message below is looked up
	 * through it.
	 */
	private static final transient ResourceManager RM = ACJOutputProcessor.RM;
	/**
	 * Flush threshold for sBuffer in characters; generate replaces it with DHTML_BUFFERSIZE.
	 */
	private int MAX_BUFFER = 65536;
	/**
	 * Pending HTML text. writeString appends to it and flushBuffer empties it by replacing it with
	 * a new buffer of MAX_BUFFER capacity.
	 */
	private StringBuffer sBuffer = new StringBuffer( MAX_BUFFER );
	private RandomAccessFile  raf = null;
	/**
	 * Output stream of the current run. It holds a ZipOutputStream when output is zipped and null
	 * in plain-file mode; many branches choose their behaviour by testing it.
	 */
	private OutputStream dos = null;
	/**
	 * Absolute directory plus base name plus "Image", used as the on-disk prefix for image files;
	 * for "/out/report.html" it is "/out/reportImage".
	 */
	private String sImagePrefix = null;
	/**
	 * Absolute path without extension, e.g. "/out/report"; openFileOrStream appends a suffix and
	 * the extension to it.
	 */
	private String sGenericName = null;
	/**
	 * Bare base name, e.g. "report"; used for relative links, zip entry names and image SRC
	 * values.
	 */
	private String sOnlyFile = null;
	/**
	 * Running number put into generated image names. Image branches post-increment it, so names
	 * follow the order in which images are met on the pages.
	 */
	private int imageCount = 0;
	private boolean ignoreFonts = false;
	private boolean ignoreColors = false;
	private boolean horSpacing = true;	
	private boolean bPreservePageBreak = false;

	/**
	 * Component whose createImage produces chart images; may be null.
	 */
	private Component cmp = null;
	private VirtualOutput vo = null;
	/**
	 * Allows chart rendering into a BufferedImage when no component is supplied.
	 */
	private boolean forceGui = false;
	/**
	 * Bookmarks from the VirtualOutput when isTOC is set, otherwise an empty list, so
	 * drawControl's bookmark scan finds nothing.
	 */
	private LinkList tocPointers = null;

	private Color tocBackColor = null;
	private ProgressInterface pi = null;
	private double dPageResolution = 72.0;	
	/**
	 * Whether a TOC page and frameset are produced; generateReportPage clears it when an explicit
	 * page list is given.
	 */
	private boolean isTOC = true;
	/**
	 * Formats the default title with the library version; generate replaces rTitle with the
	 * ALL_REPORTTITLE property.
	 */
	MessageFormat mf = new MessageFormat( OD_DHTML.RM.getString( R_output.TITLE_AND_VERSION ) );
	private String rTitle = mf.format( new Object[] {
		Globals.getVersion( )
	} );
	private String rAuthor = OD_DHTML.RM.getString( R_output.RAUTHOR );
	private boolean isCached = false;
	private String charSet = "UTF-8";        
	/**
	 * Page ranges as "from - to" strings, 1-based and inclusive; an empty vector means the whole
	 * report.
	 */
	private Vector pagesToGenerate = new Vector( );
	/**
	 * Base URL for the page-on-demand navigation bar; the bar is written only when this is
	 * non-blank.
	 */
	private String linkToURLForPage = null;
	/**
	 * The four navigation targets below give an active link only when greater than zero; any other
	 * value gives a disabled image.
	 */
	private int firstPageOnDemand = -1;
	private int prevPageOnDemand = -1;
	private int nextPageOnDemand = -1;
	private int lastPageOnDemand = -1;
	/**
	 * Fill of the zone being drawn, used as the LAYER background when a layer has no colour of its
	 * own.
	 */
	private Color cLastZoneFill = null;
	/**
	 * When set, generate writes nothing and image tags point back to sRequestorName with a
	 * DHTMLImage query.
	 */
	private boolean bServerBased = false;
	/**
	 * Writes image tags naming separate files whose contents are produced later through getImage.
	 */
	private boolean bGenerateFilesOnDemand = false;
	/**
	 * URL prefix for generated "?DHTMLImage=" and "?DHTMLView=" links in server-based mode.
	 */
	private String sRequestorName = null;
	/**
	 * Completion flag read under the monitor by isReportGenerated; it is replaced with a new
	 * Boolean instead of changed in place.
	 */
	private Boolean bReportGenerated = new Boolean( false );
	/**
	 * Images that still have to be produced, mapped to their Control. Keys are Long pointers in
	 * the two server modes and file names in zip mode; generateImages, reached only outside server
	 * mode, treats each key as a file name.
	 */
	private Hashtable htReportImages = new Hashtable( );
	/**
	 * In files-on-demand mode, maps the number used in an image file name to the pointer under
	 * which the Control sits in htReportImages.
	 */
	private Hashtable  htRefrence = new Hashtable( );	
	/**
	 * Maps a control key to the ID of the SPAN rule written for it in the style pass; the markup
	 * pass looks the ID up by the same key.
	 */
	private Hashtable htControlSpan = new Hashtable( );
	/**
	 * All SPAN rules written so far, searched by findExistingSpan so text controls with identical
	 * styling share one rule.
	 */
	private Vector vDhtmlProperties = new Vector( );
	/**
	 * Chooses DIV markup with CSS borders when set and LAYER markup with separately drawn borders
	 * when clear.
	 */
	private boolean bIsIE = true;
	/**
	 * Layer stacking counter for the markup pass. Each zone resets it so the zone gets 0 and its
	 * controls 1, 2, and so on; layers use twice this value, leaving the odd value below free for
	 * a border rectangle.
	 */
	private int iZorder = -1;
	String sZoneColor = null;
	
	/**
	 * Flag set when generating for the Netscape Navigator 6 browser.
	 */
	private boolean bIsNS6 = false;
	/**
	 * Extension of the output path including the dot, used for every file openFileOrStream
	 * creates.
	 */
	private String extension = ".html";

	/**
	 * This method is called by a <code>VirtualOutput</code> instance for initiating output generation.
	 *
	 * @param  vo The <code>VirtualOutput</code> caller object which contains the report pages.
	 * @param  pi The <code>ProgressInterface</code> used to update a progress indicator
	 *            like the console or GUI of this output device.
	 * @param properties The properties are an instance of the <code>Properties</code> hashtable that contains the
	 *        properties set for the DHTML Output Device.
	 *
	 * @return Always <code>null</code>.
	 */
	public Object generate( VirtualOutput vo, ProgressInterface pi, Properties properties ) throws Exception
	{
		// The descriptor is either a path String or an OutputStream, and most later branches test
		// which of the two it is.
		Object outputDesc = properties.get( "DHTML_OUTPUTDESCRIPTOR" );
		if ( outputDesc == null )
			throw new RuntimeException( RM.getString( R_output.OUTPUT_FILE_STREAM_INVALID ) );
		if ( vo == null )
			throw new RuntimeException( RM.getString( R_output.RPT_NOT_GENERATED_PROPERLY ) );
		
		// Takes the text from the last dot, so "/out/report.htm" gives ".htm"; a path without a
		// dot keeps ".html".
		if ( outputDesc instanceof String )
		{			
			String fileN = (String)outputDesc;
			if (fileN.lastIndexOf( "." ) != -1 )
			extension =fileN.substring( fileN.lastIndexOf( "." ), fileN.length( ) );
		}		
		
		this.vo = vo;
		// The Boolean and Integer properties are unboxed without null checks, so each of these
		// keys must be present in the properties.
		isTOC = ( (Boolean)properties.get( "DHTML_SHOW_TOC" ) ).booleanValue( );
		Object oTemp = properties.get( "DHTML_VISIBLE_COMPONENT" );
		cmp = oTemp == null ? null : (Component)oTemp;
		this.forceGui = ( (Boolean)properties.get( "DHTML_FORCEGUI" ) ).booleanValue( );
		phaseDescription( RM.getString( R_output.MSG_OUTPUT_DHTML ) );
		ignoreFonts = !( (Boolean)properties.get( "DHTML_PRESERVE_FONT" ) ).booleanValue( );
		ignoreColors = !( (Boolean)properties.get( "DHTML_PRESERVE_COLOR" ) ).booleanValue( );
		horSpacing = ( (Boolean)properties.get( "DHTML_HORIZONTAL_SPACING" ) ).booleanValue( );
		this.pi = pi;
		bPreservePageBreak = ( (Boolean)properties.get( "DHTML_PRESERVE_PAGE_BREAK" ) ).booleanValue( );
		setTargetBrowser( (String)properties.get( "DHTML_TARGET_BROWSER" ) );
		// The buffer is recreated so its capacity matches the configured flush threshold.
		MAX_BUFFER = ( (Integer)properties.get( "DHTML_BUFFERSIZE" ) ).intValue( );		
		sBuffer = new StringBuffer( MAX_BUFFER );
		dPageResolution = vo.getPageResolution( );
		
		rTitle = (String)properties.get( "ALL_REPORTTITLE" );
		rAuthor = (String)properties.get( "ALL_AUTHOR" );
		isCached = ( (Boolean)properties.get( "DHTML_CACHE" ) ).booleanValue( );
		boolean bZip = ( (Boolean)properties.get( "DHTML_ZIPPED_OUTPUT" ) ).booleanValue( );
		tocBackColor = (Color)properties.get( "DHTML_TOC_BACKGROUND" );
		pagesToGenerate = (Vector)properties.get( "DHTML_PAGES" );
		linkToURLForPage = (String)properties.get( "DHTML_PAGEONDEMAND_URL" );
		firstPageOnDemand = ( (Integer)properties.get( "DHTML_FIRST_PAGEONDEMAND" ) ).intValue( );
		prevPageOnDemand = ( (Integer)properties.get( "DHTML_PREV_PAGEONDEMAND" ) ).intValue( );
		nextPageOnDemand = ( (Integer)properties.get( "DHTML_NEXT_PAGEONDEMAND" ) ).intValue( );
		lastPageOnDemand = ( (Integer)properties.get( "DHTML_LAST_PAGEONDEMAND" ) ).intValue( );
		
		// Reset so a rerun on the same instance makes waiting threads block again until this run
		// ends.
		bReportGenerated = new Boolean( false );
		
		// In server-based mode nothing is opened or written here and null is returned;
		// generateReportPage opens its own stream in that mode.
		if ( !bServerBased )
		{
			FileOutputStream fos = null;
			// A caller's stream combined with a TOC is forced into zip output, because the report,
			// TOC and frameset pages need separate entries and openFileOrStream rejects a plain
			// stream when isTOC is set outside server mode.
			if ( outputDesc instanceof OutputStream && isTOC && !bZip )
				bZip = true;
			if ( bZip )
			{
				if ( outputDesc instanceof OutputStream )
				{
					if ( outputDesc instanceof ZipOutputStream )
						dos = (OutputStream)outputDesc;
					else
						dos = ACJOutputProcessor.instantiateZipStream( (OutputStream)outputDesc );
					// A stream has no path, so names are derived from "sample.zip": sOnlyFile
					// becomes "sample" and the entries become sample.html, sample1.html and
					// sample2.html.
					getOutputFileNames( "sample.zip" );
				}
				else
				{
					// With a path, the zip archive itself is written at that path and its entries
					// are named after the path's base name.
					getOutputFileNames( (String)outputDesc );
					fos = new FileOutputStream( (String)outputDesc );
					dos = ACJOutputProcessor.instantiateZipStream( fos );																
				}
			}
			else
				if ( outputDesc instanceof String )
					getOutputFileNames( outputDesc );
			try
			{
			// With a TOC the report page gets suffix "2" (e.g. "/out/report2.html"), without one
			// it takes the plain name; a stream is passed through unchanged. Zipped output opens
			// the matching entry instead.
			if ( !bZip )
				openFileOrStream( outputDesc instanceof String ?
					( !isTOC ? "" : "2" ) : outputDesc );
			else
				ACJOutputProcessor.putNewZipEntry( isTOC ? 
					sOnlyFile + "2.html" : sOnlyFile + ".html", (ZipOutputStream)dos );

			// Must come first: it fills vTOCPoints, vTOCPointers and htReportImages and sets
			// bReportGenerated, all of which the TOC page and image generation depend on.
			generateReportPage( outputDesc );
			if ( bZip )
			{
				// Pending text is flushed before the entry is closed so it ends up in the report
				// entry and not in the next one.
				flushBuffer( );
				ACJOutputProcessor.closeZipEntry( (ZipOutputStream)dos );									
			}
			if ( isTOC )
			{
				generateTOCPage( outputDesc );
				generateMainFrameSet( outputDesc );
			}
			// Images come last because drawControl only registers zip images; the bytes are
			// produced here after all pages are laid out.
			generateImages( outputDesc );

			if ( bZip )
			{
				// The zip stream is finished before its underlying file stream is flushed and
				// closed, so the archive's trailing data reaches the file.
				ACJOutputProcessor.closeZipStream( (ZipOutputStream)dos );
				if ( fos != null )
				{
					fos.flush( );
					fos.close( );
				}
			}
			else if ( dos != null )
			{
				dos.flush( );
				dos.close( );
			}
			}
			finally
			{
				// Guarantees the zip file's stream is closed even when generation throws.
				if ( fos != null )
					fos.close( );
			}
		}
		return null;
	}
	
	/**
	 * Generates all the DHTML image files referenced from controls in the report page.
	 * @param odesc A <code>String</code> or a <code>java.io.OutputStream</code> which represents the
	 * output the images belong to.
	 */
	private void generateImages( Object odesc ) throws Exception
	{
		// Keys are cast to String. Clipped zip images are keyed by a bare name and the others by
		// the absolute gifName or jpegName, so getName below reduces "/out/reportImage3.gif" to
		// the entry name "reportImage3.gif".
		Enumeration e = htReportImages.keys( );
		int iNoOfImages = htReportImages.size( );
		int iCurrentImage = 0;
		phaseDescription( RM.getString( R_output.MSG_GENERATING_CHARTS_IMGS ) );
		while ( e.hasMoreElements( ) )
		{
			String sImageFile = (String) e.nextElement( );
			// keepOpen wraps the zip stream so the os.close calls inside getImage only flush,
			// leaving the archive open for further entries.
			if( dos instanceof ZipOutputStream )
			{
				ACJOutputProcessor.putNewZipEntry( new File( sImageFile ).getName( ), (ZipOutputStream)dos );
				getImage( keepOpen( dos ), sImageFile );
				flushBuffer( );						
				ACJOutputProcessor.closeZipEntry( (ZipOutputStream)dos );			
			}
			else if ( odesc instanceof String )
			{
				// For path output each key is used directly as the file path to write.
				FileOutputStream fos = new FileOutputStream( sImageFile );						
				getImage( fos, sImageFile );
				fos.close( );
			}
			iCurrentImage++;
			// Integer percentage, e.g. the 3rd of 4 images reports 75; the division only happens
			// inside the loop, so an empty table never divides by zero.
			percComplete( ( iCurrentImage * 100 ) / iNoOfImages );
		}
		percComplete( 100.0 );
	}

	/**
	 * Initializes the DHTML Output Device from the passed-in <code>VirtualOutput</code> object.
	 *
	 * @param vo The <code>VirtualOutput</code> object whose properties are used to
	 * initialize the DHTML device.
	 * @param properties Additional properties hashtable passed by <code>VirtualOutput</code>.
	 */	
	void initDevice( VirtualOutput vo, Properties properties )
	{
		// Prepares a server-driven run: unlike generate, it takes the navigation URL and page
		// numbers from the VirtualOutput itself and leaves MAX_BUFFER at its current value.
		isTOC = true;
		charSet = "UTF-8";
		sBuffer = new StringBuffer( MAX_BUFFER );
		this.vo = vo;				
		linkToURLForPage = vo.getPageOnDemandURL();
		firstPageOnDemand = vo.getFirstPageOnDemand();
		prevPageOnDemand = vo.getPrevPageOnDemand();
		nextPageOnDemand = vo.getNextPageOnDemand();
		lastPageOnDemand = vo.getLastPageOnDemand();
		if( vo != null )
			dPageResolution = vo.getPageResolution( );
		bPreservePageBreak = ( (Boolean)properties.get( "DHTML_PRESERVE_PAGE_BREAK" ) ).booleanValue( );
		setTargetBrowser( (String)properties.get( "DHTML_TARGET_BROWSER" ) );
	}
	
	/**
	 * @exclude
	 * Returns the boolean state value of the report generation complete flag.
	 *
	 * @return The boolean state value of the report generation complete flag.
	 */
	synchronized boolean isReportGenerated( )
	{
		// Synchronized so the read shares the monitor used by requestThreadWait and
		// notifyWaitingThreads.
		return bReportGenerated.booleanValue( );
	}	

	/**
	 * Extracts the output file names from the passed-in path and stores the generic name,
	 * the bare file name and the image file prefix.
	 *
	 * @param outputDesc The path to an output file as an <code>Object</code>.
	 */	
	void getOutputFileNames( Object outputDesc ) throws Exception
	{
		try
		{
			// Worked example for "/out/report.html": sImagePrefix first holds "report.html", i is
			// 5 and j is 6, so sOnlyFile is "report", sGenericName "/out/report" and sImagePrefix
			// "/out/reportImage".
			File f = new File( (String)outputDesc );
			sImagePrefix = f.getName( );
			
			int i = f.getAbsolutePath( ).lastIndexOf( sImagePrefix );
			int j = sImagePrefix.lastIndexOf( "." );
			if ( j == -1 )
				j = sImagePrefix.length( );
			// getName already drops directory parts, so x is 0 and the substring keeps the name up
			// to its last dot, or the whole name when there is none.
			int x = sImagePrefix.lastIndexOf( File.separator ) + 1;
			sOnlyFile = sImagePrefix.substring( x, j );
			sGenericName = f.getAbsolutePath( ).substring( 0, i ) + sOnlyFile;
			sImagePrefix = f.getAbsolutePath( ).substring( 0, i ) + sOnlyFile + "Image";
		}
		catch( Exception e )
		{
			// Any failure, including a descriptor that is not a String, is rethrown as a
			// RuntimeException carrying a localized message with the cause's text.
			MessageFormat mf = new MessageFormat( RM.getString( R_output.ERR_MSG_HTML_OPEN_FILE ) );
			throw new RuntimeException( mf.format( new Object[] {
				e.toString( )
			} ) );
		}
	}

	// First number of a "from - to" page range
	private int getStartingPageNumber( String pageNumbers )
	{
		// "3 - 7" yields the tokens "3 " and " 7", so the trimmed result is 3; a single number
		// such as "5" gives 5. Unparseable text prints a stack trace and yields 0.
		StringTokenizer stk = new StringTokenizer( pageNumbers, "-" );
		String startNo = "0";
		if( stk.hasMoreTokens( ) )
			startNo = stk.nextToken( );
		try
		{
			return Integer.parseInt( startNo.trim() );			
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		return 0;
	}

	// Last number of a "from - to" page range
	private int getEndingPageNumber( String pageNumbers )
	{
		// Returns the second token when present and otherwise the first, so "3 - 7" gives 7 and
		// "5" gives 5, making a lone number a one-page range; an empty string gives 0.
		StringTokenizer stk = new StringTokenizer( pageNumbers, "-" );
		String lastNo = "0";
		if( stk.hasMoreTokens( ) )
		{
			lastNo = stk.nextToken();
			if( stk.hasMoreTokens( ) )
				lastNo = stk.nextToken();
		}
		try
		{
			return Integer.parseInt( lastNo.trim() );			
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Set for each page of the markup pass and cleared once the remembered page-break control has
	 * been drawn inside a zone, so it is drawn at most once per page.
	 */
	boolean bnewPage = true;
	/**
	 * Last page-break control met in the markup pass; it keeps its value from one page to the
	 * next.
	 */
	Control wCtrl = null;

	/**
	 * Generates the HTML report page from the report pages.
	 *
	 * @param outputDesc The path to an output file or a <code>java.io.OutputStream</code> as an <code>Object</code>.
	 */
	public void generateReportPage( Object outputDesc ) throws Exception
	{
		try
		{
			phaseDescription( RM.getString( R_output.MSG_GENERATING_HTML_OP ) );
			// Server-based runs skip the opening in generate, so the report page's output is
			// opened here.
			if( bServerBased )
				openFileOrStream( outputDesc instanceof String ?
				( !isTOC ? "" : "2" ) : outputDesc );
			Vector vControls = null;
			int totalPages = vo.getPageCount( );
			// Without a TOC an empty list stands in, so the bookmark scan in drawControl finds no
			// matches.
			tocPointers = isTOC ? vo.getTOC( ) : new LinkList( );
			long pointer = -1;
			Node nCurr = tocPointers.getRoot( );
			TOCElement tNode = null;
			if ( nCurr  != null )
			{
				pointer = ( (TOCElement)nCurr .getObject( ) ).getPointer( ); // load first section
				nCurr = nCurr.getNext();					
				if( nCurr != null )
				{
					tNode = (TOCElement)nCurr.getObject();			
					nCurr = nCurr.getNext();
				}
			}
			Vector vPage = null;
			vo.setProgressInterface( pi );
			// With no explicit range, the whole report "1 - N" is used, or in server-based mode
			// only the current on-demand page "k - k". An explicit list turns the TOC off, so
			// generate then skips the TOC page and frameset.
			if( pagesToGenerate.size( ) == 0 )
			{					
				if ( totalPages >= 1 ) 
				{
					if( bServerBased && vo.getCurrentPageOnDemand() > -1 )
						pagesToGenerate.addElement( String.valueOf( vo.getCurrentPageOnDemand( ) ) + " - " + String.valueOf( vo.getCurrentPageOnDemand( ) ) );
					else
						pagesToGenerate.addElement( "1 - " + String.valueOf( totalPages ) );
				}
			}
			else
			{
				isTOC = false;
			}
			// A report with no pages returns here, before any header is written and before
			// bReportGenerated is set.
			if( pagesToGenerate.size( ) == 0 )
				return;
			// The STYLE block opened next is filled by the first pass, which calls drawControl
			// with bStyle set.
			writeHeader( rAuthor , rTitle, Color.white );
			// Write STYLE info for each control								
			writeString( "\n<STYLE TYPE = \"text/css\">\n" );
			boolean bFirstPageHeader = true;
			boolean bZoneColorChanged = true;
			// Zones are stacked into one continuous document: the vertical position starts at the
			// margins' width value and each zone adds its height.
			Bounds bPageMargins = vo.getPageMargins();
			long lLeftMargin = (long)bPageMargins.x;
			long lZoneY = (long)bPageMargins.width;								
			// First pass (style only): walks exactly the same pages and controls as the markup
			// pass, so every SPAN the markup references has a rule and an htControlSpan entry.
			for( int n = 0; n < pagesToGenerate.size( ); n++ )
			{
				String pages = (String)pagesToGenerate.elementAt( n );
				// Converts the 1-based inclusive range into a zero-based loop: "1 - 3" gives
				// startPage 0 and generateToPage 3, visiting pages 0, 1 and 2.
				int startPage = getStartingPageNumber( pages ) -1;
				int generateToPage = getEndingPageNumber( pages );
				for( int p = startPage ; p < generateToPage; p++ )	// generate for specified pages
				{					
					vPage = vo.getPage( p );
					vControls = new Vector( );										
					LOOP1:for( int i = 0; i < vPage.size( ); i++ )				
					{
						Control ctrl = (Control)vPage.elementAt( i ) ;
						// Type 1 controls are skipped in both passes; controls that precede a
						// page's first zone are not styled, since only a zone starts the inner
						// loop.
						if ( ctrl.getType( ) == 1 )	// page line
							continue;
						// Header and footer zones and their controls are dropped unless page
						// breaks are preserved. With a zone at 4, controls at 5 and 6 and the next
						// zone at 7, the inner loop stops at 7 and i-- makes the outer i++ land
						// back on 7.
						if ( ctrl.isZone( ) && ctrl.isPageHdrFtr( ) && !bPreservePageBreak )
						{
							// skip the page header/footer zone up to the next zone
							for( int i1 = i++; i < vPage.size( ); i++ )
							{
								Control cTemp = (Control)vPage.elementAt( i );
								if ( cTemp.isZone( ) )
								{
									i--;
									continue LOOP1;
								}									
							}
							continue LOOP1;
						}
						// The zone, then every following non-zone control until the next zone, is
						// placed at lZoneY plus the control's offset from the zone top; a control
						// at y 130 in a zone at y 100 with lZoneY 500 goes to 530.
						if( ctrl.isZone( ) )
						{
							drawControl( ctrl, ctrl, lZoneY, lLeftMargin, lZoneY, true );
							for( int i1 = i++; i < vPage.size( ); i++ )
							{
								Control cTemp = (Control)vPage.elementAt( i );
								if ( cTemp.getType( ) == 1 )
									continue;							
								long lY = (long)( cTemp.bounds.y ) - 
										(long)( ctrl.bounds.y );
								if ( ( cTemp.isZone( ) ) )
								{
									i--;
									break;	// next zone starts
								}
								drawControl( ctrl, cTemp, lZoneY + lY, lLeftMargin, lZoneY, true );
							}
							// Moves the origin below this zone so the next zone continues beneath
							// it.
							lZoneY += (long)ctrl.bounds.height;
						}
					}
				}
			}			
			// Closes STYLE and HEAD and opens BODY; the left-margin wrapper opened next is closed
			// by writeFooter's closeLayer.
			writeString( "\n</STYLE>" );					
			writeString( "\n</HEAD>" );
			writeString( "<BODY BGCOLOR=\"#" + getColorString( Color.white ) + "\">\n" );			
			createBrowserDependentLeftMarginTag( lLeftMargin );

			// The navigation bar needs a non-blank URL and a VirtualOutput that allows links.
			if( linkToURLForPage != null && !vo.getNoLinksInServerOutput() && linkToURLForPage.trim().length() > 0 )
			{
				String url = "";
				boolean printedNavigationBar = false;
				boolean bEntireReport = false;
				// Each of the four arrows becomes an active link with mouse-over image swapping
				// when its page number is positive, else a disabled image. With linkToURLForPage
				// "view" and page 1 the href is
				// "view?pdfFetchPage=1&bDemandPages=true&moreResults=true".
				if( firstPageOnDemand > 0 )
				{
					url = linkToURLForPage + "?" + "pdfFetchPage=" + firstPageOnDemand + "&bDemandPages=true&moreResults=true";
					writeString( "<a href=\"" + url + "\"" + " onMouseOut=\"document.first.src='" + vo.getPageOnDemandImageURL( ) + "/pod_first.gif'\" onMouseOver=\"document.first.src='" + vo.getPageOnDemandImageURL( ) + "/pod_first_mm.gif'\">" + "<IMG name=\"first\" SRC=\"" + vo.getPageOnDemandImageURL( ) + "/pod_first.gif\"></a>&nbsp&nbsp&nbsp&nbsp" );
					printedNavigationBar = true;
					bEntireReport = false;					
				}
				else
				{
					writeString( "<IMG SRC=\"" + vo.getPageOnDemandImageURL( ) + "/pod_first_dis.gif\">" + "&nbsp&nbsp&nbsp&nbsp" );
					printedNavigationBar = true;
					bEntireReport = true;
				}
				if( prevPageOnDemand > 0 )
				{
					url = linkToURLForPage + "?" + "pdfFetchPage=" + prevPageOnDemand + "&bDemandPages=true&moreResults=true";
					writeString( "<a href=\"" + url + "\"" + " onMouseOut=\"document.prev.src='" + vo.getPageOnDemandImageURL( ) + "/pod_previous.gif'\" onMouseOver=\"document.prev.src='" + vo.getPageOnDemandImageURL( ) + "/pod_previous_mm.gif'\">" + "<IMG name=\"prev\" SRC=\"" + vo.getPageOnDemandImageURL( ) + "/pod_previous.gif\"></a>&nbsp&nbsp&nbsp&nbsp" );
					printedNavigationBar = true;
					bEntireReport = false;					
				}
				else
				{
					writeString( "<IMG SRC=\"" + vo.getPageOnDemandImageURL( ) + "/pod_previous_dis.gif\">" + "&nbsp&nbsp&nbsp&nbsp" );
					printedNavigationBar = true;
					bEntireReport = true;
				}				
				if( nextPageOnDemand > 0 )
				{
					url = linkToURLForPage + "?" + "pdfFetchPage=" + nextPageOnDemand + "&bDemandPages=true&moreResults=true";
					writeString( "<a href=\"" + url + "\"" + " onMouseOut=\"document.next.src='" + vo.getPageOnDemandImageURL( ) + "/pod_next.gif'\" onMouseOver=\"document.next.src='" + vo.getPageOnDemandImageURL( ) + "/pod_next_mm.gif'\">" + "<IMG name=\"next\" SRC=\"" + vo.getPageOnDemandImageURL( ) + "/pod_next.gif\"></a>&nbsp&nbsp&nbsp&nbsp" );
					printedNavigationBar = true;
					bEntireReport = false;					
				}
				else
				{
					writeString( "<IMG SRC=\"" + vo.getPageOnDemandImageURL( ) + "/pod_next_dis.gif\">" + "&nbsp&nbsp&nbsp&nbsp" );
					printedNavigationBar = true;
					bEntireReport = true;
				}
				if( lastPageOnDemand > 0 )
				{
					url = linkToURLForPage + "?" + "pdfFetchPage=" + lastPageOnDemand + "&bDemandPages=true&moreResults=true";
					writeString( "<a href=\"" + url + "\"" + " onMouseOut=\"document.last.src='" + vo.getPageOnDemandImageURL( ) + "/pod_last.gif'\" onMouseOver=\"document.last.src='" + vo.getPageOnDemandImageURL( ) + "/pod_last_mm.gif'\">" + "<IMG name=\"last\" SRC=\"" + vo.getPageOnDemandImageURL( ) + "/pod_last.gif\"></a>&nbsp&nbsp&nbsp&nbsp" );
					printedNavigationBar = true;
					bEntireReport = false;					
				}
				else
				{
					writeString( "<IMG SRC=\"" + vo.getPageOnDemandImageURL( ) + "/pod_last_dis.gif\">" + "&nbsp&nbsp&nbsp&nbsp" );
					printedNavigationBar = true;
					bEntireReport = true;
				}
				// The whole-report link uses pdfFetchPage=-1 and is active only while the
				// VirtualOutput is showing a single on-demand page.
				if( vo.getCurrentPageOnDemand() > -1 )
				{
					url = linkToURLForPage + "?" + "pdfFetchPage=-1" + "&bDemandPages=true&moreResults=true";
					writeString( "<a href=\"" + url + "\"" + " onMouseOut=\"document.entirerpt.src='" + vo.getPageOnDemandImageURL( ) + "/pod_entirerpt.gif'\" onMouseOver=\"document.entirerpt.src='" + vo.getPageOnDemandImageURL( ) + "/pod_entirerpt_mm.gif'\">" + "<IMG name=\"entirerpt\" SRC=\"" + vo.getPageOnDemandImageURL( ) + "/pod_entirerpt.gif\"></a>&nbsp&nbsp&nbsp&nbsp" );
					printedNavigationBar = true;
				}
				else
				{
					writeString( "<IMG SRC=\"" + vo.getPageOnDemandImageURL( ) + "/pod_entirerpt_dis.gif\">" + "&nbsp&nbsp&nbsp&nbsp" );
					printedNavigationBar = true;
				}								
				// Starts a new paragraph so report content begins below the bar.
				if( printedNavigationBar )
					writeString( "<P>" );
			}
			
			// The second pass must start from the same origin as the first; otherwise lZoneY would
			// continue from where the style pass ended.
			bFirstPageHeader = true;
			bZoneColorChanged = true;
			bPageMargins = vo.getPageMargins();
			lLeftMargin = (long)bPageMargins.x;
			lZoneY = (long)bPageMargins.width;
			for( int n = 0; n < pagesToGenerate.size( ); n++ )
			{
				String pages = (String)pagesToGenerate.elementAt( n );
				int startPage = getStartingPageNumber( pages ) -1 ;
				int generateToPage = getEndingPageNumber( pages );
				for( int p = startPage ; p < generateToPage; p++ )	// generate for specified pages
				{
					bnewPage = true;
					vPage = vo.getPage( p );
					vControls = new Vector( );
					// Progress text such as page 3 of 10, using the 1-based page number and the
					// report's total page count.
					MessageFormat mf = new MessageFormat(RM.getString( R_output.MSG_GENERATING_PAGE_X_OF_Y_TO_FILE ));
					phaseDescription( mf.format( new Object[]{ new Integer( p + 1 ), new Integer ( totalPages ) } ) );
					LOOP3: for( int i = 0; i < vPage.size( ); i++ )				
					{
						Control ctrl = (Control)vPage.elementAt( i ) ;
						if ( ctrl.getType( ) == 1 )	// page line
							continue;
						// Type 3 controls write a further BODY tag, adding a BACKGROUND image when
						// the VirtualOutput has a background URL; outside bIsIE mode backslashes
						// become forward slashes.
						if ( ctrl.getType( ) == 3 )	// page background
						{
							String wallpaper = "";
							String url = vo.getBGImageURL();
							if( url != null && !url.equals("") )
							{
								url = StaticFuncs.adjustURL( url );
								wallpaper = "\" BACKGROUND=\"" + ( !bIsIE ? StaticFuncs.searchAndReplace( url, "\\", "/" ) : url );
							}
							writeString( "<BODY BGCOLOR=\"#" + getColorString( Color.white ) + wallpaper + "\">\n" );
							createBrowserDependentLeftMarginTag(lLeftMargin);

						}
						else if ( ctrl.getType( ) == 2 )	// page break
						{
							// With preserved page breaks, the control gets a pointer one above the
							// last one getLastPtr finds in the generated range, giving it its own
							// key for the image tables.
							if( bPreservePageBreak )
							{
								wCtrl = ctrl;
								// Have to write the object here
								wCtrl.setPointer( getLastPtr(generateToPage) + 1 );
								// In bIsIE mode the page-break image is written here as its own
								// layer; otherwise it is drawn later inside the zone that contains
								// it. The control's object must be a ClassifiedObject holding an
								// ImageControl whose data is a URL string.
								if( bIsIE )
								{
									Rectangle r = new Rectangle( (int)wCtrl.bounds.x, (int)wCtrl.bounds.y,
										(int)wCtrl.bounds.width, (int)wCtrl.bounds.height );
									ClassifiedObject co = (ClassifiedObject)wCtrl.object;
									ImageControl imgControl = (ImageControl)co.getContents( );
									String url = (String)imgControl.getData( );
									// Server mode registers the control under its pointer and
									// points SRC at the requestor; files-on-demand mode also
									// records the file number and uses the URL's last path
									// segment, so "images/logo.gif" becomes "logo.gif"; otherwise
									// the URL itself is the SRC.
									if( bServerBased && !bGenerateFilesOnDemand )
									{
										long imgPtr = wCtrl.getPointer( );
										htReportImages.put( new Long( imgPtr ), wCtrl );

										writeImage( wCtrl, r, false, "\t<IMG SRC=\"" + sRequestorName + 
																	 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
																	 "\">\n" );
									}
									else if( bGenerateFilesOnDemand )
									{
										long imgPtr = wCtrl.getPointer( );
										htReportImages.put( new Long( imgPtr ), wCtrl );
										htRefrence.put( new Integer( imageCount++ ), new Long( imgPtr ) );
										String sName = url.substring( url.lastIndexOf( "/" )+ 1 );
										vo.filenms.addElement( sName );
										writeImage( wCtrl, r, false, "\t<IMG SRC=\"" + sName + "\">\n" );
									}
									else
										writeImage( wCtrl, r, false, "\t\t\t\t\t<IMG SRC=\"" + url + "\"" + ">\n" );
								}
							}
						}
						
						// Same header and footer skipping as in the style pass, so both passes
						// visit the same controls.
						if ( ctrl.isZone( ) && ctrl.isPageHdrFtr( ) && !bPreservePageBreak )
						{
							// skip the page header/footer zone up to the next zone
							for( int i1 = i++; i < vPage.size( ); i++ )
							{
								Control cTemp = (Control)vPage.elementAt( i );
								if ( cTemp.isZone( ) )
								{
									i--;
									continue LOOP3;
								}									
							}
							continue LOOP3;
						}										
						if( ctrl.isZone( ) )
						{
							// Remembered so LAYER tags without their own colour fall back to this
							// zone's fill, white when the zone has none.
							cLastZoneFill = ctrl.getBackground( );
							if( cLastZoneFill == null )
								cLastZoneFill = Color.white;
							drawControl( ctrl, ctrl, lZoneY, lLeftMargin, lZoneY, false );

							// Non-IE: draw the page break control in the zone that contains it
							if( wCtrl != null && bPreservePageBreak && bnewPage && !bIsIE && 
								wCtrl.bounds.y >= ctrl.bounds.y && 
								wCtrl.bounds.y < ctrl.bounds.y + ctrl.bounds.height  )
							{
								long lY = (long)( wCtrl.bounds.y ) - 
										(long)( ctrl.bounds.y );
								drawControl( ctrl, wCtrl, lZoneY + lY, lLeftMargin, lZoneY, false );
								bnewPage = false;
							}	

							// Same zone walk as in the style pass; the i-- before break leaves the
							// next zone for the outer loop.
							for( int i1 = i++; i < vPage.size( ); i++ )
							{
								Control cTemp = (Control)vPage.elementAt( i );
								if ( cTemp.getType( ) == 1 )
									continue;
								long lY = (long)( cTemp.bounds.y ) - 
										(long)( ctrl.bounds.y );
								if ( cTemp.isZone( ) )
								{
									i--;
									break;	// next zone starts
								}
								drawControl( ctrl, cTemp, lZoneY + lY, lLeftMargin, lZoneY, false );
							}
							lZoneY += (long)ctrl.bounds.height;
						}
					}
					
				}
			}
			// Write footer
			writeFooter( );
			// Flushes and closes the file, or only flushes when writing to a stream.
			closeFile( );
			phaseDescription( RM.getString( R_output.MSG_FINISHED_GENERATING_HTML ) );
			percComplete( 100.0 );
			// Set before waking waiters so threads released from requestThreadWait see the report
			// as finished.
			bReportGenerated = new Boolean( true );
			if( bServerBased )
				notifyWaitingThreads( );
		}
		catch ( Exception ex )
		{
			// Waiters are woken on failure too; they then find bReportGenerated false and throw
			// their own error rather than waiting forever.
			if ( bServerBased )
				notifyWaitingThreads( );
			throw ex;
		}
	}
	
	// Writes the passed-in image tag inside its own layer.
	private void writeImage( Control ctrl, Rectangle r, 
		boolean bClip, String tag )
	{
		try 
		{
		// The border rectangle is drawn one z-level below the image layer; zero sizes are raised
		// to 1 so the border layer has an extent.
		if ( ctrl.getBorderStyle( ) != ACJConstants.L_NONE )
			drawControlBorder( ctrl, r.x, r.y, 
				r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
		String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", bClip,
			ctrl.getBorderStyle( ), ctrl.getBorderColor( ), 0 );

		writeString( sLayer + "\n" );
		writeString( tag );
		closeLayer( );
		}

		catch( Exception ex )
		{
			// Any exception is caught and only an empty debug message is logged, so the page
			// continues without this image.
			Globals.debugMessage( "" );
		}
	}

	private long getLastPtr(int lastPg)
	{
		// Scans backwards from page lastPg-1 and from each page's last control, returning the
		// first pointer that is not -1; with lastPg 3 it checks pages 2, 1 and 0, and returns 0 if
		// none has a pointer.
		for( int i = lastPg-1 ; i >= 0 ; i-- )
		{
			Vector vPage = vo.getPage( i );					
			int noOfCtrls = vPage.size( ); 
			for( int j = noOfCtrls-1 ; j >= 0 ; j-- )
			{
				Control lastCtrl = (Control)vPage.elementAt( j );
				if( lastCtrl.getPointer( ) != -1 )
				{
					return lastCtrl.getPointer( );
				}
			}
		}
		return 0;
	}

	/**
	 * File mode writes through fos1 and its UTF-8 writer out; stream mode writes through out1 on
	 * dos. flushBuffer picks the file pair whenever fos1 is non-null.
	 */
	FileOutputStream fos1 = null;
	Writer out = null, out1 = null;

	/**
	 * Opens the passed-in file name suffix or <code>java.io.OutputStream</code> as the current output buffer.
	 *
	 * @param outputDesc The suffix of the file name or a <code>java.io.OutputStream</code>.
	 *
	 * @exception java.io.FileNotFoundException is thrown when the file cannot be opened or created. This
	 * could also be due to an invalid path or because the path points to a directory.
	 */	
	private void openFileOrStream( Object outputDesc ) throws Exception
	{
		// check if outputDesc is String or OutputStream
		if ( outputDesc instanceof String )
		{
			// Clearing dos sends closeFile down its file branch for this output.
			dos = null;
			String sSuffix = (String)outputDesc;						
			// The suffix goes between the generic name and the extension: "/out/report" with
			// suffix "1" and ".html" gives "/out/report1.html". Any existing file there is deleted
			// first, and the path is recorded in vo.filenms.
			StaticFuncs.deleteIfExists( sGenericName + sSuffix + extension );
			fos1 = new FileOutputStream( sGenericName + sSuffix + extension );
			out = new OutputStreamWriter(fos1, "UTF8");
			vo.filenms.addElement( sGenericName + sSuffix + extension );
		}
		else if ( outputDesc instanceof OutputStream )
		{									
			raf = null;
			// A plain stream cannot carry the separate TOC and frameset pages, so outside server
			// mode a TOC request on a stream is refused.
			if ( !bServerBased && isTOC ) // disable for servlet stuff
				throw new RuntimeException( RM.getString( R_output.EX_MSG_INDEXED_RPT_TO_HTML_ERROR ) );
			dos = (OutputStream)outputDesc;
			out1 = new OutputStreamWriter(dos, "UTF8");
		}
	}
	
	/**
	 * Parallel lists filled in the markup pass with the position and pointer of each control that
	 * matches a bookmark; generateTOCPage reads them back in the same order.
	 */
	Vector vTOCPoints = new Vector( ), vTOCPointers = new Vector( );
	/**
	 * @exclude
	 * @param zoneControl
	 * @param control
	 * @param lY
	 * @param lLeftMargin
	 * @param lZoneY
	 * @param bStyle
	 * @throws Exception
	 */
	private void drawControl( Control zoneControl, Control control, long lY, 
		long lLeftMargin, long lZoneY, boolean bStyle ) throws Exception
	{
		// Only the markup pass moves the z-order, so the style pass leaves layering untouched; a
		// zone resets to -1 and the increment makes it 0.
		if( !bStyle )
		{
			if( control.isZone( ) )
				iZorder = -1;	// reset zorder for every zone
			iZorder++;
		}
		Rectangle r = new Rectangle( (int)control.bounds.x, (int)control.bounds.y, 
								(int)control.bounds.width, (int)control.bounds.height );

		// The computed page position replaces the control's own y, and x is made relative to the
		// left-margin wrapper: bounds.x 90 with margin 36 gives 54.
		r.y = (int)lY;
		r.x -= (int)lLeftMargin;
		// A zone starting left of the margin is widened: width 500 at x -10 becomes 500 + 510 =
		// 1010.
		if ( control.isZone( ) && r.x < 0 )
			r.width += r.width - r.x;
		Node nTemp = tocPointers.getRoot( );
		if ( !bStyle )
		{
			// A control whose ptr equals a bookmark's pointer has its position recorded so the TOC
			// page can scroll to it; only the first matching bookmark counts.
			for ( ; ( nTemp != null ) ; nTemp = nTemp.getNext( ) )
			{
				if ( ( ( control.ptr ) ==
					( ( (TOCElement)nTemp.getObject( ) ).getPointer( ) ) ) )
				{
					vTOCPoints.addElement( new Point( r.x, r.y ) );
					vTOCPointers.addElement( new Long( control.getPointer( ) ) ); 
					break;
				}
			}
		}

		// Size in pixels at the page resolution, used as the rendered chart's image size.
		Dimension dControlSize = control.getSize( vo.getPageResolution( ) );
		boolean bIsClassified = control.object instanceof ClassifiedObject;
		if ( bIsClassified )
		{
			ClassifiedObject classifiedObject = (ClassifiedObject) control.object;
			// Classified type 1 objects are rendered with ChartRender and handled only in the
			// markup pass.
			if ( classifiedObject.getType( ) == 1 && !bStyle )	// chart
			{
				// A caller's stream that is not a zip cannot hold a separate image file, so chart
				// output to it fails.
				if( !bServerBased && dos != null && !( dos instanceof ZipOutputStream ) )
					throw new RuntimeException( RM.getString( R_output.EX_MSG_CHART_EMBED_ERROR ) );

				// Server mode defers rendering: the control is registered under its pointer and
				// getImage draws it when the DHTMLImage URL is requested.
				if( bServerBased && !bGenerateFilesOnDemand )
				{
					long chartPtr = control.getPointer( );
					htReportImages.put( new Long( chartPtr ), control );
					if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
						drawControlBorder( control, r.x, r.y, 
							r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
		
					String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true );
					writeString( sLayer + "\n" );
					writeString( "\t<IMG SRC=\"" + sRequestorName + 
									 "?DHTMLImage=" + String.valueOf( chartPtr ) +												 
									 "\">\n" );
					closeLayer( );
				}
				else if( bGenerateFilesOnDemand )
				{
					long chartPtr = control.getPointer( );
					htReportImages.put( new Long( chartPtr ), control );
					// With sOnlyFile "report" and imageCount 4 the file is "reportImage4.gif";
					// imageCount becomes 5 and htRefrence maps 4 to the chart's pointer.
					String sTemp = sOnlyFile +"Image"+ String.valueOf( imageCount++ ) + ".gif" ;
					htRefrence.put( new Integer( imageCount-1  ), new Long( chartPtr ) );
					vo.filenms.addElement( sTemp );
					if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
						drawControlBorder( control, r.x, r.y, 
							r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
		
					String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true );
					writeString( sLayer + "\n" );
					writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
					closeLayer( );
				}
				else if ( dos instanceof ZipOutputStream )
				{										
					// Zip mode registers the chart under its entry name; generateImages renders it
					// into the archive after the pages are done.
					String sTemp = sOnlyFile +"Image"+ String.valueOf( imageCount++ ) + ".gif" ;
					htReportImages.put( sTemp, control );
					if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
						drawControlBorder( control, r.x, r.y, 
							r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
		
					String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true );
					writeString( sLayer + "\n" );
					writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
					closeLayer( );
					
				}
				else
				{
					// Direct file mode renders the chart now and writes it next to the HTML.
					MessageFormat mf = new MessageFormat( RM.getString( R_output.MSG_CREATING_CHARTS ) );
					phaseDescription( mf.format( new Object[] { control.chartInfo.getChartTypeString( ) } ) );															
					ChartRender chartRender = new ChartRender( null );
					
					Hashtable hashTable = (Hashtable) classifiedObject.getContents( );
					if ( control.chartInfo.getComponent( ) == null )
						control.chartInfo.setComponent( cmp );
					// A chart without a border colour is saved with transparency enabled.
					boolean trans = false;
					Color c = control.chartInfo.getBorderColor();
					if(c == null)
						trans = true;
					chartRender.importChartInfo( control.chartInfo );
					Image image = null;
					Graphics g = null;
					// With a component the image comes from it; without one, forceGui renders into
					// a 3-byte BGR BufferedImage with a Canvas as render component; with neither,
					// image and g stay null.
					if ( cmp == null )
					{
						if ( forceGui )
						{
							image = new BufferedImage( dControlSize.width, dControlSize.height,
								BufferedImage.TYPE_3BYTE_BGR);
							chartRender.setRenderComponent( new Canvas() );															
							g  = ((BufferedImage)image).createGraphics();
						}
					}
					else
					{
						Color tmpcolor = cmp.getBackground( );
						// The component's background is switched to white only around createImage
						// and restored right after.
						cmp.setBackground( Color.white );
						image = cmp.createImage( dControlSize.width, dControlSize.height );					
						cmp.setBackground( tmpcolor );
						g = image.getGraphics( );		// get the graphics context
					}
					chartRender.scaleFonts( StaticFuncs.getFontScale( ) );
					try
					{
						chartRender.setData( hashTable );														
						Rectangle rTemp = new Rectangle( 0, 0, dControlSize.width, dControlSize.height );
						// Types 1 to 11 pick the drawing routine; types 7 to 10 call the same
						// routines as 2, 3, 5 and 6 with an extra true argument. Any other value
						// draws nothing but the image is still saved.
						switch ( control.chartInfo.getChartType( ) )
						{
						case 1:
							chartRender.drawLineChart( g, rTemp );
							break;
						case 2:
							chartRender.drawVertComparisonHistogram( g, rTemp );
							break;
						case 3:
							chartRender.drawVertStackedHistogram(
								g, rTemp );
							break;
						case 4:
							chartRender.drawChart(
								g, rTemp );
							break;
						case 5:
							chartRender.drawHorzComparisonHistogram(
								g, rTemp );
							break;
						case 6:
							chartRender.drawHorzStackedHistogram(
								g, rTemp );
							break;
						case 7:
							chartRender.drawVertComparisonHistogram( g, rTemp, true );
							break;
						case 8:
							chartRender.drawVertStackedHistogram( g, rTemp, true );
							break;
						case 9:
							chartRender.drawHorzComparisonHistogram( g, rTemp, true );
							break;
						case 10:
							chartRender.drawHorzStackedHistogram( g, rTemp, true );
							break;
						case 11:
							chartRender.draw2DPieChart( g, rTemp );
							break;
						}						
					}
					catch ( Exception ex )
					{
						// A failed render marks the chart as erroneous and returns before any
						// layer is written, so the control leaves no markup.
						control.chartInfo.errorChart = true;						
						return;
					}
					// Both names use the same number before it is incremented: with imageCount 2
					// the SRC is "reportImage2.gif" and the file is "/out/reportImage2.gif".
					String sTemp = sOnlyFile +"Image"+ String.valueOf( imageCount ) + ".gif" ;
					String gifName = (sImagePrefix + String.valueOf( imageCount++ )) + ".gif";
						
					mf = new MessageFormat( RM.getString( R_output.MSG_SAVING_TO ) );	
					phaseDescription( mf.format( new Object[] { sTemp } ) );									
					GifWriter  gifWriter = new GifWriter(image, dControlSize.width, dControlSize.height );					
					gifWriter.setTransparency( trans );
					gifWriter.writeToFile( gifName );
					vo.filenms.addElement( gifName );
					if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
						drawControlBorder( control, r.x, r.y, 
							r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );

					String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true );
					writeString( sLayer + "\n" );
					
					writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
					
					closeLayer( );
					image.flush( );
					// Only a BufferedImage's graphics context is disposed here; the image itself
					// is flushed in every case.
					if( image instanceof BufferedImage)
						g.dispose();
					
					phaseDescription( RM.getString( R_output.MSG_DONE ) );					
				}
			}
			else if ( classifiedObject.getType( ) == 2 && !bStyle )	// image
			{
				// A scaled size, when present, replaces the control's bounds for the layer and for
				// WIDTH and HEIGHT attributes.
				Dimension dimScaled = control.dimOfScaledImage;
				if( dimScaled != null )
				{
					r.width = dimScaled.width;
					r.height = dimScaled.height;
				}
				if( !bServerBased && dos != null && !( dos instanceof ZipOutputStream ) )
					throw new RuntimeException( RM.getString( R_output.EX_MSG_HTML_IMAGE_EMBED_ERROR ) );
				phaseDescription( RM.getString( R_output.MSG_CREATING_IMAGE ) );
				ImageControl imgControl = (ImageControl) classifiedObject.getContents( );
				// Controls without an ImageControl or without image data produce no markup.
				if ( imgControl == null )
					return;
				Object contents = imgControl.getData( );
				if ( contents == null )
					return;

				// Each image kind splits three ways: clipped (layer clip on), scaled (explicit
				// WIDTH and HEIGHT on the IMG, no clip) or plain, and each of those by server,
				// files-on-demand, zip or direct output.
				switch ( imgControl.getType( ) )
				{
					case ImageControl.IMAGE_URL:	// URL

					// For URL images, output modes other than the two server modes reference the
					// URL itself and write no file; zip mode gets no entry for them.
					String url = (String)contents;
					if( imgControl.isClipped() )
					{
						if( bServerBased && !bGenerateFilesOnDemand )
						{
							long imgPtr = control.getPointer( );
							htReportImages.put( new Long( imgPtr ), control );

							if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
								drawControlBorder( control, r.x, r.y, 
									r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
				
							String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
								control.getBorderStyle( ), control.getBorderColor( ), 0 );

							writeString( sLayer + "\n" );
							writeString( "\t<IMG SRC=\"" + sRequestorName + 
											 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
											 "\">\n" );
							closeLayer( );
						}
						else if( bGenerateFilesOnDemand )
						{
							long imgPtr = control.getPointer( );
							htReportImages.put( new Long( imgPtr ), control );
							htRefrence.put( new Integer(imageCount++), new Long( imgPtr ) );
							String sName = url.substring( url.lastIndexOf( "/" )+ 1 );
							vo.filenms.addElement( sName );
							if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
								drawControlBorder( control, r.x, r.y, 
									r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
				
							String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true, 
								control.getBorderStyle( ), control.getBorderColor( ), 0 );

							writeString( sLayer + "\n" );
							writeString( "\t<IMG SRC=\"" + sName + "\">\n" );					
							closeLayer( );
						}
						else						
						{
							if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
								drawControlBorder( control, r.x, r.y, 
									r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
				
							String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true, 
								control.getBorderStyle( ), control.getBorderColor( ), 0 );

							writeString( sLayer + "\n" );
							writeString( "\t<IMG SRC=\"" + url + "\">\n" );					
							closeLayer( );
						}
					}
					else
					{
						if( imgControl.isScaled() )
						{
							if( bServerBased && !bGenerateFilesOnDemand )
							{
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );

								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );	

								writeString( sLayer + "\n" );
								writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sRequestorName + 
												 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
												 "\">\n" );
								closeLayer( );
							}
							else if( bGenerateFilesOnDemand )
							{
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								htRefrence.put( new Integer( imageCount++ ), new Long( imgPtr ) );
								String sName = url.substring( url.lastIndexOf( "/" )+ 1 );
								vo.filenms.addElement( sName );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );

								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );	
								writeString( sLayer + "\n" );
								writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sName + "\">\n" );					
								closeLayer( );
							}
							else
							{
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );

								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );	
								writeString( sLayer + "\n" );
								writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + url + "\">\n" );					
								closeLayer( );
							}
						}
						else
						{
							if( bServerBased && !bGenerateFilesOnDemand )
							{
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );	
								writeString( sLayer + "\n" );
								writeString( "\t<IMG SRC=\"" + sRequestorName + 
												 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
												 "\">\n" );
								closeLayer( );
							}
							else if( bGenerateFilesOnDemand )
							{
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								htRefrence.put( new Integer( imageCount++ ), new Long( imgPtr ) );
								String sName = url.substring( url.lastIndexOf( "/" )+ 1 );
								vo.filenms.addElement( sName );					
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );	
								writeString( sLayer + "\n" );
								writeString( "\t<IMG SRC=\"" + sName + "\">\n" );					
								closeLayer( );
							}
							else
							{
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );	
								writeString( sLayer + "\n" );
								writeString( "\t\t\t\t\t<IMG SRC=\"" + url + "\"" + ">\n" );					
								closeLayer( );
							}
						}
					}
					break;

					case ImageControl.IMAGE_GIF:	// GIF bytes
					// GIF bytes: sTemp is the relative SRC and gifName the absolute path on disk,
					// both numbered from the same imageCount value.
					String sTemp = sOnlyFile +"Image"+ String.valueOf( imageCount ) + ".gif" ;										
					String gifName = (sImagePrefix + String.valueOf( imageCount++ )) + ".gif";
				
					
					MessageFormat mf = new MessageFormat( RM.getString( R_output.MSG_SAVING_TO ) );					
					phaseDescription( mf.format( new Object[] { sTemp } ) );
					if ( imgControl.isClipped( ) )
					{
						if( bServerBased && !bGenerateFilesOnDemand )
						{
							long imgPtr = control.getPointer( );
							htReportImages.put( new Long( imgPtr ), control );
							if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
								drawControlBorder( control, r.x, r.y, 
									r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
		
							String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
								control.getBorderStyle( ), control.getBorderColor( ), 0 );	

							writeString( sLayer + "\n" );
							writeString( "\t<IMG SRC=\"" + sRequestorName + 
											 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
											 "\">\n" );
							closeLayer( );
						}
						else if( bGenerateFilesOnDemand )
						{
							// The files-on-demand name reuses sTemp, so htRefrence maps
							// imageCount-1, the number just consumed, to this control's pointer.
							String sName = sTemp;
							vo.filenms.addElement( sName );
							long imgPtr = control.getPointer( );
							htReportImages.put( new Long( imgPtr ), control );
							htRefrence.put( new Integer( imageCount-1 ), new Long( imgPtr ) );
							if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
								drawControlBorder( control, r.x, r.y, 
									r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );

							String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
								control.getBorderStyle( ), control.getBorderColor( ), 0 );	

							writeString( sLayer + "\n" );
							writeString( "\t<IMG SRC=\"" + sName + "\">\n" );					
							closeLayer( );
						}
						else						
							if ( dos instanceof ZipOutputStream )	// !!! many threads to same zip stream no good
							{								
								// Clipped zip images are keyed by the bare name, the other zip
								// branches by the absolute path; generateImages reduces both to
								// the same entry name.
								htReportImages.put( sTemp, control );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
			
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );	

								writeString( sLayer + "\n" );
								writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
								closeLayer( );						
							}
							else
							{
								// Direct mode writes the raw bytes at the absolute path at once
								// and records the file in vo.filenms.
								FileOutputStream fos = new FileOutputStream( gifName );							
								fos.write( (byte[])contents );
								fos.close( );
								vo.filenms.addElement( gifName );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
			
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );	

								writeString( sLayer + "\n" );
								writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
								closeLayer( );								
							}
					}
					else
					{
						if( imgControl.isScaled() )
						{
							if( bServerBased && !bGenerateFilesOnDemand )
							{
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );

								writeString( sLayer + "\n" );
								writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sRequestorName + 
												 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
												 "\">\n" );
								closeLayer( );
							}
							else if( bGenerateFilesOnDemand )
							{
								String sName = sTemp;
								vo.filenms.addElement( sName );
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								htRefrence.put( new Integer( imageCount-1 ), new Long( imgPtr ) );

								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );
								writeString( sLayer + "\n" );
								writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sName + "\">\n" );					
								closeLayer( );
							}
							else					
								if ( dos instanceof ZipOutputStream )
								{									
									htReportImages.put( gifName, control );
									if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
										drawControlBorder( control, r.x, r.y, 
											r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
		
									String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
										control.getBorderStyle( ), control.getBorderColor( ), 0 );
									writeString( sLayer + "\n" );
									writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sTemp + "\">\n" );					
									closeLayer( );										
								}
								else
								{
									FileOutputStream fos = new FileOutputStream( gifName );							
									fos.write( (byte[])contents );
									fos.close( );
									vo.filenms.addElement( gifName );
									if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
										drawControlBorder( control, r.x, r.y, 
											r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
				
									String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
										control.getBorderStyle( ), control.getBorderColor( ), 0 );	

									writeString( sLayer + "\n" );
									writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sTemp + "\">\n" );					
									closeLayer( );															
								}
						}
						else
						{
							if( bServerBased && !bGenerateFilesOnDemand )
							{
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );
								writeString( sLayer + "\n" );
								writeString( "\t<IMG SRC=\"" + sRequestorName + 
												 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
												 "\">\n" );
								closeLayer( );
							}
							else if( bGenerateFilesOnDemand )
							{
								String sName = sTemp;
								vo.filenms.addElement( sName );
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								htRefrence.put( new Integer( imageCount-1 ), new Long( imgPtr ) );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );
								writeString( sLayer + "\n" );
								writeString( "\t<IMG SRC=\"" + sName + "\">\n" );					
								closeLayer( );
							}
							else							
								if ( dos instanceof ZipOutputStream )	// !!! many threads to same zip stream no good
								{								
									htReportImages.put( gifName, control );
									if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
										drawControlBorder( control, r.x, r.y, 
											r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
		
									String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
										control.getBorderStyle( ), control.getBorderColor( ), 0 );
									writeString( sLayer + "\n" );
									writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
									closeLayer( );									
								}
								else
								{
									FileOutputStream fos = new FileOutputStream( gifName );							
									fos.write( (byte[])contents );
									fos.close( );
									vo.filenms.addElement( gifName );
									if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
										drawControlBorder( control, r.x, r.y, 
											r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
				
									String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
										control.getBorderStyle( ), control.getBorderColor( ), 0 );
									writeString( sLayer + "\n" );
									writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
									closeLayer( );								
								}
						}
					}
					
					break;
				
					case ImageControl.IMAGE_JPEG:	// JPEG bytes
					// JPEG bytes follow the GIF layout but use the ".jpeg" extension for both
					// names.
					sTemp = sOnlyFile +"Image"+ String.valueOf( imageCount ) + ".jpeg" ;										
					String jpegName = (sImagePrefix + String.valueOf( imageCount++ )) + ".jpeg";
				
					
					mf = new MessageFormat( RM.getString( R_output.MSG_SAVING_TO ) );					
					phaseDescription( mf.format( new Object[] { sTemp } ) );										
					if ( imgControl.isClipped( ) )
					{
						if( bServerBased && !bGenerateFilesOnDemand )
						{
							long imgPtr = control.getPointer( );
							htReportImages.put( new Long( imgPtr ), control );
							if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
								drawControlBorder( control, r.x, r.y, 
									r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
		
							String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
								control.getBorderStyle( ), control.getBorderColor( ), 0 );
							writeString( sLayer + "\n" );
							writeString( "\t<IMG SRC=\"" + sRequestorName + 
											 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
											 "\">\n" );
							closeLayer( );
						}
						else if( bGenerateFilesOnDemand )
						{
							// This branch draws a second number: with imageCount 5 the names above
							// use 5, this name uses 6 with ".jpg", and htRefrence maps 6 to the
							// pointer.
							String sName = sOnlyFile +"Image"+ String.valueOf( imageCount++ ) + ".jpg" ;
							vo.filenms.addElement( sName );
							long imgPtr = control.getPointer( );
							htReportImages.put( new Long( imgPtr ), control );
							htRefrence.put( new Integer( imageCount-1 ), new Long( imgPtr ) );
							if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
								drawControlBorder( control, r.x, r.y, 
									r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
		
							String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
								control.getBorderStyle( ), control.getBorderColor( ), 0 );
							writeString( sLayer + "\n" );
							writeString( "\t<IMG SRC=\"" + sName + "\">\n" );					
							closeLayer( );
						}
						else
							if ( dos instanceof ZipOutputStream )
							{
								htReportImages.put( sTemp, control );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );
								writeString( sLayer + "\n" );
								writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
								closeLayer( );									
							}
							else
							{
								FileOutputStream fos = new FileOutputStream( jpegName );							
								fos.write( (byte[])contents );
								fos.close( );
								vo.filenms.addElement( jpegName );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
							
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );
								writeString( sLayer + "\n" );
								writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
								closeLayer( );																						
							}
					}
					else
					{
						if( imgControl.isScaled() )
						{
							if( bServerBased && !bGenerateFilesOnDemand )
							{
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );
								writeString( sLayer + "\n" );
								writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sRequestorName + 
												 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
												 "\">\n" );
								closeLayer( );
							}
							else if( bGenerateFilesOnDemand )
							{
								String sName = sOnlyFile +"Image"+ String.valueOf( imageCount++ ) + ".jpg" ;
								vo.filenms.addElement( sName );
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								htRefrence.put( new Integer( imageCount-1 ), new Long( imgPtr ) );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );
								writeString( sLayer + "\n" );
								writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sName + "\">\n" );					
								closeLayer( );
							}
							else
								if ( dos instanceof ZipOutputStream )
								{
									
									htReportImages.put( jpegName, control );
									
									if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
										drawControlBorder( control, r.x, r.y, 
												r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
			
									String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
										control.getBorderStyle( ), control.getBorderColor( ), 0 );
									writeString( sLayer + "\n" );
									writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sTemp + "\">\n" );					
									closeLayer( );																			
								}
								else
								{								
									FileOutputStream fos = new FileOutputStream( jpegName );							
									fos.write( (byte[])contents );
									fos.close( );
									vo.filenms.addElement( jpegName );
									if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
										drawControlBorder( control, r.x, r.y, 
												r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
			
									String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
										control.getBorderStyle( ), control.getBorderColor( ), 0 );
									writeString( sLayer + "\n" );
									writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sTemp + "\">\n" );					
									closeLayer( );									
								}
						}
						else
						{
							if( bServerBased && !bGenerateFilesOnDemand )
							{
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );
								writeString( sLayer + "\n" );
								writeString( "\t<IMG SRC=\"" + sRequestorName + 
												 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
												 "\">\n" );
								closeLayer( );
							}
							else if( bGenerateFilesOnDemand )
							{
								String sName = sOnlyFile +"Image"+ String.valueOf( imageCount++ ) + ".jpg" ;
								vo.filenms.addElement( sName );
								long imgPtr = control.getPointer( );
								htReportImages.put( new Long( imgPtr ), control );
								htRefrence.put( new Integer( imageCount-1 ), new Long( imgPtr ) );
								if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
									drawControlBorder( control, r.x, r.y, 
										r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
	
								String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
									control.getBorderStyle( ), control.getBorderColor( ), 0 );
								writeString( sLayer + "\n" );
								writeString( "\t<IMG SRC=\"" + sName + "\">\n" );					
								closeLayer( );
							}
							else
								if ( dos instanceof ZipOutputStream )
								{
									htReportImages.put( jpegName, control );
									if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
										drawControlBorder( control, r.x, r.y, 
											r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
		
									String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
										control.getBorderStyle( ), control.getBorderColor( ), 0 );
									writeString( sLayer + "\n" );
									writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
									closeLayer( );
								}
								else
								{
									FileOutputStream fos = new FileOutputStream( jpegName );							
									fos.write( (byte[])contents );
									fos.close( );
									vo.filenms.addElement( jpegName );
									if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
										drawControlBorder( control, r.x, r.y, 
											r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
		
									String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
										control.getBorderStyle( ), control.getBorderColor( ), 0 );
									writeString( sLayer + "\n" );
									writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
									closeLayer( );
								}
						}
					}
					break;
					
					// IMAGE_JAVA data is an int array holding width, height and then the pixels,
					// or a String URL of a BMP file; either is written as a GIF. A String that is
					// not a BMP produces no file and no layer.
					case ImageControl.IMAGE_JAVA:	// pixel array or BMP URL, written as GIF
					
						try
						{
							sTemp = sOnlyFile +"Image"+ String.valueOf( imageCount ) + ".gif" ;										
							gifName = (sImagePrefix + String.valueOf( imageCount++ )) + ".gif";
							
							
							mf = new MessageFormat( RM.getString( R_output.MSG_SAVING_TO ) );					
							phaseDescription( mf.format( new Object[] { sTemp } ) );										

							if ( imgControl.isClipped( ) )
							{
								if( bServerBased && !bGenerateFilesOnDemand )
								{
									long imgPtr = control.getPointer( );
									htReportImages.put( new Long( imgPtr ), control );
									if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
										drawControlBorder( control, r.x, r.y, 
											r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
			
									String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
										control.getBorderStyle( ), control.getBorderColor( ), 0 );
			
									writeString( sLayer + "\n" );
				
									writeString( "\t<IMG SRC=\"" + sRequestorName + 
													 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
													 "\">\n" );
									closeLayer( );
								}
								else if( bGenerateFilesOnDemand )
								{
									String sName = sOnlyFile +"Image"+ String.valueOf( imageCount++ ) + ".gif" ;
									vo.filenms.addElement( sName );
									long imgPtr = control.getPointer( );
									htReportImages.put( new Long( imgPtr ), control );
									htRefrence.put( new Integer( imageCount-1 ), new Long( imgPtr ) );
									if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
										drawControlBorder( control, r.x, r.y, 
											r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );

									String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
										control.getBorderStyle( ), control.getBorderColor( ), 0 );
				
									writeString( sLayer + "\n" );
				
									writeString( "\t<IMG SRC=\"" + sName + "\">\n" );					
									closeLayer( );
						
								}
								else
									if ( dos instanceof ZipOutputStream )
									{
										htReportImages.put( sTemp, control );
										if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
											drawControlBorder( control, r.x, r.y, 
												r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
			
										String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true, 
											control.getBorderStyle( ), control.getBorderColor( ), 0 );

										writeString( sLayer + "\n" );
										writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
										closeLayer( );									
									}
									else
									{									
										int w = 0, h = 0;
										if( !( contents instanceof String ) )
										{										
											// width and height come first, then the pixels
											int iTemp[] = (int[])contents;										
										
											w = iTemp[0];
											h = iTemp[1];												
											iTemp = new int[w * h];										
											System.arraycopy( contents, 2, iTemp, 0, w * h );
											GifWriter gw = new GifWriter( iTemp, w, h, ColorModel.getRGBdefault() );
											gw.writeToFile( gifName );
											vo.filenms.addElement( gifName );
											if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
												drawControlBorder( control, r.x, r.y, 
													r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
				
											String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true, 
												control.getBorderStyle( ), control.getBorderColor( ), 0 );

											writeString( sLayer + "\n" );
											writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
											closeLayer( );																						
										}
										else if( StaticFuncs.isBmpImage( (String )contents ) )
										{
											BmpLoader bmp = new BmpLoader( );
											Image img = bmp.LoadFromURL( new URL( (String )contents ) );
											w = bmp.getWidth( );
											h = bmp.getHeight( );
											GifWriter gw = new GifWriter( img, w, h );

											gw.writeToFile( gifName );
											vo.filenms.addElement( gifName );
											if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
												drawControlBorder( control, r.x, r.y, 
													r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
				
											String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true, 
												control.getBorderStyle( ), control.getBorderColor( ), 0 );

											writeString( sLayer + "\n" );
											writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
											closeLayer( );																						
										}
									}
							}
							else
							{
								if( imgControl.isScaled() )
								{
									if( bServerBased && !bGenerateFilesOnDemand )
									{
										long imgPtr = control.getPointer( );
										htReportImages.put( new Long( imgPtr ), control );
										if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
											drawControlBorder( control, r.x, r.y, 
												r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
			
										String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false, 
											control.getBorderStyle( ), control.getBorderColor( ), 0 );
										writeString( sLayer + "\n" );
					
										writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sRequestorName + 
														 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
														 "\">\n" );
										closeLayer( );
									}
									else if( bGenerateFilesOnDemand )
									{
										String sName = sOnlyFile +"Image"+ String.valueOf( imageCount++ ) + ".gif" ;
										vo.filenms.addElement( sName );
										long imgPtr = control.getPointer( );
										htReportImages.put( new Long( imgPtr ), control );
										htRefrence.put( new Integer( imageCount-1 ), new Long( imgPtr ) );

										if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
											drawControlBorder( control, r.x, r.y, 
												r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
			
										String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false, 
											control.getBorderStyle( ), control.getBorderColor( ), 0 );
										writeString( sLayer + "\n" );
					
										writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sName + "\">\n" );					
										closeLayer( );
										
									}
									else					
										if ( dos instanceof ZipOutputStream )
										{									
											htReportImages.put( gifName, control );
											if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
												drawControlBorder( control, r.x, r.y, 
													r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
				
											String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false, 
												control.getBorderStyle( ), control.getBorderColor( ), 0 );
											writeString( sLayer + "\n" );
											writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sTemp + "\">\n" );					
											closeLayer( );										
										}
										else
										{                              
											int w = 0, h = 0;
											if( !( contents instanceof String ))
											{ 
												int iTemp[] = (int[])contents;																				
												w = iTemp[0];
												h = iTemp[1];												
												iTemp = new int[w * h];										
												System.arraycopy( contents, 2, iTemp, 0, w * h );
												GifWriter gw = new GifWriter( iTemp, w, h, ColorModel.getRGBdefault() );
												gw.writeToFile( gifName );
												vo.filenms.addElement( gifName );
												if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
													drawControlBorder( control, r.x, r.y, 
														r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
					
												String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false,
													control.getBorderStyle( ), control.getBorderColor( ), 0 );	
												writeString( sLayer + "\n" );
												writeString( "\t<IMG WIDTH=" + r.width +" HEIGHT=" + r.height + " SRC=\"" + sTemp + "\">\n" );					
												closeLayer( );																			
											}
											else if( StaticFuncs.isBmpImage( (String )contents ) )
											{                              
												BmpLoader bmp = new BmpLoader( );
												Image img = bmp.LoadFromURL( new URL( (String )contents ) );
												w = bmp.getWidth( );
												h = bmp.getHeight( );
												GifWriter gw = new GifWriter( img, w, h );

												gw.writeToFile( gifName );
												vo.filenms.addElement( gifName );
												if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
													drawControlBorder( control, r.x, r.y, 
														r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
					
												String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
													control.getBorderStyle( ), control.getBorderColor( ), 0 );	
												writeString( sLayer + "\n" );
												writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
												closeLayer( );																			
											}
										}
								}
								else
								{
									if( bServerBased && !bGenerateFilesOnDemand )
									{
										long imgPtr = control.getPointer( );
										htReportImages.put( new Long( imgPtr ), control );
										if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
											drawControlBorder( control, r.x, r.y, 
												r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
			
										String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false, 
											control.getBorderStyle( ), control.getBorderColor( ), 0 );
										writeString( sLayer + "\n" );
					
										writeString( "\t<IMG SRC=\"" + sRequestorName + 
														 "?DHTMLImage=" + String.valueOf( imgPtr ) +												 
														 "\">\n" );
										closeLayer( );
									}
									else if( bGenerateFilesOnDemand )
									{
										String sName = sOnlyFile +"Image"+ String.valueOf( imageCount++ ) + ".gif" ;
										vo.filenms.addElement( sName );
										long imgPtr = control.getPointer( );
										htReportImages.put( new Long( imgPtr ), control );
										htRefrence.put( new Integer( imageCount-1 ), new Long( imgPtr ) );
										if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
											drawControlBorder( control, r.x, r.y, 
												r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
			
										String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false, 
											control.getBorderStyle( ), control.getBorderColor( ), 0 );
										writeString( sLayer + "\n" );
					
										writeString( "\t<IMG SRC=\"" + sName + "\">\n" );					
										closeLayer( );
										
									}
									else							
										if ( dos instanceof ZipOutputStream )	// !!! many threads to same zip stream no good
										{								
											htReportImages.put( gifName, control );
											if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
												drawControlBorder( control, r.x, r.y, 
													r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
				
											String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false, 
												control.getBorderStyle( ), control.getBorderColor( ), 0 );
											writeString( sLayer + "\n" );
											writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
											closeLayer( );									
										}
										else
										{                              
											int w = 0, h = 0;
											if( !( contents instanceof String ))
											{
												int iTemp[] = (int[])contents;								
												w = iTemp[0];
												h = iTemp[1];												
												iTemp = new int[w * h];									
												System.arraycopy( contents, 2, iTemp, 0, w * h );
												GifWriter gw = new GifWriter( iTemp, w, h, ColorModel.getRGBdefault() );
												gw.writeToFile( gifName );                                             
												vo.filenms.addElement( gifName );
												if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
													drawControlBorder( control, r.x, r.y, 
														r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
					
												String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", false, 
													control.getBorderStyle( ), control.getBorderColor( ), 0 );
												writeString( sLayer + "\n" );
												writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
												closeLayer( );								
											}
											else if( StaticFuncs.isBmpImage( (String )contents ) )
											{
												BmpLoader bmp = new BmpLoader( );
												Image img = bmp.LoadFromURL( new URL( (String )contents ) );
												w = bmp.getWidth( );
												h = bmp.getHeight( );
												GifWriter gw = new GifWriter( img, w, h );
												gw.writeToFile( gifName );                                                            
												vo.filenms.addElement( gifName );
												if ( control.getBorderStyle( ) != ACJConstants.L_NONE )
													drawControlBorder( control, r.x, r.y, 
														r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
					
												String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, "", true,
													control.getBorderStyle( ), control.getBorderColor( ), 0 );
												writeString( sLayer + "\n" );
												writeString( "\t<IMG SRC=\"" + sTemp + "\">\n" );					
												closeLayer( );					
											}
										}
								}
							}
							phaseDescription( RM.getString( R_output.MSG_IMAGE_INCLUDED_EL ) );
						}
						catch ( Exception ex )
						{
							// A failure while converting prints its trace and leaves the control
							// without a layer; the completion message above is then skipped.
							ex.printStackTrace();
						}
					
					break;
					

					default:
					// Unknown image kinds only report an error message and produce no markup.
					phaseDescription( RM.getString( R_output.ERR_IMAGE_ERROR ) );									
					break;
				}
			}
			else if ( classifiedObject.getType( ) == 5 )	// rich text
			{
				// Rich text is handled in both passes. Outside bIsIE mode the text box is inset by
				// 5 in each direction, and drawRichText subtracts the same 5 from the layer
				// position.
				int iLeftInset = 0;
				int iTopInset = 0;
				if ( !bIsIE )
				{
					iLeftInset = 5;
					iTopInset = 5;
				}
				// The stored text is parsed into formatted runs at scale 1.0 and wrapped to the
				// box width before drawing.
				LinkList llFormats = RichTextControl.createFormattedText( 
					classifiedObject.getContents( ).toString( ), 1.0F );
				Rectangle rTemp = new Rectangle( r.x + iLeftInset, 
					r.y + iTopInset, r.width, r.height );
				if ( !bStyle && control.getBorderStyle( ) != ACJConstants.L_NONE )
					drawControlBorder( control, r.x, r.y, 
						r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );				
				
				Vector vLines = wrapRichText( rTemp, llFormats, true ); 
				// An empty background string means the layer gets no colour, which happens when
				// colours are ignored or the control has no background.
				String sBgColor = !ignoreColors && 
					getColorString( control.getBackground( ) ) != null ? 
					getColorString( control.getBackground( ) ) : "";
				drawRichText( control, vLines, rTemp, iZorder * 2 + 1, sBgColor, bStyle );				
			}
			else if ( classifiedObject.getType( ) == 6 )	// hyperlink
			{
				// Hyperlinks go through drawString in both passes, but only when the control has a
				// positive width and height.
				if( control.bounds.width > 0 && control.bounds.height > 0 )
					drawString( control, r, iZorder * 2, bStyle );
			}
			else if ( classifiedObject.getType( ) == 3 && !bStyle )	// grid
			{
				AsyncGrid ag = (AsyncGrid)classifiedObject.getContents( );
				Bounds bounds = control.getBounds( ); 
				// Grid segments use a z-order of iZorder*200 and are positioned against the
				// enclosing zone and the current zone origin lZoneY.
				drawAsyncGrid( zoneControl, ag, bounds.y, bounds.height, bounds.x, lZoneY, iZorder * 200 );
			}
		}
		else if ( !bIsClassified )
		{			
			// Unclassified controls with no object, and zones, become filled rectangles; their
			// background is also remembered in sZoneColor.
			if ( ( control.getObject( ) == null || control.isZone( ) ) && !bStyle )
			{
				drawControlBorder( control, r.x, r.y, 
					r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2 );
				sZoneColor = control.getBackground( ) != null ? 
					getColorString( control.getBackground( ) ) : "";
				
				createRectTags( r.x, r.y, r.width == 0 ? 1 : r.width, r.height == 0 ? 1 : r.height, iZorder * 2,
					!ignoreColors && control.getBackground( ) != null ? 
						getColorString( control.getBackground( ) ) : "",
					control.getBorderStyle( ), control.getBorderColor( ), 0 );
			}
			else if( control.getObject( ) instanceof String )
			{				
				// Plain String objects are drawn, or only styled in the first pass, as text.
				drawString( control, r, iZorder * 2, bStyle );
			}				
		}
	}

	/**
	 * Closes the output file.
	 */	
	private void closeFile( ) throws Exception
	{		
		// File mode flushes and closes the writer and file; stream mode flushes but leaves the
		// stream open, since generate closes it at the end.
		if( dos == null )
			try
			{
				flushBuffer( );
				out.close( );
				fos1.close( );
			}
			catch ( Exception ex )
			{
				// Close failures become a RuntimeException with a localized message carrying the
				// cause's text.
				MessageFormat mf = new MessageFormat( RM.getString( R_output.ERR_MSG_HTML_CLOSE_FILE ) );
				throw new RuntimeException( mf.format( new Object[] {
					ex.toString( )
				} ) );
			}
		else
		{
			
			flushBuffer( );
			try
			{
				dos.flush( );				
				out1.flush( );
			}
			catch ( Exception ex )
			{
				MessageFormat mf = new MessageFormat( RM.getString( R_output.EX_MSG_HTML_FILE_WRITE_ERROR ) );
				throw new RuntimeException( mf.format( new Object[] {
					ex.toString( )
				} ) );
			}
		}			
	}
	
	/**
	 * @exclude
	 * @param vLine
	 * @param lineInfo
	 */
	private void getLine( Vector vLine, LineInfo lineInfo ) 
	{
		// Collects the text of one wrapped line run by run. A line from offset 3 of "Hello world"
		// through "xyz" to offset 2 of "abcde" yields "lo world", "xyz" and "ab"; a line inside a
		// single run is kept only when it is non-empty.
		for( AttrInfo attrInfo = lineInfo.firstAttr ; attrInfo != null ; attrInfo = (AttrInfo)attrInfo.getNext( ) )
		{			
			if( attrInfo == lineInfo.firstAttr ) 
			{
				if( attrInfo == lineInfo.lastAttr )
				{
					if( lineInfo.iEnd > lineInfo.startOffset )
						vLine.addElement( attrInfo.getText( ).substring( lineInfo.startOffset, lineInfo.iEnd ) );
				}
				else
					vLine.addElement( attrInfo.getText( ).substring( lineInfo.startOffset ) );
			}
			else if( attrInfo == lineInfo.lastAttr )
				vLine.addElement( attrInfo.getText( ).substring( 0, lineInfo.iEnd ) );
			else
				vLine.addElement( attrInfo.getText( ) );			
			if( attrInfo == lineInfo.lastAttr )
				break;
		}		
	}
	
	/**
	 * @exclude
	 * @param r
	 * @param ll
	 * @return
	 */
	private Vector wrapRichText( Rectangle r, LinkList ll, boolean bWrap ) 
	{
		// Greedy word wrap: widths are summed character by character, and a line ends at the last
		// space seen before the width is exceeded, or at the current character when the line has
		// no space.
		int currWidth = 0, lastOffset = 0,
			width = 0, iLastBreak = -1; 		
		Vector vLines = new Vector( );		
		
		LineInfo li = new LineInfo( );		
		AttrInfo al = (AttrInfo)ll.getRoot( ), alLastBreak = null;
		
		while( al != null )
		{
			String s = al.getText( );						
			if( li.firstAttr == null ) 
			{
				li.firstAttr = al;
				li.startOffset = 0;
			}
			boolean bAddedLine = false;
			FontMetrics fm = null;
			byte baInfo[] = null;
			// With an X11 graphics environment AWT font metrics measure characters; otherwise
			// FontGenerator's precomputed metrics do.
			if( ACJEngine.doesX11GfxExist( ) )
				fm = al.getFontMetrics( );
			else
				baInfo = FontGenerator.getFontMetrics( al.getESLFont( ) );
			for( int i = lastOffset; i < s.length( ); i++ )
			{
				char c = s.charAt( i );
				// A break position is the character after a space, so trailing spaces stay on the
				// earlier line and li.trim can remove them.
				if ( c == ' ' )	
				{
					alLastBreak = al;
					iLastBreak = i + 1;
				}
				if( ACJEngine.doesX11GfxExist( ) )
					currWidth += fm.charWidth( c );				
				else
				{
					width = FontGenerator.charWidth( baInfo, c );
					currWidth += width;
				}
				// With width 50 and 10-unit characters, "aaa bbb" overflows at index 5 (60 > 50),
				// so the line ends at index 4 after the space and the next line starts there.
				if ( currWidth > r.width )
				{			
					boolean bOneLargeWord = alLastBreak == null;
					if( bOneLargeWord ) 
					{
						alLastBreak = al;
						iLastBreak = i;
					}
					currWidth = 0;
					
					li.lastAttr = alLastBreak;
					li.iEnd = iLastBreak;
					li.trim( );				
					vLines.addElement( li );

					li = new LineInfo( );					
					li.firstAttr = alLastBreak;
					li.startOffset = iLastBreak;

					int len = li.firstAttr.getLength( );
					// A break exactly at the end of a run starts the next line at offset 0 of the
					// following run.
					if ( li.startOffset == len )
					{
						li.startOffset = 0;
						li.firstAttr = (AttrInfo)alLastBreak.getNext( );
						lastOffset = 0;
					}
					else
						lastOffset = li.startOffset;
												
					// When the break lies in an earlier run, scanning restarts from that run's
					// predecessor so the outer loop's getNext lands on the new line's first run,
					// keeping lastOffset as the starting offset.
					if( alLastBreak.getPrev( ) != null )
					{						
						alLastBreak = null;
						iLastBreak = -1;
						bAddedLine = true;
						if ( li.firstAttr != null )
						{
							al = (AttrInfo)li.firstAttr.getPrev( );
							break;
						}
						else
						{
							al = null;
							break;
						}
					}
					al = li.firstAttr;
					i = li.startOffset;
					s = al.getText( );			
					alLastBreak = null;
					lastOffset = i + 1;
				}
			}
			if( al != null )
			{
				// The last run closes the final line at its full length; bAddedLine prevents doing
				// this twice in a pass that has just broken a line.
				if( al.getNext( ) == null && !bAddedLine )
				{
					if( li.firstAttr != null )
					{
						li.lastAttr = al;
						li.iEnd = s.length( );
						li.trim( );
						vLines.addElement( li );					
					}
					currWidth = 0;
					li = null;					
					lastOffset = 0;
				}
				if( !bAddedLine )
					lastOffset = 0;
				al = (AttrInfo)al.getNext( );			
			}
		}
		if( !vLines.isEmpty( ) ) 
		{
			// Check for newline at the end of the buffer
			li = (LineInfo)vLines.lastElement( );
			// A text ending in a newline gets an extra empty line after it, so the final line
			// break shows up as a blank line.
			String s = li.lastAttr.getText( );
			int l = s.length( ) - 1;
			if( l >= 0 )
			{
				AttrInfo aiTemp = li.lastAttr;
				int iTemp = li.iEnd;
				if( s.charAt( l ) == '\n' )
				{
					li = new LineInfo( );
					li.firstAttr = aiTemp;
					li.lastAttr = aiTemp;
					li.startOffset = iTemp + 1;
					li.iEnd = iTemp + 1;
					vLines.addElement( li );							
				}									
			}
		}
		return vLines;
	}		
	
	/**
	 * @exclude
	 * @param zoneControl
	 * @param ag
	 * @param srcY
	 * @param srcH
	 * @param destY
	 * @param lLastZone
	 * @param iZorder
	 * @throws Exception
	 */
	private void drawAsyncGrid( Control zoneControl, AsyncGrid ag, double srcY, double srcH, double destY, long lLastZone, int iZorder ) 
		throws Exception
	{
		// Only segments overlapping the band from y to y+h are drawn, and each is shifted by dY -
		// y into page coordinates.
		int y = (int)srcY;
		int h = (int)srcH;
		int dY = (int)destY;
		Hashtable htSegs = ag.getSegments( );
		Enumeration e;
		AsyncLine al;
		int alx, aly, all;
		Rectangle rZone = new Rectangle( (int)zoneControl.bounds.x, (int)zoneControl.bounds.y, 
										 (int)zoneControl.bounds.width, (int)zoneControl.bounds.height );
		for ( e = htSegs.elements( ) ; e.hasMoreElements( ); )
		{
			al = (AsyncLine)e.nextElement( );
			alx = (int)al.getX( );
			aly = (int)al.getY( );
			all = (int)al.getLength( );
			if( al.getType( ) == 1 )	// vertical line
			{
				// A vertical segment is clipped to the band: with y 100, h 50, segment start 80
				// and length 40, it runs from 100 for 20 units before shifting.
				if ( y <= aly + all && y + h >= aly )
				{
					int yy = Math.max( y, aly );
					int ll = Math.min( (aly + all), (y + h) ) - yy;					
					yy += dY - y;
					int xc = alx;
					// Vertical segments with a negative x are not drawn.
					if( xc >= 0 )
					{
						int yc1 = yy;
						int yc2 = yy + ll ;						
						drawLine( rZone, al, xc, yc1, xc, yc2, lLastZone, iZorder );
					}
				}
			}
			else
			{
				// A horizontal segment is drawn when its y lies inside the band, at its full
				// length.
				if ( y <= aly  && y + h >= aly )
				{
					int yy = Math.max( y, aly ) - y + dY;
					int xc1 = alx;
					int xc2 = alx + all;
					int yc = yy;
					
					drawLine( rZone, al, xc1, yc, xc2, yc, lLastZone, iZorder );					
				}
			}
		}
	}

	
	private void drawLine(Rectangle rZone, AsyncLine asyncLine, int iFromX, 
		int iFromY, int iToX, int iToY, long lLastZone, int iZorder) throws Exception
	{
		if ( asyncLine.getBorderStyle( ) == ACJConstants.L_NONE )
			return;
		
		// The page y is the zone origin plus the offset from the zone's top, matching how zone
		// controls are placed.
		int iY = (int)lLastZone + ( iFromY - rZone.y ); 								
		int iX = iFromX ;
		
		// A double line is two 1-unit strokes 2 apart joined by 2-unit caps at both ends, all
		// drawn as filled rectangles.
		if ( asyncLine.getBorderStyle( ) == ACJConstants.L_DOUBLE )	// double line
		{
			if( asyncLine.getType( ) == 1 )
			{
				int iLength = 1;
				int iHeight = iToY - iFromY + 1;
				createRectTags( iX, iY, iLength, iHeight, iZorder,
					(asyncLine.getBorderColor( ) != null ? getColorString( asyncLine.getBorderColor( ) ) : "")  );				
				createRectTags( iX + 2, iY, iLength, iHeight, iZorder,
					(asyncLine.getBorderColor( ) != null ? getColorString( asyncLine.getBorderColor( ) ) : "")  );	
				createRectTags( iX, iY, 2, iLength, iZorder,
					(asyncLine.getBorderColor( ) != null ? getColorString( asyncLine.getBorderColor( ) ) : "")  );	
				createRectTags( iX, iY + iHeight - iLength, 2, iLength, iZorder,
					(asyncLine.getBorderColor( ) != null ? getColorString( asyncLine.getBorderColor( ) ) : "")  );									
			}
			else
			{
				int iLength = iToX - iFromX + 1;
				int iHeight = 1;
				createRectTags( iX, iY, iLength, iHeight, iZorder,
					(asyncLine.getBorderColor( ) != null ? getColorString( asyncLine.getBorderColor( ) ) : "")  );	
				createRectTags( iX, iY + 2, iLength, iHeight, iZorder,
					(asyncLine.getBorderColor( ) != null ? getColorString( asyncLine.getBorderColor( ) ) : "")  );	
				createRectTags( iX, iY, iHeight, 2, iZorder,
					(asyncLine.getBorderColor( ) != null ? getColorString( asyncLine.getBorderColor( ) ) : "")  );	
				createRectTags( iX + iLength - iHeight, iY, iHeight, 2, iZorder,
					(asyncLine.getBorderColor( ) != null ? getColorString( asyncLine.getBorderColor( ) ) : "")  );									
			}
		}
		else
		{
			// A single line is one 1-unit rectangle whose length includes both endpoints, so a
			// horizontal line from x 10 to 60 is 51 long.
			int iLength = iToX - iFromX + 1;
			int iHeight = 1;
			if( asyncLine.getType( ) == 1 )
			{
				iLength = 1;
				iHeight = iToY - iFromY + 1;				
			}
			createRectTags( iX, iY, iLength, iHeight, iZorder,
				(asyncLine.getBorderColor( ) != null ? getColorString( asyncLine.getBorderColor( ) ) : "")  );
			
		}						
	}	
	
	/**
	 * Draws the string of the passed-in control at the passed-in {@link Rectangle}, or writes its
	 * style when <code>bStyle</code> is set.
	 *
	 * @param control The <code>Control</code> to be drawn.
	 * @param r The bounds of the control.
	 * @param iZorder The z-order of the control.
	 * @param bStyle Whether only the style information is written.
	 */
	private void drawString( Control control, Rectangle r, int iZorder, boolean bStyle ) 
		throws Exception
	{
		if( bStyle )
		{
			// Style pass: null objects and empty strings need no rule.
			if ( control.getObject( ) == null ||
				!( control.getObject( ) instanceof ClassifiedObject ) && ( ( (String)control.getObject( ) ).length( ) == 0 ) )
				return;			

			// Colour is left out when it is the Color.black instance, compared by reference, or
			// when colours are ignored; fonts are left out when ignoreFonts is set.
			String sColor = !ignoreColors && control.getForeground( ) != Color.black &&
				getColorString( control.getForeground( ) ) != null ? 
				" color: #" + getColorString( control.getForeground( ) ) + ";" : "";
				
			String sFontName = !ignoreFonts && control.getFont( ) != null ? 
				" font-family: " + getHTMLFont( control.getFont( ) ) + ";" : "";
				
			String sFontSize = !ignoreFonts && control.getFont( ) != null ? 
				" font-size: " + scaleFontSize( control.getFont( ).getSize( ) ) + "pt;" : "";				
				
			if( sColor.length( ) == 0 && sFontName.length( ) == 0 &&
				sFontSize.length( ) == 0 )
				return;
				
			// An existing rule with the same colour, family and size is reused; otherwise a new
			// rule named after the control's pointer is written. Either way the control's pointer
			// is mapped to that rule's ID.
			DhtmlProperties dp = findExistingSpan( sColor, sFontName, sFontSize );
			
			if ( dp == null )
				dp = writeSPANTag( "" + control.getPointer( ), sColor, "", sFontName, sFontSize );
			htControlSpan.put( "" + control.getPointer( ), dp.getSpanID( ) );
			
			return;
		}
		
		if( control.bounds.width > 0 && control.bounds.height > 0 )
		{			
			drawControlBorder( control, r.x, r.y, 
				r.width, r.height, iZorder * 2 );
			
			// The layer background is empty when colours are ignored or the control has none.
			String sBGColor = !ignoreColors && getColorString( control.getBackground( ) ) != null ? 
				getColorString( control.getBackground( ) )	: "";
			
			int topOffset = 0;
			String sObject = "";
			
			//Check for expansion items
			if ( control.getObject( )  != null &&
				( control.alignment & ACJConstants.TOP ) != ACJConstants.TOP && 
				( control.getObject( ) instanceof ClassifiedObject 					
				|| ( ( sObject = (String)control.getObject( ) ).length( ) != 0 ) ) )
			{
				// Get Font metrics.
				Object oFM = ACJEngine.doesX11GfxExist( ) ? control.font.getFontMetrics( ) :
					FontGenerator.getFontMetrics( control.font );

				Vector vStrings = FontGenerator.splitIntoLines( sObject, r.width, control.getFont( ), true, false ); 
				int h1 = FontGenerator.getHeight( control.font ) * vStrings.size( ),				
					h2 = r.height;
				topOffset = ( h2 - h1 );
				
				if ( ( control.alignment & ACJConstants.VERTICALCENTER ) != ACJConstants.VERTICALCENTER )
					topOffset /= 2;
			}			
			
			// The layer clips its content, so long text cannot spill outside the control's box.
			String sLayer = createBrowserDependentTag( r.x, r.y, r.width, r.height, iZorder * 2, sBGColor, true,
				control.getBorderStyle( ), control.getBorderColor( ), 0 );
			writeString( sLayer + "\n" );			

			// Check for null string
			if ( control.getObject( ) != null && 
				( control.getObject( ) instanceof ClassifiedObject ||
					( ( (String)control.getObject( ) ).length( ) != 0 ) ) )
			{
				writeString( "\t<TABLE " );
				
				writeString( "height=\"100%\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" >\n" );								
				
				// Known alignment constants map to row alignment attributes; values matched by
				// none of them write no row tag.
				int iAlign = control.getAlignment( );
				
				if( iAlign == ACJConstants.TOPLEFT )					
					writeString( "\t\t<TR align=left vAlign=top>\n" );
				else if( iAlign == ACJConstants.TOPCENTER )
					writeString( "\t\t<TR align=center vAlign=top>\n" );
				else if( iAlign == ACJConstants.TOPRIGHT )
					writeString( "\t\t<TR align=right vAlign=top>\n" );
					
				else if( iAlign == ACJConstants.BOTTOMLEFT )					
					writeString( "\t\t<TR align=left vAlign=bottom>\n" );
				else if( iAlign == ACJConstants.BOTTOMCENTER )
					writeString( "\t\t<TR align=center vAlign=bottom>\n" );
				else if( iAlign == ACJConstants.BOTTOMRIGHT )
					writeString( "\t\t<TR align=right vAlign=bottom>\n" );
					
				else if( iAlign == ACJConstants.CENTER )
					writeString( "\t\t<TR align=center vAlign=middle>\n" );
				else if( iAlign == 33 || iAlign == ACJConstants.NONE )
					writeString( "\t\t<TR>\n" );
				else if( iAlign == 34 )
					writeString( "\t\t<TR align=right vAlign=middle>\n" );
				
				writeString( "\t\t\t<TD>\n" );
				
				int iStyle			    = control.getFont( ) != null ? control.getFont( ).getStyle( ) : -1;
				if ( !ignoreFonts && iStyle != -1 )
				{
					writeString( "\t\t\t\t" );
					if ( ( iStyle & Font.BOLD ) == Font.BOLD )
						writeString( "<B>" );
					if ( ( iStyle & Font.ITALIC ) == Font.ITALIC )
						writeString( "<I>" );
					if ( control.underline != ACJConstants.U_NONE )
						writeString( "<U>" );
					if ( control.strikeout )
						writeString( "<S>" );
					writeString( "\n" );
				}
				
				writeString( "\t\t\t\t\t<SPAN ID = SPAN" + 
					(String) htControlSpan.get( "" + control.getPointer( ) ) + ">\n" );
				// Without word wrap the text is kept on one line by NOBR.
				if ( !control.getWordwrap( ) )
				{
					writeString( "\t\t\t\t\t\t<NOBR>\n" );
				}
				
				boolean bIsHlink = false;
				String sTemp = "";
				if ( control.object instanceof ClassifiedObject )
				{
					ClassifiedObject cobj = (ClassifiedObject)control.object;
					if ( cobj.getType( ) == 6 )
					{
						// A hyperlink's target and caption are HTML-escaped, and caption line
						// breaks become BR tags.
						HyperLink hLink = (HyperLink)cobj.getContents( );
						if ( hLink != null )
						{
							bIsHlink = true;
							writeString( 
								"\t\t\t\t\t<a href = \"" + escapeHtml( hLink.getLink( ) ) +
								"\" " + "ID = SPAN" + control.getPointer( ) + ">\n" );
							sTemp = StaticFuncs.
								searchAndReplace( escapeHtml( hLink.getCaption( ) ), "\n",
								"<BR>\n\t\t\t\t\t\t" );
						}
					}									
				}
				else
					sTemp = StaticFuncs.
					searchAndReplace( escapeHtml( (String)control.getObject( ) ), "\n", "<BR>\n\t\t\t\t\t\t" );
				writeString( "\t\t\t\t\t\t" + sTemp + "\n" );
				
				if ( bIsHlink )
					writeString( "\t\t\t\t\t</a>\n" );
				
				if ( !control.getWordwrap( ) )
				{
					writeString( "\t\t\t\t\t\t</NOBR>\n" );
				}
				writeString( "\t\t\t\t\t</SPAN>\n" );
				
				if ( !ignoreFonts && iStyle != -1 )
				{
					writeString( "\t\t\t\t" );
					if ( ( iStyle & Font.BOLD ) == Font.BOLD )
						writeString( "</B>" );
					if ( ( iStyle & Font.ITALIC ) == Font.ITALIC )
						writeString( "</I>" );
					if ( control.underline != ACJConstants.U_NONE )
						writeString( "</U>" );
					if ( control.strikeout )
						writeString( "</S>" );
					writeString( "\n" );
				}
				
				writeString( "\t\t\t</TD>\n" );
				
				writeString( "\t\t</TR>\n" );
				writeString( "\t</TABLE>\n" );
			}
			closeLayer( );
		}
	}
	
	/**
	 * @exclude
	 * @param control
	 * @param vLines
	 * @param r
	 * @param iZorder
	 * @throws Exception
	 */
	private void drawRichText( Control control, Vector vLines, Rectangle r, int iZorder, 
		String sBkColor, boolean bStyle ) 
		throws Exception
	{
		if( bStyle )
		{
			int len = vLines.size( );			
			for( int i = 0 ; i < len ; i++ )
			{				
				Vector vLine = new Vector( );
				LineInfo lineInfo = (LineInfo)vLines.elementAt( i );
				
				getLine( vLine, lineInfo );		
				
				AttrInfo attrInfo = lineInfo.firstAttr;
				
				attrInfo = (AttrInfo)attrInfo.getNext( );
				attrInfo = lineInfo.firstAttr;								
				
				// Runs and text pieces are walked in step, stopping at whichever list ends first.
				for( int j = 0 ; j < vLine.size( ) && attrInfo != null ; j++, attrInfo = (AttrInfo)attrInfo.getNext( ) )
				{																		
					String sColor = !ignoreColors && attrInfo.getForeground( ) != Color.black &&
						getColorString( attrInfo.getForeground( ) ) != null ? 
						" color: #" + getColorString( attrInfo.getForeground( ) ) + ";" : "";
						
					String sBgColor = !ignoreColors && attrInfo.getBackground( ) != Color.black &&
						getColorString( attrInfo.getBackground( ) ) != null ? 
						" background-color: #" + getColorString( attrInfo.getBackground( ) ) + ";" : "";											
					
					String sFontName = !ignoreFonts && attrInfo.getESLFont( ) != null ? 
						" font-family: " + getHTMLFont( attrInfo.getESLFont( ) ) + ";" : "";
						
					String sFontSize = !ignoreFonts && attrInfo.getESLFont( ) != null ? 
						" font-size: " + scaleFontSize( attrInfo.getESLFont( ).getSize( ) ) + "pt;" : "";
					
					if( sColor.length( ) == 0 && sBgColor.length( ) == 0 && sFontName.length( ) == 0 &&
						sFontSize.length( ) == 0 )
						continue;
										
					DhtmlProperties dp = writeSPANTag( 
						"" + i + j + control.getPointer( ), sColor, sBgColor, sFontName, sFontSize );						
					htControlSpan.put( "" + i + j + 
						control.getPointer( ), dp.getSpanID( ) );					
				}
			}
			return;
		}																			
		String sLayer = null;
		// Outside bIsIE mode the layer is moved back by the 5-unit inset the caller added.
		if ( bIsIE )
			sLayer =
				createBrowserDependentTag( r.x, r.y,
					r.width, r.height, iZorder + 1, sBkColor, true, control.getBorderStyle( ),
					control.getBorderColor( ), 0 );
		else
			sLayer =
				createBrowserDependentTag( r.x - 5, r.y - 5,
					r.width, r.height, iZorder + 1, sBkColor, true, control.getBorderStyle( ),
					control.getBorderColor( ), 0 );

		writeString( sLayer + "\n" );
		
		writeString( "\t<TABLE " );
		
		writeString( "height=\"100%\" width=\"100%\" CELLPADDING = 0 CELLSPACING = 0>\n" );		
		
		int iAlign = control.getAlignment( );
		
		if( iAlign == ACJConstants.TOPLEFT )					
			writeString( "\t\t<TR align=left vAlign=top>\n" );
		else if( iAlign == ACJConstants.TOPCENTER )
			writeString( "\t\t<TR align=center vAlign=top>\n" );
		else if( iAlign == ACJConstants.TOPRIGHT )
			writeString( "\t\t<TR align=right vAlign=top>\n" );
			
		else if( iAlign == ACJConstants.BOTTOMLEFT )					
			writeString( "\t\t<TR align=left vAlign=bottom>\n" );
		else if( iAlign == ACJConstants.BOTTOMCENTER )
			writeString( "\t\t<TR align=center vAlign=bottom>\n" );
		else if( iAlign == ACJConstants.BOTTOMRIGHT )
			writeString( "\t\t<TR align=right vAlign=bottom>\n" );
			
		else if( iAlign == ACJConstants.CENTER )
			writeString( "\t\t<TR align=center vAlign=middle>\n" );
		else if( iAlign == 33 || iAlign == ACJConstants.NONE )
			writeString( "\t\t<TR>\n" );
		else if( iAlign == 34 )
			writeString( "\t\t<TR align=right vAlign=middle>\n" );
			
		writeString( "\t\t\t<TD>\n" );
		int len = vLines.size( );
		for( int i = 0 ; i < len ; i++ )
		{
			Vector vLine = new Vector( );
			LineInfo lineInfo = (LineInfo)vLines.elementAt( i );
			
			getLine( vLine, lineInfo );		
			
			AttrInfo attrInfo = lineInfo.firstAttr;
			
			attrInfo = (AttrInfo)attrInfo.getNext( );
			attrInfo = lineInfo.firstAttr;								
			
			for( int j = 0 ; j < vLine.size( ) && 
				attrInfo != null ; j++, attrInfo = (AttrInfo)attrInfo.getNext( ) )
			{
					// Each run gets its own formatting tags and SPAN; runs of node type 4 are also
					// wrapped in a link to their target.
					int iStyle			    = attrInfo.getESLFont( ) != null ? attrInfo.getESLFont( ).getStyle( ) : -1;
					if ( !ignoreFonts && iStyle != -1 )
					{
						if ( ( iStyle & Font.BOLD ) == Font.BOLD )
							writeString( "<B>" );
						if ( ( iStyle & Font.ITALIC ) == Font.ITALIC )
							writeString( "<I>" );
						if ( attrInfo.getUnderline( ) != ACJConstants.U_NONE )
							writeString( "<U>" );						
						if ( attrInfo.getStrikethru( ) )
							writeString( "<S>" );
					}
					
					writeString( "<SPAN ID = SPAN" +
								 (String)htControlSpan.get( ""+ i + j + control.getPointer( ) ) + ">" );
					if ( attrInfo.getNodeType( ) == 4 )	// hyperlink
						writeString( 
							"<a href = \"" + escapeHtml( attrInfo.getTarget( ) ) +
							"\" " + "ID = SPAN" + 
							(String)htControlSpan.get( ""+ i + j + control.getPointer( ) ) + ">\n" );
							
					String sTemp = StaticFuncs.
						searchAndReplace( escapeHtml( (String)vLine.elementAt( j ) ), "\n", "<BR>" );
					writeString( sTemp );
					
					if ( attrInfo.getNodeType( ) == 4 )
						writeString( "</a>\n" );

					writeString( "</SPAN>" );
										
					if ( !ignoreFonts && iStyle != -1 )
					{
						if ( ( iStyle & Font.BOLD ) == Font.BOLD )
							writeString( "</B>" );
						if ( ( iStyle & Font.ITALIC ) == Font.ITALIC )
							writeString( "</I>" );
						if ( attrInfo.getUnderline( ) != ACJConstants.U_NONE )
							writeString( "</U>" );
						if ( attrInfo.getStrikethru( ) )
							writeString( "</S>" );
					}				
				}				
			}
			writeString( "\n" );
			writeString( "\t\t\t</TD>\n" );
			writeString( "\t\t</TR>\n" );
			writeString( "\t</TABLE>\n" );
	
			closeLayer( );
	}
	
	/**
	 * @exclude
	 * @param control
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param iZorder
	 * @throws Exception
	 */
	private int drawControlBorder( Control control, int left, int top, int width, int height, int iZorder ) 
		throws Exception
	{
		// In bIsIE mode borders are CSS properties of the layer itself, so nothing is drawn and 0
		// is returned.
		if ( bIsIE )
			return 0;
			
		iZorder--;
		// Otherwise a rectangle filled with the border colour sits one z-level below; the content
		// layer is inset by the border thickness, so only a frame of that width shows.
		int iBorderWidth = getBorderThickness( control.getBorderStyle( ) );
					
		if ( iBorderWidth > 0 )
		{
			createRectTags( left, top, width, height, iZorder,
				( !ignoreColors && control.getBorderColor( ) != null ?
				  getColorString( control.getBorderColor( ) ) : "") );
		}  									
		return iBorderWidth;
	}
	
	/**
	 * @exclude
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param zorder
	 * @param sColor
	 * @param iBorderStyle
	 * @throws Exception
	 */
	private void createRectTags( int left, int top, int width, int height, int zorder, String sColor, 
		int iBorderStyle, Color cBorderColor, int verticalOffset ) throws Exception
	{
		// Writes an empty layer whose only visible part is its background colour and border.
		String sLayer = createBrowserDependentTag( left, top, width, height, zorder, sColor, true, 
			iBorderStyle, cBorderColor, verticalOffset );

		writeString( sLayer + "\n" );
		closeLayer( );
	}
	
	/**
	 * @exclude
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param zorder
	 * @param sColor
	 * @throws Exception
	 */
	private void createRectTags( int left, int top, int width, int height, int zorder, String sColor ) throws Exception
	{
		createRectTags( left, top, width, height, zorder, sColor, 0, null, 0 );
	}
	
	/**
	 * @exclude
	 */
	private void closeLayer( ) throws Exception
	{
		// Closes whichever layer element createBrowserDependentTag opened for the target.
		if ( bIsIE )
			writeString( "</DIV>\n" );		
		else
			writeString( "</LAYER>\n" );		
	}
	
	/**
	 * @exclude
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param zorder
	 * @param sBgColor
	 * @param bSpecifyClip
	 * @param iBorderStyle
	 * @param cBorderColor
	 * @return
	 */
	private String createBrowserDependentTag( int left, int top, int width, int height, int zorder, String sBgColor,
		boolean bSpecifyClip, int iBorderStyle, Color cBorderColor, int verticalOffset )
	{
		int iTempHeight = 0, iTempWidth = 0;
		// Example with left 10, top 20, width 100, height 40 and a double border of thickness 2:
		// bIsIE gives a DIV at 10pt, 20pt, 100pt by 40pt with a 2pt double border and a clip of
		// 104pt by 44pt; otherwise a LAYER at 12pt, 22pt sized 96pt by 36pt.
		int iThickness = getBorderThickness( iBorderStyle );		
		int iOffset = 0;
		String sTopPadding = "";
		
		if ( !bIsIE )	// Shift control depending on the thickness of the border
			iOffset = iThickness;
			
		String sLeft = (iOffset + left ) + "pt", 
			sTop = ( iOffset + top ) + "pt", sWidth,  sHeight;
		
		iTempWidth = width - iOffset * 2;
		
		sWidth = iTempWidth + "pt";
		
		String sBorder = "";
		
		if ( iThickness > 0 )
		{								
			String sBorderStyle = "solid";
			switch ( iBorderStyle )
			{
			case ACJConstants.L_DOTTED:
			case ACJConstants.L_DOUBLE_DOTTED:
				sBorderStyle = "dotted";
				break;
			case ACJConstants.L_DOUBLE:
				sBorderStyle = "double";
				break;	
			case ACJConstants.L_DASHED:
			case ACJConstants.L_DASHED2:
				sBorderStyle = "dashed";
				break;
			}
			sBorder = "; border: " + iThickness + "pt " + sBorderStyle +				
				" #" + ( !ignoreColors ? getColorString( cBorderColor ) : "" ) + 
				"; overflow: hidden ";
		}
		if ( bIsIE )
		{
			iTempHeight = height - iOffset * 2;

			sHeight = iTempHeight + "pt";			

			// bIsNS6 output subtracts the border on both sides from width and height, so the
			// example above becomes 96pt by 36pt with a clip of 100pt by 40pt.
			if ( bIsNS6 )
			{
				iTempWidth -= ( 2 * iThickness );
				sWidth = iTempWidth + "pt";
				iTempHeight -= ( 2 * iThickness );
				sHeight = iTempHeight + "pt";
			}
			
			return "<DIV style=\"position:absolute; " + sTopPadding + "left:" + sLeft + 
				"; top:" + sTop + "; width:" + sWidth +
				"; height:" + sHeight +
				"; z-index:" + zorder + "; " +
				( sBgColor.length( ) != 0 ? "background-color: #" + sBgColor + "; " : "" ) +
				( bSpecifyClip ?
					"clip:rect(0pt " + (iTempWidth + iThickness * 2) + "pt " + 
					(iTempHeight + iThickness * 2) + "pt 0pt)" : "" ) +
				" " + sBorder + "\">";
		}
		else
		{
			sHeight = ( height - iOffset * 2 ) + "pt";			
			// A LAYER without its own colour takes the current zone's fill unless colours are
			// ignored.
			return "<LAYER left=" + sLeft + 
				" top=" + sTop +
				" width=" + sWidth + 
				" height=" + sHeight + " " +
				( sBgColor.length( ) != 0 ? "bgcolor=\"#" + sBgColor + "\" " : 
				( !ignoreColors ? "bgcolor=\"#" + getColorString( cLastZoneFill ) + "\"" : "" ) ) + 
				 ( bSpecifyClip ? 
				 	"clip=\"0, 0, " +
					sWidth + ", " + sHeight +
				 	"\"" : "" ) + 
				 " padding-top=-5>";
		}
	}
	
	/**
	 * @exclude
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param zorder
	 * @param sBgColor
	 * @param bSpecifyClip
	 * @return
	 */
	private String createBrowserDependentTag( int left, int top, int width, int height, int zorder, String sBgColor,
		boolean bSpecifyClip )
	{
		return createBrowserDependentTag( left, top, width, height,	zorder, sBgColor, bSpecifyClip, 0, null, 0 );
	}
	
	/**
	 * @exclude
	 * @param iLeft
	 */
	private void createBrowserDependentLeftMarginTag( long iLeft ) throws Exception
	{
		// Wrapper that moves the whole body right by the page's left margin; controls are
		// positioned relative to it.
		if ( bIsIE )
			writeString( "<DIV style=\"position:absolute; left:" + iLeft + 
				"pt; top:0pt; z-index: 0;\">" );		
		else			
			writeString( "<LAYER left=" + iLeft + " z-index=-2>" );			
	}
	
	/**
	 * @exclude
	 * @param sColor
	 * @param sFontName
	 * @param sFontSize
	 * @return
	 */
	DhtmlProperties findExistingSpan( String sColor, String sFontName, String sFontSize )
	{
		// compare the properties passed in with existing properties in the vector
		// and return the corresponding span
		DhtmlProperties dpTemp = null;
		int len = vDhtmlProperties.size( );
		
		// Linear search over every rule written so far, comparing colour, font family and size
		// only.
		for( int ctr = 0 ; ctr < len ; ctr++ )
		{
			dpTemp = (DhtmlProperties)vDhtmlProperties.elementAt( ctr );
			if( dpTemp.arePropertiesEqual( sColor, sFontName, sFontSize ) )
				return dpTemp;			
		}
		return null;
	}
	
	/**
	 * @exclude
	 * @param sSpanID
	 * @param sColor
	 * @param sBgColor
	 * @param sFontName
	 * @param sFontSize
	 * @return
	 * @throws Exception
	 */
	private DhtmlProperties writeSPANTag( String sSpanID, String sColor, String sBgColor, 
		String sFontName, String sFontSize ) throws Exception
	{
		// Records the rule for later reuse and writes it into the STYLE block, e.g. "#SPAN57 {
		// color: #FF0000; font-size: 10pt; }".
		DhtmlProperties dp = new DhtmlProperties( );
		dp.setSpanID( sSpanID );
		dp.setProperties( sColor, sFontName, sFontSize );
		vDhtmlProperties.addElement( dp );
		writeString( "\t#SPAN" + sSpanID + " {" + sColor + 
			( sBgColor != null ? sBgColor : "" ) + sFontName + sFontSize + " }\n" );
		return dp;
	}
	
	/**
	 * @exclude
	 * @param c
	 * @return
	 */
	private String getColorString( Color c )
	{
		// Two uppercase hex digits per channel, alpha ignored: Color(255, 128, 0) gives 15 and 15,
		// then 8 and 0, then 0 and 0, so "FF8000"; null gives null.
		if ( c == null )
			return null;
			
		String hex = "0123456789ABCDEF";
		int q, r;
		String retval = "";
		q = c.getRed( ) / 16;
		r = c.getRed( ) % 16;
		retval += hex.substring( q, q + 1 );
		retval += hex.substring( r, r + 1 );
		q = c.getGreen( ) / 16;
		r = c.getGreen( ) % 16;
		retval += hex.substring( q, q + 1 );
		retval += hex.substring( r, r + 1 );
		q = c.getBlue( ) / 16;
		r = c.getBlue( ) % 16;
		retval += hex.substring( q, q + 1 );
		retval += hex.substring( r, r + 1 );
		return retval;
	}
	
	/**
	 * @exclude
	 * @param author
	 * @param title
	 * @param c
	 * @throws Exception
	 */

	void writeHeader( String author, String title, Color c ) throws Exception
	{
			String cache = "NO-CACHE";
			if ( isCached )
				cache = "CACHE";
			writeString( "<HTML>\n<HEAD>\n" );
			writeString( "\t<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=" +
				charSet + "\">\n" );
			writeString( "\t<META HTTP-EQUIV=\"PRAGMA\" CONTENT=\"" + cache + "\">\n" );
			writeString( "\t<META NAME=\"Author\" CONTENT=\"" + author +
				"\">\n" );
			writeString( "\t<META NAME=\"GENERATOR\" CONTENT=\"Mozilla/4.04 [LOC_HOR] (Win95; I) [Netscape]\">\n" );
			writeString( "\t<TITLE>" + title + "</TITLE>\n" );
	}
	
	/**
	 * @exclude
	 * @throws Exception
	 */
	void writeFooter( ) throws Exception
	{
			// Closes the left-margin wrapper opened after BODY.
			closeLayer( );
			writeString( "\n</BODY>\n</HTML>" );
	}
	
	
	/**
	 * Generates an HTML Table of Contents page with the report bookmarks stored in the <code>VirtualOutput</code>
	 * instance.
	 *
	 * @param outputDesc A <code>String</code> or an <code>OutputStream</code> object that represents the output to write
	 * into.
	 *
	 * @exception Exception thrown in the lower level functions where generation fails.
	 */
	
	public void generateTOCPage( Object outputDesc ) throws Exception
	{
		String styleCursorName = "hand";
		if ( bIsNS6 )
			styleCursorName = "pointer";

		// In server-based mode this waits until generateReportPage has finished or failed.
		if( bServerBased )
			requestThreadWait( );
		if ( !isReportGenerated( ) )
			throw new RuntimeException( RM.getString( R_output.ERR_GENERATING_TOC ) );

		// No bookmarks means no TOC page is written at all.
		if ( tocPointers == null )
			return;
		if ( tocPointers.isEmpty( ) )
			return;
		
		if ( dos instanceof ZipOutputStream )
			ACJOutputProcessor.putNewZipEntry( sOnlyFile + "1.html", (ZipOutputStream)dos );
		else		
			openFileOrStream( outputDesc instanceof String ?
				 "1" : outputDesc );
		
		phaseDescription( RM.getString( R_output.MSG_WRITING_INDEX_TABLE ) );
		percComplete( 0.0 );
		int iLastDepth = 0;
		int iX = 20;
		int iY = 0;
		TOCElement tocElement;		
		Node nCurr = tocPointers.getRoot( );
		writeHeader( rAuthor, rTitle, null );
		// Outside bIsIE mode links call the myVoid script, which scrolls the frame named ACJ2.
		writeString( "\n<BODY vlink=\"#0000FF\" link=\"#0000FF\" alink=\"0000FF\">" );
		if ( !bIsIE )
			writeString( "\n<script language=\"JavaScript\" > function myVoid(x,y) { return parent.ACJ2.scrollTo(x,y);} </SCRIPT>" );
							

		// Entries move down 30 each and indent 30 per depth step; depths 0, 1, 1, 0 give x 20, 50,
		// 50, 20 and y 30, 60, 90, 120.
		for ( int i = 0; nCurr != null; nCurr = nCurr.getNext( ) )
		{						
			tocElement = (TOCElement)nCurr.getObject( );			
			iY += 30;			
			if ( tocElement.getDepth( ) > iLastDepth )
				iX += 30;
			else if ( tocElement.getDepth( ) < iLastDepth )
			{
				int iTemp = iLastDepth - tocElement.getDepth( );
				iX -= 30 * iTemp;	// delta of depths
			}
													
			String sOnClickProperty = "";
			int x = 0, y = 0;
			// i advances only when this bookmark matches the next recorded position, relying on
			// the markup pass having recorded positions in bookmark order; unmatched entries
			// scroll to 0, 0.
			if ( i < vTOCPointers.size( ) && 
				( tocElement.getPointer( ) ==
					( (Long)vTOCPointers.elementAt( i ) ).longValue( ) ) )
			{
				x = ( (Point) vTOCPoints.elementAt( i ) ).x;
				y = ( (Point) vTOCPoints.elementAt( i ) ).y;
				// The click target ACJ2 is the report frame's name, which writeFrameInfo assigns
				// when it is the first caller of getAutoID.
				sOnClickProperty = " onClick = \"parent.ACJ2.scrollTo(" +
								   ( (Point) vTOCPoints.elementAt( i ) ).x + "," + ( (Point) vTOCPoints.elementAt( i ) ).y + ")\" ";
				i++;
			}
			if ( bIsIE )
				writeString(
					"\n<P" + sOnClickProperty + " STYLE = \"position: absolute; top: " +
					iY + "; left: " + iX + "; width: 1000;" +					
					" cursor: " + styleCursorName + "; color: blue; text-decoration: underline;" +
					"\">\n" +					
					escapeHtml( (String)tocElement.getValue( ) ) + "\n</P>\n" );
			else
				writeString(
					"\n<P STYLE = \"position: absolute; top: " +
					iY + "pt; left: " + iX + "pt; width: 1000pt;\">" +
					"\n<A HREF=\"JavaScript: myVoid(" + x + "," + y + ")\"" + ">\n" +
					"<NOBR>" + escapeHtml( (String)tocElement.getValue( ) ) + "</NOBR>" + "\n</A>" +
					"</P>"
					+ "\n" );					
			
			iLastDepth = tocElement.getDepth( );
		}
		
		writeString( "\n</BODY>" );		

		if ( dos instanceof ZipOutputStream )
		{
			flushBuffer( );		
			ACJOutputProcessor.closeZipEntry( (ZipOutputStream)dos );
		}
		else
			closeFile( );
			
		phaseDescription( RM.getString( R_output.MSG_TABLE_INDEX_DONE ) );							
		percComplete( 100.0 );		
	}
	
	/**
	 * Stores the output from the <code>write</code> calls into a buffer.
	 *
	 * @param s The string to buffer.
	 */
	void writeString( String s ) throws Exception
	{		
		// Flushes first when appending would reach the limit: with a limit of 65536, 65500
		// buffered characters and a 40-character string, the buffer is written out before
		// appending. A single string longer than the limit is still appended whole.
		if( sBuffer.length( ) + s.length( ) >= MAX_BUFFER )
			flushBuffer( );
		
		sBuffer.append( s );
	}
	
	/** 
	 * Writes out the strings in the buffer to the file at once.
	 */
	void flushBuffer( ) throws Exception
	{
		if ( sBuffer.length( ) == 0 )
			return;
		
		try
		{
			// File mode writes through out without flushing it, so the text reaches disk when
			// closeFile closes the writer.
			if ( fos1 != null )
			{		
				try
				{		
					out.write( sBuffer.toString( ) );
				}
				catch( IOException e )
				{
					e.printStackTrace( );
					throw e;
				}
			}
			else
			{
				// Stream mode creates its writer lazily, since zip output never calls
				// openFileOrStream, and flushes after each write.
				if( out1 == null )
					out1 = new OutputStreamWriter(dos, "UTF8");
					
				out1.write( sBuffer.toString( ) );	
				out1.flush( );
			}
				
		}
		catch ( Exception ex )
		{
			// Any write failure becomes a RuntimeException with a fixed localized message, and the
			// buffer is kept because the reset below is skipped.
			throw new RuntimeException( RM.getString( R_output.EX_MSG_HTML_FILE_WRITE_ERROR1 ) );
		}
		
		sBuffer = new StringBuffer( MAX_BUFFER );
	}
	
	
	void writeFrameInfo( String f1, String f2, boolean scrolling1, boolean scrolling2, 
		String rowsORcols, int splitterWidth, int firstRatio ) throws Exception
	{
		String scroll1 = scrolling1 ? "AUTO" : "NO";
		String scroll2 = scrolling2 ? "AUTO" : "NO";
		// A splitter is shown when colours are ignored or a width is given; a visible splitter of
		// width 0 gets width 3.
		boolean splitterVis = ignoreColors || splitterWidth != 0;
		if ( splitterVis && splitterWidth == 0 )
			splitterWidth = 3;
			
		writeString(
			"<FRAMESET FRAMESPACING=\"" + splitterWidth + "\"" );
			
		writeString( " FRAMEBORDER=\"" + splitterWidth + "\" " );
										
		// The first ratio and its complement size the frames, e.g. 20 gives "20%,80%".
		writeString(
			rowsORcols + "=\"" + firstRatio + "%," + ( 100 - firstRatio ) + "%\">\n" );
		// Frame names come from getAutoID, so the first frameset written names its frames ACJ1 and
		// ACJ2.
		writeString( "\t<FRAME SRC=\"" + f1 + "\" NAME=\"" + getAutoID( ) +
			"\" SCROLLING=\"" + scroll1 + "\"" );

		if ( rowsORcols.equalsIgnoreCase( "cols" ) )
			writeString( " style = \"border-right: thin solid\"" );
			
		if ( !scrolling1 )
			writeString( " MARGINHEIGHT=\"0\">\n" );
		else
			writeString( ">\n" );
			
		writeString( "\t<FRAME SRC=\"" + f2 + "\" NAME=\"" + getAutoID( ) +
			"\" SCROLLING=\"" + scroll2 + "\">\n" );
			
		writeString( "\t<NOFRAMES><BODY></BODY></NOFRAMES>\n" );
		writeString( "</FRAMESET>\n</HTML>\n" );
	}	
	
	private int autoID = 1;
	
	/**
	 * Post-increments, so successive calls return ACJ1, ACJ2 and so on.
	 */
	String getAutoID( )
	{
		return "ACJ" + autoID++;
	}
	
	private int getBorderThickness( int iBorderStyle )
	{
		// L_NONE gives 0; L_DOUBLE, L_DOUBLE_DOTTED and L_SINGLETHICK give 2; every other style
		// gives 1.
		int iThickness = 1;
		if ( iBorderStyle == ACJConstants.L_DOUBLE_DOTTED || iBorderStyle == ACJConstants.L_SINGLETHICK )
			iThickness = 2;
		
		if ( iBorderStyle == ACJConstants.L_NONE )	// no border
			iThickness = 0;
			
		if ( iBorderStyle == ACJConstants.L_DOUBLE )	// double border
			iThickness = 2;	
			
		return iThickness; 	
	}

	// Font sizes are passed through unchanged
	int scaleFontSize( int iFontSize )
	{
		return iFontSize;
	}  	
	
	int [] fontSizes  = { 6, 8, 10, 12, 14, 18, 24, 36, 72 };
	int  defaultSize = 12;
	int  defaultIndex = 3;
	
	String getHTMLFont( FontExt f )
	{
		// A missing font yields null, which callers guard against before building the font-family
		// text.
		if ( f == null )
			return null;
		String jfname = f.getName( );

		return getHTMLFontName( jfname, f.getStyle( ) );
	}
	
	// Maps a Java font name to a font name known to browsers
	private String getHTMLFontName( String jfname, int iStyle )
	{
		// A case-insensitive match against the first list asks Globals for a physical font; if
		// that returns the logical name unchanged, the second list's entry at the same index is
		// used. Unmatched names pass through as given.
		String [] jf = { Font.DIALOG, Font.SANS_SERIF, Font.SERIF, "TimesRoman", "Helvetica", "Monospaced", "ZapfDingbats" } ;
		String [] hf = { "Arial", "MS Sans Serif", "Times New Roman", "Times New Roman", "Arial", "Courier New", "Wingdings" } ;
		String hfname = null;
		int i = 0;
		while ( i < jf.length  )
		{	
			if ( jfname.equalsIgnoreCase( jf[ i ] ) )
			{
				hfname = Globals.getPhysicalFontName( jf[ i ], iStyle );				
				if ( jf[ i ].equalsIgnoreCase( hfname ) )
					hfname = hf[ i ];
				break;
			}
			i++;
		}
		if ( hfname == null )
			hfname = jfname;
			
		return hfname;
	}
	
	// Encodes text for use in HTML content and attribute values
	private static String escapeHtml( String s )
	{
		// Replaces the five characters with special meaning in HTML, so a<b & "c" becomes a&lt;b
		// &amp; &quot;c&quot;; null stays null.
		if ( s == null )
			return null;
		StringBuffer sb = new StringBuffer( s.length( ) );
		for ( int i = 0; i < s.length( ); i++ )
		{
			char c = s.charAt( i );
			switch ( c )
			{
			case '&': sb.append( "&amp;" ); break;
			case '<': sb.append( "&lt;" ); break;
			case '>': sb.append( "&gt;" ); break;
			case '"': sb.append( "&quot;" ); break;
			case '\'': sb.append( "&#39;" ); break;
			default: sb.append( c );
			}
		}
		return sb.toString( );
	}
	
	private void phaseDescription( String s ) 
	{
		// Progress calls do nothing when no progress interface was given.
		if (pi != null) 
			pi.setMessage( s );
		
	}
	
	private void percComplete( double i) 
	{
		// Percentages are truncated to whole numbers.
		if (pi != null) 
			pi.setValue( (int)i );
		
	}
	
	public void generateMainFrameSet( Object odesc ) throws Exception
	{
		// The frameset only makes sense alongside a TOC page, so a request without one fails.
		if ( !isTOC )
			throw new RuntimeException( RM.getString( R_output.EX_MSG_ERRONEOUS_REQ_FOR_FRAMESET ) );		
		
		if ( dos instanceof ZipOutputStream )
		{
			// In zip mode the frameset is the entry "<base>.html", pointing at the "1" and "2"
			// entries.
			ACJOutputProcessor.putNewZipEntry( 
							sOnlyFile + ".html", (ZipOutputStream)dos );
			writeHeader( rAuthor, rTitle, null );			
			writeFrameInfo( sOnlyFile + "1.html", sOnlyFile + "2.html", true, true, "COLS", 3, 20 );		
			flushBuffer( ); 
			ACJOutputProcessor.closeZipEntry( (ZipOutputStream)dos );
		}
		else
		{
			if ( odesc instanceof String )
			{
				// In file mode the frameset takes the plain name and links to the sibling files by
				// bare name, so the links stay valid when the files are moved together.
				openFileOrStream( "" );
				writeHeader( rAuthor, rTitle, null );		
				writeFrameInfo( sOnlyFile + "1" + extension,
					sOnlyFile + "2" + extension , true, true, "COLS", 3, 20 );
			}
			else if ( bServerBased && (odesc instanceof OutputStream || odesc instanceof Writer ) )
			{
				openFileOrStream( odesc );			
				writeHeader( rAuthor, rTitle, null );
				// Server streams point the frames at generated file names in files-on-demand mode,
				// and otherwise at the requestor's TOCPAGE and REPORTPAGE views.
				if( bGenerateFilesOnDemand )
					writeFrameInfo( sOnlyFile + "1" + extension,
						sOnlyFile + "2" + extension , true, true, "COLS", 3, 20 );
				else
					writeFrameInfo( sRequestorName + "?DHTMLView=TOCPAGE",
						sRequestorName + "?DHTMLView=REPORTPAGE", true, true, "COLS", 3, 20 );
			}
			else
				throw new RuntimeException( RM.getString( R_output.EX_MSG_ERROR_GENERATING_OUTPUT ) );
			closeFile( );			
		}	
	}
	
	public void setGenerateOnDemand( boolean bServerBased, String sRequestorName )
	{
		// Must be set before generate or generateReportPage, because both decide on opening and
		// image handling from bServerBased.
		this.bServerBased = bServerBased;
		this.sRequestorName = sRequestorName;
	}
	
	void setGenerateFilesonDemand( boolean bGenerateFilesOnDemand )
	{
		this.bGenerateFilesOnDemand = bGenerateFilesOnDemand;
		// Files-on-demand mode also switches server-based mode on or off with it.
		bServerBased = bGenerateFilesOnDemand;
	}
	
	/**
	 * Writes the image identified by the passed-in <code>ptr</code> to <code>odesc</code>.
	 *
	 * @param odesc An <code>OutputStream</code> which represents the image file
	 *              or stream to write the image into.
	 * @param ptr The pointer which identifies the image to be generated.
	 * @exception Exception thrown upon failure in creating or writing the image.
	 */
	public void getImage( Object odesc, long ptr ) throws Exception
	{
		// Boxes the pointer as a Long so it matches the keys the server branches put into
		// htReportImages.
		Object obj = new Long( ptr );
		getImage( odesc, obj );
	}
	
	/**
	 * Writes the image registered under the passed-in key to <code>odesc</code>.
	 *
	 * @param odesc An <code>OutputStream</code> which represents the image file
	 *              or stream to write the image into.
	 * @param ptr The key which identifies the image to be generated.
	 * @exception Exception thrown upon failure in creating or writing the image.
	 */
	public void getImage( Object odesc, Object ptr ) throws Exception
	{
		// Only OutputStream targets are handled, and the key must have been registered in
		// htReportImages during page generation.
		if ( odesc instanceof OutputStream )
		{
			if( bServerBased )
				requestThreadWait( );			

			if ( !isReportGenerated( ) )
				throw new RuntimeException( RM.getString( R_output.EX_MSG_ERROR_RETURNING_IMAGE ) );
			
			OutputStream os = (OutputStream)odesc;			
			Control c = (Control)htReportImages.get( ptr );
			ClassifiedObject co = (ClassifiedObject)c.object;			
			Dimension d = c.getSize( vo.getPageResolution( ) );						
			Rectangle r = new Rectangle( 0, 0, d.width, d.height );
			int w = 0, h = 0;
			if ( co.getType( ) == 2 )	// image
			{
				ImageControl imgControl = (ImageControl)co.getContents( );
				if ( imgControl == null )
					return;
				Object contents = imgControl.getData( );

				switch ( imgControl.getType( ) )
				{
				case ImageControl.IMAGE_URL:	// URL

					String url = (String)contents;
					// A leading slash is removed before the URL is checked or opened.
					if( url.length() > 0 && url.charAt( 0 ) == '/' )
						url = url.substring( 1 );
						
					byte[] bImage = null;
					if( StaticFuncs.isURL( url ) )
					{
						URL u = new URL(url);
						URLConnection uc = u.openConnection();
						uc.connect();
						int filelength = uc.getContentLength();

						InputStream is = uc.getInputStream();
						// A known content length fills a fixed array in a read loop; an unknown
						// length (-1) reads everything at once and the loop is skipped because
						// read is not below the length.
						if (filelength < 0)
							bImage = is.readAllBytes();
						else
							bImage = new byte[filelength];
						int read = 0;
						int pending = filelength - read;
						while (read < filelength) {
							byte[] b = new byte[pending];
							int count = is.read(b);
							if (count == -1)
								break;
							System.arraycopy(b, 0, bImage, read, count);
							read += count;
							pending = filelength - read;
						}
						is.close();
					}
					else
					{
						// strip a file:/// prefix from the url
						int iTemp = url.indexOf("file:///");
						if (iTemp != -1)
							url = url.substring(iTemp + 8);
						
						FileInputStream fis = new FileInputStream(url);
						bImage = new byte[fis.available()];
						fis.read(bImage);
						fis.close();
					}
					os.write( bImage );
					os.close( );
					break;

				case ImageControl.IMAGE_GIF:	// GIF bytes
				
					os.write( (byte[])contents );
					os.close( );
					break;
				
				case ImageControl.IMAGE_JPEG:	// JPEG bytes
				
					os.write( (byte[])contents );
					os.close( );
					break;					
				case ImageControl.IMAGE_JAVA:	// pixel array or BMP URL
					try
					{		
						// The int array layout is width, height, then pixels, encoded to GIF bytes
						// in memory instead of to a file.
						if( !( contents instanceof String ) )
						{										
							int iTemp[] = (int[])contents;										
						
							w = iTemp[0];
							h = iTemp[1];												
							iTemp = new int[w * h];										
							System.arraycopy( contents, 2, iTemp, 0, w * h );
							GifWriter gw = new GifWriter( iTemp, w, h, ColorModel.getRGBdefault() );
							os.write( gw.getImage( ) );																
							os.close( );
						}
						else if( StaticFuncs.isBmpImage( (String )contents ) )
						{
							BmpLoader bmp = new BmpLoader( );
							Image img = bmp.LoadFromURL( new URL( (String )contents ) );
							w = bmp.getWidth( );
							h = bmp.getHeight( );
							GifWriter gw = new GifWriter( img, w, h );			
							os.write( gw.getImage( ) );																									
						}
					}
					catch ( Exception ex )
					{
						ex.printStackTrace();
					}
				break;
				default:
					break;
				}
			}
			else if ( co.getType( ) == 1 )	// chart
			{
				ChartRender gfx = new ChartRender( null );				
				Hashtable tb = (Hashtable) co.getContents( );
				if ( c.chartInfo.getComponent( ) == null )
					c.chartInfo.setComponent( cmp );					
					
				gfx.importChartInfo( c.chartInfo );
				
				String url = null;
				Image image;
				OffscreenWnd f = null;
				// Without a component an offscreen window supplies the image and render component;
				// it is disposed after rendering or after a failure.
				if ( cmp == null )
				{
					f = new OffscreenWnd( RM.getString( R_output.MSG_GENERATING_OFFSCREEN_IMG ) );
					image = f.createImage( d.width, d.height );
					gfx.setRenderComponent( f );						
				}
				else
					image = cmp.createImage( d.width, d.height );					

				gfx.scaleFonts( StaticFuncs.getFontScale( ) );
																										
				try
				{
					gfx.setData( tb );																							
					Graphics g = image.getGraphics( );		// get the graphics context

					switch ( c.chartInfo.getChartType( ) )
					{
					case 1:
						gfx.drawLineChart( g, r );
						break;
					case 2:
						gfx.drawVertComparisonHistogram( g, r );
						break;
					case 3:
						gfx.drawVertStackedHistogram(
							g, r );
						break;
					case 4:
						gfx.drawChart(
							g, r );
						break;
					case 5:
						gfx.drawHorzComparisonHistogram(
							g, r );
						break;
					case 6:
						gfx.drawHorzStackedHistogram(
							g, r );
						break;
					case 7:
						gfx.drawVertComparisonHistogram( g, r, true );
						break;
					case 8:
						gfx.drawVertStackedHistogram( g, r, true );
						break;
					case 9:
						gfx.drawHorzComparisonHistogram( g, r, true );
						break;
					case 10:
						gfx.drawHorzStackedHistogram( g, r, true );
						break;
					case 11:
						gfx.draw2DPieChart( g, r );
						break;
					}
				}
				catch ( Exception ex )
				{
					if ( f != null )
						f.dispose( );
					ex.printStackTrace();						
                	return;            
				}
				GifWriter gw = new GifWriter(image, d.width, d.height);
				os.write( gw.getImage( ) );
				if ( cmp == null )
					f.dispose( );					
			}
		}
	}

	// Wraps the passed-in stream so that closing it only flushes it
	private static OutputStream keepOpen( OutputStream os )
	{
		// Closing the wrapper only flushes, so callers that close what they are given leave the
		// zip stream open; the array write is passed straight through instead of
		// FilterOutputStream's byte-by-byte default.
		return new FilterOutputStream( os )
		{
			public void write( byte[] b, int off, int len ) throws IOException
			{
				out.write( b, off, len );
			}
			public void close( ) throws IOException
			{
				flush( );
			}
		};
	}

	private synchronized void requestThreadWait( ) throws Exception
	{
		// Waits once on this object's monitor when the report is not yet finished;
		// notifyWaitingThreads wakes it.
		if ( !isReportGenerated( ) )
			wait( );				
	}

	private synchronized void notifyWaitingThreads( ) throws Exception
	{
		notifyAll( );
	}
	public void setTargetBrowser( String sTargetBrowser )
	{
		// Null or any name not starting with "NS" selects DIV markup; "NS4", for example, selects
		// LAYER markup.
		bIsIE = sTargetBrowser == null || !sTargetBrowser.startsWith( "NS" );
		// "NS6" keeps DIV markup but also sets bIsNS6, which shrinks layers by their border width.
		if ( "NS6".equals( sTargetBrowser ) )
		{
			bIsIE = true;
			bIsNS6 = true;
		}
	}
		
	/**
	 * Returns the live table, so callers see entries added by later generation.
	 */
	Hashtable getReportImages()
	{
		return htReportImages;
	}
	
	/**
	 * Returns the live number-to-pointer table filled in files-on-demand mode.
	 */
	Hashtable getRefrenceTable()
	{
		return htRefrence;
	}
	
	/**
	 * Bare base name as derived in getOutputFileNames; null until that has run.
	 */
	String getFileNameWithoutExtension()
	{
		return sOnlyFile;
	}
}
