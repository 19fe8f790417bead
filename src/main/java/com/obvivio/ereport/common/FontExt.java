/*
 * Holds a font's name, style and size together with text decorations (underline code, strikeout,
 * wrap) and foreground/background colors, and builds the matching java.awt.Font only when first
 * asked for it. getFont and getFontMetrics create that Font through Globals.createFont and cache
 * it. setName, setStyle, setSize, setFont(String, int, int) and setProperties drop the cache so
 * the next request rebuilds it. The decoration and color setters leave the cache alone. Equality
 * and hashing look only at name, style and size.
 */
package com.obvivio.ereport.common;

import com.obvivio.ereport.engine.lib.ACJConstants;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.Serializable;

public class FontExt implements Serializable {
	int Underline = ACJConstants.U_NONE;
	boolean Strikeout = false;
	boolean Wrap = false;
	Color Foreground = Color.black;
	Color Background = null;
	String name = null;
	int style = 0;
	/**
	 * Every constructor ends up in the three-argument one, which overwrites this 12, so a new
	 * instance never keeps this default size.
	 */
	int size = 12;

	/**
	 * Cached Font built from name, style and size; null means it must be built on next use.
	 */
	private Font font = null;

	/** Public Constructor
	 */
	public FontExt() {
		this("Dialog", Font.PLAIN, 11);
	}

	/** Public Constructor specify name, style and size
	 */
	public FontExt(String Name, int Style, int Size) {		
		this.name = Name;
		this.style = Style;
		this.size = Size;
	}
	
	public FontExt(Font f) {
		this(f.getName(), f.getStyle(), f.getSize());
		// Keeps the given Font as the cache, so getFont returns it without calling
		// Globals.createFont.
		this.font = f;
	}

	public FontExt(FontExt f) {
		this(f.getName(), f.getStyle(), f.getSize());
		this.Underline = f.getUnderline();
		this.Strikeout = f.getStrikeout();
		this.Wrap = f.getWrap();
		this.Foreground = f.getForeground();
		this.Background = f.getBackground();
		// Calls f.getFont(), so copying a source whose cache is empty first builds and caches the
		// Font on that source; both objects then share the same Font.
		this.font = f.getFont();
	}
	
	public FontExt(Font f, Color fg, Color b) {
		this(f.getName(), f.getStyle(), f.getSize());
		this.Foreground = fg;
		this.Background = b;
		this.font = f;
	}
	
	public FontExt(String Name, int Style, int Size, Color fg, Color bg) {
		this(Name, Style, Size);
		this.Foreground = fg;
		this.Background = bg;
	}
	
	public FontExt(String Name, int Style, int Size, int underline,
			boolean strikethrough, boolean wrap, Color fg, Color bg) {
		this(Name, Style, Size);
		this.Underline = underline;
		this.Strikeout = strikethrough;
		this.Wrap = wrap;
		this.Foreground = fg;
		this.Background = bg;
	}
	
	public FontExt(Font f, int underline,
			boolean strikethrough, boolean wrap, Color fg, Color bg) {
		this(f.getName(), f.getStyle(), f.getSize());
		this.Underline = underline;
		this.Strikeout = strikethrough;
		this.Wrap = wrap;
		this.Foreground = fg;
		this.Background = bg;
		this.font = f;
	}

	/**
	 * Copies all attributes but not the cached Font, so the clone builds its own on first use.
	 */
	public FontExt cloneFont() {
		return new FontExt(getName(), getStyle(), getSize(), getUnderline(),
				getStrikeout(), getWrap(), getForeground(), getBackground());
	}

	public int getUnderline() {
		return this.Underline;
	}

	/** @see #getUnderline()
	 */
	public int GetUnderline() {
		return this.Underline;
	}

	public boolean getStrikeout() {
		return this.Strikeout;
	}

	/** @see #getStrikeout()
	 */
	public boolean GetStrikeout() {
		return this.Strikeout;
	}

	public boolean getWrap() {
		return this.Wrap;
	}

	/** @see #getWrap()
	 */
	public boolean GetWrap() {
		return this.Wrap;
	}

	public Color getForeground() {
		return this.Foreground;
	}

	/** @see #getForeground()
	 */
	public Color GetForeground() {
		return this.Foreground;
	}

	public Color getBackground() {
		return this.Background;
	}

