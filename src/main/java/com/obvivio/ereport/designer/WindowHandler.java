/*
 * Window listener for a DBBrowser dialog: on closing it re-enables the template's data menu, then
 * disposes of the dialog, which must be a Dialog.
 */
package com.obvivio.ereport.designer;

import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowHandler
extends WindowAdapter {
  GuiTemplate template = null;
  DBBrowser edb = null;
  WindowHandler(DBBrowser edb, GuiTemplate template) {
    this.edb = edb;
    this.template = template;
  }

  public void windowClosing(WindowEvent ev) { 
    	template.enableDataMenu();    
    ((Dialog)edb).dispose();
  }
}
