/*
 * Builds a dialog with one labeled input per ParmInfo. The input is a combo box, text field,
 * boolean, date, time or date-time editor, chosen from the parameter's runtime behaviour and type.
 * Editors are stored in co in the same order as vParms. collectParmValues reads editor i, formats
 * its value with the parameter's pattern and stores the result back as that parameter's resolved
 * value. Done, Cancel and Help go through actionPerformed; Done and Cancel set isOK and dispose
 * the dialog.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 	Scrollable Parameters entry sheet for ACJ parameter entry.
 */

public class ParmsEntrySheet extends ACJBaseDialog implements FocusListener
{

	private static final transient ResourceManager RM = ToolBar.RM;
		   	//	parameter defs vector
	 Vector vParms = new Vector();
		   	//	the scroll pane
	 JScrollPane sp = null;
	 JPanel pParms = null;

	 /**
	  * Input editor for each parameter, indexed like vParms; addParmRow fills it in order through
	  * pCount.
	  */
	 Component[] co = null;



	 int lastY = 5;
	 int pCount = 0;


	 	//	Buttons
	 JButton bDone = null;
	 JButton bCancel = null;
	 JButton bHelp = null;

	 	//	colors
	 Color cDouble = new Color(225, 255, 225);
	 Color cInteger = new Color(255, 255, 225);

	 	//	did they press done?
	 public boolean isOK = false;

	 private int pos=0;

	 Date today = new Date();
	 	/**
	 	 *	constructor
	 	 */
 public ParmsEntrySheet(Frame f, Vector vParms) throws Exception
     {
		  // The localized title and the flag true are handed to the base dialog.
		  super(f, RM.getString(R_uiswing.DLG_PARMSENTRYSHEET_TITLEBAR), true);


          this.setFont(Globals.getDefaultFont());
           this.vParms = vParms;
		 // Sized before initLayout because addParmRow writes one entry per parameter.
		 co = new Component[vParms.size()];
		 // The layout is built before addNotify and the focus request, so bDone exists when
		 // requestFocus is called.
		 initLayout();
		 super.addNotify();
		 bDone.requestFocus();
		 setVisible(true);
	 }

	 	/**
	 	 *	initialize the layout
	 	 */
	 void initLayout() throws Exception
	 {
		   	//	layout
		  getContentPane().setLayout(new BorderLayout());
		   	//	buttons
		 JPanel pButtons = new JPanel();
		 pButtons.setLayout(new GridLayout(1, 5, 5, 5));
		 bDone = new JButton(RM.getString(R_uiswing.BTN_DONE));
		 bCancel = new JButton(RM.getString(R_uiswing.BTN_CANCEL));
		 bHelp = new JButton( RM.getString(R_uiswing.BTN_HELP));
		 JLabel lblDummy2 = new JLabel();
		 pButtons.add(lblDummy2);
		 pButtons.add(bDone);
		 bDone.addActionListener(this);
		 pButtons.add(bCancel);
		 bCancel.addActionListener(this);
		 pButtons.add(bHelp);
		 bHelp.addActionListener(this);

		   	//	create the parm entry panel ...
		 pParms = new JPanel();
		 pParms.setLayout(new GridBagLayout());
		 // Sets the shared constraints once; addParmRow changes only gridy, so each label and its
		 // editor share row pos, with the relative gridx placing the editor after the label.
		 makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE);

		   	//	add the property controls
		 for(int i = 0; i < vParms.size(); i++)
		 {
			   	//	get the definition
			ParmInfo pi = (ParmInfo)vParms.elementAt(i);
              // pos is the row index that addParmRow copies into gbc.gridy.
              pos=i ;
			addParmRow(pi);



		 }

         JPanel p = new JPanel();
         p.setLayout( new BorderLayout());

        // Putting the grid at NORTH of a BorderLayout panel keeps the rows at the top when the
        // dialog is taller than they are.
        p.add( pParms, BorderLayout.NORTH);

