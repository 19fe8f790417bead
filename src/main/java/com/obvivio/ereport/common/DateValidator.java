package com.obvivio.ereport.common;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/*
 * Understand pattern letters and formats
 * G        Era designator     Text     AD  
 * y        Year               Year     1996; 96  
 * M        Month in year      Month    July; Jul; 07  
 * w        Week in year       Number   27 
 * W        Week in month      Number   2 
 * D        Day in year        Number   189 
 * d        Day in month       Number   10  
 * F        Day of week in month  Number   2 
 * E        Day in week        Text     Tuesday; Tue 
 * a        Am/pm marker       Text     PM  
 * H        Hour in day (0-23) Number   0 
 * k        Hour in day (1-24) Number   24  
 * K        Hour in am/pm (0-11)  Number   0
 * h        Hour in am/pm (1-12)  Number   12  
 * m        Minute in hour     Number   30  
 * s        Second in minute   Number   55 
 * S        Millisecond        Number   978  
 * z        Time zone          Pacific Standard Time; PST; GMT-08:00  
 * Z        Time zone          -0800  
 */
public class DateValidator {
	private String formatString;
	private String dateString;
	private String[] separators;
	private DateTimeTag[] dateSymbols;
	/**
	 * Only these letters start or extend a date token; every other character, including other
	 * SimpleDateFormat letters such as 'E' or 'a', ends up in a separator.
	 */
	private char[] validChars = {'d', 'm', 'y', 'h', 's', 'D', 'M', 'H', 'S'};
	
	private DateValidator(String formatString) {
		this.formatString = formatString;
	}
	
	public static DateValidator getDateValidator(String formatString) {
		DateValidator df = new DateValidator(formatString);
		if(df.validDateFormat(formatString)) {
			return df;
		} else {
			return null;
		}
	}

	/**
	 * Determines if the given date string is valid for using a simple date
	 * format built using the given format string.
	 * @param dateString The date to test.
	 * @return True if the input date string is valid, false otherwise.
	 */
	public boolean validateDate(String dateString) {
		SimpleDateFormat sdf = null;
		
		this.dateString = dateString;
		try {
			sdf = new SimpleDateFormat(formatString);
			// Strict parsing makes out-of-range fields such as a thirteenth month fail instead of
			// rolling into the next year.
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			if(sdf.parse(dateString, pos) == null || pos.getIndex() != dateString.length()) {
				throw new ParseException(dateString, pos.getIndex());
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private boolean validDateFormat(String sFormat) {
		int loc = 0;
		// Trimming here means leading or trailing spaces never become separators.
		formatString = sFormat.trim();
		String sF = sFormat.trim();
		int i = 0;
		int count = 0;
		char dType = '\0';
		boolean started = false;
		
		dateSymbols = new DateTimeTag[0];
		separators = new String[0];
		while(i < sF.length()) {
			if(isValidChar(sF.charAt(i))) {
				if(!started) {
					started = true;
					count = 1;
					dType = sF.charAt(i);
				} else {
					if(i > 0) {
						if(sF.charAt(i) == sF.charAt(i - 1)) {
							count++;
						} else {
							DateTimeTag[] sTemp = dateSymbols;
							dateSymbols = new DateTimeTag[sTemp.length + 1];
							System.arraycopy(sTemp, 0, dateSymbols, 0, sTemp.length);
							dateSymbols[sTemp.length] = new DateTimeTag(loc, dType, count);
							loc++;
							count = 1;
							dType = sF.charAt(i);
						}
					}
				}
				i++;
			} else {
				if(started) {
					DateTimeTag[] sTemp = dateSymbols;
					dateSymbols = new DateTimeTag[sTemp.length + 1];
					int j;
					for(j = 0; j < sTemp.length; j++) {
						dateSymbols[j] = sTemp[j];
					}
					dateSymbols[j] = new DateTimeTag(loc, dType, count);
					// loc advances once per tag and once per separator, so reconstruction can
					// interleave them by position: "yyyy-MM-dd" gives tags at 0, 2 and 4 and
					// separators at 1 and 3.
					loc++;
					count = 0;
					started = false;
					
					// The separator runs from here up to the next valid letter, or to the end of
					// the string when none follows.
					int nxt = getNextSymbolIndex(sF, i);
					if(nxt >= 0) {
						String[] tSep = separators;
						separators = new String[tSep.length + 1];
						for(j = 0; j < tSep.length; j++) {
							separators[j] = tSep[j];
						}
						separators[j] = new String(sF.substring(i, nxt));
						loc++;
						i = nxt;
					} else {
						break;
					}
				} else {
					int nxt = getNextSymbolIndex(sF, i);
					if(nxt >= 0) {
						String[] tSep = separators;
						separators = new String[tSep.length + 1];
						int j;
						for(j = 0; j < tSep.length; j++) {
							separators[j] = tSep[j];
						}
						separators[j] = new String(sF.substring(i, nxt));
						loc++;
						i = nxt;
						started = false;
					} else {
						break;
					}
				}
			}
		}
		// Adds the last token when the pattern ends in a date letter rather than a separator.
		if(started) {
			DateTimeTag[] sTemp = dateSymbols;
			dateSymbols = new DateTimeTag[sTemp.length + 1];
			int j;
			for(j = 0; j < sTemp.length; j++) {
				dateSymbols[j] = sTemp[j];
			}
			dateSymbols[j] = new DateTimeTag(loc, dType, count);
			loc++;
			count = 0;
			started = false;
		}
		return true;
		
	}
	
	/**
	 * The result is not stored back into formatString, so validateDate keeps using the trimmed
	 * input pattern.
	 */
	public String reconstructDateFormat() {
		int symInd = 0;
		int i = 0, j = 0;
		String retVal = "";

		for(i = 0; i < dateSymbols.length; i++) {
			// An 'm' or 'M' is treated as minutes when it follows an hour tag or precedes a
			// seconds tag, and as month otherwise; "dd/mm/yy" becomes "dd/MM/yy" and "hh:MM"
			// becomes "hh:mm". The tags are changed in place.
			if(dateSymbols[i].type == 'm' || dateSymbols[i].type == 'M') {
				if(i > 0 && (dateSymbols[i - 1].type == 'h' || dateSymbols[i - 1].type == 'H')) {
					dateSymbols[i].type = 'm';
				} else {
					if(i < dateSymbols.length - 1 && (dateSymbols[i + 1].type == 's' || dateSymbols[i + 1].type == 'S')) {
						dateSymbols[i].type = 'm';
					} else {
						dateSymbols[i].type = 'M';
					}
				}
			}
		}
		i = 0;
		// Each position goes to the next tag when it matches that tag's loc; otherwise the next
		// separator fills it.
		for(symInd = 0; symInd < dateSymbols.length + separators.length; symInd++) {
			if(i < dateSymbols.length && symInd == dateSymbols[i].loc) {
				retVal = retVal.concat(dateSymbols[i].toString());
				i++;
			} else {
				if(j < separators.length) {
					retVal = retVal.concat(separators[j]);
					j++;
				}
			}
		}
		return retVal;
	}

	private int getNextSymbolIndex(String sf, int beg) {
		for(int i = beg; i < sf.length(); i++) {
			if(isValidChar(sf.charAt(i))) {
				return i;
			}
		}
		// The string length stands for "no further letter", so the separator taken is the whole
		// remaining tail.
		return sf.length();
	}

	private boolean isValidChar(char ch) {
		for(int i = 0; i < validChars.length; i++) {
			if(ch == validChars[i]) {
				return true;
			}
		}
		return false;
	}
}
