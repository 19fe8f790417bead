/*
 * Holds one array of resource objects indexed by integer keys; the constructor calls init, which
 * subclasses override to pass their table to setResourceTable. Callers obtain an instance through
 * loadResources, which picks the most locale-specific subclass that exists and creates it
 * reflectively, and then read entries with getString or getObject. The static helpers return
 * pattern strings for date, number, percent and currency formats in the default locale.
 */
package com.obvivio.ereport.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

public class ResourceManager {

	private transient Object[] oaValues = null;

	// Prevent instantiation of this class from anywhere other than a deriving class
	protected ResourceManager(){
		// Calls the overridable init during construction, so an override must not depend on
		// instance fields of the subclass, because they are not yet initialized at that point.
		init();
	}

	// Override this function to be called by the derived class.
	protected void init(){
		System.out.print("ResourceManager: Initializing resources ..."); 
		setResourceTable( new Object[] {} );
		System.out.println("OK");
	} // end of init()

	protected final void setResourceTable(Object[] oaRT){
		oaValues = oaRT;
	}

	public final Object getObject(int iKey) throws ValueNotFoundException{
		// A key is valid only from 0 to length minus 1; with the 163-entry table of R_common, a
		// key of 163 or -1 throws.
		if( iKey < 0 || iKey >= oaValues.length ){
			throw new ValueNotFoundException("Unable to find resource for key=" + iKey);
		}else{
			return oaValues[iKey];
		}
	}

	public final String getString(int iKey) throws ValueNotFoundException{
		if( iKey < 0 || iKey >= oaValues.length ){
			throw new ValueNotFoundException("Unable to find resource for key=" + iKey);
		}else{
			// A null entry is returned as null; any other object is converted to text with
			// toString.
			return (oaValues[iKey]!=null?oaValues[iKey].toString():null);
		}
	}

	// Return the names of the integer key fields of this resource manager.
	public String[] getResourceKeyNames(){
		LinkedList     ll = null;
		Field[]        fa = null;
		Class          cBundle = getClass();

		try{
			fa = cBundle.getFields();
		}catch(SecurityException se){
			System.out.println("Security Exception occurred");
			se.printStackTrace();
			return null;
		}

		// The field modifiers requested
		int[] iaRequiredMods = {Modifier.PUBLIC, Modifier.STATIC, Modifier.FINAL, Modifier.TRANSIENT};

		ll = new LinkedList();

		// A field is included only if it has all four modifiers, so static final fields without
		// transient are skipped; getFields returns fields in no particular order, so the names
		// need not follow key order.
		for(int i=0; i < fa.length; i++){
			int  m = fa[i].getModifiers();
			boolean        bInclude = true;
			for(int j=0; j <iaRequiredMods.length; j++){
				if( (m & iaRequiredMods[j]) != iaRequiredMods[j] ){
					bInclude = false;
				}
			}
			if(bInclude){
				ll.add(fa[i].getName());
			}
		}

		Object[]       oa = ll.toArray();
		String[]       sa = new String[oa.length];
		for(int i=0; i < oa.length; i++){
			sa[i] = (String)oa[i];
		}

		return sa;
	}

	// This function retrieves and returns an instance of the relevant ResourceManager class.
	// The R_xxx Class name depends on the locale that the JVM is in.
	public static final ResourceManager loadResources(String sFQClass, Locale l){

		if(l==null){
			l = Locale.getDefault();
		}

		String  sLanguage = l.getLanguage();
		String  sCountry = l.getCountry();
		String  sVariant = l.getVariant();

		// n counts the name parts to try: 4 with a variant, otherwise 3 with a country, otherwise
		// 2 with a language, otherwise 1.
		int     n = sVariant.length() > 0 ? 4 : (sCountry.length() > 0 ? 3 : (sLanguage.length() > 0 ? 2 : 1));

		String[]        saNames = new String[n];
		String[]        sa = { sFQClass, "_"+sLanguage, "_"+sCountry, "__"+sVariant};

		saNames[0] = sa[0];
		// Each name extends the previous one; for base class X and locale fr_CA this gives X, X_fr
		// and X_fr_CA.
		for(int i=1; i < n; i++){
			saNames[i] = saNames[i-1] + sa[i];
		}

		Class            c = null;
		boolean          bFound = false;
		// Tries the most specific name first and stops at the first class that loads.
		for(int i=n-1; i >=0; i--){
			try{
				c = Class.forName(saNames[i]);
				bFound = true;
				break;
			}catch(ClassNotFoundException e){
				// fall back to the next, less specific class name
			}
		}

		if(bFound == false){
			System.out.println("Cannot proceed without loading resources.\nTerminating...\n");
			// This ends the whole JVM with status 1.
			System.exit(1);
		}

		try{
			// Needs an accessible no-argument constructor on the class that was found, and that
			// constructor fills the table through init.
			ResourceManager RM = (ResourceManager)c.newInstance();
			// Once the constructor is called, it does the relevant initialization of the
			// resources.
			return RM;
		}
		catch(InstantiationException ie){
			System.out.println("Failed to instantiate constructor of " + c);
			System.out.println("Cannot proceed without loading resources.\nTerminating...\n");
			System.exit(1);
		}catch(IllegalAccessException iae){
			System.out.println("Failed to access constructor of " + c);
			System.out.println("Cannot proceed without loading resources.\nTerminating...\n");
			System.exit(1);
		}
		// Present so that the method compiles; every failure path above calls System.exit first.
		return null;
	} // end of loadResources


	public final static String getMediumDateFormat(){
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM);
		return sdf.toPattern();
	}

	public final static String getDateTimeFormat(int iDType, int iTType){
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance(iDType, iTType);
		return sdf.toPattern();
	}

	public final static String getNumberFormat(int iFractionDigits){
		DecimalFormat nf = (DecimalFormat) NumberFormat.getNumberInstance();
		// With 2 in a US English default locale this returns the pattern #,##0.00.
		nf.setMinimumFractionDigits(iFractionDigits);
		nf.setMaximumFractionDigits(iFractionDigits);
		nf.setMinimumIntegerDigits(1);
		return nf.toPattern();
	}

	public final static String getDecimalFormat(int iMaxFraction, int iMinFraction, int iMinInt, int iGroupingSize, boolean bShowPercent){
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(iMaxFraction);
		df.setMinimumFractionDigits(iMinFraction);
		df.setMinimumIntegerDigits(iMinInt);
		df.setGroupingSize(iGroupingSize);
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		if( bShowPercent ){
			// Percent mode multiplies by 100 and appends the locale's percent sign, so with one
			// fraction digit 0.125 formats as 12.5%.
			df.setMultiplier(100);
			df.setPositiveSuffix( (new Character(dfs.getPercent())).toString() );
		}
		return df.toPattern();
	}

	public final static String getCurrencyFormat(int iFractionDigits){
		DecimalFormat nf = (DecimalFormat) NumberFormat.getCurrencyInstance();
		nf.setMinimumFractionDigits(iFractionDigits);
		nf.setMaximumFractionDigits(iFractionDigits);
		nf.setMinimumIntegerDigits(1);
		return nf.toPattern();
	}

}
