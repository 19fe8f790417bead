/*
 * Wizard page that collects a report title, an optional logo image location, a footer text and the
 * columns that get summaries. specifyColumns fills the left list with the numeric columns of the
 * chosen set, checking each column's data type through the metadata object given to the
 * constructor. The Add and Remove buttons share one action handler, which moves selected entries
 * between the available list and the summaries list. The owning wizard then reads the results
 * through the package-level getters, and validateAdvance puts no condition on leaving the page.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.multiple;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class WZ_mrsum_sheet6 extends JPanel implements ActionListener,ItemListener, TabValidator {
   /**
    * Uses the same ResourceManager as MRWizardDlg, so every label on this page is looked up in the
    * wizard's resource set.
    */
   private final static transient ResourceManager RM = MRWizardDlg.RM;

   JPanel topPanel = new JPanel();
   JPanel mainPanel = new JPanel();
   JPanel panel1 = new JPanel();
   JLabel label0 = new JLabel();
   TextFieldExt tfTitle = new TextFieldExt();
   JButton bCompanyLogoBrowse =  new WizardButton();
   JLabel lblCompanyLogo = new JLabel();
   TextFieldExt tfImage = new TextFieldExt();
   JLabel label1 = new JLabel();
   TextFieldExt tfSummary = new TextFieldExt();
   JPanel panel2 = new JPanel();
   ListExt lFields = new ListExt();
   ImageListCellRenderer iFieldsRend = new ImageListCellRenderer("package.gif");
   JPanel panel3 = new JPanel();
   JLabel label2 = new JLabel();
   JButton bAddSel = new WizardButton();
   JLabel label3 = new JLabel();
   JButton bRemSel = new WizardButton();
   JLabel label4 = new JLabel();
   ListExt lSummaries = new ListExt();
   /**
    * Metadata source queried by specifyColumns for each column's data type; it stays null only if
    * the constructor receives null.
    */
   IMetaData imd=null;
   ImageListCellRenderer iSummariesRend = new ImageListCellRenderer("sigma.gif");


   public WZ_mrsum_sheet6(IMetaData imd) {
      this.imd = imd;
      // The layout must be built before mainPanel is added, because buildLayout fills mainPanel
      // with the top and summaries panels.
      buildLayout();
      this.setLayout(new BorderLayout());
      this.add(mainPanel,BorderLayout.CENTER);
      lFields.setCellRenderer(iFieldsRend);
      lSummaries.setCellRenderer(iSummariesRend);
   }

   private void buildLayout() {
      topPanel.setLayout(new BorderLayout(5,5));
      mainPanel.setLayout(new BorderLayout(5,5));
      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      panel1.setLayout(gb);
      // panel1 and panel2 share one GridBagLayout, which works because the layout stores
      // constraints per component, and each component sits in only one of the panels.
      panel2.setLayout(gb);
      // Single-column grid; the empty labels added at the end above and below the buttons pad them
      // toward the middle of the column.
      panel3.setLayout(new GridLayout(0,1,10,5));
      lFields.setMultiSelectionMode(true);
      lSummaries.setMultiSelectionMode(true);

      label0.setText(RM.getString(R_multiple.LBL_SPECIFY_REPORT_TITLE));
      ((JTextField)tfTitle).setColumns(22);
      lblCompanyLogo.setText(RM.getString(R_multiple.LBL_COMPANY_LOGO));
      bCompanyLogoBrowse.setText(RM.getString(R_multiple.BTN_ELLIPSES));
      bCompanyLogoBrowse.setMnemonic('I');
      bCompanyLogoBrowse.addActionListener(this);
      ((JTextField)tfImage).setColumns(22);
      label1.setText(RM.getString(R_multiple.LBL_SPECIFY_TXT_RPT_FOOTER));
      ((JTextField)tfSummary).setColumns(22);
      bAddSel.setText(RM.getString(R_multiple.BTN_ADD_SELECTED));
      bAddSel.setMnemonic('A');
      bAddSel.addActionListener(this);
      bRemSel.setText(RM.getString(R_multiple.BTN_REMOVE_SELECTED));
      bRemSel.setMnemonic('R');
      bRemSel.addActionListener(this);

      // Heading drawn as rich text in a 430 by 30 area, with the localized OTHER_DETAILS text
      // inside the markup.
      RichCanvas rc = new RichCanvas("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+RM.getString(R_multiple.OTHER_DETAILS)+"</COLOR></FONT>",430,30, 1);
      topPanel.add(rc,BorderLayout.NORTH);
      TitledBorder tb1 = new TitledBorder(RM.getString(R_multiple.BDR_TITLE_REPORT_DETAILS));
      panel1.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_multiple.BDR_TITLE_REPORT_DETAILS),TitledBorder.LEFT,TitledBorder.TOP));
      topPanel.add(panel1,BorderLayout.CENTER);
      mainPanel.add(topPanel,BorderLayout.NORTH);
      panel2.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_multiple.BDR_TITLE_SUMMARIES),TitledBorder.LEFT,TitledBorder.TOP));
      mainPanel.add(panel2,BorderLayout.CENTER);

      gbc.insets = new Insets(0,5,5,5);
      // A gridx or gridy of -1 is GridBagConstraints.RELATIVE, so the title label and field fill
      // row 0 left to right; later rows are fixed by explicit gridy values 1 and 2.
      this.setGBConstraints(gbc,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,-1,-1,0.0,0.0,0,0,2,1);
      gb.addLayoutComponent(label0,gbc);
      panel1.add(label0);
      gbc.insets = new Insets(0,5,5,5);
      this.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.BOTH,-1,-1,1.0,0.0,0,0,2,1);
      gb.addLayoutComponent(tfTitle,gbc);
      panel1.add(tfTitle);
      gbc.insets = new Insets(0,5,5,5);
      this.setGBConstraints(gbc,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,-1,1,0.0,0.0,0,0,2,1);
      gb.addLayoutComponent(lblCompanyLogo,gbc);
      panel1.add(lblCompanyLogo);
      gbc.insets = new Insets(0,5,5,5);
      // The logo field and the browse button take one column each, so together they match the
      // two-column width of the title and footer fields.
      this.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,-1,1,1.0,0.0,0,0,1,1);
      gb.addLayoutComponent(tfImage,gbc);
      panel1.add(tfImage);
      gbc.insets = new Insets(0,5,5,5);
      this.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.NONE,-1,1,0.0,0.0,0,0,1,1);
      gb.addLayoutComponent(bCompanyLogoBrowse,gbc);
      panel1.add(bCompanyLogoBrowse);
      gbc.insets = new Insets(0,5,5,5);
      this.setGBConstraints(gbc,GridBagConstraints.WEST,GridBagConstraints.VERTICAL,-1,2,0.0,0.0,0,0,2,1);
      gb.addLayoutComponent(label1,gbc);
      panel1.add(label1);
      gbc.insets = new Insets(0,5,5,5);
      this.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.BOTH,-1,2,1.0,0.0,0,0,2,1);
      gb.addLayoutComponent(tfSummary,gbc);
      panel1.add(tfSummary);
      gbc.insets = new Insets(5,5,5,5);
      // The available list starts at column 0 and spans two columns and three rows; the button
      // column goes in row 1 beside it, and the summaries list starts at column 3, so the buttons
      // sit between the lists.
      this.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.BOTH,0,0,1.0,1.0,0,0,2,3);
      gb.addLayoutComponent(lFields,gbc);
      panel2.add(lFields);
      gbc.insets = new Insets(0,5,0,5);
      this.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.NONE,-1,1,0.0,1.0,0,0,1,1);
      gb.addLayoutComponent(panel3,gbc);
      panel2.add(panel3);
      gbc.insets = new Insets(5,5,5,5);
      this.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.BOTH,3,0,1.0,1.0,0,0,2,3);
      gb.addLayoutComponent(lSummaries,gbc);
      panel2.add(lSummaries);
      panel3.add(new JLabel());
      panel3.add(bAddSel);
      panel3.add(bRemSel);
      panel3.add(label4);
      panel3.add(new JLabel());
   }

   /**
    * Copies each argument into the matching field of gbc but leaves insets alone, so callers set
    * insets before each call; reusing one gbc works because GridBagLayout keeps its own copy when
    * a component is registered.
    */
   public void setGBConstraints(GridBagConstraints gbc,int anchor,int fill,int gridX,
                                int gridY,double weightX,double weightY,int padX,int padY,
                                int gridWidth,int gridHeight) {
      gbc.anchor = anchor;
      gbc.fill = fill;
      gbc.gridx = gridX;
      gbc.gridy = gridY;
      gbc.weightx = weightX;
      gbc.weighty = weightY;
      gbc.ipadx = padX;
      gbc.ipady = padY;
      gbc.gridwidth = gridWidth;
      gbc.gridheight = gridHeight;
   }

   public void actionPerformed(ActionEvent ev) {
      Object o = ev.getSource();
      if(o==bCompanyLogoBrowse) {
         // The dialog opens on the current logo text, and the field changes only when the dialog
         // reports OK.
         URLDialog ud = new URLDialog(StaticFuncs.getFrameHandle(this),RM.getString(R_multiple.DLG_SPECIFY_IMAGE_TITLE),tfImage.getText(),0,"*.*");
         if(ud.isOk) tfImage.setText(ud.getUrl());
      }
      // Does nothing unless something is selected in the available list.
      if(o==bAddSel&&lFields.hasSelection()) {
         Vector vFields = lFields.getSelectedItemsAsVector();
         for(int i=0;i<vFields.size();i++) {
            String sField = (String)vFields.elementAt(i);
            lSummaries.addItem(sField);
         }
         // Removing after copying turns the copy into a move, so an entry is not shown in both
         // lists.
         lFields.removeSelectedElements();
         // Keeps a selection in the summaries list after an add; index 0 is its first entry, which
         // may be an earlier one rather than one just added.
         if(!lSummaries.hasSelection())
            lSummaries.setSelectedIndex(0);
      }
      // Reverse move; unlike adding, no entry is selected afterwards in the available list.
      if(o==bRemSel&&lSummaries.hasSelection()) {
         Vector vSummaries = lSummaries.getSelectedItemsAsVector();
         for(int i=0;i<vSummaries.size();i++) {
            String sField = (String)vSummaries.elementAt(i);
            lFields.addItem(sField);
         }
         lSummaries.removeSelectedElements();
      }
   }
   public void itemStateChanged(ItemEvent ev) {
   }
   public void invokeHelp(Frame f) {
      // Help entries come from the DATA_HELP resource as a string array and are shown through
      // ConnectHelp under the help title.
      String[] sHelp = (String[])RM.getObject(R_multiple.DATA_HELP);
      ConnectHelp ch = new ConnectHelp(f,RM.getString(R_multiple.HELP_TITLE),
                                       RM.getString(R_multiple.DETAILS_ON_AVAILABLE_TABS),sHelp);
   }
   public String validateAdvance(WizardBase wb) {
      // Always returns null, whatever has been entered on the page.
      return null;
   }
   String getReportTitle() {
      return tfTitle.getText();
   }
   String getImageLogo() {
      return tfImage.getText();
   }
   boolean hasImageLogo() {
      // A blank or whitespace-only path counts as no logo, while getImageLogo still returns the
      // raw text.
      return !tfImage.getText().trim().equals("");
   }
   String getFooterSummary() {
      return tfSummary.getText();
   }
   Vector getSummaryItems() {
      return lSummaries.getElementVector();
   }
   /**
    * Checks only the available list, so it is true when no numeric columns were found or when all
    * of them were moved to summaries.
    */
   boolean isEmpty() {
      return lFields.isEmpty();
   }
   void emptySummaries() {
      lFields.removeAll();
      lSummaries.removeAll();
   }
   void specifyColumns(Vector vCols) {
      // Clearing first makes each call replace both lists instead of adding to them.
      emptySummaries();
      for(int i=0;i<vCols.size();i++) {
         String sCol = (String)vCols.elementAt(i);
         String sTable = FreeForm.getTable(sCol);
         String sField = FreeForm.getField(sCol);
         try {
            // If the type lookup throws, the stack trace is printed and the skip is not reached,
            // so the column is still offered. For example, with a numeric, a text and a failing
            // column, the list ends with the first and third.
            if(!StaticFuncs.isNumerical(imd.getDataType(sTable,sField)))
               continue; //only numerical fields can be summarized
         } catch (Exception ex) {
            ex.printStackTrace();
         }
         lFields.addItem(sCol);
      }
   }
}
