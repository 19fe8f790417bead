package com.obvivio.ereport.common;

import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
import com.obvivio.ereport.designer.imgfiles.IMG_splashscreengif_part1;
import com.obvivio.ereport.designer.imgfiles.IMG_splashscreengif_part2;
import com.obvivio.ereport.designer.imgfiles.IMG_splashscreengif_part3;
import com.obvivio.ereport.designer.imgfiles.IMG_splashscreengif_part4;
import com.obvivio.ereport.designer.imgfiles.IMG_splashscreengif_part5;
import com.obvivio.ereport.designer.imgfiles.IMG_splashscreengif_part6;
import com.obvivio.ereport.designer.imgfiles.IMG_splashscreengif_part7;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;


/**
 * This is a a generic "literal" holder class.
 * It holds literal vals for other classes.  It is a great place to store
 * "flag" information and which may or not be shown using the GUI.
 *  <p>
 *  Note that this should eventually be made into a singleton such that
 *  there is only one of these objects per application.
 *
 *
 */
public class Globals
{

	//NOTE: These are used across the system to figure out what type of
	//      product this belongs to.
	public static final int EVALUATION = 0;
	public static final int LICENSED = 1;
	public static final int RESELLER = 2;
	public static final int BOLERO = 3;
	public static final int RELEASE_CANDIDATE = 4;
	/**
	 * Compile-time constant read by getL; its value selects the text returned.
	 */
	public static final int lic=LICENSED;

	//Public fields
	/**
	 * <code>bPrinting</code> Are we in printing mode ?
	 */
	public static boolean bPrinting = false;
	/**
	 * Multiplier used by setClip. The default of 1 leaves clip rectangles unchanged.
	 */
	private static float clipRatio = 1;
	/**
	 * Screen resolution in use. ex. 75,96,120 etc. Will be set at runtime.
	 */
	private static double dScreenResolution = 0;

	/**
	 * Vendor of the JVM.
	 */
		public static String vendor = null;

	/**
	 * <p><code>component</code> The component used when creating registries.</p>
	 */
	private static  Component component =null;

	/**
	 * <p><code>cBack</code> the default control background color.</p>
	 */
	  private static Color cBack = null;
	/**
	  * <p><code>insets</code> Control insets.</p>
	  */
	 private static Insets insets = null;

	 //Types of Properties Files
	 private static String sDesignerSettings  = "ACJDesigner.properties";
	 /**
	  * A relative name: it is looked up first in this class's package, then at the classpath root,
	  * then as a file in the working directory.
	  */
	 private static String sOutputSettings    = "ACJGeneral.properties";
	 private static String sLicenseSerial     = "/ACJLicense.properties";
	 private static String sFontSettings      = "ACJFont.properties";
	 private static String sExportSettings    = "ACJOutput.properties";
	 private static String sCDFSettings       = "ACJCommonUDF.properties";

	//Private fields
	private static long lNow;

	/**
	 * <code>erwDefaultfont:</code> Default font.
	 */
	private static Font erwDefaultFont = null;


	// Formatting 'utility' classes
	private static DecimalFormat dfCurrencyFormat = null;

	private static Properties htDefaultExportProperties = null;

	/**  Contains the default UDF properties
	 *   used by ACJViewer & Designer to show report
	 */
	private static Properties htDefaultCDFProperties = null;

	private static DecimalFormat ndf = null;

	//MAKE SURE THIS IS NOT FINAL... IT CAN BE MODIFIED.
	private static String sDefaultBrowser = "\"c:\\program files\\internet explorer\\iexplore.exe\"";
	private static String sPDFViewerPath = "";
	private static String sMailApplicationPath = "";
	private static String sMailServer = "";
	private static String sMailSender = "";
	private static String sMailRecipients = "";
	private static int iMailReportTypes = 0;

	/**
	 * readGeneralProperties resets these flags, and a missing or non-"true" key makes a flag
	 * false.
	 */
	private static boolean bGeneralDebug = false;
	private static boolean bADSDebug = false;
	private static boolean bJDBCDSDebug = false;
	private static boolean bEngineDebug = false;
	private static boolean bGUIDebug = false;

	/**
	 * Created on the first getPhysicalFontName call.
	 */
	private static Properties propFontMapping = null;

