package com.obvivio.ereport.common.uiswing;

/**
* Runnable that requests focus for the splash screen when it is run.
*/
class RequestFocus implements Runnable 
{
	SplashScreen screen = null;
   /**
	* Constructor
	* @param screen Splash screen Window.
	*/
	RequestFocus(SplashScreen screen ) 
	{
		this.screen = screen;
	}
   /**
	* Request focus for Splash screen.
	*/
	public void run() 
	{
		// screen must be set before run, or this throws NullPointerException.
		screen.requestFocus();
	}
}
