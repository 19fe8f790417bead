package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.datasrcmgrs.metadatasrc.MetaDataHandler;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.TitledBorder;

/*
 * Dialog for editing the join and filter conditions of a WHERE clause.
 */
public class WhereClause extends ACJBaseDialog implements ItemListener
{	
	JoinClause jc = null;
	FilterClause fc = null;
	
	private static final transient ResourceManager RM = Relations.RM;
    JButton bTest = new JButton(RM.getString(R_relationships.BTN_PRESS_TO_SEE_WHERE));
    JButton    bApply     = new JButton(" " + RM.getString(R_relationships.BTN_APPLY) + " "),
               bCancel    = new JButton(" " + RM.getString(R_relationships.BTN_CANCEL) + " "),
	           bHelp      = new JButton(RM.getString(R_relationships.BTN_HELP));
	
	String sWhere = null;
	public boolean isOk = false;
	JCheckBox cbNoJoins = new JCheckBox(RM.getString(R_relationships.CB_NO_JOINS_DEFINED),true);
	JCheckBox cbNoFilters = new JCheckBox(RM.getString(R_relationships.CB_NO_FILTERS_DEFINED),true);
public static void main(String[] s)
{
	MetaDataHandler mdh = new MetaDataHandler();

	File fi = new File("Sample.emd");
	FileInputStream fis = null;
	try
	{
		fis = new FileInputStream(fi);
		// If the sample metadata cannot be read, the error is printed and the dialog still opens
		// with this empty handler.
		mdh.readObject(fis);
		fis.close();
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}

	Frame f = new Frame();
	f.setVisible(true);
	
	String sW = "`Order Details`.ProductID= products.PRODUCTID AND "+
		"Categories.CategoryID >= Products.CategoryID AND "+
		"Products.SupplierID = Suppliers.SupplierID AND "+
		"Suppliers.SUPPLIERID BETWEEN 0 AND 5 AND "+
		"SUPPLIERS.SupplierID <> 3";
	try
	{
		new WhereClause(f,mdh,sW);
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		new MessageBoxDlg(f,RM.getString(R_relationships.ERR_MSGT_PARSING_WHERE),
				RM.getString(R_relationships.ERR_MSG_PARSING_WHERE),MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
	}
}
void buildUsingText(String sW) throws Exception
{
	if(sW.trim().equals("")) return;
	Vector v = parseWhere(sW);
	boolean anyJoins = false;
	boolean anyFilters = false;
	for(int i=0;i<v.size();i++)
	{
		Object o = v.elementAt(i);
		if(o instanceof JoinRow)
		{
			if(!anyJoins)
			{
				// Existing rows are cleared only once a parsed row of that kind arrives. If the
				// text has no joins or no filters, that section keeps its current rows.
				jc.clearJoins();
				anyJoins = true;
			}
			jc.addLine((JoinRow)o);
		}
		else if(o instanceof FilterRow)
		{
			if(!anyFilters)
			{
				fc.clearFilters();
				anyFilters = true;
			}
			fc.addLine((FilterRow)o);
		}
	}
	jc.clearLastJoinEnd();
	if(anyJoins) jc.setScrollbarMax();
	fc.clearLastRowValue();
	if(anyFilters) fc.changeScrollMax();
	// bSync stops the setSelected calls below from running itemStateChanged, which would prompt
	// the user or clear and add rows.
	bSync = true;
	cbNoJoins.setSelected(!anyJoins);
	cbNoFilters.setSelected(!anyFilters);
	bSync = false;
}

/*
 * Initialize the dialog. If sW is non-null, then fill
 * in the UI with the WHERE clause information.
 */
public WhereClause(Frame f, IMetaData imd, String sW) throws Exception
{
	super(f,RM.getString(R_relationships.FRM_TITLE_DESIGN_FILTERS_AND_JOINS),true);
	this.setFont ( Globals.getDefaultFont() ) ;
	initComponents(imd);
	bTest.addActionListener(this);
	
	// jc and fc exist only after initComponents, so the text must be parsed after it and before
	// pack so the rows are sized.
	if(sW != null) buildUsingText(sW);
	pack();
	StaticFuncs.centerWindow(this);
	// The dialog is modal, so this call blocks; isOk and getWhereClause are read after the
	// constructor returns.
	setVisible(true);
}

public void actionPerformed(ActionEvent ev)
{
	Object o = ev.getSource();
	if(o==bApply) doOK();
	else if(o==bCancel)	doCancel();
	else if(o==bHelp) doHelp();
}
private boolean bSync = false;

public void itemStateChanged(ItemEvent ev)
{
	// setSelected(false) below fires this listener again, and bSync makes that nested call return
	// at once.
	if(bSync) return;
	bSync = true;
	Object o = ev.getSource();
	if(o==cbNoJoins)
	{
		if(cbNoJoins.isSelected())
		{
			MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(R_relationships.MSGT_DELETE_EXISTING_JOINS),RM.getString(R_relationships.MSG_DELETE_EXISTING_JOINS),MessageBoxDlg.QUESTION,MessageBoxDlg.YES | MessageBoxDlg.NO);
			// A ReturnValue of 4 reverts the tick and leaves the rows untouched.
			if(mb.ReturnValue == MessageBoxDlg.NO)
			{
				cbNoJoins.setSelected(false);
				bSync = false;
				return;
			}
			jc.clearJoins();
			jc.adjustVisibility();
		}
		else
			jc.addJoinRow();
		jc.repaintFromRow(-1);
	}
	else if(o==cbNoFilters)
	{
		if(cbNoFilters.isSelected())
		{
			MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(R_relationships.MSGT_DELETE_EXISTING_FILTERS),RM.getString(R_relationships.MSG_DELETE_EXISTING_FILTERS),MessageBoxDlg.QUESTION,MessageBoxDlg.YES | MessageBoxDlg.NO);
			if(mb.ReturnValue == MessageBoxDlg.NO)
			{
				cbNoFilters.setSelected(false);
				bSync = false;
				return;
			}
			fc.clearFilters();
			fc.checkScroll();
		}
		else
			fc.addFilterRow();
		fc.repaintFromRow(-1);
	}
	bSync = false;
}
private void initComponents(IMetaData imd)
{
	JPanel pWhere = new JPanel();
	pWhere.setLayout(new GridLayout(0,1,0,0));
	
	JPanel pButtons = new JPanel();
	pButtons.setLayout(new GridLayout(1,5,5,5));
	pButtons.add(new JLabel());
    pButtons.add(new JLabel());
    pButtons.add(bApply);
    pButtons.add(bCancel);
    pButtons.add(bHelp);
    
    bApply.addActionListener(this);
    bCancel.addActionListener(this);
    bHelp.addActionListener(this);

    JScrollBar sbJC = new JScrollBar(JScrollBar.VERTICAL);
    JScrollBar sbFC = new JScrollBar(JScrollBar.VERTICAL);
    jc = new JoinClause(imd,sbJC);
    JPanel pJC = new JPanel();
    pJC.setLayout(new BorderLayout());
    
    JPanel pCbNoJoins = new JPanel();
    pCbNoJoins.setLayout(new BorderLayout());
    pCbNoJoins.add(cbNoJoins,BorderLayout.WEST);
    pJC.add(pCbNoJoins,BorderLayout.NORTH);
    pJC.add(jc,BorderLayout.CENTER);
    pJC.add(sbJC   ,BorderLayout.EAST);

    fc = new FilterClause(imd,sbFC);
    JPanel pFC = new JPanel();
    pFC.setLayout(new BorderLayout());
    JPanel pcbNoFilters = new JPanel();
    pcbNoFilters.setLayout(new BorderLayout());
    pcbNoFilters.add(cbNoFilters,BorderLayout.WEST);
    pFC.add(pcbNoFilters,BorderLayout.NORTH);
    pFC.add(fc,BorderLayout.CENTER);
    pFC.add(sbFC   ,BorderLayout.EAST);

    pJC.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_relationships.BDR_TITLE_DEFINE_JOINS),TitledBorder.LEFT,TitledBorder.TOP));
    pFC.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_relationships.BDR_TITLE_DEFINE_FILTERS),TitledBorder.LEFT,TitledBorder.TOP));

	pWhere.add(pJC);
	pWhere.add(pFC);
	cbNoJoins.addItemListener(this);
	cbNoFilters.addItemListener(this);
	
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(pWhere,BorderLayout.CENTER);
	getContentPane().add(pButtons,BorderLayout.SOUTH);
}
/*
 * Generate a WHERE clause from combined results of the Join and Filter Clause
 * components.
 */
