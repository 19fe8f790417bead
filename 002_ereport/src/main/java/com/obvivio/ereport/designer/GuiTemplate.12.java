package com.obvivio.ereport.designer;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import javax.swing.JPanel;

public class GuiTemplate extends JPanel implements ActionListener, ItemListener, PropertyChangeListener, FocusListener
{
	private static final transient ResourceManager RM = ACJDesigner.RM;
	FreeForm ff = null;
	HierarchyPanel hp = null;
	boolean bSaveSORSCols = false, bRefreshSO = false;
	ACJEngine erw = null;
	ACJDesigner erwG = null;
	boolean isNewEmpty = true;
	boolean bSaveDS = true;
	boolean makeImagePathRelative = true;
	int arrangeHorGap = 15;
	int templateMode = 1;
	public Properties defaultProperties = null;
	/**
	 * Static, so one value is shared by all instances.
	 */
	static int unitsPerInch;
	
  /**
   * Writes the browser, viewer, mail and debug settings to the output settings file. These are
   * separate from the designer defaults.
   */
  public void saveOutputProperties()
  {
    Properties outputDefaults = new Properties();
		outputDefaults.put("BROWSER_PATH", Globals.getDefaultBrowser());
    outputDefaults.put("PDF_VIEWER_PATH", Globals.getPDFViewerPath());
    outputDefaults.put("MAIL_APPLICATION_PATH", Globals.getMailApplicationPath());
    outputDefaults.put("MAIL_SMTPSERVER", ff.mailServer);
    outputDefaults.put("Debugging.General", String.valueOf(getGeneralDebug()));
    outputDefaults.put("Debugging.AppDataSource", String.valueOf(getADSDebug()));
    outputDefaults.put("Debugging.JDBCDataSource", String.valueOf(getJDBCDSDebug()));
    outputDefaults.put("Debugging.Engine", String.valueOf(getEngineDebug()));
    outputDefaults.put("Debugging.GUI", String.valueOf(getGUIDebug()));
		FileOutputStream fos = null;
    Globals.debugMessage(RM.getString(1017));
		try
		{
			fos = new FileOutputStream(Globals.getPathForOutputSettings());
			outputDefaults.store(fos, "Output SETTINGS");
			fos.close();
		}
		catch(Exception exc)
		{
      Globals.debugMessageLN(RM.getString(992));
			Globals.handleException(StaticFuncs.getFrameHandle(this), exc);
			return;
		}
    Globals.debugMessageLN(RM.getString(991));
  }
	
