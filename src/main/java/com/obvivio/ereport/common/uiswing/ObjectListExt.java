/*
 * Wraps a JList backed by a DefaultListModel in a scroll pane, so any objects can be listed,
 * added, removed and selected through one component. Most mutators change the model and then call
 * invalidate and validate to lay the component out again. The WithoutRefresh variants change only
 * the model. Selection calls go straight to the JList, which reports changes back through
 * valueChanged; that method tracks the previous and last settled index and passes an ItemEvent to
 * the listeners chained in itemListener. Mouse listeners are attached to the inner JList rather
 * than to the scroll pane.
 */
package com.obvivio.ereport.common.uiswing;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *	Extended List class that operates with any Object type
*/

public class ObjectListExt extends JScrollPane implements ListSelectionListener,
															ItemSelectable
{


	 	// previously selected item index
	 int iPrevSelectedIndex = - 1;
	 	// last selected index seen at the end of a selection change
	 private int iLastSelectedIndex = - 1;

	 /**
	  * Preferred width and height overrides read by getPreferredSize; -1 means the JList's own
	  * preferred viewport size is used for that side.
	  */
	 int pw = -1;
	 int ph = -1;

	 /**
	  * Element store shared by every add, remove and lookup method; dataList renders it, so model
	  * changes appear in the list directly.
	  */
	 DefaultListModel model = new DefaultListModel();
	 JList dataList = new JList(model);

	 	// listeners collection
	 Vector vListeners;
	 /**
	  * Head of the AWTEventMulticaster chain built by addItemListener; it is null while no
	  * listener is registered.
	  */
	 transient ItemListener itemListener;

	 	/**
	 	 * Standard Constructor
	 	 */
	 public ObjectListExt()
	 {
		   //	default obj size
		  this(0, false);
	 }

	 	/**
	 	 * Detailed Constructor
	 	 */
	 public ObjectListExt(int nRows, boolean bMulti)
	 {
		  // init runs first because it puts dataList in the viewport and registers this object as
		  // its selection listener before the row count and mode are set.
		  init();
		  dataList.setVisibleRowCount(nRows);
		  // The width is fixed at 150 pixels by default, so getPreferredSize ignores the list's
		  // natural width unless setPreferredWidth(-1) is called.
		  pw =  150;
		  setMultiSelectionMode(bMulti);
	 }

	 	/**
	 	 * Construct from an array
	 	 */
	 public ObjectListExt(Object[] oData)
	 {
		   //	detailed constr
		  this(10, false);
		   //	load the data
		  for (int i = 0; i < oData.length; i++)
		  {
				model.addElement(oData[i]);
		  }
	 }

	 	/**
	 	 * Construct from a Vector
	 	 */
	 public ObjectListExt(Vector vData)
	 {
		   //	detailed constr
		  this(10, false);
		   //	load the data
		  for (int i = 0; i < vData.size(); i++)
		  {
				model.addElement(vData.elementAt(i));
		  }
	 }

	 /**
	  * Starts from the JList's scrollable viewport size, which follows the visible row count, and
	  * replaces each side that has an override. With pw 150 and ph -1, the width is 150 and the
	  * height comes from the rows.
	  */
	 public Dimension getPreferredSize()
	 {
		Dimension d=dataList.getPreferredScrollableViewportSize();
		if (pw != -1) d.width = pw;
		if (ph != -1) d.height = ph;
		return(d);
	 }

	 public void setPreferredWidth(int pw)
	 {
		this.pw = pw;
	 }

	 public void setPreferredHeight(int ph)
	 {
		this.ph = ph;
	 }

	 	/**
	 	 * Method to perform common initialization
	 	 */
	 void init()
	 {

		 	// listeners collection
		 vListeners = new Vector();
		  	// left align ...
		 setAlignmentX(LEFT_ALIGNMENT);
		 setAlignmentY(TOP_ALIGNMENT);
		 dataList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		 	// listen to selection changes of the encapsulated list
		 dataList.addListSelectionListener(this);
	   	 getViewport().setView( dataList );
		 addComponentListener(new SampleESLComponentAdapter());
	 }


     /**
      * Java picks this overload only for arguments whose static type is not Component; a
      * Component-typed argument goes to Container.add instead of the model.
      */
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
         for (int i=0; i<oElement.length;i++)
         model.addElement(oElement[i]);
         invalidate();
         validate();

     }
       public void add(Vector vElement)
     {
         for (int i=0; i<vElement.size();i++)
         model.addElement(vElement.elementAt(i));

         invalidate();
         validate();

     }
       /**
        * Skips invalidate and validate, so callers adding many items can lay out once at the end.
        */
       public void addWithoutRefresh(Object element)
     {

         model.addElement(element);

     }

     	/**
	 	 * Method to insert element at specified location in the UI
	 	 */
     public void addItem(Object element, int index)
     {
         // DefaultListModel.add shifts the element at index and all later ones up by one; index
         // must lie between 0 and the current size.
         model.add(index, element);
         invalidate();
         validate();
     }

     public void replaceItem(Object element, int index)
     {
         model.set(index, element);
         invalidate();
         validate();
     }


	 /**
	  * Appends the other list's elements after the current ones instead of replacing them; add
	  * already lays the component out, so the next two calls repeat that.
	  */
	 public void setData( ObjectListExt l )
	 {
		  	// just transfer elements to this list
         add(l.getElementArray());
		invalidate();
		validate();
	 }

	 public boolean contains(Object element)
	 {
		return model.contains(element);
	 }

     public Object[] getElementArray() {
         return model.toArray();
     }

      public Vector getElementVector() {
         Vector v = new  Vector();
         Enumeration e = model.elements();

         while(e.hasMoreElements())
          v.addElement( e.nextElement());

         return v;
     }

	 	/**
	 	 * Method to return elements as an array of strings
	 	 */
      public String[] getItems() {
         Object[] allObjects = model.toArray();
         String[] allItemsAsString = new String[allObjects.length];

         // Only String elements are copied; any other element leaves null at its position, so the
         // array always has the model's length.
         for(int x=0;x<allObjects.length;x++) {
          if(allObjects[x] instanceof String) {
            allItemsAsString[x] =  allObjects[x].toString();
          }
        }

         return allItemsAsString;
     }

	 public boolean isEmpty()
	 {
		return model.isEmpty();
	 }

	 	/**
	 	 * Method to return the element count
	 	 */
	 public int getItemCount()
	 {
		return model.size();
	 }


    /**
    * Returns the component at the specified index in this list.
    */
       public Object elementAt(int index)
       {
            // Unlike getItem, this does not check the index, and DefaultListModel.get throws
            // ArrayIndexOutOfBoundsException when it is out of range.
            return model.get(index);
        }

	 public Object getItem(int nIndex)
	 {

		// An out-of-range index, including -1 from an empty selection, gives null instead of an
		// exception.
		if (nIndex >= 0 && nIndex < model.size())
        {
            return model.get(nIndex);
		}
		else
		{
			return null;
		}
	 }

       public int getIndexOf(Object o)
       {

        return model.indexOf( o);
       }



     public void removeWithoutRefresh( Object oElement)
     {
         if (model.isEmpty())  return;
         // removeElement drops only the first element equal to oElement and does nothing when none
         // matches.
         model.removeElement(oElement);
     }

	 public void remove(Object oElement)
	 {

		 if (model.isEmpty()) return;
		 model.removeElement(oElement);


		 invalidate();
		 validate();
	 }


	 /**
	  * Overrides Container.remove(int), so a call meant to drop a child component removes a list
	  * element instead; the empty check returns before the index is used.
	  */
	 public void remove(int iIndex)
	 {

	 	 if (model.isEmpty())
			return;
		model.remove(iIndex);
		invalidate();
		validate();
	 }




     public void remove(int fromIndex, int toIndex)
     {
         // Both ends are inclusive, so remove(1, 3) drops three elements; DefaultListModel throws
         // IllegalArgumentException when fromIndex exceeds toIndex.
         model.removeRange( fromIndex, toIndex);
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
		model.removeAllElements();
	 }

	 public String getSelectedItem()
	 {
          // toString is called only after the null check, so an empty selection returns null.
          return dataList.getSelectedValue()==null ? null:dataList.getSelectedValue().toString();
	 }


     public Object getSelectedObject()
     {
          return dataList.getSelectedValue();
     }
	 	/**
	 	 * Method to return selected index
	 	 */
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
          * Overrides Container.removeAll, so it clears the list items and leaves the scroll pane's
          * own child components in place.
          */
         public void removeAll()
         {
             model.clear();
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

        /**
    * Method to return selected items
    */
    public String[] getSelectedItems()
    {
        int[] sel = getSelectedIndices();
        String[] str = new String[sel.length];
        for(int i = 0; i < sel.length; i++)
        {
            // Selected indices come back in ascending order, so the strings follow list order
            // rather than click order.
            str[i] = elementAt(sel[i]).toString();
         }
         return str;
    }

    public Vector getSelectedItemsAsVector()
    {
        Vector str = new Vector();
        Object[] sel = dataList.getSelectedValues();
        for(int i = 0; i < sel.length; i++)
        {
            str.addElement(sel[i]);
         }
         return str;
    }



    public void setMultiSelectionMode(boolean mode)
    {
        if (mode) dataList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        else dataList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public boolean isMultiSelectionMode()
    {
        // ListSelectionModel.SINGLE_SELECTION is 0, so both SINGLE_INTERVAL_SELECTION and
        // MULTIPLE_INTERVAL_SELECTION count as multi-selection.
        if(dataList.getSelectionMode()!=0)
        return true;
        else
        return false;
    }

    	/**
	 	 * Method to find if element at given location is selected
	 	 */
	public boolean isSelected(int nIndex)
	{
        return dataList.isSelectedIndex(nIndex);
	}

    	/**
	 	 * Method to find if the given object is the selected value
	 	 */
	public boolean isSelected(Object o)
	{
        // Compares by identity, not equals. getSelectedValue gives the lowest selected element, so
        // in multi-selection mode only that one can match.
        if(dataList.getSelectedValue()==o) return true;
              else return false;

	}


    public void select(int index)
    {

		dataList.setSelectedIndex(index);
		dataList.ensureIndexIsVisible(index);
	}

    	/**
	 	 * Method to select an individual item
	 	 */
	 public void setSelectedIndex(int iIndex)
	 {
	 	  	// record the previous one
	 	iPrevSelectedIndex = dataList.getSelectedIndex();
        select(iIndex);

	 }

    public boolean setSelected(Object o)
    {
        // Membership is tested with equals; an absent object leaves both the selection and
        // iPrevSelectedIndex unchanged.
        if(!model.contains(o))
        return false;

        iPrevSelectedIndex = dataList.getSelectedIndex();
        dataList.setSelectedValue( o, true);
        return true;

    }

         public boolean isSelectionEmpty()
         {
             return dataList.isSelectionEmpty();
         }

    /**
	 	 * Method to select multiple items
	 	 */
	 public void setSelected(int[] iList)
	 {

	 	  //	mark off every entry
	 	iPrevSelectedIndex = dataList.getSelectedIndex();
        dataList.setSelectedIndices(iList);

	 }

    public void setSelected(Object[] oArray)
    {
	 	  //	mark off every entry
	 	iPrevSelectedIndex = dataList.getSelectedIndex();

        dataList.clearSelection();
        // Walking backwards adds oArray[0] last, so it becomes the lead. Objects not in the model
        // are skipped. In single-selection mode each addSelectionInterval replaces the previous
        // one, so only oArray[0] stays selected if it is present.
        for(int i = oArray.length - 1; i >= 0; i--)
        {
            int idx = model.indexOf( oArray[i]);
            if (idx >= 0) dataList.addSelectionInterval( idx, idx);
        }
        dataList.ensureIndexIsVisible( model.indexOf( oArray[0]));


	 }
	 public void setSelected(int iStart, int iEnd)
	 {
		 	  	//	mark off every entry
	 	iPrevSelectedIndex = dataList.getSelectedIndex();
	 	// The range is inclusive: setSelected(2, 5) builds {2, 3, 4, 5}.
	 	int[] iIndices = new int[iEnd - iStart + 1];

		for (int i = 0; i < iIndices.length; i++)
		{
			iIndices[i] = iStart++;
		}
		dataList.setSelectedIndices(iIndices);
		 	//	scroll
		dataList.ensureIndexIsVisible(iEnd);
	 }

    public void setSelectedAll()
    {
		// On an empty model this asks for 0 to -1, which yields an empty index array.
		setSelected(0, model.size() - 1);
	}

	public boolean hasSelectedIndices()
	{
		return (getSelectedIndices().length > 0);
	}

      public void removeSelectedElements()
      {
            Object[] sel = getSelectedObjects();
            int n = 0;
	 	 while (n < sel.length)
		 {
				System.out.println("Element is = " + sel[n].getClass());
				// Removes the first element equal to each selected object, and, unlike
				// remove(Object), does not lay the component out again.
				model.removeElement(sel[n]);
				n++;
		 }
      }
     /**
	 	 * Method to determine item index at location
	 	 */
	 public int locationToIndex(java.awt.Point location)
	 {
		// Takes a point in the JList's coordinates, which is what mouse listeners added through
		// addMouseListener receive.
		return dataList.locationToIndex(location);
	 }

	 	/**
      * List selection change method
      */
     public void valueChanged(ListSelectionEvent lse)
    {
		   	//	record previous selection (before new one is set)
		  if ( lse.getValueIsAdjusting() )
        {
            // While a selection is still adjusting, the previous index is taken from the last
            // settled one. With the selection settled at 3 and a move to 5, iPrevSelectedIndex
            // becomes 3 and the final event stores 5.
            iPrevSelectedIndex = iLastSelectedIndex;
            return;
        }
		  // Only the final event of a change reaches this point, so listeners are notified once
		  // per settled selection.
		  iLastSelectedIndex = dataList.getSelectedIndex();
		   	//	fire event
		  fireItemStateChanged(lse);
	 }

	 	/**
	 	 * Add items state change listener
	 	 */
	 public synchronized void addItemListener(ItemListener l)
	 {
		// AWTEventMulticaster chains listeners so that one field can hold any number of them;
		// synchronized keeps a concurrent add and remove from losing one.
		itemListener = AWTEventMulticaster.add(itemListener, l);
	 }



	 	/**
	 	 * Remove items state change listener
	 	 */
	 public synchronized void removeItemListener(ItemListener l)
	 {
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	 }

	 	/**
	 	 * Fire item state change when new selection made
	 	 */
	 protected void fireItemStateChanged(ListSelectionEvent lse)
	 {
        // The item is the first selected object, which is null once the selection is cleared. The
        // state is always SELECTED, the event id is -1, and the ListSelectionEvent is not
        // forwarded.
        ItemEvent e = new ItemEvent(this, -1, getSelectedObject(), java.awt.event.ItemEvent.SELECTED);
		   	//	fire event
		if (itemListener != null)
		{
			itemListener.itemStateChanged(e);
		}
	 }

	 	/**
	 	 *	Listener management
	 	 */
	 public synchronized void addMouseListener(MouseListener l)
	 {
		  // Overrides Component.addMouseListener to register on the inner JList, so events name
		  // the list as their source and use its coordinates.
		  dataList.addMouseListener(l);
	 }


	 public synchronized void removeMouseListener(MouseListener l)
	 {
		dataList.removeMouseListener(l);
	 }


     public void setFixedCellWidth(int width)
     {
         dataList.setFixedCellWidth( width);
     }

     public void setCellRenderer(ListCellRenderer lrenderer)
	 {
         dataList.setCellRenderer( lrenderer);
     }



} // ObjectListExt
