package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PageType;
import com.obvivio.ereport.common.PageTypes;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;
import javax.swing.JPanel;

/**
 * This panel holds the designer's template-wide defaults. loadDesignerDefaults pushes them into
 * erwG, hp, FreeForm's shared fonts and defaultProperties.
 */
public class GuiTemplate extends JPanel implements ActionListener, ItemListener, PropertyChangeListener, FocusListener
{
    /** Shared ResourceManager used to look up the designer's strings.
     */
    private static final transient ResourceManager RM = ACJDesigner.RM;
	/**
	 * hp and erwG are dereferenced without checks in loadDesignerDefaults, so both must be set
	 * before it runs.
	 */
	HierarchyPanel hp = null;
	boolean bSaveSORSCols=false;
	boolean bRefreshSO=false;
	ACJDesigner erwG=null;

	boolean bSaveDS = true;
	boolean bLandscape = false;
	int pageBorderStyle = 0;
	int templateMode = 1;
	Color pageBorderColor = java.awt.Color.black;
	Bounds pageMargins = new Bounds(0.5,0.5,0.5,0.5);
	/**
	 * The field initializers use getWidth(72)/getHeight(72), but loadDesignerDefaults overwrites
	 * them with getWidth(1)/getHeight(1). Code that reads these before loading sees the other
	 * scale.
	 */
	double pageWidth = PageTypes.getCurrentPageType().getWidth(72);
	double pageHeight = PageTypes.getCurrentPageType().getHeight(72);

	String bgImageURL = "";
	Bounds bgImageLocation = new Bounds(0,0,0,0);
	String bgImageStyle = "";

    public Properties defaultProperties = null;

    /**
     * These are static, so every instance shares them, and each load overwrites them.
     */
    static int granularity;
    static int unitsPerInch;