	/**
	 * Collects the designer options and control defaults from defaultProperties and the open
	 * designer parts into text properties. It then writes them to the designer settings file.
	 */
	public void saveDesignerDefaults()
	{
		// Properties is a Hashtable, so put throws NullPointerException on a null value. Every
		// default read below must be present, and so must every Globals path and the mail server.
		// That throw is outside the try and escapes the method.
		Properties defPropToBeSaved = new Properties();
    defPropToBeSaved.put("Designer.Query.Autogenerate.WHERE", String.valueOf(erwG.bAutoWhere));
    defPropToBeSaved.put("Designer.Query.Autogenerate.ORDERBY", String.valueOf(erwG.bAutoOrder));
    defPropToBeSaved.put("Designer.Query.PrependSchema.FROM", String.valueOf(erwG.bPrependSchema));
    defPropToBeSaved.put("Designer.Query.LowercaseQuotes.Surround", String.valueOf(erwG.bLowercaseQuotes));
		defPropToBeSaved.put("Designer.Template.SaveDataSource", String.valueOf(bSaveDS));
    defPropToBeSaved.put("Designer.Template.PrintReportFooterOnNewPage", String.valueOf(hp.getPrintReportFooterOnNewPage()));
    defPropToBeSaved.put("Designer.Template.AddLabelsToFields", String.valueOf(ff.isLabelAdded));
    defPropToBeSaved.put("Designer.Template.SnapToGrid", String.valueOf(ff.isSnapped));
    defPropToBeSaved.put("Designer.Template.ShowGrid", String.valueOf(ff.bGridDots));
    defPropToBeSaved.put("Designer.Template.NewEmpty", String.valueOf(isNewEmpty));
		defPropToBeSaved.put("Designer.LookAndFeel", (String)defaultProperties.get("Designer.LookAndFeel"));
    defPropToBeSaved.put("Designer.Template.MultipleSelection.ArrangeHorzSpacing", String.valueOf(arrangeHorGap));
    defPropToBeSaved.put("Designer.Template.DivisionsPerInch", String.valueOf(unitsPerInch));
    defPropToBeSaved.put("Designer.Template.ImageRelativePath", String.valueOf(makeImagePathRelative));
		// Without a preview, the TOC keys are left out of the saved file.
		if(erwG.prv != null)
		{
      defPropToBeSaved.put("Designer.Template.ViewTOC", String.valueOf(erwG.prv.hasTOC()));
		}
		
    defPropToBeSaved.put("Designer.Template.UNITS", (String)defaultProperties.get("Designer.Template.UNITS"));
    if(erwG.prv != null)
    {
      Color bg = erwG.prv.getBackgroundTOC();
      defPropToBeSaved.put("Designer.Template.BackgroundTOC", 
														String.valueOf(new StringBuffer(String.valueOf(bg.getRed())).append(",").append(bg.getGreen()).append(",").append(bg.getBlue())));
    }
    // Mode 1 picks resource 355. Every other mode picks 356.
    if(templateMode == 1)
      defPropToBeSaved.put("Designer.Template.Designer.Template.Encoding", RM.getString(355));
    else
      defPropToBeSaved.put("Designer.Template.Designer.Template.Encoding", RM.getString(356));
    defPropToBeSaved.put("Designer.Template.Attrs.LABEL", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.LABEL")));
    defPropToBeSaved.put("Designer.Template.Attrs.FIELD", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.FIELD")));
    defPropToBeSaved.put("Designer.Template.Attrs.FORMULA", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.FORMULA")));
    defPropToBeSaved.put("Designer.Template.Attrs.RECORD_COUNT", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.RECORD_COUNT")));
    defPropToBeSaved.put("Designer.Template.Attrs.STOREDPROC", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.STOREDPROC")));
    defPropToBeSaved.put("Designer.Template.Attrs.IMAGE", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.IMAGE")));
    defPropToBeSaved.put("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD")));
    defPropToBeSaved.put("Designer.Template.Attrs.PAGE_COUNT", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.PAGE_COUNT")));
		defPropToBeSaved.put("Designer.Template.Attrs.FORMATTED_TEXT", cntrlToString((GuiControl)defaultProperties.get("Designer.Template.Attrs.FORMATTED_TEXT")));
    defPropToBeSaved.put("Template_Directory", defaultProperties.get("Template_Directory"));
    defPropToBeSaved.put("Output_Directory", defaultProperties.get("Output_Directory"));
    
    GuiControl gl = (GuiControl)defaultProperties.get("Designer.Template.Attrs.LINE");
    Color clr = gl.getBorderColor();
    String s=null;
    if (clr == null)
      s = "NULL";
    else
      s = String.valueOf(new StringBuffer(String.valueOf(clr.getRed())).append(",").append(clr.getGreen()).append(",").append(clr.getBlue()));
    // This writes an entry with the color before the style, then width and height in inches. A
    // color takes three comma tokens, or one when "NULL".
    s = s.concat(",".concat(String.valueOf(erw.getTmplMgr().getBorderStyleString(gl.getBorderStyle()))));
    // Sizes are stored in inches, so the saved defaults do not depend on screen resolution. The
    // reader multiplies them by the PPI again.
    Bounds bl = Globals.pixelsToInches(gl.getBounds(), getPPI());
    s = s.concat(String.valueOf(new StringBuffer( ", ").append(String.valueOf(bl.width)).append(", ").append(String.valueOf(bl.height))));
    defPropToBeSaved.put("Designer.Template.Attrs.LINE", s);

    gl = (GuiControl)defaultProperties.get("Designer.Template.Attrs.RECTANGLE");
    clr = gl.getBorderColor();
    if (clr == null)
      s = "NULL";
    else
      s = String.valueOf(new StringBuffer(String.valueOf(clr.getRed())).append(",").append(clr.getGreen()).append(",").append(clr.getBlue()));
    // This writes an entry with the border color, border style, background color, then width and
    // height.
    s = s.concat(String.valueOf(new StringBuffer(",").append(erw.getTmplMgr().getBorderStyleString(gl.getBorderStyle())).append(",")));
    clr = gl.getBackground();
    String st=null;
    if (clr == null) 
      st = "NULL";
    else
      st = String.valueOf(new StringBuffer(String.valueOf(clr.getRed())).append(",").append(clr.getGreen()).append(",").append(clr.getBlue()));
    s = s.concat(st);
    Bounds bt = Globals.pixelsToInches(gl.getBounds(),getPPI());
    s = s.concat(String.valueOf(new StringBuffer(", ").append(String.valueOf(bt.width)).append(", ").append(String.valueOf(bt.height))));
    defPropToBeSaved.put("Designer.Template.Attrs.RECTANGLE", s);
    defPropToBeSaved.put("Designer.Template.Author", defaultProperties.get("Designer.Template.Author"));
    defPropToBeSaved.put("Designer.Template.Title", defaultProperties.get("Designer.Template.Title"));
    defPropToBeSaved.put("Designer.Template.Comments", defaultProperties.get("Designer.Template.Comments"));
    
    s = erw.getTmplMgr().getBorderStyleString((Integer)defaultProperties.get("Designer.Template.Page.BorderStyle"));
    defPropToBeSaved.put("Designer.Template.Page.BorderStyle", s);
    clr = (Color)defaultProperties.get("Designer.Template.Page.BorderColor");
    if (clr == null)
      s = "NULL";
    else
      s = String.valueOf(new StringBuffer(String.valueOf(clr.getRed())).append(",").append(clr.getGreen()).append(",").append(clr.getBlue()));
    defPropToBeSaved.put("Designer.Template.Page.BorderColor", s);
    // A missing width comes out as the text "null", because String.valueOf is given a null Object
    // here.
    s = String.valueOf((Double)defaultProperties.get("Designer.Template.Page.Width")).concat("");
    defPropToBeSaved.put("Designer.Template.Page.Width", s);
    s = String.valueOf((Double)defaultProperties.get("Designer.Template.Page.Height")).concat("");
    defPropToBeSaved.put("Designer.Template.Page.Height", s);
    Bounds b = (Bounds)defaultProperties.get("Designer.Template.Page.Margins");
    // Margins are written as x,y,width,height.
    s = String.valueOf(new StringBuffer(String.valueOf(b.x)).append(",").append(b.y).append(",").append(b.width).append(",").append(b.height));
    defPropToBeSaved.put("Designer.Template.Page.Margins", s);
    s = ((Boolean)defaultProperties.get("Designer.Template.Page.LandscapeMode")).toString();
    defPropToBeSaved.put("Designer.Template.Page.LandscapeMode", s);
    defPropToBeSaved.put("Designer.Template.BGImageStyle", defaultProperties.get("Designer.Template.BGImageStyle"));
    defPropToBeSaved.put("Designer.Template.BGImageURL", defaultProperties.get("Designer.Template.BGImageURL"));
    b = (Bounds)defaultProperties.get("Designer.Template.BGImageLocation");
    s = String.valueOf(new StringBuffer(String.valueOf(b.x)).append(",").append(b.y).append(",").append(b.width).append(",").append(b.height));
    defPropToBeSaved.put("Designer.Template.BGImageLocation", s);
		defPropToBeSaved.put("Designer.Template.Attrs.STOREDPROC.SaveSORSCols", String.valueOf(bSaveSORSCols));
		defPropToBeSaved.put("Designer.Template.Attrs.STOREDPROC.RefreshSO", String.valueOf(bRefreshSO));
    FileOutputStream fos = null;
    Globals.debugMessage(RM.getString(1016));
    try
    {
			String t = "Control : Font f, Color fg, Color bg,int alignment, int underline,\n boolean strikethru,boolean wrap, int borderStyle, Color borderColor";
      fos = new FileOutputStream(Globals.getPathForDesignerSettings());
      // Both the debug line before the write and the result message after it go through Globals.
      // On failure, 992 is shown, the exception goes to handleException, and 991 is skipped.
      defPropToBeSaved.store(fos, "DESIGNER SETTINGS");
      fos.close();
    }
    catch(Exception exc)
    {
      Globals.debugMessageLN(RM.getString(992));
      Globals.handleException(StaticFuncs.getFrameHandle(this), exc);
      return;
    }
    Globals.debugMessageLN(RM.getString(991));
	}
	
  /**
   * Builds a GuiControl from one comma-separated defaults entry. Names are resolved by reflection
   * against static fields, so getInt(this) ignores the instance.
   */
  private GuiControl getDefaultCntrlValue(String cntrlName,String token)
  {
    GuiControl guiLabel = new GuiControl(cntrlName);
    StringTokenizer stz = new StringTokenizer(token,",");
    // Entries for the control named by resource 309 carry only border and size fields. All others
    // start with font fields.
    if(cntrlName.equals(RM.getString(309)))
    {
      String str = null;
      Color clr = null;
      try
      {
        // Tokens are read in this order: border style (an ACJConstants field name), border color,
        // then width and height in inches. Any failure, including a bad style name, lands in
        // setDefaultSize and keeps whatever was already set.
        int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(stz.nextToken().trim()).getInt(this);
        guiLabel.setBorderStyle(bStyle); 
        str = stz.nextToken().trim();
        clr = null;
        if(!str.equalsIgnoreCase("NULL")) {
          try {
            clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
          }
          catch (Exception exc) {
            // When the text is not a java.awt.Color field name, it is taken as the red part of
            // "r,g,b", and the next two tokens are used up as green and blue, which moves every
            // later token along. Integer.decode also reads "0x" hex and leading-zero octal, so
            // "010" means 8.
            clr = new Color(Integer.decode(str).intValue(), Integer.decode(stz.nextToken().trim()).intValue(), Integer.decode(stz.nextToken().trim()).intValue());
          }
        }
        guiLabel.setBorderColor(clr);
        double d;
        d = Double.valueOf(stz.nextToken().trim()).doubleValue();
        // Inches are scaled by the current PPI and truncated. At 72 PPI, 1.5 becomes 108 pixels.
        guiLabel.setWidth((int)(d*getPPI()));	
        d = Double.valueOf(stz.nextToken().trim()).doubleValue();
        guiLabel.setHeight((int)(d*getPPI()));	
      }
      catch(Exception ex)
      {
      	guiLabel.setDefaultSize();
      }
    }
    else
    {
      try
      {
        String s1 = stz.nextToken().trim();
        String s2 = stz.nextToken().trim();
        int fStyle = 0;
        // Two Font style names joined by '|' are added together. BOLD|ITALIC gives 1 + 2 = 3.
        if(s2.indexOf('|') == -1)
        {
          fStyle = Class.forName("java.awt.Font").getField(s2).getInt(this);
        }
        else
        {
          String t1 = new String(s2.getBytes(),0,s2.indexOf('|'));
          t1 = t1.trim();
          String t2 = s2.substring(s2.indexOf('|')+1);
          t2 = t2.trim();
          fStyle = Class.forName("java.awt.Font").getField(t1).getInt(this);
          fStyle += Class.forName("java.awt.Font").getField(t2).getInt(this);
        }
        Font f = Globals.createFont(this ,s1,fStyle,Integer.parseInt(stz.nextToken().trim()));
        guiLabel.setFont(f);
        String str = stz.nextToken().trim();
        Color clr = null;
        if(!str.equalsIgnoreCase("NULL")) {
          try {
            clr= (Color)Class.forName("java.awt.Color").getField(str).get(this);
          }
          catch (Exception exc) {
            clr = new Color(Integer.decode(str).intValue(), Integer.decode(stz.nextToken().trim()).intValue(), Integer.decode(stz.nextToken().trim()).intValue());
          }
        }
        guiLabel.setForeground(clr);
        str = stz.nextToken().trim();
        clr = null;
        if(!str.equalsIgnoreCase("NULL")) {
          try {
            clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
          }
          catch (Exception exc) {
            clr = new Color(Integer.decode(str).intValue(), Integer.decode(stz.nextToken().trim()).intValue(), Integer.decode(stz.nextToken().trim()).intValue());
          }
        }
        guiLabel.setBackground(clr);
        
        String sAlign = stz.nextToken().trim();
        int align = 0;
        // Alignment takes the same one-name or "a|b" form as the font style, with the names looked
        // up in FreeForm and added.
        if(sAlign.indexOf('|') == -1)
        {
          align = Class.forName("com.obvivio.ereport.designer.FreeForm").getField(sAlign).getInt(this);
        }
        else
        {
          String t1 = new String(sAlign.getBytes(),0,sAlign.indexOf('|'));
          t1 = t1.trim();
          align = Class.forName("com.obvivio.ereport.designer.FreeForm").getField(t1).getInt(this);
          String t2 = sAlign.substring(sAlign.indexOf('|')+1);
          t2 = t2.trim();
          align += Class.forName("com.obvivio.ereport.designer.FreeForm").getField(t2).getInt(this);
        }
        guiLabel.setAlignment(align);
        int temp = Class.forName("com.obvivio.ereport.designer.FreeForm").getField(stz.nextToken().trim()).getInt(this);
        guiLabel.setUnderline(temp);	
        // new Boolean gives true only for "true" in any case, so any other text turns the flag off
        // without an error.
        guiLabel.setStrikethru((new Boolean(stz.nextToken().trim())).booleanValue());	
        guiLabel.setWrap((new Boolean(stz.nextToken().trim())).booleanValue());	
        int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(stz.nextToken().trim()).getInt(this);
        guiLabel.setBorderStyle(bStyle); 
        str = stz.nextToken().trim();
        clr = null;
        if(!str.equalsIgnoreCase("NULL")) {
          try {
            clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
          }
          catch (Exception exc) {
            clr = new Color(Integer.decode(str).intValue(), Integer.decode(stz.nextToken().trim()).intValue(), Integer.decode(stz.nextToken().trim()).intValue());
          }
        }
        guiLabel.setBorderColor(clr);
        // This inner try keeps a token without sizes valid: the font, colors and flags parsed
        // above are kept, and only the size goes to its default.
        try
        {
          double d;
          d = Double.valueOf(stz.nextToken().trim()).doubleValue();
          guiLabel.setWidth((int)(d*getPPI()));	
          d = Double.valueOf(stz.nextToken().trim()).doubleValue();
          guiLabel.setHeight((int)(d*getPPI()));	
        }
        catch(Exception ex)
        {
        	guiLabel.setDefaultSize();
        }
      }
      catch(Exception exc)
      {
     		// A bad token leaves the control only partly filled. It is still returned, so later
     		// fields keep their constructor values.
     		exc.printStackTrace();
     		return guiLabel;
     	}
    }
		return guiLabel;
	}
}
