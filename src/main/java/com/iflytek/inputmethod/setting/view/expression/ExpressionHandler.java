/*
 * Applies results posted for the expression manager screen to the shared fields of
 * ExpressionManagerView, choosing the action by msg.what. Three flags coordinate the first
 * display: localDataLoaded (message 7), netDataLoaded (message 6) and loadTimedOut (message 8).
 * The online list is shown once it has arrived and either local data has loaded or the timeout has
 * fired, and message 7 removes a queued timeout. Message 5 adds or updates local items and message
 * 3 removes one, while an empty online page is posted back as message 4.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfoItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;

import java.util.ArrayList;
import java.util.TreeMap;

final class ExpressionHandler extends Handler {
    final ExpressionManagerView owner;

    ExpressionHandler(ExpressionManagerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 7: {
                // Local data arrived, so a queued timeout message is dropped and cannot later
                // trigger a second showNetItems.
                removeMessages(8);
                owner.localDataLoaded = true;
                // Shows the online list if it arrived and the timeout has not shown it already.
                if (owner.netDataLoaded && !owner.loadTimedOut) {
                    owner.showNetItems();
                }
                owner.updateManageButton();
                owner.importButton.setEnabled(true);
                break;
            }

            case 2: {
                owner.showTip();
                break;
            }

            case 4: {
                // Message 4 ends loading quietly when earlier pages already filled netItems, and
                // reports failure only when nothing was loaded.
                if (owner.netItems != null && !owner.netItems.isEmpty()) {
                    owner.cancelLoading();
                } else {
                    owner.showLoadFailed();
                }
                break;
            }

            case 3: {
                // msg.obj is the removed item's key; onDeleteFinished runs when the removal leaves
                // no selected items.
                EmojiConfigItem removed = owner.localItemMap.get(msg.obj);
                owner.localItems.remove(removed);
                owner.localItemMap.remove(msg.obj);
                owner.selectedItems.remove(removed);
                if (owner.selectedItems.isEmpty()) {
                    owner.onDeleteFinished();
                }
                break;
            }

            case 5: {
                int index;
                EmojiConfigItem item = (EmojiConfigItem) msg.obj;
                // The fixed emoji pack is parked in pendingItem and is not listed.
                if (!item.isEmoji()) {
                    if (owner.localItems == null) {
                        owner.localItems = new ArrayList<EmojiConfigItem>();
                    }
                    if (owner.localItemMap == null) {
                        owner.localItemMap = new TreeMap<String, EmojiConfigItem>();
                    }
                    if (item.isBuiltIn()) {
                        owner.installedKey = item.getEmojiId();
                    }
                    // Lookup uses the full id, so a listed non-built-in item with that id is
                    // replaced in place rather than added again.
                    EmojiConfigItem existingSkin = owner.localItemMap.get(item.getEmojiId());
                    if (existingSkin != null) {
                        if (!item.isBuiltIn()) {
                            index = owner.localItems.indexOf(existingSkin);

                            owner.localItems.remove(existingSkin);
                            // After the removal the list is one shorter: replacing the last of
                            // three items gives index 2 and size 2, so the new item is appended
                            // and keeps its position.
                            if (index >= owner.localItems.size()) {
                                owner.localItems.add(item);
                            } else {
                                owner.localItems.add(index, item);
                            }
                        }
                    } else if (!item.isBuiltIn()) {
                        // New non-built-in items go first once the local list has loaded,
                        // otherwise last. Built-in items enter only the map, never localItems.
                        if (owner.localDataLoaded) {
                            owner.localItems.add(0, item);
                        } else {
                            owner.localItems.add(item);
                        }
                    }
                    if (item.isBuiltIn()) {
                        // built-in items are keyed by the part before "emoji"
                        String emotionChar = item.getEmojiId();
                        // For example an id of "abcemoji" is stored under "abc"; an id without
                        // that part, or starting with it, keeps its full id as the key.
                        index = emotionChar.indexOf("emoji");
                        if (index > 0) {
                            emotionChar = emotionChar.substring(0, index);
                        }
                        owner.localItemMap.put(emotionChar, item);
                    } else {
                        owner.localItemMap.put(item.getEmojiId(), item);
                    }
                    owner.refreshLocalList();
                } else {
                    owner.pendingItem = item;
                }
                break;
            }

            case 6: {
                // Loading stops before the null check, so a null result ends loading without
                // marking online data as loaded or posting message 4.
                owner.cancelLoading();
                NetExpressionInfo info = (NetExpressionInfo) msg.obj;
                if (info == null) {
                    break;
                }
                owner.netDataLoaded = true;
                if (info.getBanners() != null) {
                    owner.bannerItems = info.getBanners();
                }
                int itemCount = info.getTotal();
                ArrayList<NetExpressionInfoItem> items = info.getItems();
                if (items != null) {
                    boolean showPaidItems = true;
                    if (!items.isEmpty()) {
                        // hasMore compares the server total with the items kept before this page
                        // is added: a total of 30 with 20 already kept gives true.
                        if (itemCount > (owner.netItems == null ? 0 : owner.netItems.size())) {
                            owner.hasMore = true;
                        } else {
                            owner.hasMore = false;
                        }
                        NetExpressionInfoItem lastItem = items.get(items.size() - 1);
                        owner.lastUpdateTime = lastItem.getExpressionId();
                        if (owner.netItems == null) {
                            owner.netItems = new ArrayList<NetExpressionInfoItem>();
                        }

                        if (owner.externalService == null) {
                            showPaidItems = true;
                        } else {
                            // Items flagged 1 are dropped when the setting read here is 0; without
                            // externalService all items are kept.
                            showPaidItems = owner.externalService.getIntSettingOr("110105", 1) != 0;
                        }

                        NetExpressionInfoItem existingItem;
                        for (NetExpressionInfoItem item : items) {
                            if (owner.netItemMap == null) {
                                owner.netItemMap = new TreeMap<String, NetExpressionInfoItem>();
                            }
                            if (showPaidItems || item.getFlag() != 1) {
                                // Items are de-duplicated by title across pages, so a title seen
                                // on an earlier page is not added again.
                                existingItem = owner.netItemMap.get(item.getTitle());
                                if (existingItem == null) {
                                    owner.netItemMap.put(item.getTitle(), item);
                                    owner.netItems.add(item);
                                }
                            }
                        }
                        if (owner.localDataLoaded || owner.loadTimedOut) {
                            owner.showNetItems();
                        }
                        break;
                    }
                }
                // Reached when the page's item list is null or empty; message 4 then decides
                // between ending loading and showing a failure.
                sendEmptyMessage(4);
                break;
            }

            case 8: {
                owner.loadTimedOut = true;
                // If local data already loaded, message 6 or 7 has shown the list, so the timeout
                // only shows an online list that is still waiting on local data.
                if (owner.netDataLoaded && !owner.localDataLoaded) {
                    owner.showNetItems();
                }
                break;
            }

            case 1: {
                // Dismisses the owner's popup if it is open; otherwise nothing happens.
                if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
                    owner.popupWindow.dismiss();
                    break;
                }
            }

            default:
                break;
        }
    }
}
