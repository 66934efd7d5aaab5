/*
 * Bridges the game keyboard plugin to the operation service. The constructor registers this object
 * as the service's result listener. getOperationConfig stores the caller's listener and starts a
 * four-key query, and onBasicInfo later delivers either the result map or a failure code to that
 * stored listener. getBundle reports a load flag from the plugin data service. release resets the
 * service and drops it, after which getOperationConfig answers with failure at once.
 */
package com.iflytek.inputmethod.plugin.type.gameassist;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.ResultMapInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.ipc.PluginService;

import java.util.Map;

/**
 * 游戏按键配置、IME数据、游戏按键键盘打点的回调接口类
 */
public final class GameAssistCallBack implements IGameKeyboardCallBack, BasicInfoCallback
{
    // 信息数据
    private PluginService dataService;
    // 服务接口
    private OperationService blcManager;
    // 接口回调
    private OnOperaConfigResultListener resultListener;
    // 上下文对象
    private Context context;
    
    private ExternalAssistManager externalService;

    /**
     * The listener is registered only when a service is given; without one, no result callbacks
     * ever arrive here.
     */
    public GameAssistCallBack(Context context, PluginService dataService, OperationService blcService, ExternalAssistManager assistService)
    {
        this.context = context;
        this.dataService = dataService;
        this.blcManager = blcService;
        if (this.blcManager != null)
        {
            this.blcManager.registerListener(this);
        }
        this.externalService = assistService;
    }
    
    @Override
    public void loadImeData(OnBasePluginListener listener)
    {

    }
    
    @Override
    public void release()
    {
        if (this.blcManager != null)
        {
            // Clearing the field after reset sends any later getOperationConfig call into the
            // immediate failure branch.
            this.blcManager.reset();
            this.blcManager = null;
        }
    }
    
    @Override
    public Bundle getBundle()
    {
        // The flag is whatever isLoaded reports for the fixed plugin id, passed through under the
        // first-enable key.
        boolean isFirstLoad = dataService.isLoaded("e0b1bba0-922f-11e4-b4a9-0800200c9a66");
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_plugin_first_enable", isFirstLoad);
        return bundle;
    }
    
    @Override
    public void collectStatLog(String logTag)
    {

    }
    
    @Override
    public void collectOpLog(Map<String, String> logOpInfo)
    {

    }
    
    @Override
    public void getOperationConfig(String phoneModel, String rom, OnOperaConfigResultListener l)
    {
        // The listener is stored before the query so the asynchronous onBasicInfo can reach it; a
        // second call replaces the earlier listener, so only the latest caller hears the answer.
        resultListener = l;
        if (blcManager != null)
        {
            // 可以传四个key，获取相关信息
            blcManager.queryByFourKeys(rom, "100GK", phoneModel, "35010000");
        }
        else
        {
            if (resultListener != null)
            {
                // Without a service, the listener is answered synchronously with code -1 and a
                // null map.
                resultListener.onOperaConfigResult(-1, null);
            }
        }
    }
    
    @Override
    public void onBasicInfo(int retCode, BasicInfo basicInfo, long task, int what)
    {
        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug("GameAssistCallBack", "onResult errorCode" + retCode);
        }
        // 接口调用成功且为100GK信息
        if (basicInfo != null && basicInfo.isSuccess() && what == 53)
        {
            // The cast relies on a successful result of request type 53 being a ResultMapInfo.
            // Code 0 with its map means success, while any other request type, a failed result or
            // a null result yields -1 with null.
            ResultMapInfo info = (ResultMapInfo)basicInfo;
            resultListener.onOperaConfigResult(0, info.getResultMap());
        }
        // 接口调用失败或非100GK信息
        else
        {
            if (resultListener != null)
            {
                resultListener.onOperaConfigResult(-1, null);
            }
        }
    }
}
