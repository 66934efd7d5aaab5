/*
 * On completion, when no result listener is set, hands the task's buffer to its stream listener as
 * an input stream together with writePos, the count of bytes actually written; nothing is
 * delivered while the buffer is null.
 */
package com.iflytek.common.lib.net.task;

import com.iflytek.common.lib.net.http.ResponseCallback;

import java.io.ByteArrayInputStream;

final class InMemoryCompleteCallback implements ResponseCallback<String>
{
    final InMemoryDownloadTask owner;

    InMemoryCompleteCallback(InMemoryDownloadTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse()
    {
        if( owner.buffer != null )
        {
            if( owner.resultListener != null )
            {
                new ByteArrayInputStream( owner.buffer );
            }
            else if( owner.streamListener != null )
            {
                owner.streamListener.onStream( new ByteArrayInputStream( owner.buffer ),
                        owner.writePos );
            }
        }
    }
}
