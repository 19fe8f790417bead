/*
 * Stand-in for pss.core.winUI.icons.GuiIconGalerys, the host desktop's icon galleries (host not
 * served by any registry). common.uiswing.JZeusDesktopDialog gets the image of an icon file.
 * Without a host there are no galleries: a file with no name gives no image.
 */
package pss.core.winUI.icons;

import javax.swing.ImageIcon;

public class GuiIconGalerys
{
	public static ImageIcon GetImage(String sFile)
	{
		if (sFile == null)
			return null;
		return new ImageIcon(sFile);
	}
}
