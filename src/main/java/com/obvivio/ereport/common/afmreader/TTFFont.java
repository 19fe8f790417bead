package com.obvivio.ereport.common.afmreader;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.lowagie.text.pdf.BaseFont;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * This class extends AFMFont to provide following services.
 * 1.	PDF compatible wrapper on Font object provided by iText PDF library
 * 2.	this class also ensure that we do not succeed is set any font property of AFM Font as iText JAR
 * 		can be use to read font properties of True Type Fonts.
 * 
 *
 */

public class TTFFont extends AFMFont implements Serializable,Cloneable
{
	/**
	 * The TrueType font, read through BaseFont: widths in 1/1000 units, the other metrics from
	 * getFontDescriptor scaled to 1000.
	 */
	BaseFont baseFont = null;
	
	/**
	 * Loaded once at class load, by a name that must match the R_afmreader class.
	 */
	static final transient ResourceManager RM	=	ResourceManager.loadResources("com.obvivio.ereport.common.afmreader.R_afmreader",null);

	public TTFFont(BaseFont ttfFont)
	{
		baseFont = ttfFont;
	}
	

	/**
	 * The AFM setters below only log a message. Metrics come from baseFont, so ReadAFM cannot
	 * overwrite them.
	 */
	void setFontBBox(FontBBox fBBox)
	{
		Globals.debugMessageLN(MessageFormat.format(RM.getString(R_afmreader.DBG_MSG_CANNOT_SET_ON_TTF_FONT),"FontBbox"));
	}

	/**
	 * ItalicAngle cannot be set on a true type font, only a debug message is logged.
	 */
	void setItalicAngle(double iItalicAngle)
	{
		Globals.debugMessageLN(MessageFormat.format(RM.getString(R_afmreader.DBG_MSG_CANNOT_SET_ON_TTF_FONT),"ItalicAngle"));
	}

	/**
	 * Underline Position cannot be set on a true type font, only a debug message is logged.
	 */
	void setUnderlinePosition(double iUnderlinePosition)
	{
		Globals.debugMessageLN(MessageFormat.format(RM.getString(R_afmreader.DBG_MSG_CANNOT_SET_ON_TTF_FONT),"UnderlinePosition"));
	}

	/**
	 * Underline Thickness cannot be set on a true type font, only a debug message is logged.
	 */
	void setUnderlineThickness(double iUnderlineThickness)
	{
		Globals.debugMessageLN(MessageFormat.format(RM.getString(R_afmreader.DBG_MSG_CANNOT_SET_ON_TTF_FONT),"UnderlineThickness"));
	}

	/**
	 * CapHeight cannot be set on a true type font, only a debug message is logged.
	 */
	void setCapHeight(double iCapHeight)
	{
		Globals.debugMessageLN(MessageFormat.format(RM.getString(R_afmreader.DBG_MSG_CANNOT_SET_ON_TTF_FONT),"CapHeight"));
	}

	/**
	 * Ascender cannot be set on a true type font, only a debug message is logged.
	 */
	void setAscender(double iAscender)
	{
		Globals.debugMessageLN(MessageFormat.format(RM.getString(R_afmreader.DBG_MSG_CANNOT_SET_ON_TTF_FONT),"Ascender"));
	}

	/**
	 * Descender cannot be set on a true type font, only a debug message is logged.
	 */
	void setDescender(double iDescender)
	{
		Globals.debugMessageLN(MessageFormat.format(RM.getString(R_afmreader.DBG_MSG_CANNOT_SET_ON_TTF_FONT),"Descender"));
	}


	/**
	 * Char metrics cannot be added to a true type font, only a debug message is logged.
	 */
	void addCharMetric(int charCode,int charWidth)
	{
		Globals.debugMessageLN(MessageFormat.format(RM.getString(R_afmreader.DBG_MSG_CANNOT_SET_ON_TTF_FONT),"CharMetric"));
	}

	void setMaxCharWidth(int iMax)
	{
		Globals.debugMessageLN(MessageFormat.format(RM.getString(R_afmreader.DBG_MSG_CANNOT_SET_ON_TTF_FONT),"MaxCharWidth"));
	}
	
	// This function actually does the job of calculating width of the character passed
	public double charWidth(int iKeyCode,double iFontSize)
	{	
		int iWidth = baseFont.getWidth(iKeyCode);
		double dWidth = (iWidth / 1000.0) * iFontSize;
		
		// A width of 0 is treated as a missing glyph and replaced by the maximum width.
		if(dWidth == 0) dWidth = iFontSize * ((int)baseFont.getFontDescriptor(BaseFont.AWT_MAXADVANCE, 1000) / 1000.0);
		return dWidth;	
	}

	public double stringWidth(String str)
	{
		return stringWidth(str,getSize());
	}

	public double stringWidth(String str, double iFontSize)
	{	
		int iWidth = baseFont.getWidth(str);
		
		// iText widths are in 1/1000 units. For example, 5000 at size 12 gives 60.0.
		return (iWidth / 1000.0) * iFontSize;
		
	}

	public double getDescent(double iFontSize)
	{
		int iDescend = -(int)baseFont.getFontDescriptor(BaseFont.DESCENT, 1000);
		
		return ((iFontSize * iDescend) / 1000.0);

	}

	public double getHeight(double iFontSize)
	{	
		int iCapHeight = (int)baseFont.getFontDescriptor(BaseFont.CAPHEIGHT, 1000);
		int iDescend = -(int)baseFont.getFontDescriptor(BaseFont.DESCENT, 1000); 
		
		// For example, cap height 700 and descent 200 at size 10 give 9.0.
		return ((iFontSize) * (iCapHeight + iDescend))/ 1000.0;

	}

	public double getMaxCharWidth()
	{
		// Scaled by getSize(), which is 0 until setSize is called, so the fallback width is 0
		// until then.
		return (getSize() * ((int)baseFont.getFontDescriptor(BaseFont.AWT_MAXADVANCE, 1000) / 1000.0));
	}
	
	
}
