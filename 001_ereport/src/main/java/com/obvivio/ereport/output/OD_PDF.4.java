package com.obvivio.ereport.output;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.output.tree.FullTree;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

/**
 * <p> Output format that writes the report output in PDF syntax.</p>
 * <p> It writes pages, content streams, fonts, GIF and JPEG images, annotations and the table
 * of contents.</p> */
public class OD_PDF implements IOutputFormat {
	/**
	 * To store the used fonts other than the base 14 fonts.
	 */
	Hashtable htOtherFont = new Hashtable();

	/**
	 * To represent font existence in the page.
	 */
	private boolean fontsUsedInPage = false;

	/**
	 * Only one of these is used, chosen by outputdevice: 1 for the file, 2 for the stream, 3 for
	 * the writer.
	 */
	private RandomAccessFile fp = null;
	private OutputStream ostream = null;
	private Writer writer = null;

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
	 * Media box of the pages
	 */
	JmediaBox pageSize = null;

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
	 * Numbers are written with at most three decimals and no trailing zeros. For example, 72.0
	 * gives "72" and 0.12345 gives "0.123".
	 */
	DecimalFormat df = new DecimalFormat("#0.###");

	/**
	 * To store Annotation id's.
	 */
	Vector vAnnots = null;

	/**
	 * If adding a double border is needed before drawing the image
	 */
	boolean imageHasDoubleBorder = false;

	/**
	 * The PDF object ID of the wall paper pattern
	 */
	int iWallPaperPatternObjectID = -1;

	/**
	 * Put it to true if tiled wall paper is used
	 */
	boolean bTiledWallPaper = false;

