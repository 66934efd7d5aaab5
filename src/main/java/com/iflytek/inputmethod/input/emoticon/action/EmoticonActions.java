/*
 * Dispatches emoticon panel commands by number: switching emoticon mode, confirming deletion of a
 * custom emoticon, opening the add screen, closing popups, sharing a bitmap and logging share
 * events. Deletion runs through EmoticonDeleteListener and DeleteResultCallback, which reach back
 * into the package-visible host fields. Sharing saves the bitmap in a background ShareBitmapTask
 * while the share panel is prepared on the calling thread. Events reach the logger only after
 * setService has supplied an ExternalAssistManager.
 */
package com.iflytek.inputmethod.input.emoticon.action;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.crypto.HashUtil;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.entities.EmoticonAddActivity;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;
import com.iflytek.inputmethod.share.ShareItem;
import com.iflytek.inputmethod.share.ShareTargetManager;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

public final class EmoticonActions {

    private static final String[] MIME_TYPES = { "text/plain" };

    private Context context;

    InputViewHost inputController;

    CandidateHost displayController;

    DialogHost uiHost;

    /**
     * Only the latest save task is kept, so a new share can cancel the previous one.
     */
    private ShareBitmapTask shareTask;

    /**
     * Counts share commands since construction; its parity picks the default share text.
     */
    private int shareCount = 0;


    public EmoticonActions(Context context, DialogHost uiHost, CandidateHost displayController, InputViewHost inputController) {
        this.context = context;
        this.inputController = inputController;
        this.displayController = displayController;
        this.uiHost = uiHost;
    }

    /**
     * Every command, known or not, returns true; object must have the type that each case casts it
     * to.
     */
    public boolean handleCommand(int command, int key, Object object) {
        switch (command) {
        case 0:
            inputController.getSessionAccess().setMode(key);
            // Key 10 also records that the custom emoticon mode was used.
            if (key == 10) {
                inputController.getAppearance().markEmoticonHasUseCustomOperation();
            }
            break;

        case 2:
            SymbolData emoticon = (SymbolData) object;
            // The listener keeps the emoticon, so a confirmed delete targets the entry named in
            // the tip.
            Dialog dialog = DialogUtils.createAlertDialog(context, context.getString(R.string.emoticon_delete_title), context
                    .getString(R.string.emoticon_delete_tip, emoticon.getContent()), new EmoticonDeleteListener(this, emoticon), context
                    .getString(R.string.emoticon_delete), context.getString(R.string.emoticon_cancel));
            uiHost.showDialogWithCancel(dialog, false);
            break;
        case 3:
            logAction("1188");
            Intent intent = new Intent(context, EmoticonAddActivity.class);
            uiHost.launchActivity(intent);
            break;

        case 5:
            displayController.dismissPopupByKey(6);
            break;

        case 6:
            Bitmap bitmap = (Bitmap) object;
            if (shareTask != null) {
                // Cancelling only sets a flag: the old task stops before saving, or skips
                // publishing its Uri if it sees the flag after saving.
                shareTask.cancel();
                shareTask = null;
            }

            shareCount++;

            logAction("1191");
            // The Uri is cleared before the new save starts so an earlier share's file is not
            // offered; the task sets it once its file is written, and a null bitmap leaves it
            // null.
            inputController.getSessionAccess().setUri(null);
            if (bitmap != null) {
                shareTask = new ShareBitmapTask(this, bitmap);
                TaskRunner.execute(shareTask);
            }

            displayController.dismissPopupByKey(6);
            // Alternate between the two default share texts
            if (shareCount % 2 == 1) {
                // Example: the first share makes shareCount 1 and uses text A, and the second
                // makes it 2 and uses text B.
                inputController.getSessionAccess().setText(context.getString(R.string.emoticon_share_def_text_A));
            } else {
                inputController.getSessionAccess().setText(context.getString(R.string.emoticon_share_def_text_B));
            }

            ShareTargetManager targetManager = new ShareTargetManager(context);
            targetManager.loadShareTargets(MIME_TYPES, null, true, true);
            inputController.getSessionAccess().setShare(targetManager);
            List<ShareItem> targets = targetManager.getShareTargets();
            // The text and share manager stay set only while showPanel runs and are cleared once
            // it returns; with no targets they stay set and a toast is shown instead.
            if (targets != null && targets.size() > 0) {
                displayController.showPanel(11);
                inputController.getSessionAccess().setText((String)null);
                inputController.getSessionAccess().setShare((ShareTargetManager)null);
            } else {
                uiHost.showToastTip(R.string.setting_recommend_error_toast);
            }
            break;

        case 8:
            String text = (String) object;
            logAction(text);
            displayController.dismissPopupByKey(11);
            break;

        case 1:
            boolean isComplete = (Boolean) object;
            if (isComplete) {
                logAction("1192");
            } else {
                logAction("1193");
            }
            break;

        default:
            break;
        }

        return true;
    }

    /**
     * Records one count of type 3 under the key, and does nothing when no service is set or the
     * service has no logger.
     */
    final void logAction(String key) {
        if (service != null) {
            LogSink sink = service.getLogger();
            if (sink != null) {
                sink.recordTimedEvent(3, key, 1L);
            }
        }
    }

    /**
     * Returns null for null input and otherwise the MD5 hex of the text (HashUtil).
     */
    public static String encodeText(String text) {
        if (text == null) {
            return null;
        }
        return HashUtil.hash(text);
    }

    private ExternalAssistManager service;

    public final void setService(ExternalAssistManager service) {
        this.service = service;
    }
}
