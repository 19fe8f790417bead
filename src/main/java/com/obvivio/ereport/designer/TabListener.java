/*
 * Callbacks a TabPanel sends to registered listeners around tab switches and panel display.
 */
package com.obvivio.ereport.designer;

import java.awt.Panel;
import java.util.EventListener;

public interface TabListener extends EventListener
{

  public void panelShown(TabPanel p, Panel newTab);
  public void preTabChanged(TabPanel p, Panel oldTab, Panel newTab);
  public void postTabChanged(TabPanel p, Panel oldTab, Panel newTab);

}
