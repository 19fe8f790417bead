package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.util.Vector;

/**
 * A field that can appear in a cross-tabulated report.
 */
public class XTabField {
    /**
     * Codes stored in type; setType(String) and typeName convert between these and their names.
     */
    public static final int LABEL = 0, FIELD = 1, FORMULA = 2, SUMMARY = 3;
    public int columnStatus = 0;
    
    /**
     * Creates a field of the given type.
     * @param type A type code.
     */
    public XTabField(int type)
    {
        this.type = type;
    }
    
    /**
     * Creates a field of the given type and visibility.
     * @param type A type code
     * @param visible True if should be visible
     */
    public XTabField(int type, boolean visible)
    {
        this.type = type;
        this.visible = visible;
    }
    
    /**
     * Copies the properties of another field into this one.
     */
    public void copyFrom(XTabField f)
    {   
        // Copies every property except runtimeId, formulaId and headerLabel, so the copy has no
        // control until createControl runs on it. The design id is copied too, so both fields then
        // share it.
        this.designId = f.designId;
        this.type = f.type; 
        this.argument = f.argument; 
        this.formula = f.formula; 
        this.resetId = f.resetId; 
        this.visible = f.visible; 
        this.alignment = f.alignment; 
        this.underline = f.underline; 
        this.wordwrap = f.wordwrap; 
        this.strikeout = f.strikeout; 
        this.x = f.x; 
        this.y = f.y; 
        this.width = f.width; 
        this.height = f.height; 
        this.fgColor = f.fgColor;
        this.fontName = f.fontName;
        this.fontStyle = f.fontStyle;
        this.fontSize = f.fontSize;
        this.borderColor = f.borderColor;
        this.fillColor = f.fillColor;
        this.borderStyle = f.borderStyle;
        this.format = f.format;
        this.absx = f.absx; 
        this.absy = f.absy; 
        this.spanCols = f.spanCols;
        this.spanRows = f.spanRows;
        this.groupIndex = f.groupIndex;
        this.groupOrder = f.groupOrder;
        this.columnStatus = f.columnStatus;
        this.sLocale = f.sLocale;
    }
    
    /**
     * Copy properties of this field to the given control.
     */
    public void applyTo(TmplMgr tm, Object sectionid, Fld f)
    {
        Object        retval = f.getID();
        
        f.columnStatus = columnStatus;
        
        tm.setVisible(retval, visible);
        tm.setAlignment (retval, alignment);
        tm.setUnderline (retval, underline);
        tm.setWrap      (retval, wordwrap);
        tm.setStrikeout (retval, strikeout);
        
        tm.setBounds    (retval, new Bounds(x, y, width, height));
        tm.setFontColor (retval, fgColor);
        tm.setFont      (retval, fontName, fontStyle, fontSize);
        tm.setBorderColor (retval, borderColor);
        tm.setFillColor  (retval, fillColor);
        tm.setBorderStyle(retval, borderStyle);
        // The label is first set to the argument's text, and a null argument yields "null". Only
        // LABEL overwrites it below.
        tm.setLabel(retval, "".concat(String.valueOf(argument)));
        tm.setXTabColumnStatus(retval, columnStatus);
            
        switch (type) {
            case LABEL:
                f.setLabel(argument);
                break;
            case FIELD:
                f.setField(sectionid, argument);
                break;
            case FORMULA:
            case SUMMARY:
                // FORMULA and SUMMARY pass the raw formula text unchanged. The "@" splicing done
                // in createControl does not happen here.
                tm.setFormula(f.getID(), formula, resetId);
                break;
        }    
    }
    
