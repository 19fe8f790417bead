/*
 * A report control whose value is label text, a fetched column value or an evaluated formula, and
 * which measures itself, splits long content across pages and draws itself through the engine's
 * Printer. The value moves through resolveData or evaluate, which set NewVal and keep the previous
 * value in OldVal for duplicate suppression. Before drawing, the engine asks getPreferedHeight for
 * a height. When the content runs past the page, those methods store the wrapped lines in
 * vSplitStrings and mark the parent Zone to continue; printObject then draws the rows that fit and
 * advances iCurrentRowIndex until every row is used. Controls are linked as dependents and holding
 * fields, and each finished drawing reports this control's bottom edge to its dependents;
 * resetDefaults clears the paging state between uses.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.AttrInfo;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.ImageControl;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.LoadAFMFont;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.PlainText;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichText;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.engine.exceptions.StopPrinting;
import com.obvivio.ereport.engine.expreval.Expression;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.expreval.IFormula;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.NULL;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/** Control
	A control of a report template. Depending on its type it is
	
	<UL>
		<LI> A Label
		<LI> A Formula
		<LI> A Field
		<LI> A Line
		<LI> An Image URL
		<LI> A Formatted (rich) Text
		<LI> A Page Count
		<LI> A Runtime Parameter Field (optionally with a link)
		<LI> A HyperLink
		<LI> A Record Count
	</UL>
	*/
