/*
 * Stores EmojiConfigItem rows matched by emoji_id. Items read through getById or getAll have
 * afterLoad called on them, and updateAll calls beforeSave on each item before writing it.
 * saveIfNewer reads the stored item first and writes only when none exists or the incoming version
 * is higher. updateAll is synchronized, so two batch updates on one instance never interleave.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.db.core.Dao;
import com.iflytek.db.core.QueryParams;
import com.iflytek.db.core.QueryParamsBuilder;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmojiConfigCache extends Dao<EmojiConfigItem>
{
    /**
     * Example: with version 3 stored, an incoming version 4 is saved, while an incoming 3 or 2 is
     * dropped.
     */
    public final void saveIfNewer(EmojiConfigItem emojiConfigItem) {
        EmojiConfigItem stored = getById(emojiConfigItem.getEmojiId());
        if (stored == null)
            save(emojiConfigItem);
        else if (emojiConfigItem.getVersion() > stored.getVersion())
            save(emojiConfigItem);
    }

    public final boolean deleteById(String id)
    {
        String[] whereArgs = new String[1];
        whereArgs[0] = id;
        int i = delete(EmojiConfigItem.class, "emoji_id = ?", id);
        // Any result other than -1 yields true, so a delete that removes zero rows still returns
        // true.
        return i != -1;
    }

    public final synchronized void updateAll(ArrayList<EmojiConfigItem> emojiConfigItems)
    {
        for (EmojiConfigItem emojiConfigItem : emojiConfigItems) {
            // Deleted and built-in items are skipped, and only update is called, never save, so
            // each write targets rows already holding that emoji_id.
            if ((emojiConfigItem.isDeleted()) || (emojiConfigItem.getType() == EmojiType.BUILT_IN))
                continue;
            String id = emojiConfigItem.getEmojiId();
            emojiConfigItem.beforeSave();
            String[] whereArgs = new String[1];
            whereArgs[0] = id;
            update(emojiConfigItem, "emoji_id = ?", id);
        }
    }

    public final EmojiConfigItem getById(String id)
    {
        QueryParams _params = new QueryParamsBuilder().setWhereArgs("emoji_id = ?", id).build();
        EmojiConfigItem stored = queryOne(EmojiConfigItem.class, _params);
        if (stored == null)
            stored = null;
        else
            stored.afterLoad();
        return stored;
    }

    public final List<EmojiConfigItem> getAll()
    {
        // Rows come newest first by update_time; both a null and an empty result are returned as
        // null, so callers must check for null rather than emptiness.
        QueryParams params = new QueryParamsBuilder().setSelection("update_time DESC").build();
        List items = queryList(EmojiConfigItem.class, params);
        if (items == null) {
            items = null;
            return items;
        }
        if (items.isEmpty()) {
            items = null;
            return items;
        }
        Iterator _ite = items.iterator();
        while (true) {
            if (!_ite.hasNext()) {
                break;
            }
            EmojiConfigItem _config = (EmojiConfigItem)_ite.next();
            // Null entries are skipped for afterLoad but stay in the returned list.
            if (null == _config)
                continue;
            _config.afterLoad();
        }
        return items;
    }

}
