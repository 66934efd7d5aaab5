/*
 * Database operation that updates word use counts for WordFrequencyCache, keeping the owner's
 * items list and the EmailRecord table in step. Each counting action first makes sure items is
 * filled, reading the whole table when it is empty. It then changes the in-memory records and
 * writes only the difference to the database: an update of count and update_time for known words,
 * and an insert for new ones. Action 4 instead reports through a callback whether any record
 * exists.
 */
package com.iflytek.inputmethod.service.data.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.sqlcache.DbCache;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.data.db.util.DbUtils;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.c.EmailRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class WordFrequencyHandle implements DbOperation {
    final WordFrequencyCache own;

    WordFrequencyHandle(WordFrequencyCache owner) {
        this.own = owner;
    }

    // args[0] selects the action: 1 counts one word, 0 counts a batch of words, 4 reports whether the store is empty.
    @Override
    public Object execute(DataAccess access, DbCache db, Object[] args) {
        boolean result = false;
        // With no arguments there is no action code, so false is returned without touching memory
        // or the database.
        if (DbUtils.isEmpty(args)) {
            return Boolean.valueOf(result);
        }
        int action = ((Integer) args[0]).intValue();
        if (action == 1) {
            String word = (String) args[1];
            if (TextUtils.isEmpty(word))
                return Boolean.valueOf(result);
            boolean ret;
            List<EmailRecord> records = this.own.items;
            // An empty cache counts as not loaded, so the whole table is read and cached; if the
            // table is empty too, the word becomes the first record.
            if (DbUtils.isEmpty(records)) {
                records = db.query(EmailRecord.class, null);
                this.own.updateCache(records);
            }
            EmailRecord record = null;
            result = false;
            if (!DbUtils.isEmpty(records)) {
                Iterator iterator = records.iterator();
                while (true) {
                    if (!iterator.hasNext())
                        break;
                    EmailRecord candidate = (EmailRecord) iterator.next();
                    // Matching uses equals, so it is exact and case-sensitive. The first match
                    // wins, and its count is raised in memory before the database write.
                    if (!candidate.getContent().equals(word))
                        continue;
                    ret = true;
                    candidate.incrementCount();
                    result = ret;
                    record = candidate;
                    break;
                }
            } else {
                records = new ArrayList<EmailRecord>();
            }
            if (!result) {
                // New records start from resetCount and not incrementCount, so their first stored
                // count is whatever resetCount sets.
                record = new EmailRecord();
                record.resetCount();
                record.setContent(word);
                long now = System.currentTimeMillis();
                record.setUpdateTime(now);
                records.add(record);
            }
            // The same list goes back to the owner, so a list built or loaded here becomes the
            // cached items.
            this.own.updateCache(records);
            // An existing word returns true whatever the update reports; a new word returns the
            // result of insert.
            if (result) {
                ContentValues values = new ContentValues();
                values.put("count", Integer.valueOf(record.getCount()));
                values.put("update_time", Long.valueOf(System.currentTimeMillis()));
                db.update(EmailRecord.class, values, "data_content = ? ", word);
                ret = true;
                return Boolean.valueOf(ret);
            } else {
                ret = db.insert(record);
                return Boolean.valueOf(ret);
            }
        } else {
            if (action == 0) {
                String[] words = (String[]) args[1];
                // A null or empty batch returns false without reading the database.
                if ((words != null) && (words.length != 0)) {
                    boolean ret;
                    List<EmailRecord> cached = this.own.items;
                    if (DbUtils.isEmpty(cached)) {
                        cached = db.query(EmailRecord.class, null);
                        this.own.updateCache(cached);
                    }
                    ArrayList<EmailRecord> newRecords = new ArrayList<EmailRecord>();
                    EmailRecord record = null;
                    // With nothing stored, every non-empty word becomes a new record and all of
                    // them go in one insertAll. Repeats are not merged: ["a","a"] inserts two rows
                    // for "a".
                    if (DbUtils.isEmpty(cached)) {
                        String[] toInsert = words;
                        int count = toInsert.length;
                        int index = 0;
                        while (true) {
                            if (index >= count) {
                                this.own.updateCache(newRecords);
                                ret = db.insertAll(newRecords);
                                return Boolean.valueOf(ret);
                            }
                            String word = toInsert[index];
                            boolean emptyWord = TextUtils.isEmpty(word);
                            if (!emptyWord) {
                                record = new EmailRecord();
                                record.resetCount();
                                record.setContent(word);
                                long now = System.currentTimeMillis();
                                record.setUpdateTime(now);
                                newRecords.add(record);
                            }
                            index++;
                        }
                    }
                    // Cached records are indexed by content; if two share a content, the later one
                    // in the list is the one counted.
                    HashMap<String, EmailRecord> byContent = new HashMap<String, EmailRecord>();
                    Iterator iterator = cached.iterator();
                    while (iterator.hasNext()) {
                        EmailRecord existing = (EmailRecord) iterator.next();
                        String content = existing.getContent();
                        byContent.put(content, existing);
                    }
                    String[] toMerge = words;
                    int total = toMerge.length;
                    int position = 0;
                    while (true) {
                        if (position >= total) {
                            this.own.updateCache(cached);
                            // Returns true when every word was already known, otherwise the result
                            // of insertAll for the new records.
                            if (newRecords.size() > 0) {
                                ret = db.insertAll(newRecords);
                                return Boolean.valueOf(ret);
                            } else {
                                ret = true;
                                return Boolean.valueOf(ret);
                            }
                        }
                        String word = toMerge[position];
                        record = byContent.get(word);
                        // A known word gets one update per occurrence, so a word listed twice in
                        // the batch is raised twice.
                        if (record != null) {
                            record.incrementCount();
                            ContentValues values = new ContentValues();
                            values.put("count", Integer.valueOf(record.getCount()));
                            values.put("update_time", Long.valueOf(System.currentTimeMillis()));
                            db.update(EmailRecord.class, values, "data_content = ? ", word);
                        } else {
                            // New words are added to cached and newRecords but not to byContent,
                            // so a new word listed twice becomes two new records.
                            EmailRecord added = new EmailRecord();
                            added.resetCount();
                            added.setContent(word);
                            added.setUpdateTime(System.currentTimeMillis());
                            cached.add(added);
                            newRecords.add(added);
                        }
                        position++;
                    }
                } else {
                    return Boolean.valueOf(result);
                }
            }

            if (action == 4) {
                ValueCallback callback = (ValueCallback) args[1];
                // A non-empty cache answers false at once with no query. Otherwise the table is
                // read and cached, and whether it was empty goes both to the callback and into the
                // return value.
                if (!DbUtils.isEmpty(this.own.items)) {
                    if (callback != null) {
                        Boolean value = Boolean.valueOf(false);
                        callback.onResult(value, null);
                    }
                    result = false;
                } else {
                    List<EmailRecord> loaded = db.query(EmailRecord.class, null);
                    this.own.updateCache(loaded);
                    boolean empty = DbUtils.isEmpty(loaded);
                    result = empty;
                    if (callback != null) {
                        Boolean value = Boolean.valueOf(result);
                        callback.onResult(value, null);
                    }
                }
            }
            // Any action code other than 0, 1 or 4 returns false.
            return Boolean.valueOf(result);
        }
    }

    @Override
    public Object execute(DataAccess access, Object[] args) {
        return null;
    }
}
