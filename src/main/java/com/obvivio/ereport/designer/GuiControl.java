package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * A graphical element of a report template: bounds, font, colours and content.
 *
 */

public class GuiControl {

    Rectangle r = new Rectangle(0, 0, 0, 0);
    Font f = null;
    FontMetrics fm = null;
    String sValue = null;
    String sName = "";
    Color fgColor = Color.black;
    Color bgColor = null;

    int underline = ACJConstants.U_NONE;      // if not zero then underline
    protected int alignment = ACJConstants.CENTER;   // alignment to use

    int borderStyle = ACJConstants.L_NONE;
    Color borderColor = Color.black;

    boolean strikethru = false;    // boolean to determine if strikethru or not

    boolean       wrap = false;    // boolean to determine whether text wraps or not
    boolean suppressDup = false;    // boolean to supress duplicates
    /**
     * The default value 1 is LABEL.
     */
    public int type = LABEL;  //  type of this graphical element
    Object extObj = null;   //  Extended Object.

    // GuiControl Types
    public static final int LABEL = 1;
    public static final int FIELD = 2;
    public static final int LINE = 3;
    public static final int FORMULA = 4;
    public static final int IMAGE = 5;
    public static final int CHART = 6;
    public static final int SUMMARY = 7;
    public static final int RECTANGLE = 8;
    public static final int FORMATTED_TEXT = 9;
    public static final int PAGE_COUNT = 10;
    public static final int RUNTIME_PARAMETER_FIELD = 11;
    public static final int RUNTIME_PARAMETER_FIELD_WITH_LINK = 12;
    public static final int HYPERLINK = 13;
    public static final int STOREDPROC = 14;
    public static final int RECORD_COUNT = 15;

    Zone z = null;

    public boolean isVisible = true;
    String format = null;   // custom format to use.
    String formula = null;  // formula the field is to use
    String sectionId = "";   // id of the section this control belongs to
    String colName = null;   // column name
    String imageUrl = "";    // image URL

    String resetCriteria = "";   // reset criteria
    String sLocale = "Report";       // locale name

    private Vector scripts = null;     // scripts attached to this control

    String sParamDescription = "";    // parameter description

    private boolean dynamic = false;  // whether this control is dynamic

    private boolean bSuppressedWhilePrinting = false;

    /**
     * Resource manager is used to pick up message strings.
    */
    private static transient ResourceManager RM = ACJDesigner.RM;

    /**
     * Constructor
     */
    public GuiControl() {
    }

    /**
     * Constructor
     *
     * @param sName a field name
     */
    public GuiControl(String sName) {
        this.sName = sName;
    }

    /**
     * Override object's toString method
     *
     * @return the name and the zone
     */
    public String toString() {
        // A control without a zone prints as name@null.
        return (sName + "@" + z);
    }

    /**
     * Gets the identification string of the element type.
     *
     * @param type an element type
     * @return a String's type
     */
    public static String getIDPrefix(int type) {
        // Unknown types fall back to a general string instead of throwing. Both runtime parameter
        // types share one entry. A new type constant needs a case here, in getTypeName and in
        // getPropertyTypeString.
        switch (type) {
            case LABEL:
                return RM.getString(R_designer.DEF_CTRLPREFIX_LABEL);
            case FIELD:
                return RM.getString(R_designer.DEF_CTRLPREFIX_FIELD);
            case LINE:
                return RM.getString(R_designer.DEF_CTRLPREFIX_LINE);
            case FORMULA:
                return RM.getString(R_designer.DEF_CTRLPREFIX_FORMULA);
            case IMAGE:
                return RM.getString(R_designer.DEF_CTRLPREFIX_IMAGE);
            case CHART:
                return RM.getString(R_designer.DEF_CTRLPREFIX_CHARTGRAPH);
            case SUMMARY:
                return RM.getString(R_designer.DEF_CTRLPREFIX_SUMMARY);
            case RECTANGLE:
                return RM.getString(R_designer.DEF_CTRLPREFIX_RECT);
            case FORMATTED_TEXT:
                return RM.getString(R_designer.DEF_CTRLPREFIX_RICHTEXT);
            case PAGE_COUNT:
                return RM.getString(R_designer.DEF_CTRLPREFIX_PAGECOUNT);
            case RUNTIME_PARAMETER_FIELD:
            case RUNTIME_PARAMETER_FIELD_WITH_LINK:
                return RM.getString(R_designer.DEF_CTRLPREFIX_RUNTIMEPARAM);
            case HYPERLINK:
                return RM.getString(R_designer.DEF_CTRLPREFIX_HYPERLINK);
            case STOREDPROC:
                return RM.getString(R_designer.DEF_CTRLPREFIX_STOREDOBJ);
            case RECORD_COUNT:
                return RM.getString(1195);
            default:
                return RM.getString(R_designer.DEF_CTRLPREFIX_UNKNOWN);
        }
    }

