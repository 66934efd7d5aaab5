/*
 * Shows a small popup with a spinning wait icon, sized to one key. Callers must call attachTo and
 * setSizeSource before setLevel, because setLevel reads the anchor and the key size, then hands
 * the popup to the PopupHost with this object as the dismiss listener. setLevel creates the
 * PopupWindow, the inflated layout and the rotation animation on first use and reuses them on
 * later calls. onDismiss stops the spin and drops all of them, so the next setLevel rebuilds them.
 */
package com.iflytek.inputmethod.input.view.display.skinwait;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.PopupHost;
import com.iflytek.inputmethod.input.view.callback.ViewHost;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Popup showing a rotating wait icon.
 */
public final class SkinChangeWaitWindow implements PopupWindow.OnDismissListener, ViewHost
{
    /**
     * Created by setLevel and set back to null by onDismiss, so null means no popup is built.
     */
    private PopupWindow popupWindow;
    /**
     * Supplies the key width and height that become the popup size; setLevel dereferences it, so
     * it must be set first.
     */
    private LayoutMetrics sizeSource;

    private View contentView;
    /**
     * Parent handed to the positioner when showing; set only by attachTo.
     */
    private ViewGroup anchorParent;
    private Context context;

    private ImageView waitIcon;
    private Animation rotateAnimation;
    private PopupHost positioner;

    /**
     * @param context the context.
     * @param floatingViewPositioner shows the popup window.
     */
    public SkinChangeWaitWindow(Context context, PopupHost floatingViewPositioner)
    {
        this.context = context;
        this.positioner = floatingViewPositioner;
    }

    @Override
    public final void onDismiss()
    {
        // Stops the icon's rotation if one was loaded, then clears every member that setLevel
        // creates on demand, so the next show starts fresh.
        if (null != rotateAnimation)
        {
            waitIcon.clearAnimation();
        }

        popupWindow = null;
        contentView = null;
        waitIcon = null;
        rotateAnimation = null;
    }
    
    @Override
    public final void attachTo(ViewGroup anchor)
    {
        this.anchorParent = anchor;
    }

    /**
     * Ignored; only setLevel causes anything to be shown.
     */
    @Override
    public final void setValue(int key, Object value)
    {
    }

    @Override
    public final void setActive(boolean active)
    {
    }

    /**
     * The level argument is never read: any value shows the popup.
     */
    @Override
    public final void setLevel(int level)
    {
        if (null == this.popupWindow)
        {
            // Not focusable and not needing the input method, so the popup does not take keyboard
            // focus; with clipping off it may extend past the screen edges.
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setClippingEnabled(false);
            // The zero alpha byte makes this background fully transparent.
            ColorDrawable colorDrawable = new ColorDrawable(0x00ffffff);
            popupWindow.setBackgroundDrawable(colorDrawable);
        }

        // Rebuilt when either is missing, as after onDismiss cleared them.
        if (null == contentView || null == waitIcon)
        {
            contentView = (LayoutInflater.from(context)).inflate(R.layout.skin_change_wait, null);
            waitIcon = (ImageView) contentView.findViewById(R.id.skin_change_wait_imageview);
        }
        
        if( null == rotateAnimation)
        {
            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.imageview_rotate);
            // A linear interpolator makes the icon turn at a constant speed.
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }

        // Replaces the WRAP_CONTENT set at creation with one key's size on every call, so a
        // changed key size takes effect on the next show.
        popupWindow.setWidth(sizeSource.getKeyWidth());
        popupWindow.setHeight(sizeSource.getKeyHeight());
        popupWindow.setContentView(contentView);
        
        if (null != rotateAnimation)
        {
            waitIcon.startAnimation(rotateAnimation);
        }
        
        // Passing this as the dismiss listener makes onDismiss run when the popup closes.
        positioner.showAtAnchor(anchorParent, popupWindow, 13, 51, 0, 0, this);
    }
    
    public final void setSizeSource(LayoutMetrics sizeSource)
    {
        this.sizeSource = sizeSource;
    }
}
