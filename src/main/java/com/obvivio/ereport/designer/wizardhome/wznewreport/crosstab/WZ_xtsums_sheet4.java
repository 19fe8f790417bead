/*
 * Builds the Summaries page of the crosstab wizard, where the user picks the innermost summary
 * field and an aggregate function for the inner, row, column and other summaries. The constructor
 * lays out two titled groups, fills all four combo boxes from one shared list, and places a
 * rich-text heading above them. The panel listens to its own controls. The button opens a
 * field-selection dialog and stores the result in glInner. Item events keep "other" summaries from
 * being tied to a row or column summary that is switched off, undoing any change that would break
 * this. validateAdvance blocks leaving the page until a field is chosen, and package-level getters
 * pass the choices to the wizard.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.crosstab;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.SelectField;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
* This is the <b>Summaries</b> panel for XTab Wizard
*/
public class WZ_xtsums_sheet4 extends JPanel implements ActionListener , ItemListener, TabValidator
{
    /**
     * Holds the inner-summary group at NORTH and the other-summaries group at CENTER; the
     * constructor puts it below the heading.
     */
    JPanel mainPanel = new JPanel();

    JPanel pSummaries = new JPanel();
    JLabel lblSummaryField = new JLabel();
    JButton bField = new WizardButton();
    /**
     * Read-only; it shows either the localized "undefined" text or the chosen column name, and
     * getInnermostColumn returns whichever is there.
     */
    TextFieldExt tfInner = new TextFieldExt();
    JLabel lblSelectInnermost = new JLabel();
    JComboBox chInnerSums = new JComboBox();


    JPanel pOtherSums = new JPanel();
    JCheckBox cbRowSums = new JCheckBox();
    JComboBox chRowSums = new JComboBox();
    JCheckBox cbColSums = new JCheckBox();
    JComboBox chColSums = new JComboBox();
    JCheckBox cbOtherSums = new JCheckBox();
    JComboBox chOtherSums = new JComboBox();
    JLabel lblOtherSummariesDep = new JLabel();
    JRadioButton cbORows = new JRadioButton();
    JRadioButton cbOCols = new JRadioButton();
    ButtonGroup cbg = new ButtonGroup();

    /**
     * Stays null until the field dialog returns OK; actionPerformed and validateAdvance both treat
     * null as "no field chosen yet". A successful choice replaces it with a new instance.
     */
    GuiControl glInner = null;
    GuiTemplate template = null;

    private static transient final ResourceManager RM = XTabWizardDlg.RM;
    
    /**
     * Loaded in this order into every summary combo box, so the getters return one of these
     * strings; "Sum", added first, becomes each box's initial selection.
     */
    String[] sSums = new String[]
    {"Sum", "Average", "AveDev", "Min", "Max", "SumSQ", "Count"};