    /**
     * Gets the name of the Guicontrols
     *
     * @param type  a field type
     * @return a String's name for the GuiControll
     */
    public static String getTypeName(int type) {
        switch (type) {
            case LABEL:
                return RM.getString(R_designer.DEF_CTRLNAME_LABEL);
            case FIELD:
                return RM.getString(R_designer.DEF_CTRLNAME_FIELD);
            case LINE:
                return RM.getString(R_designer.DEF_CTRLNAME_LINE);
            case FORMULA:
                return RM.getString(R_designer.DEF_CTRLNAME_FORMULA);
            case IMAGE:
                return RM.getString(R_designer.DEF_CTRLNAME_IMAGE);
            case CHART:
                return RM.getString(R_designer.DEF_CTRLNAME_CHARTGRAPH);
            case SUMMARY:
                return RM.getString(R_designer.DEF_CTRLNAME_SUMMARY);
            case RECTANGLE:
                return RM.getString(R_designer.DEF_CTRLNAME_RECT);
            case FORMATTED_TEXT:
                return RM.getString(R_designer.DEF_CTRLNAME_RICHTEXT);
            case PAGE_COUNT:
                return RM.getString(R_designer.DEF_CTRLNAME_PAGECOUNT);
            case RUNTIME_PARAMETER_FIELD:
            case RUNTIME_PARAMETER_FIELD_WITH_LINK:
                return RM.getString(R_designer.DEF_CTRLNAME_RUNTIMEPARAM);
            case HYPERLINK:
                return RM.getString(R_designer.DEF_CTRLNAME_HYPERLINK);
            case STOREDPROC:
                return RM.getString(R_designer.DEF_CTRLNAME_STOREDOBJ);
            case RECORD_COUNT:
                return RM.getString(1192);
            default:
                return RM.getString(R_designer.DEF_CTRLNAME_UNKNOWN);
        }
    }

    /**
     * Gets the name type of any GuiControl object.
     *
     * @return a Sring's type for the GuiControl object.
     */
    public String getTypeName() {
        return getTypeName(type);
    }

    //======================================================================
    // Explanation:
    //  Returns a string that represents the property structure for display of
    //  element attribute. Throws for types that have none.
    //======================================================================
    public static String getPropertyTypeString( int eType ) {
        // Every listed type overwrites this initial value. CHART, SUMMARY, HYPERLINK and
        // RUNTIME_PARAMETER_FIELD_WITH_LINK have no entry. They reach the default, which throws a
        // RuntimeException carrying the type number.
        String sConfig = "Designer.Template.Attrs.LABEL";
        switch( eType ) {
            case LABEL:
                sConfig = "Designer.Template.Attrs.LABEL";
                break;
            case PAGE_COUNT:
                sConfig = "Designer.Template.Attrs.PAGE_COUNT";
                break;
            case FIELD:
                sConfig = "Designer.Template.Attrs.FIELD";
                break;
            case FORMULA:
                sConfig = "Designer.Template.Attrs.FORMULA";
                break;
            case FORMATTED_TEXT:
                sConfig = "Designer.Template.Attrs.FORMATTED_TEXT";
                break;
            case IMAGE:
                sConfig = "Designer.Template.Attrs.IMAGE";
                break;
            case LINE:
                sConfig = "Designer.Template.Attrs.LINE";
                break;
            case RUNTIME_PARAMETER_FIELD:
                sConfig = "Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD";
                break;
            case RECTANGLE:
                sConfig = "Designer.Template.Attrs.RECTANGLE";
                break;
            case STOREDPROC:
                sConfig = "Designer.Template.Attrs.STOREDPROC";
                break;
            case RECORD_COUNT:
                sConfig = "Designer.Template.Attrs.RECORD_COUNT";
                break;
            default:
                MessageFormat mf = new MessageFormat(RM.getString(R_designer.ERR_MSG_UNKNOWN_CTRLTYPE_PROP));
                throw new RuntimeException(mf.format(new Object[] {new Integer(eType)}));
        }
        return sConfig;
    }
    /**
     * setFont
     *
     * @param font
     */
    public void setFont(Font font) {
        // The font and its metrics are always set together. All the sizing methods read fm, so
        // assigning f alone would leave them measuring the old font.
        this.f = font;
        this.fm = FontGenerator.getFontMetrics(font);
    }

