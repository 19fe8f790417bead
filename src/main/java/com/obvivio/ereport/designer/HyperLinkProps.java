/*
 * Modal dialog that edits a hyperlink's caption and target. It either writes them straight into a
 * GuiControl or hands them back as two strings that the caller reads. The constructor builds the
 * layout, fills the fields and shows the dialog, so it blocks until OK or Cancel disposes it. OK
 * accepts a target that looks like a URL or names an existing file, or one the user confirms
 * without that check. It then sets the flag read by isOk and copies the fields into the control
 * through updateHyperLinkSettings.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Dialog for getting a hyperlink label and target from the user.
 * Validates the input and then returns the same to the caller.
 * Browse button is provided for selecting the file by using the file dialog.
 */

public class HyperLinkProps extends ACJBaseDialog implements ActionListener
{
    // GUI components
    private TextFieldExt tfLabel      = null ;
    private TextFieldExt tfHyperLink  = null ;
    private JButton btnOk             = null ;
    private JButton btnCancel         = null ;
    private JButton btnHelp         = null ;
    private JButton btnBrowseHyperLink= null ;

    /**
     * Control being edited; null when the dialog works only on the caption and link strings.
     */
    GuiControl gl          = null ;

    /**
     * Set only when doOK accepts the input; stays false after Cancel or after closing the window.
     */
    private boolean bIsOk = false ;
    URLDialog ud = null;

    int dialogType = -1;

    private static transient ResourceManager RM = ACJDesigner.RM;

    /**
     * When a control is given but is not a hyperlink, the constructor returns before building any
     * component, so the dialog is never shown and its text fields stay null.
     */
    public HyperLinkProps(Frame f, GuiControl gl, String scaption, String slink, String sviewer)
    {
        super(f, RM.getString(470), true);

        this.gl = gl;
        // only hyperlink controls (type 13) are edited by this dialog
        if( this.gl != null && this.gl.getType() != GuiControl.HYPERLINK)
            return ;

        initLayout();

        if ( scaption != null) tfLabel.setText(scaption);
        if ( slink != null) tfHyperLink.setText(slink);

        pack();
        StaticFuncs.centerWindow(this);
        // The dialog is modal, so this call blocks until doOK or doCancel disposes it; the caller
        // can read isOk and the fields as soon as the constructor returns.
        setVisible(true);

    }

    public HyperLinkProps(Frame f,String scaption, String slink, String sviewer) {
        this(f, null,  scaption,  slink,  sviewer) ;
    }

    public HyperLinkProps(Frame f, GuiControl gl)
    {
        this(f, gl, null, null, null) ;
    }

