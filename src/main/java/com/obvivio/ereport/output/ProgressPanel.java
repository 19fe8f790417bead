package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 @name com.obvivio.ereport.output.ProgressPanel
 <CODE>
 public class ProgressPanel extends JPanel
 </CODE>

 Panel displaying a progress bar to indicate progress of work. 
 */
public class ProgressPanel extends JPanel{

	/*
	 @name: redrawWhole
	 indicates the panel is drawn completely next time
	 */
	boolean redrawWhole = true;
	/*
	 @name: maxProgress
	 represents 100% progress
	 */
	private int maxProgress = 100;
	/*
	 @name: minProgress
	 represents 0% progress
	 */
	private int minProgress = 0;
	/*
	 @name: currProgress
	 represents present progress
	 */
	private int currProgress = 0;
	/*
	 @name: backColor
	 represents color of the background
	 */
	private Color backColor = new Color(200,200,200);
	/*
	 @name: barFillColor
	 represents color of completed part of the bar
	 */
	private Color barFillColor = new Color(150,150,255);
	/*
	 @name: barBorderColor
	 represents color of the border of the bar
	 */
	private Color barBorderColor = new Color(0,0,0);
	/*
	 @name: barBackColor
	 represents color of part of the bar that is not yet complete
	 */
	private Color barBackColor = new Color(255,255,255);
	/*
	 @name: textColor
	 represents color of message text
	 */
	private Color textColor = new Color(0,0,0);
	
	private Font textFont = null;
	private Font percentFont = null;
	
	/*
	 @name: text
	 message text to be displayed
	 */
	private String text = new String("");
	
	/*
	 @name: barHeight
	 height of the progress bar
	 */
	private int barHeight = 20;
	
	/*
	 @name: fm
	 font metric of percent font, used to calculate
	 width of the text to be displayed 
	 */
	private FontMetrics fm;

	/**
         p
         @name: getBarHeight
         <code>public int getBarHeight()

	get height of the progress bar

	<br><b>Roles:</b><br>
	obvious</p>
	 **/
	public int getBarHeight() {
		return barHeight;
	}
	/**
         p
         @name: setBarHeight
         <code>public void setBarHeight(int barHeight)

	set height of the progress bar

	<br><b>Roles:</b><br>
	obvious</p>
	@param barHeight the height of the progress bar
	 **/
	public void setBarHeight(int barHeight) {
	    // Setters for the static parts set redrawWhole and go through repaint(). An unchanged
	    // value skips both.
	    if(this.barHeight != barHeight){
	        this.barHeight = barHeight;
	        redrawWhole =true;
			repaint();
	    }
	}
	/**
         p
         @name: getText
         <code>public String getText()

	get message text of the progress bar

	<br><b>Roles:</b><br>
	obvious</p>
	@return message text
	 **/
	public String getText() {
	    return text;
	}
	/**
         p
         @name: setText
         <code>public void setText(String text)

	set message text to be displayed on the progress bar

	<br><b>Roles:</b><br>
	obvious</p>
	@param text message text
	 **/
	public void setText(String text) {
	    if(!this.text.equals(text)){
		    this.text = text;
	        redrawWhole =true;
    		repaint();
	    }
	    
	}
	/**
         p
         @name: getBackColor
         <code>public Color getBackColor()

	get background color of the progress bar

	<br><b>Roles:</b><br>
	obvious</p>
	@return background color of the progress bar
	 **/
	public Color getBackColor() {
		return backColor;
	}
	/**
         p
         @name: getBarFillColor
         <code>public Color getBarFillColor()

	get color of the completed part of the 
	progress bar bar

	<br><b>Roles:</b><br>
	obvious</p>
	@return color of the completed part
	 **/
	public Color getBarFillColor() {
		return barFillColor;
	}
	/**
         p
         @name: getBarBackColor
         <code>public Color getBarBackColor()

	get color of the part of the progress bar
	not yet complete

	<br><b>Roles:</b><br>
	obvious</p>
	@return color of the incomplete  part
	 **/
	public Color getBarBackColor() {
		return barBackColor;
	}
	/**
         p
         @name: getBarBorderColor
         <code>public Color getBarBorderColor()

	get color of the border of the progress bar

	<br><b>Roles:</b><br>
	obvious</p>
	@return color of the border of the bar
	 **/
	public Color getBarBorderColor() {
		return barBorderColor;
	}
	
