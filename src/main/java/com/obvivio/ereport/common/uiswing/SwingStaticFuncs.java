/*
 * Builds Swing menu items from text, an optional icon, action command, Ctrl accelerator and
 * mnemonic, and looks up, adds, removes, enables or disables menus and items by matching their
 * text exactly. Many getMenuItem overloads call a simpler one and then add an accelerator or
 * mnemonic, so the base overloads decide how a null listener is handled. findMenuItem is the
 * shared lookup: a depth-first walk through a JMenu and its submenus that most of the add, remove,
 * enable and disable helpers call first. There is no shared state, and each method acts only on
 * the components passed to it.
 */
package com.obvivio.ereport.common.uiswing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Static helpers that build menu items and find menus or items by their exact visible text. The
 * protected constructor prevents instantiation but lets engine.lib.StaticFuncs extend this class,
 * so these helpers are also reached as StaticFuncs members.
 */
public class SwingStaticFuncs
{

	protected SwingStaticFuncs()
	{
	}


   /**
    * Returns the popup of the first top-level menu whose popup is visible, which is the menu the
    * user has open, or null when none is open. Submenu popups are never examined because only the
    * bar's own menus are checked.
    */
   public static JPopupMenu findActiveJPopupMenu(JMenuBar jmb)
   {
      int n = jmb.getMenuCount();
      for ( int i = 0; i < n; i++ )
      {
         JMenu jm = jmb.getMenu(i);
         JPopupMenu jpm = jm.getPopupMenu();

         if ( jpm.isVisible() )
            return jpm;
      }

      return null;
   }


   /**
    * Returns the first selected button in the group, or null if none is selected or the group is
    * empty. Every element must be a JCheckBox, or the cast throws ClassCastException.
    */
   public static JCheckBox getSelectedCheckbox(ButtonGroup bg)
   {
      for ( Enumeration e  = bg.getElements(); e.hasMoreElements(); )
      {
         JCheckBox jcb = (JCheckBox) e.nextElement();

         if ( jcb.isSelected() )
            return jcb;
      }

      return null;
   }

   /**
    * Uses the same walk as getSelectedCheckbox, but every element must be a JRadioButton. A
    * ButtonGroup allows at most one selected button, so the first match is the group's selection.
    */
   public static JRadioButton getSelectedRadioButton(ButtonGroup bg)
   {
      for ( Enumeration e  = bg.getElements(); e.hasMoreElements(); )
      {
         JRadioButton jrb = (JRadioButton) e.nextElement();

         if ( jrb.isSelected() )
            return jrb;
      }

      return null;
   }


   /**
    * Base text-only overload. A null listener creates the item disabled, so an entry with no
    * handler cannot be chosen. The shortcut overload below calls this one and keeps that rule.
    */
   public static JMenuItem getMenuItem(String s, ActionListener l)
   {
      JMenuItem mi = new JMenuItem(s);
      if(l != null)
        mi.addActionListener(l);
      else
        mi.setEnabled(false);

      return mi;
   }

   public static JMenuItem getMenuItem(String s, int shortCut, ActionListener l)
   {
      JMenuItem mi = SwingStaticFuncs.getMenuItem(s, l);
      // shortCut is a key code and Ctrl is always added, so KeyEvent.VK_S, for example, gives
      // Ctrl+S.
      mi.setAccelerator(KeyStroke.getKeyStroke(shortCut, ActionEvent.CTRL_MASK));
      return mi;
   }
   
   /**
    * Unlike the overload without cmd, a null listener leaves this item enabled. A null cmd keeps
    * Swing's default action command, which is the item's text.
    */
   public static JMenuItem getMenuItem(String s, String cmd, ActionListener l)
   {
      JMenuItem mi = new JMenuItem(s);
      if(l != null)
        mi.addActionListener(l);
	  
	  if(cmd != null)
	  	mi.setActionCommand(cmd);

      return mi;
   }

