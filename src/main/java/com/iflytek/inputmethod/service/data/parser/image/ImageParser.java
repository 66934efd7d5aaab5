/*
 * Turns one image property map into a DrawableElement by picking a specialised parser from
 * IMG_TYPE and from whether X_DIVS or Y_DIVS is present. process runs first: it maps IMG_TYPE to
 * an internal type, selects or creates a parser, resets it with begin and feeds it the whole map.
 * finish then returns that parser's element, or the image set for type 4, tagged with the internal
 * type as its index. Parsers are cached per mode and reused across calls, so this object carries
 * state from process to finish.
 */
package com.iflytek.inputmethod.service.data.parser.image;

import android.util.SparseArray;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

import java.util.HashMap;

/**
 * IMG_TYPE类型对应图片处理类
 * 
 */
public final class ImageParser extends AbstractParsedTask
{
    // 按拼图模式缓存的解析器
    private SparseArray<DrawableParser> parserCache;

    // 图片集合
    private ImageSetParser imageSetParser;
    // 当前的拼图模式
    private DrawableParser currentParser;
    // 图片类型
    private int iImageType;

    public ImageParser()
    {
        // The cache is keyed by parser kind: 0 grid division, 1 plain drawable, 2 tile mode and 3
        // scale mode. Each kind is created once, on first use.
        parserCache = new SparseArray<DrawableParser>();
    }

    /**
     * @return Object 包装为drawable的图片
     */
    @Override
    protected final Object finish()
    {
        DrawableElement drawable = null;

        // Type 4 reads from the image set parser. Every other type uses currentParser as the last
        // process call left it, so finish depends on process having run for the same map.
        if (iImageType == 4 && imageSetParser != null)
        {
            drawable = imageSetParser.prepare();
        }
        else if (currentParser != null && iImageType != 4)
        {
            drawable = currentParser.getDrawable();
        }

        if (drawable != null)
        {
            // The internal type, not the raw IMG_TYPE, is stored as the index. For example,
            // IMG_TYPE 1 yields index 4 and IMG_TYPE 4 yields index 6.
            drawable.setIndex(iImageType);
        }

        return drawable;
    }

    @Override
    public final void begin()
    {
    }

    @Override
    protected final boolean addEntry(String key, String value)
    {
        // Individual entries are ignored here; all key handling happens in the sub-parser that
        // process hands the map to.
        return true;
    }

    /**
     * 根据图片类型解析工具类
     * @param map 图片属性集合
     */
    @Override
    protected final void process(HashMap map)
    {
        // A missing IMG_TYPE, or a value outside 1 to 5, leaves the internal type at 0, which
        // takes the same path as the plain or grid types.
        int iType = 0; // 图片类型
        // 拼图模式
        String strType = (String) map.get("IMG_TYPE");
        if (strType != null)
        {
            // Raw to internal mapping: 1 becomes 4 (image set), 2 stays 2 (tile), 3 stays 3
            // (scale), and 4 and 5 become 6 and 7 (plain or grid).
            switch (ValueParser.parseInt(strType))
            {
                case 4:
                    iType = 6;
                    break;

                case 5:
                    iType = 7;
                    break;

                case 2:
                    iType = 2;
                    break;

                case 3:
                    iType = 3;
                    break;

                case 1:
                    iType = 4;
                    break;
            }
        }
        // save image type
        iImageType = iType;

        // handle image file
        switch (iType)
        {
            // Types 0, 6 and 7 share one path; only the stored index tells them apart.
            case 6:
            case 0:
            case 7:
                // Check if exist X_DIVS/Y_DIVS
                // 九宫模式
                String strX = (String) map.get("X_DIVS");
                String strY = (String) map.get("Y_DIVS");

                // 普通图片
                if (strX == null && strY == null)
                {
                    // With neither division key present, the plain DrawableParser in cache slot 1
                    // is used. If either key is present, the GridDivisionParser in slot 0 handles
                    // both the divisions and SRC/RECT.
                    currentParser = parserCache.get(1);
                    if (currentParser == null)
                    {
                        currentParser = new DrawableParser();
                        parserCache.put(1, currentParser);
                    }
                }
                else
                {
                    currentParser = parserCache.get(0);
                    if (currentParser == null)
                    {
                        currentParser = new GridDivisionParser();
                        parserCache.put(0, currentParser);
                    }
                }

                // begin must come before processEntries so the reused parser starts from a new
                // element instead of adding to the previous image's element.
                currentParser.begin();
                currentParser.processEntries(map);

                break;

            case 2:
                // Tile Mode
                // 平铺模式
                currentParser = parserCache.get(2);
                if (currentParser == null)
                {
                    currentParser = new TileModeParser();
                    parserCache.put(2, currentParser);
                }
                currentParser.begin();
                currentParser.processEntries(map);

                break;

            case 3:
                // Scale mode
                // 缩放模式
                currentParser = parserCache.get(3);
                if (currentParser == null)
                {
                    currentParser = new ScaleModeParser();
                    parserCache.put(3, currentParser);
                    
                }
                currentParser.begin();
                currentParser.processEntries(map);

                break;

            case 4: // 图片集合
                // The image set parser is kept in its own field rather than in the cache, and
                // currentParser is left unchanged; finish ignores currentParser for type 4.
                if (imageSetParser == null)
                {
                    imageSetParser = new ImageSetParser();
                }
                // begin runs before config is passed and the entries are processed. The config
                // hand-off matters because ImageSetParser resolves each IMG_SET name through
                // config and skips every name when config is null.
                imageSetParser.begin();

                // 设置工程
                imageSetParser.setValueFactory(config);

                // Parse properties
                imageSetParser.processEntries(map);

                // 记录类型
                iImageType = iType;
                break;

            default:
                break;
        }
    }
}
