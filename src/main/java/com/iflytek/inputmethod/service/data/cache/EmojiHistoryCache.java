/*
 * Counts how often each emoji is used, keeping rows in the database and a list of them in memory.
 * recordUsage bumps a per-uuid commit count and timestamp; it searches the memory list when that
 * list has items and the database otherwise. getHistory fills the list from the database whenever
 * the list is null or empty, and on later calls re-sorts it. Both paths drop entries past a cap or
 * whose resource can no longer be found. setContext must come first, because asset items are
 * opened through the stored context; with no context, the lookup throws, the item fails the check
 * and its row is deleted.
 */
package com.iflytek.inputmethod.service.data.cache;

import android.content.Context;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.Dao;
import com.iflytek.db.core.QueryParamsBuilder;
import com.iflytek.inputmethod.service.data.module.expression.EmojiHistoryItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EmojiHistoryCache extends Dao<EmojiHistoryItem> {
    /**
     * Null or empty means not loaded, and getHistory then reloads from the database. recordUsage
     * may append past the cap between getHistory calls.
     */
    private List<EmojiHistoryItem> history;
    private Context context;

    // Checks that the emoji resource still exists, either in the assets or on disk.
    private boolean isResourceAvailable(EmojiHistoryItem emojihistoryitem) {
        boolean flag = false;
        if (emojihistoryitem != null) {
            if (emojihistoryitem.isAsset()) {
                InputStream inputstream = null;
                try {
                    // Opening the stream is the existence test. The path joins the resource
                    // directory and source name with no separator added.
                    inputstream = context.getAssets().open(emojihistoryitem.getResDir() + emojihistoryitem.getSrcName());
                    if (inputstream != null) {
                        flag = true;
                    }
                } catch (Exception e) {
                    if (DebugLog.isDebugging())
                        DebugLog.debug("EmojiHistoryCache", e.getMessage());
                } finally {
                    if (inputstream != null) {
                        try {
                            inputstream.close();
                        } catch (IOException e1) {
                            // ignored
                        }
                    }
                }
            } else {
                // Non-asset items are checked as a plain file path.
                flag = (new File(emojihistoryitem.getResDir() + emojihistoryitem.getSrcName())).exists();
            }
        }
        return flag;
    }

    public final synchronized void recordUsage(EmojiHistoryItem emojihistoryitem) {
        if (emojihistoryitem != null) {
            // The incoming uuid must be non-null, or the equals call below throws.
            String uuid = emojihistoryitem.getUuid();
            EmojiHistoryItem existing = null;
            // Only memory is searched while it holds items, so the database is queried only when
            // the list is null or empty.
            if (history != null && history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    EmojiHistoryItem candidate = history.get(i);
                    if (uuid.equals(candidate.getUuid())) {
                        existing = history.get(i);
                        break;
                    }
                }
            } else {
                existing = queryOne(
                    EmojiHistoryItem.class,
                    new QueryParamsBuilder().setWhereArgs("uuid = ?", uuid).build());
            }

            // A first use starts the count at 1. The item joins memory only when a list already
            // exists; otherwise the next load picks it up from the database.
            if (existing == null) {
                emojihistoryitem.setCommitTimes(1);
                emojihistoryitem.setUpdateTime(System.currentTimeMillis());
                save((BaseEntity) emojihistoryitem);
                if (history != null) {
                    history.add(emojihistoryitem);
                }
            } else {
                // When found in memory, existing is the object held in the list, so the list sees
                // the new count without a reload.
                existing.setCommitTimes(1 + existing.getCommitTimes());
                existing.setUpdateTime(System.currentTimeMillis());
                update(existing, "uuid = ? ", existing.getUuid());
            }
        }
    }

    // Keeps at most 50 usable entries and returns up to 27 of them; stale ones are deleted.
    public final synchronized List<EmojiHistoryItem> getHistory() {
        List willreturn;
        if (history == null || history.size() <= 0) {
            List<EmojiHistoryItem> queryList = queryList(
                EmojiHistoryItem.class,
                new QueryParamsBuilder().setSelection("commit_times DESC, update_time DESC").build());

            if (queryList == null || queryList.isEmpty()) {
                // An empty table becomes null, so the method returns null rather than an empty
                // list and memory stays unloaded.
                queryList = null;
            }
            if (queryList != null) {
                history = new ArrayList<>();
                willreturn = new ArrayList();
                int historyCounter = 0;
                Iterator<EmojiHistoryItem> it = queryList.iterator();
                while (it.hasNext()) {
                    EmojiHistoryItem emojihistoryitem = it.next();
                    // Only available items count toward the caps. For example, with 60 rows where
                    // only the 3rd is missing, rows 1-2 and 4-28 are returned, rows 1-2 and 4-51
                    // are kept in memory, and the 3rd and rows 52-60 are deleted.
                    if (historyCounter < 50) {
                        if (isResourceAvailable(emojihistoryitem)) {
                            if (historyCounter < 27) {
                                willreturn.add(emojihistoryitem);
                            }
                            history.add(emojihistoryitem);
                            historyCounter++;
                        } else {
                            deleteAsync(EmojiHistoryItem.class, "uuid = ?", emojihistoryitem.getUuid());
                        }
                    } else {
                        deleteAsync(EmojiHistoryItem.class, "uuid = ?", emojihistoryitem.getUuid());
                    }
                }
            } else {
                willreturn = queryList;
            }
        } else {
            // Later calls sort memory ascending with EmojiHistoryComparator, so walking from the
            // end visits the most-used, then most-recent, entries first.
            Collections.sort(history, new EmojiHistoryComparator(this));
            willreturn = null;
            if (history != null && history.size() > 0) {
                willreturn = new ArrayList();
                int i = 0;
                // Walking backward lets history.remove(j) drop the current entry without shifting
                // the ones still to be visited.
                for (int j = history.size() - 1; j >= 0; j--) {
                    EmojiHistoryItem entry = history.get(j);
                    // The same caps of 50 kept and 27 returned apply, counted only over available
                    // entries.
                    if (i < 50) {
                        if (isResourceAvailable(entry)) {
                            if (i < 27)
                                willreturn.add(entry);
                            i++;
                        } else {
                            deleteAsync(EmojiHistoryItem.class, "uuid = ?", entry.getUuid());
                            history.remove(j);
                        }
                    } else {
                        deleteAsync(EmojiHistoryItem.class, "uuid = ?", entry.getUuid());
                        history.remove(j);
                    }
                }
            }
        }
        return willreturn;
    }

    /**
     * Drops only the memory list; the next getHistory reloads from the database. Unlike
     * recordUsage and getHistory, this method is not synchronized.
     */
    public final void clearHistory() {
        history = null;
    }

    /**
     * getHistory needs this context to open asset resources.
     */
    public final void setContext(Context context1) {
        context = context1;
    }
}
