/*
 * Turns a parsed rich-text node list back into a string, either as bare text or as markup with
 * FONT, B, I, COLOR, STRIKE, U, FIE, FOR, REF and A tags. buildString makes a fresh instance per
 * call, and rebuildText walks the nodes in order, handing each non-empty one to insertTags.
 * insertTags keeps the current font, colors, underline and strikethrough in fields and compares
 * each node against them. It writes only the tags needed for what changed, then the node's text.
 * After the last node, rebuildText closes the tags still recorded as open, and insertParagraphs
 * turns line breaks into P tags.
 */
package com.obvivio.ereport.common;

import com.obvivio.ereport.engine.lib.ACJConstants;
import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

public class PlainText
{
	/**
	 * Output buffer that rebuildText and insertTags both append to; insertParagraphs replaces it
	 * with a new buffer once all nodes are written.
	 */
	StringBuffer sPlain		= new StringBuffer("");
    /**
     * Stays null if the constructor is given null.
     */
    LinkList llRich		= null;

	Vector vRichText	= new Vector();
	FontExt fnt				= null;
    FontExt lastFnt         = null;
	/**
	 * Colors currently in effect, set from the first node and replaced when a COLOR tag for a
	 * changed color is written.
	 */
	Color fore_Color		= null;
	Color lastForeColor		= null;
	Color back_Color		= null;
	Color	lastBackColor	= null;
	/**
	 * Underline and strikethrough currently in effect, also read by rebuildText to decide which
	 * closing tags to write.
	 */
	int underline			= ACJConstants.U_NONE;
	boolean bold			= false;
	boolean italics			= false;
	boolean strikethru		= false;
	String sAttr			= "";
	/**
	 * True until insertTags has written the opening tags for the first non-empty node.
	 */
	boolean firstNode		= true;
	/**
	 * When false, rebuildText appends node text only, with no tags and no P conversion.
	 */
	boolean buildWithTags	= true;
	boolean revertColor		= false;
	boolean revertFont		= false;
	
	//Variables to hold whether a particular attribute has been altered.  These are set true
	//when the previous and current nodes differ in a particular attribute (ie the font size
	//changed, so fontSizeChanged is set true).
	boolean fontSizeChanged = false;
	boolean fontFaceChanged = false;
	boolean fontChanged		= false;
	boolean fontOpened		= false;
	boolean boldChanged		= false;
	boolean boldOpened		= false;
	boolean italicChanged	= false;
	boolean italicsOpened	= false;
	boolean foreColorChanged= false;	
	boolean backColorChanged= false;
	boolean colorChanged	= false;
	boolean colorOpened		= false;
	/**
	 * Number of COLOR tags written and not yet closed: the first node opens one, each changed
	 * color opens another, and rebuildText writes that many closing tags at the end.
	 */
	int colorTagsOpen		= 0;
	boolean strikeChanged	= false;
	boolean strikethruOpened= false;
	boolean underlineChanged= false;
	boolean underlineOpened	= false;
    int nType               = 0;
	int fStyle				= 0;
    

	/**
	 * Rebuilds the first argument, or a built-in sample, as rich text; a second argument is read
	 * as the tags flag only when exactly two arguments are given. The result is discarded and the
	 * JVM exits with status 0 even after a printed exception.
	 */
	public static void main(String[] s)
	{
		LinkList lTmp = null;
		String str = "";
		boolean tags = true;

		if (s.length != 0)
		{
			str = s[0];
		}
		else
		{
			str = "This is <B> a test </B> of <s and >s in <I> rich text </I> .";
		}
		if (s.length == 2)
			tags = new Boolean(s[1]).booleanValue();

		try
		{
			lTmp = RichText.parseString(str);
			PlainText.buildString(lTmp, tags);
		}
		catch (Exception ex)
		{
            ex.printStackTrace();
        }

		System.exit(0);
	}

	public static String buildString(LinkList ll, boolean wantTags)
	{
		String sEmpty = "";
		// An empty list yields an empty string without building an instance.
		if (ll.isEmpty())
			return sEmpty;
		
		// A fresh instance per call means every per-node state field starts from its default
		// value.
		PlainText pText = new PlainText(ll);
		String stmp;
		pText.buildWithTags = wantTags;
		stmp = pText.rebuildText();
		return stmp;
	}
	
	PlainText (LinkList ll)
	{
		if (ll != null)
            llRich = ll;
	}

