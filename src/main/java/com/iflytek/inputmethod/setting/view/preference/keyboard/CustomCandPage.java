/*
 * Lets the user pick and reorder custom candidate items. The constructor acquires the main service
 * and listens for its connection. Once connected while visible, the page registers
 * CustomCandDataListener and calls resetAll, and the loaded data flows through CustomCandHandler
 * into the list once. Taps toggle selection and drags reorder the page's data; the preview button
 * applies the data, and the resulting update opens a preview. If no update arrived, onPause
 * applies the data itself, and onDestroy removes the listener, pending messages and the service.
 */
package com.iflytek.inputmethod.setting.view.preference.keyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.data.interfaces.CustomCandCallback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData.CustomCandItem;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.list.dragsortlist.DragSortListView;
import com.iflytek.inputmethod.setting.base.list.dragsortlist.DropListener;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.manager.SettingViewManager;
import com.iflytek.inputmethod.smartisan.R;

public final class CustomCandPage extends BaseExpressionView implements View.OnClickListener,
        AdapterView.OnItemClickListener, ConnectionListener, DropListener, ScaleProvider
{
    private MainServiceClient settingManager;
    DragSortListView listView;
    CustomCandAdapter adapter;
    Handler handler;
    /**
     * The filtered copy from CustomCandHandler, edited in place by onDrop and onItemClick and
     * passed to applyCustomCand.
     */
    CustomCandData data;
    /**
     * Set by CustomCandHandler on the first data, so later deliveries do not replace the user's
     * edits.
     */
    boolean loaded;
    private CustomCandCallback dataListener;
    /**
     * True from construction and after each onNewIntent; only onUpdated clears it, and onPause
     * applies the data while it is still set.
     */
    boolean dataPending;
    /**
     * True from construction and onNewIntent until onPause; the data listener and onConnected do
     * nothing while it is false.
     */
    boolean visible;
    public CustomCandPage(Context context, SettingViewManager parentPage)
    {
        super(context);
        handler = new CustomCandHandler(this);
        this.parentPage = parentPage;
        dataPending = true;
        settingManager = (MainServiceClient)ServiceManager.acquire(this.context,
                         16);
        visible = true;
        settingManager.addListener(this);
    }

    private void showToast(int id)
    {
        ToastUtils.showToastResId(context, id, true);
    }

    /**
     * At most one listener is registered until onDestroy removes it, however often preview is
     * pressed or the service reconnects.
     */
    private void registerDataListener()
    {
        if(dataListener == null)
        {
            dataListener = new CustomCandDataListener(this);
            settingManager.addCandListener(dataListener);
        }
    }

    @Override
    public final int getPageType()
    {
        return 4096;
    }

    @Override
    public final View getContentView()
    {
        return contentView;
    }

    @Override
    public final void onClick(View view)
    {
        int buttonId = view.getId();
        // Back goes to the parent manager. Preview needs an initialized service and loaded data;
        // otherwise it shows a toast or does nothing.
        if(buttonId == R.id.custom_backspace)
            parentPage.handleBack(null);
        else
        if(buttonId == R.id.custom_preview)
        {
            if(!settingManager.isInitialized())
                showToast(R.string.setting_custom_cand_summary);
            else
            if(data != null)
            {
                // The listener is registered before applying, so onUpdated reaches this
                // page.
                registerDataListener();
                settingManager.applyCustomCand(data);
            }
        }
    }

    @Override
    public final void onConnected()
    {
        if(visible)
        {
            registerDataListener();
            settingManager.resetAll();
        }
    }

    @Override
    public final void onCreate(Intent intent)
    {
        // The adapter is not attached to the list here; CustomCandHandler attaches it when data
        // arrives.
        contentView = LayoutInflater.from(context).inflate(R.layout.custom_cand, null);
        listView = (DragSortListView)contentView.findViewById(R.id.custom_cand_listview);
        listView.setDropListener(this);
        listView.setOnItemClickListener(this);
        adapter = new CustomCandAdapter(context, this);
        previewButton = (Button)contentView.findViewById(R.id.custom_preview);
        backspaceButton = (Button)contentView.findViewById(R.id.custom_backspace);
        previewButton.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
    }

    @Override
    public final void onDestroy()
    {
        if(dataListener != null)
        {
            settingManager.removeCandListener(dataListener);
            dataListener = null;
        }
        // Dropping queued messages keeps a late data delivery from touching the list after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        settingManager.removeListener(this);
        ServiceManager.release(context, 16);
    }

    @Override
    public final void onDisconnected()
    {
    }

    @Override
    public final void onDrop(int fromIndex, int toIndex)
    {
        // Moves by removing and reinserting: for [A, B, C, D], a drop from 0 to 2 removes A to
        // give [B, C, D], then inserts it at 2 for [B, C, A, D]. Invalid items are refused with a
        // toast.
        if(fromIndex != toIndex)
        {
            CustomCandItem item = data.getItem(fromIndex);
            if(!item.isValid())
            {
                showToast(R.string.validcustomCand);
                return;
            }
            if(fromIndex < data.getItemCount() && toIndex < data.getItemCount() && fromIndex >= 0 && toIndex >= 0)
            {
                data.removeItem(item);
                data.addItem(toIndex, item);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int index, long id)
    {
        // The index check skips the footer row, whose position equals the adapter count.
        if(index < adapter.getCount())
        {
            CustomCandItem item = adapter.getItemAt(index);
            if(item != null)
            {
                // at most 4 items can be selected
                boolean isFull = data == null || data.isEmpty() ? false : data.getSelectableCount() >= 4;
                // Once the limit is reached, only deselection is allowed. With getSelectableCount
                // at 4, tapping an unselected item shows a toast, while tapping a selected one
                // clears it.
                if(!item.isSelect() && isFull)
                {
                    showToast(R.string.max_custom_cand);
                } else
                {
                    item.setSelect(item.isSelect() ? false : true);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        visible = true;
        dataPending = true;
    }

    @Override
    public final void onPause()
    {
        visible = false;
        // Unapplied data is applied when the page is left. If the service is not initialized, a
        // toast is shown and the data is not applied.
        if(dataPending)
            if(!settingManager.isInitialized())
                showToast(R.string.setting_custom_cand_summary);
            else
            if(data != null)
                settingManager.applyCustomCand(data);
    }

    @Override
    public final void onWindowFocusChanged(boolean flag)
    {
    }

    @Override
    public final float getFontScale()
    {
        // CustomCandAdapter uses this to scale icon text sizes.
        return settingManager.getScale();
    }

    private Button previewButton;
    private Button backspaceButton;
    private View contentView;
    private SettingViewManager parentPage;
}
