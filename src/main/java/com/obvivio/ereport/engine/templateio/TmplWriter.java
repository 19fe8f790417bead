/*
 * Serialises the report template held by a TmplMgr into an indented XML document written to a
 * character stream. writeTemplate emits a fixed order of blocks under one Report root: report
 * properties, page setup, user-defined functions, headers, sections, footers, stored functions,
 * async grids, export settings, parameters, scripts and the embedded data source. Each handle
 * method pulls values from tm and writes its block through writeString. The get* helpers return
 * XML fragments but change the shared iLevel depth as they build them, so fragments must be
 * written in the order built. setTemplateManager, and setMode if needed, must be called before
 * writeTemplate; the static Convert helpers touch no instance state.
 */
package com.obvivio.ereport.engine.templateio;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.PageType;
import com.obvivio.ereport.common.PageTypes;
import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.asciidatasrc.ASCIIDataHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCStoredObjectsImpl;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextDataHandler;
import com.obvivio.ereport.engine.CrossTab;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IStoredObjects;
import com.obvivio.ereport.engine.ITmplWriter;
import com.obvivio.ereport.engine.Script;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.XTabField;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.expreval.Functions;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An instance carries its indentation depth and current writer from call to call. writeTemplate
 * never resets iLevel, so each run relies on the previous one having closed every element it
 * opened, which brings the depth back to zero.
 */
public class TmplWriter implements ITmplWriter{

    /**
     * Shares the same ResourceManager instance that TmplReader exposes as its RM field.
     */
    private static final transient ResourceManager RM = TmplReader.RM;
    /**
     * Current nesting depth. getStartElement writes this many tabs and then increments it,
     * getEndElement decrements it first, and getElement leaves it unchanged.
     */
    private int iLevel = 0;
    /**
     * Source of every value written. Every handle method dereferences it, so it must be set
     * through setTemplateManager before writeTemplate runs.
     */
    TmplMgr tm;
    /**
     * Stream opened by writeTemplate(String) and closed in that method's finally block. The
     * OutputStream overload never touches it.
     */
    FileOutputStream fout;
    /**
     * Writer created at the start of each writeTemplate(OutputStream) call. writeString writes
     * into it, so it stays null, and any write fails, until a template write has started.
     */
    OutputStreamWriter osw = null;
    /**
     * Read once at the start of writeTemplate. UTF8 gives a UTF-8 writer and declaration; any
     * other value gives the platform default writer with an ISO-8859-1 declaration.
     */
    private int mode = ACJConstants.ASCII;

    /**
     * Builds "{name,style,size}", with the style words joined by '|'. Example: a bold, italic,
     * non-plain 12 point Arial gives "{Arial,Font.BOLD|Font.ITALIC,12}". If none of the three
     * flags is set, the middle part is empty, as in "{Arial,,12}". The name is copied without any
     * escaping.
     */
    public static  String ConvertFont(FontExt f)
    {
      StringBuffer s= new StringBuffer("{");
      s.append(f.getName()+',');
      boolean hasStyle=false;

      if(f.isPlain()){
        s.append("Font.PLAIN");
        hasStyle=true;
      }

      if(f.isBold())
      {
        if(hasStyle)
          s.append('|');
        s.append("Font.BOLD");
        hasStyle=true;
      }

      if(f.isItalic())
      {
        if(hasStyle)
          s.append('|');
        s.append("Font.ITALIC");
      }

      // The size follows a comma, and the closing brace ends the string.
      s.append(new StringBuffer(",").append(f.getSize()).append('}'));

      return s.toString();
    }


    /**
     * Gives "{x,y,width,height}". For example, x=10, y=20, width=100, height=15 gives
     * "{10,20,100,15}". Null bounds give all zeros rather than null.
     */
    public static  String Convert(Bounds b)
    {
      if(b==null)
        return "{0,0,0,0}";
      return String.valueOf(new StringBuffer("{").append(b.x).append(",").append(b.y).append(",").append(b.width).append(",").append(b.height).append("}"));
    }

    /**
     * Gives "{r,g,b}", for example "{255,0,0}" for pure red. A null colour returns null rather
     * than a string, so callers must handle that case.
     */
    public static  String ConvertColor(Color c)
    {
      if(c==null)
        return null;
      String s = String.valueOf(new StringBuffer("{").append(c.getRed()).append(",").append(c.getGreen()).append(",").append(c.getBlue()).append("}"));
      return s;
    }

    /**
     * Same components as ConvertColor but without braces, so pure red gives "255,0,0". Null in
     * gives null out.
     */
    public static  String ConvertColor2(Color c)
    {
      if(c==null)
        return null;
      String s = String.valueOf(new StringBuffer("").append(c.getRed()).append(",").append(c.getGreen()).append(",").append(c.getBlue()).append(""));
      return s;
    }

    /**
     * Writes a Dimension element with width and height children. Null bounds write 0 for both, so
     * the element is always present.
     */
    private String getDimensionFromBounds(Bounds b) {
        StringBuffer sbTemp = new StringBuffer("");

        sbTemp.append(getStartElement("Dimension"));

        if(b == null) {
            sbTemp.append(getElement("width", "0"));
            sbTemp.append(getElement("height", "0"));
        } else {
            sbTemp.append(getElement("width", String.valueOf(b.width)));
            sbTemp.append(getElement("height", String.valueOf(b.height)));
        }

        sbTemp.append(getEndElement("Dimension"));

        return sbTemp.toString();
    }

    /**
     * Writes a Location element with x and y children taken from the bounds. Null bounds write
     * zeros.
     */
    private String getLocationFromBounds(Bounds b) {
        StringBuffer sbTemp = new StringBuffer("");

        sbTemp.append(getStartElement("Location"));

        if(b == null) {
            sbTemp.append(getElement("x", "0"));
            sbTemp.append(getElement("y", "0"));
        } else {
            sbTemp.append(getElement("x", String.valueOf(b.x)));
            sbTemp.append(getElement("y", String.valueOf(b.y)));
        }

        sbTemp.append(getEndElement("Location"));

        return sbTemp.toString();
    }

    /**
     * The margins Bounds is read field by field: width gives top, x gives left, height gives
     * bottom, and y gives right. Example: x=1, y=2, width=3, height=4 writes top 3, left 1, bottom
     * 4, right 2. Null writes four zeros.
     */
    private String getMarginsFromBounds(Bounds b) {
        StringBuffer sbTemp = new StringBuffer("");

        sbTemp.append(getStartElement("Margins"));

        if(b == null) {
            sbTemp.append(getElement("top", "0"));
            sbTemp.append(getElement("left", "0"));
            sbTemp.append(getElement("bottom", "0"));
            sbTemp.append(getElement("right", "0"));
        } else {
            sbTemp.append(getElement("top", String.valueOf(b.width)));
            sbTemp.append(getElement("left", String.valueOf(b.x)));
            sbTemp.append(getElement("bottom", String.valueOf(b.height)));
            sbTemp.append(getElement("right", String.valueOf(b.y)));
        }

        sbTemp.append(getEndElement("Margins"));

        return sbTemp.toString();
    }

    /**
     * Produces a Border element holding a style name and a Color. The style comes from the line
     * style for LINE controls and from the border style for everything else, including the null id
     * that handlePageProperties passes.
     */
    private String getBorderElement(Object objID) {
        StringBuffer sbTemp = new StringBuffer("");
        String strTemp = "";

        sbTemp.append(getStartElement("Border"));

        // A null objID short-circuits before isControl is called, so the page border falls through
        // to tm.getBorderStyle(null).
        if ((objID != null) && tm.isControl(objID) && tm.getControlTypeString(objID).equals("LINE")) {
            switch (tm.getLineStyle(objID)) {
                case ACJConstants.L_NONE:
                    strTemp = "None";
                    break;
                case ACJConstants.L_DOTTED:
                    strTemp = "Dotted";
                    break;
                case ACJConstants.L_DOUBLE:
                    strTemp = "Double";
                    break;
                case ACJConstants.L_SINGLE:
                    strTemp = "Single";
                    break;
                case ACJConstants.L_SINGLETHICK:
                    strTemp = "SingleThick";
                    break;
                case ACJConstants.L_DASHED:
                    strTemp = "ShortDashes";
                    break;
                case ACJConstants.L_DASHED2:
                    strTemp = "LongDashes";
                    break;
                case ACJConstants.L_DOUBLE_DOTTED:
                    strTemp = "DoubleDotted";
                    break;
            }
        } else {
            // Maps the same constants as the LINE branch. A value outside the listed cases leaves
            // strTemp empty.
            switch (tm.getBorderStyle(objID)) {
                case ACJConstants.L_NONE:
                    strTemp = "None";
                    break;
                case ACJConstants.L_DOTTED:
                    strTemp = "Dotted";
                    break;
                case ACJConstants.L_DOUBLE:
                    strTemp = "Double";
                    break;
                case ACJConstants.L_SINGLE:
                    strTemp = "Single";
                    break;
                case ACJConstants.L_SINGLETHICK:
                    strTemp = "SingleThick";
                    break;
                case ACJConstants.L_DASHED:
                    strTemp = "ShortDashes";
                    break;
                case ACJConstants.L_DASHED2:
                    strTemp = "LongDashes";
                    break;
                case ACJConstants.L_DOUBLE_DOTTED:
                    strTemp = "DoubleDotted";
                    break;
            }
        }

        // If no case matched, the style element is written with empty content.
        sbTemp.append(getElement("style", strTemp));
        // The colour always comes from getBorderColor, for lines too; getRGBColor writes -1
        // components when it is null.
        sbTemp.append(getRGBColor("Color", tm.getBorderColor(objID)));
        sbTemp.append(getEndElement("Border"));

        return sbTemp.toString();
    }

    /**
     * Writes a named element with Red, Green and Blue children. For example, Color(0,128,255)
     * gives 0, 128 and 255. A null colour writes -1 in all three, so readers always find the
     * element and can treat -1 as "no colour".
     */
    private String getRGBColor(String sElement, Color c) {
        StringBuffer sbTemp = new StringBuffer("");

        if(c != null) {
            sbTemp.append(getStartElement(sElement));
            sbTemp.append(getElement("Red", String.valueOf(c.getRed())));
            sbTemp.append(getElement("Green", String.valueOf(c.getGreen())));
            sbTemp.append(getElement("Blue", String.valueOf(c.getBlue())));
            sbTemp.append(getEndElement(sElement));
        } else {
            sbTemp.append(getStartElement(sElement));
            sbTemp.append(getElement("Red", "-1"));
            sbTemp.append(getElement("Green", "-1"));
            sbTemp.append(getElement("Blue", "-1"));
            sbTemp.append(getEndElement(sElement));
        }

        return sbTemp.toString();
    }

    /**
     * Writes Font with Name and Size. Style is added only for bold or italic, by joining the
     * words: "Bold", "Italic", or "BoldItalic" when both are set. A plain font has no Style child.
     * f must not be null.
     */
    private String getFontElement(FontExt f) {
        StringBuffer sbTemp = new StringBuffer("");

        sbTemp.append(getStartElement("Font"));
        sbTemp.append(getElement("Name", f.getName()));

        if( f.isBold() || f.isItalic()) {
            sbTemp.append(getElement("Style", (f.isBold()?"Bold":"") + (f.isItalic()?"Italic":"")));
        }

        sbTemp.append(getElement("Size", String.valueOf(f.getSize())));
        sbTemp.append(getEndElement("Font"));

        return sbTemp.toString();
    }

    /**
     * Tests bit flags in align. Bottom wins over vertical centre and Right wins over horizontal
     * centre; with neither flag the result is Top or Left. Example: align = RIGHT | VERTICALCENTER
     * writes Vertical "Center" and Horizontal "Right".
     */
    private String getAlignmentElement(int align) {
        StringBuffer sbTemp = new StringBuffer("");
        String strTemp = "";

        sbTemp.append(getStartElement("Alignment"));

        if ((align & ACJConstants.BOTTOM) == ACJConstants.BOTTOM) {
            strTemp = "Bottom";
        } else if ((align & ACJConstants.VERTICALCENTER) == ACJConstants.VERTICALCENTER) {
            strTemp = "Center";
        } else {
            strTemp = "Top";
        }

        sbTemp.append(getElement("Vertical", strTemp));

        if ((align & ACJConstants.RIGHT) == ACJConstants.RIGHT) {
            strTemp = "Right";
        } else if ((align & ACJConstants.HORIZONTALCENTER) == ACJConstants.HORIZONTALCENTER) {
            strTemp = "Center";
        } else {
            strTemp = "Left";
        }

        sbTemp.append(getElement("Horizontal", strTemp));
        sbTemp.append(getEndElement("Alignment"));

        return sbTemp.toString();
    }

    /**
     * Replaces each of the four DF_ constants with a readable name such as "Short Date". Any other
     * format string, and null, is returned unchanged, because each test calls equals on the
     * constant.
     */
    private String encodeDateFormat(String s) {
        if(ACJConstants.DF_SHORT.equals(s)) {
            s = "Short Date";
        }

        if(ACJConstants.DF_MEDIUM.equals(s)) {
            s = "Medium Date";
        }

        if(ACJConstants.DF_LONG.equals(s)) {
            s = "Long Date";
        }

        if(ACJConstants.DF_FULL.equals(s)) {
            s = "Full Date";
        }

        return s;
    }

