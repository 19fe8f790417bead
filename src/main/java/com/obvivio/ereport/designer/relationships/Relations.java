package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.AboutBox;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 *
 * <p>This class serves as a container for the class <CODE>RelationGui</CODE>.
 * Instances of the <CODE>RelationGui</CODE> class are used to inspect and manipulate the relationships that already exist
 * between tables of the database whose metadata is represented by the contained
 * instance of <CODE>RelationGui</CODE>.
 */

public class Relations extends JPanel implements AdjustmentListener, ActionListener, MenuListener {
	
	static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.designer.relationships.R_relationships", null);
	
	JScrollBar sbh = null;
	JScrollBar sbv = null;
	RelationGui rg = null;
	String[] t = { RM.getString(R_relationships.MNU_SEC_QUERY),
			RM.getString(R_relationships.BTN_EDITRELATIONSHIPS),
			RM.getString(R_relationships.BTN_SMARTLINK),
			RM.getString(R_relationships.BTN_EXTRACT),
			RM.getString(R_relationships.BTN_HELP),
			RM.getString(R_relationships.BTN_ABOUT)};

	String[] img = {"section.gif",
			"browsedata.gif",
			"draft.gif",
			"table.gif",
			"about.gif",
			"about.gif"};

	ToolBar tBar = null;

	GuiTemplate erwD = null;

	int[] sKey = { KeyEvent.VK_S,
			KeyEvent.VK_R,
			KeyEvent.VK_L,
			KeyEvent.VK_E,
			KeyEvent.VK_H,
			KeyEvent.VK_A };


	/**
	 *
	 * <p>Initializes a new <CODE>Relations</CODE> GUI object, given the <CODE>IDataSource</CODE>
	 * object referring to the database metadata to manipulate, and the <CODE>Template</CODE>
	 * GUI object containing this <CODE>Relations</CODE> instance.
	 *
	 * @param ids <CODE>IDataSource</CODE> implementing class instance (not used here; see <CODE>setDataSource</CODE>)
	 */
	public Relations(IDataSource ids, GuiTemplate erwD) {

		// The ids argument is ignored. rg starts without a data source until setDataSource is
		// called.
		super();

		this.erwD = erwD;

		tBar = createToolbar();
		tBar.setBackground(this.getBackground());

		sbh = new JScrollBar(JScrollBar.HORIZONTAL);
		sbv = new JScrollBar(JScrollBar.VERTICAL);

		rg = new RelationGui(null, sbh, sbv);

		//NEED TO SET UP LAYOUT AND ADD RELATIONSGUI COMPONENT
		setLayout(new BorderLayout(1, 0));

		add(tBar, BorderLayout.NORTH);
		add(rg, BorderLayout.CENTER);
		add(sbh, BorderLayout.SOUTH);
		add(sbv, BorderLayout.EAST);

		sbh.addAdjustmentListener(this);
		sbv.addAdjustmentListener(this);

	}


	/**
	 * <p>Sets the scrollbar values based on content (not fitting on screen) and screen
	 * bounds.
	 *
	 */
	public void setScrollbarValues() {

		// Visible amounts are whole multiples of one table cell (table plus spacing). Example:
		// width 730 with 200 + 40 per cell gives 730/240 = 3 cells, so visible is 720 and the unit
		// step is 240. A zero cell size divides by zero.
		Dimension dTD = rg.getTableDimensions();
		Dimension dTA = rg.getAreaForTables();
		Dimension dTS = rg.getTableSpacing();

		//UNIT SCROLL == TABLE DIMENSIONS + TABLE SPACING

		sbh.setMaximum(dTA.width);
		sbh.setVisibleAmount((getSize().width/(dTD.width  + dTS.width  )) * (dTD.width + dTS.width));
		sbh.setUnitIncrement(dTD.width  + dTS.width );

		sbv.setMaximum(dTA.height);
		sbv.setVisibleAmount((getSize().height/(dTD.height + dTS.height)) * (dTD.height + dTS.height));
		sbv.setUnitIncrement(dTD.height + dTS.height);

	}

	//
	//GUI EVENT HANDLING CODE BEGINS HERE

	int lastDrag = -1;
	boolean isTrackDown = false;

