/*
 * Group header zone that prints only when its group value changes. isPrintable reads the current
 * value from a formula field or from the column of the section's dynamic table, and compares it
 * with ValueOfAssocCol, the value last printed. printObject records the new value, decides on a
 * page break, then delegates to Zone.printObject. printingDone clears the remembered value so that
 * the next run prints the header again.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.exceptions.StopPrinting;
import com.obvivio.ereport.engine.lib.StaticFuncs;

class GroupHdrFtr extends Zone 
{
    private final static transient ResourceManager RM = ACJEngine.RM;
    Fld Formula = null;
    String	AssocColName=null;
    Object ValueOfAssocCol=null;
    private Object SectionId=null;
    private int type=0;
    public static final int HDR = 1;
    public static final int FTR = 2;
    boolean bFtrPrinted=false;
    void printingDone() 
    {
        ValueOfAssocCol=null;
        super.printingDone();
    }
    void setSectionId(Object o)
    {
        if (o==null) 
        {
            this.SectionId=null;
            return;
        }
        this.SectionId = new String (o.toString());
    }
    String getSectionId()
    {
        if (SectionId==null) return null;
        return new String (SectionId.toString());
    }
    
    
    void setType(int t)
    {
        type = t;
    }
    int getType()
    {
        return type;
    }
    void destroyObject()
    {
        AssocColName=null;
        Formula=null;
        
        SectionId=null;
        
        this.ValueOfAssocCol=null;
    }
    void forcePrint(ACJEngine erw) throws StopPrinting
    {
	    super.printObject(erw);
    }
    /** Returns the new group value if the header should be printed, "" for a section with an empty
     * result set, or null if the group value has not changed.
     */
    Object isPrintable(ACJEngine erw) throws StopPrinting
    {
        Object temp=null;
	    if (Formula==null) 
        {
            try 
            {
                ITable table = (ITable)erw.DynamicTables.get(SectionId);
                if (table!=null)
                    temp = table.getValue(AssocColName);
                else
                {
                    Section s1=(Section) erw.tm.Ids.get(this.SectionId);
                    // A section with no table and an empty result set returns "", which
                    // printObject treats as a change, so the header still prints; any other
                    // failure is wrapped in StopPrinting.
                    if (s1.getSectionHasEmptyResultset()) return "";
                }
            } catch (Exception e) {  
                if (e instanceof StopPrinting ) throw (StopPrinting)e;
                throw new StopPrinting(e);
            }
        }
	    else 
        {
            Formula.erw=erw;Formula.evaluate();
            temp = Formula.getData();
	    }
	    if (!StaticFuncs.IsEqual(temp,ValueOfAssocCol)) return temp;
	    return null;
    }
    /** 
     * Prints a group header when its group value changes, starting a new page first if it is
     * forced or the header does not fit.
     * @param erw the engine doing the printing
     */
    void printObject(ACJEngine erw) throws StopPrinting
    {
        Object temp=null;
	    if (type==HDR)
	    {
            temp=isPrintable(erw);
		    if (temp!=null) 
            {
                ValueOfAssocCol=temp;
                // Both page-break flags are cleared so that Zone.printObject does not break again,
                // and only the before flag is restored afterwards.
                boolean val = this.getForceNewPageBeforePrinting();
                this.setForceNewPageBeforePrinting(false);
                this.setForceNewPageAfterPrinting(false);
                if (val) {

                    Object Id = erw.tm.getMRPrintedZone();
                    // A forced break is skipped when nothing has printed yet or the last zone was
                    // the page header, so no blank page is emitted.
                    if (!erw.tm.isPageHeader(Id) && Id != null)
                    {
                        erw.getTmplMgr().printPageFtr(erw);
                        erw.getTmplMgr().printPageHdr(erw);
                        this.printParentHdrsIfMarked(erw);
                    }
                }                
                else
                {
                    Section s = (Section)erw.tm.Ids.get(this.getParent());
                    int sz = s.Hdrs.size();
                    // Keeps this header together with the headers after it and one detail row,
                    // using this header's height again for a crosstab. With this header at 20, a
                    // detail row at 15 and two later headers at 10, 55 must fit above the page
                    // footer.
                    double h = getZoneHeight() + (s.getDetailZone().isCrosstab()?getZoneHeight():s.getDetailZone().getActualZoneHeight());
                    // add the heights of the headers that follow this one
                    for (int i=s.Hdrs.indexOf(this)+1;i<sz;i++)
                        h+=((GroupHdrFtr)s.Hdrs.elementAt(i)).getZoneHeight();                   
                    if (!erw.Printer.fits(erw,null,h,erw.tm.getPageFooterHeight()))  
                    {
                        erw.getTmplMgr().printPageFtr(erw);
                        erw.getTmplMgr().printPageHdr(erw);
                        this.printParentHdrsIfMarked(erw);
                    }
                }
                super.printObject(erw);
                this.setForceNewPageBeforePrinting(val);
                    }
	    }
	    else if(type==FTR)
	    {
		    // Footers are not printed here; in debug mode a message goes to standard error.
		    if(erw.DEBUG)
		    {
                String etemp = RM.getString(R_engine.ERR_MSG_NEVER_REACH);
                System.err.println(etemp);
		    }
	    }
    }
}