	/**
	 * <code>RM:</code> Resources of the common package.
	 */
	 static final transient ResourceManager  RM =
		 ResourceManager.loadResources("com.obvivio.ereport.common.R_common", null);


/**
 * The class has only static members and is never instantiated.
 */
private Globals()
{}


/**
 * Return the version.
 * @return String
 */
public static String getVersion()
	{
		// The version is also embedded in the built-in export title and author.
		return("6 Service Pack 1");
	}

/**
 * Return the build version.
 * @return String
 */
public static String getBuildVersion()
	{
		return("AJ2020914");
	}


/**
 * static method: read in general properties from the file.
 * EXCEPTION: On error, this WILL throw an exception.  TRAP IT.
 *
 * @exception java.lang.Exception On error reading file.
 */
public static void readGeneralProperties() throws Exception
{
	// Lookup order is: a resource relative to this class, where a leading '/' means the classpath
	// root; then the system class loader with the '/' removed; then a URL; then a file path
	// relative to the working directory. The default name has no '/', so the first try looks
	// inside this class's package.
	String		sFileORUrl = getPathForOutputSettings();
	System.out.print( RM.getString (R_common.MSG_LOADING_OUTPUT));

	//Following code allows both Applets & "stand alone" versions to work...
	InputStream			is			= null;

	if(sFileORUrl == null)
	{
		sFileORUrl = "/ACJGeneral.properties";
	}

	Class resourceCls = Globals.class;

	is = resourceCls.getResourceAsStream(sFileORUrl);
	// ClassLoader resource names never start with '/', so it is stripped before the system-loader,
	// URL and file attempts.
	if(sFileORUrl.length() > 0 && sFileORUrl.charAt(0) == '/')
	{
		sFileORUrl = sFileORUrl.substring(1);
	}
	if(is == null)
	{
		is = ClassLoader.getSystemResourceAsStream(sFileORUrl);
	}
	// If neither loader finds the file, a failed URL or file open throws out of this method. The
	// static initializer catches it.
	if(is == null)
	{
		if(StaticFuncs.isURL(sFileORUrl))
		{
			URL url = new URL(sFileORUrl);
			URLConnection uc = url.openConnection();
			is =  uc.getInputStream();
		}
		else
		{
			is = new FileInputStream(sFileORUrl);
		}
	}


	Properties outputDefaults = new Properties();

	String key = null;

	try
	{
		// A malformed file ends the method here, leaving every field as it was.
		outputDefaults.load(is);
	}
	catch (Exception exc)
	{
		debugMessageLN(RM.getString(R_common.DBG_MSG_UNABLE_TO_LOAD)+sFileORUrl);
		try
		{
			is.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return;
	}

	// A missing path key keeps the current value. A missing debug key below resets its flag to
	// false.
	key = outputDefaults.getProperty("BROWSER_PATH");
	if (key != null) {
		sDefaultBrowser = key;
	}

	key = outputDefaults.getProperty("PDF_VIEWER_PATH");
	if (key != null) {
		sPDFViewerPath = key;
	}

	key = outputDefaults.getProperty("MAIL_APPLICATION_PATH");
	if (key != null) {
		sMailApplicationPath = key;
	}

	key = outputDefaults.getProperty("Debugging.General");
	if (key != null) {
		// new Boolean(String) is true only for "true" in any case. "yes" or "1" give false.
		bGeneralDebug = new Boolean(key);
	} else {
		bGeneralDebug = new Boolean(false);
	}

	key = outputDefaults.getProperty("Debugging.AppDataSource");
	if (key != null) {
		// This goes through setDebugADS so AppDataHandler's own debug mode stays in step with
		// bADSDebug.
		setDebugADS(new Boolean(key));
	} else {
		setDebugADS(false);
	}

	key = outputDefaults.getProperty("Debugging.JDBCDataSource");
	if (key != null) {
		bJDBCDSDebug = new Boolean(key);
	} else {
		bJDBCDSDebug = new Boolean(false);
	}

	key = outputDefaults.getProperty("Debugging.Engine");
	if (key != null) {
		bEngineDebug = new Boolean(key);
	} else {
		bEngineDebug = new Boolean(false);
	}

	key = outputDefaults.getProperty("Debugging.GUI");
	if (key != null) {
		bGUIDebug = new Boolean(key);
	} else {
		bGUIDebug = new Boolean(false);
	}
	try
	{
		is.close();
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}

	System.out.println(RM.getString(R_common.MSG_DONE));

}

/**
 *  Loads default CDF Properties.
 *
 *  @return Properties which contains the default CDF properties.
 */

public static Properties loadDefaultCDFProperties ()
{
	// Uses the same four-step lookup as readGeneralProperties, but every failure is caught. The
	// result is never null, only possibly empty.
	String		sFileORUrl = getPathForCDFSettings();
	debugMessage( RM.getString (R_common.MSG_LOADING_EXPORT_SETTINGS));

	InputStream			is			= null;
	Properties			defaultOutputProperties = new Properties ();

	try
	{

		//Following code allows both Applets & "stand alone" versions to work...
		if(sFileORUrl == null)
		{
			sFileORUrl = "/ACJCommonUDF.properties";
		}

		Class resourceCls = Globals.class;

		is = resourceCls.getResourceAsStream(sFileORUrl);
		if(sFileORUrl.length() > 0 && sFileORUrl.charAt(0) == '/')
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
				URL url = new URL(sFileORUrl);
				URLConnection uc = url.openConnection();
				is =  uc.getInputStream();
			}
			else
			{
				is = new FileInputStream(sFileORUrl);
			}
		}

		Properties pTemp = new Properties ();
		try {
			pTemp.load (is);
		} finally {
			is.close ();
		}

		// want the property names to be lower case + to convert . to _
		Properties pConverted = new Properties ();
		String sKey;
		Object oValue;
		// Keys are stored in lower case with '.' replaced by '_', so "Page.Width" becomes
		// "page_width". Keys differing only in case collapse to one, and which survives depends on
		// enumeration order.
		for (Enumeration keys = pTemp.keys (); keys.hasMoreElements();) {
			sKey = (String) keys.nextElement ();
			oValue = pTemp.get (sKey);
			sKey = sKey.replace ('.','_');
			sKey = sKey.toLowerCase ();
			pConverted.put (sKey, oValue);
		}
		pTemp = (Properties) pConverted.clone ();

		// No dots remain at this point, so this pass copies the keys unchanged.
		defaultOutputProperties = convertDotsToUnderscores (pTemp);

		return defaultOutputProperties;
	}
	catch (Exception exc)
	{
		debugMessageLN( (new StringBuffer (RM.getString (R_common.DBG_MSG_UNABLE_TO_LOAD))).
			append (sFileORUrl).append (RM.getString (R_common.DBG_MSG_USING_SYSTEM_DEFAULTS)));
	 	// Nothing read before the failure is kept; callers get an empty set.
	 	return defaultOutputProperties;

	}

}

/**
 *  getDefaultCDFProperties
 *	Checks if the defaultCDFProperties store is set. If not, it calls loadDefaultCDFProperties.
 *
 *  @return Properties which contains the default CDF properties
 */

public static Properties getDefaultCDFProperties ()
{
	// The set is loaded once and cached. A failed load caches an empty set, so nothing reloads
	// until setDefaultCDFProperties(null) clears it.
	if (htDefaultCDFProperties != null)
		return htDefaultCDFProperties;

	htDefaultCDFProperties = loadDefaultCDFProperties ();
	return htDefaultCDFProperties;

}

