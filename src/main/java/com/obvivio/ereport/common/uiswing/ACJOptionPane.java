package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ResourceManager;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Option pane whose confirm dialogs carry the Yes, No, OK and Cancel texts of the uiswing
 * resource table. Answers are those of JOptionPane: YES_OPTION (0), NO_OPTION (1),
 * CANCEL_OPTION (2), and CLOSED_OPTION (-1) when the dialog is closed.
 */
public class ACJOptionPane extends JOptionPane
{
	private static final transient ResourceManager RM = ToolBar.RM;

	public static int showConfirmDialog(Component parent, Object message, String title, int optionType)
	{
		return showConfirmDialog(parent, message, title, optionType, QUESTION_MESSAGE);
	}

	public static int showConfirmDialog(Component parent, Object message, String title, int optionType, int messageType)
	{
		Object[] options;
		switch (optionType)
		{
			case YES_NO_OPTION :
				options = new Object[] {RM.getString(R_uiswing.BTN_YES), RM.getString(R_uiswing.BTN_NO)};
				break;
			case YES_NO_CANCEL_OPTION :
				options = new Object[] {RM.getString(R_uiswing.BTN_YES), RM.getString(R_uiswing.BTN_NO), RM.getString(R_uiswing.BTN_CANCEL)};
				break;
			case OK_CANCEL_OPTION :
				options = new Object[] {RM.getString(R_uiswing.BTN_OK), RM.getString(R_uiswing.BTN_CANCEL)};
				break;
			default :
				options = new Object[] {RM.getString(R_uiswing.BTN_OK)};
				break;
		}

		int iRet = showOptionDialog(parent, message, title, optionType, messageType, null, options, options[0]);

		// showOptionDialog answers with the button's index; Cancel is the second button of
		// OK_CANCEL_OPTION but must come back as CANCEL_OPTION.
		if (optionType == OK_CANCEL_OPTION && iRet == 1)
			return CANCEL_OPTION;
		return iRet;
	}
}
