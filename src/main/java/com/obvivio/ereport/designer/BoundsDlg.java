/*
 * Shows a modal dialog for editing the left, top, width and height of a Bounds value in scaled
 * units. The private constructor fills four TextFieldExt fields with the given bounds times
 * dUnitMultiplier, lays them out and shows the dialog; setVisible blocks until doOK or doCancel
 * disposes it. The caller then checks wasOKSelected and reads getBoundary, which divides each
 * field back by the multiplier. doOK rejects negative or unparsable input and keeps the dialog
 * open. It reports OK only when at least one value differs from the old bounds at three decimals.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog that can display a set of values for dimensions of 
 * an object and take user input
 */
public class BoundsDlg extends ACJBaseDialog {
	private static final transient ResourceManager RM = ACJDesigner.RM;
	
	JPanel		mainPanel		= new JPanel(),
				panel0			= new JPanel(),
				panel1			= new JPanel();

	JLabel		label0			= new JLabel(),
				label1			= new JLabel(),
				label2			= new JLabel(),
				label3			= new JLabel(),
				label4			= new JLabel();

	TextFieldExt tfLeft		= new TextFieldExt(),
				 tfRight		= new TextFieldExt(),
				 tfHeight		= new TextFieldExt(),
				 tfWidth		= new TextFieldExt();

	JButton		bOk				= new JButton(),
				bCancel			= new JButton(),
				bHelp			= new JButton();

	/**
	 * Stays false on Cancel and on an OK that changes nothing; doOK sets it true only when some
	 * entered value differs from oldBounds.
	 */
	boolean		isOk			= false;

	/**
	 * Bounds passed to the constructor, kept unscaled; doOK compares the fields against these
	 * values times the multiplier.
	 */
	Bounds		oldBounds		= null;

	/**
	 * Factor from stored to displayed values: shown = stored * multiplier, and getBoundary returns
	 * field / multiplier. With 2.54, a stored x of 1 shows as 2.54, and an entry of 5.08 comes
	 * back as 2.0. A value of exactly 1 also selects the note text in layoutComponents.
	 */
	double		dUnitMultiplier	= 1;

	/**
	 * The public constructors wrap their primitive flags in Boolean. A null flag, as passed by the
	 * overloads that lack it, leaves the matching fields in their default state.
	 */
	public BoundsDlg(Frame f, Bounds b, double dUnitMultiplier, boolean isVert) {
		this(f, b, null, dUnitMultiplier, new Boolean(isVert));
	}

	public BoundsDlg(Frame f, Bounds b, boolean enableLocation, double dUnitMultiplier, boolean isVert) {
		this(f, b, new Boolean(enableLocation), dUnitMultiplier, new Boolean(isVert));
	}

	public BoundsDlg(Frame f, Bounds b, double dUnitMultiplier) {
		this(f, b, (Boolean)null, dUnitMultiplier, (Boolean)null);
	}

	public BoundsDlg(Frame f, Bounds b, boolean enableLocation, double dUnitMultiplier) {
		this(f, b, new Boolean(enableLocation), dUnitMultiplier, (Boolean)null);
	}

	private BoundsDlg(Frame f, Bounds b, Boolean enableLocation, double dUnitMultiplier, Boolean isVert) {
		super(f, RM.getString( 381 ), true); // modal = true
		setFont(Globals.getDefaultFont());
		oldBounds = b;
		this.dUnitMultiplier = dUnitMultiplier;

		// With a non-null flag, the left and top fields are enabled or disabled together; with
		// null they keep their default state.
		if (enableLocation != null) {
			tfLeft.setEnabled(enableLocation.booleanValue());
			tfRight.setEnabled(enableLocation.booleanValue());
		}

		// These strings come from dfInches; initializeTextFields then writes the same scaled
		// values again through setText(double), after setting three fraction digits on each field.
		tfLeft.setText(getInchString(b.x));
		tfRight.setText(getInchString(b.y));
		tfHeight.setText(getInchString(b.height));
		tfWidth.setText(getInchString(b.width));

		initializeTextFields(b);
		layoutComponents();

		// isVert false disables the height field and its label, true disables the width field and
		// its label, and null leaves both enabled.
		if (isVert != null) {
			if (!isVert.booleanValue()) {
				tfHeight.setEnabled(false);
				label3.setEnabled(false);
			}
			else {
				tfWidth.setEnabled(false);
				label2.setEnabled(false);
			}
		}

		getContentPane().add(mainPanel) ;
		pack();
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}

