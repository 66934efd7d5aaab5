package com.iflytek.common.util.basic;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.file.FileHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class IniUtils
{

    /**
     * Returns null when the file is missing, is not a regular file, or cannot be opened or parsed.
     */
    public static HashMap<String, HashMap<String, String>> readIniFile(File file)
    {
        HashMap<String, HashMap<String, String>> hashmap = null;
        if(file.exists() && file.isFile())
        {
            java.io.FileInputStream fileinputstream = null;
            try
            {
                fileinputstream = new FileInputStream(file);
                hashmap = readIniStream(fileinputstream);
            }
            catch(Exception exception) { }
            finally
            {
                // readIniStream has already closed this stream; closing a FileInputStream again
                // has no effect.
                if(fileinputstream != null)
                    try
                    {
                        fileinputstream.close();
                    }
                    catch(Exception exception2) { }
            }
        }
        return hashmap;
    }

    /**
     * Reads an INI file from the app's assets. Returns null if the asset cannot be opened or
     * parsed.
     */
    public static HashMap<String, HashMap<String, String>> readIniAsset(Context context, String s)
    {
        HashMap<String, HashMap<String, String>> hashmap = null;
        try
        {
            hashmap = readIniStream(context.getAssets().open(s));
        }
        catch(Exception exception) { }
        return hashmap;
    }

    /**
     * Decodes as UTF-8 and closes the given stream whenever it is non-null, even on failure.
     * Returns null for a null stream or a parse failure.
     */
    public static HashMap<String, HashMap<String, String>> readIniStream(InputStream inputstream)
    {
        HashMap<String, HashMap<String, String>> hashmap = null;
        if(inputstream != null)
        {
            java.io.BufferedReader bufferedreader = null;
            java.io.InputStreamReader inputstreamreader = null;
            try
            {
                inputstreamreader = new InputStreamReader(inputstream, "utf-8");
                bufferedreader = new BufferedReader(inputstreamreader, 8192);
                hashmap = parseIni(bufferedreader);
            }
            catch(Exception exception) { }
            finally
            {
                // parseIni already closes the reader. These closes cover a failure before parsing
                // began.
                if(bufferedreader != null)
                    try
                    {
                        bufferedreader.close();
                    }
                    catch(Exception exception2) { }
                if(inputstreamreader != null)
                    try
                    {
                        inputstreamreader.close();
                    }
                    catch(Exception exception2) { }
                try
                {
                    inputstream.close();
                }
                catch(Exception exception2) { }
            }
        }
        return hashmap;
    }

    /**
     * Returns a map from section name to a key/value map. Any read error gives null, and the
     * reader is closed in every case.
     */
    public static HashMap<String, HashMap<String, String>> parseIni(BufferedReader bufferedreader)
    {
        HashMap<String, HashMap<String, String>> hashmap = new HashMap<String, HashMap<String, String>>();
        // Set until the first line has been read, to strip a leading byte order mark.
        int i = 1;
        HashMap<String, String> hashmap1 = null;
        try
        {
            String s;
            while((s = bufferedreader.readLine()) != null)
            {
                // The trim runs before the BOM is stripped, so whitespace after a BOM stays on the
                // first line. For example, a BOM followed by "  [a]" is no longer seen as a
                // header.
                s = s.trim();
                if(i != 0)
                {
                    if(s.startsWith("\uFEFF"))
                        s = s.substring(1);
                    i = 0;
                }
                // Only '#' marks a comment; lines starting with ';' are parsed like any other
                // line.
                if(!s.startsWith("#"))
                {
                    if(s.startsWith("[") && s.endsWith("]"))
                    {
                        s = s.substring(1, s.length() - 1);
                        // An empty "[]" header is ignored, so keys after it go into the previous
                        // section. A repeated section name starts a fresh map that replaces the
                        // earlier one.
                        if(s.length() > 0)
                        {
                            hashmap1 = new HashMap<String, String>();
                            hashmap.put(s, hashmap1);
                        }
                    } else
                    if(s.contains("="))
                    {
                        // Splits at the first '=', so values may contain '='. For example, "a =
                        // b=c" stores a → "b=c". Keys before any section header are dropped, and a
                        // later duplicate key wins.
                        int j = s.indexOf("=");
                        String s1 = s.substring(0, j).trim();
                        s = s.substring(j + 1).trim();
                        if(s1.length() > 0 && hashmap1 != null)
                            hashmap1.put(s1, s);
                    }
                }
            }
        }
        catch(Exception exception)
        {
            hashmap = null;
        }
        finally
        {
            try
            {
                bufferedreader.close();
            }
            catch(IOException ioexception) { }
        }
        return hashmap;
    }

    /**
     * Returns false for a null or empty path without touching the file system.
     */
    public static boolean writeIniPath(HashMap<String, HashMap<String, String>> hashmap, String s)
    {
        boolean flag;
        if(TextUtils.isEmpty(s))
            flag = false;
        else
            flag = writeIniFile(hashmap, new File(s));
        return flag;
    }

    /**
     * Returns false for a null or empty map, or when the writer cannot be opened. Sections and
     * keys come out in HashMap order, not a fixed order. A null value is written as the text
     * "null".
     */
    public static boolean writeIniFile(HashMap<String, HashMap<String, String>> hashmap, File file)
    {
        boolean flag = false;
        if(hashmap != null && hashmap.size() != 0)
        {
            flag = true;
            PrintWriter printwriter = FileHelper.openPrintWriter(file);
            if(printwriter == null)
                flag = false;
            else
                try
                {
                    StringBuilder stringbuilder = new StringBuilder();
                    Iterator iterator = hashmap.entrySet().iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        Map.Entry entry = (Map.Entry)iterator.next();
                        // The builder is reused for every line, so it is cleared first.
                        stringbuilder.delete(0, stringbuilder.length());
                        stringbuilder.append("[").append((String)entry.getKey()).append("]");
                        printwriter.println(stringbuilder.toString());
                        Iterator iterator1 = ((HashMap)entry.getValue()).entrySet().iterator();
                        while(iterator1.hasNext()) 
                        {
                            Map.Entry entry1 = (Map.Entry)iterator1.next();
                            stringbuilder.delete(0, stringbuilder.length());
                            stringbuilder.append((String)entry1.getKey()).append("=").append((String)entry1.getValue());
                            printwriter.println(stringbuilder.toString());
                        }
                    } while(true);
                    printwriter.flush();
                }
                catch(Exception exception) { }
                finally
                {
                    try
                    {
                        printwriter.close();
                    }
                    catch(Exception exception4) { }
                }
        }
        return flag;
    }
}
