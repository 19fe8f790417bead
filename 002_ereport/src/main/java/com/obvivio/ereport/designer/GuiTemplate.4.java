package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.exceptions.ScriptException;
import com.obvivio.ereport.common.uiswing.ACJOptionPane;
import com.obvivio.ereport.common.uiswing.AboutBox;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.metadatasrc.MetaDataHandler;
import com.obvivio.ereport.designer.reportexplorer.ReportExplorer;
import com.obvivio.ereport.designer.wizardhome.wzadscodewizard.ADSWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wzasciidatasrc.ASCIIDataSourceDlg;
import com.obvivio.ereport.designer.wizardhome.wzautoformat.AFWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wzjdbccodewizard.JDBCCodeWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard.JDSWizardDlg;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class GuiTemplate extends JPanel implements ActionListener,
		java.awt.event.ItemListener, java.beans.PropertyChangeListener, FocusListener {

	/**
	 * Swing based component for managing the template designer GUI commands
	 * and events.
	 */
	
	final private static transient ResourceManager RM = ACJDesigner.RM;
	
	FreeForm ff = null;								// Main component.
	HierarchyPanel hp = null;						// Hierarchy list.
	ToolBar tSBar = null;							// Main toolbar.
	String sDate = "";
	String sMetadata = null;
	ACJEngine erw = null;
	ACJDesigner erwG = null; 
	Vector vParms = new Vector();
	String sTemplateFile = null;				
	public boolean isDirty = false;					// True if template changed.
	int templateMode = 1;
	public Properties outputProperties = null;		// output properties for export.
	IDataSource backupIDS = null;

	
	/**
	 * Swing ActionListener event handler. 
	 */
	public void actionPerformed(ActionEvent event) {
		
		// Get the name of the menu command or the message string tag.
		String command = event.getActionCommand();

		// Check for a menu or button event that needs to be handled in 
		// the FreeForm object.
		int keys[] = {
			840,
			837,
			918,
			0
		};
		// The first key whose resource string equals the command is forwarded with that key as the
		// event id. The return stops all further handling here.
		for (int i = 0; i < keys.length; i++) {
			String commandText = RM.getString(keys[i]);
			if (command.equals(commandText)) {
				ActionEvent actionEvent = new ActionEvent(this, keys[i], commandText);
				ff.actionPerformed(actionEvent);
				return;
			}
		}

		// Check for a menu or button event that needs to be handled in 
		// the Designer object.
		int keys1[] = {
			859
		};
		for (int i = 0; i < keys1.length; i++) {
			String commandText = RM.getString(keys1[i]);
			if (command.equals(commandText)) {
				ActionEvent actionEvent = new ActionEvent(this, keys1[i], commandText);
				erwG.actionPerformed(actionEvent);
				return;
			}
		}

		// If the event is triggered by the button label, do nothing.
		if (event.getSource() instanceof RButton)
			return;

		// Handle the style changes for selected label objects.
		if (event.getSource() instanceof JToggleButton) {
			if (ff.vObjects != null && ff.vObjects.size() != 0) {
				String flag = event.getActionCommand();
				for (int i = 0; i < ff.vObjects.size(); i++) {
					Object obj = ff.vObjects.elementAt(i);
					if (!(obj instanceof GuiControl)) 
						continue;
					GuiControl o = (GuiControl) obj;
					if (o.getType() == 1
							|| o.getType() == 4
							|| o.getType() == 15
							|| o.getType() == 2
							|| o.getType() == 9
							|| o.getType() == 14
							|| o.getType() == 10
							|| o.getType() == 11
							|| o.getType() == 12
							|| o.getType() == 13) {
						// Type 9 controls skip font and underline changes but still take the
						// alignment changes below.
						if (o.getType() != 9) {
							// handle the font style changes.
							Font font = o.getFont();
							// The style is rebuilt from zero. Bold follows the toolbar toggle at
							// index 12, and italic is carried over from the current font. The
							// italic and underline branches below read toggles 13 and 14 the same
							// way.
							int style = 0;
							if (flag.equals(RM.getString(1123))) {
								if (((AbstractButton) ((JToolBar) tSBar)
										.getComponentAtIndex(12)).isSelected())
									style ^= Font.BOLD;
								if (font.isItalic())
									style |= Font.ITALIC;
								o.setFont(Globals
										.createFont(this, font.getName(),
												style, font.getSize()));
								erwG.hasBeenGenerated = false;
								isDirty = true;
							}
							if (flag.equals(RM.getString(1136))) {
								if (((AbstractButton) ((JToolBar) tSBar)
										.getComponentAtIndex(13)).isSelected())
									style ^= Font.ITALIC;
								if (font.isBold())
									style |= Font.BOLD;
								o.setFont(Globals
										.createFont(this, font.getName(),
												style, font.getSize()));
								erwG.hasBeenGenerated = false;
								isDirty = true;
							}
							if (flag.equals(RM.getString(1153))) {
								if (((AbstractButton) ((JToolBar) tSBar)
										.getComponentAtIndex(14)).isSelected())
									o.setUnderline(1);
								else
									o.setUnderline(0);
								erwG.hasBeenGenerated = false;
								isDirty = true;
							}							
						}
						// handle the alignment changes.
						if (flag
								.equalsIgnoreCase(RM.getString(900))) {
							int align = o.getAlignment();
							// The new value keeps whichever of the 0x10 or 8 bits was set: 17 =
							// 0x10 | 1, 9 = 8 | 1, and 33 otherwise. The two branches below follow
							// the same pattern with 80/72/96 and 18/10/34.
							if ((align & 0x10) == 16)
								o.setAlignment(17);
							else if ((align & 8) == 8)
								o.setAlignment(9);
							else
								o.setAlignment(33);
							erwG.hasBeenGenerated = false;
							isDirty = true;
						} else if (flag
								.equalsIgnoreCase(RM
										.getString(831))) {
							int align = o.getAlignment();
							if ((align & 0x10) == 16)
								o.setAlignment(80);
							else if ((align & 8) == 8)
								o.setAlignment(72);
							else
								o.setAlignment(96);
							erwG.hasBeenGenerated = false;
							isDirty = true;
						} else if (flag
								.equalsIgnoreCase(RM
										.getString(929))) {
							int align = o.getAlignment();
							if ((align & 0x10) == 16)
								o.setAlignment(18);
							else if ((align & 8) == 8)
								o.setAlignment(10);
							else
								o.setAlignment(34);
							erwG.hasBeenGenerated = false;
							isDirty = true;
						}
						// Repaint control to show the new style settings.
						if (o.getBackground() == null) {
							ff.repaint();
						} else {
							ff.renderControl(o);
						}

					} // End of check for desired control types.
				} // End of loop thru freeform vObjects.
			} // End of test for non-empty vObjects
		} // End of check for toggle button event source.

		// Handle the menu, button and toggle button commands.
		if (event.getSource() instanceof JMenuItem
				|| event.getSource() instanceof JButton
				|| event.getSource() instanceof JToggleButton) {

			// Handle the data source connection wizards.
			if (command.equals(RM.getString(895)))	{
				IDataSource activeIDS = erwG.getActiveDataSource();
				// The active data source must be a JDBCHandler; any other type fails this cast.
				JDBCHandler handler = (JDBCHandler) activeIDS ;
				// Starts true, so if the connection state cannot be read, a cancelled wizard
				// reconnects the restored source.
				boolean wasConnected = true;
				try {
					wasConnected = activeIDS.isConnected();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// save current settings in case canceled
				String sDriver = handler.getDriverName(); 
				String sURL = handler.getUrl();
				handler.getEncoding();
				String username = handler.getUsername();
				String password = handler.getPassword();				
				backupIDS = activeIDS;
				JDSWizardDlg dlg = new JDSWizardDlg(StaticFuncs.getFrameHandle(this), (JDBCHandler)activeIDS);
				if(dlg.isConnectionChanged())
				{
					if (dlg.wasCancelled()) // the connection was cancelled, revert back to old settings
					{	
						try {
							// On cancel a fresh handler is built from the saved settings and
							// reconnected only if the old one was connected.
							handler = new JDBCHandler();
							handler.setProperties(sDriver, sURL, username, password);
							backupIDS = handler;
							if (wasConnected) {
								backupIDS.connect();
							}
							erw.setDataSource(backupIDS);
						} catch(Exception e) {
							e.printStackTrace();
						}
						erwG.setActiveDataSource(backupIDS);
					}
					erwG.setActiveDataSource(activeIDS);
					handleDataMenu();								
				}
				else
					erwG.setActiveDataSource(activeIDS);
			} 
			else if(command.equals(RM.getString(823)))
				new ADSWizardDlg(StaticFuncs.getFrameHandle(this));
			else if(command.equals(RM.getString(894)))
				new JDBCCodeWizardDlg(StaticFuncs.getFrameHandle(this));

			// Handle main GuiControl menu.
			if (command.equals(RM.getString(28)))	{
				newTemplate(isDirty);
			} else if(command.equals(RM.getString(31))) {
				saveTemplateAs(templateMode);
			} else if(command.equals(RM.getString(32))) {
				saveTemplate(templateMode);
			} else if(command.equals(RM.getString(30))) {
				// Answer 0 saves first and 2 aborts. Any other answer loads without saving.
				if(isDirty==true) {
					int iReturn = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this),
							RM.getString(1008),
							RM.getString(1009),
                            1);					
					if (iReturn == 0) { // Yes.					
						saveTemplate(templateMode);
					} 
					else if( iReturn == 2) // Cancel.					
						return;
				}
				loadTemplate(null, true, templateMode);
				erwG.doPreviewReset = true;
			} else if(command.equals(RM.getString(917))) {
				pageSetup();
			} else if(command.equals(RM.getString(850))) {
				boolean result = handleDrillDownMenu();
				// Regenerate the preview if it is shown and the drill-down
				// settings changed.
				if (erwG.tp.getSelectedIndex() == 1 && result) {
					try {
						erwG.prv.regenerateReport();
					} catch (ScriptException e){
						Globals.handleException(StaticFuncs.getFrameHandle(this), e);
					} catch (Exception e){
						Globals.handleException(StaticFuncs.getFrameHandle(this), e);
					} finally { 
						erwG.prv.setMouseCursor(0);
					}
				}
			} else if(command.equals(RM.getString(1181))) {
				showFontMap();
			} else if(command.equals(RM.getString(1225))) {
				handleReisterUDFMenu();
			} else if(command.equals(RM.getString(36))) {
				editSettings();
			}

			// Handle Arrange menu options.
			else if(command.equals(RM.getString(821))) {
				ff.alignVertically(true, true);
			} else if(command.equals(RM.getString(816))) {
				ff.alignVertically(false, true);
			} else if(command.equals(RM.getString(818))) {
				ff.alignHorizontally(true, true);
			} else if(command.equals(RM.getString(819))) {
				ff.alignHorizontally(false, true);
			} else if(command.equals(RM.getString(815))) {
				ff.arrangeHorizontally(true);
			} else if(command.equals(RM.getString(820))) {
				ff.makeSizeEqual(true);
			} else if(command.equals(RM.getString(817))) {
				ff.makeHeightsEqual(true);
			} else if(command.equals(RM.getString(822))) {
				ff.makeWidthsEqual(true);
			} else if(command.equals(RM.getString(869))) {
				ff.adjustGroupFonts();
			} else if(command.equals(RM.getString(944))) {
				ff.adjustGroupStyles();
			} else if(command.equals(RM.getString(828))) {
				ff.adjustGroupBorders();
			} else if(command.equals(RM.getString(35)) || 
					command.equals(RM.getString(34))) {

				// Dirty and not-generated are set before the selection check, so these commands
				// mark the template changed even with nothing selected.
				isDirty = true;
				erwG.hasBeenGenerated = false;

				// If no objects selected, nothing to do.
				if (ff.vObjects == null || ff.vObjects.size() == 0)	
					return;

				// Get background/foreground color.
				Frame frame = StaticFuncs.getFrameHandle(this);
				if (command.equals(RM.getString(34))) {
					// The first selected object must be a GuiControl; unlike the loop below, it is
					// cast without a check. Its color seeds the dialog.
					GuiControl lControl = (GuiControl) ff.vObjects
							.elementAt(0);
					SelectColorDlg dlg = new SelectColorDlg(frame, lControl
							.getBackground());
					Color lBackGCol = dlg.getColor();
					boolean bCancel = !dlg.isOk;
					if (bCancel == true) {
						erwG.hasBeenGenerated = false;
						return;
					}
					for (int i = 0; i < ff.vObjects.size(); i++) {
						Object obj = ff.vObjects.elementAt(i);
						if (!(obj instanceof GuiControl)) {
							continue;
						}
						GuiControl o = (GuiControl) obj;
						// Type 8 takes a background color but is not in the foreground list below.
						// Type 9 takes a background but no foreground.
						if (o.getType() == 1
								|| o.getType() == 4
								|| o.getType() == 15
								|| o.getType() == 2
								|| o.getType() == 14
								|| o.getType() == 10
								|| o.getType() == 8
								|| o.getType() == 13
								|| o.getType() == 9
								|| o.getType() == 11
								|| o.getType() == 12) {
							o.setBackground(lBackGCol);
							// Repaint control to show the new background color.
							if (o.getBackground() == null) {
								ff.repaint();
							} else {
								ff.renderControl(o);
							}

						} // End of check for desired control types.
					} // End of loop thru freeform vObjects.
				} else if(command.equals(RM.getString(35))) {
					GuiControl lControl = (GuiControl)ff.vObjects.elementAt(0);
					Color cColor = JColorChooser.showDialog(frame, RM.getString(1070),lControl.getForeground());
					if (cColor == null) {
						erwG.hasBeenGenerated = true;
						return;
					}
					for (int i = 0; i < ff.vObjects.size(); i++) {
						Object obj = ff.vObjects.elementAt(i);
						if (!(obj instanceof GuiControl)) {
							continue;
						}
						GuiControl o = (GuiControl) obj;
						if (o.getType() == 1
								|| o.getType() == 4
								|| o.getType() == 15
								|| o.getType() == 2
								|| o.getType() == 14
								|| o.getType() == 10
								|| o.getType() == 13
								|| o.getType() == 11
								|| o.getType() == 12) {
							o.setForeground(cColor);
							// Repaint control to show the new foreground color.
							if (o.getBackground() == null) {
								ff.repaint();
							} else {
								ff.renderControl(o);
							}

						} // End of check for desired control types.
					} // End of loop thru freeform vObjects.
				} 
			} // End of check for color menu commands.

			// Handle the report properties dialog.
			else if(command.equals(RM.getString(931))) {
				SimpleDateFormat sdf = new SimpleDateFormat(ResourceManager.getDateTimeFormat(2, 2));
				// A stored date wins. Only when sDate is empty is today's date formatted with the
				// resource date-time pattern.
				String sToday = sDate.length() == 0 ? sdf.format(Calendar.getInstance().getTime()) : sDate;
				// outputProperties must be set before this dialog opens, or these lookups fail.
				RptProperties rp = new RptProperties(StaticFuncs.getFrameHandle(this),
						(String) outputProperties.get("ALL_REPORTTITLE"),
						(String) outputProperties.get("ALL_AUTHOR"),
						(String) outputProperties.get("ALL_REPORTCOMMENTS"),
						(String) outputProperties.get("ALL_REPORTLOCALE"), sToday, sTemplateFile);
				if (rp.isOk) {
					isDirty = true;
					outputProperties.put("ALL_REPORTTITLE", rp.getReportTitle());
					outputProperties.put("ALL_AUTHOR", rp.getReportAuthor());
					outputProperties.put("ALL_REPORTCOMMENTS", rp.getReportComments());
					Locale reportLocale = rp.getReportLocale();
					// Properties cannot hold a null value, so a missing locale is stored as an
					// empty string.
					outputProperties.put("ALL_REPORTLOCALE", reportLocale == null ? "" : reportLocale.toString());
					erw.getTmplMgr().setReportLocale(reportLocale);
					ff.llReportLocale = reportLocale;
					// The export properties reach the engine only once the output dialog exists.
					if (erwG.opd != null) {
						erw.getTmplMgr().setExportProperties(outputProperties);
						erwG.updateOutputProperties();
					}
				}
				repaint();
			}

			// Handle the parameter description dialog.
			else if(command.equals(RM.getString(932))) {
				updateParameters();
				ParamDescrDlg dlg = new ParamDescrDlg(StaticFuncs.getFrameHandle(this), vParms,
						Section.getAllSectionNames(), this);
				if (dlg.isDirty()) {
					isDirty = true;
				}
				// The parameter list is replaced even when the dialog reports no change.
				vParms = dlg.getUpdatedParameters();
			}

			// Handle the Delete Control menu option.
			else if(command.equals(RM.getString(844))) {
				ff.deleteSelectedControls();
			}

			// Handle the DBBrowser viewer.
			else if(command.equals(RM.getString(851))
					|| command.equals(RM.getString(926))) {

				if(erwG.activeIDS == null) {
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(504),RM.getString(566), 1,1);
					return;
				} else {
					// If the connection state cannot be read, the browser opens as though
					// connected.
					try {
						if(!(erwG.activeIDS.isConnected())) {
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(510),RM.getString(567), 1,1);
							return;
						}
					} catch(Exception e) {
						// connection state unknown, open the browser anyway
					}
				}

				// The browser is opened on section 0 for command 851 and on section 1 for command
				// 926.
				int iSection = 0;
				if(command.equals(RM.getString(851)))
					iSection = 0;
				else 
					iSection = 1;
				DBBrowser dbb = new DBBrowser(StaticFuncs.getFrameHandle(this), 
						erwG.activeIDS, erwG.rels, this, iSection);

				SwingUtilities.updateComponentTreeUI(dbb);
				this.repaint();
			}

			// Open a metadata file into the metadata data source.
			else if(command.equals(RM.getString(29))) {

				// Make a metadata data source active, creating one if none exists.
				Vector dataSources = erwG.getDataSources();
				boolean found = false;
				if (dataSources != null) {
					// Every MetaDataHandler in the list is made active in turn, so the last one
					// found stays active. Errors from setDataSource are ignored.
					for (int i = 0; i < dataSources.size(); i++) {
						IDataSource dataSource = (IDataSource) dataSources.elementAt(i);
						if (dataSource instanceof MetaDataHandler) {
							found = true;
							try {
								erw.setDataSource(dataSource);
							} catch (Exception e) {
							}
							erwG.setActiveDataSource(dataSource);
						}
					}
				}
				if (!found) {
					IDataSource dataSource = new MetaDataHandler();
					try {
						erw.setDataSource(dataSource);
					} catch (Exception e) {
					}
					erwG.addDataSource(dataSource);
					erwG.setActiveDataSource(dataSource);
				}

				// Prompt user for the file/URL.
				String sTemp = null;
				Vector userFilters = new Vector(1);
				userFilters.addElement(RM.getString(801));
				URLDialog dlg = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(1025),
						sMetadata == null ? RM.getString(302) : sMetadata, 0, userFilters, RM.getString(802));
				if (!dlg.isOk)
					return;
				sTemp = dlg.getUrl();

				// Open the selected file. Create an InputStream.
				InputStream is = null;
				// The path is remembered before the stream opens, so it keeps the new value even
				// when opening fails.
				sMetadata = sTemp;
				if (StaticFuncs.isURL(sTemp)) {
					try {
						URL url = new URL(sTemp);
						URLConnection urlConn = url.openConnection();
						is = urlConn.getInputStream();
					} catch (Exception exp) {
						Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
						return;
					}
				}
				else {
					File file = new File(sTemp);
					try {
						is = new FileInputStream(file);
					} catch (Exception exp) {
						Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
						return;
					}
				}

				try {
					// The active source is a MetaDataHandler here, because the block above always
					// makes one active.
					MetaDataHandler handler = (MetaDataHandler) erwG.getActiveDataSource();
					if (!handler.readObject(is)) {
						new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(500),
								RM.getString(613), 1, 1);
					}
					is.close();
				} catch (Exception exp) {
					Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
					return;
				}
				erwG.updateRelations();
			} else if(command.equals(RM.getString(863)) || 
					command.equals(RM.getString(864))) {

				String sTemp = null;
				// Java binds && tighter than ||, so the save dialog appears when no metadata path
				// is remembered and the command is 863, or always for 864. With 863 and a
				// remembered path, the data is written back to that path without asking.
				if (sMetadata == null && command.equals(RM.getString(863)) || 
						// force saving only for metadata source
						command.equals(RM.getString(864))) {

					// Prompt user for the file/URL.
					Vector userFilters = new Vector(1);
					userFilters.addElement(RM.getString(801));
					URLDialog dlg = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(1085), RM.getString(302),1, userFilters, RM.getString(802));
					if (dlg.isOk)
						sTemp = dlg.getUrl();
					else
						return;
					sMetadata = sTemp;
				}

				// Open the selected file. Create an OutputStream.
				OutputStream sc = null;
				if (StaticFuncs.isURL(sMetadata)) {
					try {
						URL url = new URL(sMetadata); 
						URLConnection urlConn = url.openConnection(); 
						sc = urlConn.getOutputStream();
					} catch (Exception exp) {
						Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
						return;
					}
				}
				else {
					File file = new File(sMetadata);
					try {
						sc = new FileOutputStream(file);
					} catch (Exception exp) {
						Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
						return;
					}
				}

				try {
					// write the data source and its relationships
					MetaDataHandler.exportAsMetadata(this, erwG.getActiveDataSource(), sc, erwG.getRelations());
				} catch (Exception exp) {
					Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
				}
				return;
			} else if(command.equals(RM.getString(852))) {

				IDataSource activeIds = erwG.getActiveDataSource();
				if(activeIds == null) {
					// no datasource selected error
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(478),RM.getString(617), 1,1);
					return;
				}
				editDataSource();
				handleDataMenu();
				return;
			} else if(command.equals(RM.getString(849))) {

				IDataSource activeIds = erwG.getActiveDataSource();
				if(activeIds != null) {
					try {
						// The save-as items are disabled only when disconnect succeeds. The menu
						// entry and toolbar button 24 below are disabled even if it throws.
						activeIds.disconnect();
						JMenu dataSourceMenu = (JMenu)SwingStaticFuncs.findMenu(ff.guiMenu, RM.getString(842));

						JMenu mSaveDataAs = (JMenu)SwingStaticFuncs.findMenuItem(dataSourceMenu, RM.getString(907));
						JMenuItem jmiSaveDataAs = (JMenuItem)SwingStaticFuncs.findMenuItem(mSaveDataAs, RM.getString(863));
						jmiSaveDataAs.setEnabled(false);
						jmiSaveDataAs = (JMenuItem)SwingStaticFuncs.findMenuItem(mSaveDataAs, RM.getString(864));
						jmiSaveDataAs.setEnabled(false);
					} catch(Exception e) {
						Globals.handleException(StaticFuncs.getFrameHandle(this), e);
					}

					// disable the data source menu option
					JMenu mnu = (JMenu)SwingStaticFuncs.findMenu(ff.guiMenu, RM.getString(842));
					SwingStaticFuncs.disableMenuItem(mnu, RM.getString(849));
					((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).setEnabled(false);
					return;
				}
				else {
					// no datasource selected error
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(486),RM.getString(548), 1,1);
					handleDataMenu();
				}
			} 

			// Edit the query of the section named by the command.
			if (command.startsWith(RM.getString(1118))) {
				String sectionId = command.substring(RM.getString(1118).length());
				// The section must exist; the result is used without a null check.
				Section section = hp.findSection(sectionId);
				if (!section.hasSectionQuery()) {
					defineSectionQuery(sectionId);
				} else {
					editCustomSectionQuery(sectionId);
				}
				ff.createSectionMenu();
			}

			// Show a hidden control selected from the menu.
			if (command.startsWith(RM.getString(1116))) {
				erwG.hasBeenGenerated = false;
				isDirty = true;
				// Drops a fixed count of ten characters, not the length of the 1116 resource
				// string, so the command matches a hidden control's name below.
				command = command.substring(10);
			}
			// This loop runs for every menu, button or toggle command that reaches here, not only
			// prefixed ones. Any command equal to a hidden control's name shows that control.
			Vector hiddenObjects = ff.getHiddenObjects();
			for (int i = 0; i < hiddenObjects.size(); i++) {
				GuiControl o = (GuiControl) hiddenObjects.elementAt(i);
				if (command.equals(o.getName())) {
					isDirty = true;
					o.isVisible = true;
					ff.removeHiddenObjectFromMenu(o);
					// The control is marked visible and leaves the hidden menu even when its zone
					// is hidden, but it is only drawn when the zone is visible. A hidden zone also
					// ends all further handling of the event.
					if (!o.getZone().isVisible()) {
						return;
					}
					ff.showHiddenControl(o, true);
				}
			}

			// Show a zone selected from the menu.
			if (command.startsWith(RM.getString(1117))) {
				// Drops a fixed count of seven characters, not the length of the 1117 resource
				// string, before the command is matched against zone names.
				command = command.substring(7);
			}
			Vector zones = hp.getZones();
			for (int i = 0; i < zones.size(); i++) {
				Zone zone = (Zone) zones.elementAt(i);
				if (command.equals(zone.getName())) {
					ff.setShowingZone(true);
					hp.showZone(zone);
					ff.setShowingZone(false);
					hp.refreshPanel();
					return;
				}
				if (zone.type > 6 && command.equals(zone.getName())) {
					ff.setShowingZone(true);
					hp.showZone(zone);
					ff.setShowingZone(false);
					hp.refreshPanel();
					return;
				}
			}
		} // End of check for menu, button, toggle button event sources.

		// Handle the auto-format wizard.
		if (command.equals(RM.getString(826))) {
			// Create the wizard dialog.
			new AFWizardDlg(StaticFuncs.getFrameHandle(this), this);
			return;
		}

		// Handle the about box option for the help menu.
		if (command.startsWith(RM.getString(858))) {
			// The frame handle must be a JFrame for this cast.
			new AboutBox((JFrame) StaticFuncs.getFrameHandle(this));
		}

	// Handle the MRU file open menu selections.
		if(command.startsWith("1.") || command.startsWith("2.") || 
				command.startsWith("3.") || command.startsWith("4.")) {
			if(isDirty==true) {
				int iReturn = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this),
						RM.getString(1008),
						RM.getString(1009),
                        1);					
				if (iReturn == 0) { // Yes.
					saveTemplate(templateMode);
				} 
				else if (iReturn == 2) // Cancel.
					return;
			}
			// Strips a fixed three-character prefix from the MRU entry, so "2. C:\a.tpl" loads
			// "C:\a.tpl". Only the "n." part is checked above, so the entry must always carry one
			// more separator character after the dot.
			loadTemplate(command.substring(3), true, templateMode);

		} else if(command.equals(RM.getString(865))) {

			// Output properties dialog.
			erwG.opd.setExportProperties(outputProperties);
			erwG.opd.setDialogMode(OutputPropDlg.CURRENT);
			erwG.opd.showDialog();
			if (erwG.opd.isOk()) {
				// Update the Designer Export Format menu settings with 
				// updated properties.
				erw.getTmplMgr().setExportProperties(outputProperties);
				erwG.updateOutputProperties();
				isDirty = true;
			}
			// Saving defaults is checked apart from isOk. The clone keeps later edits to
			// outputProperties out of the stored defaults.
			if (erwG.opd.save()) {
				Globals.setDefaultExportProperties((Properties) outputProperties
						.clone());
				saveDefaultExportProperties();
			}
		}        // Handle the Report Explorer submenu selections.
		if (command.equals(RM.getString(927))) {
			new ReportExplorer(this, StaticFuncs.getFrameHandle(this), 
					RM.getString(966));
		}
		
		// Create the Open ASCII Data File dialog.
		if (command.equals(RM.getString(883))) {
			new ASCIIDataSourceDlg(this, erw);
		}
	}

}
