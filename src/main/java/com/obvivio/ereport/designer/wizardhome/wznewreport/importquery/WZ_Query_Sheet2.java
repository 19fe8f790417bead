package com.obvivio.ereport.designer.wizardhome.wznewreport.importquery;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This class is responsible for showing the textArea to enter SQL query. It has
 * an option of loading query from the file.
 * 
 */
public class WZ_Query_Sheet2 extends JPanel implements TabValidator, ActionListener, DocumentListener {

    /**
     * Panel to display
     */
    private JPanel panel = new JPanel();

    /**
     * Text Area to enter the query
     */
    private JTextArea queryTextArea = new JTextArea();

    /**
     * Button to load the query from a file
     */
    private JButton selectFileButton = new WizardButton();

    /**
     * GuiTemplate handle
     */
    private GuiTemplate erwD = null;

    /**
     * Vector - holds the tables used by the query
     */
    private Vector tables = null;

    /**
     * Vector - holds the columns used by the query
     */
    private Vector columns = null;

    /**
     * boolean to hold whether the query text is changed
     */
    private boolean bIsQueryTextChanged = false;

    /**
     * This is to hold query execution error
     */
    private String queryExecutionError = null;

    /**
     * Constructor
     * 
     * @param erwD
     *            - GuiTemplate handle
     */
    WZ_Query_Sheet2(GuiTemplate erwD) {
        // buildLayout does not use erwD. erwD is needed only once retrieveColumns runs.
        this.erwD = erwD;
        buildLayout();
    }

    /**
     * THe resource manager handle defined in IQWizardDlg
     */
    private static final transient ResourceManager RM = IQWizardDlg.RM;
    
    /**
     * This method is called from within the constructor to initialise the form.
     */
    private void buildLayout() {

        GridBagLayout mainLayout = new GridBagLayout();
        GridBagLayout innerLayout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        setLayout(mainLayout);

        // Set Layout for the Inner panel.
        panel.setLayout(innerLayout);

        RichCanvas rc = new RichCanvas(new StringBuffer("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">").append(RM.getString(R_importquery.QUERY_TITLE)).append("<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>").append(RM.getString(R_importquery.QUERY_DESC)).append("</COLOR></FONT>").toString(), 430, 100, 1);

        // The header (row 0), query panel (row 1) and button (row 2) each have weighty 1.0, so
        // extra height is split equally among the three rows.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 5, 5, 0);
        mainLayout.setConstraints(rc, constraints);
        add(rc);

        // Set TextArea properties.
        queryTextArea.setRows(8);
        queryTextArea.setColumns(40);
        // Every edit marks the query as changed, including the text replaced when a file is
        // loaded.
        queryTextArea.getDocument().addDocumentListener(this);

        // Set ScrollPane properties.
        JScrollPane scrollPane = new JScrollPane(queryTextArea);

        // Set layout constraints for ScrollPane.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(5, 5, 5, 5);
        innerLayout.setConstraints(scrollPane, constraints);
        panel.add(scrollPane);

        new TitledBorder(RM.getString(R_importquery.BDR_ENTER_QUERY));
        panel.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_importquery.BDR_ENTER_QUERY), TitledBorder.LEFT, TitledBorder.TOP));

