/*
 * Draws one table as a box on the relationships canvas, with a title row for the table name above
 * a scrolling list of field names, and turns mouse presses on that box into scrolling or field
 * selection. The layout depends on itemHeight, which starts at 0 and is set by updateMetrics from
 * the owning RelationGui's table font. updateMetrics must therefore run before draw, preScroll or
 * mousePressed, which divide by it. draw recomputes visibleCount and whether a scrollbar is
 * needed, then renderFields paints rows from iFirstVis down. mousePressed and getFieldY read the
 * same iFirstVis and visibleCount, so clicks and connector lines match what was last drawn.
 */
package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The box which is drawn onscreen as a table. This has a title bar with the
 * table name, plus a list which is used to draw each of the fields in the table.
 */
 class TableGui  {

	String sTable="";
	Vector vFields = new Vector();
	Vector vPrimaryKeys = new Vector();
	Vector vForeignKeys = new Vector();
	Rectangle rBounds = new Rectangle(0,0,0,0);
	/**
	 * Index into vFields of the topmost field shown in the list; each scroll click moves it by
	 * one.
	 */
	int iFirstVis = 0;
	ListScroll scrollBar = new ListScroll();
	boolean hasScrollbar = true;
	boolean isFocussed = false;
	/**
	 * Index into vFields of the chosen field; it is drawn highlighted only while isFocussed is
	 * true.
	 */
	int selectedIndex = 0;
	/**
	 * Owning canvas: supplies the scroll offset, both fonts, the relation lookup used to pick each
	 * field's font, and repaint.
	 */
	RelationGui relation = null;
	FontMetrics fontMetrics = null;

    TableGui(String sTable, Vector vFields, RelationGui rgBackwardReference) {
	  this.sTable = sTable;
      this.vFields = vFields;
	  this.relation = rgBackwardReference;
    }

    public void updateMetrics() {
      fontMetrics = FontGenerator.getFontMetrics(relation.fTable);
      itemHeight = fontMetrics.getHeight();
      // Rows that fit below the title: the box height minus the title row and 11 pixels of border,
      // e.g. height 100 and itemHeight 12 give (100-11-12)/12 = 6.
      visibleCount = (rBounds.height - 11 - itemHeight) / itemHeight;
    }

	public void setTable(String sTable){
		this.sTable=sTable;
	}

	public String getTable(){
		return this.sTable;
	}

	/**
	 * Add a field to the list.
	 * @param sField String
	 */
	public void addField(String sField){
    	vFields.addElement(sField);
	}
    public void removeField(String sField){
      vFields.removeElement(sField);
    }
	public void setPrimaryKeys(Vector v){
		vPrimaryKeys=v;
	}
	public void setForeignKeys(Vector v){
		vForeignKeys=v;
	}
	/**
	 * Copies the field names into a new array in list order, so changing the array leaves vFields
	 * alone.
	 */
	public String[] getFields(){
		String[] sf = new String[vFields.size()];
		for(int i=0;i<vFields.size();i++){
			sf[i]=(String)vFields.elementAt(i);
		}
		return sf;
	}

	/**
	 * Same rectangle draw uses for the title row, inset 3 pixels inside the box.
	 */
	public Rectangle getInnerBounds() {
		Rectangle r = new Rectangle(rBounds.x + 3, rBounds.y + 3, rBounds.width - 6, itemHeight);
		return r;

	}

	public Rectangle getBounds(){return rBounds;}

  public int getX(){return rBounds.x;}
	public int getY(){return rBounds.y;}
	public int getWidth(){return rBounds.width;}
	public int getHeight(){return rBounds.height;}

	/**
	 * mx and my are in view coordinates, so the box is shifted by the canvas offset, and the
	 * Graphics is translated back only while parts of the box are repainted. Returns the clicked
	 * field's index, or -1 for scrollbar clicks and clicks outside any field.
	 */
	public int mousePressed(Graphics g, int mx, int my) {
	  int x = rBounds.x + 3 - relation.offset.x;
	  int y = 6+itemHeight+rBounds.y-relation.offset.y;
	  int w = rBounds.width - 6;
	  int h = rBounds.height - 6 - itemHeight;
	  if(hasScrollbar) {
	    // Each arrow button is half the list height tall, capped at 15 pixels, inside a scrollbar
	    // column that is the rightmost 15 pixels of the list.
	    int max = h/2;
	    if(max>15) max=15;
	    if(mx>=x+w-15 && mx<=x+w) {
	      //clicked on scrollbar;
	      if(my>=y && my<=y+max) {
	        if(iFirstVis>0) {
		        g.translate(-relation.offset.x, -relation.offset.y);
		        scrollBar.renderUpButton(g, false);
		        g.translate(relation.offset.x, relation.offset.y);
		        iFirstVis--;
		        relation.repaint();
	        }
	      }
	      // Scrolls down only while fields remain below the last visible row.
	      if(my>=y+h-max-3 && my<=y+h-3) {
	        if(iFirstVis+visibleCount<vFields.size()) {
		        g.translate(-relation.offset.x, -relation.offset.y);
		        scrollBar.renderDownButton(g, false);
		        iFirstVis++;
		        g.translate(relation.offset.x, relation.offset.y);
		        relation.repaint();
	        }
		}
	    return - 1;}
	    // Field hits exclude the scrollbar column, so the row area narrows by its width.
	    w-=15;
	  }
	  if(mx>=x && mx<=x+w) {
	  	if(my>=y && my<=y+h) {
        // Row under the pointer plus the scroll position, e.g. itemHeight 12, my 25 pixels below
        // the list top and iFirstVis 3 give (25/12)+3 = field 5.
        int newSelected = (((my-y)/itemHeight)+iFirstVis);
        if(newSelected!=selectedIndex && newSelected<vFields.size()) {
          selectedIndex=newSelected;
          g.translate(-relation.offset.x, -relation.offset.y);
          // Only the field rows are repainted here, so the new highlight shows without a full
          // redraw.
          renderFields(g);
          g.translate(relation.offset.x, relation.offset.y);
        }
        if(newSelected<vFields.size())
          return newSelected;
        else
          return -1;
      }
	  }
	  return  -1;
	}


   public void setLocation(int x, int y) {
     rBounds.x = x;
     rBounds.y = y;
   }

   public Point getLocation() {
     return new Point(rBounds.x, rBounds.y);
   }

   /**
    * Get the location for this field's line of expandability.
    * @param sField String Fieldname
    * @return int y coordinate of the field's line.
    */
   public int getFieldY(String sField) {
       int i = vFields.indexOf(sField);
       if (i == -1) {
         //Something is fishy! Anchor to the middle of the title row.
         return rBounds.y + 3 + itemHeight / 2;
       }
       // Fields scrolled out above anchor on the title row and those below on the bottom edge, so
       // relation lines still meet the box.
       if (i < iFirstVis) {
         return rBounds.y + 3 + itemHeight / 2;
       }
       else if (i >= iFirstVis + visibleCount) {
         return rBounds.y + rBounds.height - 1;
       }
       // Middle of the field's visible row, e.g. y 100, itemHeight 10, field 4 with iFirstVis 2
       // gives 100+6+10+20+5 = 141.
       return rBounds.y + 6 + itemHeight +
           (itemHeight * (i - iFirstVis)) + itemHeight / 2;
   }

   public void setSize(int width, int height) {
     rBounds.width = width;
     rBounds.height = height;
   }

   public Dimension getSize() {
     return new Dimension(rBounds.width, rBounds.height);
   }

   int itemHeight=0;
   int visibleCount=0;

   /**
    * Recomputes how many rows fit, then scrolls back up until the list has no empty rows at the
    * bottom, e.g. 10 fields, 4 visible and iFirstVis 8 end at iFirstVis 6.
    */
   public void preScroll() {
     int h = rBounds.height - 11 - itemHeight;

     visibleCount = h / itemHeight;
     while(iFirstVis+visibleCount>vFields.size() && iFirstVis>0)
        iFirstVis--;
   }

   static final Color niceBlue = new Color(225, 225, 225);
	  public void draw(Graphics g){
	    g.setFont(relation.fKey);
	    g.setColor(niceBlue);
	    g.fill3DRect(rBounds.x,rBounds.y,rBounds.width,rBounds.height,true);

			int y = 6+itemHeight;
	    g.setColor(Color.lightGray);

			g.draw3DRect(rBounds.x + 3, rBounds.y + y, rBounds.width - 6, rBounds.height - 3 - y, false);
	    g.setColor(niceBlue);
	    g.fillRect(rBounds.x + 4, rBounds.y + y + 1, rBounds.width - 8, rBounds.height - 5 - y);

	    //render the table name
	    Rectangle r = new Rectangle(rBounds.x + 3, rBounds.y + 3, rBounds.width - 6, itemHeight);
	    Color fg = Color.lightGray;
	    Color bg = Color.gray;
	    // A focused table gets a bold title in white on blue; otherwise light gray on gray.
	    if(isFocussed) {
	      g.setFont(Globals.createFont(this, relation.fKey.getName(),
		         	                       relation.fKey.getStyle()|Font.BOLD,
																 relation.fKey.getSize()));
	      fg=Color.white;
	      bg=Color.blue;
	    }
      showMessage(g, r, fg, bg, sTable);

			//now the field text;
			int h = rBounds.height - 5 - y;
			visibleCount = h / itemHeight;
      // The scrollbar appears only when there are more fields than rows, and renderFields narrows
      // its rows to make room for it.
      if(visibleCount<vFields.size()) {hasScrollbar=true;}
      else {hasScrollbar=false;}
	    if(hasScrollbar) {
	      // The scrollbar sits 19 pixels in from the right edge, inside the list border, and spans
	      // the full list height.
	      scrollBar.setBounds(rBounds.x+rBounds.width-19, rBounds.y+y+1, h);
	      //scrollbar draws the rect for the scrollbar.
	      scrollBar.renderScroll(g);
	    }
	    renderFields(g);
	  }

    private void renderFields(Graphics g) {
        int x = rBounds.x+4;
        int h = rBounds.height-5-6-itemHeight;
		int y = rBounds.y+6+itemHeight+1;
        int w = rBounds.width - 8;
	    if(hasScrollbar)
	      w-=15;
	    Rectangle r = new Rectangle(x, y, w, itemHeight);
			Color fg = null;
			Color bg = null;
			for(int i = iFirstVis; i<vFields.size();i++){
				String field=(String)vFields.elementAt(i);
				// The last partly visible row is shortened so it does not paint past the list's
				// bottom border; the loop stops once a row starts below that border.
				if(r.y + itemHeight > y + h)
        {
          r.height -= r.y + itemHeight - y - h;
        }


				fg = Color.black;
	      bg = niceBlue;
	      if(selectedIndex==i && isFocussed) {
	        fg = Color.white;
	        bg = Color.black;
	      }
		  // Fields that take part in a relation are drawn in the key font, others in the plain
		  // table font.
		  if(relation.allRelations.hasRelation(sTable, field))
			  g.setFont(relation.fKey);
		  else
			  g.setFont(relation.fTable);
	      showMessage(g, r, fg, bg, field);
				r.y+=itemHeight;
				if(r.y>y+h) break;
			}
		}

  private void showMessage(Graphics gc, Rectangle r, Color fc, Color bc, String s) {
    // Works on a copy so the clip set here stays out of the caller's Graphics; the copy is
    // disposed at the end.
    Graphics g = gc.create();
    Rectangle r2 = g.getClipBounds();
    if(r2 != null) {
      r2 = r2.intersection(r);
      if(r2.width == 0 && r2 == null) { //can't find a valid common area to show
        //messages - quit drawing them now.
        return;
      }
    } else {
      r2 = r;
    }

    g.setClip(r2.x, r2.y, r2.width, r2.height);
    if(bc != null) {
      g.setColor(bc);
      g.fillRect(r.x, r.y, r.width, r.height);
    }
    if(s != null) {
      g.setColor( (bc == null) ? fc : fc);
      // The baseline is the row top plus the font height minus its descent, so the text sits
      // inside the row.
      g.drawString(s, (r.x + 1),
                   (r.y + fontMetrics.getHeight() -
                    fontMetrics.getDescent()));
    }
    g.dispose();
  }

    String getSelectedField() {
      return (String)vFields.elementAt(selectedIndex);
    }
    Point getSelectedFieldLoc() {
      int x = rBounds.x+2;
      // The +1 skips the title row, so when selectedIndex equals iFirstVis the result is the first
      // list row, e.g. y 100 and itemHeight 10 give 117.
      int y = rBounds.y + 7 + (itemHeight * (selectedIndex - iFirstVis + 1));
      return new Point(x, y);
    }
    Dimension getSelectedFieldSize() {
      return new Dimension(rBounds.width-8, itemHeight+2);
    }

    int getItemHeight() {
      return this.itemHeight;
    }
    int getFirstVisible() {
      return this.iFirstVis;
    }
    int getTotalFields() {
      return this.vFields.size();
    }
    String getFieldAt(int index) {
      return (String)this.vFields.elementAt(index);
    }

    public String toString() {
      return sTable;
    }
}
