package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the tab highlight query: items to share and the recommendation id.
 */
public class NetTabLightData extends BasicInfo {
    private String timestamp;
    private final ArrayList<ShareInfo> shares = new ArrayList<ShareInfo>();

    public NetTabLightData() {
    }

    public void setTimestamp(String value) {
        timestamp = value;
    }

    public void addItem(ShareInfo item) {
        shares.add(item);
    }

    public ArrayList<ShareInfo> getShareList() {
        return shares;
    }

    public String getRecommendId() {
        return timestamp;
    }
}
