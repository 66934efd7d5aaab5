/*
 * Small int-array helpers: parsing strings into ints, taking the smaller of two values, and
 * finding the index of a value.
 */
package com.iflytek.common.util.basic;

public final class IntArrayUtils
{

    public IntArrayUtils()
    {
    }

    /**
     * Each string goes through Integer.decode, so 0x and # prefixes mean hex and a leading 0 means
     * octal. The first unparsable string stops the loop and later slots stay 0; for example
     * {"1","0x10","x","5"} gives {1,16,0,0}. Null input gives null.
     */
    public static int[] parseIntArray(String strings[])
    {
        int values[] = null;
        if(strings != null)
        {
            values = new int[strings.length];
            int i = 0;
            int j = strings.length;
            do
            {
                if(i >= j)
                    break;
                try
                {
                    values[i] = Integer.decode(strings[i]).intValue();
                    i++;
                }
                catch(NumberFormatException numberformatexception)
                {
                    break;
                }
            } while(true);
        }
        return values;
    }

    // Only the first two values are compared.
    public static int minOf(int... values)
    {
        // At least two values are required, since values[1] is read unconditionally.
        int i = values[0];
        int k = 1;
        do
            if(k < 2)
            {
                int l = values[k];
                if(l < i)
                    i = l;
                k++;
            } else
            {
                return i;
            }
        while(true);
    }

    /**
     * Returns the first index holding i, or -1 for a null, empty or non-matching array.
     */
    public static int indexOfInt(int i, int values[])
    {
        if(values == null || values.length == 0)
            return -1;
        int j = 0;
        int k = values.length;
        do
        {
            if(j < k)
            {
                if(i == values[j])
                    return j;
            } else
            {
                return -1;
            }
            j++;
        } while(true);
    }
}
