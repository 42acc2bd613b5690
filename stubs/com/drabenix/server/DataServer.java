// Stand-in for the data server itself: sets its home (system property tigerlogic.home, by default
// <build dir>/server-home), keeps its temporary files in <home>/temp, makes its collections folder
// with its data sources folder, and starts its "Web Service" plug-in on the port of
// discover.http.port (8080 by default) and the Discover admin plug-in.
package com.drabenix.server;

import com.bramemex.discover.plugin.DiscoverAdminPlugin;
import com.drabenix.server.plugin.AbstractPlugin;
import com.drabenix.server.plugin.PluginManager;
import com.drabenix.webservice.HttpServerPlugin;

import java.io.File;

public class DataServer
{
	public static void main(String[] args) throws Exception
	{
		start();
	}

	public static synchronized void start() throws Exception
	{
		if (System.getProperty("tigerlogic.home") == null)
		{
			// <build dir>/classes/../server-home
			File classes = new File(DataServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			System.setProperty("tigerlogic.home", new File(classes.getParentFile(), "server-home").getPath());
		}
		// the server keeps its temporary files in its home
		File temp = new File(System.getProperty("tigerlogic.home"), "temp");
		temp.mkdirs();
		System.setProperty("java.io.tmpdir", temp.getPath());
		// the collections folder, with the server's collection of data sources
		new File(URLRouter.ALL_COLLECTIONS_PATH, "datasource").mkdirs();
		int port = Integer.getInteger("discover.http.port", 8080);
		PluginManager manager = PluginManager.getInstance();
		AbstractPlugin[] plugins = { new HttpServerPlugin(port), new DiscoverAdminPlugin() };
		for (AbstractPlugin plugin : plugins)
		{
			manager.registerPlugin(plugin);
			manager.startPlugin(plugin.getName());
		}
		manager.setServerRunning(true);
		for (AbstractPlugin plugin : plugins)
		{
			for (int i = 0; i < 600 && !plugin.isReady(); i++)
			{
				Thread.sleep(100);
			}
			if (!plugin.isReady())
			{
				throw new IllegalStateException(plugin.getName() + " did not start");
			}
			System.out.println(plugin.getName() + " is ready.");
		}
		System.out.println("Discover admin page: http://localhost:" + port + "/discover/admin.html");
	}

	public static synchronized void stop() throws Exception
	{
		PluginManager.getInstance().stopAll();
	}
}
