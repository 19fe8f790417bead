/*
 * Holds one report item's bounds in points, its colours, font, border and content object, and
 * draws it onto a Graphics. Callers set properties through the setters or the copy constructor;
 * for scaled images they run calculateScaledDims before draw. draw converts the bounds to pixels
 * and, when not printing, shifts them for the screen. It then chooses a path by content: a chart
 * through ChartRender, plain or hyperlink text through StaticFuncs.showMessage, rich text, images
 * from bytes, URLs or pixel arrays, or a grid. Zones and controls with no object get a background
 * fill and a border instead. The static chartToGif renders a chart into a GIF file using one
 * renderer shared by all calls.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ImageControl;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.common.uiswing.GifWriter;
import com.obvivio.ereport.common.uiswing.ImageLoader;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.chartrender.ChartRender;
import com.obvivio.ereport.readers.imagereaders.BmpLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Serializable; the two Panel fields are transient, so after deserialization they are null rather
 * than restored.
 */
public class Control implements Serializable {
  
  // The value computed before its methods were renamed, so that stored report instance documents still read.
  static final long serialVersionUID = 3829955026009410149L;

  private final static transient ResourceManager RM = ACJOutputProcessor.RM;	
  
  // public constants
  public final static int PAGE_BORDER = 1;
  /**
   * draw compares controlType (set by setType) with PAGE_BORDER and IMG_TILED. It compares the
   * border style with IMG_LOCATION, and on a match insets text and images by 2 pixels on each
   * side.
   */
  public final static int IMG_LOCATION = 2;
  public final static int IMG_TILED = 3;
  final static  int SECTION = 4;
  
  //private variables
  private int controlType = -1;	//type of control
  /**
   * draw replaces this with the list from the latest rich-text render. The copy constructor does
   * not copy it, so a copy starts with an empty Vector.
   */
  private Vector vHyperLinks = new Vector();  //rich text hyperlinks collected in render
  private String sControlID = null; //ID of control
  private int iControlDepth = 0; //control depth
	
  /**
   * Position and size in points. setBounds(Bounds) stores the caller's object itself, while the
   * four-value setBounds writes into whatever object is held here.
   */
  Bounds bounds = new Bounds();
  private Rectangle conRect = new Rectangle(); //content rectangle
	  
  Object object = null;
  Color foreground = Color.black;
  /**
   * A null background means draw fills nothing.
   */
  Color background = null;
  transient Panel panel = new Panel();
	  
  FontExt font = null;
  int underline = ACJConstants.U_NONE;
  int alignment = ACJConstants.TOPLEFT;
  boolean wordwrap = false;
  boolean strikeout = false;
  int bs = ACJConstants.L_NONE;
  Color bc = Color.black;
  boolean isZoneType = false;
  ChartInfo chartInfo = null;
  transient Panel pCreateImage = null;
  /**
   * Starts at -1 and is copied as-is by the copy constructor.
   */
  long ptr = -1L;
  private boolean bSuppressPrinting = false;
  private boolean bIsPageHeader = false; //whether a page header
  private boolean bIsPageFooter = false; //whether a page footer

  public int 	ACJ615 = 1, ACJ71 = 1, ACJ614 = -1, ACJ69 = -1;
  /**
   * Written only by calculateScaledDims and read by draw for scaled images. The copy constructor
   * shares the same Dimension.
   */
  Dimension dimOfScaledImage = null;  //size of a scaled image
 
  /*********************************** public methods **********************************/
 	
	public void setPageHeader(boolean b) { bIsPageHeader = b;}
	public boolean isPageHeader() { return bIsPageHeader; }
    public boolean isPageFooter() { return bIsPageFooter; }
	public void setPageFooter(boolean b) { bIsPageFooter = b;}
	public boolean isPageHdrFtr() { return bIsPageHeader || bIsPageFooter; };

	/**
	 * Setting whether this control is excluded from printing. If true, however,
	 * it will be rendered on the screen
	 * @param p
	 *            boolean to set
	 */
	public void setSuppressPrinting(boolean p) {
		bSuppressPrinting = p;
	}

	/**
	 * Checking whether this control is excluded from printing.
	 * 
	 * @return boolean whether excluded
	 */
	public boolean isPrintingSuppressed() {
		if (bSuppressPrinting)
			return true;
		else
			return false;
	}
	
  public void setPointer(long l) { ptr = l; }	
  public long getPointer() { return ptr; }

  public void setZone(boolean b) { isZoneType = b;  }   
  public boolean isZone() {return isZoneType; }
	
  /**
   * Writes into the held Bounds object, so a Bounds passed earlier to setBounds(Bounds) changes
   * too.
   */
  public void setBounds(double x, double y, double width, double height) {
    bounds.x = x;
    bounds.width = width;
    bounds.y = y;
    bounds.height = height;
  }
  
