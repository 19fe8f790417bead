/*
 * Builds a tabbed Swing dialog that edits report export options (HTML, PDF, DHTML, Excel, CSV,
 * e-mail and, when javax.print can be loaded, a printer choice) held in a caller's Properties map.
 * The caller hands the map to setExportProperties, which pushes each entry into its widget through
 * the private setters, then calls showDialog, which snapshots every widget into the old* fields
 * and shows the window. Edits reach itemStateChanged and textValueChanged, which enable OK, while
 * the bNoFire flag mutes their side effects during programmatic changes. OK and the save button
 * check the CSV encoding and write the widgets back into the same map through
 * updateExportProperties; cancel restores the snapshot with resetValues. setDialogMode chooses
 * which of two button rows sits at the bottom of the window.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.EncodingSelectDlg;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * The OutputPropDlg is a dialog for the export options:
 * 1. Can set defaults for the global export options (DEFAULT mode)
 * 2. Can change options for the current report only (CURRENT mode)
 * In CURRENT mode the OK button is disabled unless a change has been made.
 */
public class OutputPropDlg extends ACJBaseDialog
        implements java.awt.event.TextListener, java.awt.event.ItemListener,
        java.awt.event.WindowListener {

    /**
     * Mode codes for setDialogMode; DEFAULT puts the save/cancel/help row at the bottom, and any
     * other value puts the row that holds OK there.
     */
    public static int DEFAULT = 0;
    public static int CURRENT = 1;
    /**
     * Records the mode last passed to setDialogMode; it is only read back through getDialogMode.
     */
    private int dialogMode = DEFAULT;
    
    /**
     * Set to true only by doOK after a save whose CSV encoding is empty or supported; callers read
     * it through isOk() once the dialog has closed.
     */
    boolean isOk = false;
    /**
     * Reset to false at the start of every save click and set to true only when the user confirms
     * the save prompt; read through save().
     */
    boolean bSaveToFile = false;
    /**
     * The caller's map, held by reference: setExportProperties reads from it and
     * updateExportProperties writes Boolean, Integer and String objects back into the same
     * instance, so it must be set before any save runs.
     */
    Properties exportProperties = null;

    JTabbedPane tp = null;

    //HTML options
    JPanel HTMLOptPanel = null;
    /**
     * Each option is a single widget instance created at field initialisation, so getters, setters
     * and listeners can reach it whether or not its panel has been built yet.
     */
    JCheckBox optHTMLZippedOutput = new JCheckBox(RM.getString(R_designer.CB_HTML_ZIPPED_OUTPUT));
    JCheckBox optHTMLShowToc = new JCheckBox(RM.getString(R_designer.CB_HTML_SHOW_TOC));
    JCheckBox optHTMLPreservePageBreak = new JCheckBox(RM.getString(R_designer.CB_HTML_PRESERVE_PAGE_BREAK), true);
    JCheckBox optPreserveColor = new JCheckBox(RM.getString(R_designer.CB_PRESERVE_COLOR), true);
    JCheckBox optPreserveFont = new JCheckBox(RM.getString(R_designer.CB_PRESERVE_FONT), true);
    JCheckBox optCache = new JCheckBox(RM.getString(R_designer.CB_CACHE));

    //old values 
    boolean oldHTMLzip = false;
    /**
     * Snapshot of the HTML widgets taken by saveInitialValues and restored by resetValues on
     * cancel; these initial values only apply if cancel runs before any snapshot exists.
     */
    boolean oldHTMLshowtoc = false;
    boolean oldpreserveColor = true;
    boolean oldpreserveFont = true;
    boolean oldCache = true;

    //PDF options
    JPanel PDFOptPanel = null;
    JCheckBox optPDFZippedOutput = new JCheckBox(RM.getString(R_designer.CB_PDF_ZIPPED_OUTPUT));
    JCheckBox optPDFShowToc = new JCheckBox(RM.getString(R_designer.CB_PDF_SHOW_TOC));
    TextFieldExt tfSubject = new TextFieldExt(33);
    TextFieldExt tfProducer = new TextFieldExt(33);
    /**
     * createPDFOptionsPanel adds five entries; the last is the custom choice tied to
     * tfMagnification, and every method here finds it as getItemCount() - 1 instead of a fixed
     * index.
     */
    JComboBox chMagnification = new JComboBox();
    /**
     * Percent text for the custom magnification; getMagnification and getMagnificationPercent
     * parse it only while the last combo entry is selected and reject more than three characters.
     */
    TextFieldExt tfMagnification = new TextFieldExt(3);
    JCheckBox optPDFShowUrl = new JCheckBox(RM.getString(R_designer.CB_PDF_SHOW_URL), true);

    //old values
    boolean oldPDFzip = false;
    boolean oldPDFshowtoc = false;
    boolean oldShowURL = false;
    String oldSubject = "";
    String oldProducer = "";
    /**
     * Snapshot of the magnification index and percent; resetValues applies the index first, so a
     * positive percent then reselects the custom entry.
     */
    int oldMagnificationIndex = 0;
    int oldmagnificationPercent = 0;

    //DHTML options
    JPanel DHTMLOptPanel = null;
    JCheckBox optDHTMLZippedOutput = new JCheckBox(RM.getString(R_designer.CB_DHTML_ZIPPED_OUTPUT));
    JCheckBox optDHTMLShowToc = new JCheckBox(RM.getString(R_designer.CB_DHTML_SHOW_TOC));
    JCheckBox optDHTMLPreservePageBreak = new JCheckBox(RM.getString(R_designer.CB_DHTML_PRESERVE_PAGE_BREAK), true);
    JCheckBox optPreserveDHTMLColor = new JCheckBox(RM.getString(R_designer.CB_DHTML_PRESERVE_COLOR), true);
    JCheckBox optPreserveDHTMLFont = new JCheckBox(RM.getString(R_designer.CB_DHTML_PRESERVE_FONT), true);
    JCheckBox optDHTMLCache = new JCheckBox(RM.getString(R_designer.CB_DHTML_CACHE));
    /**
     * Filled in createDHTMLOptionsPanel; the first entry maps to the code "IE" and the second to
     * "NS6" in getDHTMLTargetBrowser.
     */
    JComboBox chDHTMLBrowser = new JComboBox();

    //old values
    boolean oldDHTMLzip = false;
    boolean oldDHTMLshowtoc = false;
    boolean oldpreserveDHTMLColor = true;
    boolean oldpreserveDHTMLFont = true;
    boolean oldDHTMLCache = true;
    boolean oldHTMLPreservePageBreak = true;
    boolean oldDHTMLPreservePageBreak = true;
    /**
     * Snapshots of the DHTML browser code, the printer choice and the e-mail tab fields, taken by
     * saveInitialValues and pushed back by resetValues on cancel.
     */
    String oldDHTMLBrowser = "IE";
    String oldPrinterName = null;
    String oldSMTPServer = "";
    String oldSenderAddr = "";
    String oldRecipients = "";
    int oldReportTypes = 0;
    /**
     * Display texts of the two browser entries; getDHTMLTargetBrowser and setDHTMLTargetBrowser
     * compare against these exact strings, so changing one changes how the stored code maps to a
     * selection.
     */
    private static final String ITEM_NETSCAPE_6 = "Netscape 6";
    private static final String ITEM_MS_IE = "MS Internet Explorer";

    //CSV option panel
    JPanel CSVOptPanel = null;
    /**
     * Groups the four separator radios so one stays selected; selecting the last radio enables
     * tfOther through itemStateChanged.
     */
    ButtonGroup bg = new ButtonGroup();
    JRadioButton optComma = new JRadioButton(RM.getString(1040));
    JRadioButton optSemiColon = new JRadioButton(RM.getString(1042));
    JRadioButton optColon = new JRadioButton(RM.getString(1039));
    JRadioButton optOther = new JRadioButton(RM.getString(1041));
    TextFieldExt tfOther = new TextFieldExt(6);
    /**
     * Starts at the same resource string that getSeparator returns when no usable separator is
     * selected.
     */
    String oldcsvseparator = RM.getString(1156);

    /**
     * Same pattern for the text qualifier: four grouped radios, the last of which enables
     * tfOtherQual.
     */
    ButtonGroup bgTextQual = new ButtonGroup();
    JRadioButton optDQ = new JRadioButton(RM.getString(1043));
    JRadioButton optSQ = new JRadioButton(RM.getString(1046));
    JRadioButton optNone = new JRadioButton(RM.getString(1044));
    JRadioButton optOtherQual = new JRadioButton(RM.getString(1045));
    TextFieldExt tfOtherQual = new TextFieldExt(6);
    /**
     * Starts at the resource string getTextQualifier returns when the custom qualifier field is
     * empty.
     */
    String oldcsvtextqualifier = RM.getString(1157);

    //csv preserve linebreaks options
    JCheckBox chPreserveLineBreaks = new JCheckBox(RM.getString(R_designer.CB_CSV_PRESERVE_LINE_BREAKS));  //preserve linebreaks
    boolean oldpreserveCSVlinebreaks = true;
    //csv preserve pagebreaks options
    JCheckBox chCSVPreservePageBreak = new JCheckBox(RM.getString(1197), true); //preserve pagebreaks
    boolean oldpreserveCSVPagebreaks = true;
    
    //encoding
    JButton btnSelEnc = new JButton("Select Encoding Style...");
    /**
     * Holds the chosen CSV encoding; setCSVEncoding fills it, for example after EncodingSelectDlg
     * returns, and getCSVEncoding trims it on the way out.
     */
    TextFieldExt tfCSVEnc = new TextFieldExt(15);
    String oldCSVEnc = "";
    

    //xml out
    JPanel pXMLOptPanel = null;
    /**
     * XML charset and style combos; getXMLCharset and getXMLOutputStyle turn their selected
     * indices into fixed strings, and saveInitialValues and resetValues store the raw indices.
     */
    JComboBox chXMLCharset = new JComboBox();
    JComboBox chXMLOutputStyle = new JComboBox();
    JCheckBox optXMLZippedOutput = new JCheckBox(RM.getString(R_designer.CB_XML_ZIPPED_OUTPUT));
    JCheckBox optXMLShowToc = new JCheckBox(RM.getString(R_designer.CB_XML_SHOW_TOC));
    //old values
    int iOldXMLCharsetIndex = 0;
    int iOldXMLOutputStyleIndex = 0;
    boolean bOldXMLZippedOutput = false;
    boolean bOldXMLShowToc = false;


    //excel out
    JPanel ExcelOptPanel = null;
    JCheckBox optExcelZippedOutput = new JCheckBox(RM.getString(R_designer.CB_EXCEL_ZIPPED_OUTPUT));
    JCheckBox optExcelPreservePageBreak = new JCheckBox(RM.getString(R_designer.CB_EXCEL_PRESERVE_PAGE_BREAK), false);
    JCheckBox optExcelVersion = new JCheckBox(RM.getString(R_designer.CB_EXCEL_VERSION), true);
    //old values
    boolean bOldExcelZippedOutPut = false;
    boolean bOldExcelPreservePageBreak = false;

    //print q
    JPanel pnlPRINTQOptPanel = null;
    /**
     * createPrintQOptPanel replaces this with a new combo that holds the printer names; if
     * javax.print is missing the empty instance stays, and getPrintqPrinterName then returns null.
     */
    JComboBox cbPrinterList = new JComboBox();
    /**
     * Cleared by the constructor when the javax.print printer-name class cannot be loaded; it
     * decides whether the printer tab is built, whether the printer property is read and written,
     * and the dialog width.
     */
    boolean bJDK14orHigher = true;

    //common to default and current modes - buttons etc
    JButton btnSave = new JButton(RM.getString(R_designer.BTN_SETTINGS_SAVE_AND_APPLY));
    JButton btnDefCancel = null;
    JButton btnDefHelp = null;
    /**
     * OK button of the CURRENT row; it starts disabled and is enabled by the item and text
     * listeners on the first change.
     */
    JButton btnOk = new JButton(RM.getString(R_designer.BTN_OK));
    JButton btnSaveDefaults = new JButton(RM.getString(1221));
    JButton btnCurCancel = null;
    JButton btnCurHelp = null;
    /**
     * pDefaultButtons and pCurrentButtons are the two alternative bottom rows that setDialogMode
     * swaps.
     */
    JPanel pButtons = null;
    JPanel pDefaultButtons = new JPanel();
    JPanel pCurrentButtons = new JPanel();
    CardLayout cl = new CardLayout(5, 5);

    /**
     * Static, so the instance field initialisers above that call RM.getString can use it while
     * each dialog is being built.
     */
    private static transient ResourceManager RM = ACJDesigner.RM;

    /**
     * While true, actionPerformed ignores events and itemStateChanged skips everything after
     * enabling OK; setters raise it around programmatic selections so the radio/field syncing and
     * the magnification clearing do not run.
     */
    boolean bNoFire = false;
    /**
     * Guards addListeners so it runs once, on the first windowActivated.
     */
    boolean bListenersAdded = false;
    /**
     * Radio pair of the printer tab, created in createPrintQOptPanel(boolean) with the
     * default-printer radio selected.
     */
    JRadioButton jrbDefaultPrinter, jrbSelectPrinter;

    /** Creates a new instance of OutputPropDlg */
    public OutputPropDlg(Frame frame) {
        super(frame, RM.getString(433), true);

        // Probes for a javax.print class by name; if it cannot be loaded, the printer tab, the
        // printer property and the wider preferred size are all skipped.
        try {
            Class.forName("javax.print.attribute.standard.PrinterName");
        } catch (ClassNotFoundException cce) {
            bJDK14orHigher = false;
        }
        
        // All widgets must exist before the window listener is registered, because the first
        // activation hands them to addListeners.
        initComponents();

        StaticFuncs.centerWindow(this);

        // Of the WindowListener callbacks only windowActivated does work, adding the option
        // listeners on first activation.
        addWindowListener(this);
    }

    /**
     * Builds the tabs in a fixed order: HTML, PDF, DHTML and Excel get indices 0 to 3, CSV 4,
     * e-mail 5 and the printer tab 6; doSave relies on CSV being index 4.
     */
    private void initComponents() {

        tp = new JTabbedPane();

        createHtmlPdfTab();
        createCSVOptPanel();
        // Must run before the addTab below, which adds the ed panel this call creates.
        createEmailPanel();

        tp.addTab(RM.getString(1093), ed);

        // The boolean overload builds the printer tab with the default/select radios and the
        // printer list.
        if (bJDK14orHigher)
            createPrintQOptPanel(true);

        getContentPane().setLayout(new BorderLayout(0, 10));
        getContentPane().add(tp, BorderLayout.CENTER);

    //create default buttons
        pButtons = new JPanel(cl);
        // Five equal cells; the two blank labels push the three buttons to the right side of the
        // row.
        pDefaultButtons.setLayout(new GridLayout(1, 5, 5, 10));
        pDefaultButtons.add(new JLabel()); //blank
        pDefaultButtons.add(new JLabel()); //blank
        pDefaultButtons.add(btnSave);
        btnSave.addActionListener(this);
        btnDefCancel = new JButton(RM.getString(R_designer.BTN_DEFAULT_CANCEL));
        pDefaultButtons.add(btnDefCancel);
        btnDefCancel.addActionListener(this);
        btnDefHelp = new JButton(RM.getString(R_designer.BTN_EXPORT_PROPERTIES_HELP));
        pDefaultButtons.add(btnDefHelp);
        btnDefHelp.addActionListener(this);

        // The same empty border goes on both rows so they line up when setDialogMode swaps them.
        Border btnBorder = BorderFactory.createEmptyBorder(0, 7, 7, 7);
        pDefaultButtons.setBorder(btnBorder);

    //create current buttons
        pCurrentButtons.setLayout(new GridLayout(1, 5, 5, 10));
        pCurrentButtons.add(btnSaveDefaults);
        btnSaveDefaults.setMnemonic(KeyEvent.VK_D);
        btnSaveDefaults.addActionListener(this);
        pCurrentButtons.add(new JLabel());  //blank
        pCurrentButtons.add(btnOk);
        btnOk.addActionListener(this);
        // OK starts disabled; showDialog disables it again after the values are loaded.
        btnOk.setEnabled(false);
        btnCurCancel = new JButton(RM.getString(R_designer.BTN_CURRENT_CANCEL));
        pCurrentButtons.add(btnCurCancel);
        btnCurCancel.addActionListener(this);
        btnCurHelp = new JButton(RM.getString(R_designer.BTN_CURRENT_HELP));
        pCurrentButtons.add(btnCurHelp);
        btnCurHelp.addActionListener(this);
        pCurrentButtons.setBorder(btnBorder);

        cl.first(pButtons);

        // pack sizes the window from the overridden getPreferredSize, so the result is 600x350 or
        // 500x350 whatever the content needs.
        pack();

    }

    /**
     * Builds a printer tab with one titled group that holds the printer list, followed by blank
     * spacer rows; it assigns the same fields and adds the same kind of tab as the boolean
     * overload.
     */
    private void createPrintQOptPanel() {

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        pnlPRINTQOptPanel = new JPanel(gb);
        JPanel pTemp = new JPanel(gb);
        Border border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1222));
        pTemp.setBorder(border);

        // set the available printer list 
        JLabel ltemp = new JLabel(RM.getString(1190));
        gbc.gridx = 0;
        // Constraints are registered on the GridBagLayout before add; Container.add without
        // constraints leaves them in place, and because GridBagLayout keys them by component one
        // layout instance can serve both pTemp and the outer panel.
        gb.addLayoutComponent(ltemp, gbc);

        // Finds the default printer's index; with no match it stays 0 and with duplicate names the
        // last match wins. Example: printers A and B with B as default give [A, B, use-default
        // label] and index 1.
        String[] saPrinterNames = getAvailablePrinterNames();
        String sDefaultPrinter = getDefaultPrinterName();
        int index = 0;
        for (int i = 0; i < saPrinterNames.length; i++) {
            if (sDefaultPrinter.equals(saPrinterNames[i])) {
                index = i;
            }
        }

        cbPrinterList = new JComboBox(saPrinterNames);
        cbPrinterList.setSelectedIndex(index);
        gbc.gridx = 1;
        gb.addLayoutComponent(cbPrinterList, gbc);

        pTemp.add(ltemp);
        pTemp.add(cbPrinterList);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gb.addLayoutComponent(pTemp, gbc);
        pnlPRINTQOptPanel.add(pTemp);

        gbc.gridy = 2;
        JLabel ltemp5 = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp5, gbc);
        pnlPRINTQOptPanel.add(ltemp5);

        //blank spacers
        gbc.gridy = 3;
        JLabel ltemp1 = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp1, gbc);
        pnlPRINTQOptPanel.add(ltemp1);

        gbc.gridy = 4;
        JLabel ltemp2 = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp2, gbc);
        pnlPRINTQOptPanel.add(ltemp2);

        gbc.gridy = 5;
        JLabel ltemp3 = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp3, gbc);
        pnlPRINTQOptPanel.add(ltemp3);

        //add panel to main tab
        tp.addTab(RM.getString(1191), pnlPRINTQOptPanel);

    }

    
    /**
     * Builds the printer tab used by initComponents: a titled radio pair (default printer
     * selected) above a titled group with the printer list, then spacer rows; the boolean argument
     * just selects this overload.
     */
    private void createPrintQOptPanel(boolean bTemp) {

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        pnlPRINTQOptPanel = new JPanel(gb);

        ButtonGroup bGroup = new ButtonGroup();
        jrbDefaultPrinter = new JRadioButton(RM.getString(1251));
        jrbSelectPrinter = new JRadioButton(RM.getString(1252));

        // The group keeps exactly one of the two printer radios selected.
        bGroup.add(jrbDefaultPrinter);
        bGroup.add(jrbSelectPrinter);

        gbc.gridy = 0;
        gb.addLayoutComponent(jrbDefaultPrinter, gbc);
        gbc.gridy = 1;
        gb.addLayoutComponent(jrbSelectPrinter, gbc);

        JPanel pTemp = new JPanel(gb);
        Border border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1253));
        pTemp.setBorder(border);
        pTemp.add(jrbDefaultPrinter);
        pTemp.add(jrbSelectPrinter);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gb.addLayoutComponent(pTemp, gbc);
        pnlPRINTQOptPanel.add(pTemp);
        jrbDefaultPrinter.setSelected(true);

        //panel with select printer
        JPanel pTemp1 = new JPanel(gb);
        border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1222));
        pTemp1.setBorder(border);

        // set the available printer list 
        JLabel ltemp = new JLabel(RM.getString(1190));
        gbc.gridx = 0;
        gb.addLayoutComponent(ltemp, gbc);
        pTemp1.add(ltemp);

        // Same default-printer index search as the other overload: no match leaves index 0 and the
        // last duplicate wins.
        String[] saPrinterNames = getAvailablePrinterNames();
        String sDefaultPrinter = getDefaultPrinterName();
        int index = 0;
        for (int i = 0; i < saPrinterNames.length; i++) {
            if (sDefaultPrinter.equals(saPrinterNames[i])) {
                index = i;
            }
        }

        cbPrinterList = new JComboBox(saPrinterNames);
        cbPrinterList.setSelectedIndex(index);
        gbc.gridx = 1;
        gb.addLayoutComponent(cbPrinterList, gbc);

        pTemp1.add(cbPrinterList);

        // The second registration for pTemp1 replaces the first, so pTemp1 ends up at column 0,
        // row 2, below the radio group.
        gb.addLayoutComponent(pTemp1, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gb.addLayoutComponent(pTemp1, gbc);
        pnlPRINTQOptPanel.add(pTemp1);

        // blank spacers
        gbc.gridy = 3;
        JLabel ltemp2 = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp2, gbc);
        pnlPRINTQOptPanel.add(ltemp2);

        gbc.gridy = 4;
        JLabel ltemp1 = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp1, gbc);
        pnlPRINTQOptPanel.add(ltemp1);

        //add panel to main tab
        tp.addTab("PRINTERS", pnlPRINTQOptPanel);

    }


    /**
     * Uses reflection so the class still loads on runtimes without javax.print;
     * lookupPrintServices(null, null) returns every print service, and because it is static the
     * receiver passed to invoke is ignored. The array has one extra slot at the end for the
     * use-default label (resource 1189), which setPrintqPrinterName selects when the stored name
     * is null. On any exception the trace is printed and whatever array exists is returned, null
     * if it was never allocated.
     */
    private String[] getAvailablePrinterNames() {

        String[] sPrintServices = null;

        try {
            // looked up by reflection so the dialog still loads without javax.print
            Method meth = Class.forName("javax.print.PrintServiceLookup").
                    getMethod("lookupPrintServices", new Class[]{Class.forName("javax.print.DocFlavor"), Class.forName("javax.print.attribute.AttributeSet")});
            Object printerList[] = (Object[]) meth.invoke((Class.forName("javax.print.PrintServiceLookup")), new Object[]{null, null});

            // get name of each printer 
            meth = Class.forName("javax.print.PrintService").
                    getMethod("getName", new Class[]{});

            // One slot more than the services: two printers give a length-3 array whose last entry
            // is the use-default label.
            sPrintServices = new String[printerList.length + 1];
            int i = 0;
            for (i = 0; i < printerList.length; i++) {
                sPrintServices[i] = (String) meth.invoke(printerList[i], new Object[]{});
            }

            //add "use default" to the list
            sPrintServices[i] = RM.getString(1189);

        } catch (Exception eee) {
            eee.printStackTrace();
        }

        return sPrintServices;


    }

    /**
     * Looks up the default print service by reflection and returns its name. With no default
     * printer the lookup yields null, so invoking getName on it throws inside the inner try and
     * the result becomes an empty string, which matches no listed printer and leaves index 0 in
     * the callers. If the reflective lookup itself fails, the trace is printed and null is
     * returned.
     */
    private String getDefaultPrinterName() {
        String sDefaultPrinterName = null;

        try {
            Method meth = Class.forName("javax.print.PrintServiceLookup").
                    getMethod("lookupDefaultPrintService", new Class[]{});
            Object oDefaultPrinter = meth.invoke(null, new Object[]{});

            meth = Class.forName("javax.print.PrintService").
                    getMethod("getName", new Class[]{});
            try {
                sDefaultPrinterName = (String) meth.invoke(oDefaultPrinter, new Object[]{});
            } catch (Exception eee) {
                // no default printer available
                sDefaultPrinterName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sDefaultPrinterName;

    }

    /**
     * Builds the Excel settings group: a version box shown checked but disabled, and the
     * page-break box, whose item listener is registered here at construction rather than in
     * addListeners.
     */
    private void createExcelOptPanel() {
        JLabel lTemp = null;

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        ExcelOptPanel = new JPanel(gb);
        Border border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.BDR_EXCELT_EXCEL_SETTINGS));
        ExcelOptPanel.setBorder(border);
        gbc.gridx = 1;
        gb.addLayoutComponent(optExcelVersion, gbc);
        ExcelOptPanel.add(optExcelVersion);
        optExcelVersion.setEnabled(false);

        gbc.gridx = 2;
        gb.addLayoutComponent(optExcelPreservePageBreak, gbc);
        ExcelOptPanel.add(optExcelPreservePageBreak);
        optExcelPreservePageBreak.addItemListener(this);

    }

    private boolean getExcelPreservePageBreak() {
        return optExcelPreservePageBreak.isSelected();
    }

    /**
     * Raises bNoFire around the change; itemStateChanged still enables OK because it does so
     * before checking the flag.
     */
    private void setExcelPreservePageBreak(boolean bExcelpreservePageBreak) {
        bNoFire = true;
        optExcelPreservePageBreak.setSelected(bExcelpreservePageBreak);
        bNoFire = false;
    }

    /**
     * Builds the CSV tab: the separator and text-qualifier groups side by side on row 0, the
     * encoding chooser across both columns on row 1, and the two break boxes on row 2. The radio
     * and break-box listeners are registered here, and addListeners registers the radios again, so
     * after first activation each radio change reaches itemStateChanged twice; the handler's work
     * gives the same result each time.
     */
    private void createCSVOptPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE);
        CSVOptPanel = new JPanel(gb);

        JPanel ptemp = new JPanel(gb);
        gbc.gridy = 1;
        gb.addLayoutComponent(optComma, gbc);
        ptemp.add(optComma);
        optComma.addItemListener(this);
        bg.add(optComma);

        gbc.gridy = 2;
        gb.addLayoutComponent(optSemiColon, gbc);
        ptemp.add(optSemiColon);
        optSemiColon.addItemListener(this);
        bg.add(optSemiColon);

        gbc.gridy = 3;
        gb.addLayoutComponent(optColon, gbc);
        ptemp.add(optColon);
        optColon.addItemListener(this);
        bg.add(optColon);

        gbc.gridy = 4;
        gb.addLayoutComponent(optOther, gbc);
        ptemp.add(optOther);
        optOther.addItemListener(this);
        bg.add(optOther);

        // Only the custom text field moves to column 1, sharing row 4 with the last radio.
        gbc.gridx = 1;
        gb.addLayoutComponent(tfOther, gbc);
        ptemp.add(tfOther);
        tfOther.setEnabled(false);

        Border border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.BDR_CSVT_SEPARATOR));
        ptemp.setBorder(border);

        // Places the finished separator group at column 0, row 0 of the tab.
        gbc.gridy = 0;
        gbc.gridx = 0;
        gb.addLayoutComponent(ptemp, gbc);
        CSVOptPanel.add(ptemp);

        // ptemp is reused for the qualifier group; the radios below go back to column 0 because
        // the gridx was reset just before.
        ptemp = new JPanel(gb);
        gbc.gridy = 1;
        gb.addLayoutComponent(optDQ, gbc);
        ptemp.add(optDQ);
        optDQ.addItemListener(this);
        bgTextQual.add(optDQ);
        gbc.gridy = 2;
        gb.addLayoutComponent(optSQ, gbc);
        ptemp.add(optSQ);
        optSQ.addItemListener(this);
        bgTextQual.add(optSQ);
        gbc.gridy = 3;
        gb.addLayoutComponent(optNone, gbc);
        ptemp.add(optNone);
        optNone.addItemListener(this);
        bgTextQual.add(optNone);
        gbc.gridy = 4;
        gb.addLayoutComponent(optOtherQual, gbc);
        ptemp.add(optOtherQual);
        optOtherQual.addItemListener(this);
        bgTextQual.add(optOtherQual);
        gbc.gridx = 1;
        gb.addLayoutComponent(tfOtherQual, gbc);
        ptemp.add(tfOtherQual);
        tfOtherQual.setEnabled(false);
        border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.BDR_CSVT_TEXT_QUALIFIER));
        ptemp.setBorder(border);

        // Puts the qualifier group in column 1, beside the separator group.
        gbc.gridy = 0;
        gbc.gridx = 1;
        gb.addLayoutComponent(ptemp, gbc);
        CSVOptPanel.add(ptemp);

        //createEncodingPanel
        JPanel pCSVEnc = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Not editable; the field is filled through setCSVEncoding, and doSave still checks
        // whatever it holds.
        tfCSVEnc.setEditable(false);
        btnSelEnc.addActionListener(this);
        btnSelEnc.setMnemonic(KeyEvent.VK_S);
        pCSVEnc.add(btnSelEnc);
        pCSVEnc.add(tfCSVEnc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        // Width 2 and BOTH fill let the encoding row span both groups; the width is set back to 1
        // below for the checkboxes.
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gb.addLayoutComponent(pCSVEnc, gbc);
        CSVOptPanel.add(pCSVEnc);

        // Initial selections; setExportProperties replaces them with the stored values.
        optComma.setSelected(true);
        optDQ.setSelected(true);


        //checkbox to keep linebreaks in csv out
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gb.addLayoutComponent(chPreserveLineBreaks, gbc);
        CSVOptPanel.add(chPreserveLineBreaks);
        chPreserveLineBreaks.addItemListener(this);

        //checkbox to keep pagebreaks in csv out
        gbc.gridx = 1;
        gb.addLayoutComponent(chCSVPreservePageBreak, gbc);
        CSVOptPanel.add(chCSVPreservePageBreak);
        chCSVPreservePageBreak.addItemListener(this);

        // Fifth tab added overall, giving CSV the index 4 used by doSave.
        tp.addTab(RM.getString(1091), CSVOptPanel);
    }

    /**
     * Returns a titled panel with the named format's zip box at column 0 and, except for EXCEL,
     * its TOC box at column 1; the name is matched case-insensitively. Each box is a single field
     * and a Swing component has one parent, so a second call for the same format would move its
     * boxes to the newer panel. An unrecognised name yields the empty titled panel.
     */
    private JPanel createCommonPanel(String opFormat) {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        JPanel CommonPanel = new JPanel(gb);
        Border border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1219));
        CommonPanel.setBorder(border);
        gbc.gridy = 1;

        if (opFormat.equalsIgnoreCase("HTML")) {
            gb.addLayoutComponent(optHTMLZippedOutput, gbc);
            CommonPanel.add(optHTMLZippedOutput);
        } else if (opFormat.equalsIgnoreCase("DHTML")) {
            gb.addLayoutComponent(optDHTMLZippedOutput, gbc);
            CommonPanel.add(optDHTMLZippedOutput);
        } else if (opFormat.equalsIgnoreCase("PDF")) {
            gb.addLayoutComponent(optPDFZippedOutput, gbc);
            CommonPanel.add(optPDFZippedOutput);
        } else if (opFormat.equalsIgnoreCase("EXCEL")) {
            gb.addLayoutComponent(optExcelZippedOutput, gbc);
            CommonPanel.add(optExcelZippedOutput);
        } 
        gbc.gridx = 1;
        if (opFormat.equalsIgnoreCase("HTML")) {
            gb.addLayoutComponent(optHTMLShowToc, gbc);
            CommonPanel.add(optHTMLShowToc);
        } else if (opFormat.equalsIgnoreCase("DHTML")) {
            gb.addLayoutComponent(optDHTMLShowToc, gbc);
            CommonPanel.add(optDHTMLShowToc);
        } else if (opFormat.equalsIgnoreCase("PDF")) {
            gb.addLayoutComponent(optPDFShowToc, gbc);
            CommonPanel.add(optPDFShowToc);
        }

        return CommonPanel;

    }
    //email panel
    EmailDefaults ed = null;

    /**
     * Creates the e-mail panel; initComponents adds it as a tab, and setMailDefaults,
     * updateExportProperties, saveInitialValues and addListeners all use ed, so it must run during
     * construction.
     */
    private void createEmailPanel() {
        ed = new EmailDefaults();
    }

    /**
     * Adds the HTML, PDF, DHTML and Excel tabs in that order. The four common panels are built
     * first, then each tab stacks its common panel on row 0 above its format panel on row 1, with
     * blank labels on later rows to align the boxes across tabs. One GridBagLayout and one
     * constraints object serve all four tab panels because the layout copies the constraints per
     * component when they are registered.
     */
    private void createHtmlPdfTab() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

        JPanel HTMLCommonPanel = createCommonPanel("HTML");
        JPanel PDFCommonPanel = createCommonPanel("PDF");
        JPanel DHTMLCommonPanel = createCommonPanel("DHTML");
        JPanel ExcelCommonPanel = createCommonPanel("EXCEL");

        createHTMLOptionsPanel();
        OutputPropDlgPanel ptemp = new OutputPropDlgPanel(gb, 250,250);
        gbc.gridy = 0;
        gb.addLayoutComponent(HTMLCommonPanel, gbc);
        ptemp.add(HTMLCommonPanel);

        gbc.gridy = 1;
        gb.addLayoutComponent(HTMLOptPanel, gbc);
        ptemp.add(HTMLOptPanel);

        //blank spacers to align components
        gbc.gridy = 2;
        JLabel ltemp = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp, gbc);
        ptemp.add(ltemp);
        gbc.gridy = 3;
        JLabel ltemp1 = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp1, gbc);
        ptemp.add(ltemp1);


        // tp.add(title, component) adds a tab just like addTab.
        tp.add(RM.getString(1095), ptemp);

        // create PDF Panel
        JPanel ptemp1 = new JPanel(gb);
        createPDFOptionsPanel();
        gbc.gridy = 0;
        gb.addLayoutComponent(PDFCommonPanel, gbc);
        ptemp1.add(PDFCommonPanel);
        gbc.gridy = 1;
        gb.addLayoutComponent(PDFOptPanel, gbc);
        ptemp1.add(PDFOptPanel);
        tp.add(RM.getString(1096), ptemp1);


        //DHTML Panel
        JPanel ptemp2 = new JPanel(gb);
        createDHTMLOptionsPanel();
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gb.addLayoutComponent(DHTMLCommonPanel, gbc);
        ptemp2.add(DHTMLCommonPanel);
        gbc.gridy = 1;
        gb.addLayoutComponent(DHTMLOptPanel, gbc);
        ptemp2.add(DHTMLOptPanel);

        // blank spacer to align checkboxes
        gbc.gridy = 2;
        JLabel ltemp2 = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp2, gbc);
        ptemp2.add(ltemp2);


        tp.add(RM.getString(1092), ptemp2);

        //excel panel
        JPanel ptemp3 = new JPanel(gb);
        createExcelOptPanel();
        gbc.gridy = 0;
        gb.addLayoutComponent(ExcelCommonPanel, gbc);
        ptemp3.add(ExcelCommonPanel);
        gbc.gridy = 1;
        gb.addLayoutComponent(ExcelOptPanel, gbc);
        ptemp3.add(ExcelOptPanel);

        //blank spacers to align checkboxes
        gbc.gridy = 2;
        gbc.gridheight = 1;
        JLabel ltemp3 = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp3, gbc);
        ptemp3.add(ltemp3);
        //blank spacers to align checkboxes
        gbc.gridy = 3;
        JLabel ltemp4 = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp4, gbc);
        ptemp3.add(ltemp4);
        gbc.gridy = 4;
        JLabel ltemp5 = new JLabel(RM.getString(R_designer.LBL_SINGLESPACE));
        gb.addLayoutComponent(ltemp5, gbc);
        ptemp3.add(ltemp5);

        tp.add(RM.getString(1094), ptemp3);

    }

    //------------------------------------------------------------
    /**
     * Shows the dialog	 */
    //------------------------------------------------------------
    public void showDialog() {
        // The snapshot comes first so cancel reverts to the values setExportProperties loaded; OK
        // is then disabled again because setters that go through listeners registered at
        // construction may already have enabled it.
        saveInitialValues();
        btnOk.setEnabled(false);
        // Applies the fixed preferred size, which also covers the button row that setDialogMode
        // added after pack.
        setSize(getPreferredSize());
        setVisible(true);
    }

    /**
     * Builds the HTML settings group as a 2x2 grid: colour and font on row 1, cache and page break
     * on row 2.
     */
    private void createHTMLOptionsPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

        HTMLOptPanel = new JPanel(gb);
        gbc.gridy = 1;
        gb.addLayoutComponent(optPreserveColor, gbc);
        HTMLOptPanel.add(optPreserveColor);
        gbc.gridx = 1;
        gb.addLayoutComponent(optPreserveFont, gbc);
        HTMLOptPanel.add(optPreserveFont);
        gbc.gridy = 2;
        gbc.gridx = 0;
        gb.addLayoutComponent(optCache, gbc);
        HTMLOptPanel.add(optCache);
        gbc.gridx = 1;
        gb.addLayoutComponent(optHTMLPreservePageBreak, gbc);
        HTMLOptPanel.add(optHTMLPreservePageBreak);


        Border border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.BDR_HTMLT_HTML_SETTINGS));
        HTMLOptPanel.setBorder(border);
    }

    /**
     * Builds the DHTML group with the same 2x2 layout as HTML, plus a target-browser label and
     * combo on row 3, the combo spanning two columns.
     */
    private void createDHTMLOptionsPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

        DHTMLOptPanel = new JPanel(gb);
        gbc.gridy = 1;
        gb.addLayoutComponent(optPreserveDHTMLColor, gbc);
        DHTMLOptPanel.add(optPreserveDHTMLColor);
        gbc.gridx = 1;
        gb.addLayoutComponent(optPreserveDHTMLFont, gbc);
        DHTMLOptPanel.add(optPreserveDHTMLFont);
        gbc.gridy = 2;
        gbc.gridx = 0;
        gb.addLayoutComponent(optDHTMLCache, gbc);
        DHTMLOptPanel.add(optDHTMLCache);
        gbc.gridx = 1;
        gb.addLayoutComponent(optDHTMLPreservePageBreak, gbc);
        DHTMLOptPanel.add(optDHTMLPreservePageBreak);

        gbc.gridy = 3;
        gbc.gridx = 0;
        JLabel ltemp = new JLabel(RM.getString(R_designer.LBL_DHTML_TARGET_BROWSER));
        gb.addLayoutComponent(ltemp, gbc);
        DHTMLOptPanel.add(ltemp);
        gbc.gridwidth = 2;
        gbc.gridx = 1;
        gb.addLayoutComponent(chDHTMLBrowser, gbc);
        DHTMLOptPanel.add(chDHTMLBrowser);
        // Insertion order fixes the indices: 0 for the first entry and 1 for the second, which
        // setDHTMLBrowser and getDHTMLTargetBrowser depend on.
        chDHTMLBrowser.addItem(ITEM_MS_IE);
        chDHTMLBrowser.addItem(ITEM_NETSCAPE_6);

        Border border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.BDR_DHTMLT_DHTML_SETTINGS));
        DHTMLOptPanel.setBorder(border);
    }

    /**
     * Builds the PDF group: subject, a read-only producer field, the magnification combo with its
     * percent field on row 3, and the show-URL box spanning all three columns on row 4.
     */
    private void createPDFOptionsPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

        PDFOptPanel = new JPanel(gb);

        JLabel ltemp = new JLabel(RM.getString(R_designer.LBL_SUBJECT));
        gbc.gridy = 1;
        gb.addLayoutComponent(ltemp, gbc);
        PDFOptPanel.add(ltemp);
        gbc.gridx = 1;
        gbc.gridwidth = 2;

        gb.addLayoutComponent(tfSubject, gbc);
        PDFOptPanel.add(tfSubject);

        ltemp = new JLabel(RM.getString(R_designer.LBL_PRODUCER));
        gbc.gridy = 2;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        gb.addLayoutComponent(ltemp, gbc);
        PDFOptPanel.add(ltemp);
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gb.addLayoutComponent(tfProducer, gbc);

        // disallows producer modification
        tfProducer.setEditable(false);
        tfProducer.setText(RM.getString(1161));

        PDFOptPanel.add(tfProducer);

        ltemp = new JLabel(RM.getString(R_designer.LBL_MAGNIFICATION));
        gbc.gridy = 3;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        gb.addLayoutComponent(ltemp, gbc);
        PDFOptPanel.add(ltemp);
        gbc.gridx = 1;
        gb.addLayoutComponent(chMagnification, gbc);
        PDFOptPanel.add(chMagnification);

        // This order defines the index stored as PDF_MAGNIFICATION; the custom entry must stay
        // last because it is found as getItemCount() - 1.
        chMagnification.addItem(RM.getString(R_designer.CMB_MAGNIFICATION_NORMAL_SIZE));
        chMagnification.addItem(RM.getString(R_designer.CMB_MAGNIFICATION_FIT_IN_WINDOW));
        chMagnification.addItem(RM.getString(R_designer.CMB_MAGNIFICATION_FIT_HORIZONTALLY));
        chMagnification.addItem(RM.getString(R_designer.CMB_MAGNIFICATION_FIT_VERTICALLY));
        chMagnification.addItem(RM.getString(R_designer.CMB_MAGNIFICATION_CUSTOM));
        // Registered at construction, and registered again in addListeners.
        chMagnification.addItemListener(this);

        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        JPanel ptemp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ptemp.add(tfMagnification);
        ltemp = new JLabel(RM.getString(R_designer.LBL_PERCENT_SYMBOL));
        ptemp.add(ltemp);
        gb.addLayoutComponent(ptemp, gbc);
        PDFOptPanel.add(ptemp);

        gbc.gridy = 4;
        gbc.gridx = 0;
        gbc.gridwidth = 3;
        gb.addLayoutComponent(optPDFShowUrl, gbc);
        PDFOptPanel.add(optPDFShowUrl);

        // Registered here and again in addListeners; textValueChanged is what selects the custom
        // entry when a percent is typed.
        tfMagnification.addTextListener(this);

        Border border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.BDR_PDFT_PDF_SETTINGS));
        PDFOptPanel.setBorder(border);

    }

    /**
     * Refreshes the look and feel of the dialog tree and of both button rows, because the row that
     * is not in the content pane at the moment is not reached by the walk from this dialog.
     */
    public void updateComponentTreeUI() {
        SwingUtilities.updateComponentTreeUI(this);
        SwingUtilities.updateComponentTreeUI(pDefaultButtons);
        SwingUtilities.updateComponentTreeUI(pCurrentButtons);

    }

    private String getSubject() {
        return tfSubject.getText();
    }

    private String getProducer() {
        return tfProducer.getText();
    }

    /**
     * Returns the selected combo index, but falls back to 0 when the custom entry is chosen with
     * an unusable percent. Examples: custom with "150" returns 4; custom with "1000" (four
     * characters), "100" or "abc" returns 0, the last because parseInt throws; an empty field also
     * throws and returns 0. For any other entry no parsing happens and its index is returned.
     */
    private int getMagnification() {
        try {
            if (chMagnification.getSelectedIndex() == chMagnification.getItemCount() - 1) {
                if (tfMagnification.getText().length() > 3 ||
                        Integer.parseInt(tfMagnification.getText()) == 100) {  //disallow 100 percent
                    return 0;
                }
            }
        } catch (Exception ex) {
            return 0;  //non-numeric user entered value
        }
        return chMagnification.getSelectedIndex();
    }

    /**
     * Returns 0 unless the custom entry is selected and the field holds at most three characters
     * that parse as an int. Unlike getMagnification it returns 100 for "100", so the pair written
     * by updateExportProperties can be index 0 with percent 100; "-5" parses and is returned as
     * -5.
     */
    private int getMagnificationPercent() {
        if (chMagnification.getSelectedIndex() != chMagnification.getItemCount() - 1) {
            return 0;
        }
        try {
            if (tfMagnification.getText().length() > 3) {
                return 0;
            }
            int i = Integer.parseInt(tfMagnification.getText());
            return i;
        } catch (Exception ex) {
            return 0; //allow only numeric user entered values
        }
    }

    /**
     * Matches the format name case-insensitively; a name with no branch returns false.
     */
    private boolean zippedOutput(String opFormat) {
        if (opFormat.equalsIgnoreCase("HTML")) {
            return optHTMLZippedOutput.isSelected();
        } else if (opFormat.equalsIgnoreCase("PDF")) {
            return optPDFZippedOutput.isSelected();
        } else if (opFormat.equalsIgnoreCase("DHTML")) {
            return optDHTMLZippedOutput.isSelected();
        } else if (opFormat.equalsIgnoreCase("XML")) {
            return optXMLZippedOutput.isSelected();
        } else if (opFormat.equalsIgnoreCase("EXCEL")) {
            return optExcelZippedOutput.isSelected();
        }
        return false;

    }

    private boolean isShowURL() {
        return optPDFShowUrl.isSelected();
    }

    private void setShowURL(boolean bShowURL) {
        optPDFShowUrl.setSelected(bShowURL);
    }

    /**
     * Has no EXCEL branch, so EXCEL, like any unknown name, yields false.
     */
    private boolean showTOC(String opFormat) {
        if (opFormat.equalsIgnoreCase("HTML")) {
            return optHTMLShowToc.isSelected();
        } else if (opFormat.equalsIgnoreCase("PDF")) {
            return optPDFShowToc.isSelected();
        } else if (opFormat.equalsIgnoreCase("DHTML")) {
            return optDHTMLShowToc.isSelected();
        } else if (opFormat.equalsIgnoreCase("XML")) {
            return optXMLShowToc.isSelected();
        }
        return false;
    }

    private boolean preserveColor() {
        return optPreserveColor.isSelected();
    }

    private boolean preserveFont() {
        return optPreserveFont.isSelected();
    }

    private boolean cached() {
        return optCache.isSelected();
    }

    private boolean preserveDHTMLColor() {
        return optPreserveDHTMLColor.isSelected();
    }

    private boolean preserveDHTMLFont() {
        return optPreserveDHTMLFont.isSelected();
    }

    private boolean DHTMLcached() {
        return optDHTMLCache.isSelected();
    }

    private boolean getHTMLpreservePageBreak() {
        return optHTMLPreservePageBreak.isSelected();
    }

    private boolean getDHTMLpreservePageBreak() {
        return optDHTMLPreservePageBreak.isSelected();
    }

    /**
     * Sets the HTML page-break box under bNoFire; OK is still enabled by itemStateChanged if a
     * listener is attached.
     */
    private void setPreservePageBreak(boolean bpreservePageBreak) {
        bNoFire = true;
        optHTMLPreservePageBreak.setSelected(bpreservePageBreak);
        bNoFire = false;
    }

    private void setDHTMLPreservePageBreak(boolean bDHTMLpreservePageBreak) {
        bNoFire = true;
        optDHTMLPreservePageBreak.setSelected(bDHTMLpreservePageBreak);
        bNoFire = false;
    }

    /**
     * Maps index 2 and 1 to two fixed charset names; any other index, including 0 and the -1 of an
     * empty combo, yields the third name. setXMLCharset is the inverse.
     */
    private String getXMLCharset() {
        if (chXMLCharset.getSelectedIndex() == 2) {
            return "iso-8859-1";
        } else if (chXMLCharset.getSelectedIndex() == 1) {
            return "utf-8";
        }
        return "iso-8859-2";
    }

    /**
     * Returns the resource text of the chosen style rather than an index; setXMLOutputStyle
     * compares against the same resource string, so the round trip depends on RM returning
     * identical text.
     */
    private String getXMLOutputStyle() {
        if (chXMLOutputStyle.getSelectedIndex() == 1) {
            return RM.getString(R_designer.CMB_XML_OUTPUT_STYLE_STRUCTURE_BASED);
        }
        return RM.getString(R_designer.CMB_XML_OUTPUT_STYLE_PAGE_BASED);
    }

    /**
     * The custom radio wins first: its text is returned as typed, or resource 1156 if it is empty.
     * Otherwise the selected radio's resource string is returned, and resource 1156 again if none
     * is selected. Example: custom selected with "|" typed gives "|"; custom selected with an
     * empty field gives resource 1156.
     */
    private String getSeparator() {
        if (optOther.isSelected()) {
            if (tfOther.getText().length() == 0) {
                return RM.getString(1156);
            }
            return tfOther.getText();
        } else if (optComma.isSelected()) {
            return RM.getString(R_designer.CSV_SEPARATOR_COMMA);
        } else if (optColon.isSelected()) {
            return RM.getString(R_designer.CSV_SEPARATOR_COLON);
        } else if (optSemiColon.isSelected()) {
            return RM.getString(R_designer.CSV_SEPARATOR_SEMICOLON);
        }
        return RM.getString(1156);
    }

    /**
     * Same order as getSeparator: custom text (or resource 1157 when empty), then the fixed
     * radios; the none radio returns an empty string, which setTextQualifier maps back to that
     * radio.
     */
    private String getTextQualifier() {

        if (optOtherQual.isSelected()) {
            if (tfOtherQual.getText().length() == 0) {
                return RM.getString(1157);
            }
            return tfOtherQual.getText();
        } else if (optDQ.isSelected()) {
            return RM.getString(1166);
        } else if (optSQ.isSelected()) {
            return RM.getString(1167);
        } else if (optNone.isSelected()) {
            return "";
        }
        return RM.getString(1166);
    }

    /**
     * Trimmed, so a blank entry becomes the empty string that doSave and doOK treat as no encoding
     * chosen.
     */
    private String getCSVEncoding()  {
        return tfCSVEnc.getText().trim();
    }

    private boolean getCSVpreserveLineBreaks() {

        return chPreserveLineBreaks.isSelected();
    }

    private boolean getCSVpreservePageBreak() {
        return chCSVPreservePageBreak.isSelected();
    }

    //-----------------------------------------------------------------
    /**
     * setters used to load up the dialog from the export properties */
    //-----------------------------------------------------------------
    private void setSubject(String subject) {
        tfSubject.setText(subject);
    }

    private void setProducer(String producer) {
        tfProducer.setText(producer);
    }
    
    /**
     * Normalises a browser name to "IE" or "NS" before selecting: it is trimmed and upper-cased,
     * aliases are folded, and anything else, including null, becomes "IE". Example: " msie "
     * becomes "MSIE" then "IE" and selects index 0; "Sun" becomes "NS" and selects index 1.
     */
    private void setDHTMLBrowser(String sTargetBrowser) {
        if (sTargetBrowser != null) {
            sTargetBrowser = sTargetBrowser.trim().toUpperCase();
            if (sTargetBrowser.equals("MICROSOFT") ||
                    sTargetBrowser.equals("MSIE")) {
                sTargetBrowser = "IE";
            }
            if (sTargetBrowser.equals("SUN") ||
                    sTargetBrowser.equals("NETSCAPE") ||
                    sTargetBrowser.equals("COMMUNICATOR")) {
                sTargetBrowser = "NS";
            }
            if (!sTargetBrowser.equals("NS") && !sTargetBrowser.equals("IE")) {
                sTargetBrowser = "IE"; // Default value
            }
        } else {
            sTargetBrowser = "IE"; // Default value
        }

        // The selection changes only when both entries exist; by this point the code is always
        // "IE" or "NS".
        if (chDHTMLBrowser.getItemCount() > 1) {
            if (sTargetBrowser.equals("IE")) {
                chDHTMLBrowser.setSelectedIndex(0);
            }
            if (sTargetBrowser.equals("NS")) {
                chDHTMLBrowser.setSelectedIndex(1);
            }
        }
    }
    
    /**
     * Any item other than the second entry yields "IE", so only the second entry produces "NS6".
     */
    private String getDHTMLTargetBrowser() {
        String item = (String)chDHTMLBrowser.getSelectedItem();
        if (item.equals(ITEM_NETSCAPE_6)) {
            return "NS6";
        } else {
            return "IE";
        }
    }

    /**
     * The index must lie between -1 and the item count minus one, or JComboBox throws
     * IllegalArgumentException; values come from the map or from the snapshot.
     */
    private void setMagnification(int magnification) {
        chMagnification.setSelectedIndex(magnification);

    }

    /**
     * Acts only on a positive percent: it fills the field and selects the custom entry. A zero or
     * negative value leaves both the index and any old text in place, which is why callers apply
     * setMagnification first.
     */
    private void setMagnificationPercent(int magnificationPercent) {
        if (magnificationPercent > 0) {
            tfMagnification.setText(String.valueOf(magnificationPercent));
            chMagnification.setSelectedIndex(chMagnification.getItemCount() - 1);
        }

    }

    /**
     * Case-insensitive like the getter; an unknown format name changes nothing.
     */
    private void setZippedOutput(String opFormat, boolean bzip) {
        if (opFormat.equalsIgnoreCase("HTML")) {
            optHTMLZippedOutput.setSelected(bzip);
        } else if (opFormat.equalsIgnoreCase("PDF")) {
            optPDFZippedOutput.setSelected(bzip);
        } else if (opFormat.equalsIgnoreCase("DHTML")) {
            optDHTMLZippedOutput.setSelected(bzip);
        } else if (opFormat.equalsIgnoreCase("XML")) {
            optXMLZippedOutput.setSelected(bzip);
        } else if (opFormat.equalsIgnoreCase("EXCEL")) {
            optExcelZippedOutput.setSelected(bzip);
        }
    }

    /**
     * No EXCEL branch, matching showTOC, so the Excel tab's TOC state is never set here.
     */
    private void setShowTOC(String opFormat, boolean btoc) {
        if (opFormat.equalsIgnoreCase("HTML")) {
            optHTMLShowToc.setSelected(btoc);
        } else if (opFormat.equalsIgnoreCase("PDF")) {
            optPDFShowToc.setSelected(btoc);
        } else if (opFormat.equalsIgnoreCase("DHTML")) {
            optDHTMLShowToc.setSelected(btoc);
        } else if (opFormat.equalsIgnoreCase("XML")) {
            optXMLShowToc.setSelected(btoc);
        }
    }

    private void setPreserveColor(boolean bpreserve) {
        optPreserveColor.setSelected(bpreserve);
    }

    private void setPreserveDHTMLColor(boolean bDHTMLpreserve) {
        optPreserveDHTMLColor.setSelected(bDHTMLpreserve);
    }

    private void setPreserveFont(boolean bpreserve) {
        optPreserveFont.setSelected(bpreserve);
    }

    private void setPreserveDHTMLFont(boolean bDHTMLpreserve) {
        optPreserveDHTMLFont.setSelected(bDHTMLpreserve);
    }

    private void setCached(boolean bcache) {
        optCache.setSelected(bcache);
    }

    private void setDHTMLCached(boolean bDHTMLcache) {
        optDHTMLCache.setSelected(bDHTMLcache);
    }
    
    /**
     * Inverse of getDHTMLTargetBrowser: "NS6" selects the second entry and any other value the
     * first; the argument must not be null because equals is called on it.
     */
    private void setDHTMLTargetBrowser(String sTargetBrowser) {
        bNoFire = true;
        if (sTargetBrowser.equals("NS6")) {
            chDHTMLBrowser.setSelectedItem(ITEM_NETSCAPE_6);
        } else {
            chDHTMLBrowser.setSelectedItem(ITEM_MS_IE);
        }
        bNoFire = false;
    }
    
    /**
     * Inverse of getXMLCharset: the two known names pick indices 2 and 1, anything else picks 0.
     */
    private void setXMLCharset(String sCharset) {
        if (sCharset.equals("iso-8859-1")) {
            chXMLCharset.setSelectedIndex(2);
        } else if (sCharset.equals("utf-8")) {
            chXMLCharset.setSelectedIndex(1);
        } else {
            chXMLCharset.setSelectedIndex(0);
        }
    }

    private void setXMLOutputStyle(String sOutputType) {
        if (sOutputType.equals(RM.getString(R_designer.CMB_XML_OUTPUT_STYLE_STRUCTURE_BASED))) {
            chXMLOutputStyle.setSelectedIndex(1);
        } else {
            chXMLOutputStyle.setSelectedIndex(0);
        }
    }


    /**
     * Clears tfOther first so a previous custom value does not remain when a standard separator is
     * loaded. A value equal to one of the three resource strings selects that radio; anything else
     * selects the custom radio and puts the value in the enabled field, the form getSeparator
     * reads back.
     */
    private void setSeparator(String separator) {
        tfOther.setText("");
        if (separator.equals(RM.getString(R_designer.CSV_SEPARATOR_COMMA))) {
            optComma.setSelected(true);
        } else if (separator.equals(RM.getString(R_designer.CSV_SEPARATOR_SEMICOLON))) {
            optSemiColon.setSelected(true);
        } else if (separator.equals(RM.getString(R_designer.CSV_SEPARATOR_COLON))) {
            optColon.setSelected(true);
        } else {
            optOther.setSelected(true);
            tfOther.setEnabled(true);
            tfOther.setText(separator);
        }
    }

    /**
     * Same scheme for the qualifier: the two resource strings select their radios, an empty string
     * selects none, and any other value goes into the enabled custom field.
     */
    private void setTextQualifier(String sTextQual) {
        tfOtherQual.setText("");
        if (sTextQual.equals(RM.getString(1166))) {
            optDQ.setSelected(true);
        } else if (sTextQual.equals(RM.getString(1167))) {
            optSQ.setSelected(true);
        } else if (sTextQual.equals("")) {
            optNone.setSelected(true);
        } else {
            optOtherQual.setSelected(true);
            tfOtherQual.setEnabled(true);
            tfOtherQual.setText(sTextQual);
        }
    }

    private void setCSVEncoding(String sEnc) {
        tfCSVEnc.setText(sEnc);
    }

    private void setCSVpreserveLineBreaks(boolean bPreserveLineBreaks) {
        chPreserveLineBreaks.setSelected(bPreserveLineBreaks);
    }

    private void setCSVpreservePageBreak(boolean bPreservePageBreaks) {
        chCSVPreservePageBreak.setSelected(bPreservePageBreaks);
    }

    /**
     * @return - returns false if the user cancels the dialog	 */
    //---------------------------------------------------------------
    public boolean isOk() {
        // Stays false until a successful OK; doCancel does not change it.
        return isOk;
    }

    /**
     * True only if the latest save click was confirmed in the prompt.
     */
    public boolean save() {
        return bSaveToFile;
    }

    public void setExportProperties(Properties properties) {
        // Loads every widget from the map. Each Boolean and Integer key must be present with
        // exactly that type, because the value is cast and unboxed; a missing key or a value of
        // another type throws. The magnification index is applied before the percent so a positive
        // percent reselects the custom entry, and the printer key is read only when the printer
        // tab exists, a null name selecting the use-default entry.
        exportProperties = properties;
        //pdf settings
        setZippedOutput("PDF", ((Boolean) exportProperties.get("PDF_ZIPPED_OUTPUT")).booleanValue());
        setShowTOC("PDF", ((Boolean) exportProperties.get("PDF_SHOW_TOC")).booleanValue());
        setSubject((String) exportProperties.get("PDF_SUBJECT"));
        // The producer comes from a literal instead of the map, and updateExportProperties does
        // not write it back.
        setProducer("Actuate Reports");
        setMagnification(((Integer) exportProperties.get("PDF_MAGNIFICATION")).intValue());
        setMagnificationPercent(((Integer) exportProperties.get("PDF_MAGNIFICATION_PERCENT")).intValue());
        setShowURL(((Boolean) exportProperties.get("PDF_SHOW_URL")).booleanValue());

        //html settings
        setZippedOutput("HTML", ((Boolean) exportProperties.get("HTML_ZIPPED_OUTPUT")).booleanValue());
        setShowTOC("HTML", ((Boolean) exportProperties.get("HTML_SHOW_TOC")).booleanValue());
        setPreserveColor(((Boolean) exportProperties.get("HTML_PRESERVE_COLOR")).booleanValue());
        setPreserveFont(((Boolean) exportProperties.get("HTML_PRESERVE_FONT")).booleanValue());
        setCached(((Boolean) exportProperties.get("HTML_CACHE")).booleanValue());
        setPreservePageBreak(((Boolean) exportProperties.get("HTML_PRESERVE_PAGE_BREAK")).booleanValue());

        //dhtml settings
        setZippedOutput("DHTML", ((Boolean) exportProperties.get("DHTML_ZIPPED_OUTPUT")).booleanValue());
        setShowTOC("DHTML", ((Boolean) exportProperties.get("DHTML_SHOW_TOC")).booleanValue());
        setPreserveDHTMLColor(((Boolean) exportProperties.get("DHTML_PRESERVE_COLOR")).booleanValue());
        setPreserveDHTMLFont(((Boolean) exportProperties.get("DHTML_PRESERVE_FONT")).booleanValue());
        setDHTMLCached(((Boolean) exportProperties.get("DHTML_CACHE")).booleanValue());
        setDHTMLPreservePageBreak(((Boolean) exportProperties.get("DHTML_PRESERVE_PAGE_BREAK")).booleanValue());
        // Expects the "IE"/"NS6" codes that updateExportProperties writes.
        setDHTMLTargetBrowser((String) exportProperties.get("DHTML_TARGET_BROWSER"));

        //csv settings
        setSeparator((String) exportProperties.get("CSV_SEPARATOR"));
        setTextQualifier((String) exportProperties.get("CSV_TEXTQUALIFIER"));
        setCSVEncoding((String) exportProperties.get("CSV_ENCODING"));
        setCSVpreserveLineBreaks(((Boolean) exportProperties.get("CSV_PRESERVE_LINEBREAKS")).booleanValue());
        setCSVpreservePageBreak(((Boolean) exportProperties.get("CSV_PRESERVE_PAGEBREAKS")).booleanValue());

        //excel settings
        setZippedOutput("EXCEL", ((Boolean) exportProperties.get("EXCEL_ZIPPED_OUTPUT")).booleanValue());
        setExcelPreservePageBreak(((Boolean) exportProperties.get("EXCEL_PRESERVE_PAGE_BREAK")).booleanValue());

        //email settings
        setMailDefaults((String) exportProperties.get("EMAIL_SMTPSERVER"),
                (String) exportProperties.get("EMAIL_SENDER"),
                (String) exportProperties.get("EMAIL_RECIPIENTS"),
                ((Integer) exportProperties.get("EMAIL_REPORTTYPES")).intValue());
            
        if (bJDK14orHigher)
            setPrintqPrinterName( (String) exportProperties.get("PRINTQ_PRINTER_NAME"));

    }

    public void updateExportProperties() {
        // Writes every widget back into the map, boxing booleans and ints; requires
        // setExportProperties to have set the map first, or the first put throws
        // NullPointerException.
        exportProperties.put("PDF_ZIPPED_OUTPUT", new Boolean(zippedOutput("PDF")));
        exportProperties.put("PDF_SHOW_TOC", new Boolean(showTOC("PDF")));
        exportProperties.put("PDF_SUBJECT", getSubject());
        // Index and percent are stored together: the custom entry with "150" stores 4 and 150,
        // while a standard entry stores its index and 0.
        exportProperties.put("PDF_MAGNIFICATION", new Integer(getMagnification()));
        exportProperties.put("PDF_MAGNIFICATION_PERCENT", new Integer(getMagnificationPercent()));
        exportProperties.put("PDF_SHOW_URL", new Boolean(isShowURL()));

        exportProperties.put("HTML_ZIPPED_OUTPUT", new Boolean(zippedOutput("HTML")));
        exportProperties.put("HTML_SHOW_TOC", new Boolean(showTOC("HTML")));
        exportProperties.put("HTML_PRESERVE_COLOR", new Boolean(preserveColor()));
        exportProperties.put("HTML_PRESERVE_FONT", new Boolean(preserveFont()));
        exportProperties.put("HTML_PRESERVE_PAGE_BREAK", new Boolean(getHTMLpreservePageBreak()));
        exportProperties.put("HTML_CACHE", new Boolean(cached()));


        exportProperties.put("DHTML_ZIPPED_OUTPUT", new Boolean(zippedOutput("DHTML")));
        exportProperties.put("DHTML_SHOW_TOC", new Boolean(showTOC("DHTML")));
        exportProperties.put("DHTML_PRESERVE_COLOR", new Boolean(preserveDHTMLColor()));
        exportProperties.put("DHTML_PRESERVE_FONT", new Boolean(preserveDHTMLFont()));
        exportProperties.put("DHTML_PRESERVE_PAGE_BREAK", new Boolean(getDHTMLpreservePageBreak()));
        exportProperties.put("DHTML_CACHE", new Boolean(DHTMLcached()));
        exportProperties.put("DHTML_TARGET_BROWSER", getDHTMLTargetBrowser());


        exportProperties.put("CSV_SEPARATOR", getSeparator());
        exportProperties.put("CSV_TEXTQUALIFIER", getTextQualifier());
        exportProperties.put("CSV_ENCODING", getCSVEncoding()); 
        exportProperties.put("CSV_PRESERVE_LINEBREAKS", new Boolean(getCSVpreserveLineBreaks()));
        exportProperties.put("CSV_PRESERVE_PAGEBREAKS", new Boolean(getCSVpreservePageBreak()));


        exportProperties.put("EMAIL_SMTPSERVER", ed.getSMTPServer());
        exportProperties.put("EMAIL_SENDER", ed.getSenderAddr());
        exportProperties.put("EMAIL_RECIPIENTS", ed.getRecipients());
        // E-mail subject, notes and attachments are written as empty strings on every save.
        exportProperties.put("EMAIL_SUBJECT", "");
        exportProperties.put("EMAIL_NOTES", "");
        exportProperties.put("EMAIL_REPORTTYPES", new Integer(ed.getReportTypes()));
        exportProperties.put("EMAIL_ATTACHMENTS", "");

        exportProperties.put("EXCEL_PRESERVE_PAGE_BREAK", new Boolean(getExcelPreservePageBreak()));
        exportProperties.put("EXCEL_ZIPPED_OUTPUT", new Boolean(zippedOutput("EXCEL")));

        // The stored name can be the use-default label itself, which setPrintqPrinterName matches
        // by equality on the next load.
        if (bJDK14orHigher)
            exportProperties.put("PRINTQ_PRINTER_NAME", getPrintqPrinterName());
    }
    
    private String getPrintqPrinterName() {
        // Returns null when the combo is empty, as it is when the printer tab was never built.
        return (String) cbPrinterList.getSelectedItem();
    }

    private void setPrintqPrinterName(String sName) {

        // Copies the combo items, then selects by name: null selects the use-default label,
        // appended last by getAvailablePrinterNames. A name not in the list leaves the current
        // selection unchanged, and with duplicate names the last match wins because the loops do
        // not stop at the first.
        if (bJDK14orHigher) {
            String[] saPrinterList = new String[cbPrinterList.getItemCount()];
            for (int i = 0; i < cbPrinterList.getItemCount(); i++) {
                saPrinterList[i] = (String) cbPrinterList.getItemAt(i);
            }
            if (sName == null) {   //this means use_default_printer
                String defaultPrinter = RM.getString(1189);
                for (int i = 0; i < saPrinterList.length; i++) {
                    if (defaultPrinter.equals(saPrinterList[i])) {
                        cbPrinterList.setSelectedIndex(i);
                    }
                }
                return;
            }


            for (int i = 0; i < saPrinterList.length; i++) {
                if (sName.equals(saPrinterList[i])) {
                    cbPrinterList.setSelectedIndex(i);
                }
            }
        }
    }

    void setMailDefaults(String sSMTPServer, String sSenderAddr, String sRecipients, int iReportTypes) {
        // Delegates to the e-mail panel; the report-type int is passed through unchanged.
        ed.updateProperties(sSMTPServer, sSenderAddr, sRecipients, iReportTypes);

    }

    /**For Dialog usage - in order to set Default or Current button panels
     *
     */
    public void setDialogMode(int iMode) {
        // Swaps which row sits in BorderLayout.SOUTH and sets the matching title; removing a row
        // that is not in the content pane changes nothing, so the first call works even though
        // neither row has been added yet.
        dialogMode = iMode;
        if (iMode == DEFAULT) {
            getContentPane().remove(pCurrentButtons);
            getContentPane().add(pDefaultButtons, BorderLayout.SOUTH);
            setTitle(RM.getString(395));
        } else {
            getContentPane().remove(pDefaultButtons);
            getContentPane().add(pCurrentButtons, BorderLayout.SOUTH);
            setTitle(RM.getString(394));
        }
    }
    
    public int getDialogMode() {
        return dialogMode;
    }

    /**
     * For use in CUR Mode (properties)	 */
    //------------------------------------------------------------------------------------------
    private void saveInitialValues() {
        // Records every widget's current value, including the XML and Excel ones, into the old*
        // fields. showDialog calls it each time the dialog opens, so cancel reverts to the state
        // at opening rather than to an earlier session.
        oldSubject = getSubject();
        oldMagnificationIndex = getMagnification();
        oldmagnificationPercent = getMagnificationPercent();

        oldHTMLzip = zippedOutput("HTML");
        oldPDFzip = zippedOutput("PDF");
        oldDHTMLzip = zippedOutput("DHTML");

        oldHTMLshowtoc = showTOC("HTML");
        oldPDFshowtoc = showTOC("PDF");
        oldShowURL = isShowURL();
        oldDHTMLshowtoc = showTOC("DHTML");

        oldpreserveColor = preserveColor();
        oldpreserveDHTMLColor = preserveDHTMLColor();
        oldpreserveFont = preserveFont();
        oldpreserveDHTMLFont = preserveDHTMLFont();
        oldCache = cached();
        oldDHTMLCache = DHTMLcached();
        oldHTMLPreservePageBreak = getHTMLpreservePageBreak();
        oldDHTMLPreservePageBreak = getDHTMLpreservePageBreak();
        oldDHTMLBrowser = getDHTMLTargetBrowser();
        oldPrinterName = getPrintqPrinterName();
        oldSMTPServer = ed.getSMTPServer();
        oldSenderAddr = ed.getSenderAddr();
        oldRecipients = ed.getRecipients();
        oldReportTypes = ed.getReportTypes();

        oldcsvseparator = getSeparator();
        oldcsvtextqualifier = getTextQualifier();
        oldCSVEnc = getCSVEncoding();
        oldpreserveCSVlinebreaks = getCSVpreserveLineBreaks();
        oldpreserveCSVPagebreaks = getCSVpreservePageBreak();

        //xml
        iOldXMLOutputStyleIndex = chXMLOutputStyle.getSelectedIndex();
        iOldXMLCharsetIndex = chXMLCharset.getSelectedIndex();
        bOldXMLZippedOutput = zippedOutput("XML");
        bOldXMLShowToc = showTOC("XML");

        //excel
        bOldExcelZippedOutPut = zippedOutput("EXCEL");
        bOldExcelPreservePageBreak = getExcelPreservePageBreak();
    }

    /* For CUR Mode  */
    private void resetValues() {
        // Mirrors saveInitialValues through the setters. The magnification index is restored
        // before the percent, so a positive percent reselects the custom entry; the XML combos get
        // their raw indices back.
        setSubject(oldSubject);
        setMagnification(oldMagnificationIndex);
        setMagnificationPercent(oldmagnificationPercent);

        setZippedOutput("HTML", oldHTMLzip);
        setZippedOutput("PDF", oldPDFzip);
        setZippedOutput("DHTML", oldDHTMLzip);

        setShowTOC("HTML", oldHTMLshowtoc);
        setShowTOC("PDF", oldPDFshowtoc);
        setShowTOC("DHTML", oldDHTMLshowtoc);

        setPreserveColor(oldpreserveColor);
        setPreserveDHTMLColor(oldpreserveDHTMLColor);
        setPreserveFont(oldpreserveFont);
        setPreserveDHTMLFont(oldpreserveDHTMLFont);
        setCached(oldCache);
        setDHTMLCached(oldDHTMLCache);
        setPreservePageBreak(oldHTMLPreservePageBreak);
        setDHTMLPreservePageBreak(oldDHTMLPreservePageBreak);
        setDHTMLTargetBrowser(oldDHTMLBrowser);
        setPrintqPrinterName(oldPrinterName);
        setMailDefaults(oldSMTPServer, oldSenderAddr, oldRecipients, oldReportTypes);

        setSeparator(oldcsvseparator);
        setTextQualifier(oldcsvtextqualifier);
        setCSVEncoding(oldCSVEnc);
        setCSVpreserveLineBreaks(oldpreserveCSVlinebreaks);
        setCSVpreservePageBreak(oldpreserveCSVPagebreaks);
        setShowURL(oldShowURL);

        chXMLOutputStyle.setSelectedIndex(iOldXMLOutputStyleIndex);
        chXMLCharset.setSelectedIndex(iOldXMLCharsetIndex);
        setZippedOutput("XML", bOldXMLZippedOutput);
        setShowTOC("XML", bOldXMLShowToc);

        setZippedOutput("EXCEL", bOldExcelZippedOutPut);
        setExcelPreservePageBreak(bOldExcelPreservePageBreak);

    }

    protected void doCancel() {
        // Restores the snapshot before closing, so the widgets hold the opening values the next
        // time the dialog is shown.
        resetValues();
        dispose();
    }

    /**
     * Writes the map only when the CSV encoding is empty or supported. Otherwise it switches to
     * the CSV tab (index 4 by the order of initComponents), selects the whole encoding text, shows
     * an error box and returns without changing the map.
     */
    private void doSave() {

        String sCSVEnc = getCSVEncoding();
        if (!sCSVEnc.trim().equals("")) {  //user has provided encoding
            if (!StaticFuncs.isEncodingSupported(sCSVEnc)) {
                tp.setSelectedIndex(4);  //CSV tab

                tfCSVEnc.requestFocus();
                tfCSVEnc.setSelectionStart(0);
                tfCSVEnc.setSelectionEnd(sCSVEnc.length());

                new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(1175), RM.getString(1176), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);

                return;
            }
        }
        updateExportProperties();
    }

    protected void doOK() {

        // Only acts while OK is enabled, i.e. after at least one change since showDialog. doSave
        // may refuse, so the encoding is checked again here and the dialog stays open with isOk
        // unchanged when it is unsupported.
        if (btnOk.isEnabled()) {
            doSave();
            String sCSVEnc = getCSVEncoding();
            if (sCSVEnc.equals("") || StaticFuncs.isEncodingSupported(sCSVEnc)) {
                isOk = true;
                dispose();
            }
        }

    }

    protected void doHelp() {
        // Opens a help window built from resource strings and the help text array stored under
        // HLP_EXPORT_PROPERTIES.
        new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(439), RM.getString(R_designer.BDR_HELP_EXPORT_PROPERTIES_TITLE), (String[]) RM.getObject(R_designer.HLP_EXPORT_PROPERTIES));
    }

    /*****************
     * ACTION LISTENER ************ @param ae	 */
    //------------------------------------------------------------------------------------------
    
    public void actionPerformed(ActionEvent ae) {

        // Each button is tested in turn; only the encoding branch returns early, and the other
        // tests fall through because an event has a single source.
        if (bNoFire) {
            return;
        }

        // encoding selection
        if (ae.getSource() == btnSelEnc) {
            // The chosen encoding is read from the selection dialog's isOk field and getEncoding
            // once the dialog returns; if it was not confirmed the field is left as it was.
            EncodingSelectDlg dlgEnc = new EncodingSelectDlg(StaticFuncs.getFrameHandle(this), RM.getString(1177), getCSVEncoding());

            if (dlgEnc.isOk) {
                setCSVEncoding(dlgEnc.getEncoding());
            }
            return;
        }

        if ((ae.getSource() == btnDefCancel) || (ae.getSource() == btnCurCancel)) {
            doCancel();
        }

        if ((ae.getSource() == btnSaveDefaults) || (ae.getSource() == btnSave)) {
            // Reset before the prompt so a declined prompt leaves save() reporting false; a
            // confirmed save writes the map but does not close the dialog.
            bSaveToFile = false;
            MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(1254), RM.getString(1255), MessageBoxDlg.QUESTION, MessageBoxDlg.OK);
            if (MessageBoxDlg.YES == mb.ReturnValue) {
                bSaveToFile = true;
                doSave();
            }
        }

        if (ae.getSource() == btnOk) { // isOk = true, updateExportProperties etc
            doOK();
        }

        if ((ae.getSource() == btnDefHelp) || (ae.getSource() == btnCurHelp)) {
            doHelp();
        }

    }

    /******************
     * ITEM LISTENER ************ @param ie	 */
    //-----------------------------------------------------------------------------------------
    
    public void itemStateChanged(ItemEvent ie) {

        // OK is enabled before the bNoFire check, so programmatic selections also count as
        // changes. Each item event then re-syncs both custom text fields with their radios.
        // Picking any magnification entry but the last clears the percent field, which raises a
        // text event that textValueChanged ignores because the text is empty.
        btnOk.setEnabled(true);
        if (bNoFire) {
            return;
        }
        if (optOther.isSelected()) {
            tfOther.setEnabled(true);
        } else {
            tfOther.setEnabled(false);
        }
        if (optOtherQual.isSelected()) {
            tfOtherQual.setEnabled(true);
        } else {
            tfOtherQual.setEnabled(false);
        }
        if ((ie.getSource() == chMagnification) && (chMagnification.getSelectedIndex() != chMagnification.getItemCount() - 1)) {
            tfMagnification.setText("");
        }
    }

    //textlistener
    
    public void textValueChanged(TextEvent te) {
        // Any text event, including those from the e-mail fields, enables OK. A non-empty percent
        // selects the custom entry under bNoFire, so the resulting item event only enables OK and
        // skips the clearing that would otherwise run in itemStateChanged.
        btnOk.setEnabled(true);

        if (tfMagnification.getText().length() == 0) {
            return;
        }
        if (tfMagnification.getText().length() > 0) {
            bNoFire = true;
            chMagnification.setSelectedIndex(chMagnification.getItemCount() - 1);
            bNoFire = false;
        }

    }

    /**
     * GridBag utility: resets the constraints with the given anchor and fill.
     * @param gbc
     * @param anc
     * @param fill	 */
    //-------------------------------------------------------------------------------------------
    
    public void makeGB(GridBagConstraints gbc, int anc, int fill) {
        // Resets every field it touches, gridx and gridy to 0, width and height to 1 and both
        // weights to 1.0, so each panel builder starts from cell (0,0) with 2-pixel insets and
        // only sets what differs.
        gbc.anchor = anc;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = fill;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
    }

    /**
     * Registers this dialog on almost every widget, including the e-mail fields and boxes of ed
     * and the printer combo that createPrintQOptPanel built, so any edit enables OK. Widgets that
     * already got a listener at construction are added again and then deliver each event twice.
     */
    private void addListeners() {
        tfSubject.addTextListener(this);
        tfProducer.addTextListener(this);
        tfMagnification.addTextListener(this);
        tfOther.addTextListener(this);
        tfOtherQual.addTextListener(this);
        tfCSVEnc.addTextListener(this); //encoding

        optHTMLZippedOutput.addItemListener(this);
        optHTMLShowToc.addItemListener(this);
        optHTMLPreservePageBreak.addItemListener(this);
        optPreserveColor.addItemListener(this);
        optPreserveFont.addItemListener(this);
        optCache.addItemListener(this);

        optDHTMLZippedOutput.addItemListener(this);
        optDHTMLShowToc.addItemListener(this);
        optDHTMLPreservePageBreak.addItemListener(this);
        optPreserveDHTMLColor.addItemListener(this);
        optPreserveDHTMLFont.addItemListener(this);
        optDHTMLCache.addItemListener(this);

        optPDFZippedOutput.addItemListener(this);
        optPDFShowToc.addItemListener(this);
        optPDFShowUrl.addItemListener(this);

        optExcelZippedOutput.addItemListener(this);

        optComma.addItemListener(this);
        optSemiColon.addItemListener(this);
        optColon.addItemListener(this);
        optOther.addItemListener(this);
        optDQ.addItemListener(this);
        optSQ.addItemListener(this);
        optNone.addItemListener(this);
        optOtherQual.addItemListener(this);

        //xml listeners
        optXMLZippedOutput.addItemListener(this);
        optXMLShowToc.addItemListener(this);
        chDHTMLBrowser.addItemListener(this);

        chMagnification.addItemListener(this);
        chXMLCharset.addItemListener(this);
        chXMLOutputStyle.addItemListener(this);

        //email
        ed.tfSmtp.addTextListener(this);
        ed.tfSender.addTextListener(this);
        ed.taRecipients.addTextListener(this);

        ed.cbHTML.addItemListener(this);
        ed.cbPDF.addItemListener(this);
        ed.cbDHTML.addItemListener(this);
        ed.cbCSV.addItemListener(this);
        ed.cbDAT.addItemListener(this);
        ed.cbXLS.addItemListener(this);

        //printq
        cbPrinterList.addItemListener(this);

    }

    /**
     * Listeners are attached lazily on the first activation, so the values loaded by
     * setExportProperties before the dialog is first shown do not go through them; later
     * activations skip this block.
     */
    public void windowActivated(WindowEvent e) {
        if (!bListenersAdded) {
            bListenersAdded = true;
            addListeners();
        }
    }

    /**
     * The other WindowListener callbacks are required by the interface and do nothing.
     */
    public void windowClosed(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }
    
    /**
     * Fixed sizes used by pack and showDialog: 600x350 when the printer tab exists, 500x350
     * otherwise.
     */
    public Dimension getPreferredSize() {
        if (bJDK14orHigher) {
            return new Dimension(600,350);
        }
        
        return new Dimension(500,350);
    }
}
