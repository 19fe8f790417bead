/*
 * BasicTable notifies this with the row and column of a selected cell.
 */
package com.obvivio.ereport.common.uiswing.table;

public interface CellSelectionListener {
  public void cellSelected(int row, int col);

}
