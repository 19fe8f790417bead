/*
 * Supplies each cell's look to BasicTable, which passes the row, column and selection state when
 * it builds a label or editor component. A null return leaves text, colours or font at the label's
 * default, or falls back to the label instead of a component.
 */
package com.obvivio.ereport.common.uiswing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

public interface CellRenderer { 
  public Color getForegroundColor(int row, int col, boolean isSelected);
  public Color getBackgroundColor(int row, int col, boolean isSelected);
  public Color getBorderColor(int row, int col, boolean isSelected);
  public Font getCellFont(int row, int col, boolean isSelected);
  public int getCellTextAlignment(int row, int col, boolean isSelected);
  public String getCellText(int row, int col, boolean isSelected);
  public Component getCellComponent(int row, int col, boolean isSelected);
  public Image getCellImage(int row, int col, boolean isSelected);
}
