/*
 * Shows the MMP page as a floating panel with no title. initViews, run during the parent's
 * onCreate, sizes the content to part of the screen and adds a switch bar plus a bottom bar for
 * back, refresh, close and settings. The activity listens to its own browser core, so
 * onPageFinished can enable or grey out the back button. loadIntent shows the settings button only
 * for some entry values, and an empty updateShareButton turns sharing off.
 */
package com.iflytek.viafly.mmp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.smartisan.R;

/**
 * <strong>浮窗弹出的通用MMP页面</strong><br>
 * 
 * <br>
 * 提供无标题、悬浮窗口形式的Activity
 */

public class MmpPopupActivity extends MmpActivity
{
    /**
     * 底部的返回按钮
     */
    private ImageView backButton;
    
    /**
     * 底部的设置按钮
     */
    private ImageView settingButton;
    
    /**
     * 显示隐藏浮动条
     */
    ImageView switchButton;
    
    View switchBar;
    
    /**
     * Starts true, so the switch first shows the on image; each click flips it and broadcasts the
     * new value.
     */
    boolean switchOn = true;
    
    /**
     * 创建时调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * 初始化布局界面
     */
    @Override
    protected final void initViews()
    {
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        View browser = browserContainer;
        contentLayout.addView(browser);
        setContentView(contentLayout);
        // For example, a 1080 x 1920 screen gives a 972 x 1612 pixel panel; the int cast drops the
        // fraction of 1612.8.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (DeviceUtils.getScreenWidth(this) * 0.9),
                (int) (DeviceUtils.getScreenHeight(this) * 0.84)));
        
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        
        // 显示隐藏浮动窗口控制条
        switchBar = layoutInflater.inflate(R.layout.mmp_activity_default_setting, null);
        // -1 is MATCH_PARENT for the width; the heights come from dimension resources.
        switchBar.setLayoutParams(new FrameLayout.LayoutParams(-1,
                (int) getResources().getDimension(R.dimen.DIP_36)));
        switchButton = (ImageView) switchBar.findViewById(R.id.switch_button);
        if (switchOn)
        {
            switchButton.setBackgroundResource(R.drawable.switch_on);
        }
        else
        {
            switchButton.setBackgroundResource(R.drawable.switch_off);
        }
        
        switchButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (switchOn)
                {
                    switchOn = false;
                    switchButton.setBackgroundResource(R.drawable.switch_off);
                    // 发送广播，关闭浮动窗口
                    Intent i = new Intent();
                    // The "action_switch_show_fixed_view" broadcast carries extra_switch equal to
                    // the new state: false here, true in the other branch.
                    i.setAction("action_switch_show_fixed_view");
                    i.putExtra("extra_switch", false);
                    sendBroadcast(i);
                }
                else
                {
                    switchOn = true;
                    switchButton.setBackgroundResource(R.drawable.switch_on);
                    // 发送广播，打开浮动窗口
                    Intent i = new Intent();
                    i.setAction("action_switch_show_fixed_view");
                    i.putExtra("extra_switch", true);
                    sendBroadcast(i);
                }
                
            }
        });
        contentLayout.addView(switchBar);
        
        // 默认底部返回，前进和关闭按钮
        View bottomBtn = layoutInflater.inflate(R.layout.mmp_activity_default_foot, null);
        bottomBtn
                .setLayoutParams(new FrameLayout.LayoutParams(-1,
                        (int) getResources().getDimension(R.dimen.DIP_55)));
        backButton = (ImageView) bottomBtn.findViewById(R.id.mmp_btn_back);
        // 初始时不可用
        backButton.setEnabled(false);
        // The button stays disabled until onPageFinished finds history to step back into.
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                browserContainer.getBrowserCore().goBack();
            }
        });
        ImageView refreshButton = (ImageView) bottomBtn.findViewById(R.id.mmp_btn_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                browserContainer.getBrowserCore().reload();
            }
        });
        ImageView closeButton = (ImageView) bottomBtn.findViewById(R.id.mmp_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        settingButton = (ImageView) bottomBtn.findViewById(R.id.mmp_btn_setting);
        settingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragmentLauncher.toBookmarkFragment(MmpPopupActivity.this);
            }
        });
        contentLayout.addView(bottomBtn);
        // Registers this activity for browser callbacks so onPageFinished runs for every page. The
        // base class listens only after go_back or when extra_data is given.
        browserContainer.addBrowscoreListener(this);
    }
    
    /**
     * 加载数据
     */
    @Override
    protected final void loadIntent(Intent intent)
    {
        // The base load runs first; settingButton already exists because initViews ran in onCreate
        // before loadIntent.
        super.loadIntent(intent);
        // entry为0或-1时不显示设置按钮，否则显示
        int entryfrom = intent.getIntExtra("extra_entry", -1);
        // getIntExtra yields -1 when extra_entry is absent, so an intent without it also hides the
        // button.
        if(entryfrom == 0 || entryfrom == -1)
        {
            settingButton.setVisibility(View.GONE);
        }
        else
        {
            settingButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 该类没有分享按钮，所以不会进入本方法内部执行
     * 
     * @param intent
     */
    @Override
    protected final void updateShareButton(Intent intent)
    {
        
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        // super runs first: after a go_back the base class clears the history, so the canGoBack
        // check below already sees the cleared state and greys the button.
        super.onPageFinished(view, url);
        if (browserContainer.getBrowserCore().canGoBack())
        {
            // Swaps between the normal and grey icons and toggles clickable and enabled together.
            backButton.setImageResource(R.drawable.mmp_back_ic);
            backButton.setClickable(true);
            backButton.setEnabled(true);
        }
        else
        {
            backButton.setImageResource(R.drawable.mmp_back_ic_gry);
            backButton.setClickable(false);
            backButton.setEnabled(false);
        }
    }
}