		   	//	set up the scroller
            sp = new JScrollPane( p, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		   //	 add
		  getContentPane().add(sp, BorderLayout.CENTER);
		  getContentPane().add(pButtons, BorderLayout.SOUTH);
		  setSize(600, 400);
          Dimension dS = Globals.getDefaultToolkit().getScreenSize();
		  // Centres the 600 by 400 dialog; on a 1920 by 1080 screen it lands at (660, 340).
		  this.setLocation((dS.width-600)/2,(dS.height-400)/2);
	 }

     /**
      * Field initializers run before the constructor body, so gbc already exists when initLayout
      * passes it to makeGB, even though it is declared below.
      */
     GridBagConstraints gbc = new GridBagConstraints();
	 	/**
	 	 * Add Components for one parameter
	 	 */
    void addParmRow(ParmInfo pi) throws Exception
	 {

         	JLabel l = new JLabel(pi.getDescription());
         	gbc.gridy = pos;
         	pParms.add(l, gbc);

           	//	value is chosen from the predefined parameters
           if(pi.getRuntimeBehaviour() == ParmInfo.P_SELECT_FROM_LIST)
           {
             	Vector vParams = pi.getPredefinedParameters();
                  co[pCount] = new JComboBox();
		for(int n = 0; n < vParams.size(); n++)
                {
                    	String sValue = (String) vParams.elementAt(n);
                    	((JComboBox)co[pCount]).addItem(sValue);
                	// The combo starts on the predefined value equal to the default; with no match
                	// it keeps the first added item, which JComboBox selects on its own.
                	if(sValue.equals(pi.getDefaultValue()))
                		((JComboBox)co[pCount]).setSelectedIndex(n);
		}
		co[pCount].setSize(200,30);
           }
           else
           {
		   switch(pi.getType())
		   {
		   	case ParmInfo.P_UNDEFINED:
				// An undefined type aborts construction with a localized message naming the
				// parameter's macro.
				throw new RuntimeException(MessageFormat.format(RM.getString(R_uiswing.ERR_MSG_PARAMETER_UNDEFINED), pi.getMacro()));

			case ParmInfo.P_INTEGER:
			   	{
				   	co[pCount] = new TextFieldExt(15);
				   	if (pi.getDefaultValue() != null)
				   	{
				   		// A non-null default that is not a String leaves the field empty; only a
				   		// null default gets the zero text.
				   		if (pi.getDefaultValue() instanceof String)
				   		{
				   			((TextFieldExt) co[pCount]).setText((String)pi.getDefaultValue());
				   		}
				   	}
				   	else
				   	{
                        ((TextFieldExt)co[pCount]).setText( RM.getString( R_uiswing.TF_ZERO));
				   	}
				   	co[pCount].setSize(172,30);
			   	}
				break;

			case ParmInfo.P_DOUBLE:
			   	{
				   	co[pCount] = new TextFieldExt(15);
				   	if (pi.getDefaultValue() != null) ((TextFieldExt)co[pCount]).setText((String)pi.getDefaultValue());
				   	else ((TextFieldExt)co[pCount]).setText( RM.getString( R_uiswing.TF_DECIMALZERO));
				   	co[pCount].setSize(172,30);
			   	}
				break;

			case ParmInfo.P_TEXT:
			   	{
				   	co[pCount] = new TextFieldExt(15);
				   	if (pi.getDefaultValue() != null) ((TextFieldExt)co[pCount]).setText((String)pi.getDefaultValue());
				   	else ((TextFieldExt)co[pCount]).setText( RM.getString( R_uiswing.TF_ENTER_TEXT));
				   	co[pCount].setSize(172,25);
			   	}
				break;

				//	boolean
			case ParmInfo.P_BOOLEAN:
				   	{
					if (pi.getDefaultValue() != null)
					co[pCount] = new BoolEntry((String)pi.getDefaultValue());
					else co[pCount] = new BoolEntry( RM.getString( R_uiswing.LBL_SMALL_TRUE));
					co[pCount].setSize(172,30);
				   	}
				break;

				//	date
			case ParmInfo.P_DATE:
			   	{
					Object o = pi.getDefaultValue();

					if(o == null) co[pCount] = new DateEntry(today);
				   	else {
                    // The default string is parsed with the parameter's own pattern; a
                    // ParseException propagates out of the constructor.
                    SimpleDateFormat sdf = new SimpleDateFormat(pi.getFormat());
					if ( o instanceof String) co[pCount] = new DateEntry(sdf.parse((String)o));
					else co[pCount] = new DateEntry(today);
						   	}
				   	co[pCount].setSize(200,30);
			   	}
				break;

				//	time
			case ParmInfo.P_TIME:
			   	{
				   	Object o = pi.getDefaultValue();
					if(o == null) co[pCount] = new TimeEditor( today.getTime() );
				   	else
				   	{
					   	SimpleDateFormat sdf = new SimpleDateFormat(pi.getFormat());

				   		int hours = 0;
				   		int mins = 0;
				   		int secs = 0;

						// A default that is not a String leaves hours, minutes and seconds at 0.
						if ( o instanceof String)
						{
							Date dt = sdf.parse((String)o);
							RDate rd = new RDate(dt);
							hours = rd.getHour();
							mins = rd.getMinute();
							secs = rd.getSecond();
						}

					   	co[pCount] = new TimeEditor(hours, mins, secs);

				   	}

					 co[pCount].setSize(182,25);
			   	}
				break;

				//	date and time
			case ParmInfo.P_DATETIME:
			   	{
					// With no default, the editor keeps its own initial value.
					co[pCount] = new DateTimeEditor();
					Object o = pi.getDefaultValue();

					if(o != null)
					{
						SimpleDateFormat sdf = new SimpleDateFormat(pi.getFormat());

						if ( o instanceof String) ((DateTimeEditor)co[pCount]).setDateTime(sdf.parse((String)o));

					}
					 co[pCount].setSize(350,30);
			   	}
				break;


			default:
				break;



		}
          }
		   		   	//	make it go
		   	    co[pCount].addFocusListener(this);
		 		   	pParms.add(co[pCount], gbc);
                	lastY += 35;
                	pCount++;
	 }





