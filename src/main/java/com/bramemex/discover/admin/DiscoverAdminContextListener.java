/*
 * Registers as a servlet context listener whose startup and shutdown callbacks both do nothing, so
 * lifecycle events pass unhandled.
 */
package com.bramemex.discover.admin;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class DiscoverAdminContextListener implements ServletContextListener
{

	@Override
	public void contextDestroyed(ServletContextEvent event)
	{
	}

	@Override
	public void contextInitialized(ServletContextEvent event)
	{
	}

}
