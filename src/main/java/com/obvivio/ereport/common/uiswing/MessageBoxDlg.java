/*
 * Shows a message or a yes/no question and records the answer in ReturnValue. The constructor
 * wraps the message to 350 pixels using the frame's font, then picks the dialog by style: message
 * type 1 for INFORMATION and EXCLAMATION, type 0 for FATALCROSS, and a confirm dialog for
 * QUESTION. Both helpers try JPssOptionPane when UITools reports an active desktop, and fall back
 * to another option pane when it is inactive or throws.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;

import pss.core.ui.components.JPssOptionPane;
import pss.core.ui.tools.UITools;

public class MessageBoxDlg{



	/**
	 * Stays 1 (OK) unless a QUESTION is asked; a style outside the four constants shows nothing.
	 */
	public int ReturnValue = 1;

	// styles...
	public static final int INFORMATION = 0;
	public static final int EXCLAMATION = 1;
	public static final int QUESTION = 2;
	public static final int FATALCROSS = 3;

	// buttons...
	public static final int OK = 1;
	public static final int YES = 2;
	public static final int NO = 4;
	public static final int CANCEL = 8;
	public static final int ABORT = 2;
	public static final int RETRY = 4;
	public static final int FAIL = 8;

	public MessageBoxDlg(Frame frame, String title, String message, int style, int buttons) {
		int status;

		message = wrapLongString(message, frame);
		switch (style) {
			case INFORMATION:
			case EXCLAMATION:
				showForZeus(message, title, 1);
				break;
			case QUESTION:
				status = showConfirmForZeus(message, title, 1);
				// The confirm dialog returns 0 for yes; any other answer, including cancel or
				// closing, maps to NO.
				ReturnValue = (status == 0) ? YES : NO;
				break;
			case FATALCROSS:
				showForZeus(message, title, 0);
				break;
		}
	}

	private void showForZeus(String zMessage, String zTitle, int zType){
		if(UITools.desktop().isDesktopActive()){
			try{
				JPssOptionPane.showMessageDialog(null, zMessage, zTitle, zType);
				return;
			}catch(Throwable e){
				/*ignore this*/
			}
		}

		JOptionPane.showMessageDialog(null, zMessage, zTitle, zType);
	}

  private int showConfirmForZeus(String zMessage, String zTitle, int zType){
  	if(UITools.desktop().isDesktopActive()){
  		try{
  			return JPssOptionPane.showConfirmDialog(null, zMessage, zTitle, zType);
  		}catch(Throwable ex){
  			return JOptionPane.showConfirmDialog(null, zMessage, zTitle, zType);
  		}
  	}

    // When no desktop is active, the confirm dialog comes from ACJOptionPane rather than
    // JOptionPane.
    return ACJOptionPane.showConfirmDialog(null, zMessage, zTitle, zType);
  }

	/**
	 * Each wrapped line is followed by a newline, so a non-empty result ends with one; frame must
	 * be non-null to supply its font metrics.
	 */
	public static String wrapLongString(String text, Frame frame) {
		Vector vStrings = StaticFuncs.splitIntoLines(text, 350, true,
					frame.getFontMetrics(frame.getFont()));

		StringBuffer s = new StringBuffer("");
		for (int i =0; i < vStrings.size(); i++) {
				s.append((String)vStrings.elementAt(i));
				s.append("\n");
		}
		return s.toString();
	}





}
