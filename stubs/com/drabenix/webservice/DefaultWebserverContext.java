// Stand-in for the data server's web server context: its log and its HTTP configuration.
package com.drabenix.webservice;

import com.drabenix.server.xquery.ExecutionContext;
import com.drabenix.util.log.Log;

import java.util.Map;
import java.util.WeakHashMap;

public class DefaultWebserverContext
{
	private static final Map<ExecutionContext, DefaultWebserverContext> s_contexts =
			new WeakHashMap<ExecutionContext, DefaultWebserverContext>();

	private final Log m_log = new Log("com.drabenix.webservice");
	private final HttpConfiguration m_config = new HttpConfiguration();

	public static synchronized DefaultWebserverContext getInstance(ExecutionContext context)
	{
		DefaultWebserverContext instance = s_contexts.get(context);
		if (instance == null)
		{
			instance = new DefaultWebserverContext();
			s_contexts.put(context, instance);
		}
		return instance;
	}

	public Log getLog()
	{
		return m_log;
	}

	public HttpConfiguration getConfig()
	{
		return m_config;
	}
}
