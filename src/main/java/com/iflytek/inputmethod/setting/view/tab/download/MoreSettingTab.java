/*
 * Settings tab page with ten shortcut rows, each a MoreEntry whose type code picks the action in
 * onItemClick. The actions are opening activities, logging events, sharing, feedback, passing a
 * request code to the ActivityResultHandler, or starting an update check. The constructor acquires
 * the assist and main services, inflates the layout and wires a OneLineAdapter (rows from
 * MoreListAdapterSource) into a SectionListAdapter that asks this class, as ListModel, for view
 * types and the item count. The update check needs a connected main service; if the service is not
 * connected, the click sets pendingUpdate and onConnected runs the check. Dialogs and toasts from
 * the update handler come back through the DialogToastHost methods, which stop acting once
 * onDestroy sets destroyed.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.plugin.view.PluginActivity;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.base.list.BaseListView;
import com.iflytek.inputmethod.setting.base.list.ViewTypeAdapter;
import com.iflytek.inputmethod.setting.base.list.adapter.OneLineAdapter;
import com.iflytek.inputmethod.setting.base.list.adapter.SectionListAdapter;
import com.iflytek.inputmethod.setting.base.list.model.ItemSource;
import com.iflytek.inputmethod.setting.base.list.model.ListModel;
import com.iflytek.inputmethod.setting.base.list.model.SectionSource;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.feedback.FeedbackUtils;
import com.iflytek.inputmethod.input.controller2.DialogToastHost;
import com.iflytek.inputmethod.share.ShareUtils;
import com.iflytek.inputmethod.update.MainPluginUpgradeManager;
import com.iflytek.inputmethod.update.UpdateDialogHandler;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public final class MoreSettingTab implements AdapterView.OnItemClickListener, ConnectionListener,
        DialogToastHost, PanelController, ListModel {

    /**
     * Package-visible; MoreTabItem reads it to load its title and icons.
     */
    Context context;
    private LinearLayout rootView;
    private BaseListView listView;
    /**
     * Row models in display order, read directly by MoreListAdapterSource for titles, items, the
     * count and icons.
     */
    ArrayList<MoreEntry> items;
    /**
     * Receives the request codes of rows whose pages the host opens, always with result 1 and no
     * data.
     */
    private ActivityResultHandler tabHost;

    private ExternalAssistManager serviceAssist;
    private MainServiceClient mainService;

    private UpdateDialogHandler updateManager;
    /**
     * Set when the update row is clicked before the main service connects; onConnected clears it
     * and runs the check once.
     */
    private boolean pendingUpdate;
    /**
     * Last dialog shown through showDialog; it is closed before another one is shown and on
     * destroy.
     */
    private Dialog currentDialog;
    /**
     * Set in onDestroy; after that it blocks toasts, dialogs and any pending update check.
     */
    private boolean destroyed;

    public MoreSettingTab(Context context, ActivityResultHandler host) {
        this.context = context;
        tabHost = host;
        // Services are acquired in the constructor rather than in onCreate, and released in
        // onDestroy.
        serviceAssist = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        mainService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = (LinearLayout) inflater.inflate(R.layout.setting_more, null);
        listView = (BaseListView) rootView.findViewById(R.id.more_setting_list);
        items = new ArrayList();
        // List order is display order. The last argument is the action type, not the position.
        items.add(new MoreEntry(this, this.context.getResources().getString(R.string.ime_setting_title), this.context.getResources().getDrawable(R.drawable.setting_title_ic), 0));
        items.add(new MoreEntry(this, this.context.getResources().getString(R.string.offline_speech), this.context.getResources().getDrawable(R.drawable.setting_tab_more_mic), 1));
        items.add(new MoreEntry(this, this.context.getResources().getString(R.string.setting_plugin), this.context.getResources().getDrawable(R.drawable.setting_tab_more_plugin), 2));
        items.add(new MoreEntry(this, this.context.getResources().getString(R.string.download_manager_title), this.context.getResources().getDrawable(R.drawable.setting_tab_more_download), 3));
        items.add(new MoreEntry(this, this.context.getResources().getString(R.string.setting_recommend), this.context.getResources().getDrawable(R.drawable.setting_tab_more_share), 4));
        items.add(new MoreEntry(this, this.context.getResources().getString(R.string.setting_version_and_update), this.context.getResources().getDrawable(R.drawable.setting_tab_more_refresh), 5));
        items.add(new MoreEntry(this, this.context.getResources().getString(R.string.setting_suggestion_feedback), this.context.getResources().getDrawable(R.drawable.setting_tab_more_advise), 6));
        items.add(new MoreEntry(this, this.context.getResources().getString(R.string.setting_faq_help), this.context.getResources().getDrawable(R.drawable.setting_tab_more_help), 7));
        items.add(new MoreEntry(this, this.context.getResources().getString(R.string.tenxun_plugin_name), this.context.getResources().getDrawable(R.drawable.setting_tab_more_plugin), 8));
        items.add(new MoreEntry(this, this.context.getResources().getString(R.string.setting_about), this.context.getResources().getDrawable(R.drawable.setting_tab_more_info), 9));

        // Row data comes from a new MoreListAdapterSource; the section adapter takes this class as
        // the ListModel for view types.
        OneLineAdapter adapter = new OneLineAdapter(this.context, (SectionSource) getItemSource());
        SectionListAdapter sectionAdapter = new SectionListAdapter(this.context, this);
        sectionAdapter.setItemAdapter(adapter);

        // Spacer footer in the tab background colour, DIP_15 high, added in the GONE state.
        ImageView footer = new ImageView(this.context);
        footer.setBackgroundColor(this.context.getResources().getColor(R.color.setting_tab_background_color));
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) this.context.getResources().getDimension(R.dimen.DIP_15));
        footer.setLayoutParams(layoutParams);
        footer.setVisibility(android.view.View.GONE);

        // The footer is added before setAdapter, as older ListView versions required.
        listView.addFooterView(footer);
        listView.setAdapter(new ViewTypeAdapter(this.context, sectionAdapter));
        listView.setOnItemClickListener(this);
    }

    @Override
    public PanelItem getItem2() {
        return new MoreTabItem(this);
    }

    /**
     * Maps positions 0, 1 and 2 to view types 1, 3 and 6, and any other position to 0; together
     * with getItemCount of 3, this describes the layout for SectionListAdapter.
     */
    @Override
    public int getViewType(int position) {
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 6;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public String getItemTitle(int postion) {
        return null;
    }

    /**
     * Returns a new source object on each call; every one of them reads the same items list.
     */
    @Override
    public ItemSource getItemSource() {
        return new MoreListAdapterSource(this);
    }

    @Override
    public int getPageType() {
        return 1824;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onCreate(Intent extra) {
    }

    @Override
    public void onNewIntent(Intent extra) {
    }

    @Override
    public void onPause() {
        // Unregisters the update handler when the page is left; checkForUpdate registers it again
        // on the next check.
        if (updateManager != null) {
            updateManager.unregister();
        }
    }

    @Override
    public void onDestroy() {
        // Set the flag first so callbacks that arrive during teardown are ignored.
        destroyed = true;
        dismissDialog();
        if (updateManager != null) {
            updateManager.unregister();
        }
        mainService.removeListener(this);
        // Pairs with the two acquire calls in the constructor.
        ServiceManager.release(this.context, 48);
        ServiceManager.release(this.context, 16);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void startIntent(Intent extra) {
        // Records timed event 1040 only when both the assist manager and its logger exist; the
        // intent itself is not used.
        if (serviceAssist != null && serviceAssist.getLogger() != null) {
            serviceAssist.getLogger().recordTimedEvent(3, "1040", 1L);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("SettingMoreSettingSub", "onItemClick postion:" + position);
        }

        // A null item, such as the footer that was added without data, ends the click here.
        MoreEntry item = (MoreEntry) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }

        // Switch on MoreEntry.type, not on the position; types 1, 3, 7, 8 and 9 only pass a
        // request code to tabHost.
        switch (item.type) {
            case 0:
                SettingLauncher.launch(this.context, null, 2048);
                break;
            case 1:
                tabHost.onActivityResult(7168, 1, null);
                break;
            case 2:
                // Logs an opcode map before opening PluginActivity; without a logger the event is
                // skipped, but the activity still opens.
                TreeMap<String, String> params = new TreeMap();
                params.put("opcode", "FT13003");
                params.put("d_plus", "set");
                LogSink logSink = this.serviceAssist.getLogger();
                if (logSink != null) {
                    logSink.recordMap(1, params);
                }
                Intent intent = new Intent(this.context, PluginActivity.class);
                intent.setFlags(872415232);
                this.context.startActivity(intent);
                break;
            case 3:
                tabHost.onActivityResult(7680, 1, null);
                break;
            case 4:
                // The website address setting is read once for this log line and again for the
                // share call.
                if (DebugLog.isEnabled()) {
                    DebugLog.log("SettingMoreSettingSub", "mWebsiteAddrUrl : " + serviceAssist.getStringSetting("websiteaddr"));
                }
                Map<String, String> content = new TreeMap();
                content.put("opcode", "FT39005");
                logSink = this.serviceAssist.getLogger();
                if (logSink != null) {
                    logSink.recordMap(1, content);
                }
                ShareUtils.recommendToFriend(this.serviceAssist.getStringSetting("websiteaddr"), this.context);
                break;
            case 5:
                // The update check needs the main service, so it runs right away only when the
                // service is connected.
                if (this.mainService.isConnected()) {
                    checkForUpdate();
                } else {
                    // Run the check once the main service is connected
                    pendingUpdate = true;
                    mainService.addListener(this);
                }
                break;
            case 6:
                // Without a DeviceInfoProvider, url stays null and the feedback page is still
                // launched with that null url.
                DeviceInfoProvider callback = serviceAssist.getCallback();
                String url = null;
                if (callback != null) {
                    // If setting 110087 equals 1, the parameter builder gets 1; any other value
                    // gives 0.
                    url = FeedbackUtils.buildFeedbackUrl(
                            serviceAssist.getStringSetting("feedbackindexaddr"), FeedbackUtils.buildFeedbackParams(callback, serviceAssist.getIntSetting("110087") == 1 ? 1 : 0, null, -1, 0));
                }
                Resources res = this.context.getResources();
                IntentLauncher.startMmpActivityWithTitle(this.context, url, res.getString(R.string.setting_suggestion_feedback));
                break;
            case 7:
                tabHost.onActivityResult(4864, 1, null);
                break;
            case 8:
                tabHost.onActivityResult(8704, 1, null);
                break;
            case 9:
                tabHost.onActivityResult(5888, 1, null);
                break;

        }

    }

    @Override
    public void refresh() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConnected() {
        // Runs the deferred check only while not destroyed; clearing the flag first stops a later
        // reconnect from running it again.
        if (!destroyed && pendingUpdate) {
            pendingUpdate = false;
            checkForUpdate();
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void showToastTip(String tip) {
        // Suppressed after onDestroy, so a late update callback shows nothing.
        if (!destroyed) {
            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showToastTip(int resId) {
        if (!destroyed) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    private void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    @Override
    public boolean showDialog(Dialog dialog) {
        // Returns false once destroyed; otherwise it closes the previous dialog, then tracks and
        // shows the new one.
        if (destroyed) {
            return false;
        }
        dismissDialog();
        this.currentDialog = dialog;
        this.currentDialog.show();
        return true;
    }

    @Override
    public void launchActivity(Intent intent) {
        context.startActivity(intent);
    }


    /**
     * Acts only when canUpdate allows. The handler is created once and bound to this tab for
     * dialogs and toasts. It is registered again on every check because onPause unregisters it,
     * and cancelUpdate is called after that.
     */
    private void checkForUpdate() {
        if (UpdateDialogHandler.canUpdate(this.context, this.serviceAssist, this.mainService)) {
            if (this.updateManager == null) {
                this.updateManager = UpdateDialogHandler.create(this.context, this.serviceAssist, new MainPluginUpgradeManager(this.mainService), 1, false);
                this.updateManager.setInputController(this);
            }
            this.updateManager.register();
            this.updateManager.cancelUpdate();
        }
    }
}
