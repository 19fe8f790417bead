/*
 * Modal-style editor for a WHERE clause: the constructor builds the form, loads the given text,
 * centres the window and shows it as its last step. The Paste button asks the RelationGui for the
 * table names and detected joins, and after YES/NO prompts it replaces the text with those joins
 * linked by the localized AND word. Accept sets isOk and closes the window; any other button
 * closes it without setting isOk. Callers then read isOk and getWhereClause.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.multiple;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.relationships.RelationGui;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class WZ_mrwhere_entry extends ACJBaseDialog {
   private final static transient ResourceManager RM = MRWizardDlg.RM;
   JPanel mainPanel = new JPanel();
   JTextArea taWhere = new JTextArea("",5,45);
   JButton bAccept = new WizardButton();
   JButton bCancel = new WizardButton();
   JButton bPaste = new WizardButton();
   JLabel lWhere = new JLabel();
   /**
    * Stays false unless Accept is pressed, so closing by any other button leaves it false.
    */
   boolean isOk = false;
   /**
    * Source of table names, join detection and smart-linking for the Paste button.
    */
   RelationGui rg = null;

   WZ_mrwhere_entry(Frame f,RelationGui rg,String sWhere) {
      super(f,RM.getString(R_multiple.EDIT_WHERE_CLAUSE),true);
      this.rg=rg;
      buildLayout();
      // A null clause leaves the text area empty.
      if(sWhere!=null) taWhere.setText(sWhere);
      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().add(mainPanel,BorderLayout.CENTER);
      // Packing first gives the window its real size, which centerWindow needs for the position.
      this.pack();
      StaticFuncs.centerWindow(this);
      this.setVisible(true);
   }
   private void buildLayout() {
      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      mainPanel.setLayout(gb);
      bAccept.setText(RM.getString(R_multiple.BTN_ACCEPT_CHANGES));
      bAccept.setMnemonic('A');
      bAccept.addActionListener(this);
      bCancel.setText(RM.getString(R_multiple.BTN_CANCEL_CHANGES));
      bCancel.setMnemonic('C');
      bCancel.addActionListener(this);
      bPaste.setText(RM.getString(R_multiple.BTN_PASTE_JOINS));
      bPaste.setMnemonic('P');
      bPaste.addActionListener(this);
      lWhere.setText(RM.getString(R_multiple.BTN_WHERE_EL));
      gbc.insets = new Insets(5,5,0,0);
      StaticFuncs.setGBConstraints(gbc,GridBagConstraints.WEST,GridBagConstraints.NONE,-1,-1,1.0,0.0,0,0,1,1);
      gb.addLayoutComponent(lWhere,gbc);
      mainPanel.add(lWhere);
      JScrollPane jsp = new JScrollPane(taWhere);
      gbc.insets = new Insets(0,5,7,6);
      // The text area in its scroll pane spans five columns of row 1 and takes all extra space;
      // the three buttons share row 2, each anchored to the east.
      StaticFuncs.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.BOTH,-1,1,1.0,1.0,0,0,5,1);
      gb.addLayoutComponent(jsp,gbc);
      mainPanel.add(jsp);
      gbc.insets = new Insets(0,10,7,0);
      StaticFuncs.setGBConstraints(gbc,GridBagConstraints.EAST,GridBagConstraints.NONE,-1,2,1.0,0.0,0,0,1,1);
      gb.addLayoutComponent(bAccept,gbc);
      mainPanel.add(bAccept);
      gbc.insets = new Insets(0,5,7,0);
      StaticFuncs.setGBConstraints(gbc,GridBagConstraints.EAST,GridBagConstraints.NONE,-1,2,1.0,0.0,0,0,1,1);
      gb.addLayoutComponent(bCancel,gbc);
      mainPanel.add(bCancel);
      gbc.insets = new Insets(0,5,7,5);
      StaticFuncs.setGBConstraints(gbc,GridBagConstraints.EAST,GridBagConstraints.NONE,-1,2,1.0,0.0,0,0,1,1);
      gb.addLayoutComponent(bPaste,gbc);
      mainPanel.add(bPaste);
   }
   public void actionPerformed(ActionEvent ev) {
      Object o = ev.getSource();
      if(o==bPaste) {
         Vector vFrom = rg.getTableNames();
         // Joins need at least two tables. Answering NO keeps the current text;
         // any other answer clears it.
         if(vFrom.size()<=1) {
            MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(R_multiple.DLG_NO_JOINS_REQD_TITLE),RM.getString(R_multiple.DLG_NO_JOINS_REQD_MSG),MessageBoxDlg.QUESTION,MessageBoxDlg.YES | MessageBoxDlg.NO);
            // The text is cleared only on an answer other than NO.
            if(mb.ReturnValue==MessageBoxDlg.NO) return;
            taWhere.setText("");
            return;
         } else if(!rg.hasAnyJoins()) {
            MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(R_multiple.ERR_MSGT_NO_RELATIONS_FOUND),RM.getString(R_multiple.MSG_CREATE_SMARTLINKS_CONFIRM),MessageBoxDlg.QUESTION,MessageBoxDlg.YES | MessageBoxDlg.NO);
            if(mb.ReturnValue==MessageBoxDlg.NO) return;
            rg.smartLink();
            // Repainting lets the relation view show the links just created before joins are
            // detected from them.
            rg.repaint();
         }
         Vector vJ = rg.autoDetectJoins(vFrom);
         // No detected joins gets the same prompt as the single-table case: anything but NO clears
         // the text.
         if(vJ.isEmpty()) {
            MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(R_multiple.DLG_NO_JOINS_REQD_TITLE),RM.getString(R_multiple.DLG_NO_JOINS_REQD_MSG),MessageBoxDlg.QUESTION,MessageBoxDlg.YES | MessageBoxDlg.NO);
            if(mb.ReturnValue==MessageBoxDlg.NO) return;
            taWhere.setText("");
            return;
         } else {
            // MessageFormat puts the number of detected joins into the confirmation text.
            MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(R_multiple.DLG_DETECTED_JOINS_TITLE),MessageFormat.format(RM.getString(R_multiple.JOINS_REPLACE_WHERE_CONFIRM),new Integer(vJ.size())),MessageBoxDlg.QUESTION,MessageBoxDlg.YES | MessageBoxDlg.NO);
            // Only YES goes on to overwrite the text, and the prompt shows the join
            // count first.
            if(mb.ReturnValue!=MessageBoxDlg.YES) return;
         }
         if(!vJ.isEmpty()) {
            // Joins j1, j2 and j3 with the AND resource text W become "j1 W j2 W j3" and replace
            // all of the current text.
            StringBuffer sJ = new StringBuffer(""+(String)vJ.elementAt(0));
            for(int i=1;i<vJ.size();i++) sJ.append(' '+RM.getString(R_multiple.AND)+' '+(String)vJ.elementAt(i));
            taWhere.setText(sJ.toString());
         } else {
            taWhere.setText("");
         }
         return;
      }
      // Any source other than Paste or Accept goes to doCancel.
      if(o==bAccept) doOK();
      else           doCancel();
   }
   protected void doOK() {
      isOk = true;
      // isOk is set before dispose, so it is already true when the caller reads it.
      this.dispose();
   }
   protected void doCancel() {
      this.dispose();
   }
   protected void doHelp() {
   }
   String getWhereClause() {
      // Returns the text area contents whether the dialog was accepted or cancelled, so callers
      // should check isOk.
      return taWhere.getText();
   }
}