   public static JMenuItem getMenuItem(String s, String cmd, int shortCut, ActionListener l)
   {
      JMenuItem mi = SwingStaticFuncs.getMenuItem(s, cmd, l);
      mi.setAccelerator(KeyStroke.getKeyStroke(shortCut, ActionEvent.CTRL_MASK));
      return mi;
   }
   
   /**
    * The two alignment calls put the text to the right of the icon and left-align the whole
    * content. A null listener leaves the item enabled here as well.
    */
   public static JMenuItem getMenuItem(String s, Icon ico, String cmd, ActionListener l)
   {
      JMenuItem mi = new JMenuItem(s, ico);

      if(l != null)
        mi.addActionListener(l);

	if(cmd != null)
	  	mi.setActionCommand(cmd);
		
      mi.setHorizontalTextPosition(SwingConstants.RIGHT);
      mi.setHorizontalAlignment(SwingConstants.LEFT);

      return mi;
   }

   public static JMenuItem getMenuItem(String s, Icon ico, String cmd, ActionListener l, int mnemonic)
   {
      JMenuItem mi = SwingStaticFuncs.getMenuItem(s, ico, cmd, l);
      mi.setMnemonic(mnemonic);
      return mi;
   }

   /**
    * Goes through the shortcut overload below, so the item gets both a Ctrl accelerator and a
    * mnemonic.
    */
   public static JMenuItem getMenuItem(String s, Icon ico, String cmd, int shortCut, ActionListener l, int mnemonic)
   {
      JMenuItem mi = SwingStaticFuncs.getMenuItem(s, ico, cmd, shortCut, l);
      mi.setMnemonic(mnemonic);
      return mi;
   }
   
   public static JMenuItem getMenuItem(String s, Icon ico, String cmd, int shortCut, ActionListener l)
   {
      JMenuItem mi = SwingStaticFuncs.getMenuItem(s, ico, cmd, l);
      mi.setAccelerator(KeyStroke.getKeyStroke(shortCut, ActionEvent.CTRL_MASK));
      return mi;
   }

   public static JMenuItem getMenuItem(String s, Icon ico, ActionListener l)
   {
      JMenuItem mi = new JMenuItem(s, ico);
      if(l != null)
        mi.addActionListener(l);

      mi.setHorizontalTextPosition(SwingConstants.RIGHT);
      mi.setHorizontalAlignment(SwingConstants.LEFT);

      return mi;
   }

   public static JMenuItem getMenuItem(String s, Icon ico, ActionListener l, int mnemonic)
   {
      JMenuItem mi = SwingStaticFuncs.getMenuItem(s, ico, l);
      mi.setMnemonic(mnemonic);
      return mi;
   }
   
   public static JMenuItem getMenuItem(String s, Icon ico, int shortCut, ActionListener l)
   {
      JMenuItem mi = SwingStaticFuncs.getMenuItem(s, ico, l);
      mi.setAccelerator(KeyStroke.getKeyStroke(shortCut, ActionEvent.CTRL_MASK));
      return mi;
   }

   /**
    * Passes the mnemonic to the JMenuItem constructor. As in the text-only overload, a null
    * listener leaves the item disabled.
    */
   public static JMenuItem getMenuItem(String s, ActionListener l, int mnemonic)
   {
      JMenuItem mi = new JMenuItem(s, mnemonic);
      if(l != null)
        mi.addActionListener(l);
      else
        mi.setEnabled(false);

      return mi;
   }

   public static JMenuItem getMenuItem(String s, int shortCut, ActionListener l, int mnemonic)
   {
      JMenuItem mi = SwingStaticFuncs.getMenuItem(s, l, mnemonic);
      mi.setAccelerator(KeyStroke.getKeyStroke(shortCut, ActionEvent.CTRL_MASK));
      return mi;
   }
   
   /**
    * Mnemonic variant of the cmd overload; a null listener keeps the item enabled.
    */
   public static JMenuItem getMenuItem(String s, String cmd, ActionListener l, int mnemonic)
   {
      JMenuItem mi = new JMenuItem(s, mnemonic);
      if(l != null)
        mi.addActionListener(l);
	  
	  if(cmd != null)
	  	mi.setActionCommand(cmd);

      return mi;
   }

