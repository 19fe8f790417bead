/*
 * Wraps a TmplMgr instance so callers can read and change report template settings, such as
 * section ranges, control styling, page geometry, queries, metadata and locales, mostly by
 * forwarding each call unchanged. It also connects to a JDBC data source from connection lines
 * stored in the template, unpacking the encoded logon entry along the way. Where the template
 * already has a matching data source, that source is reused rather than reconnected. It also lists
 * report parameters and reads or writes their properties, checking each property name and value
 * type first.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class TemplateManager 
{
	/**
	 * Shared resource manager, used only to look up localized exception messages.
	 */
	private static final transient ResourceManager RM = ACJEngine.RM;
	
	/**
	 * Every delegating method goes through this single TmplMgr, which the constructor builds from
	 * the given engine.
	 */
	public TmplMgr tmplMgr = null;
	TemplateManager( ACJEngine engine )
	{
		this.tmplMgr = new TmplMgr( engine );
	}
	public void setResultsetRange( Object sectionID, int start_range, int end_range )
	{
		tmplMgr.setResultsetRange(sectionID, start_range, end_range);
	}
	public int getStartRange( Object sectionID )
	{
		return tmplMgr.getStartRange(sectionID);
	}
	public int getEndRange( Object sectionID )
	{
		return tmplMgr.getEndRange( sectionID );
	}
	public Color getBorderColor(Object Id)
	{
		return tmplMgr.getBorderColor(Id);
	}
	public void setBorderColor(Object Id, Color c)
	{
		tmplMgr.setBorderColor(Id,c);
	}
	public int getBorderStyle(Object Id)
	{
		return tmplMgr.getBorderStyle(Id);
	}
	public void setBorderStyle(Object Id,int style)
	{
		tmplMgr.setBorderStyle(Id,style);
	}
	public Vector collapseTemplate(boolean IncRpHdr,boolean IncPgHdr,boolean IncSections,boolean IncGrpHdrs,boolean IncDetail,boolean IncFields, boolean IncGrpFtrs,boolean IncPgFtr,boolean IncRpFtr)
	{
		return tmplMgr.collapseTemplate(IncRpHdr,IncPgHdr,IncSections,IncGrpHdrs,IncDetail,IncFields,IncGrpFtrs,IncPgFtr,IncRpFtr);
	}
	public Object createControl(Object id)
	{
		return tmplMgr.createControl( id );
	}	
	public void setZoneHeight(Object Id, double h)
	{
		tmplMgr.setConvertedZoneHeight( Id, h );
	}
	public void setDataField(Object FieldId,Object SectionId,String Colname)
	{
		tmplMgr.setField( FieldId, SectionId, Colname );
	}
	public void setLabel(Object FieldId,String label)
	{
		tmplMgr.setLabel( FieldId, label );
	}
	public void setBounds(Object Id, Bounds rect)
	{
		tmplMgr.setConvertedBounds( Id, rect );
	}
	public com.obvivio.ereport.engine.lib.Bounds getBounds(Object Id)
	{
		return tmplMgr.getConvertedBounds( Id );
	}
	public void setFontColor(Object Id,Color c)
	{
		tmplMgr.setFontColor( Id, c);
	}
	public void setWallpaper( String URL, double leftOffset, double topOffset )
	{
		// Offset placement sets the style to IMG_LOCATION and passes the offsets as a zero-size
		// Bounds, so only its left and top values carry meaning.
		tmplMgr.setBGImageStyle("IMG_LOCATION");
		tmplMgr.setBGImageURL( URL );
		tmplMgr.setConvertedBGImageLocation(new Bounds(leftOffset,topOffset,0,0));
	}
	public void setWallpaper( String URL )
	{
		// Without offsets the image is tiled and no location is set.
		tmplMgr.setBGImageStyle("IMG_TILED");
		tmplMgr.setBGImageURL(URL);
	}
	
	public Color getFillColor(Object Id)
	{
		return tmplMgr.getFillColor(Id);
	}
	public void setFillColor(Object Id,Color c)
	{
		tmplMgr.setFillColor(Id,c);
	}
	public FontExt getFont(Object Id)
	{
		return tmplMgr.getFont(Id);
	}
	public void setFont(Object Id,String FontName,int Style,int size)
	{
		tmplMgr.setFont( Id, FontName, Style, size );
	}
	public Color getFontColor(Object Id)
	{
		return tmplMgr.getFontColor(Id);
	}
	public String getFormat(Object Id)
	{
		return tmplMgr.getFormat(Id);
	}
	public void setFormat(Object Id,String format)
	{
		tmplMgr.setFormat(Id,format);
	}
	public String getImageURL(Object Id)
	{
		return tmplMgr.getImageURL(Id);
	}
	public void setImageURL(Object FieldId,String url)
	{
			tmplMgr.setImageURL( FieldId, url );
	}
	public String getLabel(Object Id)
	{
		return tmplMgr.getLabel(Id);
	}
	public String getWHEREClause(Object Id)
	{
		// WHERE clauses are stored as the section's filter expression, and ORDER BY clauses as its
		// sort order.
		return tmplMgr.getFilterExpr(Id);
	}
	public void setWHEREClause(Object Id, String filterexpr) 
	{
			tmplMgr.setFilterExpr( Id, filterexpr );
	}
	public String getORDERBYClause(Object SectionId)
	{
		return tmplMgr.getSortOrder(SectionId);
	}
	
	public void setORDERBYClause(Object SectionId,String colssort)
	{ 
			tmplMgr.setSortOrder(SectionId, colssort);
	}	
	public void setImportedSQLQuery(Object sectionId,String query)
	{
		tmplMgr.setPredefinedQuery(sectionId,query);
	}
	public String getImportedSQLQuery(Object sectionId)
	{
		return tmplMgr.getPredefinedQuery(sectionId);
	}	
	public String changeID(Object OldId, Object NewId) 
	{
		return tmplMgr.changeID(OldId, NewId);
	}
	
	public double getTemplateWidth() {
		return tmplMgr.getTemplateWidth();
	}
	
	public boolean getTextWrap(Object Id) 
	{
			return tmplMgr.getWordWrap( Id );
	}
	
	public void setTextWrap(Object Id, boolean val) 
	{
		tmplMgr.setWrap(Id, val);
	}

	public void setResizeToFitContents(Object Id, boolean val) 
	{
		tmplMgr.setDynamicField(Id, val);
	}
	
	public boolean getResizeToFitContents(Object Id) 
	{
			return tmplMgr.isDynamic(Id);
	}
	 
	public void destroyTemplate()
	{
		tmplMgr.destroyObject();	
	}
	
	public int getAlignment( Object Id )
	{
		return tmplMgr.getAlignment(Id);	
	}
	
	public void setAlignment( Object Id,int val )
	{
		tmplMgr.setAlignment(Id,val);
	}
	
	public String getDataField( Object id )
	{
		return tmplMgr.getColumnName(id);
	}
	public String getFormula( Object id )
	{
		return tmplMgr.getExpression(id);
	}
	public void setFormula( Object Id, String formula,Object resetZone )
	{
		tmplMgr.setFormula( Id,formula,resetZone );
	}
	
	public boolean getVisible( Object Id )
	{
		return tmplMgr.isVisible( Id );
	}
	
	public void setVisible( Object Id, boolean val )
	{
		tmplMgr.setVisible(Id,val);
	}
	
	public double getPageWidth()
	{
		return tmplMgr.getConvertedPageWidth();
	}
	
	public void setPageWidth( double w )
	{
		tmplMgr.setConvertedPageWidth(w);
	}
	
	public double getPageHeight()
	{
		return tmplMgr.getConvertedPageHeight();
	}
	
	public void setPageHeight( double h )
	{
		tmplMgr.setConvertedPageHeight(h);
	}
	
	public com.obvivio.ereport.engine.lib.Bounds getPageMargins()
	{
		return tmplMgr.getConvertedPageMargins();
	}
	
	public void setPageMargins( Bounds m )
	{
		tmplMgr.setConvertedPageMargins(m);
	}
	
	public Hashtable getQueryContents( Object sectionId ) throws Exception
	{
		return tmplMgr.getQueryContents( sectionId );	
	}
	
	public String getReportAuthor()
	{
		return tmplMgr.getReportAuthor();
	}
	
	public void setReportAuthor(String sAuthor)
	{
		tmplMgr.setReportAuthor(sAuthor);
	}
	
	public String getReportTitle()
	{
		return tmplMgr.getReportTitle();
	}
	
	public void setReportTitle(String sTitle)
	{
		tmplMgr.setReportTitle(sTitle);
	}

	/**	
	 * Misspelled alias of getReportComments().
	 */
	public String getReportCommnets()
	{
		return getReportComments();
	}
	
	public String getReportComments()
	{
		return tmplMgr.getReportComments();
	}
	
	public void setReportComments(String sComments)
	{
		tmplMgr.setReportComments(sComments);
	}
	
	public String getSectionId(Object FieldId)
	{
		return tmplMgr.getSectionId(FieldId);
	}
	
	public boolean isDataField(Object Id)
	{
		return tmplMgr.isField(Id);
	}
	
	public boolean isChart(Object Id)
	{
		return tmplMgr.isChart(Id);
	}
	
	public boolean isFormula(Object Id)
	{
		return tmplMgr.isFormula(Id);
	}
	
	public boolean isLabel(Object Id)
	{
		return tmplMgr.isLabel(Id);
	}
	
	public boolean isImageURL(Object Id)
	{
		return tmplMgr.isImageUrl(Id);
	}
	
	public boolean isLine(Object Id)
	{
		return tmplMgr.isLine( Id );
	}
	
	public Object createControl(Object newID, Object parentID)
	{
		return tmplMgr.createControl( newID, parentID );
	}
	
	public boolean setParamValue( String sName, Object sDefValue )
	{
		return tmplMgr.setParamValue( sName, sDefValue );
	}	
	public boolean hasEmbeddedDatasource() {
		return tmplMgr.hasDatasource();
	}
	
	public void connectToDatasource() throws Exception 
	{
		// Connecting is refused with a localized RuntimeException unless the template holds
		// embedded data source lines.
		if (!tmplMgr.hasDatasource())
			throw new RuntimeException(RM.getString(R_engine.EX_MSG_NO_DATA_SRC_EMBEDDED));
		establishConnection();
	}
	
	/**
	 * Decodes an encoded entry list: a 2-digit hex entry count, a 2-digit hex key,
	 * then per entry a 2-digit hex length followed by key-shifted hex characters.
	 */
	private static Vector decryptEntries( String sEncr )
	{
		// Both values stay 0 until parsed; if either header field cannot be parsed, null is
		// returned instead of a partial list.
		int nEntries = 0, iKey = 0;
		
		try {
			nEntries = Integer.parseInt( sEncr.substring(0,2).toUpperCase(), 16 );
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		
		try {
			// Characters 0-1 hold the count and 3-4 hold the key, so the characters at index 2 and
			// index 5 are skipped as separators.
			iKey = Integer.parseInt( sEncr.substring(3,5).toUpperCase(), 16 );
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		
		sEncr = sEncr.substring( 6 );
		
		Vector vEntries = new Vector( nEntries );
		String sLine;
		
		int j, k, nChars;
		// Entries are read front to back. Each is inserted at index 0 while i counts down from
		// nEntries-1, so i only counts iterations.
		for (int i = nEntries-1; i >= 0; i--) {
			
			try {
				nChars = Integer.parseInt( sEncr.substring(0,2).toUpperCase(), 16 );
				sLine = "";
				
				for (j = 0; j < nChars; j++) {
					// Each two-hex-digit pair is shifted down by the key, wrapping by adding 255.
					// For example, pair "44" with key 3 gives 0x44-3 = 65.
					k = (char) Integer.parseInt( sEncr.substring(2+j*2,4+j*2).toUpperCase(), 16 );
					k -= iKey;
					if (k < 0) k += 255;
					// Each decoded character is prepended, so the finished line holds the
					// characters in the reverse of their stored order.
					sLine = ((char) (k)) + sLine;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
			
			// Dropping the 2-digit length plus nChars*2 hex digits moves to the start of the next
			// entry.
			vEntries.insertElementAt( sLine, 0 );
			sEncr = sEncr.substring(2+nChars*2);
		}
		
		return vEntries;
	}
	
	private void establishConnection() 
	{
		JDBCHandler jh = null;

		// Reads the template's data source lines one by one: DRIVER=, URL= and E_LOGON= are single
		// key=value lines. @TABLES_START begins a block of comma-separated table names that ends
		// at @TABLES_END.
		Vector vDSInfo = tmplMgr.getDSInfo();
		
		Vector vTables = new Vector();
		
		String sDriver = null, sUrl = null, sUser = null, sPasswd = null;

		int iTableFilter = 0, nTables = 0;

		boolean bParsingTables = false, bConnect = true;
		
		
		for (int i = 0; i < vDSInfo.size(); i++) {
			
			// Keys are matched on an upper-cased copy, but values come from the original line, so
			// their case is kept.
			String sDSLine = ((String) vDSInfo.elementAt(i)).trim();
			String sU = sDSLine.toUpperCase();

			// While inside a table block, every line other than @TABLES_END is read as table
			// names, even one that starts with DRIVER or URL.
			if (bParsingTables) {
				if (sU.startsWith("@TABLES_END"))
					bParsingTables = false;
				else {
					StringTokenizer st = new StringTokenizer( sDSLine, "," );
					while (st.hasMoreTokens()) {
						String sTable = st.nextToken().trim();
						if (!sTable.equals("")) vTables.addElement(sTable);
					}
				}
			} else if (sU.startsWith("DRIVER")) {
				sDriver = extractValue(sDSLine);
			} else if (sU.startsWith("URL")) {
				sUrl = extractValue(sDSLine);
			} else if (sU.startsWith("E_LOGON")) {
				
				String sRHS = extractValue(sDSLine);
				
				// The logon value may be wrapped in angle brackets, which are stripped before
				// decoding.
				if (sRHS.length() > 0 && sRHS.charAt(0) == '<' && sRHS.endsWith(">"))
					sRHS = sRHS.substring( 1, sRHS.length() -1 );
				
				Vector vEntries = decryptEntries( sRHS );
				
				// The first decoded entry is the user name and the last is the password. With only
				// one entry, both get the same string.
				sUser = (String) vEntries.firstElement();
				sPasswd = (String) vEntries.lastElement();
				
			} else if (sU.startsWith("@TABLES_START")) {
				
				bParsingTables = true;
				
				String sRHS = extractValue( sDSLine );
				// The value has the form "count,filter": the text after the comma is the table
				// filter and the text before it is the count.
				int j = sRHS.indexOf(',');
				
				try {
					iTableFilter = Integer.parseInt( sRHS.substring(j+1).trim() );
					nTables = Integer.parseInt( sRHS.substring(0,j).trim() );
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		// An existing JDBC source is reused when its driver, URL and user name all match. It then
		// only gets the table filter and table list, and keeps its current password and
		// connection.
		IDataSource ids = tmplMgr.erw.getDataSource();
		
		if (ids != null && ids instanceof JDBCHandler) {
			jh = (JDBCHandler) ids;
			
			if (checkEqualStrings( sDriver, jh.getDriverName() )
				&& checkEqualStrings( sUrl, jh.getUrl() )
				&& checkEqualStrings( sUser, jh.getUsername() )) {
				jh.setSelectiveProperties( iTableFilter, vTables );
				bConnect = false;
			}
		}
		
		// Otherwise a new handler connects with the parsed values and is limited to the listed
		// tables. Any failure is rethrown unchecked with the cause attached.
		if (bConnect) {
			jh = new JDBCHandler();
			try {
				jh.connect( sDriver, sUrl, sUser, sPasswd, false );
				jh.useTables( vTables );
			} catch (Exception ex) {
				throw new RuntimeException(ex.toString(), ex);
			}
		}
		
		if (jh != null) {
			
			try {
				// The chosen handler, whether reused or new, is stored back on the template's
				// writer. A failure here is only printed.
				tmplMgr.erw.setDataSource( jh );
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private static boolean checkEqualStrings( String s1, String s2 )
	{
		// A null first string never matches, even when the second is also null. A null second
		// string only matches nothing.
		if ((s1 == null) || (s2 == null && s1 != s2)) return false;
		return s1.equals(s2);
	}

	private static String extractValue( String s )
	{
		// Returns the trimmed text after the first '=', or null when the line has no '='.
		int i = s.indexOf('=');
		if (i == -1) return null;
		return s.substring(i+1).trim();
	}
	
	public boolean createRuntimeParams()
	{
		return tmplMgr.createRuntimeParams();		
	}
	
	public boolean hasParameters()
	{
		return tmplMgr.hasParameters();
	}
	
	public String[] getParameterIds()
	{
		// Ordinary parameters come first, then runtime parameters, each listed by its macro name.
		Vector vP = tmplMgr.vParms;
		Vector vRP = tmplMgr.vRuntimeParams;
		
		int totalSize = vP.size() + vRP.size();
		
		String[] sIDs = new String[totalSize];
		
		int i, j;
		
		for (i = 0; i < vP.size(); i++) {
			ParmInfo pi = (ParmInfo) vP.elementAt(i);
			sIDs[i] = pi.getMacro();
		}
		
		// i carries on from the first loop, so runtime macros fill slots vP.size() through
		// totalSize-1 while j indexes vRP from 0.
		for (j = 0; i < totalSize; i++, j++) {
			ParmInfo pi = (ParmInfo) vRP.elementAt(j);
			sIDs[i] = pi.getMacro();
		}
		
		return sIDs;
	}
	
	/**
	 * Sets a parameters property
	 * 
	 * @param sParamID		the macro name for the parameter
	 * @param sProperty		one of: { Description, Type, Value, Format }
	 * @param oValue		a property value corresponding to sProperty
	 * @throws RuntimeException 
	 */
	public void setParamProperty( String sParamID, String sProperty, Object oValue ) throws RuntimeException
	{
		ParmInfo pi = tmplMgr.findParamInfo( sParamID );
		
		if (pi == null) {
			String sErr = MessageFormat.format( RM.getString(R_engine.EX_MSG_UNABLE_TO_LOCATE_PARAM), new Object[] {sParamID});
			throw new RuntimeException(sErr);
		}
		
		// Validation both checks the value's type and returns the canonical spelling of the
		// property. Matching below is still case-insensitive.
		sProperty = validateParamProperty( sProperty, oValue );
		
		if (sProperty.equalsIgnoreCase("Description")) 
			pi.setDescription((String) oValue);
		else if (sProperty.equalsIgnoreCase("Type")) 
			if (tmplMgr.isRuntimeParameterField(sParamID)) throw new RuntimeException(RM.getString(R_engine.EX_MSG_INCORRECT_TYPE_SETTING));
			else pi.setType(ParmInfo.getTypeFromName((String) oValue));
		else if (sProperty.equalsIgnoreCase("Value")) {
			// The raw value is converted by the parameter itself before being stored as its
			// default.
			oValue = pi.getProcessedValue(oValue);
			pi.setDefaultValue(oValue);
		} else if (sProperty.equalsIgnoreCase("Format"))
			if (tmplMgr.isRuntimeParameterField(sParamID)) throw new RuntimeException(RM.getString(R_engine.EX_MSG_INCORRECT_FORMAT_SETTING));
			else pi.setFormat((String) oValue);
	}
	
	/**
	 * Gets parameter property value for the specified parameter / property name 
	 */
	public Object getParamProperty( String sParamID, String sProperty ) throws RuntimeException
	{
		ParmInfo pi = tmplMgr.findParamInfo( sParamID );
		
		if (pi == null) {
			String sErr = MessageFormat.format( RM.getString(R_engine.EX_MSG_UNABLE_TO_LOCATE_PARAM), new Object[] {sParamID});
			throw new RuntimeException(sErr);
		}
		
		// The one-argument check is used here because there is no value to type-check on a read.
		sProperty = validateParamProperty( sProperty );
		
		if (sProperty.equalsIgnoreCase("Description")) return pi.getDescription();
		else if (sProperty.equalsIgnoreCase("Type")) return ParmInfo.getTypeName(pi.getType());
		else if (sProperty.equalsIgnoreCase("Value")) return pi.getDefaultValue();
		else if (sProperty.equalsIgnoreCase("Format")) return pi.getFormat();
		
		// Validation only lets the four known names through, so one of the branches above always
		// returns first.
		return null;	/* this should never be reached */
	}
	
	/**
	 * Validates a parameter property 
	 * @throws RuntimeException
	 */
	private String validateParamProperty( String sProperty ) throws RuntimeException
	{
		// A null name fails first, with the same message used for null values.
		if (sProperty == null) throw new RuntimeException( RM.getString(R_engine.EX_MSG_ATTEMPT_TO_SET_NULL_PROPERTY) );
		
		String[] sAllowedProps = new String[]
 		                	    {"Description", "Value", "Type", "Format"};
		
		boolean bFound = false;
		int i;
		
		for (i = 0; i < sAllowedProps.length; i++) {
			if (sProperty.equalsIgnoreCase( sAllowedProps[i] )) {
				bFound = true;
				break;
			}
		}

		if (!bFound) {
			String sErr = MessageFormat.format( RM.getString(R_engine.EX_MSG_ATTEMPT_TO_SET_UNKNOWN_PROPERTY), new Object[] {sProperty});
			throw new RuntimeException(sErr);
		}
					
		// Returns the allowed spelling rather than the caller's. For example, "vALUE" comes back
		// as "Value".
		return sAllowedProps[i];
	}
	
	/**
	 * Validates a parameter property / value type combination 
	 * @throws RuntimeException
	 */
	private String validateParamProperty( String sProperty, Object oValue ) throws RuntimeException
	{
		sProperty = validateParamProperty(sProperty);
		
		// Null values are rejected before any type check, for every property.
		if (oValue == null) throw new RuntimeException( RM.getString(R_engine.EX_MSG_ATTEMPT_TO_SET_NULL_PROPERTY) );
		
		String[] sAllowedProps = new String[]
 		                	    {"Description", "Value", "Type", "Format"};
		
		// Parallel to sAllowedProps: Value accepts any Object, while Description, Type and Format
		// must be Strings.
		Class[] cValueTypes = new Class[] {
				class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String,
				class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object,
				class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, 
				class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String
		};
		
		int i;
		
		// Always stops at a match, because the one-argument check above already rejected unknown
		// names.
		for (i = 0; i < sAllowedProps.length; i++) {
			if (sProperty.equalsIgnoreCase( sAllowedProps[i] )) break;
		}
					
		// A value of the wrong class, such as an Integer given for Description, raises a localized
		// invalid-data-type error naming the property.
		if (!cValueTypes[i].isInstance( oValue ))
			throw new RuntimeException(MessageFormat.format( RM.getString(R_engine.EX_MSG_INVALID_DATA_TYPE), new Object [] {sProperty} ));
		
		return sProperty;
	}
	
	
	/**
	 * sets the engine units of measurement.
	 * @param sUnits
	 */
	public void setUnitType( String sUnits )
	{
		tmplMgr.setUnits( sUnits );
	}
	
	/**
	 * returns the engine locale
	 */
	public Locale getReportLocale()
	{
		return tmplMgr.getReportLocale();
	}
	
	/**
	 * sets the engine locale
	 * @param l
	 */
	public void setReportLocale(Locale l)
	{
		tmplMgr.setReportLocale(l);
	}
	
	public void setLocale(Object Id, String sLocale)
	{
		tmplMgr.setLocaleAsString(Id, sLocale);
	}
	
	public String getLocale(Object Id)
	{
		return tmplMgr.getLocaleAsString(Id);
	}


	/**
	 * Cached Class objects for String and Object, filled on first use through class$.
	 */
	static Class class$java$lang$String;


	static Class class$java$lang$Object;


	/**
	 * Loads a class by name and turns a missing class into a NoClassDefFoundError.
	 */
	static Class class$(String x0) {
		try {
			return Class.forName(x0);
		} catch (ClassNotFoundException x1) {
			throw new NoClassDefFoundError(x1.getMessage());
		}
	}
}
