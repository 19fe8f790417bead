/*
 * Holds a report template as a registry of sections, zones and controls keyed by string id, and
 * offers the id-based calls that build it, query it and print it. Outer sections sit in Groups in
 * print order. Each section keeps its group headers, its details (zones and nested sections) and
 * its group footers in its own vectors, while the report and page zones are held apart. Renaming
 * goes through changeID, which rewrites every reference held in the registry, the evaluator and
 * the scripts. Before printing, reconstruct stacks the zones vertically, ties grids and scripts to
 * their objects and rebuilds the formulas; printObject then walks the report header, the sections
 * and the report footer, marking page headers pending and ending pages with page footers.
 * Parameter values are swapped into the section queries by pushQueries, and popQueries puts back
 * the text as written.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.AttrInfo;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichText;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.exceptions.StopPrinting;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The template model of the engine. Every section, zone and control of a report template is kept
 * in Ids under its id; the readers build the template through this class, the writer and the
 * designer read it back through it, and the engine prints it from here. Lengths are kept in
 * points; the "Converted" setters and getters take and give inches.
 */
public class TmplMgr
{
	/**
	 * Every message, keyword and separator in this class is fetched from this resource manager
	 * rather than written inline, so the parsing of template text follows the resource values.
	 */
	private static final transient ResourceManager RM = ACJEngine.RM;

	/** The engine this template belongs to. */
	ACJEngine erw = null;

	/** Every section, zone and control of the template, by id. */
	public Hashtable Ids = new Hashtable();

	/** The outer sections, in print order. Nested sections stand in the Details of their parent. */
	Vector Groups = new Vector();

	/**
	 * The report and page zones are also registered in Ids; each create method below replaces the
	 * zone held here and drops the old one's id from Ids.
	 */
	Zone ReportHdr = null;
	Zone ReportFtr = null;
	Zone PageHdr = null;
	Zone PageFtr = null;

	/** Actions set by the conditional scripts while printing, e.g. "F1.VISIBLE" -> Boolean. */
	public Properties pCFActions = new Properties();

	/** The grids of the template and, while printing, those of the cross tabs. */
	Vector vAGrids = new Vector();

	/** The cross tab grids added while printing; clearAsyncGrids drops them again. */
	private Vector vRuntimeAGrids = new Vector();

	/** Report parameters (ParmInfo) and runtime parameter fields (ParmInfo by field id). */
	Vector vParms = new Vector();
	/**
	 * createRuntimeParams rebuilds this list from scratch; findParamInfo searches it only after
	 * vParms, so a report parameter wins over a runtime field with the same macro.
	 */
	Vector vRuntimeParams = new Vector();

	/** Set while the parameter values are pushed into the queries of the sections. */
	boolean bQueriesPushed = false;
	/**
	 * Maps each Section to the filter, sort order and query it held before pushQueries replaced
	 * their macros; popQueries writes these back and empties the table.
	 */
	private Hashtable htPushedQueries = new Hashtable();

	// printing state
	boolean pageHdrPending = false;
	boolean bPageZonesOnFirst = true;
	/**
	 * True from the start of printObject until skipPage first moves the printer to another page.
	 */
	boolean bWorkingOnFirstPage = true;
	/**
	 * Holds the id given to setMRPrintedZone; printObject and printingDone reset it to null.
	 */
	private Object MRPrintedZone = null;
	private boolean bFormReport = false;

	// scripts
	private Vector vScripts = new Vector();
	/**
	 * Script id to Script. vScripts holds the same scripts in the order they were added, and
	 * addScript(Script) keeps the two in step when a script with an existing id is replaced.
	 */
	private Hashtable htScripts = new Hashtable();
	/**
	 * Control or zone id to a Vector of script ids. An entry may name an id that is not registered
	 * yet; attachScripts hands the scripts over once it is, and changeID moves the entry to the
	 * new id.
	 */
	private Hashtable htCtrlScripts = new Hashtable();

	// hidden formulas of the formatted text controls
	private Hashtable htRTCFormulas = new Hashtable();

	// page
	private double PageWidth = 8.5 * ACJConstants.INCHES_TO_POINTS;
	private double PageHeight = 11.0 * ACJConstants.INCHES_TO_POINTS;
	/**
	 * The default margins are 36 points on each side. As setPageMargins states, x and y hold left
	 * and right, which is why getTemplateWidth subtracts exactly those two.
	 */
	private Bounds PageMargins = new Bounds(36, 36, 36, 36);
	/**
	 * 1 means portrait; for any other value getTemplateWidth takes PageHeight as the printable
	 * width.
	 */
	private int PageOrientation = 1;
	private int PageBorderStyle = ACJConstants.L_NONE;
	private Color PageBorderColor = Color.black;
	private String BGImageStyle = "";
	private String BGImageURL = "";
	private Bounds BGImageLocation = new Bounds(0, 0, 0, 0);
	private double TemplateResolution = ACJConstants.INCHES_TO_POINTS;
	/**
	 * Starts as the resource name for inches; the unit helpers compare it only against the
	 * centimetre resource, so any other value behaves as inches.
	 */
	private String sUnits = RM.getString(R_engine.SCALE_UNIT_INCHES);
	private boolean bPrintReportFooterOnNewPage = false;

	// report
	private String TemplateName = null;
	private int TemplateEncoding = ACJConstants.ASCII;
	private String ReportTitle = "";
	private String ReportAuthor = "";
	private String ReportComments = "";
	private String ReportDate = "";
	private Locale ReportLocale = null;
	private Properties ExportProperties = new Properties();
	private boolean bPromptParms = true;
	/**
	 * Null means no embedded data source; hasDatasource treats an empty vector the same way.
	 */
	private Vector vDSInfo = null;
	/**
	 * Stored function parameter names, kept free of nulls and duplicates by
	 * addStoredFuncParameters.
	 */
	private Vector vSFParams = new Vector();
	private boolean bSaveSORSCols = false;

	public TmplMgr( ACJEngine erw )
	{
		// printObject stores the engine it is given, so the engine set here can be replaced when
		// the report prints.
		this.erw = erw;
	}

	public ACJEngine getEngine()
	{
		return erw;
	}

	//--------------------------------------------------------------------------
	// lookup

	public Object getObjectForId( Object id )
	{
		// A null id gives null. Any other id is looked up by its toString, so a String key and any
		// object that prints the same text find the same entry.
		if (id == null) return null;
		return Ids.get(id.toString());
	}

	private Fld fld( Object id )
	{
		// The typed lookups give null both for an unknown id and for an id that names an object of
		// another kind.
		Object o = getObjectForId(id);
		return (o instanceof Fld) ? (Fld) o : null;
	}

	private Zone zone( Object id )
	{
		Object o = getObjectForId(id);
		return (o instanceof Zone) ? (Zone) o : null;
	}

	private Section section( Object id )
	{
		// CrossTab objects go through insertSection as sections, so this lookup also returns cross
		// tabs.
		Object o = getObjectForId(id);
		return (o instanceof Section) ? (Section) o : null;
	}

