/*
 * Builds an upload body from several files. It reads each UploadDataInfo's file fully into a
 * BinaryChunk named after that info, keeping the input order. It then passes the chunks, together
 * with target, tag, suffix and meta, to OperationTask.buildPostBody. A missing, empty or
 * unreadable file makes getPayload return null for the whole batch.
 */
package com.iflytek.inputmethod.service.assist.remote.upload;

import com.iflytek.common.lib.net.http.NetRequest;
import com.iflytek.common.lib.net.http.PayloadProvider;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.BinaryChunk;
import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 批量上传数据读取。
 * 
 * 
 */
final class BatchPayloadReader implements PayloadProvider {

    /**
     * 上传信息。
     */
    final UploadDataInfo[] infos;
    
    /**
     * 上传操作管理器。
     */
    final OperationTask task;
    
    /**
     * 请求对象。
     */
    final NetRequest target;
    
    final String tag;
    
    final String suffix;
    
    /**
     * 上传请求。
     */
    final UploadRequest meta;
    
    BatchPayloadReader(OperationTask task, UploadDataInfo[] infos,
            NetRequest target, String tag, String suffix, UploadRequest meta) {
        this.task = task;
        this.infos = infos;
        this.target = target;
        this.tag = tag;
        this.suffix = suffix;
        this.meta = meta;
    }

    @Override
    public byte[] getPayload() {
        // Sum of all file lengths, used only in the debug log before the body is built.
        long contentLen = 0;
        // An empty infos array skips the loop and passes a zero-length chunk array to
        // buildPostBody.
        int len = infos.length;
        BinaryChunk[] filesDataTmp = new BinaryChunk[len];
        
        // One stream variable serves every file. The finally block closes the stream opened in
        // each iteration, including when an IOException makes the method return null.
        FileInputStream fis = null;
        
        for (int i = 0; i < len; i++) {
            File f = new File(infos[i].getFilePath());
            
        	// An absent or zero-length file aborts the batch, and any chunks already read are
        	// discarded.
        	if (!f.exists()) {
                return null;
            }
            if (f.length() == 0) {
                return null;
            }

            try {
            	
                fis = new FileInputStream(f);

                // The buffer is sized to the whole file, and a single read call fills it.
                byte[] fileData = new byte[(int)f.length()];
                contentLen += f.length();
                fis.read(fileData);
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("OperationManager", "file filelen : "
                            + (int)f.length());
                }
                
                BinaryChunk fileInfoTmp = new BinaryChunk(
                		infos[i].getName(), fileData);
                // Index i keeps the chunks aligned with infos, so buildPostBody sees the files in
                // input order.
                filesDataTmp[i] = fileInfoTmp;
                
            } catch (IOException e) {
                return null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {}
                }
            }
        }

        if (DebugLog.isDebugging()) {
            DebugLog.debug("OperationManager", "before encrypt | content size = "
                    + contentLen);
        }
        
        byte[] body = OperationTask.buildPostBody(target, tag, suffix, meta,
                filesDataTmp);
        return body;
    }
}
