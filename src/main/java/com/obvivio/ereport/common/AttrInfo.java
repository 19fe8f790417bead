/*
 * Holds one run of report text together with its display attributes and an optional resolved
 * value. Font name, style, size, colors, underline and strikeout all live in a single FontExt, and
 * most accessors create it on demand with its no-argument constructor, so even getters can create
 * it. Once updateContents runs, getText shows that value instead of the stored text until
 * clearContents is called. scaleFont and unscaleFont work as a pair around a temporary size change
 * and share the saved size through iBackupSize.
 */
package com.obvivio.ereport.common;

import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

public class AttrInfo extends Node
{
	/**
	 * Null until a setter or accessor first needs it; setFont and setProperties update an existing
	 * one in place instead of replacing it.
	 */
	FontExt f= null;

	FontMetrics fm = null;
	String s = null; //This is the actual text image.

	// display format settings, stored apart from the font
	String sFormat = "";
	String sReset = "";
	String sTarget = "";
	String sLocale = "Report";

	// field representation ...
	Object oValue = null;
	boolean bResolved = false;

	public static final int NONE =0;
	public static final int FIELD =1;
	public static final int FORMULA =2;
	public static final int REFERENCE =3;
	public static final int HYPERLINK =4;

	int type = NONE;	//field/formula/Any Node.
	int nodeType =0;	//kind of source the text came from

	public AttrInfo(String s ){this.s=s;}


	// Universal Getters and Setters

	// set with atomic font objects
	public void setProperties( Font font,Color fg, Color bg, int underline,
		boolean strikethru )
	{
		// Takes name, style and size from the given Font, which must not be null.
		setProperties( font.getName(),font.getStyle(),font.getSize(), fg,bg, underline, strikethru );
	}

	// set with embedded font objects
	public void setProperties( String fName, int fStyle, int fSize, Color fg,
		Color bg, int underline, boolean strikethru )
	{
		if ( f != null )
		{
			f.setProperties( fName, fStyle, fSize, fg, bg, underline, strikethru );
		}
		else
		{
			f = new FontExt(fName,fStyle,fSize,underline,strikethru,false,fg,bg);
		}
	}

	//This function creates a clone of AttrInfo with the font property of this object.
	public AttrInfo cloneMyAttrs()
	{
		// The copy starts with empty text and carries only the font attributes, not the format,
		// locale or value. Foreground and background are rebuilt as new Color objects from their
		// RGB, and a null background stays null. As a side effect, this object gains a default
		// FontExt if it had none.
		AttrInfo ai = new AttrInfo("");

		if ( f == null )
		f = new FontExt();

		ai.setProperties( f.getName(), f.getStyle(),
			f.getSize(),
			new Color(f.getForeground().getRGB()),
			f.getBackground()!= null? new Color(f.getBackground().getRGB()):null,
			f.getUnderline(), f.getStrikeout());

		return ai;
	}


	public void setText(String s){this.s = s;}

	public String getActualText(){return s;}

	// resolved field value takes precedence over the stored text
	public String getText(){
		// A resolved null prints as "<null>"; when unresolved, the stored text is returned, which
		// may itself be null.
		return (bResolved? (oValue==null?"<null>":oValue.toString()) : s);
	}

	public String getTextAfterConveringTabs(){
		String sTemp = getText();
		if(sTemp != null)
			sTemp = StaticFuncs.getFormattedString(sTemp,true);
		return sTemp;
	}

	/**
	 * Counts the stored text, not a resolved value, and fails if the text is null.
	 */
	public int getLength(){ return s.length(); }

	/**
	 * Unlike getTextAfterConveringTabs, this reads the stored text rather than getText, and
	 * returns 0 when it is null.
	 */
	public int getLengthAfterConvertingTabs(){
		int toReturn = 0;
		String sTemp = s;
		if(sTemp != null){
			sTemp = StaticFuncs.getFormattedString(sTemp,true);
			toReturn = sTemp.length();
		}
		return toReturn;
	}

    /**
     * Size recorded by scaleFont. A second scaleFont before unscaleFont records the already scaled
     * size, and unscaleFont without a prior scaleFont restores 0.
     */
    int iBackupSize;

    // scale the font "in place"
    //
    void scaleFont( float fontScale )
    {
        if ( f == null )  f = new FontExt();
        iBackupSize = f.getSize();
        f.setFont(StaticFuncs.getScaledFont(f.getFont(), fontScale));
    }

