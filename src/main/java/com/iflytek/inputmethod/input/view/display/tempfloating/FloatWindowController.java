/*
 * Owns one floating overlay window: it builds the window layout parameters once, creates a
 * FloatWindowView on the first show(), and adds or removes that view through the WindowManager.
 * Callers set the click action with setAction and the statistics fields with setStatParams.
 * FloatClickListener reads both at click time, and show() reads the statistics when it logs a
 * display event. The same LayoutParams object is handed to the view, so drags and edge snapping in
 * the view change the position that getViewX, getViewY and later show() calls see.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;

import java.util.TreeMap;

public class FloatWindowController {

    /**
     * Log tag, also used by FloatClickListener.
     */
    static final String TAG = FloatWindowController.class.getSimpleName();

    Context context;
    private WindowManager windowManager;
    AssistManager inputMonitor;
    private WindowManager.LayoutParams layoutParams;
    private FloatWindowView floatView;
    private PreferenceSettings dataProvider;
    String pkg;
    String planId;
    String partner;
    /**
     * Action code read by FloatClickListener; only "106" and "100" lead to navigation there.
     */
    String action;
    String actionParam;

    public FloatWindowController(
            Context context,
            AssistManager input,
            PreferenceSettings cache) {
        this.context = context;
        this.inputMonitor = input;
        this.dataProvider = cache;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // The window type depends on the API level: TYPE_TOAST from API 19 on, TYPE_SYSTEM_ALERT
        // below it.
        if (Build.VERSION.SDK_INT >= 19)
        {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        else
        {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        // With these flags the overlay never takes key input focus, and touches outside it go to
        // the windows behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The window starts at the right edge, a quarter of the way down. On a 1080x1920 screen x
        // is 1080 and y is 480.
        layoutParams.x = DeviceUtils.getScreenWidth(context);
        layoutParams.y = DeviceUtils.getScreenHeight(context) / 4;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public final void show() {
        if (DebugLog.isEnabled())
        {
            DebugLog.log(TAG, new StringBuilder().append("show(), mFloatWindowView is ").append(this.floatView).toString());
        }

        // The view is created once and then reused; the click listener is attached only at
        // creation.
        if (this.floatView == null)
        {
            this.floatView = new FloatWindowView(this.context, this.dataProvider, this.layoutParams);
            this.floatView.setOnClickListener(new FloatClickListener(this));
        }

        // Any exception from attaching the view or from logging is caught and dropped, so show()
        // returns normally even if the window could not be added.
        try
        {
            // Only a detached view is added. Repeated show() calls therefore neither add it twice
            // nor log a second display event while it stays attached.
            if (this.floatView.getParent() == null)
            {
                if (DebugLog.isEnabled()) {
                    DebugLog.log(TAG, new StringBuilder().append("show(), width is ").append(DeviceUtils.getScreenWidth(this.context)).append(", mLayoutParams.x is ").append(this.layoutParams.x).toString());
                }

                if (this.layoutParams.x == DeviceUtils.getScreenHeight(this.context))
                {
                    this.layoutParams.x = DeviceUtils.getScreenWidth(this.context);
                }

                // The close button is hidden before each attach, so the window appears with only
                // its icon.
                this.floatView.hideCloseView();
                this.windowManager.addView(this.floatView, this.layoutParams);

                String pkg = this.pkg;
                String planId = this.planId;
                String partner = this.partner;
                // Logs a display event with the statistics fields; these are null if setStatParams
                // was never called.
                LogSink logSink = this.inputMonitor.getLogger();
                if (logSink != null) {
                    String logTag = "FT21001";
                    TreeMap<String, String> map = new TreeMap<>();
                    map.put("opcode", logTag);
                    map.put("d_pkg", pkg);
                    map.put("d_partner", partner);
                    map.put("d_planid", planId);
                    logSink.recordMap(1, map);
                    logSink.close();
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns the window's x position, or -1 before the first show() has created the view.
     */
    public final int getViewX()
    {
        if (this.floatView != null)
        {
            return this.floatView.getWindowX();
        }
        return -1;
    }

    /**
     * Returns the y just below the window's content (window y plus content height plus status bar
     * height), or -1 when no view exists yet.
     */
    public final int getViewY()
    {
        if (this.floatView != null)
        {
            return this.floatView.getBottomY();
        }
        return -1;
    }

    /**
     * Stores the position, then calls show(). If the view is already attached, show() neither
     * re-adds it nor updates its layout, so the new position only takes effect at the next attach.
     */
    public final void showAt(int x, int y)
    {
        this.layoutParams.x = x;
        this.layoutParams.y = y;
        show();
    }

    /**
     * Has no effect until show() has created the view.
     */
    public final void setIcon(Bitmap bitmap)
    {
        if (this.floatView != null)
        {
            this.floatView.setIcon(bitmap);
        }
    }

    public final void setStatParams(String pkg, String planId, String partner)
    {
        this.pkg = pkg;
        this.planId = planId;
        this.partner = partner;
    }

    public final void setAction(String action, String actionParam)
    {
        this.action = action;
        this.actionParam = actionParam;
    }

    /**
     * Showing means the view exists and is attached to a parent.
     */
    public final boolean isShowing()
    {
        return (this.floatView != null) && (this.floatView.getParent() != null);
    }

    /**
     * Returns true only when it actually removed an attached view.
     */
    public final boolean dismiss()
    {
        if ((this.floatView != null) && (this.floatView.getParent() != null))
        {
            if (DebugLog.isEnabled()) {
                DebugLog.log(TAG, "dimiss()");
            }
            this.windowManager.removeView(this.floatView);
            return true;
        }
        return false;
    }
}
