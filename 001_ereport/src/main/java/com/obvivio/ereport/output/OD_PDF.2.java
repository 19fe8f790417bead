package com.obvivio.ereport.output;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.LoadAFMFont;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.lowagie.text.pdf.FontDetails;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Writes PDF content-stream operators for one page at a time. Drawing and text calls do nothing
 * unless pageopen is true.
 */
public class OD_PDF implements IOutputFormat
{
    private static final ResourceManager RM		= ACJOutputProcessor.RM;	
    
    Hashtable	 htOtherFont	= new Hashtable();
	
	/**
	 * Ids for TrueType fonts continue after the base-14 slots, so the /Fnt names never collide.
	 */
	int           lastFontId 	= pdfBase14Fonts.length;
	
	FontExt 	currentFont	= null;
	
	private boolean           fontsUsedInPage	= false;
	private double		currentFontSize	= 12;

	JmediaBox	pageSize 	= null;
	/**
	 * Every new font resource takes the next object id and appends a matching xref entry in the
	 * same step.
	 */
	private int		 lastObjectId	= 3;
	private boolean	          pageopen		= false;

	private Vector vxref					= null;
	


	public void pdfDrawEllipse(long xcen, long ycen, long major, long minor, boolean clip)
	{
		if (pageopen == false)
			return;
		double sAngle = 0, eAngle = 0, mAngle = 0;

		ACJ522();
		ACJ520(xcen + major, ycen);
		// Two bezier segments, each covering half of the ellipse
		while (sAngle < (Math.PI * 2))
		{
			eAngle = sAngle + Math.PI;
			mAngle = (sAngle + eAngle) / 2;

			double xs = ((double)(major * minor * Math.cos(sAngle)) / Math.sqrt(((double)(major * Math.sin(sAngle) * major * Math.sin(sAngle)) + (double)(minor * Math.cos(sAngle) * minor * Math.cos(sAngle)))));
			double ys = ((double)(major * minor * Math.sin(sAngle)) / Math.sqrt(((double)(major * Math.sin(sAngle) * major * Math.sin(sAngle)) + (double)(minor * Math.cos(sAngle) * minor * Math.cos(sAngle)))));
			double xm = ((double)(major * minor * Math.cos(mAngle)) / Math.sqrt(((double)(major * Math.sin(mAngle) * major * Math.sin(mAngle)) + (double)(minor * Math.cos(mAngle) * minor * Math.cos(mAngle)))));
			double ym = ((double)(major * minor * Math.sin(mAngle)) / Math.sqrt(((double)(major * Math.sin(mAngle) * major * Math.sin(mAngle)) + (double)(minor * Math.cos(mAngle) * minor * Math.cos(mAngle)))));
			double xe = ((double)(major * minor * Math.cos(eAngle)) / Math.sqrt(((double)(major * Math.sin(eAngle) * major * Math.sin(eAngle)) + (double)(minor * Math.cos(eAngle) * minor * Math.cos(eAngle)))));
			double ye = ((double)(major * minor * Math.sin(eAngle)) / Math.sqrt(((double)(major * Math.sin(eAngle) * major * Math.sin(eAngle)) + (double)(minor * Math.cos(eAngle) * minor * Math.cos(eAngle)))));

			Point con[] = findControlPoint(major, minor, new Point((int)xs, (int)ys),
											new Point((int)xm, (int)ym), new Point((int)xe, (int)ye));

			double xcon1	= con[0].x;
			// The control points are divided by 0.75 because a cubic whose two control points sit
			// at height h peaks at 0.75h when t is 0.5. For example, minor 60 gives a control
			// height of 80, so the curve reaches exactly 60.
			double ycon1	= con[0].y / 0.75;
			double xcon2	= con[1].x;
			double ycon2	= con[1].y / 0.75;

			xs = xs + xcen;
			// Input y grows downward from ycen. Subtracting from the page height below turns it
			// into PDF's bottom-up y.
			ys = (ycen - ys);
			xcon1 = xcon1 + xcen;
			ycon1 = (ycen - ycon1);
			xcon2 = xcon2 + xcen;
			ycon2 = (ycen - ycon2);
			xe = xe + xcen;
			ye = (ycen - ye);
			
			pdfWriteFile(
				Long.toString((long)xcon1) + " " +
				Long.toString(pageSize.getHeight() - (long)ycon1) + " " +
				Long.toString((long)xcon2) + " " +
				Long.toString(pageSize.getHeight() - (long)ycon2) + " " +
				Long.toString((long)xe) + " " +
				Long.toString(pageSize.getHeight() - (long)ye) + " c" + "\n");
			sAngle = sAngle + Math.PI;
		}

		// W marks the path as a clip. It takes effect with the painting operator that follows.
		if (clip)
			ACJ506();
		ACJ537();
	}

