/*
 * Stand-in for pss.core.ui.components.JPssScrollBar, the host desktop's scroll bar (host not
 * served by any registry). output.JZ_Preview creates it with an orientation and uses it as a
 * JScrollBar.
 */
package pss.core.ui.components;

import javax.swing.JScrollBar;

public class JPssScrollBar extends JScrollBar
{
	public JPssScrollBar(int iOrientation)
	{
		super(iOrientation);
	}
}