	/**
	 * Shows the page alone in a bare AWT frame with no template, for viewing the layout.
	 */
	public static void main(String sArgs[])
    {
        WZ_xtsums_sheet4 x = new WZ_xtsums_sheet4( null);
        Frame f = new Frame();
        f.setLayout( new BorderLayout());
        f.add( x, BorderLayout.CENTER);
        f.pack();
        f.setVisible( true);
    }
    /**
     * initLayout registers the item listeners before initSummaries adds items, so adding the first
     * item fires selection events; itemStateChanged has no branch for the combo boxes, so those
     * events do nothing.
     */
    public WZ_xtsums_sheet4( GuiTemplate template)
    {
        this.template = template;
        initLayout();
        initSummaries();
        setLayout(new BorderLayout());
        RichCanvas rc = new RichCanvas( "<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+ 
							        		RM.getString(R_crosstab.XTAB_SUMS_SPECIFY)+
							        		"</B><P><P><FONT size=\"12\" face=\"Dialog\">"+RM.getString(R_crosstab.XTAB_SUMS_HOWOTO)+
							        		"</COLOR></FONT>",
							        		430,85,1);
        add(rc, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
        
    }
    private void initLayout()
    {
    	mainPanel.setLayout(new BorderLayout(5,5));
        // One GridBagLayout and one constraints object serve both panels; addLayoutComponent
        // stores a copy of the constraints for each component, so gbc can be changed and reused
        // for the next one.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc= new GridBagConstraints();

        pSummaries.setLayout( gb);
        pOtherSums.setLayout( gb);

        lblSummaryField.setText( RM.getString(R_crosstab.XTAB_SUMS_INNER_SUMFLD));
        
        bField.setText( RM.getString(R_crosstab.XTAB_THREE_DOTS));
        bField.addActionListener( this);
        tfInner.setColumns( 20);
        tfInner.setText( RM.getString(R_crosstab.XTAB_SUMS_UNDEFINED_INNER_SUMFLD));
        tfInner.setEditable( false);

        lblSelectInnermost.setText( RM.getString(R_crosstab.XTAB_SUMS_INNER_SUMFLD_SELECT));
        chInnerSums.addItemListener( this);

        // other summaries
        cbRowSums.setText( RM.getString(R_crosstab.XTAB_SUMS_INSERT_ROW_DEPS));
        // All three checkboxes start selected and cbORows starts chosen, so the first state
        // already meets the rules enforced in itemStateChanged.
        cbRowSums.setSelected( true);
        cbRowSums.addItemListener( this);
        chRowSums.addItemListener( this);

        cbColSums.setText( RM.getString(R_crosstab.XTAB_SUMS_INSERT_COL_DEPS));
        cbColSums.setSelected( true);
        cbColSums.addItemListener( this);
        chColSums.addItemListener( this);

        cbOtherSums.setText( RM.getString(R_crosstab.XTAB_SUMS_INSERT_OTHER_DEPS));
        cbOtherSums.setSelected( true);
        cbOtherSums.addItemListener( this);
        chOtherSums.addItemListener( this);

        lblOtherSummariesDep.setText( RM.getString(R_crosstab.XTAB_SUMS_OTHER_DEP_ON));

        cbORows.setText( RM.getString(R_crosstab.XTAB_SUMS_ROW_ABOVE));
        cbORows.setSelected( true);
        cbORows.addItemListener( this);
        cbOCols.setText( RM.getString(R_crosstab.XTAB_SUMS_COL_LEFT));
        cbOCols.addItemListener( this);
        cbg.add( cbORows);
        cbg.add( cbOCols);

        gbc.insets = new Insets( 0, 0, 5, 5);
        // gridx and gridy of -1 equal GridBagConstraints.RELATIVE, so the label, text field and
        // button fill the first row left to right.
        setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, -1, 1.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent( lblSummaryField, gbc);
        pSummaries.add( lblSummaryField);

        gbc.insets = new Insets( 0, 0, 5, 0);
        setGBConstraints( gbc, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, -1, -1, 1.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent( tfInner, gbc);
        pSummaries.add( tfInner);

        gbc.insets = new Insets( 0, 5, 5, 0);
        setGBConstraints( gbc, GridBagConstraints.EAST, GridBagConstraints.NONE, -1, -1, 1.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent( bField, gbc);
        pSummaries.add( bField);

        gbc.insets = new Insets( 0, 0, 5, 5);
        // gridy 1 starts a second row; the combo box below spans two cells, under both the text
        // field and the button.
        setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 1, 1.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent( lblSelectInnermost, gbc);
        pSummaries.add( lblSelectInnermost);

        gbc.insets = new Insets( 0, 0, 5, 0);
        setGBConstraints( gbc, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, -1, 1, 1.0, 1.0, 0, 0, 2, 1);
        gb.addLayoutComponent( chInnerSums, gbc);
        pSummaries.add( chInnerSums);

        gbc.insets = new Insets( 0, 0, 5, 0);
        // In pOtherSums, each checkbox and its combo box share a row: row sums on the relative
        // first row, then column sums on row 1 and other sums on row 2.
        setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, -1 , 1.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent( cbRowSums    , gbc);
        pOtherSums.add( cbRowSums);

        gbc.insets = new Insets( 0, 0, 5, 0);
        setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, -1, -1, 1.0, 1.0, 0, 0, 2, 1);
        gb.addLayoutComponent( chRowSums, gbc);
        pOtherSums.add( chRowSums);

        gbc.insets = new Insets( 0, 0, 5, 0);
        setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 1, 1.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent( cbColSums, gbc);
        pOtherSums.add( cbColSums);

        gbc.insets = new Insets( 0, 0, 5, 0);
        setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, -1, 1, 1.0, 1.0, 0, 0, 2, 1);
        gb.addLayoutComponent( chColSums, gbc);
        pOtherSums.add( chColSums);

        gbc.insets = new Insets( 0, 0, 5, 0);
        setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 2, 1.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent( cbOtherSums, gbc);
        pOtherSums.add( cbOtherSums);

        gbc.insets = new Insets( 0, 0, 5, 0);
        setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, -1, 2, 1.0, 1.0, 0, 0, 2, 1);
        gb.addLayoutComponent( chOtherSums, gbc);
        pOtherSums.add( chOtherSums);

        gbc.insets = new Insets( 0, 0, 0, 0);
        // Zero weights here and on the radio row leave the extra space to the weighted rows above.
        setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 3, 0.0, 0.0, 0, 0, 1, 1);
        gb.addLayoutComponent( lblOtherSummariesDep,gbc);
        pOtherSums.add( lblOtherSummariesDep);

