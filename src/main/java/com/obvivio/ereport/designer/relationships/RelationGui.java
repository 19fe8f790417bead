package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.MsgDiags;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.ACJDesigner;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**	The Relationships Panel Gui.
	For displaying and manipulating relationships
	between tables.
	
	Draws the tables and the relations between them.
*/

public class RelationGui
	extends JPanel
	implements MouseListener, MouseMotionListener, ComponentListener
{
	private static final transient ResourceManager RM = Relations.RM;
	AllRelations allRelations = new AllRelations();
	Vector relationsVector = new Vector(); // All relations
	Vector vTables = new Vector(); // All tables in draw area
	Font fTable = null;
	Font fKey = null;
	Font fType = null;
	Color mouseBorder = Color.red;
	Color niceYellow = new Color(225, 225, 225);
	JScrollBar sbh;
	JScrollBar sbv;
	Rectangle oldRect = new Rectangle(0,0,0,0);
	
	// constants define mouse-cursor states.
	// these are bit-masks, as the states can be composite.
	public static final int NONE		= 0;
	/**
	 * Bit masks: each corner is the OR of its two edges. For example SE_RESIZE 6 = SOUTH_RESIZE 2
	 * | EAST_RESIZE 4, and NW_RESIZE 9 = 1 | 8. MOVE, GETFOCUS and LINK use higher bits.
	 */
	public static final int NORTH_RESIZE	= 1;
	public static final int SOUTH_RESIZE = 2;
	public static final int EAST_RESIZE	= 4;
	public static final int WEST_RESIZE	= 8; 				
	public static final int SE_RESIZE	= 6; 				
	public static final int NE_RESIZE	= 5;
	public static final int SW_RESIZE	= 10; 				
	public static final int NW_RESIZE	= 9; 				
	public static final int MOVE			= 16;
	public static final int GETFOCUS		= 32;
	public static final int LINK			= 64;
	
	// sizing constants
	public int MINHEIGHT	= 50;
	public int MINWIDTH		= 20;
	public int WIDTH 		=3000;
	public int HEIGHT		=2000;
	
	// all different kinds of cursor we may need.
	Cursor cWestResize = new Cursor(Cursor.W_RESIZE_CURSOR);
	Cursor cNorthResize = new Cursor(Cursor.N_RESIZE_CURSOR);
	Cursor cEastResize = new Cursor(Cursor.E_RESIZE_CURSOR);
	Cursor cSouthResize = new Cursor(Cursor.S_RESIZE_CURSOR);
	Cursor cNEResize = new Cursor(Cursor.NE_RESIZE_CURSOR);
	Cursor cNWResize = new Cursor(Cursor.NW_RESIZE_CURSOR);
	Cursor cSEResize = new Cursor(Cursor.SE_RESIZE_CURSOR);
	Cursor cSWResize = new Cursor(Cursor.SW_RESIZE_CURSOR);
	Cursor cMove = new Cursor(Cursor.MOVE_CURSOR);
	Cursor cDefault = new Cursor(Cursor.DEFAULT_CURSOR);
	Point offset = new Point(0,0);
	
	// layout variables...
	IDataSource ids = null;
	int totalTables = 0, doneTables = 0;
	double tWidth=0, tHeight=0;
	
	// rows, cols	
	int hSpacing = 30;
	int vSpacing = 30;
	int nextX = 0, nextY = 0;
	int cLevel = 0, rLevel = 0;
	Dimension dim = new Dimension(640,400);
	Dimension dTGArea = new Dimension(0,0);
	/**
	 * Fixed at 640/400 = 1.6 when the object is built; paint later replaces dim but does not
	 * recompute this target ratio.
	 */
	double pRatio = (double)dim.width/dim.height; 
	double tRatio = 0;
	boolean goVertical = false; 
	boolean row_algoChanged= false;
	boolean col_algoChanged= false;
	boolean tablesOver = false;
	boolean tablesLocated = false;
	TableGui currentTable = null, firstTable=null;
	Vector tableNameList = null;

	/**************************************************************/
	
	/** RelationGui
		@param ids	IDataSource connection to database
		@param sbh	horizontal scrollbar reference
		@param sbv	vertical scrollbar reference
	*/
	public RelationGui(IDataSource ids, JScrollBar sbh, JScrollBar sbv)
	{
		this.sbh = sbh;
		this.sbv = sbv;
		this.ids = ids;
		// These replace the field initializers, so the enforced minimum width is 45, not 20.
		MINHEIGHT = 50;
		MINWIDTH = 45;
		
		setBackground(Color.white);

		fTable = Globals.createFont(this, "Dialog", Font.PLAIN,12 );
		fKey   = Globals.createFont(this, "Dialog", Font.BOLD,  12);
		fType   = Globals.createFont(this, "Serif", Font.BOLD,  10);
		
		addMouseListener(this);
		addMouseMotionListener(this);
		addComponentListener(this);

		// connect to a datasource. if not null.
		if (ids!=null)
			connectToIDS(ids);
	}
	public boolean isEmpty()
	{
		// Based on the table name list, not on the tables drawn.
		return tableNameList == null || tableNameList.isEmpty();
	}
	/** clearRelations
		Removes all relations and repaints.
	*/
	public void clearRelations()
	{
		allRelations.clearRelations();
		// This also empties whatever vector was last passed to setRelationsVector; relationsVector
		// then points back at the vector from allRelations.
		relationsVector.removeAllElements();
		relationsVector = allRelations.getRelationVector();
		repaint();
	}

	/** setScrollbarValues
		
		Sets the range, the visible amount and the unit increment of both
		scrollbars from the area taken by the tables.
	*/
	public void setScrollbarValues()
	{
		Dimension dTD = getTableDimensions();
		Dimension dTA = getAreaForTables();
		Dimension dTS = getTableSpacing();

		sbh.setMaximum(dTA.width);
		// Integer division rounds the visible amount down to whole cells. A 700-pixel panel with
		// 130-pixel cells shows 700/130=5 cells, which is 650 pixels.
		sbh.setVisibleAmount( getSize().width /(dTD.width+dTS.width)*(dTD.width+dTS.width));
		sbh.setUnitIncrement(dTD.width+dTS.width);

		sbv.setMaximum(dTA.height);
		// Same rounding vertically: 400/180=2 cells, so 360 pixels.
		sbv.setVisibleAmount(getSize().height/(dTD.height+dTS.height)*(dTD.height+dTS.height));
		sbv.setUnitIncrement(dTD.height+dTS.height);
	}

	/** specifyLimitedTables
		
		Lays out only the given subset of tables in the design area.
		
		@param ids	connection to database
		@param vT	vector of tables to use
	*/
	public void specifyLimitedTables(IDataSource ids, Vector vT)
	{
		if (ids==null)
			return;
		this.ids = ids;
		this.tableNameList = vT;
		// Cleared so the first paint does not call connectToIDS, which would lay out every table
		// of the data source instead of vT.
		isFirstPaint = false; // avoid triggering any more layouts...
		try
		{
			// nothing to lay out without a connection
			if (!ids.isConnected())
				return;
		}
		catch(Exception ex)
		{
			// A failure of isConnected is only printed; the layout below is still attempted.
			ex.printStackTrace();
		}
		try
		{
			this.locateTables(vT);
			tablesLocated = true;

			doneTables = 0;
			if (!vTables.isEmpty())
				focusTable((TableGui)vTables.firstElement());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		setScrollbarValues();
		relationsVector = allRelations.getRelationVector();
	}

	/** connectToIDS
		@param ids	connection to database
	*/ 
	void connectToIDS(IDataSource ids)
	{
		if (ids==null)
			return;
		if (ids instanceof JDBCHandler)
		{
			JDBCHandler jh1 = (JDBCHandler)ids;
			JDBCHandler jh2 = (JDBCHandler)this.ids;
			if (jh1==jh2 && jh1!=null && jh2!=null && 
				StaticFuncs.checkEqualStrings(jh1.getDriverName(), jh2.getDriverName()) &&
				StaticFuncs.checkEqualStrings(jh1.getDriverName(), jh2.getUrl()) &&
				StaticFuncs.checkEqualStrings(jh1.getDriverName(), jh2.getUsername()) &&
				jh1.getTableCount()==jh2.getTableCount()
			)
				return;
		}
		this.ids = ids;
		try
		{
			if (!ids.isConnected())
				return;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		try
		{
			// Lays out all tables of the data source, replacing any list set by
			// specifyLimitedTables.
			tableNameList = ids.getTableNames();

			this.locateTables(tableNameList);
			tablesLocated = true;

			doneTables = 0;
			if (!vTables.isEmpty())
				focusTable((TableGui)vTables.firstElement());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/** getTableDimensions
		Dimension of each floating Table 
	*/
	public Dimension getTableDimensions()
	{
		return new Dimension(100,150);
	}
	
	/** getAreaForTables
		Total Dimension of all Floating Tables
	*/
	public Dimension getAreaForTables()
	{
		// Each column takes 100+2+30=132 pixels. cLevel is one above the columns placed, so 3
		// columns give 4*132=528, leaving a spare cell.
		int wTmp = cLevel * (this.getTableDimensions().width + 2 + hSpacing);
		int hTmp = rLevel * (this.getTableDimensions().height + 2 + vSpacing);
		return new Dimension(wTmp, hTmp);
	}
	/** getTableSpacing
		Return space between floating Tables 
	*/
	public Dimension getTableSpacing()
	{
		return new Dimension(hSpacing, vSpacing);
	}
	
	/** getTG
		Creates a TableGui for the table at the given index,
		with its columns and the default table size.
		
		@param vTmp	Vector of Names of Tables
		@param tIndex	index of the table name
		@return TableGui
	*/
	private TableGui getTG(Vector vTmp, int tIndex)
	{
		Vector vF = new Vector();
		Dimension dTmp = getTableDimensions();
		String t = "";
		try
		{
			// If the lookup fails, t stays empty or vF stays empty, and a table is still made from
			// them.
			t = (String)vTmp.elementAt(tIndex);
			vF = ids.getColumnNames(t);
		}
		catch (Exception ex)
		{
			ACJDesigner.debugMessageLN(RM.getString(R_relationships.DBG_MSG_EXC_GETTG));
			ex.printStackTrace();
		}
		TableGui tabGui = new TableGui(t, vF, this);
		tabGui.setSize(dTmp.width, dTmp.height);
		// tWidth and tHeight follow the last table made; with the fixed 100x150 size the first
		// tRatio is 0.67.
		tWidth  = tabGui.getSize().width;
		tHeight = tabGui.getSize().height;
		return tabGui;
	}
	
	/** locateTables
		
		Lays out a TableGui for each table name in rows and columns,
		growing rows or columns so that the overall ratio follows the
		aspect ratio of the panel.
		
		@param vTabs	Vector of table names
		@throws Exception	for a problem with ids or with a TG
	*/
	public void locateTables(Vector vTabs) throws Exception
	{
		vTables.removeAllElements();
		
		if (vTabs==null || vTabs.isEmpty())
			return;

		// set capacity
		vTables.ensureCapacity(vTabs.size());
    
		nextX = hSpacing;
		nextY = vSpacing;
		cLevel = 1;
		rLevel = 1;
		totalTables = vTabs.size();
		// Above 200 tables only a debug message is given; the layout still goes on.
		if (totalTables>200)
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_relationships.DBG_MSG_TOTALTABLES));

			// warn about a large number of tables
			ACJDesigner.debugMessage( mf.format(  new Object [] { new Integer(totalTables) } ));
		}
	
		// initialise layout...
		currentTable = getTG(vTabs, 0);
		tRatio = tWidth/tHeight;

		// The first table is placed at (hSpacing, vSpacing) only when doneTables is 0 on entry.
		// The callers reset doneTables to 0 after each layout so the next one starts from the
		// first table.
		if (doneTables==0)
		{
			if (totalTables==0)
					return;
			currentTable.setLocation(nextX, nextY);
			currentTable.updateMetrics();
			vTables.addElement(currentTable);
			doneTables++;
			rLevel++;
			cLevel++;
			if (totalTables==1)
				return;
			// With spacing the cell ratio is 130/180=0.72, below 1.6, so goVertical stays false
			// for the default sizes.
			tRatio = (tWidth + hSpacing)/(tHeight + vSpacing);
			if (tRatio>=pRatio)
				goVertical = true;
		}
		// The body runs exactly once and builds the first row one table at a time before the
		// alternating growth below.
		for (int count=0; count<1; count++)
		{
			while (tRatio < pRatio)
			{
					tablesOver = addTablesToRow(vTabs, 1);
					cLevel++;
					if (tablesOver)
					{
							return;
					}
					// tRatio is the width-to-height ratio of the grid filled so far; cLevel and
					// rLevel always run one above the columns and rows placed. With 100x150 tables
					// and 30 spacing each cell is 130x180, so the first row grows until
					// 5*130/(2*180)=1.81 passes pRatio 1.6, and it holds 4 tables.
					tRatio = cLevel*(tWidth+hSpacing)/((rLevel)*(tHeight+vSpacing));
			}
			while (tRatio >= pRatio)
			{
					tablesOver = addNewRowOfTables(vTabs, cLevel-1);
					if (tablesOver)
					{
							return;
					}
					tRatio = cLevel*(tWidth+hSpacing)/((rLevel)*(tHeight+vSpacing));
			}
		}
		// After the first row, growth alternates. Full-height columns of rLevel-1 tables are added
		// while the grid is too tall, and full-width rows of cLevel-1 tables while it is too wide.
		// Continuing the example, a row of 4 drops the ratio to 650/540=1.2, then columns are
		// added until 910/540=1.69. This loop ends only when an add method reports all tables
		// placed.
		for (;;)
		{
			while (tRatio < pRatio)
			{
					tablesOver = addNewColumnOfTables(vTabs, rLevel-1);
					if (tablesOver)
							return;
					tRatio = cLevel*(tWidth+hSpacing)/((rLevel)*(tHeight+vSpacing));
			}
			while (tRatio >= pRatio)
			{
				tablesOver = addNewRowOfTables(vTabs, cLevel-1);
				if (tablesOver)
					return;
				tRatio = cLevel*(tWidth+hSpacing)/((rLevel)*(tHeight+vSpacing));
			}
		}
	}	// locateTables

	/** addToNewRow
		Start a new row with one table.
	    
	    @param vTabs	Vector of table names
	    @return true if done locating tables
	*/
	public boolean addToNewRow(Vector vTabs)
	{
		if (doneTables==totalTables)
			return true;
		currentTable = getTG(vTabs, doneTables);
		nextX = hSpacing;
		// Rows and columns are only ever added whole, so nextY still holds the bottom row. The new
		// row starts one cell below it, back at the left margin.
		nextY = (int) ( nextY + tHeight + vSpacing );
		currentTable.setLocation(nextX, nextY);
		currentTable.updateMetrics();
		vTables.addElement(currentTable);
		doneTables++;
		rLevel++;
		return false;
	}	// addToNewRow
  	
	/** addToNewColumn
		Start a new column with one table.
	    
	    @param vTabs	Vector of table names
	    @return true if done locating tables
	*/
	public boolean addToNewColumn(Vector vTabs)
	{
		if (doneTables==totalTables)
			return true;
		currentTable = getTG(vTabs, doneTables);
		// nextX still holds the rightmost column, so the new column starts one cell to its right,
		// at the top margin.
		nextX = (int)( nextX + tWidth + hSpacing );
		nextY = vSpacing;
		currentTable.setLocation(nextX, nextY);
		currentTable.updateMetrics();
		vTables.addElement(currentTable);
		doneTables++;
		cLevel++;
		return false;
	}	// addToNewColumn


	/** addTablesToColumn
		Add tables below the current one in the current column.
	    
	    @param vTabs	Vector of table names
	    @param numTables number of tables to add.
	    @return true if done locating tables
	*/
	public boolean addTablesToColumn(Vector vTabs, int numTables)
	{
		for (int count=0; count< numTables;count++)
		{
			if (doneTables==totalTables)
				return true;
			currentTable = getTG(vTabs, doneTables);
			nextY = (int)(nextY + tHeight + vSpacing);
			currentTable.updateMetrics();
			currentTable.setLocation(nextX, nextY);
			vTables.addElement(currentTable);
			doneTables++;
		}
		return false;
	}	// addTablesToColumn
  
	/** addTablesToRow
		Add tables to the right of the current one in the current row.
	    
	    @param vTabs	Vector of table names
	    @param numTables number of tables to add.
	    @return true if done locating tables
	*/
  	public boolean addTablesToRow(Vector vTabs, int numTables)
	{
		for (int count=0; count< numTables;count++)
		{
				if (doneTables==totalTables)
						return true;
				currentTable = getTG(vTabs, doneTables);
				nextX = (int)( nextX + tWidth + hSpacing);
				currentTable.setLocation(nextX, nextY);
				currentTable.updateMetrics();
				vTables.addElement(currentTable);
				doneTables++;
		}
		return false;
	}	// addTablesToRow
	
  	///////////////////////////////////////////////////////////
	
	/** addNewColumnOfTables
		Add a new column of tables.
	    
	    @param vTabs	Vector of table names
	    @param numTables number of tables in the new column.
	    @return true if done locating tables
	*/
	public boolean addNewColumnOfTables(Vector vTabs, int numTables)
	{
		boolean tmpOver = false;
		tmpOver = addToNewColumn(vTabs);
		if (!tmpOver)
				tmpOver = addTablesToColumn(vTabs,numTables-1);
		return tmpOver;
	}	// addNewColumnOfTables
	
	/** addNewRowOfTables
		Add a new row of tables.
	    
	    @param vTabs	Vector of table names
	    @param numTables number of tables in the new row.
	    @return true if done locating tables
	*/
	public boolean addNewRowOfTables(Vector vTabs, int numTables)
	{
		boolean tmpOver = false;
		tmpOver = addToNewRow(vTabs);
		if (!tmpOver)
				tmpOver = addTablesToRow(vTabs, numTables-1);
		return tmpOver;
	}	// addNewRowOfTables
	
	///////////////////////////////////////////////////////////
	
	/** setOffsetX
		Set the horizontal scroll offset of the drawing area.
		@param offX x-offset from corner of draw area.
	*/
	public void setOffsetX(int offX)
	{
		offset.x = offX;
	}
	/** setOffsetY
		Set the vertical scroll offset of the drawing area.
		@param offY y-offset from corner of draw area.
	*/
	public void setOffsetY(int offY)
	{
		offset.y = offY;
	}
	/** getRelationsVector
		@return all relations, as Vector of Relation Objects
	*/
	public Vector getRelationsVector()
	{
		return relationsVector;
	}
	/** setRelationsVector
		Set relations from an outside list.
	*/
	public void setRelationsVector(Vector v)
	{
		relationsVector = v;
	}

	/** getAllRels
		@return all relations as AllRelations object
	*/
	public AllRelations getAllRels()
	{
		return allRelations;
	}


	/** getDataSource
		@return IDataSource connection for this GUI
	*/
	public IDataSource getDataSource(){ return ids;}
	
	private int prefW = 650;
	private int prefH = 400;
	/** setPreferredSize
	*/
	public void setPreferredSize(int w, int h)
	{
		prefW = w;prefH = h;	;
	}
	/** getPreferredSize
	*/
	public Dimension getPreferredSize()
	{
		return new Dimension(prefW, prefH);
	}

	boolean isFirstPaint = true;
	Image iBuffer = null;
	/** paint
		DRAW TABLES and LINKS...
		
		USES DOUBLE-BUFFERING TO AVOID FLICKER.
		Note: this paints to the specified Graphics context, not onto itself.
	*/
	public void paint(Graphics gr)
	{
		// These are the drag limits for mouseDragged: the scrollbar maximum if larger, else the
		// panel size. For a 650x400 panel with maxima 528 and 360, WIDTH is 652 and HEIGHT is 380.
		// They are computed before the null check, so a call with no Graphics still updates them.
		WIDTH  = (sbh.getMaximum() > getSize().width + 10 ? sbh.getMaximum() :   getSize().width + 2);
		HEIGHT = (sbv.getMaximum() > getSize().height - 10 ? sbv.getMaximum() :   getSize().height - 20);
		if (gr==null)
			return;

		super.paint(gr);
		Dimension d = getSize();
		dim = d;
		// The buffer keeps the panel size it was made at; componentResized drops it so the next
		// paint makes one at the new size.
		if (iBuffer==null)
		{
			try
			{
				iBuffer = createImage(d.width, d.height);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				return;
			}
		}
		Graphics g = iBuffer.getGraphics();

		// While a field is dragged for a link, only the clipped area is copied back from the
		// buffer, so nothing is redrawn under the drag.
		if (dragObject!=null && iAction==LINK)
		{
			Shape sh = gr.getClip(); 
			if (sh!=null)
			{
				Rectangle r = new Rectangle(0, 0, d.width, d.height);
				Rectangle rc = sh.getBounds();
				gr.drawImage(iBuffer, rc.x, rc.y,
							rc.x + rc.width, rc.y + rc.height,
							rc.x - r.x, rc.y - r.y,
							rc.x - r.x + rc.width, rc.y - r.y + rc.height,
							this
				);
			}
			g.dispose();
			return; // DO NO REPAINTING DURING DRAG
		}

		// The first layout waits for the first paint; specifyLimitedTables clears this flag to
		// keep its own subset.
		if (isFirstPaint)
		{
			isFirstPaint = false;
			// the first layout is done on the first paint
			if (ids!=null)
				connectToIDS(ids);
		}

		g.setColor(this.getBackground());
		g.fillRect(0,0, d.width-1, d.height-1);
		g.setColor(Color.lightGray);
		g.draw3DRect (0,0, d.width, d.height, false);	
		// Tables and relations use diagram coordinates, and shifting by the scroll offset brings
		// them into view. The translate below restores the buffer's origin before it is copied.
		g.translate(-offset.x, -offset.y);
		if (this.tablesLocated)
		{
			// Every table runs preScroll before drawRelations reads field positions from it.
			for (int i=0; i<vTables.size(); i++)
			{
				TableGui tg = (TableGui)vTables.elementAt(i);
				tg.preScroll();
			}

			// draw relations BEHIND all tables.
			drawRelations(g);

			// draw the tables.		
			for (int i=0; i<vTables.size(); i++)
			{
				TableGui tg = (TableGui)vTables.elementAt(i);
				tg.draw(g);
			}
		}
		g.translate(offset.x, offset.y);
		gr.drawImage(iBuffer, 0, 0, this);
		g.dispose();
	}

	/** drawRelations
		Draw Lines for Relations
		@param g	Graphics area to draw on.
	*/
	public void drawRelations(Graphics g)
	{
		if (vTables.isEmpty())
			return;

		g.setColor(Color.black);
		g.setFont(fType);
		
		for (int i=0; i<relationsVector.size(); i++)
		{
			Relation r = (Relation)relationsVector.elementAt(i);
			String sTable = r.getSourceTable();
			String sField = r.getSourceField();
			String tTable = r.getTargetTable();
			String tField = r.getTargetField();
			
			TableGui tgSource = findTable(sTable);
			TableGui tgTarget = findTable(tTable);
			if (tgSource==null || tgTarget==null)
				continue;
			
			int y1 = tgSource.getFieldY( sField );
			int x1 = tgSource.getX(); // bounding box starts on left of table
			int y2 = tgTarget.getFieldY( tField );
			int x2 = tgTarget.getX(); // bounding box starts on left of table

			// The line joins the facing sides. It runs from source right to target left when the
			// source starts further left, otherwise from source left to target right. Each end
			// gets a 15-pixel stub 3 pixels thick, centred on the field's y.
			if (x1<x2)
			{
				x1+= tgSource.getWidth();
				g.fillRect(x1, y1 - 1, 15, 3);
				g.fillRect(x2-15, y2 - 1, 15, 3);
				x1+=15;
				x2-=15;
			}
			else
			{
				x2+= tgTarget.getWidth();
				g.fillRect(x1-15, y1 - 1, 15, 3);
				g.fillRect(x2, y2 - 1, 15, 3);
				x1-=15;
				x2+=15;
			}
			g.drawLine(x1, y1, x2, y2);
		}
	}
	/** drawOverlay
		Does nothing.
		@param g	Graphics area to draw on.
	*/
	public void drawOverlay(Graphics g)
	{
	}
	/** onLayoutChanged
		Does nothing.
	*/
	public void onLayoutChanged()
	{

	}
	/** findTable
		Find Table in existing Vector of Tables.
		@param sTable name of table to find
		@return the table, or null if it is not shown
	*/
	public TableGui findTable(String sTable)
	{
		for (int i=0; i<vTables.size(); i++)
		{
			TableGui tg = (TableGui)vTables.elementAt(i);
			// Case-insensitive; the first match from the bottom of the Z order wins.
			if (tg.getTable().equalsIgnoreCase(sTable))
				return tg;
		}
		return null;
	}

	/********************   MOUSE HANDLING  ****************************/

	Point tlcPoint = new Point(0,0);
	Point lastPoint = new Point(0,0);
	Dimension lastSize= new Dimension(0,0);
	TableGui tAction = null;
	TableGui tFocussed = null;
	int iAction = 0;
	/** mouseMoved
		Picks the action and cursor for the table edge or area under the mouse.
	*/
	public void mouseMoved(MouseEvent ev)
	{
		// Panel coordinates plus the scroll offset give diagram coordinates, the ones table bounds
		// use.
		int x = ev.getX() + offset.x;
		int y = ev.getY() + offset.y;

		// The topmost table is tested first. The inner area means MOVE, and a 3-pixel band on each
		// edge, shortened by 15 pixels at each end, means an edge resize. The 15-pixel L-shapes at
		// the corners mean a corner resize, and the rest of the bounds gives GETFOCUS.
		for (int i=vTables.size()-1; i>=0; i--)
		{
			TableGui tg = (TableGui)vTables.elementAt(i);
			Rectangle r = tg.getInnerBounds();
			if (x>=r.x && x<=r.x+r.width && y>=r.y && y<=r.y+r.height) {
				tAction = tg;
				iAction = MOVE;
				setCursor(cMove);
				return;
			}
			r = tg.getBounds();
			if (x>=r.x+15 && x<=r.x+r.width-15 && y>=r.y && y<=r.y+3) {
				tAction = tg;
				iAction = NORTH_RESIZE;
				setCursor(cNorthResize);
				return;
			} 
			if (x>=r.x+15 && x<=r.x+r.width-15 && y>=r.y+r.height-3 && y<=r.y+r.height) {
				tAction = tg;
				iAction = SOUTH_RESIZE;
				setCursor(cSouthResize);
				return;
			} 
			if (y>=r.y+15 && y<=r.y+r.height-15 && x>=r.x+r.width-3 && x<=r.x+r.width) {
				tAction = tg;
				iAction = EAST_RESIZE;
				setCursor(cEastResize);
				return;
			} 
			if (y>=r.y+15 && y<=r.y+r.height-15 && x>=r.x && x<=r.x+3) {
				tAction = tg;
				iAction = WEST_RESIZE;
				setCursor(cWestResize);
				return;
			} 
			if (y>=r.y && y<=r.y+3 && x>=r.x && x<=r.x+15
			    || y>=r.y && y<=r.y+15 && x>=r.x && x<=r.x+3
			) {
				tAction = tg;
				iAction = NW_RESIZE;
				setCursor(cNWResize);
				return;
			} 
			if (y>=r.y && y<=r.y+3 && x>=r.x+r.width-15 && x<=r.x+r.width
			    || y>=r.y && y<=r.y+15 && x>=r.x+r.width-3 && x<=r.x+r.width
			) {
				tAction = tg;
				iAction = NE_RESIZE;
				setCursor(cNEResize);
				return;
			}
			if (y>=r.y+r.height-15 && y<=r.y+r.height && x>=r.x && x<=r.x+3
			    || y>=r.y+r.height-3 && y<=r.y+r.height && x>=r.x && x<=r.x+15
			) {
				tAction = tg;
				iAction = SW_RESIZE;
				setCursor(cSWResize);
				return;
			} 
			if (y>=r.y+r.height-3 && y<=r.y+r.height && x>=r.x+r.width-15 && x<=r.x+r.width
			    || y>=r.y+r.height-15 && y<=r.y+r.height && x>=r.x+r.width-3 && x<=r.x+r.width
			) {
				tAction = tg;
				iAction = SE_RESIZE;
				setCursor(cSEResize);
				return;
			} 
			if (x>=r.x && x<=r.x+r.width && y>=r.y && y<=r.y+r.height) {
				tAction = tg;
				iAction = GETFOCUS;
				setCursor(cDefault);
				return;
			}
		}
		tAction = null;
		iAction = NONE;
		setCursor(cDefault);
	}

	Dimension panelSize = null;
	boolean isPressed = false;
	boolean isFirstDrag = false;
	boolean canLink = false;
	DragObject dragObject = null;
	/** mousePressed
		@param ev	Mouse event from user.
	*/
	public void mousePressed(MouseEvent ev)
	{
		if (isPressed)
			return;
		if (tAction==null)
			return;

		isPressed = true;
		if (iAction==NONE)
			return;

		// set initial states...
		focusTable(tAction);
	
		// special case: Drag to Link...
		if (iAction==GETFOCUS)
		{
			// A non-negative result starts a link drag from that field; otherwise the press is
			// released at once so the next press is accepted.
			int iLink = tAction.mousePressed(this.getGraphics(), ev.getX(), ev.getY() );
			if (iLink>=0)
			{
				iAction = LINK;
				canLink = true;
			}
			else
				isPressed = false;
			return;
		}
		// Only this copy of the geometry changes during the drag; the table itself moves or
		// resizes on release.
		tlcPoint.x = tAction.getX();
		tlcPoint.y = tAction.getY();
		lastPoint.x = ev.getX();
		lastPoint.y = ev.getY();
		lastSize.width = tAction.getWidth();
		lastSize.height= tAction.getHeight();
		panelSize = this.getSize();
		isFirstDrag = true;
	}

	/** mouseDragged
		Moves or resizes the table outline, or drags a field for a link.
	*/
	public void mouseDragged(MouseEvent ev)
	{
		if (iAction==NONE || iAction==GETFOCUS)
			return;
	
		int x = ev.getX();
		int y = ev.getY();

		// Deltas run from the previous event, not from the press, so each case clamps one step at
		// a time.
		int deltaX = x - lastPoint.x;
		int deltaY = y - lastPoint.y;
		lastPoint.x = x;
		lastPoint.y = y;
		
		if (iAction==LINK) // drag to another field to create a link
		{
			// The drag image is made on the first drag event at the selected field's screen
			// position and disposed on release.
			if (dragObject == null)
			{
				Frame f = StaticFuncs.getFrameHandle(this);
				Point p = tAction.getSelectedFieldLoc();
				Point pTrans = getLocationOnScreen();
				p.translate(pTrans.x, pTrans.y);

				dragObject = new DragObject(f,
						tAction.getSelectedField(),
						fTable,
						this.getFontMetrics(fTable),
						tAction.getSelectedFieldSize(),
						p
				);
				dragObject.calcCursorOffset(x, y);
			}
			dragObject.moveTo(x- offset.x, y - offset.y);
			return;
		}

		if (isFirstDrag)
		{
			isFirstDrag = false;
		}

		// NOW, real calcs come into play. 
		switch (iAction)
		{
			case NW_RESIZE:
				// The left and top edges never pass 0. For example, with width 100 and MINWIDTH
				// 45, deltaX 70 is cut to 55, leaving width 45.
				if (lastSize.width - deltaX < MINWIDTH)
					deltaX = lastSize.width - MINWIDTH;
				if (tlcPoint.x + deltaX < 0)
					deltaX = - tlcPoint.x;
				if (tlcPoint.y + deltaY < 0)
					deltaY = - tlcPoint.y;
				if (lastSize.height - deltaY < MINHEIGHT)
					deltaY = lastSize.height - MINHEIGHT;
				tlcPoint.x += deltaX;
				tlcPoint.y += deltaY;
				lastSize.width -= deltaX;
				lastSize.height -= deltaY;
			break;

			case NORTH_RESIZE:
				if (tlcPoint.y + deltaY < 0)
					deltaY = - tlcPoint.y;
				if (lastSize.height - deltaY < MINHEIGHT)
					deltaY = lastSize.height - MINHEIGHT;
				tlcPoint.y += deltaY;
				lastSize.height -= deltaY;
			break;

			case NE_RESIZE:
				if (tlcPoint.y + deltaY < 0)
					deltaY = - tlcPoint.y;
				if (lastSize.height - deltaY < MINHEIGHT)
					deltaY = lastSize.height - MINHEIGHT;
				tlcPoint.y += deltaY;

				if (lastSize.width + deltaX < MINWIDTH)
					deltaX = MINWIDTH - lastSize.width;
				if (tlcPoint.x + deltaX + lastSize.width > WIDTH)
					deltaX = WIDTH - tlcPoint.x - lastSize.width;
				else
					lastSize.width += deltaX;
				lastSize.height -= deltaY;
			break;

			case WEST_RESIZE:
				if (tlcPoint.x + deltaX < 0)
					deltaX = - tlcPoint.x;
				if (lastSize.width - deltaX < MINWIDTH)
					deltaX = lastSize.width - MINWIDTH;
				tlcPoint.x += deltaX;
				lastSize.width -= deltaX;
			break;

			case MOVE:
				tlcPoint.x += deltaX;
				if (tlcPoint.x < 0) tlcPoint.x = 0;
				if (tlcPoint.x + lastSize.width >= WIDTH) 
					 tlcPoint.x = WIDTH - lastSize.width;
				if (tlcPoint.x + lastSize.width - offset.x - panelSize.width >WIDTH)
				{
					tlcPoint.x = WIDTH - lastSize.width  + offset.x + panelSize.width;
				}
				tlcPoint.y += deltaY;
				if (tlcPoint.y < 0) tlcPoint.y = 0;
				// The bottom edge stays above the horizontal scrollbar. With HEIGHT 380, a
				// 16-pixel scrollbar and a 150-pixel table, y is at most 380-150-16-3=211.
				if (tlcPoint.y + lastSize.height >= HEIGHT - sbh.getSize().height - 3) 
					 tlcPoint.y = HEIGHT - lastSize.height - sbh.getSize().height - 3;
				if (tlcPoint.y + lastSize.height - offset.y - panelSize.height > HEIGHT)
				{
					tlcPoint.y = HEIGHT - lastSize.height + offset.y + panelSize.height;
				}
			break;

			case SOUTH_RESIZE:
				if (lastSize.height + deltaY < MINHEIGHT)
					deltaY = MINHEIGHT - lastSize.height;
				if (tlcPoint.y + lastSize.height + deltaY> HEIGHT - sbh.getSize().height - 3)
					deltaY = HEIGHT - sbh.getSize().height - 3 - tlcPoint.y - lastSize.height;
				else
					lastSize.height += deltaY;
			break;

			case EAST_RESIZE:
				if (lastSize.width + deltaX < MINWIDTH)
					deltaX = MINWIDTH - lastSize.width;
				if (tlcPoint.x + deltaX + lastSize.width > WIDTH)
					deltaX = WIDTH - tlcPoint.x - lastSize.width;
				else
					lastSize.width += deltaX;
			break;

			case SE_RESIZE:
				if (lastSize.width + deltaX < MINWIDTH)
					deltaX = MINWIDTH - lastSize.width;
				if (tlcPoint.x + deltaX + lastSize.width > WIDTH)
					deltaX = WIDTH - tlcPoint.x - lastSize.width;
				else
					lastSize.width += deltaX;
				if (lastSize.height + deltaY < MINHEIGHT)
					deltaY = MINHEIGHT - lastSize.height;
				if (tlcPoint.y + lastSize.height + deltaY> HEIGHT - sbh.getSize().height - 3)
					deltaY = HEIGHT - sbh.getSize().height - 3 - tlcPoint.y - lastSize.height;
				else
					lastSize.height += deltaY;
			break;

			case SW_RESIZE:
				if (tlcPoint.x + deltaX < 0)
					deltaX = - tlcPoint.x;
				if (lastSize.width - deltaX < MINWIDTH)
					deltaX = lastSize.width - MINWIDTH;
				tlcPoint.x += deltaX;
				lastSize.width -= deltaX;

				if (lastSize.height + deltaY < MINHEIGHT)
					deltaY = MINHEIGHT - lastSize.height;
				if (tlcPoint.y + lastSize.height + deltaY> HEIGHT  - sbh.getSize().height - 3)
					deltaY = HEIGHT - sbh.getSize().height - 3 - tlcPoint.y - lastSize.height;
				else
					lastSize.height += deltaY;
			break;
		}

		// The outline is drawn straight on the panel, so it is moved back to panel coordinates and
		// inset by one pixel.
		fastRect = new Rectangle(
			tlcPoint.x + 1 - offset.x,
			tlcPoint.y + 1 - offset.y,
			lastSize.width - 3,
			lastSize.height - 3
		);

		// erase the old outline and draw the new one (XOR mode)
		if (!isEqual(fastRect, oldRect))
		{
			// In XOR mode drawing the same rectangle twice erases it, so oldRect is drawn again to
			// remove it, then the new one is drawn. On the first step oldRect is empty and the
			// dashed loops draw nothing.
			Rectangle tmpRect = new Rectangle(fastRect);
			fastRect = new Rectangle(oldRect);
			Graphics gb = this.getGraphics();
			toggleBorder(gb);
			fastRect = new Rectangle(tmpRect);
			toggleBorder(gb);
			gb.dispose();
			oldRect = new Rectangle(fastRect);
		}
	}

	/** mouseReleased
		Mouse up. Handle Link if there was one...
		
		@param ev	Mouse event from user.
	*/
	public void mouseReleased(MouseEvent ev)
	{
		if (!isPressed)
			return;
		isPressed = false;
		if (iAction==NONE || iAction==GETFOCUS)
			return;

		// handle link
		if (iAction==LINK)
		{
			if (dragObject!=null)
				dragObject.dispose();
			dragObject = null;
			isPressed = false;
			
			int x = ev.getX();
			int y = ev.getY();
			String sF = findFieldAt(x, y);
			if (sF==null)
				return;

			// Relations made by dragging use type 5; the result is ignored and the panel is
			// repainted either way.
			if (allRelations.addRelation(tAction.getTable(), tAction.getSelectedField(), Relations.getTable(sF), Relations.getField(sF), 5)==false)
			{
			}
			repaint();
			return;
		}

		// Removes the last outline drawn by mouseDragged; without a drag none was drawn.
		if (!isFirstDrag)
		{
			Graphics gb = this.getGraphics();
			toggleBorder(gb);	// erase the outline
			gb.dispose();
		}

		// keep tables at least the minimum size
		if (lastSize.width < MINWIDTH)
		{
			// The table grows back to the minimum towards the left so the right edge stays put:
			// width 30 with MINWIDTH 45 moves x left by 15.
			tlcPoint.x = tlcPoint.x + lastSize.width - MINWIDTH;
			lastSize.width = MINWIDTH;
		}
		
		if (lastSize.height < MINHEIGHT)
		{
			tlcPoint.y = tlcPoint.y + lastSize.height - MINHEIGHT;
			lastSize.height = MINHEIGHT;
		}

		if (tlcPoint.x <= 0) tlcPoint.x = 0;
		if (tlcPoint.x >= WIDTH) tlcPoint.x = WIDTH - lastSize.width;
		if (tlcPoint.y <= 0) tlcPoint.y = 0;
		if (tlcPoint.y >= HEIGHT) tlcPoint.y = HEIGHT - lastSize.height;

		tAction.setLocation(tlcPoint.x, tlcPoint.y);
		tAction.setSize(lastSize.width, lastSize.height);

		// Reset so that the first erase of the next drag draws nothing.
		fastRect = new Rectangle(0,0,0,0);
		oldRect = new Rectangle(0,0,0,0);

		repaint();
	}
	
	Rectangle fastRect = new Rectangle(0,0,0,0);
	/** toggleBorder
		Toggle fast border on table during drag/resize.
		@param g	Graphics area to draw on.
	*/
	public void toggleBorder(Graphics g)
	{
		g.setXORMode(Color.white);
		drawDashedRect(g, mouseBorder, fastRect );
		g.setPaintMode();
	}

	/** isEqual
		Is r1 equal to r2?
		
		@param r1	Rectangle 1
		@param r2	Rectangle 2
		@return true if the rectangles are equal
	*/
	private boolean isEqual(Rectangle r1, Rectangle r2)
	{
		if (r1.x==r2.x && r1.y==r2.y && r1.width==r2.width && r1.height==r2.height)
			return true;

		return false;
	}
	/** findFieldAt
		Where is someone pointing?
		
		@param xRel x-location in the diagram area.
		@param yRel y-location in the diagram area.
		@return quoted table and field name found at the point, or null.
	*/
	public String findFieldAt(int xRel, int yRel)
	{
		int x = xRel + offset.x;
		int y = yRel + offset.y;
		for (int i=vTables.size()-1; i>=0; i--)
		{
			TableGui tg = (TableGui)vTables.elementAt(i);
			Rectangle r = tg.getBounds();

			if (r.contains(x,y))
			{
				int iFirstVis = tg.getFirstVisible();

				int hh = tg.getItemHeight();
				// Rows start below a header of 7 pixels plus one item height. With r.y 30 and item
				// height 15 the first row starts at 52, so y 80 gives (80-52)/15 = 1, the row
				// after the first visible one.
				int yy = r.y + 7 + hh;
				int index = (y-yy)/hh + iFirstVis;
				
				if (index >= tg.getTotalFields() || index < iFirstVis)
					return null;

				// Any failure here, including a ClassCastException when ids is not an IMetaData,
				// is printed and the search goes on with the tables below.
				try
				{
					String sQ= WhereClause.quoteQualifiedName(tg.getTable(), tg.getFieldAt(index), ((IMetaData)ids).getIdentifierQuote());
					return sQ;
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		return null;
	}
	public void mouseClicked(MouseEvent ev)
	{
		
	}
	public void mouseEntered(MouseEvent ev)
	{
		
	}
	public void mouseExited(MouseEvent ev)
	{
		
	}
	public void componentShown(ComponentEvent ev)
	{

	}
	public void componentHidden(ComponentEvent ev)
	{

	}
	public void componentMoved(ComponentEvent ev)
	{

	}
	/** componentResized
		Drops the drawing buffer so that it is created again at the new size.
	*/
	public void componentResized(ComponentEvent ev)
	{
		// The next paint creates a buffer at the new size.
		if (iBuffer!=null)
			iBuffer.flush();
		iBuffer = null;
	}

	/** bringToFront
		Bring Table to top of Vector (hence to top of Z - order)
		@param tg	TableGui to bring forward
	*/
	public void bringToFront(TableGui tg)
	{
		// The end of vTables is the top of the Z order. paint draws in vector order, while
		// mouseMoved and findFieldAt search from the end, so the table drawn last is hit first.
		vTables.removeElement(tg);
		vTables.addElement(tg);
	}
	/** focusTable
		SPECIFY CURRENTLY FOCUSSED TABLE.
		
		@param tFocussed	TableGui to focus on
	*/
	public void focusTable(TableGui tFocussed)
	{
		if (tFocussed==this.tFocussed)
			return;

		// The previous table is redrawn unfocused and the new one is drawn on top, straight on the
		// panel in diagram coordinates. The argument must not be null.
		Graphics g = this.getGraphics();
		if (this.tFocussed!=null)
		{
			this.tFocussed.isFocussed = false;
			if (g!=null)
			{
				g.translate(-offset.x, -offset.y);
				this.tFocussed.draw(g);
			}
		}
		
		this.tFocussed = tFocussed;
		this.tFocussed.isFocussed = true;
		this.bringToFront(tFocussed);
		if (g!=null)
		{
			tFocussed.draw(g);
			g.translate( offset.x, offset.y);
			g.dispose();
		}
	}

	/** drawDashedRect
		draw a dashed rectangle for a drag and drop operation
		
		@param g	Graphics area to draw on
		@param c	Color to draw in
		@param r	Rectangle to draw in
	*/
	private void drawDashedRect(Graphics g, Color c, Rectangle r)
	{
		int x = (r.width<0? r.x + r.width: r.x);
		int y = (r.height<0? r.y + r.height: r.y);
		int width = (r.width<0? -r.width: r.width);
		int height = (r.height<0? -r.height: r.height);

		// Dashes and gaps are 5 pixels and lines 2 pixels thick, and the last piece is cut to fit.
		// A 12-pixel side gives dash 5, gap 5, dash 2. Negative sizes are first turned into a
		// positive box.
		int i =0;
		boolean b = true;

		g.setColor(c);

		// draw BOTTOM/TOP
		for (i=x; i<x+width; /*nothing*/)
		{
			int gapSize = 5;
			if (i+gapSize>x+width)
					gapSize = x+width-i;
			if (b)
			{
				g.drawLine(i, y, i+gapSize, y);
				g.drawLine(i, y+1, i+gapSize, y+1);
				g.drawLine(i, y+height, i+gapSize, y+height);
				g.drawLine(i, y+height-1, i+gapSize, y+height-1);
			}
			i += gapSize;
			b = !b;
		}

		// draw LEFT /RIGHT side
		b = true;
		for (i=y; i<y+height; /*nothing*/)
		{
			int gapSize = 5;
			if (i+gapSize>y+height)
					gapSize = y+height-i;
				
			if (b)
			{
				g.drawLine(x, i, x, i+gapSize);
				g.drawLine(x+1, i, x+1, i+gapSize);
				g.drawLine(x+width, i, x+width, i+gapSize);
				g.drawLine(x+width-1, i, x+width-1, i+gapSize);
			}
			i += gapSize;
			b = !b;
		}
	}

	
	/** getTableNames
		@returns Vector of Table Names
	*/
	public Vector getTableNames()
	{
		// Rebuilt from the tables shown, in the current Z order, replacing any list given to
		// specifyLimitedTables.
		tableNameList = new Vector();
		for (int i=0; i<vTables.size(); i++)
			tableNameList.addElement( ((TableGui)vTables.elementAt(i)).getTable());
		return tableNameList;
	}
	
	/** smartLink
		Automatically link all tables
	
		'Smart Link' means:
		FOR <table> IN (all) <table>s
		 	FOR <column> IN (all) <column>s in <table>
		 		FIND other <table>.<column>, 
				AND ADD LINK between the two.
	*/
	public void smartLink()
	{
		Vector vT = null, vF = null;
		try
		{
			vT = this.getTableNames();
		}
		catch (Exception ex)
		{
			new MsgDiags(StaticFuncs.getFrameHandle(this), ex.toString());
			return;
		}
		// FOR <table> IN (all) <table>s
		for (int i=0; i<vT.size(); i++) // table
		{
			String t = (String) vT.elementAt(i);
			try
			{
				vF = ids.getColumnNames(t);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				continue;
			}
			
			// FOR <column> IN (all) <column>s in <table>
			for (int j=0; j<vF.size(); j++)
			{
				String f = (String) vF.elementAt(j);
				scanAndLink(t, f, vT);
			}
		}
		relationsVector = allRelations.getRelationVector();
	}

	/** scanAndLink
		find all name-matches 
		
		@param tS	Table name to scan and link from
		@param fS	Field name to scan for in other tables
		@param vT	Vector of all table names
		@return if we have found a match.
	*/
	private boolean scanAndLink(String tS, String fS, Vector vT)
	{
		Vector vF = null;
		boolean foundAny = false;
		for (int i=0; i<vT.size(); i++)
		{
			String t = (String) vT.elementAt(i);

			if (t.equals(tS)) // source=dest
				continue;

			try
			{
				vF = ids.getColumnNames(t);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				continue;
			}

			for (int j=0; j<vF.size(); j++)
			{
				String f = (String) vF.elementAt(j);
				// Column names are compared case-sensitively, unlike findTable. Each pair is found
				// from both tables, so addRelation is asked for both directions.
				if (f.equals(fS))
				{
					int idataType = -1;
					int idataTypeS = -1;
					try
					{
						idataType = ids.getDataType(t, f);
						idataTypeS = ids.getDataType(tS, fS);
					}
					catch (Exception e)
					{
						// On failure both become -1 and so compare equal, and the link is still
						// added.
						idataType = -1;
						idataTypeS = -1;
					}
					if (idataType == idataTypeS)
						if (allRelations.addRelation(tS, fS, t, f, 5) && !foundAny)
							foundAny = true;
				}
			}
		}
		return foundAny;
	}
	
	
	/******************************************************/

	/** autoDetectJoins
		for each table in vFrom, search-for and add
		previous relations/joins if they exist.
		
    	@param vFrom table names of the from-clause
		@return Vector of join strings, one string per relation on the traced paths.
	*/
	public Vector autoDetectJoins(Vector vFrom)
	{
		Vector vJ = new Vector();
		// Used when ids is null, not connected, or the quote lookup fails.
		String sQ = "`";
		int iQLength = 1;
		if (ids!=null)
		{
			try
			{
				if (ids.isConnected())
				{
					sQ = ((IMetaData)ids).getIdentifierQuote();
					iQLength = sQ.length();
				}
			}
			catch(Exception e)
			{}
		}
		 
		for ( int i=1; i<vFrom.size(); i++)
		{
			String sT1 = (String)vFrom.elementAt(i-1);
			String sT2 = (String)vFrom.elementAt(i);
			
			// Only neighbouring pairs in vFrom are traced. A name starting with the quote is taken
			// to end with it too: with the default backtick, `orders` becomes orders.
			if (sQ!=null)
			{
				if (sT1.startsWith(sQ) )
					sT1 = sT1.substring(iQLength, sT1.length()-iQLength);
				if (sT2.startsWith(sQ) )
					sT2 = sT2.substring(iQLength, sT2.length()-iQLength);
			}
			Vector vP = tracePath(sT1, sT2);
			if (vP!=null)
			{
				for ( int j=0; j<vP.size(); j++)
				{
					Relation r = (Relation)vP.elementAt(j);
					String sJ = r.getRelationString( "=", sQ);
					// A relation met on several paths is listed once.
					if (!vJ.contains(sJ))
						vJ.addElement(sJ);
				}
			}
		}		
		return vJ;
	}
	
	/** tracePath
		Relations along the path from sTable1 to sTable2,
		or null if there is no such path.
	*/
	Vector tracePath(String sTable1, String sTable2)
	{
		Vector vTablePath = indirectTracePath(sTable1, sTable2);
		if (vTablePath==null)
			return null;
		
		Vector vR = new Vector();
		// Each pair of neighbouring names on the path becomes the relation between them, in the
		// order the path lists them.
		for (int i=1; i<vTablePath.size(); i++)
		{
			String sT1 = (String)vTablePath.elementAt(i-1);
			String sT2 = (String)vTablePath.elementAt(i);
			vR.addElement( allRelations.getRelation(sT1, sT2));
		}
		return vR;
	}

	/** indirectTracePath
		make a hierarchical tree out of all rels,
		so we have exactly one unique path, when we need it.
	*/
	Vector indirectTracePath(String sTable1, String sTable2)
	{
		// MAKE A BIG TREE HERE...
		FullTree ft = new FullTree(false);
		((com.obvivio.ereport.common.Node)ft.getMainRoot()).setObject("ROOT");
		SubTree stLast;
		// vOuter is both the breadth-first queue and the visited list; index points at the next
		// table to expand.
		int index = 0;
		
		// firmly enter table 1 as level 0
		Vector vOuter = new Vector();
		vOuter.addElement(sTable1);

		// create first sub-tree for starting tree, to match the level-1
		SubTree st = ft.getMainRoot().addChild(sTable1);
		SubTree stCurr = st;
		
		// breadth-first over the tables reached so far
		while(index<vOuter.size())
		{
			String sT = (String)vOuter.elementAt(index);
			
			if (index>0)
				stCurr = ft.findNode(sT);
			else
				stCurr = ft.getMainRoot().getFirstChild();
			
			index++;
			
			// find all related to this table.
			Vector vR = allRelations.getRelations(sT);
			for (int i=0; i< vR.size(); i++)
			{
				// add to vector...
				Relation r = (Relation)vR.elementAt(i);
				String sTargetTable = r.getTargetTable();
				stLast = null;
				// A table is queued and added to the tree once only. This check is case-sensitive,
				// while the target test below ignores case.
				if (!vOuter.contains(sTargetTable))
				{
					vOuter.addElement(sTargetTable);
					
					try
					{
						if (!stCurr.containsChild(sTargetTable))
							stLast = stCurr.addChild(sTargetTable);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}

				// return if we found what we are looking for!
				if (sTargetTable.equalsIgnoreCase(sTable2))
				{
					// get route, and return.
					Vector vPath = new Vector();
					// The path is read from the found node up through its parents, so it lists
					// sTable2 first and walks back towards sTable1.
					while(stLast.getLevel()>0)
					{
						vPath.addElement( stLast.getString());
						stLast = stLast.getParent();
					}
					return vPath;
				}
			}
		}

		return null;
	}

	
	
	
	/**************************************************************/
	/** set all contents to null or empty or whatever 
	*/
	public void emptyContents()
	{
		clearRelations();
		tableNameList = new Vector();
		vTables = new Vector();
	}
	/** set all relations from an external list 
		@param vR	Vector of Relation Strings (with each item in A-B,TYPE format)
	*/
	public void setRelations(Vector vR)
	{
		clearRelations();
		
		for (int i=0; i<vR.size(); i++)	
		{
			String sR = (String)vR.elementAt(i);
			appendRelation(sR);
		}

		vR = allRelations.getRelationVector();
		// repaint
		paint(getGraphics());
	}
	
	/** appendRelation
		@param sR	Relation to append, in A-B,TYPE format
		@return if this operation succeeded.
	*/
	private boolean appendRelation(String sR)
	{
		// sR must hold a comma and a '-', otherwise indexOf gives -1 and substring throws. The
		// first '-' ends the first side.
		int pRel = sR.indexOf(",");
		String sRelation = sR.substring(0, pRel);
		int pEq = sRelation.indexOf("-");
		String sQ1 = sRelation.substring(0, pEq).trim();;
		String sQ2 = sRelation.substring(pEq+1).trim();
		String sT1 = Relations.getTable(sQ1);
		String sC1 = Relations.getField(sQ1);
		String sT2 = Relations.getTable(sQ2);
		String sC2 = Relations.getField(sQ2);
		int iType = Relation.getTypeInteger(sR.substring(pRel+1).trim());
		return allRelations.addRelation(sT1, sC1, sT2, sC2, iType);
	}
	public boolean hasAnyJoins()
	{
		return !relationsVector.isEmpty();
	}
}