	private Section sectionOrThrow( Object id )
	{
		// The section accessors below go through here, so a wrong id raises the formatted
		// not-a-section message instead of a null result.
		Section s = section(id);
		if (s == null)
			throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NOT_A_SECTION), new Object[] {id}));
		return s;
	}

	public static String searchAndReplace( String s, String sFind, String sReplace )
	{
		return StaticFuncs.SearchAndReplace(s, sFind, sReplace, false);
	}

	//--------------------------------------------------------------------------
	// creating the template

	public Object createReportHeader()
	{
		// A second call replaces the zone: the old id leaves Ids before the new zone is put in, so
		// only the newest zone can be found by id. The footer and page zone methods below work the
		// same way.
		if (ReportHdr != null) Ids.remove(ReportHdr.getID());
		ReportHdr = new Zone();
		Ids.put(ReportHdr.getID(), ReportHdr);
		return ReportHdr.getID();
	}

	public Object createReportFooter()
	{
		if (ReportFtr != null) Ids.remove(ReportFtr.getID());
		ReportFtr = new Zone();
		Ids.put(ReportFtr.getID(), ReportFtr);
		return ReportFtr.getID();
	}

	public Object createPageHeader()
	{
		if (PageHdr != null) Ids.remove(PageHdr.getID());
		PageHdr = new Zone();
		Ids.put(PageHdr.getID(), PageHdr);
		return PageHdr.getID();
	}

	public Object createPageFooter()
	{
		if (PageFtr != null) Ids.remove(PageFtr.getID());
		PageFtr = new Zone();
		Ids.put(PageFtr.getID(), PageFtr);
		return PageFtr.getID();
	}

	/**
	 * Creates a section and places it after the object with the given id: after a zone it is
	 * nested in that zone's section, after a section it is its sibling, and with no id it is an
	 * outer section at the end. bBefore places it before the object (or first) instead.
	 */
	public Object createSection( Object id, boolean bBefore )
	{
		return insertSection(new Section(this), id, bBefore);
	}

	public Object createCrossTab( Object id, boolean bBefore )
	{
		return insertSection(new CrossTab(this), id, bBefore);
	}

	public Object createSOSection( Object id, boolean bBefore, String soName, Hashtable htSOParamInfo, Hashtable htSOColInfo )
	{
		Section s = new Section(this);
		// The stored object properties are set before insertion, so the section is complete by the
		// time it is registered and placed.
		s.setSOProperties(soName, htSOParamInfo, htSOColInfo);
		return insertSection(s, id, bBefore);
	}

	private Object insertSection( Section s, Object id, boolean bBefore )
	{
		// The section is registered first, so its id can be found even when the anchor is unknown
		// and the section simply goes to the end of Groups.
		Ids.put(s.getID(), s);
		Object o = getObjectForId(id);
		Vector v = Groups;
		String sParent = null;
		int i = -1;
		// After a zone, the section joins the Details of that zone's section next to it; for
		// example Details [D, S2] with anchor D and bBefore false become [D, new, S2]. A zone with
		// no parent section, such as the report header, leaves v as Groups with i at -1, so the
		// section is appended to Groups, or put first when bBefore is set.
		if (o instanceof Zone) {
			Section p = section(((Zone) o).getParent());
			if (p != null) {
				v = p.Details;
				sParent = p.getID();
				i = v.indexOf(o);
			}
		} else if (o instanceof Section) {
			// After a section, the new one becomes its sibling: it shares that section's parent
			// and goes into the parent's Details, or into Groups when the anchor is an outer
			// section.
			sParent = ((Section) o).getParent();
			Section p = section(sParent);
			v = (p == null) ? Groups : p.Details;
			i = v.indexOf(o);
		}
		s.setParent(sParent);
		// With no anchor, or an anchor not found in the chosen vector, the section goes last, or
		// first when bBefore is set.
		if (i == -1) {
			if (bBefore) v.insertElementAt(s, 0);
			else v.addElement(s);
		} else
			v.insertElementAt(s, bBefore ? i : i + 1);
		return s.getID();
	}

	/**
	 * Returns the detail zone of the section (a section is made with one).
	 */
	public Object createDetail( Object sectionId )
	{
		Section s = sectionOrThrow(sectionId);
		// An existing detail zone is returned as it is. A new one goes to index 0 of Details,
		// which keeps the detail zone ahead of any nested sections; setSectionListOrder puts it
		// back at the front in the same way.
		Zone z = s.getDetailZone();
		if (z == null) {
			z = new Zone();
			z.setParent(s.getID());
			s.Details.insertElementAt(z, 0);
			Ids.put(z.getID(), z);
		}
		return z.getID();
	}

	public Object createControl( Object zoneId )
	{
		Zone z = zone(zoneId);
		if (z == null)
			throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_THE_SPECIFIED_CTRL), new Object[] {zoneId}));
		Fld f = new Fld();
		// The control gets the engine and its zone as parent before it joins the zone and the
		// registry.
		f.erw = erw;
		f.setParent(z.getID());
		z.addField(f);
		Ids.put(f.getID(), f);
		return f.getID();
	}

	public Object createControl( Object newId, Object zoneId )
	{
		// The control is made with a generated id and then renamed, so newId is trimmed and goes
		// through every rename rule. An unknown zone throws before any renaming.
		return changeID(createControl(zoneId), newId);
	}

	/**
	 * Adds a group header and footer to the section at the given level (1 is the outermost) and
	 * returns their ids, header first.
	 */
	public Vector setGroupHdrFtr( Object sectionId, int level, String criteria, boolean bFormula )
	{
		Section s = sectionOrThrow(sectionId);
		// Section.addGroupHdrFtr builds the zones, but only this loop registers them in Ids, so
		// they can be looked up by id afterwards.
		Vector v = s.addGroupHdrFtr(level, criteria, bFormula);
		Vector retval = new Vector(2);
		for (int i = 0; i < v.size(); i++) {
			Zone z = (Zone) v.elementAt(i);
			Ids.put(z.getID(), z);
			retval.addElement(z.getID());
		}
		return retval;
	}

	/**
	 * Gives the template a new id for an object and returns it. Whatever refers to the old id
	 * (parents, sections of fields, reset zones, formulas, scripts) follows.
	 */
	public String changeID( Object oldId, Object newId )
	{
		String sOld = oldId.toString();
		// The new id is trimmed, so " F2 " becomes "F2". An unknown old id throws, and a rename to
		// the same text returns before anything is changed.
		String sNew = newId.toString().trim();
		Object o = Ids.get(sOld);
		if (o == null)
			throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_ID_DOES_NOT_EXIST), new Object[] {sOld}));
		if (sOld.equals(sNew))
			return sNew;

		// The object is moved to its new key before the walk below, so Ids already holds it under
		// the new id when the references are rewritten.
		Ids.remove(sOld);
		if (o instanceof Fld) ((Fld) o).setID(sNew);
		else if (o instanceof Section) ((Section) o).setID(sNew);
		else if (o instanceof Zone) ((Zone) o).setID(sNew);
		Ids.put(sNew, o);

		// Each control, zone and section that names the old id as parent, bound section, group
		// section or formula reset zone is pointed at the new id, and each formula rewrites the
		// references in its own expression.
		Enumeration e = Ids.elements();
		while (e.hasMoreElements()) {
			Object x = e.nextElement();
			if (x instanceof Fld) {
				Fld f = (Fld) x;
				if (sOld.equals(f.getParent())) f.setParent(sNew);
				if (sOld.equals(f.getSectionId())) f.setSectionId(sNew);
				if (f.getFormulaResetID() != null && sOld.equals(f.getFormulaResetID().toString()))
					f.resetAfterPrinting(sNew);
				if (f.Expression != null) f.Expression.changeID(sOld, sNew);
			} else if (x instanceof Zone) {
				Zone z = (Zone) x;
				if (sOld.equals(z.getParent())) z.setParent(sNew);
				if (z instanceof GroupHdrFtr && sOld.equals(((GroupHdrFtr) z).getSectionId()))
					((GroupHdrFtr) z).setSectionId(sNew);
			} else if (x instanceof Section) {
				if (sOld.equals(((Section) x).getParent())) ((Section) x).setParent(sNew);
			}
		}
		// The evaluator keeps its own references by id, so it is told of the rename as well.
		erw.getEvaluater().changeID(sOld, sNew);

		for (int i = 0; i < vScripts.size(); i++) {
			Script sc = (Script) vScripts.elementAt(i);
			// A script that lists the old id among its users gets the new id in its place.
			if (sc.getUserIds().contains(sOld)) {
				sc.removeField(sOld);
				sc.addUserId(sNew);
			}
		}
		// The script assignment moves to the new key, and attachScripts then hands those scripts
		// to the renamed object.
		Object v = htCtrlScripts.remove(sOld);
		if (v != null) htCtrlScripts.put(sNew, v);
		attachScripts(sNew);
		return sNew;
	}

	/**
	 * Puts the sections of a template in the order its MAP lines give: with no section id the
	 * order of the outer sections, otherwise "HDRS=..", "DETAILS=.." and "FTRS=.." of a section.
	 */
	public void setSectionListOrder( String sectionId, String[] order )
	{
		// With no section id, only order[0] is read. For example "{S2, S1}" with Groups [S1, S2,
		// S3] gives [S2, S1, S3]: named outer sections come first in the given order, then the
		// rest keep their old order. Nested, unknown and repeated ids are passed over.
		if (sectionId == null) {
			Vector v = new Vector();
			Vector ids = splitIds(order[0]);
			for (int i = 0; i < ids.size(); i++) {
				Section s = section(ids.elementAt(i));
				if (s != null && s.getParent() == null && !v.contains(s)) v.addElement(s);
			}
			for (int i = 0; i < Groups.size(); i++)
				if (!v.contains(Groups.elementAt(i))) v.addElement(Groups.elementAt(i));
			Groups = v;
			return;
		}

		Section s = sectionOrThrow(sectionId);
		for (int n = 0; n < order.length; n++) {
			// Each entry is split at the first occurrence of the RES_EQ resource; an entry without
			// it is skipped.
			int i = order[n].indexOf(RM.getString(R_engine.RES_EQ));
			if (i == -1) continue;
			String sKey = order[n].substring(0, i).trim();
			Vector ids = splitIds(order[n].substring(i + 1));
			Vector v = new Vector();
			for (int j = 0; j < ids.size(); j++) {
				Object o = getObjectForId(ids.elementAt(j));
				if (o == null) continue;
				// A listed section leaves Groups and its former parent's Details and is reparented
				// to this section, so listing a section moves it under this one. Unknown ids are
				// dropped.
				if (o instanceof Section) {
					Groups.removeElement(o);
					Section p = section(((Section) o).getParent());
					if (p != null) p.Details.removeElement(o);
					((Section) o).setParent(s.getID());
				}
				v.addElement(o);
			}
			// Keys are compared ignoring case; a header or footer list replaces the section's
			// vector outright.
			if (sKey.equalsIgnoreCase(RM.getString(R_engine.RES_HDRS))) s.Hdrs = v;
			else if (sKey.equalsIgnoreCase(RM.getString(R_engine.RES_FTRS))) s.Ftrs = v;
			else if (sKey.equalsIgnoreCase(RM.getString(R_engine.RES_DETAILS))) {
				// A details list that leaves out the detail zone gets it put back at the front, so
				// the section never loses its detail zone.
				if (s.getDetailZone() != null && !v.contains(s.getDetailZone()))
					v.insertElementAt(s.getDetailZone(), 0);
				s.Details = v;
			}
		}
	}

	private static Vector splitIds( String s )
	{
		Vector v = new Vector();
		if (s == null) return v;
		// Braces, commas, spaces and tabs all delimit, so "{S1, s2}" gives [S1, S2]; null gives an
		// empty vector.
		StringTokenizer st = new StringTokenizer(s, "{}, \t", false);
		while (st.hasMoreTokens()) v.addElement(st.nextToken().trim().toUpperCase());
		return v;
	}

	/**
	 * Makes the template ready to be printed or written: places the zones one below the other,
	 * lays the grids over their zones, hands the scripts to their controls and sorts the formulas.
	 */
	public void reconstruct() throws StopPrinting
	{
		// The flags select every kind of zone but no sections or controls, in print order. Each
		// zone starts where the previous one ends; for example heights 50, then a hidden zone with
		// hidden height 10, then 20 give y positions 0, 50 and 60.
		Vector vZones = collapseTemplate(true, true, false, true, true, false, true, true, true);
		double y = 0;
		for (int i = 0; i < vZones.size(); i++) {
			Zone z = zone(vZones.elementAt(i));
			z.setYCor(y);
			y += getZoneSpan(z);
		}

		for (int i = 0; i < vAGrids.size(); i++) {
			Object o = vAGrids.elementAt(i);
			// Only grids that have no zones yet are placed, so a second reconstruct, such as the
			// one printObject makes, leaves grids that were already placed as they are.
			if (o instanceof AsyncGrid && ((AsyncGrid) o).getZones().isEmpty())
				placeAsyncGrid((AsyncGrid) o, vZones);
		}

		// Every recorded script assignment is handed over again, which also reaches objects
		// registered after addScript named them.
		Enumeration e = htCtrlScripts.keys();
		while (e.hasMoreElements()) attachScripts(e.nextElement());
		for (int i = 0; i < vScripts.size(); i++) {
			Script sc = (Script) vScripts.elementAt(i);
			// Each script's text is scanned again against this template by the two Script
			// detection helpers.
			Script.internallyDetectFR(sc.getText(), this, sc);
			Script.internallyDetectBR(sc.getText(), this, sc);
		}

		// The evaluator may rebuild its formulas only while this flag is set, and it is cleared
		// again right after the rebuild.
		erw.getEvaluater().setAllowReconstruct(true);
		erw.getEvaluater().reconstruct();
		erw.getEvaluater().setAllowReconstruct(false);
	}

	// height a zone takes in the template: its hidden height while it is hidden
	private double getZoneSpan( Zone z )
	{
		if (z.Visible) return z.getActualZoneHeight();
		// A zHiddenHeight of -1 means none was set, so a hidden zone still spans its full height.
		// For example a hidden zone of 40 spans 40 with -1, and 0 with a hidden height of 0.
		return z.zHiddenHeight == -1 ? z.getActualZoneHeight() : z.zHiddenHeight;
	}

	private void placeAsyncGrid( AsyncGrid ag, Vector vZones )
	{
		AsyncLine alT = ag.getTopLine();
		AsyncLine alB = ag.getBottomLine();
		for (int i = 0; i < vZones.size(); i++) {
			Zone z = zone(vZones.elementAt(i));
			double y = z.getYCor();
			double h = getZoneSpan(z);
			// A grid belongs to each zone it overlaps: it must start above the zone's end and end
			// at or below the zone's start.
			if (ag.getMinY() < y + h && ag.getMaxY() >= y)
				ag.addZone(z.getID());
			// The top line uses a half-open range and the bottom line a closed one, so a bottom
			// line at the very end of the last zone still finds a zone. Where two zones share a
			// boundary, the later zone wins because the loop overwrites the earlier match; a line
			// at y 50 between zones [0, 50] and [50, 70] ends in the second with offset 0.
			if (alT.getY() >= y && alT.getY() < y + h) {
				alT.zone = z.getID();
				alT.yOffset = alT.getY() - y;
			}
			if (alB.getY() >= y && alB.getY() <= y + h) {
				alB.zone = z.getID();
				alB.yOffset = alB.getY() - y;
			}
		}
	}

	/**
	 * Drops the whole template.
	 */
	public void destroyObject()
	{
		// Each registered object is destroyed through the first matching kind, and then every
		// registry and the query-push state are cleared. Page settings, report properties and
		// parameter lists stay as they were.
		Enumeration e = Ids.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Fld) ((Fld) o).destroyObject();
			else if (o instanceof Section) ((Section) o).destroyObject();
			else if (o instanceof GroupHdrFtr) ((GroupHdrFtr) o).destroyObject();
			else if (o instanceof Zone) ((Zone) o).destroyObject();
		}
		Ids.clear();
		Groups.removeAllElements();
		ReportHdr = ReportFtr = PageHdr = PageFtr = null;
		pCFActions.clear();
		vAGrids.removeAllElements();
		vRuntimeAGrids.removeAllElements();
		vScripts.removeAllElements();
		htScripts.clear();
		htCtrlScripts.clear();
		htRTCFormulas.clear();
		htPushedQueries.clear();
		bQueriesPushed = false;
	}

	//--------------------------------------------------------------------------
	// walking the template

	/**
	 * Lists the ids of the template in print order: report header, page header, the sections
	 * (each with its group headers, details, nested sections and group footers), page footer and
	 * report footer. The controls of every zone follow the zone when IncFields is set.
	 */
	public Vector collapseTemplate( boolean IncRpHdr, boolean IncPgHdr, boolean IncSections, boolean IncGrpHdrs, boolean IncDetail, boolean IncFields, boolean IncGrpFtrs, boolean IncPgFtr, boolean IncRpFtr )
	{
		// The flags pick what goes in. reconstruct asks for zones only, createRuntimeParams for
		// controls only, and with IncFields each zone's control ids follow the zone id.
		Vector v = new Vector();
		collapseZone(ReportHdr, v, IncRpHdr, IncFields);
		collapseZone(PageHdr, v, IncPgHdr, IncFields);
		for (int i = 0; i < Groups.size(); i++)
			collapseGroup((Section) Groups.elementAt(i), v, IncSections, IncGrpHdrs, IncDetail, IncFields, IncGrpFtrs);
		collapseZone(PageFtr, v, IncPgFtr, IncFields);
		collapseZone(ReportFtr, v, IncRpFtr, IncFields);
		return v;
	}

	public void collapseGroup( Section s, Vector v, boolean IncSections, boolean IncGrpHdrs, boolean IncDetail, boolean IncFields, boolean IncGrpFtrs )
	{
		// Group headers come before the details and footers after. A nested section is expanded
		// where it stands in Details, so its whole contents fall between its neighbours.
		if (IncSections) v.addElement(s.getID());
		for (int i = 0; i < s.Hdrs.size(); i++)
			collapseZone((Zone) s.Hdrs.elementAt(i), v, IncGrpHdrs, IncFields);
		for (int i = 0; i < s.Details.size(); i++) {
			Object o = s.Details.elementAt(i);
			if (o instanceof Section)
				collapseGroup((Section) o, v, IncSections, IncGrpHdrs, IncDetail, IncFields, IncGrpFtrs);
			else
				collapseZone((Zone) o, v, IncDetail, IncFields);
		}
		for (int i = 0; i < s.Ftrs.size(); i++)
			collapseZone((Zone) s.Ftrs.elementAt(i), v, IncGrpFtrs, IncFields);
	}

	private void collapseZone( Zone z, Vector v, boolean bZone, boolean bFields )
	{
		// An absent zone adds nothing. With bZone false the controls are still listed, which is
		// how getFieldsInZone lists only the controls.
		if (z == null) return;
		if (bZone) v.addElement(z.getID());
		if (bFields) {
			Vector f = z.getFields();
			for (int i = 0; i < f.size(); i++) v.addElement(((Fld) f.elementAt(i)).getID());
		}
	}

	public Vector getFieldsInZone( Object zoneId )
	{
		Zone z = zone(zoneId);
		if (z == null) return null;
		Vector v = new Vector();
		collapseZone(z, v, false, true);
		return v;
	}

	public Vector getSectionContents( Object sectionId )
	{
		Section s = sectionOrThrow(sectionId);
		Vector v = new Vector();
		// Only Details are listed, which are the detail zones and nested sections; group headers
		// and footers are left out.
		for (int i = 0; i < s.Details.size(); i++) {
			Object o = s.Details.elementAt(i);
			v.addElement(o instanceof Section ? ((Section) o).getID() : ((Zone) o).getID());
		}
		return v;
	}

	public Object getDetailZone( Object sectionId )
	{
		Zone z = sectionOrThrow(sectionId).getDetailZone();
		if (z == null)
			throw new RuntimeException(RM.getString(R_engine.EX_MSG_DTL_ZN_DOES_NOT_EXIST));
		return z.getID();
	}

	/**
	 * The parent of a control is its zone, of a zone its section, of a section the section it is
	 * nested in.
	 */
	public Object getParent( Object id )
	{
		Object o = getObjectForId(id);
		if (o instanceof Fld) return ((Fld) o).getParent();
		if (o instanceof Zone) return ((Zone) o).getParent();
		if (o instanceof Section) return ((Section) o).getParent();
		return null;
	}

	public String getParentSection( Object sectionId )
	{
		return sectionOrThrow(sectionId).getParent();
	}

	/**
	 * The section a control takes its data from: the one it is bound to, else the one of its zone.
	 */
	public String getSectionId( Object id )
	{
		Object o = getObjectForId(id);
		// A control bound to a section reports that section; otherwise it reports its zone's
		// section, which is null for controls in report or page zones.
		if (o instanceof Fld) {
			Fld f = (Fld) o;
			if (f.getSectionId() != null) return f.getSectionId();
			Zone z = zone(f.getParent());
			return z == null ? null : z.getParent();
		}
		if (o instanceof Zone) return ((Zone) o).getParent();
		if (o instanceof Section) return ((Section) o).getID();
		return null;
	}

	/**
	 * Depth a section or group adds to the table of contents: a group its level, a nested section
	 * one more than the groups of its parent.
	 */
	public int getLevel( Object id )
	{
		Object o = getObjectForId(id);
		// A group header's level is its index plus one. Footers are stored innermost first, so for
		// three footers the one at index 0 gives 3 - 1 - 0 + 1 = 3, the innermost level.
		if (o instanceof GroupHdrFtr) {
			GroupHdrFtr g = (GroupHdrFtr) o;
			Section s = section(g.getParent());
			if (s == null) return 0;
			int i = s.Hdrs.indexOf(g);
			if (i == -1) i = s.Ftrs.size() - 1 - s.Ftrs.indexOf(g);
			return i + 1;
		}
		if (o instanceof Section) {
			Section p = section(((Section) o).getParent());
			// A section nested in a parent with two group headers gives 3; an outer section gives
			// 0.
			return p == null ? 0 : p.Hdrs.size() + 1;
		}
		return 0;
	}

	public boolean isControl( Object id ) { return fld(id) != null; }
	public boolean isZone( Object id ) { return zone(id) != null; }
	public boolean isSection( Object id ) { return section(id) != null; }
	public boolean isCrosstab( Object id ) { return getObjectForId(id) instanceof CrossTab; }

	public boolean isDetailZone( Object id )
	{
		Zone z = zone(id);
		// Group zones never count, and a plain zone counts only when it is the very detail zone of
		// its section.
		if (z == null || z instanceof GroupHdrFtr) return false;
		Section s = section(z.getParent());
		return s != null && s.getDetailZone() == z;
	}

	public boolean isGroupHeader( Object id )
	{
		Object o = getObjectForId(id);
		return o instanceof GroupHdrFtr && ((GroupHdrFtr) o).getType() == GroupHdrFtr.HDR;
	}

	public boolean isGroupFooter( Object id )
	{
		Object o = getObjectForId(id);
		return o instanceof GroupHdrFtr && ((GroupHdrFtr) o).getType() == GroupHdrFtr.FTR;
	}

	public boolean isReportHeader( Object id ) { return id != null && getObjectForId(id) == ReportHdr; }
	public boolean isReportFooter( Object id ) { return id != null && getObjectForId(id) == ReportFtr; }
	public boolean isPageHeader( Object id ) { return id != null && getObjectForId(id) == PageHdr; }
	public boolean isPageFooter( Object id ) { return id != null && getObjectForId(id) == PageFtr; }

	private boolean isType( Object id, int type )
	{
		Fld f = fld(id);
		return f != null && f.getType() == type;
	}

	public boolean isLabel( Object id ) { return isType(id, Fld.LABEL); }
	public boolean isField( Object id ) { return isType(id, Fld.FIELD); }
	public boolean isFormula( Object id ) { return isType(id, Fld.FORMULA); }
	public boolean isLine( Object id ) { return isType(id, Fld.LINE); }
	public boolean isImageUrl( Object id ) { return isType(id, Fld.IMAGEURL); }
	public boolean isFormattedText( Object id ) { return isType(id, Fld.FORMATTED_TEXT); }
	public boolean isPageCount( Object id ) { return isType(id, Fld.PAGE_COUNT); }
	public boolean isHyperLink( Object id ) { return isType(id, Fld.HYPERLINK); }
	public boolean isRecordCount( Object id ) { return isType(id, Fld.RECORD_COUNT); }
	public boolean isRuntimeParameterWithLink( Object id ) { return isType(id, Fld.RUNTIME_PARAMETER_FIELD_WITH_LINK); }

	public boolean isRuntimeParameterField( Object id )
	{
		return isType(id, Fld.RUNTIME_PARAMETER_FIELD) || isType(id, Fld.RUNTIME_PARAMETER_FIELD_WITH_LINK);
	}

	public boolean isChart( Object id )
	{
		Fld f = fld(id);
		return f != null && f.getChartInfo() != null;
	}

	public boolean isSOControl( Object id )
	{
		Fld f = fld(id);
		if (f == null)
			throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_NOT_FIELD_SO_CHECK), new Object[] {id}));
		return f.isStoredProc();
	}

	public String getControlTypeString( Object id )
	{
		Fld f = fld(id);
		if (f == null) return null;
		switch (f.getType()) {
			case Fld.LABEL: return RM.getString(R_engine.RES_LABEL);
			case Fld.FORMULA: return f.isStoredProc() ? RM.getString(R_engine.RES_STOREDPROC) : RM.getString(R_engine.RES_FORMULA);
			case Fld.FIELD: return RM.getString(R_engine.RES_FIELD);
			case Fld.LINE: return RM.getString(R_engine.RES_LINE);
			case Fld.IMAGEURL: return RM.getString(R_engine.RES_IMAGEURL);
			case Fld.FORMATTED_TEXT: return RM.getString(R_engine.RES_FORMATTED_TEXT);
			case Fld.PAGE_COUNT: return RM.getString(R_engine.RES_PAGE_COUNT);
			case Fld.RUNTIME_PARAMETER_FIELD: return RM.getString(R_engine.RES_RUNTIME_PARAMETER_FIELD);
			case Fld.RUNTIME_PARAMETER_FIELD_WITH_LINK: return RM.getString(R_engine.RES_RUNTIME_PARAMETER_FIELD_WITH_LINK);
			case Fld.HYPERLINK: return RM.getString(R_engine.RES_HYPERLINK);
			case Fld.RECORD_COUNT: return RM.getString(R_engine.RES_RECORD_COUNT);
		}
		return null;
	}

	public boolean areBothControlsInSameZone( String id1, String id2 )
	{
		Fld f1 = fld(id1), f2 = fld(id2);
		// Both ids must name controls, and their zone ids must be equal and not null.
		return f1 != null && f2 != null && f1.getParent() != null && f1.getParent().equals(f2.getParent());
	}

	/** Whether one of the two is a control in the zone that the other is. */
	public boolean isControlInZone( String id1, String id2 )
	{
		Fld f1 = fld(id1), f2 = fld(id2);
		// For example F1 in zone Z1: ("F1", "Z1") and ("Z1", "F1") are both true, while two
		// controls are always false.
		return (f1 != null && zone(id2) != null && id2.equals(f1.getParent()))
			|| (f2 != null && zone(id1) != null && id1.equals(f2.getParent()));
	}

	//--------------------------------------------------------------------------
	// sections

	public void setFilterExpr( Object id, String s ) { sectionOrThrow(id).setFilterExpr(s); }
	public String getFilterExpr( Object id ) { return sectionOrThrow(id).getFilterExpr(); }
	public void setSortOrder( Object id, String s ) { sectionOrThrow(id).setSortOrder(s); }
	public String getSortOrder( Object id ) { return sectionOrThrow(id).getSortOrder(); }
	public void setDistinct( Object id, boolean b ) { sectionOrThrow(id).setDistinct(b); }
	public boolean getDistinct( Object id ) { return sectionOrThrow(id).getDistinct(); }
	public void setReaders( Object id, String s ) { sectionOrThrow(id).setReaders(s); }
	public String getReaders( Object id ) { return sectionOrThrow(id).getReaders(); }
	public void setColumnar( Object id, boolean b ) { sectionOrThrow(id).setColumnar(b); }
	public boolean getColumnar( Object id ) { return sectionOrThrow(id).getColumnar(); }
	public void setColumnSpacing( Object id, double d ) { sectionOrThrow(id).setColumnSpacing(d); }
	public double getColumnSpacing( Object id ) { return sectionOrThrow(id).getColumnSpacing(); }
	public void setMaxX( Object id, double d ) { sectionOrThrow(id).setMaxX(d); }
	public void setResultsetRange( Object id, int start_range, int end_range ) { sectionOrThrow(id).setResultsetRange(start_range, end_range); }
	public int getStartRange( Object id ) { return sectionOrThrow(id).getStartRange(); }
	public int getEndRange( Object id ) { return sectionOrThrow(id).getEndRange(); }
	public void setPrintSectionIfResultsetEmpty( Object id, boolean b ) { sectionOrThrow(id).setPrintSectionIfResultsetEmpty(b); }
	public boolean getPrintSectionIfResultsetEmpty( Object id ) { return sectionOrThrow(id).getPrintSectionIfResultsetEmpty(); }
	public void setEmptyResultsetMessage( Object id, String s ) { sectionOrThrow(id).setEmptyResultsetMessage(s); }
	public String getEmptyResultsetMessage( Object id ) { return sectionOrThrow(id).getEmptyResultsetMessage(); }

	public String getTOCTitle( Object id )
	{
		Section s = section(id);
		return s == null ? null : s.getTOCTitle();
	}

	public void setPredefinedQuery( Object id, String query )
	{
		Section s = section(id);
		if (s == null)
			throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_CANNOT_SET_QUERY), new Object[] {id}));
		s.setSectionQuery(query);
	}

	public String getPredefinedQuery( Object id ) { return sectionOrThrow(id).getSectionQuery(); }
	public boolean hasPredefinedQuery( Object id ) { return sectionOrThrow(id).hasPredefinedQuery(); }

	// stored object sections

	public void setSOName( Object id, String soName )
	{
		Section s = sectionOrThrow(id);
		s.setSOProperties(soName, s.getSOParamInfo(), s.getSOColInfo());
	}

	public void addSOSectionProperties( Object id, String sParamName, Properties p ) { sectionOrThrow(id).addSOProperties(sParamName, p); }
	public void addSOSectionRSCols( Object id, String sColName, Properties p ) { sectionOrThrow(id).addSOColProperties(sColName, p); }
	public boolean isSOSection( Object id ) { return sectionOrThrow(id).isSOSection(); }
	public String getSectionSOName( Object id ) { return sectionOrThrow(id).getSOName(); }
	public Hashtable getSectionSOParams( Object id ) { return sectionOrThrow(id).getSOParamInfo(); }
	public Hashtable getSectionSOColInfo( Object id ) { return sectionOrThrow(id).getSOColInfo(); }

	/**
	 * Only the save flag is stored; the other argument is ignored here.
	 */
	public void setSOTemplateProperties( boolean bSaveSORSCols, boolean bRefreshSO )
	{
		this.bSaveSORSCols = bSaveSORSCols;
	}

	public boolean getSaveSORSCols()
	{
		return bSaveSORSCols;
	}

	/** Drops the stored objects cached by the data source, so they are selected anew. */
	public void clearSOCache()
	{
		IStoredObjects iso = getStoredObjects();
		if (iso != null) iso.clearSOCache();
	}

	/** Drops one stored object from the cache of the data source. */
	public void updateSOCache( String soId )
	{
		IStoredObjects iso = getStoredObjects();
		if (iso != null) iso.updateSOCache(soId);
	}

	private IStoredObjects getStoredObjects()
	{
		IDataSource ids = erw.getDataSource();
		// Stored objects come only from a data source that offers metadata and reports stored
		// object support.
		if (ids == null || !(ids instanceof IMetaData) || !ids.isStoredObjectSupported()) return null;
		try {
			// as ACJEngine does: only a connected JDBC source that supports them has stored objects
			if (ids instanceof JDBCHandler && !(ids.isConnected() && ((JDBCHandler) ids).supportsStoredObjects())) return null;
			return ((IMetaData) ids).getStoredObjects();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public void addStoredFuncParameters( String[] sa )
	{
		if (sa == null) return;
		for (int i = 0; i < sa.length; i++)
			if (sa[i] != null && !vSFParams.contains(sa[i])) vSFParams.addElement(sa[i]);
	}

	public Vector getAllStoredFuncParameters()
	{
		return vSFParams;
	}

	// groups

	private GroupHdrFtr getGroupHeader( Object sectionId, int level )
	{
		// Levels start at 1, so level 1 is Hdrs[0]; a level outside the range throws from
		// elementAt.
		return (GroupHdrFtr) sectionOrThrow(sectionId).Hdrs.elementAt(level - 1);
	}

	public int getNumberOfNestedGroupings( Object sectionId )
	{
		return sectionOrThrow(sectionId).Hdrs.size();
	}

	/** Ids of the group header and footer at the level (1 is the outermost). */
	public Vector getGroupHdrFtr( Object sectionId, int level )
	{
		Section s = sectionOrThrow(sectionId);
		Vector v = new Vector(2);
		v.addElement(((Zone) s.Hdrs.elementAt(level - 1)).getID());
		// Footers are stored innermost first, so with three groups level 1 takes Ftrs[2] and level
		// 3 takes Ftrs[0].
		v.addElement(((Zone) s.Ftrs.elementAt(s.Ftrs.size() - level)).getID());
		return v;
	}

	/** { header id, footer id } per group, outermost first. */
	public Object[][] getGroups( Object sectionId )
	{
		int n = getNumberOfNestedGroupings(sectionId);
		Object[][] retval = new Object[n][];
		for (int i = 0; i < n; i++) {
			Vector v = getGroupHdrFtr(sectionId, i + 1);
			retval[i] = new Object[] {v.elementAt(0), v.elementAt(1)};
		}
		return retval;
	}

	public boolean isGroupedOnFormula( Object sectionId, int level )
	{
		return getGroupHeader(sectionId, level).Formula != null;
	}

	/** The column a group breaks on, or its formula. */
	public String getGroupingCriteria( Object sectionId, int level )
	{
		GroupHdrFtr g = getGroupHeader(sectionId, level);
		// The formula text is returned when the group has one; otherwise the break column is
		// returned.
		if (g.Formula != null) return g.Formula.GetFormula();
		return g.AssocColName;
	}

	/** The value the group header prints for. */
	public Object getAsocciatedColValue( Object id )
	{
		Object o = getObjectForId(id);
		if (!(o instanceof GroupHdrFtr))
			throw new RuntimeException(RM.getString(R_engine.EX_MSG_FAIL_TO_RETRIEVE_GRP_VAL));
		return ((GroupHdrFtr) o).ValueOfAssocCol;
	}

	// cross tabs

	public CrossTab getCrossTabReaderWriter( Object id )
	{
		Object o = getObjectForId(id);
		if (!(o instanceof CrossTab))
			throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_CROSSTAB_SECTION_NOT_FOUND), new Object[] {id}));
		return (CrossTab) o;
	}

	public int getXTabRowCount( Object id )
	{
		return getCrossTabReaderWriter(id).getMatrix().length;
	}

	public int getXTabColumnCount( Object id )
	{
		Object[][] m = getCrossTabReaderWriter(id).getMatrix();
		// An empty matrix gives 0 columns instead of reading the first row.
		return m.length == 0 ? 0 : m[0].length;
	}

	public boolean getRepeatInnermostRow( Object id ) { return getCrossTabReaderWriter(id).getRepeatInnermostRow(); }
	public boolean getRepeatInnermostColumn( Object id ) { return getCrossTabReaderWriter(id).getRepeatInnermostColumn(); }

	public void setXTabColumnStatus( Object id, int columnStatus )
	{
		Fld f = fld(id);
		if (f != null) f.setXTabColumnStatus(columnStatus);
	}

	/**
	 * What a section asks its data source for: SELECT (its columns), FROM (their tables and the
	 * tables its filter and sort order name), FILTER, SORTORDER, DISTINCT, and the formulas reading
	 * its columns (FORMULAS) with those columns (TABLEREFSTOCACHE).
	 */
	public Hashtable getQueryContents( Object sectionId )
	{
		Section s = sectionOrThrow(sectionId);
		String sid = s.getID();
		Vector vSelect = new Vector();
		Vector vFrom = new Vector();
		Vector vFormulas = new Vector();
		Vector vTableRefs = new Vector();

		Enumeration e = Ids.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (!(o instanceof Fld)) continue;
			Fld f = (Fld) o;
			// Only controls whose own section id names this section count, ignoring case; a
			// control with no section id is passed over here even when its zone belongs to the
			// section. Ids is a Hashtable, so the order of SELECT follows its enumeration, not the
			// template.
			if (!sid.equalsIgnoreCase(f.getSectionId())) continue;
			if (f.getType() == Fld.FIELD)
				addColumn(vSelect, f.getColumnName());
			else if (f.getType() == Fld.FORMATTED_TEXT && f.NewVal != null) {
				// A formatted text control whose rich text fails to parse is printed and skipped,
				// so one bad control does not stop the query from being built.
				try {
					Vector v = RichText.getFieldReferences(RichText.parseString(f.NewVal.toString()));
					for (int i = 0; i < v.size(); i++)
						addColumn(vSelect, ((AttrInfo) v.elementAt(i)).getActualText());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		// The break columns of the groups are selected too; a formula group's null column is
		// ignored by addColumn.
		for (int i = 0; i < s.Hdrs.size(); i++)
			addColumn(vSelect, ((GroupHdrFtr) s.Hdrs.elementAt(i)).AssocColName);

		Vector vF = erw.getEvaluater().getFormulae();
		for (int i = 0; vF != null && i < vF.size(); i++) {
			Fld f = fld(vF.elementAt(i));
			if (f == null) continue;
			Vector vTags = f.getIDsContainedInFormula();
			for (int j = 0; j < vTags.size(); j++) {
				String sTag = (String) vTags.elementAt(j);
				int k = sTag.indexOf(RM.getString(R_engine.RES_COLON));
				// A tag counts only when it has a non-empty prefix before the colon resource that
				// equals this section's id. The column after it is selected, kept for caching, and
				// the formula id is recorded once.
				if (k <= 0 || !sid.equalsIgnoreCase(sTag.substring(0, k))) continue;
				String sRef = sTag.substring(k + 1);
				addColumn(vSelect, sRef);
				if (!vTableRefs.contains(sRef)) vTableRefs.addElement(sRef);
				if (!vFormulas.contains(f.getID())) vFormulas.addElement(f.getID());
			}
		}

		// Each table named by a selected TABLE.COLUMN joins FROM, followed by the tables named in
		// the filter and the sort order.
		for (int i = 0; i < vSelect.size(); i++)
			addTable(vFrom, (String) vSelect.elementAt(i));
		String sFilter = s.getFilterExpr();
		String sSort = s.getSortOrder();
		addTables(vFrom, sFilter);
		addTables(vFrom, sSort);

		Hashtable ht = new Hashtable();
		ht.put("SELECT", vSelect);
		ht.put("FROM", vFrom);
		// Filter and sort order are included only when they hold more than blanks, while DISTINCT
		// is always present.
		if (sFilter != null && sFilter.trim().length() > 0) ht.put(RM.getString(R_engine.RES_FILTER), sFilter);
		if (sSort != null && sSort.trim().length() > 0) ht.put(RM.getString(R_engine.RES_SORTORDER), sSort);
		ht.put("DISTINCT", new Boolean(s.getDistinct()));
		ht.put(RM.getString(R_engine.RES_FORMULAS), vFormulas);
		ht.put(RM.getString(R_engine.RES_TBLREFS2CACHE), vTableRefs);
		return ht;
	}

	private static void addColumn( Vector v, String s )
	{
		if (s == null) return;
		// Names are trimmed and uppercased, so " orders.id " becomes "ORDERS.ID". Null, blank and
		// repeated names are dropped.
		s = s.trim().toUpperCase();
		if (s.length() > 0 && !v.contains(s)) v.addElement(s);
	}

	private static void addTable( Vector v, String sColumn )
	{
		// The table is everything before the last dot: "ORDERS.ID" gives "ORDERS" and
		// "DB.ORDERS.ID" gives "DB.ORDERS". A name with no dot, or one starting with a dot, adds
		// nothing.
		int i = sColumn.lastIndexOf('.');
		if (i <= 0) return;
		String sTable = sColumn.substring(0, i).trim();
		if (!v.contains(sTable)) v.addElement(sTable);
	}

	// tables of the TABLE.COLUMN names in a filter or sort order, quoted text left out
	private static void addTables( Vector v, String s )
	{
		if (s == null) return;
		StringBuffer sb = new StringBuffer();
		boolean bQuote = false;
		// The loop runs one step past the end with a space, so the last token is flushed too. A
		// quote toggles quoting and clears the buffer, and inside quotes every character flushes
		// an empty buffer, so quoted text never forms a token. For example ORDERS.TOTAL > 5 AND
		// NAME = 'A.B' adds only ORDERS.
		for (int i = 0; i <= s.length(); i++) {
			char c = i < s.length() ? s.charAt(i) : ' ';
			if (c == '\'') {
				bQuote = !bQuote;
				sb.setLength(0);
			} else if (!bQuote && (Character.isJavaIdentifierPart(c) || c == '.' || c == '`')) {
				sb.append(c);
			} else {
				String sToken = sb.toString().toUpperCase();
				sb.setLength(0);
				// A token must contain a dot past its first character and begin like a Java
				// identifier, which keeps numbers such as 5.5 out.
				if (sToken.indexOf('.') > 0 && Character.isJavaIdentifierStart(sToken.charAt(0)))
					addTable(v, sToken);
			}
		}
	}

	//--------------------------------------------------------------------------
	// zones

	public void setZoneHeight( Object id, double h ) { zone(id).setZoneHeight(h); }
	/**
	 * The Converted setters turn inches into points and then call the plain setters.
	 */
	public void setConvertedZoneHeight( Object id, double h ) { setZoneHeight(id, Globals.inchesToPoints(h)); }
	/**
	 * The hidden height is written straight into the zone; -1 in that field reads as no hidden
	 * height.
	 */
	public void setZoneHiddenHeight( Object id, double h ) { zone(id).zHiddenHeight = h; }
	public void setConvertedZoneHiddenHeight( Object id, double h ) { setZoneHiddenHeight(id, Globals.inchesToPoints(h)); }

	/** Height of the zone; bActual gives the template height even while it is hidden or resized. */
	public double getZoneHeight( Object id, boolean bActual )
	{
		Zone z = zone(id);
		if (z == null) return 0;
		return bActual ? z.getActualZoneHeight() : z.getZoneHeight();
	}

	public double getZoneHiddenHeight( Object id )
	{
		Zone z = zone(id);
		if (z == null) return 0;
		// With no hidden height set (-1), the full template height is reported. An unknown id
		// gives 0.
		return z.zHiddenHeight == -1 ? z.getActualZoneHeight() : z.zHiddenHeight;
	}

	public void setYCordinate( Object id, double y ) { zone(id).setYCor(y); }
	public void setMultiFillColors( Object id, LinkList ll ) { zone(id).setMultiFillColors(ll); }

	public LinkList getMultiFillColors( Object id )
	{
		Zone z = zone(id);
		return z == null ? null : z.getMultiFillColors();
	}

	public void setPrintOnEveryPage( Object id, boolean b ) { zone(id).setPrintOnEveryPage(b); }
	public boolean getPrintOnEveryPage( Object id ) { return zone(id).getPrintOnEveryPage(); }
	public void setReprintForNestedSections( Object id, boolean b ) { zone(id).setReprintForNestedSections(b); }
	public boolean getReprintForNestedSections( Object id ) { return zone(id).getReprintForNestedSections(); }
	/**
	 * The SkipPage names map onto the zone's force-new-page flags, after and before printing.
	 */
	public void setSkipPageAfterPrint( Object id, boolean b ) { zone(id).setForceNewPageAfterPrinting(b); }
	public boolean getSkipPageAfterPrint( Object id ) { return zone(id).getForceNewPageAfterPrinting(); }
	public void setSkipPageBeforePrint( Object id, boolean b ) { zone(id).setForceNewPageBeforePrinting(b); }
	public boolean getSkipPageBeforePrint( Object id ) { return zone(id).getForceNewPageBeforePrinting(); }

	//--------------------------------------------------------------------------
	// properties of controls and zones

	public void setVisible( Object id, boolean b )
	{
		Object o = getObjectForId(id);
		// Only controls and zones take the flag; section and unknown ids are ignored.
		if (o instanceof Fld) ((Fld) o).setVisible(b);
		else if (o instanceof Zone) ((Zone) o).Visible = b;
	}

	public boolean isVisible( Object id )
	{
		Object o = getObjectForId(id);
		if (o instanceof Fld) return ((Fld) o).isVisible();
		if (o instanceof Zone) return ((Zone) o).Visible;
		// Sections always count as visible, and unknown ids count as not visible.
		return o instanceof Section;
	}

	public void setBounds( Object id, Bounds b ) { fld(id).setBounds(b); }
	public void setConvertedBounds( Object id, Bounds b ) { setBounds(id, Globals.inchesToPoints(b)); }

	public Bounds getBounds( Object id )
	{
		Fld f = fld(id);
		return f == null ? null : f.getBounds();
	}

	public Bounds getConvertedBounds( Object id )
	{
		Bounds b = getBounds(id);
		return b == null ? null : Globals.pointsToInches(b);
	}

	public void setFillColor( Object id, Color c )
	{
		Object o = getObjectForId(id);
		if (o instanceof Fld) ((Fld) o).setFillColor(c);
		else if (o instanceof Zone) ((Zone) o).setFillColor(c);
	}

	public Color getFillColor( Object id )
	{
		Object o = getObjectForId(id);
		if (o instanceof Fld) return ((Fld) o).getFillColor();
		if (o instanceof Zone) return ((Zone) o).getFillColor();
		return null;
	}

	/** A null id sets the border of the page. */
	public void setBorderColor( Object id, Color c )
	{
		// A null id means the page itself, so the page border is kept in this class instead of on
		// an object.
		if (id == null) {
			PageBorderColor = c;
			return;
		}
		Object o = getObjectForId(id);
		if (o instanceof Fld) ((Fld) o).setBorderColor(c);
		else if (o instanceof Zone) ((Zone) o).setBorderColor(c);
	}

	public Color getBorderColor( Object id )
	{
		if (id == null) return PageBorderColor;
		Object o = getObjectForId(id);
		if (o instanceof Fld) return ((Fld) o).getBorderColor();
		if (o instanceof Zone) return ((Zone) o).getBorderColor();
		return null;
	}

	public void setBorderStyle( Object id, int style )
	{
		if (id == null) {
			PageBorderStyle = style;
			return;
		}
		Object o = getObjectForId(id);
		if (o instanceof Fld) ((Fld) o).setBorderStyle(style);
		else if (o instanceof Zone) ((Zone) o).setBorderStyle(style);
	}

	public int getBorderStyle( Object id )
	{
		if (id == null) return PageBorderStyle;
		Object o = getObjectForId(id);
		if (o instanceof Fld) return ((Fld) o).getBorderStyle();
		if (o instanceof Zone) return ((Zone) o).getBorderStyle();
		// An unknown id, or one naming a section, gives style 0.
		return 0;
	}

	public void setDynamicField( Object id, boolean b )
	{
		Object o = getObjectForId(id);
		if (o instanceof Fld) ((Fld) o).setDynamic(b);
		else if (o instanceof Zone) ((Zone) o).setDynamic(b);
	}

	public boolean isDynamic( Object id )
	{
		Object o = getObjectForId(id);
		if (o instanceof Fld) return ((Fld) o).isDynamic();
		if (o instanceof Zone) return ((Zone) o).isDynamic();
		return false;
	}

	public void setFontColor( Object id, Color c ) { fld(id).setFontColor(c); }

	public Color getFontColor( Object id )
	{
		Fld f = fld(id);
		return f == null ? null : f.getFontColor();
	}

	public void setFont( Object id, String name, int style, int size ) { fld(id).setFont(name, style, size); }

	public FontExt getFont( Object id )
	{
		Fld f = fld(id);
		return f == null ? null : f.getFont();
	}

	public void setFormat( Object id, String format ) { fld(id).setFormat(format); }

	public String getFormat( Object id )
	{
		Fld f = fld(id);
		return f == null ? null : f.getFormat();
	}

	public void setAlignment( Object id, int a ) { fld(id).setAlignment(a); }

	public int getAlignment( Object id )
	{
		Fld f = fld(id);
		return f == null ? 0 : f.getAlignment();
	}

	public void setUnderline( Object id, int u ) { fld(id).SetUnderline(u); }

	public int getUnderline( Object id )
	{
		Fld f = fld(id);
		// Without a control, the getters fall back to a neutral value: no underline here, L_NONE
		// for line style, 0 for alignment.
		return f == null ? ACJConstants.U_NONE : f.getUnderline();
	}

	public void setStrikeout( Object id, boolean b ) { fld(id).setStrikeout(b); }

	public boolean getStrikeout( Object id )
	{
		Fld f = fld(id);
		return f != null && f.getStrikeout();
	}

	public void setWrap( Object id, boolean b ) { fld(id).setWordWrap(b); }

	public boolean getWordWrap( Object id )
	{
		Fld f = fld(id);
		return f != null && f.getWordWrap();
	}

	public void setLocaleAsString( Object id, String s ) { fld(id).setLocaleAsString(s); }

	public String getLocaleAsString( Object id )
	{
		Fld f = fld(id);
		return f == null ? null : f.getLocaleAsString();
	}

	public void setSuppressIfDuplicate( Object id, boolean b ) { fld(id).setSuppressIfDuplicate(b); }

	public boolean getSuppressIfDuplicate( Object id )
	{
		Fld f = fld(id);
		return f != null && f.getSuppressIfDuplicate();
	}

	/** Whether the control is left out when the report goes to a printer. */
	public void setPrintMode( Object id, boolean bSuppressed )
	{
		// true switches the control's printing off and false switches it back on.
		if (bSuppressed) fld(id).setPrintingOff();
		else fld(id).setPrintingOn();
	}

	public boolean isSuppressedWhilePrinting( Object id )
	{
		Fld f = fld(id);
		return f != null && f.isSuppressedWhilePrinting();
	}

	public void setLineStyle( Object id, int style ) { fld(id).setLineStyle(style); }

	public int getLineStyle( Object id )
	{
		Fld f = fld(id);
		return f == null ? ACJConstants.L_NONE : f.getLineStyle();
	}

	public Vector getScripts( Object id )
	{
		Object o = getObjectForId(id);
		if (o instanceof Fld) return ((Fld) o).getScripts();
		if (o instanceof Zone) return ((Zone) o).getScripts();
		return null;
	}

	//--------------------------------------------------------------------------
	// kinds of controls

	public void setLabel( Object id, String s ) { fld(id).setLabel(s); }

	public String getLabel( Object id )
	{
		// Only label controls return their text; every other kind gives null.
		if (!isLabel(id)) return null;
		return fld(id).getLabel();
	}

	public void setField( Object id, Object sectionId, String sColumn ) { fld(id).setField(sectionId, sColumn); }

	public String getColumnName( Object id )
	{
		Fld f = fld(id);
		return f == null ? null : f.getColumnName();
	}

	/** Makes the control a formula, reset after the zone resetZoneId prints (if given). */
	public void setFormula( Object id, String formula, Object resetZoneId )
	{
		Fld f = fld(id);
		// The expression is built with the control's current section as its default, so the
		// control should already be bound or placed in a zone before its formula is set.
		f.setFormula(getExpression(f, formula));
		addFormula(f, resetZoneId);
	}

	public void setRecordCount( Object id, String formula, Object resetZoneId )
	{
		Fld f = fld(id);
		f.setRecordCountAsFormula(getExpression(f, formula));
		addFormula(f, resetZoneId);
	}

	public void setStoredProc( Object id, String formula, Object resetZoneId )
	{
		// The formula is set first and the stored procedure flag afterwards, on the same control.
		setFormula(id, formula, resetZoneId);
		fld(id).setStoredProc(true);
	}

	private IExpression getExpression( Fld f, String formula )
	{
		// Section-less references in the formula resolve against the section that getSectionId
		// gives for the control at this moment.
		IExpression ie = erw.getEvaluater().getExpression(formula);
		ie.setDefaultSection(this, getSectionId(f.getID()));
		return ie;
	}

	private void addFormula( Fld f, Object resetZoneId )
	{
		f.erw = erw;
		// The reset zone id is kept as a string, or as null when there is none. The control is
		// removed from the evaluator's formula list before it is added again.
		f.resetAfterPrinting(resetZoneId == null ? null : resetZoneId.toString());
		erw.getEvaluater().removeFormulaObject(f);
		erw.getEvaluater().addFormulaObject(f);
	}

	/** The formula of a formula, record count or stored procedure control. */
	public String getExpression( Object id )
	{
		Fld f = fld(id);
		if (f == null) return null;
		// A parsed expression is preferred and collapsed back to text; otherwise the formula text
		// stored on the control is returned.
		if (f.Expression != null) return f.Expression.collapse();
		return f.getFormula();
	}

	/** The zone after whose printing the formula starts again. */
	public String getResetCriteria( Object id )
	{
		Fld f = fld(id);
		if (f == null || f.getFormulaResetID() == null) return null;
		return f.getFormulaResetID().toString();
	}

	public void resetFormulae( Object zoneId )
	{
		if (zoneId == null) return;
		Vector v = erw.getEvaluater().getFormulae();
		for (int i = 0; v != null && i < v.size(); i++) {
			Fld f = fld(v.elementAt(i));
			// Reset ids are compared as strings, so a formula starts again only when its reset
			// zone id equals this zone's id exactly.
			if (f != null && f.getFormulaResetID() != null && zoneId.toString().equals(f.getFormulaResetID().toString()))
				f.reset();
		}
	}

	/** A chart is a formula built from its ChartInfo, reset after the zone resetZoneId prints. */
	public void setChartInfo( Object id, ChartInfo ci, Object resetZoneId )
	{
		// The chart info is set before the formula built from it, so the control is a chart by the
		// time it is registered as a formula.
		fld(id).setChartInfo(ci);
		setFormula(id, ci.getFormula(), resetZoneId);
	}

	public ChartInfo getChartInfo( Object id )
	{
		Fld f = fld(id);
		return f == null ? null : f.getChartInfo();
	}

	public void setImageURL( Object id, String url ) { fld(id).setImageUrl(url); }

	public String getImageURL( Object id )
	{
		Fld f = fld(id);
		return f == null ? null : f.getImageUrl();
	}

	public void setPageCount( Object id )
	{
		// Only the control type changes; none of the control's other settings are touched.
		fld(id).FldType = Fld.PAGE_COUNT;
	}

	public void setHyperLink( Object id, HyperLink hlink )
	{
		Fld f = fld(id);
		f.FldType = Fld.HYPERLINK;
		// The link object is held as the control's value; getHyperLink returns it only while that
		// value is a HyperLink.
		f.NewVal = hlink;
	}

	public HyperLink getHyperLink( Object id )
	{
		Fld f = fld(id);
		return (f != null && f.NewVal instanceof HyperLink) ? (HyperLink) f.NewVal : null;
	}

	/** Rich text bound to a section; the vertical pad is kept as the underline of the control. */
	public void setFormattedText( Object id, Object sectionId, String text, int iVerticalPad )
	{
		Fld f = fld(id);
		f.FldType = Fld.FORMATTED_TEXT;
		// Null text is stored as an empty string. The section binding set here decides which query
		// getQueryContents adds the text's field references to.
		f.NewVal = text == null ? "" : text;
		f.setSectionId(sectionId);
		f.SetUnderline(iVerticalPad);
	}

	public String getFormattedText( Object id )
	{
		Fld f = fld(id);
		return (f == null || f.NewVal == null) ? null : f.NewVal.toString();
	}

	/**
	 * The field standing for a formula inside the rich text of control ctrlId, evaluated over the
	 * current values of what the formula refers to.
	 */
	public Fld getRTCFormulaExpression( String ctrlId, String formula ) throws StopPrinting
	{
		// The cache key joins the control id and formula with the pipe resource, so the same
		// formula in two controls gets two helpers.
		String sKey = ctrlId + RM.getString(R_engine.RES_PIPE) + formula;
		Fld f = (Fld) htRTCFormulas.get(sKey);
		if (f == null) {
			f = new Fld();
			// The helper is never put in Ids; it only shares the zone of the text control, and its
			// expression defaults to that control's section.
			f.setParent(getParent(ctrlId));
			f.setFormula(getExpression(fld(ctrlId), formula));
			htRTCFormulas.put(sKey, f);
		}
		// The engine is set again on each call, so a cached helper follows the engine now in use.
		f.erw = erw;
		Vector vTags = f.getIDsContainedInFormula();
		for (int i = 0; i < vTags.size(); i++) {
			String sTag = (String) vTags.elementAt(i);
			// A tag naming a control takes that control's current data. Otherwise the tag is split
			// at the colon resource into a section, whose dynamic table gives the value of the
			// column after it.
			Fld fRef = fld(sTag);
			if (fRef != null) {
				f.logValueInExpr(sTag, fRef.getData());
				continue;
			}
			int k = sTag.indexOf(RM.getString(R_engine.RES_COLON));
			ITable t = k <= 0 ? null : (ITable) erw.DynamicTables.get(sTag.substring(0, k));
			if (t != null) {
				try {
					f.logValueInExpr(sTag, t.getValue(sTag.substring(k + 1)));
				} catch (Exception ex) {
					// A failed table read stops printing and carries the cause with it.
					throw new StopPrinting(ex);
				}
			}
		}
		// The helper is evaluated on every call, so the returned field holds the result for the
		// values fed in just above.
		f.evaluate();
		return f;
	}

	public void setRuntimeParameterField( Object id, String value, String type ) { fld(id).setRuntimeParameterField(value, type); }

	public void setRuntimParamFldDesc( Object id, String value, String desc, String type ) { fld(id).setRuntimeParameterFldDesc(value, type, desc); }

	public void setruntimeParamdescription( Object id, String desc ) { fld(id).setRuntimParamDesc(desc); }

	public String getRuntimeParameterField( Object id )
	{
		Fld f = fld(id);
		return (f == null || f.NewVal == null) ? null : f.NewVal.toString();
	}

	public String getRuntimeParamDescr( Object id )
	{
		Fld f = fld(id);
		return f == null ? null : f.getRuntimParamDesc();
	}

	//--------------------------------------------------------------------------
	// names of the constants, as the template and the scripts write them

	public String getAlignmentString( int a )
	{
		StringBuffer sb = new StringBuffer();
		// The vertical name comes first, with bottom taking precedence over top and top over
		// vertical centre. The pipe resource follows only when a vertical name was written, and
		// the horizontal name is always written, left by default. For example TOP with RIGHT gives
		// the top name, the pipe and the right name.
		if ((a & ACJConstants.BOTTOM) != 0) sb.append(RM.getString(R_engine.RES_ALIGN_BOTTOM));
		else if ((a & ACJConstants.TOP) != 0) sb.append(RM.getString(R_engine.RES_ALIGN_TOP));
		else if ((a & ACJConstants.VERTICALCENTER) != 0) sb.append(RM.getString(R_engine.RES_ALIGN_VC));
		if (sb.length() > 0) sb.append(RM.getString(R_engine.RES_PIPE));
		if ((a & ACJConstants.RIGHT) != 0) sb.append(RM.getString(R_engine.RES_ALIGN_RIGHT));
		else if ((a & ACJConstants.HORIZONTALCENTER) != 0) sb.append(RM.getString(R_engine.RES_ALIGN_HC));
		else sb.append(RM.getString(R_engine.RES_ALIGN_LEFT));
		return sb.toString();
	}

	public String getBorderStyleString( int style )
	{
		// Border and line styles share one set of names.
		return getLineStyleString(style);
	}

	public String getLineStyleString( int style )
	{
		switch (style) {
			case ACJConstants.L_DOTTED: return RM.getString(R_engine.RES_LINE_DOTTED);
			case ACJConstants.L_DOUBLE: return RM.getString(R_engine.RES_LINE_DOUBLE);
			case ACJConstants.L_SINGLE: return RM.getString(R_engine.RES_LINE_SINGLE);
			case ACJConstants.L_SINGLETHICK: return RM.getString(R_engine.RES_LINE_SINGLE_THK);
			case ACJConstants.L_DASHED: return RM.getString(R_engine.RES_LINE_DASHED);
			case ACJConstants.L_DASHED2: return RM.getString(R_engine.RES_LINE_DASH_DASH);
			case ACJConstants.L_DOUBLE_DOTTED: return RM.getString(R_engine.RES_LINE_DOUBLE_DOTTED);
		}
		// Any style not listed, L_NONE included, gets the name for no line.
		return RM.getString(R_engine.RES_LINE_NONE);
	}

	public String getUnderlineString( int u )
	{
		switch (u) {
			case ACJConstants.U_SINGLE: return RM.getString(R_engine.RES_UNDERLINE_SINGLE);
			case ACJConstants.U_DOUBLE: return RM.getString(R_engine.RES_UNDERLINE_DOUBLE);
			case ACJConstants.U_SINGLE_ACCOUNTING: return RM.getString(R_engine.RES_UNDERLINE_SINGLE_ACCOUNTING);
			case ACJConstants.U_DOUBLE_ACCOUNTING: return RM.getString(R_engine.RES_UNDERLINE_DOUBLE_ACCOUNTING);
		}
		return RM.getString(R_engine.RES_UNDERLINE_NONE);
	}

	//--------------------------------------------------------------------------
	// page

	public void setPageWidth( double w ) { PageWidth = w; }
	public double getPageWidth() { return PageWidth; }
	public void setConvertedPageWidth( double w ) { PageWidth = Globals.inchesToPoints(w); }
	public double getConvertedPageWidth() { return Globals.pointsToInches(PageWidth); }
	public void setPageHeight( double h ) { PageHeight = h; }
	public double getPageHeight() { return PageHeight; }
	public void setConvertedPageHeight( double h ) { PageHeight = Globals.inchesToPoints(h); }
	public double getConvertedPageHeight() { return Globals.pointsToInches(PageHeight); }

	/** Margins: x left, y right, width top, height bottom. */
	public void setPageMargins( Bounds b ) { if (b != null) PageMargins = new Bounds(b); }
	public Bounds getPageMargins() { return PageMargins; }
	public void setConvertedPageMargins( Bounds b ) { if (b != null) PageMargins = Globals.inchesToPoints(b); }
	public Bounds getConvertedPageMargins() { return Globals.pointsToInches(PageMargins); }

	/** 1 portrait, 2 landscape. */
	public void setPageOrientation( int i ) { PageOrientation = i; }
	public int getPageOrientation() { return PageOrientation; }

	/** Width of the printable part of the page, in inches. */
	public double getTemplateWidth()
	{
		// Landscape swaps the page sides, so the printable width is the page height minus the left
		// and right margins, turned into inches.
		double w = PageOrientation == 1 ? PageWidth : PageHeight;
		return Globals.pointsToInches(w - PageMargins.x - PageMargins.y);
	}

	public void setBGImageStyle( String s ) { BGImageStyle = s; }
	public String getBGImageStyle() { return BGImageStyle; }
	public void setBGImageURL( String s ) { BGImageURL = s; }
	public String getBGImageURL() { return BGImageURL; }
	public void setBGImageLocation( Bounds b ) { if (b != null) BGImageLocation = new Bounds(b); }
	public Bounds getBGImageLocation() { return BGImageLocation; }
	public void setConvertedBGImageLocation( Bounds b ) { if (b != null) BGImageLocation = Globals.inchesToPoints(b); }

	public void setTemplateResolution( double d ) { TemplateResolution = d; }
	public double getTemplateResolution() { return TemplateResolution; }

	/** INCHES or CENTIMETERS. */
	public void setUnits( String s )
	{
		// Blank or null units are ignored; any other value is stored trimmed and uppercased.
		if (s != null && s.trim().length() > 0) sUnits = s.trim().toUpperCase();
	}

	public String getUnits() { return sUnits; }

	/** How many of the current units make an inch. */
	public double getUnitMultiplier()
	{
		// With centimetre units this gives INCHES_TO_CMS, and with any other units 1.0.
		return sUnits.equals(RM.getString(R_engine.SCALE_UNIT_CMS)) ? ACJConstants.INCHES_TO_CMS : 1.0;
	}

	/** How many points make one of the current units. */
	public double getPointRatioForCurrentUnit()
	{
		return sUnits.equals(RM.getString(R_engine.SCALE_UNIT_CMS)) ? ACJConstants.CMS_TO_POINTS : ACJConstants.INCHES_TO_POINTS;
	}

	public void setPageZonesOnFirst( boolean b ) { bPageZonesOnFirst = b; }
	public boolean getPageZonesOnFirst() { return bPageZonesOnFirst; }
	public void setPrintReportFooterOnNewPage( boolean b ) { bPrintReportFooterOnNewPage = b; }
	public boolean getPrintReportFooterOnNewPage() { return bPrintReportFooterOnNewPage; }

	public double getPageFooterHeight()
	{
		// With no page footer the height is 0; printObject passes this height to the fit test for
		// the report footer.
		return PageFtr == null ? 0 : PageFtr.getZoneHeight();
	}

	//--------------------------------------------------------------------------
	// report

	public void setTemplateName( String s ) { TemplateName = s; }
	public String getTemplateName() { return TemplateName; }
	public void setTemplateEncoding( int i ) { TemplateEncoding = i; }
	public int getTemplateEncoding() { return TemplateEncoding; }
	public void setReportTitle( String s ) { ReportTitle = s; }
	public String getReportTitle() { return ReportTitle; }
	public void setReportAuthor( String s ) { ReportAuthor = s; }
	public String getReportAuthor() { return ReportAuthor; }
	public void setReportComments( String s ) { ReportComments = s; }
	public String getReportComments() { return ReportComments; }
	public void setReportDate( String s ) { ReportDate = s; }
	public String getReportDate() { return ReportDate; }
	public void setReportLocale( Locale l ) { ReportLocale = l; }
	public Locale getReportLocale() { return ReportLocale; }
	public void setExportProperties( Properties p ) { ExportProperties = p; }
	public Properties getExportProperties() { return ExportProperties; }
	public boolean isFormReport() { return bFormReport; }

	/** The lines describing the data source embedded in the template. */
	public void embedDatasource( Vector v ) { vDSInfo = v; }
	public Vector getDSInfo() { return vDSInfo; }
	public boolean hasDatasource() { return vDSInfo != null && !vDSInfo.isEmpty(); }

	//--------------------------------------------------------------------------
	// grids

	public void addAsyncGrid( AsyncGrid ag )
	{
		// Null and repeated grids are ignored.
		if (ag != null && !vAGrids.contains(ag)) vAGrids.addElement(ag);
	}

	/** A grid drawn for a cross tab while it prints. */
	public void AddAsyncGrid( AsyncGrid ag )
	{
		addAsyncGrid(ag);
		// The grid is also recorded as a runtime grid, so clearAsyncGrids can take it out of
		// vAGrids again.
		vRuntimeAGrids.addElement(ag);
	}

	/** Drops the grids added by the cross tabs. */
	public void clearAsyncGrids()
	{
		// Only the runtime grids are removed from vAGrids, while the grids that belong to the
		// template stay.
		for (int i = 0; i < vRuntimeAGrids.size(); i++)
			vAGrids.removeElement(vRuntimeAGrids.elementAt(i));
		vRuntimeAGrids.removeAllElements();
	}

	public Vector getAsyncGrids()
	{
		return vAGrids;
	}

	//--------------------------------------------------------------------------
	// parameters

	public void setParmDescriptors( Vector v ) { vParms = (v == null) ? new Vector() : v; }
	public Vector getParmDescriptors() { return vParms; }
	public void setPromptParms( boolean b ) { bPromptParms = b; }
	public boolean getPromptParms() { return bPromptParms; }

	public boolean hasParameters()
	{
		// Runtime parameter fields count too, so a template with only such fields still has
		// parameters.
		return !vParms.isEmpty() || !vRuntimeParams.isEmpty();
	}

	/** The parameter with the macro, report parameters before runtime parameter fields. */
	public ParmInfo findParamInfo( String sMacro )
	{
		if (sMacro == null) return null;
		for (int i = 0; i < vParms.size(); i++) {
			ParmInfo pi = (ParmInfo) vParms.elementAt(i);
			// Macros are matched ignoring case, with report parameters searched before runtime
			// fields.
			if (sMacro.equalsIgnoreCase(pi.getMacro())) return pi;
		}
		for (int i = 0; i < vRuntimeParams.size(); i++) {
			ParmInfo pi = (ParmInfo) vRuntimeParams.elementAt(i);
			if (sMacro.equalsIgnoreCase(pi.getMacro())) return pi;
		}
		return null;
	}

	/** Sets the value of a parameter; false if the template has no such parameter. */
	public boolean setParamValue( String sMacro, Object value )
	{
		ParmInfo pi = findParamInfo(sMacro);
		if (pi == null) return false;
		// A null value is logged and stored as is; any other value is first processed by its
		// ParmInfo.
		if (value == null)
			Globals.debugMessageLN(MessageFormat.format(RM.getString(R_engine.EX_MSG_NULL_VALUE_SET), new Object[] {sMacro}));
		else
			value = pi.getProcessedValue(value);
		pi.setDefaultValue(value);
		return true;
	}

	/**
	 * Makes a parameter of every runtime parameter field, keeping the values of those already
	 * made; true if there is any.
	 */
	public boolean createRuntimeParams()
	{
		Globals.debugMessageLN(RM.getString(R_engine.DBG_MSG_RESOLVING_PARAMS));
		Vector v = new Vector();
		// The flags list only control ids, so each id below names a control.
		Vector vIds = collapseTemplate(false, false, false, false, false, true, false, false, false);
		for (int i = 0; i < vIds.size(); i++) {
			Fld f = fld(vIds.elementAt(i));
			// Only plain runtime fields become parameters here; a linked field resolves through
			// the report parameter it names.
			if (f.getType() != Fld.RUNTIME_PARAMETER_FIELD) continue;
			ParmInfo pi = null;
			// A parameter already made for this field id, matched ignoring case, is reused, so its
			// entered value survives the rebuild. Parameters of fields that are gone are dropped
			// when the list is replaced.
			for (int j = 0; j < vRuntimeParams.size() && pi == null; j++) {
				ParmInfo p = (ParmInfo) vRuntimeParams.elementAt(j);
				if (f.getID().equalsIgnoreCase(p.getMacro())) pi = p;
			}
			if (pi == null) {
				// A new parameter is a text parameter named by the field id, with the field's
				// description and its written value as default.
				pi = new ParmInfo(f.getID(), f.getRuntimParamDesc(), ParmInfo.P_TEXT, f.NewVal == null ? null : f.NewVal.toString());
			}
			v.addElement(pi);
		}
		vRuntimeParams = v;
		return !vRuntimeParams.isEmpty();
	}

	/**
	 * The parameters the report asks for: the report parameters its queries or linked parameter
	 * fields name, and the runtime parameter fields.
	 */
	public Vector getUsedParmDescriptors()
	{
		StringBuffer sb = new StringBuffer();
		Enumeration e = Ids.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Section) {
				Section s = (Section) o;
				// The filter, sort order and query of every section are joined into one text to
				// search for macros.
				sb.append(s.getFilterExpr()).append(' ').append(s.getSortOrder()).append(' ').append(s.getSectionQuery()).append(' ');
			} else if (o instanceof Fld && ((Fld) o).getType() == Fld.RUNTIME_PARAMETER_FIELD_WITH_LINK) {
				// A linked field adds its parameter name wrapped as a macro, so that parameter
				// counts as used.
				sb.append("{?").append(((Fld) o).NewVal).append("?} ");
			}
		}
		String sAll = sb.toString().toUpperCase();
		Vector v = new Vector();
		for (int i = 0; i < vParms.size(); i++) {
			ParmInfo pi = (ParmInfo) vParms.elementAt(i);
			// A report parameter is used when its macro appears anywhere, ignoring case; for
			// example MINAMT matches "AMT > {?minamt?}". Every runtime parameter is always
			// included.
			if (pi.getMacro() != null && sAll.indexOf("{?" + pi.getMacro().toUpperCase() + "?}") != -1)
				v.addElement(pi);
		}
		for (int i = 0; i < vRuntimeParams.size(); i++)
			v.addElement(vRuntimeParams.elementAt(i));
		return v;
	}

	/** Takes the entered values and puts them into the queries of the sections. */
	public void updateParmDescriptors( Vector v )
	{
		// The queries are restored first, so pushQueries below saves and resolves the text as
		// written with its macros, not text that was already resolved earlier.
		if (bQueriesPushed) popQueries();
		for (int i = 0; v != null && i < v.size(); i++) {
			ParmInfo p = (ParmInfo) v.elementAt(i);
			ParmInfo pi = findParamInfo(p.getMacro());
			// Resolved values are copied onto the template's own parameter with the same macro; a
			// parameter that is already the template's own is left as it is.
			if (pi != null && pi != p) pi.setResolvedValue(p.getResolvedValue());
		}
		pushQueries();
	}

	private void pushQueries()
	{
		// The original texts are saved before they are overwritten, so popQueries can restore
		// them.
		htPushedQueries.clear();
		Enumeration e = Ids.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (!(o instanceof Section)) continue;
			Section s = (Section) o;
			String[] sa = new String[] {s.getFilterExpr(), s.getSortOrder(), s.getSectionQuery()};
			htPushedQueries.put(s, sa);
			s.setFilterExpr(resolveParams(sa[0]));
			s.setSortOrder(resolveParams(sa[1]));
			s.setSectionQuery(resolveParams(sa[2]));
		}
		bQueriesPushed = true;
	}

	/** Gives the sections back their queries as written, with the parameter names. */
	public void popQueries()
	{
		Enumeration e = htPushedQueries.keys();
		while (e.hasMoreElements()) {
			Section s = (Section) e.nextElement();
			String[] sa = (String[]) htPushedQueries.get(s);
			s.setFilterExpr(sa[0]);
			s.setSortOrder(sa[1]);
			s.setSectionQuery(sa[2]);
		}
		htPushedQueries.clear();
		bQueriesPushed = false;
	}

	// replaces every {?MACRO?} by the value entered for the parameter
	private String resolveParams( String s )
	{
		if (s == null) return null;
		StringBuffer sb = new StringBuffer();
		int i = 0, j;
		// Each macro in double braces is replaced by its parameter's resolved value. For example
		// "AMT > {?MIN?}" with MIN resolved to 10 gives "AMT > 10". An unknown macro is kept as
		// written, a known one with a null value is dropped, and text from an unclosed opener
		// onwards is copied unchanged.
		while ((j = s.indexOf("{?", i)) != -1) {
			int k = s.indexOf("?}", j + 2);
			if (k == -1) break;
			ParmInfo pi = findParamInfo(s.substring(j + 2, k).trim());
			sb.append(s.substring(i, j));
			if (pi == null) sb.append(s.substring(j, k + 2));
			else if (pi.getResolvedValue() != null) sb.append(pi.getResolvedValue());
			i = k + 2;
		}
		sb.append(s.substring(i));
		return sb.toString();
	}

	/** The value entered for a report parameter (named with or without {? ?}). */
	public Object getResolvedParamValue( String sMacro )
	{
		if (sMacro == null) return null;
		String s = sMacro.trim();
		// The double-brace wrapper is stripped when present, so "{?MIN?}" and "MIN" find the same
		// parameter.
		if (s.startsWith("{?") && s.endsWith("?}")) s = s.substring(2, s.length() - 2);
		ParmInfo pi = findParamInfo(s);
		// An unknown name returns the input itself, untrimmed, rather than null.
		return pi == null ? sMacro : pi.getResolvedValue();
	}

	/** The value entered for a runtime parameter field, else the value written in it. */
	public Object getResolvedRuntimeParamValue( String id )
	{
		// An entered runtime parameter value wins. Otherwise a linked field resolves the report
		// parameter it names, and any other control returns its written value.
		for (int i = 0; i < vRuntimeParams.size(); i++) {
			ParmInfo pi = (ParmInfo) vRuntimeParams.elementAt(i);
			if (pi.getMacro() != null && pi.getMacro().equalsIgnoreCase(id)) return pi.getResolvedValue();
		}
		Fld f = fld(id);
		if (f == null) return null;
		if (f.getType() == Fld.RUNTIME_PARAMETER_FIELD_WITH_LINK && f.NewVal != null)
			return getResolvedParamValue(f.NewVal.toString());
		return f.NewVal;
	}

	//--------------------------------------------------------------------------
	// scripts

	public void addScript( Script sc )
	{
		Object o = htScripts.get(sc.getId());
		// A script with an id already held is taken out of vScripts and added again at the end, so
		// the list holds one script per id.
		if (o != null) vScripts.removeElement(o);
		htScripts.put(sc.getId(), sc);
		vScripts.addElement(sc);
	}

	/** Hands the script scriptId to the control or zone id (now, or once it exists). */
	public void addScript( String id, Object scriptId )
	{
		Vector v = (Vector) htCtrlScripts.get(id);
		// The assignment is recorded even when the id is not registered yet; attachScripts below
		// then hands it over only if the object already exists.
		if (v == null) htCtrlScripts.put(id, v = new Vector());
		if (!v.contains(scriptId)) v.addElement(scriptId);
		attachScripts(id);
	}

	private void attachScripts( Object id )
	{
		Vector v = (Vector) htCtrlScripts.get(id);
		Object o = getObjectForId(id);
		// Nothing is handed over when no scripts are recorded for the id or when the id names
		// neither a control nor a zone.
		for (int i = 0; v != null && i < v.size(); i++) {
			if (o instanceof Fld) ((Fld) o).addScript(v.elementAt(i));
			else if (o instanceof Zone) ((Zone) o).addScript(v.elementAt(i));
		}
	}

	public Vector getAvailableScripts()
	{
		return vScripts;
	}

	public void executeAllScripts( Zone z )
	{
		executeScripts(z, z.getScripts(), null);
	}

	public void executeAllScripts( Fld f )
	{
		executeScripts(f, f.getScripts(), null);
	}

	/** Runs again the scripts of o whose actions reach back to sID. */
	public void executeScriptsForBRAction( Object o, String sID )
	{
		if (o instanceof Fld) executeScripts(o, ((Fld) o).getScripts(), sID);
		else if (o instanceof Zone) executeScripts(o, ((Zone) o).getScripts(), sID);
	}

	private void executeScripts( Object o, Vector vIds, String sBWRefID )
	{
		for (int i = 0; vIds != null && i < vIds.size(); i++) {
			// Script ids with no script registered are skipped.
			Script sc = (Script) htScripts.get(vIds.elementAt(i));
			if (sc == null) continue;
			// With a reference id given, only the scripts that reach back to that id run, and
			// every script runs otherwise.
			if (sBWRefID != null && !sc.hasBWRefForControlID(sBWRefID)) continue;
			sc.getProperties(erw, o);
		}
	}

	/** The controls and zones whose scripts set something on sID although printed before it. */
	public Vector getObjectsAboveZoneForBWRefsInScripting( String sID )
	{
		Vector v = new Vector();
		// Each user of a matching script is listed once, even when several scripts match.
		for (int i = 0; i < vScripts.size(); i++) {
			Script sc = (Script) vScripts.elementAt(i);
			if (!sc.hasBWRefForControlID(sID)) continue;
			Vector vUsers = sc.getUserIds();
			for (int j = 0; j < vUsers.size(); j++)
				if (!v.contains(vUsers.elementAt(j))) v.addElement(vUsers.elementAt(j));
		}
		return v;
	}

	/** Forgets the script actions set on the object sID. */
	public void clearActionsForID( String sID )
	{
		Vector v = new Vector();
		Enumeration e = pCFActions.keys();
		while (e.hasMoreElements()) {
			Object k = e.nextElement();
			// "F1" matches the key F1 itself and any key that starts with F1 followed by the dot
			// resource, but not keys of F10. The matches are collected first and removed
			// afterwards.
			if (k instanceof String && (k.equals(sID) || ((String) k).startsWith(sID + RM.getString(R_engine.RES_DOT))))
				v.addElement(k);
		}
		for (int i = 0; i < v.size(); i++) pCFActions.remove(v.elementAt(i));
	}

	//--------------------------------------------------------------------------
	// printing

	/**
	 * Prints the report: report header, the sections, report footer, with a page header at the top
	 * and a page footer at the bottom of every page.
	 */
	public void printObject( ACJEngine erw ) throws StopPrinting
	{
		this.erw = erw;
		// reconstruct runs first so zone positions, grids, scripts and formulas are current.
		// Script actions and page state are then reset from any earlier run.
		reconstruct();
		pCFActions.clear();
		pageHdrPending = false;
		bWorkingOnFirstPage = true;
		MRPrintedZone = null;

		erw.Printer.printingStarts(erw);
		if (ReportHdr != null) ReportHdr.printObject(erw);
		printPageHdr(erw);
		for (int i = 0; i < Groups.size(); i++) {
			Section s = (Section) Groups.elementAt(i);
			// Only the last outer section is told that it is last.
			s.setIsLastSection(i == Groups.size() - 1);
			s.printObject(erw);
		}
		// The report footer starts a new page when the template asks for it or when the printer
		// says it will not fit above the page footer: the page footer ends the current page and
		// the next page header is marked pending.
		if (ReportFtr != null && (bPrintReportFooterOnNewPage || !erw.Printer.fits(erw, ReportFtr.getID(), ReportFtr.getZoneHeight(), getPageFooterHeight()))) {
			printPageFtr(erw);
			printPageHdr(erw);
		}
		if (ReportFtr != null) ReportFtr.printObject(erw);
		// The final page footer closes the last page before the printer is told printing has
		// ended.
		printPageFtr(erw);
		erw.Printer.printingEnds(erw);
	}

	/** The page header is printed before the next zone that shows. */
	public void printPageHdr( ACJEngine erw ) throws StopPrinting
	{
		// Nothing prints here; the header is only marked pending, and forcePrintPageHdr clears the
		// mark when the header is printed.
		pageHdrPending = true;
	}

	public void forcePrintPageHdr( ACJEngine erw ) throws StopPrinting
	{
		// The pending mark is cleared before the header prints, and nothing prints when the
		// template has no page header.
		pageHdrPending = false;
		if (PageHdr != null) PageHdr.printObject(erw);
	}

	/** Prints the page footer, which ends the page. */
	public void printPageFtr( ACJEngine erw ) throws StopPrinting
	{
		// Without a page footer the page is still ended, by moving straight to the next page.
		if (PageFtr != null) PageFtr.printObject(erw);
		else skipPage(erw);
	}

	public void skipPage( ACJEngine erw ) throws StopPrinting
	{
		erw.Printer.nextPage(erw);
		// Any page change ends the first page, as bWorkingOnFirstPage records.
		bWorkingOnFirstPage = false;
	}

	public void setMRPrintedZone( Object id ) { MRPrintedZone = id; }
	public Object getMRPrintedZone() { return MRPrintedZone; }

	/**
	 * Gives the formulas the values the current row of the section's table holds for the columns
	 * vTableRefs, under the names vTags (section:column).
	 */
	public void registerTableData( String sectionId, Vector vFormulas, Vector vTableRefs, Vector vTags ) throws StopPrinting
	{
		// Nothing happens without formulas, without column references or without a dynamic table
		// for the section.
		if (vFormulas == null || vFormulas.isEmpty() || vTableRefs == null || vTableRefs.isEmpty()) return;
		ITable t = (ITable) erw.DynamicTables.get(sectionId);
		if (t == null) return;
		Vector vData = new Vector(vTableRefs.size());
		try {
			// All values are read before any formula gets them, so a failed read stops printing
			// without leaving the formulas half-fed; values pair with vTags by position.
			for (int i = 0; i < vTableRefs.size(); i++)
				vData.addElement(t.getValue((String) vTableRefs.elementAt(i)));
		} catch (Exception ex) {
			throw new StopPrinting(new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_REGISTER_DATA), new Object[] {ex.toString()})));
		}
		for (int i = 0; i < vFormulas.size(); i++) {
			Object o = vFormulas.elementAt(i);
			// Only elements that are Fld objects receive the data; others are passed over.
			if (o instanceof Fld) ((Fld) o).registerData(vTags, vData);
		}
	}

	public void printingDone()
	{
		// Every outer section and each report and page zone present is told printing is done, and
		// the script actions and page state are reset.
		for (int i = 0; i < Groups.size(); i++) ((Section) Groups.elementAt(i)).printingDone();
		if (ReportHdr != null) ReportHdr.printingDone();
		if (PageHdr != null) PageHdr.printingDone();
		if (PageFtr != null) PageFtr.printingDone();
		if (ReportFtr != null) ReportFtr.printingDone();
		pCFActions.clear();
		MRPrintedZone = null;
		pageHdrPending = false;
	}
}
