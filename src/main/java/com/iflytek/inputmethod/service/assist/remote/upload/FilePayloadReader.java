/*
 * Produces the request body for a single-file upload. It reads the file at path fully, encrypts it
 * with key and data through OperationTask.encryptContent, and optionally gzips the result. It then
 * records the final size in the MonitorLog found by monitorId. A missing, empty or unreadable file
 * yields null instead of a body.
 */
package com.iflytek.inputmethod.service.assist.remote.upload;

import com.iflytek.common.lib.net.http.PayloadProvider;
import com.iflytek.common.util.basic.ByteCodec;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.log.entity.MonitorLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件上传信息。
 * 
 * 
 */
final class FilePayloadReader implements PayloadProvider {

    /**
     * 文件地址。
     */
    final String path;
    
    /**
     * Passed, together with data, to OperationTask.encryptContent.
     */
    final String key;
    
    final byte[] data;
    
    /**
     * 是否压缩。
     */
    final boolean compress;
    
    /**
     * 监视器id。
     */
    final long monitorId;
    
    /**
     * 上传操作管理器。
     */
    final OperationTask task;

    /**
     * 构造器。
     * 
     * @param path path
     * @param key key
     * @param data data
     * @param monitorId monitorId
     */
    FilePayloadReader(OperationTask task, String path, String key, byte[] data, long monitorId) {
    	this.task = task;
        this.path = path;
        this.key = key;
        this.data = data;
        // The only constructor sets this to false, so the gzip branch in getPayload is not taken.
        this.compress = false;
        // Used by getPayload to look up the MonitorLog. If no log is found, the size is simply not
        // recorded.
        this.monitorId = monitorId;
    }

    @Override
    public byte[] getPayload() {
        File f = new File(path);
        // An absent or zero-length file returns null before any stream is opened.
        if (!f.exists()) {
            return null;
        }
        if (f.length() == 0) {
            return null;
        }

        byte[] fileData = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);

            // The whole file goes into one buffer, filled by a single read call.
            fileData = new byte[(int)f.length()];
            fis.read(fileData);
            if (DebugLog.isDebugging()) {
                DebugLog.debug("OperationManager", "file filelen : "
                        + (int)f.length());
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {}
            }
        }

        if (DebugLog.isDebugging()) {
            DebugLog.debug("OperationManager", "before encrypt | content size = "
                    + fileData.length);
        }
        
        // 生成加密数据。
        byte[] bytes = OperationTask.encryptContent(key, data, fileData);

        if (DebugLog.isDebugging()) {
            DebugLog.debug("OperationManager", "after encrypt | content size = "
                    + bytes.length);
        }

        // encryptData starts as the encrypted bytes and is replaced by the gzip output only when
        // compress is set.
        byte[] encryptData = bytes;

        // 生成压缩的数据。
        if (this.compress) {
            byte[] toEncrypt = encryptData;
            encryptData = ByteCodec.gzip(toEncrypt);
            if (DebugLog.isDebugging()) {
                DebugLog.debug("OperationManager", "gZip | content size = "
                        + encryptData.length);
            }
        }
        
        // The recorded request size is the length after encryption and any compression, which is
        // exactly what is returned.
        MonitorLog log = OperationTask.getLog(monitorId);
        if (log != null) {
            log.setReqSize(String.valueOf(encryptData.length));
        }
        
        return encryptData;
    }
}