/**
 *  setDefaultCDFProperties
 */
public static void setDefaultCDFProperties (Properties CDFProperties) {
	htDefaultCDFProperties = CDFProperties;
}

/**
 * loadDefaultExportProperties ()
 *
 */
public static Properties loadDefaultExportProperties ()
{
 	String		sFileORUrl = getPathForExportSettings();
	debugMessage( RM.getString (R_common.MSG_LOADING_EXPORT_SETTINGS));

	InputStream			is			= null;
	Properties			defaultOutputProperties = new Properties ();

	try
	{
		//Following code allows both Applets & "stand alone" versions to work...
		if(sFileORUrl == null)
		{
			sFileORUrl = "/ACJOutput.properties";
		}

		Class resourceCls = Globals.class;

		is = resourceCls.getResourceAsStream(sFileORUrl);
		if(sFileORUrl.length() > 0 && sFileORUrl.charAt(0) == '/')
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
				URL url = new URL(sFileORUrl);
				URLConnection uc = url.openConnection();
				is =  uc.getInputStream();
			}
			else
			{
				is = new FileInputStream(sFileORUrl);
			}
		}

		Properties pTemp = new Properties ();
		try {
			pTemp.load (is);
		} finally {
			is.close ();
		}

		Properties pConverted = new Properties ();
		String sKey;
		Object oValue;
		for (Enumeration keys = pTemp.keys (); keys.hasMoreElements();) {
			sKey = (String) keys.nextElement ();
			oValue = pTemp.get (sKey);
			sKey = sKey.replace ('.','_');
			// For example, "html.show.toc" becomes "HTML_SHOW_TOC", the same form as the built-in
			// defaults below.
			sKey = sKey.toUpperCase ();
			pConverted.put (sKey, oValue);
		}
		pTemp = (Properties) pConverted.clone ();
		defaultOutputProperties = convertDotsToUnderscores (pTemp);
		return defaultOutputProperties;

	}
	catch (Exception exc)
	{
		debugMessageLN( (new StringBuffer (RM.getString (R_common.DBG_MSG_UNABLE_TO_LOAD))).
			append (sFileORUrl).append (RM.getString (R_common.DBG_MSG_USING_SYSTEM_DEFAULTS)));

		// Any failure in lookup, load or key conversion replaces everything with this built-in
		// set. Nothing from a partly read file survives.
		defaultOutputProperties = new Properties ();

		defaultOutputProperties.put ("ALL_REPORTTITLE", 		MessageFormat.format (RM.getString (R_common.OUT_PROP_ALL_REPORTTITLE), getVersion ()));
		defaultOutputProperties.put ("ALL_AUTHOR",				MessageFormat.format (RM.getString (R_common.OUT_PROP_ALL_AUTHOR), getVersion ()));
		defaultOutputProperties.put ("ALL_REPORTCOMMENTS",		RM.getString (R_common.OUT_PROP_ALL_REPORTCOMMENTS));
		defaultOutputProperties.put ("ALL_REPORTLOCALE", 		"");

		defaultOutputProperties.put ("HTML_ZIPPED_OUTPUT", 		RM.getString (R_common.OUT_PROP_FALSE));
		defaultOutputProperties.put ("PDF_ZIPPED_OUTPUT", 		RM.getString (R_common.OUT_PROP_FALSE));
		defaultOutputProperties.put ("DHTML_ZIPPED_OUTPUT", 	RM.getString (R_common.OUT_PROP_FALSE));
		defaultOutputProperties.put ("HTML_SHOW_TOC", 			RM.getString (R_common.OUT_PROP_FALSE));
		defaultOutputProperties.put ("PDF_SHOW_TOC", 			RM.getString (R_common.OUT_PROP_FALSE));
		defaultOutputProperties.put ("DHTML_SHOW_TOC", 			RM.getString (R_common.OUT_PROP_FALSE));

		defaultOutputProperties.put ("PDF_SUBJECT", 			"");

		defaultOutputProperties.put ("PDF_MAGNIFICATION", 		RM.getString (R_common.OUT_PROP_ZERO));
		defaultOutputProperties.put ("PDF_MAGNIFICATION_PERCENT", 		RM.getString (R_common.OUT_PROP_ZERO));
		defaultOutputProperties.put ("PDF_SHOW_URL", 			RM.getString (R_common.OUT_PROP_FALSE));

		defaultOutputProperties.put ("HTML_PRESERVE_COLOR", 	RM.getString (R_common.OUT_PROP_TRUE));
		defaultOutputProperties.put ("DHTML_PRESERVE_COLOR",	RM.getString (R_common.OUT_PROP_TRUE));
		defaultOutputProperties.put ("HTML_PRESERVE_FONT",		RM.getString (R_common.OUT_PROP_TRUE));
		defaultOutputProperties.put ("DHTML_PRESERVE_FONT",		RM.getString (R_common.OUT_PROP_TRUE));
		defaultOutputProperties.put ("HTML_PRESERVE_PAGE_BREAK",		RM.getString (R_common.OUT_PROP_FALSE));
		defaultOutputProperties.put ("DHTML_PRESERVE_PAGE_BREAK",	RM.getString (R_common.OUT_PROP_FALSE));

		defaultOutputProperties.put ("EXCEL_ZIPPED_OUTPUT", RM.getString (R_common.OUT_PROP_FALSE));
		defaultOutputProperties.put ("EXCEL_PRESERVE_PAGE_BREAK", RM.getString (R_common.OUT_PROP_FALSE));
		defaultOutputProperties.put ("HTML_CACHE", RM.getString (R_common.OUT_PROP_FALSE));
		defaultOutputProperties.put ("DHTML_CACHE", RM.getString (R_common.OUT_PROP_FALSE));


		defaultOutputProperties.put ("CSV_SEPARATOR", RM.getString (R_common.OUT_PROP_CSV_SEPARATOR));
		defaultOutputProperties.put ("CSV_TEXTQUALIFIER", RM.getString (R_common.OUT_PROP_CSV_TEXTQUALIFIER));
		defaultOutputProperties.put ("CSV_ENCODING", "");
		defaultOutputProperties.put ("CSV_PRESERVE_LINEBREAKS", RM.getString (R_common.OUT_PROP_TRUE));
		defaultOutputProperties.put ("CSV_PRESERVE_PAGEBREAKS", RM.getString (R_common.OUT_PROP_TRUE));

		defaultOutputProperties.put ("DHTML_TARGET_BROWSER", RM.getString (R_common.OUT_PROP_DHTML_TARGET_BROWSER));

		defaultOutputProperties.put ("EMAIL_SMTPSERVER", "");
		defaultOutputProperties.put ("EMAIL_SENDER", "");
		defaultOutputProperties.put ("EMAIL_RECIPIENTS", "");
		defaultOutputProperties.put ("EMAIL_SUBJECT", "");
		defaultOutputProperties.put ("EMAIL_NOTES", "");
		// All values here are strings, including this "0". Conversion to objects happens in
		// getDefaultExportProperties.
		defaultOutputProperties.put ("EMAIL_REPORTTYPES", "0");
		defaultOutputProperties.put ("EMAIL_ATTACHMENTS", "");

	}
	return defaultOutputProperties;
}

