/*
 * Builds the greetings category panel and requests the category list from the operation service
 * when a network is connected. It shows the wait, error, empty or list view as replies arrive.
 * onBasicInfo only turns replies into messages; GreetingsHandler applies them to the views and to
 * categories. Pulling to refresh or tapping the error view repeats the request. Tapping a category
 * opens GreetingsDetailActivity through ItemClickListener and menuHost.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ContentInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.SmsCategoryInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.util.view.DropListView;

import java.util.ArrayList;

public final class GreetingsPanel implements View.OnClickListener, BasicInfoCallback, DropListView.OnDropRefreshListener {
    Context context;
    private AssistManager assistManager;
    Toast toast;
    private View rootView;
    LinearLayout errorView;
    View emptyView;
    DropListView listView;
    View waitView;
    /**
     * Set through setListener; ItemClickListener uses it on every item click.
     */
    MenuHost menuHost;
    private GreetingsListAdapter adapter;
    /**
     * Created with the panel, so it runs on the looper of the thread that constructs the panel.
     */
    final Handler handler = new GreetingsHandler(this);
    private long requestId;
    /**
     * Loaded categories; null until the first non-empty reply. GreetingsHandler fills it, and the
     * adapter shows it.
     */
    ArrayList<ContentInfo> categories;
    private OperationService operationService;
    /**
     * Read by GreetingsHandler, which drops every message once this is true.
     */
    boolean destroyed;

    /**
     * Inflates the layout with no parent and adds a footer whose height is the DIP_8 dimension, in
     * the list content color. Loading starts at once: a request when online, the error view
     * otherwise.
     */
    public GreetingsPanel(Context context, AssistManager externalManager) {
        assistManager = externalManager;
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.greetings_network_view, null);
        listView = (DropListView) rootView.findViewById(R.id.userphrase_detail_listview);
        LinearLayout footerPadding = new LinearLayout(context);
        footerPadding.setLayoutParams(new AbsListView.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.DIP_8)));
        footerPadding.setBackgroundColor(context.getResources().getColor(R.color.custom_listview_content_bg_color));
        listView.addFooterView(footerPadding);
        listView.setDivider(null);
        // The list stays hidden until the first categories arrive.
        listView.setVisibility(View.GONE);
        waitView = rootView.findViewById(R.id.userphrase_detail_waitview);
        errorView = (LinearLayout) rootView.findViewById(R.id.userphrase_detail_errview);
        emptyView = rootView.findViewById(R.id.userphrase_detail_nocontentview);
        errorView.setOnClickListener(this);

        listView.setOnDropRefreshListener(this);
        listView.setOnItemClickListener(new ItemClickListener(this));

        if (NetworkUtils.isAnyNetworkConnected(this.context)) {
            requestCategories();
        } else {
            showErrorView();
        }
    }

    public final void setListener(MenuHost listener) {
        menuHost = listener;
    }

    public final View getView() {
        return rootView;
    }

    private void requestCategories() {
        // The service is looked up and the listener registered on every request. A null service
        // sends no query and is handled as a failed one (message 0).
        operationService = assistManager.getUploadConfig();
        boolean isInitialized = true;
        if (operationService == null) {
            isInitialized = false;
            handler.sendEmptyMessage(0);
        } else {
            operationService.registerListener(this);
        }
        if (isInitialized) {
            requestId = operationService.queryCountByName("9899");
        }
    }

    @Override
    public final void onBasicInfo(int errorCode, BasicInfo info, long requestId, int extra) {
        // Non-empty category lists send message 1. Errors, a response not marked successful and
        // one with no categories send message 0.
        if (errorCode == 0 && info != null && (info instanceof SmsCategoryInfo)) {
            SmsCategoryInfo smsCategoryInfo = (SmsCategoryInfo) info;
            if (smsCategoryInfo.isSuccessful()) {
                ArrayList<ContentInfo> smsClassList = smsCategoryInfo.getCategoryList();
                if (smsClassList != null && smsClassList.size() > 0) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = smsClassList;
                    handler.sendMessage(message);
                    return;
                }
            }
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Loading more does nothing; only refresh requests the list again.
     */
    @Override
    public final void onLoadMore(int page) {
    }

    /**
     * Offline, the pull state ends with a toast and the list stays as it is.
     */
    @Override
    public final void onRefresh() {
        if (NetworkUtils.isAnyNetworkConnected(context)) {
            requestCategories();
        } else {
            listView.onRefreshComplete();
            toast = ToastUtils.updateToastResId(context, toast, R.string.tip_connection_network_fail_dialog);
        }
    }

    /**
     * Tapping the error view while online switches to the wait view and retries; offline, it only
     * toasts.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.userphrase_detail_errview) {
            if (NetworkUtils.isAnyNetworkConnected(context)) {
                waitView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                onRefresh();
                return;
            }
            toast = ToastUtils.updateToastResId(context, toast, R.string.tip_connection_network_fail_dialog);
        }
    }

    /**
     * The adapter is created once with the given list and afterwards only notified. Later calls
     * must therefore pass the same list object after changing it in place, as GreetingsHandler
     * does. The method also stamps the refresh time and shows the list instead of the wait and
     * error views.
     */
    void showList(ArrayList<ContentInfo> items) {
        if (adapter == null) {
            adapter = new GreetingsListAdapter(context, items);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.setRefreshDate(System.currentTimeMillis());
        listView.onRefreshComplete();
        listView.setVisibility(View.VISIBLE);
        waitView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Among the wait, empty and error views, only the error view is left visible; the list's
     * visibility is unchanged.
     */
    final void showErrorView() {
        waitView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
