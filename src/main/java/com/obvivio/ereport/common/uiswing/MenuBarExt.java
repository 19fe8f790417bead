/*
 * Extends a Swing menu bar so that menus and items can be found, enabled, disabled and selected by
 * their text, matched ignoring case. The MenuListener given at construction is attached to each
 * menu added through the constructors or addMenu(JMenu). The five-argument constructor builds the
 * top-level menus from an array of labels and keeps them in menu, which addMenu(String, JMenu)
 * searches to attach submenus. findComponent and getJMenu look only at top-level menus. enable,
 * select and getMenuComponent search inside a given menu through getElement, which keeps its
 * search state in sText and cmp.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ImageBank;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuListener;

public class MenuBarExt extends JMenuBar {

	MenuListener listener=null;
	/**
	 * Filled only by the five-argument constructor; addMenu(String, JMenu) reads it.
	 */
	JMenu menu[]=null;
	String sText=null;
	Component cmp=null;

	public MenuBarExt(MenuListener listener)
	{
		this();
		this.listener=listener;
	}
	public MenuBarExt()
	{
		setAlignmentX(0f);
		setAlignmentY(0f);
	}
	public MenuBarExt(MenuListener listener,String[] text, String[] imageFile, String[] tip, String sPackage)
	{
		this.listener=listener;
		ImageIcon imc=null;
		Image img=null;

		menu=new JMenu[text.length];
		for(int i=0;i<text.length;i++)
		{
			menu[i]=new JMenu(text[i]);
			menu[i].addMenuListener(listener);
			add(menu[i]);
		}
		// Icons and tooltips are matched to menus by index, so imageFile and tip may be shorter
		// than text but not longer.
		if(imageFile!=null)
		{
			for(int i=0;i<imageFile.length;i++)
			{
				img=ImageBank.getImage(sPackage, imageFile[i]);
				imc=new ImageIcon(img);
				menu[i].setIcon(imc);
			}
		}
		if(tip!=null)
		{
			for(int i=0;i<tip.length;i++)
			{
				menu[i].setToolTipText(tip[i]);
			}
		}
		setAlignmentX(0f);
		setAlignmentY(0f);
	}
	public JMenu addMenu(JMenu m)
	{
		add(m);
		m.addMenuListener(listener);
		return m;
	}
	public void disableText (String s)
	{
		Component m = findComponent(s);
		if (m != null)
			m.setEnabled(false);
	}

	public void enableText(String s)
	{
		Component m = findComponent(s);
		if (m != null)
			m.setEnabled(true);
	}

	public Component findComponent(String s)
	{
		Component c=null;
		JMenuItem m1=null;
		JMenu m2=null;

		// Walks the top-level menus only and returns the first whose text equals s ignoring case,
		// or null; disableText and enableText do nothing on null.
		for(int i=0;i<getMenuCount();i++)
		{
			c=getComponent(i);
			if(c instanceof JMenuItem)
			{
				m1 = (JMenuItem) c;
				if(s.equalsIgnoreCase(m1.getText()))
					return c;
			}
			else if(c instanceof JMenu)
			{
				m2 = (JMenu) c;
				if(s.equalsIgnoreCase(m2.getText()))
					return c;
			}
		}
		return null;
	}
	public void enable(JMenu jmenu,String s,boolean state)
	{
		sText=s;
		// cmp is cleared before each search because getElement returns any leftover cmp at once.
		cmp=null;
		Component c=getElement(jmenu);
		if(c!=null)
			c.setEnabled(state);
	}
	public void select(JMenu jmenu,String s,boolean state)
	{
		sText=s;
		cmp=null;
		Component c=getElement(jmenu);
		if(c==null)
			return;
		if(c instanceof JMenuItem)
		{
			JMenuItem item = (JMenuItem) c;
			item.setSelected(state);
		}
	}

	public JMenu getJMenu(String s)
	{
		JMenu m=null;
		for(int i=0;i<getMenuCount();i++)
		{
			m=getMenu(i);
			if(s.equalsIgnoreCase(m.getText()))
				return m;
		}
		return null;
	}

	public Component getMenuComponent(JMenu mn, String s)
	{
		sText=s;
		cmp=null;
		return getElement(mn);
	}
	/**
	 * The search state lives in sText and cmp, and callers reset cmp to null first. The search
	 * descends into submenus depth first, and once cmp is set every deeper call returns at once.
	 */
	private Component getElement(JMenu mn)
	{
		Component[] c = mn.getMenuComponents();
		if (cmp!= null)
			return cmp;
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] instanceof JMenu)
			{
				JMenu m = (JMenu) c[i];
				if (sText.equalsIgnoreCase(m.getText()))
				{
					cmp=c[i];
					break;
				}
				// The recursive result is not read here; a match found below is carried back
				// through cmp.
				getElement(m);
			}
			else if (c[i] instanceof JMenuItem)
			{
				JMenuItem item = (JMenuItem) c[i];
				if (sText.equalsIgnoreCase(item.getText()))
				{
					cmp=c[i];
					break;
				}
			}
		}
		return cmp;
	}

	public void addMenu(String sJMenu, JMenu m)
	{
		for(int i=0;i<menu.length;i++)
		{
			if(sJMenu.equalsIgnoreCase(menu[i].getText()))
			{
				menu[i].add(m);
				break;
			}
		}
	}
	
	public boolean isEnabled(String s)
	{
		// A name with no top-level match reports false.
		boolean dataAccess=false;
		Component m = findComponent(s);
		if (m != null)
			dataAccess=m.isEnabled();
		return dataAccess;
	}
}