String generateWhereClause() throws Exception
{
	String sJC = jc.generateJoinClause().trim();
	String sFC = fc.generateFilterClause().trim();
	
	// When both parts are empty the result is "". Joins and filters are always combined with AND.
	if(sJC.equals("")) return(sFC);
	if(sFC.equals("")) return(sJC);
	
	return(sJC + " AND " + sFC);
}

/*
 * Put quotes around qualified name strings if necessary.
 */
public static String quoteQualifiedName(String sTable, String sColumn, String sQ) throws Exception
{
	if(sTable==null || sColumn ==null) 
		throw new RuntimeException(RM.getString(R_relationships.EX_MSG_NULL_PARAM));

	// Only parts containing a space are quoted: ("Order Details","ProductID","`") gives "`Order
	// Details`.ProductID".
	if(sTable.indexOf(' ') != -1) sTable = sQ + sTable + sQ;
	if(sColumn.indexOf(' ') != -1) sColumn = sQ + sColumn + sQ;
	
	return(sTable + "." + sColumn);
}
/*
 * Convert the word form of a relation back to its SQL operator.
 */
public static String wordRepToOperator(String sPart1, String sPart2)
{
	if(sPart2.equalsIgnoreCase("Like"))
	{
		if(sPart1.equalsIgnoreCase("Is Not")) return("NOT LIKE");
		return("LIKE");
	}
	if(sPart2.equals("Between"))
	{
		if(sPart1.equals("is")) return("BETWEEN");
		return("NOT BETWEEN");
	}

	if(sPart1.equals("is"))
	{
		if(sPart2.equals("Equal To")) return("=");
		if(sPart2.equals("Less Than")) return("<");
		if(sPart2.equals("Greater Than")) return(">");
		if(sPart2.equals("Less Than Equal To")) return("<=");
		if(sPart2.equals("Greater Than Equal To")) return(">=");
	}
	else
	{
		// A negated comparison maps to the complementary operator, e.g. "is Not" with "Less Than"
		// gives ">=".
		if(sPart2.equals("Equal To")) return("<>");
		if(sPart2.equals("Less Than")) return(">=");
		if(sPart2.equals("Greater Than")) return("<=");
		if(sPart2.equals("Less Than Equal To")) return(">");
		if(sPart2.equals("Greater Than Equal To")) return("<");
	}
	// The result is null for a pair that matches none of the cases above.
	return(null);
}
/*
 * Convert an SQL operator to its word form.
 */
