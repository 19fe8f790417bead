/*
 * Drives a column-details grid for a text data source. It draws four columns (row number, column
 * name, data type, size) from sheet3.currentTableData and supplies a text-field editor for names
 * and a combo-box editor for types. A rename is committed in one of two ways: Enter in the name
 * field (keyPressed), or selecting another cell (cellSelected, then cellModified). Both paths
 * reject names that are empty or that match another row ignoring case, then update the columns
 * vector and re-key the true/false strings held in sheet3's hashtables. The shared fields
 * oldRow/oldCol, currentRow and colChanged tie these callbacks together.
 */
package com.obvivio.ereport.designer.wizardhome.wzasciidatasrc;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.table.CellRenderer;
import com.obvivio.ereport.common.uiswing.table.CellSelectionListener;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextTableData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * MyBasicTable class implements BasicTable listeners (namely renderer,cell
 * and key listeners) An object of this class is attached to BasicTable as
 * one of its listeners in sheet3 class implementation.
 */
class MyBasicTable implements CellRenderer, CellSelectionListener, KeyListener {

	/**
	 * These localized type names are matched ignoring case against the stored data-type strings,
	 * both in getCellComponent and in cellSelected's boolean check.
	 */
	private static ResourceManager RM = ASCIIDataSourceDlg.RM;

	WZ_colDet_sheet3 sheet3 = null;
	JTextField tf = null;
	JComboBox chDataTypes = null;
	/**
	 * Hold the most recent selection passed to cellSelected, or -1 before any selection.
	 */
	int oldRow = -1;
	int oldCol = -1;
	/**
	 * Set only when getCellComponent builds the name editor, so currentRow is the row the text
	 * field is editing.
	 */
	int currentRow = -1;
	int currentColumn = -1;
	String tempFieldName = null;
	boolean duplicateColFound = false;
	/**
	 * Set by any key pressed in tf and cleared by cellModified, which does nothing unless this is
	 * true.
	 */
	boolean colChanged = false;

	/*
	 * implementation of a basic constructor to initialize sheet3, textbox
	 * and combo-box objects. Also adds listeners for combo-box and text-box
	 */
	MyBasicTable(WZ_colDet_sheet3 sheet3) {
		this.sheet3 = sheet3;
		tf = new JTextField("");

		chDataTypes = new JComboBox();
		chDataTypes.addItem(RM.getString(R_wzasciidatasrc.STRING));
		chDataTypes.addItem(RM.getString(R_wzasciidatasrc.BOOLEAN));
		chDataTypes.addItem(RM.getString(R_wzasciidatasrc.DATE));
		chDataTypes.addItem(RM.getString(R_wzasciidatasrc.INT));
		chDataTypes.addItem(RM.getString(R_wzasciidatasrc.FLOAT));
		chDataTypes.addItem(RM.getString(R_wzasciidatasrc.DOUBLE));
		chDataTypes.addItem(RM.getString(R_wzasciidatasrc.LONG));
		chDataTypes.addItem(RM.getString(R_wzasciidatasrc.SHORT));
		// The handler is given both the sheet and this listener.
		chDataTypes.addItemListener(new ItemHandlerSheet3(sheet3, this));
		// Lets typing in the name editor set colChanged and lets Enter commit the rename.
		tf.addKeyListener(this);
	}

	/**
	 * this method gets called when a cell is modified. The only cell in table
	 * that can be modified is the cell in column "Column Name". Before any
	 * changes are committed to the data model (i.e. to the hashtables and
	 * vectors), this method checks for duplication of column names. This
	 * method gets called when another cell is selected.
	 */
	public void cellModified(int row, int col) {

		if (colChanged) {

			Vector vColumns = sheet3.currentTableData.getColumns();
			String sColName = tf.getText().trim();
			String oldColumn = (String) vColumns.elementAt(currentRow);
			int i = 0;
			int len = vColumns.size();
			// The edited row is excluded from the check, so re-entering a row's own name is
			// allowed. Renaming row 2 to "ID" fails if row 0 holds "id".
			for (i = 0; i < len; i++) {
				if (sColName.equalsIgnoreCase((String) vColumns.elementAt(i)) && (i != currentRow)) {
					new MessageBoxDlg(StaticFuncs.getFrameHandle(sheet3), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), RM.getString(R_wzasciidatasrc.ERR_MSG_DUPLICATE_COLUMN_NAME), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
					duplicateColFound = true;
					break;
				}
			}

			// A blank name is reported separately and is also rejected by the condition below.
			if (sColName.trim().equals("")) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(sheet3), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), RM.getString(R_wzasciidatasrc.ERR_MSG_COLUMN_FIELD_EMPTY), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
			}

