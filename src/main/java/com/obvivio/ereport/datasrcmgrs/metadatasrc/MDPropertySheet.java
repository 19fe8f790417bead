/*
 * Shows the state of the metadata held by a MetaDataHandler and lets the user load new metadata
 * into it from a URL or a local file. The panel keeps no copy of the metadata: updateControls
 * reads the handler's htCols, sCatalog, table count and table names each time it runs, which is at
 * construction, after every load attempt and on each getPanel call. A load opens a stream, hands
 * it to the handler's readObject, closes it and refreshes the controls. Because loading writes
 * straight into the handler, the sheet never reports pending changes.
 */
package com.obvivio.ereport.datasrcmgrs.metadatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.MsgDiags;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextAreaExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.engine.IPropertySheet;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Property sheet that shows the loaded metadata and lets the user load a metadata file.
 */
public class MDPropertySheet extends JPanel implements IPropertySheet, ActionListener, ItemListener {

    /**
     * Strings shown by this panel are looked up in this bundle by the int IDs declared in
     * R_metadatasrc.
     */
    static final transient ResourceManager RM = ResourceManager.loadResources(MDPropertySheet.class.getPackage().getName() + ".R_metadatasrc", null);
    /**
     * Controls to display information about the metadata and
     * to load metadata
     */
    JPanel northPanel = new JPanel();
    JButton bLoadMD = new JButton();
    TextFieldExt tfStatus = new TextFieldExt();
    JPanel centerPanel = new JPanel();
    JLabel labelCatalog = new JLabel();
    TextFieldExt tfCatalog = new TextFieldExt(80);
    TextFieldExt tfTables = new TextFieldExt();
    /**
     * Filled by updateControls with the handler's table names, in the order getTableNames returns
     * them.
     */
    ListExt lTables = new ListExt(5, false);
    JPanel southPanel = new JPanel();
    JLabel labelOtherInfo = new JLabel();
    TextAreaExt taOtherInfo = new TextAreaExt();

    //Ref to MetaDataHandler
    MetaDataHandler mdh = null;

    /**
     * The handler must be stored before buildUi runs, because buildUi calls updateControls, which
     * reads it.
     */
    public MDPropertySheet(MetaDataHandler mdh) {
        this.mdh = mdh;
        buildUi();
    }

    /**
     * Updates the controls to reflect the currently loaded metadata
     */
    private void updateControls() throws Exception {
        // A non-null htCols is what counts as loaded metadata. The list is cleared first, so
        // loading again replaces the table names rather than appending to them.
        if (mdh.htCols != null) {
            lTables.removeAll();
            tfStatus.setText(RM.getString(R_metadatasrc.TF_METADATA_LOADED));
            // A null catalog shows the same "no catalog" text as the not-loaded case.
            tfCatalog.setText(mdh.sCatalog != null ? mdh.sCatalog : RM.getString(R_metadatasrc.TF_NO_CATALOG_DEFINED));
            // The count is appended directly to the resource text, so three tables show that text
            // followed by 3.
            tfTables.setText(RM.getString(R_metadatasrc.TF_TOTAL_TABLES_LOADED) + mdh.getTableCount());
            Vector tables = mdh.getTableNames();
            // Each element is cast to String; any other element type throws ClassCastException,
            // which reaches the caller.
            for (int i = 0; i < tables.size(); i++)
                lTables.add((String) tables.elementAt(i));
            taOtherInfo.setText(RM.getString(R_metadatasrc.TA_NONE));
        } else {
            // Without metadata, the tables field shows the resource text with no count appended.
            tfStatus.setText(RM.getString(R_metadatasrc.TF_METADATA_NOT_LOADED));
            tfCatalog.setText(RM.getString(R_metadatasrc.TF_NO_CATALOG_DEFINED));
            tfTables.setText(RM.getString(R_metadatasrc.TF_TOTAL_TABLES_LOADED));
            taOtherInfo.setText(RM.getString(R_metadatasrc.TA_NONE));
            lTables.removeAll();
        }
    }

