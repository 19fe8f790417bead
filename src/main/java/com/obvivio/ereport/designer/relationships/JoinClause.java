/*
 * Paints a scrolling grid of JoinRow rows, each h pixels tall, and opens one in-place editor at a
 * time over a clicked cell. A click finds the row and cell and writes any open combo box's choice
 * back into its row. It then places a combo box filled from the cell's domain, or a text field.
 * Combo choices reload column lists, add a row or drop later rows. An external scrollbar's value
 * becomes offsetItem, the first row drawn at the top.
 */
package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.IMetaData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 *
 * <p>Title: JoinClause.java</p>
 * <p>Description: populate rows from Relations dialog</p>
 *
 */
public class JoinClause extends JPanel implements ComponentListener,
        MouseListener, ItemListener, AdjustmentListener
{
    IMetaData imd = null;
    JScrollBar sbV = null;

    /**
     * JoinRow objects in display order; a row's index here becomes its rNum when clicked.
     */
    Vector vJoins = new Vector();
    Component cEditor = null;
    JClickedInfo ciEditor = null;

    Font f = null;
    Font fB = null;

    int h = -1;
    /**
     * Index of the first row drawn at the top, taken from the scrollbar value.
     */
    int offsetItem = 0;

    /**
     * Fixed sets of editors
     */
    static final int CHOICE = 1;
    static final int TEXTFIELD = 2;

    void clearJoins()
    {
        vJoins = new Vector();
	if (cEditor != null)
	    remove(cEditor);
    }

    void addLine(JoinRow jr)
    {
	vJoins.addElement(jr);
    }

    /**
     * Blanks cell 6 of the last row, the combo whose value decides in itemStateChanged whether
     * another row follows.
     */
    void clearLastJoinEnd()
    {
	if (vJoins.isEmpty())
	    return;

	JoinRow jr = (JoinRow) vJoins.lastElement();
	jr.sValues[6] = "";
    }

    void addJoinRow()
    {
	JoinRow jr = new JoinRow(this);
        vJoins.addElement(jr);

	if (isShowing()) // if it is not, there is no info to make width
	{
	    jr.adjustCellWidths(getSize().width);
	}
    }

    JoinClause(IMetaData imd, JScrollBar sbV)
    {
	this.sbV = sbV;
        this.imd = imd;

	setLayout(null);
	f = Globals.createFont(this, "SansSerif", Font.PLAIN, 12);
	fB = Globals.createFont(this, "SansSerif", Font.BOLD, 12);
	// A font 15 pixels high with descent 3 gives 28-pixel rows.
	h = getFontMetrics(f).getHeight() + getFontMetrics(f).getDescent() + 10;

	addComponentListener(this);

	addMouseListener(this);

	sbV.addAdjustmentListener(this);
    }

    void repaintFromRow(int nRow)
    {
	Dimension d = getSize();
        Graphics g = getGraphics();

	// Top of the row after nRow: with nRow 3, offsetItem 1 and h 28, clearing starts at y 84 and
	// runs to the bottom.
	int y = (nRow - offsetItem + 1) * h;

        g.setColor(getBackground());

	g.fillRect(0, y, d.width, d.height - y);

	g.dispose();

        repaint();
    }

    void setScrollbarMax()
    {
	int max = vJoins.size() + 1;
	sbV.setMaximum(max);
	adjustVisibility();
    }

    /**
     * Hides the scrollbar when all rows fit its visible amount and shows it otherwise, then lays
     * out the parent again so the space is shared out anew.
     */
    void adjustVisibility()
    {
	if (vJoins.size() < sbV.getVisibleAmount() && sbV.isVisible() )
	{
	    sbV.setVisible(false);
	    getParent().doLayout();
	}
	if (vJoins.size() >= sbV.getVisibleAmount() && !sbV.isVisible() )
	{
	    sbV.setVisible(true);
	    getParent().doLayout();
	}
    }

    boolean isFirstPaint = true;

    public void paint(Graphics g)
    {
	super.paint(g);

	// Cell widths and the visible amount need the real size, so they are set on the first paint;
	// later size changes go through componentResized.
	if (isFirstPaint)
	{
	    isFirstPaint = false;

	    Dimension d = getSize();

	    for (int i=0; i<vJoins.size(); i++)
	    {
		JoinRow jr = (JoinRow) vJoins.elementAt(i);
		jr.adjustCellWidths(d.width);
	    }

	    sbV.setVisibleAmount(d.height / h);
	}

	for (int i=0; i<vJoins.size(); i++)
	{
	    JoinRow jr = (JoinRow) vJoins.elementAt(i);

	    // Rows above offsetItem get a negative y and fall outside the panel.
	    jr.paintRow(g, h * (i-offsetItem), h);
	}

	// Children are painted again after the rows, so an open editor lies on top of the cell it
	// edits.
	paintChildren(g);
    }

    public void adjustmentValueChanged( AdjustmentEvent ev )
    {
	int v = ev.getValue();

	if (offsetItem == v)
	    return;

	offsetItem = v;
	// Clears the area below the last row, since every row shifts when the offset changes.
	repaintFromRow(vJoins.size()-1);

	if (cEditor != null)
	{
	    // The editor follows its cell: updateBounds re-reads the cell's x and width, and the row's
	    // stored y gives the new top.
	    ciEditor.updateBounds();
	    cEditor.setLocation(ciEditor.pBounds.x+2, ((JoinRow) ciEditor.oRow).y + 1);
	    cEditor.setSize(ciEditor.pBounds.y-3, h - 4);
	}
    }

    public Dimension getPreferredSize()
    {
	return new Dimension(680, 70);
    }

    void showMessage(Graphics gc, Rectangle r,
		     Color fc, Color bc, String s, boolean isBold)
    {
	// A copy is used so the caller's clip, font and color are left unchanged.
	Graphics g = gc.create();

	Rectangle r2 = g.getClipBounds();
	if ( r2 != null )
	{
	    r2 = r2.intersection(r);

	    if (r2.width == 0 && r2 == null)
		return;
	}
	else
	    r2 = r;

	g.setClip(r2.x, r2.y, r2.width, r2.height+1);

	g.setFont( (isBold)?fB:f);

	if (bc != null) // don't erase
	{
	    g.setColor( bc );
	    g.fillRect(r.x,r.y,r.width,r.height);
	}

	if (s != null)
	{
	    g.setColor( fc );
	    // Baseline sits 6 pixels above the rectangle's bottom; a null bc leaves the background as
	    // it is.
	    g.drawString(s, r.x+2, r.y + r.height - 6);
	}

	g.dispose();
    }

    /**
     * We need to prevent a recursive call from a programmatic change of the value
     */
    private boolean bSync = false;

    /**
     * Originates with mouse click
     */
    public void itemStateChanged(ItemEvent ev)
    {
	if (bSync)
	    return;

	bSync = true;

	// Cells 0 and 4 hold table names: the next cell's domain becomes that table's columns, and its
	// value becomes the first column.
	if ((ciEditor.offsetCell == 0) ||
	    (ciEditor.offsetCell == 4))
	{
	    JComboBox c = (JComboBox) ev.getSource();
	    String sT = (String) c.getSelectedItem();
	    try
	    {
		Vector vC = imd.getColumnNames(sT);
		String sCols[] = new String[vC.size()];
		vC.copyInto(sCols);
		((JoinRow) ciEditor.oRow).setDomain(ciEditor.offsetCell + 1, sCols);

		// Bind table to appropriate columns
		((JoinRow) ciEditor.oRow).sValues[ciEditor.offsetCell + 1] = sCols[0];

		repaint();
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
	}

	if (ciEditor.offsetCell == 6)
	{
	    JComboBox c = (JComboBox) ev.getSource();

	    // An empty choice ends the clause at this row by removing every later row, last first.
	    // With 5 rows and rNum 1, rows 4, 3 and 2 go.
	    if (c.getSelectedItem().equals(""))
	    {
		if (ciEditor.rNum + 1 < vJoins.size())
		{
		    for (int i=vJoins.size()-1; i>ciEditor.rNum; i--)
		    {
			Object o = vJoins.elementAt(i);
		    	vJoins.removeElement(o);
		    }
		    if (isShowing())
			setScrollbarMax();
		    repaintFromRow(ciEditor.rNum);
		}
	    } // if equal to ""
	    else
	    {
		// Any other choice on the last row appends a new row sized to the panel.
		if (ciEditor.rNum == vJoins.size()-1)
		{
		    JoinRow jr = new JoinRow(this);
		    vJoins.addElement(jr);
		    setScrollbarMax();
		    jr.adjustCellWidths(getSize().width);
		    repaint();
		}
	    }
	}
	if (cEditor != null)
	{
	    if (cEditor instanceof JComboBox)
	    {
		String s = (String) ((JComboBox) cEditor).getSelectedItem();
		((JoinRow) ciEditor.oRow).sValues[ciEditor.offsetCell] = s;

		remove(cEditor);
		invalidate();
		validate();
		doLayout();
	    	repaint();
	    }
	}
	bSync = false;
    }

    public void componentMoved(ComponentEvent ev) {}

    public void componentShown(ComponentEvent ev) {}

    public void componentHidden(ComponentEvent ev) {}


    public void componentResized(ComponentEvent ev)
    {
	Dimension d = getSize();

	for (int i=0; i<vJoins.size(); i++)
	{
	    JoinRow jr = (JoinRow) vJoins.elementAt(i);
	    jr.adjustCellWidths(d.width);
	}

	if (cEditor != null)
	{
	    ciEditor.updateBounds();
	    cEditor.setLocation(ciEditor.pBounds.x+2, ((JoinRow) ciEditor.oRow).y + 1);
	    cEditor.setSize(ciEditor.pBounds.y-3, h - 4);
	}

	// Here the visible amount is one more than on the first paint.
	sbV.setVisibleAmount(d.height / h + 1);
	adjustVisibility();

	repaint();
    }

    public void mouseClicked(MouseEvent ev)
    {
	Point p = ev.getPoint();

	JClickedInfo ci = null;
	JoinRow jr = null;

	for (int i=0; i<vJoins.size(); i++)
	{
	    jr = (JoinRow) vJoins.elementAt(i);

	    // A click exactly on a row boundary matches no row. When a row matches, the loop breaks,
	    // so jr below is that row.
	    if ((p.y > h * (i - offsetItem)) &&
		(p.y < h * (i+1 - offsetItem)))
	    {
		ci = jr.clickedWhich(p.x);
	    }

	    if (ci != null)
	    {
	 	ci.rNum = i;
		break;
	    }
	}

	if (ci != null)
	{
	    // An open combo editor commits its choice before the new editor replaces it.
	    if (cEditor != null)
	    {
		if (cEditor instanceof JComboBox)
		{
		    String s = (String) ((JComboBox) cEditor).getSelectedItem();
		    ((JoinRow) ciEditor.oRow).sValues[ciEditor.offsetCell] = s;

		    remove(cEditor);
		    invalidate();
		    validate();
		    doLayout();
	    	    repaint();
		}
	    }

	    ciEditor = ci;

	    if (jr.fieldTypes[ci.offsetCell] == CHOICE)
	    {
		cEditor = new JComboBox();
		String s[] = jr.getDomain(ci.offsetCell);
		for (int i=0; i<s.length; i++)
		    ((JComboBox) cEditor).addItem(s[i]);
		((JComboBox) cEditor).setSelectedItem(jr.sValues[ci.offsetCell]);

		((JComboBox) cEditor).addItemListener(this);
	    }
	    else if (jr.fieldTypes[ci.offsetCell] == TEXTFIELD)
	    {
		cEditor = new TextFieldExt();
	    }

	    cEditor.setFont( (jr.boldFields[ci.offsetCell])?fB:f);
	    // The 2- and 1-pixel offsets and the 3-pixel narrower width keep the editor inside the
	    // cell's 3D border; pBounds.y holds the cell width.
	    cEditor.setLocation(ci.pBounds.x+2, jr.y + 1);
	    cEditor.setSize(ci.pBounds.y-3, h - 4);

	    add(cEditor);

	    invalidate();
	    validate();
	    doLayout();
	    repaint();
	}
	else if (cEditor != null)
	{
	    if (cEditor instanceof JComboBox)
	    {
		String s = (String) ((JComboBox) cEditor).getSelectedItem();
		((JoinRow) ciEditor.oRow).sValues[ciEditor.offsetCell] = s;

		remove(cEditor);
		invalidate();
		validate();
		doLayout();
	    	repaint();
	    }
	}
    }

    public void mousePressed(MouseEvent ev) { }
    public void mouseReleased(MouseEvent ev) { }
    public void mouseEntered(MouseEvent ev) { }
    public void mouseExited(MouseEvent ev) { }

    /**
     * Joins each row's text in row order with nothing between; an exception from any row stops the
     * whole clause.
     */
    String generateJoinClause() throws Exception
    {
	StringBuffer sJoin = new StringBuffer("");

	for (int i=0; i<vJoins.size(); i++)
	{
	    JoinRow jr = (JoinRow) vJoins.elementAt(i);
	    sJoin.append(jr.generateSingleJoin());
	}

	return sJoin.toString();
    }

} // class