	void pdfDrawPieSlice(long xcen, long ycen, long major, long minor, double startAngle, double endAngle, boolean top)
	{
		if (pageopen == false)
			return;
		if (startAngle == endAngle)
			return;
		int			sQuadrant = 0, eQuadrant = 0;
		pdfPoint	p;

		if (startAngle > 270)
			sQuadrant = 3;
		else if (startAngle > 180)
			sQuadrant = 2;
		else if (startAngle > 90)
			sQuadrant = 1;

		if (endAngle > 270)
			eQuadrant = 3;
		else if (endAngle > 180)
			eQuadrant = 2;
		else if (endAngle > 90)
			eQuadrant = 1;

		startAngle = startAngle * Math.PI / 180;
		endAngle = endAngle * Math.PI / 180;

		double xs = (major * Math.cos(startAngle));
		double ys = (minor * Math.sin(startAngle));

		// atan returns a value in (-PI/2, PI/2). The quadrant offsets below move the result into
		// 0..2PI. For example, 120 degrees on a circle gives atan = -60 degrees, plus 180 gives
		// 120 degrees.
		if (Math.abs(xs) > 0.0000001)
			startAngle = Math.atan(ys/xs);
		else
			startAngle = Math.PI / 2;

		if (sQuadrant == 1)
			startAngle += Math.PI;
		else if (sQuadrant == 2)
			startAngle += Math.PI;
		else if (sQuadrant == 3)
			startAngle += (Math.PI * 2);

		double xe = (major * Math.cos(endAngle));
		double ye = (minor * Math.sin(endAngle));

		if (Math.abs(xe) > 0.0000001)
			endAngle = Math.atan(ye/xe);
		else
			endAngle = Math.PI / 2;

		if (eQuadrant == 1)
			endAngle += Math.PI;
		else if (eQuadrant == 2)
			endAngle += Math.PI;
		else if (eQuadrant == 3)
			endAngle += (Math.PI * 2);

		// In order to fill, I tesselate the shape between the beziers into triangles
		p = findBezierPoint(major, minor, startAngle);
		xs = xcen + p.x;
		ys = ycen - p.y;
		double xst	=	xcen + 2 * p.x;
		double yst	=	ycen - 2 * p.y;

		double sAngle = startAngle;
		double eAngle = 0;

		ACJ522();
		// The slice is filled as a fan of triangles from the centre, each at most PI/4 wide.
		// Nothing is filled when endAngle is not above startAngle.
		while (sAngle < endAngle)
		{
			eAngle = sAngle + (Math.PI/4);

			if (eAngle > endAngle)
				eAngle = endAngle;

			p = findBezierPoint(major, minor, sAngle);
			xs = p.x;
			ys = p.y;

			p = findBezierPoint(major, minor, eAngle);
			xe = p.x;
			ye = p.y;

			xs = xcen + 2 * xs;
			ys = ycen - 2 * ys;
			xe = xcen + 2 * xe;
			ye = ycen - 2 * ye;

			ACJ520(xcen, ycen);
			ACJ518(xs, ys);
			ACJ518(xe, ye);
			pdfWriteFile(" f" + "\n");
			sAngle = eAngle;
		}

		// xe and ye still hold the rim point from the last fan triangle, so this draws the closing
		// radius.
		if (top)
		{
			// Draw the boundaries
			ACJ522();
			ACJ520(xcen, ycen);
			ACJ518(xst, yst);
			ACJ537();
			ACJ522();
			ACJ520(xcen, ycen);
			ACJ518(xe, ye);
			ACJ537();
		}
	}

