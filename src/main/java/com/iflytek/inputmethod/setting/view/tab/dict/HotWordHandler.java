/*
 * Applies load results that HotWordTab posts to it, on the thread of this handler's looper.
 * Message 2 merges a page of groups into the tab's shared groupedItems, groupNames and items
 * fields and can strip items that need downloading. It then builds a fresh list view and adapter
 * chain and installs it in the tab view. Message 1 shows the load error instead. The tab is held
 * through a weak reference, so a message that arrives after the tab is collected does nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.setting.base.list.BaseListView;
import com.iflytek.inputmethod.setting.base.list.ViewTypeAdapter;
import com.iflytek.inputmethod.setting.base.list.adapter.SectionListAdapter;
import com.iflytek.inputmethod.setting.base.list.adapter.LogoTwoLineAdapter;
import com.iflytek.inputmethod.setting.base.list.model.NamedSectionSource;
import com.iflytek.inputmethod.setting.base.popup.TextPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class HotWordHandler extends Handler {

    private WeakReference<HotWordTab> ownerRef;

    public HotWordHandler(HotWordTab owner) {
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        HotWordTab ht5 = ownerRef.get();

        if (ht5 == null) {
            return;
        }

        switch (msg.what) {

            case 2:
                if (ht5.loading) {
                    ht5.loading = false;
                }
                // A message 2 with no payload is sent when a later page fails while items already
                // exist; only the loading flag is reset and the current list stays.
                if (msg.obj != null) {
                    LinkedHashMap<String, ArrayList<ExtendedDictInfo>> iconGroups = (
                            LinkedHashMap<String, ArrayList<ExtendedDictInfo>>) msg.obj;
                    if (ht5.groupedItems == null) {
                        ht5.groupedItems = new LinkedHashMap<>();
                    }

                    // Remove duplicate group
                    for (Map.Entry<String, ArrayList<ExtendedDictInfo>> entry :
                            iconGroups.entrySet()) {
                        // Put replaces any existing group of the same name with this page's list,
                        // and the key keeps its original position in the insertion-ordered map.
                        ht5.groupedItems.put(entry.getKey(), entry.getValue());
                    }

                    if (ht5.groupNames == null) {
                        ht5.groupNames = new ArrayList<>();
                    }
                    // Names are rebuilt from every key of groupedItems in insertion order, so they
                    // cover all pages loaded so far.
                    ht5.groupNames.clear();

                    // 群组的名字
                    for (String groupName : ht5.groupedItems.keySet()) {
                        ht5.groupNames.add(groupName);
                    }
                    if (ht5.items == null) {
                        ht5.items = new ArrayList<>();
                    }

                    for (Map.Entry<String, ArrayList<ExtendedDictInfo>> entry :
                            iconGroups.entrySet()) {
                        // Unlike groupedItems, the flat list only grows, so a group name that
                        // repeats on a later page adds its items to items again.
                        ht5.items.addAll(entry.getValue());
                    }

                    // 热词下载模式为0时，去掉需要下载的项
                    int downloadBeforeUseFlag = ht5.assistManager.getIntSettingOr("110105", 1);
                    if (downloadBeforeUseFlag == 0) {
                        ht5.items = HotWordTab.removeNeedDownload(ht5.items);

                        if (ht5.groupedItems != null && !ht5.groupedItems.isEmpty()) {
                            for (String groupName : ht5.groupedItems.keySet()) {
                                ArrayList<ExtendedDictInfo> gitems = HotWordTab.removeNeedDownload(ht5.groupedItems
                                        .get(groupName));

                                if (gitems != null && !gitems.isEmpty()) {
                                    ht5.groupedItems.put(groupName, gitems);
                                } else {
                                    // A group emptied by filtering loses its name here but keeps
                                    // its key in groupedItems, so the section list, which is
                                    // driven by groupNames, no longer shows it.
                                    if (ht5.groupNames != null && ht5.groupNames.contains(groupName)) {
                                        ht5.groupNames.remove(groupName);
                                    }
                                }
                            }
                        }
                    }

                    // A new list view and adapter chain are built for every successful page, so
                    // the tab view's list is replaced rather than refreshed.
                    ht5.listView = new BaseListView(ht5.context);

                    SectionListAdapter sectionAdapter = new SectionListAdapter(ht5.context, ht5);
                    sectionAdapter.useHeaderMode();

                    // The item adapter reads the flat items list through getItemSource, while the
                    // section adapter takes section counts and titles from the tab itself as its
                    // ListModel.
                    LogoTwoLineAdapter itemAdapter = new LogoTwoLineAdapter(ht5.context, (NamedSectionSource) ht5.getItemSource());
                    itemAdapter.setActionListener(ht5);
                    sectionAdapter.setItemAdapter(itemAdapter);

                    ViewTypeAdapter wrapper = new ViewTypeAdapter(ht5.context, sectionAdapter);

                    ht5.listView.setAdapter(wrapper);
                    ht5.listView.setOnItemClickListener(ht5);

                    ht5.listView.setOnScrollListener(ImageLoader.createScrollListener(ht5.context, ht5.tabView));
                    ht5.listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    ht5.tabView.setListView(ht5.listView);
                    ht5.tabView.setState(1);

                    // The update popup is attempted once per set flag: the flag clears even when
                    // the URL is empty or the tab is paused.
                    if (ht5.needShowUpdate) {
                        String message = ht5.detailsUrl;
                        if (!TextUtils.isEmpty(message) && !ht5.paused) {
                            if (ht5.urlLoader == null) {
                                ht5.urlLoader = new TextPopup(ht5.context);
                            }
                            ht5.urlLoader.setText(message);
                            ht5.urlLoader.show(ht5.tabView);
                        }

                        ht5.needShowUpdate = false;
                    }
                }
                break;

            case 1:
                if (ht5.loading) {
                    ht5.loading = false;
                }
                ht5.showLoadError();
                break;
        }
    }

}
