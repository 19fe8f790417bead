/*
 * Builds and runs the layout of a cross-tab report section from a design matrix of XTabField
 * cells. The editing methods (addField and the insert and remove methods for row and column
 * groups) reshape the matrix. map() then turns the entries of column 0 into nested group header
 * and footer zones and turns the entries of row 0 into a chain of ColumnGroupNode levels. It calls
 * fillData() to query the distinct column values and lay out one label column per value, and ends
 * with finalizeGridBounds() to size the grid lines. While printing, RegisterDataInZone feeds
 * detail rows into the node chain and resets summaries as group zones arrive, so map() must run
 * first because it sets section, erw and ROOT.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.NULL;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Image;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Layout of matrix: entry k of row 0, for k below half the width, is a level header, and its
 * footer sits at the mirror index width-1-k. Column 0 follows the same mirror rule down the rows,
 * and matrix[0][0] is the first header of both axes. Level headers carry a headerLabel, and every
 * other cell holds a Vector of XTabFields or null. A 4x6 matrix, for example, has row-0 headers at
 * columns 0..2 with footers at 5..3, and column-0 headers at rows 0..1 with footers at 3..2.
 */
class CrossTabMatrix implements RegisterDataInZone {

	private static final transient ResourceManager RM = ACJEngine.RM;

	//Maps a summary field added to a cell that already holds a summary
	//to the summary that was added first
	private Hashtable htDuplicateSummaryMap = null;
	
	//Matrix of XTabFields
	Object[][] matrix = null;

	//Root of ColumnGroup Tree
	transient ColumnGroupNode ROOT = null;

	//Zone which received data last
	transient Object prevzone = null;

	/**
	 * Stays true while the detail zone is receiving rows; RegisterDataInZone clears it on the
	 * first non-detail zone, so ROOT.setLastDetail runs once per run of detail rows.
	 */
	transient boolean isDetailPrinting = true;

	//Reference to ACJEngine - to access Evaluater and TmplMgr
	private transient ACJEngine erw = null;

	//CrossTab section being mapped
	private transient CrossTab section = null;

	//Index to be used for Runtime Fields Creation
	private transient int nextIndex = 1;

	//Bounds of outermost border lines
	Bounds outermost = null;

	//Vertical line after the first column
	Bounds cgSeparator = null;

	//Horizontal line below the first row
	Bounds rgSeparator = null;

	//Vertical line before the last column
	Bounds cgLastSum = null;

	//Horizontal line above the last row
	Bounds rgLastSum = null;

	boolean hasGrid = false;

	//Height of all the zones in this CrossTab
	transient double lastY = 0;

	//Width of all the columns in this CrossTab
	transient double lastX = 0;

	//Vector of Bounds, containing Lines whose Y,X
	//values are already set, and only the width
	//needs to be changed, after all the columns
	//data has been run
	transient Vector widthUpdate = new Vector();

	//Accumulates Other lines needed in the matrix
	transient Vector otherLines = new Vector();

	//Flag for Repeat Option for Innermost Row Group
	boolean bRepeatInnermostRow = false;

	//Flag for Repeat Option for Innermost Column Group
	boolean bRepeatInnermostCol = false;

	//Vector of temp fields
	Vector vTempFields = new Vector();

	//Flag which indicates whether other summaries
	//are dependent on their column position
	boolean bColDependent = false;

	//Flag which indicates whether non-innermost
	//column groups have summaries or not
	boolean colSummary = true;

	//XTabField for the innermost column group header.
	XTabField innermostColumnGroup = null;

	/**
	 * Copies of the innermost row-0 header that fillData adds after a depth-1 group closes, when
	 * bRepeatInnermostCol is set.
	 */
	public Vector repeatingCols = new Vector();
	
	//Id of Runtime Zone for repeating Row Group Headers
	//Stored to set the contents
	public Object innermostRowZoneId = null;

	//Id of Column Header Zone.
	//Stored here to avoid repeated search
	Object columnHdrZoneId = null;

	/**
	 * Turns the extents gathered by map() and fillData() into fixed grid lines, so lastX and lastY
	 * must already be final. With the corner label at (0,0) sized 100x20, lastX 500 and lastY 300,
	 * rgSeparator becomes (0,20,500,0), cgSeparator (100,0,0,300) and outermost (0,0,500,300).
	 */
	private void finalizeGridBounds() {
		XTabField first = ((XTabField) matrix[0][0]).headerLabel;
		XTabField last = (XTabField) matrix[matrix.length - 1][0];

		rgSeparator = new Bounds(first.x, first.y + first.height, lastX - first.x, 0);
		cgSeparator = new Bounds(first.x + first.width, first.y, 0, lastY - first.y);

		XTabField cglast = (XTabField) matrix[0][matrix[0].length - 1];
		// The last vertical line sits one column left of lastX, the width of the mirror footer of
		// the outermost row-0 level.
		cgLastSum = new Bounds(lastX - cglast.width, first.y, 0, lastY - first.y);

		// The last horizontal line runs along the top of the last column-0 footer, the outermost
		// level's footer.
		rgLastSum = new Bounds(last.x, last.y, lastX - first.x, 0);

		outermost = new Bounds(first.x, first.y, lastX - first.x, lastY - first.y);

		// Each queued line gets a width reaching lastX from its own x and moves to otherLines;
		// widthUpdate is then nulled, so map() must rebuild it before this runs again.
		for (int i = 0; i < widthUpdate.size(); i++) {
			Bounds b = (Bounds) widthUpdate.elementAt(i);
			b.width = lastX - b.x;
			otherLines.addElement(b);
		}
		widthUpdate = null;
	}

	/**
	 * Smallest layout, with one level on each axis: the corner field and its headerLabel with an
	 * empty argument, the two mirror footers at [0][1] and [1][0], and the interior cell [1][1]
	 * left null until addField fills it.
	 */
	CrossTabMatrix() {
		matrix = new Object[2][2];
		XTabField field = new XTabField(0, true); //matrix[0][0]
		matrix[0][0] = field;
		field.argument = "";
		field.headerLabel = new XTabField(0, true);
		field.headerLabel.argument = "";
		matrix[0][1] = new XTabField(0, true);
		matrix[1][0] = new XTabField(0, true);
	}

	public int rowCount() {
		return matrix.length;
	}

	public int columnCount() {
		return matrix[0].length;
	}

	/**
	 * Returns the design ids of the first half of row 0, the level headers with the corner
	 * included; the footers in the mirror half are left out.
	 */
	public Vector getHeaderColumnIds() {
		Vector retval = new Vector();

		for (int i = 0; i < matrix[0].length / 2; i++) {
			retval.addElement(((XTabField) matrix[0][i]).designId);
		}

		return retval;
	}

	/**
	 * Same as getHeaderColumnIds, but down the first half of column 0.
	 */
	public Vector getHeaderRowIds() {
		Vector retval = new Vector();

		for (int i = 0; i < matrix.length / 2; i++) {
			retval.addElement(((XTabField) matrix[i][0]).designId);
		}

		return retval;
	}