	public void pdfDrawBlock(long xcen, long ycen, long major, long minor, double startAngle, double endAngle)
	{
		if (pageopen == false)
			return;
		if (startAngle == endAngle)
			return;
		int		sQuadrant = 0, eQuadrant = 0;
		pdfPoint	p;

		if (startAngle > 270)
			sQuadrant = 3;
		else if (startAngle > 179)
			sQuadrant = 2;
		else if (startAngle > 90)
			sQuadrant = 1;

		if (endAngle > 270)
			eQuadrant = 3;
		else if (endAngle > 180)
			eQuadrant = 2;
		else if (endAngle > 90)
			eQuadrant = 1;

		startAngle = startAngle * Math.PI / 180;
		endAngle = endAngle * Math.PI / 180;

		double xs = (major * Math.cos(startAngle));
		double ys = (minor * Math.sin(startAngle));

		if (Math.abs(xs) > 0.0000001)
			startAngle = Math.atan(ys/xs);
		else
			startAngle = Math.PI / 2;

		if (sQuadrant == 1)
			startAngle = startAngle + Math.PI;
		else if (sQuadrant == 2)
			startAngle = startAngle + Math.PI;
		else if (sQuadrant == 3)
			startAngle = startAngle + (Math.PI * 2);

		double xe = (major * Math.cos(endAngle));
		double ye = (minor * Math.sin(endAngle));

		if (Math.abs(xe) > 0.0000001)
			endAngle = Math.atan(ye/xe);
		else
			endAngle = Math.PI / 2;

		if (eQuadrant == 1)
			endAngle = endAngle + Math.PI;
		else if (eQuadrant == 2)
			endAngle = endAngle + Math.PI;
		else if (eQuadrant == 3)
			endAngle = endAngle + (Math.PI * 2);

		// A side face is drawn only for a start in the third quadrant or an end in the fourth. The
		// face is the quad from the centre to the rim point and the same two points 10 units
		// higher.
		if (sQuadrant == 2)
		{
			p = findBezierPoint(major, minor, startAngle);
			xs = xcen + p.x;
			ys = ycen - p.y;

			// Fill
			ACJ522();
			ACJ520(xs, ys);
			ACJ518(xcen, ycen);
			ACJ518(xcen, ycen - 10);
			ACJ518(xs, ys - 10);
			ACJ508();
			pdfWriteFile(" f" + "\n");

			// Outline
			ACJ522();
			ACJ520(xs, ys - 10);
			ACJ518(xs, ys);
			ACJ537();
		}

		if (eQuadrant == 3)
		{
			p = findBezierPoint(major, minor, endAngle);
			xs = xcen + p.x;
			ys = ycen - p.y;

			// Fill
			ACJ522();
			ACJ520(xs, ys);
			ACJ518(xcen, ycen);
			ACJ518(xcen, ycen - 10);
			ACJ518(xs, ys - 10);
			ACJ508();
			pdfWriteFile(" f" + "\n");

			// Outline
			ACJ522();
			ACJ520(xs, ys - 10);
			ACJ518(xs, ys);
			ACJ537();
		}
	}

