/*
 * Floating popup that shows a search suggestion beside a spinning icon; it can be dragged, and it
 * snaps to the left or right screen edge. showText shows or updates it only while the anchor view
 * is on screen with a live window token. It picks the left or right bubble from the static
 * anchorX/anchorY, which all instances share. onTouch tells a tap from a drag or a long press: a
 * tap runs the candidate action, a drag moves the window and snaps it to the nearer edge on
 * release, and a long press reveals the close icon. TempFloatingHandler stops the spin after 500
 * ms and hides the close icon 5 s after a touch ends, and stat events are logged on show, tap,
 * close and dismiss.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.engine.search.action.CandidateActionHandler;
import com.iflytek.inputmethod.input.engine.search.action.SearchStatLogger;
import com.iflytek.inputmethod.input.engine.search.callback.DismissListener;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.smartisan.R;

public final class TempFloatingWindow extends PopupWindow implements OnClickListener, OnTouchListener
{
    private View floatingView;
    
    private View anchorView;

    private TextView leftText;
    private TextView rightText;
    private LinearLayout contentLayout;
    private ImageView closeIcon;
    /**
     * Package-private so TempFloatingHandler can clear its animation.
     */
    ImageView iconView;

    private DialogHost inputManager;

    /**
     * 屏幕高度
     */
    private int screenHeight;

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * 触点x坐标
     */
    private float touchX;

    /**
     * 触点y坐标
     */
    private float touchY;

    /** Used to tell a tap from a drag or a long press.*/
    private int downX;
    private int downY;
    /**
     * Time of ACTION_DOWN; a drag needs more than 100 ms after it, and a long press more than 1000
     * ms.
     */
    private long downTime;
    private long moveTime;

    /** storing x and y co-ordinates.*/
    private int lastRawX;

    private int lastRawY;

    private DismissListener callback;

    private Context context;

    /**
     * Holds this window weakly and runs the delayed spin-stop and close-icon-hide messages.
     */
    private TempFloatingHandler handler;

    /** temp floating anchor position x.*/
    private static int anchorX;

    /** temp floating anchor position y.*/
    private static int anchorY;

    /** temp floating image rotation animation .*/
    Animation rotateAnimation;

    /**
     * Passed to the candidate action on a tap; stays null until setSugItem is called.
     */
    private SearchSugProtos.Item sugItem;

    private SearchSugSource sugSource;

	/**
	 * Supplies the stat logger for every logged event and is passed to the candidate action.
	 */
	private AssistManager session;

    /**
     * Builds the view tree once and reuses it across shows. It resets the shared static anchor to
     * the right edge, a third of the way down the screen, so any position an earlier instance
     * saved is discarded; for example, on a 1920 px high screen anchorY starts at 640.
     */
    public TempFloatingWindow(Context context, SearchSugSource sugSource, DialogHost inputManager, AssistManager session) 
    {
        super(context);
        
        this.context = context;
        this.sugSource = sugSource;
        this.session = session;

        this.inputManager = inputManager;

        screenHeight = DeviceUtils.getScreenHeight(context);
        screenWidth = DeviceUtils.getScreenWidth(context);

        anchorX = screenWidth;
        anchorY = screenHeight / 3;
        setBackgroundDrawable(null);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        floatingView = LayoutInflater.from(context).inflate(R.layout.search_temp_floating, null);
        floatingView.setBackgroundResource(R.drawable.transparent);
        closeIcon = (ImageView) floatingView.findViewById(R.id.close_temp_floating_icon);
        closeIcon.setOnClickListener(this);
        contentLayout = (LinearLayout) floatingView.findViewById(R.id.search_temp_layout);
        contentLayout.setOnTouchListener(this);

        iconView = (ImageView) contentLayout.findViewById(R.id.search_temp_imageview);
        leftText = (TextView) contentLayout.findViewById(R.id.search_temp_textview_l);
        rightText = (TextView) contentLayout.findViewById(R.id.search_temp_textview_r);

        leftText.setEllipsize(TruncateAt.END);
        rightText.setEllipsize(TruncateAt.END);
        // Each text is at least a fifth and at most two thirds of the screen width, cut with an
        // ending ellipsis; on a 1080 px wide screen that is 216 to 720 px.
        leftText.setMinWidth(screenWidth / 5);
        rightText.setMinWidth(screenWidth / 5);
        leftText.setMaxWidth(screenWidth * 2 / 3);
        rightText.setMaxWidth(screenWidth * 2 / 3);

        // The handler keeps only a weak reference to this window.
        handler = new TempFloatingHandler(this);
        setAnimationStyle(R.style.PopupAnimation);
        if( null == rotateAnimation) {
            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.imageview_rotate);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        setContentView(floatingView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setClippingEnabled(false);
    }

    public final void setAnchorView(View anchorView)
    {
        this.anchorView = anchorView;
    }

    public final void setCallback(DismissListener callback)
    {
        this.callback = callback;
    }

    public final void setSugSource(SearchSugSource sugSource)
    {
        this.sugSource = sugSource;
    }

    public final void setIconBitmap(Bitmap bitmap)
    {
        if (null != iconView)
        {
            iconView.setImageBitmap(bitmap);
        }
    }

    /**
     * Static, so the position is shared by every instance and survives a dismiss.
     */
    public static void setAnchorX(int anchorX) {
        TempFloatingWindow.anchorX = anchorX;
    }

    public static void setAnchorY(int anchorY) {
        TempFloatingWindow.anchorY = anchorY;
    }

    public static int getAnchorX() {
        return anchorX;
    }

    /**
     * Shared anchorY minus the y of the last touch-down inside the content layout, minus the
     * icon's height; for example 640 - 30 - 60 = 550. Before any touch, touchY is 0.
     */
    public final int getBottomOffset()
    {
        return (int) (anchorY - touchY - iconView.getHeight());
    }

    /**
     * Does nothing unless the anchor view is shown with a live window binder and the text is
     * non-empty, so the popup is only attached to a live window. The first call shows the window
     * and logs a page view; calls made while it is showing only remeasure it and move it.
     */
    public final void showText(String text)
    {
        boolean anchorViewAlive = false;
        if (null != anchorView)
        {
            if (anchorView.isShown())
            {
                IBinder windowToken = anchorView.getWindowToken();
                if (windowToken != null)
                {
                    anchorViewAlive = windowToken.isBinderAlive();
                }
            }
        }
        
        if (anchorViewAlive && !TextUtils.isEmpty(text))
        {
            if (!isShowing())
            {
                // The suffix is "_" alone when there are no items; otherwise "_" is followed by
                // the first item's sug word. It is appended to the keyword in the page-view log.
                String suffix = "_";
                if (sugSource.getCount() > 0)
                {
                    suffix = "_" + sugSource.getItem(0).getSugword();
                }
                
                SearchStatLogger.logPvEvent(sugSource.getEditorInfo(), sugSource.getDesc(), 
                        sugSource.getUrl(), sugSource.getDisplayText(), 
                        sugSource.getKeyword() + suffix, sugSource.getPackageName(), session.getLogger());
                
                // Both texts get the same string; only the one for the chosen side is made
                // visible.
                leftText.setText(text);
                rightText.setText(text);
                leftText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                rightText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                
                if (null != rotateAnimation) {
                    // The MSG_ROTATION queued below clears this animation 500 ms later, so the
                    // icon spins only briefly on each show.
                    iconView.startAnimation(rotateAnimation);

                    // Remove MSG_ROTATION firstly, and then put a delay MSG_ROTATION
                    // to make sure that there is only one MSG_ROTATION in message queue.
                    handler.removeMessages(TempFloatingHandler.MSG_ROTATION);
                    handler.sendEmptyMessageDelayed(TempFloatingHandler.MSG_ROTATION, 500);
                }

                // A value of -1 on either coordinate, set through the static setters, falls back
                // to the default position at the right edge.
                if( ((anchorX == -1)||(anchorY == -1))){
                    anchorX = screenWidth;
                    anchorY = screenHeight / 3;
                }

                // Right half: right bubble and right text. The view is measured first so
                // getMeasuredWidth is valid, and x is the anchor minus that width, so the right
                // edge sits at anchorX; for example 1080 - 300 = 780. With BOTTOM gravity, y
                // counts up from the bottom, so screenHeight - anchorY puts the bottom edge
                // anchorY px below the top.
                if( anchorX >= screenWidth / 2) {
                    contentLayout.setBackgroundResource(R.drawable.music_pop_r);
                    leftText.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                    floatingView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    showAtLocation(anchorView, Gravity.BOTTOM|Gravity.LEFT, anchorX-floatingView.getMeasuredWidth(), screenHeight - anchorY);
                } else {
                    // Left half: left bubble, placed flush at x 0.
                    contentLayout.setBackgroundResource(R.drawable.music_pop_l);
                    leftText.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.GONE);
                    floatingView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    showAtLocation(anchorView, Gravity.BOTTOM|Gravity.LEFT, 0, screenHeight - anchorY);
                }
            }
            else
            {
                // Already showing: keeps the current side and visibility, remeasures for the new
                // text and moves the window; -1 keeps the current width and height.
                leftText.setText(text);
                rightText.setText(text);
                leftText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                rightText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                floatingView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                if(anchorX >= screenWidth/2) {
                    update(anchorX-floatingView.getMeasuredWidth(), screenHeight - anchorY, -1, -1);
                } else {
                    update(0, screenHeight - anchorY, -1, -1);
                }
            }
        }
    }

    @Override
    public final void dismiss()
    {
        // Acts only while showing, so the commit event is logged once per show. The close icon is
        // hidden first, so the next show starts without it.
        if (isShowing())
        {
            hideCloseIcon();
            
            SearchStatLogger.logCommitEvent(sugSource.getEditorInfo(), sugSource.getDesc(), 
                    sugSource.getDisplayText(), sugSource.getKeyword(),  
                    sugSource.getPackageName(), session.getLogger());
            
            super.dismiss();
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) 
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // touchX and touchY are relative to the touched view; the raw values are screen
                // coordinates, used both for the movement thresholds and for the window position.
                touchX = event.getX();
                touchY = event.getY();
                downX = (int)event.getRawX();
                downY = (int)event.getRawY();
                lastRawX = (int)event.getRawX();
                lastRawY = (int)event.getRawY();

                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // lastRawX and lastRawY change only on ACTION_MOVE, so a tap with no moves gives a
                // change of 0. A move under 10 px on both axes counts as a tap, unless a long press
                // or a drag has already hidden both texts.
                float changeX = Math.abs(downX - lastRawX);
                float changeY = Math.abs(downY - lastRawY);

                if(changeX < 10 && changeY < 10
                        && (leftText.getVisibility() == View.VISIBLE || rightText.getVisibility() == View.VISIBLE))
                {
                    if (sugSource.getCount() > 0)
                    {
                        SearchStatLogger.logCandidateEvent(sugSource.getEditorInfo(), sugSource.getDesc(), 
                                sugSource.getItem(0), sugSource.getDisplayText(), 
                                sugSource.getKeyword(), sugSource.getPackageName(), session.getLogger());
                    }
                    
                    sugSource.getDisplayText();
                    // Runs the suggestion's action, passing sugSource's cursor as a string.
                    CandidateActionHandler.handleCandidateAction(context, 
                            inputManager, session, sugItem, String.valueOf(sugSource.getCursor()));
                }
                else
                {
                    // Snaps by the last raw x. On a 1080 px wide screen, a release at x 600 (at
                    // least 540) goes right and x 400 goes left. The new anchor is saved so later
                    // shows and hideCloseIcon use this side and height.
                    if(lastRawX >= screenWidth/2)
                    {
                        // First moves to x screenWidth. After the right bubble is set and the view
                        // remeasured, it moves again to screenWidth minus the measured width, so
                        // the right edge meets the screen edge.
                        update(screenWidth, screenHeight - lastRawY, -1, -1, true);
                        anchorX = screenWidth;
                        anchorY = lastRawY;

                        contentLayout.setBackgroundResource(R.drawable.music_pop_r);
                        leftText.setVisibility(View.GONE);
                        rightText.setVisibility(View.VISIBLE);

                        updateLayout(anchorX);
                        floatingView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                        update(screenWidth - floatingView.getMeasuredWidth(), screenHeight - lastRawY, -1, -1, true);
                    }
                    else
                    {
                        // Left side: placed at x 0, with the left bubble and left text.
                        update(0, screenHeight - lastRawY, -1, -1, true);
                        anchorX = 0;
                        anchorY = lastRawY;

                        contentLayout.setBackgroundResource(R.drawable.music_pop_l);
                        leftText.setVisibility(View.VISIBLE);
                        rightText.setVisibility(View.GONE);

                        updateLayout(anchorX);
                        floatingView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                        update(0, screenHeight - lastRawY, -1, -1, true);
                    }

                    // Leaves the close icon visible and placed for the new side; the delayed
                    // message sent next hides it.
                    updateLayout(anchorX);
                }
                // Hide the close icon 5s after the touch ends.
                handler.sendEmptyMessageDelayed(TempFloatingHandler.MSG_HIDE_CLOSE_ICON, 5000);
                break;
            case MotionEvent.ACTION_MOVE:
                // Saved on each move; ACTION_UP reads these values to classify the gesture and
                // place the window.
                lastRawX = (int)event.getRawX();
                lastRawY = (int)event.getRawY();
                float moveX = Math.abs(downX - lastRawX);
                float moveY = Math.abs(downY - lastRawY);
                moveTime = System.currentTimeMillis();

                // A drag needs more than 100 ms since touch-down and more than 10 px on either
                // axis. The window then follows the finger with its left edge at the raw x, and
                // both texts are hidden. Moves beyond 10 px within the first 100 ms match neither
                // branch.
                if((moveTime - downTime) > 100 && (moveX > 10 || moveY > 10))
                {
                    // keep the window away from the bottom edge of the screen.
                    if( lastRawY >= screenHeight - NumberUtils.dipToPx(context, 90) ) {
                        // The shifted value is stored in lastRawY, so a release snaps to this
                        // raised height. If 90 dp were 270 px on a 1920 px screen, a finger at y
                        // 1800 would count as 1530.
                        lastRawY = lastRawY - NumberUtils.dipToPx(context, 90);
                    }
                    update(lastRawX, screenHeight - lastRawY, -1, -1, true);
                    contentLayout.setBackgroundResource(R.drawable.transparent);
                    leftText.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                    updateLayout(lastRawX); // make close icon visible
                }
                else if((moveX <= 10 && moveY <= 10) && (moveTime - downTime) > 1000)
                {
                    contentLayout.setBackgroundResource(R.drawable.transparent);
                    leftText.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                    updateLayout(lastRawX); // make close icon visible
                }

                break;
        }
        return true;
    }

    /**
     * update temp floating layout, including close icon.
     * @param anchorX floating window left corner position
     */
    private void updateLayout(int anchorX) {
        // to keep that there is only one MSG_HIDE_CLOSE_ICON
        // when the close icon is on display,
        if(handler != null) {
            handler.removeMessages(TempFloatingHandler.MSG_HIDE_CLOSE_ICON);
        }

        RelativeLayout.LayoutParams closeLayoutParams = null;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        closeLayoutParams = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();

        // RIGHT_OF with 0 removes the rule. Both views are cleared before one is placed to the
        // right of the other, because each depending on the other would be a circular dependency,
        // which RelativeLayout rejects.
        if(closeLayoutParams != null) {
            // clear the previous RIGHT_OF rules first.
            closeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);

            if( anchorX <= screenWidth/2 ) {
                // window on the left half: close icon to the right of the content.
                closeLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.search_temp_layout);
            } else {
                // Right half: content to the right of the close icon, so the icon sits on the side
                // toward the screen centre.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.close_temp_floating_icon);
            }

            // Setting the params back makes the new rules take effect on the next layout.
            closeIcon.setLayoutParams(closeLayoutParams);
            contentLayout.setLayoutParams(layoutParams);

            if(closeIcon.getVisibility() == View.GONE) {
                closeIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by the handler, by dismiss and by the close click. It hides the icon, drops the
     * RIGHT_OF rules so the content is no longer offset by it, remeasures, and moves the window
     * back to the saved anchor at its smaller width.
     */
    public final void hideCloseIcon() {
        closeIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams closeLayoutParams = null;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        closeLayoutParams = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();

        if(closeLayoutParams != null) {
            closeLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
        }

        floatingView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        // Same placement as in showText; for example, anchorX 1080 with width 250 gives x 830.
        if(anchorX >= screenWidth/2) {
            update(anchorX-floatingView.getMeasuredWidth(), screenHeight - anchorY, -1, -1);
        } else {
            update(0, screenHeight - anchorY, -1, -1);
        }
    }

    public final void setSugItem(SearchSugProtos.Item item)
    {
        this.sugItem = item;
    }

    @Override
    public final void onClick(View v)
    {
        // Only the close icon has this listener. A click hides it, logs the show event and asks
        // the callback to dismiss, so setCallback must have been called first.
        if (v.getId() == R.id.close_temp_floating_icon)
        {
            hideCloseIcon();
            
            SearchStatLogger.logShowEvent(sugSource.getEditorInfo(), sugSource.getDesc(), 
                    sugSource.getDisplayText(), sugSource.getKeyword(),  
                    sugSource.getPackageName(), session.getLogger());
            callback.onDismiss();
        }
    }
}
