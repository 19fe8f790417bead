/*
 * Opens a frame holding a BasicTable with two columns and twelve empty rows. The frame is both the
 * table's selection listener and its renderer. Every cell therefore shows italic green "testing"
 * on red, and a click that starts editing shows a button labelled "test" instead. Selection events
 * reach cellSelected and are ignored.
 */
package com.obvivio.ereport.common.uiswing.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.JButton;

public class TestTable extends Frame implements CellSelectionListener, CellRenderer {

  BasicTable bt = new BasicTable();

  public TestTable() {

    setLayout(new BorderLayout());
    setSize(200, 300);
    add(bt, BorderLayout.CENTER);
    bt.addCellSelectionListener(this);
    bt.setCellRenderer(this);
    // The table has no columns yet, so the computed model index of -1 is clamped to 0 and the
    // width is set to 200; the next column keeps the TableColumn defaults.
    bt.addColumn("One", 200);
    bt.addColumn("Two");
    bt.addRow();
    bt.addRow();
    bt.addRow();
    bt.addRow();
    bt.addRow();
    bt.addRow();
    bt.addRow();
    bt.addRow();
    bt.addRow();
    bt.addRow();
    bt.addRow();
    bt.addRow();
    setVisible(true);
  }


  public static void main(String[] args) {
    // The constructor builds and shows the frame; the instance itself is not kept.
    new TestTable();
  }

  public void cellSelected(int row, int col) {
  }

  public Component getCellComponent(int row, int col, boolean isSelected) {
    return new JButton("test");
  }

  public Color getForegroundColor(int row, int col, boolean isSelected) {
    return Color.green;
  }

  public Color getBackgroundColor(int row, int col, boolean isSelected) {
    return Color.red;
  }

  public Color getBorderColor(int row, int col, boolean isSelected) {
    return Color.blue;
  }

  public String getCellText(int row, int col, boolean isSelected) {
    return "testing";
  }

  public int getCellTextAlignment(int row, int col, boolean isSelected) {
    return 1; // LEFT;
  }

  public Font getCellFont(int row, int col, boolean isSelected) {
    return new Font("Dialog", Font.ITALIC, 15);
  }

  public Image getCellImage(int row, int col, boolean isSelected) {
    return null;
  }
}