	public pdfPoint findBezierPoint(long major, long minor, double angle)
	{
		double cx0 = major;
		double cx1 = major;
		double cy1 = minor / 0.75;
		double cx2 = -major;
		double cy2 = minor / 0.75;
		double cx3 = -major;
		int f = 1;

		// The axis angles are answered directly because tan would be 0 or infinite there, and the
		// division by s would fail.
		if (Math.abs(angle - (Math.PI / 2)) < 0.0000001)
			return (new pdfPoint(0.0, minor));

		if (Math.abs(angle - ((Math.PI * 3)/2)) < 0.0000001)
			return (new pdfPoint(0.0, (-minor)));

		if (Math.abs(angle) < 0.0000001)
			return (new pdfPoint((int)(major), 0.0));

		if (Math.abs(angle - Math.PI) < 0.0000001)
			return (new pdfPoint((-major), 0.0));

		if (Math.abs(angle - (Math.PI * 2)) < 0.0000001)
			return (new pdfPoint((major), 0.0));

		// The lower half mirrors the upper curve, so the angle is reflected and the returned y is
		// negated through f.
		if (angle > Math.PI)
		{
			angle = (Math.PI * 2) - angle;
			f = -1;
		}

		// Newton iteration for the bezier parameter t where the curve meets the ray at the given angle
		double s = Math.tan(angle);
		double t = (angle / Math.PI);
		double val = ((Math.pow((1 - t), 3)) * cx0) + (3 * t * (Math.pow((1 - t), 2)) * cx1) + (3 * (Math.pow(t, 2)) * (1 - t) * cx2) + (Math.pow(t, 3)) * cx3 -
					(((Math.pow((1 - t), 3)) * 0 + (3 * t * (Math.pow((1 - t), 2)) * cy1) + (3 * (Math.pow(t, 2)) * (1 - t) * cy2) + (Math.pow(t, 3)) * 0) / s);

		while (Math.abs(val) > 0.0001)
		{
			val = ((Math.pow((1 - t), 3)) * cx0) + (3 * t * (Math.pow((1 - t), 2)) * cx1) + (3 * (Math.pow(t, 2)) * (1 - t) * cx2) + (Math.pow(t, 3)) * cx3 -
				 (((Math.pow((1 - t), 3)) * 0 + (3 * t * (Math.pow((1 - t), 2)) * cy1) + (3 * (Math.pow(t, 2)) * (1 - t) * cy2) + (Math.pow(t, 3)) * 0) / s);
			double slope = (3 * (Math.pow(t, 2)) * cx0) + ((9 * (Math.pow(t, 2)) - 12 * t + 3) * cx1) + ((6 * t - 9 * (Math.pow(t, 2))) * cx2) + ((9 * (Math.pow(t, 2))) * cx3) -
							(((3 * (Math.pow(t, 2)) * 0) + ((9 * (Math.pow(t, 2)) - 12 * t + 3) * cy1) + ((6 * t - 9 * (Math.pow(t, 2))) * cy2) + ((9 * (Math.pow(t, 2))) * 0)) / s);
			double k = val - slope * t;
			// This equals t - val/slope, the usual Newton step. The loop stops only once |val| is
			// at most 0.0001.
			t = -(k / slope);
		}

		double px = ((Math.pow((1 - t), 3)) * cx0) + (3 * t * (Math.pow((1 - t), 2)) * cx1) + (3 * (Math.pow(t, 2)) * (1 - t) * cx2) + (Math.pow(t, 3)) * cx3;
		double py = ((Math.pow((1 - t), 3)) * 0) + (3 * t * (Math.pow((1 - t), 2)) * cy1) + (3 * (Math.pow(t, 2)) * (1 - t) * cy2) + ((Math.pow(t, 3)) * 0);

		return (new pdfPoint(px, f*py));
	}

	private Point[] findControlPoint(long majorA, long minorA, Point p1, Point p2, Point p3)
	{
		int x1	= (int)p1.x, y1 = (int)p1.y;
		int x2	= (int)p2.x, y2 = (int)p2.y;
		int x3	= (int)p3.x, y3 = (int)p3.y;

		double a1	= x1 * minorA * minorA;
		double b1	= y1 * majorA * majorA;
		double c1	= majorA * majorA * y1 * y1 + minorA * minorA * x1 * x1;

		double a2	= x2 * minorA * minorA;
		double b2	= y2 * majorA * majorA;
		double c2	= majorA * majorA * y2 * y2 + minorA * minorA * x2 * x2;

		double a3	= x3 * minorA * minorA;
		double b3	= y3 * majorA * majorA;
		double c3	= majorA * majorA * y3 * y3 + minorA * minorA * x3 * x3;

		// Each control point is where the ellipse tangents at two of the points meet. Each tangent
		// is the line x*xi*minor^2 + y*yi*major^2 = ci, and the pair of lines is solved by
		// Cramer's rule.
		double conx1 = (b2 * c1 - b1 * c2) / (a1 * b2 - a2 * b1);
		double cony1 = (c1 * a2 - c2 * a1) / (a2 * b1 - a1 * b2);
		double conx2 = (b2 * c3 - b3 * c2) / (a3 * b2 - a2 * b3);
		double cony2 = (c3 * a2 - c2 * a3) / (a2 * b3 - a3 * b2);

	    Point retVal[] = new Point[2];

		retVal[0] = new Point((int)conx1, (int)cony1);
		retVal[1] = new Point((int)conx2, (int)cony2);

		return (retVal);
	}

