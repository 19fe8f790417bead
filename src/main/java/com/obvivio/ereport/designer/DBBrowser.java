/*
 * Shows a dialog with two tabs: one browses a data source's metadata through a DBInfo panel under
 * a toolbar, the other shows the given Relations panel. The constructor builds the whole window,
 * disables the designer's data menu and displays the dialog itself, so callers only construct it.
 * Toolbar buttons and the optional menu bar send resource-string action commands to
 * actionPerformed, which finds the action by comparing those strings. Closing through doOK or
 * doCancel turns the data menu back on and disposes the dialog. The column choice lives in the
 * static propArr, shared with DBInfo and refreshed after the property dialog returns OK.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.AboutBox;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.designer.relationships.Relations;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.TreePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 *	Dialog for browsing the database metadata and the relationships
 *	of a data source. It inherits the ACJBaseDialog component.
 */

public class DBBrowser extends ACJBaseDialog
{
	private static final transient ResourceManager RM = ACJDesigner.RM; 
	TreePanel trp = null;
	JTabbedPane tp = null;
	DBInfo dbi = null;
	ToolBar tBar = null;
	/**
	 * Property column indices handed to DBInfo; static, so every open browser shares one array,
	 * and it is passed again to updateColumnIndices after the property dialog returns OK.
	 */
	public static int[] propArr = {0, 1, 2, 8};
	JPanel panel = null;
	IDataSource ids = null;
	/**
	 * Kept so doOK and doCancel can turn the data menu back on.
	 */
	GuiTemplate erwD = null;

	public DBBrowser(Frame f, IDataSource ids, Relations rels,GuiTemplate guiTemplate, int tabIndex)
	{
		super(f, RM.getString(383), false);
		this.setFont(Globals.getDefaultFont());
		this.addWindowListener(new WindowHandler(this,guiTemplate));      
		this.getContentPane().setLayout(new java.awt.BorderLayout());
		this.erwD = guiTemplate;
		// The data menu stays disabled while this dialog is open; both doOK and doCancel turn it
		// back on.
		guiTemplate.disableDataMenu();
		this.ids = ids;
		// create the statusbar
		StatusBar sb = new StatusBar();
            	int[] r = {2, 2, 4};
            	String[] s = {"", "", "", "", ""};
		sb.setProperties(r, s);

		sb.setFieldValue(2, RM.getString(1065));
		tp = new JTabbedPane();

		dbi = new DBInfo(guiTemplate,(IMetaData)ids, propArr);
		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		tBar = createToolbar();
	
		panel.add(tBar,BorderLayout.NORTH);
	        panel.add(dbi,BorderLayout.CENTER);	
		tp.addTab(RM.getString(1088), 
					new ImageIcon(ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "greenfolders.gif")), panel);

