package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply carrying one message text.
 */
public class CommonMsgInfo extends BasicInfo {
    private String msg;

    public CommonMsgInfo() {
    }

    public void setMsg(String value) {
        msg = value;
    }

    public String getMsg() {
        return msg;
    }
}
