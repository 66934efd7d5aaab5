package com.iflytek.inputmethod.service.assist.remote.upload;

import com.iflytek.common.lib.net.http.NetRequest;

/**
 * 上传请求信息。
 * 
 * 
 */
public final class UploadRequest {


    /**
     * 版本。
     */
    public int version;

    /**
     * 内容类型。
     */
    public String contentType;

    /**
     * 数据。
     */
    byte[] payload;

    /**
     * 文件名。
     */
    String fileName;

    /**
     * 请求对象。
     */
    public NetRequest target;
}
