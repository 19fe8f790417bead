/*
 * Holds an image's position, size and a packed ColorFlags int, with helpers that test or set
 * single low bits and read or set a three-bit group.
 */
package com.obvivio.ereport.common.uiswing;

class GifImageDescriptor
{
	public byte marker;
	public int left;
	public int top;
	public int Width;
	public int Height;
	
	private int ColorFlags;

	public GifImageDescriptor()
	{
	}
	public int getColorFlags( )
	{
			return ColorFlags;
	}
	
	public int getReservedBits()
	{
		// Reads bits 5 to 7; e.g. flags 0xA0 gives 5.
		return (ColorFlags >> 5) & 0x7;
	}

	public void setReservedBits(int size)
	{
		// Values above 7 are capped at 7, then ORed into bits 5 to 7, so bits already set stay
		// set.
		if (size > 7)
		size = 7;

		ColorFlags |= (size << 5);
	}
	
	public void clearSizeBits(int bits)
	{
		// Clears the given mask shifted up by 3, e.g. 7 clears bits 3 to 5.
		ColorFlags &= (~(bits << 3));
	}

	public boolean isFlag4()
	{
		if ((ColorFlags & (byte) 0x4) == (byte) 0x4)
			return true;
		return false;
	}
	public void setFlag4(boolean flag)
	{
			// The byte 0xfb widens to 0xFFFFFFFB, so only bit 2 is cleared and the higher bits
			// survive.
			if (flag == true)
				ColorFlags |= (byte) 0x4;
			else
				ColorFlags &= (byte) 0xfb;
	}
	public boolean isFlag2()
	{
		if ((ColorFlags & (byte) 0x2) == (byte) 0x2)
			return true;
		return false;
	}
	public void setFlag2(boolean flag)
	{
		if (flag == true)
			ColorFlags |= (byte) 0x2;
		else
			ColorFlags &= (byte) 0xfd;
	}
	public boolean isFlag1()
	{
		if ((ColorFlags & (byte) 0x1) == (byte) 0x1)
			return true;
		return false;
	}
	public void setFlag1(boolean flag)
	{
		if (flag == true)
			ColorFlags |= (byte) 0x1;
		else
			ColorFlags &= (byte) 0xfe;

	}
}
