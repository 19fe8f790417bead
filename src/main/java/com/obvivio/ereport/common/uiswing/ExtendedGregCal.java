package com.obvivio.ereport.common.uiswing;

import java.util.GregorianCalendar;

/**
 * <strong>ExtendedGregCal</strong><br>
 * A simple wrapper for the GregorianCalendar class. Updates all the calendar
 * fields.
 */
class ExtendedGregCal extends GregorianCalendar {
	/**
	 * Recomputes every calendar field from the given instant so the fields agree before first use.
	 */
	ExtendedGregCal( long millis ) {
		this.setTimeInMillis( millis );
		// update all fields.
		this.setTime( this.getTime( ) );
	}
}
