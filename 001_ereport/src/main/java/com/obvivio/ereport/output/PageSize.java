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
        width = 612;
        height = 792;
    }

    /**
     * Neither size is range-checked; zero or negative values are stored as given.
     */
    PageSize(
        long w,
        long h)
    {
        width = w;
        height = h;
    }
}
