package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.HashMap;

/**
 * Reply read as plain key/value pairs.
 */
public class ResultMapInfo extends BasicInfo {
    private HashMap<String,String> data;

    public ResultMapInfo() {
    }

    public void setData(HashMap<String,String> value) {
        data = value;
    }

    public HashMap<String,String> getResultMap() {
        return data;
    }
}