	/**
	 * <p>Called when the user slides the scrollbars.
	 * adjusts values accordingly
	 *
	 * @param ev <CODE>AdjustmentEvent</CODE> holding reference to scrollbars
	 */
	public void adjustmentValueChanged(AdjustmentEvent ev) {

		JScrollBar sb = (JScrollBar)ev.getSource();

		// The scrollbar value is used directly as rg's pixel offset, so one unit step moves the
		// view by one table cell.
		sb.setValue(ev.getValue());

		if(sb == sbv)
			rg.offset.y = ev.getValue();

		if(sb == sbh)
			rg.offset.x = ev.getValue();

		rg.repaint();

	}

	private void updateSectionMenu() {

	}

	/**
	 * <p>Handles the toolbar commands.
	 *
	 * @param ev <CODE>ActionEvent</CODE>
	 */
	public void actionPerformed(ActionEvent ev) {

		// Commands are the localized toolbar labels from createToolbar. A label and its comparison
		// here must use the same resource key.
		String s = ev.getActionCommand();

		if(s.equals(RM.getString(R_relationships.ACTION_DELETE_LINK))) {

			// The dialog is modal. The repaint runs after it closes, so edits made in it are
			// drawn.
			new RelationDlg(StaticFuncs.getFrameHandle(this), rg);
			rg.repaint();

		}

		else if(s.equals(RM.getString(R_relationships.BTN_EDITRELATIONSHIPS))) {

			new CreateRelationDlg(StaticFuncs.getFrameHandle(this), rg);

		} else if(s.equals(RM.getString(R_relationships.BTN_ABOUT))) {

			new AboutBox((JFrame) StaticFuncs.getFrameHandle(this));

		} else if(s.equals(RM.getString(R_relationships.BTN_SMARTLINK))) {

			rg.smartLink();
			rg.repaint();

		} else if(s.equals(RM.getString(R_relationships.BTN_HELP))) {

			invokeHelp();

		} else if(s.equals(RM.getString(R_relationships.BTN_EXTRACT))) {

			MessageBoxDlg mb = new MessageBoxDlg(
				StaticFuncs.getFrameHandle(this),
				RM.getString(R_relationships.MSG_EXTRACT_TITLEBAR),
				RM.getString(R_relationships.MSG_EXTRACT),
				MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);

			if(mb.ReturnValue == MessageBoxDlg.YES) {

				try {

					// Only a JDBCHandler can extract; any other source fails the cast and lands in
					// the error box below. Current relations are cleared only after extraction
					// succeeds, so a failure keeps them.
					Vector vR = ((JDBCHandler)rg.ids).extractRelations(this, null, null);

						clearRelations();
						setRelations(vR);

						rg.repaint();

				} catch(Exception ex) {

					MessageFormat mf = new MessageFormat(RM.getString(R_relationships.ERR_MSG_EXTRACT));
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
						RM.getString(R_relationships.ERR_MSGT_EXTRACT),
						mf.format(new Object[] {ex.toString()}),
						MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);

				}

			}

		}

	}

	boolean isFirstPaint = true;

	/**
	 * <p>Sets up scroll bar ranges given the components size
	 * when the GUI is first displayed. Also calls <CODE>setScrollBarValues()</CODE>
	 *
	 */
	public void paint(Graphics g) {

		super.paint(g);

		// Runs once. The block increments set here persist. Maximum, visible amount and unit
		// increment are overwritten by setScrollbarValues below on every paint.
		if(isFirstPaint) {

			isFirstPaint = false;

			Dimension d = rg.getSize();

			sbv.setValues(0, d.width, 0, 3000);
			sbh.setValues(0, d.height, 0, 2000);

			sbv.setUnitIncrement(10);
			sbv.setBlockIncrement(50);

			sbh.setUnitIncrement(10);
			sbh.setBlockIncrement(50);

		}

		setScrollbarValues();

	}

	/**
	 * <p>Sets the IDataSource object referring to the tables whose metadata should be
	 * represented and manipulated in this RelationGui
	 *
	 * @param ids <CODE>IDataSource</CODE> implementing class instance
	 */
	public void setDataSource(IDataSource ids) {

		rg.ids = ids;
		rg.connectToIDS(ids);

	}

	/**
	 * <p>Determines if the contained RelationGui
	 * has an IDataSource to use
	 *
	 * @return <CODE>true</CODE> if the <CODE>ids</CODE> reference is not <CODE>null</CODE>
	 */
	public boolean isConnected() {

		return(rg.ids != null);

	}

	public boolean validateDataSource() {

		// Returns false, after telling the user, when there is no source or the source reports it
		// is not connected.
		if(rg.ids == null) {
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
				RM.getString(R_relationships.ERR_MSGT_DATASRC_UNDEFINED),
				RM.getString(R_relationships.ERR_MSG_DATASRC_UNDEFINED),
			MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return false;
		}

		try {

			if(!rg.ids.isConnected()) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
					RM.getString(R_relationships.ERR_MSGT_DATASRC_NOTIMPLEMENTED),
					RM.getString(R_relationships.ERR_MSG_DATASRC_NOTIMPLEMENTED),
					MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				return false;
			}

		} catch(Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;

	}

	/**
	 * <p>Loads the GUI with a given set of relations, represented by the format used by
	 * the class <CODE>Relation</CODE>.
	 *
	 * @param vR <CODE>Vector</CODE> Containing relations to load
	 */
	public void setRelations(Vector vR) {

		// Each element must be a String in "TABLE.FIELD - TABLE.FIELD, TYPE" form. rg.relationsVector is
		// refreshed once, after all relations are added.
		for(int i = 0; i < vR.size(); i++) {

			String sR = (String)vR.elementAt(i);
			appendRelation(sR);

		}

		rg.relationsVector = rg.allRelations.getRelationVector();

	}

	public Vector getRelations () { return rg.relationsVector; }

	/**
	 * Example: "ORDERS.CUSTID - CUSTOMERS.ID, ONE_TO_MANY" gives ORDERS/CUSTID, CUSTOMERS/ID and
	 * OneToMany. Splitting is at the first comma and first hyphen, so names must contain neither.
	 */
	private boolean appendRelation(String sR) {

		//LINE FORMAT:
		//TABLE.FIELD - TABLE.FIELD, RELATION_TYPE

		int pRel = sR.indexOf(",");

		// Without a comma, pRel is -1 and this substring throws.
		String sRelation = sR.substring(0, pRel);

		//INDEX OF "-" BETWEEN TABLE ONE AND TABLE TWO
		int pEq = sRelation.indexOf("-");

		//GET BOTH TABLE.FIELD, TABLE.FIELD'S
		//LEFT INCLUSIVE
		//RIGHT EXCLUSIVE

		String sQ1 = sRelation.substring(0, pEq).trim();

		//ADD ONE TO NOT INCLUDE "-"
		String sQ2 = sRelation.substring(pEq + 1).trim();

		//GET TABLE AND FIELD NAMES

		String sT1 = getTable(sQ1);
		String sC1 = getField(sQ1);

		String sT2 = getTable(sQ2);
		String sC2 = getField(sQ2);

		//GET RELATION TYPE
		int iType = Relation.getTypeInteger(sR.substring(pRel + 1).trim());

		return rg.allRelations.addRelation(sT1, sC1, sT2, sC2, iType);

	}

	/**
	 * This utility function takes a string of the form "TABLE"."COLUMNNAME"
	 * and returns the "TABLE"
	 *
	 * @param sQ String containing qualified field name
	 *
	 * @return table name, stripped of qualified field name, and quote character surrounding the table name, if present
	 */
	public static String getTable(String sQ) {

		if(sQ == null)
			return null;

		// Splits at the first '.', so a table name must not contain one. A null input returns
		// null; a missing '.' throws.
		int i = sQ.indexOf(".");

		if(i == -1)
			throw new RuntimeException(RM.getString(R_relationships.EX_MSG_QUALIFIED_NAME));

		// Quotes are removed only when the name has a space and starts with a non-letter. For
		// "STRUCT QUERY"."ADDRESS", the result is STRUCT QUERY.
		String s = sQ.substring(0, i);

		//STRIP FIRST QUOTE
		//IF SPACE IN NAME
		//AND FIRST CHARACTER NOT A LETTER
		//i.e. NOT STRUCTQUERY.ADDRESS BUT "STRUCT QUERY"."ADDRESS"
		if(s.indexOf(" ") >= 0 && !Character.isLetter(s.charAt(0)))
			return s.substring(1, s.length() - 1);

		return s;

	}

	//MAKE EXTREME ASSUMPTION THAT . FORMAT SHALL ONLY
	//OCCUR BETWEEN ADJOINING TABLE AND FIELD NAMES
	//AND NOWHERE ELSE

	/**
	 * This utility function takes a string of the form table.fieldname
	 * and returns fieldname.
	 *
	 * @param sQ String containing qualified field name
	 *
	 * @return fieldname, stripped of qualified field name, and quote character surrounding the field name, if present
	 */
	public static String getField(String sQ) {

		if(sQ == null)
			return null;

		int i = sQ.indexOf('.');

		if(i == -1)
			throw new RuntimeException(RM.getString(R_relationships.EX_MSG_QUALIFIED_NAME));

		// Takes everything after the first '.', so a field name may itself contain dots. Quotes
		// are dropped only when the name contains a space, so "ADDRESS" keeps its quotes.
		String s = sQ.substring(i + 1);

		//STRIP FIRST QUOTE
		//IF SPACE IN NAME
		//AND FIRST CHARACTER NOT A LETTER
		//i.e. NOT STRUCTQUERY.ADDRESS BUT "STRUCT QUERY"."ADDRESS"

		if(s.indexOf(" ") >= 0) {

			if(!Character.isLetter(s.charAt(0)))
				return s.substring(1, s.length() - 1);

		}

		return s;

	}

	/**
	 *
	 * Detects joins between the given tables using the contained RelationGui.
	 *
	 */
	public Vector autoDetectJoins(Vector vFrom) {

		return rg.autoDetectJoins(vFrom);

	}

	public boolean hasAnyJoins() {

		// Checks rg.relationsVector, which setRelations and clearRelations refresh from rg.allRelations.
		return(!rg.relationsVector.isEmpty());

	}

	public void smartLink() { rg.smartLink(); }

	public void clearRelations() {

		// rg.relationsVector is re-read after clearing so it reflects the emptied set.
		rg.allRelations.clearRelations();

		rg.relationsVector.removeAllElements();
		rg.relationsVector = rg.allRelations.getRelationVector();

	}

	/**
	 * <p>Interface implementation. Method does nothing.
	 *
	 */
	public void menuCanceled(MenuEvent me) {

	}

	/**
	 * <p>Interface implementation. Method does nothing.
	 *
	 */
	public void menuDeselected(MenuEvent me) {

	}

	/**
	 * <p>Updates the Section Menu items whenever
	 * the menu is selected.
	 *
	 */
	public void menuSelected(MenuEvent me) {

		if(me.getSource() instanceof JMenu) {

			JMenu m = (JMenu) me.getSource();

			String s = m.getText();

			if(s.equals(RM.getString(R_relationships.MNU_SEC_QUERY)))
				updateSectionMenu();

		}

	}

	/**
	 * <p>Sets up the ToolBar
	 * @return <CODE>ToolBar</CODE> object to be used
	 */

	private ToolBar createToolbar() {

		ToolBar tbTemp = new ToolBar();
		tbTemp.setImagePath("com.obvivio.ereport.designer.imgfiles");

		// Each label is also the action command matched in actionPerformed.
		tbTemp.addControl(0,
			RM.getString(R_relationships.BTN_EDITRELATIONSHIPS),
			"relations.gif",
			true,
			RM.getString(R_relationships.BTN_TOOLTIP_EDITRELATIONSHIPS));
		tbTemp.addControl(0,
			RM.getString(R_relationships.BTN_SMARTLINK),
			"smartlink.gif",
			true,
			RM.getString(R_relationships.BTN_TOOLTIP_SMARTLINK));
		tbTemp.addControl(0,
			RM.getString(R_relationships.BTN_EXTRACT),
			"extract.gif",
			true,
			RM.getString(R_relationships.BTN_TOOLTIP_EXTRACT));
		tbTemp.addControl(0,
			RM.getString(R_relationships.BTN_HELP),
			"help.gif",
			true,
			RM.getString(R_relationships.BTN_TOOLTIP_HELP));
		tbTemp.addControl(0,
			RM.getString(R_relationships.BTN_ABOUT),
			"about.gif",
			true,
			RM.getString(R_relationships.BTN_TOOLTIP_ABOUT));

		//ADD LISTENER
		tbTemp.addActionListener(this);

		return tbTemp;

	}

	/**
	 * <p>Displays the help items associated with this object.
	 *
	 */
	public void invokeHelp() {

		//GRAB FROM RM

		String[] sHelp = ((String[])RM.getObject(R_relationships.DLG_HELP));

		// Resource 38 must hold a String[]; otherwise the cast before this line throws.
		new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(R_relationships.DLG_HELP_TITLEBAR), RM.getString(R_relationships.DLG_HELP_INNERTITLE), sHelp);

	}

}
