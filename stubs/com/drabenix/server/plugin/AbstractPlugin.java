// Stand-in for the data server's plug-in base: a named part the server starts and stops.
package com.drabenix.server.plugin;

import com.drabenix.error.TLException;

public abstract class AbstractPlugin
{
	public abstract String getName();

	public abstract String getDescription();

	public abstract boolean isReady();

	public abstract void startup() throws TLException;

	public abstract void shutdown() throws TLException;

	// returns once the server has started all of its plug-ins
	public void waitForServer() throws InterruptedException
	{
		PluginManager.getInstance().waitForServer();
	}
}