static String[] getWordRep(String sSymbol)
{
    String[] sRet = new String[2];
    // Defaults to "is". "<>", "NOT BETWEEN" and "NOT LIKE" add " Not". The case of BETWEEN and
    // LIKE is ignored.
    sRet[0] = "is";
    if(sSymbol.equals("<")) sRet[1] = "Less Than";
    if(sSymbol.equals("<=")) sRet[1] = "Less Than Equal To";
    if(sSymbol.equals(">")) sRet[1] = "Greater Than";
    if(sSymbol.equals(">=")) sRet[1] = "Greater Than Equal To";
    if(sSymbol.equals("=")) sRet[1] = "Equal To";
    if(sSymbol.equals("<>"))
    {
        sRet[0] += " Not";
        sRet[1] = "Equal To";
    }
    if(sSymbol.trim().toUpperCase().endsWith("BETWEEN"))
    {
		if(sSymbol.trim().toUpperCase().startsWith("NOT"))
			sRet[0] += " Not";
		sRet[1] = "Between";
    }
    if(sSymbol.trim().toUpperCase().endsWith("LIKE"))
    {
		if(sSymbol.trim().toUpperCase().startsWith("NOT"))
			sRet[0] += " Not";
		sRet[1] = "Like";
    }

	return(sRet);
}
final static int ALPHA  = 1;
final static int NUMBER = 2;
final static int DOT    = 3;
final static int SYMBOL = 4;
/**
 * OTHER is only an alias of SYMBOL. DOT is never kept as a token type, because fetchTokens
 * replaces it with the previous type.
 */
