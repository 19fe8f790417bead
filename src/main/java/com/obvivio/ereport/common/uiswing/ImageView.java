/*
 * Shows ImageControl tiles in a grid panel inside a scroll pane and tracks one selected tile.
 * Controls are queued by add and placed only when refreshList rebuilds the GridLayout; refreshList
 * runs on resize and after remove, and rebuilds only when the column count changes or pcols was
 * reset. Selection arrives through stateChanged or setSelectedIndex, deselects the previous tile
 * and scrolls the selected row into view using the grid's average row height.
 */
package com.obvivio.ereport.common.uiswing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ImageView extends JScrollPane implements ChangeListener,
    ComponentListener
{
  private Vector imageControls = new Vector();
  private JPanel pcont = new JPanel();
  /**
   * Widest control width, or -1 until calculateMaxWidth has run; add does not reset it, so only
   * remove recomputes it.
   */
  private int maxWidth = -1;
  private ImageControl lastSelected = null;

  public ImageView()
  {
    super();
    getViewport().add(pcont);
    addComponentListener(this);
  }

  /**
   * The control only joins the grid when refreshList next rebuilds it.
   */
  public void add(String txt, String image)
  {
    ImageControl ic = new ImageControl(txt, image);
    imageControls.addElement(ic);
    ic.addChangeListener(this);
    ic.setSize(ic.getPreferredSize());
    pcols = -1;
  }

  public void add(String txt, String image, Dimension d)
  {
    ImageControl ic = new ImageControl(txt, image);
    imageControls.addElement(ic);
    ic.addChangeListener(this);
    ic.setSize(d);
    pcols = -1;
  }

  public void remove(String txt)
  {
    for (int n = 0; n < imageControls.size(); n++)
    {
      ImageControl ic = (ImageControl) imageControls.elementAt(n);
      if (ic.getText().equals(txt))
      {
        imageControls.removeElementAt(n);
        // maxWidth is recomputed from the remaining controls and the grid is rebuilt.
        maxWidth = -1;
        calculateMaxWidth();
        pcols = -1;
        refreshList();
        return;
      }
    }
  }

  public String getSelectedText()
  {
    if (lastSelected == null)
      return null;
    return lastSelected.getText();
  }

  public int getSelectedIndex()
  {
    if (lastSelected == null)
      return -1;
    return imageControls.indexOf(lastSelected);
  }

  /**
   * Indices at or past the list size are ignored.
   */
  public void setSelectedIndex(int index)
  {
    if (index < imageControls.size())
    {
      if (lastSelected != null)
        lastSelected.setSelected(false);
      lastSelected = (ImageControl) imageControls.elementAt(index);
      lastSelected.setSelected(true);
      scrollToSelectedItem();
    }
  }

  public void scrollToSelectedItem()
  {

    int iRow = getActiveRowNumber();

    if ( (getNumberOfRows() > 0) && (iRow > 0))
    {
      // Row height is taken as total grid height over row count, e.g. 400 / 4 = 100, so selected
      // row 3 starts at y = 200.
      int eHeight = getControlHeight() / getNumberOfRows();
      int height = eHeight * (iRow - 1);
      Rectangle r = getViewport().getViewRect();

      int vHeight = getViewport().getHeight();
      // Clamp so the view does not run past the grid's bottom: with a 300-pixel viewport, 400 -
      // 200 < 300 gives height 100.
      if (pcont.getHeight() - height < vHeight)
        height = pcont.getHeight() - vHeight;

      // Scroll only when the row's top is above the visible area or its bottom (eHeight * iRow)
      // lies below it.
      if (r.y > height || eHeight * iRow > r.height + r.y)
      {
        getViewport().setViewPosition(new Point(0, height));
      }
    }

  }


  public ImageControl getSelectedItem()
  {
    return lastSelected;
  }

  public void stateChanged(ChangeEvent ce)
  {
    ImageControl ic = (ImageControl) ce.getSource();
    if ( (lastSelected != null))
    {
      lastSelected.setSelected(false);
    }
    lastSelected = ic;
    scrollToSelectedItem();
  }

  /**
   * Only ever raises maxWidth, so callers reset it to -1 first when a smaller result is wanted.
   */
  private void calculateMaxWidth()
  {
    for (int n = 0; n < imageControls.size(); n++)
    {
      if (maxWidth < ( (ImageControl) imageControls.elementAt(n)).getSize().
          width)
        maxWidth = ( (ImageControl) imageControls.elementAt(n)).getSize().width;
    }
  }

  /**
   * Column count of the current grid; -1 forces the next refreshList to rebuild even if the width
   * yields the same count.
   */
  int pcols = -1;

  public void refreshList()
  {
    if (maxWidth == -1)
      calculateMaxWidth();
    // One column is kept spare: width 500 and maxWidth 120 give 4 - 1 = 3 columns; with no
    // controls maxWidth stays -1 and the negative result is clamped to 1.
    int noOfCols = getSize().width / maxWidth - 1;

    if (noOfCols <= 0)
      noOfCols = 1;

    int noOfRows = (int) Math.ceil( (double) imageControls.size() /
                                   (double) noOfCols);

    if (noOfCols == pcols)
    {
      scrollToSelectedItem();
      return;
    }

    iNumberOfRows = noOfRows;
    pcont.removeAll();
    pcols = noOfCols;

    pcont.setLayout(new GridLayout(noOfRows, noOfCols, 7, 7));
    for (int n = 0; n < imageControls.size(); n++)
    {
      ImageControl ic = (ImageControl) imageControls.elementAt(n);
      pcont.add(ic);
    }

    // Blank labels fill the last row, e.g. 3 rows of 3 with 7 controls get 2 labels, so every grid
    // cell is occupied.
    for (int n = imageControls.size(); n < (noOfRows * noOfCols); n++)
    {
      pcont.add(new JLabel(""));
    }

    validate();
    scrollToSelectedItem();
  }

  public void componentHidden(ComponentEvent ce)
  {}

  public void componentMoved(ComponentEvent ce)
  {}

  public void componentResized(ComponentEvent ce)
  {
    refreshList();
  }

  public void componentShown(ComponentEvent ce)
  {}

  int iNumberOfRows = 0;

  public int getNumberOfRows()
  {
    return iNumberOfRows;
  }

  public int getNumberOfCols()
  {
    return pcols;
  }

  public int getTotalNumberOfElements()
  {
    return imageControls.size();
  }

  public int getActiveRowNumber()
  {
    int index = getSelectedIndex();
    if (index == -1)
      return 0;
    // 1-based row, 0 when nothing is selected: index 7 with 3 columns is row 3.
    return (index / pcols) + 1;
  }

  public void setBackground(Color c)
  {
    // pcont is null only while the superclass constructor runs, before field initializers; the
    // scroll pane's own background is not changed here.
    if (pcont != null)
    {
      pcont.setBackground(c);
      ImageControl ic = null;
      for (int n = 0; n < imageControls.size(); n++)
      {
        ic = (ImageControl) imageControls.elementAt(n);
        ic.setBackground(c);
      }
    }
  }

  public void setInnerBorder(Border b)
  {
    if (pcont != null)
    {
      pcont.setBorder(b);
    }
  }

  public int getControlHeight()
  {
    return pcont.getHeight();
  }

}
