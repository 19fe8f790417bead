package com.obvivio.ereport.output;

import com.lowagie.text.pdf.BaseFont;

import java.util.Hashtable;

/**
 * Metrics of the 14 built-in PDF fonts, taken from the AFM files that come with iText.
 */
class PDFFontMetrics {
	static transient Hashtable htCharWidths = new Hashtable();

	/**
	 * Widths of the characters 0 to 255 in thousandths of the font size, or null when the name is
	 * not one of the built-in fonts.
	 */
	static int[] getCharWidths(String fontName) {
		int[] widths = (int[])htCharWidths.get(fontName);
		if (widths == null) {
			BaseFont bf = getBaseFont(fontName);
			if (bf == null)
				return null;
			widths = new int[256];
			for (int ch = 0; ch < widths.length; ch++)
				widths[ch] = bf.getWidth(ch);
			htCharWidths.put(fontName, widths);
		}
		return widths;
	}

	/**
	 * Descent below the baseline, as a positive value at the given size; 0 for an unknown font.
	 */
	static int getDescent(String fontName, int size) {
		BaseFont bf = getBaseFont(fontName);
		if (bf == null)
			return 0;
		return (int)Math.ceil(-bf.getFontDescriptor(BaseFont.DESCENT, size));
	}

	private static BaseFont getBaseFont(String fontName) {
		try {
			return BaseFont.createFont(fontName, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
		} catch (Exception e) {
			return null;
		}
	}
}
