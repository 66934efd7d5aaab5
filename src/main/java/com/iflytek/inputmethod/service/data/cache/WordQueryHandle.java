/*
 * Operation that finds EmailRecord entries for WordFrequencyCache by text: with action 2 every
 * record whose content starts with a prefix, with action 3 every record whose content equals it.
 * Both branches use the owner's items, loading the whole table into the cache first when it is
 * empty. They then scan that list, hand the matches to the listener with false as the second
 * argument, and return them. Filtering happens in memory, so each query scans every cached record.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.db.core.QueryParams;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.data.db.task.ResultListener;
import com.iflytek.data.db.util.DbUtils;
import com.iflytek.inputmethod.service.data.module.c.EmailRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class WordQueryHandle implements DbOperation {

    final WordFrequencyCache own;

    WordQueryHandle(WordFrequencyCache owner) {
        own = owner;
    }

    // args[0] selects the match: 2 by prefix, 3 by exact content.
    @Override
    public Object execute(DataAccess access, DbCache db, Object[] args) {
        // With no arguments the result is null and no listener is called.
        if (DbUtils.isEmpty(args)) {
            return null;
        } else {
            int action = ((Integer) args[0]).intValue();
            String query;
            List records;
            if (action == 2) {
                query = (String) args[1];
                ResultListener listener = (ResultListener) args[2];
                // Reads the owner's list directly; updateCache keeps it sorted, so matches come
                // out in that sorted order.
                records = own.items;
                if (DbUtils.isEmpty(records)) {
                    records = db.query(EmailRecord.class, (QueryParams) null);
                    own.updateCache(records);
                }

                ArrayList matches = new ArrayList();
                if (!DbUtils.isEmpty(records)) {
                    Iterator iterator = records.iterator();

                    while (iterator.hasNext()) {
                        EmailRecord record = (EmailRecord) iterator.next();
                        // startsWith is case-sensitive and an empty prefix matches every record;
                        // for example "ab" matches "abc" but not "Abc".
                        if (record.getContent().startsWith(query)) {
                            matches.add(record);
                        }
                    }
                }

                // The listener is optional; the matches are returned either way.
                if (listener != null) {
                    listener.onResult(matches, false);
                }

                return matches;
            } else if (action == 3) {
                query = (String) args[1];
                ResultListener listener = (ResultListener) args[2];
                records = own.items;
                if (DbUtils.isEmpty(records)) {
                    records = db.query(EmailRecord.class, (QueryParams) null);
                    own.updateCache(records);
                }

                ArrayList matches = new ArrayList();
                if (!DbUtils.isEmpty(records)) {
                    Iterator iterator = records.iterator();

                    while (iterator.hasNext()) {
                        EmailRecord record = (EmailRecord) iterator.next();
                        // The match is exact and case-sensitive, and several records can match if
                        // more than one holds the same content.
                        if (record.getContent().equals(query)) {
                            matches.add(record);
                        }
                    }
                }

                if (listener != null) {
                    listener.onResult(matches, false);
                }

                return matches;
            } else {
                // Any other action code returns null without calling the listener.
                return null;
            }
        }
    }

    @Override
    public Object execute(DataAccess access, Object[] args) {
        return null;
    }

}
