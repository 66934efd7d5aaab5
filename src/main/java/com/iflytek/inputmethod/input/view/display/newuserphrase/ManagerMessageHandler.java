package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseGroupData;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroup;

import java.lang.ref.WeakReference;

/**
 * Routes messages by what to static methods of UserPhraseManagerActivity. Unknown what values are
 * ignored.
 */
final class ManagerMessageHandler extends Handler
{
    /**
     * Held weakly so a queued message does not keep the activity alive. Messages that arrive after
     * it is collected are dropped.
     */
    private WeakReference<UserPhraseManagerActivity> activityRef;

    public ManagerMessageHandler(UserPhraseManagerActivity obj)
    {
        // Bound to the main looper, so handlers run on the UI thread whichever thread sent the
        // message.
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(obj);
    }

    public final void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        UserPhraseManagerActivity activity = activityRef.get();
        if (activity != null)
            switch (paramMessage.what)
            {
                // Cases 1 to 3 expect obj to be a String. Any other non-null type throws
                // ClassCastException.
                case 1:
                    UserPhraseManagerActivity.updatePhrase(activity, paramMessage.arg1, paramMessage.arg2, (String)paramMessage.obj);
                    break;
                case 2:
                    UserPhraseManagerActivity.deletePhrase(activity, paramMessage.arg1, (String)paramMessage.obj);
                    break;
                case 3:
                    UserPhraseManagerActivity.renamePhrase(activity, paramMessage.arg1, (String)paramMessage.obj);
                    break;
                case 4:
                    UserPhraseManagerActivity.refreshGroup(activity, (PhraseGroup)paramMessage.obj);
                    break;
                case 5:
                    UserPhraseManagerActivity.refreshGroups(activity, (RemoteUserPhraseGroupData)paramMessage.obj);
                    break;
                case 6:
                    UserPhraseManagerActivity.moveGroup(activity, paramMessage.arg1, (RemoteUserPhraseGroupData)paramMessage.obj);
                    break;
                // Only arg1, the page to select, is passed on.
                case 7:
                    int i = paramMessage.arg1;
                    Object obj = paramMessage.obj;
                    UserPhraseManagerActivity.selectPage(activity, i);
            }
    }
}
