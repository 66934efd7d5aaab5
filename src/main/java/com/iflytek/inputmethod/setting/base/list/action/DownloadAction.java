/*
 * Turns a state code, read from the counter's footer count, into a button's label, background and
 * enabled flag. Clicks go to the scroll callback with the row position from setStyle and the last
 * state code, so the listener learns both the row and the step that was pressed. Until setStyle
 * and setAdapter have run, both values are -1.
 */
package com.iflytek.inputmethod.setting.base.list.action;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.iflytek.inputmethod.setting.base.list.model.ContentView;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.ScrollCallback;
import com.iflytek.inputmethod.smartisan.R;

public class DownloadAction extends Button implements View.OnClickListener, ContentView
{
    private ScrollCallback listener;
    /**
     * A click before setStyle and setAdapter reports (-1, -1).
     */
    private int position = -1;
    private int state = -1;
    
    public DownloadAction(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    public DownloadAction(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }
    
    public DownloadAction(Context context)
    {
        super(context);
        initView();
    }
    
    /**
     * Every constructor runs this: zero padding, one line of 14 sp text, the default background,
     * and the button as its own click listener. Focus is turned off so the button does not take it
     * from the row.
     */
    private void initView()
    {
        this.setPadding(0, 0, 0, 0);
        this.setSingleLine(true);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        this.setTextColor(getContext().getResources().getColor(R.color.setting_list_item_download_action_text_color));
        this.setBackgroundResource(R.drawable.setting_list_item_download_action_bg);
        this.setOnClickListener(this);
        this.setFocusable(false);
    }

    @Override
    public final void setActionTextSize(int sp)
    {
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public final void setAdapter(ItemCounter counter)
    {
        state = counter.getFooterCount();
        // Codes 3 to 10 make the button visible and set its text, enabled flag and background.
        // Only retry (5) and open (7) use their own backgrounds, and installing (4) and installed
        // (10) disable the button. Code 1 hides it, and any other code, such as 2, changes
        // nothing, so a reused button keeps what it last showed.
        switch (state)
        {
            case 1:
                this.setVisibility(View.GONE);
                break;
    
            case 3:
                showIfHidden();
                this.setEnabled(true);
                this.setText(R.string.setting_list_item_download_action_install);
                // The background is set in every case because a reused button may still carry the
                // retry or open background from an earlier state.
                this.setBackgroundResource(R.drawable.setting_list_item_download_action_bg);
                break;
    
            case 4:
                showIfHidden();
                this.setEnabled(false);
                this.setText(R.string.setting_list_item_download_action_installing);
                this.setBackgroundResource(R.drawable.setting_list_item_download_action_bg);
                break;
    
            case 5:
                showIfHidden();
                this.setEnabled(true);
                this.setText(R.string.setting_list_item_download_action_retry);
                this.setBackgroundResource(R.drawable.setting_app_recommend_retry_btn);
                break;
    
            case 6:
                showIfHidden();
                this.setEnabled(true);
                this.setText(R.string.setting_list_item_download_action_continue);
                this.setBackgroundResource(R.drawable.setting_list_item_download_action_bg);
                break;
                
            case 7:
                showIfHidden();
                this.setEnabled(true);
                this.setText(R.string.setting_list_item_download_action_open);
                this.setBackgroundResource(R.drawable.setting_app_recommend_open_btn);
                break;
    
            case 8:
                showIfHidden();
                this.setEnabled(true);
                this.setText(R.string.setting_list_item_download_action_stop);
                this.setBackgroundResource(R.drawable.setting_list_item_download_action_bg);
                break;
    
            case 9:
                showIfHidden();
                this.setEnabled(true);
                this.setText(R.string.setting_list_item_download_action_update);
                this.setBackgroundResource(R.drawable.setting_list_item_download_action_bg);
                break;
    
            case 10:
                showIfHidden();
                this.setEnabled(false);
                this.setText(R.string.setting_list_item_download_action_installed);
                this.setBackgroundResource(R.drawable.setting_list_item_download_action_bg);
                break;
        }
    }

    private void showIfHidden()
    {
        // setVisibility is called only when the button is not already visible.
        if (this.getVisibility() != View.VISIBLE)
        {
            this.setVisibility(View.VISIBLE);
        }
    }   
    
    @Override
    public final View getView()
    {
        return this;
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
    public void onClick(View v)
    {
        // Without a callback the click is ignored. Otherwise the listener gets position and state
        // together, for example (5, 8) for a press on row 5 while the button reads stop.
        if(listener != null)
        {
            listener.onPositionChanged(position, state);
        }
    }
}
