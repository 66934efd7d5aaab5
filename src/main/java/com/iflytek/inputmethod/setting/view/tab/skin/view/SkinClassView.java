/*
 * Shows the skin categories as a one-column list, paging them in from the network service, with a
 * floating tip that opens the feedback page. requestData queries the upload config with the
 * current channelId. The answer arrives in onBasicInfo, which posts it to SkinClassHandler, and
 * that handler merges the new items into classList and refreshes the adapter. While autoLoad is
 * set, onChanged fetches the next page using the last item's id. Lifecycle callbacks keep visible
 * and focused current, and those flags plus requested decide when the popup and toasts may appear.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkClassSkin;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SkinDataItem;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.ThemeClassData;
import com.iflytek.inputmethod.setting.view.tab.skin.view.adapter.ThemeShopAdapter;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 分类皮肤界面.
 */
public final class SkinClassView extends AbstractSkinListView implements BasicInfoCallback, PanelController
{
    /**
     * 请求ID.
     */
    private long requestId;

    /**
     * 列表数据.
     */
    protected ArrayList<SkinDataItem> classList;
    /**
     * 主题数据适配器.
     */
    ThemeShopAdapter adapter;
    /**
     * 选中主题的名称.
     */
    private String selectedThemeName;
    /**
     * 选中主题的id.
     */
    private long selectedThemeId;
    /**
     * 主题类型数据列表.
     */
    SparseArray<ThemeClassData> themeClassMap;
    /**
     * 已加载的个数.
     */
    int loadedCount;

    /**
     * Created during field initialization, so it uses the looper of the thread that constructs
     * this view. Results from onBasicInfo are therefore handled on that thread.
     */
    private Handler handler = new SkinClassHandler(this);

    /**
     * 联网服务管理.
     */
    ExternalAssistManager assistService;

    /**
     * 回调的对象.
     */
    private ActivityResultHandler callback;

    private OffsetPopupWindow tipPopup;

    /**
     * Set once content has shown, so later onNewIntent or startIntent calls show the tip again.
     */
    private boolean pendingShow;

    private boolean visible;

    private boolean focused;

    /**
     * 构造方法(传入基本环境).
     * @param context 句柄
     * @param handler 回调处理
     */
    public SkinClassView(Context context, ActivityResultHandler handler,
            ExternalAssistManager assistService)
    {
        super(context);
        this.callback = handler;
        classList = new ArrayList<SkinDataItem>();
        this.assistService = assistService;
        tabType = 3;
        // Registers this view, a BasicInfoCallback, with the upload config. requestData repeats
        // this lazily if the config was missing here.
        if (this.statCollector == null)
        {
            this.statCollector = this.assistService.getUploadConfig();
            if (statCollector != null)
            {
                statCollector.registerListener(this);
            }
        }
    }

    @Override
    public int getPageType()
    {
        return 0;
    }

    @Override
    public View getContentView()
    {
        return rootView;
    }

    @Override
    public void handleIntent(Intent intent)
    {
        // Views are built before loading, so the adapter and popup exist when data arrives.
        initViews();
        loadDataFromIntent(intent);
        rootView.invalidate();
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // The adapter and popup are each created only once, so repeated handleIntent calls reuse
        // them.
        if (adapter == null)
        {
            adapter = new ThemeShopAdapter(context, classList);
            adapter.setListener(this);
            adapter.setColumns(1);
            adapter.setCompactScale();
            this.gridView.setNumColumns(1);
            this.gridView.setAdapter(adapter);
            this.gridView.setOnItemClickListener(this);
        }

        if (tipPopup == null)
        {
            TextView view = new TextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setText(R.string.setting_classicfy_theme_float_window_content_text);
            view.setTextSize(19f);
            view.setBackgroundResource(R.drawable.setting_recommend_app_float_window_bg);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(context.getResources().getColor(R.color.setting_recommend_app_float_window_content_text_color));
            view.setOnClickListener(new FeedbackClickListener(this));
            tipPopup = new OffsetPopupWindow(context);
            tipPopup.setWidth((int) context.getResources().getDimension(R.dimen.DIP_32));
            tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup takes no focus and needs no input method, so showing it does not interrupt
            // input.
            tipPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            tipPopup.setBackgroundDrawable(null);
            tipPopup.setFocusable(false);
            tipPopup.setOutsideTouchable(true);
            tipPopup.setContentView(view);
            tipPopup.setClippingEnabled(false);
            tipPopup.setAnimationStyle(R.style.PopupAnimation);
        }
    }

