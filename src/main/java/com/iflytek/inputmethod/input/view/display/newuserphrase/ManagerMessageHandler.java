/*
 * Delivers phrase-manager results on the main thread, because the handler is bound to the main
 * looper whatever thread posts. The activity is held only weakly, so a message that arrives after
 * the activity has been collected is dropped and never keeps the activity reachable.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseGroupData;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroup;

import java.lang.ref.WeakReference;

/**
 * Routes messages by what to methods of UserPhraseManagerActivity. Unknown what values are
 * ignored.
 */
final class ManagerMessageHandler extends Handler
{
    /**
     * get returns null once the activity has been collected, which is why every dispatch below is
     * guarded.
     */
    private WeakReference<UserPhraseManagerActivity> activityRef;

    public ManagerMessageHandler(UserPhraseManagerActivity activity)
    {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        UserPhraseManagerActivity activity = activityRef.get();
        if (activity != null)
            switch (msg.what)
            {
                case 1:
                    // Each cast assumes the sender put the matching type in obj for this code; a
                    // mismatch throws ClassCastException on the main thread.
                    activity.updatePhrase(msg.arg1, msg.arg2, (String)msg.obj);
                    break;
                case 2:
                    activity.addPhrase(msg.arg1, (String)msg.obj);
                    break;
                case 3:
                    activity.renameGroup(msg.arg1, (String)msg.obj);
                    break;
                case 4:
                    activity.addGroup((PhraseGroup)msg.obj);
                    break;
                case 5:
                    activity.onGroupDataLoaded((RemoteUserPhraseGroupData)msg.obj);
                    break;
                case 6:
                    activity.onExportFinished(msg.arg1);
                    break;
                // arg1 is the import result and obj the data.
                case 7:
                    activity.onImportFinished(msg.arg1, (RemoteUserPhraseGroupData) msg.obj);
            }
    }
}
