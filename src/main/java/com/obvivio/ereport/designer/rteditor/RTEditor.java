/*
 * Runs a modal dialog that edits formatted text for a report control. The constructor turns the
 * control's list of AttrInfo nodes into runs of a Swing styled document. Plain text becomes
 * ordinary characters. Fields, formulas, references and links each become a single space that
 * carries an embedded JLabel and a StyleNodeInfo. Key, caret, mouse, input-method and
 * attribute-panel events then restyle or insert content, and every style is registered in one
 * shared StyleContext. On save, updateFC walks the document runs back into a fresh AttrInfo list,
 * which PlainText turns into a string. The constructor returns only after the dialog closes, so
 * isOk, getStringRepresentation and getVerticalPadding are read after construction.
 */
package com.obvivio.ereport.designer.rteditor;

import com.obvivio.ereport.common.AttrInfo;
import com.obvivio.ereport.common.BottomLineBorder;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.PlainText;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.designer.EditFormula;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.HyperLinkProps;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.SelectField;
import com.obvivio.ereport.designer.Zone;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.AttributedCharacterIterator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
	This class acts as a GUI for building formatted text.  It allows the user to define styles for
	the various pieces of text in a control, and to include fields, formulas or references to other
	controls.
	
*/
public class RTEditor extends JPanel implements KeyListener, ActionListener, MouseListener, 
		 MouseMotionListener, WindowListener, CaretListener,
		 InputMethodListener {

	/**
	 * Holds the localized strings for captions, titles and messages; the Save and Exit commands
	 * are compared against these same strings in actionPerformed.
	 */
	static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.designer.rteditor.R_rteditor", null);

	//Buttons
	JButton bOk = new JButton(RM.getString(R_rteditor.BTN_OK));
	JButton bCancel = new JButton(RM.getString(R_rteditor.BTN_CANCEL));
	AttributePanel ap = null;
	StatusBar sBar = null;
	/**
	 * Built from the incoming string; its llTemp list is read by initializeTextPane and replaced
	 * by updateFC whenever the content is saved.
	 */
	RichTextControl fc = null;
	Frame f = null;
	/**
	 * String form of the content; it changes only when a save happens, through the Save command or
	 * the Yes answer on exit.
	 */
	String sU = null;
	/**
	 * Quote string passed to FreeForm.qualifyName when a chosen table and field are turned into
	 * label text.
	 */
	String sQuoteStr = null;
	JDialog d = null;
	javax.swing.JTextPane jtp = null;
	/**
	 * Becomes true once the content has been saved; it is not reset when the user later exits
	 * without saving again.
	 */
	public boolean isOk = false;
	IDataSource ids = null;
	GuiTemplate erwD = null;
	/**
	 * Set by any edit that changes content or style and cleared by Save; while it is set, Exit
	 * asks whether to save.
	 */
	boolean bDirty = false;
	Zone z = null;
	int iVertPadding = 0;
	/**
	 * Colour descriptions shown in status bar field 3; updateStatusbar refreshes them from the
	 * attribute panel.
	 */
	String statusFore = "";
	String statusBack = "";
	/**
	 * Attribute key under which each style built here stores its StyleNodeInfo; updateFC, the
	 * double-click handlers and the cursor tests all read node type, format and target from it.
	 */
	public static final String ATTRINFODETAILS = "ATTRINFODETAILS";
	/**
	 * Style registry: a formatting style's name encodes font, size, flags, node type and colours,
	 * so identical formatting reuses one style, while each embedded component gets its own child
	 * style.
	 */
	StyleContext sc = null;
	javax.swing.text.DefaultStyledDocument doc = null;
	/**
	 * When true, the next typed character is inserted explicitly with the panel's current font
	 * instead of letting the pane insert it with the neighbouring attributes; applyKeyTyped clears
	 * it after such an insert.
	 */
	boolean bStyleChanged = false;
	/**
	 * Set in keyPressed for handled Ctrl shortcuts so that applyKeyTyped consumes the keyTyped
	 * event of the same keystroke; keyReleased clears it if it is still set.
	 */
	boolean bConsumeKeyEvent = false;
	/**
	 * Counter behind getNextLabelId; it makes every embedded component's style name unique within
	 * this editor.
	 */
	int iLabelId = 0;
	/**
	 * Start offsets, as Integer, of embedded labels currently painted with the selection colour;
	 * updateSelection adds to it and unSelectRestOfControls removes from it.
	 */
	java.util.Vector vSelectedControls = new Vector(); 
	Color selectedColorOfLabel = new Color(204, 204, 255);
	int iPrevNoOfCharsSelected = 0;
	/**
	 * Raised by updateAttrPanel while it pushes the caret's attributes into the panel, so that the
	 * panel's resulting action events are ignored in actionPerformed.
	 */
	boolean bNoFire = false;
	int iMaxWidth = 0;
	/**
	 * Paste tracking: Ctrl+V records the caret offset and the panel font, and the next typed key
	 * lets giveStyleToPastedString restyle the pasted range.
	 */
	boolean ctrlVpressed = false;
	int iCtrlVpressedPos = -1;
	FontExt feWhenCtrlVPressed = null;
	/**
	 * Input-method state: whether a composition is running, how many characters the previous event
	 * committed, and the font and caret offset captured when the composition began.
	 */
	boolean bBeingComposed = false;
	int lastCommittedCharacterCount = 0;
	FontExt feWhenIMinvoked = null;
	int iPosWhenIMinvoked = -1;
	/**
	 * Output flag of applyKeyTyped; callers consume their event when it is set, because the
	 * character was already inserted explicitly.
	 */
	boolean bConsumeKeyEventNow = false;
	/**
	 * Set after an AP$SIZE action so that the next keyTyped is ignored; keyPressed resets it on
	 * the following keystroke.
	 */
	boolean bSuppressKeyTypedEvent = false;
	
	/**
	 * Builds the editor and shows it. sU is normalized to empty before RichTextControl parses it.
	 * initializeTextPane must run after doc, sc, jtp and ap exist, because it inserts styled runs
	 * and reads the panel font. The dialog is modal, so setVisible blocks until the dialog is
	 * disposed by Exit or by closing the window.
	 */
	public RTEditor(Frame f, String sU, GuiTemplate erwD, Zone z, int iVertPadding) {
		this.f = f;
		this.erwD = erwD;
		this.ids = erwD.getDataSource();
		this.sQuoteStr = erwD.getQuote();
		this.z = z;
		this.iVertPadding = iVertPadding;
		iLabelId = 0;
		addKeyListener(this);
		addMouseListener(this);
		d = new JDialog(f, RM.getString(R_rteditor.RTEDITOR_TITLEBAR), true);
		// Closing the window is routed through windowClosing, so the unsaved-changes prompt also
		// runs when the title-bar close button is used.
		d.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		d.addWindowListener(this);
		if (sU==null) sU = "";
		fc = new RichTextControl(sU, f);
		ap = new AttributePanel();
		sc = new StyleContext();
		doc = new DefaultStyledDocument(sc);
		// Every replaceSelection call, including typed and pasted text inserted by the pane
		// itself, is dropped while the panel holds an invalid font size.
		jtp = new JTextPane(doc) {
			public void replaceSelection(String content) {
				if (!ap.validateFontSize()) return;
				super.replaceSelection(content);
			}
		};
		jtp.addKeyListener(this);
		jtp.addCaretListener(this);
		jtp.addMouseMotionListener(this);
		jtp.addInputMethodListener(this);
		JScrollPane paneScrollPane = new JScrollPane(jtp);
		paneScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		paneScrollPane.setPreferredSize(new java.awt.Dimension(675, 300));
		paneScrollPane.setMinimumSize(new java.awt.Dimension(10, 10));
		// Inserting data-source fields is enabled in the panel only when the zone lies in a
		// section.
		ap.setDatasourceEnabled(z.inSection());
		ap.addActionListener(this);	
		this.sU = sU;	
		// The status bar is built before the document is filled, so its first content reflects an
		// empty document; later updates come from caretUpdate.
		sBar = createStatusbar();
		initializeTextPane();
		d.getContentPane().setLayout(new BorderLayout());
		setBackground(Color.white);
		d.getContentPane().add(ap, BorderLayout.NORTH);
		d.getContentPane().add(paneScrollPane, BorderLayout.CENTER);
		d.getContentPane().add(sBar, BorderLayout.SOUTH);
		// Packing and centering use the packed size; the dialog is then given the fixed preferred
		// size of 675 by 370.
		d.pack();
		StaticFuncs.centerWindow(d);
		d.setSize(getPreferredSize());
		d.setVisible(true);
	}
	
	/**
	 * Fixed size that is applied to the dialog after it has been centered.
	 */
	public java.awt.Dimension getPreferredSize() {
		return new java.awt.Dimension(675, 370);
	}
	
	/**
		Returns the formatted text control.
	
		@return The resulting control
	*/
	public RichTextControl getFormattedControl() {
		return fc;
	}


	/**
	 * Creates a four-field status bar; setStatusFields fills field 0 with the field or formula
	 * under the caret and field 3 with the colours, while fields 1 and 2 stay empty.
	 */
	private StatusBar createStatusbar() {
		StatusBar sbTemp = new StatusBar();
		int[] r = {4,1,1,4};
		String[] s = {"", "", "", ""};
		sbTemp.setProperties(r, s);
		sbTemp = setStatusFields(sbTemp);
		return sbTemp;
	}

	/**
	 * Looks at the character left of the caret, or at offset 0 when the caret is at the start; for
	 * example, caret 5 inspects character 4. A field or formula component there shows its label
	 * text, for example FIELD = [ orders.id ], and any other content clears field 0.
	 */
	private StatusBar setStatusFields(StatusBar stB) {
		int posInDoc = jtp.getCaret().getDot();
		if(posInDoc>0){
			posInDoc = posInDoc -1;
		}
		AttributeSet ast = doc.getCharacterElement(posInDoc).getAttributes();
		StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
		// node types: 0 plain text, 1 field, 2 formula, 3 reference, 4 link
		if (sni!=null && sni.getType()==1){
			JLabel jlbl = (JLabel)StyleConstants.getComponent(ast);			
			String s = (jlbl!=null)? jlbl.getText(): "";
			stB.setFieldValue(0, "FIELD = [" + s + "]");
		}
		else if(sni!=null && sni.getType()==2){
			JLabel jlbl = (JLabel)StyleConstants.getComponent(ast);			
			String s = (jlbl!=null)? jlbl.getText(): "";
			stB.setFieldValue(0, "FORMULA = [" + s + "]");
		}
		else {
			stB.setFieldValue(0, "");
		}
		stB.setFieldValue(3, "FG = [" + statusFore + "] , BG = [" + statusBack + "]");
		return stB;
	}

	/**
	 * Formats the panel's colours as red:green:blue, so Color(255,0,0) shows as 255:0:0; a null
	 * colour shows the localized transparent string.
	 */
	private void updateStatusbar() {
		Color fgC = ap.getSelectedForeground();
		Color bgC = ap.getSelectedBackground();
		statusFore = (fgC==null)? RM.getString(R_rteditor.CLR_STR_TRANS): fgC.getRed() + ":" + fgC.getGreen() + ":" + fgC.getBlue();
		statusBack = (bgC==null)? RM.getString(R_rteditor.CLR_STR_TRANS): bgC.getRed() + ":" + bgC.getGreen() + ":" + bgC.getBlue();
		sBar = setStatusFields(sBar);
	}

	/**
	 * Fills the empty document from fc.llTemp, appending each node at the end in list order. A
	 * missing list, or a single node with empty text, leaves the document empty with bStyleChanged
	 * set, so that the first keystroke uses the panel font.
	 */
	private void initializeTextPane() {
		FontExt fePrev = null;
		LinkList ll = fc.llTemp;
		if (ll==null) {
			bStyleChanged = true;
		}
		else {
			if(ll.getNodeCount() == 1){
				AttrInfo curNode = (AttrInfo) (fc.llTemp.getRoot());
				String  str = curNode.getActualText();
				if (str.equals(""))
				{					
					bStyleChanged = true;
					return;
				}
			}

					
			// fePrev tracks the font of the last non-link node. Link nodes (type 4) take their
			// text style from it, or from the panel font when no such node precedes them, while
			// their label still uses the link's own font.
			for (AttrInfo curNode = (AttrInfo) (fc.llTemp.getRoot()); curNode != null; curNode = (AttrInfo) (curNode.getNext())) {
				FontExt fTemp = curNode.getESLFont();
				StyleNodeInfo sni = new StyleNodeInfo(curNode.getNodeType());
				sni.setFormat(curNode.getFormat());
				sni.setLocaleAsString(curNode.getLocaleAsString());
				sni.setReset(curNode.getResetCriteria());
				sni.setTarget(curNode.getTarget());
				// A leading non-text node also sets bStyleChanged, so the first character typed is
				// inserted explicitly with the panel style.
				if (fePrev==null && sni.getType()!=0) bStyleChanged = true;
				if (fePrev==null) fePrev = getFontExt();
				javax.swing.text.Style curStyle = null;
				if(sni.getType()!=4) {
					fePrev = fTemp;
					curStyle = getStyleFromStyleContext(fTemp, sni);
				}			
				else {
					curStyle = getStyleFromStyleContext(fePrev, sni);				
				}
				// Each non-text node becomes one space whose child style holds the JLabel and a
				// copy of the node info tagged with a new COMPONENTn id. The style name, for
				// example parent name plus _COMPONENT3, is also given to the label, which is how
				// handleDoubleClick finds the style again from the clicked label.
				if(sni.getType()!=0){
					JLabel jlbl = createLabel(curNode.getActualText(), fTemp, sni.getType());
					String sId = getNextLabelId();
					// The copy keeps per-component edits such as a changed format out of the
					// shared parent style, which may serve other runs with the same formatting.
					StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
					sniCopy.setComponentId(sId);
					String styleKey = curStyle.getName() + "_" + sId;
					javax.swing.text.Style s = sc.addStyle(styleKey, curStyle);
					StyleConstants.setComponent(s, jlbl);
					jlbl.setName(styleKey);
                    s.addAttribute(ATTRINFODETAILS, sniCopy);
					addToJTP(doc.getLength(), " ", s);
				}
				else {
                    addToJTP(doc.getLength(), curNode.getActualText(), curStyle);
				}
			}
		}
	}

	/**
	 * Inserts text with the given style at an offset and returns focus to the pane; an invalid
	 * offset only prints a stack trace and inserts nothing.
	 */
	private void addToJTP(int curPos, String str, javax.swing.text.Style curStyle) {
		try {
			doc.insertString(curPos, str, curStyle);
			jtp.grabFocus();
		} catch(BadLocationException ble) {
			ble.printStackTrace();
		}
	}

	/**
	 * Despite its name, the second argument is a length; every caller passes the length of a run,
	 * i minus thisBlockStart.
	 */
	private void setCharacterAttributes(int selStart, int iEnd, javax.swing.text.Style style, boolean bReplace) {
		doc.setCharacterAttributes(selStart, iEnd, style, bReplace);
	}


	/**
	 * Finds or creates the style for the given formatting. The size is scaled first, so the key
	 * holds the scaled size; a key looks like
	 * Arial_12_true_false_false_false_0_java.awt.Color[r=0,g=0,b=0]_null. For non-text nodes a
	 * component's own child style, key plus _ plus its component id, is preferred, which lets
	 * applySelection reuse a label's earlier style.
	 */
	private javax.swing.text.Style getStyleFromStyleContext(String fName, int fSize, boolean bBold, boolean bItalic, boolean bUline, boolean bStrike, Color fColor, Color bColor, StyleNodeInfo sni) {

		fSize = StaticFuncs.getScaledSize(fSize, StaticFuncs.getFontScale());
		javax.swing.text.Style s = null;
		String styleKey = fName + "_" +  fSize + "_" +  bBold + "_" +  bItalic + "_" +  bUline + "_" +  bStrike + "_" +sni.getType()  + "_" + fColor + "_" +  bColor;
		String searchKey = styleKey;
		if(sni.getType()!=0) {
			searchKey += "_"  + sni.getComponentId();
			s = sc.getStyle(searchKey);
			if (s==null) s = sc.getStyle(styleKey);
		}
		else s = sc.getStyle(styleKey);

		// A new style stores the given StyleNodeInfo object itself. It gets a background only when
		// one is given, so a null background leaves the attribute unset rather than storing a
		// colour.
		if (s==null) {
			s = sc.addStyle(styleKey, null);
			StyleConstants.setFontFamily(s, fName);		
			StyleConstants.setFontSize(s, fSize);		
			StyleConstants.setBold(s, bBold);		
			StyleConstants.setItalic(s, bItalic);		
			StyleConstants.setUnderline(s, bUline);		
			StyleConstants.setStrikeThrough(s, bStrike);		
			StyleConstants.setForeground(s, fColor);		
			if (bColor!=null) {
				StyleConstants.setBackground(s, bColor);
			}
            s.addAttribute(ATTRINFODETAILS, sni);
		}
		return s;
	}

	/**
	 * Maps a FontExt to the generic overload: any underline value other than U_NONE counts as
	 * underlined, and a null foreground becomes black so the style key always names a colour.
	 */
	private javax.swing.text.Style getStyleFromStyleContext(FontExt fe, StyleNodeInfo sni) {
		String fName = fe.getName();
		int fSize = fe.getSize();
		boolean bBold = fe.isBold();
		boolean bItalic = fe.isItalic();
		boolean bUline = (fe.getUnderline()==ACJConstants.U_NONE)? false: true;
		boolean bStrike = fe.getStrikeout();
		Color fColor = fe.getForeground();
		Color bColor = fe.getBackground();
		if (fColor==null) {
			fColor = Color.black;
		}
		return getStyleFromStyleContext(fName, fSize, bBold, bItalic, bUline, bStrike, fColor, bColor, sni);
	}

	/**
	 * Builds the embedded label for a component. It changes the passed FontExt by clearing its
	 * cached font and replacing its size with the scaled size, so callers build the document style
	 * from fe before calling this, and calling it twice on one FontExt would scale twice. Links
	 * get a blue bottom line on the pane background; other types get a red one-pixel border and
	 * the font's colours.
	 */
	private JLabel createLabel(String sText, FontExt fe, int sniType) {
		fe.clearFont();
		fe.setSize(StaticFuncs.getScaledSize(fe.getSize(), StaticFuncs.getFontScale()));
		JLabel jlbl = new JLabel(sText);
		jlbl.setFont(fe.getFont());
		Dimension d = getDimension(sText, fe.getFont());
		setFixedDimensions(jlbl, d);			
		if (sniType==4) {
			jlbl.setBorder(new BottomLineBorder(Color.blue));
			jlbl.setForeground(Color.blue);
			jlbl.setBackground(jtp.getBackground());
		}
		else {
			jlbl.setBorder(BorderFactory.createLineBorder(Color.red, 1));
			jlbl.setBackground(fe.getBackground());
			jlbl.setForeground(fe.getForeground());
		}
		jlbl.setOpaque(true);
		// The editor listens on every label so that a double-click on it opens the matching edit
		// dialog.
		jlbl.addMouseListener(this);	
		return jlbl;
	}
	/**
	 * Measures the text with one extra leading space for width, and uses the font's maximum ascent
	 * plus maximum descent for height.
	 */
	private Dimension getDimension(String s, Font fnt) {
		int width = 0;
		int height = 0;
		FontMetrics fm = FontGenerator.getFontMetrics(fnt);
		width = fm.stringWidth(" " + s);
		height = fm.getMaxAscent() + fm.getMaxDescent();
		return new Dimension(width, height);
	}

	/**
	 * Sets both size and preferred size so that the label embedded in the text keeps the measured
	 * box; iMaxWidth keeps the widest label measured so far.
	 */
	private void setFixedDimensions(JLabel jlbl, Dimension d) {
		jlbl.setSize(d);			
		jlbl.setPreferredSize(d);			
		if (iMaxWidth<d.width) {
			iMaxWidth = d.width;
		}
	}
	/**
	 * Returns COMPONENT1, COMPONENT2 and so on, incrementing before use so the first id is
	 * COMPONENT1.
	 */
	private String getNextLabelId() {
		iLabelId++;
		return ("COMPONENT" + iLabelId);
	}


	/**
	 * Rebuilds fc.llTemp from the document, one AttrInfo per run of characters whose attribute
	 * sets are equal. Because every component carries its own unique child style, each embedded
	 * component yields its own node, even next to another one.
	 */
	private void updateFC() {
		int i = 0;
		int docLen = doc.getLength();
		int elemStartOffset = 0;
		int elemLength = 0;
		fc.llTemp = new LinkList();
		javax.swing.text.Element curElement;
		while(i<docLen) {
			curElement = doc.getCharacterElement(i);
			AttributeSet ast = curElement.getAttributes();
			elemStartOffset = i;
			elemLength = 0;
			// Advances i through the current run; for example, plain "ab" followed by a component
			// at offset 2 gives a run of length 2 at 0 and a run of length 1 at 2.
			while (i<docLen && ast.isEqual(doc.getCharacterElement(i).getAttributes()))
			{ 
				elemLength++;
				i++;
			}

			// Now elemStartOffset points to the start of a run of equal attributes
			// and elemLength is the length of that run
			try {
				StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
				int elemType = sni.getType();
				String aiText = null;
				// Plain runs store the document text, while component runs store the label's text,
				// because the document holds only a placeholder space for them.
				if (elemType==0) {
					aiText = doc.getText(elemStartOffset, elemLength);
				}
				else {
					JLabel jlbl = (JLabel)StyleConstants.getComponent(ast);
					aiText = jlbl.getText();
				}
				String mFontName = (String)ast.getAttribute(StyleConstants.FontFamily);
				boolean isBold = StyleConstants.isBold(ast);
				boolean isItalic = StyleConstants.isItalic(ast);
				int mStyle = getFontStyle(isBold, isItalic);
				// Converts the displayed size back to the stored size; with a font scale of 1.5, a
				// displayed 15 is stored as 10.
				int mFontSize = Math.round(StyleConstants.getFontSize(ast)/StaticFuncs.getFontScale());
				Color mForeground = (Color)ast.getAttribute(StyleConstants.Foreground);
				Color mBackground = (Color)ast.getAttribute(StyleConstants.Background);
				boolean isUline = StyleConstants.isUnderline(ast);
				int mUnderline =  (isUline)? 1: 0;
				boolean mStrike = StyleConstants.isStrikeThrough(ast);
                AttrInfo newNode = new AttrInfo(aiText);
				newNode.setProperties(
					mFontName, 
					mStyle,
					mFontSize,
					mForeground,
					mBackground,
					mUnderline,
					mStrike
				);
				newNode.setResetCriteria(sni.getReset());
				newNode.setTarget(sni.getTarget());
				newNode.setFormat(sni.getFormat());
				newNode.setLocaleAsString(sni.getLocaleAsString());
				newNode.setNodeType(elemType);
				fc.llTemp.addNode(newNode);
			}
			catch(Exception e) {
				Globals.debugMessage("");
			}	
		}
	}

	/**
	 * Shows the caret's formatting in the attribute panel. The font style comes from getFontStyle,
	 * and underline is passed as 1 or 0.
	 */
	void updateAttrPanel(AttributeSet ast) {
		String mFontName = (String)ast.getAttribute(StyleConstants.FontFamily);
		int mFontSize = StyleConstants.getFontSize(ast);
		boolean isBold = StyleConstants.isBold(ast);
		boolean isItalic = StyleConstants.isItalic(ast);
		boolean isUline = StyleConstants.isUnderline(ast);
		int mUnderline =  (isUline)? 1: 0;
		boolean mStrike = StyleConstants.isStrikeThrough(ast);
		Color mForeground = (Color)ast.getAttribute(StyleConstants.Foreground);
		Color mBackground = (Color)ast.getAttribute(StyleConstants.Background);
		int mStyle = getFontStyle(isBold, isItalic);
		Font cursorFont = Globals.createFont (null, mFontName, mStyle, mFontSize);

		//bNoFire is a flag to ensure that the action listener for attribute panel actions NOT fired.
		bNoFire = true;
		ap.setFont(cursorFont, mStrike, mUnderline);
		ap.setColors(mForeground, mBackground);
		bNoFire = false;
	}


	/**
	 * Handles Ctrl+B, I, U and S. With a selection, the selection is toggled by applySelection; in
	 * every case the panel flag is flipped and bStyleChanged is set, so the next typed character
	 * uses the new state. Any other Ctrl key clears bConsumeKeyEvent, and keyPressed then leaves
	 * the event alone.
	 */
	private void setAttributesIfAny(int k) {
		int selStart = jtp.getSelectionStart();
		int iEnd = jtp.getSelectionEnd();
		boolean bTextSelected = false;
		if (iEnd>selStart) {
			bTextSelected = true;
		}
		switch (k) {
			case KeyEvent.VK_B:
				if (bTextSelected) {
					applySelection(selStart, iEnd, "AP$BOLD");
					bDirty = true;
				}
				boolean bBold = !ap.isBold();
				ap.setBold(bBold);
				bStyleChanged = true;
				bConsumeKeyEvent = true;
				break;
			case KeyEvent.VK_I:
				if (bTextSelected) {
					applySelection(selStart, iEnd, "AP$ITALIC");
					bDirty = true;
				}
				boolean bItalic = !ap.isItalic();
				ap.setItalic(bItalic);
				bStyleChanged = true;
				bConsumeKeyEvent = true;
				break;
			case KeyEvent.VK_U:
				if (bTextSelected) {
					applySelection(selStart, iEnd, "AP$UNDERLINE");
					bDirty = true;
				}
				boolean bUnderline = !ap.isUnderline();
				ap.setUnderline(bUnderline);
				bStyleChanged = true;
				bConsumeKeyEvent = true;
				break;
			case KeyEvent.VK_S:
				if (bTextSelected) {
					applySelection(selStart, iEnd, "AP$STRIKEOUT");
					bDirty = true;
				}
				boolean bStrikeout = !ap.isStrikeout();
				ap.setStrikeout(bStrikeout);
				bStyleChanged = true;
				bConsumeKeyEvent = true;
				break;
			default: 
				bConsumeKeyEvent = false;
		}
	}

	/**
	 * First stage of key handling; it sets the flags that keyTyped and applyKeyTyped act on later
	 * for the same keystroke.
	 */
	public void keyPressed(KeyEvent ev) {
		bSuppressKeyTypedEvent = false;
		int kcd = ev.getKeyCode();
		boolean bCtrl = ev.isControlDown();
		if (bCtrl) {
			// For clipboard and select-all shortcuts, bStyleChanged is cleared and the keyTyped
			// control character is marked to be consumed. Ctrl+V also records the caret offset and
			// panel font, for styling the paste on the next typed key.
			if (kcd == KeyEvent.VK_V || kcd == KeyEvent.VK_A || kcd == KeyEvent.VK_C || kcd == KeyEvent.VK_X) {
				bStyleChanged = false;
				bConsumeKeyEvent = true;
				if (kcd == KeyEvent.VK_V) {
					ctrlVpressed = true;
					iCtrlVpressedPos = jtp.getCaret().getDot();
					feWhenCtrlVPressed = getFontExt();
				}
			} else {
				setAttributesIfAny(kcd);
				if (bConsumeKeyEvent) ev.consume();
			}
		}
		// Enter and Tab are consumed here. Their keyTyped character then reaches applyKeyTyped
		// with bStyleChanged set, which inserts the newline or tab itself with the panel style.
		if (kcd == KeyEvent.VK_ENTER) {
			bStyleChanged = true;
			ev.consume();
		} 
		else if (kcd == KeyEvent.VK_TAB) {
			bStyleChanged = true;
			ev.consume();
		} 
		else if (kcd == KeyEvent.VK_DELETE) {
			if (jtp.getSelectionEnd()>jtp.getSelectionStart()) {
				bDirty = true;
			}
			else if (jtp.getSelectionEnd()==jtp.getSelectionStart() && jtp.getCaret().getDot()<doc.getLength()) {
				bDirty = true;
			}
		} 
		else if (kcd == KeyEvent.VK_BACK_SPACE) {
			if (jtp.getCaret().getDot()>0 || jtp.getSelectionEnd()>jtp.getSelectionStart()) {
				bDirty = true;
			}
		}
	}

	/**
	 * Clears a shortcut flag that no keyTyped event consumed, so that it cannot affect a later
	 * keystroke.
	 */
	public void keyReleased(KeyEvent ev) {
		if (bConsumeKeyEvent) bConsumeKeyEvent = false;
	}

	/**
	 * Ignores the keystroke right after a size change and any keystroke while the panel size is
	 * invalid; otherwise it consumes the event when applyKeyTyped has already inserted the
	 * character, so the pane does not insert it twice.
	 */
	public void keyTyped(KeyEvent ev) {
		if (bSuppressKeyTypedEvent) {
			return;
		}
		if (!ap.validateFontSize()) {
			return;
		}
		bConsumeKeyEventNow = false;
		applyKeyTyped(ev.getKeyChar());
		if (bConsumeKeyEventNow) {
			ev.consume();
		}
	}

	/**
	 * Decides who inserts a typed character. A pending paste is styled first, and a shortcut
	 * marked by keyPressed is only consumed.
	 */
	public void applyKeyTyped(char cKeyChar) {
		if (ctrlVpressed) {
			giveStyleToPastedString();
			ctrlVpressed = false;
		}
		if (bConsumeKeyEvent) {
			bConsumeKeyEventNow = true;
			bConsumeKeyEvent = false;
			jtp.grabFocus();
			return;
		}
		// The pane inserts the character itself, taking the neighbouring attributes, unless the
		// style changed or the caret follows a component or newline. Backspace is always left to
		// the pane, and it matches here because '\b' and VK_BACK_SPACE are both 8. Typing after a
		// component, or after switching to bold, takes the explicit path below.
		if (!bStyleChanged && !cursorNextToControl() && !cursorNextToCRLF() || cKeyChar == KeyEvent.VK_BACK_SPACE) {
			if (cKeyChar != KeyEvent.VK_BACK_SPACE) bDirty = true;
			return;
		}
		FontExt fe = getFontExt();
		StyleNodeInfo sni = new StyleNodeInfo(0);
		javax.swing.text.Style s = getStyleFromStyleContext(fe, sni);
		insertNewChar(s, cKeyChar);
		bDirty = true;
		bStyleChanged = false;
		bConsumeKeyEventNow = true;
	}

	/**
	 * Restyles the text pasted since Ctrl+V, from the recorded offset to the character before the
	 * caret, inclusive; for example, a paste from 4 with the caret now at 9 covers offsets 4 to 8.
	 * Runs on the next typed key, via applyKeyTyped.
	 */
	private void giveStyleToPastedString() {
		int selStart = iCtrlVpressedPos;
		int iEnd = jtp.getCaret().getDot()-1; // whereever caret is! include that char too in the selection
		int assumeStyleOfChar = -1;
		// A paste right after ordinary text is left with the attributes the pane gave it; only
		// pastes at the start, or after a component or newline, are restyled.
		if (selStart>0 && !isComponent(selStart-1) && !isCRLF(selStart-1)) {
			return;
		}
		if (iEnd<selStart) {
			return;
		}
		// Steps back over newlines to the nearest earlier character, stopping at offset 0. A paste
		// at 0 leaves this at -1, so the panel font recorded at Ctrl+V is used.
		for (assumeStyleOfChar = selStart-1; assumeStyleOfChar>0 && isCRLF(assumeStyleOfChar); assumeStyleOfChar--) {
		}
		FontExt fe = feWhenCtrlVPressed;
		StyleNodeInfo sni = new StyleNodeInfo(0);
		Style style = getStyleFromStyleContext(fe, sni);
		// Copies the formatting of that earlier character into a plain-text style, converting its
		// size back to the stored value, so a paste after a component takes the component's font
		// but not its label.
		if (assumeStyleOfChar>=0) { // means there is valid char before selStart
			AttributeSet ast = doc.getCharacterElement(assumeStyleOfChar).getAttributes();
			String fName = StyleConstants.getFontFamily(ast);
			int fSize = Math.round(StyleConstants.getFontSize(ast)/StaticFuncs.getFontScale());
			boolean bBold = StyleConstants.isBold(ast);
			boolean bItalic = StyleConstants.isItalic(ast);
			boolean bUline = StyleConstants.isUnderline(ast);
			boolean bStrike = StyleConstants.isStrikeThrough(ast);
			Color fColor = (Color)ast.getAttribute(StyleConstants.Foreground);
			Color bColor = (Color)ast.getAttribute(StyleConstants.Background);
			sni = new StyleNodeInfo(0);
			style = getStyleFromStyleContext(fName, fSize, bBold, bItalic, bUline, bStrike, fColor, bColor, sni);
		}
		doc.setCharacterAttributes(selStart, iEnd-selStart+1, style, true);
		AttributeSet ast = doc.getCharacterElement(iEnd).getAttributes();
		updateAttrPanel(ast);
		refreshJTP();
		bDirty = true;
	}

	/**
	 * Snapshot of the panel's current font, underline as 1 or 0, strike-out and colours; the text
	 * and the labels inserted here are styled from it.
	 */
	private FontExt getFontExt() {
		FontExt fe = new FontExt(ap.getSelectedFont(), (ap.isUnderline())? 1: 0, ap.isStrikeout(), false, ap.getSelectedForeground(), ap.getSelectedBackground());
		return fe;
	}	

	private void insertNewChar(javax.swing.text.Style s, char c) {
		char[] cArr = {c};
		addToJTP(jtp.getCaret().getDot(), new String(cArr), s);
	}

	/**
	 * Ignored while an input-method composition is running. Otherwise the character left of the
	 * caret drives the panel and status bar, embedded labels are re-highlighted, and an empty
	 * document re-arms bStyleChanged, so the first typed character takes the panel style.
	 */
	public void caretUpdate(CaretEvent e) {
		if (bBeingComposed) {
			return;
		}
		int posInDoc = jtp.getCaret().getDot();
		if(posInDoc>0){
			posInDoc = posInDoc -1;
		}
		if (doc.getLength()>0) {
			AttributeSet ast = doc.getCharacterElement(posInDoc).getAttributes();
			updateAttrPanel(ast);
		}
		updateStatusbar();
		updateSelection();
		if (doc.getLength()==0) {
			bStyleChanged = true;
		}
	}

	/**
	 * Highlights the labels inside the selection. A change of more than one character, such as
	 * select-all, rescans offsets 0 to the end of the selection. A one-character step checks only
	 * the moving edge: the caret character when extending left, or the one before the caret when
	 * extending right. unSelectRestOfControls then drops any highlight outside the selection,
	 * including those the scan marked before selStart.
	 */
	private void updateSelection() {
		int cursorPos = jtp.getCaret().getDot();
		int selStart = jtp.getSelectionStart();
		int iEnd = jtp.getSelectionEnd();
		int iNoOfCharsSelected = iEnd - selStart;
		if (iEnd>selStart) {
			if (Math.abs(iPrevNoOfCharsSelected-iNoOfCharsSelected)>1) {
				for(int k = 0; k < iEnd; k++) {
					selectControlIfRequired(k);
				}
			}
			else if (selStart == cursorPos) {
				selectControlIfRequired(cursorPos);
			}
			else {
				selectControlIfRequired(cursorPos-1);
			}
		}
		unSelectRestOfControls(selStart, iEnd);
	}
	/**
	 * Acts only on double left clicks on embedded labels, since the pane itself does not register
	 * this listener. The repaint shows a label whose text and size the edit dialog changed.
	 */
	public void mouseClicked (MouseEvent ev) {
		if (StaticFuncs.isLeftButton(ev) && ev.getClickCount() == 2) {
			Object o = ev.getSource();
			if (o instanceof JLabel) {
				handleDoubleClick((JLabel)o);
				jtp.repaint();
			}
		}
	}
	public void mousePressed (MouseEvent ev) {
	}
	public void mouseReleased (MouseEvent ev) {
	}
	public void mouseEntered (MouseEvent ev) {
	}
	public void mouseExited (MouseEvent ev) {
	}
	public void mouseMoved (MouseEvent ev) {
	}
	/**
	 * Keeps label highlighting in step with the selection while the mouse is dragged in the pane.
	 */
	public void mouseDragged (MouseEvent ev) {
		updateSelection();
	}

	/**
	 * Recovers the component's style through the label name, which was set to the style key; an
	 * unknown name is ignored. Plain-text types do nothing.
	 */
	private void handleDoubleClick(JLabel jlbl) {
		javax.swing.text.Style clickedStyle = sc.getStyle(jlbl.getName());
		if (clickedStyle==null) return;
		StyleNodeInfo sni = (StyleNodeInfo)clickedStyle.getAttribute(ATTRINFODETAILS);
		int k = sni.getType();
		switch (k) {
			case 1: // field
				fieldClicked(clickedStyle);
			break;
			case 2: // formula
				formulaClicked(clickedStyle);
			break;
			case 3: // reference
				referenceClicked(clickedStyle);
			break;
			case 4: // link
				linkClicked(clickedStyle);
			break;
			default:
		}
	}

	/**
	 * Edits a field component in place. The StyleNodeInfo read here is the component's own copy,
	 * so the new format affects only this field, and updateFC later reads the new label text.
	 * Sections of type 4 use the result-set column editor and return quietly when the section's
	 * parameter info or result-set info is missing; other sections use SelectField, which can also
	 * change the locale.
	 */
	private void fieldClicked(javax.swing.text.Style stField) {
		StyleNodeInfo sni = (StyleNodeInfo)stField.getAttribute(ATTRINFODETAILS);
		JLabel jlbl = (JLabel)StyleConstants.getComponent(stField);
		String sField = jlbl.getText();
		String sFormat = sni.getFormat();
		String sLocale = sni.getLocaleAsString();
		if (sField!=null) sField = sField.trim();

		if(z.getSection().type == 4) {
			Section sn = z.getSection();
			Hashtable htTemp = (Hashtable)sn.getSOProperty("SO_PARAMINFO");
			if(htTemp == null) return;
			java.util.Properties p = (java.util.Properties)htTemp.get("RESULTSET_INFO");
			if(p == null) return;
			String sRSName = (String)p.get("NAME");
			String[] sa = FreeForm.editSORSColumn(this, ids, (String)sn.getSOProperty("SO_NAME"), sField, sFormat, sRSName, sn);
			if (sa!=null) {
				// The chosen name is padded with one leading and two trailing spaces, the same as
				// newly inserted fields, and the label is re-measured.
				String sF = " " + sa[0] + "  ";
				String sFmt = sa[1];
				jlbl.setText(sF);
				Dimension d = getDimension(sF, jlbl.getFont());
				setFixedDimensions(jlbl, d);
				sni.setFormat(sFmt);
				bDirty = true;
				updateStatusbar();
			}
		}
		else {
			SelectField sf = new SelectField(
				StaticFuncs.getFrameHandle(this),
				ids,
				RM.getString(R_rteditor.SELECTFIELD_TITLEBAR),
				FreeForm.getTable(sField),
				FreeForm.getField(sField),
				sFormat,
				true,
				sLocale,
				erwD.getFreeForm().getReportLocale()
			);
			if (sf.isOk) {
				String sF = " " + FreeForm.qualifyName(sf.getTable(), sf.getField(), sQuoteStr) + "  ";
				jlbl.setText(sF);
				Dimension d = getDimension(sF, jlbl.getFont());
				setFixedDimensions(jlbl, d);
				sni.setFormat(sf.getFormat());
				sni.setLocaleAsString(sf.getLocaleAsString());
				bDirty = true;
				updateStatusbar();
			}
		}
	}

	/**
	 * Opens the formula editor on the label's trimmed formula and the zones reachable from this
	 * zone. On OK, the padded formula text and the format, reset criteria and locale are written
	 * into the label and into the component's node info.
	 */
	private void formulaClicked(javax.swing.text.Style stFormula) {
		StyleNodeInfo sni = (StyleNodeInfo)stFormula.getAttribute(ATTRINFODETAILS);
		JLabel jlbl = (JLabel)StyleConstants.getComponent(stFormula);
		String sFormula = jlbl.getText();
		String sFormat = sni.getFormat();
		String sReset = sni.getReset();
		String sLocale = sni.getLocaleAsString();		
		if (sFormula!=null) sFormula = sFormula.trim();
		Vector vZ = Zone.getZonesFrom(z);
		EditFormula e = new EditFormula( 
			StaticFuncs.getFrameHandle(this), 
			sFormula,
			vZ, 
			sReset, 
			sFormat, 
			erwD.getEngine().getEvaluater(),
			false,
			false,
			sLocale,
			erwD.getFreeForm().getReportLocale()
		);
		e.setDesigner(erwD);		
		e.finishLayout();
		if (e.isOk) {
			String sF = " " + e.getFormula() + "  ";
			jlbl.setText(sF);
			Dimension d = getDimension(sF, jlbl.getFont());
			setFixedDimensions(jlbl, d);
			sni.setFormat(e.getFormat());
			sni.setReset(e.getResetCriteria());
			sni.setLocaleAsString(e.getLocaleAsString());
			bDirty = true;
			updateStatusbar();
		}
	}	

	/**
	 * Lets the user choose another control for a reference. The designer's label list is cloned
	 * before filtering, so removing entries does not change it, and the loop walks backwards so
	 * that removals do not skip elements. Only labels, fields and formulas stay selectable.
	 */
	private void referenceClicked(javax.swing.text.Style stReference) {
		JLabel jlbl = (JLabel)StyleConstants.getComponent(stReference);
		String sReference = jlbl.getText();
		if (sReference!=null) sReference = sReference.trim();
		Vector vControls = (Vector)(erwD.getFreeForm().getLabels()).clone();
		for (int i = vControls.size()-1; i>= 0; i--) {
			GuiControl gl = (GuiControl)vControls.elementAt(i);
			if (gl.getType()!=GuiControl.LABEL && gl.getType()!=GuiControl.FIELD && gl.getType()!=GuiControl.FORMULA) {
				vControls.removeElementAt(i);
			}
		}
		SelectControlDlg scd = new SelectControlDlg(StaticFuncs.getFrameHandle(this), sReference, vControls);
		if (scd.isOk) {
			String sF = " " + scd.getSelectedID() + "  ";
			jlbl.setText(sF);
			Dimension d = getDimension(sF, jlbl.getFont());
			setFixedDimensions(jlbl, d);
			bDirty = true;
		}
	}	

	/**
	 * Edits a link's caption and target; unlike the other component types, the caption is stored
	 * without padding spaces.
	 */
	private void linkClicked(javax.swing.text.Style stLink) {		
		StyleNodeInfo sni = (StyleNodeInfo)stLink.getAttribute(ATTRINFODETAILS);
		JLabel jlbl = (JLabel)StyleConstants.getComponent(stLink);
		String sCap = jlbl.getText();
		String sLink = sni.getTarget();
		if (sCap!=null) sCap = sCap.trim();
		HyperLinkProps hprops = new HyperLinkProps(StaticFuncs.getFrameHandle(this), sCap, sLink, "");
		if(hprops.isOk()){
			String sF = hprops.getCaption();
			jlbl.setText(sF);
			Dimension d = getDimension(sF, jlbl.getFont());
			setFixedDimensions(jlbl, d);
			sni.setTarget(hprops.getLink());
			bDirty = true;
		}
	}	
	public void windowClosed(WindowEvent ev) {
	}
	/**
	 * Runs the same path as the Exit command, including the save prompt, then disposes the dialog.
	 */
	public void windowClosing(WindowEvent ev) {
		ap.fireActionPerformed(RM.getString(R_rteditor.BTN_EXIT));
		d.dispose();
	}
	public void windowActivated(WindowEvent ev) {
	}
	public void windowDeactivated(WindowEvent ev) {
	}
	/**
	 * Puts the caret at the start of the text when the dialog first appears.
	 */
	public void windowOpened(WindowEvent ev) {
		jtp.grabFocus(); 
		jtp.setCaretPosition(0);
	}
	public void windowIconified(WindowEvent ev) {
	}
	public void windowDeiconified(WindowEvent ev) {
	}
	/**
	 * Central handler for attribute-panel commands. Any command clears the composition state, so
	 * input-method tracking restarts after panel use. The specific commands are tested before the
	 * general AP$ prefix at the end, which catches the remaining formatting actions.
	 */
	public void actionPerformed(ActionEvent ev) {
		if(bNoFire) return;
		bBeingComposed = false;
		lastCommittedCharacterCount = 0;
		String s = ev.getActionCommand();
		int selStart = jtp.getSelectionStart();
		int iEnd = jtp.getSelectionEnd();
		boolean bTextSelected = false;
		if (iEnd>selStart) {
			bTextSelected = true;
		}
		if (s.equals("AP$FOREGROUND") || s.equals("AP$BACKGROUND"))
		{ 
			Frame frm = null;
			if (frm==null) frm = StaticFuncs.getFrameHandle(this);
			// Cancelling the colour chooser returns null and leaves both the panel and the text
			// unchanged.
			if (s.equals("AP$BACKGROUND")) {
				Color clr = JColorChooser.showDialog(frm, RM.getString(R_rteditor.COLOR_TITLEBAR), ap.getSelectedBackground());
				if (clr==null) {
					jtp.grabFocus(); return;
				}
				ap.setBGColor(clr);
				if (bTextSelected) {
					applySelection(selStart, iEnd, s);
				}
				jtp.grabFocus();
				bStyleChanged = true;
				bDirty = true;
			} 
			else if (s.equals("AP$FOREGROUND")) {
				Color clr = JColorChooser.showDialog(frm, RM.getString(R_rteditor.COLOR_TITLEBAR), ap.getSelectedForeground());
				if (clr==null) {
					jtp.grabFocus(); return;
				}
				ap.setFGColor(clr);
				if (bTextSelected) {
					applySelection(selStart, iEnd, s);
				}
				jtp.grabFocus();		
				bStyleChanged = true;
				bDirty = true;
			}
		} 
		else if (s.equals("AP$VERTPAD")) {
			RTCVPaddingDlg pd = new RTCVPaddingDlg(StaticFuncs.getFrameHandle(this), iVertPadding);
			if (pd.isOk) {
				// The content counts as changed only when the padding actually differs from the
				// current value.
				if (iVertPadding!=pd.getVerticalPadding()) {
					bDirty = true;
					iVertPadding =  pd.getVerticalPadding();
				}
			}
		} 
		else if (s.equals(RM.getString(R_rteditor.BTN_SAVE))) {
			updateFC();
			sU = PlainText.buildString(fc.llTemp, true);
			fc.setLineOffset(0);
			isOk = true;
			bDirty = false;
		}
		else if (s.equals(RM.getString(R_rteditor.BTN_EXIT))) {
			if (bDirty) {
				MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(d), RM.getString(R_rteditor.WARNING_QUIT), RM.getString(R_rteditor.WARNING_SAVE), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
				if (mb.ReturnValue==MessageBoxDlg.YES) {
					updateFC();
					sU = PlainText.buildString(fc.llTemp, true);
					fc.setLineOffset(0);
					isOk = true;
				}
			}
			d.dispose();
		} 
		else if (s.equals("AP$FIELD")) {
			// Field insertion needs a data source; without one this command does nothing. Type 4
			// sections return early when their parameter or result-set information is missing.
			if (ids!=null) {
				if(z.getSection().type == 4) {
					Section sn = z.getSection();
					Hashtable htTemp = (Hashtable)sn.getSOProperty("SO_PARAMINFO");
					if(htTemp == null) return;
					java.util.Properties p = (java.util.Properties)htTemp.get("RESULTSET_INFO");
					if(p == null) return;
					String sRSName = (String)p.get("NAME");
					String[] sa = FreeForm.editSORSColumn(this, ids, (String)sn.getSOProperty("SO_NAME"), null, null, sRSName, sn);
					if (sa!=null) {
						String sF = " " + sa[0] + "  ";
						insertField(sF, sa[1], "Report");
						bDirty = true;
					}
				}
				else {
					SelectField sf = new SelectField(
						StaticFuncs.getFrameHandle(this),
						ids,
						RM.getString(R_rteditor.SELECTFIELD_TITLEBAR),
						null,
						null,
						"",
						true,
						false,
						"Report",
						erwD.getFreeForm().getReportLocale()
					);
					if (sf.isOk) {
						String sF = " " + FreeForm.qualifyName(sf.getTable(), sf.getField(), sQuoteStr) + "  ";
						insertField(sF, sf.getFormat(), sf.getLocaleAsString());
						bDirty = true;
					}
				}
			}
		} 
		else if (s.equals("AP$FORMULA")) {
			Vector vZ = Zone.getZonesFrom(z);
			EditFormula e = new EditFormula(
			StaticFuncs.getFrameHandle(this),
				RM.getString(R_rteditor.FORMULA_TITLEBAR),
				vZ,
				null, 
				"",
				erwD.getEngine().getEvaluater(),
				false,
				false,
				"Report",
				erwD.getFreeForm().getReportLocale()
			);
			e.setDesigner(erwD);
			e.finishLayout();
			if (e.isOk) {
				String sF = " " + e.getFormula() + "  ";
				insertFormula(sF, e.getFormat(), e.getResetCriteria(), e.getLocaleAsString());
				bDirty = true;
			}
		}
		else if (s.equals("AP$REFERENCE")) {
			Vector vControls = (Vector)(erwD.getFreeForm().getLabels()).clone();
			for (int i = vControls.size()-1; i>= 0; i--) {
				GuiControl gl = (GuiControl)vControls.elementAt(i);
				if (gl.getType()!=GuiControl.LABEL && gl.getType()!=GuiControl.FIELD && gl.getType()!=GuiControl.FORMULA) {
					vControls.removeElementAt(i);
				}
			}
			SelectControlDlg scd = new SelectControlDlg(StaticFuncs.getFrameHandle(this), null, vControls);
			if (scd.isOk) {
				String sF = " " + scd.getSelectedID() + "  ";
				insertReference(sF);
				bDirty = true;
			}
		}	
		else if(s.equals("AP$HYPERLINK")){ 
			HyperLinkProps hprops = new HyperLinkProps(StaticFuncs.getFrameHandle(this), null, null, "");
			if(hprops.isOk()){
				insertLink(hprops.getCaption(), hprops.getLink()); 
				bDirty = true;
			}
		}
		else if(s.equals("AP$DELETE")){
			deleteBlock();
			bDirty = true;
		}
		else if (s.startsWith("AP$")) {
			if (bTextSelected) {
				applySelection(selStart, iEnd, s);
				bDirty = true;
			}
			// The size control's own keystroke must not insert text, so the next keyTyped event is
			// suppressed.
			if (s.equals("AP$SIZE")) {
				bSuppressKeyTypedEvent = true;
			}
			bStyleChanged = true;
		}
		jtp.grabFocus();
	}
	
	/**
	 * Replaces any selection with a field component at the caret. The document style is built from
	 * fe before createLabel rescales fe, and the component gets a unique child style carrying the
	 * label and a copy of the node info. bStyleChanged makes the next typed character use the
	 * panel style.
	 */
	private void insertField(String sField, String sFormat, String sLocale) {
		if (!ap.validateFontSize()) return;
		removeSelectedText();
		StyleNodeInfo sni = new StyleNodeInfo(1);
		sni.setFormat(sFormat);
		sni.setLocaleAsString(sLocale);
		FontExt fe = getFontExt();
		javax.swing.text.Style curStyle = getStyleFromStyleContext(fe, sni);
		javax.swing.text.Style st = null;
		JLabel jlbl = createLabel(sField, fe, 1);
		String sId = getNextLabelId();
		StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
		sniCopy.setComponentId(sId);
		String styleKey = curStyle.getName() + "_" + sId;
		st  = sc.addStyle(styleKey, curStyle);
		StyleConstants.setComponent(st, jlbl);
		jlbl.setName(styleKey);
		st.addAttribute(ATTRINFODETAILS, sniCopy);
		addToJTP(jtp.getCaret().getDot(), " ", st);
		bStyleChanged = true;	
	}

	/**
	 * Inserts a formula component in the same way as a field, additionally recording the reset
	 * criteria in its node info.
	 */
	private void insertFormula(String sFormula, String sFormat, String sResetCriteria, String sLocale) {
		if (!ap.validateFontSize()) return;
		removeSelectedText();
		StyleNodeInfo sni = new StyleNodeInfo(2);
		sni.setFormat(sFormat);
		sni.setReset(sResetCriteria);
		sni.setLocaleAsString(sLocale);
		FontExt fe = getFontExt();
		javax.swing.text.Style curStyle = getStyleFromStyleContext(fe, sni);
		javax.swing.text.Style st = null;
		JLabel jlbl = createLabel(sFormula, fe, 2);
		String sId = getNextLabelId();
		StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
		sniCopy.setComponentId(sId);
		String styleKey = curStyle.getName() + "_" + sId;
		st  = sc.addStyle(styleKey, curStyle);
		StyleConstants.setComponent(st, jlbl);
		jlbl.setName(styleKey);
		st.addAttribute(ATTRINFODETAILS, sniCopy);
		addToJTP(jtp.getCaret().getDot(), " ", st);
		bStyleChanged = true;	
	}

	/**
	 * Inserts a reference component, which carries no format, locale or target.
	 */
	private void insertReference(String sReference) {
		if (!ap.validateFontSize()) return;
		removeSelectedText();
		StyleNodeInfo sni = new StyleNodeInfo(3);
		FontExt fe = getFontExt();
		javax.swing.text.Style curStyle = getStyleFromStyleContext(fe, sni);
		javax.swing.text.Style st = null;
		JLabel jlbl = createLabel(sReference, fe, 3);
		String sId = getNextLabelId();
		StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
		sniCopy.setComponentId(sId);
		String styleKey = curStyle.getName() + "_" + sId;
		st  = sc.addStyle(styleKey, curStyle);
		StyleConstants.setComponent(st, jlbl);
		jlbl.setName(styleKey);
		st.addAttribute(ATTRINFODETAILS, sniCopy);
		addToJTP(jtp.getCaret().getDot(), " ", st);
		bStyleChanged = true;	
	}

	/**
	 * Inserts a link component whose target is kept in the node info; the label is blue like every
	 * link label.
	 */
	private void insertLink(String sCaption, String sLink) {
		if (!ap.validateFontSize()) return;
		removeSelectedText();
		StyleNodeInfo sni = new StyleNodeInfo(4);
		sni.setTarget(sLink);
		FontExt fe = getFontExt();
		javax.swing.text.Style curStyle = getStyleFromStyleContext(fe, sni);
		javax.swing.text.Style st = null;
		JLabel jlbl = createLabel(sCaption, fe, 4);
		String sId = getNextLabelId();
		StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
		sniCopy.setComponentId(sId);
		String styleKey = curStyle.getName() + "_" + sId;
		st  = sc.addStyle(styleKey, curStyle);
		StyleConstants.setComponent(st, jlbl);
		jlbl.setName(styleKey);			
		jlbl.setForeground(java.awt.Color.blue);
		st.addAttribute(ATTRINFODETAILS, sniCopy);
		addToJTP(jtp.getCaret().getDot(), " ", st);	
		bStyleChanged = true;	
	}	

	/**
	 * Result string after the dialog closes; it still holds the input string when nothing was
	 * saved.
	 */
	public String getStringRepresentation() {
		return sU;
	}

	public int getVerticalPadding() {
		return iVertPadding;
	}

	/**
	 * Combines the flags into an AWT style: bold and italic together give Font.BOLD+Font.ITALIC,
	 * which is 1+2=3, and neither gives Font.PLAIN, which is 0.
	 */
	private int getFontStyle(boolean isBold, boolean isItalic) {
		int mStyle = Font.PLAIN;
		if (isBold || isItalic) {
			if (isBold && isItalic) {
				mStyle = Font.BOLD+Font.ITALIC;
			}
			else if (isBold) {
				mStyle = Font.BOLD;
			}
			else {
				mStyle = Font.ITALIC;
			}
		}   
		return mStyle;
	}

	/**
	 * Applies one panel change to the selection run by run. Each run keeps its other attributes,
	 * and its size is unscaled first because getStyleFromStyleContext scales it again. For
	 * component runs, the label's font or colours are updated too: a child style found with the
	 * same component id is reused, and otherwise a new child style, keyed by the existing
	 * component id, takes over the original label.
	 */
	private void applySelection(int selStart, int iEnd, String sActionCommand) {
		// Callers pass only non-empty selections, so iEnd-1 is the last selected character, whose
		// state decides every toggle.
		AttributeSet astEnd = doc.getCharacterElement(iEnd - 1).getAttributes();
		if (sActionCommand==null) return;
		// Bold is toggled as a whole: if the last selected character is bold, every run becomes
		// non-bold. For example, selecting plain "ab" then bold "cd" makes all four plain.
		if (sActionCommand.equals("AP$BOLD")) {
			boolean isEndBold = StyleConstants.isBold(astEnd);
			int i = selStart;
			int thisBlockStart=0;
			while (i<iEnd) {
				javax.swing.text.Element curElement = doc.getCharacterElement(i);
				AttributeSet ast =  curElement.getAttributes();
				thisBlockStart = i;
				while (i<iEnd && ast.isEqual(doc.getCharacterElement(i).getAttributes())) i++;
				String mFont = (String)ast.getAttribute(StyleConstants.FontFamily);
				int mSize = StaticFuncs.getScaledSize(StyleConstants.getFontSize(ast), 1/StaticFuncs.getFontScale(), true);
				boolean isBold = !isEndBold;
				boolean isItalic = StyleConstants.isItalic(ast);
				boolean uLine = StyleConstants.isUnderline(ast);
				boolean mStrike = StyleConstants.isStrikeThrough(ast);
				StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
				Color fColor = (Color)ast.getAttribute(StyleConstants.Foreground);
				Color bColor = (Color)ast.getAttribute(StyleConstants.Background);				
				FontExt fe = new FontExt(mFont, getFontStyle(isBold, isItalic), mSize, (uLine)? 1: 0, mStrike, false, fColor, bColor);
				javax.swing.text.Style s = getStyleFromStyleContext(fe, sni);
				// The label font is rebuilt at the scaled size, because fe now holds the unscaled
				// size used for the document style.
				if(sni.getType()!=0){
					fe.setSize(StaticFuncs.getScaledSize(fe.getSize(), StaticFuncs.getFontScale()));
					JLabel jlblOrg = (JLabel)StyleConstants.getComponent(ast);
					JLabel jlbl = (JLabel)StyleConstants.getComponent(s);
					if (jlbl==null) {
						javax.swing.text.Style st = null;
						StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
						sniCopy.setComponentId(sni.getComponentId());
						String styleKey = s.getName() + "_" + sniCopy.getComponentId();
						st  = sc.addStyle(styleKey, s);
						StyleConstants.setComponent(st, jlblOrg);
						jlblOrg.setFont(fe.getFont());
						Dimension d = getDimension(jlblOrg.getText(), fe.getFont());
						setFixedDimensions(jlblOrg, d);
						jlblOrg.setName(styleKey);
						st.addAttribute(ATTRINFODETAILS, sniCopy);
						setCharacterAttributes(thisBlockStart, i-thisBlockStart, st, true);
						// The new child style has already been applied to this run, so the shared
						// step below is skipped.
						continue;
					}
					jlbl.setFont(fe.getFont());
					Dimension d = getDimension(jlbl.getText(), fe.getFont());
					setFixedDimensions(jlbl, d);					
				}
				setCharacterAttributes(thisBlockStart, i-thisBlockStart, s, true);
			}
		}
		else if (sActionCommand.equals("AP$ITALIC")) {
			boolean isEndItalic = StyleConstants.isItalic(astEnd);
			int i = selStart;
			int thisBlockStart=0;
			while (i<iEnd) {
				javax.swing.text.Element curElement = doc.getCharacterElement(i);
				AttributeSet ast =  curElement.getAttributes();
				thisBlockStart = i;
				while (i<iEnd && ast.isEqual(doc.getCharacterElement(i).getAttributes())) i++;
				String mFont = (String)ast.getAttribute(StyleConstants.FontFamily);
				int mSize = StaticFuncs.getScaledSize(StyleConstants.getFontSize(ast), 1/StaticFuncs.getFontScale(), true);
				boolean isBold = StyleConstants.isBold(ast);
				boolean isItalic = !isEndItalic;
				boolean uLine = StyleConstants.isUnderline(ast);
				boolean mStrike = StyleConstants.isStrikeThrough(ast);
				StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
				Color fColor = (Color)ast.getAttribute(StyleConstants.Foreground);
				Color bColor = (Color)ast.getAttribute(StyleConstants.Background);				
				FontExt fe = new FontExt(mFont, getFontStyle(isBold, isItalic), mSize, (uLine)? 1: 0, mStrike, false, fColor, bColor);
				javax.swing.text.Style s = getStyleFromStyleContext(fe, sni);
				if(sni.getType()!=0){
					fe.setSize(StaticFuncs.getScaledSize(fe.getSize(), StaticFuncs.getFontScale()));
					JLabel jlblOrg = (JLabel)StyleConstants.getComponent(ast);
					JLabel jlbl = (JLabel)StyleConstants.getComponent(s);
					if (jlbl==null) {
						javax.swing.text.Style st = null;
						StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
						sniCopy.setComponentId(sni.getComponentId());
						String styleKey = s.getName() + "_" + sniCopy.getComponentId();
						st  = sc.addStyle(styleKey, s);
						StyleConstants.setComponent(st, jlblOrg);
						jlblOrg.setFont(fe.getFont());
						Dimension d = getDimension(jlblOrg.getText(), fe.getFont());
						setFixedDimensions(jlblOrg, d);
						jlblOrg.setName(styleKey);
						st.addAttribute(ATTRINFODETAILS, sniCopy);
						setCharacterAttributes(thisBlockStart, i-thisBlockStart, st, true);
						continue;
					}
					jlbl.setFont(fe.getFont());
					Dimension d = getDimension(jlbl.getText(), fe.getFont());
					setFixedDimensions(jlbl, d);
				}
				setCharacterAttributes(thisBlockStart, i-thisBlockStart, s, true);
			}
		}
		else if (sActionCommand.equals("AP$UNDERLINE")) {
			boolean isUnderLine = StyleConstants.isUnderline(astEnd);
			int i = selStart;
			int thisBlockStart=0;
			while (i<iEnd) {
				javax.swing.text.Element curElement = doc.getCharacterElement(i);
				AttributeSet ast =  curElement.getAttributes();
				thisBlockStart = i;
				while (i<iEnd && ast.isEqual(doc.getCharacterElement(i).getAttributes())) i++;
				String mFont = (String)ast.getAttribute(StyleConstants.FontFamily);
				int mSize = StaticFuncs.getScaledSize(StyleConstants.getFontSize(ast), 1/StaticFuncs.getFontScale(), true);
				boolean isBold = StyleConstants.isBold(ast);
				boolean isItalic = StyleConstants.isItalic(ast);
				boolean uLine = !isUnderLine;
				boolean mStrike = StyleConstants.isStrikeThrough(ast);
				StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
				Color fColor = (Color)ast.getAttribute(StyleConstants.Foreground);
				Color bColor = (Color)ast.getAttribute(StyleConstants.Background);				
				FontExt fe = new FontExt(mFont, getFontStyle(isBold, isItalic), mSize, (uLine)? 1: 0, mStrike, false, fColor, bColor);
				javax.swing.text.Style s = getStyleFromStyleContext(fe, sni);
				if(sni.getType()!=0){
					fe.setSize(StaticFuncs.getScaledSize(fe.getSize(), StaticFuncs.getFontScale()));
					JLabel jlblOrg = (JLabel)StyleConstants.getComponent(ast);
					JLabel jlbl = (JLabel)StyleConstants.getComponent(s);
					if (jlbl==null) {
						javax.swing.text.Style st = null;
						StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
						sniCopy.setComponentId(sni.getComponentId());
						String styleKey = s.getName() + "_" + sniCopy.getComponentId();
						st  = sc.addStyle(styleKey, s);
						StyleConstants.setComponent(st, jlblOrg);
						jlblOrg.setFont(fe.getFont());
						Dimension d = getDimension(jlblOrg.getText(), fe.getFont());
						setFixedDimensions(jlblOrg, d);
						jlblOrg.setName(styleKey);
						st.addAttribute(ATTRINFODETAILS, sniCopy);
						setCharacterAttributes(thisBlockStart, i-thisBlockStart, st, true);
						continue;
					}
					jlbl.setFont(fe.getFont());
					Dimension d = getDimension(jlbl.getText(), fe.getFont());
					setFixedDimensions(jlbl, d);
				}
				setCharacterAttributes(thisBlockStart, i-thisBlockStart, s, true);
			}
		}
		else if (sActionCommand.equals("AP$STRIKEOUT")) {
			boolean isStrikeThrough = StyleConstants.isStrikeThrough(astEnd);
			int i = selStart;
			int thisBlockStart=0;
			while (i<iEnd) {
				javax.swing.text.Element curElement = doc.getCharacterElement(i);
				AttributeSet ast =  curElement.getAttributes();
				thisBlockStart = i;
				while (i<iEnd && ast.isEqual(doc.getCharacterElement(i).getAttributes())) i++;
				String mFont = (String)ast.getAttribute(StyleConstants.FontFamily);
				int mSize = StaticFuncs.getScaledSize(StyleConstants.getFontSize(ast), 1/StaticFuncs.getFontScale(), true);
				boolean isBold = StyleConstants.isBold(ast);
				boolean isItalic = StyleConstants.isItalic(ast);
				boolean uLine = StyleConstants.isUnderline(ast);
				boolean mStrike = !isStrikeThrough;
				StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
				Color fColor = (Color)ast.getAttribute(StyleConstants.Foreground);
				Color bColor = (Color)ast.getAttribute(StyleConstants.Background);				
				FontExt fe = new FontExt(mFont, getFontStyle(isBold, isItalic), mSize, (uLine)? 1: 0, mStrike, false, fColor, bColor);
				javax.swing.text.Style s = getStyleFromStyleContext(fe, sni);
				if(sni.getType()!=0){
					fe.setSize(StaticFuncs.getScaledSize(fe.getSize(), StaticFuncs.getFontScale()));
					JLabel jlblOrg = (JLabel)StyleConstants.getComponent(ast);
					JLabel jlbl = (JLabel)StyleConstants.getComponent(s);
					if (jlbl==null) {
						javax.swing.text.Style st = null;
						StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
						sniCopy.setComponentId(sni.getComponentId());
						String styleKey = s.getName() + "_" + sniCopy.getComponentId();
						st  = sc.addStyle(styleKey, s);
						StyleConstants.setComponent(st, jlblOrg);
						jlblOrg.setFont(fe.getFont());
						Dimension d = getDimension(jlblOrg.getText(), fe.getFont());
						setFixedDimensions(jlblOrg, d);
						jlblOrg.setName(styleKey);
						st.addAttribute(ATTRINFODETAILS, sniCopy);
						setCharacterAttributes(thisBlockStart, i-thisBlockStart, st, true);
						continue;
					}
					jlbl.setFont(fe.getFont());
					Dimension d = getDimension(jlbl.getText(), fe.getFont());
		 			setFixedDimensions(jlbl, d);
				}
				setCharacterAttributes(thisBlockStart, i-thisBlockStart, s, true);
			}
		}
		else if (sActionCommand.equals("AP$FOREGROUND")) {
			Color clrSelectedColor = ap.getSelectedForeground();
			int i = selStart;
			int thisBlockStart=0;
			while (i<iEnd) {
				javax.swing.text.Element curElement = doc.getCharacterElement(i);
				AttributeSet ast =  curElement.getAttributes();
				thisBlockStart = i;
				while (i<iEnd && ast.isEqual(doc.getCharacterElement(i).getAttributes())) i++;
				String mFont = (String)ast.getAttribute(StyleConstants.FontFamily);
				int mSize = StaticFuncs.getScaledSize(StyleConstants.getFontSize(ast), 1/StaticFuncs.getFontScale(), true);
				boolean isBold = StyleConstants.isBold(ast);
				boolean isItalic = StyleConstants.isItalic(ast);
				boolean uLine = StyleConstants.isUnderline(ast);
				boolean mStrike = StyleConstants.isStrikeThrough(ast);
				StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
				Color fColor = clrSelectedColor;
				Color bColor = (Color)ast.getAttribute(StyleConstants.Background);
				FontExt fe = new FontExt(mFont, getFontStyle(isBold, isItalic), mSize, (uLine)? 1: 0, mStrike, false, fColor, bColor);				
				javax.swing.text.Style s = getStyleFromStyleContext(fe, sni);
				if(sni.getType()!=0){
					fe.setSize(StaticFuncs.getScaledSize(fe.getSize(), StaticFuncs.getFontScale()));
					JLabel jlblOrg = (JLabel)StyleConstants.getComponent(ast);
					JLabel jlbl = (JLabel)StyleConstants.getComponent(s);
					if (jlbl==null) {
						javax.swing.text.Style st = null;
						StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
						sniCopy.setComponentId(sni.getComponentId());
						String styleKey = s.getName() + "_" + sniCopy.getComponentId();
						st  = sc.addStyle(styleKey, s);
						StyleConstants.setComponent(st, jlblOrg);
						if(sniCopy.getType() != 4) {
							jlblOrg.setForeground(fe.getForeground());
						}
						jlblOrg.setName(styleKey);
						st.addAttribute(ATTRINFODETAILS, sniCopy);
						setCharacterAttributes(thisBlockStart, i-thisBlockStart, st, true);
						continue;
					}
					jlbl.setForeground(fe.getForeground());
				}
				setCharacterAttributes(thisBlockStart, i-thisBlockStart, s, true);
			}
		}
		else if (sActionCommand.equals("AP$BACKGROUND")) {
			Color clrSelectedColor = ap.getSelectedBackground();			
			int i = selStart;
			int thisBlockStart=0;
			while (i<iEnd) {
				javax.swing.text.Element curElement = doc.getCharacterElement(i);
				AttributeSet ast =  curElement.getAttributes();
				thisBlockStart = i;
				while (i<iEnd && ast.isEqual(doc.getCharacterElement(i).getAttributes())) i++;
				String mFont = (String)ast.getAttribute(StyleConstants.FontFamily);
				int mSize = StaticFuncs.getScaledSize(StyleConstants.getFontSize(ast), 1/StaticFuncs.getFontScale(), true);
				boolean isBold = StyleConstants.isBold(ast);
				boolean isItalic = StyleConstants.isItalic(ast);
				boolean uLine = StyleConstants.isUnderline(ast);  
				boolean mStrike = StyleConstants.isStrikeThrough(ast);
				StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
				Color fColor = (Color)ast.getAttribute(StyleConstants.Foreground);  
				Color bColor = clrSelectedColor;
				FontExt fe = new FontExt(mFont, getFontStyle(isBold, isItalic), mSize, (uLine)? 1: 0, mStrike, false, fColor, bColor);				
				javax.swing.text.Style s = getStyleFromStyleContext(fe, sni);
				if(sni.getType()!=0){
					JLabel jlblOrg = (JLabel)StyleConstants.getComponent(ast);
					JLabel jlbl = (JLabel)StyleConstants.getComponent(s);
					if (jlbl==null) {
						javax.swing.text.Style st = null;
						StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
						sniCopy.setComponentId(sni.getComponentId());
						String styleKey = s.getName() + "_" + sniCopy.getComponentId();
						st  = sc.addStyle(styleKey, s);
						StyleConstants.setComponent(st, jlblOrg);
						if(sniCopy.getType() != 4) {
							jlblOrg.setBackground(fe.getBackground());
						}
						jlblOrg.setName(styleKey);
						st.addAttribute(ATTRINFODETAILS, sniCopy);
						setCharacterAttributes(thisBlockStart, i-thisBlockStart, st, true);
						continue;
					}
					jlbl.setBackground(fe.getBackground());
				}
				setCharacterAttributes(thisBlockStart, i-thisBlockStart, s, true);
			}
		}
		else if (sActionCommand.equals("AP$FONT")) {
			String sSelectedFntName = ap.getSelectedFontName();
			int i = selStart;
			int thisBlockStart=0;
			while (i<iEnd) {
				javax.swing.text.Element curElement = doc.getCharacterElement(i);
				AttributeSet ast =  curElement.getAttributes();
				thisBlockStart = i;
				while (i<iEnd && ast.isEqual(doc.getCharacterElement(i).getAttributes())) i++;
				String mFont = sSelectedFntName;
				int mSize = StaticFuncs.getScaledSize(StyleConstants.getFontSize(ast), 1/StaticFuncs.getFontScale(), true);
				boolean isBold = StyleConstants.isBold(ast);
				boolean isItalic = StyleConstants.isItalic(ast);
				boolean uLine = StyleConstants.isUnderline(ast);  
				boolean mStrike = StyleConstants.isStrikeThrough(ast);
				StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
				Color fColor = (Color)ast.getAttribute(StyleConstants.Foreground);
				Color bColor = (Color)ast.getAttribute(StyleConstants.Background);				
				FontExt fe = new FontExt(mFont, getFontStyle(isBold, isItalic), mSize, (uLine)? 1: 0, mStrike, false, fColor, bColor);				
				javax.swing.text.Style s = getStyleFromStyleContext(fe, sni);
				if(sni.getType()!=0){
					fe.setSize(StaticFuncs.getScaledSize(fe.getSize(), StaticFuncs.getFontScale()));
					JLabel jlblOrg = (JLabel)StyleConstants.getComponent(ast);
					JLabel jlbl = (JLabel)StyleConstants.getComponent(s);
					if (jlbl==null) {
						javax.swing.text.Style st = null;
						StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
						sniCopy.setComponentId(sni.getComponentId());
						String styleKey = s.getName() + "_" + sniCopy.getComponentId();
						st  = sc.addStyle(styleKey, s);
						StyleConstants.setComponent(st, jlblOrg);
						jlblOrg.setFont(fe.getFont());
						Dimension d = getDimension(jlblOrg.getText(), fe.getFont());
			 			setFixedDimensions(jlblOrg, d);
						jlblOrg.setName(styleKey);
						st.addAttribute(ATTRINFODETAILS, sniCopy);
						setCharacterAttributes(thisBlockStart, i-thisBlockStart, st, true);
						continue;
					}
					jlbl.setFont(fe.getFont());
					Dimension d = getDimension(jlbl.getText(), fe.getFont());
		 			setFixedDimensions(jlbl, d);
				}
				setCharacterAttributes(thisBlockStart, i-thisBlockStart, s, true);
			}
		}
		else if (sActionCommand.equals("AP$SIZE")) {
			if (!ap.validateFontSize()) return;
			int iSelectedSize = ap.getSelectedFontSize();
			int i = selStart;
			int thisBlockStart=0;
			while (i<iEnd) {
				javax.swing.text.Element curElement = doc.getCharacterElement(i);
				AttributeSet ast =  curElement.getAttributes();
				thisBlockStart = i;
				while (i<iEnd && ast.isEqual(doc.getCharacterElement(i).getAttributes())) i++;
				String mFont = (String)ast.getAttribute(StyleConstants.FontFamily);
				int mSize = iSelectedSize;
				boolean isBold = StyleConstants.isBold(ast);
				boolean isItalic = StyleConstants.isItalic(ast);
				boolean uLine = StyleConstants.isUnderline(ast);  
				boolean mStrike = StyleConstants.isStrikeThrough(ast);
				StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
				Color fColor = (Color)ast.getAttribute(StyleConstants.Foreground);
				Color bColor = (Color)ast.getAttribute(StyleConstants.Background);				
				FontExt fe = new FontExt(mFont, getFontStyle(isBold, isItalic), mSize, (uLine)? 1: 0, mStrike, false, fColor, bColor);				
				javax.swing.text.Style s = getStyleFromStyleContext(fe, sni);
				if(sni.getType()!=0){
					JLabel jlblOrg = (JLabel)StyleConstants.getComponent(ast);
					JLabel jlbl = (JLabel)StyleConstants.getComponent(s);
					fe.clearFont();
					fe.setSize(StaticFuncs.getScaledSize(mSize, StaticFuncs.getFontScale()));
					if (jlbl==null) {
						javax.swing.text.Style st = null;
						StyleNodeInfo sniCopy = new StyleNodeInfo(sni);
						sniCopy.setComponentId(sni.getComponentId());
						String styleKey = s.getName() + "_" + sniCopy.getComponentId();
						st  = sc.addStyle(styleKey, s);
						StyleConstants.setComponent(st, jlblOrg);
						jlblOrg.setFont(fe.getFont());
						Dimension d = getDimension(jlblOrg.getText(), fe.getFont());
			 			setFixedDimensions(jlblOrg, d);
						jlblOrg.setName(styleKey);
						st.addAttribute(ATTRINFODETAILS, sniCopy);
						setCharacterAttributes(thisBlockStart, i-thisBlockStart, st, true);
						continue;
					}
					jlbl.setFont(fe.getFont());
					Dimension d = getDimension(jlbl.getText(), fe.getFont());
		 			setFixedDimensions(jlbl, d);
				}
				setCharacterAttributes(thisBlockStart, i-thisBlockStart, s, true);
			}
		}
	}

	/**
	 * Deletes the whole run of equal attributes around the caret, or around the last character
	 * when the caret is at the end. With "ab", a component at 2 and "cd", the caret at 2 removes
	 * just the component, while the caret at 0 removes "ab".
	 */
	private void deleteBlock() {
		int docLen = doc.getLength();
		if (docLen<=0) return;
		int cursorPos = jtp.getCaret().getDot();
		if (cursorPos==docLen) {
			cursorPos--;
		}
		int startPos = cursorPos;
		int endPos = cursorPos;		
		AttributeSet cursorAst = null;
		cursorAst = doc.getCharacterElement(cursorPos).getAttributes();
		int i;
		for (i = cursorPos; i >= 0 && cursorAst.isEqual(doc.getCharacterElement(i).getAttributes()); i--);
		startPos = i + 1;
		for (i = cursorPos; i < docLen && cursorAst.isEqual(doc.getCharacterElement(i).getAttributes()); i++);
		endPos = i - 1;
		try {
			doc.remove(startPos, endPos - startPos + 1);
		} catch(BadLocationException e) {
			Globals.debugMessage("");
		}
		if(doc.getLength()==0) {
			bStyleChanged = true;
		}
	}

	/**
	 * Highlights the label at an offset when that offset starts its run, meaning it is offset 0 or
	 * the previous character's attributes differ. Duplicates are checked only against the last
	 * recorded offset.
	 */
	private void selectControlIfRequired(int cursorPos) {
		AttributeSet cursorAttributeSet= doc.getCharacterElement(cursorPos).getAttributes();	
		JLabel cursorControl = (JLabel)StyleConstants.getComponent(cursorAttributeSet);
		boolean isStartPosOfControl = false;
		if (cursorControl != null) {
			if (cursorPos==0) {
				isStartPosOfControl=true;
			}
			else {
				AttributeSet prevCharAttributeSet= doc.getCharacterElement(cursorPos-1).getAttributes();
				if (!prevCharAttributeSet.isEqual(cursorAttributeSet)) {
					isStartPosOfControl = true;
				}
			}
		}
		if (isStartPosOfControl) {
			int vectorSize = vSelectedControls.size();
			boolean alreadyInVector = false;
			if (vectorSize>0) {
				int lastElement = ((Integer)(vSelectedControls.elementAt(vectorSize - 1))).intValue();
				alreadyInVector = (lastElement==cursorPos);				
			}
			if (!alreadyInVector) {
				cursorControl.setBackground(selectedColorOfLabel);
				vSelectedControls.add(new Integer(cursorPos));
			}
		}
	}

	/**
	 * Restores every highlighted label that lies outside the range from selStart to iEnd, end
	 * exclusive. Links get the pane background back; other labels get their style's background.
	 * The loop iterates a clone because entries are removed from the original during the loop.
	 */
	private void unSelectRestOfControls(int selStart, int iEnd) {
		Vector vClone  = (Vector)vSelectedControls.clone();
		for (int i = 0; i < vClone.size(); i++) {
			Integer iPos = (Integer)(vClone.elementAt(i));
			int controlStartPos = iPos.intValue();			
			if (controlStartPos < selStart || controlStartPos >= iEnd) {
				AttributeSet controlAst = doc.getCharacterElement(controlStartPos).getAttributes();
				JLabel curControl = (JLabel)StyleConstants.getComponent(controlAst);
				if (curControl!=null) {
					StyleNodeInfo sni = (StyleNodeInfo)controlAst.getAttribute(ATTRINFODETAILS);
					if(sni!=null && sni.getType()==4){
						curControl.setBackground(jtp.getBackground());
					}
					else {
						Color originalColor = (Color)controlAst.getAttribute(StyleConstants.Background);
						curControl.setBackground(originalColor);
					}
				}
				vSelectedControls.removeElement(iPos);
			}
		}
	}
	
	/**
	 * Reports whether the character left of the caret is a newline; at offset 0 it reports false.
	 */
	private boolean cursorNextToCRLF() {
		int posLeftToCursor = jtp.getCaret().getDot()- 1;
		boolean toRet = false;
		if (posLeftToCursor >= 0)  {
			try {
			if (doc.getText(posLeftToCursor, 1).equals("\n")) {
				toRet = true;
			}
			} catch (BadLocationException e) {
				Globals.debugMessage("");
			}
		}
		return toRet;
	}

	/**
	 * Reports whether the character left of the caret belongs to a field, formula, reference or
	 * link; text without node info counts as plain.
	 */
	private boolean cursorNextToControl() {
		int posLeftToCursor = jtp.getCaret().getDot()- 1;
		boolean toRet = false;
		if (posLeftToCursor >= 0)  {
			AttributeSet ast = doc.getCharacterElement(posLeftToCursor).getAttributes();
			StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
			if (sni==null) {
				toRet = false;
			}
			else {
				toRet = (sni.getType()!=0);
			}
		}
		return toRet;
	}

	/**
	 * Before deleting the selection, it restores highlighted labels outside the selected range.
	 */
	private void removeSelectedText() { 
		int selStart = jtp.getSelectionStart();
		int iEnd = jtp.getSelectionEnd();
		if (iEnd>selStart) {
			unSelectRestOfControls(selStart, iEnd);
			try {
				doc.remove(selStart, iEnd-selStart);
			} catch(BadLocationException e) {
				Globals.debugMessage("");
			}
		}
	}	

	/**
	 * An offset past the end, or a newline, is never a component.
	 */
	private boolean isComponent(int pos) {
		boolean toRet = false;
		if (doc.getLength()>pos && !isCRLF(pos)) {
			AttributeSet ast = doc.getCharacterElement(pos).getAttributes();
			StyleNodeInfo sni = (StyleNodeInfo)ast.getAttribute(ATTRINFODETAILS);
			if (sni!=null) {
				toRet = (sni.getType()!=0);
			}
		}
		return toRet;
	}

	/**
	 * An offset outside the document throws inside getText, which is caught, so the result is
	 * false.
	 */
	private boolean isCRLF(int pos) {
		boolean toRet = false;
		try {
			toRet = doc.getText(pos, 1).equals("\n");
		} catch (BadLocationException e) {
			Globals.debugMessage("");
		}	
		return toRet;	
	}
	
	// Input method handling: when a composition starts, the caret position and the current
	// attributes are remembered; when it has ended, those attributes are applied to the
	// composed text. Characters committed outside a composition are handled like typed keys.
    public void inputMethodTextChanged(InputMethodEvent event) {
    	// Compares with the previous event's commit count: a zero-commit event that follows a
    	// committing event is treated as the end of the composition.
    	boolean bCompositionJustEnded = (lastCommittedCharacterCount > 0);
    	lastCommittedCharacterCount = event.getCommittedCharacterCount();

    	if (event.getCommittedCharacterCount() == 0) {    		
			if (bBeingComposed) { 
				return;
			}
			if (bCompositionJustEnded) {
				// The composed text runs from the offset remembered at the start of the
				// composition to the character before the caret; it gets the font captured then.
				int endPos = jtp.getCaret().getDot()- 1;
				giveStyleToInputString(feWhenIMinvoked, iPosWhenIMinvoked, endPos);
				return;
			}
			else {
				// a composition starts here
				bBeingComposed = true;
				// Remembers where the composition begins and the panel font at that moment, and
				// sets that font on the pane for the text being composed.
				iPosWhenIMinvoked = jtp.getCaret().getDot();
				feWhenIMinvoked = getFontExt();
				jtp.setFont(feWhenIMinvoked.getFont());
			}		
		}
		
		else {	// the event carries committed characters
			// Characters committed during a composition are left where they are; only the flag is
			// cleared, and the styling happens on the following zero-commit event.
			if (bBeingComposed) {
				bBeingComposed = false;				
			}
			else {
				AttributedCharacterIterator aci = event.getText();
				if (aci != null) {
					// Only the first committed character goes through applyKeyTyped, the same as a
					// typed key.
					char cKeyChar = aci.first();
					bConsumeKeyEventNow = false;
					applyKeyTyped(cKeyChar);
					if (bConsumeKeyEventNow) {
						event.consume();
					}
				}
			}
		}
	}

	public void caretPositionChanged(InputMethodEvent event) {
		return;
	}
	
	// applies the style captured when the input method was invoked to the text
	// between iStartPos and iEndPos (inclusive)
	private void giveStyleToInputString(FontExt styleToApply, int iStartPos, int iEndPos) {
		// An empty range, where the end lies before the start, changes nothing. Offsets 4 to 6
		// restyle three characters.
		if (iEndPos>= iStartPos) {
			StyleNodeInfo sni = new StyleNodeInfo(0);
			Style style = getStyleFromStyleContext(styleToApply, sni);
			doc.setCharacterAttributes(iStartPos, iEndPos - iStartPos + 1, style, true);
			refreshJTP();
			bDirty = true;
		}
	}

	private void refreshJTP() {
		// moves the caret back and forth so that the pane picks up the new attributes
		int iCurPos = jtp.getCaret().getDot();
		// The caret moves fire caretUpdate, which refreshes the panel and status bar; at offset 0
		// nothing is moved.
		if (iCurPos>0) {
			jtp.setCaretPosition(iCurPos-1);
			jtp.setCaretPosition(iCurPos);
		}
	}

}
