/*
 * HTTP handler that is also a plugin handler. It keeps no state, and both its constructor and its
 * `initialize` hook are empty.
 */
package com.bramemex.discover.handlers;

import com.drabenix.webservice.HttpServerPlugin;
import com.drabenix.webservice.handlers.HTTPHandler;
import com.drabenix.webservice.handlers.PluginHandler;

public class WebserviceDiscoverHandler extends HTTPHandler implements PluginHandler {
	public WebserviceDiscoverHandler() {
	}

	@Override
	public void initialize(HttpServerPlugin plugin) {
	}

}
