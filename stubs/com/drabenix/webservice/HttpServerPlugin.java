// Stand-in for the data server's "Web Service" plug-in: its HTTP server, an embedded Jetty serving
// the Discover webapp (class-path folder discover-webapp) at /discover.
package com.drabenix.webservice;

import com.drabenix.error.TLException;
import com.drabenix.server.plugin.AbstractPlugin;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.StatisticsHandler;
import org.eclipse.jetty.webapp.WebAppContext;

public class HttpServerPlugin extends AbstractPlugin
{
	public static final String NAME = "Web Service";

	private final int m_port;
	private Server m_server;

	public HttpServerPlugin(int port)
	{
		m_port = port;
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	@Override
	public String getDescription()
	{
		return "HTTP server on port " + m_port;
	}

	@Override
	public synchronized boolean isReady()
	{
		return m_server != null && m_server.isStarted();
	}

	@Override
	public synchronized void startup() throws TLException
	{
		if (m_server != null)
		{
			return;
		}
		Server server = new Server(m_port);
		WebAppContext webapp = new WebAppContext();
		webapp.setContextPath("/discover");
		webapp.setWar(HttpServerPlugin.class.getResource("/discover-webapp").toExternalForm());
		webapp.setParentLoaderPriority(true);
		webapp.setThrowUnavailableOnStartupException(true);
		// a stop lets the requests in progress finish first
		StatisticsHandler statistics = new StatisticsHandler();
		statistics.setHandler(webapp);
		server.setHandler(statistics);
		server.setStopTimeout(60000);
		// Jetty loads its classes through the context class loader: the caller's may be a stopped webapp's
		Thread thread = Thread.currentThread();
		ClassLoader callerLoader = thread.getContextClassLoader();
		thread.setContextClassLoader(HttpServerPlugin.class.getClassLoader());
		try
		{
			server.start();
		}
		catch (Exception e)
		{
			throw new TLException("webservice-00001", "Unable to start the HTTP server: " + e.getMessage(), e);
		}
		finally
		{
			thread.setContextClassLoader(callerLoader);
		}
		m_server = server;
	}

	@Override
	public synchronized void shutdown() throws TLException
	{
		if (m_server != null)
		{
			try
			{
				m_server.stop();
			}
			catch (Exception e)
			{
				throw new TLException("webservice-00002", "Unable to stop the HTTP server: " + e.getMessage(), e);
			}
			m_server = null;
		}
	}
}
