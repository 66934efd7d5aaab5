package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * One rule of the data-collection config: what to collect, in which scene, when and on which network.
 */
public class DcConfigItem {
    public String type;
    public String scene;
    public String content;
    public int day;
    public long beginTime;
    public long endTime;
    public int net;
    public String appUse;
}
