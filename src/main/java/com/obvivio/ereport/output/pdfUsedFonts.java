/*
 * Holds one font used in PDF output: its name, flags for whether it is already in the file and on
 * the current page, and a PDF object id assigned later via setID. The six-argument constructor
 * also loads the font file with iText's BaseFont.createFont and wraps it in FontDetails; any
 * failure becomes a RuntimeException naming the file. With the three-argument constructor,
 * baseFont and fontDetails stay null, the font id stays -1 and the file name and encoding stay
 * empty.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;
import com.lowagie.text.pdf.BaseFont;

import java.text.MessageFormat;

class pdfUsedFonts
{
	private final static transient ResourceManager RM = ACJOutputProcessor.RM;
	String pdfFontName = null;
	boolean infile = false;
	boolean inpage = false;
	/**
	 * Stays -1 until setID assigns the object number.
	 */
	int objectID = -1;
	FontDetails fontDetails = null;
	BaseFont baseFont = null;
	String sFontFileName = "";
	String sFontEncoding = "";
	int fontId = -1;
	pdfUsedFonts ( String fontName, boolean inFile, boolean inPage )
	{
		this.pdfFontName = fontName;
		this.infile = inFile;
		this.inpage = inPage;
	}

	pdfUsedFonts ( String fontName, boolean inFile, boolean inPage,
				   int fontId, String sFontFileName, String fontEncoding )
	{
		this.pdfFontName = fontName;
		this.infile = inFile;
		this.inpage = inPage;
		this.fontId = fontId;
		this.sFontEncoding = fontEncoding;
		this.sFontFileName = sFontFileName;
		try
		{
			// The third argument asks iText to embed the font in the generated PDF.
			baseFont = BaseFont.createFont( sFontFileName, fontEncoding, true );
			fontDetails = new FontDetails ( baseFont );
		}
		catch ( Exception e )
		{
			// The message comes from a resource template with the font file name filled in as its
			// first argument.
			throw new RuntimeException( MessageFormat.format( RM.getString( R_output.ERROR_MSG_PDF_FAILED_EMBED_FONT ), new Object[] { sFontFileName } ) );
		}
	}

	int getFontId()
	{
		return fontId;
	}

	FontDetails getFontDetails()
	{
		return fontDetails;
	}

	BaseFont getBaseFont()
	{
		return baseFont;
	}

	String getFontFile()
	{
		return sFontFileName;
	}

	String getFontEncoding()
	{
		return sFontEncoding;
	}

	String getFontName()
	{
		return pdfFontName;
	}

	void setID ( int id )
	{
		objectID = id;
	}

	int	getID()
	{
		return objectID;
	}

	void setInPage ( boolean value )
	{
		this.inpage = value;
	}

	boolean	isInPage()
	{
		return inpage;
	}

	void setInFile (boolean value)
	{
		this.infile = value;
	}

	boolean	isInFile()
	{
		return infile;
	}
}
