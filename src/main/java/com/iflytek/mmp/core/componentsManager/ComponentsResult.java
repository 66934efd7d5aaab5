package com.iflytek.mmp.core.componentsManager;

import org.json.JSONException;
import org.json.JSONObject;

/** What a component hands back to the page: a code and a message (text, number, JSON object or array). */
public class ComponentsResult
{
	private String code;
	private Object message;

	public ComponentsResult()
	{
		this( "OK", "" );
	}

	public ComponentsResult( String code, String message )
	{
		this.code = code;
		this.message = message;
	}

	public ComponentsResult( String code, Object message )
	{
		this.code = code;
		this.message = message;
	}

	public String getJSONString()
	{
		try
		{
			return new JSONObject().put( "code", code ).put( "message", message != null ? message : "" ).toString();
		}
		catch( JSONException e )
		{
			return "{\"code\":\"Error\",\"message\":\"\"}";
		}
	}
}
