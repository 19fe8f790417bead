/*
 * Builds a tree of database catalogs, tables and columns from IMetaData and shows it in a scroll
 * pane as a JTable whose first column draws the tree and whose other columns show per-node details
 * from a DBCacheInfo cache. The constructor fills the FullTree, then init expands it, counts its
 * rows, assigns IDs, builds the row-to-node lookup and the cache, and sets up the table. Scroll
 * events refresh the cache for the visible rows. Printing sets bPrint to stop those refreshes,
 * reuses the cache page by page, then reloads the visible rows.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.ProgressBox;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DBInfo extends JScrollPane 
								implements AdjustmentListener, TableCellRenderer 

{
	/**
	 * Shared resource manager, used for header names and for progress and debug messages.
	 */
	private static final transient ResourceManager RM = ACJDesigner.RM;
	JTable tableView = null; 
	DBInfoAbstractTableModel dataModel = null;
	FullTree ft = null;
	SubTree st = null;
	JScrollBar sbv = null;
	DBCacheInfo ch = null;
	int firstVisRow = 0;
	IMetaData imd = null;
	/**
	 * Header names indexed by column kind 0..8, as used in nColIndices; getColumn finds table
	 * columns by these names, so they must match the model's column names.
	 */
	static String colNames[] = (String[])RM.getObject(R_designer.DBROWSER_COL_NAMES);
	Image iCat = null;
	Image iTab = null;
	Image iCol = null;
	FindSubTree fst = null;
	int nTreeLen = 0;
	/**
	 * Column kinds shown, in display order. It is static, so the constructor and
	 * updateColumnIndices replace it for every instance.
	 */
	static int nColIndices[] = {0,1,2,8};
	/**
	 * Relative print widths per column kind; kind 0, the tree column, gets a double share.
	 */
	int nColRatio[] = {2,1,1,1,1,1,1,1,1};
	int nColWidth[];
	/**
	 * True while printing, so scroll events do not reload the cache while it holds the rows of a
	 * printed page.
	 */
	boolean bPrint = false;
	int lastVisRow;
	GuiTemplate guiTemplate;
	int pageHeight;
	int pageWidth;
	int hdrHt;
	int cellHt;
	int rowsOnPage;
	int rowsOnCurPage;
	int curX = 0;
	int curY = 0;
	int startX;
	int startY;
	Font hdrFnt;
	Font rowFnt;
	PrintJob pj;
	int firstPrnRow;
	int lastPrnRow;
	JPanel panel;

	/**
	 * If the catalog name cannot be read, ndCat stays null and tables are still added under it.
	 */
	DBInfo (GuiTemplate guiTemplate, IMetaData imd, int[] arr) {
		super();
		this.guiTemplate = guiTemplate;
		nColIndices = arr;
		Vector vt = null;
		Vector vs = null;
		ft = new FullTree(true);
        ft.setExtractor(NodeInfo.class, "getName", "getPicture");
        iCat = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles","catalog.gif");
        iTab = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles","dbtable.gif");
	    iCol = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles","field.gif");

	    this.imd = imd;
	    String sc = null;
	    NodeInfo ndCat = null;

	    // Add the database catalog
	    try {
	    	sc = imd.getCatalogName();
	    	// A null or empty catalog name is shown as "Default".
	    	if(sc == null || sc.length()==0) sc = "Default";
	    	ndCat = addCatalog(sc);
	    } catch (Exception exc) {
            ACJDesigner.debugMessageLN(RM.getString(R_designer.DBG_CANT_RETRIEVE_CATALOG));
	    }

        // Add the tables
        try {
    	    // On failure vt stays null, which gives nTabs 0, so no tables are added.
    	    vt = imd.getTableNames();      
        } catch (Exception ex) {
            ACJDesigner.debugMessageLN(RM.getString(R_designer.DBG_CANT_RETRIEVE_TABLES));
        }

        int nTabs = (vt == null) ? 0 : vt.size();
		String st = null;
        NodeInfo ndTab = null;
	    //
	    // If there are lots of tables to get, show a progress box.
	    //
	    ProgressBox pb = null;
	    // The progress box is shown only for more than 100 tables.
	    if(nTabs > 100) {
	    	pb = new ProgressBox(StaticFuncs.getFrameHandle(guiTemplate),RM.getString(396),RM.getString(458));
	    	pb.showProgressBox();
	    }
	    
        for (int i=0; i<nTabs; i++) {
		    st = (String) vt.elementAt(i); 
		    ndTab = addTable(ndCat, st);
			// Progress is updated on every tenth table; for example, i=50 of nTabs=200 sets 25
			// percent.
			if(i%10==0 && pb!=null) {
				pb.setMessage(MessageFormat.format(RM.getString(457), new Integer(i), new Integer(nTabs)));
				pb.setCurrent((i*100)/nTabs);
			}

            // Reset on each pass so that a failed lookup does not reuse the previous table's
            // columns.
            vs = null;
            try {
                vs = imd.getColumnNames(st);
            } catch (Exception exc) {
                ACJDesigner.debugMessageLN(MessageFormat.format(RM.getString(R_designer.DBG_CANT_RETRIEVE_TABLE),st,sc));
            }
            if (vs != null) {
                for(int j=0;j<vs.size();j++) {
                    addColumn(ndTab, (String) vs.elementAt(j));
                }
            }
        }     
	    if(pb!=null) pb.disposeProgressBox();  
        init();
    }

    /**
     * The order matters: nodes are expanded before rows are counted and IDs assigned from 0, and
     * the lookup and cache are built from the finished tree. The model takes this instance, so it
     * is created after them. Call this only once the tree is filled.
     */
    public void init() {
        expandAll();
        nTreeLen = treeLength();
		ft.assignIDs(0);
        fst = new FindSubTree(ft);
        ch = new DBCacheInfo(imd, ft, 0,0);
		dataModel = new DBInfoAbstractTableModel(this);
		tableView = new JTable(dataModel);
		tableView.getTableHeader().setReorderingAllowed(false);
		tableView.getTableHeader().
			setFont(Globals.createFont(this,"Dialog",Font.BOLD,14));
		tableView.setRowSelectionAllowed(false);
		tableView.setCellSelectionEnabled(false); 
		tableView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		TableColumn tc = null;
		DefaultTableCellRenderer ColRenderer = null;

		// Tree column 220 wide, remarks 275, the others 110; kinds 1 to 8 also get a black-text
		// renderer, which is registered as the default for that column's class as well.
		for (int i1=0; i1<nColIndices.length; i1++) {
			switch (nColIndices[i1]) {
		    	case 0 : {
					tc = tableView.getColumn(colNames[0]);
					tc.setPreferredWidth(220);
					break;
				}
		    	case 1 : {
					tc = tableView.getColumn(colNames[1]);
					tc.setPreferredWidth(110);
					ColRenderer = new DefaultTableCellRenderer();
					ColRenderer.setForeground(Color.black);
					tc.setCellRenderer(ColRenderer);
					tableView.setDefaultRenderer(dataModel.getColumnClass(1), ColRenderer);
					break;
				}
		    	case 2 : {
					tc = tableView.getColumn(colNames[2]);
					tc.setPreferredWidth(110);
					ColRenderer = new DefaultTableCellRenderer();
					ColRenderer.setForeground(Color.black);
					tc.setCellRenderer(ColRenderer);
					tableView.setDefaultRenderer(dataModel.getColumnClass(2), ColRenderer);
					break;
				}
		    	case 3 : {
					tc = tableView.getColumn(colNames[3]);
					tc.setPreferredWidth(110);
					ColRenderer = new DefaultTableCellRenderer();
					ColRenderer.setForeground(Color.black);
					tc.setCellRenderer(ColRenderer);
					tableView.setDefaultRenderer(dataModel.getColumnClass(3), ColRenderer);
					break;
				}
		    	case 4 : {
					tc = tableView.getColumn(colNames[4]);
					tc.setPreferredWidth(110);
					ColRenderer = new DefaultTableCellRenderer();
					ColRenderer.setForeground(Color.black);
					tc.setCellRenderer(ColRenderer);
					tableView.setDefaultRenderer(dataModel.getColumnClass(4), ColRenderer);
					break;
				}
		    	case 5 : {
					tc = tableView.getColumn(colNames[5]);
					tc.setPreferredWidth(110);
					ColRenderer = new DefaultTableCellRenderer();
					ColRenderer.setForeground(Color.black);
					tc.setCellRenderer(ColRenderer);
					tableView.setDefaultRenderer(dataModel.getColumnClass(5), ColRenderer);
					break;
				}
		    	case 6 : {
					tc = tableView.getColumn(colNames[6]);
					tc.setPreferredWidth(110);
					ColRenderer = new DefaultTableCellRenderer();
					ColRenderer.setForeground(Color.black);
					tc.setCellRenderer(ColRenderer);
					tableView.setDefaultRenderer(dataModel.getColumnClass(6), ColRenderer);
					break;
				}
		    	case 7 : {
					tc = tableView.getColumn(colNames[7]);
					tc.setPreferredWidth(110);
					ColRenderer = new DefaultTableCellRenderer();
					ColRenderer.setForeground(Color.black);
					tc.setCellRenderer(ColRenderer);
					tableView.setDefaultRenderer(dataModel.getColumnClass(7), ColRenderer);
					break;
				}
		    	case 8 : {
					tc = tableView.getColumn(colNames[8]);
					tc.setPreferredWidth(275);
					ColRenderer = new DefaultTableCellRenderer();
					ColRenderer.setForeground(Color.black);
					tc.setCellRenderer(ColRenderer);
					tableView.setDefaultRenderer(dataModel.getColumnClass(8), ColRenderer);
					break;
				}
			}    
		}    

		setViewportView(tableView);
		sbv = getVerticalScrollBar();
		// Scrolling drives adjustmentValueChanged, which loads the cache for the newly visible
		// rows.
		sbv.addAdjustmentListener(this);
		// Set after the loop, so if column 0's class is shared with other columns, this tree
		// renderer replaces their class default; explicit column renderers are kept.
		tableView.setDefaultRenderer(dataModel.getColumnClass(0), this);  
	}


    public void paint(Graphics g) {
        super.paint(g);
	    paintChildren(g);
    }

    /**
     * Reloads the cache columns for the visible rows, clamped to the last row. Example: row height
     * 16 gives rh 17; a visible amount of 340 and a value of 170 give lrow 20+10=30.
     */
    public void updateColumnIndices(int[] nColInd) {
	    nColIndices = nColInd;
	    int rh = tableView.getRowHeight() + 1;
	    int lrow = sbv.getVisibleAmount()/rh + sbv.getValue()/rh;
	    if(lrow>=nTreeLen) lrow = nTreeLen - 1;
	    ch.updateCacheCol(firstVisRow, lrow);
	    // A structure change makes the JTable rebuild its columns from the model, which drops
	    // their widths, so adjustWidth reapplies them.
	    dataModel.fireTableStructureChanged(); 
	    dataModel.fireTableDataChanged();
	    adjustWidth();
	    updateUI();
	    tableView.updateUI();
    }

    /**
     * Uses the same widths as init but installs no renderers.
     */
    public void adjustWidth() {
	    TableColumn tc = null;
	    for (int i=0; i<nColIndices.length; i++) {
			switch (nColIndices[i]) {
		    	case 0 : {
					tc = tableView.getColumn(colNames[0]);
					tc.setPreferredWidth(220);
					break;
				}
		    	case 1 : {
					tc = tableView.getColumn(colNames[1]);
					tc.setPreferredWidth(110);
					break;
				}
		    	case 2 : {
					tc = tableView.getColumn(colNames[2]);
					tc.setPreferredWidth(110);
					break;
				}
		    	case 3 : {
					tc = tableView.getColumn(colNames[3]);
					tc.setPreferredWidth(110);
					break;
				}
		    	case 4 : {
					tc = tableView.getColumn(colNames[4]);
					tc.setPreferredWidth(110);
					break;
				}
		    	case 5 : {
					tc = tableView.getColumn(colNames[5]);
					tc.setPreferredWidth(110);
					break;
				}
		    	case 6 : {
					tc = tableView.getColumn(colNames[6]);
					tc.setPreferredWidth(110);
					break;
				}
		    	case 7 : {
					tc = tableView.getColumn(colNames[7]);
					tc.setPreferredWidth(110);
					break;
				}
		    	case 8 : {
					tc = tableView.getColumn(colNames[8]);
					tc.setPreferredWidth(275);
					break;
				}
			}    
		}    
    }

    /**
     * Expands only the main root, the catalogs and the tables; columns are leaves.
     */
    private void expandAll() {
		SubTree mainRoot = ft.getMainRoot();
		mainRoot.setExpanded(true);
		SubTree catNode = mainRoot.getFirstChild();
		NodeInfo nd = null;
		while (catNode != null) {
		    nd = (NodeInfo) ((Node)catNode).getObject();
		    catNode.setExpanded(true);
		    SubTree tabNode = catNode.getFirstChild();
		    while(tabNode != null) {
				tabNode.setExpanded(true);
		 	 	nd = (NodeInfo) ((Node)tabNode).getObject();
				tabNode = catNode.getChildAfter(tabNode);
		    }
		    catNode = mainRoot.getChildAfter(catNode);
		}
    }

    /**
     * Used for column 0: draws the tree line, branches and icon of the node at this row into a new
     * CellPanel.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, 
						boolean isSelected, boolean hasFocus, int row, int column) {
		Rectangle r = tableView.getCellRect(row, column, true);
		// Moved to the origin so the drawing uses coordinates local to the panel.
		r.setLocation(0,0);
		// Rows are counted from the first node after the main root, which treeLength does not
		// count, so the lookup position is row+1.
		SubTree stree = fst.findSubTreeAt(row+1);
		CellPanel jp = new CellPanel(r, ft, stree);
		jp.setBounds(r);
		ft.renderWithBranches(this, jp.getGraphics(), r, stree);
		return jp;
    }
  
    /**
     * Counts the nodes reached by getNextLinear after the main root; an empty tree gives 0.
     */
    public int treeLength() {
		int len = 0;
		SubTree st = ft.getMainRoot();
		while((st=st.getNextLinear())!=null) len++;
		return len;
    }
    
    public NodeInfo addCatalog(String sCat) {
        NodeInfo ndCat = new NodeInfo(sCat);
        ndCat.setPicture(iCat);
        ft.addRoot(ndCat);
        return ndCat;
    }
    
    private NodeInfo addTable(NodeInfo ndCat, String sTab) {
        NodeInfo nd = new NodeInfo(sTab);
        nd.setPicture(iTab);
        ft.addChild(ndCat, nd);
        return nd;
    }
    
    public NodeInfo addColumn(NodeInfo ndTab, String sCol) {
        NodeInfo ndCol = new NodeInfo(sCol);
        ndCol.setPicture(iCol);
        ft.addChild(ndTab, ndCol);
        return ndCol;
    }
    
    /**
     * Adds the column only under the first catalog and table whose names match, then returns;
     * without a match nothing changes. nTreeLen, the IDs and the cache are set in init and are not
     * updated here.
     */
    public void addColumn(String sCat, String sTab, String sCol) {
        SubTree catNode = null;
        SubTree tabNode = null;
        NodeInfo nd = null;
        
        SubTree mainRoot = ft.getMainRoot();
        catNode = mainRoot.getFirstChild();
        while (catNode != null) {
            nd = (NodeInfo) ((Node)catNode).getObject();
            if (sCat.equals(nd.sName)) {
                tabNode = catNode.getFirstChild();
                while(tabNode != null) {
                    nd = (NodeInfo) ((Node)tabNode).getObject();
                    if (sTab.equals(nd.sName)){
                        NodeInfo ndc = new NodeInfo(sCol);
                        ndc.setPicture(iCol);
                        ft.addChild(nd,ndc);
                        return;
                    }
                    tabNode = catNode.getChildAfter(tabNode);
                }
            }
            catNode = mainRoot.getChildAfter(catNode);
        }
    }
    
    /**
     * Ignored while printing. The first visible row is the scroll value divided by the row height
     * plus 1. The last visible row adds the visible amount in rows and is clamped to nTreeLen-1.
     */
    public void adjustmentValueChanged(AdjustmentEvent ce) {
   	    if(bPrint) return;
	    int rh = tableView.getRowHeight() + 1;
	    firstVisRow = sbv.getValue()/rh;
	    lastVisRow = sbv.getVisibleAmount()/rh + sbv.getValue()/rh;
	    if(lastVisRow>=nTreeLen) lastVisRow = nTreeLen - 1;

		// The thread priority is raised during the cache update and restored afterward; a failure
		// to change it is only logged.
		Thread curThread = Thread.currentThread();
		int priority = curThread.getPriority();
		try {
			curThread.setPriority(Thread.MAX_PRIORITY);
		} catch(Exception exc) {
	    	Globals.debugMessage("");
		}

	    // The table is refreshed only when updateCache reports that the cache changed.
	    if(ch.updateCache(sbv.getValue()/rh, lastVisRow)) {
			dataModel.fireTableDataChanged();
			tableView.updateUI();
	    }
		try {
			curThread.setPriority(priority);
		} catch(Exception exc) {
	    	Globals.debugMessage("");
		}
    }

	/**
	 * If no print job or page graphics is obtained, the exception is logged and the method returns
	 * before scrolling is disabled.
	 */
	public void printTable(Frame frame) {
		try {
		pj = getToolkit().getPrintJob(frame, "Printing Table", new Properties());
	    } catch(Exception ex) {
	        Globals.debugMessage("");
	    }
		
		Graphics pg = null;
		try {
			pg = pj.getGraphics();
		} catch(Exception exc) {
			Globals.debugMessageLN(MessageFormat.format(RM.getString(R_designer.EX_MSG_PRINTMETADATA), exc.toString()));
		}
		if(pg==null) return;
		
		// Scrolling is blocked while the cache holds the printed rows; afterward updateAll reloads
		// the rows that were visible so the screen shows them again.
		sbv.setEnabled(false);
		bPrint = true;
		
		printPage(pg);
		
		pj.end();
		pj.finalize();
		bPrint = false;
		sbv.setEnabled(true);	
		ch.updateAll(firstVisRow, lastVisRow);
		tableView.updateUI();
	}
	
	/**
	 * The page is fixed at 612x792 points with 36-point margins, leaving 540x720 to draw on. Rows
	 * per page = (720 - hdrHt)/cellHt; for example, hdrHt 21 and cellHt 19 give 699/19 = 36 rows.
	 */
	private void printPage(Graphics g) {
		pageHeight = 792;
		pageWidth = 612;
		startX = 36;
		startY = 36;

		hdrFnt = Globals.createFont(this,"Dialog",Font.BOLD,10);
		g.setFont(hdrFnt);
		FontMetrics fm = g.getFontMetrics();
		hdrHt = fm.getHeight() + 8;

		rowFnt = Globals.createFont(this,"Dialog",Font.PLAIN,9);
		g.setFont(rowFnt);
		fm = g.getFontMetrics();
		cellHt = fm.getHeight() + 8;

		pageHeight -= 72;
		pageWidth -= 72;

		rowsOnPage = (pageHeight-hdrHt)/cellHt;

		// Widths are split by ratio, and the last column takes the remainder so the widths sum to
		// exactly pageWidth. For {0,1,2,8} the total is 5, giving 216, 108, 108, then 540-432 =
		// 108.
		nColWidth = new int[nColIndices.length];
		int nTotalRatio = 0;
		for(int i=0;i<nColIndices.length;i++)
			nTotalRatio += nColRatio[nColIndices[i]];

		int tempW = 0;
		int j;
		for(j=0;j<nColIndices.length - 1;j++) {
			nColWidth[j] = (pageWidth*nColRatio[nColIndices[j]])/nTotalRatio;
			tempW += nColWidth[j];
		}

		nColWidth[j] = pageWidth - tempW;
		
		// nPages is the index of the last page, and the loop runs nPages+1 times. Example: 100
		// rows at 36 per page give 99/36 = 2, so three pages: rows 0-35, 36-71 and 72-99.
		int nPages = (nTreeLen - 1)/rowsOnPage;
		firstPrnRow = 0;
		lastPrnRow = rowsOnPage;
		
		for(int i=0;i<=nPages;i++) {
			curX = startX;
			curY = startY;
			// The last page is clamped to the tree length, so rowsOnCurPage may be smaller than
			// rowsOnPage.
			if(lastPrnRow>nTreeLen) lastPrnRow = nTreeLen;
			rowsOnCurPage = lastPrnRow - firstPrnRow;
			// Fills ch.vC with this page's rows (the end is inclusive); printRow draws exactly
			// those nodes.
			ch.updateAll(firstPrnRow, lastPrnRow-1);
			printHeader(g);
			printRow(g);
			g.setColor(Color.black);
			// Left and right borders span the header plus this page's rows.
			g.drawLine(startX, startY, startX, startY + rowsOnCurPage*cellHt + hdrHt);
			g.drawLine(startX + pageWidth, startY, 
								startX + pageWidth, startY + rowsOnCurPage*cellHt + hdrHt);
			// Each page ends by disposing its graphics, and a new one from the job starts the next
			// page.
			g.dispose();
			g = pj.getGraphics();
			firstPrnRow = lastPrnRow;
			lastPrnRow += rowsOnPage;
		}

	}

	/**
	 * Draws boxed gray header cells, each clipped to its cell. A name is centered, or left-aligned
	 * when wider than its cell; for example, a width of 108 and text 40 wide put it at x+1+53-20 =
	 * x+34. Gray dividers then run down through the page's rows.
	 */
	private void printHeader(Graphics g) {
		g.setFont(hdrFnt);
		int x = curX;
		int y = curY;
		Rectangle r = g.getClipBounds();
		for(int i=0; i<nColIndices.length; i++) {
			g.setColor(Color.black);
			g.drawRect(x, y, nColWidth[i], hdrHt);
			g.setColor(Color.lightGray);
			g.fillRect(x + 1, y + 1, nColWidth[i] - 1, hdrHt - 1);
			g.setClip(x + 1, y + 2, nColWidth[i] - 1, hdrHt - 3);
			g.setColor(Color.black);
			int tmpWidth = g.getFontMetrics().stringWidth(colNames[nColIndices[i]]);

			if(nColWidth[i]<tmpWidth)
				g.drawString(colNames[nColIndices[i]], x + 1, y + hdrHt - 6);
			else
				g.drawString(colNames[nColIndices[i]], 
							x+1+((nColWidth[i]-1)/2 - tmpWidth/2), y + hdrHt - 6);
			x+=nColWidth[i];

			g.setClip(r);
		}
		g.setClip(r);
		g.setColor(Color.lightGray);
		x = curX;
		y = curY + hdrHt;
		for(int i=0;i<nColWidth.length - 1;i++) {
			g.drawLine(x + nColWidth[i], y, x + nColWidth[i], curY + rowsOnCurPage*cellHt + hdrHt);
			x+=nColWidth[i];
		}
		// Moves the drawing position below the header so rows start there.
		curY += hdrHt;
	}

	/**
	 * Draws one line per cached node. Column 0 draws the tree branch and icon clipped to its cell;
	 * the other kinds draw the matching text field of the node, clipped inside the cell.
	 */
	private void printRow(Graphics g) {
		g.setFont(rowFnt);
		int x = curX;
		int y = curY;
		Rectangle r = g.getClipBounds();
		for (int i=0;i<ch.vC.size();i++) {
		    NodeInfo nd = (NodeInfo) ch.vC.elementAt(i);
			g.setColor(Color.black);
			int m = firstPrnRow;
			String str = null;
	        for(int j=0;j<nColIndices.length;j++,m++) {
			    switch (nColIndices[j]) {
			    	case 0 : {
				   	    Rectangle rect = new Rectangle(x, y+1, nColWidth[j]-2, cellHt);
						g.setClip(x, y+1, nColWidth[j]-2, cellHt); 
						ft.renderWithBranches(this, g, rect, ft.findSubTree(nd));
						x += nColWidth[j];
						break;
				    }
				    case 1 : {
						str = nd.sType;
						g.setClip(x+2,y+2,nColWidth[j]-2,cellHt-2);
			       		g.drawString(str, x+2, y+cellHt-4);
						x += nColWidth[j];
						break;
					}
			    	case 2 : {
					str = (String) nd.oDefValue;
					g.setClip(x+2,y+2,nColWidth[j]-2,cellHt-2);
				   		g.drawString(str, x+2, y+cellHt - 4);
						x += nColWidth[j];
						break;
					}
			    	case 3 : {
						str = nd.sNullable;
						g.setClip(x+2,y+2,nColWidth[j]-2,cellHt-2);
				   		g.drawString(str, x+2, y+cellHt - 4);
						x += nColWidth[j];
						break;
					}
		            case 4: {
		            	str = nd.sGrantor;
						g.setClip(x+2,y+2,nColWidth[j]-2,cellHt-2);
				   		g.drawString(str, x+1, y+cellHt - 4);
						x += nColWidth[j];
						break;
					}
					case 5: {
		       			str = nd.sGrantee;
						g.setClip(x+2,y+2,nColWidth[j]-2,cellHt-2);
				   		g.drawString(str, x+2, y+cellHt - 4);
						x += nColWidth[j];
						break;
					}
		            case 6: {
						str = nd.sPreveleges;
						g.setClip(x+2,y+2,nColWidth[j]-2,cellHt-2);
				   		g.drawString(str, x+2, y+cellHt - 4);
						x += nColWidth[j];
						break;
					}
		            case 7: { 
						str = nd.bGrantable;
						g.setClip(x+2,y+2,nColWidth[j]-2,cellHt-2);
				   		g.drawString(str, x+2, y+cellHt - 4);
						x += nColWidth[j];
						break;
					}
		            case 8: {
						str = nd.sRemarks;
						g.setClip(x+2,y+2,nColWidth[j]-2,cellHt-2);
				   		g.drawString(str, x+2, y+cellHt - 4);
						x += nColWidth[j];
						break;
					}
		        }
		    }
		    // Back to the left edge for the next row; the clip is restored and a gray rule is
		    // drawn under the row.
		    x = curX;
		    y += cellHt;
			g.setClip(r);
			g.setColor(Color.lightGray);
			g.drawLine(curX, y, curX+pageWidth, y);
		}
	}
}
