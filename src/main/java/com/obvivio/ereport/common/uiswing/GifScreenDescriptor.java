/*
 * Holds a width, height, aspect value and a packed ColorFlags int, with helpers that set or test
 * bit fields within it.
 */
package com.obvivio.ereport.common.uiswing;

class GifScreenDescriptor
{
	int LocalScreenWidth;
	int LocalScreenHeight;
	int ColorFlags;
	
	int PixelAspectRatio;

	public GifScreenDescriptor()
	{
	}

	public int getColorFlags( )
	{
		return ColorFlags;
	}

	public int getBits5To7()
	{
		return (ColorFlags >> 5) & 0x7;
	}

	public void setSizeBits(int size)
	{
		if(size > 7) return;

		// Values above 7 are ignored; others are ORed into bits 0 to 2, so bits already set stay
		// set, e.g. 1 then 2 leaves 3.
		ColorFlags |= size;
	}

	public boolean isFlag16()
	{
		if( (ColorFlags & (byte)0x10) == (byte)0x10)
			return true;
		return false;
	}

	public void setFlag16(boolean flag)
	{
			if(flag == true)
				ColorFlags |= (byte)0x10;
			else
				ColorFlags &= (byte)0xef;
	}

	public int getColorResolution( )
	{
	    // Reads bits 4 to 6; e.g. flags 0x50 gives 5.
	    return (ColorFlags >> 4) & 0x7;
	}
	
	public void setColorResolution( int resolution)
	{
		if (resolution > 7)
			return;

		ColorFlags |= (resolution << 4);
	}


	public boolean isGlobalColorTable()
	{
		if((ColorFlags & 0x80) == 0x80)
			return true;
		else
			return false;
	}

	public void setGlobalColorTable(boolean flag)
	{
		// Bit 7 (0x80) is set or cleared; every other bit is left as it was.
		if(flag == true)
			ColorFlags |= 0x80;
		else
			ColorFlags &= ~0x80;
	}	
		
	public int getPixelAspectRatio()
	{
		return PixelAspectRatio;
	}

	public void setPixelAspectRatio( int PixelAspect )
	{
		PixelAspectRatio = PixelAspect;
	}

	public void setBackgroundColorIndex( int ColorIndex )
	{
		// ORs the index into bit 8 and above, e.g. index 3 adds 0x300.
		ColorFlags |= ( ColorIndex << 8 );
	}
}