			if (!duplicateColFound && !sColName.trim().equals(""))	{

				vColumns.setElementAt(sColName, currentRow);

				// Boolean true/false strings are keyed by column name, so both entries move to the
				// new name. Only htTrueVal is tested for the old key.
				if (sheet3.htTrueVal.containsKey(oldColumn)) {
					sheet3.htTrueVal.put(sColName, sheet3.htTrueVal.remove(oldColumn));
					sheet3.htFalseVal.put(sColName, sheet3.htFalseVal.remove(oldColumn));
				}

				// Called from cellSelected after oldRow/oldCol already hold the new selection, so
				// the editor is removed only when that selection has a -1 coordinate.
				if (oldCol == -1 || oldRow == -1)
					sheet3.bTable.removeComponentFromTable();

			}
			else {
				// On rejection, the editor shows the stored name again.
				tf.setText(oldColumn);
			}
			colChanged = false;
		}
	}

	/**
	 * this routine is called when a cell is selected.
	 */
	public void cellSelected(int row, int col) {

		oldRow = row;
		oldCol = col;
		duplicateColFound = false;

		//Finally commit changes to column name cell by calling cellModified method
		if (oldCol != -1) {
			// This runs after oldRow/oldCol already hold the new selection. cellModified validates
			// the row being edited through currentRow, which getCellComponent set.
			cellModified(currentRow, currentColumn);
		}

		// When sheet3 marks its text as modified, this selection leaves the true/false fields
		// untouched and only clears the flag.
		if (!sheet3.textModified) {
			JTextField tfTrueVal = sheet3.tfTrueVal;
			JTextField tfFalseVal = sheet3.tfFalseVal;

			// Column 2 holds the row's data type. The result is null for row -1 or when no table
			// data is loaded.
			String sDataType = getCellText(row, 2, true);

			if (sDataType == null) {  //no value available for this cell
				return;
			}

			// Non-boolean types have no true/false strings, so both fields are cleared and locked.
			if (!sDataType.equalsIgnoreCase(RM.getString(R_wzasciidatasrc.BOOLEAN))) {
				tfTrueVal.setText("");
				tfFalseVal.setText("");
				tfTrueVal.setEditable(false);
				tfFalseVal.setEditable(false);
				tfTrueVal.setEnabled(false);
				tfFalseVal.setEnabled(false);
				return;
			}
			else {
				tfTrueVal.setEnabled(true);
				tfFalseVal.setEnabled(true);
				tfTrueVal.setEditable(true);
				tfFalseVal.setEditable(true);
			}

			String sColName = getCellText(row, 1, true);
			String sTrueVal = null, sFalseVal = null;

			if (sColName != null) {
				sTrueVal = (String) sheet3.htTrueVal.get(sColName);
				sFalseVal = (String) sheet3.htFalseVal.get(sColName);
			}

			// Localized YES/NO are shown when no value has been stored for this column name.
			tfTrueVal.setText((sTrueVal == null) ? RM.getString(R_wzasciidatasrc.YES) : sTrueVal);
			tfFalseVal.setText((sFalseVal == null) ? RM.getString(R_wzasciidatasrc.NO) : sFalseVal);

		}
		else
			sheet3.textModified = false;

	}

	/**
	 * Returns an editor only for a selected cell while table data exists: the text field for
	 * column 1, the combo box for column 2, otherwise null.
	 */
	public Component getCellComponent(int row, int col, boolean selected) {
		Component c = null;
		int i, len;

		TextTableData currentTableData = sheet3.currentTableData;

		if (currentTableData != null && selected) {

			if (col == 1) {
				Vector vColumns = currentTableData.getColumns();
				// With an empty columns vector, the field keeps its previous text.
				if (vColumns.size() != 0) {
					tf.setText((String) vColumns.elementAt(row));
				}
				tf.selectAll();
				currentRow = row;
				currentColumn = col;
				c = (Component) tf;
			}

			else if (col == 2) {
				Vector vDataTypes = currentTableData.getDataTypes();
				if (vDataTypes.size() != 0) {
					String sDataTypeForCurrentColumn = (String) vDataTypes.elementAt(row);

					i = 0;
					len = chDataTypes.getItemCount();
					// Finds the combo index whose label equals the row's stored type, ignoring
					// case.
					for (; i < len; i++) {
						if (((String) chDataTypes.getItemAt(i)).equalsIgnoreCase(sDataTypeForCurrentColumn))
							break;
					}

					chDataTypes.setSelectedIndex(i);
					c = (Component) chDataTypes;
				}
			}
		}

		return c;
	}

	public Color getForegroundColor(int row, int col, boolean selected) {
		return Color.black;
	}

	public Color getBackgroundColor(int row, int col, boolean selected) {
		return Color.white;
	}

	public Color getBorderColor(int row, int col, boolean selected) {
		return Color.gray;
	}

	/**
	 * Column 0 shows a one-based ordinal, so row 4 gives "5.". Columns 1 to 3 read the name, type
	 * and size vectors at the same row index, and any other column gives null.
	 */
	public String getCellText(int row, int col, boolean selected) {

		if (sheet3.currentTableData != null) {
			if (row == -1) {
				return null;
			}

			if (col == 0)
				return "" + (row + 1) + ".";

			else if (col == 1) {
				Vector vColumns = sheet3.currentTableData.getColumns();
				return (String) vColumns.elementAt(row);
			}

			else if (col == 2) {
				Vector vDataTypes = sheet3.currentTableData.getDataTypes();

				return (String) vDataTypes.elementAt(row);
			}

			else if (col == 3) {

				Vector vColumnSize = sheet3.currentTableData.getColumnSize();

				return (String) vColumnSize.elementAt(row);
			}

		}
		return null;
	}

	public int getCellTextAlignment(int row, int col, boolean selected) {
	int alignment = 96;
		return alignment;
	}

	public java.awt.Font getCellFont(int row, int col, boolean selected) {
		return null;
	}

	public Image getCellImage(int row, int col, boolean selected) {
		return null;
	}

	public void keyPressed(KeyEvent ev) {
		// The source is cast to JTextField, so this listener is expected only on text fields.
		JTextField tfTemp = (JTextField) ev.getSource();

		if (tfTemp == tf) {
			colChanged = true;
		}

		// Enter commits the value of whichever field has focus.
		if (ev.getKeyCode() == KeyEvent.VK_ENTER) {

			if (tfTemp == tf) {

				duplicateColFound = false;
				Vector vColumns = sheet3.currentTableData.getColumns();
				String sColName = tf.getText().trim();
				String oldColumn = null;
				// The rename targets the selected row, or the editor's row when nothing has been
				// selected yet.
				if (oldRow == -1) {
					oldColumn = (String) vColumns.elementAt(currentRow);
				}
				else {
					oldColumn = (String) vColumns.elementAt(oldRow);
				}
				int i = 0;
				int len = vColumns.size();
				for (i = 0; i < len; i++) {
					// Same duplicate rule as cellModified, excluding the target row itself.
					if (sColName.equalsIgnoreCase((String) vColumns.elementAt(i)) && (i != (oldRow == -1 ? currentRow : oldRow))) {
						new MessageBoxDlg(StaticFuncs.getFrameHandle(sheet3), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), RM.getString(R_wzasciidatasrc.ERR_MSG_DUPLICATE_COLUMN_NAME), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
						duplicateColFound = true;
						break;
					}
				}

				if (sColName.trim().equals("")) {
					new MessageBoxDlg(StaticFuncs.getFrameHandle(sheet3), RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR), RM.getString(R_wzasciidatasrc.ERR_MSG_COLUMNAME_FIELD_EMPTY), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				}

				if (!duplicateColFound && !sColName.trim().equals("")) {
					if (oldRow == -1) {
						vColumns.setElementAt(sColName, currentRow);
					}
					else {
						vColumns.setElementAt(sColName, oldRow);
					}

					if (sheet3.htTrueVal.containsKey(oldColumn)) {
						sheet3.htTrueVal.put(sColName, sheet3.htTrueVal.remove(oldColumn));
						sheet3.htFalseVal.put(sColName, sheet3.htFalseVal.remove(oldColumn));
					}
				}

				else {
					// The rejected text is replaced by the stored name, and the duplicate flag is
					// reset for the next attempt.
					tf.setText(oldColumn);
					duplicateColFound = false;
				}
			}
			else if (tfTemp == sheet3.tfTrueVal) {
				// The true value is stored under the selected row's name, and focus moves on to
				// the false field. The return skips the editor removal below.
				String sColName = getCellText(oldRow, 1, true);
				sheet3.htTrueVal.put(sColName, sheet3.tfTrueVal.getText().trim());
				sheet3.tfFalseVal.requestFocus();
				return;
			}
			else if (tfTemp == sheet3.tfFalseVal) {
				String sColName = getCellText(oldRow, 1, true);
				sheet3.htFalseVal.put(sColName, sheet3.tfFalseVal.getText().trim());
				// Focus leaves both value fields and returns to the sheet after the false value is
				// stored.
				sheet3.requestFocus();
				return;
			}

			// Reached only from the name editor, so the editor closes whether the rename was
			// accepted or not.
			sheet3.bTable.removeComponentFromTable();
		}

		char ch = ev.getKeyChar();
		// Space and tab are consumed for every source field, after any Enter handling.
		if (ch == KeyEvent.VK_SPACE || ch == '\t')
			ev.consume();
	}

	public void keyReleased(KeyEvent ev) {
	}

	public void keyTyped(KeyEvent ev) {
	}


}