/**
 * Check if the defaultExportProperties store is set. If not, it calls loadDefaultExportProperties
 *
 *  @return Properties which contains the default export properties
 *
 */
public static Properties getDefaultExportProperties ()
{
	// The set is cached after the first call. StaticFuncs.convertExportPropertiesToObjects runs
	// only on that first load.
	if (htDefaultExportProperties != null)
		return htDefaultExportProperties;

	htDefaultExportProperties = loadDefaultExportProperties ();
	htDefaultExportProperties = StaticFuncs.convertExportPropertiesToObjects (htDefaultExportProperties);
	return htDefaultExportProperties;

}

/**
 * Set HashTable defaultExportProperties. This will be called from ACJDesigner
 * when the Export Options dialog box plus saves defaults
 */
public static void setDefaultExportProperties (Properties exportProperties) {
	// The set is stored as passed, without the object conversion done on first load. Null makes
	// the next get reload from file.
	htDefaultExportProperties = exportProperties;
}

// This code will convert all the property-names with the dot(.) inbetween them
//		to property names with underbar(_) in stead of dot
private static Properties convertDotsToUnderscores (Properties pOriginal) {

	Properties pConverted = new Properties ();
	String sKey;
	for (Enumeration keys = pOriginal.keys (); keys.hasMoreElements();) {
		sKey = (String) keys.nextElement ();
		// Values are carried over as they are. If "a.b" and "a_b" both exist, one overwrites the
		// other depending on enumeration order.
		pConverted.put (sKey.replace ('.','_'), pOriginal.get (sKey));
	}

	return pConverted;
}


public static String			getDefaultBrowser()			{ return(sDefaultBrowser); }
public static String			getPDFViewerPath()			{ return(sPDFViewerPath); }
public static String			getMailApplicationPath()	{ return(sMailApplicationPath); }

public static void				setDefaultBrowser(String sBrowserDefault)		{ sDefaultBrowser = sBrowserDefault; }
public static void				setPDFViewerPath(String sPathPDFViewer)			{ sPDFViewerPath = sPathPDFViewer; }
public static void				setMailApplicationPath(String sPathMailApplication)	{ sMailApplicationPath = sPathMailApplication; }

public static String			getMailServer()				{ return(sMailServer); }
public static String			getMailSender()				{ return(sMailSender); }
public static String			getMailRecipients()			{ return(sMailRecipients); }
public static int				getMailReportTypes()		{ return(iMailReportTypes); }

public static boolean			getDebugGeneral()			{ return(bGeneralDebug); }
public static boolean			getDebugADS()				{ return(bADSDebug); }
public static boolean			getDebugJDBCDS()			{ return(bJDBCDSDebug); }
public static boolean			getDebugEngine()			{ return(bEngineDebug); }
public static boolean			getDebugGUI()				{ return(bGUIDebug); }

public static void				setDebugGeneral(boolean bDebugGeneral)		{ bGeneralDebug = bDebugGeneral; }
/**
 * AppDataHandler is set first, then the local flag, so both report the same mode.
 */
public static void				setDebugADS(boolean bDebugADS)				{ AppDataHandler.setDebugMode(bDebugADS); bADSDebug = bDebugADS;  }
public static void				setDebugJDBCDS(boolean bDebugJDBCDS)		{ bJDBCDSDebug = bDebugJDBCDS; }
public static void				setDebugEngine(boolean bDebugEngine)		{ bEngineDebug = bDebugEngine; }
public static void				setDebugGUI(boolean bDebugGUI)				{ bGUIDebug = bDebugGUI; }

/**
 * Returns the name of the operating system.
 * @return String
 */
public static String getOperatingSystemName()
{
	return(System.getProperty("os.name"));
}

/**
 * Returns the name of the 'current' directory.
 * @return String
 */
public static String getCurrentWorkingDirectory()
{
	return(System.getProperty("user.dir"));
}

/**
 * Returns the name of the file separator.
 * Note: on Windows, this will be "\".
 * @return String
 */
public static String getFileSeparator()
{
	return(System.getProperty("file.separator"));
}

/**
 * This method is a GLOBAL way to get the default font.
 * @return Font
 */
 public static Font getDefaultFont()
 {
	if ( erwDefaultFont == null )
	{
		// An os.name starting with "Windows" selects Dialog 11; every other system gets Serif 12.
		// The font is built once, and all callers share that instance.
		if ( getOperatingSystemName().startsWith("Windows") )
			erwDefaultFont = createFont( null, "Dialog", Font.PLAIN, 11);
		else
			erwDefaultFont = createFont( null, "Serif", Font.PLAIN, 12);
	}
	return erwDefaultFont;
 }

 /**
  * Method createFont
  * The first argument is ignored.
  * @param sName
  * @param iStyle
  * @param iSize
  * @return Font
  */
