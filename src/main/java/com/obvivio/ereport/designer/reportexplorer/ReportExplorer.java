/*
 * Shows the report design as a tree of sections, zones and controls on the left, with a property
 * panel for the selected item on the right, inside one dialog. The constructor builds the toolbar,
 * split pane, tree, status bar and then shows the dialog. While the tree is built, mapTable is
 * filled so that each tree label leads back to its model object. A tree selection reaches
 * itemStateChanged, which looks the object up, stores it in currentNode and rebuilds one property
 * panel. Buttons, combos and boxes on that panel call back into actionPerformed, itemStateChanged
 * or mouseClicked, which edit currentNode, refresh the hierarchy panel, set designer.isDirty and
 * clear the generated flag.
 */
package com.obvivio.ereport.designer.reportexplorer;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.exceptions.ScriptException;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.AboutBox;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.ACJDesigner;
import com.obvivio.ereport.designer.AttrDlg;
import com.obvivio.ereport.designer.BorderSelect;
import com.obvivio.ereport.designer.BorderSelectDlg;
import com.obvivio.ereport.designer.BoundsDlg;
import com.obvivio.ereport.designer.ColorButton;
import com.obvivio.ereport.designer.EditFormula;
import com.obvivio.ereport.designer.EnterValue;
import com.obvivio.ereport.designer.FontDlg;
import com.obvivio.ereport.designer.FormatDlg;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.HierarchyPanel;
import com.obvivio.ereport.designer.MultiColorSelectDlg;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.SelectColorDlg;
import com.obvivio.ereport.designer.SelectField;
import com.obvivio.ereport.designer.Zone;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.designer.rteditor.RTEditor;
import com.obvivio.ereport.designer.wizardhome.wzchartdescriptor.ChartWizardDlg;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;
import com.obvivio.ereport.output.tree.TreePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 Main class for the Report Explorer dialog.
 */

public class ReportExplorer extends ACJBaseDialog implements PropertyChangeListener, ItemListener, TreeExpansionListener, MouseListener {

  /**
   * Parent frame passed to most of the editing dialogs opened from actionPerformed.
   */
  private Frame owner                      = null;
  private GuiTemplate designer             = null;
  /**
   * Cached from designer.getFreeForm() in the constructor; the tree builders read each zone's
   * controls from it, and the visibility, rename and color handlers update it.
   */
  private FreeForm freeform                = null;

  /**
   * Set in setJTree; setTreePanel declares its own local jt, so this field stays null until
   * setJTree runs.
   */
  private JTree jt                         = null;
  private JPanel leftPanel                 = null;
  private JPanel rightPanel                = null;
  private ReportExplorerSplitPane verticalSplitPane = null;
  /**
   * Tree model whose nodes hold TOCElement values; buildTree fills it and setTreePanel hands it
   * back to treePanel.
   */
  private FullTree tree                    = null;
  private TreePanel treePanel              = null;
  /**
   * Only one of these three panels is built per tree selection: itemStateChanged clears and nulls
   * all three before creating the one that matches currentNode.
   */
  private PanelWithGridBagLayout sectionPanel = null;
  private PanelWithGridBagLayout zonePanel = null;
  private PanelWithGridBagLayout guiLabelPanel = null;

  /**
   * Icons loaded once by loadImages; getGuiLabelImage picks among the control icons, and the tree
   * expansion listener swaps the two folder icons.
   */
  private Image imgForSection              = null;
  private Image imgForZone                 = null;
  private Image imgExpanded                = null;
  private Image imgCollapsed               = null;
  private Image imgForGuiLabel             = null;
  private Image imgForLabel                = null;
  private Image imgForField                = null;
  private Image imgForFormula              = null;
  private Image imgForChart                = null;
  private Image imgForRichText             = null;
  private Image imgForRectangle            = null;
  private Image imgForLine                 = null;
  private Image imgForHyperlink            = null;

  /**
   * Section, Zone or GuiControl found in mapTable for the selected tree row, or null when the row
   * has no entry. Each handler casts it to the type whose panel created the firing control, so a
   * handler is only reached while that panel is shown.
   */
  private Object currentNode               = null;

  private ToolBar explorerToolBar          = null;
  private StatusBar sBar                   = null;
  /**
   * Report title shown on the tree's top node; addSectionsToTree sets it, and createStatusbar
   * later copies it into field 0.
   */
  private String title                     = "";
  /**
   * When true, the next call to itemStateChanged only resets it and returns. Handlers set it
   * before changing component state themselves, so the item event that change raises does not
   * start a second edit.
   */
  private boolean bNoFire                  = false;
  private ButtonGroup cbgGroupBy           = new ButtonGroup();
  private JCheckBox cbField                = null;
  private JCheckBox cbFormula              = null;

  private ButtonGroup bgRepeatOnEveryPage  = new ButtonGroup();
  private JRadioButton cbDoNotRepeat       = null;
  private JRadioButton cbForThisSectionOnly= null;
  private JRadioButton cbForThisAndNestedSections = null;
  /**
   * Lets paint select the first tree row exactly once.
   */
  private boolean bIsFirstPaint            = true;
  /**
   * Holds the last CTInfo met while showZoneProperties scans the extended objects; the crosstab
   * descriptor button opens this object's dialog.
   */
  private CTInfo ctInfo                    = null;
  /**
   * Created in showGuiLabelProperties but never added to a panel. mouseClicked drives it for the
   * back-color button, and its action event reaches actionPerformed under the name
   * guilabel_rtbgcolor.
   */
  private ColorButton clrButton            = null;  
  /**
   * Read-only SQL text of the selected section; the sec_properties handler rewrites it after the
   * query is edited.
   */
  private JTextArea jTextArea              = null;
  /**
   * Maps a design object's name to the Section, Zone or GuiControl itself. put replaces an entry,
   * so when two objects share a name the later one in tree order wins. The rename handler moves
   * entries to their new key.
   */
  private Hashtable mapTable               = null;

  /**
   * Resource Manager for the ReportExplorer
   */
  static transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.designer.reportexplorer.R_reportexplorer", null);

  /**
    Constructor.
    @param designer the report designer.
    @param temp owner frame.
    @param szTitle title (not used).
   */
  public ReportExplorer(GuiTemplate designer, Frame temp, String szTitle)  {
    // Order matters below: mapTable must exist before buildTree fills it, createPanels must run
    // before setSplitPane places the panels, and buildTree must run before setTreePanel,
    // setLeftPanel and setJTree use treePanel. The status bar is made last because setStatusFields
    // reads the title that addSectionsToTree sets.
    super(temp, RM.getString(R_reportexplorer.DLG_ACTUATE_RPT_EXPLORER_TITLE), true);
    setSize(600, 450);
    setLocation(100, 100);
    setFont(Globals.getDefaultFont());
    owner = temp;
    this.designer = designer;
    freeform = designer.getFreeForm();
    mapTable = new Hashtable();
    getContentPane().setLayout(new BorderLayout());
    explorerToolBar = createToolbar();
    getContentPane().add(explorerToolBar, "North");
    createPanels();
    setSplitPane();
    buildTree();
    setTreePanel();
    setRightPanel();
    setLeftPanel();
    setJTree();
    // jt is only non-null after setJTree, so the listener can only be added here, after that call.
    jt.addTreeExpansionListener(this);
    sBar = createStatusbar();
    getContentPane().add(sBar, "South");    
    // Showing the dialog is the last step, after the tree, the panels and the status bar all
    // exist.
    setVisible(true);
  }

  /**
   * Creates the ToolBar at the top that is part of this dialog.
   * @return ToolBar
   */
  private ToolBar createToolbar() {
    ToolBar tbTemp = new ToolBar();
    tbTemp.setImagePath("com.obvivio.ereport.designer.imgfiles");
    // The command strings Exit, Help and About are the ones matched in actionPerformed; the three
    // buttons are added with the same first argument of 0.
    tbTemp.addControl(0, "Exit", "exit.gif", true, RM.getString(R_reportexplorer.CLOSE_REPORT_EXPLORER_TIP));    
    tbTemp.addControl(0, "Help", "help.gif", true, RM.getString(R_reportexplorer.HELP_ON_RPT_EXPLORER_TIP));
    tbTemp.addControl(0, "About", "about.gif", true, RM.getString(R_reportexplorer.ABOUT_ACTUATE_REPORT_DESIGNER_TIP));
    // Toolbar clicks arrive in actionPerformed with the command strings given above.
    tbTemp.addActionListener(this);
    return tbTemp;
  }

  /**
   Creates a status bar that is part of this dialog.
   @return StatusBar.
 */
  private StatusBar createStatusbar() {
    
    StatusBar sbTemp = new StatusBar();
    // Four status fields, all starting empty; only field 0 gets text, the title, through
    // setStatusFields.
    int[] r = { 4, 1, 1, 4 };
    String[] s = {"", "", "", ""};
    sbTemp.setProperties(r, s);
    sbTemp = setStatusFields(sbTemp);
    return sbTemp;
  }

  /**
   Sets up contents of this customized status bar.
   @param stB the status bar.
 */
  private StatusBar setStatusFields(StatusBar stB) {
    // title is filled by addSectionsToTree during buildTree, which runs before this method in the
    // constructor.
    stB.setFieldValue(0, title);
    return stB;
  }

  /**
     Updates specified panel of the status bar.
     @param index panel index.
     @param newString new text.
   */
  public void updateStatusbar(int index, String newString) {
    // index refers to one of the four fields created in createStatusbar.
    sBar.setFieldValue(index, newString);
  }

  /**
   Creates the panels that form the two sides of the split pane.
*/
  private void createPanels() {

    // Plain panels; setLeftPanel and setRightPanel give them BorderLayouts later in the
    // constructor.
    leftPanel = new JPanel();
    rightPanel = new JPanel();

  }

  /**
   Sets up splitpane.
*/
  private void setSplitPane() {
    verticalSplitPane = new ReportExplorerSplitPane();
    verticalSplitPane.setLeftComponent(leftPanel);
    verticalSplitPane.setRightComponent(rightPanel);
    verticalSplitPane.addPropertyChangeListener(this);
    getContentPane().add(verticalSplitPane, "Center");
    // Puts the divider 290 pixels from the left of the 600-pixel-wide dialog, so the tree takes a
    // little under half the width.
    verticalSplitPane.setDividerLocation(290);    
    // White to match the tree background set in setTreePanel and the white check boxes and radios
    // on the property panels.
    rightPanel.setBackground(Color.white);
  }

