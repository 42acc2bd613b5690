/*
 * Server plugin whose `startup` creates a `DiscoverAdminPluginStartup` and runs it on a new
 * thread, so `startup` returns before setup ends. Readiness is read from that runnable.
 */
package com.bramemex.discover.plugin;

import com.drabenix.error.TLException;
import com.drabenix.server.plugin.AbstractPlugin;

public class DiscoverAdminPlugin extends AbstractPlugin {
	private boolean m_isReady = false;
	private DiscoverAdminPluginStartup m_discoverAdminPluginStartup = null;
	private static final String DESCRIPTION = "Discover service provider.";
	private static final String NAME = "Discover Web services"	;
	
	@Override
	public boolean isReady() {
		// False before `startup` has been called, and until the background run completes without
		// error.
		return (m_discoverAdminPluginStartup != null &&
				m_discoverAdminPluginStartup.isReady());
	}

	@Override
	public String getDescription() {
		return DESCRIPTION;
	}

	@Override
	public void startup() {
		m_discoverAdminPluginStartup = new DiscoverAdminPluginStartup(this);
		new Thread(m_discoverAdminPluginStartup).start();
	}

	@Override
	public void shutdown() throws TLException {
	}

	@Override
	public String getName() {
		return NAME;
	}

}
