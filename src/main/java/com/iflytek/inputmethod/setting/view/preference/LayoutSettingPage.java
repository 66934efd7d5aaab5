/*
 * Keyboard-layout settings page. Once both services report connected, LayoutSkinLoader delivers
 * layout entries one at a time; each is appended to layouts and followed by a refresh message
 * through LayoutPageHandler. updateLayoutPreferences adds one Preference per layout, keyed by
 * layout id, and marks the entry matching setting 4118 as enabled. Clicking a different layout
 * registers a LayoutSkinListener, calls setStatus and shows a progress dialog. When that listener
 * posts MSG_FINISH_TRY, onTryFinished closes the dialog, launches the try-out screen and refreshes
 * the titles. Clicking the current layout launches the try-out screen directly. preferenceScreen
 * is set in onNewIntent and must be set before any refresh message is handled.
 */
package com.iflytek.inputmethod.setting.view.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.ipc.StatusCallback;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinDataListener;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.BaseSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SettingLayoutData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.loader.LayoutSkinLoader;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * 键盘布局设置的页面
 *
 */
public final class LayoutSettingPage extends AbstractSettingPage implements Preference.OnPreferenceClickListener, ConnectionListener, SkinDataListener{

    private PreferenceScreen preferenceScreen;

    private Context context;

    /**
     * Filled by onSkinDataLoaded and emptied on each onConnected before the loader restarts.
     * Clearing it does not remove preferences already added to the screen.
     */
    private ArrayList<SettingLayoutData> layouts;

    private LayoutSkinLoader skinLoader;

    MainServiceClient mainService;

    private ExternalAssistManager assistManager;
    /**
     * Created on the first click on a non-current layout and reused afterwards; onDestroy removes
     * it from the service.
     */
    private StatusCallback statusListener;
    LayoutPageHandler handler;
    private Dialog dialog;
    /**
     * True from a layout switch request until the next MSG_FINISH_TRY, so only a switch started
     * here opens the try-out screen.
     */
    private boolean waitingForTry;

    public LayoutSettingPage(Context context){
        this.context = context;
        skinLoader = new LayoutSkinLoader(context, this);
        skinLoader.setListener(this);
        layouts = new ArrayList<SettingLayoutData>();
        handler = new LayoutPageHandler(this);
        mainService = (MainServiceClient) ServiceManager.acquire(context, 16);
        assistManager = (ExternalAssistManager) ServiceManager.acquire(context, 48);
        mainService.addListener(this);
        assistManager.addListener(this);
    }

    @Override
    public int getPageType() {
        return 3840;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onCreate(Intent intent) {
    }


    @Override
    public void onNewIntent(Intent intent) {
        this.preferenceScreen = (PreferenceScreen) ((PreferenceActivity) context).findPreference(context.getString(R.string.setting_layout_key));
        // The refresh goes through the handler, so it reads setting 4118 at handling time and runs
        // on the handler's thread.
        handler.sendEmptyMessage(LayoutPageHandler.MSG_UPDATE_UIS);
    }
    
    @Override
    public void onPause() {
        if(!mainService.isConnected()){
        }
    }

    @Override
    public void onDestroy() {
        if(statusListener != null){
            mainService.removeStateListener(statusListener);
            statusListener = null;
        }
        // Drops pending refresh and finish messages so none of them run against the destroyed
        // page.
        handler.removeCallbacksAndMessages(null);
        mainService.removeListener(this);
        assistManager.removeListener(this);
        ServiceManager.release(context, 16);
        ServiceManager.release(context, 48);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public int getStatus() {
        return R.xml.layout_settings;
    }

    @Override
    public void onSkinDataLoaded(BaseSkinData data) {
        // Called once per loaded entry. The cast requires the loader to deliver only
        // SettingLayoutData.
        layouts.add((SettingLayoutData) data);
        handler.sendEmptyMessage(LayoutPageHandler.MSG_UPDATE_UIS);
    }

    @Override
    public void onStatusChanged(int status) {
    }
    
    @Override
    public void onConnected() {
        // Both services call back into this method, so the load starts only once both are
        // connected. Clearing first keeps a reload from duplicating entries.
        if(mainService.isConnected() && assistManager.isConnected()){
            layouts.clear();
            skinLoader.start();
        }
    }

    @Override
    public void onDisconnected() {
    }
    
    final void updateLayoutPreferences(int status){
        // Example: with layouts for ids 3 and 5 and status 5, any entry missing from the screen is
        // added under key "3" or "5". The pref keyed "5" then gets its name plus the enabled text,
        // and the pref keyed "3" gets its plain name.
        if(layouts != null && layouts.size() > 0){
            for(int i = 0; i < layouts.size(); i++){
                Preference layoutPref = preferenceScreen.findPreference(Integer.toString(layouts.get(i).getLayoutId()));
                if(layoutPref == null){
                    preferenceScreen.addPreference(preferenceFromEntity(layouts.get(i)));
                }
                if(layouts.get(i).getLayoutId() == status){
                    Preference pref = preferenceScreen.findPreference(Integer.toString(status));
                    if(pref != null){
                        pref.setTitle(layouts.get(i).getName() + context.getString(R.string.layout_enabled_text));
                    }
                }else{
                    Preference pref = preferenceScreen.findPreference(Integer.toString(layouts.get(i).getLayoutId()));
                    if(pref != null){
                        pref.setTitle(layouts.get(i).getName());
                    }
                }
            }
        }
    }
    
    private Preference preferenceFromEntity(SettingLayoutData layoutData) {
        Preference entity = null;
        if (layoutData != null) {
            entity = new Preference(context);
            // The key is the decimal layout id, which updateLayoutPreferences looks up and
            // onPreferenceClick parses back.
            entity.setKey(Integer.toString(layoutData.getLayoutId()));
            entity.setTitle(layoutData.getName());
            entity.setSummary(layoutData.getSummary());
            entity.setOnPreferenceClickListener(this);
        }
        return entity;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean handled = false;
        // Keys come from preferenceFromEntity; a non-numeric key would throw
        // NumberFormatException.
        int layout = Integer.valueOf(preference.getKey()).intValue();
        int status = mainService.getIntSetting(4118);
        // Both branches return false, leaving further handling to the framework.
        if (layout == status) {
            openTrySettings();
            handled = false;
        } else {
            if(statusListener == null){
                statusListener = new LayoutSkinListener(this);
                // Registered once and reused, so repeated clicks do not add duplicate callbacks.
                mainService.addStateListener(statusListener);
            }
            mainService.setStatus(layout);
            // The progress dialog is built once and shown again on later clicks; its cancel action
            // is given no listener.
            if (dialog == null) {
                dialog = DialogUtils.createProgressDialog(context, context.getString(R.string.layout_try), context.getString(R.string.setting_layoutshop_waiting_text), (DialogInterface.OnCancelListener) null, context.getString(R.string.button_text_cancel));
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            waitingForTry = true;
            handled = false;
        }
        return handled;
    }

    
    private void openTrySettings(){
        Bundle bundle=new Bundle();
        bundle.putString("try_skin_type", "try_skin_type_layout");
        // Opens the try-out screen under launch id 8960, with the try type set to the layout
        // value.
        SettingLauncher.launch(context, bundle, 8960);
    }
    
    protected final void onTryFinished(int status) {
        // Without a pending switch, a status change only refreshes titles. Clearing the flag stops
        // a later unrelated callback from reopening the try-out screen.
        if(waitingForTry){
            if (dialog != null) {
                dialog.dismiss();
                waitingForTry = false;
            }
            openTrySettings();
            waitingForTry = false;
        }
        updateLayoutPreferences(status);
    }
}