    /** Loads the designer's default settings from ACJDesigner.properties or
    *	from the settings file given by Globals.getPathForDesignerSettings().
    */
    public void loadDesignerDefaults()
    {
        // Each call discards earlier defaults. Values are stored as String, Boolean, Integer,
        // Double, Color, Bounds or GuiControl depending on the key, so readers must cast per key.
        defaultProperties = new Properties();
        String sFileORUrl = Globals.getPathForDesignerSettings();
        Properties designerDefaults = new Properties();

        String key=null;
        String keyWhere=null;
        String keyOrderBy=null;

        Globals.debugMessage(RM.getString(995));
        InputStream is = null;
        try
        {
            // With no configured path, the bundled classpath resource is used.
            if(sFileORUrl == null)
            {
                sFileORUrl = "/ACJDesigner.properties";
            }
            // Lookup order is: a resource relative to Globals, then the system class loader, then
            // a URL, then a plain file. The first stream found wins.
            Class cls = Globals.class;
            is = cls.getResourceAsStream(sFileORUrl);
            // ClassLoader resource names take no leading slash, so one is stripped for the system
            // lookup. The URL and file fallbacks below then see the stripped name too, so
            // "/x.properties" opens "x.properties" relative to the working directory.
            if(sFileORUrl.startsWith("/"))
            {
                sFileORUrl = sFileORUrl.substring(1);
            }
            if(is == null)
            {
                is = ClassLoader.getSystemResourceAsStream(sFileORUrl);
            }
            if(is == null)
            {
                if(StaticFuncs.isURL(sFileORUrl))
                {
                    // create URL connection and connect.
                    URL url = new URL(sFileORUrl);
                    URLConnection urlConnection = url.openConnection();
                    is = urlConnection.getInputStream();
                }
                else
                {
                    is = new FileInputStream(sFileORUrl);
                }
            }
            // Any failure to open or read lands in the catch, leaving designerDefaults empty or
            // partly loaded. Every key that is still missing then takes its default branch below.
            designerDefaults.load(is);
        }
        catch(Exception exc)
        {
            // The message is filled with the path as it stands at failure, which may already have
            // its leading slash stripped.
            MessageFormat mf = new MessageFormat(RM.getString(648));
            Globals.debugMessageLN(mf.format(new Object[]{sFileORUrl}));
        }

        // setAutoQuery runs only when both WHERE and ORDERBY are present. With WHERE alone, erwG
        // keeps its current flags, and only WHERE is recorded.
        if((keyWhere = designerDefaults.getProperty("Designer.Query.Autogenerate.WHERE"))!= null)
        {
            if((keyOrderBy =  designerDefaults.getProperty("Designer.Query.Autogenerate.ORDERBY"))!= null)
            {
                // new Boolean(s) is true only for "true" in any case. "yes", "1", or a stray space
                // all give false.
                erwG.setAutoQuery(new Boolean(keyWhere), new Boolean(keyOrderBy));
                setDefaultProperty("Designer.Query.Autogenerate.ORDERBY", keyOrderBy);
            }
            setDefaultProperty("Designer.Query.Autogenerate.WHERE", keyWhere);
        }
        else
        {
            erwG.setAutoQuery(false, true);
            setDefaultProperty("Designer.Query.Autogenerate.ORDERBY", "true");
            setDefaultProperty("Designer.Query.Autogenerate.WHERE", "false");
        }

        if((key = designerDefaults.getProperty("Designer.Query.PrependSchema.FROM")) != null)
        {
            erwG.setDefaultPrependSchema(new Boolean(key));
            setDefaultProperty("Designer.Query.PrependSchema.FROM", key);
        }
        else
        {
            erwG.setDefaultPrependSchema(false);
            setDefaultProperty("Designer.Query.PrependSchema.FROM", "false");
        }
        if((key = designerDefaults.getProperty("Designer.Query.LowercaseQuotes.Surround")) != null)
        {
            erwG.setDefaultLowercaseQuotes(new Boolean(key));
            setDefaultProperty("Designer.Query.LowercaseQuotes.Surround", key);
        }
        else
        {
            erwG.setDefaultLowercaseQuotes(false);
            setDefaultProperty("Designer.Query.LowercaseQuotes.Surround", "false");
        }

        if((key = designerDefaults.getProperty("Designer.Template.SaveDataSource")) != null)
        {
            bSaveDS = new Boolean(key).booleanValue();
            setDefaultProperty("Designer.Template.SaveDataSource", key);
        }
        else
        {
            bSaveDS = false;
            setDefaultProperty("Designer.Template.SaveDataSource","false");
        }

        if((key = designerDefaults.getProperty("Designer.Template.PrintReportFooterOnNewPage")) != null)
        {
            boolean bFlag = new Boolean(key).booleanValue();
            hp.setPrintReportFooterOnNewPage(bFlag);
            setDefaultProperty("Designer.Template.PrintReportFooterOnNewPage",key);
        }
        else
        {
            hp.setPrintReportFooterOnNewPage(true);
            setDefaultProperty("Designer.Template.PrintReportFooterOnNewPage","true");
        }

        if((key = designerDefaults.getProperty("Designer.Template.AddLabelsToFields")) != null)
        {
            erwG.setDefaultAttachLabel(new Boolean(key));
            setDefaultProperty("Designer.Template.AddLabelsToFields",key);
        }
        else
        {
            erwG.setDefaultAttachLabel(false);
            setDefaultProperty("Designer.Template.AddLabelsToFields","false");
        }

        //grid snapping and showing are only honored when the screen resolution is not prime.
        int dpi = Globals.getDefaultToolkit().getScreenResolution();
        // When isPrime(dpi) holds, the recorded default becomes "false" as well, not the file's
        // value.
        if( ((key = designerDefaults.getProperty("Designer.Template.SnapToGrid")) != null)  && (!isPrime(dpi)) )
        {
            erwG.setDefaultGridSnap(new Boolean(key));
            setDefaultProperty("Designer.Template.SnapToGrid",key);
        }
        else
        {
            erwG.setDefaultGridSnap(false);
            setDefaultProperty("Designer.Template.SnapToGrid","false");
        }

        if( ((key = designerDefaults.getProperty("Designer.Template.ShowGrid")) != null) && (!isPrime(dpi)) )
        {
            erwG.setDefaultShowGrid(new Boolean(key));
            setDefaultProperty("Designer.Template.ShowGrid",key);
        }
        else
        {
            erwG.setDefaultShowGrid(false);
            setDefaultProperty("Designer.Template.ShowGrid","false");
        }

        if((key = designerDefaults.getProperty("Designer.Template.NewEmpty")) != null)
        {
            erwG.setDefaultNewTemplate(new Boolean(key));
            setDefaultProperty("Designer.Template.NewEmpty",key);
        }
        else
        {
            erwG.setDefaultNewTemplate(false);
            setDefaultProperty("Designer.Template.NewEmpty","false");
        }

        // A look and feel already set on erwG overrides the file, and in that case
        // Designer.LookAndFeel is not recorded in defaultProperties.
        if(erwG.sLookAndFeel != null)
        {
            setLookAndFeel(erwG.sLookAndFeel);
        }
        else if((key = designerDefaults.getProperty("Designer.LookAndFeel")) != null)
        {
            setLookAndFeel(key);
            setDefaultProperty("Designer.LookAndFeel",key);
        }
        else
        {
            setLookAndFeel("METAL");       // Default color scheme is METAL
            setDefaultProperty("Designer.LookAndFeel","METAL");
        }

        // A non-numeric spacing is swallowed, leaving erwG's gap unchanged and the key unrecorded.
        if((key = designerDefaults.getProperty("Designer.Template.MultipleSelection.ArrangeHorzSpacing")) != null)
        {
            try
            {
                erwG.setDefaultHorzGap(Integer.parseInt(key));
                setDefaultProperty("Designer.Template.MultipleSelection.ArrangeHorzSpacing",key);
            }catch(Exception exc){}
        }
        else
        {
            try
            {
                erwG.setDefaultHorzGap(10);
                setDefaultProperty("Designer.Template.MultipleSelection.ArrangeHorzSpacing","10");
            }catch(Exception exc){}
        }
        // unitsPerInch and granularity are static, so every GuiTemplate shares the last loaded
        // value. A non-numeric entry leaves both at their previous values, which start at 0.
        if((key = designerDefaults.getProperty("Designer.Template.DivisionsPerInch")) != null)
        {
            try
            {
                unitsPerInch = (int)(Integer.parseInt(key));
                setDefaultProperty("Designer.Template.DivisionsPerInch",key);
                // granularity is derived after unitsPerInch is stored, so it always matches the
                // value just parsed.
                granularity = getGranularity((int)unitsPerInch);
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
        }
        else
        {
            try
            {
                // This default of 19 is also recorded as text, so readers of defaultProperties see
                // "19".
                unitsPerInch = 19;
                setDefaultProperty("Designer.Template.DivisionsPerInch","19");
                granularity = getGranularity((int)unitsPerInch);
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
        }

        if((key = designerDefaults.getProperty("Designer.Template.UNITS")) != null)
        {
            setDefaultProperty("Designer.Template.UNITS",key);
        }
        else
        {
            setDefaultProperty("Designer.Template.UNITS",StaticFuncs.getUnitsOfMeasurementForDefaultLocale());
        }

        // The key really carries the prefix twice. A settings file must use this exact spelling or
        // the default encoding is applied.
        if((key = designerDefaults.getProperty("Designer.Template.Designer.Template.Encoding")) != null)
        {
            try
            {
                // The value must name a public static int field of ACJConstants. The instance
                // argument is ignored for a static field. An unknown name leaves templateMode and
                // erwG unchanged, and nothing is recorded.
                int mode = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(key).getInt(this);
                templateMode = mode;
                erwG.setDefaultTemplateEncoding(templateMode);
                setDefaultProperty("Designer.Template.Designer.Template.Encoding",key);
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
        }
        else
        {
             try
             {
                // The default mode is 1. The recorded value is the resource string, not an
                // ACJConstants name.
                int mode = 1;
                templateMode = mode;
                erwG.setDefaultTemplateEncoding(templateMode);
                setDefaultProperty("Designer.Template.Designer.Template.Encoding",RM.getString(337));
             }
             catch(Exception exc)
             {
                exc.printStackTrace();
             }
        }

        if((key = designerDefaults.getProperty("Designer.Template.ImageRelativePath")) != null)
        {
            erwG.setDefaultImageRelativePath(new Boolean(key));

            setDefaultProperty("Designer.Template.ImageRelativePath",key);
        }
        else
        {
            erwG.setDefaultImageRelativePath(false);
            setDefaultProperty("Designer.Template.ImageRelativePath","false");
        }

        // The TOC setting is applied only when erwG.prv exists. Otherwise it is just recorded.
        if((key = designerDefaults.getProperty("Designer.Template.ViewTOC")) != null)
        {
            setDefaultProperty("Designer.Template.ViewTOC",key);
            if(erwG.prv != null)
            {
                if((new Boolean(key)).booleanValue())
                    erwG.prv.showTOC();
                else
                    erwG.prv.hideTOC();
            }
        }

        else
        {
            setDefaultProperty("Designer.Template.ViewTOC","false");
        }

        // The value is either a java.awt.Color field name such as "white" or "r,g,b", where
        // Integer.decode also accepts "0xFF" or "#FF". NULL records and applies nothing.
        if((key = designerDefaults.getProperty("Designer.Template.BackgroundTOC")) != null)
        {
            Color clr = null;
            if(!key.equalsIgnoreCase("NULL"))
            {
				setDefaultProperty("Designer.Template.BackgroundTOC",key);
                try
                {
                    clr = (Color)Class.forName("java.awt.Color").getField(key.trim()).get(this);
                }
                catch(Exception exc)
                {
                    StringTokenizer stz = new StringTokenizer(key, ",");
                    // Only the reflection lookup is guarded. A malformed "r,g,b" value escapes
                    // loadDesignerDefaults and skips every later setting and the stream close.
                    // Such values are a missing token, a non-number, or a component outside
                    // 0..255, which the Color constructor rejects.
                    clr = new Color( Integer.decode(stz.nextToken().trim()).intValue(),
                                     Integer.decode(stz.nextToken().trim()).intValue(),
                                     Integer.decode(stz.nextToken().trim()).intValue());
                }
                if(erwG.prv != null)
                    erwG.prv.setBackgroundTOC(clr);
		    }
        }
        else
        {
            // The default is recorded as the text "255,255,255", not as a Color.
            key = "255,255,255";
            setDefaultProperty("Designer.Template.BackgroundTOC",key);
            StringTokenizer stz = new StringTokenizer(key, ",");
            new Color( Integer.decode(stz.nextToken().trim()).intValue(),
                             Integer.decode(stz.nextToken().trim()).intValue(),
                             Integer.decode(stz.nextToken().trim()).intValue());
        }

        if((key = designerDefaults.getProperty("Designer.Template.Attrs.LABEL")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(310), key);
            // FreeForm.fLabel and fField are shared statics that each of these blocks assigns.
            // Their final values come from the last block that touches them, so reordering the
            // blocks changes the fonts.
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.LABEL",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(310));
			gl.setType(1);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(0);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.LABEL",gl);
			FreeForm.fField = gl.getFont();
		}

        if((key = designerDefaults.getProperty("Designer.Template.Attrs.FIELD")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(306), key);
            FreeForm.fField = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.FIELD",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(306));
			gl.setType(2);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
            gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(0);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.FIELD",gl);
			FreeForm.fField = gl.getFont();
		}

        if((key = designerDefaults.getProperty("Designer.Template.Attrs.FORMULA")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(307), key);
            FreeForm.fField = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.FORMULA",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(307));
			gl.setType(4);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(0);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.FORMULA",gl);
			FreeForm.fField = gl.getFont();
		}

		if((key = designerDefaults.getProperty("Designer.Template.Attrs.RECORD_COUNT")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(1192), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.RECORD_COUNT",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(1192));
			gl.setType(15);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
			gl.setForeground(Color.black);
            gl.setBorderColor(Color.black);
			gl.setBorderStyle(0);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.RECORD_COUNT",gl);
			FreeForm.fField = gl.getFont();
		}

		if((key = designerDefaults.getProperty("Designer.Template.Attrs.STOREDPROC")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(319), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.STOREDPROC",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(319));
			gl.setType(14);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
            gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(0);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.STOREDPROC",gl);
			FreeForm.fField = gl.getFont();
		}

        if((key = designerDefaults.getProperty("Designer.Template.Attrs.IMAGE")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(309), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.IMAGE",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(309));
			gl.setType(5);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(0);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.IMAGE",gl);
			FreeForm.fField = gl.getFont();
		}

        if((key = designerDefaults.getProperty("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(318), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD",gl);
        }
        else
        {
            GuiControl gl = new GuiControl(RM.getString(318));
			gl.setType(11);
			gl.setFont(Globals.getDefaultFont());
			gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(0);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD",gl);
			FreeForm.fField = gl.getFont();
		}

		if((key = designerDefaults.getProperty("Designer.Template.Attrs.PAGE_COUNT")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(312), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.PAGE_COUNT",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(312));
			gl.setType(10);
            gl.setFont(Globals.getDefaultFont());
			gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(0);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.PAGE_COUNT",gl);
			FreeForm.fField = gl.getFont();
		}

		if((key = designerDefaults.getProperty("Designer.Template.Attrs.FORMATTED_TEXT")) != null)
        {
			GuiControl gl = getDefaultCntrlValue(RM.getString(317), key);
            FreeForm.fLabel = gl.getFont();
            setDefaultProperty("Designer.Template.Attrs.FORMATTED_TEXT",gl);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(317));
			gl.setType(9);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
            gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(0);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.FORMATTED_TEXT",gl);
			FreeForm.fField = gl.getFont();
		}

        // The format is color,borderStyleName[,width,height]. The color is either one
        // java.awt.Color field name, three r,g,b tokens, or NULL for no border color.
        if((key = designerDefaults.getProperty("Designer.Template.Attrs.LINE")) != null)
        {
			GuiControl guiLabel = new GuiControl(RM.getString(311));
            StringTokenizer stz = new StringTokenizer(key, ",");
            try
            {
                String str = stz.nextToken().trim();
                Color clr = null;
                if(!str.equalsIgnoreCase("NULL"))
                {
                    try
                    {
                        clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
                    }
                    catch(Exception exc)
                    {
                        clr = new Color(Integer.decode(str).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue());
                    }
                }
                guiLabel.setBorderColor(clr);
                int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(stz.nextToken().trim()).getInt(this);
                guiLabel.setBorderStyle(bStyle);

				//width and height
                if(stz.hasMoreTokens())
                {
			        // Width and height are multiplied by getPPI() and truncated. For example, 1.5
			        // with a getPPI() of 96 gives 144. A width without a height keeps the width
			        // and the default height handling is skipped.
			        double d = Double.valueOf(stz.nextToken().trim()).doubleValue();
			        guiLabel.setWidth((int)(d * getPPI()));
			        d = Double.valueOf(stz.nextToken().trim()).doubleValue();
			        guiLabel.setHeight((int)(d * getPPI()));
		        }
            }catch(Exception exc){}
			setDefaultProperty("Designer.Template.Attrs.LINE",guiLabel);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(311));
			gl.setType(3);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(3);
            setDefaultProperty("Designer.Template.Attrs.LINE",gl);
			FreeForm.fField = gl.getFont();
		}

        // The format is borderColor,borderStyleName,backgroundColor[,width,height]. Each color is
        // a Color field name, r,g,b, or NULL.
        if((key = designerDefaults.getProperty("Designer.Template.Attrs.RECTANGLE")) != null)
        {
			GuiControl guiLabel = new GuiControl(RM.getString(316));
            StringTokenizer stz = new StringTokenizer(key, ",");
            try
            {
                String str = stz.nextToken().trim();
                Color clr = null;
                if(!str.equalsIgnoreCase("NULL"))
                {
                    try
                    {
                        clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
                    }
                    catch(Exception exc)
                    {
                        clr = new Color(Integer.decode(str).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue());
                    }
                }
                guiLabel.setBorderColor(clr);

                int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(stz.nextToken().trim()).getInt(this);
                guiLabel.setBorderStyle(bStyle);
                str = stz.nextToken().trim();
                clr = null;
                if(!str.equalsIgnoreCase("NULL"))
                {
                    try
                    {
                        clr = (Color)Class.forName("java.awt.Color").getField(str).get(this);
                    }
                    catch(Exception exc)
                    {
                        clr = new Color(Integer.decode(str).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue(),
                                        Integer.decode(stz.nextToken().trim()).intValue());
                    }
                }
                guiLabel.setBackground(clr);

				// A missing or bad size falls back to setDefaultSize(), while the colors and style
				// already parsed are kept.
				try //width and height
                {
			        double d = Double.valueOf(stz.nextToken().trim()).doubleValue();
			        guiLabel.setWidth((int)(d * getPPI()));
			        d = Double.valueOf(stz.nextToken().trim()).doubleValue();
			        guiLabel.setHeight((int)(d * getPPI()));
                }
                catch(Exception ex)
                {
                    guiLabel.setDefaultSize();
                }


            }catch(Exception exc){exc.printStackTrace();}
			setDefaultProperty("Designer.Template.Attrs.RECTANGLE",guiLabel);
        }
        else
        {
			GuiControl gl = new GuiControl(RM.getString(316));
			gl.setType(8);
            gl.setFont(Globals.getDefaultFont());
            gl.setBackground(null);
			gl.setForeground(Color.black);
			gl.setBorderColor(Color.black);
			gl.setBorderStyle(3);
            gl.setDefaultSize();
            setDefaultProperty("Designer.Template.Attrs.RECTANGLE",gl);
			FreeForm.fField = gl.getFont();
		}

        if((key = designerDefaults.getProperty("Designer.Template.Author")) != null)
        {
            setDefaultProperty("Designer.Template.Author",key);
        }
        else
        {
            setDefaultProperty("Designer.Template.Author",RM.getString(336));
        }
        if((key = designerDefaults.getProperty("Designer.Template.Title")) != null)
        {
            setDefaultProperty("Designer.Template.Title",key);
        }
        else
        {
            setDefaultProperty("Designer.Template.Title","");
        }
        if((key = designerDefaults.getProperty("Designer.Template.Comments")) != null)
        {
            setDefaultProperty("Designer.Template.Comments",key);
        }
        else
        {
            setDefaultProperty("Designer.Template.Comments","");
        }
        if((key = designerDefaults.getProperty("Designer.Template.Locale")) != null)
        {
            setDefaultProperty("Designer.Template.Locale",key);
        }
        else
        {
            setDefaultProperty("Designer.Template.Locale","");
        }
        // The value is an ACJConstants field name. It is recorded as an Integer, unlike most keys,
        // which are recorded as the raw string.
        if((key = designerDefaults.getProperty("Designer.Template.Page.BorderStyle")) != null)
        {
            try
            {
                int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField(key.trim()).getInt(this);
                pageBorderStyle = bStyle;
                setDefaultProperty("Designer.Template.Page.BorderStyle",new Integer(bStyle));
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
        }
        else
        {
            try
            {
                // The default style is resolved by name, so a renamed constant would leave
                // pageBorderStyle at 0.
                int bStyle = Class.forName("com.obvivio.ereport.engine.lib.ACJConstants").getField("L_NONE").getInt(this);
                pageBorderStyle = bStyle;
                setDefaultProperty("Designer.Template.Page.BorderStyle",new Integer(bStyle));
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
        }
        // NULL sets pageBorderColor to null. A name or "r,g,b" value resolves as for
        // BackgroundTOC, with the same escaping failure for malformed numbers.
        if((key = designerDefaults.getProperty("Designer.Template.Page.BorderColor")) != null)
        {
            Color clr = null;
            if(!key.equalsIgnoreCase("NULL"))
            {
                try
                {
                    clr = (Color)Class.forName("java.awt.Color").getField(key.trim()).get(this);
                }
                catch(Exception exc)
                {
                    StringTokenizer stz = new StringTokenizer(key, ",");
                    clr = new Color( Integer.decode(stz.nextToken().trim()).intValue(),
                                     Integer.decode(stz.nextToken().trim()).intValue(),
                                     Integer.decode(stz.nextToken().trim()).intValue());
                }
            }
            pageBorderColor = clr;
            setDefaultProperty("Designer.Template.Page.BorderColor",(java.awt.Color)clr);
        }
        else
        {
            pageBorderColor = Color.black;
            setDefaultProperty("Designer.Template.Page.BorderColor",(java.awt.Color)Color.black);
        }
        boolean bWidthSpecified = false;
        boolean bHeightSpecified = false;
        PageType currPage = PageTypes.getCurrentPageType();

        // A non-numeric width or height falls back to the current page type's size at factor 1 and
        // does not count as specified.
        if((key = designerDefaults.getProperty("Designer.Template.Page.Width")) != null)
        {
            try
            {
                pageWidth = Double.valueOf(key.trim()).doubleValue();
                setDefaultProperty("Designer.Template.Page.Width",Double.valueOf(key.trim()));
                bWidthSpecified = true;
            }
            catch(Exception exc)
            {
                pageWidth = currPage.getWidth((double)(1));
                setDefaultProperty("Designer.Template.Page.Width",new Double((double)(pageWidth)));
            }
        }
        else
        {
            pageWidth = currPage.getWidth((double)(1));
            setDefaultProperty("Designer.Template.Page.Width",new Double((double)(pageWidth)));
        }
        if((key = designerDefaults.getProperty("Designer.Template.Page.Height")) != null)
        {
            try
            {
                pageHeight = Double.valueOf(key.trim()).doubleValue();
                setDefaultProperty("Designer.Template.Page.Height",Double.valueOf(key.trim()));
                bHeightSpecified = true;
            }
            catch(Exception exc)
            {
                pageHeight = currPage.getHeight((double)(1));
                setDefaultProperty("Designer.Template.Page.Height",new Double((double)(pageHeight)));
            }
        }
        else
        {
            pageHeight = currPage.getHeight((double)(1));
            setDefaultProperty("Designer.Template.Page.Height",new Double((double)(pageHeight)));
        }

        // Setting either dimension replaces the global current page type with the custom one,
        // which affects every later PageTypes.getCurrentPageType() caller. The unspecified side
        // keeps the old page's getHeight(1) or getWidth(1), because currPage was captured before
        // the switch.
        if(bHeightSpecified || bWidthSpecified)
        {
            currPage = PageTypes.getCustomPageType();
            currPage.setWidth(pageWidth);
            currPage.setHeight(pageHeight);
            PageTypes.setCurrentPageType(currPage);
        }

        // Four comma-separated numbers are passed to Bounds in their given order. Any bad or
        // missing number leaves pageMargins at its previous value, initially 0.5 each, and nothing
        // is recorded.
        if((key = designerDefaults.getProperty("Designer.Template.Page.Margins")) != null)
        {
            StringTokenizer stz = new StringTokenizer(key, ",");
            try
            {
                Bounds b = new Bounds(Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue());
                pageMargins = b;
                setDefaultProperty("Designer.Template.Page.Margins",(Bounds)b);
            }catch(Exception exc){exc.printStackTrace();}
        }
        else
        {
            Bounds b = new Bounds(0.5,0.5,0.5,0.5);
            pageMargins = b;
            setDefaultProperty("Designer.Template.Page.Margins",b);
        }

        // The default "." means the working directory at the time of use.
        if((key = designerDefaults.getProperty("Template_Directory")) != null)
        {
            setDefaultProperty("Template_Directory",key);
        }
        else
        {
            setDefaultProperty("Template_Directory",".");
        }

        if((key = designerDefaults.getProperty("Output_Directory")) != null)
        {
            setDefaultProperty("Output_Directory",key);
            if(erwG.prv != null)
                erwG.prv.setOutputDirectory(key);
        }
        else
        {
            setDefaultProperty("Output_Directory","");
            if(erwG.prv != null)
                erwG.prv.setOutputDirectory("");
        }

        // Any value other than "true" (case ignored) means portrait.
        if((key = designerDefaults.getProperty("Designer.Template.Page.LandscapeMode")) != null)
        {
            bLandscape = new Boolean(key).booleanValue();
            setDefaultProperty("Designer.Template.Page.LandscapeMode",new Boolean(key));
        }
        else
        {
            bLandscape = false;
            setDefaultProperty("Designer.Template.Page.LandscapeMode",new Boolean(false));
        }

        if((key = designerDefaults.getProperty("Designer.Template.BGImageStyle")) != null)
        {
            bgImageStyle = key;
            setDefaultProperty("Designer.Template.BGImageStyle",key);
        }
        else
        {
            bgImageStyle = "";
            setDefaultProperty("Designer.Template.BGImageStyle","");
        }

        if((key = designerDefaults.getProperty("Designer.Template.BGImageURL")) != null)
        {
            bgImageURL = key;
            setDefaultProperty("Designer.Template.BGImageURL",key);
        }
        else
        {
            bgImageURL = "";
            setDefaultProperty("Designer.Template.BGImageURL","");
        }

        // Same four-number format as the margins. On failure bgImageLocation keeps its previous
        // value and nothing is recorded.
        if((key = designerDefaults.getProperty("Designer.Template.BGImageLocation")) != null)
        {
            StringTokenizer stz = new StringTokenizer(key, ",");
            try
            {
                Bounds b = new Bounds(Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue(),
                                      Double.valueOf(stz.nextToken().trim()).doubleValue());
                bgImageLocation = b;
                setDefaultProperty("Designer.Template.BGImageLocation",b);
            }catch(Exception exc){}
        }
        else
        {
            Bounds b = new Bounds(0,0,0,0);
            bgImageLocation = b;
            setDefaultProperty("Designer.Template.BGImageLocation",b);
        }

		// The value is read from the SaveSORSCols key but recorded under SaveRSCols, so anything
		// reading defaultProperties must use the SaveRSCols name.
		if((key = designerDefaults.getProperty("Designer.Template.Attrs.STOREDPROC.SaveSORSCols")) != null)
		{
			bSaveSORSCols = new Boolean(key).booleanValue();
			setDefaultProperty("Designer.Template.Attrs.STOREDPROC.SaveRSCols",key);
		}
		else
		{
			bSaveSORSCols = false;
			setDefaultProperty("Designer.Template.Attrs.STOREDPROC.SaveRSCols","false");
		}

		if((key = designerDefaults.getProperty("Designer.Template.Attrs.STOREDPROC.RefreshSO")) != null)
		{
			bRefreshSO = new Boolean(key).booleanValue();
			setDefaultProperty("Designer.Template.Attrs.STOREDPROC.RefreshSO",key);
		}
		else
		{
			bRefreshSO = false;
			setDefaultProperty("Designer.Template.Attrs.STOREDPROC.RefreshSO","false");
		}

        // is is null when no source could be opened. The resulting exception is swallowed together
        // with any close failure.
        try
        {
            is.close();
        }catch(Exception exc){}
            Globals.debugMessageLN(RM.getString(991));
    }
}