	/**
	 * Walks the list once; nodes with empty text are skipped, so they neither write text nor
	 * change any tag state.
	 */
	String rebuildText()
	{
		vRichText = llRich.getNodes();
		AttrInfo aI = null;
		for (int count = 0; count < vRichText.size(); count++)
		{
			aI = (AttrInfo)vRichText.elementAt(count);
            
			if (aI.getText().length() == 0)
				continue;
			
			if (!buildWithTags)
				sPlain.append(aI.getText());
			else
				insertTags(aI);
			
		}
		
		if (buildWithTags)
		{
			//Close any remaining tags...
			if ( (underline > 0) && (underlineOpened == true) )
			{
				sPlain.append("</U>");
				underlineOpened = false;
			}

			if ( (strikethru == true) && (strikethruOpened == true) )
			{
				sPlain.append("</STRIKE>");
				strikethruOpened = false;
			}
			
			// One closing tag per COLOR still counted as open; a count of 3 writes three </COLOR>.
			while (colorTagsOpen > 0)
			{
				sPlain.append("</COLOR>");
				colorTagsOpen--;
			}
			colorOpened = false;
			
			if (boldOpened == true)
			{
				sPlain.append("</B>"); 
				boldOpened = false;
			}
			
			if (italicsOpened == true)
			{
				sPlain.append("</I>"); 
				italicsOpened = false;
			}
			
			if (fontOpened)
				sPlain.append("</FONT>");
			fontOpened = false;
					
			// Runs after every tag is written, so newlines inside node text become P tags; plain
			// mode keeps its newlines.
			insertParagraphs();
		}

		return sPlain.toString();
	}
	
	/**
	 * Replaces every newline in the output with <P>. For "a\nb\n" the first newline gives "a<P>",
	 * the loop adds "b<P>" and moves lastNewline to 3, and the tail substring(4) is empty, giving
	 * "a<P>b<P>". With no newline, lastNewline stays -1 and substring(0) copies the whole string.
	 */
	void insertParagraphs()
	{
		StringBuffer sTemp = new StringBuffer("");
		String sPlainString = sPlain.toString();
		int lastNewline = -1;
		
		if (sPlainString.indexOf("\n") != -1)
		{
			lastNewline = sPlainString.indexOf("\n");
			sTemp.append(sPlainString.substring(0, lastNewline));
			sTemp.append("<P>");
		}

		while ( (lastNewline != -1) && (sPlainString.indexOf("\n", lastNewline + 1) != -1) )
		{
			sTemp.append(sPlainString.substring(lastNewline + 1, sPlainString.indexOf("\n", lastNewline + 1)));
			sTemp.append("<P>");
			lastNewline = sPlainString.indexOf("\n", lastNewline + 1);
		}

		sTemp.append(sPlainString.substring(lastNewline + 1));
		
		sPlain = sTemp;
	}