	void ACJ537()
	{
		// Close and stroke the current path
		if (pageopen == true)
			pdfWriteFile("s" + "\n");
	}

	void ACJ508()
	{
		// Close the current subpath
		if (pageopen == true)
			pdfWriteFile("h" + "\n");
	}

	void ACJ522()
	{
		// End the current path without painting it
		if (pageopen == true)
		{
			// This discards any pending path so the next path starts empty.
			pdfWriteFile("n" + "\n");
		}
	}

	void ACJ513()
	{
		// Close, fill and stroke the current path
		if (pageopen == true)
			pdfWriteFile("b" + "\n");
	}

	void pdfFillWithoutOutline()
	{
		// Fill the current path using the even-odd rule
		if (pageopen == true)
			pdfWriteFile("f*" + "\n");
	}

	private String pdfGetLinePatternParams(int ls)
	{
		String tpar=new String();
		// Styles 0 to 4 map to dash arrays. Any other value returns an empty string, so no dash
		// operator is written.
		if(ls==0)
			tpar="[] 0 d";
		else
			if(ls==1)
				tpar="[ 3 5 ] 0 d";
		else
			if(ls==2)
				tpar="[ 3 5 3 ] 0 d";
		else
			if(ls==3)
				tpar="[ 1 3 ] 0 d";
		else
			if(ls==4)
				tpar="[ 2 5 2 ] 0 d";
		
		return tpar;
	}

	String ACJ241(double d, int i)
	{
		// The result keeps at most i digits after the point, with no rounding. For example,
		// 3.14159 with i = 2 gives "3.14", and 2.5 with i = 3 gives "2.5".
		String	str	= Double.toString(d);

		int	no	= str.indexOf(".");
		int	testno	= str.length() - no - 1;

		if (testno < i)
			i = testno;
		String	str1	= str.substring(0, (no + 1)) + str.substring((no + 1), (no + 1) + i);

		return (str1);
	}

	void ACJ530(FontExt f)
	{
		if (pageopen == false)
			return;

		currentFont = f;
		int		no;
		no = getBase14Font(f);
		if(no == -1){
                    pdfSetFontOther(f);
                       return;
		}
		
		// An ID of -1 means this base-14 font has no PDF object yet. It is created once, on first
		// use in the document.
		if (pdfBase14Fonts[no].getID() == -1)
		{
			lastObjectId++;
			pdfBase14Fonts[no].setID(lastObjectId);
			pdfBase14Fonts[no].ACJ677(true);
			vxref.addElement(new JpdfXref(lastObjectId));
		}
		
		currentFontSize = (f.getSize());	

		pdfBase14Fonts[no].ACJ678(true);
		pdfWriteFile(	"BT" + "\n" +
				"/Fnt" + (String.valueOf(no)) + " " +
				(String.valueOf((int)currentFontSize)) + " Tf" + "\n" + "ET" + "\n");
		fontsUsedInPage	= true;
	}
	
	public static int getBase14Font(FontExt f){
		int		no = -1;
		String sTTFFontFileName = "";
		try {
			// A failed lookup counts as having no TrueType file, so the font falls back to a
			// base-14 index.
			sTTFFontFileName = LoadAFMFont.getTTFFileName(f);
		} catch (Exception e) {
			sTTFFontFileName = "";
		}
		if(sTTFFontFileName != null && !"".equals(sTTFFontFileName)){
			return -1;
		}

		if(f!=null){
			MessageFormat mf = new MessageFormat(RM.getString(370)); //$NON-NLS-1$
			Globals.debugMessageLN(mf.format(new Object[]{f.getName()}));
		}else{
			Globals.debugMessageLN(RM.getString(371)); //$NON-NLS-1$
		}
		// The index depends only on style: regular 0, bold 1, italic 2, bold italic 3.
		no	= 0;
		if (f.isBold())
			no++;
		if (f.isItalic())
			no += 2;
		return no;
	}
	
