/*
 * Applies the page's data updates on the handler's thread. Network results, installed items, load
 * failures, the local-load timeout and download completion all arrive here as messages and update
 * the page's fields before refreshContent runs. The page is held weakly, so messages that arrive
 * after it is collected are dropped.
 */
package com.iflytek.inputmethod.setting.view.classify;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfoItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;

import java.lang.ref.WeakReference;
import java.util.List;

final class PageMessageHandler extends Handler
{    
    /*主线程消息*/
    /**延时(5秒)后刷新列表*/
    static final int LOAD_LOCAL_EXPRESSION = 3;
    /**停止等待本地安装的表情结果*/
    static final int LOAD_LOCAL_EXPRESSION_TIME_OUT = 5;
    
    /**加载网络表情数据完成*/
    static final int NET_EXPRESSION_RESULT = 1;
    /**加载本地表情成功*/
    static final int LOCAL_EXPRESSION_RESULT = 4;
        
    /**加载失败*/
    static final int FINISH_DATA_LOADING = 0;
    /**下载表情成功，重新注册监听*/
    static final int UPGRADE_EXPRESSION_SUCCESS = 6;


    private WeakReference<ExpressionClassifyPage> pageRef;
    
    public PageMessageHandler(ExpressionClassifyPage modulePage)
    {
        this.pageRef = new WeakReference<ExpressionClassifyPage>(modulePage);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        ExpressionClassifyPage page = pageRef.get();
        if(page == null)
            return;
        switch (msg.what)
        {
            case LOAD_LOCAL_EXPRESSION:
                // The 5-second delayed refresh does nothing until the first network result.
                if (page.dataLoaded)
                {
                    page.refreshContent();
                }
                break;
            case FINISH_DATA_LOADING:
                if(page.adapter.getCount() > 0)
                {
                        page.dismissLoading();
                }
                else
                {
                        page.showReloadState();  
                }
                break;
            case NET_EXPRESSION_RESULT:     
                page.dismissLoading();
                // A page without banners keeps the earlier list, because bannerItems is only ever
                // replaced here.
                NetExpressionInfo info = ((NetExpressionInfo)msg.obj);
                
                if(info.getBanners() != null)
                {
                    page.bannerItems = info.getBanners();
                }
                
                List<NetExpressionInfoItem> items = info.getItems();
                page.dataLoaded = true;
                
                for(NetExpressionInfoItem item :items)
                {
                    int flag = item.getFlag();
                    if(flag == 0) //服务器返回的网络表情
                    {
                        // A title already seen keeps its first item, so a duplicate in a later
                        // page never reaches the list.
                        if(!page.itemMap.containsKey(item.getTitle()))
                        {
                            page.itemMap.put(item.getTitle(), item);
                            page.adapter.addItem(item);
                        }
                    }
                    else if(flag == 1) //本地安装的数据,加1,用来判断是否需要加载更多,即页脚提示
                    {
                        page.localCount += 1;
                    }
                }
                
                /*根据去重后造成的数据数量滞后问题来判断是否有更多 */
                if((info.getTotalCount() - page.localCount) > page.adapter.getCount())
                {
                    page.hasMore = true;
                    page.lastItemId = items.get(items.size()-1).getExpressionId();
                }
                else
                {
                    page.hasMore = false;
                }
                page.refreshContent();
                
                break;
            case LOCAL_EXPRESSION_RESULT:       
                EmojiConfigItem configItem = (EmojiConfigItem)msg.obj;
                if(!configItem.isEmoji()) //固定表情(emoji)项为true时忽略
                {
                    if(configItem.isBuiltIn()) //id中包含"emoji"时,只取其前面的部分作为id
                    {
                        String id = configItem.getEmojiId();
                        int pos = id.indexOf("emoji");
                        // The check pos > 0 leaves an id that starts with the marker unchanged,
                        // while for example "abcemoji1" becomes "abc".
                        if(pos > 0)
                        {
                            configItem.setEmojiId(id.substring(0, pos));
                        }
                    }                   
                    
                    page.adapter.addInstalledItem(configItem);
                    
                    // Before the timeout, installed items only accumulate and are shown by the
                    // delayed or timeout refresh.
                    if(page.loadTimedOut)
                    {	
                    	page.refreshContent();
                    }
                    
                }
                break;
            case LOAD_LOCAL_EXPRESSION_TIME_OUT:
                // The pending delayed refresh is no longer needed, since this refresh replaces it.
                removeMessages(LOAD_LOCAL_EXPRESSION);
                page.loadTimedOut = true;
                page.refreshContent();                  
                break;
            case UPGRADE_EXPRESSION_SUCCESS:
                // Registers the page as emoji listener again after a matching download.
                page.mainService.addEmojiListener(page); //更新表情
                break;
        }
    }
}
