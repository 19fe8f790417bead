package com.obvivio.ereport.designer;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.MsgDiags;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.datasrcmgrs.asciidatasrc.ASCIIDataHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.metadatasrc.MetaDataHandler;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextDataHandler;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class GuiTemplate extends JPanel implements ActionListener, java.awt.event.ItemListener,
		PropertyChangeListener, FocusListener
{
	static private final transient
		ResourceManager RM = ACJDesigner.RM;

	FreeForm ff = null;
	ToolBar tSBar = null;
	ToolBar tCBar = null;

	ACJEngine erw = null;
	ACJDesigner erwG = null;

	public boolean isDirty = false;
	
	// Backup of the active data source, saved before
	// switching to another one.
	IDataSource backupIDS = null;

	// Attributes related to toolbar
	javax.swing.JComboBox jFntFamily = null;
	javax.swing.JComboBox jFntSize = null;

	private javax.swing.JToggleButton jtbNone = null;
	boolean bDontFireItem = false;

	/**
 	* Obtain the state of toggle buttons and invoke the correct actions
 	*
 	* @param ev The event to process
 	*/
	public void itemStateChanged(java.awt.event.ItemEvent ev)
	{
		// bDontFireItem is raised only around the programmatic reset of the size combo, so that
		// reset never reaches the handling below.
		if (bDontFireItem)
			return;
		
		Object o = ev.getSource();
		// With ff.vObjects empty, the font combos change nothing and isDirty is not set.
		if (o instanceof JComboBox && ff.vObjects.size() >= 1)
		{
			// Get the index.. if object is our font family then change the font
			// family
			if ((JComboBox)o == jFntFamily)
			{
				for (int iFam = 0; iFam < ff.vObjects.size(); iFam++)
				{
					Object obj = ff.vObjects.elementAt(iFam);
					if (obj instanceof GuiControl)
					{
						GuiControl gl = (GuiControl) obj;
						// Only controls with these type codes take font changes. The same list
						// appears in the size branch, and both must stay in step.
						if (gl.getType() == 1 ||
								gl.getType() == 4 ||
								gl.getType() == 15 ||
								gl.getType() == 2 ||
								gl.getType() == 14 ||
								gl.getType() == 10 ||
								gl.getType() == 11 ||
								gl.getType() == 12 ||
								gl.getType() == 13)
						{
							// Readjust font attributes without changing previous
							// attrib
							Font fnt = gl.getFont();
							// Style flags are rebuilt from the current font so that a family or
							// size change keeps bold and italic. A bold italic 12 point control
							// set to 14 gets createFont(name, BOLD|ITALIC = 3, 14).
							int iFlag = 0;
							if (fnt.isBold())
								iFlag |= Font.BOLD;
							if (fnt.isItalic())
								iFlag |= Font.ITALIC;
							gl.setFont(Globals.createFont(this, 
                                    (String) ((JComboBox) o).getSelectedItem(),
									iFlag, fnt.getSize()));
							// A control with no background is redrawn by repainting all of ff;
							// others are rendered alone.
							if (gl.getBackground() == null)
								ff.repaint();
							else 
								ff.renderControl(gl);
						}
					}
				}
				// Set whenever ff.vObjects is not empty, even if no control had a matching type.
				isDirty = true;
				erwG.hasBeenGenerated = false;
			}

			// Similarly get the font size and apply
			else if ((JComboBox)o == jFntSize)
			{
				for (int iFam = 0; iFam < ff.vObjects.size(); iFam++)
				{
					Object obj = ff.vObjects.elementAt(iFam);
					if (obj instanceof GuiControl)
					{
						GuiControl gl = (GuiControl) obj;
						if (gl.getType() == 1 ||
							gl.getType() == 4 ||
							gl.getType() == 15 ||
							gl.getType() == 2 ||
							gl.getType() == 14 ||
							gl.getType() == 10 ||
							gl.getType() == 11 ||
							gl.getType() == 12 ||
							gl.getType() == 13)
						{
							// Readjust font attributes without changing previous
							// attrib
							Font fnt = gl.getFont();
							int iFlag = 0;
							if (fnt.isBold())
								iFlag |= Font.BOLD;
							if (fnt.isItalic())
								iFlag |= Font.ITALIC;
							String sFontSize = (String)jFntSize.getSelectedItem();
                            boolean isFontSizeValid = StaticFuncs.isFontSizeValid(sFontSize);
							// A combo change fires DESELECTED for the old item and SELECTED for
							// the new one. Only the SELECTED event shows the message, with 1 and
							// 409 as its range arguments, and puts the active label's size back.
							if (!isFontSizeValid && ev.getStateChange() == ItemEvent.SELECTED)
							{
								new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
														 RM.getString(1216),
														 MessageFormat.format(RM.getString(1217),
		                                                     new Integer(1),
		                                                     new Integer(409)),
														 1,
														 1);
								GuiControl activeLabel = ff.getActiveLabel();
								// Blocks this handler while the combo is reset, so restoring the
								// old size neither repeats the message nor applies a font.
								bDontFireItem = true;
								jFntSize.setSelectedItem(String.valueOf(activeLabel.getFont().getSize()));
								bDontFireItem = false;
								return;
							}
	
							// An invalid size on the DESELECTED event returns quietly. No font is
							// changed and isDirty keeps its value.
							if (!isFontSizeValid)
								return;
							gl.setFont(Globals.createFont(this, fnt.getName(),
									iFlag, Integer.parseInt(sFontSize)));
							if (gl.getBackground() == null)
								ff.repaint();
							else
								ff.renderControl(gl);
						}
					}
				}
				isDirty = true;
				erwG.hasBeenGenerated = false;
			}
		}

		// From here, act in accordance with how the CheckBox is related to the
		// Standard/Controls Toolbars
		if (o instanceof JCheckBoxMenuItem)
		{
			String s = ((JCheckBoxMenuItem) o).getText();
			// The two toolbar items are told apart by their displayed text, the first
			// case-insensitively and the second exactly.
			if (s.equalsIgnoreCase(RM.getString(211)))
			{
				JMenu mTemp = (JMenu) SwingStaticFuncs.findMenu(erwG.menuBar,
								RM.getString(948));
				((JCheckBoxMenuItem) SwingStaticFuncs.findMenuItem(mTemp,
								RM.getString(192))).getState();
				if (((JCheckBoxMenuItem) o).getState())
					addToolbar(tSBar);
				else
					removeToolbar(tSBar);
				// validate lays the panel out again after a toolbar is added or removed.
				validate();
			}
			if (s.equals(RM.getString(192)))
			{
				if (((JCheckBoxMenuItem) o).getState())
					addToolbar(tCBar);
				else
					removeToolbar(tCBar);
				validate();
			}
		}
		// From here, act in accordance with what the menu item says
		if (o instanceof JRadioButtonMenuItem &&
				ev.getStateChange() == java.awt.event.ItemEvent.SELECTED)
		{
			String s = ((JRadioButtonMenuItem) o).getText();
			if (s.equals(RM.getString(200)))
			{
				Vector dataSources = erwG.getDataSources();
				// The source active before the switch is kept in backupIDS. The EJB branch does
				// not update it.
				backupIDS = erwG.getActiveDataSource();
				
				if (dataSources != null)
				{
					IDataSource itemp = null;
					// The first registered JDBCHandler is reused. Its schema and quote flags are
					// refreshed so the current erwG settings apply. A failure in setDataSource is
					// ignored, and the handler is still made active.
					for (int i = 0; i < dataSources.size(); i++)
					{
						itemp = (IDataSource)dataSources.elementAt(i);
						if (itemp instanceof JDBCHandler)
						{
							// Update the jdbchandler for prepending
							((JDBCHandler)itemp).setPrependSchema(erwG.bPrependSchema);
							((JDBCHandler)itemp).setLowercaseQuotes(erwG.bLowercaseQuotes);
							try{
								erw.setDataSource(itemp);
							}catch(Exception e){}
							erwG.setActiveDataSource(itemp);
							return;
						}
					}
				}
					
				// Reached when the list is null or holds no JDBCHandler. The new handler is passed
				// to addDataSource, not setActiveDataSource.
				IDataSource ids = new JDBCHandler();
				// Update the jdbchandler for prepending the schema name to the table name
				((JDBCHandler)ids).setPrependSchema(erwG.bPrependSchema);
				((JDBCHandler)ids).setLowercaseQuotes(erwG.bLowercaseQuotes);
				try{
					erw.setDataSource(ids);
				}catch(Exception e){}
				erwG.addDataSource(ids);
			}
			else if (s.equals(RM.getString(197)))
			{
				IDataSource idsEJB = erwG.getRegdEJBHandler();

				if (idsEJB == null)
				{
					try
					{
						// Loaded by name. A class that is present but lacks a dependency gives
						// NoClassDefFoundError, and one not implementing IDataSource gives
						// ClassCastException. A missing class falls to the generic catch and only
						// prints a stack trace.
						Class cEJBDS = Class.forName("com.obvivio.ereport.datasrcmgrs.ejbdatasrc.EJBDataHandler");
						Object oEJBDS = cEJBDS.newInstance();
						idsEJB = (IDataSource)oEJBDS;
						erw.setDataSource(idsEJB);
						erwG.addDataSource(idsEJB);
					}
					catch (ClassCastException cce)
					{
						java.text.MessageFormat mf = new java.text.MessageFormat(
							RM.getString(572));
						new MsgDiags(StaticFuncs.getFrameHandle(this),
									 mf.format(new Object[] { cce.toString() }));
					}
					catch (NoClassDefFoundError err)
					{
						java.text.MessageFormat mf = new java.text.MessageFormat(
							RM.getString(573));
						new MsgDiags(StaticFuncs.getFrameHandle(this),
									 mf.format(new Object[] { err.toString() }));
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}

				else
				{
					// Successfully retrieved the regd DS. Set this DS in the
					// Engine and make it active.
					try
					{
						erw.setDataSource(idsEJB);
					}
					catch (Exception e)
					{}
					erwG.setActiveDataSource(idsEJB);
				}
			}
			else if (s.equals(RM.getString(190)))
			{
				Vector dataSources = erwG.getDataSources();
				backupIDS = erwG.getActiveDataSource();
				if (dataSources != null)
				{
					IDataSource idsTemp = null;
					int i = 0;
					// Either an ASCII or a text handler is accepted. None is created here; without
					// one, a message box is shown instead.
					while (i < dataSources.size())
					{
						idsTemp = (IDataSource)dataSources.elementAt(i);
						if ((idsTemp instanceof ASCIIDataHandler)
                                || (idsTemp instanceof TextDataHandler))
                        {
							try
							{
								erw.setDataSource(idsTemp);
							}
							catch (Exception ex)
							{
								Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
							}
							erwG.setActiveDataSource(idsTemp);
							return;
						}
						i++;
					}
				}

				java.text.MessageFormat mf = new java.text.MessageFormat(RM.getString(
					539));
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
									 RM.getString(480),
									 mf.format(new Object[]
									   {
									   RM.getString(842),
									   RM.getString(883)
									   }),
									 1, 1);
			}
			else if (s.equals(RM.getString(189)))
			{
				Vector dataSources = erwG.getDataSources();
				backupIDS = erwG.getActiveDataSource();
				if (dataSources != null)
				{
					for (int i = 0; i < dataSources.size(); i++)
					{
						IDataSource itemp = (IDataSource)dataSources.elementAt(i);
						// Matched by name against RM.getString(474), not by class.
						if (itemp.getName().compareTo(RM.getString(474)) == 0)
						{
							try{
								erw.setDataSource(itemp);
							}catch(Exception e){}
							
							erwG.setActiveDataSource(itemp);
							return;
						}
					}
				}
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
									 RM.getString(479),
									 RM.getString(538),
									 1, 1);
			}
			else if (s.equals(RM.getString(201)))
			{
				Vector dataSources = erwG.getDataSources();
				backupIDS = erwG.getActiveDataSource();
				if (dataSources != null)
				{
					for (int i = 0;i < dataSources.size();i++)
					{
						IDataSource itemp = (IDataSource)dataSources.elementAt(i);						
						if (itemp instanceof MetaDataHandler)
                        {
							try{
								erw.setDataSource(itemp);
							}catch(Exception e){}

							erwG.setActiveDataSource(itemp);
							return;
						}						
					}					
				}

				IDataSource ids = new MetaDataHandler();
				try{
					erw.setDataSource(ids);
				}catch(Exception e){}
				
				erwG.addDataSource(ids);
			}
			else if (s.equals(RM.getString(215)))
			{
				Vector dataSources = erwG.getDataSources();
				backupIDS = erwG.getActiveDataSource();
				
				// With a null list this branch creates nothing. A failed load or setDataSource is
				// only written as a debug message.
				if (dataSources != null)
				{
					IDataSource idsTemp = null;
					for (int i = 0; i < dataSources.size(); i++)
					{
						idsTemp = (IDataSource)dataSources.elementAt(i);
						if (idsTemp.getName().equals(RM.getString(477)))
						{
							try
							{
								erw.setDataSource(idsTemp);
							}
							catch (Exception ex)
							{
								Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
							}
							erwG.setActiveDataSource(idsTemp);
							return;
						}
					}
				
					IDataSource dh = null;
					try
					{
						Class cDH = Class.forName("com.obvivio.ereport.datasrcmgrs.xmldatasrc.XMLDataHandler");
						dh = (com.obvivio.ereport.engine.IDataSource)cDH.newInstance();
						erw.setDataSource(dh);
						erwG.addDataSource(dh);
					}
					catch (Exception ex)
					{
						Globals.debugMessageLN("GuiTemplate : Exception while setting DataSource.");
					}
				}
			}
			// Every branch that reuses a registered data source returns before this line.
			// handleDataMenu runs only after a new source was made, a message was shown, the EJB
			// branch ran, or the text matched no branch.
			handleDataMenu();
		}
	}


    /* **************************************
        Creates the standard toolbar and registering
        this as the listener.

     ***************************************** */
	private ToolBar createStandardToolBar()
	{
		ToolBar tbTemp = new ToolBar();
		tbTemp.setFloatable(false);

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] sFontFamilies = ge.getAvailableFontFamilyNames();

		jFntFamily = new JComboBox(sFontFamilies);
		jFntFamily.addItemListener(this);
		
		// Now fill the size and attach a listener
		jFntSize = new JComboBox()
		{
			// Setting selectedItemReminder before the model changes means JComboBox sees no
			// difference when the model reports its new selection. A call here therefore fires
			// neither an ItemEvent nor an ActionEvent. A value not in the list leaves the
			// selection as it was, and null is matched as "".
			public void setSelectedItem(Object anObject)
			{
				if (isEditable())
					getEditor().setItem(anObject);
				else
				{
					anObject = (anObject == null ? "" : anObject);
					selectedItemReminder = anObject;
					int i,c;
					Object obj;
					
					for (i = 0, c = dataModel.getSize() ; i < c ; i++)
					{
						obj = dataModel.getElementAt(i);
                        if (obj.equals(anObject))
                        {
                            dataModel.setSelectedItem(obj);
                            return;
                        }
					}
				}
			}
		};

		jFntSize.setPreferredSize(new Dimension(46, 0));

		// Get the list of FontSizes
		LinkedList llFontSizes = StaticFuncs.getFontSizesList();
		// Sizes are stored as strings so that equals matches them against String.valueOf at the
		// reset and against the "11" default.
		for (int i = 0; i < llFontSizes.size(); i++)
			jFntSize.addItem(String.valueOf(llFontSizes.get(i)));

		// Set before the listener is attached, so the default never reaches itemStateChanged. If
		// "11" is not in the list, the selection is left unchanged.
		jFntSize.setSelectedItem("11");
		jFntSize.addItemListener(this);

		// sControls, oControls, sTips and bStates are parallel arrays and must have the same
		// length.
		String[] sControls = {
				"FONT_FAMILY", "FONT_SIZE"
				};
		Object[] oControls = {
				jFntFamily, jFntSize
				};

		// the tips for the comboboxes
		String[] sTips = {
				"FONT_FAMILY", "FONT_SIZE"
				};

		// The state of controls are all false
		boolean[] bStates = {
				false, false
				};

		tbTemp.addControl(0, RM.getString(28), "filenew.gif",
		                  true, RM.getString(1141));
		tbTemp.addControl(0, RM.getString(30), "fileopen.gif",
		                  true, RM.getString(1142));
		tbTemp.addControl(0, RM.getString(32), "filesave.gif",
		                  true, RM.getString(1151));
		tbTemp.addSeparator();
		tbTemp.addControl(0, RM.getString(840), "cut.gif",
                          false, RM.getString(840));
		tbTemp.addControl(0, RM.getString(837), "copy.gif",
                          false, RM.getString(837));
		tbTemp.addControl(0, RM.getString(0), "paste.gif",
		                  false, RM.getString(918));
		tbTemp.addControl(0, RM.getString(844), "delete.gif",
                          false, RM.getString(844));
		tbTemp.addSeparator();
		tbTemp.addControls(sControls, oControls, sTips, bStates);
		tbTemp.addSeparator();
		// These casts require createButton with 1 as its first argument to return a JToggleButton.
		javax.swing.JToggleButton jtbBold = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(1123),
							   "bold.gif", RM.getString(1124), false);
		javax.swing.JToggleButton jtbItalic = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(1136), "italic.gif",
							   RM.getString(1137), false);
		javax.swing.JToggleButton jtbUnderline = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(1153), "underline.gif",
							   RM.getString(1154), false);
		tbTemp.addControl(jtbBold);
		tbTemp.addControl(jtbItalic);
		tbTemp.addControl(jtbUnderline);
		tbTemp.addSeparator();
		tbTemp.addControl(0, RM.getString(35),
                          "foreground.gif", false,
                          RM.getString(1131));
		tbTemp.addControl(0, RM.getString(34),
                          "background.gif",
                          false,
                          RM.getString(1122));
		tbTemp.addSeparator();

		javax.swing.JToggleButton jtbLeft = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(900), "leftalign.gif",
							   RM.getString(1139), false);

		javax.swing.JToggleButton jtbCenter = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(831),
							   "centeralign.gif",
							   RM.getString(1125), false);
		javax.swing.JToggleButton jtbRight = (javax.swing.JToggleButton)
			tbTemp.createButton(1,
							   RM.getString(929),
							   "rightalign.gif",
							   RM.getString(1149), false);

		// jtbNone is never added to the toolbar. As a group member it is the only way to leave
		// left, center and right all unselected, which a ButtonGroup cannot do otherwise once one
		// is on.
		jtbNone = new javax.swing.JToggleButton();

		ButtonGroup bgAlign = new ButtonGroup();
		bgAlign.add(jtbLeft);
		bgAlign.add(jtbCenter);
		bgAlign.add(jtbRight);
		bgAlign.add(jtbNone);

		tbTemp.addControl(jtbLeft);
		tbTemp.addControl(jtbCenter);
		tbTemp.addControl(jtbRight);
		tbTemp.addSeparator();
		tbTemp.addControl(0, RM.getString(927), "toc.gif",
                          true, RM.getString(1147));
		tbTemp.addControl(0, RM.getString(851),
                          "customize.gif",
                          true, RM.getString(1130));
		tbTemp.addControl(0, RM.getString(36), "props.gif",
                          true, RM.getString(1129));
		tbTemp.addControl(0, RM.getString(826),
                          "autostyle.gif",
                          true, RM.getString(1121));
		tbTemp.addSeparator();
		tbTemp.addControl(0, RM.getString(859), "help.gif",
                          true, RM.getString(1133));
		tbTemp.addControl(0, RM.getString(858),
		                  "about.gif",
		                  true, RM.getString(1119));

		tbTemp.setImagePath("com.obvivio.ereport.designer.imgfiles");
		return tbTemp;
	}

	private ToolBar createControlsToolBar()
	{
		ToolBar tbTemp = new ToolBar();
		tbTemp.setFloatable(false);
		tbTemp.setImagePath("com.obvivio.ereport.designer.imgfiles");
		tbTemp.addControl(0, RM.getString(14), "label.gif", true,
                          RM.getString(1138));
		tbTemp.addControl(0, RM.getString(20),
		                  "richtext.gif", true,
                          RM.getString(1148));
		tbTemp.addControl(0, RM.getString(10), "field.gif",
                          true,
                          RM.getString(1127));
		tbTemp.addControl(0, RM.getString(11),
		                  "formula.gif", true,
		                  RM.getString(1132));
		tbTemp.addControl(0, RM.getString(12),
		                  "hyperlink.gif",
		                  true, RM.getString(1134));
		tbTemp.addControl(0, RM.getString(22),
		                  "catalog.gif",
		                  true, RM.getString(1152));
		tbTemp.addControl(0, RM.getString(21), "table.gif",
		                  true, RM.getString(1150));
		tbTemp.addControl(0, RM.getString(13),
                          "image.gif", true,
                          RM.getString(1135));
		tbTemp.addControl(0, RM.getString(8),
		                  "chart.gif",
		                  true, RM.getString(1126));
		tbTemp.addControl(0, RM.getString(15),
		                  "line.gif", true,
                          RM.getString(1140));
		tbTemp.addControl(0, RM.getString(19),
                          "rectangle.gif",
                          true,
                          RM.getString(1146));
		tbTemp.addControl(0, RM.getString(7),
                          "asyncgrid.gif",
                          true,
                          RM.getString(1120));
		tbTemp.addControl(0, RM.getString(9),
                          "date.gif", true,
                          RM.getString(1128));
		tbTemp.addControl(0, RM.getString(18),
                          "recordcount.gif", true,
                          RM.getString(1145));
		tbTemp.addControl(0, RM.getString(16),
		                  "pagenumber.gif",
		                  true, RM.getString(1143));
		tbTemp.addControl(0, RM.getString(17),
                          "pagexofy.gif", true,
                          RM.getString(1144));
		return tbTemp;
	}


}
