/*
 * Supplies the handwriting plugin with share text. getBundle hands over the text given at
 * construction. loadImeData keeps the plugin's listener and asks the operation service for count
 * detail of a fixed plugin id, and onBasicInfo passes back the first summary's share text. The
 * constructor registers this object with the service so the answer reaches onBasicInfo. release
 * records the request id as the last update time, resets the service and drops the listener, so
 * late answers are ignored.
 */
package com.iflytek.inputmethod.plugin.type.handwrite;

import android.os.Bundle;

import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginRes;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginSummary;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;

import java.util.List;

/**
 * 输入法手写插件数据回调接口类
 */
public final class HandWriteShareCallBack implements PluginBaseCallBack, BasicInfoCallback
{
    private String shareText;
    
    // 接口调用标识
    private long requestId;
    
    // 服务
    private OperationService blcManager;
    
    // 监听器
    private OnHandWritePluginListener listener;
    
    public HandWriteShareCallBack(String shareText, OperationService operationService)
    {
        this.shareText = shareText;
        blcManager = operationService;
        if (blcManager != null)
        {
            blcManager.registerListener(this);
        }
    }
    
    @Override
    public Bundle getBundle()
    {
        Bundle bundle = new Bundle();
        // A null share text leaves the key absent rather than storing null.
        if (shareText != null)
        {
            bundle.putString("key_share_text", shareText);
        }
        return bundle;
    }
    
    @Override
    public void loadImeData(OnBasePluginListener l)
    {
        if (l == null)
        {
            return;
        }
        // The cast requires the plugin to pass an OnHandWritePluginListener; the returned request
        // id is kept for release.
        listener = (OnHandWritePluginListener)l;
        // 通过接口获取分享文案
        requestId = blcManager.queryCountDetail(12,
                null,
                "e381d800-00cd-11e3-b778-0800200c9a66",
                null,
                null);
    }
    
    @Override
    public void release()
    {
        blcManager.setLastUpdateTime(requestId);
        
        blcManager.reset();
        
        listener = null;
    }
    
    @Override
    public void onBasicInfo(int resultCode, BasicInfo result, long taskTag, int requestType)
    {
        // A null listener means loadImeData never ran or release already did, so the answer is
        // dropped.
        if (listener == null)
        {
            return;
        }
        // 接口调用成功
        
        if (result != null && result.isSuccess())
        {
            NetPluginRes netPluginRes = (NetPluginRes)result;
            List<NetPluginSummary> netPluginSummarys = netPluginRes.getPluginSummaries();
            if (netPluginSummarys != null && netPluginSummarys.size() > 0)
            {
                // Only the first summary is used, and any further entries are ignored.
                NetPluginSummary netPluginSummary = netPluginSummarys.get(0);
                String shareText = netPluginSummary.getShareText();
                listener.onLoadShareText(shareText);
                
                return;
            }
        }
        // A failure, a null result or an empty summary list all reach the listener as null text,
        // so it gets exactly one callback per answer while it is set.
        listener.onLoadShareText(null);
    }
}