    /**
     * @param s the parameter description
     */
    public void setParamDescription(String s) {
        this.sParamDescription = s;
    }

    /**
     * @return String
     */
    public String getParamDescription() {
        return this.sParamDescription;
    }

    /**
     * setDefaultHeight
     */
    public void setDefaultHeight() {
        // The height is taken straight from the metrics, with no font scale and no padding.
        // Nothing changes until setFont has supplied metrics.
        if (fm != null) {
            this.setHeight(fm.getHeight());
        }
    }

    /**
     * setDefaultWidth
     */
    public void setDefaultWidth() {
        if (fm != null) {
            // Unlike the size methods, the text depends on the type: the value for a label, the
            // column name for a field, the formula for a formula. The name is used when that
            // choice is null. Only the width changes.
            String s = sName;
            if (type == LABEL) {
                if (sValue != null) {
                    s = sValue;
                }
            } else {
                if (type == FIELD) {
                    if (colName != null) {
                        s = colName;
                    }
                } else {
                    if (type == FORMULA) {
                        if (this.formula != null) {
                            s = this.formula;
                        }
                    }
                }
            }
            this.r.width = (int) (((fm.stringWidth(s)) + 15)
                * StaticFuncs.getFontScale());
        }
    }

    /**
     * get default size
     *
     * @return rect
     */
    public Rectangle getDefaultSize(int pagewidth, Font fnt) {
        // This uses the metrics of fnt when it is given, otherwise the control's own metrics. It
        // returns null only when neither exists. pagewidth is ignored, and this control is not
        // changed. The result sits at 0,0, and unlike setDefaultSize its height gets no extra 4.
        FontMetrics fntm = null;
        if (fnt != null) {
            fntm = Globals.getDefaultToolkit().getFontMetrics(fnt);
        } else {
            if (fm == null) {
                return null;
            }
            fntm = this.fm;
        }
        String s = null;

        if (sValue != null) {
            s = sValue;
        } else if (colName != null) {
            s = colName;
        } else if (this.formula != null) {
            s = formula;
        } else {
            s = sName;
        }

        int w = (int) (((fntm.stringWidth(s)) + 15)
            * StaticFuncs.getFontScale());
        int h = (int) (fntm.getHeight() * StaticFuncs.getFontScale());
        Rectangle rect = new Rectangle(0, 0, 0, 0);
        rect.width = w;
        rect.height = h;
        return rect;
    }

    /**
     * setDefaultSize
     *
     * @param pagewidth
     */
    public void setDefaultSize(int pagewidth) {
        if (fm != null) {
            // The text measured is the first non-null of value, column name, formula and name,
            // whatever the type.
            String s = null;

            if (sValue != null) {
                s = sValue;
            } else {
            if (colName != null) {
                s = colName;
            } else {
            if (this.formula != null) {
                s = this.formula;
            } else {
                s = sName;
            }
            }
            }

            // The width is the text width plus 15, times the font scale, truncated. An 85-wide
            // text at scale 1.2 gives 120. The height adds 4 after scaling.
            int w = (int) (((fm.stringWidth(s)) + 15)*StaticFuncs.getFontScale());
            int h = (int) ((fm.getHeight() * StaticFuncs.getFontScale()) + 4);

            // Text that would run past the page is cut to end 10 units before the page edge. Its
            // height is multiplied by one more than the integer quotient w / pagewidth. For x=100,
            // w=500, pagewidth=400 the height doubles (500/400+1 = 2) and w becomes 290. When this
            // branch runs, pagewidth must not be 0.
            if ((this.getX() + w) > pagewidth) {
                h *= (w / pagewidth) + 1;  //  we're off, add additional lines
                w = pagewidth - getX() - 10;  //  from here to the end
            }
            this.setSize(w, h);
        }
    }

