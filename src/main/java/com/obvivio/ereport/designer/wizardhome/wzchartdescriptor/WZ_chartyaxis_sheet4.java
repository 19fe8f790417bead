/*
 * Provides the wizard tab that edits a chart's Y axis: how many data items there are, each item's
 * name and colour, the controls that feed each item, and optional axis minimum, maximum and scale.
 * The item combo box drives a ChartDefine panel: on each selection change, itemStateChanged saves
 * the shown item's selection and datasource type into the ChartInfo, then loadItemSettings fills
 * the panel for the new item. The shared fields lastSelection (the item the panel shows) and
 * bNoFire (set while the combo is changed in code) keep that save and load pairing in step.
 * validateAdvance parses the three axis fields into the ChartInfo, applies the panel, then rejects
 * the first item that has no Y control. Chart types 4 and 11 show their pie source item, hide the
 * colour button and disable the axis fields.
 */
package com.obvivio.ereport.designer.wizardhome.wzchartdescriptor;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SpinControl;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.ColorButton;
import com.obvivio.ereport.designer.EnterValue;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class WZ_chartyaxis_sheet4 extends JPanel
	implements TabValidator, ItemListener, ActionListener
{
	/**
	 * Centre panel listing candidate controls for the current item; its selection reaches ci only
	 * through itemStateChanged, the item-removal branch and applySettings.
	 */
	ChartDefine cdY=null;
	ChartInfo ci=null;
	FreeForm ff=null;

	SpinControl spItems=null;
	JButton bRename=null;
	JComboBox chItems=null;
	JPanel pTop=null;
	ColorButton cdItem=null;
	/**
	 * While true, actionPerformed and itemStateChanged ignore events, so clearing or editing the
	 * combo in code does not save or load item settings.
	 */
	boolean bNoFire=false;

	JPanel pBottom = null;
	
	// text boxes for the Y-axis minimum value, maximum value and scale
	TextFieldExt tfYMinValue = new TextFieldExt();
	TextFieldExt tfYMaxValue = new TextFieldExt();
	TextFieldExt tfYScale = new TextFieldExt();

	/**
	 * Last parsed axis values, kept so the max-greater-than-min check can compare them; they may
	 * hold stale numbers after a field is cleared, but that check only reads them when both fields
	 * are non-blank.
	 */
	double dMinValue = 0D;
	double dMaxValue = 0D;
	double dScale = 0D;	
		
	//=========================================================
	public WZ_chartyaxis_sheet4(FreeForm ff, ChartInfo ci){
		this.ff=ff;
		this.ci=ci;
		initComponents();
	}
	//=========================================================
	void initComponents(){
		cdY=new ChartDefine(
			1,
			ChartWizardDlg.RM.getString(R_wzchartdescriptor.Y_AXIS),
			ci,
			0
		);

		// The spinner starts at the current item count and cannot be typed into, so it only steps;
		// the add branch in actionPerformed appends one item per event.
		spItems=new SpinControl(ci.getItemCount());
		spItems.setNonEditable();
		spItems.setMaximum(99);
		spItems.setFormat(ResourceManager.getDecimalFormat(0,0,2,0,false));
		spItems.addActionListener(this);
		chItems=new JComboBox();
		cdItem=new ColorButton();
		cdItem.addActionListener(this);
		// The list is filled before the item listener is attached, so filling it fires no
		// itemStateChanged.
		refillItemList();
		chItems.addItemListener(this);
		
		pTop=new JPanel();
		pTop.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		pTop.add(new JLabel(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_NO_OF_ITEMS)));
		pTop.add(spItems);
		pTop.add(new JLabel(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_SELECT_ITEM)));
		pTop.add(chItems);
		bRename=new WizardButton();
		pTop.add(new JLabel(" "));
		pTop.add(bRename);
		pTop.add(new JLabel(" "));
		pTop.add(new JLabel(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_COLOR_ITEM)));
		pTop.add(cdItem);
		bRename.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_RENAME_ITEM));
		bRename.setMnemonic(KeyEvent.VK_M);
		bRename.addActionListener(this);

		setLayout(new BorderLayout(5,5));
		pTop.setBorder( BorderFactory.createEmptyBorder(7,5,0,5) );
		add(pTop,"North");

		add(cdY,"Center");

		pBottom = new JPanel();
		pBottom.add(new JLabel(" "));
		pBottom.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		// A NaN in ChartInfo means no value is set, so the field starts empty;
		// validateMinMaxScaleValues writes NaN back for a blank field.
		pBottom.add(new JLabel(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_Y_AXIS_MIN_VALUE)));
		((JTextField)tfYMinValue).setColumns(10);			
		((JTextComponent)tfYMinValue).setText(Double.isNaN(ci.getYAxisMinValue()) ? "" : String.valueOf(ci.getYAxisMinValue()));
		((JTextComponent)tfYMinValue).setEditable(true);
		((JComponent)tfYMinValue).setEnabled(true);
		pBottom.add(tfYMinValue);
		pBottom.add(new JLabel(" "));
		pBottom.add(new JLabel(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_Y_AXIS_MAX_VALUE)));
		((JTextField)tfYMaxValue).setColumns(10);			
		((JTextComponent)tfYMaxValue).setText(Double.isNaN(ci.getYAxisMaxValue()) ? "" : String.valueOf(ci.getYAxisMaxValue()));
		((JTextComponent)tfYMaxValue).setEditable(true);
		((JComponent)tfYMaxValue).setEnabled(true);
		pBottom.add(tfYMaxValue);
		pBottom.add(new JLabel(" "));
		pBottom.add(new JLabel(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_Y_AXIS_SCALE)));
		((JTextField)tfYScale).setColumns(10);			
		((JTextComponent)tfYScale).setText(Double.isNaN(ci.getYAxisScale()) ? "" : String.valueOf(ci.getYAxisScale()));
		((JTextComponent)tfYScale).setEditable(true);
		((JComponent)tfYScale).setEnabled(true);
		pBottom.add(tfYScale);
		add(pBottom,"South");
		
		// Runs after the fields were enabled above, so for chart types 4 and 11 it disables them
		// again.
		setChartTypeState(ci.getChartType());
		updateSheet4();	
	}
	//=========================================================
	private void updateSheet4()
	{
		// For chart types 4 and 11 the pie source item is shown; for any other type the first item
		// is shown.
		int itemno=(ci.getChartType()==4||ci.getChartType()==11) ? ci.getPieSource() : 0;
		chItems.setSelectedIndex(itemno);
		loadItemSettings(itemno);
		// The shown item becomes the item whose settings are saved on the next selection change.
		lastSelection=itemno;	
	}
	//=========================================================
	public void setChartTypeState(int ct)
	{
		// flg is false only for types 4 and 11; validateMinMaxScaleValues also skips the axis
		// fields for those types.
		boolean flg=(ct!=4 && ct!=11);
		cdItem.setVisible(flg);
		((JTextComponent)tfYMinValue).setEditable(flg);
		((JComponent)tfYMinValue).setEnabled(flg);		
		((JTextComponent)tfYMaxValue).setEditable(flg);
		((JComponent)tfYMaxValue).setEnabled(flg);
		((JTextComponent)tfYScale).setEditable(flg);
		((JComponent)tfYScale).setEnabled(flg);
	}
	//=========================================================
	boolean isFirstPaint=true;
	public void paint(Graphics g)
	{
		if (g==null) return;

		super.paint(g);
		// On the first paint only, the selection and load done by updateSheet4 are repeated, so
		// the panel reflects ci as it is when the tab first shows.
		if (isFirstPaint){
			isFirstPaint=false;
			int itemno=(ci.getChartType()==4||ci.getChartType()==11) ? ci.getPieSource() : 0;
			chItems.setSelectedIndex(itemno);
			loadItemSettings(itemno);
			lastSelection=itemno;
		}
	}
	//=========================================================
	void refillItemList(){
		// The combo is emptied first so names are not listed twice; callers that need quiet
		// removal set bNoFire around this call.
		if(chItems.getItemCount() > 0)
			chItems.removeAllItems();
		for (int xx=0; xx<ci.getItemCount(); xx++)
			chItems.addItem(ci.getItemName(xx));
	}
	//=========================================================
	void setColorButtonVisible(boolean b){
		cdItem.setVisible(b);
	}
	//=========================================================
	void loadItemSettings(int activeItem) {
	
		// Overwrites the panel with activeItem's stored colour, datasource type and selection,
		// then rebuilds its candidate list from the form's labels.
		cdItem.setColor(ci.getItemColor(activeItem));
		cdY.setItem(activeItem);

		cdY.setDatasourceType(ci.getYDatasourceType(activeItem));
		cdY.resetLists();
		cdY.clearSelection();
		// For datasource type 2 the whole stored vector becomes the selection; for other types
		// only its first element is used, or an empty string when the vector is empty.
		if(ci.getYDatasourceType(activeItem)==2)
			cdY.setSelection(ci.getYControls(activeItem));
		else {
			Vector v = ci.getYControls(activeItem);
			if(!v.isEmpty())
				cdY.setSelection((String)(v.elementAt(0)));
			else
				cdY.setSelection("");
			
		}
		
		// Add the numeric labels as candidates
		Vector v=ff.getLabels();
		
		// Any exception from getDataSrc or isConnected counts as not connected, and then every
		// FIELD label is offered with no type check.
		boolean bIsConnected = true;
		try {
			bIsConnected = (ff.getDataSrc()).isConnected();
		}
		catch(Exception ex) {
			bIsConnected = false;
		}
		
		for (int i=0;i<v.size();i++){
			GuiControl l=(GuiControl)v.elementAt(i);
			if(l.getType() == GuiControl.FIELD) {
				
				if(bIsConnected == false) {
					cdY.addCandidate(l.getName());
					cdY.addVariable(l.getName());
					continue;
				}
				
				// The type starts at 9999 and is replaced only when the data source is a
				// JDBCHandler or an AppDataHandler.
				String fld = l.getColName();
				int type = 9999;
				
				// A qualified name is split at the first dot, e.g. "orders.amount" gives table
				// "orders" and column "amount"; a leading dot at index 0 falls to the unqualified
				// branch.
				if( fld.indexOf('.') > 0) {
					
					int index = fld.indexOf('.');
					String tab = fld.substring(0,index);
					String col = fld.substring(index+1);
					
					try {
						
						if( (ff.getDataSrc()) instanceof JDBCHandler)
							type = ((JDBCHandler)(ff.getDataSrc())).getDataType(tab, col);
					
						if( (ff.getDataSrc()) instanceof AppDataHandler)
							type = ((AppDataHandler)(ff.getDataSrc())).getDataType(tab, col);
						
					}
					catch(Exception e) {
						
						cdY.addCandidate(l.getName());
						cdY.addVariable(l.getName());							
						continue;
					}							
					
				} else {
					
					// An unqualified column is looked up only through a JDBCHandler, with a null
					// table.
					try {
						
						if( (ff.getDataSrc()) instanceof JDBCHandler)
							type = ((JDBCHandler)(ff.getDataSrc())).getDataType(null,fld);
					}
					catch(Exception e) {
						
						cdY.addCandidate(l.getName());
						cdY.addVariable(l.getName());							
						continue;
					}														
				}				
				
				if(StaticFuncs.isNumerical(type)) {	
					cdY.addCandidate(l.getName());
					cdY.addVariable(l.getName());
				}
										
			} else if(l.getType() == GuiControl.FORMULA) {
				
				// FORMULA labels are offered when they have no format or when their format starts
				// with "#" or "$".
				boolean flg=false;
				String[] t=new String[2];
				t[0]="#";
				t[1]="$";
				if (l.getFormat() == null)
					flg=true;
				else if (l.getFormat().startsWith(t[1])||l.getFormat().startsWith(t[0]))
					flg=true;
				if(flg) {
					
					cdY.addCandidate(l.getName());
					cdY.addVariable(l.getName());		
				}				
			}
		}
	}
	//=========================================================
	public void actionPerformed(ActionEvent ev){
		if(bNoFire)
			return;

		Object o=ev.getSource();
		// The colour is stored for whichever item the combo currently selects.
		if (o instanceof ColorButton) {
		    ci.setItemColor(chItems.getSelectedIndex(),cdItem.getColor());
			return;
		}

		if(o instanceof SpinControl){
			int n=((SpinControl)o).getValue();
			
			// A count of zero is pushed back to 1.
			if(n == 0) { 
				((SpinControl)o).setValue(1);
				return;
			}

			// Growing the count appends one item to both ci and the combo, named with the item
			// text plus n, e.g. n=4 gives that text followed by "4".
			if(n > ci.getItemCount()) {
				ci.addItem(ChartWizardDlg.RM.getString(R_wzchartdescriptor.CMB_ITEM)+String.valueOf(n));
				chItems.addItem(ChartWizardDlg.RM.getString(R_wzchartdescriptor.CMB_ITEM)+String.valueOf(n));
				return;
			}

			// Shrinking asks for confirmation; a NO answer restores the spinner to n+1, and ci is
			// left unchanged.
			if(n < ci.getItemCount()) {
				MessageBoxDlg mb=new MessageBoxDlg (StaticFuncs.getFrameHandle(this),
					ChartWizardDlg.RM.getString(R_wzchartdescriptor.MSGT_WARNING),
					ChartWizardDlg.RM.getString(R_wzchartdescriptor.MSG_ITEM_REMOVE_CONFIRM),
					MessageBoxDlg.QUESTION,
					MessageBoxDlg.YES | MessageBoxDlg.NO);
				// An answer of NO from the confirmation puts the spinner back to the count
				// before the decrement.
				if(mb.ReturnValue == MessageBoxDlg.NO) {
					((SpinControl)o).setValue(n+1);
					return;
				}
				// The shown item's settings are saved before removal, since after the refill
				// lastSelection is reread from the combo and the panel is reloaded for that index.
				if(lastSelection >= 0){
					ci.setYControls(lastSelection, cdY.getSelection(lastSelection));
					ci.setYDatasourceType(lastSelection, cdY.getDatasourceType());
				}
				bNoFire=true;
				ci.removeItem();
				refillItemList();
				bNoFire=false;
				lastSelection = chItems.getSelectedIndex();

				// For pie-type charts the pie source follows the newly shown item.
				if(ci.getChartType()==4||ci.getChartType()==11)
					ci.setPieSource(lastSelection);
				loadItemSettings(lastSelection);
				return;
			}
		}

		if(o==bRename) {
			int i=chItems.getSelectedIndex();
		    String s=(String)chItems.getSelectedItem();
	
			EnterValue env = new EnterValue(StaticFuncs.getFrameHandle(this),
					ChartWizardDlg.RM.getString(R_wzchartdescriptor.MSGT_CHANGE_ITEM_NAME),
					ChartWizardDlg.RM.getString(R_wzchartdescriptor.MSG_ENTER_ITEM_NAME),
					s,
					false);
	
			// The new name has line breaks removed and is trimmed, then written into ci's name
			// vector at index i, and the combo entry is swapped. Only the removal is quiet; any
			// item event from the insert or reselection goes through itemStateChanged as usual.
			if(env.isOk) {
				s=StaticFuncs.removeCRLFs(env.getValue()).trim();
				ci.getItemNames().setElementAt(s,i);
				bNoFire=true;
				chItems.removeItemAt(i);
				bNoFire=false;
				chItems.insertItemAt(s,i);
				chItems.setSelectedIndex(i);
			}
			return;
		}
	}
	//=========================================================
	int lastSelection=-1;
	// stores the settings of the previously selected item and loads the newly selected one
	public void itemStateChanged(ItemEvent ev){
		if(bNoFire)
			return;

		// JComboBox fires a deselect and a select event for one change. The first saves the old
		// item and loads the new one; the second saves the new item's just-loaded settings back
		// and reloads it.
		if(lastSelection >= 0){
			ci.setYControls(lastSelection, cdY.getSelection(lastSelection));
			ci.setYDatasourceType(lastSelection, cdY.getDatasourceType());
		}
		
		lastSelection=chItems.getSelectedIndex();
		if (ci.getChartType() == 4 ||
			ci.getChartType() == 11)
			ci.setPieSource(lastSelection);
		loadItemSettings(lastSelection);
	}
	
	private String validateMinMaxScaleValues()
	{
		// Axis fields are validated only for types other than 4 and 11; for those two types
		// nothing is parsed or stored.
		if (ci.getChartType() != 4 && ci.getChartType() != 11)
		{
			String sMinValue = null;
			String sMaxValue = null;
			String sScale = null;
			
			// Each field is stored in ci as soon as it parses, and a blank field stores NaN, so
			// fields checked earlier are already written when a later one fails.
			if( (sMinValue = ((JTextComponent)tfYMinValue).getText()) != null && !sMinValue.trim().equals("") )
			{
				//validate Y-Axis minimum value
				try 
				{
					dMinValue = Double.parseDouble(sMinValue);					
					ci.setYAxisMinValue(dMinValue);										
				}
				catch (NumberFormatException nfe )				
				{
					return ChartWizardDlg.RM.getString(R_wzchartdescriptor.ERR_MSG_INVALID_Y_AXIS_MIN_VALUE);
				}
			}
			else
			{
				ci.setYAxisMinValue(Double.NaN);
			}
			
			if( (sMaxValue = ((JTextComponent)tfYMaxValue).getText()) != null && !sMaxValue.trim().equals("")  )
			{
				//validate Y-Axis maximum value
				try 
				{
					dMaxValue = Double.parseDouble(sMaxValue);					
					ci.setYAxisMaxValue(dMaxValue);												
				}
				catch (NumberFormatException nfe )				
				{
					return ChartWizardDlg.RM.getString(R_wzchartdescriptor.ERR_MSG_INVALID_Y_AXIS_MAX_VALUE);
				}				
				
			}
			else
			{				
				ci.setYAxisMaxValue(Double.NaN);
			}
			
			if( (sScale = ((JTextComponent)tfYScale).getText()) != null && !sScale.trim().trim().equals("") )
			{
				//validate Y-Axis scale
				try 
				{
					dScale = Double.parseDouble(sScale);					
					// The scale must be positive, e.g. "0" or "-2.5" returns the lower-bound
					// message and ci keeps its previous scale.
					if( dScale <= 0)
					{
						return ChartWizardDlg.RM.getString(R_wzchartdescriptor.ERR_MSG_LOWER_BOUND_Y_AXIS_SCALE);
					}
					ci.setYAxisScale(dScale);
				}
				catch (NumberFormatException nfe )				
				{
					return ChartWizardDlg.RM.getString(R_wzchartdescriptor.ERR_MSG_INVALID_Y_AXIS_SCALE);
				}				
			}
			else
			{
				ci.setYAxisScale(Double.NaN);
			}
			
			// when both are given, the maximum value must be greater than the minimum value
			if( sMinValue != null && sMaxValue != null && !sMinValue.trim().equals("") && !sMaxValue.trim().equals("") && dMaxValue <= dMinValue )
			{
				return ChartWizardDlg.RM.getString(R_wzchartdescriptor.ERR_MSG_Y_AXIS_MAX_LESS_THAN_MIN);
			}

			return null;
		}
		return null;
	}
	//=========================================================
	public String validateAdvance(WizardBase wb){
		
		String s=null;
		String sErrorMessage = validateMinMaxScaleValues();

		if( sErrorMessage != null )
		{			
			return sErrorMessage;
		}
			
		// The panel is applied only after the axis values pass. The loop then returns a message
		// naming the first item, by its combo text, that has no Y control.
		cdY.applySettings();

		for (int j=0; j<ci.getItemCount(); j++) {
			if (ci.getYControls(j).size()==0){
				s=MessageFormat.format(ChartWizardDlg.RM.getString(R_wzchartdescriptor.ERR_MSG_Y_AXIS_ITEM), chItems.getItemAt(j));
				return s;
					}
		}
		
		return null;
	}
	//=========================================================
	public void invokeHelp(Frame fParent){
		// The help text is read from the resource bundle as a string array and shown with its
		// titlebar and title strings.
		String [] sHelp=(String[])ChartWizardDlg.RM.getObject(R_wzchartdescriptor.TAB_Y_AXIS_HELP);
		new ConnectHelp(fParent,ChartWizardDlg.RM.getString(R_wzchartdescriptor.DLG_TAB_Y_AXIS_HELP_TITLEBAR),
						ChartWizardDlg.RM.getString(R_wzchartdescriptor.DLG_TAB_Y_AXIS_HELP_TITLE), sHelp);
	}
	//=========================================================
}
