package com.iflytek.inputmethod.service.assist.blc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the version query (BLC 4): level, version, texts and addresses of the new package.
 */
public class UpdateInfo extends BasicInfo {
    public static final Parcelable.Creator CREATOR = new UpdateInfoCreator();

    private UpdateLevel updateLevel = UpdateLevel.NoNeed;
    private String updateInfo;
    private String updateVersion;
    private String downloadUrl;
    private String updateDetail;
    private String assistantUrl;
    private float assistantVersion;
    private int thirdAssistant;
    private int showId;
    private int downloadCtrl;
    private long fileSize;

    public UpdateInfo() {
    }

    public UpdateInfo(Parcel in) {
        super(in);
        updateLevel = UpdateLevel.values()[in.readInt()];
        updateInfo = in.readString();
        updateVersion = in.readString();
        downloadUrl = in.readString();
        updateDetail = in.readString();
        assistantUrl = in.readString();
        assistantVersion = in.readFloat();
        thirdAssistant = in.readInt();
        showId = in.readInt();
        downloadCtrl = in.readInt();
        fileSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(updateLevel.ordinal());
        out.writeString(updateInfo);
        out.writeString(updateVersion);
        out.writeString(downloadUrl);
        out.writeString(updateDetail);
        out.writeString(assistantUrl);
        out.writeFloat(assistantVersion);
        out.writeInt(thirdAssistant);
        out.writeInt(showId);
        out.writeInt(downloadCtrl);
        out.writeLong(fileSize);
    }

    public void setUpdateLevel(UpdateLevel value) { updateLevel = value == null ? UpdateLevel.NoNeed : value; }
    public UpdateLevel getUpdateLevel() { return updateLevel; }
    public boolean hasUpdate() { return success && updateLevel != UpdateLevel.NoNeed; }
    public void setUpdateInfo(String value) { updateInfo = value; }
    public String getNoticeText() { return updateInfo; }
    public void setUpdateVersion(String value) { updateVersion = value; }
    public String getVersion() { return updateVersion; }
    public void setDownloadUrl(String value) { downloadUrl = value; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setUpdateDetail(String value) { updateDetail = value; }
    public String getDescription() { return updateDetail; }
    public void setAssistantUrl(String value) { assistantUrl = value; }
    /** Address of the plugin package of a plugin update. */
    public String getPackageUrl() { return assistantUrl; }
    public String getCheckUrl() { return assistantUrl; }
    public void setAssistantVersion(float value) { assistantVersion = value; }
    /** Lowest plugin version the update applies to. */
    public int getMinVersion() { return (int) assistantVersion; }
    public void setThirdAssistant(int value) { thirdAssistant = value; }
    /** Plugin type of the update; 0 for the application itself. */
    public int getUpdateType() { return thirdAssistant; }
    public int getType() { return thirdAssistant; }
    public int getPluginType() { return thirdAssistant; }
    public void setShowId(int value) { showId = value; }
    public int getNoticeType() { return showId; }
    public void setDownloadCtrl(int value) { downloadCtrl = value; }
    public int getDownloadType() { return downloadCtrl; }
    public int getWifiFreeType() { return downloadCtrl; }
    public void setFileSize(long value) { fileSize = value; }
    public long getFileSize() { return fileSize; }

    public String serialize() {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success).put("descinfo", descInfo).put("needupdate", updateLevel.ordinal())
                    .put("updateinfo", updateInfo).put("updateversion", updateVersion).put("downloadurl", downloadUrl)
                    .put("updatedetail", updateDetail).put("assistanturl", assistantUrl)
                    .put("assistantversion", (double) assistantVersion).put("thirdassistant", thirdAssistant)
                    .put("showid", showId).put("downloadctrl", downloadCtrl).put("filesize", fileSize);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    public static UpdateInfo deserialize(String data) {
        try {
            JSONObject json = new JSONObject(data);
            UpdateInfo info = new UpdateInfo();
            info.success = json.optBoolean("success");
            info.descInfo = json.optString("descinfo", null);
            info.updateLevel = UpdateLevel.values()[json.optInt("needupdate")];
            info.updateInfo = json.optString("updateinfo", null);
            info.updateVersion = json.optString("updateversion", null);
            info.downloadUrl = json.optString("downloadurl", null);
            info.updateDetail = json.optString("updatedetail", null);
            info.assistantUrl = json.optString("assistanturl", null);
            info.assistantVersion = (float) json.optDouble("assistantversion", 0);
            info.thirdAssistant = json.optInt("thirdassistant");
            info.showId = json.optInt("showid");
            info.downloadCtrl = json.optInt("downloadctrl");
            info.fileSize = json.optLong("filesize");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
