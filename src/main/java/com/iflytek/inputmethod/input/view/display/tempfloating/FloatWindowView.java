/*
 * Draggable overlay view with an icon and a close button; its window uses the
 * WindowManager.LayoutParams it shares with FloatWindowController. onTouchEvent turns each gesture
 * into a click, a drag, or a long press. A drag rewrites the params' x and y and calls
 * updateViewLayout. Drags and long presses show the close button on the side away from the nearer
 * screen edge, and on release the window snaps to the left or right edge. Every release schedules
 * a DismissHandler message that hides the close button five seconds later; every repositioning of
 * the button cancels any pending message.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.engine.search.action.SearchUtils;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.smartisan.R;

public final class FloatWindowView extends LinearLayout
{
    private ImageView iconView;
    private ImageView closeView;
    private View contentView;

    private int screenWidth;
    /**
     * Status bar height, subtracted from raw touch y and added back in getBottomY.
     */
    private int statusBarOffset;

    /**
     * Raw touch positions at ACTION_DOWN and at the latest move, with y shifted up by the status
     * bar height. Their difference decides between a click and a drag.
     */
    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    /**
     * Touch position inside the view at ACTION_DOWN, kept so the window follows the finger at the
     * same grab point.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private long downTime;
    private long moveTime;

    WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    PreferenceSettings dataCache;
    private DismissHandler dismissHandler = null;

    /**
     * Set by a long press, so that the next ACTION_UP snaps instead of clicking.
     */
    private boolean moved = false;

    /**
     * Side length in pixels of the square content area while the close button is shown (68 dp).
     */
    private int iconSize;

    public FloatWindowView(Context context, PreferenceSettings dataProvider, WindowManager.LayoutParams params)
    {
        super(context);

        layoutParams = params;
        dataCache = dataProvider;
        screenWidth = DeviceUtils.getScreenWidth(context);
        statusBarOffset = SearchUtils.getStatusBarHeight(context);

        LayoutInflater.from(context).inflate(R.layout.fixed_float_window, this);
        contentView = findViewById(R.id.float_window_layout);
        iconView = (ImageView)contentView.findViewById(R.id.float_window_icon);
        closeView = (ImageView)contentView.findViewById(R.id.close_icon);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        iconSize = NumberUtils.dipToPx(context, 68);

        // The close button's listener uses this view's window manager and dataCache.
        closeView.setOnClickListener(new CloseClickListener(this));
    }

    public final void setIcon(Bitmap bitmap)
    {
        if (iconView != null)
        {
            iconView.setImageBitmap(bitmap);
        }
    }

    public final int getWindowX()
    {
        return layoutParams.x;
    }

    public final int getBottomY()
    {
        // Example: window y 300, content height 150 and status bar 60 give 510.
        return layoutParams.y + contentView.getHeight() + statusBarOffset;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            default:
                break;
            // Down resets the last position to the down point and clears moved. A gesture with no
            // move events then has zero delta and ends as a click.
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = (event.getRawY() - statusBarOffset);
                lastRawX = event.getRawX();
                lastRawY = (event.getRawY() - statusBarOffset);
                downTime = System.currentTimeMillis();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = (event.getRawY() - statusBarOffset);
                float deltaX = Math.abs(downRawX - lastRawX);
                float deltaY = Math.abs(downRawY - lastRawY);

                this.moveTime = System.currentTimeMillis();
                // A move counts as a drag only after 100 ms and more than 10 px on either axis.
                // For example, at 150 ms with dx 12 the window's top-left is set to the finger
                // position minus the grab offset.
                if (moveTime - downTime > 100L && (deltaX > 10.0f || deltaY > 10.0f))
                {
                    layoutParams.x = (int)(lastRawX - touchOffsetX);
                    layoutParams.y = (int)(lastRawY - touchOffsetY);
                    windowManager.updateViewLayout(this, this.layoutParams);
                    updateCloseLayout(this.layoutParams.x);
                } else if (deltaX <= 10.0f && deltaY <= 10.0f && this.moveTime - this.downTime > 1000L)
                {
                    // Holding within 10 px for over a second is a long press. It sets moved, which
                    // blocks the click on release, and shows the close button.
                    moved = true;
                    updateCloseLayout(this.layoutParams.x);
                }
                break;
            case MotionEvent.ACTION_UP:
                float upDeltaX = Math.abs(downRawX - lastRawX);
                float upDeltaY = Math.abs(this.downRawY - lastRawY);
                // A click needs less than 10 px from the down point on both axes and no long
                // press; any other release snaps to an edge.
                if (upDeltaX < 10.0f && upDeltaY < 10.0f && !moved)
                {
                    performClick();
                }
                else
                {
                   snapToEdge();
                }
                // This must come after snapToEdge, because its updateCloseLayout removes pending
                // hide messages. In this order the close button hides five seconds after the
                // latest release.
                scheduleDismiss();
                moved = false;
                break;
            // A cancelled gesture never clicks; it snaps and schedules the hide, the same as a
            // release that is not a click.
            case MotionEvent.ACTION_CANCEL:
                snapToEdge();
                scheduleDismiss();
                moved = false;
                break;
        }

        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void snapToEdge()
    {
        // Snaps by the content's center. With a 1080 px screen and 200 px content, x 400 gives
        // center 500 < 540, so x becomes 0. Likewise x 500 gives 600 ≥ 540, so x becomes 1080.
        if (layoutParams.x + contentView.getWidth() / 2 >= DeviceUtils.getScreenWidth(getContext()) / 2)
        {
            this.layoutParams.x = DeviceUtils.getScreenWidth(getContext());
        }
        else
        {
            this.layoutParams.x = 0;
        }

        windowManager.updateViewLayout(this, layoutParams);
        updateCloseLayout(layoutParams.x);
    }

    private void scheduleDismiss()
    {
        if (DebugLog.isEnabled()) {
            DebugLog.log("FixedFloatWindowView", "sendCloseDimissMessage()");
        }

        // The handler is created on first use, on the thread delivering touch events, so hide
        // messages run on that thread.
        if (dismissHandler == null) {
            dismissHandler = new DismissHandler(this);
        }

        // Removing first leaves at most one pending hide, timed from the latest call.
        dismissHandler.removeMessages(1);
        dismissHandler.sendEmptyMessageDelayed(1, 5000L);
    }

    private void updateCloseLayout(int x)
    {
        // Cancels any pending hide so the button stays visible while it is shown or moved.
        if (dismissHandler != null) {
            dismissHandler.removeMessages(1);
        }

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)this.closeView.getLayoutParams();
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)this.iconView.getLayoutParams();

        // Does nothing if any of the three views lacks layout params.
        if ((contentParams != null) && (closeParams != null) && (iconParams != null))
        {
            contentParams.width = iconSize;
            contentParams.height = iconSize;

            // Rules 9 to 12 are RelativeLayout's align-parent left, top, right and bottom. Left
            // and right are cleared first so the previous side never stays applied.
            closeParams.addRule(11, 0);
            closeParams.addRule(9, 0);
            iconParams.addRule(11, 0);
            iconParams.addRule(9, 0);

            // On the left half (x at most half the screen width, e.g. x 0 on a 1080 px screen),
            // the close button goes to the top right and the icon to the bottom left. Otherwise
            // the placement is mirrored.
            if (x <= DeviceUtils.getScreenWidth(this.getContext()) / 2)
            {
                closeParams.addRule(11);
                closeParams.addRule(10);
                iconParams.addRule(9);
                iconParams.addRule(12);
            }
            else
            {
                closeParams.addRule(9);
                closeParams.addRule(10);
                iconParams.addRule(11);
                iconParams.addRule(12);
            }

            this.closeView.setLayoutParams(closeParams);
            this.iconView.setLayoutParams(iconParams);

            if (this.closeView.getVisibility() == View.GONE)
            {
                this.closeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called before each attach, by the close button's listener, and by the delayed hide message.
     * It clears exactly the alignment rules that updateCloseLayout sets and returns the content to
     * wrap-content size.
     */
    public final void hideCloseView()
    {
        if (DebugLog.isEnabled()) {
            DebugLog.log("FixedFloatWindowView", "dimissCloseView()");
        }

        this.closeView.setVisibility(View.GONE);

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)this.closeView.getLayoutParams();
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)this.iconView.getLayoutParams();

        if ((contentParams == null) || (closeParams == null) || (iconParams == null))
        {
            return;
        }

        closeParams.addRule(11, 0);
        closeParams.addRule(9, 0);
        closeParams.addRule(10, 0);
        iconParams.addRule(11, 0);
        iconParams.addRule(9, 0);
        iconParams.addRule(12, 0);
        contentParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        contentParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    }
}
