/*
 * Hosts the second-level skin page for one category: a header with a back button and title above a
 * SkinRecommendView listing that category's themes. onCreate builds the layout and must run before
 * onNewIntent, which reads the category name and id from the intent and replaces the inner page
 * when the id changes. Lifecycle calls are forwarded to the inner page. The constructor acquires
 * the network service and listens for its connection; onDestroy unregisters and releases it.
 * onConnected logs an event for pages opened from the message center.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.input.controller2.InputIntentKeys;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle;
import com.iflytek.inputmethod.smartisan.R;

import java.util.HashMap;

/**
 * 皮肤二级分类界面.
 */
public final class SkinSubPage implements View.OnClickListener, ConnectionListener, PageLifecycle
{
    /**
     * 句柄.
     */
    private Context context;
    /**
     * 意图回调.
     */
    private ActivityResultHandler callback;
    /**
     * 内容页面布局.
     */
    private LinearLayout rootLayout;
    /**
     * 内容子布局.
     */
    private View contentView;
    /**
     * 后退按钮.
     */
    private RelativeLayout backView;
    /**
     * 显示标题.
     */
    private TextView titleView;
    /**
     * 联网服务管理.
     */
    private ExternalAssistManager assistService;

    /**
     * 具体的主题类型对应界面.
     */
    private SkinRecommendView themePage;

    /**
     * 主题类型显示的布局界面.
     */
    private View themeView;
    /**
     * 类型名称.
     */
    private String themeName;
    /**
     * 类型的id.
     */
    private long themeId;
    /**
     *意图.
     */
    private Intent intent;
    /**
     * 构造方法(传入基本环境).
     * @param context 句柄
     * @param handler 回调处理
     */
    public SkinSubPage(Context context, ActivityResultHandler handler)
    {
        this.context = context;
        this.callback = handler;
        // Acquires the same service slot as the other skin views; the release in onDestroy
        // balances it.
        assistService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        assistService.addListener(this);
    }

    @Override
    public int getPageType()
    {
        return 8192;
    }

    @Override
    public View getContentView()
    {
        return rootLayout;
    }

    @Override
    public void onCreate(Intent intent)
    {
        rootLayout = new LinearLayout(context);
        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.setting_tab_skin_gridview_bg));
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // The header is added first, so the category view added later sits below it in the
        // vertical layout.
        contentView = LayoutInflater.from(context).inflate(R.layout.setting_skin_sub_view, null);
        backView = (RelativeLayout) contentView.findViewById(R.id.setting_skin_sub_view_back_re);
        titleView = (TextView) contentView.findViewById(R.id.setting_skin_sub_view_title);
        backView.setOnClickListener(this);
        rootLayout.addView(contentView);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        this.intent = intent;
        // ACTION_MAIN intents skip the rebuild and are only forwarded to the current inner page.
        if (intent != null && !Intent.ACTION_MAIN.equals(intent.getAction()))
        {
            themeName = intent.getStringExtra("ClassiflyThemeName");
            if(themeName == null)
            {
                // Without a name extra, the app name is used as the title.
                themeName = context.getString(R.string.app_name);
            }

            titleView.setText(themeName);

            long newThemeId = intent.getLongExtra("ClassiflyThemeId", 0L);
            // themeId starts at 0, so an intent with no id extra or with id 0 builds no inner
            // page. A repeated id keeps the existing page and its loaded data.
            if(this.themeId != newThemeId)
            {
                this.themeId = newThemeId;
                if(themePage != null)
                {
                    // The old page receives onDestroy before its view is removed and replaced.
                    themePage.onDestroy();
                }
                themePage = new SkinRecommendView(this.context, this.themeId, callback, -1);

                if(themeView != null)
                {
                    rootLayout.removeView(themeView);
                }
                themeView = themePage.getContentView();
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layout.addRule(RelativeLayout.CENTER_IN_PARENT);
                themeView.setLayoutParams(layout);
                rootLayout.addView(themeView);

                // Like any existing page, the new page then also receives the forwarded
                // onNewIntent below.
                themePage.handleIntent(null);
            }
        }
        if (themePage != null)
        {
            themePage.onNewIntent(intent);
        }
    }

    @Override
    public void onPause()
    {
        if (themePage != null)
        {
            themePage.onPause();
        }
    }

    @Override
    public void onDestroy()
    {
        if (themePage != null)
        {
            themePage.onDestroy();
        }
        if(assistService != null)
        {
            // Unregisters before releasing the service acquired in the constructor.
            assistService.removeListener(this);
        }
        ServiceManager.release(this.context, 48);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

    }

    @Override
    public void onClick(View view)
    {
        if (view == backView)
        {
            // The back button hands control to the page callback with no intent.
            callback.handleBack(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
    }

    @Override
    public void onConnected()
    {
        // Uses the last intent stored by onNewIntent, so a connection made before any intent logs
        // nothing. Notice id and scene position default to 0 when absent, and nothing is sent
        // without a logger.
        if (intent != null && intent.getBooleanExtra(InputIntentKeys.EXTRA_FROM_MSG_CENTER, false) && assistService != null)
        {
            HashMap<String, String> sendMap = new HashMap<String, String>();
            int noticeId = intent.getIntExtra(InputIntentKeys.EXTRA_NOTICE_ID, 0);
            int msgScenePos = intent.getIntExtra(InputIntentKeys.EXTRA_MSG_SCENE_POS, 0);
            sendMap.put("opcode", "FD03003");
            sendMap.put("notice_id", String.valueOf(noticeId));
            sendMap.put("msg_scn_pos", String.valueOf(msgScenePos));
            LogSink logSink = assistService.getLogger();
            if (logSink != null)
            {
                logSink.recordMap(11, sendMap);
            }
        }
    }

    @Override
    public void onDisconnected()
    {
    }
}
