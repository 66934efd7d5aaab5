/*
 * Database operation behind DataCacheBase.recordEntry that raises the use count of the entry
 * matching a content and offset, or creates that entry with its first count. It keeps the
 * in-memory copy in DataAccess and the database in step. When memory holds nothing for the class,
 * the database rows fill it. The list is then changed, re-sorted and saved to memory, and the same
 * change goes to the database as an update or an insert.
 */
package com.iflytek.inputmethod.service.data.cache;

import android.content.ContentValues;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.db.core.QueryParams;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.data.db.util.DbUtils;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class EntryCountUpdater implements DbOperation {

    final DataCacheBase own;

    EntryCountUpdater(DataCacheBase owner) {
        own = owner;
    }

    @Override
    public Object execute(DataAccess access, DbCache db, Object[] args) {
        String _content = (String) args[0];
        int _offset = ((Integer) args[1]).intValue();
        // A null memory result makes the rows come from the database; when there are any, they are
        // sorted and saved to memory before matching.
        List dbCache = access.query(own.getEntryClass(), (QueryParams) null);
        if (null == dbCache) {
            dbCache = db.query(own.getEntryClass(), (QueryParams) null);
            if (!DbUtils.isEmpty(dbCache)) {
                Collections.sort(dbCache);
                access.saveAll(dbCache);
            }
        }

        boolean find = false;
        SymbolData valObj = null;
        if (!DbUtils.isEmpty(dbCache)) {
            Iterator _ite = dbCache.iterator();
            while (_ite.hasNext()) {
                valObj = (SymbolData) _ite.next();
                String content = valObj.getContent();
                // A match needs both content and offset, so the same content at a different offset
                // counts as a separate entry.
                if (content.equals(_content) && valObj.getOffset() == _offset) {
                    find = true;
                    valObj.incrementUseCount();
                    break;
                }
            }
        } else {
            dbCache = new ArrayList();
        }

        if (!find) {
            // A new entry gets its first increment and the current time before it joins the list.
            valObj = own.createEntry(_content, _offset);
            valObj.incrementUseCount();
            long ti = System.currentTimeMillis();
            valObj.setUpdateTime(ti);
            dbCache.add(valObj);
        }

        if (!DbUtils.isEmpty(dbCache)) {
            Collections.sort(dbCache);
            access.saveAll(dbCache);
        }

        boolean ret = false;
        // The return value is true only for a successful insert of a new entry; raising the count
        // of an existing one returns false.
        if (find) {
            ContentValues values = new ContentValues();
            values.put("count", Integer.valueOf(valObj.getUseCount()));
            long timeNow = System.currentTimeMillis();
            values.put("update_time", Long.valueOf(timeNow));
            // Only count and update_time change, on the row matching both content and offset,
            // which mirrors the in-memory match.
            db.update(own.getEntryClass(), values, "data_content = ? and offset = " +
                    "?", _content, String.valueOf(_offset));
        } else {
            ret = db.insert(valObj);
        }

        return Boolean.valueOf(ret);
    }

    @Override
    public Object execute(DataAccess access, Object[] args) {
        return null;
    }

}
