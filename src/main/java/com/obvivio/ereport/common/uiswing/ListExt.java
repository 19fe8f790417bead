/*
 * Wraps a JList over a DefaultListModel in a scroll pane and gives it an index- and object-based
 * list API plus ItemSelectable events. Most data methods change the model and then call invalidate
 * and validate; the WithoutRefresh variants skip that. setSelectedIndex and the setSelected
 * methods record iPrevSelectedIndex before changing the JList; valueChanged receives the JList's
 * selection events, tracks the previous and last settled index, and once a change settles sends an
 * ItemEvent through the chain built by addItemListener. getPreferredSize starts from the JList's
 * viewport size and replaces any side set through pw or ph.
 */
package com.obvivio.ereport.common.uiswing;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListExt extends JScrollPane
    implements ListSelectionListener, ItemSelectable
{
  /**
   * Selection index before the latest change: recorded before programmatic selection and, during
   * an adjusting gesture, set from iLastSelectedIndex.
   */
  int iPrevSelectedIndex = -1;
  // last selected index seen at the end of a selection change
  private int iLastSelectedIndex = -1;

  /**
   * Preferred width and height overrides; -1 means the JList's own viewport size is used.
   */
  int pw = -1;
  int ph = -1;
  DefaultListModel model = new DefaultListModel();
  JList dataList = new JList(model);
  Vector vListeners;
  /**
   * Head of an AWTEventMulticaster chain; transient, so registered listeners are not serialized.
   */
  transient ItemListener itemListener;

  public ListExt()
  {
    this(0, false);
  }

  public ListExt(int nRows, boolean bMulti)
  {
    super();
     init();
    dataList.setVisibleRowCount(nRows);
    // Preferred width defaults to 150 until setPreferredWidth changes it.
    pw = 150;
    setMultiSelectionMode(bMulti);
  }

  public ListExt(Object[] oData)
  {
    this(10, false);
    for (int i = 0; i < oData.length; i++)
    {
      model.addElement(oData[i]);

    }
  }

  public ListExt(Vector vData)
  {
    this(10, false);
    for (int i = 0; i < vData.size(); i++)
    {
      model.addElement(vData.elementAt(i));
    }
  }

  /**
   * A list viewport size of 200 x 160 with pw 150 and ph -1 gives 150 x 160.
   */
  public Dimension getPreferredSize()
  {
    Dimension d = dataList.getPreferredScrollableViewportSize();
    if (pw != -1)
    {
      d.width = pw;
    }
    if (ph != -1)
    {
      d.height = ph;
    }
    return d;
  }

  public void setPreferredWidth(int pw)
  {
    this.pw = pw;
  }

  public void setPreferredHeight(int ph)
  {
    this.ph = ph;
  }

  void init()
  {
    vListeners = new Vector();
    this.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    // LEFT_ALIGNMENT is 0.0f, the same value as TOP_ALIGNMENT, on the vertical axis.
    this.setAlignmentY(JComponent.LEFT_ALIGNMENT);
    // Single selection here is overridden by the constructor's setMultiSelectionMode call.
    dataList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    dataList.addListSelectionListener(this);
    getViewport().setView(dataList);
    addComponentListener(new SampleESLComponentAdapter());
  }

  public void add(Object oElement)
  {
    model.addElement(oElement);
    invalidate();
    validate();
  }
  public void addItem(Object oElement)
  {
    model.addElement(oElement);
    invalidate();
    validate();
  }
  public void add(Object[] oElement)
  {
    for (int i = 0; i < oElement.length; i++)
    {
      model.addElement(oElement[i]);
    }
    invalidate();
    validate();
  }
  public void add(Vector vElement)
  {
    for (int i = 0; i < vElement.size(); i++)
    {
      model.addElement(vElement.elementAt(i));
    }
    invalidate();
    validate();
  }
  public void addWithoutRefresh(Object element)
  {
    model.addElement(element);
  }

  /**
   * DefaultListModel.add throws when index is below 0 or above the size.
   */
  public void addItem(Object element, int index)
  {
    ( model).add(index, element);
    invalidate();
    validate();
  }

  public void replaceItem(Object element, int index)
  {
    ( model).set(index, element);
    invalidate();
    validate();
  }

  /**
   * Appends l's items to this list without clearing it first.
   */
  public void setData(ListExt l)
  {
    add(l.getElementArray());
    invalidate();
    validate();
  }

  public boolean contains(Object element)
  {
    return ( model).contains(element);
  }

  public Object[] getElementArray()
  {
    return ( model).toArray();
  }

  public Vector getElementVector()
  {
    Vector v = new Vector();
    Enumeration e = ( model).elements();
    while (e.hasMoreElements())
    {
      v.addElement(e.nextElement());
    }
    return v;
  }

  /**
   * Non-String elements leave null at their position; the array has one slot per item.
   */
  public String[] getItems()
  {
    Object[] allObjects = ( model).toArray();
    String[] allItemsAsString = new String[ allObjects.length];
    for( int x=0; x<allObjects.length; x++)
    {
       if( allObjects[x] instanceof String )
       {
          allItemsAsString[x] = (String) allObjects[x];
       }
    }
    return allItemsAsString;
  }

  public boolean isEmpty()
  {
    return ( model).isEmpty();
  }

  public int getItemCount()
  {
    return ( model).size();
  }
  /**
   * Throws on an invalid index, unlike getItem, which returns null.
   */
  public Object elementAt(int index)
  {
    return ( model).get(index);
  }
  public Object getItem(int index)
  {
	  Object li = null;
	  if(index>=0 && index<(model).size()){
	    	li = (model).get(index);
	   }
	   return li;
  }
  public int getIndexOf(Object o)
  {
	  return ( model).indexOf(o);
  }
  /**
   * Only the first element equal to oElement is removed.
   */
  public void removeWithoutRefresh(Object oElement)
  {
	    if(( model).isEmpty())
	    {
	      return;
	    }
		( model).removeElement(oElement);
  }
  public void remove(Object oElement)
  {
	if(( model).isEmpty())
    {
	      return;
	}
	( model).removeElement(oElement);
    invalidate();
    validate();
  }

  /**
   * The empty check avoids a failure only on an empty list; another out-of-range index still
   * throws.
   */
  public void remove(int index)
  {
	  if(( model).isEmpty())
	  {
		  return;
	  }
	  ( model).remove(index);
	  invalidate();
	  validate();
		  
  }
  
  /**
   * Both ends are inclusive: remove(2, 4) deletes three items.
   */
  public void remove(int fromIndex,int toIndex)
  {
	  ( model).removeRange(fromIndex,toIndex);
	  invalidate();
	  validate();
    
  }
	
  public void removeAllElements()
  {
    removeAllElementsWithoutRefresh();
    invalidate();
    validate();
  }

  public void removeAllElementsWithoutRefresh()
  {
	( model).removeAllElements();
  }

  /**
   * The selected value is cast, so it must be a String or null.
   */
  public String getSelectedItem()
  {
    return (String) dataList.getSelectedValue();
  }

  public int getSelectedIndex()
  {
    return dataList.getSelectedIndex();
  }

  public int getPrevSelectedIndex()
  {
    return iPrevSelectedIndex;
  }

  public int getMinSelectionIndex()
  {
    return dataList.getMinSelectionIndex();
  }

  public int getMaxSelectionIndex()
  {
    return dataList.getMaxSelectionIndex();
  }

  /**
   * Clears the list data instead of the scroll pane's child components as Container.removeAll
   * would.
   */
  public void removeAll()
  {
	( model).clear();
    invalidate();
    validate();
  }

  public void clearSelection()
  {
    dataList.clearSelection();
  }
  public int[] getSelectedIndices()
  {
    return dataList.getSelectedIndices();
  }
  public Object[] getSelectedObjects()
  {
    return dataList.getSelectedValues();
  }

  public String[] getSelectedItems()
  {
    int sel[] = getSelectedIndices();
    String[] str = new String[sel.length];
    for (int i = 0; i < sel.length; i++)
    {
      str[i] = (String) elementAt(sel[i]);
    }
    return str;
  }

  public Vector getSelectedItemsAsVector()
  {
    Vector str = new Vector();
    Object sel[] = dataList.getSelectedValues();
    for (int i = 0; i < sel.length; i++)
    {
      str.addElement( (String) sel[i]);
    }
    return str;
  }

  public void setMultiSelectionMode(boolean mode)
  {
    if (mode)
      dataList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    else
      dataList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  public boolean isMultiSelectionMode()
  {
    if (dataList.getSelectionMode() != ListSelectionModel.SINGLE_SELECTION)
      return true;
    else
      return false;
  }

  public boolean isSelected(int index)
  {
    return dataList.isSelectedIndex(index);

  }

  /**
   * Compares identity with the lowest-index selected value only, so an equal but distinct object
   * is not reported as selected.
   */
  public boolean isSelected(Object o)
  {
    if (dataList.getSelectedValue() == o)
      return true;
    return false;
  }

  public void select(int index)
  {
    dataList.setSelectedIndex(index);
    dataList.ensureIndexIsVisible(index);
  }

  public void setSelectedIndex(int index)
  {

    // Saved before the change; the resulting settled event updates only iLastSelectedIndex, so
    // this value survives.
    iPrevSelectedIndex = dataList.getSelectedIndex();
    select(index);
  }

  public boolean setSelected(Object o)
  {
    if (!( model).contains(o))
      return false;
    iPrevSelectedIndex = dataList.getSelectedIndex();
    dataList.setSelectedValue(o, true);
	return true;
  }
  public boolean isSelectionEmpty()
  {
    return dataList.isSelectionEmpty();
  }
  public void setSelected(int[] indices)
  {
    iPrevSelectedIndex = dataList.getSelectedIndex();
    dataList.setSelectedIndices(indices);
  }

  public void setSelected(Object[] oArray)
  {
    iPrevSelectedIndex = dataList.getSelectedIndex();
    int indices[] = new int[oArray.length];
    for (int i = 0; i < oArray.length; i++)
    {
      // Indices are filled in reverse, so the one scrolled into view belongs to oArray[0]; an
      // empty array fails at that last-index lookup.
      indices[i] = model.indexOf(oArray[oArray.length - 1 - i]);
    }
    dataList.setSelectedIndices(indices);
    dataList.ensureIndexIsVisible(indices[indices.length - 1]);
  }

  public void setSelected(int fromIndex, int toIndex)
  {
    iPrevSelectedIndex = dataList.getSelectedIndex();
    // setSelected(2, 5) builds indices 2, 3, 4, 5 and scrolls to 5.
    int indices[] = new int[toIndex - fromIndex + 1];
    for (int i = 0; i < indices.length; i++)
    {
      indices[i] = fromIndex++;
    }
    dataList.setSelectedIndices(indices);
    dataList.ensureIndexIsVisible(toIndex);
  }

  public void setSelectedAll()
  {
    // With an empty model this is setSelected(0, -1), an empty index array.
    setSelected(0,  model.size() - 1);
  }

  // True when at least one item is selected.
  public boolean hasSelection()
  {
    return (getSelectedIndices().length > 0);
  }

  /**
   * No invalidate or validate follows, and removeElement deletes the first equal element, which
   * with duplicates may not be the selected one.
   */
  public void removeSelectedElements()
  {
    Object[] sel = getSelectedObjects();
    for (int n=0; n<sel.length; n++)
    	 model.removeElement(sel[n]);
  }

  public void valueChanged(ListSelectionEvent lse)
  {
    // While the user is still adjusting, the previous index becomes the last settled one; once the
    // change settles, iLastSelectedIndex is updated and listeners are told.
    if (lse.getValueIsAdjusting())
    {
      iPrevSelectedIndex = iLastSelectedIndex;
    }
    else
    {
      iLastSelectedIndex = dataList.getSelectedIndex();
      fireItemStateChanged(lse);
    }
  }

  /**
   * AWTEventMulticaster returns a new chain, so add and remove are synchronized to avoid losing a
   * concurrent update.
   */
  public synchronized void addItemListener(ItemListener l)
  {
    itemListener = AWTEventMulticaster.add(itemListener, l);
  }

  public synchronized void removeItemListener(ItemListener l)
  {
    itemListener = AWTEventMulticaster.remove(itemListener, l);
  }

  protected void fireItemStateChanged(ListSelectionEvent lse)
  {
    // The event id is -1 and the state is always SELECTED, carrying the lowest-index selected
    // value, or null after a change that clears the selection.
    ItemEvent e = new ItemEvent(this, -1, dataList.getSelectedValue(),
                                ItemEvent.SELECTED);

    if (itemListener != null)
    {
      itemListener.itemStateChanged(e);

    }
  }

  public void setFixedCellWidth(int width)
  {
    dataList.setFixedCellWidth(width);
  }

  public void setCellRenderer(ListCellRenderer lrenderer)
  {
	dataList.setCellRenderer(lrenderer);
  }
}
