package com.iflytek.common.lib.net.http;

import com.iflytek.common.lib.net.http.toolbox.HttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests inline, on a thread of their own (long transfers) or on a shared pool. */
public class RequestQueue
{
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	public void add( HttpRequest request )
	{
		add( request, false, false );
	}

	public void add( final HttpRequest request, boolean longRunning, boolean sync )
	{
		if( sync )
		{
			request.perform();
		}
		else
		{
			Runnable task = new Runnable()
			{
				@Override
				public void run()
				{
					request.perform();
				}
			};
			if( longRunning )
			{
				new Thread( task, "HttpRequest" ).start();
			}
			else
			{
				POOL.execute( task );
			}
		}
	}
}
