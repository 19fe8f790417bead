package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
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
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <strong>EncodingSelectDlg</strong><br>
 * Dialog to select encoding from list of supported encoding
 */

public class EncodingSelectDlg extends ACJBaseDialog implements ItemListener {

	/** Main Panel */
	JPanel pMain = new JPanel();
	/** Encoding label */
	JLabel lEnc = new JLabel();
	/** Encoding List */
	ListExt listEnc = new ListExt(10, false);
	/** Status Panel */
	JPanel pStatus = new JPanel();
	/** Status Bar */
	StatusBar sbField = new StatusBar();
	/** Button Panel */
	JPanel pButton = new JPanel();
	/** OK button */
	JButton bOk = new JButton();
	/** Cancel button */
	JButton bCancel = new JButton();
	/** Help button */
	JButton bHelp = new JButton();

	/** String array filled with the list of supported encodings */
	static String[] arrEncodings = StaticFuncs.getSupportedEncodings();

	/** The current state of the dialog. Returns true if user has pressed OK */
	public boolean isOk = false;
	/** The selected encoding */
	private String sEncoding = null;
	/** The resource manager */
	private static final transient ResourceManager RM = ToolBar.RM;

	/**
	 * Manual test entry point that opens the dialog over a bare frame with UTF-8 preselected.
	 */
	public static void main(String[] commandLineParms) {
		Frame frame = new Frame();
		frame.setVisible(true);
		new EncodingSelectDlg(frame, "Select Encoding Dialog", "UTF-8" );

	}

	/**
	 * Builds, centers and shows the dialog from within the constructor, so callers read isOk and
	 * getEncoding on the returned instance.
	 */
	public EncodingSelectDlg(Frame frame, String sTitle, String sSelectedEnc) {
		super( frame, sTitle, true );
		setFont( Globals.getDefaultFont() );

		// A null preselection becomes "", which matches no list entry, so nothing is preselected
		// and getEncoding returns "" until the user picks one.
		sEncoding = sSelectedEnc == null ? "" : sSelectedEnc;

		// Set default values in array of field widths and values
		int[] fieldWidths = { 1 };
		// One status field holding the chosen encoding name, empty until a selection is made.
		String[] fieldValues = { "" };
		sbField.setProperties( fieldWidths, fieldValues );

		buildLayout();
		pack();
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}

	
	/**
	 * Variable used to enable the paint callback to know if this is its first
	 * call.
	 */
	boolean isFirstPaint = true;

	/**
	 * draws the dialog box
	 * 
	 * @param g Graphics object to be used for the drawing operations.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		// On first paint, we need to do some work
		if (isFirstPaint) {
			// Cleared before filling so later repaints do not append the whole list again.
			isFirstPaint = false;

			// Do extra layout and make default selections
			fillEncList();
		}
	}
	
	/**
	 * The display-name array must be index-aligned with arrEncodings, because updateField maps a
	 * list index straight back into arrEncodings.
	 */
	private void fillEncList() {
		String[] names = StaticFuncs.getSupportedEncodingsDisplayNames();
		
		for(int i=0 ; i<arrEncodings.length ; i ++) {
			String sEnc = "";
			
			// Entry 0 shows only its display name; every other entry reads "encoding - display
			// name".
			if( i != 0 ) {
				sEnc = new StringBuffer(String.valueOf(arrEncodings[i])).append(" - ").append(names[i]).toString();
			} else {
				sEnc = names[i];
			}
			listEnc.add(sEnc);
			
			// Exact, case-sensitive match against the stored preselection.
			if( arrEncodings[i].equals(sEncoding) ) { // Set the default encoding
				listEnc.setSelected(sEnc);
			}
		}
	}

