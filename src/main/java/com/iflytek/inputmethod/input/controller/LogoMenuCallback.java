/*
 * Reworks a loaded menu before passing it on. The result is cast to a MenuManager, and for request
 * 1 the notice entry of type 4 is rebuilt from the notice client's history and current notices.
 * The display menu is then built, scaled by the candidate cache's config, and handed to the
 * wrapped callback. When no notices exist and the owner's currentMenuType is 4, that type falls
 * back to 1. A null result is forwarded as null and no menu is built.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.view.display.menu.DisplayMenuContainer;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.CandidateCache;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.menu.MenuEntry;
import com.iflytek.inputmethod.service.data.module.menu.MenuManager;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

final class LogoMenuCallback implements DataLoadCallback {

    final CandidateCache dataCenter;

    final MenuDataManager owner;

    final DataLoadCallback callback;

    LogoMenuCallback(MenuDataManager owner, DataLoadCallback callback, CandidateCache dataCenter)
    {
        this.owner = owner;
        this.callback = callback;
        this.dataCenter = dataCenter;
    }

    @Override
    public final void onResult(int requestId, boolean result, Object data)
    {
        DisplayMenuContainer menuContainer;

        MenuManager menuManager;

        // The loaded data must be a MenuManager or null; any other type makes this cast throw
        // ClassCastException.
        menuManager = (MenuManager) data;

        if (menuManager == null)
        {
            callback.onResult(requestId, result, null);
        }
        else
        {
            // The labeled block lets the request-1 merge leave early when there is no notice
            // client and still fall through to the build step below; every other request id goes
            // straight to the build.
            label_merge_message:{
                if (requestId == 1)
                {
                    // Without an entry list there is nothing to merge, and the menu is built as
                    // loaded.
                    if (menuManager != null && menuManager.getEntries() != null)
                    {
                        List<MenuEntry> list = menuManager.getEntries();

                        // drop the existing notice entry, it is added again below when notices exist
                        for (int index = list.size() - 1; index >= 0; --index)
                        {
                            MenuEntry entry = (MenuEntry) list.get(index);

                            // Only the last type-4 entry is removed, because the break stops the
                            // scan after the first match from the end.
                            if (entry.getType() == 4)
                            {
                                list.remove(index);
                                break;
                            }
                        }

                        NoticeClient client = owner.inputManager.noticeManager.getNoticeManager();

                        int length;

                        if (client == null)
                        {
                            // With no notice client, the type-4 entry stays removed and
                            // currentMenuType is left unchanged.
                            break label_merge_message;
                        }

                        List<NoticeItem> historyList = client.getHistory();
                        List<NoticeItem> allNotices = client.getAllNotices();

                        if (historyList == null)
                        {
                            length = 0;
                        }
                        else
                        {
                            length = historyList.size();
                        }

                        int allCount;

                        if (allNotices == null)
                        {
                            allCount = 0;
                        }
                        else
                        {
                            allCount = allNotices.size();
                        }

                        // Either list being non-empty is enough. For example, no history and 2
                        // current notices give length 0 and allCount 2, and the entry is still
                        // added.
                        if (length > 0 || allCount > 0)
                        {
                            MenuEntry cloudEntry = new MenuEntry();
                            cloudEntry.setType(4);
                            cloudEntry.setTitle(owner.inputManager.context.getResources().getString(R.string.notice_title));
                            cloudEntry.setSelected(true);
                            cloudEntry.setDataItem(owner.inputManager.iconLoader);

                            menuManager.addEntry(cloudEntry);
                        }
                        else
                        {
                            // With no notices there is no notice menu, so a current selection of
                            // type 4 falls back to 1.
                            if (owner.currentMenuType == 4)
                            {
                                owner.currentMenuType = 1;
                            }
                        }
                    }
                    break label_merge_message;
                }
            }

            // The config supplies the three scale factors; without a config the menu is built
            // unscaled, with 1 for each factor.
            DataSource dataSource = dataCenter.getConfig();

            if (dataSource == null)
            {
                menuContainer = menuManager.buildDisplayMenu(owner.inputManager.context, 1f, 1f, 1f, result);
            }
            else
            {
                float keyWidth = dataSource.scaleX;
                float keyHeight = dataSource.scaleY;
                float divider = dataSource.scaleAvg;
                menuContainer = menuManager.buildDisplayMenu(owner.inputManager.context, keyWidth, keyHeight, divider, result);
            }

            callback.onResult(requestId, result, menuContainer);
        }
    }
}