	/**
	 * Searches every cell in row-major order, checking each header's own id, then its headerLabel,
	 * then each member of a Vector; the first match wins, and a null id or no match gives null.
	 */
	public XTabField findFieldById(String id) {
		if (id == null) {
			return null;
		}

		Object o;
		XTabField f;
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[i].length; j++) {
				o = matrix[i][j];
				if (o == null) {
					continue;
				}
				if (o instanceof XTabField) {
					f = (XTabField) o;
					if (id.equals(f.designId)) {
						return f;
					}

					if (f.headerLabel != null) {
						if (id.equals(f.headerLabel.designId)) {
							return f.headerLabel;
						}
					}
				}
				if (o instanceof Vector) {
					Vector v = (Vector) o;
					for (int m = 0; m < v.size(); m++) {
						if (id.equals(((XTabField) v.elementAt(m)).designId)) {
							return (XTabField) v.elementAt(m);

						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * The cell must hold an XTabField, so only row 0 or column 0 fit; interior cells hold Vectors
	 * and would fail the cast.
	 */
	public Object getDesignIdAt(int row, int col) {
		return ((XTabField) matrix[row][col]).designId;
	}

	/**
	 * Scans interior cells only (row and column from 1), so header and footer fields are never
	 * returned even when their type matches; ids come back in row-major order with duplicates
	 * kept.
	 */
	public Vector getFieldIdsOfType(int type) {
		Vector retval = new Vector();

		Object o;
		XTabField f;

		for (int i = 1; i < matrix.length; i++) {
			for (int j = 1; j < matrix[i].length; j++) {
				o = matrix[i][j];
				if (o == null) {
					continue;
				}

				if (o instanceof XTabField) {
					f = (XTabField) o;
					if (f.type == type) {
						retval.addElement(f.designId);
					}
				}
				if (o instanceof Vector) {
					Vector v = (Vector) o;
					for (int m = 0; m < v.size(); m++) {
						if (((XTabField) v.elementAt(m)).type == type) {
							retval.addElement(((XTabField) v.elementAt(m)).designId);
						}
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Only the header half of row 0 is searched, so a footer or headerLabel id returns null.
	 */
	public Object getColumnHeaderLabelId(String hdrId) {
		for (int col = 0; col < matrix[0].length / 2; col++) {
			XTabField f = (XTabField) matrix[0][col];
			if (f.designId.equals(hdrId)) {
				return f.headerLabel.designId;
			}
		}

		return null;
	}

	/**
	 * Mirror lookup: for a header at column k the footer is at width-1-k, so k=1 in a 6-wide
	 * matrix returns the id at column 4.
	 */
	public Object getColumnFooterId(String hdrId) {
		for (int col = 0; col < matrix[0].length / 2; col++) {
			XTabField f = (XTabField) matrix[0][col];
			if (f.designId.equals(hdrId)) {
				return ((XTabField) matrix[0][matrix[0].length - 1 - col]).designId;
			}
		}

		return null;
	}

	/**
	 * Same lookup as getColumnHeaderLabelId, down the header half of column 0.
	 */
	public Object getRowHeaderLabelId(String hdrId) {
		for (int row = 0; row < matrix.length / 2; row++) {
			XTabField f = (XTabField) matrix[row][0];
			if (f.designId.equals(hdrId)) {
				return f.headerLabel.designId;
			}
		}

		return null;
	}

	/**
	 * Mirror lookup down column 0: a header at row k maps to row height-1-k.
	 */
	public Object getRowFooterId(String hdrId) {
		for (int row = 0; row < matrix.length / 2; row++) {
			XTabField f = (XTabField) matrix[row][0];
			if (f.designId.equals(hdrId)) {
				return ((XTabField) matrix[matrix.length - 1 - row][0]).designId;
			}
		}

		return null;
	}

	/**
	 * Collects each group argument once, rows before columns, skipping index 0 on both axes so the
	 * corner field's argument is never included; the footer halves are ignored.
	 */
	public Vector getHeaderArguments() {
		Vector retval = new Vector();

		//check rows
		XTabField f;
		for (int row = 1; row < matrix.length / 2; row++) {
			f = (XTabField) matrix[row][0];
			if (f.argument == null) {
				continue;
			}
			if (retval.indexOf(f.argument) == -1) {
				retval.addElement(f.argument);
			}
		}

		//check columns
		for (int col = 1; col < matrix[0].length / 2; col++) {
			f = (XTabField) matrix[0][col];
			if (f.argument == null) {
				continue;
			}

			if (retval.indexOf(f.argument) == -1) {
				retval.addElement(f.argument);
			}
		}

		return retval;
	}

	/**
	 * Interior cells are cast to Vector, which holds because addField stores only Vectors there.
	 * An argument counts only if it looks like a field reference, is not a header argument and was
	 * not added already.
	 */
	public Vector getDetailArguments() {
		Vector headerColumns = getHeaderArguments();
		Vector retval = new Vector();

		XTabField f;
		Vector v;
		for (int row = 1; row < matrix.length; row++) {
			Object[] temp = matrix[row];
			for (int col = 1; col < temp.length; col++) {
				v = (Vector) temp[col];
				if (v == null) {
					continue;
				}

				for (int i = 0; i < v.size(); i++) {
					f = (XTabField) v.elementAt(i);

					if (f.argument == null) {
						continue;
					}
					if (!StaticFuncs.IsPossibleFieldReference(f.argument)) {
						continue;
					}

					if (headerColumns.indexOf(f.argument) >= 0) {
						continue;
					}
					if (retval.indexOf(f.argument) < 0) {
						retval.addElement(f.argument);
					}
				}
			}
		}

		return retval;
	}
	
	/**
	 * Resets summaries and Registers the data in Zone for the Cross Tab
	 * 
	 * @param zid -
	 *            Runtime Zone id
	 * @param ids -
	 *            contains ids for the columns available in the Zone
	 * @param data -
	 *            values for those columns clubbed in a vector -- may contain
	 *            formulas
	 * @param fos -
	 *            vector of vectors containing formula objects inside data
	 */
	public void RegisterDataInZone(Object zid, Vector ids, Vector data, Vector fos) {

		// Detail rows go straight into the column group chain; zid must be non-null, and map()
		// must have set section and ROOT.
		if (zid.equals(section.getDetailZone().getID())) {
			isDetailPrinting = true;
			ROOT.setDynamicData(erw.getTmplMgr(), ids, data, fos);
		} else {
			//Take care of the last detail row's data
			if (isDetailPrinting) {
				ROOT.setLastDetail(erw.getTmplMgr(), colSummary);
				isDetailPrinting = false;
			}
			
			// A failure to register the tags is only printed, and the zone still goes on to the
			// reset below.
			try {
				erw.getEvaluater().registerTags(ids, data, fos);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// Summaries of the zone that printed before this one are reset only now, after this
			// zone's tags are in; on the first non-detail zone prevzone is null and nothing is
			// reset. Column-dependent other summaries are set again after the reset when
			// bColDependent is on.
			if (prevzone != null) {
				ROOT.resetAll(erw.getTmplMgr(), prevzone);
				if (bColDependent) {
					ROOT.setOtherSummaries(erw.getTmplMgr());
				}
			}
			prevzone = zid;

		}
	}

	/**
	 * Like findFieldById, but returns the runtime id of the match and does not search
	 * headerLabels.
	 */
	public Object getRuntimeIdOf(Object designId) {
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[0].length; j++) {
				Object o = matrix[i][j];
				if (o instanceof XTabField) {
					XTabField f = (XTabField) o;
					if (f.designId.equals(designId)) {
						return f.runtimeId;
					}
				}
				if (o instanceof Vector) {
					Vector v = (Vector) o;
					for (int m = 0; m < v.size(); m++) {
						XTabField f = (XTabField) v.elementAt(m);
						if (f.designId.equals(designId)) {
							return f.runtimeId;
						}
					}
				}
			}
		}

		return null;
	}

	/*===================================================================
	METHODS WHICH ARE USED TO TAKE DATA FROM TABLEMODEL AND MAP WITH MATRIX
	===================================================================*/

	/**
	 * Maps the design matrix into runtime zones and fields, reads the
	 * column group data and lays out the cross tab.
	 */

	public void map(ACJEngine erw, CrossTab s) throws Exception {
		// Every list and counter from an earlier call is replaced, so map() can run again on the
		// same matrix.
		this.erw = erw;
		s.Hdrs = new Vector();
		s.Ftrs = new Vector();
		nextIndex = 1;
		lastX = 0;
		lastY = 0;
		widthUpdate = new Vector();
		otherLines = new Vector();

		TmplMgr tm = erw.getTmplMgr();

		XTabField hdrfield = null;
		XTabField ftrfield = null;

		// Installs this matrix as the detail zone's XternDataReg, the RegisterDataInZone
		// implementation it holds.
		s.getDetailZone().XternDataReg = this;

		this.section = s;

		//Set the Grouping Levels for columns in the Main Matrix
		for (int i = 1; i < matrix.length / 2 - 1; i++) {
			// Column-0 headers from index 1 up to the one before the innermost get XTab_Column;
			// with 8 rows this marks rows 1 and 2, and row 3 becomes innermostColumnGroup below.
			XTabField field = (XTabField) matrix[i][0];
			field.columnStatus = ACJConstants.XTab_Column;
		}
		innermostColumnGroup = (XTabField) matrix[matrix.length / 2 - 1][0];
		innermostColumnGroup.columnStatus = ACJConstants.XTab_InnermostColumn;

		XTabField outermostColGroup = null;

		// Row 1 is tagged as outermost only when there are more than two column-0 levels, and only
		// then is the repeat zone for the innermost row-0 header created, sized and placed from
		// that header.
		if (matrix.length / 2 > 2) {

			outermostColGroup = (XTabField) matrix[1][0];
			outermostColGroup.columnStatus = ACJConstants.XTab_OutermostColumn;

			//Zone for repeating the innermost row group header
			if (bRepeatInnermostRow) {
				XTabField innermostRowGroup = (XTabField) matrix[0][matrix[0].length / 2 - 1];
				Zone z = new Zone();
				// The new zone is stored in the template registry under its own id, so later
				// lookups by innermostRowZoneId reach it.
				tm.Ids.put(z.getID(), z);

				innermostRowZoneId = z.getID();
				z.setZoneHeight(innermostRowGroup.height);
				z.setYCor(innermostRowGroup.y);
			}
		}

		Object criteria;
		double xtrans = 0;
		Object hid = null, fid = null;
		Object grpctrlid = null;
		Object ftrctrlid = null;
		Object hdrctrlid = null;

		Fld tfhdr = null;
		Bounds b;

		Vector rids = null;
		IExpression expr = null;
		boolean formula = false;

		boolean bReconstructFormulas = false;

		// One pass per column-0 level, outermost first: level i pairs header matrix[i][0] with the
		// footer at the mirror row, requests header and footer zones at group level i+1, and
		// creates the controls. groupIndex is i-1 for the header field, i for its headerLabel and
		// i for the footer, so level 0's header field gets -1.
		for (int i = 0; i < matrix.length / 2; i++) {
			//1 row at a time
			hdrfield = (XTabField) matrix[i][0]; //Leftmost-i
			ftrfield = (XTabField) matrix[matrix.length - 1 - i][0]; //Rightmost-i

			hdrfield.groupIndex = (i - 1);
			hdrfield.headerLabel.groupIndex = i;
			ftrfield.groupIndex = i;
			//---------- FIELD/TEXT CREATION ----------//

			criteria = hdrfield.argument; //Criteria for Group n
			// A formula is used only when both a formula and an argument exist; the argument
			// replaces the @ placeholder, and collapse() gives the criteria text passed on.
			formula = ((hdrfield.formula != null) && (criteria != null));

			expr = null;

			if (formula) {
				expr = erw.getEvaluater().getExpression(hdrfield.formula);
				/*
				Substitute Current section as Default Section,
				if no section has been specified
				*/
				expr.setDefaultSection(tm, s.getID());
				expr.changeID("@", criteria.toString());
				criteria = expr.collapse();
			}

			// With no argument, the criteria becomes a quoted empty literal handled as a formula,
			// which keeps the String cast and setGroupHdrFtr away from null.
			if (criteria == null) {
				//To Avoid NullPointer Exception
				criteria = "\"\"";
				formula = true;
			}

			// xtrans tracks the right edge of the widest visible column-0 entry, and fillData
			// starts the generated columns there. A header at x=0, width 80 with a visible
			// headerLabel and a visible footer at x=0, width 120 give 120.
			if (hdrfield.headerLabel != null) {
				if (hdrfield.headerLabel.visible) {
					xtrans = Math.max(xtrans, (hdrfield.x + hdrfield.width));
				}
			}
			if ((ftrfield.visible)) {
				xtrans = Math.max(xtrans, (ftrfield.x + ftrfield.width));
			}

			//---------- ZONE CREATION ----------//
			rids = tm.setGroupHdrFtr(s.getID(), i + 1, (String) criteria, formula);
			// Element 0 of the returned pair is used as the header zone id and element 1 as the
			// footer zone id.
			hid = rids.elementAt(0);
			fid = rids.elementAt(1);

			((Zone) tm.Ids.get(hid)).XternDataReg = this;
			((Zone) tm.Ids.get(fid)).XternDataReg = this;

			// The innermost level gets no header label or separate footer control: its group field
			// is created in the footer zone with the footer's position and size. Its border lines
			// are queued, the horizontal one in widthUpdate to be stretched to lastX later.
			if (i == matrix.length / 2 - 1) {
				//Doing only for last column group
				grpctrlid = hdrfield.createControl(tm, s.getID(), this, fid, true, true);
				tfhdr = (Fld) tm.Ids.get(grpctrlid);
				// y is 0 here and in the other control bounds because each zone receives the
				// design y through setYCordinate at the end of the pass.
				b = new Bounds(ftrfield.x,
					   0,
					   ftrfield.width,
					   ftrfield.height);

				//Since width will change, anyway do it later
				//So only gather the objects whose width has to
				//be changed
				otherLines.addElement(new Bounds(ftrfield.x, ftrfield.y, 0, ftrfield.height));
				widthUpdate.addElement(new Bounds(ftrfield.x, ftrfield.y + ftrfield.height, 0, 0));

				lastY = Math.max(lastY, ftrfield.y + ftrfield.height);

				tfhdr.setBounds(b);

				// Formula criteria bind the expression, register the control with the evaluator
				// and flag a single reconstruct after the loop; plain criteria bind the field by
				// name in this section.
				if (formula) {
					tfhdr.setFormula(expr);

					erw.getEvaluater().addFormulaObject(tfhdr);
					bReconstructFormulas = true;
				} else {
					tfhdr.setField(s.getID(), (String) criteria);
				}

				tfhdr.ACJ69 = hdrfield.groupIndex;

				nextIndex++;

			} else {
				hdrctrlid = hdrfield.headerLabel.createControl(tm,
									   s.getID(),
									   this,
									   hid,
									   hdrfield.headerLabel.visible,
									   true);
				Fld f = (Fld) tm.Ids.get(hdrctrlid);
				f.setBounds(new Bounds(hdrfield.headerLabel.x,
						   0,
						   hdrfield.headerLabel.width,
						   hdrfield.headerLabel.height));

				//The Last Vertical line of the group
				if ((hdrfield.headerLabel.visible || ftrfield.visible)) {

					// Levels 0 and 1 get no closing vertical line here.
					if (i > 1) {
						otherLines.addElement(
							new Bounds(hdrfield.x + hdrfield.width, hdrfield.y, 0, hdrfield.height));

					}

				}

				//Horizontal line after the header
				if (hdrfield.headerLabel.visible) {
					// Line under the visible header label; its width stays 0 until
					// finalizeGridBounds stretches it to lastX.
					widthUpdate.addElement(
						new Bounds(
							hdrfield.headerLabel.x,
							hdrfield.headerLabel.y + hdrfield.headerLabel.height,
							0,
							0));
					lastY = Math.max(lastY, hdrfield.headerLabel.y + hdrfield.headerLabel.height);

					f.ACJ69 = hdrfield.headerLabel.groupIndex;

					nextIndex++;
				}

				//------------------------------------------------
				ftrctrlid = ftrfield.createControl(tm, s.getID(), this, fid, ftrfield.visible, true);
				f = (Fld) tm.Ids.get(ftrctrlid);
				f.setBounds(new Bounds(ftrfield.x,
						   0,
						   ftrfield.width,
						   ftrfield.height));

				f.ACJ69 = ftrfield.groupIndex;

				// Level 0's footer gets no bottom line, since lastY is later set to that footer's
				// bottom and the outermost border covers that edge.
				if ((ftrfield.visible) && (i != 0)) {
					//The Bottom Horzontal Line of the group
					widthUpdate.addElement(
						new Bounds(
							hdrfield.x,
							ftrfield.y + ftrfield.height,
							0,
							0));
					otherLines.addElement(
						new Bounds(
							hdrfield.x,
							ftrfield.y + ftrfield.height,
							0,
							ftrfield.height));
					lastY = Math.max(lastY, ftrfield.y + ftrfield.height);

				}
				grpctrlid = hdrfield.createControl(tm, s.getID(), this, hid, hdrfield.visible, true);
				tfhdr = (Fld) tm.Ids.get(grpctrlid);

				tfhdr.ACJ69 = hdrfield.groupIndex;
				// The group field in the header zone takes the headerLabel's height, matching the
				// zone height set for hid below.
				b = new Bounds(hdrfield.x,
						   0,
						   hdrfield.width,
						   hdrfield.headerLabel.height);

				tfhdr.setBounds(b);

				//------------------------------------------------

				if (formula) {
					tfhdr.setFormula(expr);

					erw.getEvaluater().addFormulaObject(tfhdr);
					bReconstructFormulas = true;
				} else {
					tfhdr.setField(s.getID(), (String) criteria);
				}

				otherLines.addElement(new Bounds(hdrfield.x, hdrfield.y, 0, hdrfield.height));
			}

			//Set Default values for References for Zones.
			hdrfield.runtimeId = hid;
			ftrfield.runtimeId = fid;

			// Zone visibility follows the design flags, except that level 0's two zones are forced
			// visible just after.
			tm.setVisible(hid, hdrfield.headerLabel.visible);
			tm.setVisible(fid, ftrfield.visible);

			tm.setZoneHeight(hid, hdrfield.headerLabel.height);
			tm.setZoneHeight(fid, ftrfield.height);

			tm.setYCordinate(hid, hdrfield.y);
			tm.setYCordinate(fid, ftrfield.y);

			//The outermost zones are always visible
			if (i == 0) {
				tm.setVisible(hid, true);
				tm.setVisible(fid, true);
			}

		}

		// Reconstruction is allowed only for this one call and then switched off again.
		if (bReconstructFormulas) {
			erw.getEvaluater().setAllowReconstruct(true);
			erw.getEvaluater().reconstruct();
			erw.getEvaluater().setAllowReconstruct(false);
		}

		// lastY is reset to the bottom of the last column-0 footer, replacing the maximum gathered
		// in the loop.
		XTabField lastField = (XTabField) matrix[matrix.length - 1][0];
		lastY = lastField.y + lastField.height;

		// The corner field's runtimeId was set to level 0's header zone in the pass above, so
		// every generated column label from fillData goes into that zone.
		Object colhdrzoneid = ((XTabField) matrix[0][0]).runtimeId;

		columnHdrZoneId = colhdrzoneid;

		Object detailid = tm.getDetailZone(s.getID());

		Object controlid = null;
		ColumnGroupNode cgn = null;
		/*
		 * Create the chain of column group nodes, from the outermost
		 * to the innermost group.
		 */
		for (int i = 0; i < matrix[0].length / 2; i++) {
			// Builds the ColumnGroupNode chain for row 0, outermost first. ROOT gets a first
			// DataNode holding the text FIRST, and each later level comes from getNextInstance.
			// Every node keeps its header and mirror footer plus the id of a control created for
			// its header in the detail zone.
			hdrfield = (XTabField) matrix[0][i]; //Leftmost-i
			ftrfield = (XTabField) matrix[0][matrix[0].length - 1 - i]; //Rightmost-i

			if (i == 0) {
				cgn = ColumnGroupNode.getFirstInstance((hdrfield.headerLabel).visible, (ftrfield.visible));
				ROOT = cgn;

				cgn.first = DataNode.getFirstInstance();
				cgn.curr = cgn.first;
				cgn.first.data = "FIRST";
			} else {
				cgn = cgn.getNextInstance((hdrfield.headerLabel).visible, (ftrfield.visible));
			}

			cgn.hdrField = hdrfield;
			cgn.ftrField = ftrfield;

			controlid = hdrfield.createControl(tm, s.getID(), this, detailid, hdrfield.visible, false);

			cgn.columnIdentifier = controlid;

		}
		//Fill the column below the column headers with the info
		fillData(erw, tm, s, colhdrzoneid, xtrans);

		Object ctrlid = null;
		Fld aliasField = null;
		// Runs after fillData because it walks the DataNode chains filled there. For every row and
		// each row-0 level from innermost to outermost, the left cell [i][j] (skipped on row 0 and
		// column 0) and its mirror [i][width-1-j] (skipped on row 0) become controls. Static
		// fields go into the row's own zone and the others into the detail zone.
		for (int i = 0; i < matrix.length; i++) {
			Object zoneid = ((XTabField) matrix[i][0]).runtimeId;

			Vector v = null;

			for (int j = matrix[0].length / 2 - 1; j >= 0; j--) {
				cgn = getColumnGroupNode(j);

				//Skip Corner Left Field
				v = null;

				if ((i != 0) && (j != 0)) {

					v = (Vector) matrix[i][j]; //Left

				}

				if (v != null) {
					for (int m = 0; m < v.size(); m++) {
						XTabField field = (XTabField) v.elementAt(m);

						if (field.isStatic()) {
							ctrlid = field.createControl(tm, s.getID(), this, zoneid, field.visible, true);
						} else {
							ctrlid = field.createControl(tm, s.getID(), this, detailid, field.visible, false);
						}
						aliasField = (Fld) tm.Ids.get(ctrlid);

						// One alias of the template control is created per DataNode of the level,
						// one per distinct value found; true marks the left cell, and the template
						// itself is hidden so only the aliases print.
						for (DataNode dn = cgn.first; dn != null; dn = dn.next) {
							dn.createAliasControl(zoneid, aliasField, tm, true, field.isStatic());

						}
						//SET THE ALIAS FIELD TO INVISIBLE.
						tm.setVisible(ctrlid, false);
					}
				}

				v = null;

				if (i != 0) {
					v = (Vector) matrix[i][matrix[0].length - 1 - j]; //Right
				}

				if (v != null) {
					for (int m = 0; m < v.size(); m++) {
						XTabField field = (XTabField) v.elementAt(m);

						if (field.isStatic()) {
							ctrlid = field.createControl(tm, s.getID(), this, zoneid, field.visible, true);
						} else {
							ctrlid = field.createControl(tm, s.getID(), this, detailid, field.visible, false);
						}
						aliasField = (Fld) tm.Ids.get(ctrlid);
						// Right-hand cells get the same aliasing, with false marking the mirror
						// side.
						for (DataNode dn = cgn.first; dn != null; dn = dn.next) {
							dn.createAliasControl(zoneid, aliasField, tm, false, field.isStatic());

						}
						//SET THE ALIAS FIELD TO INVISIBLE.
						tm.setVisible(ctrlid, false);
					}
				}

			}
		}

		// Needs lastX from fillData and the widthUpdate list from the first pass.
		finalizeGridBounds();

		//SET INNER LEVEL FIELD, THAT HAS TO BE USED FOR TESTING
		//WHETHER THE INNER LEVEL SUMMARY HAS OCCURRED OR NOT
		colSummary = (ROOT.setInnerFieldId() != null);

		//MUST BE CALLED AFTER THE COLSUMMARY FLAG IS SET.
		checkColDependentSummary();
		// Clears the pointer state left by fillData on every level, so printing starts from ROOT's
		// first DataNode.
		ColumnGroupNode ctemp = ROOT;
		for (; ctemp != null; ctemp = ctemp.next) {
			//RESET THE CURRENT POINTER TO THE FIRST NODE
			ctemp.curr = null;
			ctemp.loopthrough = false;
			ctemp.prev = null;
		}
		ROOT.curr = ROOT.first;
	}

	///
	/// GET COLUMN GROUP NODE AT THE GIVEN LEVEL
	///
	public ColumnGroupNode getColumnGroupNode(int level) {
		// Walks next pointers level times, so level 2 returns ROOT.next.next; level must not
		// exceed the number of nodes after ROOT.
		if (level == 0) {
			return ROOT; //Leftmost has the Level of 0.
		}

		ColumnGroupNode retval = ROOT;
		for (int i = 0; i < level; i++) {
			retval = retval.next;
		}

		return retval;
	}

	public Object getInnermostRowZoneId() {
		return innermostRowZoneId;
	}

	public Object getColumnHdrZoneId() {
		return columnHdrZoneId;
	}

	/**
	 * Reads the distinct column group values from the data source and
	 * creates the column header and footer labels, their column indexes
	 * and the grid lines between them.
	 */
	public void fillData(
		ACJEngine erw,
		TmplMgr tm,
		Section s,
		Object colhdrzoneid,
		double xtrans)
		throws Exception {
		// Generated labels start at index half the matrix height minus one, so with 6 rows the
		// first label gets 2.
		nextIndex = matrix.length / 2 - 1;

		XTabField field;

		Vector select = new Vector();
		Vector secPreSelect = new Vector();

		Hashtable ht = tm.getQueryContents(s.getID());
		StringBuffer newSortOrder = new StringBuffer("");

		// Each row-0 argument that looks like a field reference is selected once. secPreSelect
		// holds the same names upper-cased and prefixed with the section id and the resource
		// separator, for field.evaluate, and the sort order lists them in level order.
		for (int i = 0; i < matrix[0].length / 2; i++) {
			field = (XTabField) matrix[0][i];
			if ((StaticFuncs.IsPossibleFieldReference(field.argument))
				&& (select.indexOf(field.argument) == -1)) {
				select.addElement(field.argument);

				secPreSelect.addElement(
					new StringBuffer(String.valueOf(s.getID())).append(RM.getString(R_engine.RES_COLON)).append(field.argument).toString().toUpperCase());
				newSortOrder
					.append(
						new StringBuffer(String.valueOf(field.argument)).append(", ").toString());
			}
		}

		// Trims the trailing separator, so "A, B, " becomes "A, B".
		while (newSortOrder.toString().endsWith(", ")) {
			newSortOrder = new StringBuffer(newSortOrder.substring(0, newSortOrder.length() - 2));
		}

		// The section's query table is rewritten to select only those columns, sorted and
		// distinct, so each result row is one distinct combination of column values.
		ht.put("SELECT", select);

		ht.put(RM.getString(R_engine.RES_SORTORDER), newSortOrder.toString());
		ht.put("DISTINCT", new Boolean(true));

		if (ht != null) {
			// Each id between a pair of RES_AT markers in the filter is replaced with the current
			// data of the Fld of that id. Null data becomes the RES_NULL text; NULL objects,
			// images and fields with no format use toString; a non-blank format goes through
			// StaticFuncs.Format. An id bound to a non-Fld object throws, and an unknown id is
			// left in place.
			if (ht.containsKey(RM.getString(R_engine.RES_FILTER))) {
				String q = new String((String) ht.get(RM.getString(R_engine.RES_FILTER)));

				int i = 0;
				while (i != -1 && (i = q.indexOf(RM.getString(R_engine.RES_AT), i)) != -1) {

					int b = q.indexOf(RM.getString(R_engine.RES_AT), i + 1);
					if (b == -1) {
						break;
					}
					int idiff = b - i;
					Object o3 = tm.Ids.get(q.substring(i + 1, b).trim().toUpperCase());
					Object da = null;

					if (o3 != null) {
						if (o3 instanceof Fld) {
							da = ((Fld) o3).getData();

							if (da == null) {
								da = RM.getString(R_engine.RES_NULL);
							} else {

								String Format = ((Fld) o3).getFormat();
								if (da instanceof NULL
									|| Format == null
									|| da instanceof Image) { //Images are not formatted
									da = da.toString();
								} else if (Format.trim().length() > 0) {
									da = StaticFuncs.Format(da, Format);
								} else {
									da = da.toString();
								}
							}

							q = StaticFuncs.ReplaceString(i, b, q, (String) da);
						} else {
							throw new RuntimeException(
								MessageFormat.format(
									RM.getString(R_engine.RES_INVALID_ID),
									q.substring(i + 1, b).trim().toUpperCase()));
						}
					}
					// The search resumes just past the inserted text: in "x = @F1@ and" i=4 and
					// b=8 give idiff 4, value "42" gives l=-2, and i becomes 6. For an unknown id
					// l is 0 and i moves to the closing marker.
					int l = (da != null) ? da.toString().length() - idiff : 0;
					i = i + idiff + l;
					if (i >= q.length()) {
						i = -1;
					}
				}

				ht.put(RM.getString(R_engine.RES_FILTER), q);
			}

		}

		ITable rset = null;

		// A data source with this exact name is called through reflection on processRemoteMsg(int,
		// Object) with a fixed message code and the query table, and any failure becomes a
		// RuntimeException carrying its text. Other sources answer getTable directly.
		if (erw.getDataSource().getName().equals("EJB DataSource")) {
			try {
				Object edh = erw.getDataSource();
				Class[] caParms = { int.class, Object.class };
				Object[] oaParms = { new Integer(27379), ht };
				Method m = edh.getClass().getMethod("processRemoteMsg", caParms);
				rset = (ITable) m.invoke(edh, oaParms);
			} catch (Exception ex) {
				throw new RuntimeException(ex.toString());
			}
		} else {
			rset = erw.getDataSource().getTable(ht, null);
		}

		Vector data = new Vector();
		Hashtable id_label = new Hashtable();

		// b is the moving cursor: x starts at xtrans and grows with every label placed, while y
		// steps down through nested header rows and back up.
		Bounds b = new Bounds(xtrans, 0, 0, 0);

		int noOfGroupings = matrix[0].length / 2;

		ColumnGroupNode cgn = null;

		// extraloop is never cleared, so after the last row the else branch runs exactly once,
		// closes all open groups and breaks; this also happens when the query returns no rows.
		boolean loopthrough = rset.nextRow();
		boolean extraloop = true;

		while ((loopthrough || extraloop)) {
			if (loopthrough) {

				/*=====================
				OPERATIONS ON LEFTMOST
				=====================*/

				id_label.clear();
				data.removeAllElements();
				Object d = null;

				// One value per selected column, in select order, for field.evaluate.
				for (int i = 0; i < select.size(); i++) {
					d = rset.getValue((String) select.elementAt(i));
					data.addElement(d);

					//data contains one row of Table Vector
				}

				for (int i = 0; i < matrix[0].length / 2; i++) {
					field = (XTabField) matrix[0][i]; //Leftmost

					d = field.evaluate(
							tm,
							select,
							data,
							secPreSelect);
					// A null value is stored as the text FIRST because Hashtable rejects null
					// values and the comparisons below call equals on the stored value.
					if (d == null) {
						id_label.put(field.runtimeId, "FIRST");
					} else {
						id_label.put(field.runtimeId, d);
					}
				}

				// Walks the levels below ROOT, outermost first, and decides per level whether its
				// value is new (no DataNode yet), changed or unchanged; unchanged levels are left
				// alone.
				ColumnGroupNode cgn2 = ROOT;

				Vector vTempFtrs = new Vector();
				double dTempX = 0;
				boolean mustReset = false;
				int tcolspan = 0;
				Bounds bt = null;
				double dtemp = 0;
				Bounds bol = null;

				// Indexed by vTempFtrs.size(), these keep each closed level's old header bounds,
				// old header Fld and column span. With at most one entry per level below ROOT,
				// noOfGroupings+2 slots suffice.
				Bounds[] bHdrLabel = new Bounds[noOfGroupings + 2];
				Fld[] thdrs = new Fld[noOfGroupings + 2];
				int[] colSpans = new int[noOfGroupings + 2];

				int tcolindex = -1;

				int tidx = 0, ti = 0;
				while (cgn2 != null) {
					if (cgn2 == ROOT) {
						cgn2 = cgn2.next;
						continue;
					}

					cgn = cgn2;
					cgn2 = cgn2.next;

					d = id_label.get(cgn.columnIdentifier);

					//==============================
					//VARIABLES FOR INFRA-STRUCTURE
					//==============================
					if (cgn.first == null) {
						//FIRST NODE OF THE CHAIN AND DATA NODE
						cgn.first = DataNode.getFirstInstance();
						cgn.curr = cgn.first;
						// The first DataNode of a level hangs under its parent's current node, as
						// both its first and last child.
						if (cgn.parent != null) {
							cgn.parent.curr.first = cgn.first;
							cgn.parent.curr.last = cgn.first;
							cgn.first.parent = cgn.parent.curr;

						}
						cgn.first.data = d;
						cgn.columnData = d;
						cgn.curr = cgn.first;

						// The innermost level emits only a footer label per value: b.x advances by
						// the footer width, and the label takes the next column index.
						if (cgn.next == null) {
							cgn.curr.footerxcor = b.x;
							cgn.ftrlabel = (Fld) tm.Ids.get(tm.createControl(colhdrzoneid));
							cgn.ftrField.applyTo(tm, s.getID(), cgn.ftrlabel);
							cgn.ftrlabel.setLabel(applyFormat(d, cgn.ftrField.format, cgn.ftrField.sLocale));
							cgn.ftrlabel.setBounds(
								new Bounds(
									b.x, //Start Horizontal of this column
									b.y,
									cgn.ftrField.width,
									cgn.ftrField.height));

							otherLines.addElement(new Bounds(b.x, b.y, 0, lastY - b.y)); //Same Y for Opposite Corner VertBorder

							// The repeated label in the innermost-row zone shares the column index
							// of the label it copies.
							if (innermostRowZoneId != null && bRepeatInnermostRow) {
								Fld tf = (Fld) tm.Ids.get(tm.createControl(innermostRowZoneId));
								cgn.ftrField.applyTo(tm, s.getID(), tf);
								tf.setLabel(applyFormat(d, cgn.ftrField.format, cgn.ftrField.sLocale));
								tf.setBounds(
									new Bounds(b.x,
												//Start Horizontal of this column
											   0,
											   cgn.ftrField.width,
											   cgn.ftrField.height));

								tf.ACJ69 = nextIndex; //Retain the Last nextIndex Number

							}

							b.x = b.x + cgn.ftrField.width;

							lastX = Math.max(lastX, b.x);

							cgn.ftrlabel.ACJ69 = nextIndex;

							cgn.ftrlabel.ACJ614 = cgn.depth;
							// ACJ615 is the number of row-0 levels minus depth minus one, so 4
							// levels at depth 1 give 2.
							cgn.ftrlabel.ACJ615 = (matrix[0].length / 2) - cgn.depth - 1;

							cgn.curr.ftrcolindex = nextIndex;

							nextIndex++;
						} else {
							// Other levels emit a header label at (b.x, b.y) and move b.y down by
							// its height so the next inner level stacks below. b.x moves only when
							// a visible headerLabel column is added.
							cgn.curr.headerxcor = b.x;
							cgn.hdrlabel = (Fld) tm.Ids.get(tm.createControl(colhdrzoneid));
							cgn.hdrField.applyTo(tm, s.getID(), cgn.hdrlabel);
							cgn.hdrlabel.setLabel(applyFormat(d, cgn.hdrField.format, cgn.hdrField.sLocale));
							cgn.hdrlabel.setBounds(
								new Bounds(
									b.x, //Start Horizontal of this column
									b.y,
									cgn.hdrField.width,
									cgn.hdrField.height));

							// ROOT and ROOT.next get no vertical line in front of their header.
							if ((cgn != ROOT) && (cgn != ROOT.next)) {
								otherLines.addElement(new Bounds(b.x, b.y, 0, lastY - b.y));
							}
							b.y += cgn.hdrField.height;
							cgn.hdrlabel.ACJ69 = nextIndex;
							cgn.hdrlabel.ACJ614 = (cgn == ROOT) ? 0//Hideout for Starting Field
								: cgn.depth;

							cgn.curr.hdrcolindex = nextIndex;
							if ((cgn.hdrField.headerLabel != null) && (cgn.hdrField.headerLabel.visible)) {

								Fld fl = (Fld) tm.Ids.get(tm.createControl(colhdrzoneid));
								cgn.hdrField.headerLabel.applyTo(tm, s.getID(), fl);

								fl.setBounds(
									new Bounds(b.x,
												//Start Horizontal of this column
											   b.y,
											   cgn.hdrField.headerLabel.width,
											   cgn.hdrField.headerLabel.height));

								if (innermostRowZoneId != null && bRepeatInnermostRow) {
									Fld tf = (Fld) tm.Ids.get(tm.createControl(innermostRowZoneId));
									cgn.hdrField.headerLabel.applyTo(tm, s.getID(), tf);
									tf.setBounds(
										new Bounds(b.x,
													//Start Horizontal of this column
												   0,
												   cgn.hdrField.headerLabel.width,
												   (
												(
												 XTabField) matrix[0][matrix[0].length / 2 - 1]).height));

									tf.ACJ69 = nextIndex; //Retain the Last nextIndex Number

								}
								b.x = b.x + cgn.hdrField.headerLabel.width;

								lastX = Math.max(lastX, b.x);

								fl.ACJ69 = nextIndex;
								fl.ACJ614 = (cgn.depth + 1);
								fl.ACJ615 = (matrix[0].length / 2) - cgn.depth - 1;

								nextIndex++;
								//ALWAYS CHANGE THE COL SPAN BEFORE CREATING A NEW FIELD.
								cgn.ACJ71++;
							}

						}
					} //end of first...added data ofleftmost if LO

					else if (!d.equals(cgn.columnData)) {

						//=====================================
						//CHECKINGWITH LAST ROW DATA
						//MEANS LAST NODE OF THE CHAIN ALSO IF
						//======================================

						if (cgn.next == null) {
							// A new innermost value makes the current DataNode the last child of
							// the parent's previous node, then appends a new DataNode under the
							// parent's current node.
							if ((cgn.parent != null) && (cgn.parent.curr.prev != null)) {
								cgn.parent.curr.prev.last = cgn.curr;

							}

							cgn.curr = cgn.curr.getNextInstance();

							if (cgn.parent != null) {
								if (cgn.parent.curr.first == null) {
									cgn.parent.curr.first = cgn.curr;
								}
								cgn.curr.parent = cgn.parent.curr;
							}
							cgn.curr.data = d;
							cgn.columnData = d;

							cgn.curr.footerxcor = b.x;
							cgn.ftrlabel = (Fld) tm.Ids.get(tm.createControl(colhdrzoneid));
							cgn.ftrField.applyTo(tm, s.getID(), cgn.ftrlabel);
							cgn.ftrlabel.setLabel(applyFormat(d, cgn.ftrField.format, cgn.ftrField.sLocale));
							cgn.ftrlabel.setBounds(
								new Bounds(b.x, //Start Horizontal of this column
									   b.y,
									   cgn.ftrField.width,
									   cgn.ftrField.height));
							otherLines.addElement(new Bounds(b.x, b.y, 0, lastY - b.y)); //Same Y for Opposite Corner VertBorder

							if (innermostRowZoneId != null && bRepeatInnermostRow) {
								Fld tf = (Fld) tm.Ids.get(tm.createControl(innermostRowZoneId));
								cgn.ftrField.applyTo(tm, s.getID(), tf);
								tf.setLabel(applyFormat(d, cgn.ftrField.format, cgn.ftrField.sLocale));
								tf.setBounds(
									new Bounds(b.x,
												//Start Horizontal of this column
											   0,
											   cgn.ftrField.width,
											   cgn.ftrField.height));

								tf.ACJ69 = nextIndex; //Retain the Last nextIndex Number

							}
							b.x = b.x + cgn.ftrField.width;

							lastX = Math.max(lastX, b.x);

							//ID CREATION
							cgn.ftrlabel.ACJ69 = nextIndex;

							cgn.ftrlabel.ACJ614 = cgn.depth;

							cgn.curr.ftrcolindex = nextIndex;
							nextIndex++;

							//ALWAYS CHANGE THE COL SPAN BEFORE CREATING A NEW FIELD.
							cgn.ACJ71++;

						}

						//=====================================
						//CHECK FOR OTHER DATA COMPARISON
						//=====================================
						else {

							// The first changed outer level in this row records where its pending
							// footers start and their first index; the footers are laid out again
							// from there once all levels are seen.
							if (!mustReset) {
								dTempX = b.x;
								mustReset = true;

								tcolindex = nextIndex;
							}

							tcolspan = cgn.ACJ71;
							colSpans[vTempFtrs.size()] = tcolspan;

							cgn.curr.footerxcor = b.x;
							cgn.ftrlabel = (Fld) tm.Ids.get(tm.createControl(colhdrzoneid));
							cgn.ftrField.applyTo(tm, s.getID(), cgn.ftrlabel);

							b.y = cgn.ftrField.y;

							cgn.ftrlabel.setBounds(
								new Bounds(b.x,
											//Start Horizontal of this column
										   b.y,
										   cgn.ftrField.width,
										   cgn.ftrField.height));

							b.x = b.x + cgn.ftrField.width;

							lastX = Math.max(lastX, b.x);

							cgn.ftrlabel.ACJ69 = nextIndex;
							cgn.ftrlabel.ACJ614 = (cgn.depth + 1);
							cgn.ftrlabel.ACJ615 = (matrix[0].length / 2) - cgn.depth - 1;

							cgn.curr.ftrcolindex = nextIndex;

							//CHANGE THE COLSPAN AND ONLY THEN
							//MOVE THE NEXTINDEX ID FORWARD.
							nextIndex++;
							cgn.ACJ71++;

							bt = cgn.hdrlabel.getBounds();
							bHdrLabel[vTempFtrs.size()] = bt;

							// Stretches the closing header to the cursor, across every column it
							// opened: a header starting at x=200 with b.x at 520 gets width 320.
							cgn.hdrlabel.setBounds(new Bounds(bt.x, bt.y, b.x - bt.x, bt.height));

							dtemp = (b.x - bt.x);
							if (cgn.ftrField.visible) {
								dtemp -= cgn.ftrField.width;
							}
							bol = new Bounds(bt.x, bt.y + cgn.hdrField.height, dtemp, 0);

							if (cgn.hdrField.headerLabel != null) {
								if (cgn.hdrField.headerLabel.visible) {
									bol.x += cgn.hdrField.headerLabel.width;
									bol.width -= cgn.hdrField.headerLabel.width;
								}
							}

							b.y -= bt.height;

							// Provisional span, equal to the indexes used since the header started
							// (started at 5, nextIndex 9 gives 4); the footer pass below replaces
							// it with the final value.
							cgn.hdrlabel.ACJ71 = (nextIndex - cgn.hdrlabel.ACJ69);

							cgn.ACJ71 = 1;

							//THIS FUNCTION MUST BE CALLED AFTER THE COLSPAN VALUE IS CHANGED.
							if (bRepeatInnermostCol && cgn.hdrlabel.ACJ614 == 1) {
								// Leaves room and one index for the repeated innermost column
								// header that printColBreak adds below.
								b.x += innermostColumnGroup.width;
								nextIndex++;
							}

							if ((cgn.parent != null) && (cgn.parent.curr.prev != null)) {
								cgn.parent.curr.prev.last = cgn.curr;
							}

							cgn.curr = cgn.curr.getNextInstance();

							if (cgn.parent != null) {
								if (cgn.parent.curr.first == null) {
									cgn.parent.curr.first = cgn.curr;
								}
								cgn.curr.parent = cgn.parent.curr;

							}

							cgn.curr.data = d;
							cgn.columnData = d;

							// The header for the new value starts again at the level's design y,
							// directly under its parent level.
							b.y = cgn.hdrField.y;
							thdrs[vTempFtrs.size()] = cgn.hdrlabel;

							cgn.hdrlabel = (Fld) tm.Ids.get(tm.createControl(colhdrzoneid));
							cgn.hdrField.applyTo(tm, s.getID(), cgn.hdrlabel);
							cgn.hdrlabel.setLabel(applyFormat(d, cgn.hdrField.format, cgn.hdrField.sLocale));
							cgn.hdrlabel.setBounds(
								new Bounds(b.x, //Start Horizontal of this column
									   b.y,
									   cgn.hdrField.width,
									   cgn.hdrField.height));

							cgn.hdrlabel.ACJ69 = nextIndex;
							cgn.hdrlabel.ACJ614 = cgn.depth;

							b.y += cgn.hdrField.height;
							if ((cgn.hdrField.headerLabel != null) && (cgn.hdrField.headerLabel.visible)) {
								b.x += cgn.hdrField.headerLabel.width;

								lastX = Math.max(lastX, b.x);

								cgn.curr.hdrcolindex = nextIndex;
								nextIndex++;
								cgn.ACJ71++;

							}

							vTempFtrs.addElement(cgn);
						} // end of condition checking the current
						//and the previous data and children inside

					}
				} /* end of while ROOT Loop for all LO*/
				// Pending footers are placed last-recorded first, so the deepest closed level's
				// footer sits leftmost at dTempX and outer footers follow to its right.
				ti = vTempFtrs.size() - 1;

				boolean printColBreak = false;
				double dTempy = b.y;
				for (; ti >= 0; ti--) {
					tcolspan = colSpans[ti];

					/** FOR FOOTERS HIERARCHY*/
					cgn = (ColumnGroupNode) vTempFtrs.elementAt(ti);
					cgn.ACJ71 = tcolspan + 1;

					cgn.curr.prev.footerxcor = dTempX;

					dTempy = cgn.ftrField.y;
					cgn.ftrlabel.setBounds(new Bounds(dTempX, dTempy, cgn.ftrField.width, cgn.ftrField.height));

					cgn.ftrlabel.ACJ69 = tcolindex;
					otherLines.addElement(new Bounds(dTempX, dTempy, 0, lastY - dTempy));

					cgn.curr.prev.ftrcolindex = tcolindex;
					// The old header spans from its own index to this footer's index inclusive:
					// header 3 and footer 7 give 5.
					thdrs[ti].ACJ71 = tcolindex - thdrs[ti].ACJ69 + 1;
					cgn.ACJ71 = 1;

					if (bRepeatInnermostCol && cgn.depth == 1) {
						printColBreak = true;
					}

					if (innermostRowZoneId != null && bRepeatInnermostRow) {
						Fld tf = (Fld) tm.Ids.get(tm.createControl(innermostRowZoneId));
						cgn.ftrField.applyTo(tm, s.getID(), tf);
						tf.setBounds(
							new Bounds(dTempX,
										//Start Horizontal of this column
									   0,
									   cgn.ftrField.width,
									   (
									(
									 XTabField) matrix[0][matrix[0].length / 2 - 1]).height));

						tf.ACJ69 = tcolindex;

					}
					tcolindex++;

					dTempX += cgn.ftrField.width;
					bt = bHdrLabel[ti];

					// The old header is stretched again to end after its own footer, now that the
					// footers have moved.
					thdrs[ti].setBounds(new Bounds(bt.x, bt.y, (dTempX - bt.x), bt.height));
					dtemp = (dTempX - bt.x);
					if (cgn.ftrField.visible) {
						dtemp -= cgn.ftrField.width;
					}
					bol = new Bounds(bt.x, bt.y + cgn.hdrField.height, dtemp, 0);

					if (cgn.hdrField.headerLabel != null) {
						if (cgn.hdrField.headerLabel.visible) {
							bol.x += cgn.hdrField.headerLabel.width;
							bol.width -= cgn.hdrField.headerLabel.width;
						}
					}

					otherLines.addElement(bol);
					dTempy -= bt.height;
				} //Reseting the footers above the footer which generated the Matrix Column

				// ti ends at -1 after the footer pass, so this returns it to 0 for the header
				// pass.
				ti++;

				// The repeated innermost column header goes right after the footers and before the
				// new headers, with its own column index.
				if (printColBreak) {
					Fld tf = (Fld) tm.Ids.get(tm.createControl(colhdrzoneid));
					innermostColumnGroup.applyTo(tm, s.getID(), tf);
					tf.setFormat(innermostColumnGroup.format);
					tf.setLocaleAsString(innermostColumnGroup.sLocale);
					tf.setSuppressIfDuplicate(true);
					tf.NewVal = "**/=-)(*&^%$_+*/";
					tf.OldVal = "**/=-)(*&^%$_+*/";
					tf.FldType = Fld.LABEL;
					Bounds tb = tf.getBounds();

					tf.setBounds(new Bounds(dTempX, tb.y, tb.width, tb.height));

					tf.ACJ69 = tcolindex;
					repeatingCols.addElement(tf); //Add this header
					otherLines.addElement(new Bounds(dTempX, dTempy, 0, lastY - dTempy));

					dTempX += innermostColumnGroup.width;
					tcolindex++;
				}

				// New headers for the changed levels follow the footers, outermost first, each
				// taking the next column index.
				for (; ti < vTempFtrs.size(); ti++) {
					/**FOR HEADERS HIERARCHY*/
					cgn = (ColumnGroupNode) vTempFtrs.elementAt(ti);

					dTempy = cgn.hdrField.y;
					cgn.hdrlabel.setBounds(new Bounds(dTempX, dTempy, cgn.hdrField.width, cgn.hdrField.height));

					cgn.hdrlabel.ACJ69 = tcolindex;
					otherLines.addElement(new Bounds(dTempX, dTempy, 0, lastY - dTempy));

					dTempy += cgn.hdrField.height;

					if ((cgn.hdrField.headerLabel != null) && (cgn.hdrField.headerLabel.visible)) {
						Fld fl = (Fld) tm.Ids.get(tm.createControl(colhdrzoneid));
						cgn.hdrField.headerLabel.applyTo(tm, s.getID(), fl);

						fl.setBounds(
							new Bounds(dTempX,
										//Start Horizontal of this column
									   dTempy,
									   cgn.hdrField.headerLabel.width,
									   cgn.hdrField.headerLabel.height));

						cgn.curr.headerxcor = dTempX;

						tidx = (vTempFtrs.size() - ti - 1);
						tidx = (tidx < 0) ? 0 : tidx;

						fl.ACJ69 = tcolindex;
						fl.ACJ614 = (cgn.depth + 1);
						fl.ACJ615 = (matrix[0].length / 2) - cgn.depth - 1;

						cgn.curr.hdrcolindex = tcolindex;

						cgn.ACJ71++;

						if (innermostRowZoneId != null && bRepeatInnermostRow) {
							Fld tf = (Fld) tm.Ids.get(tm.createControl(innermostRowZoneId));
							cgn.hdrField.headerLabel.applyTo(tm, s.getID(), tf);
							tf.setBounds(
								new Bounds(
									dTempX, //Start Horizontal of this column
									0,
									cgn.hdrField.headerLabel.width,
									(
								(
								 XTabField) matrix[0][matrix[0].length / 2 - 1]).height));

							tf.ACJ69 = tcolindex;

						}
						tcolindex++;

						dTempX += cgn.hdrField.headerLabel.width;

					} /*endof headerlabel.visible*/

				} //End of Tmp Headers Hierarchy
				loopthrough = rset.nextRow();
			} else { //If there is no More Data
				//Closing the footers of all the column groups
				cgn = ROOT;
				// Collects ROOT and every node except the innermost, which has no footer to close;
				// they run deepest first, so inner totals sit left of outer ones.
				Vector vtemp = new Vector();
				for (; cgn.next != null; cgn = cgn.next) {
					vtemp.addElement(cgn);
				}
				for (int i = vtemp.size() - 1; i >= 0; i--) {
					cgn = (ColumnGroupNode) vtemp.elementAt(i);

					if ((cgn.parent != null) && (cgn.parent.curr != null)) {
						cgn.parent.curr.last = cgn.curr;
					}

					//The last data node ends at the current position
					DataNode t = cgn.first;

					if (t != null) {
						for (; t.next != null; t = t.next) {
						}
						// The last DataNode of each level ends at the current cursor.
						t.footerxcor = b.x;
					}

					if (cgn.ftrField != null) {

						cgn.ftrlabel = (Fld) tm.Ids.get(tm.createControl(colhdrzoneid));
						cgn.ftrField.applyTo(tm, s.getID(), cgn.ftrlabel);
						cgn.ftrlabel.setBounds(
							new Bounds(b.x, //Start Horizontal of this column
								   b.y,
								   cgn.ftrField.width,
								   cgn.ftrField.height));

						cgn.ftrlabel.ACJ69 = nextIndex;

						if (cgn.curr != null) {
							cgn.curr.ftrcolindex = nextIndex;

						}
						// ACJ614 and ACJ615 come from the place in vtemp: with three entries, i=2
						// gives 3 and 1, and i=0 gives 1 and 3.
						cgn.ftrlabel.ACJ614 = (i + 1);
						cgn.ftrlabel.ACJ615 = (vtemp.size() - i);

						otherLines.addElement(new Bounds(b.x, b.y, 0, lastY - b.y)); //Same Y for Opposite Corner VertBorder

						if (innermostRowZoneId != null && bRepeatInnermostRow) {
							Fld tf = (Fld) tm.Ids.get(tm.createControl(innermostRowZoneId));
							cgn.ftrField.applyTo(tm, s.getID(), tf);
							tf.setBounds(
								new Bounds(b.x,
											//Start Horizontal of this column
										   0,
										   cgn.ftrField.width,
										   (
									(
									 XTabField) matrix[0][matrix[0].length / 2 - 1]).height));

							tf.ACJ69 = nextIndex; //Retain the Last nextIndex Number

						}
						b.x = b.x + cgn.ftrField.width;

						lastX = Math.max(lastX, b.x);

						nextIndex++;
						//ALWAYS CHANGE THE COL SPAN BEFORE CREATING A NEW FIELD.

						cgn.ACJ71++;

					}

					//Setting Hierarchy Column With Its Right Header
					if ((cgn.hdrlabel != null) && (cgn != ROOT)) {

						// Each closing header is stretched to the cursor, and a line under it is
						// queued that leaves out its footer and visible headerLabel.
						Bounds bt = cgn.hdrlabel.getBounds();

						cgn.hdrlabel.setBounds(new Bounds(bt.x, bt.y, b.x - bt.x, bt.height));

						double dtemp = (b.x - bt.x);
						if (cgn.ftrField.visible) {
							dtemp -= cgn.ftrField.width;
						}

						Bounds bol = new Bounds(bt.x, bt.y + bt.height, dtemp, 0);

						if (cgn.hdrField.headerLabel != null) {
							if (cgn.hdrField.headerLabel.visible) {
								bol.x += cgn.hdrField.headerLabel.width;
								bol.width -= cgn.hdrField.headerLabel.width;
							}
						}

						otherLines.addElement(bol);

						b.y -= bt.height;

						if (cgn != ROOT) {
							cgn.hdrlabel.ACJ71 = (nextIndex - cgn.hdrlabel.ACJ69);

							cgn.ACJ71 = 1;

						}

					}
				} //end of loop over all the cgn nodes
				break;
			} //end of else for more data
		} //end of while RSET LOOP

	} //end of function callin thru tabmodel and get processed for crosstab..

	/**
	 * Interior cells get a lazily created Vector. A header-half position on row 0 or column 0
	 * copies the field into the entry's headerLabel (created if absent), and a footer-half
	 * position copies it into the entry itself.
	 */
	public void addField(XTabField fld, int row, int col) {
		//Normal - Object or Vector
		if (!(row == 0 || col == 0)) {
			Vector v = (Vector) matrix[row][col];
			if (v == null) {
				v = new Vector();
				matrix[row][col] = v;
			}
			// When a cell already has a type-3 field, another type-3 field is mapped to the first
			// one's id and is not added. For example, with S1 present, adding S2 maps S2 to S1.
			if (v.size() > 0 && fld.type == 3) {
				for(int i=0;i<v.size();i++){
					XTabField fX = (XTabField)v.elementAt(i);
					if(fX.type==3){
						if(htDuplicateSummaryMap==null){
							htDuplicateSummaryMap=new Hashtable();
						}
						htDuplicateSummaryMap.put(fld.getDesignId(), fX.getDesignId());
						break;
					}
				}
			}
			if(htDuplicateSummaryMap==null || htDuplicateSummaryMap.get(fld.getDesignId())==null){
				v.addElement(fld);
			}
			// A type-3 field whose argument names a mapped id is redirected, so an argument of S2
			// becomes S1.
			if (htDuplicateSummaryMap!=null && fld.type == 3) {
				String sArgument = (String) htDuplicateSummaryMap.get(fld.getArgument());
				if(sArgument!=null){
					fld.setArgument(sArgument);
				}
			}
		} else { //Header - Exception for non-1*1 arraylist cases

			XTabField f = (XTabField) matrix[row][col];
			if ((row < matrix.length / 2 && col == 0) || (row == 0 && col < matrix[0].length / 2)) {
				if (f.headerLabel == null) {
					f.headerLabel = new XTabField(0);
				}
				f.headerLabel.copyFrom(fld);
			} else { //Footer
				f.copyFrom(fld);
			}
		}

	}

	/**
	 * Inserts a column group at the given level.
	 */
	public Object insertColumnGroup(int level, boolean hdr, boolean ftr) {
		// Widens each row by two. For level 1 on a 2-wide matrix, the header goes to column 1 and
		// the footer to 2, while old columns 0 and 1 move to 0 and 3. The skipped z-- keeps the
		// old index in place, and interior cells of the new columns stay null.
		Object[][] oldmatrix = matrix;
		matrix = new Object[matrix.length][matrix[0].length + 2];
		int hdrindex = level;
		int ftrindex = matrix[0].length - level - 1;

		XTabField field = new XTabField(0, true); // matrix[0][hdrindex]
		matrix[0][hdrindex] = field;
		field.headerLabel = new XTabField(0, hdr);
		field.headerLabel.setArgument("CGH");

		matrix[0][ftrindex] = new XTabField(0, ftr); //matrix[0][ftrindex]

		int i, j, z;
		for (i = 0; i < matrix.length; i++) {
			Object[] temp = oldmatrix[i];
			z = 0;
			for (j = 0; j < matrix[0].length; j++, z++) {
				if (j == hdrindex || j == ftrindex) {
					//z should be as it is
					//as an empty position is vacated
					z--;
					continue;
				}
				matrix[i][j] = temp[z];
			}
		}

		return ((XTabField) matrix[0][hdrindex]).designId;
	}

	/**
	 * Same shifting as insertColumnGroup, applied to whole rows; the two new rows are null except
	 * at column 0.
	 */
	public Object insertRowGroup(int level, boolean hdr, boolean ftr) {
		Object[][] oldmatrix = matrix;
		matrix = new Object[matrix.length + 2][matrix[0].length];
		int hdrindex = level;
		int ftrindex = matrix.length - level - 1;

		XTabField field = new XTabField(0, true); //matrix[hdrindex][0]
		matrix[hdrindex][0] = field;
		field.headerLabel = new XTabField(0, hdr);
		field.headerLabel.setArgument("RGH");
		matrix[ftrindex][0] = new XTabField(0, ftr); //matrix[ftrindex][0]

		int i, j, z;
		for (i = 0, z = 0; i < matrix.length; i++, z++) {
			if (hdrindex == i || ftrindex == i) {
				//z should be as it is
				//as an empty position is vacated
				z--;
				continue;
			}
			Object[] temp = oldmatrix[z];
			for (j = 0; j < temp.length; j++) {
				matrix[i][j] = temp[j];
			}
		}
		return ((XTabField) matrix[hdrindex][0]).designId;

	}

	/**
	 * Returns the headerLabel's id when there is one; an unknown id yields a text message with the
	 * id instead of null.
	 */
	public Object getRowId(Object id) {
		int i = findRowOf(id);
		if (i == -1) {
			return "UNKNOWN ROW - ".concat(String.valueOf(id));
		}

		XTabField fld = (XTabField) matrix[i][0];
		if (fld.headerLabel != null) {
			return fld.headerLabel.designId;
		}

		return fld.designId;
	}

	public Object getColumnId(Object id) {
		int i = findColumnOf(id);
		if (i == -1) {
			return "UNKNOW COLUMN - ".concat(String.valueOf(id));
		}

		XTabField fld = (XTabField) matrix[0][i];

		if (fld.headerLabel != null) {
			return fld.headerLabel.designId;
		}

		return fld.designId;
	}

	/**
	 * The first row whose headers, headerLabels or Vector members match the id; -1 if none do.
	 */
	public int findRowOf(Object id) {
		for (int row = 0; row < matrix.length; row++) {
			Object[] temp = matrix[row];
			for (int col = 0; col < temp.length; col++) {
				Object o = temp[col];
				if (o == null) {
					continue;
				}

				if (o instanceof XTabField) {
					XTabField f = (XTabField) o;
					if (f.designId.equals(id)) {
						return row;
					}

					if (f.headerLabel != null) {
						if (f.headerLabel.designId.equals(id)) {
							return row;
						}
					}
				}

				if (o instanceof Vector) {
					Vector v = (Vector) o;
					for (int i = 0; i < v.size(); i++) {
						XTabField f = (XTabField) v.elementAt(i);
						if (f.designId.equals(id)) {
							return row;
						}
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Same search as findRowOf, returning the column of the first match.
	 */
	public int findColumnOf(Object id) {
		for (int row = 0; row < matrix.length; row++) {
			Object[] temp = matrix[row];
			for (int col = 0; col < temp.length; col++) {
				Object o = temp[col];
				if (o == null) {
					continue;
				}

				if (o instanceof XTabField) {
					XTabField f = (XTabField) o;
					if (f.designId.equals(id)) {
						return col;
					}

					if (f.headerLabel != null) {
						if (f.headerLabel.designId.equals(id)) {
							return col;
						}
					}
				}

				if (o instanceof Vector) {
					Vector v = (Vector) o;
					for (int i = 0; i < v.size(); i++) {
						XTabField f = (XTabField) v.elementAt(i);
						if (f.designId.equals(id)) {
							return col;
						}
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Old footer index equals new ftrindex plus 2, so both skips test old indexes: width 4, level
	 * 1 gives new width 2, skips old columns 1 and 2, and copies 0 and 3.
	 */
	public void removeColumnGroup(int level) {
		Object[][] oldmatrix = matrix;
		matrix = new Object[matrix.length][matrix[0].length - 2];
		int hdrindex = level;
		int ftrindex = matrix[0].length - level - 1;

		int i, j, z;
		for (i = 0; i < matrix.length; i++) {
			Object[] temp = oldmatrix[i];
			z = 0;

			for (j = 0; j < matrix[0].length; j++, z++) {
				if (z == hdrindex) {
					z++;
				}
				if (z == ftrindex + 2) {
					z++;
				}
				matrix[i][j] = temp[z];
			}
		}
	}

	/**
	 * Same skipping as removeColumnGroup, applied to whole rows.
	 */
	public void removeRowGroup(int level) {
		Object[][] oldmatrix = matrix;
		matrix = new Object[matrix.length - 2][matrix[0].length];
		int hdrindex = level;
		int ftrindex = matrix.length - level - 1;

		int i, j, z;
		for (i = 0, z = 0; i < matrix.length; i++, z++) {
			if (z == hdrindex) {
				z++;
			}
			if (z == ftrindex + 2) {
				z++;
			}
			Object[] temp = oldmatrix[z];
			for (j = 0; j < temp.length; j++) {
				matrix[i][j] = temp[j];
			}
		}
	}

	/**
	 * Debug dump with one line per cell.
	 */
	public void show1() {
		Globals.debugMessageLN(
			MessageFormat.format(RM.getString(R_engine.DBG_MSG_SHOW1_HDR), new Integer(matrix.length), new Integer(matrix[0].length)));
		for (int row = 0; row < matrix.length; row++) {
			for (int col = 0; col < matrix[0].length; col++) {
				Object o = matrix[row][col];
				Globals.debugMessageLN(
					MessageFormat.format(RM.getString(R_engine.DBG_MSG_SHOW1_MSG), o, new Integer(row), new Integer(col)));
			}
		}
	}

	/**
	 * Debug dump with one line per row.
	 */
	public void show() {
		Globals.debugMessageLN(
			MessageFormat.format(RM.getString(R_engine.DBG_MSG_SHOW_HDR), new Integer(matrix.length), new Integer(matrix[0].length)));
		for (int row = 0; row < matrix.length; row++) {
			String s = "";
			for (int col = 0; col < matrix[0].length; col++) {
				Object o = matrix[row][col];

				s = s.concat(" ".concat(String.valueOf(o)));
			}
			Globals.debugMessageLN(s);
		}
	}

	public Section getSection() {
		return section;
	}

	public void setRepeatRow(boolean repeat) {
		bRepeatInnermostRow = repeat;
	}

	public void setRepeatCol(boolean repeat) {
		bRepeatInnermostCol = repeat;
	}

	public boolean getRepeatInnermostRow() {
		return bRepeatInnermostRow;
	}

	public boolean getRepeatInnermostColumn() {
		return bRepeatInnermostCol;
	}

	public void addTempField(Fld f) {
		vTempFields.addElement(f);
	}

	public Vector getTempFields() {
		return vTempFields;
	}

	public void clearTempFields() {
		vTempFields.removeAllElements();
	}

	/**
	 * Uses erw, so it needs map() to have run.
	 */
	private void checkColDependentSummary() {
		bColDependent = ROOT.isOtherSummaryColDependent(erw.getTmplMgr());
	}

	/**
	 * Null data or a null format returns plain String.valueOf; the locale text Default formats
	 * without a locale, and any other value uses the report locale.
	 */
	private String applyFormat(Object oData, String sFormat, String sLocale) {
		if (oData == null || sFormat == null) {
			return "".concat(String.valueOf(oData));
		}
		if ("Default".equals(sLocale)) {
			return (String) StaticFuncs.Format(oData, sFormat);
		}
		return (String) StaticFuncs.Format(oData, sFormat, erw.getTmplMgr().getReportLocale());
	}
}
