package com.iflytek.inputmethod.contact.voice;

import android.content.Context;

import com.iflytek.common.lib.contact.accessor.ContactAccessor;
import com.iflytek.common.lib.contact.accessor.ContactSearcher;

final class ContactLoadRunnable implements Runnable
{
    final BaseContactImporter owner;
    /**
     * Passed on unchanged as maxContacts to processContacts.
     */
    final int matchMode;

    ContactLoadRunnable(BaseContactImporter owner, int matchMode)
    {
        this.owner = owner;
        this.matchMode = matchMode;
    }


    @Override
    public final void run()
    {
        final Context context = owner.context;
        final ContactAccessor provider = new ContactAccessor(context);
        final ContactSearcher contacts = new ContactSearcher(provider);
        // 获取上下文环境中的联系人姓名列表
        final String[] collectedNames = contacts.collectNames();
        // Runs on a TaskRunner thread. A cancel during collection ends the run with no message
        // posted.
        if (owner.cancelled)
        {
            return;
        }
        if (collectedNames == null || collectedNames.length == 0)
        {
            owner.handler.sendEmptyMessage(0);
        }
        else
        {
            // processContacts also runs on this background thread.
            owner.processContacts(collectedNames, matchMode);
        }
    }
}