	/**
	 * One GridBagLayout serves all three panels, since GridBagLayout keeps its constraints per
	 * component. Each component's constraints are registered with addLayoutComponent, which stores
	 * a copy, so the single gbc can be reused; the later add call passes no constraints and keeps
	 * that entry. A gridx of -1 is GridBagConstraints.RELATIVE, which places each component after
	 * the last one in its row.
	 */
	private void layoutComponents() {
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		mainPanel.setLayout(gb);
		panel0.setLayout(gb);
		panel1.setLayout(gb);

		mainPanel.setForeground(Color.black);
		mainPanel.setBackground(Color.lightGray);

		label0.setText(" "+RM.getString( R_designer.LBL_LEFT_COORD )); tfLeft.setColumns(10);
		label1.setText(" "+RM.getString( R_designer.LBL_TOP_COORD ));  tfRight.setColumns(0);
		
		label2.setText(" "+RM.getString( R_designer.LBL_WIDTH ));  tfWidth.setColumns(0);

		label3.setText(" "+RM.getString( R_designer.LBL_HEIGHT ));   tfHeight.setColumns(0);
		
		// The note text depends only on whether the multiplier is exactly 1, and MessageFormat
		// inserts it into the LBL_NOTE_UNIT pattern.
		String strNote = (dUnitMultiplier == 1) ? 
			RM.getString( 1171 ) : 
			RM.getString( 1170 );

		label4.setText(" "+ MessageFormat.format( RM.getString( R_designer.LBL_NOTE_UNIT ), strNote));

		bOk.setText("  " + RM.getString( R_designer.BTN_OK ) + "   "); bOk.addActionListener(this);
		bCancel.setText(RM.getString( R_designer.BTN_CANCEL )); bCancel.addActionListener(this);
		bHelp.setText(RM.getString( R_designer.BTN_HELP )); bHelp.addActionListener(this);

		// this first panel will allow us to grow components in it
		gbc.insets = new Insets(0, 0, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, 
			-1, -1,
			1.0, 1.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(panel0, gbc);
		mainPanel.add(panel0);

		// this second panel will allow us to grow components in it
		gbc.insets = new Insets(0, 0, 0, 0);
		// A gridy of 1 puts the button panel below panel0 in mainPanel; both panels take extra
		// space in both directions.
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, 
			-1, 1,
			1.0, 1.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(panel1, gbc);
		mainPanel.add(panel1);

		///////////////////////////////////////////////////////////
		// add components to first panel

		gbc.insets = new Insets(5, 5, 0, 0);
		// Rows 0 to 4 of panel0 hold left, top, width, height and the unit note. Each label sits
		// in a non-growing cell, followed by a field that stretches horizontally.
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 
			-1, -1,
			0.0, 0.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(label0, gbc);
		panel0.add(label0);

		gbc.insets = new Insets(5, 0, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			-1, -1,
			1.0, 1.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(tfLeft, gbc);
		panel0.add(tfLeft);

		gbc.insets = new Insets(5, 5, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 
			-1, 1,
			0.0, 0.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(label1, gbc);
		panel0.add(label1);

		gbc.insets = new Insets(5, 0, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			-1, 1,
			1.0, 1.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(tfRight, gbc);
		panel0.add(tfRight);

		gbc.insets = new Insets(5, 5, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 
			-1, 2,
			0.0, 0.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(label2, gbc);
		panel0.add(label2);

		gbc.insets = new Insets(5, 0, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			-1, 2,
			1.0, 1.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(tfWidth, gbc);
		panel0.add(tfWidth);

		gbc.insets = new Insets(5, 5, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 
			-1, 3,
			0.0, 0.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(label3, gbc);
		panel0.add(label3);

		gbc.insets = new Insets(5, 0, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			-1, 3,
			1.0, 1.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(tfHeight, gbc);
		panel0.add(tfHeight);

		gbc.insets = new Insets(5, 5, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 
			-1, 4,
			0.0, 0.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(label4, gbc);
		panel0.add(label4);

		///////////////////////////////////////////////////////////
		// add components to second panel

		Label lDummy1 = new Label();
		gbc.insets = new Insets(5, 0, 0, 0);
		// Two empty labels share row 5 of panel1 with the buttons and take up width to the left of
		// OK, Cancel and Help.
		setGBConstraints(gbc, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, 
			-1, 5,
			1.0, 1.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(lDummy1, gbc);
		panel1.add(lDummy1);
		
		Label lDummy2 = new Label();
		gbc.insets = new Insets(5, 0, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, 
			-1, 5,
			1.0, 1.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(lDummy2, gbc);
		panel1.add(lDummy2);

		gbc.insets = new Insets(5, 0, 0, 2);
		setGBConstraints(gbc, GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, 
			-1, 5,
			1.0, 1.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(bOk, gbc);
		panel1.add(bOk);

		gbc.insets = new Insets(5, 0, 0, 2);
		setGBConstraints(gbc, GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, 
			-1, 5,
			1.0, 1.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(bCancel, gbc);
		panel1.add(bCancel);

		gbc.insets = new Insets(5, 0, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, 
			-1, 5,
			1.0, 1.0,
			0, 0, 1, 1);
		gb.addLayoutComponent(bHelp, gbc);
		panel1.add(bHelp);
	}

	/**
	 * Sets three fraction digits on each field before writing the scaled bounds, the same three
	 * decimals that roundOffTo3Dec uses in doOK.
	 */
	private void initializeTextFields(Bounds b) {
		tfLeft.setNoOfFractionDigits(3);
		tfRight.setNoOfFractionDigits(3);
		tfWidth.setNoOfFractionDigits(3);
		tfHeight.setNoOfFractionDigits(3);
		tfLeft.setText(b.x*dUnitMultiplier);
		tfRight.setText(b.y*dUnitMultiplier);
		tfWidth.setText(b.width*dUnitMultiplier);
		tfHeight.setText(b.height*dUnitMultiplier);
        } // initializeTextFields

	/**
	 * Copies the arguments into g in order: anchor, fill, grid position, weights, internal
	 * padding, then grid width and height.
	 */
	public void setGBConstraints(GridBagConstraints g, int anchor, int fill, int gx, int gy, 
		double wx, double wy, int px, int py, int gw, int gh) {
		g.anchor    = anchor;
		g.fill      = fill;
		g.gridx     = gx;
		g.gridy     = gy;
		g.weightx   = wx;
		g.weighty   = wy;
		g.ipadx     = px;
		g.ipady     = py;
		g.gridwidth = gw;
		g.gridheight = gh;
	}

	/**
	 * Cancel and any other source close the dialog without touching isOk.
	 */
	public void actionPerformed(ActionEvent ev) {
		Object o = ev.getSource();
		if (o == bOk)
			doOK();
		else if (o == bHelp)
			doHelp();
		else
			doCancel();
	}

	/**
	 * Builds a new Bounds from the current field text, dividing each value by dUnitMultiplier;
	 * with 2.54 and an entry of 5.08, the member becomes 2.0. A field that fails to parse only
	 * logs a debug message and leaves that member as new Bounds() set it, so the other three
	 * values are still returned.
	 */
	public Bounds getBoundary() {
		Bounds b = new Bounds();
		try {
			b.x = tfLeft.getTextAsDouble()/dUnitMultiplier;
		}
		catch (ParseException pe) {
			Globals.debugMessageLN(RM.getString( R_designer.DBG_INVALID_LEFT_BOUNDS ));
		}

		try {
			b.y = tfRight.getTextAsDouble()/dUnitMultiplier;
		}
		catch (ParseException pe) {
			Globals.debugMessageLN(RM.getString( R_designer.DBG_INVALID_RIGHT_BOUNDS ));
		}

		try {
			b.width = tfWidth.getTextAsDouble()/dUnitMultiplier;
		}
		catch (ParseException pe) {
			Globals.debugMessageLN(RM.getString( R_designer.DBG_INVALID_WIDTH ));
		}

		try {
			b.height = tfHeight.getTextAsDouble()/dUnitMultiplier;
		}
		catch (ParseException pe) {
			Globals.debugMessageLN(RM.getString( R_designer.DBG_INVALID_HEIGHT ));
		}

		return b;
	}

	/**
	 * Rounds off to 3 decimal places
	 */
	private double roundOffTo3Dec(double number) {
		// Scales by 1000 and truncates to an int, then adds one only when the dropped fraction
		// exceeds 0.5. Example: 1.23456 gives 1234 with a fraction of .56, so 1235 and then 1.235.
		// For a negative number the fraction is not positive, so the value is simply truncated
		// toward zero.
		int toSend = (int)(number*1000);
		if((number*1000-(int)(number*1000))>0.5) 
			toSend+=1;
		return (double)toSend/1000;
	} // roundOffTo3Dec

	/**
	 * Initialized with the other fields before the constructor body runs, so it is ready when
	 * getInchString is first called.
	 */
	DecimalFormat dfInches = new DecimalFormat(ResourceManager.getDecimalFormat(3,3,1,0, false));
	
	/**
	 * Returns a string representation of a specified value in inches,
	 * converted by the unit multiplier.
	 */
	private String getInchString(double inches) {
		return dfInches.format(inches*dUnitMultiplier);
	}

	/**
	 * Returns true if the user clicks on the "Ok" button,
	 * else false.
	 */
	public boolean wasOKSelected() {
		// Returns isOk, which is true only after an OK that changed at least one value.
		if(isOk)
			return true;
		else
			return false;
	} // wasOKSelected

	/**
	 * Validates the entered values of x, y, width and height;
	 * sets isOk to true if they differ from the old bounds, else to false
	 */
	protected void doOK() {
		try {
			// Any negative field shows a message box and returns, leaving the dialog open; the
			// check runs on the displayed, scaled values.
			if(tfLeft.getTextAsDouble() < 0 || tfRight.getTextAsDouble() < 0 || tfHeight.getTextAsDouble() < 0 || tfWidth.getTextAsDouble() < 0) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString( 501 ), RM.getString( 614 ), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				return;
			}
		}catch(Exception exc){
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString( 515 ), RM.getString( R_designer.ERR_MSG_NUMERIC_PARSE ), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return;
		}
		
		try {
			// Each entered value is compared with the old bound scaled by the multiplier and rounded
			// to 3 decimals. If nothing changed, isOk becomes false but the dialog still closes, so
			// callers treat it like cancel.
			if(tfLeft.getTextAsDouble( ) == roundOffTo3Dec(oldBounds.x*dUnitMultiplier) && 
				tfRight.getTextAsDouble( ) == roundOffTo3Dec(oldBounds.y*dUnitMultiplier) && 
				tfHeight.getTextAsDouble( ) == roundOffTo3Dec(oldBounds.height*dUnitMultiplier) && 
				tfWidth.getTextAsDouble( ) == roundOffTo3Dec(oldBounds.width*dUnitMultiplier))
				isOk=false;
			else
				isOk=true;
		}
		catch (ParseException pe) {
			// If parsing fails here, isOk keeps its earlier value, and the dialog is still
			// disposed below.
			Globals.debugMessageLN(RM.getString( R_designer.DBG_INVALID_BOUNDS ));
		}
		dispose();
	} // doOK

	/**
	 * Closing/Destroying the dialog
	 */
	protected void doCancel() {
		dispose();
	} // doCancel

	/**
	 * Launches Help
	 */
	protected void doHelp() {
		// Opens help through ConnectHelp with the frame from StaticFuncs.getFrameHandle, two
		// resource strings and the string array stored under key 418.
		String[] sHelp = (String[]) RM.getObject( 418 );
		new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString( 377 ), RM.getString( 419 ), sHelp);
	} // doHelp

}
