/*
 * Panel that paints the DPI prompt from the resources in italic 14-point serif and dark blue, with
 * a preferred size of 150 by 230.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Panel that displays a message taken from the resources.
 */
class MsgPanel extends JPanel {
  private static final ResourceManager RM = ACJOutputProcessor.RM;

  String message = null;
  Font font = null;
  MsgPanel() {
    super();
    font = Globals.createFont(this, "Serif",Font.ITALIC,14);
    message = RM.getString(R_output.MSG_ENTER_DPI);
  }

  public void paint(java.awt.Graphics g) {
    // A null Graphics returns without painting.
    if (g == null)
        return;
    super.paint(g);
    java.awt.Dimension d = getSize();
    // The text area is inset 5 from the left and 15 from the top; at 150 by 230 it spans 140 by
    // 220 from (5, 15). A newline is put before the message when it is drawn.
    Rectangle r = new Rectangle(5, 15, d.width - 10, d.height - 10);
    StaticFuncs.showMessage(g,r,Color.blue.darker(),null,font,
      String.valueOf('\n').concat(String.valueOf(message)),ACJConstants.NONE,ACJConstants.U_NONE,false,true,false,
      StaticFuncs.getFrameHandle(this));
  }

  public Dimension getPreferredSize() {
    return new Dimension(150, 230);
  }

}
