/*
 * A modal dialog that lets the user pick one table and one of its columns from a data source, and
 * can also edit a display format for the chosen field. The constructor checks that at least one
 * table exists, builds the layout and shows the dialog. The lists are filled on the first paint;
 * after that, picking a table refills the field list and picking a field updates the status bar.
 * OK copies both selections into sTable and sField and sets isOk before disposing, so a caller
 * reads isOk, getTable, getField, getFormat and getLocaleAsString once the constructor returns. In
 * query-based mode the single table passed in is treated as a query, and its columns are gathered
 * from every table that query uses.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectField extends ACJBaseDialog implements ItemListener{

    JPanel pnlTables = new JPanel();
    JLabel lblTables = new JLabel();
    ListExt listTables = new ListExt(10,false);

    JPanel pnlFields = new JPanel();
    JLabel lblFields = new JLabel();
    ListExt listFields = new ListExt(10,false);

    JPanel pnlBottom = new JPanel();
    JPanel pnlStatus = new JPanel();
    JPanel pnlButtons = new JPanel();

    JButton bOk = new JButton();
    JButton bCancel = new JButton();
    JButton bHelp = new JButton();
    JButton bFormat = new JButton(RM.getString(R_designer.BTN_CHANGE_FORMAT));
    /**
     * Holds the format string shown beside the Format button; getFormat maps blank text to null.
     */
    TextFieldExt tfFormat = new TextFieldExt();
     StatusBar sbField = new StatusBar();

     /**
      * Both locale values are passed to FormatDlg, and sLocale is replaced by that dialog's result
      * when the user confirms it there.
      */
     Locale llRptLocale = null;
     String sLocale = null;
     IDataSource ids = null;

    /**
     * Set only by doOK, so it stays false after Cancel, after closing through any other source, or
     * when no tables were found.
     */
    public boolean isOk = false;
    /**
     * Both stay null until doOK copies the list selections into them.
     */
    String sField = null;
    String sTable = null;
    /**
     * Preselection targets for the first fill, matched ignoring case, with the first entry as the
     * fallback when there is no match.
     */
    String defField = null;
    String defTable = null;
    Frame mf = null;
    /**
     * When false, the format row is added as an empty panel, so no format can be edited.
     */
    boolean bEnableFormat = true;
    /**
     * Passed to FormatDlg and overwritten with its answers when that dialog is confirmed.
     */
    boolean markNegRed = false;
    /**
     * Switches the table list to the one given table, and takes columns from getQueryTables and
     * getQueryColumns instead of getColumnNames.
     */
    boolean bQueryBased = false;
    boolean encloseNeg = false;

    private final static transient ResourceManager RM = ACJDesigner.RM;

    public SelectField
        (
            Frame f,
            IDataSource d,
            String title,
            String table,
            String field,
            String format,
            boolean bEnableFormat,
            boolean bQueryBased,
            boolean bNegRed,
            boolean bEncNeg,
            String rptLocale,
            Locale   loc
        ) {
        super(f,title,true);
        this.setFont(Globals.getDefaultFont());
        mf = f;
        ids = d;
        this.bEnableFormat = bEnableFormat;
        this.defTable = table;
        this.defField = field;
        markNegRed = bNegRed;
        encloseNeg = bEncNeg;
        this.bQueryBased = bQueryBased;
        this.sLocale = rptLocale;
        llRptLocale = loc;
        if (format != null) {
            tfFormat.setText(format);
        }

        // The status bar has one field, which updateField fills with the current table.field text.
        int[] len = { 1 };
        String[] labels = { RM.getString(1066) };
        sbField.setProperties(len,labels);

        boolean bShow = true;
        try {
            Vector tables = null;
            // Only this presence check happens here; fillTables fetches the table names again when
            // it populates the list.
            if(!bQueryBased)
            {
                tables = ids.getTableNames();
            }
            else
            {
                // In query mode a null table leaves tables null, which triggers the no-tables
                // message below.
                if (null != table) {
                    tables = new Vector();
                    tables.addElement(table);
                }
            }
            // With no tables, the message is shown and bShow stays false. The layout is still
            // built, but the dialog is never made visible and is disposed at the end.
            if (tables == null || tables.isEmpty()) {
                bShow = false;
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
                    RM.getString(505),
                    RM.getString(R_designer.ERR_MSG_NO_TABLES_ADDED),
                    MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
            }
        }
        catch (Exception ex) {
                 // If fetching the names throws, bShow is still true and the dialog opens with
                 // empty lists.
                 Globals.traceError(ex);
            }

        initSelectFieldLayout();
        pack();
        StaticFuncs.centerWindow(this);

        // For a modal dialog this call blocks until the dialog is disposed, so the result fields
        // are set by the time the constructor returns.
        setVisible(bShow);
        if (!bShow) this.dispose();
    }
        public SelectField
        (
            Frame f,
            IDataSource d,
            String title,
            String table,
            String field,
            String format,
            boolean bEnableFormat,
            String rptLocale,
            Locale lloc
        )
        {
            // Forwards with bQueryBased false; the delegate then sets both negative-number flags
            // to false.
            this(f,d,title,table,field,format,bEnableFormat,false,rptLocale,lloc);
            this.setFont(Globals.getDefaultFont());
        }
        public SelectField
        (
            Frame f,
            IDataSource d,
            String title,
            String table,
            String field,
            String format,
            boolean bEnableFormat,
            boolean bQueryBased,
            String rptLocale,
            Locale lloc
        )
        {
            // Forwards with both negative-number flags set to false.
            this(f,d,title,table,field,format,bEnableFormat,bQueryBased,false,false,rptLocale,lloc);
        }

        /**
         * The lists are filled on the first paint instead of in the constructor, and this flag
         * stops later repaints from adding the tables to listTables a second time.
         */
        boolean isFirstPaint = true;
        public void paint(Graphics g) {
            super.paint(g);
            if (isFirstPaint) {
                isFirstPaint = false;
                fillTables(defTable);
            }
        }

        /**
         * Fills the table list, selects defaultTable or the first table, and passes on to
         * fillFields with defField.
         */
        private void fillTables(String defaultTable) {
            if (bQueryBased)
            {
                // Query mode adds the given table as is without asking the data source, so the
                // list holds exactly one entry.
                listTables.add(defaultTable);
                listTables.select(0);
                fillFields(defaultTable,defField);
                return;
            }

            if (null != defaultTable) {
                // Strips the enclosing quotes so the name can be matched against the plain names;
                // for example, with a double-quote character as the quote, "Orders" becomes Orders
                // by dropping the first and last characters.
                String sQ = ((IMetaData)ids).getIdentifierQuote();
                if (defaultTable.startsWith(sQ)) {
                    defaultTable = defaultTable.substring(
                        1,defaultTable.length() - 1);
                }
            }

            try {
                Vector tables = ids.getTableNames();
                if (tables.size() > 0) {
                    listTables.add(tables);
                    // Searches case-insensitively; for example, with tables [ORDERS, CUSTOMERS]
                    // and default "customers", i ends at 1, while an unknown name runs i up to 2
                    // and resets it to 0. With no default, i stays 0.
                    int i = 0;
                    if (defaultTable != null) {
                        for (i = 0; i < tables.size(); ++i) {
                            String s = (String)tables.elementAt(i);
                            if (s.equalsIgnoreCase(defaultTable)) break;
                        }
                        if (i == tables.size()) i = 0;
                    }
                    listTables.select(i);
                    fillFields((String)tables.elementAt(i),defField);
                }

            }catch (Exception ex) {
                Globals.traceError(ex);
            }
        }
        /**
         * Replaces the field list with the columns of table, selects defaultField or the first
         * column, and refreshes the status bar.
         */
        private void fillFields(String table, String defaultField) {
            try {
                    Vector columns = null;
                    if(!bQueryBased)
                    {
                        columns = ids.getColumnNames(table);
                    }
                    else
                    {
                        // Each underlying table of the query adds its columns to one list, merged
                        // by appendIndicesToAliasedColumns.
                        Vector vTables = ids.getQueryTables(table);
                        columns = new Vector();
                        for (int i = 0; i < vTables.size(); i++)
                        {
                            Vector vCols = ids.getQueryColumns(table,(String)vTables.elementAt(i));
                            StaticFuncs.appendIndicesToAliasedColumns(columns,vCols);
                        }
                    }

                    // Clearing first stops the columns of the previously selected table from
                    // piling up when the table changes.
                    listFields.removeAll();
                    for (int i = 0; i < columns.size(); ++i) {
                        listFields.add((String)columns.elementAt(i));
                    }
                    // Same matching as for tables: case-insensitive, and falling back to index 0
                    // when no column matches.
                    if (defaultField != null) {
                        int i = 0;
                        for (i = 0; i < columns.size(); ++i) {
                            String s = (String)columns.elementAt(i);
                            if (s.equalsIgnoreCase(defaultField)) break;
                        }
                        if (i == columns.size()) i = 0;
                        listFields.select(i);
                    } else {
                        listFields.select(0);
                    }
                    updateField(listTables.getSelectedItem(),listFields.getSelectedItem());
            }catch (Exception ex) {
                // On failure the field list keeps whatever state it reached before the exception.
                Globals.traceError(ex);
            }
        }
        public String getField() {
            return sField;
        }

        public String getLocaleAsString() {
          return sLocale;
        }



        public String getTable () {
            return sTable;
        }

        /**
         * Whitespace-only text counts as no format and returns null, while any other text is
         * returned untrimmed, leading spaces included.
         */
        public String getFormat () {
            if (tfFormat.getText().trim().equals("")) return null;
            else return tfFormat.getText();

        }

        /**
         * Builds tables on the west, fields in the centre, and a bottom panel holding the status
         * and format rows above the buttons.
         */
        private void initSelectFieldLayout() {
            this.getContentPane().setLayout(new BorderLayout(5, 5));
            pnlTables.setLayout(new BorderLayout(5, 0));
            pnlFields.setLayout(new BorderLayout(5, 0));
            GridBagLayout gb;
            GridBagConstraints gbc;

            gb = new GridBagLayout();
            gbc = new GridBagConstraints();

            pnlBottom.setLayout(gb);
            pnlStatus.setLayout(new GridLayout(0, 1, 5, 5));
            pnlButtons.setLayout(new GridLayout(1, 5, 5, 5));
            lblTables.setText(RM.getString(R_designer.LBL_SELECT_TABLE));
            listTables.addItemListener(this);
            lblFields.setText(RM.getString(R_designer.LBL_SELECT_FIELD));
            listFields.addItemListener(this);
            bOk.setText(RM.getString(R_designer.BTN_OK_WITH_SPACE));
            bOk.addActionListener(this);
            bCancel.setText(RM.getString(R_designer.BTN_CANCEL));
            bCancel.addActionListener(this);
            bHelp.setText(RM.getString(R_designer.BTN_HELP));
            bHelp.addActionListener(this);

            this.getContentPane().add(pnlTables, BorderLayout.WEST);
            this.getContentPane().add(pnlFields, BorderLayout.CENTER);
            this.getContentPane().add(pnlBottom, BorderLayout.SOUTH);

            pnlTables.add(lblTables,BorderLayout.NORTH);
            pnlTables.add(listTables,BorderLayout.CENTER);

            pnlFields.add(lblFields,BorderLayout.NORTH);
            pnlFields.add(listFields,BorderLayout.CENTER);

            gbc.insets = new Insets(0,0,0,0);
          // The status cell goes in row 0 with weight 0, and the buttons in row 1 with weight 1,
          // so the button row takes any extra space in the bottom panel.
          setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.RELATIVE, 0, 0.0d, 0.0d, 0, 0, 1, 1);
            // GridBagLayout keeps its own copy of the constraints, which is why the same gbc can
            // be changed and reused for the next component.
            gb.addLayoutComponent(pnlStatus, gbc);
            pnlBottom.add(pnlStatus);

            gbc.insets = new Insets(0,0,0,0);
            setGBConstraints(gbc, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.RELATIVE, 1, 1.0d, 1.0d, 0, 0, 1, 1);

            gb.addLayoutComponent(pnlButtons, gbc);
            pnlBottom.add(pnlButtons);

            // The format panel is always added to the status panel, even when it is empty, so the
            // bottom area keeps the same structure.
            JPanel pFormat = new JPanel();
            if(bEnableFormat) {
                pFormat.setLayout(new BorderLayout(5,0));
                tfFormat.setColumns(20);
                pFormat.add(bFormat,BorderLayout.WEST);
                pFormat.add(tfFormat,BorderLayout.CENTER);
                bFormat.setMnemonic(KeyEvent.VK_F);
            bFormat.addActionListener(this);
            }

            pnlStatus.add(sbField);
            pnlStatus.add(pFormat);

            // Two empty labels fill the first two of the five equal cells, pushing OK, Cancel and
            // Help into the right three.
            pnlButtons.add(new JLabel());
            pnlButtons.add(new JLabel());
            pnlButtons.add(bOk);
            pnlButtons.add(bCancel);
            pnlButtons.add(bHelp);
        }
        /**
         * Overwrites every placement field of gbc except insets, which callers set beforehand.
         */
        public void setGBConstraints(GridBagConstraints gbc, int ach, int fill, int gridx,
                    int gridy, double wChX, double wChY, int ipadX, int ipadY, int gW, int gH) {
            gbc.anchor = ach;
            gbc.fill = fill;
            gbc.gridx = gridx;
            gbc.gridy = gridy;
            gbc.weightx = wChX;
            gbc.weighty = wChY;
            gbc.ipadx = ipadX;
            gbc.ipady = ipadY;
            gbc.gridwidth = gW;
            gbc.gridheight = gH;
        }

        /**
         * Format opens FormatDlg, OK and Help go to their handlers, and every other source,
         * including Cancel, closes the dialog without a result.
         */
        public void actionPerformed(ActionEvent evt) {
            Object o = evt.getSource();
            if (o == bFormat) {
                FormatDlg fdlg =  new FormatDlg
                                    (
                                        mf,
                                        tfFormat.getText(),
                                        markNegRed,
                                        encloseNeg,
                                        sLocale,
                                        llRptLocale
                                    );
                // Results are taken only when the format dialog reports OK; a null format becomes
                // empty text, which getFormat turns back into null.
                if (fdlg.isOk) {
                        String sFormat = fdlg.getFormat();
                        if (sFormat == null) {
                            tfFormat.setText("");
                        }
                        else {
                            tfFormat.setText(sFormat);
                        }
                        sLocale  = fdlg.getFormatLocale();
                        markNegRed = fdlg.isMarkRedNegative();
                        encloseNeg = fdlg.isNegativeEnclosed();
                }
                // Returning here keeps a Format click from falling through to doCancel.
                return;
            }
            if(o == bOk) {
                doOK();
            }
            else if(o == bHelp) {
                doHelp();
            }
            else {
                doCancel();
            }
        }
        public void itemStateChanged(ItemEvent evt) {
            try {
                // Selecting a new item also fires a deselect for the old one; skipping deselects
                // handles each change once.
                if (evt.getStateChange() == ItemEvent.DESELECTED)
                    return;

                Object o = evt.getSource();
                if (o == listTables) {
                    if(listTables.getSelectedItem() == null) return;
                    // Passing null as the default field makes a table change select that table's
                    // first column.
                    fillFields(listTables.getSelectedItem(),null);
                }
                if (o == listFields) {
                    if(listFields.getSelectedItem() == null) return;
                    updateField
                        (
                            listTables.getSelectedItem(),
                            listFields.getSelectedItem()
                        );
                }
            }
            catch (Exception ex) {
                // Errors are formatted with the resource pattern and written as a debug message,
                // not shown to the user.
                Object[] msgArgs = new Object[1];
                msgArgs[0] = ex.toString();
                String pattern = RM.getString(R_designer.FORMAT_MSG_EXCEPTION);
                String msg = MessageFormat.format(pattern, msgArgs);
                Globals.debugMessageLN(msg);
            }
        }

        /**
         * Shows "table.field" normally, for example "Orders" and "Amount" give "Orders.Amount",
         * but only the field in query mode; a null table shows as "null.Amount".
         */
        public void updateField(String tab, String fld) {
            if (!bQueryBased)
                sbField.setFieldValue(0,String.valueOf(new StringBuffer(String.valueOf(tab)).append(".").append(fld)));
            else
                sbField.setFieldValue(0,fld);

        }

        /**
         * The selections must be read before dispose, because the caller reads them only after the
         * dialog has closed.
         */
        protected void doOK() {
            isOk = true;
            sTable = listTables.getSelectedItem();
            sField = listFields.getSelectedItem();
            this.dispose();
        }
        protected void doCancel() {
            this.dispose();
        }
        /**
         * Opens the help window with a title, a topic and a single help entry taken from resource
         * strings.
         */
        protected void doHelp()
    {
        String[] sHelp = {RM.getString(1074)};
        new ConnectHelp(StaticFuncs.getFrameHandle(this),
        RM.getString(1072),
        RM.getString(1073),
        sHelp);
    }
}
