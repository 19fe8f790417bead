/*
 * Edits the list of user-defined functions held by the report engine's expression evaluator,
 * through three text fields (name, class name, class location) shown above a property sheet
 * listing the entries. Choosing a row in the sheet, pressing Enter, OK or Apply all first commit
 * the typed fields into the selected entry through modifyEntry, which validates them and sets the
 * sheet's error flag. Add, delete and rename are made in the sheet and mirrored into cfd at the
 * same positions. bApply stays false while edits are pending, and saveChanges later pushes the
 * whole list back into the evaluator. OK, Apply, Cancel and Help are passed on to the owning
 * DefineFunctionsDlg.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJOptionPane;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.expreval.Functions;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class UDFPanel extends JPanel implements ActionListener, KeyListener
{
	private transient final static ResourceManager RM = ACJDesigner.RM;
	/**
	 * False while edits exist that saveChanges has not pushed to the evaluator; add, delete and
	 * any real change in modifyEntry clear it, and saveChanges returns at once while it is true.
	 */
	public boolean bApply = true;
	private GuiTemplate guiTemplate=null;
	DefineFunctionsDlg parentComponent=null;
	
	/**
	 * Receives the same add, remove and rename changes as ps; add, delete and rename dereference
	 * it, so it must be assigned before any of them runs.
	 */
	public CDFPanel cfd = null;
	/**
	 * The evaluator taken from the template's engine: source of the initial function list,
	 * validator of edits and target of saveChanges.
	 */
	ExprEvaluator expr = null;
	
	/**
	 * Working copy of the function list, built from the evaluator's registrations; it also carries
	 * the error flag that callers of modifyEntry read.
	 */
	UDFPropertySheet ps = null;
	
	TextFieldExt txtUDFName = new TextFieldExt();
	TextFieldExt txtUDFClassname = new TextFieldExt();
	TextFieldExt txtUDFLocation = new TextFieldExt();
	
	JButton btnBrowse = new JButton(RM.getString(R_designer.BTN_ELLIPSES));
	JButton btnOk = new JButton(" " + RM.getString(R_designer.BTN_OK) + " ");
	JButton btnApply = new JButton(" " + RM.getString(R_designer.BTN_APPLY) + " ");
	JButton btnCancel = new JButton(" " + RM.getString(R_designer.BTN_CANCEL) + " ");
	JButton btnHelp = new JButton(" " + RM.getString(R_designer.BTN_HELP) + " ");
	JButton btnAdd = new JButton(" " + RM.getString(R_designer.BTN_ADD) + " ");
	JButton btnDelete = new JButton(" " + RM.getString(R_designer.BTN_DELETE) + " ");
	JButton btnModify = new JButton(" " + RM.getString(R_designer.BTN_MODIFY) + " ");

	public static void main(String[] args) 
	{
		Frame f = new Frame();
		f.setVisible(true);
	}
	
	/**
	 * comp must be a DefineFunctionsDlg or the cast fails. The panel listens to the sheet, so a
	 * row selection arrives in actionPerformed through its last branch.
	 */
	public UDFPanel(Component comp,GuiTemplate guiTemplate)
	{		
		this.guiTemplate = guiTemplate;
		parentComponent = (DefineFunctionsDlg)comp;
		ACJEngine engine = guiTemplate.getEngine();
		expr = engine.getEvaluater();
		ps = new UDFPropertySheet(expr.getRegisteredFunctions());
		ps.addActionListener(this);
		
		setLayout(new BorderLayout(5,5));
		JPanel pNorth = new JPanel();
		JPanel pCenter = new JPanel();
		JPanel pButtons = new JPanel();
		
		((JTextField) txtUDFName).setColumns(25);
		((Component) txtUDFName).addKeyListener(this);
		
		((JTextField) txtUDFClassname).setColumns(25);
		((Component) txtUDFClassname).addKeyListener(this);
		
		((JTextField) txtUDFLocation).setColumns(25);
		((Component) txtUDFLocation).addKeyListener(this);
				
		// Three rows of label and stretching field; the first row gets a 30-pixel top inset to
		// leave space above the form.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		pNorth.setLayout(gridbag);
		
		c.fill = GridBagConstraints.HORIZONTAL;
	
		JLabel label = new JLabel(RM.getString(1235));
		c.insets = new Insets(30,15,5,0);
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		gridbag.setConstraints(label, c);
		pNorth.add(label);
	
		c.weightx = 1.0;		
		c.gridx = 1;
		c.gridy = 0;
		gridbag.setConstraints(txtUDFName, c);
		pNorth.add(txtUDFName);
	
		label = new JLabel(RM.getString(1236));
		c.insets = new Insets(0,15,5,0);
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy = 1;
		gridbag.setConstraints(label, c);
		pNorth.add(label);
	
		c.weightx = 1.0;		
		c.gridx = 1;
		c.gridy = 1;
		gridbag.setConstraints(txtUDFClassname, c);
		pNorth.add(txtUDFClassname);
	
		label = new JLabel(RM.getString(1237));
		c.insets = new Insets(0,15,5,0);
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy = 2;
		gridbag.setConstraints(label, c);
		pNorth.add(label);
	
		c.weightx = 1.0;		
		c.gridx = 1;
		c.gridy = 2;
		gridbag.setConstraints(txtUDFLocation, c);
		pNorth.add(txtUDFLocation);
	
		// The browse button sits in column 2 beside the location field, with fill NONE and weightx
		// 0 so it keeps its natural size while the fields take the extra width.
		c.insets = new Insets(0,5,5,15);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = 0.0;
		c.gridx = 2;
		c.gridy = 2;
	
		gridbag.setConstraints(btnBrowse, c);
		pNorth.add(btnBrowse);
	
		pCenter.setLayout(new BorderLayout());
		JComponent jc = SwingStaticFuncs.AlignPanel(ps.getContainerPanel(),
											 new Insets(0, 7, 0, 7));
		pCenter.add(jc, BorderLayout.CENTER);
			
		pButtons.setLayout(new BorderLayout());
		JPanel pLHS = new JPanel();
		JPanel pRHS = new JPanel();
	
		pLHS.setLayout(new GridLayout(1,2,5,0));
		pRHS.setLayout(new GridLayout(1,4,5,0));
	
		pLHS.add(btnAdd);
		pLHS.add(btnDelete);
		pRHS.add(btnOk);
		pRHS.add(btnApply);
		pRHS.add(btnCancel);
		pRHS.add(btnHelp);
		pButtons.setBorder(BorderFactory.createEmptyBorder(0,7,0,7));
		pButtons.add(pLHS, BorderLayout.WEST);
		pButtons.add(pRHS, BorderLayout.EAST);
	
		btnOk.addActionListener(this);
		btnApply.addActionListener(this);
		btnCancel.addActionListener(this);
		btnHelp.addActionListener(this);
		btnAdd.setMnemonic(KeyEvent.VK_A);
		btnAdd.addActionListener(this);
		btnDelete.setMnemonic(KeyEvent.VK_D);
		btnDelete.addActionListener(this);
		btnBrowse.addActionListener(this);
	
		add(pNorth, BorderLayout.NORTH);
		add(pCenter, BorderLayout.CENTER);
		add(pButtons, BorderLayout.SOUTH);
	
		// Starts with the selected entry shown; with no entry selected the fields stay read-only
		// and browsing is off until an entry is added.
		Functions fn = ps.getValue(ps.getSelectionIndex());
		if (fn != null)
		{
			((JTextComponent) txtUDFName).setText(fn.getFunctionName());
			((JTextComponent) txtUDFClassname).setText(fn.getClassName());
			((JTextComponent) txtUDFLocation).setText(fn.getClassLocation());
		}
		else
		{
			enableComponent(false);
		}
		setSize(getPreferredSize());		
	}
	
	/**
	 * Changes only editability of the fields and the browse button; the sheet and the bottom
	 * buttons stay usable.
	 */
	public void enableComponent(boolean enable)
	{
		((JTextComponent) txtUDFName).setEditable(enable);
		((JTextComponent) txtUDFClassname).setEditable(enable);
		((JTextComponent) txtUDFLocation).setEditable(enable);
		btnBrowse.setEnabled(enable);
	}
	
	public Vector getAvailableFunctionList()
	{
		return ps.getAvailableFunctionList();
	}
	
  	public void actionPerformed(ActionEvent ev)
  	{
  	    if (ev.getSource() == btnBrowse) 
		{
		    // An empty location starts the chooser in the working directory ".".
		    String sDir = "".equals(((JTextComponent) txtUDFLocation).getText()) ? "." :
			((JTextComponent) txtUDFLocation).getText();
			JFileChooser fd = new JFileChooser(sDir);
			fd.setDialogType(JFileChooser.OPEN_DIALOG);
			fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int i = fd.showOpenDialog(StaticFuncs.getFrameHandle(this));
	
	    	// The chosen path only fills the field; it reaches the entry at the next commit (OK,
	    	// Apply, Enter or a row change).
	    	if (i == JFileChooser.APPROVE_OPTION)
		    {
				((JTextComponent) txtUDFLocation).setText(fd.getSelectedFile().getAbsolutePath());
		    }
		    return;
  	    }
  	    else if (ev.getSource() == btnOk)
  	    {
			// The dialog is told to finish only if the commit left no error flag; on error the
			// fields have already been reset to the stored entry.
			modifyEntry(ps.getSelectionIndex());
			if (!ps.getError()) 
			{
				parentComponent.doOK();
			}
			return;
  		}
  		else if (ev.getSource() == btnHelp)
  		{
	    	parentComponent.doHelp();
			return;
  		}
  		else if (ev.getSource() == btnAdd)
  		{
  	    	/* Add a new function entry */
  	    	AddNewFunctionDlg dlg = new AddNewFunctionDlg(StaticFuncs.getFrameHandle(parentComponent),expr,this);
  	    	// Only when the dialog reports bOk is an entry built from its trimmed fields, added to
  	    	// ps and cfd, and copied into this panel's fields.
  	    	if (dlg.bOk) 
  	    	{
  	    		Functions fn = new Functions(((JTextComponent) dlg.txtUDFName).getText().trim(), ((JTextComponent) dlg.txtUDFClassname).getText().trim(), ((JTextComponent) dlg.txtUDFLocation).getText().trim());
  	    		ps.addEntry(fn);
	    		cfd.addEntry(fn);
	    		bApply = false;
	    		enableComponent(true);
	      		((JTextComponent) txtUDFName).setText(((JTextComponent) dlg.txtUDFName).getText().trim());
	    		((JTextComponent) txtUDFClassname).setText(((JTextComponent) dlg.txtUDFClassname).getText().trim());
	    		((JTextComponent) txtUDFLocation).setText(((JTextComponent) dlg.txtUDFLocation).getText().trim());
	    	}
	    	return;
  		}
  		else if (ev.getSource() == btnDelete)
  		{
  	    	/* Remove the selected function entry */
  	    	Functions fn = ps.getValue(ps.getSelectionIndex());
	    	// With nothing selected there is nothing to delete; any answer other than Yes,
	    	// including closing the box, also leaves the list unchanged.
	    	if (fn == null) return;
	    	int answer = ACJOptionPane.showConfirmDialog(this, RM.getString(1245), RM
	      		.getString(1246),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
	    	if (answer != JOptionPane.YES_OPTION) return;
	    	ps.removeEntry(fn);
	    	cfd.removeEntry(fn);
	    	// If the sheet has no selection left, the fields are locked; restoreText then shows
	    	// the new selection or blanks the fields.
	    	if (ps.getSelectionIndex() < 0) enableComponent(false);
	    	bApply = false;
	    	
	    	// Clears the template's hasBeenGenerated flag, as renames and class changes in
	    	// modifyEntry also do.
	    	guiTemplate.erwG.hasBeenGenerated=false;
	    	restoreText();
	    	return;
  		}
  		else if (ev.getSource() == btnCancel)
  		{
	    	parentComponent.doCancel();
	    	return;
  		}
  		else if (ev.getSource() == btnApply)
  		{
	    	// Same order as OK: commit first, and the parent applies only when no error flag was
	    	// set.
	    	modifyEntry(ps.getSelectionIndex());
	    	if (!ps.getError()) 
	    	{
	    		parentComponent.doApply();
	    	}
	    	return;
  		}
  		else
  		{
	  	    /* A row was selected: commit the current entry, then show the selected one */
	  	    modifyEntry(ps.getSelectionIndex());
	  		// Any other source is taken to be the sheet, whose action command is the chosen
	  		// function name. If the commit failed, the new row is not loaded and the fields keep
	  		// the restored values.
	  		if (!ps.getError()) 
	  		{
	  			String sFunctionName = ev.getActionCommand();
				// The command must name an entry in the sheet, since fn is dereferenced without a
				// null check.
				Functions fn = ps.getValue(sFunctionName);
				((JTextComponent) txtUDFName).setText(sFunctionName);
				((JTextComponent) txtUDFClassname).setText(fn.getClassName());
				((JTextComponent) txtUDFLocation).setText(fn.getClassLocation());
				((JComponent) txtUDFName).requestFocus();
			}
			return;
		}
  	}

   	public void keyTyped(KeyEvent ev) 
   	{
		// Enter in any of the three fields commits them at once, as OK does, without closing the
		// dialog.
		if (ev.getKeyChar() == '\n') 
	    {
	    	modifyEntry(ps.getSelectionIndex());
		}
		return;
   	}

   	public void keyPressed(KeyEvent ev) 
   	{
		return;
   	}

   	public void keyReleased(KeyEvent ev) 
   	{
		return;
   	}

	/**
	 * Discards typed edits by reloading the fields from the selected entry, or blanking them when
	 * nothing is selected.
	 */
	private void restoreText() 
	{
		Functions fn = ps.getValue(ps.getSelectionIndex());
		if (fn != null) 
		{
			((JTextComponent) txtUDFName).setText(fn.getFunctionName());
			((JTextComponent) txtUDFClassname).setText(fn.getClassName());
			((JTextComponent) txtUDFLocation).setText(fn.getClassLocation());
		}
		else 
		{
			((JTextComponent) txtUDFName).setText("");
			((JTextComponent) txtUDFClassname).setText("");
			((JTextComponent) txtUDFLocation).setText("");
		}
		return;
	}

	
	/**
	 * Commits the three text fields into the entry at index. With no entry at index it only
	 * clears the sheet's error flag. Callers read that flag
	 * afterwards to decide whether to go on.
	 */
	private void modifyEntry(int index) 
	{
		Functions fn = ps.getValue(index);
		if (fn == null) ps.setError(false);
		if (fn != null) 
		{
			String sClassName = ((JTextComponent) txtUDFClassname).getText().trim();
			String sClassLocation = ((JTextComponent) txtUDFLocation).getText().trim();
			String sFunctionName = ((JTextComponent) txtUDFName).getText().trim();
			// A blank name or class name is rejected and the stored values are put back; an empty
			// location is allowed.
			if("".equals(sFunctionName) || "".equals(sClassName))
			{
				((JTextComponent) txtUDFName).setText(fn.getFunctionName());
				((JTextComponent) txtUDFClassname).setText(fn.getClassName());
				((JTextComponent) txtUDFLocation).setText(fn.getClassLocation());
				ps.setError(true);
				restoreText();
				JOptionPane.showMessageDialog(this,RM.getString(1227),RM.getString(1228),JOptionPane.ERROR_MESSAGE);
				return;
			}
			try 
			{
				// The evaluator checks every commit, even an unchanged one; a rejection lands in
				// the catch below with its message shown.
				expr.checkUDFforAddition(sFunctionName, sClassName, sClassLocation);
				// A new name must not already be in the sheet. Example: renaming entry 2 from "f"
				// to "g" while "g" is entry 0 makes checkUDFforAddition throw, and the fields
				// revert to "f". Otherwise the entry is replaced at the same index and cfd gets a
				// remove and an insert at that index so both lists stay aligned.
				if (!fn.getFunctionName().equals(sFunctionName)) 
				{
					checkUDFforAddition(sFunctionName);
					ps.replaceEntry(new Functions(sFunctionName,sClassName,sClassLocation),index);
					cfd.removeEntryAt(index);
					cfd.addEntryAt(ps.getValue(index),index);
					bApply = false;
					guiTemplate.erwG.hasBeenGenerated=false;
				} 
				else if (!fn.getClassLocation().equals(sClassLocation) || !fn.getClassName().equals(sClassName)) 
				{
					ps.modifyEntry(sFunctionName,sClassName,sClassLocation);
					bApply = false;
					guiTemplate.erwG.hasBeenGenerated=false;
				}
				// Also reached when nothing changed, so a clean commit always clears an earlier
				// error.
				ps.setError(false);
			} 
			catch (Exception e) 
			{
				// Catches both the evaluator's rejection and the duplicate-name RuntimeException;
				// the sheet is flagged and the fields show the stored entry again.
				JOptionPane.showMessageDialog(this,e.getMessage(),RM.getString(1229),JOptionPane.ERROR_MESSAGE);
				ps.setError(true);
				restoreText();
				return;
			}
		}
		return;
	}
	
	/**
	 * Rebuilds the evaluator's registrations from scratch: everything is deregistered, then each
	 * listed entry is registered again. Type 3 entries go through registerUserDefinedFunction and
	 * type 2 through registerCommonDefinedFunction; entries of any other type are not
	 * re-registered. The flag is reset first, so a second call with no new edits returns at once
	 * unless a registration failed.
	 */
	public void saveChanges()
	{
		if (bApply) return;
		bApply = true;
		// Deregistering everything first means entries deleted in the panel stop being registered.
		expr.deregisterAllFunctions();
		// isDirty is set even if some registrations below fail.
		guiTemplate.isDirty=true;
		Vector vecTemp = ps.getAvailableFunctionList();
		for (int i=0;i<vecTemp.size();i++) 
		{
			Functions fn = (Functions)vecTemp.elementAt(i);
			try 
			{
				if (fn.getType() == 3)
				{
					expr.registerUserDefinedFunction(fn.getFunctionName(),fn.getClassName(),fn.getClassLocation());
				} 
				else if (fn.getType() == 2) 
				{
					expr.registerCommonDefinedFunction(fn.getFunctionName(),fn.getClassName(),fn.getClassLocation());
				}
			}
			catch (Exception e) 
			{
				Globals.debugMessage("");
				// A failure only re-arms bApply; the loop goes on with the remaining entries, each
				// failure showing its own message.
				bApply = false;
				JOptionPane.showMessageDialog(this,e.getMessage(),RM.getString(1229),JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Fixed at 620 by 400 pixels whatever the contents; the constructor sizes the panel from it.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(620, 400);
	}

  	/**
  	 * Throws a RuntimeException carrying resource message 1238 filled with fnName when the sheet
  	 * already holds that name; otherwise returns without effect.
  	 */
  	public void checkUDFforAddition(String fnName)
  	{
		if (ps.hasProperty(fnName))
		{
			MessageFormat mf = new MessageFormat(RM.getString(1238));
			String sMsg = mf.format(new Object[]{fnName});
			throw new RuntimeException(sMsg);
		}
  	}

}
