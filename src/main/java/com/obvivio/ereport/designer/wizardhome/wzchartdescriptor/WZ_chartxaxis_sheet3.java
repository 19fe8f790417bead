package com.obvivio.ereport.designer.wizardhome.wzchartdescriptor;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * A wizard page that extracts x-axis properties.
 * Extraction of x-axis properties is done by allowing the user to choose either a 
 * variable control or a set of static controls.
 */
public class WZ_chartxaxis_sheet3 extends JPanel implements TabValidator
{
	/**
	 * an attribute which is used to perform a variety of x-axis related functionality.
	 */
	ChartDefine	cdX = null ;
	
	/**
	 *the chart information attribute.
	 */
	ChartInfo ci = null ;
	
	/**
	 *free form information.
	 */
	FreeForm	ff = null ;
	
	public WZ_chartxaxis_sheet3(FreeForm ff, ChartInfo ci)
	{
		 cdX = new ChartDefine(0, ChartWizardDlg.RM.getString( R_wzchartdescriptor.X_AXIS), ci,-1) ;
		 this.ff = ff ;
		 this.ci = ci ;
		 setLayout(new BorderLayout());
		 add(cdX,BorderLayout.CENTER);
		 refreshControls();
	}

	/** 
	 * this flag tells if the control is being painted for the first time
	 * used for refreshing the controls when the panel is 1st displayed
	 */
	boolean isFirstPaint = true;

	public void paint( Graphics g)
	{
        // A null Graphics returns before painting, and does not use up the first-paint refresh.
        if( g == null)
		{
			return;
		}

		super.paint( g);
		// The list is refreshed a second time on first display, after the constructor has already
		// filled it once.
		if( isFirstPaint == true)
		{
			isFirstPaint = false;
			refreshControls();
		}
	}
	
	/**
	 * Checks for empty choice of x-axis controls.
	 */
	public String validateAdvance(WizardBase wb)
	{
		String s = null ;
		// Type 1 means one variable control, held in tfVar; type 2 means many static controls,
		// held in selectedList. Any other type passes without a check.
		if( ci.getXDatasourceType() == 1)
		{
			// The text is trimmed, so a name made only of whitespace counts as missing.
			if( (( JTextComponent) cdX.tfVar).getText().trim().equals( ""))
			{
				s = ChartWizardDlg.RM.getString( R_wzchartdescriptor.ERR_MSG_X_AXIS) ;
				return s ;
			}
		}
		else if( ci.getXDatasourceType() == 2)
		{
			if( cdX.selectedList.getItemCount() == 0)
			{
				s = ChartWizardDlg.RM.getString( R_wzchartdescriptor.ERR_MSG_X_AXIS) ;
				return s ;
			}
		}

		return null;
	}
	
	public void invokeHelp(Frame fParent)
	{
			String sHelp[] = ( String[ ])ChartWizardDlg.RM.getObject( 
											 R_wzchartdescriptor.TAB_X_AXIS_HELP);
		new ConnectHelp(fParent, ChartWizardDlg.RM.getString(
				R_wzchartdescriptor.DLG_TAB_X_AXIS_HELP_TITLEBAR), 
				ChartWizardDlg.RM.getString(R_wzchartdescriptor.DLG_TAB_X_AXIS_HELP_TITLE), sHelp);
	}
	
	/**
	 * Reloads the selection and the candidate controls from the chart info
	 * and the free form.
	 */
	void refreshControls()
	{
		// The lists and the selection are cleared first, so each refresh rebuilds them from
		// scratch.
		cdX.resetLists();
		cdX.clearSelection();
		// Static-control mode selects every stored X control, while variable mode selects only the
		// first one. An empty vector leaves nothing selected.
		if( ci.getXDatasourceType() == 2)
			cdX.setSelection(ci.getXControls());
		else
		{
			Vector v = ci.getXControls();
			if( !v.isEmpty())
		 		cdX.setSelection((String)v.elementAt(0)) ;
		}
		// Controls of any type other than 1, 2 or 4 are not offered as candidates.
		Vector v = ff.getLabels();
		for( int i = 0; i < v.size(); i++)
		{
			GuiControl l = ( GuiControl)v.elementAt( i);
			//Controls of type 1 are candidates for static controls only.
			if( l.getType() == GuiControl.LABEL)
			{
				cdX.addCandidate( l.getName());
			}
			//Controls of types 2 and 4 may also serve as the variable control.
			else if( l.getType() == GuiControl.FIELD
					|| l.getType() == GuiControl.FORMULA)
			{
				cdX.addCandidate( l.getName());
				cdX.addVariable( l.getName());
			}
		}
	}
};
