package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the fee query.
 */
public class FeeInfo extends BasicInfo {
    private String feeDesc;
    private String feeType;
    private String feeUrl;

    public FeeInfo() {
    }

    public void setFeeDesc(String value) {
        feeDesc = value;
    }

    public void setFeeType(String value) {
        feeType = value;
    }

    public void setFeeUrl(String value) {
        feeUrl = value;
    }

    public String getFeeDesc() {
        return feeDesc;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getFeeUrl() {
        return feeUrl;
    }
}