   public static JMenuItem getMenuItem(String s, String cmd, int shortCut, ActionListener l, int mnemonic)
   {
      JMenuItem mi = SwingStaticFuncs.getMenuItem(s, cmd, l, mnemonic);
      mi.setAccelerator(KeyStroke.getKeyStroke(shortCut, ActionEvent.CTRL_MASK));
      return mi;
   }




   /**
    * Wraps p in a new panel that uses a one-cell GridBagLayout. Weights of 1.0 and fill BOTH make
    * p take all of the panel's space except the insets i. For example, insets (5,10,5,10) leave 5
    * pixels above and below and 10 pixels left and right.
    */
   public static JPanel AlignPanel(Component p, Insets i)
   {
      JPanel esp = new JPanel();
      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;

      esp.setLayout(gb);

      gbc.insets = i;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      // Constraints are registered on the layout before the add because esp.add(p) passes none,
      // and GridBagLayout keeps the ones already set for p.
      gb.addLayoutComponent(p, gbc);
      esp.add(p);
      
      return esp;
   }



	/**
	 * Checks only the bar's top-level menus, using case-sensitive equals on their text, and
	 * returns the first match or null.
	 */
	public static Object findMenu(JMenuBar mb, String label)
	{
		int noOfItems = mb.getMenuCount();

		for(int n = 0; n < noOfItems; n++)
		{
			JMenu m = mb.getMenu(n);

			if(m.getText().equals(label))
				return (Object)m;
		}

		return null;
	}

	// Searches the menu and its submenus recursively
	public static Object findMenuItem(JMenu m, String label)
	{
		// The search is depth-first. A submenu's own text is tested before its contents, and its
		// contents before later siblings, so with duplicate labels the first one met in that order
		// wins. Children that are neither JMenu nor JMenuItem, such as separators, are skipped.
		int noOfItems = m.getItemCount();
		
		for(int n = 0; n < noOfItems; n++)
		{
			Object o = (Object)m.getMenuComponent(n);

			if(o instanceof JMenu)
			{
				JMenu mnu = (JMenu)o;

				if(mnu.getText().equals(label))
					return(Object)mnu;

				Object item = findMenuItem(mnu, label);
				if(item != null)
					return item;
			}
			else if(o instanceof JCheckBoxMenuItem)
			{
				// A JCheckBoxMenuItem is also a JMenuItem, so this branch returns the same result
				// the next branch would.
				JCheckBoxMenuItem jchmi = (JCheckBoxMenuItem)o;
				
				if(jchmi.getText().equals(label))
					return (Object)jchmi;
			}
			else if(o instanceof JMenuItem)
			{
				JMenuItem mi = (JMenuItem)o;
				
				if(mi.getText().equals(label))
					return(Object)mi;
			}
		}

		return null;
	}

	/**
	 * Returns the position of the first direct child whose text matches, or -1. Submenus match by
	 * their own text, since JMenu is a JMenuItem, but their contents are not searched. The index
	 * counts separators, so it suits calls that take a component position, such as
	 * JMenu.remove(int).
	 */
	public static int findMenuItemIndex(JMenu m, String label)
	{
		int noOfItems = m.getItemCount();
		
		for(int n = 0; n < noOfItems; n++)
		{
			Object o = (Object)m.getMenuComponent(n);

			if(o instanceof JMenuItem)
			{
				JMenuItem mi = (JMenuItem)o;
				
				if(mi.getText().equals(label))
					return n;
			}
		}

		return -1;
	}

	/**
	 * Disables only the first match from findMenuItem. A missing label prints a warning on
	 * standard output with the parent's component name, which is null unless setName was called,
	 * and nothing changes.
	 */
	public static void disableMenuItem(JMenu jmParent, String sMenuItem)
	{
   	Object om = SwingStaticFuncs.findMenuItem(jmParent, sMenuItem);
      
      if ( om == null )
      {
         System.out.println("WARNING: StaticFuncs.disableMenuItem - NPE Protection" );
         System.out.println("jmParent=" + jmParent.getName());
         System.out.println("sMenuItem=" + sMenuItem + "\n" );
         
         return;
      }
      
   	if (((JComponent)om).isEnabled())
   	{
   		((JComponent)om).setEnabled(false);
   	}
	}

