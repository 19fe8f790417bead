/*
 * Builds the crosstab wizard page where the user lists grouping criteria for columns and for rows,
 * each on its own tab with an identical set of controls. Every per-tab control is kept in a
 * two-element array indexed by tab position. Index 0 is the columns tab and index 1 is the rows
 * tab, following the order of addTab. actionPerformed and textValueChanged use the selected tab
 * index to pick which set of controls they work on. Each list of criteria is paired with a vector
 * of footer titles that must keep the same length and order as the list. The package-private
 * getters hand both to the wizard that builds the report.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.crosstab;

import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.SelectField;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.designer.wizardhome.wznewreport.GroupingList;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class WZ_xtgrps_sheet3 extends JPanel implements ActionListener,ItemListener,TabValidator,TextListener {
    /**
     * Each array below holds one element per tab: 0 for columns, 1 for rows.
     */
    XTGrpsPanel[] mainPanel = new XTGrpsPanel[2];
    TextFieldExt[] tfGroupCriteria = new TextFieldExt[2];
    TextFieldExt[] tfGrpFtr = new TextFieldExt[2];
    JButton[] bField = new WizardButton[2];
    JButton[] bAdd = new WizardButton[2];
    JButton[] bUpdate = new WizardButton[2];
    JButton[] bDel = new WizardButton[2];
    GroupingList[] lGrps = new GroupingList[2];
    /**
     * Footer titles in parallel with lGrps[i], one per list entry. Slot 0 holds an empty string
     * for the instruction entry, so slot j always matches list index j.
     */
    Vector[] vFtrTitles = new Vector[2];
    JTabbedPane tp = null;
    private static final transient ResourceManager RM = XTabWizardDlg.RM;
    static final int ROWS = 1;
    static final int COLUMNS = 0;

    GuiTemplate erwD = null;
    /**
     * Shows the page in a bare frame for a layout check; with a null template, only the
     * paste-field action would need erwD.
     */
    public static void main( String[] args ) {
        WZ_xtgrps_sheet3 x = new WZ_xtgrps_sheet3(null);
        Frame f = new Frame();
        f.setLayout(new BorderLayout());
        f.add(x,BorderLayout.CENTER);
        f.pack();
        f.setVisible(true);
    }

    public WZ_xtgrps_sheet3( GuiTemplate erwD ) {
        this.erwD = erwD;
        // Must run before the tabs are added, because addTab places the mainPanel elements that
        // initializeComponents creates.
        initializeComponents();
        setLayout(new BorderLayout());
        RichCanvas rc = new RichCanvas("<FONT size=\"16\" face=\"Dialog\"><B>"+
                "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+RM.getString(R_crosstab.XTAB_GRPS_SPECIFY)+
                "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P>"+
                "<FONT size=\"12\" face=\"Dialog\"></B></COLOR>"+
                RM.getString(R_crosstab.XTAB_GRPS_HOWTO)+"</COLOR></FONT>",430,90,1);
        add(rc,BorderLayout.NORTH);
        tp = new JTabbedPane();
        tp.addTab(RM.getString(R_crosstab.XTAB_GRPS_TAB_COLS),mainPanel[0]);
        tp.addTab(RM.getString(R_crosstab.XTAB_GRPS_TAB_ROWS),mainPanel[1]);
        add(tp,BorderLayout.CENTER);
    }

    private void initializeComponents() {
        for ( int i = 0; i < 2; i++ ) {
            mainPanel[i] = new XTGrpsPanel(400,200);
            tfGroupCriteria[i] = new TextFieldExt();
            tfGrpFtr[i] = new TextFieldExt();
            tfGrpFtr[i].addTextListener(this);
            bField[i] = new WizardButton();
            bAdd[i] = new WizardButton();
            bUpdate[i] = new WizardButton();
            bDel[i] = new WizardButton();
            vFtrTitles[i] = new Vector();
            vFtrTitles[i].addElement(new String());
            lGrps[i] = new GroupingList();
            // Entry 0 of each list is an instruction row chosen by tab index. The delete handler
            // never removes it, and the empty string added to vFtrTitles just above is its footer
            // slot.
            lGrps[i].addItem(RM.getString((i==1?37:36)),ImageBank.getImage("com.obvivio.ereport.designer.imgfiles","status.gif"));
            layoutTab(i);
        }
    }
    private void layoutTab(int i) {
        // First create Top Panel
        JPanel pTop = new JPanel();
        pTop.setLayout(new BorderLayout(3,5));
        ((JTextField)tfGroupCriteria[i]).setColumns(1);
        bField[i].setText(RM.getString(R_crosstab.XTAB_GRPS_BTN_PASTE_DF));
        bField[i].setMnemonic(KeyEvent.VK_P);
        bField[i].addActionListener(this);
        bAdd[i].setText(RM.getString(R_crosstab.XTAB_GRPS_BTN_ADD_ENTRY));
        bAdd[i].setMnemonic(KeyEvent.VK_A);
        bAdd[i].addActionListener(this);
        bUpdate[i].setText(RM.getString(R_crosstab.XTAB_GRPS_BTN_UPDATE_ENTRY));
        bUpdate[i].setMnemonic(KeyEvent.VK_U);
        bUpdate[i].addActionListener(this);
        bDel[i].setText(RM.getString(R_crosstab.XTAB_GRPS_BTN_DELETE_ENTRY));
        bDel[i].setMnemonic(KeyEvent.VK_D);
        bDel[i].addActionListener(this);
        // Only the instruction entry exists at first, so there is nothing to update or delete yet.
        bDel[i].setEnabled(false);
        bUpdate[i].setEnabled(false);

        JPanel pButtons = new JPanel();
        pButtons.setLayout(new GridLayout(0,1,5,5));
        pButtons.add(bAdd[i]);
        pButtons.add(bUpdate[i]);
        pButtons.add(bDel[i]);
        // Empty label fills a fourth equal-height grid cell so the three buttons do not stretch
        // over the whole height.
        pButtons.add(new JLabel());
        XTGrpsPanel pGroups = new XTGrpsPanel(180,-1);
        pGroups.setLayout(new BorderLayout());
        pGroups.add(lGrps[i].createListHolder(),BorderLayout.CENTER);
        // List selection events go to actionPerformed, which loads the selected entry into the
        // text fields.
        lGrps[i].addActionListener(this);

        pTop.add(new JLabel(RM.getString(R_crosstab.XTAB_GRPS_LABEL_SPECIFY)),BorderLayout.CENTER);
        pTop.add(bField[i],BorderLayout.EAST);
        pTop.add(tfGroupCriteria[i],BorderLayout.SOUTH);

        JPanel pBottom = new JPanel();
        pBottom.setLayout(new BorderLayout(0,0));
        pBottom.add(new JLabel(RM.getString(R_crosstab.XTAB_GRPS_LABEL_FTR_TEXT)),BorderLayout.WEST);
        ((JTextField)tfGrpFtr[i]).setColumns(1);
        pBottom.add(tfGrpFtr[i],BorderLayout.CENTER);

        mainPanel[i].setLayout(new BorderLayout(5,10));
        mainPanel[i].add(pTop,BorderLayout.NORTH);
        mainPanel[i].add(pGroups,BorderLayout.CENTER);
        mainPanel[i].add(pButtons,BorderLayout.WEST);
        mainPanel[i].add(pBottom,BorderLayout.SOUTH);
    }
    /**
     * Compares the event source only with the controls of the selected tab, so one handler serves
     * both tabs.
     */
    public void actionPerformed( ActionEvent ev ) {
        Object o = ev.getSource();
        int i = tp.getSelectedIndex();
        String sF = ((JTextComponent)tfGroupCriteria[i]).getText().trim();
        // Add appends the trimmed criterion and selects it, and grows vFtrTitles by one empty
        // title so both stay the same length.
        if ( o == bAdd[i] ) {
            if ( sF.equals("") ) {
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(R_crosstab.XTAB_GRPS_ERROR_EMPTY_CRITERIA_MBTITLE),RM.getString(R_crosstab.XTAB_GRPS_ERROR_EMPTY_CRITERIA),MessageBoxDlg.INFORMATION,MessageBoxDlg.OK);
                return;
            }

            Image img = null;
            // The icon marks whether the text parses as a plain field reference or is treated as
            // an expression.
            if ( StaticFuncs.IsPossibleFieldReference(sF) ) {
                img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles","bluedot.gif");
            } else {
                // Is an expression
                img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles","formula.gif");
            }
            lGrps[i].addItem(sF,img);
            lGrps[i].selectIndex(lGrps[i].getItemCount()-1);
            lGrps[i].refreshList();
            vFtrTitles[i].addElement(new String());
            // If we add one, then we can make Deleting valid
            bDel[i].setEnabled(true);
            bUpdate[i].setEnabled(true);
        } else if ( o == bDel[i] ) {
            int j = lGrps[i].getSelectedIndex();
            // Index 0 is the instruction row and -1 means no selection, so only real criteria can
            // be removed. The size check keeps removeElementAt within range.
            if ( j > 0 ) { // Exclude the instructions
                lGrps[i].removeItem(j);
                // Keep footer titles aligned with the list entries
                if ( j < vFtrTitles[i].size() ) {
                    vFtrTitles[i].removeElementAt(j);
                }
            }
        } else if ( o == bUpdate[i] ) {
            if ( sF.equals("") ) {
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(R_crosstab.XTAB_GRPS_ERROR_EMPTY_CRITERIA_MBTITLE),RM.getString(R_crosstab.XTAB_GRPS_ERROR_EMPTY_CRITERIA),MessageBoxDlg.INFORMATION,MessageBoxDlg.OK);
                return;
            }
            int j = lGrps[i].getSelectedIndex();
            // Replaces the text and icon of the selected entry in place. Its footer title stays in
            // the same slot and is unchanged.
            if ( j >= 0 ) {
                Image img = null;
                if ( StaticFuncs.IsPossibleFieldReference(sF) ) {
                    img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles","bluedot.gif");
                } else {
                    // Is an expression
                    img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles","formula.gif");
                }
                lGrps[i].updateItem(j,sF,img);
            }
        } else if ( o == bField[i] ) {
            String s = ((JTextComponent)tfGroupCriteria[i]).getText();
            // Splits the current criterion into table and column so the field picker opens on
            // them. Only if the user confirms does the field get the qualified name, quoted the
            // template's way.
            String sT = FreeForm.getTable(s);
            String sC = FreeForm.getField(s);
            SelectField sf = new SelectField(StaticFuncs.getFrameHandle(this),erwD.getDataSource(),
                                             RM.getString(R_crosstab.XTAB_GRPS_GROUPING_CRITERIA_FIELD),sT,sC,"",false,false, null,erwD.getFreeForm().getReportLocale());
            if ( sf.isOk )
                ((JTextComponent)tfGroupCriteria[i]).setText(FreeForm.qualifyName(sf.getTable(),sf.getField(),erwD.getQuote()));
        } else if ( o == lGrps[i] ) {
            // Runs when the selection changes. The Delete and Update buttons and the criterion
            // text follow the selection, and the footer field shows the title stored at the same
            // index.
            int j = lGrps[i].getSelectedIndex();
            // -1 means nothing is selected
            //  0 means it is the instruction -- disable del button
            bDel[i].setEnabled(j>0);
            bUpdate[i].setEnabled(j>0);
            if ( j > 0 )
                ((JTextComponent)tfGroupCriteria[i]).setText(lGrps[i].getSelectedText());
            else // Don't show the indicator
                ((JTextComponent)tfGroupCriteria[i]).setText("");
            // Allow Grp Ftrs to show for criteria the user entered or selected
            ((JTextComponent)tfGrpFtr[i]).setEditable(j!=-1);
            ((JComponent)tfGrpFtr[i]).setEnabled(j!=-1);
            // Index 0 also has a title slot, so the instruction row shows and keeps its own footer
            // text.
            if ( j >= 0 ) {
                ((JTextComponent)tfGrpFtr[i]).setText((String)vFtrTitles[i].elementAt(j));
            } else { // -1 means nothing selected and no instruction to view...
                ((JTextComponent)tfGrpFtr[i]).setText("");
            }

        }
    }
    public void itemStateChanged( ItemEvent ev ) {
        // Do nothing
    }
    /**
     * Copies the footer field into vFtrTitles at the list index selected at that moment. Because
     * of that, the selection must already point at the entry whose title is being edited.
     */
    public void textValueChanged( TextEvent ev ) {
        // Keep vFtrTitles current
        int i = tp.getSelectedIndex();
        int j = lGrps[i].getSelectedIndex();
        // With no selection (-1) the text is not stored anywhere.
        if ( j >= 0 ) {
            String sFtrTitle = ((JTextComponent)tfGrpFtr[i]).getText();
            vFtrTitles[i].setElementAt(sFtrTitle,j);
        }
    }
    public void invokeHelp( Frame f ) {
        String[] sHelp = new String[1];
        sHelp[0] = RM.getString(R_crosstab.XTAB_GRPS_HELP);
        new ConnectHelp(f,RM.getString(R_crosstab.XTAB_GRPS_HELP_TITLEBAR),RM.getString(R_crosstab.XTAB_GRPS_HELP_SUBJECT),sHelp);
    }
    /**
     * Returns null whatever the page holds, so nothing on this page blocks moving on.
     */
    public String validateAdvance( WizardBase wb ) {
        return null;
    }
    /**
     * The getters read the two lists through lGrps and return vFtrTitles as the live vector, not a
     * copy. Title slot 0 belongs to the instruction entry.
     */
    Vector getRowGroupingCriterea() {
        return lGrps[1].getAllItems();
    }
    Vector getRowFooterTitles() {
        return vFtrTitles[1];
    }
    Vector getColumnGroupingCriterea() {
        return lGrps[0].getAllItems();
    }
    Vector getColumnFooterTitles() {
        return vFtrTitles[0];
    }

}
