/*
 * Receives request errors for InMemoryDownloadTask; it checks only the owner's result listener and
 * never calls the stream listener.
 */
package com.iflytek.common.lib.net.task;

import com.iflytek.common.lib.net.http.ErrorCallback;
import com.iflytek.common.lib.net.http.HttpError;

final class InMemoryErrorCallback implements ErrorCallback
{
    final InMemoryDownloadTask owner;

    InMemoryErrorCallback(InMemoryDownloadTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse( HttpError error )
    {
        if( owner.resultListener != null && error != null )
        {
            error.getMessage();
        }
    }
}
