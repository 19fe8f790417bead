/*
 * Reads a report template from a file, URL or stream and rebuilds the report model by calling
 * setters on the TmplMgr given to setTemplateManager, which must be set before any read. Bytes
 * that start with an XML declaration are handed whole to XMLTmplReader; other bytes are decoded
 * into tmpl, either as modified UTF-8 chunks or as plain text with the other tried on failure, and
 * ParseIt then splits tmpl into lines and sends each one to a handler chosen by its leading tag.
 * Handlers turn a line into key/value pairs with getProperties and push them into tm. The flag set
 * by the PAGE line decides whether later sizes are treated as inches and converted, so line order
 * in a template matters.
 */
package com.obvivio.ereport.engine.templateio;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.PageType;
import com.obvivio.ereport.common.PageTypes;
import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.PlainText;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.engine.CrossTab;
import com.obvivio.ereport.engine.ITmplReader;
import com.obvivio.ereport.engine.Script;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.XTabField;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class TmplReader implements ITmplReader {

	/**
	 * Decoded text of a binary template, filled by ReadTemplateFromBytes or readUTFTemplate just
	 * before ParseIt tokenizes it; the XML path never assigns it, so it keeps whatever an earlier
	 * read left.
	 */
	public String tmpl = "";

	/**
	 * Receives every object and setting the handlers build; no handler checks it for null, so it
	 * must be set before the first readTemplate call, and the XML path passes the same instance
	 * on.
	 */
	TmplMgr tm = null;

	/**
	 * Set only by handlePageProperties, true when the PAGE line has a RESOLUTION key; every later
	 * handler reads it to pick converted setters, points conversion or 0.75 font scaling, so lines
	 * that come before the PAGE line keep their raw point values.
	 */
	private boolean bTmplUsesInches = false; // assume points to start

	public void setTemplateManager(TmplMgr t) {
		tm = t;
	}

	// Type 0 changes <& ... &> syntax to {? ... ?} syntax;
	// type 1 restores escaped curly braces.
	private String decodeBrackets(String s, int type) {
		// A null string is returned unchanged, and so is any type other than 0 or 1; for example
		// type 0 turns "<&x&>" into "{?x?}" and type 1 turns "|'[~a~]'|" into "{a}".
		if (s == null)
			return (s);
		switch (type) {
			case 0 :
				s = TmplMgr.searchAndReplace(s, "<&", "{?");
				s = TmplMgr.searchAndReplace(s, "&>", "?}");
				break;
			case 1 :
				s = TmplMgr.searchAndReplace(s, "|'[~", "{");
				s = TmplMgr.searchAndReplace(s, "~]'|", "}");
				break;
		}
		return (s);
	}
	
	/**
	 * Translates old-style date formatting codes to new-style.
	 * 
	 * @param s	
	 * 			The date formatting string to translate
	 * @return 	The translated date format string.
	 */
	static String decodeDateFormat(String s)
	{
		// Only the four exact, case-sensitive names are mapped; any other text, such as an
		// explicit pattern, is returned as is, so "Long Date" becomes ACJConstants.DF_LONG while
		// "long date" stays unchanged.
		if (s == null)
			return (s);
		if (s.equals("Short Date"))
			s = ACJConstants.DF_SHORT;
		else if (s.equals("Medium Date"))
			s = ACJConstants.DF_MEDIUM;
		else if (s.equals("Long Date"))
			s = ACJConstants.DF_LONG;
		else if (s.equals("Full Date"))
			s = ACJConstants.DF_FULL;
		return (s);
	}
	
	/**
	 * Holds ACJConstants.ASCII or ACJConstants.UTF8; for a binary template it picks which decoding
	 * ReadTemplateFromBytes tries first, and that method overwrites it for XML templates and after
	 * a fallback succeeds.
	 */
	private int mode = ACJConstants.ASCII;

	/**
	 * sets the template Mode, i.e., to Report or Form.
	 * 
	 * @param mode
	 *            - the mode which the template is to be set to (Report or Form)
	 */
	public void setMode(int mode) {
		// Within this class the value is read only by ReadTemplateFromBytes, as the first decoding
		// to try, so it should be set before readTemplate is called.
		this.mode = mode;
	}

	/**
	 * returns the mode of the template.
	 * 
	 * @return int - the mode of the template (Report Or Form)
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * reads template from an Input stream, sets it mode to report or to form as
	 * reqd. then calls ParseIt method to parse the stream.
	 * 
	 * @param is -
	 *            InputStream - the stream from which the template is to be
	 *            read.
	 */
	public void readTemplate(InputStream is) throws Exception {
		// readAllBytes reads until end of stream; the stream is left open because the caller owns
		// it.
		byte[] bTotalArray = is.readAllBytes();
		ReadTemplateFromBytes(bTotalArray);
	}

	/**
	 * method that accepts a URL or a file name as input, creates an
	 * inputstream from it and calls the method to read from the input stream.
	 * 
	 * 
	 * @param FileName
	 *            - the filename from which the template is created.
	 */
	public void readTemplate(String FileName) throws Exception {
		InputStream is = null;
		int filelength = 0;
		// Only names that begin with the http:, ftp: or file: prefixes are opened as URLs;
		// anything else, relative paths included, is opened as a local file.
		if ((FileName.startsWith("http:")) || (FileName.startsWith("ftp:"))
				|| (FileName.startsWith("file:"))) {
			URL url = new URL(FileName);
			URLConnection uc = url.openConnection();
			is = uc.getInputStream();
			// getContentLength gives -1 when no length is known, and ReadTemplateFromURLStream
			// then falls back to reading until end of stream.
			filelength = uc.getContentLength();
		} else {
			File f = new File(FileName);
			is = new FileInputStream(f);
			// The cast keeps only the low 32 bits of the file length, so the byte count is right
			// only for files shorter than 2^31 bytes.
			filelength = (int) f.length();
		}

		DataInputStream dis = new DataInputStream(is);
		// The finally block closes both streams even when reading or parsing throws.
		try {
			ReadTemplateFromURLStream(dis, filelength);
		} finally {
			dis.close();
			is.close();
		}
	}

	/**
	 * Method to read from a URL Connection.
	 * 
	 * @param dis
	 *            - A DataStream object that has to be read.
	 * @param length
	 *            - the length of the stream to be read.
	 */
	private void ReadTemplateFromURLStream(DataInputStream dis, int length)
			throws Exception {
		// Read the Data from the URL Connection
		if (length < 0) {
			// A negative length means the size is unknown, so the whole stream is read through
			// readTemplate(InputStream) instead of into a sized array.
			readTemplate(dis);
			dis.close();
			return;
		}
		// The array is sized to the announced length; a stream that ends early throws EOFException
		// rather than parsing a cut-off template, and bytes past the length are never read.
		byte[] bytes = new byte[length];
		int read = 0;

		int pending = (length - read);
		while (read < length) {
			// Each pass allocates a buffer of exactly the remaining size, so a read can never run
			// past the end of bytes; with length 10 and a first read of 6, pending becomes 4 and
			// the next buffer holds 4 bytes.
			byte[] buffer = new byte[pending];

			int count = dis.read(buffer);
			if (count != -1) {
				System.arraycopy(buffer, 0, bytes, read, count);
				read += count;
				pending = length - read;
			} else {
				throw new EOFException();
			}
		}
		dis.close();

		// Call the method that read from the byte stream.
		ReadTemplateFromBytes(bytes);
	}

	/**
	 * method to read an Byte input stream and generate UTF/ non-UTF input
	 * streams to create the template.
	 * 
	 * @param bytes
	 *            - the Byte array for the input stream.
	 * 
	 */
	private void ReadTemplateFromBytes(byte[] bytes) throws Exception {

		String sXmlStart = "<?xml version=\"1.0\" encoding=";
		String sXmlUTF8Start = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		byte[] bStart = sXmlStart.getBytes();
		// The first bytes are turned into text with the platform default charset and compared to
		// the XML prefix; input shorter than the prefix makes this String constructor throw
		// IndexOutOfBoundsException.
		String sStart = new String(bytes, 0, bStart.length);

		// The match is exact, so a byte order mark, leading whitespace or single-quoted version
		// text sends the input down the binary path.
		if (sXmlStart.equals(sStart)) {
			// must be an xml-based template file
			bStart = sXmlUTF8Start.getBytes();
			sStart = new String(bytes, 0, bStart.length);

			// Only the full declaration with a double-quoted UTF-8 encoding selects UTF8; any
			// other encoding name selects ASCII for the XML reader.
			if (sXmlUTF8Start.equals(sStart))
				mode = ACJConstants.UTF8;
			else
				mode = ACJConstants.ASCII;

			try {
				// tmpl and ParseIt are not used on this path; XMLTmplReader receives the whole
				// byte array, the mode just chosen and the same template manager.
				XMLTmplReader xmlTemplateReader = new XMLTmplReader();
				xmlTemplateReader.setTemplateManager(tm);
				xmlTemplateReader.readTemplate(new ByteArrayInputStream(bytes),
						mode);
			} catch (Exception ex) {
				throw ex;
			}
		} else {
			// else assume binary template file

			if (mode == ACJConstants.UTF8) {
				try {
					readUTFTemplate(bytes);
					ParseIt();
				} catch (Exception ex) {
					Globals.debugMessageLN(RM.getString(R_templateio.MSG_READ_UTF8_FAILED));
					tmpl = "";
					// The fallback reads the bytes as text in the platform default charset;
					// because ParseIt calls tm line by line, settings applied before the first
					// attempt failed are still in tm when this second attempt runs.
					tmpl = new String(bytes);
					try {
						setMode(ACJConstants.ASCII);
						ParseIt();
					} catch (Exception eex) {
						setMode(ACJConstants.UTF8);
						throw new RuntimeException(RM.getString(R_templateio.EX_ERROR_READING_FILE));
					}
				}
			} else {
				tmpl = new String(bytes);
				try {
					ParseIt();
				} catch (Exception ex) {
					Globals.debugMessageLN(RM.getString(R_templateio.MSG_READ_ASCII_FAILED));
					try {
						// readUTFTemplate replaces tmpl before the mode switches, so the second
						// ParseIt sees the chunk-decoded text.
						readUTFTemplate(bytes);
						setMode(ACJConstants.UTF8);
						ParseIt();
					} catch (Exception eex) {
						setMode(ACJConstants.ASCII);
						throw new RuntimeException(RM.getString(R_templateio.EX_ERROR_READING_FILE));
					}
				}
			}
		}
	}

	/**
	 * Method to read a UTF template from the bytes stream.
	 * 
	 * @param bytes
	 *            - the Byte array for the input stream.
	 * 
	 */
	private void readUTFTemplate(byte[] bytes) throws Exception {
		// Each chunk read by readUTF is a two-byte big-endian length followed by that many bytes
		// of modified UTF-8, and chunks are joined until no bytes remain; bytes 00 03 61 62 63
		// give "abc", while text in another layout can make readUTF throw EOFException or
		// UTFDataFormatException, which triggers the fallback in ReadTemplateFromBytes.
		this.tmpl = "";
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		while (dis.available() > 0)
			this.tmpl = this.tmpl.concat(dis.readUTF());
		dis.close();
	}

	/*
	 * Create a StringTokenizer using the Template string as input, with the
	 * delimiters as "\r\n". Check for the type of tag accordingly, and call the
	 * appropriate method that handles creation/ modification of tags. All
	 * methods take as their sole parameter a string that represents one line.
	 * Export, chart, asyncgrids and parmdescriptor properties are created by
	 * appending lines until complete, and passed as a single block to the
	 * handler
	 */
	private void ParseIt() throws Exception {

		// With returnDelims false the tokenizer drops empty tokens, so "\r\n" pairs and blank
		// lines produce no token.
		StringTokenizer stk = new StringTokenizer(this.tmpl, "\r\n", false);
		String tok;
		// Each flag marks an open block; while one is set, lines are copied into the matching
		// buffer with "\n" appended, and the END tag hands the whole buffer to its handler at
		// once.
		boolean isChart = false;
		boolean isAGrid = false;
		boolean isParmDesc = false;
		boolean isExportProperty = false;
		boolean isDSInfo = false;
		StringBuffer exportProps = null;
		StringBuffer chartInfo = null;
		StringBuffer agridInfo = null;
		StringBuffer parmDesc = null;
		Vector vDSInfo =null;

		while (stk.hasMoreTokens()) {
			tok = stk.nextToken();
			// Remove leading & trailing spaces
			tok = new String(tok.trim());
			// Ignore comments
			if (tok.startsWith("//"))
				continue;

			// CrossTab tags are checked first; an XTABFIELD line still
			// goes through the remaining checks
			if (tok.startsWith("XTABFIELD"))
				_handleCrossTabField(tok);
			else if (tok.startsWith("XTABLABEL")
					|| tok.startsWith("XTABSUMMARY"))
				continue;
			if (tok.startsWith("XTABBAND"))
				continue;
			else if (tok.startsWith("XTABROWGROUP")
					|| tok.startsWith("XTABCOLUMNGROUP"))
				_handleCrossTabGroup(tok);
			else if (tok.startsWith("XTABSECTION"))
				_handleCrossTabSection(tok);
			else if (tok.startsWith("MAP"))
				handleMap(tok);
			else if (tok.startsWith("PROMPT_FOR_PARAMETERS"))
				handlePrompt(tok);
			else if (tok.startsWith("CHART_END")) {
				// END tags are tested before the open flag so the end line is never buffered, and
				// the flag before the START tag; an END with no START finds a null buffer and
				// throws NullPointerException, and lines starting with the crosstab, MAP or PROMPT
				// tags tested above are dispatched even inside a block.
				handleChart(chartInfo.toString());
				isChart = false;
				chartInfo = null;
			} else if (isChart)
				chartInfo.append(tok + "\n");
			else if (tok.startsWith("CHART_START")) {
				isChart = true;
				chartInfo = new StringBuffer("");
			} else if (tok.startsWith("ASYNCGRID_END")) {
				handleAsyncgrid(agridInfo.toString());
				isAGrid = false;
				agridInfo = null;
			} else if (isAGrid)
				agridInfo.append(tok + "\n");
			else if (tok.startsWith("ASYNCGRID_START")) {
				isAGrid = true;
				agridInfo = new StringBuffer("");
			} else if (tok.startsWith("PARM_DESC_END")) {
				handleParmDescriptors(parmDesc.toString());
				isParmDesc = false;
				parmDesc = null;
			} else if (isParmDesc)
				parmDesc.append(tok + "\n");
			else if (tok.startsWith("PARM_DESC_START")) {
				isParmDesc = true;
				parmDesc = new StringBuffer("");
			} else if (tok.startsWith("EMBEDDED_DATASOURCE_END")) {
				// An EMBEDDED_DATASOURCE_END with no open block is ignored; lines inside the block
				// are stored as trimmed raw strings, not parsed, unless they start with one of the
				// tags tested earlier in this chain.
				if(isDSInfo)
				{
					isDSInfo = false;
					tm.embedDatasource(vDSInfo);
					vDSInfo = null;
				
				}
			}
				else if (tok.startsWith("EMBEDDED_DATASOURCE_START")) {
					isDSInfo = true;
					vDSInfo = new Vector();
					
			} else if (isDSInfo) {
					vDSInfo.addElement(tok.trim());
			}
			else if (tok.startsWith("STOREDFUNC"))
				tm.addStoredFuncParameters(new String[] { tok });
			else if (tok.startsWith("DETAIL"))
				handleDetail(tok);
			else if (tok.startsWith("ZONE"))
				handleZone(tok);
			else if (tok.startsWith("REPORT_HEADER"))
				handleRepHdr(tok);
			else if (tok.startsWith("UDF"))
				handleUDF(tok);
			else if (tok.startsWith("CONTROL"))
				handleControl(tok);
			else if (tok.startsWith("SECTION"))
				handleSection(tok);
			else if (tok.startsWith("STOREDOBJ_SECID") && (isSOParameter(tok)))
				handleSOParams(tok);
			else if (tok.startsWith("STOREDOBJ_SECID") && (!isSOParameter(tok)))
				handleSORSCols(tok);
			else if (tok.startsWith("GROUP"))
				handleGrpHdrFtr(tok);
			else if (tok.startsWith("REPORT_FOOTER"))
				handleRepFtr(tok);
			else if (tok.startsWith("PAGE_HEADER"))
				handlePageHdr(tok);
			else if (tok.startsWith("PAGE_FOOTER"))
				handlePageFtr(tok);
			else if (tok.startsWith("PAGE"))
				handlePageProperties(tok);
			else if (tok.startsWith("PROPERTIES"))
				handleReportInfo(tok);
			else if (tok.startsWith("EXPORT_PROPERTIES_END")) {
				// The export block flag is tested only after most tags, so a line inside it that
				// starts with one of those tags, such as CONTROL, goes to that tag's handler
				// rather than into the buffer.
				handleExportProperties(exportProps.toString());
				isExportProperty = false;
				exportProps = null;
			} else if (isExportProperty)
				exportProps.append(tok + "\n");
			else if (tok.startsWith("EXPORT_PROPERTIES_START")) {
				isExportProperty = true;
				exportProps = new StringBuffer("");
			} else if (tok.startsWith("SCRIPT")) {
				handleScript(tok);
			} else if (tok.startsWith("PRINT_REPORT_FOOTER_ON_NEW_PAGE")) {
				Properties p = getProperties(tok);
				// The value is read through getProperties, so only the text "true" in any case
				// gives true and anything else gives false.
				String str = p.getProperty("PRINT_REPORT_FOOTER_ON_NEW_PAGE");
				if (str != null) {
					tm.setPrintReportFooterOnNewPage(new Boolean(str));
				}
			}
		}
	}
	
	/*
	 * A stored object line whose text from offset 23 starts with "SORSCOL"
	 * describes result set columns; any other stored object line is a
	 * parameter.
	 */
	private boolean isSOParameter(String tok) {
		// The test looks only at the text from offset 23 onward, so the key layout before it is
		// fixed; a line shorter than 23 characters makes substring throw
		// StringIndexOutOfBoundsException.
		if (tok.substring(23).startsWith("SORSCOL"))
			return false;
		return true;
	}

	/*
	 * Method that handles brackets, fixes special characters of a legacy
	 * script argument and hands the script properties to Script.fromProperties().
	 */
	private void handleScript(String def) {
		// Lines carrying " APPENDID={" are in the newer layout and go to getProperties unchanged.
		boolean bNewFormat = (def.indexOf(" APPENDID={") >= 0);
		if (!bNewFormat) { // convert legacy script argument
			// Eleven is the length of " ARGUMENT={", so sArg runs from just after that opening
			// brace through the last closing brace on the line, inclusive; after
			// fixForSpecialChars one more closing brace is appended to rebuild the line.
			int iArg = def.indexOf(" ARGUMENT={");
			int iArgEnd = def.lastIndexOf("}");
			// assumption: there are no curly braces to right of argument!
			String sArg = def.substring(iArg + 11, iArgEnd + 1);
			sArg = Script.fixForSpecialChars(sArg, false);
			def = def.substring(0, iArg + 11) + sArg + "}";
		}
		Properties p = getProperties(def);
		// The parsed pairs, the template manager and true are passed to Script.fromProperties,
		// which builds and registers the script.
		Script.fromProperties(p, tm, true);
	}

	private void handleReportInfo(String def) {
		// The first eleven characters, the ten-letter tag and the character after it, are dropped
		// so that the rest is read as key=value pairs.
		def = def.substring(11).trim(); // Remove the leading tag name
		Properties p = getProperties(def);
		String s = decodeBrackets(p.getProperty("RPTTITLE"), 1);
		tm.setReportTitle(s != null ? s : "");
		s = decodeBrackets(p.getProperty("RPTAUTHOR"), 1);
		tm.setReportAuthor(s != null ? s : "");
		s = p.getProperty("RPTDATE");
		tm.setReportDate(s != null ? s : "");
		s = decodeBrackets(p.getProperty("RPTCOMMENTS"), 1);
		// RPTCOMMENTS stores line breaks as the two characters backslash and n, which are turned
		// back into real newlines here.
		tm.setReportComments(s != null ? TmplMgr.searchAndReplace(s, "\\n",
				"\n") : "");

		if (p.containsKey("FORMREPORT"))
			p.remove("FORMREPORT");

		String sLocale = p.getProperty("RPTLOCALE");
		// A missing or blank RPTLOCALE resets the report locale to null rather than leaving an
		// earlier value in place.
		if ((sLocale != null) && (!sLocale.trim().equals(""))) {
			java.util.Locale locale = StaticFuncs.createLocale(sLocale);
			tm.setReportLocale(locale);
		} else
			tm.setReportLocale(null);
	}

	private void handlePageProperties(String def) {
		// Drops the four-letter tag and one separator character before parsing the pairs.
		def = def.substring(5).trim(); // Remove the leading tag name
		Properties p = getProperties(def);
		String s = p.getProperty("BORDERSTYLE");
		// A missing BORDERSTYLE still sets a style, L_NONE from getBorderStyle; the null id is
		// passed where handleZone passes a zone id.
		tm.setBorderStyle(null, getBorderStyle(s));
		tm.setBorderColor(null, getColor(p.getProperty("BORDERCOLOR")));
		s = p.getProperty("ORIENTATION");
		// A present ORIENTATION of "1" gives 1 and any other value gives 2; when the key is absent
		// the orientation is not changed.
		if (s != null)
			tm.setPageOrientation(s.equals("1") ? 1
					: 2);
		s = p.getProperty("RESOLUTION");
		// Assigned on every PAGE line, so a later PAGE line without RESOLUTION switches conversion
		// off again for the lines after it.
		bTmplUsesInches = (s != null);
		s = p.getProperty("MARGINS");
		if (s != null) {
			if (bTmplUsesInches)
				tm.setConvertedPageMargins(getBounds(s));
			else
				tm.setPageMargins(getBounds(s));
		}
		s = p.getProperty("TYPE");
		// A named TYPE takes its height and width from PageTypes and ignores HEIGHT and WIDTH;
		// without TYPE the custom page type is updated and made current even when neither size key
		// is present.
		if (s != null) {
			PageType currentPage = PageTypes.getPageType(s);
			double height = currentPage.getHeight();
			double width = currentPage.getWidth();
			tm.setPageHeight(height);
			tm.setPageWidth(width);
			PageTypes.setCurrentPageType(currentPage);
		} else {
			PageType customPage = PageTypes.getCustomPageType();
			s = p.getProperty("HEIGHT");
			double dValue;
			if (s != null) {
				dValue = Double.valueOf(s).doubleValue();
				// Inch sizes go to the converted setters and customPage.setHeight, while point
				// sizes go to the plain setters and setHeightInPoints; WIDTH below follows the
				// same split.
				if (bTmplUsesInches) {
					tm.setConvertedPageHeight(dValue);
					customPage.setHeight(dValue);
				} else {
					tm.setPageHeight(dValue);
					customPage.setHeightInPoints(dValue);
				}
			}
			s = p.getProperty("WIDTH");
			if (s != null) {
				dValue = Double.valueOf(s).doubleValue();
				if (bTmplUsesInches) {
					tm.setConvertedPageWidth(dValue);
					customPage.setWidth(dValue);
				} else {
					tm.setPageWidth(dValue);
					customPage.setWidthInPoints(dValue);
				}
			}
			PageTypes.setCurrentPageType(customPage);
		}
		s = p.getProperty("UNITS");
		if (s != null)
			tm.setUnits(s);
		s = p.getProperty("PAGEZONESONFIRST");
		if (s != null)
			tm.setPageZonesOnFirst(new Boolean(s));
		s = p.getProperty("BGIMAGESTYLE");
		if (s != null)
			tm.setBGImageStyle(s);
		// The background image URL may contain escaped braces, so type 1 decoding is applied
		// before it is stored.
		s = decodeBrackets(p.getProperty("BGIMAGEURL"), 1);
		if (s != null)
			tm.setBGImageURL(s);
		s = p.getProperty("BGIMAGELOCATION");
		if (s != null) {
			if (bTmplUsesInches)
				tm.setConvertedBGImageLocation(getBounds(s));
			else
				tm.setBGImageLocation(getBounds(s));
		}
	}

	private void handleDetail(String def) {
		Properties p = getProperties(def);
		// PARENT and DETAIL are both required; the detail is created under its uppercased parent
		// and then renamed with changeID to the uppercased template id, so later lines can refer
		// to it by that id in any case.
		Object detail = tm.createDetail(p.getProperty("PARENT").toUpperCase());
		tm.changeID(detail, p.getProperty("DETAIL").toUpperCase());
	}

	private void handleZone(String def) {
		Color c = null;
		Properties p = getProperties(def);
		// ZONE is required; the id is uppercased to match how sections, groups and controls
		// register their ids.
		String Id = p.getProperty("ZONE").toUpperCase();
		String h = p.getProperty("HEIGHT");
		String ih = p.getProperty("INVIS_HEIGHT");
		String forcepage = p.getProperty("SKIPPAGEAFTERPRINT");
		String repeatOnEveryPage = p.getProperty("REPEAT_ON_EVERY_PAGE");
		
		// Without REPEAT_ON_EVERY_PAGE the flag is set false and nested reprinting is left alone;
		// with it, both flags are set, and a missing REPEAT_FOR_NESTED_SECTIONS gives false
		// because Boolean of null is false.
		if (repeatOnEveryPage == null){
			tm.setPrintOnEveryPage(Id, false);
			}
		
		else{
			tm.setPrintOnEveryPage(Id, new Boolean(repeatOnEveryPage));
		    String repeatForNestedSections = p
				.getProperty("REPEAT_FOR_NESTED_SECTIONS");
				tm.setReprintForNestedSections(Id,
						new Boolean(repeatForNestedSections));
			}
			// A zone line without VISIBLE makes the zone hidden, since Boolean of null is false,
			// unlike controls, which default to visible.
			tm.setVisible(Id, new Boolean(p.getProperty("VISIBLE")));
		
		String str = null;		
		
		str = p.getProperty("FILLCOLOR");		
		
		// getProperties drops the outer braces at depth zero, so a stored value looks like
		// "255,0,0|0,0,255" and yields a list of two colors; an entry that does not parse adds
		// null to the list.
		if (str != null) {
			LinkList llFillColors = new LinkList();
			StringTokenizer stzColor = new StringTokenizer(str, "|");
			String strtemp = null;
			Color clr = null;

			while (stzColor.hasMoreTokens()) {
				strtemp = stzColor.nextToken();
				clr = getColor(strtemp);
				llFillColors.addObject(clr);
			}

			tm.setMultiFillColors(Id, llFillColors);
		}
		
		// BORDERCOLOR is applied only when it parses, while BORDERSTYLE is always applied and a
		// missing one sets L_NONE.
		c = getColor(p.getProperty("BORDERCOLOR"));
		if (c != null)
			tm.setBorderColor(Id, c);
		tm.setBorderStyle(Id, getBorderStyle(p.getProperty("BORDERSTYLE")));
		if (h != null) {
			if (!bTmplUsesInches)
				tm.setZoneHeight(Id, Double.valueOf(h).doubleValue());
			else
				tm.setConvertedZoneHeight(Id, Double.valueOf(h).doubleValue());
		}

		if (ih != null) {
			if (!bTmplUsesInches)
				tm.setZoneHiddenHeight(Id, Double.valueOf(ih).doubleValue());
			else
				tm.setConvertedZoneHiddenHeight(Id, Double.valueOf(ih)
						.doubleValue());
		}

		// SKIPPAGEAFTERPRINT is honoured only on group footers and the report header, and
		// SKIPPAGEBEFOREPRINT below only on group headers; on any other zone the key is silently
		// ignored.
		if (forcepage != null) {
			if (tm.isGroupFooter(Id) || tm.isReportHeader(Id)) {
				boolean b = new Boolean(forcepage).booleanValue();
				tm.setSkipPageAfterPrint(Id, b);
			}
		}

		forcepage = p.getProperty("SKIPPAGEBEFOREPRINT");
		if (forcepage != null) {
			if (tm.isGroupHeader(Id)) {
				boolean b = new Boolean(forcepage).booleanValue();
				tm.setSkipPageBeforePrint(Id, b);
			}
		}
	}

	private void handleGrpHdrFtr(String def) {
		Properties p = getProperties(def);
		boolean form = true; // the default is form based
		// An EXPRESSION makes the group form based with a brace-decoded expression; otherwise
		// COLUMNNAME is required, uppercased and used with form set false.
		String f = p.getProperty("EXPRESSION");
		if (f == null) {
			form = false;
			f = p.getProperty("COLUMNNAME").toUpperCase();
		}
		// GROUP, LEVEL, HDR and FTR are required; setGroupHdrFtr returns the new header at index 0
		// and footer at index 1, which are then renamed to the template ids.
		Vector ids = tm.setGroupHdrFtr(p.getProperty("GROUP").toUpperCase(),
				Integer.parseInt(p.getProperty("LEVEL")), decodeBrackets(f,
						1), form);
		tm.changeID(ids.elementAt(0), p.getProperty("HDR").toUpperCase());
		tm.changeID(ids.elementAt(1), p.getProperty("FTR").toUpperCase());
	}

	private void handleSOParams(String def) {
		Properties p = getProperties(def);
		// The two flags become Boolean objects only when at least one is true; when both are false
		// or missing the keys keep their original strings or stay absent.
		Boolean bIn = new Boolean((String) p.get("IP_SUPPORTED"));
		Boolean bOut = new Boolean((String) p.get("OP_SUPPORTED"));
		if (bIn.booleanValue() || bOut.booleanValue()) {
			p.put("IP_SUPPORTED", bIn);
			p.put("OP_SUPPORTED", bOut);
		}
		String sIDT = p.getProperty("IP_DATA_TYPE");
		if (sIDT != null) {
			try {
				// A data type that is not an integer stays in p as its original string, and only a
				// stack trace is printed.
				p.put("IP_DATA_TYPE", new Integer(Integer.parseInt(sIDT)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		String sDT = p.getProperty("OP_DATA_TYPE");
		if (sDT != null) {
			try {
				p.put("OP_DATA_TYPE", new Integer(Integer.parseInt(sDT)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		String sectionID = p.getProperty("STOREDOBJ_SECID");
		String sParamName = p.getProperty("SOPARAM");
		// The section id and parameter name are passed as arguments, so they are removed to leave
		// only the parameter attributes in p.
		p.remove("STOREDOBJ_SECID");
		p.remove("SOPARAM");
		tm.addSOSectionProperties(sectionID, sParamName, p);
	}

	private void handleSORSCols(String def) {
		Properties p = getProperties(def);
		String sectionID = p.getProperty("STOREDOBJ_SECID");
		String sCols = (String) p.get("SORSCOL");
		// SORSCOL holds its own key=value list, so SORSCOL={ID=4 NAME=12} gives column ID with
		// SQL_DATATYPE 4 and NAME with 12; columns come out in hash table order, not template
		// order, and a column whose type does not parse is still added with empty properties.
		Properties pCols = getProperties(sCols);
		Enumeration e = pCols.keys();
		while (e.hasMoreElements()) {
			String sColName = (String) e.nextElement();

			p = new Properties();
			try {
				String sSQL = (String) pCols.get(sColName);
				p.put("SQL_DATATYPE", new Integer(Integer.parseInt(sSQL)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			tm.addSOSectionRSCols(sectionID, sColName, p);
		}
	}

	private void handleSection(String def) {
		// Get the section out..
		Properties p = getProperties(def);
		// SECTION is required; the uppercased id is the name the rest of this method and later
		// lines use after changeID renames the new section.
		Object Id = p.getProperty("SECTION").toUpperCase();
		Object id = null;
		String s = p.getProperty("STOREDPROC");
		// A STOREDPROC value turns the section into a stored object section built from that value.
		if (s != null)
			id = tm.createSOSection(null, false, s, null, null);
		else
			id = tm.createSection(null, false);
		tm.changeID(id, Id);
		s = p.getProperty("FILTEREXPR");
		// Both decodings run, so "<&A&>" becomes "{?A?}" and escaped braces are restored;
		// setFilterExpr and setSortOrder are called even when the value is null.
		if (s != null) {
			s = decodeBrackets(decodeBrackets(s, 0),
					1);
		}
		tm.setFilterExpr(Id, s);
		s = p.getProperty("SORTORDER");
		if (s != null) {
			s = decodeBrackets(decodeBrackets(s, 0),
					1);
		}
		tm.setSortOrder(Id, s);
		String distinct = p.getProperty("DISTINCT");
		if (distinct != null)
			tm.setDistinct(Id, new Boolean(distinct));

		String startRange = p.getProperty("START_RANGE");
		String endRange = p.getProperty("END_RANGE");

		// A range is set only when both ends are present; values that are not integers throw
		// NumberFormatException and stop the parse.
		if ((startRange != null) && (endRange != null)) {
			int start_range = Integer.valueOf(startRange).intValue();
			int end_range = Integer.valueOf(endRange).intValue();
			tm.setResultsetRange(Id, start_range, end_range);
		}

		s = p.getProperty("PRINT_SECTION_IF_RESULTSET_EMPTY");
		if (s != null)
			tm.setPrintSectionIfResultsetEmpty(Id, new Boolean(s));

		s = p.getProperty("EMPTY_RESULTSET_MESSAGE");
		if (s != null) {
			s = decodeBrackets(s, 1);
			tm.setEmptyResultsetMessage(Id, s);
		}

		// Get the columnar property out

		String columnar = p.getProperty("COLUMNAR");
		if (columnar != null)
			tm.setColumnar(Id, new Boolean(columnar));

		String columnSpacing = p.getProperty("COLUMN_SPACING");
		// In inch templates the spacing is converted to points with Globals.inchesToPoints;
		// otherwise it is passed as read.
		if (columnSpacing != null) {
			if (bTmplUsesInches)
				tm.setColumnSpacing(Id, Globals.inchesToPoints(new Double(
						columnSpacing).doubleValue()));
			else
				tm.setColumnSpacing(Id, new Double(columnSpacing));
		}

		s = p.getProperty("PREDEFINED_QUERY");
		
		// PREDEFINED_QUERY gets the same two decodings as the filter and sort expressions.
		if (s != null) {
			s = decodeBrackets(s, 0);
			s = decodeBrackets(s, 1);
			tm.setPredefinedQuery(Id, s);
		}
	}

	private void handleRepFtr(String def) {
		Properties p = getProperties(def);
		// REPORT_FOOTER is required; unlike page headers and footers, exceptions from creating it
		// are not caught here.
		tm.changeID(tm.createReportFooter(), p.getProperty("REPORT_FOOTER")
				.toUpperCase());
	}

	private void handlePageHdr(String def) {
		Properties p = getProperties(def);
		// Any exception from creating or renaming the page header is reported through
		// StaticFuncs.exp and swallowed, so parsing continues with the next line.
		try {
			tm.changeID(tm.createPageHeader(), p.getProperty("PAGE_HEADER")
					.toUpperCase());
		} catch (Exception e) {
			StaticFuncs.exp(e);
		}
	}

	private void handlePageFtr(String def) {
		Properties p = getProperties(def);
		try {
			tm.changeID(tm.createPageFooter(), p.getProperty("PAGE_FOOTER")
					.toUpperCase());
		} catch (Exception e) {
			StaticFuncs.exp(e);
		}
	}

	/**
	 * This method registers a UDF with the ExprEvaluator with the
	 * corresponding class name and class location read from the Template File
	 */
	
	private void handleUDF(String def) {
		// UDF names the function and CLASS and LOCATION tell the evaluator where to load it;
		// registration failures are reported through StaticFuncs.exp and do not stop the parse.
		Properties p = getProperties(def);
		try {
			String functionName = p.getProperty("UDF");
			String className = p.getProperty("CLASS");
			String location = p.getProperty("LOCATION");
			
			System.out.println("functionName = " + functionName + "   className  " + className + "  location  =  " + location);
			ExprEvaluator expr = tm.getEngine().getEvaluater();
		    try {
				expr.registerUserDefinedFunction(functionName, className, location);
			} catch (Exception e) {
				StaticFuncs.exp(e);
			}
			
		} catch (Exception e) {
			StaticFuncs.exp(e);
		}
	}
	
	private void handleControl(String def) {
		Properties p = getProperties(def);
		// CONTROL, PARENT and TYPE are required; the control is created under its uppercased
		// parent and renamed to its uppercased id before any property is applied.
		String Id = p.getProperty("CONTROL").toUpperCase();
		Object id = tm.createControl(p.getProperty("PARENT").toUpperCase());
		tm.changeID(id, Id);
		String suppress = p.getProperty("SUPPRESSIFDUPLICATE");
		if (suppress != null) {
			tm
					.setSuppressIfDuplicate(Id, new Boolean(p
							.getProperty("SUPPRESSIFDUPLICATE")));
		}
		String Type = p.getProperty("TYPE");
		// LINE controls use style 3 when STYLE is missing, and an unknown style name gives L_NONE
		// through getLineStyle.
		if (Type.equals("LINE")) {
			tm
					.setLineStyle(
							Id,
							(p.getProperty("STYLE")) != null ? getLineStyle(p
									.getProperty("STYLE"))
									: 3);
		} else if (Type.equals("STOREDPROC")) {
			String rst = p.getProperty("RESET");
			// RESET names another object by id, so it is uppercased to match ids stored by
			// changeID.
			if (rst != null)
				rst = rst.toUpperCase();
			tm
					.setStoredProc(Id, p.getProperty("EXPRESSION"),
							rst);
		} else if (Type.equals("FORMULA")) {
			String rst = p.getProperty("RESET");
			String temp = decodeBrackets(p.getProperty("EXPRESSION"),
					1);
			if (temp == null)
				temp = "";
			// The expression stores line breaks as backslash followed by n, which are turned into
			// real newlines before being stored.
			temp = StaticFuncs.SearchAndReplace(temp, "\\n", "\n", false);
			if (rst != null)
				rst = rst.toUpperCase();
			tm.setFormula(Id, temp, rst);
		} else if (Type.equals("RECORD_COUNT")) {
			String rst = p.getProperty("RESET");
			String temp = decodeBrackets(p.getProperty("EXPRESSION"),
					1);
			if (temp == null)
				temp = "";
			temp = StaticFuncs.SearchAndReplace(temp, "\\n", "\n", false);
			if (rst != null)
				rst = rst.toUpperCase();
			tm.setRecordCount(Id, temp, rst);
		} else if (Type.equals("FIELD")) {
			tm
					.setField(Id, p.getProperty("SECTIONID").toUpperCase(), p
							.getProperty("COLUMNNAME").toUpperCase());
		} else if (Type.equals("FORMATTED_TEXT")) {
			String temp = decodeBrackets(p.getProperty("VALUE"),
					1);
			String sectionID = p.getProperty("SECTIONID");
			if (sectionID != null)
				sectionID = sectionID.toUpperCase();
			if (temp == null)
				temp = "";

			// In inch templates the formatted text is rebuilt with its sizes scaled by 0.75, the
			// same factor getFont applies to old templates.
			if (bTmplUsesInches) {
				// Rebuild the text with sizes scaled by 0.75.
				LinkList llAttrInfos = RichTextControl.createFormattedText(
						temp, 0.75f);
				temp = PlainText.buildString(llAttrInfos, true);
			}

			tm.setFormattedText(Id, sectionID, temp, 0);
			temp = p.getProperty("VERTICALPAD");

			try {
				if (temp != null) {
					tm.setUnderline(Id, Integer.parseInt(temp));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (Type.equals("LABEL")) {
			// The line is parsed again without trimming so spaces at the edges of VALUE survive,
			// for example VALUE={ Total } keeps " Total "; every later read in this method uses
			// this untrimmed set.
			p = getProperties(def, false); // don't trim!
			String temp = decodeBrackets(p.getProperty("VALUE"),
					1);
			if (temp == null)
				temp = "";
			temp = StaticFuncs.SearchAndReplace(temp, "\\n", "\n", false);
			tm.setLabel(Id, temp);
		} else if (Type.equals("IMAGEURL")) {
			tm.setImageURL(Id, decodeBrackets(p.getProperty("URL"),
					1));
		} else if (Type.equals("PAGE_COUNT")) {
			tm.setPageCount(Id);
		} else if (Type.equals("HYPERLINK")) {
			HyperLink hlink = null;
			String caption = decodeBrackets(p.getProperty("CAPTION"),
					1);
			String link = decodeBrackets(p.getProperty("LINK"),
					1);
			// HyperLink gets the decoded caption and link plus a single space as its third
			// argument.
			hlink = new HyperLink(caption, link, " ");
			tm.setHyperLink(Id, hlink);
		} else if (Type.equals("RUNTIME_PARAMETER_FIELD")) {
			tm
					.setRuntimParamFldDesc(Id, decodeBrackets(p
							.getProperty("VALUE"), 1),
							decodeBrackets(p.getProperty("DESCRIPTION"),
									1), "");
		} else if (Type.equals("RUNTIME_PARAMETER_FIELD_WITH_LINK")) {
			tm
					.setRuntimeParameterField(Id, decodeBrackets(p
							.getProperty("VALUE"), 1),
							"Link");
		}

		// Print mode is set only for types outside FIELD, FORMULA, STOREDPROC and CHART, and a
		// missing SUPPRESSEDWHILEPRINTING gives false.
		if (!(Type.equals("FIELD") || Type.equals("FORMULA")
				|| Type.equals("STOREDPROC") || Type.equals("CHART"))) {
			String temp = p.getProperty("SUPPRESSEDWHILEPRINTING");
			Boolean oBoolean = new Boolean(false);
			if (temp != null) {
				oBoolean = new Boolean(temp);
			}
			tm.setPrintMode(Id, oBoolean);
		}

		// Legacy format names are mapped first and escaped braces decoded after; a missing FORMAT
		// passes null through both and setFormat receives null.
		String format = decodeBrackets(decodeDateFormat(p.getProperty("FORMAT")), 1);

		String sLocale = p.getProperty("LOCALE");
		String bounds = p.getProperty("BOUNDS");
		String fillcolor = p.getProperty("FILLCOLOR");
		String TextColor = p.getProperty("TEXTCOLOR");
		
		// Colors are applied only when they parse; an unparsable TEXTCOLOR or FILLCOLOR leaves the
		// control's color unchanged.
		if (TextColor != null) {
			Color c = getColor(TextColor);
			if (c != null)
				tm.setFontColor(Id, c);
		}
		if (fillcolor != null) {
			Color c = getColor(fillcolor);
			if (c != null)
				tm.setFillColor(Id, c);
		}
		if (bounds != null) {
			if (bTmplUsesInches)
				tm.setConvertedBounds(Id, getBounds(bounds));
			else
				tm.setBounds(Id, getBounds(bounds));
		}
		tm.setFormat(Id, format);

		// Controls without LOCALE are given the string "Default".
		if (sLocale == null)
			sLocale = "Default";
		tm.setLocaleAsString(Id, sLocale);
		String font = p.getProperty("FONT");
		if (font != null) {
			// getFont scales the size by 0.75 for inch templates and returns null only for a blank
			// value.
			FontExt f = getFont(font, bTmplUsesInches);
			if (f != null)
				tm.setFont(Id, f.getName(), f.getStyle(), f.getSize());
		}
		String temp = null;
		temp = p.getProperty("UNDERLINE");
		if (temp != null)
			tm.setUnderline(Id, getUnderline(temp));
		temp = p.getProperty("ALIGNMENT");
		if (temp != null)
			tm.setAlignment(Id, getAlignment(temp));
		temp = p.getProperty("WRAP");
		if (temp != null)
			tm.setWrap(Id, new Boolean(temp));
		temp = p.getProperty("STRIKE");
		if (temp != null)
			tm.setStrikeout(Id, new Boolean(temp));
		temp = p.getProperty("VISIBLE");
		// Controls default to visible; any VISIBLE text other than "true" in some case gives
		// false.
		if (temp == null)
			temp = "true";
		tm.setVisible(Id, new Boolean(temp));
		temp = p.getProperty("BORDERSTYLE");
		if (temp != null)
			tm.setBorderStyle(Id, getBorderStyle(temp));
		temp = p.getProperty("BORDERCOLOR");
		if (temp != null)
			tm.setBorderColor(Id, getColor(temp));
		temp = p.getProperty("DYNAMIC");
		if (temp != null)
			tm.setDynamicField(Id, new Boolean(temp));
	}

	private void handleRepHdr(String def) {
		Properties p = getProperties(def);
		String Id = p.getProperty("REPORT_HEADER").toUpperCase();
		String Vis = p.getProperty("VISIBLE");
		// REPORT_HEADER is required; a missing VISIBLE defaults to true, unlike zone lines.
		tm.changeID(tm.createReportHeader(), Id);
		tm.setVisible(Id, new Boolean(Vis == null ? "true" : Vis));
	}

	private void _handleCrossTabSection(String tok) {
		Properties p = getProperties(tok);
		// The crosstab is created, then renamed to its uppercased id before it is looked up again
		// in tm.Ids by that id.
		Object id = tm.createCrossTab(null, false);
		Object Id = p.getProperty("XTABSECTION").toUpperCase();
		tm.changeID(id, Id);
		String s1 = p.getProperty("FILTEREXPR");
		if (s1 != null) {
			s1 = decodeBrackets(decodeBrackets(s1, 0),
					1);
		}
		tm.setFilterExpr(Id, s1);
		s1 = p.getProperty("SORTORDER");
		if (s1 != null) {
			s1 = decodeBrackets(decodeBrackets(s1, 0),
					1);
		}
		tm.setSortOrder(Id, s1);
		// READERS is passed as read, without decoding.
		tm.setReaders(Id, p.getProperty("READERS"));
		String d = p.getProperty("DISTINCT");
		if (d != null)
			tm.setDistinct(Id, new Boolean(d));
		CrossTab ct = (CrossTab) (tm.Ids.get(Id));
		int row = Integer.parseInt(p.getProperty("ROWS"));
		int col = Integer.parseInt(p.getProperty("COLUMNS"));
		// ROWS and COLUMNS are required integers; the matrix must exist before any XTABFIELD line
		// for this section adds a cell, so the section line has to come first in the template.
		ct.initMatrix(row, col);
		String ric = p.getProperty("XTAB_REPEATINNERMOSTCOLUMN");
		if (ric != null)
			ct.setRepeatCol(new Boolean(ric));
		String rir = p.getProperty("XTAB_REPEATINNERMOSTROW");
		if (rir != null)
			ct.setRepeatRow(new Boolean(rir));
		if (p.getProperty("SHOW_GRID") != null) {
			ct.setHasGrid(new Boolean(p
					.getProperty("SHOW_GRID")));
		}

		String startRange = p.getProperty("START_RANGE");
		String endRange = p.getProperty("END_RANGE");

		if ((startRange != null) && (endRange != null)) {
			int start_range = Integer.valueOf(startRange).intValue();
			int end_range = Integer.valueOf(endRange).intValue();
			tm.setResultsetRange(Id, start_range, end_range);
		}

		s1 = p.getProperty("PRINT_SECTION_IF_RESULTSET_EMPTY");
		if (s1 != null)
			tm.setPrintSectionIfResultsetEmpty(Id, new Boolean(s1));

		s1 = p.getProperty("EMPTY_RESULTSET_MESSAGE");
		if (s1 != null) {
			s1 = decodeBrackets(s1, 1);
			tm.setEmptyResultsetMessage(Id, s1);
		}
	}

	private void _handleCrossTabGroup(String tok) {
		Properties p = getProperties(tok);
		// XTABSECTION is used as written, without uppercasing, so it must match the uppercased id
		// stored for the section.
		CrossTab ct = (CrossTab) tm.Ids.get(p.getProperty("XTABSECTION"));
		// The group is a row group unless the line has an XTABCOLUMNGROUP key, and the design id
		// comes from whichever key is present.
		boolean isRowGroup = (p.getProperty("XTABCOLUMNGROUP") == null);
		String designId = isRowGroup ? p.getProperty("XTABROWGROUP") : p
				.getProperty("XTABCOLUMNGROUP");
		int row = Integer.parseInt(p.getProperty("ROW_INDEX"));
		int col = Integer.parseInt(p.getProperty("COLUMN_INDEX"));
		// The cell at ROW_INDEX and COLUMN_INDEX must already hold an XTabField added by an
		// earlier XTABFIELD line; the group line only updates that field.
		XTabField field = (XTabField) ct.getObjectAt(row, col);
		field.setDesignId(designId);
		String temp = null;
		// With a FORMULA the decoded formula is passed as both criteria arguments; otherwise
		// ARGUMENT is passed with null.
		temp = decodeBrackets(p.getProperty("FORMULA"), 1);
		if (temp != null)
			ct.setGroupingCriteria(designId, temp, temp);
		else
			ct.setGroupingCriteria(designId, p.getProperty("ARGUMENT"), null);
		temp = p.getProperty("RESETID");
		if (temp != null)
			field.setResetId(temp);
		temp = decodeBrackets(decodeDateFormat(p.getProperty("FORMAT")),
				1);
		if (temp != null)
			field.setFormat(temp);
		temp = p.getProperty("LOCALE");
		if (temp != null)
			field.setLocaleAsString(temp);
		else
			field.setLocaleAsString("Default");

		// Missing ALIGNMENT gives TOPLEFT, missing UNDERLINE gives U_NONE, and missing STRIKE or
		// WRAP gives false; BOUNDS is required and converted to points in inch templates.
		field.setType(p.getProperty("TYPE"));
		field.setAlignment(getAlignment(p.getProperty("ALIGNMENT")));
		field.setUnderline(getUnderline(p.getProperty("UNDERLINE")));
		field.setStrikeout(new Boolean(p.getProperty("STRIKE")));
		field.setWordWrap(new Boolean(p.getProperty("WRAP")));
		field.setVisible(true);
		Bounds bndGrp = getBounds(p.getProperty("BOUNDS"));
		if (bTmplUsesInches)
			field.setBounds(Globals.inchesToPoints(bndGrp));
		else
			field.setBounds(bndGrp);

		field.setBorderStyle(getBorderStyle(p.getProperty("BORDERSTYLE")));
		temp = p.getProperty("TEXTCOLOR");
		if (temp != null)
			field.setFgColor(getColor(temp));
		temp = p.getProperty("FILLCOLOR");
		if (temp != null)
			field.setFillColor(getColor(temp));
		temp = p.getProperty("FONT");
		if (temp != null)
			field.setFont(getFont(temp, bTmplUsesInches));
		temp = p.getProperty("BORDERCOLOR");
		if (temp != null)
			field.setBorderColor(getColor(temp));
	}

	private void _handleCrossTabField(String tok) {
		Properties p = getProperties(tok);
		CrossTab ct = (CrossTab) tm.Ids.get(p.getProperty("XTABSECTION"));
		// A new field is filled from the line and placed into the crosstab only at the end, after
		// every property is set.
		XTabField field = new XTabField(0);
		field.setType(p.getProperty("TYPE"));
		field.setDesignId(p.getProperty("XTABFIELD"));
		String temp = null;
		temp = p.getProperty("ARGUMENT");
		if (temp != null)
			field.setArgument(temp);
		temp = p.getProperty("FORMULA");
		if (temp != null)
			field.setFormula(decodeBrackets(temp, 1));
		temp = p.getProperty("RESETID");
		if (temp != null)
			field.setResetId(temp);
		temp = p.getProperty("FORMAT");
		if (temp != null)
			field.setFormat(decodeBrackets(decodeDateFormat(temp), 1));
		temp = p.getProperty("LOCALE");
		if (temp != null)
			field.setLocaleAsString(temp);
		else
			field.setLocaleAsString("Default");
		field.setAlignment(getAlignment(p.getProperty("ALIGNMENT")));
		field.setUnderline(getUnderline(p.getProperty("UNDERLINE")));
		field.setStrikeout(new Boolean(p.getProperty("STRIKE")));
		field.setWordWrap(new Boolean(p.getProperty("WRAP")));
		// VISIBLE is required here; trim on a missing value throws NullPointerException.
		boolean btest = p.getProperty("VISIBLE").trim().equalsIgnoreCase("true");
		field.setVisible(btest);
		Bounds bndField = getBounds(p.getProperty("BOUNDS"));
		if (bTmplUsesInches)
			field.setBounds(Globals.inchesToPoints(bndField));
		else
			field.setBounds(bndField);
		field.setBorderStyle(getBorderStyle(p.getProperty("BORDERSTYLE")));
		temp = p.getProperty("TEXTCOLOR");
		if (temp != null)
			field.setFgColor(getColor(temp));
		temp = p.getProperty("FILLCOLOR");
		if (temp != null)
			field.setFillColor(getColor(temp));
		temp = p.getProperty("FONT");
		if (temp != null)
			field.setFont(getFont(temp, bTmplUsesInches));
		temp = p.getProperty("BORDERCOLOR");
		if (temp != null)
			field.setBorderColor(getColor(temp));
		// ROW_INDEX and COLUMN_INDEX must fall inside the matrix sized by the section's ROWS and
		// COLUMNS.
		ct.addControl(field, Integer.parseInt(p.getProperty("ROW_INDEX")),
				Integer.parseInt(p.getProperty("COLUMN_INDEX")));
	}

	/*
	 * Converts String to correspond int value for Underline
	 */
	public static int getUnderline(String str) {
		try {
			// The trimmed text must name a public static int field of ACJConstants, read by
			// reflection; a null, unknown or non-int name ends in the catch and gives U_NONE.
			return new ACJConstants().getClass().getField(
					str.trim()).getInt(null);
		} catch (Exception e) {
			Globals.debugMessage("");
		}
		return ACJConstants.U_NONE;
	}

	/*
	 * Returns the Java Awt.Color for r,g,b values represented by {r,g,b}
	 */
	public static Color getColor(String FillColor) {
		
		// Braces become spaces, and the first three tokens split on commas or whitespace are red,
		// green and blue, so "{255, 128, 0}" gives Color(255,128,0); fewer than three numbers, a
		// value outside 0 to 255 or extra text before them all end in null, and tokens after the
		// third are ignored.
		if (FillColor == null)
			return null;
		
		FillColor = FillColor.replace('{', ' ');
		FillColor = FillColor.replace('}', ' ');
		FillColor = FillColor.trim();
		
		if (FillColor.equals(""))
			return null;
		try {
			StringTokenizer stk = new StringTokenizer(FillColor, ", \t\n\r",
					false);
			
			int r = Integer.parseInt(stk.nextToken());
			int g = Integer.parseInt(stk.nextToken());
			int b = Integer.parseInt(stk.nextToken());
		
			return new Color(r, g, b);
		} catch (Exception e) {
			Globals.debugMessage("");
		}

		return null;
	}

	/*
	 * Returns byte[] representing the string containing xml/non-xml formated
	 * template
	 */
	public byte[] getBytes() {
		// Uses the platform default charset; after an XML-only read tmpl is still "" or an earlier
		// binary template, since the XML path never sets it.
		if (tmpl == null)
			return null;
		return tmpl.getBytes();

	}

	/*
	 * Handles Chart–INFO tag;parses the string chartInfo, extracts the
	 * fields/properties and instantiates chartProperties with these properties.
	 * 
	 * There are 4 steps involved: 1. Get the AXIS_DEF tags (if any) to allow
	 * later separation of X and Y AXIS_DEFs 2. Remove the AXIS_DEF tags from
	 * the chartInfo string to allow getting the chart properties 3. Loop
	 * through the axisDef 's to get the AXIS tag properties for each axisdef
	 * (specified as X or Y) 4. Set the chart properties
	 */
	private void handleChart(String chartInfo) throws Exception {
		
		// CHART-INFO tag
		int axisDefStart = chartInfo.indexOf("AXIS_DEF");
		// Each AXIS_DEF runs from the keyword to the next newline, which ParseIt guarantees by
		// appending "\n" to every buffered line; the segment is cut out and the search restarts
		// from the start of the shortened text.
		int axisDefEnd = -1;
		Vector axisDefs = new Vector();

		// First, build up a list of AXIS_DEF tag strings
		while (axisDefStart != -1) {
			axisDefEnd = chartInfo.indexOf("\n", axisDefStart);
			axisDefs.addElement(chartInfo.substring(axisDefStart, axisDefEnd));

			chartInfo = chartInfo.substring(0, axisDefStart)
					+ chartInfo.substring(axisDefEnd);
			axisDefStart = chartInfo.indexOf("AXIS_DEF");
		}

		// The remaining lines are parsed as one set because newlines act as separators, so a key
		// repeated on two lines keeps its last value.
		Properties chartProperties = getProperties(chartInfo);

		// Now use that list to get AXIS properties
		Vector axisProps = new Vector();
		for (int i = 0; i < axisDefs.size(); i++) {
			axisProps.addElement(getProperties(((String) axisDefs.elementAt(i))));
		}

		ChartInfo ci = new ChartInfo();
		setChartProperties(ci, chartProperties, axisProps);
		// PARENT and CHART are required; the chart is created as a control under its parent,
		// renamed, and then given the ChartInfo built above.
		Object id = tm
				.createControl(chartProperties.getProperty("PARENT")
						.toUpperCase());
		Object Id = chartProperties.getProperty("CHART").toUpperCase();
		tm.changeID(id, Id);
		tm.setChartInfo(Id, ci, chartProperties.getProperty("PARENT")
				.toUpperCase());
		String bounds = chartProperties.getProperty("BOUNDS");
		if (bounds != null) {
			Bounds rect = getBounds(bounds);
			if (bTmplUsesInches)
				tm.setConvertedBounds(Id, rect);
			else
				tm.setBounds(Id, rect);
		}
	}

	/*
	 * Sets the chartProperties instantiated in handleChart() .
	 */

	private void setChartProperties(ChartInfo ci, Properties chartProperties,
			Vector axisProps) {
		Properties xAxisProperties = null;

		// First, fish out the XAXIS def
		for (int i = 0; i < axisProps.size(); i++) {
			Properties p = ((Properties) axisProps.elementAt(i));

			if ("XAXIS".equalsIgnoreCase(p.getProperty("AXIS_DEF"))) {
				xAxisProperties = p;
				axisProps.removeElement(p);
				break;
			}
		}

		// ******************** X DATA *****************

		// Returns a Vector object. This DataSource has X values.
		ci.setXControls(getVector(xAxisProperties.getProperty("DATASOURCE")
				.toUpperCase()));

		ci.setXDatasourceType(getDataType(xAxisProperties.getProperty("TYPE")));

		// ******************** Y DATA *****************
		// // Keys
		Vector vec = getVector(chartProperties.getProperty("YAXIS"));
		// Translate escaped brackets in the key names
		for (int i = 0; i < vec.size(); i++)
			vec.setElementAt(decodeBrackets(((String) vec.elementAt(i)), 1), i);
		ci.setItemNames(vec);

		// // Values
		for (int i = 0; i < axisProps.size(); i++) {
			// Series i gets the i-th remaining axis definition's DATASOURCE ids, COLOR and data
			// type; DATASOURCE is required on each.
			Properties p = (Properties) axisProps.elementAt(i);
			ci.setYControls(i, getVector(p.getProperty("DATASOURCE")
					.toUpperCase()));
			ci.setItemColor(i, getColor(p.getProperty("COLOR")));
			ci.setYDatasourceType(i, getDataType(p.getProperty("TYPE")));
		}

		// *********************************************
		ci.setTitle(decodeBrackets(chartProperties.getProperty("TITLE"), 1));
		ci.setXCaption(decodeBrackets(chartProperties.getProperty("XCAPTION"), 1));
		ci.setYCaption(decodeBrackets(chartProperties.getProperty("YCAPTION"), 1));
		ci.setChartType(getChartType(chartProperties.getProperty("TYPE")));
		ci.setValueFormat(chartProperties.getProperty("VALUEFORMAT"));
		ci.setRulerFormat(chartProperties.getProperty("RULERFORMAT"));
		ci.setPaperColor(getColor(chartProperties.getProperty("CHART_COLOR")));
		ci.setInkColor(getColor(chartProperties.getProperty("CHART_INK")));
		ci.setGridColor(getColor(chartProperties
				.getProperty("GRIDLINE_COLOR")));
		ci.setBorderColor(getColor(chartProperties
				.getProperty("CHART_BACKGROUND")));
		// Boolean.valueOf of a missing key is false, so each SHOW flag is off unless the template
		// says "true".
		ci.setCaptionVis(Boolean.valueOf(chartProperties
				.getProperty("SHOW_CAPTION")));
		ci.setValuesVis(Boolean.valueOf(chartProperties
				.getProperty("SHOW_VALUES")));
		ci.setLegendVis(Boolean.valueOf(chartProperties
				.getProperty("SHOW_LEGEND")));
		ci.setUnitVis(Boolean.valueOf(chartProperties.getProperty("SHOW_UNITS")));
		ci.setLegendVisWithPieSlices(Boolean.valueOf(chartProperties.getProperty("SHOW_LEGEND_WITH_PIESLICES")));
		ci.setGridVis(Boolean.valueOf(chartProperties
				.getProperty("SHOW_GRIDLINES")));
		
		// SHOW_OUTLINE is the one display flag that defaults to true when absent.
		if (chartProperties.getProperty("SHOW_OUTLINE") == null)
			ci.setAddOutlineVis(true);
		else
			ci.setAddOutlineVis(Boolean.valueOf(chartProperties.getProperty("SHOW_OUTLINE")));
		
        ci.setTitleVis(Boolean.valueOf(chartProperties.getProperty("SHOW_TITLE")));
		// Each *_FONT key must be present, because getESLFont calls methods on the FontExt that
		// getFont returns and a missing font gives null.
		ci.setTitleFont(getESLFont(chartProperties
				.getProperty("TITLE_FONT"), chartProperties
				.getProperty("TITLE_U"), chartProperties
				.getProperty("TITLE_S"), chartProperties
				.getProperty("TITLE_W"), chartProperties
				.getProperty("TITLE_BK"), chartProperties
				.getProperty("TITLE_FG")));
		ci.setCaptionFont(getESLFont(chartProperties
				.getProperty("CAPTION_FONT"), chartProperties
				.getProperty("CAPTION_U"), chartProperties
				.getProperty("CAPTION_S"), chartProperties
				.getProperty("CAPTION_W"), chartProperties
				.getProperty("CAPTION_BK"), chartProperties
				.getProperty("CAPTION_FG")));
		ci.setRulerFont(getESLFont(chartProperties
				.getProperty("RULER_FONT"), chartProperties
				.getProperty("RULER_U"), chartProperties
				.getProperty("RULER_S"), chartProperties
				.getProperty("RULER_W"), chartProperties
				.getProperty("RULER_BK"), chartProperties
				.getProperty("RULER_FG")));
		ci.setValueFont(getESLFont(chartProperties
				.getProperty("VALUE_FONT"), chartProperties
				.getProperty("VALUE_U"), chartProperties
				.getProperty("VALUE_S"), chartProperties
				.getProperty("VALUE_W"), chartProperties
				.getProperty("VALUE_BK"), chartProperties
				.getProperty("VALUE_FG")));
		ci.setLegendFont(getESLFont(chartProperties
				.getProperty("LEGEND_FONT"), chartProperties
				.getProperty("LEGEND_U"), chartProperties
				.getProperty("LEGEND_S"), chartProperties
				.getProperty("LEGEND_W"), chartProperties
				.getProperty("LEGEND_BK"), chartProperties
				.getProperty("LEGEND_FG")));
		ci.setUnitsFont(getESLFont(chartProperties
				.getProperty("UNIT_FONT"), chartProperties
				.getProperty("UNIT_U"), chartProperties
				.getProperty("UNIT_S"), chartProperties
				.getProperty("UNIT_W"), chartProperties
				.getProperty("UNIT_BK"), chartProperties
				.getProperty("UNIT_FG")));
		String sYAxisMinValue = chartProperties.getProperty("Y_AXIS_MIN_VALUE");
		String sYAxisMaxValue = chartProperties.getProperty("Y_AXIS_MAX_VALUE");
		String sYAxisScaleValue = chartProperties.getProperty("Y_AXIS_SCALE");
		// Missing or unparsable axis limits and scale are all stored as NaN.
		try {
			if (sYAxisMinValue != null)
				ci.setYAxisMinValue(Double.parseDouble(sYAxisMinValue));
			else ci.setYAxisMinValue(Double.NaN);
		} catch (NumberFormatException numberFormatException) {
			// Unparsable value: fall back to NaN.
			ci.setYAxisMinValue(Double.NaN);
		}
		try {
			if (sYAxisMaxValue != null)
				ci.setYAxisMaxValue(Double.parseDouble(sYAxisMaxValue));
			else ci.setYAxisMaxValue(Double.NaN);
		} catch (NumberFormatException numberFormatException) {
			// Unparsable value: fall back to NaN.
			ci.setYAxisMaxValue(Double.NaN);
		}
		try {
			if (sYAxisScaleValue != null)
				ci.setYAxisScale(Double.parseDouble(sYAxisScaleValue));
			else ci.setYAxisScale(Double.NaN);
			
		} catch (NumberFormatException numberFormatException) {
			// Unparsable value: fall back to NaN.
			ci.setYAxisScale(Double.NaN);
		}

		try {
			// A missing or non-integer PIE_SOURCE throws inside this try, the stack trace is
			// printed and setPieSource is never called, so ChartInfo keeps its own default.
			ci.setPieSource(Integer.parseInt(chartProperties
					.getProperty("PIE_SOURCE")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ci.setAsPercent(new Boolean(chartProperties
				.getProperty("VALUES_AS_PERCENT")));
		ci.keepTextHorizontal(new Boolean(chartProperties.getProperty("VERTICAL_AXIS_LABELS_HORIZONTAL")));
		
		// HORIZONTAL_AXIS_LABELS_VERTICAL defaults to false when absent.
		if (chartProperties.containsKey("HORIZONTAL_AXIS_LABELS_VERTICAL")) {
			ci.keepXTextVertical(new Boolean(chartProperties.getProperty("HORIZONTAL_AXIS_LABELS_VERTICAL")));
		} else {
			ci.keepXTextVertical(false);
		}
	}

	/*
	 * static method that gets Properties from string representing tag.
	 */
	public static Properties getProperties(String input) {
		// Trimming of values is on by default; see the two-argument form for the line syntax.
		Properties p = getProperties(input, true); // trim by default
		return p;
	}

	public static Properties getProperties(String input, boolean bTrim) {
		// Null or blank input returns null rather than an empty set, so callers that read a key
		// straight away throw NullPointerException on such input.
		if (input == null)
			return null;

		input = input.trim();
		if (input.equals(""))
			return null;
		
		Properties properties = new Properties();
		// Delimiters come back as tokens and count tracks brace depth; inside braces everything,
		// delimiters included, is copied literally while the outermost pair is dropped, so
		// "CONTROL=C1 VALUE={a {b}} X=null" gives CONTROL "C1", VALUE "a {b}" and X "".
		StringTokenizer sz = new StringTokenizer(input, "={} \n", true);
		StringBuffer current = new StringBuffer("");
		String token = "";

		int count = 0;
		String property = "";
		String value = "";
		boolean isProperty = true;

		while (sz.hasMoreTokens()) {
			token = sz.nextToken();

			// At depth zero a space or newline ends a value, but while a key is still being read
			// it is dropped; because a space right after "=" also ends the value, "A= B" stores A
			// as "" and B is lost, so values must follow the sign directly.
			if (token.equals(" ") || token.equals("\n")) {
				if (count > 0)
					current.append(token);
				else if (!isProperty) {
					value = bTrim ? new String(current.toString().trim())
							: current.toString();
					current = new StringBuffer("");
					// The word null in any case is stored as an empty string; a repeated key keeps
					// the last value put.
					if (value.equalsIgnoreCase("null"))
						value = "";
					properties.put(property.trim(), value);
					property = "";
					value = "";
					isProperty = true;
				}
			} else if (token.equals("{")) {
				if (count > 0)
					current.append(token);
				count++;
			} else if (token.equals("}")) {
				// A closing brace lowers the depth and is copied only while still inside an outer
				// pair.
				count--;
				if (count > 0)
					current.append(token);

			} else if (token.equals("=")) {
				// At depth zero an equals sign ends the key, while inside braces it is kept as
				// part of the value.
				if (count > 0)
					current.append(token);
				else {
					property = current.toString().trim();
					current = new StringBuffer("");
					isProperty = false;
				}
			} else
				current.append(token);
		}
		// The last pair has no trailing separator, so it is stored here once the tokens run out; a
		// trailing key with no equals sign is discarded.
		if (!isProperty) {
			value = bTrim ? new String(current.toString().trim()) : current
					.toString();
			if (value.equalsIgnoreCase("null"))
				value = "";
			properties.put(property, value);
		}

		return properties;
	}

	/*
	 * Returns the properties extracted from a string(tok) having the form
	 * "property=value". extract the property and value by looking for the "="
	 * sign. Make the property to be the Key and value to be the Object.
	 */
	private Properties getSingleProperty(String tok) {
		// Splits at the first equals sign with no trimming, so "CSV_SEPARATOR=;" gives key
		// CSV_SEPARATOR and value ";" and later equals signs stay in the value; a line with no
		// equals sign makes substring throw StringIndexOutOfBoundsException.
		Properties prop = new Properties();
		int pos = tok.indexOf("=");

		prop.put(tok.substring(0, pos), tok.substring(pos + 1, tok.length()));
		return prop;
	}

	/*
	 * Splits a "key=value" string and puts the pair into the given Properties.
	 */
	@SuppressWarnings("unused")
	private void writeProperty(String str, Properties p) {
		// Trims the whole string but not the key or value separately, and splits at the first
		// equals sign.
		str = str.trim();
		int index = str.indexOf("=");
		String key = str.substring(0, index);
		String value = str.substring(index + 1);
		p.put(key, value);
	}

	/*
	 * creates a vector of objects separated by commas eg. {1,2,3} will make a
	 * vector with 3 elements Object 1, Object 2, Object 3
	 */
	private Vector getVector(String s) {
		// Null gives an empty vector; braces become spaces and commas split, so "{A, B ,C}" gives
		// A, B and C and "{}" gives an empty vector.
		if (s == null)
			return new Vector();
		s = s.replace('{', ' ');
		s = s.replace('}', ' ');
		s = s.trim();
		StringTokenizer sz = new StringTokenizer(s, ",", false);
		Vector retval = new Vector();
		while (sz.hasMoreElements())
			retval.addElement(((String) sz.nextElement()).trim());
		return retval;
	}

	/* returns the int value corresponding to the chart type */

	private int getChartType(String s) {
		// Names compare case-insensitively, and each barchart name shares its code with the
		// histogram name of the same shape; any unmatched name, null included, falls through to
		// 10.
		if ("PIE".equalsIgnoreCase(s))
			return 4;
		if ("PIE_2D".equalsIgnoreCase(s))
			return 11;
		if ("LINE".equalsIgnoreCase(s))
			return 1;
		if ("COMP_BARCHART".equalsIgnoreCase(s)
				|| "COMP_HISTOGRAM".equalsIgnoreCase(s))
			return 2;
		if ("STACK_BARCHART".equalsIgnoreCase(s)
				|| "STACK_HISTOGRAM".equalsIgnoreCase(s))
			return 3;
		if ("COMP_BARCHART_HORZ".equalsIgnoreCase(s)
				|| "COMP_HISTOGRAM_HORZ".equalsIgnoreCase(s))
			return 5;
		if ("STACK_BARCHART_HORZ".equalsIgnoreCase(s)
				|| "STACK_HISTOGRAM_HORZ".equalsIgnoreCase(s))
			return 6;
		if ("COMP_BARCHART_3D".equalsIgnoreCase(s)
				|| "COMP_HISTOGRAM_3D".equalsIgnoreCase(s))
			return 7;
		if ("STACK_BARCHART_3D".equalsIgnoreCase(s)
				|| "STACK_HISTOGRAM_3D".equalsIgnoreCase(s))
			return 8;
		if ("COMP_BARCHART_HORZ_3D".equalsIgnoreCase(s)
				|| "COMP_HISTOGRAM_HORZ_3D".equalsIgnoreCase(s))
			return 9;
		if ("STACK_BARCHART_HORZ_3D".equalsIgnoreCase(s)
				|| "STACK_HISTOGRAM_HORZ_3D".equalsIgnoreCase(s))
			;
		return 10;
	}

	private int getDataType(String s) {
		// Only MULTIPLE in any case gives 2; every other value, null included, gives 1.
		if ("SINGLE".equalsIgnoreCase(s))
			return 1;
		if ("MULTIPLE".equalsIgnoreCase(s))
			return 2;
		return 1;
	}

	private FontExt getESLFont(String font, String underline,
			String strikeout, String wrap, String bk, String fg) {
		// Missing underline gives U_NONE, missing strikeout or wrap gives false, and missing
		// colors set null foreground or background.
		FontExt retval = getFont(font, bTmplUsesInches);
		retval.SetUnderline(getUnderline(underline));
		retval.setStrikeout(new Boolean(strikeout));
		retval.setWrap(new Boolean(wrap));
		retval.SetForeground(getColor(fg));
		retval.SetBackground(getColor(bk));

		return retval;
	}

	/*
	 * static method that converts string representing Font to FontExt Object.
	 */
	public static FontExt getFont(String font) {
		// The one-argument form never applies the old-template size scaling.
		return getFont(font, false);
	}

	public static FontExt getFont(String font, boolean bOldTemplate) {
		if (font == null)
			return null;

		// The expected form is "{name,style,size}": "{Serif,BOLD|ITALIC,12}" gives name Serif,
		// style 1|2 = 3 and size 12; a missing style or size token throws NoSuchElementException
		// and a non-numeric size throws NumberFormatException.
		font = font.replace('{', ' ');
		font = font.replace('}', ' ');
		font = font.trim();

		if (font.equals(""))
			return null;

		StringTokenizer stk = new StringTokenizer(font, ",", false);
		String fname = stk.nextToken();
		
		String style = stk.nextToken();
		int size = Integer.parseInt(stk.nextToken().trim());
		int sty = 0;
		
		stk = new StringTokenizer(style, "|", false);
		while(stk.hasMoreTokens()) {
			style = (stk.nextToken()).trim().toUpperCase();

			// Each bar-separated part is matched by its suffix and OR-ed in, but a numeric part
			// replaces everything built so far, so "BOLD|2" gives 2, and any other text throws
			// NumberFormatException.
			if (style.endsWith("BOLD"))
				sty = sty |= java.awt.Font.BOLD;
			else if (style.endsWith("PLAIN"))
				sty = sty |= java.awt.Font.PLAIN;
			else if (style.endsWith("ITALIC"))
				sty |= java.awt.Font.ITALIC;
			else	 
				sty = Integer.parseInt(style);
		}
		
		// Old-style template font sizes are scaled by 0.75.
		if (bOldTemplate)
			size = (int) (size * 0.75f + 0.5);

		FontExt retval = new FontExt(fname, sty, size);
		return retval;
	}

	/*
	 * returns the int value of value of boxstyle.
	 */
	public static int getBorderStyle(String s) {
		try {
			// The trimmed name is read as a static int field of ACJConstants; null or an unknown
			// name gives L_NONE.
			return new ACJConstants().getClass()
					.getField(s.trim()).getInt(null);
		} catch (Exception e) {
			return ACJConstants.L_NONE;
		}
	}

	/*
	 * returns the int value of value of linestyle.
	 */
	public static int getLineStyle(String s) {
		try {
			// The name is not trimmed here, so surrounding spaces make the lookup fail and give
			// L_NONE.
			return new ACJConstants().getClass().getField(
					s).getInt(null);
		} catch (Exception e) {
			return ACJConstants.L_NONE;
		}
	}

	public static Bounds getBounds(String bounds) {
		// Expects four comma-separated numbers, optionally in braces, passed in order to the
		// Bounds constructor; null input throws NullPointerException and fewer than four numbers
		// throw NoSuchElementException.
		bounds = bounds.replace('{', ' ');
		bounds = bounds.replace('}', ' ');
		bounds = bounds.trim();
		StringTokenizer stk = new StringTokenizer(bounds, ",", false);

		Bounds rect = new Bounds(Double.valueOf(stk.nextToken())
				.doubleValue(),
				Double.valueOf(stk.nextToken()).doubleValue(), Double
						.valueOf(stk.nextToken()).doubleValue(),
				Double.valueOf(stk.nextToken()).doubleValue());
		
		return rect;
	}

	/*
	 * returns the int value correponding to alignment.
	 */
	public static int getAlignment(String Align) {
		try {
			// Bar-separated names are looked up as ACJConstants fields and OR-ed, so two names
			// give the bitwise OR of both values; one unknown name, or null input, makes the whole
			// value TOPLEFT.
			java.util.StringTokenizer st = new java.util.StringTokenizer(Align, "|", false);
			int A = 0;
			while(st.hasMoreTokens()){
				A |= 
				(new ACJConstants()).getClass().getField(st.nextToken().trim()).getInt(null);
			}
			return A;
		} catch (Exception ex) {
			return ACJConstants.TOPLEFT;
		}

	}

	/*
	 * Builds an AsyncGrid from the lines of the grid block and passes it to
	 * the tm.addAsyncGrid() method.
	 */
	private void handleAsyncgrid(String agridInfo) throws Exception {
		AsyncGrid ag = null;
		AsyncLine alR = null;
		AsyncLine alL = null;
		AsyncLine alT = null;
		AsyncLine alB = null;
		StringTokenizer stk = new StringTokenizer(agridInfo, "\r\n", false);
		String tok = stk.nextToken();
		boolean bIsAfterVersion302 = false;
		Boolean oBoolean = new Boolean(false);
		// An optional first line carries the print flag; when it is absent, that first line is a
		// segment, and the flag trick below makes the loop use it without reading another token.
		if (tok.startsWith("SUPPRESSEDWHILEPRINT")) {
			bIsAfterVersion302 = true;
			Properties ptemp = getProperties(tok);
			String temp = ptemp.getProperty("SUPPRESSEDWHILEPRINTING");
			oBoolean = new Boolean(temp);
		}

		int count = 0;
		while(stk.hasMoreTokens()) {
			if (bIsAfterVersion302)
				tok = stk.nextToken();
			else
				bIsAfterVersion302 = true;

			count++;
			Properties p = getProperties(tok);
			String sID = p.getProperty("SEG_ID").trim();
			// Positions and lengths in inch templates are converted to points before any segment
			// is built.
			double x = bTmplUsesInches ? Globals
					.inchesToPoints(new Double(p.getProperty("X")).doubleValue())
					: new Double(p.getProperty("X")).doubleValue();
			double y = bTmplUsesInches ? Globals
					.inchesToPoints(new Double(p.getProperty("Y")).doubleValue())
					: new Double(p.getProperty("Y")).doubleValue();
			double length = bTmplUsesInches ? Globals
					.inchesToPoints(new Double(p.getProperty("LENGTH")).doubleValue())
					: new Double(p.getProperty("LENGTH")).doubleValue();

			int type = Integer.parseInt(p.getProperty("TYPE"));
			int edgeStyle = getLineStyle(p.getProperty("BORDERSTYLE"));
			Color edgeColor = getColor(p.getProperty("BORDERCOLOR"));
			// The first four segment lines must be the edges with SEG_ID #VR, #VL, #HT and #HB in
			// any order; at the fourth, the grid is built from the left edge's X, the top edge's Y
			// and the lengths of the bottom and right edges.
			if (count <= 4) {
				AsyncLine al = new AsyncLine(x, y, length, type);
				al.setBorder(edgeStyle, edgeColor);

				if (sID.equals("#VR"))
					alR = al;
				else if (sID.equals("#VL"))
					alL = al;
				else if (sID.equals("#HT"))
					alT = al;
				else if (sID.equals("#HB"))
					alB = al;

				if (count == 4) // start up grid control
				{
					ag = new AsyncGrid(null, alL.getX(), alT.getY(),
							alB.getLength(), alR.getLength());

					// The grid makes its own edge lines, so the styles read from the template are
					// copied onto them and the local references then point at the grid's lines.
					ag.getLeftLine().setBorder(alL.getEdgeStyle(),
							alL.getEdgeColor());
					ag.getRightLine().setBorder(alR.getEdgeStyle(),
							alR.getEdgeColor());
					ag.getTopLine().setBorder(alT.getEdgeStyle(),
							alT.getEdgeColor());
					ag.getBottomLine().setBorder(alB.getEdgeStyle(),
							alB.getEdgeColor());

					alL = ag.getLeftLine();
					alR = ag.getRightLine();
					alT = ag.getTopLine();
					alB = ag.getBottomLine();
				}
			} else // else count > 4
			{
				// Later lines are inner segments whose BOUNDS names the ids of the start and end
				// segments they join; the position passed is Y when TYPE is 2 and X otherwise.
				String sBounds = p.getProperty("BOUNDS");
				sBounds = sBounds.replace('{', ' ');
				sBounds = sBounds.replace('}', ' ');
				sBounds = sBounds.trim();
				StringTokenizer stkB = new StringTokenizer(sBounds, ",", false);
				String sStart = stkB.nextToken();
				String sEnd = stkB.nextToken();

				AsyncLine al = ag.addSegment(sID, ag
						.getSegment(sStart), ag.getSegment(sEnd),
						(type == 2) ? y : x);

				al.setBorder(edgeStyle, edgeColor);
			}
		}

		// The print flag defaults to false, which leaves printing on unless the first line said
		// otherwise.
		if (oBoolean.booleanValue())
			ag.setPrintingOff();
		else
			ag.setPrintingOn();

		tm.addAsyncGrid(ag);
	}

	/*
	 * Puts the export properties into a copy of the default export
	 * properties, adds the report info and passes them to the
	 * setExportProperties method of the template manager.
	 */
	private void handleExportProperties(String exportProps) {
		// Work starts from a clone of the loaded defaults converted to objects, so any key the
		// block leaves out keeps its default value.
		Properties outputProperties = StaticFuncs
				.convertExportPropertiesToObjects((Properties) Globals
						.loadDefaultExportProperties().clone());

		StringTokenizer stk = new StringTokenizer(exportProps, "\r\n", false);
		String tok;
		String subject = null;
		String separator = ",";
		String textQual = "\"";
		int magnification = 0, magnificationPercent = 0;
		
		while (stk.hasMoreTokens()) {
			tok = stk.nextToken();
			// Each line holds one key, compared exactly, so a space before the equals sign makes
			// the line match no branch; unknown keys are ignored and the first matching branch
			// wins.
			Properties p = getSingleProperty(tok);
			// The unprefixed ZIPPED_OUTPUT and SHOW_TOC keys are stored under their HTML_ names.
			if (p.containsKey("ZIPPED_OUTPUT")) {
				String temp = p.getProperty("ZIPPED_OUTPUT");

				if (temp == null)
					temp = "false";
				// Boolean values are true only for the text "true" in any case; anything else
				// stores false.
				outputProperties.put("HTML_ZIPPED_OUTPUT", new Boolean(temp));
			} else if (p.containsKey("SHOW_TOC")) {
				String temp = p.getProperty("SHOW_TOC");

				if (temp == null)
					temp = "false";
				outputProperties.put("HTML_SHOW_TOC", new Boolean(temp));
			} else if (p.containsKey("PDF_SUBJECT")) {
				subject = p.getProperty("PDF_SUBJECT");

				if (subject == null)
					subject = "";
				outputProperties.put("PDF_SUBJECT", subject);
			}

			else if (p.containsKey("PDF_MAGNIFICATION")) {
				try {
					// A non-numeric magnification is stored as 0 rather than stopping the parse.
					magnification = Integer.parseInt(p
							.getProperty("PDF_MAGNIFICATION"));
				} catch (Exception ex) {
					magnification = 0;
				}
				outputProperties.put("PDF_MAGNIFICATION", new Integer(
						magnification));
			}

			else if (p.containsKey("PDF_MAGNIFICATION_PERCENT")) {
				try {
					magnificationPercent = Integer.parseInt(p
							.getProperty("PDF_MAGNIFICATION_PERCENT"));
				} catch (Exception ex) {
					magnificationPercent = 0;
				}
				outputProperties.put("PDF_MAGNIFICATION_PERCENT", new Integer(
						magnificationPercent));
			}

			else if (p.containsKey("PDF_SHOW_URL")) {
				String temp = p.getProperty("PDF_SHOW_URL");

				if (temp == null)
					temp = "true";
				outputProperties.put("PDF_SHOW_URL", new Boolean(temp));
			} else if (p.containsKey("PDF_ZIPPED_OUTPUT")) {
				String temp = p.getProperty("PDF_ZIPPED_OUTPUT");

				if (temp == null)
					temp = "false";
				outputProperties.put("PDF_ZIPPED_OUTPUT", new Boolean(temp));
			} else if (p.containsKey("PDF_SHOW_TOC")) {
				String temp = p.getProperty("PDF_SHOW_TOC");

				if (temp == null)
					temp = "false";
				outputProperties.put("PDF_SHOW_TOC", new Boolean(temp));
			}

			else if (p.containsKey("HTML_PRESERVE_COLOR")) {
				String temp = p.getProperty("HTML_PRESERVE_COLOR");

				if (temp == null)
					temp = "true";
				outputProperties.put("HTML_PRESERVE_COLOR", new Boolean(temp));
			} else if (p.containsKey("HTML_PRESERVE_FONT")) {
				String temp = p.getProperty("HTML_PRESERVE_FONT");

				if (temp == null)
					temp = "true";
				outputProperties.put("HTML_PRESERVE_FONT", new Boolean(temp));
			} else if (p.containsKey("HTML_PRESERVE_PAGE_BREAK")) {
				String temp = p.getProperty("HTML_PRESERVE_PAGE_BREAK");

				if (temp == null)
					temp = "true";
				outputProperties.put("HTML_PRESERVE_PAGE_BREAK", new Boolean(
						temp));
			} else if (p.containsKey("HTML_CACHE")) {
				String temp = p.getProperty("HTML_CACHE");

				if (temp == null)
					temp = "false";
				outputProperties.put("HTML_CACHE", new Boolean(temp));
			} else if (p.containsKey("HTML_ZIPPED_OUTPUT")) {
				String temp = p.getProperty("HTML_ZIPPED_OUTPUT");

				if (temp == null)
					temp = "false";
				outputProperties.put("HTML_ZIPPED_OUTPUT", new Boolean(temp));
			} else if (p.containsKey("HTML_SHOW_TOC")) {
				String temp = p.getProperty("HTML_SHOW_TOC");

				if (temp == null)
					temp = "false";
				outputProperties.put("HTML_SHOW_TOC", new Boolean(temp));
			}

			else if (p.containsKey("DHTML_PRESERVE_COLOR")) {
				String temp = p.getProperty("DHTML_PRESERVE_COLOR");

				if (temp == null)
					temp = "true";
				outputProperties.put("DHTML_PRESERVE_COLOR", new Boolean(temp));
			} else if (p.containsKey("DHTML_PRESERVE_FONT")) {
				String temp = p.getProperty("DHTML_PRESERVE_FONT");

				if (temp == null)
					temp = "true";
				outputProperties.put("DHTML_PRESERVE_FONT", new Boolean(temp));
			} else if (p.containsKey("DHTML_PRESERVE_PAGE_BREAK")) {
				String temp = p.getProperty("DHTML_PRESERVE_PAGE_BREAK");

				if (temp == null)
					temp = "true";
				outputProperties.put("DHTML_PRESERVE_PAGE_BREAK", new Boolean(
						temp));
			} else if (p.containsKey("DHTML_CACHE")) {
				String temp = p.getProperty("DHTML_CACHE");

				if (temp == null)
					temp = "false";
				outputProperties.put("DHTML_CACHE", new Boolean(temp));
			} else if (p.containsKey("DHTML_ZIPPED_OUTPUT")) {
				String temp = p.getProperty("DHTML_ZIPPED_OUTPUT");

				if (temp == null)
					temp = "false";
				outputProperties.put("DHTML_ZIPPED_OUTPUT", new Boolean(temp));
			} else if (p.containsKey("DHTML_SHOW_TOC")) {
				String temp = p.getProperty("DHTML_SHOW_TOC");

				if (temp == null)
					temp = "false";
				outputProperties.put("DHTML_SHOW_TOC", new Boolean(temp));
			} else if (p.containsKey("DHTML_TARGET_BROWSER")) {
				String sTemp = p.getProperty("DHTML_TARGET_BROWSER");
				if (sTemp == null)
					sTemp = "Netscape";
				outputProperties.put("DHTML_TARGET_BROWSER", sTemp);
			}

			else if (p.containsKey("CSV_SEPARATOR")) {
				separator = p.getProperty("CSV_SEPARATOR");
				if (separator == null)
					separator = ",";
				outputProperties.put("CSV_SEPARATOR", separator);
			} else if (p.containsKey("CSV_TEXTQUALIFIER")) {
				textQual = p.getProperty("CSV_TEXTQUALIFIER");
				if (textQual == null)
					textQual = "\"";
				outputProperties.put("CSV_TEXTQUALIFIER", textQual);
			} else if (p.containsKey("CSV_ENCODING"))
			{
				String sCSVEnc = p.getProperty("CSV_ENCODING");
				if (sCSVEnc == null)
					sCSVEnc = "";
				outputProperties.put("CSV_ENCODING", sCSVEnc);
			} else if (p.containsKey("CSV_PRESERVE_LINEBREAKS")) {
				String temp = p.getProperty("CSV_PRESERVE_LINEBREAKS");

				if (temp == null)
					temp = "true";
				outputProperties.put("CSV_PRESERVE_LINEBREAKS", new Boolean(
						temp));
			} else if (p.containsKey("CSV_PRESERVE_PAGEBREAKS")) {
				String temp = p.getProperty("CSV_PRESERVE_PAGEBREAKS");

				if (temp == null)
					temp = "true";
				outputProperties.put("CSV_PRESERVE_PAGEBREAKS", new Boolean(
						temp));
			}

			else if (p.containsKey("EMAIL_SMTPSERVER"))
			{
				String sTemp = p.getProperty("EMAIL_SMTPSERVER");
				if (sTemp == null)
					sTemp = "";
				outputProperties.put("EMAIL_SMTPSERVER", sTemp);
			} else if (p.containsKey("EMAIL_SENDER"))
			{
				String sTemp = p.getProperty("EMAIL_SENDER");
				if (sTemp == null)
					sTemp = "";
				outputProperties.put("EMAIL_SENDER", sTemp);
			} else if (p.containsKey("EMAIL_RECIPIENTS"))
			{
				String sTemp = p.getProperty("EMAIL_RECIPIENTS");
				if (sTemp == null)
					sTemp = "";

				// Only the text between the first opening and first closing brace is kept, so
				// "{a;b}" gives "a;b" before escaped braces are decoded.
				int i = sTemp.indexOf("{");
				int j = sTemp.indexOf("}");
				if ((i != -1) && (j != -1))
					sTemp = sTemp.substring(i + 1, j);

				sTemp = decodeBrackets(sTemp, 1);

				outputProperties.put("EMAIL_RECIPIENTS", sTemp);
			} else if (p.containsKey("EMAIL_SUBJECT"))
			{
				String sTemp = p.getProperty("EMAIL_SUBJECT");
				if (sTemp == null)
					sTemp = "";
				outputProperties.put("EMAIL_SUBJECT", sTemp);
			} else if (p.containsKey("EMAIL_NOTES"))
			{
				String sTemp = p.getProperty("EMAIL_NOTES");
				if (sTemp == null)
					sTemp = "";
				outputProperties.put("EMAIL_NOTES", sTemp);
			} else if (p.containsKey("EMAIL_REPORTTYPES"))
			{
				String sTemp = p.getProperty("EMAIL_REPORTTYPES");
				if (sTemp == null)
					sTemp = "0";
				// A non-integer EMAIL_REPORTTYPES throws NumberFormatException, which is not
				// caught and ends the whole parse.
				outputProperties.put("EMAIL_REPORTTYPES", new Integer(sTemp));
			} else if (p.containsKey("EMAIL_ATTACHMENTS"))
			{
				String sTemp = p.getProperty("EMAIL_ATTACHMENTS");
				if (sTemp == null)
					sTemp = "";
				outputProperties.put("EMAIL_ATTACHMENTS", sTemp);
			}

			else if (p.containsKey("EXCEL_PRESERVE_PAGE_BREAK")) {
				String temp = p.getProperty("EXCEL_PRESERVE_PAGE_BREAK");

				if (temp == null)
					temp = "false";
				outputProperties.put("EXCEL_PRESERVE_PAGE_BREAK", new Boolean(
						temp));
			} else if (p.containsKey("EXCEL_ZIPPED_OUTPUT")) {
				String temp = p.getProperty("EXCEL_ZIPPED_OUTPUT");

				if (temp == null)
					temp = "false";
				outputProperties.put("EXCEL_ZIPPED_OUTPUT", new Boolean(temp));
			} else if (p.containsKey("PRINTQ_PRINTER_NAME")) {
				String spName = p.getProperty("PRINTQ_PRINTER_NAME");
				outputProperties.put("PRINTQ_PRINTER_NAME", spName);
			}
		}

		// Report info is read from tm when the block ends, so a PROPERTIES line placed after
		// EXPORT_PROPERTIES_END is not reflected here; a null locale is stored as "".
		outputProperties.put("ALL_REPORTTITLE", tm.getReportTitle());
		outputProperties.put("ALL_AUTHOR", tm.getReportAuthor());
		outputProperties.put("ALL_REPORTCOMMENTS", tm.getReportComments());

		java.util.Locale lRptLocale = tm.getReportLocale();
		outputProperties.put("ALL_REPORTLOCALE", (lRptLocale != null) ? 
				lRptLocale.toString() : "");

		tm.setExportProperties(outputProperties);
	}

	// Reads the prompt-for-parameters flag that follows the "=" sign
	private void handlePrompt(String sPrompt) {

		// Everything after the first equals sign is parsed as a boolean; a line with no equals
		// sign is parsed whole and gives false.
		int iEquals = sPrompt.indexOf("=");
		sPrompt = sPrompt.substring((iEquals + 1));
		tm.setPromptParms(new Boolean(sPrompt));
	}

	/* This method parses the parameter descriptors and builds a Vector of ParmInfo objects. 
	      This vector is set on to the TmplMgr object. */

	private void handleParmDescriptors(String sPD) throws Exception {
		// Each line describes one parameter, MACRO and TYPE are required, and the vector keeps the
		// parameters in template order.
		Vector vParms = new Vector();
		StringTokenizer stk = new StringTokenizer(sPD, "\r\n", false);
		String tok;
		while (stk.hasMoreTokens()) {
			tok = stk.nextToken();
			Properties p = TmplReader.getProperties(tok);
			String pMacro = decodeBrackets(p.getProperty("MACRO")
					.trim(), 1);
			String sType = p.getProperty("TYPE").trim();
			String pColLink = p.getProperty("COLLINK");
			if (pColLink != null)
				pColLink = pColLink.trim();
			String pDesc = p.getProperty("DESC");
			pDesc = decodeBrackets(pDesc, 1);
			String pDefValue = p.getProperty("DEFVALUE");
			pDefValue = decodeBrackets(pDefValue, 1);
			String sTable = p.getProperty("TABLE");
			String sColumn = p.getProperty("COLUMN");
			String sparams = p.getProperty("PARAMETERS");
			sparams = decodeBrackets(sparams, 1);
			String pFormat = p.getProperty("FORMAT");
			// An empty FORMAT becomes null; otherwise legacy date names are mapped and escaped
			// braces decoded.
			pFormat = "".equals(pFormat) ? null : decodeBrackets(decodeDateFormat(pFormat), 1);
			String sFormat = pFormat;
			int type = ParmInfo.getTypeFromName(sType);
			
			// Date, time and date-time defaults must parse with the format;
			// otherwise a fallback format is tried.
			if (((type == ParmInfo.P_TIME)
					|| (type == ParmInfo.P_DATE) || (type == ParmInfo.P_DATETIME))
					&& (pDefValue != null) && (pDefValue != "")) {

				java.text.SimpleDateFormat sdf = null;
				
				try {
					sdf = new java.text.SimpleDateFormat(pFormat);
					sdf.parse(pDefValue);
				} catch (Exception ex) {
					switch (type) {
						case ParmInfo.P_DATE :
							pFormat = "MM - dd - yyyy";
							break;
						case ParmInfo.P_TIME :
							pFormat = "H:m:s";
							break;
						case ParmInfo.P_DATETIME :
							pFormat = "MM - dd - yyyy  hh:mm:ss";
							break;
					}
					sdf = new java.text.SimpleDateFormat(pFormat);
					try {
						sdf.parse(pDefValue);
					} catch (java.text.ParseException eex) {
						pDefValue = "";
						pFormat = sFormat;
					}
				}
			}

			// The type is looked up by name again rather than reusing the value in type, and the
			// checked default and format are passed in.
			ParmInfo pi = new ParmInfo(pDesc, ParmInfo.getTypeFromName(sType), pDefValue, pFormat);
			
			pi.setMacro(pMacro);
			pi.setColLink(pColLink);
			pi.setTable(sTable);
			pi.setColumn(sColumn);
						
			// Each listed value has double quotes turned into spaces and is trimmed, so
			// "\"North\"" becomes North, and the parameter is switched to picking from that list.
			if (sparams != null){
				Vector vpredefined = StaticFuncs.parseString(sparams,',');
				Vector vnew = new Vector();
				for(int n=0;n<vpredefined.size();n++){
					String str = (String)vpredefined.elementAt(n);
					str = str.replace('"' , ' ');
					str = str.trim();
					vnew.addElement(str);
				}				
				pi.setPredefinedParameters(vnew);
				pi.setRuntimeBehaviour(ParmInfo.P_SELECT_FROM_LIST);
			}
			
			vParms.addElement(pi);
		}
		tm.setParmDescriptors(vParms);
	}

	/**
	 * @param map - line representing MAP tag.
	 */
	private void handleMap(String map) {

		// MAP is required; the value n_u_l_l in any case means no map key, and only ORDER is
		// passed, uppercased.
		Properties p = getProperties(map);
		if ((p.getProperty("MAP")).equalsIgnoreCase("n_u_l_l")) {
			String[] s = new String[1];
			s[0] = p.getProperty("ORDER").toUpperCase();
			tm.setSectionListOrder(null, s);
			return;
		}

		String[] ms = new String[3];
		// HDRS, DETAILS and FTRS are required; getProperties has already dropped their outer
		// braces, so HDRS={H1,H2} becomes "HDRS=H1,H2".
		ms[0] = "HDRS=".concat((p.getProperty("HDRS")).toUpperCase());
		ms[1] = "DETAILS=".concat((p.getProperty("DETAILS")).toUpperCase());
		ms[2] = "FTRS=".concat((p.getProperty("FTRS")).toUpperCase());
		tm.setSectionListOrder((p.getProperty("MAP")).toUpperCase(), ms);
	}

	/**
	 * Resources are loaded once when the class is initialized, with a null locale, and supply the
	 * messages logged and thrown when both decodings fail.
	 */
	static final transient ResourceManager RM = ResourceManager.loadResources(
			"com.obvivio.ereport.engine.templateio.R_templateio",
			(java.util.Locale) null);
}
