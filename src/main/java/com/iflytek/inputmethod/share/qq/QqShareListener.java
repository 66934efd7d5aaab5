package com.iflytek.inputmethod.share.qq;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.smartisan.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * This class is for shareToQQ complete navigation listener.
 */
final class QqShareListener implements IUiListener
{
    private Context context;

    /**
     * Constructor.
     *
     * @param context A Context of the application package implementing this class.
     */
    public QqShareListener(Context context)
    {
        super();
        // This holds the activity passed in by the share helpers and tasks. It is used for string
        // lookup and the toast.
        this.context = context;
    }

    /**
     * to do the QQ shareToQQ has been canceled.
     */
    @Override
    public final void onCancel()
    {
        // Cancel and completion are only logged, and only when debug logging is on. The user sees
        // nothing.
        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug("QQShareUiListener", "QQ share has been canceled.");
        }
    }

    /**
     * to do QQ shareToQQ complete.
     *
     * @param response to share the result.
     */
    @Override
    public final void onComplete(Object response)
    {
        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug("QQShareUiListener", "QQ share complete.");
        }
    }

    /**
     * to do QQ shareToQQ error.
     *
     * @param e to share the error of information.
     */
    @Override
    public final void onError(UiError e)
    {
        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug("QQShareUiListener", "QQ share has error: " + e.errorDetail);
        }
        // Only errors reach the user. The SDK's errorMessage is formatted into the
        // qq_share_result_msg resource and shown as a long toast.
        String tip = String.format(context.getString(R.string.qq_share_result_msg), e.errorMessage);
        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
    }
}
