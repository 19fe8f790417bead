/*
 * Modal editor for a table of named scripts: the left list holds the script IDs, the text area
 * shows the ARGUMENT body of the selected one, and the buttons create, rename, delete, save or
 * close. Each table value has the form SCRIPT=<ID> FIELDS={<IDs>} ARGUMENT={<body>}, with line
 * breaks and tabs in the body stored as backslash escapes. Saving runs validateAndSaveChanges, and
 * only if every check passes is the entry rewritten; the checks cover brace and parenthesis
 * balance, the IF / ELSE IF / ELSE order, the controls and properties named in conditions and
 * actions, and each action value against a pattern in htValueRules. bDirty tracks unsaved edits,
 * so switching scripts, adding one or closing asks first, and closing also offers to delete
 * scripts that are still the empty skeleton.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ACJOptionPane;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextAreaExt;
import com.obvivio.ereport.designer.wizardhome.wznewreport.ImageList;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.engine.scripting.ExpressionParser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Acts as its own listener: actionPerformed handles the buttons and the script list,
 * textValueChanged marks edits, and windowClosing handles the close box.
 */
class ScriptEditorDlg extends ACJBaseDialog implements TextListener, WindowListener {
    // reference to the ACJDesigner's resourcemanager
    private static final transient ResourceManager RM = ACJDesigner.RM;

    /**
     * Holds the script IDs in upper case; its selected item is the script being edited, and its
     * selection changes arrive in actionPerformed.
     */
    private ImageList ilScripts = null;
    private TextAreaExt taScript = null;

    /**
     * Maps each script ID to its full script string; it is the table passed to the constructor, so
     * every put and remove here changes the caller's table directly.
     */
    private Hashtable htScripts = null;

    private JButton bNew = null;
    private JButton bDelete = null;
    private JButton bSave = null;
    private JButton bClose = null;
    private JButton bHelp = null;
    private JButton bRename = null;

    private int iDataType = -1;
    private String sPrefix = null;
    /**
     * Set only while updateScriptDetails replaces the text, so textValueChanged does not count
     * that load as an edit.
     */
    private boolean bBlock = false;
    /**
     * True once the user has typed since the last load or successful save; cleared by
     * updateScriptDetails and by validateAndSaveChanges on success.
     */
    private boolean bDirty = false;

    private FreeForm ff = null;

    // hashtable that contains the valid entries for a given property ID
    private static final Hashtable htValueRules;

