/*
 * Stateless numeric helpers covering human-readable byte sizes, dip-to-pixel conversion, byte
 * packing of shorts and ints, and string parsers that return 0 or false instead of throwing.
 */
package com.iflytek.common.util.basic;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class NumberUtils
{

    /**
     * Below 1024 the raw count gets Bytes. Below 1048576 it is divided by 1024 and gets K, and
     * otherwise it is divided by 1048576 and gets M, keeping at most two decimals in the default
     * locale's format. For example 1536 gives 1.5K and 500 gives 500Bytes.
     */
    public static String formatByteSize(long size)
    {
        String formatted;
        if(size == 0L)
        {
            formatted = "0";
        } else
        {
            DecimalFormat decimalformat = (DecimalFormat)NumberFormat.getInstance();
            decimalformat.setMaximumFractionDigits(2);
            if(size < 1024L)
                formatted = (new StringBuilder()).append(String.valueOf(size)).append("Bytes").toString();
            else
            if(size < 0x100000L)
                formatted = (new StringBuilder()).append(decimalformat.format((double)size / 1024D)).append("K").toString();
            else
                formatted = (new StringBuilder()).append(decimalformat.format((double)size / 1048576D)).append("M").toString();
        }
        return formatted;
    }

    public static int dipToPx(Context context, int dip)
    {
        boolean nonNegative;
        float density;
        if(dip >= 0)
            nonNegative = true;
        else
            nonNegative = false;
        density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 with the sign of dip before truncating rounds half away from zero: 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5, and -3 gives -5.
        return (int)((float)(nonNegative ? 1 : -1) * 0.5F + (float)dip * density);
    }

    public static byte[] shortToBytes(short value)
    {
        byte bytes[] = new byte[2];
        bytes[0] = (byte)(value >> 8 & 0xff);
        bytes[1] = (byte)(value & 0xff);
        return bytes;
    }

    /**
     * Big-endian: 0x01020304 becomes {1,2,3,4}.
     */
    public static byte[] intToBytes(int value)
    {
        byte bytes[] = new byte[4];
        for(int j = 0; j < 4; j++)
            bytes[j] = (byte)(value >> 24 - j * 8 & 0xff);

        return bytes;
    }

    /**
     * Reads bytes[0] as the least significant byte, so {1,2,3,4} gives 0x04030201; at least four
     * bytes are required.
     */
    public static int bytesToInt(byte bytes[])
    {
        int value = 0;
        for(int j = 0; j < 4; j++)
            value |= (bytes[j] & 0xff) << j * 8;

        return value;
    }

    public static boolean parseBoolean(String s)
    {
        return s != null && (s.equals("1") || s.equalsIgnoreCase("true"));
    }

    /**
     * Plain hex without a 0x prefix: "ff" gives 255, while "0xff" and "ffffffff" (beyond int
     * range) fail and give 0.
     */
    public static int parseHexInt(String s)
    {
        int value = 0;
        if(s == null)
            return value;
        try
        {
            value = Integer.valueOf(s, 16).intValue();
        }
        catch(NumberFormatException numberformatexception)
        {
            return 0;
        }
        return value;
    }

    /**
     * Integer.decode accepts 0x, # and octal leading 0, so "010" gives 8; null or unparsable text
     * gives 0.
     */
    public static int decodeInt(String s)
    {
        int value = 0;
        if(s == null)
            return value;
        try
        {
            value = Integer.decode(s).intValue();
        }
        catch(NumberFormatException numberformatexception)
        {
            return 0;
        }
        return value;
    }

    public static float parseFloatOrZero(String s)
    {
        float value = 0.0F;
        if(s == null)
            return value;
        try
        {
            value = Float.parseFloat(s);
        }
        catch(NumberFormatException numberformatexception)
        {
            return 0.0F;
        }
        return value;
    }
}
