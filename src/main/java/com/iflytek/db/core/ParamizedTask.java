/*
 * Task that delegates to a DbOperation. getResult runs it against the data source only, while
 * call, run by the executor, also passes the cache; without an operation both return null.
 */
package com.iflytek.db.core;

import com.iflytek.sqlcache.DbCache;
import com.iflytek.data.db.memory.DataAccess;
import com.iflytek.data.db.task.DbOperation;
import com.iflytek.data.db.task.DbTask;

public final class ParamizedTask<V> extends DbTask<V> {

    private DbOperation<V> operation;

    private Object[] args;

    public ParamizedTask(DataAccess dao, DbCache helper) {
        super(dao, helper);
    }

    final void setOperation(DbOperation<V> operation) {
        this.operation = operation;
    }

    /**
     * Args stay null unless set, and are passed on as given.
     */
    public final void setArgs(Object... args) {
        this.args = args;
    }

    @Override
    public final V getResult() {
        return operation != null ? operation.execute(dao, args) : null;
    }

    @Override
    public final V call() {
        return operation != null ? operation.execute(dao, helper, args) : null;
    }

}
