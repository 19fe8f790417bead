/*
 * Writes a report as PDF 1.4 by emitting the PDF syntax itself through a byte buffer to a file,
 * stream or writer, optionally zipped. Generate drives the calls: pdfOpenDocument writes the
 * header and Info object, and each page runs pdfBeginPage, then drawing calls that append
 * operators to the open content stream, then pdfEndPage. pdfCloseDocument writes Pages, fonts,
 * outlines, catalog, xref and trailer. Images and link annotations are written mid-page by closing
 * the content stream and opening another that the page also lists. GIF pixels are LZW-decoded
 * here; JPEG bytes pass through under DCTDecode.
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
import com.obvivio.ereport.common.LoadAFMFont;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.afmreader.AFMFont;
import com.obvivio.ereport.common.uiswing.GifWriter;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;
import com.obvivio.ereport.readers.imagereaders.BmpLoader;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipOutputStream;

/**
 * All document state lives in instance fields, so one instance writes one document at a time.
 * Object numbers 1, 2 and 3 are fixed for Info, Pages and Catalog. Most other objects take
 * ++lastObjectId and at once get a JpdfXref appended to vxref, so vxref.elementAt(n) is object n
 * and later code fills in its offset by that index. Outline items are numbered by the outline tree
 * and their xref lines are written after the vxref lines. The index into pdfBase14Fonts is the N
 * of its /FntN resource name.
 */
public class OD_PDF implements IOutputFormat {

	//Resource Manager
	private static final ResourceManager RM = ACJOutputProcessor.RM;
	// List of Fonts
	private pdfUsedFonts[] pdfBase14Fonts =
	{
		new pdfUsedFonts("Courier", false, false),
		new pdfUsedFonts("Courier-Bold", false, false),
		new pdfUsedFonts("Courier-Oblique", false, false),
		new pdfUsedFonts("Courier-BoldOblique", false, false),
		new pdfUsedFonts("Helvetica", false, false),
		new pdfUsedFonts("Helvetica-Bold", false, false),
		new pdfUsedFonts("Helvetica-Oblique", false, false),
		new pdfUsedFonts("Helvetica-BoldOblique", false, false),
		new pdfUsedFonts("Symbol", false, false),
		new pdfUsedFonts("Times-Roman", false, false),
		new pdfUsedFonts("Times-Bold", false, false),
		new pdfUsedFonts("Times-Italic", false, false),
		new pdfUsedFonts("Times-BoldItalic", false, false),
		new pdfUsedFonts("ZapfDingbats", false, false)};

	/**
	 * To store the used fonts other than the base 14 fonts.
	 */
	Hashtable htOtherFont = new Hashtable();
	/**
	 * Starts at the number of base-14 entries, 14. registerAndGetFont increments it before use, so
	 * the first other font is /Fnt15 and never collides with /Fnt0 to /Fnt13.
	 */
	int lastFontId = pdfBase14Fonts.length;
	/**
	 * Font last set by pdfSetFont. pdfPlaceTextAt and pdfPlaceVerticalTextAt use it to choose
	 * between a literal string and mapped TrueType bytes.
	 */
	FontExt currentFont = null;
	static String sFontMapFileName = null;
	static boolean bFileRead = false;
	/**
	 * To represent font existence in the page.
	 */
	private boolean fontsUsedInPage = false;
	/**
	 * Point size of the last font set. pdfSetFont and pdfSetFontOther write it truncated to an int
	 * in the Tf operator, so 10.5 becomes 10.
	 */
	private double currentFontSize = 12;

	//Object Properties
	private RandomAccessFile fp = null;
	/**
	 * Stream device when outputdevice is 2. This includes the zip stream that pdfOpenDocument
	 * wraps around a file when zipping; fp is used instead when outputdevice is 1.
	 */
	private OutputStream ostream = null;
	private Writer writer = null;
	/**
	 * Bytes already flushed to a stream or writer; pdfGetOffset adds the buffered bytes to this.
	 * The file device does not use it because RandomAccessFile.getFilePointer already gives the
	 * position.
	 */
	private long lNoOfBytesWritten = 0;
	/**
	 * To hold the outputdevice type
	 */
	private short outputdevice = 0;
	/**
	 * It represents the ByteArrayOutputStream to hold the output contents temporarily
	 * 
	 * @see ByteArrayOutputStream
	 */
	private ByteArrayOutputStream baosBuffer = null;
	/**
	 * Size of the output buffer
	 */
	private int bufferSize = 200;

	/**
	 * Vector representation of pages holder
	 * 
	 * @see Vector
	 */
	private Vector vpages = null;
	/**
	 * Represents the generation 0 of all objects
	 */
	private long generation = 0;
	/**
	 * Ten-digit catalog offset, set by pdfWriteCatalog and copied into the xref entry of object 3.
	 */
	private String catalogOffset = null;
	/**
	 * Media box of the pages
	 */
	JmediaBox pageSize = null;

	/**
	 * Generate fills this from the virtual output. It reads x and y as the left and right margins,
	 * and width and height as the top and bottom margins.
	 */
	private Bounds pageMargins = new Bounds();

	/**
	 * Offset of the xref keyword, taken in pdfCloseDocument and written after startxref by
	 * pdfWriteTrailer.
	 */
	private long xrefOffset = 0;
	//Line Properties.
	private int linestyle = 0;
	/**
	 * Last dash pattern written. pdfSetLinePattern compares against it and writes the d operator
	 * only on a change. pdfDrawLine and pdfDrawRect write it back after drawing a dotted copy.
	 */
	private int linepattern = 0;
	/**
	 * Width last set through pdfSetLineWidth. The double line styles offset their second line by
	 * linewidth + 1.
	 */
	private int linewidth = 1;

	//The JpdfInfo object.
	private JpdfInfo info = null;
	//The lastObjectId.
	/**
	 * Represents the current id of the object
	 */
	private int lastObjectId = 3;
	/**
	 * Flag representing if page is open or not.
	 */
	private boolean pageopen = false;

	/**
	 * Tree structure representation of table of contents
	 * 
	 * @see FullTree, TOCElement
	 */
	FullTree ft = null;
	/**
	 * Root element of the table of contents tree
	 * 
	 * @see TOCElement
	 */
	TOCElement jpr = new TOCElement();
	/**
	 * Number of outline items below the outline root, set in pdfCloseDocument. It is added to
	 * vxref.size() for the xref subsection count and the trailer /Size, because those entries are
	 * written apart from vxref.
	 */
	private int noOfOutlines = 0;

	/**
	 * It holds the used images in the whole document
	 * 
	 * @see Vector
	 */
	private Vector vusedimages = null;
	/**
	 * Represents the existence of various types of images in the page Possible types are ImageB,
	 * ImageC & ImageI
	 */
	private boolean IMAGE_B = false, IMAGE_C = false, IMAGE_I = false;

	/**
	 * Cross Reference Object representation
	 * 
	 * @see Vector
	 */
	private Vector vxref = null;
	/**
	 * Current Content ID
	 */
	private int contentObjectId = -1;
	/**
	 * ID of the object holding the current content's length
	 */
	private int contentlenObjectId = -1;
	/**
	 * Length of the contents
	 */
	private int lengthOfContents = 0;
	private static final String PDF_VERSION = "PDF-1.4";
	private static final String infoObjectId = "1";
	private static final String catalogObjectId = "3";
	private static final String pagesObjectId = "2";
	private static final String CRLF = "\r\n";
	private static final String LF = "\n";
	private static final String CR = "\r";

	private int MAX_BUFFER;

	/**
	 * Values stored in outputdevice: 0 means no device is open and most writers do nothing, 1 a
	 * RandomAccessFile, 2 an OutputStream, 3 a Writer. pdfEndPage, pdfFlushBuffer and pdfGetOffset
	 * test the literal numbers rather than these names.
	 */
	private static final int PDF_OD_NONE = 0;
	private static final int PDF_OD_FILE = 1;
	private static final int PDF_OD_OUTPUTSTREAM = 2;
	private static final int PDF_OD_WRITER = 3;
	/**
	 * Vector representation of content ids
	 * <p>
	 * In PDF a page definition contains content array(as shown below)
	 * 
	 * <pre>
	 *                    	
	 *             	6 0 obj
	 *                 << /Type /Page
	 *              		/Contents [ 7 0 R 
	 *              					9 0 R 
	 *              					10 0 R ] 
	 *              		
	 *              		.....
	 *               		>> 
	 *              	endobj 				
	 * 
	 * </pre>
	 * 
	 * </p>
	 */
	private Vector vContentNo = null;

	/**
	 * Current Image No
	 */
	private int lastImageNo = -1;
	/**
	 * Instance of ImageGIF representation
	 * 
	 * @see ImageGIF
	 */
	private ImageGIF igif = null;

	/**
	 * Represent the current position in file for start offset of content. This pointer needs to be
	 * taken in to consideration when defining the content length.
	 * 
	 * <pre>
	 *      		11 0 obj 
	 *      			<< 
	 *      			 /Length 12 0 R 
	 *                	>> 
	 *                	stream
	 *                	BT
	 *                	70.866 566.929 Td
	 *                	0 Tr
	 *                	(Some text) Tj
	 *                	0 -11.25 Td
	 *                	
	 *                	ET
	 *               	Q
	 *                	endstream 
	 *                	endobj 
	 *  
	 * </pre>
	 */
	private long contentStartOffset = 0;

	/**
	 * GIF image-descriptor flag bits (0x40 and 0x80) and the largest LZW code width of 12 bits,
	 * which caps the decoding table at 4096 entries; openGIF and LWZReadByte test the literal
	 * values.
	 */
	public static final int INTERLACE = 64;
	public static final int LOCALCOLORMAP = 128;
	public static final int MAX_LWZ_BITS = 12;

	//Compression filters
	public static final int NONE = 0;
	/**
	 * Indices into pdfFilterNames. ImageGIF.compression holds one of them, and PDFPutImage adds
	 * that filter after FlateDecode when it is not NONE. PDFOpenJPEG sets DCT (4) and openGIF sets
	 * 0.
	 */
	public static final int LZW = 1;
	public static final int RUNLENGTH = 2;
	public static final int CCITT = 3;
	public static final int DCT = 4;
	public static final int FLATE = 5;
	public static final int COMPRESSION_COUNT = 6;

	//Color spaces
	public static final int DEVICEGRAY = 0;
	/**
	 * Indices into pdfColorSpaceNames. PDFOpenJPEG sets 0, 1 or 2 for 1, 3 or 4 components, and
	 * openGIF sets 1.
	 */
	public static final int DEVICERGB = 1;
	public static final int DEVICECMYK = 2;
	public static final int CALGRAY = 3;
	public static final int CALRGB = 4;
	public static final int LAB = 5;
	public static final int INDEXED = 6;
	public static final int PATTERN = 7;
	public static final int SEPARATION = 8;
	public static final int COLORSPACE_COUNT = 9;

	/**
	 * Matrix values go out with at most three decimals and no trailing zeros: 150.0 prints as 150
	 * and 0.12345 as 0.123.
	 */
	DecimalFormat df = new DecimalFormat("#0.###");
	String[] pdfColorSpaceNames = {"DeviceGray", "DeviceRGB", "DeviceCMYK", "CalGray", "CalRGB", "Lab", "Indexed",
			"Pattern", "Separation"};
	String[] pdfFilterNames = {"", "LZWDecode", "RunLengthDecode", "CCITTFaxDecode", "DCTDecode", "FlateDecode"};
	/**
	 * Read position in igif.bimage for images opened from a byte array. gRead, openGIF, the JPEG
	 * parser and the LZW reader all advance it, so it only has meaning for the image currently in
	 * igif.
	 */
	int imIndex = -1;
	/**
	 * 0 writes no /OpenAction; 1 to 3 pick an entry from pdfActions; any larger value opens at
	 * /XYZ with zoomPercent as the zoom.
	 */
	private int defaultMagnification = 0;
	/**
	 * Zoom for the /XYZ open action, as a percent that pdfWriteCatalog divides by 100.
	 */
	private int zoomPercent = 100;
	/**
	 * When an image URL can neither be fetched nor found as a local file, true shows the URL as a
	 * blue link instead of leaving the area empty.
	 */
	private boolean bShowURL = true;
	private String[] pdfActions = {"/Fit", "/FitH", "/FitV"};
	/**
	 * To store Annotation id's.
	 */
	Vector vAnnots = null;
	/**
	 * If adding a double border is needed before drawing the image
	 */
	boolean imageHasDoubleBorder = false;

	//Wallpaper properties
	/**
	 * The PDF object ID of the wall paper pattern
	 */
	int iWallPaperPatternObjectID = -1;
	/**
	 * Put it to true if tiled wall paper is used
	 */
	boolean bTiledWallPaper = false;
	/**
	 * Wallpaper image size in points (pixels times pdfGetScaleFactor), followed by its /ImN name,
	 * its object number and the ProcSet name ImageB or ImageC. pdfGenerateImageObject fills these
	 * and pdfWriteWallPaperPattern reads them.
	 */
	double dWallPaperImageHeight = -1.0;
	double dWallPaperImageWidth = -1.0;
	String sWallPaperImageID = "";
	String sWallPaperImageObjNum = "";
	String sWallPaperImageBorC = "";
	/**
	 * Last TOC node consumed by pdfGenerateOutlines. A nested call that meets a shallower entry
	 * hands this back so the caller resumes from it.
	 */
	Node nPrev = null;
	/**
	 * For producing zipped output
	 */
	private FileOutputStream fos = null;

	//GIF/LZW decoding state
	boolean zeroDataBlock = false;
	boolean bBreak = false;
	boolean fresh = false;
	/**
	 * LZW decoder state shared by LWZReadByte and GetCode across calls: the code widths, the clear
	 * and end codes, the next free code, and the first and previous codes of the current string.
	 */
	int code_size;
	int set_code_size;
	int max_code;
	int max_code_size;
	int firstcode;
	int oldcode;
	int clear_code;
	int end_code;
	/**
	 * table[0][code] is the prefix code and table[1][code] the last pixel of the string for that
	 * code; 4096 entries cover 12-bit codes.
	 */
	int[][] table = new int[2][4096];
	/**
	 * Pixels of a decoded string are pushed here in reverse and popped one per LWZReadByte call;
	 * sp is the fill level.
	 */
	int[] stack = new int[8192];
	int sp = 0;
	/**
	 * Bit positions within buf: curbit is the next bit to read and lastbit is one past the last
	 * valid bit. Both start at -1 and are reset by GetCode(img, 0, true).
	 */
	int curbit = -1;
	int lastbit = -1;
	int last_byte = 0;
	boolean done = false;
	/**
	 * Last two bytes of the previous data sub-block. They are copied to the front of the next buf
	 * so a code that straddles two sub-blocks can be read whole.
	 */
	byte[] lastTwo = null;
	byte[] buf = null;
	int APP_MAX;
	int BOGUS_LENGTH;
	int ASPECT_RATIO;
	int DOTS_PER_INCH;
	int DOTS_PER_CM;

	// Class Constructor
	OD_PDF() {
		// Set up here so calls made before pdfOpenDocument find non-null containers.
		// pdfOpenDocument and pdfBeginPage replace them per document and per page.
		vpages = new Vector();
		vxref = new Vector();
		noOfOutlines = 0;
		// Pages default to A4 until pdfSetPageSize changes the size.
		pageSize = new JmediaBox(PageSize.A4);
		baosBuffer = new ByteArrayOutputStream(bufferSize);
		vContentNo = new Vector();
		vAnnots = new Vector();
	}

	//Set the Page Size in Points
	void pdfSetPageSize(long width, long height) {
		// Changes only the media box written by later pdfEndPage calls and the height used for y
		// inversion; pages already ended keep their size.
		pageSize.setSize(width, height);
	}

	//Close the current content stream, write a link annotation with its URI action
	//and open a new content stream.
	void pdfInsertHyperLink(String url, Bounds bn) {
		// Assumes an open content stream, as after pdfBeginPage. The annotation and action must
		// sit outside any stream, so the current stream is ended and its length object written,
		// then both link objects are written. A fresh content stream is then opened and appended
		// to vContentNo, so the page draws both parts in order. The end offset is taken before
		// endstream so the length covers only the drawing operators.
		long contentEndOffset = pdfGetOffset() ;
		pdfWriteFile( "endstream" );
		pdfWriteFile( LF );
		//Write Content Obj
		pdfWriteFile( "endobj" );
		pdfWriteFile( LF );
		// contentlenObjectId is -1 only before the first page. Once set, its xref entry was
		// reserved without an offset when the stream opened, and is filled now with the offset
		// where the length object starts.
		if( contentlenObjectId >= 0 )
		{
			((JpdfXref)vxref.elementAt(contentlenObjectId)).entry = String.valueOf( padLeft(String.valueOf( pdfGetOffset() ), 10, "0") ).concat(" 00000 n ");
			pdfWriteFile( String.valueOf( contentlenObjectId ) );
			pdfWriteFile( " 0 obj" );
			pdfWriteFile( LF );
			// Length of the content stream just closed
			pdfWriteFile( String.valueOf( String.valueOf( contentEndOffset - contentStartOffset ) ).concat(" ") );
			pdfWriteFile( LF );
			// Write the End Obj section for the content.
			pdfWriteFile( "endobj" );
			pdfWriteFile( LF );
		}
		Rectangle r = boundsToRect( bn ) ;
		// PDF rectangles use a bottom-left origin and corner coordinates. With page height 842 and
		// bounds x 10, y 20, width 100, height 15, r.y becomes 842 - 20 - 15 = 807. Height and
		// width are then turned into the far corner, giving /Rect [ 10 807 110 822 ].
		r.y = ((int)pageSize.getHeight() - r.y) - r.height ;
		r.height = r.y + r.height ;
		r.width = r.x + r.width ;
		// The annotation takes the next object number; its id goes to vAnnots so pdfEndPage lists
		// it under /Annots.
		lastObjectId++ ;
		vxref.addElement( new JpdfXref( lastObjectId, String.valueOf( padLeft(String.valueOf(pdfGetOffset()), 10, "0") ).concat( " 00000 n " ) ) ) ;
		vAnnots.addElement(new Integer(lastObjectId)) ;
		pdfWriteFile( String.valueOf( String.valueOf(lastObjectId) ) .concat( " 0 obj " ) );
		pdfWriteFile( "<< " );
		pdfWriteFile( "/Type /Annot " );
		pdfWriteFile( "/Subtype /Link " );
		pdfWriteFile( new StringBuffer( "/Rect [ " ).append( String.valueOf( r.x ) ).append( " " ).append( String.valueOf( r.y ) ).append( " " ).append( String.valueOf( r.width ) ).append( " " ).append( String.valueOf( r.height ) ).append( " ] " ).toString() );
		pdfWriteFile( "/Border [ 0 0 0 ] " ) ;
		// The action's number is taken before the annotation dictionary closes, because /A must
		// name it; the action object itself follows right after.
		lastObjectId++ ;
		pdfWriteFile( new StringBuffer( "/A " ).append( String.valueOf( lastObjectId ) ).append( " 0 R " ).toString() );
		pdfWriteFile( " >> \n" );
		pdfWriteFile( "endobj\n" );
		vxref.addElement( new JpdfXref( lastObjectId, String.valueOf( padLeft(String.valueOf(pdfGetOffset()), 10, "0") ).concat( " 00000 n " ) ) );
		pdfWriteFile( new StringBuffer( String.valueOf( String.valueOf( lastObjectId ) ) ).append( " 0 obj" ).append( LF ).toString() );
		pdfWriteFile( "<<\n" );
		pdfWriteFile( "/Type /Action\n" );
		pdfWriteFile( "/S /URI\n" );
		// Escape backslashes and parentheses inside the PDF literal string
		String escapedUrl = StaticFuncs.searchAndReplace( url, "\\", "\\\\" );
		escapedUrl = StaticFuncs.searchAndReplace( escapedUrl, "(", "\\(" );
		escapedUrl = StaticFuncs.searchAndReplace( escapedUrl, ")", "\\)" );
		pdfWriteFile( new StringBuffer( "/URI (" ).append( escapedUrl ).append( ")" ).append( LF ).toString() );
		pdfWriteFile( " >> \n" );
		pdfWriteFile( "endobj\n" );
		//Begin Obj for the content part.
		//Record the offset & increment last Object ID.
		lengthOfContents = 0 ;
		// The new content stream mirrors pdfBeginPage. Its number goes to vContentNo and its
		// /Length is an indirect reference to the next number. That length object's xref slot is
		// appended without an offset after the stream begins, to be filled when the stream closes.
		lastObjectId++;
		contentObjectId = lastObjectId;
		vContentNo.addElement( new Integer(contentObjectId) );
		vxref.addElement( new JpdfXref( contentObjectId, String.valueOf( padLeft(String.valueOf(pdfGetOffset()), 10, "0") ).concat( " 00000 n " ) ) );
		pdfWriteFile(String.valueOf( contentObjectId ));
		pdfWriteFile(" 0 obj");
		pdfWriteFile(LF);
		pdfWriteFile("<<");
		pdfWriteFile(LF);
		pdfWriteFile("/Length ");

		lastObjectId++;
		contentlenObjectId = lastObjectId;
		pdfWriteFile(String.valueOf( contentlenObjectId ));
		pdfWriteFile(" 0 R");
		pdfWriteFile(LF);
		//Object will have to be filled after completion of writing
		pdfWriteFile(" >> ");
		pdfWriteFile(LF);
		pdfWriteFile("stream");
		pdfWriteFile(LF);

		// Stream data starts here; every path that closes the stream subtracts this from its end
		// offset.
		contentStartOffset = pdfGetOffset() ;
		vxref.addElement( new JpdfXref( contentlenObjectId ) );
		return ;
	}

	//Begin a Page: reset the per-page state and open the page's content stream
	void pdfBeginPage() {
		// Does nothing while a page is open or before a device is opened. Per-page state is
		// cleared so the resources written by pdfEndPage name only the fonts and images used on
		// this page; fonts keep their object numbers across pages.
		if ((pageopen == false) && (outputdevice != PDF_OD_NONE)) {
			for ( int no = 0; no < pdfBase14Fonts.length; no++) {
				pdfBase14Fonts[no].setInPage(false);
			}
			Enumeration enumOtherFonts = htOtherFont.elements();
			while (enumOtherFonts.hasMoreElements()) {
				pdfUsedFonts cur = (pdfUsedFonts)enumOtherFonts.nextElement();
				cur.setInPage(false);
			}
			fontsUsedInPage = false;
			vusedimages = new Vector();
			vContentNo = new Vector() ;
			vAnnots = new Vector() ;
			IMAGE_B = false;
			IMAGE_C = false;
			IMAGE_I = false;
			pageopen = true;
			//Record the offset & Increment Last Object ID.
			lastObjectId++;
			contentObjectId = lastObjectId;
			// Content object first, then its length object; the two numbers are consecutive, which
			// keeps vxref indices equal to object numbers.
			vxref.addElement( new JpdfXref( contentObjectId, String.valueOf( padLeft(String.valueOf(pdfGetOffset()), 10, "0") ).concat( " 00000 n " ) ) );
			vContentNo.addElement( new Integer(contentObjectId) );
			//Write the Content Obj for this page.
			pdfWriteFile( new StringBuffer( String.valueOf( String.valueOf( contentObjectId ) ) ).append( " 0 obj" ).append( LF ).append( "<<" ).append( LF ).append( "/Length " ).toString() );
			//Content Length OBJ
			lastObjectId++;
			contentlenObjectId = lastObjectId;
			pdfWriteFile( new StringBuffer( String.valueOf( String.valueOf( contentlenObjectId ) ) ).append( " 0 R" ).append( LF ).append( " >> " ).append( LF ).append( "stream" ).append( LF ).toString() );
			contentStartOffset = pdfGetOffset();
			// The length object's slot is appended now with no offset so its index matches
			// contentlenObjectId. pdfEndPage, or an image or link insertion, fills it.
			vxref.addElement( new JpdfXref( contentlenObjectId ) );
			return;
		}
	}

	//Set the strokecolors
	public void pdfSetStrokeColor(Color c) {
		pdfSetStrokeColor(c.getRed(), c.getGreen(), c.getBlue());
	}

	//Set the fillcolors
	void pdfSetFillColor(Color c) {
		pdfSetFillColor(c.getRed(), c.getGreen(), c.getBlue());
	}

	//set the width of line
	public void pdfSetLineWidth(int w) {
		// Zero and negative widths are ignored, and nothing is written or kept without an open
		// page; the kept value drives the double-line offsets.
		if (pageopen && (w > 0)) {
			linewidth = w;
			pdfWriteFile( new StringBuffer( String.valueOf( Integer.toString( linewidth ) ) ).append( " w" ).append( LF ).toString() );
		}
	}

	//Change the Style of line
	void pdfSetLineStyle(int ls) {
		// Only stored: pdfDrawLine and pdfDrawRect consult it for the double styles, and nothing
		// is written to the stream.
		linestyle = ls;
	}

	//Change the pattern of line used to draw
	public void pdfSetLinePattern(int lpattern) {
		// Both conditions must hold, so a pattern requested with no page open is neither written
		// nor remembered.
		if (pageopen && (linepattern != lpattern)) {
			linepattern = lpattern;
			pdfWriteFile( new StringBuffer( String.valueOf( pdfGetLinePatternParams(lpattern) ) ).append( LF ).toString() );
		}
	}

	/**
	 * Uses the first nV entries of both arrays, which must hold at least that many. Coordinates
	 * are top-down and are flipped by the FromTop helpers. The explicit line back to the first
	 * vertex closes the outline before b fills and strokes it.
	 */
	public void pdfFillPolygon( int[] xV, int[] yV, int nV ) {
		if( xV.length > 0 && yV.length > 0 && nV > 0 ) {
			pdfMoveToFromTop( xV[0], yV[0] );
			for( int i=1; i<nV; i++ ) {
				pdfLineToFromTop( xV[i], yV[i] );
			}
			pdfLineToFromTop( xV[0], yV[0] );
			pdfCloseFillAndStroke( );
		}
	}
	/**
	 * Same outline as pdfFillPolygon, but painted with s, which strokes without filling.
	 */
	public void pdfDrawPolygon( int[] xV, int[] yV, int nV ) {
		if( xV.length > 0 && yV.length > 0 && nV > 0 ) {
			pdfMoveToFromTop( xV[0], yV[0] );
			for( int i=1; i<nV; i++ ) {
				pdfLineToFromTop( xV[i], yV[i] );
			}
			pdfLineToFromTop( xV[0], yV[0] );
			pdfCloseAndStroke( );
		}
	}
	// Get PDF representation of a Color.
	private String pdfGetPDFColor(int pcol) {
		// Maps a 0 to 255 channel onto the 0 to 1 range that PDF color operators take, cut to
		// three decimals: 128 gives 0.50196... and is written as 0.501, and 255 as 1.0.
		return truncateDecimals((double)pcol / (double)255, 3);
	}

	//Set the color to be used in Drawing Operations
	void pdfSetStrokeColor(int r, int g, int b) {
		if (pageopen) {
			// RG sets the stroking color; pdfSetFillColor writes the same triple with rg for
			// fills.
			pdfWriteFile( new StringBuffer( String.valueOf( pdfGetPDFColor(r) ) ).append( " " ).append( pdfGetPDFColor(g) ).append( " " ).append( pdfGetPDFColor(b) ).append( " RG" ).append( LF ).toString() );
		}
	}

	//Set the color to be used in Filling Operations
	void pdfSetFillColor(int r, int g, int b) {
		if (pageopen) {
			pdfWriteFile( new StringBuffer( String.valueOf( pdfGetPDFColor(r) ) ).append( " " ).append( pdfGetPDFColor(g) ).append( " " ).append( pdfGetPDFColor(b) ).append( " rg" ).append( LF ).toString() );
		}
	}