    /**
     * Create an actual control and return the id of the control.
     */
    public Object createControl(TmplMgr tm, Object sectionid, 
                                CrossTabMatrix matrix, 
                                Object zid, boolean visible, boolean isStatic)
    {
        Object retval = tm.createControl(zid);
        Fld f;
        // Recorded before anything else so that evaluate, and summaries in other fields, can find
        // this control later.
        runtimeId = retval;
            
        // Visibility comes from the visible parameter, not from this field's own flag.
        tm.setVisible(retval, visible);
        tm.setAlignment (retval, alignment);
        tm.setUnderline (retval, underline);
        tm.setWrap      (retval, wordwrap);
        tm.setStrikeout (retval, strikeout);
        
        tm.setBounds    (retval, new Bounds(x, y, width, height));
        tm.setFontColor (retval, fgColor);
        tm.setFont      (retval, fontName, fontStyle, fontSize);
        tm.setBorderColor (retval, borderColor);
        tm.setFillColor  (retval, fillColor);
        tm.setBorderStyle(retval, borderStyle);
        tm.setFormat    (retval, format);
        tm.setLocaleAsString(retval, sLocale);
        // The label is first set to the argument's text, and a null argument yields "null". Only
        // LABEL overwrites it below.
        tm.setLabel(retval, "".concat(String.valueOf(argument)));
        tm.setXTabColumnStatus(retval, columnStatus);
            
        switch (type) {
            case LABEL:
                tm.setLabel(retval, argument);
                break;
            case FIELD:
                tm.setField(retval, sectionid, argument);
                break;
            case FORMULA:
                // The expression is bound to the section, collapsed, and its "@" id renamed to the
                // collapsed text. It is then stored on the Fld found in tm.Ids under runtimeId.
                // sectionid must be a String here.
                IExpression expr = tm.erw.getEvaluater().getExpression(formula);
                expr.setDefaultSection(tm, (String) sectionid);
                String criteria = expr.collapse();
                expr.changeID("@", criteria.toString());
                f = (Fld) tm.Ids.get(runtimeId);
                f.setFormula(expr);
                tm.erw.getEvaluater().addFormulaObject(f);
                break;
            case SUMMARY:
                // SUMMARY formulas must hold "@" with one character before it and one after it,
                // for example "Sum(@)". Here i is 4, so substring(0, 3) gives "Sum", then "(" + id
                // + ")" is appended, and substring(6) adds "", giving "Sum(id)". Without "@", i is
                // -1 and the splices below throw StringIndexOutOfBoundsException.
                int i = formula.indexOf("@");
                
                // An argument containing a dot gets its own field-bound control in the same zone.
                // The summary is then built over that control's id, which is kept in formulaId. A
                // null argument throws NullPointerException here.
                if (argument.indexOf(".") != -1) {
                    Object labelCtrl = tm.createControl(zid);
                    this.formulaId = labelCtrl;
                    tm.setField(labelCtrl, sectionid, argument);
                    String fr = new StringBuffer(String.valueOf(formula.substring(0, i - 1))).append("(").append(labelCtrl.toString()).append(")").append(formula.substring(i + 2)).toString();
                    tm.setFormula(retval, fr, resetId);
                    break;
                }
                // When matrix.findFieldById returns a field for the argument, the summary wraps that
                // field's runtime id, which also becomes the reset id. That field's createControl
                // must already have run so its runtime id is set, and the cast needs the id to be
                // a String.
                XTabField fld = matrix.findFieldById(argument);
                if (fld != null) {
                    Object xargu = fld.getRuntimeId();
                    resetId = (String) xargu;
                    String fr = new StringBuffer(String.valueOf(formula.substring(0, i - 1))).append("(").append(xargu).append(")").append(formula.substring(i + 2)).toString();
                    tm.setFormula(retval, fr, resetId);
                    break;
                }
                // With no dot and no match, the argument text itself becomes the formula.
                tm.setFormula(retval, argument, resetId);
                break;
        }
        return retval;
    }
    
    /**
     * Evaluates this field and returns value.
     */
    public Object evaluate(TmplMgr tm, Vector select, Vector data, 
                           Vector secPreSelect)
    {
        // A null argument yields an empty string whatever the type.
        if (argument == null) {
            return "";
        }

        switch (type) {
            case FIELD:
                // select and data are parallel. The first column name matching the argument,
                // ignoring case, gives the value at the same index, and no match returns null.
                for (int i = 0; i < select.size(); i++)
                {
                    if (argument.equalsIgnoreCase(select.elementAt(i).toString()))
                        return data.elementAt(i);
                }
                break;
            case FORMULA:
                // Needs createControl to have run so that runtimeId maps to a Fld. Each pre-select
                // name is logged with the data value at the same index, so data must be at least
                // as long as secPreSelect. Any exception is swallowed and null is returned.
                try {
                    Fld f = (Fld) tm.Ids.get(runtimeId);
                    for (int i = 0; i < secPreSelect.size(); i++)
                       f.logValueInExpr((String)secPreSelect.elementAt(i),data.elementAt(i));
                    f.evaluate();
                    return f.getData();
                } catch (Exception e) {
                    Globals.debugMessage("");    
                }
        }
        // LABEL and SUMMARY fields with an argument always return null here.
        return null;
    }

    public boolean isStatic()
    {
        // Only labels count as static.
        return type == LABEL;
    }
    
    /**
     * Set the design id.
     */
    public void setDesignId(String designId)
    {
        this.designId = designId;
    }
    
    /**
     * Get the design id.
     */
    public Object getDesignId()
    {
        return designId;
    }

    /**
     * Set the runtime id.
     */
    public void setRuntimeId(String runtimeId)
    {
        this.runtimeId = runtimeId;
    }
    
