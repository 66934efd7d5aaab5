/*
 * Shows the greeting messages of one category, chosen by the title and class id in the launching
 * intent, and lets the user insert, copy or share each one. The first page comes from the data
 * manager's item fetcher, whose SmsCallback posts to the handler. Pull-to-refresh and retries
 * query the operation service with the class id and latestSmsTime, and onBasicInfo hands unexpired
 * entries or a failure to the same handler. Loaded entries accumulate in smsList, which decides
 * between the empty view, a toast and a list update. Inserting broadcasts the text with the editor
 * field id and closes the activity.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.common.util.clipboard.ClipDataClipboard;
import com.iflytek.common.util.clipboard.LegacyClipboard;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ContentInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.GreetingsEntity;
import com.iflytek.inputmethod.service.assist.blc.entity.SmsInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.share.ShareUtils;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.util.view.DropExpandableListView;
import com.iflytek.util.view.DropListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class GreetingsDetailActivity extends Activity implements View.OnClickListener, ActionListener, BasicInfoCallback, DropListView.OnDropRefreshListener {
    DropExpandableListView listView;
    private ExternalAssistManager externalManager;
    private DataManager dataManager;
    private PreferenceSettings settings;
    GreetingsView detailView;
    /**
     * Set in onDestroy; after that, late service replies post nothing.
     */
    boolean destroyed;
    private LinearLayout backButton;
    private LinearLayout errorView;
    Handler handler;
    private OperationService operationService;
    private long requestId;
    /**
     * Every entry shown so far; null until the first non-empty batch.
     */
    ArrayList<ContentInfo> smsList;
    /**
     * Taken from the first entry of the latest batch and sent with refresh queries. It is 0 before
     * any entry is loaded.
     */
    private long latestSmsTime;
    private String classId;
    private String title;
    Toast toast;
    /**
     * Editor field id from the intent, sent back in the insert broadcast.
     */
    private int editorFieldId;

    /**
     * Shows the batch when the activity already has entries or the batch has any. Otherwise it
     * refetches when a network is connected, and shows the error view when none is.
     */
    static void showSmsOrRetry(GreetingsDetailActivity activity, ArrayList list, boolean whole) {
        if (activity.smsList != null && !activity.smsList.isEmpty()) {
            activity.showSms(list, whole);
        } else if (list != null && !list.isEmpty()) {
            activity.showSms(list, whole);
        } else if (NetworkUtils.isAnyNetworkConnected(activity)) {
            activity.fetchSms();
        } else {
            activity.detailView.showErrorView();
        }
    }

    /**
     * Ends the pull-to-refresh state. With entries already shown, only a toast reports nothing
     * new; otherwise the empty view is shown.
     */
    static void onSmsRequestFailed(GreetingsDetailActivity activity) {
        activity.listView.onRefreshComplete();
        if (activity.smsList != null && activity.smsList.size() != 0) {
            activity.toast = ToastUtils.updateToastResId(activity, activity.toast, R.string.no_latest_sms);
        } else {
            activity.detailView.showEmptyView();
        }
    }

    /**
     * The two services acquired here are released with the same ids in onDestroy. A missing
     * classId extra defaults to 0 and is sent as the string "0".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new GreetingsDetailHandler(this);
        externalManager = (ExternalAssistManager) ServiceManager.acquire(this, 48);
        dataManager = (DataManager) ServiceManager.acquire(this, 19);
        settings = dataManager.getPreferenceSettings();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        title = extras.getString("title");
        classId = String.valueOf(extras.getInt("classId", 0));
        editorFieldId = extras.getInt("key_editorinfo_filedid", 0);

        detailView = new GreetingsView(this);
        detailView.showTitle(title);
        listView = detailView.getListView();
        listView.setOnDropRefreshListener(this);
        backButton = detailView.getReturnButtonLayout();
        backButton.setOnClickListener(this);
        errorView = detailView.getErrorView();
        errorView.setOnClickListener(this);

        // It must come before setContentView, which otherwise throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(detailView.getPanel());
        detailView.showWaitView();

        // The initial load goes through the item fetcher, not the operation service.
        requestSms(classId, 0);
    }

    private void requestSms(String category, int page) {
        dataManager.getItemFetcher().fetchItems(category, page, new SmsCallback(this));
    }

    /**
     * An empty batch shows the empty view when nothing is loaded yet; otherwise it ends the
     * refresh with a no-news toast. A non-empty batch creates smsList silently on the first load
     * and toasts on later ones. With whole set, the batch is reversed and prepended, so [a, b, c]
     * goes in as [c, b, a] at the top and latestSmsTime comes from c. Otherwise the batch is
     * appended and latestSmsTime comes from a.
     */
    private void showSms(ArrayList<GreetingsEntity> entities, boolean whole) {
        if (entities == null || entities.size() == 0) {
            if (smsList == null || smsList.isEmpty()) {
                detailView.showEmptyView();
            } else {
                listView.onRefreshComplete();
                toast = ToastUtils.updateToastResId(this, toast, R.string.no_latest_sms);
            }
        } else {
            if (smsList == null) {
                smsList = new ArrayList<>();
            } else {
                toast = ToastUtils.updateToastResId(this, toast, R.string.get_latest_sms);
            }
            if (whole) {
                Collections.reverse(entities);
                latestSmsTime = entities.get(0).getCategoryId();
                smsList.addAll(0, entities);
            } else {
                latestSmsTime = entities.get(0).getCategoryId();
                smsList.addAll(entities);
            }
            detailView.setPhrases(smsList, this);
        }
    }

    final void fetchSms() {
        // The service is acquired and the listener registered only once. If the service is
        // unavailable, no query is sent and the request fails (message 0).
        if (operationService == null) {
            operationService = externalManager.getUploadConfig();
            if (operationService != null) {
                operationService.registerListener(this);
            }
        }
        if (operationService != null) {
            // The returned id is kept so that onDestroy can pass it to setLastUpdateTime.
            requestId = operationService.queryCountByPair(classId, String.valueOf(latestSmsTime));
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Only a zero error code with a successful reply yields entries; that reply is cast to
     * SmsInfo. The handler then gets message 2 carrying the unexpired entries. Every other case
     * posts message 0, including a reply whose entries have all expired.
     */
    @Override
    public final void onBasicInfo(int errorCode, BasicInfo info, long requestId, int extra) {
        if (!destroyed) {
            if (errorCode == 0 && info != null && info.isSuccessful()) {
                SmsInfo smsInfo = (SmsInfo) info;
                ArrayList list = new ArrayList();
                ArrayList<GreetingsEntity> sms = smsInfo.getSmsList();
                if (sms != null) {
                    int length = sms.size();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            GreetingsEntity entity = sms.get(i);
                            // Compared with the current time in milliseconds, so entries whose
                            // valid period has passed are dropped.
                            if (entity.getValidPeriod() > System.currentTimeMillis()) {
                                // The parser already stored the message id as category id, which showSms reads for
                                // latestSmsTime.
                                list.add(entity);
                            }
                        }
                    }
                }
                if (!list.isEmpty()) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = list;
                    handler.sendMessage(message);
                    return;
                }
            }
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        detailView.collapseExpandedGroup();
    }

    /**
     * The activity finishes whenever it stops, so it is never resumed from the background.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Marks the activity destroyed so pending service replies are ignored. It then hands the last
     * request id to the service before resetting and dropping it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.release(this, 48);
        ServiceManager.release(this, 19);
        destroyed = true;
        if (operationService != null) {
            operationService.setLastUpdateTime(requestId);
            operationService.reset();
            operationService = null;
        }
    }

    /**
     * Collapses any open group first. The wait view is shown only when nothing is loaded yet.
     * Offline, a toast appears and the pull state ends at once.
     */
    @Override
    public void onRefresh() {
        detailView.collapseExpandedGroup();
        if (NetworkUtils.isAnyNetworkConnected(this)) {
            if (smsList == null || smsList.isEmpty()) {
                detailView.showWaitView();
            }
            fetchSms();
        } else {
            toast = ToastUtils.updateToastResId(this, toast, R.string.tip_connection_network_fail_dialog);
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.userphrase_detail_return_btn_layout) {
            finish();
        } else if (v.getId() == R.id.userphrase_detail_errview) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore(int page) {
        // The fetcher gets page - 1; for example, page 2 requests fetcher page 1.
        requestSms(classId, page - 1);
    }

    /**
     * Logs the insert through the logger, if one exists, with the edit-and-save setting as
     * i_overlap. It then broadcasts the text and editor field id on the commit action and closes
     * the activity.
     */
    @Override
    public final void onInsert(String content) {
        Map map = new TreeMap();
        map.put("opcode", "FT19004");
        map.put("d_input", "blessing");
        if (settings.isEditAndSavePhrase()) {
            map.put("i_overlap", "1");
        } else {
            map.put("i_overlap", "0");
        }
        if (externalManager.getLogger() != null) {
            externalManager.getLogger().recordMap(1, map);
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("inputmethod_content", content);
        bundle.putInt("key_editorinfo_filedid", editorFieldId);
        intent.setAction("com.iflytek.inputmethod.commit");
        intent.putExtras(bundle);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public final void onCopy(String content) {
        // From API 11 the ClipData clipboard is used, before that the legacy one; a toast confirms
        // the copy either way.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipDataClipboard.copyText(this, content);
        } else {
            LegacyClipboard.copyText(this, content);
        }
        toast = ToastUtils.updateToastResId(this, toast, R.string.custom_copy_success);
    }

    @Override
    public final void onShare(String content) {
        ShareUtils.launchFriendShareWithoutQr(this, content);
    }
}
