// Stand-in for the data server's interface of handlers that a plug-in of the HTTP server sets up.
package com.drabenix.webservice.handlers;

import com.drabenix.webservice.HttpServerPlugin;

public interface PluginHandler
{
	void initialize(HttpServerPlugin plugin);
}
