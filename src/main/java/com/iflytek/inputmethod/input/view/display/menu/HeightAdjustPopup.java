/*
 * Shows a full-width popup with a panel the user drags to set the keyboard height level, which is
 * stored as a ratio in PreferenceSettings. bindControllers must run before setLevel. setLevel
 * works out the level-0 unit height from the current key height and the stored ratio, sizes the
 * panel and shows the popup through PopupHost. While dragging, onTouch resizes the panel between
 * minHeight and maxHeight; on release it turns the height back into a level and passes it to
 * applyHeight, which saves the level and snaps the panel to that level's exact height. onDismiss
 * drops the views so the next setLevel inflates them again, and HeightUpdateTask reads
 * popupWindow, currentHeight and anchorProvider to move the popup.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.PopupWindowCompat;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.PopupHost;
import com.iflytek.inputmethod.input.view.callback.StateQuery;
import com.iflytek.inputmethod.input.view.callback.ViewHost;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.smartisan.R;

import java.lang.reflect.Method;

public final class HeightAdjustPopup implements View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener, ViewHost
{
    private ImageView adjustImage;

    private Button completeButton;

    private Context context;

    private View contentView;

    /**
     * Height of level 0. Level v gives unitHeight * (1 + 3v/100), so each level adds or removes 3%
     * of this value.
     */
    private int unitHeight;

    /**
     * 1.21 times unitHeight, the level-7 height, and the upper limit while dragging.
     */
    private int maxHeight;

    /**
     * 0.85 times unitHeight, the level -5 height, and the lower limit while dragging.
     */
    private int minHeight;

    private RelativeLayout contentLayout;

    private LayoutMetrics heightProvider;

    private Drawable arrowDrawable;

    /**
     * Y of the last touch that changed the height. A move is applied only once the finger has
     * travelled more than 3 px from it.
     */
    private int touchStartY;

    private PreferenceSettings heightSettings;

    private InputContext settingsManager;

    /**
     * Package-visible because HeightUpdateTask reads it. It is null after dismissal, and
     * HeightUpdateTask checks for that before moving the popup.
     */
    PopupWindow popupWindow;
    
    /**
     * Panel height at the start of a drag. It changes only on release and in applyHeight, not
     * while moving, so every move target is measured from it.
     */
    int currentHeight;

    /**
     * Set when a move begins near the panel's edge, and reset on every ACTION_DOWN.
     */
    private boolean isDragging;

    /**
     * The finger's distance from the popup bottom when the drag began. Later offsets are measured
     * from it.
     */
    private int dragHeight;

    private PopupHost popupPositioner;

    private Button recoveryButton;

    /**
     * maxHeight plus snapThreshold, used as the popup height, so the tallest panel still fits with
     * snapThreshold to spare.
     */
    private int windowHeight;

    /**
     * 0.15 times unitHeight: how close to the panel's edge a move must begin for a drag to start.
     */
    private int snapThreshold;

    private int screenOffset;

    CandidateHost anchorProvider;

    /**
     * When isBusy() is true, the landscape ratio is used instead of the normal one. If isReady()
     * is false on release, the popup is moved by a task posted to the anchor view.
     */
    private StateQuery orientationState;

    public HeightAdjustPopup(Context context, PopupHost positioner)
    {
        this.context = context;
        this.popupPositioner = positioner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // Reused: it holds the level on release and the clamped height during a move.
        int val = 0;
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            {
                this.isDragging = false;
                this.touchStartY = (int)event.getY();
                break;
            }
        case MotionEvent.ACTION_UP:
            {
                // Dragging kept this height within minHeight..maxHeight, so the level lands in
                // -5..7.
                this.currentHeight = this.contentLayout.getHeight();
                // Inverse of the level formula, rounded to the nearest level. unitHeight 100 and
                // height 112 give 100 * 0.12 / 3 = 4.
                val = Math.round(100 * ((this.currentHeight / (float)this.unitHeight) - 1) / 3);
                // Snap to the lowest or highest level near the limits
                if(this.currentHeight - this.minHeight < 3)
                    val = -5;
                else if(this.maxHeight - this.currentHeight < 3)
                    val = 7;

                // Saves the level (to the landscape ratio when isBusy() is true) and resizes the
                // panel to the exact level height, e.g. 112 for level 4 at unitHeight 100.
                applyHeight(val, this.orientationState.isBusy());
                // The popup is then repositioned by HeightUpdateTask, run from the anchor view's
                // queue, so that its bottom follows the new panel height.
                if(!this.orientationState.isReady())
                {
                    View locationReferenceView = this.anchorProvider.getView();
                    locationReferenceView.post(new HeightUpdateTask(this));
                }
                break;
            }
        case MotionEvent.ACTION_MOVE:
            {
                float currentY = event.getY();
                float offset;
                // windowHeight minus y is the finger's distance from the popup bottom. Subtracting
                // the panel height gives its distance from the panel's edge, or, once dragging,
                // how far it has moved since the drag began.
                if(!this.isDragging)
                    offset = this.windowHeight - currentY - this.currentHeight;
                else
                    offset = this.windowHeight - currentY - this.dragHeight;

                // A drag starts only within snapThreshold of that edge. With unitHeight 100,
                // windowHeight 136 and currentHeight 100, a touch at y 38 gives offset -2, so
                // dragging starts with dragHeight 98 and the offset recomputed to 0. A move to y
                // 28 then gives offset 10 and a target of 110.
                if(!this.isDragging && Math.abs(offset) < this.snapThreshold)
                {
                    this.isDragging = true;
                    this.dragHeight = (int)(this.currentHeight + offset);
                    offset = this.windowHeight - currentY - this.dragHeight;
                }

                // Movements of 3 px or less from touchStartY are ignored. Otherwise the target is
                // the starting height plus the drag distance.
                if(this.isDragging && Math.abs(currentY - this.touchStartY) > 3.0f)
                {
                    int targetHeight = (int)(this.currentHeight + offset);
                    if(targetHeight >= this.minHeight && targetHeight <= this.maxHeight)
                    {
                        this.adjustImage.setImageDrawable(this.arrowDrawable);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
                        params.height = targetHeight;
                        this.contentLayout.setLayoutParams(params);
                        
                    }
                    else
                    {
                        // Clamp to boundary
                        if(targetHeight < this.minHeight)
                            val = this.minHeight;
                        else if(targetHeight > this.maxHeight)
                            val = this.maxHeight;
                        this.adjustImage.setImageDrawable(this.arrowDrawable);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
                        params.height = val;
                        this.contentLayout.setLayoutParams(params);

                    }

                    // Restarting the jitter check here means the next change needs a further move
                    // of more than 3 px.
                    this.touchStartY = (int)currentY;
                }

                break;
            }
        default:
            break;
        }

        // Returning true for every action keeps the rest of the gesture coming to this listener.
        return true;
    }

    /**
     * Stores the level in the landscape or normal ratio, chosen by the flag, and resets the anchor
     * provider and clears the input context state only when the value changed. It then sets the
     * panel to unitHeight * (1 + 3 * val / 100), e.g. 85 for val -5 at unitHeight 100, and records
     * that as currentHeight.
     */
    private void applyHeight(int val, boolean bEnglishInput)
    {
        if(bEnglishInput)
        {
            if(this.heightSettings.getLandKeyboardHeightModifyRatio() != val)
            {
                this.heightSettings.setLandKeyboardHeightModifyRatio(val);
                this.anchorProvider.reset();
                this.settingsManager.clearState();
            }
        }
        else
        {
            if(this.heightSettings.getKeyboardHeightModifyRatio() != val)
            {
                this.heightSettings.setKeyboardHeightModifyRatio(val);
                this.anchorProvider.reset();
                this.settingsManager.clearState();
            }
        }
        float fDeta = 3 * val / 100f;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
        params.height = (int)(unitHeight * (1 + fDeta));
        this.contentLayout.setLayoutParams(params);
        currentHeight = params.height;
    }

    /**
     * Starts from the DisplayMetrics height. On API 14 to 16 it replaces this by reflection with
     * Display.getRawHeight, and on API 17 and later with the y of Display.getRealSize, both of
     * which cover the whole physical display. If reflection fails, the metrics height is kept.
     */
    private static int getScreenHeight(Context context)
    {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int height = dm.heightPixels;

        int version = DeviceUtils.getSdkVersion();
        if(version >= 14 && version < 17)
        {
            try
            {
                Method mtd = Display.class.getMethod("getRawHeight");
                height = (Integer)mtd.invoke(display);
            }
            catch(Exception e)
            {
            }
        }
        else if(version >= 17)
        {
            try
            {
                Point size = new Point();
                Method mtd = Display.class.getMethod("getRealSize", Point.class);
                mtd.invoke(display, size);
                height = size.y;
            }
            catch(Exception e)
            {
            }
        }
        return height;
    }

    @Override
    public final void onClick(View v)
    {
        // Complete only closes the popup, since the level was already saved on release. Recovery
        // saves level 0, which restores unitHeight, before closing.
        if(v.getId() == R.id.height_adjust_complete_bn)
        {
            this.popupWindow.dismiss();
        }
        else if(v.getId() == R.id.height_adjust_recovery_bn)
        {
            this.applyHeight(0, this.orientationState.isBusy());
            this.popupWindow.dismiss();
        }
    }

    /**
     * Must be called before setLevel or any touch, because both read these collaborators. The
     * preference settings are taken from the input context.
     */
    public final void bindControllers(CandidateHost anchorProvider, LayoutMetrics layoutProvider, InputContext settings, StateQuery orientationState)
    {
        this.settingsManager = settings;
        this.heightSettings = this.settingsManager.getSettings();
        this.heightProvider = layoutProvider;
        this.anchorProvider = anchorProvider;
        this.orientationState = orientationState;
    }

    @Override
    public final void onDismiss()
    {
        // Clearing contentView makes the next setLevel inflate a fresh layout, and clearing
        // popupWindow stops a queued HeightUpdateTask from moving a dismissed popup.
        this.contentView = null;
        this.adjustImage = null;
        this.completeButton = null;
        this.recoveryButton = null;
        this.contentLayout = null;
        this.arrowDrawable = null;
        this.popupWindow = null;
    }

    @Override
    public final void attachTo(ViewGroup container)
    {
    }

    @Override
    public final void setValue(int slot, Object value)
    {
    }

    /**
     * Ignores its argument and builds and shows the popup for the current key height and stored
     * level.
     */
    @Override
    public final void setLevel(int level)
    {
        View currentView;
        // Views and listeners are created once and reused until onDismiss clears them.
        if(this.contentView == null)
        {
            this.contentView = LayoutInflater.from(this.context).inflate(R.layout.setting_height_adjust_layout, null);
            this.contentLayout = (RelativeLayout)this.contentView.findViewById(R.id.height_adjust_content_re);
            this.adjustImage = (ImageView)this.contentView.findViewById(R.id.height_adjust_image_adjust);
            this.completeButton = (Button)this.contentView.findViewById(R.id.height_adjust_complete_bn);
            this.recoveryButton = (Button)this.contentView.findViewById(R.id.height_adjust_recovery_bn);
            this.arrowDrawable = this.context.getResources().getDrawable(R.drawable.height_adjust_arrow_bn);

            this.contentView.setOnTouchListener(this);
            this.completeButton.setOnClickListener(this);
            this.recoveryButton.setOnClickListener(this);
        }

        currentView = this.contentView;

        // Recovers unitHeight by dividing out the stored level. Key height 112 with level 4 gives
        // 112 / 1.12 = 100, which then gives limits of 121 and 85, snapThreshold 15 and a window
        // height of 136.
        this.currentHeight = this.heightProvider.getKeyHeight();
        int alterVal = orientationState.isBusy() ? this.heightSettings.getLandKeyboardHeightModifyRatio() : this.heightSettings.getKeyboardHeightModifyRatio();
        float fDeta = 3 * alterVal / 100f;
        this.unitHeight = (int)(this.currentHeight / (fDeta + 1));

        this.maxHeight = (int)(this.unitHeight * 1.21f);
        this.minHeight = (int)(this.unitHeight * 0.85f);
        this.snapThreshold = (int)(this.unitHeight * 0.15f);
        this.windowHeight = this.maxHeight + this.snapThreshold;

        int[] screenSize = new int[2];
        DeviceUtils.getScreenSize(this.context, screenSize);
        if(!DeviceUtils.isPreKitKat() && !DeviceUtils.isHuawei())
        {
            this.screenOffset = getScreenHeight(this.context) - screenSize[1];
        }

        int deltaHeight = this.arrowDrawable.getIntrinsicHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
        params.height = this.currentHeight;
        params.topMargin = deltaHeight / 2;
        this.contentLayout.setLayoutParams(params);

        // A full-width, non-focusable popup that needs no input method, with clipping disabled so
        // it may extend past the screen edges, and a transparent background.
        PopupWindow popup = new PopupWindow(this.context);
        PopupWindowCompat.fixScrollListenerLeak(popup);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(this.windowHeight);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(false);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setContentView(currentView);
        this.popupWindow = popup;

        popup = this.popupWindow;

        View positioningAnchor = this.anchorProvider.getView();
        int[] anchorLocation = new int[2];
        positioningAnchor.getLocationInWindow(anchorLocation);

        // Puts the popup's bottom at the anchor's top plus the key height. Anchor y 1000, key
        // height 112 and window height 136 give y 976, so the bottom sits at 1112.
        int verticalOffset = popup.getHeight() - this.heightProvider.getKeyHeight() - anchorLocation[1];

        this.popupPositioner.showAtLocation(popup, Gravity.TOP | Gravity.LEFT, 0, -verticalOffset, this);
    }

    @Override
    public final void setActive(boolean active)
    {
    }
}