    /**
     * Builds the Style block for a template control: font, font and fill colours, alignment, wrap,
     * strikethrough and underline. An underline code outside the five listed cases writes an empty
     * Underline element.
     */
    private String getStyleElement(Object objCtrlElem) {
        StringBuffer sbTemp = new StringBuffer("");
        String strTemp = "";

        sbTemp.append(getStartElement("Style"));
        sbTemp.append(getFontElement(tm.getFont(objCtrlElem)));
        sbTemp.append(getRGBColor("FontColor", tm.getFontColor(objCtrlElem)));
        sbTemp.append(getRGBColor("FillColor", tm.getFillColor(objCtrlElem)));
        sbTemp.append(getAlignmentElement(tm.getAlignment(objCtrlElem)));
        sbTemp.append(getElement("WrapText", String.valueOf(tm.getWordWrap(objCtrlElem))));
        sbTemp.append(getElement("Strikethrough", String.valueOf(tm.getStrikeout(objCtrlElem))));

        switch (tm.getUnderline(objCtrlElem)) {
            case ACJConstants.U_NONE:
                strTemp = "None";
                break;
            case ACJConstants.U_SINGLE:
                strTemp = "Single";
                break;
            case ACJConstants.U_DOUBLE:
                strTemp = "Double";
                break;
            case ACJConstants.U_SINGLE_ACCOUNTING:
                strTemp = "SingleAccounting";
                break;
            case ACJConstants.U_DOUBLE_ACCOUNTING:
                strTemp = "DoubleAccounting";
                break;
        }

        sbTemp.append(getElement("Underline", strTemp));
        sbTemp.append(getEndElement("Style"));

        return sbTemp.toString();
    }

    /**
     * Makes text usable as element content. The five XML special characters become entity
     * references, tab, LF and CR become numeric references, and any other character below 32 is
     * dropped. Example: "A & <B>" becomes "A &amp; &lt;B&gt;". Null is returned as null, which
     * StringBuffer.append then writes as the four letters "null".
     */
    private String fixEncoding(String s) {
        if(s == null)
            return s;

        StringBuffer sBuf = new StringBuffer("");
        char ch;
        int charcode = 0;

        for(int i = 0; i < s.length(); i++) {
            ch = s.charAt(i);

            // Tab, LF and CR are written as character references, for example &#xa; for LF. A
            // parser would otherwise normalise a literal CR away, while a reference keeps it.
            if(ch == 9 || ch == 10 || ch == 13) {
                sBuf.append("&#x");
                sBuf.append(Integer.toHexString(ch));
                sBuf.append(";");
            }else if(ch == '\'') {
                sBuf.append("&apos;");
            }else if(ch == '"') {
                sBuf.append("&quot;");
            }else if(ch == '&') {
                sBuf.append("&amp;");
            }else if(ch == '<') {
                sBuf.append("&lt;");
            }else if(ch == '>') {
                sBuf.append("&gt;");
            }else if(ch > 31) {
                sBuf.append(String.valueOf(ch));
            }
        }

        return sBuf.toString();
    }

    /**
     * Opens a new line, indents it by iLevel tabs, writes the tag and increments the depth. The
     * name is copied verbatim, which is how the Report root carries its attributes; the matching
     * getEndElement must be given only the bare name. Example: at iLevel 2, "Page" gives
     * "\n\t\t<Page>" and leaves iLevel at 3.
     */
    private String getStartElement(String elementName) {
        StringBuffer sbTemp = new StringBuffer("\n");

        for(int i = 0; i < iLevel; i++) {
            sbTemp.append("\t");
        }

        sbTemp.append(new StringBuffer("<").append(elementName).append(">"));
        iLevel++;

        return sbTemp.toString();
    }

    /**
     * The depth is decremented before indenting, so a closing tag lines up with its opening tag.
     * Every getStartElement needs exactly one matching call here, or all later output shifts.
     */
    private String getEndElement(String elementName) {
        StringBuffer sbTemp = new StringBuffer("\n");

        iLevel--;

        for(int i = 0; i < iLevel; i++) {
            sbTemp.append("\t");
        }

        sbTemp.append(new StringBuffer("</").append(elementName).append(">"));

        return sbTemp.toString();
    }

    /**
     * Puts a one-line leaf element on its own line. The start tag raises the depth, the value and
     * closing tag stay on the same line, and the final decrement restores the depth. Example: at
     * iLevel 1, ("x","5") gives "\n\t<x>5</x>" and leaves iLevel at 1. The value is escaped; the
     * name is not.
     */
    private String getElement(String elementName, String elementValue) {
        StringBuffer sbTemp = new StringBuffer("");

        sbTemp.append(getStartElement(elementName));
        sbTemp.append(fixEncoding(elementValue));
        sbTemp.append(new StringBuffer("</").append(elementName).append(">"));

        iLevel--;

        return sbTemp.toString();
    }

    /**
     * Must be called before writeTemplate, since every handler reads from tm.
     */
    public void setTemplateManager(TmplMgr tm){
        this.tm = tm;
    }

    /**
     * An existing file is deleted first and then recreated. The stream is kept in the fout field
     * and closed once writing ends, whether or not it succeeded.
     */
    public void writeTemplate(String sFileName) throws Exception{
        // The template is written entirely through the OutputStream overload. That overload
        // flushes osw as its last step, so closing fout here, without closing osw, still gets
        // every buffered character to disk on a normal run.
        File f = new File(sFileName);

        if(f.exists()) f.delete();

        fout = new FileOutputStream(sFileName);
        try {
            writeTemplate(fout);
        } finally {
            fout.close();
        }
    }

