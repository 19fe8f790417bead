/*
 * Provides the Value Delimiters tab of the parameter wizard: a panel with a rich-text explanation
 * above a two-row grid where the user sets the delimiter characters for text and date values. The
 * fields start filled with a single quote and a hash, and the getters read their trimmed contents
 * on each call, so callers see whatever the user last typed. The parameter wizard dialog adds this
 * panel as a tab and passes the same instance to the query-modification sheet's constructor. As a
 * TabValidator it never blocks leaving the tab, and its help handler shows text covering every tab
 * of the wizard.
 */
package com.obvivio.ereport.designer.wizardhome.wzparameterfield;

import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * WZ_delimAndformats_sheet3 is a tab in the parameter wizard. The contents of this 
 * class is displayed when the user clicks on the third tab 
 * the parameter dialog.
 */
public class WZ_delimAndformats_sheet3 extends JPanel implements TabValidator
{
  /**
   * Title and explanation shown in the NORTH region of the panel; it is created in buildLayout and
   * not changed afterwards in this class.
   */
  RichCanvas rc = null;
  /**
   * Holds the text delimiter the user edits; getTextDelimiter reads it live, so its current
   * content, not the starting quote, is what callers get.
   */
  TextFieldExt tfString = null;
  /**
   * Holds the date delimiter, read live by getDateDelimiter in the same way as the text field.
   */
  TextFieldExt tfDate = null;
  
  /**
   * Constructor
   */
  public WZ_delimAndformats_sheet3()
  {
     // All child components are created here, so both delimiter fields are non-null once the
     // constructor returns and the getters can be called at any time after that.
     buildLayout();
  }

  private void buildLayout()
  {
    // BorderLayout puts the explanation on top and lets the input grid take the remaining space in
    // the centre.
    this.setLayout(new BorderLayout());
    
    // The markup sets a larger blue bold title followed by smaller black body text, with fonts and
    // colours given inline in the string.
    rc = new RichCanvas("<FONT name=\"Dialog\" size=\"16\"><COLOR bgcolor=\"#NULL\"" +
                        " fgcolor=\"#0000FF\">" +
                        "<B>Delimiter Settings</B><P><P><FONT name=\"Dialog\" size=\"13\"><COLOR bgcolor=\"#NULL\"" +
                        " fgcolor=\"#000000\">Here you can specify the delimiters that you want to be applied " +
                        "for values of type text and Date. This is required because databases expect these " +
                        "types of values to be enclosed within delimiting characters like <I>Dates are enclosed" +
                        " within </I>(<B>#</B>) and <I>text is enclosed within </I>(<B>\"</B>)",500,150, 96);
    
    // Both fields are two columns wide and prefilled through JTextComponent.setText, so the
    // defaults are in place before the tab is first shown.
    tfString = new TextFieldExt(2);
    ((JTextComponent) tfString).setText("\'");
    tfDate = new TextFieldExt(2); 
    ((JTextComponent) tfDate).setText("#");
    // One constraints object is reused for every component; addLayoutComponent stores a copy of
    // its current values, so each later change only affects components registered after it.
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    // Rows start at gridy 1; row 0 holds no component, and GridBagLayout gives an empty row no
    // height.
    gbc.gridx = 0;
    gbc.gridy=1;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=0;
    // Zero weights keep the grid at its preferred size, centred in the CENTER region, with 5
    // pixels above and below and 7 pixels on each side of every cell.
    gbc.insets=new Insets(5,7,5,7);
    gbc.fill=GridBagConstraints.HORIZONTAL;
    
    JLabel ltemp;
    JPanel ptemp = new JPanel(gb);
    ltemp = new JLabel("Text Delimiter:");
    // The label spans columns 0 and 1, so setting gridx to 2 places the field directly to its
    // right.
    gbc.gridwidth=2;
    gb.addLayoutComponent(ltemp,gbc);
    ptemp.add(ltemp);
    gbc.gridx=2;
    gbc.gridwidth=1;
    gb.addLayoutComponent(tfString,gbc);
    ptemp.add(tfString);
    
    // The second row repeats the first row's column layout, so both labels and both fields line up
    // vertically.
    ltemp = new JLabel("Date Delimiter:");
    gbc.gridx = 0;
    gbc.gridy=2;
    gbc.gridwidth=2;
    gb.addLayoutComponent(ltemp,gbc);
    ptemp.add(ltemp);
    gbc.gridx=2;
    gbc.gridwidth=1;
    gb.addLayoutComponent(tfDate,gbc);
    ptemp.add(tfDate);
    
    this.add(rc,BorderLayout.NORTH);
    this.add(ptemp,BorderLayout.CENTER);
  }
  
  /**
   * Trimming means an entry of only spaces returns an empty string instead of a blank delimiter.
   */
  public String getTextDelimiter()
  {
  	return ((JTextComponent) tfString).getText().trim();
  }
  
  /**
   * Same as getTextDelimiter but for dates; with the untouched default this returns "#".
   */
  public String getDateDelimiter()
  {
  	return ((JTextComponent) tfDate).getText().trim();
  }
  
  /**
   * Method implemented from TabValidator
   */
  public String validateAdvance(WizardBase wb)
  {
    // Null means no error, so the wizard always lets the user leave this tab whatever the fields
    // hold, including when they are empty.
    return null;
  }