        gbc.insets = new Insets( 0, 0, 0, 0);
        // Both radio buttons sit on row 4, with cbOCols spanning two cells to line up under the
        // combo boxes.
        setGBConstraints( gbc, GridBagConstraints.CENTER, GridBagConstraints.NONE, -1, 4, 0.0, 0.0, 0, 0, 1, 1);
        gb.addLayoutComponent( cbORows,gbc);
        pOtherSums.add( cbORows);
        
        gbc.insets = new Insets( 0, 0, 0, 0);
        setGBConstraints( gbc, GridBagConstraints.CENTER, GridBagConstraints.NONE, -1, 4, 0.0, 0.0, 0, 0, 2, 1);
        gb.addLayoutComponent( cbOCols,gbc);
        pOtherSums.add( cbOCols);

        // setting the titled borders
        TitledBorder border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_crosstab.XTAB_SUMS_BORDER_TITLE_INNER_SUM),TitledBorder.LEFT,TitledBorder.TOP);
        pSummaries.setBorder(border);
        mainPanel.add( pSummaries, BorderLayout.NORTH);
        
        border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_crosstab.XTAB_SUMS_BORDER_TITLE_MORE_SUM),TitledBorder.LEFT,TitledBorder.TOP);
        pOtherSums.setBorder(border);
        mainPanel.add( pOtherSums, BorderLayout.CENTER);
    }
    private void initSummaries()
    {
        // The same names go to all four boxes, so each summary offers the same functions.
        for (int i = 0; i < sSums.length; i++)
        {
            chColSums.addItem( sSums[i]);
            chRowSums.addItem( sSums[i]);
            chInnerSums.addItem( sSums[i]);
            chOtherSums.addItem( sSums[i]);
        }
    }
	/**
	 * Copies each argument into the matching field, with padX and padY going to ipadx and ipady;
	 * insets are not touched, so callers set them first.
	 */
	public void setGBConstraints( GridBagConstraints g,
									int anchor,
				                    int fill,
				                    int gridX,
				                    int gridY,
				                    double weightX,
				                    double weightY,
				                    int padX,
				                    int padY,
				                    int gridW,
				                    int gridH)
	{
	    g.anchor = anchor;
	    g.fill = fill;
	    g.gridx = gridX;
	    g.gridy = gridY;
	    g.weightx = weightX;
	    g.weighty = weightY;
	    g.ipadx = padX;
	    g.ipady = padY;
	    g.gridwidth = gridW;
	    g.gridheight = gridH;
	}
    /**
     * Only the field button is handled; the panel is registered as action listener on that button
     * alone.
     */
    public void actionPerformed(ActionEvent ev)
    {
        Object o = ev.getSource();
        if( o == bField)
        {
            // get values 
            String s = tfInner.getText();
            // Once a field is chosen, tfInner holds its qualified name, so table and column are
            // split back out to preselect them in the dialog; the first time, blanks and the
            // "Report" locale are passed.
            String sT = (glInner != null) ? FreeForm.getTable( s) : "";
            String sC = (glInner != null) ? FreeForm.getField( s)  : "";
            String sF = (glInner != null) ? glInner.getFormat() : "";
            String sL = (glInner != null) ? glInner.getLocaleAsString() : "Report";
            // The dialog's results are read as soon as it is constructed, and isOk decides whether
            // to keep them.
            SelectField sf = new SelectField( StaticFuncs.getFrameHandle( this), 
                                            template.getDataSource(), 
                                            RM.getString(R_crosstab.XTAB_SUMS_SELECT_INNER_SUMFLD), 
                                            sT, sC, sF, true, false, sL,
                                            template.getFreeForm().getReportLocale());
            if( sf.isOk)
            {
                // A cancelled dialog skips this block and leaves any earlier choice and the text
                // field as they were.
                glInner = new GuiControl();
                // Table and field are joined with the template's quote string, and that joined
                // name is what the text field and getInnermostColumn show.
                glInner.setColName( FreeForm.qualifyName( sf.getTable(), sf.getField(), template.getQuote()));
                glInner.setFormat(sf.getFormat());
                glInner.setLocaleAsString(sf.getLocaleAsString());
                tfInner.setText( glInner.getColName());
            }
        }
    }
    /**
     * Each branch reads the current control state rather than the event's state change. A rejected
     * change shows a message and is reversed with setSelected, which fires a second event that now
     * passes. Example: with row and other summaries on and cbORows chosen, unchecking row sums
     * shows the message and rechecks it; the second event finds the box selected and re-enables
     * chRowSums.
     */
    public void itemStateChanged( ItemEvent ev)
    {
        Object o = ev.getSource();
        if( o == cbRowSums)         // row summaries checkbox
        {
            if( (!cbRowSums.isSelected()) && cbORows.isSelected() && cbOtherSums.isSelected())
            {
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_TITLE), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_ROW_VALD), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
                cbRowSums.setSelected( true);
                return;
            }
            // The function box is usable only while its checkbox is on.
            chRowSums.setEnabled( cbRowSums.isSelected());
        }
        if( o == cbColSums)
        {
            if( ( !cbColSums.isSelected()) && cbOCols.isSelected() && cbOtherSums.isSelected())
            {
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_TITLE), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_COL_VALD), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
                cbColSums.setSelected( true);
                return;
            }
            chColSums.setEnabled( cbColSums.isSelected());
        }
        if( o == cbOtherSums)       // other summaries checkbox
        {
            // Only switching other summaries on is checked; switching them off is always allowed.
            if( cbOtherSums.isSelected())
            {
                if( (!cbRowSums.isSelected()) && cbORows.isSelected())
                {
                    new MessageBoxDlg( StaticFuncs.getFrameHandle( this), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_TITLE), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_ROW_VALD), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
                    cbOtherSums.setSelected( false);
                    return;
                }
                else if( (!cbColSums.isSelected()) && cbOCols.isSelected())
                {
                    new MessageBoxDlg( StaticFuncs.getFrameHandle( this), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_TITLE), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_COL_VALD), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
                    cbOtherSums.setSelected( false);
                    return;
                }
            }
            // Reached only when the change is accepted; it enables or disables the function box
            // and both radio buttons together.
            setOthersEnabled( cbOtherSums.isSelected());
        }
        if( o == cbORows)
        {
            // There is no check of cbOtherSums here, since setOthersEnabled disables the radio
            // buttons whenever other summaries are off; reverting selects the opposite radio
            // button.
            if( (!cbRowSums.isSelected()) && cbORows.isSelected())
            {
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_TITLE), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_ROW_VALD), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
                cbOCols.setSelected( true);
                return;
            }
        }
        if( o == cbOCols)
        {
            if( ( !cbColSums.isSelected()) && cbOCols.isSelected())
            {
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_TITLE), RM.getString(R_crosstab.XTAB_SUMS_ERRMSGBX_COL_VALD), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
                cbORows.setSelected( true);
                return;
            }
        }
    }
    /**
     * Drives all controls that only matter when other summaries are on.
     */
    private void setOthersEnabled( boolean bOthers)
    {
        chOtherSums.setEnabled( bOthers);
        cbORows.setEnabled( bOthers);
        cbOCols.setEnabled( bOthers);
    }
    /**
     * Opens a one-page help topic for this page, using the given frame as owner.
     */
    public void invokeHelp( Frame frm)
    {
        String[] sHelp = new String[]
        {
            RM.getString(R_crosstab.XTAB_SUMS_HELP)
        };
        new ConnectHelp( frm, RM.getString(R_crosstab.XTAB_SUMS_HELP_TITLEBAR),RM.getString(R_crosstab.XTAB_SUMS_HELP_SUBJECT), sHelp);
	}
    /**
     * Returns null to let the wizard advance, otherwise the message to show; only the field is
     * checked, since each combo box always has a selection.
     */
    public String validateAdvance( WizardBase wb)
    {
        if( glInner == null)
        {
            return RM.getString(R_crosstab.XTAB_SUMS_VALD_ADVANCE);
        }
        return null;
    }
    /**
     * Before any field is chosen this returns the placeholder text; validateAdvance stops the
     * wizard before then.
     */
    String getInnermostColumn(){return tfInner.getText();}
    String getInnerSummary(){return (String)chInnerSums.getSelectedItem();}
    String getRowSummary(){return (String)chRowSums.getSelectedItem();}
    String getColumnSummary(){return (String)chColSums.getSelectedItem();}
    String getOtherSummary(){return (String)chOtherSums.getSelectedItem();}
    boolean hasRowSummary(){return cbRowSums.isSelected();}
    boolean hasColumnSummary(){return cbColSums.isSelected();}
    boolean hasOtherSummary(){return cbOtherSums.isSelected();}
    /**
     * false means other summaries follow rows, because the button group always keeps exactly one
     * radio button selected.
     */
    boolean isOtherByCol(){return cbOCols.isSelected();}
}
