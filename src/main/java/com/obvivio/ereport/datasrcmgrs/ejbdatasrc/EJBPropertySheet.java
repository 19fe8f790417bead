package com.obvivio.ereport.datasrcmgrs.ejbdatasrc;

import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.IPropertySheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor panel for the EJB data handler's properties: JNDI name, property chooser and value field
 * above a PropertySheet, with a status bar showing the connection.
 */
public class EJBPropertySheet extends JPanel
	implements ItemListener, ActionListener, KeyListener, IPropertySheet {

	private static final transient ResourceManager RM = EJBDataHandler.RM;
	PropertySheet			ps = null;
	TextFieldExt			tfJNDI = null,
							tfValue = null;
	JComboBox 				chProperties = null;
	StatusBar 				sb = null;
	EJBDataHandler 			edh = null;					// the EJB datahandler
	/**
	 * While false, row selection events from the property sheet are ignored by actionPerformed.
	 */
	boolean					bFirePropChange = true;
	ImageCanvas				ic = null;
	/**
	 * The red dot marks an empty value and the green dot a non-empty one.
	 */
	Image					iR = ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "bluedot.gif"),
							iG = ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "greendot.gif");

	static String 			saProperties[] = EJBDataHandler.saPropertyNames;

	public static void main(String s[])
	{
	}

	/**
	 * Every name in saProperties becomes both a combo item and a sheet row; names missing from
	 * htProperties are stored as "" by addProperty.
	 */
	public EJBPropertySheet(EJBDataHandler edh, String sJNDI, Hashtable htProperties)
		throws Exception
	{
		int 	i;

		this.edh = edh;

		ps = new PropertySheet();
		ps.setMidPoint(180);
		// The sheet fires an action event whose command is the clicked property name.
		ps.addActionListener(this);			// register ourselves to listen to property change events from the property sheet component

		setLayout(new BorderLayout(5, 5));
		JPanel 	pNorth = new JPanel(),
				pCenter = new JPanel();

		tfJNDI = new TextFieldExt((sJNDI != null) ? sJNDI : null);
		tfJNDI.setColumns(20);
		tfValue = new TextFieldExt();
		tfValue.setColumns(30);
		// Enter in this field commits its text to the selected property (see keyTyped).
		tfValue.addKeyListener(this);			// allow ourselves to listen to keypresses within this textfield as well

		chProperties = new JComboBox();

		// the range of properties are all in static array
		// render all properties into the property sheet component

		for(i = 0; i < saProperties.length; i++)
		{
			chProperties.addItem(saProperties[i]);

			// go to hashtable to retrieve its value

			String sValue = (String)htProperties.get(saProperties[i]);
			ps.addProperty(saProperties[i], sValue);
		}

		// Registered after filling, so the selection made while adding items reaches no listener
		// here.
		chProperties.addItemListener(this);

		// here we organise the layout of all components (rather messy)

		pNorth.setLayout(new GridLayout(0, 1, 5, 5));
		JPanel 	p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		p.add(new JLabel(RM.getString(10)), BorderLayout.WEST);
		p.add(tfJNDI, BorderLayout.CENTER);
		pNorth.add(p);

		p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		p.add(ic = new ImageCanvas(iR));
		p.add(new JLabel(RM.getString(11)));
		p.add(chProperties);
		pNorth.add(p);

		p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		p.add(new JLabel(RM.getString(12)));
		p.add(tfValue);
		pNorth.add(p);

		pCenter.setLayout(new BorderLayout());
		JComponent 	jc = SwingStaticFuncs.AlignPanel(ps.getContainerPanel(), new Insets(0, 7, 0, 7));
		pCenter.add(jc, BorderLayout.CENTER);

		add(pNorth, BorderLayout.NORTH);
		add(pCenter, BorderLayout.CENTER);

		sb = new StatusBar();
		// Two fields weighted 7 to 3; field 0 carries the connection status.
		sb.setProperties(new int[] { 7, 3 }, new String[] { "status", "process" });
		add(sb, BorderLayout.SOUTH);
		sb.setFieldValue(0,
			edh.isConnected() ? (RM.getString(14) + tfJNDI.getText()) : RM
				.getString(18));
	}

	/**
	 * Selecting an already selected name is a no-op in selectProperty, so deselect events cost
	 * nothing.
	 */
	public void itemStateChanged(ItemEvent ev)
	{
		// when a new property is selected, find the value and highlight it

		String 	s = (String)chProperties.getSelectedItem();
		ps.selectProperty(s);
	}

	/**
	 * Enter stores the field text into the selected row and updates the dot; with no selected row
	 * nothing is stored.
	 */
	public void keyTyped(KeyEvent ev)
	{
		if(ev.getKeyChar() == '\n')
		{
			String 	sPropertyName = ps.getSelection();
			if(sPropertyName != null)
			{
				String sValue = tfValue.getText();
				ps.setValue(sPropertyName, sValue);
				if(sValue.equals("") == true)
				{
					ic.setImage(iR);
				}
				else
				{
					ic.setImage(iG);
				}
				ps.refresh();
			}
		}
	}

	public void	keyPressed(KeyEvent ev)										{}
	public void	keyReleased(KeyEvent ev)									{}

	/**
	 * Runs on every row click in the sheet.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		if(bFirePropChange == false)
		{
			return;
		}

		// this is the part which makes the propertysheet control our EJBDataHandler

		String sOldProperty = ps.getPreviousSelection();
		// This must happen before tfValue is overwritten below, or text typed for the previous row
		// would be lost.
		if(sOldProperty != null)
		{
			// scan for and save any changes in the previous property

			String sValue = tfValue.getText();
			ps.setValue(sOldProperty, sValue);
		}

		String sPropertyName = ev.getActionCommand();

		// put the new values into the UI fields for editing

		String sValue = ps.getValue(sPropertyName);
		if(sValue.equals("") == true)
		{
			ic.setImage(iR);
		}
		else
		{
			ic.setImage(iG);
		}

		// The resulting item event calls selectProperty with the index already selected, so it
		// redraws nothing.
		chProperties.setSelectedItem(sPropertyName);
		tfValue.setText(sValue);

		ps.refresh();
		tfValue.requestFocus();
	}

	public void setProperty(String sPropertyName, String sValue)
	{
		// a map from IPropertySheet to local functions
		
		if(ps.hasProperty(sPropertyName) == false)
		{
			ps.addProperty(sPropertyName, sValue);
		}
		else
		{
			ps.setValue(sPropertyName, sValue);
		}
	}

	public String getProperty(String sPropertyName)
	{
		return ps.getValue(sPropertyName);
	}

	public Component getPanel()
	{
		// called to obtain the panel contents

		return this;
	}

	/**
	 * Returns an empty vector on success or one message on failure. Properties are pushed before
	 * connecting so the connection uses them; only non-empty values are sent.
	 */
	public Vector saveChanges()
	{
		Vector vE = new Vector();		// a blank vector of exceptions reporting problems

		// when they have finished fooling around with the property sheet
		// time to save all the properties back into the datahandler

		try
		{
			// commit all property sheet values back into the EJB datahandler

			edh.setProperties(ps.getAllProperties());
			edh.connectToRemoteApp(tfJNDI.getText());
		}
		catch(Exception ex)
		{
			vE.addElement(ex.toString() + RM.getString(15));
			// On failure the status bar keeps its old text.
			return vE;
		}

		try
		{
			sb.setFieldValue(0,
				edh.isConnected() ? (RM.getString(14) + tfJNDI.getText()) : RM
					.getString(18));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return vE;
	}

	public boolean isModified()
	{
		return true;		// always an easier solution than to ask if we
							// have modified anything
	}

	/**
	 * Values are cleared first so names the handler lacks show empty instead of keeping stale
	 * values.
	 */
	public void updateValuesFromEJBDH()
	{
		// reload values from the EJB data handler

		ps.clearAllValues();				// wipe all memory cells

		Hashtable 	ht = edh.getProperties();
		Enumeration e = ht.keys();

		for(int i = 0; i < ht.size(); i++)
		{
			String sKey = (String)e.nextElement();
			String sValue = (String)ht.get(sKey);
			setProperty(sKey, sValue);
		}

		tfJNDI.setText(edh.getRemoteAppName());

		try
		{
			sb.setFieldValue(0,
				edh.isConnected() ? (RM.getString(14) + tfJNDI.getText()) : RM
					.getString(18));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
