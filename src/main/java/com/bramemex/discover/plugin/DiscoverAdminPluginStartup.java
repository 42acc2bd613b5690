/*
 * Background setup for the plugin: it waits for the server, then configures default HTTP security
 * from `DiscoverUser`'s id, password, name and first group. It flags itself ready only after all
 * of that succeeds.
 */
package com.bramemex.discover.plugin;

import com.bramemex.discover.admin.DiscoverUser;
import com.bramemex.discover.dataobjects.WSConfiguration;

public class DiscoverAdminPluginStartup implements Runnable {
	/**
	 * Written on the worker thread and read through the plugin's `isReady` on other threads, so it
	 * is volatile.
	 */
	private volatile boolean m_isReady = false;
	private final DiscoverAdminPlugin m_plugin;
	
	public DiscoverAdminPluginStartup(DiscoverAdminPlugin plugin) {
		m_plugin = plugin;
	}
	
	@Override
	public void run() {
		try {
			m_plugin.waitForServer();
			
			WSConfiguration discoverConfig = new WSConfiguration();
			
			discoverConfig.configureDefaultHTTPSecurity(
					DiscoverUser.getUserId(),
					DiscoverUser.getPassword(),
					DiscoverUser.getName(),
					DiscoverUser.getGroups()[0]);
			
			m_isReady = true;
		}
		catch(Exception e) {
			// On any failure the flag stays false, so the plugin never reports ready.
			e.printStackTrace();
		}
	}
	
	public boolean isReady() {
		return m_isReady;
	}
}
