/*
 * Counts GIF uses much as the emoji history does, but checks resources only as files on disk and
 * uses caps of 30 kept and 16 returned. recordUsage updates a per-uuid count and timestamp.
 * getHistory first fills an in-memory list from the database; on later calls it re-sorts that list
 * and prunes entries past the cap or whose file is gone, deleting their rows. clearHistory drops
 * the memory list so that the next getHistory reloads.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.db.core.Dao;
import com.iflytek.db.core.QueryParamsBuilder;
import com.iflytek.inputmethod.service.data.module.expression.GifHistoryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GifHistoryCache extends Dao<GifHistoryItem> {
    /**
     * Null or empty means unloaded, and getHistory then queries the database.
     */
    private List<GifHistoryItem> history;

    public final synchronized void recordUsage(GifHistoryItem gifhistoryitem) {
        if (gifhistoryitem != null) {
            String uuid = gifhistoryitem.getUuid();
            GifHistoryItem existing = null;
            // Memory is searched only when it holds items; otherwise one row is looked up by uuid.
            if (history != null && history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    GifHistoryItem candidate = history.get(i);
                    if (!uuid.equals(candidate.getUuid()))
                        continue;
                    existing = history.get(i);
                    break;
                }
            } else {
                existing = queryOne(
                    GifHistoryItem.class,
                    new QueryParamsBuilder().setWhereArgs("uuid = ?", uuid).build());
            }
            // New items start at count 1 and join memory only if a list is already loaded.
            if (existing == null) {
                gifhistoryitem.setCommitTimes(1);
                gifhistoryitem.setUpdateTime(System.currentTimeMillis());
                save(gifhistoryitem);
                if (history != null) {
                    history.add(gifhistoryitem);
                }
            } else {
                // When found in memory, the same object is changed, so the list stays current.
                existing.setCommitTimes(1 + existing.getCommitTimes());
                existing.setUpdateTime(System.currentTimeMillis());
                update(existing, "uuid = ?", existing.getUuid());
            }
        }
    }

    // Keeps at most 30 entries whose file exists and returns up to 16 of them; stale ones are deleted.
    public final synchronized List<GifHistoryItem> getHistory() {
        List willreturn = null;
        if (history == null || history.size() <= 0) {
            List<GifHistoryItem> queryList = queryList(
                GifHistoryItem.class,
                new QueryParamsBuilder().setSelection("commit_times DESC, update_time DESC").build());

            if (queryList == null || queryList.isEmpty()) {
                // An empty table makes the method return null and leaves memory unloaded.
                queryList = null;
            }

            if (queryList != null) {
                history = new ArrayList<>();
                willreturn = new ArrayList();
                int historyCounter = 0;
                for (int i = 0; i < queryList.size(); i++) {
                    GifHistoryItem gifhistoryitem = queryList.get(i);
                    // For example, with 40 rows whose files all exist, rows 1-16 are returned,
                    // rows 1-30 are kept in memory, and rows 31-40 are deleted.
                    if (historyCounter < 30) {
                        // The path is the directory plus the source name with no separator added.
                        // A missing file deletes the row and does not count toward either cap.
                        if (new File(gifhistoryitem.getResDir() + gifhistoryitem.getSrcName()).exists()) {
                            if (historyCounter < 16) {
                                willreturn.add(gifhistoryitem);
                            }
                            history.add(gifhistoryitem);
                            historyCounter++;
                        } else {
                            deleteAsync(GifHistoryItem.class, "uuid = ?", gifhistoryitem.getUuid());
                        }
                    } else {
                        deleteAsync(GifHistoryItem.class, "uuid = ?", gifhistoryitem.getUuid());
                    }
                }
            } else {
                willreturn = queryList;
            }

        } else {
            // Sorts ascending, then reads from the end so the most-used entries come first.
            Collections.sort(history, new GifHistoryComparator(this));
            willreturn = null;
            if (history != null && history.size() > 0) {
                willreturn = new ArrayList();
                int historyCounter = 0;
                // The backward walk keeps the remaining indexes valid after remove(i).
                for (int i = history.size() - 1; i >= 0; i--) {
                    GifHistoryItem entry = history.get(i);
                    if (historyCounter < 30) {
                        if (new File(entry.getResDir() + entry.getSrcName()).exists()) {
                            if (historyCounter < 16)
                                willreturn.add(entry);
                            historyCounter++;
                        } else {
                            deleteAsync(GifHistoryItem.class, "uuid = ?", entry.getUuid());
                            history.remove(i);
                        }
                    } else {
                        deleteAsync(GifHistoryItem.class, "uuid = ?", entry.getUuid());
                        history.remove(i);
                    }
                }
            }
        }
        return willreturn;
    }

    public final void clearHistory() {
        history = null;
    }
}
