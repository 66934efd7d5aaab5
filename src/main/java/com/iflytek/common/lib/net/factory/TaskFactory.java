/*
 * Builds upload tasks behind the NetRequest type: createTask uses the current clock as the
 * creation time, while createTaskWithId takes the caller's id as that time.
 */
package com.iflytek.common.lib.net.factory;

import com.iflytek.common.lib.net.request.NetRequest;
import com.iflytek.common.lib.net.task.MultipartUploadTask;

/**
 * 任务工厂方法
 */

public final class TaskFactory
{ 
    public static NetRequest createTask(int p_taskType)
    {
        return new MultipartUploadTask(p_taskType);
    }

    public static NetRequest createTaskWithId(long p_taskId, int p_taskType)
    {
        return new MultipartUploadTask(p_taskId, p_taskType);
    }

}
