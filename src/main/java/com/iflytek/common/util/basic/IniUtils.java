/*
 * Reads and writes INI-style text as a map from section name to a map of keys and values.
 * readIniFile and readIniAsset open a stream and hand it to readIniStream, which decodes it as
 * UTF-8 and passes the reader to parseIni. The read paths return null instead of throwing when the
 * source is missing or unreadable. writeIniPath and writeIniFile go the other way, printing each
 * section header followed by its key=value lines.
 */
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
     * Returns null when the path is missing, is not a regular file, or cannot be read; the stream
     * opened here is closed in the finally block after parsing.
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
     * The asset stream is closed by readIniStream, so it needs no handling here; a missing asset
     * lands in the catch and gives null.
     */
    public static HashMap<String, HashMap<String, String>> readIniAsset(Context context, String assetName)
    {
        HashMap<String, HashMap<String, String>> hashmap = null;
        try
        {
            hashmap = readIniStream(context.getAssets().open(assetName));
        }
        catch(Exception exception) { }
        return hashmap;
    }

    /**
     * A null stream gives null. The finally block closes the reader, the decoder and the given
     * stream, so callers must not reuse the stream afterwards.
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
                // The text is decoded as UTF-8, whatever the platform default is.
                inputstreamreader = new InputStreamReader(inputstream, "utf-8");
                bufferedreader = new BufferedReader(inputstreamreader, 8192);
                hashmap = parseIni(bufferedreader);
            }
            catch(Exception exception) { }
            finally
            {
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
     * Lines are trimmed, lines starting with # are skipped, a [name] line opens a section, and a
     * line containing = adds a key to the current section. Key=value lines before the first
     * section are dropped because section is still null. Any exception while reading yields null,
     * and the reader is closed in every case.
     */
    public static HashMap<String, HashMap<String, String>> parseIni(BufferedReader bufferedreader)
    {
        HashMap<String, HashMap<String, String>> hashmap = new HashMap<String, HashMap<String, String>>();
        // Set until the first line has been read, to strip a leading byte order mark.
        int firstLine = 1;
        HashMap<String, String> section = null;
        try
        {
            String line;
            while((line = bufferedreader.readLine()) != null)
            {
                line = line.trim();
                if(firstLine != 0)
                {
                    // The byte order mark survives trim, so it is removed here, and only on the
                    // first line.
                    if(line.startsWith("\uFEFF"))
                        line = line.substring(1);
                    firstLine = 0;
                }
                if(!line.startsWith("#"))
                {
                    if(line.startsWith("[") && line.endsWith("]"))
                    {
                        line = line.substring(1, line.length() - 1);
                        // An empty [] opens no section, so the keys after it still go to the
                        // previous section.
                        if(line.length() > 0)
                        {
                            section = new HashMap<String, String>();
                            // A repeated section name replaces the earlier map, dropping its keys.
                            hashmap.put(line, section);
                        }
                    } else
                    if(line.contains("="))
                    {
                        // Only the first = splits the line, so "a = b=c" gives key a and value
                        // b=c.
                        int separatorIndex = line.indexOf("=");
                        String key = line.substring(0, separatorIndex).trim();
                        line = line.substring(separatorIndex + 1).trim();
                        // A repeated key within one section keeps the last value.
                        if(key.length() > 0 && section != null)
                            section.put(key, line);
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
     * A null or empty path gives false without touching the file system.
     */
    public static boolean writeIniPath(HashMap<String, HashMap<String, String>> hashmap, String path)
    {
        boolean written;
        if(TextUtils.isEmpty(path))
            written = false;
        else
            written = writeIniFile(hashmap, new File(path));
        return written;
    }

    /**
     * Returns false for a null or empty map or when FileHelper gives no writer, and true
     * otherwise. Sections and keys come out in HashMap iteration order, not the order they were
     * read in, and a null value is printed as the text null.
     */
    public static boolean writeIniFile(HashMap<String, HashMap<String, String>> hashmap, File file)
    {
        boolean written = false;
        if(hashmap != null && hashmap.size() != 0)
        {
            written = true;
            PrintWriter printwriter = FileHelper.openPrintWriter(file);
            if(printwriter == null)
                written = false;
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
                        // The builder is reused for every line, so it is cleared before each
                        // append.
                        stringbuilder.delete(0, stringbuilder.length());
                        stringbuilder.append("[").append((String)entry.getKey()).append("]");
                        printwriter.println(stringbuilder.toString());
                        Iterator keyIterator = ((HashMap)entry.getValue()).entrySet().iterator();
                        while(keyIterator.hasNext()) 
                        {
                            Map.Entry keyEntry = (Map.Entry)keyIterator.next();
                            stringbuilder.delete(0, stringbuilder.length());
                            stringbuilder.append((String)keyEntry.getKey()).append("=").append((String)keyEntry.getValue());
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
        return written;
    }
}
