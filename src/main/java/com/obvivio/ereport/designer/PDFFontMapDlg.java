package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.ProgressBox;
import com.lowagie.text.pdf.BaseFont;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * To allow users to specify mappings from font names to physical font(TTF) names
 */
public class PDFFontMapDlg extends ACJBaseDialog implements ItemListener
{

	private static transient ResourceManager RM = ACJDesigner.RM; //Resources

	/**
	 * Static: each new dialog replaces it with the map it was given, and doOK replaces it with the
	 * edited one.
	 */
	static Properties pFontMap = new Properties();

	PropertySheet ps = null;

	//The component in which user can enter values
	TextFieldExt tfValue = null;

	//Available fonts
	JComboBox chFontNames = null;

	//Buton Browse: user can select the resource by browsing files
	JButton btnBrowse = null;

	//User can find automatically all the TTF fonts
	JButton btnAutoMap = null;

	//OK button
	JButton btnOk = null;
	//Cancel button
	JButton btnCancel = null;
	//Help button
	JButton btnHelp = null;

	//show an image, one if there is no mapping and green otherwise.
	ImageCanvas ic = null;
	/**
	 * Dot shown while the selected font has no file.
	 */
	Image iR =
		ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "bluedot.gif"); //no mapping image
	Image iG =
		ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "greendot.gif"); //green image

	String sFontFileName = null;

	//flag to set scroll bar
	boolean bAdjustSB = false;

	//user select OK button or not
	boolean isOK = false;

	/**
	*
	* @param frame parent frame
	* @param sFile font file name
	* @param pMap font map
	*/
	public PDFFontMapDlg(Frame frame, String sFile, Properties pMap)
		throws Exception
	{
		super(frame, RM.getString(1182), true);
		sFontFileName = sFile;
		pFontMap = pMap;
		if (pFontMap == null)
		{
			pFontMap = new Properties();
		}
		ps = new PropertySheet("Font Name", "Font File");
		ps.addActionListener(this);
		getContentPane().setLayout(new BorderLayout(5, 5));
		JPanel pNorth = new JPanel();
		JPanel pCenter = new JPanel();
		JPanel pButtons = new JPanel();

		tfValue = new TextFieldExt();
		tfValue.setColumns(25);
		chFontNames = new JComboBox();

		final String[] saFontNames = StaticFuncs.getAllFontNames();
		ArrayList al = new ArrayList(pFontMap.keySet());
		String sBoldString = "_Bold";
		String sItalicString = "_Italic";
		String sBoldItalicString = "_Bold_Italic";
		String sKey = null;
		//construct the list of font keys
		for (int i = 0; i < saFontNames.length; i++)
		{
			if ( !pFontMap.containsKey(saFontNames[i]) )
			{
				// Plain names get a trailing "_" only for sorting. "Arial_" sorts after "Arial
				// Black" and just before "Arial_Bold", which keeps each family's styles together.
				// The "_" is stripped again after the sort.
				al.add( saFontNames[i] + "_");
			}
			else
			{
				// The plain name already came in from the map's keys, so that copy is dropped and
				// the name is listed once, with the sort suffix.
				int iIndex = al.indexOf(saFontNames[i]);
				al.remove(iIndex);
				al.add( saFontNames[i] + "_");
			}
			// Style keys already in the map came in with keySet, so only the missing ones are
			// added and no key appears twice.
			if ( !pFontMap.containsKey(saFontNames[i] + sBoldString) )
			{
				al.add( saFontNames[i] + sBoldString );
			}
			if ( !pFontMap.containsKey(saFontNames[i] + sItalicString) )
			{
				al.add( saFontNames[i] + sItalicString );
			}
			if ( !pFontMap.containsKey(saFontNames[i] + sBoldItalicString) )
			{
				al.add( saFontNames[i] + sBoldItalicString );
			}
		}

		Collections.sort(al);

		ps.initialize(al.size());
		for (int i = 0; i < al.size(); i++)
		{
			sKey = (String) al.get(i);
			// Undo the sort suffix added above.
			if ( sKey.endsWith("_") ) //remove tail
			{
				sKey = sKey.substring(0, sKey.length() -1);
			}
			chFontNames.addItem(sKey);

			// Unmapped fonts have no map entry, so their value here is null.
			String sValue = pFontMap.getProperty(sKey);
			ps.addProperty(sKey, sValue);
		}
		chFontNames.addItemListener(this);

		//layout pNorth
		pNorth.setLayout(new GridLayout(0, 1, 5, 5));
		pNorth.add(new JLabel()); //spacer above the first row
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		p.add(ic = new ImageCanvas(iR));
		p.add(new JLabel(RM.getString(1183)));
		p.add(chFontNames);
		pNorth.add(p);

		p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		p.add(new JLabel(RM.getString(1184)));
		p.add(tfValue);

		p.add(btnBrowse = new JButton(RM.getString(R_designer.BTN_ELLIPSES)));
		btnBrowse.addActionListener(this);
		pNorth.add(p);

		//layout pCenter
		pCenter.setLayout(new BorderLayout());
		JComponent jc =
			SwingStaticFuncs.AlignPanel(
				ps.getContainerPanel(),
				new Insets(0, 7, 0, 7));
		pCenter.add(jc, "Center");

		//layout pButtons
		Panel pOkCancelHelp = new Panel(new GridLayout(1, 5, 5, 5));
		pOkCancelHelp.add(btnOk = new JButton(RM.getString(R_designer.BTN_OK)));
		pOkCancelHelp.add(
			btnCancel = new JButton(RM.getString(R_designer.BTN_CANCEL)));
		pOkCancelHelp.add(
			btnHelp = new JButton(RM.getString(R_designer.BTN_HELP)));

		Panel pAutoMap = new Panel(new GridLayout(1, 1, 5, 5));
		pAutoMap.add(
			btnAutoMap = new JButton(RM.getString(1272)));
		pButtons.setLayout(new BorderLayout());
		pButtons.add(pAutoMap, "West");
		pButtons.add(pOkCancelHelp, "East");

		btnAutoMap.addActionListener(this);
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		btnHelp.addActionListener(this);

		//add all components to dialog.
		this.getContentPane().add(pNorth, "North");
		this.getContentPane().add(pCenter, "Center");
		this.getContentPane().add(pButtons, "South");

		setSize(getPreferredSize());
		StaticFuncs.centerWindow(this);
		// Show the first font's value before the dialog appears. bAdjustSB is still false, so the
		// sheet is not scrolled.
		itemStateChanged(
			new ItemEvent(
				chFontNames,
				ItemEvent.ITEM_STATE_CHANGED,
				chFontNames.getItemAt(0),
				ItemEvent.SELECTED));
		setVisible(true);
	}

	//Callback when item state changed.
	public void itemStateChanged(ItemEvent ev)
	{
		if (ev.getStateChange() == ItemEvent.SELECTED) //get the selected font name and fill the properties window
		{
			String s = (String) chFontNames.getSelectedItem();
			ps.selectProperty(s);
			tfValue.setText(getProperty(s));
			// This is false while actionPerformed selects the combo item for a sheet click, so the
			// sheet does not scroll to a row the user just clicked.
			if (bAdjustSB)
				ps.setScrollBar();
			((JComponent) tfValue).requestFocus();
		}
	}

	//Callback when some key pressed
	public void keyTyped(KeyEvent ev)
	{
		if (ev.getSource() == tfValue)
		{
			char chr = ev.getKeyChar();
			// ENTER stores the text into the selected property and switches the dot: blue when
			// empty, green otherwise.
			if (chr == KeyEvent.VK_ENTER) //if user hit the ENTER key, update the property value
			{
				String sPropertyName = ps.getSelection();
				if (sPropertyName != null)
				{
					String sValue = tfValue.getText();
					ps.setValue(sPropertyName, sValue);
					if (sValue.equals(""))
					{
						ic.setImage(iR);
					}
					else
						ic.setImage(iG);
					ps.refresh();
				}
			}
		}
	}

	//Callback when some button triggered
	public void actionPerformed(ActionEvent ev)
	{
		if (ev.getSource() == btnBrowse)//if user select browse button
		{
			String sDir = "";
			if ( "".equals(tfValue.getText()) )
			{
				sDir = ".";
			}
			else
			{
				sDir = tfValue.getText();
			}
			JFileChooser fileChooser = new JFileChooser(sDir);
			fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

			int result =
				fileChooser.showOpenDialog(StaticFuncs.getFrameHandle(this));
			if (result == JFileChooser.APPROVE_OPTION)
			{
				tfValue.setText(
					fileChooser.getSelectedFile().getAbsolutePath());
			}
			return;

		}
		else if (ev.getSource() == btnAutoMap)
		{
			autoMap();
			return;
		}
		else if (ev.getSource() == btnOk)
		{
			doOK();
			return;
		}
		else if (ev.getSource() == btnCancel)
		{
			doCancel();
			return;
		}
		else if (ev.getSource() == btnHelp)
		{
			doHelp();
			return;
		}
		//user change the selected item of chFontNames
		String sOldProperty = ps.getPreviousSelection();
		if (sOldProperty != null)
		{
			String sValue = tfValue.getText();
			ps.setValue(sOldProperty, sValue);
		}
		String sPropertyName = ev.getActionCommand();
		String sValue = ps.getValue(sPropertyName);
		if (sValue.equals(""))
		{
			ic.setImage(iR);
		}
		else
			ic.setImage(iG);

		// Keep the combo box from scrolling the sheet while it follows the sheet's selection.
		bAdjustSB = false;
		chFontNames.setSelectedItem(sPropertyName);
		bAdjustSB = true;

		tfValue.setText(sValue);
		ps.refresh();
		((JComponent) tfValue).requestFocus();
	}

	//get the property by name
	public String getProperty(String sPropertyName)
	{
		return ps.getValue(sPropertyName);
	}

	//set the prefered dialog size
	public Dimension getPreferredSize()
	{
		// Fixed size, also used by the constructor's setSize.
		return new Dimension(420, 400);
	}

	//save all the Properties to file and update the ACJEngine with Properties;
	protected void doOK()
	{
		// The static map is replaced, so later dialogs and the engine see these values.
		pFontMap = ps.getAllProperties();
		isOK = true;
		FileOutputStream fos = null;
		try
		{
			// A failed write is ignored. The engine still gets the new map and the dialog still
			// closes.
			fos = new FileOutputStream(sFontFileName);
			pFontMap.store(fos, "Font Map");
			fos.close();
		}
		catch (IOException e)
		{
		}
		finally
		{
			if (fos != null)
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
				}
		}
		ACJEngine.setFontMap(pFontMap, true);
		this.dispose();
	}

	//callback when buttons triggered
	protected void doAction(AWTEvent awtEvt)
	{
		Component awtEvtSrc = (Component) awtEvt.getSource();
		// The four buttons go through actionPerformed. Any other source except the text field
		// saves and closes like OK.
		if ( (awtEvtSrc == btnBrowse)
			|| (awtEvtSrc == btnOk)
			|| (awtEvtSrc == btnCancel)
			|| (awtEvtSrc == btnHelp))
		{
			JButton btn = (JButton) awtEvt.getSource();
			actionPerformed(
				new ActionEvent(
					btn,
					awtEvt.getID(),
					btn.getActionCommand()));
		}
		else if (awtEvt.getSource() != tfValue)
		{
			doOK();
		}
	}

	//when hit the cancel button, just close the dialog
	protected void doCancel()
	{
		this.dispose();
	}

	//Show the QuickHelp
	protected void doHelp()
	{
		new ConnectHelp(
			StaticFuncs.getFrameHandle(this),
			RM.getString(1185),
			RM.getString(1186),
			(String[]) RM.getObject(1187));
	}

	/**
	 * Fill the font map information
	 *
	 */
	private void autoMap()
	{
		String sFontDir = ""; //Directory where TrueType fonts reside
		File fFontDir = null;
		URLDialog ud =
			new URLDialog(
				StaticFuncs.getFrameHandle(this),
				RM.getString(1269),
				"C:\\WINNT\\Fonts",
				0,
				null,
				JFileChooser.DIRECTORIES_ONLY);
		boolean bProceed = false;
		if (ud.isOk) //get input values from URL dialog, where user enter a string
		{
			sFontDir = ud.getUrl();
			// Cancel or an empty entry ends silently. Only a path that is not a directory, or that
			// fails to resolve, shows an error.
			if (sFontDir == null || "".equals(sFontDir))
			{
				bProceed = false;
			}
			else
				bProceed = true;
		}
		if (bProceed) //validate the input by checking whether it represents a directory
		{
			String errMessage = "";
			try
			{
				fFontDir = new File(sFontDir);
				if (!fFontDir.isDirectory())
				{
					bProceed = false;
					errMessage = RM.getString(1270);
				}
			}
			catch (Exception e)
			{
				bProceed = false;
				RM.getString(478);
				errMessage = RM.getString(1271);
			}
			if (!bProceed)
			{
				new MessageBoxDlg(
					StaticFuncs.getFrameHandle(this),
					RM.getString(478),
					errMessage,
					MessageBoxDlg.FATALCROSS,
					MessageBoxDlg.OK);

			}
		}
		if (bProceed) //if input is validated, go ahead and map all fonts in directory
		{
			// true: fonts in subdirectories are mapped too.
			mapFontsInDir(fFontDir, true);
		}
	}

	/**
	 * Fill the font map information
	 *
	 * @param fFontDir	directory name where TrueType fonts reside
	 * @param bRecurse	whether should recurse to font directories
	 */
	private void mapFontsInDir(File fFontDir, boolean bRecurse)
	{
		//Physical TTF fonts
		String[][] saPhysicalFont =
			{
				{"arial", "arial_bold", "arial_italic", "arial_bold_italic"},
				{
					"helvetica",
					"helvetica_bold",
					"helvetica_italic",
					"helvetica_bold_italic" },
				{
					"times new roman",
					"times new roman_bold",
					"times new roman_italic",
					"times new roman_bold_italic" },
				{
					"courier new",
					"courier new_bold",
					"courier new_italic",
					"courier new_bold_italic" },
				{
					"courier",
					"courier_bold",
					"courier_italic",
					"courier_bold_italic" }};

		//Logical Java fonts. For a given physical font, there can be more than one logical (Java)
		//font which can be used in place of physical font.
		String[][] saLogicalFontEquivalent =
			{
				{ "DialogInput", "Dialog", "SansSerif" },
				{ "DialogInput", "Dialog", "SansSerif" },
				{ "Serif", "TimesRoman" },
				{ "Monospaced" },
				{ "Monospaced" }};

		//Available styles
		String[] saStyles = { "", "_Bold", "_Italic", "_Bold_Italic" };

		int iStyleCount = saStyles.length;

		//Number of fonts for which we can find the logical Java font equivalent.
		//This depends on the no of entries in the map saPhysicalFont.
		int iFontReplacements = saPhysicalFont.length;

		int i = 0, j = 0, k = 0;
		// Null or non-directory input maps nothing.
		if (fFontDir == null || !fFontDir.isDirectory()) //invalid directory, just return.
		{
			return;
		}
		File[] fFontFiles = fFontDir.listFiles();
		int iFileCount = fFontFiles.length;
		String sFontFile = "";
		//Display font progress bar
		ProgressBox pb =
			new ProgressBox(
				StaticFuncs.getFrameHandle(this),
				RM.getString(1273),
				"");
		// This is 100 / file count, e.g. 4 files step the bar by 25. With no files the box is
		// never shown and the loop does not run.
		double iFraction = 100.0 / iFileCount;
		if (iFileCount > 0)
			pb.showProgressBox();

		FileInputStream fin = null;
		for (i = 0; i < iFileCount; i++)
		{
			if (fFontFiles[i].isDirectory() && bRecurse)
			{
				// Each subdirectory opens its own progress box during the recursive call.
				mapFontsInDir(fFontFiles[i], bRecurse);
			}
			sFontFile = fFontFiles[i].getPath().trim();
			//Update progress bar:
			pb.setValue((int) (i * iFraction));
			if (sFontFile.toUpperCase().endsWith(".TTF"))
			{
				pb.setMessage(sFontFile);
				try
				{
					fin = new FileInputStream(sFontFile);

					//get font info from the file
					java.awt.Font temp =
						java.awt.Font.createFont(
							java.awt.Font.TRUETYPE_FONT,
							fin);

					//use the family name as the map key
					String sFontNameCurLocale = temp.getFamily();

					//the English font name tells the style
					String sFontNameEnglish =
						temp.getFontName(java.util.Locale.ENGLISH);

					// Style comes from substrings of the English full name: "Arial Bold Italic"
					// gives "Arial_Bold_Italic". Bold is appended first to match the
					// "_Bold_Italic" key form.
					if (sFontNameEnglish.toLowerCase().indexOf("bold") >= 0)
					{
						sFontNameCurLocale += "_Bold";
					}

					if (sFontNameEnglish.toLowerCase().indexOf("italic") >= 0)
					{
						sFontNameCurLocale += "_Italic";
					}

					StringBuffer sb = new StringBuffer();
					//Map the font names to known abbreviations so as to generate proper entries
					for (j = 0; j < iFontReplacements; j++)
					{
						// Rows of saPhysicalFont and saLogicalFontEquivalent match by index, and
						// columns of saPhysicalFont follow saStyles. A font read as "Arial_Bold"
						// sets "DialogInput_Bold", "Dialog_Bold" and "SansSerif_Bold" where those
						// keys exist.
						for (k = 0; k < iStyleCount; k++)
						{
							//Replace a particular with equivalent physical font name
							if (sFontNameCurLocale.equalsIgnoreCase(
								saPhysicalFont[j][k]))
							{
								//There can be several logical (Java) fonts for a physical
								//font name.
								int iLogicalFontsReplaced =
									saLogicalFontEquivalent[j].length;
								for (int logicalIndex = 0;
									logicalIndex < iLogicalFontsReplaced;
									logicalIndex++)
								{
									sb.append(
										saLogicalFontEquivalent[j][logicalIndex]);
									sb.append(saStyles[k]);

									String sAddition = sb.toString();

									if (ps.hasProperty(sAddition))
									{
										ps.setValue(sAddition, sFontFile);
									}
									// Clear the buffer for the next logical name.
									sb.delete(0, sb.length());
								}

							}
						}
					}
					// TTF files overwrite any earlier value, so the last matching file found wins.
					// The TTC paths below only fill empty entries.
					if (ps.hasProperty(sFontNameCurLocale))
					{
						ps.setValue(sFontNameCurLocale, sFontFile);
					}
				}
				catch (Exception e)
				{
				}
				finally
				{
					if (fin != null)
						try
						{
							fin.close();
						}
						catch (Exception e)
						{
						}
				}
			}
			else if (sFontFile.toUpperCase().endsWith(".TTC"))
			{
				//try each font index of the collection until one fails to load
				int num = 0;
				// The "file,index" form selects one font of a collection in BaseFont. Indexes are
				// tried from 0 upward, and the first one that throws ends the loop, which is its
				// only exit.
				while (true)
				{
					try
					{
						String sFontFileWithIndex =
							sFontFile + "," + Integer.toString(num).trim();
						BaseFont baseFont = BaseFont.createFont(
								sFontFileWithIndex,
								"Identity-H",
								false);

						String sFontName = baseFont.getPostscriptFontName();
						// PostScript names use "-" where keys use spaces, e.g. "Foo-Bold" becomes
						// "Foo Bold".
						sFontName = sFontName.replace('-', ' ');
						if (ps.hasProperty(sFontName))
						{
							ps.setValue(sFontName, sFontFileWithIndex);
						}
						else
						{
							// A JVM font that reports this exact English name is known locally.
							// Its locale name is then tried as a key, and filled only if empty.
							boolean bResolved = false;
							//Try to match sFontName with the locale specific font name
							java.awt.Font temp =
								new java.awt.Font(sFontName, java.awt.Font.PLAIN, 1);

							//make sure we match by English names
							if (sFontName
								.equals(temp.getFontName(java.util.Locale.ENGLISH)))
							{
								//make sure there is property with locale specific name
								String sFontNameCurLocale = temp.getFontName();

								if (ps.hasProperty(sFontNameCurLocale))
								{
									String sValue =
										ps.getValue(sFontNameCurLocale);
									if (sValue == null || "".equals(sValue))
									{
										ps.setValue(
											sFontNameCurLocale,
											sFontFileWithIndex);
										bResolved = true;
									}
								}
							}
							if (!bResolved)
							{
								// As a last resort, compare ignoring spaces and underscores, so
								// "Foo Bold" matches a key "Foo_Bold". Only the first empty match
								// is set.
								String sFontWoSpaces =
									StaticFuncs.SearchAndReplace(sFontName, " ", "", false);
								sFontWoSpaces =
									StaticFuncs.SearchAndReplace(sFontWoSpaces,	"_", "", false);

								Properties prop = ps.getAllProperties(true);
								Enumeration e = prop.propertyNames();
								String sKey = null;
								String sKeyWoSpaces = null;
								while (e.hasMoreElements())
								{
									sKey = (String) e.nextElement();
									sKeyWoSpaces = sKey;
									sKeyWoSpaces =
										StaticFuncs.SearchAndReplace(sKeyWoSpaces, " ", "", false);
									sKeyWoSpaces =
										StaticFuncs.SearchAndReplace(sKeyWoSpaces, "_", "", false);

									if ( sFontWoSpaces.equals(sKeyWoSpaces) && ps.hasProperty(sKey) )
									{
										//Map only if property is not set
										String sValue = ps.getValue(sKey);
										if (sValue == null || "".equals(sValue))
										{
											ps.setValue(sKey, sFontFileWithIndex);
											break;
										}
									}

								}
							}
						}
					}
					catch (Exception e)
					{
						break;
					}
					num++;
				}
			}
		}
		// Close this level's box; subdirectory calls closed their own.
		pb.disposeProgressBox();
	}

}
