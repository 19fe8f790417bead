/*
 * Reads an XML report template with a SAX parser and replays it as calls on a TmplMgr, building
 * report parts, sections, zones, controls, charts, crosstabs, async grids, parameters and export
 * settings. startElement pushes the enclosing element's name onto parentElements, and
 * createObjects creates whatever an opening tag stands for, moving currentObjID down the template
 * tree. endElement takes the collected text and pops the stack when a container closes.
 * closeObjects then stores leaf values in scratch fields, flushes them into tm when the owning
 * element closes, and moves currentObjID back up with tm.getParent. Because values wait in fields
 * between events, child elements must close before the element that consumes them.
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
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.CrossTab;
import com.obvivio.ereport.engine.Script;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.XTabField;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * All parse state lives in instance fields, and setTemplateManager must be called before
 * readTemplate because nearly every handler calls tm. Two parses running on one instance at the
 * same time would share these fields.
 */
public class XMLTmplReader extends DefaultHandler {
	/**
	 * Localized messages, used here only for the error text that readTemplate throws.
	 */
	static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.engine.templateio.R_templateio",null);

	/**
	 * Receives every build call. It is null until setTemplateManager runs, so parsing without it
	 * fails at the first handler that reaches tm.
	 */
	private TmplMgr tm = null;
	/**
	 * Stack of enclosing element names, whose last entry is the parent of currentElement.
	 * startDocument seeds it with "Report" so the top can be read even while the outermost element
	 * opens.
	 */
	private ArrayList parentElements=null;
    /**
     * Name of the element opened last, or "" once an element has closed. startElement pushes it
     * only when it is non-empty, so a container is pushed exactly when its first child opens, and
     * siblings never push one another.
     */
    private String currentElement=null;
    private String currentValue=null;
    /**
     * Text of the element being read. SAX may split it over several characters calls, so it is
     * appended here and read once in endElement.
     */
    private StringBuffer currentBuffer = new StringBuffer();
    /**
     * Cursor into the template tree: the ID of the report part, section, zone or control that
     * element values apply to. Creating an object moves it down, and closing that object moves it
     * back up through tm.getParent.
     */
    private Object currentObjID=null;
	/**
	 * Tag name of the open control. handleValue, handleColumnName and handleExpression use it to
	 * decide what a Value, ColumnName or Expression means, and handleControl clears it.
	 */
	private String lblType=null;
	
	private boolean bPageTypeSpecified = false;
	/**
	 * Colors gathered from Color elements. handleFillColors applies them, and handleAsyncLine uses
	 * the first as a line color. initBorder replaces the list with an empty one.
	 */
	private LinkList llFillColors=null;
	private boolean isSOSection=false;
	/**
	 * Design ID of the open crosstab row or column group, set by changeId and used as the key for
	 * that group's grouping criteria.
	 */
	private String objID=null;
	private String sSOParam=null;
    private boolean isStoredObject=false;
    private boolean isParam=false;
	/**
	 * Scratch text with several uses: the stored-function command string, the current
	 * stored-object parameter name, and a data-source property key.
	 */
	private String sParamString=null;
	private boolean isStoredFunction=false;
	private boolean isExportProperties=false;
	StringBuffer exportProps=null;
	/**
	 * Properties being filled for the open export settings, stored object or script. Each of these
	 * creates it when it opens and sets it to null when it closes.
	 */
	Properties outputProperties=null;
	private String strRecipients=null;
	/**
	 * Bit mask of ACJConstants report types listed under EMail ReportTypes, combined with bitwise
	 * OR.
	 */
	private int iReportType=0;
	private String strReset=null;
	private String strExpression=null;
	private String strCaption=null;
	private String strSectionId=null;
	private String strValue=null;
	private boolean isSection=false;
	private boolean isNestedSection=false;
	private boolean isFirstSection=false;
	/**
	 * ID of the zone that nested sections attach to. changeId sets it whenever a renamed object is
	 * a zone, and closing NestedSections sets it from tm.getDetailZone.
	 */
	private String zoneID=null;
	private String strStart=null;
	private String strEnd=null;
	private ChartInfo ci=null;
	/**
	 * False only while a chart element is open. Many branches test it to send fonts, colors,
	 * formats and visibility into chart fields instead of tm.
	 */
	private boolean isNotChart=true;
	/**
	 * Each flag is true from the opening of X or Y directly under Plot. X ends when X closes; Y
	 * stays true until SeriesDefs closes, so every series inside it sees it.
	 */
	private boolean bHandleXAxis=false;
	private boolean bHandleYAxis=false;
	/**
	 * bIsChartVisible holds a Visible value placed directly under the chart element.
	 * bIsChartElemVisible holds one placed under a chart part such as Title or Legend, and is
	 * reset to true each time a part consumes it.
	 */
	private boolean bIsChartVisible=true;
	private boolean bIsChartElemVisible=true;
	/**
	 * Chart text settings gathered from Font, FontColor, FillColor, UnderLine, Strikethrough,
	 * WrapText, Format, Color and Value children. handleChart gives them to the chart part that
	 * closes next and then resets them.
	 */
	private FontExt chartFont=null;
	private String chartValue=null;
	private String chartFormat=null;
	private Color chartColor=null;
	/**
	 * Data source names per axis: X sources for the open X element, and Y sources for the open
	 * Series. The three vAllYSeries vectors hold one entry per finished series at matching indexes
	 * until SeriesDefs closes.
	 */
	private Vector vXDataSources=new Vector();
	private Vector vYDataSources=new Vector();
	private Vector vAllYSeriesDataSources = new Vector();
	private Vector vAllYSeriesNames=new Vector();
	private Vector vAllYSeriesColors = new Vector();
	private String chartSeriesName=null;
	private Color chartSeriesColor=null;
	/**
	 * Value of View3D, or null if none was read. At chart close the 3D type number is chosen only
	 * when this is true.
	 */
	private Boolean bObjIsChart3d=null;
	private boolean isScript=false;
	private String strScript=null;
	private boolean isEmbeddedDataSource=false;
	private Vector vDSInfo=null;
	/**
	 * Bit mask of object kinds from Filter elements: Table 1, View 2, SystemTable 4, Alias 8,
	 * Synonym 0x10. For example, Table and View together give 3.
	 */
	private int iFilter=0;
	private Vector vTables=null;
    /**
     * Comma-separated DataType lists for an overridden stored procedure. They are null outside
     * such a StoredProc and "" just after one opens.
     */
    private String sReturnTypes=null;
	private String sParamTypes=null;
	private String sSOName=null;
	/**
	 * True while a Criteria element of a Grouping or SubGroup is open. ColumnName or Expression
	 * then fill sGrpCriteria instead of a field control, and bGrpByFormula records which of the
	 * two came last.
	 */
	private boolean bGroupingCriteria=false;
	private boolean bGrpByFormula=false;
	/**
	 * Nesting depth of the grouping being read: 1 for Grouping, plus one for each open SubGroup.
	 */
	private int iGroupLevel=0;
	/**
	 * Header and footer IDs returned by tm.setGroupHdrFtr, at indexes 0 and 1. A Header or Footer
	 * element therefore needs its Criteria to have closed first.
	 */
	private Vector vHdrFtrIds=null;
	private String sGrpCriteria;
    /**
     * Slots for the first four async lines of a grid, by ID: 0 is #VR, 1 is #VL, 2 is #HT and 3 is
     * #HB. iNoOfLines counts the lines read so far in the current grid.
     */
    private AsyncLine al[]=null;
    private int iNoOfLines=0;
    private AsyncGrid aGrid=null;
    private String sSuppressWhilePrinting=null;

	// LABEL/CONTROL Bounds
	private String boundsX;
	/**
	 * Bounds parts are kept as text until handleBounds or handlePageInfo joins them. A part that
	 * was never given stays null and is joined as the text "null".
	 */
	private String boundsY;
	private String boundsWidth;
	private String boundsHeight;
	// Area Color
	private String colorRed;
	/**
	 * Color components as text from Red, Green and Blue elements. In a Color element, a value of
	 * -1 in all three means no color.
	 */
	private String colorGreen;
	private String colorBlue;
	// Border Style
	private int borderStyle;
	//	Margins
	private String marginTop;
	private String marginLeft;
	private String marginBottom;
	private String marginRight;
	// URL Value
	private String strURL;
	// Alignment
	private String vertAlignment;
	private String horzAlignment;
	// Font Values
	private String fontName;
	/**
	 * Font parts collected under Font. fontSize falls back to 8 when it is missing or not an
	 * integer.
	 */
	private String fontStyle;
	private int fontSize=8;
	/**
	 * Name, class name and class location of a user-defined function, gathered until
	 * UserDefinedFunction closes.
	 */
	private String sUDFName;
	private String sUDFClassName;
	private String sUDFClassLocation;
	/**
	 * RowCount and ColumnCount of a crosstab. The matrix is created once both are known, in either
	 * order.
	 */
	private Integer iRowCount=null;
	private Integer iColumnCount=null;
	/**
	 * True while a crosstab row or column group, or a crosstab field, is open. Formatting elements
	 * then go to currentXTabField instead of tm.
	 */
	private boolean bCrossTabRowOrColGroup=false;
	private boolean bCrossTabField=false;
	/**
	 * Cell indexes as text from ColumnIndex and RowIndex. They are parsed only when the cell is
	 * fetched or added.
	 */
	private String sColIndex;
	private String sRowIndex;
	private XTabField currentXTabField=null;
	/**
	 * ParmInfo objects collected while Parameters is open, handed to tm.setParmDescriptors when it
	 * closes.
	 */
	Vector vParms=null;
	boolean bReportParameters=false;
	/**
	 * True inside a parameter's Values element. Each Value is then added to
	 * vReportParameterDefaultValues instead of replacing the single default.
	 */
	boolean bReportParamMultipleDefValues=false;
	String sReportParameterName=null;
	/**
	 * Attributes of the parameter being read; -1 means no DataType has been seen.
	 * handleReportParameter resets them after each Parameter.
	 */
	int iReportParameterDataType=-1;
	String sReportParameterDescription="";
	String sReportParameterFormat=null;
	String sReportParameterDefaultValue=null;
	Vector vReportParameterDefaultValues=null;
	/**
	 * Parts of the async line being read. The location comes from Location X and Y; the rest comes
	 * from children of AsyncLine or OriginRef.
	 */
	private String sLineID;
	private String sLocationX;
	private String sLocationY;
	private String sLineOrientation;
	private String sLineLength;
	private String sOriginStart;
	private String sOriginEnd;
	/**
	 * True from the opening of AsyncLine until initAsyncLine runs, so that Location X and Y are
	 * also copied into sLocationX and sLocationY.
	 */
	private boolean bIsAsyncLine = false;



	// Utility functions
	private void initBounds() {
		boundsX = null;
		boundsY = null;
		boundsWidth = null;
		boundsHeight = null;
	}

	private void initColor() {
		colorRed = null;
		colorGreen = null;
		colorBlue = null;
	}

	private void initMargins() {
		marginTop = null;
		marginLeft = null;
		marginBottom = null;
		marginRight = null;
	}

	/**
	 * Also starts a new fill color list and clears the color parts, so colors read for one border
	 * do not leak into the next Border, Color or FillColor.
	 */
	private void initBorder() {
		borderStyle = ACJConstants.L_NONE;
		llFillColors = new LinkList();
		initColor();
	}

	private void initAlignment() {
		vertAlignment = null;
		horzAlignment = null;
	}

	private void initFont() {
		fontName = null;
		fontStyle = null;
		fontSize = 8;
	}

	private void initUDF() {
		sUDFName = null;
		sUDFClassName = null;
		sUDFClassLocation = null;
	}

    /**
     * Resets everything one async line needs, including the border style and color list through
     * initBorder, so the next line starts empty.
     */
    private void initAsyncLine() {
        sLineID = null; 
        sLocationX = null;
        sLocationY = null;
        sLineOrientation = null;
        sLineLength = null;
        sOriginStart = null;
        sOriginEnd = null;
        bIsAsyncLine = false;
        initBorder();
    }

    /**
     * Drops the edge lines and the grid after handleAsyncGrid has handed the grid to tm, so the
     * next AsyncGrid starts counting from zero.
     */
    private void initAsyncGrid() {
        al=null;
        aGrid=null;
        iNoOfLines = 0;
        sSuppressWhilePrinting=null;
    }

	public void setTemplateManager(TmplMgr t) {
		tm=t;
	}

	private String decode(String s) {
		if(s==null)
			return s;

		return s;
	}

	/**
	 * Parses the whole stream on the calling thread, with this object receiving every SAX event.
	 * In ACJConstants.ASCII mode the bytes are decoded with the platform default charset;
	 * otherwise they are decoded as UTF-8. SAX and I/O errors are rethrown as a RuntimeException
	 * whose message is the localized read error, a newline, and the parser's message.
	 */
	public void readTemplate(InputStream is, int mode) throws Exception {
		try {
			XMLReader parser = null;
			// The parser is chosen by class name. XMLReaderFactory throws a SAXException if that
			// class cannot be loaded, and that exception lands in the handler below.
			parser = XMLReaderFactory.createXMLReader("org.apache.crimson.parser.XMLReaderImpl");
			if (parser != null) {
				parser.setContentHandler(this);
				// External entities are resolved to empty input
				parser.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				if (mode == ACJConstants.ASCII)
					parser.parse(new InputSource(new InputStreamReader(is)));
				else
					parser.parse(new InputSource(new InputStreamReader(is, "UTF-8")));
			} 
		} catch(SAXException e) {
			throw new RuntimeException(RM.getString(R_templateio.EX_ERROR_READING_FILE) + "\n" + e.getMessage());
		} catch(IOException ex) {
			throw new RuntimeException(RM.getString(R_templateio.EX_ERROR_READING_FILE) + "\n" + ex.getMessage());
		}
	}



