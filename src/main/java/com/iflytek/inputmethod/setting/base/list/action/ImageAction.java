/*
 * Shows an on or off switch image for a row and sends clicks, with the row position and state
 * code, to the scroll callback. The state code comes from the counter's footer count: 3 means on,
 * 4 means off and 1 means hidden.
 */
package com.iflytek.inputmethod.setting.base.list.action;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.inputmethod.setting.base.list.model.ContentView;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.ScrollCallback;
import com.iflytek.inputmethod.smartisan.R;

public final class ImageAction extends ImageView implements View.OnClickListener, ContentView
{
    private ScrollCallback listener;
    private int position = -1;
    /**
     * Unlike the other actions, state starts at 0 rather than -1, so a click before setAdapter
     * reports 0.
     */
    private int state;
    
    public ImageAction(Context context)
    {
        super(context);
        this.setFocusable(false);
        this.setOnClickListener(this);
    }

    @Override
    public final void setScrollCallback(ScrollCallback listener)
    {
        this.listener = listener;
        
    }
    
    @Override
    public final void setStyle(int pos)
    {
        this.position = pos;
    }
    
    /** The image fills the action's own bounds, so there is nothing to place. */
    @Override
    public final void setGravity(int gravity)
    {
    }

    @Override
    public final void setActionTextSize(int sp)
    {
        
    }

    @Override
    public final void setAdapter(ItemCounter counter)
    {
        state = counter.getFooterCount();
        // The image is set as the background, not the source. Codes other than 1, 3 and 4 leave
        // the view untouched, so it keeps any image it showed before.
        switch (state)
        {
            case 1:
                this.setVisibility(View.GONE);
                break;

            case 3:
                showIfHidden();
                this.setBackgroundResource(R.drawable.switch_on);
                break;
                
            case 4:
                showIfHidden();
                this.setBackgroundResource(R.drawable.switch_off);
                break;
        }
    }

    /**
     * setVisibility is called only when an earlier state 1 left the view hidden.
     */
    private void showIfHidden()
    {
        if (this.getVisibility() != View.VISIBLE)
        {
            this.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View v)
    {
        // A click does not change the image here; the image changes only when setAdapter is called
        // with a new code.
        if(listener != null)
        {
            listener.onPositionChanged(position, state);
        }        
    }

    @Override
    public final View getView()
    {
        return this;
    }   
}