	/**
	 * Sets up the layout and adds components to the sheet
	 */
	private void buildLayout() {

		getContentPane().setLayout(new BorderLayout(5, 5));
		pMain.setLayout(new BorderLayout(5, 0));
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		pStatus.setLayout(gb);

		// Five equal columns: two blank labels fill the left ones so OK, Cancel and Help sit at
		// the right.
		pButton.setLayout(new GridLayout(1, 5, 5, 5));

		// Initialize encoding list
		lEnc.setText("Select Encoding");
		listEnc.addItemListener(this);
		
		// set button captions and add listeners
		bOk.setText( RM.getString( R_uiswing.BTN_OK_WITH_SPACE ) );
		// The dialog listens to its own buttons; actionPerformed dispatches by event source.
		bOk.addActionListener(this);
		bCancel.setText( RM.getString( R_uiswing.BTN_CANCEL ) );
		bCancel.addActionListener(this);
		bHelp.setText( RM.getString( R_uiswing.BTN_HELP ) );
		bHelp.addActionListener(this);

		// Add components
		getContentPane().add(pMain, BorderLayout.CENTER);
		getContentPane().add(pStatus, BorderLayout.SOUTH);

		pMain.add(lEnc, BorderLayout.NORTH);
		pMain.add(listEnc, BorderLayout.CENTER);

		// add status bar
		gbc.insets = new Insets(0, 0, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
			0, 0.0, 0.0, 0, 0, 1, 1);
		// Constraints are registered on the layout directly; the later add without constraints
		// keeps them, and GridBagLayout copies gbc so it can be reused.
		gb.addLayoutComponent(sbField, gbc);
		pStatus.add(sbField);

		// add the ok/cancel/help pannel.
		gbc.insets = new Insets(0, 0, 0, 0);
		// Row 1 with full weight, so the button panel takes any extra space below the status bar.
		setGBConstraints(gbc, GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
			1, 1.0, 1.0, 0, 0, 1, 1);
		gb.addLayoutComponent(pButton, gbc);
		pStatus.add(pButton);

		// Place buttons
		pButton.add(new JLabel());
		pButton.add(new JLabel());
		pButton.add(bOk);
		pButton.add(bCancel);
		pButton.add(bHelp);
	}

	/**
	 * Sets up the grid bag with given configuration options
	 * 
	 * @param g The instance of GridBagConstraints class
	 * @param anchor The value specifying how the components is placed
	 * @param fill The whether the component is resized as large as
	 *            its display area if necessary
	 * @param gridx The column number
	 * @param gridy The row number
	 * @param weightx Weight of column
	 * @param weighty Weight of row
	 * @param ipadx The internal horizontal padding of the component
	 * @param ipady The internal vertical padding of the component
	 * @param gridwidth The number of columns used by the component
	 * @param gridheight The number of rows used by the component
	 */
	public void setGBConstraints(GridBagConstraints g, int anchor, int fill,
		int gridx, int gridy, double weightx, double weighty, int ipadx,
		int ipady, int gridwidth, int gridheight) {

		g.anchor = anchor;
		g.fill = fill;
		g.gridx = gridx;
		g.gridy = gridy;
		g.weightx = weightx;
		g.weighty = weighty;
		g.ipadx = ipadx;
		g.ipady = ipady;
		g.gridwidth = gridwidth;
		g.gridheight = gridheight;
	}

	public void actionPerformed(ActionEvent ev) {
		Object o = ev.getSource();
		// Any source other than OK or Help is treated as Cancel.
		if (o == bOk) {
			doOK();
		} else if (o == bHelp) {
			doHelp();
		} else {
			// Canceled
			doCancel();
		}
	}

	public void itemStateChanged(ItemEvent ev) {

		try {
			// Only selection events update the encoding; deselection is ignored.
			if (ev.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}

			Object o = ev.getSource();
			if (o == listEnc) {
				if (listEnc.getSelectedItem() == null) {
					return;
				}
				updateField(listEnc.getSelectedIndex());
			}
			
		} catch (Exception ex) {
			// Failures are only written to the debug log; the stored encoding stays as it was.
			String exception = MessageFormat.format(RM.getString(R_uiswing.FORMAT_MSG_EXCEPTION), ex
				.toString());
			Globals.debugMessageLN(exception);
		}
	}

	/**
	 * Stores the selected encoding and shows it in the status bar
	 * 
	 * @param index The index of the selected encoding in the Encoding List
	 */
	private void updateField(int index) {

		sEncoding = arrEncodings[index];
		sbField.setFieldValue(0, arrEncodings[index]);

	}
	
	/**
	 * Also returns the last clicked encoding after Cancel, so callers must check isOk first.
	 */
	public String getEncoding() {
		return sEncoding;
	}

	/**
	 * doOk implementation: marks the dialog as confirmed and closes it
	 */
	protected void doOK() {
		// actual OK action
		isOk = true;
		// Close the dialog
		dispose();
	}

	/**
	 * doCancel implementation
	 */
	protected void doCancel() {
		// actual Cancel action
		dispose();
	}

	/**
	 * doHelp implementation
	 */
	protected void doHelp() {
		// Show help
		String[] sHelp = { RM.getString( R_uiswing.SELECT_ENC_HELP_TEXT ) };
		new ConnectHelp( StaticFuncs.getFrameHandle( this ), RM
			.getString( R_uiswing.SELECT_ENC_HELPT ), RM.getString( R_uiswing.SELECT_ENC_HELP_BRDT ), sHelp );

	}
}
