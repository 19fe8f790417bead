/*
 * A property dialog for one control on a FreeForm design surface. The constructor copies the
 * form's active control into the working copy temp, builds three tabs (identity, format, border
 * and bounds; font; style attributes), fills them from that copy and then shows itself. The edit
 * and format buttons open sub-dialogs whose results go straight into temp, while label and formula
 * text wait in beforeFormat. doOK checks the bounds, name and font size, copies temp back onto the
 * live control gl, applies the border, bounds and font settings, re-renders and disposes. Cancel
 * disposes, so changes held in temp are dropped.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class CommonPropertyDlg extends ACJBaseDialog
{
	/**
	 * Shares the designer's resource manager, so every caption and message in this dialog comes
	 * from ACJDesigner's resources.
	 */
	private static final transient ResourceManager RM = ACJDesigner.RM;
	/**
	 * Working copy of the control; the constructor overwrites it with copyTo, and gl only changes
	 * when doOK copies this back.
	 */
	GuiControl temp = new GuiControl();
	/**
	 * Raw, unformatted label value or formula text; tfEdit shows only a formatted rendering of it,
	 * so doOK writes this field, not tfEdit, back for LABEL and FORMULA.
	 */
	String beforeFormat = null;
	TextFieldExt textareaId = new TextFieldExt("");
	JTabbedPane tp = null;

	JButton bOk 	= new JButton(RM.getString(R_designer.BTN_OK));
	JButton bCancel = new JButton(RM.getString(R_designer.BTN_CANCEL));
	JButton bHelp 	= new JButton(RM.getString(R_designer.BTN_HELP));
	FreeForm ff = null;
	/**
	 * The live control being edited, taken from the form's active label in the constructor.
	 */
	GuiControl gl=null;

	/**
	 * Bounds fields in display units; tfRight sits beside the top-coordinate label and holds the y
	 * value, not a right edge.
	 */
	TextFieldExt tfLeft = new TextFieldExt();
	TextFieldExt tfRight = new TextFieldExt();
	TextFieldExt tfHeight = new TextFieldExt();
	TextFieldExt tfWidth = new TextFieldExt();

	BorderSelect bs 	= null;
	FontPanel fp		= null;
	StyleAttrPanel ap	= null;
	JPanel panelPos 	= null;

	JLabel lLeft 		= null;
	JLabel lRight 		= null;
	JLabel lHeight 		= null;
	JLabel lWidth 		= null;
	JButton bFormat 	= null;
	/**
	 * Set by the format button; actionPerformed resets it to null once its OK result has been
	 * copied into temp.
	 */
	FormatDlg fDlg	 	= null;
	TextFieldExt tfFormat = null;
	TextFieldExt tfEdit = new TextFieldExt(30);
	JButton bEdit		= new JButton("...");
	JLabel lEdit		= new JLabel(RM.getString(R_designer.LBL_EDIT_VALUE));
	JLabel lNote = new JLabel(RM.getString(R_designer.LBL_UNITS_IN_INCHES));

	/**
	 * bFormat gets this dialog as a listener twice in buildLayout, so one click calls
	 * actionPerformed twice; the flag set after the format dialog returns makes the second call
	 * return at once.
	 */
	boolean bNoFire 	= false;
	public static final Border emptyBorder = new EmptyBorder(2, 4, 2, 4);

	/**
	 * Everything is built and filled before setVisible, so the fields already hold the control's
	 * values when the dialog appears.
	 */
	public CommonPropertyDlg(Frame owner, FreeForm ff)
	{
		super(owner, RM.getString(379) ,true); 
		setFont(Globals.getDefaultFont());
		this.ff = ff;
		gl = ff.getActiveLabel();
		// Edits go to this copy so the live control is untouched until OK succeeds.
		temp = gl.copyTo(temp); 

		// Any multiplier other than 1 is treated as centimetres for the units note; values are
		// multiplied for display and divided back on save.
		if (ff.erwD.getUnitMultiplier() != 1)
		{
			lNote.setText(RM.getString(R_designer.LBL_UNITS_IN_CMS));
		}
		// Three fraction digits for every bounds field, so 1.23456 is shown as about 1.235.
		tfLeft.setNoOfFractionDigits(3);
		tfRight.setNoOfFractionDigits(3);
		tfHeight.setNoOfFractionDigits(3);
		tfWidth.setNoOfFractionDigits(3);
		buildLayout();
		pack();
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}  

	/**
	 * To set the contraints of the gridbag layout.
	 *
	 * @param g The grid bag layout constraints to set.
	 * @param anchor The anchor position to set.
	 * @param fill The fill type.
	 * @param gx The x grid.
	 * @param gy The y grid.
	 * @param wx The x direction weight.
	 * @param wy The y direction weight.
	 * @param padX The x padding.
	 * @param padY The y padding.
	 * @param gridWidth The width of the grid.
	 * @param gridHeight The height of the grid.
	 * @param insets The insets to set.
	 */
	private void setGBConstraints(GridBagConstraints g,
			int anchor,
			int fill,
			int gx, int gy,
			double wx, double wy,
			int padX, int padY,
			int gridWidth, int gridHeight, Insets insets)
	{
		g.anchor = anchor;
		g.fill = fill;
		g.gridx = gx;
		g.gridy = gy;
		g.weightx = wx;
		g.weighty = wy;
		g.ipadx = padX;
		g.ipady = padY;
		g.gridwidth = gridWidth;
		g.gridheight = gridHeight;
		g.insets = insets;
	}
	/**
	 * Builds the identity panel pt, the border selector bs and the bounds panel panelPos into
	 * panel1, then adds the font and style tabs, fills in the current values and sets the tab
	 * enablement.
	 */
	private void buildLayout()
	{
		tp = new JTabbedPane();
		bFormat = new JButton("...");
		bFormat.addActionListener(this);
		bFormat.setEnabled(false);
		// One GridBagLayout serves pt, panel1 and panelPos: addLayoutComponent stores a clone of
		// gbc for each component, and a later Container.add without constraints leaves that stored
		// copy in place, so reusing gbc is fine.
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel panel1 = new JPanel();
		panel1.setLayout(gb);
		JPanel pt = new JPanel();
		pt.setLayout(gb);

		// Row 0 of the identity panel: the id field spans all three columns; rows 1 and 2 are
		// label, read-only text and "..." button.
		setGBConstraints(gbc, 
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 0,
				0, 1.0, 1.0, 0, 0, 3, 1,
				new Insets(2, 2, 2, 2));
		textareaId.setColumns(30);
		gb.addLayoutComponent(textareaId, gbc);
		pt.add(textareaId);
		setGBConstraints(gbc, 
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 0,
				1, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		gb.addLayoutComponent(lEdit, gbc);
		pt.add(lEdit);
		// Weight 2.0 gives the read-only value field twice the spare width of its label and
		// button.
		setGBConstraints(gbc, 
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 1,
				1, 2.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		tfEdit.setEditable(false);
		gb.addLayoutComponent(tfEdit, gbc);
		pt.add(tfEdit);

		setGBConstraints(gbc, 
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 2,
				1, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		bEdit.addActionListener(this);
		gb.addLayoutComponent(bEdit, gbc);
		pt.add(bEdit);

		setGBConstraints(gbc, 
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 0,
				2, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		JLabel lFormat = new JLabel(RM.getString(R_designer.LBL_FORMAT_COLON));
		gb.addLayoutComponent(lFormat, gbc);
		pt.add(lFormat);
		setGBConstraints(gbc, 
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 1,
				2, 2.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		tfFormat = new TextFieldExt(30);
		tfFormat.setEditable(false);
		gb.addLayoutComponent(tfFormat, gbc);
		pt.add(tfFormat);
		setGBConstraints(gbc, 
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 2,
				2, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		bFormat.addActionListener(this);
		gb.addLayoutComponent(bFormat, gbc);
		pt.add(bFormat);
		pt.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_designer.BDR_CTRL_ID), TitledBorder.LEFT,
				TitledBorder.TOP));
		setGBConstraints(gbc, 
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 
				0, 0,
				1.0, 1.0,
				0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		gb.addLayoutComponent(pt, gbc);
		panel1.add(pt);
		// Bounds panel rows: the units note spans two columns, then left/top, then width/height.
		panelPos = new JPanel(gb);

		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 0,
				0, 1.0, 1.0, 0, 0, 2, 1,
				new Insets(2, 2, 2, 2));
		gb.addLayoutComponent(lNote, gbc);
		panelPos.add(lNote);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 0,
				1, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		lLeft = new JLabel(RM.getString(R_designer.LBL_LEFT_COORD));
		gb.addLayoutComponent(lLeft, gbc);
		panelPos.add(lLeft);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 1,
				1, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		gb.addLayoutComponent(tfLeft, gbc);
		panelPos.add(tfLeft);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 2,
				1, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		lRight = new JLabel(RM.getString(R_designer.LBL_TOP_COORD));
		gb.addLayoutComponent(lRight, gbc);
		panelPos.add(lRight);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 3,
				1, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		gb.addLayoutComponent(tfRight, gbc);
		panelPos.add(tfRight);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 0,
				2, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		lWidth = new JLabel(RM.getString(R_designer.LBL_WIDTH));
		gb.addLayoutComponent(lWidth, gbc);
		panelPos.add(lWidth);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 1,
				2, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		gb.addLayoutComponent(tfWidth, gbc);
		panelPos.add(tfWidth);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 2,
				2, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		lHeight = new JLabel(RM.getString(R_designer.LBL_HEIGHT));
		gb.addLayoutComponent(lHeight, gbc);
		panelPos.add(lHeight);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 3,
				2, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		gb.addLayoutComponent(tfHeight, gbc);
		panelPos.add(tfHeight);
		String sn = temp.getName();
		Object[] objArr = {sn};
		// Lines, rectangles and other controls each get their own set of selector captions;
		// rectangles get a fourth one.
		if (temp.getType()==GuiControl.LINE) 
		{
			bs = new BorderSelect(RM.getString(1274),
					RM.getString(1275),
					RM.getString(1276));
		}
		else if (temp.getType()==GuiControl.RECTANGLE)
		{
			bs = new BorderSelect(RM.getString(1277),
					RM.getString(1278),
					RM.getString(1279),
					RM.getString(1280));
		}
		else
		{
			bs = new BorderSelect(RM.getString(1277),
					RM.getString(1278),
					RM.getString(1279));
		}
		bs.setBorder(temp.getBorderStyle(),temp.getBorderColor());
		bs.setFillColor(temp.getBackground());
		// The title follows the same three-way split by control type as the selector above.
		String sTitle = ((temp.getType()==GuiControl.LINE) ? RM.getString(R_designer.BDR_LINE_STYLE) : ((temp.getType()==GuiControl.RECTANGLE) ? RM.getString(R_designer.BDR_BORDER_STYLE_AND_LINE_CLR) : RM.getString(R_designer.BDR_BORDER_STYLE)));
		bs.setBorder(BorderFactory.createTitledBorder(defaultBorder, sTitle, TitledBorder.LEFT, TitledBorder.TOP));

		fp = new FontPanel(temp.getFont(),
				temp.getUnderline(), temp.getStrikethru(),
				temp.getForeground(),
				temp.getBackground(),
				false);
		ap = new StyleAttrPanel( temp.getFont(), 
				temp.getForeground(), 
				temp.getBackground(), 
				temp.getAlignment(),
				temp.getWrap(),
				temp.getUnderline(),
				temp.getStrikethru(),
				true, 
				false);
		panelPos.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_designer.BDR_BOUNDS), TitledBorder.LEFT,
				TitledBorder.TOP));

		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 0,
				1, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		gb.addLayoutComponent(bs, gbc);
		panel1.add(bs);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 0,
				2, 1.0, 1.0, 0, 0, 1, 1,
				new Insets(2, 2, 2, 2));
		gb.addLayoutComponent(panelPos, gbc);
		panel1.add(panelPos);
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(1, 5,2,2));
		JLabel l1  = new JLabel();
		JLabel l2  = new JLabel();
		p.add(l1);	
		p.add(l2);
		p.add(bOk);
		p.add(bCancel);
		p.add(bHelp);
		Border b = BorderFactory.createEmptyBorder(0,7,7,7);
		p.setBorder(b);
		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		bHelp.addActionListener(this);
		// The order of tabs matters: enableComponents and doOK refer to the font tab as index 1
		// and the style tab as index 2.
		tp.addTab(RM.getString(1099), panel1);
		tp.add(RM.getString(1098),fp);
		tp.add(RM.getString(1112),ap);


		if (temp.getName() != null)
			textareaId.setText(temp.getName());

		// Stored rectangle is made relative to its zone by subtracting the zone's y, then
		// converted to Bounds; a copy is used so temp.r itself is not shifted.
		Rectangle r1 = new Rectangle(temp.r);
		Zone z = temp.getZone();
		r1.y -= z.getY();
		Bounds b1 = ff.rectToBounds(r1);

		// Display value is bounds times the unit multiplier; a multiplier of 2 shows a stored x of
		// 1.5 as 3.0.
		tfLeft.setText(b1.x * ff.erwD.getUnitMultiplier());
		tfRight.setText(b1.y * ff.erwD.getUnitMultiplier());
		tfHeight.setText(b1.height * ff.erwD.getUnitMultiplier());
		tfWidth.setText(b1.width * ff.erwD.getUnitMultiplier());
		enableComponents();

		updateEditPanel();

		getContentPane().setLayout(new BorderLayout(0,10));
		getContentPane().add(tp,BorderLayout.CENTER);
		getContentPane().add(p,BorderLayout.SOUTH);
	}

	/**
	 * LABEL and FORMULA keep their raw text in beforeFormat and show a formatted version;
	 * RECORD_COUNT leaves the field blank but the edit button stays enabled; any other type
	 * disables both the field and the button.
	 */
	private void updateEditPanel()
	{
		switch (temp.getType())
		{
		case GuiControl.IMAGE:
			tfEdit.setText(temp.getImageUrl());
			break;
		case GuiControl.FIELD:
			tfEdit.setText(temp.getColName());
			break;
		case GuiControl.FORMULA:
			beforeFormat = temp.getFormula();
			tfEdit.setText(StaticFuncs.getFormattedString(temp.getFormula(), false));
			break;
		case GuiControl.RECORD_COUNT:
			break;
		case GuiControl.LABEL:
			beforeFormat = temp.getValue();
			tfEdit.setText(StaticFuncs.getFormattedString(temp.getValue(), false));
			break;
		default:
			tfEdit.setText("");
			tfEdit.setEnabled(false);
			bEdit.setEnabled(false);
		break;
		}

	}
	/**
	 * Images, lines and rectangles have no font or style tab. A line with zero width or zero
	 * height has that field disabled, since it only runs along the other axis. Only formula,
	 * image, field and record-count controls can pick a format, and only they get their current
	 * format shown.
	 */
	private void enableComponents()
	{
		// tab
		if (temp.getType() == GuiControl.IMAGE || temp.getType() == GuiControl.LINE || temp.getType() == GuiControl.RECTANGLE)
		{
			tp.setEnabledAt(1,false);
			tp.setEnabledAt(2,false);
		}
		if (temp.getType() == GuiControl.LINE)
		{
			lLeft.setEnabled(true);
			lRight.setEnabled(true);
			if (temp.getWidth() == 0)
			{
				lWidth.setEnabled(false);
				tfWidth.setEnabled(false);
			}
			if (temp.getHeight() == 0)
			{
				lHeight.setEnabled(false);
				tfHeight.setEnabled(false);
			}
			tfLeft.setEnabled(true);
			tfRight.setEnabled(true);
		}
		if(temp.getType() == GuiControl.FORMULA || 
				temp.getType() == GuiControl.IMAGE ||
				temp.getType() == GuiControl.FIELD ||
				temp.getType()==GuiControl.RECORD_COUNT)
		{
			bFormat.setEnabled(true);
			tfFormat.setText(temp.getFormat()); 
		}

	}
	public void actionPerformed(ActionEvent ae)
	{
		// Every source registered in this class is a JButton, so the cast holds.
		JButton btn = (JButton)ae.getSource();
		if (bNoFire)
		{
			bNoFire = false;
			return;
		}
		if (btn == bFormat)
		{

			// The format dialog starts from temp's format and locale, with its negative-number
			// options set when the NEGRED or NEGENCLOSE scripts are present.
			fDlg = new FormatDlg(StaticFuncs.getFrameHandle(this), temp.getFormat(),
					(temp.getScripts()!=null && (temp.getScripts().contains("NEGRED"))),
					(temp.getScripts()!=null && (temp.getScripts().contains("NEGENCLOSE"))),
					temp.getLocaleAsString(), ff.llReportLocale,
					temp.getSupportedFormats());
			bNoFire = true;
			if (fDlg.isOk)
			{
				tfFormat.setText(fDlg.getFormat());	
					if (fDlg.isMarkRedNegative()){
						temp.addScript("NEGRED");
					}else{
						temp.removeScript("NEGRED");
					}
					if (fDlg.isNegativeEnclosed()){
						temp.addScript("NEGENCLOSE");
					}else{
						temp.removeScript("NEGENCLOSE");
					}
				temp.setFormat(fDlg.getFormat());
				temp.setLocaleAsString(fDlg.getFormatLocale());
				fDlg = null;
			}	
		}
		else if(btn == bEdit)
		{
			switch (temp.getType())
			{
			case GuiControl.FIELD:
				// A field can only be picked once the form has an active data source with at least
				// one table; a failure reading table names is logged and then reported as the
				// no-tables case.
				if (ff.activeIDS == null) 
				{
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(507), RM.getString(621),MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
					return;
				}
				Vector v= null;
				try
				{
					v = ff.activeIDS.getTableNames();
				}
				catch( Exception e)
				{
					Globals.debugMessage("");
				}

				if (v==null || v.isEmpty())
				{
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(513), RM.getString(R_designer.ERR_MSG_NO_TABLES_ADDED),MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
					return;
				}
				else
				{
					// When the section has its own query, the section name stands in for the table
					// and colName is a bare field; otherwise colName is split into table and field
					// here and rejoined by qualifyName with the designer's quote.
					boolean bQueryUsed = ff.clickedZone.getSection().hasSectionQuery();
					SelectField sf = new SelectField(StaticFuncs.getFrameHandle(this), ff.activeIDS,RM.getString(402),
							bQueryUsed ? ff.clickedZone.getSection().getName() : FreeForm.getTable(temp.getColName()),
									bQueryUsed ? temp.getColName() : FreeForm.getField(temp.getColName()), 
											temp.getFormat(), true, bQueryUsed, temp.getLocaleAsString(), ff.llReportLocale);
					if (sf.isOk)
					{
						temp.setColName(bQueryUsed ? sf.getField() :  FreeForm.qualifyName(sf.getTable(), sf.getField(), ff.erwD.getQuote()));
						tfEdit.setText(temp.getColName());
						// The control is tied to the section of the zone that was clicked, so the
						// chosen column belongs to that section.
						temp.setSectionId(ff.clickedZone.getSection().getName());
						temp.setFormat(sf.getFormat());
						tfFormat.setText(sf.getFormat());
						temp.setLocaleAsString(sf.getLocaleAsString());

						if (sf.markNegRed){
							temp.addScript("NEGRED");
						}else{
							temp.removeScript("NEGRED");
						}
						if (sf.encloseNeg){
							temp.addScript("NEGENCLOSE");
						}else{
							temp.removeScript("NEGENCLOSE");
						}
					}
				}
				break;
			case GuiControl.RECORD_COUNT:
			// Record counts share the formula editor; the last argument is false only for
			// RECORD_COUNT, and such controls never show formula text in tfEdit.
			case GuiControl.FORMULA:
				Zone z = temp.getZone();
				Vector vZ = Zone.getZonesFrom(z);
				boolean _bRedNegative = false;
				boolean _bEncloseNegative = false;
				Vector arcv = temp.getScripts();
				if (arcv!=null){
					if (arcv.indexOf("NEGRED")!=-1){
						_bRedNegative = true;
					}
					if (arcv.indexOf("NEGENCLOSE")!=-1){
						_bEncloseNegative = true;
					}
				}
				EditFormula ef = new EditFormula( StaticFuncs.getFrameHandle(this),temp.getFormula(),vZ,temp.getResetCriteria(), 
						temp.getFormat(),ff.erw.getEvaluater(), _bRedNegative, _bEncloseNegative,
						temp.getLocaleAsString(), ff.llReportLocale,
						(GuiControl.RECORD_COUNT != temp.getType()));
				// Passing designer reference 
				ef.setDesigner(ff.erwD);
				ef.finishLayout();
				if (ef.isOk){
					// The designer is marked dirty as soon as the sub-dialog returns OK, even if
					// this dialog is later cancelled.
					ff.erwD.isDirty = true;	
					temp.setFormula(ef.getFormula());
					beforeFormat = temp.getFormula();
					if (GuiControl.RECORD_COUNT != temp.getType())
					tfEdit.setText(StaticFuncs.getFormattedString(temp.getFormula(), false));
					temp.setFormat(ef.getFormat());
					tfFormat.setText(temp.getFormat());
					temp.setResetCriteria(ef.getResetCriteria());
					temp.setLocaleAsString(ef.getLocaleAsString());
					
						if (ef.markNegRed){
							temp.addScript("NEGRED");
						}
						else{
							temp.removeScript("NEGRED");
						}
						if (ef.encloseNeg){
							temp.addScript("NEGENCLOSE");
						}else{
							temp.removeScript("NEGENCLOSE");
						}
					}
				break;
			case GuiControl.LABEL:
				// Edits the raw value in beforeFormat; temp's value itself is only set in doOK.
				EnterValue e = new EnterValue( StaticFuncs.getFrameHandle(this),RM.getString(R_designer.CHANGE_LABEL_CAPTION),RM.getString(1081),beforeFormat, true);
				if (e.isOk){
					beforeFormat = e.getValue();
					tfEdit.setText(StaticFuncs.getFormattedString(e.getValue(),false));
				}
				break;
			case GuiControl.IMAGE:
				String s = "";
				URLDialog ud = new URLDialog(StaticFuncs.getFrameHandle(this),RM.getString(404),temp.getImageUrl(),0, "*.*");
				if (ud.isOk){
					ff.erwD.isDirty = true;
					// Local paths go through absToRel with the designer's relative-path setting;
					// when that setting is off the result is turned back into an absolute path,
					// while URLs are kept as typed.
					if (!StaticFuncs.isURL(ud.getUrl()))
					{
						s = StaticFuncs.absToRel(ud.getUrl(), ff.erwD.makeImagePathRelative);
						if (!ff.erwD.makeImagePathRelative)
							s = StaticFuncs.relToAbs(s);
					}
					else 
						s = ud.getUrl();
					temp.setImageUrl(s);
					tfEdit.setText(temp.getImageUrl());
					// A missing format becomes "IMAGE:CLIPPED:" plus JAVA or URL; otherwise only
					// the text after the last colon is replaced, so "IMAGE:CLIPPED:URL" with a BMP
					// image becomes "IMAGE:CLIPPED:JAVA". With no colon, substring(0, 0) is empty
					// and the format becomes just JAVA or URL.
					if (temp.getFormat() == null)
						temp.setFormat("IMAGE:CLIPPED:" + (StaticFuncs.isBmpImage(s) ? "JAVA" : "URL"));
					else
					{
						String t = temp.getFormat();
						int n = t.lastIndexOf(":");
						temp.setFormat(t.substring(0,n + 1 ) + (StaticFuncs.isBmpImage(s) ? "JAVA" : "URL"));
					}

					tfFormat.setText(temp.getFormat());
				}
				break;
			default:
				break;
			}
		}
		else if (btn == bOk)
		{
			doOK();	
		}
		else if (btn == bHelp)
		{
			doHelp();	
		}
		else
		{
			// Any other button, which here means Cancel, closes without copying temp back.
			dispose();
		}

	}

	protected void doCancel() 
	{
		dispose();
	}

	protected void doOK()
	{
		// Boundary fields, name and font size are checked first; a failure returns with the dialog
		// open and nothing copied to the label.
		try
		{
			// getTextAsDouble may throw on text that is not a number; the catch below turns that
			// into a parse-error message.
			if (tfLeft.getTextAsDouble() / ff.erwD.getUnitMultiplier() < 0 ||
					tfRight.getTextAsDouble() / ff.erwD.getUnitMultiplier() < 0 ||
					tfHeight.getTextAsDouble() / ff.erwD.getUnitMultiplier() < 0 ||
					tfWidth.getTextAsDouble() / ff.erwD.getUnitMultiplier() < 0)
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(501),RM.getString(614),MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
				return;
			}
		}
		catch (Exception exc)
		{
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(515), RM.getString(R_designer.ERR_MSG_NUMERIC_PARSE),MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
			return;
		}
		// The name is checked before the font size; a rejected name leaves the dialog open.
		if (!setId()) 
			return;
		if (!fp.validateAndSetFontSize()) 
			return;
		ff.erwD.isDirty = true;
		// Clearing this flag makes the generated output count as stale after the edit.
		ff.erwD.erwG.hasBeenGenerated = false;
		if (fDlg!=null && fDlg.isOk)
		{
			temp.setFormat(fDlg.getFormat());
		}
		// Pending edit values go into temp: raw text from beforeFormat for labels and formulas,
		// and tfEdit's text for fields and images.
		switch (temp.getType())
		{
		case GuiControl.LABEL:
			temp.setValue(beforeFormat);
			break;
		case GuiControl.FIELD:
			temp.setColName(tfEdit.getText());
			break;
		case GuiControl.FORMULA:
			temp.setFormula(beforeFormat);
			break;
		case GuiControl.IMAGE:
			temp.setImageUrl(tfEdit.getText());
			break;
		default:
			break;
		}
		// From here on the label itself is changed and rendered. The boundary fields were checked
		// at the start, so the boundary step below is not expected to reject them.
		gl = temp.copyTo(gl);
		// The copied control is rendered once now and again after its border, bounds and font are
		// applied.
		ff.renderControl(gl);
		// Lines take their style and colour from the selector before their bounds are set; all
		// other controls go through the same steps in the branch below.
		if (gl.getType()==GuiControl.LINE)
		{
			gl.setBorderStyle(bs.getBorderStyle());
			gl.setBorderColor(bs.getBorderColor());	
			try
			{
				if (!setBoundary()) 
				{
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(501),RM.getString(614),MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
					return;
				}
			}
			catch (Exception exc)
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(515), RM.getString(R_designer.ERR_MSG_NUMERIC_PARSE),MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
				return;
			}
		}
		if (gl.getType() == GuiControl.RECTANGLE) 
		{
			// Only rectangles take a fill colour from the border selector.
			gl.setBackground(bs.getFillColor());
		}
		if (gl.getType()!=GuiControl.LINE)
		{
			gl.setBorderStyle(bs.getBorderStyle());
			gl.setBorderColor(bs.getBorderColor());
			try
			{
				if (!setBoundary()) 
				{
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(501),RM.getString(614),MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
					return;
				}
			}
			catch (Exception exc)
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(515), RM.getString(R_designer.ERR_MSG_NUMERIC_PARSE),MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
				return;
			}
		}
		// Font and style settings apply only when one of those tabs is enabled, so images, lines
		// and rectangles keep their font.
		if (tp.isEnabledAt(1) || tp.isEnabledAt(2))
		{
			FontExt f = fp.GetFont();
			// A transparent choice stores a null background on the font.
			if (fp.isTransparent)
				f.SetBackground(null)	;
			Font fOld = gl.getFont();
			int iOldAlignment = gl.getAlignment();
			boolean bOldUnderline = gl.getUnderline() != ACJConstants.U_NONE ? true : false;
			gl.setAttributes(f.getFont(),
					f.GetForeground(),
					f.GetBackground(),
					ap.getAlignment(),
					f.GetUnderline(),
					f.GetStrikeout(),
					ap.getWrap(),
					gl.getBorderStyle(),
					gl.getBorderColor());
			boolean bNewUnderline = gl.getUnderline()!=ACJConstants.U_NONE ? true : false;
			// The toolbar is refreshed only when the font, alignment or underline on/off state
			// changes; switching from one underline kind to another counts as no change.
			if (!fOld.equals(gl.getFont()) ||
					iOldAlignment != gl.getAlignment() ||
					bOldUnderline != bNewUnderline )
			{
				ff.erwD.updateToolBar(gl); 
			}
		}

		ff.renderControl(gl);
		dispose();
	}

	protected void doHelp()
	{

		String[] sHelp = (String[]) RM.getObject(420);
		// Help uses a string array and two captions from the resource manager.
		new ConnectHelp(StaticFuncs.getFrameHandle(this),RM.getString(380),RM.getString(421),sHelp);

	}
	/**
	 * Returns false, after showing a message, when the new id is invalid or already in use; on
	 * true, temp holds the normalised id.
	 */
	private boolean setId()
	{
		String oldID = temp.getName();
		// Line breaks are removed, then the text is trimmed and upper-cased, so "  total\r\n"
		// becomes "TOTAL".
		String newID = StaticFuncs.removeCRLFs(textareaId.getText()).trim().toUpperCase();
		// The compare ignores case, so going from "Total" to "TOTAL" skips the checks and the
		// dependent update but still stores "TOTAL".
		if (!oldID.equalsIgnoreCase(newID))
		{
			if (!StaticFuncs.isValidID(newID))
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(497),RM.getString(585),MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
				return false;	
			}
			if (ff.isNameInUse(newID))
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(493),
						MessageFormat.format(RM.getString(583), oldID, newID), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				return false;
			}
			// References to the old name are rewritten before the new name is stored on temp.
			ff.updateDependents(oldID,newID);
		}
		temp.setName(newID);
		return true;

	}

	/**
	 * Turns the display values back into form units by dividing by the multiplier, rejects any
	 * negative value with false, and lets a parse failure propagate as an exception.
	 */
	private boolean setBoundary() throws Exception
	{
		Bounds btmp = new Bounds();

		btmp.x = tfLeft.getTextAsDouble() / ff.erwD.getUnitMultiplier();
		btmp.y = tfRight.getTextAsDouble()/ ff.erwD.getUnitMultiplier();
		btmp.height = tfHeight.getTextAsDouble()/ ff.erwD.getUnitMultiplier();
		btmp.width = tfWidth.getTextAsDouble()/ ff.erwD.getUnitMultiplier();
		if (btmp.x < 0 ||
				btmp.y < 0 ||
				btmp.width < 0 ||
				btmp.height < 0)
		{
			return false;	
		}
		// Width is capped at 50, then x is clamped so that x plus width stays within 3600: a width
		// of 60 becomes 50, and an x of 3580 with width 50 becomes 3550. y and height are not
		// clamped.
		btmp.width = btmp.width > 50 ? 50 : btmp.width;
		btmp.x = btmp.x > 3600  - btmp.width ? 3600  - btmp.width : btmp.x;
		ff.setBoundary(btmp);
		return true;
	}

}