    // invoke static block on loading the class
    static {
        // Each rule is a comma-separated pattern of letter codes, then '@', then the message shown
        // when a value fails; TEXTCOLOR, for example, expects three C codes, each an integer from
        // 0 to 255. Every name accepted by doesPropertyExist needs a rule here, because
        // validateAction reads the rule without a null check.
        htValueRules = new Hashtable();
        htValueRules.put("TEXTCOLOR", "C,C,C@" + RM.getString(606)); //$NON-NLS-1$
        htValueRules.put("FILLCOLOR", "C,C,C@" + RM.getString(594)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("VISIBLE", "B@" + RM.getString(609)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("BOUNDS", "N@" + RM.getString(582)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("STYLE", "N@" + RM.getString(605)); //$NON-NLS-1$ //$NON-NLS-2$
        // F, S and Z take a font name, a style and an integer size, so a value such as
        // Serif,BOLD|ITALIC,12 matches.
        htValueRules.put("FONT", "F,S,Z@" + RM.getString(595)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("WRAP", "B@" + RM.getString(610)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("STRIKE", "B@" + RM.getString(603)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("ALIGNMENT", "A@" + RM.getString(579)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("UNDERLINE", "U@" + RM.getString(607)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("BORDERSTYLE", "L@" + RM.getString(580)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("BORDERCOLOR", //$NON-NLS-1$
                "C,C,C@" + RM.getString(581)); //$NON-NLS-1$
        htValueRules.put("PREFIX", "N@" + RM.getString(598)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("POSTFIX", "N@" + RM.getString(597)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("ABS", "B@" + RM.getString(578)); //$NON-NLS-1$ //$NON-NLS-2$
        htValueRules.put("VALUE", "N@" + RM.getString(608)); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * The fields must be set before initComponents, which fills the list from htScripts and shows
     * the dialog.
     */
    ScriptEditorDlg(Frame f, int iDataType, Hashtable htScripts, FreeForm ff) {

        super(f, RM.getString(399), true);

        this.htScripts = htScripts;
        this.iDataType = iDataType;
        this.ff = ff;

        // The close box then only calls windowClosing, which decides whether to dispose, so
        // unsaved edits and empty scripts can be handled first.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
        switch (iDataType) {
            case 0 :
                sPrefix = "NUMBER_"; //$NON-NLS-1$
                break;

            case 1 :
                sPrefix = "STRING_"; //$NON-NLS-1$
                break;

            case 2 :
                sPrefix = "DATE_"; //$NON-NLS-1$
                break;

            default :
                sPrefix = "OTHER_"; //$NON-NLS-1$
        }

        initComponents();
    }

    /**
     * Makes the check in paint run on the first paint only.
     */
    private boolean bFirstPaint = true;

    /**
     * Runs the empty-table prompt once the dialog is on screen, since initComponents ends with
     * setVisible(true) on this modal dialog. With no scripts the user must create one, and
     * cancelling that prompt closes the dialog.
     */
    public void paint(Graphics g) {

        super.paint(g);
        if (bFirstPaint) {
            bFirstPaint = false;
            if (ilScripts.isEmpty() && !addNewScript()) {
                dispose();
                return;
            }
            taScript.requestFocus();
        }
    }

    /**
     * Builds the layout: the script list on the west, the editor in the centre, New, Delete and
     * Rename at the bottom left, and Help, Save and Close at the bottom right; it then packs,
     * centres and shows the dialog.
     */
    private void initComponents() {

        Container cp = getContentPane();
        cp.setLayout(new BorderLayout(5, 5));

        taScript = new TextAreaExt();
        taScript.setFont(Globals.createFont(this, "Monospaced", Font.BOLD, 16)); //$NON-NLS-1$
        taScript.addTextListener(this);

        ilScripts = new ImageList();
        ilScripts.addActionListener(this);
        ilScripts.setPreferredWidth(150);
        
        // Each key is shown upper-cased; the first entry is selected and its body loaded so the
        // editor is filled when the dialog opens.
        if (htScripts != null) {
            Enumeration e = htScripts.keys();
            while (e.hasMoreElements()) {
                String sScriptID = ((String) e.nextElement()).toUpperCase();
                ilScripts.addEntry(sScriptID, "status.gif"); //$NON-NLS-1$
            }
            if (!ilScripts.isEmpty()) {
                ilScripts.selectFirst();
                updateScriptDetails(0);
            }
        }
        JPanel pWest = new JPanel();
        pWest.setLayout(new BorderLayout(0, 5));
        pWest.add(ilScripts.getListHolder(), BorderLayout.CENTER);
        pWest.add(new JLabel(RM.getString(R_designer.LBL_AVLBLE_SCRIPTS)), BorderLayout.NORTH);
        JPanel pCenter = new JPanel();
        JPanel pTop = new JPanel();
        pTop.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pCenter.setLayout(new BorderLayout(0, 5));
        pCenter.add(taScript, BorderLayout.CENTER);
        pTop.add(new JLabel(RM.getString(R_designer.LBL_SCIPT_DETAILS)));
        pCenter.add(pTop, BorderLayout.NORTH);

        cp.add(pWest, BorderLayout.WEST);
        cp.add(pCenter, BorderLayout.CENTER);

        JPanel pLHS = new JPanel();
        JPanel pRHS = new JPanel();
        JPanel p = new JPanel();
        // Two equal cells, so the left and right button groups each get half the width.
        p.setLayout(new GridLayout(1, 2, 0, 0));

        // create button and assign listern to them
        bNew = new JButton(RM.getString(R_designer.BTN_NEW_ENTRY));
        bNew.setMnemonic('N');
        bNew.addActionListener(this);

        bDelete = new JButton(RM.getString(R_designer.BTN_DEL_ENTRY));
        bDelete.setMnemonic('D');
        bDelete.addActionListener(this);

        bRename = new JButton(RM.getString(R_designer.BTN_REN_ENTRY));
        bRename.setMnemonic('R');
        bRename.addActionListener(this);

        bHelp = new JButton(" " + RM.getString(R_designer.BTN_HELP) + " ");//$NON-NLS-1$//$NON-NLS-2$
        bHelp.addActionListener(this);

        bSave = new JButton(RM.getString(R_designer.BTN_SAVE_CHANGES));
        bSave.addActionListener(this);

        bClose = new JButton(" " + RM.getString(R_designer.BTN_CLOSE) + " ");//$NON-NLS-1$//$NON-NLS-2$
        bClose.addActionListener(this);

        // add the button to their respective Panels.
        pLHS.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 5));
        pRHS.setLayout(new FlowLayout(FlowLayout.RIGHT, 3, 5));
        pLHS.add(bNew);
        pLHS.add(bDelete);
        pLHS.add(bRename);
        pRHS.add(bHelp);
        pRHS.add(bSave);
        pRHS.add(bClose);


        p.add(pLHS);
        p.add(pRHS);
        cp.add(p, BorderLayout.SOUTH);

        // pack sizes the dialog from getPreferredSize, which fixes it at 620 by 380.
        pack();
        StaticFuncs.centerWindow(this);
        setVisible(true);
    }

    public Dimension getPreferredSize() {

        return new Dimension(620, 380);
    }

    /**
     * Dispatches by event source. New and a list selection settle unsaved edits first; Save
     * validates and keeps the dialog open; Close takes the same path as the close box.
     */
    public void actionPerformed(ActionEvent ev) {

        Object o = ev.getSource();

        if (o == bNew) {
            // With unsaved edits, the confirm result 2 or -1 aborts, and 0 saves the current
            // script first and aborts if validation fails. Any other result goes on, and the edits
            // are dropped when addNewScript loads the new empty script.
            if (bDirty) {
                String sMsg = RM.getString(1014);
                sMsg = StaticFuncs.wrapLongString(sMsg, StaticFuncs.getFrameHandle(this));
                int iRetValue = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this), sMsg, RM.getString(1026), 1, 3);
                if (iRetValue == 2 || iRetValue == -1)
                    return;
                else if (iRetValue == 0) {
                    String sScriptID = ilScripts.getSelectedItem();
                    String sError = validateAndSaveChanges(sScriptID);
                    if (sError != null) {
                        new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.ERR_MSG_PARSE), sError, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                        return;
                    } else {
                    	ff.erwD.isDirty = true;
                    }
                }
            }

            addNewScript();
        } else if (o == bHelp) {
            doHelp();
        } else if (o == bRename) {
            // Prompts until the user cancels or gives an upper-cased ID that passes isValidID and
            // is not already a key; a bad ID shows a message and asks again.
            boolean bValidID = false;
            while (!bValidID) {
                EnterValue eva = new EnterValue(StaticFuncs.getFrameHandle(this), RM.getString(398), RM.getString(464), ilScripts.getSelectedItem(), false);

                if (!eva.isOk)
                    return;
                String sScriptID = eva.getValue().toUpperCase();
                Object[] objArr = { sScriptID };
                if (!StaticFuncs.isValidID(sScriptID)) {
                    new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(525), MessageFormat.format(RM.getString(599), objArr), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                } else if (htScripts.containsKey(sScriptID)) {
                    new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(525), MessageFormat.format(RM.getString(R_designer.ERR_MSG_SCRIPTID_EXISTS), objArr), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                } else {
                    Object oS = htScripts.get(ilScripts.getSelectedItem());
                    String sFullScript = (String) oS;
                    // Swaps the ID between SCRIPT= (7 characters) and the first blank after it;
                    // SCRIPT=OLD FIELDS={} ARGUMENT={} renamed to NEW becomes SCRIPT=NEW FIELDS={}
                    // ARGUMENT={}.
                    int iName = sFullScript.indexOf("SCRIPT=");//$NON-NLS-1$
                    int iBlank = sFullScript.indexOf(" ", iName);//$NON-NLS-1$
                    sFullScript = sFullScript.substring(0, iName + 7) + sScriptID + sFullScript.substring(iBlank);
                    oS = (Object) sFullScript;
                    // The entry is re-keyed under the new ID and the list item replaced at the
                    // same index, so the list and the table keep the same IDs.
                    htScripts.remove(ilScripts.getSelectedItem());
                    htScripts.put(sScriptID, oS);
                    ilScripts.replaceItem(ilScripts.getSelectedIndex(), sScriptID);
                    bValidID = true;
                    ff.erwD.isDirty = true;
                }
            }
        } else if (o == bDelete) {
            String sScriptID = ilScripts.getSelectedItem();
            MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.MSGT_CONFIRM_DELETE), MessageFormat.format(RM.getString(984), sScriptID), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);

            // Only YES deletes.
            if (mb.ReturnValue == MessageBoxDlg.YES) {
                // Removes the entry from both the table and the list, then clears the editor so it
                // no longer shows the deleted body.
                htScripts.remove(sScriptID);
                ilScripts.removeSelectedElements();

                taScript.setText("");
                // With no scripts left the user is asked whether to add one; declining, or
                // cancelling the ID prompt, marks erwD.isDirty and closes the dialog.
                if (ilScripts.isEmpty()) {
                    mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(1000), RM.getString(1001), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
                    if (mb.ReturnValue != MessageBoxDlg.YES) {
                        ff.erwD.isDirty = true;
                        dispose();
                        return;
                    }

                    if (!addNewScript()) {
                        ff.erwD.isDirty = true;
                        dispose();
                        return;
                    }
                } else {
                    // Otherwise the first remaining script is selected and loaded, which also
                    // clears bDirty.
                    ilScripts.selectFirst();
                    updateScriptDetails(0);
                }
                ff.erwD.isDirty = true;
            }
        } else if (o == bSave) {
            doOK();
        } else if (o == bClose) {
            doCancel();
        } else if (o == ilScripts) {
            // A new selection with unsaved edits: 2 or -1 reselects the previous item and keeps
            // the edits; 0 validates and saves them under the previous ID and goes back to it if
            // that fails. Any other result drops them when the new selection loads below.
            if (bDirty) {
                String sMsg = RM.getString(1014);
                sMsg = StaticFuncs.wrapLongString(sMsg, StaticFuncs.getFrameHandle(this));
                int iRetValue = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this), sMsg, RM.getString(1026), 1, 3);
                if (iRetValue == 2 || iRetValue == -1) {
                    String sScriptID = ilScripts.getItemAt(ilScripts.getPrevSelectedIndex());
                    if (sScriptID != null)
                        ilScripts.select(sScriptID);
                    return;
                } else if (iRetValue == 0) {
                    String sScriptID = ilScripts.getItemAt(ilScripts.getPrevSelectedIndex());
                    String sError = validateAndSaveChanges(sScriptID);
                    if (sError != null) {
                        new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.ERR_MSG_PARSE), sError, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                        if (sScriptID != null)
                            ilScripts.select(sScriptID);
                        return;
                    }
                    ff.erwD.isDirty = true;
                }
            }
            updateScriptDetails(ilScripts.getSelectedIndex());
        }
    }

    /**
     * Shows the text between ARGUMENT={ (10 characters) and the last closing brace, with escapes
     * turned back into line breaks and tabs. For SCRIPT=X FIELDS={A} ARGUMENT={IF (A.VALUE>1)
     * {B.VISIBLE {true}}} the editor shows IF (A.VALUE>1) {B.VISIBLE {true}}.
     */
    private void updateScriptDetails(int iIndex) {
        String sScriptID = ilScripts.getItemAt(iIndex);
        String sFullScript = (String) htScripts.get(sScriptID);
        int iArg = sFullScript.indexOf("ARGUMENT={");//$NON-NLS-1$
        int iEndArg = sFullScript.lastIndexOf("}");//$NON-NLS-1$
        String sScriptDetails = sFullScript.substring(iArg + 10, iEndArg);
        sScriptDetails = fixStringForCRLF(sScriptDetails, false);

        // bBlock is raised around setText so the text event it causes does not set bDirty, and
        // bDirty is then cleared because the editor matches the stored body.
        bBlock = true;
        taScript.setText(sScriptDetails);
        bDirty = false;
        bBlock = false;
    }

    /**
     * Encoding turns each line feed, carriage return and tab into a backslash and a letter, so the
     * body stays on one line inside the stored string; decoding reverses each of the three.
     */
    private String fixStringForCRLF(String sText, boolean bEncode) {

        if (bEncode) {
            sText = StaticFuncs.searchAndReplace(sText, "\n", "\\n");//$NON-NLS-1$//$NON-NLS-2$
            sText = StaticFuncs.searchAndReplace(sText, "\r", "\\r");//$NON-NLS-1$//$NON-NLS-2$
            sText = StaticFuncs.searchAndReplace(sText, "\t", "\\t");//$NON-NLS-1$//$NON-NLS-2$
        } else {

            sText = StaticFuncs.searchAndReplace(sText, "\\n", "\n");//$NON-NLS-1$//$NON-NLS-2$
            sText = StaticFuncs.searchAndReplace(sText, "\\r", "\r");//$NON-NLS-1$//$NON-NLS-2$
            sText = StaticFuncs.searchAndReplace(sText, "\\t", "\t");//$NON-NLS-1$//$NON-NLS-2$
        }

        return sText;
    }

    /**
     * Any text change made outside updateScriptDetails counts as an edit.
     */
    public void textValueChanged(TextEvent ev) {

        if (bBlock)
            return;

        bDirty = true;
    }

    // prompt for a new script ID and add an empty script under it
    private boolean addNewScript() {

        // Loops until a new ID is stored or the prompt is cancelled. It returns true only when a
        // script was added, and false on cancel or a null value, so callers can close the dialog.
        boolean bValidID = false;
        while (!bValidID) {
            EnterValue ev = new EnterValue(StaticFuncs.getFrameHandle(this), RM.getString(393), RM.getString(465), false);

            if (!ev.isOk)
                break;

            if (ev.getValue() != null) {
                String sScriptID = ev.getValue().toUpperCase();
                Object[] objArr = { sScriptID };
                if (!StaticFuncs.isValidID(sScriptID)) {
                    new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(525), MessageFormat.format(RM.getString(599), objArr), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                } else if (htScripts.containsKey(sScriptID)) {
                    new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(525), MessageFormat.format(RM.getString(R_designer.ERR_MSG_SCRIPTID_EXISTS), objArr), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                } else {
                    // A new script starts as the skeleton SCRIPT=<ID> FIELDS={} ARGUMENT={}, and
                    // the close checks treat exactly this string as an unused script.
                    htScripts.put(sScriptID, new StringBuffer("SCRIPT=").append(sScriptID).append(" FIELDS={} ARGUMENT={}").toString());//$NON-NLS-1$//$NON-NLS-2$
                    ilScripts.addEntry(sScriptID, "status.gif");//$NON-NLS-1$
                    ilScripts.select(sScriptID);
                    // Loading the empty body clears the editor and bDirty.
                    updateScriptDetails(ilScripts.getSelectedIndex());
                    bValidID = true;
                    return true;
                }
            } else {
                // A null value shows a message and stops prompting.
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(525), RM.getString(624), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                break;
            }

        }
        return false;
    }

    // here the parsing of the script takes part

    private String validateAndSaveChanges(String sScriptID) {

        // Validates the editor text and, only if every check passes, writes it back under
        // sScriptID. It returns null on success, or the message for the first failed check,
        // leaving the table and bDirty unchanged. The text is escaped first, so all checks see the
        // stored single-line form.
        String sScriptDetails = taScript.getText();
        sScriptDetails = fixStringForCRLF(sScriptDetails, true);

        String sFullScript = (String) htScripts.get(sScriptID);
        // iFields locates FIELDS={ so the rebuilt string can keep everything before it.
        int iFields = sFullScript.indexOf("FIELDS={");//$NON-NLS-1$
        int iArg = sFullScript.indexOf("ARGUMENT={");//$NON-NLS-1$

        // ///////////////////////////////////////////////////////////////////////
        // Part 1: syntax checking

        // Check # 1: IF statement
        String sArg = sScriptDetails;
        int iFirstBracket = sArg.indexOf("{");//$NON-NLS-1$
        int iLastBracket = sArg.lastIndexOf("}");//$NON-NLS-1$

        // The body needs at least one opening and one closing brace, and the text before the first
        // brace must hold an opening parenthesis followed by a closing one.
        if (iFirstBracket == -1)
            return RM.getString(535);

        if (iLastBracket == -1)
            return RM.getString(530);

        String sIF = sArg.substring(0, iFirstBracket);
        iFirstBracket = sIF.indexOf("(");//$NON-NLS-1$
        iLastBracket = sIF.indexOf(")", iFirstBracket);//$NON-NLS-1$
        if (iFirstBracket == -1)
            return RM.getString(561);

        if (iLastBracket == -1)
            return RM.getString(555);

        sIF = sIF.substring(iFirstBracket, iLastBracket);

        // Check # 2: No controls in condition
        Vector vIDs = getControlsInConditions(sArg);

        // At least one known control ID must appear outside the braces, that is in the conditions.
        if (vIDs.isEmpty()) {
            return RM.getString(560);
        }

        // Joins the IDs with commas to form the FIELDS list; for IDs A and B the list is A,B.
        StringBuffer sFIDs = new StringBuffer(""//$NON-NLS-1$
                + "" + (String) vIDs.firstElement()//$NON-NLS-1$
        );
        for (int i = 1; i < vIDs.size(); i++) {
            sFIDs.append("," + vIDs.elementAt(i));//$NON-NLS-1$
        }

        // Check # 3: balanced parentheses and curly bracket in IF
        int iOpenCount = getCharCount(sArg, '(');
        int iClosedCount = getCharCount(sArg, ')');

        // Parentheses and then braces are counted outside double-quoted text, and the message
        // carries the surplus; three ( and one ) reports 2.
        if (iOpenCount < iClosedCount)
            return MessageFormat.format(RM.getString(556), new Integer(iClosedCount - iOpenCount));

        if (iOpenCount > iClosedCount)
            return MessageFormat.format(RM.getString(558), new Integer(iOpenCount - iClosedCount));

        iOpenCount = getCharCount(sArg, '{');

        iClosedCount = getCharCount(sArg, '}');

        if (iOpenCount < iClosedCount)
            return MessageFormat.format(RM.getString(531), new Integer(iClosedCount - iOpenCount));

        if (iOpenCount > iClosedCount)
            return MessageFormat.format(RM.getString(534), new Integer(iOpenCount - iClosedCount));

        String sRetval;
        // Check # 4: IF syntax
        sRetval = validateConditions(sArg);
        if (sRetval != null)
            return sRetval;

        // Check # 5: action syntax
        sRetval = validateActions(sArg);
        if (sRetval != null)
            return sRetval;

        // Keeps SCRIPT=<ID> FIELDS={ (8 is the length of FIELDS={), then writes the new field list
        // and the escaped body; whatever followed in the old string is replaced.
        sFullScript = sFullScript.substring(0, iFields + 8) + sFIDs.toString() + "} ARGUMENT={" + sScriptDetails + "}"; //$NON-NLS-1$ //$NON-NLS-2$
        htScripts.put(sScriptID, sFullScript);

        // Only a successful save clears bDirty.
        bDirty = false;
        return null;
    }

    // collects the IDs of controls referenced outside the action blocks
    private Vector getControlsInConditions(String sArgument) {

        // Returns every ID from getAllIDs that occurs in a token at brace depth 0, so in the
        // conditions rather than in action blocks, in first-seen order and without duplicates.
        // Matching is by substring, so the token AB.VALUE yields A and AB when both are IDs.
        Vector vCondIDs = new Vector();
        Vector vTokens = ExpressionParser.parseExpression(sArgument);
        int iBracketLevel = 0;
        Vector vIDSequence = ff.getAllIDs();

        for (int i = 0; i < vTokens.size(); i++) {
            String sToken = (String) vTokens.elementAt(i);
            if (sToken.equals("{")) {//$NON-NLS-1$
                iBracketLevel++;
            } else if (sToken.equals("}")) {//$NON-NLS-1$
                iBracketLevel--;
            } else if (iBracketLevel == 0) {
                Vector vTags = getTagsContainedIn(sToken, vIDSequence);
                for (int j = 0; j < vTags.size(); j++) {
                    String sTag = (String) vTags.elementAt(j);
                    if (!vCondIDs.contains(sTag))
                        vCondIDs.addElement(sTag);
                }
            }
        }
        return vCondIDs;
    }

    private String validateConditions(String sArgument) {

        // Runs three checks on the text outside braces and returns the first error message or
        // null: keyword order, that every dotted reference names a known control and its VALUE
        // property, and that every operand inside the conditions is recognised.
        StringBuffer sConds = new StringBuffer("");//$NON-NLS-1$
        Vector vTokens = ExpressionParser.parseExpression(sArgument);
        int iBracketLevel = 0;
        Vector vIDSequence = ff.getAllIDs();
        // Joins the depth-0 tokens with single spaces, so action blocks and their contents are
        // left out.
        for (int i = 0; i < vTokens.size(); i++) {
            String sToken = (String) vTokens.elementAt(i);
            if (sToken.equals("{")) //$NON-NLS-1$
                iBracketLevel++;
            else if (sToken.equals("}")) //$NON-NLS-1$
                iBracketLevel--;
            else if (iBracketLevel == 0)
                sConds.append(sToken + " "); //$NON-NLS-1$
        }

        // check 1: IF ELSE IF ELS order
        String keyWords = "";//$NON-NLS-1$
        StringBuffer sbConditions = new StringBuffer("");//$NON-NLS-1$
        iBracketLevel = 0;
        int lastBlockExecuted = -1; // IF: 1, ELSE IF: 2, ELSE: 3;
        String conditions;
        String sCondsString = sConds.toString();
        int iCondsLen = sCondsString.length();
        // Characters outside parentheses go to keyWords, with a | written at each opening
        // parenthesis as a separator; characters inside go to sbConditions, with each parenthesis
        // turned into a space. For IF (A.VALUE > 1) ELSE the keywords split into IF and ELSE.
        for (int i = 0; i < iCondsLen; i++) {
            if (sCondsString.charAt(i) == '(') {
                iBracketLevel++;
                keyWords += "|"; //$NON-NLS-1$
                sbConditions.append(' ');
            } else if (sCondsString.charAt(i) == ')') {
                iBracketLevel--;
                sbConditions.append(' ');
            } else if (iBracketLevel == 0) {
                keyWords += sCondsString.charAt(i);
            } else if (iBracketLevel > 0) {
                sbConditions.append(sCondsString.charAt(i));
            }
        }

        conditions = sbConditions.toString();
        // lastBlockExecuted enforces the chain: IF only as the first keyword, and ELSE IF and ELSE
        // only right after IF or ELSE IF. Nothing may follow ELSE, and any other word is an error.
        StringTokenizer stk = new StringTokenizer(keyWords, "|", false); //$NON-NLS-1$
        while (stk.hasMoreTokens()) {
            keyWords = stk.nextToken().trim();
            if (keyWords.equals("IF")) { //$NON-NLS-1$
                if (lastBlockExecuted != -1)
                    return RM.getString(612);
                else
                    lastBlockExecuted = 1;
            } else if (keyWords.equals("ELSE IF")) { //$NON-NLS-1$
                if (lastBlockExecuted != 1 && lastBlockExecuted != 2)
                    return RM.getString(612);
                else
                    lastBlockExecuted = 2;
            } else if (keyWords.equals("ELSE")) { //$NON-NLS-1$
                if (lastBlockExecuted != 1 && lastBlockExecuted != 2)
                    return RM.getString(612);
                else
                    lastBlockExecuted = 3;
            } else if (!keyWords.equals("")) { //$NON-NLS-1$
                return RM.getString(612);
            }
        }

        // Check 2: spelling check and control property checking
        int iStart = 0;
        // getNextDot skips dots in double-quoted text and in numbers such as 2.5, so only
        // references like A.VALUE are checked here.
        int iDot = getNextDot(sConds.toString(), iStart); // Non-string-
        // constant-part
        // dot

        while (iDot != -1) {
            // sa[0] is the control ID, sa[1] is the property name
            String[] sa = getTwoParts(sConds.toString(), iDot);
            // Check control ID
            if (vIDSequence.indexOf(sa[0]) == -1)
                return MessageFormat.format(RM.getString(557), sa[0]);

            // Property must be "VALUE"
            if (!sa[1].equals("VALUE")) { //$NON-NLS-1$
                return MessageFormat.format(RM.getString(R_designer.ERR_MSG_PROPERTY_NOT_SUPPORTED), sa[1], (sa[0]));
            }
            // Resumes the search one past the current dot, so each dot is checked once.
            iStart = iDot + 1;
            iDot = getNextDot(sConds.toString(), iStart);
        }

        // Check 3: check spelling in VALUE portion of conditions
        stk = new StringTokenizer(conditions, " <=>!|&%+-/*,", false); //$NON-NLS-1$
        // bString and bDate carry over between tokens, so a quoted string or a [ ... ] date that
        // the delimiters split into several tokens is skipped until the token that closes it.
        boolean bString = false;
        boolean bDate = false;
        ExprEvaluator evaluater = ff.getEngine().getEvaluater();
        while (stk.hasMoreTokens()) {
            conditions = stk.nextToken().trim();
            if (conditions.startsWith("\"") || conditions.startsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
                bString = true;
            if (conditions.length() > 0 && conditions.charAt(0) == '[')
                bDate = true;
            // A plain token with no dot must be an integer, a function known to the evaluator, a
            // control ID or one of the words in isOperand.
            if (conditions.indexOf(".") == -1 && !bString && !bDate) { //$NON-NLS-1$
                try {
                    Integer.parseInt(conditions);
                    continue;
                } catch (Exception e) { // probably a field name
                    Globals.debugMessage(""); //$NON-NLS-1$
                    if (!evaluater.isFunction(conditions) && vIDSequence.indexOf(conditions) == -1 && !isOperand(conditions))
                        return MessageFormat.format(RM.getString(R_designer.ERR_MSG_TOKEN_NOT_RECOGNIZED), conditions);
                    continue;
                }
                // not something.var
            } else if (!(bString || bDate)
                    && vIDSequence.indexOf(conditions.substring(0, conditions.indexOf("."))) == -1) {//$NON-NLS-1$
                // A dotted token whose part before the dot is not a control ID must parse as a
                // number such as 2.5.
                try {
                    Double.valueOf(conditions);// it's a float
                    continue;
                } catch (Exception e) {
                    Globals.debugMessage(""); //$NON-NLS-1$
                    return MessageFormat.format(RM.getString(596), conditions);
                }

            }

            // A quote after the first character must end the token, which closes the string; a
            // token like ab"c, with text after its quote, is an error.
            if (conditions.lastIndexOf("\"") > 0 || conditions.lastIndexOf("'") > 0) { //$NON-NLS-1$ //$NON-NLS-2$
                if (conditions.endsWith("\"") || conditions.endsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
                    bString = false;
                else
                    return MessageFormat.format(RM.getString(604), conditions);
            }

            if (conditions.endsWith("]")) //$NON-NLS-1$
                bDate = false;
        }
        // A date opened with [ and never closed with ] is reported after the loop.
        if (bDate)
            return RM.getString(559);

        return null;
    }

    private String validateActions(String sArgument) {

        // Walks the tokens by brace depth: a token at depth 1 names the target property, and each
        // token at depth 2 is a value checked against it; when the parser yields B.VISIBLE and
        // true from { B.VISIBLE {true} }, that pair is validated. lastBlockExecuted records the
        // last step (1 opening brace, 2 closing brace, 3 property), so two properties at depth 1
        // with no brace between them are rejected.
        Vector vTokens = ExpressionParser.parseExpression(sArgument);
        int iBracketLevel = 0;
        int lastBlockExecuted = -1;
        String sProperty = ""; //$NON-NLS-1$

        for (int i = 0; i < vTokens.size(); i++) {
            String sToken = (String) vTokens.elementAt(i);
            if (sToken.equals("{")) { //$NON-NLS-1$
                iBracketLevel++;
                lastBlockExecuted = 1;
            } else if (sToken.equals("}")) { //$NON-NLS-1$
                iBracketLevel--;
                lastBlockExecuted = 2;
            } else if (iBracketLevel == 1) {
                if (lastBlockExecuted == 3)
                    return RM.getString(R_designer.ERR_MSG_VALUE_NOCURLIES);
                sProperty = sToken;
                lastBlockExecuted = 3;
            }
            else if (iBracketLevel == 2) {
                String sRetval = validateAction(sProperty, sToken);
                if (sRetval != null)
                    return sRetval;
            }
        }

        return null;
    }

    private String validateAction(String sProperty, String sValue) {

        // Checks one property and value pair and returns the first error or null. The property
        // needs a non-numeric dot, a known control, and a name from doesPropertyExist other than
        // VALUE and BOUNDS; the value must match that property's pattern, and on a mismatch the
        // text after @ in the rule is returned.
        Vector vIDSequence = ff.getAllIDs();

        // check property spelling
        int iDot = getNextDot(sProperty, 0);
        if (iDot == -1)
            return MessageFormat.format(RM.getString(533), sProperty);

        String[] sa = getTwoParts(sProperty, iDot);

        // check control ID
        if (vIDSequence.indexOf(sa[0]) == -1)
            return MessageFormat.format(RM.getString(532), sa[0]);

        // property name checking
        if (!doesPropertyExist(sa[1])) {
            return MessageFormat.format(RM.getString(536), sa[1], sa[0]);
        }

        // check LHS reserved
        if (sa[1].equalsIgnoreCase("VALUE")) { //$NON-NLS-1$
            return MessageFormat.format(RM.getString(537), sa[1], sa[0]);
        }

        // BOUNDS not supported
        if (sa[1].equalsIgnoreCase("BOUNDS")) { //$NON-NLS-1$
            return MessageFormat.format(RM.getString(529), sa[1], sa[0]);
        }

        // check value
        String sRule = (String) htValueRules.get(sa[1]);
        // sa[1] comes upper-cased from getTwoParts, matching the upper-case rule keys.
        String pattern = sRule.substring(0, sRule.indexOf("@")); //$NON-NLS-1$

        if (!patternMatches(pattern, sValue))
            return sRule.substring(sRule.indexOf("@") + 1); //$NON-NLS-1$
        else
            return null;
    }

    // pattern matching of a comma-separated value with a containing
    // enumerating
    // entries
    private boolean patternMatches(String sPattern, String sValue) {

        // Walks pattern and value in step with the commas returned as tokens; after each code one
        // delimiter is skipped on both sides, and the value must be used up at the end. Any
        // exception, such as a missing value or a non-integer, means no match. For C,C,C the value
        // 255,0,128 matches, while 256,0,0, 255,0 and 1,2,3,4 do not.
        try {
            StringTokenizer stPattern = new StringTokenizer(sPattern, ",", true); //$NON-NLS-1$
            StringTokenizer stValue = new StringTokenizer(sValue, ",", true); //$NON-NLS-1$

            while (stPattern.hasMoreTokens()) {
                switch (stPattern.nextToken().charAt(0)) {
                    // N accepts the value at once, without reading or checking the rest.
                    case 'N' : // number
                        return true;

                    case 'C' : // color value (positive)
                        Integer i = new Integer(stValue.nextToken().trim());
                        if (i.intValue() > 255 || i.intValue() < 0)
                            return false;
                        break;

                    // B, U and L decide the result from their own value token and return at once,
                    // so codes or values after them are not checked.
                    case 'B' : // boolean value
                        String s = stValue.nextToken().trim();
                        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) { //$NON-NLS-1$ //$NON-NLS-2$
                            return true;
                        }
                        return false;
                    case 'Z' : // font size
                        new Integer(stValue.nextToken().trim());
                        break;

                    case 'F' : // font name, not verified
                        stValue.nextToken();
                        break;

                    // Each |-separated style must be BOLD, PLAIN or ITALIC in any case, or else an
                    // integer; parseInt throws otherwise, and the catch turns that into false.
                    case 'S' : // font style
                        String style = stValue.nextToken();
                        StringTokenizer stk = new StringTokenizer(style, "|", false);//$NON-NLS-1$
                        while (stk.hasMoreTokens()) {
                            style = stk.nextToken().trim().toUpperCase();
                            if (!(style.equals("BOLD") || style.equals("PLAIN") || style.equals("ITALIC"))) {//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                Integer.parseInt(style);
                            }
                        }
                        break;

                    case 'U' : // font underline
                        if (doesUnderLineStyleExist(stValue.nextToken().trim().toUpperCase()))
                            return true;
                        else
                            return false;

                    case 'L' : // line style
                        if (doesBorderStyleExist(stValue.nextToken().trim().toUpperCase()))
                            return true;
                        else
                            return false;

                    // Every |-separated part must be an alignment name, as in TOP|LEFT.
                    case 'A' : // alignment (supports multiselecting)
                        style = stValue.nextToken();
                        stk = new StringTokenizer(style, "|", false);//$NON-NLS-1$
                        while (stk.hasMoreTokens()) {
                            style = stk.nextToken().trim().toUpperCase();
                            if (!doesAlignmentStyleExist(style)) {
                                return false;
                            }
                        }
                        break;
                }
                // conform pair-level parsing
                if (stPattern.hasMoreTokens()) {
                    stValue.nextToken();
                    stPattern.nextToken();
                }
            }
            if (stValue.hasMoreTokens())
                return false;

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Exact, case-sensitive match; the caller upper-cases the value first, so l_dotted also
     * passes.
     */
    private static boolean doesBorderStyleExist(String sBorderStyle) {
        String[] saBorderStyleNames = { "L_NONE", //$NON-NLS-1$
                "L_DOTTED", //$NON-NLS-1$
                "L_DOUBLE", //$NON-NLS-1$
                "L_SINGLE", //$NON-NLS-1$
                "L_SINGLETHICK", //$NON-NLS-1$
                "L_DASHED", //$NON-NLS-1$
                "L_DASHED2", //$NON-NLS-1$
                "L_DOUBLE_DOTTED"};//$NON-NLS-1$
        for (int i = 0; i < saBorderStyleNames.length; i++) {
            if (saBorderStyleNames[i].equals(sBorderStyle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against upper-case names; the caller upper-cases the value
     * first.
     */
    private static boolean doesUnderLineStyleExist(String sUnderLineStyle) {

        String[] saUnderLineStyleNames = { "U_NONE", //$NON-NLS-1$
            "U_SINGLE", //$NON-NLS-1$
            "U_DOUBLE", //$NON-NLS-1$
            "U_SINGLE_ACCOUNTING", //$NON-NLS-1$
            "U_DOUBLE_ACCOUNTING"};//$NON-NLS-1$
        for (int i = 0; i < saUnderLineStyleNames.length; i++) {
            if (saUnderLineStyleNames[i].equals(sUnderLineStyle)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Exact, case-sensitive match; patternMatches upper-cases each |-separated part before
     * calling.
     */
    private static boolean doesAlignmentStyleExist(String sAlign) {

        String[] saAlignmentStyleNames = { "NONE", //$NON-NLS-1$
                "LEFT", //$NON-NLS-1$
                "RIGHT", //$NON-NLS-1$
                "BOTTOM", //$NON-NLS-1$
                "TOP", //$NON-NLS-1$
                "CENTER", //$NON-NLS-1$
                "VERTICALCENTER", //$NON-NLS-1$
                "HORIZONTALCENTER", //$NON-NLS-1$
                "TOPLEFT", //$NON-NLS-1$
                "TOPRIGHT", //$NON-NLS-1$
                "TOPCENTER", //$NON-NLS-1$
                "BOTTOMLEFT", //$NON-NLS-1$
                "BOTTOMRIGHT", //$NON-NLS-1$
                "BOTTOMCENTER"};//$NON-NLS-1$
        for (int i = 0; i < saAlignmentStyleNames.length; i++) {
            if (saAlignmentStyleNames[i].equals(sAlign)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Words accepted as condition operands besides integers, functions and control IDs; matching
     * is case-sensitive.
     */
    private static boolean isOperand(String operand) {

        String[] saOperands = { "AND", //$NON-NLS-1$
            "OR", //$NON-NLS-1$
            "NOT", //$NON-NLS-1$
            "CONTAINS", //$NON-NLS-1$
            "STRINGLENGTH", //$NON-NLS-1$
            "STRLEN_GT", //$NON-NLS-1$
            "STRLEN_LT", //$NON-NLS-1$
            "STARTSWITH", //$NON-NLS-1$
            "ENDSWITH"}; //$NON-NLS-1$
        for (int i = 0; i < saOperands.length; i++) {
            if (saOperands[i].equals(operand))
                return true;
        }

        return false;
    }

    /**
     * Returns every ID that occurs anywhere in sToken, in getAllIDs order, or an empty vector when
     * none do.
     */
    private static Vector getTagsContainedIn(String sToken, Vector vIDSequence) {

        Vector vIDContained = new Vector();
        for (int i = 0; i < vIDSequence.size(); i++) {
            String sID = (String) vIDSequence.elementAt(i);
            if (sToken.indexOf(sID) >= 0) {
                vIDContained.addElement(sID);
            }
        }
        return vIDContained;
    }

    // characters inside a quoted String constant are not counted
    private static int getCharCount(String s, char ch1) {

        // A double quote toggles quoting unless the character before it is a backslash, and single
        // quotes do not count; for ("a(") one ( and one ) are counted. Null text counts 0.
        int iCount = 0;
        if (s == null)
            return 0;

        int n = s.length();
        boolean bQuoted = false;
        char chPrev = 0;
        for (int i = 0; i < n; i++) {
            char ch2 = s.charAt(i);
            if (chPrev != '\\' && ch2 == '"')
                bQuoted = !bQuoted;

            if (ch2 == ch1 && !bQuoted)
                iCount++;

            chPrev = ch2;
        }
        return iCount;
    }

    // splits around the dot into the identifier before it and the name after it
    private static String[] getTwoParts(String s, int iDot) {

        // Reads left from the dot over identifier characters and right from it over letters,
        // digits and underscores, and upper-cases both. For (a1.value>5 with the dot at index 3 it
        // returns A1 and VALUE; a dot with nothing before it gives an empty ID.
        StringBuffer sTag = new StringBuffer("");//$NON-NLS-1$
        String[] sa = { "", "" };//$NON-NLS-1$ //$NON-NLS-2$
        for (int i = iDot - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (!Character.isUnicodeIdentifierPart(c))
                break;
            sTag.insert(0, c);
        }
        sa[0] = sTag.toString().toUpperCase();
        sTag = new StringBuffer("");//$NON-NLS-1$
        for (int i = iDot + 1; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_'))
                break;
            sTag.append(c);
        }
        sa[1] = sTag.toString().toUpperCase();
        return sa;
    }

    /**
     * Property names allowed on the left of an action before validateAction rejects VALUE and
     * BOUNDS; each needs a matching key in htValueRules.
     */
    private static boolean doesPropertyExist(String sPropertyName) {

        String[] saPropNames = { "TEXTCOLOR", //$NON-NLS-1$
            "FILLCOLOR", //$NON-NLS-1$
            "VISIBLE", //$NON-NLS-1$
            "BOUNDS", //$NON-NLS-1$
            "FONT", //$NON-NLS-1$
            "WRAP", //$NON-NLS-1$
            "STRIKE", //$NON-NLS-1$
            "ALIGNMENT", //$NON-NLS-1$
            "UNDERLINE", //$NON-NLS-1$
            "BORDERSTYLE", //$NON-NLS-1$
            "BORDERCOLOR", //$NON-NLS-1$
            "PREFIX", //$NON-NLS-1$
            "POSTFIX", //$NON-NLS-1$
            "ABS", //$NON-NLS-1$
            "VALUE"};//$NON-NLS-1$
        for (int i = 0; i < saPropNames.length; i++) {
            if (saPropNames[i].equals(sPropertyName)) {
                return true;
            }
        }

        return false;
    }

    // the '.' inside a String constant must be screened out
    private int getNextDot(String s, int iStart) {

        // Scans from index 0 so the quote state is right at iStart, but only dots at or after
        // iStart count. An unquoted dot is returned when the first non-digit before it is a letter
        // or underscore, so the dot in A1.VALUE is found while those in 2.5, x = 2.5 or at index 0
        // are skipped; -1 means none.
        boolean bQuoted = false;
        char cPrev = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (cPrev != '\\' && c == '"')
                bQuoted = !bQuoted;
            cPrev = c;
            if (i >= iStart) {
                if (c == '.' && !bQuoted) {
                    boolean bNumber = true;
                    for (int j = i - 1; ((j >= 0) && (j < s.length())); j--) {
                        c = s.charAt(j);
                        if (!Character.isDigit(c)) {
                            bNumber = !(Character.isLetter(c) || c == '_');
                            break;
                        }
                    }
                    if (!bNumber)
                        return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same steps as doCancel: settle unsaved edits, then offer to delete empty scripts, and
     * dispose only when nothing is left pending.
     */
    public void windowClosing(WindowEvent ev) {

        // 2 or -1 keeps the dialog open, and 0 saves and stays open if validation fails; any other
        // result goes on without saving the edits.
        if (bDirty) {
            String sMsg = RM.getString(1014);
            sMsg = StaticFuncs.wrapLongString(sMsg, StaticFuncs.getFrameHandle(this));
            int iRetValue = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this), sMsg, RM.getString(1026), 1, 3);
            if (iRetValue == 2 || iRetValue == -1)
                return;
            else if (iRetValue == 0) {
                String sScriptID = ilScripts.getSelectedItem();
                String sError = validateAndSaveChanges(sScriptID);
                if (sError != null) {
                    new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.ERR_MSG_PARSE), sError, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                    return;
                } else {
                    ff.erwD.isDirty = true;
                }
            }
        }
        // offer to delete scripts that are still empty
        Enumeration e = htScripts.keys();
        // Collects every script still equal, ignoring case, to the skeleton written by
        // addNewScript.
        Vector vectmp = new Vector(1, 0);
        while (e.hasMoreElements()) {
            String id = (String) e.nextElement();
            String sTemp = (String) htScripts.get(id);
            String sComp = new StringBuffer("SCRIPT=").append(id).append(" FIELDS={} ARGUMENT={}").toString();//$NON-NLS-1$ //$NON-NLS-2$
            if (sTemp.equalsIgnoreCase(sComp)) {
                vectmp.addElement(id);
            }
        }
        int sizetmp = vectmp.size();
        if (sizetmp > 0) {
            ScriptDeleteDlg sdd = new ScriptDeleteDlg(StaticFuncs.getFrameHandle(this), vectmp);
            // A null result keeps the dialog open. Otherwise the chosen scripts are removed from
            // both table and list, and the dialog stays open if any empty script was kept.
            vectmp = sdd.getDeletedVector();
            if (vectmp == null)
                return;
            for (int i = 0; i < vectmp.size(); i++) {
                htScripts.remove((String) vectmp.elementAt(i));
                ilScripts.removeElement((String) vectmp.elementAt(i));
            }
            if (sizetmp > vectmp.size())
                return;
        }
        this.dispose();
    }

    public void windowClosed(WindowEvent ev) {

    }

    public void windowOpened(WindowEvent ev) {

    }

    public void windowActivated(WindowEvent ev) {

    }

    public void windowDeactivated(WindowEvent ev) {

    }

    public void windowIconified(WindowEvent ev) {

    }

    public void windowDeiconified(WindowEvent ev) {

    }

    // implementing ACJBaseDialog abstract methods
    protected void doOK() {

        // Saves the selected script and marks erwD.isDirty on success; the dialog stays open
        // either way.
        String sScriptID = ilScripts.getSelectedItem();
        String sError = validateAndSaveChanges(sScriptID);
        if (sError != null) {
            new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.ERR_MSG_PARSE), sError, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
            return;
        } else {
            ff.erwD.isDirty = true;
        }
    }

    protected void doCancel() {

        // Same logic as windowClosing: 2 or -1 from the prompt keeps the dialog open, 0 saves
        // first, and empty scripts are offered for deletion before dispose.
        if (bDirty) {
            String sMsg = RM.getString(1014);
            sMsg = StaticFuncs.wrapLongString(sMsg, StaticFuncs.getFrameHandle(this));
            int iRetValue = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this), sMsg, RM.getString(1026), 1, 3);
            if (iRetValue == 2 || iRetValue == -1)
                return;
            else if (iRetValue == 0) {
                String sScriptID = ilScripts.getSelectedItem();
                String sError = validateAndSaveChanges(sScriptID);
                if (sError != null) {
                    new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.ERR_MSG_PARSE), sError, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                    return;
                } else {
                    ff.erwD.isDirty = true;
                }
            }
        }
        // offer to delete scripts that are still empty
        Enumeration e = htScripts.keys();
        Vector vectmp = new Vector(1, 0);
        while (e.hasMoreElements()) {
            String id = (String) e.nextElement();
            String sTemp = (String) htScripts.get(id);
            String sComp = new StringBuffer("SCRIPT=").append(id).append(" FIELDS={} ARGUMENT={}").toString();//$NON-NLS-1$ //$NON-NLS-2$
            if (sTemp.equalsIgnoreCase(sComp)) {
                vectmp.addElement(id);
            }
        }
        int sizetmp = vectmp.size();
        if (sizetmp > 0) {
            ScriptDeleteDlg sdd = new ScriptDeleteDlg(StaticFuncs.getFrameHandle(this), vectmp);
            vectmp = sdd.getDeletedVector();
            if (vectmp == null)
                return;
            for (int i = 0; i < vectmp.size(); i++) {
                htScripts.remove((String) vectmp.elementAt(i));
                ilScripts.removeElement((String) vectmp.elementAt(i));
            }
            if (sizetmp > vectmp.size())
                return;
        }
        this.dispose();
    }

    protected void doHelp() {

        String[] sHelp = (String[]) RM.getObject(461);
        new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(400),
                RM.getString(462), sHelp);
    }
}
