/*
 * Data access for stored download tasks, matching rows by url. Tasks are saved, updated or deleted
 * by url, and all rows can be deleted or read back.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import com.iflytek.db.core.Dao;
import com.iflytek.db.core.QueryParamsBuilder;

import java.util.List;

public class TaskDao extends Dao<DownloadTask> {
    public TaskDao() {
    }

    //保存任务
    public final boolean execute(DownloadTask task) {
        return save(task);
    }

    //按url更新任务
    public final int submitTask(DownloadTask task) {
        // String.valueOf turns a null url into the text null, so the where clause still receives a
        // non-null argument.
        return update(task, "url = ?", String.valueOf(task.getUrl()));
    }

    //根据url删除任务
    public final int deleteByUrl(String url) {
        return delete(DownloadTask.class, "url = ?", url);
    }

    //删除所有任务
    public final int deleteAll() {
        return delete(DownloadTask.class, (String[]) null);
    }

    public final List<DownloadTask> queryAll() {
        return queryList(DownloadTask.class, (new QueryParamsBuilder()).build());
    }


}