	/** @see #getBackground()
	 */
	public Color GetBackground() {
		return this.Background;
	}

	public void setUnderline(int u) {
		this.Underline = u;
	}

	/** @see #setUnderline(int)
	 */
	public void SetUnderline(int u) {
		this.Underline = u;
	}

	public void setStrikeout(boolean s) {
		this.Strikeout = s;
	}

	/** @see #setStrikeout(boolean)
	 */
	public void SetStrikeout(boolean s) {
		this.Strikeout = s;
	}

	public void setWrap(boolean w) {
		this.Wrap = w;
	}

	/** @see #setWrap(boolean)
	 */
	public void SetWrap(boolean w) {
		this.Wrap = w;
	}

	public void setForeground(Color fg) {
		this.Foreground = fg;
	}

	/** @see #setForeground(Color)
	 */
	public void SetForeground(Color fg) {
		this.Foreground = fg;
	}

	public void setBackground(Color b) {
		this.Background = b;
	}

	/** @see #setBackground(Color)
	 */
	public void SetBackground(Color b) {
		this.Background = b;
	}

	public String getName() {
		return name;
	}

	public int getStyle() {
		return style;
	}

	public int getSize() {
		return size;
	}

	public Font getFont() {
		if(font == null) {
			// Globals.createFont also receives this object, not just the three font values.
			this.font = Globals.createFont(this, name, style, size);
		}
		return this.font;
	}

	public FontMetrics getFontMetrics() {
		if(font == null) {
			this.font = Globals.createFont(this, name, style, size);
		}
		// Builds and caches the Font the same way getFont does before asking FontGenerator for the
		// metrics.
		return FontGenerator.getFontMetrics(font);
	}

	public void setName(String fname) {
		name = fname;
		clearFont();
	}

	public void setStyle(int fstyle) {
		style = fstyle;
		clearFont();
	}

	public void setSize(int fsize) {
		size = fsize;
		clearFont();
	}

	public boolean isBold() {
		return (style & Font.BOLD) == Font.BOLD;
	}

	public boolean isItalic() {
		return (style & Font.ITALIC) == Font.ITALIC;
	}

	/**
	 * Masks out every bit except BOLD and ITALIC; for style BOLD|ITALIC (3), isBold and isItalic
	 * are true and isPlain is false.
	 */
	public boolean isPlain() {
		return (style & (Font.BOLD | Font.ITALIC)) == Font.PLAIN;
	}

	public void setProperties(String fName, int fStyle, int fSize, Color fg,
			Color bg, int underline, boolean strikethru) {
		Foreground = fg;
		Background = bg;
		Underline = underline;
		Strikeout = strikethru;
		// fName must be non-null here, since the String constructor copies it.
		name = new String(fName);
		style = fStyle;
		size = fSize;
		clearFont();
	}

	public void setFont(String fName, int fStyle, int fSize) {
		this.name = fName;
		this.style = fStyle;
		this.size = fSize;
		clearFont();
	}

	/**
	 * Takes f itself as the cache instead of clearing it, and copies name, style and size from f
	 * so the fields match the cached Font.
	 */
	public void setFont(Font f) {
		this.font = f;
		this.name = f.getName();
		this.style = f.getStyle();
		this.size = f.getSize();
	}

	public void clearFont() {
		font = null;
	}

	public String toString() {
		// Colors and decorations are left out of the text.
		return String.valueOf(new StringBuffer("[ name=").append(name).append("; style=")
				.append(style).append("; size=").append(size).append(" ]"));
	}

	public boolean equals(Object o) {
		if(!(o instanceof FontExt))
			return false;
		FontExt f = (FontExt)o;
		// Two objects whose names differ only in case but share style and size are equal, whatever
		// their colors, underline, strikeout or wrap. The argument's name must be non-null.
		return (f.name.equalsIgnoreCase(name) && f.style == style && f.size == size);

	}

	public int hashCode() {
		int iTotal = 0;
		// Sums the case-folded characters of name, style and size written as text; name "A",
		// style 1, size 2 gives "A12", folded to "a12", so 97+49+50 = 196. A null name hashes as "null".
		String s = String.valueOf(new StringBuffer(String.valueOf(name)).append(style).append(size));
		for (int i = 0; i < s.length(); i++)
			iTotal += Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		return iTotal;
	}
}
