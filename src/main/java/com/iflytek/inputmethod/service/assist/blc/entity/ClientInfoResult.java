package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the client-info upload: the app list the server asks about and whether to stop.
 */
public class ClientInfoResult extends BasicInfo {
    private AppInfoList appInfos;
    private int stop;

    public ClientInfoResult() {
    }

    public void setAppInfos(AppInfoList value) {
        appInfos = value;
    }

    public void setStop(int value) {
        stop = value;
    }

    public AppInfoList getItemList() {
        return appInfos;
    }

    /** The server's collection switch ("1" stops app-use collection), kept with the stored data. */
    public String getLogExtra() {
        return String.valueOf(stop);
    }
}
