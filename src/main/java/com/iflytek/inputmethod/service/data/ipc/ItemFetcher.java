/*
 * Requests count greeting entities for a key and delivers them as a list through a Callback.
 */
package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.service.assist.blc.entity.GreetingsEntity;

import java.util.List;

public interface ItemFetcher {
    void fetchItems(String key, int count, Callback<List<GreetingsEntity>> callback);
}