    @Override
    public void onCreate(Intent intent)
    {
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        visible = true;
        focused = true;

        if (adapter != null)
        {
            // Refreshing rows here lets marks cleared in onItemClick show on return.
            adapter.notifyDataSetChanged();
        }

        if (pendingShow)
        {
            showTipPopup();
        }
    }

    @Override
    public void onPause()
    {
        visible = false;
        focused = false;
        dismissTipPopup();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Setting requested makes the handler, onBasicInfo and showTipPopup ignore any later
        // result or show request.
        requested = true;

        visible = false;

        if (adapter != null)
        {
            adapter.recycleImages();
        }

        if (statCollector != null)
        {
            // The collector is reset and dropped; a later requestData would fetch and register a
            // new one.
            statCollector.reset();
            statCollector = null;
        }

        dismissTipPopup();
    }

    @Override
    public PanelItem getItem2()
    {
        return new SkinClassTabInfo(this);
    }

    @Override
    protected void showContentState()
    {
        super.showContentState();
        // Shows the tip now if the page is focused, and marks it pending so it is shown again when
        // the page returns.
        showTipPopup();
        pendingShow = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    }

    @Override
    public void startIntent(Intent intent)
    {
        visible = true;
        handleIntent(intent);
        focused = true;
        if (pendingShow)
        {
            showTipPopup();
        }

        if (assistService != null && assistService.getLogger() != null)
        {
            // Records a timed event each time the page is started, provided a logger exists.
            assistService.getLogger().recordTimedEvent(3, "1044", 1L);
        }
    }

