/*
 * Modal-style editor for a report section's query: it shows the SELECT list and FROM text
 * read-only, and lets the user edit the WHERE and ORDER BY text, the distinct flag, a result-set
 * row range and an empty-result-set option. The constructor stores its inputs, fills the fields
 * through initializeValues, builds the grid-bag layout in initComponents, then packs, centers and
 * shows itself. actionPerformed routes button clicks: Build opens a WHERE-clause editor, and Auto
 * fills the WHERE text from joins that the designer's shared Relations object detects among the
 * vFrom tables. After the dialog closes, callers check isOk and read the values through the
 * getters.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.TextAreaExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.relationships.Relations;
import com.obvivio.ereport.designer.relationships.WhereClause;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class QueryDialog extends ACJBaseDialog
{
	private static final transient ResourceManager RM = ACJDesigner.RM;

	JPanel mainPanel = new JPanel();

	JLabel label0 = new JLabel();
	TextAreaExt taSelect = new TextAreaExt(RM.getString(1168), 0, 0, 31, 22);

	JLabel label1 = new JLabel();
	TextFieldExt tfFrom = new TextFieldExt(RM.getString(1168));
	JLabel lWhere = new JLabel(RM.getString(R_designer.LBL_WHERE_COLON));
	JButton bAuto = new JButton(RM.getString(R_designer.LBL_AUTO_GENERATE_EL));
	JButton bBuild = new JButton(RM.getString(R_designer.LBL_BUILD_EL));
	TextAreaExt taWhere = new TextAreaExt("", 0, 0, 31, 22);
	TextAreaExt taOrder = new TextAreaExt("", 0, 0, 31, 22);
	JLabel label3 = new JLabel();

	JPanel panel0 = new JPanel();
	JPanel pWButtons = new JPanel();

	JButton bOk = new JButton();
	JButton bCancel = new JButton();
	JButton bHelp = new JButton();
	JCheckBox cbDistinct = new JCheckBox(RM.getString(R_designer.CB_DISTINCT));
	TextFieldExt tfID = new TextFieldExt();
	// start range(lower value) text
	JLabel labelFrom = new JLabel(RM.getString(R_designer.LBL_RESULTSET_RANGE_COLON));

	TextFieldExt textfieldFrom = new TextFieldExt(3);

	// end range(Upper value) text
	JLabel labelTo = new JLabel(RM.getString(R_designer.LBL_SP_TO_SP_COLON));

	TextFieldExt textfieldTo = new TextFieldExt(3);

	JPanel panelResultsetRange = new JPanel();

	JCheckBox cbPrintSectionIfResultsetEmpty = new JCheckBox(RM.getString(R_designer.CB_RESULTSET_EMPTY_MSG), false);

	TextFieldExt tfEmptyResultsetMessage = new TextFieldExt(20);

	private int start_range = 0;
	private int end_range = 0;
	/**
	 * Set to true only by doOK, after both range fields parse as integers, so it tells callers
	 * that the user accepted the dialog.
	 */
	boolean isOk = false;
	/**
	 * The designer's active data source, seen as metadata; initComponents also casts it to
	 * IDataSource to test the connection, and Build hands it to WhereClause.
	 */
	IMetaData imd = null;
	/**
	 * Background that marks the read-only SELECT and FROM fields.
	 */
	Color niceGreen = new Color(224, 255, 224);
	/**
	 * Tables of the FROM list; Auto passes them to autoDetectJoins and takes a shortcut when the
	 * list is empty.
	 */
	Vector vFrom = null;
	/**
	 * Relations object owned by the designer, so smartLink in Auto changes the designer's own
	 * links as well as this dialog's view of them.
	 */
	Relations rels = null;
	String sectionId = null;
	String sReaders = "";

	/**
	 * Sets every constraint field except ipadx and ipady; gridx and gridy of -1 equal
	 * GridBagConstraints.RELATIVE, so callers override gridy per row.
	 */
	public void makeGB(GridBagConstraints gbc, int place, int fill)
	{
		gbc.anchor = place;
		gbc.insets = new Insets(5, 7, 5, 7);
		gbc.gridwidth = 2;
		gbc.gridheight = 1; // single row by default
		gbc.fill = fill;
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
	}

	public QueryDialog(Frame f, ACJDesigner erwG, String sName, String sReaders, String sSelect, String sFrom, Vector vF, String sWhere, String sOrder,
			boolean isDistinct, int start_range, int end_range, boolean bPrintSectionIfResultsetEmpty, String sEmptyResultsetMessage)
	{
		super(f, RM.getString(463), true);
		this.setFont(Globals.getDefaultFont());

		vFrom = vF;
		rels = erwG.rels;
		// hopefully this is the active data-source as expected!
		imd = (IMetaData) (erwG.activeIDS);

		sectionId = sName;
		this.sReaders = sReaders;

		initializeValues(sSelect, sFrom, sWhere, sOrder, isDistinct);

		// Both range values must be stored before initComponents, which copies them into
		// textfieldFrom and textfieldTo; if they were assigned later, the fields would show 0.
		this.start_range = start_range;

		this.end_range = end_range;

		initComponents();

		getContentPane().setLayout(new BorderLayout());

		// tell the ID ...
		tfID.setText(sName);
		tfID.setColumns(25);

		cbPrintSectionIfResultsetEmpty.setSelected(bPrintSectionIfResultsetEmpty);

		if (sEmptyResultsetMessage != null)
		{
			tfEmptyResultsetMessage.setText(sEmptyResultsetMessage);
		}

		// and show it.
		GridBagConstraints gbc = new GridBagConstraints();
		// Row 0 of p1 gets the section-ID label, which is not stretched, and then tfID, which
		// fills its cell; both use gridwidth 2 from makeGB.
		makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE);

		JPanel p1 = new JPanel();
		p1.setLayout(new GridBagLayout());
		gbc.gridy = 0;
		p1.add(new JLabel(RM.getString(R_designer.LBL_SECTIONID_COLON)), gbc);

		gbc.fill = GridBagConstraints.BOTH;
		p1.add(tfID, gbc);

		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(0, 5));
		p.add(p1, BorderLayout.NORTH);
		mainPanel.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.BDR_TITLE_SECTION_QUERY), TitledBorder.LEFT, TitledBorder.TOP));

		// The ID row sits NORTH and mainPanel takes CENTER, so resizing the dialog grows only the
		// query area.
		getContentPane().add(SwingStaticFuncs.AlignPanel(p, new Insets(5, 7, 5, 7)), BorderLayout.NORTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// pack runs first so the window has its preferred size when it is centered and shown.
		pack();
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}

	/**
	 * A null argument leaves that field with its construction text: SELECT and FROM keep their
	 * resource text, and WHERE and ORDER BY stay empty. The distinct flag is always applied.
	 */
	public void initializeValues(String sSelect, String sFrom, String sWhere, String sOrder,
			boolean isDistinct)
	{
		if (sSelect != null)
		{
			taSelect.setText(sSelect);
		}
		if (sFrom != null)
		{
			tfFrom.setText(sFrom);
		}
		if (sWhere != null)
		{
			taWhere.setText(sWhere);
		}
		if (sOrder != null)
		{
			taOrder.setText(sOrder);
		}
		cbDistinct.setSelected(isDistinct);
	}

	/**
	 * Lays out mainPanel as explicit rows: 0 SELECT label and distinct box, 1 SELECT text, 2-3
	 * FROM, 4 WHERE label and buttons, 5 WHERE text, 6-7 ORDER BY, 8 range, 9 empty-result
	 * checkbox, 10 message label and field, 11 buttons. Each component is registered with gb
	 * before mainPanel.add: an add without a constraint object keeps the constraints the layout
	 * already holds, and setConstraints stores a clone, so reusing gbc for each row is safe.
	 */
	private void initComponents()
	{
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		mainPanel.setLayout(gb);
		// The two placeholder labels take the first two of five equal cells, so OK, Cancel and
		// Help sit in the right three fifths.
		panel0.setLayout(new GridLayout(1, 5, 5, 5));
		pWButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));

		label0.setText(RM.getString(R_designer.LBL_SELECT));
		taSelect.setRows(3);
		taSelect.setColumns(35);
		taSelect.setEditable(false);
		taSelect.setBackground(niceGreen);
		taSelect.enableWrap();
		label1.setText(RM.getString(R_designer.LBL_FROM));
		tfFrom.setColumns(0);
		tfFrom.setEditable(false);
		tfFrom.setBackground(niceGreen);
		taWhere.setRows(3);
		taWhere.setColumns(35);
		taWhere.enableWrap();
		label3.setText(RM.getString(R_designer.LBL_ORDER_BY));
		taOrder.setRows(3);
		taOrder.setColumns(35);
		taOrder.enableWrap();

		bOk.setText(RM.getString(R_designer.BTN_OK));
		bOk.addActionListener(this);
		bCancel.setText(RM.getString(R_designer.BTN_CANCEL));
		bCancel.addActionListener(this);
		bHelp.setText(RM.getString(R_designer.BTN_HELP));
		bHelp.addActionListener(this);

		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		p.add(label0);
		p.add(cbDistinct);

		gbc.insets = new Insets(5, 5, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1.000000, 1.000000, 0, 0, 2, 1);
		gb.addLayoutComponent(p, gbc);
		mainPanel.add(p);

		gbc.insets = new Insets(0, 5, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 1, 1.000000, 1.000000, 0, 0, 2, 1);
		gb.addLayoutComponent(taSelect, gbc);
		mainPanel.add(taSelect);

		gbc.insets = new Insets(0, 5, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 2, 1.000000, 1.000000, 0, 0, 2, 1);
		gb.addLayoutComponent(label1, gbc);
		mainPanel.add(label1);

		gbc.insets = new Insets(0, 5, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 3, 1.000000, 1.000000, 0, 0, 2, 1);
		gb.addLayoutComponent(tfFrom, gbc);
		mainPanel.add(tfFrom);

		pWButtons.add(lWhere);
		pWButtons.add(bAuto);
		// Alt+A and Alt+B trigger Auto and Build from the keyboard.
		bAuto.setMnemonic(KeyEvent.VK_A);
		bAuto.addActionListener(this);
		pWButtons.add(bBuild);
		bBuild.setMnemonic(KeyEvent.VK_B);
		bBuild.addActionListener(this);

		gbc.insets = new Insets(5, 5, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 4, 1.000000, 1.000000, 0, 0, 1, 1);
		gb.addLayoutComponent(pWButtons, gbc);
		mainPanel.add(pWButtons);

		gbc.insets = new Insets(0, 5, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 5, 1.000000, 1.000000, 0, 0, 2, 1);
		gb.addLayoutComponent(taWhere, gbc);
		mainPanel.add(taWhere);

		gbc.insets = new Insets(0, 5, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 6, 1.000000, 1.000000, 0, 0, 2, 1);
		gb.addLayoutComponent(label3, gbc);
		mainPanel.add(label3);

		gbc.insets = new Insets(0, 5, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 7, 1.000000, 1.000000, 0, 0, 2, 1);
		gb.addLayoutComponent(taOrder, gbc);
		mainPanel.add(taOrder);

		// start range (lower range select)
		textfieldFrom.setText(Integer.toString(start_range));
		// end range (Upper range select)
		textfieldTo.setText(Integer.toString(end_range));
		panelResultsetRange.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panelResultsetRange.add(labelFrom);
		panelResultsetRange.add(textfieldFrom);
		panelResultsetRange.add(labelTo);
		panelResultsetRange.add(textfieldTo);

		// Insets carry over from row 7, (0,5,0,5). With zero weights, the range panel takes no
		// extra space when the dialog grows.
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 8, 0.0, 0.0, 0, 0, 1, 1);
		gb.addLayoutComponent(panelResultsetRange, gbc);
		mainPanel.add(panelResultsetRange);

		// print section if resultset is empty
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 9, 0.0, 0.0, 0, 0, 2, 1);
		gb.addLayoutComponent(cbPrintSectionIfResultsetEmpty, gbc);
		mainPanel.add(cbPrintSectionIfResultsetEmpty);

		JLabel lblTemp = new JLabel(RM.getString(R_designer.LBL_EMPTY_RESULTSET_MSG));
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 10, 0.0, 0.0, 0, 0, 1, 1);
		gb.addLayoutComponent(lblTemp, gbc);
		mainPanel.add(lblTemp, gbc);

		// Row 10 holds two cells: the label, then the message field, which alone gets weightx 1
		// and so takes the spare width.
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 10, 1.0, 0.0, 0, 0, 1, 1);
		gb.addLayoutComponent(tfEmptyResultsetMessage, gbc);
		mainPanel.add(tfEmptyResultsetMessage, gbc);

		gbc.insets = new Insets(10, 5, 0, 0);
		// The larger top inset separates the button row from the fields above it.
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 11, 1.000000, 1.000000, 0, 0, 2, 1);
		gb.addLayoutComponent(panel0, gbc);
		mainPanel.add(panel0);

		Label lblDummy1 = new Label();
		Label lblDummy2 = new Label();

		panel0.add(lblDummy1);
		panel0.add(lblDummy2);
		panel0.add(bOk);
		panel0.add(bCancel);
		panel0.add(bHelp);

		// can't do auto-link/building relationships
		// unless the Data-Source is connected.
		try
		{
			// Auto and Build need a live connection, so both are disabled when it is down. Any
			// exception, such as a failed cast or a null data source, is swallowed and leaves both
			// buttons enabled.
			if (!((IDataSource) imd).isConnected())
			{
				bAuto.setEnabled(false);
				bBuild.setEnabled(false);
			}
		}
		catch (Exception ex)
		{
			Globals.debugMessage("");
		}
	}

	/**
	 * Overwrites every field except insets, so callers set insets first; otherwise the previous
	 * row's insets stay in effect.
	 */
	public void setGBConstraints(GridBagConstraints gbc, int anchor, int fill, int gridx, int gridy, double weightx, double weighty, int ipadx, int ipady,
			int gridwidth, int gridheight)
	{
		gbc.anchor = anchor;
		gbc.fill = fill;
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.ipadx = ipadx;
		gbc.ipady = ipady;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
	}

	/**
	 * Build and Auto return without closing the dialog; OK validates before closing; any other
	 * source, which here means Cancel, just disposes.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		Object o = ev.getSource();
		if (o == bHelp)
		{
			doHelp();
		}
		else if (o == bBuild) // Where Clause...
		{
			WhereClause wc = null;
			try
			{
				// The editor starts from the current WHERE text. If it cannot be built, an error
				// box shows the exception and the text is left unchanged; the text is replaced
				// only when the editor reports isOk.
				wc = new WhereClause(StaticFuncs.getFrameHandle(this), imd, taWhere.getText());
			}
			catch (Exception ex)
			{
				MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(528), MessageFormat.format(RM.getString(R_designer.ERR_MSG_WHERE_PARSING),
						new Object[] { ex }), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				return;
			}

			if (wc.isOk)
			{
				taWhere.setText(wc.getWhereClause());
			}
			return;
		}
		else if (o == bAuto)
		{ // perform the AUTO-DETECT and HENCE Auto-Join thing.
			if (vFrom.isEmpty())
			{
				// With no FROM tables there is nothing to join: YES clears the WHERE text and NO
				// leaves it as is.
				MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(453), RM.getString(452), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);

				if (mb.ReturnValue == MessageBoxDlg.NO)
				{
					return;
				}

				taWhere.setText("");
				return;
			}

			// ensure that we have a SMARTLY LINKED list.
			if (!rels.hasAnyJoins())
			{
				// When no joins are defined yet, YES lets smartLink build links in the shared
				// relations and repaints their view if it is on screen, then detection continues;
				// NO aborts.
				MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(512), RM.getString(562), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);

				if (mb.ReturnValue == MessageBoxDlg.NO)
				{
					return;
				}

				rels.smartLink();

				if (rels.isShowing())
				{
					rels.repaint();
				}
			}

			// Returns the join conditions as strings, which are cast to String below.
			Vector vJ = rels.autoDetectJoins(vFrom);

			if (vJ.isEmpty())
			{
				System.out.println("......swing...... 006 ");
				// When no joins are found, YES clears the WHERE text and NO keeps it.
				MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(455), RM.getString(454), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);

				if (mb.ReturnValue == MessageBoxDlg.NO)
				{
					return;
				}

				taWhere.setText("");

				return;
			}

			// The count fills placeholder {0}, so three detected joins put 3 into the question;
			// any answer but YES aborts.
			MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(428), MessageFormat.format(RM.getString(427), new Object[] { new Integer(vJ.size()) }), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);

			if (mb.ReturnValue != MessageBoxDlg.YES)
			{
				return;
			}

			// set up the join list
			if (!vJ.isEmpty())
			{
				// Replaces the whole WHERE text rather than appending: ["a.id=b.id", "b.x=c.x"]
				// becomes "a.id=b.id AND b.x=c.x".
				final String sAND = " AND ";
				StringBuffer sJ = new StringBuffer("" + (String) vJ.elementAt(0));
				for (int i = 1; i < vJ.size(); i++)
				{
					sJ.append(sAND + (String) vJ.elementAt(i));
				}
				taWhere.setText(sJ.toString());
			}
			else
			{
				taWhere.setText("");
			}

			return;
		}
		else if (o == bOk)
		{
			doOK();
		}
		else
		{
			doCancel();
		}
	}

	public String getFilter()
	{
		return taWhere.getText();
	}

	public String getOrder()
	{
		return taOrder.getText();
	}

	public String getReaders()
	{
		return "";
	}

	public boolean isDistinct()
	{
		return cbDistinct.isSelected();
	}

	public String getSectionID()
	{
		return tfID.getText();
	}

	/**
	 * Integer.valueOf throws NumberFormatException on text like "abc" or " 5"; once doOK has
	 * accepted, both range fields parse.
	 */
	public int getStartRange()
	{
		Integer integer = Integer.valueOf(textfieldFrom.getText());
		return integer.intValue();
	}

	public int getEndRange()
	{
		Integer integer = Integer.valueOf(textfieldTo.getText());
		return integer.intValue();
	}

	/**
	 * Returns a boolean specifying whether or not to print this section if the
	 * resultSet is empty.
	 */
	boolean getPrintSectionIfResultsetEmpty()
	{
		return cbPrintSectionIfResultsetEmpty.isSelected();
	}

	/**
	 * Returns the string the user entered to replace the details section if the
	 * resuletSet is empty. If the user did not enter anything then returns
	 * null.
	 */
	String getEmptyResultsetMessage()
	{
		// Whitespace-only input counts as empty and yields null; otherwise the untrimmed text is
		// returned.
		if (tfEmptyResultsetMessage.getText().trim().length() == 0)
		{
			return null;
		}
		else
		{
			return tfEmptyResultsetMessage.getText();
		}
	}

	/**
	 * Checks the start field, then the end field. The first one that fails to parse is reset to
	 * "0" and the dialog stays open with isOk false, so the user sees the corrected value and
	 * presses OK again. For example, "abc" in the start field becomes "0" and the end field is not
	 * checked on that click.
	 */
	protected void doOK()
	{
		try
		{
			Integer startValue = Integer.valueOf(textfieldFrom.getText());
		}
		catch (Exception ex)
		{
			// if exception happen means that the value in the start
			// range is ill-formed so we set the value to 0
			textfieldFrom.setText("0");
			return;
		}
		try
		{
			Integer endValue = Integer.valueOf(textfieldTo.getText());

		}
		catch (Exception ex)
		{
			// if exception happen means that the value in the end
			// range is ill-formed so we set the value to 0
			textfieldTo.setText("0");
			return;
		}
		isOk = true;
		this.dispose();
	}

	protected void doCancel()
	{
		this.dispose();
	}

	protected void doHelp()
	{
		// Opens the help window with a title, a border caption and a string-array body, all read
		// from the designer resources.
		ConnectHelp ch = new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.HELP_MSGT_QUERY_DIALOG), RM.getString(R_designer.HELP_BDR_QUERY_DIALOG), (String[]) RM.getObject(R_designer.HELP_MSG_QUERY_DIALOG));
	}
}