	// Event Handling Functions
	public void startDocument() {
		// Resets the main per-document fields so one instance can read several templates in turn.
		// The seeded "Report" entry gives the outermost element a parent to look up in
		// createObjects.
		parentElements = new ArrayList(0);
 		parentElements.add("Report");
		currentElement="";
		currentValue="";
		currentObjID=null;
		lblType=null;
		bPageTypeSpecified = false;
		llFillColors = new LinkList();
		isSOSection=false;
		objID=null;
		sSOParam=null;
		sParamString=null;
		isStoredObject=false;
		isStoredFunction=false;
		exportProps=new StringBuffer();
        strRecipients="";
		isNotChart=true;
		
		strReset=null;
		strExpression=null;
		strCaption=null;
		strStart=null;
		strEnd=null;
		isSection=false;
		isNestedSection=false;	
		
		isScript=false;
		strScript=null;
		isEmbeddedDataSource=false;

		iFilter = 0;
		vTables=null;
		sReturnTypes=null;
		sParamTypes=null;
		sSOName=null;
    }

    /**
     * Drops references to per-document data once parsing ends. A new startDocument must run before
     * this object handles further element events.
     */
    public void endDocument() {
		parentElements.clear();
 		parentElements = null;
		currentElement=null;
		currentValue=null;
		currentObjID=null;
		lblType=null;
		llFillColors=null;
		objID=null;
		sSOParam=null;
		sParamString=null;
		exportProps=null;
		outputProperties=null;
        strRecipients=null;
		ci=null;
		isNotChart=false;
		strReset=null;
		strExpression=null;
		strCaption=null;
		strStart=null;
		strEnd=null;
		strScript=null;
		vDSInfo=null;
		vTables=null;
		sReturnTypes=null;
		sParamTypes=null;
		sSOName=null;
    }

