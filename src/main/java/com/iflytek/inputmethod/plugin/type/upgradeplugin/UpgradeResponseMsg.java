/*
 * Holds one upgrade check result for an app (name, package, version, sizes, texts, download URL)
 * and carries it between processes in two forms: an Android Parcel and a flat string. The Parcel
 * form is written by writeToParcel and read back by the Parcel constructor, which the Creator
 * calls. The string form is produced by serializeToString and parsed by the String constructor.
 * Both forms list the same thirteen fields in the same order, so adding or reordering a field
 * means changing the writer and the reader of that form together.
 */
package com.iflytek.inputmethod.plugin.type.upgradeplugin;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeResponseMsg implements Parcelable{
   // 标志位，表示该apk没有更新 
    public static int NONE = 0;
    //标志位，表示该apk有全量更新 
    public static int NORMAL = 1;
    //标志位，表示该apk有增量更新 
    public static int INCREMENTAL = 2;
    //标志位，表示该apk错误 
    public static int ERROR = 3;
    private String appName;
    /**
     * Meant to hold one of NONE, NORMAL, INCREMENTAL or ERROR, but no code in this class checks
     * the value, so any int passes through both forms unchanged.
     */
    private int upgradeType;
    private String downloadUrl;
    private String packageName;
    private String message;
    private String versionName;
    /**
     * Kept as a String, unlike size and patchSize, so it travels through both forms as text and is
     * never parsed.
     */
    private String versionCode;
    /**
     * Written with writeLong and, in the string form, read back with Long.parseLong, so it must
     * stay a decimal number there.
     */
    private long size;
    private String title;
    private String iconPath;
    private String changeLog;
    private long patchSize;
    private String downloadToast;

    /**
     * Leaves every string null and every number zero for callers to fill through the setters.
     */
    public UpgradeResponseMsg() {
    }

    public void setDownloadToast(String downloadToast){
        this.downloadToast = downloadToast;
    }

    public String getDownloadToast(){
        return downloadToast;
    }

    public void setAppName(String appName){
        this.appName = appName;
    }
    
    public String getAppName(){
        return appName;
    }
    
    public void setDownloadUrl(String downloadUrl){
        this.downloadUrl = downloadUrl;
    }
    
    public String getDownloadUrl(){
        return downloadUrl;
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appName);
        out.writeInt(upgradeType);
        out.writeString(packageName);
        out.writeString(message);
        out.writeString(versionName);
        out.writeString(versionCode);
        out.writeLong(size);
        out.writeString(title);
        out.writeString(iconPath);
        out.writeString(changeLog);
        out.writeLong(patchSize);
        out.writeString(downloadUrl);
        out.writeString(downloadToast);
    }
    
    /**
     * Android finds this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<UpgradeResponseMsg> CREATOR = new UpgradeResponseMsgCreator();

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a string written as null is read
     * back as null.
     */
    public UpgradeResponseMsg(Parcel in){
        appName = in.readString();
        upgradeType = in.readInt();
        packageName = in.readString();
        message = in.readString();
        versionName = in.readString();
        versionCode = in.readString();
        size = in.readLong();
        title = in.readString();
        iconPath = in.readString();
        changeLog = in.readString();
        patchSize = in.readLong();
        downloadUrl = in.readString();
        downloadToast = in.readString();
    }

    /**
     * Parses text made by serializeToString, where a part equal to "?" stands for a null string
     * and is left null. Example: "Kb#sep#1#sep#?#sep#..." gives appName "Kb", upgradeType 1 and
     * packageName null. A null argument leaves every field at its default.
     */
    public UpgradeResponseMsg(String serialStr) {
        super();
        if (serialStr != null) {
            // Limit -1 keeps trailing empty parts, so a string ending in "#sep#" still splits into
            // thirteen parts instead of losing the last one.
            String[] strArry = serialStr.split("#sep#", -1);
            
            // With fewer than thirteen parts every field keeps its default; parts after the
            // thirteenth are ignored.
            if (strArry != null && strArry.length >= 13) {
                // A non-numeric upgradeType, size or patchSize throws inside this block and the
                // catch swallows it. Fields assigned before the failing part keep their values,
                // and the rest stay at their defaults.
                try{
                    if (!strArry[0].equals("?"))
                        appName = strArry[0];
                    upgradeType = Integer.parseInt(strArry[1]);
                    if (!strArry[2].equals("?"))
                        packageName = strArry[2];
                    if (!strArry[3].equals("?"))
                        message = strArry[3];
                    if (!strArry[4].equals("?"))
                        versionName = strArry[4];
                    if (!strArry[5].equals("?"))
                        versionCode = strArry[5];
                    size = Long.parseLong(strArry[6]);
                    if (!strArry[7].equals("?"))
                        title = strArry[7];
                    if (!strArry[8].equals("?"))
                        iconPath = strArry[8];
                    if (!strArry[9].equals("?"))
                        changeLog = strArry[9];
                    patchSize = Long.parseLong(strArry[10]);
                    
                    if (!strArry[11].equals("?")) {
                        downloadUrl = strArry[11];
                    }
                    if (strArry.length>=13 && !strArry[12].equals("?")) {
                        downloadToast= strArry[12];
                    }
                }catch(Exception e){
                    
                }
            }
        }
    }

    /**
     * @return the upgradeType
     */
    public int getUpgradeType() {
        return upgradeType;
    }

    /**
     * @param upgradeType the upgradeType to set
     */
    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the versionName
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * @param versionName the versionName to set
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * @return the versionCode
     */
    public String getVersionCode() {
        return versionCode;
    }

    /**
     * @param versionCode the versionCode to set
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * @return the size
     */
    public long getSize() {
        return size;
    }

    /**
     * @param size the size to set
     */
    public void setSize(long size) {
        this.size = size;
    }
    
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the iconPath
     */
    public String getIconPath() {
        return iconPath;
    }

    /**
     * @param iconPath the iconPath to set
     */
    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
    
    /**
     * @return the changeLog
     */
    public String getChangeLog() {
        return changeLog;
    }

    /**
     * @param changeLog the changeLog to set
     */
    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    /**
     * @return the patchSize
     */
    public long getPatchSize() {
        return patchSize;
    }

    /**
     * @param patchSize the patchSize to set
     */
    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }
    
    /**
     * Joins the thirteen fields with "#sep#" in the order the String constructor reads them. A
     * null string is written as "?", which the constructor turns back into null. Numbers are
     * written as decimal text.
     */
    public String serializeToString() {
        StringBuilder result = new StringBuilder();
        if (appName == null)
            appName = "?";
        result.append(appName).append("#sep#");
        result.append(upgradeType).append("#sep#");
        if (packageName == null)
            packageName = "?";
        result.append(packageName).append("#sep#");
        if (message == null)
            message = "?";
        result.append(message).append("#sep#");
        if (versionName == null)
            versionName = "?";
        result.append(versionName).append("#sep#");
        if (versionCode == null)
            versionCode = "?";
        result.append(versionCode).append("#sep#");
        result.append(size).append("#sep#");
        
        if (title == null)
            title = "?";
        result.append(title).append("#sep#");
        if (iconPath == null)
            iconPath = "?";
        result.append(iconPath).append("#sep#");
        if (changeLog == null)
            changeLog = "?";
        result.append(changeLog).append("#sep#");
        result.append(patchSize).append("#sep#");
        if (downloadUrl == null)
            downloadUrl = "?";
        result.append(downloadUrl).append("#sep#");
        if (downloadToast == null)
            downloadToast = "?";
        // The last field has no trailing separator, which keeps the part count at exactly
        // thirteen.
        result.append(downloadToast);
        return result.toString();
    }
}
