/*
 * Runs the controller's background steps on the network engine thread and dispatches by message
 * code. Code 4 passes a config response and the cached app list to a config processor created on
 * first use. Code 5 writes config entries through the phrase group manager, code 0 runs a
 * suggestion request, and code 3 handles the request timeout. Code 1 stores the returned items and
 * partner id, then asks the main handler to show them. The controller is held weakly, and its
 * package-private fields are read and written directly.
 */
package com.iflytek.inputmethod.input.searchsug;

import android.os.Bundle;
import android.os.Message;

import com.iflytek.business.operation.impl.pb.search.SearchSugConfigProtos.QuerySugConfigResponse;
import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;
import com.iflytek.business.operation.impl.pb.search.SearchSugProtos.QuerySugResponse;
import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.ipc.PhraseGroupManager;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SugWorkHandler extends BackgroundHandler {
    private WeakReference<SearchSugController> controller;
    SugWorkHandler(SearchSugController owner) {
        super(ThreadId.NET_ENGINE_THREAD);
        this.controller = new WeakReference<SearchSugController>(owner);
    }
    @Override
    public final void execute(Message message) {
        SearchSugController owner = controller.get();
        if (owner == null) {
            return;
        }

        switch (message.what) {
            // 设置词联想配置信息
            case 4:
            {
                if (DebugLog.isDebugging()) {
                    DebugLog.d(SearchSugController.logTag, "handleSearchConfigDataReally()");
                }
                // Built once per controller and given this handler as a constructor argument.
                if (owner.adapter == null) {
                    owner.adapter = new SearchSuggestionConfigDataProcessor(owner.inputConnection.getContext(),
                            owner.switchService, 
                            owner.workHandler);
                }
                // The current cached entries are handed over before each config response is
                // processed.
                owner.adapter.setCachedConfigs(owner.appList);
                // 处理搜索词配置。
                owner.adapter.handleSearchConfigData2((QuerySugConfigResponse) message.obj);
            }
            
            break;
            
            // 存储更新数据到数据库
            case 5:
            {
                List<SearchDataEntry> resultList = (List<SearchDataEntry>) message.obj;
                Bundle b = message.getData();
                // Bundle values carry a delete flag and an update time. When deleting, entries are
                // reloaded instead of replaced and the stored timestamp is left unchanged.
                boolean isDeleteDb = b.getBoolean("is_delete_db");
                String configDateTime = b.getString("config_data_update_time");
                if (DebugLog.isDebugging()) {
                    DebugLog.d(SearchSugController.logTag, "handleUpdateConfigDataToDb(), isDelete is " + isDeleteDb);
                }
                // 存储新数据到数据库
                PhraseGroupManager manager = owner.dataManager.getPhraseGroupManager();
                if (manager != null) {
                    if (isDeleteDb) {
                        manager.loadPhraseGroups();
                    } else {
                        manager.setPhraseGroups(resultList);
                        // Storing the new timestamp makes initAdapterData see a change and reload
                        // entries on the next suggestion request.
                        owner.searchConfig.setSearchConfigTimestamp(configDateTime);
                    }
                    manager.savePhraseGroups();
                }
            }
            break;
            // 处理搜索词联想请求
            case 0:
            {
                owner.handleSuggestionRequest((SugRequestParams) message.obj);
            }
            break;
            // 请求联想超时无响应
            case 3:
            {
                // On timeout, the in-flight request and every queued message are cancelled.
                owner.cancelRequests();
            }
            break;
            // 根据返回的数据，显示联想列表
            case 1:
            {
                SearchSugProtos.QuerySugResponse response = (QuerySugResponse) message.obj;
                // The response's partner id overwrites the one taken from the matched config
                // entry.
                owner.sugItems = response.getSuglist().getItemList();
                owner.partnerId = response.getPartnerid();
                // Only a non-empty item list triggers display; an empty one is stored without
                // notifying the main handler.
                if (owner.sugItems != null && owner.sugItems.size() > 0)
                {
                    owner.mainHandler.sendEmptyMessage(2);
                }
            }
            break;
            default:
                break;
        }
    }
}
