package com.iflytek.inputmethod.setting.view.tab.appRecommend.model;

import com.iflytek.inputmethod.setting.view.tab.appRecommend.entity.RecommendItemInfo;

/**
 * A recommended app as the pages and cards use it: the server record (blc ItemInfo, fields as
 * OperationResultFactory fills them) read under the names of its meaning, plus the download
 * status, progress and apk path kept while it is shown.
 */
public class ItemInfo extends RecommendItemInfo {
    private static final long serialVersionUID = 1L;
    private int status;
    private int progress;
    private String apkName;

    public ItemInfo() {
    }

    public ItemInfo(com.iflytek.inputmethod.service.assist.blc.entity.ItemInfo info, int index) {
        super(info, index);
    }

    public String getId() { return getItemId(); }
    public String getResourceId() { return getItemId(); }
    public String getRecommendId() { return getItemId(); }
    public int getCategoryId() { return getItemType(); }
    public String getTitle() { return getItemName(); }
    public String getExtra() { return getItemName(); }
    public String getDescription() { return getItemDesc(); }
    public String getDetails() { return getItemNote(); }
    public String getLogoUrl() { return getItemUrl(); }
    public String getScreenshots() { return getItemMd5(); }
    public String getDownloadCount() { return getItemExtra(); }
    public String getSize() { return getItemTag(); }
    public String getSource() { return getItemCover(); }
    public int getSortIndex() { return getItemFlag(); }
    public int getRank() { return getItemFlag(); }

    public String getDownloadUrl() { return getItemIcon(); }
    public void setDownloadUrl(String url) { setItemIcon(url); }
    public String getDownUrl() { return getItemIcon(); }
    public void setDownUrl(String url) { setItemIcon(url); }
    public String getTaskId() { return getItemIcon(); }

    public String getPackageName() { return getItemPath(); }
    public void setPackageName(String name) { setItemPath(name); }
    public String getPkgName() { return getItemPath(); }
    public void setPkgName(String name) { setItemPath(name); }

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public void setDownloadStatus(int status) { this.status = status; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public String getApkName() { return apkName; }
    public void setApkName(String apkName) { this.apkName = apkName; }
}