  public Bounds getBounds() { return bounds; }
  
  public Control() { }  
	  
  /**
   * Copies every field except the hyperlink list. Colours and font get new objects, while the
   * content object, panels, chart info and scaled-image size are shared with the source.
   */
  public Control(Control control) {
	this();
	// A null source throws before any field is set.
	if(control == null) throw new RuntimeException(RM.getString(R_output.EX_MSG_NULL_CTRL_PASSED));
	this.setBounds(control.bounds.x, control.bounds.y, control.bounds.width, control.bounds.height); 
	this.object = control.object;
	// new Color(int) ignores the alpha byte, so the copied colours are opaque.
	this.foreground = (control.foreground == null) ? null: new Color(control.foreground.getRGB());
	this.background = (control.background ==  null) ? null: new Color(control.background.getRGB());
	this.panel = control.panel;
	// Rebuilt from name, style and size only.
	this.font = (control.font == null) ? null : new FontExt(control.font.getName(), control.font.getStyle(), control.font.getSize());			       
	this.underline = control.underline;
	this.alignment = control.alignment;
	this.wordwrap = control.wordwrap;
	this.strikeout = control.strikeout;
	this.bs = control.bs;
	this.bc = (control.bc == null) ? null : new Color(control.bc.getRGB());
	this.isZoneType = control.isZoneType;
	this.chartInfo = control.chartInfo;
	this.pCreateImage = control.pCreateImage;
	this.ptr = control.ptr;
	// The content rectangle gets its own Rectangle, so later changes to the source's rectangle do
	// not reach the copy.
	this.conRect = new Rectangle(control.getContentRect());
	this.ACJ615 = control.ACJ615;
	this.ACJ71 = control.ACJ71;
	this.ACJ614 = control.ACJ614;
	this.ACJ69 = control.ACJ69;
	this.bSuppressPrinting = control.bSuppressPrinting;
	this.bIsPageHeader = control.bIsPageHeader;
	this.bIsPageFooter = control.bIsPageFooter;
	this.sControlID = control.getID();
	this.iControlDepth = control.getControlDepth();
	this.controlType = control.getType();
	this.dimOfScaledImage = control.dimOfScaledImage;
  }
  
  /**
   * The font is kept by reference; the border style and border colour are left unchanged.
   */
  public void setAttributes(FontExt font, Color fc, Color bc, int ul, int align, boolean wrap, boolean  sout){
    this.font = font;
    foreground = fc;
    background = bc;
    underline = ul;
    alignment = align;
    wordwrap = wrap;
    strikeout = sout;
  }

  public void setBackground(Color bColor) {
    background = bColor;
  }
  
  public void setForeground(Color fColor) {
    foreground = fColor;
  }
  
  public void setFont(FontExt f) {
    font = f;
  }

  public void setAlignment(int a) {
	alignment = a;
  }
  
  public int getAlignment() { return alignment; }
  
  public void setUnderline(int u) {
    underline = u;
  }

  public void setWordwrap(boolean w) {
    wordwrap = w;
  }
  
  /** public method to retrieve wordwrap */
  public boolean getWordwrap() { return wordwrap; }
  
  public void setStrikeout(boolean s) {
    strikeout = s;
  }
  
  /** public method to setBorderStyle */
  public void setBorderStyle(int s) {bs = s;}
  
  /** public method to set border color */
  public void setBorderColor(Color c){ bc = c; }
  
  public void setBounds(Bounds b) {
    bounds = b;
  }
  
  /** public method to get foreground color */
  public Color getForeground(){ return foreground; }
  
  /** public method to get Background color */
  public Color getBackground(){ return background; }
  
  /** public method to get font */
  public FontExt getFont(){ return font; }
  
  /** public method to set Border color and border style */
  public void setBorderInfo(Color col, int s) { bc = col; bs = s; } // setBorderColor and setBorderStyle
 
  /** public mehtod to retrieve Border style */
  public int getBorderStyle() { return bs; }
  
  /** public method to retrieve border color */
  public Color getBorderColor() { return bc; }
  
  /** public method to store object to control */
  public void setObject(Object obj)  { object = obj; }
  
  /** public method to retrieve object */
  public Object getObject() { return object; }
  
  /** public method to scale Rectangle */
  public void scaleRectangle(Rectangle r, float scale) {
    // Each value is truncated toward zero, e.g. x 10 at scale 1.55 gives 15.5, stored as 15.
    r.x = (int)(r.x * scale);
    r.y = (int)(r.y * scale);
    r.width = (int)(r.width * scale);
    r.height = (int)(r.height * scale);
  }
  
  /** public method to compute size of control */
  public Dimension getSize(double resolution) {
    // Uses the global font scale from StaticFuncs for the conversion, and returns only the width
    // and height.
    final Rectangle rect = Globals.pointsToPixels(bounds.x, bounds.y, bounds.width, bounds.height,StaticFuncs.getFontScale(), false);
    return new Dimension(rect.width, rect.height);
  }
	
