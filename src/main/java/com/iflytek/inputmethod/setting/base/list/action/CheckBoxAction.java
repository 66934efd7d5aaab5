/*
 * Shows a row's check state with a check box that is neither clickable nor focusable. setAdapter
 * decodes the state code in the counter's footer count into the drawable, the visibility and the
 * checked flag.
 */
package com.iflytek.inputmethod.setting.base.list.action;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.iflytek.inputmethod.setting.base.list.model.ContentView;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.ScrollCallback;
import com.iflytek.inputmethod.smartisan.R;

public final class CheckBoxAction extends CheckBox implements ContentView
{
    private ScrollCallback listener;
    private int position = -1;
    private int state = -1;

    public CheckBoxAction(Context context)
    {
        super(context);
        this.setButtonDrawable(R.drawable.userphrase_checkbox_status);
        this.setFocusable(false);
        // With both flags off, the box does not take touches or focus for itself.
        this.setClickable(false);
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
    
    @Override
    public final void setActionTextSize(int sp)
    {
        
    }

    @Override
    public final void setAdapter(ItemCounter counter)
    {
        state = counter.getFooterCount();
        // bit 0x100 marks a disabled item, the low byte holds the check state
        boolean clickable = ((state & 0x100) != 0x100);
        
        if (clickable)
        {
            this.setButtonDrawable(R.drawable.userphrase_checkbox_status);
        }
        else
        {
            this.setButtonDrawable(R.drawable.userphrase_checkbox_disable_status);
        }
        
        // Only the low byte picks the case, so 0x103 is a disabled, checked box. Code 1 hides the
        // box, and codes other than 1, 3 and 4 leave visibility and check as they were.
        switch (state & 0xff)
        {
            case 1:
                this.setVisibility(View.GONE);
                break;

            case 3:
                this.setVisibility(View.VISIBLE);
                this.setChecked(true);
                break;

            case 4:
                this.setVisibility(View.VISIBLE);
                this.setChecked(false);
                break;
        }
    }

    @Override
    public final View getView()
    {
        return this;
    }
}
