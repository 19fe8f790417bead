/*
 * Lists Color values as coloured swatches in a scrolling JList and reports selection changes as
 * ItemEvents. The list is its own cell renderer, painting each entry as an opaque label filled
 * with the colour. It is also its own selection listener, turning each finished selection change
 * into one ItemEvent for the listeners joined through AWTEventMulticaster. Items are added and
 * removed through wrapping methods that revalidate the pane.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ResourceManager;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColorList extends JScrollPane implements ListCellRenderer,
													ItemSelectable,
													ListSelectionListener
{
	private static final transient ResourceManager RM = ToolBar.RM;

	DefaultListModel model = new DefaultListModel();
	JList dataList = new JList(model);
		
	Vector vListeners;
	transient ItemListener itemListener;


	public ColorList()
	{
		dataList.setVisibleRowCount(10);
		dataList.setFixedCellWidth (150);	

		setMultiSelectionMode(false);

		dataList.setCellRenderer(this);
		vListeners = new Vector();

		setAlignmentX(JList.LEFT_ALIGNMENT);
		setAlignmentY(JList.TOP_ALIGNMENT);

		dataList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dataList.addListSelectionListener(this);

		getViewport().setView(dataList);
	
		this.addComponentListener(
				new SampleESLComponentAdapter()
			);	
	}

	public void addItem(Color clr)
	{
		model.addElement(clr);
		invalidate();
		validate();
	}

	public void removeItemAt(int iIndex)
	{
		// An empty list or a negative index, such as the -1 that getSelectedIndex gives when
		// nothing is selected, is ignored; an index past the end still throws from
		// DefaultListModel.
		if(model.isEmpty() || iIndex < 0)
			return;
	
		model.remove(iIndex);
		invalidate();
		validate();
	}

	public void removeSelectedItem()
	{
		removeItemAt(getSelectedIndex());
	}

	public void removeAllItems()
	{
		model.clear();
		invalidate();
		validate();
	}

	/**
	 * Returns null when nothing is selected or when the selected entry is the null, transparent
	 * item; in multiple selection mode it is the colour at the lowest selected index.
	 */
	public Color getSelectedItem()
	{
		return (Color)dataList.getSelectedValue();
	}

	public int getSelectedIndex()
	{
		return dataList.getSelectedIndex();
	}

	public Vector getItems()
	{
		int iNoOfItems = model.getSize();
		Vector vItems = new Vector();
		
		for(int n=0; n < iNoOfItems; n++)
			vItems.addElement(model.getElementAt(n));

		return vItems;
	}

	/**
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(
		JList list, 
		Object value, 
		int index, 
		boolean isSelected, 
		boolean cellHasFocus)
		{

		// A null entry is labelled with the localized transparent text; other entries show a
		// single space so the label keeps a text height. A new label is built for every cell
		// painted.
		Color clr = (Color)value;
		JLabel lbl = new JLabel();
		lbl.setOpaque(true);

		lbl.setBackground(clr);

		if(clr == null)
			lbl.setText(RM.getString(R_uiswing.LBL_TRANSPARENT));
		else
			lbl.setText(" ");

		// Selection is marked only by a lowered etched border; the background stays the item's
		// colour, and focus is not shown.
		if(isSelected)
		{
			Border border = new EtchedBorder(
				EtchedBorder.LOWERED);
			lbl.setBorder(border);
		}

		return lbl;
	}

	/**
	 * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent lse)
	{
		// Skips the intermediate events of a drag, so listeners get one event per completed
		// change.
		if(lse.getValueIsAdjusting())
			return;
		
		fireItemStateChanged(lse);
	}

	/**
	 * @see java.awt.ItemSelectable#addItemListener(ItemListener)
	 */
	public synchronized void addItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	/**
	 * @see java.awt.ItemSelectable#removeItemListener(ItemListener)
	 */
	public synchronized void removeItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	/**
	 * This method will be called from valueChanged method.
	 * This method will be fired when list selection changed
	 * This method synchronously notifies all registered 
	 * ItemListeners of an ItemEvent.
	 *
	 * @param lse   the list selection event that triggered the notification
	 */
	protected void fireItemStateChanged(ListSelectionEvent lse)
	{
		// The state is SELECTED when an item is selected, and DESELECTED when the selection was
		// cleared and the item is null.
		ItemEvent e = new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,getSelectedItem(),
			getSelectedIndex() >= 0 ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
	
		if (itemListener != null)
		{
			 itemListener.itemStateChanged(e);
		} 
	}

	/**
	 * @see java.awt.ItemSelectable#getSelectedObjects()
	 */
	public Object[] getSelectedObjects()
	{
		return null;
	}

	/**
	 * Set the selection mode
	 */
	public void setMultiSelectionMode(boolean mode)
	{
		// The constructor calls this with false; in multiple mode each ItemEvent still carries
		// only the one item getSelectedItem returns.
		if(mode)
		{
			dataList.setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		else
		{
			dataList.setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		}
	}
}
