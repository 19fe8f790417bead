/*
 * Holds a grid of XTabField cells in a CrossTabMatrix and prints it as one section. The designer
 * places labels, column references, formulas and measures at row and column group positions and
 * gets back design ids. Per-id getters and setters find the field through findFieldById and fall
 * back to fixed defaults when the id is unknown. At print time printObject hands the matrix to
 * map, hides the detail zone, may register an AsyncGrid of border lines with the template manager,
 * prints through Section and then restores visibility. After printing, clearZones unregisters the
 * generated zones and fields.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.exceptions.StopPrinting;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.util.Vector;

public class CrossTab extends Section {   
    
    /**
     * Shared resource manager of the engine, used for the exception message and the fallback font
     * name.
     */
    private static final transient ResourceManager RM = ACJEngine.RM; 
        
	/**
	 * Template manager that owns zone visibility, the Ids registry and the list of async grids;
	 * erw is the engine taken from it and supplies the expression evaluator.
	 */
	TmplMgr tm;
	ACJEngine erw;
	
	public CrossTab(TmplMgr tm) {
		super(tm);
		this.tm = tm;
		erw = tm.erw;
		// The matrix is built here so the per-id accessors work before initMatrix is called.
		matrix = new CrossTabMatrix();
	}
	
	/**
	 * Field initializers run before the constructor body, so this null is overwritten by the
	 * constructor's assignment.
	 */
	CrossTabMatrix matrix = null;

	/**
	 * Replaces any earlier matrix, dropping its fields, and inserts (n / 2) - 1 plain groups per
	 * axis, columns first. For example rows = 6 gives row groups 1 and 2; rows of 0 to 3 give
	 * none, because the loop bound is zero or negative.
	 */
	public void initMatrix(int rows, int cols) {
		matrix = new CrossTabMatrix();
		
		int rowgrps = (rows / 2) - 1;
		int colgrps = (cols / 2) - 1;
		
		int i;
		
		for (i = 1; i <= colgrps; i++) {
			matrix.insertColumnGroup(i, false, false);
		}
		for (i = 1; i <= rowgrps; i++) {
			matrix.insertRowGroup(i, false, false);
		}
	}
	
	public void printObject(ACJEngine erw) throws StopPrinting {
		// The template's visibility of the detail zone is overridden by a Boolean entry in
		// pCFActions stored under the zone id followed by ".VISIBLE".
		boolean bZoneVisible = tm.isVisible(tm.getDetailZone(getID()));

		Boolean pVisibility = (Boolean) tm.pCFActions.get(String.valueOf(tm.getDetailZone(getID())).concat(".VISIBLE"));
		if (pVisibility != null) {
			bZoneVisible = (pVisibility.booleanValue());
		}
			
		// Any failure while mapping is wrapped in StopPrinting, which ends printing instead of
		// printing a half-built table.
		try {
			if (bZoneVisible) matrix.map(erw, this);
		} catch (Exception e) {
			throw new StopPrinting(e);
		}
		// The detail zone stays hidden while the section prints and is made visible again after
		// super.printObject returns.
		tm.setVisible(tm.getDetailZone(getID()), false);

		// isRuntime is simply the hasGrid flag.
		boolean isRuntime = (hasGrid);
		
		if (bZoneVisible && isRuntime) createAsyncGrid();
		
		tm.collapseTemplate(false, false, true, false, true, true, false, false, false);

		super.printObject(erw);
		
		tm.setVisible(tm.getDetailZone(getID()), true);
		
		// Drops the async grids registered during this call, including the one from
		// createAsyncGrid.
		tm.clearAsyncGrids();
	}
	
	/**
	 * Layout rectangles held by the matrix; createAsyncGrid reads them to place the border and
	 * separator lines.
	 */
	public Bounds getOutermost() {
		return matrix.outermost;
	}
	public Bounds getCgSeparator() {
		return matrix.cgSeparator;
	}
	public Bounds getRgSeparator() {
		return matrix.rgSeparator;
	}
	public Bounds getCgLastSum() {
		return matrix.cgLastSum;
	}
	public Bounds getRgLastSum() {
		return matrix.rgLastSum;
	}
	public Vector getOtherLines() {
		return matrix.otherLines;
	}
	
	/**
	 * This inserts a column group at the given position rather than only looking one up; the id is
	 * turned into a String by concatenation, so a null id becomes the text "null".
	 */
	public String getColumnId(int col, boolean hdr, boolean ftr) {
		return ("" + matrix.insertColumnGroup(col, hdr, ftr));
	}
	
	public String getRowId(int row, boolean hdr, boolean ftr) {
		return ("" + matrix.insertRowGroup(row, hdr, ftr));
	}
	
	/**
	 * Places a field the caller built; its designId is cast to String.
	 */
	public String addControl(XTabField field, int row, int col) {
		matrix.addField(field, row, col);
		return ((String) field.designId);
	}
	
	public String addLabel(String rowid, String colid, String label) {
		// type 0: label
		XTabField newField = new XTabField(0);
		newField.argument = label;
		
		//Add field at a given location
		int row = matrix.findRowOf(rowid);
		int col = matrix.findColumnOf(colid);
		matrix.addField(newField, row, col);
		
		return ("" + newField.designId);
	}
	
	public String addField(String rowid, String colid, String argument, String formula) {
		// type 3: measure with argument and formula
		XTabField newField = new XTabField(3);
		newField.argument = argument;
		newField.formula = formula;
		
		//Add field
		int row = matrix.findRowOf(rowid);
		int col = matrix.findColumnOf(colid);		
		matrix.addField(newField, row, col);
		
		return ("" + newField.designId);
	}

	public String addColumn(String rowid, String colid, String columnname) {
		// type 1: column reference
		XTabField newField = new XTabField(1);
		newField.argument = columnname;
		
		//Add field
		int row = matrix.findRowOf(rowid);
		int col = matrix.findColumnOf(colid);
		matrix.addField(newField, row, col);
		
		return ("" + newField.designId);
	}

	public String addFormula(String rowid, String colid, String formula, String resetId) {
		// type 2: formula
		XTabField newField = new XTabField(2);
		newField.formula = formula;
		newField.resetId = resetId;
		
		//Add field
		int row = matrix.findRowOf(rowid);
		int col = matrix.findColumnOf(colid);

		matrix.addField(newField, row, col);
		
		return ("" + newField.designId);
	}

	public void changeId(String oldid, String newid) {
		// A null id or an id that matches no field leaves everything unchanged.
		if (oldid == null) return;
		
		XTabField field = matrix.findFieldById(oldid);
		if (field == null) return;
		
		field.designId = newid;
	}
	        
	public Vector getColumnGroupIds() {
		return matrix.getHeaderColumnIds();
	}
	
	public Vector getRowGroupIds() {
		return matrix.getHeaderRowIds();
	}
	
	public String getColumnHeaderId(String id) {
		return ((String) matrix.getColumnHeaderLabelId(id));
	}

	public String getRowHeaderId(String id) {
		return ((String) matrix.getRowHeaderLabelId(id));
	}

	public String getColumnFooterId(String id) {
		return ((String) matrix.getColumnFooterId(id));
	}

	public String getRowFooterId(String id) {
		return ((String) matrix.getRowFooterId(id));
	}
	
	/**
	 * The three lists select by type code, so formula fields (type 2) appear in none of them.
	 */
	public Vector getLabels() {
		return matrix.getFieldIdsOfType(0);
	}
	
	public Vector getFields() {
		return matrix.getFieldIdsOfType(1);
	}

	public Vector getMeasures() {
		return matrix.getFieldIdsOfType(3);
	}
	
	public String getRowParentId(String id) {
		return ((String) matrix.getRowId(id));
	}

	public String getColumnParentId(String id) {
		return ((String) matrix.getColumnId(id));
	}
	
	public void setParentRow(String id, String parentRow) {
	}
	public void setParentColumn(String id, String parentColumn) {
	}
	
        public void setGroupingCriteria(String id, String argument, String formula) {
                // Unlike the setters below, this has no null check, so an unknown id fails when f
                // is used.
                XTabField f = matrix.findFieldById(id);

                // A formula must name exactly one tag, or a RuntimeException with a localized
                // message is thrown. The argument becomes that tag with everything up to its first
                // colon removed and then trimmed, so a tag "orders:amount" gives "amount"; a tag
                // without a colon is kept whole, because indexOf returns -1. The formula parameter
                // is ignored here and the argument itself is stored as the formula.
                if (StaticFuncs.IsPossibleFormula(argument)) {
                    IExpression ie = erw.getEvaluater().getExpression(argument);
                    Vector v = ie.getTagsContainedInFormula();
                    if (v.size() != 1) throw new RuntimeException(RM.getString(R_engine.EX_MSG_FORMULA_GROUPING));
                    f.argument = (String) v.firstElement();
                    f.argument = f.argument.substring(f.argument.indexOf(":") + 1).trim();
                    f.formula = argument;

                    f.type = 2;
                } else if (StaticFuncs.IsPossibleFieldReference(argument)) {
                    //Set ordinary field
                    f.argument = argument;
                    f.formula = formula;

                    f.type = 1;
                } else {
                    f.argument = argument;
                    f.formula = null;

                    f.type = 0;
                }

        }
	
	public Vector getQueryColumns() {
		return matrix.getHeaderArguments();
	}

	public Vector getRemainingColumns(Vector tables) {
		return matrix.getDetailArguments();
	}
	
	/**
	 * The getters return fixed defaults for an unknown id: width and height 2, bounds (0, 0, 2,
	 * 2), visible true, font size 20, and 0, false or null for the rest.
	 */
	public double getWidth(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return 2;
	
		return field.width;
	}

	public double getHeight(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return 2;
	
		return field.height;
	}

	public Bounds getBounds(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return new Bounds(0.0, 0.0, 2.0, 2.0);
	
		return new Bounds(field.x, field.y, field.width, field.height);
	}

	public boolean getVisible(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return true;
	
		return field.visible;
	}

	/**
	 * The title and the argument are the same value; setTitle writes the same field as
	 * setArgument.
	 */
	public String getTitle(String id) {
		return getArgument(id);
	}

	public String getArgument(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return null;
	
		return field.argument;
	}
	
	public String getFormula(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return null;
	
		return field.formula;
	}

	public String getFormat(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return null;
	
		return field.format;
	}

	public String getFontName(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return RM.getString(R_engine.UNKNOWN_FONT_NAME);
	
		return field.fontName;
	}

	public int getFontStyle(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return 0;
	
		return field.fontStyle;
	}

	public int getFontSize(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return 20;
	
		return field.fontSize;
	}

	public Color getForeColor(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return Color.black;
	
		return field.fgColor;
	}

	public int getAlignment(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return 0;
	
		return field.alignment;
	}
	
	public int getUnderline(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return 0;
	
		return field.underline;
	}

	public boolean getStrikeout(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return false;
	
		return field.strikeout;
	}

	public boolean getWordwrap(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return false;
	
		return field.wordwrap;
	}
	
	public String getResetId(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return null;
	
		return field.resetId;
	}
	
	public int getBorderStyle(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return 0;
	
		return field.borderStyle;
	}

	public Color getBorderColor(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return null;
	
		return field.borderColor;
	}

	public Color getFillColor(String id) {
		XTabField field = matrix.findFieldById(id);
		if (field == null) return null;
	
		return field.fillColor;
	}


        /**
         * Each setter does nothing when the id matches no field.
         */
        public void setWidth(String id, double width) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.width = width;
        }

        public void setHeight(String id, double height) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.height = height;
        }

        public void setVisible(String id, boolean visible) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.visible = visible;
        }

        public void setFormat(String id, String format) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.format = format;
        }

        public void setLocaleAsString(String id, String sLocale) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.sLocale = sLocale;
        }

        public String getLocaleAsString(String id) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return null;

            return field.sLocale;
        }

        public void setBounds(String id, Bounds b) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.x = b.x;
            field.y = b.y;
            field.width = b.width;
            field.height = b.height;
        }

        public void setBounds(String id, double x, double y, double width, double height) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.x = x;
            field.y = y;
            field.width = width;
            field.height = height;
        }

        public void setForeColor(String id, Color c) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.fgColor = c;
        }

        public void setFont(String id, String fontname, int fontstyle, int fontsize) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.fontName = fontname;
            field.fontStyle = fontstyle;
            field.fontSize = fontsize;
        }

        public void setUnderline(String id, int i) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.underline = i;
        }

        public void setWordWrap(String id, boolean b) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.wordwrap = b;
        }

        public void setStrikeout(String id, boolean b) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.strikeout = b;
        }

        public void setAlignment(String id, int a) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.alignment = a;
        }

        public void setFormula(String id, String formula) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.formula = formula;
        }

        public void setResetId(String id, String resetId) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.resetId = resetId;
        }

        public void setBorderStyle(String id, int borderStyle) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.borderStyle = borderStyle;
        }

        public void setBorderColor(String id, Color borderColor) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.borderColor = borderColor;
        }

        public void setFillColor(String id, Color fillColor) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.fillColor = fillColor;
        }

        public void setTitle(String id, String value) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.argument = value;
        }

        public void setArgument(String id, String argument) {
            XTabField field = matrix.findFieldById(id);
            if (field == null) return;

            field.argument = argument;
        }

	/**
	 * The grid built by the last createAsyncGrid call; it is also registered with the template
	 * manager.
	 */
	AsyncGrid ag = null;
	
	/**
	 * Grid lines are drawn by default; printObject builds the grid only when this is true and the
	 * detail zone is visible.
	 */
	boolean hasGrid = true;

        public boolean isHasGrid() {
            return hasGrid;
        }

        public void setHasGrid(boolean b) {
            hasGrid = b;
        }

	/**
	 * Draws the outer rectangle with thick borders and then single separator lines. Heights follow
	 * from the bounds: with an outermost y of 5 and height of 40, and a row-group separator at y
	 * 12, the column headers take 12 - 5 = 7 and the rows take 40 - 7 = 33.
	 */
	private void createAsyncGrid() {

		try {
			double dRowsHeight = 0;
			double dColsHeight = 0;

			double dTemp;

			Bounds b;
	                
			b = getOutermost();
			dTemp = b.y;
			dRowsHeight = b.height;
			ag = new AsyncGrid(null, b.x, b.y, b.width, b.height);
			ag.isCT = true;

			ag.getTopLine().setBorder(ACJConstants.L_SINGLETHICK, Color.black);
			ag.getBottomLine().setBorder(ACJConstants.L_SINGLETHICK, Color.black);

			ag.getRightLine().setBorder(ACJConstants.L_SINGLETHICK, Color.black);
			ag.getLeftLine().setBorder(ACJConstants.L_SINGLETHICK, Color.black);

			// line style 1: vertical, 2: horizontal
			b = getCgSeparator();
			AsyncLine al = new AsyncLine(b.x, b.y, b.height, 1);
			ag.addLine(al);
			al.setBorder(ACJConstants.L_SINGLE, Color.black);

			b = getRgSeparator();
			dColsHeight = b.y - dTemp;
			dRowsHeight = dRowsHeight - dColsHeight;

			// The row-group separator is drawn 0.66 above its bounds, and the last row sum line
			// below is drawn 1.33 below its bounds.
			al = new AsyncLine(b.x, b.y - 0.66, b.width, 2);
			ag.addLine(al);
			al.setBorder(ACJConstants.L_SINGLE, Color.black);

			b = getCgLastSum();
			al = new AsyncLine(b.x, b.y, b.height, 1);
			ag.addLine(al);
			al.setBorder(ACJConstants.L_SINGLE, Color.black);

			b = getRgLastSum();
			al = new AsyncLine(b.x, b.y + 1.33, b.width, 2);
			ag.addLine(al);
			al.setBorder(ACJConstants.L_SINGLE, Color.black);

			Vector vB = getOtherLines();
			for (int i = 0; i < vB.size(); i++) {
				b = (Bounds) vB.elementAt(i);
				// Orientation follows the longer side: bounds 10 wide and 0.5 high give a
				// horizontal line of length 10. Both coordinates are shifted by -0.66.
				int lStyle = b.width > b.height ? 2 : 1;
				al = new AsyncLine(b.x - 0.66, b.y - 0.66, b.width > b.height ? b.width : b.height, lStyle);
				ag.addLine(al);
				al.setBorder(ACJConstants.L_SINGLE, Color.black);
			}			

			// The innermost row zone is attached before the grid is registered with the template
			// manager.
			ag.addZone((String) matrix.getInnermostRowZoneId());
			tm.AddAsyncGrid(ag);

			setupSpanningInfo(dRowsHeight, dColsHeight);
		}
		catch(Exception ex) {
			// Exceptions are only printed, so printing goes on; if one occurs before AddAsyncGrid,
			// no grid is registered for this section.
			ex.printStackTrace();
		}
	}
	
	void setupSpanningInfo(double heightOfAllRowGrps, double heightOfAllColGrps) {
		// Two matrix rows per group level, so a row count of 6 gives levels 1 to 3. For each
		// level, element 0 is the header zone id and element 1 the footer zone id. Visible ones
		// are added to every crosstab grid registered in tm.vAGrids, not only to this section's
		// grid.
		int nRows = getRowCount() / 2;
		
		for (int i = 1; i <= nRows; i++) {
			Vector rids = tm.getGroupHdrFtr(getID(), i);
			Object hdrId = rids.elementAt(0);
			Object ftrId = rids.elementAt(1);
			Object[] zID = new Object[] {hdrId, ftrId};
			for (int j = 0; j < tm.vAGrids.size(); j++) {
				// This local ag hides the field of the same name.
				AsyncGrid ag = (AsyncGrid) tm.vAGrids.elementAt(j);
				if (ag.isCT) {
					for (int k = 0; k < 2; k++) {
						if (tm.isVisible(zID[k])) {
							ag.addZone(zID[k].toString());
						}
					}
				}
			}
		}
	}
                
	public int getRowCount() {
		return matrix.rowCount();
	}
	
	public int getColumnCount() {
		return matrix.columnCount();
	}
	
	public Object[][] getMatrix() {
		return matrix.matrix;
	}
	
	/**
	 * Returns the design id at a cell, cast to String.
	 */
	public String getStringAt(int row, int col) {
		return (String) matrix.getDesignIdAt(row, col);
	}

	public Object getObjectAt(int row, int col) {
		// Raw cell access with no range check; a row or column outside the array throws
		// ArrayIndexOutOfBoundsException.
		return matrix.matrix[row][col];
	}
	
	public void printingDone() {
		// Generated zones are cleared before the Section cleanup runs.
		clearZones();
		super.printingDone();
	}
	
	/**
	 * Header and footer zones are removed from tm.Ids and their lists are replaced. Detail zones
	 * stay registered and only their field lists are emptied. Every field in these zones is also
	 * removed from the evaluator and from tm.Ids.
	 */
	public void clearZones() {
		//Remove all containing items from Ids
		matrix.ROOT = null;
		int i = 0;
		Zone z = null;
		for (i = 0; i < Hdrs.size(); i++) {
			z = (Zone) Hdrs.elementAt(i);
			tm.Ids.remove(z.getID());
			
			for (int j = 0; j < z.Fields.size(); j++) {
				Fld fld = (Fld) z.Fields.elementAt(j); 
				erw.getEvaluater().removeFormulaObject(fld);
				tm.Ids.remove(fld.getID());
			}
		}
		Hdrs = new Vector();
		
		for (i = 0; i < Details.size(); i++) {
			z = (Zone) Details.elementAt(i);
			
			for (int j = 0; j < z.Fields.size(); j++) {
				Fld fld = (Fld) z.Fields.elementAt(j);
				erw.getEvaluater().removeFormulaObject(fld);
				tm.Ids.remove(fld.getID());
			}
			z.Fields = new Vector();
		}
		
		for (i = 0; i < Ftrs.size(); i++) {
			z = (Zone) Ftrs.elementAt(i);
			tm.Ids.remove(z.getID());
			
			for (int j = 0; j < z.Fields.size(); j++) {
				Fld fld = (Fld) z.Fields.elementAt(j);
				erw.getEvaluater().removeFormulaObject(fld);
				tm.Ids.remove(fld.getID());
			}
		}
		Ftrs = new Vector();
	}
	/**
	 * The repeat flags are stored by the matrix; these methods only pass them through.
	 */
	public void setRepeatRow(boolean repeat){
		matrix.setRepeatRow(repeat);				
	}
    public void setRepeatCol(boolean repeat){
		matrix.setRepeatCol(repeat);				
    }        
    public boolean getRepeatInnermostRow(){
    	 return matrix.getRepeatInnermostRow();	
    }     
    public boolean getRepeatInnermostColumn(){
    	 return matrix.getRepeatInnermostColumn();	
    }
}
