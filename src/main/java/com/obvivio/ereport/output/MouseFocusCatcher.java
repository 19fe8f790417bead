/*
 * On mouse press, requests keyboard focus for the pressed component so it can take key input.
 */
package com.obvivio.ereport.output;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseFocusCatcher extends MouseAdapter
{
    public void mousePressed(MouseEvent ev)
    {
        Component c = (Component)ev.getSource();        
        c.requestFocus();
    }
}
