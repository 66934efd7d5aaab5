/*
 * Component that answers the getDeviceInfo action with a JSON object of build names, the Android
 * release, the default display height and width, and the CPU core count, wrapped in an OK result.
 * Any other action returns the default ComponentsResult. A failure while collecting values returns
 * an error result with an empty message instead of throwing.
 */
package com.iflytek.mmp.components;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.util.CpuUtil;
import com.iflytek.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoComponents extends BaseComponents {
    private static final String TAG = DeviceInfoComponents.class
            .getSimpleName();
    /**
     * Created lazily on the first getDeviceInfo call and reused afterwards.
     */
    private CpuUtil cpuUtil;

    @Override
    public ComponentsResult exec(String action, String params) {
        Log.d(TAG, "exec start, aciton is " + action + " ,args is " + params);

        ComponentsResult result = null;

        if ("getDeviceInfo".equals(action)) {
            JSONObject info = new JSONObject();
            try {
                info.put("product", Build.PRODUCT);// 设备名
                info.put("model", Build.MODEL);// 型号
                info.put("release", Build.VERSION.RELEASE);// Android版本
                // 屏幕高宽
                WindowManager manager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                // The display comes from the window service of the context that init stored.
                Display display = manager.getDefaultDisplay();
                info.put("screenHeight", display.getHeight());
                info.put("screenWidth", display.getWidth());
                if (cpuUtil == null) {
                    cpuUtil = new CpuUtil();
                }
                info.put("cpuCount", cpuUtil.getCoreCount());// cpu核数
                result = new ComponentsResult("OK", info);
            } catch (JSONException e) {
                LogUtil.w(TAG, "getDeviceInfo error", e);
                result = new ComponentsResult("JSON error", "");
            } catch (Exception e) {
                LogUtil.w(TAG, "getDeviceInfo error", e);
                result = new ComponentsResult("Error", "");
            }
        } else {
            // Unknown actions are not rejected here; the no-argument result is returned.
            result = new ComponentsResult();
        }

        return result;
    }

}
