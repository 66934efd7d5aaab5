/*
 * Implements the clipboard plugin callback by launching screens from a stored Context. Action
 * codes 1, 2 and 3 select the custom tool settings, a tutorial page and, in the two-argument form
 * only, a plugin detail screen; any other code starts nothing. The tutorial opens as a VIEW intent
 * on a URI read from a string resource, and falls back to IntentLauncher.startMmpActivity when no
 * activity can handle it. Settings open through SettingLauncher.launch with 4096. release and
 * loadImeData have empty bodies, and getBundle returns null.
 */
package com.iflytek.inputmethod.plugin.type.clipboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.common.util.device.IntentUtil;
import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;
import com.iflytek.inputmethod.plugin.view.PluginDetailActivity;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 剪贴板快捷键操作类
 *
 */
public final class ClipboardPlugin implements IClipBoardPluginCallBack {

    private Context context;
    private boolean supportDefTool;

    /**
     * These action codes are compared in startActvity; they are instance ints rather than public
     * constants, so callers must pass the raw values 1, 2 and 3.
     */
    private int ACTION_CUSTOM_TOOL = 1;
    private int ACTION_TUTORIAL = 2;
    private int ACTION_DETAIL = 3;

    public ClipboardPlugin(Context context, boolean supportDefTool) {
        this.context = context;
        this.supportDefTool = supportDefTool;
    }

    @Override
    public final void release() {

    }

    @Override
    public final void loadImeData(OnBasePluginListener pluginUIListener) {

    }

    @Override
    public final Bundle getBundle() {
        return null;
    }

    @Override
    public final boolean isSupportDefTool() {
        return supportDefTool;
    }

    /**
     * The tutorial URI comes from a string resource. When IntentUtil finds no activity for the
     * VIEW intent, the same URI string goes to IntentLauncher.startMmpActivity, so startActivity
     * is never given an intent that cannot be resolved.
     */
    @Override
    public final void startStudyCurser() {
        Intent intent = new Intent();
        Uri uri = Uri.parse(this.context.getString(R.string.custom_tool_jiaocheng));
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        if (IntentUtil.hasResolvableActivity(intent, this.context)) {
            this.context.startActivity(intent);
        } else {
            IntentLauncher.startMmpActivity(this.context, intent.getDataString(), false);
        }
    }

    @Override
    public final void startActvity(int action) {
        Intent intent = new Intent();
        // Only codes 2 and 1 are handled here; code 3 and any other code fall through and nothing
        // starts.
        if (action == ACTION_TUTORIAL) {
            Uri uri = Uri.parse(this.context.getString(R.string.custom_tool_jiaocheng));
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            if (IntentUtil.hasResolvableActivity(intent, this.context)) {
                this.context.startActivity(intent);
            } else {
                IntentLauncher.startMmpActivity(this.context, intent.getDataString(), false);
            }
        } else if (action == ACTION_CUSTOM_TOOL) {
            SettingLauncher.launch(this.context, null, 4096);
        }
    }

    @Override
    public final void startActvity(int action, String id) {
        Intent intent = new Intent();
        if (action == ACTION_TUTORIAL) {
            Uri uri = Uri.parse(this.context.getString(R.string.custom_tool_jiaocheng));
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            if (IntentUtil.hasResolvableActivity(intent, this.context)) {
                this.context.startActivity(intent);
            } else {
                IntentLauncher.startMmpActivity(this.context, intent.getDataString(), false);
            }
        } else if (action == ACTION_CUSTOM_TOOL) {
            SettingLauncher.launch(this.context, null, 4096);
        } else if (action == ACTION_DETAIL) {
            // The detail screen receives the id under the extra key ID. NEW_TASK lets
            // startActivity run from a Context that is not an Activity. SINGLE_TOP together with
            // CLEAR_TOP brings back an existing detail screen instead of stacking a new one.
            intent.setClass(this.context, PluginDetailActivity.class);
            intent.putExtra("ID", id);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.context.startActivity(intent);
        }
    }

    @Override
    public final void startCustomToolActvity() {
        // Performs the same launch as action code 1.
        SettingLauncher.launch(this.context, null, 4096);
    }
}
