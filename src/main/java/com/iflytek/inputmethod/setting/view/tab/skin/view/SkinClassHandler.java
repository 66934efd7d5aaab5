/*
 * Receives the results that SkinClassView.onBasicInfo posts and updates the class list on this
 * handler's thread. Message 0 carries a NetworkClassSkin page to merge and show, and message 1
 * carries an error text. Both are ignored once the view's requested flag is set, which onDestroy
 * does.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.iflytek.inputmethod.service.assist.blc.entity.BaseEntity;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkClassSkin;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SkinDataItem;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.ThemeClassData;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SkinClassHandler extends Handler
{
    final SkinClassView skinClassView;

    SkinClassHandler(SkinClassView skinClassView)
    {
        this.skinClassView = skinClassView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (!skinClassView.requested)
        {
            NetworkClassSkin classSkin;
            List<BaseEntity> skinList;
            SparseArray<ThemeClassData> themeMap;
            ArrayList<SkinDataItem> mergedSkinList;
            BaseEntity skinEntity;
            ThemeClassData classData;
            switch (msg.what)
            {
                // Both cases first clear autoLoad and loading, so a later onChanged or retry can
                // request again.
                case 0:
                    skinClassView.showLoadingState();
                    skinClassView.autoLoad = false;
                    skinClassView.loading = false;
                    classSkin = (NetworkClassSkin) msg.obj;
                    skinList = null;

                    if (classSkin != null)
                    {
                        skinList = classSkin.getSkinList();
                        // The server's total count is kept in pageIndex and later compared with
                        // loadedCount to decide whether more pages remain.
                        skinClassView.pageIndex = classSkin.getTotalCount();
                    }
                    // A missing or empty list ends here with the loading state shown and neither
                    // an error nor the content state.
                    if (skinList == null || skinList.isEmpty())
                    {
                        break;
                    }

                    skinClassView.sendStat(classSkin.getStatInfo(), String.valueOf(skinClassView.channelId), null);
                    themeMap = null;
                    if (skinList != null && skinList.size() > 0)
                    {
                        if (skinClassView.themeClassMap == null)
                        {
                            skinClassView.themeClassMap = new SparseArray<ThemeClassData>();
                        }
                        Iterator<BaseEntity> iterator = skinList.iterator();
                        while (iterator.hasNext())
                        {
                            skinEntity = iterator.next();
                            // Each entry's timestamp serves as the class id and as the map key,
                            // cast to int for the SparseArray, and its size is stored as uptime. A
                            // repeated key overwrites the earlier class data.
                            classData = new ThemeClassData();
                            classData.setClassId(skinEntity.getTimestamp());
                            classData.setUptime(skinEntity.getSize());
                            skinClassView.themeClassMap.put((int) skinEntity.getTimestamp(), classData);
                        }
                        themeMap = skinClassView.themeClassMap;
                    }
                    mergedSkinList = new ArrayList<SkinDataItem>();

                    // themeMap cannot be null here, because the list was checked non-empty above.
                    for (BaseEntity item : skinList)
                    {
                        mergedSkinList.add(new SkinDataItem(item, themeMap.get((int) item.getTimestamp())));
                    }

                    if (mergedSkinList.size() == 0)
                    {
                        skinClassView.showError(skinClassView.context.getString(R.string.setting_get_skin_fail));
                    }
                    else
                    {
                        // loadedCount grows by the whole batch before merging, so items the merge
                        // skips as already present are still counted. With a total of 50 and 20
                        // loaded, autoLoad becomes true; at 50 loaded it becomes false.
                        skinClassView.loadedCount += mergedSkinList.size();
                        skinClassView.autoLoad = skinClassView.pageIndex > skinClassView.loadedCount;
                        SkinClassView.mergeClassList(skinClassView.classList, mergedSkinList);
                        skinClassView.showContentState();
                        skinClassView.adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    skinClassView.showLoadingState();
                    skinClassView.autoLoad = false;
                    skinClassView.loading = false;
                    // Error handling is left to showError, which picks a full-screen state or a
                    // toast.
                    skinClassView.showError((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
