/*
 * Combines a DownloadAction with an AppRecommendDownloadProgressBar laid over it, and passes
 * style, callback, gravity and text size on to the children. setAdapter reads the progress and the
 * state code from the counter, lets the button apply the state, and then picks the child that
 * shows. Taps on the bar go through this frame's listener, and taps on the button go through the
 * button's own listener, with the same position and state.
 */
package com.iflytek.inputmethod.setting.base.list.action;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.inputmethod.setting.base.list.model.ContentItem;
import com.iflytek.inputmethod.setting.base.list.model.CountedItems;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.ScrollCallback;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Stacks a DownloadAction and a progress bar in one frame. The state code decides which of the two
 * is visible, if either.
 */
public final class ProgressAction extends FrameLayout implements View.OnClickListener, ContentItem
{
    private ScrollCallback listener;
    private DownloadAction downloadAction;
    private AppRecommendDownloadProgressBar progressBar;
    private int progress = 0;
    private int position;
    private int state;  

    public ProgressAction(Context context)
    {
        super(context);
        this.setPadding(0, 0, 0, 0);
        this.setFocusable(false);

        downloadAction = new DownloadAction(context);
        this.addView(downloadAction);
        
        // The horizontal progress style is passed as the default style attribute, and the layout
        // params make the bar fill the frame so it covers the button.
        progressBar = new AppRecommendDownloadProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.app_download_progress_bar_drawable));
        progressBar.setBackgroundDrawable(null);
        // The bar takes clicks itself, so a tap while the bar shows still reaches the callback.
        progressBar.setOnClickListener(this);
        progressBar.setFocusable(false);
        this.addView(progressBar);
        // The bar starts hidden; only state 4 reveals it.
        progressBar.setVisibility(View.GONE);
    }
    
    @Override
    public final void setScrollCallback(ScrollCallback listener)
    {
        downloadAction.setScrollCallback(listener);
        this.listener = listener;        
    }
    
    @Override
    public final void setStyle(int pos)
    {
        downloadAction.setStyle(pos);
        this.position = pos;
    }

    @Override
    public final void setGravity(int gravity)
    {
        // Only the button gets the gravity; the bar centers its text itself.
        downloadAction.setGravity(gravity);
    }

    @Override
    public final void setActionTextSize(int sp)
    {
        downloadAction.setActionTextSize(sp);
        // The same sp value sizes the button label and the percentage text.
        progressBar.setTextSize(sp);
    }
    
    @Override
    public final void setAdapter(ItemCounter counter)
    {
        // The cast throws ClassCastException if the counter is not a CountedItems. The value is
        // read against a max of 100, so 42 draws as 42%.
        this.progress = ((CountedItems) counter).getMaxCount();
        this.progressBar.setProgress(progress);
        this.state = counter.getFooterCount();
        
        // The button applies the state first, so the switch below can override its visibility for
        // state 4.
        downloadAction.setAdapter(counter);
        
        // the progress bar replaces the button while installing
        switch (state)
        {
            case 4:
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                downloadAction.setVisibility(View.GONE);
                break;

            // state 1 hides both: the button has hidden itself
            case 1:
                progressBar.setVisibility(View.GONE);
                break;
                
            // Any other code shows the button again, even if an earlier state 1 or 4 hid it.
            default:
                progressBar.setVisibility(View.GONE);
                downloadAction.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    @Override
    public final View getView()
    {
        return this;
    }

    @Override
    public final void onClick(View v)
    {
        if(listener != null)
        {
            // Taps on the bar report the same position and state that the inner button would.
            listener.onPositionChanged(position, state);
        }
    }
}