  		tp.addTab(RM.getString(1110),
						new ImageIcon(ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "relations.gif")), rels);

		// tabIndex picks the starting tab: 0 for the metadata panel added first, 1 for the
		// relationships panel. JTabbedPane rejects any other value.
		tp.setSelectedIndex(tabIndex);		

		Component c = tp.getComponentAt(tabIndex);
		tp.setSelectedComponent(c);
  		this.getContentPane().add(tp, "Center");
		this.getContentPane().add(sb, "South");

                // pack takes its size from getPreferredSize below, and centerWindow runs after it
                // so the final size is known.
                this.pack();

		// center on screen
		StaticFuncs.centerWindow(this);

	      	// show dialog
                setVisible(true);
	}

	/**
	 * Fixed size, whatever the content, so pack always gives a 680 by 440 dialog.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(680, 440);
	}

	//construct toolbar
	private ToolBar createToolbar()
	{
  	      	// Builds five toggle buttons, in order exit, print, properties, help and about, with
  	      	// separators between them. Each action command is a resource string that
  	      	// actionPerformed compares against.
  	      	ToolBar tbTemp = new ToolBar();
		tbTemp.setImagePath("com.obvivio.ereport.designer.imgfiles");

  		//set exit button
  		ImageIcon ico = new ImageIcon(ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "exit.gif"));
  		JToggleButton btn = new JToggleButton(ico, false);
  		btn.setActionCommand(RM.getString(R_designer.BTN_DBEXIT_ACTION));
  		btn.setToolTipText(RM.getString(R_designer.BTN_DBEXIT_TOOLTIP));
		tbTemp.addControl(btn);

  		//add separator
		tbTemp.addSeparator();

		// create print button
    		ico = new ImageIcon(ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "print.gif"));
    		btn = new JToggleButton(ico);
    		btn.setActionCommand(RM.getString(R_designer.BTN_DBPRINT_ACTION));
    		btn.setToolTipText(RM.getString(R_designer.BTN_DBPRINT_TOOLTIP));

		tbTemp.addControl(btn);

		tbTemp.addSeparator();

		// create metadata property dialog button
    		ico = new ImageIcon(ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "tablefilter.gif"));
    		btn = new JToggleButton(ico);
    		btn.setActionCommand(RM.getString(R_designer.BTN_DBPROPS_ACTION));
    		btn.setToolTipText(RM.getString(R_designer.BTN_DBPROPS_TOOLTIP));

		tbTemp.addControl(btn);

		tbTemp.addSeparator();

  		//set help button
  		ico = new ImageIcon(ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "help.gif"));
  		btn = new JToggleButton(ico);
  		btn.setActionCommand(RM.getString(R_designer.BTN_DBHELP_ACTION));
  		btn.setToolTipText(RM.getString(R_designer.BTN_DBHELP_TOOLTIP));
		tbTemp.addControl(btn);

		tbTemp.addSeparator();

  		// about button
 		ico = new ImageIcon(ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "about.gif"));
 		btn = new JToggleButton(ico);
  		btn.setActionCommand(RM.getString(R_designer.BTN_DBABOUT_ACTION));
  		btn.setToolTipText(RM.getString(R_designer.BTN_DBABOUT_TOOLTIP));
		tbTemp.addControl(btn);

		// Routes the events of every button above to this dialog's actionPerformed.
		tbTemp.addActionListener(this);
		return tbTemp;
	}
	/**
	 * Puts the properties, print, help and about commands straight onto a menu bar as items, with
	 * Alt+R, Alt+P, Alt+H and Alt+A working while the window has focus. They send the same command
	 * strings as the toolbar, so actionPerformed handles both alike; exit has no menu item.
	 */
	public JMenuBar createDBMenu()
	{
		JMenuBar menubar = new JMenuBar();
		JMenuItem m1  = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.BTN_DBPROPS_ACTION), this, 'R');
		m1.setHorizontalTextPosition(SwingConstants.RIGHT);
		m1.registerKeyboardAction(this,RM.getString(R_designer.BTN_DBPROPS_ACTION), KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_MASK),JComponent.WHEN_IN_FOCUSED_WINDOW);
		Image img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "browsedata.gif");
		ImageIcon imc = new ImageIcon(img);
		m1.setIcon(imc);
		menubar.add(m1);

		JMenuItem m2 = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.BTN_DBPRINT_ACTION),this, 'P');
		m2.setHorizontalTextPosition(SwingConstants.RIGHT);
		img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "printer.gif");
		imc = new ImageIcon(img);
		m2.setIcon(imc);
		m2.registerKeyboardAction(this,RM.getString(R_designer.BTN_DBPRINT_ACTION), KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK),JComponent.WHEN_IN_FOCUSED_WINDOW);

		menubar.add(m2);

		JMenuItem m3 = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.BTN_DBHELP_ACTION), this, 'H');
		m3.setHorizontalTextPosition(SwingConstants.RIGHT);
		m3.registerKeyboardAction(this,RM.getString(R_designer.BTN_DBHELP_ACTION), KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.ALT_MASK),JComponent.WHEN_IN_FOCUSED_WINDOW);
		img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "about.gif");
		imc = new ImageIcon(img);
		m3.setIcon(imc);
		menubar.add(m3);

		JMenuItem m4 = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.BTN_DBABOUT_ACTION), this, 'A');
		m4.setHorizontalTextPosition(SwingConstants.RIGHT);
		m4.registerKeyboardAction(this,RM.getString(R_designer.BTN_DBABOUT_ACTION), KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.ALT_MASK),JComponent.WHEN_IN_FOCUSED_WINDOW);
		img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "about.gif");
		imc = new ImageIcon(img);
		m4.setIcon(imc);
		menubar.add(m4);
	
		return menubar;
	}

	/**
	 * Finds the action by comparing the command with each resource string in turn, so toolbar and
	 * menu must use the same resource keys. A command that matches none is ignored.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		String s = ae.getActionCommand();
               	if (s.equals(RM.getString(R_designer.BTN_DBPROPS_ACTION)))
		{
			MetaPropertyDlg dlg = new MetaPropertyDlg(StaticFuncs.getFrameHandle(this));
			// The column indices are pushed to DBInfo only when the property dialog ends with OK;
			// a cancel leaves the display as it was.
			if(dlg.isOk)
				dbi.updateColumnIndices(propArr);	
		}
		else if(s.equals(RM.getString(R_designer.BTN_DBPRINT_ACTION)))
		{
			dbi.printTable(StaticFuncs.getFrameHandle(this));
		}
                else if (s.equals(RM.getString(R_designer.BTN_DBHELP_ACTION)))
                        doHelp();
		else if (s.equals(RM.getString(R_designer.BTN_DBABOUT_ACTION)))
		{
			new AboutBox(StaticFuncs.getFrameHandle(this));
		}
		else if(s.equals(RM.getString(R_designer.BTN_DBEXIT_ACTION)))
			doOK();
	}

	/**
	 * Same as doCancel: re-enables the data menu taken away in the constructor, then disposes.
	 */
	protected void doOK()
	{
		erwD.enableDataMenu();
		dispose();		
	}

	protected void doCancel()
	{
        	erwD.enableDataMenu();
		dispose();
	}

	// Help handler
	protected void doHelp()
	{
		// The help shown depends on the open tab: tab 0 opens a ConnectHelp window built from
		// resource strings, tab 1 hands off to the Relations panel.
		if(tp.getSelectedIndex() == 0)
		{
			String[] sHelp = (String[]) RM.getObject(424);  
			new ConnectHelp(StaticFuncs.getFrameHandle(this),
				RM.getString(384), 
				RM.getString(425), sHelp);  
		}
		if(tp.getSelectedIndex() == 1)
		{
			// Relies on the relationships panel being the second child, matching the order in
			// which the tabs were added.
			Relations rel = (Relations)tp.getComponent(tp.getSelectedIndex());
			rel.invokeHelp();
		}
	}
}
