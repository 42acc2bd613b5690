// Stand-in for the data server's web server context: its log and its HTTP configuration.
package com.drabenix.webservice;

import com.drabenix.server.xquery.ExecutionContext;
import com.drabenix.util.log.Log;

public class DefaultWebserverContext
{
	// the server has one execution context, so one web server context
	private static final DefaultWebserverContext s_instance = new DefaultWebserverContext();

	private final Log m_log = new Log("com.drabenix.webservice");
	private final HttpConfiguration m_config = new HttpConfiguration();

	public static DefaultWebserverContext getInstance(ExecutionContext context)
	{
		return s_instance;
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
