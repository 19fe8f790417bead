package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

public class OD_XML
	implements IOutputFormat 
{
	private final static transient ResourceManager	RM = ACJOutputProcessor.RM;
	
	/**
	 * The streams and buffer are set by openStream for each generate call and kept in fields. One
	 * instance therefore must not run two generate calls at the same time.
	 */
	private OutputStream			os = null;
	private ZipOutputStream			zos = null;
	private ByteArrayOutputStream	bosBuffer = null;
	private	int						iBufferSize = 100000;
	/** The character set named in the XML declaration; the text is written in it. */
	private String					sEncoding = "iso-8859-2";
	
	private static final String		CRLF = "\r\n";
	private static final String		sDTDVersion = "1.0";
	private static final String		sAFCVersion = "4.0";
	
	//****************************************************************************************
	// Function Name  : generate()
	// Input Args     : vo -	Virtual output object containing the virtualized pages and TOC.
	//					pi -	Progress Interface Handle.
	//					properties -	Properties object containing settings for the schedule.
	// Output Args    : NONE
	// Description    : This function retrieves the values of properties specific to this 
	//						format, such as buffer size. It also opens the output stream to
	//						which the output of this format is to be written out. This is
	//						followed by calling the function which carries out the
	//						conversion from VirtualOutput object to XML format. Finally, it
	//						closes the stream opened for output.
	//****************************************************************************************
	public Object generate(VirtualOutput vo,
							ProgressInterface pi,
							Properties properties)
		throws Exception
	{
		// Properties.get returns the stored object, so XML_BUFFER_SIZE must be an Integer,
		// XML_ZIPPED a Boolean and XML_CHARACTER_SET a String. A value stored as text in the first
		// two throws ClassCastException.
		Object	oProp;
		boolean bZip = false;
		sEncoding = "iso-8859-2";
		String	sOutputStyle = "PageBased";
		
		//	Get the buffer size...
		oProp = properties.get("XML_BUFFER_SIZE");
		// iBufferSize is an instance field. A value set by one call stays as the default for the
		// next call on the same object.
		if(oProp != null)
			iBufferSize = ((Integer)oProp).intValue();
		
		//	Check if we have to zip the output file...
		oProp = properties.get("XML_ZIPPED");
		if(oProp != null)
			bZip = ((Boolean)(oProp)).booleanValue();
		
		//	Get the character set encoding...
		oProp = properties.get("XML_CHARACTER_SET");
		if(oProp != null)
			sEncoding = (String)oProp;
		
		//	Get the XML output style...
		sOutputStyle = (String)properties.get("XML_OUTPUT_STYLE");
		
		// Open the output stream
		openStream(properties.get("XML_OUTPUT_DESCRIPTOR"), bZip);
	
		try
		{
			// Write the XML version info
			writeToFile("<?xml version=\"1.0\" encoding=\"" + sEncoding + "\"?>" + CRLF);
			
			// Call the DTD based XML generation routine
			generateDTDBasedOutput( vo, pi, properties );
		}
		finally
		{
			//	Close the output stream...
			closeStream();
		}
		
		// This format always returns null. Its output goes only to the stream or file named by
		// XML_OUTPUT_DESCRIPTOR.
		return null;
	}
	
	//****************************************************************************************
	// Function Name  : openStream()
	// Input Args     : oStreamOrFile -	Object specified for the XML_OUTPUT_DESCRIPTOR
	//						property, can be a String or a Stream depending upon the use of
	//						this class by the caller.
	//					bZip -	true if the caller wants to generate ZIP format output, false
	//						otherwise.
	// Output Args    : NONE
	// Description    : This function opens the output stream as per the parameters
	//						specified, i.e. if the caller wants ZIP output - it instantiates
	//						the ZIP stream, or if file then it opens the file or else
	//						assumes that the caller has provided the stream to write output
	//						to.
	//****************************************************************************************
	private void openStream(Object	oStreamOrFile,
							boolean	bZip)
		throws Exception
	{
		// The buffer is created with the size read in generate. A negative XML_BUFFER_SIZE makes
		// the ByteArrayOutputStream constructor throw IllegalArgumentException before any stream
		// is opened.
		os = null;
		zos = null;
		bosBuffer = new ByteArrayOutputStream(iBufferSize);
		
		// Create the appropriate stream variable, zos or os
		if( oStreamOrFile instanceof String )
		{
			// open a file output stream
			os = new FileOutputStream( (String)oStreamOrFile );	
		} else if( oStreamOrFile instanceof ZipOutputStream ) {
			zos = (ZipOutputStream)oStreamOrFile;
			ACJOutputProcessor.putNewZipEntry("sample.xml", zos);
		} else if( oStreamOrFile instanceof OutputStream ) {
			// assume oStreamOrFile is an output stream
			os = (OutputStream)oStreamOrFile;
		} else {
			// A null descriptor or one of any other type ends here. The message is formatted with
			// the value's class, or with null.
			MessageFormat	mf =  new MessageFormat(RM.getString(R_output.EX_MSG_WRITE_OUTPUT_ERROR));
			throw (new InvalidClassException(mf.format(new Object[]{
				oStreamOrFile != null ? oStreamOrFile.getClass() : null})));
		}
		
		// If a zip stream is needed, then instantiate one, as needed
		if( bZip && (zos == null) )
		{
			// Create a ZipOutputStream object
			zos = ACJOutputProcessor.instantiateZipStream( os );
			ACJOutputProcessor.putNewZipEntry( "sample.xml", zos );
		}
	}
	
	//****************************************************************************************
	// Function Name  : generateStructureBasedXMLOutput()
	// Input Args     : vo -	Virtual output object containing the virtualized pages and TOC.
	//					pi -	Progress Interface Handle.
	//					properties -	Properties object containing settings for the schedule.
	// Output Args    : NONE
	// Description    : This function converts the virtual object into a structure based
	//						XML format. It goes through each page of the virtual output
	//						object and then creates the XML nodes in order using a
	//						hierarchy/ level mechanism based on Control Depth. Also, if the
	//						user has requested for a Table of Contents, then one is
	//						included in the XML as well.
	//****************************************************************************************
	private void generateStructureBasedXMLOutput(VirtualOutput	vo,
												ProgressInterface	pi,
												Properties properties )
		throws Exception
	{
		Object	oProp;
		Control	c;
		Vector	vPage;
		Vector	vPreviousTags = new Vector();
		
		int		i;
		int		m;
		int		n;
		int		iNoOfControls;
		int		iTotalPagesToPrint = vo.getPageCount();
		MessageFormat	mf;
		
		// Start writing out the XML...
		writeToFile("<Report>" + CRLF);
		
		//	If the output needs a TOC, create a TOC and add it here to the 
		//	stream...
		oProp = properties.get("XML_TABLE_OF_CONTENTS");
		if((oProp != null) && ((Boolean)oProp).booleanValue())
			writeTOC( vo, pi );
		
		//	Add the data portion at this point...
		indentTag( 1 );
		writeToFile( "<Data>" + CRLF );
		
		//	For every page to be printed, write out the controls into 
		//	the stream...
		for (n = 0 ; n < iTotalPagesToPrint ; n++)
		{
			//	Call the progress function to indicate which page is being
			//	currently processed...
			mf =  new MessageFormat(RM.getString(R_output.MSG_GENERATING_PAGE_X_OF_Y_TO_FILE));
			progressMessage(pi, mf.format(new Object[]{new Integer(n+1),new Integer(iTotalPagesToPrint)}));
			
			vPage = vo.getPage( n );
			
			iNoOfControls = vPage.size();
			
			//	For each control contained by the page, write out into the stream...
			for (m = 0 ; m < iNoOfControls ; m++ )
			{
				// Get the control from the list of controls
				c = ( Control ) vPage.elementAt( m );
				
				// Get the details and code the output...
				if( !c.isPageHdrFtr() )
				{
					// zones and controls of type 4 become container tags
					if( c.isZone() || (c.getType() == 4) )
					{
						// close any open tags at an equal or lower depth
						i = vPreviousTags.size();
						if( i >= 0 )
						{
							while( i >= c.getControlDepth() )
							{
								indentTag( i+1 );
								writeToFile("</" + vPreviousTags.elementAt(i-1) + ">" + CRLF );
								vPreviousTags.removeElementAt( i-1 );
								i--;
							}
						}
						
						// create a new tag for this control
						indentTag( c.getControlDepth() + 1 );
						writeToFile("<" + c.getID() + 
							getControlAttributes(c) + ">" +
							CRLF );
						
						// add the new tag to the vector of open tags
						vPreviousTags.addElement( c.getID() );
					} else {
						// handle this non-container control
						handleControl( c, c.getControlDepth() + 1 );
					}
				}
				
				progressValue(pi,((m+1)*100/(iNoOfControls)));
			}
		}
		
		// Remove all open tags
		i = vPreviousTags.size()-1;
		while( i >= 0 )
		{
			indentTag( i + 2 );
			writeToFile("</" + vPreviousTags.elementAt(i) + ">" + CRLF );
			vPreviousTags.removeElementAt( i );	
			i--;
		}

		//	Close the data portion at this point. Finish writing the XML data into the
		//	stream...
		indentTag( 1 );
		writeToFile( "</Data>" + CRLF );
		writeToFile( "</Report>" + CRLF );
	}
	
	//****************************************************************************************
	// Function Name  : writeToFile()
	// Input Args     : sStringToWrite -	String to write into the output stream...
	// Output Args    : NONE
	// Description    : This function writes the String passed in to the output stream to be
	//						written to. If the number of bytes written exceeds the buffer 
	//						size then the buffer is flushed to the stream and reset.
	//****************************************************************************************
	private void writeToFile( String	sStringToWrite )
		throws Exception
	{
		// Check the size of buffer, and output the buffer whenever needed...
		if( (bosBuffer.size() + sStringToWrite.length()) >= iBufferSize )
			flushBuffer();
		
		//	Write the string to be written to the output stream into buffer...
		bosBuffer.write( sStringToWrite.getBytes( sEncoding ) );
	}
	
	//****************************************************************************************
	// Function Name  : flushBuffer()
	// Input Args     : NONE
	// Output Args    : NONE
	// Description    : This function simply flushes the current contents of the buffer to 
	//						the output stream and then resets the buffer.
	//****************************************************************************************
	private void flushBuffer()
		throws Exception
	{
		// Write out the contents of buffer to stream...
		if( bosBuffer.size() > 0 )
		{
			// When a zip stream exists, all data goes into the current zip entry, never directly
			// to os, even if os is also set.
			if( zos != null )
				bosBuffer.writeTo( zos );
			else
				bosBuffer.writeTo( os );
		}
		
		//	Reset the buffer now...
		bosBuffer.reset();
	}
	
	//****************************************************************************************
	// Function Name  : closeStream()
	// Input Args     : NONE
	// Output Args    : NONE
	// Description    : This function flushes the buffer and closes the output stream to
	//						which we write data.
	//****************************************************************************************
	private void closeStream()
		throws Exception
	{
		// Flush the buffer...
		flushBuffer();
		
		// Close the stream now...
		if( zos != null ) 
		{
			// close the current zip entry
			ACJOutputProcessor.closeZipEntry( zos );
			
			// close the zip output stream
			ACJOutputProcessor.closeZipStream( zos );
		}
		
		if( os != null )
		{
			// close the output stream
			os.flush();
			os.close();
		}
	}
	
	//****************************************************************************************
	// Function Name  : handleControl()
	// Input Args     : controlToPrint -	Control object which is to be written to the output
	//						stream in the structure based XML format.
	//					iDepth -	Depth of the control within the entire hierarchy of the
	//						virtual output object, so that node can be created at right level
	//						in the XML structure.
	// Output Args    : NONE
	// Description    : This function writes the specified control to the output stream in
	//						the XML format as per the structure based output format. Each
	//						control is represented by a XML node, and in this function we
	//						base the name of the node tag on the control id itself.
	//****************************************************************************************
	private void handleControl(	Control	controlToPrint,
								int iDepth)
		throws Exception
	{
		if (controlToPrint.getObject() instanceof ClassifiedObject)
		{
			//	Control cannot be displayed properly in this output format... leave it out...
			return;
		}
		else if(controlToPrint.getObject() == null)
		{
			return;
		}
		else
		{
			//	Handle strings (text control) here...
			indentTag( iDepth );
			writeToFile("<" + controlToPrint.getID() +
				getControlAttributes(controlToPrint) + ">");
			writeToFile(getXMLFormattedString((String)controlToPrint.getObject()));
			writeToFile("</" + controlToPrint.getID() + ">" + CRLF);
		}
	}
	
	//****************************************************************************************
	// Function Name  : writeTOC()
	// Input Args     : vo -	Virtual output object containing the virtualized pages and TOC.
	//					pi -	Progress Interface Handle.
	// Output Args    : NONE
	// Description    : Writes the table of contents as nested Node elements.
	//****************************************************************************************	
	private void writeTOC(VirtualOutput vo, ProgressInterface pi)
		throws Exception
	{
		// progress message for toc
		progressMessage(pi, RM.getString(R_output.MSG_GENERATING_TOC));
		
		indentTag( 1 );
		writeToFile("<TOC>" + CRLF);
		
		int n;
		int m;
		
		LinkList llToc = vo.getTOC();
		int iNoOfNodes = llToc.getNodeCount();
		int iCurrentNode = 0;
		
		Node nCurr = llToc.getRoot();
		TOCElement	te;
		
		Vector vPrevTags = new Vector();
		
		while( nCurr != null )
		{
			te = (TOCElement)nCurr.getObject();
			
			n = te.getDepth();
			
			for( m = (vPrevTags.size() - 1); m >= n; m-- )
			{
				indentTag( m+2 );
				writeToFile("</Node>" + CRLF);
				vPrevTags.removeElementAt( m );
			}
			
			indentTag( te.getDepth() + 2 );
			writeToFile("<Node Name=\"" + getXMLFormattedString((String)te.getObject()) +
				"\" Pointer=\"" + te.getPointer() + "\">" + CRLF);
			vPrevTags.addElement( te.getObject() );
			
			nCurr = nCurr.getNext();
			
			iCurrentNode++;
			progressValue(pi,((iCurrentNode)*100/(iNoOfNodes)));
		}
		
		for( n = vPrevTags.size()-1; n >= 0; n-- )
		{
			indentTag( n + 2 );
			writeToFile("</Node>" + CRLF);
			vPrevTags.removeElementAt( n );
		}
		
		indentTag( 1 );
		writeToFile("</TOC>" + CRLF + CRLF);
	}
	
	//****************************************************************************************
	// Function Name  : indentTag()
	// Input Args     : iDepth -	Depth of the control whose node we're currently creating
	//						within the entire XML structure in the output stream.
	// Output Args    : NONE
	// Description    : This function writes the required indentation (depending upon the
	//						level) within the output stream.
	//****************************************************************************************
	private void indentTag( int iDepth )
		throws Exception
	{
		int n;
		
		for(n=0; n < iDepth; n++)
		{
			// print a tab
			writeToFile("\t");
		}
	}
	
	//****************************************************************************************
	// Function Name  : getIndentString()
	// Input Args     : iDepth -	Depth of the control whose node we're currently creating
	//						within the entire XML structure in the output stream.
	// Output Args    : NONE
	// Description    : This function simply constructs a string containing the required 
	//						indentation (depending upon the level) and returns the same to
	//						the caller.
	//****************************************************************************************
	private String getIndentString( int iDepth )
		throws Exception
	{
		// Returns iDepth tabs. Zero or a negative depth gives an empty string.
		StringBuffer	strToReturn = new StringBuffer("");
		int				n;
		
		for(n=0; n < iDepth; n++)
		{
			// print a tab
			strToReturn.append("\t");
		}
		
		return strToReturn.toString();
	}
	
	//****************************************************************************************
	// Function Name  : getControlAttributes()
	// Input Args     : c -	Control to obtain the attributes for.
	// Output Args    : NONE
	// Description    : This function returns the list of the attributes to be associated with
	//						the specified control in the XML format being generated. In this
	//						version, simply the Pointer of the control is returned.
	//****************************************************************************************
	private String getControlAttributes( Control c )
	{
		// Builds the attribute with a leading space, so it can be appended straight after the tag
		// name.
		String strToReturn = " Pointer=\"" + c.getPointer() + "\"";
		
		return strToReturn;
	}
	
	//****************************************************************************************
	// Function Name  : getXMLFormattedString()
	// Input Args     : strToFormat -	String which needs to be formatted into a XML 
	//						compatible string.
	// Output Args    : Returns the formatted string.
	// Description    : This function replaces the characters (present in the string to be
	//						formatted) which make the XML not well formed with their
	//						respective entities.
	//****************************************************************************************
	private String getXMLFormattedString( String strToFormat )
	{
		String	strFormatted = strToFormat;
		String	strCharsToSubstitute[] = {	"&",		"<",	">",	"\"",		"'" 	};
		String	strSubstituteWith[] = 	 {	"&amp;",	"&lt;", "&gt;",	"&quot;",	"&apos;" };
		int		n;
		
		// The "&" replacement must run first. Otherwise the "&" inside the entities added later
		// would be escaped again, turning "a<b" into "a&amp;lt;b" instead of "a&lt;b". Quotes and
		// apostrophes are escaped too, because the result is also placed inside double-quoted
		// attribute values.
		for( n=0; n < strCharsToSubstitute.length; n++)
			strFormatted = StaticFuncs.searchAndReplace( strFormatted, strCharsToSubstitute[n], strSubstituteWith[n] );
		
		return strFormatted;
	}
	
	//****************************************************************************************
	// Function Name  : progressMessage()
	// Input Args     : pi -	Progress interface handle to set message to the user interface.
	//					s -	String message to be set...
	// Output Args    : NONE
	// Description    : This function sets the passed in string message to the progress bar
	//						interface.
	//****************************************************************************************
	private void progressMessage(ProgressInterface pi, String s)
	{
		if(pi != null)
			pi.setMessage(s);
	}
	
	//****************************************************************************************
	// Function Name  : progressValue()
	// Input Args     : pi -	Progress interface handle to set message to the user interface.
	//					i -	Value to be filled in the progress bar.
	// Output Args    : NONE
	// Description    : This function sets the passed in value to the progress bar
	//						interface, so that user can see increments to the progress bar.
	//****************************************************************************************
	private void progressValue(ProgressInterface pi, double i)
	{
		if(pi != null)
			pi.setValue((int)i);
	}
	
	/////////////////////////////////////////////////////////
	// Functions for DTD based generation of XML below here..
	/////////////////////////////////////////////////////////
	
	//****************************************************************************************
	// Function Name  : generateDTDBasedOutput()
	// Input Args     : vo -	Virtual output object containing the virtualized pages and TOC.
	//					pi -	Progress Interface Handle.
	//					properties -	Properties object containing settings for the schedule.
	// Output Args    : NONE
	// Description    : This function carries out the actual conversion in the DTD based
	//						XML format representing a report fragment, for the pages
	//						selected through the properties.
	//****************************************************************************************
	private void generateDTDBasedOutput( VirtualOutput	vo,
										ProgressInterface	pi,
										Properties	properties )
		throws Exception
	{
		String 			dtdURL;
		double			dPageHeight	 = vo.getPageHeight();
		double			dPageWidth   = vo.getPageWidth();
		int				iPagesToGenerate = 0;
		int				iTotalPagesToPrint = vo.getPageCount();
		
		// Get the pages to generate from the properties
		String sPagesToGenerate = properties.getProperty("XML_XMLPAGES");
		if (sPagesToGenerate == null)
		{
			// No page list: use the page of the requested object, or the whole report
			String sPointer = properties.getProperty("XML_XMLOBJECT_ID");
			int iPageToGenerate = -1;
			
			if(sPointer != null)
				iPageToGenerate = vo.getPageNumberForPointer(new Long(sPointer));
			
			// Both a missing XML_XMLOBJECT_ID and a pointer for which getPageNumberForPointer
			// returns -1 fall back to the whole report as one range. A non-numeric
			// XML_XMLOBJECT_ID throws NumberFormatException from the Long constructor before this
			// point.
			if(iPageToGenerate == -1) // no pointer or it pointed to an invalid object
				sPagesToGenerate = "1 - " + iTotalPagesToPrint;
			else
				sPagesToGenerate = String.valueOf(iPageToGenerate);
		}
		
		Vector vPagesToGenerate = StaticFuncs.getPagesVector(sPagesToGenerate);
		if(vPagesToGenerate == null)
			vPagesToGenerate = new Vector();
		iPagesToGenerate = vPagesToGenerate.size();
		// A null or empty page list is replaced by the full range whenever the report has pages.
		// iPagesToGenerate is set to 1 because exactly one range string is added.
		if((iPagesToGenerate == 0) && (iTotalPagesToPrint > 0))
		{
			//	If there is no valid page no. to generate, and the number of 
			//	pages for this report are > 0, we must generate the whole 
			//	report...
			vPagesToGenerate.addElement("1 - " + iTotalPagesToPrint);
			iPagesToGenerate = 1;
		}
		
		//	If there are no elements to be printed, just return...
		if(iPagesToGenerate == 0)
			return;
		
		dtdURL = properties.getProperty("XML_DTD_URL");
		if(dtdURL == null)
			dtdURL = "roixml.dtd";
		
		// Add the header for the DTD based format
		writeToFile("<!DOCTYPE ReportFragment SYSTEM \"" + dtdURL + "\" >" + CRLF);
		// The DTD and AFC version attributes come from the class constants and are the same for
		// every fragment.
		writeToFile("<ReportFragment DTDVersion=\"" + sDTDVersion + "\" AFCVersion=\"" + sAFCVersion + "\">" + CRLF);
		indentTag( 1 );
		
		String ReportName = "ReportName";
		String rc = "100";
		String sReportID = "Report0";

		// Build the Report Element
		writeToFile(	"<Report" + CRLF + 
						getIndentString(2) + "AFCClass=\"AcReport\"" + CRLF +
						getIndentString(2) + "ClassName=\"" + ReportName + "\"" + CRLF +
						getIndentString(2) + "ClassId=\"" + rc + "\"" + CRLF + 
						getIndentString(2) + "ObjectId=\"" + sReportID + "\"" + CRLF + 
						getIndentString(1) + ">" + CRLF );
		
		// write the pages to file
		int n;
		int m;
		int iStartingPageNumber;
		int iEndingPageNumber;
		
		String	pages;
		Vector	vControls;
		MessageFormat	mf;
		
		// Ranges are written in list order, and overlapping entries write the same page again.
		for(n=0; n < iPagesToGenerate; n++)
		{
			pages = (String)vPagesToGenerate.elementAt(n);
			
			// Get starting and ending pages to generate....
			iStartingPageNumber = getStartingPageNumber(pages)-1;
			iEndingPageNumber   = getEndingPageNumber(pages);
			
			for( m=iStartingPageNumber ; m < iEndingPageNumber; m++ )
			{
				//	Call the progress function to indicate which page is being
				//	currently processed...
				mf =  new MessageFormat(RM.getString(R_output.MSG_GENERATING_PAGE_X_OF_Y_TO_FILE));
				progressMessage(pi, mf.format(new Object[]{new Integer(m+1),new Integer(iEndingPageNumber)}));
				
				// write each page...
				vControls = vo.getPage( m );
				handleDTDBasedPage( vControls, dPageWidth, dPageHeight, m+1, pi );
			}
		}
		
		indentTag( 1 );
		writeToFile("</Report>" + CRLF );
		writeToFile("</ReportFragment>" + CRLF );
	}
	
	//****************************************************************************************
	// Function Name  : handleDTDBasedPage()
	// Input Args     : vControls -	List of controls in the page being processed.
	//					dPageWidth -	Page width.
	//					dPageHeight -	Page Height.
	//					iPageNum -	Page on which the controls vector is present...
	//					pi -	Progress Interface Handle.
	// Output Args    : NONE
	// Description    : This function handles the controls which are present inside a page.
	//						It goes through each control present in the list and writes the
	//						node representing each control to the output stream. Zones
	//						open a Frame element that contains the following controls.
	//****************************************************************************************
	private void handleDTDBasedPage(Vector vControls, double dPageWidth, double dPageHeight, int iPageNum, ProgressInterface pi)
		throws Exception
	{
		indentTag( 2 );
		writeToFile(	"<Page" + CRLF +
						getIndentString(3) + "PageNum=\"" + iPageNum + "\"" + CRLF +
						getIndentString(3) + "BackgroundColor=\"" + "Transparent" + "\"" + CRLF + 
						getIndentString(3) + "Border.Width=\"" + "0.0" + "\"" + CRLF + 
						getIndentString(3) + "Border.Pen=\"" + "NullLine" + "\"" + CRLF + 
						getIndentString(3) + "Border.Color=\"" + "#000000" + "\"" + CRLF + 
						getIndentString(3) + "AFCClass=\"" + "AcPage" + "\"" + CRLF +
						getIndentString(3) + "ClassName=\"" + "ReportName" + "::Page" + "\"" + CRLF + 
						getIndentString(3) + "ClassId=\"" + "178" + "\"" + CRLF +
						getIndentString(3) + "ObjectId=\"" + "Page" + iPageNum + "\"" + CRLF +
						getIndentString(3) + "CursorShape=\"" + "ArrowCursor" + "\"" + CRLF +
						getIndentString(3) + "HelpURL=\"" + "/acweb/omaha/__objects/V1:_232_e5b808e4_bae1cae5_13c-75-4?GetHelpText&amp;ComponentID=578" + "\"" + CRLF +
						getIndentString(3) + "SearchAlias=\"" + "Page" + "\"" + CRLF +
						getIndentString(3) + "Searchable=\"" + "False" + "\"" + CRLF +
						getIndentString(3) + "Selectable=\"" + "False" + "\"" + CRLF +
						getIndentString(3) + "ShowWhenPrinting=\"" + "True" + "\"" + CRLF +
						getIndentString(3) + "ShowWhenViewing=\"" + "True" + "\"" + CRLF + 
						getIndentString(3) + "Position.X=\"" + "0" + "\"" + CRLF + 
						getIndentString(3) + "Position.Y=\"" + "0" + "\"" + CRLF +
						getIndentString(3) + "AbsPosition.X=\"" + "0" + "\"" + CRLF + 
						getIndentString(3) + "AbsPosition.Y=\"" + "0" + "\"" + CRLF + 
						getIndentString(3) + "Size.Width=\"" + (int)(dPageWidth * 72) + "\"" + CRLF + 
						getIndentString(3) + "Size.Height=\"" + (int)(dPageHeight * 72) + "\"" + CRLF + 
						getIndentString(2) + ">" + CRLF);
		
		// Handle the controls on the page
		int iNoOfControls = vControls.size();
		String sPreviousZoneID = null;
		Control ctrl;
		Bounds	bZoneBounds = null;
		
		for( int n = 0; n < iNoOfControls; n++ )
		{
			ctrl = ( Control ) vControls.elementAt( n );
			// The type test comes before isZone, so a zone whose type is 1, 2 or 3 is handled as a
			// page-level control and opens no Frame. Any open Frame is closed first, so Frames
			// never nest and page-level controls always sit outside them.
			if( (ctrl.getType() == 1) || ( ctrl.getType() == 2) || ( ctrl.getType() == 3 ))
			{
				// Treat these controls as page level controls
				
				// If in a zone, complete the zone tag
				if( sPreviousZoneID != null )
				{
					indentTag( 3 );
					writeToFile("</Frame>" + CRLF);
					sPreviousZoneID = null;
				}
				
				// Handle this control here outside of any zone
				handleDTDBasedPageLevelControl( ctrl );
			} else if( ctrl.isZone() ) {
				// encountered a new zone
				if( sPreviousZoneID != null )
				{
					// close the frame of the previous zone
					indentTag( 3 );
					writeToFile("</Frame>" + CRLF);
				}
				
				// output zone information here
				sPreviousZoneID = ctrl.getID();
				bZoneBounds = ctrl.getBounds();
				handleDTDBasedZone( ctrl );
			} else if( sPreviousZoneID != null ) {
				// output information about this control inside the current zone
				handleDTDBasedControl(  ctrl, bZoneBounds );
			}
			
			// Integer division rounds down, so control 3 of 8 reports 37. An empty page never
			// enters the loop, so there is no division by zero.
			progressValue(pi,((n+1)*100/(iNoOfControls)));
		}

		// Closes the Frame still open at the end of the page, so every page's XML stays balanced
		// whatever the last control was.
		if( sPreviousZoneID != null )
		{
			indentTag( 3 );
			writeToFile("</Frame>" + CRLF);
			sPreviousZoneID = null;
		}
		
		indentTag( 2 );
		writeToFile("</Page>" + CRLF );
	}

	//****************************************************************************************
	// Function Name  : handleDTDBasedPageLevelControl()
	// Input Args     : ctrl -	Control to be processed.
	// Output Args    : NONE
	// Description    : Handles a control placed at page level, outside of any zone. In this
	//					version no XML representation is written for such controls.
	//****************************************************************************************	
	private void handleDTDBasedPageLevelControl( Control ctrl )
		throws Exception
	{
		return;
	}

	//****************************************************************************************
	// Function Name  : handleDTDBasedZone()
	// Input Args     : ctrl -	Control to be processed.
	// Output Args    : NONE
	// Description    : Writes the opening Frame element for a zone control.
	//****************************************************************************************	
	private void handleDTDBasedZone( Control ctrl )
		throws Exception
	{
		Bounds bn = ctrl.getBounds();
		
		indentTag( 3 );
		writeToFile(	"<Frame" + CRLF +
				getIndentString(4) + "Shadow.Width=\"0\"" + CRLF +
				getIndentString(4) + "Shadow.Height=\"0\"" + CRLF +
				getIndentString(4) + "Shadow.Color=\"#C0C0C0\"" + CRLF +
				getIndentString(4) + "Rounding.X=\"0\"" + CRLF +
				getIndentString(4) + "Rounding.Y=\"0\"" + CRLF +
				getIndentString(4) + "Margins.Top=\"0\"" + CRLF +
				getIndentString(4) + "Margins.Left=\"0\"" + CRLF +
				getIndentString(4) + "Margins.Bottom=\"0\"" + CRLF +
				getIndentString(4) + "Margins.Right=\"0\"" + CRLF +
				getIndentString(4) + "BackgroundColor=\"" + getColorString(ctrl.getBackground()) + "\"" + CRLF +
				getIndentString(4) + "Border.Width=\"" + getBorderWidth(ctrl.getBorderStyle()) + "\"" + CRLF +
				getIndentString(4) + "Border.Pen=\"" + getLineStyleString(ctrl.getBorderStyle()) + "\"" + CRLF +
				getIndentString(4) + "Border.Color=\"" + getColorString(ctrl.getBorderColor()) + "\"" + CRLF + 
				getIndentString(4) + "AFCClass=\"AcFrame\"" + CRLF +
				getIndentString(4) + "ClassName=\"ReportName::ObjectId\"" + CRLF +
				getIndentString(4) + "ClassId=\"166\"" + CRLF +
				getIndentString(4) + "ObjectId=\"" + ctrl.getPointer() + "\"" + CRLF +
				getIndentString(4) + "CursorShape=\"ArrowCursor\"" + CRLF +
				getIndentString(4) + "HelpURL=\"/acweb/omaha/__objects/V1:_232_e5b808e4_bae1cae5_13c-75-4?GetHelpText&amp;ComponentID=410\"" + CRLF +
				getIndentString(4) + "SearchAlias=\"Frame5\"" + CRLF +
				getIndentString(4) + "Searchable=\"False\"" + CRLF +
				getIndentString(4) + "Selectable=\"False\"" + CRLF +
				getIndentString(4) + "ShowWhenPrinting=\"True\"" + CRLF +
				getIndentString(4) + "ShowWhenViewing=\"True\"" + CRLF +
				getIndentString(4) + "Position.X=\"" + (int)(bn.x * 72) + "\"" + CRLF +
				getIndentString(4) + "Position.Y=\"" + (int)(bn.y * 72) + "\"" + CRLF +
				getIndentString(4) + "AbsPosition.X=\"" + (int)(bn.x * 72) + "\"" + CRLF +
				getIndentString(4) + "AbsPosition.Y=\"" + (int)(bn.y * 72) + "\"" + CRLF +
				getIndentString(4) + "Size.Width=\"" + (int)(bn.width * 72) + "\"" + CRLF + 
				getIndentString(4) + "Size.Height=\"" + (int)(bn.height * 72) + "\"" + CRLF + 
				getIndentString(3) + ">" + CRLF );
		
	}
	
	//****************************************************************************************
	// Function Name  : handleDTDBasedControl()
	// Input Args     : ctrl -	Control to be processed.
	//					bZoneBounds -	Bounds of the zone used to calculate the relative 
	//						co-ordinates.
	// Output Args    : NONE
	// Description    : This function calls the text control handler for the control being
	//						passed in, unless it holds a classified (special) object, which
	//						is skipped.
	//****************************************************************************************	
	private void handleDTDBasedControl(Control ctrl, Bounds	bZoneBounds)
		throws Exception
	{
		// ClassifiedObject contents are skipped silently, so the Frame they belong to may be
		// written with no children.
		if (!(ctrl.getObject() instanceof ClassifiedObject))
			handleDTDBasedTextControl( ctrl, bZoneBounds );
	}
	
	//****************************************************************************************
	// Function Name  : handleDTDBasedTextControl()
	// Input Args     : ctrl -	Control to be processed.
	//					bZoneBounds -	Bounds of the zone used to calculate the relative 
	//						co-ordinates.
	// Output Args    : NONE
	// Description    : Generates the XML representation for a text control within the
	//						specified zone by extracting out the details from the control
	//						passed in... viz, font, and so on...
	//****************************************************************************************	
	private void handleDTDBasedTextControl( Control ctrl, Bounds bZoneBounds )
		throws Exception
	{
		Bounds	bn = ctrl.getBounds();
		FontExt	ef = ctrl.getFont();
		
		// A control without a font writes nothing at all, not even an empty TextControl element.
		if(ef == null)
			return;
		
		indentTag( 4 );
		// The control's object is cast to String, so anything other than a String or a
		// ClassifiedObject throws ClassCastException here. The text is escaped and written twice:
		// once in the Unformatted attribute and once as the element content.
		writeToFile(	"<TextControl" + CRLF +
				getIndentString(5) + "Format=\"" + "" + "\"" + CRLF +
				getIndentString(5) + "Unformatted=\"" + getXMLFormattedString((String)ctrl.getObject()) + "\"" + CRLF +
				getIndentString(5) + "BackgroundColor=\"" + getColorString(ctrl.getBackground()) + "\"" + CRLF +
				getIndentString(5) + "Border.Width=\"" + getBorderWidth(ctrl.getBorderStyle()) + "\"" + CRLF +
				getIndentString(5) + "Border.Pen=\"" + getLineStyleString(ctrl.getBorderStyle()) + "\"" + CRLF +
				getIndentString(5) + "Border.Color=\"" + getColorString(ctrl.getBorderColor()) + "\"" + CRLF +
				getIndentString(5) + "Font.FaceName=\"" + ef.getName() + "\"" + CRLF +
				getIndentString(5) + "Font.Size=\"" + ef.getSize() + "\"" + CRLF +
				getIndentString(5) + "Font.Bold=\"" + (ef.isBold() ? "True":"False") + "\"" + CRLF +
				getIndentString(5) + "Font.Italic=\"" + (ef.isItalic() ? "True":"False") + "\"" + CRLF +
				getIndentString(5) + "Font.Underline=\"" + (ctrl.underline != ACJConstants.U_NONE ? "True":"False") + "\"" + CRLF +
				getIndentString(5) + "Font.StrikeThrough=\"" + (ctrl.strikeout ? "True":"False") + "\"" + CRLF +
				getIndentString(5) + "Font.Color=\"" + getColorString(ctrl.getForeground()) + "\"" + CRLF +
				getIndentString(5) + "TextPlacement.Horizontal=\"" + getHorizontalTextAlignmentString(ctrl.getAlignment()) + "\"" + CRLF +
				getIndentString(5) + "TextPlacement.Vertical=\"" + getVerticalTextAlignmentString(ctrl.getAlignment()) + "\"" + CRLF + 
				getIndentString(5) + "TextPlacement.MultiLine=\"True\"" + CRLF +
				getIndentString(5) + "TextPlacement.WordWrap=\"WordWrap\"" + CRLF +
				getIndentString(5) + "TextPlacement.Clip=\"ClipTrailing\"" + CRLF +
				getIndentString(5) + "TextPlacement.Ellipsis=\"False\"" + CRLF +
				getIndentString(5) + "TextPlacement.FillPattern=\"" + "" + "\"" + CRLF + 
				getIndentString(5) + "AFCClass=\"AcTextControl\"" + CRLF +
				getIndentString(5) + "ClassName=\"ReportName::Frame1::TextControl\"" + CRLF +
				getIndentString(5) + "ClassId=\"143\"" + CRLF +
				getIndentString(5) + "ObjectId=\"" + ctrl.getPointer() + "\"" + CRLF +
				getIndentString(5) + "CursorShape=\"ActiveCursor\"" + CRLF +
				getIndentString(5) + "HelpURL=\"/acweb/omaha/__objects/V1:_232_e5b808e4_bae1cae5_13c-75-4?GetHelpText&amp;ComponentID=1558\"" + CRLF +
				getIndentString(5) + "SearchAlias=\"TextControl\"" + CRLF +
				getIndentString(5) + "Searchable=\"False\"" + CRLF +
				getIndentString(5) + "Selectable=\"False\"" + CRLF +
				getIndentString(5) + "ShowWhenPrinting=\"True\"" + CRLF +
				getIndentString(5) + "ShowWhenViewing=\"True\"" + CRLF + 
				getIndentString(5) + "Position.X=\"" + (int)((bn.x - bZoneBounds.x) * 72) + "\"" + CRLF +
				getIndentString(5) + "Position.Y=\"" + (int)((bn.y - bZoneBounds.y) * 72) + "\"" + CRLF +
				getIndentString(5) + "AbsPosition.X=\"" + (int)(bn.x * 72) + "\"" + CRLF +
				getIndentString(5) + "AbsPosition.Y=\"" + (int)(bn.y * 72) + "\"" + CRLF +
				getIndentString(5) + "Size.Width=\"" + (int)(bn.width * 72) + "\"" + CRLF + 
				getIndentString(5) + "Size.Height=\"" + (int)(bn.height * 72) + "\"" + CRLF + 
				getIndentString(4) + ">" + getXMLFormattedString((String)ctrl.getObject()) +
				"</TextControl>" + CRLF );
	}
	
	//****************************************************************************************
	// Function Name  : getHorizontalTextAlignmentString()
	// Input Args     : iAlignment -	Alignment which we wish to obtain the string for.
	// Output Args    : NONE
	// Description    : This function simply returns the string representation for the 
	//						alignment number passed into the function.
	//****************************************************************************************	
	private String getHorizontalTextAlignmentString( int iAlignment )
	{
		// The center bit (0x40) is tested before the right bit (2), so a value with both set is
		// centered. For example, 66 gives "AlignCenter". With neither bit set, the text is
		// left-aligned.
		if( (iAlignment & ACJConstants.HORIZONTALCENTER) == ACJConstants.HORIZONTALCENTER ) // center horizontally
			return "AlignCenter";
		else if( (iAlignment & ACJConstants.RIGHT) == ACJConstants.RIGHT ) // right align
			return "AlignRight";
		else	// default left align.
			return "AlignLeft";
	}
	
	//****************************************************************************************
	// Function Name  : getVerticalTextAlignmentString()
	// Input Args     : iAlignment -	Alignment which we wish to obtain the string for.
	// Output Args    : NONE
	// Description    : This function simply returns the string representation for the 
	//						alignment number passed into the function.
	//****************************************************************************************	
	private String getVerticalTextAlignmentString( int iAlignment )
	{
		if( (iAlignment & ACJConstants.BOTTOM) == ACJConstants.BOTTOM ) // bottom align
			return "AlignBottom";
		else if( (iAlignment & ACJConstants.VERTICALCENTER) == ACJConstants.VERTICALCENTER ) // center vertical
			return "AlignMiddle";
		else	// top align
			return "AlignTop";
	}
	
	//****************************************************************************************
	// Function Name  : getLineStyleString()
	// Input Args     : iLineStyle -	Style which we wish to obtain the string for.
	// Output Args    : NONE
	// Description    : This function simply returns the string representation for the 
	//						line style number passed into the function.
	//****************************************************************************************	
	private String getLineStyleString( int iLineStyle )
	{
		String	sStyle;
		
		// Several style numbers share one pen: 3 and 4 give SingleLine, 2 and 7 give DoubleLine, 5
		// and 6 give DashLine. 0, negatives and any other number fall to NullLine.
		switch( iLineStyle )
		{
			case ACJConstants.L_SINGLE:
				sStyle = "SingleLine";
				break;
				
			case ACJConstants.L_SINGLETHICK:
				sStyle = "SingleLine";
				break;
				
			case ACJConstants.L_DOUBLE:
				sStyle = "DoubleLine";
				break;
				
			case ACJConstants.L_DOUBLE_DOTTED:
				sStyle = "DoubleLine";
				break;
				
			case ACJConstants.L_DOTTED:
				sStyle = "DotLine";
				break;
				
			case ACJConstants.L_DASHED:
				sStyle = "DashLine";
				break;
				
			case ACJConstants.L_DASHED2:
				sStyle = "DashLine";
				break;
				
			default:
				sStyle = "NullLine";
		}
		
		return sStyle;
	}
	
	//****************************************************************************************
	// Function Name  : getBorderWidth()
	// Input Args     : iBorderStyle -	Style of the border for which we find the width.
	// Output Args    : NONE
	// Description    : This function calculates the border width as per the border style
	//						passed in.
	//****************************************************************************************	
	private double getBorderWidth( int iBorderStyle )
	{
		double	dBorderWidth;
		
		// Only style 4 gets width 2.0. Every other style, including those drawn as NullLine,
		// reports 1.0.
		if( iBorderStyle == ACJConstants.L_SINGLETHICK )
			dBorderWidth = 2.0;
		else
			dBorderWidth = 1.0;
			
		return dBorderWidth;
	}
	
	//****************************************************************************************
	// Function Name  : getColorString()
	// Input Args     : c -	Color for which we want to get the string representation in XML
	//						based format.
	// Output Args    : NONE
	// Description    : This function returns the string representation of the color passed 
	//						in, as "#RRGGBB" or "Transparent" for no color.
	//****************************************************************************************	
	private String getColorString( Color	c )
	{
		// A null color is written as "Transparent", never as a hex value.
		if( c == null )
			return "Transparent";
		
		String hex = "0123456789ABCDEF";
		String retval = "#";
		
		// A Color component is always 0-255, so the quotient and remainder by 16 are both 0-15 and
		// index one hex digit each. For example, red 200 gives 12 and 8, which is "C8", and
		// Color(200,16,255) becomes "#C810FF".
		int q = c.getRed()/16;
		int r = c.getRed()%16;

		retval = retval.concat(hex.substring(q, q+1));
		retval = retval.concat(hex.substring(r, r+1));
				
		q = c.getGreen()/16;
		r = c.getGreen()%16;

		retval = retval.concat(hex.substring(q, q+1));
		retval = retval.concat(hex.substring(r, r+1));
				
		q = c.getBlue()/16;
		r = c.getBlue()%16;

		retval = retval.concat(hex.substring(q, q+1));
		retval = retval.concat(hex.substring(r, r+1));
		
		return retval;
	}
	
	//****************************************************************************************
	// Function Name  : getStartingPageNumber()
	// Input Args     : pageNumbers -	Page number in string format to process.
	// Output Args    : NONE
	// Description    : This function processes the input string to find out the starting page
	//						number.
	//****************************************************************************************
	private int getStartingPageNumber(String pageNumbers)
	{
		// Takes the text before the first "-", so "12 - 20" gives 12. An empty string or an
		// unparsable token returns 0, and the stack trace is printed instead of thrown.
		StringTokenizer stk = new StringTokenizer(pageNumbers, "-");
		String startNo = "0";
		
		if (stk.hasMoreTokens())
		{
			startNo = stk.nextToken();
		}
		
		try
		{
			return Integer.parseInt(startNo.trim());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	
	//****************************************************************************************
	// Function Name  : getEndingPageNumber()
	// Input Args     : pageNumbers -	Page number in string format to process.
	// Output Args    : NONE
	// Description    : This function processes the input string to find out the ending page
	//						number.
	//****************************************************************************************
	private int getEndingPageNumber(String pageNumbers)
	{
		String lastNo = "0";
		// Splits on "-", so "3 - 5" yields "3 " and " 5", and trim removes the spaces. With one
		// token the start is also the end. Any token after the second is ignored, so "3-5-9" ends
		// at 5. An empty string or an unparsable token returns 0.
		StringTokenizer stk = new StringTokenizer(pageNumbers, "-");
		if (stk.hasMoreTokens())
		{
			lastNo = stk.nextToken();
			if (stk.hasMoreTokens())
			{
				lastNo = stk.nextToken();
			}
		}
		try
		{
			return Integer.parseInt(lastNo.trim());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
}