  /**
   * Static and shared by all chartToGif calls, so each call overwrites its chart info, component,
   * data and font scale. draw builds its own renderer instead.
   */
  static ChartRender gfx =  new ChartRender(null);

  /**
   * public method to convert chart object to gif file
   * 
   * @param size
   * @param pChartInfo
   * @param table
   * @param gifName
   * @return Frame
   */
    public static OffscreenWnd chartToGif(Dimension size,
			ChartInfo pChartInfo, Hashtable table, String gifName, Component pcmp) {
		// Origin 0,0 because the chart fills a freshly created image of exactly the requested
		// size.
		final Rectangle rect = new Rectangle(0, 0, size.width, size.height);
		Image img          = null; 
		OffscreenWnd pFrame = null; 
		Frame         pParentFrame = null;
		gfx.importChartInfo(pChartInfo);
		// Without a component, a new offscreen window supplies the image and acts as the render
		// target and dialog parent. With one, its enclosing frame parents any error dialog.
		if (pcmp == null) {
			pFrame = new OffscreenWnd(RM.getString(R_output.MSG_GENERATING_OFFSCREEN_IMG));
			img = pFrame.createImage(size.width, size.height);
			gfx.setRenderComponent(pFrame);
			pParentFrame = pFrame;
		} else {
			img = pcmp.createImage(size.width, size.height);
			pParentFrame = StaticFuncs.getFrameHandle(pcmp);
			gfx.setRenderComponent(pcmp);
		}
		// Fonts follow the global scale, unlike draw, which multiplies its own scale by its font
		// scale.
		gfx.scaleFonts(StaticFuncs.getFontScale()); 
		try {
			gfx.setData(table);
			Graphics g = img.getGraphics();
			// The chart type selects the drawing method. A type outside 1 to 11 draws nothing, yet
			// the blank image is still written to the GIF file.
			switch (pChartInfo.getChartType()) {
			case 1:
				gfx.drawLineChart(g, rect);
				break;
			case 2:
				gfx.drawVertComparisonHistogram(g, rect, false);
				break;
			case 3:
				gfx.drawVertStackedHistogram(g, rect, false);
				break;
			case 4:
				gfx.drawChart(g, rect);
				break;
			case 5:
				gfx.drawHorzComparisonHistogram(g, rect);
				break;
			case 6:
				gfx.drawHorzStackedHistogram(g, rect);
				break;
			case 7:
				gfx.drawVertComparisonHistogram(g, rect, true);
				break;
			case 8:
				gfx.drawVertStackedHistogram(g, rect, true);
				break;
			case 9:
				gfx.drawHorzComparisonHistogram(g, rect, true);
				break;
			case 10:
				gfx.drawHorzStackedHistogram(g, rect, true);
				break;
			case 11:
				gfx.draw2DPieChart(g, rect);
				break;
			}
		} catch (Exception exp) {
			// On any rendering failure a dialog is shown, the chart is flagged, any window this
			// method created is disposed, and no file is written.
			new MessageBoxDlg(pParentFrame, RM.getString(R_output.MSG_DLG_TITLE_CHARTGRAPH_EX),
					exp.toString() + RM.getString(R_output.MSG_DLG_CHARTGRAPH_MSG), MessageBoxDlg.EXCLAMATION,
					MessageBoxDlg.OK);
			pChartInfo.errorChart = true;
			if (pFrame != null)
				pFrame.dispose(); 
			return null;
		}
		// The image is written to the file and then flushed. The return value is the window this
		// method created, or null when the caller passed a component, so disposing it falls to the
		// caller.
		GifWriter gifWriter = new GifWriter(img, size.width, size.height); 
		gifWriter.writeToFile(gifName);
		img.flush();
		return pFrame;
	}
    /**
     * Universal control renderer
     * @param g Graphics object
     * @param translation Point
     * @param leftMargin double
     * @param scale float
     * @param fontScale float
     * @param pParentFrame Frame
     */
    public void draw(Graphics g, Point translation, double pageWidth, double leftMargin, double rightMargin,  float scale, float fontScale, double resolution, Frame pParentFrame) {
    	// Suppressed controls are skipped only while printing; on screen they still draw.
    	if(Globals.isPrinting() && bSuppressPrinting )
    		return;
		// remember the background of the last zone
		if (isZone()) {
			// A static field, so it keeps the background of whichever zone drew last, across all
			// controls.
			ChartInfo.lastZoneColor = background;
		}
    // the control (especially in case of line control) may have zero width and height    
    Rectangle rect = null;
    // Ordinary controls convert each value separately and add half a point to width and height;
    // zones and page borders convert the rectangle in one call.
    if(isZone() == false && controlType != PAGE_BORDER){
    	rect = new Rectangle(Globals.pointsToPixels(bounds.x, fontScale, false),
    							 Globals.pointsToPixels(bounds.y, fontScale, false),
    							 Globals.pointsToPixels(bounds.width + 0.5, fontScale, false),
    							 Globals.pointsToPixels(bounds.height + 0.5, fontScale, false));
    }
    else {
    	rect = Globals.pointsToPixels(bounds.x, bounds.y, bounds.width, bounds.height, fontScale, false);
    }
    // On screen every control moves by half the resolution, e.g. 48 pixels at resolution 96. Page
    // borders ignore the translation; others subtract it first.
    if (Globals.isPrinting() == false ){ 
    	  if(controlType == PAGE_BORDER) {
    		  rect.x = (int) (rect.x + (5 * resolution)/10 );
    		  rect.y = (int) (rect.y + (5 * resolution)/10);		    		  
    	  }
		  else{
    			rect.x = (int) (rect.x - (translation.x - 5 * (resolution/10)));
				rect.y = (int) (rect.y - (translation.y - 5 * (resolution/10)));
		  }
    }

		// a zone starting left of the page is widened up to the right margin
		if(isZone() == true&& rect.x<0 ){
			// Example: page 816, right margin 72, x of -10, minimum 48 pixels. A width below (816
			// - 72) + 10 + 48 = 802 is raised to 802.
			int iWidthOfPage = Globals.pointsToPixels(pageWidth, fontScale, false);
			int iRightMargin = Globals.pointsToPixels(rightMargin, fontScale, false);
			int iMinWidthReqd =  (int) (5 * resolution)/10;
			if(((iWidthOfPage - iRightMargin) - rect.x) +iMinWidthReqd > rect.width )
				rect.width = (iWidthOfPage - iRightMargin) - rect.x + iMinWidthReqd;
		}
    
    if(chartInfo != null){	  
		  Component pComponent = chartInfo.getComponent();
		  if (pComponent == null) {
			// A temporary window stands in when the chart has no component; both the success and
			// failure paths dispose it.
			pComponent = new OffscreenWnd(RM.getString(R_output.MSG_GENERATING_OFFSCREEN_IMG));
		  }
          ChartRender gfx = new ChartRender(pComponent);
       
          gfx.importChartInfo(chartInfo);	  
          gfx.setRenderComponent(pComponent);	  
          // Fonts scale by the product, e.g. zoom 2 with font scale 1.5 gives 3.
          gfx.scaleFonts(scale * fontScale);	  
          // Outside the try, so content that is not a ClassifiedObject holding a Hashtable throws
          // out of draw itself.
          Hashtable table = (Hashtable)((ClassifiedObject)object).getContents();

          try{					  
			gfx.setData(table);
			
			switch (chartInfo.getChartType()) {
			case 1:
			  gfx.drawLineChart(g, rect);
			  break;
			case 2:
			  gfx.drawVertComparisonHistogram(g, rect, false);
			  break;
			 case 3:
			  gfx.drawVertStackedHistogram(g, rect, false);
			  break;
			 case 4:
			  gfx.drawChart(g, rect);
			  break;
			 case 5:
	    	    gfx.drawHorzComparisonHistogram(g, rect);;				    	    
				break;
			case 6:
				gfx.drawHorzStackedHistogram(g, rect);
				break;
			 case 7:
			    gfx.drawVertComparisonHistogram(g, rect, true);
				break;
			 case 8:
			    gfx.drawVertStackedHistogram(g, rect, true);
				break;
			 case 9:
			    gfx.drawHorzComparisonHistogram(g, rect, true);
				break;
			 case 10:
			    gfx.drawHorzStackedHistogram(g, rect, true);
				break;
			 case 11:

			    gfx.draw2DPieChart(g, rect);						    
				break;	  
			}	
		    if (pComponent instanceof OffscreenWnd)
		    	((OffscreenWnd) pComponent).dispose();  
		  }catch(Exception exp){	  
			  // A dialog appears only when the chart's own component is on screen; otherwise the
			  // error is traced. Either way the chart is flagged and nothing else is drawn.
			  Component pComp = chartInfo.getComponent();
			  if (pComp != null && pComp.isShowing())
				new MessageBoxDlg(	StaticFuncs.getFrameHandle(pComp), RM.getString(R_output.MSG_DLG_TITLE_CHARTGRAPH_EX),
										exp.toString() + RM.getString(R_output.MSG_DLG_CHARTGRAPH_MSG), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
		   else {
			   	exp.printStackTrace();
				Globals.traceError(exp);
			}
		    if (pComponent instanceof OffscreenWnd)
		    	((OffscreenWnd) pComponent).dispose();
		    chartInfo.errorChart = true;
		    return; //drawing error occured  
		  } //end of catch	  
    }  //end of if chartInfo != null
      	      
    // Every path for a non-null object on a non-zone control returns at the end of this block. The
    // background fill below therefore applies only to zones and to controls with no object.
    if (object != null && isZone() == false) {	     
          if (object instanceof String) {	          	        	          	        
      	    // With no font the control draws nothing at all, not even its border.
      	    if(font == null) return;  	
	        FontExt fTmp=new FontExt(font.getName(), font.getStyle(), font.getSize());  // Different instance of font
		    // Inset example: a rectangle at 10,10 sized 100x20 becomes 12,12 sized 96x16.
		    if(bs==Control.IMG_LOCATION)			    	
		    	StaticFuncs.showMessage(g, new Rectangle(rect.x + 2, rect.y + 2 , rect.width - 4, rect.height - 4), foreground, background, fTmp.getFont(), (String)object, alignment, underline, strikeout, wordwrap, false, pParentFrame);			    
		    else
		    	StaticFuncs.showMessage(g, rect, foreground, background, fTmp.getFont(), (String)object, alignment, underline, strikeout, wordwrap, false, pParentFrame);	    	    
		        
	        // The border is drawn after the text, so it lies on top of it.
	        if (bs != ACJConstants.L_NONE) {
				  g.setColor(bc);
	        	  StaticFuncs.DDARect(g, rect, bs);
	          }		   		        
	      }
          else if ( byte[].class == object.getClass()) {
        	// The bytes are decoded and loaded synchronously, then stretched to fill the whole
        	// rectangle.
        	Image img = Globals.getDefaultToolkit().createImage((byte[])object);
        	MediaTracker tracker = new MediaTracker(Globals.getComponent());
        	tracker.addImage(img, 0);
        	try {tracker.waitForID(0);
        	}catch(Exception exc) {Globals.traceError(exc);}
        	g.drawImage(img, rect.x, rect.y, rect.width, rect.height, Globals.getComponent());
          }
          else if (object instanceof ClassifiedObject) {
	          ClassifiedObject coObject = (ClassifiedObject) object;
	          // Type 6 contents are a HyperLink, and only its caption is drawn, as plain text.
	          if (coObject.getType() == 6) {	            	            
	        	  HyperLink pHyperlink =(HyperLink)coObject.getContents();
	        	  if(font == null) return;	        	  	  	                	 
	        	  FontExt fTmp=new FontExt(font.getName(), font.getStyle(), font.getSize());// Different instance of font
	        	  
	        	  if(bs==Control.IMG_LOCATION)			    	
				    StaticFuncs.showMessage(g, new Rectangle(rect.x + 2, rect.y + 2 , rect.width - 4, rect.height - 4), foreground, background, fTmp.getFont(), pHyperlink.getCaption(), alignment, underline, strikeout, wordwrap, false,pParentFrame);			    
	        	  else
	        		StaticFuncs.showMessage(g, rect, foreground, background, fTmp.getFont(), pHyperlink.getCaption(), alignment, underline, strikeout, wordwrap, false, pParentFrame);  
	        	  
	        	  if (bs != ACJConstants.L_NONE) {
					  g.setColor(bc);	
		        	  StaticFuncs.DDARect(g, rect, bs);
		          }	        	 
	          }
	          else if (coObject.getType() == 5){
	        	  Object oContents = coObject.getContents();	
	        	  // The contents' string form is handed to a new RichTextControl for each draw.
	        	  RichTextControl fc =  new RichTextControl(oContents.toString(), pParentFrame);	
	        	  if(bs==Control.IMG_LOCATION)
		        	  fc.renderControl(g, new Rectangle(rect.x+2, rect.y+2 , rect.width-4, rect.height-4 ), background, fontScale, alignment);
	        	  else
	        		  fc.renderControl(g, rect, background, fontScale, alignment);
	        	  // Keeps the hyperlinks found in this render for getHyperLinks.
	        	  vHyperLinks = fc.getHyperLinks();	 
	        	  if (bs != ACJConstants.L_NONE) {
					  g.setColor(bc);
		        	  StaticFuncs.DDARect(g, rect, bs);
		          }
	        }
	        else if(coObject.getType() == 2) {
	        	ImageControl imgNode = null;
				imgNode = (ImageControl) coObject.getContents();
				Image img = null;
				// A missing image node draws the bundled placeholder at the corner and returns
				// before any border.
				if (imgNode == null) {  //image not found
					img = ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "missing.gif");  //$NON-NLS-2$
						if (bs == Control.IMG_LOCATION)
							g.drawImage(img, rect.x + 2, rect.y + 2, -1, -1, Globals.getComponent());
						else
							g.drawImage(img, rect.x, rect.y, -1, -1, Globals.getComponent());
						return;
				 }
				 // URL strings go through getImage, GIF and JPEG bytes through the toolkit, and
				 // Java images are either a URL or a pixel array; an unmatched type leaves img
				 // null.
				 switch(imgNode.getType()) {
				 case ImageControl.IMAGE_URL: img = getImage((String)(imgNode.getData()));
						  	break;
					  case ImageControl.IMAGE_GIF: 
					  case ImageControl.IMAGE_JPEG: img = Globals.getDefaultToolkit().createImage((byte[])(imgNode.getData()));
						  	 break;
					  case ImageControl.IMAGE_JAVA: 						     
							  try {
								     Object oImgData = imgNode.getData();  
								     if(oImgData instanceof String) {
								    	 img = getJAVAImageFromUrl((String)(imgNode.getData()));
								    	 break; 
								     }
								     // Array layout: width at index 0, height at 1, then
								     // width-by-height RGB pixels starting at index 2.
								     int pdata[] = (int[])(imgNode.getData());
								     img = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(pdata[0], pdata[1], pdata, 2, pdata[0]));
								     
								  }catch (Exception exc) {exc.printStackTrace(); }
				 }// end of switch
				 // Any load that failed or produced nothing falls back to the placeholder image.
				 if(img == null) img = ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "missing.gif"); 
				 // Blocks until the image is loaded, so its width and height are known below.
				 MediaTracker tracker = new MediaTracker(Globals.getComponent());        
				 tracker.addImage(img, 0);
				 try {tracker.waitForID(0);
				 }catch(Exception exc) {Globals.traceError(exc);}
				int imgwidth = img.getWidth(Globals.getComponent());
				int imgheight = img.getHeight(Globals.getComponent()); 				
				// Tiling repeats the image at natural size from the top-left until it passes the
				// right and bottom edges; the last row and column may overhang.
				if (controlType == IMG_TILED) {						
				    int startx = rect.x;
				    int starty = rect.y;
				    int endx   = rect.x + rect.width;
				    int endy   = rect.y + rect.height;
				    int width  = img.getWidth(Globals.getComponent());
				    int height = img.getHeight(Globals.getComponent());
				    while (rect.y < endy) {
				      while (rect.x < endx) {
				        if (bs == Control.IMG_LOCATION)
				         g.drawImage(img, rect.x + 2, rect.y + 2, Globals.getComponent());
				        else 
				         g.drawImage(img, rect.x, rect.y, Globals.getComponent());
				        // Each pass moves by the image's own width, then by its height per row.
				        rect.x += width;
				      }
				    rect.y += height;
				    rect.x = startx;
				    }
				    // rect is restored to its starting corner so the border below surrounds the
				    // original area.
				    rect.y = starty;
				}
				else {
					// The size comes from calculateScaledDims; the inset form takes 4 pixels off
					// each dimension.
					if (imgNode.isScaled() == true) {	
						if (bs == Control.IMG_LOCATION)
				         g.drawImage(img, rect.x + 2, rect.y + 2, dimOfScaledImage.width - 4, 
								dimOfScaledImage.height - 4 ,Globals.getComponent());				         	
				    else 
						g.drawImage(img, rect.x, rect.y, dimOfScaledImage.width, 
								dimOfScaledImage.height ,Globals.getComponent());				 		  		
					}
					else if(imgNode.isClipped()==true )
					{
						// Limits drawing to the overlap of the current clip's bounds and the
						// control.
						Shape sh=g.getClip();					
						g.setClip( sh.getBounds().intersection(rect));
						Component pComponent = null;
						pComponent = Globals.getComponent(); 
						
					   	 if (bs == Control.IMG_LOCATION){
					   		  // With the inset, the clip loses 2 pixels on the right and bottom.
					   		  g.setClip( sh.getBounds().intersection(new Rectangle(rect.x, rect.y, rect.width-2, rect.height-2)));
					   		  g.drawImage(img, rect.x+2, rect.y+2, (int)(scale * imgwidth - 4), (int)(scale * imgheight - 4), pComponent);
					   	 }
					   	 else
					   		g.drawImage(img, rect.x, rect.y, (int)(scale * imgwidth), (int)(scale * imgheight), pComponent);						
						 // Restores the caller's clip so later controls are not cut off.
						 g.setClip(sh);		
					}
					else {						
						Component pComponent = null;
						pComponent = Globals.getComponent();
					   // Unscaled images are drawn at natural size times the zoom, e.g. 200x100 at
					   // zoom 1.5 gives 300x150.
					   if (bs == Control.IMG_LOCATION)
					         g.drawImage(img, rect.x + 2, rect.y + 2, (int)(scale * imgwidth - 4), (int)(scale * imgheight - 4), pComponent);
					    else 
					         g.drawImage(img, rect.x, rect.y, (int)(scale * imgwidth), (int)(scale * imgheight), pComponent);				
				    }
				}
				if (bs != ACJConstants.L_NONE) {
					  g.setColor(bc);
		        	  StaticFuncs.DDARect(g, rect, bs);
		        }
	        }
	        else if (coObject.getType() == 3) {
	        	// Type 3 contents are a grid that draws itself from the point bounds and a
	        	// computed top-left.
	        	AsyncGrid ag = (AsyncGrid) coObject.getContents();	        		   	        	
	        	int oneInch           = (int) resolution;
	        	int halfInch          = (oneInch) / 2;
	        	// When printing, subtracting half an inch cancels the screen offset. Example at
	        	// resolution 96: on screen the top is 48 pixels; when printing it is 0 and x is
	        	// just the margin offset.
	        	int prnSubtract       = Globals.isPrinting() ? halfInch : 0;
	        	double dXTrans  = Globals.pixelsToPoints(translation.x, fontScale);
	        	Point   tLeft         = new Point((halfInch + Globals.pointsToPixels(leftMargin - dXTrans, fontScale, false) - prnSubtract), (halfInch - prnSubtract));
	        	// Returns without drawing this control's own border.
	        	ag.drawEdges(g, bounds.y, bounds.height, bounds.x, tLeft, fontScale, scale, resolution);
	        	return;
	        }
      }
      return;
    }
    // fill the background only for a rectangle with a non-zero width and height
    if(background!=null  && rect.width > 0 &&rect.height > 0){  	
        g.setColor(background);
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
	}
    // A flat rectangle is drawn as a line from its corner, which lets line controls of zero height
    // or width show.
    if (bs != ACJConstants.L_NONE) {
        g.setColor(bc);
        // a zero width or height is drawn as a line
        if(rect.width > 0 && rect.height > 0)				        
          StaticFuncs.DDARect(g, rect, bs);
        else 
        	StaticFuncs.DDALine(g, rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, bs);
    }	    
  }
    
  Vector getHyperLinks(){ return vHyperLinks; }
  public void setChartInfo(ChartInfo chart) { chartInfo = chart; }
  public ChartInfo getChartInfo(){ return chartInfo; }
  /**
   * A null object yields the text "null".
   */
  public String toString() { return object + ""; }
  
  public void setContentRect(Rectangle r){ conRect = r; }
  public Rectangle getContentRect(){ return conRect; }
  
  /**
   * Downloads a URL path in full and decodes it, or loads any other path through ImageLoader. Any
   * exception yields null, which callers replace with the placeholder.
   */
  private Image getImage(String imgPath) {
			Image img = null;
			URL imgUrl;
			try {
				if (StaticFuncs.isURL(imgPath)) {
					imgUrl = new URL(imgPath);
					URLConnection userConnection;
					userConnection = imgUrl.openConnection();
					userConnection.connect();
					// The content length may be -1 when unknown; readContent then reads to end of
					// stream.
					int filelength = userConnection.getContentLength();
					// Download image
					InputStream urlStream = userConnection.getInputStream();
					// Keep on reading data until whole image is retrieved
					byte bImage[];
					try {
						bImage = readContent(urlStream, filelength);
					} finally {
						urlStream.close();
					}
					img = Globals.getDefaultToolkit().createImage(bImage);
					// Wait for the image to load

					MediaTracker mediaTracker = new MediaTracker(Globals
							.getComponent());
					mediaTracker.addImage(img, 0);
					// Waits so the image is complete when returned.
					mediaTracker.waitForID(0);
				}// end of if
				else
					img = ImageLoader.getImage(imgPath, Globals.getComponent(),
							this.getClass());
			} catch (Exception e) {
				Globals.debugMessage(""); 
			}
			return img;
	  } //end getImage()

	  /**
	   * Reads exactly length bytes, or to end of stream when length is negative. Example: length
	   * 20000 reads chunks of 8192, 8192 and 3616.
	   */
	  private static byte[] readContent(InputStream in, int length) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			while (length < 0 || out.size() < length) {
				int toRead = length < 0 ? buf.length : Math.min(buf.length, length - out.size());
				int len = in.read(buf, 0, toRead);
				// An early end of stream stops the loop and returns the bytes read so far.
				if (len == -1)
					break;
				out.write(buf, 0, len);
			}
			return out.toByteArray();
	  }

	  /* 
	     Getters and setters
	  */

	  int getType(){ return controlType;}
	  public void setType(int type){ controlType = type; }
	 
	  /**
	   * Stores the argument's string form, and null clears the ID.
	   */
	  public void setID(Object ptr){
		if (ptr != null)
			sControlID = ptr.toString();
		else
			sControlID = null;
	  }
	  
	  String getID(){ return sControlID; }
	  	  
	  public void setControlDepth(int depth) { iControlDepth = depth; } 
	  int getControlDepth(){ return iControlDepth;  }
	  
	 
      /**
       * Precondition: object is a ClassifiedObject whose contents are an ImageControl or null
       * (image not found, sized as missing.gif), or the casts throw. A scaled image is drawn with dimOfScaledImage, so this must have run before
       * draw. Without X11 graphics it returns and leaves that size unset.
       */
      public void calculateScaledDims(double res){
          // These keep their -1 defaults if loading the image fails.
          int     height = -1, width = -1;
          float   wideByHigh = -1, scaledHigh = -1, scaledWide = -1;
          
          ClassifiedObject coObject = (ClassifiedObject) object;
          ImageControl imgNode = (ImageControl) coObject.getContents();
          // Only missing or scaled images need a size; for any other image this method does
          // nothing.
          if (imgNode == null || imgNode.isScaled() == true) { 
        	if(!ACJEngine.doesX11GfxExist()) { //no GFX (X11)
        	   Globals.debugMessage(RM.getString(R_output.MSG_XSERVER_NOT_AVAILABLE));  //no GFX (X11) ...
        	   return;
        	}
            // Converts the bounds with the global font scale, so the fitted size does not depend
            // on screen zoom.
            final Rectangle rect = new Rectangle(Globals.pointsToPixels(bounds.x, StaticFuncs.getFontScale(), true),
                    Globals.pointsToPixels(bounds.y, StaticFuncs.getFontScale(), true),
                    Globals.pointsToPixels(bounds.width, StaticFuncs.getFontScale(), true),
                    Globals.pointsToPixels(bounds.height, StaticFuncs.getFontScale(), true));
            java.awt.Image img = null;
            if (imgNode == null)   //image not found
                img = ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "missing.gif");  //$NON-NLS-2$
            else switch(imgNode.getType()){
                case ImageControl.IMAGE_URL: img = getImage((String)(imgNode.getData()));
                    break;
                case ImageControl.IMAGE_GIF: 
                case ImageControl.IMAGE_JPEG: img = Globals.getDefaultToolkit().createImage((byte[])(imgNode.getData()));
                    break;
                case ImageControl.IMAGE_JAVA: 
                    try{
                        Object oImgData = imgNode.getData();
                        if(oImgData instanceof String) {
                            img = getJAVAImageFromUrl((String)(imgNode.getData()));
                            break;
                        }
                        int pdata[] = (int[])(imgNode.getData());
                        img = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(pdata[0], pdata[1], pdata, 2, pdata[0]));
                     }catch (Exception exc){ exc.printStackTrace(); }
            }// end of switch			    			    	
            if(img == null) img = ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "missing.gif"); 
            MediaTracker tracker = new MediaTracker(Globals.getComponent());        
            tracker.addImage(img, 0); 
            try {
                tracker.waitForID(0);
                height = img.getHeight(null);
                width = img.getWidth(null);
                // Width over height, e.g. a 400x200 image gives 2.0.
                wideByHigh = ((float)width)/height;
            }catch(Exception exc) {
                Globals.debugMessage(RM.getString(R_output.MSG_FAILED_TO_GET_IMG_HT_WD)); 
                exc.printStackTrace();
            }
    		// Example: ratio 2.0 in a 300x100 rectangle fits 200x100; in 150x100, height stops at
    		// 75, giving 150x75. Only whole heights are tried.
    		int scaledWidth = 0, scaledHeight = 0;
    		// largest size with the image's aspect ratio that fits into the control
    		for(int i=1;i<=rect.height&&(int)(wideByHigh*i)<=rect.width;i++)
    		{
    			scaledHeight=i;
    			scaledWidth=(int)(wideByHigh*scaledHeight);
    		}
    		scaledWide = scaledWidth;
    		scaledHigh = scaledHeight;
            // scale image
            dimOfScaledImage = new Dimension((int)scaledWide , (int)scaledHigh);                   
          }
      }

    	 /**
    	  * Reads the whole URL for a structure check, then loads through BmpLoader from the same
    	  * URL. A check result of 3 returns null, and connection or read failures throw to the
    	  * caller.
    	  */
    	 public java.awt.Image getJAVAImageFromUrl(String imgUrl) throws Exception {
    	      URL url = new URL(imgUrl);    	      
    	      final URLConnection userConnection;
    	      userConnection = url.openConnection(); 
    	      userConnection.connect(); 
    	      int filelength = userConnection.getContentLength();
    	      //Download image
    	      final InputStream urlStream = userConnection.getInputStream();
    	      // Keep on reading data until whole image is retrieved	    	      
    	      byte bImage[];
    	      try {
    	        bImage = readContent(urlStream, filelength);
    	      } finally {
    	        urlStream.close();
    	      }
    	      if(StaticFuncs.checkBmpStructure(bImage) != 3)  {    		  
    			BmpLoader bmpLoader = new BmpLoader();    		
    			return bmpLoader.LoadFromURL(url);
    		  } else
    		  	return null;
    	 }

}
