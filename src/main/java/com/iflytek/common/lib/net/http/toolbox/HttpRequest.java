package com.iflytek.common.lib.net.http.toolbox;

import com.iflytek.common.lib.net.http.ErrorCallback;
import com.iflytek.common.lib.net.http.HttpError;
import com.iflytek.common.lib.net.http.ResponseCallback;
import com.iflytek.common.lib.net.http.ResponseDataHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/** One HTTP exchange over HttpURLConnection; the body goes to the ResponseDataHandler in chunks. */
public class HttpRequest
{
	public static final int GET = 0;
	public static final int POST = 1;

	private static final int TIMEOUT = 20000;

	private final int method;
	private final String url;
	private final ResponseCallback<?> responseCallback;
	private final ErrorCallback errorCallback;
	private ResponseDataHandler handler;
	private volatile boolean cancelled;

	public HttpRequest( String url, ResponseCallback<?> callback, ErrorCallback errorCallback )
	{
		this( GET, url, callback, errorCallback );
	}

	public HttpRequest( int method, String url, ResponseCallback<?> callback, ErrorCallback errorCallback )
	{
		this.method = method;
		this.url = url;
		this.responseCallback = callback;
		this.errorCallback = errorCallback;
	}

	public void setResponseHandler( ResponseDataHandler handler )
	{
		this.handler = handler;
	}

	public void cancel()
	{
		cancelled = true;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public String getUrl()
	{
		return url;
	}

	public Map<String, String> getHeaders()
	{
		return Collections.emptyMap();
	}

	public byte[] getBody()
	{
		return null;
	}

	public String getBodyContentType()
	{
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	public long getStartOffset()
	{
		return 0;
	}

	/** Runs the exchange on the calling thread and reports through the callbacks. */
	public void perform()
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL( url ).openConnection();
			conn.setConnectTimeout( TIMEOUT );
			conn.setReadTimeout( TIMEOUT );
			conn.setRequestMethod( method == POST ? "POST" : "GET" );
			Map<String, String> headers = getHeaders();
			if( headers != null )
			{
				for( Map.Entry<String, String> e : headers.entrySet() )
				{
					conn.setRequestProperty( e.getKey(), e.getValue() );
				}
			}
			byte[] body = getBody();
			if( body != null )
			{
				conn.setDoOutput( true );
				if( headers == null || !headers.containsKey( "Content-Type" ) )
				{
					conn.setRequestProperty( "Content-Type", getBodyContentType() );
				}
				conn.setFixedLengthStreamingMode( body.length );
				try( OutputStream out = conn.getOutputStream() )
				{
					out.write( body );
				}
			}
			int status = conn.getResponseCode();
			if( cancelled )
			{
				return;
			}
			if( status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL )
			{
				deliverError( new HttpError( HttpError.BAD_DATA, "HTTP status " + status ) );
				return;
			}
			long length = conn.getContentLengthLong();
			if( status == HttpURLConnection.HTTP_PARTIAL && length >= 0 )
			{
				length += getStartOffset();
			}
			String finalUrl = conn.getURL().toString();
			if( handler != null )
			{
				int code = handler.onStart( length, conn.getContentType(), url, conn.getHeaderField( "ETag" ),
						conn.getHeaderField( "Content-Disposition" ), finalUrl.equals( url ) ? null : finalUrl );
				if( code != 0 )
				{
					deliverError( new HttpError( code, "aborted by handler" ) );
					return;
				}
			}
			try( InputStream in = conn.getInputStream() )
			{
				byte[] buffer = new byte[8192];
				int n;
				while( (n = in.read( buffer )) != -1 )
				{
					if( cancelled )
					{
						return;
					}
					int code = handler == null ? 0 : handler.onData( buffer, n );
					if( code != 0 )
					{
						deliverError( new HttpError( code, "aborted by handler" ) );
						return;
					}
				}
			}
			if( !cancelled && responseCallback != null )
			{
				responseCallback.onResponse();
			}
		}
		catch( MalformedURLException | IllegalArgumentException e )
		{
			deliverError( new HttpError( HttpError.BAD_REQUEST, e.getMessage() ) );
		}
		catch( IOException e )
		{
			deliverError( new HttpError( HttpError.NETWORK, e.getMessage() ) );
		}
		finally
		{
			if( conn != null )
			{
				conn.disconnect();
			}
		}
	}

	private void deliverError( HttpError error )
	{
		if( !cancelled && errorCallback != null )
		{
			errorCallback.onErrorResponse( error );
		}
	}
}
