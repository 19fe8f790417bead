/*
 * A printer that draws nothing: it writes zone starts, zone ends, page breaks and the total print
 * time to standard output, and leaves every drawing call empty. printingStarts records the clock
 * time that printingEnds subtracts, so printingStarts must run first for the reported time to mean
 * anything. fits always answers true and no vertical position is kept, so output never depends on
 * how much space zones take.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.exceptions.StopPrinting;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Properties;

/** Null.java : Default printer object - logs zone and page events to standard output, draws nothing.
*/

public class Null implements IPrinter {
	/**
	 * Shares the engine's resource bundle, so every message text here is looked up by its R_engine
	 * key.
	 */
	private static final transient ResourceManager RM = ACJEngine.RM;
	
	public void printZoneMessage(ACJEngine erw, Object Id)
	{
		System.out.println(MessageFormat.format(RM.getString(R_engine.PRT_MSG_REPRINT_ZONE), new Object[] {getClass().getName(), Id}));
	}

	/**
	 * Milliseconds at the last printingStarts call; if that call never happens it stays 0 and
	 * printingEnds reports the time since the epoch instead.
	 */
	long start = 0;

	//public required functions for IPrinter : zone printing starts/ends, next page, draw string, done printing, etc.
	public void zonePrintingStarts(ACJEngine engine, Object Id, boolean Visible, Color FillColor, Properties Reg, boolean ptr)
	throws StopPrinting {
		// The zone id and visibility fill the two placeholders of the message pattern, with
		// Visible boxed so it can sit in the argument array.
		System.out.println(MessageFormat.format(RM.getString(R_engine.PRT_MSG_PRT_ZONE_STARTS), new Object[] {Id, new Boolean(Visible)}));
	};

	public void nextPage(ACJEngine erw) throws StopPrinting { System.out.println(RM.getString(R_engine.PRT_MSG_PG_BRK)); }
	
	/**
	 * Every zone is reported to fit, so a page break never comes from lack of space here.
	 */
	public boolean fits(ACJEngine eng, Object Id, double zoneHeightIncludingheaders, double footerHeight) throws StopPrinting { return true; };

	public void drawString(ACJEngine eng, Object Id, String s, Bounds b, 
		FontExt font, Color fillcolor, Color textcolor, boolean Printable, 
		boolean strikeoverflow, int shrinkWrap, int rotate, Properties CustomProps, boolean FirstOccurence, boolean Supress, int zoneType)
		throws StopPrinting {};
		
	public void zonePrintingEnds(ACJEngine engine, Object Id, double TotalHeight, boolean Visible) throws StopPrinting { 
		System.out.println(MessageFormat.format(RM.getString (R_engine.PRT_MSG_PRT_ZONE_ENDS), new Object[]{Id, new Boolean(Visible)}));
	if (!Visible)
		return;
	}	  
	  
	public void printingEnds(ACJEngine engine) {
		// Dividing elapsed milliseconds by 1000.0 gives fractional seconds, for example 2500 ms
		// becomes 2.5.
		System.out.println(MessageFormat.format(RM.getString(R_engine.PRT_MSG_PRT_TOOK), new Double((System.currentTimeMillis() - start)/1000.0)));
	}

	public void drawBorder(ACJEngine engine, Object Id, Bounds rc, int Style, Color bordercolor, Color fillcolor, boolean Supress) throws StopPrinting {} ;
	
	public void printingStarts(ACJEngine erw) throws StopPrinting { start = System.currentTimeMillis(); };

	public void drawImage(ACJEngine erw, Object Id, Object Image, Bounds bounds, boolean supresslimit) throws StopPrinting {} ;

	public void drawObject(ACJEngine erw, Object Id, Object Value, Bounds bounds, boolean supresslimit) throws StopPrinting {};

	public void beginZone(ACJEngine eng, Object Id) throws StopPrinting {};
	
	public void endZone(ACJEngine eng, Object Id) throws StopPrinting {} ;

	public void clearZone(ACJEngine eng, Object Id) {} ;

	public void drawLine(ACJEngine eng, Object Id, double y, double height, boolean supress) throws StopPrinting {} ;

    public void drawFormattedText(ACJEngine eng,Object Id, Object content, Bounds bounds, boolean Overflow) throws StopPrinting {};

    public void drawPageCount(ACJEngine eng, Object Id, String format, Bounds bounds, FontExt fontProperties, Color anyColor, Color anotherColor, boolean bool1, boolean bool2, int intValue, int anotherIntValue, boolean anotherBool) throws StopPrinting {};

	/**
	 * getCurrentY always returns 0 and setCurrentY discards its argument, so callers always see
	 * the top of the page.
	 */
	public double getCurrentY(){  return 0; } 
	
	public void setCurrentY(double df){} 
	
    public void drawHyperLink(ACJEngine eng,Object Id, Object content, Bounds bounds, boolean Overflow) throws StopPrinting {};
  
	public void drawEmptyControl(ACJEngine eng, Object Id, Bounds bounds, FontExt fontProperties, int iPrinterPlatform, boolean halfSizeControl) throws StopPrinting {}

}