    /**
     * Get the runtime id.
     */
    public Object getRuntimeId()
    {
        return runtimeId;
    }

    /**
     * Set the type of field.
     */
    public void setType(int type)
    {
        this.type = type;
    }
    
    /**
     * Get the type of field.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Set the argument.
     */
    public void setArgument(String argument)
    {
        this.argument = argument;
    }
    
    /**
     * Get the argument.
     */
    public String getArgument()
    {
        return argument;
    }
    
    /**
     * Set the formula.
     */
    public void setFormula(String formula)
    {
        this.formula = formula;
    }
    
    /**
     * Get the formula.
     */
    public String getFormula()
    {
        return formula;
    }
    
    /**
     * Set the resetId.
     */
    public void setResetId(String resetId)
    {
        this.resetId = resetId;
    }
    
    /**
     * Get the resetId.
     */
    public String getResetId()
    {
        return resetId;
    }
    
    /**
     * Set the visible flag.
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }
    
    /**
     * Get the visible flag.
     */
    public boolean getVisible()
    {
        return visible;
    }
    /**
     * Set the text alignment.
     */
    public void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }
    
    /**
     * Get the text alignment.
     */
    public int getAlignment()
    {
        return alignment;
    }
    
    /**
     * Set the underline.
     */
    public void setUnderline(int underline)
    {
        this.underline = underline;
    }
    
    /**
     * Return the underline
     */
    public int getUnderline()
    {
        return underline;
    }
    
    /**
     * Set word wrap.
     */
    public void setWordWrap(boolean wordwrap)
    {
        this.wordwrap = wordwrap;
    }
    
    /**
     * Return the word wrap.
     */
    public boolean getWordwrap()
    {
        return wordwrap;
    }
    
    /**
     * Set strikeout.
     */
    public void setStrikeout(boolean strikeout)
    {
        this.strikeout = strikeout;
    }
    
    /**
     * Return the strikeout.
     */
    public boolean getStrikeout()
    {
        return strikeout;
    }
    
    /**
     * Set the x position.
     */
    public void setX(double x)
    {
        this.x = x;
    }
    
    /**
     * Get the x position.
     */
    public double getX()
    {
        return x;
    }
    
    /**
     * Set the y position.
     */
    public void setY(double y)
    {
        this.y = y;
    }
    
    /**
     * Get the y position.
     */
    public double getY()
    {
        return y;
    }
    
    /**
     * Set the width.
     */
    public void setWidth(double width)
    {
        this.width = width;
    }
    
    /**
     * Get the width.
     */
    public double getWidth()
    {
        return width;
    }
    
    /**
     * Set the height.
     */
    public void setHeight(double height)
    {
        this.height = height;
    }
    
    /**
     * Get the height.
     */
    public double getHeight()
    {
        return height;
    }
    
    /**
     * Set the foreground color.
     */
    public void setFgColor(Color fgColor)
    {
        this.fgColor = fgColor;
    }
    
    /**
     * Get the foreground color.
     */
    public Color getFgColor()
    {
        return fgColor;
    }
    
    /**
     * Convenience function for setting font from font ext.
     */
    public void setFont(FontExt font)
    {
        // font must not be null; all three font properties are taken from it.
        this.fontName = font.getName();
        this.fontStyle = font.getStyle();
        this.fontSize = font.getSize();
    }
    
    /**
     * Set the font name.
     */
    public void setFontName(String fontName)
    {
        this.fontName = fontName;
    }
    
    /**
     * Get the fontName.
     */
    public String getFontName()
    {
        return fontName;
    }
    
    /**
     * Set the font style.
     */
    public void setFontStyle(int fontStyle)
    {
        this.fontStyle = fontStyle;
    }
    
    /**
     * Get the font style.
     */
    public int getFontStyle()
    {
        return fontStyle;
    }
    
    /**
     * Set the font size.
     */
    public void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;
    }
    
    /**
     * Get the font size.
     */
    public int getFontSize()
    {
        return fontSize;
    }
    
    /**
     * Set the border color.
     */
    public void setBorderColor(Color borderColor)
    {
        this.borderColor = borderColor;
    }
    
    /**
     * Get the border color.
     */
    public Color getBorderColor()
    {
        return borderColor;
    }

    /**
     * Set the fill color.
     */
    public void setFillColor(Color fillColor)
    {
        this.fillColor = fillColor;
    }
    
    /**
     * Get the fill color.
     */
    public Color getFillColor()
    {
        return fillColor;
    }
    
    /**
     * Set the border style.
     */
    public void setBorderStyle(int borderStyle)
    {
        this.borderStyle = borderStyle;
    }
    
    /**
     * Get the border style.
     */
    public int getBorderStyle()
    {
        return borderStyle;
    }
    
    /**
     * Set the format.
     */
    public void setFormat(String format)
    {
        this.format = format;
    }
    
    /**
     * Get the format.
     */
    public String getFormat()
    {
        return format;
    }

    /**
     * Set the sLocale.
     */
    public void setLocaleAsString(String sLocale)
    {
        this.sLocale = sLocale;
    }
    
    /**
     * Get the sLocale.
     */
    public String getLocaleAsString()
    {
        return sLocale;
    }
    
    /**
     * Set the absolute x position.
     */
    public void setAbsx(double absx)
    {
        this.absx = absx;
    }
    
    /**
     * Get the absolute x position.
     */
    public double getAbsx()
    {
        return absx;
    }
    
    /**
     * Set the absolute y position.
     */
    public void setAbsy(double absy)
    {
        this.absy = absy;
    }
    
    /**
     * Get the absolute y position.
     */
    public double getAbsy()
    {
        return absy;
    }
    
    /**
     * Convenience function to return bounds from x, y, width, height.
     */
    public Bounds getBounds() 
    {
        // A new Bounds is built on each call, so changing it does not move the field; setBounds
        // copies the values in.
        return new Bounds(x,y,width,height);
    }

    /**
     * Convenience function to set bounds from bound.
     */
    public void setBounds(Bounds b) 
    {
        x = b.x;
        y = b.y;
        width = b.width;
        height = b.height;
    }

    /**
     * Get the name of the type. 
     */
    public String typeName()
    {
        // The reverse of setType(String) for the four known codes.
        switch (type) {
            case LABEL: return "LABEL";
            case FIELD: return "FIELD";
            case FORMULA: return "FORMULA";
            case SUMMARY: return "SUMMARY";
            default: return "UNKNOWN";
        }
    }
    
    /**
     * Set the type of the field based on the type name.
     */
    public void setType(String s)
    {
        // A null name leaves the type unchanged. Matching ignores case, and any unknown name
        // becomes LABEL.
        if (s == null)
            return;
            
        s = s.toUpperCase();
        if ( s.equals("LABEL"))
            type = LABEL;
        else if ( s.equals("FORMULA"))
            type = FORMULA;
        else if ( s.equals("FIELD"))
            type = FIELD;
        else if ( s.equals("SUMMARY"))
            type = SUMMARY;
        else
            type = LABEL;
    }
    
    /**
     * Returns a short description of the field for debugging.
     */
    public String toString()
    {
        StringBuffer retval;
        retval = new StringBuffer("");
        // A null argument prints as "null" and visibility prints as 1 or 0. A header label appends
        // its own toString inside "(H=...)".
        retval.append(argument);
        retval.append(' ');
        retval.append(visible ? 1 : 0);
        retval.append(' ');
        retval.append(x);
        retval.append(',');
        retval.append(y);
        retval.append(',');
        retval.append(width);
        retval.append(',');
        retval.append(height);
        if (headerLabel != null) {
            retval.append(new StringBuffer("(H=").append(headerLabel).append(')').toString());    
        }
        return retval.toString();    
    }
    
    /**
     * Each new field gets a fresh id, but copyFrom overwrites it with the source's id.
     */
    Object designId = StaticFuncs.GetUniqueId(); // unique design id
    Object runtimeId = null;
    
    int type = LABEL;
    String argument = null;
    String formula;
    String resetId;
    /**
     * Set only by createControl, for SUMMARY arguments containing a dot.
     */
    transient Object formulaId = null;
    boolean visible = true;
    int alignment;
    int underline = ACJConstants.U_NONE;
    boolean wordwrap = false;
    boolean strikeout = false;
    double x;
    double y;
    double width = 0.5;
    double height = 0.1;
    Color fgColor = java.awt.Color.black;  // foreground color for text
    /**
     * Font defaults are read from StaticFuncs.fnt when each field is constructed.
     */
    String fontName = StaticFuncs.fnt.getName();
    int fontStyle = StaticFuncs.fnt.getStyle();
    int fontSize = StaticFuncs.fnt.getSize();
    Color borderColor = java.awt.Color.black;
    Color fillColor = null;
    int borderStyle = ACJConstants.L_NONE;
    String format = null;
    String sLocale = "Report";
    double absx = 0.0;
    double absy = 0.0;
    /**
     * Used only by toString here and not copied by copyFrom.
     */
    public XTabField headerLabel = null;
    int spanCols = 1;
    int spanRows = 1;
    int groupIndex = -1;
    int groupOrder = -1;
}
