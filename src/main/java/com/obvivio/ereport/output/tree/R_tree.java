/*
 * Supplies the tree package's display strings, with each integer constant giving the position of
 * its string in the table that init sets.
 */
package com.obvivio.ereport.output.tree;

import com.obvivio.ereport.common.ResourceManager;

public class R_tree extends ResourceManager
{
  public static final Object RB_SIGNATURE = null;
  public static final transient int DBG_MSG_DEPTH_FIRST = 0;
  public static final transient int DBG_MSG_SPACE = 1;
  public static final transient int MI_OPTIONS = 2;
  public static final transient int MNU_TOC_SELECTION = 3;
  public static final transient int TOCELEMENT_ROOT = 4;
  
  protected void init()
	{
		// Order matters: each entry sits at its constant's index, so a new string needs a new
		// constant with the next number.
		Object[] resTab =	{
      "{0} ID={1}",
      " ",
      "Options...",
      "TOCSelection",
      "root"
    };
    setResourceTable(resTab);
  }
	
}
