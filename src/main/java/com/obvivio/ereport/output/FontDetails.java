package com.obvivio.ereport.output;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfStream;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * One embedded TrueType font of the PDF output (a Type0 font with Identity-H encoding): turns text
 * into glyph ids, remembers the glyphs used, and writes the font program, the font descriptor and
 * the CIDFontType2 dictionary.
 * The glyph lookup and the font program come from iText's TrueType font class, which is not public
 * in iText 2.1.7, so its public methods are called through reflection.
 */
class FontDetails
{
	BaseFont baseFont = null;
	/**
	 * Used glyphs: glyph id -> { glyph id, width, unicode }.
	 */
	HashMap longTag = new HashMap();

	FontDetails ( BaseFont baseFont )
	{
		this.baseFont = baseFont;
	}

	HashMap getLongTag()
	{
		return longTag;
	}

	/**
	 * Returns the text as a PDF hex string of two-byte glyph ids, e.g. "<0024002B>"; characters the
	 * font has no glyph for are left out.
	 */
	byte[] convertToBytes( String text )
	{
		StringBuffer sb = new StringBuffer( "<" );
		for ( int k = 0; k < text.length(); k += Character.charCount( text.codePointAt( k ) ) )
		{
			int c = text.codePointAt( k );
			int[] metrics = getMetricsTT( c );
			if ( metrics == null )
				continue;
			Integer glyph = new Integer( metrics[0] );
			if ( !longTag.containsKey( glyph ) )
				longTag.put( glyph, new int[] { metrics[0], metrics[1], c } );
			String hex = Integer.toHexString( metrics[0] + 0x10000 );
			sb.append( hex.substring( hex.length() - 4 ) );
		}
		sb.append( ">" );
		return sb.toString().getBytes();
	}

	/**
	 * Writes the whole font program as a stream object body, its font descriptor (pointing to
	 * object fontStreamObjNum) and the CIDFontType2 dictionary (pointing to object
	 * fontDescriptorObjNum) with the widths of the glyphs in params[0]; the font name goes into
	 * subsetFontName[0].
	 */
	void writeFont( Object[] params, OutputStream fontStream, OutputStream fontDescriptor, int fontStreamObjNum,
			OutputStream cidFontType2, int fontDescriptorObjNum, String[] subsetFontName ) throws Exception
	{
		HashMap usedGlyphs = ( HashMap ) params[0];
		String fontName = baseFont.getPostscriptFontName();
		subsetFontName[0] = fontName;

		PdfStream stream = ( PdfStream ) invoke( "getFullFontStream", new Class[0], new Object[0] );
		// an OpenType font with CFF outlines is embedded as FontFile3 and described as CIDFontType0
		boolean cff = ( stream.get( PdfName.SUBTYPE ) != null );
		stream.toPdf( null, fontStream );

		StringBuffer sb = new StringBuffer( "<< /Type /FontDescriptor" );
		sb.append( " /FontName /" ).append( fontName );
		float italicAngle = baseFont.getFontDescriptor( BaseFont.ITALICANGLE, 1000 );
		sb.append( " /Flags " ).append( italicAngle == 0 ? 32 : 32 + 64 );
		sb.append( " /FontBBox [" );
		sb.append( ( int ) baseFont.getFontDescriptor( BaseFont.BBOXLLX, 1000 ) ).append( " " );
		sb.append( ( int ) baseFont.getFontDescriptor( BaseFont.BBOXLLY, 1000 ) ).append( " " );
		sb.append( ( int ) baseFont.getFontDescriptor( BaseFont.BBOXURX, 1000 ) ).append( " " );
		sb.append( ( int ) baseFont.getFontDescriptor( BaseFont.BBOXURY, 1000 ) ).append( "]" );
		sb.append( " /ItalicAngle " ).append( italicAngle );
		sb.append( " /Ascent " ).append( ( int ) baseFont.getFontDescriptor( BaseFont.ASCENT, 1000 ) );
		sb.append( " /Descent " ).append( ( int ) baseFont.getFontDescriptor( BaseFont.DESCENT, 1000 ) );
		sb.append( " /CapHeight " ).append( ( int ) baseFont.getFontDescriptor( BaseFont.CAPHEIGHT, 1000 ) );
		sb.append( " /StemV 80" );
		sb.append( cff ? " /FontFile3 " : " /FontFile2 " ).append( fontStreamObjNum ).append( " 0 R >>" );
		fontDescriptor.write( sb.toString().getBytes() );

		sb = new StringBuffer( "<< /Type /Font" );
		sb.append( cff ? " /Subtype /CIDFontType0" : " /Subtype /CIDFontType2" );
		sb.append( " /BaseFont /" ).append( fontName );
		sb.append( " /CIDSystemInfo << /Registry (Adobe) /Ordering (Identity) /Supplement 0 >>" );
		sb.append( " /FontDescriptor " ).append( fontDescriptorObjNum ).append( " 0 R" );
		if ( !cff )
			sb.append( " /CIDToGIDMap /Identity" );
		sb.append( " /DW 1000 /W [" );
		Object[] glyphs = usedGlyphs.keySet().toArray();
		Arrays.sort( glyphs );
		for ( int n = 0; n < glyphs.length; n++ )
		{
			int[] metric = ( int[] ) usedGlyphs.get( glyphs[n] );
			if ( metric[1] != 1000 )
				sb.append( " " ).append( metric[0] ).append( " [" ).append( metric[1] ).append( "]" );
		}
		sb.append( " ] >>" );
		cidFontType2.write( sb.toString().getBytes() );
	}

	/**
	 * { glyph id, width } of a character, or null when the font has no glyph for it.
	 */
	private int[] getMetricsTT( int c )
	{
		try
		{
			return ( int[] ) invoke( "getMetricsTT", new Class[] { int.class }, new Object[] { new Integer( c ) } );
		}
		catch ( Exception e )
		{
			throw new RuntimeException( e.toString() );
		}
	}

	private Object invoke( String methodName, Class[] paramTypes, Object[] args ) throws Exception
	{
		Method method = baseFont.getClass().getMethod( methodName, paramTypes );
		method.setAccessible( true );
		return method.invoke( baseFont, args );
	}
}
