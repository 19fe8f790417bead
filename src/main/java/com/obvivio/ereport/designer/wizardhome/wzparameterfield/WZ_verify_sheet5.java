/*
 * Shows read-only text in the last tab of the parameter field wizard and supplies that wizard's
 * help text. The constructor fills the panel with one non-editable text area. Outside code puts
 * text into it through setContent, and each call replaces what was shown before. validateAdvance
 * does no checking and returns null for any wizard passed in. invokeHelp hands a fixed list of
 * help paragraphs, covering every tab of the wizard, to a ConnectHelp created over the given
 * frame.
 */
package com.obvivio.ereport.designer.wizardhome.wzparameterfield;

import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.TextAreaExt;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;

/**
 * The panel serves as its own tab validator, and the text area is its only state.
 */
public class WZ_verify_sheet5 extends JPanel implements
        com.obvivio.ereport.designer.wizardhome.TabValidator {

    /**
     * Starts as null and is assigned once, in the constructor, so setContent always writes to the
     * area that the layout shows.
     */
    TextAreaExt taVerify
            = null;

    public WZ_verify_sheet5() {
        this.setLayout(new BorderLayout());

        taVerify = new TextAreaExt();
        // Read-only, so the shown text changes only through setContent and never through typing.
        taVerify.setEditable(false);
        // CENTER is the only BorderLayout region that is filled, so the area takes all of the
        // panel's space when the panel is resized.
        this.add(taVerify, BorderLayout.CENTER);

    }

    public void setContent(String s) {
        // Replaces the whole text rather than appending to it, so an empty string clears the view.
        taVerify.setText(s);
    }

    /**
     * Validation before advancing; this sheet has nothing to check.
     */
    public String validateAdvance(
            com.obvivio.ereport.designer.wizardhome.WizardBase w) {
        // Returns null whatever wizard is passed in, and the parameter is never read.
        return null;
    }

    /**
     * Builds the help text again on every call and shows it with the given frame as parent.
     */
    public void invokeHelp(Frame parent) {
        // Nine entries in tab order: the wizard title, what a parameter field is, the wizard's
        // purpose, then the tabs. The Define Parameter tab takes two entries. Every entry begins
        // with two newline characters.
        String[] sHelp = {
                "\n\nReport Parameter Field Wizard",
                "\n\nA parameter field is used in e.Report Designer - Java Edition to provide a mechanism by which the end user who runs your reports can enter certain values. A simple example would be if you were to create a Sales report, and you would like your end-user to be able to enter the start and end-dates for which the report needs to be run. Internally, e.Report Designer - Java Edition will take these parameters and creates a valid WHERE clause out of it. It then appens this WHERE clause to the existing WHERE clause.",
                "\n\nUsers often have difficulty defining the parameter fields and modifying the section query to use the parameters. This wizard is designed to make this process easier. The wizard has the following tabs:",
                "\n\nInformation Tab - Display information about the function of this wizard.",
                "\n\nDefine Parameter Tab - Create your parameter fields here. To add a new parameter, enter the appropriate parameter id in the text box and click on the Add button. This will add the parameter id to the Available Parameters list box. Enter the parameter Description in the text box for description. The description may have white spaces in it.  Next, select the Data Type of the parameter field. It is important you enter the correct data type, else e.Report Designer - Java Edition will not be able to generate the correct query. After this, enter the Default value for the parameter field. If your end-user does not enter any value himself/herself, then this value will be used to run the report. The last two boxes are used to LINK the parameter field to a specific Table.Column. It is required that you associate the parameter to a specific Table.Column.",
                "\n\nYou can delete an existing parameter field by clicking on the parameter id in the Available Parameters list box and then clicking on Delete button. \n\nOnce you have entered the necessary values to define the parameter, you can specify how the parameters are to be handled by e.Report Designer - Java Edition at runtime. You can do one of the following:\n\n1. Have the end user type in the value he/she needs to use to run the report. This works for some cases. But, for other cases, the end-user may not know what value he/she needs to type in. Or it could be that you want to restrict the user from typing in any arbitrary value. For such cases, use the second option option listed below.\n\n2. You can create a custom list of values from which the user can choose. To create a custom list, select the second option and click on the Custom Values List... button. In the dialog box, enter the values you wish to have the user select from by separating each value with a comma.\n\nNext, make sure to check the Prompt for Parameters option.",
                "\n\nValue Delimiters Tab - Data types Text and Date most often require a DELIMITER character around them so that the database can recognize such values and treat it appropriately. In this tab, you can enter the delimiter characters used by your database for these data types. If you are not sure what delimiter characters you need to use, either choose the default, or consult your database administrator for help. If using Application Data Source, then choose the default values.",
                "\n\nModify Query Tab - In this tab, Select the appropriate section id for which you want to add the parameter. Here you will notice a slight change in the UI depending upon the type(standard/imported) of query in a particular section. Though the UI changes on its own depending upon the type of query, the procedure to add a query can be discussed in two parts :-\nA] Standard Query Section - Here select the appropriate condition and the parameter id from the appropriate list boxes and click on Add. This adds the selected parameter to the basic table below. Here you can click on the And/Or box to toggle between the And and Or option. If you wish to remove a parameter from list in the basic table below, click on the parameter and click on Remove. Once you are done assigning the parameters, click on Next at the bottom of the wizard.\nB] Imported Query Section - Here select the appropriate condition and the parameter id from the appropriate list boxes. Also select the correct Prefix and Suffix option from the list boxes. This is to support parameters for any type of complex or nested queries. Next click on the correct position in the query in the text area below and click on the Insert Parameter button. If the parameter is added in the wrong position OR if you wish to remove a parameter from the query in the text area below, click on the parameter id part {?ParamID?} and click on Remove Parameter button. This will remove the parameter from the query below and will add the parameter id in the list box above. Once you are done assigning the parameters, click on Next at the bottom of the wizard. ",
                "\n\nVerify Tab - Verify - This tab will display the modified query for each of the sections you specified. Note the use of the {?ParamID?}. The {? ... ?} characters are used to delimit the parameter field in the section query. Review the query and if it is correct, click on Finish.",
        };

        // Passes the wizard name and a short caption along with the paragraphs. The new object is
        // not stored, so whatever it shows has to start from its constructor.
        new ConnectHelp(parent, "Report Parameter Field Wizard", "Details on available tabs", sHelp);

    }

}
