/*
 * Holds the list's network items in arrival order and a map of installed emoji items by id, and
 * serves both to the list as an ItemSource. A row is disabled when its item's title is found among
 * the installed ids, and each row shows its item's author as title.
 */
package com.iflytek.inputmethod.setting.view.classify;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfoItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.setting.base.list.model.ItemSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**网络表情适配器*/
public class ExpressionListAdapter implements ItemSource
{
    private static final String TAG = ExpressionListAdapter.class.getSimpleName();
    
    private Map<String, EmojiConfigItem> installedItems = new TreeMap<String, EmojiConfigItem>();
    private List<NetExpressionInfoItem> items = new ArrayList<NetExpressionInfoItem>();
    
    public final EmojiConfigItem getInstalledItem(String key)
    {
        return installedItems.get(key);
    }

    /**
     * The first item for an emoji id is kept; later items with the same id are ignored, updates
     * included.
     */
    public final void addInstalledItem(EmojiConfigItem configItem)
    {
        if(!installedItems.containsKey(configItem.getEmojiId()))
        {
            if(DebugLog.isDebugLogging())
            {
                DebugLog.d(TAG, "installed expression id = " + configItem.getEmojiId());
            }
            installedItems.put(configItem.getEmojiId(), configItem);
        }
    }
    
    public final boolean isInstalled(String key)
    {
        return installedItems.containsKey(key);
    }
    /** 添加网络表情 */
    public final void addItem(NetExpressionInfoItem config)
    {
            // Nothing is filtered here; PageMessageHandler filters by title through itemMap before
            // adding.
            items.add(config);
    }
    
    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final boolean isEnabled(int position)
    {
        // The item title is looked up against keys that are emoji ids.
        String key = items.get(position).getTitle();
        EmojiConfigItem configItem = installedItems.get(key);
        if(configItem != null) {
            if(DebugLog.isDebugLogging())
            {
                DebugLog.d(TAG, "installed expression: \n resId = "+ configItem.getEmojiId());
            }
            return false;
        }
        return true;
    }

    @Override
    public final String getTitle(int position)
    {
        return items.get(position).getAuthor();
    }

}