      /**
      * Receive and handle button events
      */
     public void actionPerformed(java.awt.event.ActionEvent ev)
     {
          Object o = ev.getSource();
          if ( o == bDone) doOK();
          else if ( o == bHelp) doHelp();
          else if ( o == bCancel) doCancel();
     }


	 	/**
	 	 * Collect parm values
	 	 */
	 public Vector collectParmValues()
	 {
		  int i = 0;
		 while(i < vParms.size())
		 {
			  ParmInfo pi = (ParmInfo)vParms.elementAt(i);
			 // Editor i belongs to parameter i because addParmRow fills co in vParms order; each
			 // branch turns the editor's value into a String and stores it with setResolvedValue.
			 if(co[i] instanceof TextFieldExt)
               {
                 String s = ((TextFieldExt)co[i]).getText();
                 pi.setResolvedValue(s);
			 }
			else if(co[i] instanceof JComboBox)
                {
                     pi.setResolvedValue((String)((JComboBox)co[i]).getSelectedItem());
                }

			 else
			 if ( co[i] instanceof DateEntry )
			 {

			 	String SQLDate = "";

				SimpleDateFormat sdf = new SimpleDateFormat(pi.getFormat());

				// Formatting with the same pattern used to parse the default keeps the value in
				// the parameter's own format.
				SQLDate = sdf.format( ((DateEntry)co[i]).getDate() );
				String s = SQLDate;
				pi.setResolvedValue(s);
			 }

			 else
			 if ( co[i] instanceof TimeEditor )
			 {
                 // Year, month and day are fixed at 0, so only the entered hours, minutes and
                 // seconds change the formatted result.
                 GregorianCalendar gc = new GregorianCalendar(0,0,0, ((TimeEditor)co[i]).GetHours(),
                                                              ((TimeEditor)co[i]).GetMinutes(),((TimeEditor)co[i]).GetSeconds() );

				Date dt = gc.getTime();
				SimpleDateFormat sdf = new SimpleDateFormat(pi.getFormat());
				pi.setResolvedValue(sdf.format(dt));

			 }

			 else
			 if ( co[i] instanceof DateTimeEditor )
			 {

				 	String SQLDate = "";
				    SimpleDateFormat sdf = new SimpleDateFormat(pi.getFormat());
				 	SQLDate = sdf.format( ((DateTimeEditor)co[i]).getDateTime() );
				 	pi.setResolvedValue(SQLDate);
			 }

			 else
			  if ( co[i] instanceof BoolEntry )
			  {

				  String s = ((BoolEntry)co[i]).getValueAsString();
				  pi.setResolvedValue(s);
			  }

			  else if(co[i] instanceof ListExt)
			  {

				String[] selected = ((ListExt)co[i]).getSelectedItems();

				StringBuffer s = null;
	 			int n = 0;
			 	while (n < selected.length)
			 	{
			 		if (s == null)
			 		{
						// Selected items are joined with commas, so a, b and c give "a,b,c".
						s = new StringBuffer(selected[n] + "");
					}
					else
					{
						s.append(',' + selected[n] );
					}
				    	n++;
				}

				pi.setResolvedValue(s.toString());

			 }

			 i++;
		 }
		 // Returns the same vector passed to the constructor, whose ParmInfo objects now hold the
		 // resolved values.
		 return vParms;
	 }