	/**
	 * Works like disableMenuItem, with the same lookup and the same console warning when the label
	 * is missing.
	 */
	public static void enableMenuItem(JMenu jmParent, String sMenuItem)
	{
   	Object om = SwingStaticFuncs.findMenuItem(jmParent, sMenuItem);
      
      if ( om == null )
      {
         System.out.println("WARNING: StaticFuncs.enableMenuItem - NPE Protection" );
         System.out.println("jmParent=" + jmParent.getName());
         System.out.println("sMenuItem=" + sMenuItem + "\n" );
         
         return;
      }
      
   	if (!((JComponent)om).isEnabled())
   	{
   		((JComponent)om).setEnabled(true);
   	}


	}

   /**
    * Appends a new checkbox item to jmParent only if no component with this text exists anywhere
    * in its tree. An existing component of any type is left as it is, including its selection.
    */
   public static void addCheckboxMenuItem(JMenu jmParent, String sMenuItem, boolean bState, ImageIcon imgMenuItem, ItemListener il)
   {
      Component c = (Component)SwingStaticFuncs.findMenuItem(jmParent, sMenuItem);
      if (c == null)
      {
         JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(sMenuItem);
         cbmi.setIcon(imgMenuItem);
         cbmi.setSelected(bState);
         cbmi.addItemListener(il);
         jmParent.add(cbmi);
      }
   }

   /**
    * When the item already exists, only its selection is updated and its icon and listener stay as
    * they were. setSelected notifies the item's listeners if the state actually changes.
    */
   public static void addOrUpdateCheckboxMenuItem(JMenu jmParent, String sMenuItem, boolean bState, ImageIcon imgMenuItem, ItemListener il)
	{
		// If an item with this text exists, it must be a JCheckBoxMenuItem, or the cast throws
		// ClassCastException.
		JCheckBoxMenuItem cbTemp = (JCheckBoxMenuItem)SwingStaticFuncs.findMenuItem(jmParent, sMenuItem);
		if(cbTemp == null)
		{          
			cbTemp = new JCheckBoxMenuItem(sMenuItem);
			cbTemp.setIcon(imgMenuItem);
			cbTemp.setSelected(bState);
			cbTemp.addItemListener(il);
			jmParent.add(cbTemp);
		}
		else
			cbTemp.setSelected(bState);
	}

   /**
    * Same as the overload above, but the mnemonic is set only on a newly created item.
    */
   public static void addOrUpdateCheckboxMenuItem(JMenu jmParent, String sMenuItem, boolean bState, ImageIcon imgMenuItem, ItemListener il, int mnemonic)
	{
		JCheckBoxMenuItem cbTemp = (JCheckBoxMenuItem)SwingStaticFuncs.findMenuItem(jmParent, sMenuItem);
		if(cbTemp == null)
		{          
			cbTemp = new JCheckBoxMenuItem(sMenuItem);
			cbTemp.setMnemonic(mnemonic);
			cbTemp.setIcon(imgMenuItem);
			cbTemp.setSelected(bState);
			cbTemp.addItemListener(il);
			jmParent.add(cbTemp);
		}
		else
			cbTemp.setSelected(bState);
	}

   /**
    * Radio variant of addOrUpdateCheckboxMenuItem. The new item is not put in a ButtonGroup here,
    * so selecting it does not clear other radio items.
    */
   public static void addOrUpdateRadioButtonMenuItem(JMenu jmParent, String sMenuItem, boolean bState, ImageIcon imgMenuItem, ItemListener il)
	{
		JRadioButtonMenuItem jrbTemp = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(jmParent, sMenuItem);
		if(jrbTemp == null)
		{          
			jrbTemp = new JRadioButtonMenuItem(sMenuItem);
			jrbTemp.setIcon(imgMenuItem);
			jrbTemp.setSelected(bState);
			jrbTemp.addItemListener(il);
			jmParent.add(jrbTemp);
		}
		else
			jrbTemp.setSelected(bState);
	}
   
