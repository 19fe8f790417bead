package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJOptionPane;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
* Class:         GuiTemplate
* Description:   A panel that manages and draws the template's controls and sections.
*/
public class GuiTemplate extends JPanel
	implements ActionListener, ItemListener, PropertyChangeListener, FocusListener
{
	private static final transient ResourceManager RM = ACJDesigner.RM;

	FreeForm ff = null;	//** Main workspace
	HierarchyPanel hp = null;
	
	JPanel tbPanel = new JPanel();
	ToolBar tSBar = null;
	ToolBar tCBar = null;
	boolean bStandard= false; //** Is standard toolbar showing?
	boolean bControls = false; //** Is control toolbar showing?
	ACJDesigner erwG = null;
	int templateMode = 1;
	public Properties defaultProperties = null;
	
	//** Toolbar components
	JComboBox jFntFamily = null;
	JComboBox jFntSize = null;
	private JToggleButton jtbNone = null;
	boolean bDontFireItem = false;
	
	//---------------------
	public void updateToolBar(GuiControl gl) {
		Font fnt = null;
		int iAlign = 0;
		// Both flags suppress listeners while the toolbar is set from code, so these changes
		// aren't applied back as user edits. Every exit path clears them.
		this.tSBar.noFire = true;
		bDontFireItem = true;
		
		if (gl != null) {
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(4)).setEnabled(true); //PROPS
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(5)).setEnabled(true); //DELETE
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(7)).setEnabled(true);

			// Types outside this list only get Properties, Delete and button 7 (type 8 also gets
			// button 17). Font and alignment controls are left as they were.
			if ( gl.getType() != 1 && gl.getType() != 4 && gl.getType() != 15 && gl.getType() != 2 && gl.getType() != 9
					&& gl.getType() != 14 && gl.getType() != 11 && gl.getType() != 12 && gl.getType() != 10
					&& gl.getType() != 13 ) {
				if (gl.getType() == 8)
					((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(17)).setEnabled(true);//Paint Box Color
				this.tSBar.noFire = false;
				bDontFireItem = false;
				return;
			}
					
			// Type 9 gets the colour button but no font controls.
			if(gl.getType()!=9)
			{	
				jFntFamily.setEnabled(true);
				jFntSize.setEnabled(true);
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(12)).setEnabled(true);//Bold
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(13)).setEnabled(true);//Italics
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setEnabled(true);//Underline
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(16)).setEnabled(true);//Clear underline
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(17)).setEnabled(true);//Font Color
				
				fnt = gl.getFont();
				if (gl.getUnderline() != 0)
					((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setSelected(true);
				else	((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setSelected(false);
				
				jFntFamily.setSelectedItem(fnt.getName());
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(12)).setSelected(fnt.isBold());
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(13)).setSelected(fnt.isItalic());
				jFntSize.setSelectedItem(String.valueOf(fnt.getSize()));
			}	
			else
			{
			   ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(17)).setEnabled(true);//Paint Box Color
			}
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(19)).setEnabled(true); //left
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(20)).setEnabled(true); //center
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(21)).setEnabled(true); //right
			
			iAlign = gl.getAlignment();

			// Bit 1 selects left and bit 2 right. Left wins if both are set, and center is used
			// when neither is.
			if ((iAlign & 1) == 1)
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(19)).setSelected(true); //left
			else if ((iAlign & 2) == 2)
				((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(21)).setSelected(true); //right
			else		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(20)).setSelected(true); //center
			
			this.tSBar.noFire = false;
		}
		else {
		    ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(4)).setEnabled(false);	//PROPS
		    ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(5)).setEnabled(false);	//DELETE
		    ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(7)).setEnabled(false);
            // With no control selected, the toolbar shows a plain Dialog 11 default and all
            // formatting controls are disabled.
            fnt = Globals.createFont(this, "Dialog", Font.PLAIN, 11);
			iAlign = 1;
			
			jFntFamily.setSelectedItem("Dialog");
			jFntSize.setSelectedItem("11");

			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(12)).setSelected(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(13)).setSelected(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setSelected(false);
			
			jFntFamily.setEnabled(false);
			jFntSize.setEnabled(false);
			
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(12)).setEnabled(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(13)).setEnabled(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setEnabled(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(16)).setEnabled(false);
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(17)).setEnabled(false);
			jtbNone.setSelected(true);

			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(19)).setEnabled(false); //left
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(20)).setEnabled(false); //center
			((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(21)).setEnabled(false); //right
			tSBar.noFire = false;
		}
		bDontFireItem = false;
	}
	//---------------------
	void setToolbarPaste(boolean bState) {
		this.tSBar.noFire = true;
		((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(6)).setEnabled(bState);
		this.tSBar.noFire = false;
	}
	//---------------------
	private void setupToolbarPanel() {
   		tbPanel.setLayout(new GridLayout(0,1));
	}
	//---------------------
	private void addToolbar(Component toolbar) {
   		if (toolbar == tSBar) {
     		// The control bar is taken out and re-added so the standard bar always sits above it
     		// in the one-column grid.
     		if (bControls)
      			tbPanel.remove(tCBar);
      		tbPanel.add(toolbar);
      		if (bControls)
      			tbPanel.add(tCBar);
      		bStandard = true;
   		}
   		else {
      		tbPanel.add(toolbar);
      		bControls= true;
   		}
	}
	//---------------------
	private void removeToolbar(Component toolbar) {
   		tbPanel.remove(toolbar);
   		if (toolbar == tSBar)
      		bStandard = false;
   		else if (toolbar == tCBar)
      		bControls = false;
	}
	//-----------
	boolean promptForSaving() {
		int nRes = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this),
			RM.getString(1012),
			RM.getString(1013),
			1);
						
		// Returns true on cancel or a closed dialog, the save result on yes, and false on no.
		if (nRes == 2 || nRes == -1) //** Cancelled or closed
			return true;	
		else if (nRes == 0) {
			return saveTemplate(templateMode);	
		}
		else if (nRes == 1)
			return false;
		else
			return false;
	}
			
	//-----------
	public String getQuote() {
		// Double quote is the default when no data source is active.
		return (ff.activeIDS == null) ? "\"" : ((IMetaData) ff.activeIDS).getIdentifierQuote();
	}
	//---------------------
	boolean updateWhere(Section sn) {
		// Returns false, leaving the clause unchanged, when auto-where is off, for type 4
		// sections, or when no data source is active.
		if (!erwG.bAutoWhere || sn.type == 4)
			return false;
		
		String sWhere = (sn.getWhere() == null) ? "" : sn.getWhere().trim();
		String sJ = ""; //** Combined the automatic joins and user defined clause
		
		//** Get join candidates from columns
		if (ff.activeIDS == null)
			return false;
		
		Vector vCandidates = new Vector();
		if (sn.type == 3) {
			CTInfo ci = (CTInfo) sn.extendedObject;
			try {
				vCandidates = getTableReferences(ff.activeIDS, sn, parseStringForCols(ci.getColumnList(true)));
			}
			catch (Exception ex) { ex.printStackTrace(); }
		}
		else {
			try {
				vCandidates = getTableReferences(ff.activeIDS, sn, null);
			}
			catch (Exception ex) { ex.printStackTrace(); }
		}
		
		//** Get joins to consider
		if (!erwG.rels.isConnected())
			erwG.rels.setDataSource(ff.activeIDS);
		if (!erwG.rels.hasAnyJoins()) //** See if smart linking can help
			erwG.rels.smartLink();
		Vector vJ = erwG.rels.autoDetectJoins(vCandidates);

		if ( sWhere.equals("") ) {
			if (vJ.isEmpty())
				sJ = "";
			else {
				sJ = (String) vJ.firstElement();
				for (int i=1; i<vJ.size(); i++)
					sJ += (" AND " + vJ.elementAt(i));	
			}
		}
		else {
			Vector vMissing = new Vector();
			Vector vDJ = parseStringForCols(sWhere); //** DJ == Defined Joins
			
			// Each detected join holds just two columns. It is kept only when the existing clause
			// lacks at least one of them. With join A.ID = B.AID and clause A.X > 1, the result is
			// A.ID = B.AID AND A.X > 1.
			for (int i=0; i<vJ.size(); i++) {
				Vector vC = parseStringForCols((String) vJ.elementAt(i)); //Just 2 columns
				if ( !vDJ.contains(vC.elementAt(0)) || !vDJ.contains(vC.elementAt(1)) ) 
					vMissing.addElement(vJ.elementAt(i));
			}
			for (int i=0; i<vMissing.size(); i++)
				sJ += vMissing.elementAt(i) + " AND ";
			// The user clause always comes last, so each prepended join ends with " AND " and no
			// trailing AND is left.
			sJ += sWhere;
		}
		
		sn.setWhere(sJ);
		
		return true;
	}
	//---------------------
	boolean updateOrder(Section sn) {
		if (!erwG.bAutoOrder || sn.type == 4)
			return false;
					
		String sOrder = sn.getOrder();
		String sO = "";
		sOrder = (sOrder == null) ? "" : sOrder;
		
		//** Get columns mentioned in section
		Vector vColumns = new Vector();
		if (sn.type == 3) {
			CTInfo ci = (CTInfo) sn.extendedObject;
			vColumns = parseStringForCols(ci.getColumnList(false));
		}
		else {
			try {
				vColumns = getColumnsForORDERBY(sn);
			}
			catch (Exception ex) { ex.printStackTrace(); }
		}
		
		// With no grouping columns the order clause is left untouched.
		if (vColumns.isEmpty())
			return false;
		
		
		// Missing columns are appended after the existing order. With clause A.X and columns A.X,
		// B.Y, the result is A.X, B.Y.
		if (!sOrder.trim().equals("")) {
			Vector vMissing = new Vector();
			Vector vC = parseStringForCols(sOrder); //** Grab what's already in the clause
			String sSuffix = "";
			 
			for (int i=0; i<vColumns.size(); i++) 
				if ( !vC.contains(vColumns.elementAt(i)) ) 
					vMissing.addElement(vColumns.elementAt(i));

			for (int i=0; i<vMissing.size(); i++)
				sSuffix += (", " + vMissing.elementAt(i));	
			sO = sOrder + sSuffix;	
		}
		else { //** Order clause is empty, so add all the columns
			sO = (String) vColumns.firstElement();
			for (int i=1; i<vColumns.size(); i++)
				sO += (", " + (String) vColumns.elementAt(i));
		}
		
		sn.setOrder(sO);
		
		return true;
	}
	//---------------------
	public Properties getDesignerDefaultProperties() {
		return defaultProperties;
		
	}
	//---------------------
	/**
	* Gets the tables mentioned in the section.
	*/ 
	public Vector getTableReferences(IDataSource ids, Section sn, Vector vColReferences) throws Exception {
		Vector vT = new Vector();
		// A null column list means the columns are taken from the section's controls.
		Vector vC = (vColReferences!= null) ? vColReferences : getSectionColumns(sn);
		Vector vAllTables = new Vector(1);
		try {
			vAllTables = ids.getTableNames();
		}
		catch (Exception e) {}
		
		for (int i=0; i<vC.size(); i++) {
			String sC = (String) vC.elementAt(i);
			
			int iDot = sC.indexOf(".");
			// Every reference must be TABLE.COLUMN. An unqualified one aborts with a runtime error
			// naming that column.
			if (iDot == -1)
				throw new RuntimeException((new MessageFormat(RM.getString(634))).format(new Object[] { sC }));
			String sT = sC.substring(0, iDot).toUpperCase();
			
			//Next block of code is to match table names to the ones in data source
			for (int j=0; j<vAllTables.size(); j++) {
				String sDT = (String) vAllTables.elementAt(j);
				// Data-source names with spaces are quoted before comparing, because the parsed
				// reference keeps its quotes. The quote comes from the active data source, not
				// from ids.
				if (sDT.indexOf(" ") >= 0)
					sDT = getQuote() + sDT + getQuote();
				if (sDT.equalsIgnoreCase(sT)) {
					sT = sDT;
					break;
				}
			}
			// A name that matched with spaces carries the quote characters added above. Dropping
			// the first and last character gives back the plain table name.
			String sTStrip = (sT.indexOf(" ") != -1) ? sT.substring(1, sT.length()-1) : sT;
			if (!vT.contains(sTStrip))
				vT.addElement(sTStrip);
		}
		
		return vT;
	}
	//---------------------
	/**
	* Given a section, return a vector containing all the column references (as Strings)
	*/
	Vector getSectionColumns(Section sn) {
		Vector vAll = new Vector();
		Vector vZ = hp.getAllZones();
		String s = "";

		for (int iz=0; iz < vZ.size(); iz++) {
			Zone z = (Zone) vZ.elementAt(iz);
			if (z.getSection() == sn) {
				Vector vC = ff.getLabelsInZone(z);
				for (int c=0; c < vC.size(); c++) {
					GuiControl gl = (GuiControl) vC.elementAt(c);
					switch (gl.type) {
						// Type 2 controls add their quoted column name and type 4 controls add
						// their formula text.
						case 2:
							if ( gl.getColName() != null )
								s += (" " + StaticFuncs.fixWithQuotes(gl.getColName()));
							break;
						case 4:
							if ( gl.getFormula() != null )
								s += (" " + (String)gl.getFormula());
							break;
						default: break; 
					}
				}
				// Group zones (type 7) also add their grouping criteria.
				if (z.type == 7) { //** Also add criteria here (formulas won't be picked up)
					s += ( (z.getGroupingCriteria()!= null) ? " " + z.getGroupingCriteria() : "" );
				}
			}
		}

		Vector v = parseStringForCols(s);

		return v;
	}
	//---------------------
	/**
	* Returns the columns mentioned in a section's group-criteria.
	*/
	Vector getColumnsForORDERBY(Section sn) {
		Vector v = new Vector();
		Vector vZ = hp.getAllZones();
		String s = "";

		for (int iz=0; iz < vZ.size(); iz++) {
			Zone z = (Zone) vZ.elementAt(iz);
			// Only grouping criteria of type 7 zones in this section feed the ORDER BY.
			if (z.getSection() == sn && z.type == 7) {
				s += ( (z.getGroupingCriteria() != null) ? " " + z.getGroupingCriteria() : "" );
			}
		}
		
		v = parseStringForCols(s);
		return v;
	}
	//---------------------
	/**
	* Parses an SQL string for column references (EXPR.EXPR). Each EXPR is an identifier or a quoted identifier.
	* The references found are converted to uppercase.
	*/
	Vector parseStringForCols(String s) {
		Vector vColumns = new Vector();
		String sFixed = s;
		boolean bQuote = false;
		
		for (int i=0; i<s.length(); i++) {
			char c = s.charAt(i);
			// Single quotes toggle string-literal mode, so dots inside 'x.y' are ignored. For "a.b
			// = 'x.y'" only A.B is returned.
			if ( c == '\'' )
				bQuote = !bQuote;
			if (c == '.' && !bQuote) { //** Check out left and right of the '.' 
				//Scan left
				boolean bAnotherQuote = false;
				String sStart = "";
				// Scan left from the dot. A quote character opens a quoted identifier and the next
				// one closes it and ends the scan, so "MY TABLE".COL keeps its quotes and spaces.
				for (int j=i-1; j>= 0; j--) {
					char cStart = s.charAt(j);
					if ( cStart == '\'' || cStart == '`' || cStart == '\"' ) {
						bAnotherQuote = !bAnotherQuote; //First quote character encountered turns on, next turns off...
						sStart = "" + cStart + sStart;
						if (!bAnotherQuote) //** Just completed quoted identifier
							break;
					}
					else if ( bAnotherQuote || Character.isUnicodeIdentifierPart(cStart) )
						sStart = "" + cStart + sStart;						
					else
						break;
				}
				
				//Scan right
				String sEnd = "";
				for (int k=i+1; k < s.length(); k++) {
					char cEnd = s.charAt(k);
					if ( cEnd == '\'' || cEnd == '`' || cEnd == '\"' ) {
						bAnotherQuote = !bAnotherQuote;
						sEnd = sEnd + cEnd;
						if (!bAnotherQuote) //** Just completed quoted identifier
							break;
					}
					else if ( bAnotherQuote || Character.isUnicodeIdentifierPart(cEnd)) 
						sEnd += cEnd;
					else
						break;
				}
				
				// Both sides must be non-empty and must not start with a digit, so a number
				// literal such as 1.5 is not taken as a column.
				if ( (sStart.length() > 0 && sEnd.length() > 0) && 
						(!Character.isDigit(sStart.charAt(0)) && !Character.isDigit(sEnd.charAt(0))) ) {//!Number literal
					// References are uppercased and deduplicated, so callers can compare them with
					// contains() no matter how the clause was typed.
					String sCol = (sStart + "." + sEnd).toUpperCase();
					if ( !vColumns.contains(sCol) )
						vColumns.addElement(sCol); //** Add the column
				}
			}
			
		}
		
		return vColumns;
	}
	//---------------------
	public void loadOutputProperties() throws Exception
	{
		ff.mailServer = Globals.getMailServer();
		setDebugGeneral( Globals.getDebugGeneral() );
		setDebugADS( Globals.getDebugADS() );
		setDebugJDBCDS( Globals.getDebugJDBCDS() );
		setDebugEngine( Globals.getDebugEngine() );
		setDebugGUI( Globals.getDebugGUI() );
	}
}