    /**
     * setDefaultSize
     */
    public void setDefaultSize() {
        if (fm != null) {
            String s = null;
            if (sValue != null) {
                s = sValue;
            } else {
                if (colName != null) {
                    s = colName;
                } else {
                    if (this.formula != null) {
                        s = this.formula;
                    } else {
                        s = sName;
                    }
                }
            }
            this.setSize((int) (((fm.stringWidth(s)) + 15)
                * StaticFuncs.getFontScale()),
                (int) ((fm.getHeight() * StaticFuncs.getFontScale()) + 4));
        }
    }

    /**
     * getBorderThickness
     *
     * @return int
     */
    public int getBorderThickness(int iBorderStyle) {
        // Style 0 gives 0, style 2 gives 3, styles 4 and 7 give 2, and every other value gives 1.
        // This reads the argument, not this control's own borderStyle.
        int iThickness = 1;
        if (iBorderStyle == ACJConstants.L_DOUBLE_DOTTED ||
            iBorderStyle == ACJConstants.L_SINGLETHICK) {
            iThickness = 2;
        }
        if (iBorderStyle == ACJConstants.L_NONE) {
            iThickness = 0;
        }
        if (iBorderStyle == ACJConstants.L_DOUBLE) {
            iThickness = 3;
        }
        return iThickness;
    }
    /**
     * setFormat
     *
     * @param f
     */
    public void setFormat(String f) {
        this.format = f;
    }

    /**
     * getFormat
     *
     * @return String
     */
    public String getFormat() {
        return format;
    }

    /**
     * setLocaleAsString
     *
     * @param locale
     */
    public void setLocaleAsString(String locale) {
        this.sLocale = locale;
    }

    /**
     * getLocaleAsString
     *
     * @return String
     */
    public String getLocaleAsString() {
        return sLocale;
    }

    /**
     * setFormula
     *
     * @param f
     */
    public void setFormula(String f) {
        this.formula = f;
    }

    /**
     * getFormula
     *
     * @return String formula
     */
    public String getFormula() {
        return formula;
    }

    /**
     * setZone
     *
     * @param Zone z
     */
    public void setZone(Zone z) {
        this.z = z;
    }

    /**
     * getZone
     *
     * @return Zone
     */
    public Zone getZone() {
        return z;
    }

    /**
     * setType
     *
     * @param t
     */
    public void setType(int t) {
        this.type = t;
    }

    /**
     * getType
     *
     * @return Type
     */
    public int getType() {
        return type;
    }

    /**
     * getFont
     *
     * @return Font
     */
    public Font getFont() {
        return f;
    }

    /**
     * setX
     *
     * @param x
     */
    public void setX(int x) {
        this.r.x = x;
    }

    /**
     * getX
     *
     * @return int
     */
    public int getX() {
        return this.r.x;
    }

    /**
     * getRightEdge
     *
     * @return int
     */
    int getRightEdge() {
        // x + width is the first position past the control's right side.
        return (this.r.x + this.r.width);
    }

    /**
     * setY
     *
     * @param y
     */
    public void setY(int y) {
        this.r.y = y;
    }

    /**
     * getY
     *
     * @return int
     */
    public int getY() {
        return this.r.y;
    }

    /**
     * increaseY
     *
     * @param delta
     */
    public void increaseY( int delta ) {
      this.r.y += delta;
    }

    /**
     * increaseHeight
     *
     * @param delta
     */
    public void increaseHeight( int delta ) {
      this.r.height += delta;
    }

