package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ResourceManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This RDate class overloads the Java Calendar class with capabilities not in
 * the base class, such as displaying the date in different formats.
 */
public class RDate extends GregorianCalendar {

	/**
	 * The name arrays below are built from this shared manager each time an RDate is constructed,
	 * so they follow whatever strings it currently holds.
	 */
	private static final transient ResourceManager RM = ToolBar.RM;
	/**
	 * Index 0 holds the first-day name, which the table maps to Sunday. getDayOfWeek(int) returns
	 * Calendar DAY_OF_WEEK minus one, so SUNDAY (1) reads index 0 and SATURDAY (7) reads index 6.
	 */
	String [] daysOfWeek  =  { 
		RM.getString( R_uiswing.DAY_NAME_FIRST_DAY_OF_WEEK  	), 
		RM.getString( R_uiswing.DAY_NAME_SECOND_DAY_OF_WEEK  ), 
		RM.getString( R_uiswing.DAY_NAME_THIRD_DAY_OF_WEEK   ),
        RM.getString( R_uiswing.DAY_NAME_FORTH_DAY_OF_WEEK   ),
  		RM.getString( R_uiswing.DAY_NAME_FIFTH_DAY_OF_WEEK   ), 
  		RM.getString( R_uiswing.DAY_NAME_SIXTH_DAY_OF_WEEK   ), 
  		RM.getString( R_uiswing.DAY_NAME_SEVENTH_DAY_OF_WEEK ) };
	/**
	 * Indexed by Calendar.MONTH, which is zero-based: 0 is January and 11 is December.
	 */
	String [] monthsOfYear = { 
		RM.getString( R_uiswing.MONTH_NAME_FIRST_MONTH_OF_YEAR ),		
		RM.getString( R_uiswing.MONTH_NAME_SECOND_MONTH_OF_YEAR ),	
		RM.getString( R_uiswing.MONTH_NAME_THIRD_MONTH_OF_YEAR ),
		RM.getString( R_uiswing.MONTH_NAME_FORTH_MONTH_OF_YEAR ),
		RM.getString( R_uiswing.MONTH_NAME_FIFTH_MONTH_OF_YEAR ),
		RM.getString( R_uiswing.MONTH_NAME_SIXTH_MONTH_OF_YEAR ),
		RM.getString( R_uiswing.MONTH_NAME_SEVENTH_MONTH_OF_YEAR ),
		RM.getString( R_uiswing.MONTH_NAME_EIGHTH_MONTH_OF_YEAR ), 	
		RM.getString( R_uiswing.MONTH_NAME_NINTH_MONTH_OF_YEAR ),	
		RM.getString( R_uiswing.MONTH_NAME_TENTH_MONTH_OF_YEAR ),	
		RM.getString( R_uiswing.MONTH_NAME_ELEVENTH_MONTH_OF_YEAR ), 	
		RM.getString( R_uiswing.MONTH_NAME_TWELVTH_MONTH_OF_YEAR ) 	};
	/**
	 * Selects the toString output. Any value other than NONE, DATEFORMAT or TIMEFORMAT falls
	 * through to GregorianCalendar's own toString.
	 */
	public int format = DEFAULT;
	public static final int NONE=0;
	public static final int DATEFORMAT=1;
	public static final int TIMEFORMAT=2;
	public static final int DEFAULT=3;

