/*
 * Connects the device contacts provider to the phrase store. Contact names are read through a
 * ContactSearcher built on a ContactAccessor. Word lists are kept in the phrase store as one
 * comma-joined string per word type, 1 for primary and 2 otherwise, and queryContacts splits that
 * string back into words. registerObserver installs a ContactObserver whose only effect is to
 * update lastChangeTime, and unregisterObserver removes it again.
 */
package com.iflytek.inputmethod.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.iflytek.common.lib.contact.accessor.ContactAccessor;
import com.iflytek.common.lib.contact.accessor.ContactSearcher;
import com.iflytek.common.lib.contact.entities.Contact;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.ipc.PhraseStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人同步管理, 实现联系人同步和联系人观察
 */
public class ContactSyncManager
{
    /**
     * Shared with ContactObserver, which logs under the same tag.
     */
    static final String tag = ContactSyncManager.class.getSimpleName();
    private Context context = null;
    private PhraseStore callback;
    private ContactObserver observer;
    private ContactAccessor contactProvider = null;
    private ContactSearcher contactReader = null;

    /**
     * Package-private so ContactObserver can write it directly; stays 0 until the first change
     * notification after registration.
     */
    long lastChangeTime = 0L; // 上次触发联系人变化的时机

    public ContactSyncManager(Context context, PhraseStore callback)
    {
        this.context = context;
        this.callback = callback;
        this.contactProvider = new ContactAccessor(this.context);
        this.contactReader = new ContactSearcher(this.contactProvider);
    }


    /**
     * 联系人查询使能
     */
    public final void setAutoUpdate(boolean enabled)
    {
        if (contactProvider == null)
        {
            return;
        }
        contactProvider.setQueryEnabled(enabled);
    }


    /**
     * 注册联系人监听
     */
    public final synchronized void registerObserver()
    {
        try
        {
            if (contactProvider != null)
            {
                observer = new ContactObserver(this);
                final ContentResolver r = context.getContentResolver();
                if (r != null)
                {
                    // Passing true for notifyForDescendants makes changes under URIs nested below
                    // Contacts.CONTENT_URI trigger onChange as well.
                    r.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                            observer);
                }
            }
        }
        catch (Exception e)
        {
        }
    }


    /**
     * 删除指定类型的联系人词条
     */
    public final void notifyEmptyState(boolean primary)
    {
        // Every method here maps primary to word type 1 and everything else to 2, so reads and
        // writes for one flag always hit the same store entry.
        final int wordType = primary ? 1 : 2;
        if (callback != null)
        {
            callback.removePhrase(wordType);
        }
    }


    /**
     * 将指定的词条列表一次性保存到用户词库
     */
    public final void saveContactList(ArrayList<String> list, boolean primary)
    {
        final int wordType = primary ? 1 : 2;
        if (callback != null)
        {
            // An empty list removes the stored phrase instead of storing an empty string; the list
            // itself must not be null.
            if (list.isEmpty())
            {
                callback.removePhrase(wordType);
            }
            else
            {
                // Each non-empty word is followed by a comma, for example ["Li", "", "Wang"]
                // becomes "Li,Wang,"; queryContacts tolerates the trailing comma.
                final StringBuffer wordsBuf = new StringBuffer();
                for (String wordString : list)
                {
                    if (!TextUtils.isEmpty(wordString))
                    {
                        wordsBuf.append(wordString);
                        wordsBuf.append(",");
                    }
                }
                if (DebugLog.isDebugging())
                    DebugLog.debug(tag,"save contact:" + primary + wordsBuf.toString());
                // If every entry was empty, an empty string is stored rather than the phrase being
                // removed.
                callback.setPhrase(wordType, wordsBuf.toString());
            }
        }
    }


    /**
     * 将指定词条数组保存到用户词库
     */
    public final void saveContactArray(String[] words, boolean primary)
    {
        final int wordType = primary ? 1 : 2;
        if (callback != null)
        {
            // A null array and an empty array both clear the stored phrase.
            if (words == null || words.length == 0)
            {
                callback.removePhrase(wordType);
            }
            else
            {
                // Builds the same comma-terminated format as saveContactList, so queryContacts can
                // read either.
                final StringBuffer wordsBuf = new StringBuffer();
                for (final String wordString : words)
                {
                    if (!TextUtils.isEmpty(wordString))
                    {
                        wordsBuf.append(wordString);
                        wordsBuf.append(",");
                    }
                }
                if (DebugLog.isDebugging())
                    DebugLog.debug(tag, "save contact:" + primary + wordsBuf.toString());
                callback.setPhrase(wordType, wordsBuf.toString());
            }
        }
    }


    /**
     * 查询指定类型的词条列表
     */
    public final List<String> queryContacts(boolean primary)
    {
        final int wordType = primary ? 1 : 2;
        if (callback == null)
        {
            // Never returns null; a missing store yields a fresh empty list.
            return new ArrayList<String>();
        }
        final List<String> phrases = callback.getPhrases(wordType);
        if (phrases == null || phrases.size() == 0)
        {
            return new ArrayList<String>();
        }
        final ArrayList<String> wordList = new ArrayList<String>();
        // Only the first entry is parsed, which matches the single joined string written by the
        // save methods.
        final String phraseContent = phrases.get(0);
        if (DebugLog.isDebugging())
            DebugLog.debug(tag,"query contact:" + primary + phraseContent);
        if (!TextUtils.isEmpty(phraseContent))
        {
            // split drops trailing empty strings, so "Li,Wang," yields ["Li", "Wang"].
            final String[] wordArray = phraseContent.split(",");
            if (wordArray != null && wordArray.length > 0)
            {
                for (final String wordString : wordArray)
                {
                    // Skips empty pieces left between doubled commas, for example in "Li,,Wang".
                    if (!TextUtils.isEmpty(wordString))
                    {
                        wordList.add(wordString);
                    }
                }
            }
        }
        return wordList;
    }


    /**
     * 从联系人数据库中获取联系人姓名数据
     * 
     * @return 姓名字符串数组
     */
    public final String[] getContactNames()
    {
        if (contactReader != null)
        {
            // Returns whatever the searcher collects; null is returned here only when no reader
            // exists.
            return contactReader.collectNames();
        }
        return null;
    }


    /**
     * 获取最后数据变更时间
     * 
     * @return 变更时间
     */
    public final long getLastChangeTime()
    {
        return lastChangeTime;
    }

    public final ArrayList<Contact> searchContacts(String name)
    {
        if (contactReader != null)
        {
            // Returns the searcher's matches, or null when no reader exists.
            return contactReader.findContacts(name);
        }
        return null;
    }


    /**
     * 注销联系人监听
     */
    public final synchronized void unregisterObserver()
    {
        try
        {
            if (observer != null)
            {
                final ContentResolver r = context.getContentResolver();
                if (r != null)
                {
                    r.unregisterContentObserver(observer);
                }
                // Clearing the field makes a second call a no-op.
                observer = null;
            }
        }
        catch (Exception e)
        {
        }
    }
}