	 	/**
	 	 *	Look up the parameter of the component that gained focus
	 	 */
	 public void focusGained(FocusEvent ev)
	 {
		  Component c = (Component)ev.getSource();
		 int i = 0;
		 while(i < co.length)
		 {
			 if(c == co[i])
			 {
			  ParmInfo pi = (ParmInfo)vParms.elementAt(i);
			 break;
			 }
			 i++;


		 }
	 }


	 public void focusLost(FocusEvent ev){}

	/**
	 * Sets the anchor, the fill, insets of 5 by 7 pixels, a width of two cells and equal weights
	 * on the shared constraints; gridx and gridy start relative.
	 */
	public void makeGB(GridBagConstraints gbc, int anc, int fill)
	{
		gbc.anchor = anc;
	 	gbc.insets = new Insets(5, 7, 5, 7);
	 	gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = fill;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
	}

	protected void doOK()
    {
         // isOK is set before dispose, so it is already true once the dialog has closed.
         isOK = true;

         dispose();
	}



	protected void doAction(AWTEvent awtEvt)
    {
         System.out.println("In do action" + awtEvt.getSource().getClass());

         Component awtEvtSrc = (Component)awtEvt.getSource();

         System.out.println("checking the src " + (awtEvtSrc == bDone));
         // Events from the three buttons are rewrapped as ActionEvents and sent through
         // actionPerformed; an event from any other component is treated as Done.
         if(awtEvtSrc == bDone  ||
             awtEvtSrc == bCancel ||
             awtEvtSrc == bHelp )
         {

              System.out.println("button pressed" );
               JButton btn = (JButton)awtEvt.getSource();
              actionPerformed( new ActionEvent(btn,awtEvt.getID(),btn.getActionCommand()));
          }
          else
         doOK();
    }

	protected void doCancel()
    {
    	isOK = false;
         dispose();
    }

	protected void doHelp()
	{
       // Opens help with the localized title, border title and help text lines from the resource
       // manager, owned by the frame that StaticFuncs.getFrameHandle finds for this dialog.
       new com.obvivio.ereport.common.uiswing.ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString( R_uiswing.DLG_PARMSENTRYSHEETHELP_TITLEBAR), RM.getString( R_uiswing.BDR_PARMSENTRYSHEET_TITLE), (String[])RM.getObject( R_uiswing.DLG_PARMSENTRYSHEET_HELP));
    }
}
