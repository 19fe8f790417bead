/*
 * Converts a string marked up with HTML-like tags into a LinkList of AttrInfo runs, each carrying
 * the font, colors, underline and strike-through in effect for that span. parseString builds an
 * instance whose constructor runs parseText, which splits the input at tags, passes each text run
 * to makeNode and each tag to parseTag. parseTag changes the shared style fields and first saves
 * the old value on sStack through push; a closing tag calls pop, which puts the saved value back
 * via update. Field, formula, reference and link tags become their own nodes with node types 1 to
 * 4, which the static getters later filter by.
 */
package com.obvivio.ereport.common;

import com.obvivio.ereport.engine.lib.ACJConstants;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class RichText
{
	/**
	 * Resource manager that supplies the localized message of each exception raised while parsing.
	 */
	private static final transient com.obvivio.ereport.common.ResourceManager RM = Globals.RM;
	String sTagged;
	String sPlain;
	String sInsertion = "";
	/**
	 * Saved style values, one StackElement per open style tag, each labelled with its tag code (1
	 * bold through 6 color) so a closing tag can find its own entry.
	 */
	Stack sStack = new Stack();
	/**
	 * Current font; makeNode rebuilds its style from the bold and italics flags before each node,
	 * so those flags decide a run's boldness and slant.
	 */
	FontExt fnt = new FontExt("Dialog",0,11);
	FontMetrics fmet = null;
	Color fore_Color = Color.black;
	Color back_Color = Color.white;
	boolean bold = false;
	boolean italics = false;
	boolean strikethru = false;
	/**
	 * Underline style as an ACJConstants U_ value; 0 until a U tag sets it.
	 */
	int underline = 0;
	/**
	 * Code of the most recently opened style tag; parseTag sets it just before push, which stores
	 * it as the element type.
	 */
	int tagType = 0;
	/**
	 * Kind of node makeNode emits next: 0 plain text, 1 field, 2 formula, 3 reference, 4 link.
	 */
	int nodeType = 0;
	/**
	 * Attribute values from the last FIE, FOR, REF or A tag; they persist between tags, so a tag
	 * that omits one (locale aside) reuses the earlier value.
	 */
	String sSource = "";
	String sFormat = "";
	/**
	 * Replaced by every FIE or FOR tag, with "Default" when the tag has no locale.
	 */
	String sLocale = "Report";
	String sReset = "";
	String sControl = "";
	String sExpr = "";
	String sLink = "";
	String sCaption = "";
	boolean closed = false;
	/**
	 * Output list, filled in input order by makeNode.
	 */
	LinkList lSelections = new LinkList();
	Hashtable tagList = new Hashtable();
	SampleRichTextPanel pRender = new SampleRichTextPanel();

	/**
	 * Usage: RichText.java <String to be parsed>
	 */
	public static void main(String[] s)
	{
		// Parses the first argument, or a short bold sample when none is given; the resulting list
		// is discarded, so only exceptions are visible.
		String str = "";
		if (s.length > 0)
			str = s[0];
		else
			str = "This <B> is </B> a test.";
		try
		{
			RichText.parseString(str);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Null or empty input yields an empty list without building a parser; malformed markup
	 * surfaces as an exception from the constructor.
	 */
	public static LinkList parseString(String sTagged) throws Exception
	{
		if (sTagged == null || sTagged.length() == 0)
			return new LinkList();
		RichText rT = new RichText(sTagged);
		return rT.lSelections;
	}

	/**
	 * find the fields that are referenced in the input LinkList objects
	 * @return Vector of AttrInfo objects
	 */
	public static Vector getFieldReferences(LinkList llRTC)
	{
		// process the LinkList of AttrInfo objects
		// add the ones of node type 1 (field) to the vector
		Vector vF = new Vector();
		if (llRTC == null)
			return vF;
		// Walks from the root through getNext and casts each node to AttrInfo, so the list must
		// hold only AttrInfo nodes; the matching nodes themselves are added.
		Node n = llRTC.getRoot();
		while (n != null)
		{
			AttrInfo ai = (AttrInfo)n;
			if (ai.getNodeType() == 1)
				vF.addElement(n);
			n = n.getNext();
		}
		return vF;
	}

	/**
	 * find the formulas that are referenced in the input LinkList objects
	 * @return Vector of AttrInfo objects
	 */
	public static Vector getFormulaReferences(LinkList llRTC)
	{
		// process the LinkList of AttrInfo objects
		// add the ones of node type 2 (formula) and 3 (reference) to the vector
		Vector vF = new Vector();
		if (llRTC == null)
			return vF;
		// Type 2 nodes come from FOR tags and type 3 nodes from REF tags; both are gathered here.
		Node n = llRTC.getRoot();
		while (n != null)
		{
			AttrInfo ai = (AttrInfo)n;
			if (ai.getNodeType() == 2
					|| ai.getNodeType() == 3)
				vF.addElement(n);
			n = n.getNext();
		}
		return vF;
	}

	/**
	 * find the hyperlinks that are referenced in the input LinkList objects
	 * @return Vector of AttrInfo objects
	 */
	public static Vector getHyperLinkReferences(LinkList llRTC)
	{
		// process the LinkList of AttrInfo objects
		// add the ones of node type 4 (link) to the vector
		Vector vHL = new Vector();
		if (llRTC == null)
			return vHL;
		// Type 4 nodes come only from A tags.
		Node n = llRTC.getRoot();
		while (n != null)
		{
			AttrInfo ai = (AttrInfo)n;
			if (ai.getNodeType() == 4)
				vHL.addElement(n);
			n = n.getNext();
		}
		return vHL;
	}

	public static void substituteFieldValues (LinkList llRTC, Vector vObjects)
	{

	}

	public static void substituteFormulaValues (LinkList llRTC, Vector vObjects)
	{

	}

	/**
	 * All parsing happens here, so by the time parseString reads lSelections the list is complete.
	 */
	RichText(String sTagged) throws Exception
	{
		this.sTagged = sTagged;
		createTagList();
		parseText(sTagged);
	}

	/**
	 * Maps each opening tag name, in lower and upper case, to its closing name; closing names and
	 * tags with no closing partner (p, ref, fie, for, a) map to a single space.
	 */
	private void createTagList()
	{
		tagList.put("font", "/font");
		tagList.put("FONT", "/FONT");
		tagList.put("/font", " ");
		tagList.put("/FONT", " ");
		tagList.put("b", "/b");
		tagList.put("B", "/B");
		tagList.put("/b", " ");
		tagList.put("/B", " ");
		tagList.put("i", "/i");
		tagList.put("I", "/I");
		tagList.put("/i", " ");
		tagList.put("/I", " ");
		tagList.put("u", "/u");
		tagList.put("U", "/U");
		tagList.put("/u", " ");
		tagList.put("/U", " ");
		tagList.put("p", " ");
		tagList.put("P", " ");
		tagList.put("/p", " ");
		tagList.put("/P", " ");
		tagList.put("ref", " ");
		tagList.put("REF", " ");
		tagList.put("/ref", " ");
		tagList.put("/REF", " ");
		tagList.put("fie", " ");
		tagList.put("FIE", " ");
		tagList.put("/fie", " ");
		tagList.put("/FIE", " ");
		tagList.put("for", " ");
		tagList.put("FOR", " ");
		tagList.put("/for", " ");
		tagList.put("/FOR", " ");
		tagList.put("strike", "/strike");
		tagList.put("STRIKE", "/STRIKE");
		tagList.put("/strike", " ");
		tagList.put("/STRIKE", " ");
		tagList.put("color", "/color");
		tagList.put("COLOR", "/COLOR");
		tagList.put("/color", " ");
		tagList.put("/COLOR", " ");
		tagList.put("A", " ");
		tagList.put("a", " ");
		tagList.put("/A", " ");
		tagList.put("/a", " ");
	}

	/**
	 * Emits one AttrInfo for a text run from the current style fields and returns where str sits
	 * in the original input, or -1 if it does not appear there.
	 */
	int makeNode(String str)
	{
		int iLessThan;
		// Each ECS_OB becomes < and each ECS_CB becomes >, so text can hold brackets that
		// parseText would otherwise treat as tag delimiters; "a ECS_OB b" yields "a < b".
		while (str.indexOf("ECS_OB") != -1)
		{
			iLessThan = str.indexOf("ECS_OB");
			str = str.substring(0, iLessThan)
					.concat("<")
					.concat(str.substring(iLessThan+6));
		}
		int iGreaterThan;
		while (str.indexOf("ECS_CB") != -1)
		{
			iGreaterThan = str.indexOf("ECS_CB");
			str = str.substring(0, iGreaterThan)
					.concat(">")
					.concat(str.substring(iGreaterThan+6));
		}
		// Style comes only from the bold and italics flags, so a style given by a FONT tag's style
		// attribute is replaced here.
		int fnt_Style = 0;
		if (bold)
			fnt_Style |= Font.BOLD;
		if (italics)
			fnt_Style |= Font.ITALIC;
		fnt = new FontExt(fnt.getName(),fnt_Style,fnt.getSize());
		AttrInfo selection = new AttrInfo(str);
		selection.setProperties
		(
			fnt.getName(), fnt.getStyle(),fnt.getSize(),
			fore_Color, back_Color, underline, strikethru
		);
		selection.setNodeType(nodeType);
		// Special nodes take their text from attributes saved by parseTag: source for fields,
		// expression for formulas, control for references and caption for links, which also get
		// href as target.
		if (nodeType != 0)
		{
			if (nodeType == 1)
			{
				selection.setText(sSource);
				selection.setFormat(sFormat);
				selection.setLocaleAsString(sLocale);
			}
			if (nodeType == 2)
			{
				selection.setText(sExpr);
				selection.setFormat(sFormat);
				selection.setResetCriteria(sReset);
				selection.setLocaleAsString(sLocale);
			}
			if (nodeType == 3)
				selection.setText(sControl);
			if (nodeType == 4)
			{
				selection.setText(sCaption);
				selection.setTarget(sLink);
			}
		}
		lSelections.addNode(selection);
		// Reset so the next run defaults to plain text.
		nodeType = 0;
		return(sTagged.indexOf(str));
	}

	/**
	 * Measures to the first > anywhere in str; parseText adds startTag back, so the sum is just
	 * that index plus one.
	 */
	int getTagLength(String str, int startTag) throws Exception
	{
		int endTag = str.indexOf(">");
		return(endTag - startTag + 1);
	}

	/**
	 * For "This <B> is </B> a test.", "This " becomes a plain node and <B> sets bold; the loop
	 * cuts s to " is </B> a test.", emits bold " is ", handles </B>, cuts s to " a test." and
	 * breaks; the tail is emitted after the loop, giving three nodes.
	 */
	String parseText(String sTagged) throws Exception
	{
		String s = sTagged;
		String sTmp = "";
		int lastBracket = 0;
		int parsedUpto = 0;
		int nextOpenBracket = 0;
		int nextCloseBracket = -1;
		int nextBracket = -1;
		//handle leading text
		if (s.indexOf("<") != -1)
		{
			sTmp = s.substring(0, s.indexOf("<"));
			if (sTmp.length() != 0)
			{
				nodeType = 0;
				makeNode(sTmp);
			}
			// The first tag is handled here so that each loop pass can begin by skipping past a
			// tag.
			sInsertion = parseTag(s.substring(s.indexOf("<"), s.indexOf(">")+1));
		}

		while (s.indexOf("<") != -1)
		{
			// nextBracket starts at -1, so the sample's first pass gives -1 + (7 + 1 + 1) = 8,
			// dropping "This <B>"; every pass removes text up to and including the first >.
			lastBracket = nextBracket + getTagLength(s,nextBracket);
			s = s.substring(lastBracket, s.length());
			lastBracket = 0;
			nextOpenBracket = s.indexOf("<");
			// Searched from the opening bracket, so the close found never lies before it.
			nextCloseBracket = s.indexOf(">",nextOpenBracket);
			if (nextOpenBracket == -1)
				break;
			nextBracket = (nextOpenBracket<nextCloseBracket)?
											nextOpenBracket:nextCloseBracket;
			sTmp = s.substring(lastBracket, nextBracket);
			// A pending value from the previous tag, the newline of a P tag, is prepended, so
			// "<P>text" yields one node "\ntext".
			if (sInsertion.length() != 0)
			{
				sTmp = sInsertion.concat(sTmp);
				sInsertion = "";
			}
			// Adjacent tags leave an empty run, which produces no node.
			if (sTmp.length() != 0)
			{
				nodeType = 0;
				makeNode(sTmp);
			}
			sInsertion = parseTag(s.substring(nextOpenBracket, nextCloseBracket+1));
			parsedUpto = nextBracket;
		}
		// With no tags the loop never runs and the whole input becomes one plain node; otherwise s
		// holds the text after the last tag.
		s = s.substring(lastBracket, s.length());
		sTmp = s;
		// A trailing P with nothing after it still yields a node holding just "\n".
		if (sInsertion.length() != 0)
		{
			sTmp = sInsertion.concat(sTmp);
			sInsertion = "";
		}
		if (sTmp.length() != 0)
		{
			nodeType = 0;
			makeNode(sTmp);
		}
		return s;
	}

	/**
	 * Returns text to insert before the next run ("\n" for P, otherwise empty). Tags whose name
	 * matches no branch, including /P, /FIE, /FOR, /REF and /A, change nothing.
	 */
	String parseTag(String tag) throws Exception
	{
		String tagOpen = "";
		// The name runs from after < to the first space or >, so "<font size=\"12\">" gives
		// "font"; names are compared ignoring case.
		int tagSpc = tag.indexOf(" ");
		int tagEnd = tag.indexOf(">");
		int tagStop = -1;
		if (tagSpc == -1)
			tagStop = tag.indexOf(">");
		else
			tagStop = (tagSpc < tagEnd)?tagSpc:tagEnd;
		tagOpen = tag.substring(1, tagStop);

		//if B
		if (tagOpen.equalsIgnoreCase("B"))
		{
			tagType = 1;
			// The old value is pushed first, then a B inside bold text throws, so nested B tags
			// are rejected.
			push(tagType);
			if (bold)
				throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_RTF_REDUNDANT_TAGS), tagOpen));
			bold = true;
			fnt = new FontExt(fnt.getName(),fnt.getStyle()|Font.BOLD,fnt.getSize());
		}
		//if /B
		if (tagOpen.equalsIgnoreCase("/B"))
		{
			tagType = 0;
			bold = false;
			// Clears bold at once; pop then restores the value saved by the matching B, which is
			// false because nesting throws.
			pop(1);
			return "";
		}
		//if I
		if (tagOpen.equalsIgnoreCase("I"))
		{
			tagType = 2;
			push(tagType);
			if (italics)
				throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_RTF_REDUNDANT_TAGS), tagOpen));
			italics = true;
			fnt = new FontExt(fnt.getName(),fnt.getStyle()|Font.ITALIC,fnt.getSize());
		}
		//if /I
		if (tagOpen.equalsIgnoreCase("/I"))
		{
			tagType = 0;
			italics = false;
			pop(2);
			return "";
		}
		//if U
		if (tagOpen.equalsIgnoreCase("U"))
		{
			tagType = 3;
			push(tagType);
			// The type attribute is compared ignoring case; absent means single, anything but
			// single or double throws, and U tags may nest.
			int val = tag.indexOf("type=\"");				//get underline type
			String uType = "";
			//either a single or double or error
			if (val == -1)
				underline = ACJConstants.U_SINGLE;
			else
			{
				uType = tag.substring(val+6,tag.indexOf("\"",val+6));
				if (uType.equalsIgnoreCase("SINGLE"))
					underline = ACJConstants.U_SINGLE;
				else if (uType.equalsIgnoreCase("DOUBLE"))
					underline = ACJConstants.U_DOUBLE;
				else
					throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_RTF_UNKNOWN_UNDERLINE_STYLE), uType));
			}
		}
		//if /U
		if (tagOpen.equalsIgnoreCase("/U"))
		{
			tagType = 0;
			// Underline changes back only through the value saved at the matching U.
			pop(3);
			return "";
		}
		//if p
		if (tagOpen.equalsIgnoreCase("P"))
		{
			// No stack change; the newline joins the next text run.
			return "\n";
		}
		//if FONT
		if (tagOpen.equalsIgnoreCase("FONT"))
		{
			// A full snapshot is saved; on /FONT, update takes name and size from it but
			// recomputes style from the flags as they stand then.
			tagType = 4;
			push(tagType);
			int fSize = fnt.getSize();
			int fStyle = fnt.getStyle();
			String fName = fnt.getName();
			String sSize = "";
			int loc = -1;		//attribute position
			loc = tag.indexOf("size=\"");			//get font size
			if (loc != -1)
			{
				try
				{
					sSize = tag.substring(loc+6, tag.indexOf("\"",loc+6));
					fSize = Integer.parseInt(sSize);
				}
				catch (Exception ex)
				{
					throw new RuntimeException
						(MessageFormat.format(RM.getString(R_common.EXC_RTF_INVALID_SIZE), sSize));
				}
			}
			loc = tag.indexOf("style=\"");			//get font style
			if (loc != -1)
			{
				try
				{
					// Only the one character after style=" is read, so style="3" gives 3 and
					// style="12" gives 1; a non-digit throws.
					fStyle = Integer.parseInt
						(String.valueOf(tag.charAt(loc+7)));
				}
				catch (Exception ex)
				{
					throw new RuntimeException
						(MessageFormat.format(RM.getString(R_common.EXC_RTF_INVALID_STYLE), new Integer(fStyle)));
				}
			}
			loc = tag.indexOf("face=\"");			//get font name
			if (loc != -1)
				fName = tag.substring(loc+6, tag.indexOf("\"",loc+6));
			// Attributes not given keep the current font's values.
			fnt = new FontExt(fName, fStyle, fSize);
		}
		//if /FONT
		if (tagOpen.equalsIgnoreCase("/FONT"))
		{
			tagType = 0;
			pop(4);
			return "";
		}
		//if STRIKE
		if (tagOpen.equalsIgnoreCase("STRIKE"))
		{
			tagType = 5;
			push(tagType);
			// Same rule as B: STRIKE inside struck text throws.
			if (strikethru)
				throw new RuntimeException
					(MessageFormat.format(RM.getString(R_common.EXC_RTF_REDUNDANT_TAGS), tagOpen));
			strikethru = true;
		}
		//if /STRIKE
		if (tagOpen.equalsIgnoreCase("/STRIKE"))
		{
			tagType = 0;
			pop(5);
			return "";
		}
		//if COLOR
		if (tagOpen.equalsIgnoreCase("COLOR"))
		{
			tagType = 6;
			push(tagType);
			int loc = -1;		//attribute position
			// fgcolor="# is 10 characters long, hence +10; the value NULL clears the color,
			// anything else goes through getColorFromString.
			loc = tag.indexOf("fgcolor=\"#");			//get font color
			if (loc != -1)
			{
				String sCol = tag.substring(loc+10,tag.indexOf("\"",loc+10));
				if (sCol.equals("NULL"))
					fore_Color = null;
				else
					fore_Color = getColorFromString(sCol);
			}
			loc = tag.indexOf("bgcolor=\"#");			//get background color
			if (loc != -1)
			{
				String sCol = tag.substring(loc+10,tag.indexOf("\"",loc+10));
				if (sCol.equals("NULL"))
					back_Color = null;
				else
					back_Color = getColorFromString(sCol);
			}
		}
		//if /COLOR
		if (tagOpen.equalsIgnoreCase("/COLOR"))
		{
			tagType = 0;
			pop(6);
			return "";
		}
		//if FIE
		if (tagOpen.equalsIgnoreCase("FIE"))
		{
			// A field becomes its own node at once and needs no closing tag; the string passed to
			// makeNode is the value of whichever quoted attribute comes first in the tag.
			nodeType = 1;
			int n_Start = tag.indexOf("=\"") + 2;
			int n_End = tag.indexOf("\"", n_Start);
			String sCon;

			// src=" is 5 characters, so loc+5 is where the value starts; the other attributes use
			// their own lengths the same way.
			int loc = tag.indexOf("src=\"");				//get source
			if (loc != -1)
			{
				int endLoc = tag.indexOf("\"",loc+5);
				sCon = tag.substring(loc+5,endLoc);
				sSource = sCon;
			}

			loc = tag.indexOf("format=\"");				//get format
			if (loc != -1)
			{
				int endLoc = tag.indexOf("\"",loc+8);
				sCon = tag.substring(loc+8,endLoc);
				sFormat = sCon;
			}

			// Unlike the other attributes, locale does not carry over: a tag without it sets
			// "Default".
			loc = tag.indexOf("locale=\"");				//get locale
			if (loc != -1)
			{
				int endLoc = tag.indexOf("\"",loc+8);
				sCon = tag.substring(loc+8,endLoc);
				sLocale = sCon;
			}
			else
				sLocale = "Default";


			makeNode(tag.substring(n_Start,n_End));
			return "";
		}
		//if FOR
		if (tagOpen.equalsIgnoreCase("FOR"))
		{
			// Same pattern as fields, reading expression and reset criteria; a FOR tag without
			// reset reuses the earlier one.
			nodeType = 2;
			int n_Start = tag.indexOf("=\"") + 2;
			int n_End = tag.indexOf("\"", n_Start);
			String sCon;

			int loc = tag.indexOf("expr=\"");				//get expression
			if (loc != -1)
			{
				int endLoc = tag.indexOf("\"",loc+6);
				sCon = tag.substring(loc+6,endLoc);
				sExpr = sCon;
			}

			loc = tag.indexOf("reset=\"");				//get reset criteria
			if (loc != -1)
			{
				int endLoc = tag.indexOf("\"",loc+7);
				sCon = tag.substring(loc+7,endLoc);
				sReset = sCon;
			}

			loc = tag.indexOf("format=\"");				//get format
			if (loc != -1)
			{
				int endLoc = tag.indexOf("\"",loc+8);
				sCon = tag.substring(loc+8,endLoc);
				sFormat = sCon;
			}

			loc = tag.indexOf("locale=\"");				//get locale
			if (loc != -1)
			{
				int endLoc = tag.indexOf("\"",loc+8);
				sCon = tag.substring(loc+8,endLoc);
				sLocale = sCon;
			}
			else
				sLocale = "Default";

			makeNode(tag.substring(n_Start,n_End));
			return "";
		}
		//if REF
		if (tagOpen.equalsIgnoreCase("REF"))
		{
			// Only control is read; format and locale play no part in reference nodes.
			nodeType = 3;
			int n_Start = tag.indexOf("=\"") + 2;
			int n_End = tag.indexOf("\"", n_Start);
			String sCon;

			int loc = tag.indexOf("control=\"");				//get control
			if (loc != -1)
			{
				int endLoc = tag.indexOf("\"",loc+9);
				sCon = tag.substring(loc+9,endLoc);
				sControl = sCon;
			}

			makeNode(tag.substring(n_Start,n_End));
			return "";
		}
		//if A
		if (tagOpen.equalsIgnoreCase("A"))
		{
			// Link style (blue, single underline, no background, bold, italics or strike) applies
			// only to the one node made from this tag; the old values are then restored, so no
			// stack entry is needed.
			nodeType = 4;
			Color temp_fore_Color = fore_Color;
			Color temp_back_Color = back_Color;
			int temp_underline = underline;
			boolean temp_bold = bold;
			boolean temp_italics = italics;
			boolean temp_strikethru = strikethru;

			fore_Color = Color.blue;
			back_Color = null;
			bold = false;
			italics = false;
			strikethru = false;
			underline= ACJConstants.U_SINGLE;

			String sCon;
			int loc = tag.indexOf("href=\"");
			if (loc != -1)
			{
				int endLoc = tag.indexOf("\"",loc+6);
				sCon = tag.substring(loc+6,endLoc);
				sLink = sCon;
			}
			loc = tag.indexOf("caption=\"");
			if (loc != -1)
			{
				int endLoc = tag.indexOf("\"",loc+9);
				sCon = tag.substring(loc+9,endLoc);
				sCaption = sCon;
			}
			// The whole tag text is passed, but makeNode gives the node the caption as text and
			// href as target.
			makeNode(tag);
			fore_Color = temp_fore_Color;
			back_Color = temp_back_Color;
			bold = temp_bold;
			italics = temp_italics;
			strikethru = temp_strikethru;
			underline= temp_underline;
		}

		return "";
	}

	/**
	 * Saves the current value of whatever the tag is about to change, labelled with tagType; case
	 * 4 stores font and colors, case 6 both colors.
	 */
	void push(int type)
	{
		switch(type)
		{
			case 0:
				// This snapshot takes its font from a fresh AttrInfo, not from fnt.
				AttrInfo aI = new AttrInfo("a");
				FontExt f = aI.getESLFont();
				aI.setProperties
				(f.getName(), f.getStyle(),f.getSize(),
				fore_Color, back_Color, underline, strikethru);
				aI.setNodeType(nodeType);
				StackElement sE = new StackElement(aI, tagType);
				sStack.push(sE);
				break;
			case 1:
				Boolean bTmp = new Boolean(bold);
				sE = new StackElement(bTmp, tagType);
				sStack.push(sE);
				break;
			case 2:
				Boolean iTmp = new Boolean(italics);
				sE = new StackElement(iTmp,tagType);
				sStack.push(sE);
				break;
			case 3:
				Integer udTmp = new Integer(underline);
				sE = new StackElement(udTmp, tagType);
				sStack.push(sE);
				break;
			case 4:
				AttrInfo aiTmp = new AttrInfo("a");
				aiTmp.setProperties
					(fnt.getName(), fnt.getStyle(),fnt.getSize(),
					fore_Color, back_Color, underline, strikethru);
				aiTmp.setNodeType(nodeType);
				sE = new StackElement(aiTmp,tagType);
				sStack.push(sE);
				break;
			case 5:
				Boolean strkTmp = new Boolean(strikethru);
				sE = new StackElement(strkTmp, tagType);
				sStack.push(sE);
				break;
			case 6:
				ColorPair currentColor = new ColorPair(fore_Color, back_Color);
				sE = new StackElement(currentColor, tagType);
				sStack.push(sE);
				break;
		}
	}

	void pop(int type)
	{
		Stack tStack = new Stack();
		StackElement tmp = null;
		while (!sStack.isEmpty())
		{
			tmp = (StackElement)sStack.pop();
			if (tmp.getType() == type)
			{
				while (!tStack.isEmpty())
					sStack.push(tStack.pop());
				update(tmp);
				break;
			}
			else
			{
				tStack.push(tmp);
			}
		}
	}

	/**
	 * Writes the saved value back into the field the element type refers to; an unknown type
	 * throws.
	 */
	void update(StackElement sE)
	{
		sE.show();
		Object obj = sE.getObject();
		int oType = sE.getType();;
		switch(oType)
		{
			case 0:
				AttrInfo aI = (AttrInfo)obj;
				// Font, foreground, flags, underline and strike come from the snapshot; the
				// background is left as it is.
				fnt = aI.getESLFont();
				fore_Color = aI.getForeground();
				bold = fnt.isBold();
				italics = fnt.isItalic();
				underline = aI.getUnderline();
				strikethru = aI.getStrikethru();
				tagType = 0;
				break;
			case 1:
				Boolean bTmp = (Boolean)obj;
				bold = bTmp.booleanValue();
				break;
			case 2:
				Boolean iTmp = (Boolean)obj;
				italics = iTmp.booleanValue();
				break;
			case 3:
				Integer udTmp = (Integer)obj;
				underline = udTmp.intValue();
				break;
			// Name and size come from the snapshot, style from the current flags, so a B opened
			// inside FONT and still open keeps the text bold.
			case 4:
				AttrInfo aiDummy = (AttrInfo)obj;
				FontExt fTemp = aiDummy.getESLFont();
				//calculate the new style
				int f_Style = 0;
				if (bold)
					f_Style |= Font.BOLD;
				if (italics)
					f_Style |= Font.ITALIC;
				fnt = new FontExt(fTemp.getName(),f_Style,fTemp.getSize());
				break;
			case 5:
				Boolean strkTmp = (Boolean)obj;
				strikethru = strkTmp.booleanValue();
				break;
			case 6:
				ColorPair cPair = (ColorPair)obj;
				fore_Color = cPair.getForeground();
				back_Color = cPair.getBackground();
				break;
			default:
				throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_RTF_UNRECOGNIZED_OBJECT), new Integer(oType)));
		}
	}

	/**
	 * Gets a Color object from a string of six hex digits in the
	 * form RRGGBB.
	 *
	 * A string longer than six characters, or one whose digits cannot
	 * be decoded, causes an exception to be thrown.
	 */
	 private Color getColorFromString(String sCol)
	 {
	 	// Only longer strings are rejected here; a shorter one makes substring throw
	 	// StringIndexOutOfBoundsException, outside the try. "FF8000" gives red 255, green 128,
	 	// blue 0.
	 	if (sCol.length() > 6)
		 	throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_RTF_INVALID_COLOR), sCol));

	 	// The 0x prefix makes Integer.decode read each pair as hexadecimal.
	 	String sRed = "0x" + sCol.substring(0,2);
	 	String sGreen = "0x" + sCol.substring(2, 4);
	 	String sBlue = "0x" + sCol.substring(4, 6);
		int 	iRed = 0,
				iGreen = 0,
				iBlue = 0;
		try
		{
			iRed = Integer.decode(sRed).intValue();
			iGreen = Integer.decode(sGreen).intValue();
			iBlue = Integer.decode(sBlue).intValue();
		}
		catch(Exception ex)
		{
			throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_RTF_INVALID_COLOR), sCol));
		}
	 	return new Color(iRed, iGreen, iBlue);
	 }

}
