/*
 * Base for per-table data access objects. Each operation builds a task over the data source and
 * cache it was given, then either posts it to the shared executor or posts it and blocks for its
 * result. A task's getResult is tried first, and a non-null value is used directly without
 * touching the executor. DatabaseManager.init must have called setTaskExecutor and init before any
 * operation; until then both fields are null and posting fails.
 */
package com.iflytek.db.core;

import android.os.Looper;

import com.iflytek.sqlcache.DbCache;
import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.data.db.task.DbTask;
import com.iflytek.data.db.task.DelayedTask;
import com.iflytek.data.db.task.DeleteTask;
import com.iflytek.data.db.task.QueryTask;
import com.iflytek.data.db.task.ResetTask;
import com.iflytek.data.db.task.SaveTask;
import com.iflytek.data.db.task.UpdateTask;
import com.iflytek.data.db.util.DbUtils;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 操作应用数据库数据类, 子类化一个此对象，可以对某个表的数据进行操作.
 */
public abstract class Dao<T extends BaseEntity>  {

    /**
     * 本地数据库接口
     */
    private DataAccess dataSource;

    /**
     * 内存缓存区
     */
    private DbCache cacheHelper;

    /**
     * 任务提交器
     */
    private DelayedTask taskExecutor;

    /**
     * 初始化
     */
    final void init(DataAccess dao, DbCache helper) {
        this.dataSource = dao;
        this.cacheHelper = helper;
    }

    final void setTaskExecutor(DelayedTask executor) {
        this.taskExecutor = executor;
    }

    /**
     * Wraps a caller-supplied operation in a ParamizedTask bound to this Dao's data source and
     * cache; the caller sets arguments on the returned task.
     */
    protected final <V> ParamizedTask<V> newTask(DbOperation<V> operation) {
        ParamizedTask<V> task = new ParamizedTask<V>(dataSource, cacheHelper);
        task.setOperation(operation);
        return task;
    }

    /**
     * 提交任务，已有结果时不再提交
     */
    protected final <V> void submitTask(DbTask<V> task) {
        // A non-null getResult means the answer is already available, so nothing is posted; the
        // asynchronous caller never sees either value.
        final V result = task.getResult();
        if (null == result) {
            this.taskExecutor.post(new FutureTask<V>(task));
        }
    }

    /**
     * 提交任务并且等待任务执行完成，最多等待10秒
     */
    protected final <V> V execute(DbTask<V> task) {
        // This is the same short-circuit as submitTask; only a null result leads to the thread
        // check and a blocking wait.
        V result = task.getResult();
        if (result == null) {
            long id = Thread.currentThread().getId();
            final long mainId = Looper.getMainLooper().getThread().getId();
            // Only blocking calls are barred from the main thread; a result found by getResult is
            // returned even there.
            if (id == mainId) {
                throw new RuntimeException(
                        "can not perform a time-consuming operation on ui thread, this case may read database");
            }
            FutureTask<V> futureTask = new FutureTask<V>(task);
            taskExecutor.post(futureTask);
            try {
                // Interruption, a failure inside the task and a wait past ten seconds all become
                // null, so callers see them the same as an empty result.
                result = futureTask.get(10L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                result = null;
            } catch (ExecutionException e) {
                result = null;
            } catch (TimeoutException e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * 提交一个重置任务
     */
    protected void createTable() {
        // Like any submitTask call, this is skipped if the reset task already reports a result.
        submitTask(new ResetTask(dataSource, cacheHelper));
    }

    /**
     * 异步保存一个数据
     *
     * @param entity
     *            需要保存的数据对象
     */
    protected final void saveAsync(T entity) {
        SaveTask task = new SaveTask(dataSource, cacheHelper);
        task.add(entity);
        submitTask(task);
    }

    /**
     * 同步保存一个数据
     * @return 是否保存成功
     */
    protected final boolean save(BaseEntity entity) {
        SaveTask task = new SaveTask(dataSource, cacheHelper);
        task.add(entity);
        final Boolean result = execute(task);
        // Null from execute, including after a timeout, is reported as false.
        return result == null ? false : result.booleanValue();
    }

    /**
     * 保存多个数据
     * @return 是否保存成功
     */
    protected final boolean saveAll(Collection<T> entities) {
        SaveTask task = new SaveTask(dataSource, cacheHelper);
        task.addAll(entities);
        final Boolean result = execute(task);
        return result == null ? false : result.booleanValue();
    }

    /**
     * 更新数据
     *
     * @param entity
     *            更新数据的对象
     * @param conditions
     *            限制条件，如id = ? 等
     * @return 返回影响的数据行，无结果时为0
     */
    protected final int update(T entity, String... conditions) {
        UpdateTask task = new UpdateTask(dataSource, cacheHelper);
        task.setEntityAndColumns(entity, conditions);
        // The task result is cast to Integer; null, from a timeout or a failure, becomes 0 rows.
        final Integer result = (Integer) execute(task);
        return result == null ? 0 : result.intValue();
    }

    /**
     * 异步删除一个数据库对象
     */
    protected final void deleteAsync(Class<T> clazz, String... conditions) {
        DeleteTask task = new DeleteTask(dataSource, cacheHelper);
        task.setClassAndColumns(clazz, conditions);
        submitTask(task);
    }

    /**
     * 同步删除数据库对象
     */
    protected final int delete(Class<T> clazz, String... conditions) {
        DeleteTask task = new DeleteTask(dataSource, cacheHelper);
        task.setClassAndColumns(clazz, conditions);
        final Integer result = (Integer) execute(task);
        return result == null ? 0 : result.intValue();
    }

    /**
     * 查询对象的数据列表
     */
    protected final List<T> queryList(Class<T> clazz, QueryParams params) {
        QueryTask task = new QueryTask(dataSource, cacheHelper);
        task.queryAll(clazz, params);
        // Raw cast of the task's list; it is null when execute gave up, because no default is
        // substituted here.
        return (List) execute(task);
    }

    /**
     * 查询对象的数据列表，并返回第一项
     */
    protected final T queryOne(Class<T> clazz, QueryParams params) {
        QueryTask task = new QueryTask(dataSource, cacheHelper);
        task.queryFirst(clazz, params);
        List data = (List) execute(task);
        // Returns the first element, or null when DbUtils.isEmpty reports the list as empty.
        return DbUtils.isEmpty(data) ? null : (T) data.get(0);
    }

}
