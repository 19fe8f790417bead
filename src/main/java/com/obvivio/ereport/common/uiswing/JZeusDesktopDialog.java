/*
 * A JDialog that, when the UITools desktop is active, shows its content pane as a form inside that
 * desktop instead of as its own window. show and hide choose between the desktop path and normal
 * JDialog behavior, and any Throwable on the desktop path is logged and falls back to the normal
 * window. oContentPane keeps the pane opened by zeusShow so zeusHide can close the same form, and
 * closing it from the desktop disposes the dialog.
 */
package com.obvivio.ereport.common.uiswing;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;

import pss.core.tools.JDebugPrint;
import pss.core.ui.tools.UITools;
import pss.core.win.submits.JAct;
import pss.core.winUI.icons.GuiIconGalerys;
import pss.core.winUI.icons.GuiIconos;

public class JZeusDesktopDialog extends JDialog
{

  public JZeusDesktopDialog(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
  }

  public JZeusDesktopDialog()
  {
    // The cast selects the Frame overload, since a bare null would be ambiguous between Frame and
    // Dialog.
    this((Frame) null, false);
  }

  public JZeusDesktopDialog(Frame owner)
  {
    this(owner, false);
  }

  public JZeusDesktopDialog(Frame owner, boolean modal)
  {
    this(owner, null, modal);
  }

  public JZeusDesktopDialog(Frame owner, String title)
  {
    this(owner, title, false);
  }

  public JZeusDesktopDialog(Dialog owner)
  {
    this(owner, false);
  }

  public JZeusDesktopDialog(Dialog owner, boolean modal)
  {
    this(owner, null, modal);
  }

  public JZeusDesktopDialog(Dialog owner, String title)
  {
    this(owner, title, false);
  }

  public JZeusDesktopDialog(Dialog owner, String title, boolean modal)
  {
    super(owner, title, modal);
  }

  public void show()
  {
    if (UITools.desktop().isDesktopActive())
      zeusShow();
    else
      super.show();

  }

  public void hide()
  {
    if (UITools.desktop().isDesktopActive())
      zeusHide();
    else
      super.hide();

  }

  private Container oContentPane;

  private void zeusShow()
  {
    try
    {
      int x = 5;
			ImageIcon icon = GuiIconGalerys.GetImage(GuiIconos.GetGlobal().BuscarIcono(x).GetFile());
      oContentPane = getContentPane();

      if (oContentPane instanceof JComponent)
      {
        JComponent oContainer = (JComponent) oContentPane;
        // Fixing the preferred size to the current size keeps the form at the dialog's laid-out
        // size.
        oContainer.setPreferredSize(oContentPane.getSize());
      }

      UITools.desktop().getCurrentDesktop().openForm(oContentPane,
          null, isModal(), getTitle(), icon, new JAct()
      {

        // Called back by the desktop when the form is closed there.
        public void Do()
        {
          closedFromDesktop();
        }

      });

    }
    catch (Throwable ex)
    {
      JDebugPrint.logDebug(ex);
      super.show();
    }
  }

  private void zeusHide()
  {
    try
    {
      if (oContentPane != null)
      {
        UITools.desktop().getCurrentDesktop().closeForm(oContentPane);
      }
      // The dialog itself is hidden too, after the desktop form is closed.
      super.hide();
    }
    catch (Throwable ex)
    {
      JDebugPrint.logDebug(ex);
      super.hide();
    }
  }

  final void closedFromDesktop()
  {
    dispose();
  }

}