    /**
     * setHeight
     *
     * @param height
     */
    public void setHeight(int height) {
        this.r.height = height;
    }

    /**
     * getHeight
     *
     * @return int
     */
    public int getHeight() {
        return this.r.height;
    }

    /**
     * setWidth
     *
     * @param width
     */
    public void setWidth(int width) {
        this.r.width = width;
    }

    /**
     * getWidth
     *
     * @return int
     */
    public int getWidth() {
        return this.r.width;
    }

    /**
     * increaseWidth
     *
     * @param width
     */
    public void increaseWidth( int width ) {
        this.r.width += width;
    }

    /**
     * setLocation
     *
     * @param x
     * @param y
     */
    public void setLocation(int x, int y) {
        this.r.x = x;
        this.r.y = y;
    }

    /**
     * getLocation
     *
     * @return Point
     */
    public Point getLocation() {
        return r.getLocation();
    }

    /**
     * setSize
     *
     * @param width
     * @param height
     */
    public void setSize(int width, int height) {
        this.r.width = width;
        this.r.height = height;
    }

    /**
     * setBackground
     *
     * @param c
     */
    public void setBackground(Color c) {
        this.bgColor = c;
    }

    /**
     * getBackground
     *
     * @return Color
     */
    public Color getBackground() {
        return this.bgColor;
    }

    /**
     * setForeground
     *
     * @param c
     */
    public void setForeground(Color c) {
        this.fgColor = c;
    }

    /**
     * getForeground
     *
     * @return Color
     */
    public Color getForeground() {
        return this.fgColor;
    }

    /**
     * setStrikethru
     *
     * @param s
     */
    public void setStrikethru(boolean s) {
        this.strikethru = s;
    }

    /**
     * getStrikethru
     *
     * @return boolean
     */
    public boolean getStrikethru() {
        return this.strikethru;
    }

    /**
     * setUnderline
     *
     * @param u
     */
    public void setUnderline(int u) {
        this.underline = u;
    }

    /**
     * getUnderline
     *
     * @return int
     */
    public int getUnderline() {
        return this.underline;
    }

    /**
     * setAlignment
     *
     * @param a
     */
    public void setAlignment(int a) {
        this.alignment = a;
    }

    /**
     * getAlignment
     *
     * @return alignment
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * setValue
     *
     * @param s value
     */
    public void setValue(String s) {
        this.sValue = s;
    }

    /**
     * getValue
     *
     * @return String value
     */
    public String getValue() {
        return sValue;
    }

    /**
     * setName
     *
     * @param s name
     */
    public void setName(String s) {
        this.sName = s;
    }

    /**
     * getName
     *
     * @return String name
     */
    public String getName() {
        return sName;
    }

    /**
     * setSectionId
     *
     * @param s sectionId
     */
    public void setSectionId(String s) {
        this.sectionId = s;
    }

    /**
     * getSectionId
     *
     * @return String sectionId
     */
    public String getSectionId() {
        return sectionId;
    }

    /**
     * setColName
     *
     * @param s colName
     */
    public void setColName(String s) {
        colName = s;
    }

    /**
     * getColName
     *
     * @return String colName
     */
    public String getColName() {
        return colName;
    }

    /**
     * setImageUrl
     *
     * @param s imageUrl
     */
    public void setImageUrl(String s) {
        imageUrl = s;
    }

    /**
     * getImageUrl
     *
     * @return String imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * setWrap
     *
     * @param w wrap
     */
    public void setWrap(boolean w) {
        wrap = w;
    }

    /**
     * getWrap
     *
     * @return boolean wrap
     */
    public boolean getWrap() {
        return wrap;
    }

    /**
     * setResetCriteria
     *
     * @param r reset criteria
     */
    public void setResetCriteria(String r) {
        resetCriteria = r;
    }

    /**
     * getResetCriteria
     *
     * @return String
     */
    public String getResetCriteria() {
        return resetCriteria;
    }

    /**
     * setBorderStyle
     *
     * @param i border style
     */
    public void setBorderStyle(int i) {
        borderStyle = i;
    }

    /**
     * getBorderStyle
     *
     * @return int
     */
    public int getBorderStyle() {
        return borderStyle;
    }

