package com.obvivio.ereport.engine.lib;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Static helpers shared by the engine, the outputs and the designer: frames and windows, text
 * drawn into a rectangle, border line styles, string replacing and splitting, formatting of
 * values, file names and URLs, locales, encodings and SQL type names. The menu, button and panel
 * helpers are inherited from SwingStaticFuncs, so StaticFuncs.getMenuItem and the like resolve
 * there.
 */
public class StaticFuncs extends SwingStaticFuncs
{
	/**
	 * The R_lib texts; ACJConstants and DblLinkList take their RM from here.
	 */
	public static final transient ResourceManager RM =
		ResourceManager.loadResources("com.obvivio.ereport.engine.lib.R_lib", null);

	/**
	 * Default font of new fields and crosstab fields. It is shared, not copied.
	 */
	public static final FontExt fnt = new FontExt();

	/**
	 * Screen pixels per point, set by the preview and the designer from the screen resolution.
	 * 1 until then, so the engine on its own works in points.
	 */
	private static float fontScale = 1.0f;

	private static long lUniqueId = 0;

	/**
	 * Encoding names offered by getSupportedEncodings. Entry 0 is "no encoding" (LBL_ENC_NONE);
	 * the others follow the LBL_ENC_* keys of R_lib in order from LBL_ENC_ASCII.
	 */
	private static final String[] saEncodings = {
		"",
		"ASCII", "Big5", "Big5_HKSCS", "Cp037", "Cp1252", "Cp273", "Cp277", "Cp278", "Cp280",
		"Cp284", "Cp285", "Cp297", "Cp420", "Cp424", "Cp437", "Cp500", "Cp737", "Cp775", "Cp838",
		"Cp850", "Cp852", "Cp855", "Cp856", "Cp857", "Cp858", "Cp860", "Cp861", "Cp862", "Cp863",
		"Cp864", "Cp865", "Cp866", "Cp868", "Cp869", "Cp870", "Cp871", "Cp874", "Cp875", "Cp918",
		"Cp921", "Cp922", "Cp930", "Cp933", "Cp935", "Cp937", "Cp939", "Cp942", "Cp942C", "Cp943",
		"Cp943C", "Cp948", "Cp949", "Cp949C", "Cp950", "Cp964", "Cp970", "Cp1006", "Cp1025",
		"Cp1026", "Cp1046", "Cp1097", "Cp1098", "Cp1112", "Cp1122", "Cp1123", "Cp1124", "Cp1140",
		"Cp1141", "Cp1142", "Cp1143", "Cp1144", "Cp1145", "Cp1146", "Cp1147", "Cp1148", "Cp1149",
		"Cp1250", "Cp1251", "Cp1253", "Cp1254", "Cp1255", "Cp1256", "Cp1257", "Cp1258", "Cp1381",
		"Cp1383", "Cp33722",
		"EUC_CN", "EUC_JP", "EUC_JP_LINUX", "EUC_KR", "EUC_TW", "GBK", "ISO2022CN",
		"ISO2022CN_CNS", "ISO2022CN_GB", "ISO2022JP", "ISO2022KR", "ISO8859_1", "ISO8859_2",
		"ISO8859_3", "ISO8859_4", "ISO8859_5", "ISO8859_6", "ISO8859_7", "ISO8859_8", "ISO8859_9",
		"ISO8859_13", "ISO8859_15_FDIS", "JIS0201", "JIS0208", "JIS0212", "JISAutoDetect", "Johab",
		"KOI8_R", "MS874", "MS932", "MS936", "MS949", "MS950", "MacArabic", "MacCentralEurope",
		"MacCroatian", "MacCyrillic", "MacDingbat", "MacGreek", "MacHebrew", "MacIceland",
		"MacRoman", "MacRomania", "MacSymbol", "MacThai", "MacTurkish", "MacUkraine", "SJIS",
		"TIS620",
		"UnicodeBig", "UnicodeBigUnmarked", "UnicodeLittle", "UnicodeLittleUnmarked", "UTF8",
		"UTF-16"
	};

	/**
	 * Tried in order by ParseDate; the whole text must match. A "yy" year takes four digits
	 * literally, so "12/31/2004" and "12/31/04" both parse with MM/dd/yy.
	 */
	private static final String[] saParseFormats = {
		"MM/dd/yy HH:mm:ss", "MM/dd/yy hh:mm:ss a", "MM/dd/yy HH:mm", "MM/dd/yy hh:mm a",
		"MM/dd/yy", "yy-MM-dd HH:mm:ss", "yy-MM-dd HH:mm", "yy-MM-dd", "dd-MMM-yy", "MMM dd, yy",
		"HH:mm:ss", "hh:mm:ss a", "HH:mm", "hh:mm a"
	};

	private StaticFuncs()
	{
	}

	//----------------------------------------------------------------------------------------
	// WINDOWS AND LAYOUT

	/**
	 * Walks up the parent chain to the first Frame. A dialog's parent is its owner, so a
	 * component inside a dialog finds the owner's frame. Null when there is none.
	 */
	public static Frame getFrameHandle(Component c)
	{
		while (c != null && !(c instanceof Frame))
			c = c.getParent();

		return (Frame)c;
	}

	/**
	 * Centres on the screen by the current size, so call it after pack() or setSize().
	 */
	public static void centerWindow(Component c)
	{
		Dimension d = c.getSize();
		Dimension dS = Toolkit.getDefaultToolkit().getScreenSize();

		c.setLocation((dS.width - d.width) / 2, (dS.height - d.height) / 2);
	}

	public static void setMouseCursor(int iCursorType, Component c)
	{
		c.setCursor(Cursor.getPredefinedCursor(iCursorType));
	}