	//Draw a Border
	//Border style 4 is drawn with a line width of 3.
	void pdfDrawBorder(long sx, long sy, long ex, long ey, int borderStyle,
					Color bordercolor) {
		// L_NONE returns before any output. The single, dotted and dashed styles end any pending
		// path with n before drawing, so a half-built path is not painted with the new settings.
		// The double styles set the style and a solid dash without ending the path; pdfDrawLine
		// turns the style into extra lines. L_SINGLETHICK draws with width 3 and sets width 1
		// afterwards.
		if (borderStyle == ACJConstants.L_NONE) {
			return;
		}
		if (borderStyle == ACJConstants.L_SINGLE ||
			borderStyle == ACJConstants.L_SINGLETHICK) {
			if (borderStyle == ACJConstants.L_SINGLETHICK) {
				pdfSetLineWidth(3);
			}
			pdfSetLineStyle(ACJConstants.L_SINGLE);
			pdfSetLinePattern(0);
			pdfEndPath();
		} else if (borderStyle == ACJConstants.L_DOTTED) {
			pdfSetLineStyle(ACJConstants.L_SINGLE);
			pdfSetLinePattern(3);
			pdfEndPath();
		} else if (borderStyle == ACJConstants.L_DASHED) {
			pdfSetLineStyle(ACJConstants.L_SINGLE);
			pdfSetLinePattern(1);
			pdfEndPath();
		} else if (borderStyle == ACJConstants.L_DASHED2) {
			pdfSetLineStyle(ACJConstants.L_SINGLE);
			pdfSetLinePattern(2);
			pdfEndPath();
		} else if (borderStyle == ACJConstants.L_DOUBLE ||
			borderStyle == ACJConstants.L_DOUBLE_DOTTED) {
			pdfSetLineStyle(borderStyle);
			pdfSetLinePattern(0);
		}
		if( bordercolor != null ) {
			pdfSetStrokeColor( bordercolor );
		}
		// pdfDrawLine takes top-down coordinates and adds 3 to both y values before flipping; its
		// scaled argument does not change the output.
		pdfDrawLine(sx, sy, ex, ey, true);
		if ( borderStyle != ACJConstants.L_NONE ){
			pdfCloseAndStroke();
		} else {
			pdfEndPath();
		}
		if (borderStyle == ACJConstants.L_SINGLETHICK) {
			pdfSetLineWidth(1);
		}
	}

	//Draw a line
	void pdfDrawLine(long sx, long sy, long ex, long ey) {
		pdfDrawLine(sx, sy, ex, ey, false);
	}

	//Draw a line; line styles 2 and 7 add a second parallel line
	void pdfDrawLine(long sx, long sy, long ex, long ey, boolean scaled) {
		// Coordinates are top-down. Each y is moved down 3 units and then flipped, so with page
		// height 842 a y of 100 becomes 842 - 103 = 739. Callers that want the exact position,
		// such as pdfDrawTextCell and pdfDrawGridSegments, subtract 3 first.
		if (pageopen) {
			sy = sy + 3;
			ey = ey + 3;
			sy = pageSize.getHeight() -sy;
			ey = pageSize.getHeight() -ey;
			pdfMoveTo(sx, sy);
			pdfLineTo(ex, ey);
			long ty1 = sy;
			long tx1 = sx;
			long tx2 = ex;
			long ty2 = ey;
			// Only exactly horizontal or vertical lines get offset copies; a diagonal line's copy
			// lies on the original. For L_DOUBLE_DOTTED this block strokes the original, draws a
			// dotted copy linewidth + 1 above or to the right, and restores the current dash. It
			// then falls into the next block, which adds another linewidth + 1, so with width 1
			// the copies sit 2 and 4 units away.
			if (linestyle == ACJConstants.L_DOUBLE_DOTTED) {
				if (sy == ey) {
					ty1 = ty1 +linewidth +1;
					ty2 = ty1;
				} else if (sx == ex) {
					tx1 = tx1 +linewidth +1;
					tx2 = tx1;
				}

				pdfCloseAndStroke();
				pdfWriteFile( LF );
				pdfWriteFile(pdfGetLinePatternParams(3));
				pdfWriteFile( LF );
				pdfMoveTo(tx1, ty1);
				pdfLineTo(tx2, ty2);
				pdfCloseAndStroke();
				pdfWriteFile( LF );
				pdfWriteFile(pdfGetLinePatternParams(linepattern));
				pdfWriteFile( LF );
			}
			// This copy is left as an open path for the caller to stroke, as pdfDrawBorder does.
			if (linestyle == ACJConstants.L_DOUBLE ||
				linestyle == ACJConstants.L_DOUBLE_DOTTED) {
				if (sy == ey) {
					ty1 = ty1 +linewidth +1;
					ty2 = ty1;
				} else if (sx == ex) {
					tx1 = tx1 +linewidth +1;
					tx2 = tx1;
				}
				pdfMoveTo(tx1, ty1);
				pdfLineTo(tx2, ty2);
			}
		}
	}

	//Write a Rectangle
	void pdfWriteRect(long sx, long sy, long width, long height) {
		// Writes the re operator unchanged: the caller passes bottom-left PDF coordinates and a
		// width and height.
		pdfWriteFile( new StringBuffer( String.valueOf( Long.toString( sx ) ) ).append( " " ).append( Long.toString( sy ) ).append( " " ).append( Long.toString( width ) ).append( " " ).append( Long.toString( height ) ).append( " re" ).append( LF ).toString() );
	}

	//Draw a rectangle; line styles 2 and 7 add inner rectangles
	public void pdfDrawRect(long sx, long sy, long width, long height) {
		// Converts a top-down rectangle to PDF's bottom-left origin: with page height 842, y 100
		// and height 50, the corner goes to 842 - 100 - 50 = 692. For L_DOUBLE the outer rectangle
		// is stroked, and an inner one inset by linewidth + 1 on every side is left open for the
		// caller. For L_DOUBLE_DOTTED a dotted inner rectangle is stroked, and a third one inset
		// by linewidth + 2 is left open.
		if (pageopen) {
			long ey = height;
			sy = pageSize.getHeight() -sy-ey;
			long ex = width;
			pdfWriteRect(sx, sy, ex, ey);
			if (linestyle == ACJConstants.L_DOUBLE ||
				linestyle == ACJConstants.L_DOUBLE_DOTTED) {
				if (linestyle == ACJConstants.L_DOUBLE_DOTTED) {
					pdfCloseAndStroke();
					pdfWriteFile( pdfGetLinePatternParams(3) );
					pdfWriteFile( LF );
					pdfWriteRect(sx +linewidth +1, sy +linewidth +1,
						ex -linewidth *2 -2, ey -linewidth *2 -2);
					pdfCloseAndStroke();
					pdfWriteFile( pdfGetLinePatternParams(linepattern) );
					pdfWriteFile( LF );
				}
				if (linestyle == ACJConstants.L_DOUBLE) {
					pdfCloseAndStroke();
					pdfWriteRect(sx +linewidth +1, sy +linewidth +1,
						ex -linewidth *2 -2, ey -linewidth *2 -2);
					return;
				}
				pdfWriteRect(sx +linewidth +2, sy +linewidth +2,
					ex -linewidth *2 -4, ey -linewidth *2 -4);
			}
		}
	}

	//Move to a position
	void pdfMoveTo(long sx, long sy) {
		// Raw PDF coordinates with the origin at bottom left; nothing is flipped.
		if (pageopen) {
			pdfWriteFile( new StringBuffer( String.valueOf( Long.toString( sx ) ) ).append( " " ).append( Long.toString( sy ) ).append( " m" ).append( LF ).toString() );
		}
	}

	//Draw a line
	void pdfLineTo(long ex, long ey) {
		if (pageopen) {
			pdfWriteFile( new StringBuffer( String.valueOf( Long.toString( ex ) ) ).append( " " ).append( Long.toString( ey ) ).append( " l" ).append( LF ).toString() );
		}
	}

	//Move to a position  with inversion of Y cordinate
	void pdfMoveToFromTop(long sx, long sy) {
		// Flips y against the page height so callers can pass top-down coordinates.
		if (pageopen) {
			sy = pageSize.getHeight() -sy;
			pdfWriteFile( new StringBuffer( String.valueOf( Long.toString( sx ) ) ).append( " " ).append( Long.toString( sy ) ).append( " m" ).append( LF ).toString() );
		}
	}

	/**
	 * A local DecimalFormat with English symbols keeps the decimal separator a period in any
	 * default locale, so fractional coordinates from the ellipse and pie code stay valid PDF
	 * numbers; values always get exactly three decimals.
	 */
	void pdfMoveToFromTop(double sx, double sy) {
		if (pageopen) {
			DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
			DecimalFormat df = new DecimalFormat("0.000", dfs);
			sy = (double)pageSize.getHeight() -sy;
			pdfWriteFile( new StringBuffer( String.valueOf( df.format( sx ) ) ).append( " " ).append( df.format( sy ) ).append( " m" ).append( LF ).toString() );
		}
	}

	//Draw line to a position  with inversion of Y cordinate
	void pdfLineToFromTop(long ex, long ey) {
		if (pageopen) {
			ey = pageSize.getHeight() -ey;
			pdfWriteFile( new StringBuffer( String.valueOf( Long.toString( ex ) ) ).append( " " ).append( Long.toString( ey ) ).append( " l" ).append( LF ).toString() );
		}
	}

	/**
	 * Double version of pdfLineToFromTop, with the same fixed three-decimal English formatting as
	 * the double pdfMoveToFromTop.
	 */
	void pdfLineToFromTop(double ex, double ey) {
		if (pageopen) {
			DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
			DecimalFormat df = new DecimalFormat("0.000", dfs);
			ey = (double)pageSize.getHeight() -ey;
			pdfWriteFile( new StringBuffer( String.valueOf( df.format( ex ) ) ).append( " " ).append( df.format( ey ) ).append( " l" ).append( LF ).toString() );
		}
	}

	/**
	 * Draws the ellipse as two cubic Bezier segments, over angles 0 to pi and pi to 2 pi. Points
	 * are first taken in ellipse-centred coordinates with y up, then moved to the centre with y
	 * flipped to top-down, then flipped again against the page height when written. The path
	 * starts at the right end of the major axis. With clip set, W is written before s, so the
	 * ellipse also becomes the clipping path for later drawing.
	 */
	public void pdfDrawEllipse(long xcen, long ycen, long major, long minor, boolean clip)
	{
		if (pageopen == false)
			return;
		double sAngle = 0, eAngle = 0, mAngle = 0;

		pdfEndPath();
		pdfMoveToFromTop(xcen + major, ycen);
		// Two bezier segments, each covering half of the ellipse
		while (sAngle < (Math.PI * 2))
		{
			// Each pass takes the start, middle and end angle of a half turn; the loop runs
			// exactly twice.
			eAngle = sAngle + Math.PI;
			mAngle = (sAngle + eAngle) / 2;

			// r(t) = major * minor / sqrt((major sin t)^2 + (minor cos t)^2) is the ellipse radius
			// at polar angle t, so these are the boundary points at the start, middle and end
			// angles.
			double xs = (major * minor * Math.cos(sAngle) / Math.sqrt((major * Math.sin(sAngle) * major * Math.sin(sAngle) + minor * Math.cos(sAngle) * minor * Math.cos(sAngle))));
			double ys = (major * minor * Math.sin(sAngle) / Math.sqrt((major * Math.sin(sAngle) * major * Math.sin(sAngle) + minor * Math.cos(sAngle) * minor * Math.cos(sAngle))));
			double xm = (major * minor * Math.cos(mAngle) / Math.sqrt((major * Math.sin(mAngle) * major * Math.sin(mAngle) + minor * Math.cos(mAngle) * minor * Math.cos(mAngle))));
			double ym = (major * minor * Math.sin(mAngle) / Math.sqrt((major * Math.sin(mAngle) * major * Math.sin(mAngle) + minor * Math.cos(mAngle) * minor * Math.cos(mAngle))));
			double xe = (major * minor * Math.cos(eAngle) / Math.sqrt((major * Math.sin(eAngle) * major * Math.sin(eAngle) + minor * Math.cos(eAngle) * minor * Math.cos(eAngle))));
			double ye = (major * minor * Math.sin(eAngle) / Math.sqrt((major * Math.sin(eAngle) * major * Math.sin(eAngle) + minor * Math.cos(eAngle) * minor * Math.cos(eAngle))));

			// The control points are where the tangents at the start and end points meet the
			// tangent at the middle point; their y is then divided by 0.75.
			Point con[] = findControlPoint(major, minor, new Point((int)xs, (int)ys),
											new Point((int)xm, (int)ym), new Point((int)xe, (int)ye));

			double xcon1	= con[0].x;
			double ycon1	= con[0].y / 0.75;
			double xcon2	= con[1].x;
			double ycon2	= con[1].y / 0.75;

			xs = xs + xcen;
			ys = (ycen - ys);
			xcon1 = xcon1 + xcen;
			ycon1 = (ycen - ycon1);
			xcon2 = xcon2 + xcen;
			ycon2 = (ycen - ycon2);
			xe = xe + xcen;
			ye = (ycen - ye);
			
			// Only the control points and the end point are written: each c continues from the
			// current point, which is the previous segment's end or the starting moveto.
			pdfWriteFile(
				Long.toString((long)xcon1) + " " +
				Long.toString(pageSize.getHeight() - (long)ycon1) + " " +
				Long.toString((long)xcon2) + " " +
				Long.toString(pageSize.getHeight() - (long)ycon2) + " " +
				Long.toString((long)xe) + " " +
				Long.toString(pageSize.getHeight() - (long)ye) + " c" + "\n");
			sAngle = sAngle + Math.PI;
		}

		if (clip)
			pdfClip();
		pdfCloseAndStroke();
	}

	void pdfDrawPieSlice(long xcen, long ycen, long major, long minor, double startAngle, double endAngle, boolean top)
	{
		// Angles are in degrees, measured counter-clockwise from the positive x axis, and equal
		// angles draw nothing. The wedge is filled as a fan of triangles from the centre, each
		// spanning at most pi/4 of the converted angle range. With top set, the two radii are also
		// stroked as its edges.
		if (pageopen == false)
			return;
		if (startAngle == endAngle)
			return;
		int			sQuadrant = 0, eQuadrant = 0;
		pdfPoint	p;

		// The quadrant is taken before the conversion below, because atan only returns -pi/2 to
		// pi/2: 0 up to 90 degrees, 1 above 90, 2 above 180, 3 above 270.
		if (startAngle > 270)
			sQuadrant = 3;
		else if (startAngle > 180)
			sQuadrant = 2;
		else if (startAngle > 90)
			sQuadrant = 1;

		if (endAngle > 270)
			eQuadrant = 3;
		else if (endAngle > 180)
			eQuadrant = 2;
		else if (endAngle > 90)
			eQuadrant = 1;

		startAngle = startAngle * Math.PI / 180;
		endAngle = endAngle * Math.PI / 180;

		double xs = (major * Math.cos(startAngle));
		double ys = (minor * Math.sin(startAngle));

		// Converts the angle to atan(minor sin / major cos) and puts it back in its quadrant. For
		// a circle at 135 degrees, atan(-1) is -pi/4, and adding pi gives 3pi/4. At 300 degrees,
		// -pi/3 plus 2pi gives 5pi/3. When the cosine part is near zero the result is pi/2, so 270
		// degrees becomes pi/2 + pi.
		if (Math.abs(xs) > 0.0000001)
			startAngle = Math.atan(ys/xs);
		else
			startAngle = Math.PI / 2;

		if (sQuadrant == 1)
			startAngle += Math.PI;
		else if (sQuadrant == 2)
			startAngle += Math.PI;
		else if (sQuadrant == 3)
			startAngle += (Math.PI * 2);

		double xe = (major * Math.cos(endAngle));
		double ye = (minor * Math.sin(endAngle));

		if (Math.abs(xe) > 0.0000001)
			endAngle = Math.atan(ye/xe);
		else
			endAngle = Math.PI / 2;

		if (eQuadrant == 1)
			endAngle += Math.PI;
		else if (eQuadrant == 2)
			endAngle += Math.PI;
		else if (eQuadrant == 3)
			endAngle += (Math.PI * 2);

		// In order to fill, I tesselate the shape between the beziers into triangles
		p = findBezierPoint(major, minor, startAngle);
		// xst and yst are the start edge point at twice the findBezierPoint offset, kept for the
		// boundary stroke when top is set.
		xs = xcen + p.x;
		ys = ycen - p.y;
		double xst	=	xcen + 2 * p.x;
		double yst	=	ycen - 2 * p.y;

		double sAngle = startAngle;
		double eAngle = 0;

		pdfEndPath();
		// Each triangle runs centre, start point, end point and is filled with f; the last
		// triangle is cut at endAngle. The points use twice the findBezierPoint offsets.
		while (sAngle < endAngle)
		{
			eAngle = sAngle + (Math.PI/4);

			if (eAngle > endAngle)
				eAngle = endAngle;

			p = findBezierPoint(major, minor, sAngle);
			xs = p.x;
			ys = p.y;

			p = findBezierPoint(major, minor, eAngle);
			xe = p.x;
			ye = p.y;

			xs = xcen + 2 * xs;
			ys = ycen - 2 * ys;
			xe = xcen + 2 * xe;
			ye = ycen - 2 * ye;

			pdfMoveToFromTop(xcen, ycen);
			pdfLineToFromTop(xs, ys);
			pdfLineToFromTop(xe, ye);
			pdfWriteFile(" f" + "\n");
			sAngle = eAngle;
		}

		// xe and ye still hold the end point of the final triangle, so the second stroke runs
		// along the closing edge of the wedge.
		if (top)
		{
			// Draw the boundaries
			pdfEndPath();
			pdfMoveToFromTop(xcen, ycen);
			pdfLineToFromTop(xst, yst);
			pdfCloseAndStroke();
			pdfEndPath();
			pdfMoveToFromTop(xcen, ycen);
			pdfLineToFromTop(xe, ye);
			pdfCloseAndStroke();
		}
	}

	/**
	 * Draws the 10-unit side faces of a slice for the 3D pie: a filled quadrilateral from the rim
	 * point to the centre and 10 units up in top-down coordinates, plus the vertical edge stroked
	 * at the rim. A face is drawn at the start edge only when the start angle is above 179 and at
	 * most 270 degrees. A face is drawn at the end edge only when the end angle is above 270.
	 */
	public void pdfDrawBlock(long xcen, long ycen, long major, long minor, double startAngle, double endAngle)
	{
		if (pageopen == false)
			return;
		if (startAngle == endAngle)
			return;
		int		sQuadrant = 0, eQuadrant = 0;
		pdfPoint	p;

		if (startAngle > 270)
			sQuadrant = 3;
		else if (startAngle > 179)
			sQuadrant = 2;
		else if (startAngle > 90)
			sQuadrant = 1;

		if (endAngle > 270)
			eQuadrant = 3;
		else if (endAngle > 180)
			eQuadrant = 2;
		else if (endAngle > 90)
			eQuadrant = 1;

		startAngle = startAngle * Math.PI / 180;
		endAngle = endAngle * Math.PI / 180;

		double xs = (major * Math.cos(startAngle));
		double ys = (minor * Math.sin(startAngle));

		if (Math.abs(xs) > 0.0000001)
			startAngle = Math.atan(ys/xs);
		else
			startAngle = Math.PI / 2;

		if (sQuadrant == 1)
			startAngle = startAngle + Math.PI;
		else if (sQuadrant == 2)
			startAngle = startAngle + Math.PI;
		else if (sQuadrant == 3)
			startAngle = startAngle + (Math.PI * 2);

		double xe = (major * Math.cos(endAngle));
		double ye = (minor * Math.sin(endAngle));

		if (Math.abs(xe) > 0.0000001)
			endAngle = Math.atan(ye/xe);
		else
			endAngle = Math.PI / 2;

		if (eQuadrant == 1)
			endAngle = endAngle + Math.PI;
		else if (eQuadrant == 2)
			endAngle = endAngle + Math.PI;
		else if (eQuadrant == 3)
			endAngle = endAngle + (Math.PI * 2);

		if (sQuadrant == 2)
		{
			// Unlike pdfDrawPieSlice, the rim point uses the findBezierPoint offset once, not
			// twice.
			p = findBezierPoint(major, minor, startAngle);
			xs = xcen + p.x;
			ys = ycen - p.y;

			// Fill
			pdfEndPath();
			// Face corners are the rim point, the centre, the centre 10 units up and the rim 10
			// units up. h closes the face and f fills it, and the rim edge is then stroked on its
			// own.
			pdfMoveToFromTop(xs, ys);
			pdfLineToFromTop(xcen, ycen);
			pdfLineToFromTop(xcen, ycen - 10);
			pdfLineToFromTop(xs, ys - 10);
			pdfClosePath();
			pdfWriteFile(" f" + "\n");

			// Outline
			pdfEndPath();
			pdfMoveToFromTop(xs, ys - 10);
			pdfLineToFromTop(xs, ys);
			pdfCloseAndStroke();
		}

		if (eQuadrant == 3)
		{
			p = findBezierPoint(major, minor, endAngle);
			xs = xcen + p.x;
			ys = ycen - p.y;

			// Fill
			pdfEndPath();
			pdfMoveToFromTop(xs, ys);
			pdfLineToFromTop(xcen, ycen);
			pdfLineToFromTop(xcen, ycen - 10);
			pdfLineToFromTop(xs, ys - 10);
			pdfClosePath();
			pdfWriteFile(" f" + "\n");

			// Outline
			pdfEndPath();
			pdfMoveToFromTop(xs, ys - 10);
			pdfLineToFromTop(xs, ys);
			pdfCloseAndStroke();
		}
	}

	/**
	 * Approximates the upper half of the ellipse as one cubic Bezier from (major, 0) to (-major,
	 * 0), with both control points at height minor / 0.75. At t = 0.5 its y is 0.375 * (cy1 + cy2)
	 * = minor, so the top of the curve lies on the ellipse. The exact angles 0, pi/2, pi, 3pi/2
	 * and 2pi return fixed points. Angles past pi are mirrored to 2pi - angle, and the resulting y
	 * is negated through f.
	 */
	public pdfPoint findBezierPoint(long major, long minor, double angle)
	{
		double cx0 = major;
		double cx1 = major;
		double cy1 = minor / 0.75;
		double cx2 = -major;
		double cy2 = minor / 0.75;
		double cx3 = -major;
		int f = 1;

		if (Math.abs(angle - (Math.PI / 2)) < 0.0000001)
			return (new pdfPoint(0.0, minor));

		if (Math.abs(angle - ((Math.PI * 3)/2)) < 0.0000001)
			return (new pdfPoint(0.0, (-minor)));

		if (Math.abs(angle) < 0.0000001)
			return (new pdfPoint((int)(major), 0.0));

		if (Math.abs(angle - Math.PI) < 0.0000001)
			return (new pdfPoint((-major), 0.0));

		if (Math.abs(angle - (Math.PI * 2)) < 0.0000001)
			return (new pdfPoint((major), 0.0));

		if (angle > Math.PI)
		{
			angle = (Math.PI * 2) - angle;
			f = -1;
		}

		// Newton iteration for the bezier parameter t where the curve meets the ray at the given angle
		double s = Math.tan(angle);
		// Start value for t is angle / pi, so pi/4 starts at t = 0.25. val is x(t) - y(t) /
		// tan(angle), which is zero where the curve crosses the ray from the origin at that angle.
		double t = (angle / Math.PI);
		double val = ((Math.pow((1 - t), 3)) * cx0) + (3 * t * (Math.pow((1 - t), 2)) * cx1) + (3 * (Math.pow(t, 2)) * (1 - t) * cx2) + (Math.pow(t, 3)) * cx3 -
					(((Math.pow((1 - t), 3)) * 0 + (3 * t * (Math.pow((1 - t), 2)) * cy1) + (3 * (Math.pow(t, 2)) * (1 - t) * cy2) + (Math.pow(t, 3)) * 0) / s);

		// Each step replaces t with the root of the tangent line through (t, val), using the
		// code's slope term: t - val / slope, written through k. The loop runs until |val| is at
		// most 0.0001.
		while (Math.abs(val) > 0.0001)
		{
			val = ((Math.pow((1 - t), 3)) * cx0) + (3 * t * (Math.pow((1 - t), 2)) * cx1) + (3 * (Math.pow(t, 2)) * (1 - t) * cx2) + (Math.pow(t, 3)) * cx3 -
				 (((Math.pow((1 - t), 3)) * 0 + (3 * t * (Math.pow((1 - t), 2)) * cy1) + (3 * (Math.pow(t, 2)) * (1 - t) * cy2) + (Math.pow(t, 3)) * 0) / s);
			double slope = (3 * (Math.pow(t, 2)) * cx0) + ((9 * (Math.pow(t, 2)) - 12 * t + 3) * cx1) + ((6 * t - 9 * (Math.pow(t, 2))) * cx2) + ((9 * (Math.pow(t, 2))) * cx3) -
							(((3 * (Math.pow(t, 2)) * 0) + ((9 * (Math.pow(t, 2)) - 12 * t + 3) * cy1) + ((6 * t - 9 * (Math.pow(t, 2))) * cy2) + ((9 * (Math.pow(t, 2))) * 0)) / s);
			double k = val - slope * t;
			t = -(k / slope);
		}

		// Evaluates the curve at the final t; f restores the sign for angles below the x axis.
		double px = ((Math.pow((1 - t), 3)) * cx0) + (3 * t * (Math.pow((1 - t), 2)) * cx1) + (3 * (Math.pow(t, 2)) * (1 - t) * cx2) + (Math.pow(t, 3)) * cx3;
		double py = ((Math.pow((1 - t), 3)) * 0) + (3 * t * (Math.pow((1 - t), 2)) * cy1) + (3 * (Math.pow(t, 2)) * (1 - t) * cy2) + ((Math.pow(t, 3)) * 0);

		return (new pdfPoint(px, f*py));
	}

	/**
	 * Each line a x + b y = c is the ellipse tangent at one point: for (x1, y1) on x^2/major^2 +
	 * y^2/minor^2 = 1 it reads x x1 minor^2 + y y1 major^2 = major^2 y1^2 + minor^2 x1^2. The
	 * first result intersects the tangents at p1 and p2, the second those at p3 and p2. Example,
	 * circle of radius 10, p1 (10, 0), p2 (0, 10): a1 1000, b1 0, c1 10000, a2 0, b2 1000, c2
	 * 10000, giving (10, 10). Results are truncated to int.
	 */
	private Point[] findControlPoint(long majorA, long minorA, Point p1, Point p2, Point p3)
	{
		int x1	= p1.x, y1 = p1.y;
		int x2	= p2.x, y2 = p2.y;
		int x3	= p3.x, y3 = p3.y;

		double a1	= x1 * minorA * minorA;
		double b1	= y1 * majorA * majorA;
		double c1	= majorA * majorA * y1 * y1 + minorA * minorA * x1 * x1;

		double a2	= x2 * minorA * minorA;
		double b2	= y2 * majorA * majorA;
		double c2	= majorA * majorA * y2 * y2 + minorA * minorA * x2 * x2;

		double a3	= x3 * minorA * minorA;
		double b3	= y3 * majorA * majorA;
		double c3	= majorA * majorA * y3 * y3 + minorA * minorA * x3 * x3;

		double conx1 = (b2 * c1 - b1 * c2) / (a1 * b2 - a2 * b1);
		double cony1 = (c1 * a2 - c2 * a1) / (a2 * b1 - a1 * b2);
		double conx2 = (b2 * c3 - b3 * c2) / (a3 * b2 - a2 * b3);
		double cony2 = (c3 * a2 - c2 * a3) / (a2 * b3 - a3 * b2);

	    Point retVal[] = new Point[2];

		retVal[0] = new Point((int)conx1, (int)cony1);
		retVal[1] = new Point((int)conx2, (int)cony2);

		return (retVal);
	}