    /**
     * setBorderColor
     *
     * @param c border color
     */
    public void setBorderColor(Color c) {
        borderColor = c;
    }

    /**
     * getBorderColor
     *
     * @return Color
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * setSuppressDup
     *
     * @param b
     */
    public void setSuppressDup(boolean b) {
        suppressDup = b;
    }

    /**
     * getSuppressDup
     *
     * @return boolean
     */
    public boolean getSuppressDup() {
        return suppressDup;
    }

    /**
     * setBounds
     *
     * @param Rectangle r
     */
    public void setBounds(Rectangle r) {
        // The caller's Rectangle is kept, not a copy. setX, setSize and the other setters then
        // change that object too.
        this.r = r;
    }

    /**
     * setExtendedObject
     *
     * @param Object extObj
     */
    public void setExtendedObject(Object extObj) {
        this.extObj = extObj;
    }

    /**
     * getExtendedObject
     *
     * @return Object extObj
     */
    public Object getExtendedObject() {
        return extObj;
    }

    /**
     * isSuppressedWhilePrinting
     *
     * @return boolean
     */
    public boolean isSuppressedWhilePrinting() {
        if (bSuppressedWhilePrinting) {
            return true;
        }
        return false;
    }

    public void setPrintingOn() {
        bSuppressedWhilePrinting = false;
    }

    public void setPrintingOff() {
        bSuppressedWhilePrinting = true;
    }


    /**
     * Add a script to this GUIControls scripts table.
     * The table is created on first use.
     *
     * @param scid Script ID
     */
    public void addScript(Object scid) {
       // The table is created on first use. indexOf compares with equals, so an equal ID is stored
       // only once.
       if (scripts == null) {
           scripts = new Vector();
       }
       if (scripts.indexOf(scid) == -1) {
           scripts.addElement(scid);
       }
    }

    /**
     * Remove a script from the table; the table becomes null when empty.
     *
     * @param scid Script ID
     */
    public void removeScript(Object scid) {
        if (this.scripts == null) {
            return;
        }
        if (this.scripts.indexOf(scid) != -1) {
            scripts.removeElement(scid);
        }
        // The table is dropped when its last script is removed. getScripts then returns null
        // rather than an empty Vector, unless an empty one was passed to setScripts.
        if (scripts.isEmpty()) {
            scripts = null;
        }
    }

    /**
     * Retrieve script table.
     *
     * @return Vector of Scripts, or null.
     */
    public Vector getScripts() {
       // The live Vector is returned, so changes to it change this control's scripts.
       return this.scripts;
    }

    /**
     * Set Scripts vector
     *
     * @param v
     */
    public void setScripts(Vector v) {
        // The given Vector itself is stored. Later calls to addScript and removeScript change the
        // caller's Vector.
        scripts = v;
    }

    /**
     * Gets rectangle bounds
     *
     * @return rectangle
     */
    public Rectangle getRectangle() {
        // The live rectangle is returned, so changing it moves or resizes the control.
        return r;
    }

    /**
     * Sets Bounds
     *
     */
    public void setBounds(double x, double y, double w, double h) {
        // Each value is truncated toward zero: 10.9 becomes 10 and -0.5 becomes 0.
        this.r.x = (int)x;
        this.r.y = (int)y;
        this.r.width = (int)w;
        this.r.height = (int)h;
    }

    public Bounds getBounds() {
        // A new Bounds is built on each call. y is made relative to the zone's top when there is a
        // zone, while x stays absolute. For y=250 in a zone at y=200, b.y is 50.
        Bounds b = new Bounds();
        Zone z = this.getZone();
        if (z != null) {
            b.y = this.r.y - z.getY();
        } else {
            b.y = this.r.y;
        }
        b.x = this.r.x;
        b.width = this.r.width;
        b.height = this.r.height;
        return b;
    }

    /**
     * Sets default attributes
     */
    public void setDefaultAttributes() {
        setFont(FreeForm.fImage);
    }

