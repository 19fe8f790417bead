package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Vector;

/**
 *
 * <p>Title: FilterRow.java</p>
 * <p>Description: One line in the Where Clause</p>
 *
 */
class FilterRow
{
    /**
     * Dimension of cells along with size of row specifies and sets cell locations.
     */
    int ratios[] = {3, 3, 2, 5, 5, 0, 0, 2};
    /**
     * sizes and xcords run parallel to ratios and are filled by adjustCellWidths; they stay all
     * zero until it runs.
     */
    int sizes[] = new int[ratios.length];
    int xcords[] = new int[ratios.length];

    /**
     * Defines what type each cell contains, if it's a combo or a text field
     */
    int fieldTypes[] = {JoinClause.CHOICE, JoinClause.CHOICE, JoinClause.CHOICE, JoinClause.CHOICE,
			JoinClause.TEXTFIELD, JoinClause.CHOICE, JoinClause.TEXTFIELD, JoinClause.CHOICE};
    String sValues[] = new String[ratios.length];

    /**
     * Stays -1 until adjustCellWidths is called; y stays -1 until the row is first drawn.
     */
    int fullWidth = -1;
    int y = -1;
    FilterClause wc = null;

    private static final transient ResourceManager RM = Relations.RM;

    /**
     * Values of combo boxes
     */
    String sDomain[][] = {
		{""},
		{""},
		{"is", "Is Not"},
		{"Equal To", "Greater Than", "Greater Than Equal To", "Less Than", "Less Than Equal To", "Like", "Between"},
		{""},
		{"AND"},
		{""},
		{"","AND", "OR"}
    };

    boolean boldFields[] = {true, true, false, false, true, false, true, false};

    /**
     * FilterRow constructor
     * @param wc FilterClause
     */
    FilterRow(FilterClause wc)
    {
	this.wc = wc;

	try
	{
	   // Cells 0 and 1 get the table names and the first table's columns. On failure the lookup is
	   // abandoned and any domain not yet replaced keeps its {""} placeholder.
	   Vector vT = wc.imd.getTableNames();
	   if (vT.size() > 0)
	   {
	   sDomain[0] = new String[vT.size()];
	   vT.copyInto(sDomain[0]);

	   Vector vC = wc.imd.getColumnNames((String) vT.elementAt(0));
	   sDomain[1] = new String[vC.size()];
	   vC.copyInto(sDomain[1]);
	   }

	} catch (Exception ex) {
	   ex.printStackTrace();
	}

	// Every cell starts at the first entry of its domain, so each domain needs at least one entry
	// by this point.
	for (int i=0; i<ratios.length; i++)
    	{
    	    sValues[i] = sDomain[i][0];
	}
    }

    /**
     *
     * @return int
     */
    int calcTotal()
    {
	// Sum of the ratios, used as the divisor for widths: 3+3+2+5+5+0+0+2 = 20 by default.
	int total = 0;
	for (int i=0; i<ratios.length; i++)
	     total += ratios[i];

	return total;
    }

    /**
     * Draws the row's cells at the given vertical offset.
     * @param g Graphics
     * @param y int
     * @param h int
     */
    void drawRow(Graphics g, int y, int h)
    {
	// Remember the row's vertical position.
	this.y = y;

	g.setColor(wc.getBackground());
	g.fillRect(0, y, fullWidth, h);

	Rectangle r = new Rectangle();

	for (int i=0; i<ratios.length; i++)
	{
	    g.draw3DRect(xcords[i] + 1, y + 1, sizes[i] - 2, h - 3, false);

	    r.setBounds(xcords[i]+3,y+2, sizes[i]-4, h-5);

	    wc.showMessage(g, r, Color.black, null, sValues[i], boldFields[i]);
	}
    }

    /**
     *
     * @param fullWidth int
     */
    void adjustCellWidths(int fullWidth)
    {
	this.fullWidth = fullWidth;

	int total = calcTotal();

	// Cell 0 starts at the left edge and each later cell starts where the previous one ends.
	xcords[0] = 0;

	for (int i=0; i<ratios.length; i++)
	{
	    // Integer division, so the remainder is lost at the right edge. At width 610 with total
	    // 20, cell 0 is 610*3/20 = 91. Cells with ratio 0 get width 0 and share the next cell's x.
	    sizes[i] = fullWidth * ratios[i] / total;
	    if (i < ratios.length-1)
		xcords[i+1] = xcords[i] + sizes[i];
	}
    }

    /**
     *
     * @param x int
     * @return FClickedInfo
     */
    FClickedInfo clickedWhich(int x)
    {
	for (int i=0; i<ratios.length; i++)
	{
	    // Strict bounds: a click exactly on a cell border hits no cell, and zero-width cells can
	    // never be hit.
	    if ((x > xcords[i]) && ( x < (xcords[i] + sizes[i])))
	    {
		// The Point carries the cell's x in x and its width in y, not a location.
		FClickedInfo ci = new FClickedInfo(this, new Point(xcords[i], sizes[i]), i);
		return ci;
	    }
	}
	return null;
    }

    /**
     *
     * @param offsetCell int
     * @return String[]
     */
    String[] getDomain(int offsetCell)
    {
	return sDomain[offsetCell];
    }

