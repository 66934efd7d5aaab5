/*
 * Loads emoji data from INI files and zip packages. loadEmojiList parses every section of one INI
 * into EmojiItems sorted by numeric section name. loadExpressionGroup registers files under three
 * task types and lets the inherited ConfigLoader parse them. Type 1 yields the set, type 2 the
 * items the set refers to, and type 3 image sources the items refer to. loadEmojiConfig reads an
 * info INI from assets or from inside a zip and builds the config item with its support entries.
 * Parsers are created lazily and kept for reuse.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.common.cache.parser.IniParser;
import com.iflytek.common.util.basic.IniUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public final class EmojiDataLoader extends ConfigLoader
    implements ValueHolder, EmojiDataSource
{

    public EmojiDataLoader(Context context)
    {
        this.context = context;
    }

    /**
     * The loader hands out itself as its held value.
     */
    public final Object getValue()
    {
        return this;
    }

    /**
     * Empty body, so nothing is released.
     */
    public final void release2()
    {
    }

    /**
     * Returns null when no sections are read. Otherwise it returns one item per section, in
     * numeric order of section name.
     */
    public final ArrayList<EmojiItem> loadEmojiList(String path, boolean isDef)
    {
        HashMap hashmap;
        ArrayList<EmojiItem> arraylist;
        // A true isDef reads from assets. Otherwise an empty path returns null without touching the
        // file system.
        if(isDef)
            hashmap = IniUtils.readIniAsset(context, path);
        else
        if(TextUtils.isEmpty(path))
            hashmap = null;
        else
            hashmap = IniUtils.readIniFile(new File(path));
        if(hashmap != null && !hashmap.isEmpty())
        {
            // One EmojiItemParser is shared by this method and the type-2 task that initialize
            // registers.
            if(emojiItemParser == null)
                emojiItemParser = new EmojiItemParser();
            ArrayList<String> sectionNames = new ArrayList<String>(hashmap.keySet());
            // For example, sections "10", "2" and "1" come out as 1, 2, 10.
            Collections.sort(sectionNames, new CodePointComparator(this));
            arraylist = new ArrayList<EmojiItem>();
            for(String sectionName : sectionNames)
            {
                HashMap section = (HashMap)hashmap.get(sectionName);
                EmojiItem emojiitem = (EmojiItem)emojiItemParser.parseResult(section, null);
                // Items loaded from built-in assets are marked hidden. Items loaded from files are
                // not.
                emojiitem.setHidden(isDef);
                arraylist.add(emojiitem);
            }

        } else
        {
            arraylist = null;
        }
        return arraylist;
    }

    public final void clearMapCache()
    {
        super.clearMapCache();
    }

    /**
     * The numbers are the task types used by addPath and getObject. EmojiSetParser resolves
     * CHILDREN through type 2, and EmojiItemParser resolves IMAGE through type 3.
     */
    protected final void initialize()
    {
        if(emojiItemParser == null)
            emojiItemParser = new EmojiItemParser();
        registerTask(1, new EmojiSetParser());
        registerTask(2, emojiItemParser);
        registerTask(3, new EmojiSrcParser());
    }

    protected final boolean needsContext()
    {
        return false;
    }

    public final EmojiExpressionSet loadExpressionGroup(String infoPath, String defInfoPath)
    {
        // Paths are reset on every call. Type 1 is read only from infoPath, while types 2 and 3
        // come from infoPath and then defInfoPath. When infoPath equals defInfoPath, its files are
        // added once rather than twice.
        clearPaths();
        addPath(1, (new StringBuilder()).append(infoPath).append("expression.ini").toString());
        if(!infoPath.equals(defInfoPath))
        {
            addPath(2, (new StringBuilder()).append(infoPath).append("expression.ini").toString());
            addPath(3, (new StringBuilder()).append(infoPath).append("image.ini").toString());
        }
        addPath(2, (new StringBuilder()).append(defInfoPath).append("expression.ini").toString());
        addPath(3, (new StringBuilder()).append(defInfoPath).append("image.ini").toString());
        // infoPath must be non-null because equals is called on it. Both paths are joined to file
        // names with no separator. For example, "a/" and "d/" register a/expression.ini for type
        // 1, a/expression.ini then d/expression.ini for type 2, and a/image.ini then d/image.ini
        // for type 3.
        return (EmojiExpressionSet)getObject(1, "EXPRESSION");
    }

    /**
     * Returns null unless an INFO section with at least one entry is found. For a non-built-in
     * package, infoPath is read as a zip archive, not as a plain INI file.
     */
    public final EmojiConfigItem loadEmojiConfig(String infoPath, boolean isDef)
    {
        EmojiConfigItem emojiconfigitem = null;
        HashMap<String, HashMap<String, String>> hashmap;
        if(isDef)
            hashmap = IniUtils.readIniAsset(context, infoPath);
        else
            hashmap = loadPath(infoPath);
        if(hashmap != null && !hashmap.isEmpty())
        {
            HashMap infoSection = hashmap.get("INFO");
            if(infoSection != null && infoSection.size() > 0)
            {
                if(configItemParser == null)
                    configItemParser = new EmojiConfigItemParser();
                emojiconfigitem = (EmojiConfigItem)configItemParser.parseResult(infoSection, null);
                emojiconfigitem.setBuiltIn(isDef);
                String supportKeys[] = emojiconfigitem.getSupportKeys();
                ArrayList<EmojiConfigItem.EmojiSupportItem> arraylist;
                // Each support key names another section. Sections that are absent or empty, and
                // parses that return null, are skipped. The list stays null if none survive.
                if(supportKeys != null && supportKeys.length > 0)
                {
                    arraylist = null;
                    for(String supportKey : supportKeys)
                    {
                        HashMap supportSection = hashmap.get(supportKey);
                        if(supportSection != null && !supportSection.isEmpty())
                        {
                            if(supportItemParser == null)
                                supportItemParser = new EmojiSupportItemParser();
                            EmojiConfigItem.EmojiSupportItem emojisupportitem = (EmojiConfigItem.EmojiSupportItem)supportItemParser.parseResult(supportSection, null);
                            if(emojisupportitem != null)
                            {
                                if(arraylist == null)
                                    arraylist = new ArrayList<EmojiConfigItem.EmojiSupportItem>();
                                arraylist.add(emojisupportitem);
                            }
                        }
                    }

                } else
                {
                    arraylist = null;
                }
                emojiconfigitem.setSupportItems(arraylist);
            }
        } else
        if(!isDef)
            FileHelper.deletePath(infoPath);
        return emojiconfigitem;
    }

    /**
     * Returns null if the file cannot be opened, has no matching entry, or fails to parse. Only
     * the first non-directory entry whose name ends with "info.ini" is read, for example
     * "pack/info.ini".
     */
    private HashMap<String, HashMap<String, String>> loadPath(String path)
    {
        HashMap<String, HashMap<String, String>> hashmap = null;
        FileInputStream fileinputstream;
        try
        {
            fileinputstream = new FileInputStream(path);
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            return hashmap;
        }
        ZipInputStream zipinputstream = null;
        try
        {
            zipinputstream = new ZipInputStream(fileinputstream);
            ZipEntry zipentry;
            while((zipentry = zipinputstream.getNextEntry()) != null)
            {
                if(!zipentry.isDirectory() && zipentry.getName().endsWith("info.ini"))
                {
                    if(infoIniParser == null)
                        infoIniParser = new IniParser();
                    // The zip stream is positioned at the entry just found, so readStream reads
                    // only that entry's bytes.
                    hashmap = infoIniParser.readStream(zipinputstream);
                    break;
                }
            }
        }
        // a damaged or unreadable archive yields no info
        catch(ZipException zipexception) { }
        catch(IOException ioexception) { }
        catch(IllegalArgumentException illegalargumentexception) { }
        finally
        {
            // Both streams are closed here whether reading succeeded or not, and close failures
            // are ignored.
            if(zipinputstream != null)
            {
                try
                {
                    zipinputstream.close();
                }
                catch(IOException ioexception1) { }
            }
            try
            {
                fileinputstream.close();
            }
            catch(IOException ioexception2) { }
        }
        return hashmap;
    }

    private EmojiItemParser emojiItemParser;
    private IniParser infoIniParser;
    private EmojiConfigItemParser configItemParser;
    private EmojiSupportItemParser supportItemParser;
    private Context context;
}
