/*
 * Records when the contacts provider reports a change by stamping the current wall-clock time into
 * the owning sync manager, which returns it from getLastChangeTime.
 */
package com.iflytek.inputmethod.contact;

import android.database.ContentObserver;

import com.iflytek.common.util.log.DebugLog;

final class ContactObserver extends ContentObserver
{
    final ContactSyncManager owner;

    public ContactObserver(ContactSyncManager owner)
    {
        // A null handler means onChange is called directly on a binder thread instead of being
        // posted to a looper.
        super(null);
        this.owner = owner;
    }


    @Override
    public final void onChange(boolean selfChange)
    {
        if (DebugLog.isDebugging())
            DebugLog.debug(ContactSyncManager.tag,"ContactObserver_Contact| onChange");
        owner.lastChangeTime = System.currentTimeMillis();
    }
}
