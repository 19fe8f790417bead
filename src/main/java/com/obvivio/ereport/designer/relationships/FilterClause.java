/*
 * A Swing panel that paints a scrollable list of FilterRow objects itself and edits one cell at a
 * time by placing a live component over it. Row i is drawn h pixels tall, offset by offsetItem,
 * which follows the external scroll bar. A click finds the row and cell and commits any open
 * editor. It then opens a combo box, text field, BoolEntry or TimeEditor sized from the cell
 * bounds in ciEditor, or a modal TimeStampEntry dialog for date and timestamp columns. Item and
 * Enter-key events commit edits and grow or trim the list, and generateFilterClause joins each
 * row's text.
 */
package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.BoolEntry;
import com.obvivio.ereport.common.uiswing.DateEntry;
import com.obvivio.ereport.common.uiswing.TimeEditor;
import com.obvivio.ereport.common.uiswing.TimeStampEntry;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

public class FilterClause 
	extends JPanel 
	implements ComponentListener, MouseListener, ItemListener, AdjustmentListener, KeyListener {

	IMetaData imd = null;
	JScrollBar sbV = null;
	/**
	 * Rows in display order; row i is drawn at y = h * (i - offsetItem).
	 */
	Vector vFilters = new Vector();
	/**
	 * The single open editor, if any; ciEditor names the cell it edits and the two are replaced
	 * together on each click.
	 */
	Component cEditor = null;
	FClickedInfo ciEditor = null;
	TimeStampEntry tsE = null;

	Font f = null, fB = null;
	/**
	 * Row height in pixels, fixed by the constructor from the plain font.
	 */
	int h = -1;
	/**
	 * Index of the first visible row, copied from the scroll bar's value.
	 */
	int offsetItem = 0;

	/**
	 * Codes compared with FilterRow.fieldTypes to pick the inline editor for a cell.
	 */
	static final int CHOICE = 1,
	TEXTFIELD = 2,
	DATEENTRY = 3;

	/**
	 * Default-locale time format; TimeEditor values are parsed from and formatted back to this
	 * text.
	 */
	DateFormat df = DateFormat.getTimeInstance();
	
    /**
     * Message strings come from the resource manager shared with Relations.
     */
    private static final transient ResourceManager RM = Relations.RM;

	/**
	 * Swaps in a new empty list and takes any open editor off the panel; cEditor and ciEditor keep
	 * their references.
	 */
	void clearFilters() {

		vFilters = new Vector();

		if ( cEditor != null ) { 
			remove(cEditor); 
		}

	}
	/**
	 * Appends without fitting cell widths, unlike addFilterRow.
	 */
	void addLine(FilterRow fRow) {

		vFilters.addElement(fRow);

	}
	/**
	 * Cell 7 is the one whose choice, in itemStateChanged, adds or trims trailing rows.
	 */
	void clearLastRowValue()
	{
		if(vFilters.isEmpty())
			return;

		FilterRow theLastRow  = (FilterRow)vFilters.lastElement();

		//And then clear up the last filter Value
		theLastRow.sValues[7] = "";
	}

	/**
	 * Add a empty line.	
	 */
	void addFilterRow() {

		FilterRow fRow = new FilterRow(this);
		vFilters.addElement(fRow);

		// Widths can only be fitted once the panel has a real size; otherwise the first paint fits
		// every row.
		if (isShowing())
			fRow.adjustCellWidths(getSize().width);

	}

	FilterClause(IMetaData metaData, JScrollBar scrollBar) {

		this.sbV = scrollBar;
		this.imd = metaData;

		// No layout manager: editors are placed by hand over the painted cells.
		setLayout(null);

		f = Globals.createFont(this, "SansSerif", 0, 12);
		fB = Globals.createFont(this, "SansSerif", Font.BOLD, 12);

		// Font height plus descent plus 10 pixels of padding, for example 15 + 3 + 10 = 28.
		h = (getFontMetrics(f).getHeight()	+ getFontMetrics(f).getDescent()) + 10;

		addComponentListener(this);
		addMouseListener(this);
		// Scroll bar changes move offsetItem through adjustmentValueChanged.
		scrollBar.addAdjustmentListener(this);

		// Needs the enclosing frame from StaticFuncs; the dialog is rebuilt after each use in
		// mouseClicked.
		initComponents();

	}

	/**
	 * Blanks everything below the given row before a full repaint, so removed or shifted rows
	 * leave no stale pixels. With h 28, offsetItem 2 and row 5, clearing starts at y = (5 - 2 + 1)
	 * * 28 = 112.
	 */
	void repaintFromRow(int row) {

		Dimension dim = getSize();
		Graphics g = getGraphics();

		int y = ((row - offsetItem) + 1) * h;

		g.setColor(getBackground());
		g.fillRect(0, y, dim.width, dim.height - y);
		g.dispose();

		repaint();

	}

	/**
	 * Set on the first paint, the earliest point the panel's width is known, so rows are fitted
	 * and the scroll bar's visible count set then.
	 */
	boolean isFirstPaint = true;

	public void paint(Graphics g) {

		super.paint(g);
		Dimension dim = getSize();

		if (isFirstPaint) {
			isFirstPaint = false;

			FilterRow fRow;

			for (int i = 0; i < vFilters.size(); i++) {

				fRow = (FilterRow)vFilters.elementAt(i);
				fRow.adjustCellWidths(dim.width);

			}

			// Whole rows that fit, e.g. 200 / 28 = 7.
			sbV.setVisibleAmount(dim.height / h);
			checkScroll();
		}
		for (int i = 0; i < vFilters.size(); i++) {
			FilterRow fr = (FilterRow)vFilters.elementAt(i);
			// Rows above offsetItem get negative y and fall outside the panel.
			fr.drawRow(g, h * (i-offsetItem), h);
		}
		// Children are drawn after the rows so the open editor stays on top of its cell.
		paintChildren( g );
	}

	/**
	 * Shows the bar only when the row count reaches the visible count: with 7 visible, 6 rows hide
	 * it and 7 show it. The parent's layout is redone so the space moves, which needs a parent.
	 */
	public void checkScroll() {

		if ( vFilters.size() < sbV.getVisibleAmount() ) {
			sbV.setVisible(false);
			getParent().doLayout();
		}

		if (vFilters.size() >= sbV.getVisibleAmount()) {
			sbV.setVisible(true);
			getParent().doLayout();
		}

	}
	public void changeScrollMax() {

		// One step more than the row count, so the list can scroll one place past its last row.
		int maxValue = vFilters.size() + 1;
		sbV.setMaximum(maxValue);

		checkScroll();

	}
	public void adjustmentValueChanged(AdjustmentEvent ev) {

		int v = ev.getValue();

		// Only a real change of value repaints.
		if (offsetItem == v) { return; }

		offsetItem = v;

		// Passing the last row clears the area below the list before the repaint.
		repaintFromRow(vFilters.size() - 1);

		if (cEditor != null) {

			// The open editor follows its cell, using the row's stored y and the reloaded cell
			// bounds.
			ciEditor.loadCellBounds();
			cEditor.setLocation(ciEditor.pBounds.x + 2, ((FilterRow)ciEditor.oRow).y + 1);
			// Editor is 2 px shorter than the row and 3 px narrower than the cell, inset 2 px from
			// the left and 1 px from the top.
			int prefHeight = h - 2;
			cEditor.setSize(		ciEditor.pBounds.y - 3,	prefHeight);

		}
	}
	public Dimension getPreferredSize() {
		return new Dimension(680, 70);
	}

	private void initComponents() {
		tsE = new TimeStampEntry(StaticFuncs.getFrameHandle(this));
	}

	void showMessage(Graphics gc, Rectangle r, Color fc, Color bc, String s, boolean isBold) {

		// Works on a copy, so the clip, font and color set here and the final dispose leave the
		// caller's graphics as they were.
		Graphics g = gc.create();
		Rectangle r2 = g.getClipBounds();

		if (r2 != null) {

			r2 = r2.intersection(r);

			if ((r2.width == 0) && (r2 == null)) { return; }

		}
		else { r2 = r; }

		// The clip reaches one pixel below the intersection.
		g.setClip(r2.x, r2.y, r2.width, r2.height + 1);
		g.setFont(isBold ? fB : f);

		if (bc != null) {

			g.setColor(bc);
			g.fillRect(r.x, r.y, r.width, r.height);

		}

		if (s != null) {
			g.setColor(fc);
			// Baseline 6 px above the bottom of r and 2 px in from its left edge.
			g.drawString(s, r.x + 2, (r.y + r.height) - 6);
		}

		g.dispose();
	}

	public void keyPressed(KeyEvent ev) {}
	/**
	 * Only text fields from the TEXTFIELD branch register this listener. Enter stores the text in
	 * the cell and removes the field, but cEditor keeps its reference, so the next click commits
	 * it once more.
	 */
	public void keyReleased(KeyEvent ev) {

		if (ev.getKeyCode() == KeyEvent.VK_ENTER) {

			String s = ((JTextField)cEditor).getText();
			((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
			remove(cEditor);
			invalidate();
			validate();
			doLayout();
			repaint();

		}
	}
	public void keyTyped(KeyEvent ev) {}

	/**
	 * Re-entry guard: item events raised while the handler runs return at once.
	 */
	private boolean bSync = false;
	public void itemStateChanged(ItemEvent ev) {

		if (bSync) { return; }

		bSync = true;

		// Cell 0 picks the name passed to getColumnNames; cell 1's choices become those columns
		// and its value the first. With no columns, sCols[0] throws after the domain is set, and
		// the catch prints it.
		if (ciEditor.offsetCell == 0) {

			JComboBox c = (JComboBox)ev.getSource();
			String selected = (String)c.getSelectedItem();
			try {
				Vector columns = imd.getColumnNames(selected);
				String[] sCols = new String[columns.size()];
				columns.copyInto(sCols);
				((FilterRow)ciEditor.oRow).setDomain(	ciEditor.offsetCell + 1,  sCols	);
				((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell + 1] =
					sCols[0];

				repaint();
			} catch (Exception ex) {
					ex.printStackTrace();
			}

		}
		else if (ciEditor.offsetCell == 3) {

			String s = (String)((JComboBox)ev.getSource()).getSelectedItem();
			// updateCellRatios reports whether the row's layout changed; only then is a repaint
			// needed.
			boolean bChanged = ((FilterRow)ciEditor.oRow).updateCellRatios(s);

			if (bChanged) { repaint(); }

		}
		else if (ciEditor.offsetCell == 7) {

			JComboBox c = (JComboBox)ev.getSource();
			// An empty choice in cell 7 trims every row after this one: row 2 of 5 removes rows 4
			// then 3, leaving rows 0 to 2.
			if (c.getSelectedItem().equals("")) {

				if ((ciEditor.rNum + 1) < vFilters.size()) {

					for (int i = vFilters.size()-1; i > ciEditor.rNum; i--) {

						Object o = vFilters.elementAt(i);
						vFilters.removeElement(o);
					}

					// checkScroll lays out the parent, so the range is updated only while the
					// panel is showing.
					if ( isShowing() ) {
						changeScrollMax();
					}
					repaintFromRow(ciEditor.rNum);
				}
			}
			else {
				// Any other value on the last row appends a fresh row, fitted to the current
				// width.
				if (ciEditor.rNum == vFilters.size() - 1) {
				
					FilterRow newFilter = new FilterRow(this);
					vFilters.addElement(newFilter);

					changeScrollMax();
					newFilter.adjustCellWidths(	getSize().width);
					repaint();
				}
			}
		}

		// Whatever the cell, a selection ends editing: the editor's value is written to the cell
		// and the editor removed.
		if (cEditor != null) {
			if (cEditor instanceof JComboBox) {

				String s = (String)((JComboBox)cEditor).getSelectedItem();
				((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
				
				remove(cEditor);
				invalidate();
				validate();
				doLayout();
				repaint();

			} else if (cEditor instanceof JTextField) {

				String s = ((JTextField)cEditor).getText();
				((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
				remove(cEditor);
				invalidate();
				validate();
				doLayout();
				repaint();
			}

		}
		bSync = false;
	}

	public void componentMoved(ComponentEvent ev) {}
	public void componentShown(ComponentEvent ev) {}
	public void componentHidden(ComponentEvent ev) {}
	/**
	 * Refits every row and moves the open editor onto its cell's new bounds. The visible count
	 * becomes whole rows plus one, e.g. height 200 and h 28 give 8.
	 */
	public void componentResized(ComponentEvent ev) {

		Dimension dim = getSize();

		for (int i = 0; i < vFilters.size(); i++) {

			FilterRow fRow = (FilterRow)vFilters.elementAt(i);
			fRow.adjustCellWidths(dim.width);

		}

		if (cEditor != null) {

			ciEditor.loadCellBounds();
			cEditor.setLocation( ciEditor.pBounds.x + 2, ((FilterRow)ciEditor.oRow).y + 1 );
			int prefHeight = h - 2;
			cEditor.setSize( ciEditor.pBounds.y - 3, prefHeight);

		}

		sbV.setVisibleAmount( dim.height/h + 1 );

		checkScroll();
		repaint();

	}

	public void mouseClicked(MouseEvent ev) {

		Point p = ev.getPoint();
		FClickedInfo ci = null;
		FilterRow fRow = null;

		for (int i = 0; i < vFilters.size(); i++) {

			fRow = (FilterRow)vFilters.elementAt(i);

			// The band is strictly between the row's top and bottom: with h 28 and offset 0, y 40
			// hits row 1 and y 28 hits none.
			if ( p.y > h * (i-offsetItem) && p.y < h * (i+1-offsetItem)) { 
				ci = fRow.clickedWhich(p.x); 
			}

			if (ci != null) { 
				// rNum lets cell 7 know which rows follow this one.
				ci.rNum = i; 
				break; 
			}

		}

		if (ci != null) {
				
			// The previous editor is committed and removed before a new one opens. DateEntry
			// leaves the stored value as it was.
			if (cEditor != null) {
				
				if (cEditor instanceof JComboBox) {
					
					String s = (String)((JComboBox)cEditor).getSelectedItem();
					((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
					remove(cEditor);
					invalidate();
					validate();
					doLayout();
					repaint();
					
				} else if (cEditor instanceof JTextField) {
					
					String s = ((JTextField)cEditor).getText();
					((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
					remove(cEditor);
					invalidate();
					validate();
					doLayout();
					repaint();
					
				} else if (cEditor instanceof BoolEntry) {

					String s = ((BoolEntry)cEditor).getValueAsString();
					((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
					remove(cEditor);
					invalidate();
					validate();
					doLayout();
					repaint();

				} else if (cEditor instanceof DateEntry) {

					String s = ((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell];
					((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
					remove(cEditor);
					invalidate();
					validate();
					doLayout();
					repaint();

				} else if (cEditor instanceof TimeEditor) {
		
					String s = df.format(new GregorianCalendar(1970, 0, 1, ((TimeEditor)cEditor).GetHours(), ((TimeEditor)cEditor).GetMinutes(), ((TimeEditor)cEditor).GetSeconds()).getTime());
					((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
					remove(cEditor);
					invalidate();
					validate();
					doLayout();
					repaint();
				}
			}

			// ciEditor changes even when no new editor is built below.
			ciEditor = ci;

			// Cells 4 and 6 get an editor chosen by the column's SQL type; other cells follow the
			// row's declared field type.
			if ((ci.offsetCell != 4) && (ci.offsetCell != 6)) {
				
				if (fRow.fieldTypes[ci.offsetCell] == CHOICE) {
					
					cEditor = new JComboBox();
					
					String[] s = fRow.getDomain(ci.offsetCell);

					for (int i = 0; i < s.length; i++) { ((JComboBox)cEditor).addItem(s[i]); }

					((JComboBox)cEditor).setSelectedItem(fRow.sValues[ci.offsetCell]);
					((JComboBox)cEditor).addItemListener(this);
					
				} else if (fRow.fieldTypes[ci.offsetCell] == TEXTFIELD) {
						
						cEditor = new JTextField(fRow.sValues[ci.offsetCell]);
						((JTextField)cEditor).addKeyListener(this);
				}

			} else {

				try {
					
					// Type of the column named in cell 1 within the name in cell 0, looked up each
					// time the cell opens.
					int iType = imd.getDataType(fRow.sValues[0], fRow.sValues[1]);
					String sFieldType = StaticFuncs.getSqlTypeName(iType);
					MessageFormat mf = new MessageFormat(RM.getString(R_relationships.DBG_MSG_FILTERCLAUSE1));
					Globals.debugMessageLN(mf.format(new Object[]{fRow.sValues[0], fRow.sValues[1], sFieldType}));
					mf = new MessageFormat(RM.getString(R_relationships.DBG_MSG_FILTERCLAUSE2));
					Globals.debugMessageLN(mf.format(new Object[]{fRow.sValues[0], fRow.sValues[1], new Integer(iType)}));
					// BIT gets a BoolEntry and TIME a TimeEditor parsed with the default time
					// format. DATE, TIMESTAMP and OTHER with type 11 get no inline editor and are
					// handled through tsE below. Every other type is plain text.
					if (	sFieldType.equals("BIT") ||	sFieldType.equals("DATE") || sFieldType.equals("TIME") ||	sFieldType.equals("TIMESTAMP") ||	(sFieldType.equals("OTHER") && (iType == 11) )) {
						if (	sFieldType.equals("BIT")) {
							cEditor = new BoolEntry(fRow.sValues[ci.offsetCell]);
						} else if  (sFieldType.equals("TIME")) {
							// A stored time that df cannot parse throws, so the catch leaves no
							// editor and the cell unchanged.
							cEditor = new TimeEditor(df.parse(fRow.sValues[ci.offsetCell]));
						} else {
							cEditor = null;
						}
					} else {
						cEditor = new JTextField(fRow.sValues[ci.offsetCell]);
					}
				} catch (Exception ex) {
					// Any failure, including a metadata lookup error, ends with no inline editor.
					cEditor = null;
					ex.printStackTrace();
				}
			}
			
			if (cEditor != null) {

				cEditor.setFont(fRow.boldFields[ci.offsetCell] ? fB : f);
				cEditor.setLocation(ci.pBounds.x + 2, fRow.y + 1);
				int prefHeight = h - 2;
				cEditor.setSize(ci.pBounds.y - 3, prefHeight);
				
				add(cEditor);
	
				invalidate();
				validate();
				doLayout();
				repaint();

				// Focus goes to the editor so typing starts at once.
				cEditor.requestFocus();

				// For value cells the caret goes to the end of the existing text.
				if (((ci.offsetCell == 4) || (ci.offsetCell == 6)) && (fRow.fieldTypes[ci.offsetCell] == TEXTFIELD)
				&& (cEditor instanceof JTextField)
				) {
					((JTextField)cEditor).setCaretPosition(fRow.sValues[ci.offsetCell].length());
				}
			} else {
				int iType	= -1;
				String sFieldType = "";
				try {
					iType = imd.getDataType(fRow.sValues[0], fRow.sValues[1]);
					sFieldType = StaticFuncs.getSqlTypeName(iType);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Value cells without an inline editor: timestamp and date columns open the modal
				// TimeStampEntry. Its result replaces the value only when confirmed (bOK);
				// otherwise the old value is written back.
				if (ci.offsetCell == 4  || ci.offsetCell == 6) {
					if (sFieldType.equals("TIMESTAMP") || (sFieldType.equals("OTHER") && (iType == 11) )) {
						String s = ((FilterRow) ciEditor.oRow).sValues[ciEditor.offsetCell];
						tsE.setTimeStamp(s);
						
						tsE.displayDialog();

						if (tsE.bOK) {
							s = tsE.getTimeStamp();
						}

						// bOK is cleared and a new dialog is built for the next click.
						tsE.bOK = false;

						tsE = new TimeStampEntry(
							StaticFuncs.getFrameHandle(this));
							((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
							invalidate();
							validate();
							doLayout();
							repaint();
					}
					// Date columns use the date-only form of the dialog and read back
					// getDateStamp.
					if (sFieldType.equals("DATE")) {
						String s = ((FilterRow) ciEditor.oRow).sValues[ciEditor.offsetCell];
						tsE.setTimeStamp(s);
						
						tsE.displayDialog(false);

						if (tsE.bOK) {
							s = tsE.getDateStamp();
						}

						tsE.bOK = false;

						tsE = new TimeStampEntry(
							StaticFuncs.getFrameHandle(this));
							((FilterRow) ciEditor.oRow).sValues[ciEditor.offsetCell] = s;

						invalidate();
						validate();
						doLayout();
						repaint();
					}
					if (sFieldType.equals("BIT")) {
						String s = ((FilterRow) ciEditor.oRow).sValues[ciEditor.offsetCell];
						new BoolEntry(s);
					}
				}
			}
		} else {
			
			// A click outside every cell commits and removes the open editor.
			if (cEditor != null) {
				
				if (cEditor instanceof JComboBox) {
					
					String s = (String)((JComboBox)cEditor).getSelectedItem();
					((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
					remove(cEditor);
					invalidate();
					validate();
					doLayout();
					repaint();

				} else if (cEditor instanceof JTextField) {

					String s = ((JTextField)cEditor).getText();
					((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
					remove(cEditor);
					invalidate();
					validate();
					doLayout();
					repaint();

				} else if (cEditor instanceof BoolEntry) {
					
					String s = ((BoolEntry)cEditor).getValueAsString();
					((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
					remove(cEditor);
					invalidate();
					validate();
					doLayout();
					repaint();

				} else if (cEditor instanceof DateEntry) {

					// Here a DateEntry's date is formatted with the medium date pattern and
					// stored.
					String s = new SimpleDateFormat(ResourceManager.getMediumDateFormat()).format( ( (DateEntry) cEditor ).getDate() );
					((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
					remove(cEditor);
					invalidate();
					validate();
					doLayout();
					repaint();

				} else if (cEditor instanceof TimeEditor) {
		
					// Hours, minutes and seconds set on 1 January 1970 (month 0 is January), then
					// formatted with df so the text matches what TimeEditor parsing expects.
					String s = df.format(new GregorianCalendar(1970, 0, 1, ((TimeEditor)cEditor).GetHours(), ((TimeEditor)cEditor).GetMinutes(), ((TimeEditor)cEditor).GetSeconds()).getTime());
					((FilterRow)ciEditor.oRow).sValues[ciEditor.offsetCell] = s;
					remove(cEditor);
					invalidate();
					validate();
					doLayout();
					repaint();
				}
			}
			
			// cEditor is cleared, but ciEditor still names the last cell.
			cEditor = null;
			
		}


		}

	public void mousePressed(MouseEvent ev) {}
	public void mouseReleased(MouseEvent ev) {}
	public void mouseEntered(MouseEvent ev) {}
	public void mouseExited(MouseEvent ev) {}
	/**
	 * Joins each row's generateSingleFilter text in list order with nothing added between them. No
	 * rows gives an empty string, and any row's exception passes straight to the caller.
	 */
	String generateFilterClause() throws Exception {

		StringBuffer filter = new StringBuffer("");

		for (int i = 0; i < vFilters.size(); i++) {

			FilterRow filterRow = (FilterRow)vFilters.elementAt(i);
			filter.append(filterRow.generateSingleFilter());

		}

		return filter.toString();
	}
}