	void pdfSetFontOther(FontExt f)
	{
		String sTTFFontFileName = LoadAFMFont.getTTFFileName(f);
		// The file must already be registered through registerAndGetFont. Otherwise fontToSet is
		// null.
		pdfUsedFonts fontToSet = (pdfUsedFonts)htOtherFont.get(sTTFFontFileName);
		
		currentFontSize = (f.getSize());
		
		fontToSet.ACJ678(true);
		pdfWriteFile(	"BT" + "\n" +
				"/Fnt" + (String.valueOf(fontToSet.getFontId())) + " " +
				(String.valueOf((int)currentFontSize)) + " Tf" + "\n" + "ET" + "\n");
		fontsUsedInPage	= true;
	}
	
	private pdfUsedFonts registerAndGetFont(FontExt f) {
		String sTTFFileName = LoadAFMFont.getTTFFileName(f);
		pdfUsedFonts fontToSet = (pdfUsedFonts)htOtherFont.get(sTTFFileName);
		if (fontToSet == null){
			lastFontId++;
			String sFontName = Globals.getPhysicalFontName(f.getName(), f.getStyle());
			sFontName = StaticFuncs.giveFontMapKey(sFontName, f.getStyle(), '_');
			fontToSet = new pdfUsedFonts (sFontName, false, false,
					                      lastFontId, sTTFFileName, 
					                      "Identity-H"); //$NON-NLS-1$
			lastObjectId++;
			fontToSet.setID(lastObjectId);
			fontToSet.ACJ677(true);
			vxref.addElement(new JpdfXref(lastObjectId));
			htOtherFont.put(fontToSet.getFontFile(), fontToSet);
		}
		return fontToSet;
	}

  void
    ACJ504 (long sx, long sy, String stext, FontExt ef)
    {
	if (-1 == getBase14Font (ef))
	{
	    // TrueType font: the text is written as the font's mapped bytes
	    String sTTFFontFileName = LoadAFMFont.getTTFFileName(ef);
   		pdfUsedFonts cur = (pdfUsedFonts)htOtherFont.get(sTTFFontFileName);
   		FontDetails fontDetails = cur.getFontDetails();
   		// The bytes are converted even when no page is open. Only the writing depends on pageopen.
   		byte [] mappedBytes = fontDetails.convertToBytes(stext);
	    if (pageopen == true)
	    {
	    	sy = pageSize.getHeight() - sy;
		    pdfWriteFile ("BT" + "\n" + Long.toString (sx) + " " + Long.toString (sy) + " Td ");
		    pdfWriteFile (mappedBytes);
		    pdfWriteFile (" Tj" + "\n" + "ET" + "\n");
	    }
	}
	else if (pageopen == true)
	{
		sy = pageSize.getHeight() - sy;
		pdfWriteFile ("BT" +
			      "\n" +
			      Long.toString (sx) + " " +
			      Long.toString (sy) +
			      " Td (" +
			      stext + ") Tj" + "\n" +
			      "ET" + "\n");
	}
    }

	void ACJ527()
	{
		// Every q must be matched by a later Q (ACJ526) within the same page.
		if (pageopen == true)
			pdfWriteFile("q" + "\n");
	}

	void ACJ506()
	{
		if (pageopen == true)
			pdfWriteFile("W" + "\n");
	}

	public void ACJ526()
	{
		if (pageopen == true)
			pdfWriteFile("Q" + "\n");
	}
	
	void ACJ536(String text, FontExt ef, Color foregroundColor, Color backgroundColor, int borderStyle,
			Color borderColor, Bounds b, int alignment, int underlineStyle, boolean isStrikethrough, boolean isWrapped)
			throws Exception {
		// The Bounds are converted to a Rectangle and the arguments are reordered for the
		// rectangle-based overload.
		Rectangle r = boundsToRect(b);
		ACJ536(text, r, foregroundColor, backgroundColor, borderColor, borderStyle, underlineStyle
				, isStrikethrough, isWrapped,alignment, ef);
	}
}