public  class Fld implements IFormula{
    public int getType(){
        return FldType;
    }
/**
 * When false, the height methods return the template height for text and rich text unless a split
 * is already in progress, so the control does not grow with its content.
 */
private boolean dynamic = false;
// Whether the control grows with its content
public void setDynamic(boolean b){
    this.dynamic = b;
}
public boolean isDynamic(){
    return dynamic;
}
/**
 * Cleared at the start of every printObject call and set by updateRTCCtrlReferences, so rich-text
 * references are resolved at most once per print of this control.
 */
private boolean bRTCResolved = false;
public void setRuntimParamDesc(String s)
{
	if (s == null) return;
	this.sRuntimeParam = s;
}
public String getRuntimParamDesc()
{
	return sRuntimeParam;
}
/**
 * Picks the measuring rules by the engine's target device: PDF uses AFM/PDF font heights and
 * ignores the resolution, the printer path measures in pixels at templateResolution, and any other
 * device uses the preview path.
 */
public double getPreferedHeight(double templateResolution){
    if(erw.getTargetOutputDevice() == ACJConstants.PDF){
        return getPreferedHeightForPDF();
    }else if(erw.getTargetOutputDevice() == ACJConstants.PRINTER){
        return getPreferedHeightForPrinter(templateResolution);
    }else{
        return getPreferedHeightForPreview(templateResolution);
    }
}
/** Method
	getPreferedHeightForPreview()
	
	Calculates the Prefered Height Given the Width.
	*/
public  double getPreferedHeightForPreview(double templateResolution){
    	// Assumed true until the content is found to overrun the page; allParentsProcessed reads
    	// this flag on holding fields.
    	bSpaceLeftOnPage = true;
	// iMaxDisplayableRows is -1 after resetDefaults, so no split is running and the runtime bounds
	// (or, failing those, the template bounds) are used; during a continuation the template bounds
	// are used with y set to 0, because the remaining rows start at the top of the zone on the new
	// page.
	Bounds bTemp = (iMaxDisplayableRows<=0)?((runtimeBounds==null)?bounds:runtimeBounds):(new Bounds(bounds.x,0,bounds.width,bounds.height));

        if(!Visible)
            return 0;
	// Lines have no content to wrap, so their template height is final.
	if(FldType == LINE)
                return bounds.height;

	Object data = getData();
        
        // No need to print if either it is null or NULL
        if(data == null || data instanceof NULL) return bounds.height;
	// If the data is empty string, return a valid number, even 0.001.
        if ((data instanceof String) && "".equals(data)) {
	    // An empty string with zero template height still reports 0.001 so the height stays
	    // positive; a non-zero template height is kept as is.
	    if(bounds.height==0) return 0.001;
	    else return bounds.height;
	}
	
	// Images skip formatting; any other value with a non-blank Format is formatted either with the
	// default locale or with the report's locale, according to sLocale, before it is measured, so
	// the measured text matches the drawn text.
	if(data instanceof Image || data instanceof NULL);
	else //setting locale for label and field at render time
		if(Format != null && Format.trim().length() > 0){
			if(sLocale.equals("Default"))
				data = StaticFuncs.Format(data,Format);
			else if(sLocale.equals("Report"))
				data = StaticFuncs.Format(data,Format,erw.getTmplMgr().getReportLocale());
		}
        // Extra height taken by the border style; it is added only when the height of the
        // remaining rows of a split is computed.
        int borderOffset = getBorderOffset();
	if(FldType == FORMATTED_TEXT){
		// The value must be a String here; the rich text is parsed into lines so its height can be
		// measured from the current row on.
		RichTextControl fc = new RichTextControl((String)data);
                TmplMgr tm = erw.getTmplMgr();
                Bounds bMargins = tm.getPageMargins();
		Zone z = ((Zone)(tm.getObjectForId(ParentId)));
		// Rich text that is not dynamic and not already split keeps its template height.
		if(vSplitStrings == null && !dynamic)
			return bTemp.height;
		int iHeight = 0;
		// Once split, the remainder is placed at the top of the new page, so the runtime y is
		// reset to 0.
		if(vSplitStrings != null)
			runtimeBounds.y = 0;
		// Height of the rich text from iCurrentRowIndex to its end, plus the control's vertical
		// fix and the Underline setting value.
		iHeight = fc.calculateMaxDispHeight(
			new Rectangle(
				(int)bounds.x,
				(int)bounds.y,
				(int)bounds.width,
				(int)bounds.height
			),
			iCurrentRowIndex
		) + fc.getVerticalFix() + Underline;
		double dHeight = iHeight;
		// The template height is the minimum; content can only make the control taller.
		dHeight = Math.max
		    (
		    	bTemp.height,
		    	dHeight
		    );
                // Bottom edge the control would reach on the current page: the printer's current y
                // plus the control's offset plus its height.
                double iMaxY = erw.Printer.getCurrentY()+ bTemp.y + dHeight;
                double dPageHeight = tm.getPageHeight();
		// Usable page bottom is page height minus the margin height minus the page footer height
		// when that footer is visible. Example: page 792, margin 72, visible footer 36 gives 684;
		// with current y 600, offset 10 and height 100 the bottom is 710, so the height is clipped
		// to 792 - 72 - 610 - 36 = 74.
		if ( iMaxY > (dPageHeight - bMargins.height-(erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0))) {	
			// Does not fit on the rest of the page: clip to the remaining space
			dHeight = dPageHeight - bMargins.height
					- (erw.Printer.getCurrentY() + bTemp.y)
					- (erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0);
			// Only the first overflow stores the lines and starts at row 0; later pages keep the
			// stored lines and the current row index.
			if (vSplitStrings == null) {
				vSplitStrings = fc.getLines();
				iNoOfRows = vSplitStrings.size();
				iCurrentRowIndex = 0;
			}
			// Tells holding-field checks in allParentsProcessed that this control did not fit on
			// the rest of the page.
			bSpaceLeftOnPage = false;
                 }
		if(vSplitStrings != null){
			// Asks the rich-text control how many rows starting at the current row fit in the
			// clipped height.
			iMaxDisplayableRows = fc.calculateMaxDisplayableRows(dHeight,iCurrentRowIndex);
                        // If rows remain after this page, the parent zone is told to print again
                        // and the control stays active; otherwise the split finishes here and
                        // dependents are told about this control's position.
                        if((iMaxDisplayableRows + iCurrentRowIndex) < iNoOfRows){
                		z.setContinuePrintingZone(true);
                                bContinuePrintingFld = true;
                        }else{
                                updateDependents();
                        }
		}else{
			updateDependents();
		}
                return dHeight;
	}else{
		Vector splitStrings = new Vector();
                // The font is copied into a FontExt with the same name, style and size for
                // measuring.
                int iS = fnt.getSize();
                FontExt fS = new FontExt	    
                	(
			    	fnt.getName(),
			    	fnt.getStyle(),
			    	iS
			    );
                FontMetrics fmS = null;
                byte[] baInfo = (byte[])null;
                // Font metrics come from AWT when an X11 graphics environment exists, otherwise
                // from FontGenerator.
                if(ACJEngine.doesX11GfxExist())
                    fmS = fS.getFontMetrics();
                else
                    baInfo = FontGenerator.getFontMetrics(fS);
                TmplMgr tm = erw.getTmplMgr();
                Bounds bMargins = tm.getPageMargins();
                Zone z = ((Zone)(tm.getObjectForId(ParentId)));
		// Without a split in progress, only dynamic controls with word wrap are measured; the rest
		// keep the template height.
		if(vSplitStrings == null){
			if(!dynamic || !wrap)
				return bTemp.height;
			int offset = 0;
			// Double borders take 4 units of width, so text is wrapped in a narrower area.
			if(BorderStyle == ACJConstants.L_DOUBLE || BorderStyle == ACJConstants.L_DOUBLE_DOTTED)
				offset = 4;
			splitStrings = FontGenerator.splitIntoLines(data.toString(),(int)(bTemp.width-offset),fS,true, false);
		}
                // Each line occupies its font height minus the descent, and one extra descent is
                // added at the top and bottom of the block.
                int iDescent = FontGenerator.getDescent(fS);
                int iHeightOfEachLine = FontGenerator.getHeight(fS);
		int iHeight = 0;
		if(vSplitStrings != null){
			runtimeBounds.y = 0;
			// Height of the rows still to print plus the border offset. Example: line height 14,
			// descent 3, five rows left and border offset 2 give 5 * 11 + 6 + 2 = 63.
			iHeight = (iNoOfRows - iCurrentRowIndex)*(iHeightOfEachLine - iDescent) + (iDescent*2) + borderOffset;
		}else{
			// First measurement of unsplit text: all wrapped lines, without the border offset.
			iHeight = splitStrings.size()*(iHeightOfEachLine - iDescent) + (iDescent*2);
		}
		double dHeight = iHeight;
		dHeight = Math.max
                    (
		    	bTemp.height,
		    	dHeight
                    );
                double iMaxY = erw.Printer.getCurrentY()+ bTemp.y + dHeight;
 		double dPageHeight = tm.getPageHeight();
		// Same page-bottom check as for rich text; when the text overruns, the height is clipped
		// to the space left above the margin and the visible footer.
		if ( iMaxY > (dPageHeight - bMargins.height-(erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0))) {
			// Does not fit on the rest of the page: clip to the remaining space
			dHeight = dPageHeight - bMargins.height
					- (erw.Printer.getCurrentY() + bTemp.y)
					- (erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0);
			// Splitting happens once; the stored lines, row count and index are then reused on
			// each later page.
			if (vSplitStrings == null) {
				int offset = 0;
				if(BorderStyle == ACJConstants.L_DOUBLE || BorderStyle == ACJConstants.L_DOUBLE_DOTTED)
					offset = 4;
				vSplitStrings = FontGenerator.splitIntoLines(data.toString(),(int)(bTemp.width-offset),fS,true, true);
				iNoOfRows = vSplitStrings.size();
				iCurrentRowIndex = 0;
			}
			bSpaceLeftOnPage = false;
                 }
		if(vSplitStrings != null){
			// Rows that fit in the clipped height. Example: height 74, descent 3, border 2 and
			// line height 14 give (74 - 3 - 2) / 11 = 6.27, so 6 rows.
			double dTemp = (dHeight-iDescent-borderOffset)/(iHeightOfEachLine - iDescent);
                        iMaxDisplayableRows = (int)dTemp;
                        // If the dHeight is less than iHeightOfEachLine,
			//then dTemp will be less than 1
                        // You need to assign iMaxDisplayableRows to 1, instead of 0.
                        if(dTemp<1 && dTemp>0)
                        	iMaxDisplayableRows = 1;
                        // No room for any row (the quotient was zero or negative): the control
                        // reports zero height on this page.
                        if(iMaxDisplayableRows==0)
                        	return 0;
                        // As for rich text, leftover rows make the zone and this control continue;
                        // the final portion updates dependents instead.
                        if((iMaxDisplayableRows + iCurrentRowIndex) < iNoOfRows){
                		z.setContinuePrintingZone(true);
                                bContinuePrintingFld = true;
                        }else{
                                updateDependents();
                        }
                }else{
			updateDependents();
		}
                return dHeight;
	}

    }
/** Method
	getPreferedHeightForPDF()
	
	Calculates the Prefered Height Given the Width.
	*/
public double getPreferedHeightForPDF(){
    	// Same flow as the preview path, but heights come from PDF font metrics and insets rather
    	// than pixel font metrics.
    	bSpaceLeftOnPage = true;
	// Chooses the measuring bounds the same way as the preview path: the runtime or template
	// bounds when no split runs, the template bounds at y 0 during a continuation.
	Bounds bTemp = (iMaxDisplayableRows<=0)?((runtimeBounds==null)?bounds:runtimeBounds):(new Bounds(bounds.x,0,bounds.width,bounds.height));

        if(!Visible)
            return 0;
	if(FldType == LINE)
                return bounds.height;

	Object data = getData();
        
        // No need to print if either it is null or NULL
        if(data == null || data instanceof NULL) return bounds.height;
        
        if(data instanceof Image || data instanceof NULL);
	else //setting locale for label and field at render time
		if(Format != null && Format.trim().length() > 0){
			if(sLocale.equals("Default"))
				data = StaticFuncs.Format(data,Format);
			else if(sLocale.equals("Report"))
				data = StaticFuncs.Format(data,Format,erw.getTmplMgr().getReportLocale());
		}
	// The control insets are scaled to three quarters with integer division; for example an inset
	// of 4 becomes 3 and an inset of 5 also becomes 3.
	Insets tins = Globals.getControlInsets();
	Insets ins = new Insets((tins.top*3)/4,(tins.left*3)/4,(tins.bottom*3)/4,(tins.right*3)/4);

	if(FldType == FORMATTED_TEXT){
		RichTextControl fc = new RichTextControl((String)data);
		// Rich text is laid out with AFM fonts at the control width minus the left and right
		// insets; the laid-out lines also serve as the split lines.
		LinkList llFormats = RichTextControl.createFormattedText((String)data,1.0f);
		Vector vLines = new Vector();
		double dHeight = 0;
		// Any failure in this block is printed and rethrown as a RuntimeException.
		try{
			int width = ((int)bounds.width)-ins.left-ins.right;
			vLines = LoadAFMFont.layoutLines(width,llFormats,true);
		
                	TmplMgr tm = erw.getTmplMgr();
	                Bounds bMargins = tm.getPageMargins();
			Zone z = ((Zone)(tm.getObjectForId(ParentId)));
			// Rich text that is not dynamic and not already split keeps its template height even
			// though it has been laid out.
			if(vSplitStrings == null && !dynamic)
				return bTemp.height;
			double iHeight = 0;
			if(vSplitStrings != null)
				runtimeBounds.y = 0;
			// Height of the laid-out lines from the current row on, plus the top and bottom insets
			// and one unit, rounded up to a whole number.
			iHeight = LoadAFMFont.getFullHeight(vLines,iCurrentRowIndex)+ins.top+ins.bottom+1;
			dHeight = (int)Math.ceil(iHeight);			
			double iMaxY = erw.Printer.getCurrentY()+ bTemp.y + dHeight;
	        	double dPageHeight = tm.getPageHeight();
			// When the bottom edge passes the usable page bottom, the height is clipped to the
			// room left and the laid-out lines are kept for paging.
			if ( iMaxY > (dPageHeight - bMargins.height-(erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0))) {	
				dHeight = dPageHeight - bMargins.height
						- (erw.Printer.getCurrentY() + bTemp.y)
						- (erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0);
				if (vSplitStrings == null) {
					try{
						vSplitStrings = vLines;
					}catch(Exception ex){
						throw new RuntimeException(ex.toString());
					}
					iNoOfRows = vSplitStrings.size();
					iCurrentRowIndex = 0;
				}
				bSpaceLeftOnPage = false;
			}
			if(vSplitStrings != null){
				// Rows that fit are counted inside the insets, from the current row on, using the
				// same laid-out lines.
				iMaxDisplayableRows = fc.calculateMaxDisplayableRowsPDF(
					dHeight-ins.top-ins.bottom,
					iCurrentRowIndex,
					vLines
				);
				// No row fits: zero height on this page.
				if(iMaxDisplayableRows==0)
                        		return 0;
				if((iMaxDisplayableRows + iCurrentRowIndex) < iNoOfRows){
                			z.setContinuePrintingZone(true);
                			bContinuePrintingFld = true;
                		}else{
                        		updateDependents();
                		}
			}else{
				updateDependents();
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
			// Any failure while laying out or measuring the rich text becomes a RuntimeException
			// after the stack trace is printed.
			throw new RuntimeException(ex.toString());
		}
                return dHeight;
	}else{
		Vector splitStrings = new Vector();
                // PDF text uses a whole-point font size; the fractional part of the size is
                // dropped when the FontExt is built.
                double iS = fnt.getSize();
                FontExt fS = new FontExt	    
                	(
			    	fnt.getName(),
			    	fnt.getStyle(),
			    	(int)iS
			    );
		PDFFont pdfFont = null;
		try{
			// Failure to build the PDF font is rethrown unchecked.
			pdfFont = new PDFFont(fS);
		}catch(Exception ex){
			throw new RuntimeException(ex.toString());
		}
                TmplMgr tm = erw.getTmplMgr();
                Bounds bMargins = tm.getPageMargins();
                Zone z = ((Zone)(tm.getObjectForId(ParentId)));
		if(vSplitStrings == null){
			// Unsplit text is measured only for dynamic controls with word wrap.
			if(!dynamic || !wrap)
				return bTemp.height;
			try{
				splitStrings = FontGenerator.splitIntoLines(data.toString(),(int)bTemp.width,fS,true,false);
			}catch(Exception ex){
				throw new RuntimeException(ex.toString());
			}
		}
                // Each line takes the PDF font height rounded up to a whole unit.
                double iHeightOfEachLine = Math.ceil(pdfFont.getHeight());
		double iHeight = 0;
		if(vSplitStrings != null){
			runtimeBounds.y = 0;
			// Remaining rows plus insets plus one unit. Example: five rows left, line height 12
			// and insets of 3 each give 60 + 7 = 67.
			iHeight = (iNoOfRows - iCurrentRowIndex)*iHeightOfEachLine+ins.top+ins.bottom+1;
		}else{
			// First measurement: all wrapped lines, plus the insets and one unit.
			iHeight = splitStrings.size()*iHeightOfEachLine+ins.top+ins.bottom+1;
		}
		double dHeight = (int)Math.ceil(iHeight);
		dHeight = Math.max
                    (
		    	bTemp.height,
		    	dHeight
                    ); 	
                double iMaxY = erw.Printer.getCurrentY()+ bTemp.y + dHeight;
                double dPageHeight = tm.getPageHeight();
		// Same overflow rule: clip to the room above the margin and the visible footer, and store
		// the lines on the first overflow only.
		if ( iMaxY > (dPageHeight - bMargins.height-(erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0))) {
			// Does not fit on the rest of the page: clip to the remaining space
			dHeight = dPageHeight - bMargins.height
					- (erw.Printer.getCurrentY() + bTemp.y)
					- (erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0);
			if (vSplitStrings == null) {
				try{
					vSplitStrings = FontGenerator.splitIntoLines(data.toString(),(int)bTemp.width,fS,true,true);
				}catch(Exception ex){
					throw new RuntimeException(ex.toString());
				}
				iNoOfRows = vSplitStrings.size();
				iCurrentRowIndex = 0;
			}
			bSpaceLeftOnPage = false;
                 }
		if(vSplitStrings != null){
			// Whole rows that fit inside the insets. Example: clipped height 70, insets 3 and 3,
			// line height 12 give 64 / 12 = 5 rows.
			iMaxDisplayableRows = (int)((dHeight-ins.top-ins.bottom)/iHeightOfEachLine);
			if(iMaxDisplayableRows==0)
                        	return 0;
                        if((iMaxDisplayableRows + iCurrentRowIndex) < iNoOfRows){
                		z.setContinuePrintingZone(true);
                                bContinuePrintingFld = true;
                        }else{
                                updateDependents();
                        }
                }else{
			updateDependents();
		}
                return dHeight;
	}
    }
/** Method
	getPreferedHeightForPrinter()
	
	Calculates the Prefered Height Given the Width.
	*/
public double getPreferedHeightForPrinter(double templateResolution){
    	bSpaceLeftOnPage = true;
        // Full-size insets, added only when the unsplit text is measured.
        Insets i = Globals.getControlInsets();
	// Chooses the measuring bounds the same way as the other two height methods.
	Bounds bTemp = (iMaxDisplayableRows<=0)?((runtimeBounds==null)?bounds:runtimeBounds):(new Bounds(bounds.x,0,bounds.width,bounds.height));

        if(!Visible)
            return 0;
	if(FldType == LINE)
                return bounds.height;

	Object data = getData();
        
        // No need to print if either it is null or NULL
        if(data == null || data instanceof NULL) return bounds.height;
        
        if(data instanceof Image || data instanceof NULL);
	else //setting locale for label and field at render time
		if(Format != null && Format.trim().length() > 0){
			if(sLocale.equals("Default"))
				data = StaticFuncs.Format(data,Format);
			else if(sLocale.equals("Report"))
				data = StaticFuncs.Format(data,Format,erw.getTmplMgr().getReportLocale());
		}
        int borderOffset =getBorderOffset();
	if(FldType == FORMATTED_TEXT){
		RichTextControl fc = new RichTextControl((String)data);
		// Fonts of the rich text are scaled to 0.75 for measuring on the printer and scaled back
		// before the measured height is returned at the end of this branch.
		RichTextControl.scaleFont(fc.getLinkList(),0.75f);
                TmplMgr tm = erw.getTmplMgr();
                Bounds bMargins = tm.getPageMargins();
		Zone z = ((Zone)(tm.getObjectForId(ParentId)));
		// Rich text that is not dynamic and not already split keeps its template height.
		if(vSplitStrings == null && !dynamic)
			return bTemp.height;
		int iHeight = 0;
		if(vSplitStrings != null)
			runtimeBounds.y = 0;
		// Height of the rich text from the current row, plus the vertical fix and the Underline
		// setting value.
		iHeight = fc.calculateMaxDispHeight(
			new Rectangle(
				(int)bounds.x,
				(int)bounds.y,
				(int)bounds.width,
				(int)bounds.height
			),
			iCurrentRowIndex
		) + fc.getVerticalFix() + Underline;
		double dHeight = iHeight;
		dHeight = Math.max
		    (
		    	bTemp.height,
		    	dHeight
		    );
                double iMaxY = erw.Printer.getCurrentY()+ bTemp.y + dHeight;
                double dPageHeight = tm.getPageHeight();
		// Same overflow rule as the other paths; the first overflow stores the rich-text lines and
		// starts at row 0.
		if ( iMaxY > (dPageHeight - bMargins.height-(erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0))) {	
			// Does not fit on the rest of the page: clip to the remaining space
			dHeight = dPageHeight - bMargins.height
					- (erw.Printer.getCurrentY() + bTemp.y)
					- (erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0);
			if (vSplitStrings == null) {
				vSplitStrings = fc.getLines();
				iNoOfRows = vSplitStrings.size();
				iCurrentRowIndex = 0;
			}
			bSpaceLeftOnPage = false;
                 }
		if(vSplitStrings != null){
			// Rows that fit, counted by the rich-text control from the current row on.
			iMaxDisplayableRows = fc.calculateMaxDisplayableRows(dHeight,iCurrentRowIndex);
                        if((iMaxDisplayableRows + iCurrentRowIndex) < iNoOfRows){
                		z.setContinuePrintingZone(true);
                                bContinuePrintingFld = true;
                        }else{
                                updateDependents();
                        }
		}else{
			updateDependents();
		}
		RichTextControl.unscaleFont(fc.getLinkList());
                return dHeight;
	}else{
		Vector splitStrings = new Vector();
                int iS = fnt.getSize();
                FontExt fS = new FontExt	    
		    	(
			    	fnt.getName(),
			    	fnt.getStyle(),
			    	iS
			    );
                FontMetrics fmS = null;
                byte[] baInfo = (byte[])null;
                if(ACJEngine.doesX11GfxExist())
                    fmS = fS.getFontMetrics();
                else
                    baInfo = FontGenerator.getFontMetrics(fS);
                TmplMgr tm = erw.getTmplMgr();
                Bounds bMargins = tm.getPageMargins();
                Zone z = ((Zone)(tm.getObjectForId(ParentId)));
		// Unsplit text is measured only for dynamic controls with word wrap; here the wrap width
		// is not reduced for double borders.
		if(vSplitStrings == null){
			if(!dynamic || !wrap)
				return bTemp.height;
			splitStrings = FontGenerator.splitIntoLines(data.toString(),(int)bTemp.width,fS,true, false);
		}
                int iDescent = FontGenerator.getDescent(fS);
                // Line height is read from the control's own font rather than the copy used for
                // splitting.
                int iHeightOfEachLine = (int)(FontGenerator.getHeight(fnt)*1.0);
		int iHeight = 0;
		if(vSplitStrings != null){
			runtimeBounds.y = 0;
			// Here each row counts as line height plus descent; the remaining rows of a split get
			// no insets.
			iHeight = (iNoOfRows - iCurrentRowIndex)*(iHeightOfEachLine+iDescent );
		}else{
			// First measurement: all wrapped lines plus the top and bottom insets.
			iHeight = splitStrings.size()*(iHeightOfEachLine+iDescent )
				+ i.top + i.bottom;
		}
		double dHeight = iHeight;
		dHeight = Math.max
                    (
		    	bTemp.height,
		    	dHeight
                    ); 	
                double iMaxY = erw.Printer.getCurrentY()+ bTemp.y + dHeight;
                double dPageHeight = tm.getPageHeight();
		// Same page-bottom test and clipping as the other paths.
		if ( iMaxY > (dPageHeight - bMargins.height-(erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0))) {
			// Does not fit on the rest of the page: clip to the remaining space
			dHeight = dPageHeight - bMargins.height
					- (erw.Printer.getCurrentY() + bTemp.y)
					- (erw.tm.PageFtr.Visible?erw.tm.getPageFooterHeight():0);
			if (vSplitStrings == null) {
				vSplitStrings = FontGenerator.splitIntoLines(data.toString(),(int)bTemp.width,fS,true, true);
				iNoOfRows = vSplitStrings.size();
				iCurrentRowIndex = 0;
			}
			bSpaceLeftOnPage = false;
                 }
		if(vSplitStrings != null){
			// The clipped height is converted through Globals.pointsToPixels with the scale
			// templateResolution / 72; the descent and border offset are then taken off and the
			// result is divided by line height minus descent, giving whole rows.
			iMaxDisplayableRows = (Globals.pointsToPixels(
				dHeight,
				(float)(templateResolution/72.0), true
			)-iDescent-borderOffset)/((iHeightOfEachLine  - iDescent));
                        // No room for a row: zero height on this page.
                        if(iMaxDisplayableRows==0)
                        	return 0;
                        if((iMaxDisplayableRows + iCurrentRowIndex) < iNoOfRows){
                		z.setContinuePrintingZone(true);
                                bContinuePrintingFld = true;
                        }else{
                                updateDependents();
                        }
		}else{
			updateDependents();
		}
                return dHeight;
	}

    }

/**
 * Clears all paging state so the next use measures and splits from scratch; a formatted-text
 * control also rewinds its markup position.
 */
void resetDefaults(){
	vSplitStrings = null;
       	// -1 marks that no split is in progress, which the height methods check to choose their
       	// bounds.
       	iMaxDisplayableRows = -1;
	iNoOfRows = 0;
	iCurrentRowIndex = 0;
	// A fresh control is allowed to print; printObject clears this once its content is finished
	// for a zone that continues.
	bContinuePrintingFld = true;
        bCompletedPrinting = false;
	bSpaceLeftOnPage = false;
	if(getType() == FORMATTED_TEXT){
		initCounter();
	}
}
// Extra height taken by the border of the given style
private int getBorderOffset(){
	int offset = 0;
	// Single dotted, dashed and solid borders add 2, double borders add 6, the thick single border
	// adds 4, and any other style adds nothing.
	switch(BorderStyle){
		case ACJConstants.L_DOTTED:
		case ACJConstants.L_SINGLE:
		case ACJConstants.L_DASHED:
		case ACJConstants.L_DASHED2:
			offset = 2;
			break;	
		case ACJConstants.L_DOUBLE:
		case ACJConstants.L_DOUBLE_DOTTED:
			offset = 6;
			break;	
		case ACJConstants.L_SINGLETHICK:
			offset = 4;
			break;
		default:
			break;
	}
	return offset;

	}
void setRuntimeBounds(Bounds runtimeBounds){
	// Stores a new Bounds built from the argument rather than the caller's object; null clears the
	// runtime bounds so the template bounds are used.
	this.runtimeBounds = (runtimeBounds!=null)?(new Bounds(runtimeBounds)):null;
	}
/**
 * Returns the stored object itself; the height methods change its y when a split continues on a
 * new page.
 */
Bounds getRuntimeBounds(){
	return this.runtimeBounds;
	}
Bounds runtimeBounds;
private boolean forwardReference = false;
private Object frResetId;
public void setHasForwardReference(boolean isForwardReferenced){
	forwardReference = isForwardReferenced;
	}
public void setForwardReferenceResetId(Object forwardReferenceResetId){
	this.frResetId = forwardReferenceResetId;
	}
public Object getForwardReferenceResetId(){
	return this.frResetId;
	}
public boolean isForwardReferenced(){
	return forwardReference;
	}
void setContinuePrintingFld(boolean bState){
	bContinuePrintingFld = bState;
	}
boolean isDependent(){
    	// A control with at least one holding field depends on the position of another control.
    	if(vHoldingFields.size()>0)
    		return true;
        return false;
}
Vector getHoldingFields(){
	return vHoldingFields;
	}
	
/**
 * Checks only the direct dependents of this control.
 */
private boolean hasDependent(Fld fToVerify){
	if(vDependents.indexOf(fToVerify)>=0)
		return true;
	return false;		
	}
	
/**
 * Removes the control from the dependents of every holding field of this one and, recursively, of
 * their holding fields, so the dependency is kept only at this level.
 */
private void removeDependentFromParents(Fld fToRemove){
	for (int n=0;n<vHoldingFields.size();n++){
		Fld f = (Fld)vHoldingFields.elementAt(n);
		f.removeDependent(fToRemove);
		f.removeDependentFromParents(fToRemove);
	}
}	
/**
 * Depth-first search of this control's dependents and their dependents for the control; this
 * control's own direct list is not searched.
 */
private boolean alreadyDependent(Fld fToCheck){
	boolean bAlreadyDependent = false;
	for (int n=0;n<vDependents.size() && !bAlreadyDependent;n++){
		Fld f = (Fld)vDependents.elementAt(n);
		bAlreadyDependent = f.hasDependent(fToCheck);
		if(!bAlreadyDependent)
			bAlreadyDependent = f.alreadyDependent(fToCheck);
	}
	return bAlreadyDependent;
}
	
/**
 * Example: if A holds this control B and B adds C, C is first removed from A's dependents so that
 * A reaches C through B; C is then refused if a dependent of B already leads to it.
 */
boolean addDependent(Fld fDependent){
	boolean bCanAddDependent = true;
	removeDependentFromParents(fDependent);
	
	bCanAddDependent = !alreadyDependent(fDependent);
		
	if(bCanAddDependent){
		vDependents.addElement(fDependent);
		// Records that the dependency set has changed; updatedDependencies reports it.
		bUpdatedDependencies = true;
	}
	return bCanAddDependent;
}
	
void addHoldingField(Fld fHoldingField){
	vHoldingFields.addElement(fHoldingField);
}
	
void removeDependent(Fld fDependent){
	vDependents.removeElement(fDependent);	
}
	
boolean updatedDependencies(){
	return bUpdatedDependencies;
}
boolean completedPrinting(){
	return bCompletedPrinting;
}
boolean isSpaceLeftOnPage(){
	return bSpaceLeftOnPage;
}
/**
 * True for a null list; otherwise true only when each holding field still fitted on its page,
 * stopping at the first that did not.
 */
boolean allParentsProcessed(Vector vHoldingFlds)
{
	if(vHoldingFlds==null) return true;
	boolean bAllParentsProcessed = true;
	for (int n=0;n<vHoldingFlds.size() && bAllParentsProcessed;n++){
		Fld fHoldingField = (Fld)vHoldingFlds.elementAt(n);
		if(!fHoldingField.isSpaceLeftOnPage())
			bAllParentsProcessed = false;
	}
	return bAllParentsProcessed;
}
/**
 * Keeps the parent whose bottom edge is lowest on the page. The first parent is stored as is; a
 * stored parent that has completed printing is replaced; then the one with the larger y plus
 * height wins. Example: a stored bottom of 120 against a new bottom of 150 keeps the new parent.
 */
private void setLastPrintedParentWithMaxY(Fld fParent){
	if(fLastPrintedParent == null){
		fLastPrintedParent = fParent;
		return;
	}
	if (fLastPrintedParent.completedPrinting())
		fLastPrintedParent = fParent;
        // Runtime bounds are used when set, because they hold the position on the current page.
        Bounds bnLastParent = (fLastPrintedParent.getRuntimeBounds()==null)?(fLastPrintedParent.getBounds()):(fLastPrintedParent.getRuntimeBounds());
        Bounds bnParentToAdd = (fParent.getRuntimeBounds()==null)?(fParent.getBounds()):(fParent.getRuntimeBounds());
	if((bnLastParent.y+bnLastParent.height)<(bnParentToAdd.y+bnParentToAdd.height))
		fLastPrintedParent = fParent;
	
}
/**
 * Called after this control has drawn or finished measuring, so each dependent can compare this
 * control's bottom edge with that of its other parents.
 */
private void updateDependents(){
	Iterator oIt = vDependents.iterator();
	for (;oIt.hasNext();)
		((Fld)oIt.next()).setLastPrintedParentWithMaxY(this);
}	
	
/**
 * Prints the dependency tree to standard output, indenting each level by two asterisks per level.
 */
void showDependencies(int level){
	for(int n=0;n<vDependents.size();n++){
		Fld f=(Fld)vDependents.elementAt(n);
		for(int m=0;m<level*2;m++)
			System.out.print("*");
		System.out.println(f.getID());
		f.showDependencies(level + 1);
	}
}
/**
 * Prints the holding-field tree upward in the same indented form.
 */
void showHoldingFields(int level){
	for(int n=0;n<vHoldingFields.size();n++){
		Fld f=(Fld)vHoldingFields.elementAt(n);
		for(int m=0;m<level*2;m++)
			System.out.print("*");
		System.out.println(f.getID());
		f.showHoldingFields(level + 1);
	}
}
/**
 * Clears only the stored lines; the row counters are left as they are.
 */
void resetSplitStrings(){
    	vSplitStrings = null;
}
/**
 * Lines stored when the content first overran a page; null means no split is in progress.
 */
private Vector vSplitStrings = null;
/**
 * Rows that fit on the current page, as set by the last height calculation.
 */
private int iMaxDisplayableRows = -1;
private int iNoOfRows = 0;
/**
 * Index of the next stored row to print.
 */
private int iCurrentRowIndex = 0;
/**
 * When false, printObject draws an empty control instead of content, because the content was
 * already finished on an earlier page while the zone keeps printing.
 */
private boolean bContinuePrintingFld = true;
public int columnStatus = 0;

private boolean bStoredProc = false;
public void setStoredProc( boolean bStoredProc ) {
	this.bStoredProc = bStoredProc;
}
public boolean isStoredProc() {
	return this.bStoredProc;
}

private Vector vDependents = new Vector();
private Vector vHoldingFields = new Vector();
private boolean bUpdatedDependencies = false;// Completed calculating the dependencies
private boolean bCompletedPrinting = false;// Completed printing, either whole or partially
private boolean bSpaceLeftOnPage = true;// Can this fld fit in the rest of the page??
private Fld fLastPrintedParent = null;// Last Parent this fld dependent with maximum Y position 
boolean bDependsOnOthersPos = false;

/**
 * Position in the full rich-text markup up to which text has been printed; getPageString advances
 * it.
 */
private int counter = 0;
/**
 * Resets the position reached in the formatted text.
 */
public void initCounter(){
	counter= 0;
}
/**
 * Rebuilds markup for the text printed on this page. temp is the plain text to print and t is the
 * full markup. Example: for t as <B>Hello world</B> and temp Hello, the result is <B>Hello</B> and
 * counter moves to 8; the next page with temp " world" gives <B> world</B>.
 */
public String getPageString(String temp, String t){
	int i=0;	
	StringBuffer f= new StringBuffer("");
	/* Re-emit the tags that precede the current position, except <P> */
	for(i=0;i < counter;){
		int starti = t.indexOf('<',i);
		if(starti > counter)
			break;
		int endi = t.indexOf('>',starti);
		endi++;
		if(!t.substring(starti,endi).equalsIgnoreCase(new String("<P>")))
			f.append(t.substring(starti,endi));
		i=endi;
	}
	/* Copy the content from the current position up to the next tag, together with the tag,
	   until the text to print is used up */
	for(i=counter;i< t.length();){
		int starti= t.indexOf('<',i);
		// When the text up to the next tag is longer than what remains to print, the rest is
		// appended and the counter advances by its length.
		if(t.substring(counter,starti).length()> temp.length()){
			f.append(temp);
			counter +=temp.length();
			break;
		}
		f.append(t.substring(counter,starti));
			
		// Drops the printed part of temp and moves the counter to the tag, then copies the tag and
		// moves past it.
		temp = temp.substring(starti-counter);
		counter += starti-counter;

		
		int endi= t.indexOf('>',starti);
		endi++;
		f.append(t.substring(starti,endi));
		i=endi;
		counter += endi -starti;
	}
	/* Append all remaining tags so that every open tag gets closed */
	for(i=counter;i < t.length();){
		int starti= t.indexOf('<',i);
		if(starti == -1)
			break;
		int endi= t.indexOf('>',starti);
		endi++;
		f.append(t.substring(starti,endi));
		i=endi;
	}
	// After the final portion, the counter goes back to the start for the next record.
	if(completedPrinting())
		counter=0;
	return f.toString();
}
public void setXTabColumnStatus(int xTabColStatus){
	columnStatus = xTabColStatus;
}

/**
 * Type codes stored in FldType; getType returns them and the measuring and drawing code branches
 * on them.
 */
private static final transient ResourceManager RM=ACJEngine.RM;
public static final int LABEL=1;
public static final int FORMULA=2;
public static final int FIELD=3;
public static final int LINE=4;
public static final int IMAGEURL=5;
public static final int FORMATTED_TEXT=6;
public static final int PAGE_COUNT=7;
public static final int RUNTIME_PARAMETER_FIELD=8;
public static final int RUNTIME_PARAMETER_FIELD_WITH_LINK=9;
public static final int HYPERLINK=10;
public static final int RECORD_COUNT=11;
public Vector scripts=null;
static final int WHITE = 0;
static final int GRAY = 1;
static final int BLACK = 2;
/**
 * Adds the id only if it is not already in the list; the list is created on first use.
 */
public  void addScript(Object cfid){
	if(scripts==null) scripts=new Vector();
	if(scripts.indexOf(cfid)==-1)
		scripts.addElement(cfid);
}
public  void removeScript(Object cfid){
	if(scripts==null) return;
	if(scripts.indexOf(cfid)!=-1) scripts.removeElement(cfid);
}
public  Vector getScripts(){
	return scripts;
}
/** field
	If this is set on a page, and the value of the Object is the
	same as before, then this control will not be printed.
	*/
private boolean SuppressIfDuplicate=false;

boolean getSuppressIfDuplicate(){
return SuppressIfDuplicate;
}

void setSuppressIfDuplicate(boolean val){
SuppressIfDuplicate=val;
}

/** method
	printingDone()
	
	Indicates to the Fld object that the object has been printed out.
	It resets the old value and, depending on the type, the new value,
	so that the OldValue can be compared with the NewValue.
	*/
void printingDone(){
// Clears the stored old value. Fields go to null so a new value is fetched; formulas, record
// counts, page counts, images and lines go to NULL; labels, formatted text, hyperlinks and runtime
// parameter fields keep their value, because it is their content.
OldVal=new NULL();
if(FldType==FIELD)
	NewVal=null;
else if(FldType != LABEL && FldType != FORMATTED_TEXT && FldType != HYPERLINK &&
	FldType != RUNTIME_PARAMETER_FIELD && FldType != RUNTIME_PARAMETER_FIELD_WITH_LINK)
	NewVal=new NULL();

}



private ChartInfo ci=null;
private int state ;



/** method
	setChartInfo()
	
	Sets the ChartInfo property of the Control Object.
	*/
void setChartInfo(ChartInfo ci){
	this.ci=ci;
}

/** method
	getChartInfo()
	
	Returns the ChartInfo property of the Control Object.
	*/
ChartInfo getChartInfo(){
	return ci;
}



String getParent(){
	if(ParentId==null)return null;
	// Ids are returned and stored as new String objects, so callers never share the stored object.
	return new String((String)ParentId);
}

void setParent(Object o){
	if(o==null) 
		ParentId=null;
	else  ParentId=new String(o.toString());
}





Color getBorderColor(){
	// Returns a new Color built from the stored RGB value; setBorderColor ignores null.
	return new Color(BorderColor.getRGB());
}

int getBorderStyle(){
	return BorderStyle;
}

void setBorderColor(Color c){
	if (c ==null)return;
	BorderColor=new Color(c.getRGB());
}

void setBorderStyle(int style){
	BorderStyle=style;
}

void setSectionId(Object sid){
	if(sid==null) SectionId=null;
	else SectionId=new String(sid.toString());
}



String getSectionId(){
	if(SectionId==null) return null;
	return new String(SectionId.toString());
}



Object getFormulaResetID(){
	if(ResetAfterPrintingZoneId==null) return null;
	return new String(ResetAfterPrintingZoneId.toString());
}


void setID(Object id){
	if(id==null)return;
	Id=id.toString().trim();
}

public String getID(){
	if(Id==null) return null;
	return Id.toString();
}

/** Method
	getColumnName()
	
	Self-Explanatory
	*/
String getColumnName(){
	if(ColumnName==null) return null;
	return new String(ColumnName).trim();
}

/**
	Turns the control into a field that takes its value from the column of the section's table.
	*/
void setField(Object sid,String column){
	FldType=FIELD;
	setSectionId(sid);
	ColumnName=column;
	NewVal=null;
}

/**
	Turns the control into a label showing the given text.
	*/
void setLabel(String s){
	FldType=LABEL;
	NewVal=s;
}

String getLabel(){
	if(NewVal==null) return null;
	return NewVal.toString();
}

/**
	Returns the current value of the control: the label text, the fetched column value or the
	evaluated formula.
	*/
public Object getData(){
	return NewVal;
}



/**
 * Drops references held by the control and clears its hashtable; the control is not usable
 * afterwards.
 */
void destroyObject(){
	ColumnName=null;
	Format=null;
	Formula=null;
	Id=null;
	ResetAfterPrintingZoneId=null;
	SectionId=null;

	bounds = null;
	erw = null;
	fnt=null;
	if(ht != null){
		ht.clear();
		ht = null;
	}
	wrapper = null;
}
public void setWrapper(Object p){
	wrapper=p;
}

/**
	Renders an outline of the Control: a filled rectangle with the Id of the
	Control, or a line for line controls.
	@param g The Graphics context
	@param res The resolution for any unit conversions
	@param ybase The vertical offset to translate by
	*/
void render(Graphics g, int res, int ybase){
	    // Template bounds are multiplied by res to get device coordinates.
	    int x=(int)(bounds.x*res);
    	int y=(int)(bounds.y*res);
	    int w=(int)(bounds.width*res);
	    int h=(int)(bounds.height*res);
    
    	g.setColor(FillColor);
	    // Non-line controls are filled and labelled with their id, clipped to their rectangle on a
	    // derived context that is disposed afterwards; lines use the scaled width and height as
	    // the end point.
	    if(FldType != LINE){
		    g.fillRect(x,y+ybase,w,h);
    		g.setColor(FontColor);
	  	    g=g.create();
		    g.setClip(x,y+ybase,w,h);
	    	g.drawString(Id.toString(),x,y+h+ybase);
	    	g.dispose();
    	}else{
		    g.drawLine(x,y+ybase,w,h+ybase);
		}
}

boolean getWordWrap(){
return wrap;
}

boolean getStrikeout(){
return strike;
}

void setStrikeout(boolean a){
strike=a;
}

void setWordWrap(boolean a){
wrap=a;
}

int getLineStyle(){
return LineStyle;
}


public String getFormula(){
return Formula;
}

public void setFormula(String sFormula){
this.Formula = sFormula;
}

void setLineStyle(int Style){
FldType=LINE;
LineStyle=Style;
}



//this API returns the formula in collapsed form

String GetFormula(){
String retval=null;
if(CollapsedExpression != null)
    retval=CollapsedExpression.toString();
else
    {
    retval=Expression.collapse();
    CollapsedExpression=retval.toString();
    }
return retval;
}


void setFormula(IExpression ie){
	// Makes the control a formula, keeps the collapsed text, and resets the value to NULL along
	// with the expression's state.
	FldType = FORMULA;
	Expression = ie;
	Formula=new String(ie.collapse());
	reset();
}



void setRecordCountAsFormula(IExpression ie){
	// Same as setFormula, except reset gives record counts the empty resource string as their
	// starting value.
	FldType = RECORD_COUNT;
	Expression = ie;
	Formula=new String(ie.collapse());
	reset();
}



int Underline=ACJConstants.U_NONE;

int getUnderline(){
return Underline;
}

/** Method
	SetUnderline(int u)
	
	Every Control can be underlined. This property is used to set the underlined
	flag of the Control object.
	*/
void SetUnderline(int u){
Underline=u;
}

void setAlignment(int a){
Alignment=a;
}

int getAlignment(){
return Alignment;
}

boolean isVisible(){
        return Visible;
}

/**
	This method is used to set the visible property of the Label. If the Visible property is set to false,
	nothing is rendered and no space is taken.
	*/
void setVisible(boolean v){
    Visible=v;
}  

Bounds getBounds(){
	return new Bounds(bounds.x,bounds.y,bounds.width,bounds.height);
}

void setBounds(Bounds r){
	if(r==null) return;
	bounds=new Bounds(r.x,r.y,r.width,r.height);
	
}

void setLocaleAsString(String s){
	if(s == null) return;
	sLocale = s;
}

String getLocaleAsString(){
	return sLocale;
}

private boolean bSuppressedWhilePrinting = false;
boolean isSuppressedWhilePrinting(){
	return bSuppressedWhilePrinting;
}
void setPrintingOn(){
	bSuppressedWhilePrinting = false;
}
void setPrintingOff(){
	bSuppressedWhilePrinting = true;
}

Color getFillColor(){
	if(FillColor==null) return null;
	return new Color(FillColor.getRGB());
}

void setFillColor(Color c){
	if(c==null) FillColor=null;
	else FillColor=new Color(c.getRGB());
}

FontExt getFont(){
return fnt;
}

Color getFontColor(){
return new Color(FontColor.getRGB());
}

void setFontColor(Color c){

if(c==null) return;

FontColor=new Color(c.getRGB());

}

void setFont(FontExt f){
if(f==null) return;
fnt=f;
}

void setFont(String name,int style,int size){
fnt = new FontExt(name, style, size);
}



/**
	Sets the Format of the control. Set to null to clear the Format.
	@param s The format string
	*/
	void setFormat(String s){
		if(s==null){
		    // Null resets the format to the engine's empty resource string instead of storing
		    // null.
		    Format=RM.getString(R_engine.RES_EMPTY);
		}else
			Format=new String(s);
	}
	
/**
	Only available as a readonly property
	@returns The Format String
	*/
 	String getFormat(){
return new String(Format);
}

 
private String ImageUrl;

/** Method
	setImageUrl()
	
	Used to hand-check the Imageurl to the Control
	*/
 void setImageUrl(String url){
// url must not be null; the control becomes an image whose value resolveData takes from this URL.
ImageUrl=new String(url);
FldType=IMAGEURL;
}

void setRuntimeParameterField(String value, String type){
	// A type of Link selects the linked variant, whose value printObject resolves through the
	// template manager as a parameter value.
	if(type.equals("Link"))	FldType = RUNTIME_PARAMETER_FIELD_WITH_LINK;
	else FldType = RUNTIME_PARAMETER_FIELD;
	NewVal=value;	
}

// Sets the value of a runtime parameter field and stores its description.
public void setRuntimeParameterFldDesc(String val, String type, String Desc){
	// A type of Link leaves the current type unchanged; any other type makes the control a plain
	// runtime parameter field.
	if(!type.equals("Link")) FldType = RUNTIME_PARAMETER_FIELD;
	NewVal=val;
	setRuntimParamDesc(Desc);
}



 /** Method:
	getImageurl()
	
	Used to hand-check the Imageurl to the Control
	*/
String getImageUrl(){
	if(ImageUrl == null) return null;
		return new String(ImageUrl);
}


Vector getTableRefsForDefaultSection()
{
	// The result is cached after the first non-empty calculation; an empty tag list is returned
	// without caching.
	if (TblRefsForDefaultSection != null) return TblRefsForDefaultSection;

	Vector temp = getIDsContainedInFormula();
	if (temp.isEmpty()) return temp;

	if(Expression == null)	
		return new Vector();

	// Keeps the column part of each tag whose section part, before the resource separator, equals
	// the expression's default section. Example: with default section Orders, the tags
	// Orders<sep>Qty and Cust<sep>Name give only Qty; tags without the separator are skipped.
	String sect = ((Expression)Expression).getDefaultSection();
	TblRefsForDefaultSection = new Vector(0);
	Enumeration e = temp.elements();
	int i = 0;
	while (e.hasMoreElements())
	{
		String s = (String)e.nextElement();
		i = s.indexOf(RM.getString(R_engine.RES_COLON));
		if (i == -1)continue;
		if (sect.equals(s.substring(0,i)))
		{
			TblRefsForDefaultSection.addElement(s.substring(i+1));
		}
	}
	return TblRefsForDefaultSection;
}

	
/**
	When a Control is resetable, the Parameter for the Control is going to be the ZoneId
	@param Object ZOneId - The ZoneId for the Zone that will be generated
	*/
void resetAfterPrinting(Object ZoneId){
	ResetAfterPrintingZoneId=ZoneId;
}

public Fld(){
	// Each control starts with a unique id from StaticFuncs.
	Id=StaticFuncs.GetUniqueId();
}

public boolean isIDContainedInFormula(String tag){
	Vector v = getIDsContainedInFormula();
	if (v.indexOf(tag) >=0) return true;
	return false;
}

/**
	The constructor of the Control object. This method creates the object and sets the IExpression
	to the Control through setFormula().
	*/
public Fld(IExpression ie){

	this();
	
	setFormula(ie);
}


public Object getWrapper(){
	return wrapper;
}

/** Method
	<PRE>registerData(Vector tags,Vector data)</PRE>
	
	Registers the data with the Expression Evaluater. This method sifts through all the tags and the data objects given and
	invokes the <B>logValue()</B> method of the <b>Expression</b> by passing each of the elements in the
	Tags that correspond to each data element.
	*/
public boolean registerData(Vector tags,Vector data){
boolean retval = false;

boolean temp = false;

int tsize=tags.size();
	for(int i=0;i<tsize;i++){
		temp = Expression.logValue((String)tags.elementAt(i),data.elementAt(i));
	if(temp) retval = true;
}
	
return retval;
}

/** Method
	evaluate()
	
	Evaluates the Expression if the FldType is Formula or Record Count
	@returns Object - The object that has been evaluated
	*/
public Object evaluate() throws StopPrinting{
	// Only formulas and record counts are evaluated; other types return a new NULL and keep their
	// value.
	if(FldType==FORMULA || FldType==RECORD_COUNT){
		// Stored-procedure formulas need a data source that supports stored objects; otherwise
		// printing stops with the matching resource message.
		if( this.bStoredProc ) {
			IStoredObjects iso = null;
			if(!( erw.getDataSource().isStoredObjectSupported())) {
				throw new StopPrinting(new RuntimeException(RM.getString(R_engine.EX_MSG_SPROCS_NO_SO_SUPPORT)));
			} else {
				try {
					iso = ((IMetaData)erw.getDataSource()).getStoredObjects();
				}
				catch(Exception ex) {
					throw new StopPrinting(new RuntimeException(RM.getString(R_engine.EX_MSG_SPROCS_NO_ACTIVE_DATA_SRC)));
				}
			}
			erw.getEvaluater().setStoredObjectsImpl( iso );
		}
		Object ttemp=NewVal;

		// The previous value is logged under the RES_THIS tag so the formula can use its own last
		// value.
		Expression.logValue(RM.getString(R_engine.RES_THIS),NewVal);
		
		try{
			NewVal=Expression.GetValue();
			// A result whose text equals the RES_N_A_N resource is replaced: if the expression
			// text holds "functions." and "(", a message names the text between them, skipping the
			// ten characters of "functions."; otherwise the value becomes 0. Example:
			// functions.sqrt(x) gives "sqrt for this number does not exist".
			if(NewVal.toString().equals(RM.getString(R_engine.RES_N_A_N))){
				String expString = Expression.toString();
				int iFrom = expString.indexOf("functions.");
				int iTo = expString.indexOf("(");
				if(iFrom >=0 && iTo>=0 && iFrom < expString.length() &&  iTo < expString.length()){
					NewVal = new String(expString.substring(iFrom+10,iTo)) + " for this number does not exist";
				}else{
					NewVal = new Integer(0);
				}
			}
			// OldVal takes the previous value only after a successful evaluation, which duplicate
			// suppression compares against.
			OldVal=ttemp;
		}catch(Exception e){
			// StopPrinting passes through unchanged; any other failure is wrapped in StopPrinting.
			if ( e instanceof StopPrinting ) {
				throw (StopPrinting)e;
			} 
			else {
				throw new StopPrinting(e);
			}
		}
		
	return NewVal;
		}else{
		return new NULL();
		}
}



public void reset(){
	// Fields clear their value and return at the next check; formulas get NULL and record counts
	// the empty resource string before the expression is reset.
	if(FldType == FIELD)
	{
		NewVal=null;
	}
	if(FldType!=FORMULA && FldType!=RECORD_COUNT)
	{
		return;
	}
	if(FldType==FORMULA){
		NewVal=new NULL();
	}else{
		NewVal = RM.getString(R_engine.RES_EMPTY);
	}
		
	Expression.reset();

	
}



/* Table references of the formula that belong to the default section */

private Vector TblRefsForDefaultSection = null;

	

/** Method
	getIDsContainedInFormula()
	@returns Vector v - The IDs according to the Controls Expression
	
	Calls the getTagsContainedInFormula() method on it's expression to tell
	it's ID
	*/
public Vector getIDsContainedInFormula(){

	if(Expression == null)	
		return new Vector();

	return Expression.getTagsContainedInFormula();
}

public void logValueInExpr(String id,Object Val){
	Expression.logValue(id,Val);
}

public String toString(){
	return MessageFormat.format(RM.getString(R_engine.FLD_TO_STRING),new Object[]{Id});
}

private HyperLink getHyperLinkControl(String sStringToCheck){
	// Searches a lower-cased, trimmed copy but takes the URL and caption from the original string.
	// Example: Docs<a href=x.html> gives caption Docs and URL x.html.
	String str = sStringToCheck.toLowerCase().trim();
	int indexOfHref = str.toLowerCase().indexOf("href");
	// href must come after the first character; otherwise, or without an equals sign after it, the
	// whole string becomes both caption and URL.
	if(indexOfHref > 0){	
		int indexOfEqual = str.indexOf("=",indexOfHref+2);
		if(indexOfEqual > 0){
		int iClosingIndex = str.indexOf(">",indexOfEqual+1);
		String sUrl = null;
		if(iClosingIndex < 0)
			sUrl = sStringToCheck.substring(indexOfEqual+1);
		else
			sUrl = sStringToCheck.substring(indexOfEqual+1,iClosingIndex);
		int iLastIndexOfCaption = -1;
		// The caption is everything before the last '<' at or before href; an empty caption falls
		// back to the URL.
		for(int n=indexOfHref;n>=0;n--){
			if(str.charAt(n) == '<'){
				iLastIndexOfCaption = n;
				break;
			}
		}
		String sCaption = null;
		if(iLastIndexOfCaption >= 0)
			sCaption = sStringToCheck.substring(0,iLastIndexOfCaption);
		
		if(sCaption==null || sCaption.trim().length() == 0)
			sCaption = sUrl;
			HyperLink hLink = new HyperLink(
			sCaption,
			sUrl,
			null
		);
		return hLink;
		}
	}
	return new HyperLink(
		sStringToCheck,
		sStringToCheck,
		null
	);
}

/* Returns whether the field is print-able with duplicate suppression turned on. */
boolean isPrintable(){
	// Printable unless duplicate suppression is on and the new value equals the previous one.
	if(SuppressIfDuplicate && StaticFuncs.IsEqual(NewVal,OldVal)){
		return false;
	}else{
		return true;
	}
}
public void setState(int state){
	this.state = state;
}

public int getState(){
	return this.state;
}

private int initTime,finTime;
public int getInitTime(){return initTime;}
public int getFinalTime(){return finTime;}
public void setInitTime(int time){this.initTime = time;}
public void setFinalTime(int time){this.finTime = time;}
/**
 * NewVal is the value drawn; OldVal is the previous value, set by resolveData and evaluate and
 * compared when duplicates are suppressed.
 */
public Object NewVal=new NULL();
Object OldVal=new NULL();

private Object Id;
private Object ParentId=null;
private Object SectionId=null;
public ACJEngine erw=null;
public Hashtable ht = new Hashtable();
public Object wrapper=null;

public int ACJ71 = 1;
public int ACJ615 = 1;
public int ACJ614 = -1;
public int ACJ69 = -1;
boolean wrap=false;
boolean strike=false;
Color FillColor=null;
boolean Visible=true;
/**
 * Format is the empty resource string until set; the format checks in the height and drawing code
 * skip blank formats.
 */
String Format=RM.getString(R_engine.RES_EMPTY);
Color FontColor=Color.black;
Color BorderColor=Color.black;
Bounds bounds=new Bounds(0.0,0.0,1.0,1.0);
String sLocale="Report";
int LineStyle=ACJConstants.L_SINGLE;
int BorderStyle=ACJConstants.L_NONE;
private FontExt fnt=StaticFuncs.fnt;
int Alignment=ACJConstants.TOPLEFT;
IExpression Expression=null;
private String CollapsedExpression=null;
LinkList llFtxt=null;
private String Formula=RM.getString(R_engine.RES_EMPTY);
private String ColumnName=RM.getString(R_engine.RES_EMPTY);
int FldType=LABEL;
/**
 * Starts at -1.
 */
double dRunTimeY=-1.0;
String sRuntimeParam="";



/**
 * Skipped when fetchdata is false. Fields read their column from the section's current row; a
 * missing table leaves the value null and OldVal unchanged.
 */
void resolveData(ACJEngine erw) throws Exception{
		if(!fetchdata)
			return;
		try{
			Object temp=NewVal;
			if(FldType == FIELD){
				ITable t = (ITable)erw.DynamicTables.get(SectionId);
				if(t==null)// if the table does not exist the value is null
				{
					NewVal = null;
					return;
				}
				NewVal= t.getValue(ColumnName);
			}
			// Image controls take the URL as their value; a null or empty format becomes
			// IMAGE:URL, which printObject's image check recognises.
			if(FldType==IMAGEURL){
					NewVal=ImageUrl;
					if(Format==null) 
						Format="IMAGE:URL";
					else if(Format.trim().equals(RM.getString(R_engine.RES_EMPTY)))
						Format="IMAGE:URL";
			}
			OldVal=temp;
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
}



/**
 * Draws one portion of the control; the first matching case wins: scripted visibility, hidden,
 * finished, duplicate, line, hyperlink, chart, page count, image, URL format, formatted text, then
 * plain text.
 */
void printObject(ACJEngine erw) throws StopPrinting{
	bRTCResolved = false;
	bCompletedPrinting = true;
	Boolean bVisibleCozOfScripting = null;
	// Entry 2 of extraProperties holds visibility set by scripting; a false value clears the
	// properties and draws nothing, and a set value overrides the Visible flag.
	if(extraProperties != null) {
	    // visibility set by scripting
	    bVisibleCozOfScripting = (Boolean)extraProperties.get(new Integer(2));
	    if(bVisibleCozOfScripting != null) {
			if(!bVisibleCozOfScripting.booleanValue()) {
				extraProperties = new Properties();
				return;
			};
	    };
	};
	
	if(! isVisible() && bVisibleCozOfScripting == null)
		return;
	// The content already finished on an earlier page while the zone continues, so only an empty
	// control at y 0 is drawn.
	if(!bContinuePrintingFld){
		erw.Printer.drawEmptyControl(erw,Id,new Bounds(getBounds().x,0,getBounds().width,getBounds().height),fnt,Alignment,bSuppressedWhilePrinting);
		return;
	}
	Bounds bdisplay = (runtimeBounds==null)?getBounds():runtimeBounds;
	// Suppressed duplicates still draw an empty control, so the printer sees the control.
	if(SuppressIfDuplicate && StaticFuncs.IsEqual(NewVal,OldVal)){
		erw.Printer.drawEmptyControl(erw,Id,bdisplay,fnt,Alignment,bSuppressedWhilePrinting);
		return;
	}
	TmplMgr tm = erw.getTmplMgr();
	if(FldType==LINE){
		// Form reports always pass true as the last drawing argument; other reports pass
		// bSuppressedWhilePrinting, and the same rule is used for the other drawing calls below.
		erw.Printer.drawBorder(erw,Id, bdisplay,LineStyle,BorderColor,FillColor,(tm.isFormReport()? true:this.bSuppressedWhilePrinting));

		updateDependents();
		return ;
	}
	
	Object Data=getData();
	if(FldType==HYPERLINK){
		erw.Printer.drawHyperLink(erw,Id,Data,bdisplay,(tm.isFormReport()? true:this.bSuppressedWhilePrinting));
		updateDependents();
		return;
	}
	// Runtime parameters are resolved through the template manager: linked ones by their value,
	// plain ones by this control's id.
	if(FldType == RUNTIME_PARAMETER_FIELD_WITH_LINK)
		Data=erw.getTmplMgr().getResolvedParamValue((String)Data);
	else 
		if(FldType==RUNTIME_PARAMETER_FIELD){	
		Data=erw.getTmplMgr().getResolvedRuntimeParamValue(getID());				
		}

	//print the Chart (no format checking)
	
	if(FldType==FORMULA){
	// A formula with chart information is drawn as an object with its raw value, without
	// formatting.
	if(ci!=null){
			erw.Printer.drawObject(erw,Id,Data,bdisplay,forwardReference);
		updateDependents();
		return ;
	}
	}
	if(FldType == PAGE_COUNT){		
		erw.Printer.drawPageCount(
			erw,Id,Format,bdisplay,fnt,FillColor,FontColor,wrap,strike,Underline,Alignment,
			(tm.isFormReport()? true:this.bSuppressedWhilePrinting)
		);
		updateDependents();
		return ;
	}


		// Image content is recognised by type, by value class, or by a format containing IMAGE:;
		// non-image-control values are converted, using the format when one is set.
		boolean isImageData =		FldType == IMAGEURL || 
					Data instanceof  ImageControl || 
		   			Data instanceof Image ||
		   			(Data instanceof byte[]) ||
		  			(Format != null && Format.indexOf("IMAGE:") != -1); 

if( isImageData ){
		if( !(Data instanceof  ImageControl ) ){	
			if(Format == null) {
			// Image stored as URL and so might have an invalid Format 
			Data = ImageControl.getImageControlUnknown( Data );
			} else {
			Data = ImageControl.getImageControl( Data, Format ); 
			}
		} 
		
		erw.Printer.drawImage(erw,Id, Data, bdisplay,(tm.isFormReport()? true:this.bSuppressedWhilePrinting));
		updateDependents();
		return;
	}


	//there is a format string here
	
	if(Data==null)  Data =new NULL();
	if(Data instanceof NULL);
	else if(Format!=null){			
		//setting locale at render time
		if(!(Data instanceof Image) && Format != null && Format.trim().length() > 0){
			if(sLocale.equals("Default"))
				Data = StaticFuncs.Format(Data,Format);
			else if(sLocale.equals("Report"))
				Data = StaticFuncs.Format(Data,Format,erw.getTmplMgr().getReportLocale());
		}
	}

	// A format containing url: draws the value as a hyperlink and sets blue text with single
	// accounting underline for this id in the template manager.
	if(Format != null && Format.toLowerCase().indexOf("url:") > -1 ){
		
		String sStringToCheck = Data.toString();
		HyperLink hLinkControl = getHyperLinkControl(sStringToCheck);
		if(hLinkControl != null){
			
			erw.getTmplMgr().setFontColor(Id,Color.blue);
			erw.getTmplMgr().setUnderline(Id,ACJConstants.U_SINGLE_ACCOUNTING);
			erw.Printer.drawHyperLink(
				erw,
				Id,
				hLinkControl,
				bdisplay,
				(tm.isFormReport()? true:this.bSuppressedWhilePrinting)
			);	
			updateDependents();
			return;
		}
	}

	//When the control is split over pages,
	//peels out the portion of Data that can be rendered
		
	StringBuffer sData = null;
	Zone z = ((Zone)(tm.getObjectForId(ParentId)));
	// During a split, up to iMaxDisplayableRows stored rows are joined from the current index.
	// When the last row is taken, the split state is cleared, the control stops continuing and
	// dependents are notified; otherwise the control is marked as not completed.
	if(vSplitStrings != null){
		for (int n=0;n<iMaxDisplayableRows&&iCurrentRowIndex<iNoOfRows;n++){
			if(sData == null)
				sData = new StringBuffer("");
			sData.append(vSplitStrings.elementAt(iCurrentRowIndex).toString());
			iCurrentRowIndex++;
		}
		if(iCurrentRowIndex == iNoOfRows){
			iCurrentRowIndex = 0;
			iMaxDisplayableRows = -1;
			iNoOfRows = 0;
			vSplitStrings = null;
			bContinuePrintingFld = false;
			updateDependents();
		}else{
			bCompletedPrinting = false;
		}
		if(iMaxDisplayableRows==0)
			return;
	}else{
		// Unsplit content is drawn whole; if its zone continues onto another page, the control
		// marks itself finished so that later pages draw it empty.
		if(z.continuePrintingZone())
			bContinuePrintingFld = false;
	}
	if(sData!=null) Data = sData.toString();

	if(FldType==FORMATTED_TEXT){
		// Formula and field references in the rich text are filled in once per print before the
		// page portion is built.
		if(!bRTCResolved){
			updateRTCCtrlReferences(erw);
		}
		
		// Newlines and parentheses are removed from the page text before getPageString matches it
		// against the full markup in NewVal.
		String temp = new String(Data.toString());
		temp = TmplMgr.searchAndReplace(temp, "\n", "");
		temp = TmplMgr.searchAndReplace(temp, "(", "");
		temp = TmplMgr.searchAndReplace(temp, ")", "");
		String t= NewVal.toString();
		String finalString = getPageString(temp,t);
			erw.Printer.drawFormattedText(erw,Id,finalString.toString(),bdisplay,(tm.isFormReport()? true:this.bSuppressedWhilePrinting));
			Data = new String(OldVal.toString());
			// After the final portion, NewVal takes OldVal's text.
			if(completedPrinting())
				NewVal = new String(OldVal.toString());
		updateDependents();
		return;
	}
	
	// Labels pass no extra properties; other types pass the scripted properties only when some are
	// set, and a null value draws an empty control at the template bounds.
	if(FldType==LABEL)
		erw.Printer.drawString(erw,Id,Data.toString(),bdisplay,fnt,FillColor,FontColor,wrap,strike,Underline,Alignment,null,forwardReference,
		(tm.isFormReport()? true:this.bSuppressedWhilePrinting),0);
	else if (extraProperties.isEmpty()){
		if(NewVal!=null){
			erw.Printer.drawString(erw,Id,Data.toString(),bdisplay,fnt,FillColor,FontColor,wrap,strike,Underline,Alignment,null,forwardReference,this.bSuppressedWhilePrinting,0);	
		}else{
			erw.Printer.drawEmptyControl(
				erw,Id,
				new Bounds(getBounds().x,getBounds().y,getBounds().width,getBounds().height),
				fnt,
				Alignment,this.bSuppressedWhilePrinting
			);
		}
	}else {
		if(NewVal!=null){
			erw.Printer.drawString(erw,Id,Data.toString(),bdisplay,fnt,FillColor,FontColor,wrap,strike,Underline,Alignment,extraProperties,forwardReference,this.bSuppressedWhilePrinting,0);
		}else{
			erw.Printer.drawEmptyControl(
				erw,Id,
				new Bounds(getBounds().x,getBounds().y,getBounds().width,getBounds().height),
				fnt,
				Alignment,this.bSuppressedWhilePrinting
			);
		}
	}
	// Scripted properties apply to one print only and are replaced by an empty set afterwards.
	extraProperties = new Properties();
	
}
/**
 * Parses the rich text, fills in each formula reference and, when the section has a table, each
 * field reference, then rebuilds NewVal as plain text from the filled list. Any failure is printed
 * and NewVal is left as it was.
 */
void updateRTCCtrlReferences(ACJEngine erw){
	bRTCResolved = true;
	if(! isVisible())
		return;
	if(!bContinuePrintingFld) return;
	Object Data= getData();
	int iNoOfFormulas = 0;
	try{
		LinkList ll = (Data != null)?(RichText.parseString(Data.toString())):(new LinkList());
		Vector vFor = RichText.getFormulaReferences(ll);
		iNoOfFormulas = vFor.size();
		AttrInfo aiFor = null;
		String sFormula,sLocale;
		for(int i=0;i<iNoOfFormulas;i++){
			aiFor = (AttrInfo)vFor.elementAt(i);
			sFormula = aiFor.getActualText().trim();
			sLocale = "Default";
			// Node type 2 carries its own locale; node type 3 takes the locale of the control it
			// names when that control exists; any other node type uses the default locale.
			if(aiFor.getNodeType() == 2){
				sLocale = aiFor.getLocaleAsString();
			}else if(aiFor.getNodeType() == 3){

				Fld fRef = (Fld)erw.tm.getObjectForId(sFormula);
				if(fRef != null)
					sLocale = fRef.getLocaleAsString();
			}
			Fld fld = erw.tm.getRTCFormulaExpression(getID(),sFormula);
			if(fld != null){
				Object oResult = fld.getData();
				
					// A referenced formula's value is formatted with that formula control's
					// format, unless it is an image, NULL or has a blank format.
					if(!(oResult instanceof Image) && !(oResult instanceof NULL) && fld.Format != null && fld.Format.trim().length() > 0 ){
							if(sLocale.equals("Default"))
								oResult = StaticFuncs.Format(oResult,fld.Format);
							else if(sLocale.equals("Report"))
								oResult = StaticFuncs.Format(oResult,fld.Format,erw.getTmplMgr().getReportLocale());
					}
				aiFor.updateContents(oResult);
			}
		}
		ITable t;
		t = (ITable)erw.DynamicTables.get(SectionId);
	
		if(t!=null){
			Vector vFie = RichText.getFieldReferences(ll);
			AttrInfo aiFie = null;
			String sField,sFormat;
			for(int i=0;i<vFie.size();i++){
				aiFie = (AttrInfo)vFie.elementAt(i);
				sField = aiFie.getActualText().trim();
				// Field references read the section's current row and use the node's own format
				// and locale.
				Object oResult = t.getValue(sField);
				sFormat = aiFie.getFormat();
				sLocale = aiFie.getLocaleAsString();
				if(!(oResult instanceof Image) && !(oResult instanceof NULL) && sFormat != null && sFormat.trim().length() > 0 ){
					if(sLocale.equals("Default"))
						oResult = StaticFuncs.Format(oResult,sFormat);
					else if(sLocale.equals("Report"))
						oResult = StaticFuncs.Format(oResult,sFormat,erw.getTmplMgr().getReportLocale());
				}
				aiFie.updateContents(oResult);
			}
		}

			NewVal = PlainText.buildString(ll,true);
	}catch(Exception ex){
		ex.printStackTrace();
	}
}

private Object ResetAfterPrintingZoneId=null;


/**
 * Per-print properties set by scripting; printObject reads and then replaces them.
 */
Properties extraProperties = new Properties();
/**
 * When false, resolveData leaves the value untouched.
 */
boolean fetchdata = true;
}
