/*
 * Shows a modal dialog where the user picks an export format from seven radio buttons, with OK,
 * Cancel and Help buttons. The constructor builds the layout, preselects DHTML and shows the
 * dialog. Because the dialog is modal, setVisible blocks until a button disposes it, so bOK and
 * getFormat already hold the choice when the constructor returns. The format is kept as the chosen
 * button's localized label text, not as a code.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This class displays a dialog to choose the export format.
 */

class ExportDlg extends ACJBaseDialog
{
    private static final transient ResourceManager RM = ACJOutputProcessor.RM;
    private transient String sFormat = "";
	/**
	 * Only doOK sets this to true, so it stays false after Cancel.
	 */
	boolean bOK = false;
	private final ButtonGroup bgSelection = new ButtonGroup();
	private final JRadioButton rHTML = new JRadioButton(RM.getString(R_output.DLG_EXPORT_RB_HTML));
	private final JRadioButton rDHTML = new JRadioButton(RM.getString(R_output.DLG_EXPORT_RB_DHTML));
	private final JRadioButton rPDF = new JRadioButton(RM.getString(R_output.DLG_EXPORT_RB_PDF));
	private final JRadioButton rCSV = new JRadioButton(RM.getString(R_output.DLG_EXPORT_RB_CSV));
	private final JRadioButton rJOI = new JRadioButton(RM.getString(R_output.DLG_EXPORT_RB_JOI));
	private final JRadioButton rEMAIL = new JRadioButton(RM.getString(R_output.DLG_EXPORT_RB_EMAIL));
	private final JRadioButton rExcel = new JRadioButton(RM.getString(R_output.DLG_EXPORT_RB_EXCEL));
	private final JButton btnOK = new JButton(RM.getString(R_output.BTN_OK));
	private final JButton btnCancel = new JButton(RM.getString(R_output.BTN_CANCEL));
	private final JButton btnHelp = new JButton(RM.getString(R_output.BTN_HELP));
	private final JPanel pSelection = new JPanel();
	private final JPanel pButtons = new JPanel();
		
	ExportDlg(Frame f)
	{
        super(f, RM.getString(R_output.DLGT_EXPORT), true);
		    
		initLayout();
		// Select DHTML by default
		rDHTML.setSelected(true);
		// setSelected fires no action event, so without this line sFormat would stay empty if the
		// user pressed OK without clicking a radio button.
		sFormat = RM.getString(R_output.DLG_EXPORT_RB_DHTML);
		pack();
		StaticFuncs.centerWindow(this);
		setVisible(true);	 		
	}
	
	private final void initLayout()
	{
		getContentPane().setLayout(new BorderLayout(5, 5));		
		// Zero rows and two columns makes the grid add rows as needed, so the seven buttons fill
		// four rows and the last cell stays empty.
		pSelection.setLayout(new GridLayout(0, 2, 5, 5));		
		pButtons.setLayout(new GridLayout(1, 5, 5, 5));
		bgSelection.add(rPDF);
		bgSelection.add(rDHTML);
		bgSelection.add(rHTML);
		bgSelection.add(rCSV);
		bgSelection.add(rJOI);
		bgSelection.add(rEMAIL);
		bgSelection.add(rExcel);
		pSelection.add(rDHTML);
		pSelection.add(rPDF);
		pSelection.add(rHTML);
		pSelection.add(rCSV);
		pSelection.add(rEMAIL);
		pSelection.add(rJOI);
		pSelection.add(rExcel);
		// The two empty labels fill the first two of five equal cells, which pushes the three
		// buttons into the right three fifths of the row.
		JLabel lblDummy1 = new JLabel();
		JLabel lblDummy2 = new JLabel();
		pButtons.add(lblDummy1);
		pButtons.add(lblDummy2);
		pButtons.add(btnOK);		
		pButtons.add(btnCancel);		
		pButtons.add(btnHelp);		
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		btnHelp.addActionListener(this);
		rPDF.addActionListener(this);
		rHTML.addActionListener(this);
		rDHTML.addActionListener(this);
		rCSV.addActionListener(this);
		rJOI.addActionListener(this);				
		rEMAIL.addActionListener(this);	
		rExcel.addActionListener(this);
		pSelection.setBorder(ACJBaseDialog.defaultBorder);
		getContentPane().add(pSelection, BorderLayout.CENTER);
		getContentPane().add(pButtons, BorderLayout.SOUTH);		
	}

	public void actionPerformed(ActionEvent ev)
	{
		// No action command is set on the radio buttons, so each one's command defaults to its
		// label text, and that text is stored as sFormat. Buttons are told apart by comparing the
		// command with the resource strings used for their labels, and any other source falls
		// through to doCancel.
		if (ev.getSource() instanceof JRadioButton)
			sFormat = ev.getActionCommand();
		else if (ev.getActionCommand().equals(RM.getString(R_output.BTN_OK)))		
			doOK();
		else if (ev.getActionCommand().equals(RM.getString(R_output.BTN_HELP)))
			doHelp();
		else
			doCancel();				
	}
	
	protected void doOK()
	{
		bOK = true;
		dispose();
	}	
	
	protected void doCancel()
	{
		dispose();	
	}
	
	protected void doHelp()
	{
		String sHelp[] = { RM.getString(R_output.MSG_HELP) };
		new ConnectHelp(
			StaticFuncs.getFrameHandle(this),
			RM.getString(R_output.MSGT_HELP), 
			RM.getString(R_output.MSGT_HELP_CAPTION), 
			sHelp);
	}
	
	final String getFormat()
	{
		return sFormat;
	}
}