	/**
         p
         @name: getTextColor
         <code>public Color getTextColor()

	get color of the text on the progress bar

	<br><b>Roles:</b><br>
	obvious</p>
	@return color of the text
	 **/
	public Color getTextColor() {
		return textColor;
	}
	/**
         p
         @name: getTextFont
         <code>public Font getTextFont()

	get font of the message text on the progress bar

	<br><b>Roles:</b><br>
	obvious</p>
	@return font of the message text
	 **/
	public Font getTextFont() {
		return textFont;
	}
	/**
         p
         @name: getPercentFont
         <code>public Font getPercentFont()

	get font of the percent progress being done

	<br><b>Roles:</b><br>
	obvious</p>
	@return font of the percent text
	 **/
	public Font getPercentFont() {
		return percentFont;
	}
	/**
         p
         @name: setBackColor
         <code>public void setBackColor(Color backColor)

	set color of background of the progress bar

	<br><b>Roles:</b><br>
	obvious</p>
	@param backColor color of the background
	 **/
	public void setBackColor(Color backColor) {
	    if(this.backColor != backColor){
		    this.backColor = backColor;
	        redrawWhole =true;
			repaint();
	    }
	}
	/**
         p
         @name: setBarFillColor
         <code>public void setBarFillColor(Color barFillColor)

	set color of completed part of the progress bar bar

	<br><b>Roles:</b><br>
	obvious</p>
	@param barFillColor  color of the completed part 
	 **/
	public void setBarFillColor(Color barFillColor) {
		this.barFillColor = barFillColor;
		// This draws at once through getGraphics() without setting redrawWhole, so only the bar
		// interior and percent text pick up the change.
		show(getGraphics());
	}
	/**
         p
         @name: setBarBackColor
         <code>public void setBarBackColor(Color barBackColor)

	set color of the part of the progress bar not yet complete

	<br><b>Roles:</b><br>
	obvious</p>
	@param barBackColor color of the incomplete part
	 **/
	public void setBarBackColor(Color barBackColor) {
		this.barBackColor = barBackColor;
		show(getGraphics());
	}
	/**
         p
         @name: setBarBorderColor
         <code>public void setBarBorderColor(Color barBorderColor)

	set color of the border of  the progress bar 

	<br><b>Roles:</b><br>
	obvious</p>
	@param barBorderColor color of the border
	 **/
	public void setBarBorderColor(Color barBorderColor) {
		this.barBorderColor = barBorderColor;
		// The border rectangle is drawn only on a full redraw. The new color reaches the percent
		// text now and the border on the next paint.
		show(getGraphics());
	}
	
	/**
         p
         @name: setTextColor
         <code>public void setTextColor(Color textColor)

	set color of the message text of the progress bar

	<br><b>Roles:</b><br>
	obvious</p>
	@param textColor color of the text
	 **/
	public void setTextColor(Color textColor) {
	    if(this.textColor != textColor){
	        this.textColor = textColor;
	        redrawWhole =true;
			repaint();
	    }
	    
	}
	/**
         p
         @name: setTextFont
         <code>public void setTextFont(Font textFont)

	set font of the message text of the progress bar

	<br><b>Roles:</b><br>
	obvious</p>
	@param textFont the font of the text
	 **/
	public void setTextFont(Font textFont) {
	    if(this.textFont != textFont){
		    this.textFont = textFont;
	        redrawWhole =true;
			repaint();
	    }
	    
	}
	/**
         p
         @name: setPercentFont
         <code>public void setPercentFont(Font percentFont)

	set font of the percent progress done text

	<br><b>Roles:</b><br>
	obvious</p>
	@param percentFont the font used to display percent done text
	 **/
	public void setPercentFont(Font percentFont) {
	    this.percentFont = percentFont;
	    show(getGraphics());
	}
	
