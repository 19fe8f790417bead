/*
 * Stand-in for pss.core.ui.skins.JDesktopSkin, the host desktop's look (host not served by any
 * registry). output.JZ_Preview asks the default skin to configure its scroll bars by a path in
 * the skin. Without a host there is no skin file, so components keep their Swing look.
 */
package pss.core.ui.skins;

import javax.swing.JComponent;

public class JDesktopSkin
{
	private static final JDesktopSkin defaultSkin = new JDesktopSkin();

	public static JDesktopSkin getDefault()
	{
		return defaultSkin;
	}

	public void configureComponent(JComponent oComponent, String sSkinPath) throws Exception
	{
	}
}
