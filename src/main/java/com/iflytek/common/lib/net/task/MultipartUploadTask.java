/*
 * Sends an HTTP request and collects the whole response body into a byte array. post builds an
 * UploadRequest that reads this task's payload and headers, while get sends a plain HttpRequest;
 * both share the same completion and error callbacks. The transfer layer calls onStart, which
 * sizes the body from Content-Length, then onData for each chunk; UploadCompleteCallback then
 * calls deliverResult. cancel suppresses every listener call until the next post or get resets the
 * flag.
 */
package com.iflytek.common.lib.net.task;

import com.iflytek.common.lib.net.http.ErrorCallback;
import com.iflytek.common.lib.net.http.RequestQueue;
import com.iflytek.common.lib.net.http.ResponseCallback;
import com.iflytek.common.lib.net.http.ResponseDataHandler;
import com.iflytek.common.lib.net.http.toolbox.HttpRequest;
import com.iflytek.common.lib.net.listener.HttpCallback;
import com.iflytek.common.lib.net.http.NetRequest;
import com.iflytek.common.lib.net.request.PayloadProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传请求，可通过次类启动上传任务
 */

public final class MultipartUploadTask implements NetRequest, ResponseDataHandler
{
	private int taskType;
	
	private long createdTime;
	
	/** payload */
	byte[] payload;
	
    /** data */
    private byte[] body;

    /**
     * Next free index in body.
     */
    private int writePos;

	/** 是否为上传多个文件 */
	private boolean multipart;
	
	/** http header */
	Map<String, String> headers = new HashMap<String, String>();

    /** false when response header received, true once response content received */
	private boolean responseStarted;
	
	// 监听器
	private HttpCallback listener;

	private HttpRequest request;

    /** manages request queue */
	private RequestQueue taskQueue;

    /** request completed */
	private ResponseCallback<String> completeCallback = new UploadCompleteCallback(this);

    /** error occured */
	private ErrorCallback errorCallback = new UploadErrorCallback(this);
	
	private boolean cancelled;

	private String errorMessage;
	
	public MultipartUploadTask()
	{
		this( System.currentTimeMillis(), 0 );
	}

	public MultipartUploadTask( int p_taskType )
	{
		this( System.currentTimeMillis(), p_taskType );
	}
	
	public MultipartUploadTask( long p_taskId, int p_taskType )
	{
		super();
		this.createdTime = p_taskId;
		this.taskType = p_taskType;
		this.taskQueue = new RequestQueue();
	}

    /**
     * open upload multipart
     */
    @Override
    public void enableMultipart()
	{
		// Adds a multipart Content-Type with a fixed boundary to the header map that UploadRequest
		// sends; get does not use it.
		multipart = true;
		if( multipart )
		{
            headers.put("Content-Type", new StringBuilder().append("multipart/mixed").append(";")
                    .append("boundary").append("=").append("\"=====example_ydhl_ossp2.0_blc1.0_nextpart=====\"").toString());
		}
	}

	@Override
	public void setCallback( HttpCallback p_listener )
	{
		listener = p_listener;
    }

	@Override
	public void post( String p_url, byte[] p_payload )
	{
		// Resetting cancelled lets a cancelled task be reused.
		cancelled = false;
		payload = p_payload;
		// payload must be set before the request is queued, because UploadRequest.getBody reads it
		// from this task.
		startRequest( p_url );
		taskQueue.add( request );
	}

	@Override
	public void post( String p_url, PayloadProvider p_provider )
	{
		cancelled = false;
		// The provider is read once, at posting time.
		payload = p_provider.getPayload();
		startRequest( p_url );
		taskQueue.add( request );
	}

	@Override
	public void get( String p_url )
	{
		cancelled = false;
		// A plain HttpRequest, so neither the header map nor the payload is sent.
		request = new HttpRequest( p_url, completeCallback, errorCallback );
		// change method to get
		request.setResponseHandler( this );
		taskQueue.add( request );
	}

	/* Shutdown this task */
    @Override
    public synchronized void cancel()
	{
		cancelled = true;
		if( request != null )
		{
			request.cancel();
		}
	}

	@Override
	public long getCreateTime()
	{
		return createdTime;
	}

	@Override
	public int getTaskType()
	{
		return taskType;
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
		// Cleared so that the first onData of this response fires onResponseStart.
		responseStarted = false;
		// The body is allocated at its exact size, so lengths above int range or not positive,
		// such as unknown lengths, fail with 801703.
		if( p_contentLength > Integer.MAX_VALUE )
		{
			errorCode = 801703;
			errorMessage = "http content length is too large";
		}
		else if( p_contentLength > 0 )
		{
            body = new byte[(int) p_contentLength];
			writePos = 0;
			if( !cancelled && listener != null )
			{
				// The listener's onRequestEnd fires here, once response headers with a positive
				// length arrive.
				listener.onRequestEnd( this );
			}
		}
		else
		{
			errorCode = 801703;
			errorMessage = "http content length is not positive";
		}
		return errorCode;
	}

	public void deliverResult()
	{
		// Nothing is delivered when onStart never allocated a body.
		if( !cancelled && listener != null && body != null )
		{
			listener.onResult( body, this );
		}
	}

	public void deliverError( int errorCode, String errorMessage )
	{
		// 执行回调
		if( !cancelled && listener != null )
		{
			listener.onError( errorCode, errorMessage, this );
		}
	}

	private void startRequest( String p_url )
	{
		/* 构造新的请求任务 */
		request = new UploadRequest( this, p_url, completeCallback, errorCallback );
		request.setResponseHandler( this );
	}
	
	@Override
	public int onData( byte[] p_buffer, int p_len )
	{
		// The first chunk sets responseStarted even when cancelled, so onResponseStart fires at
		// most once per response.
		if( !responseStarted )
		{
			responseStarted = true;
			if( !cancelled && listener != null )
			{
				listener.onResponseStart( this );
			}
		}
		// 检查是否已经退出
		if( cancelled )
		{
			return -2;
		}
		if( body != null )
		{
			// Bounds check: with a 100-byte body and writePos 95, a 6-byte chunk fails.
			if( p_len < 0 || p_len > body.length - writePos )
			{
				errorMessage = "http content exceeds content length";
				return 801703;
			}
			System.arraycopy( p_buffer, 0, body, writePos, p_len );
			writePos += p_len;
		}
		else
		{
			errorMessage = "http content length is not positive";
			return 801703;
		}
		return 0;
	}

}
