/*
 * Lets the user list table entries, each pairing an upper-cased table name with a Java class
 * loaded by name. For each entry the user then ticks the public instance methods and fields of
 * that class to use. Two hashtables keyed by table name hold the loaded Class and a Vector of
 * ticked labels, and the PropertySheet shows the name and class pairs. The sheet's selection
 * decides which table the Edit and Delete buttons act on and which table fills the two checkbox
 * lists. fillAccessorLists rebuilds those lists by reflection whenever the selection, the class or
 * a declared-only toggle changes.
 */
package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.CheckBoxList;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.designer.PropertySheet;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WZ_adstables_sheet2 extends JPanel implements TabValidator,ActionListener,ItemListener
{
  	GridBagLayout gridBagLayout1 = new GridBagLayout();

  	/**
  	 * Columns are table name and class name; its selected row is the table that every handler
  	 * below reads and updates.
  	 */
  	PropertySheet ps = new PropertySheet(RM.getString(R_wzadscodewizard.TABLE_NAME), RM.getString(R_wzadscodewizard.CLASS_NAME));

  	JButton bAddTable = new JButton();
  	JButton bEditTable = new JButton();
  	JButton bDelTable = new JButton();
    JLabel label1 = new JLabel();
  	CheckBoxList cblMethods = new CheckBoxList();
  	CheckBoxList cblFields = new CheckBoxList();
   private static GridBagConstraints gbc = null;

  	/**
  	 * Keys are trimmed, upper-cased table names; add, edit and delete change this map, htTAccs and
  	 * the property sheet together so their keys stay the same.
  	 */
  	Hashtable htTClass = null;    //Class per table
  	/**
  	 * Each Vector holds labels exactly as the lists show them, such as "getName()" or a field
  	 * name, so fillAccessorLists can tick them again by string equality.
  	 */
  	Hashtable htTAccs = null;     //Accessor list per table

    private static final transient ResourceManager RM = ADSWizardDlg.RM;

    /**
     * Both start ticked, so only members declared by the class itself are listed; unticking adds
     * inherited public members through getMethods and getFields.
     */
    JCheckBox cbDeclaredMethods = new JCheckBox(RM.getString(R_wzadscodewizard.CB_SHOW_DECLARED_METHODS), true);
  	JCheckBox cbDeclaredFields = new JCheckBox(RM.getString(R_wzadscodewizard.CB_SHOW_DECLARED_FIELDS), true);

  	public WZ_adstables_sheet2()
  	{
  		htTClass = new Hashtable();
  		htTAccs = new Hashtable();
     	try {
        	jbInit();
     	}
     	catch(Exception ex) {
        	ex.printStackTrace();
     	}
  	}

  	private void jbInit() throws Exception
  	{
     	ps.initialize(0);
     	setLayout(gridBagLayout1);

     	// One constraints object is reused for every add; GridBagLayout keeps its own copy on each
     	// add, so changing it afterwards does not move earlier components.
     	GridBagConstraints gbc = new GridBagConstraints();
     	bAddTable.setText(RM.getString(R_wzadscodewizard.BTN_ADD_TABLE_ENTRY));
     	bEditTable.setText(RM.getString(R_wzadscodewizard.BTN_EDIT_TABLE_ENTRY));
     	bDelTable.setText(RM.getString(R_wzadscodewizard.BTN_DELETE_TABLE_ENTRY));

  		bAddTable.setMnemonic('A');
     	bAddTable.addActionListener(this);
  		bEditTable.setMnemonic('E');
     	bEditTable.addActionListener(this);
  		bDelTable.setMnemonic('D');
     	bDelTable.addActionListener(this);

        label1.setText(RM.getString(R_wzadscodewizard.LBL_SELECT_FIELDS));

     	cblMethods.addActionListener(this);
     	cblFields.addActionListener(this);
     	ps.addActionListener(this);

     	// The toggles stay disabled until fillAccessorLists first runs with a class, since before
     	// that there is nothing to list.
     	cbDeclaredMethods.setEnabled(false);
     	cbDeclaredFields.setEnabled(false);
     	cbDeclaredMethods.addItemListener(this);
     	cbDeclaredFields.addItemListener(this);

     	JPanel jpTable = new JPanel(new GridBagLayout());

     	JPanel jpBorder = new JPanel();
  		jpBorder.setBorder(ACJBaseDialog.defaultBorder);
  		jpBorder.add(ps.getContainerPanel());
  		JComponent jc = SwingStaticFuncs.AlignPanel(jpBorder, new Insets(0,7,0,7));

  		StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0, 0, 1, 1, 0, 0, 1, 1);
  		jpTable.add(jc, gbc);

  		JPanel jpButtons = new JPanel();
  		jpButtons.add(bAddTable);
  		jpButtons.add(bEditTable);
  		jpButtons.add(bDelTable);

		StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.NONE, 0, 1, 0, 0, 0, 0, 1, 1);
  		jpTable.add(jpButtons, gbc);

     	StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0, 0, 1, 1, 0, 0, 1, 1);
    	add(jpTable, gbc);

     	JPanel jpAccessors = new JPanel(new GridBagLayout());

        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0, 0, 1, 1, 0, 0, 2, 1);
        jpAccessors.add(label1, gbc);

        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0, 1, 1, 1, 0, 0, 1, 1);
        jpAccessors.add(cblMethods, gbc);
     	cblMethods.setPreferredSize(new Dimension(200, 100));
  		StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1, 1, 1, 1, 0, 0, 1, 1);
  		jpAccessors.add(cblFields, gbc);
     	cblFields.setPreferredSize(new Dimension(200, 100));

     	StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0, 2, 1, 1, 0, 0, 1, 1);
     	jpAccessors.add(cbDeclaredMethods, gbc);

     	StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1, 2, 1, 1, 0, 0, 1, 1);
     	jpAccessors.add(cbDeclaredFields, gbc);

     	StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 0, 1, 1, 1, 0, 0, 1, 1);
  		add(jpAccessors, gbc);
  	}

  	/**
  	 * Puts gbc in one cell at column 0, row 1, with 5-pixel insets, full horizontal weight and no
  	 * vertical weight; only anchor and fill come from the caller.
  	 */
  	public void makeGB(GridBagConstraints gbc, int anc, int fill)
  	{
     	gbc.anchor = anc;
     	gbc.insets = new Insets(5,5,5,5);
     	gbc.gridwidth = 1;
     	gbc.gridheight = 1;
     	gbc.fill = fill;
     	gbc.gridx = 0;
     	gbc.gridy = 1;
     	gbc.weightx = 1;
     	gbc.weighty = 0;
  	}

  	public void invokeHelp(Frame f)
    {
		String[] sHelp = (String[]) RM.getObject(R_wzadscodewizard.SHEET2_HELP);
		new ConnectHelp(f, RM.getString(R_wzadscodewizard.MSGT_TABLE_OBJECTS), RM.getString(R_wzadscodewizard.MSGT_QST_TABLE_OBJECTS), sHelp);
  	}

  	/**
  	 * Returns null to allow advancing only when a row is selected in the sheet, otherwise the
  	 * localized error text.
  	 */
  	public String validateAdvance(WizardBase wb)
  	{
     	if (ps.getSelection() != null) return null;
     	return RM.getString(R_wzadscodewizard.ERR_MSG_NO_TABLES);
  	}

  	//-------------------------------------------------
  	//Table entry methods
  	//-------------------------------------------------

  	public boolean addTableEntry(String sTableName, String sTableClass)
  	{
     	// The class is checked before the name, so a bad class shows only the class error and
     	// nothing is stored.
     	Class c = validateClass(sTableClass);

    	//Table class was not entered correctly
     	if (c == null) return false;

    	// Names are normalised before the duplicate check, so " orders" and "ORDERS" collide.
    	sTableName = sTableName.toUpperCase().trim();

    	if (!validateTableName(sTableName)) return false;

     	// The same Vector object is stored and passed to fillAccessorLists, so later checkbox
     	// clicks change the stored selection directly.
     	Vector vAcc = new Vector();
  		ps.addProperty(sTableName, sTableClass);
  		htTClass.put(sTableName, c);
  		htTAccs.put(sTableName, vAcc);
    	ps.selectProperty(sTableName);
    	fillAccessorLists(vAcc, c);
  		return true;
  	}

  	/**
  	 * Stored names are already upper-cased, so old "ORDERS" and new "orders " count as the same
  	 * name and only the class is compared.
  	 */
  	public boolean editTableEntry(String sOldTableName, String sOldTableClass, String sTableName, String sTableClass)
  	{
     	sTableName = sTableName.toUpperCase().trim();

     	boolean bSameTableName =  sOldTableName.equals(sTableName);
     	boolean bSameTableClass = sOldTableClass.equals(sTableClass);

     	// Nothing changed: report success without touching any state.
     	if (bSameTableName && bSameTableClass) return true;

     	Class c = null;
     	// Used as is when the class changed; otherwise it is replaced by the table's existing
     	// Vector.
     	Vector vAcc = new Vector();
     	if (!bSameTableClass)
     	{
        	c = validateClass(sTableClass);
        	if (c == null) return false;
     	} else {
        	c = (Class) htTClass.get(sOldTableName);
        	vAcc = (Vector) htTAccs.get(sOldTableName);
     	}

     	if (!bSameTableName)
     	{
        	// The new name is checked before the old entry is removed, so a duplicate or empty
        	// name leaves the table unchanged and returns false.
        	if (!validateTableName(sTableName)) return false;
        	htTClass.remove(sOldTableName);
        	htTAccs.remove(sOldTableName);
        	ps.removeProperty(sOldTableName);
     	}

     	// A changed class gets a fresh empty accessor list, so earlier selections are dropped.
     	// A rename keeps them, and the lists are refilled in every case.
     	if (bSameTableName)
     	{
        	// An unchanged name updates the row in place; a rename adds a new row and selects it.
        	ps.setValue(sTableName, sTableClass);
     	} else {
        	ps.addProperty(sTableName, sTableClass);
           ps.selectProperty(sTableName);
     	}
     	htTClass.put(sTableName, c);
     	htTAccs.put(sTableName, vAcc);
     	fillAccessorLists(vAcc, c);
     	ps.refresh();
     	return true;
  	}

  	/**
  	 * The duplicate check runs first, then the empty check; each failure shows a message box
  	 * before returning false.
  	 */
  	private boolean validateTableName(String sTableName)
  	{
    //Check if table name already exists
    	if (htTClass.containsKey(sTableName))
    	{
        	new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_wzadscodewizard.ERR_MSGT_DUPLICATION_ERROR), MessageFormat.format(RM.getString(R_wzadscodewizard.FORMAT_MSG_DUPLICATION_ERROR), sTableName), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
        	return false;
     	}
    	if (sTableName.equals(""))
     	{
        	new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_wzadscodewizard.ERR_MSGT_TABLE_NAME), RM.getString(R_wzadscodewizard.ERR_MSG_EMPTY_TABLES), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
        	return false;
     	}
     	return true;
  	}

  	/**
  	 * Class.forName loads and initializes the named class; it needs a fully qualified name such as
  	 * "java.util.Date", and any Exception shows a message and yields null.
  	 */
  	private Class validateClass(String sTableClass)
  	{
     	Class c = null;
     	try
     	{
        	c = Class.forName(sTableClass);
     	} catch (Exception ex)
    	{
        	//Table class was not entered correctly
       		new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_wzadscodewizard.ERR_MSGT_INSTANTIATION_ERROR), MessageFormat.format(RM.getString(R_wzadscodewizard.FORMAT_MSG_INSTANTIATION_ERROR), sTableClass), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
        	return null;
     	}
     	return c;
  	}

  	//-------------------------------------------------
  	//Action handlers
  	//-------------------------------------------------

  	public void actionPerformed(ActionEvent ev)
  	{
     	// Dispatches on the event source: the three buttons, a selection change in the sheet, or
     	// else a checkbox from one of the lists.
     	Object o = ev.getSource();
     	if (o == bAddTable)
     	{
        	// Empty name and class open the dialog for a new entry.
        	new EditTableDlg(StaticFuncs.getFrameHandle(this), "", "", this);
     	}
     	else if (o == bEditTable)
     	{
        	String sTableName = ps.getSelection();
        	String sClassName = null;
        	if (sTableName != null)
        	{
           		// The class name shown for editing comes from the stored Class, not from the
           		// sheet's text.
           		Class c = (Class)htTClass.get(sTableName);
      				if (c != null) sClassName = c.getName();
           		new EditTableDlg(StaticFuncs.getFrameHandle(this), sTableName, sClassName == null ? "" : sClassName, this);
        	}
     	}
     	else if (o == bDelTable)
     	{
        	String sTableName = ps.getSelection();
        	if (sTableName != null)
        	{
           		htTClass.remove(sTableName);
           		htTAccs.remove(sTableName);
           		ps.removeProperty(sTableName);
           		ps.refresh();
           		// After removal, whichever row the sheet now selects fills the lists; with no row
           		// left both lists are emptied.
           		sTableName = ps.getSelection();
           		if (sTableName != null)
           		{
              			Vector vAcc = (Vector)htTAccs.get(sTableName);
              			Class c = (Class)htTClass.get(sTableName);
              			fillAccessorLists(vAcc, c);
           		}
           		else
           		{
              			cblMethods.removeAll();
              			cblFields.removeAll();
           		}
        	}
     	}
     	else if (o == ps)
     	{
        	String s = ps.getSelection();
        	if (s == null) return;
        	Vector vAccs = (Vector)htTAccs.get(s);
        	Class cTable = (Class)htTClass.get(s);
        	fillAccessorLists(vAccs, cTable);
     	}
     	else
     	{
        	// Any other source is taken to be a list checkbox whose text is its label. A tick adds
        	// the label only if absent and an untick removes it only if present, so the Vector
        	// holds no duplicates.
        	String sTableName = ps.getSelection();
        	if (sTableName != null)
        	{
           		Vector vAcc = (Vector)htTAccs.get(sTableName);

           		JCheckBox jcb = (JCheckBox) ev.getSource();
           		String s = jcb.getText();

           		if (vAcc.contains(s))
           		{
              			if (!jcb.isSelected()) vAcc.removeElement(s);
           		}
           		else
           		{
              			if (jcb.isSelected()) vAcc.addElement(s);
           		}
        	}
     	}
  	}

  	/**
  	 * Toggling either declared-only box re-reads the current class's members; the Vector is
  	 * unchanged, so matching labels come back ticked.
  	 */
  	public void itemStateChanged(ItemEvent ev)
  	{
     	String s = ps.getSelection();
     	if (s == null) return;
     	Vector vAccs = (Vector)htTAccs.get(s);
     	Class cTable = (Class)htTClass.get(s);
     	fillAccessorLists(vAccs, cTable);
  	}

  	/**
  	 * "java.lang.String" gives "String" and "Foo.class" gives "Foo"; a name with no dot is
  	 * returned unchanged.
  	 */
  	static String stripPackage(String sClassName)
  	{
     	if (sClassName.endsWith(".class")) sClassName = sClassName.substring(0, sClassName.length() - 6);
     	int i = sClassName.lastIndexOf(".");
     	if (i != -1) sClassName = sClassName.substring(i + 1);
     	return sClassName;
  	}

  	/**
  	 * Adopts the given tables themselves as this sheet's state. Every key in htTAccs must have a
  	 * Class in htTClass for the getName call. The last enumerated name is selected and fills the
  	 * lists.
  	 */
  	void restoreTables(Hashtable htTAccs, Hashtable htTClass)
  	{
     	//Fill updated tables
     	this.htTAccs = htTAccs;
     	this.htTClass = htTClass;

     	Enumeration e = htTAccs.keys();

     	ps.clear();
     	String sTableName = null;
     	while (e.hasMoreElements())
     	{
        	sTableName = (String)e.nextElement();
        	ps.addProperty(sTableName, ((Class)htTClass.get(sTableName)).getName());
     	}
     	if (sTableName != null)
     	{
        	ps.selectProperty(sTableName);
        	Vector vAcc = (Vector)htTAccs.get(sTableName);
        	Class c = (Class)htTClass.get(sTableName);
        	fillAccessorLists(vAcc, c);
     	}
  	}

  	/**
  	 * A null Vector or class leaves the lists as they are. Only public instance methods that
  	 * return a value are listed, labelled by name and simple parameter types:
  	 * String.substring(int, int) becomes "substring(int, int)" and is disabled for having two
  	 * parameters, while "equals(Object)" stays enabled.
  	 */
  	void fillAccessorLists(Vector vAcc, Class c)
  	{
     	if (vAcc == null || c == null) return;
     	if (!cbDeclaredMethods.isEnabled())
     	{
        	cbDeclaredMethods.setEnabled(true);
        	cbDeclaredFields.setEnabled(true);
     	}
     	cblMethods.removeAll();
     	cblFields.removeAll();

     	try
     	{
        	Method[] m = cbDeclaredMethods.isSelected() ? c.getDeclaredMethods() : c.getMethods();
        	Field[] f = cbDeclaredFields.isSelected() ? c.getDeclaredFields() : c.getFields();

        	for (int i = 0; i < m.length; i++)
        	{
           		if (m[i].getReturnType() != void.class && permittedType(m[i].getModifiers()))
           		{
              				Class[] cParms = m[i].getParameterTypes();
                 		StringBuffer sMethod = new StringBuffer(m[i].getName().concat("("));
                 		for (int j = 0; j < cParms.length; j++)
                 		{
                    			sMethod.append(stripPackage(cParms[j].getName()));
                    			if (j < cParms.length - 1) sMethod.append(", ");
                 		}
                 		sMethod.append(")");
                 		// A method is ticked when its exact label is already in vAcc.
                 		cblMethods.addItem(sMethod.toString(), vAcc.contains(sMethod.toString()));
                 		//Disable all methods except those with zero or one String or Object parameter
                 		if (cParms.length > 1 || (cParms.length == 1 && cParms[0] != String.class &&
      					cParms[0] != Object.class))
                 			cblMethods.setEnabled(sMethod.toString(), false);
           		}
        	}
        	for (int i = 0; i < f.length; i++)
        	{
           		// Fields are labelled by bare name and pass the same public, non-static test.
           		if (permittedType(f[i].getModifiers())) cblFields.addItem(f[i].getName(), vAcc.contains(f[i].getName()));
        	}
     	}
     	catch (Exception ex) {ex.printStackTrace();}

     	((JScrollPane)cblMethods).updateUI();
     	((JScrollPane)cblFields).updateUI();
  	}

  	/**
  	 * PUBLIC|FINAL passes; PUBLIC|STATIC and any non-public member fail.
  	 */
  	boolean permittedType(int m)
  	{
     	return (m & Modifier.PUBLIC) == Modifier.PUBLIC && (m & Modifier.STATIC) != Modifier.STATIC;
  	}

  	/**
  	 * Returns the live table, so callers see and can change the sheet's state.
  	 */
  	Hashtable getAccsHash() { return htTAccs; }
  	Hashtable getClassHash() { return htTClass; }
  	/**
  	 * True when no table entry exists.
  	 */
  	boolean isEmpty() { return !htTClass.keys().hasMoreElements(); }

}