    /**
     * Pushes the previous element only if it is still open (its name is non-empty), then lets
     * createObjects act on the new tag before any of its text arrives. For example, opening ID
     * inside a freshly opened Section pushes "Section", so ID sees Section as its parent.
     */
    public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes atts) {
		if(!currentElement.equalsIgnoreCase(""))
			parentElements.add(currentElement);
		currentElement=localName.trim();
		createObjects();
		currentValue="";
		// A fresh buffer means text between the parent's tags, such as indentation, is not carried
		// into this element.
		currentBuffer = new StringBuffer();
    }

    /**
     * Acts only on opening tags that start something. It creates report parts, sections, zones,
     * controls, charts and crosstabs in tm, or sets the flags and collections that later child
     * values fill. Each create call receives the current cursor, and the ID it returns becomes the
     * new cursor.
     */
    private void createObjects() {
		// The enclosing element has already been pushed at this point, so this is the real parent
		// of the tag being opened.
		String sParentElement=(String)parentElements.get(parentElements.size()-1);

		if(currentElement.equalsIgnoreCase("ReportHeader")) {
			currentObjID=tm.createReportHeader();
		} else if(currentElement.equalsIgnoreCase("PageHeader")) {
			currentObjID=tm.createPageHeader();
		} else if(currentElement.equalsIgnoreCase("Section") || currentElement.equalsIgnoreCase("ImportQuerySection")) {
			isSection=true;
			// A section inside NestedSections is created under zoneID when it is the first one.
			// Later sibling sections are created under zoneID's parent.
			if(sParentElement.equalsIgnoreCase("NestedSections")) {
				if(isFirstSection) {
					currentObjID=tm.createSection(zoneID,false);
				} else {
					currentObjID=tm.createSection((String)tm.getParent(zoneID),false);
				}
			} else {
				currentObjID=tm.createSection(null,false);
			}
		} else if(currentElement.equalsIgnoreCase("NestedSections")) {
			isNestedSection=true;
			// isFirstSection is cleared whenever any section closes, so only the first nested
			// section uses zoneID directly.
			isFirstSection=true;
		} else if(currentElement.equalsIgnoreCase("EmbeddedDataSource")) {
			isEmbeddedDataSource=true;
			// Each data-source child line is appended to this vector, which handleDSInfo passes to
			// tm.embedDatasource when EmbeddedDataSource closes. The JDBC, EJB and Text data
			// source tags therefore have to sit inside it.
			vDSInfo=new Vector();
		} else if(currentElement.equalsIgnoreCase("JDBCDataSource")) {
			vDSInfo.addElement("TYPE = JDBC Handler");
		} else if(currentElement.equalsIgnoreCase("EJBDataSource")) {
			 vDSInfo.addElement("TYPE = 'EJB DataSource'");
		} else if(currentElement.equalsIgnoreCase("TextDataSource")) {
			vDSInfo.addElement("TYPE = 'Text DataSource'");
		} else if(currentElement.equalsIgnoreCase("StoredProc")) {
			// An overridden stored procedure starts with empty type lists. Their non-null value
			// later tells handleDSInfo to emit the override lines.
			if(sParentElement.equalsIgnoreCase("OverriddenStoredProcInfo")) {
				sReturnTypes = "";
				sParamTypes = "";
				sSOName = "";
			}
		} else if(currentElement.equalsIgnoreCase("StoredProcSection")) {
			// Stored-procedure sections attach to zoneID inside NestedSections; unlike plain
			// sections, there is no first or later distinction.
			isSOSection=true;
			if(sParentElement.equalsIgnoreCase("NestedSections")) {
				currentObjID=tm.createSection(zoneID,false);
			} else {
				currentObjID=tm.createSection(null,false);
			}
			objID=null;
		} else if(currentElement.equalsIgnoreCase("StoredObject")) {
			isStoredObject=true;
			// Stored-object state starts empty. isParam stays false unless IsParam or SOParam
			// changes it, and it decides whether parameters become properties or result-set
			// columns.
			sSOParam="";
			sParamString="";
			isParam=false;
			outputProperties=new Properties();
		} else if(currentElement.equalsIgnoreCase("StoredFunction")) {
			isStoredFunction=true;
			sParamString = "";
		} else if(currentElement.equalsIgnoreCase("Zone")) {
			// A zone is created under whatever the cursor holds and becomes the new cursor until
			// Zone closes.
			currentObjID=tm.createDetail(currentObjID);
		} else if(currentElement.equalsIgnoreCase("Grouping")) {
			// Grouping sets the depth to 1 regardless of what a previous grouping left.
			iGroupLevel=1;
		} else if(currentElement.equalsIgnoreCase("SubGroup")) {
			iGroupLevel++;
		} else if(currentElement.equalsIgnoreCase("Criteria")) {
			// isParent reads the top of the stack, which here is the element enclosing Criteria.
			if (isParent("Grouping") || isParent("SubGroup"))
				bGroupingCriteria=true;
		} else if(currentElement.equalsIgnoreCase("Header")) {
			// Header and Footer create nothing. They move the cursor to the IDs returned when the
			// preceding Criteria closed, and move it back up when they close.
			currentObjID=vHdrFtrIds.elementAt(0);
		} else if(currentElement.equalsIgnoreCase("Footer")) {
			currentObjID=vHdrFtrIds.elementAt(1);
		} else if(currentElement.equalsIgnoreCase("LabelControl") || currentElement.equalsIgnoreCase("RectangleControl") || currentElement.equalsIgnoreCase("FormulaControl") || currentElement.equalsIgnoreCase("ImageControl") || currentElement.equalsIgnoreCase("RecordCountControl")|| currentElement.equalsIgnoreCase("StoredProcedureControl") || currentElement.equalsIgnoreCase("HyperLinkControl") || currentElement.equalsIgnoreCase("FieldControl") || currentElement.equalsIgnoreCase("RichTextControl") || currentElement.equalsIgnoreCase("RunTimeParameterFieldControl") || currentElement.equalsIgnoreCase("RunTimeParameterFieldLinkControl") || currentElement.equals("PageCountControl")) {
			currentObjID=tm.createControl(currentObjID);
			lblType=currentElement;
		} else if(currentElement.equalsIgnoreCase("PieChart") || currentElement.equalsIgnoreCase("LineChart") || currentElement.equalsIgnoreCase("VerticalComparisonBarChart") || currentElement.equalsIgnoreCase("VerticalStackedBarChart") || currentElement.equalsIgnoreCase("HorizontalComparisonBarChart") || currentElement.equalsIgnoreCase("HorizontalStackedBarChart")) {
			// Charts are controls as well. A fresh ChartInfo collects their settings, and clearing
			// isNotChart routes child elements to chart fields.
			currentObjID=tm.createControl(currentObjID);
			ci=new ChartInfo();
			isNotChart=false;
		} else if(currentElement.equalsIgnoreCase("ReportFooter")) {
			currentObjID=tm.createReportFooter();
		} else if(currentElement.equalsIgnoreCase("PageFooter")) {
			currentObjID=tm.createPageFooter();
		} else if(currentElement.equalsIgnoreCase("ExportProperties")) {
			isExportProperties=true;
			// Export settings start from a clone of Globals' default export properties, passed
			// through StaticFuncs.convertExportPropertiesToObjects, so settings the template
			// leaves out keep those defaults.
			outputProperties=StaticFuncs.convertExportPropertiesToObjects((Properties)Globals.loadDefaultExportProperties().clone());
		} else if(currentElement.equalsIgnoreCase("Script")) {
			isScript=true;
			strScript="";
			outputProperties=new Properties();
		} else if(currentElement.equalsIgnoreCase("CrosstabSection")) {
			// A crosstab is created with no parent argument. Its matrix is sized later, once
			// RowCount and ColumnCount have been read.
			currentObjID = tm.createCrossTab(null, false);
		} else if(currentElement.equalsIgnoreCase("CrosstabColumnGroup") || currentElement.equalsIgnoreCase("CrosstabRowGroup")) {
			bCrossTabRowOrColGroup = true;
		} else if(currentElement.equalsIgnoreCase("CrosstabField")) {
			// Each CrosstabField builds a standalone XTabField that its formatting children fill.
			// It is added to the crosstab at the cell given by RowIndex and ColumnIndex when the
			// field closes.
			currentXTabField = new XTabField(0);
			bCrossTabField = true;
		} else {
			// Inside a chart, X and Y directly under Plot start collecting axis data sources. The
			// same names under Caption are read as axis captions by handleChart instead.
			if(!isNotChart) {
				if(currentElement.equalsIgnoreCase("X") && sParentElement.equalsIgnoreCase("Plot")) {
					bHandleXAxis=true;
				}
				if(currentElement.equalsIgnoreCase("Y") && sParentElement.equalsIgnoreCase("Plot")) {
					bHandleYAxis=true;
				}
			} else {
				// Outside charts, Parameters starts a new parameter list. Values, only while
				// parameters are open, switches to collecting several defaults.
				if (currentElement.equalsIgnoreCase("Parameters")) {
					vParms = new Vector();
					bReportParameters = true;
				} else if (bReportParameters && currentElement.equalsIgnoreCase("Values")) {
					bReportParamMultipleDefValues = true;
					vReportParameterDefaultValues = new Vector();
                } else if(currentElement.equalsIgnoreCase("AsyncLine")) {
                    bIsAsyncLine = true;
                }
            }
		}
	}

	/**
	 * Called when a StoredProc closes outside an embedded data source. Its text names the stored
	 * object of the section under the cursor.
	 */
	private void handleSOSection() {
		isSOSection=false;
		tm.setSOName(currentObjID,currentValue);
    }

    /**
     * The order of steps matters. The text is taken first, then the stack is popped if the closing
     * tag is the container on top, so closeObjects sees the element's real parent. A leaf element
     * was never pushed, so no pop happens for it.
     */
    public void endElement(String namespaceURI, String localName, String qualifiedName) {
		currentValue=currentBuffer.toString();
		currentElement=localName.trim();

		// For example, closing Font after its Name and Size children pops "Font", leaving the
		// element that encloses Font on top.
		if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase(localName))
			parentElements.remove(parentElements.size()-1);

		// Children of Page are handled here, before closeObjects, while Page is still the parent
		// on top.
		if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("Page") && !currentElement.equalsIgnoreCase("")) {
			handlePageInfo();
		}

		closeObjects();
		currentElement="";
		currentBuffer = new StringBuffer();
    }

    /**
     * Runs two chains for every closing tag. The first, keyed mostly on the parent, stores leaf
     * values in scratch fields or applies simple ones. The second, keyed on the element itself,
     * flushes those fields into tm when the owning element closes. One tag can be handled by both:
     * Expression is saved to strExpression and also passed to handleExpression. Chart parts are
     * handled last, by handleChart.
     */
    private void closeObjects() {
		String sParentElement=(String)parentElements.get(parentElements.size()-1);
		// Values whose parent is an element named Report are report-wide, such as Title or Locale.
		if(sParentElement.equalsIgnoreCase("Report")) {
			handleReportInfo();
		} else if (((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("AsyncLine") 
            || ((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("OriginRef")) {
            // Line IDs, orientation, length and origin references are only stored here.
            // handleAsyncLine builds the line when AsyncLine closes.
            createAsyncLine();
		} else if(currentElement.equalsIgnoreCase("SectionID") && sParentElement.equalsIgnoreCase("RichTextControl")) {
			strSectionId = currentValue;
		} else if(sParentElement.equalsIgnoreCase("Dimension") || sParentElement.equalsIgnoreCase("Location")) {
			createBounds();
		} else if(sParentElement.equalsIgnoreCase("Margins")) {
			createMargins();
		} else if(sParentElement.equalsIgnoreCase("Alignment")) {
			createAlignment();
		} else if(sParentElement.equalsIgnoreCase("Font")) {
			createFont();
		} else if(currentElement.equalsIgnoreCase("Red") || currentElement.equalsIgnoreCase("Green") || currentElement.equalsIgnoreCase("Blue")) {
			createRGB();
		} else if(currentElement.equalsIgnoreCase("ID") && !sParentElement.equalsIgnoreCase("StoredFunction")) {
			// An ID renames the object just created. IDs under StoredFunction are excluded because
			// handleStoredFunction uses them as the function name.
			changeId(currentValue);
		} else if(currentElement.equalsIgnoreCase("StoredProc") && !isEmbeddedDataSource) {
			handleSOSection();
		} else if(currentElement.equalsIgnoreCase("Style")) {
			createBorderStyle();
		} else if(currentElement.equalsIgnoreCase("URL")) {
			strURL=currentValue;
		} else if(currentElement.equalsIgnoreCase("Link")) {
			strURL=currentValue;
		} else if(currentElement.equalsIgnoreCase("Reset")) {
			strReset=currentValue;
		} else if(currentElement.equalsIgnoreCase("Expression")) {
			strExpression=currentValue;
		} else if(currentElement.equalsIgnoreCase("Caption")) {
			// A chart's Caption is a container for axis captions, so only captions outside charts
			// are kept, for hyperlink controls.
			if(isNotChart)
				strCaption=currentValue;
		} else if(currentElement.equalsIgnoreCase("Description")) {
			if(bReportParameters)
				storeReportParameterAttributes();	
			else
				strReset=currentValue;
		} else if(currentElement.equalsIgnoreCase("Value") && !isEmbeddedDataSource) {
			if(bReportParameters)
				storeReportParameterAttributes();	
			else
				strExpression=currentValue;
		} else if(currentElement.equalsIgnoreCase("Start")) {
			// Start and End hold the limits of ResultSetRange, which are parsed as integers when
			// it closes.
			strStart=currentValue;
		} else if(currentElement.equalsIgnoreCase("End")) {
			strEnd=currentValue;
		} else if(sParentElement.equalsIgnoreCase("UserDefinedFunction")) {
			createUDF();
        } else if(sParentElement.equalsIgnoreCase("CrosstabSection")) {
            // Crosstab section settings are applied at once to the crosstab under the cursor.
            Object Id = currentObjID;
            if (currentElement.equalsIgnoreCase("PrintIfNoResultsAvailable")) {
                tm.setPrintSectionIfResultsetEmpty(Id, new Boolean(currentValue));
            } else if (currentElement.equalsIgnoreCase("EmptyResultsetMessage")) {
                tm.setEmptyResultsetMessage(Id, currentValue);
            } else if (currentElement.equalsIgnoreCase("FilterExpression")) {
                tm.setFilterExpr(Id, currentValue);
            } else if (currentElement.equalsIgnoreCase("Sorting")) {
                tm.setSortOrder(Id, currentValue);
            } else if (currentElement.equalsIgnoreCase("Distinct")) {
                tm.setDistinct(Id, new Boolean(currentValue));
            } else if (currentElement.equalsIgnoreCase("Readers")) {
                tm.setReaders(Id, currentValue);  
            } else if (currentElement.equalsIgnoreCase("RowCount")) {
                // Whichever of RowCount and ColumnCount arrives second triggers the matrix
                // creation; the first one just waits.
                iRowCount = new Integer(currentValue);
                handleRowAndColForCTS();
            } else if (currentElement.equalsIgnoreCase("ColumnCount")) {
                iColumnCount = new Integer(currentValue);     
				handleRowAndColForCTS();
            } else if (currentElement.equalsIgnoreCase("RepeatInnerMostRow")) {
                // tm.Ids maps IDs to objects. The cursor must still be the crosstab here, as the
                // cast requires.
                CrossTab ct = (CrossTab) tm.Ids.get(Id);
                ct.setRepeatRow(new Boolean(currentValue));
            } else if (currentElement.equalsIgnoreCase("RepeatInnerMostColumn")) {
                CrossTab ct = (CrossTab) tm.Ids.get(Id);
                ct.setRepeatCol(new Boolean(currentValue));
            } else if (currentElement.equalsIgnoreCase("ShowGrid")) {
				CrossTab ct = (CrossTab) tm.Ids.get(Id);
                ct.setHasGrid(new Boolean(currentValue));
			}
		} else if(bCrossTabRowOrColGroup || bCrossTabField) {
            if (currentElement.equalsIgnoreCase("RowIndex")) {
                    sRowIndex = currentValue;
            } else if(currentElement.equalsIgnoreCase("ColumnIndex")) {
                    sColIndex = currentValue;
            }  else if(currentElement.equalsIgnoreCase("Type")) {
                    currentXTabField.setType(currentValue);
            }  else if (currentElement.equalsIgnoreCase("Argument")) {
                    // Argument sets grouping criteria without a formula, and only if no formula is
                    // set yet, so a Formula read earlier is kept. Formula always sets both the
                    // criteria and the formula to its text.
                    if (bCrossTabRowOrColGroup) {
                        CrossTab ct = (CrossTab) tm.Ids.get(currentObjID);
						if (ct.getFormula(objID) == null)
							ct.setGroupingCriteria(objID, currentValue, null);
                    } else {
                        currentXTabField.setArgument(currentValue);
                    }
            } else if (currentElement.equalsIgnoreCase("Formula")) {
                    if (bCrossTabRowOrColGroup) {
                        CrossTab ct = (CrossTab) tm.Ids.get(currentObjID);
                        ct.setGroupingCriteria(objID,currentValue,currentValue);
                    } else {
                        currentXTabField.setFormula(currentValue);
                    }
            } 
		} else if(currentElement.equalsIgnoreCase("DataSource")) {
			// Inside an axis, each DataSource adds one source. X takes precedence, because Y is
			// checked only when X is not open.
			if(bHandleXAxis) {
				vXDataSources.addElement(currentValue);
			} else if(bHandleYAxis) {
				vYDataSources.addElement(currentValue);
			}
		} else if(currentElement.equalsIgnoreCase("Name")) {
			if(bReportParameters) {
				storeReportParameterAttributes();
			} else {
				// Within Y, a Name is the series name.
				if(bHandleYAxis)
					chartSeriesName=currentValue;
			}
		} else if(bReportParameters) {
			storeReportParameterAttributes();
		}
		
		// Closing a control tag goes to handleControl. Every other tag runs through the chain
		// below, where the first matching branch wins, and an open stored object or stored
		// function takes precedence over all the others.
		if(!currentElement.equalsIgnoreCase("LabelControl") && !currentElement.equalsIgnoreCase("RectangleControl") && !currentElement.equalsIgnoreCase("FormulaControl") && !currentElement.equalsIgnoreCase("ImageControl") && !currentElement.equalsIgnoreCase("RecordCountControl") && !currentElement.equalsIgnoreCase("StoredProcedureControl") && !currentElement.equalsIgnoreCase("HyperLinkControl") && !currentElement.equalsIgnoreCase("FieldControl") && !currentElement.equalsIgnoreCase("RichTextControl") && !currentElement.equalsIgnoreCase("RunTimeParameterFieldControl") && !currentElement.equalsIgnoreCase("RunTimeParameterFieldLinkControl") && !currentElement.equals("PageCountControl")) {
			// To be handled once after the Control/Chart is created
			if(isStoredObject) {
				
				handleStoredObject();
			} else if(isStoredFunction) {
				handleStoredFunction();
			} else if(currentElement.equalsIgnoreCase("PieChart") || currentElement.equalsIgnoreCase("LineChart") || currentElement.equalsIgnoreCase("VerticalComparisonBarChart") || currentElement.equalsIgnoreCase("VerticalStackedBarChart") || currentElement.equalsIgnoreCase("HorizontalComparisonBarChart") || currentElement.equalsIgnoreCase("HorizontalStackedBarChart")) {
				// A chart finishes like a control: bounds and visibility are applied, then its
				// type number is chosen from the tag and the View3D flag.
				handleBounds();
				tm.setVisible(currentObjID,bIsChartVisible);
				// Set the ChartType
				boolean bIs3D=false;
				int iTypeOfChart=-1;


				if(bObjIsChart3d!=null)
					bIs3D=bObjIsChart3d.booleanValue();

				// Chart type numbers, with the 3D value first: LineChart 1 (no 3D variant),
				// PieChart 4 or 11, vertical comparison 7 or 2, vertical stacked 8 or 3,
				// horizontal comparison 9 or 5, horizontal stacked 10 or 6. For example, a
				// HorizontalStackedBarChart with View3D true gets 10.
				if(currentElement.equalsIgnoreCase("LineChart")) {
						iTypeOfChart=1;
				}
				
				if(currentElement.equalsIgnoreCase("PieChart")) {
					if(bIs3D)
						iTypeOfChart=4;
					else
						iTypeOfChart=11;
				} else if(currentElement.equalsIgnoreCase("VerticalComparisonBarChart")) {
					if(bIs3D)
										iTypeOfChart=7;
					else
										iTypeOfChart=2;
				} else if(currentElement.equalsIgnoreCase("VerticalStackedBarChart")) {
					if(bIs3D)
										iTypeOfChart=8;
					else
										iTypeOfChart=3;
				} else if(currentElement.equalsIgnoreCase("HorizontalComparisonBarChart")) {
					if(bIs3D)
										iTypeOfChart=9;
					else
										iTypeOfChart=5;
				} else if(currentElement.equalsIgnoreCase("HorizontalStackedBarChart")) {
					if(bIs3D)
										iTypeOfChart=10;
					else
										iTypeOfChart=6;
				}

				ci.setChartType(iTypeOfChart);

				// The parent ID is passed as text. The cursor then moves up and chart mode ends,
				// so the handleChart call at the end of closeObjects is skipped for this tag.
				tm.setChartInfo(currentObjID,ci,String.valueOf(tm.getParent(currentObjID)));
				currentObjID=tm.getParent(currentObjID);
				isNotChart=true;
				ci=null;
			} else if(currentElement.equalsIgnoreCase("Zone")) {
				// Closing Zone, Header or Footer only moves the cursor back up to its parent.
				currentObjID=tm.getParent(currentObjID);
			} else if(currentElement.equalsIgnoreCase("Section") || currentElement.equalsIgnoreCase("ImportQuerySection") || currentElement.equalsIgnoreCase("StoredProcSection")) {
				// Inside NestedSections, isSection stays set after a section closes; it is cleared
				// only for sections outside them.
				if(!sParentElement.equalsIgnoreCase("NestedSections"))
					isSection=false;
				currentObjID=tm.getParent(currentObjID);
				isFirstSection=false;
			} else if(currentElement.equalsIgnoreCase("NestedSections")) {
				// zoneID is refreshed from the detail zone of the object the cursor has returned
				// to, so later nested sections attach there.
				isNestedSection=false;
				if(currentObjID!=null)
					zoneID=(String)tm.getDetailZone(currentObjID);
			} else if(currentElement.equalsIgnoreCase("SkipPageAfter")) {
				// SkipPageAfter applies only to group footers and report headers; anywhere else it
				// is ignored.
				if(tm.isGroupFooter(currentObjID) || tm.isReportHeader(currentObjID)) { 
					tm.setSkipPageAfterPrint(currentObjID,new Boolean(currentValue));
				}
			} else if(currentElement.equalsIgnoreCase("PrintOnFirstPage")) {
									tm.setPageZonesOnFirst(new Boolean(currentValue));				
			} else if(currentElement.equalsIgnoreCase("SkipPageBefore")) {
				// On anything other than a group header, SkipPageBefore is read as the report-wide
				// flag for printing the report footer on a new page.
				if(tm.isGroupHeader(currentObjID)) {
					tm.setSkipPageBeforePrint(currentObjID,new Boolean(currentValue));
				} else {
					tm.setPrintReportFooterOnNewPage(new Boolean(currentValue));
				}
			} else if(currentElement.equalsIgnoreCase("RepeatOnEveryPage")) {
				if(tm.isGroupHeader(currentObjID)) {
					tm.setPrintOnEveryPage(currentObjID,new Boolean(currentValue));
				}
			} else if(currentElement.equalsIgnoreCase("RepeatForNestedSection")) {
				if(tm.isGroupHeader(currentObjID)) {
					tm.setReprintForNestedSections(currentObjID,new Boolean(currentValue));
				}
			} else if(currentElement.equalsIgnoreCase("Grouping")) {
				// Closing Grouping resets the depth to 0; closing a SubGroup steps back one level.
				iGroupLevel=0;
			} else if(currentElement.equalsIgnoreCase("SubGroup")) {
				iGroupLevel--;
			} else if(currentElement.equalsIgnoreCase("Criteria")) {
				if (isParent("Grouping") || isParent("SubGroup")) {
					// Closing Criteria creates the group header and footer at the current depth
					// from the last ColumnName or Expression. For example, Criteria inside one
					// SubGroup within a Grouping uses level 2.
					vHdrFtrIds = tm.setGroupHdrFtr(currentObjID, iGroupLevel, sGrpCriteria, bGrpByFormula);
					bGroupingCriteria=false;
				}
			} else if(currentElement.equalsIgnoreCase("Header")) {
				currentObjID=tm.getParent(currentObjID);
			} else if(currentElement.equalsIgnoreCase("Footer")) {
				currentObjID=tm.getParent(currentObjID);
			} else if(currentElement.equalsIgnoreCase("Visible")) {
				// new Boolean(String) is true only for "true" in any letter case, so any other
				// text, including empty text, reads as false. The same holds for every Boolean
				// built from text in this class.
				boolean bVisible=new Boolean(currentValue).booleanValue();
				if (bCrossTabRowOrColGroup || bCrossTabField)
					currentXTabField.setVisible(bVisible);
				else if(isNotChart) {
					tm.setVisible(currentObjID,bVisible);
				} else {
					// A Visible placed directly under the chart sets the whole chart's visibility;
					// under a chart part it is kept for handleChart.
					if(sParentElement.equalsIgnoreCase("PieChart") || sParentElement.equalsIgnoreCase("LineChart") || sParentElement.equalsIgnoreCase("VerticalComparisonBarChart") || sParentElement.equalsIgnoreCase("VerticalStackedBarChart") || sParentElement.equalsIgnoreCase("HorizontalComparisonBarChart") || sParentElement.equalsIgnoreCase("HorizontalStackedBarChart")) {
						bIsChartVisible=bVisible;
					} else {
						bIsChartElemVisible=bVisible;
					}
				}
				
			} else if(currentElement.equalsIgnoreCase("Border")) {
				tm.setBorderStyle(currentObjID,borderStyle);
				// The components are joined as "r,g,b" for TmplReader.getColor, for example
				// "255,0,0". initBorder then clears them along with the fill color list.
				tm.setBorderColor(currentObjID,TmplReader.getColor(String.valueOf(new StringBuffer(String.valueOf(colorRed)).append(",").append(colorGreen).append(",").append(colorBlue))));
				initBorder();
			} else if(currentElement.equalsIgnoreCase("FillColor")) {
				handleFillColor();
			} else if(currentElement.equalsIgnoreCase("FillColors")) {
				handleFillColors();
			} else if(currentElement.equalsIgnoreCase("FontColor")) {
				Color color=TmplReader.getColor(String.valueOf(new StringBuffer(String.valueOf(colorRed)).append(",").append(colorGreen).append(",").append(colorBlue)));
				if (bCrossTabRowOrColGroup || bCrossTabField)
					currentXTabField.setFgColor(color);
				else if(isNotChart) {
					tm.setFontColor(currentObjID,color);
				} else {
					if(chartFont==null)
						chartFont=new FontExt();

					chartFont.setForeground(color);
				}
				initColor();
			} else if(currentElement.equalsIgnoreCase("UnderLine")) {
				handleUnderLine();
			} else if(currentElement.equalsIgnoreCase("Strikethrough")) {
				boolean bStrike=new Boolean(currentValue).booleanValue();
				if (bCrossTabRowOrColGroup || bCrossTabField)
					currentXTabField.setStrikeout(bStrike);
				else if(isNotChart) {
					tm.setStrikeout(currentObjID,bStrike);
				} else {
					if(chartFont==null)
						chartFont=new FontExt();

					chartFont.setStrikeout(bStrike);
				}
			} else if(currentElement.equalsIgnoreCase("WrapText")) {
				boolean bWrap=new Boolean(currentValue).booleanValue();
				if (bCrossTabRowOrColGroup || bCrossTabField)
					currentXTabField.setWordWrap(bWrap);
				else if(isNotChart) {
					tm.setWrap(currentObjID,bWrap);
				} else {
					if(chartFont==null)
						chartFont=new FontExt();

					chartFont.setWrap(bWrap);
				}
			} else if(currentElement.equalsIgnoreCase("Alignment")) {
				int iAlign=TmplReader.getAlignment(String.valueOf(new StringBuffer(String.valueOf(vertAlignment)).append("|").append(horzAlignment)));
				if (bCrossTabRowOrColGroup || bCrossTabField)
					currentXTabField.setAlignment(iAlign);
				else
					tm.setAlignment(currentObjID,iAlign);
				initAlignment();
			} else if(currentElement.equalsIgnoreCase("Font")) {
				handleFont();
			} else if(currentElement.equalsIgnoreCase("ResizeToFit")) {
				tm.setDynamicField(currentObjID,new Boolean(currentValue).booleanValue());
			} else if(currentElement.equalsIgnoreCase("Color")) {
				Color clr=null;
				// The color is left null only when all three components are exactly "-1"; any
				// other combination is converted. Red, Green and Blue must all have been read,
				// since each is compared here.
				if(!colorRed.equalsIgnoreCase("-1") || !colorGreen.equalsIgnoreCase("-1") || !colorBlue.equalsIgnoreCase("-1"))
					clr=TmplReader.getColor(String.valueOf(new StringBuffer(String.valueOf(colorRed)).append(",").append(colorGreen).append(",").append(colorBlue)));

				if(isNotChart) {
					// Outside charts, colors pile up for handleFillColors or handleAsyncLine. In a
					// chart, a Color under Y belongs to the current series; otherwise it belongs
					// to the next GridLine, Paper or Ink.
					llFillColors.addObject(clr);
				} else {
					if(bHandleYAxis) {
						chartSeriesColor=clr;
					} else {
						chartColor=clr;
					}
				}

			} else if(currentElement.equalsIgnoreCase("Height")) {
				handleHeight();
			} else if(currentElement.equalsIgnoreCase("Format")) {
				// Crosstab and control formats go through TmplReader.decodeDateFormat. Chart
				// formats are kept as they are for the next Value or Ruler.
				if (bCrossTabRowOrColGroup || bCrossTabField)
					currentXTabField.setFormat(TmplReader.decodeDateFormat(currentValue));
				else if(isNotChart)
					tm.setFormat(currentObjID,TmplReader.decodeDateFormat(currentValue));
				else
					chartFormat=currentValue;
			} else if(currentElement.equalsIgnoreCase("Locale")) {
				if (!sParentElement.equalsIgnoreCase("Report")) { // If parent is report, locale is handled using Report Info
					if (bCrossTabRowOrColGroup || bCrossTabField)
						currentXTabField.setLocaleAsString(currentValue);
					else
						tm.setLocaleAsString(currentObjID,currentValue);
				}
			} else if(isExportProperties) {
				// Once ExportProperties or Script is open, the remaining tags close into their
				// handler, ahead of the general branches below.
				handleExportProperties();
			} else if(isScript) {
				handleScript();
			} else if(currentElement.equalsIgnoreCase("Value") && !isEmbeddedDataSource) {
				// A Value inside a chart is kept as text for the chart's Title.
				if(isNotChart)
					handleValue();
				else
					chartValue=currentValue;
			} else if(currentElement.equalsIgnoreCase("ColumnName")) {
				handleColumnName();
			} else if(currentElement.equalsIgnoreCase("Expression")) {
				handleExpression();
			} else if(currentElement.equalsIgnoreCase("SuppressWhilePrinting")) {
                // SuppressWhilePrinting under AsyncGrid is stored for handleAsyncGrid; anywhere
                // else it sets the print mode of the cursor's object.
                if(!sParentElement.equalsIgnoreCase("AsyncGrid"))
                    tm.setPrintMode(currentObjID, new Boolean(currentValue));
                else
                    sSuppressWhilePrinting = currentValue;
			} else if(currentElement.equalsIgnoreCase("SuppressIfDuplicate")) {
				tm.setSuppressIfDuplicate(currentObjID,new Boolean(currentValue));
			} else if(currentElement.equalsIgnoreCase("VerticalPad")) {
				tm.setUnderline(currentObjID,Integer.parseInt(currentValue));
			} else if(currentElement.equalsIgnoreCase("UserDefinedFunction")) {
				handleUDF();
			} else if (currentElement.equalsIgnoreCase("CrosstabColumnGroup") || currentElement.equalsIgnoreCase("CrosstabRowGroup")) {
				// The group's bounds go to the cell fetched at ColumnIndex, and the group flag is
				// then cleared.
				handleBounds();
				bCrossTabRowOrColGroup = false;
			} else if (bCrossTabRowOrColGroup) {
				// After the group's ID and RowIndex have closed, ColumnIndex fetches the group's
				// existing cell and tags it with the group's design ID. RowIndex must therefore
				// come before ColumnIndex.
				if(currentElement.equalsIgnoreCase("ColumnIndex")) {
					CrossTab ct = (CrossTab) tm.Ids.get(currentObjID);
					currentXTabField = (XTabField) ct.getObjectAt(Integer.parseInt(sRowIndex),
								Integer.parseInt(sColIndex));
					currentXTabField.setDesignId(objID);
				}
			} else if (currentElement.equalsIgnoreCase("CrosstabField")) {
		        // The field's bounds are set first, then the field is placed at its row and
		        // column.
		        handleBounds();
				CrossTab ct = (CrossTab) tm.Ids.get(currentObjID);
				ct.addControl(currentXTabField, Integer.parseInt(sRowIndex),
						Integer.parseInt(sColIndex));
				bCrossTabField = false;
			} else if(currentElement.equalsIgnoreCase("ResultSetRange")) {
				// Start and End must both have been read as integer text before ResultSetRange
				// closes.
				tm.setResultsetRange(currentObjID,Integer.parseInt(strStart),Integer.parseInt(strEnd));
			} else if(isSection) {
				// While any section is open, section-level values are routed here, ahead of the
				// embedded data source and parameter branches below.
				handleSection();
			} else if(isEmbeddedDataSource) {
				handleDSInfo();
			} else if(currentElement.equalsIgnoreCase("Parameters")) {
				// Closing Parameters hands the collected list to tm and leaves parameter mode.
				tm.setParmDescriptors(vParms);
				vParms = null;
				bReportParameters = false;
			} else if(currentElement.equalsIgnoreCase("PromptForParameters")) {
				tm.setPromptParms(new Boolean(currentValue));
			} else if(bReportParameters && currentElement.equalsIgnoreCase("Parameter")) {
				// Each Parameter close turns the collected attributes into one ParmInfo.
				handleReportParameter();
			} else if(bReportParameters && currentElement.equalsIgnoreCase("Values")) {
				bReportParamMultipleDefValues = false;
            } else if(currentElement.equalsIgnoreCase("AsyncLine")) {
                handleAsyncLine();
            } else if(currentElement.equalsIgnoreCase("AsyncGrid")) {
                handleAsyncGrid();
            }
		} else {
			handleControl();
		}

		// Chart parts are finished after both chains, so values both chains handle, such as Value
		// or Caption, are already stored.
		if(!isNotChart) {
			handleChart();
		}
    }

    /**
     * May run several times for one element; endElement reads the whole buffer.
     */
    public void characters(char[] text, int start, int length) {
		currentBuffer.append(text, start, length);
    }

	// Funtional functions
	private void changeId(String str) {
		if (bCrossTabRowOrColGroup) {
			objID = str;
		} else if (bCrossTabField) {
			currentXTabField.setDesignId(str);
		} else if (!isScript) { // Script IDs keep their case
		   if (!bHandleYAxis) { // Chart series IDs keep their case
			   currentObjID=tm.changeID(currentObjID,str.toUpperCase());
			   if(tm.isZone(currentObjID))
				   zoneID=(String)currentObjID;
		   }
		}
	}

	/**
	 * Joins the color parts as "r,g,b" and sends the fill color to one of four places. These are
	 * the crosstab cell, the cursor's object, the chart's border color when FillColor sits
	 * directly under the chart, or the background of chartFont for a chart part.
	 */
	private void handleFillColor() {
		String sParentElement=(String)parentElements.get(parentElements.size()-1);
		Color color=TmplReader.getColor(String.valueOf(new StringBuffer(String.valueOf(colorRed)).append(",").append(colorGreen).append(",").append(colorBlue)));

		if (bCrossTabRowOrColGroup || bCrossTabField)
			currentXTabField.setFillColor(color);
		else if(isNotChart) {
			tm.setFillColor(currentObjID,color);
		} else if(sParentElement.equalsIgnoreCase("PieChart") || sParentElement.equalsIgnoreCase("LineChart") || sParentElement.equalsIgnoreCase("VerticalComparisonBarChart") || sParentElement.equalsIgnoreCase("VerticalStackedBarChart") || sParentElement.equalsIgnoreCase("HorizontalComparisonBarChart") || sParentElement.equalsIgnoreCase("HorizontalStackedBarChart")) {
			ci.setBorderColor(color);
		} else {
			if(chartFont==null)
				chartFont=new FontExt();

			chartFont.setBackground(color);
		}

		initColor();
	}

	/**
	 * A detail zone takes the whole list through setMultiFillColors. Any other object takes only
	 * the first color, so the list must hold at least one. A new list is then started.
	 */
	private void handleFillColors() {
		if(tm.isDetailZone(currentObjID))
			tm.setMultiFillColors(currentObjID,llFillColors);
		else
			tm.setFillColor(currentObjID,(Color)(llFillColors.getNodeAt(0).getObject()));

		llFillColors = new LinkList();
	}

	/**
	 * Joins the bounds as "x,y,width,height", for example "10,20,100,15", and parses them with
	 * TmplReader.getBounds. The parts are then cleared so the next object does not inherit them.
	 */
	private void handleBounds() {
		String sBounds = String.valueOf(new StringBuffer(String.valueOf(boundsX)).append(",").append(boundsY).append(",").append(boundsWidth).append(",").append(boundsHeight));
		Bounds bounds = TmplReader.getBounds(sBounds);
		if (bCrossTabRowOrColGroup || bCrossTabField)
			currentXTabField.setBounds(bounds);
		else
			tm.setBounds(currentObjID,bounds);
		initBounds();
	}
	
	/**
	 * Maps the UnderLine text to an ACJConstants underline style; unrecognized text keeps U_NONE.
	 */
	private void handleUnderLine() {
		int lineStyle=ACJConstants.U_NONE;

		if(currentValue.equalsIgnoreCase("None")) {
			lineStyle=ACJConstants.U_NONE;
		} else if(currentValue.equalsIgnoreCase("Single")) {
			lineStyle=ACJConstants.U_SINGLE;
		} else if(currentValue.equalsIgnoreCase("Double")) {
			lineStyle=ACJConstants.U_DOUBLE;
		} else if(currentValue.equalsIgnoreCase("SingleAccounting")) {
			lineStyle=ACJConstants.U_SINGLE_ACCOUNTING;
		} else if(currentValue.equalsIgnoreCase("DoubleAccounting")) {
			lineStyle=ACJConstants.U_DOUBLE_ACCOUNTING;
		}

		if (bCrossTabRowOrColGroup || bCrossTabField)
			currentXTabField.setUnderline(lineStyle);
		else if(isNotChart) {
			tm.setUnderline(currentObjID,lineStyle);
		} else {
			if(chartFont==null)
				chartFont=new FontExt();
			chartFont.setUnderline(lineStyle);
		}
	}
	
	/**
	 * Builds "name,Font.PLAIN[|Font.BOLD][|Font.ITALIC],size" for TmplReader.getFont. Style words
	 * are matched case-sensitively anywhere in the text, so Serif with Style "Bold Italic" at size
	 * 10 gives "Serif,Font.PLAIN|Font.BOLD|Font.ITALIC,10". The font parts are reset even when
	 * getFont returns null.
	 */
	private void handleFont() {
		String font=String.valueOf(new StringBuffer(String.valueOf(fontName)).append(",").append("Font.PLAIN"));

		if(fontStyle!=null) {
			if(fontStyle.indexOf("Bold")!=-1)
				font=String.valueOf(font).concat("|Font.BOLD");

			if(fontStyle.indexOf("Italic")!=-1)
				font=String.valueOf(font).concat("|Font.ITALIC");
		}

		font=String.valueOf(new StringBuffer(String.valueOf(font)).append(",".concat(String.valueOf(fontSize))));
		FontExt f=TmplReader.getFont(font);
		if(f!=null) {
			if (bCrossTabRowOrColGroup || bCrossTabField)
				currentXTabField.setFont(f);
			else if(isNotChart) {
				tm.setFont(currentObjID,f.getName(),f.getStyle(),f.getSize());
			} else {
				if(chartFont==null)
					chartFont=new FontExt();

				chartFont.setFont(f.getName(),f.getStyle(),f.getSize());
			}
		}

		initFont();
	}
	
	/**
	 * Height matters here only for zones, where it sets both the zone height and its hidden
	 * height. Heights of other objects arrive under Dimension and go through createBounds instead.
	 */
	private void handleHeight() {
		if(currentObjID!=null && tm.isZone(currentObjID)) {
			double h=Double.valueOf(currentValue).doubleValue();
			tm.setZoneHeight(currentObjID,h);
			tm.setZoneHiddenHeight(currentObjID,h);
		}
	}

	/**
	 * A label gets its text at once, with each literal backslash-n pair turned into a line break.
	 * Rich text waits for its control to close, and runtime parameter link controls are set with
	 * the "Link" kind.
	 */
	private void handleValue() {
		if(lblType!=null) {
			if(lblType.equalsIgnoreCase("LabelControl")) {
				tm.setLabel(currentObjID,StaticFuncs.SearchAndReplace(currentValue,"\\n","\n",false));
			} else if (lblType.equalsIgnoreCase("RichTextControl")) { // applied when the control closes
				strValue = currentValue;
			} else if (lblType.equalsIgnoreCase("RunTimeParameterFieldLinkControl")) {
				tm.setRuntimeParameterField(currentObjID, currentValue, "Link");				
			}
		}
	}

	/**
	 * Inside grouping Criteria, the column becomes the group key. In a field control it names the
	 * field, and is passed with the control's grandparent in the template tree.
	 */
	private void handleColumnName() {
		if(bGroupingCriteria) {
			sGrpCriteria=currentValue;
			bGrpByFormula=false;
		} else if(lblType!=null && lblType.equalsIgnoreCase("FieldControl"))
			tm.setField(currentObjID,tm.getParent(tm.getParent(currentObjID)),currentValue);
	}
	
	/**
	 * Works like handleColumnName, but marks the group key as a formula and applies to formula
	 * controls.
	 */
	private void handleExpression() {
		if(bGroupingCriteria) {
			sGrpCriteria=currentValue;
			bGrpByFormula=true;
		} else if(lblType!=null && lblType.equalsIgnoreCase("FormulaControl"))
			tm.setField(currentObjID,tm.getParent(tm.getParent(currentObjID)),currentValue);
	}

	/**
	 * Applies a closed section setting to the cursor's object; tags not listed here are ignored.
	 */
	private void handleSection() {
		if(currentElement.equalsIgnoreCase("PrintIfNoResultsAvailable")) {
			tm.setPrintSectionIfResultsetEmpty(currentObjID,new Boolean(currentValue));
		} else if(currentElement.equalsIgnoreCase("EmptyResultSetMessage")) {
			tm.setEmptyResultsetMessage(currentObjID,currentValue);
		} else if(currentElement.equalsIgnoreCase("Distinct")) {
			tm.setDistinct(currentObjID,new Boolean(currentValue));
		} else if (currentElement.equalsIgnoreCase("Columnar")) {
			tm.setColumnar(currentObjID,new Boolean(currentValue));
		} else if (currentElement.equalsIgnoreCase("ColumnSpacing")) {
			tm.setColumnSpacing(currentObjID,new Double(currentValue));			   
		} else if(currentElement.equalsIgnoreCase("Query")) {
			tm.setPredefinedQuery(currentObjID,currentValue);
		} else if(currentElement.equalsIgnoreCase("FilterExpression")) {
			tm.setFilterExpr(currentObjID,currentValue);
		} else if(currentElement.equalsIgnoreCase("Sorting")) {
			tm.setSortOrder(currentObjID,currentValue);
		}
	}

	/**
	 * Turns each closed data-source element into one "KEY = value" line in vDSInfo; for example,
	 * Driver gives a line starting "DRIVER = ". Table names and filters are gathered instead, and
	 * written as a block when EmbeddedDataSource closes.
	 */
	private void handleDSInfo() {
		String sParentElement=(String)parentElements.get(parentElements.size()-1);
		String strTemp="";

		if(currentElement.equalsIgnoreCase("Driver")) {
			strTemp="DRIVER = ".concat(String.valueOf(currentValue));
		} else if(currentElement.equalsIgnoreCase("URL")) {
			strTemp="URL = ".concat(String.valueOf(currentValue));
		} else if(currentElement.equalsIgnoreCase("Encoding")) {
			strTemp="ENCODING = ".concat(String.valueOf(currentValue));
		} else if(currentElement.equalsIgnoreCase("EncryptedLogin")) {
			strTemp="E_LOGON = ".concat(String.valueOf(currentValue));
		} else if(currentElement.equalsIgnoreCase("TableName")) {
			if(vTables==null)
				vTables=new Vector();
			vTables.addElement(currentValue);
		} else if(currentElement.equalsIgnoreCase("Filter")) {
			if(currentValue.equalsIgnoreCase("Table")) {
				iFilter |=1;
			} else if(currentValue.equalsIgnoreCase("View")) {
				 iFilter |=2;
			} else if(currentValue.equalsIgnoreCase("SystemTable")) {
				 iFilter |=4;
			} else if(currentValue.equalsIgnoreCase("Synonym")) {
				 iFilter |= 0x10;
			} else if(currentValue.equalsIgnoreCase("Alias")) {
				 iFilter |= 8;
			}
		} else if(currentElement.equalsIgnoreCase("DataType")) {
			// The DataType lists grow with commas: types A then B under Parameter give "A,B".
			if(sParentElement.equalsIgnoreCase("Parameter")) {
				if(sParamTypes.length()>0)
					sParamTypes = String.valueOf(sParamTypes).concat(",");
				sParamTypes=String.valueOf(new StringBuffer(String.valueOf(sParamTypes)).append(currentValue));
			} else if(sParentElement.equalsIgnoreCase("ReturnType")) {
				if(sReturnTypes.length()>0)
					sReturnTypes=String.valueOf(sReturnTypes).concat(",");
				sReturnTypes=String.valueOf(new StringBuffer(String.valueOf(sReturnTypes)).append(currentValue));
			}
		} else if(currentElement.equalsIgnoreCase("SOName")) {
			sSOName=currentValue;
		} else if(currentElement.equalsIgnoreCase("StoredProc")) {
			// Both override lines are emitted whenever this StoredProc opened under
			// OverriddenStoredProcInfo, because the lists start as "" rather than null. With name
			// P, parameter types 4 and 12 and return type 4, the lines read "JDBCSOIMPL_SONAME=P
			// ORTYPES={4,12}" and "JDBCSOIMPL_SONAME=P OR_RET_TYPE={4}".
			if(sParentElement.equalsIgnoreCase("OverriddenStoredProcInfo")) {
				strTemp="";
				if(sParamTypes!=null) {
					strTemp=String.valueOf(String.valueOf(new StringBuffer("JDBCSOIMPL_SONAME=").append(sSOName)));
					strTemp=String.valueOf(new StringBuffer(String.valueOf(strTemp)).append(" ORTYPES={").append(sParamTypes).append("}"));
					vDSInfo.addElement(strTemp);
				}
				strTemp="";
				if(sReturnTypes!=null) {
					strTemp=String.valueOf(String.valueOf(new StringBuffer("JDBCSOIMPL_SONAME=").append(sSOName)));
					strTemp=String.valueOf(new StringBuffer(String.valueOf(strTemp)).append(" OR_RET_TYPE={").append(sReturnTypes).append("}"));
					vDSInfo.addElement(strTemp);
				}
				strTemp="";
				sReturnTypes=null;
				sParamTypes=null;
				sSOName=null;
			}
		} else if(currentElement.equalsIgnoreCase("JNDIName")) {
			strTemp=String.valueOf(new StringBuffer("EJBAppJNDIName = '").append(currentValue).append("'"));
		} else if(sParentElement.equalsIgnoreCase("Property")) {
			// Property children come as Key, then Value. The key waits in sParamString, and the
			// pair becomes "key = 'value'".
			if(currentElement.equalsIgnoreCase("Key")) {
				sParamString=currentValue;
			} else if(currentElement.equalsIgnoreCase("Value")) {
				strTemp=String.valueOf(new StringBuffer(String.valueOf(sParamString)).append(" = '").append(currentValue).append("'"));
				sParamString="";
			}
		} else if(sParentElement.equalsIgnoreCase("TextDataSource")) {
			if(currentElement.equalsIgnoreCase("SourceFileName")) {
				strTemp="SOURCE_FILE = ".concat(String.valueOf(currentValue));
			} else if(currentElement.equalsIgnoreCase("PropertiesFileName")) {
				strTemp="PROPERTIES_FILE = ".concat(String.valueOf(currentValue));
			} else if(currentElement.equalsIgnoreCase("SourceFileEncoding")) {
				strTemp="SRC_FILE_ENCODING = ".concat(String.valueOf(currentValue));
			}
		} else if(currentElement.equalsIgnoreCase("EmbeddedDataSource")) {
			// Closing EmbeddedDataSource writes the table block. With tables T1 and T2 and filter
			// 3, it adds "@TABLES_START = 2,3", "T1,T2" and "@TABLES_END", then hands all lines to
			// tm and drops vDSInfo.
			isEmbeddedDataSource=false;
			if(vTables!=null && vTables.size()>0) {
				strTemp="";
				strTemp=String.valueOf(new StringBuffer("@TABLES_START = ").append(vTables.size()).append(",").append(iFilter));
				vDSInfo.addElement(strTemp);
				strTemp="";
				for(int i=0;i<vTables.size();i++) {
					if(strTemp.length()>0)
						strTemp=String.valueOf(strTemp).concat(",");

					strTemp=String.valueOf(new StringBuffer(String.valueOf(strTemp)).append((String)vTables.get(i)));
				}
				vDSInfo.addElement(strTemp);
				strTemp="@TABLES_END";
				vDSInfo.addElement(strTemp);
				vTables=null;
			}
			tm.embedDatasource(vDSInfo);
			vDSInfo=null;
		}
		
		// Generic append step. It is skipped for children of Tables and Filters, for SOName and
		// DataType, for empty text, and after vDSInfo has been handed over, which also keeps
		// "@TABLES_END" from being added twice.
		if(!sParentElement.equalsIgnoreCase("Tables") && !sParentElement.equalsIgnoreCase("Filters") && !currentElement.equalsIgnoreCase("SOName") && !currentElement.equalsIgnoreCase("DataType") && strTemp.length()>0 && vDSInfo!=null) {
			vDSInfo.addElement(strTemp);
		}
	}

	/**
	 * Collects a script's ID, argument and comma-joined field list into outputProperties, then
	 * builds the script through Script.fromProperties when Script closes. If there are no fields,
	 * FIELDS is set to a single space.
	 */
	private void handleScript() {
		if(currentElement.equalsIgnoreCase("Id")) {
			outputProperties.put("SCRIPT",currentValue);
		} else if(currentElement.equalsIgnoreCase("Argument")) {
			outputProperties.put("ARGUMENT",currentValue);
		} else if(currentElement.equalsIgnoreCase("ScriptField")) {
			if(strScript.length()>0)
				strScript=String.valueOf(strScript).concat(",");

			strScript=String.valueOf(new StringBuffer(String.valueOf(strScript)).append(currentValue));
		} else if(currentElement.equalsIgnoreCase("Fields")) {
			outputProperties.put("FIELDS",strScript);
		} else if(currentElement.equalsIgnoreCase("Script")) {
			isScript=false;
			if(strScript.length()==0) {
				outputProperties.put("FIELDS", " ");
			}

			Script.fromProperties(outputProperties,tm,false);
			outputProperties=null;
			strScript=null;
		}
	}

	/**
	 * Routes each export setting into a typed property, according to the format element that
	 * encloses it. E-mail recipients and report types are first gathered from their own child
	 * lists, and stored when Recepients or ReportTypes closes inside EMail.
	 */
	private void handleExportProperties() {
		if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("PDF")) {
			if(currentElement.equalsIgnoreCase("Subject")) {
				outputProperties.put("PDF_SUBJECT",currentValue);
			} else if(currentElement.equalsIgnoreCase("Magnification")) {
				int magnification=0;

				// Magnification names map to 0 through 4; unrecognized text gives 0, the same as
				// Normal.
				if(currentValue.equalsIgnoreCase("Normal")) {
					magnification=0;
				} else if(currentValue.equalsIgnoreCase("FitInWindow")) {
					magnification=1;
				} else if(currentValue.equalsIgnoreCase("FitHorizontally")) {
					magnification=2;
				} else if(currentValue.equalsIgnoreCase("FitVertically")) {
					magnification=3;
				} else if(currentValue.equalsIgnoreCase("Custom")) {
					magnification=4;
				}

				outputProperties.put("PDF_MAGNIFICATION",new Integer(magnification));
			} else if(currentElement.equalsIgnoreCase("MagnificationPercent")) {
				outputProperties.put("PDF_MAGNIFICATION_PERCENT",new Integer(Integer.parseInt(currentValue)));
			} else if(currentElement.equalsIgnoreCase("ShowURL")) {
				outputProperties.put("PDF_SHOW_URL",new Boolean(currentValue));
			} else if(currentElement.equalsIgnoreCase("ShowTOC")) {
				outputProperties.put("PDF_SHOW_TOC",new Boolean(currentValue));
			} else if(currentElement.equalsIgnoreCase("ZippedOutput")) {
				outputProperties.put("PDF_ZIPPED_OUTPUT",new Boolean(currentValue));
			}
		} else if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("HTML")) {
			if(currentElement.equalsIgnoreCase("PreserveColor")) {
				outputProperties.put("HTML_PRESERVE_COLOR",new Boolean(currentValue));
			} else if(currentElement.equalsIgnoreCase("PreserveFont")) {
				outputProperties.put("HTML_PRESERVE_FONT",new Boolean(currentValue));
			} else if(currentElement.equalsIgnoreCase("PreservePageBreak")) {
				outputProperties.put("HTML_PRESERVE_PAGE_BREAK",new Boolean(currentValue));
			} else if(currentElement.equalsIgnoreCase("Cache")) {
				outputProperties.put("HTML_CACHE",new Boolean(currentValue));
			} else if(currentElement.equalsIgnoreCase("ShowTOC")) {
				outputProperties.put("HTML_SHOW_TOC",new Boolean(currentValue));
			} else if(currentElement.equalsIgnoreCase("ZippedOutput")) {
				outputProperties.put("HTML_ZIPPED_OUTPUT",new Boolean(currentValue));
			}
		} else if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("DHTML")) {
				if(currentElement.equalsIgnoreCase("PreserveColor")) {
					outputProperties.put("DHTML_PRESERVE_COLOR",new Boolean(currentValue));
				} else if(currentElement.equalsIgnoreCase("PreserveFont")) {
					outputProperties.put("DHTML_PRESERVE_FONT",new Boolean(currentValue));
				} else if(currentElement.equalsIgnoreCase("PreservePageBreak")) {
					outputProperties.put("DHTML_PRESERVE_PAGE_BREAK",new Boolean(currentValue));
				} else if(currentElement.equalsIgnoreCase("Cache")) {
					outputProperties.put("DHTML_CACHE",new Boolean(currentValue));
				} else if(currentElement.equalsIgnoreCase("ShowTOC")) {
					outputProperties.put("DHTML_SHOW_TOC",new Boolean(currentValue));
				} else if(currentElement.equalsIgnoreCase("ZippedOutput")) {
					outputProperties.put("DHTML_ZIPPED_OUTPUT",new Boolean(currentValue));
				} else if(currentElement.equalsIgnoreCase("TargetBrowser")) {
					outputProperties.put("DHTML_TARGET_BROWSER",currentValue);
				}
		} else if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("CSV")) {
			if(currentElement.equalsIgnoreCase("Separator")) {
				outputProperties.put("CSV_SEPARATOR",currentValue);
			} else if(currentElement.equalsIgnoreCase("Qualifier")) {
				outputProperties.put("CSV_TEXTQUALIFIER",currentValue);
			} else if(currentElement.equalsIgnoreCase("Encoding")) {
				outputProperties.put("CSV_ENCODING",currentValue);
			} else if(currentElement.equalsIgnoreCase("PreserveLineBreak")) {
				outputProperties.put("CSV_PRESERVE_LINEBREAKS",new Boolean(currentValue));
			} else if(currentElement.equalsIgnoreCase("PreservePageBreak")) {
				outputProperties.put("CSV_PRESERVE_PAGEBREAKS",new Boolean(currentValue));
			}
		} else if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("Excel")) {
			if(currentElement.equalsIgnoreCase("ZippedOutput")) {
				outputProperties.put("EXCEL_ZIPPED_OUTPUT",new Boolean(currentValue));
			} else if(currentElement.equalsIgnoreCase("PreservePageBreak")) {
				outputProperties.put("EXCEL_PRESERVE_PAGE_BREAK",new Boolean(currentValue));
			}
		} else if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("EMail")) {
			if(currentElement.equalsIgnoreCase("SMTPServer")) {
				outputProperties.put("EMAIL_SMTPSERVER",currentValue);
			} else if(currentElement.equalsIgnoreCase("SenderID")) {
				outputProperties.put("EMAIL_SENDER",currentValue);
			} else if(currentElement.equalsIgnoreCase("Subject")) {
				outputProperties.put("EMAIL_SUBJECT",currentValue);
			} else if(currentElement.equalsIgnoreCase("Notes")) {
				outputProperties.put("EMAIL_NOTES",currentValue);
            } else if(currentElement.equalsIgnoreCase("Recepients")) {
                outputProperties.put("EMAIL_RECIPIENTS",strRecipients);
			} else if(currentElement.equalsIgnoreCase("ReportTypes")) {
				outputProperties.put("EMAIL_REPORTTYPES",new Integer(iReportType));
            }
        } else if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("Recepients")) {
            if(currentElement.equalsIgnoreCase("MailID")) {
                // Mail IDs are joined with commas, so two IDs a and b give "a,b".
                if(strRecipients.length()>0)
                    strRecipients=String.valueOf(strRecipients).concat(",");

				strRecipients=String.valueOf(new StringBuffer(String.valueOf(strRecipients)).append(currentValue));
            }
		} else if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("ReportTypes")) {
			// Report types are combined with OR into iReportType; for example, PDF and CSV give
			// ACJConstants.PDF | ACJConstants.CSV.
			if(currentElement.equalsIgnoreCase("ReportType")) {
				if(currentValue.equalsIgnoreCase("PDF")) {
					iReportType |=ACJConstants.PDF;
				} else if(currentValue.equalsIgnoreCase("HTML")) {
					iReportType |=ACJConstants.HTML;
				} else if(currentValue.equalsIgnoreCase("DHTML")) {
					iReportType |=ACJConstants.DHTML;
				} else if(currentValue.equalsIgnoreCase("CSV")) {
					iReportType |=ACJConstants.CSV;
				} else if(currentValue.equalsIgnoreCase("JOI")) {
					iReportType |=ACJConstants.JOI;
				} else if(currentValue.equalsIgnoreCase("EXCEL")) {
					iReportType |=ACJConstants.EXCEL;
				}
			}
		} else if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("Printer")) {
			if(currentElement.equalsIgnoreCase("PrintQueuePrinterName")) {
				outputProperties.put("PRINTQ_PRINTER_NAME",currentValue);
			}
		} else if(currentElement.equalsIgnoreCase("ExportProperties")) {
			// On close, the report title, author, comments and locale (empty text when there is
			// none) are added from tm before the properties go back to it. For their values to be
			// included, those report elements must close before ExportProperties does.
			isExportProperties=false;
			outputProperties.put("ALL_REPORTTITLE",tm.getReportTitle());
			outputProperties.put("ALL_AUTHOR",tm.getReportAuthor());
			outputProperties.put("ALL_REPORTCOMMENTS",tm.getReportComments());
			Locale lRptLocale=tm.getReportLocale();
			outputProperties.put("ALL_REPORTLOCALE",(lRptLocale==null?"":lRptLocale.toString()));
			tm.setExportProperties(outputProperties);
			strRecipients=null;
            outputProperties=null;
			iReportType=0;
		}
	}

	/**
	 * Registers the gathered function with the engine's evaluator. A failure in either the lookup
	 * or the registration goes to StaticFuncs.exp and parsing continues. The UDF fields are
	 * cleared either way.
	 */
	private void handleUDF() {
		try {
			ExprEvaluator expr = tm.getEngine().getEvaluater();
			try {
				expr.registerUserDefinedFunction(sUDFName, sUDFClassName, sUDFClassLocation);
			} catch(Exception e) {
				StaticFuncs.exp(e);
			}
		} catch(Exception e) {
			StaticFuncs.exp(e);
		}
		initUDF();
	}
	
    /**
     * Builds one async line when AsyncLine closes. The first four lines of a grid are its edges,
     * stored by ID. When the fourth arrives, the grid is created from the left edge's x, the top
     * edge's y and the bottom and right edges' lengths, and each edge takes its line's border.
     * Later lines become segments between the segments named by Start and End, placed at x for
     * vertical lines and at y for horizontal ones. Errors go to StaticFuncs.exp.
     */
    private void handleAsyncLine(){
        try {
            double x = (new Double(sLocationX)).doubleValue();
            double y = (new Double(sLocationY)).doubleValue();
            double length = (new Double(sLineLength)).doubleValue();

            int style = (new Integer(borderStyle)).intValue();
            int type;
            // An orientation of "Horizontal" in any letter case gives type 2; any other text gives
            // 1.
            if (sLineOrientation.equalsIgnoreCase("Horizontal")) {
                type = 2;
            }
            else {
                type = 1;
            }
            if (iNoOfLines == 0) {
                al = new AsyncLine[4];
            }
            iNoOfLines++;
            if (iNoOfLines <= 4) {
                AsyncLine aline = new AsyncLine(x, y, length, type);
                // The line color is the first color read from the line's Color elements, so at
                // least one Color must be present.
                aline.setBorder(style, (Color) (llFillColors.getNodeAt(0).
                                                  getObject()));
                // IDs are matched case-sensitively; an edge ID other than these four leaves its
                // slot empty.
                if (sLineID.equals("#VR")) {
                    al[0] = aline;
                }
                else if (sLineID.equals("#VL")) {
                    al[1] = aline;
                }
                else if (sLineID.equals("#HT")) {
                    al[2] = aline;
                }
                else if (sLineID.equals("#HB")) {
                    al[3] = aline;
                }

                if (iNoOfLines == 4) {
                    aGrid = new AsyncGrid(null, al[1].getX(), al[2].getY(), al[3].getLength(), al[0].getLength());
                    aGrid.getRightLine().
                            setBorder(al[0].getEdgeStyle(), al[0].getEdgeColor());
                    aGrid.getLeftLine().
                            setBorder(al[1].getEdgeStyle(), al[1].getEdgeColor());
                    aGrid.getTopLine().
                            setBorder(al[2].getEdgeStyle(), al[2].getEdgeColor());
                    aGrid.getBottomLine().
                            setBorder(al[3].getEdgeStyle(), al[3].getEdgeColor());

                }
            }
            else {
                AsyncLine aline = aGrid.addSegment(sLineID,
                        aGrid.getSegment(sOriginStart),
                        aGrid.getSegment(sOriginEnd),
                        (type != 2) ? x : y);
                aline.setBorder(style, (Color) (llFillColors.getNodeAt(0).
                                                  getObject()));
            }
			// Runs only after a successful build; initAsyncLine also clears the border style and
			// color list.
			initAsyncLine();
        }
        catch (Exception ex) {
            StaticFuncs.exp(ex);
        }

    }

    /**
     * A missing sSuppressWhilePrinting, or any value other than "true", turns printing on. The
     * finished grid is handed to tm and the grid state is cleared.
     */
    private void handleAsyncGrid() {
        boolean bSuppress = (new Boolean(sSuppressWhilePrinting)).
                            booleanValue();
        if (bSuppress) {
            aGrid.setPrintingOff();
        }
        else {
            aGrid.setPrintingOn();
        }
        tm.addAsyncGrid(aGrid);
        initAsyncGrid();
    }

	/**
	 * Finishes a chart part as it closes, moving the gathered font, format, color and visibility
	 * into ci and resetting them. Each Series close appends that series' sources, name and color
	 * at the same index. SeriesDefs close then applies them index by index, using data source type
	 * 2 for a series with more than one source and 1 otherwise.
	 */
	private void handleChart() {
		String sParentElement=(String)parentElements.get(parentElements.size()-1);
		if(currentElement.equalsIgnoreCase("Title")) {
			if(chartFont!=null)
				ci.setTitleFont(chartFont);
			if(chartValue!=null)
				ci.setTitle(chartValue);
			ci.setTitleVis(bIsChartElemVisible);
			chartFont=null;
			chartValue=null;
			bIsChartElemVisible=true;
		} else if(currentElement.equalsIgnoreCase("Value")) {
			// Only a Value directly under the chart carries the value font and format; a Value
			// elsewhere in a chart was kept as the title text.
			if(sParentElement.equalsIgnoreCase("PieChart") || sParentElement.equalsIgnoreCase("LineChart") || sParentElement.equalsIgnoreCase("VerticalComparisonBarChart") || sParentElement.equalsIgnoreCase("VerticalStackedBarChart") || sParentElement.equalsIgnoreCase("HorizontalComparisonBarChart") || sParentElement.equalsIgnoreCase("HorizontalStackedBarChart")) {
				if(chartFont!=null)
					ci.setValueFont(chartFont);
				if(chartFormat!=null)
					ci.setValueFormat(chartFormat);

				ci.setValuesVis(bIsChartElemVisible);
				chartFont=null;
				chartFormat=null;
				bIsChartElemVisible=true;
			}
		} else if(currentElement.equalsIgnoreCase("Legend")) {
			if(chartFont!=null)
				ci.setLegendFont(chartFont);
			ci.setLegendVis(bIsChartElemVisible);
			chartFont=null;
			bIsChartElemVisible=true;
		} else if(currentElement.equalsIgnoreCase("Units")) {
			if(chartFont!=null)
				ci.setUnitsFont(chartFont);
			ci.setUnitVis(bIsChartElemVisible);
			chartFont=null;
			bIsChartElemVisible=true;
		} else if(currentElement.equalsIgnoreCase("Caption")) {
			if(chartFont!=null)
				ci.setCaptionFont(chartFont);
			ci.setCaptionVis(bIsChartElemVisible);
			chartFont=null;
			bIsChartElemVisible=true;
		} else if(currentElement.equalsIgnoreCase("Ruler")) {
			if(chartFont!=null)
				ci.setRulerFont(chartFont);
			if(chartFormat!=null)
				ci.setRulerFormat(chartFormat);
			chartFont=null;
			chartFormat=null;
		} else if(currentElement.equalsIgnoreCase("GridLine")) {
			if(chartColor!=null)
				ci.setGridColor(chartColor);
			ci.setGridVis(bIsChartElemVisible);
			chartColor=null;
			bIsChartElemVisible=true;
		} else if(currentElement.equalsIgnoreCase("Paper")) {
			if(chartColor!=null)
				ci.setPaperColor(chartColor);
			chartColor=null;
		} else if(currentElement.equalsIgnoreCase("Ink")) {
			if(chartColor!=null)
				ci.setInkColor(chartColor);
			chartColor=null;
		} else if(currentElement.equalsIgnoreCase("ShowOutline")) {
			ci.setAddOutlineVis(Boolean.valueOf(currentValue));
        } else if(currentElement.equalsIgnoreCase("YAxisMinValue")) {
            ci.setYAxisMinValue(Double.parseDouble(currentValue));
        } else if(currentElement.equalsIgnoreCase("YAxisMaxValue")) {
            ci.setYAxisMaxValue(Double.parseDouble(currentValue));
        } else if(currentElement.equalsIgnoreCase("YAxisScale")) {
            ci.setYAxisScale(Double.parseDouble(currentValue));
		} else if(currentElement.equalsIgnoreCase("X") && sParentElement.equalsIgnoreCase("Caption")) {
			ci.setXCaption(currentValue);
		} else if(currentElement.equalsIgnoreCase("Y") && sParentElement.equalsIgnoreCase("Caption")) {
			ci.setYCaption(currentValue);
		} else if(currentElement.equalsIgnoreCase("X") && bHandleXAxis) {
			// As with a series, the X axis gets type 2 when it has several data sources and 1 when
			// it has one.
			ci.setXControls(vXDataSources);
			if(vXDataSources.size()>1)
				ci.setXDatasourceType(2);
			else
				ci.setXDatasourceType(1);
			vXDataSources=new Vector();
			bHandleXAxis=false;
		} else if(currentElement.equalsIgnoreCase("MakeLabelsVertical") && bHandleXAxis) {
			ci.keepXTextVertical(Boolean.valueOf(currentValue));
		} else if(currentElement.equalsIgnoreCase("Series") && bHandleYAxis) {
			vAllYSeriesDataSources.addElement(vYDataSources);
			vAllYSeriesNames.addElement(chartSeriesName);
			vAllYSeriesColors.addElement(chartSeriesColor);
			chartSeriesName=null;
			chartSeriesColor=null;
			vYDataSources=new Vector();
		} else if(currentElement.equalsIgnoreCase("SeriesDefs") && bHandleYAxis) {
			ci.setItemNames(vAllYSeriesNames);
			for(int i=0;i<vAllYSeriesNames.size();i++) {
				Vector vDataSource=(Vector)vAllYSeriesDataSources.elementAt(i);
				ci.setYControls(i,vDataSource);
				ci.setItemColor(i,(Color)vAllYSeriesColors.elementAt(i));
				if(vDataSource.size()>1) {
					ci.setYDatasourceType(i,2);
				} else {
					ci.setYDatasourceType(i,1);
				}
			}
			bHandleYAxis=false;
			vAllYSeriesDataSources=new Vector();
			vAllYSeriesNames=new Vector();
			vAllYSeriesColors=new Vector();
		} else if(currentElement.equalsIgnoreCase("MakeLabelsHorizontal")) {
			ci.keepTextHorizontal(Boolean.valueOf(currentValue));
		} else if(currentElement.equalsIgnoreCase("ShowLegendWithPieSlices")) {
			ci.setLegendVisWithPieSlices(Boolean.valueOf(currentValue));
		} else if(currentElement.equalsIgnoreCase("ShowPieValuesAsPercentage")) {
			ci.setAsPercent(Boolean.valueOf(currentValue));
		} else if(currentElement.equalsIgnoreCase("View3D")) {
			bObjIsChart3d=Boolean.valueOf(currentValue);
		} else if(sParentElement.equalsIgnoreCase("PieChart") && currentElement.equalsIgnoreCase("SeriesID")) {
			ci.setPieSource(Integer.parseInt(currentValue));
		}
	}

	/**
	 * Finishes one Parameter. The format is decoded, and for data types 5, 6 and 7 a non-empty
	 * default must parse with it. If it does not, a fixed pattern per type is tried; if that also
	 * fails, the default is dropped and the decoded format is kept. The ParmInfo then gets the
	 * name as its macro and, when a Values list was read, that list with select-from-list
	 * behaviour. Finally the attributes are reset for the next parameter.
	 */
	private void handleReportParameter() {
		sReportParameterFormat = TmplReader.decodeDateFormat(sReportParameterFormat);	  
		String sFormat = sReportParameterFormat;	  
	    if((iReportParameterDataType == 6 ||
			iReportParameterDataType == 5 || 
			iReportParameterDataType == 7) &&
			sReportParameterDefaultValue != null &&
			sReportParameterDefaultValue != "") {

			SimpleDateFormat sdf = null;
			try {
				// A null format also throws here and takes the fallback path below.
				sdf = new SimpleDateFormat(sReportParameterFormat);
				sdf.parse(sReportParameterDefaultValue);
		    } catch(Exception ex) {
			    switch (iReportParameterDataType) {
					case 5 :
					   sReportParameterFormat  = "MM - dd - yyyy";
					   break;
					case 6 :
					   sReportParameterFormat  = "H:m:s";
					   break;
					case 7 :
					   sReportParameterFormat  = "MM - dd - yyyy  hh:mm:ss";
					   break;
					default :
					   break;
			    }

				sdf = new SimpleDateFormat(sReportParameterFormat);
				try {
					sdf.parse(sReportParameterDefaultValue);
				} catch(ParseException eex) {
                    sReportParameterDefaultValue = "";
				    sReportParameterFormat = sFormat;
				}
		    } 
		}

		ParmInfo pi = new ParmInfo(sReportParameterDescription, iReportParameterDataType, sReportParameterDefaultValue, sReportParameterFormat);
		pi.setMacro(sReportParameterName);
		if(vReportParameterDefaultValues != null) {
			pi.setPredefinedParameters(vReportParameterDefaultValues);
			pi.setRuntimeBehaviour(ParmInfo.P_SELECT_FROM_LIST);
		}
		vParms.add(pi);
		// re-initialize the variables
		sReportParameterName = null;
		iReportParameterDataType = -1;
		sReportParameterDescription = "";
		sReportParameterFormat = null;
		sReportParameterDefaultValue = null;
		vReportParameterDefaultValues = null;
    }

	/**
	 * Stores one attribute of the open parameter, chosen by tag. Inside Values, each Value is
	 * added to the list instead of replacing the default.
	 */
	private void storeReportParameterAttributes() {
		if(currentElement.equalsIgnoreCase("Name")) {
			sReportParameterName = currentValue;	
		} else if(currentElement.equalsIgnoreCase("DataType")) {
			iReportParameterDataType = ParmInfo.getTypeFromName(currentValue);	
		} else if(currentElement.equalsIgnoreCase("Description")) {
			sReportParameterDescription = currentValue;	
		} else if(currentElement.equalsIgnoreCase("Format")) {
			sReportParameterFormat = currentValue;	
		} else if(currentElement.equalsIgnoreCase("Value")) {
			if(bReportParamMultipleDefValues)
				vReportParameterDefaultValues.add(currentValue);
			else
			sReportParameterDefaultValue = currentValue;	
		}
	}

	/**
	 * Builds the stored function's command string piece by piece. The ID starts it, Param adds
	 * PARAM={...}, and each Parameter adds NAME=value with the name upper-cased.
	 */
	private void handleStoredFunction() {
		String sParentElement=(String)parentElements.get(parentElements.size()-1);
		if (currentElement.equalsIgnoreCase("ID")) {
			sParamString = String.valueOf(new StringBuffer("STOREDFUNC={").append(currentValue).append("} "));
		} else if(currentElement.equalsIgnoreCase("Param")) {
			sParamString = String.valueOf(new StringBuffer(String.valueOf(sParamString)).append("PARAM={").append(currentValue).append("} "));
		} else if(sParentElement.equalsIgnoreCase("Parameter")) {
			if(currentElement.equalsIgnoreCase("Name")) {
				sParamString = String.valueOf(new StringBuffer(String.valueOf(sParamString)).append(currentValue.toUpperCase()));
			} else if(currentElement.equalsIgnoreCase("Value")) {
				sParamString = String.valueOf(new StringBuffer(String.valueOf(sParamString)).append("=").append(currentValue).append(" "));
			}
		} else if(currentElement.equalsIgnoreCase("StoredFunction")) {
			// Final string would be like : 'STOREDFUNC={TEST} PARAM={Entire List} P1=12 P2=true P3=ComboBox'
			isStoredFunction=false;
			// Store the parameters in the template manager
			tm.addStoredFuncParameters(new String[] {sParamString});
			sParamString=null;
		}
	}

	/**
	 * While a stored object is open, isParam decides where parameters go. In property mode,
	 * IP_SUPPORTED and OP_SUPPORTED become Booleans, IP_DATA_TYPE and OP_DATA_TYPE become
	 * Integers, and the rest keep their text under upper-cased names. Otherwise each parameter
	 * becomes a result-set column whose value is parsed as an SQL type number. Errors such as a
	 * non-numeric type are printed and skipped.
	 */
	private void handleStoredObject() {
		String sParentElement=(String)parentElements.get(parentElements.size()-1);
		String strTemp="";

		try {
			if(currentElement.equalsIgnoreCase("IsParam")) {
				isParam=(new Boolean(currentValue)).booleanValue();
			} else if(currentElement.equalsIgnoreCase("SOParam")) {
				sSOParam=currentValue;
				// SOParam switches to property mode even if IsParam said false; an IsParam that
				// closes after it sets the mode again, so their order matters.
				isParam=true;
			} else if(sParentElement.equalsIgnoreCase("Parameter")) {
				if(currentElement.equalsIgnoreCase("Name")) {
					sParamString=currentValue;
				} else if(currentElement.equalsIgnoreCase("Value")) {
					if(isParam) {
						if(sParamString.equalsIgnoreCase("IP_SUPPORTED") || sParamString.equalsIgnoreCase("OP_SUPPORTED")) {
							outputProperties.put(sParamString.toUpperCase(),new Boolean(currentValue));
						} else if(sParamString.equalsIgnoreCase("IP_DATA_TYPE")) {
							outputProperties.put("IP_DATA_TYPE",new Integer(Integer.parseInt(currentValue)));
						} else if(sParamString.equalsIgnoreCase("OP_DATA_TYPE")) {
							outputProperties.put("OP_DATA_TYPE",new Integer(Integer.parseInt(currentValue)));
						} else {
							outputProperties.put(sParamString.toUpperCase(),currentValue);
						}
					} else {
						Properties p=new Properties();
						p.put("SQL_DATATYPE",new Integer(Integer.parseInt(currentValue)));
						tm.addSOSectionRSCols(currentObjID,sParamString,p);
					}
				}
			} else if(currentElement.equalsIgnoreCase("StoredObject")) {
				isStoredObject=false;
				if(isParam) {
					// The properties reach tm only in property mode; in column mode each column
					// was already added as it closed.
					tm.addSOSectionProperties(currentObjID,sSOParam,outputProperties);
				}
				isParam=false;
				sSOParam=null;
				sParamString=null;
				outputProperties=null;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Finishes the control that just closed. Its bounds are applied first, then the per-kind
	 * values gathered from its children; the cursor then returns to the parent and lblType is
	 * cleared.
	 */
	private void handleControl() {
		handleBounds();

		if(currentElement.equalsIgnoreCase("RectangleControl")) {
			// A rectangle's border style is reused as its line style.
			tm.setLineStyle(currentObjID,tm.getBorderStyle(currentObjID));
		} else if (currentElement.equalsIgnoreCase("RichTextControl")) {
			tm.setFormattedText(currentObjID, strSectionId, strValue, 0);
			strSectionId = null;
			strValue = null;
		} else if (currentElement.equalsIgnoreCase("PageCountControl")) {
		   tm.setPageCount(currentObjID);	   
		} else if (currentElement.equalsIgnoreCase("RunTimeParameterFieldControl")) {
		   tm.setRuntimParamFldDesc(currentObjID, strExpression, strReset, "");
		} else if(currentElement.equalsIgnoreCase("FormulaControl")) {
			// Literal backslash-n pairs in the formula become line breaks before the formula is
			// set.
			strExpression=StaticFuncs.SearchAndReplace(strExpression,"\\n","\n",false);
			tm.setFormula(currentObjID,strExpression,strReset);
			strExpression=null;
			strReset=null;
		} else if(currentElement.equalsIgnoreCase("ImageControl")) {
			tm.setImageURL(currentObjID,strURL);
			strURL="";
		} else if(currentElement.equalsIgnoreCase("StoredProcedureControl")) {
			tm.setStoredProc(currentObjID,strExpression,strReset);
			strExpression=null;
			strReset=null;
		} else if(currentElement.equalsIgnoreCase("RecordCountControl")) {
			// Record counts are given the fixed expression "this+1" together with the Reset text.
			strExpression="this+1";
			tm.setRecordCount(currentObjID,strExpression,strReset);
			strExpression=null;
			strReset=null;
		} else if(currentElement.equalsIgnoreCase("HyperLinkControl")) {
			HyperLink hlink=new HyperLink(strCaption,strURL," ");
			tm.setHyperLink(currentObjID,hlink);
			strURL="";
		}

		currentObjID=tm.getParent(currentObjID);
		lblType=null;
	}

	private void createRGB() {
		if(currentElement.equalsIgnoreCase("Red")) {
			colorRed = currentValue;
		} else if(currentElement.equalsIgnoreCase("Green")) {
			colorGreen = currentValue;
		} else if(currentElement.equalsIgnoreCase("Blue")) {
			colorBlue = currentValue;
		}
	}

	private void createBorderStyle() {
		// Style counts as a line style only under Border or LineStyle; anywhere else it leaves
		// borderStyle unchanged. Unrecognized names give L_NONE.
		if(((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("Border") || ((String)parentElements.get(parentElements.size()-1)).equalsIgnoreCase("LineStyle")) {
			borderStyle=ACJConstants.L_NONE;

			if(currentValue.equalsIgnoreCase("None")) {
				borderStyle=ACJConstants.L_NONE;
			} else if(currentValue.equalsIgnoreCase("Dotted")) {
				borderStyle=ACJConstants.L_DOTTED;
			} else if(currentValue.equalsIgnoreCase("Double")) {
				borderStyle=ACJConstants.L_DOUBLE;
			} else if(currentValue.equalsIgnoreCase("Single")) {
				borderStyle=ACJConstants.L_SINGLE;
			} else if(currentValue.equalsIgnoreCase("SingleThick")) {
				borderStyle=ACJConstants.L_SINGLETHICK;
			} else if(currentValue.equalsIgnoreCase("ShortDashes")) {
				borderStyle=ACJConstants.L_DASHED;
			} else if(currentValue.equalsIgnoreCase("LongDashes")) {
				borderStyle=ACJConstants.L_DASHED2;
			} else if(currentValue.equalsIgnoreCase("DoubleDotted")) {
				borderStyle=ACJConstants.L_DOUBLE_DOTTED;
			}
		}
	}
				
	/**
	 * Stores X, Y, Width or Height from under Dimension or Location. For an open async line, X and
	 * Y are also kept as the line's location.
	 */
	private void createBounds() {
        if(bIsAsyncLine) {
            if( currentElement.equalsIgnoreCase("X") ) {
				sLocationX = currentValue;
			} else if( currentElement.equalsIgnoreCase("Y") ) {
				sLocationY = currentValue;
			}
        }
		if(currentElement.equalsIgnoreCase("Width")) {
			boundsWidth = currentValue;
		} else if( currentElement.equalsIgnoreCase("Height") ) {
			boundsHeight = currentValue;
		} else if( currentElement.equalsIgnoreCase("X") ) {
			boundsX = currentValue;
		} else if( currentElement.equalsIgnoreCase("Y") ) {
			boundsY = currentValue;
		} 
	}

	private void createMargins() {
		if(currentElement.equalsIgnoreCase("Top")) {
			marginTop = currentValue;
		} else if( currentElement.equalsIgnoreCase("Left") ) {
			marginLeft = currentValue;
		} else if( currentElement.equalsIgnoreCase("Bottom") ) {
			marginBottom = currentValue;
		} else if( currentElement.equalsIgnoreCase("Right") ) {
			marginRight = currentValue;
		}
	}

	/**
	 * Center becomes VERTICALCENTER or HORIZONTALCENTER, and other values are upper-cased, so Top
	 * and Left give "TOP|LEFT" once joined in closeObjects.
	 */
	private void createAlignment() {
		if(currentElement.equalsIgnoreCase("Vertical")) {
			if(currentValue.equalsIgnoreCase("Center"))
				vertAlignment="VERTICALCENTER";
			else
				vertAlignment=currentValue.toUpperCase();
		} else if(currentElement.equalsIgnoreCase("Horizontal")) {
			if(currentValue.equalsIgnoreCase("Center"))
				horzAlignment="HORIZONTALCENTER";
			else
				horzAlignment=currentValue.toUpperCase();
		}
	}

	private void createFont() {
		if(currentElement.equalsIgnoreCase("Name")) {
			fontName = currentValue;
		} else if( currentElement.equalsIgnoreCase("Style") ) {
			fontStyle = currentValue;
		} else if( currentElement.equalsIgnoreCase("Size") ) {
			try {
				fontSize=Integer.parseInt(currentValue);
			} catch(Exception ex) {
				fontSize=8;
			}
		}
	}

	private void createUDF() {
		if(currentElement.equalsIgnoreCase("Name")) {
			sUDFName = currentValue;
		} else if (currentElement.equalsIgnoreCase("ClassName")) {
			sUDFClassName = currentValue;
		} else if (currentElement.equalsIgnoreCase("ClassLocation")) {
			sUDFClassLocation = currentValue;
		}
    }

    /**
     * Stores the async line's own values while AsyncLine or OriginRef is the parent. Start and End
     * name the segments that a later line runs between.
     */
    private void createAsyncLine(){
        if(currentElement.equalsIgnoreCase("ID")) {
            sLineID=currentValue;
        } else if ( currentElement.equalsIgnoreCase("Orientation") ){
            sLineOrientation=currentValue;
        } else if( currentElement.equalsIgnoreCase("Length") ) {
            sLineLength=currentValue;
        } else if (currentElement.equalsIgnoreCase("Start")){
            sOriginStart=currentValue;
        } else if (currentElement.equalsIgnoreCase("End")){
            sOriginEnd=currentValue;
        }
    }

    /**
     * Handles direct children of an element named Report. Comments have literal backslash-n pairs
     * turned into line breaks, and Units are upper-cased.
     */
    private void handleReportInfo() {
		if(currentElement.equalsIgnoreCase("Title")) {
			tm.setReportTitle(currentValue);
		} else if(currentElement.equalsIgnoreCase("Author")) {
			tm.setReportAuthor(currentValue);
		} else if(currentElement.equalsIgnoreCase("ModificationDate")) {
		   tm.setReportDate(currentValue);
		} else if(currentElement.equalsIgnoreCase("Comments")) {
			tm.setReportComments(TmplMgr.searchAndReplace(currentValue,"\\n","\n"));
		} else if(currentElement.equalsIgnoreCase("Locale")) {
			tm.setReportLocale(StaticFuncs.createLocale(currentValue));
		} else if(currentElement.equalsIgnoreCase("Units")) {
			tm.setUnits(currentValue.toUpperCase());
		}
    }

    /**
     * Applies a closed child of Page. LandscapeMode gives orientation 1 only for the exact text
     * "false", and 2 otherwise. Margins are joined as left, right, top, bottom. Type sets a named
     * page size unless a Dimension was already read, and a Dimension always sets a custom page
     * from its height and width.
     */
    private void handlePageInfo() {
		if(currentElement.equalsIgnoreCase("LandscapeMode")) {
			tm.setPageOrientation(currentValue.equals("false")?1:2);
		} else if(currentElement.equalsIgnoreCase("Margins")) {
			tm.setPageMargins(TmplReader.getBounds(String.valueOf(new StringBuffer(String.valueOf(marginLeft)).append(",").append(marginRight).append(",").append(marginTop).append(",").append(marginBottom))));
			initMargins();
		} else if(currentElement.equalsIgnoreCase("Type") && !bPageTypeSpecified) {
			PageType currentPage = PageTypes.getPageType(currentValue);
			tm.setPageHeight(currentPage.getHeight());
			tm.setPageWidth(currentPage.getWidth());
			PageTypes.setCurrentPageType(currentPage);
		} else if(currentElement.equalsIgnoreCase("Dimension")) {
			bPageTypeSpecified = true;
			PageType customPage = PageTypes.getCustomPageType();
			double height = (Double.valueOf(boundsHeight)).doubleValue();
			double width = (Double.valueOf(boundsWidth)).doubleValue();				    
			tm.setPageHeight(height);
			tm.setPageWidth(width);
			customPage.setHeightInPoints(height);
			customPage.setWidthInPoints(width);
			PageTypes.setCurrentPageType(customPage);
			initBounds();
        } else if (currentElement.equalsIgnoreCase("BackGround")) {
            // The background is tiled unless X and Y were given; then it is placed at that point
            // with zero width and height. The style is set only when a URL is present.
            String sBGStyle = "IMG_TILED";
            tm.setBGImageURL(strURL);
            if (boundsX != null && boundsY != null) {
                sBGStyle = "IMG_LOCATION";
                tm.setBGImageLocation(TmplReader.
                                      getBounds(String.valueOf(new StringBuffer(String.valueOf(
                        boundsX)).append(",").append(boundsY).append(",0,0"))));
                initBounds();
            }
            if (strURL != null && strURL.length() > 0) {
                tm.setBGImageStyle(sBGStyle);
            }
        }
	}
	
	/**
	 * Sizes the crosstab matrix once both counts are known, then clears them for the next
	 * crosstab.
	 */
	void handleRowAndColForCTS() {
		if (iRowCount == null || iColumnCount == null) 
			return;
		CrossTab ct = (CrossTab) tm.Ids.get(currentObjID);
		ct.initMatrix(iRowCount, iColumnCount);
		iRowCount = null;
		iColumnCount = null;
	}

	/**
	 * Level 1 is the top of the stack, the current element's parent; a level deeper than the stack
	 * gives null.
	 */
	private String getParent(int level) {
		int iIndex = parentElements.size() - level;
        if (iIndex < 0)
			return null;
        return (String) parentElements.get(iIndex);
    }

	/**
	 * Case-insensitive check of the immediate parent; returns false when the stack is empty.
	 */
	private boolean isParent(String sParentElement) {
		String sParentName = getParent(1);
		if (sParentName == null)
			return false;
		return sParentName.equalsIgnoreCase(sParentElement);
	}
}
