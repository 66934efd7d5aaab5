package com.iflytek.common.util.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.os.IBinder;
import android.view.View;

import com.iflytek.common.util.basic.NumberUtils;

/**
 * 视图工具类。
 *
 */
public final class ViewUtils {

    private static final int[] locationBuffer = new int[2];

    /**
     * 获取状态栏高度。
     *
     * @param context 上下文。
     * @return 状态栏高度。
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // An identifier of 0 means no such dimension exists. That case, like a failed lookup,
        // falls back to 25 dp converted to pixels for this context.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            try {
                return resources.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                // do nothing...
            }
        }
        // 获取状态栏高度失败，采取默认状态栏高度
        return NumberUtils.dipToPx(context, 25);
    }

    /**
     * 视图是否显示并已附加完毕。
     *
     * @param view 需要判断的视图对象。
     * @return 视图显示并被系统附加完毕，返回 true；否则，返回 false。
     */
    public static boolean isViewShownAndAttached(View view) {
        // A null or hidden view gives false. So does a view with no window token, or one whose
        // token binder is no longer alive.
        if (view != null && view.isShown()) {
            final IBinder windowToken = view.getWindowToken();
            return windowToken != null ? windowToken.isBinderAlive() : false;
        }
        return false;
    }

    /**
     * Offset the location.
     *
     * @param view The view.
     * @param location The location array.
     * @param offsetX Offset for X axis.
     * @param offsetY Offset for Y axis.
     */
    public static void offsetLocationInWindow(View view, int[] location, int offsetX, int offsetY) {
        // The caller's array is filled in place and needs at least two slots. The view must be
        // non-null.
        if (location == null || location.length < 2) {
            throw new IllegalArgumentException("location must be an array of two integers");
        }

        view.getLocationInWindow(location);

        view.getRootView();
        // Example: a view at window position (100, 200) with offsets (5, -10) leaves (105, 190) in
        // the array.
        location[0] += offsetX;
        location[1] += offsetY;
    }

}
