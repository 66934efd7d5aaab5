package com.iflytek.common.lib.net.http;

/** Failure of a request: an 8017xx code or the code a data handler returned. */
public class HttpError extends Exception
{
	/** malformed URL */
	public static final int BAD_REQUEST = 801701;
	/** connection or transfer failed */
	public static final int NETWORK = 801702;
	/** the server answered with an unusable status */
	public static final int BAD_DATA = 801703;

	private final int errorCode;

	public HttpError( int errorCode, String message )
	{
		super( message );
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