public static Font createFont(Object rkFont, String sName, int iStyle, int iSize)
{
	Font	newFont = null;

		newFont = new Font(sName, iStyle, iSize);

	return(newFont);
}

 /**
  * Method getComponent
  * @return Component
  */
  public static Component getComponent()
  {
  	return(component);
  }

/**
 * Convert inches to pixels.
 * @return int Value in pixels.
 * @param inches double
 * @param resolution double Desired resolution (dpi).
 * @param bRound boolean Whether to try to round to an exact value
 */
public static int inchesToPixels(double inches,
						 double resolution, boolean bRound)
{
	// For example, 1.3 in at 96 dpi is 124.8 px, which gives 125 when rounded and 124 when
	// truncated. Negative values truncate toward zero.
	if (bRound) {
		return((int)Math.round( (resolution * inches)));
	} else {
		return((int)((resolution * inches)));
	}
}

/**
 * Convert inches to pixels, without rounding.
 * @return int Value in pixels.
 * @param inches double value in inches
 * @param resolution double Desired resolution (dpi).
 */
public static int inchesToPixels(double inches,
						 double resolution)
{
	return(inchesToPixels(inches, resolution, false));
}

/**
 * Return double with inches (approx..deals with floating point issues)
 * @return double Number of inches
 * @param pixels int value in pixels
 * @param resolution double Desired resolution (dpi).
 */
public static double pixelsToInches(int pixels,
						 double resolution)
{
  // For example, 144 px at 96 dpi is 1.5 in. A resolution of 0, which getScreenResolution returns
  // until it is set, gives infinity or NaN.
  return(((double)pixels)/resolution);
}

/**
 * Return Bounds with the x,y,width,height converted to inches
 * @return Bounds Number of inches
 * @param Bounds Bounds containing the x, y, width and height of the object in question
 * @param resolution double Desired resolution (dpi).
 */
public static Bounds pixelsToInches(Bounds b,
						 double resolution)
{
	return new Bounds (b.x / resolution, b.y / resolution, b.width / resolution, b.height / resolution);
}

/**
 * Return double with the value in inches converted to points
 * @return double Value in points
 * @param dVal double value in inches
 */
public static double inchesToPoints (double dVal) {
	// There are 72 points per inch, so 1.5 in is 108 pt.
	return dVal * 72;
}


/**
 * Return Bounds with the x,y,width,height converted to points
 * @return Bounds Number of points
 * @param Bounds Bounds containing the x, y, width and height of the object in question (all in inches)
 */
public static Bounds inchesToPoints (Bounds b) {
	return new Bounds (inchesToPoints (b.x), inchesToPoints (b.y), inchesToPoints (b.width), inchesToPoints (b.height));
}

/**
 * Return double with the value in points converted to inches
 * @return double Value in inches
 * @param dVal double value in poins
 */
public static double pointsToInches (double dVal) {
	return dVal / 72.0;
}

/**
 * Return Bounds with the x,y,width,height converted to inches
 * @return Bounds Number of inches
 * @param Bounds Bounds containing the x, y, width and height of the object in question (all in points)
 */
public static Bounds pointsToInches (Bounds b) {
	return new Bounds (pointsToInches (b.x), pointsToInches (b.y), pointsToInches (b.width), pointsToInches (b.height));
}

/**
 * Return Rectangle with the x,y,width,height converted to pixels
 * @param double x, y, width and height Contain the attributes of the object in question
 * @param resolution double Desired resolution (dpi).
 * @param bRound boolean Whether to try to round to an exact value
 * @return Rectangle with the x,y,width,height converted into Pixels
 */
public static Rectangle inchesToPixels(double x, double y, double w, double h,
						 double resolution, boolean bRound)
{
	Rectangle r;
	if (bRound) {
		r = new Rectangle((int)Math.round( (resolution * x)),(int)Math.round( (resolution * y)),(int)Math.round( (resolution * w)),(int)Math.round( (resolution * h)));
	} else {
		r = new Rectangle((int)((resolution * x)),(int)((resolution * y)),(int)((resolution * w)),(int)((resolution * h)));
	}
	return r;
}

/**
 * Return Rectangle with the x,y,width,height converted to pixels
 * @param double x, y, width and height Contain the attributes of the object in question
 * @param resolution double Desired resolution (dpi).
 * @return Rectangle with the x,y,width,height converted into Pixels
 */
public static Rectangle inchesToPixels(double x, double y, double w, double h,
							 double resolution)
{
	return inchesToPixels( x,  y,  w,  h, resolution, false);
}

/**
 * Return Rectangle with the x,y,width,height converted to pixels
 * @return Rectangle with the x,y,width,height converted into pixels
 * @param Bounds Bounds containing the x, y, width and height of the object in question (all in inches)
 */
public static Rectangle inchesToPixels (Bounds b,double resolution)
{
	// Always truncates; this overload has no rounding option.
	Rectangle r = new Rectangle ( (int)(b.x * resolution), (int)(b.y * resolution), (int)(b.width * resolution), (int)(b.height * resolution));
	return r;
}

/**
 * This converts pixels to the scale adjusted size in points.
 * Note that if font size is 100%, it returns the original bounds.
 * Note that this has nothing to do with the actual size required.
 * @return Bounds Bounding box.
 * @param b Bounds Original (pixel) bounding box
 * @param fontScale float Ratio to adjust the font (and thus pano);
 *	Percentage (0.0 to 1.0).
 */
public static Bounds pixelsToPoints(Bounds b, float fontScale)
{
	// An exact 1.0 returns the same Bounds object, not a copy, so changing the result changes the
	// argument.
	if (fontScale == 1.0)
		return b;
	// Divides by the scale: 12 px at 0.75 is 16. A scale of 0 gives infinity.
	return new Bounds(b.x / fontScale, b.y / fontScale,
					  b.width / fontScale, b.height / fontScale);
}