	// unscale the font "in place"
    //
	void unscaleFont()
    {
        if ( f == null )  f = new FontExt();
        f.setSize( iBackupSize );
        f.clearFont();
    }

	public void setFont(String fName, int fStyle, int fSize ){
		if ( f != null )
			f.clearFont();
		// The fm field is dropped whenever the font changes.
		fm = null;
		if ( f != null ) {
			f.setFont( fName,fStyle,fSize);
		} else {
			f = new FontExt(fName,fStyle,fSize);
		}
	}

	public void setFont(Font fnt){
		if ( f != null )
			f.clearFont();
		fm = null;
		if ( f != null ) {
			f.setFont(
				fnt.getName(),fnt.getStyle(),fnt.getSize());
		} else {
			f = new FontExt(fnt.getName(),fnt.getStyle(),fnt.getSize());
		}
	}

	public FontExt getESLFont(){ return f; }

	/**
	 * Metrics are computed from the current font through FontGenerator on every call; the fm field
	 * is not consulted.
	 */
	public FontMetrics getFontMetrics(){
			if(f == null)
				f = new FontExt();
			Font fnt = f.getFont();
			return FontGenerator.getFontMetrics(fnt);
		}

		public Font getFont(){
		if(f == null)
			f = new FontExt();
		return f.getFont();
	}

	public void setForeground(Color fg){
		if(f == null)
			f = new FontExt();
		f.setForeground( fg );
	}

	public Color getForeground(){
		if(f == null)
			f = new FontExt();
		return f.getForeground();
	}

	public void setBackground(Color bg){
		if(f == null)
			f = new FontExt();
		f.setBackground( bg );
	}

	public Color getBackground(){
		if(f == null)
			f = new FontExt();
		return f.getBackground();
	}

	public void setUnderline(int underline){
		if(f == null)
			f = new FontExt();
		f.setUnderline( underline );
	}

	public int getUnderline(){
		if(f == null)
			f = new FontExt();
		return f.getUnderline();
	}

	public void setStrikethru(boolean strikethru){
		if(f == null)
			f = new FontExt();
		f.setStrikeout(strikethru);
	}

	public boolean getStrikethru(){
		if(f == null)
			f = new FontExt();
		return f.getStrikeout();
	}

	public String toString(){
		if(f == null)
			f = new FontExt();
		StringBuffer str = new StringBuffer("\n--------------------------\n");
		// Throws when the stored text is null.
		str.append("NODE = "+s+"; LEN="+s.length()+"\n");
		str.append("BGCOLOR = "+f.getBackground()+"\n");
		str.append("FGCOLOR = "+f.getForeground()+"\n");
		str.append("FONT = "+f+"\n");
		str.append("UNDRLN = "+f.getUnderline()+"; STRKTRU = "+f.getStrikeout()+"\n");
		return str.toString();
	}

	public void setValues(FontMetrics fmet, Color txt_Color, Color bg_Color,
			int underline, boolean strikethru, int nodeType){
		// Only name, style and size are taken from the metrics' font.
		Font fnt = fmet.getFont();
		setProperties( fnt.getName(),fnt.getStyle(),fnt.getSize(), txt_Color, bg_Color, underline, strikethru);
		this.nodeType = nodeType;
	}

	public void setNodeType(int nodeType){this.nodeType = nodeType;}
	public int getNodeType(){return nodeType;}


	// Support for field representation ...

	// populate ...
	public void updateContents( Object oValue ) {
		this.oValue = oValue;
		bResolved = true;
		// A supplied value also resets nodeType to 0, so a source kind set earlier by setValues or
		// setNodeType is lost.
		nodeType = 0;
	}

	// retrieve ...
	public Object fetchContents() {
		// Returns null both when unresolved and when the resolved value is null, so callers cannot
		// tell the two apart from this alone.
		return ( bResolved?oValue:null );
	}

	// clear ...
	public void clearContents() {
		bResolved = false;
		oValue = null;
	}

	// manage display format ...
	public void setFormat( String sF )  { sFormat = sF;  }
	public String getFormat()  { return sFormat;  }

	// manage Locale as a string
	public void setLocaleAsString( String sLoc )  { sLocale = sLoc; }
	public String getLocaleAsString()  { return sLocale; }

	// manage reset (snap) criteria for aggregates ...
	public void setResetCriteria( String sR )  {  sReset = sR;  }
	public String getResetCriteria()  { return sReset;  }

	public void setTarget(String sTarget){ this.sTarget = sTarget; }
	public String getTarget(){ return sTarget; }

}	/* END */
