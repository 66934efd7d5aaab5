/*
 * Removes from a list every item whose item path appears in a blacklist, keeping the rest in their
 * original order.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import com.iflytek.inputmethod.service.assist.blc.entity.ItemInfo;

import java.util.ArrayList;

/**
 * 推荐结果过滤器
 *
 */
public final class RecommendFilter {
    
    /**
     * 通过黑名单排除某些元素
     * 
     * @param src
     *            待处理元素列表
     * @param blackList
     *            排除项
     * @return 排除黑名单中元素后的列表，黑名单为null则返回null
     */
    public static ArrayList<ItemInfo> excludeListed(ArrayList<ItemInfo> src,
            ArrayList<String> blackList) {
        // A null blackList returns null rather than a copy; otherwise src must be non-null, a
        // fresh list is returned and src is not modified, so an empty blackList yields a full
        // copy.
        ArrayList<ItemInfo> result = new ArrayList<ItemInfo>();
        if (blackList == null) {
            result = null;
        } else {
            for (ItemInfo item : src) {
                if (blackList.contains(item.getItemPath())) {
                    continue;
                } else {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