/**
 * This converts pixels to the scale adjusted size in points.
 * @return double Value converted to points.
 * @param dSizeInPixels double Original size in pixels
 * @param scale float Ratio to adjust the font (and thus pano);
 *	Percentage (0.0 to 1.0).
 */
public static double pixelsToPoints(double dSizeInPixels, float scale)
{
	return (dSizeInPixels / scale);
}

/**
 * This converts points to the scale adjusted size in pixels.
 * Note that this has nothing to do with the actual size required.
 * @return int Value converted to pixels.
 * @param d double Original size in points
 * @param fontScale float Ratio to adjust the font (and thus pano);
 *	Percentage (0.0 to 1.0).
 */
public static int pointsToPixels(double d,
							float fontScale, boolean bRound)
 {
	if (bRound) {
		// This is the inverse of pixelsToPoints: 16 at 0.75 is 12.
		return((int)Math.round((d * fontScale)));
	} else {
		return((int)((d * fontScale)));
	}
}

/**
 * This converts points to the scale adjusted size in pixels.
 * Note that this has nothing to do with the actual size required.
 * @return int Value converted to pixels.
 * @param d double Original size in points
 * @param fontScale float Ratio to adjust the font (and thus pano);
 *	Percentage (0.0 to 1.0).
 */
public static int pointsToPixels(double d, float fontScale)
{
	// Rounds, unlike the two-argument inchesToPixels, which truncates.
	return(pointsToPixels(d, fontScale, true));
}

/**
 * This method converts all points to pixels.
 * @param double x, y, width and height Contain the attributes of the object in question
 * @param resolution double Ratio to adjust the size.
  * @param bRound boolean Whether to try to round to an exact value
  * @return Rectangle with the x,y,width,height converted into Pixels
*/
public static Rectangle pointsToPixels(double x, double y, double w, double h,
						 double resolution, boolean bRound)
{
	Rectangle r;
	if (bRound) {
		// Same arithmetic as the rectangle inchesToPixels. Here resolution is any multiplier.
		r = new Rectangle((int)Math.round( (resolution * x)),(int)Math.round( (resolution * y)),(int)Math.round( (resolution * w)),(int)Math.round( (resolution * h)));
	}
	else {
		r = new Rectangle((int)((resolution * x)),(int)((resolution * y)),(int)((resolution * w)),(int)((resolution * h)));
	}
	return r;
}

/**
 * Get "unlicensed" or "evaluation" string.
 * @return String
 */
public static String getL()
{
	// lic is a compile-time constant, so its initializer fixes the text returned.
	// RELEASE_CANDIDATE and any other value return "".
	switch(lic)
	{
		case Globals.EVALUATION:
			int i=30;
			return(""+i+" Day E"+"val"+"uat"+"ion C"+"op"+"y");

		case Globals.LICENSED:
			return("Licensed Copy");

		case Globals.RESELLER:
			return("Resller Copy.");

		case Globals.BOLERO:
			return("Bolero Copy");
	}
	return("");
}


/**
 * Check if the user is on Microsoft Java.
 * @return boolean
 */
public static boolean isMicrosoft()
{
	// A case-sensitive prefix match on the java.vendor value read at class load.
	return(vendor.startsWith("Microsoft"));
}

/**
 * If debug mode for this object is on, print out this message.
 * UNDONE: Consolidate with rest of system.
 * @param sMsg String message to print
 */
public static void debugMessage(Object sMsg)
{
	// All three debug printers depend only on the general flag.
	if (!getDebugMode()) {
		return;
	}
	System.out.print(sMsg);
}

/**
 * If debug mode for this object is on, print out this message.
 * @param sMsg String message to print
 */
public static void debugMessageLN(Object sMsg)
{
	if(!getDebugMode())
	{
		return;
	}

	System.out.println(sMsg);
}

public static void debugMessageLN()
{
	if(!getDebugMode())
		return;

	System.out.println();
}

/**
 * Turn on or off debug mode for ALL debugging.
 * @param boolean b
 */
public static void setDebugMode(boolean b)
{
	// Only the general flag changes. The ADS, JDBC, engine and GUI flags keep their values.
	setDebugGeneral(b);
}

/**
 * Return current global debug mode.
 * @return boolean
 */
public static boolean getDebugMode()
{
	return(getDebugGeneral());
}

/**
 * Called by exception handlers; if we are debugging,
 * we print out the err so we know what failed.
 * @param ex Exception
 */
public static void traceError(Exception ex)
{
	if(getDebugMode())
	{
		ex.printStackTrace();
	}
}

public static void setClipRatio(float r)
{
	clipRatio = r;
}

public static void setClip(Graphics g, int x, int y, int width, int height)
{
	// Each value is scaled, then truncated. With ratio 0.5, (10, 21, 100, 51) becomes (5, 10, 50,
	// 25).
	g.setClip( (int)(x * clipRatio), (int)(y * clipRatio),
		(int)(width * clipRatio), (int)(height * clipRatio));
}

public static void setControlInsets(Insets i)
{
	insets = i;
}

public static Insets getControlInsets()
{
	return insets;
}

public static boolean isPrinting()
{
	return bPrinting;
}

public static Color getBackground()
{
	return(cBack);
}

public static Toolkit getDefaultToolkit()
{
	return(Toolkit.getDefaultToolkit());
}

/**
 * Shows the stack trace of an exception in a diagnostics dialog.
 * @param f Frame owner of the dialog
 * @param ex Exception
 */