    /**
     * Sets others attributes
     *
     * @param f font, ignored when null
     * @param fg foreground color, ignored when null
     * @param bg background color
     * @param alignment
     * @param underline
     * @param strikethru
     * @param wrap
     * @param borderStyle
     * @param borderColor
     */
    public void setAttributes(Font f, Color fg, Color bg, int alignment, int underline,
    boolean strikethru, boolean wrap, int borderStyle, Color borderColor) {
        // A null font or foreground keeps the current one. Background and border colour are always
        // replaced, even with null.
        if (f != null) {
            this.setFont(f);
        }
        if (fg != null) {
            this.fgColor = fg;
        }
        this.bgColor = bg;
        this.alignment = alignment;
        this.underline = underline;
        this.strikethru = strikethru;
        this.wrap = wrap;
        this.borderStyle = borderStyle;
        this.borderColor = borderColor;
    }


    public GuiControl cloneThis( boolean b ) {
        // Strings and colours are duplicated, but the zone and the extended object are shared with
        // the clone. Scripts, suppressDup, isVisible and the parameter description are not carried
        // over and keep their defaults.
        GuiControl gl = new GuiControl(sName != null ? new String(sName):null);
        Font fn = f != null ? Globals.createFont(this, f.getName(), f.getStyle(), f.getSize()) : null;

        // setAttributes ignores a null font or foreground. In that case the clone keeps its own
        // default: black text and no font or metrics.
        gl.setAttributes(
            fn,
            fgColor == null ? null : new Color(fgColor.getRGB()),
            bgColor == null ? null : new Color(bgColor.getRGB()),
            alignment, underline, strikethru, wrap, borderStyle,
            borderColor == null ? null : new Color(borderColor.getRGB()));

        gl.z = this.z;
        gl.sectionId = sectionId == null ? null : new String(sectionId);

        gl.r.width = r.width;
        gl.r.height = r.height;

        // With b set, y becomes zone-relative as in getBounds. With b set and no zone, y stays 0
        // from the new rectangle. Without b, both coordinates are copied as they are.
        if( b ) {
            gl.r.x = this.r.x;
            if (this.z != null) {
                gl.r.y = this.r.y - z.getY();
            }
        } else {
            gl.r.x = this.r.x;
            gl.r.y = this.r.y;
        }
        gl.sValue = sValue == null ? null : new String(sValue);
        gl.type = type;
        gl.extObj = extObj;
        gl.format = format == null ? null : new String(format);
        gl.sLocale = sLocale == null ? null : new String(sLocale);
        gl.formula = formula == null ? null : new String(formula);
        gl.colName = colName == null ? null : new String(colName);
        gl.imageUrl = imageUrl == null ? null : new String(imageUrl);
        gl.resetCriteria = resetCriteria == null ? null : new String(resetCriteria);
        gl.dynamic = dynamic;
        gl.bSuppressedWhilePrinting = this.bSuppressedWhilePrinting;

        return gl;
    }
    /**
    * copyTo
    *
    * @param g the control to copy into
    * @return g
    */
    GuiControl copyTo(GuiControl g) {
        GuiControl gLabel = g;
        // This overwrites g field by field and returns it. Unlike cloneThis, coordinates stay
        // absolute and scripts are copied. suppressDup, isVisible and the parameter description of
        // g keep their old values.
        gLabel.sName = sName != null ? new String(sName):null;

        Font fn = f != null ? Globals.createFont(this, f.getName(), f.getStyle(), f.getSize()) : null;
        gLabel.setAttributes(
            fn,
            fgColor == null ? null : new Color(fgColor.getRGB()),
            bgColor == null ? null : new Color(bgColor.getRGB()),
            alignment, underline, strikethru, wrap, borderStyle,
            borderColor == null ? null : new Color(borderColor.getRGB()));

        gLabel.r.width = r.width;
        gLabel.r.height = r.height;
        gLabel.r.x = this.r.x;
        gLabel.r.y = this.r.y;

        gLabel.sValue = sValue == null ? null : new String(sValue);
        gLabel.type = type;
        gLabel.extObj = extObj;
        gLabel.format = format == null ? null : new String(format);
        gLabel.sLocale = sLocale == null ? null : new String(sLocale);
        gLabel.formula = formula == null ? null : new String(formula);
        gLabel.colName = colName == null ? null : new String(colName);
        gLabel.imageUrl = imageUrl == null ? null : new String(imageUrl);
        gLabel.resetCriteria = resetCriteria == null ? null : new String(resetCriteria);
        gLabel.z = this.getZone();
        // Vector.clone is shallow, so g gets its own list that holds the same script IDs.
        Vector v = scripts != null ? (Vector)scripts.clone() : null;
        gLabel.scripts = v;
        gLabel.dynamic = this.dynamic;
        gLabel.bSuppressedWhilePrinting = this.bSuppressedWhilePrinting;
        return gLabel;
    }