  /**
   * Loads JTree images.
   */
  private void loadImages() {

    // The green dot is the fallback icon that getGuiLabelImage returns for control types it does
    // not list.
    imgForSection = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "reddot.gif");
    imgForZone = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "bluedot.gif");
    imgForGuiLabel = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "greendot.gif");

    // The tree starts with the title node open and other nodes closed; treeExpanded and
    // treeCollapsed swap these two pictures as the user expands and collapses nodes.
    imgExpanded = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "folderopened.gif");
    imgCollapsed = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "folderclosed.gif");

    // One icon per control type that getGuiLabelImage distinguishes.
    imgForLabel = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "label.gif");
    imgForFormula = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "formula.gif");
    imgForField = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "field.gif");
    imgForChart = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "chart.gif");
    imgForRectangle = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "rectangle.gif");
    imgForLine = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "line.gif");
    imgForRichText = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "richtext.gif");
    imgForHyperlink = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "hyperlink.gif");
  }

  /**
   * Creates FullTree, TreePanel; and populates the FullTree.
   */
  private void buildTree() {
      
    treePanel = new TreePanel();
    // Routes tree selections into itemStateChanged, where the property panel is rebuilt.
    treePanel.addItemListener(this);
    tree = treePanel.getFullTree();
    SubTree stNode = tree.getMainRoot();
    // Invisible root element; its label is not a key in mapTable, so selecting it shows no
    // properties.
    TOCElement TOCRoot = new TOCElement("0", null);
    stNode.setObject(TOCRoot);
    // Images must be loaded before addSectionsToTree, which reads them while it creates nodes.
    loadImages();
    Vector vAllSections = Section.getAllSections();
    // Precondition: at least one section exists, since elementAt(0) throws
    // ArrayIndexOutOfBoundsException on an empty vector. Only this first section is walked, and
    // other sections are reached through it.
    Section FirstNodeValue = (Section) vAllSections.elementAt(0);
    addSectionsToTree(TOCRoot, FirstNodeValue);
  }

  /**
   * Builds the top levels of the JTree; the nested nodes are added
   * through addNodeToTree.
   * 
   * TOCRoot             <-- Root
   * -- MainName         <-- TOCMain
   *    -- header1       <-- TOCChild
   *       -- topzone1   <-- TOCGrandChild
   *    -- header2
   *       -- topzone1
   *    -- customSection <-- TOCParent
   *       -- topzone1   <-- TOCChild
   *       -- header5   <-- TOCChild
   *          -- topzone1
   *       -- detail
   *       -- footer5
   *       -- footer1 
   *  
   * @param TOCRoot root element.
   * @param NodeValue the first section.
   */

  private void addSectionsToTree(TOCElement TOCRoot, Object NodeValue) {
      
    // Element of the first section itself; it stays null until index 2 is reached and then
    // receives the non-section children.
    TOCElement TOCParent = null;
    Section firstSection = (Section) NodeValue;
    boolean bRootLevel = true;
    // The first section's children are read as a row: the first two and the last two are zones
    // placed at the top level, and the ones between are nested. With 7 children, indexes 0 and 1
    // are top-level zones; at index 2 the section node is created and indexes 2 to 4 are nested;
    // index 4 meets the iLimit - 3 test, so indexes 5 and 6 are top-level zones again.
    int iLimit = firstSection.getChildCount();
    title = designer.getReportTitle();
    // An empty or null report title falls back to a resource message formatted with the version.
    if(title == null || title.length() == 0) {
      title = MessageFormat.format(RM.getString(R_reportexplorer.ACTUATE_REPORT_DESIGNER), Globals.getVersion());
    }
    // Two leading spaces are prefixed to the label; this label is not a key in mapTable, so
    // selecting the top node shows no properties.
    TOCElement TOCMain = new TOCElement("  ".concat(String.valueOf(title)));
    TOCMain.setPicture(imgExpanded);
    tree.addChild(TOCRoot, TOCMain);
    for (int x = 0; x < iLimit; x++) {
      if(bRootLevel) {
        // Every child handled on the top-level path is cast to Zone, so these positions must hold
        // zones.
        Zone zone = (Zone) firstSection.getChildAt(x);
        mapTable.put(zone.getName(), zone);
        TOCElement TOCChild = new TOCElement(zone.getName(), imgCollapsed);
          tree.addChild(TOCMain, TOCChild);
        // Controls are listed left to right by x position, as sortByX orders them.
        Vector vAllLabels = sortByX(freeform.getLabelsInZone(zone));
          for (int y = 0; y < vAllLabels.size(); y++) {
            GuiControl uiLabel = (GuiControl) vAllLabels.elementAt(y);
            mapTable.put(uiLabel.getName(), uiLabel);
            TOCElement TOCGrandChild = new TOCElement(uiLabel.getName(), getGuiLabelImage(uiLabel));
            tree.addChild(TOCChild, TOCGrandChild);
          }
          // After the second top-level zone, the walk switches to the nested path.
          if(x == 1) {
            bRootLevel = false;
          }
        }
      else {
          // The section node itself is inserted only when index 2 is reached, so with two or fewer
          // children it never appears in the tree.
          if(x == 2) {
            mapTable.put(firstSection.getName(), firstSection);
              TOCElement TOCChild = new TOCElement(firstSection.getName(), imgCollapsed);
              tree.addChild(TOCMain, TOCChild);
              TOCParent = TOCChild;
            }
          Object object = firstSection.getChildAt(x);
          // Nested sections go directly under the title node; zones and other children go under
          // the section node created at index 2.
          if (object instanceof Section) {
              addNodeToTree(TOCMain, object);
            }
          else {
              addNodeToTree(TOCParent, object);
            }
          // Switches back to the top-level path after the child at iLimit - 3. With 5 children,
          // index 2 alone is nested and indexes 3 and 4 are top-level zones.
          if(x >= (iLimit - 3)) {
              bRootLevel = true;
            }
        }
      }
  }

  /**
   * Primary method used to build JTree.
   * 
   * @param TOCParent parent element.
   * @param NodeValue section or zone to add.
   */
  private void addNodeToTree(TOCElement TOCParent, Object NodeValue) {
      
    // A null parent adds nothing, not even the node's descendants.
    if (TOCParent != null) {
        // Recursive depth-first walk: a section adds its node, then each child under it in order.
        if (NodeValue instanceof Section) {
            Section temp = (Section)NodeValue;
            mapTable.put(temp.getName(), temp);
            TOCElement TOCChild = new TOCElement(temp.getName(), imgCollapsed);
            tree.addChild(TOCParent, TOCChild);
            if (temp.hasChildren()) {
                Object oChild = null;
                for (int x = 0; x < temp.getChildCount(); x++) {
                    oChild = temp.getChildAt(x);
                    addNodeToTree(TOCChild, oChild);
                }
            }
        } else if (NodeValue instanceof Zone) {
            Zone temp = (Zone)NodeValue;
            mapTable.put(temp.getName(), temp);
            TOCElement TOCChild = new TOCElement(temp.getName(), imgCollapsed);
            tree.addChild(TOCParent, TOCChild);
            // A zone lists its own controls, sorted by x, before any nested children, so controls
            // appear above nested zones and sections in the tree.
            Vector vAllLabels = sortByX(freeform.getLabelsInZone(temp));
            for (int x = 0; x < vAllLabels.size(); x++) {
                GuiControl uiLabel = (GuiControl) vAllLabels.elementAt(x);
                mapTable.put(uiLabel.getName(), uiLabel);
                tree.addChild(TOCChild, new TOCElement(uiLabel.getName(), getGuiLabelImage(uiLabel)));
            }
            // The recursion ends at zones and sections with no children.
            if (temp.hasChildren()) {
              Object oChild = null;
                for (int x = 0; x < temp.getChildCount(); x++) {
                  oChild = temp.getChildAt(x);
                  addNodeToTree(TOCChild, oChild);
                }
            }
        }
    }
  }

  /**
   * Returns the controls ordered by their x position.
   */
  private Vector sortByX(Vector vUnSorted) {
    // Stable insertion sort by getX: each control goes before the first already-sorted control
    // with a strictly larger x, or at the end. For x values 30, 10, 30, 20 the result is 10, 20,
    // 30, 30, and the two 30s keep their input order. Cost grows with the square of the count.
    Vector vSorted = new Vector();
    // A null input gives a null result, not an empty vector.
    if (vUnSorted == null){
      return null;
    }
    boolean bInserted = false;
    for (int vC = 0; vC < vUnSorted.size(); vC++) {
      bInserted = false;
      for (int vSC = 0; vSC < vSorted.size(); vSC++) {
        if (((GuiControl) vUnSorted.elementAt(vC)).getX() < ((GuiControl) vSorted.elementAt(vSC)).getX()) {
          vSorted.insertElementAt(vUnSorted.elementAt(vC), vSC);
          bInserted = true;
          break;
        }
      }
      if(!bInserted) {
        vSorted.addElement(vUnSorted.elementAt(vC));
      }
    }
    return vSorted;
  }

  /**
   * Maps a control type to its tree icon; types not listed here, IMAGE among them, get the generic
   * green dot.
   */
  private Image getGuiLabelImage(GuiControl uiLabel) {
    if (uiLabel.type == GuiControl.LABEL) {
      return imgForLabel;
    }
    else if (uiLabel.type == GuiControl.FIELD) {
      return imgForField;
    }
    else if (uiLabel.type == GuiControl.FORMULA) {
      return imgForFormula;
    }
    else if (uiLabel.type == GuiControl.FORMATTED_TEXT) {
      return imgForRichText;
    }
    else if (uiLabel.type == GuiControl.CHART) {
      return imgForChart;
    }
    else if (uiLabel.type == GuiControl.RECTANGLE) {
      return imgForRectangle;
    }
    else if (uiLabel.type == GuiControl.LINE) {
      return imgForLine;
    }
    else if (uiLabel.type == GuiControl.HYPERLINK) {
      return imgForHyperlink;
    }
    else {
      return imgForGuiLabel;
    }
  }
  
  /**
   Sets up TreePanel.
*/
  private void setTreePanel() {
    // Hides the row and column headers and the popup menu so the panel shows only the tree.
    treePanel.setFullTree(tree);
    treePanel.setRowHeader(null);
    treePanel.setColumnHeader(null);
    treePanel.ShowPopupMenu(false);
    treePanel.setBackgroundColorTo(Color.white);
    JTree jt = treePanel.getTreeComponent();
    // Row 0 is the top visible row; expanding it shows the title node's children when the dialog
    // opens.
    jt.expandPath(jt.getPathForRow(0));
  }

  /**
   Sets up GUI for the leftPanel.
*/
  private void setLeftPanel() {
    // The tree fills the whole left side of the split pane.
    leftPanel.setLayout(new BorderLayout());
    leftPanel.add(treePanel, BorderLayout.CENTER);
  }

  /**
   Sets up GUI for the rightPanel.
*/
  private void setRightPanel() {    
    // Property panels are later added with plain add calls, which a BorderLayout places in its
    // CENTER region.
    rightPanel.setLayout(new BorderLayout());     
}

  /**
   * Builds the panel for the selected section. Components are added in alternating caption and
   * control order: its name, a custom properties button and its SQL text.
   */
  private void showSectionProperties() {
    
    sectionPanel = new PanelWithGridBagLayout(RM.getString(R_reportexplorer.LBL_SECTION_CAPS));
    final Section section = (Section)currentNode;
    sectionPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_SECTION_ID)));
    // The ID field's button sends the command RE_SECTION to actionPerformed, which runs the rename
    // checks.
    TextFieldButtonPanel pID = new TextFieldButtonPanel(section.getName(), "RE_SECTION");
    pID.addActionListener(this);
    sectionPanel.addComponent(pID);
    sectionPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_CUSTOM)));
    JButton jButton = new JButton(RM.getString(R_reportexplorer.BTN_PROPERTIES));
    // Opens the section query editor through the sec_properties branch of actionPerformed.
    jButton.setActionCommand("sec_properties");
    jButton.addActionListener(this);
    sectionPanel.addComponent(jButton);
    sectionPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_SQL_QUERY)));
    // An empty label fills the control slot beside the SQL caption, keeping the caption/control
    // alternation, so the scroll pane starts a new pair.
    sectionPanel.addComponent(new JLabel(""));
    // getSectionQuery exports the template first, so each time a section is shown its query
    // reflects the current design.
    jTextArea = new JTextArea(getSectionQuery(section));
    jTextArea.setLineWrap(true);
    jTextArea.setRows(6);
    jTextArea.setColumns(24);
    // The text is only for display; edits go through the properties button.
    jTextArea.setEditable(false);
    jTextArea.setMargin(new Insets(2, 2, 2, 2));
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(jTextArea);
    sectionPanel.addComponent(scrollPane);
    rightPanel.add(sectionPanel);
  }

  /**
   * Builds the SQL query text shown for a section.
   * @return String
   */
  private String getSectionQuery(Section section) {
    // The template is exported first so the engine's template manager answers from the current
    // design. An export failure is reported to the user, but the query is still built from
    // whatever the manager holds.
    try {
      designer.exportTemplate();
    }
    catch (ScriptException ex) {
      Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
    }
    TmplMgr templateManager = designer.getFreeForm().getEngine().getTmplMgr();

    String sSelect = null;
    String sFrom = null;
    Vector vFrom = null;
    Hashtable ht;
    try {
      // A failure here is only printed, leaving the SELECT and FROM parts null.
      ht = templateManager.getQueryContents(section);
      sSelect = designer.makeString((Vector)ht.get("SELECT"));
      vFrom = (Vector)ht.get("FROM");
      sFrom = designer.makeString(vFrom);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // The query is built only when at least one of SELECT, FROM, WHERE or ORDER BY is non-blank.
    // WHERE and ORDER BY clauses appear only when non-blank. For select A.X, from A, a blank where
    // and order X, the text is SELECT A.X, then a line FROM A, then a line ORDER BY X. A distinct
    // section gets SELECT DISTINCT.
    StringBuffer sqlQuery = new StringBuffer("SELECT ");
    if (section.isDistinct()) {
      sqlQuery.append("DISTINCT ");
    }
    String sWhere = section.getWhere();
    String sOrderBy = section.getOrder();
    if((sSelect != null && sSelect.trim().length() != 0) ||
       (sFrom   != null && sFrom.trim().length() != 0) ||
       (sWhere  != null && sWhere.trim().length() != 0) ||
       (sOrderBy!= null && sOrderBy.trim().length() != 0)) {
      sqlQuery.append(new StringBuffer(String.valueOf(sSelect)).append("\nFROM ").append(sFrom)
            .append(sWhere != null && sWhere.trim().length() != 0 ? "\nWHERE ".concat(String.valueOf(sWhere)) : "")
            .append(sOrderBy != null && sOrderBy.trim().length() != 0 ? "\nORDER BY ".concat(String.valueOf(sOrderBy)) : ""));
    }
    else {
      // When all four parts are blank the placeholder replaces the buffer, so any DISTINCT already
      // appended is dropped.
      sqlQuery = new StringBuffer("<no query specfied>");      
    }
    return sqlQuery.toString();
  }

  /**
   * Builds the panel for the selected zone. It also selects and shows the same zone in the
   * hierarchy panel, so the main designer follows the tree selection.
   */
  private void showZoneProperties() {
    
    Zone zone = (Zone)currentNode;
    designer.getHierarchyPanel().setClickedZone(zone);
    designer.getHierarchyPanel().showClickedZone();
    
    zonePanel = new PanelWithGridBagLayout(RM.getString(R_reportexplorer.LBL_ZONE_CAPS));
    zonePanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_ZONE_ID)));     
    TextFieldButtonPanel pID = new TextFieldButtonPanel(zone.getName(), "RE_ZONE");
    pID.addActionListener(this);
    zonePanel.addComponent(pID);
    
    zonePanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_VISIBLE)));
    // Initial selection is set before the action listener is attached, so it starts no edit.
    // Changes go to the zone_truefalse branch of actionPerformed.
    String[] szArr = {RM.getString(R_reportexplorer.CMB_TRUE), RM.getString(R_reportexplorer.CMB_FALSE)};
    JComboBox jCombo = new JComboBox(szArr);
    if (zone.isVisible()) {
      jCombo.setSelectedItem(RM.getString(R_reportexplorer.CMB_TRUE));
    }
    else {
      jCombo.setSelectedItem(RM.getString(R_reportexplorer.CMB_FALSE));
    }
    jCombo.setName("zone_truefalse");
    jCombo.addActionListener(this);
    zonePanel.addComponent(jCombo);

    zonePanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_FILL_COLOR)));
    Color zoneColor = zone.getFillColor();
    // Fill color uses a mouse listener, not an action listener: the click is handled by the
    // zone_forbgcolor branch of mouseClicked. A null fill color shows the transparent caption.
    JButton jButton = new JButton(" ");
    if(zoneColor == null) {
      jButton.setText(RM.getString(R_reportexplorer.BTN_TRANSPARENT));
    }
    else {
      jButton.setBackground(zoneColor);
    }
    jButton.setName("zone_forbgcolor");
    jButton.addMouseListener(this);
    zonePanel.addComponent(jButton);
    zonePanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_BORDER)));
    JButton jBorderButton = new JButton(RM.getString(R_reportexplorer.BTN_SELECT));
    // Handled by the zone_border branch of actionPerformed.
    jBorderButton.setActionCommand("zone_border");
    jBorderButton.addActionListener(this);
    zonePanel.addComponent(jBorderButton);
    
    // Zones of type 7 get grouping, page-break-before and repeat-on-every-page controls.
    if (zone.type == 7) {
      zonePanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_GROUP_BY)));
      Panel pCriteria = new Panel();
      pCriteria.setLayout(new GridLayout(1, 2));
      // New groups are made on every call, so boxes from an earlier panel do not share a group
      // with the new ones.
      cbgGroupBy = new ButtonGroup();      
      // Exactly one of the two boxes starts selected: the column box when the zone is not grouped
      // on a formula, the formula box when it is.
      cbField = new JCheckBox(RM.getString(R_reportexplorer.CB_COLUMN), !zone.groupedOnFormula());
      cbField.setBackground(Color.white);
      cbFormula = new JCheckBox(RM.getString(R_reportexplorer.CB_FORMULA), zone.groupedOnFormula());
      cbFormula.setBackground(Color.white);
      cbgGroupBy.add(cbFormula);
      cbgGroupBy.add(cbField); 
      pCriteria.add(cbField);
      cbField.addItemListener(this);
      pCriteria.add(cbFormula);
      cbFormula.addItemListener(this);
      zonePanel.addComponent(pCriteria);
      zonePanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_PAGE_BREAK)));
      // setSelected runs before the listener is added, so showing the initial page-break state
      // starts no edit.
      JCheckBox jCheck = new JCheckBox(RM.getString(R_reportexplorer.CB_BEFORE));
      jCheck.setBackground(Color.white);
      jCheck.setSelected(designer.getHierarchyPanel().getSkipBeforeForZone(zone));
      jCheck.addItemListener(this);
      zonePanel.addComponent(jCheck);
      zonePanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_REPEAT)));
      zonePanel.addComponent(new JLabel(""));
      Panel pRepeatOnEveryPage = new Panel();
      pRepeatOnEveryPage.setLayout(new GridLayout(3, 1));
      bgRepeatOnEveryPage = new ButtonGroup();      
      // The three radios encode two flags. Print-on-every-page off selects do not repeat. On with
      // nested off selects this section only. On with nested on selects this and nested sections.
      cbDoNotRepeat = new JRadioButton(RM.getString(R_reportexplorer.CB_DO_NOT_REPEAT), !zone.getPrintOnEveryPage());
      cbDoNotRepeat.setBackground(Color.white);
      cbForThisSectionOnly = new JRadioButton(RM.getString(R_reportexplorer.CB_CURRENT_SECTION_ONLY), zone.getPrintOnEveryPage() ? !zone.getReprintForNestedSections() : false);
      cbForThisSectionOnly.setBackground(Color.white);
      cbForThisAndNestedSections = new JRadioButton(RM.getString(R_reportexplorer.CB_CURRENT_AND_NESTED_SECTIONS), zone.getPrintOnEveryPage() ? zone.getReprintForNestedSections() : false);
      cbForThisAndNestedSections.setBackground(Color.white);
      bgRepeatOnEveryPage.add(cbDoNotRepeat);
      bgRepeatOnEveryPage.add(cbForThisSectionOnly);
      bgRepeatOnEveryPage.add(cbForThisAndNestedSections);
      pRepeatOnEveryPage.add(cbDoNotRepeat);
      cbDoNotRepeat.addItemListener(this);
      pRepeatOnEveryPage.add(cbForThisSectionOnly);
      cbForThisSectionOnly.addItemListener(this);
      pRepeatOnEveryPage.add(cbForThisAndNestedSections);
      cbForThisAndNestedSections.addItemListener(this);
      zonePanel.addComponent(pRepeatOnEveryPage);
    }
    
    // Zones of type 1 or 8 get a page-break-after box instead.
    if (zone.type == 1 || zone.type == 8) {
      zonePanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_PAGE_BREAK)));
      JCheckBox jCheck = new JCheckBox(RM.getString(R_reportexplorer.CB_AFTER));
      jCheck.setBackground(Color.white);
      jCheck.setSelected(designer.getHierarchyPanel().getSkipAfterForZone(zone));
      jCheck.addItemListener(this);
      zonePanel.addComponent(jCheck);
    }
    
    Vector vExtendedObjects = designer.getFreeForm().getExtendedObjects();
    // The border title switches to the crosstab title whenever any CTInfo is present. The
    // descriptor button is added only for the zone that CTInfo belongs to.
    for(int x = 0; x < vExtendedObjects.size(); x++) {
      if(vExtendedObjects.elementAt(x) instanceof CTInfo) {
        zonePanel.setBorderTitle(RM.getString(R_reportexplorer.BDR_CROSSTAB_DESCRIPTOR_TITLE));
        ctInfo = (CTInfo)vExtendedObjects.elementAt(x);
        if(zone == ctInfo.getZone()) {
          zonePanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_DESCRIPTOR)));
          JButton jCTButton = new JButton(RM.getString(R_reportexplorer.BTN_PROPERTIES));
          jCTButton.setActionCommand("zone_crosstabproperties");
          jCTButton.addActionListener(this);
          zonePanel.addComponent(jCTButton);
        }
      }
    }
    rightPanel.add(zonePanel);
  }

  /**
   * Builds the panel for the selected control. Selecting it also makes its zone the clicked zone
   * in both the free-form view and the hierarchy panel.
   */
  private void showGuiLabelProperties() {    
    
    GuiControl uiLabel = (GuiControl)currentNode;
    designer.getFreeForm().setClickedZone(uiLabel.getZone());
    designer.getHierarchyPanel().setClickedZone(uiLabel.getZone());
    designer.getHierarchyPanel().showClickedZone();
    // Border title by type; HYPERLINK and CHART have no title of their own here and use the
    // generic control title.
    if (uiLabel.type == GuiControl.LABEL) { 
      guiLabelPanel = new PanelWithGridBagLayout(RM.getString(R_reportexplorer.BDR_LABEL_CAPS_TITLE));      
    }
    else if (uiLabel.type == GuiControl.FIELD) { 
      guiLabelPanel = new PanelWithGridBagLayout(RM.getString(R_reportexplorer.BDR_FIELD_CAPS_TITLE));
    }
    else if (uiLabel.type == GuiControl.LINE)  {
      guiLabelPanel = new PanelWithGridBagLayout(RM.getString(R_reportexplorer.BDR_LINE_CAPS_TITLE));
    }
    else if (uiLabel.type == GuiControl.FORMULA) {
      guiLabelPanel = new PanelWithGridBagLayout(RM.getString(R_reportexplorer.BDR_FORMULA_CAPS_TITLE));
    }    
    else if (uiLabel.type == GuiControl.IMAGE) {
      guiLabelPanel = new PanelWithGridBagLayout(RM.getString(R_reportexplorer.BDR_IMAGE_CAPS_TITLE));
    }
    else if (uiLabel.type == GuiControl.RECTANGLE) {
      guiLabelPanel = new PanelWithGridBagLayout(RM.getString(R_reportexplorer.BDR_RECTANGLE_CAPS_TITLE));
    }
    else if (uiLabel.type == GuiControl.FORMATTED_TEXT) {
      guiLabelPanel = new PanelWithGridBagLayout(RM.getString(R_reportexplorer.BDR_FORMATTED_TEXT_CAPS_TITLE));
    }
    else {
      guiLabelPanel = new PanelWithGridBagLayout(RM.getString(R_reportexplorer.BDR_CONTROL_CAPS_TITLE));
    }
    
    guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_CONTROL_ID))); 
    TextFieldButtonPanel pID = new TextFieldButtonPanel(uiLabel.getName(), "RE_GUILABEL");
    pID.addActionListener(this);
    guiLabelPanel.addComponent(pID);    

    // Only lines get an alignment combo and an edge style button. The combo reads a line with
    // height 0 as horizontal and any other as vertical.
    if (uiLabel.type == GuiControl.LINE)  {
      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_ALIGNED)));
      String[] szArr = {RM.getString(R_reportexplorer.CMB_HORIZONTALLY), RM.getString(R_reportexplorer.CMB_VERTICALLY)};
      JComboBox jCombo = new JComboBox(szArr);
      if (uiLabel.getHeight() == 0) {
        jCombo.setSelectedItem(RM.getString(R_reportexplorer.CMB_HORIZONTALLY));
      }
      else {
        jCombo.setSelectedItem(RM.getString(R_reportexplorer.CMB_VERTICALLY));
      }
      jCombo.setName("guilabel_alignment");
      jCombo.addActionListener(this);
      guiLabelPanel.addComponent(jCombo);
      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_STYLE_ATTRS)));
      JButton jButton = new JButton(RM.getString(R_reportexplorer.BTN_CHANGE));
      jButton.setActionCommand("guilabel_style");
      jButton.addActionListener(this);
      guiLabelPanel.addComponent(jButton);
    }
    JButton jButton = null;
    // Every type except charts gets border and bounds buttons.
    if (uiLabel.type != GuiControl.CHART) {
      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_BORDER)));
       jButton = new JButton(RM.getString(R_reportexplorer.BTN_SELECT));
      jButton.setActionCommand("guilabel_border");
      jButton.addActionListener(this);
      guiLabelPanel.addComponent(jButton); 
      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_BOUNDS)));
      jButton = new JButton(RM.getString(R_reportexplorer.BTN_CHANGE));
      jButton.setActionCommand("guilabel_bounds");
      jButton.addActionListener(this);
      guiLabelPanel.addComponent(jButton);
    }
    if (uiLabel.type == GuiControl.LABEL) {  
      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_CAPTION))); 
      jButton = new JButton(RM.getString(R_reportexplorer.BTN_CHANGE));
      jButton.setActionCommand("guilabel_caption");
      jButton.addActionListener(this);
      guiLabelPanel.addComponent(jButton);
    }
    // Labels, fields, formulas, hyperlinks and other types not excluded here get a font and color
    // button; formulas also get an expression editor.
    if (uiLabel.type != GuiControl.FORMATTED_TEXT &&
        uiLabel.type != GuiControl.RECTANGLE && 
        uiLabel.type != GuiControl.LINE && 
        uiLabel.type != GuiControl.IMAGE && 
        uiLabel.type != GuiControl.CHART) {
      if (uiLabel.type == GuiControl.FORMULA) {
        guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_EXPRESSION)));
        jButton = new JButton(RM.getString(R_reportexplorer.BTN_EDIT));
        jButton.setActionCommand("guilabel_expression");
        jButton.addActionListener(this);
        guiLabelPanel.addComponent(jButton); 
      }
      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_FONT_COLOR)));
      jButton = new JButton(RM.getString(R_reportexplorer.BTN_CHANGE));
      jButton.setActionCommand("guilabel_fontcolor");
      jButton.addActionListener(this);
      guiLabelPanel.addComponent(jButton); 
    }
    else if (uiLabel.type != GuiControl.LINE &&
             uiLabel.type != GuiControl.IMAGE && 
             uiLabel.type != GuiControl.CHART) {
      if (uiLabel.type == GuiControl.FORMATTED_TEXT)  {
        guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_EDITOR))); 
        jButton = new JButton(RM.getString(R_reportexplorer.BTN_INVOKE));
        jButton.setActionCommand("guilabel_editor");
        jButton.addActionListener(this);
        guiLabelPanel.addComponent(jButton); 
      }
      if (uiLabel.type == GuiControl.FORMATTED_TEXT)  { 
        guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_BACK_COLOR)));
      }
      else {
        guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_FILL)));
      }
      // clrButton is prepared with the current color. The visible button is a plain JButton whose
      // clicks mouseClicked forwards to clrButton.
      Color uiLabelBackColor = uiLabel.getBackground();
      clrButton = null;
      clrButton = new ColorButton();
      clrButton.setColor(uiLabelBackColor);
      clrButton.setName("guilabel_rtbgcolor");
      clrButton.addActionListener(this);
      jButton = new JButton(" ");
      if(uiLabelBackColor == null) {
        jButton.setText(RM.getString(R_reportexplorer.BTN_TRANSPARENT));
      }
      else {
        jButton.setBackground(uiLabelBackColor);
      }
      jButton.setName("guilabel_rtbackcolor");
      jButton.addMouseListener(this);
      guiLabelPanel.addComponent(jButton); 
    }

    // Style and alignment are offered for every type except rectangles, lines, images and charts.
    if (uiLabel.type != GuiControl.RECTANGLE && 
        uiLabel.type != GuiControl.LINE && 
        uiLabel.type != GuiControl.IMAGE &&
        uiLabel.type != GuiControl.CHART) { 
      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_STYLE_ALIGN))); 
      jButton = new JButton(RM.getString(R_reportexplorer.BTN_CHANGE));
      jButton.setActionCommand("guilabel_stylealign");
      jButton.addActionListener(this);
      guiLabelPanel.addComponent(jButton); 
    }    

    // The resize-to-fit box applies to text-like types; suppress duplicates further leaves out
    // formatted text and labels.
    if (uiLabel.type != GuiControl.RECTANGLE && 
        uiLabel.type != GuiControl.LINE &&
        uiLabel.type != GuiControl.CHART &&
        uiLabel.type != GuiControl.IMAGE &&
        uiLabel.type != GuiControl.HYPERLINK) {
      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_FIT)));
      JCheckBox jCheck = new JCheckBox(RM.getString(R_reportexplorer.CB_RESIZE_TO_FIT_CONTENT));
      jCheck.setBackground(Color.white);
      jCheck.setSelected(uiLabel.isDynamic());
      jCheck.addItemListener(this);      
      guiLabelPanel.addComponent(jCheck);   
      if((uiLabel.type != GuiControl.FORMATTED_TEXT) && (uiLabel.type != GuiControl.LABEL)) {      
        guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_SUPPRESS)));
        jCheck = new JCheckBox(RM.getString(R_reportexplorer.CB_DUPLICATES));
        jCheck.setBackground(Color.white);
        jCheck.setSelected(uiLabel.getSuppressDup());
        jCheck.addItemListener(this);      
        guiLabelPanel.addComponent(jCheck);   
      }
    }
    
    if (uiLabel.type == GuiControl.IMAGE)  { 

      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_CUSTOM))); 
      jButton = new JButton(RM.getString(R_reportexplorer.BTN_PROPERTIES));
      jButton.setActionCommand("guilabel_imagecustomproperties");
      jButton.addActionListener(this);
      guiLabelPanel.addComponent(jButton);
      
      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_URL)));
      jButton = new JButton(RM.getString(R_reportexplorer.BTN_SET));
      jButton.setActionCommand("guilabel_imageurl");
      jButton.addActionListener(this);
      guiLabelPanel.addComponent(jButton);
    }

    // Charts are edited as a whole through the chart wizard opened by
    // guilabel_chartcustomproperties.
    if (uiLabel.type == GuiControl.CHART)  { 

      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_CUSTOM))); 
      jButton = new JButton(RM.getString(R_reportexplorer.BTN_PROPERTIES));
      jButton.setActionCommand("guilabel_chartcustomproperties");
      jButton.addActionListener(this);
      guiLabelPanel.addComponent(jButton);
    }
    
    // A hyperlink's caption is its value, and its target is stored in the image URL field, as the
    // guilabel_setlink branch shows.
    if (uiLabel.type == GuiControl.HYPERLINK)  { 

      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_CAPTION)));
      JButton button = new JButton(RM.getString(R_reportexplorer.BTN_CHANGE));
      button.setActionCommand("guilabel_hyperlinkcaption");
      button.addActionListener(this);
      guiLabelPanel.addComponent(button); 
      
      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_LINK)));
      button = new JButton(RM.getString(R_reportexplorer.BTN_SET));
      button.setActionCommand("guilabel_setlink");
      button.addActionListener(this);
      guiLabelPanel.addComponent(button); 

    }

    // Opens the data source editor through the guilabel_source branch.
    if (uiLabel.type == GuiControl.FIELD)  { 

      guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_SOURCE))); 
      jButton = new JButton(RM.getString(R_reportexplorer.BTN_PROPERTIES));
      jButton.setActionCommand("guilabel_source");
      jButton.addActionListener(this);
      guiLabelPanel.addComponent(jButton);
    }

    guiLabelPanel.addComponent(new JLabel(RM.getString(R_reportexplorer.LBL_VISIBLE)));
    String[] szArr = {RM.getString(R_reportexplorer.CMB_TRUE), RM.getString(R_reportexplorer.CMB_FALSE)};
    // Unlike the zone combo, this one reports through itemStateChanged. A change fires a deselect
    // and then a select event; the handler acts on the first and sets bNoFire so the second is
    // skipped.
    JComboBox jCombo = new JComboBox(szArr);
    if (uiLabel.isVisible) {
      jCombo.setSelectedItem(RM.getString(R_reportexplorer.CMB_TRUE));
    }
    else {
      jCombo.setSelectedItem(RM.getString(R_reportexplorer.CMB_FALSE));
    }
    jCombo.setName("guilabel_truefalse");
    jCombo.addItemListener(this);
    guiLabelPanel.addComponent(jCombo);
    rightPanel.add(guiLabelPanel);
  }

  /** Sets the JTree and sizes it as in TreePanel.
*/
  private void setJTree() {
    // Assigns the jt field that the constructor then registers as a tree expansion listener.
    jt = treePanel.getTreeComponent();
    jt.setFont(Globals.createFont(this, "Dialog", 0, 11));
    jt.setVisibleRowCount(10);
  }

  /**
   * Hides the old panel, releases its native peer and drops the reference, so the next selection
   * builds a new panel.
   */
  private void clearSectionPanel() {    
    if(sectionPanel != null) {
      sectionPanel.makeVisible(false);
      sectionPanel.removeNotify();
      sectionPanel = null;
    }
  }
    
  private void clearZonePanel() {    
    if(zonePanel != null) {
      zonePanel.makeVisible(false);
      zonePanel.removeNotify();
      zonePanel = null;
    }
  }
  
  private void clearGuiLabelPanel() {    
    if(guiLabelPanel != null) {
      guiLabelPanel.makeVisible(false);
      guiLabelPanel.removeNotify();
      guiLabelPanel = null;
    }
  }  
  
  /**
   * Re-lays out the right side after a panel has been removed or added, so the change appears
   * without resizing the dialog.
   */
  private void rightPanelRefresh() {
    rightPanel.invalidate();
    rightPanel.validate();
    rightPanel.doLayout();
    rightPanel.updateUI();    
  }

  /**
   Property change method called for changes of the split pane.
   @param e PropertyChangeEvent that called this.
*/
  public void propertyChange(PropertyChangeEvent e) {
  }

  /**
   Handles item events.
*/
  public void itemStateChanged(ItemEvent e) {
    // Fetched up front because most branches clear its generated flag; it may be null, and each
    // use checks that.
    final ACJDesigner acjD = designer.getERWGui();
    // Consumes one suppressed event; see bNoFire.
    if(bNoFire) {
      bNoFire = false;
      return;
    }
    if (e.getSource() == treePanel) {
      SubTree stTemp = treePanel.getSelectedNode();
      // A selected node without a value is given the tree root as its value.
      if(((Node)stTemp).getObject() == null) {
        ((Node)stTemp).setObject(tree.getRoot());
      }
      if (stTemp != null) {
        clearSectionPanel();
        clearZonePanel();
        clearGuiLabelPanel();
        rightPanelRefresh();
          // The element's object, its label string, is the mapTable key. Labels with no entry,
          // such as the root and title nodes, leave currentNode null and show no panel.
          TOCElement TOCTemp = (TOCElement) ((Node)stTemp).getObject();
          currentNode = mapTable.get((String)TOCTemp.getObject());
          if (currentNode instanceof Section) {
            showSectionProperties();
            // Each branch shows the new panel and then refreshes the right side so it is laid out
            // at once.
            sectionPanel.addNotify();
            sectionPanel.makeVisible(true);
            rightPanelRefresh();
            sectionPanel.updateUI();
          }
          else if (currentNode instanceof Zone) {
            showZoneProperties();
            zonePanel.makeVisible(true);
            zonePanel.addNotify();            
            rightPanelRefresh();
            zonePanel.updateUI();
          }
          else if (currentNode instanceof GuiControl) {
            showGuiLabelProperties(); 
            guiLabelPanel.makeVisible(true);
            guiLabelPanel.addNotify();
            rightPanelRefresh();
            guiLabelPanel.updateUI();
          }
        }
    }
    else if (e.getSource() instanceof JComboBox) {    	  
      String name = ((JComboBox)e.getSource()).getName();
      if(name.equals("guilabel_truefalse")) {
        bNoFire = true;
        GuiControl temp = (GuiControl)currentNode;
        // Showing a control removes it from the hidden-objects menu. Hiding adds it there and
        // either deselects it, when it is the active one, or repaints the form.
        if(((JComboBox)e.getSource()).getSelectedItem() == RM.getString(R_reportexplorer.CMB_TRUE)) {
          temp.isVisible = true;
          freeform.removeHiddenObjectFromMenu(temp);
          freeform.adjustInvisCount(false);
        }
        else {
          temp.isVisible = false;
          freeform.adjustInvisCount(true);
          freeform.addHiddenObjectToMenu(temp);
          if(temp == freeform.getActiveLabel()) {
            freeform.deselectObject(temp);
          }
          else {
            freeform.repaint();
          }
        }
        designer.getHierarchyPanel().refreshPanel();
        // Marks the design as changed and, when the designer GUI exists, as not yet generated. The
        // other edit handlers repeat this pair of steps.
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
        return;
      }
    }
    else if (e.getSource() instanceof JCheckBox) {
      // Boxes are told apart by their caption text, so these captions must stay distinct in the
      // resources.
      String str = ((JCheckBox)e.getSource()).getText();
      // Acts only when the column box becomes selected. The formula box losing its selection in
      // the same group matches no branch, because its isSelected test fails.
      if(str.equals(RM.getString(R_reportexplorer.CB_COLUMN)) && cbField.isSelected()) {
        bNoFire = true;
        String sName = ((Zone)currentNode).getGroupingCriteria();
        if(((Zone)currentNode).groupedOnFormula()) {          
          // Leaving formula grouping asks for confirmation. An answer of NO re-selects the
          // formula box and leaves the zone unchanged.
          MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_reportexplorer.DLG_CHANGE_GROUPING_TITLE), RM.getString(R_reportexplorer.DLG_CHANGE_GROUP_FORMULA_COLUMN_CONFIRM_TEXT), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
          // On NO the formula box is re-selected and the zone keeps formula grouping.
          if(mb.ReturnValue == MessageBoxDlg.NO) {
            cbFormula.setSelected(true);
            bNoFire = false;
            return;
          }
          ((Zone)currentNode).groupOnFormula(false);
        }
        // A section with its own query picks the column from that query, using the section name as
        // the table and the bare field name. Otherwise the table and field are split from the
        // current criteria, and the result is stored qualified with the designer's quote.
        boolean bQueryUsed = ((Zone)currentNode).getSection().hasSectionQuery();
        SelectField sf = new SelectField(StaticFuncs.getFrameHandle(this),
                                         designer.getDataSource(), RM.getString(R_reportexplorer.DLG_GROUP_BY_COLUMN_TITLE),
                                         bQueryUsed ? ((Zone)currentNode).getSection().getName() : FreeForm.getTable(sName),
                                         bQueryUsed ? sName : FreeForm.getField(sName),
                                         null, true, bQueryUsed, null, designer.getFreeForm().getReportLocale());
        // On cancel the criteria string is unchanged, but a zone switched away from formula
        // grouping above stays switched.
        if(sf.isOk) {
          designer.isDirty = true;
          ((Zone)currentNode).setGroupingCriteria(bQueryUsed ? sf.getField() : FreeForm.qualifyName(sf.getTable(), sf.getField(), designer.getQuote()));
          if(acjD != null) {
            acjD.setHasBeenGenerated(false);
          }
        }
        bNoFire = false;
        return;
      }
      else if(str.equals(RM.getString(R_reportexplorer.CB_FORMULA)) && cbFormula.isSelected()) {
        bNoFire = true;
        String sName =  ((Zone)currentNode).getGroupingCriteria();
        // Switching from column to formula grouping is confirmed first; NO re-selects the column
        // box and stops.
        if(!((Zone)currentNode).groupedOnFormula()) {
          MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_reportexplorer.DLG_CHANGE_GROUPING_TITLE), RM.getString(R_reportexplorer.DLG_CHANGE_GROUP_COLUMN_FORMULA_CONFIRM_TEXT), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
          if(mb.ReturnValue == MessageBoxDlg.NO) {
            bNoFire = true;
            cbField.setSelected(true);
            bNoFire = false;
            return;
          }
          ((Zone)currentNode).groupOnFormula(true);
          designer.isDirty = true;
          if(acjD != null) {
            acjD.setHasBeenGenerated(false);
          }
        }
        // The grouping formula starts from the current criteria text; a null answer is stored as
        // an empty string.
        EnterValue eVal = new EnterValue(StaticFuncs.getFrameHandle(this), RM.getString(R_reportexplorer.DLG_GROUPING_CRITERIA_TITLE), RM.getString(R_reportexplorer.LBL_ENTER_ZONE_GROUPING_FORMULA), sName, true);
        if(eVal.isOk) {
          designer.isDirty = true;
          if(acjD != null) {
            acjD.setHasBeenGenerated(false);
          }
          ((Zone)currentNode).setGroupingCriteria(eVal.getValue() == null ? "" : eVal.getValue());
        }
        bNoFire = false;
        return;
      }
      else if(str.equals(RM.getString(R_reportexplorer.CB_RESIZE_TO_FIT_CONTENT))) {
        GuiControl temp = (GuiControl)currentNode;
        // Turning resize-to-fit on also turns wrapping on; turning it off leaves wrapping as it
        // is.
        temp.setDynamic(((JCheckBox)e.getSource()).isSelected());
        if (temp.isDynamic()) {
          temp.setWrap(true);
        }
        designer.getHierarchyPanel().refreshPanel();
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
        return;
      }
      else if(str.equals(RM.getString(R_reportexplorer.CB_DUPLICATES))) {
        GuiControl temp = (GuiControl)currentNode;
        temp.setSuppressDup(((JCheckBox)e.getSource()).isSelected());
        designer.getHierarchyPanel().refreshPanel();
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
        return;
      }      
      else if(str.equals(RM.getString(R_reportexplorer.CB_BEFORE))) {
        // The hierarchy panel applies the page-break-before change; the box's state is not passed,
        // only the zone.
        bNoFire = true;
        Zone temp = (Zone)currentNode;
        designer.getHierarchyPanel().handlePageBreakBefore(temp);
        bNoFire = false;
        return; 
      }
      else if(str.equals(RM.getString(R_reportexplorer.CB_AFTER))) {
        // Same as above for page break after.
        bNoFire = true;
        Zone temp = (Zone)currentNode;
        designer.getHierarchyPanel().handlePageBreakAfter(temp);
        bNoFire = false;
        return; 
      }
    }
    else if(e.getSource() instanceof JRadioButton) {
      String str = ((JRadioButton)e.getSource()).getText();
      // Every radio event recomputes both flags from the three buttons. Choosing this section only
      // passes repeat true and nested false; choosing do not repeat passes repeat false.
      if(str.equals(RM.getString(R_reportexplorer.CB_DO_NOT_REPEAT)) || str.equals(RM.getString(R_reportexplorer.CB_CURRENT_SECTION_ONLY)) || str.equals(RM.getString(R_reportexplorer.CB_CURRENT_AND_NESTED_SECTIONS))) {
        Zone temp = (Zone)currentNode;
        designer.getHierarchyPanel().handlePrintOnEveryPage(temp, !cbDoNotRepeat.isSelected(), cbForThisAndNestedSections.isSelected());
        return;
      }
      
    }
  }

  /**
   Does nothing.
  */
  protected void doOK() {
  }

  /**
   Connects to help.
  */
  protected void doHelp() {
    // The help topic list comes from the resource bundle as a string array.
    String[] sHelp = (String[])RM.getObject(R_reportexplorer.RPT_EXPLORER_HELP);
    new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(R_reportexplorer.DLG_RPT_EXPLORER_HELP_TITLE), RM.getString(R_reportexplorer.BDR_OVERVIEW_OF_CONTROLS_TITLE), sHelp);
  }

  /**
   Disposes dialog.
  */
  protected void doCancel() {
    dispose();
  }

  /**
   Handles action events.
   @param ev the action event.
  */
  public void actionPerformed(ActionEvent ev) {
    String s = ev.getActionCommand();
    final ACJDesigner acjD = designer.getERWGui();

    // Exit does not return, but no later test matches Exit, so the call ends after dispose.
    if (s.equals("Exit")) {
      dispose();
    }
    
    // Combo action events carry the default comboBoxChanged command, so combos are told apart by
    // the name set when the panel was built.
    if (ev.getSource() instanceof JComboBox) {
      String name = ((JComboBox)ev.getSource()).getName();
      // Nothing happens when the chosen value equals the zone's current visibility. Otherwise
      // labels are set relative to zones around showing or hiding the zone, and that mode is
      // switched off again afterwards.
      if (name.equals("zone_truefalse")) {
        Zone temp = (Zone)currentNode;
        HierarchyPanel hierarchyPanel = designer.getHierarchyPanel();
        if(((JComboBox)ev.getSource()).getSelectedItem() == RM.getString(R_reportexplorer.CMB_TRUE)) {
          if(temp.isVisible()) {
            return;
          }
          freeform.setLabelsRelativeToZones(true);
          temp.setVisible(true);
          hierarchyPanel.showZone(temp);
          freeform.setLabelsRelativeToZones(false);
        }
        else {
          if(!temp.isVisible()) {
            return;
          }
          freeform.setLabelsRelativeToZones(true);
          temp.setVisible(false);
          hierarchyPanel.hideZone(temp);
          freeform.setLabelsRelativeToZones(false);
        }
        hierarchyPanel.refreshPanel();
        hierarchyPanel.setClickedZone(temp);
        hierarchyPanel.showClickedZone();
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
        return;
      }
      if(name.equals("guilabel_alignment")) {
        GuiControl temp = (GuiControl)currentNode;
        // Switching a line's direction swaps its extent: a horizontal line of width 120 and height
        // 0 becomes height 120 and width 0, and the reverse. A vertical line is then fitted to its
        // zone's base lines. A line already in the chosen direction is left as it is.
        if(((String)((JComboBox)ev.getSource()).getSelectedItem()).compareTo(RM.getString(R_reportexplorer.CMB_HORIZONTALLY)) == 0 && temp.getHeight() != 0) {
          temp.setWidth(temp.getHeight());
          temp.setHeight(0);
        }
        else if(((String)((JComboBox)ev.getSource()).getSelectedItem()).compareTo(RM.getString(R_reportexplorer.CMB_VERTICALLY)) == 0 && temp.getWidth() != 0) {
          temp.setHeight(temp.getWidth());
          temp.setWidth(0);
          designer.getFreeForm().fitControlToBaseLines(temp.getZone(), temp);
        }
        designer.getHierarchyPanel().refreshPanel();
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
        return;
      }
    }
    // Color buttons are told apart by their component name.
    if (ev.getSource() instanceof ColorButton) {
      ColorButton eslButton = (ColorButton)ev.getSource();
      if (eslButton.getName().equals("zone_color")) {
        Zone temp = (Zone)currentNode;
        Color tempColor = ((ColorButton)ev.getSource()).getColor();            
        temp.setFillColor(tempColor);
        clrButton.setColor(tempColor);
        designer.getHierarchyPanel().refreshPanel();
        return;
      }
      else if (eslButton.getName().equals("guilabel_rtbgcolor")) {
        GuiControl temp = (GuiControl)currentNode;
        Color tempColor = ((ColorButton)ev.getSource()).getColor();            
        temp.setBackground(tempColor);
        clrButton.setColor(tempColor);
        designer.getHierarchyPanel().refreshPanel();
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
        return;
      }
    }
    if(s.equals("zone_border")) {
      Zone temp = (Zone)currentNode;
      Object[] zoneName = {temp.getName()};
      BorderSelectDlg dlg = new BorderSelectDlg(owner, 
                                                MessageFormat.format(RM.getString(R_reportexplorer.CB_HAS_A_BORDER), zoneName), 
                                                MessageFormat.format(RM.getString(R_reportexplorer.LBL_BORDER_STYLE), zoneName), 
                                                MessageFormat.format(RM.getString(R_reportexplorer.LBL_BORDER_COLOR), zoneName), 
                                                temp.getBorderStyle(), temp.getBorderColor());
      // The border is read before the OK check; on cancel the handler returns without changing the
      // zone.
      BorderSelect bs = dlg.getBorder();
      if(!dlg.isOk) {
        return;
      }
      temp.setBorderStyle(bs.getBorderStyle());
      temp.setBorderColor(bs.getBorderColor());
      designer.getHierarchyPanel().refreshPanel();
      designer.isDirty = true;
      if(acjD != null) {
        acjD.setHasBeenGenerated(false);
      }
      return;
    }
    else if(s.equals("zone_crosstabproperties")) {
    	// Opens the descriptor of the CTInfo stored by showZoneProperties; the change is marked
    	// dirty even if that dialog was cancelled.
    	ctInfo.openDescriptorDialog(false);
        designer.getHierarchyPanel().refreshPanel();
      designer.isDirty = true;
      if(acjD != null) {
        acjD.setHasBeenGenerated(false);
      }
      return;
    }
    else if(s.equals("guilabel_style")) {
      GuiControl temp = (GuiControl)currentNode;
      Object[] sn = {temp.getName()};
      // Lines reuse the border dialog for their edge style and color.
      BorderSelectDlg bsd = new BorderSelectDlg(owner,
                                                RM.getString(R_reportexplorer.DLG_LINE_EDGE_ATTR_TITLE),
                                                MessageFormat.format(RM.getString(R_reportexplorer.BDR_LINE_STYLE_TITLE), sn),
                                                MessageFormat.format(RM.getString(R_reportexplorer.CB_CONTROL_HAS_A_VISIBLE_EDGE), sn),
                                                RM.getString(R_reportexplorer.LBL_EDGE_STYLE),
                                                MessageFormat.format(RM.getString(R_reportexplorer.LBL_EDGE_COLOR), sn), 
                                                temp.getBorderStyle(), temp.getBorderColor());
      if(bsd.isOk) {
        temp.setBorderStyle(bsd.getBorder().getBorderStyle());
        temp.setBorderColor(bsd.getBorder().getBorderColor());
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
      }
      designer.getHierarchyPanel().refreshPanel();
      return;
    }
    else if(s.equals("guilabel_border")) {
      GuiControl temp = (GuiControl)currentNode;
      Object[] labelName = {temp.getName()};
      BorderSelectDlg dlg = new BorderSelectDlg(owner, 
                                                MessageFormat.format(RM.getString(R_reportexplorer.CB_HAS_A_BORDER), labelName), 
                                                MessageFormat.format(RM.getString(R_reportexplorer.LBL_BORDER_STYLE), labelName), 
                                                MessageFormat.format(RM.getString(R_reportexplorer.LBL_BORDER_COLOR), labelName),
                                                temp.getBorderStyle(), temp.getBorderColor());
      if(!dlg.isOk) {
        return;
      }
      BorderSelect bs = dlg.getBorder();
      temp.setBorderStyle(bs.getBorderStyle());
      temp.setBorderColor(bs.getBorderColor());
      designer.getHierarchyPanel().refreshPanel();
      designer.isDirty = true;
      if(acjD != null) {
        acjD.setHasBeenGenerated(false);
      }
      return;
    }
    else if(s.equals("guilabel_bounds")) {
      GuiControl temp = (GuiControl)currentNode;
      BoundsDlg bd = null;
      Rectangle r1 = new Rectangle(temp.getX(), temp.getY(), temp.getWidth(), temp.getHeight());
      Zone z = temp.getZone();
      r1.y -= z.getY();
      FreeForm ff = designer.getFreeForm();
      // The dialog works in inches: the control's pixel bounds are converted with the template's
      // pixels per inch. For lines, the last flag tells the dialog whether the line is vertical,
      // meaning width 0.
      Bounds b = Globals.pixelsToInches(temp.getBounds(), GuiTemplate.getPPI());
      if(temp.getType() == GuiControl.LINE)  {
        if(temp.getWidth() == 0) {
          bd = new BoundsDlg(owner, b, designer.getUnitMultiplier(), true);
        }
        else {
          bd = new BoundsDlg(owner, b, designer.getUnitMultiplier(), false);
        }
      } else {
    	  bd = new BoundsDlg(owner, b, designer.getUnitMultiplier());
      }
      if (bd.wasOKSelected()) {
        b = bd.getBoundary();
        // The form checks the new bounds against the zone and returns the pixel rectangle actually
        // applied.
        Rectangle r = ff.verifyNewBounds(z, temp, b);
        temp.setX(r.x);
        temp.setY(r.y);
        temp.setWidth(r.width);
        temp.setHeight(r.height);
        // When the control's bottom would pass the zone's height, its y is moved so the bottom
        // sits on the zone's bottom edge. A zone at y 200 with height 100 and a 40-high control
        // gives y = 200 + 100 - 40 = 260. The bounds are then recomputed from that rectangle.
        if(ff.boundsToRect(Globals.pixelsToInches(temp.getBounds(), GuiTemplate.getPPI())).y + ff.boundsToRect(Globals.pixelsToInches(temp.getBounds(), GuiTemplate.getPPI())).height > temp.getZone().getHeight()) {
          (temp.getRectangle()).y = temp.getZone().getY() + temp.getZone().getHeight()
                                                               - ff.boundsToRect(Globals.pixelsToInches(temp.getBounds(), GuiTemplate.getPPI())).height;
          (temp.getBounds()).y = ff.rectToBounds(temp.getRectangle()).y;
        }
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
      }
      designer.getHierarchyPanel().refreshPanel();
      return;
    }
    else if(s.equals("guilabel_caption")) {
      GuiControl temp = (GuiControl)currentNode;            
      EnterValue evdlg = new EnterValue(owner, RM.getString(R_reportexplorer.DLG_CHANGE_LABEL_CAPTION_TITLE), RM.getString(R_reportexplorer.LBL_SPECIFY_LABEL_CAPTION), temp.getValue(), true);
      if(evdlg.isOk) {
        temp.setValue(evdlg.getValue());
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
      }
      designer.getHierarchyPanel().refreshPanel();
      return;
    }
    else if (s.equals("guilabel_expression")) {
      GuiControl temp = (GuiControl)currentNode;
      Zone z = temp.getZone();
      Vector vZ = Zone.getZonesFrom(z);
      boolean bRedNegative = false;
      boolean bEncloseNegative = false;
      // The NEGRED and NEGENCLOSE scripts store the negative-number display choices. When both are
      // present only the red option is preset, because the check is an else-if.
      Vector arcv = temp.getScripts();
      if (arcv != null) {
        if (arcv.indexOf("NEGRED") != -1) {
          bRedNegative = true;
        } else if (arcv.indexOf("NEGENCLOSE") != -1) {
          bEncloseNegative = true;
        }
      }
      EditFormula ef = new EditFormula(owner, temp.getFormula(), vZ, temp.getResetCriteria(), temp.getFormat(), designer.getFreeForm().getEngine().getEvaluater(), bRedNegative, bEncloseNegative, temp.getLocaleAsString(), designer.getFreeForm().getReportLocale());
      ef.setDesigner(designer);
      ef.finishLayout();
      if(ef.isOk) {
        temp.setFormula(ef.getFormula());
        temp.setFormat(ef.getFormat());
        temp.setResetCriteria(ef.getResetCriteria());
        temp.setLocaleAsString(ef.getLocaleAsString());
      
        // Each script is added or removed to match the dialog's checkbox, so the stored scripts
        // follow what the user chose.
        if(ef.markNegRed) {
           temp.addScript("NEGRED");
        } else {
           temp.removeScript("NEGRED");
        }
        if(ef.encloseNeg) {
          temp.addScript("NEGENCLOSE");
        } else {
          temp.removeScript("NEGENCLOSE");
        }
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
      }
      designer.getHierarchyPanel().refreshPanel();
      return;
    }
    else if (s.equals("guilabel_fontcolor")) {
      GuiControl temp = (GuiControl)currentNode;
      FontDlg fd = new FontDlg(owner, RM.getString(R_reportexplorer.DLG_SELECT_OBJECT_ATTR_TITLE), temp.getFont(), temp.getForeground(), temp.getBackground(), temp.getUnderline(), temp.getStrikethru());
      if (fd.OkPressed) {
        FontExt f = fd.SelectedFont;
        // Font, colors, underline and strikeout come from the dialog; alignment, wrap and border
        // are kept from the control.
        temp.setAttributes(f.getFont(), f.GetForeground(), f.GetBackground(), temp.getAlignment(), f.getUnderline(), f.getStrikeout(), temp.getWrap(), temp.getBorderStyle(), temp.getBorderColor());
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
      }
      designer.getHierarchyPanel().refreshPanel();
      return;
    }
    else if (s.equals("guilabel_editor")) {
      GuiControl temp = (GuiControl)currentNode;
      String sText = temp.getValue();
      RTEditor fce = new RTEditor(owner, sText, designer, temp.getZone(), 0);
      if (fce.isOk) {
        // The rich text result is stored twice: as its string form in the value and as the
        // formatted control in the extended object.
        temp.setValue(fce.getStringRepresentation());
        temp.setExtendedObject(fce.getFormattedControl());
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
      }
      designer.getHierarchyPanel().refreshPanel();
      return;
    }
    else if (s.equals("guilabel_stylealign")) {
      GuiControl temp = (GuiControl)currentNode;
      AttrDlg ad = new AttrDlg(owner, temp.getFont(), temp.getForeground(), temp.getBackground(),
                               temp.getAlignment(), temp.getWrap(), temp.getUnderline(), temp.getStrikethru(), (temp.getType() == GuiControl.FORMATTED_TEXT));
      // Only alignment and wrap are applied; the font and colors passed in are shown but not
      // stored.
      if (ad.wasOKSelected()) {
        temp.setAlignment(ad.getAlignment());
        temp.setWrap(ad.getWrap());
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
      }
      designer.getHierarchyPanel().refreshPanel();
      return;
    }
    else if (s.equals("guilabel_imagecustomproperties")) {
      GuiControl temp = (GuiControl)currentNode;
      // No OK test is made here: whatever format the dialog returns is stored, and the design is
      // marked dirty whenever the dialog closes.
      FormatDlg fD = new FormatDlg(owner, temp.getFormat(), temp.getSupportedFormats());
      temp.setFormat(fD.getFormat());
      designer.getHierarchyPanel().refreshPanel();
      if(acjD != null) {
        acjD.setHasBeenGenerated(false);
      }
      designer.isDirty = true;
      return;
    }    
    else if (s.equals("guilabel_imageurl")) {
      GuiControl temp = (GuiControl)currentNode; 
      URLDialog ud = new URLDialog(owner, RM.getString(R_reportexplorer.LBL_SPECIFY_IMAGE_URL), temp.getImageUrl(), 0, "*.*");
      if (ud.isOk) {
        // The URL is first made relative per the designer setting and turned back into an absolute
        // path when relative paths are off.
        String s1 = StaticFuncs.absToRel(ud.getUrl(), designer.getImagePathRelative());
        if (!designer.getImagePathRelative()) {
          s1 = StaticFuncs.relToAbs(s1);
        }
        temp.setImageUrl(s1);
        // The extension after the last dot, in upper case and with JPG renamed JPEG, replaces the
        // text after the last colon of the format. An existing IMAGE:CLIPPED:GIF with a .jpg file
        // becomes IMAGE:CLIPPED:JPEG, and a control with no format gets IMAGE:CLIPPED plus the
        // extension.
        int iDot = s1.lastIndexOf(".");
        String stmp = null;
        if (iDot != -1) {
          stmp = s1.substring(iDot + 1).toUpperCase();
          if (stmp.equals("JPG")) {
            stmp = "JPEG";
          }
        }
        if (temp.getFormat() == null) {
          temp.setFormat("IMAGE:CLIPPED:".concat(String.valueOf(stmp)));
        } else {
          String t = temp.getFormat();
          int n = t.lastIndexOf(":");
          String st = t.substring(0, n + 1);
          st = st.concat(stmp);
          temp.setFormat(st);
        }
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
      }
      designer.getHierarchyPanel().refreshPanel();
      return;
    }
    else if (s.equals("guilabel_chartcustomproperties")) {
      GuiControl temp = (GuiControl)currentNode; 
      ChartInfo ci = (ChartInfo) temp.getExtendedObject();
      // The wizard edits the ChartInfo in place, so a clone is kept and restored on cancel. The
      // design is marked dirty in both cases.
      ChartInfo backup = (ChartInfo) ci.clone();
      ChartWizardDlg cp = new ChartWizardDlg(owner, ci, designer.getFreeForm(), true);
      if(!cp.isOk) {
        temp.setExtendedObject(backup);
      }
      designer.getHierarchyPanel().refreshPanel();
      if(acjD != null) {
        acjD.setHasBeenGenerated(false);
      }
      designer.isDirty = true;
      return;
    }
    else if(s.equals("guilabel_hyperlinkcaption")) {
      GuiControl temp = (GuiControl)currentNode;
      EnterValue evdlg = new EnterValue(owner, RM.getString(R_reportexplorer.DLG_CHANGE_WEB_LINK_CAPTION_TITLE), RM.getString(R_reportexplorer.LBL_CHANGE_WEB_LINK_CAPTION_TEXT), temp.getValue(), true);
      if(evdlg.isOk) {
        temp.setValue(evdlg.getValue());
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
      }
      designer.getHierarchyPanel().refreshPanel();
      return;
    }
    else if (s.equals("guilabel_setlink")) {
      GuiControl temp = (GuiControl)currentNode; 
      URLDialog ud = new URLDialog(owner, RM.getString(R_reportexplorer.LBL_SPECIFY_WEB_LINK_TARGET), temp.getImageUrl(), 0, "*.*");
      if (ud.isOk) {
        String s1 = ud.getUrl();
        // An empty link target falls back to the hyperlink's caption text.
        if(s1.length() == 0) {
          s1 = temp.getValue();
        }
        temp.setImageUrl(s1);
        designer.isDirty = true;
        if(acjD != null) {
          acjD.setHasBeenGenerated(false);
        }
      }
      designer.getHierarchyPanel().refreshPanel();
      return;
    }
    else if (s.equals("guilabel_source")) {
      GuiControl temp = (GuiControl)currentNode;
      FreeForm ff = designer.getFreeForm();
      // Selects the control in the form and replays the form's data source menu command, so the
      // form's own handler does the editing.
      ff.selectObject(temp);
      ff.actionPerformed(new ActionEvent(ev.getSource(), ActionEvent.ACTION_PERFORMED, RM.getString(R_reportexplorer.MENU_DATA_SOURCE)));
      return;
    }
    else if (s.equals("Help")) {
      doHelp();
    }
    if (s.equals("About")) {
      new AboutBox(StaticFuncs.getFrameHandle(this));
    }
    if (s.equals("RE_SECTION") || s.equals("RE_ZONE") || s.equals("RE_GUILABEL")) {
      String sName = ((TextFieldButtonPanel)ev.getSource()).getText();
      EnterValue e = new EnterValue(StaticFuncs.getFrameHandle(this), RM.getString(R_reportexplorer.DLG_CHANGE_CONTROL_ID_TITLE), RM.getString(R_reportexplorer.LBL_SPECIFY_CONTROL_ID), sName, false);
      if(e.isOk) {
        boolean bupdateJTree = false;                  
        // The new ID is stripped of line breaks, trimmed and upper-cased: typing cust_hdr gives
        // CUST_HDR.
        String newID = StaticFuncs.removeCRLFs(e.getValue()).trim().toUpperCase();
        // A change only in letter case skips the validity and duplicate checks, the mapTable move
        // and the tree relabel; the upper-cased name is still stored below.
        if(!sName.equalsIgnoreCase(newID)) { //they are not equal, newID has changed, must verify new id
          if(!StaticFuncs.isValidID(newID)) { //id is bad
            new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_reportexplorer.DLG_INVALID_CONTROL_ID_TITLE), RM.getString(R_reportexplorer.DLG_INVALID_CONTROL_ID_ERR_MSG), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
            return;
          }
          if(designer.getFreeForm().isNameInUse(newID)) { //already in use. No good
            new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_reportexplorer.DLG_DUPLICATE_CONTROL_ID_TITLE), MessageFormat.format(RM.getString(R_reportexplorer.DLG_DUPLICATE_CONTROL_ID_ERR_MSG), new Object[]{((TextFieldButtonPanel)ev.getSource()).getText(), newID}), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
            return;
          }
          // The mapTable entry moves to the new key so later tree selections still find the
          // object.
          Object obj = mapTable.get(sName);
          if (obj instanceof Zone) {
            mapTable.put(newID, (Zone)obj);
            mapTable.remove(sName);
          }
          if (obj instanceof GuiControl) {
            mapTable.put(newID, (GuiControl)obj);
            mapTable.remove(sName);
          }
          if (obj instanceof Section) {
            mapTable.put(newID, (Section)obj);
            mapTable.remove(sName);
          }
          Object o = treePanel.getSelectedNodeasObject();
          TOCElement toce = (TOCElement)o;
          // The selected tree element is relabelled; updateJtree below redraws the tree with the
          // new label.
          toce.setValue(newID);
          bupdateJTree = true;
        }
        ((TextFieldButtonPanel)ev.getSource()).setText(newID);
        if(s.equals("RE_SECTION")) {
          // Controls pointing at the section by its old ID are updated before the section itself
          // is renamed.
          updateSectionID(sName, newID);
          ((Section)currentNode).setName(newID);
        }
        if(s.equals("RE_ZONE")) {
          String oldID = ((Zone)currentNode).getName();
          ((Zone)currentNode).setName(newID);
          if(!((Zone)currentNode).isVisible()) {
            // Hidden objects are listed in a menu by name, so that entry is renamed too.
            freeform.updateHiddenObjectFromMenu(currentNode, oldID);
          }
        }
        if(s.equals("RE_GUILABEL")) {
          String oldID = ((GuiControl)currentNode).getName();

          if(!oldID.equals(newID)) {
            // Other objects that use the control's name are rewritten to the new name before the
            // control is renamed.
            designer.getFreeForm().updateDependents(oldID, newID);
          }
          ((GuiControl)currentNode).setName(newID);
          if(!((GuiControl)currentNode).isVisible) {
            freeform.updateHiddenObjectFromMenu(currentNode, oldID);
          }
        }
        designer.getHierarchyPanel().refreshPanel();
        designer.isDirty = true;
        if(bupdateJTree) {
          treePanel.updateJtree();
          bupdateJTree = false;
        }
      }
    }
    else if (s.equals("sec_properties")) {
      Section temp = (Section)currentNode;
      // Sections without their own query open the standard query editor; the others open the
      // custom one. The section menu is rebuilt and the SQL text re-read afterwards, which exports
      // the template again.
      if(!temp.hasSectionQuery()) {
        designer.editSectionQuery(temp.getName());
      }
      else {
        designer.editCustomSectionQuery(temp.getName());
      }
      designer.getFreeForm().createSectionMenu();
      jTextArea.setText(getSectionQuery(temp));
      designer.isDirty = true;
      if(acjD != null) {
        acjD.setHasBeenGenerated(false);
      }
      return;
    }
  }

  /**
   * Sets the section ID of every control whose ID equals the old one, compared case-sensitively.
   */
  private void updateSectionID(String snOldId, String snNewId) {
    Vector vLabels = freeform.getLabels();
    for (int i = 0;i < vLabels.size();i++){
      GuiControl gl = (GuiControl)vLabels.elementAt(i);
      if (gl.getSectionId().equals(snOldId)){
        gl.setSectionId(snNewId);
      }
    }
  }

  public void mouseClicked(MouseEvent e) {
    Object source = e.getSource();

    // Only the two color buttons get this listener; they are told apart by component name.
    if (source instanceof JButton) {
      JButton temp = (JButton)source;

      String name = temp.getName();
      if (name.equals("zone_forbgcolor")) {
        Color oldColor = ((Zone)currentNode).getFillColor();
        // Zones of type 6 edit a list of fill colors in a multi-color dialog; the other zones pick
        // a single color.
        if(((Zone)currentNode).type != 6) {
          Color clr = ((Zone)currentNode).getFillColor();
          SelectColorDlg jcc = new SelectColorDlg(StaticFuncs.getFrameHandle(this), clr);
          clr = jcc.getColor();
          if(jcc.isOk) {
            designer.isDirty = true;
            ((Zone)currentNode).setFillColor(clr);
            designer.getHierarchyPanel().refreshPanel();
          }
        }
        else {
          MultiColorSelectDlg multiColorSelectDlg = new MultiColorSelectDlg(StaticFuncs.getFrameHandle(this));
          multiColorSelectDlg.setListItems(((Zone)currentNode).getMultiFillColors());
          multiColorSelectDlg.showDialog();
          if(multiColorSelectDlg.isOk()) {
            ((Zone)currentNode).setMultiFillColors(multiColorSelectDlg.getListItems());
            designer.getHierarchyPanel().refreshPanel();
          }
        }
        Color newColor = ((Zone)currentNode).getFillColor();
        JButton bTemp = (JButton)e.getSource();
        // Colors are compared by reference; on a change the button shows the new color, or the
        // default button background and the transparent caption when it is null.
        if (oldColor != newColor) {
          designer.isDirty = true;
          if(newColor != null) {
            bTemp.setBackground(newColor);
            bTemp.setText(" ");
          }
          else {
            // A fresh button supplies the default button background.
            JButton jButton = new JButton(" ");
            bTemp.setBackground(jButton.getBackground());            
            bTemp.setText(RM.getString(R_reportexplorer.BTN_TRANSPARENT));
          }
          ACJDesigner acjD = designer.getERWGui();
          if(acjD != null) {
            designer.getERWGui().setHasBeenGenerated(false);
          }
          bTemp.updateUI();
          bTemp.getParent().requestFocus();
        }
        bTemp.updateUI();
      }
      else if (name.equals("guilabel_rtbackcolor")) {
        Color oldColor = ((JButton)e.getSource()).getBackground();
        clrButton.allowNullColor(true);
        // A button painted with the dialog's own background, as the code below sets it for
        // transparent, is read as transparent, so the color chooser opens with null.
        if(oldColor == getBackground()) {
          clrButton.setColor(null);
        }
        else {
          clrButton.setColor(oldColor);
        }
        // The click goes to clrButton, and firing it routes the chosen color to the
        // guilabel_rtbgcolor branch of actionPerformed, which stores it on the control. The
        // control's color is then compared with the one the button showed.
        clrButton.mouseClicked(e);
        clrButton.fireActionPerformed();
        Color newColor = ((GuiControl)currentNode).getBackground();
        if (oldColor != newColor) {
          designer.isDirty = true;
          JButton bTemp = (JButton)e.getSource();
          if(newColor != null) {
            bTemp.setBackground(newColor);
            bTemp.setText(" ");
          }
          else {
            bTemp.setBackground(getBackground());            
            bTemp.setText(RM.getString(R_reportexplorer.BTN_TRANSPARENT));
          }
          bTemp.getParent().requestFocus();
        }
      }
    }
  }

  /**
   * Only clicks are used; the other MouseListener methods do nothing.
   */
  public void mousePressed(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void paint(Graphics g) {
    super.paint(g);
    // The first row is selected once, after the dialog is first drawn.
    if(bIsFirstPaint) {
      bIsFirstPaint = false;
      treePanel.getTreeComponent().setSelectionRow(0);
    }
  }
  
  public void treeExpanded(TreeExpansionEvent ev) {
    // The tree's path components are TOCElement objects; expanding shows the open folder picture.
    final TOCElement tE = (TOCElement)ev.getPath().getLastPathComponent();
    tE.setPicture(imgExpanded);
  }

  public void treeCollapsed(TreeExpansionEvent ev) {
    // Collapsing swaps back to the closed folder picture.
    final TOCElement tE = (TOCElement)ev.getPath().getLastPathComponent();
    tE.setPicture(imgCollapsed);
  }
}
