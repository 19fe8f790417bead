/*
 * Measures fonts for PDF output from one of two sources: AWT FontMetrics when ACJEngine reports
 * X11 graphics, otherwise a byte table from FontGenerator. Descent, height and maximum width read
 * whichever source the constructor filled; stringWidth always asks FontGenerator.
 */
package com.obvivio.ereport.common;

import com.obvivio.ereport.engine.ACJEngine;

import java.awt.FontMetrics;

public class PDFFont
{
	static boolean X11Exist 	= false;

	FontExt 					fontExt			= null;
	FontMetrics				fontMetrics		= null;
	byte[]					baFontMetrics;

	static 
	{
		// Evaluated once at class load, so every PDFFont uses the same source.
		X11Exist	= ACJEngine.doesX11GfxExist();
	}
	
	
	public PDFFont( FontExt font )
	{
		fontExt = font;
		
		if( X11Exist )
			fontMetrics = fontExt.getFontMetrics();
		else
			baFontMetrics	= FontGenerator.getFontMetrics( fontExt );
	}
	
	public int getDescent()		
	{ 
		return fontMetrics != null ? fontMetrics.getDescent() : FontGenerator.getDescent( fontExt ); 
	}

	public int getHeight() 		
	{ 
		return fontMetrics != null ? fontMetrics.getHeight() : FontGenerator.getHeight( fontExt ); 
	}
	
  public int stringWidth(String s) 
  {
  	return FontGenerator.stringWidth( fontExt, s );
  }
  
  
  public Object getMetricsAsObject()
  {
  	return fontMetrics != null ? (Object)fontMetrics : (Object)baFontMetrics;
  }
  
  
  public int getMaxCharWidth() 
  {
  	// Without AWT metrics, the width of "W" is used as the widest character.
  	return fontMetrics != null ? fontMetrics.getMaxAdvance() : FontGenerator.stringWidth( baFontMetrics, "W" );
  }
	
}