	/**
	 * Writes one node: escapes its text, opens the initial tags on the first node, then either
	 * appends the text alone when nothing changed or writes tags for each changed attribute before
	 * the text or special tag.
	 */
	void insertTags(AttrInfo aI)
	{
		sAttr = aI.getText();

		//Replace any escape characters in the string with an entity.
		while (sAttr.indexOf("<") != -1)
		{
			// Each '<' becomes ECS_OB and each '>' becomes ECS_CB, so "a<b>" becomes
			// "aECS_OBbECS_CB" and brackets in the text cannot be confused with the tags written
			// around it.
			int iLessThan = sAttr.indexOf("<");
			sAttr = new StringBuffer(sAttr.substring(0, iLessThan)).append("ECS_OB").append(sAttr.substring(iLessThan + 1)).toString();
		}
		while (sAttr.indexOf(">") != -1)
		{
			int iGreaterThan = sAttr.indexOf(">");
			sAttr = new StringBuffer(sAttr.substring(0, iGreaterThan)).append("ECS_CB").append(sAttr.substring(iGreaterThan + 1)).toString();
		}

		if (firstNode == true)
		{
			fStyle = Font.PLAIN;
			
			//Get the initial node's font attributes.
			fnt = aI.getESLFont();
            lastFnt = fnt;
			// The first node always opens a FONT tag with its size and face, which is what
			// rebuildText's final </FONT> closes.
			sPlain.append(new StringBuffer("<FONT size=\"").append(String.valueOf(fnt.getSize())).append("\" face=\"").append(fnt.getName()).append("\">"));
            fontOpened = true;

			//Get the initial node's bold attribute.			
			if ( (fnt.isBold() == true) && (boldOpened == false) )
			{
				bold 	= true;
				sPlain.append("<B>");
				fStyle |= Font.BOLD;
				boldOpened	= true;
			}

			//Get the initial node's italic attribute			
			if ( (fnt.isItalic() == true) && (italicsOpened == false) )
			{	
				italics = true;
				sPlain.append("<I>");
				fStyle |= Font.ITALIC;
				italicsOpened	= true;
			}

			//Get the initial node's back and fore color attributes
			sPlain.append("<COLOR bgcolor=\"#");			
			
 			// Both colors go into one COLOR tag; a missing color is written as NULL, giving
 			// "#NULL".
 			back_Color = aI.getBackground();
            if (back_Color == null)
				sPlain.append("NULL");
			else
				sPlain.append(getColorAsString(back_Color)); //Append the bgcolor
			
			fore_Color = aI.getForeground();
			sPlain.append("\" fgcolor=\"#");
			if (fore_Color == null)
				sPlain.append("NULL");
			else
				sPlain.append(getColorAsString(fore_Color)); //Append the fgcolor
			
			sPlain.append("\">");
			colorOpened = true;
			// The combined tag counts as one open COLOR tag.
			colorTagsOpen = 1;
            
			

			//Get the initial node's strikethru attribute
			strikethru = aI.getStrikethru();
			if ( (strikethru == true) && (strikethruOpened == false) )
			{
				sPlain.append("<STRIKE>");
				strikethruOpened = true;
			}
			

			//Get the initial node's underline attribute
			underline = aI.getUnderline();
			// Only the single and double values open a U tag; any other value leaves
			// underlineOpened false.
			switch (underline)
			{
				case ACJConstants.U_SINGLE:		//Single underline
				{
					sPlain.append("<U type=\"SINGLE\">");
					underlineOpened = true;
					break;
				}
				case ACJConstants.U_DOUBLE:		//Double underline
				{			
					sPlain.append("<U type=\"DOUBLE\">");
					underlineOpened = true;
					break;
				}
			}
			
			// From here on, the first node goes through the same comparison as every later node,
			// against the state just copied from it.
			firstNode = false;
		}	
		
		// Fast path: a text node whose attributes equal the current state, as compared here, gets
		// only its escaped text appended, with no tag changes.
		if ( (aI.getNodeType() == 0) &&
			(fnt.getSize() == aI.getESLFont().getSize()) &&
			(fnt.getName() == aI.getESLFont().getName()) &&
			(fnt.isBold() == aI.getESLFont().isBold()) &&
			(fnt.isItalic() == aI.getESLFont().isItalic()) &&
			(fore_Color == aI.getForeground()) &&
			(back_Color == aI.getBackground()) &&
			underline == aI.getUnderline() &&
			strikethru == aI.getStrikethru() )
		{
			sPlain.append(sAttr);
			
			return;
		}

        // nType holds this node's type for the tag choice at the end; it is set back to 0 after a
        // special tag is written.
        if (nType != aI.getNodeType())
        {
            nType = aI.getNodeType();
        }
		
		// Each difference raises a flag. The branches below write the tags for each raised flag,
		// and most flags are lowered once their tags are written.
		if (fnt.getSize() != aI.getESLFont().getSize())		//Font size changed
			fontSizeChanged = true;

		if (!(fnt.getName().equals(aI.getESLFont().getName())))		//Font changed.
			fontFaceChanged = true;

		if ((fontSizeChanged) || (fontFaceChanged))			//Any font attribute changed
			fontChanged	= true;

		if (fnt.isBold() != aI.getESLFont().isBold())			//Bolding changed
			boldChanged = true;

		if (fnt.isItalic() != aI.getESLFont().isItalic())		//Italic changed
			italicChanged = true;

		if (!areEqualColors(fore_Color,aI.getForeground()))		//Font color changed
			foreColorChanged = true;

		if (!areEqualColors(back_Color, aI.getBackground()))		//Bgcolor changed
			backColorChanged = true;

		if (strikethru != aI.getStrikethru())		//Strikethru changed
			strikeChanged = true;

		if (underline != aI.getUnderline())		//Underlining changed
			underlineChanged = true;
		
			if (fontChanged)
			{
				if (fontOpened)
				{
					// fontChanged is not lowered, so size and face are compared again and a new
					// FONT tag is written only when they differ from fnt; the new fnt keeps the
					// current bold and italic bits.
					if ( (aI.getESLFont().getSize() != fnt.getSize()) || 
						 (!(aI.getESLFont().getName().equals(fnt.getName()))) )
					{
						sPlain.append("</FONT>");
						sPlain.append("<FONT");
						sPlain.append(new StringBuffer(" size=\"").append(String.valueOf(aI.getESLFont().getSize())).append("\""));
						sPlain.append(new StringBuffer(" face=\"").append(String.valueOf(aI.getESLFont().getName())).append("\""));
						sPlain.append(">");
						fontFaceChanged = false;
						fontSizeChanged = false;
						fnt = new FontExt(aI.getESLFont().getName(), fnt.getStyle(), aI.getESLFont().getSize());                        
						
					}
				}
				else	//This is the first time the font is changing
				{
					// Reached only when no FONT tag is open, so it opens one without writing a
					// closing tag first.
					sPlain.append("<FONT");
					sPlain.append(new StringBuffer(" size=\"").append(String.valueOf(aI.getESLFont().getSize())).append("\""));
					sPlain.append(new StringBuffer(" face=\"").append(String.valueOf(aI.getESLFont().getName())).append("\""));
					sPlain.append(">");
					fontFaceChanged = false;
					fontSizeChanged = false;
					fnt = new FontExt(aI.getESLFont().getName(),fnt.getStyle(),aI.getESLFont().getSize());
            		if (lastFnt == null)
                        lastFnt = fnt;
				}
			}
		
			// Toggles bold: with no B open and a non-bold state, <B> opens and the bit is set;
			// otherwise an open B is closed and XOR clears the bit. justOpened keeps a tag opened
			// here from being closed in the same call.
			if (boldChanged)
			{
				boolean justOpened = false;

				if ((fnt.isBold() == false) && (boldOpened == false)) //Turned bolding on
				{
					sPlain.append("<B>");
					fnt = new FontExt(fnt.getName(), fnt.getStyle() | Font.BOLD, fnt.getSize());
					boldOpened = true;
					justOpened = true;
				}	

				if (boldOpened == true && (justOpened == false))//Close the bold tag			
				{				
					sPlain.append("</B>");
					fnt = new FontExt(fnt.getName(), fnt.getStyle() ^ Font.BOLD, fnt.getSize());
					justOpened = false;
					boldOpened = false;
				}
				boldChanged = false;
			}

			if (italicChanged)
			{
				boolean justOpened = false;

				if ((fnt.isItalic() == false) && (italicsOpened == false)) //Turned italic on
				{
					sPlain.append("<I>");
					fnt = new FontExt(fnt.getName(), fnt.getStyle() | Font.ITALIC, fnt.getSize());
					italicsOpened = true;
					justOpened = true;
				}	

				if (italicsOpened == true && (justOpened == false))//Close the italic tag
				{
					sPlain.append("</I>");
					fnt = new FontExt(fnt.getName(), fnt.getStyle() ^ Font.ITALIC, fnt.getSize());
					justOpened = false;
					italicsOpened = false;
				}
				
				italicChanged = false;
			}
			
			// When both colors change, one COLOR tag is closed before the two new tags below are
			// opened. A count of 1 after the first node drops to 0 here and ends at 2 after this
			// node.
			if (foreColorChanged && backColorChanged){
				sPlain.append("</COLOR>");
				colorTagsOpen--;
                if ((lastForeColor == aI.getForeground()) && (lastBackColor == aI.getBackground())) // revert to original
                {
				}
			}
			
			// Each changed color opens its own single-attribute COLOR tag and keeps the previous
			// value in lastForeColor or lastBackColor.
			if (foreColorChanged && (revertColor == false))
			{//<COLOR fgcolor="#nnnnnn">
				lastForeColor = fore_Color;
				fore_Color = aI.getForeground();
				sPlain.append(new StringBuffer("<COLOR fgcolor=\"#").append(getColorAsString(fore_Color)).append("\">"));
				colorTagsOpen++;
				foreColorChanged = false;
			}
			
			if (backColorChanged	&& (revertColor == false))	
			{//<COLOR bgcolor="#nnnnnn">
				lastBackColor = back_Color;
				back_Color = aI.getBackground();
				sPlain.append(new StringBuffer("<COLOR bgcolor=\"#").append(getColorAsString(back_Color)).append("\">"));
				colorTagsOpen++;
				backColorChanged = false;
			}

			// Strikethrough is toggled from the current state rather than read from the node.
			if (strikeChanged)
			{
				if (strikethru == false)
				{
					sPlain.append("<STRIKE>");   
					strikethru = true;
					strikethruOpened = true;
				}
				else
				{
					sPlain.append("</STRIKE>");
					strikethru = false;
					strikethruOpened = false;
				}
				strikeChanged = false;
			}

			// At most one U tag is open. While one is open, any underline change closes it and
			// records the new value, then opens a U tag for a new value of 1 or 2.
			if (underlineChanged)
			{
				if (underlineOpened == false)
				{
					String uType = "";
					int uVal = aI.getUnderline();

					if (uVal == ACJConstants.U_SINGLE)
					{
						uType = "SINGLE";
						sPlain.append(new StringBuffer("<U type=\"").append(uType).append("\">"));
					}
					if (uVal == ACJConstants.U_DOUBLE)
					{
						uType = "DOUBLE";
						sPlain.append(new StringBuffer("<U type=\"").append(uType).append("\">"));
					}
					underline = aI.getUnderline();
					underlineChanged = false;
					underlineOpened = true;
				}
				else //Need to close any underline tags
				{
					sPlain.append("</U>");
					underline = aI.getUnderline();
					underlineChanged = false;
					underlineOpened = false;
					if ((underline == ACJConstants.U_SINGLE) || (underline == ACJConstants.U_DOUBLE))
					{
						sPlain.append(new StringBuffer("<U type=\"").append(underline == ACJConstants.U_SINGLE ? "SINGLE" : "DOUBLE").append("\">"));
						underlineOpened = true;
					}
				}
			}
			// A special node's tag replaces its text and is built from the raw getText value, not
			// the escaped sAttr; plain text nodes get sAttr.
			if (nType != 0)
			{
				//Non-text nodes are written as their own tag instead of the text
				if (nType == 1)
					sPlain.append(new StringBuffer("<FIE src=\"").append(aI.getText()).append("\" format=\"").
						  append(aI.getFormat()).append("\" locale=\"").append(aI.getLocaleAsString()).append("\">"));
				if (nType == 2)
					sPlain.append(new StringBuffer("<FOR expr=\"").append(aI.getText()).append("\" reset=\"").
						  append(aI.getResetCriteria()).append("\" format=\"").append(aI.getFormat()).append("\" locale=\"").append(aI.getLocaleAsString()).append("\">"));
				if (nType == 3)
					sPlain.append(new StringBuffer("<REF control=\"").append(aI.getText()).append("\">"));
				if (nType == 4)
					sPlain.append(new StringBuffer("<A href=\"").append(aI.getTarget()).append("\" caption=\"").append(aI.getText()).append("\">"));
                
                nType = 0;
			}
			else
			{
				sPlain.append(sAttr);
			}
	}

