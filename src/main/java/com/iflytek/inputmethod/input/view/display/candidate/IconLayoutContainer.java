/*
 * Drives a candidate icon panel built from KeyButton children. As each child is added,
 * onChildAdded recognises the title, subtitle, badge, icon and sub-icon buttons by their state
 * value, keeps references to them and sets their drawables' scale types. setData later reads the
 * candidate source from the input context and, depending on the flag bits, refreshes the title and
 * subtitle text or the badge frame. The container is also the Drawable.Callback for the icon's
 * rotating drawable: it schedules that drawable's frames on mainHandler and passes its bounds to
 * the icon view. A grid listener runs the rotation only while the icon is visible, so children
 * must be added before data arrives.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.view.drawable.FrameAnimationDrawable;
import com.iflytek.inputmethod.input.view.drawable.RotatingDrawable;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.adapter.ViewActionListener;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.common.lib.widget.speech.SpeechStateProvider;

/**
 * View component used to display icon for candidate.
 *
 */
public final class IconLayoutContainer extends LayoutContainer implements Drawable.Callback {
    /**
     * Constant used as flag for bit operation.
     */
    private static final int FLAG_TITLE = 128;

    /**
     * Constant used as flag for bit operation.
     */
    private static final int FLAG_BADGE = 64;

    /**
     * Each reference is filled by onChildAdded and stays null until a child with the matching
     * state arrives, which is why setData and updateBadge test for null first.
     */
    private KeyButton iconView;
    private KeyButton titleView;
    private KeyButton subtitleView;
    private KeyButton badgeView;

    /**
     * Creates a new instance of {@code IconLayoutContainer} using the specified parameters.
     * 
     * @param context
     *            Hosted context
     */
    public IconLayoutContainer(Context context) {
        super(context);

        // Register the data flags this view reacts to.
        setMargins(new int[] { 1048576, FLAG_TITLE, FLAG_BADGE });
    }

    @Override
    protected void onChildAdded(Grid view) {
        if (view instanceof KeyButton) {
            KeyButton button = (KeyButton) view;
            // Children are told apart only by state, so a later child with the same state replaces
            // the stored reference.
            switch (button.getState()) {
            case 1194: // title
                titleView = button;
                break;
            case 1195: // subtitle
                subtitleView = button;
                break;
            case 1197: // badge
                badgeView = button;
                
                // Setup properties of the drawable.
                final MutablePair pair = badgeView.getFirstDrawable();
                // The cast requires the badge's first drawable to be a FrameAnimationDrawable; any
                // other type throws ClassCastException.
                final FrameAnimationDrawable drawable = (FrameAnimationDrawable) pair.second;
                drawable.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Passing -1 puts the badge in its default look, frame 0 at alpha 50, before any
                // data has been bound.
                updateBadge(-1);
                break;
            case 1199: // icon
                // Set as icon view
                iconView = button;
                
                // Graph settings.
                final MutablePair icon = button.getFirstDrawable();
                final RotatingDrawable rotating = (RotatingDrawable) icon.second;
                rotating.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                rotating.setDelay();
                rotating.setStep();
                // With this container as callback, the rotation's frame runnables go through
                // scheduleDrawable and unscheduleDrawable below.
                rotating.setCallback(this);
                button.setGridListener(new ViewActionListener() {
                    @Override
                    public void onReset() {
                        // On reset the rotation is stopped and detached, so no further frames are
                        // posted for this grid.
                        rotating.stop();
                        rotating.setCallback(null);
                    }

                    @Override
                    public void onItemAdded(Grid context) {
                        updateVisibility(context);
                    }

                    @Override
                    public void onItemRemoved(Grid context) {
                        updateVisibility(context);
                    }

                    @Override
                    public void onItemMoved(Grid context) {
                        updateVisibility(context);
                    }

                    // Runs the animation only while the grid is visible.
                    private void updateVisibility(Grid context) {
                        // The rotation runs only when both the window and the grid are VISIBLE;
                        // otherwise it is stopped and its callback cleared, so a hidden icon posts
                        // no frames.
                        if (context.getWindowVisibility2() == View.VISIBLE &&
                                context.getVisibility() == View.VISIBLE) {
                            rotating.setCallback(IconLayoutContainer.this);
                            rotating.start();
                        } else {
                            rotating.stop();
                            rotating.setCallback(null);
                        }
                    }
                });
                break;
            case 2000: // sub icon
                button.getFirstDrawable().second.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void setData(int flags, Object data) {
        // Acquire binding item.
        final SpeechStateProvider item = getAccessibilityNode().getInputContext().getCandidates();
        // With no candidate source, nothing is updated, whatever the flags are.
        if (item != null) {
            // Update title and subtitle only if they are dirty.
            if (BitFlags.hasFlag(flags, FLAG_TITLE)) {
                // Title, subtitle
                String title = item.getTipMessage();
                String subtitle = item.getLanguageName();
                // The subtitle counts as invalid whenever the source reports that the language is
                // not shown.
                boolean invalid = !item.isLanguageShown();

                // Sets text to title view.
                if (titleView != null) {
                    MutablePair pair = titleView.getFirstDrawable();
                    ((TextDrawable) pair.second).setText(title);
                    titleView.setBoundsRect((Rect) pair.first);
                }

                // Sets text to subtitle view.
                if (subtitleView != null) {
                    MutablePair pair = subtitleView.getFirstDrawable();
                    TextDrawable drawable = (TextDrawable) pair.second;
                    // INVISIBLE keeps the subtitle's layout space, and its drawable keeps the
                    // previous text because setText is skipped on this path.
                    if (TextUtils.isEmpty(subtitle) || invalid) {
                        subtitleView.setVisibility(View.INVISIBLE);
                    } else {
                        drawable.setText(subtitle);
                        subtitleView.setVisibility(View.VISIBLE);
                        subtitleView.setBoundsRect((Rect) pair.first);
                    }
                }
            }

            // Update badge.
            if (BitFlags.hasFlag(flags, FLAG_BADGE)) {
                updateBadge(item.getTipState());
            }
        }
    }

    /**
     * Updates badge drawable using the specified type.
     * 
     * @param type Type to be applied, or {@code -1} to use default.
     */
    private void updateBadge(int type) {
        if (badgeView != null) {
            final MutablePair pair = badgeView.getFirstDrawable();
            final FrameAnimationDrawable drawable = (FrameAnimationDrawable) pair.second;
            if (type < 0) {
                // Set default values.
                drawable.setFrameIndex(0);
                drawable.setAlpha(50);
            } else {
                // Halve the value when there are only few frames.
                int limit = drawable.getFrameCount();
                // Rounds half of the value up when the animation has fewer than 5 frames: type 3
                // gives 1.5 + 0.5 = 2, and type 0 stays 0.
                if (limit < 5) type = (int) ((type / 2.0f) + 0.5);

                // Set display values, clamped to the last frame.
                drawable.setAlpha(255);
                // Clamps to the last frame: with 4 frames and type 7, halving gives 4, and since 4
                // is not below the limit, frame 3 is shown.
                drawable.setFrameIndex(limit > type ? type : limit - 1);
            }
            badgeView.setBoundsRect((Rect) pair.first);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // Undoes a posting made by scheduleDrawable; only the runnable is used as the key.
        mainHandler.removeCallbacks(what);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Under the Drawable.Callback contract, when is an uptime time in milliseconds, which
        // matches the clock that Handler.postAtTime uses.
        mainHandler.postAtTime(what, when);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Passes the changed drawable's bounds to the icon view; in onChildAdded only the rotating
        // icon drawable is given this callback.
        iconView.setBoundsRect(who.getBounds());
    }
}
