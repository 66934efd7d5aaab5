package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the network monitor upload.
 */
public class NetworkMonitorResultInfo extends BasicInfo {
    private String resultDesc;
    private String resultStatus;

    public NetworkMonitorResultInfo() {
    }

    public void setResultDesc(String value) {
        resultDesc = value;
    }

    public void setResultStatus(String value) {
        resultStatus = value;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /** The server asks the client to report back. */
    public boolean isBackStatus() {
        return "1".equals(resultStatus);
    }
}
