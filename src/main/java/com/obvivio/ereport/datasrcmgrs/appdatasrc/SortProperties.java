package com.obvivio.ereport.datasrcmgrs.appdatasrc;

/**
 * Parallel arrays: entry i pairs a result-set column index with its method flag.
 */
final class SortProperties
{
    transient short [] iaRSColumnIndices = null;  // the column numbers.
    transient boolean[] baMethods = null;
    // Cannot have one boolean for multiple columns
    // A Descending Sort may need to be applied on 1 column and ascending
    // on another column.  Hence the arrays.
    //
    SortProperties (short[] iaColumnIndices, boolean[] baMethods)
    {
        super();
        // The arrays are stored as given, not copied, so later changes by the caller show here.
        this.iaRSColumnIndices = iaColumnIndices;
        this.baMethods = baMethods;
    }

    SortProperties ()
    {
        super();
    }

    final boolean isValid ()
    {
        return (iaRSColumnIndices != null) && (baMethods != null)
                    && (iaRSColumnIndices.length == baMethods.length);
    }

    /**
     * True only for a valid, zero-length setup; null arrays count as neither valid nor empty.
     */
    final boolean isEmpty()
    {
        return (iaRSColumnIndices != null) && (baMethods != null)
                && (iaRSColumnIndices.length == baMethods.length)
                && baMethods.length == 0;
    }

    /**
     * Column i maps to index i with flag true; e.g. 3 gives {0,1,2} and {true,true,true}. A
     * negative count throws NegativeArraySizeException.
     */
    final void setupDefault(short iCount)
    {
        iaRSColumnIndices = new short[iCount];
        baMethods = new boolean[iCount];

        for (short i = 0; i < iCount; i++) {
            iaRSColumnIndices[i] = i;
            baMethods[i] = true;
        }
    }
}