	/**
	 * Adds nothing when the text already exists in the tree, so two calls with the same label add
	 * one item. The item comes from the icon-and-command getMenuItem overload, so a null listener
	 * leaves it enabled.
	 */
	public static void addMenuItem(JMenu jmParent, String sMenuItem, String sActionCommand, ImageIcon imgMenuItem, ActionListener al)
	{
		Component c = (Component)SwingStaticFuncs.findMenuItem(jmParent, sMenuItem);
  	if (c == null)
  	{
			JMenuItem mi = SwingStaticFuncs.getMenuItem(sMenuItem, imgMenuItem, sActionCommand, al);
			jmParent.add(mi);
		}
	}
	
   public static void addMenuItem(JMenu jmParent, String sMenuItem, String sActionCommand, ImageIcon imgMenuItem, ActionListener al, int mnemonic)
	{
		Component c = (Component)SwingStaticFuncs.findMenuItem(jmParent, sMenuItem);
  	if (c == null)
  	{
			JMenuItem mi = SwingStaticFuncs.getMenuItem(sMenuItem, imgMenuItem, sActionCommand, al, mnemonic);
			jmParent.add(mi);
		}
	}
	
	/**
	 * Removes the first match from its own parent. For an item inside a submenu, that parent is
	 * the submenu's popup, not jmParent. A missing label is ignored.
	 */
	public static void removeMenuItem(JMenu jmParent, String sMenuItem)
	{
		Component c = (Component)SwingStaticFuncs.findMenuItem(jmParent, sMenuItem);
  	
  	if (c != null)
			c.getParent().remove(c);
	}
	
	/**
	 * Each label removes at most one item, the first match. To remove a duplicate label from the
	 * tree, list that label again.
	 */
	public static void removeMenuItems(JMenu jmParent, String[] saMenuItems)
	{

		for(int i=0; i < saMenuItems.length; i++)
		{
			Component c = (Component)SwingStaticFuncs.findMenuItem(jmParent, saMenuItems[i]);
	  	
	  	if (c != null)
				c.getParent().remove(c);
		}
	}
   
	/**
	 * A JMenuBar parent is searched only at the top level through findMenu, and any other parent
	 * must be a JMenu. Labels that are not found are skipped without the warning that
	 * disableMenuItem prints.
	 */
	public static void disableMenuItems(Object jmParent, String[] saMenuItems)
	{
		for(int i=0; i < saMenuItems.length; i++)
		{
			// Can disable a menu or a menu item
			Object om = null;

			if(jmParent instanceof JMenuBar)
		   	om = SwingStaticFuncs.findMenu((JMenuBar)jmParent, saMenuItems[i]);
		   else
		   	om = SwingStaticFuncs.findMenuItem((JMenu)jmParent, saMenuItems[i]);
				   	
			if(om != null)
		   	if(((JComponent)om).isEnabled())
		   	{
		   		((JComponent)om).setEnabled(false);
		   	}
   	}
	}

	/**
	 * Enabling counterpart of disableMenuItems, with the same lookup rules.
	 */
	public static void enableMenuItems(Object jmParent, String[] saMenuItems)
	{
		for(int i=0; i < saMenuItems.length; i++)
		{
			// Can enable a menu or a menu item
			Object om = null;

			if(jmParent instanceof JMenuBar)
		   	om = SwingStaticFuncs.findMenu((JMenuBar)jmParent, saMenuItems[i]);
		   else
		   	om = SwingStaticFuncs.findMenuItem((JMenu)jmParent, saMenuItems[i]);
				   	
			if(om != null)
		   	if(!((JComponent)om).isEnabled())
		   	{
		   		((JComponent)om).setEnabled(true);
		   	}
   	}

	}
}
