// Stand-in for the data server's plug-in manager: the registered plug-ins by name, and whether the server runs.
package com.drabenix.server.plugin;

import com.drabenix.error.TLException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager
{
	private static final PluginManager s_instance = new PluginManager();

	private final Map<String, AbstractPlugin> m_plugins = new LinkedHashMap<String, AbstractPlugin>();
	private boolean m_serverRunning;

	public static PluginManager getInstance()
	{
		return s_instance;
	}

	public synchronized void registerPlugin(AbstractPlugin plugin)
	{
		m_plugins.put(plugin.getName(), plugin);
	}

	public void startPlugin(String name) throws TLException
	{
		getPlugin(name).startup();
	}

	public void stopPlugin(String name) throws TLException
	{
		getPlugin(name).shutdown();
	}

	public synchronized AbstractPlugin getPlugin(String name) throws TLException
	{
		AbstractPlugin plugin = m_plugins.get(name);
		if (plugin == null)
		{
			TLException e = new TLException("server-plugin-00001", "Unknown plug-in {0}.");
			e.setArguments(name);
			throw e;
		}
		return plugin;
	}

	public synchronized void setServerRunning(boolean running)
	{
		m_serverRunning = running;
		notifyAll();
	}

	public synchronized void waitForServer() throws InterruptedException
	{
		while (!m_serverRunning)
		{
			wait();
		}
	}

	// the server stops: every plug-in is shut down, the last registered first, and unregistered
	public void stopAll() throws TLException
	{
		List<AbstractPlugin> plugins;
		synchronized (this)
		{
			setServerRunning(false);
			plugins = new ArrayList<AbstractPlugin>(m_plugins.values());
			m_plugins.clear();
		}
		for (int i = plugins.size() - 1; i >= 0; i--)
		{
			plugins.get(i).shutdown();
		}
	}
}
