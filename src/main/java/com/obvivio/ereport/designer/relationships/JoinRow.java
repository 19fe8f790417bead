/*
 * Holds one join condition as seven cells (left table, left column, is/is not, comparison, right
 * table, right column, AND/OR connector), each with a domain of allowed strings in sDomain and a
 * current value in sValues. The constructor fills the table and column domains from the metadata
 * on wc.imd, and setValues loads a parsed condition by matching it against those domains.
 * adjustCellWidths must run before paintRow and clickedWhich, because it fills the xcords and
 * sizes arrays that both read. generateSingleJoin turns the current values into one SQL condition.
 */
package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Vector;

/** Class that displays the one line Condition in the Where Clause
 *
 */
class JoinRow {
	
	/**
	 * Cell width weights that sum to 21, so with a full width of 420 the cells get 60, 60, 40,
	 * 100, 60, 60 and 40 pixels.
	 */
	int[] ratios = { 3, 3, 2, 5, 3, 3, 2 };
	int[] sizes = new int[ratios.length];
	int[] xcords = new int[ratios.length];
	int[] fieldTypes = { 1, 1, 1, 1, 1, 1, 1 };
	String[] sValues = new String[ratios.length];
	int fullWidth = -1;
	int y = -1;
	JoinClause wc = null;
	private static final transient ResourceManager RM = Relations.RM;

	/**
	 * Rows line up with the cells. The constructor replaces rows 0, 1, 4 and 5 when metadata lists
	 * at least one table, and the blank first entry in row 6 means no connector follows.
	 */
	String[][] sDomain = {
		{ "" },
		{ "" },
		{ "is", "Is Not" },
		{ "Equal To", "Greater Than", "Greater Than Equal To", "Less Than", "Less Than Equal To" },
		{ "" },
		{ "" },
		{ "", "AND", "OR" }
	};

	boolean[] boldFields = { true, true, false, false, true, true, false };
	
	JoinRow(JoinClause wc) {
		this.wc = wc;
		try {
			Vector vT = wc.imd.getTableNames();
			if (vT.size() > 0) {
			sDomain[0] = new String[vT.size()];
			sDomain[4] = new String[vT.size()];
			vT.copyInto(sDomain[0]);
			vT.copyInto(sDomain[4]);

			Vector vC = wc.imd.getColumnNames((String) vT.elementAt(0));
			sDomain[1] = new String[vC.size()];
			sDomain[5] = new String[vC.size()];
			vC.copyInto(sDomain[1]);
			vC.copyInto(sDomain[5]);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Each cell starts on the first entry of its domain. The row then reads first table, its
		// first column, "is", "Equal To", the same table and column again, and a blank connector.
		for (int i=0; i<ratios.length; i++) sValues[i] = sDomain[i][0];
	}

	int calcTotal() {
		int total = 0;
		for (int i=0; i<ratios.length; total += ratios[i++]);
		return total;
	}
	
	void paintRow(Graphics g, int y, int h) {
		this.y = y;
		g.setColor(wc.getBackground());
		g.fillRect(0, y, fullWidth, h);
		Rectangle r = new Rectangle();
		for(int i=0; i<ratios.length; i++) {
			g.draw3DRect(xcords[i] + 1, y + 1, sizes[i] - 2, h - 3, false);
			r.setBounds(xcords[i] + 3, y + 2, sizes[i] - 4, h - 5);
			wc.showMessage(g, r, Color.black, null, sValues[i], boldFields[i]);
		}
	}
	
	void adjustCellWidths(int fullWidth) {
		this.fullWidth = fullWidth;
		int total = calcTotal();
		xcords[0] = 0;
		for (int i=0; i<ratios.length; i++) {
			// Integer division can leave a few pixels unused on the right: a width of 100 gives
			// 14, 14, 9, 23, 14, 14 and 9, which adds up to 97.
			sizes[i] = fullWidth * ratios[i] / total;
			if (i < ratios.length - 1) xcords[i + 1] = xcords[i] + sizes[i];
		}
	}
	
	JClickedInfo clickedWhich(int x) {
		for (int i=0; i<ratios.length; i++) {
			// The bounds are strict, so a click exactly on a cell edge returns null. The Point
			// carries the cell's left x and its width, not a screen position.
			if (x > xcords[i] && x < xcords[i] + sizes[i]) {
				JClickedInfo ci = new JClickedInfo(this, new Point(xcords[i], sizes[i]), i);
				return ci;
			}
		}
		return null;
	}
	
	String[] getDomain(int offsetCell) {
		return sDomain[offsetCell];
	}

	void setDomain(int offsetCell, String[] s) {
		sDomain[offsetCell] = s;
	}
	
	String generateSingleJoin() throws Exception {
		StringBuffer sJoin = new StringBuffer(
			WhereClause.quoteQualifiedName(sValues[0], sValues[1], wc.imd.getIdentifierQuote()) + " " +
			WhereClause.wordRepToOperator(sValues[2], sValues[3]) + " " +
			WhereClause.quoteQualifiedName(sValues[4], sValues[5], wc.imd.getIdentifierQuote())
		);
		// A blank connector adds nothing. "AND" or "OR" is appended with a space on each side so
		// the next condition can follow it directly.
		if (!sValues[6].equals("")) {
			sJoin.append(' ' + sValues[6] + ' ');
		}
		return sJoin.toString();
	}
	
	void setValues(String sT1, String sC1, String sIs, String sRelation, String sT2, String sC2, String sContinue) throws Exception {
		String[] s = { sT1, sC1, sIs, sRelation, sT2, sC2, sContinue };
		
		for (int i=0; i<s.length; i++) {
			String[] sD = getDomain(i);
			int j = 0;
			for (; j<sD.length; j++) {
			
				// The match ignores case, but the domain's own spelling is stored. Matching cell 0
				// or 4 reloads the column domain of the next cell before the loop reaches it, so
				// each column is checked against its own table.
				if (sD[j].equalsIgnoreCase(s[i])) {
					sValues[i] = new String(sD[j]);
					// A chosen table refreshes the column domain of the following cell
					if (i == 0 || i == 4) {
						try {
							Vector vC = wc.imd.getColumnNames(sValues[i]);
							String[] sCols = new String[vC.size()];
							vC.copyInto(sCols);
							setDomain(i+1, sCols);
						}
						catch (Exception ex) {
							ex.printStackTrace();
							setDomain(i+1, new String[] { "" });
						}
					}
					break;
				}
			}
			// When nothing matches, the method throws message 63 with the unmatched text as {0}.
			// Cells checked earlier keep their new values.
			if (j == sD.length) {
				MessageFormat mf = new MessageFormat(RM.getString(R_relationships.EX_MSG_TABLE_COLUMN_DOES_NOT_EXIST));
				throw new RuntimeException(mf.format(new Object[] { s[i] }));
			}
		}
		
	}
	
}
