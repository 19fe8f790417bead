package com.obvivio.ereport.common.uiswing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Scroll pane that is its own table model, cell editor, cell renderer and row-selection listener.
 * It stores only a row count. All cell content comes from the CellRenderer, asked for each row and
 * column.
 */
public class BasicTable extends JScrollPane implements TableModel, TableCellEditor,
                                     TableCellRenderer, ListSelectionListener {

  // these integer constants refer to the alignment of individual cells
  // that the renderer may want to depict.
  public static final int LEFT = 1;
  public static final int RIGHT = 2;
  public static final int BOTTOM = 8;
  public static final int TOP = 16;
  public static final int VERTICALCENTER = 32;
  public static final int HORIZONTALCENTER = 64;
  /**
   * Composite alignments are bitwise ORs of the single flags. For example TOPLEFT = 16 | 1 = 17
   * and CENTER = 32 | 64 = 96.
   */
  public static final int TOPLEFT = TOP | LEFT;
  public static final int TOPRIGHT = TOP | RIGHT;
  public static final int TOPCENTER = TOP | HORIZONTALCENTER;
  public static final int BOTTOMLEFT = BOTTOM | LEFT;
  public static final int BOTTOMRIGHT = BOTTOM | RIGHT;
  public static final int BOTTOMCENTER = BOTTOM | HORIZONTALCENTER;
  public static final int CENTER = VERTICALCENTER | HORIZONTALCENTER;

  private  int rowCount = 0;
  private Vector cellSelectionListeners = null;
  private CellRenderer cellRenderer = null;

  JTable table = null;
  TableColumnModel tcm = null;

  public BasicTable() {
    cellSelectionListeners = new Vector();
    // addTableModelListener ignores its argument, so the JTable never hears of model changes. That
    // is why every mutator below ends with updateUI.
    table = new JTable(this);
    table.getTableHeader().setResizingAllowed(true);
    table.getTableHeader().setReorderingAllowed(false);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);
    // Default mode selects a single cell, not rows or columns. setRowSelection switches to row
    // mode.
    table.setCellSelectionEnabled(true);
    // Columns keep the widths given in addColumn, and the scroll pane scrolls horizontally instead
    // of squeezing them.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setViewportView(table);
    tcm = table.getColumnModel();
  }


  /**
   * Fixed at 250x100 whatever the column or row count.
   */
  public Dimension getPreferredSize() {

    return new Dimension(250, 100);
  }


  /**
   This method adds a column with the given title. It sets a cell editor
   and renderer for each column to be this class.

   @param title    Name of the column
   */

  public void addColumn(String title) {
    TableColumn tc = null;
    // The no-argument TableColumn keeps model index 0 and Swing's default width.
    tc = new TableColumn();
    tc.setHeaderValue(title);
    tc.setCellEditor(this);
    tc.setCellRenderer(this);
    tcm.addColumn(tc);
    table.updateUI();
  }

  public void addColumn(String title, int w) {
    int modelIndex;
    // The model index is the current column count minus one, clamped at 0. With two columns
    // present, the new column gets index 1. The first column gets 0.
    modelIndex = table.getColumnCount()-1;
    if (modelIndex<0) {
      modelIndex = 0;
    }
    TableColumn tc = new TableColumn(modelIndex, w);
    tc.setHeaderValue(title);
    tc.setCellEditor(this);
    tc.setCellRenderer(this);
    tcm.addColumn(tc);
    table.updateUI();
  }

  /**
   Adds an empty row to the table.
   */
  public void addRow() {
    // Only the counter changes; no row data is stored anywhere.
    rowCount++;
    table.updateUI(); // fire the model and update the ui
  }

 
  public void deleteRow() {
    rowCount--;
    // Drops any live editor component before the row count shrinks beneath it.
    table.removeEditor();
    table.updateUI(); // fire the model and update the ui.
  }


  public void deleteAllRows() {
    rowCount = 0;
    table.updateUI(); // fire the model and update the ui.
  }


  public void deleteAllColumns() {
    int len = tcm.getColumnCount();
    for (int ctr = 0; ctr < len; ctr++) {
      // Always removes index 0, because the model shifts the remaining columns down. len is read
      // before the loop for the same reason.
      tcm.removeColumn(tcm.getColumn(0));
    }
    deleteAllRows();
  }

  /**
   This method, while not part of the table interface, will enable
   another piece of JComponent code to gam control back and remove
   the editor and force a repaint in the case that another editor, renderer
   must be used.
   */
  public void removeComponentFromTable() {
    table.removeEditor();
    table.updateUI();
  }

  /** Specify a default hight for the rows in a table. By default jtable
   *  allows the rows to accomodate a JButton instance, which is a big
   *  waste of space if you dont intend to use it.
   */
   public void setDefaultRowHeight(int h) {
     // JTable.setRowHeight throws IllegalArgumentException for values below 1, so non-positive
     // heights are ignored and the current height stays.
     if (h <= 0) {
       return;
     }
     table.setRowHeight(h);
   }

  /** Causes the table to redraw itself. This API is quite an overhead.
   */
   public void redrawTable() {
     table.updateUI();
   }

  public void addCellSelectionListener(CellSelectionListener cellSelectionListener) {
    // Duplicates are skipped so each listener hears a selection once.
    if (!cellSelectionListeners.contains(cellSelectionListener)) {
      cellSelectionListeners.addElement(cellSelectionListener);
    }
  }

  public void removeCellSelectionListener(CellSelectionListener cellSelectionListener) {
    cellSelectionListeners.removeElement(cellSelectionListener);
  }

  public void setCellRenderer(CellRenderer cellRenderer) {
    this.cellRenderer = cellRenderer;
  }

  public void setRowSelection(boolean brs) {
    // One-way switch: false leaves the current selection mode unchanged.
    if (brs) {
      table.setCellSelectionEnabled(false);
      table.setRowSelectionAllowed(true);
      ListSelectionModel lsmrow = table.getSelectionModel();
      lsmrow.addListSelectionListener(this);
    }
  }

  private void fireCellSelected(int row, int col) {
    Enumeration e = cellSelectionListeners.elements();
    while (e.hasMoreElements()) {
      ((CellSelectionListener) e.nextElement()).cellSelected(row, col);
    }
  }

  // The following set of methods are relevant for the cell renderer interface
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int col) {

    /** @todo Handle cell renderer for images, components */
    if (cellRenderer != null) {
      return getLabelToRender(row, col, isSelected);
    } else {
      // Without a renderer every cell shows an empty label.
      return new JLabel("");
    }
  }

  private Component getLabelToRender(int row, int col, boolean isSelected) {
    String cellText = cellRenderer.getCellText(row, col, isSelected);
    // A null text from the renderer becomes an empty label. Null colours and fonts leave the label
    // defaults in place.
    JLabel cellComponent = new JLabel(cellText != null ? cellText : "");
    Color cellColor = null;
    if ((cellColor = cellRenderer.getBackgroundColor(row, col, isSelected)) !=
        null) {
      // JLabel is non-opaque by default and would not paint the background colour.
      cellComponent.setOpaque(true);
      cellComponent.setBackground(cellColor);
    }
    if ((cellColor = cellRenderer.getForegroundColor(row, col, isSelected)) !=
        null) {
      cellComponent.setForeground(cellColor);
    }
    Font fnt = null;
    if ( (fnt = cellRenderer.getCellFont(row, col, isSelected)) != null) {
      cellComponent.setFont(fnt);
    }
    return cellComponent;

  }

  // The following set of methods are relevant for the cell editor interface
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row, int col) {
    // Starting an edit is what reports a cell selection. Any editor still showing elsewhere is
    // removed before the new component is returned.
    fireCellSelected(row, col);
    table.removeEditor();
    if (cellRenderer != null) {
      // The renderer may supply a live component such as a button. A null falls back to the same
      // label used for painting.
      Component cmp = cellRenderer.getCellComponent(row, col, isSelected);
      if (cmp == null) {
        return getLabelToRender(row, col, isSelected);
      }
      else {
        return cmp;
      }
    } else {
      return new JLabel("");
    }
  }

  /**
   * The editor callbacks do nothing. Cells are always editable, editing always stops successfully,
   * and no edited value is kept, since setValueAt ignores its input.
   */
  public void addCellEditorListener(CellEditorListener cel) {
  }

  public void cancelCellEditing() {
  }


  public Object getCellEditorValue() {
    return null;
  }

  public boolean isCellEditable(EventObject eventObject) {
    return true;
  }

  public void removeCellEditorListener(CellEditorListener cel) {
  }

  public boolean shouldSelectCell(EventObject eventObject) {
    return true;
  }

  public boolean stopCellEditing() {
    return true;
  }

 public void addTableModelListener(TableModelListener tableModelListener) {
 }

  static Class componentClass; // looked up on first use and cached

  /**
   * Every column reports java.awt.Component as its class, whatever the index.
   */
  public Class getColumnClass(int columnIndex) {
    return componentClass == null ?
        (componentClass = classForName("java.awt.Component")) : componentClass;
  }
      static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked lookup failure into an Error, so callers need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

  public int getColumnCount() {
    // Columns live only in the column model. JTable counts columns from there, not from this
    // method.
    return 0;
  }


  public String getColumnName(int columnIndex) {
    return null;
  }

  public int getRowCount() {
    return rowCount;
  }


  // this allows the class to return a render for a particular cell.
  // It is basically called from within the table, while the getTableCell
  // methods are called from the renderer
  public Object getValueAt(int row, int col) {
    // Returns the unselected label rather than a data value.
    if (cellRenderer == null) {
      return new JLabel("");
    }
    return getLabelToRender(row, col, false);
  }

  public boolean isCellEditable(int rowIndex, int colIndex) {
    return true;
  }

  public void removeTableModelListener(TableModelListener tableModelListener) {
  }

  public void setValueAt(Object oValue, int row, int col) {
   } 

  // this implements the ListSelectionListener interface
  public void valueChanged(ListSelectionEvent lie) {
    ListSelectionModel lsm = (ListSelectionModel)lie.getSource();
    // Ignores events that leave nothing selected. Otherwise it notifies once per column for the
    // lowest selected row, so three columns give three cellSelected calls.
    if (!lsm.isSelectionEmpty()) {
      int selectedRow = lsm.getMinSelectionIndex();
      for (int i=0; i<tcm.getColumnCount(); i++) {
        fireCellSelected(selectedRow, i);
      }
    }
  }
}