    @Override
    public void refresh()
    {
        visible = false;
        focused = false;
        dismissTipPopup();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The clicked item's preview URL is sent as the theme name and its id as the theme id.
        // SkinSubPage reads both extras under these keys, and its page type is the 8192 passed
        // below.
        selectedThemeName = classList.get(position).getPreviewUrl();
        selectedThemeId = classList.get(position).getId();
        classList.get(position).clearUpdate();

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("opcode", "FT13001");
        treeMap.put("d_assort_detail", "other");
        if (assistService != null && assistService.getLogger() != null)
        {
            assistService.getLogger().recordMap(1, treeMap);
        }

        Intent intent = new Intent();
        intent.putExtra("ClassiflyThemeName", selectedThemeName);
        intent.putExtra("ClassiflyThemeId", selectedThemeId);
        intent.putExtra("ClassiflyThemeLogUrl", logUrl);
        callback.onActivityResult(8192, 1, intent);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.setting_theme_wait_layout)
        {
            boolean connectionAvailable = NetworkUtils.isAnyNetworkConnected(context);
            if (connectionAvailable)
            {
                // A retry from the wait layout restarts paging from channel 0.
                channelId = 0;
                requestData();
                showLoadingView();
            }
            else
            {
                showErrorState();
                showToastRes(R.string.tip_connection_network_fail_dialog);
            }
        }
    }

    @Override
    public void onChanged()
    {
        // Fetches the next page only when more items remain, no request is in flight and a network
        // is up. The next channelId is the id of the last list item, for example 37 when the last
        // loaded item has id 37. With an empty list the previous channelId is kept.
        if (autoLoad && !loading && NetworkUtils.isAnyNetworkConnected(context))
        {
            if (classList != null && !classList.isEmpty())
            {
                int length = classList.size();
                SkinDataItem temp;
                if (length > 0)
                {
                    temp = classList.get(length - 1);
                    if (temp != null)
                    {
                        channelId = temp.getId();
                    }
                }
            }
            requestData();
            showLoadMoreHint();
        }
    }

    @Override
    protected void loadDataFromIntent(Intent intent)
    {
        // Every intent resets channelId to 0, but a request is made only while the list is empty
        // and nothing is loading.
        channelId = 0;
        if (classList.isEmpty() && !loading)
        {
            boolean connectionAvailable = NetworkUtils.isAnyNetworkConnected(context);
            if (connectionAvailable)
            {
                boolean isOtherTab = true;
                if (intent != null)
                {
                    // A null intent, or an intent without the extra, counts as coming from another
                    // tab and logs the visit event.
                    isOtherTab = intent.getBooleanExtra("tab_view_be_switched_from_other", true);
                }

                if (isOtherTab)
                {
                    TreeMap<String, String> treeMap = new TreeMap<String, String>();
                    treeMap.put("opcode", "FT13001");
                    treeMap.put("d_assort", "other");
                    if (assistService != null && assistService.getLogger() != null)
                    {
                        assistService.getLogger().recordMap(1, treeMap);
                    }
                }
                requestData();
                showLoadingView();
            }
            else
            {
                showErrorState();
                if (visible)
                {
                    showToastRes(R.string.tip_connection_network_fail_dialog);
                }
            }
        }
    }

    private void requestData()
    {
        // Without an upload config nothing is requested and loading stays unchanged, so no result
        // arrives for this call.
        if (this.statCollector == null)
        {
            this.statCollector = assistService.getUploadConfig();
            if (statCollector != null)
            {
                statCollector.registerListener(this);
            }
        }
        if (statCollector != null)
        {
            requestId = statCollector.queryFlag(String.valueOf(channelId));
            loading = true;
        }
    }

    /**
     * 合并新数据, 名称为空的条目在原列表非空时视为已存在.
     */
    static void mergeClassList(ArrayList<SkinDataItem> orignalList,
            ArrayList<SkinDataItem> newList)
    {
        // Each new item is compared only with the original entries, because length is fixed before
        // any adds, so two same-named items within newList are both kept. Names are compared with
        // equals, so an item named "A" is skipped when "A" is already listed.
        int length = orignalList.size();
        int count = newList.size();
        boolean exist;
        SkinDataItem item;
        SkinDataItem temp;
        for (int i = 0; i < count; ++i)
        {
            exist = false;
            item = newList.get(i);
            if (item != null)
            {
                for (int j = 0; j < length; j++)
                {
                    temp = orignalList.get(j);
                    if (item.getName() == null || item.getName().equals(temp.getName()))
                    {
                        exist = true;
                        break;
                    }
                }
                if (!exist)
                {
                    orignalList.add(item);
                }
            }
        }
    }

    void showError(String errorStr)
    {
        // With nothing on screen the error replaces the list. With data already shown, a toast is
        // used instead, and only while the page is visible.
        if (classList == null || classList.isEmpty())
        {
            showErrorState();
        }
        else
        {
            if (visible)
            {
                showToastText(errorStr);
            }
        }
    }

    @Override
    public void onBasicInfo(int errorCode, BasicInfo basicInfo, long requestId, int type)
    {
        // Only results of type 29 are handled, and none after onDestroy. A nonzero error code or a
        // null result becomes message 1 with a failure text; anything else becomes message 0.
        if (!requested && type == 29)
        {
            NetworkClassSkin classSkin = (NetworkClassSkin) basicInfo;
            if (0 != errorCode || classSkin == null)
            {
                handler.sendMessage(handler.obtainMessage(1, context.getString(R.string.setting_get_skin_fail)));
            }
            else
            {
                handler.sendMessage(handler.obtainMessage(0, classSkin));
            }
        }
    }

    private void showTipPopup()
    {
        if (tipPopup != null &&
                rootView != null)
        {
            // Shown only when not already showing, the page has focus and the view has not been
            // destroyed.
            if (!tipPopup.isShowing() &&
                    focused &&
                    !requested)
            {
                ViewGroup anchorView = (ViewGroup) rootView.getParent();
                if (anchorView != null)
                {
                    // Shifts the popup up by 95% of the parent's height. For a 200px parent the y
                    // offset is (int) -(190 + 0.5), which is -190.
                    tipPopup.showAsDropDown(anchorView, 0, (int) -(anchorView.getHeight() * 0.95f + 0.5));
                }
            }
        }
    }

    private void dismissTipPopup()
    {
        if (tipPopup != null)
        {
            if (tipPopup.isShowing())
            {
                tipPopup.dismiss();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
    }
}
