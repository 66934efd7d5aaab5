package com.iflytek.inputmethod.service.data.module.emoji;

import android.text.TextUtils;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.common.util.basic.NumberUtils;

/**
 * Fills one EmojiItem from the key/value pairs of a section. begin must run first, because
 * addEntry writes into the item it creates.
 */
public class EmojiItemParser extends AbstractParsedTask{

    public EmojiItemParser()
    {
        super();
    }

    protected final Object finish()
    {
        return item;
    }

    public final void begin()
    {
        item = new EmojiItem();
    }

    protected final boolean addEntry(String s, String s1)
    {
        // Keys match case-insensitively, and "text" and "MAPPING" both set the text. Unknown keys
        // return false.
        if(s.equalsIgnoreCase("TITLE"))
            item.setTitle(s1);
        else
        if(s.equalsIgnoreCase("SRC"))
            item.setSrc(s1);
        else
        if(s.equalsIgnoreCase("text") || s.equalsIgnoreCase("MAPPING"))
            item.setText(s1);
        else
        if(s.equalsIgnoreCase("code"))
        {
            // the code may list several hex code points separated by commas
            if(s1.contains(","))
            {
                StringBuilder stringbuilder = new StringBuilder();
                String as[] = TextUtils.split(s1, ",");
                if(as != null)
                {
                    int j = as.length;
                    for(int k = 0; k < j; k++)
                    {
                        String s3 = as[k];
                        // Code points above FFFF become surrogate pairs, so "41,1F600" yields
                        // three chars.
                        stringbuilder.append(String.valueOf(Character.toChars(NumberUtils.parseHexInt(s3))));
                    }

                }
                item.setCode(stringbuilder.toString());
            } else
            {
                item.setCode(String.valueOf(Character.toChars(NumberUtils.parseHexInt(s1))));
            }
        } else
        if(s.equalsIgnoreCase("softbank"))
        {
            if(!TextUtils.isEmpty(s1))
                item.setSoftbankCode(String.valueOf((char)NumberUtils.decodeInt(s1)));
        } else
        if(s.equalsIgnoreCase("PREVIEW_IMAGE"))
            item.setPreviewImage(s1);
        else
        if(s.equalsIgnoreCase("IMAGE"))
        {
            if(config != null)
            {
                // The value is a key resolved as a type-3 object. Whichever of SRC and IMAGE is
                // applied last decides the src.
                Object obj = config.getObject(3, s1);
                if(obj != null)
                {
                    String s2 = (String)obj;
                    item.setSrc(s2);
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
