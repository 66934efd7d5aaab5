/*
 * Bundles a loaded value with its request id, force flag and delivery callback.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;

public final class RequestHolder<D>
{
    public int type;
    public boolean flag;
    public D data;
    public DataLoadCallback<D> callback;
}