	void pdfCloseAndStroke()
	{
		// Close and stroke the current path
		if (pageopen == true)
			pdfWriteFile("s" + "\n");
	}

	void pdfClosePath()
	{
		// Close the current subpath
		if (pageopen == true)
			pdfWriteFile("h" + "\n");
	}

	/**
	 * n ends the path without painting it; after W it is what makes the clip take effect, which is
	 * why doForClipping and Generate follow pdfClip with it.
	 */
	void pdfEndPath()
	{
		// End the current path without painting it
		if (pageopen == true)
		{
			pdfWriteFile("n" + "\n");
		}
	}

	void pdfCloseFillAndStroke()
	{
		// Close, fill and stroke the current path
		if (pageopen == true)
			pdfWriteFile("b" + "\n");
	}

	void pdfFillWithoutOutline()
	{
		// Fill the current path using the even-odd rule
		if (pageopen == true)
			pdfWriteFile("f*" + "\n");
	}

	/**
	 * Arguments of the PDF d operator, [on off ...] phase: 1 gives 3 units on and 5 off, 3 gives 1
	 * on and 3 off, and 0 is solid. Any other value yields an empty string, so the caller writes a
	 * blank line and the dash is unchanged.
	 */
	private String pdfGetLinePatternParams(int ls)
	{
		String tpar=new String();
		if(ls==0)
			tpar="[] 0 d";
		else
			if(ls==1)
				tpar="[ 3 5 ] 0 d";
		else
			if(ls==2)
				tpar="[ 3 5 3 ] 0 d";
		else
			if(ls==3)
				tpar="[ 1 3 ] 0 d";
		else
			if(ls==4)
				tpar="[ 2 5 2 ] 0 d";
		
		return tpar;
	}

	/**
	 * Cuts, without rounding, the decimal form from Double.toString to at most i digits after the
	 * point: 0.5019607843137255 with i = 3 gives 0.501. 1.0 stays 1.0, because only the digits
	 * that exist are kept.
	 */
	String truncateDecimals(double d, int i)
	{
		String	str	= Double.toString(d);

		int	no	= str.indexOf(".");
		int	testno	= str.length() - no - 1;

		if (testno < i)
			i = testno;
		String	str1	= str.substring(0, (no + 1)) + str.substring((no + 1), (no + 1) + i);

		return (str1);
	}

	void pdfSetFont(FontExt f)
	{
		// Without an open page nothing is recorded, not even currentFont. The Tf sits in its own
		// BT/ET block because the text font is part of the graphics state: it stays in force for
		// later BT blocks until a Q restores an older state.
		if (pageopen == false)
			return;

		currentFont = f;
		int		no;
		no = getBase14Font(f);
		if(no == -1){
                    pdfSetFontOther(f);
                       return;
		}
		
		// A base-14 font gets its object number on first use in the document. The xref slot is
		// reserved empty; pdfCloseDocument writes the font object and fills the slot because
		// isInFile is set.
		if (pdfBase14Fonts[no].getID() == -1)
		{
			lastObjectId++;
			pdfBase14Fonts[no].setID(lastObjectId);
			pdfBase14Fonts[no].setInFile(true);
			vxref.addElement(new JpdfXref(lastObjectId));
		}
		
		currentFontSize = (f.getSize());	

		// Marks the font for this page's /Font resources, written by pdfEndPage.
		pdfBase14Fonts[no].setInPage(true);
		pdfWriteFile(	"BT" + "\n" +
				"/Fnt" + (String.valueOf(no)) + " " +
				(String.valueOf((int)currentFontSize)) + " Tf" + "\n" + "ET" + "\n");
		fontsUsedInPage	= true;
	}
	
