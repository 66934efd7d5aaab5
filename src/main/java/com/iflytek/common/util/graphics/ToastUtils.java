package com.iflytek.common.util.graphics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 显示工具类。
 *
 */
public final class ToastUtils {

    /**
     * 配置化显示 Toast。
     *
     * @param context 上下文。
     * @param resId 资源id。
     * @param longToast 为 true 时长显示，否则短显示。
     */
    public static void showToastResId(Context context, int resId, boolean longToast) {
        // A null context shows nothing. The resource id is passed to the platform unchecked.
        if (context != null) {
            Toast toast = Toast.makeText(context, resId, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 文本化显示 Toast。
     *
     * @param context 上下文。
     * @param text 文本。
     * @param longToast 为 true 时长显示，否则短显示。
     */
    public static void showToastText(Context context, CharSequence text, boolean longToast) {
        // A null context, or null or empty text, shows nothing.
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(context, text, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 显示 Toast（配置化）。 如果显示的 Toast 实例，就更新，否则创建新的 Toast 实例。
     *
     * @param context 上下文。
     * @param toast Toast 对象。
     * @param resId 资源id。
     * @return 新的 Toast 实例或更新后的实例。
     */
    public static Toast updateToastResId(Context context, Toast toast, int resId) {
        // Unlike the show methods, this needs a non-null context, because the string is read from
        // it first.
        final String text = context.getString(resId);
        return updateToastText(context, toast, text);
    }

    /**
     * 显示 Toast（文本化）。 如果显示的 Toast 实例，就更新，否则创建新的 Toast 实例。
     *
     * @param context 上下文。
     * @param toast Toast 对象实例。
     * @param text 文本。
     * @return 新的 Toast 实例或更新后的实例。
     */
    public static Toast updateToastText(Context context, Toast toast, String text) {
        // A new toast is always long. A reused one keeps the duration it was created with.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            // Below API level 11 the reused toast is cancelled before its text changes. From 11 on
            // it is updated in place. Callers must keep the returned instance to reuse it on the
            // next call.
            if (Integer.parseInt(Build.VERSION.SDK) < 11) {
                toast.cancel();
            }
            toast.setText(text);
        }
        toast.show();
        return toast;
    }

}
