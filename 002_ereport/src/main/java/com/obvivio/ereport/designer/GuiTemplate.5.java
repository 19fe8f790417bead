package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.designer.crosstabdescriptor.CTControl;
import com.obvivio.ereport.designer.crosstabdescriptor.CTGroup;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.designer.crosstabdescriptor.CTZone;
import com.obvivio.ereport.designer.storedproc.SPInfo;
import com.obvivio.ereport.designer.wizardhome.wztocoption.TOCOptionDlg;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.CrossTab;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JPanel;

public class GuiTemplate extends JPanel implements ActionListener,
		ItemListener, PropertyChangeListener, FocusListener {

	private static final transient ResourceManager RM = ACJDesigner.RM;

	FreeForm ff = null;

	HierarchyPanel hp = null;

	ACJDesigner erwG = null;

	/**
	 * Any failure while opening the dialog is swallowed, and no dialog is shown.
	 */
	final void showFontMap() {
		try {
			new PDFFontMapDlg(
					StaticFuncs.getFrameHandle(this),
					ACJEngine.getPathForFontMapFile(), ACJEngine.getFontMap());

		} catch (Exception e) {
			Globals.debugMessage("");
		}
	}

	private void handleReisterUDFMenu() {

		new DefineFunctionsDlg(
				StaticFuncs.getFrameHandle(this), this);
	}

	/**
	 * Offers the drill-down type and option from the resource defaults until drill-down is in use,
	 * and the stored settings after that. Returns true only when the dialog is confirmed.
	 */
	private boolean handleDrillDownMenu() {

		String sType = RM.getString(473);
		String sOption = RM
				.getString(472);

		if (!erwG.prv.drillDownNotUsed()) {
			sType = erwG.prv.getTypeForTOC();
			sOption = erwG.prv.getOptionForTOC();

		}
		TOCOptionDlg dlg = new TOCOptionDlg(StaticFuncs.getFrameHandle(this),
				sType, sOption);

		if (dlg.isOk()) {
			if (erwG.prv.drillDownNotUsed()) {
				erwG.prv.setDrillDownNotUsed(false);
			}
			sType = dlg.getSelectedType();
			sOption = dlg.getSelectedOption();

			// The generated output is marked stale only when the type or option actually changes.
			// Confirming the same values keeps it.
			if (sType.equals(erwG.prv.getTypeForTOC())
					&& sOption.equals(erwG.prv.getOptionForTOC())) {
				// settings unchanged
			} else {
				erwG.hasBeenGenerated = false;
				erwG.prv.setTypeForTOC(sType);
				erwG.prv.setOptionForTOC(sOption);
			}

			// Runs on every confirmation, even when type and option are unchanged.
			erwG.prv.setDataForVO(true,
					dlg.getDataExtraction(), dlg.getDataElement());

			return true;
		}
		return false;
	}

	/**
	 * Shared by all instances. Every point-to-pixel conversion during import uses this scale, so
	 * it must be set before importing.
	 */
	static float fontScale;

	/**
	 * Rebuilds the crosstab layout from the template. The first column group and the first row
	 * group reuse the root groups, and each later group is added below.
	 */
	private void importCrosstab(TmplMgr tmplMgr, String sectionId,
			Section section, Zone zone) {

		zone.type = 5;

		CTInfo ci = new CTInfo(section, zone);
		section.extendedObject = ci;
		ci.setComponent(ff);
		ff.vExtendedObjs.addElement(ci);
		section.type = 3;

		CrossTab ct = tmplMgr.getCrossTabReaderWriter(sectionId);
		ci.applyLayoutSettings(ct.getLayoutSettings());

		int col, row;

		Vector v = ct.getColumnGroups();
		for (col = 0; col < v.size(); col++) {
			// The first and last groups never get a header, and a hidden header is treated the
			// same way.
			boolean noHeader = col == v.size() - 1 || col == 0;
			String idG = (String) v.elementAt(col);
			int hGrp = Globals.pointsToPixels(ct.getHeight(idG), fontScale,
					false);
			String idF = ct.getColumnFooterId(idG);
			int wFtr = Globals.pointsToPixels(ct.getWidth(idF), fontScale,
					false);
			String idH = noHeader ? null : ct.getColumnHeaderId(idG);
			if (!ct.getVisible(idH))
				noHeader = true;
			int wHdr = noHeader ? 0 : Globals.pointsToPixels(ct.getWidth(idH),
					fontScale, false);
			CTGroup g;
			if (col > 0) {
				g = ci.addGroupBelow(ci, 2, true, true, wHdr,
						wFtr, hGrp, true,
						noHeader ? false : ct.getVisible(idH), ct
								.getVisible(idF));
			} else {
				g = ci.getRootColumnGroup();
			}
			g.resizeHeader(ci, wHdr);
			g.resizeFooter(ci, wFtr);
			ci.setGroupId(g, idG);
			ci.setZoneId(g.getHeader(), idH);
			ci.setZoneId(g.getFooter(), idF);

			if (!noHeader) {
				CTControl cTitle = createCTControl(ct, ci, idH,
						1, false);

				cTitle.setValue(ct.getTitleText(idH));
				g.getHeader().setTitle(cTitle);
			}
			{
				CTControl cTitle = createCTControl(ct, ci, idF,
						1, false);
				cTitle.setValue(ct.getTitleText(idF));
				g.getFooter().setTitle(cTitle);
			}

			CTControl cTitle = createCTControl(ct, ci, idG,
					4, false);
			if ((ct.getFormula(idG) != null)) {
				cTitle.setFormula(ct.getFormula(idG));
				cTitle.setAggregate(ct.getFormula(idG));
			} else {
				cTitle.setFormula(ct.getText(idG));
				cTitle.setAggregate(ct.getFormula(idG));
			}
			cTitle.setFormat(ct.getFormat(idG));
			cTitle.setLocaleAsString(ct.getLocaleAsString(idG));
			g.setGroupControl(cTitle);
		}

		v = ct.getRowGroups();
		for (row = 0; row < v.size(); row++) {
			// Same header rule as for columns. A missing row header still takes 20 pixels of
			// height, where a missing column header takes 0 width.
			boolean noHeader = row == v.size() - 1 || row == 0;
			String idG = (String) v.elementAt(row);
			int wGrp = Globals
					.pointsToPixels(ct.getWidth(idG), fontScale, false);
			String idF = ct.getRowFooterId(idG);
			int hFtr = Globals.pointsToPixels(ct.getHeight(idF), fontScale,
					false);
			String idH = noHeader ? null : ct.getRowHeaderId(idG);
			if (!ct.getVisible(idH))
				noHeader = true;
			int hHdr = noHeader ? 20 : Globals.pointsToPixels(
					ct.getHeight(idH), fontScale, false);

			CTGroup g;
			if (row > 0) {
				g = ci.addGroupBelow(ci, 1, true, true, hHdr,
						hFtr, wGrp, true,
						noHeader ? false : ct.getVisible(idH), ct
								.getVisible(idF));
			} else {
				g = ci.getRootRowGroup();
			}
			g.resizeHeader(ci, hHdr);
			// With a single row group, the footer excludes the root column group. For example, a
			// 100 px footer with a 30 px column group resizes to 70 px.
			if (v.size() == 1) {
				hFtr -= ci.getRootColumnGroup().getFullHeight();
			}
			g.resizeFooter(ci, hFtr);
			ci.setGroupId(g, idG);
			ci.setZoneId(g.getHeader(), idH);
			ci.setZoneId(g.getFooter(), idF);

			if (!noHeader) {
				CTControl cTitle = createCTControl(ct, ci, idH,
						1, false);
				cTitle.setValue(ct.getTitleText(idH));
				g.getHeader().setTitle(cTitle);
			}

			{
				CTControl cTitle = createCTControl(ct, ci, idF,
						1, false);
				cTitle.setValue(ct.getTitleText(idF));
				g.getFooter().setTitle(cTitle);
			}

			CTControl cTitle = createCTControl(ct, ci, idG,
					4, false);
			if ((ct.getFormula(idG) != null)) {
				cTitle.setFormula(ct.getFormula(idG));
				cTitle.setAggregate(ct.getFormula(idG));
			} else {
				cTitle.setFormula(ct.getText(idG));
				cTitle.setAggregate(ct.getFormula(idG));
			}
			cTitle.setFormat(ct.getFormat(idG));
			cTitle.setLocaleAsString(ct.getLocaleAsString(idG));
			g.setGroupControl(cTitle);
		}

		// This runs after the row loop because it subtracts the root row group's full width, which
		// is only final once the rows are sized. For example, 120 px minus 40 px gives 80 px.
		v = ct.getColumnGroups();
		if (v.size() == 1) {
			String idG = (String) v.elementAt(0);
			String idF = ct.getColumnFooterId(idG);
			int wFtr = Globals.pointsToPixels(ct.getWidth(idF), fontScale,
					false);
			wFtr -= ci.getRootRowGroup().getFullWidth();
			ci.getRootColumnGroup().resizeFooter(ci, wFtr);
		}

		v = ct.getLabels();
		for (int i = 0; i < v.size(); i++) {
			String idL = (String) v.elementAt(i);

			CTControl c = createCTControl(ct, ci, idL,
					1, true);
			ct.getBounds(idL);

			c.setValue(ct.getText(idL));
		}

		v = ct.getFields();
		for (int i = 0; i < v.size(); i++) {
			String idF = (String) v.elementAt(i);

			CTControl c = createCTControl(ct, ci, idF,
					2, true);
			c.setColName(ct.getText(idF));
			c.setFormat(ct.getFormat(idF));
		}

		v = ct.getStaticTexts();
		for (int i = 0; i < v.size(); i++) {
			String idS = (String) v.elementAt(i);

			CTControl c = createCTControl(ct, ci, idS,
					7, true);
			String s = ct.getText(idS);
			ci.setControlId(c, idS);
			// Text without a dot stays a type 7 control. Dotted text becomes a field reference
			// (type 2) when it parses as one, and a formula (type 4) otherwise.
			if (s.indexOf(".") == -1) {
				// no table.column present
			} else {
				if (StaticFuncs.IsPossibleFieldReference(s)) {
					c.setType(2);
					c.setColName(new String(s));
				} else {
					c.setType(4);
					c.setFormula(new String(s));
				}
			}
			s = ct.getFormula(idS);
			if (s != null) {
				// The aggregate is the text before the first "(", so "Sum(x)" gives "Sum". A
				// formula without a parenthesis is used whole.
				int j = s.indexOf("(");
				if (j >= 0) {
					c.setAggregate(s.substring(0, j));
				} else {
					c.setAggregate(s);
				}
			}
			c.setFormat(ct.getFormat(idS));
			c.setLocaleAsString(ct.getLocaleAsString(idS));
		}

		// Link each type 7 control to the control that its text names.
		Enumeration e = ci.getControlsOfType(7);
		while (e.hasMoreElements()) {
			CTControl c = (CTControl) e.nextElement();
			String idS = ci.getControlId(c);
			String idLink = ct.getText(idS);
			CTControl cLink = ci.findControl(idLink);
			c.setLinkedControl(cLink);
		}

		ci.setRepeatRow(ct.getRepeatInnermostRow());
		ci.setRepeatCol(ct.getRepeatInnermostColumn());

		CTZone zF = ci.getRootRowGroup().getFooter();
		// A root row footer only 1 high is hidden rather than shown as a sliver.
		if (zF.getHeight() == 1) {
			zF.setVisible(ci, false);
		}
	}

	/**
	 * With bAdd, the control is placed in ci at the template bounds converted to pixels. Otherwise
	 * a standalone control is made for a title or group slot, and its bounds are not used.
	 */
	private CTControl createCTControl(CrossTab ct, CTInfo ci, String idC,
			int type, boolean bAdd) {
		Bounds b = ct.getBounds(idC);
		CTControl c;
		if (bAdd) {
			c = ci.addControl(type, Globals.pointsToPixels(b.x, fontScale,
					false), Globals.pointsToPixels(b.y, fontScale, false),
					Globals.pointsToPixels(b.width, fontScale, false),
					Globals.pointsToPixels(b.height, fontScale, false), ct
							.getGroupRef(idC), ct.getZoneRef(idC), idC);
		} else {
			c = new CTControl();
		}
		// A failed add aborts the whole import, and the message names the control id.
		if (c == null) {
			MessageFormat mf = new MessageFormat(RM
					.getString(563));
			throw new RuntimeException(mf.format(new Object[] { idC }));
		}
		ci.setControlStyle(c, Globals.createFont(this, ct.getFontName(idC), ct
				.getFontStyle(idC), ct.getFontSize(idC)), ct.getForeColor(idC),
				ct.getAlignment(idC), ct.getUnderline(idC), ct
						.getStrikeout(idC), ct.getWordwrap(idC));
		c.setBorderStyle(ct.getBorderStyle(idC));
		c.setBackground(ct.getFillColor(idC));
		return c;
	}

	/**
	 * Copies the section settings from the template. Crosstab sections return after the detail
	 * zone is set up, so they never get group zones.
	 */
	private void importSection(Section section, Zone zDetail, TmplMgr tmplMgr)
			throws Exception {
		String idS = section.getName();

		section.setWhere(tmplMgr.getFilterExpr(idS));
		section.setOrder(tmplMgr.getSortOrder(idS));
		section.setReaders(tmplMgr.getReaders(idS));
		section.setDistinct(tmplMgr.getDistinct(idS));
		// The optional stored-procedure properties are set only when the template supplies them.
		if (tmplMgr.isSOSection(idS)) {
			section.type = 4;
			section.setSOProperty("SO_NAME", tmplMgr.getSectionSOName(idS));
			if (tmplMgr.getSectionSOParams(idS) != null) {
				section.setSOProperty("SO_PARAMINFO", tmplMgr
						.getSectionSOParams(idS));
			}
			if (tmplMgr.getSectionSOColInfo(idS) != null) {
				section.setSOProperty("SO_COLINFO", tmplMgr
						.getSectionSOColInfo(idS));
			}
			SPInfo spi = new SPInfo(null, zDetail);
			spi.setComponent(ff);
			section.extendedObject = spi;
		}

		section.setColumnar(tmplMgr.getColumnar(idS));
		section.setColumnSpacing(tmplMgr.getColumnSpacing(idS));

		if (tmplMgr.hasPredefinedQuery(idS)) {
			section.setSectionQuery(tmplMgr.getPredefinedQuery(idS));
		}

		section.setResultsetRange(tmplMgr.getStartRange(idS), tmplMgr
				.getEndRange(idS));
		section.setPrintSectionIfResultsetEmpty(tmplMgr
				.getPrintSectionIfResultsetEmpty(idS));
		section.setEmptyResultsetMessage(tmplMgr
				.getEmptyResultsetMessage(idS));

		String detailId = zDetail.getName();

		zDetail.setMultiFillColors(tmplMgr.getMultiFillColors(detailId));
		zDetail.bVisible = tmplMgr.isVisible(detailId);
		zDetail.setBorderStyle(tmplMgr.getBorderStyle(detailId));
		zDetail.setBorderColor(tmplMgr.getBorderColor(detailId));

		if (tmplMgr.isCrosstab(idS)) {
			importCrosstab(tmplMgr, idS, section, zDetail);
			return;
		}

		zDetail.type = 6;

		Zone z = zDetail;
		// Groupings are numbered from 1 to n inclusive. Each one is added above the detail zone,
		// since z is never reassigned.
		int n = tmplMgr.getNumberOfNestedGroupings(idS);
		Zone[] zG = null;
		/*
		 * Start group layouts from index 1
		 * 
		 */
		for (int i = 1; i <= n; i++) {
			Vector idHdrFtr = tmplMgr.getGroupHdrFtr(idS, i);

			// Element 0 is the header id and element 1 is the footer id. They fill zG[0] and zG[1]
			// in that order.
			Object idH = idHdrFtr.elementAt(0);
			Object idF = idHdrFtr.elementAt(1);

			zG = hp.addGroupingAbove(z, Globals.pointsToPixels(
					tmplMgr.getZoneHeight(idH, false), fontScale, false),
					Globals.pointsToPixels(tmplMgr.getZoneHeight(idF, false),
							fontScale, false));

			zG[0].setName(idH.toString());
			zG[0].type = 7;
			zG[0].isGroupedOnFormula = tmplMgr
					.isGroupedOnFormula(idS, i);
			zG[0].setGroupingCriteria(tmplMgr
					.getGroupingCriteria(idS, i));
			zG[0].bVisible = tmplMgr.isVisible(idH);
			zG[0].setMultiFillColors(tmplMgr
					.getMultiFillColors(idH));
			zG[0].skipBefore = tmplMgr
					.getSkipPageBeforePrint(idH);
			zG[0].setBorderStyle(tmplMgr.getBorderStyle(idH));
			zG[0].setBorderColor(tmplMgr.getBorderColor(idH));

			// A hidden zone keeps its stored hidden height as its preferred height but is drawn
			// only 5 high.
			if (!zG[0].isVisible()) {
				zG[0].preferredHeight = Globals
						.pointsToPixels(tmplMgr.getZoneHiddenHeight(idH),
								fontScale, false);
				zG[0].setHeight(5);
			}
			zG[0].setPrintOnEveryPage(tmplMgr
					.getPrintOnEveryPage(idH));
			zG[0].setReprintForNestedSections(tmplMgr
					.getReprintForNestedSections(idH));

			zG[1].setName(idF.toString());
			zG[1].type = 8;
			zG[1].bVisible = tmplMgr.isVisible(idF);
			zG[1].setMultiFillColors(tmplMgr
					.getMultiFillColors(idF));
			zG[1].skipAfter = tmplMgr
					.getSkipPageAfterPrint(idF);
			zG[1].setBorderStyle(tmplMgr.getBorderStyle(idF));
			zG[1].setBorderColor(tmplMgr.getBorderColor(idF));
			if (!zG[1].isVisible()) {
				zG[1].preferredHeight = Globals
						.pointsToPixels(tmplMgr.getZoneHiddenHeight(idF),
								fontScale, false);
				zG[1].setHeight(5);
			}

		}
	}
}