  /**
   * Method implemented from TabValidator
   */
  public void invokeHelp(Frame f)
  {
    // Each array element is one paragraph that begins with blank lines; together they describe all
    // five wizard tabs, not only this one.
    String sHelp[] = new String[]{"\n\nReport Parameter Field Wizard",
      "\n\nA parameter field is used in e.Report Designer - Java Edition" +
      " to provide a mechanism by which the end user who runs your reports"+
      " can enter certain values. A simple example would be if you were to "+
      "create a Sales report, and you would like your end-user to be able "+
      "to enter the start and end-dates for which the report needs to be "+
      "run. Internally, e.Report Designer - Java Edition will take these "+
      "parameters and creates a valid WHERE clause out of it. It then appens"+
      " this WHERE clause to the existing WHERE clause.",
      "\n\nUsers often have difficulty defining the parameter fields and " +
      "modifying the section query to use the parameters. This wizard is "+
      "designed to make this process easier. The wizard has the following tabs:",
      "\n\nInformation Tab - Display information about the function of this wizard.",
      "\n\nDefine Parameter Tab - Create your parameter fields here. To add a"+
      " new parameter, enter the appropriate parameter id in the text "+
      "box and click on the Add button. This will add the parameter id to the"+
      " Available Parameters list box. Enter the parameter Description in the"+
      " text box for description. The description may have white spaces in it." +
      "  Next, select the Data Type of the parameter field. It is "+
      "important you enter the correct data type, else e.Report Designer " +
      "- Java Edition will not be able to generate the correct query. "+
      "After this, enter the Default value for the parameter field. If your"+
      " end-user does not enter any value himself/herself, then this value"+
      " will be used to run the report. The last two boxes are used to LINK"+
      " the parameter field to a specific Table.Column. It is required that "+
      "you associate the parameter to a specific Table.Column.",
      "\n\nYou can delete an existing parameter field by clicking on the" +
      " parameter id in the Available Parameters list box and then clicking" +
      " on Delete button. \n\n" +
      "Once you have entered the necessary values to define the parameter," +
      " you can specify how the parameters are to be handled by e.Report " +
      "Designer - Java Edition at runtime. You can do one of the following:" +
      "\n\n1. Have the end user type in the value he/she needs to use"+
      " to run the report. This works for some cases. But, for other cases,"+
      " the end-user may not know what value he/she needs to type in."+
      " Or it could be that you want to restrict the user from typing in"+
      " any arbitrary value. For such cases, use the second option"+
      " option listed below.\n\n2. You can create a custom list of"+
      " values from which the user can choose. To create a custom "+
      "list, select the second option and click on the Custom Values List... button. In the dialog"+
      " box, enter the values you wish to have the user select from by "+
      "separating each value with a comma." +
      "\n\nNext, make sure to check the Prompt for Parameters option.",
      "\n\nValue Delimiters Tab - Data types Text and Date most often "+
      "require a DELIMITER character around them so that the database "+
      "can recognize such values and treat it appropriately. In "+
      "this tab, you can enter the delimiter characters used by your"+
      " database for these data types. If you are not sure what delimiter"+
      " characters you need to use, either choose the default, or consult "+
      "your database administrator for help." +
      " If using Application Data Source, then choose the default values.",
      "\n\nModify Query Tab - In this tab, Select the appropriate section"+
      " id for which you want to add the parameter. Here you will notice"+
      " a slight change in the UI depending upon the type(standard/imported) "+
      "of query in a particular section. Though the UI changes on its own"+
      " depending upon the type of query, the procedure to add a query "+
      "can be discussed in two parts :-\nA] Standard Query Section - Here"+
      " select the appropriate condition and the parameter id from the "+
      "appropriate list boxes and click on Add. This adds the selected "+
      "parameter to the basic table below. Here you can click on the And/Or"+
      " box to toggle between the And and Or option. If you wish to remove"+
      " a parameter from list in the basic table below, click on the "+
      "parameter and click on Remove. Once you are done assigning the "+
      "parameters, click on Next at the bottom of the wizard." +
      "\nB] Imported Query Section - Here select the appropriate condition"+
      " and the parameter id from the appropriate list boxes. Also select "+
      "the correct Prefix and Suffix option from the list boxes. This is "+
      "to support parameters for any type of complex or nested queries. "+
      "Next click on the correct position in the query in the text area below"+
      " and click on the Insert Parameter button. If the parameter is added "+
      "in the wrong position OR if you wish to remove a parameter from the "+
      "query in the text area below, click on the parameter id part {?ParamID?}"+
      " and click on Remove Parameter button. This will remove the parameter "+
      "from the query below and will add the parameter id in the list box"+
      " above. Once you are done assigning the parameters, click on Next at "+
      "the bottom of the wizard. ",
      "\n\nVerify Tab - Verify - This tab will display the modified query"+
      " for each of the sections you specified. Note the use of the {?ParamID?}"+
      ". The {? ... ?} characters are used to delimit the parameter field "+
      "in the section query. Review the query and if it is correct, "+
      "click on Finish."};
    // Passes the given frame with a title and a subtitle alongside the paragraphs; no reference to
    // the created object is kept.
    new ConnectHelp(f,"Report Parameter Field Wizard","Details on available tabs",sHelp);
  }
}
