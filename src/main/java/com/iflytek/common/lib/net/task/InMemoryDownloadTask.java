/*
 * Downloads a response body into a byte array sized from Content-Length. load queues the request
 * asynchronously with a stream listener, while execute runs the same setup on a TaskRunner thread
 * through run. The transfer layer calls onStart to allocate the buffer and onData to fill it;
 * InMemoryCompleteCallback then reads buffer and writePos.
 */
package com.iflytek.common.lib.net.task;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.lib.net.http.RequestQueue;
import com.iflytek.common.lib.net.http.ResponseDataHandler;
import com.iflytek.common.lib.net.http.toolbox.HttpRequest;
import com.iflytek.common.lib.net.listener.ResultListener;
import com.iflytek.common.lib.net.request.StreamListener;
import com.iflytek.common.lib.net.request.StreamRequest;

public final class InMemoryDownloadTask implements StreamRequest, ResponseDataHandler, Runnable
{
	private RequestQueue taskQueue;
	
	private HttpRequest request;

	/* 内存文件流接口 */
	StreamListener streamListener;
	
	/* 内存字节流接口 */
	byte[] buffer;

	/**
	 * Next free index in buffer, and the byte count delivered on completion.
	 */
	int writePos;
	
	/* 下载完毕回调接口 */
	ResultListener resultListener;

	private String url;
	
	/* 执行下载动作 */
	public void execute( String p_url )
	{
		url = p_url;
		resultListener = null;
        TaskRunner.execute( this );
	}

	@Override
    public synchronized void load( String p_url,
            StreamListener p_listener )
	{
		url = p_url;
		streamListener = p_listener;
		runTask( true );
	}
	
	/**
	 * Returns 801703 when HttpRequest rejects the URL; runTask then queues nothing.
	 */
	private int createRequest()
	{
		try
		{
			request = new HttpRequest( url, new InMemoryCompleteCallback( this ), new InMemoryErrorCallback( this ) );
			request.setResponseHandler( this );
		}
		catch( IllegalArgumentException e )
		{
			return 801703;
		}

		return 0;
	}

	private void runTask( boolean p_async )
	{
		// Each run gets a new queue.
		taskQueue = new RequestQueue();
		if( createRequest() == 0 )
		{
			taskQueue.add( request, false, p_async );
		}
	}

	@Override
	public void run()
	{
		runTask( false );
	}

	@Override
	public int onData( byte[] p_buffer, int p_len )
	{
		int errorCode = 0;
		// Chunks must fit the remaining space: with a 10-byte buffer and writePos 8, a 3-byte
		// chunk returns -1.
		if( buffer != null && p_len >= 0 && p_len <= buffer.length - writePos )
		{
			System.arraycopy( p_buffer, 0, buffer, writePos, p_len );
			writePos += p_len;
		}
		else
		{
			errorCode = -1;
		}
		return errorCode;
	}

	@Override
	public int onStart( long p_contentLength,
            String p_contentType,
            String p_contentEncoding,
			String p_contentDegest,
            String p_contentDisposition,
            String p_redirectedUrl )
	{
		int errorCode = 0;
		// Unknown, zero or over-int lengths give 801706, because the buffer must be allocated up
		// front at its exact size.
		if( p_contentLength > 0 && p_contentLength <= Integer.MAX_VALUE )
		{
            buffer = new byte[(int) p_contentLength];
			writePos = 0;
		}
		else
		{
			errorCode = 801706;
		}
		return errorCode;
	}
}
