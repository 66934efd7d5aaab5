/*
 * Runs host actions by action name for the container: show or hide its spinner, reload with the
 * retry flag set, and copy text to the clipboard. Every action, including an unknown one, returns
 * an empty ComponentsResult. Any exception returns a result built with "Error".
 */
package com.iflytek.mmp.core.webcore;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.util.LogUtil;

import org.json.JSONArray;

// 创建一个本地UI组件，提供显示进度条弹框等接口
public class NativeUI implements Components {

    /**
     * The container whose spinner, core and context these actions use.
     */
    final BrowserContainer container;

    public NativeUI(BrowserContainer container) {
        this.container = container;
    }

    @Override
    public ComponentsResult exec(String action, String args) {
        LogUtil.i(BrowserContainer.logTag, "exec start, aciton is " + action + " ,args is " + args);
        try {
            if ("showProgressDialog".equals(action)) {
                container.showProgressDialog();
                return new ComponentsResult();
            }

            if ("dismissProgressDialog".equals(action)) {
                container.dismissProgressDialog();
                return new ComponentsResult();
            }

            if ("retry".equals(action)) {
                container.browserCore.reload();
                // The flag makes the next onPageStarted show the spinner even for a URL in
                // history, and that call clears it.
                container.isRetrying = true;
                return new ComponentsResult();
            }

            if ("copyData".equals(action)) {
                // args must be a JSON array string such as ["hello"], and the first element is
                // copied. A malformed array or a missing element throws and yields the Error
                // result.
                JSONArray jsonArray = new JSONArray(args);
                String text = jsonArray.getString(0);
                // Uses the android.content clipboard above SDK 11 and the older android.text one
                // otherwise.
                if (Build.VERSION.SDK_INT > 11) {
                    ClipboardManager cmb = (ClipboardManager) container.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(text);
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) container.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(text);
                }
            }

        }catch(Exception e) {
            LogUtil.e(action, "exec error", e);
            return new ComponentsResult("Error", "");
        }

        // Reached after copyData and for any unrecognised action.
        return new ComponentsResult();
    }

    /**
     * No setup or cleanup is needed; the container is given in the constructor.
     */
    @Override
    public void init(Context context, Object o) {
    }

    @Override
    public void onDestroy() {
    }
}