        // Set layout constraints for Panel.
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 5, 15, 5);
        mainLayout.setConstraints(panel, constraints);
        add(panel);

        // Set layout constraints for Button.
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // The 340-pixel left inset pushes the button to the right. With HORIZONTAL fill, the
        // button takes the remaining width.
        constraints.insets = new Insets(5, 340, 0, 10);
        mainLayout.setConstraints(selectFileButton, constraints);
        selectFileButton.setText(RM.getString(R_importquery.BTN_SELECT_FILE));
        selectFileButton.setMnemonic(KeyEvent.VK_F);
        selectFileButton.addActionListener(this);
        add(selectFileButton);
    }

    /**
     * This method returns the query
     * 
     * @return query - String representing the query which user has entered
     */
    public String getQuery() {
        return queryTextArea.getText();
    }

    /**
     * This method returns a boolean value to indicate whether the query has
     * been specified or not.
     * 
     * @return boolean value
     */
    public boolean isQuerySpecified() {
        // Any non-empty text counts, including whitespace only; a single space returns true.
        if (queryTextArea.getText().length() != 0)
            return true;

        return false;
    }

    /**
     * This method return error which occured during execution of query.
     * 
     * @return queryExecutionError
     */
    public String getQueryExecutionErr() {
        return queryExecutionError;
    }

    /**
     * This method returns boolean value to indicate whether the query text
     * changed.
     * 
     * @return boolean value
     */
    public boolean hasQueryTextChanged() {
        // Only edits and file loads set the flag. Only makeQueryTextChanged can clear it.
        if (bIsQueryTextChanged)
            return true;

        return false;
    }

    /**
     * This method registers the specifed query to IDS object. It gets the list
     * of tables and Columns used by the Query.
     * 
     * @param query
     *            - the user specified query to be registered
     */
    private void getColumns(String query) throws Exception {
        // Private overload that fills tables and columns. The public getColumns() only returns the
        // result.
        Section section = erwD.getMainSection();
        String sectionID = section.getName();
        IDataSource activeIds = erwD.getDataSource();

        // A rejected query is passed on, so the caller records it in queryExecutionError and the
        // wizard reports it.
        activeIds.registerQuery(sectionID, query);

        // The section query is stored only after the data source has accepted it.
        section.setSectionQuery(query);
        tables = new Vector();
        columns = new Vector();
        tables = activeIds.getQueryTables(sectionID);
        Vector temp = null;
        String tableName = null;
        String columnName = null;

        // Columns from all tables are joined into one Vector in table order, and names that repeat
        // are kept. For example, tables A(id, name) and B(id) give [id, name, id].
        for (int ctr = 0; ctr < tables.size(); ctr++) {
            tableName = (String) tables.elementAt(ctr);
            temp = new Vector();
            temp = activeIds.getQueryColumns(sectionID, (String) tables.elementAt(ctr));
            for (int x = 0; x < temp.size(); x++) {
                columnName = (String) temp.elementAt(x);
                columns.addElement(columnName);
            }
        }
    }

    /**
     * This method sets whether the query text has changed.
     * 
     * @param bIsQueryTextChanged
     *            - boolean value
     */
    void makeQueryTextChanged(boolean bIsQueryTextChanged) {
        this.bIsQueryTextChanged = bIsQueryTextChanged;
    }

    /**
     * This method return Vector containing the columns used by the query.
     * 
     * @return vector containing the columns
     */
    public Vector getColumns() {
        return columns;
    }

    /**
     * It determines whether the wizard can advance to the next tab.
     * 
     * @return error - Error message if there's an error occurs otherwise
     *         returns null.
     */
    public String validateAdvance(WizardBase wizardbase) {
        // This sheet never blocks the Next button. Query failures are exposed through
        // getQueryExecutionErr instead.
        return null;
    }

    /**
     * To get colums used in the query Specified.
     */
    public void retrieveColumns() {
        // For an empty query nothing is run, and queryExecutionError keeps its previous value.
        if (isQuerySpecified()) {
            try {
                getColumns(getQuery());
                queryExecutionError = null;
            } catch (Exception ex) {
                // Holds failures from reading the main section, registering the query or fetching
                // tables and columns.
                queryExecutionError = ex.toString();
            }
        }
    }

    /**
     * Shows the help for this tab.
     */
    public void invokeHelp(Frame parentFrame) {
        String[] sHelp = (String[]) RM.getObject(R_importquery.QUERY_HELP);
        new ConnectHelp(parentFrame, RM.getString(R_importquery.IQ_WZ_TITLEBAR), RM.getString(R_importquery.IQ_WZ_DETAILS), sHelp);
    }

    /**
     * This method opens a URLDialog to load the query from a file.
     */
    public void actionPerformed(ActionEvent actionevent) {

        String actionCommand = actionevent.getActionCommand();
        // Matched by the event source, so the label text does not matter.
        if (actionevent.getSource() == selectFileButton) {
            String selectedFile = null;
            String currentDirectory = Globals.getCurrentWorkingDirectory();

            URLDialog loadQueryDialog = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_importquery.MSG_LOAD_QUERY), null, 0, "*.*", currentDirectory);
            // isOk is read right after construction, so the dialog must be closed by the time the
            // constructor returns.
            if (loadQueryDialog.isOk) {
                selectedFile = loadQueryDialog.getUrl();
                if (selectedFile != null) {
                    try {
                        RandomAccessFile randomAcessFile = new RandomAccessFile(selectedFile, "r");
                        // The whole file is read into one array. The long length is cast to int,
                        // so sizes above Integer.MAX_VALUE do not fit.
                        byte[] content = new byte[(int) randomAcessFile.length()];
                        randomAcessFile.readFully(content);
                        // Bytes are decoded with the platform default charset.
                        String query = new String(content);
                        query = StaticFuncs.removeEmbeddedCRLFSymbols(query);
                        queryTextArea.setText(query);
                        // Already set by the document events from setText; set here as well so the
                        // load is marked as a change regardless of those events.
                        bIsQueryTextChanged = true;
                        randomAcessFile.close();
                    } catch (Exception ex) {

                        String exception = MessageFormat.format(RM.getString(R_importquery.FORMAT_MSG_LOADING_EXCEPTION), new Object[] { RM.getString(R_importquery.EX_MSG_LOADING_QUERY), selectedFile, ex.toString() });

                        new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_importquery.ERR_MSGT_LOADING_QUERY), exception, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                    }
                }
            }
        }
    }

    /**
     * Inserts, removals and attribute changes all mark the query as changed. None of these
     * handlers resets the flag.
     */
    public void insertUpdate(DocumentEvent documentEvent) {
        Document sourceDocument = documentEvent.getDocument();
        if (sourceDocument == queryTextArea.getDocument()) {
            bIsQueryTextChanged = true;
        }
    }

    public void removeUpdate(DocumentEvent documentEvent) {
        Document sourceDocument = documentEvent.getDocument();
        if (sourceDocument == queryTextArea.getDocument()) {
            bIsQueryTextChanged = true;
        }
    }

    public void changedUpdate(DocumentEvent documentEvent) {
        Document sourceDocument = documentEvent.getDocument();
        if (sourceDocument == queryTextArea.getDocument()) {
            bIsQueryTextChanged = true;
        }
    }
}
