/*
 * A wizard page that shows a RelationGui join diagram between two scrollbars, with buttons to edit
 * a where clause, extract relations, auto-link tables and clear joins. The scrollbar values are
 * fed back to the diagram as view offsets. The where text is kept in sWhere and is set either by
 * the where-clause dialog or by buildWhereFromJoins. specifyLimitedTables supplies the data source
 * that the Extract button checks.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.multiple;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.relationships.RelationGui;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

class WZ_mrrels_sheet5 extends JPanel implements TabValidator, AdjustmentListener, ActionListener
{
	private final static transient ResourceManager RM = MRWizardDlg.RM;
	
	/**
	 * Takes both scrollbars at construction; adjustmentValueChanged passes their values back to it
	 * as offsets.
	 */
	RelationGui rg = null;
	JScrollBar sbh, sbv;
	JButton bQuery, bAuto, bExtract, bClear;
	IDataSource ids = null;
	/**
	 * Stays null until the where dialog returns OK or buildWhereFromJoins runs; getWhereClause
	 * turns null into an empty string.
	 */
	String sWhere = null;
		
	WZ_mrrels_sheet5()
	{
		setLayout(new BorderLayout());
		JPanel pRels = new JPanel();
		pRels.setLayout(new BorderLayout(1,1));
		sbh = new JScrollBar(JScrollBar.HORIZONTAL);
		sbv = new JScrollBar(JScrollBar.VERTICAL);
		sbh.addAdjustmentListener(this);
		sbv.addAdjustmentListener(this);
		rg = new RelationGui(null,sbh,sbv);
		rg.setPreferredSize(500, 200);
		pRels.add(rg,BorderLayout.CENTER);
		pRels.add(sbh,BorderLayout.SOUTH);
		pRels.add(sbv,BorderLayout.EAST);
			
		RichCanvas rc = new RichCanvas("<FONT size=\"16\" face=\"Dialog\">"+
		"<B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+RM.getString(R_multiple.SELECT_JOINS_EDIT_FILTERS)+
		"<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P>"+
		"<FONT size=\"12\" face=\"Dialog\"></B></COLOR>"+RM.getString(R_multiple.JOINS_HOWTO)+"</COLOR></FONT>",430,120,1);

		add(rc,BorderLayout.NORTH);
		add(pRels,BorderLayout.CENTER);
		
		JPanel pQuery = new JPanel();
		pQuery.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		bQuery = new WizardButton();
		bQuery.setText(RM.getString(R_multiple.BTN_WHERE_CLAUSE_EL));
		bQuery.setMnemonic('W');
		
		bExtract = new WizardButton();
		bExtract.setText(RM.getString(R_multiple.BTN_EXTRACT));
		bExtract.setMnemonic('E');
		
		bAuto = new WizardButton();
		bAuto.setText(RM.getString(R_multiple.BTN_AUTO_DETECT));
		bAuto.setMnemonic('A');
		
		bClear = new WizardButton();
		bClear.setText(RM.getString(R_multiple.BTN_CLEAR));
		bClear.setMnemonic('C');
		
		pQuery.add(bQuery);
		pQuery.add(bExtract);
		pQuery.add(bAuto);
		pQuery.add(bClear);
		
		bQuery.addActionListener(this);
		bExtract.addActionListener(this);
		bAuto.addActionListener(this);
		bClear.addActionListener(this);
		
		add(pQuery,BorderLayout.SOUTH);
	}
	
	boolean isEmpty() { return rg.isEmpty(); }
	
	/**
	 * Stores the data source used by Extract. Until this is called ids is null, which is not a
	 * JDBCHandler, so Extract does nothing.
	 */
	void specifyLimitedTables(IDataSource ids, Vector vT)
	{
		this.ids = ids;
		rg.specifyLimitedTables(ids,vT);
	}
	
		// Show Help
    public void invokeHelp(Frame f)
    {
    	String [] sHelp = (String[])RM.getObject(R_multiple.JOIN_HELP);
	    new ConnectHelp(f, RM.getString(R_multiple.HELP_TITLE), RM.getString(R_multiple.DETAILS_ON_AVAILABLE_TABS), sHelp);
    }

    public String validateAdvance(WizardBase wb)
    {
        return null;
    }
    
    public void adjustmentValueChanged(AdjustmentEvent ev)
    {
    	JScrollBar sb = (JScrollBar)ev.getSource();

    	// Vertical bar values become the Y offset and horizontal bar values the X offset, followed
    	// by a repaint.
    	sb.setValue(ev.getValue());
    	if (sb == sbv)
    		rg.setOffsetY(ev.getValue());
    	if (sb == sbh)
    		rg.setOffsetX(ev.getValue());
    	rg.repaint();
    }
    
    public void actionPerformed(ActionEvent ev)
    {
    	// Separate if tests, one per button; each event's source matches at most one of them.
    	if (ev.getSource() == bAuto)
    	{
    		rg.smartLink();
    		rg.repaint();
    	}
    	if (ev.getSource() == bClear)
    		rg.clearRelations();
    	if (ev.getSource() == bQuery)
    	{
    		// The dialog opens with the current where text. sWhere is replaced only when the
    		// dialog reports isOk, so cancelling keeps the earlier text.
    		WZ_mrwhere_entry wh = new WZ_mrwhere_entry(StaticFuncs.getFrameHandle(this), rg, sWhere);
    		if (wh.isOk)
    		{
    			sWhere = wh.getWhereClause();
    		}
    	}
    	if (ev.getSource() == bExtract)
    	{
    		MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(R_multiple.DLG_EXTRACT_RELATIONS_TITLE),RM.getString(R_multiple.DLG_EXTRACT_RELATIONS_MSG), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
    		// Extraction starts only after the user answers YES to the confirmation box.
    		if (mb.ReturnValue == MessageBoxDlg.YES)
    		{
    			// Extraction runs only for JDBCHandler sources and only when the message box
    			// returns YES.
    			if (ids instanceof JDBCHandler)
    			{
    				try{
    					
    					Vector vR = null;

    					if (ids instanceof JDBCHandler) 
    						vR = ((JDBCHandler)ids).extractRelations(this,null,rg.getTableNames());
    					else vR = ((IMetaData)ids).getRelations();
    					// Replaces the diagram's relations with the extracted ones.
    					rg.setRelations(vR);
    				}
    				catch (Exception ex)
    				{
    					// On failure the exception text is appended to the error message, and the
    					// diagram keeps its previous relations because setRelations was not
    					// reached.
    					new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_multiple.ERR_MSGT_EXTRACT_RELATIONS),
								      		 RM.getString(R_multiple.ERR_MSG_EXTRACT_RELATIONS)+ex.toString(), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
    				}
    			}
    		}
    	}
    }
    
    void emptyContents()
    {
    	rg.emptyContents();
    } 
    
    boolean hasAnyJoins()
    {
    	return rg.hasAnyJoins();
    }
    
    String getWhereClause()
    {
    	// Storing the empty string means later calls return the same object.
    	if (sWhere == null) sWhere = "";
    	return sWhere;
    }
    
    int buildWhereFromJoins()
    {
    	// Returns number of joins added to the sWhere field

    	Vector vJ = rg.autoDetectJoins(rg.getTableNames());
    	// Joins are combined with the SP_AND_SP resource between them. For example, three joins a,
    	// b and c become a, then the separator, b, the separator, c, and 3 is returned. With no
    	// joins, sWhere becomes empty and 0 is returned. Either way, any text entered through the
    	// dialog is overwritten.
    	if (!vJ.isEmpty())
    	{
    		StringBuffer sJ = new StringBuffer("");
    		sJ.append((String)vJ.elementAt(0));
    		for(int i=1;i<vJ.size();i++)
             	sJ.append(RM.getString(R_multiple.SP_AND_SP)+(String)vJ.elementAt(i));
    		sWhere = sJ.toString();
    	}
    	else
    		sWhere = "";
    	return vJ.size();
    }
}
