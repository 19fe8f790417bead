/*
 * Stand-in for pss.core.win.submits.JAct, an action the host desktop runs (host not served by any
 * registry). common.uiswing.JZeusDesktopDialog hands one to the desktop and overrides Do().
 */
package pss.core.win.submits;

public class JAct
{
	public void Do()
	{
	}
}