	/**
	 * For producing zipped output
	 */
	private FileOutputStream fos = null;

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
	public void ACJ524( byte[] imageData, double x, double y, double w, double h, int actwidth, int actheight,
			boolean scaleImage, boolean clipImage ) throws Exception {
		// Drawing an image splits the page content. The open content stream is closed and its
		// length object written, then the image objects are written, and a new content stream is
		// opened for the rest of the page. Nothing is drawn while no page is open.
		if ( pageopen ) {
			if ( openGIF( imageData ) ) {
				lastImageNo += 1;
				// Names start at /Im0, since lastImageNo starts at -1.
				igif.name = "/Im".concat( String.valueOf( String.valueOf( lastImageNo ) ) );
				// The entry at each position of vxref must belong to the object whose id equals
				// that position, because vxref.elementAt(contentlenObjectId) looks entries up by
				// id. Every increment of lastObjectId must therefore be followed at once by adding
				// its entry, in the same order.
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
					ACJ526();
				}
				// The end offset is taken before "endstream", so the length counts only the stream
				// data. For example, a start of 1000 and an end of 1250 give a /Length of 250.
				long endpos = ACJ515();
				// write the content definition end
				pdfWriteFile( "endstream" );
				pdfWriteFile( "\n" );
				pdfWriteFile( "endobj" );
				pdfWriteFile( "\n" );
				// file length of the contents
				( ( JpdfXref ) vxref.elementAt( contentlenObjectId ) ).ACJ800 = String
						.valueOf( ACJ470( String.valueOf( ACJ515() ), 10, "0" ) ).concat( " 00000 n " );
				// The xref entry set just above holds the offset of this length object. It has to
				// be set before the object is written, while the position is still at the object's
				// start.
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
				// Every content segment of the page is listed here in order. The page's /Contents
				// array then joins the text before and after each image.
				vContentNo.addElement( new Integer( contentObjectId ) );
				vxref.addElement( new JpdfXref( contentObjectId,
						String.valueOf( ACJ470( String.valueOf( ACJ515() ), 10, "0" ) ).concat( " 00000 n " ) ) );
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
				// The start is taken after "stream\n", so the stream header is not counted in the
				// length.
				contentStartOffset = ACJ515();
				// The length object's entry is added now, after the content object's, to keep the
				// id order. Its offset is filled in when this stream is closed.
				vxref.addElement( new JpdfXref( contentlenObjectId ) );
			}
			else if ( PDFOpenJPEG( imageData ) ) {
				lastImageNo += 1;
				igif.name = "/Im".concat( String.valueOf( String.valueOf( lastImageNo ) ) );
				// For JPEG a colour map object is only allocated for indexed images. GIF always
				// gets one.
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
					ACJ526();
				}
				long endpos = ACJ515();
				// write the content definition end
				pdfWriteFile( "endstream" );
				pdfWriteFile( "\n" );
				pdfWriteFile( "endobj" );
				pdfWriteFile( "\n" );
				// file length of the contents
				( ( JpdfXref ) vxref.elementAt( contentlenObjectId ) ).ACJ800 = String
						.valueOf( ACJ470( String.valueOf( ACJ515() ), 10, "0" ) ).concat( " 00000 n " );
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
						String.valueOf( ACJ470( String.valueOf( ACJ515() ), 10, "0" ) ).concat( " 00000 n " ) ) );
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
				contentStartOffset = ACJ515();
				vxref.addElement( new JpdfXref( contentlenObjectId ) );
			}
		}
	}

	/**
	 * To execute and draw the image.
	 */
	private void pdfExecuteImage( ImageGIF imgif, double baseX, double baseY, double scaledWidth, double scaledHeight,
			int width, int height, boolean isScaledToFit ) {
		PDFMatrix m = new PDFMatrix();
		double x = baseX;
		double y = baseY;
		int rWidth = width;
		int rHeight = height;
		// The double border moves the image 2 units in from the top-left and shrinks the area by
		// 4, which is 2 on each side. The reduced size only takes effect when scaled to fit.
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
		ACJ527();
		// When not scaled to fit, the size is the scale factor times the pixel size. For example,
		// 0.5 times 200 pixels gives 100. When scaled to fit, the area size is used, reduced by
		// the double border.
		m.a = isScaledToFit ? rWidth : scaledWidth * imgif.width;
		m.d = isScaledToFit ? rHeight : scaledHeight * imgif.height;
		m.b = 0.00;
		m.c = 0.00;
		m.e = x;
		// y is the top edge of the image, so the height is subtracted to place the bottom-left
		// corner. For example, a top of 720 and a height of 100 give 620.
		m.f = y - m.d - ( ( ( int ) m.d ) - ( int ) m.d );
		// eg. 1.0 0.0 0.0 1.0 72 720 cm
		PDFConcat( m );
		// eg. /Im1 Do
		pdfWriteFile( imgif.name );
		pdfWriteFile( " Do" );
		pdfWriteFile( "\n" );
		// restore the state
		ACJ526();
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
	void ACJ512() {
		if ( pageopen ) {
			long endpos = ACJ515();
			// write the content definition end
			pdfWriteFile( "endstream" );
			pdfWriteFile( "\n" );
			pdfWriteFile( "endobj" );
			pdfWriteFile( "\n" );
			// file length of the contents
			( ( JpdfXref ) vxref.elementAt( contentlenObjectId ) ).ACJ800 = String
					.valueOf( ACJ470( String.valueOf( ACJ515() ), 10, "0" ) ).concat( " 00000 n " );
			pdfWriteFile( String.valueOf( contentlenObjectId ) );
			pdfWriteFile( " 0 obj" );
			pdfWriteFile( "\n" );
			pdfWriteFile( String.valueOf( String.valueOf( endpos - contentStartOffset ) ).concat( " " ) );
			pdfWriteFile( "\n" );
			pdfWriteFile( "endobj" );
			pdfWriteFile( "\n" );
			// The page object takes the next id after the last length object, and its position in
			// vpages is its page number minus one.
			lastObjectId += 1;
			vpages.addElement( new PageOid( lastObjectId ) );
			vxref.addElement( new JpdfXref( lastObjectId,
					String.valueOf( ACJ470( Long.toString( ACJ515() ), 10, "0" ) ).concat( " 00000 n " ) ) );
			pdfWriteFile( Long.toString( lastObjectId ) );
			pdfWriteFile( " " );
			pdfWriteFile( Long.toString( generation ) );
			pdfWriteFile( " obj" );
			pdfWriteFile( "\n" );
			pdfWriteFile( "<<" );
			pdfWriteFile( "\n" );
			pdfWriteFile( "/Type /Page" );
			pdfWriteFile( "\n" );
			// Any other outputdevice value writes no media box for the page.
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
			// The page tree is always object 2.
			pdfWriteFile( "2" );
			pdfWriteFile( " " );
			pdfWriteFile( Long.toString( generation ) );
			pdfWriteFile( " R" );
			pdfWriteFile( "\n" );
			pdfWriteFile( "/Resources << " );
			pdfWriteFile( "/ProcSet [ /PDF " );
			// /Text is only listed when the page uses fonts.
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
					if ( pdfBase14Fonts[no].ACJ440() ) {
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
					if ( cur.ACJ440() ) {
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
			len = vusedimages.size();
			if ( len > 0 ) {
				pdfWriteFile( "/XObject << " );
				for ( int no = 0; no < len; no++ ) {
					// Each entry is "name id", for example "/Im0 12", which becomes "/Im0 12 0 R".
					pdfWriteFile( ( String ) vusedimages.elementAt( no ) );
					pdfWriteFile( " 0 R " );
				}
				pdfWriteFile( " >> " );
			}
			pdfWriteFile( " >> " );
			pdfWriteFile( "\n" );
			pdfWriteFile( "/Contents [ " );
			for ( int n = 0; n < vContentNo.size(); n++ ) {
				pdfWriteFile( ( ( Integer ) vContentNo.elementAt( n ) ).toString() );
				pdfWriteFile( " 0 R " );
			}
			pdfWriteFile( "] " );
			pdfWriteFile( "\n" );
			// /Annots is left out when the page has no annotations.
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
			// From here on images are ignored until a page is opened again.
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
	TOCElement ACJ502( String title, int destpage, int depth ) {
		// Only pages already closed count. The open page, at vpages.size() + 1, is rejected, while
		// zero or negative values pass.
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
	TOCElement ACJ502( String title, int destpage, TOCElement jproot, int depth ) {
		// Same page rule as the root variant.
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
	public void ACJ528( int bufsize ) {
		// The size must stay above what is already buffered. For example, with 500 bytes buffered,
		// 400 is rejected and 1000 is accepted.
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
		if ( v == null ) {
			return;
		}
		for ( Node nCurr = v.getRoot(); nCurr != null; nCurr = nCurr.getNext() ) {
			TOCElement tn = ( TOCElement ) nCurr.getObject();
			// page is zero-based and the stored page is one-based. An element keeps the first page
			// it was given.
			if ( ( tn.ACJ318() >= startPtr ) && ( tn.ACJ318() <= lastPtr ) ) {
				if ( tn.getPage() <= 0 ) {
					tn.setPage( page + 1 );
				}
			}
			// This early stop relies on the elements being sorted by position.
			if ( tn.ACJ318() > lastPtr ) {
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
		// A null input throws NullPointerException here, outside the try. Empty tokens are
		// skipped, so "-5" yields 5 and "" yields 0.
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
		StringTokenizer stk = new StringTokenizer( pageNumbers, "-" );
		String lastNo = "0";
		if ( stk.hasMoreTokens() ) {
			lastNo = stk.nextToken();
			// Only the second token is used, so "2-5-9" yields 5 and "7" yields 7.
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
		boolean bZip = false;
		if ( properties != null ) {
			// When properties are given, PDF_ZIPPED_OUTPUT must be present as a Boolean. Otherwise
			// this line throws before the try, and nothing is closed.
			bZip = ( ( Boolean ) properties.get( "PDF_ZIPPED_OUTPUT" ) ).booleanValue();
		}
		try {
			return Generate( vo, pi, properties );
		} // try
		catch ( Exception ex ) {
			try {
				// Device 1 closes the random access file. Other devices are only closed here for
				// zipped output.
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
				// Errors while closing are swallowed, so the original exception is the one
				// rethrown.
				Globals.debugMessage( "" );
			} // catch
			throw ex;
		} // catch
	}
}
