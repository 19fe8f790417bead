package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.uiswing.ColorList;

import java.awt.Dimension;

//////////////////////////////////////////////////////////
/**
 *  Component that display's list of colors.
 */

class SampleMultiESLColorList extends ColorList
{

  /**
  * Returns the preferred size of the list
  */
  public Dimension getPreferredSize( )
  {
      // Fixed preferred size of 200 by 150 pixels, whatever the number of colors.
      return( new Dimension( 200, 150 ) );
  } 


}
