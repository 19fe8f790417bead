/*
 * Builds and shows a five-tab chart wizard over one shared ChartInfo: an information page, then
 * the chart type, X axis, Y axis and attributes sheets. On each tab change it pushes the current
 * chart type into the Y axis or attributes sheet. Before finishing it validates the X sheet and
 * then the Y sheet, jumping to the failing sheet and showing the message. On finish it stores the
 * chart type and calls applyChanges, which writes each sheet back into ChartInfo. isOk records
 * whether the wizard finished or was cancelled.
 */
package com.obvivio.ereport.designer.wizardhome.wzchartdescriptor;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

public class ChartWizardDlg implements WizardListener {
	/**
	 * Static bundle shared across the package; ChartDefine reads its strings through it too.
	 */
	transient static final ResourceManager RM = ResourceManager.loadResources(
			"com.obvivio.ereport.designer.wizardhome.wzchartdescriptor.R_wzchartdescriptor",
			null);

	private WizardBase wb = null;
	FreeForm ff = null;
	ChartInfo ci = null;
	WZ_charttype_sheet2 sheet2 = null;
	WZ_chartxaxis_sheet3 sheet3 = null;
	WZ_chartyaxis_sheet4 sheet4 = null;
	WZ_chartattrs_sheet5 sheet5 = null;
	public boolean isOk = false;

	public ChartWizardDlg(Frame f, ChartInfo ci, FreeForm ff, boolean bModifying) {
		this.ci = ci;
		this.ff = ff;
		sheet2 = new WZ_charttype_sheet2(ci);
		sheet3 = new WZ_chartxaxis_sheet3(ff, ci);
		sheet4 = new WZ_chartyaxis_sheet4(ff, ci);
		sheet5 = new WZ_chartattrs_sheet5(ci, sheet4);

		wb = new WizardBase(f, RM.getString(R_wzchartdescriptor.DLG_WZ_TITLEBAR));
		wb.setFont(Globals.getDefaultFont());
		wb.setHelpEnabled(true);

		// add the tabs..
		InfoCanvas ic = null;
		// bModifying chooses the heading and body strings; both info pages use the same 520 by 390
		// size.
		if (bModifying) {
			ic = new InfoCanvas("<FONT size=\"16\" face=\"Dialog\"><B>"
					+ "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
					+ RM.getString(R_wzchartdescriptor.DLG_INFOCANVAS_MODIFY_TITLE)
					+ "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>"
					+ RM.getString(R_wzchartdescriptor.DLG_INFOCANVAS_MODIFY) + "</COLOR></FONT>", 520, 390, null);
		} else {
			ic = new InfoCanvas("<FONT size=\"16\" face=\"Dialog\"><B>"
					+ "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
					+ RM.getString(R_wzchartdescriptor.DLG_INFOCANVAS_CREATE_TITLE)
					+ "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>"
					+ RM.getString(R_wzchartdescriptor.DLG_INFOCANVAS_CREATE) + "</COLOR></FONT>", 520, 390,
					null);
		}
		String[] sHelp = (String[]) RM.getObject(R_wzchartdescriptor.TAB_X_AXIS_HELP);
		ic.setHelpDetails(RM.getString(R_wzchartdescriptor.DLG_TAB_X_AXIS_HELP_TITLEBAR), RM.getString(R_wzchartdescriptor.DLG_TAB_X_AXIS_HELP_TITLE), sHelp);
		wb.addTab(ic, RM.getString(R_wzchartdescriptor.TAB_INFORMATION));
		wb.addTab(sheet2, RM.getString(R_wzchartdescriptor.TAB_TYPE));
		wb.addTab(sheet3, RM.getString(R_wzchartdescriptor.X_AXIS));
		wb.addTab(sheet4, RM.getString(R_wzchartdescriptor.Y_AXIS));
		wb.addTab(sheet5, RM.getString(R_wzchartdescriptor.TAB_ATTRIBUTES));
		// The listener is registered before showWizard so tab, cancel and finish callbacks reach
		// this object.
		wb.addWizardListener(this);
		wb.showWizard();
	}

	/**
	 * The chart type may have changed on the type sheet, so it is passed on each time the Y axis
	 * or attributes sheet is entered.
	 */
	public void wzTabChangedNotification(WizardBase wb, Component cOldTab,
			Component cNewTab) {
		wb.setHelpEnabled(true);
		if (cNewTab instanceof WZ_chartyaxis_sheet4) {
			sheet4.setChartTypeState(ci.getChartType());
		} else if (cNewTab instanceof WZ_chartattrs_sheet5) {
			sheet5.ca.updateForChartType(ci.getChartType());
		}
	}

	public void wzCancelled(WizardBase wb, Component cLast) {
		isOk = false;
	}

	/**
	 * A null string means valid. Y is checked only when X passes, so at most one message is shown
	 * and finishing is refused while either sheet fails.
	 */
	public boolean wzPreFinished(WizardBase wb, Component cLast) {
		String s = sheet3.validateAdvance(wb);
		if (s == null) {
			s = sheet4.validateAdvance(wb);
			if (s != null)
				wb.selectTab(sheet4);
		} else
			wb.selectTab(sheet3);
		if (s != null) {
			new MessageBoxDlg(StaticFuncs.getFrameHandle(wb),
					RM.getString(R_wzchartdescriptor.ERR_MSGT_VALIDATION), s, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return false;
		}
		return true;
	}

	/**
	 * The chart type is stored before applyChanges, so the sheets write their settings against the
	 * final type.
	 */
	public void wzFinished(WizardBase wb, Component cLast) {
		ci.setChartType(sheet2.getSelectedType());
		isOk = true;
		applyChanges();
	}

	public void applyChanges() {
		sheet3.cdX.applySettings();
		sheet4.cdY.applySettings();
		sheet5.ca.saveToChartInfo();
		// Item names are rebuilt from the Y sheet's item list in display order, replacing the ones
		// held in ChartInfo.
		Vector v = new Vector();
		for (int i = 0; i < sheet4.chItems.getItemCount(); i++)
			v.addElement(sheet4.chItems.getItemAt(i));
		ci.setItemNames(v);
	}
}