	/**
         p
         @name: getMaxProgress
         <code>public int getMaxProgress()

	get maximum progress meaning a 100% completion

	<br><b>Roles:</b><br>
	obvious</p>
	@return maximum progress
	 **/
	public int getMaxProgress() {
		return maxProgress;
	}
	/**
         p
         @name: getMinProgress
         <code>public int getMinProgress()

	get minimum progress meaning a 0% completion

	<br><b>Roles:</b><br>
	obvious</p>
	@return minimum progress
	 **/
	public int getMinProgress() {
		return minProgress;
	}
	/**
         p
         @name: getCurrProgress
         <code>public int getCurrProgress()

	get current progress

	<br><b>Roles:</b><br>
	obvious</p>
	@return current progress
	 **/
	public int getCurrProgress() {
		return currProgress;
	}
	/**
         p
         @name: setMaxProgress
         <code>public void setMaxProgress(int maxProgress)

	set maximum progress

	<br><b>Roles:</b><br>
	obvious</p>
	@param maxProgress  maximum progress set
	 **/
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
		show(getGraphics());
	}
	/**
         p
         @name: setMinProgress
         <code>public void setMinProgress(int minProgress)

	set minimum progress

	<br><b>Roles:</b><br>
	obvious</p>
	@param minProgress minimum progress set
	 **/
	public void setMinProgress(int minProgress) {
		this.minProgress = minProgress;
		show(getGraphics());
	}
	/**
         p
         @name: setCurrProgress
         <code>public void setCurrProgress(int currProgress)

	set current progress

	<br><b>Roles:</b><br>
	obvious</p>
	@param currProgress current progress set
	 **/
	public void setCurrProgress(int currProgress) {
	    // Unchanged progress returns early, so repeated calls do not redraw.
	    if(this.currProgress == currProgress) return;
		this.currProgress = currProgress;
		Graphics g = getGraphics();
		show(g);
		if(g!=null) g.dispose();
	}
	/**
	 * Both fonts are created here. show() sets them on the Graphics, so they must exist before the
	 * first paint.
	 */
	ProgressPanel() {
		textFont = Globals.createFont(this, "Dialog", Font.PLAIN, 12);
		percentFont = Globals.createFont(this, "Dialog", Font.PLAIN, 12);
	}
	
	/**
         p
         @name: getPreferredSize
         <code>public Dimension getPreferredSize()

	@see java.awt.Component#getPreferredSize()
	 **/
	
	public Dimension getPreferredSize() {
		return new Dimension(300,25);
	}
	/**
         p
         @name: paint
         <code>public void paint(Graphics g)

	@see java.awt.Component#paint(Graphics)
	 **/
	
	public void paint(Graphics g) {
	    if(g==null) return;
		super.paint(g);
		// A system paint may have cleared the whole area, so the static parts must be drawn again.
		redrawWhole=true;
		show(g);
	}
	/**
         p
         @name: show
         <code>public void show(Graphics g)

	calculates progress and updates the display.
	If full drawing is to be done, draws the whole panel.

	<br><b>Roles:</b><br>
	obvious</p>
	@param g Graphics context of the container
	 **/
	public void show(Graphics g){
	    // getGraphics() gives null while the panel is not displayable, and drawing is then
	    // skipped.
	    if(g==null)return ;
	    int height = getSize().height;
	    int width = getSize().width;
	    // The bar spans 98% of the width and starts 1% in. For a 500-pixel panel barX is 5 and
	    // barWidth is 490.
	    int barX = width/100;
	    int barY = height/2;
	    int barWidth = (int)(width/100.0 * 98);
	    // Background, message and border are drawn only when redrawWhole is set. Other calls
	    // repaint just the bar interior and the percent text. The flag is cleared once the full
	    // draw is done.
	    if(redrawWhole){
	        g.setColor(backColor);
	        g.fillRect(0,0,width-1,height-1);
	        g.setFont(textFont);
	        g.setColor(textColor);
	        // The message baseline sits at one third of the height, above the bar, which starts at
	        // half height.
	        g.drawString(text,width/100+1,height/3+1);
	        g.setColor(barBorderColor);
	        g.drawRect(barX,barY,barWidth,barHeight);
	        redrawWhole=false;
	    }
	    g.setColor(barBackColor);
	    // Filled length in pixels is the progress fraction times barWidth, truncated. With
	    // barWidth 490, min 0, max 100 and progress 25 this gives 122. maxProgress must differ
	    // from minProgress.
	    int mid = (int)(1.0 * (currProgress-minProgress) / (maxProgress-minProgress) * barWidth);
		// The unfilled part is painted on every call, so the old fill is erased when progress goes
		// down. With the numbers above it starts at barX+123 and is 367 wide.
		g.fillRect(barX+mid+1,barY+1,barWidth-mid-1,barHeight-1);
	    g.setColor(barFillColor);
	    g.fillRect(barX+1,barY+1,mid-1,barHeight-1);
	    StringBuffer percentStr = new StringBuffer("");
	    // The percent is truncated, so 99.9% of the range shows as "99 %".
	    percentStr.append((int)(100.0 * (currProgress-minProgress) / (maxProgress-minProgress)));
	    percentStr.append(" %");
	    g.setColor(barBorderColor);
	    g.setFont(percentFont);
	    // fm is read after percentFont is set, so it always measures the current percent font.
	    fm = g.getFontMetrics();
	    int textWidth = fm.stringWidth(percentStr.toString());
	    // The label is centred across barWidth. The baseline is placed so the font height sits
	    // centred within barHeight, then lifted by the descent.
	    g.drawString(percentStr.toString(),barX + (barWidth-textWidth)/2,
	        barY + barHeight-(barHeight-fm.getHeight())/2-fm.getDescent());
	}
	
	public static void main(String [] commandLineParms){
	    Frame f = new Frame();
	    ProgressPanel p = new ProgressPanel();
	    p.setText("Demo Processing ...");
	    f.setLayout(new BorderLayout());
	    f.add(p,BorderLayout.CENTER);
	    f.setSize(500,100);
	    f.setVisible(true);
	    
	    for(int i=0;i<=100;i++){
	        p.setCurrProgress(i);
	        long j=0;
	        // The empty loop only delays between steps so the demo progress stays visible.
	        for(;j<=1000000; j++);
	    }
	    System.exit(0);
	}
}