public static void handleException(Frame f, Exception ex)
{
	try
	{
		ByteArrayOutputStream bosStackTrace	= new ByteArrayOutputStream();
		PrintWriter pStackTrace				= new PrintWriter(bosStackTrace);

		// The trace is written to memory so the dialog can show it as text. The writer must be
		// flushed before toString, or the buffer may be empty.
		ex.printStackTrace(pStackTrace);

		pStackTrace.flush();
		bosStackTrace.flush();

		new MsgDiags(f, bosStackTrace.toString());


		// try to close the stream
		pStackTrace.close();
		bosStackTrace.close();
	}
	catch(Exception e)
	{
		// Failures while building or showing the dialog go to standard error only.
		e.printStackTrace();
	}
}

// Methods to get and set the path (including File name) where the settings need to be loaded
// Allows you to set and load property files in some other location/ file name
public static void setPathForCDFSettings (String sFileORUrl) {
    // A path may be a classpath resource (leading '/' means the root), a URL or a file path. Null
    // makes the CDF, export and general loaders use their built-in name at the classpath root.
    sCDFSettings = sFileORUrl;
}
public static String getPathForCDFSettings () {
    return sCDFSettings;
}
public static void setPathForDesignerSettings (String sFileORUrl) {
    sDesignerSettings = sFileORUrl;
}
public static String getPathForDesignerSettings () {
 	return sDesignerSettings;
}
public static void setPathForExportSettings (String sFileORUrl) {
    sExportSettings = sFileORUrl;
}
public static String getPathForExportSettings () {
 	return sExportSettings;
}
public static void setPathForOutputSettings (String sFileORUrl) {
    // General settings are read once at class load. A new path here takes effect only when
    // readGeneralProperties is called again.
    sOutputSettings = sFileORUrl;
}
public static String getPathForOutputSettings () {
 	return sOutputSettings;
}
public static void setPathForFontSettings (String sFileORUrl) {
    sFontSettings = sFileORUrl;
}
public static String getPathForFontSettings () {
 	return sFontSettings;
}

/**
 * Return true if the id's match properly.
 * @return boolean
 */
private static boolean matchBoleroConstructionIds(Class cBolero)
{
	// We try to dynamically instantiate the Bolero class and test
	//   whether the construction Ids match
	try {
		// This needs a public field MAGIC_CONSTRUCTION_ID, a public no-argument getConstructionID
		// and a public no-argument constructor, all yielding Long. Any missing member, access
		// failure or cast error returns false.
		Field field = cBolero.getField("MAGIC_CONSTRUCTION_ID");
		Method method = cBolero.getMethod("getConstructionID", null);

		Object oBolero = cBolero.newInstance();

		Object[] oNoParms = new Object[0];

		Long magicID = (Long)field.get(oBolero);
		Long constructionID = (Long)(method.invoke(oBolero, oNoParms));

		// Compared by value. A null field value throws here, which also yields false.
		return(magicID.equals(constructionID));
	}
	catch (Exception e) {
		e.printStackTrace();
		return false;
	}
}

 /**
  * Method getCurrencyString
  * @param dCurrency
  * @return String
  */
  public static String getCurrencyString(double dCurrency)
  {
  	return dfCurrencyFormat.format(dCurrency);
  }

/** getCurrencyStringForLocale
 *
 *  @param dCurrency - value to be formatted
 *  @param l - locale to format by
 *  @return formatted value
 */
public static String getCurrencyStringForLocale (double dCurrency, Locale l) {
	// A new formatter is made on each call, so the shared default-locale formatter is left alone.
	DecimalFormat dfCurrencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance (l);

	return dfCurrencyFormat.format (dCurrency);
}

  /**
  * Method numberInDefaultLocaleFormat
  * This method adds formatting point for double using current locale
  * @param number
  * @param pointPos
  * @return String
  */
  public static String numberInDefaultLocaleFormat(double number,int pointPos)
  {
  	// Replaced on every call. Minimum fraction digits are padded, so 1234.5 with 2 under a US
  	// default locale gives "1,234.50". Extra digits round at the maximum of 3, so 1.23456 gives
  	// "1.235". A pointPos above 3 raises the maximum to match.
  	ndf = (DecimalFormat)NumberFormat.getInstance(Locale.getDefault() );
  	ndf.setMinimumFractionDigits(pointPos);
  	return ndf.format(number);
  }

  /**
   * Used only by numberInUSLocaleFormat and set once in the static block below.
   */
  static private DecimalFormat df = null;

  static {
	  // US symbols with grouping size 0 mean the output has no thousands separators, so Double can
	  // parse it.
	  df = (DecimalFormat)NumberFormat.getInstance(Locale.US);
	  df.setGroupingSize( 0 );
	}

public static double numberInUSLocaleFormat(String text)
							  throws ParseException {

	double d = 0;

	// Parses in the default locale, reformats in US form, then parses again. For example, German
	// "1.234,5" gives 1234.5. The round trip keeps at most 3 fraction digits ("2,71828" gives
	// 2.718), and text after the number is ignored ("12abc" gives 12). Unparsable text throws
	// ParseException.
	ndf = (DecimalFormat)NumberFormat.getInstance(Locale.getDefault() );
	d = ndf.parse(text.trim()).doubleValue();

	return new Double(df.format(d)).doubleValue();
  }


  /**
   * Method setScreenResolution sets the screen resolution.
   * @param dScrResoln double
   */
  public static void setScreenResolution( double dScrResoln )
  {
	  // Stays 0 until set. Conversions that divide by it then give infinity or NaN.
	  dScreenResolution = dScrResoln;
  }

  /**
   * Method getScreenResolution gets the resolution set using setScreenResolution.
   * @return double
   */
  public static double getScreenResolution()
  {
	  return dScreenResolution;
  }

/**
  * Method createPhysicalFontMapping
  * This method creates the (empty) Physical mappings for Logical fonts
  */
private static void createPhysicalFontMapping()
{
	propFontMapping = new Properties();
}

/**
  * Method getFontPropIS
  * This method opens the font properties file stream
  */
private static InputStream getFontPropIS(String sFontPropPath)
{
	InputStream is;
	try
	{
		is = new FileInputStream(sFontPropPath);
	}
	catch(Exception ex) //if any error, return null
	{
		return null;
	}
	return is;
}