	/**
	 * Equal when both are null or when their getRGB values, alpha included, match; a single null
	 * makes them unequal.
	 */
	private boolean areEqualColors(Color col1, Color col2)
	{
		if ( (col1 == null) && (col2 == null) )
			return(true);

		if ( ( (col1 == null) && (col2 != null) ) ||
			 ( (col1 != null) && (col2 == null) ) )
			return(false);

		if (col1.getRGB() == col2.getRGB())
			return true;
		else
			return false;
	}

	/**
	 * Writes red, green and blue as two lowercase hex digits each and drops alpha. Color(255, 8,
	 * 0) gives "ff0800", since 8 is padded to "08"; null gives "NULL".
	 */
	private String getColorAsString(Color col)
	{
		if (col == null)
			return "NULL";

		int iRed = col.getRed(), iGreen = col.getGreen(), iBlue = col.getBlue();
		String sRed = "", sGreen = "", sBlue = "", sHexColor = "";

		//Each component is written as two hex digits
		sRed = (iRed < 16) ? "0" + Integer.toHexString(iRed) : Integer.toHexString(iRed);
		sGreen = (iGreen < 16) ? "0" + Integer.toHexString(iGreen) : Integer.toHexString(iGreen);
		sBlue = (iBlue < 16) ? "0" + Integer.toHexString(iBlue) : Integer.toHexString(iBlue);
				
		sHexColor = new StringBuffer(sRed).append(sGreen).append(sBlue).toString();

		return sHexColor;
	}
}
