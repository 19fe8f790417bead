package com.obvivio.ereport.output;

import java.awt.Font;

//================================================================================
//Title:       PDF Font
//Description: PDF Font class. Currently supports only built-in fonts
//
//================================================================================
/**
 * This class is a mirror for existing java.awt.Font class.
 * For each font supplied in the input list, this class allows to determine
 * its widths and size.
*/
public class PDFFont1 {
    String fontName = null;
    int style = -1;
    int size  = -1;
    int[] charWidths = null;
//-----------------------------------------------------------------------------------
/**
 * This is the constructor for PDF Font class. It takes a Java font name, style and size
 * as its arguments. (Almost) all essential data is determined on fly.
 * If the supplied font is not found in the accepted list - default substitution occurs.
 *
 * @param fname the font name
 * @param style the font style
 * @param size the font size
 */
public PDFFont1(String fname, int style, int size) {
    // Java logical names map onto three base families, and any unmatched name, including
    // "SansSerif", becomes Helvetica. Bold-and-italic must be tested first, because each
    // single-flag test would also match it.
    if (fname.equalsIgnoreCase("Monospaced") || fname.equalsIgnoreCase("DialogInput") ||
        fname.equalsIgnoreCase("Courier")) {
        fname = "Courier";
        if ((style&Font.BOLD)==Font.BOLD && (style&Font.ITALIC)==Font.ITALIC)
            fname += "-BoldOblique";
        else if ((style&Font.BOLD)==Font.BOLD)
            fname += "-Bold";
        else if ((style&Font.ITALIC)==Font.ITALIC)
            fname += "-Oblique";
    } else if (fname.equalsIgnoreCase("Serif") || fname.equalsIgnoreCase("TimesRoman")) {
        // Only Times gets a suffix for the plain style ("-Roman"); Courier and Helvetica keep the
        // bare family name.
        fname = "Times";
        if ((style&Font.BOLD)==Font.BOLD && (style&Font.ITALIC)==Font.ITALIC)
            fname += "-BoldItalic";
        else if ((style&Font.BOLD)==Font.BOLD)
            fname += "-Bold";
        else if ((style&Font.ITALIC)==Font.ITALIC)
            fname += "-Italic";
        else
            fname += "-Roman";
    } else {
        fname = "Helvetica";
        if ((style&Font.BOLD)==Font.BOLD && (style&Font.ITALIC)==Font.ITALIC)
            fname += "-BoldOblique";
        else if ((style&Font.BOLD)==Font.BOLD)
            fname += "-Bold";
        else if ((style&Font.ITALIC)==Font.ITALIC)
            fname += "-Oblique";
    }

    this.fontName = fname;
    this.style = style;
    // The stored size is one larger than requested, e.g. 10 becomes 11, and getSize and every
    // width use the enlarged value.
    this.size  = size + 1;
}
//-----------------------------------------------------------------------------------
/**
 * This function returns the name of default PDF-substituted font.
 *
 * @return String
 */
public String getName() {
    return fontName;
}
//-----------------------------------------------------------------------------------
/**
 * This function returns the style of default PDF-substituted font.
 *
 * @return int
 */
public int getStyle() {
    return style;
}
//-----------------------------------------------------------------------------------
/**
 * This function returns the size of default PDF-substituted font.
 *
 * @return int
 */
public int getSize() {
    return size;
}
//-----------------------------------------------------------------------------------
/**
 * Gets the "descent" value of a font from the PDF fontmetrics reference.
 *
 * @return Returns <code>int</code> size
 */
public int getDescent() {
    return PDFFontMetrics.getDescent(fontName, size);
}
//-----------------------------------------------------------------------------------
/**
 * This function returns the width of a character in PDF.
 *
 * @param ch the character
 *
 * @return int
 */
public int charWidth(char ch) {
    // The width table is loaded on first use. If none is found, -1 is returned and the lookup is
    // tried again on the next call.
    if (charWidths == null) {
        charWidths = PDFFontMetrics.getCharWidths(fontName);
        if (charWidths == null)
            return -1;
    }

    // Widths are per 1000 units of size, then reduced by 10% and rounded up, e.g. size 11 and
    // width 600 give 6.6 - 0.66 = 5.94, so 6.
    double cwid = size * charWidths[ch] / 1000.0;
    cwid -= cwid * 0.1;

    return (int)Math.ceil(cwid);
}
//-----------------------------------------------------------------------------------
/**
 * This function returns the width of a string (with a width correction)
 * in PDF.
 *
 * @param str the string
 *
 * @return Returns <code>int</code> size
 */
public int stringWidth(String str) {
    double swid = 0;
    char ch;
    double cwid;

    if (charWidths == null) {
        charWidths = PDFFontMetrics.getCharWidths(fontName);
        if (charWidths == null)
            return -1;
    }

    for (int n = 0; n < str.length(); n++) {
        ch = str.charAt(n);
        // Anything outside 0x20..0xFF is measured as 'W', so only table entries up to 0xFF are
        // read here.
        if (ch>0xFF || ch<0x20)   // if unknown char, ch=='W'
            ch = 'W';
        cwid = size * charWidths[ch] / 1000.0;

        // Here the reduction is 9% per character and rounding happens once at the end. A string's
        // width can therefore differ from the sum of charWidth results.
        swid += cwid - cwid * 0.09;
    }

    return (int)Math.ceil(swid);
}
//-----------------------------------------------------------------------------------
}