	public static int getBase14Font(FontExt f){
		// Returns -1 when LoadAFMFont finds a TrueType file for the font; a lookup that throws
		// counts as no file. Otherwise a debug message is logged and the style picks one of the
		// first four entries of pdfBase14Fonts, all Courier variants: plain 0, bold 1, italic 2,
		// bold italic 3.
		int		no = -1;
		String sTTFFontFileName = "";
		try {
			sTTFFontFileName = LoadAFMFont.getTTFFileName(f);
		} catch (Exception e) {
			sTTFFontFileName = "";
		}
		if(sTTFFontFileName != null && !"".equals(sTTFFontFileName)){
			return -1;
		}

		if(f!=null){
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_UNABLE_TO_EMBED_FONT)); //$NON-NLS-1$
			Globals.debugMessageLN(mf.format(new Object[]{f.getName()}));
		}else{
			Globals.debugMessageLN(RM.getString(R_output.ERR_MSG_UNABLE_TO_EMBED_SPEC_FONT)); //$NON-NLS-1$
		}
		no	= 0;
		if (f.isBold())
			no++;
		if (f.isItalic())
			no += 2;
		return no;
	}
	
	void pdfSetFontOther(FontExt f)
	{
		// Assumes the font was registered in htOtherFont under its TrueType file name, which
		// loadPDFFont and loadAFMOrTTFFont do; pdfDrawTextCell calls loadPDFFont before
		// pdfSetFont. The resource name uses the font's own id, above 14.
		String sTTFFontFileName = LoadAFMFont.getTTFFileName(f);
		pdfUsedFonts fontToSet = (pdfUsedFonts)htOtherFont.get(sTTFFontFileName);
		
		currentFontSize = (f.getSize());
		
		fontToSet.setInPage(true);
		pdfWriteFile(	"BT" + "\n" +
				"/Fnt" + (String.valueOf(fontToSet.getFontId())) + " " +
				(String.valueOf((int)currentFontSize)) + " Tf" + "\n" + "ET" + "\n");
		fontsUsedInPage	= true;
	}
	
	private pdfUsedFonts registerAndGetFont(FontExt f) {
		// Keyed by TrueType file name, so two FontExt values that resolve to the same file share
		// one entry, one /FntN name and one font object. A new entry reserves its object number
		// now with an empty xref slot; pdfCloseDocument writes the Type0 font and its parts there.
		String sTTFFileName = LoadAFMFont.getTTFFileName(f);
		pdfUsedFonts fontToSet = (pdfUsedFonts)htOtherFont.get(sTTFFileName);
		if (fontToSet == null){
			lastFontId++;
			String sFontName = Globals.getPhysicalFontName(f.getName(), f.getStyle());
			sFontName = StaticFuncs.giveFontMapKey(sFontName, f.getStyle(), '_');
			fontToSet = new pdfUsedFonts (sFontName, false, false,
					                      lastFontId, sTTFFileName, 
					                      "Identity-H"); //$NON-NLS-1$
			lastObjectId++;
			fontToSet.setID(lastObjectId);
			fontToSet.setInFile(true);
			vxref.addElement(new JpdfXref(lastObjectId));
			htOtherFont.put(fontToSet.getFontFile(), fontToSet);
		}
		return fontToSet;
	}

  void
    pdfDrawTextAt (long sx, long sy, String stext, FontExt ef)
    {
	// TrueType text is written as the bytes returned by the font's FontDetails, and the font must
	// already be in htOtherFont. Base-14 text is wrapped in parentheses as given, so callers
	// escape backslashes and parentheses first. Each call opens its own BT block, so Td positions
	// from the page origin; y is top-down and flipped.
	if (-1 == getBase14Font (ef))
	{
	    // TrueType font: the text is written as the font's mapped bytes
	    String sTTFFontFileName = LoadAFMFont.getTTFFileName(ef);
   		pdfUsedFonts cur = (pdfUsedFonts)htOtherFont.get(sTTFFontFileName);
   		FontDetails fontDetails = cur.getFontDetails();
   		byte [] mappedBytes = fontDetails.convertToBytes(stext);
	    if (pageopen == true)
	    {
	    	sy = pageSize.getHeight() - sy;
		    pdfWriteFile ("BT" + "\n" + Long.toString (sx) + " " + Long.toString (sy) + " Td ");
		    pdfWriteFile (mappedBytes);
		    pdfWriteFile (" Tj" + "\n" + "ET" + "\n");
	    }
	}
	else if (pageopen == true)
	{
		sy = pageSize.getHeight() - sy;
		pdfWriteFile ("BT" +
			      "\n" +
			      Long.toString (sx) + " " +
			      Long.toString (sy) +
			      " Td (" +
			      stext + ") Tj" + "\n" +
			      "ET" + "\n");
	}
    }

	void pdfSaveState()
	{
		// Every q must be matched by a later Q (pdfRestoreState) within the same page.
		if (pageopen == true)
			pdfWriteFile("q" + "\n");
	}

	/**
	 * W marks the current path as the clip; the painting or n operator that follows applies it.
	 */
	void pdfClip()
	{
		if (pageopen == true)
			pdfWriteFile("W" + "\n");
	}

	public void pdfRestoreState()
	{
		if (pageopen == true)
			pdfWriteFile("Q" + "\n");
	}
	
	/**
	 * Converts the bounds by truncation and passes the arguments on in the order the Rectangle
	 * overload expects.
	 */
	void pdfDrawTextCell(String text, FontExt ef, Color foregroundColor, Color backgroundColor, int borderStyle,
			Color borderColor, Bounds b, int alignment, int underlineStyle, boolean isStrikethrough, boolean isWrapped)
			throws Exception {
		Rectangle r = boundsToRect(b);
		pdfDrawTextCell(text, r, foregroundColor, backgroundColor, borderColor, borderStyle, underlineStyle
				, isStrikethrough, isWrapped,alignment, ef);
	}

    /**
     * Draw text cell
     */
    void pdfDrawTextCell(String s, Rectangle r, Color foregroundColor,
            Color backgroundColor, Color borderColor, int borderStyle,
            int underlineStyle, boolean isStrikethrough, boolean isWrapped,
            int alignment, FontExt ef) throws Exception
    {
        // The operators are written inside the open page in this order: an optional q, the fill
        // and stroke colors, the font, and the cell rectangle as a path. W follows when text comes
        // next, then b, s or n paints the frame. Text is drawn inside the clip and Q closes the
        // state. A cell with zero width or height draws at most a line and never text. The q is
        // written only when text may follow, which keeps every q paired with the Q at the end.
        if (s != null)
        {
            // Backslashes are doubled first, before any splitting, because PDF literal strings
            // treat backslash as an escape; parentheses are escaped per line later.
            s = StaticFuncs.searchAndReplace(s, "\\", "\\\\");
        }
        int noOfBorders = 2;
        PDFFont pdfFont = null;
        FontMetrics fmS = null;
        byte[] baFontMetrics = null;
        if (ef != null)
        {
            // Loading the PDFFont registers a non-base-14 font, which pdfSetFont and pdfDrawTextAt
            // need, and gives the metrics used for layout.
            pdfFont = loadPDFFont(ef);
        }
        /* Check the border style and set the corresponding properties */
        if (borderStyle == ACJConstants.L_SINGLE
                || borderStyle == ACJConstants.L_SINGLETHICK)
        {
            pdfSetLineStyle(borderStyle);
            if (borderStyle == ACJConstants.L_SINGLETHICK)
            {
                noOfBorders = 4;
                pdfSetLineWidth(2);
            } else
            {
                pdfSetLineWidth(1);
            }
            pdfSetLinePattern(0);
        } else if (borderStyle == ACJConstants.L_DOTTED)
        {
            pdfSetLineStyle(borderStyle);
            pdfSetLineWidth(1);
            pdfSetLinePattern(3);
        } else if (borderStyle == ACJConstants.L_DASHED)
        {
            pdfSetLineStyle(borderStyle);
            pdfSetLineWidth(1);
            pdfSetLinePattern(1);
        } else if (borderStyle == ACJConstants.L_DASHED2)
        {
            pdfSetLineStyle(borderStyle);
            pdfSetLineWidth(1);
            pdfSetLinePattern(2);
        } else if (borderStyle == ACJConstants.L_DOUBLE
                || borderStyle == ACJConstants.L_DOUBLE_DOTTED)
        {
            pdfSetLineWidth(1);
            pdfSetLineStyle(borderStyle);
            pdfSetLinePattern(0);
            if (r.height > 0 && r.width > 0)
            {
                noOfBorders = 6;
            }

        } else if (borderStyle == ACJConstants.L_NONE)
        {
            noOfBorders = 0;
            pdfSetLineWidth(1);
            pdfSetLineStyle(borderStyle);
            pdfSetLinePattern(0);
        }

        if (pageopen)
        {
            // Zero width or height means no text: dropping the font here also skips the q, the
            // font switch and the clip.
            if (r.width == 0 || r.height == 0)
            {
                ef = null;		// Font is to be removed from font stack
            }
            if (ef != null)
            {
                pdfSaveState(); //q
            }

            if (backgroundColor != null)
            {
                pdfSetFillColor(backgroundColor); //rg
            }
            if (borderColor != null)
            {
                pdfSetStrokeColor(borderColor); //RG
            }
            if (ef != null)
            {
                pdfSetFont(ef);
            }
            // With no border but a background, the frame is stroked in the background color so its
            // edge looks the same as the fill.
            if (borderStyle == ACJConstants.L_NONE
                    && backgroundColor != null && r.width > 0 && r.height > 0)
            {
                pdfSetStrokeColor(backgroundColor); //RG   
            }
            if (r.width > 0 && r.height > 0)
            {
                pdfDrawRect(r.x, r.y, r.width, r.height); //re  -- path
            } else if (ef == null && borderStyle == ACJConstants.L_NONE)
            {
                return;
            } else
            {
                // pdfDrawLine adds 3 to both y values, so subtracting 3 here puts the line on the
                // cell's own coordinates.
                pdfDrawLine(r.x, r.y - 3, r.x + r.width, r.y + r.height - 3);
                ef = null;
            }
            if (ef != null)
            {
                pdfClip(); //W n
            }

            // b fills with the background and strokes the frame. Without a background, s strokes
            // it, or, with no border, n just ends the path so the clip applies.
            if (backgroundColor != null)
            {
                pdfCloseFillAndStroke(); //b
            } else
            {
                if (borderStyle != ACJConstants.L_NONE)
                {
                    pdfCloseAndStroke(); //S
                } else
                {
                    pdfEndPath();
                }
            }
            // The thick style set width 2 above; it goes back to 1 for later drawing.
            if (borderStyle == ACJConstants.L_SINGLETHICK)
            {
                pdfSetLineWidth(1);
            }
            if (ef == null)
            {
                return;
            }

            if (s == null)
            {
                pdfRestoreState(); //Q
                return;
            }

            //put text in buffer
            if (ef != null)	//If font is valid
            {
                if (foregroundColor != null)
                {
                    pdfSetFillColor(foregroundColor); // rg
                    pdfSetStrokeColor(foregroundColor); //RG
                }

                Insets tins = Globals.getControlInsets();
                if (borderStyle == ACJConstants.L_DOUBLE)
                {
                    tins = new Insets(4, 4, 4, 4);
                }
                // Insets are taken at three quarters of the control insets; the double style
                // starts from 4 on every side, giving 3.
                Insets ins = new Insets(tins.top * 3 / 4, tins.left * 3 / 4, tins.bottom * 3
                        / 4, tins.right * 3 / 4);
                Vector v = new Vector();
                if (!isWrapped)
                {
                    // Without wrapping, the two-character sequence backslash-n also counts as a
                    // line break, and the text is then split at each newline. "A\n\nB" gives A, an
                    // empty line and B. A trailing newline adds no empty last line, because
                    // lastPoint then equals the length; empty text gives no lines.
                    s = StaticFuncs.searchAndReplace(s, "\\n", "\n");
                    int lastPoint = 0;
                    String str = new String(s);
                    int x = 0;
                    while (true)
                    {
                        x = str.indexOf('\n', lastPoint); //line feed 
                        if (x < lastPoint)
                        {
                            break;
                        }
                        String temp = new String(str.substring(lastPoint, x));
                        lastPoint = x + 1;
                        v.addElement(temp);
                    }
                    if (lastPoint != str.length())
                    {
                        String temp = new String(str.substring(lastPoint, str.length()));
                        v.addElement(temp);

                    }
                } else
                {
                    // Wrapped text is split to the cell width by FontGenerator.
                    v = FontGenerator.splitIntoLines(s, r.width, ef, isWrapped, false);
                }
                int xpos = r.x + ins.left;
                double dDescent = pdfFont.getDescent();
                double dHeight = pdfFont.getHeight();
                int fontHeight = ef.getSize();
                // ypos is the top-down baseline of the first line: the top plus the inset plus the
                // font height, minus the descent. The vertical flags below replace it.
                double ypos = r.y + dHeight + ins.top - dDescent;
                if ((alignment & ACJConstants.VERTICALCENTER) == ACJConstants.VERTICALCENTER) // vertical middle
                {
                    // Centres the block of lines on the middle of the cell, using the point size
                    // as the line step. For 3 lines at size 10, the first baseline sits 10 units
                    // above the middle, plus the top inset and the descent.
                    int midPoint = r.y + (r.height / 2);
                    ypos = (ins.top + midPoint)
                            - ((v.size() - 1) * fontHeight / 2)
                            + dDescent;
                }
                if ((alignment & ACJConstants.BOTTOM) == ACJConstants.BOTTOM) // vertical bottom
                {
                    // Bottom alignment puts the first baseline 2 units plus the bottom inset above
                    // the cell's bottom, moved up by the rounded-up font height once per extra
                    // line; the loop then steps down by the point size.
                    ypos = r.y + r.height - 2 - ins.bottom
                            - Math.ceil(dHeight) * (v.size() - 1);

                }
                for (int n = 0; n < v.size(); n++)
                {
                    // The flags are tested in order, so RIGHT wins over HORIZONTALCENTER when both
                    // are set. Centring example: r.x 10, width 100, insets 3 and a 40-unit line
                    // give 10 + (47 - 20) + 3 = 40. Without either flag, xpos stays at r.x plus
                    // the left inset.
                    int ulstlen = pdfFont.stringWidth((String) v.elementAt(n));
                    if ((alignment & ACJConstants.HORIZONTALCENTER) == ACJConstants.HORIZONTALCENTER) // center
                    {
                        xpos = r.x + ((r.width - ins.left - ins.right) / 2 - ulstlen / 2)
                                + ins.left;
                    }
                    if ((alignment & ACJConstants.RIGHT) == ACJConstants.RIGHT) // right
                    {
                        xpos = r.x + r.width - ulstlen - ins.right - 1;
                    }

                    String arcstr = (String) v.elementAt(n);
                    // Parentheses are escaped per line here; backslashes were doubled at the
                    // start.
                    arcstr = StaticFuncs.searchAndReplace(arcstr, "(", "\\(");
                    arcstr = StaticFuncs.searchAndReplace(arcstr, ")", "\\)");

                    // Double underlines need room below the text, so the baseline is raised 2
                    // units before each such line, and the raise adds up from line to line.
                    if (underlineStyle == ACJConstants.U_DOUBLE_ACCOUNTING
                            || underlineStyle == ACJConstants.U_DOUBLE)
                    {
                        ypos -= 2;
                    }
                    // ypos is top-down; pdfDrawTextAt flips it.
                    pdfDrawTextAt(xpos, (int) ypos, arcstr, ef); //Tj
                    if (isStrikethrough)
                    {
                        pdfSetLineStyle(ACJConstants.L_SINGLE);
                        pdfSetLineWidth(1);
                        pdfSetLinePattern(0);
                        // The strike line's y is baseline - (height - descent) / 2 - 2, before
                        // pdfDrawLine's own 3-unit shift.
                        pdfDrawLine(
                                xpos,
                                (int) (ypos - (dHeight - dDescent) / 2 - 2),
                                xpos + ulstlen,
                                (int) (ypos - (dHeight - dDescent) / 2 - 2)); //m,l
                        pdfCloseAndStroke(); //S
                    }
                    // Double styles draw their extra line and fall through to the matching single
                    // line. U_DOUBLE draws at the baseline and at 2 above it, and
                    // U_DOUBLE_ACCOUNTING at descent - 1 and descent - 3 below it, all before
                    // pdfDrawLine's 3-unit shift.
                    switch (underlineStyle)
                    {

                        case ACJConstants.U_DOUBLE:
                            pdfSetLineWidth(1);
                            pdfSetLinePattern(0);
                            pdfSetLineStyle(ACJConstants.L_SINGLE);
                            pdfDrawLine(xpos, (int) ypos, xpos + ulstlen, (int) ypos); //m,l
                            pdfCloseAndStroke(); //S
                        case ACJConstants.U_SINGLE:
                            pdfSetLineWidth(1);
                            pdfSetLinePattern(0);
                            pdfSetLineStyle(ACJConstants.L_SINGLE);
                            pdfDrawLine(xpos, (int) (ypos - 2), xpos + ulstlen, (int) (ypos - 2));
                            pdfCloseAndStroke(); //S

                            break;
                        case ACJConstants.U_DOUBLE_ACCOUNTING:
                            pdfSetLineWidth(1);
                            pdfSetLinePattern(0);
                            pdfSetLineStyle(ACJConstants.L_SINGLE);
                            pdfDrawLine(xpos, (int) (ypos + dDescent - 1), xpos
                                    + ulstlen, (int) (ypos + dDescent - 1)); //m,l
                            pdfCloseAndStroke(); //S
                        case ACJConstants.U_SINGLE_ACCOUNTING:
                            pdfSetLineWidth(1);
                            pdfSetLinePattern(0);
                            pdfSetLineStyle(ACJConstants.L_SINGLE);
                            pdfDrawLine(xpos, (int) (ypos + dDescent - 3), xpos + ulstlen, (int) (ypos
                                    + dDescent - 3));
                            pdfCloseAndStroke();
                            break;
                        default:
                            break;
                    }
                    // Lines advance by the point size, not by the font's metric height.
                    ypos += fontHeight;
                }
                pdfRestoreState(); //Q
            }
        }
    }

    /**
     * Registers a non-base-14 font first, then lets LoadAFMFont build its metrics from that
     * entry's BaseFont and file; base-14 fonts pass null for both.
     */
    AFMFont loadAFMOrTTFFont(FontExt ef) throws Exception
    {
        BaseFont passBaseFont = null;
        String passTtfFile = null;


        if (getBase14Font(ef) == -1)
        {
            pdfUsedFonts temp = registerAndGetFont(ef);
            passBaseFont = temp.getBaseFont();
            passTtfFile = temp.getFontFile();


        }
        AFMFont afmFont = LoadAFMFont.loadAFMFont(ef, passBaseFont, passTtfFile);

        return afmFont;

    }

    /* registers the font if it is not one of the base 14 fonts
    and returns a pdf font for it.
    */
    public PDFFont loadPDFFont(FontExt ef) throws Exception
    {
        // pdfSetFontOther, pdfDrawTextAt and the text placers look TrueType fonts up in
        // htOtherFont, so this call must precede them. The returned PDFFont is built from the
        // FontExt alone.
        BaseFont passBaseFont = null;
        String passTtfFile = null;


        if (getBase14Font(ef) == -1)
        {
            registerAndGetFont(ef);
        }
        PDFFont pdfFont = new PDFFont(ef);

        return pdfFont;

    }

    /**
     * Reciprocal of the font scale. The image overloads multiply pixel sizes by it, so with a font
     * scale of 2 an image draws at half its pixel size.
     */
    double pdfGetScaleFactor()
    {
        return ((1 / (StaticFuncs.getFontScale())));
    }

    /**
     * Uses pdfGetScaleFactor as the scale in both directions; the bounds are truncated to ints.
     */
    public void pdfDrawImage(String imageFileName, Bounds b,
            boolean bToScale, boolean bToClip) throws Exception
    {
        Rectangle r = boundsToRect(b);
        pdfDrawImageAt(imageFileName, r.x, r.y,
                pdfGetScaleFactor(), pdfGetScaleFactor(), r.width, r.height, bToScale, bToClip);
    }

    void pdfDrawImage(byte[] data, Bounds b, boolean bToScale,
            boolean bToClip) throws Exception
    {
        Rectangle r = boundsToRect(b);
        pdfDrawImageAt(data, r.x, r.y,
                pdfGetScaleFactor(), pdfGetScaleFactor(), r.width, r.height, bToScale, bToClip);
    }

    /**
     * The extra scale factors multiply the default pdfGetScaleFactor.
     */
    void pdfDrawImage(byte[] data, Bounds b, double scalex, double scaley,
            boolean bToScale, boolean bToClip) throws Exception
    {
        Rectangle r = boundsToRect(b);
        pdfDrawImageAt(data, r.x, r.y,
                scalex * pdfGetScaleFactor(), scaley * pdfGetScaleFactor(), r.width, r.height, bToScale, bToClip);
    }

    /**
     * Pushes q, sets the rectangle as the clip with W n, and leaves the state pushed. With a
     * double border the clip is 2 units narrower and shorter.
     */
    private void doForClipping(long x1, long y1, long rWidth, long rHeight)
    {
        // The state saved here must be closed by pdfRestoreState after the image is drawn. Callers do this
        // whenever bToClip is set.
        pdfSaveState(); //q
        if (imageHasDoubleBorder)
        {
            rWidth -= 2;
            rHeight -= 2;
        }
        pdfDrawRect(x1, y1, rWidth, rHeight); //re  -- path   	
        pdfClip(); //W n
        pdfEndPath();
    }

    /**
     * x1 and y1 are top-down; pdfExecuteImage gets the PDF y of the top edge, page height minus
     * y1. The image is drawn with Do in the open stream. The stream is then closed, because the
     * image object must be written outside it, PDFPutImage writes the object, and a new content
     * stream is opened and listed in vContentNo. openGIF(String) throws if the file cannot be
     * opened, and a file that is neither GIF nor JPEG draws nothing.
     */
    void pdfDrawImageAt(String imageFileName, double x1, double y1, double scalex,
            double scaley, int rWidth, int rHeight, boolean bToScale,
            boolean bToClip) throws Exception
    {

        if (pageopen)
        {
            if (openGIF(imageFileName))
            {
                // Image names count up over the document, starting at /Im0, so they stay unique in
                // every page's resources.
                lastImageNo++;
                igif.name = "/Im" + String.valueOf(lastImageNo);

                // A GIF always reserves a color map number before its image number. Both get empty
                // xref slots that PDFPutImage fills when it writes the objects after this stream
                // closes.
                lastObjectId++;
                igif.colorMapObjectId = lastObjectId;
                vxref.addElement(new JpdfXref(lastObjectId));

                lastObjectId++;
                igif.imageObjectId = lastObjectId;
                vxref.addElement(new JpdfXref(lastObjectId));
                // Pairs the name with the object number for this page's /XObject resources, which
                // pdfEndPage writes.
                vusedimages.addElement(igif.name + " " + String.valueOf(lastObjectId));

                if (bToClip)
                {
                    doForClipping((long) x1, (long) y1, rWidth, rHeight);
                }

                pdfExecuteImage(igif, x1, pageSize.getHeight() - y1, scalex, scaley, rWidth,
                        rHeight, bToScale);
                if (bToClip)
                {
                    pdfRestoreState(); //Q
                }

                // The end offset is taken before endstream, so the stored length covers only the
                // drawing operators.
                long contentEndOffset = pdfGetOffset();

                //close the current content stream
                pdfWriteFile("endstream");
                pdfWriteFile("\n");
                pdfWriteFile("endobj");
                pdfWriteFile("\n");
                ((JpdfXref) vxref.elementAt(contentlenObjectId)).entry =
                        (padLeft(String.valueOf(pdfGetOffset()), 10L, "0") + " 00000 n ");

                //end of stream object
                pdfWriteFile(String.valueOf(contentlenObjectId));
                pdfWriteFile(" 0 obj");
                pdfWriteFile("\n");
                pdfWriteFile(String.valueOf((contentEndOffset - contentStartOffset)) + " ");
                pdfWriteFile("\n");
                pdfWriteFile("endobj");
                pdfWriteFile("\n");

                // The image and color map objects go between the two content streams, filling the
                // xref slots reserved above.
                PDFPutImage();
                lengthOfContents = 0;

                lastObjectId++;
                contentObjectId = lastObjectId;
                vContentNo.addElement(new Integer(contentObjectId));
                vxref.addElement(new JpdfXref(contentObjectId, (padLeft(String
                        .valueOf(pdfGetOffset()), 10L, "0") + " 00000 n ")));
                //Start of new obj for content
                pdfWriteFile(String.valueOf(contentObjectId));
                pdfWriteFile(" 0 obj");
                pdfWriteFile("\n");
                pdfWriteFile("<<");
                pdfWriteFile("\n");
                pdfWriteFile("/Length ");
                lastObjectId++;
                contentlenObjectId = lastObjectId;

                pdfWriteFile(String.valueOf(contentlenObjectId));
                pdfWriteFile(" 0 R");
                pdfWriteFile("\n");
                pdfWriteFile(" >> ");
                pdfWriteFile("\n");
                pdfWriteFile("stream");
                pdfWriteFile("\n");
                contentStartOffset = pdfGetOffset();
                vxref.addElement(new JpdfXref(contentlenObjectId));

            } else if (PDFOpenJPEG(imageFileName))
            {
                // Same sequence as the GIF branch, except that a color map is reserved only when
                // indexed, and PDFOpenJPEG sets indexed to false.
                lastImageNo++;
                igif.name = "/Im" + String.valueOf(lastImageNo);
                if (igif.indexed)
                {
                    lastObjectId++;
                    igif.colorMapObjectId = lastObjectId;
                    vxref.addElement(new JpdfXref(lastObjectId));
                }
                lastObjectId++;
                igif.imageObjectId = lastObjectId;
                vxref.addElement(new JpdfXref(lastObjectId));
                vusedimages.addElement(igif.name + " " + String.valueOf(lastObjectId));


                if (bToClip)
                {
                    doForClipping((long) x1, (long) y1, rWidth, rHeight);
                }

                pdfExecuteImage(igif, x1, pageSize.getHeight() - y1, scalex, scaley, rWidth,
                        rHeight, bToScale);

                if (bToClip)
                {
                    pdfRestoreState(); //Q
                }

                long contentEndOffset = pdfGetOffset();


                //close the current content stream
                pdfWriteFile("endstream");
                pdfWriteFile("\n");
                pdfWriteFile("endobj");
                pdfWriteFile("\n");
                ((JpdfXref) vxref.elementAt(contentlenObjectId)).entry =
                        (padLeft(String.valueOf(pdfGetOffset()), 10L, "0") + " 00000 n ");

                //end of stream object
                pdfWriteFile(String.valueOf(contentlenObjectId));
                pdfWriteFile(" 0 obj");
                pdfWriteFile("\n");
                pdfWriteFile(String.valueOf((contentEndOffset - contentStartOffset)) + " ");
                pdfWriteFile("\n");
                pdfWriteFile("endobj");
                pdfWriteFile("\n");

                PDFPutImage();
                lengthOfContents = 0;
                lastObjectId++;
                contentObjectId = lastObjectId;
                vContentNo.addElement(new Integer(contentObjectId));
                vxref.addElement(new JpdfXref(contentObjectId, (padLeft(String
                        .valueOf(pdfGetOffset()), 10L, "0") + " 00000 n ")));
                //Start of new obj for content
                pdfWriteFile(String.valueOf(contentObjectId));
                pdfWriteFile(" 0 obj");
                pdfWriteFile("\n");
                pdfWriteFile("<<");
                pdfWriteFile("\n");
                pdfWriteFile("/Length ");
                lastObjectId++;
                contentlenObjectId = lastObjectId;

                pdfWriteFile(String.valueOf(contentlenObjectId));
                pdfWriteFile(" 0 R");
                pdfWriteFile("\n");
                pdfWriteFile(" >> ");
                pdfWriteFile("\n");
                pdfWriteFile("stream");
                pdfWriteFile("\n");
                contentStartOffset = pdfGetOffset();
                vxref.addElement(new JpdfXref(contentlenObjectId));
            }
        }
    }

    /**
     * Used for the tiled wallpaper. The image object is written at once, outside any page, and is
     * referenced only from the pattern's own resources, so it is not added to vusedimages. When
     * the data is neither GIF nor JPEG, bTiledWallPaper is cleared so Generate writes no pattern.
     * Afterwards the wallpaper fields hold the image's size in points, its name, its object number
     * and its ProcSet name.
     */
    void pdfGenerateImageObject(Object oBytesOrFileName) throws Exception
    {
        boolean bGifOrJpeg = false;
        String sGifOrJpeg = "";
        if (oBytesOrFileName instanceof String)
        {
            String sFileName = (String) oBytesOrFileName;
            if (openGIF(sFileName))
            {
                sGifOrJpeg = "G";
            } else if (PDFOpenJPEG(sFileName))
            {
                sGifOrJpeg = "J";
            }

        } else
        {
            byte[] bImage = (byte[]) oBytesOrFileName;
            if (openGIF(bImage))
            {
                sGifOrJpeg = "G";
            } else if (PDFOpenJPEG(bImage))
            {
                sGifOrJpeg = "J";
            }

        }

        if ("".equals(sGifOrJpeg))
        {
            bTiledWallPaper = false;
            return;
        }

        if ("G".equals(sGifOrJpeg))
        {
            bGifOrJpeg = true; // opened by openGIF
            lastImageNo++;
            igif.name = "/Im" + String.valueOf(lastImageNo);

            lastObjectId++;
            igif.colorMapObjectId = lastObjectId;
            vxref.addElement(new JpdfXref(lastObjectId));

            lastObjectId++;
            igif.imageObjectId = lastObjectId;
            vxref.addElement(new JpdfXref(lastObjectId));
            PDFPutImage();
        } else //"J"
        {
            bGifOrJpeg = true; // opened by PDFOpenJPEG

            lastImageNo++;

            igif.name = "/Im" + String.valueOf(lastImageNo);
            if (igif.indexed)
            {
                lastObjectId++;
                igif.colorMapObjectId = lastObjectId;
                vxref.addElement(new JpdfXref(lastObjectId));
            }
            lastObjectId++;
            igif.imageObjectId = lastObjectId;
            vxref.addElement(new JpdfXref(lastObjectId));
            PDFPutImage();
        }

        double dScaleFactor = pdfGetScaleFactor();

        // Size in points: pixels times pdfGetScaleFactor.
        dWallPaperImageHeight = igif.height * dScaleFactor;
        dWallPaperImageWidth = igif.width * dScaleFactor;

        sWallPaperImageID = igif.name;
        // lastObjectId is the image object, reserved last after any color map.
        sWallPaperImageObjNum = String.valueOf(lastObjectId);
        // Color and indexed images need ImageC in the pattern's ProcSet, and gray ones ImageB;
        // GIFs are always indexed.
        if (igif.components == 3 || igif.indexed) // 3 = rgb
        {
            sWallPaperImageBorC = "ImageC";
        } else
        {
            sWallPaperImageBorC = "ImageB";
        }
    }

	/**
	 * To add the image.
	 * 
	 * @param imageData
	 *            image as byte array.
	 * @param x
	 *            x co-ordinate
	 * @param y
	 *            y co-ordinate
	 * @param w
	 *            horizontal scale factor of the image.
	 * @param h
	 *            vertical scale factor of the image.
	 * @param actwidth
	 *            width of the image area.
	 * @param actheight
	 *            height of the image area.
	 * @param scaleImage
	 *            if image has to be scaled to the area or not.
	 * @param clipImage
	 *            if image has to be clipped or not.
	 * @throws Exception
	 */
	public void pdfDrawImageAt( byte[] imageData, double x, double y, double w, double h, int actwidth, int actheight,
			boolean scaleImage, boolean clipImage ) throws Exception {
		// Byte-array twin of the file-name overload, with the same draw, close, write and reopen
		// sequence; only the way the image is opened differs.
		if ( pageopen ) {
			if ( openGIF( imageData ) ) {
				lastImageNo += 1;
				igif.name = "/Im".concat( String.valueOf( String.valueOf( lastImageNo ) ) );
				lastObjectId += 1;
				igif.colorMapObjectId = lastObjectId;
				vxref.addElement( new JpdfXref( lastObjectId ) );
				lastObjectId += 1;
				igif.imageObjectId = lastObjectId;
				vxref.addElement( new JpdfXref( lastObjectId ) );
				// store the image as Image Xobject (used in current page) for
				// adding to xref table of current page
				vusedimages.addElement( String.valueOf( new StringBuffer( String.valueOf( igif.name ) ).append( " " )
						.append( String.valueOf( lastObjectId ) ) ) );
				// if clipImage then call render clip
				if ( clipImage ) {
					doForClipping( ( long ) x, ( long ) y, actwidth, actheight );
				}
				// call renderImage
				pdfExecuteImage( igif, x, ( pageSize.getHeight() - y ), w, h, actwidth, actheight, scaleImage );
				// if clipImage then call render cancelclip
				if ( clipImage ) {
					pdfRestoreState();
				}
				long endpos = pdfGetOffset();
				// write the content definition end
				pdfWriteFile( "endstream" );
				pdfWriteFile( "\n" );
				pdfWriteFile( "endobj" );
				pdfWriteFile( "\n" );
				// file length of the contents
				( ( JpdfXref ) vxref.elementAt( contentlenObjectId ) ).entry = String
						.valueOf( padLeft( String.valueOf( pdfGetOffset() ), 10, "0" ) ).concat( " 00000 n " );
				pdfWriteFile( String.valueOf( contentlenObjectId ) );
				pdfWriteFile( " 0 obj" );
				pdfWriteFile( "\n" );
				pdfWriteFile( String.valueOf( String.valueOf( endpos - contentStartOffset ) ).concat( " " ) );
				pdfWriteFile( "\n" );
				pdfWriteFile( "endobj" );
				pdfWriteFile( "\n" );
				// write the image into pdf file
				PDFPutImage();
				lengthOfContents = 0;
				lastObjectId += 1;
				contentObjectId = lastObjectId;
				vContentNo.addElement( new Integer( contentObjectId ) );
				vxref.addElement( new JpdfXref( contentObjectId,
						String.valueOf( padLeft( String.valueOf( pdfGetOffset() ), 10, "0" ) ).concat( " 00000 n " ) ) );
				pdfWriteFile( String.valueOf( contentObjectId ) );
				pdfWriteFile( " 0 obj" );
				pdfWriteFile( "\n" );
				pdfWriteFile( "<<" );
				pdfWriteFile( "\n" );
				pdfWriteFile( "/Length " );
				lastObjectId += 1;
				contentlenObjectId = lastObjectId;
				pdfWriteFile( String.valueOf( contentlenObjectId ) );
				pdfWriteFile( " 0 R" );
				pdfWriteFile( "\n" );
				pdfWriteFile( " >> " );
				pdfWriteFile( "\n" );
				pdfWriteFile( "stream" );
				pdfWriteFile( "\n" );
				contentStartOffset = pdfGetOffset();
				vxref.addElement( new JpdfXref( contentlenObjectId ) );
			}
			else if ( PDFOpenJPEG( imageData ) ) {
				lastImageNo += 1;
				igif.name = "/Im".concat( String.valueOf( String.valueOf( lastImageNo ) ) );
				if ( igif.indexed ) {
					lastObjectId += 1;
					igif.colorMapObjectId = lastObjectId;
					vxref.addElement( new JpdfXref( lastObjectId ) );
				}
				lastObjectId += 1;
				igif.imageObjectId = lastObjectId;
				vxref.addElement( new JpdfXref( lastObjectId ) );
				// store the image as Image Xobject (used in current page) for
				// adding to xref table of current page
				vusedimages.addElement( String.valueOf( new StringBuffer( String.valueOf( igif.name ) ).append( " " )
						.append( String.valueOf( lastObjectId ) ) ) );
				// if clipImage then call render clip
				if ( clipImage ) {
					doForClipping( ( long ) x, ( long ) y, actwidth, actheight );
				}
				// call renderImage
				pdfExecuteImage( igif, x, ( pageSize.getHeight() - y ), w, h, actwidth, actheight, scaleImage );
				// if clipImage then call render cancelclip
				if ( clipImage ) {
					pdfRestoreState();
				}
				long endpos = pdfGetOffset();
				// write the content definition end
				pdfWriteFile( "endstream" );
				pdfWriteFile( "\n" );
				pdfWriteFile( "endobj" );
				pdfWriteFile( "\n" );
				// file length of the contents
				( ( JpdfXref ) vxref.elementAt( contentlenObjectId ) ).entry = String
						.valueOf( padLeft( String.valueOf( pdfGetOffset() ), 10, "0" ) ).concat( " 00000 n " );
				pdfWriteFile( String.valueOf( contentlenObjectId ) );
				pdfWriteFile( " 0 obj" );
				pdfWriteFile( "\n" );
				pdfWriteFile( String.valueOf( String.valueOf( endpos - contentStartOffset ) ).concat( " " ) );
				pdfWriteFile( "\n" );
				pdfWriteFile( "endobj" );
				pdfWriteFile( "\n" );
				// write the image into pdf file
				PDFPutImage();
				lengthOfContents = 0;
				lastObjectId += 1;
				contentObjectId = lastObjectId;
				vContentNo.addElement( new Integer( contentObjectId ) );
				vxref.addElement( new JpdfXref( contentObjectId,
						String.valueOf( padLeft( String.valueOf( pdfGetOffset() ), 10, "0" ) ).concat( " 00000 n " ) ) );
				pdfWriteFile( String.valueOf( contentObjectId ) );
				pdfWriteFile( " 0 obj" );
				pdfWriteFile( "\n" );
				pdfWriteFile( "<<" );
				pdfWriteFile( "\n" );
				pdfWriteFile( "/Length " );
				lastObjectId += 1;
				contentlenObjectId = lastObjectId;
				pdfWriteFile( String.valueOf( contentlenObjectId ) );
				pdfWriteFile( " 0 R" );
				pdfWriteFile( "\n" );
				pdfWriteFile( " >> " );
				pdfWriteFile( "\n" );
				pdfWriteFile( "stream" );
				pdfWriteFile( "\n" );
				contentStartOffset = pdfGetOffset();
				vxref.addElement( new JpdfXref( contentlenObjectId ) );
			}
		}
	}

	/**
	 * To execute and draw the image.
	 */
	private void pdfExecuteImage( ImageGIF imgif, double baseX, double baseY, double scaledWidth, double scaledHeight,
			int width, int height, boolean isScaledToFit ) {
		// Image space is the unit square, so the matrix scales it to the drawn size and moves its
		// bottom-left corner. m.a and m.d are the width and height: the area size when scaled to
		// fit, otherwise pixels times the scale factors. f works out to the top edge y minus the
		// height. Example: 200 by 100 pixels at scale 0.75, top-left at x 50 and PDF y 700, gives
		// 150 0 0 75 50 625 cm.
		PDFMatrix m = new PDFMatrix();
		double x = baseX;
		double y = baseY;
		int rWidth = width;
		int rHeight = height;
		// With a double border the image starts 2 units in from the left and top edges. The 4-unit
		// shrink matters only when scaling to fit, since the unscaled size ignores width and
		// height.
		if ( imageHasDoubleBorder ) {
			x += 2;
			y -= 2;
			rWidth -= 4;
			rHeight -= 4;
		}
		// choose the image types to include in content preamble
		if ( imgif.components != 3 && imgif.indexed == false ) {
			IMAGE_B = true;
		}
		else {
			IMAGE_C = true;
		}
		// The q and Q around cm keep the image transform from reaching later drawing.
		pdfSaveState();
		m.a = isScaledToFit ? rWidth : scaledWidth * imgif.width;
		m.d = isScaledToFit ? rHeight : scaledHeight * imgif.height;
		m.b = 0.00;
		m.c = 0.00;
		m.e = x;
		m.f = y - m.d - ( ( ( int ) m.d ) - ( int ) m.d );
		// eg. 1.0 0.0 0.0 1.0 72 720 cm
		PDFConcat( m );
		// eg. /Im1 Do
		pdfWriteFile( imgif.name );
		pdfWriteFile( " Do" );
		pdfWriteFile( "\n" );
		// restore the state
		pdfRestoreState();
	}

	private void PDFConcat( PDFMatrix m ) {
		pdfWriteFile( df.format( m.a ) );
		pdfWriteFile( " " );
		pdfWriteFile( df.format( m.b ) );
		pdfWriteFile( " " );
		pdfWriteFile( df.format( m.c ) );
		pdfWriteFile( " " );
		pdfWriteFile( df.format( m.d ) );
		pdfWriteFile( " " );
		pdfWriteFile( df.format( m.e ) );
		pdfWriteFile( " " );
		pdfWriteFile( df.format( m.f ) );
		pdfWriteFile( " cm" );
		pdfWriteFile( "\n" );
		return;
	}

	/**
	 * Ends the open page: closes its content stream and writes the page object.
	 */
	void pdfEndPage() {
		// Finishes the last content stream and its length object, then writes the page object. Its
		// /Resources name only what this page used: ProcSet entries from the flags, the wallpaper
		// pattern, /FntN entries for fonts marked in page, and /XObject entries from vusedimages.
		// /Contents lists every stream opened on the page; image and link insertion can make there
		// be more than one.
		if ( pageopen ) {
			long endpos = pdfGetOffset();
			// write the content definition end
			pdfWriteFile( "endstream" );
			pdfWriteFile( "\n" );
			pdfWriteFile( "endobj" );
			pdfWriteFile( "\n" );
			// file length of the contents
			( ( JpdfXref ) vxref.elementAt( contentlenObjectId ) ).entry = String
					.valueOf( padLeft( String.valueOf( pdfGetOffset() ), 10, "0" ) ).concat( " 00000 n " );
			pdfWriteFile( String.valueOf( contentlenObjectId ) );
			pdfWriteFile( " 0 obj" );
			pdfWriteFile( "\n" );
			pdfWriteFile( String.valueOf( String.valueOf( endpos - contentStartOffset ) ).concat( " " ) );
			pdfWriteFile( "\n" );
			pdfWriteFile( "endobj" );
			pdfWriteFile( "\n" );
			lastObjectId += 1;
			// The page object takes the next number, and its PageOid joins vpages, whose order
			// becomes /Kids and the outline destinations.
			vpages.addElement( new PageOid( lastObjectId ) );
			vxref.addElement( new JpdfXref( lastObjectId,
					String.valueOf( padLeft( Long.toString( pdfGetOffset() ), 10, "0" ) ).concat( " 00000 n " ) ) );
			pdfWriteFile( Long.toString( lastObjectId ) );
			pdfWriteFile( " " );
			pdfWriteFile( Long.toString( generation ) );
			pdfWriteFile( " obj" );
			pdfWriteFile( "\n" );
			pdfWriteFile( "<<" );
			pdfWriteFile( "\n" );
			pdfWriteFile( "/Type /Page" );
			pdfWriteFile( "\n" );
			// pageSize writes the media box and returns the buffer to keep using; which device it
			// is given follows outputdevice.
			if ( outputdevice == 1 ) {
				baosBuffer = pageSize.writeToFile( fp, baosBuffer );
			}
			else if ( outputdevice == 2 ) {
				baosBuffer = pageSize.writeToFile( ostream, baosBuffer );
			}
			else if ( outputdevice == 3 ) {
				baosBuffer = pageSize.writeToFile( writer, baosBuffer );
			}
			pdfWriteFile( "/Parent " );
			pdfWriteFile( "2" );
			pdfWriteFile( " " );
			pdfWriteFile( Long.toString( generation ) );
			pdfWriteFile( " R" );
			pdfWriteFile( "\n" );
			pdfWriteFile( "/Resources << " );
			pdfWriteFile( "/ProcSet [ /PDF " );
			if ( fontsUsedInPage ) {
				pdfWriteFile( "/Text " );
			}
			if ( IMAGE_B ) {
				pdfWriteFile( "/ImageB " );
			}
			if ( IMAGE_C ) {
				pdfWriteFile( "/ImageC " );
			}
			if ( IMAGE_I ) {
				pdfWriteFile( "/ImageI " );
			}
			pdfWriteFile( "] " );
			// P1 and CS1 are the names that Generate's wallpaper fill selects with /CS1 cs /P1
			// scn.
			if ( bTiledWallPaper ) {
				// /Pattern << /P1 5 0 R >>\r\n
				pdfWriteFile( String.valueOf( new StringBuffer( "/Pattern << /P1 " ).append(
						String.valueOf( iWallPaperPatternObjectID ) ).append( " 0 R >>" ).append( "\r\n" ) ) );
				pdfWriteFile( "/ColorSpace << /CS1 [/Pattern ] >>\r\n" );
			}
			int len = 0;
			if ( fontsUsedInPage ) {
				pdfWriteFile( "/Font << " );
				// writing the used base 14 fonts of the page
				for ( int no = 0; no < pdfBase14Fonts.length; no++ ) {
					if ( pdfBase14Fonts[no].isInPage() ) {
						pdfWriteFile( "/Fnt".concat( String.valueOf( String.valueOf( no ) ) ) );
						pdfWriteFile( " " );
						pdfWriteFile( String.valueOf( pdfBase14Fonts[no].getID() ) );
						pdfWriteFile( " " );
						pdfWriteFile( Long.toString( generation ) );
						pdfWriteFile( " R " );
					}
				}
				// writing OTHER_Fonts_in_page if there
				Enumeration enumOtherFonts = htOtherFont.elements();
				while ( enumOtherFonts.hasMoreElements() ) {
					pdfUsedFonts cur = ( pdfUsedFonts ) enumOtherFonts.nextElement();
					if ( cur.isInPage() ) {
						pdfWriteFile( "/Fnt".concat( String.valueOf( String.valueOf( cur.getFontId() ) ) ) );
						pdfWriteFile( " " );
						pdfWriteFile( String.valueOf( cur.getID() ) );
						pdfWriteFile( " " );
						pdfWriteFile( Long.toString( generation ) );
						pdfWriteFile( " R " );
					}
				}
				pdfWriteFile( " >> " );
			}
			// Each entry already reads "/ImN id", so only " 0 R" is added to make the reference.
			len = vusedimages.size();
			if ( len > 0 ) {
				pdfWriteFile( "/XObject << " );
				for ( int no = 0; no < len; no++ ) {
					pdfWriteFile( ( String ) vusedimages.elementAt( no ) );
					pdfWriteFile( " 0 R " );
				}
				pdfWriteFile( " >> " );
			}
			pdfWriteFile( " >> " );
			pdfWriteFile( "\n" );
			pdfWriteFile( "/Contents [ " );
			// All content streams of the page, in the order they were opened; a viewer runs them
			// as one sequence.
			for ( int n = 0; n < vContentNo.size(); n++ ) {
				pdfWriteFile( ( ( Integer ) vContentNo.elementAt( n ) ).toString() );
				pdfWriteFile( " 0 R " );
			}
			pdfWriteFile( "] " );
			pdfWriteFile( "\n" );
			if ( vAnnots.size() > 0 ) {
				pdfWriteFile( "/Annots [ " );
				for ( int n = 0; n < vAnnots.size(); n++ ) {
					pdfWriteFile( ( ( Integer ) vAnnots.elementAt( n ) ).toString() );
					pdfWriteFile( " 0 R " );
				}
				pdfWriteFile( "] " );
				pdfWriteFile( "\n" );
			}
			pdfWriteFile( " >> " );
			pdfWriteFile( "\n" );
			pdfWriteFile( "endobj" );
			pdfWriteFile( "\n" );
			pageopen = false;
		}
	}

	/**
	 * Add a child to the root of the table of contents, if the destination page exists.
	 * 
	 * @param title
	 * @param destpage
	 * @param depth
	 * @return the added element, or null if destpage is beyond the written pages
	 */
	TOCElement pdfAddOutline( String title, int destpage, int depth ) {
		// destpage must not exceed the number of pages written so far. A page of 0 or less passes,
		// and pdfWriteOutlines then omits /Dest for it. Generate calls this through
		// pdfGenerateOutlines after the last page.
		if ( destpage <= vpages.size() ) {
			TOCElement jps = new TOCElement( title );
			jps.setPage( destpage );
			jps.setDepth( depth );
			ft.addChild( jpr, jps );
			return jps;
		}
		return null;
	}

	/**
	 * Add child to the given jproot, if the destination page exists.
	 * 
	 * @param title
	 * @param destpage
	 * @param jproot
	 * @param depth
	 * @return the added element, or null if destpage is beyond the written pages
	 */
	TOCElement pdfAddOutline( String title, int destpage, TOCElement jproot, int depth ) {
		// Same check, but the entry goes under jproot instead of the outline root.
		if ( destpage <= vpages.size() ) {
			TOCElement jps = new TOCElement( title );
			jps.setPage( destpage );
			jps.setDepth( depth );
			ft.addChild( jproot, jps );
			return jps;
		}
		return null;
	}

	/**
	 * Sets the buffer size. The value is taken only if it lies between 200 and 65536 and exceeds
	 * the currently buffered content by more than 2; otherwise the size stays unchanged.
	 * 
	 * @parameter : bufsize - the size of the buffer
	 * @return void
	 */
	public void pdfSetBufferSize( int bufsize ) {
		// Examples with 50 bytes buffered: 4096 is taken, while 100 and 70000 keep the old size.
		// The new size is the flush threshold from the next pdfWriteFile on.
		bufferSize = ( ( ( ( bufsize >= 200 ) && ( bufsize > baosBuffer.size() + 2 ) ) && ( bufsize <= 65536 ) ) ) ? bufsize
				: bufferSize;
	}

	/**
	 * Pass in the list of TOC elements and it will fill in the page number for the elements whose
	 * position lies between startPtr and lastPtr and that have no page yet. The elements are
	 * expected in the order of their position.
	 * 
	 * @param v
	 */
	private void pdfSetPageNo( LinkList v, int page, long startPtr, long lastPtr ) {
		// page is Generate's zero-based count of written pages and is stored one-based, so pageNo
		// 0 becomes page 1. An entry that already has a page keeps it.
		if ( v == null ) {
			return;
		}
		for ( Node nCurr = v.getRoot(); nCurr != null; nCurr = nCurr.getNext() ) {
			TOCElement tn = ( TOCElement ) nCurr.getObject();
			if ( ( tn.getPointer() >= startPtr ) && ( tn.getPointer() <= lastPtr ) ) {
				if ( tn.getPage() <= 0 ) {
					tn.setPage( page + 1 );
				}
			}
			if ( tn.getPointer() > lastPtr ) {
				// stop at the first outside value
				break;
			}
		}
	}

	/**
	 * If the input is a range of pages this function returns the first page number.
	 * 
	 * If the input is e.g. 2-5 it will return 2. If the input is empty or not a number e.g.
	 * querty it returns 0
	 * 
	 * @param pageNumbers :
	 *            String containing the page or page range e.g. 2-5 or 2
	 * @return int : the first page number or 0
	 */
	private int getStartingPageNumber( String pageNumbers ) {
		// The trim lets the "1 - N" range that Generate builds parse, since its first token is "1
		// ".
		StringTokenizer stk = new StringTokenizer( pageNumbers, "-" );
		String startNo = "0";
		if ( stk.hasMoreTokens() ) {
			startNo = stk.nextToken();
		}
		try {
			return ( Integer.parseInt( startNo.trim() ) );
		} // try
		catch ( Exception ex ) {
			ex.printStackTrace();
		} // catch
		return 0;
	}

	/**
	 * If the input is a range of pages this function returns the last page number.
	 * 
	 * If the input is e.g. 2-5 it will return 5. If the input is empty or not a number e.g.
	 * querty it returns 0
	 * 
	 * @param pageNumbers :
	 *            String containing the page or page range e.g. 2-5 or 2
	 * @return int : the last page number or 0
	 */
	private int getEndingPageNumber( String pageNumbers ) {
		// A single number such as 7 is both the start and the end. With more than two parts, as in
		// 3-5-9, the second one, 5, is used.
		StringTokenizer stk = new StringTokenizer( pageNumbers, "-" );
		String lastNo = "0";
		if ( stk.hasMoreTokens() ) {
			lastNo = stk.nextToken();
			if ( stk.hasMoreTokens() ) {
				lastNo = stk.nextToken();
			}
		}
		try {
			return ( Integer.parseInt( lastNo.trim() ) );
		} // try
		catch ( Exception ex ) {
			ex.printStackTrace();
		} // catch
		return 0;
	}

	/**
	 * Generates the PDF output. If the generation fails, the open output is closed and the
	 * exception is thrown again.
	 * 
	 * @param vo :
	 *            the output to convert
	 * @param pi :
	 *            progress reporting
	 * @param properties :
	 *            properties that has to be adhered
	 * @return result of the generation process
	 */
	@Override
	public Object generate( VirtualOutput vo, ProgressInterface pi, Properties properties ) throws Exception {
		// PDF_ZIPPED_OUTPUT is read here only to know how to close a partly written output when
		// Generate fails. A file device closes fp; any other device is closed only when zipped, by
		// finishing the zip entry and stream and the file under them. Failures while closing are
		// dropped and the original exception is rethrown.
		boolean bZip = false;
		if ( properties != null ) {
			bZip = ( ( Boolean ) properties.get( "PDF_ZIPPED_OUTPUT" ) ).booleanValue();
		}
		try {
			return Generate( vo, pi, properties );
		} // try
		catch ( Exception ex ) {
			try {
				if ( outputdevice == 1 ) {
					if ( fp != null ) {
						fp.close();
					}
				} // if
				else {
					if ( bZip ) {
						if ( ostream != null ) {
							ACJOutputProcessor.closeZipEntry( ( ZipOutputStream ) ostream );
							ACJOutputProcessor.closeZipStream( ( ZipOutputStream ) ostream );
						}
						if ( fos != null ) {
							fos.flush();
							fos.close();
						}
					}
				} // else
			} // try
			catch ( Exception e ) {
				Globals.debugMessage( "" );
			} // catch
			throw ex;
		} // catch
	}

	/**
	 * Writes the selected pages of the virtual output as a PDF document,
	 * with optional page-on-demand navigation links, a tiled wallpaper and outlines.
	 */
	 Object Generate(VirtualOutput vo,ProgressInterface pi,Properties properties ) throws Exception 
	{
		
		// Reads every property by cast, so each key used below must be present with the expected
		// type. The outline tree is rebuilt before pdfOpenDocument, which calls ft.createRoot. The
		// Info fields are set before it too, because it writes the Info object from them.
		Object outputDesc ;
		boolean isTOC ;
		ft = new FullTree(false);
		ft.addRoot(jpr);
		short pageNo=0;
		
		int bufSize;

		outputDesc = properties.get("PDF_OUTPUTDESCRIPTOR");
		isTOC = ((Boolean)(properties.get("PDF_SHOW_TOC"))).booleanValue();
		bufSize = ((Integer)(properties.get("PDF_BUFFERSIZE"))).intValue();
		
		boolean bZip = ((Boolean)(properties.get("PDF_ZIPPED_OUTPUT"))).booleanValue(); 

		pdfSetBufferSize(bufSize);
		info = new JpdfInfo();
		info.setTitle((String)properties.get("ALL_REPORTTITLE"));
		info.setAuthor((String)properties.get("ALL_AUTHOR"));
		info.setSubject((String)properties.get("PDF_SUBJECT"));	
		
		info.setProducer(RM.getString(R_output.STR_PDF_PRODUCER));
		
		// page magnification at the time the PDF is opened
		defaultMagnification = ((Integer)properties.get("PDF_MAGNIFICATION")).intValue();
		// zoom percentage used with the page magnification
		zoomPercent = ((Integer)properties.get("PDF_MAGNIFICATION_PERCENT")).intValue();
		
		bShowURL = ((Boolean)properties.get("PDF_SHOW_URL")).booleanValue();
			
		//selected Pages to generate
		Vector pagesToGenerate = (Vector)properties.get("PDF_PAGES");
		
		String linkToURLForPage = (String)properties.get("PDF_PAGEONDEMAND_URL");
		int firstPageOnDemand = ((Integer)properties.get("PDF_FIRST_PAGEONDEMAND")).intValue();
		int prevPageOnDemand = ((Integer)properties.get("PDF_PREV_PAGEONDEMAND")).intValue();
		int nextPageOnDemand = ((Integer)properties.get("PDF_NEXT_PAGEONDEMAND")).intValue();
		int lastPageOnDemand = ((Integer)properties.get("PDF_LAST_PAGEONDEMAND")).intValue();
		
        progressMessage(pi,RM.getString(R_output.MSG_INITIALISING_PDF));
		// A non-null result is an error text; the report then fails with an exception before any
		// page is written.
		String sErr =  pdfOpenDocument(outputDesc, bZip);
		if (sErr != null){
			throw new RuntimeException(MessageFormat.format(RM.getString(R_output.ERROR_MSG_ERR_CREATING_PDF_FILE),new Object[]{sErr}));
		}
        
        int totalPages = vo.getPageCount();

		boolean generateAll=false;
		// With no explicit selection, the whole report becomes one range, such as "1 - 12" for 12
		// pages, and generateAll enables outlines at the end.
		if ((pagesToGenerate.size()==0) && (totalPages >= 1)){
			pagesToGenerate.addElement("1 - " + String.valueOf(totalPages));
			generateAll=true;
		}

		// Nothing was selected and the report has no pages, so no page is generated.
		if(pagesToGenerate.size()==0){
			return null;
		}

		LinkList arcv = null;
		if (isTOC){
			arcv = vo.getTOC();
		}
		
		//set the pageSize
		pdfSetPageSize((long)vo.getPageWidth(),(long)vo.getPageHeight());
		//retrieve the margins
		pageMargins=vo.getPageMargins();				

		// write the wallpaper pattern if the wallpaper is tiled
		final String sWallPaperURL = vo.getBGImageURL();
		if ((sWallPaperURL != null) && (!"".equals(sWallPaperURL))){
			
			
			String sTempWallPaperURL =  new String(sWallPaperURL);
			if ((sTempWallPaperURL.indexOf("file://") == -1) && 
					(sTempWallPaperURL.indexOf("http://")==-1) && 
					(sTempWallPaperURL.indexOf("https://")==-1) && 
					(sTempWallPaperURL.indexOf("ftp://")==-1)){
				sTempWallPaperURL = "file:///" + sTempWallPaperURL;
			}
			
			boolean isBMP = StaticFuncs.isBmpImage(sTempWallPaperURL);
			
			final String sWallPaperStyle = vo.getBGImageStyle();
			if((sWallPaperStyle!=null)&&(sWallPaperStyle.equals("IMG_TILED"))){

				// Only the tiled style gets a pattern; pdfGenerateImageObject clears the flag when
				// the image cannot be opened.
				this.bTiledWallPaper = true;
				byte[] bimage;
				Image img;
				URL u = new URL(sTempWallPaperURL);
				
				URLConnection uc = u.openConnection();
				
				InputStream is=uc.getInputStream();
				
				try {
					bimage = readStream(is);
				} finally {
					is.close();
				}
				
				if (isBMP){
					// A BMP is converted to a temporary GIF file through BmpLoader and GifWriter
					// before it is embedded. When checkBmpStructure returns 3, no image object is
					// generated here.
					if (StaticFuncs.checkBmpStructure(bimage) != 3){
						BmpLoader bmp = new BmpLoader();
						
						img = bmp.LoadFromURL(u);
						int w=bmp.getWidth();
						int h=bmp.getHeight();
						GifWriter gf=new GifWriter(img,w,h); 
						String gifName = StaticFuncs.getUniqueFile(RM.getString(R_output.STR_FILENAME_IMAGE)); 
						gf.writeToFile(gifName);  
						pdfGenerateImageObject(gifName);			
					}
				}
				else{
					pdfGenerateImageObject(bimage);
				}
				// The pattern's number is taken after the image objects so the pattern can
				// reference them; pdfWriteWallPaperPattern may still mark it free.
				if(bTiledWallPaper){
					this.lastObjectId++;
					this.iWallPaperPatternObjectID=this.lastObjectId;
					this.vxref.addElement(new JpdfXref(this.iWallPaperPatternObjectID));
					pdfWriteWallPaperPattern();					
				}
			}
		}

		boolean bIsFirstTime = true;

		// Ranges are one-based and inclusive: "2-5" loads zero-based pages 1 to 4. Each loaded
		// page may split into several subpages across its width, and each subpage becomes one PDF
		// page.
		for(int n=0;n<pagesToGenerate.size();n++){			
			String pages = (String)pagesToGenerate.elementAt(n);
			int startPage = getStartingPageNumber(pages)-1;
			int generateToPage = getEndingPageNumber(pages);

			for (int p = startPage; p<generateToPage;p++) {
				// loadPage returns the number of subpages the page splits into; vo.getPage(p, sp)
				// below returns that subpage's controls.
				int totalSubpages = vo.loadPage(p);
				for (int sp=0;sp<totalSubpages;sp++){
					String pmsg = MessageFormat.format(RM.getString(R_output.MSG_GENERATING_PAGE), new Object[] {new Integer(p+1),new Integer(totalPages)});
					if (totalSubpages > 1){
						pmsg = MessageFormat.format(RM.getString(R_output.MSG_GENERATING_PAGE_SUBPAGE), new Object[] {new Integer(p+1),new Integer(totalPages),new Integer(sp+1),new Integer(totalSubpages)});
					}
					progressMessage(pi,pmsg);

					// The wallpaper fill and the navigation links come before the margin clip is
					// set, so neither is clipped.
					pdfBeginPage();
				
					// fill the page with the wallpaper pattern when it is tiled
					if(this.bTiledWallPaper){
						// Selects pattern P1 in color space CS1 as the fill color and fills the
						// whole page before any content, so the report draws over the tiles.
						pdfWriteFile("/CS1 cs /P1 scn\r\n");
						pdfDrawRect((long)0,(long)0,(long)vo.getPageWidth(),(long)vo.getPageHeight());
						pdfWriteFile("f\r\n");
						
					}
					// Page-on-demand navigation is written once, on the first generated page, and
					// only when a base URL is configured and the output allows links. A link whose
					// page property is 0 or less is left out and takes no space; each link present
					// adds 0.5 to navigationX. Each URL is the base plus a pdfFetchPage query, and
					// Entire Report asks for page -1.
					if(
							(linkToURLForPage != null) && 
							(!vo.getNoLinksInServerOutput()) && 
							(linkToURLForPage.trim().length() > 0) &&
							bIsFirstTime
					){
						double navigationX = 0;
						if(firstPageOnDemand > 0) {
							String url = linkToURLForPage + "?pdfFetchPage=" + firstPageOnDemand + "&bDemandPages=true" + "&moreResults=true";
							pdfDrawTextCell("First",new FontExt("Dialog",Font.PLAIN,11),Color.blue,null,ACJConstants.L_NONE,null,new Bounds(navigationX,0,0.5,0.25),ACJConstants.CENTER,ACJConstants.U_SINGLE_ACCOUNTING,false,true);
							pdfInsertHyperLink(url,new Bounds(navigationX,0,0.5,0.25));
							navigationX += 0.5;
						}
						if(prevPageOnDemand > 0) {
							String url = linkToURLForPage + "?pdfFetchPage=" + prevPageOnDemand + "&bDemandPages=true" + "&moreResults=true";
							pdfDrawTextCell("Prev",new FontExt("Dialog",Font.PLAIN,11),Color.blue,null,ACJConstants.L_NONE,null,new Bounds(navigationX,0,0.5,0.25),ACJConstants.CENTER,ACJConstants.U_SINGLE_ACCOUNTING,false,true);
							pdfInsertHyperLink(url,new Bounds(navigationX,0,0.5,0.25));
							navigationX += 0.5;
						}
						if(nextPageOnDemand > 0) {
							String url = linkToURLForPage + "?pdfFetchPage=" + nextPageOnDemand + "&bDemandPages=true" + "&moreResults=true";
							pdfDrawTextCell("Next",new FontExt("Dialog",Font.PLAIN,11),Color.blue,null,ACJConstants.L_NONE,null,new Bounds(navigationX,0,0.5,0.25),ACJConstants.CENTER,ACJConstants.U_SINGLE_ACCOUNTING,false,true);
							pdfInsertHyperLink(url,new Bounds(navigationX,0,0.5,0.25));
							navigationX += 0.5;
						}
						if(lastPageOnDemand > 0) {
							String url = linkToURLForPage + "?pdfFetchPage=" + lastPageOnDemand + "&bDemandPages=true" + "&moreResults=true";
							pdfDrawTextCell("Last",new FontExt("Dialog",Font.PLAIN,11),Color.blue,null,ACJConstants.L_NONE,null,new Bounds(navigationX,0,0.5,0.25),ACJConstants.CENTER,ACJConstants.U_SINGLE_ACCOUNTING,false,true);
							pdfInsertHyperLink(url,new Bounds(navigationX,0,0.5,0.25));
							navigationX += 0.5;
						}
						if(vo.getCurrentPageOnDemand()>-1) {
							String url = linkToURLForPage + "?pdfFetchPage=" + (-1) + "&bDemandPages=true" + "&moreResults=true";							
							pdfDrawTextCell("Entire Report",new FontExt("Dialog",Font.PLAIN,11),Color.blue,null,ACJConstants.L_NONE,null,new Bounds(navigationX,0,1,0.25),ACJConstants.CENTER,ACJConstants.U_SINGLE_ACCOUNTING,false,true);
							pdfInsertHyperLink(url,new Bounds(navigationX,0,1,0.25));
						}
					}
					// navigation links are written on the first generated page only
					bIsFirstTime= false;
					// Clips all controls to the printable area widened by one unit. With a 595 by
					// 842 page and 36 on every margin, the clip is 525 by 771 at (35, 35),
					// top-down. The Q after the controls closes this q.
					pdfSaveState();
					pdfDrawRect((long)pageMargins.x-1,(long)pageMargins.width-1,(long)(vo.getPageWidth()-pageMargins.x-pageMargins.y+2),(long)(vo.getPageHeight()-pageMargins.width-pageMargins.height+1));

					pdfClip();

					pdfEndPath();

					Vector v = vo.getPage(p,sp);
					// startPtr is the first control's pointer; lastPtr walks back from the last
					// control to the nearest pointer that is not -1. TOC entries between the two
					// get this page.
					if(!v.isEmpty()){
						long startPtr = ((Control)v.firstElement()).getPointer();
						int iSize = v.size() - 1;
						long lastPtr = -1;
						if (iSize>=0){
							int i = iSize;
							while(lastPtr == -1){
								lastPtr = ((Control)v.elementAt(i)).getPointer();
								i--;
							}
						}
						pdfSetPageNo(arcv,pageNo,startPtr,lastPtr);
					}
					// Counts every generated subpage, so TOC page numbers match PDF page
					// positions, not report page numbers.
					pageNo++;
					Bounds bn1;
					// Progress per control in percent: 40 controls give 2.5 each.
					double dProgressMinor = (double)100 / v.size();
					for(int i=0;i<v.size();i++){
						
						Control c = (Control)v.elementAt(i);
						// Type 4 controls are skipped entirely.
						if(c.getType() == 4){
							
							continue;
						}
						bn1 = new Bounds(c.getBounds());
						
						// on a horizontal subpage, shift the control left by the printable width of the preceding subpages
						if(c.getType() != 1){
							if(sp>0){
								bn1.x -= (vo.getPageWidth()-vo.getPageMargins().x-vo.getPageMargins().y)*sp;
							}
						}
						
						// a zone starting left of the page is widened up to the right margin
						if(c.isZone() && (bn1.x<0) && (((vo.getPageWidth()-vo.getPageMargins().y)-bn1.x)> bn1.width)){
							bn1.width = (vo.getPageWidth()-vo.getPageMargins().y)-bn1.x; 
						}
						
						// A ClassifiedObject's type selects chart 1, image 2, grid 3, formatted
						// text 5 or hyperlink 6; any other type draws nothing.
						final Object o = c.getObject();
						if (o != null && o instanceof ClassifiedObject){
							final ClassifiedObject co = (ClassifiedObject)o;

							// Charts are drawn through ChartToPDF only when the left edge lies
							// strictly inside the page; a chart error is traced and the page
							// continues.
							if (co.getType() == 1){
								// draw the chart only if it lies on the page
								if ((bn1.x > 0) && (bn1.x < this.pageSize.getWidth())) {
									final ChartToPDF chart_to_pdf = new ChartToPDF(this);
									chart_to_pdf.importChartInfo(c.chartInfo);
									final Hashtable htChartData = (Hashtable)co.getContents();
									final Rectangle r = boundsToRect(bn1);
									try{
										chart_to_pdf.setData(htChartData);
										switch(c.chartInfo.getChartType()){
											case 1: { 
												chart_to_pdf.drawLineChart(r);
											} break;
											case 2: {
												chart_to_pdf.D2drawVertComparisonHistogram(r);
											} break;
											case 3: {
												chart_to_pdf.D2drawVertStackedHistogram(r);
											} break;
											case 4: {
												chart_to_pdf.draw3DPieChart(r);
											} break;
											case 5: {
												chart_to_pdf.D2drawHorzComparisonHistogram(r);
											} break;
											case 6: {
												chart_to_pdf.D2drawHorzStackedHistogram(r);
											} break;
											case 7: {
												chart_to_pdf.D3drawVertComparisonHistogram(r);
											} break;
											case 8: {
												chart_to_pdf.D3drawVertStackedHistogram(r);
											} break;
											case 9: {
												chart_to_pdf.D3drawHorzComparisonHistogram(r);
											} break;
											case 10: {
												chart_to_pdf.D3drawHorzStackedHistogram(r);
											} break;
											case 11: { 
												chart_to_pdf.draw2DPieChart(r); 
											} break;
											default:
												break;
										}//end switch
									}//end try
									catch(Exception e){ Globals.traceError(e); }
								}
							}
						
							else if (co.getType() == 2){
								// Set per image control; pdfExecuteImage and doForClipping inset
								// the picture when it is true.
								imageHasDoubleBorder = (c.getBorderStyle() == ACJConstants.L_DOUBLE);
								// use the size of the scaled image when there is one
								if(c.dimOfScaledImage != null){
									// The scaled image size is divided by the font scale before it
									// replaces the bounds size.
									bn1.width = (int)(c.dimOfScaledImage.width/StaticFuncs.getFontScale());
									bn1.height = (int)(c.dimOfScaledImage.height/StaticFuncs.getFontScale());
								}
								// Images are drawn only when their left edge lies strictly inside
								// the page.
								if ((bn1.x > 0) && (bn1.x < this.pageSize.getWidth())) {
									final ImageControl imgControl=(ImageControl)co.getContents(); 	
									if(imgControl == null) continue;
									final Object contents = imgControl.getData();

									// Controls of type 3 and images without data are skipped here.
									if(contents == null || c.getType() == 3) continue; //nothing to draw

									switch(imgControl.getType()){
		
										case ImageControl.IMAGE_GIF:
										case ImageControl.IMAGE_JPEG:
											// A text cell with no text then draws the control's
											// border and background over the image.
											pdfDrawImage((byte[])contents, bn1,imgControl.isScaled(),imgControl.isClipped());
											pdfDrawTextCell(null,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.alignment,c.underline, c.strikeout, c.wordwrap);
											continue;
										case ImageControl.IMAGE_URL: {	
											String url=(String)contents;
							
											try{
												// The URL is fetched whole. If that fails for any
												// reason, the string is tried as a local file path.
												// If that is not a file either, the URL itself is
												// shown as a blue link when bShowURL is set.
												java.net.URL u=new java.net.URL(url);
												java.net.URLConnection uc=u.openConnection();
								
												InputStream is=uc.getInputStream();
								
												final byte[] bimage;
												try {
													bimage = readStream(is);
												} finally {
													is.close();
												}
								
												if(c.getType() == 3){
													// tile the image over the printable area
													long curx = (long)pageMargins.x;
													long cury = (long)pageMargins.width;
													long endx = (long)(vo.getPageWidth() - pageMargins.x - pageMargins.y);
													long endy = (long)(vo.getPageHeight() - pageMargins.width - pageMargins.height);
													bn1.x = pageMargins.x;
													bn1.y = pageMargins.width;
													// Tiles the printable area, stepping by the image's
													// scaled pixel size, which is read from igif after
													// each draw.
													while(cury<endy){
														while(curx<endx){
															pdfDrawImage(bimage, bn1,imgControl.isScaled(),imgControl.isClipped());
															pdfDrawTextCell(null,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.alignment,c.underline, c.strikeout, c.wordwrap);
															bn1.x += igif.width * pdfGetScaleFactor();
															curx+= igif.width * pdfGetScaleFactor();
														}
														bn1.y += igif.height * pdfGetScaleFactor();
														bn1.x = pageMargins.x;
														cury+= igif.height * pdfGetScaleFactor();
														curx = (long)pageMargins.x;
													}
												} else{
													pdfDrawImage(bimage, bn1,imgControl.isScaled(),imgControl.isClipped());
													pdfDrawTextCell(null,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.alignment,c.underline, c.strikeout, c.wordwrap);
												}									
											}
											catch(Exception t){
												java.io.File newfile=new java.io.File(url);
												if(newfile.isFile())
												{
													pdfDrawImage(url, bn1,imgControl.isScaled(),imgControl.isClipped());
							
												}
												else
												{
													if (this.bShowURL){
														pdfDrawTextCell(url,c.getFont(),Color.blue,c.getBackground(),c.bs,c.bc,bn1,c.alignment,ACJConstants.U_SINGLE_ACCOUNTING,c.strikeout,true);
														this.pdfInsertHyperLink(url,bn1);
													}
												}
											}
											continue;
										}

										case ImageControl.IMAGE_JAVA: {
											int w=0;
											int h=0;
											int[] pixels = null;
											// A string is the URL of a BMP, converted to a
											// temporary GIF that is drawn and then deleted; any
											// other data is an int array.
											if(contents instanceof String){
												BmpLoader bmp = new BmpLoader();
												java.net.URL url = new java.net.URL((String)contents);
												java.net.URLConnection uc=url.openConnection();
												uc.connect();
								
												InputStream is=uc.getInputStream();
												byte[] bImage = readStream(is);
												is.close();
												if (StaticFuncs.checkBmpStructure(bImage) != 3){
													Image img;
													img = bmp.LoadFromURL(url);
													w=bmp.getWidth();
													h=bmp.getHeight();
													GifWriter gf=new GifWriter(img,w,h);
													String gifName = StaticFuncs.getUniqueFile(RM.getString(R_output.STR_FILENAME_IMAGE));
													gf.writeToFile(gifName);
													pdfDrawImage(gifName, bn1,imgControl.isScaled(),imgControl.isClipped());
													new File(gifName).delete();
									
													pdfDrawTextCell(null,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.alignment,c.underline, c.strikeout, c.wordwrap);
												}
											}else{
												final int[] pixelsArrayInsideControl = (int[])contents;
	
												pixels = new int[pixelsArrayInsideControl.length];
								
												System.arraycopy(pixelsArrayInsideControl, 0, pixels, 0, pixelsArrayInsideControl.length);

												// the first two entries hold the width and the height
												w = pixels[0];
												h = pixels[1];
								
												// GifWriter gets the copied array, including the two
												// leading size entries, with the default RGB color
												// model; the temporary file is deleted after
												// drawing.
												GifWriter gf=new GifWriter(pixels,w,h,ColorModel.getRGBdefault());
												String gifName = StaticFuncs.getUniqueFile(RM.getString(R_output.STR_FILENAME_IMAGE));
												gf.writeToFile(gifName);
												pdfDrawImage(gifName, bn1,imgControl.isScaled(),imgControl.isClipped());
												new File(gifName).delete();

												pdfDrawTextCell(null,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.alignment,c.underline, c.strikeout, c.wordwrap);
											}
							
											continue;
										}
										default:
											continue;
									}
								}
							}
							else if (co.getType() == 3) {
								final AsyncGrid ag = (AsyncGrid)co.getContents();
								final Bounds bn2 = c.getBounds();
									
								double leftMargin =vo.getPageMargins().x;

								// Grid lines use the control's own bounds rather than bn1, and the
								// shift uses margins rounded to ints.
								final Rectangle rmargins = boundsToRect(pageMargins,true);
									
								// shift the grid left by the printable width of the preceding subpages
								int shiftGrid = (int)((pageSize.getWidth()-rmargins.x-rmargins.y)*sp);
									
								// The left margin minus the subpage shift becomes the x offset of
								// every grid line.
								pdfDrawGridSegments(ag,bn2.y,bn2.height,bn2.x,new Point((int)leftMargin-shiftGrid,0),sp);
							}
							else if(co.getType() == 5){
								renderFormattedText(c,bn1);
							}
							else if(co.getType() == 6){
								// The link annotation goes in before the caption cell, and both
								// use the same shifted bounds.
								final HyperLink hlink = (HyperLink)co.getContents(); 
								pdfInsertHyperLink(hlink.getLink(),bn1);
								pdfDrawTextCell(hlink.getCaption(),c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.alignment,c.underline, c.strikeout, c.wordwrap);
							}
						}
						else{ 
							// Anything that is not a ClassifiedObject is cast to String and drawn
							// as text; a null object draws only the frame.
							pdfDrawTextCell((String)o,c.getFont(),c.getForeground(),c.getBackground(),c.bs, c.bc,bn1,c.alignment,c.underline, c.strikeout, c.wordwrap);	//write the text out here
						}					
						progressValue(pi,dProgressMinor*(i+1));
					}
					// Q closes the margin clip opened before the controls; pdfEndPage then writes
					// the page.
					pdfRestoreState();
					pdfEndPage();
				}	//for subpages
			}	//for pages to be generated ends here 
		}	//for all selections
		// Outlines are built only when the whole report was generated and a TOC was requested;
		// arcv holds the TOC list loaded earlier.
		if ((generateAll) && (isTOC)){
			pdfGenerateOutlines(null,arcv.getRoot(),0);
		}

		pdfCloseDocument(bZip);
		return null;
	}

	/**
	 * Reads the given stream up to its end and returns the bytes read.
	 */
	private static byte[] readStream(InputStream is) throws IOException {
		// Reads until read returns -1, 8 KB at a time, so the whole resource is held in memory.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int count;
		while ((count = is.read(chunk)) != -1) {
			out.write(chunk, 0, count);
		}
		return out.toByteArray();
	}
	

 	/**
 	 * Rich-text version of pdfDrawTextCell. The control's content is parsed into formatted runs
 	 * and laid out into lines of the cell width. Each line is drawn run by run inside a clipped
 	 * frame, and a line that would start below the bottom inset stops the drawing.
 	 */
 	private void renderFormattedText( Control c, Bounds bn ) throws Exception {
		Rectangle r = boundsToRect(bn);
		ClassifiedObject co = (ClassifiedObject)c.getObject();
		// Formats are parsed at scale 1.0 from the content's string form.
		LinkList llFormats = RichTextControl.createFormattedText(co.getContents().toString(), 1.0F);
		Vector vLines = new Vector();
		int y = r.y;
		int xpos = r.x;
		int alignment = c.alignment;
		int borderStyle = c.bs;
		Color borderColor = c.bc;
		Color backgroundColor = c.getBackground();
		int borderWidth = 1;
		if(borderStyle==ACJConstants.L_SINGLE||borderStyle==ACJConstants.L_SINGLETHICK) {
			pdfSetLinePattern(0);
			pdfSetLineStyle(borderStyle);
			if(borderStyle==ACJConstants.L_SINGLETHICK) {
				pdfSetLineWidth(2);
				borderWidth = 2;
			} else {
				pdfSetLineWidth(1);
			}
		} else 	if(borderStyle==ACJConstants.L_DOTTED){
			pdfSetLineStyle(borderStyle);
			pdfSetLinePattern(3);
			pdfSetLineWidth(1);
		} else if(borderStyle==ACJConstants.L_DASHED) {
			pdfSetLineStyle(borderStyle);
			pdfSetLinePattern(1);
			pdfSetLineWidth(1);
		} else if(borderStyle==ACJConstants.L_DASHED2) {
			pdfSetLineStyle(borderStyle);
			pdfSetLinePattern(2);
			pdfSetLineWidth(1);
		} else if(borderStyle==ACJConstants.L_DOUBLE||borderStyle==ACJConstants.L_DOUBLE_DOTTED) {
			pdfSetLineStyle(borderStyle);
			pdfSetLinePattern(0);
			pdfSetLineWidth(1);
			borderWidth = 3;
		} 	else if(borderStyle==ACJConstants.L_NONE) {
			pdfSetLineStyle(borderStyle);
			pdfSetLinePattern(0);
			pdfSetLineWidth(1);
			borderWidth = 0;
		}
		if(pageopen) {
			Insets tins = Globals.getControlInsets();
			if(borderStyle == ACJConstants.L_DOUBLE)
				tins = new Insets(8, 5, 6, 8);
			Insets ins = new Insets(tins.top*3/4, tins.left*3/4, tins.bottom*3/4, tins.right*3/4);		
			// A double border takes 3 units from the layout width. Its insets of 8, 5, 6 and 8 are
			// scaled to three quarters like the rest.
			int width = (int)bn.width;
			if(borderStyle==ACJConstants.L_DOUBLE)
				width -= 3;
			vLines = LoadAFMFont.layoutLines( width, llFormats, true );
			// Height of the lines that fit in the inner height, used for vertical alignment.
			int heightOnPage = LoadAFMFont.getFullHeightOnPage(vLines, r.height-ins.top-ins.bottom);
			// This q pairs with the Q after the lines, so the frame is the clip for all the text.
			pdfSaveState();
				if(backgroundColor!=null)
					pdfSetFillColor(backgroundColor);
				if(borderColor!=null) {
					pdfSetStrokeColor(borderColor);
				}
				if(borderStyle==ACJConstants.L_NONE&&backgroundColor!=null&&r.width>0&&r.height>0) {
					pdfSetStrokeColor(backgroundColor);
				}
				pdfDrawRect(r.x,r.y,r.width,r.height);
			pdfClip();
			if(backgroundColor!=null)
				pdfCloseFillAndStroke();
			else 
				if(borderStyle!=ACJConstants.L_NONE)
					pdfCloseAndStroke();
				else
					pdfEndPath();						
			// Without VERTICALCENTER or BOTTOM, or with TOP set, y stays at the cell's top.
			// Centring example: r.y 100, height 60, 30 units of text and insets of 3 give y = 100
			// + (60 - 30 - 6) / 2 + 3 = 115.
			if((alignment&ACJConstants.TOP)!=ACJConstants.TOP) {
				if((alignment&ACJConstants.VERTICALCENTER)==ACJConstants.VERTICALCENTER) {
					y = r.y + (r.height-heightOnPage-ins.top-ins.bottom)/2 + ins.top;
				}
				if((alignment&ACJConstants.BOTTOM)==ACJConstants.BOTTOM) {
					y = r.y + r.height - heightOnPage - ins.bottom - 1;
				}
			}
	  		for( int n = 0; n<vLines.size(); n++) { // and print the lines
	  			LineInfo li = (LineInfo)vLines.elementAt(n);
	  			// Right alignment example: width 100, a 40-unit line and a right inset of 3 give x
	  			// = r.x + left inset + 1 + 55.
	  			int x = xpos + ins.left + 1;
	  			int w = getLineWidth( li );
				int h = (int)LoadAFMFont.calcMaxHeight(li);
				if((alignment&ACJConstants.RIGHT)==ACJConstants.RIGHT) {
					x += r.width-w-ins.right-2;
				} else if((alignment&ACJConstants.HORIZONTALCENTER)==ACJConstants.HORIZONTALCENTER){
					x += ((r.width-w-(ins.right)-ins.left)/2+ins.left-1);
				}
				// Checked before drawing, so a line that starts inside the cell is drawn even if
				// it runs past the bottom; the clip trims it.
				if(y>(r.y+(r.height-ins.bottom))) {
					break;
				}
				renderLine( li, x, y, w, h );
				// y advances by the tallest run of the line.
				y+=h;
	  		}
	  		pdfRestoreState();
		}
	}


	void pdfBeginText() {
		if(pageopen) {
			pdfWriteFile("BT\n");
		}
	}

	void pdfPlaceTextAt(int x, int y, String s) {
		if(pageopen) {
			y = (int)pageSize.getHeight()-y;
			if(OD_PDF.getBase14Font(currentFont)==-1) {
				String sTTFFileName = LoadAFMFont.getTTFFileName(currentFont);
				pdfUsedFonts cur = ((pdfUsedFonts)htOtherFont.get(sTTFFileName));
				FontDetails fontDetails = cur.getFontDetails();
 				byte[] mappedBytes = fontDetails.convertToBytes( s );
				pdfWriteFile(x+" "+y+" Td ");
				pdfWriteFile(mappedBytes);
				pdfWriteFile(" Tj\n");
			} else
				pdfWriteFile(x+" "+y+" Td ("+s+") Tj"+"\n");
		}
	}

	void pdfPlaceVerticalTextAt(long x, long y, String s) {
		if(pageopen) {
			y = pageSize.getHeight()-y;
			pdfWriteFile(Long.toString(x) + " " + Long.toString(y) + " " + "Td" + "\n");
        	pdfWriteFile("0 1 -1 0 " + Long.toString(x) + " " + Long.toString(y) + " " + "Tm" + "\n");
			if(OD_PDF.getBase14Font(currentFont)==-1) {
				String sTTFFileName = LoadAFMFont.getTTFFileName(currentFont);
				pdfUsedFonts cur = ((pdfUsedFonts)htOtherFont.get(sTTFFileName));
				FontDetails fontDetails = cur.getFontDetails();
 				byte[] mappedBytes = fontDetails.convertToBytes( s );
				pdfWriteFile(mappedBytes);
				pdfWriteFile(" Tj\n");
			} else
				pdfWriteFile("(" + s + ") Tj" + "\n");
		}
	}

	void pdfPlaceVerticalText( String s, Rectangle r, FontExt ef ) throws Exception {
		pdfPlaceVerticalText( s, r, ACJConstants.TOPLEFT, ef );
	}

	void pdfPlaceVerticalText( String s, Rectangle r, int alignment, FontExt ef ) throws Exception {
		Color foregroundColor = ef.getForeground();
		Color backgroundColor = ef.getBackground();
		Color borderColor = ef.getForeground();
		int borderStyle = 0;
		int underlineStyle = ef.getUnderline();
		boolean isStrikethrough = ef.getStrikeout();
		PDFFont pdfFont = null;
		if(ef!=null) {
			pdfFont = loadPDFFont(ef);
			pdfSetFont(ef);
		}
		int dDescent = Math.round(pdfFont.getDescent());
		int dHeight = Math.round(pdfFont.getHeight());
		int ulstlen = Math.round( pdfFont.stringWidth( s ) );
		pdfSetLineWidth(1);
		int xpos;
		int y;
		if(pageopen) {
				if(r.width==0||r.height==0)
					ef = null;
				if(ef!=null)
					pdfSaveState();
				if(backgroundColor!=null)
					pdfSetFillColor(backgroundColor);
				if(borderColor!=null) {
					pdfSetStrokeColor(borderColor);
				}
				if(ef!=null)
					pdfSetFont(ef);
				if(borderStyle==ACJConstants.L_NONE&&backgroundColor!=null&&r.width>0&&r.height>0) {
					pdfSetStrokeColor(backgroundColor);
				}
				if(r.width>0&&r.height>0) {
					pdfDrawRect(r.x,r.y,r.width,r.height);
				} else {
					if(ef==null&&borderStyle==ACJConstants.L_NONE)
						return;
				}
			if(ef!=null)
				pdfClip();
			if(backgroundColor!=null)
				pdfCloseFillAndStroke();
			else 
				if(borderStyle!=ACJConstants.L_NONE)
					pdfCloseAndStroke();
				else
					pdfEndPath();						
			if(ef==null)
				return;
	  		if(s==null) {
	  			pdfRestoreState();
	  			return;
	  		}
			if(ef!=null) {
				if(foregroundColor!=null) {
					pdfSetFillColor(foregroundColor);
					pdfSetStrokeColor(foregroundColor);
				}
				xpos = xpos = r.x + dHeight;
				y = 0;
				if(alignment == ACJConstants.TOPLEFT) {
					y = r.y + r.height;
				} else if(alignment == ACJConstants.TOPRIGHT) {
					y = r.y+ulstlen;
				} else {
					y = r.y + r.height - Math.round((r.height-ulstlen)/2);
				}
				if(isStrikethrough) {
					pdfSetLineStyle(ACJConstants.L_SINGLE);
					pdfSetLineWidth(1);
					pdfSetLinePattern(0);
					pdfDrawLine(xpos-(dHeight-dDescent)/(2),y,xpos-(dHeight-dDescent)/(2),y-ulstlen-pdfFont.getMaxCharWidth());
					pdfCloseAndStroke();
				}
				// double styles draw an extra line and then fall through to the single line
				switch(underlineStyle) {
				case ACJConstants.U_DOUBLE:
					pdfSetLineWidth(1);
					pdfSetLinePattern(0);
					pdfSetLineStyle(ACJConstants.L_SINGLE);
					pdfDrawLine(xpos,y,xpos,y-ulstlen-pdfFont.getMaxCharWidth());
					pdfCloseAndStroke();
				case ACJConstants.U_SINGLE:
					pdfSetLineWidth(1);
					pdfSetLinePattern(0);
					pdfSetLineStyle(ACJConstants.L_SINGLE);
					pdfDrawLine(xpos+2,y,xpos+2,y-ulstlen-pdfFont.getMaxCharWidth());
					pdfCloseAndStroke();
					break;
				case ACJConstants.U_DOUBLE_ACCOUNTING:
					pdfSetLineWidth(1);
					pdfSetLinePattern(0);
					pdfSetLineStyle(ACJConstants.L_SINGLE);
					pdfDrawLine(xpos+dDescent,y,xpos+dDescent,y-ulstlen-pdfFont.getMaxCharWidth());
					pdfCloseAndStroke();
				case ACJConstants.U_SINGLE_ACCOUNTING:
					pdfSetLineWidth(1);
					pdfSetLinePattern(0);
					pdfSetLineStyle(ACJConstants.L_SINGLE);
					pdfDrawLine(xpos+dDescent+2,y,xpos+dDescent+2,y-ulstlen-pdfFont.getMaxCharWidth());
					pdfCloseAndStroke();
					break;
				default:
					break;
				}
				pdfBeginText();
				String arcstr = StaticFuncs.searchAndReplace(s, "\\", "\\\\");
				arcstr = StaticFuncs.searchAndReplace(arcstr, "(", "\\(");
				arcstr = StaticFuncs.searchAndReplace(arcstr, ")", "\\)");
				if(alignment == ACJConstants.TOPLEFT) {
					pdfPlaceVerticalTextAt( r.x+dHeight, r.y+r.height,arcstr);
				} else if(alignment == ACJConstants.TOPRIGHT){
					pdfPlaceVerticalTextAt( r.x+dHeight, r.y+ulstlen,arcstr);
				} else {
					pdfPlaceVerticalTextAt( r.x+dHeight, r.y+r.height-Math.round((r.height-ulstlen)/2),arcstr);
				}
				pdfEndText();
				pdfRestoreState();
		   	}
		}
	}

	void pdfEndText() {
		if(pageopen) {
			pdfWriteFile("ET\n");
		}
	}

	private int getLineWidth( LineInfo li ) throws Exception {
		int w=0;
		// A line spans the runs from firstAttr to lastAttr. Its first run starts at startOffset and
		// its last ends at iEnd. A single-run line is empty when iEnd is not past startOffset.
		for(AttrInfo al = li.firstAttr; al!=null; al = (AttrInfo)al.getNext()) {
			String s=null;
			if(al==li.firstAttr) {
				if(al==li.lastAttr) {
					s = (li.iEnd>li.startOffset)?al.getTextAfterConveringTabs().substring( li.startOffset, li.iEnd ):"";
				} else {
					s = al.getTextAfterConveringTabs().substring( li.startOffset );
				}
			} else if(al==li.lastAttr) {
				s = al.getTextAfterConveringTabs().substring( 0, li.iEnd );
			} else {
				s = al.getTextAfterConveringTabs();
			}
			if(s.length()>0) {
				if(s.charAt(0)=='\n') { // skip newline char if 1st chr of substring
					s=s.substring(1);
				}
			}
			FontExt f = al.getESLFont();
			PDFFont af = loadPDFFont( f );
			w += af.stringWidth( s );
			if(al==li.lastAttr) {
				break;
			}
		}
		return w;
	}

	/**
	 * Scans from the line's first run to the end of the list, not only to lastAttr. Zero or negative
	 * descents give 0.
	 */
	int calcMaxDescent(LineInfo li) throws Exception {
		AttrInfo al = li.firstAttr;
		double maxY = 0;
		while(al!=null) {
			FontExt f = al.getESLFont();
			PDFFont af = loadPDFFont( f );
			double y = af.getDescent();
			if(maxY<y) {
				maxY = y;
			}
			al = (AttrInfo)al.getNext();
		}
		return (int)maxY;
	}

	private void renderLine( LineInfo li, int x, int y, int width, int h ) throws Exception {
		AttrInfo al = li.firstAttr;
		y += h;
		int d = calcMaxDescent(li);
		for(; al!=null; al = (AttrInfo)al.getNext()) {
			String s=null;
			if(al==li.firstAttr) {
				if(al==li.lastAttr) {
					s = (li.iEnd>li.startOffset)?al.getTextAfterConveringTabs().substring( li.startOffset, li.iEnd ):"";
				} else {
					s = al.getTextAfterConveringTabs().substring( li.startOffset );
				}
			} else if(al==li.lastAttr) {
				s = al.getTextAfterConveringTabs().substring( 0, li.iEnd );
			} else {
				s = al.getTextAfterConveringTabs();
			}
			if(s.length()>0&&!"\n".equals(s)) {
				if(s.charAt(0)=='\n') { // skip newline chars if 1st chr of substring
					s=s.substring(1);
				}
				FontExt f = al.getESLFont();
				PDFFont af = loadPDFFont( f );
				int w = af.stringWidth( s );
				double dHeight = af.getHeight();
				if(al.getNodeType()==4) {
					Bounds bnLink = new Bounds( x, y+d-h, w+1, h-d );
					pdfInsertHyperLink( al.getTarget(), bnLink);
				}
				if(al.getBackground()!=null) {
					pdfSetLineStyle( ACJConstants.L_SINGLE );
					pdfSetLineWidth( 1 );
					pdfSetLinePattern( 0 );
					pdfDrawRect( x-1, y+d-h, w+1, h-d );
					pdfSetFillColor( al.getBackground() );
					pdfSetStrokeColor( al.getBackground() );
					pdfCloseFillAndStroke();
				}
				pdfSetFillColor(al.getForeground());
				pdfSetStrokeColor(al.getForeground());
				pdfSetFont(f);
				s = StaticFuncs.searchAndReplace(s,"\\","\\\\");
				s = StaticFuncs.searchAndReplace(s,"(","\\(");
				s = StaticFuncs.searchAndReplace(s,")","\\)");
				if((s.charAt(0)==' ')&&(al==li.firstAttr)&&(s.length()>1)) {
					s = s.substring(1);
				}
				pdfBeginText();
				pdfPlaceTextAt(x-1, y-d, s);
				pdfEndText();
				if(al.getUnderline() == ACJConstants.U_SINGLE) {
					pdfSetLineStyle(ACJConstants.L_SINGLE);
					pdfSetLineWidth(1);
					pdfSetLinePattern(0);
					pdfDrawLine( x-1, y-d-2, x+w, y-d-2 );
					pdfCloseAndStroke();
				}
				if(al.getUnderline() == ACJConstants.U_DOUBLE) {
					pdfSetLineStyle(ACJConstants.L_SINGLE);
					pdfDrawLine( x-1, y-d+3, x+w, y-d+3 );
					pdfSetLineWidth(1);
					pdfSetLinePattern(0);
					pdfCloseAndStroke();
				}
				if(al.getStrikethru()) {
					pdfSetLineStyle(ACJConstants.L_SINGLE);
					pdfSetLineWidth(1);
					pdfSetLinePattern(0);
					pdfDrawLine( x-1, (int)(y-d-2+(d-dHeight)/2), x+w, (int)(y-d-2+(d-dHeight)/2) );
					pdfCloseAndStroke();
				}
				x += w+1;
			}
			if(al==li.lastAttr) {
				break;
			}
		}
	}

	private Node pdfGenerateOutlines( TOCElement parentNode, Node nCurr, int startNo ) {
		TOCElement newParent = null;
		boolean firstEntry = (parentNode==null);
		while(nCurr!=null) {
			TOCElement tc = (TOCElement)nCurr.getObject();
			if(newParent==null||(tc.getDepth()>=newParent.getDepth())) {
				if(firstEntry) {
					newParent = pdfAddOutline( (String)tc.getValue(), tc.getPage(), tc.getDepth() );
					firstEntry = false;
					nPrev = nCurr;
					nCurr = nCurr.getNext();
					continue;
				}
				if(newParent==null) {
					newParent = pdfAddOutline( (String)tc.getValue(), tc.getPage(), parentNode, tc.getDepth() );
					nPrev = nCurr;
					nCurr = nCurr.getNext();
					continue;
				}
				if(tc.getDepth()>newParent.getDepth()) {
					nCurr = pdfGenerateOutlines( newParent, nCurr, startNo );
				} else if(tc.getDepth()==newParent.getDepth()) {
					if(parentNode==null) {
						newParent = pdfAddOutline( (String)tc.getValue(), tc.getPage(), tc.getDepth() );
					} else {
						newParent = pdfAddOutline( (String)tc.getValue(), tc.getPage(), parentNode, tc.getDepth() );
					}
				}
				if(nCurr==null) {
					return null;
				}
				nPrev = nCurr;
				nCurr = nCurr.getNext();
			} else {
				nCurr = nPrev;
				if(parentNode==null) {
					newParent = pdfAddOutline( (String)tc.getValue(), tc.getPage(), tc.getDepth() );
				}
				break;
			}
		}
		return nCurr;
	}

	private void progressMessage(ProgressInterface pi, String s) {
		if(pi!=null) {
			pi.setMessage(s);
		}
	}

	private void progressValue(ProgressInterface pi, double i) {
		if(pi!=null) {
			pi.setValue((int)i);
		}
	}

	void pdfDrawGridSegments( AsyncGrid ag, double srcY, double srcH, double destY, Point pShift, int subPage ) {
		int y = (int)srcY;
		int h = (int)srcH;
		int yy,dY=(int)destY;
		int yc1, yc2, xc, ll;
		Hashtable htSegs = ag.getSegments();
		Enumeration e = htSegs.elements();
		while(e.hasMoreElements()) {
			AsyncLine al = (AsyncLine)e.nextElement();
			int alx=(int)al.getX(), aly=(int)al.getY(), all=(int)al.getLength();
			if(al.getType()!=1) {
				if(y<=aly&&(y+h+1)>=aly) {
					yy = Math.max(y,aly)-y+dY+pShift.y;
					int xc1=alx+pShift.x, xc2=alx+pShift.x+all, yc=yy;
					pdfDrawBorder( xc1, yc-3, xc2, yc-3, al.getBorderStyle(), al.getBorderColor() );
				}
			} else {
				if(y<=(aly+all)&&(y+h)>=aly) {
					yy = Math.max(y,aly);
					ll = Math.min(aly+all,y+h)-yy;
					yy = dY-y+yy+pShift.y;
					xc = alx+pShift.x;
					if(xc>0 && xc<pageSize.getWidth()) {
						yc1=yy;yc2=yy+ll;
						pdfDrawBorder( xc, yc1-4, xc, yc2-3, al.getBorderStyle(), al.getBorderColor() );
					}
				}
			}		
		}
	}


  String pdfOpenDocument( Object pdfOutputDevice, boolean bZip) {
    if( pdfOutputDevice instanceof OutputStream)
      outputdevice = 2;
    else if( pdfOutputDevice instanceof String)
      outputdevice = 1;
    else if( pdfOutputDevice instanceof Writer)
      outputdevice = 3;
    else
      outputdevice = 0;
    if (outputdevice != 0 ) {
      if ((fp != null) || (ostream != null) || (writer != null)) {
        return RM.getString(R_output.ERR_MSG_FILE_ALREADY_OPEN);
      } else {
        vpages = new Vector();
        vxref = new Vector();
        int no;
        Enumeration enumOtherFonts = null;
        for (no = 0; no < pdfBase14Fonts.length; no++) {
          pdfBase14Fonts[no].setInPage(false);
          pdfBase14Fonts[no].setInFile(false);
        }
        pdfUsedFonts cur = null;
        enumOtherFonts = htOtherFont.elements();
        while (enumOtherFonts.hasMoreElements()) {
          cur = (pdfUsedFonts) enumOtherFonts.nextElement();
          cur.setInPage(false);
          cur.setInFile(false);
        }
        pageSize = new JmediaBox(PageSize.A4);
        noOfOutlines = 0;
        baosBuffer = new ByteArrayOutputStream(bufferSize);
        ft.createRoot();
        ft.addRoot(jpr);
        vxref.addElement(new JpdfXref(0,new String("0000000000 65535 f ")));
        vxref.addElement(new JpdfXref(1));
        vxref.addElement(new JpdfXref(2));
        vxref.addElement(new JpdfXref(3));
        String filepath = "";
        if( outputdevice == 1) // String:Filename
        {
          filepath = (String) pdfOutputDevice;
          int j = filepath.lastIndexOf(".");
          int x = filepath.lastIndexOf(File.separator) + 1;
          if (j < x)
            j = filepath.length();
          String filename = String.valueOf(filepath.substring(x, j)).concat(".pdf");
          try {
            if(bZip)
            {
                fos = new FileOutputStream( (String) pdfOutputDevice);
                ostream =   ACJOutputProcessor.instantiateZipStream( (OutputStream)fos);
                outputdevice = 2;
                ACJOutputProcessor.putNewZipEntry(filename, (ZipOutputStream) ostream);
             }
            else
            {
                StaticFuncs.deleteIfExists( filepath);
                fp = new RandomAccessFile(filepath, "rw");
            }
           } catch (Exception e) {
            return e.toString();
          }
        } else if ( outputdevice == 3) { // Writer
          writer = ( (Writer) pdfOutputDevice);
        } else { // OutputStream
          try {
           if(bZip)
           {
            if(  pdfOutputDevice instanceof ZipOutputStream)
                ostream = (OutputStream) (pdfOutputDevice);
             else
                ostream =  ACJOutputProcessor.instantiateZipStream((OutputStream) pdfOutputDevice);
                ACJOutputProcessor.putNewZipEntry( "output.pdf", (ZipOutputStream) ostream);
            }
          else
                ostream = ( (OutputStream) pdfOutputDevice);
          } catch (Exception e) {
            return e.toString();
          }
        }
        // The xref line for object 1 is taken before "1 0 obj" is written, so it points at the
        // object's start. padLeft pads the pdfGetOffset value to ten characters with "0".
        if (!pdfWriteHeader())
          return RM.getString(R_output.ERR_MSG_ERR_WRITING_FILE_HDR);
        ( (JpdfXref) vxref.elementAt(1)).entry = String.valueOf(padLeft(String.
            valueOf(pdfGetOffset()), 10, "0")).concat(" ").concat("00000 n ");
        pdfWriteFile("1");
        pdfWriteFile(" ");
        pdfWriteFile(Long.toString(generation));
        pdfWriteFile(" obj");
        pdfWriteFile("\n");
        pdfWriteFile("<<");
        pdfWriteFile("\n");
        pdfWriteFile(String.valueOf(new StringBuffer("/Author (").append(info.
            author).append(")")));
        pdfWriteFile("\n");
        pdfWriteFile(String.valueOf(new StringBuffer("/Subject (").append(info.subject).
                                    append(")")));
        pdfWriteFile("\n");
        pdfWriteFile(String.valueOf(new StringBuffer("/Producer (").append(info.producer).
                                    append(")")));
        pdfWriteFile("\n");
        pdfWriteFile(String.valueOf(new StringBuffer("/Title (").append(info.title).
                                    append(")")));
        pdfWriteFile("\n");
        pdfWriteFile(" >> ");
        pdfWriteFile("\n");
        pdfWriteFile("endobj");
        pdfWriteFile("\n");
      }

    }
    return null;
  }

  
  void pdfCloseDocument( boolean bZip) {
    if ((pageopen == false) && (outputdevice != 0)) {
      ( (JpdfXref) vxref.elementAt(2)).entry = String.valueOf(padLeft(Long.
          toString(pdfGetOffset()), 10, "0")).concat(" ").concat("00000 n ");
      pdfWriteFile("2");
      pdfWriteFile(" ");
      pdfWriteFile(Long.toString(generation));
      pdfWriteFile(" obj");
      pdfWriteFile("\n");
      pdfWriteFile("<<");
      pdfWriteFile("\n");
      pdfWriteFile("/Type /Pages");
      pdfWriteFile("\n");
      pdfWriteFile("/Count ");
      pdfWriteFile(String.valueOf(vpages.size()));
      pdfWriteFile("\n");
      pdfWriteFile("/Kids [ ");
      for (int no = 0; no < vpages.size(); no++) {
        PageOid pg = (PageOid) vpages.elementAt(no);
        pdfWriteFile(String.valueOf(pg.oid));
        pdfWriteFile(" 0 R ");
      }
      pdfWriteFile("]");
      pdfWriteFile("\n");
      pdfWriteFile(" >> ");
      pdfWriteFile("\n");
      pdfWriteFile("endobj");
      pdfWriteFile("\n");
      for (int no = 0; no < pdfBase14Fonts.length; no++) {
        if (pdfBase14Fonts[no].isInFile()) {
          ( (JpdfXref) vxref.elementAt(pdfBase14Fonts[no].getID())).entry =
              String.valueOf(padLeft(Long.toString(pdfGetOffset()), 10, "0")).concat(" ").
              concat("00000 n ");
          pdfWriteFile(String.valueOf(pdfBase14Fonts[no].getID()));
          pdfWriteFile(" ");
          pdfWriteFile(Long.toString(generation));
          pdfWriteFile(" obj");
          pdfWriteFile("\n");
          pdfWriteFile("<<");
          pdfWriteFile("\n");
          pdfWriteFile("/Type /Font");
          pdfWriteFile("\n");
          pdfWriteFile("/Subtype /Type1");
          pdfWriteFile("\n");
          pdfWriteFile("/BaseFont /");
          pdfWriteFile(pdfBase14Fonts[no].getFontName());
          pdfWriteFile("\n");
          pdfWriteFile("/Encoding /WinAnsiEncoding");
          pdfWriteFile("\n");
          pdfWriteFile("/Name /Fnt");
          pdfWriteFile(Integer.toString(no));
          pdfWriteFile("\n");
          pdfWriteFile(" >> ");
          pdfWriteFile("\n");
          pdfWriteFile("endobj");
          pdfWriteFile("\n");
        }
      }
      pdfUsedFonts cur = null;
      Enumeration enumOtherFonts = null;
      // write other cid font details
      enumOtherFonts = htOtherFont.elements();
      while (enumOtherFonts.hasMoreElements()) {
        cur = (pdfUsedFonts) enumOtherFonts.nextElement();
        if (cur.isInFile()) {
          int FontStreamBytesObjNum, FontDescriptorObjNum, CidFontType2ObjNum;
          FontStreamBytesObjNum = ++lastObjectId;
          FontDescriptorObjNum = ++lastObjectId;
          CidFontType2ObjNum = ++lastObjectId;

          // begin create variables for itext writeFont
          ByteArrayOutputStream FontStreamBytes, FontDescriptionBytes,
              CidFontType2Bytes;
          FontStreamBytes = new ByteArrayOutputStream();
          FontDescriptionBytes = new ByteArrayOutputStream();
          CidFontType2Bytes = new ByteArrayOutputStream();

          String[] subsetFontName = new String[1];
          subsetFontName[0] = new String("");
          FontDetails fontDetails = cur.getFontDetails();
          HashMap fdlongTag = fontDetails.getLongTag();
          try {
            fontDetails.writeFont(new Object[] {fdlongTag},
                              (OutputStream) FontStreamBytes,
                              (OutputStream) FontDescriptionBytes,
                              FontStreamBytesObjNum,
                              (OutputStream) CidFontType2Bytes,
                              FontDescriptorObjNum, subsetFontName);
          } catch (Exception e1) {
            e1.printStackTrace();
          }
          vxref.addElement(new JpdfXref(FontStreamBytesObjNum));
          ( (JpdfXref) vxref.elementAt(FontStreamBytesObjNum)).entry =
              String.valueOf(padLeft(String.valueOf(pdfGetOffset()), 10, "0")).concat(" ").
              concat("00000 n ");

          //writing FontStreamBytes
          pdfWriteFile(String.valueOf(String.valueOf(FontStreamBytesObjNum).trim()).
                       concat(" 0 obj"));
          pdfWriteFile("\n");
          pdfWriteFile(FontStreamBytes.toByteArray());

          pdfWriteFile("\n");
          pdfWriteFile("endobj");
          pdfWriteFile("\n");

          vxref.addElement(new JpdfXref(FontDescriptorObjNum));
          ( (JpdfXref) vxref.elementAt(FontDescriptorObjNum)).entry =
              String.valueOf(padLeft(String.valueOf(pdfGetOffset()), 10, "0")).concat(" ").
              concat("00000 n ");

          //writing FontDescriptionBytes
          pdfWriteFile(String.valueOf(String.valueOf(FontDescriptorObjNum).
                                      trim()).concat(" 0 obj"));
          pdfWriteFile("\n");
          pdfWriteFile(new String(FontDescriptionBytes.toString()));

          pdfWriteFile("\n");
          pdfWriteFile("endobj");
          pdfWriteFile("\n");

          vxref.addElement(new JpdfXref(CidFontType2ObjNum));
          ( (JpdfXref) vxref.elementAt(CidFontType2ObjNum)).entry =
              String.valueOf(padLeft(String.valueOf(pdfGetOffset()), 10, "0")).concat(" ").
              concat("00000 n ");

          //writing CidFontType2Bytes
          pdfWriteFile(String.valueOf(String.valueOf(CidFontType2ObjNum).trim()).
                       concat(" 0 obj"));
          pdfWriteFile("\n");
          pdfWriteFile(new String(CidFontType2Bytes.toString()));

          pdfWriteFile("\n");
          pdfWriteFile("endobj");
          pdfWriteFile("\n");

          //write the Type0 parent font (last in the sequence)
          ( (JpdfXref) vxref.elementAt(cur.getID())).entry =
              String.valueOf(padLeft(String.valueOf(pdfGetOffset()), 10, "0")).concat(" ").
              concat("00000 n ");

          pdfWriteFile(String.valueOf(cur.getID()));
          pdfWriteFile(" ");
          pdfWriteFile(Long.toString(generation));
          pdfWriteFile(" obj");
          pdfWriteFile("\n");
          pdfWriteFile("<<");
          pdfWriteFile("\n");
          pdfWriteFile("/Type /Font");
          pdfWriteFile("\n");
          pdfWriteFile("/Subtype /Type0");
          pdfWriteFile("\n");
          pdfWriteFile("/BaseFont /");
          pdfWriteFile(subsetFontName[0]);
          pdfWriteFile("\n");
          pdfWriteFile("/Encoding /".concat(String.valueOf(cur.getFontEncoding())));
          pdfWriteFile("\n");
          pdfWriteFile("/Name /Fnt");
          pdfWriteFile(String.valueOf(cur.getFontId()));
          pdfWriteFile("\n");
          pdfWriteFile(String.valueOf(new StringBuffer("/DescendantFonts [").
                                      append(String.valueOf(CidFontType2ObjNum)).
                                      append(" 0 R]")));
          pdfWriteFile("\n");
          pdfWriteFile(" >> ");
          pdfWriteFile("\n");
          pdfWriteFile("endobj");
          pdfWriteFile("\n");
        }
      }
      // lastObjectId becomes whatever ft.assignIDs returns when given the current highest id.
      SubTree s = ft.findSubTree(jpr);
      if (s.hasChildren()) {
        lastObjectId = ft.assignIDs(lastObjectId);
        int count = pdfWriteOutlines(s, s);
        vxref.addElement(new JpdfXref(s.getID(),
                                      String.valueOf(padLeft(String.valueOf(
            pdfGetOffset()), 10, "0")).concat(" ").concat("00000 n ")));
        pdfWriteFile(String.valueOf(s.getID()));
        pdfWriteFile(" 0 obj");
        pdfWriteFile("\n");
        pdfWriteFile("<<");
        pdfWriteFile("\n");
        pdfWriteFile("/Count ");
        pdfWriteFile(String.valueOf(count));
        pdfWriteFile("\n");
        pdfWriteFile("/First ");
        pdfWriteFile(String.valueOf(s.getFirstChild().getID()));
        pdfWriteFile(" 0 R");
        pdfWriteFile("\n");
        pdfWriteFile("/Last ");
        pdfWriteFile(String.valueOf(s.getLastChild().getID()));
        pdfWriteFile(" 0 R");
        pdfWriteFile("\n");
        pdfWriteFile(" >> ");
        pdfWriteFile("\n");
        pdfWriteFile("endobj");
        pdfWriteFile("\n");
        noOfOutlines = count;
      }
      pdfWriteCatalog();
      // xref
      xrefOffset = pdfGetOffset();
      pdfWriteFile("xref");
      pdfWriteFile("\n");
      pdfWriteFile("0 ");
      pdfWriteFile(String.valueOf(vxref.size() + noOfOutlines));
      pdfWriteFile("\n");
      JpdfXref jpd;
      for (int n = 0; n < vxref.size(); n++) {
        jpd = (JpdfXref) vxref.elementAt(n);
        pdfWriteFile(String.valueOf(jpd.entry).concat("\n"));
      }
      pdfWriteOutlineXref(s, s);
      pdfWriteTrailer(); // Trailer
      try {
        if (outputdevice == 1) { // FileName
          fp.close();
        } else if (bZip)
        {
          ACJOutputProcessor.closeZipEntry((ZipOutputStream) ostream);
          ACJOutputProcessor.closeZipStream((ZipOutputStream) ostream);

          //Close the FileOutput stream maintained if Zip
          if (fos != null)
          {
              fos.flush();
              fos.close();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      fp = null;
      ostream = null;
      outputdevice = 0;
    }
  }

  
  int pdfWriteOutlines( SubTree stFrom, SubTree stRoot) {
    StringBuffer sBuffOutLines = null;
    SubTree sChild;
    int i, count = 0;
    Vector v = null;
    TOCElement toc = (TOCElement) stFrom.getObject();
    if (stFrom != stRoot) {
      sBuffOutLines = new StringBuffer(String.valueOf(new StringBuffer(String.valueOf(String.
          valueOf(stFrom.getID()))).append(" 0 obj").append("\n").append("<<")));
      ft.setExtractor(TOCElement.class,"getValue",null);
      sBuffOutLines.append(String.valueOf(new StringBuffer("/Title (").append(
          stFrom.getString()).
                                          append(")").append("\n")));
      if (toc.getPage() > 0) {
        sBuffOutLines.append(String.valueOf(new StringBuffer("/Dest [ ").append(String.
            valueOf(
                ( (PageOid) vpages.elementAt(toc.getPage() - 1)).oid)).append(
                " 0 R ")));
        sBuffOutLines.append("/Fit ]\n");
      }
      sBuffOutLines.append(String.valueOf(new StringBuffer("/Parent ").append(
          String.valueOf(stFrom.getParent().getID())).append(" 0 R").append("\n")));
      if (stFrom.hasChildren()) {
        sBuffOutLines.append(String.valueOf(new StringBuffer("/First ").append(
            String.valueOf(stFrom.
                           getFirstChild().getID())).append(" 0 R").append("\n")));
        sBuffOutLines.append(String.valueOf(new StringBuffer("/Last ").append(
            String.valueOf(
                stFrom.getLastChild().getID())).append(" 0 R").append("\n")));
      }
      SubTree st = stFrom.getPrevChild();
      if (st != null) {
        sBuffOutLines.append(String.valueOf(new StringBuffer("/Prev ").append(
            String.valueOf(st.getID())).append(" 0 R").append("\n")));
      }
      st = getNext(stFrom);
      if (st != null) {
        sBuffOutLines.append(String.valueOf(new StringBuffer("/Next ").append(
            String.valueOf(st.getID())).append(" 0 R").append("\n")));
      }
    }
    v = stFrom.getChildren();
    for (i = 0; i < v.size(); i++) {
      sChild = (SubTree) v.elementAt(i);
      count += pdfWriteOutlines(sChild, stRoot);
    }
    count += v.size();
    if (stFrom != stRoot) {
      if (count > 0) {
        sBuffOutLines.append(String.valueOf(new StringBuffer("/Count ").append(
            String.valueOf(count)).append("\n")));
      }
    }
    if (stFrom != stRoot) {
      sBuffOutLines.append(" >> \nendobj\n");
      toc.setGroupID(String.valueOf(padLeft(String.valueOf(pdfGetOffset()), 10, "0")).
                     concat(" ").concat("00000 n "));
      pdfWriteFile(sBuffOutLines.toString());
    }
    return count;
  }

  
  public SubTree getNext(SubTree st) {
    SubTree stP = st.getParent();
    if (stP == null) {
      return null;
    }
    Vector v = stP.getChildren();
    int i = v.indexOf(st);
    if (i == v.size() - 1) {
      return null;
    }
    return (SubTree) v.elementAt(i + 1);
  }

  
  private void pdfWriteOutlineXref(SubTree stFrom, SubTree stRoot) {
    if (stFrom != stRoot) {
      TOCElement toc = (TOCElement) stFrom.getObject();
      pdfWriteFile(String.valueOf(toc.getGroupID()).concat("\n"));
    }
    if (stFrom.getFirstChild() != null) {
      pdfWriteOutlineXref(stFrom.getFirstChild(), stRoot);
    } else if (stFrom.getNext() != null) {
      pdfWriteOutlineXref( (SubTree) stFrom.getNext(), stRoot);
    } else {
      SubTree stemp = stFrom.getNextParent2();
      if (stemp == null) {
        return;
      }
      if (stemp.getLevel() == 0) {
        return;
      }
      pdfWriteOutlineXref(stemp, stRoot);
    }
  }

  
  // PDF header followed by a comment line of high-bit bytes
  public boolean pdfWriteHeader() {
    pdfWriteFile("%");
    pdfWriteFile("PDF-1.4");
    pdfWriteFile("\r");
    pdfWriteFile("%");
    pdfWriteFile("\u00E0\u00E1\u00E2\u00E3");
    pdfWriteFile("\r\n");
    return true;
  }


	/**
	 * Writes the wall paper pattern
	 *
	 */
	public void pdfWriteWallPaperPattern() {				
			if (!bTiledWallPaper)
				return;		
			if (dWallPaperImageHeight > pageSize.getHeight() && dWallPaperImageWidth > pageSize.getWidth() ) {
				bTiledWallPaper = false;
				((JpdfXref)vxref.elementAt(iWallPaperPatternObjectID)).entry = "0000000000 65535 f ";
				return;
			}
									
			((JpdfXref)vxref.elementAt(iWallPaperPatternObjectID)).entry = padLeft(String.valueOf(pdfGetOffset()), 10, "0") + " 00000 n ";									
			pdfWriteFile(String.valueOf(iWallPaperPatternObjectID) + " 0 obj" + "\r\n");			
			pdfWriteFile("<<" + "\r\n");			
			pdfWriteFile("/Type /Pattern" + "\r\n");			
			pdfWriteFile("/PatternType 1" + "\r\n");
			
			pdfWriteFile("/Resources << /ProcSet [/PDF /" + sWallPaperImageBorC + "] /XObject " + "<< " + sWallPaperImageID + " " + sWallPaperImageObjNum + " 0 R  >> >>" + "\r\n");
			pdfWriteFile("/PaintType 1" + "\r\n");
			pdfWriteFile("/TilingType 1" + "\r\n");
			
			String sImageHeight = String.valueOf(dWallPaperImageHeight);
			String sImageWidth = String.valueOf(dWallPaperImageWidth);					
			pdfWriteFile("/BBox [0 0 " + sImageWidth + " " + sImageHeight + "]" + "\r\n");									
			pdfWriteFile("/XStep " + sImageWidth + "\r\n");			
			pdfWriteFile("/YStep " + sImageHeight + "\r\n");
			String sTempStream = "0 g\r\nq\r\n" + sImageWidth + " 0 0 " + sImageHeight + " 0 0 cm" + "\r\n" + sWallPaperImageID + " Do" + "\r\n" + "Q" + "\r\n";
			pdfWriteFile("/Length " + String.valueOf(sTempStream.length()) + "\r\n");						
			pdfWriteFile(">>" + "\r\n");
			pdfWriteFile("stream" + "\r\n");
			pdfWriteFile(sTempStream);
			pdfWriteFile("endstream" + "\r\n");
			pdfWriteFile("endobj" + "\r\n");					
	}

	// writes the catalog object
	public void pdfWriteCatalog() {
		catalogOffset = padLeft(Long.toString(pdfGetOffset()), 10, "0");
		((JpdfXref)vxref.elementAt(3)).entry = catalogOffset + " 00000 n ";
		
		pdfWriteFile("3"); // object no
			pdfWriteFile(" ");
			pdfWriteFile(Long.toString(generation));
			pdfWriteFile(" obj");
			pdfWriteFile("\n");
			pdfWriteFile("<<");
				pdfWriteFile("\n");
				pdfWriteFile("/Type /Catalog");
				pdfWriteFile("\n");
				pdfWriteFile("/Pages "); // pointer to page structure
					pdfWriteFile("2"); // object no
					pdfWriteFile(" ");
					pdfWriteFile(Long.toString(generation));
					pdfWriteFile(" R");
				pdfWriteFile("\n");
				//Check for Outline
				SubTree s = ft.findSubTree(jpr);
			
				if(s.hasChildren())
				{			
				pdfWriteFile("/Outlines ");
					pdfWriteFile(String.valueOf(s.getID()));
					pdfWriteFile(" 0 R");
					pdfWriteFile("\n");
				pdfWriteFile("/PageMode /UseOutlines");
				pdfWriteFile("\n");
				}
				if (defaultMagnification > 0){
					if(defaultMagnification > pdfActions.length)
						pdfWriteFile("/OpenAction [ 0 /XYZ null null " + String.valueOf(zoomPercent/100.0) + " ] ");						
					else
						pdfWriteFile("/OpenAction [ 0" + pdfActions[defaultMagnification - 1] + " ] ");
				}
			pdfWriteFile(" >> ");
			pdfWriteFile("\n");
			pdfWriteFile("endobj");
			pdfWriteFile("\n");
	}

	// writes the trailer and flushes the buffer
	public void pdfWriteTrailer() {
		pdfWriteFile("trailer");
		pdfWriteFile("\n");
		pdfWriteFile("<<");
			pdfWriteFile("\n");
			pdfWriteFile("/Size ");
			//This will be xref count		
			pdfWriteFile(String.valueOf(vxref.size() + noOfOutlines));			
			pdfWriteFile("\n");
			pdfWriteFile("/Info ");
				pdfWriteFile("1"); // object no
				pdfWriteFile(" ");
				pdfWriteFile(Long.toString(generation));
				pdfWriteFile(" R");
			pdfWriteFile("\n");
			pdfWriteFile("/Root ");
				pdfWriteFile("3"); // object no
				pdfWriteFile(" ");
				pdfWriteFile(Long.toString(generation));
				pdfWriteFile(" R");
			pdfWriteFile("\n");
		pdfWriteFile(" >> ");
		pdfWriteFile("\n");
		pdfWriteFile("startxref");
		pdfWriteFile("\n");
		pdfWriteFile(Long.toString(xrefOffset));
		pdfWriteFile("\n");
		pdfWriteFile("%%EOF");
		pdfWriteFile("\n");		
		pdfFlushBuffer();
	}

	boolean pdfWriteFile(String str) {

		boolean bwrote = true;		

		if (baosBuffer.size() + str.length() > bufferSize) {
			bwrote = pdfFlushBuffer();
		}		

		// The base-14 fonts are declared /WinAnsiEncoding, so the text goes out in that code page.
		byte[] byteArray = str.getBytes(java.nio.charset.Charset.forName("windows-1252"));
		baosBuffer.write(byteArray, 0, byteArray.length);		

		return bwrote;
	}

	boolean pdfWriteFile(byte[] byteArray) {

		boolean bwrote = true;		

		if (baosBuffer.size() + byteArray.length > bufferSize) {
			bwrote = pdfFlushBuffer();
		}

		baosBuffer.write(byteArray, 0, byteArray.length);

		return bwrote;
	}

	private boolean pdfFlushBuffer() {
		try {
			if (baosBuffer.size() > 0) {
				if (outputdevice == 1) { // file
					fp.write(baosBuffer.toByteArray());
					
				} else if (outputdevice == 2) {
					ostream.write(baosBuffer.toByteArray());
					lNoOfBytesWritten += baosBuffer.size();					
				}
				else if (outputdevice == 3) {
					writer.write(new String(baosBuffer.toByteArray(), java.nio.charset.Charset.forName("ISO-8859-1")));
					lNoOfBytesWritten += baosBuffer.size();
				}
			} 
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		baosBuffer = new ByteArrayOutputStream(bufferSize);
		return true;
	}

	// current output offset, including the bytes still in the buffer
	public long pdfGetOffset() {
		long fo = 0;
		try {
			if (outputdevice == 1)
				fo = fp.getFilePointer() + baosBuffer.size();
			else if (outputdevice == 2)
				fo = lNoOfBytesWritten + baosBuffer.size();
			else if (outputdevice == 3)
				fo = lNoOfBytesWritten + baosBuffer.size();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fo;
	}

	// pads the string on the left with padstr up to noOfSpaces characters
	public String padLeft(String stringtopad, long noOfSpaces, String padstr) {

		long len = stringtopad.length();
		long padspc = noOfSpaces - len;
		StringBuffer padded = new StringBuffer();

		for (int no = 0; no < padspc; no += padstr.length()) {
			padded.append(padstr);
		}

		padded.append(stringtopad);

		return padded.toString();
	}

	public boolean openGIF(byte[] b)throws Exception { 
		igif = new ImageGIF(); 
		igif.bimage = b; 
		imIndex = 0; 
		return openGIF(); 
	}
	
	public boolean openGIF(String gifFileName) throws Exception { 		
		igif = new ImageGIF();
		igif.fp= new RandomAccessFile(gifFileName,"r"); 
		boolean isGIF = openGIF();
		if (!isGIF)
			igif.fp.close();
		return isGIF;
	}
	
	public void gRead(byte[] b) {
		System.arraycopy(igif.bimage,imIndex,b,0,b.length);
		imIndex += b.length; 
	}
	
	public void gRead(byte[] b,int off, int len) {
		System.arraycopy(igif.bimage,imIndex,b,off,len);
		imIndex += len; 
	}

public boolean openGIF() throws Exception {
	
	int imagecount = 0;
	String v;
	igif.compression = 0;
	byte[] buf = new byte[6];
	
	if(igif.fp != null)
	igif.fp.read(buf);
	else gRead(buf);
	v = new String(buf);					
	if (!v.equals("GIF87a") && !v.equals("GIF89a"))
		return false;

	buf = new byte[7];
	
	if(igif.fp != null)
	igif.fp.read(buf);
	else gRead(buf);
	
	igif.BitPixel = 2 << (buf[4] & 0x07);

	if ((uByte(buf[4]) & 0x80) == 0x80)
		readColorMap(igif.BitPixel);

	do {
			
		String c = null;
		if(igif.fp != null) c = new Character((char) igif.fp.readUnsignedByte()).toString();
		else { c = new Character( (char)uByte(igif.bimage[imIndex])).toString(); imIndex++; }
		if (c.equals(";"))
			{
				 if(imagecount < 1) System.out.println("PDFWARNING : Image count not consistent ");
				 break;			
			}
			 
		if (c.equals("!")) {
			int bext = 0;
			if(igif.fp != null) bext =igif.fp.readUnsignedByte();
			else { bext = uByte(igif.bimage[imIndex]); imIndex++; }
		
			doExtension(bext);
		} 
		else if (!c.equals(","))
				System.out.println("PDFWARNING : Not a valid start character ");	
		else {
				imagecount++;	
				buf = new byte[9];
				if(igif.fp != null)
				igif.fp.read(buf);
				else gRead(buf);
				igif.colorSpace = 1;
				igif.indexed= true;
				igif.components = 3;
				igif.bpc = 8;
				igif.width = LM_to_uint(buf[4], buf[5]);
				igif.height = LM_to_uint(buf[6], buf[7]);
				if ((long) igif.width * igif.height + 1 > Integer.MAX_VALUE)
					return false;
				
				 
				igif.useGlobalColorMap = ((uByte(buf[8])&0x80)!=0x80);						
				igif.bitPixel = 1 << ((buf[8] & 0x07)+1);
				igif.interlace = (uByte(buf[8]) & 0x40) == 0x40;
			}
	} while (imagecount != 1);

	igif.src.sInit = "PDFDataSourceGIFInit";
	igif.src.sFill = "PDFDataSourceGIFFill";
	igif.src.sTerminate = "PDFDataSourceGIFTerminate";
	igif.src.privateData = igif;
	return true;
	}

private int uByte(byte b) {
 return b < 0 ? b + 256 : (int) b;
}

private void readColorMap(int number) {
	byte[] rgb = new byte[3];
	for (int i = 0; i < number; i++) {
		try {
		if(igif.fp != null)
			igif.fp.read(rgb);
			else gRead(rgb);
		} catch (Exception ex) {
		ex.printStackTrace();
		}
		for (int j = 0; j < 3 && i * 3 + j < igif.colorMap.length; j++)
		igif.colorMap[i * 3 + j] = rgb[j];
	}	
}

private byte[] GetDataBlock(ImageGIF img) {
     
      int count = 0;
      try {            
	 if(igif.fp != null) count = igif.fp.readUnsignedByte();     
     else {count = uByte(igif.bimage[imIndex]); imIndex++;}
      } catch(Exception ex){ ex.printStackTrace();}
      
      zeroDataBlock = (count == 0);

      if (!zeroDataBlock) {
	  try {
              byte[] buf = new byte[count];
              if(igif.fp != null)
              	igif.fp.read(buf);
               else gRead(buf);
      	      return buf;
	   } catch(Exception ex){ ex.printStackTrace();}        
      }
      return null;
}
 
 private byte[] GetDataBlock() {
 int count = 0;
 try {            
	if(igif.fp != null)
	count = igif.fp.readUnsignedByte();
	else {count = uByte(igif.bimage[imIndex]); imIndex++;}
	} catch(Exception ex){ ex.printStackTrace();}
      
 zeroDataBlock = (count == 0);

 if (!zeroDataBlock) {
	   try {
              byte[] buf = new byte[count];
              if(igif.fp != null)
              igif.fp.read(buf);
             else gRead(buf);
              return buf;
	   	} catch(Exception ex){ ex.printStackTrace();}        
 }
 return null;
}
 


private byte[] GetDataBlock(ImageGIF img, int offset) {

int count = 0;
try {      
	if(igif.fp != null)
 	   count=igif.fp.readUnsignedByte();
 	else { count = uByte(igif.bimage[imIndex]);}
 	    imIndex++;
      	} catch (Exception ex) {
		ex.printStackTrace();
      	}
      	zeroDataBlock = (count == 0);
      	if (!zeroDataBlock) {
		try {
              	byte[] buf = new byte[count+offset];                            
		if(igif.fp != null) igif.fp.read(buf,offset,count);
		else gRead(buf,offset,count);
              	return buf;
	   	} catch (Exception ex){ ex.printStackTrace();} 
      	}
      	return new byte[offset];
 }

private boolean doExtension(int label) {
		
	byte[] buf = null;            
	switch (label) {
		
		case 0xf9:  
			buf = GetDataBlock(); 
			if (buf == null)
				break;
			if (buf.length < 4) {
				while (GetDataBlock() != null);
				break;
			}
			igif.disposal = ((uByte(buf[0]) >> 2) & 0x7); 
			igif.inputFlag = ((uByte(buf[0]) >> 1) & 0x1); 			
			if((uByte(buf[0]) & 0x01) != 0)
			{				
				igif.transparent = uByte(buf[3]);
			} 
			            
			while (GetDataBlock() != null);
			break;
		case 0xfe: 
			while (GetDataBlock() != null);
			break;
		default:
			while (GetDataBlock() != null);

	}  
	return false;
}
  
  
  
private int LM_to_uint(byte lowByte, byte highByte) {

    int hb = highByte < 0 ? 256 + highByte : (int) highByte;  
    int lb = lowByte < 0 ? 256 + lowByte : (int) lowByte;
     
    return (hb * 256 + lb);
}

public void PDFPutImage() {
  	
	PDFDataSource src1 = new PDFDataSource();
	String tempstr = new String();
					
	switch (igif.colorSpace) {
		case 0: 
			break; //1 component
		case 1: break; //3 components
		case 2: break;//4 components
		default:			
			System.out.println(RM.getString(R_output.ERR_MSG_COLOR_COMPONENTS));			
	}
	
   
   if(igif.indexed) {
		
		// so write the color map
		// generate color map reference and write the object information
		igif.colorMapOffset = pdfGetOffset();
		((JpdfXref)vxref.elementAt(igif.colorMapObjectId)).entry = padLeft(String.valueOf(igif.colorMapOffset), 10, "0") + " 00000 n ";
		tempstr = String.valueOf(igif.colorMapObjectId) + " 0 obj" + "\n";
		tempstr += "<< ";
		tempstr += "/Filter [ /FlateDecode ] ";
		if (!(igif.components == 1 || igif.components == 3 )) {
			System.out.println(RM.getString(R_output.ERR_MSG_BOGUS_INDEXED_COLORSPACE));		
		}
		igif.bitPixel = 256; // make it 256
		
		PDFDataSourceFromBuf(src1, igif.colorMap, igif.bitPixel * 3);
		pdfWriteFile(tempstr);
		PDFFlateEncode(src1);
		tempstr = "endobj\n";
		pdfWriteFile(tempstr);
	 }
     
	igif.imageOffset = pdfGetOffset();
	((JpdfXref)vxref.elementAt(igif.imageObjectId)).entry = padLeft(String.valueOf(igif.imageOffset), 10, "0") + " 00000 n ";

	tempstr = String.valueOf(igif.imageObjectId) + " 0 obj" + "\n";
	tempstr += " << ";
	tempstr += "/Type /XObject ";
	tempstr += "/Subtype /Image ";
	tempstr += "/Name " + igif.name + " ";
	tempstr += "/Width " + String.valueOf(igif.width) + " ";
	tempstr += "/Height " + String.valueOf(igif.height) + " ";

	tempstr += "/BitsPerComponent " + String.valueOf(igif.bpc) + " ";

	tempstr += "/ColorSpace ";

	if (igif.indexed) {
		tempstr += "[ /Indexed /" + ((igif.components != 3) && (!(igif.indexed)) ? pdfColorSpaceNames[0] : pdfColorSpaceNames[1]) + " " + String.valueOf(igif.bitPixel - 1) + " " + String.valueOf(igif.colorMapObjectId) + " 0 R ]";
	}
	else {
		tempstr += "/" + ((pdfColorSpaceNames[igif.colorSpace]));
	}
	pdfWriteFile(tempstr);
	tempstr = " /Filter [";
	tempstr += " /FlateDecode";
	
	if (igif.compression != 0)
	{
		tempstr += " /" + pdfFilterNames[igif.compression];
	}
	tempstr += " ]";
	pdfWriteFile(tempstr);
	if (igif.compression == 1)
		pdfWriteFile(" /DecodeParms [ null << /EarlyChange 0 >> ]\n");
	// write the actual image data
	PDFFlateEncode(igif.src);		
	tempstr = "endobj\n";
	pdfWriteFile(tempstr);
	try{
	   if(igif.fp != null)
		igif.fp.close();
	   else igif.bimage = null;	
	}catch(Exception e){ e.printStackTrace(); }
}

private void PDFDataSourceFromBuf(PDFDataSource src1, byte[] buffer, int len) {
	src1.sInit = null;
	src1.sFill = "PDFDataSourceBufFill";
	src1.sTerminate = null;
	src1.buffer = buffer;
	src1.bufferLength = len;
	src1.bytesAvailable = 0;
	src1.nextByte = -1;
}

public void PDFDataSourceGIFInit(PDFDataSource src1) {
	    ImageGIF image = (ImageGIF) src1.privateData;
	    
	    src1.bufferLength = image.width * image.height + 1;
	    src1.buffer = new byte[src1.bufferLength]; 
	  
	    src1.bytesAvailable = 0;
      	    src1.nextByte = -1;
	    
	    if (!image.useGlobalColorMap) {
		readColorMap(image.bitPixel);
	    }
}

public boolean PDFDataSourceGIFFill(PDFDataSource src1) {

	if (src1.nextByte != -1) return false;			
	ImageGIF image = null;
	image = (ImageGIF) src1.privateData;
	src1.nextByte = 0;
	src1.bytesAvailable = src1.bufferLength;
	ReadImage(image, src1, false);
	return true;
}

public void PDFDataSourceGIFTerminate(PDFDataSource src1) {
	src1.buffer = null;
}

public boolean PDFDataSourceBufFill( PDFDataSource src) {
	if (src.nextByte == -1 ) {
		src.nextByte = 0;
		src.bytesAvailable = src.bufferLength;
		return true;
	}
	return false;
}

	/**
	 * This function compresses data specified via a sInit()/sFill()/sTerminate()
	 * data source set.  The data is compressed with Flate encoding (i.e. ZLIB)
	 * and written out as a stream, preceded by its /Length entry.
	 * @param dataSource PDFDataSource object naming the procedures used to initialize,
	 * fill and terminate the data source.  The procedures are looked up by name in OD_PDF.
	 */
	private void PDFFlateEncode(PDFDataSource dataSource)
	{
		// Always call the init function
		if(dataSource.sInit!=null)
			this.invokeMethod(dataSource, dataSource.sInit);

		int cnt = 0;
		boolean b;
		DeflaterOutputStream dos = null;
		ByteArrayOutputStream bosOutputBuffer = null;
		try
		{
			while(true)
			{
				cnt++;
				if (dataSource.sFill.equals("PDFDataSourceBufFill")) {
					b = this.PDFDataSourceBufFill(dataSource);
					if (!b) {
						break;
					}
				}
				else if (dataSource.sFill.equals("PDFDataSourceGIFFill")) {
					b = this.PDFDataSourceGIFFill(dataSource);
					if (!b) {
						break;
					}
				}
				else {
					b = (
                	((Boolean)this.invokeMethod(dataSource, dataSource.sFill)).booleanValue());
					if (!b)
					{
					   break;
					}
				}
				
				if(cnt == 1)
				{
					 bosOutputBuffer = new ByteArrayOutputStream(bufferSize);
			         dos = new DeflaterOutputStream(bosOutputBuffer);
				}
				dos.write(dataSource.buffer,dataSource.nextByte,dataSource.bytesAvailable);
			}
		}
		catch(IOException ioe)
		{ ioe.printStackTrace();  }

        try
        {
        	dos.flush();
        	dos.close();
        	//  Add the /Length field to the dictionary
			String tempstr = " /Length ".concat(String.valueOf(String.valueOf(bosOutputBuffer.size()+1)));
			tempstr = String.valueOf(new StringBuffer(String.valueOf(tempstr)).append(" >> ").append("\n"));
			tempstr = String.valueOf(new StringBuffer(String.valueOf(tempstr)).append("stream").append("\r\n"));
			
			pdfWriteFile(tempstr);
			pdfWriteFile(bosOutputBuffer.toByteArray());
			if(baosBuffer.size() > bufferSize)
				pdfFlushBuffer();
		}
		catch(IOException ioe)
		{ ioe.printStackTrace();  }

		if(dataSource.sTerminate!=null)
			this.invokeMethod(dataSource, dataSource.sTerminate);
		pdfWriteFile("\n");

		pdfWriteFile("endstream\n");
	}

	/**
	 * Utility function used to invoke a source data procedure by name.  It invokes
	 * the methods named in the sInit, sFill, or sTerminate fields of the PDFDataSource object.
	 * @param dataSource Data source passed to the procedure
	 * @param methodName Name of the procedure to invoke
	 * @return Some methods return something, some might return null.
	 */
	private Object invokeMethod(PDFDataSource dataSource, String methodName)
	{
	   Method method;
	   Object retval=null;

	   try
	   {
	      Object[] args = {dataSource};
	      Class[] paramTypes = {PDFDataSource.class};

	      method = this.getClass().getMethod(methodName,paramTypes);
	      retval = method.invoke(this, args);
	    }
		catch (InvocationTargetException ex)
		{
	        System.out.println( MessageFormat.format(RM.getString(R_output.ERR_MSG_METHOD_EXECUTION), methodName));
			ex.printStackTrace();
	    }
		catch(Exception e)
		{
			e.printStackTrace();
		}
	   return retval;
	}

	public void ReadImage(ImageGIF image, PDFDataSource dataSource,boolean ignore)
	{

	int c = 0, xpos = 0, ypos = 0, pass = 0, dest = 0, v = -1;

		try {
			if(image.fp!=null)
			c = image.fp.readUnsignedByte();  /* Minimum code Size */
			else{
				c = uByte(image.bimage[imIndex]);
				imIndex++;
				}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}


		if( (v = LWZReadByte( image, true, c )) < 0)
		{
			System.out.println(RM.getString(R_output.ERR_MSG_ERROR_READING_IMAGE));
			return;
		}

		if(ignore)
		{
			while( (v = LWZReadByte( image, false, c )) >= 0);
			return;
		}

		dest = 0;
		bBreak = true;
		while( (v = LWZReadByte( image, false, c )) >= 0 )
		{
			// store the decoded pixel at its place in the image buffer
			if (dest < 0 || dest >= dataSource.buffer.length)
				break;
			dataSource.buffer[dest++] = (byte)v;
			xpos++;

			if (xpos == image.width) //*** test if end of row was reached
			{
				//*** next row
				xpos = 0;
				if ( !image.interlace )
					ypos++;
				else
				{
					switch(pass)
					{
						case 0:
						case 1: ypos += 8;
								break;
						case 2: ypos += 4;
								break;
						case 3: ypos += 2;
								break;
					}
                    //         *** check if it's time to go to next pass
                    if( ypos >= image.height )
					{
						boolean bFini = false;
						pass++;
						switch( pass )
						{
							case 1:
									ypos = 4;
									break;
							case 2:
									ypos = 2;
									break;
							case 3:
									ypos = 1;
									break;
							default: bFini = true;
									break;
						}

						if(bFini) //***when here then there are no
								//*** more rows on 4th interlaced pass
							break; //*** exit the Decoder
					}
				}
				dest = ypos * image.width; //*** adjust for next row
			}

			if(ypos >= image.height) //*** all rows filled
				break;
		}

		// report data left after the last row
		if( (v = LWZReadByte( image, false, c )) >= 0 )
			System.out.println(RM.getString(R_output.ERR_MSG_TOO_MUCH_IP_DATA));

		return;     /* done decoding image */
	}

	private int LWZReadByte(ImageGIF img, boolean flag, int input_code_size)
	{
		int code, incode, i = -1;

		if (flag)			/* Initialize the Decoder */
		{			
			if (input_code_size < 0 || input_code_size > 11)
				return -1;
			set_code_size = input_code_size;			
			code_size = set_code_size+1;			
			clear_code = 1 << set_code_size ;			
			end_code = clear_code + 1;			
			max_code_size = 2*clear_code;			
			max_code = clear_code+2;						
			GetCode (img, 0, true);						
			fresh = true;
			for (i = 0; i < clear_code; i++)			
			{    
				table[0][i] = 0;				
				table[1][i] = i;
			}
			for (; i < 4096; i++)
				table[0][i] = table[1][0] = 0;
			sp = 0;
			return 0;
		}  /*Initialization*/

		if (fresh)
		{
			fresh = false;
			do
			{
				firstcode = oldcode = GetCode (img, code_size, false);
			}
			while (firstcode == clear_code);  
			return firstcode;
		}

		if (sp > 0)
			return stack[--sp];

		while ((code = GetCode (img, code_size, false)) >= 0)
		{
			if (code == clear_code)
			{
				for (i = 0; i < clear_code; ++i)
				{
					table[0][i] = 0;
					table[1][i] = i;
				}
				for (; i < 4096; ++i)
					table[0][i] = table[1][i] = 0;
				code_size = set_code_size+1;
				max_code_size = 2*clear_code;
				max_code = clear_code+2;
				sp = 0;
				firstcode = oldcode = GetCode (img, code_size, false);
				return (firstcode);
			}
			else
				if (code == end_code)     /* end of this data block */
				{
					if (zeroDataBlock)		/* if no next block ?*/
						return -2;

					byte[] buf = null;
					while ((buf = GetDataBlock (img)) != null)
					{
						if (buf.length <= 0)  /* find end of the next block */
							break;
					}
					return -2;
				}

			incode = code;  /* get String pointer from code */

			if (code >= max_code)
			{
				stack[sp++] = firstcode;
				code = oldcode;
			}

			while (code >= clear_code)
			{
				if (sp >= stack.length - 1)
					return -2;
				stack[sp++] = table[1][code];
				if (code == table[0][code])
				{
					System.out.println(RM.getString(R_output.ERR_MSG_CIRC_TABLE_ENTRY));
					return -2;
				}

				code = table[0][code];
			}

			firstcode = table[1][code];
			stack[sp++] = firstcode;

			if ((code = max_code) < 4096)
			{
				table[0][code] = oldcode;
				table[1][code] = firstcode;
				++max_code;
				if ((max_code >= max_code_size)&&(max_code_size < 4096))
				{
					max_code_size *= 2;
					++code_size;
				}
			}

			oldcode = incode;

			if (sp > 0)  /* return the one byte from the stack */
			{
				return stack[--sp];
			}
		}
		return(code);
	}

	private int GetCode(ImageGIF img, int codeSize, boolean flag)
	{
		int bFirst, bSecond, ret, i, j;

		if (flag)   /* initialize: */  //*** anticipate starting a new block !
		{
			curbit = 0;
			lastbit = 0;
			done = false;   //***still working on current block
			return 0;
		}

		//*** out of bits of information in this block?
		if (curbit+code_size >= lastbit)
		{
			if (done)       //*** is this the end of the image?
			{
				if (curbit >= lastbit)
					System.out.println(RM.getString(R_output.ERR_MSG_RAN_OFF_END));

				return -1;
			}
			
			buf = GetDataBlock(img, 2);
			int count = buf.length - 2;
			if (count == 0)
			{        //*** Are there more blocks with info ?
				done = true;
				return -1;
			}

			//*** take last 2 pieces of data from previous buf
			if (lastTwo != null)
			{
				buf[0] = lastTwo[0];
				buf[1] = lastTwo[1];
			}
			else
			{
				buf[0] = 0;
				buf[1] = 0;
				lastTwo = new byte[2];
			}

			//*** keep the last two bytes of this buf for the next read
			lastTwo[0] = buf[count];
			lastTwo[1] = buf[count+1];

			last_byte = 2 + count;
			curbit = (curbit - lastbit) + (8*2);  //*** curbit is now real relative to
													//***    beginning of THIS buf.
			lastbit = (2+count) * 8;              //*** lastbit is now real relative
													//***    to beginning of THIS buf
		}
		
			
		ret = 0;
		for (i = curbit, j = 0; j < code_size; ++i, ++j)
		{
			bFirst = buf[i/8];
			bSecond = (1 << (i % 8));
			ret |= (( (bFirst) & (bSecond)) != 0 ) ? ((1)<< j) : 0;
		}

		curbit += code_size;
		return ret;
	}

	public void PDFCloseImage(ImageGIF image)
	{
		try
		{
			image.fp.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void pdfDataSourceJPEGInit(PDFDataSource dataSource) throws Exception
	{
		ImageGIF image = (ImageGIF) dataSource.privateData;
		dataSource.nextByte = -1;
		long wanted = (long) image.width * (long) image.height + 1;
		long remaining = (image.fp != null)
			? image.fp.length() - image.startpos
			: image.bimage.length - image.startpos;
		dataSource.bufferLength = (int) Math.min(wanted, Math.max(remaining, 0));
		dataSource.buffer = new byte[dataSource.bufferLength];
		// position at the start of the image data
		if (image.fp != null)
			image.fp.seek(image.startpos);
		else
			imIndex = (int) image.startpos;
	}

	public boolean pdfDataSourceJPEGFill(PDFDataSource dataSource) throws Exception
	{
		ImageGIF image = null;
		// the data is delivered in a single fill
		if (dataSource.nextByte != -1)
			return false;

		image = (ImageGIF) dataSource.privateData;
		dataSource.nextByte = 0;
		if (image.fp != null)
		{
			dataSource.bytesAvailable = image.fp.read(dataSource.buffer);
		}
		else
		{
			dataSource.bytesAvailable = image.bimage.length - imIndex;
			if (dataSource.buffer.length < dataSource.bytesAvailable)
				dataSource.buffer = new byte[dataSource.bytesAvailable];
			System.arraycopy(image.bimage, imIndex, dataSource.buffer, 0, dataSource.bytesAvailable);
			imIndex += dataSource.bytesAvailable;
		}
		if (dataSource.bytesAvailable == -1)
			return false;
		return true;
	}

	public void pdfDataSourceJPEGTerminate(PDFDataSource dataSource)
	{
		dataSource.buffer = null;
	}


	//***********************************************************
	public int get2Bytes(RandomAccessFile fp)throws Exception
	{
		return (fp.readUnsignedByte()<<8) + fp.read();
	}
	public int get2Bytes()throws Exception
	{
		int ret = uByte(igif.bimage[imIndex]);imIndex++;
		ret = (ret<<8) + uByte(igif.bimage[imIndex]);imIndex++;
		return 	ret;
	}
	//***********************************************************
	/**
	 * Returns the next marker or rst or 256 if at the end of the file.
	 */
	 public int pdfNextJPEGMarker(RandomAccessFile fp) throws Exception
	 {
		int c = 0;
		int nbytes = 0;
		long currPos = fp.getFilePointer();
		try
		{
			fp.readByte();
		} catch (EOFException ex) {  return 256; }
		fp.seek(currPos);

		while (true)
		{
			nbytes++;
			c = fp.readUnsignedByte();

			if (c == 255)
			{
				do
				{
					c = fp.readUnsignedByte();

				} while (c == 255);

				if (c != 0)
					return c;
			}
		}
	}

	public int pdfNextJPEGMarker() throws Exception
	 {
		int c = 0;
		int nbytes = 0;
		if( imIndex == igif.bimage.length)
			return 256;

		while (true)
		{
			nbytes++;
			c = uByte(igif.bimage[imIndex]);imIndex++;
			if (c == 255)
			{
				do
				{
					c = uByte(igif.bimage[imIndex]);imIndex++;

				} while (c == 255);

				if (c != 0)
					return c;
			}
		}
	}


	 /* open a jpeg image held in memory */
	public boolean PDFOpenJPEG(byte[] data) throws Exception
	{
		igif = new ImageGIF();
		int b = -1;
		int c = -1;
		int unit = -1;
		long i = -1,	/* Loop index */
			length = -1;

		String appstring = new String();

		boolean SOF_done = false;

		if (igif == null)
			return (false);

		igif.bimage = data;
		imIndex = 0;
		
		igif.compression = 4; //*** set compression type = DCT
		igif.adobe = false;
		igif.dpi = 0;
		igif.indexed=false;

		igif.src.sInit = "pdfDataSourceJPEGInit";
		igif.src.sFill = "pdfDataSourceJPEGFill";
		igif.src.sTerminate = "pdfDataSourceJPEGTerminate";
		igif.src.privateData = igif;
		 //***search for the (required) Start Of Image marker
		while ( true )
		{
            do
            {
				c = uByte(igif.bimage[imIndex]);imIndex++; // get (potential) marker data           
			}
            while( (imIndex < igif.bimage.length) && (c != 0xff) );
			do
			{
				c = uByte(igif.bimage[imIndex]);imIndex++;   // absorb padding
            }
			while (c == 0xff);

            igif.startpos = imIndex;       

			if( igif.startpos < 0)
			{
				igif = null;
				return(false);
			}

			igif.startpos-=2;            // *** Save the offset of the marker.
            if (c == 0xd8)           // *** found the SOI marker!

			{
                imIndex = (int)igif.startpos;
                break;                // start processing
			}

            if( imIndex >= igif.bimage.length)       // *** check if end of data reached
                break;
		}
        if ((igif.startpos <= 768)&&(imIndex != igif.bimage.length))
		{
			//*** is this marker a Start Of Frame marker?
			//*** if not then keep skipping past markers till we find one
			while ((!SOF_done) && ((c=pdfNextJPEGMarker()) != 0xD9))
			{
				switch(c)
				{
				// RST markers don't have length. just ignore them
				case 0x01: case 0xD0: case 0xD1: case 0xD2: case 0xD3:
				case 0xD4: case 0xD5: case 0xD6: case 0xD7: case 0xD8:
				case 0xD9:
					// do nothing
					break;

				// These markers are not supported
				case 0xC3: case 0xC5: case 0xC6: case 0xC7: case 0xC9:
				case 0xCA: case 0xCB: case 0xCD: case 0xCE: case 0xCF:
					igif = null;
					return( false );

				// APP marker - some use it for resolution and we want this
				case 0xE0: // JFIF marker
					length = get2Bytes();
					for( i = 0; i < (length - 2); i++)
					{
						b = uByte(igif.bimage[imIndex]);imIndex++;
						if (i < 0xff)
							appstring = String.valueOf(appstring).concat(String.valueOf(String.valueOf((char)b)));
					}

					if( (length >= 14) && ( ! "JFIF".equalsIgnoreCase(appstring.substring( 0, 4 ))))
					{
						unit = appstring.charAt(7);
					}

					igif.dpi = ((appstring.charAt(8))<<8) +
										(appstring.charAt(9));

					if( igif.dpi == 0 )
						break;

					switch( unit )
					{
					case 0:
						igif.dpi = 0;
						break;

					case 1:
						break;

					case 2:
						igif.dpi *= 2.54;
						break;

					default:
						igif.dpi = 0;
					}
					break;

				case 0xEE: // Adobe APP14 marker
					length = get2Bytes();
					for( i = 0; i < (length - 2); i++  )
					{
						b = uByte(igif.bimage[imIndex]);imIndex++;
						if (i < 0xff)
						{
							if (i == appstring.length())
								appstring = String.valueOf(appstring).concat(String.valueOf(b));
							else
								appstring = 
									setCharAt(appstring, b, i);
						}
					}

					if( (length >= 12 ) && "Adobe".equalsIgnoreCase(appstring.substring( 0, 5 )))
					{
						igif.adobe = true;
					}
					break;

				case 0xC0: // Start of frame... capture height and width
				case 0xC1: // Extended sequential or baseline We support
				case 0xC2: // Progressive
				{
					length = get2Bytes();
					igif.bpc = uByte(igif.bimage[imIndex]);imIndex++;
					igif.height = get2Bytes();
					igif.width = get2Bytes();
					igif.components = uByte(igif.bimage[imIndex]);imIndex++;
					SOF_done = true;
				}
				break;

				case 0x100: // end of data reached
					igif = null;
					return( false );

				default: // anything else just get the length and skip it
					length = get2Bytes();
					length -= 2;
					while( length > 0 )
					{
						imIndex++;
						length--;
					}
					break;
				}//end switch
			}//end while
			if( (igif.height <= 0) || (igif.width <= 0) || (igif.components <= 0)  ) // Looks like we didn't get a SOF marker
			{
				igif = null;
				return( false );
			}

			if( igif.bpc != 8 )    // only support 8bpc
			{
				igif = null;
				return( false );
			}

			switch( igif.components )
			{
			case 3:
				igif.colorSpace = 1; // RGB
				break;

			case 1:
				igif.colorSpace = 0; // gray
				break;

			case 4:
				igif.colorSpace = 2; // CMYK
				break;

			default:
				igif = null;
				return( false );
			}//end switch
			return(true);
		}
		igif = null;
		return(false);
	}//end method
	

    /* open a jpeg file */
	public boolean PDFOpenJPEG(String fileName) throws Exception
	{
		igif = new ImageGIF();
		int b = -1;
		int c = -1;
		int unit = -1;
		long i = -1,	/* Loop index */
			length = -1;

		String appstring = new String();
		RandomAccessFile fp;

		boolean SOF_done = false;

		if (igif == null)
			return (false);

		try {
			fp = new RandomAccessFile(fileName,"r");
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return(false); //***File not found
		}
		igif.fp = fp;

		igif.compression = 4; //*** set compression type = DCT
		igif.adobe = false;
		igif.dpi = 0;
		igif.indexed=false;

		igif.src.sInit =  "pdfDataSourceJPEGInit";
		igif.src.sFill =  "pdfDataSourceJPEGFill";
		igif.src.sTerminate =  "pdfDataSourceJPEGTerminate";
		igif.src.privateData = igif;

		 //***search for the (required) Start Of Image marker
		try
		{
			do
			{
				try
				{
					do
					{
						c = fp.readUnsignedByte(); // get (potential) marker data
					}
					while (c != 255);
				}
				catch (EOFException eofe)
				{
					// end of file: the next read ends the search
				}

				do
				{
					c = fp.readUnsignedByte();      // absorb padding
				}
				while (c == 255);

				igif.startpos = fp.getFilePointer();
				if( igif.startpos < 0)
				{
					fp.close();
					igif = null;
					return( false );
				}

				igif.startpos-=2;            // *** Save the offset of the marker.
			}
			while (c != 216);

			// *** found the SOI marker: put back 2 bytes
			fp.seek(igif.startpos);
		}
		catch (EOFException eofe)
		{
			// no SOI marker before the end of the file
		}

        if( igif.startpos > 768)
		{
			fp.close();
			igif = null;
			return( false );
		}

		long currPos = fp.getFilePointer();
		try
		{
			fp.readByte();
		} catch (EOFException ex) {  fp.close(); igif=null; return false; }
		fp.seek(currPos);

	//*** is this marker a Start Of Frame marker?
	//*** if not then keep skipping past markers till we find one
		while ((!SOF_done) && ((c=pdfNextJPEGMarker(fp)) != 0xD9))
		{
			switch(c)
			{
			// RST markers don't have length. just ignore them
			case 0x01: case 0xD0: case 0xD1: case 0xD2: case 0xD3:
			case 0xD4: case 0xD5: case 0xD6: case 0xD7: case 0xD8:
			case 0xD9:
				// do nothing
				break;

			// These markers are not supported
			case 0xC2: case 0xC3: case 0xC5: case 0xC6: case 0xC7:
			case 0xC9: case 0xCA: case 0xCB: case 0xCD: case 0xCE: case 0xCF:
				fp.close();
				igif = null;
				return( false );

			// APP marker - some use it for resolution and we want this
			case 0xE0: // JFIF marker
				length = get2Bytes(fp);
				for( i = 0; i < (length - 2); i++)
				{
					b = fp.readUnsignedByte();
					if (i < 0xff)
						appstring = String.valueOf(appstring).concat(String.valueOf(String.valueOf((char)b)));
				}

				if( (length >= 14) && ( ! "JFIF".equalsIgnoreCase(appstring.substring( 0, 4 ))))
				{
					unit = appstring.charAt(7);
				}

				igif.dpi = ((appstring.charAt(8))<<8) +
									(appstring.charAt(9));

				if( igif.dpi == 0 )
					break;

				switch( unit )
				{
				case 0:
					igif.dpi = 0;
					break;

				case 1:
					break;

				case 2:
					igif.dpi *= 2.54;
					break;

				default:
					igif.dpi = 0;
				}
				break;

			case 0xEE: // Adobe APP14 marker
				length = get2Bytes(fp);
				for( i = 0; i < (length - 2); i++  )
				{
					b = fp.readUnsignedByte();
					if (i < 0xff)
					{
						if (i == appstring.length())
									{
										appstring = String.valueOf(appstring).concat(String.valueOf(b));
									}
									else
									{
									appstring = setCharAt(appstring, b, i);
									}
					}
				}

				if( (length >= 12 ) && "Adobe".equalsIgnoreCase(appstring.substring( 0, 5 )))
				{
					igif.adobe = true;
				}
				break;

			case 0xC0: // Start of frame... capture height and width
			case 0xC1: // Extended sequential or baseline We support

			{
                length = get2Bytes(fp);

				igif.bpc = fp.readUnsignedByte();
				igif.height = get2Bytes(fp);
				igif.width = get2Bytes(fp);
                igif.components = fp.readUnsignedByte();
				SOF_done = true;
			}
			break;

			case 0x100: // end of file reached
				fp.close();
				igif = null;
				return( false );

			default: // anything else just get the length and skip it
				length = get2Bytes(fp);
				length -= 2;
				while( length > 0 )
				{
					fp.read();
					length--;
				}
				break;
			}//end switch
		}//end while
		if( (igif.height <= 0) || (igif.width <= 0) || (igif.components <= 0)  ) // Looks like we didn't get a SOF marker
		{
			fp.close();
			igif = null;
			return( false );
		}

		if( igif.bpc != 8 )    // only support 8bpc
		{
			fp.close();
			igif = null;
			return( false );
		}

		switch( igif.components ) {
		case 3:
			igif.colorSpace = 1; // RGB
			break;

		case 1:
			igif.colorSpace = 0; // gray
			break;

		case 4:
			igif.colorSpace = 2; // CMYK
			break;

		default:
			fp.close(); //*** close file
			igif = null;
			return( false );
			}//end switch
		return(true);
	}//end method

String setCharAt(String text, int value, long pos)
{
	int p = (int) pos;
	StringBuffer temp = new StringBuffer(text.substring(0,p));
			temp.append(String.valueOf((char)value));
			temp.append(text.substring(p+1));

	return temp.toString();
}

	/**
	 * Convert a Bounds to a Rectangle.  Truncate the values
	 */
	private Rectangle boundsToRect( Bounds b )
	{
		Rectangle r = new Rectangle( (int) b.x,
				(int) b.y,
				(int) b.width,
				(int) b.height );
		return( r );
	}

	/**
	 * Convert a Bounds to a Rectangle. Round the values
	 */
	private Rectangle boundsToRect( Bounds b, boolean toRound )
	{
		Rectangle r = new Rectangle();
		r.x = (int) Math.round( b.x );
		r.y = (int) Math.round( b.y );
		r.width = (int) Math.round( b.width );
		r.height = (int) Math.round( b.height );
		return( r );
	}
   
}