    /**
     *
     * @param offsetCell int
     * @param s String[]
     */
    void setDomain(int offsetCell, String[] s)
    {
	sDomain[offsetCell] = s;
    }

    /**
     * Set value of Between combo box and return true if cell sizes have changed.
     * @param sCriteria String
     * @return boolean
     */
    boolean updateCellRatios(String sCriteria)
    {
	// The operator cell is updated even when the ratios do not change.
	sValues[3] = sCriteria;
	boolean bChange = false;

	// Between shows the AND word and second value cells by giving them width, giving ratios
	// 3,3,2,3,5,2,3,2 (total 23). Any other operator collapses them back to 0.
	if (sCriteria.equals("Between") && ((ratios[5] == 2) || (ratios[6] != 3)))
	{
	   ratios[3] = 3; // the '=' value column
	   ratios[5] = 2; // the AND word column
	   ratios[6] = 3; // the value column
	   bChange = true;
	}
	else if (!sCriteria.equals("Between") && ((ratios[5] != 0) || (ratios[6] != 0)))
	{
	   ratios[3] = 5; // the '=' value column
	   ratios[5] = 0; // the AND word column
	   ratios[6] = 0; // the value column
	   bChange = true;
	}

	// Widths are recomputed only when the ratios changed; the return value tells the caller
	// whether to relayout.
	if (bChange)
	    adjustCellWidths(fullWidth);

	return bChange;
    }

    /**
     *
     * @return String
     * @throws Exception
     */
    String generateSingleFilter() throws Exception
    {
	// A value is required
        if (sValues[4].trim().equals(""))
	    throw new RuntimeException(RM.getString(R_relationships.EX_MSG_FILTER_VALUE_NOT_SPECIFIED));

        // Between needs the second value in cell 6 as well as the first in cell 4.
        if (sValues[3].equals("Between"))
        {
	   if (sValues[6].trim().equals(""))
	      throw new RuntimeException(RM.getString(R_relationships.EX_MSG_FILTER_RANGE_INCOMPLETE));
        }

        // Only the table and column are quoted. The values in cells 4 and 6 are appended exactly
        // as typed.
        StringBuffer sFilter = new StringBuffer(WhereClause.quoteQualifiedName(sValues[0], sValues[1], wc.imd.getIdentifierQuote()));

        // Convert the word form to a symbolic operator
        String sSymbolic = WhereClause.wordRepToOperator(sValues[2], sValues[3]);

        if (sValues[3].equals("Between"))
        {
            // Cell 5 is never read here; the AND between the two values is written literally.
            sFilter.append(" " + sSymbolic + " " + sValues[4] + " AND " + sValues[6]);
        }
        else // plain condition
        {
            sFilter.append(" " + sSymbolic + " " + sValues[4]);
        }
        // Append the concatenator, padded with spaces
        if (sValues[7].equals("") == false)
        {
            // The trailing space lets the next row's filter be appended directly, for example "...
            // 10 OR ".
            sFilter.append(" " + sValues[7] + " ");
        }

	return sFilter.toString();
    }

    /**
     *
     * @param sT1 String
     * @param sC1 String
     * @param sIs String
     * @param sRelation String
     * @param sVal1 String
     * @param sVal2 String
     * @param sContinue String
     * @throws Exception
     */
    void setValues(String sT1, String sC1, String sIs, String sRelation, String sVal1, String sVal2,
		   String sContinue) throws Exception
    {
	// Cell 5 is always "AND" so it matches the single entry of its domain.
	String s[] = {sT1, sC1, sIs, sRelation,sVal1, "AND", sVal2, sContinue};

	for (int i=0; i<s.length; i++)
	{
	    if (fieldTypes[i] == JoinClause.CHOICE)
	    {
		String sD[] = getDomain(i);
		int j = 0;
		for (; j < sD.length; j++)
		{
		    // Matching ignores case, but the domain's own spelling is stored.
		    if (sD[j].equalsIgnoreCase(s[i]))
		    {
			sValues[i] = new String(sD[j]);
			// The table cell reloads the column domain before cell 1 is checked on the next pass.
			// Keeping this order lets the column be matched against the chosen table.
			if (i == 0)
			{
			    try
			    {
				Vector vC = wc.imd.getColumnNames(sValues[i]);
				String sCols[] = new String[vC.size()];
				vC.copyInto(sCols);
				setDomain(i+1, sCols);
			    }
			    catch (Exception ex) {
				ex.printStackTrace();
				setDomain(i+1, new String[] {""});
			    }
			}
			break;
		    }
		}
		// No match throws; cells set earlier in this call keep their new values.
		if (j == sD.length)
		{
		    MessageFormat mf = new MessageFormat(RM.getString(R_relationships.EX_MSG_TABLE_COLUMN_DOES_NOT_EXIST));
		    throw new RuntimeException(mf.format(new Object[] {s[i]}));
		}
	    }
	    else
	    {
		sValues[i] = s[i];
	    }
	}
	// Cells are widened only after all values are set.
	if (sRelation.equalsIgnoreCase("Between"))
	    updateCellRatios("Between");
    }


} // class