	public static boolean isLeftButton(MouseEvent ev)
	{
		return (ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0;
	}

	public static boolean isRightButton(MouseEvent ev)
	{
		return (ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0;
	}

	public static void setGBConstraints(GridBagConstraints g, int anchor, int fill, int gx, int gy,
		double wx, double wy, int px, int py, int gw, int gh)
	{
		g.anchor = anchor;
		g.fill = fill;
		g.gridx = gx;
		g.gridy = gy;
		g.weightx = wx;
		g.weighty = wy;
		g.ipadx = px;
		g.ipady = py;
		g.gridwidth = gw;
		g.gridheight = gh;
	}

	/**
	 * Resets the constraints to cell 0,0, span 1x1, weights 1.0 and insets of 2, so set the
	 * position after calling it.
	 */
	public static void makeGB(GridBagConstraints gbc, int anc, int fill)
	{
		gbc.anchor = anc;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = fill;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
	}

	/**
	 * Wraps p in an edged panel with the caption on its top edge. p fills the panel inside the
	 * edge; a caption leaves more room at the top.
	 */
	public static JPanel AlignPanel(Component p, String sCaption)
	{
		EdgePanel esp = new EdgePanel(true, sCaption);
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		esp.setLayout(gb);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets((sCaption == null || "".equals(sCaption)) ? 8 : 20, 8, 8, 8);
		gb.addLayoutComponent(p, gbc);
		esp.add(p);

		return esp;
	}

	//----------------------------------------------------------------------------------------
	// FONTS AND SCALING

	public static float getFontScale()
	{
		return fontScale;
	}

	public static void setFontScale(float f)
	{
		fontScale = f;
	}

	/**
	 * Truncates; see the three-argument form to round.
	 */
	public static int getScaledSize(int iSize, float fScale)
	{
		return getScaledSize(iSize, fScale, false);
	}

	public static int getScaledSize(int iSize, float fScale, boolean bRound)
	{
		if (bRound)
			return Math.round(iSize * fScale);
		else
			return (int)(iSize * fScale);
	}

	public static Font getScaledFont(Font f, float fScale)
	{
		if (f == null)
			return null;

		return f.deriveFont((float)getScaledSize(f.getSize(), fScale));
	}

	/**
	 * Returns a scaled copy; colours and decorations are kept and fe is left as it was.
	 */
	public static FontExt getScaledFont(FontExt fe, float fScale)
	{
		if (fe == null)
			return null;

		FontExt fs = new FontExt(fe);
		fs.setSize(getScaledSize(fe.getSize(), fScale));
		return fs;
	}

	public static Bounds getScaledBounds(Bounds b, float fScale)
	{
		if (b == null)
			return null;

		return new Bounds(b.x * fScale, b.y * fScale, b.width * fScale, b.height * fScale);
	}

	/**
	 * For "Arial" and bold italic gives "Arial_Bold_Italic" with '_'; a plain style gives the
	 * name unchanged.
	 */
	public static String giveFontMapKey(String sFont, int iStyle, char cSeparator)
	{
		StringBuffer sb = new StringBuffer(sFont);

		if ((iStyle & Font.BOLD) != 0)
			sb.append(cSeparator).append("Bold");
		if ((iStyle & Font.ITALIC) != 0)
			sb.append(cSeparator).append("Italic");

		return sb.toString();
	}

	public static String[] getAllFontNames()
	{
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	/**
	 * The sizes offered in the font lists, as Integers.
	 */
	public static LinkedList getFontSizesList()
	{
		int[] ia = {8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72};
		LinkedList ll = new LinkedList();

		for (int i = 0; i < ia.length; i++)
			ll.add(new Integer(ia[i]));

		return ll;
	}

	public static boolean isFontSizeValid(String sSize)
	{
		try
		{
			int i = Integer.parseInt(sSize.trim());
			return i >= ACJConstants.MIN_FONTSIZE && i <= ACJConstants.MAX_FONTSIZE;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * The advance of an italic character can be narrower than its ink, which leans out to the
	 * right; the wider of the two is returned. f measures the advance when given.
	 */
	public static int calculateActualWidth(Frame f, char c, Font font)
	{
		FontMetrics fm = (f != null) ? f.getFontMetrics(font) : Globals.getComponent().getFontMetrics(font);
		int w = fm.charWidth(c);

		FontRenderContext frc = new FontRenderContext(null, true, false);
		Rectangle2D r = font.createGlyphVector(frc, String.valueOf(c)).getVisualBounds();
		int iInk = (int)Math.ceil(r.getX() + r.getWidth());

		return Math.max(w, iInk);
	}

	/**
	 * Width as printString draws it: the sum of the character widths.
	 */
	public static int printerStringWidth(String s, FontMetrics fm)
	{
		int w = 0;

		for (int i = 0; i < s.length(); i++)
			w += fm.charWidth(s.charAt(i));

		return w;
	}

	/**
	 * Draws character by character at the widths of fm, so that the printed text takes the width
	 * printerStringWidth measured.
	 */
	public static void printString(Graphics g, String s, int x, int y, FontMetrics fm)
	{
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			g.drawString(String.valueOf(c), x, y);
			x += fm.charWidth(c);
		}
	}

	//----------------------------------------------------------------------------------------
	// TEXT IN A RECTANGLE

	/**
	 * Splits s into the lines to show in the given pixel width: at line breaks, and at word
	 * breaks when bWrapped. Done by FontGenerator.splitIntoLines.
	 */
	public static Vector splitIntoLines(String s, int width, boolean bWrapped, FontMetrics fm)
	{
		return FontGenerator.splitIntoLines(s, width, fm, bWrapped);
	}

	/**
	 * Breaks the text into lines of 350 pixels in the frame's font, each ending with a newline.
	 * Done by MessageBoxDlg.wrapLongString.
	 */
	public static String wrapLongString(String text, Frame frame)
	{
		return MessageBoxDlg.wrapLongString(text, frame);
	}

	/**
	 * Draws s into r: the background first unless bg is null or bTransparent, then each line
	 * aligned by the ACJConstants bits (LEFT, RIGHT, HORIZONTALCENTER, TOP, BOTTOM,
	 * VERTICALCENTER; none means top left), clipped to r. iUnderline is one of the U_* styles.
	 * Lines are broken with the metrics of frame when given, otherwise with those of g.
	 */
	public static void showMessage(Graphics gc, Rectangle r, Color fg, Color bg, Font f, String s,
		int iAlignment, int iUnderline, boolean bStrikeout, boolean bWrap, boolean bTransparent,
		Frame frame)
	{
		if (r == null)
			return;

		// Draws on a copy, so the clip set here does not carry over to the caller.
		Graphics g = gc.create();
		Rectangle r2 = g.getClipBounds();
		r2 = (r2 != null) ? r2.intersection(r) : r;
		if (r2.width <= 0 || r2.height <= 0)
		{
			g.dispose();
			return;
		}
		g.setClip(r2.x, r2.y, r2.width, r2.height);

		if (bg != null && !bTransparent)
		{
			g.setColor(bg);
			g.fillRect(r.x, r.y, r.width, r.height);
		}

		if (s != null)
		{
			if (f != null)
				g.setFont(f);

			FontMetrics fm = g.getFontMetrics();
			Vector vLines = splitIntoLines(s, r.width, bWrap, (frame != null) ? frame.getFontMetrics(g.getFont()) : fm);
			Insets in = Globals.getControlInsets();
			int h = fm.getHeight();

			int y = r.y;
			if ((iAlignment & ACJConstants.BOTTOM) != 0)
				y = r.y + r.height - vLines.size() * h;
			else if ((iAlignment & ACJConstants.VERTICALCENTER) != 0)
				y = r.y + (r.height - vLines.size() * h) / 2;

			g.setColor(fg != null ? fg : Color.black);
			for (int i = 0; i < vLines.size(); i++)
			{
				String sLine = (String)vLines.elementAt(i);
				int w = fm.stringWidth(sLine);

				int x = r.x + in.left;
				if ((iAlignment & ACJConstants.RIGHT) != 0)
					x = r.x + r.width - in.right - w;
				else if ((iAlignment & ACJConstants.HORIZONTALCENTER) != 0)
					x = r.x + (r.width - w) / 2;

				int yBase = y + i * h + fm.getAscent();
				g.drawString(sLine, x, yBase);

				// Single lines sit 1 pixel below the baseline and double ones add one 2 pixels
				// lower; the accounting styles start at the descent.
				switch (iUnderline)
				{
					case ACJConstants.U_SINGLE:
						g.drawLine(x, yBase + 1, x + w, yBase + 1);
						break;
					case ACJConstants.U_DOUBLE:
						g.drawLine(x, yBase + 1, x + w, yBase + 1);
						g.drawLine(x, yBase + 3, x + w, yBase + 3);
						break;
					case ACJConstants.U_SINGLE_ACCOUNTING:
						g.drawLine(x, yBase + fm.getDescent(), x + w, yBase + fm.getDescent());
						break;
					case ACJConstants.U_DOUBLE_ACCOUNTING:
						g.drawLine(x, yBase + fm.getDescent(), x + w, yBase + fm.getDescent());
						g.drawLine(x, yBase + fm.getDescent() + 2, x + w, yBase + fm.getDescent() + 2);
						break;
				}

				if (bStrikeout)
				{
					int yStrike = yBase - (int)(fm.getAscent() * .30);
					g.drawLine(x, yStrike, x + w, yStrike);
				}
			}
		}
		g.dispose();
	}

	/**
	 * As the form above, with the font first scaled by getFontScale() when bScaleFont.
	 */
	public static void showMessage(Graphics g, Rectangle r, Color fg, Color bg, Font f,
		boolean bScaleFont, String s, int iAlignment, int iUnderline, boolean bStrikeout,
		boolean bWrap, boolean bTransparent, Frame frame)
	{
		if (bScaleFont)
			f = getScaledFont(f, getFontScale());

		showMessage(g, r, fg, bg, f, s, iAlignment, iUnderline, bStrikeout, bWrap, bTransparent, frame);
	}

	/**
	 * Shorter form with the wrap flag before the decorations; the background is painted.
	 */
	public static void ShowMessage(Graphics g, Rectangle r, Color fg, Color bg, Font f, String s,
		int iAlignment, boolean bWrap, int iUnderline, boolean bStrikeout)
	{
		showMessage(g, r, fg, bg, f, s, iAlignment, iUnderline, bStrikeout, bWrap, false, null);
	}

	//----------------------------------------------------------------------------------------
	// LINE STYLES (ACJConstants.L_*)

	/**
	 * Draws a line in a border style: none draws nothing, dotted, dashed and big dashed are
	 * stepped pixel by pixel, double styles repeat the line 2 pixels further and thick 1 pixel
	 * further (below a mostly horizontal line, right of a mostly vertical one). The colour is
	 * the one g has.
	 */
	public static void DDALine(Graphics g, int x1, int y1, int x2, int y2, int iStyle)
	{
		if (iStyle == ACJConstants.L_NONE)
			return;

		drawStyledLine(g, x1, y1, x2, y2, iStyle);

		int iOffset = getSecondLineOffset(iStyle);
		if (iOffset != 0)
		{
			if (Math.abs(x2 - x1) >= Math.abs(y2 - y1))
				drawStyledLine(g, x1, y1 + iOffset, x2, y2 + iOffset, iStyle);
			else
				drawStyledLine(g, x1 + iOffset, y1, x2 + iOffset, y2, iStyle);
		}
	}

	/**
	 * Draws the outline of r, covering width + 1 by height + 1 pixels as drawRect does, in a
	 * border style. The second line of double and thick styles lies inside.
	 */
	public static void DDARect(Graphics g, Rectangle r, int iStyle)
	{
		if (iStyle == ACJConstants.L_NONE)
			return;

		drawStyledRect(g, r.x, r.y, r.width, r.height, iStyle);

		int i = getSecondLineOffset(iStyle);
		if (i != 0)
			drawStyledRect(g, r.x + i, r.y + i, r.width - 2 * i, r.height - 2 * i, iStyle);
	}

	/**
	 * DDARect in colour c. Returns false, drawing nothing, for the style none.
	 */
	public static boolean bresRect(Graphics g, Rectangle r, int iStyle, Color c)
	{
		if (iStyle == ACJConstants.L_NONE)
			return false;

		if (c != null)
			g.setColor(c);
		DDARect(g, r, iStyle);
		return true;
	}

	private static int getSecondLineOffset(int iStyle)
	{
		switch (iStyle)
		{
			case ACJConstants.L_DOUBLE:
			case ACJConstants.L_DOUBLE_DOTTED:
				return 2;
			case ACJConstants.L_SINGLETHICK:
				return 1;
		}
		return 0;
	}

	/**
	 * Pixels on, then pixels off; null for a solid line.
	 */
	private static int[] getDashPattern(int iStyle)
	{
		switch (iStyle)
		{
			case ACJConstants.L_DOTTED:
			case ACJConstants.L_DOUBLE_DOTTED:
				return new int[] {1, 1};
			case ACJConstants.L_DASHED:
				return new int[] {4, 2};
			case ACJConstants.L_DASHED2:
				return new int[] {8, 4};
		}
		return null;
	}

	private static void drawStyledRect(Graphics g, int x, int y, int w, int h, int iStyle)
	{
		drawStyledLine(g, x, y, x + w, y, iStyle);
		drawStyledLine(g, x + w, y, x + w, y + h, iStyle);
		drawStyledLine(g, x + w, y + h, x, y + h, iStyle);
		drawStyledLine(g, x, y + h, x, y, iStyle);
	}

	private static void drawStyledLine(Graphics g, int x1, int y1, int x2, int y2, int iStyle)
	{
		int[] iaPattern = getDashPattern(iStyle);
		if (iaPattern == null)
		{
			g.drawLine(x1, y1, x2, y2);
			return;
		}

		// DDA: one step per pixel along the longer axis.
		int nSteps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
		double xInc = (nSteps == 0) ? 0 : (double)(x2 - x1) / nSteps;
		double yInc = (nSteps == 0) ? 0 : (double)(y2 - y1) / nSteps;
		double x = x1, y = y1;
		int iPeriod = iaPattern[0] + iaPattern[1];

		for (int i = 0; i <= nSteps; i++)
		{
			if (i % iPeriod < iaPattern[0])
			{
				int px = (int)Math.round(x), py = (int)Math.round(y);
				g.drawLine(px, py, px, py);
			}
			x += xInc;
			y += yInc;
		}
	}

	//----------------------------------------------------------------------------------------
	// COLOURS AND IMAGES

	/**
	 * Black on light colours, white on dark ones; black for null.
	 */
	public static Color getContrastingColor(Color c)
	{
		if (c == null)
			return Color.black;

		int iBrightness = (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000;
		return (iBrightness < 128) ? Color.white : Color.black;
	}

	public static Image makeColorTransparent(Image im, Color c)
	{
		return Toolkit.getDefaultToolkit().createImage(
			new FilteredImageSource(im.getSource(), new RGBImageFilterExt(c)));
	}

	//----------------------------------------------------------------------------------------
	// STRINGS

	public static String searchAndReplace(String s, String sFind, String sReplace)
	{
		return SearchAndReplace(s, sFind, sReplace, false);
	}

	/**
	 * Replaces every occurrence, left to right, ignoring case when bIgnoreCase.
	 */
	public static String SearchAndReplace(String s, String sFind, String sReplace, boolean bIgnoreCase)
	{
		if (s == null || sFind == null || sFind.length() == 0)
			return s;

		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i <= s.length() - sFind.length())
		{
			if (s.regionMatches(bIgnoreCase, i, sFind, 0, sFind.length()))
			{
				sb.append(sReplace);
				i += sFind.length();
			}
			else
			{
				sb.append(s.charAt(i));
				i++;
			}
		}
		sb.append(s.substring(i));

		return sb.toString();
	}

	/**
	 * Replaces the characters iStart to iEnd, both included, with sReplace.
	 */
	public static String ReplaceString(int iStart, int iEnd, String s, String sReplace)
	{
		return s.substring(0, iStart) + sReplace + s.substring(iEnd + 1);
	}

	public static String removeCRLFs(String s)
	{
		return searchAndReplace(searchAndReplace(s, "\r", ""), "\n", "");
	}

	/**
	 * Drops the carriage returns of text read from a file; the line feeds stay.
	 */
	public static String removeEmbeddedCRLFSymbols(String s)
	{
		return searchAndReplace(s, "\r", "");
	}

	public static String substituteCRLFAsSpace(String s)
	{
		s = searchAndReplace(s, "\r\n", " ");
		s = searchAndReplace(s, "\n", " ");
		return searchAndReplace(s, "\r", " ");
	}

	/**
	 * Text as shown: each tab becomes four spaces, and unless bKeepLineBreaks the line breaks
	 * become spaces too, for a one-line field.
	 */
	public static String getFormattedString(String s, boolean bKeepLineBreaks)
	{
		if (s == null)
			return null;

		s = searchAndReplace(s, "\t", "    ");
		if (!bKeepLineBreaks)
			s = substituteCRLFAsSpace(s);

		return s;
	}

	/**
	 * Splits at cDelimiter, except inside double quotes, which are kept. Empty pieces are kept
	 * and nothing is trimmed, so "a,,b" gives a, "" and b.
	 */
	public static Vector parseString(String s, char cDelimiter)
	{
		Vector v = new Vector();
		if (s == null)
			return v;

		StringBuffer sb = new StringBuffer();
		boolean bQuoted = false;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '"')
			{
				bQuoted = !bQuoted;
				sb.append(c);
			}
			else if (c == cDelimiter && !bQuoted)
			{
				v.addElement(sb.toString());
				sb.setLength(0);
			}
			else
				sb.append(c);
		}
		v.addElement(sb.toString());

		return v;
	}

	/**
	 * A comma list such as "a@x.com, b@y.com" as a Vector of trimmed entries; empty entries are
	 * dropped and null gives an empty Vector.
	 */
	public static Vector convertStringToVector(String s)
	{
		Vector v = new Vector();
		Vector vParsed = parseString(s, ',');

		for (int i = 0; i < vParsed.size(); i++)
		{
			String sEntry = ((String)vParsed.elementAt(i)).trim();
			if (sEntry.length() > 0)
				v.addElement(sEntry);
		}
		return v;
	}

	/**
	 * "1 - 3, 7" gives the ranges "1 - 3" and "7". Null gives null.
	 */
	public static Vector getPagesVector(String sPages)
	{
		if (sPages == null)
			return null;

		return convertStringToVector(sPages);
	}

	/**
	 * Quotes the table and column parts of a column reference that hold a space, so "my
	 * table.col" becomes "\"my table\".col".
	 */
	public static String fixWithQuotes(String sCol)
	{
		int i = sCol.indexOf('.');
		if (i > 0)
			return quoteIfSpaced(sCol.substring(0, i).trim()) + "." + quoteIfSpaced(sCol.substring(i + 1).trim());

		return quoteIfSpaced(sCol.trim());
	}

	private static String quoteIfSpaced(String s)
	{
		if (s.indexOf(' ') > 0 && !s.startsWith("\""))
			return "\"" + s + "\"";

		return s;
	}

	/**
	 * False when s1 is null, even if s2 is null too.
	 */
	public static boolean checkEqualStrings(String s1, String s2)
	{
		if ((s1 == null) || (s2 == null && s1 != s2)) return false;
		return s1.equals(s2);
	}

	/**
	 * Two nulls are equal; otherwise equals decides.
	 */
	public static boolean IsEqual(Object o1, Object o2)
	{
		if (o1 == null)
			return o2 == null;

		return o1.equals(o2);
	}

	/**
	 * A valid ID starts with a letter and holds only letters, digits and '_'.
	 */
	public static boolean isValidID(String sID)
	{
		if (sID == null || sID.length() == 0 || !Character.isLetter(sID.charAt(0)))
			return false;

		for (int i = 1; i < sID.length(); i++)
		{
			char c = sID.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_')
				return false;
		}
		return true;
	}

	/**
	 * A name, optionally qualified with '.' and ':', such as EMP.SAL or SEC1:EMP.SAL.
	 */
	public static boolean IsPossibleFieldReference(String s)
	{
		if (s == null)
			return false;

		s = s.trim();
		if (s.length() == 0 || !Character.isJavaIdentifierStart(s.charAt(0)))
			return false;

		for (int i = 1; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (!Character.isJavaIdentifierPart(c) && c != '.' && c != ':')
				return false;
		}
		return true;
	}

	/**
	 * True when s holds what only a formula holds: an operator, a parenthesis, a comma or a
	 * string constant.
	 */
	public static boolean IsPossibleFormula(String s)
	{
		if (s == null)
			return false;

		for (int i = 0; i < s.length(); i++)
		{
			if ("+-*/(),\"".indexOf(s.charAt(i)) != -1)
				return true;
		}
		return false;
	}

	/**
	 * The value of a "KEY = value" line, trimmed; null without '='.
	 */
	public static String getLineValue(String s)
	{
		int i = s.indexOf('=');
		if (i == -1) return null;
		return s.substring(i + 1).trim();
	}

	/**
	 * The key of a "KEY = value" line, trimmed; null without '='.
	 */
	public static String getLineKey(String s)
	{
		int i = s.indexOf('=');
		if (i == -1) return null;
		return s.substring(0, i).trim();
	}

	/**
	 * "TABLE.COLUMN"; a null part throws.
	 */
	public static String getQualifiedName(String sTable, String sColumn)
	{
		if (sTable == null || sColumn == null)
			throw new RuntimeException(RM.getString(R_lib.ERR_MSG_NULL_PARM_PASSED_TO_GETQUALIFIEDNAMES));

		return sTable + "." + sColumn;
	}

	/**
	 * Unique id for a new report object until it is given its own.
	 */
	public static synchronized Object GetUniqueId()
	{
		return "_ID" + (++lUniqueId);
	}

	public static void exp(Exception e)
	{
		Globals.traceError(e);
	}

	//----------------------------------------------------------------------------------------
	// FORMATTING

	public static Object Format(Object oData, String sFormat)
	{
		return Format(oData, sFormat, null);
	}

	/**
	 * Formats a value as a String. "$:" is the locale's currency; a pattern holding # or 0 after
	 * its last single quote is a DecimalFormat; the names of ACJConstants.DF_SHORT to DF_FULL are
	 * the date styles; anything else is a SimpleDateFormat pattern. Only the part between double
	 * quotes counts when the format has them. Image and URL formats, values of another kind and
	 * values that do not format come back as their text. A null locale is the default one.
	 */
	public static Object Format(Object oData, String sFormat, Locale locale)
	{
		if (oData == null)
			return null;
		if (sFormat == null || sFormat.trim().length() == 0)
			return oData.toString();
		if (locale == null)
			locale = Locale.getDefault();

		String sFmt = sFormat;
		int i = sFmt.indexOf('"'), j = sFmt.lastIndexOf('"');
		if (i != -1 && j > i)
			sFmt = sFmt.substring(i + 1, j);

		String sUpper = sFmt.toUpperCase();
		if (sUpper.indexOf("IMAGE:") != -1 || sUpper.indexOf("URL:") != -1)
			return oData.toString();

		try
		{
			if (sFmt.indexOf("$:") >= 0)
			{
				Number n = toNumber(oData);
				return (n == null) ? oData.toString() : NumberFormat.getCurrencyInstance(locale).format(n);
			}

			int iQuote = sFmt.lastIndexOf('\'');
			if (iQuote < 0)
				iQuote = 0;
			if (sFmt.indexOf('#', iQuote) >= 0 || sFmt.indexOf('0', iQuote) >= 0)
			{
				Number n = toNumber(oData);
				return (n == null) ? oData.toString()
					: new DecimalFormat(sFmt, new DecimalFormatSymbols(locale)).format(n);
			}

			java.util.Date d = null;
			if (oData instanceof java.util.Date)
				d = (java.util.Date)oData;
			else if (oData instanceof String)
				d = ParseDate((String)oData);
			if (d == null)
				return oData.toString();

			DateFormat df;
			if (sFmt.equalsIgnoreCase(ACJConstants.DF_SHORT))
				df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
			else if (sFmt.equalsIgnoreCase(ACJConstants.DF_MEDIUM))
				df = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
			else if (sFmt.equalsIgnoreCase(ACJConstants.DF_LONG))
				df = DateFormat.getDateInstance(DateFormat.LONG, locale);
			else if (sFmt.equalsIgnoreCase(ACJConstants.DF_FULL))
				df = DateFormat.getDateInstance(DateFormat.FULL, locale);
			else
				df = new SimpleDateFormat(sFmt, locale);

			return df.format(d);
		}
		catch (IllegalArgumentException ex)
		{
			Globals.debugMessageLN(MessageFormat.format(RM.getString(R_lib.ERR_MSG_FORMATERROR),
				new Object[] {oData, ex.getMessage()}));
			return oData.toString();
		}
	}

	private static Number toNumber(Object o)
	{
		if (o instanceof Number)
			return (Number)o;

		if (o instanceof String)
		{
			try
			{
				return new Double(((String)o).trim());
			}
			catch (NumberFormatException ex)
			{
				return null;
			}
		}
		return null;
	}

	/**
	 * Reads a date, a time or both from text such as "12/31/2004 10:30 PM", "2004-12-31" or
	 * "22:30", then the default locale's short to full forms. Null when nothing matches.
	 */
	public static java.util.Date ParseDate(String s)
	{
		if (s == null)
			return null;

		s = s.trim();
		for (int i = 0; i < saParseFormats.length; i++)
		{
			SimpleDateFormat sdf = new SimpleDateFormat(saParseFormats[i]);
			sdf.setLenient(false);
			java.util.Date d = parseWhole(sdf, s);
			if (d != null)
				return d;
		}

		int[] iaStyles = {DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL};
		for (int i = 0; i < iaStyles.length; i++)
		{
			DateFormat[] dfa = {
				DateFormat.getDateTimeInstance(iaStyles[i], iaStyles[i]),
				DateFormat.getDateInstance(iaStyles[i]),
				DateFormat.getTimeInstance(iaStyles[i])
			};
			for (int j = 0; j < dfa.length; j++)
			{
				java.util.Date d = parseWhole(dfa[j], s);
				if (d != null)
					return d;
			}
		}
		return null;
	}

	private static java.util.Date parseWhole(DateFormat df, String s)
	{
		ParsePosition pos = new ParsePosition(0);
		java.util.Date d = df.parse(s, pos);

		return (d != null && pos.getIndex() == s.length()) ? d : null;
	}

	//----------------------------------------------------------------------------------------
	// FILES AND URLS

	public static boolean isURL(String s)
	{
		if (s == null)
			return false;

		String sLower = s.toLowerCase();
		return sLower.startsWith("file:/") || sLower.startsWith("http://")
			|| sLower.startsWith("https://") || sLower.startsWith("ftp://");
	}

	/**
	 * A local path as a file:/// URL, a relative one resolved against the working directory.
	 */
	public static String relToAbs(String sPath)
	{
		File f = new File(sPath).getAbsoluteFile();
		String s = f.getPath().replace('\\', '/');
		if (s.startsWith("/"))
			s = s.substring(1);

		return "file:///" + s;
	}

	/**
	 * When bRelative, a path below the working directory is given relative to it; otherwise, and
	 * for other paths, sPath is returned as it is.
	 */
	public static String absToRel(String sPath, boolean bRelative)
	{
		if (!bRelative || sPath == null)
			return sPath;

		String sBase = new File(getCurrentWorkingDirectory()).getAbsolutePath();
		if (!sBase.endsWith(File.separator))
			sBase += File.separator;

		File f = new File(sPath);
		if (f.isAbsolute() && f.getPath().startsWith(sBase))
			return f.getPath().substring(sBase.length());

		return sPath;
	}

	/**
	 * A URL for a page's background image: URLs and blanks as they are, local paths as
	 * file:/// URLs.
	 */
	public static String adjustURL(String sURL)
	{
		if (sURL == null || sURL.trim().length() == 0 || isURL(sURL))
			return sURL;

		return relToAbs(sURL);
	}

	/**
	 * The file name after the last '/' or '\', without its extension unless bWithExtension.
	 */
	public static String getOnlyFileFromPath(String sPath, boolean bWithExtension)
	{
		int i = Math.max(sPath.lastIndexOf('/'), sPath.lastIndexOf('\\'));
		String s = sPath.substring(i + 1);

		if (!bWithExtension)
		{
			int iDot = s.lastIndexOf('.');
			if (iDot > 0)
				s = s.substring(0, iDot);
		}
		return s;
	}

	/**
	 * The first name prefix + n + "." + sExtension, n counting from 1, that no file in the
	 * working directory has, e.g. "EM_1.pdf".
	 */
	public static String getUniqueFile(String sPrefix, String sExtension)
	{
		for (long n = 1; ; n++)
		{
			String s = sPrefix + n + "." + sExtension;
			if (!new File(s).exists())
				return s;
		}
	}

	/**
	 * A free path prefix + n in the temporary directory, for a scratch file.
	 */
	public static String getUniqueFile(String sPrefix)
	{
		File dir = new File(System.getProperty("java.io.tmpdir"));

		for (long n = 1; ; n++)
		{
			File f = new File(dir, sPrefix + n);
			if (!f.exists())
				return f.getPath();
		}
	}

	public static void deleteIfExists(String sFile)
	{
		File f = new File(sFile);

		if (f.exists())
			f.delete();
	}

	/**
	 * For a URL, true when it opens and reports a length; for a path, when the file exists.
	 */
	public static boolean checkIfExists(String sName)
	{
		if (isURL(sName))
		{
			try
			{
				URLConnection urlc = new URL(sName).openConnection();
				try
				{
					return urlc.getContentLength() != -1;
				}
				finally
				{
					closeConnection(urlc);
				}
			}
			catch (Exception ex)
			{
				return false;
			}
		}
		return new File(sName).exists();
	}

	/**
	 * Releases a connection opened only to look at it: an HTTP connection is disconnected, any
	 * other has its input stream closed. A failure to close is ignored.
	 */
	public static void closeConnection(URLConnection urlc)
	{
		if (urlc instanceof HttpURLConnection)
		{
			((HttpURLConnection)urlc).disconnect();
			return;
		}
		try
		{
			urlc.getInputStream().close();
		}
		catch (Exception ex)
		{
		}
	}

	public static boolean isBmpImage(String sURL)
	{
		return sURL != null && sURL.toLowerCase().endsWith(".bmp");
	}

	/**
	 * 1 for a plain BMP, 2 for one behind a 78-byte OLE header (as image fields of some
	 * databases hold it), 3 for anything else.
	 */
	public static int checkBmpStructure(byte[] ba)
	{
		if (ba != null && ba.length > 2 && ba[0] == 'B' && ba[1] == 'M')
			return 1;
		if (ba != null && ba.length > 80 && ba[78] == 'B' && ba[79] == 'M')
			return 2;

		return 3;
	}

	public static String getCurrentWorkingDirectory()
	{
		return Globals.getCurrentWorkingDirectory();
	}

	public static String getFileSeparator()
	{
		return Globals.getFileSeparator();
	}

	//----------------------------------------------------------------------------------------
	// LOCALES

	/**
	 * "fr_FR" or "fr_FR_variant" as a Locale; null or blank gives null.
	 */
	public static Locale createLocale(String s)
	{
		if (s == null || s.trim().length() == 0)
			return null;

		Vector v = parseString(s.trim(), '_');
		String sLanguage = (String)v.elementAt(0);
		String sCountry = (v.size() > 1) ? (String)v.elementAt(1) : "";
		String sVariant = (v.size() > 2) ? (String)v.elementAt(2) : "";

		return new Locale(sLanguage, sCountry, sVariant);
	}

	/**
	 * Null when s is an ISO language code, optionally followed by '_' and an ISO country code
	 * (and a variant); otherwise the message to show.
	 */
	public static String validateLocale(String s)
	{
		Vector v = parseString(s.trim(), '_');
		String sLanguage = (String)v.elementAt(0);

		if (!contains(Locale.getISOLanguages(), sLanguage.toLowerCase()))
			return RM.getString(R_lib.WARNING_INVALID_LANGUAGE_COUNTRY_SPECIFIED);

		if (v.size() > 1 && !contains(Locale.getISOCountries(), ((String)v.elementAt(1)).toUpperCase()))
			return RM.getString(R_lib.WARNING_INVALID_COUNTRY_SPECIFIED);

		return null;
	}

	private static boolean contains(String[] sa, String s)
	{
		for (int i = 0; i < sa.length; i++)
		{
			if (sa[i].equals(s))
				return true;
		}
		return false;
	}

	/**
	 * True when the Java runtime has the locale's own formats.
	 */
	public static boolean isLocaleSupported(Locale l)
	{
		Locale[] la = Locale.getAvailableLocales();

		for (int i = 0; i < la.length; i++)
		{
			if (la[i].equals(l))
				return true;
		}
		return false;
	}

	/**
	 * Display name mapped to code ("French (France)" to "fr_FR") for every available locale.
	 */
	public static Hashtable getAvailableLocales()
	{
		Hashtable ht = new Hashtable();
		Locale[] la = Locale.getAvailableLocales();

		for (int i = 0; i < la.length; i++)
		{
			String sCode = la[i].toString();
			// The root locale has no code, and script variants have no language_country_variant
			// form.
			if (sCode.length() == 0 || sCode.indexOf('#') != -1)
				continue;
			ht.put(la[i].getDisplayName(), sCode);
		}
		return ht;
	}

	/**
	 * "INCHES" where they are the usual unit, "CENTIMETERS" elsewhere.
	 */
	public static String getUnitsOfMeasurementForDefaultLocale()
	{
		String sCountry = Locale.getDefault().getCountry();

		if (sCountry.equals("US") || sCountry.equals("LR") || sCountry.equals("MM"))
			return "INCHES";

		return "CENTIMETERS";
	}

	//----------------------------------------------------------------------------------------
	// ENCODINGS

	/**
	 * Entry 0 is "" for no encoding; getSupportedEncodingsDisplayNames is index-aligned.
	 */
	public static String[] getSupportedEncodings()
	{
		return saEncodings.clone();
	}

	public static String[] getSupportedEncodingsDisplayNames()
	{
		String[] sa = new String[saEncodings.length];

		sa[0] = RM.getString(R_lib.LBL_ENC_NONE);
		for (int i = 1; i < sa.length; i++)
			sa[i] = RM.getString(R_lib.LBL_ENC_ASCII + i - 1);

		return sa;
	}

	public static boolean isEncodingSupported(String sEncoding)
	{
		try
		{
			return Charset.isSupported(sEncoding);
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	//----------------------------------------------------------------------------------------
	// SQL TYPES AND COLUMNS

	/**
	 * The java.sql.Types name of a type code, "OTHER" for an unknown code.
	 */
	public static String getSqlTypeName(int iType)
	{
		java.lang.reflect.Field[] fa = Types.class.getFields();

		for (int i = 0; i < fa.length; i++)
		{
			try
			{
				if (fa[i].getType() == int.class && fa[i].getInt(null) == iType)
					return fa[i].getName();
			}
			catch (IllegalAccessException ex)
			{
				Globals.traceError(ex);
			}
		}
		return "OTHER";
	}

	public static String getTypeName(int iType)
	{
		return getSqlTypeName(iType);
	}

	public static String getDataTypeName(int iType)
	{
		return getSqlTypeName(iType);
	}

	public static boolean isNumerical(int iType)
	{
		switch (iType)
		{
			case Types.BIGINT:
			case Types.DECIMAL:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.INTEGER:
			case Types.NUMERIC:
			case Types.REAL:
			case Types.SMALLINT:
			case Types.TINYINT:
				return true;
		}
		return false;
	}

	/**
	 * All tables of the given types, in every catalog and schema.
	 */
	public static ResultSet getTables(DatabaseMetaData dmd, String[] saTypes) throws SQLException
	{
		return dmd.getTables(null, null, "%", saTypes);
	}

	/**
	 * Appends the columns of vSrc to vDest. A name already in vDest gets ":n" for its n-th
	 * occurrence, as the result sets look up repeated columns, so ID, ID, ID give ID, ID:2, ID:3.
	 */
	public static void appendIndicesToAliasedColumns(Vector vDest, Vector vSrc)
	{
		for (int i = 0; i < vSrc.size(); i++)
		{
			String sCol = (String)vSrc.elementAt(i);
			int n = 1;

			for (int j = 0; j < vDest.size(); j++)
			{
				String s = (String)vDest.elementAt(j);
				if (s.equals(sCol) || s.startsWith(sCol + ":"))
					n++;
			}
			vDest.addElement((n == 1) ? sCol : sCol + ":" + n);
		}
	}

	//----------------------------------------------------------------------------------------
	// EXPORT PROPERTIES AND E-MAIL

	/**
	 * Turns the String values of export properties into the objects the outputs read: Integer
	 * for the report types mask and the PDF magnification, Boolean for "true" and "false".
	 * Converts p in place and returns it; values already converted are left alone.
	 */
	public static Properties convertExportPropertiesToObjects(Properties p)
	{
		String[] saIntegerKeys = {"EMAIL_REPORTTYPES", "PDF_MAGNIFICATION", "PDF_MAGNIFICATION_PERCENT"};
		Vector vKeys = new Vector();

		for (Enumeration e = p.keys(); e.hasMoreElements(); )
			vKeys.addElement(e.nextElement());

		for (int i = 0; i < vKeys.size(); i++)
		{
			Object oKey = vKeys.elementAt(i);
			Object o = p.get(oKey);
			if (!(o instanceof String))
				continue;

			String s = ((String)o).trim();
			if (contains(saIntegerKeys, oKey.toString()))
			{
				int n = 0;
				try
				{
					n = Integer.parseInt(s);
				}
				catch (NumberFormatException ex)
				{
					Globals.traceError(ex);
				}
				p.put(oKey, new Integer(n));
			}
			else if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
				p.put(oKey, new Boolean(s));
		}
		return p;
	}

	/**
	 * Ticks the boxes from an ACJConstants output mask.
	 */
	public static void updateUIMask(int iMask, JCheckBox cbHtml, JCheckBox cbPdf, JCheckBox cbDat,
		JCheckBox cbDhtml, JCheckBox cbCsv, JCheckBox cbXls)
	{
		cbHtml.setSelected((iMask & ACJConstants.HTML) != 0);
		cbPdf.setSelected((iMask & ACJConstants.PDF) != 0);
		cbDat.setSelected((iMask & ACJConstants.DAT) != 0);
		cbDhtml.setSelected((iMask & ACJConstants.DHTML) != 0);
		cbCsv.setSelected((iMask & ACJConstants.CSV) != 0);
		cbXls.setSelected((iMask & ACJConstants.EXCEL) != 0);
	}

	/**
	 * The ACJConstants output mask of the ticked boxes.
	 */
	public static int getReportMask(JCheckBox cbHtml, JCheckBox cbPdf, JCheckBox cbDat,
		JCheckBox cbDhtml, JCheckBox cbCsv, JCheckBox cbXls)
	{
		int iMask = 0;

		if (cbHtml.isSelected()) iMask |= ACJConstants.HTML;
		if (cbPdf.isSelected()) iMask |= ACJConstants.PDF;
		if (cbDat.isSelected()) iMask |= ACJConstants.DAT;
		if (cbDhtml.isSelected()) iMask |= ACJConstants.DHTML;
		if (cbCsv.isSelected()) iMask |= ACJConstants.CSV;
		if (cbXls.isSelected()) iMask |= ACJConstants.EXCEL;

		return iMask;
	}

	//----------------------------------------------------------------------------------------
	// LOGIN ENTRIES (the E_LOGON line of a template)

	/**
	 * Encodes the entries as decryptEntries reads them: a 2-digit hex entry count, a separator, a
	 * 2-digit hex key, a separator, then per entry, last entry first, a 2-digit hex length and its
	 * characters, last first, each shifted by the key modulo 255 as 2 hex digits.
	 */
	public static String encryptEntries(Vector vEntries, int iKey)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(toHex2(vEntries.size())).append('-').append(toHex2(iKey)).append('-');
		for (int i = vEntries.size() - 1; i >= 0; i--)
		{
			String s = (String)vEntries.elementAt(i);
			sb.append(toHex2(s.length()));
			for (int j = s.length() - 1; j >= 0; j--)
				sb.append(toHex2((s.charAt(j) + iKey) % 255));
		}
		return sb.toString();
	}

	private static String toHex2(int n)
	{
		String s = Integer.toHexString(n).toUpperCase();
		return (s.length() < 2) ? "0" + s : s;
	}

	/**
	 * Decodes what encryptEntries wrote. Null, after printing the trace, when it does not read.
	 */
	public static Vector decryptEntries(String sEncr)
	{
		int nEntries = 0, iKey = 0;

		try
		{
			nEntries = Integer.parseInt(sEncr.substring(0, 2).toUpperCase(), 16);
			iKey = Integer.parseInt(sEncr.substring(3, 5).toUpperCase(), 16);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}

		sEncr = sEncr.substring(6);

		Vector vEntries = new Vector(nEntries);
		String sLine;

		int j, k, nChars;
		for (int i = nEntries - 1; i >= 0; i--)
		{
			try
			{
				nChars = Integer.parseInt(sEncr.substring(0, 2).toUpperCase(), 16);
				sLine = "";

				for (j = 0; j < nChars; j++)
				{
					k = (char)Integer.parseInt(sEncr.substring(2 + j * 2, 4 + j * 2).toUpperCase(), 16);
					k -= iKey;
					if (k < 0) k += 255;
					sLine = ((char)(k)) + sLine;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				return null;
			}

			vEntries.insertElementAt(sLine, 0);
			sEncr = sEncr.substring(2 + nChars * 2);
		}

		return vEntries;
	}
}