	/** Constructor for default time and date */
	public RDate() {
		super();
		setFirstDayOfWeek( 0 );
		setTimeInMillis( System.currentTimeMillis() );
	}
	/** Constructor for specific Date */
	public RDate( Date d ) {
		super();
		setFirstDayOfWeek( 0 );
		setTimeInMillis( d.getTime() );
	}
	/** Constructor for specific Date in milli seconds */
	public RDate( long d ) {
		super();
		setFirstDayOfWeek( 0 );
		setTimeInMillis( d );
	}
	/** Constructor for specific Date */
	public RDate( int month, int dayOfMonth, int year ) {
		// The month is zero-based as in Calendar.MONTH. The argument order month, day, year
		// differs from the set(year, month, day) call below.
		super();
		setFirstDayOfWeek( 0 );
		set( year, month, dayOfMonth, 0, 0, 0 );
		set( java.util.Calendar.MILLISECOND, 0 );
		// Reading and writing the time forces the fields to be computed now. Out-of-range values
		// are normalised at construction, e.g. month 12 becomes month 0 of the next year.
		setTime( getTime() );
	}
	/** Constructor for specific date and time */
	public RDate( int month, int dayOfMonth, int year, int hour, int minute ) {
		super();
		setFirstDayOfWeek( 0 );
		set( year, month, dayOfMonth, hour, minute, 0 );
		set( java.util.Calendar.MILLISECOND, 0 );
	}
	/** Constructor for specific time */
	public RDate( int hour, int minute ) {
		// HOUR is the 12-hour field, so the current AM/PM and today's date are kept.
		super();
		set( HOUR, hour );
		set( MINUTE, minute );
		set( SECOND, 0 );
		set( MILLISECOND, 0 );
	}
	public void setFormat( int format ) { this.format = format; }
	public String toString() { 
		if( format == NONE ) return "";
		if( format == DATEFORMAT ) return getDateString();
		if( format == TIMEFORMAT ) return getTimeString();
		return super.toString();
	}	
	/** Used to determine if the current date is the same as the passed date */
	public boolean isSameDate( RDate d ) {
		// Compares calendar fields only, so the time of day is ignored.
		if( getMonth() == d.getMonth() && getDayOfMonth() == d.getDayOfMonth()
			&& getYear() == d.getYear() )
			return true;
		return false;
	}
	/** Used to determine if the current date month and year is the same as the passed date */
	public boolean isSameMonthYear( RDate d ) {
		if( getMonth() == d.getMonth() && getYear() == d.getYear() )
			return true;
		return false;
	}
	/** Used to determine if the current date time is between the two time ranges */
	public boolean isDateBetween( RDate d1, RDate d2 ) {
		// The range runs from 00:00:00.000 on d1's day to 23:59:00.000 on d2's day, both ends
		// inclusive. If d1 falls after d2, the result is always false.
		RDate dc1 = new RDate( d1.getMonth(), d1.getDayOfMonth(), d1.getYear() );
		RDate dc2 = new RDate( d2.getMonth(), d2.getDayOfMonth(), d2.getYear(), 23, 59 );
		long l1= dc1.getJavaDateInMillis();
		long l2= dc2.getJavaDateInMillis();
		long l= getJavaDateInMillis();
		if( l>=l1 && l<=l2 ) return true;
		return false;
	}
	/** Sets the date and time fields */
	public void setDate( int m, int d, int y, int hh, int mm ) {
		set( y, m, d, hh, mm, 0 );
	}
	/** Offsets the date and time by the given amounts */
	public void offsetTime( int m, int d, int y, int hh, int mm ) {
		// Each add normalises at once and may clamp the day of month. For example, adding one
		// month to the 31st lands on the last day of the next month.
		add( MINUTE, mm );
		add( HOUR_OF_DAY, hh );
		add( DATE, d );
		add( MONTH, m );
		add( YEAR, y );
	}
	public void setNextWeek() {
	}
	public void setPreviousWeek() {
	}
	public RDate getNextDay() {
		// Works on a clone so this instance is left unchanged.
		RDate r = (RDate) this.clone();
		r.offsetTime( 0, 1, 0, 0, 0 );
		return r;
	}
	public RDate getPreviousDay() {
		RDate r = (RDate) this.clone();
		r.offsetTime( 0, -1, 0, 0, 0 );
		return r;
	}
	public void setSecond( int s ) { 
		set( Calendar.SECOND, s ); 
	}
	public int getSecond() { 
		return get( Calendar.SECOND ); 
	}
	public void setMinute(int m) {
		set( MINUTE, m); 
	}
	public int getMinute() { 
		return get( MINUTE ); 
	}
	public void setHour( int h ) {
		set( HOUR_OF_DAY, h ); 
	}
	/**
	 * The 24-hour field, 0 to 23.
	 */
	public int getHour() { 
		return get( HOUR_OF_DAY ); 
	}
	public void setYear(int y) { 
		set( YEAR, y); 
	}
	public int getYear() { 
		return get( YEAR ); 
	}
	public void setMonth(int m) { 
		set( MONTH, m); 
	}
	public int getMonth() { 
		return get( MONTH ); 
	}
	public String getMonthString() { 
		// Calendar.MONTH is 0 to 11, matching the array indexes.
		return monthsOfYear[ get( Calendar.MONTH ) ]; 
	}
	public static String[] getMonthStrings() { 
		// A throwaway instance is created only to obtain its localised month names.
		RDate d = new RDate(); 
		return d.monthsOfYear; 
	}
	public void setDayOfMonth(int d) { 
		set( DATE, d ); 
	}
	public int getDayOfMonth() { 
		return get( DATE ); 
	}
	public void setDayOfWeek(int d) { 
		set( DAY_OF_WEEK, d ); 
	}
	public int getDayOfWeek() { 
		return get( DAY_OF_WEEK ); 
	}
	public int getDayOfWeek( int dayOfMonth ) {
		// The day of month is set temporarily and then restored. The result is 0-based with Sunday
		// as 0, ready to index daysOfWeek. dayOfMonth should be a day of the current month.
		int dTemp = getDayOfMonth();
		setDayOfMonth( dayOfMonth );
		int d = getDayOfWeek();
		setDayOfMonth( dTemp );
		return d-1;
	}
	public String getDayOfWeekString( int d ) { 
		// d must be 0 to 6.
		return daysOfWeek[ d ]; 
	}
	public String getDayOfWeekString() { 
		return getDayOfWeekString( getDayOfWeek( getDayOfMonth() ) ); 
	}
	public String getDateString2() {
		// The month is printed one-based and no field is zero-padded.
		String s = new StringBuffer(String.valueOf(getMonth()+1)).append(" - ").append(getDayOfMonth()).append(" - ").
			append(getYear()).toString();
		return s;
	}
	public String getDateString() {
		String s = new StringBuffer(String.valueOf(getMonth()+1)).append(" / ").append(getDayOfMonth()).append(" / ").
			append(getYear()).toString();
		return s;
	}
	public String getTimeString() {
		// The hour is 24-hour and unpadded, while minutes and seconds are padded to two digits,
		// e.g. 9:05:03.
		StringBuffer s = new StringBuffer( String.valueOf( this.getHour()).concat( ":") );
		if( getMinute() < 10 )
			s.append( "0".concat( String.valueOf( getMinute() ) ) );
		else
			s.append( getMinute() );
		s.append(":");
		if( getSecond() < 10 )
			s.append( "0".concat( String.valueOf( getSecond() ) ) );
		else
			s.append( getSecond() );
		return s.toString();
	}
	public void setJavaDate( Date d ) {
		setTime( d );
	}
	public Date getJavaDate() {
		return this.getTime();
	}
	public void setJavaDateInMillis( long d ) {
		setTimeInMillis( d );
	}
	public long getJavaDateInMillis() {
		return getTimeInMillis();
	}
	/** Returns the max number of days in the month for the specified year and month */
	public static int getMaxDaysInMonth( int m, int y ) {
		// m is zero-based, so 1 is February.
		RDate d = new RDate( m, 1, y );
		return d.getMaxDaysInMonth();
	}	
	/** Returns the max number of days in the current month and year */
	public int getMaxDaysInMonth() {
		int max=0;
		int m = getMonth();
		switch( m ) {
			case 3: // April 
			case 5: // June 
			case 8: // September 
			case 10: // November
				max=30;
				break;
			case 0: // January
			case 2: // March 
			case 4: // May 
			case 6: // July 
			case 7: // August 
			case 9: // October 
			case 11: // December
				max=31;
				break;
			case 1: // February
				max=28; 
				break;
		}
		// February gets 29 days in every year divisible by 4.
		if( m == 1 ) { // February
			if( getYear() % 4 == 0 ) 
				max += 1;
		}
		return max;
	}
	/** Returns the on a 24 hour day basis, the nth minute of that day */
	public static int getMinuteOfDay( Date d ) {
		RDate rd = new RDate( d );
		// For example, 13:45 gives 13*60+45 = 825.
		return rd.getHour()*60 + rd.getMinute();
	}
	/** Returns the current date with its time of day set from the nth minute of a 24 hour day */
	public static RDate getTimeFromMinutes( int m ) {
		// Today's date and the current milliseconds are kept. With a lenient calendar, minute
		// counts above 1439 roll into the following day, e.g. 825 gives 13:45.
		RDate rd = new RDate();
		rd.set( Calendar.HOUR_OF_DAY, (m / 60 ) );
		rd.set( Calendar.MINUTE, ( m % 60 ) );
		rd.set( Calendar.SECOND, 0 );
		return rd;
	}
}