    /**
     * Constructs the GUI
     */
    private void buildUi() {
        setLayout(new BorderLayout(5, 5));
        // One GridBagLayout serves all three panels; it keeps constraints per component, so
        // sharing it does not mix up their cells.
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        northPanel.setLayout(gridbag);
        centerPanel.setLayout(gridbag);
        southPanel.setLayout(gridbag);
        tfStatus.setEditable(false);
        tfCatalog.setEditable(false);
        tfTables.setEditable(false);
        taOtherInfo.setEditable(false);

        try {
            // The first refresh happens before the button and label texts are set. A failure is
            // reported in a dialog, and the panel is still built.
            updateControls();
        } catch (Exception e) {
            new MsgDiags(StaticFuncs.getFrameHandle(this), e.toString());
        }

        bLoadMD.setText(RM.getString(R_metadatasrc.BTN_LOAD_METADATA));
        bLoadMD.setMnemonic(KeyEvent.VK_L);
        bLoadMD.addActionListener(this);
        tfStatus.setColumns(25);
        labelCatalog.setText(RM.getString(R_metadatasrc.LBL_NAME_OF_CATALOG));
        tfCatalog.setColumns(25);
        tfTables.setColumns(0);
        lTables.addItemListener(this);
        labelOtherInfo.setText(RM.getString(R_metadatasrc.LBL_DATASRC_SPECIFIC_INFO));
        taOtherInfo.setRows(3);
        taOtherInfo.setColumns(20);

        add(northPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);
        // Only the insets are set outside setGBConstraints, so they are reset before each
        // component; every other constraint field is overwritten by each call.
        c.insets = new Insets(7, 7, 0, 0);
        setGBConstraints(c, GridBagConstraints.CENTER, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1.0, 1.0, 0, 0, 1, 1);
        // Registering the constraints before add is needed: add passes null constraints, which
        // GridBagLayout ignores, so the registered ones stay in effect. GridBagLayout stores a
        // copy, so reusing c afterwards is harmless.
        gridbag.addLayoutComponent(bLoadMD, c);
        northPanel.add(bLoadMD);
        c.insets = new Insets(7, 7, 0, 7);
        setGBConstraints(c, GridBagConstraints.CENTER, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1.0, 1.0, 0, 0, 1, 1);
        gridbag.addLayoutComponent(tfStatus, c);
        northPanel.add(tfStatus);
        c.insets = new Insets(7, 7, 0, 0);
        setGBConstraints(c, GridBagConstraints.WEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1.0, 1.0, 0, 0, 1, 1);
        gridbag.addLayoutComponent(labelCatalog, c);
        centerPanel.add(labelCatalog);
        c.insets = new Insets(7, 7, 0, 7);
        // tfCatalog sits in column 1 and spans 2 columns, to the right of the catalog label in
        // column 0.
        setGBConstraints(c, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1, GridBagConstraints.RELATIVE, 1.0, 1.0, 0, 0, 2, 1);
        gridbag.addLayoutComponent(tfCatalog, c);
        centerPanel.add(tfCatalog);
        c.insets = new Insets(5, 7, 0, 7);
        // Row 1 holds the table count and row 2 holds the table list; both span 3 columns, the
        // full width used by the row above.
        setGBConstraints(c, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 1, 1.0, 1.0, 0, 0, 3, 1);
        gridbag.addLayoutComponent(tfTables, c);
        centerPanel.add(tfTables);
        c.insets = new Insets(0, 7, 0, 7);
        setGBConstraints(c, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 2, 1.0, 1.0, 0, 0, 3, 1);
        gridbag.addLayoutComponent(lTables, c);
        centerPanel.add(lTables);
        c.insets = new Insets(0, 7, 0, 0);
        setGBConstraints(c, GridBagConstraints.WEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1.0, 1.0, 0, 0, 1, 1);
        gridbag.addLayoutComponent(labelOtherInfo, c);
        southPanel.add(labelOtherInfo);
        c.insets = new Insets(0, 7, 7, 7);
        setGBConstraints(c, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 1, 1.0, 1.0, 0, 0, 1, 1);
        gridbag.addLayoutComponent(taOtherInfo, c);
        southPanel.add(taOtherInfo);
    }