    /**
     * The caller keeps ownership of os. It is flushed at the end through osw but never closed
     * here. The order of the handler calls below fixes the order of the child elements under
     * Report.
     */
    public void writeTemplate(OutputStream os) throws Exception {
        // In UTF8 mode the writer encodes as UTF-8 and the declaration says so. Otherwise the
        // writer uses the platform default charset while the declaration names ISO-8859-1.
        if(mode == ACJConstants.UTF8) {
            osw = new OutputStreamWriter(os, "UTF-8");
            writeString("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        } else {
            osw = new OutputStreamWriter(os);
            writeString("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        }

        // The root tag carries the schema-instance namespace and schema location inside its name
        // string. It is closed near the end with the bare name "Report".
        writeString(getStartElement("Report xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"erdje.xsd\""));

        // These three write directly, in this order, before any zone is written.
        handleReportProperties();
        handlePageProperties();
        handleUDFs();

        ////  Report Header and Page header
        Vector vRptItems = tm.collapseTemplate(true, true, false, false, false, false, false, false, false);
        Object objRptElem = null;

        // The first collapse call sets the first two of its nine flags. From its result only
        // report headers and page headers are written, in the order the list returns them; any
        // other entry is ignored.
        for(int i = 0; i < vRptItems.size(); i++) {
            objRptElem = vRptItems.elementAt(i);

            if(tm.isReportHeader(objRptElem)) {
                handleReportHeader(objRptElem);
            }else if(tm.isPageHeader(objRptElem)){
                handlePageHeader(objRptElem);
            }
        }

        ////  All sections together
        vRptItems = tm.collapseTemplate(false, false, true, false, false, false, false, false, false);

        // Only sections with no parent are written here. Nested sections are reached through
        // handleSection's own recursion, so writing them here as well would duplicate them.
        writeString(getStartElement("Sections"));
        for(int i = 0; i < vRptItems.size(); i++) {
            objRptElem = vRptItems.elementAt(i);

            if(tm.isSection(objRptElem)) {
                if (tm.getParent(objRptElem) == null)
                handleSection(objRptElem);
            }

        }
        writeString(getEndElement("Sections"));

         //// Page Footer and Report Footer
        vRptItems = tm.collapseTemplate(false, false, false, false, false, false, false, true, true);

        // The collapse call with the last two flags set supplies the footers. Page and report
        // footers are written in list order, after the Sections element has been closed.
        for(int i = 0; i < vRptItems.size(); i++) {
            objRptElem = vRptItems.elementAt(i);

            if(tm.isPageFooter(objRptElem)) {
                handlePageFooter(objRptElem);
            }else if(tm.isReportFooter(objRptElem)) {
                handleReportFooter(objRptElem);
            }
        }

        // These blocks follow the footers. Their call order becomes the element order in the saved
        // file.
        handleAllStoredFuncParams();     //// All the Stored Functions of the report
        handleAsyncgrids();
        handleExportProperties();
        handleParmDescriptors(tm.getParmDescriptors());
        handleScripts();
         
        handleDSInfo();
        writeString(getEndElement("Report"));
        // Pushes the writer's buffered characters into os. Without this, output could be lost when
        // the caller closes only the underlying stream.
        osw.flush();
    }

    /**
     * Writes the optional report-level elements with no wrapper, each skipped when its value is
     * null. Comments, Locale and Units have extra rules, shown below.
     */
    private void handleReportProperties() throws Exception {
        StringBuffer sbTemp = new StringBuffer("");

        if(tm.getReportTitle() != null) {
            sbTemp.append(getElement("Title", tm.getReportTitle()));
        }

        if(tm.getReportAuthor() != null) {
            sbTemp.append(getElement("Author", tm.getReportAuthor()));
        }

        if(tm.getReportComments() != null) {
            // Newlines are turned into a literal backslash-n before escaping. Without this,
            // fixEncoding would emit them as &#xa;.
            sbTemp.append(getElement("Comments", TmplMgr.searchAndReplace(tm.getReportComments(), "\n", "\\n")));
        }

        // Locale.toString gives a form such as "en_US". An empty result, as for the root locale,
        // writes no Locale element.
        Locale l = tm.getReportLocale();

        if(l != null) {
            if(l.toString().length() > 0)
                sbTemp.append(getElement("Locale", l.toString()));
        } 

        if (tm.getReportDate() != null) {
            sbTemp.append(getElement("ModificationDate", tm.getReportDate()));
        }

        // Only "CENTIMETERS" produces a Units element. Any other value, or null, writes nothing,
        // so a reader must assume its own default in that case.
        if(tm.getUnits() != null) {
            if(tm.getUnits().equals("CENTIMETERS")) {
                sbTemp.append(getElement("Units", "Centimeters"));
            }
        }

        writeString(sbTemp.toString());
    }

    /**
     * Writes the Page element: either a Dimension or a Type number, then Margins, LandscapeMode,
     * Border and Background. The page type is read from the static PageTypes state, while sizes
     * come from tm.
     */
    private void handlePageProperties() throws Exception {
        StringBuffer sbTemp = new StringBuffer("");

        sbTemp.append(getStartElement("Page"));

        PageType currentType = PageTypes.getCurrentPageType();

        // A custom page type stores explicit dimensions, and so does a page that is not the size
        // of the current type. Predefined types are written by their identifying number instead.
        if(currentType.isCustomType() || Math.abs(currentType.getWidth() - tm.getPageWidth()) > 0.01
                || Math.abs(currentType.getHeight() - tm.getPageHeight()) > 0.01) {
            sbTemp.append(getStartElement("Dimension"));
            sbTemp.append(getElement("width", String.valueOf(tm.getPageWidth())));
            sbTemp.append(getElement("height", String.valueOf(tm.getPageHeight())));
            sbTemp.append(getEndElement("Dimension"));
        } else {
            // For a predefined type matching the page size within 0.01 in each direction, only
            // this number is stored and no Dimension is written.
            sbTemp.append(getElement("Type", String.valueOf(currentType.hashCode())));
        }

        // Margins are omitted entirely when tm has none.
        if(tm.getPageMargins() != null) {
            sbTemp.append(getMarginsFromBounds(tm.getPageMargins()));
        }

        // Orientation code 2 is written as landscape. Every other value writes false.
        if(tm.getPageOrientation() == 2) {
            sbTemp.append(getElement("LandscapeMode", "true"));
        } else {
            sbTemp.append(getElement("LandscapeMode", "false"));
        }

        // Passing null selects the getBorderStyle branch of getBorderElement, with tm queried for
        // a null object.
        sbTemp.append(getBorderElement(null));
        // Background and Image are always written. A null URL would appear as the text "null"
        // through fixEncoding.
        sbTemp.append(getStartElement("Background"));
        sbTemp.append(getStartElement("Image"));
        sbTemp.append(getElement("URL", tm.getBGImageURL()));

        // A Location child is added only when the image style string is "IMG_LOCATION".
        // getBGImageStyle must not return null here.
        if(tm.getBGImageStyle().equals("IMG_LOCATION")) {
            sbTemp.append(getLocationFromBounds(tm.getBGImageLocation()));
        }

        sbTemp.append(getEndElement("Image"));
        sbTemp.append(getEndElement("Background"));
        sbTemp.append(getEndElement("Page"));

        writeString(sbTemp.toString());
    }

    /**
     * Writes only the user-defined functions that formulas actually use, in two passes over the
     * evaluator's function table. The first pass marks every function whose name appears in some
     * formula expression. The second writes each marked entry and clears its mark. Functions of
     * type 1 are skipped in both passes. With no marked functions, nothing is written.
     */
    private void handleUDFs() throws Exception {
        // Only the sixth collapse flag is set; from the returned list only formula controls are
        // examined.
        Vector vControls = tm.collapseTemplate(false, false, false, false, false, true, false, false, false);

        //// get all function definitions as function and wrap within UDF tag
        ExprEvaluator expr = tm.getEngine().getEvaluater();

        Functions fn = null;
        Hashtable htFunctions = expr.getAllFunctionsDefinition();
        Enumeration eNum = null;
        String sKey = null;

        for(int i = 0; i < vControls.size(); i++) {
            if(tm.isFormula(vControls.elementAt(i))) {
                // Each formula's expression must be non-null, since indexOf is called on it.
                String sFormula = tm.getExpression(vControls.elementAt(i));
                eNum = htFunctions.keys();

                while(eNum.hasMoreElements()) {
                    sKey = (String) eNum.nextElement();

                    // This is a plain substring test. A function named "SUM" is also marked by a
                    // formula containing "MYSUM(x)", and is then written as used.
                    if(sFormula.indexOf(sKey) != -1) {
                        fn = (Functions) htFunctions.get(sKey);

                        if(fn != null) {
                            if(fn.getType() != 1) {
                                fn.setUsed(true);
                            }
                        }
                    }
                }
            }
        }

        // Second pass, over a fresh enumeration of the same table. Hashtable order is unspecified,
        // so the order of functions in the file can differ between runs.
        eNum = htFunctions.keys();
        StringBuffer sbTemp = null;

        while(eNum.hasMoreElements()) {
            sKey = (String) eNum.nextElement();
            fn = (Functions) htFunctions.get(sKey);

            if(fn != null) {
                if(fn.getType() != 1) {
                    if(fn.getUsed()) {
                        // The wrapper is opened lazily, so no empty UserDefinedFunctions element
                        // appears. Its getStartElement call still raises iLevel at this point, and
                        // the closing call below restores it.
                        if(sbTemp == null) {
                            sbTemp = new StringBuffer(getStartElement("UserDefinedFunctions"));
                        }

                        sbTemp.append(getStartElement("UserDefinedFunction"));
                        sbTemp.append(getElement("Name", fn.getFunctionName()));
                        sbTemp.append(getElement("ClassName", fn.getClassName()));

                        if(fn.getClassLocation() != null) {
                            sbTemp.append(getElement("ClassLocation", fn.getClassLocation()));
                        }

                        sbTemp.append(getEndElement("UserDefinedFunction"));
                        // The mark lives on Functions objects shared through the evaluator.
                        // Clearing it means a later save starts again from unmarked entries.
                        fn.setUsed(false);
                    }
                }
            }
        }

        if(sbTemp != null) {
            sbTemp.append(getEndElement("UserDefinedFunctions"));
            writeString(sbTemp.toString());
        }
    }

    /**
     * Writes the zone, then SkipPageAfter taken from the header's own setting.
     */
    private void handleReportHeader(Object objRptHdrElem) throws Exception{
        writeString(getStartElement("ReportHeader"));
        handleZone(objRptHdrElem);
        writeString(getElement("SkipPageAfter", String.valueOf(tm.getSkipPageAfterPrint(objRptHdrElem))));
        writeString(getEndElement("ReportHeader"));
    }

    /**
     * PrintOnFirstPage comes from the template-wide getPageZonesOnFirst, not from this zone, so
     * page header and footer always carry the same value.
     */
    private void handlePageHeader(Object objPgHdrElem) throws Exception{
        writeString(getStartElement("PageHeader"));
        handleZone(objPgHdrElem);
        writeString(getElement("PrintOnFirstPage", String.valueOf(tm.getPageZonesOnFirst())));
        writeString(getEndElement("PageHeader"));
    }

    /**
     * Uses the same template-wide PrintOnFirstPage value as handlePageHeader.
     */
    private void handlePageFooter(Object objPgFtrElem) throws Exception{
        writeString(getStartElement("PageFooter"));
        handleZone(objPgFtrElem);
        writeString(getElement("PrintOnFirstPage", String.valueOf(tm.getPageZonesOnFirst())));
        writeString(getEndElement("PageFooter"));
    }

    /**
     * SkipPageBefore comes from the template-wide getPrintReportFooterOnNewPage rather than from
     * the zone id.
     */
    private void handleReportFooter(Object objRptFtrElem) throws Exception{
        writeString(getStartElement("ReportFooter"));
        handleZone(objRptFtrElem);
        writeString(getElement("SkipPageBefore", String.valueOf(tm.getPrintReportFooterOnNewPage())));
        writeString(getEndElement("ReportFooter"));
    }

    /**
     * Writes a zone's ID, Height, optional Visible and FillColors, and its Border, then its
     * Controls. It writes its own output, so callers must flush anything they have buffered before
     * calling it.
     */
    private void handleZone(Object id) throws Exception {
        StringBuffer sbTemp = new StringBuffer("");
        sbTemp.append(getElement("ID", id.toString()));

        // A visible zone stores its normal height. A hidden one stores getZoneHiddenHeight plus
        // Visible false; Visible is omitted when true.
        if(tm.isVisible(id)) {
            sbTemp.append(getElement("Height", String.valueOf(tm.getZoneHeight(id, false))));
        }else {
            sbTemp.append(getElement("Height", String.valueOf(tm.getZoneHiddenHeight(id))));
            sbTemp.append(getElement("Visible", "false"));
        }

        // FillColors is written only when the list exists and has a root node. Each node's object
        // is cast to Color, and a null object is written with -1 components.
        LinkList llFillColors = tm.getMultiFillColors(id);
        
        if(llFillColors != null) {
            Node nFillColor = llFillColors.getRoot();

            if(nFillColor != null) {
                sbTemp.append(getStartElement("FillColors"));
                Color clrFill = null;
                String sColor = null;

                for(; nFillColor != null; nFillColor = nFillColor.getNext()) {
                    clrFill = (Color) nFillColor.getObject();
                    sbTemp.append(getRGBColor("Color", clrFill));
                }

                sbTemp.append(getEndElement("FillColors"));
            }
        }

        sbTemp.append(getBorderElement(id));

        // The zone properties are written before the controls, because handleControl writes its
        // own output straight to the stream.
        writeString(sbTemp.toString());

        Vector vAllControlsInZone = tm.getFieldsInZone(id);
        // The Controls wrapper is omitted when the zone has no fields, or when getFieldsInZone
        // returns null.
        if(vAllControlsInZone != null && vAllControlsInZone.size() > 0) {
            writeString(getStartElement("Controls"));
            handleControls(vAllControlsInZone);
            writeString(getEndElement("Controls"));
        }
    }

    /**
     * Writes one section and, recursively, its nested sections. Crosstabs are handed to
     * handleCrosstab. Other sections become StoredProcSection, ImportQuerySection or Section, and
     * that choice decides which later blocks appear: an import query writes only Query, a plain
     * Section adds filter and sort, and all but import queries add Distinct and Grouping.
     */
    private void handleSection(Object objSecElem) throws Exception{
        // if it is a crosstab, handle its properties specially
        if (tm.isCrosstab(objSecElem)) {
            handleCrosstab(objSecElem);
            return;
        }

        StringBuffer sbTemp = new StringBuffer("");

        String sSectionType = "";
        //getting the name of the stored object
        String soName = tm.getSectionSOName(objSecElem);

        // A section with both a stored-object name and a predefined query becomes
        // StoredProcSection, because the name is tested first.
        if (soName != null) {
            sSectionType = "StoredProcSection";
        } else if (tm.hasPredefinedQuery(objSecElem)) {
            sSectionType = "ImportQuerySection";
        } else {
            sSectionType = "Section";
        }

        sbTemp.append(getStartElement(sSectionType));
        sbTemp.append(getElement("ID", objSecElem.toString()));

        // The buffer is written before handleDetail, which writes directly, so the ID stays ahead
        // of the Zone in the file.
        writeString(sbTemp.toString());
        sbTemp = new StringBuffer("");

        //// All Detail Zones and Controls 
        handleDetail(tm.getDetailZone(objSecElem));
        
        sbTemp.append(getStartElement("ResultSetRange"));
        sbTemp.append(getElement("Start", String.valueOf(tm.getStartRange(objSecElem))));
        sbTemp.append(getElement("End", String.valueOf(tm.getEndRange(objSecElem))));
        sbTemp.append(getEndElement("ResultSetRange"));

        sbTemp.append(getElement("PrintIfNoResultsAvailable", String.valueOf(tm.getPrintSectionIfResultsetEmpty(objSecElem))));

        if(tm.getEmptyResultsetMessage(objSecElem) != null) {
            sbTemp.append(getElement("EmptyResultsetMessage", tm.getEmptyResultsetMessage(objSecElem)));
        }

        writeString(sbTemp.toString());
        sbTemp = new StringBuffer("");

         //// Nested Sections
        Vector vContents = tm.getSectionContents(objSecElem);
        Object obj = null;
        boolean isFirstSection = false;

        // Only entries for which isSection is true are handled here. NestedSections is opened on
        // the first such entry, so a section with no child sections gets no wrapper.
        for(int i = 0; i < vContents.size(); i++) {
            obj = vContents.elementAt(i);

            if(tm.isSection(obj)) {
                if(!isFirstSection) {
                    isFirstSection = true;
                    writeString(getStartElement("NestedSections"));
                }

                handleSection(obj);
            }
        }

        if(isFirstSection) {
            writeString(getEndElement("NestedSections"));
        }

        if (soName != null) {
            sbTemp.append(getElement("StoredProc", soName));
        }

        sbTemp.append(getElement("Columnar", String.valueOf(tm.getColumnar(objSecElem))));
        sbTemp.append(getElement("ColumnSpacing", String.valueOf(tm.getColumnSpacing(objSecElem))));

        // An ImportQuerySection writes only its query, with CR and LF turned into spaces, and
        // skips Distinct, Grouping and stored objects.
        if(sSectionType.equals("ImportQuerySection")) {
            String temp = StaticFuncs.substituteCRLFAsSpace(tm.getPredefinedQuery(objSecElem));
            sbTemp.append(getElement("Query", temp));
        } else {
            // FilterExpression and Sorting are written only for a plain Section and only when
            // non-null. StoredProcSection skips both.
            if(sSectionType.equals("Section")) {
                String tstring = null;
                tstring = tm.getFilterExpr(objSecElem);

                if(tstring != null) {
                    sbTemp.append(getElement("FilterExpression", tstring));
                }

                tstring = tm.getSortOrder(objSecElem);

                if(tstring != null) {
                    sbTemp.append(getElement("Sorting", tstring));
                }
            }

            sbTemp.append(getElement("Distinct", String.valueOf(tm.getDistinct(objSecElem))));

            //// Grouping Criteria - each further group is nested in a SubGroup
            //// Each entry holds a group header [0] and its footer [1]
            Object[][] grpHdrFtrArray = tm.getGroups(objSecElem);

            // Grouping is written only when there is at least one header/footer pair.
            if(grpHdrFtrArray.length > 0) {
                sbTemp.append(getStartElement("Grouping"));
            }

            // keep track of the number of SubGroup tags we've output
            // to be able to output an equal number of SubGroup end tags
            int iSubGrp = 0;

            // Every group after the first opens a SubGroup that stays open until the loop ends, so
            // groups nest inside each other. Example with three groups: group 1, then SubGroup
            // holding group 2, then SubGroup holding group 3, then two closing SubGroup tags.
            // iSubGrp ends at length − 1.
            for(int i = 0; i < grpHdrFtrArray.length; i++) {
                if(i > 0) {
                    iSubGrp++;
                    sbTemp.append( getStartElement("SubGroup"));
                }

                sbTemp.append(getStartElement("Criteria"));

                // checking to see if the group is based on a formula or a column
                if(tm.isGroupedOnFormula(objSecElem, i + 1) )
                    sbTemp.append(getElement("Expression", tm.getGroupingCriteria(objSecElem, i + 1)));
                else
                    sbTemp.append(getElement("ColumnName", tm.getGroupingCriteria(objSecElem, i + 1)));

                sbTemp.append(getEndElement("Criteria"));

                sbTemp.append( getStartElement("Header"));

                // Flushed before handleZone, which writes directly. The Header start tag therefore
                // precedes the zone's content.
                writeString(sbTemp.toString());
                sbTemp = new StringBuffer("");

                handleZone(grpHdrFtrArray[i][0]);

                sbTemp.append(getElement("SkipPageBefore", String.valueOf(tm.getSkipPageBeforePrint(grpHdrFtrArray[i][0]))));
                sbTemp.append(getElement("RepeatOnEveryPage", String.valueOf(tm.getPrintOnEveryPage(grpHdrFtrArray[i][0]))));
                sbTemp.append(getElement("RepeatForNestedSection", String.valueOf(tm.getReprintForNestedSections(grpHdrFtrArray[i][0]))));

                sbTemp.append(getEndElement("Header"));

                sbTemp.append(getStartElement("Footer"));

                // The footer start tag is flushed before the footer zone is written, for the same
                // reason.
                writeString(sbTemp.toString());
                sbTemp = new StringBuffer("");

                handleZone(grpHdrFtrArray[i][1]);

                sbTemp.append(getElement("SkipPageAfter", String.valueOf(tm.getSkipPageAfterPrint(grpHdrFtrArray[i][1]))));
                sbTemp.append(getEndElement("Footer"));
      
            }

            // Closes every SubGroup opened in the loop, innermost first, before Grouping itself is
            // closed.
            for(int i = 0; i < iSubGrp; i++) {
                sbTemp.append(getEndElement("SubGroup"));
            }

            if(grpHdrFtrArray.length > 0) {
                sbTemp.append(getEndElement("Grouping"));
            }

            writeString(sbTemp.toString());
            sbTemp = new StringBuffer("");

            // Writes optional READERS, then StoredObjects. The first entries come from the
            // section's parameter table, each with IsParam true. An optional final entry with
            // IsParam false holds result-set column info.
            if(sSectionType.equals("StoredProcSection")) {
                String rdrs = tm.getReaders(objSecElem);
                if(rdrs != null) {
                    sbTemp.append(getElement("READERS", rdrs));
                }

                //// Stored Object parameterized values for the particular section
                Hashtable htParams = tm.getSectionSOParams(objSecElem);
                // getSectionSOParams must return a table, possibly empty. Each value is a
                // Properties object, and each property value is written through toString, so none
                // may be null.
                Enumeration e = htParams.keys();
                Properties p = null;

                sbTemp.append(getStartElement("StoredObjects"));
                writeString(sbTemp.toString());
                sbTemp = new StringBuffer("");

                while(e.hasMoreElements()) {
                    sbTemp.append(getStartElement("StoredObject"));
                    String sKey = (String) e.nextElement();
                    sbTemp.append(getElement("IsParam", "true"));
                    sbTemp.append(getElement("SOParam", sKey));
                    sbTemp.append(getStartElement("Parameters"));
                    p = (Properties) htParams.get(sKey);
                    Enumeration eP = p.keys();
                    Object oValue = null;

                    while(eP.hasMoreElements()) {
                        // sKey is reused for the parameter names once the outer key has been
                        // written as SOParam.
                        sKey = (String) eP.nextElement();
                        oValue = p.get(sKey);
                        sbTemp.append(getStartElement("Parameter"));
                        sbTemp.append(getElement("Name", sKey));
                        sbTemp.append(getElement("Value", oValue.toString()));
                        sbTemp.append(getEndElement("Parameter"));
                    }

                    sbTemp.append(getEndElement("Parameters"));
                    sbTemp.append(getEndElement("StoredObject"));
                    writeString(sbTemp.toString());
                    sbTemp = new StringBuffer("");
                }

                Hashtable htRSCols = tm.getSectionSOColInfo(objSecElem);

                // Column info is written only when getSaveSORSCols is true and the table exists.
                // All columns go into one Parameters list, with each column key as Name, so a key
                // with two properties yields two Parameter entries with the same Name and
                // different Values.
                if(tm.getSaveSORSCols() &&  htRSCols != null) {

                     //// Stored Object result set column values
                    sbTemp.append(getStartElement("StoredObject"));
                    sbTemp.append(getElement("IsParam", "false"));
                    sbTemp.append(getStartElement("Parameters"));

                    Enumeration eC = htRSCols.keys();

                    while(eC.hasMoreElements()) {
                        String sKey = (String) eC.nextElement();
                        Properties p2 = (Properties) htRSCols.get(sKey);

                        Enumeration eP = p2.keys();
                        Object oValue = null;

                        while(eP.hasMoreElements()){
                            String sDataKey = (String) eP.nextElement();
                            oValue = p2.get(sDataKey);
                            sbTemp.append(getStartElement("Parameter"));
                            sbTemp.append(getElement("Name", sKey));
                            sbTemp.append(getElement("Value", oValue.toString()));
                            sbTemp.append(getEndElement("Parameter"));
                        }
                    }

                    sbTemp.append(getEndElement("Parameters"));
                    sbTemp.append(getEndElement("StoredObject"));
                    writeString(sbTemp.toString());
                    sbTemp = new StringBuffer("");
                }
                
                writeString(getEndElement("StoredObjects"));
                
            }
        }

        // Closes whichever of the three section element names was chosen above.
        sbTemp.append(getEndElement(sSectionType));

        writeString(sbTemp.toString());
    }

    /**
     * Wraps the detail zone in a Zone element. handleZone writes the content in between.
     */
    private void handleDetail(Object objDtlElem) throws Exception {
        writeString( getStartElement("Zone"));
        handleZone(objDtlElem);
        writeString( getEndElement("Zone"));
    }

    /**
     * Writes a CrosstabSection: its settings, then the detail zone, then the cell matrix.
     * getCrossTabReaderWriter must return a CrossTab, because ShowGrid and the matrix are read
     * from it.
     */
    private void handleCrosstab(Object objXTabSec) throws Exception {
        StringBuffer sbTemp = new StringBuffer(getStartElement("CrosstabSection"));
        
        sbTemp.append(getElement("ID", objXTabSec.toString()));
        
        String strBuff = tm.getFilterExpr(objXTabSec);
        
        if(strBuff != null) {
            sbTemp.append(getElement("FilterExpression", strBuff));
        }

        strBuff = tm.getSortOrder(objXTabSec);

        if(strBuff != null) {
            sbTemp.append(getElement("Sorting", strBuff));
        }
        
        sbTemp.append(getElement("RowCount", String.valueOf(tm.getXTabRowCount(objXTabSec))));
        sbTemp.append(getElement("ColumnCount", String.valueOf(tm.getXTabColumnCount(objXTabSec))));
        
        strBuff = tm.getReaders(objXTabSec);
        
        if (strBuff != null) {
            sbTemp.append(getElement("Readers", strBuff));
        }

        sbTemp.append(getElement("Distinct", String.valueOf(tm.getDistinct(objXTabSec))));
        sbTemp.append(getElement("RepeatInnerMostRow", String.valueOf(tm.getRepeatInnermostRow(objXTabSec))));
        sbTemp.append(getElement("RepeatInnerMostColumn", String.valueOf(tm.getRepeatInnermostColumn(objXTabSec))));
        
        sbTemp.append(getStartElement("ResultSetRange"));
        sbTemp.append(getElement("Start", String.valueOf(tm.getStartRange(objXTabSec))));
        sbTemp.append(getElement("End", String.valueOf(tm.getEndRange(objXTabSec))));
        sbTemp.append(getEndElement("ResultSetRange"));
        
        sbTemp.append(getElement("PrintIfNoResultsAvailable", String.valueOf(tm.getPrintSectionIfResultsetEmpty(objXTabSec))));
        
        strBuff = tm.getEmptyResultsetMessage(objXTabSec);
        
        if (strBuff != null) {
            sbTemp.append(getElement("EmptyResultsetMessage", strBuff));
        }
        
        CrossTab ct = tm.getCrossTabReaderWriter(objXTabSec);
        
        sbTemp.append(getElement("ShowGrid", String.valueOf(ct.isHasGrid())));

        // Written before the zone and matrix handlers, which write their own output.
        writeString(sbTemp.toString());

        //// Get and handle all the Zones in an Xtab Section
        handleXtabZone(tm.getDetailZone(objXTabSec));

        //// Get and handle all the elements in an Xtab Section 
        handleXTabElements(ct);

        writeString(getEndElement("CrosstabSection"));
    }

    /**
     * Unlike handleZone, a crosstab zone stores one FillColor from getFillColor and has no border,
     * FillColors list or controls.
     */
    private void handleXtabZone(Object objDtlElem) throws Exception {
        StringBuffer sbTemp = new StringBuffer(getStartElement("Zone"));
        sbTemp.append(getElement("ID", objDtlElem.toString()));

        if(tm.isVisible(objDtlElem)) {
            sbTemp.append(getElement("Height", String.valueOf(tm.getZoneHeight(objDtlElem, false))));
        } else {
            sbTemp.append(getElement("Height", String.valueOf(tm.getZoneHiddenHeight(objDtlElem))));
            sbTemp.append(getElement("Visible", "false"));
        }

        sbTemp.append(getRGBColor("FillColor", tm.getFillColor(objDtlElem)));
        sbTemp.append(getEndElement("Zone"));
        writeString(sbTemp.toString());
    }

    /**
     * Walks the crosstab matrix cell by cell. A cell holds nothing, one XTabField, or a Vector of
     * them. The matrix must have at least one row, since matrix[0] is read. Cells in row 0 left of
     * the middle column, and in column 0 above the middle row, are treated as groups.
     */
    private void handleXTabElements(CrossTab ct) throws Exception {
        writeString(getStartElement("CrosstabMatrix"));
        Object[][] matrix = ct.getMatrix();
        int rowcenter = matrix.length/2;
        int colcenter = matrix[0].length/2;

        for(int row=0;row<matrix.length;row++) {
            Object[] temp = matrix[row];

            for(int col=0;col<temp.length;col++ ) {
                Object o = temp[col];

                if(o != null) {
                    if(o instanceof XTabField) {
                        XTabField f = (XTabField) o;
                        // Example for a 5×5 matrix: rowcenter and colcenter are both 2. Cells
                        // (0,0) and (0,1) are column groups, (1,0) is a row group, and (0,3) and
                        // (2,2) are plain fields.
                        boolean isGroup = (row == 0 && col < colcenter) || (col==0 && row < rowcenter);

                        handleXTabField(ct,f,row,col,isGroup);

                        // A field's header label is written as a separate non-group field with the
                        // same row and column.
                        if(f.headerLabel != null) {
                            handleXTabField(ct,f.headerLabel,row,col,false);
                        }
                    }

                    // Each element of a Vector cell must be an XTabField. All of them are written
                    // as plain fields at that cell's coordinates.
                    if(o instanceof Vector) {
                        Vector v = (Vector) o;

                        for(int i=0; i<v.size(); i++)
                            handleXTabField(ct,(XTabField) v.elementAt(i),row,col,false);
                    }
                }
            }
        }

        writeString(getEndElement("CrosstabMatrix"));
    }

    /**
     * Writes one crosstab cell as CrosstabColumnGroup, CrosstabRowGroup or CrosstabField, with its
     * indexes, type, format, locale, bounds and style. A group wraps Formula and Argument in
     * Criteria; a plain field writes them directly.
     */
    private void handleXTabField(CrossTab ct,XTabField field, int row, int col, boolean isGroup) throws Exception
    {
        StringBuffer sbTemp = new StringBuffer();

        // The design id must be a String, because it is cast here.
        String fid = (String) field.getDesignId();

        // Row 0 selects a column group. Column 0 on any other row selects a row group. The two
        // tests cannot both hold, so exactly one open tag is written.
        if(isGroup) {
            if(row == 0) {
                sbTemp.append( getStartElement("CrosstabColumnGroup"));
                sbTemp.append( getElement("ID", fid));
            }

            if(col == 0 && row != 0) {
                sbTemp.append( getStartElement("CrosstabRowGroup"));
                sbTemp.append( getElement("ID", fid));
            }
        } else {
            sbTemp.append( getStartElement("CrosstabField"));
            sbTemp.append( getElement("ID", fid));
        }

        sbTemp.append( getElement("RowIndex", String.valueOf(row)));
        sbTemp.append( getElement("ColumnIndex", String.valueOf(col)));

        String sType = "Unknown";

        // Type codes 0 to 3 map to Label, Field, Formula and Summary. Any other code is written as
        // "Unknown".
        switch(field.getType()) {
            case 0: sType="Label";
            break;
            case 1: sType="Field";
            break;
            case 2: sType="Formula";
            break;
            case 3: sType="Summary";
            break;
            default: sType="Unknown";
            break;
        }

        sbTemp.append( getElement("Type", sType));

        if(field.getFormat() != null) {
            sbTemp.append( getElement("Format", encodeDateFormat(field.getFormat())));
        }

        sbTemp.append( getElement("Locale", field.getLocaleAsString()));

        // Visible is written only when false; a reader must treat its absence as visible.
        if(!field.getVisible()) {
          sbTemp.append( getElement("Visible", String.valueOf(field.getVisible())));
        }

        sbTemp.append( getLocationFromBounds(field.getBounds()));
        sbTemp.append( getDimensionFromBounds(field.getBounds()));

        sbTemp.append( getXtabFieldStyle(field));

        if(isGroup) {
            // Criteria appears only when a formula or an argument exists. The closing tags below
            // mirror the row and column tests used to open the group.
            if(field.getFormula() != null || field.getArgument() != null) {
                sbTemp.append( getStartElement("Criteria"));
            
                if(field.getFormula() != null)
                    sbTemp.append( getElement("Formula", field.getFormula()));

                if(field.getArgument() != null)
                    sbTemp.append( getElement("Argument", field.getArgument()));

                sbTemp.append( getEndElement("Criteria"));
            }

            if(row == 0)
                sbTemp.append( getEndElement("CrosstabColumnGroup"));

           if(col == 0 && row != 0)
                sbTemp.append( getEndElement("CrosstabRowGroup"));

        } else {
            if(field.getFormula() != null)
                sbTemp.append( getElement("Formula", field.getFormula()));

            if(field.getArgument() != null)
                sbTemp.append( getElement("Argument", field.getArgument()));

            sbTemp.append( getEndElement("CrosstabField"));
        }

        writeString(sbTemp.toString());
    }

    /**
     * Same layout as getStyleElement, but built from the XTabField's own values. A FontExt is made
     * from the field's name, style and size so that getFontElement can be reused.
     */
    private String getXtabFieldStyle(XTabField field) {
        StringBuffer sbTemp = new StringBuffer(getStartElement("Style"));
        String strTemp = "";

        sbTemp.append(getFontElement(new FontExt(field.getFontName(), field.getFontStyle(), field.getFontSize())));
        sbTemp.append(getRGBColor("FontColor", field.getFgColor()));
        sbTemp.append(getRGBColor("FillColor", field.getFillColor()));
        sbTemp.append(getAlignmentElement(field.getAlignment()));
        sbTemp.append(getElement("WrapText", String.valueOf(field.getWordwrap())));
        sbTemp.append(getElement("Strikethrough", String.valueOf(field.getStrikeout())));

        switch(field.getUnderline()) {
            case ACJConstants.U_NONE: strTemp="None";
            break;
            case ACJConstants.U_SINGLE: strTemp="Single";
            break;
            case ACJConstants.U_DOUBLE: strTemp="Double";
            break;
            case ACJConstants.U_SINGLE_ACCOUNTING: strTemp="SingleAccounting";
            break;
            case ACJConstants.U_DOUBLE_ACCOUNTING: strTemp="DoubleAccounting";
            break;
        }

        sbTemp.append(getElement("Underline", strTemp));
        sbTemp.append(getEndElement("Style"));

        return sbTemp.toString();
    }

    /**
     * Controls are written in vector order, each through handleControl, which writes directly.
     */
    private void handleControls(Vector ctrls) throws Exception {
        Object objCtrl;

        for(int i = 0; i < ctrls.size(); i++) {
            objCtrl = ctrls.get(i);
            handleControl(objCtrl);
        }
    }

    /**
     * A control that has chart info goes to handleChart. Otherwise the type string picks the
     * element name, followed by common elements, type-specific content, and a set of optional
     * elements each limited to certain types. A type string outside this list leaves ctrlType
     * empty, so the element name written is empty.
     */
    private void handleControl(Object objCtrlElem) throws Exception {
        StringBuffer ctrlString = new StringBuffer("");
        String type = tm.getControlTypeString(objCtrlElem);
        ChartInfo ci = tm.getChartInfo(objCtrlElem);
        String ctrlType = "";

        if(ci == null) {
            if(type.equals("LABEL")) {
                ctrlType = "LabelControl";
            } else if(type.equals("LINE")) {
                ctrlType = "RectangleControl";
            } else if(type.equals("FORMULA")) {
                ctrlType = "FormulaControl";
            } else if(type.equals("IMAGEURL")) {
                ctrlType = "ImageControl";
            } else if(type.equals("RECORD_COUNT")) {
                ctrlType = "RecordCountControl";
            } else if(type.equals("STOREDPROC")) {
                ctrlType = "StoredProcedureControl";
            } else if(type.equals("HYPERLINK")) {
                ctrlType = "HyperlinkControl";
            } else if(type.equals("FIELD")) {
                ctrlType = "FieldControl";
            } else if(type.equals("FORMATTED_TEXT")) {
                ctrlType = "RichTextControl";
            } else if(type.equals("RUNTIME_PARAMETER_FIELD")) {
                ctrlType = "RunTimeParameterFieldControl";
            } else if(type.equals("RUNTIME_PARAMETER_FIELD_WITH_LINK")) {
                ctrlType = "RunTimeParameterFieldLinkControl";
            } else if(type.equals("PAGE_COUNT")) {
                ctrlType = "PageCountControl";
            }

            ctrlString.append(getStartElement(ctrlType));
            ctrlString.append(getCommonControlElements(objCtrlElem));

            // Example: a label "a\r\nb" becomes "a\nb", with a literal backslash and n. The CR is
            // removed, and the newline is kept out of fixEncoding's &#xa; form.
            if(type.equals("LABEL")) {
                String temp = tm.getLabel(objCtrlElem);

                if(temp == null) temp = "";

                temp = StaticFuncs.SearchAndReplace(temp, "\n", "\\n", false);
                temp = StaticFuncs.SearchAndReplace(temp, "\r", "", false);
                
                ctrlString.append(getElement("Value", temp));
            } else if(type.equals("RUNTIME_PARAMETER_FIELD") || type.equals("RUNTIME_PARAMETER_FIELD_WITH_LINK")) {
                ctrlString.append(getElement("Value", tm.getRuntimeParameterField(objCtrlElem)));

                String sTemp = tm.getRuntimeParamDescr(objCtrlElem);

                if(sTemp != null) {
                    ctrlString.append(getElement("Description", sTemp));
                }
            } else if(type.equals("FORMATTED_TEXT")) {
                // Rich text stores its section id, text and alignment. VerticalPad takes its
                // number from tm.getUnderline for this control.
                ctrlString.append(getElement("SectionID", tm.getSectionId(objCtrlElem)));
                ctrlString.append(getElement("Value", tm.getFormattedText(objCtrlElem)));
                ctrlString.append(getAlignmentElement(tm.getAlignment(objCtrlElem)));
                ctrlString.append(getElement("VerticalPad", String.valueOf(tm.getUnderline(objCtrlElem))));
            } else if(type.equals("IMAGEURL")) {
                ctrlString.append(getElement("URL", tm.getImageURL(objCtrlElem)));
            } else if(type.equals("FORMULA") || type.equals("STOREDPROC")) {
                // Formula and stored-procedure expressions get the same newline handling as labels
                // before being written as Expression.
                String temp = tm.getExpression(objCtrlElem);

                if(temp == null) temp = "";

                temp = StaticFuncs.SearchAndReplace(temp, "\n", "\\n", false);
                temp = StaticFuncs.SearchAndReplace(temp, "\r", "", false);
                
                ctrlString.append(getElement("Expression", temp));
            } else if(type.equals("HYPERLINK")) {
                // getHyperLink must return an object for a HYPERLINK control. Null Link or Caption
                // values would be written as "null".
                HyperLink hlink = tm.getHyperLink(objCtrlElem);
                ctrlString.append(getElement("Link", hlink.getLink()));
                ctrlString.append(getElement("Caption", hlink.getCaption()));
            } else if(type.equals("FIELD")) {
                ctrlString.append(getElement("ColumnName", tm.getColumnName(objCtrlElem)));
            }

            // Reset is written only for formula, record-count and stored-procedure controls, and
            // only when a reset criterion exists.
            if((type.equals("FORMULA")) || (type.equals("RECORD_COUNT")) || (type.equals("STOREDPROC"))) {
                if(tm.getResetCriteria(objCtrlElem) != null) {
                    ctrlString.append(getElement("Reset", tm.getResetCriteria(objCtrlElem)));
                }
            }

            // The full Style block applies to text-bearing types. LINE, IMAGEURL and
            // FORMATTED_TEXT are excluded.
            if(type.equals("LABEL") || type.equals("FORMULA") || type.equals("RECORD_COUNT") || type.equals("STOREDPROC") || type.equals("HYPERLINK") ||type.equals("FIELD") || type.equals("RUNTIME_PARAMETER_FIELD") || type.equals("RUNTIME_PARAMETER_FIELD_WITH_LINK") || type.equals("PAGE_COUNT")) {
                ctrlString.append(getStyleElement(objCtrlElem));
            }

            // Rectangles and rich text store only a FillColor instead of the Style block.
            if(type.equals("LINE") || type.equals("FORMATTED_TEXT")) {
                ctrlString.append(getRGBColor("FillColor", tm.getFillColor(objCtrlElem)));
            }

            if(type.equals("LABEL") || type.equals("LINE") || type.equals("IMAGEURL") || type.equals("RECORD_COUNT") || type.equals("STOREDPROC") || type.equals("HYPERLINK") || type.equals("FORMATTED_TEXT") || type.equals("PAGE_COUNT") || type.equals("RUNTIME_PARAMETER_FIELD") || type.equals("RUNTIME_PARAMETER_FIELD_WITH_LINK")) {
                ctrlString.append(getElement("SuppressWhilePrinting", String.valueOf(tm.isSuppressedWhilePrinting(objCtrlElem))));
            }

            if(type.equals("LABEL") || type.equals("FORMULA") || type.equals("STOREDPROC") || type.equals("FIELD") || type.equals("FORMATTED_TEXT")) {
                ctrlString.append(getElement("ResizeToFit", String.valueOf(tm.isDynamic(objCtrlElem))));
            }

            // Format is written only when non-blank, with the four DF_ constants replaced by
            // readable names. Example: DF_SHORT becomes "Short Date".
            if(type.equals("FIELD") || type.equals("FORMULA") || type.equals("STOREDPROC") || type.equals("PAGE_COUNT") || type.equals("IMAGEURL")) {
                String sFormat = tm.getFormat(objCtrlElem);

                if(sFormat != null && sFormat.trim().length() > 0) {
                    ctrlString.append(getElement("Format", encodeDateFormat(sFormat)));
                }
            }

            if(type.equals("FIELD") || type.equals("FORMULA") || type.equals("STOREDPROC") || type.equals("PAGE_COUNT")) {
                String sLocale = tm.getLocaleAsString(objCtrlElem);

                if(sLocale != null && sLocale.trim().length() > 0) {
                    ctrlString.append(getElement("Locale", sLocale));
                }
            }

            // SuppressIfDuplicate applies only to formula, record-count and field controls.
            if(type.equals("FORMULA") || type.equals("RECORD_COUNT") || type.equals("FIELD")) {
                ctrlString.append(getElement("SuppressIfDuplicate", String.valueOf(tm.getSuppressIfDuplicate(objCtrlElem))));
            }

            ctrlString.append(getEndElement(ctrlType));

            writeString(ctrlString.toString());
        } else {
            handleChart(objCtrlElem, ci);
        }
    }

    /**
     * Writes the elements every non-chart control shares: ID, Visible, Location, Dimension and
     * Border. The control's bounds are read once and used for both Location and Dimension.
     */
    private String getCommonControlElements(Object objCtrlElem) {
        StringBuffer sbTemp = new StringBuffer("");
        Bounds bnd = tm.getBounds(objCtrlElem);

        sbTemp.append(getElement("ID", objCtrlElem.toString()));
        sbTemp.append(getElement("Visible", String.valueOf(tm.isVisible(objCtrlElem))));
        sbTemp.append(getLocationFromBounds(bnd));
        sbTemp.append(getDimensionFromBounds(bnd));
        sbTemp.append(getBorderElement(objCtrlElem));

        return sbTemp.toString();
    }

    /**
     * Chart type codes come in pairs, each pair sharing one writer: 2/7, 3/8, 4/11, 5/9 and 6/10,
     * while 1 stands alone. A code outside these writes nothing for the control.
     */
    private void handleChart(Object objCtrlElem, ChartInfo ci) throws Exception {
        switch(ci.getChartType()) {
            case 1:
                handleLineChart(objCtrlElem, ci);
                break;
            case 2:
            case 7:
                handleVerticalComparisonBarChart(objCtrlElem, ci);
                break;
            case 3:
            case 8:
                handleVerticalStackBarChart(objCtrlElem, ci);
                break;
            case 4:
            case 11:
                handlePieChart(objCtrlElem, ci);
                break;
            case 5:
            case 9:
                handleHorizontalComparisonBarChart(objCtrlElem, ci);
                break;
            case 6:
            case 10:
                handleHorizontalStackBarChart(objCtrlElem, ci);
                break;
        }
    }

    /**
     * Passes isLineChart true, so getBarChartControl writes no View3D element for line charts.
     */
    private void handleLineChart(Object objCtrlElem, ChartInfo ci) throws Exception {
        StringBuffer sbTemp = new StringBuffer("");

        sbTemp.append(getStartElement("LineChart"));
        sbTemp.append(getBarChartControl(objCtrlElem, ci, false, true));
        sbTemp.append(getEndElement("LineChart"));

        writeString(sbTemp.toString());
    }

    /**
     * Of the pair 2 and 7, only 7 writes View3D true.
     */
    private void handleVerticalComparisonBarChart(Object objCtrlElem, ChartInfo ci) throws Exception {
        StringBuffer sbTemp = new StringBuffer("");
        boolean bIs3D = false;

        if(ci.getChartType() == 7) {
            bIs3D = true;
        }

        sbTemp.append(getStartElement("VerticalComparisonBarChart"));
        sbTemp.append(getBarChartControl(objCtrlElem, ci, bIs3D, false));
        sbTemp.append(getEndElement("VerticalComparisonBarChart"));

        writeString(sbTemp.toString());
    }

    /**
     * Of the pair 5 and 9, only 9 writes View3D true.
     */
    private void handleHorizontalComparisonBarChart(Object objCtrlElem, ChartInfo ci) throws Exception {
        StringBuffer sbTemp = new StringBuffer("");
        boolean bIs3D = false;

        if(ci.getChartType() == 9) {
            bIs3D = true;
        }

        sbTemp.append(getStartElement("HorizontalComparisonBarChart"));
        sbTemp.append(getBarChartControl(objCtrlElem, ci, bIs3D, false));
        sbTemp.append(getEndElement("HorizontalComparisonBarChart"));

        writeString(sbTemp.toString());
    }

    /**
     * Of the pair 3 and 8, only 8 writes View3D true.
     */
    private void handleVerticalStackBarChart(Object objCtrlElem, ChartInfo ci) throws Exception {
        StringBuffer sbTemp = new StringBuffer("");
        boolean bIs3D = false;

        if(ci.getChartType() == 8) {
            bIs3D = true;
        }

        sbTemp.append(getStartElement("VerticalStackedBarChart"));
        sbTemp.append(getBarChartControl(objCtrlElem, ci, bIs3D, false));
        sbTemp.append(getEndElement("VerticalStackedBarChart"));

        writeString(sbTemp.toString());
    }

    /**
     * Of the pair 6 and 10, only 10 writes View3D true.
     */
    private void handleHorizontalStackBarChart(Object objCtrlElem, ChartInfo ci) throws Exception {
        StringBuffer sbTemp = new StringBuffer("");
        boolean bIs3D = false;

        if(ci.getChartType() == 10) {
            bIs3D = true;
        }

        sbTemp.append(getStartElement("HorizontalStackedBarChart"));
        sbTemp.append(getBarChartControl(objCtrlElem, ci, bIs3D, false));
        sbTemp.append(getEndElement("HorizontalStackedBarChart"));

        writeString(sbTemp.toString());
    }

    /**
     * A pie chart gets the shared chart elements plus legend, percentage, View3D and SeriesID, but
     * no Caption, Ruler or GridLine. Of its pair, code 4 is written as 3D and 11 as flat.
     */
    private void handlePieChart(Object objCtrlElem, ChartInfo ci) throws Exception {
        StringBuffer sbTemp = new StringBuffer("");
        FontExt tFont = null;

        sbTemp.append(getStartElement("PieChart"));
        sbTemp.append(getChartControl(objCtrlElem, ci));
        sbTemp.append(getElement("ShowLegendWithPieSlices", String.valueOf(ci.getLegendVisWithPieSlices())));
        sbTemp.append(getElement("ShowPieValuesAsPercentage", String.valueOf(ci.asPercent())));

        if(ci.getChartType() == 4) {
            sbTemp.append(getElement("View3D", "true"));
        } else {
            sbTemp.append(getElement("View3D", "false"));
        }

        sbTemp.append(getElement("SeriesID", String.valueOf(ci.getPieSource())));
        sbTemp.append(getEndElement("PieChart"));

        writeString(sbTemp.toString());
    }

    /**
     * Writes font, colours, wrap, strikethrough and underline straight into the caller's element,
     * with no Style wrapper and no Alignment. tFont must not be null. An unlisted underline code
     * gives an empty Underline element.
     */
    private String getChartStyle(FontExt tFont) {
        StringBuffer sbTemp = new StringBuffer("");
        String strTemp = "";

        switch(tFont.getUnderline()) {
            case ACJConstants.U_NONE: strTemp = "None";
            break;
            case ACJConstants.U_SINGLE: strTemp = "Single";
            break;
            case ACJConstants.U_DOUBLE: strTemp = "Double";
            break;
            case ACJConstants.U_SINGLE_ACCOUNTING: strTemp = "SingleAccounting";
            break;
            case ACJConstants.U_DOUBLE_ACCOUNTING: strTemp = "DoubleAccounting";
            break;
        }

        sbTemp.append(getFontElement(tFont));
        sbTemp.append(getRGBColor("FontColor", tFont.GetForeground()));
        sbTemp.append(getRGBColor("FillColor", tFont.GetBackground()));
        sbTemp.append(getElement("WrapText", String.valueOf(tFont.getWrap())));
        sbTemp.append(getElement("Strikethrough", String.valueOf(tFont.getStrikeout())));
        sbTemp.append(getElement("Underline", strTemp));

        return sbTemp.toString();
    }

    /**
     * Adds the Caption, Ruler and GridLine blocks after the shared chart elements. View3D follows
     * for bar charts only.
     */
    private String getBarChartControl(Object objCtrlElem, ChartInfo ci, boolean bIs3D, boolean isLineChart) {
        StringBuffer sbTemp = new StringBuffer("");
        FontExt tFont = null;

        sbTemp.append(getChartControl(objCtrlElem, ci));

        sbTemp.append(getStartElement("Caption"));
        tFont = ci.getCaptionFont();
        sbTemp.append(getChartStyle(tFont));
        sbTemp.append(getElement("X", ci.getXCaption()));
        sbTemp.append(getElement("Y", ci.getYCaption()));
        sbTemp.append(getElement("Visible", String.valueOf(ci.getCaptionVis())));
        sbTemp.append(getEndElement("Caption"));

        sbTemp.append(getStartElement("Ruler"));
        tFont = ci.getRulerFont();
        sbTemp.append(getChartStyle(tFont));
        sbTemp.append(getElement("Format", ci.getRulerFormat()));
        sbTemp.append(getEndElement("Ruler"));

        sbTemp.append(getStartElement("GridLine"));
        sbTemp.append(getRGBColor("Color", ci.getGridColor()));
        sbTemp.append(getElement("Visible", String.valueOf(ci.getGridVis())));
        sbTemp.append(getEndElement("GridLine"));

        if(!isLineChart) {
            if(bIs3D) {
                sbTemp.append(getElement("View3D", "true"));
            } else {
                sbTemp.append(getElement("View3D", "false"));
            }
        }

        return sbTemp.toString();
    }

    /**
     * Writes the elements shared by all chart kinds: identity, bounds, Title, Value, Paper, Ink,
     * Legend, Units, a FillColor, optional Y-axis limits, and the Plot. Every font read from ci
     * must be non-null for getChartStyle.
     */
    private String getChartControl(Object objCtrlElem, ChartInfo ci) {
        StringBuffer sbTemp = new StringBuffer("");
        Bounds bnd = tm.getBounds(objCtrlElem);
        FontExt tFont = null;

        sbTemp.append(getElement("ID", objCtrlElem.toString()));
        sbTemp.append(getElement("Visible", String.valueOf(tm.isVisible(objCtrlElem))));
        sbTemp.append(getLocationFromBounds(bnd));
        sbTemp.append(getDimensionFromBounds(bnd));

        sbTemp.append(getStartElement("Title"));
        tFont = ci.getTitleFont();
        sbTemp.append(getChartStyle(tFont));
        sbTemp.append(getElement("Visible", String.valueOf(ci.getTitleVis())));
        sbTemp.append(getElement("Value", ci.getTitle()));
        sbTemp.append(getEndElement("Title"));

        sbTemp.append(getStartElement("Value"));
        tFont = ci.getValueFont();
        sbTemp.append(getChartStyle(tFont));
        sbTemp.append(getElement("Format", ci.getValueFormat()));
        sbTemp.append(getElement("Visible", String.valueOf(ci.getValuesVis())));
        sbTemp.append(getEndElement("Value"));

        sbTemp.append(getStartElement("Paper"));
        sbTemp.append(getRGBColor("Color", ci.getPaperColor()));
        sbTemp.append(getEndElement("Paper"));

        sbTemp.append(getStartElement("Ink"));
        sbTemp.append(getRGBColor("Color", ci.getInkColor()));
        sbTemp.append(getEndElement("Ink"));

        sbTemp.append(getStartElement("Legend"));
        tFont = ci.getLegendFont();
        sbTemp.append(getChartStyle(tFont));
        sbTemp.append(getElement("Visible", String.valueOf(ci.getLegendVis())));
        sbTemp.append(getEndElement("Legend"));

        sbTemp.append(getElement("ShowOutline", String.valueOf(ci.getAddOutlineVis())));

        sbTemp.append(getStartElement("Units"));
        tFont = ci.getUnitsFont();
        sbTemp.append(getChartStyle(tFont));
        sbTemp.append(getElement("Visible", String.valueOf(ci.getUnitVis())));
        sbTemp.append(getEndElement("Units"));

        // The FillColor element takes its colour from ci.getBorderColor.
        sbTemp.append(getRGBColor("FillColor", ci.getBorderColor()));

        // NaN marks an unset axis value. Each of the three is written only when it holds a number.
        if(!Double.isNaN(ci.getYAxisMinValue())) {
            sbTemp.append(getElement("YAxisMinValue", String.valueOf(ci.getYAxisMinValue())));
        }

        if(!Double.isNaN(ci.getYAxisMaxValue())) {
            sbTemp.append(getElement("YAxisMaxValue", String.valueOf(ci.getYAxisMaxValue())));
        }

        if(!Double.isNaN(ci.getYAxisScale())) {
            sbTemp.append(getElement("YAxisScale", String.valueOf(ci.getYAxisScale())));
        }

        // X always carries SeriesID 0 and its own data sources. Y holds one Series per item, with
        // IDs counting from 0. For example, two items give Series 0 and 1, each with its name,
        // sources and colour.
        sbTemp.append(getStartElement("Plot"));
        sbTemp.append(getStartElement("X"));
        sbTemp.append(getElement("SeriesID", "0"));

        Vector vDataSources = ci.getXControls();

        // DataSources is opened at the first entry and closed after the loop only if there was
        // one, so empty lists leave no wrapper.
        for(int i = 0; i < vDataSources.size(); i++) {
            if(i == 0) {
                sbTemp.append(getStartElement("DataSources"));
            }

            sbTemp.append(getElement("DataSource", (String)vDataSources.elementAt(i)));
        }

        if(vDataSources.size()>0) {
            sbTemp.append(getEndElement("DataSources"));
        }

        sbTemp.append(getElement("MakeLabelsVertical", String.valueOf(ci.showXTextVert())));
        sbTemp.append(getEndElement("X"));

        sbTemp.append(getStartElement("Y"));

        for(int i=0; i<ci.getItemCount(); i++) {
            if(i == 0) {
                sbTemp.append(getStartElement("SeriesDefs"));
            }

            sbTemp.append(getStartElement("Series"));
            sbTemp.append(getElement("ID", String.valueOf(i)));
            sbTemp.append(getElement("Name", ci.getItemName(i)));
            vDataSources = ci.getYControls(i);

            for(int j = 0; j < vDataSources.size(); j++) {
                if(j == 0) sbTemp.append(getStartElement("DataSources"));
                sbTemp.append(getElement("DataSource", (String)vDataSources.elementAt(j)));
            }

            if(vDataSources.size() > 0) {
                sbTemp.append(getEndElement("DataSources"));
            }

            sbTemp.append(getRGBColor("Color", ci.getItemColor(i)));
            sbTemp.append(getEndElement("Series"));
        }

        if(ci.getItemCount()>0) {
            sbTemp.append(getEndElement("SeriesDefs"));
        }

        sbTemp.append(getElement("MakeLabelsHorizontal", String.valueOf(ci.showTextHorz())));
        sbTemp.append(getEndElement("Y"));

        sbTemp.append(getEndElement("Plot"));

        return sbTemp.toString();
    }

    /**
     * Writes a Border whose style is always "None", coloured with the chart's border colour.
     */
    private String getChartBorderElement(ChartInfo ci) {
        StringBuffer sbTemp = new StringBuffer("");

        sbTemp.append(getStartElement("Border"));
        sbTemp.append(getElement("style", "None"));
        sbTemp.append(getRGBColor("Color", ci.getBorderColor()));
        sbTemp.append(getEndElement("Border"));

        return sbTemp.toString();
    }

    /**
     * Writes export settings for PDF, HTML, DHTML, CSV, Email, Excel and the printer from one
     * Properties object. Every Boolean and Integer key read here must be present. A missing one
     * fails during unboxing or toString with a NullPointerException, and the ExportProperties
     * element is then never written.
     */
    private void handleExportProperties() throws Exception {
        StringBuffer sbTemp = new StringBuffer("");
        String sTemp = "";

        sbTemp.append(getStartElement("ExportProperties"));

        //// All the export properties are kept in one Properties object
        //// with different names for the same property of different export options,
        //// so each one is written to its own XML tag, even for common
        //// properties e.g. Zipped output


        Properties exportProp = tm.getExportProperties();

        sbTemp.append(getStartElement("PDF"));
        sbTemp.append(getElement("Subject", (String)exportProp.get("PDF_SUBJECT")));
        // Magnification codes 0 to 4 map to names. Any other code leaves sTemp empty, so an empty
        // Magnification element is written.
        int iMagnification = (Integer) exportProp.get("PDF_MAGNIFICATION");

        if(iMagnification == 0)
            sTemp = "Normal";
        else if(iMagnification == 1)
            sTemp = "FitInWindow";
        else if(iMagnification == 2)
            sTemp = "FitHorizontally";
        else if(iMagnification == 3)
            sTemp = "FitVertically";
        else if(iMagnification == 4)
            sTemp = "Custom";

        sbTemp.append(getElement("Magnification", sTemp));
        sbTemp.append(getElement("MagnificationPercent",((Integer)exportProp.get("PDF_MAGNIFICATION_PERCENT")).toString()));
        sbTemp.append(getElement("ShowURL",((Boolean)exportProp.get("PDF_SHOW_URL")).toString()));
        sbTemp.append(getElement("ShowTOC",((Boolean)exportProp.get("PDF_SHOW_TOC")).toString()));
        sbTemp.append(getElement("ZippedOutput",((Boolean)exportProp.get("PDF_ZIPPED_OUTPUT")).toString()));
        sbTemp.append(getEndElement("PDF"));

       //// Export properties for HTML export option
        sbTemp.append(getStartElement("HTML"));
        sbTemp.append(getElement("ShowTOC", ((Boolean)exportProp.get("HTML_SHOW_TOC")).toString()));
        sbTemp.append(getElement("ZippedOutput", ((Boolean)exportProp.get("HTML_ZIPPED_OUTPUT")).toString()));
        sbTemp.append(getElement("PreserveColor", ((Boolean)exportProp.get("HTML_PRESERVE_COLOR")).toString()));
        sbTemp.append(getElement("PreserveFont", ((Boolean)exportProp.get("HTML_PRESERVE_FONT")).toString()));
        sbTemp.append(getElement("PreservePageBreak", ((Boolean)exportProp.get("HTML_PRESERVE_PAGE_BREAK")).toString()));
        sbTemp.append(getElement("Cache", ((Boolean)exportProp.get("HTML_CACHE")).toString()));
        sbTemp.append(getEndElement("HTML"));

       //// Export properties for DHTML export option
        sbTemp.append(getStartElement("DHTML"));
        sbTemp.append(getElement("ShowTOC", ((Boolean)exportProp.get("DHTML_SHOW_TOC")).toString()));
        sbTemp.append(getElement("ZippedOutput", ((Boolean)exportProp.get("DHTML_ZIPPED_OUTPUT")).toString()));
        sbTemp.append(getElement("PreserveColor", ((Boolean)exportProp.get("DHTML_PRESERVE_COLOR")).toString()));
        sbTemp.append(getElement("PreserveFont", ((Boolean)exportProp.get("DHTML_PRESERVE_FONT")).toString()));
        sbTemp.append(getElement("PreservePageBreak", ((Boolean)exportProp.get("DHTML_PRESERVE_PAGE_BREAK")).toString()));
        sbTemp.append(getElement("Cache", ((Boolean)exportProp.get("DHTML_CACHE")).toString()));
        sbTemp.append(getElement("TargetBrowser", (String)exportProp.get("DHTML_TARGET_BROWSER")));
        sbTemp.append(getEndElement("DHTML"));

       //// Export properties for CSV export option
        sbTemp.append(getStartElement("CSV"));
        sbTemp.append(getElement("Separator", (String)exportProp.get("CSV_SEPARATOR")));
        sbTemp.append(getElement("Qualifier", (String)exportProp.get("CSV_TEXTQUALIFIER")));
        sbTemp.append(getElement("Encoding", (String)exportProp.get("CSV_ENCODING")));
        sbTemp.append(getElement("PreservePageBreak", ((Boolean)exportProp.get("CSV_PRESERVE_PAGEBREAKS")).toString()));
        sbTemp.append(getElement("PreserveLineBreak", ((Boolean)exportProp.get("CSV_PRESERVE_LINEBREAKS")).toString()));
        sbTemp.append(getEndElement("CSV"));
       
       //// Export properties for Email export option
        sbTemp.append(getStartElement("Email"));
        sbTemp.append(getElement("SMTPServer", (String)exportProp.get("EMAIL_SMTPSERVER")));
        sbTemp.append(getElement("SenderID", (String)exportProp.get("EMAIL_SENDER")));

        // Recipients are split on commas and each token is written as-is, including any
        // surrounding spaces. For example, "x,y" gives two MailID elements. The value must not be
        // null, or the tokenizer throws.
        String sEmailRecepients = (String)exportProp.get("EMAIL_RECIPIENTS");
        StringTokenizer stToken = new StringTokenizer(sEmailRecepients, ",");

        if(stToken.countTokens() > 0){
            sbTemp.append(getStartElement("Recepients"));

            while(stToken.hasMoreTokens()) {
                sbTemp.append(getElement("MailID", stToken.nextToken()));
            }

            sbTemp.append(getEndElement("Recepients"));
        }

        // Each set bit adds one ReportType. The order is fixed from PDF to EXCEL whatever order
        // the bits were set in, and a mask of zero or less writes no ReportTypes element.
        int iTypeMask = (Integer)exportProp.get("EMAIL_REPORTTYPES");

        if(iTypeMask>0){
            sbTemp.append(getStartElement("ReportTypes"));

            if((iTypeMask&ACJConstants.PDF)>0) {
                sbTemp.append(getElement("ReportType", "PDF"));
            }

            if((iTypeMask&ACJConstants.HTML)>0) {
                sbTemp.append(getElement("ReportType", "HTML"));
            }

            if((iTypeMask & ACJConstants.DHTML) > 0) {
                sbTemp.append(getElement("ReportType", "DHTML"));
            }

            if((iTypeMask&ACJConstants.CSV)>0) {
                sbTemp.append(getElement("ReportType", "CSV"));
            }

            if((iTypeMask&ACJConstants.JOI)>0) {
                sbTemp.append(getElement("ReportType", "JOI"));
            }
            
            if((iTypeMask&ACJConstants.EXCEL)>0) {
                sbTemp.append(getElement("ReportType", "EXCEL"));
            }

            sbTemp.append(getEndElement("ReportTypes"));
        }

        sbTemp.append(getElement("Subject", (String)exportProp.get("EMAIL_SUBJECT")));
        sbTemp.append(getElement("Notes", (String)exportProp.get("EMAIL_NOTES")));
        sbTemp.append(getEndElement("Email"));

        //// Export Properties for Excel export
        sbTemp.append(getStartElement("Excel"));
        sbTemp.append(getElement("ZippedOutput", ((Boolean)exportProp.get("EXCEL_ZIPPED_OUTPUT")).toString()));
        sbTemp.append(getElement("PreservePageBreak", ((Boolean)exportProp.get("EXCEL_PRESERVE_PAGE_BREAK")).toString()));
        sbTemp.append(getEndElement("Excel"));

        //// Print Options
        sbTemp.append(getStartElement("Printer"));
        sbTemp.append(getElement("PrintQueuePrinterName", (String)exportProp.get("PRINTQ_PRINTER_NAME")));
        sbTemp.append(getEndElement("Printer"));
        
        sbTemp.append(getEndElement("ExportProperties"));

        writeString(sbTemp.toString());
    }

    /**
     * Nothing is written unless tm reports parameters. PromptForParameters appears only when it is
     * true, so a reader must treat its absence as false.
     */
    private void handleParmDescriptors(Vector vParms) throws Exception{
        if(!tm.hasParameters()) {
            return;
        }

        StringBuffer sbTemp = new StringBuffer(getStartElement("Parameters"));

        if(tm.getPromptParms()) {
            sbTemp.append(getElement("PromptForParameters", String.valueOf(tm.getPromptParms())));
        }

        for(int i = 0; i < vParms.size(); i++) {
            sbTemp.append(getStartElement("Parameter"));
            ParmInfo pi = (ParmInfo) vParms.elementAt(i);
            sbTemp.append(getElement("Name", pi.getMacro()));

            String sType = "Text";

            // Undefined and unlisted type codes are both written as "Text".
            if(pi.getType() != ParmInfo.P_UNDEFINED) {
                switch(pi.getType()) {
                    case ParmInfo.P_INTEGER: sType="Integer";
                    break;
                    case ParmInfo.P_DOUBLE: sType="Double";
                    break;
                    case ParmInfo.P_TEXT: sType="Text";
                    break;
                    case ParmInfo.P_BOOLEAN: sType="Boolean";
                    break;
                    case ParmInfo.P_DATE: sType="Date";
                    break;
                    case ParmInfo.P_TIME: sType="Time";
                    break;
                    case ParmInfo.P_DATETIME: sType="Datetime";
                    break;
                }
            }

            sbTemp.append(getElement("DataType", sType));

            String sTemp = pi.getDescription();

            if(sTemp != null && sTemp.length() > 0) {
                sbTemp.append(getElement("Description", sTemp));
            }

            sTemp = pi.getFormat();

            if(sTemp != null && sTemp.length() > 0) {
                sbTemp.append(getElement("Format", encodeDateFormat(sTemp)));
            }

            // With a default value, the list of choices is added only for select-from-list
            // parameters. Without one, a select-from-list parameter uses its first predefined
            // value as the default, so that list must not be empty.
            if(pi.getDefaultValue() != null) {
                sbTemp.append(getStartElement("Default"));
                sbTemp.append(getElement("Value", (String)pi.getDefaultValue()));

                if(pi.getRuntimeBehaviour() == ParmInfo.P_SELECT_FROM_LIST) {
                    Vector vPredefined = pi.getPredefinedParameters();
                    sbTemp.append(getStartElement("Values"));

                    for(int n = 0; n < vPredefined.size(); n++) {
                        sbTemp.append(getElement("Value", (String)vPredefined.elementAt(n)));
                    }

                    sbTemp.append(getEndElement("Values"));
                }

                sbTemp.append(getEndElement("Default"));
            } else if(pi.getRuntimeBehaviour() == ParmInfo.P_SELECT_FROM_LIST) {
                Vector vPredefined = pi.getPredefinedParameters();
                sbTemp.append(getStartElement("Default"));
                sbTemp.append(getElement("Value", (String)vPredefined.elementAt(0)));
                sbTemp.append(getStartElement("Values"));

                for(int n = 0; n < vPredefined.size(); n++) {
                    sbTemp.append(getElement("Value", (String)vPredefined.elementAt(n)));
                }

                sbTemp.append(getEndElement("Values"));
                sbTemp.append(getEndElement("Default"));
            }

            sbTemp.append(getEndElement("Parameter"));
        }

        sbTemp.append(getEndElement("Parameters"));
        writeString(sbTemp.toString());
    }

    /**
     * getAsyncGrids is called again on each use, so it must return the same vector each time. Each
     * grid's element is written directly by handleAsyncgrid.
     */
    private void handleAsyncgrids() throws Exception {
        if(tm.getAsyncGrids() != null) {
            if(tm.getAsyncGrids().size() > 0) {
                writeString(getStartElement("AsyncGrids"));

                for(int i = 0; i < tm.getAsyncGrids().size(); i++){
                    handleAsyncgrid((AsyncGrid)tm.getAsyncGrids().elementAt(i));
                }

                writeString(getEndElement("AsyncGrids"));
            }
        }
    }

    /**
     * Segments are written in getOrder order. Each ID must have an entry in the segment
     * table.
     */
    private void handleAsyncgrid(AsyncGrid ag) throws Exception {
        StringBuffer sbTemp = new StringBuffer("");
        Hashtable htSegs = ag.getSegments();

        sbTemp.append(getStartElement("AsyncGrid"));

        Vector v = ag.getOrder();

        for( int i = 0; i < v.size(); i++) {
            String sID = (String)v.elementAt(i);
            AsyncLine al = (AsyncLine) htSegs.get(sID);

            sbTemp.append(getStartElement("AsyncLine"));
            sbTemp.append(getElement("ID", sID));

            ///Start of Locations
            sbTemp.append(getStartElement("Location"));
            sbTemp.append(getElement("x", String.valueOf(al.getX())));
            sbTemp.append(getElement("y", String.valueOf(al.getY())));
            sbTemp.append(getEndElement("Location"));
            /// End of LineLocations

            ///Start of LineStyle
            sbTemp.append(getStartElement("LineStyle"));
            String strTemp = "";

            switch(al.getBorderStyle()) {
                case ACJConstants.L_NONE: strTemp="None";
                break;
                case ACJConstants.L_DOTTED: strTemp="Dotted";
                break;
                case ACJConstants.L_DOUBLE: strTemp="Double";
                break;
                case ACJConstants.L_SINGLE: strTemp="Single";
                break;
                case ACJConstants.L_SINGLETHICK: strTemp="SingleThick";
                break;
                case ACJConstants.L_DASHED: strTemp="ShortDashes";
                break;
                case ACJConstants.L_DASHED2: strTemp="LongDashes";
                break;
                case ACJConstants.L_DOUBLE_DOTTED: strTemp="DoubleDotted";
                break;
            }

            sbTemp.append(getElement("style", strTemp));
            sbTemp.append(getRGBColor("Color",al.getBorderColor()));

            sbTemp.append(getEndElement("LineStyle"));
            /// End of LineStyle

            sbTemp.append(getElement("Orientation", al.getType() == 1 ? "Vertical" : "Horizontal"));
            sbTemp.append(getElement("Length", String.valueOf(al.getLength())));

            //Start of Segment Reference
            sbTemp.append(getStartElement("OriginRef"));

            // Start and End ids are found by scanning the whole segment table for the very objects
            // al.alStart and al.alEnd. A segment that is both start and end gets only Start,
            // because of the continue. A null start or end matches nothing, since a Hashtable
            // holds no null values.
            Enumeration e = htSegs.keys();

            while(e.hasMoreElements()) {
                String sIDTemp =(String) e.nextElement(); //get segID
                AsyncLine alTemp = (AsyncLine) htSegs.get(sIDTemp); //get asyncline out of table

                if(alTemp == al.alStart) {
                    sbTemp.append(getElement("Start", sIDTemp));
                    continue;
                }

                if(alTemp == al.alEnd) {
                    sbTemp.append(getElement("End", sIDTemp));
                }
            }

            sbTemp.append(getEndElement("OriginRef"));
            // End of Segment Reference

            sbTemp.append(getEndElement("AsyncLine"));
        }

        sbTemp.append(getElement("SuppressWhilePrinting", String.valueOf(ag.isSuppressedWhilePrinting())));

        sbTemp.append(getEndElement("AsyncGrid"));

        writeString(sbTemp.toString());
    }

    /**
     * Writes EmbeddedDataSource only when the template has a data source and the engine's source
     * exists and is connected. Its contents depend on the handler class: JDBC, EJB found by name,
     * or text/ASCII. Any other handler leaves the element empty.
     */
    private void handleDSInfo() throws Exception {
        if(tm.hasDatasource()){

            IDataSource ids = tm.getEngine().getDataSource();

            if(ids == null)
                return;

            if(!ids.isConnected())
                return;

            StringBuffer sbDataSrcInXML = new StringBuffer(getStartElement("EmbeddedDataSource"));
            // The depth and buffer length are recorded so the catch below can cut the buffer back
            // and reset iLevel. The closing tag then lines up with the opening tag.
            int iStartLevel = iLevel;
            int iStartLength = sbDataSrcInXML.length();

            // Any exception inside this block is swallowed and its partial output dropped. The
            // EmbeddedDataSource element is still closed and written.
            try{
                if(ids instanceof JDBCHandler) //JDBC
                {
                    sbDataSrcInXML.append(getStartElement("JDBCDataSource"));
                    JDBCHandler jh = (JDBCHandler) ids;
                    sbDataSrcInXML.append(getStartElement("Connection"));
                    sbDataSrcInXML.append(getElement("Driver", jh.getDriverName()));
                    sbDataSrcInXML.append(getElement("URL", jh.getUrl()));
                    String sEnc = jh.getEncoding();
                    if(sEnc != null)
                        sbDataSrcInXML.append(getElement("Encoding", sEnc));

                    // The username and password are passed together to StaticFuncs.encryptEntries,
                    // with a fresh random int from 0 to 99 as its second argument. The result is
                    // written as EncryptedLogin.
                    Vector vEntries = new Vector();
                    vEntries.addElement(jh.getUsername());
                    vEntries.addElement(jh.getPassword());

                    sbDataSrcInXML.append(getStartElement("Authentication"));
                    sbDataSrcInXML.append(getElement("EncryptedLogin", StaticFuncs.encryptEntries(vEntries, new SecureRandom().nextInt(100))));
                    sbDataSrcInXML.append(getEndElement("Authentication"));
                    sbDataSrcInXML.append(getEndElement("Connection"));

                    IStoredObjects iso = null;

                    // Overridden stored-object data is read only when the handler supports stored
                    // objects and returns them. getSOStructure must then be a
                    // JDBCStoredObjectsImpl, because of the cast.
                    if(jh.supportsStoredObjects()) 
                        iso = jh.getStoredObjects();

                    if(iso!=null) {
                        Hashtable htORDataTypes = ((JDBCStoredObjectsImpl)(iso.getSOStructure())).getOverriddenParamInfo();
                        Hashtable htUSOReturnTypes = ((JDBCStoredObjectsImpl)(iso.getSOStructure())).getOverriddenReturnTypeInfo();

                        boolean bDataTypesPresent = ((htORDataTypes != null) && (htORDataTypes.size() > 0));
                        boolean bReturnPresent = ((htUSOReturnTypes != null) && (htUSOReturnTypes.size() > 0));

                        //// write user set Overridden Parameter Data Type to XML
                        if(bDataTypesPresent || bReturnPresent) {
                            sbDataSrcInXML.append(getStartElement("OverriddenStoredProcInfo"));

                            if(bDataTypesPresent) {
                                Enumeration eDataTypes = htORDataTypes.keys();

                                while(eDataTypes.hasMoreElements()) {
                                    String soName = (String) eDataTypes.nextElement();
                                    sbDataSrcInXML.append(getStartElement("StoredProc"));
                                    sbDataSrcInXML.append(getElement("SOName", soName));
                                    sbDataSrcInXML.append(getStartElement("OverriddenParameters"));

                                    int[] ia = (int[]) htORDataTypes.get(soName);

                                for(int j = 0; j < ia.length; j++) {
                                        sbDataSrcInXML.append(getStartElement("Parameter"));
                                        sbDataSrcInXML.append(getElement("DataType",String.valueOf(ia[j])));
                                        sbDataSrcInXML.append(getEndElement("Parameter"));
                                    }

                                sbDataSrcInXML.append(getEndElement("OverriddenParameters"));

                                if(bReturnPresent) {
                                        Integer iReturnType = (Integer) htUSOReturnTypes.get(soName);

                                        if(iReturnType != null) {
                                            sbDataSrcInXML.append(getStartElement("OverriddenReturnTypes"));
                                            sbDataSrcInXML.append(getStartElement("ReturnType"));
                                            sbDataSrcInXML.append(getElement("DataType", iReturnType.toString()));
                                            sbDataSrcInXML.append(getEndElement("ReturnType"));
                                            sbDataSrcInXML.append(getEndElement("OverriddenReturnTypes"));
                                    }
                                }

                                sbDataSrcInXML.append(getEndElement("StoredProc"));
                                }
                            }

                            //// write user set Overridden Return Data Type to XML
                            if(bReturnPresent) {
                                Enumeration eReturnTypes = htUSOReturnTypes.keys();

                                while(eReturnTypes.hasMoreElements()) {
                                    String soName = (String) eReturnTypes.nextElement();

                                    if(bDataTypesPresent) {
                                        Object tempObj = htORDataTypes.get(soName);

                                        if(tempObj != null) { // this SO also has overridden parameters
                                            continue;        //// its Return Type was already written above
                                        }
                                    }

                                    sbDataSrcInXML.append(getStartElement("StoredProc"));
                                    sbDataSrcInXML.append(getElement("SOName", soName));
                                    sbDataSrcInXML.append(getStartElement("OverriddenReturnTypes"));
                                    sbDataSrcInXML.append(getStartElement("ReturnType"));
                                    sbDataSrcInXML.append(getElement("DataType", ((Integer)htUSOReturnTypes.get(soName)).toString()));
                                    sbDataSrcInXML.append(getEndElement("ReturnType"));
                                    sbDataSrcInXML.append(getEndElement("OverriddenReturnTypes"));
                                    sbDataSrcInXML.append(getEndElement("StoredProc"));
                                }
                            }

                            sbDataSrcInXML.append(getEndElement("OverriddenStoredProcInfo"));
                        }
                    }

                    // The filter is a bit mask. Exactly 1, tables only, writes no Filters element;
                    // any other value lists one Filter per set bit. Example: 3 writes Table and
                    // View, while 0 writes an empty Filters element.
                    int iSelectedFilter = jh.getSelectiveTableFilter();
                    if (iSelectedFilter != 1) {
                        sbDataSrcInXML.append(getStartElement("Filters"));
                        if((iSelectedFilter & 1) == 1) 
                            sbDataSrcInXML.append(getElement("Filter", "Table"));
                        if((iSelectedFilter & 2) == 2) 
                            sbDataSrcInXML.append(getElement("Filter", "View"));
                        if((iSelectedFilter & 4) == 4) 
                            sbDataSrcInXML.append(getElement("Filter", "SystemTable"));
                        if((iSelectedFilter & 8) == 8) 
                            sbDataSrcInXML.append(getElement("Filter", "Alias"));
                        if((iSelectedFilter & 16) == 16) 
                            sbDataSrcInXML.append(getElement("Filter", "Synonym"));
                        sbDataSrcInXML.append(getEndElement("Filters"));
                    }

                    // getSelectedTables must return a vector. Tables is omitted when it is empty.
                    Vector vTables = jh.getSelectedTables();

                    if(vTables.size() > 0) {
                        sbDataSrcInXML.append(getStartElement("Tables"));

                        for( int j = 0; j < vTables.size(); j++) {
                            sbDataSrcInXML.append(getElement("TableName", (String)vTables.elementAt(j)));
                        }
                        
                        sbDataSrcInXML.append(getEndElement("Tables"));
                    }

                    sbDataSrcInXML.append(getEndElement("JDBCDataSource"));
                }
                else if(ids.getName().equals("EJB DataSource")) //EJB
                {                           
                    sbDataSrcInXML.append(getStartElement("EJBDataSource"));

                    Method m = ids.getClass().getMethod("getRemoteAppName", new Class[0]);
                    String sAppJNDI = (String) m.invoke(ids, new Object[0]);

                    m = ids.getClass().getMethod("getProperties", new Class[0]);
                    Hashtable htIC = (Hashtable) m.invoke(ids, new Object[0]);

                    sbDataSrcInXML.append(getElement("JNDIName", sAppJNDI));

                    Enumeration e = htIC.keys();
                    boolean bPropertiesExist = false;

                    while(e.hasMoreElements()) {
                        if(!bPropertiesExist) {
                            sbDataSrcInXML.append(getStartElement("Properties"));
                            bPropertiesExist = true;
                    }

                    String sKey = (String)e.nextElement();
                    sbDataSrcInXML.append(getStartElement("Property"));
                    sbDataSrcInXML.append(getElement("Key", sKey));
                    sbDataSrcInXML.append(getElement("Value", (String)htIC.get(sKey)));
                    sbDataSrcInXML.append(getEndElement("Property"));
                    }

                    if(bPropertiesExist) {
                            sbDataSrcInXML.append(getEndElement("Properties"));
                    }
                    
                    sbDataSrcInXML.append(getEndElement("EJBDataSource"));
                }
                else if( ids instanceof ASCIIDataHandler || ids instanceof TextDataHandler )
                {

                    // Only the text handler supplies an encoding, so ASCII sources never write
                    // SourceFileEncoding.
                    boolean bTextData = ids instanceof TextDataHandler;

                    String sFileName = null, sFileEncoding = null, sPropertiesFile = null;

                    if( bTextData )
                    {

                        TextDataHandler tdh = (TextDataHandler)ids;

                        sFileName = tdh.getSourceFileName();
                        sFileEncoding = tdh.getSourceFileEncoding();
                        sPropertiesFile = tdh.getPropertiesFileName();
                    }
                    else
                    {

                        ASCIIDataHandler adh = (ASCIIDataHandler)ids;

                        sFileName = adh.getSourceFileName();
                        sPropertiesFile = adh.getPropertiesFileName();

                    }

                    // Without a properties file, no TextDataSource is written and
                    // EmbeddedDataSource stays empty.
                    if( sPropertiesFile != null )
                    {

                        sbDataSrcInXML.append( getStartElement("TextDataSource") );
                        sbDataSrcInXML.append( getElement("SourceFileName", sFileName) );
                        sbDataSrcInXML.append( getElement("PropertiesFileName", sPropertiesFile ) );

                        if( sFileEncoding != null )
                            sbDataSrcInXML.append( getElement("SourceFileEncoding", sFileEncoding) );

                        sbDataSrcInXML.append( getEndElement("TextDataSource") );
                    }
                }
            }
            catch(Exception e)
            {
                sbDataSrcInXML.setLength(iStartLength);
                iLevel = iStartLevel;
            }
            sbDataSrcInXML.append(getEndElement("EmbeddedDataSource"));

            writeString(sbDataSrcInXML.toString());
        }
    }

    /**
     * Writes each available script with its ID, the optional Fields list and its text as Argument.
     * The text goes through Script.fixForSpecialChars and then fixEncoding. With no scripts, an
     * empty string is written and no Scripts element appears.
     */
    private void handleScripts() throws Exception {

        Vector vScripts = tm.getAvailableScripts();
        Script scrTemp = null;
        StringBuffer sbTemp = new StringBuffer("");

        for(int i = 0; i < vScripts.size(); i++) {
            scrTemp = (Script) vScripts.elementAt(i);

            if(i == 0) {
                sbTemp.append(getStartElement("Scripts"));
            }

            sbTemp.append(getStartElement("Script"));
            sbTemp.append(getElement("ID", (String)scrTemp.getId()));

            Vector vFields = scrTemp.getUserIds();

            for( int j = 0; j < vFields.size(); j++) {
                if(j == 0) {
                    sbTemp.append(getStartElement("Fields"));
                }

                sbTemp.append(getElement("ScriptField", (String)vFields.elementAt(j)));
          }

            if(vFields.size() > 0) {
                sbTemp.append(getEndElement("Fields"));
            }


            sbTemp.append(getElement("Argument", Script.fixForSpecialChars(scrTemp.getText(), false)));
            sbTemp.append(getEndElement("Script"));
        }

        if(vScripts.size() > 0) {
            sbTemp.append(getEndElement("Scripts"));
        }

        writeString(sbTemp.toString());
    }

    /**
     * Each entry is a string parsed by TmplReader.getProperties. Entries that parse to null are
     * skipped, and each recognised key that is present becomes one Parameter, in a fixed key
     * order. Only IP_CONST_VALUE is altered, by being wrapped in braces, so "5" is written as
     * "{5}".
     */
    private void handleAllStoredFuncParams() throws Exception {
        StringBuffer sbTemp = new StringBuffer();
        Vector vSFParams = tm.getAllStoredFuncParameters();

        if(vSFParams != null) {
            if(vSFParams.size() > 0) {
                sbTemp.append(getStartElement("StoredFunctions"));

                Properties p = null;

                for(int i = 0; i < vSFParams.size(); i++) {
                    p = TmplReader.getProperties((String)vSFParams.elementAt(i));

                    if(p != null) {
                        sbTemp.append(getStartElement("StoredFunction"));

                        String strTemp = (String)p.get("STOREDFUNC");
                        sbTemp.append(getElement("ID", strTemp));

                        strTemp = (String)p.get("PARAM");
                        sbTemp.append(getElement("Param", strTemp));

                        sbTemp.append(getStartElement("Parameters"));

                        strTemp = (String)p.get("IP_DATA_TYPE");

                        if(strTemp != null) {
                            sbTemp.append(getStartElement("Parameter"));
                            sbTemp.append(getElement("Name", "IP_DATA_TYPE"));
                            sbTemp.append(getElement("Value", strTemp));
                            sbTemp.append(getEndElement("Parameter"));
                        }

                        strTemp = (String)p.get("OP_DATA_TYPE");

                        if(strTemp != null) {
                            sbTemp.append(getStartElement("Parameter"));
                            sbTemp.append(getElement("Name", "OP_DATA_TYPE"));
                            sbTemp.append(getElement("Value", strTemp));
                            sbTemp.append(getEndElement("Parameter"));
                        }

                        strTemp = (String)p.get("IP_SUPPORTED");

                        if(strTemp != null) {
                            sbTemp.append(getStartElement("Parameter"));
                            sbTemp.append(getElement("Name", "IP_SUPPORTED"));
                            sbTemp.append(getElement("Value", String.valueOf(strTemp)));
                            sbTemp.append(getEndElement("Parameter"));
                        }

                        strTemp = (String)p.get("OP_SUPPORTED");

                        if(strTemp != null) {
                            sbTemp.append(getStartElement("Parameter"));
                            sbTemp.append(getElement("Name", "OP_SUPPORTED"));
                            sbTemp.append(getElement("Value", String.valueOf(strTemp)));
                            sbTemp.append(getEndElement("Parameter"));
                        }

                        strTemp = (String)p.get("POSITION");

                        if(strTemp != null) {
                            sbTemp.append(getStartElement("Parameter"));
                            sbTemp.append(getElement("Name", "POSITION"));
                            sbTemp.append(getElement("Value", strTemp));
                            sbTemp.append(getEndElement("Parameter"));
                        }

                        strTemp = (String)p.get("OP_CTRL_ID");

                        if(strTemp != null) {
                            sbTemp.append(getStartElement("Parameter"));
                            sbTemp.append(getElement("Name", "OP_CTRL_ID"));
                            sbTemp.append(getElement("Value", strTemp));
                            sbTemp.append(getEndElement("Parameter"));
                        }

                        strTemp = (String)p.get("IP_TYPE");

                        if(strTemp != null) {
                            sbTemp.append(getStartElement("Parameter"));
                            sbTemp.append(getElement("Name", "IP_TYPE"));
                            sbTemp.append(getElement("Value", strTemp));
                            sbTemp.append(getEndElement("Parameter"));
                        }

                        strTemp = (String)p.get("IP_CONST_VALUE");

                        if(strTemp != null) {
                            sbTemp.append(getStartElement("Parameter"));
                            sbTemp.append(getElement("Name", "IP_CONST_VALUE"));
                            sbTemp.append(getElement("Value", String.valueOf(new StringBuffer("{").append(strTemp).append("}"))));
                            sbTemp.append(getEndElement("Parameter"));
                        }

                        strTemp = (String)p.get("IP_CTRL_ID");

                        if(strTemp != null) {
                            sbTemp.append(getStartElement("Parameter"));
                            sbTemp.append(getElement("Name", "IP_CTRL_ID"));
                            sbTemp.append(getElement("Value", strTemp));
                            sbTemp.append(getEndElement("Parameter"));
                        }

                        sbTemp.append(getEndElement("Parameters"));
                        sbTemp.append(getEndElement("StoredFunction"));
                    }
                }

                sbTemp.append(getEndElement("StoredFunctions"));
            }
        }

        writeString(sbTemp.toString());
    }

    /**
     * Takes effect only for a writeTemplate call made after it, since mode is read when the writer
     * is created.
     */
    public void setMode(int mode){
        this.mode = mode;
    }
    
    /**
     * Writes an empty string, which adds nothing to the output.
     */
    private void writeString() throws IOException {
        writeString("");
    }

    /**
     * All output goes through osw. An IOException from the writer propagates up through
     * writeTemplate.
     */
    private void writeString(String s) throws IOException {
        osw.write(s);
    }
}