    /**
     * Creates the fields and buttons, fills them from the control when there is one, and places
     * them on a grid: a blank spacer row, a caption row, a target row with the browse button, and
     * a row of buttons.
     */
    private void initLayout()
    {
        tfLabel            = new TextFieldExt(35);
        tfHyperLink        = new TextFieldExt(35);

        btnOk                 = new JButton(RM.getString(R_designer.BTN_OK_TITLECASE));
        btnCancel             = new JButton(RM.getString(R_designer.BTN_CANCEL));
        btnHelp             = new JButton(RM.getString(R_designer.BTN_HELP));
        btnBrowseHyperLink = new JButton(RM.getString(R_designer.BTN_ELLIPSES));

        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        btnHelp.addActionListener(this);
        btnBrowseHyperLink.addActionListener(this);

        if (gl != null)
        {
            tfLabel.setText(gl.getValue());
            tfHyperLink.setText(gl.getImageUrl());
        }
        else
        {
            tfLabel.setText(RM.getString(R_designer.LBL_LINK_TO_ELL));
        }

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        getContentPane().setLayout(gb);

        gbc.gridy=1; gbc.gridx=0; gbc.gridwidth=1; gbc.gridheight=1;
        gbc.insets = new Insets(5,5,5,5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 0.0; gbc.weighty = 0.0;

        JLabel ltemp = new JLabel("");
        // addLayoutComponent registers a copy of the constraints, and add passes none of its own;
        // this is why the same gbc can be changed for each following component without moving the
        // earlier ones.
        gb.addLayoutComponent(ltemp, gbc);
        getContentPane().add(ltemp);

        gbc.gridy=2;
        ltemp = new JLabel(RM.getString(R_designer.LBL_WEB_LINK_CAPTION));
        gb.addLayoutComponent(ltemp, gbc);
        getContentPane().add(ltemp);

        gbc.gridwidth = 3;
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gb.addLayoutComponent(tfLabel, gbc);
        getContentPane().add(tfLabel);

        gbc.gridwidth = 1;gbc.gridx=0;gbc.gridy=3;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        ltemp = new JLabel(RM.getString(R_designer.LBL_WEB_LINK_URL));
        gb.addLayoutComponent(ltemp, gbc);
        getContentPane().add(ltemp);

        gbc.gridwidth = 2;gbc.gridx=1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gb.addLayoutComponent(tfHyperLink, gbc);
        getContentPane().add(tfHyperLink);

        gbc.gridx=3;gbc.gridwidth=1;
        gb.addLayoutComponent(btnBrowseHyperLink, gbc);
        getContentPane().add(btnBrowseHyperLink);

        // Two empty labels fill the first two of the five equal cells, pushing OK, Cancel and Help
        // to the right.
        JPanel pButtons = new JPanel();
        pButtons.setLayout(new GridLayout(1, 5, 5, 5));
        JLabel lblDummy1 = new JLabel();
        JLabel lblDummy2 = new JLabel();
        pButtons.add(lblDummy1);
        pButtons.add(lblDummy2);
        pButtons.add(btnOk);
        pButtons.add(btnCancel);
        pButtons.add(btnHelp);

        gbc.gridy = 5; gbc.gridx = 0; gbc.gridwidth = 4;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gb.addLayoutComponent(pButtons, gbc);
        getContentPane().add(pButtons);
    }

    public boolean isOk()
    {
        return bIsOk;
    }

    public void actionPerformed(ActionEvent ae)
    {
        Object o = ae.getSource();
        if(o == btnOk)
        {
            doOK();
        }
        else if(o == btnCancel)
        {
            doCancel();
        }
        else if(o == btnBrowseHyperLink)
        {
            JFileChooser fd ;
            int i;

            // The chooser starts in the current directory unless the target text names something
            // that exists. A file opens the chooser in its parent folder, and a directory opens it
            // in that directory. Any exception while checking leaves the start at ".".
            String dir = ".";
            try{
                File f  = new File(tfHyperLink.getText()) ;
                if(f.exists())
                {
                    if(!f.isDirectory())
                        dir = f.getParent();
                    else
                        dir = tfHyperLink.getText();
                }
            }catch(Exception ex){}

            fd = new JFileChooser(dir);
            fd.setDialogType(JFileChooser.OPEN_DIALOG);
            i = fd.showOpenDialog(StaticFuncs.getFrameHandle(this));

            File f = fd.getSelectedFile();
            if (JFileChooser.APPROVE_OPTION == i)
            {
                String sTemp = f.getAbsolutePath() ;

                tfHyperLink.setText(sTemp);

            }
        }
        else if( o == btnHelp)
        {
            doHelp();
        }
    }

    /**
     * Writes the caption and target into a hyperlink control and leaves a null or non-hyperlink
     * control untouched. A caption that is blank after trimming, such as "   ", is replaced by the
     * target text, so the control's value is never a blank caption.
     */
    public void updateHyperLinkSettings(GuiControl glToUpdate)
    {
        if (glToUpdate == null ) return;
        if (glToUpdate.getType() != GuiControl.HYPERLINK) return ;

        String label = tfLabel.getText();
        if (label.trim().length() == 0)glToUpdate.setValue(tfHyperLink.getText()) ;
        else   glToUpdate.setValue(label);
        glToUpdate.setImageUrl(tfHyperLink.getText());
    }

    public static void main(String []args)
    {
        HyperLinkProps hlp = new HyperLinkProps(new Frame(), null);
    }

    public String getLink()
    {
        return tfHyperLink.getText();
    }

    public String getCaption()
    {
        String label = tfLabel.getText();
        if (label.trim().length() == 0)  return tfHyperLink.getText();
        else   return label;
    }

    /**
     * Accepts the trimmed target when StaticFuncs.isURL recognises it or a file or directory of
     * that path exists. Otherwise it asks the user whether to keep the target anyway, with a
     * separate message for an empty target.
     */
    protected void doOK()
    {
        String sTemp = tfHyperLink.getText().trim() ;
        String extension = null;
        boolean isInvalidFileName = false ;
        boolean bValid = false;
        boolean bExtPresent = false;
        String curDir = ".";

        //Check if the link is URL
        if(StaticFuncs.isURL(sTemp) )
        {
            // Only an accepted URL is written back trimmed; an accepted file path keeps any
            // surrounding spaces in the field.
            tfHyperLink.setText(sTemp);
            bValid = true;
        }
        else {
            File tmpTestFileObj = new File(sTemp);

            try{
                if( tmpTestFileObj.exists() ) {
                    bValid = true;
                }
            }catch(Exception e) { }
        }

        if(!bValid )
        {
            String sMessage = null ;
            if (sTemp.length() ==  0)
                sMessage = RM.getString(1268);
            else
                sMessage = MessageFormat.format(RM.getString(1267), sTemp);

            // The message box is modal, so its ReturnValue is set once the constructor returns.
            // Only YES accepts the target; NO keeps this dialog open for further editing.
            MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
                    RM.getString(R_designer.MSGT_WARNING),
                    sMessage, MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
            // An answer of YES accepts the link without validation.
            if(mb.ReturnValue == MessageBoxDlg.YES) bValid = true;
        }

        if(bValid)
        {
            bIsOk = true;
            dispose();
            updateHyperLinkSettings(gl);
        }//end of if
    }

    protected void doCancel()
    {
        dispose();
    }

    protected void doHelp()
    {
        String[] sHelp = (String[])RM.getObject(R_designer.HYPER_PROP_HELP_TEXT);
        new ConnectHelp(StaticFuncs.getFrameHandle(this),RM.getString(443) ,RM.getString(R_designer.BDR_HYPER_PROP_TITLE), sHelp) ;
    }
}
