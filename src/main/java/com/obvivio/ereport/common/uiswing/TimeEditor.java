/*
 * Shows an hours:minutes:seconds value as three fields side by side, with a pair of spin buttons
 * to their right. paint works out all the layout numbers (field width, button position, button
 * height) from the current size and stores them in fields. The mouse handlers and button renderers
 * later reuse those fields, so hit-testing depends on an earlier paint. A mouse press either
 * selects a field or steps the selected field up or down with wraparound, and focus changes hide
 * and restore the selection.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.Date;

import javax.swing.JPanel;

/**
 * <p>Provides a control for editing time (hours, minutes, seconds).
 *
 */
public class TimeEditor 
			extends JPanel
			implements MouseListener, FocusListener
{
	private static final transient ResourceManager RM = ToolBar.RM;

	/**
	 * Time holds hours, minutes and seconds, indexed by HOURS, MINUTES and SECONDS. Limit holds
	 * each part's maximum for wraparound. max is the height of one spin button, recomputed in
	 * paint.
	 */
	int max = 15, Time[] = new int[3], Limit[] = new int[3];
	int w = 0, h = 0;
	int font_w = 0, font_h = 0, each_w = 0;
	/**
	 * Index of the highlighted field, or -1 when none is selected; while it is -1, mousePressed
	 * returns before any spin or selection.
	 */
	int SelectedPart = -1;
	int dd=1, mm=1, yy=1970, spinx=0;
	DecimalFormat dfTime = new DecimalFormat(ResourceManager.getDecimalFormat(0,0,2,0,false));
	public Color UserDefined = new Color(255,255,224);
	Color SelForeground = null, SelBackground = null;
	/**
	 * Which spin button is drawn pressed (UP, DOWN or NONE), so mouseReleased knows which one to
	 * redraw raised.
	 */
	int LastPressed = 0;
	/**
	 * Selection saved when focus is lost, so focusGained can restore it.
	 */
	int lastSelectedPart = -1;
	FontExt RF_Time = new FontExt("Dialog",Font.PLAIN,12);
	private final static int UP = 1,
	                         NONE = 0,
	                         DOWN = -1,
	                         HOURS = 0,
	                         MINUTES = 1,
	                         SECONDS = 2;

	public TimeEditor()
	{
		this(0,0,0);
	}

	public TimeEditor(Date d)
	{
		this(d.getTime());
	}

	/**
	 * SetTime stores the values without range checks; Limit only governs wraparound when a spin
	 * button steps a part.
	 */
	public TimeEditor(int h,int m,int s)
	{
		addMouseListener(this);
		addFocusListener(this);
		SetTime(h,m,s);
		Limit[HOURS] = 23;
		Limit[MINUTES] = 59;
		Limit[SECONDS] = 59;
	}

	public TimeEditor(long l)
	{
		this(0,0,0);
		// Only hour of day, minute and second are taken from the millisecond value.
		ExtendedGregCal egc = new ExtendedGregCal(l);
		SetTime(egc.get(egc.HOUR_OF_DAY),egc.get(egc.MINUTE),egc.get(egc.SECOND));
	}

	public Dimension getPreferredSize()
	{
		return(new Dimension(200,35));
	}

	public Dimension getMinimumSize()
	{
		return(new Dimension(100,23));
	}

	public void SetFont(FontExt rf)
	{
		RF_Time = rf;
	}

	public void SetAttributes(Color fg,Color bk)
	{
		RF_Time.SetForeground(fg);
		RF_Time.SetBackground(bk);
	}

	public void SetTime(int h,int m,int s)
	{
		Time[HOURS] = h;
		Time[MINUTES] = m;
		Time[SECONDS] = s;
	}

	public int GetHours()
	{
		return(Time[HOURS]);
	}

	public int GetMinutes()
	{
		return(Time[MINUTES]);
	}

	public int GetSeconds()
	{
		return(Time[SECONDS]);
	}

    /**
     * Selection colours and the field background are derived from the panel background on the
     * first paint only, so later background changes leave them as they are.
     */
    private boolean bFirstPaint = true;
	public void paint(Graphics g)
	{
		if(g == null)
			return;

		int x;
		super.paint(g);

        if(bFirstPaint)
        {
		    SelBackground = getBackground().darker();
		    SelForeground = Color.white;
			RF_Time.SetBackground(getBackground().brighter());
            bFirstPaint = false;
        }

		w = getSize().width;
		h = getSize().height;

		// Each spin button is half the panel tall; for example, a height of 35 gives max 17.
		max = h/2;
		font_w = FontGenerator.getFontMetrics(RF_Time.getFont()).stringWidth(RM.getString(R_uiswing.TF_COLON));
		font_h = FontGenerator.getFontMetrics(RF_Time.getFont()).getHeight();
		// The width is divided as if there were three and a half fields, leaving room for the
		// buttons. For a width of 200, each_w is 57 and the three fields span 171 pixels.
		each_w = (int)((float)w/3.5);
		// This reduces to 3*each_w, so the spin buttons start right after the third field (171 in
		// the 200-pixel example).
		spinx = w - (w - (3*each_w));

		g.setColor(RF_Time.GetBackground());
		g.fillRect(0,0,(3*each_w)-2,h-2);
		renderUpButton(g,true,spinx,0);
		renderDownButton(g,true,spinx,h);

		for(x=0;x<3;x++)
		{
			Color fg = SelectedPart == x ? SelForeground : RF_Time.GetForeground();
			Color bg = SelectedPart == x ? SelBackground : RF_Time.GetBackground();
			
			// A disabled control draws every field grey on a lighter background, whether or not it
			// is selected.
			if(!isEnabled())
			{
				fg = Color.gray;
				bg = bg.brighter();
			}

			StaticFuncs.ShowMessage(g,new Rectangle(x*each_w+1,1,each_w-3,h-3),fg,bg,RF_Time.getFont(),dfTime.format(Time[x]),ACJConstants.HORIZONTALCENTER,false,RF_Time.GetUnderline(),RF_Time.GetStrikeout());
		}
		g.setColor(getBackground());
		g.draw3DRect(0,0,(3*each_w)-1,h-1,false);

		g.setColor(Color.black);
		DrawColons(g);
	}

	/**
	 * The colons are centred on the two field boundaries at baseline font_h, using the values
	 * paint computed.
	 */
	public void DrawColons(Graphics g)
	{
		g.setFont(RF_Time.getFont());
		g.drawString(RM.getString(R_uiswing.TF_COLON),each_w - (font_w/2),font_h);
		g.drawString(RM.getString(R_uiswing.TF_COLON),(2*each_w) - (font_w/2),font_h);
	}

	/**
	 * With no earlier selection, the minutes field is highlighted.
	 */
	public void focusGained(FocusEvent ev)
	{
		SelectedPart = lastSelectedPart;
		if(SelectedPart == -1)
			SelectedPart = MINUTES;
		repaint();
	}

	public void focusLost(FocusEvent ev)
	{
		lastSelectedPart = SelectedPart;
		SelectedPart = -1;
		repaint();
	}

	public void mouseEntered(MouseEvent ev)
	{
	}

	public void mouseExited(MouseEvent ev)
	{
	}

	public void mouseClicked(MouseEvent ev)
	{
	}
	
	/**
	 * Spin clicks are handled for any mouse button, and field selection only for the left button.
	 * Changes are drawn at once through getGraphics rather than by repaint.
	 */
	public void mousePressed(MouseEvent ev)
	{
		int x;
		requestFocus();
		
		if(SelectedPart == -1)
			return;
		
		Dimension d = getSize();
		Point p = new Point(ev.getX(),ev.getY());

		// Upper spin button: 15 pixels wide from spinx, covering the top half of the height
		// recorded at the last paint.
		if(IsPointInsideRect(p,new Rectangle(spinx,0,15,((h-1)/2)-1)))
		{
			Graphics g = getGraphics();
			// The pressed look is drawn once per press; mouseReleased redraws the button raised.
			if(LastPressed == NONE)
				renderUpButton(g,false,d.width-(d.width - (3*each_w)),0);
			LastPressed = UP;

			// minutes step in fives
			if(SelectedPart == MINUTES)
			{
				// Minutes step up to the next multiple of five; for example, 57 becomes 60, which
				// exceeds 59 and wraps to 0.
				Time[SelectedPart]++;
				while(Time[SelectedPart] % 5 != 0)
					Time[SelectedPart]++;
				if(Time[SelectedPart] > Limit[SelectedPart])
					Time[SelectedPart] = 0;
			}
			else
				if(++Time[SelectedPart] > Limit[SelectedPart])
					Time[SelectedPart] = 0;

			StaticFuncs.ShowMessage(g,new Rectangle(SelectedPart*each_w+1,1,each_w-3,h-3),SelForeground,SelBackground,RF_Time.getFont(),dfTime.format(Time[SelectedPart]),ACJConstants.HORIZONTALCENTER,false,RF_Time.GetUnderline(),RF_Time.GetStrikeout());
			g.setColor(Color.black);
			DrawColons(g);
			g.dispose();
		}

		if(IsPointInsideRect(p,new Rectangle(spinx,(h-1)/2,15,((h-1)/2))))
		{
			Graphics g = getGraphics();
			if(LastPressed == NONE)
				renderDownButton(g,false,d.width-(d.width - (3*each_w)),d.height);
			LastPressed = DOWN;

			if(SelectedPart == MINUTES)
			{
				// Java's remainder keeps the sign, so from 0 the loop runs down to -5, which wraps
				// to Limit-4, giving 55. From 57 the loop stops at 55.
				Time[SelectedPart]--;
				while(Time[SelectedPart] % 5 != 0)
					Time[SelectedPart]--;
				if(Time[SelectedPart] < 0)
					Time[SelectedPart] = Limit[SelectedPart] - 4;
			}
			else
				if(--Time[SelectedPart] < 0)
					Time[SelectedPart] = Limit[SelectedPart];

			StaticFuncs.ShowMessage(g,new Rectangle(SelectedPart*each_w+1,1,each_w-3,h-3),SelForeground,SelBackground,RF_Time.getFont(),dfTime.format(Time[SelectedPart]),ACJConstants.HORIZONTALCENTER,false,RF_Time.GetUnderline(),RF_Time.GetStrikeout());
			g.setColor(Color.black);
			DrawColons(g);
			g.dispose();

		}

		if (!StaticFuncs.isLeftButton(ev))
			return;

		for(x=0;x<3;x++)
		{
			// The old field is redrawn in normal colours before the clicked field is highlighted;
			// the loop stops at the first field hit.
			if(IsPointInsideRect(p,new Rectangle(each_w*x,0,each_w-1,h-1)))
			{
				if(SelectedPart!=x)
				{
					Graphics g = getGraphics();
					StaticFuncs.ShowMessage(g,new Rectangle(SelectedPart*each_w+1,1,each_w-3,h-3),RF_Time.GetForeground(),RF_Time.GetBackground(),RF_Time.getFont(),dfTime.format(Time[SelectedPart]),ACJConstants.HORIZONTALCENTER,false,RF_Time.GetUnderline(),RF_Time.GetStrikeout());
					SelectedPart = x;
					StaticFuncs.ShowMessage(g,new Rectangle(SelectedPart*each_w+1,1,each_w-3,h-3),SelForeground,SelBackground,RF_Time.getFont(),dfTime.format(Time[SelectedPart]),ACJConstants.HORIZONTALCENTER,false,RF_Time.GetUnderline(),RF_Time.GetStrikeout());
					DrawColons(g);
					g.dispose();
				}
				break;
			}
		}

	}

	public void mouseReleased(MouseEvent ev)
	{
		Dimension d = getSize();

		if(LastPressed == UP)
		{
			Graphics g = getGraphics();
			renderUpButton(g,true,d.width-(d.width - (3*each_w)),0);
			g.dispose();
		}

		if(LastPressed == DOWN)
		{
			Graphics g = getGraphics();
			renderDownButton(g,true,d.width-(d.width - (3*each_w)),d.height);
			g.dispose();
		}

		LastPressed = NONE;
	}

	public boolean isFocusTraversable()
	{
		return(true);
	}

	/**
	 * The left and right edges count as inside; the top and bottom edges do not.
	 */
	public boolean IsPointInsideRect(Point p,Rectangle r)
	{
		if((p.x >= r.x) && (p.x <= r.x + r.width) && (p.y > r.y) && (p.y < r.y + r.height))
			return(true);
		return(false);
	}

	/**
	 * Draws a button 15 pixels wide and max tall with its top at y. When pressed (isRaised false),
	 * the button is drawn sunken and the arrow shifts one pixel right and down.
	 */
	public void renderUpButton(Graphics g,boolean isRaised,int x,int y)
	{
		// The arrow is placed by thirds of the button height. With max 17, third is 5, so a raised
		// arrow has its apex at y+4 and its base at y+11.
		int third = max/3;
		int o = (isRaised ? 0 : 1);
		int x1[] = { x + 3 + o, x + 8 + o, x + 13 + o };
		int y1[] = { y + ((third*2)+o+1), y + (third+o-1), y + ((third*2)+o+1) };

		g.setColor(getBackground());

		if(isRaised)
			g.fill3DRect(x,y,15,max,true);
		else
		{
			g.fillRect(x,y,15,max);
			g.draw3DRect(x,y,14,max-1,false);
		}

		if (isEnabled())
			g.setColor(Color.darkGray);
		else
			g.setColor(Color.gray);

		g.fillPolygon(x1,y1,3);
	}

	/**
	 * Here y is the bottom edge, and the button extends upward by max.
	 */
	public void renderDownButton(Graphics g,boolean isRaised,int x,int y)
	{
		int third = max/3;
		int o = (isRaised ? 0 : 1);
		int x2[] = { x + 4 + o, x + 8 + o, x + 12 + o };
		int y2[] = { y - ((third*2)+o-1), y - (third+o), y - ((third*2)+o-1) };

		g.setColor(getBackground());
		if(isRaised)
			g.fill3DRect(x,y - max,15,max,true);
		else
		{
			g.fillRect(x,y - max,15,max);
			g.draw3DRect(x,y - max,14,max-1,false);
		}

		if (isEnabled())
			g.setColor(Color.darkGray);
		else
			g.setColor(Color.gray);
		
		g.fillPolygon(x2,y2,3);
	}

	/**
	 * The repaint lets paint and the renderers switch between normal and grey colours.
	 */
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		repaint();
	}
}