    /**
     * Convenience function to fill in all fields of a GridBagConstraints
     */
    public void setGBConstraints(GridBagConstraints gbc, int a, int f, int x, int y, double wx, double wy, int ix, int iy, int w, int h) {
        // Arguments map in this order: anchor, fill, grid position, weights, internal padding,
        // then grid size.
        gbc.anchor = a;
        gbc.fill = f;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = ix;
        gbc.ipady = iy;
        gbc.gridwidth = w;
        gbc.gridheight = h;
    }

    /**
     * Method for receiving and processing ActionEvent
     */
    public void actionPerformed(ActionEvent ev) {
        Object o = ev.getSource();

        // Only the load button is handled; events from any other source are ignored.
        if (o == bLoadMD) {
            //Put up a URL/FileDialog for selecting the location from where to load the MetaData contents
            String sTemp = null;
            // Holds the single extension "emd", which is passed to the dialog together with the
            // suggested name "Sample.emd".
            Vector v = new Vector(1);
            v.addElement("emd");
            URLDialog ud = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_metadatasrc.DLG_URLDLG_SAVE_TITLEBAR), "Sample.emd", 0, v, "Metadata Mirror Files");
            // A cancelled dialog leaves the handler and the controls unchanged.
            if (!ud.isOk)
                return;
            sTemp = ud.getUrl();

            InputStream is = null;
            // Only text starting with "http:", "https:", "ftp:" or "file:" is opened as a URL. Any other
            // text, including other schemes, is treated as a local file path. The prefix test is
            // case-sensitive.
            if (sTemp.startsWith("http:") || sTemp.startsWith("https:") || sTemp.startsWith("ftp:") || sTemp.startsWith("file:")) {
                try {
                    // If opening the URL or file fails, an error dialog is shown and the method
                    // returns before readObject, so the handler is not touched.
                    URL url = new URL(sTemp);
                    URLConnection uc = url.openConnection();
                    is = uc.getInputStream();
                } catch (Exception exc) {
                    new MsgDiags(StaticFuncs.getFrameHandle(this), exc.toString());
                    return;
                }
            } else {
                // A relative path is resolved against the process's working directory.
                File f = new File(sTemp);
                try {
                    is = new FileInputStream(f);
                } catch (Exception exc) {
                    new MsgDiags(StaticFuncs.getFrameHandle(this), exc.fillInStackTrace().toString());
                    return;
                }
            }

            try {
                // A false return only raises a warning box. The stream is still closed and the
                // controls are refreshed, so the panel shows whatever state the handler is now in.
                if (!mdh.readObject(is)) {
                    new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_metadatasrc.BTN_LOAD_METADATA), RM.getString(R_metadatasrc.ERR_MSG_METADATA_READING_ERROR), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                }
                is.close();
                updateControls();
            } catch (Exception e) {
                // If reading, closing or refreshing throws, the stream is closed again here.
                // Errors from that close are ignored, so the original exception is the one
                // reported.
                try {
                    is.close();
                } catch (Exception ce) {
                }
                new MsgDiags(StaticFuncs.getFrameHandle(this), e.fillInStackTrace().toString());
                return;
            }
        }
    }

    /**
     * Method for receiving and processing ItemEvent
     */
    public void itemStateChanged(ItemEvent ev) {
    }

    /**
     * Refreshing here picks up changes made to the handler elsewhere. A refresh failure is only
     * logged with an empty debug message, and the panel is still returned.
     */
    public Component getPanel() {
        try {
            updateControls();
        } catch (Exception exc) {
            Globals.debugMessage("");
        }
        return this;
    }

    public boolean isModified() {
        // Loading writes directly into the handler and nothing on the panel is editable, so there
        // is never anything to save.
        return false;
    }

    public Vector saveChanges() {
        // Returns a new empty Vector on each call, matching isModified, which is always false.
        return new Vector();
    }

} //MDPropertySheet
