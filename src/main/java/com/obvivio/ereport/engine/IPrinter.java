package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.engine.exceptions.StopPrinting;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.util.Properties;

/**
 * Every call receives the engine and the zone, and may throw StopPrinting to abort. GroupHdrFtr
 * calls fits with a null zone and the page footer height, so implementations must accept a null
 * zone there.
 */
public interface IPrinter
{
    /** performs any initial printing-infrastructure required to start printing a zone
	 */
    public void zonePrintingStarts (ACJEngine erw, Object zone, boolean ofMaster1, Color fontColor, Properties imageOffset, boolean isCrossTab) throws StopPrinting;
    /** starts a new "page" and should be able to continue printing all further data into this page.
     */
    public void nextPage(ACJEngine erw) throws StopPrinting;
    /**
     * checks whether an object of the given height can be fit into the current output-space
     * that is open for writing.
     */
    public boolean fits(ACJEngine erw, Object zone, double height, double footerHeight) throws StopPrinting;
    /** pushes a string with its attributes to the underlying printer-stream.
     */
    public void drawString(ACJEngine erw, Object zone, String text, Bounds r,FontExt font, java.awt.Color foregroundColor,
        java.awt.Color backgroundColor, boolean isTransparent,
        boolean wrapText, int align, int underline, Properties imageOffset, boolean isCrossTab, boolean isZoneVisible, int displayObjectIndex
        ) throws StopPrinting;
    /** performs any printing-infrastructure cleanup after a zone has been printed.
     */
    public void zonePrintingEnds(ACJEngine erw, Object zone, double borderThickness, boolean isZoneVisible) throws StopPrinting;
    /** performs any final printing-infrastructure cleanup after all the document-printing is done.
     */
    public void printingEnds(ACJEngine erw);
    /** draws the border of a control.
     */
    public void drawBorder(ACJEngine erw, Object zone, com.obvivio.ereport.engine.lib.Bounds r, 
            int borderStyle, java.awt.Color borderColor, java.awt.Color backgroundColor, boolean isAutoShrink) throws StopPrinting;
    /**
     * isSinglePage tells the implementation whether the document fits on one page, which may
     * change how the count is drawn.
     */
    public void drawPageCount(ACJEngine erw, Object zone, String text, Bounds r,FontExt font, java.awt.Color foregroundColor,
        java.awt.Color backgroundColor, boolean isTransparent,
        boolean wrapText, int align, int underline, boolean isSinglePage
        ) throws StopPrinting;
    /** performs any initial printing-infrastructure required to start printing the document
	 */
    public void printingStarts(ACJEngine erw) throws StopPrinting;
    /**
     * isAutoShrink lets the implementation shrink the object to fit r.
     */
    public void drawImage(ACJEngine erw, Object zone, Object image, Bounds r, boolean isAutoShrink) throws StopPrinting;
    public void drawObject(ACJEngine erw, Object zone, Object image, Bounds r, boolean isAutoShrink) throws StopPrinting;
    /**
     * A true forceNewPage asks the implementation to start a new page before drawing.
     */
    public void drawLine(ACJEngine erw, Object zone, double vertical, double horizontal, boolean forceNewPage) throws StopPrinting;
    public void drawFormattedText(ACJEngine erw, Object zone, Object text, Bounds r, boolean forceNewPage) throws StopPrinting;
    public void drawHyperLink(ACJEngine erw, Object zone, Object text, Bounds r, boolean forceNewPage) throws StopPrinting;
    public void drawEmptyControl(ACJEngine erw, Object zone,Bounds r, FontExt font, int alignment, boolean forceNewPage) throws StopPrinting;
    /**
     * A section's printing is bracketed by beginZone and endZone. clearZone writes an already
     * printed zone again at the current position, for zones printed on every page.
     */
    public void beginZone(ACJEngine erw, Object zone) throws StopPrinting;
    /**
     * This is the vertical output position; setCurrentY lets callers move it directly.
     */
    public double getCurrentY();
    public void setCurrentY(double y);
    public void endZone(ACJEngine erw, Object zone) throws StopPrinting;
    void clearZone(ACJEngine erw, Object zone);
}
