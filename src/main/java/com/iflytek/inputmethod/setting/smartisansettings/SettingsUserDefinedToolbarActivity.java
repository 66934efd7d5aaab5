/*
 * Shows the custom candidate list of the input method's main service in a drag-sortable list, and
 * pushes the edited result back to the service when the screen stops. The service is acquired
 * under key 16 in onCreate and released under the same key in onDestroy. When the service reports
 * a connection while the screen is resumed, the activity registers a ToolbarCustomCandCallback and
 * then calls resetAll. showCandData keeps only the first data set, filtered to valid items, in
 * candData and in the adapter. onStop applies candData unless saveOnStop was cleared by
 * disableSaveOnStop.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.data.interfaces.CustomCandCallback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData.CustomCandItem;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.smartisansettings.widget.DragSortController;
import com.iflytek.inputmethod.setting.smartisansettings.widget.DragSortListView;
import com.iflytek.inputmethod.setting.smartisansettings.widget.DragSortListener;
import com.iflytek.inputmethod.setting.smartisansettings.widget.RemoveListener;
import com.iflytek.inputmethod.setting.smartisansettings.widget.Title;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义候选功能设置Activity
 */
public final class SettingsUserDefinedToolbarActivity extends SettingsBaseActivity
        implements ConnectionListener {
    // 自定义候选数据回调对象
    private CustomCandCallback candListener;
    // 消息处理Handler
    Handler handler = new ToolbarMessageHandler(this);
    // 拖动排序监听对象
    private DragSortListener dragListener = new ToolbarItemCheckListener(this);
    /**
     * Passed to setRemoveListener in onCreate; the field above is passed to setDragSortListener.
     */
    private RemoveListener removeListener= new ToolbarItemDragListener(this);

    // 界面是否处于前台
    boolean resumed;

    // 界面消失时是否保存数据
    boolean saveOnStop;

    // 数据是否已加载
    boolean dataLoaded;
    /** 输入法主服务 */
    MainServiceClient imeService;

    /** ApplicationContext */
    Context context;

    /**
     * Found in onCreate; its adapter is set only once, by the first call to showCandData.
     */
    DragSortListView dragSortListView;
    /** 自定义候选数据 */
    CustomCandData candData;

    /** 自定义候选ListView Adapter */
    ToolbarItemAdapter adapter;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏默认标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Comes after requestWindowFeature because Android requires window features to be
        // requested before content is set.
        setContentView(R.layout.ime_user_defined_toolbar_layout);
        context = getApplicationContext();
        setupTitle();
        // 先把保存标记为true
        saveOnStop = true;
        // Must be released with the same key 16 in onDestroy; every later service call in this
        // class goes through this reference.
        imeService = ((MainServiceClient)ServiceManager.acquire(context, 16));// 获取输入法服务对象
        // Set here as well as in onResume, so an onConnected callback that arrives before onResume
        // still loads data.
        resumed = true;
        // 添加到IME服务的连接监听器中
        imeService.addListener(this);
        // 设置标题栏按钮点击监听
        Title normalTitle = (Title) findViewById(R.id.view_title);
        Button saveButton = normalTitle.getActionButton();
        // Each helper listener gets this activity and can reach its package-private state, such as
        // candData, adapter and saveOnStop.
        saveButton.setOnClickListener(new ToolbarSaveClickListener(this));
        dragSortListView = (DragSortListView) findViewById(R.id.user_defined_toolbar_list);
        dragSortListView.setOnItemClickListener(new ToolbarItemClickListener(this));
        dragSortListView.setRemoveListener(removeListener);
        DragSortController dragSortController = new DragSortController(dragSortListView);
        dragSortListView.setDragSortController(dragSortController);
        dragSortListView.setDragSortListener(dragListener);
    }

    /**
     * 界面启动时处理
     */
    @Override
    protected final void onResume() {
        super.onResume();
        resumed = true;
        // Turns saving back on after disableSaveOnStop, so a skipped save applies only to the stop
        // that follows it.
        saveOnStop = true;
    }

    /**
     * 界面消失时处理
     */
    @Override
    protected final void onStop() {
        super.onStop();
        resumed = false;
        // If the service is not initialized, a toast is shown and nothing is applied. If candData
        // is still null because no data arrived, the stop is silent.
        if (saveOnStop) {
            if (!imeService.isInitialized()) {
                ToastUtils.showToastResId(context, R.string.setting_custom_cand_summary, true);
            } else if (candData != null) {
                imeService.applyCustomCand(candData);
            }
        }
    }

    /**
     * 销毁时移除输入法服务监听并释放输入法服务对象
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Removes the callback before the handler is cleared and the service is released, so the
        // service keeps no reference to this finished activity.
        if (candListener != null) {
            imeService.removeCandListener(candListener);
            candListener = null;
        }
        handler.removeCallbacksAndMessages(null);
        imeService.removeListener(this);
        ServiceManager.release(context, 16);
    }

    /**
     * 返回输入法服务连接取消
     */
    @Override
    public final void onDisconnected() {
    }

    /**
     * 返回输入法服务连接成功时加载数据
     */
    @Override
    public final void onConnected() {
        // Does nothing while stopped. The callback is registered before resetAll is called.
        if (resumed) {
            registerCandListener();
            imeService.resetAll();
        }
    }

    /**
     * 注册自定义候选回调
     */
    final void registerCandListener() {
        // The null check keeps one registration across repeated connections; onDestroy removes it
        // and resets the field to null.
        if (candListener == null) {
            candListener = new ToolbarCustomCandCallback(this);
            imeService.addCandListener(candListener);
        }
    }

    /**
     * 获取缩放比例
     */
    public final float getFontScale() {
        return imeService.getScale();
    }

    /**
     * 首次收到数据时只保留选中的候选项并显示到列表中
     */
    void showCandData(CustomCandData data) {
        // Only the first data set is used. dataLoaded is never reset here, so later deliveries are
        // ignored for the rest of the activity's life.
        if (!dataLoaded) {
            dataLoaded = true;
            // setItems is called on the result of copyData, not on the incoming data. If data has
            // no item list, candData becomes null and the adapter is given an empty list.
            CustomCandData filtered = data.copyData();
            List<CustomCandItem> items = data.getItems();
            if (items == null) {
                filtered = null;
            } else {
                List<CustomCandItem> enabledItems = new ArrayList<>();
                // Null and invalid items are dropped and order is kept. For example [A valid,
                // null, B invalid, C valid] becomes [A, C].
                for (CustomCandItem item : items) {
                    if (item != null && item.isValid()) {
                        enabledItems.add(item);
                    }
                }
                filtered.setItems(enabledItems);
            }
            candData = filtered;
            adapter = new ToolbarItemAdapter(this,
                    candData != null ? candData.getItems() : new ArrayList<CustomCandItem>());
            dragSortListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 自定义候选数量是否已达上限
     */
    boolean isCandCountAtMax() {
        // With no data yet this is false. Four selected items already count as full.
        return candData != null && !candData.isEmpty() && candData.getSelectableCount() >= 4;
    }

    /**
     * Shows a toast with the max_custom_cand string.
     */
    void showMaxCandToast() {
        ToastUtils.showToastResId(context, R.string.max_custom_cand, true);
    }

    /**
     * Always returns false. It only clears saveOnStop, so the next onStop does not apply candData.
     */
    boolean disableSaveOnStop() {
        saveOnStop = false;
        return false;
    }
}
