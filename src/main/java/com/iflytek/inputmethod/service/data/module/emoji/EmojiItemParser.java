/*
 * Parses one INI section into an EmojiItem, in the begin, addEntry, finish order used by the task
 * framework. It turns hex code points into characters and can resolve an IMAGE name to a source
 * string through the enclosing config's type-3 objects.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

import android.text.TextUtils;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.common.util.basic.NumberUtils;

public class EmojiItemParser extends AbstractParsedTask{

    public EmojiItemParser()
    {
        super();
    }

    protected final Object finish()
    {
        return item;
    }

    /**
     * Replaces the item on each parse, so every section gets a new EmojiItem.
     */
    public final void begin()
    {
        item = new EmojiItem();
    }

    /**
     * Keys match without regard to case, and unknown keys return false. When both SRC and IMAGE
     * are present, the one processed last sets src.
     */
    protected final boolean addEntry(String key, String value)
    {
        if(key.equalsIgnoreCase("TITLE"))
            item.setTitle(value);
        else
        if(key.equalsIgnoreCase("SRC"))
            item.setSrc(value);
        else
        if(key.equalsIgnoreCase("text") || key.equalsIgnoreCase("MAPPING"))
            item.setText(value);
        else
        if(key.equalsIgnoreCase("code"))
        {
            // the code may list several hex code points separated by commas
            if(value.contains(","))
            {
                StringBuilder stringbuilder = new StringBuilder();
                String codes[] = TextUtils.split(value, ",");
                if(codes != null)
                {
                    int j = codes.length;
                    for(int k = 0; k < j; k++)
                    {
                        String codePoint = codes[k];
                        // Each part is parsed as hex and turned into one or two chars. For
                        // example, "1F600,1F601" gives two surrogate pairs, four chars in all.
                        stringbuilder.append(String.valueOf(Character.toChars(NumberUtils.parseHexInt(codePoint))));
                    }

                }
                item.setCode(stringbuilder.toString());
            } else
            {
                // For example, "263A" becomes the single char U+263A.
                item.setCode(String.valueOf(Character.toChars(NumberUtils.parseHexInt(value))));
            }
        } else
        if(key.equalsIgnoreCase("softbank"))
        {
            if(!TextUtils.isEmpty(value))
                item.setSoftbankCode(String.valueOf((char)NumberUtils.decodeInt(value)));
        } else
        if(key.equalsIgnoreCase("PREVIEW_IMAGE"))
            item.setPreviewImage(value);
        else
        if(key.equalsIgnoreCase("IMAGE"))
        {
            // Without a config, or with no type-3 object under that name, src is left unchanged.
            if(config != null)
            {
                Object obj = config.getObject(3, value);
                if(obj != null)
                {
                    String src = (String)obj;
                    item.setSrc(src);
                }
            }
        } else
        {
            return false;
        }
        return true;
    }

    private static final String logTag = EmojiItemParser.class.getSimpleName();
    private EmojiItem item;
}
