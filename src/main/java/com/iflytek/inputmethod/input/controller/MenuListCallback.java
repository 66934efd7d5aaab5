/*
 * Filters and extends the loaded logo menu lists before passing them on. Each tagged StyleDataList
 * is copied item by item into a new list. Each item is kept or dropped by its layout id, checked
 * against the keyboard mode, composing state, mode values, switches and status flags, and its
 * visible, enabled and selected marks are set along the way. For request 1, recent plugins and
 * notice items are inserted into tags 2 and 1, a tag-4 list of current and history notices is
 * added, and after delivery the owner's currentMenuType is reset to 1. Some branches report
 * notices as shown or dismiss them, so each rebuild has side effects beyond the returned lists.
 */
package com.iflytek.inputmethod.input.controller;

import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeType;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.adapter.MessageHolder;
import com.iflytek.inputmethod.service.data.adapter.ModeConstants;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.menu.MenuItemListHolder;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;
import com.iflytek.inputmethod.service.data.module.menu.StyleTextInfo;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MenuListCallback implements DataLoadCallback {

    /**
     * Supplies all input state and settings read below, and receives the currentMenuType reset
     * after a request-1 delivery.
     */
    final MenuDataManager owner;

    final DataLoadCallback callback;

    MenuListCallback(MenuDataManager owner, DataLoadCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResult(int requestId, boolean result, Object data)
    {
        // Set only in case 1049, where it records whether findNotice returned a notice.
        boolean accepted = true;
        // targetPresent carries over between notice items, but every path assigns it before it is
        // read.
        boolean targetPresent = true;

        // A fresh array and fresh per-tag lists are built, so the input lists are not modified;
        // the StyleItem objects themselves are shared and changed in place.
        SparseArray<StyleDataList> resultArray = new SparseArray();

        // The cast is unchecked, so an element of the wrong type fails only when valueAt's result
        // is assigned in the loop.
        SparseArray<StyleDataList> inputArray = (SparseArray<StyleDataList>) data;

        // Holds the 2007 notices for tag 1; it is declared out here but only read inside that
        // branch.
        ArrayList<NoticeItem> inputItemArr = null;

        StyleItem styleItem;
        NoticeItem noticeItem;
        DataSource dataSource;

        // An empty or missing array is forwarded as null, and on this path currentMenuType is not
        // reset, even for request 1.
        if (inputArray == null || inputArray.size() == 0)
        {
            callback.onResult(requestId, result, null);
        }
        else
        {
            // SparseArray keys are visited in ascending order, and each tag's filtered list is
            // stored back under the same key.
            for (int index = 0; index < inputArray.size(); index++)
            {
                int tag = inputArray.keyAt(index);
                StyleDataList inputStyleArr = inputArray.valueAt(index);
                StyleDataList resultListInner = new StyleDataList();

                // An empty item list yields an empty filtered list for that tag.
                for (StyleItem inputStyleItemSB : inputStyleArr.getItems())
                {
                    boolean toAdd = false;
                    // The keyboard mode is read again for every item; the cases below compare it
                    // with 2 and 3.
                    int variantIntSB = owner.inputManager.getSettings().getKeyboardMode();
                    // Every item starts hidden, and only a matching case sets it visible again. A
                    // kept item whose mode test fails is therefore listed but not visible.
                    inputStyleItemSB.setVisible(false);

                    // decide per menu id whether the item is kept and whether it is marked
                    switch (inputStyleItemSB.getLayout())
                    {
                        // Example: not composing, keyboard mode 0, and mode values 16 and 4 both 0
                        // give an item that is visible and kept; keyboard mode 2 in the same state
                        // gives one that is visible but dropped.
                        case 1001:
                            // The resolution test runs only while composing with a keyboard mode
                            // other than 2 or 3. In that case the item is dropped when a data
                            // source exists and its resolution equals "720". The assignment to
                            // dataSource happens only when this test is reached.
                            if ((!owner.inputManager.isComposing() || variantIntSB == 2 || variantIntSB == 3) ||
                                    ((dataSource = owner.inputManager.inputData.getDataManager().getDataSource(false)) == null || !"720".equals(dataSource.resolution)))
                            {
                                if (owner.inputManager.inputStateHolder.getModeValue(16) == 0 && owner.inputManager.inputStateHolder.getModeValue(4) == 0)
                                {
                                    inputStyleItemSB.setVisible(true);
                                }

                                if (variantIntSB != 2)
                                {
                                    toAdd = true;
                                }
                                else
                                {
                                    toAdd = false;
                                }
                            }
                            else
                            {
                                toAdd = false;
                            }
                            break;

                        // Kept exactly when the keyboard mode is 2, the opposite of 1001 and 1007;
                        // it is visible when mode value 16 is 2 and mode value 4 is 0.
                        case 1002:
                            if (owner.inputManager.inputStateHolder.getModeValue(16) == 2 && owner.inputManager.inputStateHolder.getModeValue(4) == 0)
                            {
                                inputStyleItemSB.setVisible(true);
                            }
                            if (variantIntSB == 2)
                            {
                                toAdd = true;
                            }
                            else
                            {
                                toAdd = false;
                            }
                            break;

                        // Always kept, and visible only when mode value 16 is 1 and mode value 4
                        // is 0; 1009 makes the same test with mode value 4 at 1.
                        case 1003:
                            if (owner.inputManager.inputStateHolder.getModeValue(16) == 1 && owner.inputManager.inputStateHolder.getModeValue(4) == 0)
                            {
                                inputStyleItemSB.setVisible(true);
                            }
                            toAdd = true;
                            break;

                        // Like 1001, except that keyboard mode 2 neither skips the resolution test
                        // nor drops the item, and visibility needs only mode value 16 at 3.
                        case 1004:
                            if ((!owner.inputManager.isComposing() || variantIntSB == 3) ||
                                    ((dataSource = owner.inputManager.inputData.getDataManager().getDataSource(false)) == null || !"720".equals(dataSource.resolution)))
                            {
                                if (owner.inputManager.inputStateHolder.getModeValue(16) == 3)
                                {
                                    inputStyleItemSB.setVisible(true);
                                }
                                toAdd = true;
                            }
                            else
                            {
                                toAdd = false;
                            }
                            break;

                        // 1005 and 1006 are always kept and are visible when mode value 16 is 5
                        // and 4 respectively.
                        case 1005:
                            if (owner.inputManager.inputStateHolder.getModeValue(16) == 5)
                            {
                                inputStyleItemSB.setVisible(true);
                            }
                            toAdd = true;
                            break;

                        case 1006:
                            if (owner.inputManager.inputStateHolder.getModeValue(16) == 4)
                            {
                                inputStyleItemSB.setVisible(true);
                            }
                            toAdd = true;
                            break;

                        // Same rules as 1001, with mode value 4 at 1 instead of 0.
                        case 1007:
                            if ((!owner.inputManager.isComposing() || variantIntSB == 2 || variantIntSB == 3) ||
                                    ((dataSource = owner.inputManager.inputData.getDataManager().getDataSource(false)) == null || !"720".equals(dataSource.resolution)))
                            {
                                if (owner.inputManager.inputStateHolder.getModeValue(16) == 0 && owner.inputManager.inputStateHolder.getModeValue(4) == 1)
                                {
                                    inputStyleItemSB.setVisible(true);
                                }

                                if (variantIntSB != 2)
                                {
                                    toAdd = true;
                                }
                                else
                                {
                                    toAdd = false;
                                }
                            }
                            else
                            {
                                toAdd = false;
                            }
                            break;

                        // Same rules as 1002, with mode value 4 at 1 instead of 0.
                        case 1008:
                            if (owner.inputManager.inputStateHolder.getModeValue(16) == 2 && owner.inputManager.inputStateHolder.getModeValue(4) == 1)
                            {
                                inputStyleItemSB.setVisible(true);
                            }
                            if (variantIntSB == 2)
                            {
                                toAdd = true;
                            }
                            else
                            {
                                toAdd = false;
                            }
                            break;

                        case 1009:
                            if (owner.inputManager.inputStateHolder.getModeValue(16) == 1 && owner.inputManager.inputStateHolder.getModeValue(4) == 1)
                            {
                                inputStyleItemSB.setVisible(true);
                            }
                            toAdd = true;
                            break;

                        // Kept only when isOptionEnabled holds, settings are unchanged and switch -55
                        // is off. 1013 needs changed settings instead, so the two are never both
                        // kept.
                        case 1012:
                            toAdd = true;
                            if (InputDataManager.isOptionEnabled(owner.inputManager) &&
                                    !owner.inputManager.hasSettingsChanged() &&
                                    !owner.isSwitchOn(-55))
                            {
                                toAdd = true;
                            }
                            else
                            {
                                toAdd = false;
                            }
                            break;

                        case 1013:
                            toAdd = true;
                            if (InputDataManager.isOptionEnabled(owner.inputManager) &&
                                    owner.inputManager.hasSettingsChanged() && !owner.isSwitchOn(-55))
                            {
                                toAdd = true;
                            }
                            else
                            {
                                toAdd = false;
                            }
                            break;

                        // Kept only when isStatusOn accepts "110066". Marking it also takes the
                        // pending notice and reports it shown, so each rebuild of this list has
                        // that side effect.
                        case 1015:
                            toAdd = true;
                            if (InputDataManager.isStatusOn(owner.inputManager, "110066"))
                            {
                                noticeItem = null;
                                // With neither an unread notice nor hasNotices accepting 1017, the
                                // item is still kept but unmarked.
                                if (InputDataManager.hasUnreadNotice(owner.inputManager) || InputDataManager.hasNotices(owner.inputManager, 1017))
                                {
                                    inputStyleItemSB.setSelected(true);
                                    inputStyleItemSB.setNormalIcon(owner.inputManager.iconLoader);

                                    // The notice from getPendingNotice is reported as shown and
                                    // stored as the item's payload in a MODE_PAIR holder.
                                    noticeItem = InputDataManager.getPendingNotice(owner.inputManager);

                                    owner.inputManager.reportNotice(noticeItem);

                                    MessageHolder msgHolder = new MessageHolder(ModeConstants.MODE_PAIR, noticeItem);

                                    inputStyleItemSB.setItem(msgHolder);
                                }
                                else
                                {
                                    inputStyleItemSB.setSelected(false);
                                }

                            }
                            else
                            {
                                toAdd = false;
                            }
                            break;

                        // Kept only when both "110026" and "110087" pass. It is enabled when
                        // search is not disabled and "110013" passes, and marked when hasNotices
                        // accepts 1001.
                        case 1016:
                            toAdd = true;
                            if (InputDataManager.isStatusOn(owner.inputManager, "110026") && InputDataManager.isStatusOn(owner.inputManager, "110087"))
                            {
                                if (!owner.inputManager.getAppearance().isSearchDisabled() &&
                                        InputDataManager.isStatusOn(owner.inputManager, "110013"))
                                {
                                    inputStyleItemSB.setEnabled(true);
                                }
                                else
                                {
                                    inputStyleItemSB.setEnabled(false);
                                }

                                if (InputDataManager.hasNotices(owner.inputManager, 1001))
                                {
                                    inputStyleItemSB.setSelected(true);
                                    inputStyleItemSB.setNormalIcon(owner.inputManager.iconLoader);
                                }
                                else
                                {
                                    inputStyleItemSB.setSelected(false);
                                }
                            }
                            else
                            {
                                toAdd = false;
                            }
                            break;

                        // Kept only when "110054" fails, while 1020 needs "110054" to pass, so
                        // 1019 and 1020 are never both kept. It is enabled only when display is
                        // not disabled and "110012" passes.
                        case 1019:
                            toAdd = true;
                            if (!InputDataManager.isStatusOn(owner.inputManager, "110054"))
                            {
                                if (!owner.inputManager.getAppearance().isDisplayDisabled() &&
                                        InputDataManager.isStatusOn(owner.inputManager, "110012"))
                                {
                                    inputStyleItemSB.setEnabled(true);
                                }
                                else
                                {
                                    inputStyleItemSB.setEnabled(false);
                                }
                            }
                            else
                            {
                                toAdd = false;
                                break;
                            }
                            break;

                        // Beyond the three flags needed to keep it, enabling needs voice search
                        // not disabled and "110055" to pass; marking follows hasNotices with 1001,
                        // as for 1016.
                        case 1020:
                            toAdd = true;
                            if (InputDataManager.isStatusOn(owner.inputManager, "110026") && InputDataManager.isStatusOn(owner.inputManager, "110054") &&
                                    InputDataManager.isStatusOn(owner.inputManager, "110087"))
                            {
                                if (!owner.inputManager.getAppearance().isVoiceSearchDisabled() &&
                                        InputDataManager.isStatusOn(owner.inputManager, "110055"))
                                {
                                    inputStyleItemSB.setEnabled(true);
                                }
                                else
                                {
                                    inputStyleItemSB.setEnabled(false);
                                }

                                if (InputDataManager.hasNotices(owner.inputManager, 1001))
                                {
                                    inputStyleItemSB.setSelected(true);
                                    inputStyleItemSB.setNormalIcon(owner.inputManager.iconLoader);
                                }
                                else
                                {
                                    inputStyleItemSB.setSelected(false);
                                }
                            }
                            else
                            {
                                toAdd = false;
                            }
                            break;

                        // Cases 1021 to 1024, 1034 and 1035 each drop the item when their own
                        // negative switch is on and keep it otherwise.
                        case 1021:
                            toAdd = true;

                            if (owner.isSwitchOn(-1064))
                            {
                                toAdd = false;
                            }
                            break;

                        case 1022:
                            toAdd = !owner.isSwitchOn(-1049);
                            break;

                        case 1023:
                            toAdd = true;
                            if (owner.isSwitchOn(-19))
                            {
                                toAdd = false;
                            }
                            break;

                        case 1024:
                            toAdd = true;
                            if (owner.isSwitchOn(-1045))
                            {
                                toAdd = false;
                            }
                            break;

                        // Kept only when isStatusOn accepts "110071".
                        case 1047:
                            toAdd = true;
                            if (InputDataManager.isStatusOn(owner.inputManager, "110071"))
                            {
                                toAdd = true;
                                break;
                            }
                            else
                            {
                                toAdd = false;
                            }
                            break;

                        // Always kept. It is marked when findNotice returns a notice or
                        // hasNotices accepts 1014. The icon and the pressed image change only for
                        // non-empty values from the notice, and only a present notice is reported
                        // shown.
                        case 1049:
                            noticeItem = InputDataManager.findNotice(owner.inputManager);

                            accepted = noticeItem != null;

                            if (InputDataManager.hasNotices(owner.inputManager, 1014) || accepted)
                            {
                                inputStyleItemSB.setSelected(true);
                                inputStyleItemSB.setNormalIcon(owner.inputManager.iconLoader);

                                if (accepted)
                                {
                                    // A non-empty title becomes the item's style through
                                    // MenuIconProvider, which draws it as text, and a non-empty
                                    // image URL becomes the pressed icon through MenuImageLoader.
                                    String defaultValue = noticeItem.getTitle();

                                    if (!TextUtils.isEmpty(defaultValue))
                                    {
                                        MenuIconProvider iconProvider = new MenuIconProvider(owner, defaultValue);

                                        inputStyleItemSB.setStyle(iconProvider);
                                    }

                                    String imageKey = noticeItem.getImageUrl();

                                    if (!TextUtils.isEmpty(imageKey))
                                    {
                                        MenuImageLoader elementSBList = new MenuImageLoader(owner, imageKey);

                                        inputStyleItemSB.setPressedIcon(elementSBList);
                                    }

                                    owner.inputManager.reportNotice(noticeItem);
                                }
                            }
                            else
                            {
                                inputStyleItemSB.setSelected(false);
                            }

                            toAdd = true;
                            break;

                        // The reverse of 1001's resolution test: kept only while composing, with a
                        // keyboard mode other than 2 or 3, and a data source whose resolution is
                        // "720". It is visible when mode value 16 is 6 and mode value 4 is 0.
                        case 1050:
                            toAdd = true;

                            if (!owner.inputManager.isComposing() || variantIntSB == 2 || variantIntSB == 3 ||
                                    (dataSource = owner.inputManager.inputData.getDataManager().getDataSource(false)) == null || !"720".equals(dataSource.resolution))
                            {
                                toAdd = false;
                            }
                            else
                            {
                                if (owner.inputManager.inputStateHolder.getModeValue(16) == 6 && owner.inputManager.inputStateHolder.getModeValue(4) == 0)
                                {
                                    inputStyleItemSB.setVisible(true);
                                }

                                toAdd = true;
                            }

                            break;

                        // Same keep rule as 1050 and the same visibility test as 1001, so 1001 and
                        // 1051 are never both kept.
                        case 1051:
                            toAdd = true;

                            if (!owner.inputManager.isComposing() || variantIntSB == 2 || variantIntSB == 3 ||
                                    (dataSource = owner.inputManager.inputData.getDataManager().getDataSource(false)) == null || !"720".equals(dataSource.resolution))
                            {
                                toAdd = false;
                            }
                            else
                            {
                                if (owner.inputManager.inputStateHolder.getModeValue(16) == 0 && owner.inputManager.inputStateHolder.getModeValue(4) == 0)
                                {
                                    inputStyleItemSB.setVisible(true);
                                }
                            }
                            break;

                        // Kept while composing with a keyboard mode other than 3 and a data source
                        // at "720"; unlike 1050, keyboard mode 2 still qualifies. It is visible
                        // when mode value 16 is 7.
                        case 1052:
                            toAdd = true;

                            if (!owner.inputManager.isComposing() || variantIntSB == 3 ||
                                    (dataSource = owner.inputManager.inputData.getDataManager().getDataSource(false)) == null || !"720".equals(dataSource.resolution))
                            {
                                toAdd = false;
                            }
                            else
                            {
                                if (owner.inputManager.inputStateHolder.getModeValue(16) == 7)
                                {
                                    inputStyleItemSB.setVisible(true);
                                }
                            }
                            break;

                        // Same keep rule as 1052 and the same visibility test as 1004, which is
                        // dropped in exactly this state, so 1004 and 1053 are never both kept.
                        case 1053:
                            toAdd = true;

                            if (!owner.inputManager.isComposing() || variantIntSB == 3 ||
                                    (dataSource = owner.inputManager.inputData.getDataManager().getDataSource(false)) == null || !"720".equals(dataSource.resolution))
                            {
                                toAdd = false;
                            }
                            else
                            {
                                if (owner.inputManager.inputStateHolder.getModeValue(16) == 3)
                                {
                                    inputStyleItemSB.setVisible(true);
                                }
                            }
                            break;

                        // 1054 and 1055 follow 1050 and 1051 with mode value 4 at 1, so 1055 and
                        // 1007 are never both kept.
                        case 1054:
                            toAdd = true;

                            if (!owner.inputManager.isComposing() || variantIntSB == 2 || variantIntSB == 3 ||
                                    (dataSource = owner.inputManager.inputData.getDataManager().getDataSource(false)) == null || !"720".equals(dataSource.resolution))
                            {
                                toAdd = false;
                            }
                            else
                            {
                                if (owner.inputManager.inputStateHolder.getModeValue(16) == 6 && owner.inputManager.inputStateHolder.getModeValue(4) == 1)
                                {
                                    inputStyleItemSB.setVisible(true);
                                }
                            }
                            break;

                        case 1055:
                            toAdd = true;

                            if (!owner.inputManager.isComposing() || variantIntSB == 2 || variantIntSB == 3 ||
                                    (dataSource = owner.inputManager.inputData.getDataManager().getDataSource(false)) == null || !"720".equals(dataSource.resolution))
                            {
                                toAdd = false;
                            }
                            else
                            {
                                if (owner.inputManager.inputStateHolder.getModeValue(16) == 0 && owner.inputManager.inputStateHolder.getModeValue(4) == 1)
                                {
                                    inputStyleItemSB.setVisible(true);
                                }
                            }
                            break;

                        // Always kept. It is marked with the shared listener when checkNoticeCondition
                        // reports the offline speech notice type; 1028 does the same for plugin
                        // updates.
                        case 1027:
                            toAdd = true;
                            if (InputDataManager.checkNoticeCondition(owner.inputManager, NoticeType.OFFLINE_SPEECH))
                            {
                                inputStyleItemSB.setSelected(true);
                                inputStyleItemSB.setNormalIcon(owner.inputManager.iconLoader);
                            }
                            else
                            {
                                inputStyleItemSB.setSelected(false);
                            }
                            break;

                        case 1028:
                            toAdd = true;
                            if (InputDataManager.checkNoticeCondition(owner.inputManager, NoticeType.PLUGIN_UPDATE))
                            {
                                inputStyleItemSB.setSelected(true);
                                inputStyleItemSB.setNormalIcon(owner.inputManager.iconLoader);
                            }
                            else
                            {
                                inputStyleItemSB.setSelected(false);
                            }
                            break;

                        case 1034:
                            toAdd = !owner.isSwitchOn(-21);
                            break;

                        case 1035:
                            toAdd = !owner.isSwitchOn(-34);
                            break;

                        // Layout ids without a case are always kept, but they stay hidden from the
                        // reset above.
                        default:
                            toAdd = true;
                            break;
                    }

                    // Kept items keep their input order; dropped items are simply not copied.
                    if (toAdd)
                    {
                        resultListInner.add(inputStyleItemSB);
                    }
                }

                // Only request 1 adds extra items. Plugins and 2006 notices go into tag 2; 2007
                // notices and the getPendingNotice notice go into tag 1.
                if (requestId == 1)
                {
                    if (tag == 2)
                    {
                        // Recent plugins are fetched once per tag-2 list and are also used below
                        // to decide which 2006 notices to show.
                        ArrayList<StyleItem> pluginItemArr = owner.inputManager.inputData.getPluginService().getRecentList();

                        if (pluginItemArr != null && !pluginItemArr.isEmpty())
                        {
                            // Plugins go after a leading 1027 item, and after the following 1047
                            // too when it is there. A list starting 1027, 1047 gets them at index
                            // 2, one starting 1027 and then anything else gets them at index 1,
                            // and any other list gets them at the front.
                            styleItem = (StyleItem) resultListInner.get(0);
                            StyleItem nextItem = (StyleItem) resultListInner.get(1);
                            if (styleItem.getLayout() == 1027 && nextItem != null &&
                                    (nextItem.getLayout() == 1047))
                            {
                                resultListInner.insertAll(2, pluginItemArr);
                            }
                            else if (styleItem.getLayout() == 1027 &&
                                    (nextItem == null || (nextItem.getLayout() != 1047)))
                            {
                                resultListInner.insertAll(1, pluginItemArr);
                            }
                            else
                            {
                                resultListInner.insertAll(0, pluginItemArr);
                            }
                        }

                        // Notices of type 2006 are looked at only after the plugins are placed, so
                        // a plugin already listed can suppress its notice.
                        int noticeType = 2006;
                        ArrayList<NoticeItem> inputItemArrSB = InputDataManager.queryNoticeItems(owner.inputManager, noticeType);

                        if (inputItemArrSB != null && !inputItemArrSB.isEmpty())
                        {
                            String packageName;

                            for (NoticeItem noticeItemInner : inputItemArrSB)
                            {
                                // Notices with an empty target id are skipped entirely: they are
                                // neither listed nor passed to dismissNotices.
                                packageName = noticeItemInner.getActionParam();

                                if (!TextUtils.isEmpty(packageName))
                                {
                                    // skip notices whose target is installed or already listed as a plugin item
                                    if (AppUtils.isPackageInstalled(owner.inputManager.context, packageName))
                                    {
                                        targetPresent = true;
                                    }
                                    else
                                    {
                                        if (pluginItemArr != null && !pluginItemArr.isEmpty())
                                        {
                                            // targetPresent turns true when any plugin's id equals the
                                            // target, and false once the plugins run out without a
                                            // match.
                                            Iterator<StyleItem> itSB = (Iterator<StyleItem>) pluginItemArr.iterator();

                                            while (true)
                                            {
                                                if (itSB.hasNext())
                                                {
                                                    StyleItem styleItemInner = itSB.next();

                                                    // Each plugin item's payload must be a
                                                    // PluginWrapper; a plugin matches when its plugin id
                                                    // equals the notice's target id.
                                                    if (((PluginWrapper) styleItemInner.getItem().payload).getPluginId().equals(packageName))
                                                    {
                                                        targetPresent = true;
                                                        break;
                                                    }
                                                }
                                                else
                                                {
                                                    targetPresent = false;
                                                    break;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // With no recent plugins, a target that is not
                                            // installed always counts as absent, and its notice is
                                            // shown.
                                            targetPresent = false;
                                        }
                                    }

                                    if (targetPresent)
                                    {
                                        // A target that is installed or already listed as a plugin
                                        // is handed to dismissNotices by notice id instead of being
                                        // shown.
                                        InputDataManager.dismissNotices(owner.inputManager, noticeItemInner.getMsgId());
                                    }
                                    else
                                    {
                                        // A shown notice becomes an item built by
                                        // buildNoticeDisplayData from the notice and its icon URL.
                                        StyleItem tempStyleItem = InputDataManager.buildNoticeDisplayData(owner.inputManager, noticeItemInner, -49, noticeItemInner.getIconUrl(), 9999);

                                        // One fixed target id keeps its clicked state in
                                        // keyHandwritePluginClicked, and every other target is
                                        // checked with isLogoMenuCommonClicked using its own id.
                                        // In both cases the item stays marked until it has been
                                        // clicked.
                                        if (packageName.equals("e381d800-00cd-11e3-b778-0800200c9a66"))
                                        {
                                            if (!owner.inputManager.getAppearance().keyHandwritePluginClicked)
                                            {
                                                tempStyleItem.setSelected(true);
                                                tempStyleItem.setNormalIcon(owner.inputManager.iconLoader);
                                            }
                                            else
                                            {
                                                tempStyleItem.setSelected(false);
                                            }
                                        }
                                        else if (!owner.inputManager.getAppearance().isLogoMenuCommonClicked(packageName))
                                        {
                                            tempStyleItem.setSelected(true);
                                            tempStyleItem.setNormalIcon(owner.inputManager.iconLoader);
                                        }
                                        else
                                        {
                                            tempStyleItem.setSelected(false);
                                        }

                                        // The slot is chosen by the same rule as for the plugins,
                                        // checked again for each notice against the list as it
                                        // stands after earlier insertions.
                                        StyleItem firstStyleItem = (StyleItem) resultListInner.get(0);
                                        StyleItem secondStyleItem = (StyleItem) resultListInner.get(1);
                                        if (firstStyleItem.getLayout() == 1027 && secondStyleItem != null &&
                                                (secondStyleItem.getLayout() == 1047))
                                        {
                                            resultListInner.insert(2, tempStyleItem);
                                        }
                                        else if (firstStyleItem.getLayout() == 1027 &&
                                                (secondStyleItem == null || (secondStyleItem.getLayout() != 1047)))
                                        {
                                            resultListInner.insert(1, tempStyleItem);
                                        }
                                        else
                                        {
                                            resultListInner.insert(0, tempStyleItem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else if (tag == 1)
                    {
                        // Only tag 1 gets the 2007 notices and the pending notice; other tags
                        // besides 2 get nothing extra.
                        int type = 2007;
                        inputItemArr = InputDataManager.queryNoticeItems(owner.inputManager, type);

                        if (inputItemArr != null && !inputItemArr.isEmpty())
                        {
                            for (NoticeItem noticeItemInner : inputItemArr)
                            {
                                if (noticeItemInner == null)
                                {
                                    continue;
                                }
                                // Each 2007 notice is inserted at index 6, so a later notice lands
                                // ahead of an earlier one; null entries are skipped.
                                resultListInner.insert(6, InputDataManager.buildNoticeDisplayData(owner.inputManager, noticeItemInner, -57, noticeItemInner.getImageUrl(),
                                        9997));
                            }
                        }

                        // The pending notice is inserted at index 0 after the 2007 notices, so it
                        // ends up first in tag 1.
                        noticeItem = InputDataManager.getPendingNotice(owner.inputManager);
                        if (noticeItem != null)
                        {
                            resultListInner.insert(0, InputDataManager.buildNoticeDisplayData(owner.inputManager, noticeItem, -16, noticeItem.getImageUrl(),
                                    9998));
                        }
                    }
                }

                // Every tag in the input gets a filtered list, possibly empty.
                resultArray.put(tag, resultListInner);
            }

            // The notice panel list is built once, after all tags, and stored under tag 4,
            // replacing any tag-4 list the loop produced.
            if (requestId == 1)
            {
                // Uses the same test as LogoMenuCallback's type-4 entry: either the history or the
                // current notices must be non-empty.
                NoticeClient client = owner.inputManager.noticeManager.getNoticeManager();

                int length;

                if (client != null)
                {
                    List<NoticeItem> historyList = client.getHistory();
                    List<NoticeItem> copyList = client.getAllNotices();

                    if (historyList == null)
                    {
                        length = 0;
                    }
                    else
                    {
                        length = historyList.size();
                    }

                    int copyCount;

                    if (copyList == null)
                    {
                        copyCount = 0;
                    }
                    else
                    {
                        copyCount = copyList.size();
                    }

                    // Example: 3 current notices and 2 history notices give tag 4 four rows: three
                    // text rows, then one holder row with both history notices.
                    if (length > 0 || copyCount > 0)
                    {
                        StyleDataList noticeRows = new StyleDataList(4);
                        resultArray.put(4, noticeRows);
                        for (int i = 0; i < copyCount; ++i)
                        {
                            NoticeItem noticeItemInner = copyList.get(i);

                            StyleTextInfo elementListElementSubject = new StyleTextInfo();
                            // Current notices are rows with state 0; the single history holder
                            // below has state 1.
                            elementListElementSubject.setState(0);
                            elementListElementSubject.setTitle(noticeItemInner.getTitle());
                            elementListElementSubject.setDescription(noticeItemInner.getContent());
                            elementListElementSubject.setIconPath(noticeItemInner.getImageUrl());

                            MessageHolder holderSBList = new MessageHolder(ModeConstants.MODE_PAIR, noticeItemInner);

                            elementListElementSubject.setItem(holderSBList);
                            noticeRows.add(elementListElementSubject);
                        }

                        if (length > 0)
                        {
                            MenuItemListHolder holder = new MenuItemListHolder();

                            holder.setState(1);

                            List<MessageHolder> listInner = new ArrayList<MessageHolder>();

                            holder.setItems(listInner);
                            // History notices are not turned into separate rows; all of them go
                            // into one holder's list, in history order.
                            int i = 0;
                            while (i < length)
                            {
                                NoticeItem noticeItemInner = historyList.get(i);

                                MessageHolder holderInner = new MessageHolder(ModeConstants.MODE_PAIR, noticeItemInner);

                                listInner.add(holderInner);
                                ++i;
                            }
                            noticeRows.add(holder);
                        }
                    }
                }
            }

            if (DebugLog.isEnabled())
            {
                RebuildLogger.logRebuild("DefaultInputDataManager", "Logo_Menu_DataGet_End", System.nanoTime(), "mCurrentMenuType: " + requestId);
            }

            // The callback runs before the reset below, so code it runs still sees the
            // currentMenuType chosen before this rebuild.
            callback.onResult(requestId, result, resultArray);

            if (requestId == 1)
            {
                // After a request-1 result the menu type goes back to 1, whatever removeItem set.
                owner.currentMenuType = 1;
            }
        }
    }
}
