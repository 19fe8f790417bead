/*
 * Holds a page's width and height as public, changeable longs; the no-argument constructor gives
 * 612 by 792, the same as LETTER. The named constants are single shared instances, so writing to
 * one's fields changes it for every user.
 */
package com.obvivio.ereport.output;

/**
 * Page dimensions; the default is 612 x 792.
 */
class PageSize
{
    public long width;
    public long height;

    PageSize()
    {
        // At 72 points per inch this is 8.5 by 11 inches.
        width = 612;
        height = 792;
    }

    PageSize(
        long w,
        long h)
    {
        width = w;
        height = h;
    }

    // These are the famous paper sizes, in points.
	public static final PageSize		LETTER = new PageSize(612L, 792L);
	public static final PageSize      LEGAL = new PageSize(612L, 1008L);
	public static final PageSize      A4 = new PageSize(595L, 842L);
	public static final PageSize      B5 = new PageSize(499L, 708L);
	public static final PageSize      C5 = new PageSize(459L, 649L);
	public static final PageSize      DL = new PageSize(312L, 624L);
	public static final PageSize      EXECUTIVE = new PageSize(522L, 756L);
	public static final PageSize      COMM10 = new PageSize(297L, 684L);
	public static final PageSize      MONARCH = new PageSize(279L, 540L);
	public static final PageSize      FILM35MM = new PageSize(528L, 792L);
}