final static int OTHER = SYMBOL;
final static int BREAK  = 5;
/*
 * The basic procedure here is to chop the string into a list
 * of tokens, based on AND and OR. Each token represents a
 * row in the query. Assuming the form "TABLE.COLUMN op VALUE" to
 * determine if the token represents a join or filter row.
 */
Vector parseWhere(String sWhere) throws Exception
{
	String sUpper = sWhere.toUpperCase();
	Vector v = new Vector();
	Vector vWhere = new Vector();
	int currPos = 0;
	int i = -1;

	do
	{
		int iB = sUpper.indexOf(" BETWEEN ",currPos);
		int iA = sUpper.indexOf(" AND ",currPos);
		int iO = sUpper.indexOf(" OR ",currPos);

		i = -1;
		/*
		 * if (e.g. sWhere.indexOf(" BETWEEN ")<sWhere.indexOf("AND"), then 
		 * look for next something-AND-something
		 */
		if(iB!=-1 && iB<iA) iA = sUpper.indexOf(" AND ",iA+1);

		/*
		 * Split at whichever of AND or OR comes first.
		 */
		if(iA>iO) i = iO!=-1?iO:iA;
		if(iO>iA) i = iA!=-1?iA:iO;
		// The piece runs through i+4 so it keeps its trailing "AND" or "OR" as its last word,
		// which parseSingle reads as the CONTINUE string. For example, "A.x = B.y AND C.z BETWEEN
		// 0 AND 5 OR D.w <> 3" splits into "A.x = B.y AND", "C.z BETWEEN 0 AND 5 OR" and "D.w <>
		// 3".
		String s = i>=0?sWhere.substring(currPos,i+4).trim():sWhere.substring(currPos).trim();
		v.addElement(s);
		// The next piece starts just past the connector. When no AND or OR is left, i stays -1,
		// the rest of the string becomes the last piece, and the loop ends.
		currPos = i+4;
	}while(i != -1);
	/*
	 * Now we have a list representing the conditions in this WHERE.
	 */
	for(i=0;i<v.size();i++)
	{
		Object o = null;
		try
		{
			// A condition that fails to parse is printed and thrown on, so the caller reports it
			// instead of the dialog leaving that condition out.
			o = parseSingle((String)v.elementAt(i));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		vWhere.addElement(o);
	}
	return(vWhere);
}
		
/*
 * Parse each element of a WHERE clause string
 * and return a JoinRow or FilterRow object.
 */
private Object parseSingle(String s) throws Exception
{
    boolean isJoin = true;
    Vector vTokens = fetchTokens(s);
    
    String sLHS = (String)vTokens.elementAt(0);
    // The left side must be qualified as TABLE.COLUMN, otherwise the whole condition is rejected.
    if(sLHS.indexOf(".")==-1)
    {
    	MessageFormat mf = new MessageFormat(RM.getString(R_relationships.EX_MSG_UNRECOGNISED_FORMAT));
    	throw new RuntimeException(mf.format(new Object[]{sLHS}));
	}
    int tokenOffset = 2;
    StringBuffer sSYMBOL = new StringBuffer((String)vTokens.elementAt(1));
    // "NOT" is merged with the next word, which is taken as BETWEEN unless it is LIKE. That word
    // is then skipped through tokenOffset.
    if(sSYMBOL.toString().toUpperCase().equals("NOT"))
    {
    	String temp = (String)vTokens.elementAt(2);
    	if(temp.toUpperCase().equals("LIKE"))
    		sSYMBOL.append(" LIKE");
    	else sSYMBOL.append(" BETWEEN");
    	tokenOffset++;
    }
    StringBuffer sRHS1    = new StringBuffer(""),
         		 sRHS2    = new StringBuffer(" ");
    
    String sCONTINUE = "";
    /*
     * For BETWEEN, tokens before the AND form the first operand and
     * tokens after it the second. If the condition ends in AND or OR,
     * take that as the CONTINUE string.
     */
    if(sSYMBOL.toString().toUpperCase().indexOf("BETWEEN") != -1)
    {
    	// A BETWEEN condition is always a filter. "Suppliers.SUPPLIERID BETWEEN 0 AND 5 AND" gives
    	// RHS1 "0", RHS2 "5" and CONTINUE "AND".
    	boolean bAnd = false;
    	isJoin = false;
    	while(tokenOffset<vTokens.size())
    	{
        	String sToken = (String)vTokens.elementAt(tokenOffset);
    		if(tokenOffset==vTokens.size()-1 &&
    		   (sToken.equalsIgnoreCase("OR") || sToken.equalsIgnoreCase("AND")))
    		{
    			sCONTINUE = sToken;
    			break;
    		}
    		tokenOffset++;
    		if(sToken.equalsIgnoreCase("AND")) bAnd = true;
    		else if(!bAnd) sRHS1.append(" " + sToken);
    		else sRHS2.append(" " +sToken);
    	}
    }
    else
    {
    	/*
    	 * We are now assuming the rest minus the CONTINUE string is the constant.
    	 * This includes scanning for columns embedded in the constant.
    	 * Unfortunately this may not be distinguishable.
    	 */
    	while(tokenOffset<vTokens.size())
    	{
        	// Tokens here are joined without spaces, so "= Suppliers.SupplierID" gives RHS1
        	// "Suppliers.SupplierID". A quoted token that contains a dot still counts as a column,
        	// so it can be a join.
        	String sToken = (String)vTokens.elementAt(tokenOffset);
        	char c = sToken.charAt(0);
        	/*
        	 * If constant is a String or date, assume not a join.
        	 */
        	if((c=='`' || c=='\'' || c=='{' || c=='#' || c=='@' || c=='"') && 
        			sToken.indexOf(".")==-1) isJoin = false;
        	/*
        	 * if constant starts with a digit or a symbol other than a quote, assume not a join.
        	 * if Boolean constant, assume not join, not smart...
        	 */
			if(((Character.isDigit(c) || !Character.isLetterOrDigit(c)) && c!='`' && c!='\'' && c!='"') ||
			   sToken.equalsIgnoreCase("True") || sToken.equalsIgnoreCase("False"))
					isJoin = false;
    		if(tokenOffset==vTokens.size()-1 &&
    				(sToken.equalsIgnoreCase("OR") || sToken.equalsIgnoreCase("AND")))
    		{
    			sCONTINUE = sToken;	
    			break;
    		}
    		sRHS1.append(sToken);
        	tokenOffset++;
    	}
	}
	// An operator not listed in getWordRep leaves the second word null.
	String[] sRelation = getWordRep(sSYMBOL.toString());
     
	sRHS1 = new StringBuffer(sRHS1.toString().trim());
	sRHS2 = new StringBuffer(sRHS2.toString().trim());

	Object o = null;
    if(isJoin)
    {
    	o = new JoinRow(jc);
    	((JoinRow)o).setValues(Relations.getTable(sLHS),Relations.getField(sLHS),sRelation[0], sRelation[1], Relations.getTable(sRHS1.toString()),Relations.getField(sRHS1.toString()),sCONTINUE);
    }
    else
    {
    	o=new FilterRow(fc);
    	((FilterRow)o).setValues(Relations.getTable(sLHS),Relations.getField(sLHS),sRelation[0], sRelation[1], sRHS1.toString(),sRHS2.toString(),sCONTINUE);
    }
     
	return(o);
}
private static Vector fetchTokens(String s) throws Exception
{
	Vector vTokens = new Vector();
	StringBuffer sPart = new StringBuffer("");
	boolean bOpenQuote = false;
	int type = -1;
	int oldType = -1;

	for(int j=0;j<s.length();j++)
	{
		char c = s.charAt(j);
		type = SYMBOL;
		/*
		 *	If it's a quote, it ends the current token and begins a new token.
		 *	If it's a closing quote, it ends the new token, and begins another new token.
		 */ 
		if(c=='\'' || c=='@' || c=='#' || c=='`' || c=='"' || c=='{' || c=='}')
		{
			bOpenQuote = !bOpenQuote;
			if(!bOpenQuote)
			{
				/*
				 * If this is a closing quote, then we want to 
				 * assume the date/table/constant string was and
				 * is its own and only part.
				 * Add the "token", and start a new one.
				 */
				sPart.append(String.valueOf(c));
				// Marking the closed quote as ALPHA lets a following ".column" join the same
				// token.
				oldType = ALPHA;
				type = ALPHA;
				continue;
			}
			else
			{
				/*
				 * If this is an opening quote, and the current accumulation
				 * string is valid, then it has to be a token itself.
				 * Add it as a token, and start a fresh accumulation string.
				 */
				if(oldType==SYMBOL && sPart != null && !sPart.toString().equals(""))
				{
					vTokens.addElement(sPart.toString().trim());
					sPart = new StringBuffer("");
				}
			}
		}
		if(bOpenQuote) /* TABLE. COLUMN, date, etc. */
			sPart.append(String.valueOf(c));
		else
		{
			// Parentheses outside quotes are not supported and always abort the parse.
			if(c == '(') 
				throw new RuntimeException(RM.getString(R_relationships.EX_MSG_PARSING_BRACKETS));
			if(Character.isDigit(c)) type = NUMBER;
			else if(Character.isUnicodeIdentifierPart(c)) type = ALPHA;
			if(c=='.') type = DOT;
			if(c=='<' || c=='=' || c=='>') type = SYMBOL;
			if(c=='\r' || c=='\n' || c=='\t' || c==' ') type = BREAK;
			// A dot takes the type of the character before it, so "Products.CategoryID" and
			// "`Order Details`.ProductID" each stay one token.
			if(type==DOT) type = oldType;
			if(oldType!=type) // break at token boundaries
			{
				// Digits right after letters stay in the word, e.g. "Table1". A word after digits
				// starts a new token.
				if(oldType==ALPHA && type==NUMBER) // "something1" comes as one token
				{
					sPart.append(String.valueOf(c));
					type = ALPHA;
				}
				else
				{
					// Whitespace runs and the empty start state are never emitted as tokens.
					if(oldType != BREAK && oldType!=-1) //throw away white space
						vTokens.addElement(sPart.toString().trim());
					sPart = new StringBuffer(String.valueOf(c));
				}
				oldType = type;
			}
			else sPart.append(String.valueOf(c));
		}
	}
	if(sPart != null && !sPart.toString().equals(""))
		vTokens.addElement(sPart.toString().trim());
	return(vTokens);
}
public String getWhereClause()
{
	return sWhere;
}
/*
 * User pressed OK button - construct the WHERE
 * clause and put it into sWhere.
 */
protected void doOK()
{
    try
    {
    	sWhere = generateWhereClause();
		isOk = true;
		dispose();
    }
    catch(Exception ex)
    {
    	MessageFormat mf = new MessageFormat(RM.getString(R_relationships.ERR_MSG_FAILED_GENERATE_WHERE));
		new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
		RM.getString(R_relationships.ERR_MSGT_FAILED_GENERATE_WHERE),
		mf.format(new Object[]{ex.toString()}),MessageBoxDlg.EXCLAMATION,MessageBoxDlg.OK);
    }
}
protected void doCancel()
{
    dispose();
}
protected void doHelp()
{
	String[] sHelp = (String[])RM.getObject(R_relationships.DLG_HELP_WHERECLAUSE);
    new ConnectHelp(StaticFuncs.getFrameHandle(this),RM.getString(R_relationships.DLG_HELP_TITLE_WHERECLAUSE),
	    RM.getString(R_relationships.DLG_HELP_INNERTITLE_WHERECLAUSE),sHelp);
}
}
