/*
 * Non-modal progress dialog around a ProgressPanel. Every setter and getter forwards to that
 * panel, and the ProgressInterface calls setMessage and setValue map to setDescription and
 * setCurrent. The constructor only builds and packs the dialog; showProgressBox centres and shows
 * it, and disposeProgressBox closes it.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.engine.lib.StaticFuncs;

public class ProgressBox extends com.obvivio.ereport.common.uiswing.JZeusDesktopDialog implements ProgressInterface
{

	ProgressPanel pPanel;




	public static void main(String args[])
	{

		}



	public void setCurrent(int current)
	 {

	 pPanel.setCurrProgress(current);

	 }



	public int getCurrent()
	 {

	 return pPanel.getCurrProgress();

	 }

	 /**
	  * Fixed size that pack uses in the constructor.
	  */
	 public java.awt.Dimension getPreferredSize()

      {
        return new java.awt.Dimension(315, 95);
    }




	public void setFull(int full)
	 {

		pPanel.setMaxProgress(full);

		}



	public int getFull()
	 {

		 return pPanel.getMaxProgress();

		}



		public void setDescription(String description)
		 {

		   pPanel.setText(description);

		  }







   	public ProgressBox(java.awt.Frame f, String title, String description)

	{
		// false makes the dialog non-modal, so showProgressBox returns at once.
		super(f,title,false);

		this.pPanel = new ProgressPanel();

		pPanel.setText(description);



		getContentPane().setLayout(new java.awt.BorderLayout());





		getContentPane().add(pPanel, java.awt.BorderLayout.CENTER);


		pack();

		}





		public void showProgressBox()

		{

		StaticFuncs.centerWindow(this);

		setVisible(true);
		}



		public void disposeProgressBox()

		{

		this.dispose();

		}


		public void cleanup()

		{



		}




	 public void setMessage(String message)

	 {

		setDescription( message );

	  }



	  public void setValue(int value)

	  {

	  setCurrent(value);

	   }


	 protected void
doOK()

{



}


protected void
doCancel()
{



 }


protected void
doHelp()
{


}






}