//this method returns the physical font name for a logical font name
//If no Mapping is found then it returns the original font name
public static String getPhysicalFontName(String sFntLogicalName, int iFntStyle)
{
	if(sFntLogicalName == null)
		return sFntLogicalName;

	if(propFontMapping == null)
		createPhysicalFontMapping();

	String sStyle = getFntStyleAsString(iFntStyle);

	if(sStyle.trim().length() > 0)
		sStyle = '.'+sStyle;

	// The key is the lower-case name, an optional style and ".0". For example, "Serif" bold gives
	// "serif.bold.0" and plain gives "serif.0". A key with no entry returns the logical name
	// unchanged.
	String sKey = sFntLogicalName.toLowerCase() + sStyle + ".0";
	String sPhysicalName = propFontMapping.getProperty(sKey);

	if(sPhysicalName == null)
		return sFntLogicalName;

	// An unset os.name is treated as Windows.
	String			sOS		= System.getProperty("os.name", "Windows");
		sOS				= sOS.toLowerCase();

	if(sOS.indexOf("windows") == -1) // Not Windows. so get the second token after Tokenizing String with "-"
	{
		// Empty tokens are skipped, so for "a--b-c" the second token is "b". A value with fewer
		// than two tokens is returned whole.
		StringTokenizer		strToken	= new StringTokenizer(sPhysicalName, "-", false);
		int				iCtr		= 0;
		String			sToken;

		while(strToken.hasMoreTokens())
		{
			sToken	= strToken.nextToken();
			if(++iCtr == 2)
				return sToken;
		}
	}
	else
	{
		// Keeps the text before the first comma and drops " Bold" and " Italic". For example,
		// "Serif Bold,0" gives "Serif".
		int iEndIndex = sPhysicalName.indexOf(',');
		if(iEndIndex != -1)
			sPhysicalName = sPhysicalName.substring(0, iEndIndex);
		sPhysicalName  = StaticFuncs.searchAndReplace(sPhysicalName, " Bold", "");
		sPhysicalName  = StaticFuncs.searchAndReplace(sPhysicalName, " Italic", "");
	}
	return sPhysicalName;
}

private static String getFntStyleAsString(int iFntStyle)
{
	String sStyle = "";

	// BOLD is 1 and ITALIC is 2, so 3 means both. Any other value, including PLAIN, gives "" and
	// the key has no style part.
	if(iFntStyle == Font.BOLD + Font.ITALIC)
		sStyle = "bolditalic";
	else if(iFntStyle == Font.BOLD)
		sStyle = "bold";
	else if(iFntStyle == Font.ITALIC)
		sStyle = "italic";

	return sStyle;
}

public static byte[] getSplashScreenBytes(  )
{
    // The parts must stay in this order, since each copy starts at the sum of the lengths before
    // it. A new array is built on every call.
    byte[] firstPart = IMG_splashscreengif_part1.BA_SPLASHSCREENGIF ;
    byte[] secondPart = IMG_splashscreengif_part2.BA_SPLASHSCREENGIF ;
    byte[] thirdPart = IMG_splashscreengif_part3.BA_SPLASHSCREENGIF ;
    byte[] fourthPart = IMG_splashscreengif_part4.BA_SPLASHSCREENGIF ;
    byte[] fifthPart = IMG_splashscreengif_part5.BA_SPLASHSCREENGIF ;
    byte[] sixthPart = IMG_splashscreengif_part6.BA_SPLASHSCREENGIF ;
    byte[] seventhPart = IMG_splashscreengif_part7.BA_SPLASHSCREENGIF ;

    int lengthOfCombinedArray = firstPart.length + secondPart.length + thirdPart.length + fourthPart.length + fifthPart.length + sixthPart.length + seventhPart.length ;

    byte[] combinedArray = new byte[lengthOfCombinedArray];

    System.arraycopy( firstPart, 0, combinedArray, 0, firstPart.length );
    System.arraycopy( secondPart, 0, combinedArray, firstPart.length, secondPart.length);
    System.arraycopy( thirdPart, 0, combinedArray, firstPart.length + secondPart.length , thirdPart.length);
    System.arraycopy( fourthPart, 0, combinedArray, firstPart.length + secondPart.length + thirdPart.length , fourthPart.length) ;
    System.arraycopy( fifthPart, 0, combinedArray, firstPart.length + secondPart.length + thirdPart.length + fourthPart.length , fifthPart.length) ;
    System.arraycopy( sixthPart, 0, combinedArray, firstPart.length + secondPart.length + thirdPart.length + fourthPart.length + fifthPart.length , sixthPart.length) ;
    System.arraycopy( seventhPart, 0, combinedArray, firstPart.length + secondPart.length + thirdPart.length + fourthPart.length + fifthPart.length + sixthPart.length, seventhPart.length ) ;

    return combinedArray ;
}

// Runtime defaults; the general properties are read last, once everything else is set up
static
{
	vendor = System.getProperty("java.vendor");
	component = new Panel();
	cBack = component.getBackground();
	insets = new Insets(2, 2, 2, 2);
	// The currency formatter is fixed to the default locale at class load. A later
	// Locale.setDefault does not change getCurrencyString output.
	dfCurrencyFormat = (DecimalFormat)NumberFormat.getCurrencyInstance();
	try
	{
		// This block must stay below the field declarations. Static initializers run in text
		// order, so if it ran earlier, initializers such as sDefaultBrowser and bGeneralDebug
		// would overwrite what was read. RM is also declared above, so it is ready when this runs.
		readGeneralProperties();
	}
	catch(Exception ex)
	{
		// This prints only in general debug mode. Otherwise a missing file leaves the field
		// defaults in place with no message.
		debugMessageLN(RM.getString(R_common.ERR_READING_GLOBAL_PROP));
	}
}

} // end of class
