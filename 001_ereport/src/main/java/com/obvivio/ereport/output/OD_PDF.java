package com.obvivio.ereport.output;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.FullTree;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Writes PDF output: object offsets go into the xref list, and each page's drawing goes into one
 * or more content streams.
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

	Hashtable htOtherFont = new Hashtable();
	/**
	 * Ids for other fonts continue after the 14 base fonts.
	 */
	int lastFontId = pdfBase14Fonts.length;
	FontExt currentFont = null;
	static String sFontMapFileName = null;
	static boolean bFileRead = false;
	private boolean fontsUsedInPage = false;
	private double currentFontSize = 12;

	//Object Properties
	private RandomAccessFile fp = null;
	private OutputStream ostream = null;
	private Writer writer = null;
	private long lNoOfBytesWritten = 0;
	private short outputdevice = 0;
	private ByteArrayOutputStream baosBuffer = null;
	private int bufferSize = 200;

	private Vector vpages = null;
	private long generation = 0;
	private String catalogOffset = null;
	JmediaBox pageSize = null;

	private Bounds pageMargins = new Bounds();

	private long xrefOffset = 0;
	//Line Properties.
	private int linestyle = 0;
	private int linepattern = 0;
	private int linewidth = 1;

	//The JpdfInfo object.
	private JpdfInfo info = null;
	//The lastObjectId.
	private int lastObjectId = 3;
	private boolean pageopen = false;

	FullTree ft = null;
	TOCElement jpr = new TOCElement();
	private int noOfOutlines = 0;

	private Vector vusedimages = null;
	private boolean IMAGE_B = false;
	private boolean IMAGE_C = false;
	private boolean IMAGE_I = false;

	private Vector vxref = null;
	private int contentObjectId = -1;
	private int contentlenObjectId = -1;
	private int lengthOfContents = 0;
	private static final String PDF_VERSION = "PDF-1.4";
	private static final String infoObjectId = "1";
	private static final String catalogObjectId = "3";
	private static final String pagesObjectId = "2";
	private static final String CRLF = "\r\n";
	private static final String LF = "\n";
	private static final String CR = "\r";

	private int MAX_BUFFER;

	private static final int PDF_OD_NONE = 0;
	private static final int PDF_OD_FILE = 1;
	private static final int PDF_OD_OUTPUTSTREAM = 2;
	private static final int PDF_OD_WRITER = 3;
	private Vector vContentNo = null;

	private int lastImageNo = -1;
	private ImageGIF igif = null;

	private long contentStartOffset = 0;

	public static final int INTERLACE = 64;
	public static final int LOCALCOLORMAP = 128;
	public static final int MAX_LWZ_BITS = 12;

	//Compression filters
	public static final int NONE = 0;
	public static final int LZW = 1;
	public static final int RUNLENGTH = 2;
	public static final int CCITT = 3;
	public static final int DCT = 4;
	public static final int FLATE = 5;
	public static final int COMPRESSION_COUNT = 6;

	//Color spaces
	public static final int DEVICEGRAY = 0;
	public static final int DEVICERGB = 1;
	public static final int DEVICECMYK = 2;
	public static final int CALGRAY = 3;
	public static final int CALRGB = 4;
	public static final int LAB = 5;
	public static final int INDEXED = 6;
	public static final int PATTERN = 7;
	public static final int SEPARATION = 8;
	public static final int COLORSPACE_COUNT = 9;

	DecimalFormat df = new DecimalFormat("#0.###");
	/**
	 * Indexed by the color space constants above, so the order must match them.
	 */
	String[] pdfColorSpaceNames = {"DeviceGray", "DeviceRGB", "DeviceCMYK", "CalGray", "CalRGB", "Lab", "Indexed",
			"Pattern", "Separation"};
	/**
	 * Indexed by the compression constants. NONE maps to an empty name.
	 */
	String[] pdfFilterNames = {"", "LZWDecode", "RunLengthDecode", "CCITTFaxDecode", "DCTDecode", "FlateDecode"};
	int imIndex = -1;
	private int defaultMagnification = 0;
	private int zoomPercent = 100;
	private boolean bShowURL = true;
	private String[] pdfActions = {"/Fit", "/FitH", "/FitV"};
	Vector vAnnots = null;
	boolean imageHasDoubleBorder = false;

	//Wallpaper properties
	int iWallPaperPatternObjectID = -1;
	boolean bTiledWallPaper = false;
	double dWallPaperImageHeight = -1.0;
	double dWallPaperImageWidth = -1.0;
	String sWallPaperImageID = "";
	String sWallPaperImageObjNum = "";
	String sWallPaperImageBorC = "";
	Node nPrev = null;
	private FileOutputStream fos = null;

	//GIF/LZW decoding state
	boolean zeroDataBlock = false;
	boolean bBreak = false;
	boolean fresh = false;
	int code_size;
	int set_code_size;
	int max_code;
	int max_code_size;
	int firstcode;
	int oldcode;
	int clear_code;
	int end_code;
	/**
	 * LZW codes are at most 12 bits wide (MAX_LWZ_BITS), so each table row holds 4096 entries. The
	 * stack is twice that size.
	 */
	int[][] table = new int[2][4096];
	int[] stack = new int[8192];
	int sp = 0;
	int curbit = -1;
	int lastbit = -1;
	int last_byte = 0;
	boolean done = false;
	byte[] lastTwo = null;
	byte[] buf = null;
	int APP_MAX;
	int BOGUS_LENGTH;
	int ASPECT_RATIO;
	int DOTS_PER_INCH;
	int DOTS_PER_CM;

	// Class Constructor
	OD_PDF() {
		vpages = new Vector();
		vxref = new Vector();
		noOfOutlines = 0;
		// Pages default to A4 until ACJ535 changes the size.
		pageSize = new JmediaBox(PageSize.A4);
		baosBuffer = new ByteArrayOutputStream(bufferSize);
		vContentNo = new Vector();
		vAnnots = new Vector();
	}

	//Set the Page Size in Points
	void ACJ535(long width, long height) {
		pageSize.setSize(width, height);
	}

	//Close the current content stream, write a link annotation with its URI action
	//and open a new content stream.
	void pdfInsertHyperLink(String url, Bounds bn) {
		long contentEndOffset = ACJ515() ;
		pdfWriteFile( "endstream" );
		pdfWriteFile( LF );
		//Write Content Obj
		pdfWriteFile( "endobj" );
		pdfWriteFile( LF );
		if( contentlenObjectId >= 0 )
		{
			((JpdfXref)vxref.elementAt(contentlenObjectId)).ACJ800 = String.valueOf( ACJ470(String.valueOf( ACJ515() ), 10, "0") ).concat(" 00000 n ");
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
		// Converts a top-left rectangle into the PDF /Rect corners [llx lly urx ury]. For example,
		// with page height 842 and bounds x 10, y 100, w 50, h 20, the result is [10 722 60 742].
		Rectangle r = boundsToRect( bn ) ;
		r.y = ((int)pageSize.getHeight() - r.y) - r.height ;
		r.height = r.y + r.height ;
		r.width = r.x + r.width ;
		lastObjectId++ ;
		vxref.addElement( new JpdfXref( lastObjectId, String.valueOf( ACJ470(String.valueOf(ACJ515()), 10, "0") ).concat( " 00000 n " ) ) ) ;
		// The annotation id is collected so the page can list it in its annotations.
		vAnnots.addElement(new Integer(lastObjectId)) ;
		pdfWriteFile( String.valueOf( String.valueOf(lastObjectId) ) .concat( " 0 obj " ) );
		pdfWriteFile( "<< " );
		pdfWriteFile( "/Type /Annot " );
		pdfWriteFile( "/Subtype /Link " );
		pdfWriteFile( new StringBuffer( "/Rect [ " ).append( String.valueOf( r.x ) ).append( " " ).append( String.valueOf( r.y ) ).append( " " ).append( String.valueOf( r.width ) ).append( " " ).append( String.valueOf( r.height ) ).append( " ] " ).toString() );
		pdfWriteFile( "/Border [ 0 0 0 ] " ) ;
		// Reserves the id of the action object that /A refers to. The action must be written next
		// under exactly this id.
		lastObjectId++ ;
		pdfWriteFile( new StringBuffer( "/A " ).append( String.valueOf( lastObjectId ) ).append( " 0 R " ).toString() );
		pdfWriteFile( " >> \n" );
		pdfWriteFile( "endobj\n" );
		vxref.addElement( new JpdfXref( lastObjectId, String.valueOf( ACJ470(String.valueOf(ACJ515()), 10, "0") ).concat( " 00000 n " ) ) );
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
		lastObjectId++;
		contentObjectId = lastObjectId;
		vContentNo.addElement( new Integer(contentObjectId) );
		vxref.addElement( new JpdfXref( contentObjectId, String.valueOf( ACJ470(String.valueOf(ACJ515()), 10, "0") ).concat( " 00000 n " ) ) );
		pdfWriteFile(String.valueOf( contentObjectId ));
		pdfWriteFile(" 0 obj");
		pdfWriteFile(LF);
		pdfWriteFile("<<");
		pdfWriteFile(LF);
		// The length is not known until the stream ends, so /Length points to a separate object
		// that is written when the stream closes.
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

		// The start offset is taken after "stream" and its line feed, so those bytes are not
		// counted in the length.
		contentStartOffset = ACJ515() ;
		vxref.addElement( new JpdfXref( contentlenObjectId ) );
		return ;
	}

	//Begin a Page: reset the per-page state and open the page's content stream
	void ACJ505() {
		if ((pageopen == false) && (outputdevice != PDF_OD_NONE)) {
			for ( int no = 0; no < pdfBase14Fonts.length; no++) {
				pdfBase14Fonts[no].ACJ678(false);
			}
			Enumeration enumOtherFonts = htOtherFont.elements();
			while (enumOtherFonts.hasMoreElements()) {
				pdfUsedFonts cur = (pdfUsedFonts)enumOtherFonts.nextElement();
				cur.ACJ678(false);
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
			vxref.addElement( new JpdfXref( contentObjectId, String.valueOf( ACJ470(String.valueOf(ACJ515()), 10, "0") ).concat( " 00000 n " ) ) );
			vContentNo.addElement( new Integer(contentObjectId) );
			//Write the Content Obj for this page.
			pdfWriteFile( new StringBuffer( String.valueOf( String.valueOf( contentObjectId ) ) ).append( " 0 obj" ).append( LF ).append( "<<" ).append( LF ).append( "/Length " ).toString() );
			//Content Length OBJ
			lastObjectId++;
			contentlenObjectId = lastObjectId;
			pdfWriteFile( new StringBuffer( String.valueOf( String.valueOf( contentlenObjectId ) ) ).append( " 0 R" ).append( LF ).append( " >> " ).append( LF ).append( "stream" ).append( LF ).toString() );
			contentStartOffset = ACJ515();
			vxref.addElement( new JpdfXref( contentlenObjectId ) );
			return;
		}
	}

	//Set the strokecolors
	public void ACJ531(Color c) {
		ACJ531(c.getRed(), c.getGreen(), c.getBlue());
	}

	//Set the fillcolors
	void ACJ529(Color c) {
		ACJ529(c.getRed(), c.getGreen(), c.getBlue());
	}

	//set the width of line
	public void ACJ534(int w) {
		if (pageopen && (w > 0)) {
			linewidth = w;
			pdfWriteFile( new StringBuffer( String.valueOf( Integer.toString( (int)(linewidth) ) ) ).append( " w" ).append( LF ).toString() );
		}
	}

	//Change the Style of line
	void ACJ533(int ls) {
		linestyle = ls;
	}

	//Change the pattern of line used to draw
	public void ACJ532(int lpattern) {
		if (pageopen && (linepattern != lpattern)) {
			linepattern = lpattern;
			pdfWriteFile( new StringBuffer( String.valueOf( pdfGetLinePatternParams(lpattern) ) ).append( LF ).toString() );
		}
	}

	/**
	 * The path is closed with an explicit line back to the first vertex. nV must not exceed either
	 * array's length. An empty array or nV of 0 draws nothing.
	 */
	public void pdfFillPolygon( int[] xV, int[] yV, int nV ) {
		if( xV.length > 0 && yV.length > 0 && nV > 0 ) {
			ACJ520( xV[0], yV[0] );
			for( int i=1; i<nV; i++ ) {
				ACJ518( xV[i], yV[i] );
			}
			ACJ518( xV[0], yV[0] );
			ACJ513( );
		}
	}
	public void pdfDrawPolygon( int[] xV, int[] yV, int nV ) {
		if( xV.length > 0 && yV.length > 0 && nV > 0 ) {
			ACJ520( xV[0], yV[0] );
			for( int i=1; i<nV; i++ ) {
				ACJ518( xV[i], yV[i] );
			}
			ACJ518( xV[0], yV[0] );
			ACJ537( );
		}
	}
	// Get PDF representation of a Color.
	private String pdfGetPDFColor(int pcol) {
		return ACJ241((double)pcol / (double)255, 3);
	}

	//Set the color to be used in Drawing Operations
	void ACJ531(int r, int g, int b) {
		if (pageopen) {
			pdfWriteFile( new StringBuffer( String.valueOf( pdfGetPDFColor(r) ) ).append( " " ).append( pdfGetPDFColor(g) ).append( " " ).append( pdfGetPDFColor(b) ).append( " RG" ).append( LF ).toString() );
		}
	}

	//Set the color to be used in Filling Operations
	void ACJ529(int r, int g, int b) {
		if (pageopen) {
			pdfWriteFile( new StringBuffer( String.valueOf( pdfGetPDFColor(r) ) ).append( " " ).append( pdfGetPDFColor(g) ).append( " " ).append( pdfGetPDFColor(b) ).append( " rg" ).append( LF ).toString() );
		}
	}

	//Draw a Border
	//Border style 4 is drawn with a line width of 3.
	void ACJ510(long sx, long sy, long ex, long ey, int borderStyle,
					Color bordercolor) {
		if (borderStyle == 0) {
			return;
		}
		if (borderStyle == 3 ||
			borderStyle == 4) {
			if (borderStyle == 4) {
				ACJ534(3);
			}
			ACJ533(3);
			ACJ532(0);
			ACJ522();
		} else if (borderStyle == 1) {
			ACJ533(3);
			ACJ532(3);
			ACJ522();
		} else if (borderStyle == 5) {
			ACJ533(3);
			ACJ532(1);
			ACJ522();
		} else if (borderStyle == 6) {
			ACJ533(3);
			ACJ532(2);
			ACJ522();
		} else if (borderStyle == 2 ||
			borderStyle == 7) {
			ACJ533(borderStyle);
			ACJ532(0);
		}
		if( bordercolor != null ) {
			ACJ531( bordercolor );
		}
		ACJ517(sx, sy, ex, ey, true);
		if ( borderStyle != 0 ){
			ACJ537();
		} else {
			ACJ522();
		}
		if (borderStyle == 4) {
			ACJ534(1);
		}
	}

	//Draw a line
	void ACJ517(long sx, long sy, long ex, long ey) {
		ACJ517(sx, sy, ex, ey, false);
	}

	//Draw a line; line styles 2 and 7 add a second parallel line
	void ACJ517(long sx, long sy, long ex, long ey, boolean scaled) {
		if (pageopen) {
			sy = sy + 3;
			ey = ey + 3;
			sy = (long) pageSize.getHeight() -sy;
			ey = (long) pageSize.getHeight() -ey;
			ACJ521(sx, sy);
			ACJ519(ex, ey);
			long ty1 = sy;
			long tx1 = sx;
			long tx2 = ex;
			long ty2 = ey;
			// Style 7 strokes the main line, then draws and strokes a line offset by linewidth+1
			// using pattern 3, and then restores the current pattern.
			if (linestyle == 7) {
				if (sy == ey) {
					ty1 = ty1 +linewidth +1;
					ty2 = ty1;
				} else if (sx == ex) {
					tx1 = tx1 +linewidth +1;
					tx2 = tx1;
				}

				ACJ537();
				pdfWriteFile( LF );
				pdfWriteFile(pdfGetLinePatternParams(3));
				pdfWriteFile( LF );
				ACJ521(tx1, ty1);
				ACJ519(tx2, ty2);
				ACJ537();
				pdfWriteFile( LF );
				pdfWriteFile(pdfGetLinePatternParams(linepattern));
				pdfWriteFile( LF );
			}
			// A further offset line is added but left unstroked for the caller. For style 7 at
			// width 1 on a horizontal line, the lines fall at y, y+2 and y+4. The offset applies
			// only to horizontal or vertical lines. A diagonal line's copy lands on the original.
			if (linestyle == 2 ||
				linestyle == 7) {
				if (sy == ey) {
					ty1 = ty1 +linewidth +1;
					ty2 = ty1;
				} else if (sx == ex) {
					tx1 = tx1 +linewidth +1;
					tx2 = tx1;
				}
				ACJ521(tx1, ty1);
				ACJ519(tx2, ty2);
			}
		}
	}

	//Write a Rectangle
	void ACJ511(long sx, long sy, long width, long height) {
		pdfWriteFile( new StringBuffer( String.valueOf( Long.toString( sx ) ) ).append( " " ).append( Long.toString( sy ) ).append( " " ).append( Long.toString( width ) ).append( " " ).append( Long.toString( height ) ).append( " re" ).append( LF ).toString() );
	}

	//Draw a rectangle; line styles 2 and 7 add inner rectangles
	public void ACJ525(long sx, long sy, long width, long height) {
		if (pageopen) {
			long ey = height;
			sy = (long) pageSize.getHeight() -sy-ey;
			long ex = width;
			ACJ511(sx, sy, ex, ey);
			if (linestyle == 2 ||
				linestyle == 7) {
				// For style 7, the middle rectangle is inset by linewidth+1 on each side, drawn
				// with pattern 3 and stroked.
				if (linestyle == 7) {
					ACJ537();
					pdfWriteFile( pdfGetLinePatternParams(3) );
					pdfWriteFile( LF );
					ACJ511(sx +linewidth +1, sy +linewidth +1,
						ex -linewidth *2 -2, ey -linewidth *2 -2);
					ACJ537();
					pdfWriteFile( pdfGetLinePatternParams(linepattern) );
					pdfWriteFile( LF );
				}
				// Style 2 strokes the outer rectangle, appends a single inner one, and returns.
				if (linestyle == 2) {
					ACJ537();
					ACJ511(sx +linewidth +1, sy +linewidth +1,
						ex -linewidth *2 -2, ey -linewidth *2 -2);
					return;
				}
				// Style 7's innermost rectangle is inset by linewidth+2 and left unstroked. At
				// width 1, this means insets of 2 and 3.
				ACJ511(sx +linewidth +2, sy +linewidth +2,
					ex -linewidth *2 -4, ey -linewidth *2 -4);
			}
		}
	}

	//Move to a position
	void ACJ521(long sx, long sy) {
		if (pageopen) {
			pdfWriteFile( new StringBuffer( String.valueOf( Long.toString( sx ) ) ).append( " " ).append( Long.toString( sy ) ).append( " m" ).append( LF ).toString() );
		}
	}

	//Draw a line
	void ACJ519(long ex, long ey) {
		if (pageopen) {
			pdfWriteFile( new StringBuffer( String.valueOf( Long.toString( ex ) ) ).append( " " ).append( Long.toString( ey ) ).append( " l" ).append( LF ).toString() );
		}
	}

	//Move to a position  with inversion of Y cordinate
	void ACJ520(long sx, long sy) {
		if (pageopen) {
			sy = (long)pageSize.getHeight() -sy;
			pdfWriteFile( new StringBuffer( String.valueOf( Long.toString( sx ) ) ).append( " " ).append( Long.toString( sy ) ).append( " m" ).append( LF ).toString() );
		}
	}

	/**
	 * Uses the English locale so the decimal separator is always '.', as PDF requires. The value
	 * always has three decimals, so 12.5 is written as 12.500.
	 */
	void ACJ520(double sx, double sy) {
		if (pageopen) {
			DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
			DecimalFormat df = new DecimalFormat("0.000", dfs);
			sy = (double)pageSize.getHeight() -sy;
			pdfWriteFile( new StringBuffer( String.valueOf( df.format( sx ) ) ).append( " " ).append( df.format( sy ) ).append( " m" ).append( LF ).toString() );
		}
	}

	//Draw line to a position  with inversion of Y cordinate
	void ACJ518(long ex, long ey) {
		if (pageopen) {
			ey = (long)pageSize.getHeight() -ey;
			pdfWriteFile( new StringBuffer( String.valueOf( Long.toString( ex ) ) ).append( " " ).append( Long.toString( ey ) ).append( " l" ).append( LF ).toString() );
		}
	}

	void ACJ518(double ex, double ey) {
		if (pageopen) {
			DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
			DecimalFormat df = new DecimalFormat("0.000", dfs);
			ey = (double)pageSize.getHeight() -ey;
			pdfWriteFile( new StringBuffer( String.valueOf( df.format( ex ) ) ).append( " " ).append( df.format( ey ) ).append( " l" ).append( LF ).toString() );
		}
	}
}
