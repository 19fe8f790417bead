package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.IViewerInterface;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.ParmsEntrySheet;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JPanel;

/**
 * Front end to the report output system: preview, output property setup and
 * generation of HTML, DHTML, PDF, CSV, Excel, JOI, e-mail and printer output.<p> */

@SuppressWarnings({"unchecked","rawtypes"})
public class ACJOutputProcessor
{
	/** The preview component if the viewer is used */
	Object preview=null;
	/** @see com.obvivio.ereport.output.VirtualOutput VirtualOutput */
	VirtualOutput voutput=null;
	/** The size of the buffer to use when transferring to streams */
    private int bufferSize = 64 * 1024;
	/** Maps preview toolbar item names to the ids of their toolbar controls */
	private Hashtable htIcons = new Hashtable();
	/** This contains a list of the icons to remove from the toolbar. The list is dynamically changed */
	private Vector vRemoveIcons = new Vector();
	
	/** For HTML */
	private OD_HTML oh = null;
	
	/** For DHTML navigation */
	private OD_DHTML odh = null;
	
	/** Property structure */
	private Properties outputProperties = new Properties();

	// Each toolbar item name, taken from the resource bundle, maps to the ids of the controls it
	// covers; for example, the item under resource 327 covers the six controls 5 to 10. Because
	// the keys are the loaded resource strings, names passed to prv_removeToolbarItem must match
	// that text exactly.
	public ACJOutputProcessor ()	//default constructor
	{
		voutput=new VirtualOutput();
		htIcons.put(RM.getString(R_output.TBAR_GRP_EXPORT), new int[] {0});
		htIcons.put(RM.getString(R_output.TBAR_GRP_PRINTER), new int[] {1,2});
		htIcons.put(RM.getString(R_output.TBAR_GRP_ZOOM), new int[] {3,4});
		htIcons.put(RM.getString(R_output.TBAR_GRP_NAVIGATION), new int[] {5,6,7,8,9,10});
		htIcons.put(RM.getString(R_output.TBAR_GRP_REFRESH), new int[] {11,12});
		htIcons.put(RM.getString(R_output.TBAR_GRP_TOC), new int[] {13});
		htIcons.put(RM.getString(R_output.TBAR_GRP_MARGINS), new int[] {14});		
	}
	
    /**
     Use this to set the report data when promptParams() is called from the
     ParmsEntrySheet class. ParmsEntrySheet can be invoked internally by a call
     to setReportData() or explicitly invoked by a call to promptParams().
     Warning!! Using the ParmsEntrySheet requires a reference to a Frame and is instantiated with
     a call similar to: ParmsEntrySheet pes = new ParmsEntrySheet(ph, vParms);
    */
    public boolean setReportData(IViewerInterface ivi) throws Exception
    {
    	return setReportData(ivi, null);
    }

	public void setDocumentationPath(String sDocPath)
	{
		docPath=sDocPath;
	}

	public String getDocumentationPath()
	{
		return docPath;
	}

    /**
     Use this to set the report data and a representative component.<br/>
     If 'c' is specifed, then it will be used as the parent component when
     the parameter-entry-sheet is displayed.<br/>
     If 'ivi', needs parameter data, then this function will display the
     parameter-entry-sheet.
     * @param ivi 
     * @param c  the parent component when
     the parameter-entry-sheet is displayed
     * @return true if data is set correctly; false, otherwise
     * @throws Exception  if set report data failure
	  */
    public boolean setReportData(IViewerInterface ivi, Component c) throws Exception
    {
		// The report's own prompt setting is applied only when no caller has called
		// promptParams(boolean). It is passed as not external, so a later explicit call still
		// takes precedence.
		if (!voutput.bPPSetExternally)
			promptParams(ivi.getPromptParms(), false);

    	voutput.setIOInterface(ivi);
		
		// The field now refers to the set held by VirtualOutput, so output properties should be
		// set after this call.
		voutput.readOutputPropertiesFromStub();
		outputProperties = voutput.getOutputProperties();

        // Parameters are asked for only when the report has no data yet and declares parameters. A
        // cancelled sheet returns false before anything is regenerated.
        if (!ivi.isDataAvailable() && ivi.hasParameters())
        {
            boolean b = enterParams(c);
            if (!b)
                return false;
            voutput.regenerate(null, false);
            return true;
        }
        return true;
    }

    public void setBufferSize(int buffSize)	{	bufferSize=buffSize;	}

	/** Supply the report with a URL source.<p> 
	 * @param JOIURL JOI file url
	 * @throws Exception on any exception */
	public void setJOIURLSource(URL JOIURL) throws Exception
	{
		voutput.setURLSource(JOIURL);
	}
		
	/** Supply the report with a stream source.<p> 
	 * @param JOIInputStream JOI file inputstream
	 * @throws Exception on any exception */
	public void setJOIStreamSource(InputStream JOIInputStream) throws Exception
	{
		voutput.setStreamSource(JOIInputStream);
	}
	
	/** Supply the report with a JOI file source. */
	public void setJOIFileSource(File JOIFile) throws Exception
	{
		voutput.setFileSource(JOIFile);
	}
	
	/**
	 * Supply JOI as a file name or URL
	 * @param sJOIorURL JOI file or url
	 * @throws Exception on exception
	 */
	public void setJOISource(String sJOIorURL) throws Exception
	{
		if(StaticFuncs.isURL(sJOIorURL))
			System.out.println(RM.getString(R_output.WARN_MSG_JOI_SRC_URLS));
		else
			voutput.setFileSource(new File(sJOIorURL));
	}

	/**
	 * Refresh the report in the preview toolbar.
	 * @param regenerate regenerate report parameter
	 * @throws Exception if failure
	 */
    public void refreshReport(boolean regenerate) throws Exception
    {
		 // false re-renders the current page only, while true regenerates the whole report. Both
		 // act on the preview, which stays null until getPreviewDevice has been called.
		 if (!regenerate)
			voutput.renewPage(preview);
		 else
			voutput.regenerate(preview, true);
    }

	/** This function returns the preview panel. Pass this to the display panel. 
	 * This must be done prior to doing any changes to the Toolbar.<p>
	 * @return a JPanel */
	public JPanel getPreviewDevice()
	{
		// The preview is created once and reused on later calls.
		if(preview==null)
		{
			preview = voutput.getPreviewDevice();
			if(preview != null)
			{
				Method thisMethod = null;
				Object[] parmArr = {voutput};
				Class[] cParms = { VirtualOutput.class };
				try
				{
					// setInputSource is looked up by name, so the preview class must declare a
					// public setInputSource(VirtualOutput). If it does not, the error is only
					// printed and the panel is returned unconnected.
					thisMethod = preview.getClass().getMethod("setInputSource", cParms);
					thisMethod.invoke(preview, parmArr);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		// This returns null when no preview device is available, and the cast fails if the device
		// is not a JPanel.
		return (JPanel)preview;
	}

	/*
	 * Update the preview toolbar to reflect current properties.
	 */
	public void prv_updateToolbar()
	{
		// The removed-item list is passed on every update, so items removed earlier stay hidden.
		voutput.updateToolbar(preview, htIcons, vRemoveIcons);
	}
	
	/**
	 * Get the current viewing zoom scale
	 * @return viewing zoom scale
	 */
	public int prv_getZoom()
	{
		return voutput.getZoom(preview);
	}
	
	/**
	 * Set the current viewing zoom scale
	 * @param z zoom scale
	 */
	public void prv_setZoom(int z)
	{
		voutput.setZoom(preview, z);
	}

	/**
	 * Set the TOC background color in the report viewer
	 * @param bgClr TOC background color 
	 */
	public void prv_setBackgroundTOC(Color bgClr)
	{
		voutput.setBackgroundTOC(preview, bgClr);
	}

	/** Display the tool-bar on the preview panel.
	 */
	public void prv_showToolbar()
	{
		voutput.showToolbar(preview);
	}

	/** <B>Warning!!</B> Call this function after calling getPreviewDevice
	* because it removes a toolbar item which is used by the preview panel.
	*<B>Note</B>: Only items known to the toolbar can be removed. Any other value will result in a runtime exception.<br>
	 * @param sName toolbar item name
	 * @throws Exception if not supported
	 */
	public void prv_removeToolbarItem(String sName) throws Exception
	{
		// The lookup is case-sensitive against the resource-bundle names in htIcons.
		if(!htIcons.containsKey(sName))
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_REMOVE_TBITEM));
    		throw new RuntimeException(mf.format(new Object[] {sName}));
		}
		voutput.removeToolbarControl(preview, sName);
		// Removing the same name twice adds it to the list twice.
		vRemoveIcons.addElement(sName);
	}
	
	/**
	 * Get the total number of pages.
	 * @return the total number of pages.
	 */
	public int prv_getPageCount() { return voutput.getTotalPages(preview); }

	/**
	 * Set the active page to the provided index.
	 * @param p the page index.
	 * @return whether the page was set.
	 */
	public boolean prv_setActivePage(int p) { return voutput.setPage(preview, p, 0); }
	
	/**
	 * set the next page active.
	 */
	public void prv_setNextPage() { voutput.setNextPage(preview); }

	/**
	 * set the previous page active.
	 */
	public void prv_setPrevPage() { voutput.setPrevPage(preview); }
	
	/**
	 * get the active page.
	 * @return the active page number.
	 */
	public int prv_getActivePage() { return voutput.getPage(preview); }
	
	/**
	 * Show the TOC of the report.
	 */
	public void prv_showTOC()
	{
		voutput.showTOC(preview);
	}

	/**
	 * Set if dialog should be displayed (if the printer has a print-resolution
	 * dialog) and the default printer-resolution (if the printer has a print-resolution
	 * dialog).
	 * @param gui	specifies if the dialog should be displayed or not
	 * @param resolution 	default printer resolution if a dialog is not displayed.
	 */
	public void setPrinterResolution(boolean gui, double resolution)
	{
		voutput.setPrinterResolution(gui, resolution);
	}
	
	/**
	 * Get the current printer-resolution
	 * @return printer resolution
	 */
	public double getPrinterResolution() {return voutput.getPrinterResolution(); }
	
