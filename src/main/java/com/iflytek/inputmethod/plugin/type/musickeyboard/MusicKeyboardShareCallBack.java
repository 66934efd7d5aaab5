/*
 * Supplies the piano keyboard plugin with share data and launches sharing for it. getBundle fills
 * text, link and image keys from the plugin summary given at construction. loadImeData keeps the
 * plugin's listener and queries the operation service for a fixed plugin id, and onBasicInfo
 * answers with the text, link and image url of the first returned summary. lauchShareModule
 * creates one ShareHelper lazily and reuses it. release stores the request id as the last update
 * time, resets the service, drops the listener and releases the share helper, so a later share
 * builds a new one.
 */
package com.iflytek.inputmethod.plugin.type.musickeyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginRes;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginSummary;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.share.ShareHelper;

import java.util.List;

/*****************************************************************************************
 * 钢琴键盘分享文案回调接口类
 *****************************************************************************************/
public final class MusicKeyboardShareCallBack implements PluginShareCallBack, BasicInfoCallback {
    private PluginSummary pluginSummary;

    // 接口调用标识
    private long requestId;
    
    // 服务
    private OperationService blcManager;
    
    // 监听器
    private OnMusicKeyboardPluginListener listener;
    
    // 分享模块
    private ShareHelper shareModule;

    /**
     * The service is registered only when present, which makes this object the receiver of its
     * query results.
     */
    public MusicKeyboardShareCallBack(OperationService operationService, PluginSummary summary)
    {
        blcManager = operationService;
        pluginSummary = summary;
        if (blcManager != null)
        {
            blcManager.registerListener(this);
        }
    }
    
    @Override
    public void release()
    {
        blcManager.setLastUpdateTime(requestId);
        
        blcManager.reset();
        
        listener = null;
        
        if (shareModule != null)
        {
            shareModule.release();
            shareModule = null;
        }
    }
    
    @Override
    public Bundle getBundle()
    {
        Bundle bundle = new Bundle();
        if (pluginSummary != null)
        {
            // The summary's file dir serves as the share text, its extra data as the link and its
            // extra config as the thumbnail url; with no summary the bundle stays empty.
            String title = pluginSummary.getFileDir();
            bundle.putString("key_share_text", title);

            String url = pluginSummary.getExtraData();
            bundle.putString("key_share_url", url);
            
            String thumbUrl = pluginSummary.getExtraConfig();
            bundle.putString("key_share_image_url", thumbUrl);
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
        // The cast requires the plugin to pass an OnMusicKeyboardPluginListener.
        listener = (OnMusicKeyboardPluginListener)l;
        // 通过接口获取分享文案
        requestId = blcManager.queryCountDetail(12, null, "EFACDBD6-64A1-EF28-47C1-E3AD81B71811", null, null);
    }
    
    @Override
    public void lauchShareModule(Context context, String title, String content, String url, String thumbUrl, String extraContent)
    {
        // Sharing is skipped for an activity that is already finishing; a context that is not an
        // activity always proceeds.
        if (context instanceof Activity && ((Activity)context).isFinishing())
        {
            return;
        }
        
        if (shareModule == null)
        {
            shareModule = new ShareHelper(context);
        }
        
        shareModule.shareText(context, title, content, url, thumbUrl, extraContent);
    }

    @Override
    public void onBasicInfo(int resultCode, BasicInfo result, long taskTag, int requestType)
    {
        // After release the listener is null, so answers are dropped.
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
                NetPluginSummary netPluginSummary = netPluginSummarys.get(0);
                String shareText = netPluginSummary.getShareText();
                // All three values come from the same first summary and are delivered in the order
                // text, link, image.
                listener.onLoadShareText(shareText);

                String shareUrl = netPluginSummary.getShareUrl();
                listener.onLoadShareUrl(shareUrl);
                
                String thumbUrl = netPluginSummary.getShareImageUrl();
                listener.onLoadShareImageUrl(thumbUrl);
                
                return;
            }
        }
        // A failure, a null result or an empty list yields three null callbacks, in the same order
        // as the success path.
        listener.onLoadShareText(null);
        listener.onLoadShareUrl(null);
        listener.onLoadShareImageUrl(null);
    }
}