    /**
     * setDynamic
     *
     * @param boolean dynamic
     */
    public void setDynamic( boolean dynamic ) {
        this.dynamic = dynamic;
    }

    /**
     * isDynamic
     *
     * @return boolean
     */
    public boolean isDynamic() {
        return this.dynamic;
    }

    /**
     * Determine if this is a control with a link
     *
     * @return boolean type check
     */
    public boolean isLinkable() {
        return( (type == FIELD)||(type == FORMULA)||(type == LABEL)||
            (type == SUMMARY)||(type == RUNTIME_PARAMETER_FIELD) ||
            (type == RUNTIME_PARAMETER_FIELD_WITH_LINK));
    }

    /**
     * Get Stored Proc name
     *
     * @return String
     */
    public String getSOName() throws Exception {
        // locate storedproc in formula
        String sLCFormula = formula.toLowerCase();
        // The formula must be non-null. The search runs on a lower-case copy, so any
        // capitalisation of storedproc(" matches. 12 is the length of storedproc(" including its
        // opening quote, so the name starts right after that quote.
        int storedProcStart = sLCFormula.indexOf("storedproc(\"");
        // If the marker is missing, or the closing quote is missing, a RuntimeException is thrown.
        // Its message is a resource string filled in with the whole formula.
        if (storedProcStart == -1) {
            MessageFormat mf = new MessageFormat(RM.getString(R_designer.ERR_MSG_PARSING_MISSING_SONAME));
            throw new RuntimeException(mf.format(new Object[] {formula}));
        }
        int iEnd = formula.indexOf("\"",(storedProcStart+12));
        if( iEnd == -1 ) {
            MessageFormat mf = new MessageFormat(RM.getString(R_designer.ERR_MSG_PARSING_SONAME_QUOTE));
            throw new RuntimeException(mf.format(new Object[] {formula}));
        }
        // The closing quote is found in the original formula from the same offset, so the name
        // keeps its own case. For StoredProc("GetOrders") the start is 0 and the result is
        // GetOrders.
        return formula.substring(storedProcStart+12,iEnd);
    }

    /**
     * Get Schema name
     *
     * @return String, or null when the formula has none
     */
    public String getSchema() throws Exception {
        String sSchema = null;
        // Unlike getSOName, this match is case-sensitive. 8 is the length of "SCHEMA= with its
        // leading quote, so for ..."SCHEMA=sales"... the result is sales. The value must be
        // followed by a closing quote.
        int iSchemaStart = formula.indexOf("\"SCHEMA=");
        if( iSchemaStart != -1 ) {
            int iSchemaEnd = formula.indexOf("\"",iSchemaStart+1);
            sSchema = formula.substring(iSchemaStart+8,iSchemaEnd);
            return sSchema;
        }
        return null;
    }

    /**
     * Get Supported formats
     *
     * @return String[]
     */
    public String[] getSupportedFormats() {
        // A new one-element array is returned on each call. Fields and formulas accept any format,
        // the two counts only number formats, images only image formats, and all other types none.
        String[] formatTypes = null;
        switch (type) {
            case FIELD:
            case FORMULA:
                formatTypes = new String[] {"ALL"};
                break;
            case PAGE_COUNT:
            case RECORD_COUNT:
                formatTypes = new String[] {"NUMBER"};
                break;
            case IMAGE:
                formatTypes = new String[] {"IMAGE"};
                break;
            default:
                formatTypes = new String[] {"NONE"};
                break;
        }
        return formatTypes;
    }
}