	/**
	 * Returns whether the report parameters are to be prompted for.
	 * @return the prompt parameter or not (true or false)
	 */
	public boolean promptParams()
	{
		if(voutput == null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_VIRTUALOP_UNDEFINED));
		return voutput.promptParams();
	}

	 /*
	  * This method controls whether the parms page should be prompted for or not.
	  * TRUE prompts the user, false does not.
	  */
	 public void promptParams(boolean bPromptParams)
	 {
		promptParams(bPromptParams, true);
	 }
	 
	// bPPSetExternally separates a caller's explicit choice from the default read from the report.
	private void promptParams(boolean bPromptParams, boolean bPPSetExternally)
	{
		if(voutput == null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_VIRTUALOP_UNDEFINED));
		voutput.promptParams(bPromptParams, bPPSetExternally);
	}
	/**
	 * Will return an instance of the VirtualOutput to access its methods.
	 * @return VirtualOutput
	 */
	public VirtualOutput getVirtualOutput() 
	{
		return voutput;		
	}
	
	// With no report parameters this returns true and changes nothing. With prompting off, the
	// parameters are passed back unchanged. Returns false when the sheet cannot be built or the
	// user cancels.
	private boolean enterParams(Component c)
	{
        Vector vParms = voutput.getReportParameters();
        if (!vParms.isEmpty())
        {
			if (voutput.promptParams())
			{
				//if nobody, then create one and dismiss later
				Frame f = null;
				boolean bNewFrame = (c == null || StaticFuncs.getFrameHandle(c) == null);
				// The sheet needs a Frame as owner. When no component is given, or it has no
				// frame, a new Frame is created.
				if (c != null)
					f = (StaticFuncs.getFrameHandle(c) == null)? new Frame() : StaticFuncs.getFrameHandle(c);
				else
					f = new Frame();
				// The owner frame is made visible before the sheet is built.
				if (!f.isVisible())
					f.setVisible(true);
				if (c == null)
					f.setTitle(RM.getString(R_output.MSGT_PARAMENTRY_FRM));
				ParmsEntrySheet pes = null;
				try { pes = new ParmsEntrySheet(f, vParms);}
				catch (Exception ex) 
				{
					ex.printStackTrace(); 
					if (bNewFrame)
						f.dispose();//using a default reference frame need to dispose
					return false;
				}
				// Only a frame created here is disposed, whether the sheet
				// succeeded or failed.
				if (bNewFrame)
					f.dispose();//using a default reference frame need to dispose
				if (!pes.isOK)
					return false;	//user pressed cancel
				// The values the user entered replace the report parameters.
				voutput.setReportParameters(pes.collectParmValues());
			}
			else
				voutput.setReportParameters(vParms);
        }
        return true;
	}
	
	//for building a zip stream
	public static ZipOutputStream instantiateZipStream(OutputStream os) throws Exception
	{
		ZipOutputStream zos = new ZipOutputStream(os);
		return zos;
	}
	
	public static void putNewZipEntry(String filenm, ZipOutputStream zos) throws Exception
	{
		ZipEntry ze = new ZipEntry(filenm);
		zos.putNextEntry(ze);
	}
	
	public static void closeZipEntry(ZipOutputStream zos) throws Exception
	{
		zos.closeEntry();
	}
	
	public static void closeZipStream(ZipOutputStream zos) throws Exception
	{
		// finish() writes the zip directory without closing the underlying stream, so the caller
		// still owns and must close it.
		zos.finish();
	}
	
	public static void writeZip(String fnm, ZipOutputStream zos) throws Exception
	{
		// getBytes() uses the platform default charset.
		writeZip(fnm.getBytes(), zos);
	}
	
	public static void writeZip(byte[] b, ZipOutputStream zos) throws Exception
	{
		zos.write(b);
	}
	
	// Each listed file is read whole into memory, so its length must fit in an int. It is stored
	// under its full path as given, then deleted. Finally the zip is finished and the caller's
	// list is emptied.
	public static void writefile(ZipOutputStream zos,Vector filenms) throws Exception
	{
		for(int i=0;i<filenms.size();i++)
		{
			RandomAccessFile raf = new RandomAccessFile((String)filenms.elementAt(i), "r");
			try
			{
				int length = (int)raf.length();
				byte[] bytes = new byte[length];
				raf.read(bytes);
				// The entry is opened only after the file has been read, so a file that cannot be
				// opened leaves no empty entry.
				putNewZipEntry((String)filenms.elementAt(i),zos);
				writeZip(bytes, zos);
				closeZipEntry(zos);
			}
			finally
			{
				raf.close();
			}
			StaticFuncs.deleteIfExists((String)filenms.elementAt(i));
		}
		closeZipStream(zos);
		filenms.removeAllElements();
	}
	
	public boolean hasMultipleOutputFiles()
	{
		// A null list or a single file counts as not multiple.
		if(voutput.filenms!=null&&voutput.filenms.size()>1)
			return true;
		else
			return false;
	}
	
	/** 
	* Returns an array of strings where each array element is an ouput file.
	* Only the file name part of each path is returned.
	* @return An array of strings where each array element is an output file.
	*/
	public String[] getOutputFiles()
	{
		// voutput.filenms must be non-null here. Example: "C:\\out\\r1.htm" becomes "r1.htm".
		// Backslashes are converted first so both separator styles are handled.
		String[] saFiles = new String[voutput.filenms.size()];
		for (int i=0; i < voutput.filenms.size(); i++)
		{
			String sFilename = ((String)voutput.filenms.elementAt(i)).replace('\\', '/');
			int iLastSlash = sFilename.lastIndexOf("/");
			if (iLastSlash >= 0)
				sFilename = sFilename.substring(iLastSlash+1);
			saFiles[i] = sFilename;
		}
		return saFiles;
	}
	
	/** Returns the total number of pages for the whole report. */
	public int getTotalPageCount()
	{
		return voutput.getPageCount();
	}
	
	/** Write the content of one page to the OutputStream.
	* @param iRetrievePage	page to be retrieved.
	* @param sOutput	the output format (HTML/DHTML/PDF/EXCEL) to be retrieved on demand.
	* @param os			OutputStream to receive the page content.
	*/
	public void getPage(OutputStream os, int iRetrievePage, String sOutput) throws Exception
	{
		Properties propTemp = null;
		
		// The page is set before any device work. For PDF it is reset to -1 when a TOC is wanted,
		// so the whole report is produced instead.
		voutput.setCurrentPageOnDemand(iRetrievePage);

		// The DHTML and HTML branches use odh and oh, which are set only by getDHTMLDevice and
		// getHTMLDevice, so one of those must be called first. A format name not listed here
		// writes nothing.
		if (sOutput.equals("DHTML"))
		{
			// This replaces any DHTML file name, since both share one descriptor key. Zipping is
			// turned off because the page goes straight to os.
			setDHTMLProperty("OutputStream", os);
			setDHTMLProperty("ZipCompressed", new Boolean(false));
			propTemp = voutput.getOutputProperties();
			// DHTML_SHOW_TOC must be present as a Boolean, or unboxing it throws.
			if (((Boolean)propTemp.get("DHTML_SHOW_TOC")).booleanValue())
			{
				odh.generateMainFrameSet(os);
			}
			else
			{
				odh.generateReportPage(os);
			}
		}
		else if (sOutput.equals("HTML"))
		{
			setHTMLProperty("OutputStream", os);
			setHTMLProperty("ZipCompressed", new Boolean(false));
			propTemp = voutput.getOutputProperties();
			if (((Boolean)propTemp.get("HTML_SHOW_TOC")).booleanValue())
			{
				oh.generateMainFrameSet(os);
			}
			else
			{
				oh.generateReportPage(os);
			}
		}
		else if (sOutput.equals("PDF"))
		{
			// PDF and Excel reload the properties from the stub before the stream is set, so that
			// stream setting is applied after the reload.
			voutput.readOutputPropertiesFromStub();
			propTemp = voutput.getOutputProperties();
			setPDFProperty("OutputStream", os);
			setPDFProperty("ZipCompressed", new Boolean(false));
			// with a TOC the whole report is generated
			if (((Boolean)propTemp.get("PDF_SHOW_TOC")).booleanValue())
				voutput.setCurrentPageOnDemand(-1);
			generatePDF();
		}
		else if (sOutput.equals("EXCEL"))
		{
			voutput.readOutputPropertiesFromStub();
			propTemp = voutput.getOutputProperties();
			setExcelProperty("OutputStream", os);
			setExcelProperty("ZipCompressed", new Boolean(false));
			generateExcel();
		}
	}
	

	/**
	Sets the properties of the HTML device. This must be called before generateHTML.
	<p>
	<table border=1 STYLE="text-align: left; width: 100%;" cellpadding="0" cellspacing="0">
	<tbody>
	 <tr><td style="vertical-align: top;"><b>Property Name</b>
	</td><td style="vertical-align: top;"><b>Value Type</b>
	</td><td style="vertical-align: top;"><b>Description </b>
	</td></tr>
	 <tr><td style="vertical-align: top;">FileName
	</td><td style="vertical-align: top;">String
	</td><td style="vertical-align: top;">File where to save output.<br>
	  <u>Must</u> be a valid name. You should have all of the permssions required for that folder.<br>
	  The appripriate extension is determined automatically.
	</td></tr>
	 <tr><td style="vertical-align: top;">OutputStream
	</td><td style="vertical-align: top;">java.io.OutputStream
	</td><td style="vertical-align: top;">OutputStream used to write data.
	</td></tr>
	 <tr><td style="vertical-align: top;">BufferSize
	</td><td style="vertical-align: top;">Integer
	</td><td style="vertical-align: top;">Specifies the default buffer size used.
	</td></tr>
	 <tr><td style="vertical-align: top;">VisibleComponent
	</td><td style="vertical-align: top;">java.awt.Component
	</td><td style="vertical-align: top;">Specifies a component to be used as the frame. This
	  is useful only if running in GUI mode and a message box
	  is to be displayed.
	</td></tr>
	 <tr><td style="vertical-align: top;">TableOfContents
	</td><td style="vertical-align: top;">Boolean
	</td><td style="vertical-align: top;">Specifies if TOC is enabled.
	</td></tr>
	 <tr><td style="vertical-align: top;">ZipCompressed
	</td><td style="vertical-align: top;">Boolean
	</td><td style="vertical-align: top;">Specifies if the output is zip-compressed.
	</td></tr>
	 <tr><td style="vertical-align: top;">PreserveColors
	</td><td style="vertical-align: top;">Boolean
	</td><td style="vertical-align: top;">Specifies if colors should be preserved.
	</td></tr>
	 <tr><td style="vertical-align: top;">PreserveFonts
	</td><td style="vertical-align: top;">Boolean
	</td><td style="vertical-align: top;">Specifies if fonts should be preserved.
	</td></tr>
	 <tr><td style="vertical-align: top;">PreservePageBreaks
	</td><td style="vertical-align: top;">Boolean
	</td><td style="vertical-align: top;">Specifies if pagination should be preserved.
	</td></tr>
	 <tr><td style="vertical-align: top;">HorizontalSpacing
	</td><td style="vertical-align: top;">Boolean
	</td><td style="vertical-align: top;">Specifies if horizontal spacing should be rendered
	  accurately.
	</td></tr>
	</tbody></table><p>
	
	 * @param sProperty Property Name, eg. PreservePageBreaks
	 * @param oValue the value
	 * @throws Exception if the property or its value is invalid
	 */
	public void setHTMLProperty(String sProperty, Object oValue) throws Exception
	{
		//Global fields
		final String[] sProps = {"FileName", "OutputStream", "BufferSize",
                                 "VisibleComponent", "TableOfContents",
                                 "ZipCompressed",
                                 "PreserveColors", "PreserveFonts", "PreservePageBreaks", "HorizontalSpacing"};
		final Class cProps[] = {java.lang.String.class,
                                java.io.OutputStream.class,
                                java.lang.Integer.class,
                                java.awt.Component.class,
						        java.lang.Boolean.class, java.lang.Boolean.class,
						        java.lang.Boolean.class, java.lang.Boolean.class, java.lang.Boolean.class, java.lang.Boolean.class};
		final String[] sKeys = {"OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR", "BUFFERSIZE",
                                "VISIBLE_COMPONENT", "SHOW_TOC",
                                "ZIPPED_OUTPUT",
                                "PRESERVE_COLOR", "PRESERVE_FONT", "PRESERVE_PAGE_BREAK", "HORIZONTAL_SPACING"};
		// sProps, cProps and sKeys are parallel arrays, and entry i of each describes one
		// property, so all three must change together. FileName and OutputStream both map to
		// OUTPUTDESCRIPTOR, so whichever is set last replaces the other. Example:
		// ("PreserveFonts", Boolean.TRUE) is stored as HTML_PRESERVE_FONT.
		setOutputProperty("HTML", sProperty.toUpperCase(), oValue, sProps, cProps, sKeys);
	}//setHTMLProperty
	
	// The names and keys here must stay in step with setHTMLProperty, or a property can be set but
	// not read back under the same name.
	public Object getHTMLProperty(String sProperty)
	{
		final String[] sProps = {"FileName", "OutputStream", "BufferSize",
                                 "VisibleComponent", "TableOfContents",
                                 "ZipCompressed",
                                 "PreserveColors", "PreserveFonts", "PreservePageBreaks", "HorizontalSpacing"};
		final String[] sKeys = {"OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR", "BUFFERSIZE",
                                "VISIBLE_COMPONENT", "SHOW_TOC",
                                "ZIPPED_OUTPUT",
                                "PRESERVE_COLOR", "PRESERVE_FONT", "PRESERVE_PAGE_BREAK", "HORIZONTAL_SPACING"};
		return getOutputProperty("HTML", sProperty, sProps, sKeys);
	}//getHTMLProperty
	
	public void setDHTMLProperty(String sProperty, Object oValue) throws Exception
	{
		//Global fields
		final String[] sProps = {"FileName", "OutputStream", "BufferSize",
                                 "VisibleComponent", "TableOfContents",
                                 "ZipCompressed",
                                 "PreserveColors", "PreserveFonts", "PreservePageBreaks", "HorizontalSpacing", "TargetBrowser"};
		final Class cProps[] = {java.lang.String.class, java.io.OutputStream.class, java.lang.Integer.class,
                                java.awt.Component.class,
						        java.lang.Boolean.class, java.lang.Boolean.class,
						        java.lang.Boolean.class, java.lang.Boolean.class,
						        java.lang.Boolean.class, java.lang.Boolean.class, java.lang.String.class};
		final String[] sKeys = {"OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR", "BUFFERSIZE",
                                "VISIBLE_COMPONENT", "SHOW_TOC",
                                "ZIPPED_OUTPUT",
                                "PRESERVE_COLOR", "PRESERVE_FONT", "PRESERVE_PAGE_BREAK", "HORIZONTAL_SPACING", "TARGET_BROWSER"};
		setOutputProperty("DHTML", sProperty.toUpperCase(), oValue, sProps, cProps, sKeys);
	}//setDHTMLProperty
	
	public Object getDHTMLProperty(String sProperty)
	{
		final String[] sProps = {"FileName", "OutputStream", "BufferSize",
                                 "VisibleComponent", "TableOfContents",
                                 "ZipCompressed",
                                 "PreserveColors", "PreserveFonts", "PreservePageBreaks", "HorizontalSpacing", "TargetBrowser"};
		final String[] sKeys = {"OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR", "BUFFERSIZE",
                                "VISIBLE_COMPONENT", "SHOW_TOC",
                                "ZIPPED_OUTPUT",
                                "PRESERVE_COLOR", "PRESERVE_FONT", "PRESERVE_PAGE_BREAK", "HORIZONTAL_SPACING", "TARGET_BROWSER"};
		return getOutputProperty("DHTML", sProperty, sProps, sKeys);
	}//getDHTMLProperty
	
	public void setPDFProperty(String sProperty, Object oValue) throws Exception
	{
		//Global fields
		final String[] sProps = {"FileName", "OutputStream", "BufferSize",
                                 "VisibleComponent", "TableOfContents",
                                 "ZipCompressed",
                                 "MaxPages", "MaxItems", "MaxContents"};
		final Class cProps[] = {java.lang.String.class,
                                java.io.OutputStream.class,
                                java.lang.Integer.class,
                                java.awt.Component.class,
						        java.lang.Boolean.class,
						        java.lang.Boolean.class,
						        java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class};
		//Global keys
		final String[] sKeys = {"OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR", "BUFFERSIZE",
                                "VISIBLE_COMPONENT", "SHOW_TOC",
                                "ZIPPED_OUTPUT",
                                "UNUSED", "UNUSED", "UNUSED"};
		// MaxPages, MaxItems and MaxContents map to "UNUSED", so this setter accepts them but
		// stores nothing.
		setOutputProperty("PDF", sProperty.toUpperCase(), oValue, sProps, cProps, sKeys);
	}//setPDFProperty
	
	public Object getPDFProperty(String sProperty)
	{
		//Global fields
		final String[] sProps = {"FileName", "OutputStream", "BufferSize",
                                 "VisibleComponent", "TableOfContents",
                                 "ZipCompressed",
                                 "MaxPages", "MaxItems", "MaxContents"};
		//Global keys
		final String[] sKeys = {"OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR", "BUFFERSIZE",
                                "VISIBLE_COMPONENT", "SHOW_TOC",
                                "ZIPPED_OUTPUT",
                                "UNUSED", "UNUSED", "UNUSED"};
		// For the UNUSED names this looks up "PDF_UNUSED", which the setter never writes, so the
		// result is null.
		return getOutputProperty("PDF", sProperty, sProps, sKeys);
	}//getPDFProperty

	// The font-map methods only print a message naming the ACJEngine method to use. They store
	// nothing, and the getter always returns null.
	public void setPathForFontMapFile(String sFileORUrl)
	{
		MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_DEPRECATED));
		System.out.println(mf.format(new Object[]{"setPathForFontMapFile(...)", "ACJEngine.setPathForFontMapFile(...)"}));
	}
	
	public String getPathForFontMapFile()
	{
		MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_DEPRECATED));
		System.out.println(mf.format(new Object[]{"getPathForFontMapFile()", "ACJEngine.getPathForFontMapFile(...)"}));
		return null;
	}
	
	public void setPDFFontMap(String font, int iStyle, String file)
	{
		MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_DEPRECATED));
		System.out.println(mf.format(new Object[]{"setPDFFontMap(...)", "ACJEngine.setFontMap(...)"}));
	}
	
	public void setPDFFontMap(Properties pMap)
	{
		MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_DEPRECATED));
		System.out.println(mf.format(new Object[]{"setPDFFontMap(...)", "ACJEngine.setFontMap(...)"}));
	}

	/**
	Sets the properties of the CSV device. This must be called before generateCSV.
	<p>
	<table border=1 STYLE="text-align: left; width: 100%;" cellpadding="0" cellspacing="0">
	<tbody>
	 <tr><td style="vertical-align: top;"><b>Property Name</b>
	</td><td style="vertical-align: top;"><b>Value Type</b>
	</td><td style="vertical-align: top;"><b>Description </b>
	</td></tr>
	 <tr><td style="vertical-align: top;">Writer
	</td><td style="vertical-align: top;">java.io.Writer
	</td><td style="vertical-align: top;">Writer where output goes.
	</td></tr>
	 <tr><td style="vertical-align: top;">FileName
	</td><td style="vertical-align: top;">String
	</td><td style="vertical-align: top;">File where to save output.<br>
	  <u>Must</u> be a valid name. You should have all of the permssions required for that folder.
	</td></tr>
	 <tr><td style="vertical-align: top;">OutputStream
	</td><td style="vertical-align: top;">java.io.OutputStream
	</td><td style="vertical-align: top;">OutputStream used to write data.
	</td></tr>
	 <tr><td style="vertical-align: top;">CharacterSeparator
	</td><td style="vertical-align: top;">String
	</td><td style="vertical-align: top;">Separator character
	</td></tr>
	 <tr><td style="vertical-align: top;">QuoteCharacter
	</td><td style="vertical-align: top;">String
	</td><td style="vertical-align: top;">Text qualifier<br> </td></tr>
	 <tr><td style="vertical-align: top;">Encoding
	</td><td style="vertical-align: top;">String
	</td><td style="vertical-align: top;">Encoding scheme.
	</td></tr>
	 <tr><td style="vertical-align: top;">PreserveLineBreaks
	</td><td style="vertical-align: top;">Boolean
	</td><td style="vertical-align: top;">Whether line breaks are preserved or not.
	</td></tr>
	 <tr><td style="vertical-align: top;">PreservePageBreaks
	</td><td style="vertical-align: top;">Boolean
	</td><td style="vertical-align: top;">Specifies if pagination should be preserved.
	</td></tr>
	</tbody></table><p>
	
	 * @param sProperty Property Name, eg.FileName
	 * @param oValue the value
	 * @throws Exception if the property or its value is invalid
	 */
	public void setCSVProperty(String sProperty, Object oValue) throws Exception
	{
		//Global fields
		final String[] sProps = {"Writer", "FileName", "OutputStream",
                                 "CharacterSeparator", "QuoteCharacter",
                                 "Encoding",
                                 "PreserveLineBreaks", "PreservePageBreaks"};
		final Class cProps[] = {java.io.Writer.class,
                                java.lang.String.class,
                                java.io.OutputStream.class,
                                java.lang.String.class,
						        java.lang.String.class,
						        java.lang.String.class,
						        java.lang.Boolean.class, java.lang.Boolean.class};
		//Global keys
		final String[] sKeys = {"OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR",
			                    "SEPARATOR", "TEXTQUALIFIER",
			                    "ENCODING",
			                    "PRESERVE_LINEBREAKS", "PRESERVE_PAGEBREAKS"};
		// Writer, FileName and OutputStream all share the OUTPUTDESCRIPTOR key, so only the most
		// recently set destination remains.
		setOutputProperty("CSV", sProperty.toUpperCase(), oValue, sProps, cProps, sKeys);
	}//setCSVProperty
	
	public Object getCSVProperty(String sProperty)
	{
		//Global fields
		final String[] sProps = {"Writer", "FileName", "OutputStream",
                                 "CharacterSeparator", "QuoteCharacter",
                                 "Encoding",
                                 "PreserveLineBreaks", "PreservePageBreaks"};
		//Global keys
		final String[] sKeys = {"OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR",
                                "SEPARATOR", "TEXTQUALIFIER",
                                "ENCODING",
                                "PRESERVE_LINEBREAKS", "PRESERVE_PAGEBREAKS"};
		return getOutputProperty("CSV", sProperty, sProps, sKeys);
	}
	
	public void setPRINTERProperty(String sProperty, Object oValue) throws Exception
	{
		//Global fields
		final String[] sProps = {"PrinterJob", "VisibleComponent",
                                 "IsGUIVisible", "PreservePrinterJob", "SilentPrint",
                                 "PagesToPrint"};
		final Class cProps[] = {PrinterJob.class, java.awt.Component.class,
				                java.lang.Boolean.class, java.lang.Boolean.class, java.lang.Boolean.class, java.lang.String.class};
		//Global keys
		final String[] sKeys = {"PRINTERJOB", "VISIBLE_COMPONENT",
                                "FORCEGUI", "PRESERVE_PRINTERJOB", "SILENT_PRINTING",
                                "PAGES_TO_PRINT"};
		setOutputProperty("PRINTER", sProperty.toUpperCase(), oValue, sProps, cProps, sKeys);
	}//setPRINTERProperty
	
	public Object getPRINTERProperty(String sProperty)
	{
		//Global fields
		final String[] sProps = {"PrinterJob", "VisibleComponent",
                                 "IsGUIVisible", "PreservePrinterJob", "SilentPrint",
                                 "PagesToPrint"};
		//Global keys
		final String[] sKeys = {"PRINTERJOB", "VISIBLE_COMPONENT",
                                "FORCEGUI", "PRESERVE_PRINTERJOB", "SILENT_PRINTING",
                                "PAGES_TO_PRINT"};
		return getOutputProperty("PRINTER", sProperty, sProps, sKeys);
	}//getPRINTERProperty

	public void setEMAILProperty(String sProperty, Object oValue) throws Exception
	{
		//Global fields
		final String[] sProps = {"SMTPServer", "SenderEmail",
                                 "Recipients", "Subject",
						         "Notes", "ReportTypes", "FilesToAttach"};
		final Class cProps[] = {java.lang.String.class, java.lang.String.class,
			                    java.util.Vector.class, java.lang.String.class,
			                    java.lang.String.class, java.lang.Integer.class, java.util.Vector.class};

		//Global keys
		final String[] sKeys = {"SMTPSERVER", "SENDER",
						        "RECIPIENTS", "SUBJECT",
						        "NOTES", "REPORTTYPES", "ATTACHMENTS"};
		// ReportTypes and FilesToAttach replace each other; see the public setOutputProperty.
		setOutputProperty("EMAIL", sProperty.toUpperCase(), oValue, sProps, cProps, sKeys);
	}//setEMAILProperty
	
	public Object getEMAILProperty(String sProperty)
	{
		//Global fields
		final String[] sProps = {"SMTPServer", "SenderEmail",
                                 "Recipients", "Subject",
						         "Notes", "ReportTypes", "FilesToAttach"};
		//Global keys
		final String[] sKeys = {"SMTPSERVER", "SENDER",
						        "RECIPIENTS", "SUBJECT",
						        "NOTES", "REPORTTYPES", "ATTACHMENTS"};
		return getOutputProperty("EMAIL", sProperty, sProps, sKeys);
	}//getEMAILProperty
	
	public void setJOIProperty(String sProperty, Object oValue) throws Exception
	{
		//Global fields
		final String[] sProps = {"FileName"};
		final Class cProps[] = {java.lang.String.class};
		//Global keys
		final String[] sKeys = {"OUTPUTDESCRIPTOR"};
		setOutputProperty("JOI", sProperty.toUpperCase(), oValue, sProps, cProps, sKeys);
	}//setJOIProperty
	
	public Object getJOIProperty(String sProperty)
	{
		//Global fields
		final String[] sProps = {"FileName"};
		//Global keys
		final String[] sKeys = {"OUTPUTDESCRIPTOR"};
		return getOutputProperty("JOI", sProperty, sProps, sKeys);
	}//getJOIProperty
	
	public void setExcelProperty(String sProperty, Object oValue) throws Exception
	{
		//Global fields
		final String[] sProps = {"FileName", "OutputStream", "BufferSize",
                                 "VisibleComponent", "ZipCompressed",
						        "PreservePageBreaks", "MaintainPreview"};
		final Class cProps[] = {java.lang.String.class, java.io.OutputStream.class, java.lang.Integer.class,
			                    java.awt.Component.class, java.lang.Boolean.class,
			                    java.lang.Boolean.class, java.lang.Boolean.class};
		//Global keys
		final String[] sKeys = {"OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR", "BUFFERSIZE",
                                "VISIBLE_COMPONENT", "ZIPPED_OUTPUT",
                                "PRESERVE_PAGE_BREAK", "MAINTAIN_PREVIEW"};
		setOutputProperty("EXCEL", sProperty.toUpperCase(), oValue, sProps, cProps, sKeys);
	}//setExcelProperty
	
	public Object getExcelProperty(String sProperty)
	{
		//Global fields
		final String[] sProps = {"FileName", "OutputStream", "BufferSize",
                                 "VisibleComponent", "ZipCompressed",
                                 "PreservePageBreaks", "MaintainPreview"};
		//Global keys
		final String[] sKeys = {"OUTPUTDESCRIPTOR", "OUTPUTDESCRIPTOR", "BUFFERSIZE",
                                "VISIBLE_COMPONENT", "ZIPPED_OUTPUT",
                                "PRESERVE_PAGE_BREAK", "MAINTAIN_PREVIEW"};
		return getOutputProperty("EXCEL", sProperty, sProps, sKeys);
	}//getExcelProperty
	
	//Performing lots of checking here
	/*
	sPrefix			:The device on whose behalf this is done (e.g. "PDF")
	sProperty		:Property name specified
	oValue			:Value of the property
	sAllowedProps	:Array of properties allowed on this device
	cAllowedValues	:Classes allowed as values of the properties (sAllowedProps)
	sMappedKeys		:Keys for the properties (sAllowedProps)
	*/
	private void setOutputProperty(String sPrefix, String sProperty, Object oValue,
			String[] sAllowedProps, Class[] cAllowedValues, String[] sMappedKeys) throws Exception
	{
		// A null value is rejected before lookup, so the typed setters can never clear a property
		// once it is set.
		if(oValue == null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OPVALIDATE_NULLVALUE));
		
		boolean bNotFound = true;
		int iProp = -1;
		
		for(int i = 0; i < sAllowedProps.length; i++)
			if(sProperty.equalsIgnoreCase(sAllowedProps[i]))
			{ bNotFound = false; iProp = i; break; }

		if(bNotFound)
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_OPVALIDATE_UNKNOWNPROP));
			throw new RuntimeException(mf.format(new Object[] {sProperty, sPrefix}));
		}
		
		if(iProp != -1)	//specified property was found in the global/allowed list
		{
			// A name mapped to "UNUSED" is accepted and then dropped with only a debug message. No
			// type check runs, so a value of any type is silently ignored.
			if(sMappedKeys[iProp].equals("UNUSED"))
			{
				MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_OPVALIDATE_DEPRECATED));
				Globals.debugMessageLN(mf.format(new Object[] {sAllowedProps[iProp], sPrefix}));
				return;
			}
			else
				sProperty = sMappedKeys[iProp];
		}
		
		// isInstance also accepts subclasses, such as a FileOutputStream for OutputStream. The
		// error reports the public name, not the mapped key.
		if(!cAllowedValues[iProp].isInstance(oValue))
		{
			System.out.println("sAllowedProps[iProp]: " + sAllowedProps[iProp]);
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_OPVALIDATE_DATATYPE));
			throw new RuntimeException(mf.format(new Object[] {sAllowedProps[iProp]}));
		}
		
		//if all is well, then add this property to the global property vector
		setOutputProperty(sPrefix, sProperty, oValue);
	}//setOutputProperty
	
	/**
	 * Sets an output property.
	 * @param sOutputDevice
	 * 				The output device that the property applies to.
	 * @param sProperty
	 * 				The name of the property.
	 * @param oValue
	 * 				The value of the property.
	 */
	public void setOutputProperty(String sOutputDevice, String sProperty, Object oValue)
	{
		// This stores a value without validation, so sProperty must already be the mapped key (for
		// example "PRESERVE_FONT"), not the public name. Only the device is upper-cased; the key
		// is stored as "DEVICE_KEY".
		sOutputDevice = sOutputDevice.toUpperCase();
		
		// Attachments and report types exclude each other: setting REPORTTYPES drops
		// EMAIL_ATTACHMENTS, and setting ATTACHMENTS drops EMAIL_REPORTTYPES. The test looks only
		// at the key, not the device, so any device's REPORTTYPES or ATTACHMENTS key triggers it.
		if((outputProperties.containsKey("EMAIL_ATTACHMENTS")) && (sProperty.equals("REPORTTYPES")))
		{
			outputProperties.remove("EMAIL_ATTACHMENTS");
		}
		else if((outputProperties.containsKey("EMAIL_REPORTTYPES")) && (sProperty.equals("ATTACHMENTS")))
		{
			outputProperties.remove("EMAIL_REPORTTYPES");
		}
		
		outputProperties.put(sOutputDevice + "_" + sProperty, oValue);
	}

	//sOutputDevice will always be uppercase
	private Object getOutputProperty(String sOutputDevice, String sProperty,
			String[] sAllowedProps, String[] sMappedKeys)
	{
		// Unknown names throw, but a known name that was never set returns null, which callers
		// must handle.
		boolean bNotFound = true;
	    int iProp = -1;
		//See if property supplied is one of the pre-defined values
		for(int i = 0; i < sAllowedProps.length; i++)
			if(sProperty.equalsIgnoreCase(sAllowedProps[i]))
			{ bNotFound = false; iProp = i; break; }

		//Throw an exception otherwise
		if(bNotFound)
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_OP_INVALID_PROP_REQUEST));
			throw new RuntimeException(mf.format(new Object[] {sProperty, sOutputDevice}));
		}
		
		//return the value if all is well
		else return outputProperties.get(sOutputDevice.toUpperCase() + "_" + sMappedKeys[iProp]);
	}
	
	/**
	 * Checks the input filename for a correct file extension
	 * according to the given acceptable extensions. If none of them is present,
	 * the first of array[] exts is appended
	 * @param sTemp
	 * 				The input file string
	 * @param vExts
	 * 				Acceptable output file extensions
	 * @return
	 * 				The corrected filename that is safe to use
	 */
	private String getCorrectFileExtension(String sTemp, String vExts[])
	{
		// Only the file name is lower-cased before comparison, so the extensions passed in must be
		// lower case to match. Example with {"a","b"}: "out.B" is kept and "out" becomes "out.a".
		// A null or empty list returns the name unchanged.
		boolean bExtPresent = false;
		if(vExts != null && vExts.length > 0)
		{
			//See if the correct/expected file extension has been specified or not
			for(int i = 0; i < vExts.length; i++)
				if(sTemp.toLowerCase().endsWith("." + vExts[i]))
				{ bExtPresent = true; break; }
			
			if(!bExtPresent)
				return sTemp + "." + vExts[0];
			else
				return sTemp;
		}
		return sTemp;
	}
	
	/**
	 * Generate Html.
	 * @throws Exception if the output cannot be generated
	 */
	public void generateHTML() throws Exception
	{
		String sKey, sFileName = null;
		Object oValue;
		Enumeration e;
		OutputStream os=null;
		Component cVisibleComponent=null;
		
		// Hashtable enumeration order is unspecified. That is harmless here because each device
		// has a single OUTPUTDESCRIPTOR key and a single VISIBLE_COMPONENT key, and ZIPPED_OUTPUT
		// is read directly rather than through the loop.
		for(e = outputProperties.keys(); e.hasMoreElements();)
		{
			sKey = (String)e.nextElement();
			if(sKey.startsWith("HTML_"))
			{
				oValue = outputProperties.get(sKey);
				sKey = sKey.substring(5);
				
				if(sKey.equals("OUTPUTDESCRIPTOR"))
				{
					// A descriptor that is neither a String nor an OutputStream leaves both null
					// and ends in the "no output" exception below.
					if(oValue instanceof String)
						sFileName = (String)oValue;
					else if(oValue instanceof OutputStream)
						os = (OutputStream)oValue;			
					
					if (sFileName != null)
					{
						boolean oZippedOutput = false;
						if (outputProperties.get("HTML_ZIPPED_OUTPUT") != null)
							oZippedOutput = ((Boolean)outputProperties.get("HTML_ZIPPED_OUTPUT")).booleanValue();

						if (oZippedOutput)
						{
							String[] vExts = {RM.getString(R_output.FILEEXT_ZIP)};
							sFileName = getCorrectFileExtension(sFileName, vExts);
						}
						else
						{
							String[] vExts = {RM.getString(R_output.FILEEXT_HTML), RM.getString(R_output.FILEEXT_HTM)};
							sFileName = getCorrectFileExtension(sFileName, vExts);
						}
						
						// The parent directory is checked only when a separator appears after
						// position 0. A bare name, or one whose only separator is the first
						// character, skips the check.
						if(sFileName.lastIndexOf(File.separatorChar) > 0)
							if(!(new File(sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar)))).isDirectory())
							{
								String sPath = sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar));
								MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_OP_INVALID_FILEPATH));
								throw new RuntimeException(mf.format(new Object[] {sPath}));
							}
					}
				}
				else if(sKey.equals("VISIBLE_COMPONENT"))
				{
					cVisibleComponent = (Component)oValue;
				}
			}//if(sKey.startsWith("HTML_"))
		}//while more props
		
		if(sFileName == null && os == null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OP_NEITHER_FNAME_OSTREAM));
		if(sFileName != null && os != null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OP_BOTH_FNAME_OSTREAM));
		Object od = null;
		if(sFileName == null)
			od = os;
		else
			od = sFileName;
		
		//generate from here
		outputProperties.put("HTML_OUTPUTDESCRIPTOR", od);
		// The descriptor written back holds the extension-corrected file name, so generation uses
		// that name rather than the one originally set.
		try{voutput.generateHTML(null, outputProperties, true);}
		catch(Exception ex)
		{
			// Without a visible component the failure is logged and rethrown. With one, a message
			// box is shown and this method returns normally, so callers then see no exception.
			if (cVisibleComponent == null)
			{
				Globals.debugMessageLN(RM.getString(R_output.ERR_MSG_FAILED_GENERATE_HTML));
				throw ex;
			}
			else
				new MessageBoxDlg(StaticFuncs.getFrameHandle(cVisibleComponent), RM.getString(R_output.ERR_MSG_FAILED_GENERATE_HTML), ex.toString(), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
		}
	}//generateHTML
	
	/**
	 * Generate DHTML.
	 * @throws Exception if the output cannot be generated
	 */
	public void generateDHTML() throws Exception
	{
		String sKey, sFileName = null;
		Object oValue;
		Enumeration e;
		OutputStream os=null;
		Component cVisibleComponent=null;
		
		// This follows the same rules as generateHTML. The prefix "DHTML_" is 6 characters, so
		// substring(6) leaves the bare key.
		for(e = outputProperties.keys(); e.hasMoreElements();)
		{
			sKey = (String)e.nextElement();
			if(sKey.startsWith("DHTML_"))
			{
				oValue = outputProperties.get(sKey);
				sKey = sKey.substring(6);
				
				if(sKey.equals("OUTPUTDESCRIPTOR"))
				{
					if(oValue instanceof String)
						sFileName = (String)oValue;
					else if(oValue instanceof OutputStream)
						os = (OutputStream)oValue;			
					
					if (sFileName != null)
					{
						boolean oZippedOutput = false;
						if (outputProperties.get("DHTML_ZIPPED_OUTPUT") != null)
							oZippedOutput = ((Boolean)outputProperties.get("DHTML_ZIPPED_OUTPUT")).booleanValue();
						
						if (oZippedOutput)
						{
							String[] vExts = {RM.getString(R_output.FILEEXT_ZIP)};
							sFileName = getCorrectFileExtension(sFileName, vExts);
						}
						else
						{
							String[] vExts = {RM.getString(R_output.FILEEXT_HTML), RM.getString(R_output.FILEEXT_HTM)};
							sFileName = getCorrectFileExtension(sFileName, vExts);
						}
						
						if(sFileName.lastIndexOf(File.separatorChar) > 0)
							if(!(new File(sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar)))).isDirectory())
							{
								String sPath = sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar));
								MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_OP_INVALID_FILEPATH));
								throw new RuntimeException(mf.format(new Object[] {sPath}));
							}
					}
				}
				else if(sKey.equals("VISIBLE_COMPONENT"))
				{
					cVisibleComponent = (Component)oValue;
				}
			}//if(sKey.startsWith("DHTML_"))
		}//while more props
		
		if(sFileName == null && os == null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OP_NEITHER_FNAME_OSTREAM));
		if(sFileName != null && os != null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OP_BOTH_FNAME_OSTREAM));
		Object od = null;
		if(sFileName == null)
			od = os;
		else
			od = sFileName;
		
		//generate from here
		outputProperties.put("DHTML_OUTPUTDESCRIPTOR", od);
		try{voutput.generateDHTML(null, outputProperties, true);}
		catch(Exception ex)
		{
			if (cVisibleComponent == null)
			{
				Globals.debugMessageLN(RM.getString(R_output.ERR_MSG_FAILED_GENERATE_DHTML));
				throw ex;
			}
			else
				new MessageBoxDlg(StaticFuncs.getFrameHandle(cVisibleComponent), RM.getString(R_output.ERR_MSG_FAILED_GENERATE_DHTML), ex.toString(), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
		}
	}//generateDHTML
	///////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Generate PDF.
	 * @throws Exception if the output cannot be generated
	 */
	public void generatePDF() throws Exception
	{
		Object oValue;
		Enumeration e;
		String sKey;
		String sFileName = null;
		OutputStream os = null;
		Component cVisibleComponent=null;
		
		// This follows the same rules as generateHTML, with the PDF extension, or the zip
		// extension when PDF_ZIPPED_OUTPUT is true.
		for(e = outputProperties.keys(); e.hasMoreElements();)
		{
			sKey = (String)e.nextElement();
			if(sKey.startsWith("PDF_"))
			{
				oValue = outputProperties.get(sKey);
				sKey = sKey.substring(4);
				
				if(sKey.equals("OUTPUTDESCRIPTOR"))
				{
					if(oValue instanceof String)
						sFileName = (String)oValue;
					else if(oValue instanceof OutputStream)
						os = (OutputStream)oValue;			
					
					if (sFileName != null)
					{
						boolean oZippedOutput = false;
						if (outputProperties.get("PDF_ZIPPED_OUTPUT") != null)
							oZippedOutput = ((Boolean)outputProperties.get("PDF_ZIPPED_OUTPUT")).booleanValue();
						
						if (oZippedOutput)
						{
							String[] vExts = {RM.getString(R_output.FILEEXT_ZIP)};
							sFileName = getCorrectFileExtension(sFileName, vExts);
						}
						else
						{
							String[] vExts = {RM.getString(R_output.FILEEXT_PDF)};
							sFileName = getCorrectFileExtension(sFileName, vExts);
						}
						
						if(sFileName.lastIndexOf(File.separatorChar) > 0)
							if(!(new File(sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar)))).isDirectory())
							{
								String sPath = sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar));
								MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_OP_INVALID_FILEPATH));
								throw new RuntimeException(mf.format(new Object[] {sPath}));
							}
					}
				}
				else if(sKey.equals("VISIBLE_COMPONENT"))
				{
					cVisibleComponent = (Component)oValue;
				}
			}//if(sKey.startsWith("PDF_"))
		}//while more props
		
		if(sFileName == null && os == null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OP_NEITHER_FNAME_OSTREAM));
		if(sFileName != null && os != null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OP_BOTH_FNAME_OSTREAM));
		Object od = null;
		if(sFileName == null)
			od = os;
		else
			od = sFileName;
		
		//generate from here
		outputProperties.put("PDF_OUTPUTDESCRIPTOR", od);
		try
		{
			voutput.generatePDF(null, outputProperties, true);
		}
		catch(Exception ex)
		{
			if (cVisibleComponent == null)
			{
				Globals.debugMessageLN(RM.getString(R_output.ERR_MSG_FAILED_GENERATE_PDF));
				throw ex;
			}
			else
				new MessageBoxDlg(StaticFuncs.getFrameHandle(cVisibleComponent), RM.getString(R_output.ERR_MSG_FAILED_GENERATE_PDF), ex.toString(), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
		}
	}//generatePDF
	
	/**
	 * Generate Csv.
	 * @throws Exception if the output cannot be generated
	 */
	public void generateCSV() throws Exception
	{
		String sKey;
		Object oValue;
		Enumeration e;
		OutputStream os=null;
		Writer writer = null;
		String sFileName = null;
		for(e = outputProperties.keys(); e.hasMoreElements();)
		{
			sKey = (String)e.nextElement();
			if(sKey.startsWith("CSV_"))
			{
				oValue = outputProperties.get(sKey);
				sKey = sKey.substring(4);
				// A CSV descriptor may also be a Writer, and no file extension is added to a CSV
				// file name.
				if(sKey.equals("OUTPUTDESCRIPTOR"))
				{
					if(oValue instanceof String)
						sFileName = (String)oValue;
					else if(oValue instanceof OutputStream)
						os = (OutputStream)oValue;
					else if(oValue instanceof Writer)
						writer = (Writer)oValue;
					
					if (sFileName != null)
						if(sFileName.lastIndexOf(File.separatorChar) > 0)
							if(!(new File(sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar)))).isDirectory())
							{
								String sPath = sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar));
								MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_OP_INVALID_FILEPATH));
								throw new RuntimeException(mf.format(new Object[] {sPath}));
							}
				}
			}//if(sKey.startsWith("CSV_"))
		}//while more props
		if(sFileName == null && os == null && writer == null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OP_NEITHER_FNAME_OSTREAM));
		if(sFileName != null && os != null && writer != null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OP_BOTH_FNAME_OSTREAM));
		Object od = null;
		if(sFileName == null)
			if(os == null) od = writer;
			else od = os;
		else
			od = sFileName;
		
		//generate from here
		outputProperties.put("CSV_OUTPUTDESCRIPTOR", od);
		// cProgressParent is never assigned, so a CSV failure is always logged and rethrown, never
		// shown in a message box.
		Component cProgressParent = null;
		try{voutput.generateCSV(null, outputProperties, true);}
		catch(Exception ex)
		{
			if (cProgressParent == null)
			{
				Globals.debugMessageLN(RM.getString(R_output.ERR_MSG_FAILED_GENERATE_CSV));
				throw ex;
			}
			else
				new MessageBoxDlg(StaticFuncs.getFrameHandle(cProgressParent), RM.getString(R_output.ERR_MSG_FAILED_GENERATE_CSV), ex.toString(), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
		}
	}//generateCSV
	
	public PrinterJob generatePRINTOUT() throws Exception
	{
		PrinterJob pjReturned = null;
		// Printing failures are only printed, so callers must expect a null PrinterJob.
		try { pjReturned = voutput.printReport(null, outputProperties, true); }
		catch(Exception ex) { ex.printStackTrace(); }
		return pjReturned;
	}//generatePRINTOUT
	
	public void generateEMAIL() throws Exception
	{
		String sKey;
		Object oValue;
		Enumeration e;
		String sSmtpServer = null;
		String sSender = null;
		String sSubject = "", sNotes = ""; 
		@SuppressWarnings("rawtypes")
		Vector vAttachedFiles = null, vRecipients = null;
		Integer iTypeMask = null;
		
		for(e = outputProperties.keys(); e.hasMoreElements();)
		{
			sKey = (String)e.nextElement();
			if(sKey.startsWith("EMAIL_"))
			{
				oValue = outputProperties.get(sKey);
				sKey = sKey.substring(6);
				
				if(sKey.equals("SMTPSERVER"))
					sSmtpServer = (String)oValue;
				else if(sKey.equals("SENDER"))
					sSender = (String)oValue;
				else if(sKey.equals("RECIPIENTS"))
					vRecipients = oValue instanceof Vector ? (Vector)oValue : StaticFuncs.convertStringToVector((String)oValue);
				else if(sKey.equals("SUBJECT"))
					sSubject = (String)oValue;
				else if(sKey.equals("NOTES"))
					sNotes = (String)oValue;
				else if(sKey.equals("REPORTTYPES"))
					iTypeMask = (Integer)oValue;
				else if(sKey.equals("ATTACHMENTS"))
					vAttachedFiles = (Vector)oValue;
			}//if(sKey.startsWith("EMAIL_"))
		}//while more

		// The whole property set is handed over, so every EMAIL_ key must be in place before this
		// call.
		voutput.sendEmail(outputProperties);
	}//generateEMAIL
	
	public void generateJOI() throws Exception
	{
		String sKey;
		Object oValue;
		Enumeration e;
		String sFileName = null;
		
		for(e = outputProperties.keys(); e.hasMoreElements();)
		{
			sKey = (String)e.nextElement();
			if(sKey.startsWith("JOI_"))
			{
				oValue = outputProperties.get(sKey);
				sKey = sKey.substring(4);
				if(sKey.equals("OUTPUTDESCRIPTOR"))
				{
					sFileName = (String)oValue;
				}
				// The extension and directory check runs once a file name is known. A missing
				// JOI_OUTPUTDESCRIPTOR ends in the exception below.
				if (sFileName != null)
				{
					String[] vExts = {RM.getString(R_output.FILEEXT_JOI)};
					sFileName = getCorrectFileExtension(sFileName, vExts);
					if(sFileName.lastIndexOf(File.separatorChar) > 0)
						if(!(new File(sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar)))).isDirectory())
						{
							String sPath = sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar));
							MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_OP_INVALID_FILEPATH));
							throw new RuntimeException(mf.format(new Object[] {sPath}));
						}
				}
			}//if(sKey.startsWith("JOI_"))
		}//while more props
		
		if(sFileName == null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OP_FNAME_NOTSET));
		
		//generate from here
		outputProperties.put("JOI_OUTPUTDESCRIPTOR", sFileName);
		try{voutput.generateJOI(outputProperties);}
		catch(Exception ex){ex.printStackTrace(); throw ex;}
	}//generateJOI
	
	
	/**
	 * Generates Excel output.
	 * All properties must be set prior to calling this function.
	 * @see #setExcelProperty
	 * @throws Exception if the output cannot be generated
	 */
	public void generateExcel() throws Exception
	{
		Object oValue;
		Enumeration e;
		String sKey;
		String sFileName = null;
		OutputStream os = null;
		Component cVisibleComponent=null;
		
		// This follows the same rules as generateHTML, with the Excel or zip extension and a
		// literal failure message.
		for(e = outputProperties.keys(); e.hasMoreElements();)
		{
			sKey = (String)e.nextElement();
			if(sKey.startsWith("EXCEL_"))
			{
				oValue = outputProperties.get(sKey);
				sKey = sKey.substring(6);
				
				if(sKey.equals("OUTPUTDESCRIPTOR"))
				{
					if(oValue instanceof String)
						sFileName = (String)oValue;
					else if(oValue instanceof OutputStream)
						os = (OutputStream)oValue;			
					
					if (sFileName != null)
					{
						boolean oZippedOutput = false;
						if (outputProperties.get("EXCEL_ZIPPED_OUTPUT") != null)
							oZippedOutput = ((Boolean)outputProperties.get("EXCEL_ZIPPED_OUTPUT")).booleanValue();
						
						if (oZippedOutput)
						{
							String[] vExts = {RM.getString(R_output.FILEEXT_ZIP)};
							sFileName = getCorrectFileExtension(sFileName, vExts);
						}
						else
						{
							String[] vExts = {RM.getString(R_output.FILEEXT_XLS)};
							sFileName = getCorrectFileExtension(sFileName, vExts);
						}
						
						if(sFileName.lastIndexOf(File.separatorChar) > 0)
							if(!(new File(sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar)))).isDirectory())
							{
								String sPath = sFileName.substring(0, sFileName.lastIndexOf(File.separatorChar));
								MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_OP_INVALID_FILEPATH));
								throw new RuntimeException(mf.format(new Object[] {sPath}));
							}
					}
				}
				else if(sKey.equals("VISIBLE_COMPONENT"))
				{
					cVisibleComponent = (Component)oValue;
				}
			}//if(sKey.startsWith("EXCEL_"))
		}//while more props
		
		if(sFileName == null && os == null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OP_NEITHER_FNAME_OSTREAM));
		if(sFileName != null && os != null)
			throw new RuntimeException(RM.getString(R_output.ERR_MSG_OP_BOTH_FNAME_OSTREAM));
		Object od = null;
		if(sFileName == null)
			od = os;
		else
			od = sFileName;
		
		//generate from here
		outputProperties.put("EXCEL_OUTPUTDESCRIPTOR", od);
		try
		{
			voutput.generateExcel(null, outputProperties, true);
		}
		catch(Exception ex)
		{
			if (cVisibleComponent == null)
			{
				Globals.debugMessageLN("FAILED TO GENERATE EXCEL OUTPUT");
				throw ex;
			}
			else
				new MessageBoxDlg(StaticFuncs.getFrameHandle(cVisibleComponent), "FAILED TO GENERATE EXCEL OUTPUT", ex.toString(), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
		}
	}//generateExcel
	
	public void debugOutputProps()
	{
		Enumeration e;
		String sKey;
		for(e = outputProperties.keys(); e.hasMoreElements();)
		{
			sKey = (String)e.nextElement();
			System.out.println(sKey + " = " + outputProperties.get(sKey));
		}
	}
	
	/**
	 * generate PDF 
	 * @param outputDesc		PDF file name to save to
	 * @param cOffscreenImages	Visible component
	 */
	public void generatePDF(Object outputDesc, java.awt.Component cOffscreenImages)
	{
		generatePDF(outputDesc, cOffscreenImages, false, false);
	}
	
	/**
	 * generate PDF 
	 * @param outputDesc        PDF file name to save to
	 * @param cOffscreenImages	Visible component
	 * @param isTOC				whether to show the outlines	
	 */
	public void generatePDF(Object outputDesc,
			java.awt.Component cOffscreenImages,
			boolean isTOC)
	{
		generatePDF(outputDesc, cOffscreenImages, isTOC, false);
	}
	
	/**
	 * generate PDF 
	 * @param outputDesc        PDF file name to save to
	 * @param cOffscreenImages	Visible component
	 * @param isTOC				whether to show the outlines	
	 * @param gzip				gzip or not
	 */
	public void generatePDF(Object outputDesc,
			java.awt.Component cOffscreenImages,
			boolean isTOC,
			boolean gzip)
	{
		System.out.println("The following method has been deprecated. Use setPDFProperty() to set the properties and generatePDF() to generate the output.");
		// The deprecated wrappers write the keys directly and bypass type checking. A null
		// component leaves any earlier PDF_VISIBLE_COMPONENT in place.
		outputProperties.put("PDF_OUTPUTDESCRIPTOR", outputDesc);
		if (cOffscreenImages != null)
			outputProperties.put("PDF_VISIBLE_COMPONENT", cOffscreenImages);
		outputProperties.put("PDF_SHOW_TOC", new Boolean(isTOC));
		outputProperties.put("PDF_ZIPPED_OUTPUT", new Boolean(gzip));

		// Failures are printed, not thrown, so callers of these wrappers cannot detect them.
		try { generatePDF(); }
		catch(Exception ex) { ex.printStackTrace(); }
	}
	
	/**
	 * generate PDF 
	 * @param outputDesc        PDF file name to save to
	 * @param cOffscreenImages	Visible component
	 * @param maxIds			max items a page can contain
	 * @param maxPages			max pages a file can contain
	 * @param maxContents		max sections a PDF can contain
	 */
	public void generatePDF_Ex(Object outputDesc,
			java.awt.Component cOffscreenImages,
			int maxIds,
			int maxPages,
			int maxContents)
	{
		generatePDF_Ex(outputDesc, cOffscreenImages, maxIds, maxPages, maxContents, false);
	}
	
	/**
	 * generate PDF 
	 * @param outputDesc        PDF file name to save to
	 * @param cOffscreenImages	Visible component
	 * @param maxIds			max items a page can contain
	 * @param maxPages			max pages a file can contain
	 * @param maxContents		max sections a PDF can contain
	 * @param isTOC				whether to show the outlines	
	 */
	public void generatePDF_Ex(Object outputDesc,
			java.awt.Component cOffscreenImages,
			int maxIds,
			int maxPages,
			int maxContents,
			boolean isTOC)
	{
		MessageFormat mf;
		mf = new MessageFormat(RM.getString(R_output.ERR_MSG_DEPRECATED_API));
		System.out.println(mf.format(new Object[]{"generatePDF_Ex(...)", "setPDFProperty(...)", "generatePDF()"}));
		outputProperties.put("PDF_OUTPUTDESCRIPTOR", outputDesc);
		if (cOffscreenImages != null)
			outputProperties.put("PDF_VISIBLE_COMPONENT", cOffscreenImages);
		// These keys are written even though setPDFProperty discards MaxPages, MaxItems and
		// MaxContents.
		outputProperties.put("PDF_MAXIDS", new Integer(maxIds));
		outputProperties.put("PDF_MAXPAGES", new Integer(maxPages));
		outputProperties.put("PDF_MAXCONTENTS", new Integer(maxContents));
		outputProperties.put("PDF_SHOW_TOC", new Boolean(isTOC));

		try { generatePDF(); }
		catch(Exception ex) { ex.printStackTrace(); }
	}
	
	/**
	 * generate Html, in GUI mode and TOC is false 
	 * @param outputDesc        Html file name to save to
	 * @param cOffscreenImages 	Visible image buffer
	 * @param preserveFonts 	perserve font ot not
	 * @param preserveColors 	preserve color or not
	 * @see #generateHTML(Object, Component, boolean, boolean, boolean, boolean)
	 * @see #generateHTML(Object, Component, boolean, boolean, boolean, boolean, boolean)
	 */
	public void generateHTML(Object outputDesc,
			java.awt.Component cOffscreenImages,
			boolean preserveFonts, boolean preserveColors)
    {
		// This overload passes false for horizontal spacing and TOC. Through the next overloads,
		// page breaks are always preserved.
		generateHTML(outputDesc, cOffscreenImages, preserveFonts, preserveColors, false, false);
	}
    

	/**
	 * generate Html, in GUI mode 
	 * @param outputDesc        Html file name to save to
	 * @param cOffscreenImages Visible image buffer
	 * @param preserveFonts perserve font ot not
	 * @param preserveColors preserve color or not
	 * @param useHorSpacing 	use horizontal spacing
	 * @param isTOC 		whether to show the outlines 
	 * @see #generateHTML(Object, Component, boolean, boolean, boolean, boolean, boolean)
	 */
	public void generateHTML(Object outputDesc,
			java.awt.Component cOffscreenImages, 
			boolean preserveFonts, boolean preserveColors, boolean useHorSpacing,
			boolean isTOC)
    {
		generateHTML(outputDesc, cOffscreenImages, preserveFonts, preserveColors, useHorSpacing, isTOC, false);
	}
		

    /**
	 * generate Html, in GUI mode 
	 * @param outputDesc        Html file name to save to
	 * @param cOffscreenImages 	Visible image buffer
	 * @param preserveFonts 	perserve font ot not
	 * @param preserveColors 	preserve color or not 
	 * @param useHorSpacing		use horizontal spacing
	 * @param isTOC 			whether to show the outlines 
	 * @param gzip 				zip compressed or not
	 */
	public void generateHTML(Object outputDesc,
			java.awt.Component cOffscreenImages, 
			boolean preserveFonts, boolean preserveColors, boolean useHorSpacing,
			boolean isTOC, boolean gzip)
    {
		generateHTML(outputDesc, cOffscreenImages, preserveFonts, preserveColors, useHorSpacing, isTOC, gzip, true);
	}
		
    /**
	 * generate Html, in GUI mode 
	 * @param outputDesc        Html file name to save to
	 * @param cOffscreenImages 	Visible image buffer
	 * @param preserveFonts 	perserve font ot not
	 * @param preserveColors 	preserve color or not 
	 * @param useHorSpacing		use horizontal spacing
	 * @param isTOC 			whether to show the outlines 
	 * @param gzip 				zip compressed or not
	 * @param bPreservePageBreak	preserve page breaks or not
	 * @see #generateHTML(Object, Component, boolean, boolean, boolean, boolean, boolean)
	 */
	private void generateHTML(Object outputDesc,
			java.awt.Component cOffscreenImages, 
			boolean preserveFonts, boolean preserveColors, boolean useHorSpacing,
			boolean isTOC, boolean gzip, boolean bPreservePageBreak)
    {
		try
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_DEPRECATED_API));
			System.out.println(mf.format(new Object[]{"generateHTML(...)", "setHTMLProperty(...)", "generateHTML()"}));
			outputProperties.put("HTML_OUTPUTDESCRIPTOR", outputDesc);
			if (cOffscreenImages != null)
				outputProperties.put("HTML_VISIBLE_COMPONENT", cOffscreenImages);
			outputProperties.put("HTML_SHOW_TOC", new Boolean(isTOC));
			// HTML output through the wrappers always runs in GUI mode with caching off.
			outputProperties.put("HTML_FORCE_GUI", new Boolean(true));
			outputProperties.put("HTML_PRESERVE_FONT", new Boolean(preserveFonts));
			outputProperties.put("HTML_PRESERVE_COLOR", new Boolean(preserveColors));
			outputProperties.put("HTML_HORIZONTAL_SPACING", new Boolean(useHorSpacing));
			outputProperties.put("HTML_ZIPPED_OUTPUT", new Boolean(gzip));
			
			// Report title and author come from the resource bundle and overwrite any values
			// already set.
			outputProperties.put("ALL_REPORTTITLE", RM.getString(R_output.OP_DEF_REPORT_TITLE));
			outputProperties.put("ALL_AUTHOR", RM.getString(R_output.OP_DEF_AUTHOR));
			
			outputProperties.put("HTML_CACHE", new Boolean(false));
			outputProperties.put("HTML_PRESERVE_PAGE_BREAK", new Boolean(bPreservePageBreak));
	
			generateHTML();
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * generate Dhtml, in GUI mode 
	 * @param outputDesc        Html file name to save to
	 * @param cOffscreenImages	Visible component
	 * @param preserveFonts 	perserve font ot not
	 * @param preserveColors 	preserve color or not 
	 * @param useHorSpacing		use horizontal spacing
	 * @param isTOC 			whether to show the outlines 
	 * @param gzip 				zip compressed or not
	 * @see #generateDHTML(Object, Component, boolean, boolean, boolean, boolean, boolean, boolean)
	 */
    public void generateDHTML(Object outputDesc,
		java.awt.Component cOffscreenImages, 
		boolean preserveFonts, boolean preserveColors, boolean useHorSpacing,
		boolean isTOC, boolean gzip)
	{
		generateDHTML(outputDesc, cOffscreenImages, preserveFonts, preserveColors, useHorSpacing, isTOC, gzip, true);
	}

	/**
	 * generate Dhtml, in GUI mode 
	 * @param outputDesc        Html file name to save to
	 * @param cOffscreenImages	Visible component
	 * @param preserveFonts 	perserve font ot not
	 * @param preserveColors 	preserve color or not 
	 * @param useHorSpacing		use horizontal spacing
	 * @param isTOC 			whether to show the outlines 
	 * @param gzip 				zip compressed or not
	 * @param bPreservePageBreak	preserve page breaks or not
	 */
	private void generateDHTML(Object outputDesc,
		java.awt.Component cOffscreenImages, 
		boolean preserveFonts, boolean preserveColors, boolean useHorSpacing,
		boolean isTOC, boolean gzip, boolean bPreservePageBreak)
	{
		try
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_DEPRECATED_API));
			System.out.println(mf.format(new Object[]{"generateDHTML(...)", "setDHTMLProperty(...)", "generateDHTML()"}));
			outputProperties.put("DHTML_OUTPUTDESCRIPTOR", outputDesc);
			if (cOffscreenImages != null)
				outputProperties.put("DHTML_VISIBLE_COMPONENT", cOffscreenImages);
			outputProperties.put("DHTML_SHOW_TOC", new Boolean(isTOC));
			outputProperties.put("DHTML_FORCE_GUI", new Boolean(true));
			outputProperties.put("DHTML_PRESERVE_FONT", new Boolean(preserveFonts));
			outputProperties.put("DHTML_PRESERVE_COLOR", new Boolean(preserveColors));
			outputProperties.put("DHTML_HORIZONTAL_SPACING", new Boolean(useHorSpacing));
			outputProperties.put("DHTML_ZIPPED_OUTPUT", new Boolean(gzip));
			
			outputProperties.put("ALL_REPORTTITLE", RM.getString(R_output.OP_DEF_REPORT_TITLE));
			outputProperties.put("ALL_AUTHOR", RM.getString(R_output.OP_DEF_AUTHOR));
			
			outputProperties.put("DHTML_CACHE", new Boolean(false));
			outputProperties.put("DHTML_PRESERVE_PAGE_BREAK", new Boolean(bPreservePageBreak));

			// The target browser always comes from the resource bundle, replacing any value set
			// earlier.
			outputProperties.put("DHTML_TARGET_BROWSER", RM.getString(R_output.OP_DEF_BROWSER));
	
			generateDHTML();
		}catch(Exception e){e.printStackTrace();}
	}
	
    /**
	 * generate Joi 
	 * @param sFilename Joi output file name
	 */
	public void generateJOI(String sFilename)
    {
		try
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_DEPRECATED_API));
			System.out.println(mf.format(new Object[]{"generateJOI(...)", "setJOIProperty(...)", "generateJOI()"}));
			outputProperties.put("JOI_OUTPUTDESCRIPTOR", sFilename);
			generateJOI();
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * generate Csv with text qualifier "\"" in GUI mode 
	 * @param sFilename			Csv file name to save to
	 * @param cProgressParent 	Displays progress if not null
	 * @param cSeparator 		Character separator
	 * @see #generateCSV(Object, Component, String, String)
	 */
	public void generateCSV(Object sFilename,
			java.awt.Component cProgressParent, String cSeparator)
    {
		// The default text qualifier is a double quote.
		generateCSV(sFilename, cProgressParent, cSeparator, "\"");
	}
		
	/**
	 * generate Csv in GUI mode 
	 * @param sFilename			Csv file name to save to
	 * @param cProgressParent 	Displays progress if not null
	 * @param cSeparator 		Character separator
	 * @param cTextQual 		Text Qualification character
	 */
	public void generateCSV(Object sFilename,
			java.awt.Component cProgressParent, 
			String cSeparator,
			String cTextQual)
    {
		try
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_DEPRECATED_API));
			System.out.println(mf.format(new Object[]{"generateCSV(...)", "setCSVProperty(...)", "generateCSV()"}));
			outputProperties.put("CSV_OUTPUTDESCRIPTOR", sFilename);
			if (cProgressParent != null)
				outputProperties.put("CSV_VISIBLE_COMPONENT", cProgressParent);
			outputProperties.put("CSV_SEPARATOR", cSeparator);
			outputProperties.put("CSV_TEXTQUALIFIER", cTextQual);
	
			generateCSV();
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * print the report
	 * @param isGui is GUI or not
	 * @param pj A PrinterJob if any
	 * @param preservePrintjob preserve printing job or not
	 * @param silentPrint certain silent printing with no prompt
	 * @return the PrinterJob used for printing
	 * @see #generatePRINTOUT(boolean, PrinterJob, boolean, boolean, Component)
	 */
	public PrinterJob generatePRINTOUT(boolean isGui, PrinterJob pj,
			boolean preservePrintjob, boolean silentPrint)
    {
		return generatePRINTOUT(isGui, pj, preservePrintjob, silentPrint, null);
	}
		
	/**
	 * print the report
	 * @param isGui is GUI or not
	 * @param pj A PrinterJob if any
	 * @param preservePrintjob preserve printing job or not
	 * @param silentPrint certain silent printing with no prompt
	 * @param bVisibleComponent visible component (not used)
	 * @return the PrinterJob used for printing
	 */
	public PrinterJob generatePRINTOUT(boolean isGui,
			PrinterJob pj, boolean preservePrintjob, boolean silentPrint,
			java.awt.Component bVisibleComponent)
    {
		try
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_DEPRECATED_API));
			System.out.println(mf.format(new Object[]{"generatePRINTOUT(...)", "setPRINTERProperty(...)", "generatePRINTOUT()"}));
			// A null job leaves any PrinterJob stored earlier in place. PRINTER_SHOW_TOC is always
			// false here.
			if (pj != null)
				outputProperties.put("PRINTER_PRINTERJOB", pj);
			outputProperties.put("PRINTER_FORCEGUI", new Boolean(isGui));
			outputProperties.put("PRINTER_PRESERVE_PRINTERJOB", new Boolean(preservePrintjob));
			outputProperties.put("PRINTER_SHOW_TOC", new Boolean(false));
			outputProperties.put("PRINTER_SILENT_PRINTING", new Boolean(silentPrint));

			PrinterJob job = generatePRINTOUT();
			return job;
		}catch(Exception e){e.printStackTrace();}
		return (PrinterJob)null;
	}
	
	/** Returns the HTML output device.
	 * @return the HTML output device
	 */
	public OD_HTML getHTMLDevice()
	{
		// Each call makes a new device and replaces the one getPage uses. Properties are reloaded
		// from the stub before the device is initialised.
		oh = new OD_HTML();

		voutput.readOutputPropertiesFromStub();

		oh.initDevice(voutput, voutput.getOutputProperties());

		return oh;
	}
	
	/** Returns the DHTML output device.
	 * @return the DHTML output device
	 */
	public OD_DHTML getDHTMLDevice()
	{
		// This works the same way as getHTMLDevice, for the DHTML device used by getPage.
		odh = new OD_DHTML();

		voutput.readOutputPropertiesFromStub();

		odh.initDevice(voutput, voutput.getOutputProperties());

		return odh;
	}

    /** PRINTER
    Prints the report silently to the printer named by the "PrinterName" print property,
    or to the default printer if none is named.
	*/
	public void generatePRINT() throws Exception
	{
		// The print-service API is reached by reflection and is used only if PrinterName can be
		// loaded. Otherwise the default printer job is used.
		boolean bJDK14orHigher = true;
		try {Class.forName("javax.print.attribute.standard.PrinterName");}
		catch (ClassNotFoundException ex) {bJDK14orHigher = false;}
		
		PrinterJob pj = PrinterJob.getPrinterJob();
		//ask once more if no job was returned
		if  (pj == null)
			pj = PrinterJob.getPrinterJob();
		
		// This name is stored under PRINTQ_PRINTER_NAME, apart from the PRINTER_ properties.
		String sPrinterName = (String)getPRINTProperty("PrinterName");
        // "Default" is matched ignoring case, but the printer name below must match the service
        // name exactly.
        if ((bJDK14orHigher) && (sPrinterName != null) && (!sPrinterName.equalsIgnoreCase("Default")))
        {
		    try
		    {
	        	Method meth = Class.forName("javax.print.PrintServiceLookup").getMethod("lookupPrintServices",
		            new Class[] {Class.forName("javax.print.DocFlavor"), Class.forName("javax.print.attribute.AttributeSet")});
		    	// Two null arguments ask for every print service, with no flavor or attribute
		    	// filter.
		    	Object[] printerList = (Object[])meth.invoke(null, new Object[2]);
		    	meth = Class.forName("javax.print.PrintService").getMethod("getName");
				String sName = null;
				boolean found = false;
		    	for(int i = 0; i < printerList.length && !found; i++)
		    	{
		    		sName = (String)meth.invoke(printerList[i]);
		    		if(sPrinterName.equals(sName))
		    		{
		    			meth = Class.forName("java.awt.print.PrinterJob").getMethod("setPrintService",
		    					new Class[]{Class.forName("javax.print.PrintService")});
		    			meth.invoke(pj, new Object[] {printerList[i]});
		    			
		    			found = true;
		    		}
		    	}
		    }
		    catch (Exception ex) { Globals.debugMessage(""); }
        }

		// This overwrites any PrinterJob set earlier and forces silent printing. If no service
		// matched or the lookup failed, the job keeps the default printer.
		setPRINTERProperty("PrinterJob", pj);
		setPRINTERProperty("SilentPrint", new Boolean(true));
		generatePRINTOUT();
	}
	
	//PrinterName
	public void setPRINTProperty(String sProperty, Object oValue) throws Exception
	{
		//Global fields
		final String[] sProps = {"PrinterName"};
		final Class cProps[] = {String.class};
		//Global keys
		final String[] sKeys = {"PRINTER_NAME"};
		setOutputProperty("PRINTQ", sProperty.toUpperCase(), oValue, sProps, cProps, sKeys);
	}//setPRINTProperty
	
	public Object getPRINTProperty(String sProperty)
	{
		//Global fields
		final String[] sProps = {"PrinterName"};
		//Global keys
		final String[] sKeys = {"PRINTER_NAME"};
		return getOutputProperty("PRINTQ", sProperty, sProps, sKeys);
	}

	// As a static field this is initialised when the class loads, before any constructor runs,
	// although it is declared after the instance members. All messages, extensions and toolbar
	// names come from it.
	static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.output.R_output", null);
	
	String docPath = null;
}//class ACJOutputProcessor
